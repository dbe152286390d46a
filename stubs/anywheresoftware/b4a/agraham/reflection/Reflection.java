// Stand-in for the Reflection library (stubs/): calls a method of Target by name.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
	public Object Target;

	/** types are class names, or "java.lang.<primitive>" for a primitive */
	public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
		Class<?>[] classes = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++) {
			String t = types[i];
			classes[i] = t.equals("java.lang.float") ? float.class : t.equals("java.lang.int") ? int.class : Class.forName(t);
		}
		return Target.getClass().getMethod(method, classes).invoke(Target, args);
	}
}
