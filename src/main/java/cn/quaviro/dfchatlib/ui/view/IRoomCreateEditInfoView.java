package cn.quaviro.dfchatlib.ui.view;

import androidx.recyclerview.widget.RecyclerView;

import cn.quaviro.netlibrary.http.bean.obtain.CreateRoomObtain;

/**
 * The create/edit-group screen as its presenter sees it.
 */
public interface IRoomCreateEditInfoView {
    void showLoading(String msg);

    void dismissLoading();

    void createSuccessful(CreateRoomObtain room);

    RecyclerView getRv();
}
