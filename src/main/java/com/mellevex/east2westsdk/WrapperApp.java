/*
 * Hands out one shared BaseApplication, which the first getInstance call creates and later calls
 * reuse.
 */
package com.mellevex.east2westsdk;

public class WrapperApp {
	private static BaseApplication mInstance = null;

	public static BaseApplication getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new BaseApplication();
		}
		return mInstance;
	}
}
