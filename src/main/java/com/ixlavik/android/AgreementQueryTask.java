/*
 * Runs the payment plugin's agreement query for methodId with a handler that reposts the result to
 * Ixlavik.sMainHandler before calling the listener.
 */
package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Third-party payment agreement query.
 * OK goes to onSuccess, anything else to onFail, with the result message, on the main thread.
 */
final class AgreementQueryTask implements Runnable {

	AgreementQueryTask(Ixlavik.PaymentListener cb, int methodId) {
		this.cb = cb;
		this.methodId = methodId;
	}

	@Override
	public final void run() {
		((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment"))
				.thirdPayAgreementQuery(methodId, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(final PluginResult result) {
						// The post moves the listener call off whatever thread the payment plugin
						// answers on; cb is called without a null check, so a listener is
						// expected.
						Ixlavik.sMainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (result.getStatus() == PluginResult.Status.OK) {
									cb.onSuccess(result.getMessage());
								} else {
									cb.onFail(result.getMessage());
								}
							}
						});
					}
				});
	}

	final Ixlavik.PaymentListener cb;
	final int methodId;
}
