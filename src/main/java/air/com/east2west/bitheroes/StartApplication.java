/*
 * When the process starts, before any activity runs, passes the Application to WrapperApp so the
 * SDK's app-wide setup runs.
 */
package air.com.east2west.bitheroes;

import android.app.Application;

import com.mellevex.east2westsdk.WrapperApp;

public class StartApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		WrapperApp.getInstance().Initialise(this);
	}
}
