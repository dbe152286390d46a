// Stand-in for B4A's Phone library (stubs/): device and network details, and sending SMS.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
	private static TelephonyManager tm() {
		return (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** the word at index value of the space separated words, else the number */
	private static String word(int value, String words) {
		String[] w = words.split(" ");
		return value >= 0 && value < w.length ? w[value] : String.valueOf(value);
	}

	public String GetNetworkOperatorName() {
		return tm().getNetworkOperatorName();
	}

	/** "UNKNOWN" without the READ_PHONE_STATE permission */
	public String GetNetworkType() {
		try {
			return word(tm().getNetworkType(), "UNKNOWN GPRS EDGE UMTS CDMA EVDO_0 EVDO_A 1xRTT HSDPA HSUPA HSPA IDEN EVDO_B LTE EHRPD HSPAP GSM TD_SCDMA IWLAN LTE_CA NR");
		} catch (SecurityException e) {
			return "UNKNOWN";
		}
	}

	public String GetPhoneType() {
		return word(tm().getPhoneType(), "NONE GSM CDMA SIP");
	}

	public String GetDataState() {
		return word(tm().getDataState(), "DISCONNECTED CONNECTING CONNECTED SUSPENDED");
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getProduct() {
		return Build.PRODUCT;
	}

	/** a value of Settings.Secure, e.g. "android_id" */
	public String GetSettings(String setting) {
		return Settings.Secure.getString(BA.applicationContext.getContentResolver(), setting);
	}

	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static class PhoneSms {
		public void Send(String phoneNumber, String text) {
			SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, null, null);
		}
	}
}
