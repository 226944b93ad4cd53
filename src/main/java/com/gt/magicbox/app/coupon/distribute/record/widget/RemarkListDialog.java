/*
 * Bottom dialog listing the tags stored in Hawk under listKey, with an add icon and edit and
 * delete actions on each row. onCreate sets the content, binds the views and sizes the window to
 * the full screen width and a fixed height; initView then loads the list and builds the adapter.
 * Delete removes the row from the stored list and refreshes the adapter directly. Edit opens
 * RemarkEditActivity with the same key and the row position. That activity's save event, received
 * while the dialog is started, runs initView again to reload the list.
 */
package com.gt.magicbox.app.coupon.distribute.record.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.record.RemarkEditActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter.OnItemClickListener;
import com.gt.magicbox.bean.ReasonBean;
import com.gt.magicbox.bean.RxbusUpdateRemakDialogBean;
import com.gt.magicbox.order.widget.EditReasonListAdapter;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.ScreenUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置标签弹出框
 */
public class RemarkListDialog extends Dialog {

    private Context context;
    /**
     * Passed to setCancelable in init; nothing in this class changes it from true.
     */
    private boolean cancelable = true;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.addIcon)
    ImageView addIcon;
    @BindView(R.id.reasonRecyclerView)
    RecyclerView reasonRecyclerView;

    private boolean hasAddReason = true;

    private EditReasonListAdapter adapter;
    private OnDialogClickListener onDialogClickListener;
    private OnItemClickListener onItemClickListener;
    private int lastPosition = -1;

    private int tagPosition =  -1;
    /**
     * Hawk key of the tag list, shared with RemarkEditActivity through the remarkSaveKey extra.
     */
    private String listKey = "";
    /**
     * Subscription to save events, held from onStart until onStop.
     */
    private Disposable rxDisposable;

    /**
     * themeResId goes straight to Dialog; listKey must match the key the tags were saved under.
     */
    public RemarkListDialog(Context context, String listKey, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.listKey = listKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_tag_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        this.setCancelable(this.cancelable);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height comes from the dp_230 dimension and width from the screen width; with bottom
        // gravity, the dialog sits as a full-width sheet at the foot of the screen.
        lp.height = (int) getContext().getResources().getDimension(R.dimen.dp_230);
        lp.width = ScreenUtils.getScreenWidth();


        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.popupViewAnimStyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        initView();


    }

    /**
     * Uses the adapter, which exists only once initView has found a non-empty stored list.
     */
    public void update(ArrayList<ReasonBean> reasonBeanList){
        adapter.updateData(reasonBeanList);
    }

    private void initView() {

        List<ReasonBean> reasonBeanList = Hawk.get(listKey);
        //新增标签
        if(onDialogClickListener != null) {
            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("onDialogClickListener  onClick");
                    onDialogClickListener.onAddNew();
                }
            });
        }

        // With an empty or missing list, no layout manager or new adapter is set, and the
        // RecyclerView keeps whatever it had.
        if(reasonBeanList != null && reasonBeanList.size() > 0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            reasonRecyclerView.setLayoutManager(layoutManager);

            adapter = new EditReasonListAdapter(context, reasonBeanList);
            // The same timing rule as for the add icon applies: the row click listener must be set
            // before initView runs.
            if(onItemClickListener != null){
                adapter.setOnItemClickListener(onItemClickListener);
            }
            //删除标签
            adapter.setDeleteOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View view, Object data, int position) {
                    // Reads the list fresh from Hawk, so position indexes the stored order that
                    // the adapter was given.
                    ArrayList<ReasonBean> tagList = Hawk.get(listKey);
                    if(tagList != null && tagList.get(position) != null){
                        tagList.remove(position);
                    }

                    // The list is written back before the adapter refreshes, so a later reload
                    // from Hawk matches what is shown.
                    Hawk.put(listKey, tagList);
                    adapter.updateData(tagList);
                }
            });
            //编辑标签
            adapter.setEditOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View view, Object data, int position) {
                    // The dialog's context starts the edit screen; position is the row that a save
                    // will replace.
                    Intent intent = new Intent(context, RemarkEditActivity.class);
                    intent.putExtra("remarkSaveKey", listKey);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
            reasonRecyclerView.setAdapter(adapter);
        }
    }

    public OnDialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the list each time RemarkEditActivity posts after a save, so edits show when
        // the dialog is returned to. Each show subscribes again, as onStop ends the subscription.
        rxDisposable = RxBus.get().toObservable(RxbusUpdateRemakDialogBean.class).subscribe(new Consumer<RxbusUpdateRemakDialogBean>() {
            @Override
            public void accept(RxbusUpdateRemakDialogBean rxbusUpdateReasonDialogBean) throws Exception {
                initView();
            }
        });
    }

    @Override
    protected void onStop() {
        if (rxDisposable != null) {
            rxDisposable.dispose();
        }
        super.onStop();
    }

    /**
     * Callback for the add icon; the dialog starts no add screen itself and leaves that to the
     * listener.
     */
    public interface OnDialogClickListener {
        void onAddNew();
    }
}
