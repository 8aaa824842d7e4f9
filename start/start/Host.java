/*
 * The host's part of a phone, under Robolectric: the SIM that every context reads, the permissions
 * the user granted, mounted storage, its memory, a known location, the channel the package was built for.
 * The start and the tests set the phone up through it; the app's own classes do the rest.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

public class Host {
	public static final String CHINA_MOBILE = "460001234567890";
	public static final String CHINA_UNICOM = "460011234567890";
	public static final String CHINA_TELECOM = "460031234567890";
	public static String imsi = CHINA_MOBILE;
	public static String iccid = "89860015120100000000";

	/** A phone with a ready SIM of this IMSI (null: no SIM), the permissions granted, storage, memory and a location. */
	public static Application phone(String simImsi) {
		imsi = simImsi;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		sim(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 2048L << 20;
		memory.availMem = 1536L << 20;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(provider, true);
			Location here = new Location(provider);
			here.setLatitude(39.9);
			here.setLongitude(116.4);
			shadowOf(lm).setLastKnownLocation(provider, here);
		}
		return app;
	}

	/** Every context has its own TelephonyManager here; on a phone they all read the one SIM. */
	public static void sim(Context context) {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		tm.setSubscriberId(imsi);
		tm.setSimOperator(imsi == null ? "" : imsi.substring(0, 5));
		tm.setSimSerialNumber(imsi == null ? null : iccid);
		tm.setDeviceId("866000000000001");
		tm.setLine1Number("13800000000");
	}

	/** The value of a manifest meta-data, as another build of the package would have it. */
	public static void metaData(String name, String value) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString(name, value);
	}
}
