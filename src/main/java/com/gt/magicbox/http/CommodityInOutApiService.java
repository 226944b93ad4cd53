package com.gt.magicbox.http;

import com.gt.magicbox.bean.CommodityBarCodeInfoBean;
import com.gt.magicbox.bean.CommodityBatchInfoBean;
import com.gt.magicbox.scan.bean.ims.StockCountProsAppBean;
import com.gt.magicbox.scan.bean.post.ProsBatchBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The commodity in/out (stock) service of the backend, reached with the token and shop the
 * stock page hands over. The shop (and a lone id) travel as query values, which
 * HttpCall's commodity client folds into the signed JSON body.
 */
public interface CommodityInOutApiService {

    /** Products of the shop with a barcode (transfer scan). */
    @POST("api/newsInventoryScan")
    Observable<BaseResponse<List<StockCountProsAppBean>>> newsInventoryScan(@Header("token") String token, @Query("shopId") String shopId, @Body Map<String, Object> map);

    /** Products of the stock count with a barcode (count scan). */
    @POST("api/minKuScanPros")
    Observable<BaseResponse<List<StockCountProsAppBean>>> minKuScanPros(@Header("token") String token, @Query("shopId") String shopId, @Body Map<String, Object> map);

    /** Sets the counted amount of one product of the count. */
    @POST("api/minKuAddStockCountPros")
    Observable<BaseResponse> minKuAddStockCountPros(@Header("token") String token, @Query("shopId") String shopId, @Body Map<String, Object> map);

    /** Adds several counted products at once. */
    @POST("api/minKuNewsAddBatch")
    Observable<BaseResponse> minKuNewsAddBatch(@Header("token") String token, @Query("shopId") String shopId, @Body ProsBatchBean batch);

    /** Deletes a stock count (its main record). */
    @POST("api/minKuNewsStockDelete")
    Observable<BaseResponse> minKuNewsStockDelete(@Header("token") String token, @Query("shopId") String shopId, @Query("id") long id);

    /** The shop's products with a barcode, a page of specifications (stock in/out): {barCode, pageIndex, pageCount}. */
    @POST("api/minKuBarCodePros")
    Observable<BaseResponse<CommodityBarCodeInfoBean>> minKuBarCodePros(@Header("token") String token, @Query("shopId") String shopId, @Body Map<String, Object> map);

    /** The batches in stock of a specification. */
    @POST("api/minKuProBatches")
    Observable<BaseResponse<CommodityBatchInfoBean>> minKuProBatches(@Header("token") String token, @Query("shopId") String shopId, @Query("attrsId") long attrsId);

    /** The serial numbers in stock of a specification. */
    @POST("api/minKuProSnCodes")
    Observable<BaseResponse<List<String>>> minKuProSnCodes(@Header("token") String token, @Query("shopId") String shopId, @Query("attrsId") long attrsId);

    /** Stocks products in (type 1) or out (type 2): {type, pros: [CommodityH5Bean]}. */
    @POST("api/minKuStockInOut")
    Observable<BaseResponse> minKuStockInOut(@Header("token") String token, @Query("shopId") String shopId, @Body Map<String, Object> map);
}
