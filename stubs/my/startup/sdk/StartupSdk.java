// Stand-in for the start-up SDK (my.startup.sdk): a start-up service with nothing to set up here.
package my.startup.sdk;

import android.content.Context;

public class StartupSdk {
	public static void init(Context context) {
	}
}
