package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Verifies the ack number of a third-party agreement sign.
 * OK goes to onSuccess, anything else to onFail, with the result message, on the main thread.
 */
final class Ixlavik$31 implements Runnable {

	Ixlavik$31(Ixlavik.PaymentListener cb, int methodId, String ack_no) {
		this.val$cb = cb;
		this.val$methodId = methodId;
		this.val$ack_no = ack_no;
	}

	@Override
	public final void run() {
		((PaymentFrameworkInterface) PluginManager.getInstance((Context) null).getPlugin("payment"))
				.thirdPaySignAckVerify(val$methodId, val$ack_no, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(final PluginResult result) {
						Ixlavik.sMainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (result.getStatus() == PluginResult.Status.OK) {
									val$cb.onSuccess(result.getMessage());
								} else {
									val$cb.onFail(result.getMessage());
								}
							}
						});
					}
				});
	}

	final Ixlavik.PaymentListener val$cb;
	final int val$methodId;
	final String val$ack_no;
}
