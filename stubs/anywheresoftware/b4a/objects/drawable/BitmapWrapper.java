// Stand-in for B4A's Bitmap type (stubs/).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
	public void Initialize(String dir, String fileName) throws IOException {
		InputStream in = File.OpenInput(dir, fileName);
		try {
			// Undecodable data wraps null here; decodeStream returns null rather than throwing.
			setObject(BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}
}
