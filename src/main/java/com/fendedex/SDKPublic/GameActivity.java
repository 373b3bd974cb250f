/*
 * Unity activity that hands its lifecycle callbacks, new intents and activity results to one
 * SkyNetActivity, each after the superclass version runs. Its public methods pass game requests
 * straight to that same instance. initSDK must be called before the product, purchase and payment
 * calls do anything, because SkyNetActivity ignores them until its SDK init succeeds.
 */
package com.fendedex.SDKPublic;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fendedex.hwsdk.SkyNetActivity;
import com.unity3d.player.UnityPlayerNativeActivity;

public class GameActivity extends UnityPlayerNativeActivity {
	
	GameActivity mActivity;
    private SkyNetActivity skyNetActivity = new SkyNetActivity();
    PendingIntent restartIntent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		skyNetActivity.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		skyNetActivity.onPause();
    }
	
	@Override
	public void onStop() {
		super.onStop();
		skyNetActivity.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		skyNetActivity.onDestroy();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		skyNetActivity.onRestart();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		skyNetActivity.onStart();
		// After the forward, the activity returned by
		// MyActivityManager.getInstance().getCurrentActivity() is finished if SkyNetActivity's
		// exit flag is still set.
		skyNetActivity.onCheckExitUI(MyActivityManager.getInstance().getCurrentActivity());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		skyNetActivity.onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		skyNetActivity.onActivityResult(requestCode, resultCode, data);
	}
    
    public void initSDK(){
    	Log.d("GameActivity", "initSDK");
    	// Passing this makes the game activity the one that all later SDK calls and Unity-bound
    	// callbacks use.
    	skyNetActivity.initSkyNet(this);
    }
    
    public void showExit(){
    	skyNetActivity.showExit();
    }
    
    public void getProductList(){
    	skyNetActivity.getProductList();
    }
    
    public void purchaseProduct(String productId){
    	skyNetActivity.purchaseProduct(productId);
    }
    
    public void queryPayment(){
    	skyNetActivity.queryPayment();
    }
    
    public void showNativeMessage(String msg) {
    	skyNetActivity.showTips(msg);
    }
    
    public void openCDKeyView() {
    	skyNetActivity.openCDKeyView();
    }
    
    public String getVersionName(){
        // Yields an empty string if the package info lookup fails.
        return skyNetActivity.getVersionName();
    }

}
