// Stand-in for B4A's layout loader (stubs/): inflates a layout, names its views by their ids, binds
// each to the module's _<name> field and runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

public class LayoutBuilder {
	private static final Pattern VARIANT = Pattern.compile("LS_(\\d+)x(\\d+)_(\\d+)");
	/**
	 * Starts at 0, so scaleAll keeps every size as it is until setScaleRate is called, while B4A's
	 * designer uses a rate of 0.3 when none is set.
	 */
	private static double scaleRate;

	public interface DesignerTextSizeMethod {
		void setTextSize(float size);

		float getTextSize();
	}

	/**
	 * Holds only the wrapper, without the anchor settings that B4A keeps with each view.
	 */
	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** scales every view by the screen's size against the 320 x 480 (dip) base, damped by the scale rate */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		DisplayMetrics screen = BA.applicationContext.getResources().getDisplayMetrics();
		float dips = (screen.widthPixels + screen.heightPixels) / BALayout.getDeviceScale();
		double scale = 1 + scaleRate * (dips / 800 - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			v.vw.setLeft((int) (v.vw.getLeft() * scale));
			v.vw.setTop((int) (v.vw.getTop() * scale));
			v.vw.setWidth((int) (v.vw.getWidth() * scale));
			v.vw.setHeight((int) (v.vw.getHeight() * scale));
			if (v.vw instanceof DesignerTextSizeMethod) {
				DesignerTextSizeMethod t = (DesignerTextSizeMethod) v.vw;
				t.setTextSize((float) (t.getTextSize() * scale));
			}
		}
	}

	/** inflates the layout into parent, names each view by its id, gives module (if any) each view in its
	 * field _<name>, then runs the designer script LS_<script> for that size */
	public static LinkedHashMap<String, ViewWrapperAndAnchor> loadLayout(BA ba, int layoutId, String script, ViewGroup parent, Object module, int width, int height) throws Exception {
		int first = parent.getChildCount();
		// An Android XML layout resource is inflated here, where B4A reads its own .bal layout
		// file.
		LayoutInflater.from(ba.context).inflate(layoutId, parent, true);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (int i = first; i < parent.getChildCount(); i++)
			bind(parent.getChildAt(i), ba, module, views);
		runDesignerScript(script, views, width, height);
		return views;
	}

	private static void bind(View v, BA ba, Object module, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
			ViewWrapper<?> w = null;
			Field f = null;
			try {
				f = module == null ? null : module.getClass().getField("_" + name);
				w = f == null ? null : (ViewWrapper<?>) f.get(module);
			} catch (NoSuchFieldException e) {
				// a view that the module does not keep
			}
			if (w == null)
				w = v instanceof EditText ? new EditTextWrapper() : v instanceof Button ? new ButtonWrapper() : v instanceof TextView ? new LabelWrapper()
						: v instanceof ListView ? new ListViewWrapper() : v instanceof WebView ? new WebViewWrapper() : v instanceof ViewGroup ? new PanelWrapper() : new ConcreteViewWrapper();
			if (f != null)
				f.set(module, w);
			w.setObject(v);
			w.innerInitialize(ba, name);
			views.put(name, new ViewWrapperAndAnchor(w));
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView) && !(v instanceof WebView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				bind(g.getChildAt(i), ba, module, views);
		}
	}

	/** LS_general, then the variant (LS_<width>x<height>_<scale>) nearest the screen's size and scale */
	public static void runDesignerScript(String name, LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height) throws Exception {
		Class<?> script = Class.forName(BA.applicationContext.getPackageName() + ".designerscripts.LS_" + name);
		float scale = BALayout.getDeviceScale();
		Method best = null;
		double distance = Double.MAX_VALUE;
		for (Method m : script.getMethods()) {
			Matcher v = VARIANT.matcher(m.getName());
			if (!v.matches())
				continue;
			double d = Math.abs(width - Integer.parseInt(v.group(1))) + Math.abs(height - Integer.parseInt(v.group(2))) + 100 * Math.abs(scale - Integer.parseInt(v.group(3)));
			if (d < distance) {
				distance = d;
				best = m;
			}
		}
		script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, width, height, scale);
		if (best != null)
			best.invoke(null, views, width, height, scale);
	}
}
