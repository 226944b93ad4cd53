/*
 * Binds each CommodityBarCodeInfoBean to a commodity_item row in a stock-in or stock-out list:
 * image, labels, batch code, price, stock, a count editor, a unit picker and a delete button. The
 * minus and plus buttons only write text into the count EditText; a TextWatcher registered in
 * onViewAttachedToWindow passes every text change to onEditCount, which clamps the value, stores
 * it in editCount and reports it to OnEditCommodityCountListener. Counts are kept above zero and,
 * unless canOverSize is true, no higher than the stock amount. Rows are looked up by
 * getAdapterPosition when an event fires, because deletes shift positions after binding.
 */
package com.gt.magicbox.app.inout_commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;
import com.gt.magicbox.app.inout_commodity.CommodityHelper;
import com.gt.magicbox.app.inout_commodity.bean.CommodityInputBatchCodeBean;
import com.gt.magicbox.app.member.widget.SimpleTextWatcher;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.base.recyclerview.BaseViewHolder;
import com.gt.magicbox.bean.CommodityBarCodeInfoBean;
import com.gt.magicbox.bean.CommodityBatchInfoBean;
import com.gt.magicbox.csd.utils.SystemUtils;
import com.gt.magicbox.utils.CalFloatDoubleUtils;
import com.gt.magicbox.utils.CashierInputFilter;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityListAdapter extends BaseRecyclerAdapter<CommodityBarCodeInfoBean> {
    private static final String TAG = "CommodityListAdapter";

    /**
     * Lower bound for the count: the minus button is disabled at or below it, and typed values of
     * zero or less are replaced by it.
     */
    private final double MIN_EDIT_COUNT = 1;
    /**
     * Ceiling used in place of the stock amount when canOverSize is true, and the limit given to
     * the shared input filter.
     */
    private final double MAX_EDIT_COUNT = 999999;
    /**
     * Step added or subtracted by one press of plus or minus.
     */
    private final int UNIT_COUNT = 1;

    /**
     * One filter instance, built once in the constructor, is added to the count EditText of every
     * row on each bind.
     */
    private final InputFilter mDecimalLenFilter;

    private final boolean isCommodityIn;
    /**
     * Set once in the constructor from CommodityHelper.sTmpNegative and always false for inbound
     * adapters; later changes to that static value do not reach this adapter.
     */
    private final boolean mCanNegative;

    /**
     * Read at bind time, so a change shows only on rows bound afterwards.
     */
    private boolean mCanSelectMultiUnit = true;

    public interface OnEditCommodityCountListener {
        void onEditCount(int position, double count);
    }

    /**
     * Optional; dispatchEditCount does nothing while it is null.
     */
    private OnEditCommodityCountListener mListener;

    public void setCanSelectMultiUnit(boolean canSelectMultiUnit) {
        mCanSelectMultiUnit = canSelectMultiUnit;
    }

    public void setOnEditCommodityCountListener(OnEditCommodityCountListener listener) {
        mListener = listener;
    }

    public CommodityListAdapter(Context context, boolean isCommodityIn) {
        super(context, new ArrayList<>());
        this.isCommodityIn = isCommodityIn;
        mCanNegative = (!isCommodityIn && CommodityHelper.sTmpNegative);
        mDecimalLenFilter = new CashierInputFilter(MAX_EDIT_COUNT, 4);
        COLOR_BLACK = context.getResources().getColor(R.color.black);
    }

    /**
     * Every view state is set on each path, because rows are recycled and would otherwise keep the
     * previous row's tag, listener, enabled state or text.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final CommodityBarCodeInfoBean data, int position) {
        Glide.with(holder.findView(R.id.commodityImg))
                .load(data.getCommodityImgUrl())
                .apply(new RequestOptions().centerCropTransform())
                .apply(new RequestOptions().errorOf(R.drawable.commodity_def_logo))
                .apply(new RequestOptions().placeholderOf(R.drawable.commodity_def_logo))
                .into((ImageView) holder.findView(R.id.commodityImg));

        final TextView commodityTag = (TextView) holder.findView(R.id.commodityTag);
        boolean isBatch = false;
        boolean enableEditCount = true;
        // Type 1 shows a batch tag and the batch code line, type 2 shows SN and locks the count
        // editor, and any other type clears the tag text and background.
        switch (data.getCommodityType()) {
            case 1:
                commodityTag.setText(R.string.commodity_batch);
                commodityTag.setBackgroundResource(R.drawable.shape_tag_batch_code_bg);
                isBatch = true;
                enableEditCount = true;
                break;
            case 2:
                commodityTag.setText("SN");
                commodityTag.setBackgroundResource(R.drawable.shape_tag_sn_text_bg);
                isBatch = false;
                enableEditCount = false;
                break;
            default:
                commodityTag.setText("");
                commodityTag.setBackgroundResource(0);
                isBatch = false;
                enableEditCount = true;
                break;
        }

        //名称
        holder.setText(R.id.commodityName, data.getCommodityName());
        //编码
        holder.setText(R.id.commodityBarCode,
                CommodityHelper.getValueColorText(mContext.getString(R.string.commodity_bar_code_tip),
                        data.getCommodityBarCode(),
                        COLOR_BLACK));

        //规格
        String commodityAttr = data.getCommodityAttr();
        if (TextUtils.isEmpty(commodityAttr)) {
            commodityAttr = mContext.getString(R.string.none);
        }
        holder.setText(R.id.commodityAttr,
                CommodityHelper.getValueColorText(mContext.getString(R.string.commodity_attr_tip),
                        commodityAttr, COLOR_BLACK));

        //型号
        holder.setText(R.id.commodityFormat,
                CommodityHelper.getValueColorText(mContext.getString(R.string.commodity_format_tip),
                        data.getCommodityFormat(), COLOR_BLACK));

        //批次码
        holder.setVisible(R.id.txtBatchCode, isBatch);
        // A batch code the user entered takes precedence over the one from the batch info; if
        // neither exists, the line shows an empty value.
        if (isBatch) {
            String batchNo = null;
            CommodityInputBatchCodeBean commodityInputBatchCodeBean = data.getInputBatchCodeBean();
            if (commodityInputBatchCodeBean != null) {
                batchNo = commodityInputBatchCodeBean.batchCode;
            } else {
                CommodityBatchInfoBean.ContentBean batchCodeContent = data.getBatchCodeContent();
                if (batchCodeContent != null) {
                    batchNo = batchCodeContent.batchNo;
                }
            }
            if (batchNo == null) {
                batchNo = "";
            }
            holder.setText(R.id.txtBatchCode,
                    CommodityHelper.getValueColorText(mContext.getString(R.string.commodity_batch_code_tip),
                            batchNo,
                            COLOR_BLACK));
        }

        //单价
        CharSequence unitPriceSpan = CommodityHelper.getValueColorText(mContext.getString(R.string.commodity_unit_price_tip),
                CommodityHelper.formatMoney(data.getCommodityUnitPrice()),
                COLOR_BLACK);
        // The text between the yen sign and the last dot is scaled by 1.3, so for a text ending in
        // ¥12.50 only "12" is enlarged; without a yen sign the span starts at index 0.
        String unitPriceSpanStr = unitPriceSpan.toString();
        holder.setText(R.id.commodityUnitPrice,
                CommodityHelper.getRelativeSizeText(unitPriceSpan,
                        unitPriceSpanStr.indexOf("\u00a5") + 1,
                        unitPriceSpanStr.lastIndexOf("."),
                        1.3f));

        holder.setText(R.id.commodityReserve,
                CommodityHelper.getValueColorText(mContext.getString(R.string.commodity_reserve_tip),
                        CommodityHelper.double2String(data.getCommodityAmount()),
                        COLOR_BLACK));

        //处理编辑框
        View view1 = holder.findView(R.id.commodityMinus);
        View view2 = holder.findView(R.id.commodityPlus);
        EditText view3 = (EditText) holder.findView(R.id.commodityEditCount);
        // Button states come from the stored editCount and the stock amount, before the text is
        // written.
        setAmountEditorEnable(enableEditCount, data.editCount, data.getCommodityAmount(),
                view1, view2, view3);
        if (enableEditCount) {
            setAmountEditor(view1, view2, view3, holder, data.editCount);
        } else {
            // SN rows show the stored count but get no button listeners, and
            // onViewAttachedToWindow adds no watcher for them.
            view3.setText(CommodityHelper.double2String(data.editCount));
        }
        CommodityHelper.addEditFilters(view3, mDecimalLenFilter);

        //处理单位选择
        TextView commodityUnit = (TextView) holder.findView(R.id.commodityUnit);
        // Cleared first so that a recycled view never keeps a click listener for a row that has
        // one unit.
        commodityUnit.setOnClickListener(null);
        List<CommodityBarCodeInfoBean.ViceUnitsBean> commodityUnits = data.getCommodityUnits();
        if (commodityUnits != null && commodityUnits.size() > 1) {
            // A unit already chosen for this row is kept across rebinds, and the original unit is
            // only the default; the label goes through takeMaxLength with 5.
            data.selectedUnit = data.selectedUnit != null ? data.selectedUnit : data.getOriUnit();
            commodityUnit.setText(CommodityHelper.takeMaxLength(data.selectedUnit.unitName, 5));

            if (mCanSelectMultiUnit) {
                commodityUnit.setBackgroundResource(R.drawable.shape_commodity_unit_bg);
                commodityUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUnitSelectDialog(holder);
                    }
                });
            } else {
                commodityUnit.setBackgroundResource(0);
            }
        } else {
            // With one unit or none, any earlier choice is replaced by the original unit, which
            // may be null and then shows an empty label.
            data.selectedUnit = data.getOriUnit();
            commodityUnit.setText(data.selectedUnit != null ? data.selectedUnit.unitName : "");
            commodityUnit.setBackgroundResource(0);
        }
        holder.findView(R.id.commodityDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because earlier deletes shift rows; a
                // negative value means the holder has no current position, and the click is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (pos < 0) {
                    return;
                }

                listBean.remove(pos);
                // Rebinding all rows refreshes the rows that moved up after the removal.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * mContext must be an Activity, since it is cast for the picker dialog. The chosen index
     * options1 selects from the same units list, and the choice is written to the bean and the
     * label at once, without a rebind.
     */
    private void showUnitSelectDialog(BaseViewHolder holder) {
        final int pos = holder.getAdapterPosition();
        if (pos < 0) {
            return;
        }
        final TextView unitTxt = (TextView) holder.findView(R.id.commodityUnit);
        final CommodityBarCodeInfoBean data = listBean.get(pos);
        final List<CommodityBarCodeInfoBean.ViceUnitsBean> units = data.getCommodityUnits();
        CommodityHelper.showProductUnitSelectDialog((Activity) mContext,
                units, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        data.selectedUnit = units.get(options1);
                        unitTxt.setText(data.selectedUnit.unitName);
                    }
                });
    }

    /**
     * Minus is enabled only while the count is above 1, and plus while the count is below the
     * stock amount or canOverSize is true; for example, count 1 with stock 5 enables plus only.
     * When editing is off, both buttons are disabled.
     */
    private void setAmountEditorEnable(boolean enabled,
                                       final double curCount,
                                       final double totalCount,
                                       View minus, View plus, EditText editCount) {
        editCount.setEnabled(enabled);
        if (enabled) {
            minus.setEnabled(CalFloatDoubleUtils.compare(curCount, MIN_EDIT_COUNT) > 0);
            plus.setEnabled(canOverSize() ? true : CalFloatDoubleUtils.compare(curCount, totalCount) < 0);
        } else {
            minus.setEnabled(false);
            plus.setEnabled(false);
        }
    }

    /**
     * Writing the text here fires the row's watcher only if one is already registered; the cursor
     * is then moved to the end of the number.
     */
    private void setAmountEditor(View minus, View plus, EditText editCount, final BaseViewHolder holder, double currentAmount) {
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMinus(holder, v);
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlus(holder, v);
            }
        });
        editCount.setText(CommodityHelper.double2String(currentAmount));
        editCount.setSelection(editCount.getText().length());
    }

    /**
     * Works from the text on screen rather than from editCount and never stores the value itself:
     * the setText below reaches the watcher, and onEditCount stores and reports it. Examples: "3"
     * becomes 2; "1.5" becomes 0.5 with minus disabled; "1" or an empty field gives 0 or -1, which
     * is reset to 1.
     */
    private void onMinus(BaseViewHolder holder, View minus) {
        int pos = holder.getAdapterPosition();
        if (pos < 0) {
            return;
        }
        CommodityBarCodeInfoBean data = listBean.get(pos);
        View view2 = holder.findView(R.id.commodityPlus);
        EditText view3 = (EditText) holder.findView(R.id.commodityEditCount);
        CharSequence oriAmountStr = view3.getText();
        if (TextUtils.isEmpty(oriAmountStr)) {
            oriAmountStr = "0";
        }
        double oriCommodityAmount = Double.parseDouble(oriAmountStr.toString());

        view2.setEnabled(true);
        double curCommodityAmount = CalFloatDoubleUtils.minus(oriCommodityAmount,
                UNIT_COUNT);
        if (CalFloatDoubleUtils.compare(curCommodityAmount, MIN_EDIT_COUNT) < 0) {
            minus.setEnabled(false);
            if (!(curCommodityAmount > 0)) {
                curCommodityAmount = MIN_EDIT_COUNT;
            }
            view3.setText(CommodityHelper.double2String(curCommodityAmount));
        } else {
            minus.setEnabled(true);
            view3.setText(CommodityHelper.double2String(curCommodityAmount));
        }
    }

    /**
     * Like onMinus, this only writes text and leaves storing to onEditCount. The cap is the stock
     * amount unless canOverSize is true, in which case the sum is written with no comparison.
     * Example: with stock 3 and text "3", the sum 4 is over the cap, so the text is set back to
     * "3" and plus is disabled.
     */
    private void onPlus(BaseViewHolder holder, View plus) {
        int pos = holder.getAdapterPosition();
        if (pos < 0) {
            return;
        }
        CommodityBarCodeInfoBean data = listBean.get(pos);
        View view1 = holder.findView(R.id.commodityMinus);
        EditText view3 = (EditText) holder.findView(R.id.commodityEditCount);
        double totalCount;
        boolean canOverSize = canOverSize();
        if (canOverSize) {
            totalCount = MAX_EDIT_COUNT;
        } else {
            totalCount = data.getCommodityAmount();
        }
        CharSequence oriAmountStr = view3.getText();
        if (TextUtils.isEmpty(oriAmountStr)) {
            oriAmountStr = "0";
        }
        double oriCommodityAmount = Double.parseDouble(oriAmountStr.toString());

        view1.setEnabled(true);
        double curCommodityAmount = CalFloatDoubleUtils.add(oriCommodityAmount,
                UNIT_COUNT);
        if (CalFloatDoubleUtils.compare(curCommodityAmount, totalCount) > 0 && !canOverSize) {
            plus.setEnabled(false);
            view3.setText(CommodityHelper.double2String(totalCount));
        } else {
            plus.setEnabled(true);
            view3.setText(CommodityHelper.double2String(curCommodityAmount));
        }
    }

    /**
     * Assigned in the constructor and used as the value color for every label line.
     */
    private final int COLOR_BLACK;

    @Override
    public int getLayoutId() {
        return R.layout.commodity_item;
    }

    /**
     * Typed counts reach onEditCount only while the row is attached, because the watcher is
     * registered here.
     */
    @Override
    public void onViewAttachedToWindow(final BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final int pos = holder.getAdapterPosition();
        if (pos < 0) {
            return;
        }
        CommodityBarCodeInfoBean data = listBean.get(pos);
        if (data.getCommodityType() == 2) {
            //sn类型不用处理
            return;
        }

        EditText editCount = (EditText) holder.findView(R.id.commodityEditCount);
        // Each EditText keeps its own watcher in a tag, added on attach and removed on detach, so a
        // recycled view reports counts only for the row it shows.
        SimpleTextWatcher watcher = (SimpleTextWatcher) editCount.getTag(R.id.commodityEditCount);
        if (watcher == null) {
            watcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    onEditCount(s, holder);
                }
            };
            editCount.setTag(R.id.commodityEditCount, watcher);
        }
        // Removing before adding keeps a single registration even when attach runs twice with no
        // detach in between.
        editCount.removeTextChangedListener(watcher);
        editCount.addTextChangedListener(watcher);
        LogUtils.d(TAG, "add edit text watcher at " + pos);
    }

    /**
     * Drops the watcher so that a view off screen reports nothing, and hides the keyboard if the
     * field still has focus.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int pos = holder.getAdapterPosition();
        if (pos < 0) {
            return;
        }
        EditText editCount = (EditText) holder.findView(R.id.commodityEditCount);
        if (editCount != null) {
            SimpleTextWatcher watcher = (SimpleTextWatcher) editCount.getTag(R.id.commodityEditCount);
            if (watcher != null) {
                editCount.removeTextChangedListener(watcher);
            }
            if (editCount.hasFocus()) {
                SystemUtils.hideSoftInput(editCount);
            }
            LogUtils.d(TAG, "add edit text watcher at " + pos);
        }
    }

    /**
     * Called from the watcher. The setText calls below fire this method again. The equality check
     * ends that loop, and the clamp to 1 depends on the re-entry to store the clamped value.
     * For example, typing 0 sets "1", re-enters, and then stores 1.
     */
    private void onEditCount(Editable s, BaseViewHolder holder) {
        int pos = holder.getAdapterPosition();
        if (pos < 0) {
            return;
        }
        CommodityBarCodeInfoBean data = listBean.get(pos);
        // An empty field counts as 0, which leads to the reset to 1 further down.
        double curAmountEdit = Double.parseDouble(TextUtils.isEmpty(s) ? "0" : s.toString());
        if (CalFloatDoubleUtils.compare(curAmountEdit, data.editCount) == 0) {
            return;
        }
        double totalCount;

        View view2 = holder.findView(R.id.commodityMinus);
        View view3 = holder.findView(R.id.commodityPlus);
        EditText view4 = (EditText) holder.findView(R.id.commodityEditCount);

        boolean canOverSize = canOverSize();
        if (canOverSize) {
            totalCount = MAX_EDIT_COUNT;
        } else {
            totalCount = data.getCommodityAmount();
        }

        // Over the stock amount, the text is reset to the stock amount. editCount is stored
        // before setText, so the re-entry returns at the equality check.
        if (CalFloatDoubleUtils.compare(curAmountEdit, totalCount) > 0 && !canOverSize) {
            view3.setEnabled(false);
            view2.setEnabled(CalFloatDoubleUtils.compare(totalCount, MIN_EDIT_COUNT) > 0);
            data.setEditCount(totalCount);
            view4.setText(CommodityHelper.double2String(totalCount));
            view4.setSelection(view4.getText().length());
            dispatchEditCount(pos, totalCount);
        } else {
            // Values above 0 and below 1 are accepted as typed, with minus disabled; for example,
            // 0.5 is stored and reported. Zero or less goes to the else branch.
            if (CalFloatDoubleUtils.compare(curAmountEdit, MIN_EDIT_COUNT) < 0) {
                if (curAmountEdit > 0) {
                    view3.setEnabled(true);  //可以加
                    view2.setEnabled(false);//不可以减
                    data.setEditCount(curAmountEdit);
                    view4.setText(CommodityHelper.double2String(curAmountEdit));
                    view4.setSelection(view4.getText().length());
                    dispatchEditCount(pos, curAmountEdit);
                    return;
                } else {
                    // Nothing is stored or reported on this pass; the button states are set by the
                    // re-entry with "1".
                    view4.setText(CommodityHelper.double2String(MIN_EDIT_COUNT));
                    view4.setSelection(view4.getText().length());
                }
            } else {
                // Plus stays enabled below the stock amount or when canOverSize is true; typing 5
                // with stock 5 disables plus and enables minus.
                view3.setEnabled(CalFloatDoubleUtils.compare(curAmountEdit, totalCount) < 0 || canOverSize);
                view2.setEnabled(CalFloatDoubleUtils.compare(curAmountEdit, MIN_EDIT_COUNT) > 0);
                data.setEditCount(curAmountEdit);
                dispatchEditCount(pos, curAmountEdit);
            }
        }
    }

    /**
     * Passes the adapter position at the time the text changed, not the position at bind.
     */
    private void dispatchEditCount(int pos, double editCount) {
        if (mListener != null) {
            mListener.onEditCount(pos, editCount);
        }
    }

    /**
     * True for inbound lists, and for outbound lists when mCanNegative was set at construction;
     * MAX_EDIT_COUNT then replaces the stock amount as the cap.
     */
    private boolean canOverSize() {
        return isCommodityIn || mCanNegative;
    }
}
