/*
 * Asks the payment plugin to cancel the agreement for methodId, handing this task itself to
 * UnsignResultHandler so the answer can reach cb.
 */
package com.ixlavik.android;


import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Third-party payment agreement unsign; UnsignResultHandler hands the result on.
 */
final class AgreementUnsignTask implements Runnable {

	AgreementUnsignTask(Ixlavik.PaymentListener cb, int methodId) {
		this.cb = cb;
		this.methodId = methodId;
	}

	@Override
	public final void run() {
		((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment"))
				.thirdPayAgreementUnsign(methodId, new UnsignResultHandler(this));
	}

	final Ixlavik.PaymentListener cb;
	final int methodId;
}
