/*
 * Checks under Robolectric that a new process launches the main activity with its panic list view
 * and a "Permissions Ok." toast, that each of its two lists holds only a single add-new prompt
 * row, and that one added widget shows its title while database._widgetcount reads 1.
 */
package com.torbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void newProcess() throws Exception {
		Host.newProcess();
	}

	@Test
	public void mainOpensWithLayoutAndListsAndTheWidgetShowsItsText() {
		main m = Host.launch();
		assertNotNull(m.findViewById(R.id.lstpaniclist));
		assertEquals("Permissions Ok.", ShadowToast.getTextOfLatestToast());
		assertEquals("add new|Tap to add an e-mail address.|-99\n", Host.rows(m._lstlocationrequestlist.getObject()));
		assertEquals("add new|Tap to add a mobile number.|-99\n", Host.rows(m._lstpaniclist.getObject()));
		int id = Host.addWidget();
		assertEquals("Location Tracker.", Host.widgetText(id, "lblOutput"));
		assertEquals(1, database._widgetcount);
	}
}
