/*
 * Supplies payment settings. Each create call builds a fresh instance, and its init assigns the
 * purchase URL, pay mode "release" and logging off. init_ only records that init ran, because the
 * three values are assigned on every call regardless.
 */
package com.xd.NinjaRun.configure;

public class DynamicConfigure {

	private transient boolean init_=false;
	private  String  purchaseUrl_="";
	private  String  payMode_="";
	private boolean logMode_=false;
	
	private DynamicConfigure()
	{
		this.init();
	}
	
	private synchronized void init()
	{
		if(!init_)
		{
			init_=true;
			
		}		
		//release
		this.purchaseUrl_="http://openapi.tencentyun.com/mpay/buy_goods_m?";
		this.payMode_="release";
		this.logMode_=false;
	}
	
	public static DynamicConfigure create()
	{
		return new DynamicConfigure();
	}
	
	
  public boolean getLogMode()
  {
	  return this.logMode_;
  }
  
  public String getPayMode()
  {
	  return this.payMode_;
  }
	
  public String getPurchaseUrl()
  {
	  return this.purchaseUrl_;
  }
}
