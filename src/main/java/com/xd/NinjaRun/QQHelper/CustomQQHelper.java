/*
 * Runs QQ login through the Tencent SDK and keeps the returned credentials in two places: the
 * "com.xd.NinjaRun" SharedPreferences file and GlobalObjectManager's login info. qqAuth starts a
 * login only once the stored expiry time has passed. It saves the tokens, then calls
 * updateUserInfo, which reads the saved openid back and passes the profile to native code. payAuth
 * always logs in again for payment and reports the result through its own NinjaRunJNI calls.
 * setLoginInfo copies the global login info into preferences. All three write the same preference
 * keys that qqAuth and updateUserInfo read, so those keys must stay in step.
 */
package com.xd.NinjaRun.QQHelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xd.NinjaRun.GlobalObjectManager;
import com.xd.NinjaRun.NinjaRun;
import com.xd.NinjaRun.NinjaRunJNI;
import com.xd.NinjaRun.configure.LogDebug;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomQQHelper {
	/**
	 * Writes each field of the global login info under the keys the login listeners use; with no
	 * login info it does nothing.
	 */
	public static void setLoginInfo() {
		QQLoginInfo loginInfo = GlobalObjectManager.getInstance().getGloblaLoginInfo();
    	Context context = GlobalObjectManager.getInstance().getGlobalContext();
		if( loginInfo != null ) {
			
			SharedPreferences.Editor editor = context.getSharedPreferences("com.xd.NinjaRun",
	                Context.MODE_PRIVATE).edit();
			editor.putString("access_token", loginInfo.getOpenKey());  
			editor.putString("openid", loginInfo.getOpenID());  
	        editor.putLong("expires_in", loginInfo.getExpiresIn());  
	        editor.putString("pay_token", loginInfo.getPayToken());
	        editor.putString("pfKey", loginInfo.getPfKey());
	        editor.putString("pf", loginInfo.getPfString());
	        
	        // commit writes synchronously before returning, and its boolean result is ignored.
	        editor.commit(); 
		}
	}
	
	public static void qqAuth()
	{
    	Context context = GlobalObjectManager.getInstance().getGlobalContext();
		
		long currentTime = System.currentTimeMillis();
		SharedPreferences p = context.getSharedPreferences("com.xd.NinjaRun",
                Context.MODE_PRIVATE);
		// expires_in holds an absolute time in milliseconds, written by onComplete below, and a
		// missing key reads as 0, so the first run always logs in. For example, a stored 1,000,000
		// with now at 1,000,001 starts a login. While the time is still ahead, the method returns
		// without any callback or notification.
		long finalTime = p.getLong("expires_in", 0);
		if( currentTime > finalTime )
		{
			IUiListener listener = new IUiListener() {   
				   	
		    	@Override   
		        public void onComplete(Object o) {
		    		LogDebug.i("QQ", "onComplete");
		    		SharedPreferences.Editor editor = 
		    				GlobalObjectManager.getInstance().getGlobalContext().getSharedPreferences("com.xd.NinjaRun",
		    		                Context.MODE_PRIVATE).edit();
		    		
		    		// The SDK result is cast straight to JSONObject. Each field read below stays
		    		// an empty string when its key is absent or unreadable.
		    		JSONObject jsonObject = (JSONObject)o;
		    		String accessToken = "";
		    		if( jsonObject.has("access_token") )
		    		{
		    			try {
		    				accessToken = jsonObject.getString("access_token");
		    			} catch (JSONException e) {
		    			}
		    		}
		    		String openId = "";
		    		if( jsonObject.has("openid") )
		    		{
		    			try {
		    				openId = jsonObject.getString("openid");
		    			} catch (JSONException e) {
		    			}
		    		}
		    		String expireIn = "";
		    		if( jsonObject.has("expires_in") )
		    		{
		    			try {
		    				expireIn = jsonObject.getString("expires_in");
		    			} catch (JSONException e) {
		    			}
		    		}
		    		String payToken = "";
		    		if( jsonObject.has("pay_token") )
		    		{
		    			try {
		    				payToken = jsonObject.getString("pay_token");
		    			} catch (JSONException e) {
		    			}
		    		}
		    		String pfKey = "";
		    		if( jsonObject.has("pfkey") )
		    		{
		    			try {
		    				pfKey = jsonObject.getString("pfkey");
		    			} catch (JSONException e) {
		    			}
		    		}
		    		String pfString = "";
		    		if( jsonObject.has("pf") )
		    		{
		    			try {
		    				pfString = jsonObject.getString("pf");
		    			} catch (JSONException e) {
		    			}
		    		}
		    		
		    		// An empty openid means the response carried no usable credentials, so
		    		// preferences are refreshed from the global login info instead. Without that
		    		// info the error is reported and updateUserInfo is skipped.
		    		if( openId.isEmpty() )
		    		{
			    		QQLoginInfo loginInfo = GlobalObjectManager.getInstance().getGloblaLoginInfo();
			    		if( loginInfo == null )
			    		{
			    			NinjaRunJNI.errorNotify();
			    			return;
			    		}
			    		
			    		editor.putString("access_token", loginInfo.getOpenKey());  
				        editor.putString("openid", loginInfo.getOpenID());  
				        editor.putLong("expires_in", loginInfo.getExpiresIn());
				        editor.putString("pay_token", loginInfo.getPayToken());
				        editor.putString("pfKey", loginInfo.getPfKey());
				        editor.putString("pf", loginInfo.getPfString());
				        
				        editor.commit();
		    		}
		    		else
		    		{
					    // expires_in arrives as seconds from now; for example "7776000" becomes
					    // now plus 7,776,000,000 ms. If openid is present but expires_in is
					    // missing, Long.parseLong throws NumberFormatException.
					    long expireTime = System.currentTimeMillis() + Long.parseLong(expireIn)*1000;
					    
				        editor.putString("access_token", accessToken);  
				        editor.putString("openid", openId);  
				        editor.putLong("expires_in", expireTime);
				        editor.putString("pay_token", payToken);
				        editor.putString("pfKey", pfKey);
				        editor.putString("pf", pfString);
				        
				        editor.commit();
					    
				    	// The same values go into a new global QQLoginInfo, so setLoginInfo and
				    	// QQIAPHelper.buyItem read them without going back to preferences.
				    	QQLoginInfo info = new QQLoginInfo(openId, accessToken, payToken,
								pfString, pfKey, expireTime);
				    	GlobalObjectManager.getInstance().setGlobalObject(info);
		    		}
		    		
			        // Runs only after preferences are committed, because updateUserInfo reads the
			        // openid back from preferences.
			        updateUserInfo();
		    	}
		    	
		    	@Override   
		        public void onError(UiError e)   
		        {   
		        	LogDebug.i("QQ", "onError");
		        	// Error and cancel both end in the same native error notification, so native
		        	// code cannot tell them apart.
		        	NinjaRunJNI.errorNotify();
		        }   
		      
		        @Override   
		        public void onCancel()   
		        {  
		        	LogDebug.i("QQ", "onCancel");
		        	NinjaRunJNI.errorNotify();
		        }
		    };
		    
		    // login needs an Activity, so NinjaRun.getContext() is cast and must return one,
		    // otherwise a ClassCastException is thrown; "all" is passed as the scope.
		    GlobalObjectManager.getInstance().getGlobalTencent().login((Activity)NinjaRun.getContext(), "all", listener);
		}
	}
    
	/**
	 * Logs in for payment on every call, whatever the stored expiry. Results go to native code
	 * through payLoginNotify or setPayLoginError rather than errorNotify, and the profile is not
	 * refreshed.
	 */
	public static void payAuth()
	{
		IUiListener listener = new IUiListener() {   
			   	
	    	@Override   
	        public void onComplete(Object o) {
	    		LogDebug.i("QQ", "pay login onComplete");
	    		SharedPreferences.Editor editor = 
	    				GlobalObjectManager.getInstance().getGlobalContext().getSharedPreferences("com.xd.NinjaRun",
	    		                Context.MODE_PRIVATE).edit();
	    		
	    		JSONObject jsonObject = (JSONObject)o;
	    		String accessToken = "";
	    		if( jsonObject.has("access_token") )
	    		{
	    			try {
	    				accessToken = jsonObject.getString("access_token");
	    			} catch (JSONException e) {
	    			}
	    		}
	    		String openId = "";
	    		if( jsonObject.has("openid") )
	    		{
	    			try {
	    				openId = jsonObject.getString("openid");
	    			} catch (JSONException e) {
	    			}
	    		}
	    		String expireIn = "";
	    		if( jsonObject.has("expires_in") )
	    		{
	    			try {
	    				expireIn = jsonObject.getString("expires_in");
	    			} catch (JSONException e) {
	    			}
	    		}
	    		String payToken = "";
	    		if( jsonObject.has("pay_token") )
	    		{
	    			try {
	    				payToken = jsonObject.getString("pay_token");
	    			} catch (JSONException e) {
	    			}
	    		}
	    		String pfKey = "";
	    		if( jsonObject.has("pfkey") )
	    		{
	    			try {
	    				pfKey = jsonObject.getString("pfkey");
	    			} catch (JSONException e) {
	    			}
	    		}
	    		String pfString = "";
	    		if( jsonObject.has("pf") )
	    		{
	    			try {
	    				pfString = jsonObject.getString("pf");
	    			} catch (JSONException e) {
	    			}
	    		}
	    		
	    		Context context = GlobalObjectManager.getInstance().getGlobalContext();
	    		// openID is the stored value and openId is the one from the response; the stored
	    		// one decides below whether preferences are overwritten.
	    		String openID = context.getSharedPreferences("com.xd.NinjaRun", Context.MODE_PRIVATE).getString("openid", "");
	    		// Without an openid in the response, success is still reported if a global login
	    		// info already exists. Nothing is saved in that case.
	    		if( openId.isEmpty() )
	    		{
		    		QQLoginInfo loginInfo = GlobalObjectManager.getInstance().getGloblaLoginInfo();
		    		if( loginInfo == null )
		    		{
		    			NinjaRunJNI.setPayLoginError();
		    		}
		    		else
		    		{
		    			NinjaRunJNI.payLoginNotify();
		    		}
	    		}
	    		else
	    		{
				    long expireTime = System.currentTimeMillis() + Long.parseLong(expireIn)*1000;
				    
				    // only persist when the saved account is the same one
				    if( !openID.isEmpty() && openID.equals(openId) ) {
				        editor.putString("access_token", accessToken);  
				        editor.putString("openid", openId);  
				        editor.putLong("expires_in", expireTime);
				        editor.putString("pay_token", payToken);
				        editor.putString("pfKey", pfKey);
				        editor.putString("pf", pfString);
				        
				        editor.commit();
				    }
				    // The global login info is replaced even when the account differs from the
				    // stored one. The payment then uses the new tokens while preferences keep the
				    // old account.
				    GlobalObjectManager.getInstance().setGlobalObject(new QQLoginInfo(openId, accessToken, payToken,
				    		pfString, pfKey, expireTime));
				    NinjaRunJNI.payLoginNotify();
	    		}
	    	}
	    	
	    	@Override   
	        public void onError(UiError e)   
	        {   
	        	LogDebug.i("QQ", "onError");
	        	NinjaRunJNI.setPayLoginError();
	        }   
	      
	        @Override   
	        public void onCancel()   
	        {  
	        	LogDebug.i("QQ", "onCancel");
	        	NinjaRunJNI.setPayLoginError();
	        }
	    };
	    
	    GlobalObjectManager.getInstance().getGlobalTencent().login((Activity)NinjaRun.getContext(), "all", listener);
	}
	
	/**
	 * Fetches the profile with the SDK's current QQ token and passes three values to
	 * NinjaRunJNI.setSinaAccount: the nickname, the stored openid and the avatar URL. It depends
	 * on qqAuth having committed the openid first.
	 */
	public static void updateUserInfo()
	{
		IUiListener listener = new IUiListener() {
		    @Override
		    public void onError(UiError e) {
		    	
		    	NinjaRunJNI.errorNotify();
		    }
		    
		    @Override
		    public void onComplete(Object response) {
				Context context = GlobalObjectManager.getInstance().getGlobalContext();
				String openID = context.getSharedPreferences("com.xd.NinjaRun", Context.MODE_PRIVATE).getString("openid", "");
				
		    	JSONObject jsonObject = (JSONObject)response;
	    		String nickName = "";
	    		if( jsonObject.has("nickname") )
	    		{
	    			try {
	    				nickName = jsonObject.getString("nickname");
	    			} catch (JSONException e) {
	    			}
	    		}
	    		String avatarUrl = "";
	    		// figureurl_qq_2 is used as the avatar; if the key is missing, an empty URL is
	    		// still passed on.
	    		if( jsonObject.has("figureurl_qq_2") )
	    		{
	    			try {
	    				avatarUrl = jsonObject.getString("figureurl_qq_2");
	    			} catch (JSONException e) {
	    			}
	    		}
		    	
			    // An empty stored openid counts as failure even when the profile request
			    // succeeded.
			    if( openID.isEmpty() )
			    {
			    	NinjaRunJNI.errorNotify();
			    }
			    else
			    {
				    NinjaRunJNI.setSinaAccount(nickName, openID, avatarUrl);
			    }
				
		    }
		    
		    @Override
		    public void onCancel() {
				NinjaRunJNI.errorNotify();
		    }
		};
		UserInfo info = new UserInfo(GlobalObjectManager.getInstance().getGlobalContext(),
    			GlobalObjectManager.getInstance().getGlobalTencent().getQQToken());
    	info.getUserInfo(listener);
	}
}
