package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Redeem result handler of Ixlavik$22: OK goes to onRedeemSucceed, anything else to onRedeemFail,
 * with the plugin's message, on the main thread.
 */
class Ixlavik$22$1 implements PluginResultHandler {

	Ixlavik$22$1(Ixlavik$22 task) {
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

	final Ixlavik$22 this$0;
}
