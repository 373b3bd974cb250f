package com.ixlavik.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;

final class Ixlavik$22 implements Runnable {

	/**
	 * Holds what the redeem view needs. The handler built in run() reads the listener back through
	 * this instance.
	 */
	Ixlavik$22(Ixlavik.RedeemListener listener,Activity act,String role,
			String server) {
		this.val$listener = listener;
		this.val$activity = act;
		this.val$role= role;
		this.val$server = server;
	}

	@Override
	public final void run() {

		// The result handler keeps a reference to this task, so it can reach val$listener when the
		// result arrives.
		PluginResultHandler resultHandler = new Ixlavik$22$1(this);
		((PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment"))
				.showRedeemView(val$activity,val$role,val$server,resultHandler);
	}

	final Ixlavik.RedeemListener val$listener;
	final Activity val$activity;
	final String val$role;
	final String val$server;
}
