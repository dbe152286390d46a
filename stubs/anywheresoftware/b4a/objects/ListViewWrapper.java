// Stand-in for B4A's ListView type (stubs/): rows of two lines and a bitmap, each with a value that the
// events <name>_itemclick(position, value) and <name>_itemlongclick(position, value) hand on.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position)[3];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Object[] item = items.get(position);
			LinearLayout row = new LinearLayout(parent.getContext());
			ImageView icon = new ImageView(parent.getContext());
			icon.setImageBitmap((Bitmap) item[2]);
			row.addView(icon);
			LinearLayout lines = new LinearLayout(parent.getContext());
			lines.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < 2; i++) {
				TextView t = new TextView(parent.getContext());
				t.setText((CharSequence) item[i]);
				lines.addView(t);
			}
			row.addView(lines);
			return row;
		}
	};

	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		getObject().setAdapter(adapter);
		getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(getObject(), eventName + "_itemclick", position, GetItem(position));
			}
		});
		getObject().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(getObject(), eventName + "_itemlongclick", position, GetItem(position));
				return true;
			}
		});
	}

	public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
		items.add(new Object[] {text1, text2, bitmap, value});
		adapter.notifyDataSetChanged();
	}

	public Object GetItem(int index) {
		return items.get(index)[3];
	}

	public int getSize() {
		return items.size();
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}
}
