package com.ixlavik.android;

import android.content.Context;

import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.PluginManager;

/**
 * Third-party payment agreement unsign; Ixlavik$32$1 hands the result on.
 */
final class Ixlavik$32 implements Runnable {

	Ixlavik$32(Ixlavik.PaymentListener cb, int methodId) {
		this.val$cb = cb;
		this.val$methodId = methodId;
	}

	@Override
	public final void run() {
		((PaymentFrameworkInterface) PluginManager.getInstance((Context) null).getPlugin("payment"))
				.thirdPayAgreementUnsign(val$methodId, new Ixlavik$32$1(this));
	}

	final Ixlavik.PaymentListener val$cb;
	final int val$methodId;
}
