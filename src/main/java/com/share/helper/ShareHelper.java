/*
 * Shares a link through a one-click share dialog, using a lazily created singleton. init stores
 * the Context that showShare passes to the dialog, so init must run first. shareWithExtras checks
 * its inputs, fills in a default title and text, appends the extras to the URL as an encoded query
 * and passes the result to showShare. showShare first has saveIcon copy a bundled bitmap to
 * external storage once, so later shares reuse that file.
 */
package com.share.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velsanix.foundation.utils.BitmapLoader;
import com.mob.MobSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * 分享帮助类
 */
public class ShareHelper {

	// 单例
	private static ShareHelper instance;
	
	// 上下文句柄
	private Context context;
		
	// icon保存路径
	private String shareIconDir = "/sampleapp/shareicon/";
	
	// icon保存名字
	private String shareIconName = "shareIcon.png";

	/**
	 * 获取单例
	 */
	public static ShareHelper getInstance() {
		// Created on the first call, and every later call returns that same object, so the Context
		// set by init carries over.
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context, String apkKey, String  apkSecret) {
		MobSDK.init(context, apkKey, apkSecret);
		this.context = context;
	}

	/**
	 * 携带目标信息分享
	 * 
	 * @param url 分享的url
	 * @param shareExtras 携带目标信息，比如目的地名，电话、起点、终点
	 * @param title 分享标题
	 * @param site 分享内容
	 */
	public void shareWithExtras(String url, HashMap<String, String> shareExtras, String title, String site) {
		// Null extras or a null or empty URL end the call with nothing shared, while an empty map
		// still shares the bare URL.
		if (shareExtras == null || url == null || "".equals(url)) {
			return;
		}

		//标题为空时使用目标名字段
		if (title == null || "".equals(title)) {
            title = shareExtras.get("targetName");
        }

		if (site == null || "".equals(site)) {
            site = "点击查看位置";
        }

		String extrasContent = "";
		String extrasKey = "";
		String extrasValue = "";
		// HashMap iteration order is unspecified, so the order of the query pairs can differ
		// between maps with the same content.
		Iterator<Map.Entry<String, String>> extrasIterator = shareExtras.entrySet().iterator();

		//拼接处理的第一组 extras
		if (extrasIterator.hasNext()) {
			Map.Entry<String,String> extrasEntry = extrasIterator.next();
			extrasKey = extrasEntry.getKey();
			extrasValue = extrasEntry.getValue();
			extrasContent = "";
			//targetName域做urlencoding
			if ("targetName".equals(extrasKey)) {
                try {
                    // Both branches encode the value as UTF-8 form data, which turns a space into
                    // a plus. If encoding throws, extrasContent stays empty and the pair is
                    // dropped.
                    extrasValue = URLEncoder.encode(extrasValue, "utf-8");
                    extrasContent = extrasKey + "=" + extrasValue;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    extrasContent = extrasKey + "=" + URLEncoder.encode(extrasValue, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
			url += extrasContent;
		}
		//拼接处理的其他 extras
		while(extrasIterator.hasNext()) {
			Map.Entry<String,String> extrasEntry = extrasIterator.next();
			extrasKey = extrasEntry.getKey();
			extrasValue = extrasEntry.getValue();
			extrasContent = "";
			if ("targetName".equals(extrasKey)) {
                try {
                    extrasValue = URLEncoder.encode(extrasValue, "utf-8");
                    extrasContent = "&" + extrasKey + "=" + extrasValue;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    extrasContent = "&" + extrasKey + "=" + URLEncoder.encode(extrasValue, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
			url += extrasContent;
		}
		// The assembled URL becomes the title link, page URL and site URL of the share.
		showShare(url, title, site);
	}

	/**
	 * 集成sharesdk，启用快速分享
	 * 
	 * @param url 分享的url 
	 * @param title 分享的标题
	 * @param site 分享的site
	 */
	public void showShare(final String url, String title, String site) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();		
		oks.setTitle(title); 						// 分享标题
		oks.setTitleUrl(url);  						// 分享链接
		oks.setText(site);							// 分享内容
		// This placeholder link is replaced further down by setUrl with the caller's URL.
		oks.setUrl("http://sharesdk.cn");
		
		// 预备好自定义分享的icon
		saveIcon("share_icon.png", shareIconName);
		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		
		String shareIconPath = externalStorageDirectory.getAbsolutePath() + shareIconDir + shareIconName;
		oks.setImagePath(shareIconPath);
		
		oks.setUrl(url);
		oks.setSite("示例应用");
		oks.setSiteUrl(url);
		// 分享回调，不做处理
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) { }

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onCancel(Platform arg0, int arg1) { }
		});

		oks.show(context);
	}
	
	// 保存Icon
	private void saveIcon(String iconName, String shareIconName) {
		
		// 检查icon是否存在，存在就退出
		String shareIconPath = Environment.getExternalStorageDirectory().getAbsolutePath() + shareIconDir + shareIconName;
		File file = new File(shareIconPath);
		// A non-empty file counts as an earlier successful save and is reused.
		if (file.exists() && file.length() > 0) {
			return;
		}
		
		// A zero-length file is treated as a failed earlier write and removed so that it is
		// written again.
		if (file.exists() && file.length() == 0) {
			file.delete();
		}
		
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		
		// 创建父目录
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
			
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// 读取图片并保存
		Bitmap bitmap = BitmapLoader.getInstance().loadRawBitmap(iconName);
		FileOutputStream os = null;
		
		try {
			os = new FileOutputStream(shareIconPath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
