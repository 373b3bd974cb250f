package com.ixlavik.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;

final class Ixlavik$23 implements Runnable {

	/**
	 * The redeem code is passed to getRedeemResult after the result handler, following that
	 * method's argument order.
	 */
	Ixlavik$23(Ixlavik.RedeemListener listener, Activity act,
			String redeemCode) {
		this.val$listener = listener;
		this.val$activity = act;
		this.val$redeemCode = redeemCode;
	}

	@Override
	public final void run() {

		// The handler gets this task so it can reach the listener captured here.
		PluginResultHandler resultHandler = new Ixlavik$23$1(this);
		((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).getRedeemResult(
				val$activity, resultHandler, val$redeemCode);
	}

	final Ixlavik.RedeemListener val$listener;
	final Activity val$activity;
	final String val$redeemCode;
}
