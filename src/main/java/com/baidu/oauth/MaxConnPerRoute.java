/*
 * Caps every route at six pooled connections.
 */
package com.baidu.oauth;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

class MaxConnPerRoute implements ConnPerRoute {
	@Override
	public int getMaxForRoute(HttpRoute route) {
		return 6;
	}
}
