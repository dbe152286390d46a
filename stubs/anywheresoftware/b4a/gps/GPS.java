// Stand-in for B4A's GPS library (stubs/): location updates and satellite status from Android's GPS provider.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class GPS {
	private String eventName;
	private BA ba;

	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			ba.raiseEvent(GPS.this, eventName + "_locationchanged", AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location));
		}

		public void onProviderEnabled(String provider) {
			ba.raiseEvent(GPS.this, eventName + "_userenabled", true);
		}

		public void onProviderDisabled(String provider) {
			ba.raiseEvent(GPS.this, eventName + "_userenabled", false);
		}
	};

	/** raises <name>_gpsstatus with a List of GpsSatellite (GpsStatus itself is gone at SDK 35) */
	private final GnssStatus.Callback status = new GnssStatus.Callback() {
		public void onSatelliteStatusChanged(GnssStatus s) {
			List l = new List();
			l.Initialize();
			try {
				GpsStatus g = (GpsStatus) GpsStatus.class.getMethod("create", GnssStatus.class, int.class).invoke(null, s, 0);
				for (GpsSatellite sat : g.getSatellites())
					l.Add(sat);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			ba.raiseEvent(GPS.this, eventName + "_gpsstatus", l);
		}
	};

	private static LocationManager lm() {
		return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public boolean IsInitialized() {
		return eventName != null;
	}

	public void Start(BA ba, long minimumTime, float minimumDistance) {
		this.ba = ba;
		lm().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
		lm().registerGnssStatusCallback(status, BA.handler);
	}

	public void Stop() {
		lm().removeUpdates(listener);
		lm().unregisterGnssStatusCallback(status);
	}

	public boolean getGPSEnabled() {
		return lm().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public Intent getLocationSettingsIntent() {
		return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}
}
