/*
 * Runs in-app purchases through the Unipay plugin service and reports the results to native code
 * through NinjaRunJNI. A single lazily created instance holds the service handle and the token ID
 * of the payment in progress. bindService must run before payUrl; otherwise payUrl reports a
 * pay/login error straight away. payUrl stores the token, reads the login fields from the global
 * login info, encodes the share image as PNG and posts SaveGoods onto the global handler. The
 * service then answers through the stub: payState 0 verifies the stored token, and any other state
 * is forwarded as it is.
 */
package com.xd.NinjaRun.QQHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;

import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.xd.NinjaRun.GlobalObjectManager;
import com.xd.NinjaRun.NinjaRun;
import com.xd.NinjaRun.NinjaRunJNI;
import com.xd.NinjaRun.R;
import com.xd.NinjaRun.configure.DynamicConfigure;
import com.xd.NinjaRun.configure.LogDebug;

import java.io.ByteArrayOutputStream;

public class QQIAPSDKHelper 
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static QQIAPSDKHelper _object=null;
	private UnipayPlugAPI 	unipayAPI=null;
	/**
	 * Holds only the latest token passed to payUrl, and the callback reads it when payState is 0.
	 * A second payUrl made before the first callback arrives replaces the token that gets
	 * verified.
	 */
	private String          tokenID="";
	
	private QQIAPSDKHelper()
	{
		
	}
	
	public static QQIAPSDKHelper getInstance()
	{
		if(_object==null)
		{
			_object=new QQIAPSDKHelper();
		}
		return _object;
	}
	
	IUnipayServiceCallBack.Stub unipayStubCallBack=new IUnipayServiceCallBack.Stub() 
	{
		@Override
		public void UnipayCallBack(int resultCode, int payChannel, int payState,
								   int providerState, int saveNum, String resultMsg,
								   String extendInfo) throws RemoteException
		{
			LogDebug.i("UnipayPlugAPI", 
						"UnipayCallBack \n\n" +
						"resultCode = " + resultCode + "\n" +
				  		"payChannel = " + payChannel + "\n" +
				  		"payState = " + payState +	 "\n" + 
				  		"providerState = " + providerState + "\n" +
				  		"saveNum = " + saveNum + "\n" +
				  		"resultMsg = " + resultMsg + "\n" +
				  		"extendInfo = " + extendInfo);
			// Only 0 leads to receipt verification with the stored token. Every other value, for
			// example a cancel or failure state, goes to native code unchanged as the purchase
			// state.
			switch (payState) 
			{
				case 0:
				{
					NinjaRunJNI.verifyReceipt(tokenID);
				}
				break;
				default:
				{
					NinjaRunJNI.purchaseStateNotify(payState);
				}
				break;
			}
		}	
		
		@Override
		public void UnipayNeedLogin() throws RemoteException {

			LogDebug.i("UnipayPlugAPI", "UnipayNeedLogin");		
		}
	};
	
	public void bindService()
	{

		unipayAPI=new UnipayPlugAPI(NinjaRun.getContext());
		unipayAPI.setCallBack(unipayStubCallBack);
		unipayAPI.bindUnipayService();
		// A new DynamicConfigure is built for each setting; with its fixed values this gives
		// environment "release" and logging off.
		unipayAPI.setEnv(DynamicConfigure.create().getPayMode());
		unipayAPI.setOfferId("YOUR_OFFER_ID");
		unipayAPI.setLogEnable(DynamicConfigure.create().getLogMode());
	
	
	}
	
	public void unBindService()
	{
		if(unipayAPI!=null)
		{
			unipayAPI.unbindUnipayService();
		}
	}
	
	
	public void payUrl(String url,String tokenID,int resID)
	{
		// Stored before anything is posted, so the token is in place by the time the service calls
		// back.
		setTokenID(tokenID);
		QQLoginInfo loginInfo=GlobalObjectManager.getInstance().getGloblaLoginInfo();
		final String openID=loginInfo.getOpenID();
		final String payToken=loginInfo.getPayToken();
		final String pf=loginInfo.getPfString();
		final String pfkey=loginInfo.getPfKey();
		
		
		
		// The share drawable is encoded to PNG bytes and passed as the picture argument of
		// SaveGoods. PNG is lossless, so the quality value 100 has no effect.
		Bitmap bitmap = BitmapFactory.decodeResource(NinjaRun.getContext().getResources(), R.drawable.share);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		final byte[] picContent = os.toByteArray(); 
		
		
		
		
		if(unipayAPI!=null)
		{
			// SaveGoods runs later on the handler's thread, not inside payUrl. A RemoteException
			// there is reported like an unbound service, through setPayLoginError.
			GlobalObjectManager.getInstance().getGlobalHandler().post(new Runnable() {
				
				@Override
				public void run() {
					try
					{
						unipayAPI.SaveGoods(openID, payToken, "openid", "kp_actoken", "1", pf, pfkey, url, picContent, "");
					} catch (RemoteException e) {
						e.printStackTrace();
						NinjaRunJNI.setPayLoginError();
					}
				}
			});
		}
		else
		{
			NinjaRunJNI.setPayLoginError();
		}
	
	
	}
	
	public void setTokenID(String tokenID)
	{
		this.tokenID=tokenID;
	}
}
