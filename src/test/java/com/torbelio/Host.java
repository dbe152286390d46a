package com.torbelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What Android does for the app (a new process, a user's permissions, launch, widget, dialog answers), through Robolectric. */
public class Host {
	static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_CONTACTS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.SEND_SMS"};
	static final ComponentName RECEIVER = new ComponentName("com.torbelio", "com.torbelio.widgetservice$widgetservice_BR");

	/** the app's statics as a new process has them; the storage mounted */
	static Application newProcess() throws Exception {
		if (database._sqldatabase != null && database._sqldatabase.IsInitialized())
			database._sqldatabase.getObject().close();
		main.processBA = null;
		main.mostCurrent = null;
		main.isFirst = true;
		main.afterFirstLayout = false;
		java.lang.reflect.Field run = main.class.getDeclaredField("processGlobalsRun");
		run.setAccessible(true);
		run.set(null, false);
		widgetservice.processBA = null;
		widgetservice.mostCurrent = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		asked.clear();
		return RuntimeEnvironment.getApplication();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** launches main as Android does, the permissions granted as a user would */
	static ActivityController<main> open() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		idle(500);
		return c;
	}

	static main launch() {
		return open().get();
	}

	/** adds the widget: Android binds an id and sends the enable and update broadcasts */
	static int addWidget() {
		int id = 1;
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(id, RECEIVER);
		send(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		return id;
	}

	/** Android delivers a widget broadcast: the receiver starts the service with it */
	static void send(Intent i) {
		RuntimeEnvironment.getApplication().sendBroadcast(i.setComponent(RECEIVER));
		idle(0);
		startServices();
	}

	/** runs the services that were started, as Android would */
	static void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (widgetservice.mostCurrent == null)
				Robolectric.buildService(widgetservice.class, i).create().startCommand(0, 0);
			else
				widgetservice.mostCurrent.onStartCommand(i, 0, 0);
			idle(0);
		}
	}

	/** the widget's text view, as the launcher shows it */
	static String widgetText(int id, String name) {
		Application app = RuntimeEnvironment.getApplication();
		View v = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		return ((TextView) v.findViewById(app.getResources().getIdentifier(name, "id", "com.torbelio"))).getText().toString();
	}

	/** the titles of the dialogs answered */
	static final List<String> asked = new ArrayList<>();

	/** the dialogs that open next (now or once a posted event runs) get these answers in turn: a button (a negative
	 * DialogInterface.BUTTON_*), the item at that index, or a String typed in its field then OK. Modal dialogs wait for them. */
	static void answer(Object... answers) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(() -> h.post(() -> answer(answers, 0)));
	}

	private static void answer(Object[] answers, int i) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		if (i == answers.length || d == null || !d.isShowing())
			return;
		asked.add(String.valueOf(shadowOf(d).getTitle()));
		Object a = answers[i];
		if (a instanceof String) {
			field(d.getWindow().getDecorView()).setText((String) a);
			a = DialogInterface.BUTTON_POSITIVE;
		}
		if ((Integer) a >= 0)
			d.getListView().performItemClick(null, (Integer) a, (Integer) a);
		else
			d.getButton((Integer) a).performClick();
		// a button's answer is posted: the next dialog opens after it
		new Handler(Looper.getMainLooper()).post(() -> answer(answers, i + 1));
	}

	static EditText field(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = field(((ViewGroup) v).getChildAt(i));
			if (e != null)
				return e;
		}
		return null;
	}

	/** the rows of a list: first line, second line, value */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup lines = (ViewGroup) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1);
			sb.append(((TextView) lines.getChildAt(0)).getText()).append('|').append(((TextView) lines.getChildAt(1)).getText()).append('|')
					.append(list.getAdapter().getItem(i)).append('\n');
		}
		return sb.toString();
	}
}
