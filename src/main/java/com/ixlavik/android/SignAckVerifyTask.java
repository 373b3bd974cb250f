package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Verifies the ack number of a third-party agreement sign.
 * OK goes to onSuccess, anything else to onFail, with the result message, on the main thread.
 */
final class SignAckVerifyTask implements Runnable {

	SignAckVerifyTask(Ixlavik.PaymentListener cb, int methodId, String ack_no) {
		this.cb = cb;
		this.methodId = methodId;
		this.ack_no = ack_no;
	}

	/**
	 * cb is called without a null check, so callers must pass a listener. In PaymentPlugin the ack
	 * request runs on the calling thread, so run() blocks until the server replies.
	 */
	@Override
	public final void run() {
		((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment"))
				.thirdPaySignAckVerify(methodId, ack_no, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(final PluginResult result) {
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
	final String ack_no;
}
