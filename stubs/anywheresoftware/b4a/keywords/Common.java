// Stand-in for B4A's keywords (stubs/): the language's built-in subs and constants.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	/**
	 * Fixed at 1 unless code sets it, whereas B4A's Density gives the device's display scale.
	 */
	public static float Density = 1;
	public static final File File = new File();
	public static final Regex Regex = new Regex();
	public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
	public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = null;

	public static void Log(String text) {
		android.util.Log.i("B4A", text);
	}

	/**
	 * The colour argument is ignored here, while B4A shows the line in that colour in its logs.
	 */
	public static void LogColor(String text, int color) {
		Log(text);
	}

	public static void ToastMessageShow(CharSequence text, boolean longDuration) {
		Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		return Msgbox.show(Msgbox.builder(ba, message, title, icon), positive, cancel, negative, null);
	}

	/** returns the index of the chosen item, or DialogResponse.CANCEL */
	public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
		// checkedItem is never used here, while B4A's InputList marks that item as chosen when the
		// list opens.
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(items.Get(i));
		AlertDialog.Builder b = Msgbox.builder(ba, null, title, null);
		return Msgbox.show(b, "", "", "", texts);
	}

	public static BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		BitmapWrapper b = new BitmapWrapper();
		b.Initialize(dir, fileName);
		return b;
	}

	/** the sub returns now and goes on from its state after the given time */
	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				try {
					sub.resume(ba, null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, milliseconds);
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.Initialize();
		for (Object o : array)
			l.Add(o);
		return l;
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static int Asc(char c) {
		return c;
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static B4AException LastException(BA ba) {
		return new B4AException(ba.getLastException());
	}

	public static void ExitApplication() {
		Process.killProcess(Process.myPid());
	}

	/** an Intent, or an activity's class */
	public static void StartActivity(BA ba, Object activity) {
		Intent i = activity instanceof Intent ? (Intent) activity : new Intent(ba.context, (Class<?>) activity);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	/** "" is the service that calls it */
	public static void StopService(BA ba, Object service) {
		if ("".equals(service))
			((Service) ba.context).stopSelf();
		else
			ba.context.stopService(new Intent(ba.context, (Class<?>) service));
	}
}
