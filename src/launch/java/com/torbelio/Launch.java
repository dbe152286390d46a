/*
 * Runs the app once under Robolectric and prints what a user would see: the setup screen's title,
 * the latest toast, the menu titles and both recipient lists, then the two labels of a widget
 * added afterwards.
 */
package com.torbelio;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the app in Robolectric, its host: a user's permissions, main launched, the widget added; prints what they show. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		// Resets the app's statics first, so main is launched as in a fresh process.
		Host.newProcess();
		main m = Host.launch();
		System.out.println("== Setup screen (layout frmmain): " + m.getTitle() + " ==");
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		for (anywheresoftware.b4a.B4AMenuItem item : m.menuItems)
			System.out.println("Menu: " + item.title);
		System.out.println("E-mail recipients:\n" + Host.rows((ListView) m.findViewById(R.id.lstlocationrequestlist)));
		System.out.println("Mobile numbers:\n" + Host.rows((ListView) m.findViewById(R.id.lstpaniclist)));
		int id = Host.addWidget();
		System.out.println("== Widget ==\n" + Host.widgetText(id, "lblOutput") + "\n" + Host.widgetText(id, "lblData"));
	}
}
