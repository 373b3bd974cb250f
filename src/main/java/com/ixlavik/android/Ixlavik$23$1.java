package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Redeem result handler of Ixlavik$23: OK goes to onRedeemSucceed, anything else to onRedeemFail,
 * with the plugin's message, on the main thread.
 */
class Ixlavik$23$1 implements PluginResultHandler {

	Ixlavik$23$1(Ixlavik$23 task) {
		this.this$0 = task;
	}

	@Override
	public void onHandlePluginResult(final PluginResult result) {
		if (this$0.val$listener != null) {
			Ixlavik.sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result.getStatus() == PluginResult.Status.OK) {
						this$0.val$listener.onRedeemSucceed(result.getMessage());
					} else {
						this$0.val$listener.onRedeemFail(result.getMessage());
					}
				}
			});
		}
	}

	final Ixlavik$23 this$0;
}
