/*
 * Declares the one listener through which login, license, purchase, supplement purchase, ad and
 * exchange results reach the game, with one method per outcome. onLoginSuccessCallBack is
 * overloaded: one form takes a uid string and the other takes a Const.GameUser.
 */
package com.mellevex.east2westsdk;

import java.util.ArrayList;

public class Callback {
	/** 游戏实现的回调：登录、支付、兑换 */
	public interface CallbackListener {
		void onLoginSuccessCallBack(String uid);
		void onLoginFailedCallBack();
		void onLoginCancelCallBack();
		void onLicenseSuccess();
		void onLicenseFailed();
		void onPurchaseSuccessCallBack(Const.GameItem item);
		void onPurchaseFailedCallBack(Const.GameItem item);
		void onPurchaseCancelCallBack(Const.GameItem item);
		void onLoginInvalidCallBack();
		void onLoginSuccessCallBack(Const.GameUser user);
		void onGameItemState(ArrayList<Const.GameItem> gameItems);
		void onGameItemPackage(ArrayList<Const.PackageGameItem> itemArrayList);
		void onSupplementPurchaseSuccessCallBack(Const.GameItem item);
		/**
		 * Besides the item, a failed supplement purchase carries the order id and an error text.
		 */
		void onSupplementPurchaseFailedCallBack(Const.GameItem item, String orderid, String error);
		void onIsShowAds(boolean isShow);
		void onExchangeSuccessCallBack(String exchangeCode, String exchangeMsg);
		void onExchangeFailedCallBack(String exchangeCode, String exchangeMsg);
		void onExchangeCancelCallBack();
	}
}
