/*
 * Loads WeChat payment credentials once per process from the "parameter" asset, reading AppId,
 * MchId and ApiKey from its "East2west" object. Both getInstance overloads share one singleton, so
 * the first call builds it and later calls return it, whatever their argument.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigParamE2W {
	/**
	 * Shared by both overloads; it is assigned without locking, on first use.
	 */
	private static ConfigParamE2W sInstance = null;
	public   String E2WAppid;
	public   String E2WMchId;
	public   String E2WApiKey;
	
	/**
	 * 获取资源文件的实例
	 * @param activity
	 * @return
	 */
	public    static  ConfigParamE2W getInstance(Activity activity)
	{
		if(sInstance == null)
		{
			sInstance = new ConfigParamE2W(activity);
		}
		return sInstance;
	}
	/**
	 * 获取资源文件的实例
	 * @param application
	 * @return
	 */
	public    static  ConfigParamE2W getInstance(Application application)
	{
		if(sInstance == null)
		{
			sInstance = new ConfigParamE2W(application);
		}
		return sInstance;
	}
	
	/**
	 * 解析配置文件
	 * @param activity
	 */
	protected ConfigParamE2W(Activity activity)
	{	
		String JSONText = Utils.getAssets(activity, "parameter");
		// If the asset is missing, all three fields stay null and the instance is still cached.
		if(JSONText == null)
		{
			Logger.LOGE("Please check the file [parameter]",true);
			return;
		}
		setExternalParam(JSONText);
	}
	/**
	 * 解析配置文件
	 * @param application
	 */
	protected ConfigParamE2W(Application application)
	{	
		String JSONText = Utils.getAssets(application, "parameter");
		if(JSONText == null)
		{
			Logger.LOGE("Please check the file [parameter]",true);
			return;
		}
		setExternalParam(JSONText);
	}

	protected void  setExternalParam(String JSONText)
	{
		JSONTokener jsonTokener = new JSONTokener(JSONText);  
		try {
			// The asset's top-level value must be a JSON object; keys read before a failing key
			// stay set, and the rest stay null.
			JSONObject objProject = (JSONObject) jsonTokener.nextValue();
			objProject = objProject.getJSONObject("East2west");
			E2WAppid = objProject.getString("AppId");
		    E2WMchId = objProject.getString("MchId");
		    E2WApiKey = objProject.getString("ApiKey");

		} catch (JSONException e) {
			Log.e("EAST2WESTSDK","app param error["+e.toString()+"]");
			e.printStackTrace();
		}	
	}
}
