/*
 * Fetches a URL through HttpHelper and turns wrapped JSON replies into result beans. postRequest
 * returns the raw response string and logs the URL and the reply. The two typed methods take the
 * string under a named top-level key and map it with fastjson, returning null when the URL is
 * null, the response is null, or the outer JSON is malformed.
 */
package com.zentaria.irecruit.utils;

import com.zentaria.irecruit.bean.GetTempCardInfoResult;
import com.zentaria.irecruit.bean.SubmitIDCardImgsResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问服务端接口并解析返回结果的类
 */
public class WebServiceClient {

	private static String TAG="aa";

	/**
	 * 访问服务端接口
	 *
	 * @return java.lang.String 服务端响应的字符串
	 */
	public String postRequest(String url){

		String result = null;

		if (url != null){
			HttpHelper httpHelper = new HttpHelper();
			// The request actually goes out through HttpHelper.httpGet; the two log lines appear
			// only while LogUtils2.enabled is true.
			result = httpHelper.httpGet(url);
			LogUtils2.logDebug(TAG, " url = "+url);//向服务端发送请求的url;
			LogUtils2.logDebug(TAG, "服务器返回的数据为：" + result);
		}
		return result;
	}

	/**
	 * 解析服务端返回的json字符串然后封装进GetTempCardInfoResult中
	 *
	 * @return GetTempCardInfoResult
	 */
	public GetTempCardInfoResult getTempCardInfo(String url){

		//在此调用已封装的HttpHelper完成服务器数据获取
		String response = postRequest(url);

		GetTempCardInfoResult getTempCardInfoResult = null;

		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				getTempCardInfoResult = new GetTempCardInfoResult();
				// Bad outer JSON or a missing key throws org.json's JSONException and leaves the
				// result null. A fastjson mapping error is unchecked and reaches the caller.
				getTempCardInfoResult = com.alibaba.fastjson.JSONObject.parseObject(json.getString("GetTempCardInfoResult"),
						GetTempCardInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return getTempCardInfoResult;
	}

	/**
	 * 解析服务端返回的json字符串然后封装进SubmitIDCardImgsResult中
	 *
	 * @return submitIdCardImgsResult
	 */
	public SubmitIDCardImgsResult submitIdCardImgs(String url){

		//在此调用已封装的HttpHelper完成服务器数据获取
		String response = postRequest(url);

		SubmitIDCardImgsResult submitIdCardImgsResult = null;

		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				submitIdCardImgsResult = new SubmitIDCardImgsResult();
				// Same failure rules as in getTempCardInfo, keyed by SubmitIDCardImgsResult
				// instead.
				submitIdCardImgsResult = com.alibaba.fastjson.JSONObject
						.parseObject(
								json.getString("SubmitIDCardImgsResult"),
								SubmitIDCardImgsResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return submitIdCardImgsResult;
	}
}
