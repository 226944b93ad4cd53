/*
 * Wraps one plan-list request for a business: execute puts busId into a key-sorted map, signs that
 * map, and passes the sign, the token and the same map to getMealList, returning the response
 * stream.
 */
package com.gt.magicbox.app.meal.repository;

import com.gt.magicbox.bean.MealDetailBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.utils.GT_API_Utils;

import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The plans of a business (getMealList), its current plan first.
 */
public class MealListRepo {
    private final Object busId;
    private final String token;

    public MealListRepo(Object busId, String token) {
        this.busId = busId;
        this.token = token;
    }

    public Observable<BaseResponse<List<MealDetailBean>>> execute() {
        TreeMap<String, Object> map = new TreeMap<>();
        // The map that is signed is the one that is sent, so the sign covers exactly the
        // parameters sent.
        map.put("busId", busId);
        return HttpCall.getApiService().getMealList(GT_API_Utils.getYiJIanSign(map), token, map);
    }
}
