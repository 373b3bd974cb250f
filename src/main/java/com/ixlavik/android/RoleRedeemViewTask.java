package com.ixlavik.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;

/**
 * Opens the redeem view for a role on a server. The typed code is sent with both, and the outcome
 * reaches listener on the main thread.
 */
final class RoleRedeemViewTask implements Runnable {

	/**
	 * Holds what the redeem view needs. The handler built in run() reads the listener back through
	 * this instance.
	 */
	RoleRedeemViewTask(Ixlavik.RedeemListener listener,Activity act,String role,
			String server) {
		this.listener = listener;
		this.activity = act;
		this.role= role;
		this.server = server;
	}

	@Override
	public final void run() {

		// The result handler keeps a reference to this task, so it can reach listener when the
		// result arrives.
		PluginResultHandler resultHandler = new RoleRedeemResultHandler(this);
		((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment"))
				.showRedeemView(activity,role,server,resultHandler);
	}

	final Ixlavik.RedeemListener listener;
	final Activity activity;
	final String role;
	final String server;
}
