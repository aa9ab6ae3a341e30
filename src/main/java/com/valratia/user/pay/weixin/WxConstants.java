/*
 * Holds the WeChat app id as one shared string constant.
 */
package com.valratia.user.pay.weixin;

public class WxConstants {
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
