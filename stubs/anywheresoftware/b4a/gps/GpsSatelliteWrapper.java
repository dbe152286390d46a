// Stand-in for B4A's GPSSatellite type (stubs/): one satellite of a status report.
package anywheresoftware.b4a.gps;

import android.location.GpsSatellite;

import anywheresoftware.b4a.AbsObjectWrapper;

public class GpsSatelliteWrapper extends AbsObjectWrapper<GpsSatellite> {
	public boolean getUsedInFix() {
		return getObject().usedInFix();
	}
}
