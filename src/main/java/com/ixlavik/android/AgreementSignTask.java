package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Third-party payment agreement sign; the answer carries the ack number to verify.
 * OK goes to onSuccess, anything else to onFail, with the result message, on the main thread.
 */
final class AgreementSignTask implements Runnable {

	/**
	 * cb must not be null; both outcomes call it without a check. phone and alipay_login_id are
	 * passed on unchanged.
	 */
	AgreementSignTask(Ixlavik.PaymentListener cb, int methodId, String phone, String alipay_login_id) {
		this.cb = cb;
		this.methodId = methodId;
		this.phone = phone;
		this.alipay_login_id = alipay_login_id;
	}

	@Override
	public final void run() {
		((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment"))
				.thirdPayAgreementSign(methodId, phone, alipay_login_id, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(final PluginResult result) {
						// The answer is handed over only from the main handler, whichever thread
						// the plugin reports on.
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
	final String phone;
	final String alipay_login_id;
}
