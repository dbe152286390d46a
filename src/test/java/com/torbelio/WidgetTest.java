/*
 * Drives the app's home-screen widget under Robolectric against a local GreenMail SMTP server and
 * an SmsManager shadow that records every text in SMS. setUp starts the server on a free port,
 * puts its host and port in the b4a.smtp system properties, writes MailAccount.txt with the
 * server's login, launches the main activity, inserts two LocationList addresses and two PanicList
 * numbers, adds a widget and turns the GPS provider on. Each test then taps a widget button, feeds
 * a location with a chosen geocoder answer, runs the clock on with Host.idle and checks the widget
 * labels, Log.txt, the texts and the received mail. stopMail then stops the server and clears the
 * properties.
 */
package com.torbelio;

import static android.appwidget.AppWidgetManager.ACTION_APPWIDGET_DISABLED;
import static android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.SmsManager;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The widget's buttons and broadcasts, with two addresses and two numbers in WMKA.db. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Sms.class)
public class WidgetTest {
	/**
	 * lblData text of a widget with nothing pending, checked after the GPS-off tap and after the
	 * no-fix notice; the trailing space is part of the expected text.
	 */
	static final String HINT = "Tap the GREEN button for location Information, Tap the RED button to activate SOS Panic Alert. ";
	/**
	 * Both LocationList addresses, in the order setUp inserts them. GreenMail stores a mail once
	 * per recipient's mailbox, so one send to both shows in mails as two equal lines, whose
	 * recipients print exactly as this string.
	 */
	static final String TO = "ann@home.example, bob@work.example";
	/**
	 * Login of the GreenMail user and also the address the bug report in
	 * errorInSubMailsBugReportAndEndsProcess is sent to.
	 */
	static final String ACCOUNT = "tracker@mail.example";
	/**
	 * Static because the shadow, not the test instance, adds to it; setUp clears it so each test
	 * starts with no texts.
	 */
	static final List<String> SMS = new ArrayList<>();
	Application app;
	LocationManager lm;
	GreenMail mail;
	/**
	 * Widget id from Host.addWidget; tap and widget read this widget's views.
	 */
	int id;

	/** SmsManager's shadow keeps only the last text: this one keeps every "number: text" */
	@Implements(SmsManager.class)
	public static class Sms extends ShadowSmsManager {
		/** a new one: the default instance may come from an earlier test class of the sandbox, with the stock shadow */
		@Implementation
		protected static SmsManager getDefault() {
			// SmsManager's constructor is not public, so it is called through ReflectionHelpers
			// with both parameter types given.
			return ReflectionHelpers.callConstructor(SmsManager.class, ClassParameter.from(Context.class, null), ClassParameter.from(int.class, Integer.MAX_VALUE));
		}

		@Implementation
		protected void sendTextMessage(String to, String sc, String text, PendingIntent sent, PendingIntent delivered) {
			// Kept in sending order so tests compare the whole list, e.g. 0770001 before 0770002
			// as PanicList holds them.
			SMS.add(to + ": " + text);
		}
	}

	@Before
	public void setUp() throws Exception {
		// the server takes mail only on the login of the account's setting, MailAccount.txt in the internal folder
		mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(GreenMailConfiguration.aConfig().withUser(ACCOUNT, ACCOUNT, "s3cret"));
		mail.start();
		System.setProperty("b4a.smtp.host", "127.0.0.1");
		System.setProperty("b4a.smtp.port", String.valueOf(mail.getSmtp().getPort()));
		SMS.clear();
		// The fresh process's Application gives the files folder, so the account file can only be
		// written after this and is written before launch.
		app = Host.newProcess();
		Files.write(new File(app.getFilesDir(), "MailAccount.txt").toPath(), ("UserName=" + ACCOUNT + "\nPassword=s3cret\n").getBytes());
		Host.launch();
		// Rows are added after launch through the database the app opened; the texts later follow
		// this order.
		for (String a : TO.split(", "))
			database._sqldatabase.getObject().execSQL("INSERT INTO LocationList (Address, Comment) VALUES (?, ?)", new Object[] {a, "mail"});
		for (String n : new String[] {"0770001", "0770002"})
			database._sqldatabase.getObject().execSQL("INSERT INTO PanicList (MobileNo, Comment) VALUES (?, ?)", new Object[] {n, "sms"});
		id = Host.addWidget();
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With the provider on, a tap goes on to wait for a location; the GPS-off test turns it
		// off again before tapping.
		shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
	}

