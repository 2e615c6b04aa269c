// Stand-in for the chat share SDK's app-extend payload.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
