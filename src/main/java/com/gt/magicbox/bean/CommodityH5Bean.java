/*
 * Flat, non-Parcelable view of one commodity for exchange with the H5 page, built by copyFrom from
 * the first entry of a CommodityBarCodeInfoBean. It merges the server record, the user's edit
 * state (count, selected unit, serial codes) and batch data into one object with its own nested
 * unit type, so the result holds new unit objects and new lists that are detached from the source
 * bean.
 */
package com.gt.magicbox.bean;

import android.text.TextUtils;

import com.gt.magicbox.app.inout_commodity.bean.CommodityInputBatchCodeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 和h5交互的一些信息参数
 */
public class CommodityH5Bean {


    public double retailPrice;
    public double recentlyPrice;
    public long id;
    public long attrsId;
    public long pid;
    public String proCode;
    public String name;
    public String barCode;
    public String spec;
    public String model;
    public String unitName;
    public String type;
    public double amount;
    public long unitId;
    public String imgUrl;
    public int genre;
    public List<ViceUnitsBean> viceUnits;
    /**
     * Defaults to 1; copyFrom overwrites it with the source bean's editCount whenever the source
     * has an entry.
     */
    public double editCount = 1d;
    public ViceUnitsBean selectedUnit;
    public String batchCode;//获取批号中的
    public long produceDateTimeMs;//生产日期时间
    public long expiration;//底层使用的保质期
    public List<String> snCodeList; //序列号输入

    public static class ViceUnitsBean {
        public long unitId;
        public String unitName;
    }


    /**
     * Returns an empty bean, never null, both for null input and for a source with no entries, so
     * callers get default fields (editCount 1, everything else zero or null) rather than a null
     * check.
     */
    public static CommodityH5Bean copyFrom(final CommodityBarCodeInfoBean barCodeInfoBean) {
        if (barCodeInfoBean == null) {
            return new CommodityH5Bean();
        }

        final CommodityH5Bean h5Bean = new CommodityH5Bean();
        if (barCodeInfoBean.content != null && !barCodeInfoBean.content.isEmpty()) {

            final CommodityBarCodeInfoBean.ContentBean contentBean = barCodeInfoBean.content.get(0);
            h5Bean.retailPrice = contentBean.retailPrice;
            h5Bean.recentlyPrice = contentBean.recentlyPrice;
            h5Bean.id = contentBean.id;
            h5Bean.attrsId = contentBean.attrsId;
            h5Bean.pid = contentBean.pid;
            h5Bean.proCode = contentBean.proCode;
            h5Bean.name = contentBean.name;
            h5Bean.barCode = contentBean.barCode;
            h5Bean.spec = contentBean.spec;
            h5Bean.model = contentBean.model;
            h5Bean.unitName = contentBean.unitName;
            h5Bean.type = contentBean.type;
            h5Bean.amount = contentBean.amount;
            h5Bean.unitId = contentBean.unitId;
            h5Bean.imgUrl = contentBean.imgUrl;
            h5Bean.genre = contentBean.genre;
            h5Bean.editCount = barCodeInfoBean.editCount;
            if (barCodeInfoBean.selectedUnit != null) {
                final ViceUnitsBean copy = new ViceUnitsBean();
                copy.unitId = barCodeInfoBean.selectedUnit.unitId;
                copy.unitName = barCodeInfoBean.selectedUnit.unitName;
                h5Bean.selectedUnit = copy;
            }

            // Units are copied into new objects only when the list has entries; an empty source
            // list leaves viceUnits null here.
            if (contentBean.viceUnits != null && !contentBean.viceUnits.isEmpty()) {
                h5Bean.viceUnits = new ArrayList<>();
                for (final CommodityBarCodeInfoBean.ViceUnitsBean viceUnitsBean : contentBean.viceUnits) {
                    final ViceUnitsBean copy = new ViceUnitsBean();
                    copy.unitId = viceUnitsBean.unitId;
                    copy.unitName = viceUnitsBean.unitName;
                    h5Bean.viceUnits.add(copy);
                }
            }

            // An entered batch code takes priority; otherwise the batch number and expiry date
            // stored on the content entry are used, as set by copyWith with a batch entry.
            final CommodityInputBatchCodeBean inputBatchCodeBean = barCodeInfoBean.getInputBatchCodeBean();
            if (inputBatchCodeBean != null) {
                h5Bean.batchCode = inputBatchCodeBean.batchCode;
                h5Bean.produceDateTimeMs = inputBatchCodeBean.produceDateTimeMs;
            } else {
                h5Bean.batchCode = contentBean.batchNo;

                // expDate is parsed as a dash-separated year-month-day in the device's default
                // time zone, giving midnight of that day in epoch milliseconds; a date that fails
                // to parse is printed and leaves produceDateTimeMs at 0.
                if (!TextUtils.isEmpty(contentBean.expDate)) {
                    try {
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        final Date parse = sdf.parse(contentBean.expDate);
                        h5Bean.produceDateTimeMs = parse.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            h5Bean.expiration = contentBean.expiration;

            // Serial codes go into a new list, so later edits to the source list do not reach this
            // bean; an empty source list leaves snCodeList null.
            final List<String> inputSnCodes = barCodeInfoBean.getInputSnCodes();
            if (inputSnCodes != null && !inputSnCodes.isEmpty()) {
                h5Bean.snCodeList = new ArrayList<>(inputSnCodes);
            }
        }


        return h5Bean;
    }
}
