/*
 * Handles the geolocation broadcast: when the action is StartController.GEO_ACTION and the
 * intent's access_token extra equals the stored token, it starts GeoService and posts a
 * RefreshTokenEvent with the stored token on the bus.
 */
package com.torvazo.feiyulvxing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.controllers.StartController;
import com.torvazo.feiyulvxing.event.RefreshTokenEvent;
import com.torvazo.feiyulvxing.services.GeoService;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

public class AlarmReceiver extends BroadcastReceiver {

    @Inject SharedPreferences sharedPreferences;
    @Inject RxBus rxBus;

    public AlarmReceiver() {
        super();
        // The system creates receivers itself through this no-argument constructor, so injection
        // happens here; onReceive needs both fields already set.
        App.getInstance().getGraph().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AlarmReceiver", intent.getAction());
        if (intent.getAction() != null ) {
            if (StartController.GEO_ACTION.equals(intent.getAction())) {
                // An intent whose token no longer matches the one in preferences is ignored, so
                // nothing is started or posted.
                if (intent.getStringExtra("access_token").equals(sharedPreferences.getString("access_token", null))) {
                    Log.e("GeoService", "should start !!!");
                    context.startService(new Intent(context, GeoService.class));
                    rxBus.send(new RefreshTokenEvent(sharedPreferences.getString("access_token", ""), 0));
                }
            }
        }
    }
}
