package com.gt.magicbox.app.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.TabItemBean;

/**
 * @desc 使用Lottie动画 图标
 */
public class LottieTabView extends FrameLayout {
    private boolean isSelected;
    private TextView mTabNameView, mMsgView, mMsgSmallView;
    private String mTabName, mAnimationPath;
    private int mIconNormal, mIconSelect;
    private LottieAnimationView mLottieView;
    private TabItemBean tab;

    /**
     * Only this constructor sets tab. The XML constructors leave the name, animation and icons
     * unset, and the icon resource ids stay 0.
     */
    public LottieTabView(Context context, TabItemBean tab, boolean isSelected) {
        super(context);
        this.isSelected = isSelected;
        this.tab = tab;
        initView(context);
    }

    public LottieTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LottieTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout root's own layout_* attributes are dropped.
        // addView then gives it default FrameLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.main_view_lottie_tab_view, null, false);
        mLottieView = view.findViewById(R.id.main_bottom_animation_view);
        mTabNameView = view.findViewById(R.id.main_bottom_text);
        mMsgView = view.findViewById(R.id.main_bottom_badge);
        mMsgSmallView = view.findViewById(R.id.main_bottom_badge_small);
        // Plays the animation once per selection instead of looping.
        mLottieView.setRepeatCount(0);
        if (tab != null) {
            mTabName = tab.getTabName();
            mAnimationPath = tab.getAnimJson();
            mIconNormal = tab.getIconNormal();
            mIconSelect = tab.getIconSelect();
        }
        if (mTabName != null) {
            mTabNameView.setText(mTabName);
        }
        addView(view);
        if (isSelected) {
            if (tab != null) {
                // The work-bench tab shows its selected icon at once. selected() may then replace
                // it with an animation.
                if (tab.getTab() == TabItemBean.TAB.WORK_BENCH) {
                    mLottieView.setImageDrawable(getResources().getDrawable(mIconSelect));
                }
            }
            selected();
        } else {
            unSelected();
        }
    }

    public void selected() {
        mTabNameView.setTextColor(getResources().getColor(R.color.app_theme_color));
        // For this product entry, selection shows the static selected icon and no animation.
        if (Constant.product.equals(BaseConstant.PRODUCTS[4])) {
            mLottieView.setImageDrawable(getResources().getDrawable(mIconSelect));
        } else {
            // With no animation path, whatever drawable is already set stays shown.
            if (mAnimationPath != null && !mAnimationPath.isEmpty()) {
                mLottieView.setAnimation(mAnimationPath);
                mLottieView.playAnimation();
            }
        }
    }

    public void unSelected() {
        mTabNameView.setTextColor(getResources().getColor(R.color.color_ccc6c6));
        // Rewinding to frame 0 makes the next selection play from the start.
        mLottieView.setImageDrawable(getResources().getDrawable(mIconNormal));
        mLottieView.pauseAnimation();
        mLottieView.setFrame(0);//第0帧
    }

    /**
     * A count takes priority over the tip dot. For example, 5 shows "5", 150 shows "99+", and
     * count 0 with tip 1 shows only the small dot.
     */
    public void showMsg(int num, int tip) {
        if (num > 0) {
            mMsgView.setVisibility(VISIBLE);
            mMsgSmallView.setVisibility(GONE);
            if (num > 99) {
                mMsgView.setText("99+");
            } else {
                mMsgView.setText(String.valueOf(num));
            }
        } else if (tip > 0) {
            mMsgSmallView.setVisibility(VISIBLE);
            mMsgView.setVisibility(GONE);
        } else {
            mMsgView.setVisibility(GONE);
            mMsgSmallView.setVisibility(GONE);
        }
    }

    public TextView getMsgView() {
        return mMsgView;
    }
}
