// Stand-in for the game's native side: a Robolectric shadow of NinjaRunJNI that writes each call and
// its arguments to android.util.Log under tag NinjaRunJNI.
package com.xd.NinjaRun;

import android.os.Looper;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@Implements(NinjaRunJNI.class)
public class ShadowNinjaRunJNI {
	private static void log(String call) {
		Log.i("NinjaRunJNI", call);
	}
	
	@Implementation
	protected static void errorNotify() {
		log("errorNotify()");
	}
	
	@Implementation
	protected static void setSinaAccount(String nickName, String openID, String avatarUrl) {
		log("setSinaAccount(" + nickName + ", " + openID + ", " + avatarUrl + ")");
	}
	
	@Implementation
	protected static void payLoginNotify() {
		log("payLoginNotify()");
	}
	
	@Implementation
	protected static void setPayLoginError() {
		log("setPayLoginError()");
	}
	
	@Implementation
	protected static void verifyReceipt(String tokenID) {
		log("verifyReceipt(" + tokenID + ")");
	}
	
	@Implementation
	protected static void purchaseStateNotify(int state) {
		log("purchaseStateNotify(" + state + ")");
	}
	
	@Implementation
	protected static void setPushClientID(String clientID) {
		log("setPushClientID(" + clientID + ")");
	}
	
	/** The calls so far, one per line, once the main looper has run what is posted to it. */
	public static String calls() {
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NinjaRunJNI")) {
			calls.append(item.msg).append('\n');
		}
		return calls.toString();
	}
	
	/** Waits up to ten seconds for a call from another thread. */
	public static String await(String call) throws InterruptedException {
		for (int i = 0; i < 100 && !calls().contains(call); i++) {
			Thread.sleep(100);
		}
		return calls();
	}
}
