/*
 * Walks nested org.json structures and flattens them into display strings. Each method tokenises
 * the input, expects an object at the top, descends through arrays by fixed keys and appends the
 * values it finds to a buffer. On any exception the trace is printed and the text collected so far
 * is returned; the two match formatters also append a no-match message.
 */
package com.zentaria.irecruit.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 根据返回的json数据解析文字，拼接成String返回
 * 
 */
public class JsonResultParser {
	/**
	 * Resolve the generic json, extract the word you want;
	 */
	public static String extractTexts(String jsonString) {

		StringBuffer text = new StringBuffer("");
	
		try {
			// A top-level array or scalar makes the JSONObject cast fail; that ClassCastException
			// is caught and the result is empty.
			JSONTokener jsonParser = new JSONTokener(jsonString);
			// 最外层 与 JSONObject 对应
			JSONObject resultJSONObject = (JSONObject) jsonParser.nextValue();
			
			JSONArray wordJSONArray = resultJSONObject
					.getJSONArray("");
			
			for (int i = 0; i < wordJSONArray.length(); i++) {
				JSONObject wordJSONObject = wordJSONArray.getJSONObject(i);
				JSONArray cwJSONArray = wordJSONObject.getJSONArray("");
				// Only the first entry of each inner array is read, and its string is appended
				// with no separator.
				JSONObject cwArrayJSONObject=cwJSONArray.getJSONObject(0);
				String w=cwArrayJSONObject.getString("");
				text.append(w);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return text.toString();
	}
	
	public static String formatMatchList(String jsonString) {
		StringBuffer text = new StringBuffer("");
		
		try {
			JSONTokener jsonParser = new JSONTokener(jsonString);
			JSONObject resultJSONObject = (JSONObject) jsonParser.nextValue();
			JSONArray wordJSONArray = resultJSONObject.getJSONArray("");
			
			for (int i = 0; i < wordJSONArray.length(); i++) {
				JSONArray paraJSONArray = wordJSONArray.getJSONObject(i).getJSONArray("");
				for(int j=0; j<paraJSONArray.length(); j++){
					JSONObject paraObject=paraJSONArray.getJSONObject(j);
					// A value containing nomatch ends the whole walk: lines already appended stay,
					// and the no-match message follows them.
					if(paraObject.getString("").contains("nomatch")){
						text=text.append("没有匹配结果.");
						return text.toString();
					}
					// Each line is a string field followed directly by an int field and a newline.
					// A non-numeric int field throws, and the no-match message is appended after
					// what was already built.
					text.append(""+paraObject.getString(""));
					text.append(""+paraObject.getInt(""));
					text.append("\n");
				}
					
			}
		} catch (Exception e) {
			e.printStackTrace();
			text.append("没有匹配结果.");
		}
		
		return text.toString();
	}
	
	public static String formatMatchListWithCount(String jsonString) {
		StringBuffer text = new StringBuffer("");
		
		try {
			JSONTokener jsonParser = new JSONTokener(jsonString);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			JSONArray resultJSONArray = jsonObject.getJSONArray("");
			
			for (int i = 0; i < resultJSONArray.length(); i++) {
				JSONArray paraJSONArray = resultJSONArray.getJSONObject(i).getJSONArray("");
				for(int j=0; j<paraJSONArray.length(); j++){
					JSONObject paraObject=paraJSONArray.getJSONObject(j);
					if(paraObject.getString("").contains("nomatch")){
						text=text.append("没有匹配结果.");
						return text.toString();
					}
					text.append(""+paraObject.getString(""));
					text.append("\n");
				}
					
			}
			// After all lines, a top-level number is appended; optInt gives 0 when it is absent or
			// not numeric.
			text.append(""+jsonObject.optInt(""));
		} catch (Exception e) {
			e.printStackTrace();
			text.append("没有匹配结果.");
		}
		
		return text.toString();
	}
	
	public static String extractTransResult(String jsonString, String locale){
		StringBuffer text = new StringBuffer("");
		
		try {
			JSONTokener jsonParser = new JSONTokener(jsonString);
			JSONObject resultObject = (JSONObject) jsonParser.nextValue();
			
			// Unless the first checked field equals "0", the errmsg text is returned instead of a
			// translation; optString gives an empty string when errmsg is absent.
			if (! resultObject.optString("").equals("0")){
				return resultObject.optString("errmsg");
			}
			// optJSONObject returns null when trans_result is missing, so the next line throws;
			// that is caught and an empty string is returned. A missing locale key also yields an
			// empty string.
			JSONObject transObject = resultObject.optJSONObject("trans_result");
			text.append(transObject.optString(locale));
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return text.toString();
	}
	
}
