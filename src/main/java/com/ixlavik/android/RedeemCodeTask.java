/*
 * Sends a redeem code to the payment plugin's getRedeemResult. The RedeemCodeResultHandler is
 * bound to this task, and it later reads listener from the task to report the outcome.
 */
package com.ixlavik.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;

final class RedeemCodeTask implements Runnable {

	RedeemCodeTask(Ixlavik.RedeemListener listener, Activity act,
			String redeemCode) {
		this.listener = listener;
		this.activity = act;
		this.redeemCode = redeemCode;
	}

	@Override
	public final void run() {

		// In PaymentPlugin the activity is not used for a code redeem, and the request goes out
		// with null role and server.
		PluginResultHandler resultHandler = new RedeemCodeResultHandler(this);
		((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment")).getRedeemResult(
				activity, resultHandler, redeemCode);
	}

	final Ixlavik.RedeemListener listener;
	final Activity activity;
	final String redeemCode;
}
