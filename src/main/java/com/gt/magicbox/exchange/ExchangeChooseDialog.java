/*
 * Shows the staff list in a RecyclerView. Tapping a row stores that person and shows the name, and
 * the go button passes the stored person to the listener and closes. The list is the caller's own
 * object, which the adapter reads as it is. Go does nothing until a row has been tapped, and
 * cancel closes without calling the listener.
 */
package com.gt.magicbox.exchange;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.base.recyclerview.BaseViewHolder;
import com.gt.magicbox.bean.ShiftStaffBean;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Picks the staff member who takes over the shift: tap a name, then "go" confirms it.
 */
public class ExchangeChooseDialog extends Dialog {
    TextView cancel;
    TextView chooseName;
    ImageView chooseGo;
    RecyclerView chooseRv;
    private final List<ShiftStaffBean> staff;
    private final OnChooseListener listener;
    /**
     * The last tapped row. It stays null until the first tap, which keeps the go button inert.
     */
    private ShiftStaffBean chosen;

    public interface OnChooseListener {
        void onChoose(ShiftStaffBean staff);
    }

    public ExchangeChooseDialog(Context context, List<ShiftStaffBean> staff, OnChooseListener listener) {
        super(context, R.style.HttpRequestDialogStyle);
        this.staff = staff;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_choose);
        ButterKnife.bind(this);
        chooseRv.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseRecyclerAdapter<ShiftStaffBean> adapter = new BaseRecyclerAdapter<ShiftStaffBean>(getContext(), staff) {
            @Override
            public int getLayoutId() {
                return R.layout.item_exchange_staff;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, ShiftStaffBean item, int position) {
                holder.setText(R.id.exchange_staff_name, item.getName());
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                // The adapter passes the item as an Object, so it is cast back. Items come from
                // the staff list given to the constructor, and a later tap replaces an earlier
                // choice.
                chosen = (ShiftStaffBean) item;
                chooseName.setText(chosen.getName());
            }
        });
        chooseRv.setAdapter(adapter);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exchange_dialog_choose_cancel:
                dismiss();
                break;
            case R.id.exchange_dialog_choose_go:
                // Without a tapped row, the dialog stays open and the listener is not called.
                if (chosen != null) {
                    listener.onChoose(chosen);
                    dismiss();
                }
                break;
        }
    }
}
