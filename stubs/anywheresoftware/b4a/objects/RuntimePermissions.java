// Stand-in for B4A's RuntimePermissions (stubs/): the answer comes as <activity>_permissionresult(permission, result).
package anywheresoftware.b4a.objects;

import android.Manifest;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
	public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	public static final String PERMISSION_READ_CONTACTS = Manifest.permission.READ_CONTACTS;
	public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
	public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
	public static final String PERMISSION_SEND_SMS = Manifest.permission.SEND_SMS;

	/** a permission already held is answered at once; else Android asks the user and the activity hands on the answer */
	public void CheckAndRequest(BA ba, String permission) {
		if (ba.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, new Object[] {permission, true});
		else
			ba.activityBA().activity.requestPermissions(new String[] {permission}, 1);
	}
}
