/*
 * Signs in with a chosen location setting and checks that the main screen starts the matching
 * location service. The test then drives it with simulated fixes and a one-minute timer, advanced
 * by idling the looper's clock. It also checks that the settings screen shows AppPublic.GPS_INFO
 * and that no fix is recorded after the service is stopped and destroyed.
 */
package com.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.altalia.hot.R;
import com.search.frmain.frmain_set;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTestBase {
	final Application app = RuntimeEnvironment.getApplication();

	ShadowLocationManager gps() {
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		gps().simulateLocation(l);
		idleMain();
	}

	/** Signs in with the given location setting, opens the main screen and runs the service it starts. */
	<T extends Service> void runs(String setGps, Class<T> service) {
		// set_gps selects which service the main screen starts, and set_gps_timer is the interval
		// in minutes between accepted fixes.
		app.getSharedPreferences("altalia_setting", 0).edit().putString("userid", "13800000001")
				.putString("set_zoom", "75").putString("set_gps", setGps).putInt("set_gps_timer", 1).commit();
		signIn("13800000001", "123456");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Robolectric only records a started service, so the intent is read here and the service
		// is run by hand below.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(service.getName(), started.getComponent().getClassName());
		gps().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Creating the service from the recorded intent and delivering a start command makes it
		// begin listening.
		ServiceController<T> sc = Robolectric.buildService(service, started).create().startCommand(0, 1);
		idleMain();

		fix(31.25, 121.5);
		// The expected form is time (date and clock), then latitude 31.25, then longitude 121.5.
		assertTrue(AppPublic.GPS_INFO, AppPublic.GPS_INFO.matches("时间:\\S+ \\S+ 纬度:31.25 经度:121.5"));
		fix(31.5, 121.75); // no new fix asked for before the timer
		assertTrue(AppPublic.GPS_INFO.contains("纬度:31.25"));
		// Advancing the clock by a full timer interval lets the next fix be accepted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		fix(31.5, 121.75);
		assertTrue(AppPublic.GPS_INFO.contains("纬度:31.5 经度:121.75"));
		TextView shown = (TextView) Robolectric.buildActivity(frmain_set.class).setup().get().findViewById(R.id.wxgl_set_gps_info);
		assertEquals(AppPublic.GPS_INFO, shown.getText().toString());

		main.pause().stop().destroy();
		// Destroying the main screen must stop the service it started.
		assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		sc.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		fix(30, 120);
		// Once the service is destroyed, a later fix leaves GPS_INFO at its last value, which
		// shows the listener is gone.
		assertTrue(AppPublic.GPS_INFO.contains("纬度:31.5"));
	}

	@Test
	public void gpsServiceTakesAFixEveryTimerMinutes() {
		runs("GPS", GPS_SERVICE.class);
	}

	@Test
	public void baiduServiceTakesAFixEveryTimerMinutes() {
		runs("BAIDU", BAIDU_SERVICE.class);
	}
}
