// Stand-in for the QQ sign-in SDK. login answers nothing itself: it keeps the latest listener, and
// whoever plays the QQ app (a test, a run) answers it with the JSON the callers read.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	public static IUiListener listener = null;
	private QQToken token = new QQToken();
	
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}
	
	public void login(Activity activity, String scope, IUiListener listener) {
		Tencent.listener = listener;
	}
	
	public QQToken getQQToken() {
		return token;
	}
}
