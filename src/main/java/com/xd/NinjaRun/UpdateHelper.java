/*
 * Packs the update text and URL into a Bundle and posts it to the global Handler. The message's
 * what field is FORCE_UPDATE or NORMAL_UPDATE, so the dialog is built on that Handler's thread.
 */
package com.xd.NinjaRun;

import android.os.Bundle;
import android.os.Message;

public class UpdateHelper {
	public static final int FORCE_UPDATE = 3;
	public static final int NORMAL_UPDATE = 2;
	public static final String UPDATE_CONTENT = "content";
	public static final String UPDATE_URL = "url";
	
	public static void showUpdateDialog(String content, String url, boolean forceUpdate) {
		Bundle bundle = new Bundle();
		bundle.putString(UPDATE_CONTENT, content);
		bundle.putString(UPDATE_URL, url);
		
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = forceUpdate ? FORCE_UPDATE : NORMAL_UPDATE;
		GlobalObjectManager.getInstance().getGlobalHandler().sendMessage(msg);
	}
}
