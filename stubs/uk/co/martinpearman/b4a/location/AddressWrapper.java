// Stand-in for the Geocoder library's Address type (stubs/).
package uk.co.martinpearman.b4a.location;

import android.location.Address;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class AddressWrapper extends AbsObjectWrapper<Address> {
	/** lines 0 to getMaxAddressLineIndex() */
	public List getAddressLines() {
		List l = new List();
		l.Initialize();
		for (int i = 0; i <= getObject().getMaxAddressLineIndex(); i++)
			l.Add(getObject().getAddressLine(i));
		return l;
	}

	public String getAdminArea() {
		return getObject().getAdminArea();
	}

	public String getCountryCode() {
		return getObject().getCountryCode();
	}

	public String getCountryName() {
		return getObject().getCountryName();
	}

	public String getFeatureName() {
		return getObject().getFeatureName();
	}

	public boolean HasLatitude() {
		return getObject().hasLatitude();
	}

	public boolean HasLongitude() {
		return getObject().hasLongitude();
	}

	public double getLatitude() {
		return getObject().getLatitude();
	}

	public double getLongitude() {
		return getObject().getLongitude();
	}

	public String getLocality() {
		return getObject().getLocality();
	}

	public String getPhone() {
		return getObject().getPhone();
	}

	public String getPostalCode() {
		return getObject().getPostalCode();
	}

	public String getPremises() {
		return getObject().getPremises();
	}

	public String getSubAdminArea() {
		return getObject().getSubAdminArea();
	}

	public String getSubLocality() {
		return getObject().getSubLocality();
	}

	public String getSubThoroughfare() {
		return getObject().getSubThoroughfare();
	}

	public String getThoroughfare() {
		return getObject().getThoroughfare();
	}

	public String getUrl() {
		return getObject().getUrl();
	}
}
