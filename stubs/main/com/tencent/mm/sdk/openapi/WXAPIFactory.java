/*
 * Stand-in for the WeChat SDK (not served by any registry here) and for the WeChat app, a billing service
 * that is not rebuilt. sendReq of a pay request answers as WeChat does once the user leaves its pay screen:
 * it starts the app's .wxapi.WXPayEntryActivity with the result, which handleIntent hands to onResp.
 * The result is unpaid (-2, the user left without paying) unless a test's own call sets it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String EXTRA_TYPE = "stub_wx_resp_type";
	private static final String EXTRA_ERR_CODE = "stub_wx_resp_errcode";
	private static volatile int sPayErrCode = -2;

	/** For tests only: the errCode of the pay results that follow (0 is paid). */
	public static void setPayErrCode(int errCode) {
		sPayErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return id != null;
			}

			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) return false;
				String pkg = context.getPackageName();
				context.startActivity(new Intent()
						.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
						.putExtra(EXTRA_ERR_CODE, sPayErrCode));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) return false;
				handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -2)));
				return true;
			}
		};
	}
}
