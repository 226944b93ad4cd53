/*
 * Carries one page of a barcode lookup as a Parcelable, with the commodity records in content.
 * Almost every accessor looks only at the first content entry and falls back to a default when
 * content is null or empty, so the bean is used as a single-commodity wrapper. Two copyWith
 * overloads produce new beans carrying either an entered batch code or a chosen stock batch, and
 * edit state (count, selected unit, serial codes, batch data) is kept in transient fields that
 * writeToParcel skips. Parceling depends on the Parcel constructors reading fields in exactly the
 * order the writeToParcel methods write them.
 */
package com.gt.magicbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gt.magicbox.app.inout_commodity.bean.CommodityInputBatchCodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取条码信息的bean
 */
public class CommodityBarCodeInfoBean implements Parcelable {


    /**
     * number : 0
     * last : false
     * first : false
     * totalPages : 0
     * totalElements : 0
     * content : [{}]
     */

    public static final Creator<CommodityBarCodeInfoBean> CREATOR = new Creator<CommodityBarCodeInfoBean>() {
        @Override
        public CommodityBarCodeInfoBean createFromParcel(Parcel in) {
            // Android's Parcelable contract: the creator rebuilds the bean through the protected
            // Parcel constructor, so the read order there must track writeToParcel.
            return new CommodityBarCodeInfoBean(in);
        }

        @Override
        public CommodityBarCodeInfoBean[] newArray(int size) {
            return new CommodityBarCodeInfoBean[size];
        }
    };
    /**
     * Paging fields; none of the commodity accessors below read them, they only travel through
     * copies and parcels.
     */
    public long number;
    public boolean last;
    public boolean first;
    public long totalPages;
    public long totalElements;
    public List<ContentBean> content;
    /**
     * editCount and selectedUnit are not written by writeToParcel, so after unparceling they fall
     * back to 1 and null; copyWith with a batch entry sets editCount to 0, while copyWith with an
     * input batch code leaves the copy at 1.
     */
    public transient double editCount = 1d;
    public transient ViceUnitsBean selectedUnit;

    public CommodityBarCodeInfoBean() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, each boolean as one byte where any
     * non-zero value means true; changing either side alone shifts every later field.
     */
    protected CommodityBarCodeInfoBean(Parcel in) {
        number = in.readLong();
        last = in.readByte() != 0;
        first = in.readByte() != 0;
        totalPages = in.readLong();
        totalElements = in.readLong();
        content = in.createTypedArrayList(ContentBean.CREATOR);
    }

    public void setEditCount(final double editCount) {
        this.editCount = editCount;
    }

