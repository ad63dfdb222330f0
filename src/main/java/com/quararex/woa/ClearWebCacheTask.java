/*
 * Runnable that calls ConfigUtil.clearCache with the context reached through its
 * ReconnectClickListener's owner.
 */
package com.quararex.woa;

final class ClearWebCacheTask implements Runnable {
	final ReconnectClickListener holder;

	ClearWebCacheTask(ReconnectClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		ConfigUtil.clearCache(holder.owner.context);
	}
}
