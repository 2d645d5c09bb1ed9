/*
 * Lazily creates one ActivityE2W and hands it out as the game's BaseWrapper.
 */
package com.mellevex.east2westsdk;

public class Wrapper {
	
	private static BaseWrapper mInstance = null;
	public static BaseWrapper getInstance()
	{
		Logger.LOGE("getInstance1",true);
		if(mInstance == null)
		{	Logger.LOGE("getInstance2",true);
			mInstance =  new ActivityE2W();
		}
				Logger.LOGE("getInstance3",true);
		return mInstance;
	}
}
