/*
 * Reads the ERP list from the Hawk cache, maps each entry to an ErpViewItem for display, and hands
 * the items to ErpSelectAdapter. Both click listeners index back into erps with the clicked
 * position. This works because items is built from erps in the same order, with nothing left out.
 * With no cached list the screen stays empty.
 */
package com.gt.magicbox.login.erp_select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.login.erp_select.show_detail.DetailActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The business's ERP modules to choose from (the main screen's drawer), as the workbench last
 * loaded them: a row opens the module's detail (DetailActivity), its 进入 button the module's page.
 */
public class ErpSelectActivity extends BaseActivity {
    /**
     * Starts empty so the loop below and the click handlers work when nothing is cached.
     */
    private List<WorkbenchIndexBean.ErpDataBean> erps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setToolBarTitle(getString(R.string.erp_select_title));
        // Null when nothing is stored under this key; a bean without ERP data is treated the same
        // way.
        WorkbenchIndexBean index = Hawk.get("WorkbenchIndexBean");
        if (index != null && index.getErpData() != null) {
            erps = index.getErpData();
        }
        List<ErpViewItem> items = new ArrayList<>();
        for (WorkbenchIndexBean.ErpDataBean erp : erps) {
            // Only name, description and logo address are copied; everything else is read from
            // erps on click.
            items.add(new ErpViewItem(erp.getErpName(), erp.getErpDescribe(), erp.getLogoUrl()));
        }
        ErpSelectAdapter adapter = new ErpSelectAdapter(this, items);
        adapter.setOnItemClickListener(new ErpSelectAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, ErpSelectAdapter.StateHolder holder, int position) {
                // Negative positions are ignored.
                if (position >= 0) {
                    // Passes the entry's detail object under the extra "ErpBean".
                    startActivity(new Intent(ErpSelectActivity.this, DetailActivity.class)
                            .putExtra("ErpBean", erps.get(position).getDetail()));
                }
            }
        });
        adapter.setOnButtonClickListener(new ErpSelectAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, ErpSelectAdapter.StateHolder holder, int position) {
                if (position >= 0) {
                    // The start button converts the whole entry with AppErpListBean.transform for
                    // AppWebActivity.
                    startActivity(new Intent(ErpSelectActivity.this, AppWebActivity.class)
                            .putExtra("AppErpListBean", AppErpListBean.transform(erps.get(position))));
                }
            }
        });
        RecyclerView list = findViewById(R.id.listRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
