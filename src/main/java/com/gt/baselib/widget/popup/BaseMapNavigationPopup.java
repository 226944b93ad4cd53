/*
 * Shows a dialog listing three map apps and, on a tap, opens the chosen app's driving route to the
 * given coordinates. The tapped index picks both the URI format in navigate() and the package from
 * the parallel NAMES and PACKAGES arrays. Those arrays and the switch cases must therefore keep
 * the same order.
 */
package com.gt.baselib.widget.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Lets the user pick a map app (AMap, Baidu, Tencent) to navigate to an address.
 */
public class BaseMapNavigationPopup {
    /**
     * Index i means the same app here, in PACKAGES and in navigate()'s switch.
     */
    private static final String[] NAMES = {"高德地图", "百度地图", "腾讯地图"};
    private static final String[] PACKAGES = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};

    public void show(final Activity activity, final String address, final double lat, final double lng) {
        new AlertDialog.Builder(activity)
                .setTitle(address)
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigate(activity, which, address, lat, lng);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void navigate(Activity activity, int which, String address, double lat, double lng) {
        // The address goes into query strings, so it is URI-encoded, with null treated as empty.
        // lat and lng are appended as raw doubles.
        String name = Uri.encode(address == null ? "" : address);
        String uri;
        switch (which) {
            case 0:
                uri = "androidamap://route?sourceApplication=magicbox&dlat=" + lat + "&dlon=" + lng + "&dname=" + name + "&dev=0&t=0";
                break;
            case 1:
                // Only this URI names its coordinate grid, gcj02; the others take lat and lng
                // without one.
                uri = "baidumap://map/direction?destination=name:" + name + "|latlng:" + lat + "," + lng + "&coord_type=gcj02&mode=driving";
                break;
            default:
                uri = "qqmap://map/routeplan?type=drive&to=" + name + "&tocoord=" + lat + "," + lng;
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package stops other apps handling the same scheme from opening. It also lets
        // resolveActivity report whether this particular app is installed.
        intent.setPackage(PACKAGES[which]);
        // Without this check startActivity would throw ActivityNotFoundException when the app is
        // missing; instead a toast names the app.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未安装" + NAMES[which], Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
