// Stand-in for B4A's runtime (stubs/): modal dialogs. The main thread waits for the answer by running
// its own message loop, as B4A's Msgbox does.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog visible;

	public static void dismiss(boolean onlyMsgbox) {
		if (visible != null)
			visible.dismiss();
	}

	public static AlertDialog.Builder builder(BA ba, CharSequence message, CharSequence title, Bitmap icon) {
		AlertDialog.Builder b = new AlertDialog.Builder(ba.activityBA().context).setTitle(title).setMessage(message);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		return b;
	}

	/** adds the items and the buttons whose text is not empty, shows the dialog and waits for the answer:
	 * the item's index or the button (DialogResponse) */
	public static int show(AlertDialog.Builder b, String positive, String cancel, String negative, CharSequence[] items) {
		final int[] result = {DialogInterface.BUTTON_NEUTRAL};
		final boolean[] done = {false};
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				result[0] = which;
				done[0] = true;
			}
		};
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
		if (items != null)
			b.setItems(items, click);
		// a dialog that is cancelled or dismissed without a click answers CANCEL
		b.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				done[0] = true;
			}
		});
		visible = b.show();
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			Method recycle = Message.class.getDeclaredMethod("recycleUnchecked");
			recycle.setAccessible(true);
			while (!done[0]) {
				Message m = (Message) next.invoke(queue);
				m.getTarget().dispatchMessage(m);
				recycle.invoke(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		visible = null;
		return result[0];
	}
}
