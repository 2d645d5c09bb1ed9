/*
 * Initialise hands the Application to ConfigParamE2W.getInstance and discards the returned
 * instance.
 */
package com.mellevex.east2westsdk;

import android.app.Application;

public class BaseApplication {
	/** 应用启动时读取配置文件 [parameter] */
	public void Initialise(Application application)
	{
		ConfigParamE2W.getInstance(application);
	}
}
