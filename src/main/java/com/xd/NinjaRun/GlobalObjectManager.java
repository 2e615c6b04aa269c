/*
 * Keeps one process-wide instance, created on the first getInstance call, that holds the
 * application context, the main-thread handler, the Tencent instance and the current QQ login.
 * NinjaRun.onCreate stores the first three, the login is stored after sign-in, and other code
 * reads the values back through the getters. Each of the four values is null until it is set.
 */
package com.xd.NinjaRun;

import android.content.Context;
import android.os.Handler;

import com.tencent.tauth.Tencent;
import com.xd.NinjaRun.QQHelper.QQLoginInfo;

/**
 * Lazily created single holder of the objects the helpers share: the application context, the
 * main handler, the Tencent instance and the latest login.
 */
public class GlobalObjectManager 
{
	private static GlobalObjectManager _object=null;
	private Context      context=null;
	private Handler      handler=null;
	private Tencent      tencent=null;
	private QQLoginInfo  loginInfo=null;
	
	private GlobalObjectManager()
	{
		
	}
	
	public static GlobalObjectManager getInstance()
	{
		if(_object==null)
		{
			_object=new GlobalObjectManager();
		}
		return _object;
	}
	
	public void setGlobalObject(Context context)
	{
		this.context=context;
	}
	
	public void setGlobalObject(Handler handler)
	{
		this.handler=handler;
	}
	
	public void setGlobalObject(Tencent tencent)
	{
		this.tencent=tencent;
	}
	
	/**
	 * setGlobalObject is overloaded by parameter type, so a bare null is ambiguous and must be
	 * cast to QQLoginInfo to clear the login, as the tests do.
	 */
	public void setGlobalObject(QQLoginInfo loginInfo)
	{
		this.loginInfo=loginInfo;
	}
	
	public Context getGlobalContext()
	{
		return this.context;
	}
	
	public Handler getGlobalHandler()
	{
		return this.handler;
	}
	
	public Tencent getGlobalTencent()
	{
		return this.tencent;
	}
	
	public QQLoginInfo getGloblaLoginInfo()
	{
		return this.loginInfo;
	}
}
