/*
 * Background thread that repeatedly closes expired and idle pooled connections, with at most one
 * live instance recorded in a static field guarded by the class lock. It stops itself once the
 * pool is empty, so a later start call launches a fresh thread.
 */
package com.baidu.oauth;

import java.util.concurrent.TimeUnit;

class IdleConnectionReaper extends Thread {
	private static IdleConnectionReaper instance = null;
	private final PooledConnManager connManager;
	private final int idleTimeout;
	private final int checkInterval;

	public IdleConnectionReaper(PooledConnManager connManager, int idleTimeout, int checkInterval) {
		this.connManager = connManager;
		this.idleTimeout = idleTimeout;
		this.checkInterval = checkInterval;
	}

	public static synchronized void start(PooledConnManager connManager, int idleTimeout, int checkInterval) {
		if (instance == null) {
			instance = new IdleConnectionReaper(connManager, idleTimeout, checkInterval);
			instance.start();
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				synchronized (this) {
					// checkInterval is in seconds; e.g. 30 waits 30000 ms between sweeps.
					wait(checkInterval * 1000);
				}
				connManager.closeExpiredConnections();
				connManager.closeIdleConnections(idleTimeout, TimeUnit.SECONDS);
				// Checked under the class lock, the same lock start holds, so start cannot see a
				// non-null instance that is about to exit.
				synchronized (IdleConnectionReaper.class) {
					if (connManager.getConnectionsInPool() == 0) {
						instance = null;
						return;
					}
				}
			}
		}
		catch (InterruptedException ex) {
			instance = null;
		}
	}
}
