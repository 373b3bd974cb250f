package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Redeem result handler of RedeemCodeTask: OK goes to onRedeemSucceed, anything else to
 * onRedeemFail, with the plugin's message, on the main thread.
 */
class RedeemCodeResultHandler implements PluginResultHandler {

	RedeemCodeResultHandler(RedeemCodeTask task) {
		this.task = task;
	}

	@Override
	public void onHandlePluginResult(final PluginResult result) {
		// A null listener drops the result without posting. The result object is read later on the
		// main thread, not captured here.
		if (task.listener != null) {
			Ixlavik.sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result.getStatus() == PluginResult.Status.OK) {
						task.listener.onRedeemSucceed(result.getMessage());
					} else {
						task.listener.onRedeemFail(result.getMessage());
					}
				}
			});
		}
	}

	final RedeemCodeTask task;
}
