package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Posts the unsign result to the main thread, where Ixlavik$32$1$1 delivers it.
 */
class Ixlavik$32$1 implements PluginResultHandler {

	Ixlavik$32$1(Ixlavik$32 task) {
		this.this$0 = task;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		Ixlavik.sMainHandler.post(new Ixlavik$32$1$1(this, result));
	}

	final Ixlavik$32 this$0;
}
