package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Third-party payment agreement query.
 * OK goes to onSuccess, anything else to onFail, with the result message, on the main thread.
 */
final class Ixlavik$29 implements Runnable {

	Ixlavik$29(Ixlavik.PaymentListener cb, int methodId) {
		this.val$cb = cb;
		this.val$methodId = methodId;
	}

	@Override
	public final void run() {
		((PaymentFrameworkInterface) PluginManager.getInstance((Context) null).getPlugin("payment"))
				.thirdPayAgreementQuery(val$methodId, new PluginResultHandler() {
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
}
