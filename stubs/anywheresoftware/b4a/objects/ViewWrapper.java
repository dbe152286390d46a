// Stand-in for B4A's View type (stubs/): position and size as BALayout's layout params, and the click event.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	/** raises <eventName>_click when the module has that sub */
	public void innerInitialize(final BA ba, final String eventName) {
		// Only Click is wired here; B4A's views also raise LongClick, which this stub never does.
		if (ba.subExists(eventName + "_click")) {
			getObject().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(v, eventName + "_click");
				}
			});
		}
	}

	private BALayout.LayoutParams lp() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		if (!(p instanceof BALayout.LayoutParams)) {
			p = new BALayout.LayoutParams(0, 0, p == null ? 0 : p.width, p == null ? 0 : p.height);
			getObject().setLayoutParams(p);
		}
		return (BALayout.LayoutParams) p;
	}

	private int size(int lpSize, int measured) {
		return lpSize >= 0 ? lpSize : measured;
	}

	public int getLeft() {
		return lp().left;
	}

	public void setLeft(int left) {
		lp().left = left;
		getObject().requestLayout();
	}

	public int getTop() {
		return lp().top;
	}

	public void setTop(int top) {
		lp().top = top;
		getObject().requestLayout();
	}

	public int getWidth() {
		return size(lp().width, getObject().getWidth());
	}

	public void setWidth(int width) {
		lp().width = width;
		getObject().requestLayout();
	}

	public int getHeight() {
		return size(lp().height, getObject().getHeight());
	}

	public void setHeight(int height) {
		lp().height = height;
		getObject().requestLayout();
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
