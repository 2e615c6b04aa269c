// Stand-in for the push SDK: initialize sends the app's own package the client id broadcast
// (extra action 10002) with a client id it makes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
	private static PushManager instance = new PushManager();
	
	public static PushManager getInstance() {
		return instance;
	}
	
	public void initialize(Context context) {
		Intent intent = new Intent("com.igexin.sdk.action.CLIENT_ID");
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}
}
