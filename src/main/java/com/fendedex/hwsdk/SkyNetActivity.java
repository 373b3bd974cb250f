/*
 * Bridges a game activity to the Whale SDK and reports results to Unity through UnitySendMessage
 * on the object SkynetSDKController. initSkyNet must run first: it stores the activity that every
 * other method uses, registers the init and login listeners, then initializes Whale. On init
 * success the mInitialized flag is set, a guest login starts and the product list is fetched, and
 * the first product list that parses cleanly triggers queryPayment. Pause, resume, purchase,
 * product list and payment query do nothing until mInitialized is true, while the other lifecycle
 * forwards call Whale at once.
 */
package com.fendedex.hwsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixlavik.single.pack.Const;
import com.ixlavik.single.pack.Extend;
import com.ixlavik.single.pack.FuncType;
import com.ixlavik.single.pack.Whale;
import com.ixlavik.single.pack.entity.PayResult;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkyNetActivity {
	private final String TAG = "SkyNetActivity";
	private Activity mActivity;
	/**
	 * Set only in the init success callback; no code path clears it.
	 */
	private boolean mInitialized = false;
	/**
	 * Makes queryPayment run once, after the first product list that parses without error.
	 */
	private boolean mIsFirstGetProductList = true;
	/**
	 * Set by showExit and read by onCheckExitUI, which finishes the current activity on start
	 * while the flag is true.
	 */
	private boolean isExitShow = false;

	public void initSkyNet(Activity activity) {
		Log.d(TAG, "initSkyNetForActivity");
		mActivity = activity;
		Whale.setInitListener(new Whale.WhaleCallBack() {
			@Override
			public void onSucceeded(String obj) {
				Log.d(TAG, "SDK init succeeded");
				// Set before the follow-up calls because getProductList returns early while the
				// flag is false.
				mInitialized = true;
				Whale.guestLogin(mActivity);
				getProductList();
			}
			
			@Override
			public void onFailed(int errorCode, String reason) {
                Log.i(TAG, "SDK init failed! code = " + errorCode + " error = " + reason);
			}
		});
		
		Whale.setWhaleLoginListener(new Whale.WhaleLoginListener() {
			public void onLoginSuccess(Whale.UserInfo user) {
				Log.d(TAG, "guestLogin onSuccess user_id:"+user.channelUserId + " open_id:" + user.openId + " user_name:" + user.username + " nick_name:" + user.nickname + " head:" + user.head);
				// Unity receives OnInitSDK only after login succeeds, with the channel user id as
				// its argument, not after init alone.
				sendUnityMessage("OnInitSDK", user.channelUserId);
			}
			
			public void onLoginOut() {
				
			}
			
			public void onLoginFailed(int errorCode, String reason) {
				// Login failures with any other error code are ignored without a message.
				if (Const.Network_Error == errorCode) {
					Log.d(TAG, "User Login failed!");
					showTips("Please check the network status and try again");
                }
			}
			
			public void onCancel() {
				
			}
	    });
		
		//初始化并调用登录
		Whale.initialize(mActivity);
		Whale.onCreate(mActivity);
	}
	
	public void onPause(){
		Log.d(TAG, "onPause");
		if (mInitialized)
			Whale.onPause(mActivity);
	}
	
	public void onResume(){
		Log.d(TAG, "onResume");
		if (mInitialized){
			Whale.onResume(mActivity);
			
			isExitShow = false;
			Log.d(TAG, "isExitShow = false");
		}
		
	}
	/**
	 * Unlike onPause and onResume, this and the other lifecycle forwards below are not gated by
	 * mInitialized; they pass whatever activity initSkyNet stored.
	 */
	public void onNewIntent(Intent intent){
		Log.d(TAG, "onNewIntent");
		Whale.onNewIntent(mActivity, intent);
	}
	
	public void onStop(){
		Log.d(TAG, "onStop");
		Whale.onStop(mActivity);
	}
	
	public void onDestroy(){
		Log.d(TAG, "onDestroy");
		Whale.onDestroy(mActivity);
	}
	
	public void onRestart() {
		Log.d(TAG, "onRestart");
		Whale.onRestart(mActivity);
	}
	
	public void onCheckExitUI(Activity currentActivyty){
		// isExitShow stays true from showExit until Cancel or the next onResume after init.
		if(isExitShow){
			currentActivyty.finish();
		}
	}
	
	public void onStart(){
		Log.d(TAG, "onStart");
		Whale.onStart(mActivity);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(TAG, "onActivityResult");
		Whale.onActivityResult(mActivity, requestCode, resultCode, data);
	}
	
	public void showExit(){
		Log.d(TAG, "showExit");
		
		// Set before the prompt opens; a cancel clears it, while a confirm ends the process.
		isExitShow = true;
		Log.d(TAG, "isExitShow = true");
		
		Whale.showExit(mActivity, new Whale.ExitCallback() {
			@Override
			public void onExitConfirmed() {
				// Confirm ends the whole process through Utils.exitAppProcess, so isExitShow is
				// not reset on this path.
				Utils.exitAppProcess(mActivity);
			}
			
			@Override
			public void onExitCanceled() {
				Log.d(TAG, "exit cancelled");
				isExitShow = false;
			}
		});
	}
	
	public void sendUnityMessage(String methodName,String param){
		Log.d(TAG, "sendUnityMessage methodName=" + methodName + " param = " + param);
		UnityPlayer.UnitySendMessage("SkynetSDKController", methodName, param);
	}
	
	public void getProductList() {
		// The conditions are checked in order, so isNetworkConnected, which needs mActivity, is
		// reached only after init; if any check fails, nothing is sent to Unity.
		Log.d(TAG, "getProductList");
		// 110: SDK extension function that returns the product list
		if(mInitialized && isNetworkConnected() && Extend.isFunctionSupported(FuncType.Get_Product_List))
		Extend.callFunction(mActivity, FuncType.Get_Product_List, new Whale.WhaleCallBack() {
			@Override
			public void onSucceeded(String result) {
				try {
					// A result that is not a JSON array, or an entry missing id, price, currencyId
					// or name, throws JSONException; the catch drops the whole list, sends nothing
					// and leaves mIsFirstGetProductList true.
					JSONArray srcArray = new JSONArray(result);
					int arrayLength  = srcArray.length();
					JSONArray returnArray = new JSONArray();
					for(int i = 0; i < arrayLength; i++){
						JSONObject src = srcArray.getJSONObject(i);
						JSONObject dst = new JSONObject();
						// For example {"id":"p1","price":0.99,"currencyId":"USD","name":"Gems"}
						// becomes
						// {"productId":"p1","price":0.99,"priceDesc":"type","priceCurrencyCode":"USD","title":"Gems","description":"Gems"}.
						dst.put("productId", src.getString("id"));
						dst.put("price", src.getDouble("price"));
						dst.put("priceDesc", "type");
						dst.put("priceCurrencyCode", src.getString("currencyId"));
						dst.put("title", src.getString("name"));
						dst.put("description", src.getString("name"));
						returnArray.put(dst);
					}
					
					Log.d(TAG, "OnProductList " + returnArray.toString());
					sendUnityMessage("OnProductList",returnArray.toString());
					
				    // The flag is cleared after queryPayment is called, so later list refreshes do
				    // not query payments again.
				    if(mIsFirstGetProductList) {
				    	queryPayment();
				    	mIsFirstGetProductList = false;
				    }
				    
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(int code, String err) {
				Log.d(TAG, "Get_Product_List error code:"+code+" error:"+err);
			}
		});
	}
	
	public void purchaseProduct(String productId) {
		Log.d(TAG, "purchaseProduct " + productId);
		// Before init, the call returns without contacting Whale or notifying Unity.
		if(mInitialized){
			Whale.channelPay(mActivity, productId, new PayResultListener() {
				@Override
				public void onPayNotify(PayResult result) {
					Log.d(TAG, "purchase result = " + result.code);
					// Code 0 is success; -2 and -3 select the cancel and network messages, and any
					// other code gets the generic failure text. Both outcomes send
					// result.productId to Unity.
					if(result.code == 0){
						String tip = "Purchase succeeded";
						showTips(tip);
						Log.d(TAG, tip);
						sendUnityMessage("OnPurchaseProductSuccess",result.productId);
					}else{
						String errorMsg = "Purchase failed";
						if (result.code == -2) {
							errorMsg = "Purchase canceled";
						} else if(result.code == -3){
							errorMsg = "Please check the network status and try again";
						}

						showTips(errorMsg);
						Log.d(TAG, errorMsg);
						sendUnityMessage("OnPurchaseProductFailure",result.productId);
					}
				}
			});
		}
	}
	
	public void queryPayment(){
		Log.d(TAG, "queryPayment");
		// 111: SDK extension function that restores unfinished purchases
		if(mInitialized && Extend.isFunctionSupported(FuncType.Query_Payment)){
			// Unlike getProductList, no network check is made before this call.
			Extend.callFunction(mActivity, FuncType.Query_Payment, new Whale.WhaleCallBack() {
				@Override
				public void onSucceeded(String result) {
					Log.d(TAG, "Replacement props succeed");
					showTips("Replacement props succeed");
					// The raw result string is passed to Unity without parsing.
					sendUnityMessage("OnCheckPurchaseResultSuccess",result);
				}
				
				@Override
				public void onFailed(int code, String err) {
					Log.d(TAG, "Replacement props failed code:"+code+" error:"+err);
				}
			});
		}
	}
	
	public void openCDKeyView(){
		Log.d(TAG, "openCDKeyView");
		Whale.showRedeemView(mActivity, new Whale.WhaleCallBack() {
			@Override
			public void onSucceeded(String result) {
				Log.d(TAG, "openCDKeyView successed, productIdentifier = " + result);
				sendUnityMessage("OnRedeemSuccess",result);
			}
			
			@Override
			public void onFailed(int code, String err) {
				Log.d(TAG, "onRedeemFail: code = " + code + " error = " + err);
				// On failure Unity gets the error text, not the code.
				sendUnityMessage("OnRedeemFail",err);
				
			}
		});
		
	}
	
	//判断是否有网络连接
	public boolean isNetworkConnected() {
	    ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(mActivity.getApplicationContext().CONNECTIVITY_SERVICE);
	    NetworkInfo info = manager.getActiveNetworkInfo();
	    // No active network counts as disconnected; a network still connecting counts as
	    // connected.
	    return (info != null) && (info.isConnectedOrConnecting());
	}
	
	public String getChannelNumber() {
		Log.d(TAG, "getChannelNumber");
		// Returns whatever Extend.getChannelId yields for the stored activity.
		String channelNumber = Extend.getChannelId(mActivity);
        Log.d(TAG, "channelNumber:"+channelNumber);
        return channelNumber;
	}
	
	public String getVersionName(){
		Log.d(TAG, "getVersionName");
		String version = "";
		// Any exception during the lookup, including a missing package, yields the empty string.
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = mActivity.getPackageManager();
			// getPackageName()是当前应用的包名，0表示不请求额外信息
			PackageInfo packInfo = packageManager.getPackageInfo(mActivity.getPackageName(),0);
			Log.d(TAG, "versionName:"+packInfo.versionName);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "";
		}
		return version;
	}
	
	public void showTips(String tips){
		// Utils.showTip posts the toast to the UI thread, so SDK callbacks can call this from any
		// thread.
		Utils.showTip(mActivity, tips);
	}
	
}
