// Stand-in for the QQ sign-in SDK's profile request. getUserInfo answers nothing itself: it keeps
// the latest listener for whoever plays the QQ app to answer with the profile JSON.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
	public static IUiListener listener = null;
	
	public UserInfo(Context context, QQToken token) {
	}
	
	public void getUserInfo(IUiListener listener) {
		UserInfo.listener = listener;
	}
}
