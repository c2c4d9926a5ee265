// Stand-in for the start-up SDK's hook (my.startup.sdk): nothing runs at start-up here.
package my.startup.sdk;

public class StartupHook {
	public static void run() {
	}
}
