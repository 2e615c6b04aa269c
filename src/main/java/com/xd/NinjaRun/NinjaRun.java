/*
 * Main game activity. On creation it records itself as the static context and fills
 * GlobalObjectManager with the application context, a main-looper handler and a Tencent instance.
 * It then binds the QQ payment service and initializes the push SDK; onDestroy unbinds the payment
 * service. The handler turns a message carrying UpdateHelper's normal or force update code into an
 * update dialog, with the URL and text taken from the message's bundle.
 */
package com.xd.NinjaRun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.tencent.tauth.Tencent;
import com.xd.NinjaRun.QQHelper.QQIAPSDKHelper;

public class NinjaRun extends Activity {
	private static NinjaRun context = null;
	
	public static Context getContext() {
		return context;
	}
	
	/**
	 * Bound to the main looper so that update messages sent from any thread are handled on the UI
	 * thread, where the dialog has to be built.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if( msg.what == UpdateHelper.NORMAL_UPDATE || msg.what == UpdateHelper.FORCE_UPDATE ) {
				showUpdateDialog(msg.getData(), msg.what == UpdateHelper.FORCE_UPDATE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		GlobalObjectManager manager = GlobalObjectManager.getInstance();
		manager.setGlobalObject(getApplicationContext());
		manager.setGlobalObject(handler);
		manager.setGlobalObject(Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()));
		
		QQIAPSDKHelper.getInstance().bindService();
		PushManager.getInstance().initialize(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		QQIAPSDKHelper.getInstance().unBindService();
		super.onDestroy();
	}
	
	private void showUpdateDialog(Bundle data, boolean forceUpdate) {
		final String url = data.getString(UpdateHelper.UPDATE_URL);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(data.getString(UpdateHelper.UPDATE_CONTENT));
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		if( !forceUpdate ) {
			builder.setNegativeButton("取消", null);
		}
		// A forced update gets no cancel button and cannot be dismissed with back or an outside
		// tap, so the only way out is the update link.
		builder.setCancelable(!forceUpdate);
		builder.show();
	}
}
