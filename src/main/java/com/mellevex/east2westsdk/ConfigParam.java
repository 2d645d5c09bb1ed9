/*
 * Singleton subclass of ConfigParamE2W that also takes SKU and E2WSupplementUrl from the config
 * JSON. The first getInstance call fixes the Activity used, and later calls return that same
 * object whatever Activity they pass.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParam extends ConfigParamE2W {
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

	protected ConfigParam(Activity activity)
	{
		super(activity);
	}

	/** 解析配置文件中的 SKU 与 E2WSupplementUrl */
	@Override
	protected void setExternalParam(String JSONText)
	{
		try {
			JSONObject objProject = new JSONObject(JSONText);
			// getString throws when a key is missing, so a missing SKU also leaves
			// E2WSupplementUrl unset. The error is only logged.
			SKU = objProject.getString("SKU");
			E2WSupplementUrl = objProject.getString("E2WSupplementUrl");
		} catch (JSONException e) {
			Log.e("EAST2WESTSDK", "app param error[" + e.toString() + "]");
		}
	}
}
