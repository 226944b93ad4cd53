/*
 * Lists the shop's cameras, each with an online or offline label. onCreate reads busId and shopId
 * from Hawk into a map, signs it, and calls the camera endpoint on the look-store server with the
 * token. When the list arrives, each camera becomes a key-value row shown through a
 * KeyValueAdapter.
 */
package com.gt.lookstore.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.lookstore.bean.CameraBean;
import com.gt.lookstore.utils.LookStoreConstant;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.order.widget.KeyValueAdapter;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The store-video list (看店) of the look-store module, opened from the "me" tab: the shop's
 * cameras from the look-store server (LookStoreConstant) with whether each is online. Playing a
 * camera's video is the device's player, which this build does not have.
 */
public class VideoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setToolBarTitle("看店");
        // Final so the observer's callback can set the adapter once the answer comes.
        final RecyclerView list = findViewById(R.id.listRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        // TreeMap keeps its keys sorted, busId before shopId, so anything that iterates the map,
        // signing included, sees them in that order.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("shopId", HawkUtils.getHawkData("shopId"));
        // The full URL is the look-store base URL plus the path, and the token is passed
        // separately. The map is signed here and sent in the same call, so any parameter must be
        // put in before this line.
        HttpCall.getApiService().lookStoreCameras(LookStoreConstant.getInstance().BASE_URL + "api/lookStoreCameras",
                GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<List<CameraBean>>transformer())
                .compose(this.<List<CameraBean>>bindUtilDestroy())
                .subscribe(new BaseObserver<List<CameraBean>>() {
                    @Override
                    protected void onSuccess(List<CameraBean> cameras) {
                        // A new row list and adapter are built for each answer rather than
                        // updating an existing adapter.
                        List<KeyValueStringBean> rows = new ArrayList<>();
                        for (CameraBean camera : cameras) {
                            // The camera name is the key. The value is one of two fixed status
                            // texts, picked by isOnline().
                            rows.add(new KeyValueStringBean(camera.getName(), camera.isOnline() ? "在线" : "离线"));
                        }
                        list.setAdapter(new KeyValueAdapter(VideoListActivity.this, rows));
                    }
                });
    }
}
