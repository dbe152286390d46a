// Stand-in for B4A's Activity type (stubs/): layouts, menu items and closing.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String eventName) {
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String eventName) {
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		// The name is looked up as an Android layout resource, not as the .bal file that B4A's
		// LoadLayout opens.
		LayoutBuilder.loadLayout(ba, ba.context.getResources().getIdentifier(layoutFile, "layout", ba.context.getPackageName()), layoutFile, getObject(), ba.activity,
				getObject().getWidth(), getObject().getHeight());
	}

	public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToActionBar) {
		((B4AActivity) getObject().getContext()).addMenuItem(new B4AMenuItem(title.toString(), bitmap == null ? null : new BitmapDrawable(getObject().getResources(), bitmap), eventName, addToActionBar));
	}

	public void Finish() {
		((android.app.Activity) getObject().getContext()).finish();
	}
}
