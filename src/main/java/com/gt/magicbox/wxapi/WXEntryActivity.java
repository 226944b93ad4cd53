package com.gt.magicbox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gt.magicbox.bean.RxBusWeChatAuthorizeBind;
import com.gt.magicbox.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat answers the app through: an authorisation asked for by WxUtil.regToWx("bind")
 * hands its code to the screen waiting for it (AppWeChatAuthSettingActivity), one asked for by the
 * login screen (WxUtil.STATE_LOGIN) its answer (LoginActivity).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxUtil.getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxUtil.getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            if ("bind".equals(auth.state)) {
                RxBus.get().post(new RxBusWeChatAuthorizeBind(auth.code));
            } else if (WxUtil.STATE_LOGIN.equals(auth.state)) {
                RxBus.get().post(auth);
            }
        }
    }
}
