package com.privivex.util;

/**
 * Game values: the pay-point asset, the manifest and the package fill most of them at start.
 */
public class Constants {
	public static String GAMEID = "";
	public static String GAMENAME = "";
	public static String GAMEVERSION = "";
	public static String SDKVERSION = "1.0";
	public static String CHANNEL = "";
	public static String MM_APPID = "";
	public static String MM_APPKEY = "";
	public static int MM_SKIN = 0;
	public static boolean ISDEBUG = false;

	/** Province names as the region lookup begins them, and their ids (as on China Mobile SIMs). */
	public static final String[] PROVINCES_NAME = { "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林",
			"黑龙江", "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南",
			"四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "重庆" };
	public static final int[] PROVINCES_CODE = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
			18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31 };
}
