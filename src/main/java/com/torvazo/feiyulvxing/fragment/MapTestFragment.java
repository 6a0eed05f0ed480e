/*
 * Puts an AMap 2D map fragment into the container this fragment is created in, and runs a
 * repeating location client tied to the fragment lifecycle. onCreateView builds and configures the
 * client, then adds the map. onResume starts updates, onPause stops them and onDestroy releases
 * the client. Fixes are delivered to onLocationChanged. The translation callbacks, toolbar hook
 * and initView do nothing.
 */
package com.torvazo.feiyulvxing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.torvazo.feiyulvxing.controllers.TranslationController;
import com.torvazo.feiyulvxing.fragment.base.BaseTranslationFragment;

public class MapTestFragment extends BaseTranslationFragment implements AMapLocationListener{

    /**
     * Fixed camera preset: the given coordinates at zoom 18, with bearing 0 and a 30-degree tilt.
     */
    private static final CameraPosition MIDWAY_ISLAND = new CameraPosition.Builder()
            .target(new LatLng(28.2021526, -177.3767735)).zoom(18f).bearing(0).tilt(30).build();
    private SupportMapFragment aMapFragment;

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    private AMap amap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new client is built on every view creation, and the one before is released. onResume,
        // onPause and onDestroy call it without a null check, so they rely on this having run first.
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);
        // Asks for GPS-first, high-accuracy fixes every 2*1000 = 2000 ms, repeating rather than a
        // single fix, with address lookup and active Wi-Fi scanning.
        mLocationOption.setGpsFirst(true).setInterval(2*1000).setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setOnceLocation(false).setNeedAddress(true).setWifiActiveScan(true);
        // The options are handed to the client only after they are fully configured.
        mLocationClient.setLocationOption(mLocationOption);
        // init reads container's id, so the first call needs a non-null container.
        init(container);

        // The returned view comes from the base class. The map does not live in that view but in
        // the container, through the transaction in init.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init(ViewGroup container){
        AMapOptions aOptions= new AMapOptions();
        aOptions.zoomControlsEnabled(true);
        aOptions.scrollGesturesEnabled(true);
        // The map fragment is added once per instance. On later view creations the field is
        // already set, and no new transaction is made.
        if(aMapFragment==null){
            aMapFragment=SupportMapFragment.newInstance(aOptions);
            FragmentTransaction fragmentTransation = getActivity().getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever fragment sits in the container for the map, tagged "map".
            // commit schedules the change rather than running it immediately.
            fragmentTransation.replace(container.getId(),aMapFragment,"map");
            fragmentTransation.commit();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void configToolbar() {
        // no op
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates run only while the fragment is resumed, because this start is paired
        // with the stop in onPause.
        mLocationClient.startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocationClient.stopLocation();
    }

    /**
     * The id is kept in the arguments bundle under PARAM_ID, so it is still there when the system
     * recreates the fragment.
     */
    public static MapTestFragment newInstance(String id) {
        MapTestFragment fragment = new MapTestFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the client built in onCreateView once the fragment itself is destroyed.
        mLocationClient.onDestroy();
    }

    @Override
    public void setCallbacks(TranslationController.TranslationUiCallback callbacks) {
        //no op
    }

    @Override
    public void dismissDialog() {
        //no op
    }

}
