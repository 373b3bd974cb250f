/*
 * Forwards an Application's create and attach-base-context steps to Whale, passing the application
 * it is given.
 */
package com.fendedex.hwsdk;

import android.app.Application;

import com.ixlavik.single.pack.Whale;

public class SkyNetApplication {
	public void onCreate(Application application) {
		Whale.onAppCreate(application);
	}

	public void attachBaseContext(Application application) {
		Whale.onAppAttachBaseContext(application);
	}
}
