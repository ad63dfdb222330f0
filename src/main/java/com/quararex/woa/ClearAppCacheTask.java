/*
 * Runnable that calls ConfigUtil.clearCache with the context reached through its
 * ResetClickListener's owner.
 */
package com.quararex.woa;

final class ClearAppCacheTask implements Runnable {
	final ResetClickListener holder;

	ClearAppCacheTask(ResetClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		ConfigUtil.clearCache(holder.owner.context);
	}
}
