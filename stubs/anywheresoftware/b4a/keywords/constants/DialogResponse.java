// Stand-in for B4A's keywords (stubs/): the answers of a modal dialog, as Android numbers the buttons.
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
	public static final int POSITIVE = -1;
	public static final int NEGATIVE = -2;
	public static final int CANCEL = -3;
}
