/*
 * Keeps two lists, added and unAdded, each shown in its own four-column grid, and moves menus
 * between them on taps. load fills both lists from getErpMenuList. save joins the titles in added,
 * in their current order, into menuNames for saveErpMenuList, which goes through
 * ErpHomeEditActivity.saveAndReload. Both requests share the busId and erpModel parameters built
 * by params.
 */
package com.gt.magicbox.app.v2ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.v2ui.widget.UnAddMenuListAdapter;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.ErpMenuEditBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;
import com.ywanhzy.demo.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The menus one ERP module (extra erpId, its erpModel) shows on the workbench: a tap moves a menu
 * between the shown and the hidden list; saving (saveErpMenuList) keeps the shown ones and reloads
 * the workbench (UpdateErpListBean).
 */
public class ErpMenuEditActivity extends BaseActivity {
    /**
     * These lists are final, so they are only ever cleared and refilled; each adapter is built
     * over one of them.
     */
    private final List<MenuEntity> added = new ArrayList<>();
    private final List<MenuEntity> unAdded = new ArrayList<>();
    private UnAddMenuListAdapter addedAdapter;
    private UnAddMenuListAdapter unAddedAdapter;
    /**
     * erpModel comes from the erpId extra, and is 0 when the extra is absent.
     */
    private int erpModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_menu_edit);
        setToolBarTitle(getString(R.string.erp_menu_edit_title));
        erpModel = getIntent().getIntExtra("erpId", 0);
        // Each grid gets its own list as from and the other as to, so a tap in either grid moves
        // the menu across to the other one.
        addedAdapter = list(R.id.addedRecyclerView, added, unAdded);
        unAddedAdapter = list(R.id.unAddedRecyclerView, unAdded, added);
        findViewById(R.id.erpMenuSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        load();
    }

    /** A grid of menus; a tap moves the menu from this list to the other one. */
    private UnAddMenuListAdapter list(int id, final List<MenuEntity> from, final List<MenuEntity> to) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        UnAddMenuListAdapter adapter = new UnAddMenuListAdapter(this, from);
        adapter.setOnItemClickListener(new UnAddMenuListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, UnAddMenuListAdapter.StateHolder holder, MenuEntity menu, int position) {
                // remove drops the first element equal to menu, and add appends it, so a moved
                // menu always goes to the end of the other list.
                from.remove(menu);
                to.add(menu);
                // Both grids refresh because every move changes both lists. The two adapter fields
                // are read at tap time, when onCreate has already assigned both.
                addedAdapter.notifyDataSetChanged();
                unAddedAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnItemAddClick(View view, UnAddMenuListAdapter.StateHolder holder, MenuEntity menu, int position) {
                // Tapping the add control does the same move as tapping the tile.
                OnItemClick(view, holder, menu, position);
            }
        });
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * A fresh map is built on every call, so save can add menuNames without touching the load
     * parameters.
     */
    private TreeMap<String, Object> params() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("childBusId"));
        map.put("erpModel", erpModel);
        return map;
    }

    private void load() {
        TreeMap<String, Object> map = params();
        HttpCall.getApiService().getErpMenuList(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<ErpMenuEditBean>transformer())
                .subscribe(new BaseObserver<ErpMenuEditBean>() {
                    @Override
                    protected void onSuccess(ErpMenuEditBean bean) {
                        // Each reply replaces the contents of both lists.
                        fill(added, bean.getAddedMenus());
                        fill(unAdded, bean.getUnAddedMenus());
                        addedAdapter.notifyDataSetChanged();
                        unAddedAdapter.notifyDataSetChanged();
                    }
                });
    }

    private static void fill(List<MenuEntity> list, List<WorkbenchIndexBean.ErpDataBean.MenusListBean> menus) {
        // The list is cleared first, so a null list from the server leaves that grid empty.
        list.clear();
        if (menus != null) {
            for (WorkbenchIndexBean.ErpDataBean.MenusListBean menu : menus) {
                // Only the name and icon URL of each menu are kept, and save sends the names back.
                list.add(new MenuEntity(menu.getMenuName(), menu.getIconUrl()));
            }
        }
    }

    private void save() {
        StringBuilder names = new StringBuilder();
        for (MenuEntity menu : added) {
            // Example: titles A, B, C in added give "A,B,C"; an empty added list sends an empty
            // string.
            names.append(names.length() > 0 ? "," : "").append(menu.getTitle());
        }
        TreeMap<String, Object> map = params();
        map.put("menuNames", names.toString());
        ErpHomeEditActivity.saveAndReload(this, HttpCall.getApiService().saveErpMenuList(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map));
    }
}
