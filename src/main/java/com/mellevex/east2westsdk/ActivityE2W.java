/*
 * Sells game items through WeChat Pay or Alipay and reports the outcome to the game's
 * CallbackListener. purchase saves the item in static fields, then shows a dialog; the chosen
 * button starts WXpay or Alipay, and each posts the item details to sRequestOrderInfoURL on a
 * worker thread. Alipay passes the server's order string to PayTask and routes the result map
 * through mAliHandler. A WeChat result arrives through WXPurchaseCallBack, which checks the trade
 * state with the server one second later, or through PurchaseCallBack, which waits for onResume
 * while the game is paused. Initialise must run before purchase, and every result path reads
 * mItem, so a purchase must already have started.
 */
package com.mellevex.east2westsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mellevex.east2westsdk.Callback.CallbackListener;
import com.mellevex.east2westsdk.ConfigProducts.Item;
import com.mellevex.east2westsdk.Const.GameItem;
import com.mellevex.east2westsdk.Const.GameUser;
import com.mellevex.east2westsdk.Const.LoginType;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityE2W extends BaseWrapper{
	//微信支付
		public static ConfigProducts.Item mItem;
		/**
		 * Order id copied from the item when purchase starts; it is reported as GameItem.cpOrderID
		 * and passed to removeRequestId and TDGAVirtualCurrency.onChargeSuccess.
		 */
		public static String strCPorderID;
		/**
		 * Incremented on each trade-state poll in WXPurchaseCallBack; it is only compared with 3,
		 * and that comparison only writes a log line.
		 */
		public static int queryTradeStateTimes = 0;
		private IWXAPI mMsgApi;
		public static String mWXAppid;
		protected String mWXMchId;
		protected String mWXApiKey;
		protected StringBuffer mStringBuffer;
        public PayReq mPayReq;
        public Map<String,String> mResultunifiedorder;
    	/**
    	 * Set to this in Initialise; the failure paths for both payment channels reach the
    	 * callback through it.
    	 */
    	public static ActivityE2W taptap;
    	//游戏是否在前台
    	private boolean isGaming = false;
    	//是否收到支付回调
    	private boolean isGetWeixinCallBack = false;
    	//回调码
    	private int callbackCode = -1;
        //支付宝
    	protected String mAliName;
    	private static final int SDK_PAY_FLAG = 1;
    	/**
    	 * msg.what value that Alipay sets on the messages it posts to mAliHandler; the handler
    	 * ignores any other value.
    	 */
    	public final  int ALI_SDK_PAY_FLAG = 1;
		
       	
       	@SuppressLint("HandlerLeak")
    	private Handler mAliHandler = new Handler() {
    		public void handleMessage(Message msg) {
    			Logger.LOGE("ali pay result!",true);
    			switch (msg.what) {
                case ALI_SDK_PAY_FLAG: {
    				@SuppressWarnings("unchecked")
    		    	PayResult payResult = new PayResult((Map<String,String>) msg.obj);
    		    	/*
    		    	对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
    		    	*/
    		    	payResult.getResult();

    		    	String resultStatus = payResult.getResultStatus();
    		    	// 判断resultStatus 为9000则代表支付成功
    		    	if (android.text.TextUtils.equals(resultStatus, "9000")) {
    		    		
    		    		// On success, a GameItem is built from the static purchase state, the game
    		    		// is notified, the request id is dropped and the charge is recorded with
    		    		// TalkingData.
    		    		final GameItem gi = new GameItem();
    		    		gi.index = mItem.sProductIndex;
    		    		gi.cpOrderID = strCPorderID;
    		    		gi.name = mItem.sProductName;
    		    		mCallback.onPurchaseSuccessCallBack(gi);
    			        removeRequestId(strCPorderID);
    		    		Logger.LOGE("ali pay sucess!",true);
    				    TDGAVirtualCurrency.onChargeSuccess(strCPorderID);
    		    	} else {
    		    		// Any other status, including a cancel, is reported as a failure, and the
    		    		// request id is kept.
    		    		GameItem gi = new GameItem();
    		    		gi.index = mItem.sProductIndex;
    		    		gi.cpOrderID = strCPorderID;
    		    		gi.name = mItem.sProductName;
    		    		taptap.GetCallback().onPurchaseFailedCallBack(gi);
    		    		Logger.LOGE("ali pay fail!",true);
    		    		
    		    	}

    				break;
    			}
    			default:
    				break;
    			}
    		};
    	};

    	//支付回调结果
    	public void PurchaseCallBack(int code) {
    		Logger.LOGE("public PurchaseCallBack", true);
    		// Saved for callBackGame; the flag below lets onResume deliver it later.
    		callbackCode = code;
    		isGetWeixinCallBack = true;
    		// While paused, the result only waits here, and onResume calls callBackGame.
    		if (isGaming) {
    			Logger.LOGE("excte callBackGame", true);
    			callBackGame();
    		}
    	}

    	//支付回调结果
    	void callBackGame() {
    		// Cleared first so that a later onResume does not deliver the same result a second
    		// time.
    		isGetWeixinCallBack = false;
    		// Code 0 means success; any other value, including the -1 reset value, takes the
    		// failure branch, which sets only the index.
    		if (callbackCode == 0) {
    			final GameItem gi = new GameItem();
    			gi.index = mItem.sProductIndex;
    			gi.cpOrderID = strCPorderID;
    			gi.name = mItem.sProductName;
    		
    			mCallback.onPurchaseSuccessCallBack(gi);
    			removeRequestId(strCPorderID);
    			Logger.LOGE("successcallback remove", true);
    			  TDGAVirtualCurrency.onChargeSuccess(strCPorderID);
    		} else {
    			final GameItem gi = new GameItem();
    			gi.index = mItem.sProductIndex;
    			mCallback.onPurchaseFailedCallBack(gi);
    			removeRequestId(strCPorderID);
    			Logger.LOGE("failedcallback remove", true);

    		}
    		// Reset so that a stale code is not reused by the next delivery.
    		callbackCode = -1;

    	}
        
		  	
        @Override
    	public void Initialise(Activity activity, CallbackListener callback)
		{	
    		Logger.LOGE("Initialise1",true);  
    		super.Initialise(activity, callback);
  	        taptap =this;
    		Logger.LOGE("Initialise2",true); 
    
    		//微信支付
         		mWXAppid=ConfigParamE2W.getInstance(activity).E2WAppid;
         		mWXMchId = ConfigParamE2W.getInstance(activity).E2WMchId;
         		mWXApiKey = ConfigParamE2W.getInstance(activity).E2WApiKey;
    		Logger.LOGE("Initialise3",true);  
    		//支付宝
    			mAliName =ConfigParam.getInstance(activity).SKU;
    		Logger.LOGE("Initialise4",true);  
    		mPayReq = new PayReq();
    		mStringBuffer = new StringBuffer();
    		// Created with the configured app id; WXpay registers the app id from the server reply
    		// before each request.
    		mMsgApi = WXAPIFactory.createWXAPI(mActivity, mWXAppid);
  	
    		//支付回调
    		isGaming = true;
    		Wrapper.getInstance().mE2WSupplementUrl =ConfigParam.getInstance(mActivity).E2WSupplementUrl;

		}

		@Override
    	public void purchase(final Item item)
		{
			super.purchase(item);
			//微信支付
			mItem = item;
			// Saved before the dialog opens so that every callback can report this order id.
			strCPorderID = item.sCPOrderId;
			Logger.LOGE("[["+item.sProductIndex,true);
    		Logger.LOGE("[["+item.sProductName,true);
			Logger.LOGE("[["+item.sProductPrice,true);
    		Logger.LOGE("[["+item.sUserId,true);
			 if(mActivity==null)
				 Logger.LOGE("mActivity == null");
			 else{
			 // Runs on the UI thread because the dialog is built there, whatever thread called
			 // purchase.
			 mActivity.runOnUiThread(new Runnable() {
				public void run() {
				    int dialogTheme = AlertDialog.THEME_DEVICE_DEFAULT_DARK;
					// From Lollipop on, the material alert theme replaces the default dark theme.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							dialogTheme = android.R.style.Theme_Material_Dialog_Alert;
					}
					AlertDialog alertDialog = new AlertDialog.Builder(
							mActivity,
							dialogTheme).create();
					alertDialog.setMessage("示例工作室支付");
									
					alertDialog.setButton(
						AlertDialog.BUTTON_POSITIVE,
						"微信支付",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								
								Logger.LOGE("wexin pay",true);
								// The value "wx" is sent to the order server as payChannelID.
								item.sPayChannelId = "wx";
							    WXpay(item);
							}										
					});
					
					alertDialog.setButton(
						AlertDialog.BUTTON_NEGATIVE,
						"支付宝支付",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
							    						    	
						     // If the Alipay app is missing, the game gets a failure and a toast
						     // instead of a PayTask.
						     if(!isAppInstalled(mActivity,"com.eg.android.AlipayGphone")){
							    	 Logger.LOGE("not install alipay",true);
										mActivity.runOnUiThread(new Runnable() {
							        		
											public void run() {
												final GameItem gi = new GameItem();
							            		gi.index = mItem.sProductIndex;
							            		mCallback.onPurchaseFailedCallBack(gi);
							            		// 5000 is passed straight through to ShowToast as
							            		// the Toast duration.
							            		ShowToast("请安装支付宝后重试！",  5000);
							            		
											}
										});
									}else{
										
									 Logger.LOGE("alipay start",true);
								 	 item.sPayChannelId = "ali";
									 Alipay(item);
									}
								}
							
					});
					
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

					// Pressing back cancels the dialog and reports a failure; touching outside
					// does not cancel it, because of the setCanceledOnTouchOutside(false) call
					// below.
					alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
					{					
						public void onCancel(DialogInterface dialog)
						{
							final GameItem gi = new GameItem();
							gi.index = mItem.sProductIndex;
							mCallback.onPurchaseFailedCallBack(gi);
							Logger.LOGE("purchase cannel",true);
						}
					});
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
			});
			 }
		
		}

		@Override
		public void login(LoginType login)
		{	
			// Fires the login callback twice: first with an empty GameUser, then with a JSON
			// string such as {"channelName":"..."}. It then sets the login state to eNotAccount
			// and uses the device id as mUUid.
			super.login(login);
			
			//为了触发登陆事件强制回调
    			GameUser gu = new GameUser();
            	gu.headImg = "";
            	gu.uid = "";
            	gu.uname = "";
            	mCallback.onLoginSuccessCallBack(gu);
            	Logger.LOGE("e2w login",true);
		    	mLoginState = BaseWrapper.LoginState.eNotAccount;
		    	mUUid = Utils.getDeviceId(mActivity);
               
		    	JSONObject json = new JSONObject();
		    	try {
		    		if(mActivity!=null)
		    		{
		    			json.put("channelName", Utils.getCurrentChannel(mActivity));
		    		}
		    		else
		    		{
		    			// With no activity, the channel name is an empty string, so the JSON shape
		    			// stays the same.
		    			json.put("channelName", "");
		    		}
		    	} catch (JSONException e) {
		    		e.printStackTrace();
		    	}

		    	mCallback.onLoginSuccessCallBack(json.toString());
	
		}

	
  


		@Override
		public void onPause() {
			
			Logger.LOGE("onPause",true);
			super.onPause();
	        //支付回调
			isGaming = false;

		}
		
		@Override
		public void onResume() {
			
			Logger.LOGE("onResume",true);
			super.onResume();
			//支付回调
			isGaming = true;
			// Delivers a payment result that arrived while the game was paused.
			if (isGetWeixinCallBack) {callBackGame();}
			
		}
		
		@Override
		public void exitGame() {
			super.exitGame();
		}
		 // 检查手机上是否安装了指定的软件
		 public boolean isAppInstalled(Context context, String packagename) {
		 PackageInfo packageInfo;
		 try {
		 // NameNotFoundException means the package is absent, so the method returns false.
		 packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		 } catch (PackageManager.NameNotFoundException e) {
		 packageInfo = null;
		 e.printStackTrace();
		 }
		 if (packageInfo == null) {
		 return false;
		 } else {
		 return true;
		 }
		 }
		// 检查网络连接的方法 
		public boolean isNetworkAvailable(Context context) {
			// Returns true only when an active network exists, isConnected() is true and its state
			// is CONNECTED.
			ConnectivityManager cm = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
			 if (cm != null) {
			 NetworkInfo ni = cm.getActiveNetworkInfo();
			 if (ni != null && ni.isConnected()) {
			 if (ni.getState() == NetworkInfo.State.CONNECTED)
			 return true;
			 }
			 }
			 return false;
		} 
		
	public void WXpay(final Item item) {
		// Posts the item as form fields on a new thread, because httpPost blocks. itemName also
		// carries sProductIndex.
		new Thread(new Runnable() {
			public void run() {
				ContentValues cv = new ContentValues();
				cv.put("itemID", item.sProductIndex);
				cv.put("itemCost", item.sProductPrice);
				cv.put("itemName", item.sProductIndex);
				cv.put("charID", item.sUserId); 				
				cv.put("serverID", item.sServerId);
				cv.put("payChannelID", item.sPayChannelId);
				cv.put("channelID", item.sChannelId);
				

				Logger.LOGD("url == " + item.sRequestOrderInfoURL);
				try {
					Logger.LOGD("before httppost");
					String jsonStr = Utils.httpPost(item.sRequestOrderInfoURL,
							cv);

					Logger.LOGD("jsonStr == " + jsonStr,true);

					JSONObject json = new JSONObject(jsonStr);
					Logger.LOGD("end httppost",true);
					// A reply without "retcode" is taken as a prepay order; one with it is an
					// error whose retmsg is only logged. Exceptions are also only logged, so the
					// game gets no callback on either path.
					if (null != json && !json.has("retcode")) {

				        // The server's cpOrderId replaces the order id in mItem, and
				        // queryTradeState later sends it as out_trade_no.
				        mItem.sCPOrderId = json.getString("cpOrderId");
						PayReq req = new PayReq();
						req.appId = json.getString("appid"); 
						req.partnerId = json.getString("partnerid");
						req.prepayId = json.getString("prepayid");
						req.nonceStr = json.getString("noncestr");
						req.timeStamp = json.getString("timestamp");
						req.packageValue = json.getString("package");
						req.sign = json.getString("sign");
						req.extData = "app data"; // optional
						// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
						Logger.LOGD("正常调起支付",true);
						// Registers the app id from the reply before sendReq, as the WeChat API
						// needs.
						mMsgApi.registerApp(req.appId);
						mMsgApi.sendReq(req);
					} else {
						Log.i("PAY_GET", "返回错误" + json.getString("retmsg"));

					}
				} catch (Exception e) {
					Log.e("PAY_GET", "异常：" + e.getMessage());
				}
			}
		}).start();
	}



