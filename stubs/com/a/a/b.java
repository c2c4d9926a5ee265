// Stand-in for the VDisk SDK's authorize listener (outside code).
package com.a.a;

import android.os.Bundle;

public interface b {
	/** Done; the values hold the token under "oauth2_token". */
	void a(Bundle values);

	void a(com.a.b.a.c error);

	/** Cancelled. */
	void a();
}