	@After
	public void stopMail() {
		// Stopped and cleared after each test, since setUp starts a new server on a new port.
		mail.stop();
		System.clearProperty("b4a.smtp.host");
		System.clearProperty("b4a.smtp.port");
	}

	void tap(int button) {
		// Clicks the view inside the RemoteViews the shadow holds for this id; Host.idle(0) and
		// Host.startServices then run before the test checks anything.
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(button).performClick();
		Host.idle(0);
		Host.startServices();
	}

	/** a fix at latitude, -0.1; the geocoder answers these addresses */
	void fix(double latitude, Address... found) {
		// The geocoder's answer is set before the location arrives, as the lookup runs on that
		// location; with no addresses given the answer is an empty list, as in
		// emptyGeocoderAnswerShowsCoordinatesAndSendsNothing.
		shadowOf(widgetservice.geocoder.getObject()).setFromLocation(Arrays.asList(found));
		Location l = new Location(GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(-0.1);
		// Reaches the listeners on the GPS provider, which is how the GPS stub's listener raises
		// <name>_locationchanged; Host.idle(0) then runs what that queued.
		shadowOf(lm).simulateLocation(l);
		Host.idle(0);
	}

	String widget() {
		// e.g. "Getting Location..|GPS Enabled" right after the green tap.
		return Host.widgetText(id, "lblOutput") + "|" + Host.widgetText(id, "lblData");
	}

	String log() throws Exception {
		// Log.txt in the external files folder; each entry the tests expect ends with a blank
		// line.
		return new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "Log.txt").toPath()));
	}

	/** once n copies are in the server's mailboxes (5 s at most; mail goes out on a thread): "subject|to|body" of each */
	String mails(int n) throws Exception {
		// Polls every 50 ms until n messages are in or 5 s have passed, then lists whatever is
		// there, so a shortfall fails the comparison instead of hanging.
		for (long end = System.currentTimeMillis() + 5000; mail.getReceivedMessages().length < n && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		List<String> l = new ArrayList<>();
		for (MimeMessage m : mail.getReceivedMessages())
			l.add(m.getSubject() + "|" + InternetAddress.toString(m.getAllRecipients()) + "|" + GreenMailUtil.getBody(m).replace("\r", "").trim() + "\n");
		// Sorted because the sending thread sets no order: in
		// noFixIn45TicksAsksFallbackSourceAnd45MoreSendNotice the later PANIC lines sort ahead of
		// the SEND lines, as P comes before S.
		Collections.sort(l);
		return String.join("", l);
	}

	/** a geocoder's result at the fix, with these address lines */
	static Address at(String... lines) {
		// Same coordinates as every location the tests feed, so only the address text differs.
		Address a = new Address(Locale.UK);
		a.setLatitude(51.5);
		a.setLongitude(-0.1);
		// Lines go in at index 0, 1 and so on; with none given the address has no lines, and the
		// red-button test sets its parts one by one instead.
		for (int i = 0; i < lines.length; i++)
			a.setAddressLine(i, lines[i]);
		return a;
	}

	static String twice(String s) {
		// Two copies, one per mailbox in TO.
		return s + "\n" + s + "\n";
	}

	@Test
	public void updateRequestRedrawsAndRemovalStopsGpsAndService() {
		tap(R.id.imgbutton);
		// Binds a second id to the app's receiver, so the update broadcast has a widget 2 to draw.
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(2, Host.RECEIVER);
		Host.send(new Intent(ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {2}));
		// drawn as it stands, not restarted
		assertEquals("Getting Location..", Host.widgetText(2, "lblOutput"));
		// After this broadcast the GPS listener must be gone, the service must have stopped itself
		// and the widget count falls from 1 to 0.
		Host.send(new Intent(ACTION_APPWIDGET_DISABLED));
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertTrue(shadowOf(widgetservice.mostCurrent).isStoppedBySelf());
		assertEquals(0, database._widgetcount);
	}

	@Test
	public void greenButtonShowsJoinedAddressLogsItAndMailsEachAddress() throws Exception {
		tap(R.id.imgbutton);
		assertEquals("Getting Location..|GPS Enabled", widget());
		fix(51.5, at("1 High St", "Town"));
		// Address lines joined by ", ", then latitude and longitude lines; the same text is shown,
		// logged and mailed.
		String where = "1 High St, Town\nLatitude: 51.5\nLongitude: -0.1";
		assertEquals("Address Located:|" + where, widget());
		// Log entry: kind, latitude, longitude and address joined by -, then a blank line.
		assertEquals("LOCATION REQUEST-Latitude: 51.5-Longitude: -0.1-" + where + "\n\n", log());
		// One SEND mail to both addresses, stored twice; the green button texts no one.
		assertEquals(twice("Location Tracker SEND|" + TO + "|" + where), mails(2));
		assertTrue(SMS.isEmpty());
	}

	@Test
	public void redButtonTextsEachNumberAndMailsPanicOnceIn5s() throws Exception {
		Address a = at();
		a.setSubThoroughfare("12");
		a.setThoroughfare("Main Rd");
		a.setPostalCode("AB1 2CD");
		a.setLocality("Town");
		a.setCountryName("UK");
		tap(R.id.imgpanic);
		// The panic tap comes first, so this location answers the panic request.
		fix(51.5, a);
		// no address lines: street, postcode, town and country
		String where = "12 Main Rd\nAB1 2CD Town UK\nLatitude: 51.5\nLongitude: -0.1";
		assertEquals("Address Located:|" + where, widget());
		// Each PanicList number gets the address text once, in table order.
		assertEquals(Arrays.asList("0770001: " + where, "0770002: " + where), SMS);
		String panic = "Location Tracker PANIC|" + TO + "|" + where;
		assertEquals(twice(panic), mails(2));
		// Worked timing: a press 4.9 s after the first leaves SMS at 2; 100 ms later, 5.0 s after
		// the first, a third press texts both numbers again, giving 4.
		Host.idle(4900);
		tap(R.id.imgpanic);
		fix(51.5, a);
		assertEquals(2, SMS.size());
		Host.idle(100);
		tap(R.id.imgpanic);
		fix(51.5, a);
		assertEquals(4, SMS.size());
		// Four equal lines: the first and third presses each mailed both addresses.
		assertEquals(twice(panic) + twice(panic), mails(4));
	}

	@Test
	public void emptyGeocoderAnswerShowsCoordinatesAndSendsNothing() throws Exception {
		tap(R.id.imgpanic);
		fix(51.5);
		// With an empty geocoder answer the widget shows only the coordinates, and no texts or
		// mail go out.
		assertEquals("No Address For The location|Latitude: 51.5\nLongitude: -0.1", widget());
		// Same log layout as the green button, with PANIC ACTIVATION as the kind and an empty
		// address part.
		assertEquals("PANIC ACTIVATION-Latitude: 51.5-Longitude: -0.1-\n\n", log());
		assertTrue(SMS.isEmpty());
		// Waits 1 s for any message; false means none arrived.
		assertFalse(mail.waitForIncomingEmail(1000, 1));
	}

	@Test
	public void gpsOffOpensLocationSettingsAndResetsPendingState() {
		// Provider off before the tap, so the tap finds GPS disabled.
		shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
		tap(R.id.imgpanic);
		assertEquals("Please enable the GPS device.", ShadowToast.getTextOfLatestToast());
		// The tap opens the system location settings screen.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertEquals("Location Tracker.|" + HINT, widget());
		// Fields in order addresspending, panicpending, locationpending, widgetcount: all three
		// flags back to 0 while the one widget remains.
		assertEquals("0 0 0 1", database._addresspending + " " + database._panicpending + " " + database._locationpending + " " + database._widgetcount);
		// no timeout left running: no no-fix notice later
		Host.idle(100_000);
		assertTrue(SMS.isEmpty());
	}

	@Test
	public void noFixIn45TicksAsksFallbackSourceAnd45MoreSendNotice() throws Exception {
		tap(R.id.imgbutton);
		// 44 s after the green tap the widget still waits; at 45 s it turns to the fallback
		// source.
		Host.idle(44_000);
		assertEquals("Getting Location..|GPS Enabled", widget());
		Host.idle(1000);
		assertEquals("Location Tracker.|Looking For Location From Alternative Source. ", widget());
		// the fallback source's fix is geocoded
		fix(51.5, at("1 High St"));
		// A single address line, so no ", " joint appears.
		String where = "1 High St\nLatitude: 51.5\nLongitude: -0.1", sent = twice("Location Tracker SEND|" + TO + "|" + where);
		assertEquals("Address Located:|" + where, widget());
		assertEquals(sent, mails(2));
		// Red tap: 89 s pass with no text, and at 90 s, 45 plus 45 more, each number gets the
		// notice.
		tap(R.id.imgpanic);
		Host.idle(89_000);
		assertTrue(SMS.isEmpty());
		Host.idle(1000);
		assertEquals("Location Tracker.|" + HINT, widget());
		String notice = "PANIC REQUESTED WAS ACTIVATED BUT A POSITION FIX WAS NOT FOUND";
		assertEquals(Arrays.asList("0770001: " + notice, "0770002: " + notice), SMS);
		// The notice mail wraps the notice in a lead-in and a closing line; sorted, its two copies
		// come before the two SEND copies.
		assertEquals(twice("Location Tracker PANIC|" + TO + "|Acme Location Tracker... " + notice
				+ ".\nPLEASE ENSURE STEPS ARE TAKEN TO VERIFY THE SAFTY OF THE PERSON WHO ACTIVATED THE PANIC NOTIFICATION!") + sent, mails(4));
	}

	@Test
	public void satellitesShowOnWidgetAndGpsTurnedOffToasts() {
		tap(R.id.imgbutton);
		GnssStatus.Builder b = new GnssStatus.Builder();
		for (int i = 1; i <= 3; i++)
			b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, i < 3, false, 0, false, 0);
		// The GPS stub hands this status to the app as a List of GpsSatellite.
		shadowOf(lm).simulateGnssStatus(b.build());
		Host.idle(0);
		// 3 in view and 2 used, as built above.
		assertEquals("Satellite Data:|3 Satellites Available.\nGPS Fix from: 2 Satellites", widget());
		// Turning the provider off makes the GPS stub raise <name>_userenabled with false, which
		// the app answers with this toast.
		shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
		Host.idle(0);
		assertEquals("GPS device is not enabled!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void errorInSubMailsBugReportAndEndsProcess() throws Exception {
		tap(R.id.imgbutton);
		// a fix out of range: the geocoder throws in gps1_locationchanged
		fix(91);
		// Latitude 91 is out of range, so the lookup throws; in the BA stub an exception in a sub
		// goes to application_error while that module's service is set, and the report is mailed
		// to ACCOUNT.
		assertTrue(mails(1).startsWith("Location Tracker bug report|" + ACCOUNT + "|java.lang.IllegalArgumentException: Latitude must be between -90 and 90"));
		// The process is killed once the report is out.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
