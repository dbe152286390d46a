// Stand-in for B4A's File keyword (stubs/): the assets folder and the app's internal and external files folders.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public static String getDirDefaultExternal() {
		return BA.applicationContext.getExternalFilesDir(null).toString();
	}

	public static boolean getExternalWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static InputStream OpenInput(String dir, String fileName) throws IOException {
		return dir.equals(ASSETS) ? BA.applicationContext.getAssets().open(fileName) : new FileInputStream(new java.io.File(dir, fileName));
	}

	public static AbsObjectWrapper<OutputStream> OpenOutput(String dir, String fileName, boolean append) throws IOException {
		return AbsObjectWrapper.ConvertToWrapper(new AbsObjectWrapper<OutputStream>(), new FileOutputStream(new java.io.File(dir, fileName), append));
	}

	/**
	 * A folder, or a file that exists but can't be opened for reading, gives false in this stub,
	 * unlike B4A, whose Exists also reports folders as present.
	 */
	public static boolean Exists(String dir, String fileName) {
		try {
			OpenInput(dir, fileName).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
		InputStream in = OpenInput(dirSource, fileSource);
		OutputStream out = OpenOutput(dirTarget, fileTarget, false).getObject();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		out.close();
	}

	public static String ReadString(String dir, String fileName) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(OpenInput(dir, fileName), StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (int c; (c = r.read()) != -1;)
			sb.append((char) c);
		r.close();
		return sb.toString();
	}

	public static String GetText(String dir, String fileName) throws IOException {
		return ReadString(dir, fileName);
	}

	/** the file's key=value lines (java.util.Properties) */
	public static Map ReadMap(String dir, String fileName) throws IOException {
		Properties p = new Properties();
		InputStream in = OpenInput(dir, fileName);
		p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		in.close();
		Map m = new Map();
		m.Initialize();
		m.getObject().putAll(p);
		return m;
	}

	public static void WriteString(String dir, String fileName, String text) throws IOException {
		TextWriterWrapper w = new TextWriterWrapper();
		w.Initialize(OpenOutput(dir, fileName, false).getObject());
		w.Write(text);
		w.Close();
	}

	public static class TextWriterWrapper {
		private Writer writer;

		public void Initialize(OutputStream out) {
			writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		}

		public void Write(String text) throws IOException {
			writer.write(text);
		}

		public void WriteLine(String text) throws IOException {
			writer.write(text + "\n");
		}

		public void Close() throws IOException {
			writer.close();
		}
	}
}
