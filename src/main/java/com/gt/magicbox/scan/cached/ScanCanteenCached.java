/*
 * Holds static scan-cart state shared between screens; the private constructor prevents any
 * instance.
 */
package com.gt.magicbox.scan.cached;

import com.gt.magicbox.scan.bean.ims.StockCountProsAppBean;
import com.gt.magicbox.scan.bean.mess.MessOrderBean;

import java.util.HashMap;
import java.util.List;

public final class ScanCanteenCached {

    private ScanCanteenCached(){

    }

    public static HashMap<Long, StockCountProsAppBean> prosAppBeanMap = new HashMap<>();

    /**
     * Starts null, unlike the map above.
     */
    public static List<MessOrderBean> cachedList;

}
