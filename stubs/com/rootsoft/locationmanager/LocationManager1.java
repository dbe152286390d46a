// Stand-in for the LocationManager library (stubs/): location updates from Android's GPS provider, as plain values.
package com.rootsoft.locationmanager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class LocationManager1 {
	private BA ba;
	private String eventName;
	private LocationManager lm;

	private final LocationListener listener = new LocationListener() {
		/** longitude comes before latitude in this event */
		public void onLocationChanged(Location l) {
			ba.raiseEvent(LocationManager1.this, eventName + "_locationchanged", l.getLongitude(), l.getLatitude(), l.getAltitude(), l.getAccuracy(), l.getBearing(),
					l.getProvider(), l.getSpeed(), l.getTime());
		}

		public void onProviderDisabled(String provider) {
			ba.raiseEvent(LocationManager1.this, eventName + "_providerdisabled", provider);
		}

		public void onProviderEnabled(String provider) {
			ba.raiseEvent(LocationManager1.this, eventName + "_providerenabled", provider);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			ba.raiseEvent(LocationManager1.this, eventName + "_statuschanged", provider, status);
		}
	};

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		lm = (LocationManager) ba.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestGPSLocation() {
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
	}

	public void stopGPSListening() {
		lm.removeUpdates(listener);
	}
}
