package com.gt.magicbox.app.inout_commodity.model;

import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.scan.bean.ims.StockCountProsAppBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Stock-count requests of the commodity in/out service.
 */
public class CommodityInfoModel {

    /** Looks a barcode up among the products of a stock count: {barCode, id, pageIndex, pageCount}. */
    public static Observable<BaseResponse<List<StockCountProsAppBean>>> minKuScanPros(String token, String shopId, Map<String, Object> map) {
        return HttpCall.getCommodityInOutApiService().minKuScanPros(token, shopId, map);
    }

    /** Records the counted amount of a product: {id, attrsId, amount}. */
    public static Observable<BaseResponse> minKuAddStockCountPros(String token, String shopId, Map<String, Object> map) {
        return HttpCall.getCommodityInOutApiService().minKuAddStockCountPros(token, shopId, map);
    }
}
