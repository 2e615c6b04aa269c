// Stand-in for the payment plug-in. SaveGoods on an unbound API throws RemoteException; bound, it
// answers through the callback unpaid (payState 2) unless a test's own call to setPaid made it
// answer paid (payState 0).
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;

public class UnipayPlugAPI {
	private static boolean paid = false;
	private IUnipayServiceCallBack callBack;
	private boolean bound = false;
	
	public UnipayPlugAPI(Context context) {
	}
	
	public static void setPaid(boolean paid) {
		UnipayPlugAPI.paid = paid;
	}
	
	public void setCallBack(IUnipayServiceCallBack callBack) {
		this.callBack = callBack;
	}
	
	public void bindUnipayService() {
		bound = true;
	}
	
	public void unbindUnipayService() {
		bound = false;
	}
	
	public void setEnv(String env) {
	}
	
	public void setOfferId(String offerId) {
	}
	
	public void setLogEnable(boolean enable) {
	}
	
	public void SaveGoods(String userId, String userKey, String sessionId, String sessionType, String zoneId,
			String pf, String pfKey, String tokenUrl, byte[] resData, String remark) throws RemoteException {
		if( !bound ) {
			throw new RemoteException("payment service not bound");
		}
		callBack.UnipayCallBack(0, 0, paid ? 0 : 2, 0, 0, paid ? "paid" : "not paid", tokenUrl);
	}
}
