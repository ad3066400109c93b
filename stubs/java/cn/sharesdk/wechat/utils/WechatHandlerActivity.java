package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Stand-in for the unserved ShareSDK WeChat module: the activity WeChat calls back with its
 * messages. WeChat does not exist here, so no message ever arrives.
 */
public class WechatHandlerActivity extends Activity {
}
