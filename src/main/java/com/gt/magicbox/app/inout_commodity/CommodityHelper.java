package com.gt.magicbox.app.inout_commodity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.CommodityBarCodeInfoBean;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.order.widget.KeyValueAdapter;

import java.math.BigDecimal;
import java.util.List;

/**
 * Helpers of the stock-in / stock-out screens: number and money text, coloured values, the unit
 * picker, and whether a stock-out may go below zero (sTmpNegative, from the shop's setting).
 */
public class CommodityHelper {
    /** A stock-out may take more than the stock (the shop allows negative stock). */
    public static boolean sTmpNegative;

    /** The tip followed by the value in the colour. */
    public static CharSequence getValueColorText(String tip, String value, int color) {
        SpannableStringBuilder text = new SpannableStringBuilder(tip == null ? "" : tip);
        int start = text.length();
        text.append(value == null ? "" : value);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The text with start..end scaled by size (nothing scaled when the range is empty or off). */
    public static CharSequence getRelativeSizeText(CharSequence text, int start, int end, float size) {
        SpannableString span = new SpannableString(text);
        if (start >= 0 && end > start && end <= text.length()) {
            span.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Money with two decimals. */
    public static String formatMoney(double money) {
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A count without trailing zeros: 3.0 as "3", 2.50 as "2.5". */
    public static String double2String(double value) {
        BigDecimal d = BigDecimal.valueOf(value).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    /** The text cut to max characters, with "…" when cut. */
    public static String takeMaxLength(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "…";
    }

    /** Adds the filter to those the EditText has. */
    public static void addEditFilters(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        for (InputFilter f : old) {
            if (f == filter) {
                return;
            }
        }
        InputFilter[] all = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, all, 0, old.length);
        all[old.length] = filter;
        editText.setFilters(all);
    }

    /** Lets the user pick one of the product's units; the listener gets its position. */
    public static void showProductUnitSelectDialog(Activity activity, List<CommodityBarCodeInfoBean.ViceUnitsBean> units,
                                                   final OnOptionsSelectListener listener) {
        String[] names = new String[units.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = units.get(i).unitName;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择单位")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .show();
    }

    /** Key/value rows in the list (the choices of a step screen); a tapped row goes to the listener. */
    public static KeyValueAdapter showRows(RecyclerView rv, List<KeyValueStringBean> rows, BaseRecyclerAdapter.OnItemClickListener listener) {
        KeyValueAdapter adapter = new KeyValueAdapter(rv.getContext(), rows);
        adapter.setOnItemClickListener(listener);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        return adapter;
    }
}
