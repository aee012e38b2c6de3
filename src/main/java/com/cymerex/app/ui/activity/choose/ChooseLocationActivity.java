package com.cymerex.app.ui.activity.choose;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cymerex.app.R;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.T;
import com.yanzhenjie.permission.AndPermission;

/**
 * Picks the install location of a device: a point on the Baidu map and the address text. The
 * point starts at the LatLng in extra "extra_data" when one is given, otherwise at the phone's
 * current location, which "locate" fetches again. Confirm returns "address" (String) and
 * "extra_data" (LatLng, BD09).
 */
public class ChooseLocationActivity extends BaseActivity {

    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tv_confirm_tag)
    TextView tvConfirm;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_address)
    EditText etAddress;

    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * The chosen point; null until one is given or located.
     */
    private LatLng latLng;
    private Overlay marker;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_location;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        toolTitle.setText(getString(R.string.str_choose_location));

        initMap();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            latLng = extras.getParcelable("extra_data");
        }
        if (latLng != null) {
            showPoint(latLng);
        } else {
            getLocationPermission();
        }
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true); // 允许定位

        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 允许GPS定位
        // bd09ll gives coordinates in the same system the Baidu map draws in.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix.
        option.setScanSpan(0);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new MyLocationListener());
    }

    /**
     * If location is denied, only a toast is shown; a point given by the caller stays usable.
     */
    private void getLocationPermission() {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(permissions -> locationClient.start())
                .onDenied(permissions -> T.s(R.string.location_permission_not_allowed))
                .start();
    }

    /**
     * Moves the single marker to the point and centres the map on it.
     */
    private void showPoint(LatLng point) {
        if (marker != null) {
            marker.remove();
        }
        marker = baiduMap.addOverlay(new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_1)));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // mapView is null once the screen is destroyed, so a late fix is ignored.
            if (bdLocation != null && mapView != null) {
                latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                showPoint(latLng);
                // One fix is enough; "locate" starts the client again.
                locationClient.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // super.onDestroy clears the bound views, mapView included.
        super.onDestroy();
    }

    @OnClick({R.id.tool_left, R.id.tv_location, R.id.tv_confirm_tag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tv_location:
                getLocationPermission();
                break;
            case R.id.tv_confirm_tag:
                String address = etAddress.getText().toString().trim();
                if ("".equals(address)) {
                    T.s(getString(R.string.str_address_cannot_be_empty));
                } else if (latLng == null) {
                    T.s(getString(R.string.str_locating));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("extra_data", latLng);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