public  void WXPurchaseCallBack(int resultCode)
{
	Logger.LOGE("onPayFinish1, WXPurchaseCallBack 1 ",true);
	// The GameItem is built before the branch so that both outcomes report the same index, order
	// id and name.
	final GameItem gi = new GameItem();
	gi.index = mItem.sProductIndex;
	gi.cpOrderID = strCPorderID;
	gi.name = mItem.sProductName;
	Logger.LOGE("onPayFinish1, WXPurchaseCallBack 2 ",true);
   // Result code 0 starts a server check; any other code fails at once without a query.
   if (resultCode == 0)
   {
	   Logger.LOGE("onPayFinish1, WXPurchaseCallBack 3 ",true);
	new Thread(new Runnable()
	{
			public void run()
			{
				Logger.LOGE("onPayFinish1, WXPurchaseCallBack 4 ",true);
					// Runs once, 1000 ms after scheduling. A reply of "1" means paid, "0" means
					// failed, and any other value is also reported as a failure after a log line.
					// A JSONException is only printed.
					TimerTask task = new TimerTask()
					{	
					public void run()
				      {
				      	Logger.LOGI("pay checkout--",true);
				      	String jsonStr = queryTradeState();
				      	Logger.LOGD("queryTradeState jsonStr == " + jsonStr,true);
								try
								{
									// Incremented before parsing, so it also counts replies that
									// are not valid JSON.
									queryTradeStateTimes++;
									JSONObject json = new JSONObject(jsonStr);
									String tradeStateCode = json.getString("ret");
									Logger.LOGD("queryTradeState tradeStateCode == " + tradeStateCode,true);
																				
									if ( tradeStateCode.equals("1")){//付款成功
				      		mCallback.onPurchaseSuccessCallBack(gi);
				            removeRequestId(strCPorderID);
				    		Logger.LOGE("wx pay sucess!",true);
							 TDGAVirtualCurrency.onChargeSuccess(strCPorderID);
				        }else if(tradeStateCode.equals("0")){//付款失败,status：1表示成功，0表示失败
				        	Logger.LOGE("wx query trade state faild!",true);
							mCallback.onPurchaseFailedCallBack(gi);

				        }else{ //查询状态失败,需要再次查询				               
							Logger.LOGE("wx query trade state error, need check again!",true);
				        	if(queryTradeStateTimes==3){
				        		Logger.LOGE("wx query trade over 3 times, stop qurey task!",true);
				        	}
							 mCallback.onPurchaseFailedCallBack(gi);

				        }
								} catch (JSONException e)
								{
									e.printStackTrace();
								}

				      }

				    };
				    Timer timer = new Timer();
				    timer.schedule(task,1000);

			}
	}).start();
   }
  else
  {
	Logger.LOGE("wx pay faild!",true);
	taptap.GetCallback().onPurchaseFailedCallBack(gi);

  }   
		    
}

