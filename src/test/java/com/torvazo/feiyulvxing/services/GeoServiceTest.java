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

import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.TestAccounts;
import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Once logged in, the app's alarm locates the user; a position that moved is turned into the city
 * and its weather, which the home page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GeoServiceTest {

    @Test
    public void alarmLocatesTheUserAndTheHomeShowsCityAndWeather() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        TestAccounts.register("13900000301");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getDisplay_2().showLoginFragment();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.login_mobile_edt)).setText("13900000301");
        ((EditText) activity.findViewById(R.id.login_password_edt)).setText(TestAccounts.PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !preferences.getString("access_token", "").isEmpty();
            }
        });

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLocationManager = shadowOf(locationManager);
        shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.22);
        shanghai.setLongitude(121.48);
        shanghai.setTime(System.currentTimeMillis());
        shadowLocationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, shanghai);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        while (!GeoService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(GeoService.class, started).create().startCommand(0, 1);

        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !preferences.getString("weather", "").isEmpty();
            }
        });
        assertTrue(preferences.getString("geo_info", "").contains("上海"));
        assertEquals("31.22", preferences.getString("latitude", ""));
        assertEquals("上海", ((TextView) activity.findViewById(R.id.main_pager_location)).getText().toString());
        assertEquals(activity.getString(R.string.main_pager_weather_temp, "27"),
                ((TextView) activity.findViewById(R.id.main_pager_weather_temp_txt)).getText().toString());
    }
}
