// Stand-in for the Geocoder library (stubs/): the addresses at a place, from Android's Geocoder.
package uk.co.martinpearman.b4a.location;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class GeocoderWrapper extends AbsObjectWrapper<Geocoder> {
	private String eventName;

	public void Initialize(BA ba, String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		setObject(new Geocoder(BA.applicationContext));
	}

	/** raises <name>_geocodedone(AddressWrapper[], tag) on the main thread; no results when the lookup fails */
	public void GetFromLocation(BA ba, double latitude, double longitude, int maxResults, Object tag) {
		List<Address> found = null;
		try {
			found = getObject().getFromLocation(latitude, longitude, maxResults);
		} catch (IOException e) {
			BA.LogInfo("Geocoder: " + e);
		}
		AddressWrapper[] results = new AddressWrapper[found == null ? 0 : found.size()];
		for (int i = 0; i < results.length; i++)
			results[i] = AbsObjectWrapper.ConvertToWrapper(new AddressWrapper(), found.get(i));
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_geocodedone", false, new Object[] { results, tag });
	}
}
