package lib;

/**
 * Debug printing, switched on by the applet's debug parameter.
 */
public class Debug {

	/**
	 * It is public and static, so any class can switch printing on or off.
	 */
	public static boolean DEBUG = false;

	public static void println(String str) {
		if (DEBUG)
			System.out.println(str);
	}
}
