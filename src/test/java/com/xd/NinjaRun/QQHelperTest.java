/*
 * Robolectric tests of the QQ login and payment helpers. Tencent and UserInfo keep the last
 * listener in a static field, so each test answers it by hand with JSON, as the QQ app would. Each
 * test then checks what was saved to the com.xd.NinjaRun preferences, the global login and the
 * native calls. The purchase tests run a local order server and wait for native calls made from
 * another thread.
 */
package com.xd.NinjaRun;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.xd.NinjaRun.QQHelper.CustomQQHelper;
import com.xd.NinjaRun.QQHelper.QQIAPHelper;
import com.xd.NinjaRun.QQHelper.QQLoginInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QQHelperTest {
	/**
	 * A full login answer. expires_in is in seconds, so qqAuth stores now plus 7776000000
	 * milliseconds, which the first test checks to within a second.
	 */
	private static final String ANSWER = "{openid:'o1',access_token:'a1',expires_in:'7776000',pay_token:'p1',pf:'pf1',pfkey:'k1'}";
	private SharedPreferences prefs;
	
	@Before
	public void start() {
		Robolectric.buildActivity(NinjaRun.class).setup();
		// Both the login and the listener are static, so they are cleared to keep one test's state
		// out of the next.
		GlobalObjectManager.getInstance().setGlobalObject((QQLoginInfo) null);
		Tencent.listener = null;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.xd.NinjaRun", 0);
		ShadowLog.clear();
	}
	
	private static void answer(String json) throws Exception {
		Tencent.listener.onComplete(new JSONObject(json));
	}
	
	private static void login(String openID) {
		GlobalObjectManager.getInstance().setGlobalObject(new QQLoginInfo(openID, "a1", "p1", "pf1", "k1", 42));
	}
	
	/**
	 * Joins the five saved login fields with '|'. The preference key is spelled pfKey, unlike the
	 * answer's pfkey.
	 */
	private String saved() {
		return prefs.getString("openid", null) + "|" + prefs.getString("access_token", null) + "|"
				+ prefs.getString("pay_token", null) + "|" + prefs.getString("pf", null) + "|"
				+ prefs.getString("pfKey", null);
	}
	
	@Test
	public void qqAuthSavesLoginAndHandsProfileToGame() throws Exception {
		CustomQQHelper.qqAuth();
		long now = System.currentTimeMillis();
		answer(ANSWER);
		assertEquals("o1|a1|p1|pf1|k1", saved());
		assertEquals(now + 7776000000L, prefs.getLong("expires_in", 0), 1000);
		assertEquals("a1", GlobalObjectManager.getInstance().getGloblaLoginInfo().getOpenKey());
		// The profile answer feeds setSinaAccount with the nickname, the openid of the stored
		// login and figureurl_qq_2; a profile error gives errorNotify.
		UserInfo.listener.onComplete(new JSONObject("{nickname:'n',figureurl_qq_2:'u'}"));
		UserInfo.listener.onError(new UiError(-1, "error", ""));
		assertEquals("setSinaAccount(n, o1, u)\nerrorNotify()\n", ShadowNinjaRunJNI.calls());
	}
	
	@Test
	public void qqAuthFailuresNotifyAndValidTokenStartsNoLogin() throws Exception {
		CustomQQHelper.qqAuth();
		Tencent.listener.onCancel();
		Tencent.listener.onError(new UiError(-1, "error", ""));
		// With no global login, an answer lacking openid and tokens fails just like cancel and
		// error, each giving errorNotify.
		answer("{}");
		assertEquals("errorNotify()\nerrorNotify()\nerrorNotify()\n", ShadowNinjaRunJNI.calls());
		login("o2");
		// Once a global login is set, the same empty answer is not a failure: that login is saved
		// instead, expires_in of 42 included.
		answer("{}");
		assertEquals("o2|a1|p1|pf1|k1", saved());
		assertEquals(42, prefs.getLong("expires_in", 0));
		// A token that expires a minute from now is still valid, so qqAuth never calls login and
		// no listener is kept.
		prefs.edit().putLong("expires_in", System.currentTimeMillis() + 60000).commit();
		Tencent.listener = null;
		CustomQQHelper.qqAuth();
		assertNull(Tencent.listener);
	}
	
	@Test
	public void setLoginInfoSavesGlobalLogin() {
		login("o1");
		CustomQQHelper.setLoginInfo();
		assertEquals("o1|a1|p1|pf1|k1", saved());
		assertEquals(42, prefs.getLong("expires_in", 0));
	}
	
	@Test
	public void payAuthSavesSavedAccountAndNotifies() throws Exception {
		prefs.edit().putString("openid", "o1").commit();
		// The saved openid o1 matches the answer, so the answer is saved and the game gets
		// payLoginNotify.
		CustomQQHelper.payAuth();
		answer(ANSWER);
		assertEquals("o1|a1|p1|pf1|k1", saved());
		assertEquals("a1", GlobalObjectManager.getInstance().getGloblaLoginInfo().getOpenKey());
		assertEquals("payLoginNotify()\n", ShadowNinjaRunJNI.calls());
	}
	
	@Test
	public void payAuthOtherAccountSavesNothingAndFailuresReachPayLoginError() throws Exception {
		prefs.edit().putString("openid", "o2").commit();
		CustomQQHelper.payAuth();
		// The saved openid o2 differs from the answered o1. The preferences keep only o2, yet the
		// global login becomes o1 and payLoginNotify still fires.
		answer(ANSWER);
		assertEquals("o2|null|null|null|null", saved());
		assertEquals("o1", GlobalObjectManager.getInstance().getGloblaLoginInfo().getOpenID());
		// An empty answer counts as success while a global login is set. Cancel, error, and an
		// empty answer once the login is cleared each give setPayLoginError.
		answer("{}");
		Tencent.listener.onCancel();
		Tencent.listener.onError(new UiError(-1, "error", ""));
		GlobalObjectManager.getInstance().setGlobalObject((QQLoginInfo) null);
		answer("{}");
		assertEquals("payLoginNotify()\npayLoginNotify()\nsetPayLoginError()\nsetPayLoginError()\nsetPayLoginError()\n",
				ShadowNinjaRunJNI.calls());
	}
	
	@Test
	public void buyItemSendsSignedOrderAndReportsUnpaid() throws Exception {
		HttpServer server = OrderServer.start();
		try {
			login("o1");
			QQIAPHelper.buyItem("com_xd_NinjaRun_160Diamonds", "acc", "desc", 60);
			assertEquals("purchaseStateNotify(2)\n", ShadowNinjaRunJNI.await("purchaseStateNotify"));
			// The item id maps to its goodsmeta name, and openid, keys and tokens come from the
			// login set just before. Fields are listed alphabetically and ts varies, so only the
			// prefix is compared.
			assertTrue(OrderServer.query.startsWith("appid=YOUR_QQ_APP_ID&appmode=1&format=json&goodsmeta=160钻石*160钻石"
					+ "&goodsurl=desc&openid=o1&openkey=a1&pay_token=p1&payitem=acc=com_xd_NinjaRun_160Diamonds*60*1"
					+ "&pf=pf1&pfkey=k1&ts="));
		} finally {
			server.stop(0);
		}
	}
	
	@Test
	public void paidOrderVerifiesServerTokenAndRefusedOrderFails() throws Exception {
		HttpServer server = OrderServer.start();
		// A paid answer makes the helper pass the order server's token to verifyReceipt.
		UnipayPlugAPI.setPaid(true);
		try {
			login("o1");
			QQIAPHelper.buyItem("com_xd_NinjaRun_160Diamonds", "acc", "desc", 60);
			String calls = ShadowNinjaRunJNI.await("verifyReceipt");
			assertEquals("verifyReceipt(" + OrderServer.token + ")\n", calls);
			ShadowLog.clear();
			// The order server refuses an empty openid with ret 1018, which reaches the game as
			// purchaseStateNotify(-1).
			login("");
			QQIAPHelper.buyItem("com_xd_NinjaRun_160Diamonds", "acc", "desc", 60);
			assertEquals("purchaseStateNotify(-1)\n", ShadowNinjaRunJNI.await("purchaseStateNotify"));
		} finally {
			// Reset in finally because the paid flag is static and would otherwise make later
			// tests see paid orders.
			UnipayPlugAPI.setPaid(false);
			server.stop(0);
		}
	}
}
