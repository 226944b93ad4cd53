/*
 * Starts a one-shot AMap location request in initData with this activity as listener. The callback
 * either shows a failure hint or turns the fix into a LocationChatData row. Tapping the row
 * returns the place to the caller and finishes, and onDestroy releases the client.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.content.Intent;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.model.LocationChatData;
import cn.quaviro.dfchatlib.ui.base.ChatListActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Finds where the device is (AMap location, with its address) and shows the place as a row; a tap
 * on it answers RESULT_OK with extra "location" (LocationChatData).
 */
public class MapLocationActivity extends ChatListActivity implements AMapLocationListener {
    private AMapLocationClient client;

    @Override
    public void initData() {
        super.initData();
        setChatTitle(getString(R.string.chat_location));
        showHint(getString(R.string.chat_location_locating));
        client = new AMapLocationClient(this);
        // setOnceLocation(true) makes the client report a single fix and stop, so
        // onLocationChanged runs once per start.
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        client.setLocationListener(this);
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero AMap error code means no usable fix; only the hint changes and no row is
        // added.
        if (location.getErrorCode() != 0) {
            showHint(getString(R.string.chat_location_fail));
            return;
        }
        final LocationChatData place = new LocationChatData(location.getLatitude(), location.getLongitude(),
                location.getCity(), location.getAddress());
        showHint(getString(R.string.chat_location_send));
        clearRows();
        // An empty address makes the row show the coordinates instead, for example "30.5,114.3".
        addRow(place.getAddress().isEmpty() ? place.getLatitude() + "," + place.getLongitude() : place.getAddress(), new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, new Intent().putExtra("location", place));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        client.onDestroy();
        super.onDestroy();
    }
}
