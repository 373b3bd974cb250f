package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Posts the unsign result to the main thread, where UnsignResultDelivery delivers it.
 */
class UnsignResultHandler implements PluginResultHandler {

	UnsignResultHandler(AgreementUnsignTask task) {
		this.task = task;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		// Posts even when the task has no listener. The delivery calls task.cb unchecked, so the
		// task needs one.
		Ixlavik.sMainHandler.post(new UnsignResultDelivery(this, result));
	}

	final AgreementUnsignTask task;
}
