// Stand-in for B4A's RemoteViews (stubs/): a home-screen widget whose clicks reach the module's receiver
// and, through it, the service's HandleWidgetEvents.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class RemoteViewsWrapper {
	private RemoteViews rv;
	private String eventName, receiver;
	/** lower-cased view name to id */
	private final HashMap<String, Integer> ids = new HashMap<String, Integer>();

	/** the views of layoutId, each view with a <name>_click sub broadcasting its click to the receiver */
	public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String designerLayout, String eventName) throws Exception {
		Context ctx = ba.context;
		RemoteViewsWrapper w = new RemoteViewsWrapper();
		w.eventName = eventName.toLowerCase(BA.cul);
		w.receiver = ba.className + "$" + ba.className.substring(ba.className.lastIndexOf('.') + 1) + "_BR";
		w.rv = new RemoteViews(ctx.getPackageName(), layoutId);
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		for (Map.Entry<String, LayoutBuilder.ViewWrapperAndAnchor> v : LayoutBuilder.loadLayout(ba, layoutId, designerLayout, new BALayout(ctx), null, dm.widthPixels, dm.heightPixels).entrySet()) {
			int id = v.getValue().vw.getObject().getId();
			w.ids.put(v.getKey(), id);
			if (ba.subExists(v.getKey() + "_click")) {
				Intent i = new Intent().setClassName(ctx, w.receiver).putExtra("b4a_widget_event", v.getKey() + "_click");
				w.rv.setOnClickPendingIntent(id, PendingIntent.getBroadcast(ctx, id, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
		return w;
	}

	public void SetText(BA ba, String viewName, CharSequence text) {
		rv.setTextViewText(ids.get(viewName.toLowerCase(BA.cul)), text);
	}

	/** by widget ids: Robolectric's ShadowAppWidgetManager ignores updates by ComponentName */
	public void UpdateWidget(BA ba) {
		AppWidgetManager mgr = AppWidgetManager.getInstance(ba.context);
		mgr.updateAppWidget(mgr.getAppWidgetIds(new ComponentName(ba.context, receiver)), rv);
	}

	/** intent is the service's start intent, with the receiver's broadcast in "b4a_internal_intent";
	 * true when it was a click, an update or the widget's removal */
	public boolean HandleWidgetEvents(BA ba, Intent intent) {
		Intent in = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
		if (in != null)
			intent = in;
		if (intent == null)
			return false;
		String event = intent.getStringExtra("b4a_widget_event"), action = intent.getAction();
		if (event == null && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
			event = eventName + "_requestupdate";
		else if (event == null && AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action))
			event = eventName + "_disabled";
		if (event == null)
			return false;
		ba.raiseEvent(this, event);
		return true;
	}
}
