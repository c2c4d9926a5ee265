/*
 * Thread-safe connection pool that makes sure an idle-connection reaper is running whenever a
 * connection is requested.
 */
package com.baidu.oauth;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

class PooledConnManager extends ThreadSafeClientConnManager {
	public PooledConnManager(HttpParams params, SchemeRegistry schemeRegistry) {
		super(params,schemeRegistry);
	}

	@Override
	public ClientConnectionRequest requestConnection(HttpRoute route, Object state) {
		// Starts a reaper if none is live: connections idle for 25 seconds are closed, checked
		// every 30 seconds.
		IdleConnectionReaper.start(this, 25, 30);
		return super.requestConnection(route, state);
	}
}
