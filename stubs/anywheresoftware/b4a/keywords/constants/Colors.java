// Stand-in for B4A's keywords (stubs/): colour constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int White = 0xFFFFFFFF;
	public static final int Red = 0xFFFF0000;
	public static final int Cyan = 0xFF00FFFF;
	public static final int Magenta = 0xFFFF00FF;
}
