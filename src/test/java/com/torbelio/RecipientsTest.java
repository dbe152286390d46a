/*
 * Drives the setup screen's two recipient lists with taps and scripted dialog answers, then checks
 * both the database table and the list rows. A fake contacts provider is registered under the
 * com.android.contacts authority before launch, so contactsutils reads fixed contacts. Host.answer
 * queues the buttons, item indices or typed strings for the dialogs in turn; tap queues them
 * before tapping so they reach each dialog as it opens. shows compares a table's rows with the
 * list rows that follow the add-new row.
 */
package com.torbelio;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recipients added, refused and deleted from the screen. */
@RunWith(RobolectricTestRunner.class)
public class RecipientsTest {
	/** Android's contacts: Abe hidden; Ann with a home and a mobile number and two addresses; Bob with a work number */
	public static class Contacts extends ContentProvider {
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		public boolean onCreate() {
			// Table names equal the last path segment of each content URI the app queries
			// (contacts, phones, emails), which lets query route by it. The data2 codes 1, 2 and 3
			// are Android's home, mobile and work phone types.
			for (String s : ("CREATE TABLE contacts(_id INTEGER, display_name, in_visible_group);CREATE TABLE phones(contact_id INTEGER, data1, data2);"
					+ "CREATE TABLE emails(contact_id INTEGER, data1, data2);INSERT INTO contacts VALUES(1,'Ann',1),(2,'Bob',1),(3,'Abe',0);"
					+ "INSERT INTO phones VALUES(1,'020 7946 0000',1),(1,'+44 (7700) 900-123',2),(2,'01632 960000',3);"
					+ "INSERT INTO emails VALUES(1,'ann@x.org',1),(1,'ann@work.org',2)").split(";"))
				db.execSQL(s);
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Projection, selection, arguments and sort order go straight to SQLite, so the column
			// names and placeholders the app uses must exist in these tables.
			return db.query(u.getLastPathSegment(), p, s, a, null, null, o);
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	ListView mails, phones;

	@Before
	public void newProcess() throws Exception {
		Host.newProcess();
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		main m = Host.launch();
		mails = m._lstlocationrequestlist.getObject();
		phones = m._lstpaniclist.getObject();
	}

	/** taps (or long taps) the row, the dialogs answered in turn (Host.answer) */
	static void tap(ListView l, int pos, boolean longTap, Object... answers) {
		Host.answer(answers);
		// A long tap calls the listener directly, with both position and id set to pos.
		if (longTap)
			l.getOnItemLongClickListener().onItemLongClick(l, null, pos, pos);
		else
			l.performItemClick(null, pos, pos);
		// Idling 100 ms lets the posted events and queued answers run before the caller checks
		// anything.
		Host.idle(100);
	}

	static void add(ListView l, Object... answers) {
		tap(l, 0, false, answers);
	}

	/** the table's rows and the list's rows after "add new" are these (recipient|comment|id) */
	static void shows(ListView l, String table, String rows) {
		StringBuilder sb = new StringBuilder();
		try (Cursor c = ((SQLiteDatabase) database._sqldatabase.getObject()).rawQuery("SELECT * FROM " + table, null)) {
			while (c.moveToNext())
				sb.append(c.getString(1)).append('|').append(c.getString(2)).append('|').append(c.getString(0)).append('\n');
		}
		assertEquals(rows, sb.toString());
		String list = Host.rows(l);
		assertEquals(rows, list.substring(list.indexOf('\n') + 1));
	}

	@Test
	public void typedAddressIsAddedWithItsCommentQuoteReplacedAndEmptyIgnored() {
		add(mails, BUTTON_NEGATIVE, "", BUTTON_POSITIVE);
		shows(mails, "LocationList", "");
		add(mails, BUTTON_NEGATIVE, " a@b.c ", "it's");
		shows(mails, "LocationList", "a@b.c|it`s|1\n");
	}

	@Test
	public void mobileFromContactIsTheDigitsOfAMobileNumberOnly() {
		add(phones, BUTTON_NEUTRAL);
		// Abe is hidden, so the contacts listed by name put Bob at index 1. His only number is a
		// work number, so no mobile is offered and nothing is added.
		add(phones, BUTTON_POSITIVE, BUTTON_POSITIVE, 1, 0, BUTTON_POSITIVE);
		assertEquals("No Mobile Numbers For This Contact.", ShadowToast.getTextOfLatestToast());
		shows(phones, "PanicList", "");
		add(phones, BUTTON_POSITIVE, BUTTON_POSITIVE, 0, 0, BUTTON_POSITIVE);
		// Only Ann's mobile is kept, reduced to its digits: "+44 (7700) 900-123" becomes
		// 447700900123, with her name as the comment.
		shows(phones, "PanicList", "447700900123|Ann|1\n");
	}

	@Test
	public void secondRecipientIsAddedOnlyOnceTheProductIsOwned() {
		add(mails, BUTTON_POSITIVE, 0, 1, BUTTON_POSITIVE);
		add(phones, BUTTON_POSITIVE, BUTTON_NEGATIVE, "07701", BUTTON_POSITIVE);
		// unpaid: billing asks for the payment, no dialog opens and nothing is added
		add(mails, BUTTON_NEGATIVE, "b@c.d", BUTTON_POSITIVE);
		add(phones, BUTTON_POSITIVE, BUTTON_NEGATIVE, "07702", BUTTON_POSITIVE);
		shows(mails, "LocationList", "ann@work.org|Ann|1\n");
		shows(phones, "PanicList", "07701||1\n");
		// Once the product is marked owned, the same answers add each second recipient with ID 2.
		main._billingmanager.MarkOwned(main._productid);
		add(mails, BUTTON_NEGATIVE, "b@c.d", BUTTON_POSITIVE);
		add(phones, BUTTON_POSITIVE, BUTTON_NEGATIVE, "07702", BUTTON_POSITIVE);
		shows(mails, "LocationList", "ann@work.org|Ann|1\nb@c.d||2\n");
		shows(phones, "PanicList", "07701||1\n07702||2\n");
	}

	@Test
	public void duplicateInEitherListIsRefusedWithItsMessage() {
		add(phones, BUTTON_POSITIVE, BUTTON_NEGATIVE, "07701", BUTTON_POSITIVE);
		// The number already in PanicList is refused in the e-mail list too, because the check
		// spans both tables; the extra positive answer closes the refusal message.
		add(mails, BUTTON_NEGATIVE, "07701", BUTTON_POSITIVE, BUTTON_POSITIVE);
		assertEquals("The email address entered already exists in the list and cannot be added again.", message());
		// The product is owned before the second phone is tried, so that recipient is refused as a
		// duplicate and not for payment.
		main._billingmanager.MarkOwned(main._productid);
		add(phones, BUTTON_POSITIVE, BUTTON_NEGATIVE, "07701", BUTTON_POSITIVE, BUTTON_POSITIVE);
		assertEquals("The Mobile Phone Number entered already exists in the list and cannot be added again.", message());
		shows(mails, "LocationList", "");
		shows(phones, "PanicList", "07701||1\n");
	}

	static String message() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void longTapDeletesARecipientOnlyWhenConfirmed() {
		add(mails, BUTTON_NEGATIVE, "a@b.c", BUTTON_POSITIVE);
		add(phones, BUTTON_POSITIVE, BUTTON_NEGATIVE, "07701", BUTTON_POSITIVE);
		// A long tap on the add-new row at position 0 must open no dialog, so the count of shown
		// dialogs has to stay the same.
		int shown = ShadowDialog.getShownDialogs().size();
		tap(mails, 0, true, BUTTON_POSITIVE);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		// The neutral answer keeps the row; the positive answer that follows deletes it and shows
		// a toast.
		tap(mails, 1, true, BUTTON_NEUTRAL);
		shows(mails, "LocationList", "a@b.c||1\n");
		tap(mails, 1, true, BUTTON_POSITIVE);
		assertEquals("Email Address Deleted", ShadowToast.getTextOfLatestToast());
		shows(mails, "LocationList", "");
		tap(phones, 1, true, BUTTON_POSITIVE);
		assertEquals("Mobile Phone Number Deleted", ShadowToast.getTextOfLatestToast());
		shows(phones, "PanicList", "");
	}
}
