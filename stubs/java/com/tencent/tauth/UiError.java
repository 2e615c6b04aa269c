// Stand-in for the QQ sign-in SDK's error answer.
package com.tencent.tauth;

public class UiError {
	public UiError(int errorCode, String errorMessage, String errorDetail) {
	}
}
