/*
 * Demo screen that drives the Wrapper SDK from buttons: one initialises it with this activity and
 * a listener, another starts a purchase of a hard-coded product, and pause, resume and back-key
 * events are forwarded to it. Every callback in the listener has an empty body, so SDK results
 * such as login, purchase or exchange outcomes are received but not acted on. Debug mode in Const
 * is switched on in onCreate, before any button can be pressed.
 */
package air.com.east2west.bitheroes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mellevex.east2westsdk.Callback;
import com.mellevex.east2westsdk.ConfigProducts;
import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.Wrapper;

import java.util.ArrayList;

public class StartActivity extends Activity {
	/**
	 * Holds this activity so the anonymous click listeners can pass it to the SDK; it is set in
	 * onCreate.
	 */
	public Activity mActivity;
	/**
	 * Handed to Wrapper at initialisation; to react to an SDK result, fill in the matching
	 * override here.
	 */
	Callback.CallbackListener mListener = new Callback.CallbackListener() {
		
		@Override
		public void onLoginSuccessCallBack(String uid) {
			
		}
		
		@Override
		public void onLoginFailedCallBack() {
			
		}
		
		@Override
		public void onLoginCancelCallBack() {
			
		}
		
		@Override
		public void onLicenseSuccess() {
			
		}
		
		@Override
		public void onLicenseFailed() {
			
		}
		
		@Override
		public void onPurchaseSuccessCallBack(Const.GameItem item) {
			
		}
		
		@Override
		public void onPurchaseFailedCallBack(Const.GameItem item) {
			
		}
		
		@Override
		public void onPurchaseCancelCallBack(Const.GameItem item) {
			
		}
		
		@Override
		public void onLoginInvalidCallBack() {
			
		}

		@Override
		public void onLoginSuccessCallBack(Const.GameUser user) {
			
		}

		@Override
		public void onGameItemState(ArrayList<Const.GameItem> gameItems) {
			
		}

		@Override
		public void onGameItemPackage(ArrayList<Const.PackageGameItem> itemArrayList) {
			
		}

		@Override
		public void onSupplementPurchaseSuccessCallBack(Const.GameItem item) {
			
		}

		@Override
		public void onSupplementPurchaseFailedCallBack(Const.GameItem item,String orderid, String error) {
			
		}

		@Override
		public void onIsShowAds(boolean isShow) {
			
		}

		@Override
		public void onExchangeSuccessCallBack(String exchangeCode,String exchangeMsg) {
			
		}

		@Override
		public void onExchangeFailedCallBack(String exchangeCode,String exchangeMsg) {
			
		}

		@Override
		public void onExchangeCancelCallBack() {
			
		}
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;
        // Set here because initialisation only happens on a later click, so the flag is already in
        // place when Initialise runs.
        Const.mIsDebug = true;
        Button init = findViewById(R.id.init_Btn);
        init.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Runs on every click, so tapping the button again calls Initialise again.
				Wrapper.getInstance().Initialise(mActivity,mListener);
			}      	
        });
        
        Button paycheck = findViewById(R.id.paycheck_Btn);
        paycheck.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}      	
        });
        
        
        Button pay = findViewById(R.id.pay_Btn);
        pay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// All product fields are strings; for example, the price is passed as the text
				// "0.1", not as a number.
				ConfigProducts.Item _item = new ConfigProducts.Item();
            	_item.sProductIndex = "com.demo";
            	_item.sProductName = "name";
            	_item.sProductPrice = "0.1";
            	// The outcome comes back through mListener's purchase callbacks, which have empty
            	// bodies.
            	Wrapper.getInstance().purchase(_item);
			}      	
        });
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// The SDK gets pause and resume after the activity's own handling, in step with the
    	// activity lifecycle.
    	Wrapper.getInstance().onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	Wrapper.getInstance().onResume();
    }

    @Override
    public void onBackPressed() {
    	// super.onBackPressed is not called, so default back handling does not finish the
    	// activity; leaving is left to exitGame.
    	Wrapper.getInstance().exitGame();
	}
}
