/*
 * Holds the state a channel wrapper shares with the game. Initialise must run first, because it
 * stores the Activity that exitGame finishes and the listener that GetCallback returns. purchase
 * records each item's CP order id in a synchronized set, and the id stays there until
 * removeRequestId drops it. login, onPause and onResume do nothing here.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;

import com.mellevex.east2westsdk.Callback.CallbackListener;
import com.mellevex.east2westsdk.ConfigProducts.Item;
import com.mellevex.east2westsdk.Const.LoginType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** 渠道封装的基类：保存游戏的 Activity 与回调，记录未完成的订单 */
public class BaseWrapper {
	public enum LoginState {
		eNotAccount
	}

	protected Activity mActivity;
	protected CallbackListener mCallback;
	protected LoginState mLoginState;
	protected String mUUid;
	public String mE2WSupplementUrl;
	//未完成的订单号
	private final Set<String> mRequestIds = Collections.synchronizedSet(new HashSet<String>());

	public void Initialise(Activity activity, CallbackListener callback)
	{
		mActivity = activity;
		mCallback = callback;
	}

	public CallbackListener GetCallback()
	{
		return mCallback;
	}

	public void purchase(Item item)
	{
		// An item without an order id is not stored, and a repeated id adds nothing because the
		// set keeps one copy.
		if (item.sCPOrderId != null) mRequestIds.add(item.sCPOrderId);
	}

	public void removeRequestId(String requestId)
	{
		mRequestIds.remove(requestId);
	}

	public void login(LoginType login) {}

	public void onPause() {}

	public void onResume() {}

	public void exitGame()
	{
		// Before Initialise mActivity is null, so exitGame does nothing.
		if (mActivity != null) mActivity.finish();
	}
}
