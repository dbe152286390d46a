// Stand-in for B4A's keywords (stubs/): DateTime.
package anywheresoftware.b4a.keywords;

public class DateTime {
	public static long getNow() {
		return System.currentTimeMillis();
	}
}
