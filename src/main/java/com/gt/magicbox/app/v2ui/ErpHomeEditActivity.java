/*
 * Sets two switches from the ErpHomeEditBean cached in Hawk. On save it turns the unchecked
 * switches into a comma list of section types and sends it to saveErpViewSet. saveAndReload is
 * shared with ErpMenuEditActivity: it puts a loading dialog around any save call and closes that
 * dialog on success, failure and error alike.
 */
package com.gt.magicbox.app.v2ui;

import android.os.Bundle;
import android.view.View;

import cn.quaviro.dfchatlib.widget.HorizontalViewLine;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.ErpHomeEditBean;
import com.gt.magicbox.bean.UpdateErpListBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * Which sections the workbench shows (opened from its empty state): the hot apps (type 1) and the
 * industry recommendations (type 2). Saving (saveErpViewSet) stores the hidden ones and reloads
 * the workbench (UpdateErpListBean).
 */
public class ErpHomeEditActivity extends BaseActivity {
    private HorizontalViewLine showApply;
    private HorizontalViewLine showRecommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_home_edit);
        setToolBarTitle(getString(R.string.erp_home_edit_title));
        showApply = findViewById(R.id.erpHomeShowApply);
        showRecommend = findViewById(R.id.erpHomeShowRecommend);
        // A missing cached bean counts as nothing hidden, so both switches start checked.
        ErpHomeEditBean bean = Hawk.get("ErpHomeEditBean");
        showApply.setCheck(!hides(bean, 1));
        showRecommend.setCheck(!hides(bean, 2));
        findViewById(R.id.erpHomeSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Returns true when any non-null entry of noShowList has the given type. A null bean, a null
     * list or no match all give false, and null entries are skipped.
     */
    private static boolean hides(ErpHomeEditBean bean, int type) {
        if (bean == null || bean.getNoShowList() == null) {
            return false;
        }
        for (ErpHomeEditBean.ShowListBean item : bean.getNoShowList()) {
            if (item != null && item.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private void save() {
        StringBuilder hidden = new StringBuilder();
        // Types are listed in the order 1 then 2. Example: both switches off gives "1,2", only the
        // second off gives "2", and both on gives an empty string, which is still sent.
        if (!showApply.isCheck()) {
            hidden.append("1");
        }
        if (!showRecommend.isCheck()) {
            hidden.append(hidden.length() > 0 ? ",2" : "2");
        }
        TreeMap<String, Object> map = new TreeMap<>();
        // The saved setting is keyed by childBusId and shopId.
        map.put("busId", HawkUtils.getHawkData("childBusId"));
        map.put("shopId", HawkUtils.getHawkData("shopId"));
        map.put("noShowTypes", hidden.toString());
        saveAndReload(this, HttpCall.getApiService().saveErpViewSet(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map));
    }

    /** Sends a save under a loading dialog; on success reloads the workbench (UpdateErpListBean) and closes. */
    static void saveAndReload(final BaseActivity activity, Observable<BaseResponse> call) {
        activity.showLoadingProgressDialog("保存中...");
        call.compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The dialog is dismissed before the event is posted and the activity
                        // finished. The failure and error overrides below dismiss it before
                        // handing over to BaseObserver's own handling.
                        activity.dismissLoadingProgressDialog();
                        // The workbench reloads through this RxBus event, and finish then returns
                        // the user to it.
                        RxBus.get().post(new UpdateErpListBean());
                        activity.finish();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        activity.dismissLoadingProgressDialog();
                        super.onFailure(code, message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.dismissLoadingProgressDialog();
                        super.onError(e);
                    }
                });
    }
}
