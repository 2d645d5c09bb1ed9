/*
 * Receives WeChat payment results. The WeChat API object is built with the app id held in
 * ActivityE2W, and each incoming intent is handed to it for dispatch to this handler. onResp
 * reports success to ActivityE2W.taptap, or builds a GameItem from the pending item and order id
 * stored statically in ActivityE2W and reports a failure through its callback, then closes the
 * activity.
 */
package air.com.east2west.bitheroes.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellevex.east2westsdk.ActivityE2W;
import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.Logger;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "east2west";
	
    /**
     * Created in onCreate; onNewIntent depends on it already being set.
     */
    private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ActivityE2W.mWXAppid);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent when this activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/** 微信客户端发送请求过来，要求第三方返回数据时回调此方法，第三方应该根据具体请求内容，进行相应的处理*/
	@Override
	public void onReq(BaseReq req) {}
	
	/** 第三方应用发送请求到微信，请求结束后微信客户端回调第三方，第三方根据返回信息做出相应的处理*/
	@Override
	public void onResp(BaseResp resp) {
		Logger.LOGE("onPayFinish, errCode = " + resp.errCode, true);

		// Only a pay-type response with errCode 0 counts as success; any non-zero code or other
		// response type goes to the failure branch.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
			Logger.LOGE("onPayFinish1, resp.getType() = 5", true);
			ActivityE2W.taptap.WXPurchaseCallBack(resp.errCode);
        	Logger.LOGE("onPayFinish1, resp.getType() end");
		} else {
			Logger.LOGE("onPayFinish2, resp.getType() = 5", true);
        	// ActivityE2W.mItem must be non-null here, or reading its fields throws.
        	Const.GameItem gi = new Const.GameItem();
        	Logger.LOGE("onPayFinish3, resp.getType()");
        	gi.index = ActivityE2W.mItem.sProductIndex;
        	Logger.LOGE("onPayFinish4, index == " + ActivityE2W.mItem.sProductIndex);
        	gi.cpOrderID = ActivityE2W.strCPorderID;
        	Logger.LOGE("onPayFinish5, cpOrderID == " + ActivityE2W.strCPorderID);
        	gi.name = ActivityE2W.mItem.sProductName;
        	Logger.LOGE("resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX, wx pay faild!", true);
        	ActivityE2W.taptap.GetCallback().onPurchaseFailedCallBack(gi);
		}
		// Closed on both paths once the result has been reported.
		this.finish();
	}
}
