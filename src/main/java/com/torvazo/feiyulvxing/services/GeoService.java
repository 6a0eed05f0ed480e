/*
 * Obtains the device position and reports it on the RxBus. Each start command builds a fresh AMap
 * location client in continuous, GPS-first, high-accuracy mode. onLocationChanged ignores fixes
 * with a zero coordinate and compares usable ones with the latitude and longitude strings kept in
 * SharedPreferences. A move over 0.1 degrees on either axis posts a RequestGEOEvent; otherwise a
 * SaveMapToSharedPreferencesEvent carries the new coordinates. Either way a task posted to the
 * handler stops the client, unregisters the listener and stops the service, and onDestroy releases
 * any client still held.
 */
package com.torvazo.feiyulvxing.services;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.RequestGEOEvent;
import com.torvazo.feiyulvxing.event.SaveMapToSharedPreferencesEvent;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.event.RxBus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class GeoService extends Service implements AMapLocationListener {
    /**
     * The option and the client are both null until the first onStartCommand, then replaced on
     * every later one.
     */
    public AMapLocationClientOption mLocationOption = null;
    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;
    @Inject AlarmManager alarmManager;
    @Inject SharedPreferences sharedPreferences;
    @Inject RxBus rxBus;
    /**
     * Created in onCreate, which runs on the main thread, so runnables posted here run on the main
     * looper.
     */
    Handler handler;
    public GeoService() {
        super();
        // The system instantiates services through the no-argument constructor, so the fields are
        // injected here before onCreate runs.
        App.getInstance().getGraph().inject(this);
       
    } // must have empty constructor

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler ();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        TSLog.e("zhy", "onStartCommand: go go go ");
        // A new client and option set are built on every start command; one left locating by an
        // earlier start without a fix is stopped first. START_NOT_STICKY means the system does not
        // restart the service after killing it.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端
        }
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        //设置优先返回GPS定位结果
        mLocationOption
                .setGpsFirst(true)
                //设置连续定位的间隔时间为2000毫秒
                .setInterval(2000)
                //设置定位模式为高精度模式
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                //设置不返回地址信息
                .setNeedAddress(false)
                //设置为连续定位
                .setOnceLocation(false)
                //设置开启WIFI主动扫描
                .setWifiActiveScan(true)
        ;
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        return START_NOT_STICKY;
    }

    @Override public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it is only started.
        return null;
    }

    @Override public void onLocationChanged(final AMapLocation aMapLocation) {
        TSLog.d("geo", "onLocationChanged: " + aMapLocation.getLatitude() +", "+aMapLocation.getLongitude() + " / error "+aMapLocation.getErrorCode() + " " + aMapLocation.getErrorInfo());

        // A fix with either coordinate exactly 0.0 is skipped, leaving the client polling every
        // 2000 ms until a usable one arrives.
        if (0.0 != aMapLocation.getLongitude() && 0.0 != aMapLocation.getLatitude()){
            // Stored values are strings defaulting to "0". Example: stored latitude "31.20" and a
            // fix at 31.35 gives 0.15 > 0.1, so it counts as moved; a fix at 31.25 gives 0.05 and
            // counts as unchanged.
            double lat = Double.parseDouble(sharedPreferences.getString("latitude", "0"));
            double lon = Double.parseDouble(sharedPreferences.getString("longitude", "0"));
            if(Math.abs(lat - aMapLocation.getLatitude()) > 0.1 || Math.abs(lon - aMapLocation.getLongitude()) > 0.1){ // 位置发生变化
                // The runnable reads mLocationClient when it runs, after this callback has
                // returned, so it acts on whatever client the field holds at that moment.
                handler.post(new Runnable() {
                    @Override public void run() {
                        mLocationClient.stopLocation();//停止定位
                        mLocationClient.unRegisterLocationListener(GeoService.this);
                        GeoService.this.stopSelf();
                        // This branch sends the new coordinates but does not write them to
                        // preferences itself.
                        rxBus.send(new RequestGEOEvent(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                        mLocationClient.onDestroy();//销毁定位客户端
                    }
                });
            }else { // 位置没有变化。
                handler.post(new Runnable() {
                    @Override public void run() {
                        mLocationClient.stopLocation();//停止定位
                        mLocationClient.unRegisterLocationListener(GeoService.this);
                        GeoService.this.stopSelf();
                        mLocationClient.onDestroy();//销毁定位客户端
                    }
                });
                // Coordinates are saved as strings under the same keys read above. This event is
                // sent immediately, while the teardown is still pending on the handler.
                Map<String, String> geoMap = new HashMap<>();
                geoMap.put("latitude", String.valueOf(aMapLocation.getLatitude()));
                geoMap.put("longitude", String.valueOf(aMapLocation.getLongitude()));
                rxBus.send(new SaveMapToSharedPreferencesEvent(sharedPreferences, geoMap));
            }

            TSLog.d("geo", "stop self");

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a client that is still held when the service is destroyed, for example if it
        // stops before a usable fix arrives.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端
        }
        TSLog.d("geo", "geo destroy ");
    }
}
