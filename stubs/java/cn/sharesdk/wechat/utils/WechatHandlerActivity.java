// Stand-in for the chat share SDK's entry activity. It reads the chat app's request from its
// launching intent: extra "command" is "get" or "show", and an "extInfo" extra is an app-extend
// payload.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		if( intent.hasExtra("extInfo") ) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = intent.getStringExtra("extInfo");
			msg.mediaObject = obj;
		}
		if( "get".equals(intent.getStringExtra("command")) ) {
			onGetMessageFromWXReq(msg);
		} else if( "show".equals(intent.getStringExtra("command")) ) {
			onShowMessageFromWXReq(msg);
		}
		finish();
	}
	
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}
	
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
