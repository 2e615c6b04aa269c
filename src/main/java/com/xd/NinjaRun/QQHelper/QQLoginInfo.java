/*
 * Holds one login's open ID, open key, pay token, pf, pf key and expiry, fixed by the constructor
 * and exposed only through getters. QQIAPSDKHelper reads four of them to start a payment.
 */
package com.xd.NinjaRun.QQHelper;

public class QQLoginInfo 
{  
	private String  _openID="";
	private String  _openKey="";
	private String  _payToken="";
	private String  _pf="";
	private String  _pfKey="";
	private long   _expiresIn=0;
	
	public QQLoginInfo(String openID,String openKey,String payToken,String pf,String pfKey,long expires)
	{
		this._openID=openID;
		this._openKey=openKey;
		this._payToken=payToken;
		this._pf=pf;
		this._pfKey=pfKey;
		this._expiresIn=expires;
	}
	
	public long getExpiresIn()
	{
		return this._expiresIn;
	}
	
	public String getOpenID()
	{
		return this._openID;
	}
	
	public String getOpenKey()
	{
		return this._openKey;
	}
	
	public String getPayToken()
	{
		return this._payToken;
	}
	
	public String getPfKey()
	{
		return this._pfKey;
	}
	
	public String getPfString()
	{
		return this._pf;
	}
	
}
