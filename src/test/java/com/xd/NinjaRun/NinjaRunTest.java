/*
 * Robolectric tests that drive the main activity and the helpers around it. They read results from
 * the shadowed native calls, the log, toasts, dialogs and started intents. Most tests start
 * NinjaRun first so that its static context and the global objects are set.
 * ShadowNinjaRunJNI.calls idles the main looper before reading, so work posted to it is counted.
 */
package com.xd.NinjaRun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.umeng.fb.FeedbackAgent;
import com.xd.NinjaRun.QQHelper.QQIAPSDKHelper;
import com.xd.NinjaRun.QQHelper.QQLoginInfo;
import com.xd.NinjaRun.configure.LogDebug;
import com.xd.NinjaRun.igexin.GexinMsgReceiver;
import com.xd.NinjaRun.umeng.FeedBackHelper;
import com.xd.NinjaRun.umeng.UmengGameSDKHelper;
import com.xd.NinjaRun.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NinjaRunTest {
	private static NinjaRun start() {
		// setup runs create, start and resume, so onCreate has filled the globals before the test
		// body runs.
		return Robolectric.buildActivity(NinjaRun.class).setup().get();
	}
	
	@Test
	public void startFillsGlobalsAndBindsPayment() {
		ActivityController<NinjaRun> controller = Robolectric.buildActivity(NinjaRun.class).setup();
		GlobalObjectManager manager = GlobalObjectManager.getInstance();
		assertSame(controller.get(), NinjaRun.getContext());
		assertSame(controller.get().getApplicationContext(), manager.getGlobalContext());
		assertNotNull(manager.getGlobalHandler());
		assertNotNull(manager.getGlobalTencent());
		manager.setGlobalObject(new QQLoginInfo("o", "k", "p", "pf", "pfkey", 0));
		QQIAPSDKHelper.getInstance().payUrl("token_id=t", "t", 0);
		// With the service bound, the payment plug-in answers unpaid with payState 2, which
		// reaches the game as purchaseStateNotify(2).
		assertTrue(ShadowNinjaRunJNI.calls().endsWith("purchaseStateNotify(2)\n"));
		controller.destroy();
		// After destroy unbinds the service, SaveGoods throws RemoteException, and the helper
		// reports this as setPayLoginError.
		QQIAPSDKHelper.getInstance().payUrl("token_id=t", "t", 0);
		assertTrue(ShadowNinjaRunJNI.calls().endsWith("setPayLoginError()\n"));
	}
	
	private static AlertDialog showUpdate(boolean forceUpdate) {
		NinjaRun activity = start();
		UpdateHelper.showUpdateDialog("v2", "http://update.example/game.apk", forceUpdate);
		// The update request travels as a handler message, so the main looper must be idled before
		// the dialog exists.
		shadowOf(activity.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("v2", shadowOf(dialog).getMessage());
		// In both the forced and the normal case, clicking update must start an ACTION_VIEW intent
		// for the given URL.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://update.example/game.apk", intent.getDataString());
		return dialog;
	}
	
	@Test
	public void normalUpdateCanBeDismissed() {
		AlertDialog dialog = showUpdate(false);
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
	
	@Test
	public void forcedUpdateCannotBeDismissed() {
		AlertDialog dialog = showUpdate(true);
		assertFalse(shadowOf(dialog).isCancelable());
		// Without a negative button set on the builder, the dialog keeps that button hidden.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
	
	@Test
	public void feedbackOpensAgentScreen() {
		NinjaRun activity = start();
		FeedBackHelper.showFeedbackActivity();
		assertEquals(FeedbackAgent.FeedbackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void analyticsReachAgentInItsOrder() {
		NinjaRun activity = start();
		UmengGameSDKHelper.pay(6.0, 1, 60.0);
		UmengGameSDKHelper.pay(6.0, 1, "gem", 2, 3.0);
		UmengGameSDKHelper.customEvent("e");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMGameAgent");
		// The helper hands the agent its arguments in another order: pay(6.0, 1, 60.0) arrives as
		// cash 6.0, coin 60.0 and source 1.
		assertEquals("pay[6.0, 60.0, 1]", logs.get(0).msg);
		assertEquals("pay[6.0, gem, 2, 3.0, 1]", logs.get(1).msg);
		// onEvent receives the running activity as its context, so the logged text contains the
		// activity's toString.
		assertEquals("onEvent[" + activity + ", e]", logs.get(2).msg);
	}
	
	@Test
	public void logDebugPassesWarnAndErrorOnly() {
		LogDebug.w("warned");
		LogDebug.e("failed");
		LogDebug.v("v");
		LogDebug.d("d");
		LogDebug.i("i");
		LogDebug.println("p");
		LogDebug.v("T", "v");
		LogDebug.d("T", "d");
		LogDebug.i("T", "i");
		// LogDebug tags each message with the caller's simple class name and writes it as the
		// calling method's name, a number and the text. Only the warn and error calls come
		// through, with or without an explicit tag.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NinjaRunTest");
		assertEquals(2, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
		assertTrue(logs.get(0).msg.matches("logDebugPassesWarnAndErrorOnly \\d+ : warned"));
		assertEquals(Log.ERROR, logs.get(1).type);
		assertTrue(logs.get(1).msg.matches("logDebugPassesWarnAndErrorOnly \\d+ : failed"));
		assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
	}
	
	@Test
	public void pushClientIdReachesGame() {
		start();
		// Starting the activity alone is enough: push initialization broadcasts a random UUID
		// client id, and the receiver passes it to setPushClientID.
		assertTrue(ShadowNinjaRunJNI.calls().matches("setPushClientID\\([-0-9a-f]{36}\\)\n"));
	}
	
	@Test
	public void pushDropsOtherActionsAndEarlyClientIds() throws Exception {
		start();
		// Clearing the log drops the client id sent during start, so only what follows is checked.
		ShadowLog.clear();
		// Action 10001 is not the client-id action, so the receiver forwards nothing.
		new GexinMsgReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent().putExtra("action", 10001).putExtra("clientid", "c"));
		Field context = NinjaRun.class.getDeclaredField("context");
		context.setAccessible(true);
		// Nulling NinjaRun's static context by reflection makes the next client-id broadcast
		// arrive while no activity is set. It is dropped as well, so the call log stays empty.
		context.set(null, null);
		PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
		assertEquals("", ShadowNinjaRunJNI.calls());
	}
	
	private static WXEntryActivity openWX(Intent request) {
		return Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
	}
	
	@Test
	public void wxGetMessageStartsLaunchIntent() {
		WXEntryActivity activity = openWX(new Intent().putExtra("command", "get"));
		assertEquals(NinjaRun.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void wxShowMessageToastsAppExtendPayloadOnly() {
		// Without an extInfo extra the message has no app-extend payload and no toast appears;
		// with one, its text is toasted.
		openWX(new Intent().putExtra("command", "show"));
		assertNull(ShadowToast.getTextOfLatestToast());
		openWX(new Intent().putExtra("command", "show").putExtra("extInfo", "hello"));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
