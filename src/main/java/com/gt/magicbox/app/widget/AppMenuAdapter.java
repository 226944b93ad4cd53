/*
 * Binds each menu item's name and icon into item_app_menu through Glide, choosing between the
 * app's own icon table and a remote address by the icon URL's prefix.
 */
package com.gt.magicbox.app.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gt.magicbox.R;
import com.gt.magicbox.app.helper.LocalIconMappingHelper;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.base.recyclerview.BaseViewHolder;
import com.gt.magicbox.bean.AppMoreMenuItemBean;

import java.util.List;

/**
 * The buttons of a web page's "more" menu: icon and name. Icons "res://logo?id=N" are the app's
 * own (LocalIconMappingHelper), others are loaded from their URL.
 */
public class AppMenuAdapter extends BaseRecyclerAdapter<AppMoreMenuItemBean> {
    private static final String LOCAL_ICON = "res://logo?id=";

    public AppMenuAdapter(Context context, List<AppMoreMenuItemBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_app_menu;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, AppMoreMenuItemBean item, int position) {
        holder.setText(R.id.menuName, item.getName());
        ImageView icon = (ImageView) holder.findView(R.id.menuIcon);
        String url = item.getIconUrl();
        if (url != null && url.startsWith(LOCAL_ICON)) {
            int mark;
            try {
                mark = Integer.parseInt(url.substring(LOCAL_ICON.length()));
            } catch (NumberFormatException e) {
                mark = -1;
            }
            Glide.with(mContext).load(LocalIconMappingHelper.getLocalIcon(mark)).into(icon);
        } else {
            // Remote or null addresses show the placeholder until Glide has loaded the image.
            Glide.with(mContext).load(url).placeholder(R.drawable.message_duo_friend).into(icon);
        }
    }
}
