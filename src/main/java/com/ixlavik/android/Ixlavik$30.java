package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Third-party payment agreement sign; the answer carries the ack number to verify.
 * OK goes to onSuccess, anything else to onFail, with the result message, on the main thread.
 */
final class Ixlavik$30 implements Runnable {

	Ixlavik$30(Ixlavik.PaymentListener cb, int methodId, String phone, String alipay_login_id) {
		this.val$cb = cb;
		this.val$methodId = methodId;
		this.val$phone = phone;
		this.val$alipay_login_id = alipay_login_id;
	}

	@Override
	public final void run() {
		((PaymentFrameworkInterface) PluginManager.getInstance((Context) null).getPlugin("payment"))
				.thirdPayAgreementSign(val$methodId, val$phone, val$alipay_login_id, new PluginResultHandler() {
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
	final String val$phone;
	final String val$alipay_login_id;
}