    /**
     * Like the other accessors, this reads only the first content entry and returns a default,
     * here -1, when content is null or empty; later entries are ignored.
     */
    public int getCommodityType() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).genre;
        }
        return -1;
    }

    /**
     * True only with at least two vice units on the first entry; one unit, an empty list or a null
     * list all give false.
     */
    public boolean hasMultiUnit() {
        if (content != null && !content.isEmpty()) {
            final List<ViceUnitsBean> viceUnitsBeanList = content.get(0).viceUnits;
            return viceUnitsBeanList != null && viceUnitsBeanList.size() > 1;
        }
        return false;
    }

    public String getCommodityName() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).name;
        }
        return "";
    }

    /**
     * Unlike the name and barcode accessors, which fall back to an empty string, this returns null
     * when there is no entry.
     */
    public String getCommodityImgUrl() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).imgUrl;
        }
        return null;
    }

    public String getCommodityBarCode() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).barCode;
        }
        return "";
    }

    /**
     * Takes the batch number from the batch entry attached by copyWith with a batch entry; a bean
     * without one, including any unparceled bean since that field is transient, yields an empty
     * string.
     */
    public String getOutputBatchNo() {
        final CommodityBatchInfoBean.ContentBean contentBean = getBatchCodeContent();
        if (contentBean != null) {
            return contentBean.batchNo;
        }
        return "";
    }

    public String getCommodityAttr() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).spec;
        }
        return "";
    }

    public String getCommodityFormat() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).model;
        }
        return "";
    }

    //商品可售数量
    public double getCommodityAmount() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).amount;
        }
        return 0d;
    }

    /**
     * Returns recentlyPrice, not retailPrice.
     */
    public double getCommodityUnitPrice() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).recentlyPrice;
        }
        return 0d;
    }

    public List<ViceUnitsBean> getCommodityUnits() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).viceUnits;
        }
        return null;
    }

    /**
     * Builds a new unit from the entry's own unitId and unitName, so each call returns a distinct
     * object and changing it does not alter the entry.
     */
    public ViceUnitsBean getOriUnit() {
        if (content != null && !content.isEmpty()) {
            final ViceUnitsBean unitsBean = new ViceUnitsBean();
            unitsBean.unitName = content.get(0).unitName;
            unitsBean.unitId = content.get(0).unitId;
            return unitsBean;
        }
        return null;
    }

    /**
     * Stores the list on the first entry; with null or empty content the list is discarded and
     * getInputSnCodes keeps returning null. setInputBatchCodeBean behaves the same way.
     */
    public void setInputSnCodes(List<String> inputSnCodesList) {
        if (content != null && !content.isEmpty()) {
            content.get(0).snCodeList = inputSnCodesList;
        }
    }

    public List<String> getInputSnCodes() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).snCodeList;
        }

        return null;
    }


    public void setInputBatchCodeBean(CommodityInputBatchCodeBean inputBatchCodeBean) {
        if (content != null && !content.isEmpty()) {
            content.get(0).inputBatchCodeBean = inputBatchCodeBean;
        }
    }

    public CommodityInputBatchCodeBean getInputBatchCodeBean() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).inputBatchCodeBean;
        }

        return null;
    }


    public long getCommodityId() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).id;
        }
        return -1;
    }

    public long getCommodityAttrId() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).attrsId;
        }
        return -1;
    }

    public CommodityBatchInfoBean.ContentBean getBatchCodeContent() {
        if (content != null && !content.isEmpty()) {
            return content.get(0).batchCodeContent;
        }
        return null;
    }


    /**
     * Copies every entry and attaches the given input batch code to each. Vice unit and serial
     * code lists become new lists holding the same elements; batchNo and batchCodeContent are not
     * copied, and the copy's editCount and selectedUnit start at 1 and null instead of this bean's
     * values.
     */
    public CommodityBarCodeInfoBean copyWith(final CommodityInputBatchCodeBean inputBatchCodeBean) {
        final CommodityBarCodeInfoBean infoBean = new CommodityBarCodeInfoBean();
        {
            infoBean.number = this.number;
            infoBean.last = this.last;
            infoBean.first = this.first;
            infoBean.totalElements = this.totalElements;
            infoBean.totalPages = this.totalPages;

            if (this.content != null) {
                infoBean.content = new ArrayList<>();
                for (final ContentBean contentBean : this.content) {
                    final ContentBean cp = new ContentBean();
                    cp.recentlyPrice = contentBean.recentlyPrice;
                    cp.retailPrice = contentBean.retailPrice;
                    cp.id = contentBean.id;
                    cp.attrsId = contentBean.attrsId;
                    cp.pid = contentBean.pid;
                    cp.proCode = contentBean.proCode;
                    cp.name = contentBean.name;
                    cp.barCode = contentBean.barCode;
                    cp.spec = contentBean.spec;
                    cp.model = contentBean.model;
                    cp.unitName = contentBean.unitName;
                    cp.type = contentBean.type;
                    cp.amount = contentBean.amount;
                    cp.unitId = contentBean.unitId;
                    cp.imgUrl = contentBean.imgUrl;
                    cp.genre = contentBean.genre;
                    if (contentBean.viceUnits != null) {
                        cp.viceUnits = new ArrayList<>(contentBean.viceUnits);
                    }

                    if (contentBean.snCodeList != null) {
                        cp.snCodeList = new ArrayList<>(contentBean.snCodeList);
                    }

                    // All copied entries point to the same inputBatchCodeBean object, so a change
                    // made through one entry is seen by all of them.
                    cp.inputBatchCodeBean = inputBatchCodeBean;
                    cp.expiration = contentBean.expiration;
                    cp.expDate = contentBean.expDate;

                    infoBean.content.add(cp);
                }
            }
        }
        return infoBean;
    }


    /**
     * Builds a single-entry copy for one chosen stock batch: only the first entry is taken, and
     * its amount, expDate, batchNo and expiration come from the batch, or 0 and null when the
     * batch is null. Any inputBatchCodeBean is dropped. When content is non-null it must hold at
     * least one entry, since get(0) is called without a size check.
     */
    public CommodityBarCodeInfoBean copyWith(final CommodityBatchInfoBean.ContentBean batchCodeContent) {
        final double amount;
        // The stock amount comes from the batch, not the commodity: a batch with amount 12.5 gives
        // the copied entry an amount of 12.5, and a null batch gives 0.
        if (batchCodeContent != null) {
            amount = batchCodeContent.amount;
        } else {
            amount = 0;
        }

        final CommodityBarCodeInfoBean infoBean = new CommodityBarCodeInfoBean();
        {
            // The copy's count starts at 0, unlike the default of 1 kept by the other copyWith.
            infoBean.setEditCount(0);
            infoBean.number = this.number;
            infoBean.last = this.last;
            infoBean.first = this.first;
            infoBean.totalElements = this.totalElements;
            infoBean.totalPages = this.totalPages;

            if (this.content != null) {
                infoBean.content = new ArrayList<>();
                final ContentBean contentBean = this.content.get(0);
                final ContentBean cp = new ContentBean();
                cp.recentlyPrice = contentBean.recentlyPrice;
                cp.retailPrice = contentBean.retailPrice;
                cp.id = contentBean.id;
                cp.attrsId = contentBean.attrsId;
                cp.pid = contentBean.pid;
                cp.proCode = contentBean.proCode;
                cp.name = contentBean.name;
                cp.barCode = contentBean.barCode;
                cp.spec = contentBean.spec;
                cp.model = contentBean.model;
                cp.unitName = contentBean.unitName;
                cp.type = contentBean.type;
                cp.unitId = contentBean.unitId;
                cp.imgUrl = contentBean.imgUrl;
                cp.genre = contentBean.genre;
                if (contentBean.viceUnits != null) {
                    cp.viceUnits = new ArrayList<>(contentBean.viceUnits);
                }

                if (contentBean.snCodeList != null) {
                    cp.snCodeList = new ArrayList<>(contentBean.snCodeList);
                }

                cp.batchCodeContent = batchCodeContent;
                cp.expDate = batchCodeContent != null ? batchCodeContent.expDate : null;
                cp.batchNo = batchCodeContent != null ? batchCodeContent.batchNo : null;
                cp.expiration = batchCodeContent != null ? batchCodeContent.expiration : 0L;
                cp.amount = amount;
                infoBean.content.add(cp);
            }
        }

        return infoBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; content goes out through
        // writeTypedList and comes back through createTypedArrayList with ContentBean.CREATOR. The
        // transient edit fields are not written.
        dest.writeLong(this.number);
        dest.writeByte(this.last ? (byte) 1 : (byte) 0);
        dest.writeByte(this.first ? (byte) 1 : (byte) 0);
        dest.writeLong(this.totalPages);
        dest.writeLong(this.totalElements);
        dest.writeTypedList(this.content);
    }


    /**
     * One commodity record. Server fields are parceled, while snCodeList, inputBatchCodeBean and
     * batchCodeContent are transient and also skipped by writeToParcel, so they are lost whenever
     * the record crosses a Parcel.
     */
    public static class ContentBean implements Parcelable {

        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel in) {
                return new ContentBean(in);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };
        public double retailPrice;
        /**
         * recentlyPrice : 0
         * 零售价 retailPrice : 0
         * id : 0
         * attrsId : 0
         * pid : 0
         * proCode :
         * name :
         * barCode :
         * spec :
         * model :
         * unitName :
         * type :
         * amount : 0
         * unitId : 0
         * imgUrl :
         * genre : 0
         * viceUnits : [{}]
         */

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
        public transient List<String> snCodeList;
        public transient CommodityInputBatchCodeBean inputBatchCodeBean;
        public long expiration;
        public String expDate;
        public String batchNo;
        public transient CommodityBatchInfoBean.ContentBean batchCodeContent;

        protected ContentBean(Parcel in) {
            recentlyPrice = in.readDouble();
            retailPrice = in.readDouble();
            id = in.readLong();
            attrsId = in.readLong();
            pid = in.readLong();
            proCode = in.readString();
            name = in.readString();
            barCode = in.readString();
            spec = in.readString();
            model = in.readString();
            unitName = in.readString();
            type = in.readString();
            amount = in.readDouble();
            unitId = in.readLong();
            imgUrl = in.readString();
            genre = in.readInt();
            // The list is created before readList fills it, so viceUnits is never null after
            // unparceling, even if it was null when written.
            viceUnits = new ArrayList<>();
            in.readList(viceUnits, ViceUnitsBean.class.getClassLoader());
            expiration = in.readLong();
            expDate = in.readString();
            batchNo = in.readString();
        }

        public ContentBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor field by field; recentlyPrice goes first even
            // though retailPrice is declared first.
            dest.writeDouble(recentlyPrice);
            dest.writeDouble(retailPrice);
            dest.writeLong(id);
            dest.writeLong(attrsId);
            dest.writeLong(pid);
            dest.writeString(proCode);
            dest.writeString(name);
            dest.writeString(barCode);
            dest.writeString(spec);
            dest.writeString(model);
            dest.writeString(unitName);
            dest.writeString(type);
            dest.writeDouble(amount);
            dest.writeLong(unitId);
            dest.writeString(imgUrl);
            dest.writeInt(genre);
            // writeList stores each unit along with its class, which lets readList rebuild
            // ViceUnitsBean objects using that class's loader.
            dest.writeList(viceUnits);
            dest.writeLong(expiration);
            dest.writeString(expDate);
            dest.writeString(batchNo);
        }
    }

    /**
     * A unit choice made of an id and a name. toString returns unitName, so a view or adapter that
     * renders items through toString shows the unit name; with a null name the default Object text
     * appears instead.
     */
    public static class ViceUnitsBean implements Parcelable {
        public static final Creator<ViceUnitsBean> CREATOR = new Creator<ViceUnitsBean>() {
            @Override
            public ViceUnitsBean createFromParcel(Parcel in) {
                return new ViceUnitsBean(in);
            }

            @Override
            public ViceUnitsBean[] newArray(int size) {
                return new ViceUnitsBean[size];
            }
        };
        public long unitId;
        public String unitName;

        public ViceUnitsBean() {
        }

        protected ViceUnitsBean(Parcel in) {
            unitId = in.readLong();
            unitName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(unitId);
            dest.writeString(unitName);
        }

        @Override
        public String toString() {
            if (unitName != null) {
                return unitName;
            }

            return super.toString();
        }
    }
}
