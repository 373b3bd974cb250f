/*
 * Broadcast receiver that restarts login when the network reports CONNECTED while the plugin is
 * neither logging in nor authorized.
 */
package com.dorribex.android.noui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class NetworkStateReceiver extends BroadcastReceiver
{
	final UserLoginPlugin plugin;

	NetworkStateReceiver(UserLoginPlugin plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// The broadcast must carry a NetworkInfo under the "networkInfo" extra, since its state is
		// read directly.
		NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
		if ((!this.plugin.loginInProgress) && (networkInfo.getState() == NetworkInfo.State.CONNECTED) && (!this.plugin.authorized))
			this.plugin.resetLogin();
		// The flag is cleared after the check on every broadcast, so a login in progress
		// suppresses the reset for this one broadcast only.
		this.plugin.loginInProgress = false;
	}
}
