/*
 * Stand-in for Alipay's PayTask, a billing service that is not rebuilt (its SDK needs the Alipay app and
 * servers). payV2 answers as Alipay does when the user leaves without paying (6001), unless a test's own
 * call sets the status (9000 is paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static volatile String sResultStatus = "6001";

	/** For tests only: the resultStatus of the payments that follow. */
	public static void setResultStatus(String resultStatus) {
		sResultStatus = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		String status = sResultStatus;
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		result.put("result", "9000".equals(status) ? orderInfo : "");
		result.put("memo", "");
		return result;
	}
}
