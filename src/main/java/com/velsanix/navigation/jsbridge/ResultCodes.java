package com.velsanix.navigation.jsbridge;

/**
 * The fields are public static and not final, so any class can reassign them.
 */
public class ResultCodes{
	/**
	 * 下面定义一些结果码
	 */

	public static String code101 = "101";//参数错误
	public static String code102 = "102";//key值验证失败
	public static String code103 = "103";//key值验证中
	public static String code104 = "104";//key值验证超时
	public static String code105 = "105";//请求有护权限信息（配额）错误
	public static String code106 = "106";//产品id验证错误
	public static String code107 = "107";//权限验证失败
	public static String code108 = "108";//开发者验证失败
	public static String code109 = "109";//key不存在或者非法
	public static String code200 = "200";//定位成功
	public static String code201 = "201";//操作成功code码
	public static String code202 = "202";//引擎没有启动完毕
	public static String code203 = "203";//信息错误
	public static String code204 = "204";//网络错误
	public static String code205 = "205";//请求错误
	public static String code206 = "206";//操作成功
	/**
	 * 220 此code 用 于定位数据
	 */
	public static String code220 = "220";//定位数据
	public static String code223 = "223";//定位失败
	/**
	 * code300 and code300Alt hold the same value, so the receiver cannot tell them apart by value.
	 */
	public static String code300 = "300";//用户主动返回的位置回调状态码
	public static String code300Alt = "300";//主动返回的位置回调状态码
	public static String code603 = "603";//初始化成功，无楼层跳变
	public static String code604 = "604";//有楼层跳变
}