public String queryTradeState() {
	// Sends the stored order id with the item's ids to sQueryTradeStateURL. The call blocks and
	// returns the raw reply, so it is only called from the timer thread.
	ContentValues cv = new ContentValues();		
	cv.put("out_trade_no", mItem.sCPOrderId);
	cv.put("paymentID", mItem.sProductIndex); 				
	cv.put("charID", mItem.sUserId);
	cv.put("serverID", mItem.sServerId); 
	cv.put("channelID", mItem.sChannelId); 
	Logger.LOGD("queryTradeState cv == " + cv, true);
	Logger.LOGD("sQueryTradeStateURL == " + mItem.sQueryTradeStateURL,true);
	return Utils.httpPost(mItem.sQueryTradeStateURL, cv);
	}

	//支付宝支付
		public void Alipay(final Item item  ){
			// Runs on a new thread because httpPost and payV2 both block. The trimmed server reply
			// is used directly as the signed order string.
			new Thread(new Runnable() {
				public void run() {
					ContentValues cv = new ContentValues();		
					cv.put("itemID", item.sProductIndex);
					cv.put("itemCost", item.sProductPrice); 
					cv.put("itemName", item.sProductIndex);
					cv.put("charID", item.sUserId); 
					cv.put("serverID", item.sServerId);
					cv.put("payChannelID", item.sPayChannelId);
					cv.put("channelID", item.sChannelId);
					Logger.LOGD("sRequestOrderInfoURL == " + item.sRequestOrderInfoURL);
					String orderInfo = Utils.httpPost(item.sRequestOrderInfoURL, cv).trim();

					Logger.LOGD("orderInfo ali == " + orderInfo);
					Logger.LOGE(orderInfo,true);
					PayTask alipay = new PayTask(mActivity);
					// Passing true makes Alipay show its own loading indicator; the returned map
					// goes to mAliHandler under ALI_SDK_PAY_FLAG.
					Map<String,String> result = alipay.payV2(orderInfo, true);
					Log.i("msp", result.toString());
					Message msg = new Message();
					msg.what = ALI_SDK_PAY_FLAG;
					msg.obj = result;
					mAliHandler.sendMessage(msg);	
					
				}
			}).start();
			}	
		
		  public  void ShowToast(final String message, final int showTime)
			{
			    // A showTime of 0 gives LENGTH_SHORT; any other value is passed as the Toast
			    // duration. The toast is always posted to the UI thread.
			    mActivity.runOnUiThread(new Runnable() {
			        
			        @Override
			        public void run() {
			            
			        	if(showTime==0)
			        	{
			        		Toast.makeText(mActivity,message, Toast.LENGTH_SHORT).show();
			        	}
			        	else
			        	{
			        		Toast.makeText(mActivity,message, showTime).show();
			        	}
			        	
			        }
			    });
			}

	
	
	
}
