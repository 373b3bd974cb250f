package com.ixlavik.android;

import com.s1.lib.plugin.PluginResult;
import com.calbedex.v2.utils.LogUtil;

/**
 * Delivers the unsign result from AgreementUnsignTask to the caller's PaymentListener. Only
 * Status.OK counts as success; every other status goes to onFail with the result message.
 */
class UnsignResultDelivery implements Runnable {

	UnsignResultDelivery(UnsignResultHandler handler, PluginResult result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		// The whole PluginResult is kept, so status and message are read here on the main thread.
		// The paired log lines show whether each callback returned.
		if (this.result.getStatus() == PluginResult.Status.OK) {
			LogUtil.i("alipayfast", "unsign---onSuccess-----1");
			handler.task.cb.onSuccess(this.result.getMessage());
			LogUtil.i("alipayfast", "unsign----onSuccess----2");
		} else {
			LogUtil.i("alipayfast", "unsign----onFail----1");
			handler.task.cb.onFail(this.result.getMessage());
			LogUtil.i("alipayfast", "unsign----onFail----2");
		}
	}

	final UnsignResultHandler handler;
	final PluginResult result;
}
