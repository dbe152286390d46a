// Stand-in for B4A's runtime (stubs/): the exception that LastException and Application_Error hand on.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Throwable> {
	public B4AException(Throwable t) {
		setObject(t);
	}

	public String getMessage() {
		return getObject().getMessage();
	}
}
