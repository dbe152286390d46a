// Stand-in for B4A's keywords (stubs/): regular expressions.
package anywheresoftware.b4a.keywords;

public class Regex {
	public static String[] Split(String pattern, String text) {
		return text.split(pattern);
	}
}
