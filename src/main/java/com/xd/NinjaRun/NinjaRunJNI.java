/*
 * Declares the native entry points through which Java code passes login, payment, push and error
 * results to the game; tests replace them with a logging shadow.
 */
package com.xd.NinjaRun;

/**
 * Results handed to the game's native side.
 */
public class NinjaRunJNI {
	public static native void errorNotify();
	public static native void setSinaAccount(String nickName, String openID, String avatarUrl);
	public static native void payLoginNotify();
	public static native void setPayLoginError();
	public static native void verifyReceipt(String tokenID);
	public static native void purchaseStateNotify(int state);
	public static native void setPushClientID(String clientID);
}
