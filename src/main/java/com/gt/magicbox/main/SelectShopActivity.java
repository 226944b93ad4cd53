/*
 * initList takes the shop list from the "shopList" extra, falls back to Hawk "ShopList", and
 * finally to an empty list, which shows the empty view. A tap passes only the tapped shop to
 * LoginHelper.doOnSelectFirstShop with isChosenShop true, so the stored ShopList is kept for later
 * switches. The session comes from Hawk "LoginDataV2" as saveLoginData stored it.
 */
package com.gt.magicbox.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.base.recyclerview.BaseViewHolder;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.login.v2.LoginHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shops of the logged-in account to work in: after a login with several shops (extra
 * "shopList"), or to switch shops from inside the app (extra "type" = 1, the list from Hawk
 * "ShopList", the current shop marked). The chosen shop is stored and the main screen opens.
 */
public class SelectShopActivity extends BaseActivity {
    /**
     * Compared with the "type" extra. A missing extra reads as 0, which is the after-login path.
     */
    public static final int TYPE_SWITCH_SHOP = 1;

    private RecyclerView shopRecyclerView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop);
        setToolBarTitle(getString(R.string.select_shop_title));
        shopRecyclerView = findViewById(R.id.select_shop_rv);
        emptyView = findViewById(R.id.select_shop_empty_tv);
        initList();
    }

    @SuppressWarnings("unchecked")
    private void initList() {
        final boolean isSwitch = getIntent().getIntExtra("type", 0) == TYPE_SWITCH_SHOP;
        // Filled by LoginHelper.queryShop when a login finds more than one shop. The cast is
        // unchecked, hence the suppression above.
        List<ShopInfoBean.ShopsEntity> shops = (List<ShopInfoBean.ShopsEntity>) getIntent().getSerializableExtra("shopList");
        if (shops == null) {
            // The switch path sends no list, so the one stored at login is used.
            shops = Hawk.get("ShopList");
        }
        if (shops == null) {
            // An empty list still gives the adapter something to hold and makes the empty view
            // visible.
            shops = new ArrayList<>();
        }
        emptyView.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
        // Read as a Number and widened, so a stored Integer such as 12 becomes 12L and compares
        // equal to a shop id of 12. Outside switch mode nothing is read and 0 is used.
        final long currentShopId = isSwitch ? ((Number) Hawk.<Object>get("shopId", 0L)).longValue() : 0;
        BaseRecyclerAdapter<ShopInfoBean.ShopsEntity> adapter = new BaseRecyclerAdapter<ShopInfoBean.ShopsEntity>(this, shops) {
            @Override
            public int getLayoutId() {
                return R.layout.item_select_shop;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, ShopInfoBean.ShopsEntity shop, int position) {
                holder.setText(R.id.select_shop_name_tv, shop.getBusinessName());
                holder.setText(R.id.select_shop_address_tv, shop.getAddress());
                // The "current" mark appears only while switching, on the shop whose id equals the
                // stored shopId.
                holder.setVisible(R.id.select_shop_current_tv, isSwitch && shop.getId() == currentShopId);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                // If no session is stored, doOnSelectFirstShop shows the session-expired toast and
                // opens nothing.
                LoginDataV2 loginDataV2 = Hawk.get("LoginDataV2");
                // The stored userName is passed as the account, so it is what becomes
                // lastLoginAccount.
                LoginHelper.getHelper().doOnSelectFirstShop(SelectShopActivity.this, Hawk.get("userName", ""), loginDataV2,
                        Collections.singletonList((ShopInfoBean.ShopsEntity) item), true);
            }
        });
        shopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shopRecyclerView.setAdapter(adapter);
    }
}
