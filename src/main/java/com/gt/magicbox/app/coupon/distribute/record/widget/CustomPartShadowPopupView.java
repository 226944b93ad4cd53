/*
 * Filter popup with six single-choice option buttons and two action buttons, shown as a
 * partial-shadow XPopup built from layout_member_coupon_filter. onCreate binds the views and
 * selects the first option. Each option tap reports its index to the OnItemClick listener only
 * when it differs from the current one, then updates curIndex and redraws the selection. The left
 * button resets to the first option, and the right button notifies onRightButtonClick and
 * dismisses the popup.
 */
package com.gt.magicbox.app.coupon.distribute.record.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.magicbox.R;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * Description: 定义任意位置的弹窗
 */
public class CustomPartShadowPopupView extends PartShadowPopupView {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.item1)
    Button item1;
    @BindView(R.id.item2)
    Button item2;
    @BindView(R.id.item3)
    Button item3;
    @BindView(R.id.item4)
    Button item4;
    @BindView(R.id.item5)
    Button item5;
    @BindView(R.id.item6)
    Button item6;
    @BindView(R.id.leftButton)
    Button leftButton;
    @BindView(R.id.rightButton)
    Button rightButton;

    /**
     * Options in index order 0 to 5; built in onCreate once ButterKnife has filled the fields.
     */
    private Button[] buttons;
    /**
     * Index of the selected option; setClick reads it before it is updated, to detect a change.
     */
    private int curIndex = 0;

    TextView text;

    public CustomPartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ButterKnife.bind(this);

        LogUtils.d("CustomPartShadowPopupView onCreate");

        //初始化选中哪个
        buttons = new Button[]{item1, item2, item3, item4, item5, item6};
        // On creation, option 0 is selected, matching curIndex's starting value.
        setButtonSingleSelect(0);
    }

    /**
     * 单选
     * @param indx
     */
    private void setButtonSingleSelect(int indx){
        // Still null before onCreate has bound the views.
        if(buttons == null){
            return;
        }
        for(int i = 0; i < buttons.length; i++){
            Button btn = buttons[i];
            // The chosen button gets the selected state and white text; every other button is
            // cleared and uses the unselected color.
            if(i == indx){
                btn.setSelected(true);
                btn.setTextColor(Color.WHITE);
            }else{
                btn.setSelected(false);
                btn.setTextColor(0xFF9A9AA8);
            }
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {

        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_member_coupon_filter;
    }

    @OnClick({R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.leftButton, R.id.rightButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Acts as a reset, with the same effect as tapping item1.
            case R.id.leftButton:
                setClick(0);
                curIndex = 0;
                setButtonSingleSelect(curIndex);
                break;
            case R.id.item1:
                setClick(0);
                curIndex = 0;
                setButtonSingleSelect(curIndex);
                break;
            case R.id.item2:
                setClick(1);
                curIndex = 1;
                setButtonSingleSelect(curIndex);
                break;
            case R.id.item3:
                setClick(2);
                curIndex = 2;
                setButtonSingleSelect(curIndex);
                break;
            case R.id.item4:
                setClick(3);
                curIndex = 3;
                setButtonSingleSelect(curIndex);
                break;
            case R.id.item5:
                setClick(4);
                curIndex = 4;
                setButtonSingleSelect(curIndex);
                break;
            case R.id.item6:
                setClick(5);
                curIndex = 5;
                setButtonSingleSelect(curIndex);
                break;
            // Confirms the choice; onRightButtonClick carries no index, so callers depend on the
            // indexes sent earlier through onItemClick. The selection is left as it is.
            case R.id.rightButton:
                if(onItemClick != null){
                    onItemClick.onRightButtonClick();
                }
                dismiss();
                break;
        }
    }

    private void setClick(int curIdx){
        // Example: with curIndex 2, tapping item3 calls setClick(2) and reports nothing; tapping
        // item1 reports onItemClick(0), after which curIndex becomes 0.
        if( onItemClick != null && curIndex != curIdx) {
            onItemClick.onItemClick(curIdx);
        }
    }

    /**
     * Optional; both places that call it check it for null first.
     */
    private OnItemClick onItemClick;

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public static interface OnItemClick {
        void onItemClick(int index);
        void onLeftButtonClick();
        void onRightButtonClick();
    }
}
