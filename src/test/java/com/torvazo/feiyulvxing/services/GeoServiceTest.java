package com.torvazo.feiyulvxing.services;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.TestAccounts;
import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.activities.MainActivity;
import com.torvazo.feiyulvxing.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Once logged in, the app's alarm locates the user and refreshes the token; a position that moved
 * is turned into the city and its weather, which the home page shows, whether the refresh ends
 * before the location path reads the token or while it is still using the old one; a start that
 * comes before the last one's fix stops the last one's client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GeoServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private void awaitPreference(final String key, final String old) {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String value = preferences.getString(key, "");
                return !value.isEmpty() && !value.equals(old);
            }
        });
    }

    /**
     * Puts the device at the position, fires the pending geo alarm and returns the GeoService it
     * started.
     */
    private GeoService fireAlarmAt(double latitude, double longitude) throws Exception {
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        while (!GeoService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        return Robolectric.buildService(GeoService.class, started).create().get();
    }

    @Test
    public void alarmEndsInTheWeatherWithTheRefreshDoneFirstOrSecond() throws Exception {
        TestAccounts.register("13900000301");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getAppDisplay().showLoginFragment();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.login_mobile_edt)).setText("13900000301");
        ((EditText) activity.findViewById(R.id.login_password_edt)).setText(TestAccounts.PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();
        awaitPreference("access_token", "");

        // First: the refresh is stored before the location path reads the token.
        String token = preferences.getString("access_token", "");
        GeoService service = fireAlarmAt(31.22, 121.48);
        awaitPreference("access_token", token);
        service.onStartCommand(null, 0, 1);
        awaitPreference("weather", "");
        assertTrue(preferences.getString("geo_info", "").contains("上海"));
        assertEquals("31.22", preferences.getString("latitude", ""));
        assertEquals("上海", ((TextView) activity.findViewById(R.id.main_pager_location)).getText().toString());
        assertEquals(activity.getString(R.string.main_pager_weather_temp, "27"),
                ((TextView) activity.findViewById(R.id.main_pager_weather_temp_txt)).getText().toString());

        // Second: the location path reads the token, then the refresh ends while it is in use.
        String weather = preferences.getString("weather", "");
        service = fireAlarmAt(39.90, 116.40);
        service.onStartCommand(null, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        awaitPreference("weather", weather);
        assertTrue(preferences.getString("geo_info", "").contains("北京"));
        assertFalse(preferences.getString("access_token", "").isEmpty());
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
    }

    @Test
    public void aStartBeforeTheLastOnesFixStopsItsClient() {
        GeoService service = Robolectric.buildService(GeoService.class).create().get();
        service.onStartCommand(null, 0, 1);
        AMapLocationClient first = service.mLocationClient;
        // no position is known, so the first client is still locating when the next alarm comes
        service.onStartCommand(null, 0, 2);
        final int[] reports = new int[1];
        first.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                reports[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, reports[0]);
    }
}
