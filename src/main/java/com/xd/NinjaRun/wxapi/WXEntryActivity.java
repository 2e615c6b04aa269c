/*
 * WeChat entry activity built on the ShareSDK handler. A get-message request brings the app
 * forward through its own launch intent. A show-message request that carries a WXAppExtendObject
 * shows its extInfo in a short toast, and other show requests do nothing.
 */
package com.xd.NinjaRun.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity 
{
	@Override  
	public void onGetMessageFromWXReq(WXMediaMessage msg)
	{
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override  
	public void onShowMessageFromWXReq(WXMediaMessage msg) 
	{
		// The null checks and the instanceof test guard the cast below; any other media type is
		// skipped silently.
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) 
		{
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
