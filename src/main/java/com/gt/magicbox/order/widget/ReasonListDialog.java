/*
 * Builds its whole layout in code in onCreate: a padded vertical column holding a title text and a
 * RecyclerView of the reasons, backed by a ReasonCheckStateAdapter that allows one choice. A tap
 * on any reason closes the dialog first and then reports the tapped position to the listener set
 * through setOnAffirmClickListener. The caller maps that position back into its own reasons list.
 * The listener can be set before or after show, since it is only read when a row is tapped.
 */
package com.gt.magicbox.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.bean.ReasonBean;

import java.util.List;

/**
 * A dialog with a title and a list of reasons; choosing one confirms it and closes the dialog.
 * multiChoice is always false in the app (one choice); cancelable lets back and outside taps
 * close it without a choice.
 */
public class ReasonListDialog extends Dialog {
    private final List<ReasonBean> reasons;
    private final String title;
    private OnAffirmClickListener onAffirmClickListener;

    public ReasonListDialog(Context context, List<ReasonBean> reasons, int themeResId, String title, boolean multiChoice, boolean cancelable) {
        super(context, themeResId);
        this.reasons = reasons;
        this.title = title;
        // The same flag covers both the back key and taps outside the window, so with false
        // neither of them closes the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for this screen's density; for example, a density of 2.0 gives
        // 32 px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(titleView);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        ReasonCheckStateAdapter adapter = new ReasonCheckStateAdapter(getContext(), reasons, 1);
        adapter.setOnItemClickListener(new ReasonCheckStateAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, ReasonCheckStateAdapter.StateHolder h, int pos) {
                // dismiss runs before the callback, so a listener that opens another dialog or
                // screen does so while this one is already closing.
                dismiss();
                if (onAffirmClickListener != null) {
                    onAffirmClickListener.onAffirm(v, pos);
                }
            }
        });
        list.setAdapter(adapter);
        root.addView(list);
        setContentView(root);
    }

    public void setOnAffirmClickListener(OnAffirmClickListener onAffirmClickListener) {
        this.onAffirmClickListener = onAffirmClickListener;
    }

    public interface OnAffirmClickListener {
        void onAffirm(View view, int position);
    }
}
