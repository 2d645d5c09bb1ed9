package com.mellevex.east2westsdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParam {
	private static ConfigParam sInstance = null;
	public String SKU;
	public String E2WSupplementUrl;

	public static ConfigParam getInstance(Activity activity)
	{
		if (sInstance == null)
		{
			sInstance = new ConfigParam(activity);
		}
		return sInstance;
	}

	/**
	 * 解析配置文件
	 * @param activity
	 */
	protected ConfigParam(Activity activity)
	{
		String JSONText = Utils.getAssets(activity, "parameter");
		if (JSONText == null)
		{
			Logger.LOGE("Please check the file [parameter]", true);
			return;
		}
		try {
			JSONObject objProject = new JSONObject(JSONText);
			SKU = objProject.getString("SKU");
			E2WSupplementUrl = objProject.getString("E2WSupplementUrl");
		} catch (JSONException e) {
			Log.e("EAST2WESTSDK", "app param error[" + e.toString() + "]");
		}
	}
}
