/*
 * Starts a QQ in-app purchase on a background thread. It builds a signed GET request from the
 * global login info and the item details, sends it with a cookie, and reads ret, url_params and
 * token from the JSON reply. With ret 0 and non-empty url_params, it hands those parameters, the
 * token and the item drawable to QQIAPSDKHelper.payUrl. Other JSON outcomes report -1 through
 * NinjaRunJNI.purchaseStateNotify. getParam builds the query with keys in a fixed order and signs
 * it through CommonTools.
 */
package com.xd.NinjaRun.QQHelper;

import android.util.Log;

import com.xd.NinjaRun.GlobalObjectManager;
import com.xd.NinjaRun.NinjaRunJNI;
import com.xd.NinjaRun.R;
import com.xd.NinjaRun.configure.DynamicConfigure;
import com.xd.NinjaRun.configure.LogDebug;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class QQIAPHelper {
	/**
	 * Returns at once and runs the request on a new thread each call. The thread reads the global
	 * login info, so a login must have completed first.
	 */
	public static void buyItem(final String itemID, final String accountID, final String itemDesc, final int itemPrice) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BasicHttpParams params = new BasicHttpParams();
				// Sets 20-second connect and read timeouts, and builds a new client and connection
				// manager for each purchase.
				HttpConnectionParams.setConnectionTimeout(params, 20000);
				HttpConnectionParams.setSoTimeout(params, 20000);
				HttpConnectionParams.setSocketBufferSize(params, 8192);
				ConnManagerParams.setMaxTotalConnections(params, 200);
				
				SchemeRegistry schemeRegistry = new SchemeRegistry(); 
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443)); 

				ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
				HttpClient hc = new DefaultHttpClient(cm, params);
				
				// An unknown item ID yields an empty label and resource ID 0.
				DetailInfo detailInfo = getParamByItemID(itemID);
				QQLoginInfo info = GlobalObjectManager.getInstance().getGloblaLoginInfo();
				String openID = info.getOpenID();
				String openKey = info.getOpenKey();
				String payToken = info.getPayToken();
				String pfString = info.getPfString();
				String pfKey = info.getPfKey();
				
				HttpGet hg = new HttpGet(getParam(detailInfo, "YOUR_QQ_APP_ID", openID, openKey,
										payToken, itemID, accountID, itemDesc, pfString, pfKey, itemPrice));
				String cookieString = getCookieString();
				hg.setHeader("Cookie", cookieString);
				
				try {
					HttpResponse response = hc.execute(hg);
					Log.i("TAG", "resCode = " + response.getStatusLine().getStatusCode());
					String resResult = EntityUtils.toString(response.getEntity(), "utf-8");
					System.out.println(resResult);
					
					try {
						JSONObject json = new JSONObject( resResult );
						
						// ret starts at -1, so a reply without ret counts as failure.
						int ret = -1;
						if (json.has("ret")) {
							try {
								ret = json.getInt("ret");
							} catch (JSONException e) {
							}
						}
						
						String urlParams = "";
						if( json.has("url_params") ) {
							try {
								urlParams = json.getString("url_params");
							} catch(JSONException e) {
							}
						}
						
						String token = "";
						if( json.has("token") ) {
							try {
								token = json.getString("token");
							} catch(JSONException e) {
							}
						}
						
						// Only this case continues to payment, and the return skips the failure
						// notification below.
						if( ret == 0 && (urlParams != null && !urlParams.isEmpty()) ) {
							QQIAPSDKHelper.getInstance().payUrl(urlParams, token, detailInfo.resID);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Reached on a non-zero ret, missing url_params or unparsable JSON. The HTTP
					// exceptions caught below only print and do not notify.
					NinjaRunJNI.purchaseStateNotify(-1);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Maps each of the seven known item IDs to a label and drawable by exact, case-sensitive
	 * comparison; itemID must not be null.
	 */
	public static DetailInfo getParamByItemID(String itemID) {
		String str = "";
		int resID = 0;
		if( itemID.equals("com_xd_NinjaRun_50Diamonds") ) {
			resID = R.drawable.diamond_0;
			str = "50钻石";
		} else if( itemID.equals("com_xd_NinjaRun_160Diamonds") ) {
			resID = R.drawable.diamond_1;
			str = "160钻石";
		} else if( itemID.equals("com_xd_NinjaRun_270Diamonds") ) {
			resID = R.drawable.diamond_2;
			str = "270钻石";
		} else if( itemID.equals("com_xd_NinjaRun_620Diamonds") ) {
			resID = R.drawable.diamond_3;
			str = "620钻石";
		} else if( itemID.equals("com_xd_NinjaRun_1550Diamonds") ) {
			resID = R.drawable.diamond_4;
			str = "1550钻石";
		} else if( itemID.equals("com_xd_NinjaRun_3200Diamonds") ) {
			resID = R.drawable.diamond_5;
			str = "3200钻石";
		} else if( itemID.equals("com_xd_NinjaRun_Doublecoinnew") ) {
			resID = R.drawable.doublecoin;
			str = "双倍金币";
		}
		
		return new DetailInfo(str, resID);
	}
	
	/**
	 * Builds the query with keys in alphabetical order, and reordering them changes the signature.
	 * It then appends sig and prefixes the purchase URL from DynamicConfigure.
	 */
	public static String getParam(DetailInfo detailInfo, String appKey, String openID, String openKey,
			String payToken, String itemID, String accountID, String itemDesc, String pfString, String pfKey, int itemPrice) {
		// The one-argument encode uses the platform default charset; "/mpay/buy_goods_m" becomes
		// "%2Fmpay%2Fbuy_goods_m".
		String uri = URLEncoder.encode("/mpay/buy_goods_m");
		uri += "&";
		
		String appID = "YOUR_QQ_APP_ID";
		String appMode = "1";
		String format = "json";
		// The label is repeated around "*"; for example "50钻石" becomes "50钻石*50钻石".
		String goodsMeta = detailInfo.detail + "*" + detailInfo.detail;
		String goodsUrl = itemDesc;
		// payitem takes the form account=item*price*1; for example account "a", item "x" and price
		// 60 give "a=x*60*1".
		String payItem = accountID + "=" + itemID;
		payItem += ("*" + String.valueOf(itemPrice) + "*1");
		String pf = pfString;
		String pfkey = pfKey;
		// ts is Unix time in whole seconds.
		long currentTime = System.currentTimeMillis() / 1000;
		String ts = String.valueOf(currentTime);
		String zoneID = "1";
		
		String queryString = "";
		queryString+="appid="+appID+"&";
		queryString+="appmode="+appMode+"&";
		queryString+="format="+format+"&";
		queryString+="goodsmeta="+goodsMeta+"&";
		queryString+="goodsurl="+goodsUrl+"&";
		queryString+="openid="+openID+"&";
		queryString+="openkey="+openKey+"&";
		queryString+="pay_token="+payToken+"&";
		queryString+="payitem="+payItem+"&";
		queryString+="pf="+pf+"&";
		queryString+="pfkey="+pfkey+"&";
		queryString+="ts="+ts+"&";
		queryString+="zoneid="+zoneID;
		
		// The signature base joins GET, the encoded path and the encoded query with "&".
		// URLEncoder leaves "*" unescaped, so it is replaced with %2A afterwards.
		String originString = "GET&"+uri+URLEncoder.encode(queryString);
		originString = originString.replace("*", "%2A");
		
		String sessionKey = "YOUR_QQ_APP_KEY&";
		
		String sig = "";
		try {
			// If signing throws, the error is only printed and the request is built with an empty
			// sig.
			byte[] signData = CommonTools.HmacSHA1Encrypt(originString, sessionKey);
			sig = Base64.encode(signData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogDebug.i("TAG", "sign string is " + sig);
		
		// Only sig is URL-encoded in the final query; the other values are appended as they are.
		queryString+="&"+"sig="+ URLEncoder.encode(sig);
		return DynamicConfigure.create().getPurchaseUrl() + queryString;
	}
	
	/**
	 * Joins the three name="value" pairs and URL-encodes the whole string, quotes and "="
	 * included, for use as the Cookie header value.
	 */
	public static String getCookieString() {
		String str = "session_id=\"openid\"";
		str += "session_type=\"kp_actoken\"";
		str += "org_loc=\"/mpay/buy_goods_m\"";
		str = URLEncoder.encode(str);
		return str;
	}
}
