/*
 * Drives the payment wrapper end to end under Robolectric. Each test builds StartActivity,
 * initialises the wrapper with a proxy listener that queues every callback, and starts a PayServer
 * on loopback whose /order and /query URLs the test items use. A purchase opens a dialog whose
 * positive button leads to WeChat and whose negative button leads to Alipay;
 * PayTask.setResultStatus and WXAPIFactory.setPayErrCode choose what those SDKs answer. expect
 * checks callbacks in the order they were queued, idling the main looper while it waits. The
 * server is closed after every test.
 */
package com.mellevex.east2westsdk;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import air.com.east2west.bitheroes.R;
import air.com.east2west.bitheroes.StartActivity;
import air.com.east2west.bitheroes.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.mellevex.east2westsdk.Callback.CallbackListener;
import com.mellevex.east2westsdk.ConfigProducts.Item;
import com.mellevex.east2westsdk.Const.GameItem;
import com.mellevex.east2westsdk.Const.GameUser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityE2WTest {
	/** The listener's calls: the method's name and its first argument. */
	private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
	/**
	 * Every listener call, whatever its method, is queued as its name plus first argument.
	 * Returning null suits the interface because every method is void.
	 */
	private final CallbackListener listener = (CallbackListener) Proxy.newProxyInstance(
			CallbackListener.class.getClassLoader(), new Class<?>[] {CallbackListener.class},
			(proxy, method, args) -> {
				calls.add(new Object[] {method.getName(), args[0]});
				return null;
			});
	private ActivityController<StartActivity> controller;
	private StartActivity screen;
	private ActivityE2W wrapper;
	private PayServer server;

	@Before
	public void initialise() throws Exception {
		controller = Robolectric.buildActivity(StartActivity.class).setup();
		screen = controller.get();
		// The cast fails setup if Wrapper.getInstance returns any type other than ActivityE2W.
		wrapper = (ActivityE2W) Wrapper.getInstance();
		wrapper.Initialise(screen, listener);
		// The server copies this appid and merchant id into the appid and partnerid of each WeChat
		// order it makes.
		server = new PayServer(ActivityE2W.mWXAppid, wrapper.mWXMchId);
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void initButtonReadsTheParameters() {
		screen.findViewById(R.id.init_Btn).performClick();
		assertSame(screen, wrapper.mActivity);
		assertEquals("wx-placeholder-appid", ActivityE2W.mWXAppid);
		assertEquals("placeholder-mchid", wrapper.mWXMchId);
		assertEquals("placeholder-apikey", wrapper.mWXApiKey);
		assertEquals("placeholder-sku", wrapper.mAliName);
		assertEquals("https://pay.example.invalid/supplement", wrapper.mE2WSupplementUrl);
	}

	@Test
	public void paidWeChatOrderReachesTheGame() throws Exception {
		// Error code 0 plus markPaid must give a success whose GameItem carries the item's index,
		// name and CP order id.
		GameItem item = (GameItem) payByWeChat(0, true, "onPurchaseSuccessCallBack");
		assertEquals("gem100", item.index);
		assertEquals("100 gems", item.name);
		assertEquals("cp-1", item.cpOrderID);
	}

	@Test
	public void unpaidWeChatOrderFails() throws Exception {
		// In the first case WeChat reports 0 but the order is never marked paid, so /query answers
		// ret 0. In the second case WeChat reports -2. Both cases must fail.
		payByWeChat(0, false, "onPurchaseFailedCallBack");
		payByWeChat(-2, false, "onPurchaseFailedCallBack");
	}

	@Test
	public void alipayPaysWhenInstalled() throws Exception {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// Registering a package under Alipay's package name makes Alipay count as installed.
		// Without it, as alipayMissingAsksToInstallIt shows, the purchase fails with the install
		// toast.
		shadowOf(screen.getPackageManager()).installPackage(alipay);
		// payV2 answers 9000 for the first payment and 6001 for the second, which must give
		// success and then failure.
		PayTask.setResultStatus("9000");
		payWith(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("gem100", ((GameItem) expect("onPurchaseSuccessCallBack")).index);
		PayTask.setResultStatus("6001");
		payWith(AlertDialog.BUTTON_NEGATIVE);
		expect("onPurchaseFailedCallBack");
	}

	@Test
	public void alipayMissingAsksToInstallIt() throws Exception {
		payWith(AlertDialog.BUTTON_NEGATIVE);
		expect("onPurchaseFailedCallBack");
		assertEquals("请安装支付宝后重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledPayDialogFails() throws Exception {
		wrapper.purchase(item());
		// Cancelling the dialog, as with back, must still report a failure to the game.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		expect("onPurchaseFailedCallBack");
	}

	@Test
	public void payAndBackBeforeInitAreHarmless() {
		// A wrapper that was never initialised has no activity, so purchase and exitGame must not
		// throw or show a dialog.
		ActivityE2W notInitialised = new ActivityE2W();
		notInitialised.purchase(item());
		notInitialised.exitGame();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Logger prints only with debug on or show set, so this also requires that message to be
		// logged one of those ways.
		assertTrue(ShadowLog.getLogsForTag("east2west").stream().anyMatch(log -> log.msg.equals("mActivity == null")));
	}

	@Test
	public void loginReportsTheUserAndTheChannel() throws Exception {
		// login(null) must produce two callbacks in this order: a GameUser first, then a JSON
		// string naming the channel.
		wrapper.login(null);
		assertTrue(next()[1] instanceof GameUser);
		assertEquals("{\"channelName\":\"east2west\"}", next()[1]);
	}

	@Test
	public void payResultWaitsUntilTheGameResumes() throws Exception {
		wrapper.purchase(item());
		// The result arrives while the screen is paused, so idling the looper must deliver
		// nothing. Only resuming may release the success.
		controller.pause();
		wrapper.PurchaseCallBack(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls.isEmpty());
		controller.resume();
		expect("onPurchaseSuccessCallBack");
	}

	private Item item() {
		Item item = new Item();
		item.sProductIndex = "gem100";
		item.sProductName = "100 gems";
		item.sProductPrice = "6";
		// This is the id that BaseWrapper.purchase records as an open request.
		item.sCPOrderId = "cp-1";
		// Both URLs point at this test's PayServer, so the order and trade-state requests stay on
		// loopback.
		item.sRequestOrderInfoURL = server.url("/order");
		item.sQueryTradeStateURL = server.url("/query");
		return item;
	}

	/** Opens the pay dialog for an item and presses one of its buttons. */
	private void payWith(int button) {
		wrapper.purchase(item());
		// This requires purchase to have shown the dialog before it returns.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	private Object payByWeChat(int errCode, boolean paid, String callback) throws InterruptedException {
		WXAPIFactory.setPayErrCode(errCode);
		payWith(AlertDialog.BUTTON_POSITIVE);
		Intent result = null;
		// The WeChat launch can follow asynchronous work, so this polls for up to ten seconds and
		// idles the main looper every 10 ms so that posted tasks run.
		for (long end = System.currentTimeMillis() + 10000; result == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			result = shadowOf(screen).getNextStartedActivity();
		}
		assertNotNull("WeChat got no pay request", result);
		// Marks paid the order id held in ActivityE2W.mItem, which must equal the out_trade_no
		// that the wrapper later sends to /query.
		if (paid) server.markPaid(ActivityE2W.mItem.sCPOrderId);
		// The test creates WXPayEntryActivity from the captured intent itself, and that creation
		// is what delivers WeChat's result.
		Robolectric.buildActivity(WXPayEntryActivity.class, result).create();
		return expect(callback);
	}

	/** Waits for the listener's next call, which must be the one named; returns its item. */
	private Object expect(String callback) throws InterruptedException {
		Object[] call = next();
		assertEquals(callback, call[0]);
		return call[1];
	}

	private Object[] next() throws InterruptedException {
		Object[] call = null;
		// Polling with a 10 ms wait, rather than blocking, lets the loop idle the main looper
		// between tries so that callbacks posted there can run. It gives up after ten seconds.
		for (long end = System.currentTimeMillis() + 10000; call == null && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			call = calls.poll(10, MILLISECONDS);
		}
		assertNotNull("the game got no callback", call);
		return call;
	}
}
