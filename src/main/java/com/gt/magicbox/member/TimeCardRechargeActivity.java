/*
 * Shows a member time card's remaining uses and a list of its recharge options, lets the cashier
 * pick one, and passes that option's amount on to the code payment screen. onCreate reads the card
 * bean and the member bean from the launching Intent and builds the list through
 * initCouponRecyclerView. The list's click listener keeps the picked option in lastPosition and
 * recharge, and enables or disables the collect button to match. onViewClicked then reads
 * recharge.money and starts NewCodePayActivity with the time-recharge customer type, the amount
 * and, when a member bean arrived, the member's NFC bean.
 */
package com.gt.magicbox.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.SpaceItemDecoration;
import com.gt.magicbox.bean.MemberCardBean;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.member.widget.TimeRechargeAdapter;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.utils.commonutil.ConvertUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;

public class TimeCardRechargeActivity extends BaseActivity {
    @BindView(R.id.timeValue)
    TextView timeValue;
    @BindView(R.id.timeValueLayout)
    RelativeLayout timeValueLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rechargeView)
    RecyclerView rechargeView;
    MemberCardBean memberCardBean;
    @BindView(R.id.collectButton)
    Button collectButton;
    /**
     * Index of the selected recharge option, or -1 when none is selected; the click listener
     * compares it with the tapped position to tell a new pick from a second tap on the same row.
     */
    private int lastPosition=-1;
    /**
     * Recharge option that matches lastPosition; onViewClicked reads its amount, and a deselect
     * sets it back to null.
     */
    MemberCardBean.Recharge recharge;
    private NewMemberInfoBean newMemberInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.time_card_recharge));
        setContentView(R.layout.activity_time_recharge);
        ButterKnife.bind(this);
        // TimeVerificationActivity.findMemberCardByPhone puts both extras under these exact keys;
        // if a key is absent, getSerializableExtra returns null for it.
        memberCardBean = (MemberCardBean) getIntent().getSerializableExtra("memberCardBean");
        newMemberInfoBean = (NewMemberInfoBean) getIntent().getSerializableExtra("NewMemberInfoBean");
        initCouponRecyclerView(rechargeView,memberCardBean);
        if(memberCardBean!=null){
            // Joining with an empty string turns the int frequency into text; the label is left
            // unchanged when no card bean arrived.
            timeValue.setText(""+memberCardBean.frequency);
        }
    }

    /**
     * The adapter gets the whole card bean, and its rows are read by position against
     * memberCardBean.recharges in the click listener.
     */
    private void initCouponRecyclerView(RecyclerView rechargeView, MemberCardBean bean) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rechargeView.setLayoutManager(layoutManager);
        final TimeRechargeAdapter adapter = new TimeRechargeAdapter(getApplicationContext(), bean);
        adapter.setOnItemClickListener(new TimeRechargeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, TimeRechargeAdapter.StateHolder stateHolder, int position) {
                LogUtils.d( "lastPosition="+lastPosition+"  position="+position);
                // A tap on a new row selects it and a tap on the selected row clears it. For
                // example, tapping row 2 twice moves lastPosition from -1 to 2 and back to -1, and
                // the button goes from enabled to disabled.
                if(lastPosition!=position){
                    lastPosition = position;
                    collectButton.setEnabled(true);
                    // The bounds check keeps get() from throwing when the tapped position lies
                    // past the list; recharge then keeps its earlier value.
                    if(memberCardBean!=null&&position<memberCardBean.recharges.size()) {
                        recharge = memberCardBean.recharges.get(position);
                    }
                }else {
                    lastPosition = -1;
                    collectButton.setEnabled(false);
                    recharge = null;
                }
            }
        });
        rechargeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the list asks the adapter to refresh its current holder.
                // Returning false leaves the touch to the RecyclerView, so scrolling and clicks
                // still work.
                if(adapter!=null){
                    adapter.updateCurrentHolder();
                }
                return false;
            }
        });
        rechargeView.setAdapter(adapter);
        // The 16dp spacing is converted to pixels for the decoration; the second argument is
        // passed as given.
        rechargeView.addItemDecoration(new SpaceItemDecoration(ConvertUtils.dp2px(16f),3));

    }

    @OnClick(R.id.collectButton)
    public void onViewClicked() {
        // The amount comes from the option picked in the list; the click listener enables this
        // button whenever it sets recharge and disables it when it clears it.
        double v = recharge.money;
        Intent intent = new Intent(this, NewCodePayActivity.class);
        intent.putExtra("customerType", NewCodePayActivity.TYPE_MEMBER_TIME_RECHARGE);
        intent.putExtra("money", v);
        if (newMemberInfoBean != null) {
            // The member data is turned into an NFC bean for the payment screen only when the
            // member extra was supplied.
            intent.putExtra("MemberNfcBean", MemberNfcBean.of(newMemberInfoBean.getData()));
        }
        startActivity(intent);
    }
}
