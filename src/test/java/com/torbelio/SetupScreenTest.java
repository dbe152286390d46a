/*
 * Checks the setup screen from a user's side under Robolectric. It covers permission handling at
 * launch, lists loaded from a prepared WMKA.db, message fields saved on losing focus, the SMS
 * length warning, and the options menu's Help, Done and Setup items. It also checks text size and
 * panel placement on two screen configurations. Each test starts from Host.newProcess. menu fills
 * a fresh RoboMenu from main, clicks the item with the given title, then queues the dialog answers
 * and runs the main looper.
 */
package com.torbelio;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The setup screen as a user uses it. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreenTest {
	/**
	 * ACCOUNT and DETAILS are the titles of the two dialogs Setup opens, as Host.asked records
	 * them.
	 */
	static final String CONTACTS = "android.permission.READ_CONTACTS", ACCOUNT = "Email Account To Use?", DETAILS = "Add Your Email Account Details";
	Application app;
	@Before
	public void newProcess() throws Exception {
		app = Host.newProcess();
	}

	/** taps the options menu item of this title; its dialogs get these buttons */
	void menu(main m, String title, Object... answers) {
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (title.equals(menu.getItem(i).getTitle().toString()))
				((RoboMenuItem) menu.getItem(i)).click();
		// The answers are queued after the click. Host.answer posts twice before answering, so the
		// answers still reach the dialogs the click opened.
		Host.answer(answers);
		Host.idle(0);
	}

	File file(String name) {
		return new File(app.getExternalFilesDir(null), name);
	}

	@Test
	public void grantedChainSaysOkAndFillsTheListsFromWmkaDb() throws Exception {
		// The app's wmka.db asset is copied into the external files folder as WMKA.db, and one row
		// is added to each list before launch.
		Files.copy(app.getAssets().open("wmka.db"), file("WMKA.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file("WMKA.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO LocationList (Address, Comment) VALUES ('ann@mail.test', 'Ann')");
		db.execSQL("INSERT INTO PanicList (MobileNo, Comment) VALUES ('0712345678', 'Bob')");
		db.close();
		main m = Host.launch();
		assertEquals("Permissions Ok.", ShadowToast.getTextOfLatestToast());
		// Each list shows the add-new row first, then the inserted row with ID 1.
		assertEquals("add new|Tap to add an e-mail address.|-99\nann@mail.test|Ann|1\n", Host.rows(m._lstlocationrequestlist.getObject()));
		assertEquals("add new|Tap to add a mobile number.|-99\n0712345678|Bob|1\n", Host.rows(m._lstpaniclist.getObject()));
	}

	@Test
	public void deniedPermissionStopsTheChainAndTheScreenWaits() {
		// Every permission except READ_CONTACTS is granted, so the app asks for that one alone.
		for (String p : Host.PERMISSIONS)
			if (!p.equals(CONTACTS))
				shadowOf(app).grantPermissions(p);
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		Host.idle(500);
		main m = c.get();
		assertArrayEquals(new String[] {CONTACTS}, shadowOf(m).getLastRequestedPermission().requestedPermissions);
		// Android's permission dialog pauses the screen; the answer comes before it resumes
		ShadowToast.reset();
		c.pause();
		m.onRequestPermissionsResult(1, new String[] {CONTACTS}, new int[] {PackageManager.PERMISSION_DENIED});
		c.resume();
		Host.idle(500);
		assertEquals("Unable to verify permissions, Please wait...", ShadowToast.getTextOfLatestToast());
		// With the permission denied, neither list is filled, not even with the add-new row.
		assertEquals("", Host.rows(m._lstlocationrequestlist.getObject()) + Host.rows(m._lstpaniclist.getObject()));
	}

	@Test
	public void messagesSavedOnLeavingTheFieldComeBackWhenReopened() {
		ActivityController<main> c = Host.open();
		EditText location = c.get()._txtlocationrequestmessage.getObject(), panic = c.get()._txtpanicmessage.getObject();
		// Focus moves from one field to the other and back, so each field loses focus after its
		// text is set.
		assertTrue(location.requestFocus());
		location.setText("Where are you?");
		panic.requestFocus();
		panic.setText("Help me");
		location.requestFocus();
		// The activity is destroyed and opened again in the same process, so the texts can only
		// come from what was saved.
		c.pause().stop().destroy();
		main m = Host.open().get();
		assertEquals("Where are you?", m._txtlocationrequestmessage.getText());
		assertEquals("Help me", m._txtpanicmessage.getText());
	}

	@Test
	public void panicMessageOf59CharactersWarnsOfTheSmsLength() {
		EditText panic = Host.launch()._txtpanicmessage.getObject();
		Host.answer(BUTTON_POSITIVE);
		// At 58 characters no dialog is answered; appending a 59th opens the SMS warning, the
		// single title recorded.
		panic.setText("x".repeat(58));
		Host.idle(0);
		assertEquals(List.of(), Host.asked);
		Host.answer(BUTTON_POSITIVE);
		panic.append("x");
		assertEquals(List.of("SMS Phone Message Characters"), Host.asked);
	}

	@Test
	public void helpShowsThePageAndOkHidesIt() throws Exception {
		main m = Host.launch();
		View info = m.findViewById(R.id.paninfo);
		assertEquals(View.GONE, info.getVisibility());
		menu(m, "Help");
		assertEquals(View.VISIBLE, info.getVisibility());
		// The page shown is help.html's exact contents, passed as data to loadDataWithBaseURL.
		assertEquals(new String(app.getAssets().open("help.html").readAllBytes(), "UTF-8"), shadowOf(m._webview1.getObject()).getLastLoadDataWithBaseURL().data);
		m.findViewById(R.id.cmdok).performClick();
		assertEquals(View.GONE, info.getVisibility());
	}

	@Test
	public void doneRemindsOfTheWidgetOnlyWhenNoneRunsAndCloses() {
		ActivityController<main> c = Host.open();
		menu(c.get(), "Done", BUTTON_POSITIVE);
		// With no widget running, Done shows the welcome reminder before finishing. After the
		// widget is added, _widgetcount is 1 and Done finishes without asking again.
		assertEquals(List.of("Welcome to WMKA Location Tracker..."), Host.asked);
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		Host.addWidget();
		assertEquals(1, database._widgetcount);
		main m = Host.open().get();
		menu(m, "Done", BUTTON_POSITIVE);
		assertEquals(1, Host.asked.size());
		assertTrue(m.isFinishing());
	}

	@Test
	public void setupAsksWhichAccountAndWritesOrDeletesEMailTxt() {
		main m = Host.launch();
		// The two dialogs share button values: the account choice's own account is positive and
		// WMKA is neutral, while the details dialog's OK is positive and cancel is neutral.
		int own = BUTTON_POSITIVE, wmka = BUTTON_NEUTRAL, cancel = BUTTON_NEUTRAL, ok = BUTTON_POSITIVE;
		menu(m, "Setup", own, own);
		assertTrue(file("eMail.txt").exists());
		menu(m, "Setup", wmka);
		assertFalse(file("eMail.txt").exists());
		menu(m, "Setup", own, own);
		assertTrue(file("eMail.txt").exists());
		// Own account then cancel removes eMail.txt and shows the "Default Email Address Set"
		// dialog, which OK answers.
		menu(m, "Setup", own, cancel, ok);
		assertFalse(file("eMail.txt").exists());
		assertEquals(List.of(ACCOUNT, DETAILS, ACCOUNT, ACCOUNT, DETAILS, ACCOUNT, DETAILS, "Default Email Address Set"), Host.asked);
	}

	@Test
	public void smallScreenTakesThe320x480Variant() {
		variant(14);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
	public void landscapeXxhdpiScreenTakesThe1920x1080Variant() {
		variant(16);
	}

	/** label1 and label3 get the variant's text size; LS_general places panlocationrequest at 1% and 48% of the width */
	void variant(float sp) {
		main m = Host.launch();
		// The expected size is sp times scaledDensity; for example, 16 sp at xxhdpi is 16 × 3 = 48
		// px.
		float px = sp * app.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(px, ((TextView) m.findViewById(R.id.label1)).getTextSize(), 0.01);
		assertEquals(px, ((TextView) m.findViewById(R.id.label3)).getTextSize(), 0.01);
		int w = m.layout.getWidth();
		View pan = m.findViewById(R.id.panlocationrequest);
		// The panel's left edge is 1% of the layout width and its width is 49% minus 1%. For a
		// 1000 px layout, that gives left 10 and width 480.
		assertEquals((int) (0.01 * w), pan.getLeft());
		assertEquals((int) (0.49 * w - 0.01 * w), pan.getWidth());
	}
}
