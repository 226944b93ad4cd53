/*
 * Shows the shop's business card on the coupon QR layout, reusing two of its share buttons and
 * hiding the third. onCreate wires the buttons and requests the card. showCard stores the card
 * along with the QR bitmap it generates, and only then reveals the share bar. share builds the
 * share payload from those two fields. The request is composed with bindUtilDestroy, which ties it
 * to this activity's lifetime.
 */
package com.gt.magicbox.app.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.H5ShareBean;
import com.gt.magicbox.bean.ShopCardBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.MobShareHelper;
import com.gt.magicbox.utils.commonutil.Base64BitmapUtil;
import com.gt.magicbox.utils.qr_code_util.QrCodeUtils;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * The shop's business card (名片), opened from the "me" tab: its name, address and telephone and
 * the QR code of its page (getShopCard), shared to a WeChat chat or moments as the coupon QR screen
 * shares its coupon.
 */
public class MyShareActivity extends BaseActivity {
    /**
     * card and qrCode stay null until the card request succeeds, and share reads both of them.
     */
    private ShopCardBean card;
    private Bitmap qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_qr_code);
        setToolBarTitle("名片");
        // The right button of the reused layout has no job on this screen.
        findViewById(R.id.rightBottomLayout).setVisibility(View.GONE);
        findViewById(R.id.leftBottomLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(MobShareHelper.PLATFORM_WECHAT);
            }
        });
        findViewById(R.id.centerBottomLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(MobShareHelper.PLATFORM_WECHAT_MOMENTS);
            }
        });
        // The TreeMap keeps the keys sorted, and the same map is both signed and sent as the
        // request body.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("shopId", HawkUtils.getHawkData("shopId"));
        HttpCall.getApiService().getShopCard(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<ShopCardBean>transformer())
                .compose(this.<ShopCardBean>bindUtilDestroy())
                .subscribe(new BaseObserver<ShopCardBean>() {
                    @Override
                    protected void onSuccess(ShopCardBean shopCard) {
                        showCard(shopCard);
                    }
                });
    }

    private void showCard(ShopCardBean shopCard) {
        card = shopCard;
        ((TextView) findViewById(R.id.tip)).setText(shopCard.getBusinessName() + "\n" + shopCard.getAddress() + "\n" + shopCard.getTelephone());
        // The QR side is the dp_173 dimension in pixels, truncated to an int. The same value is
        // used for width and height, so the code comes out square.
        int size = (int) getResources().getDimension(R.dimen.dp_173);
        qrCode = QrCodeUtils.create2DCodeNoWhiteBorder(shopCard.getShopUrl(), size, size);
        ((ImageView) findViewById(R.id.qrCode)).setImageBitmap(qrCode);
        // The share bar is made visible here, after card and qrCode are set, so the buttons appear
        // only once share has data to send.
        findViewById(R.id.bottomShareLayout).setVisibility(View.VISIBLE);
    }

    private void share(int platform) {
        H5ShareBean bean = new H5ShareBean();
        bean.setTitle(card.getBusinessName());
        bean.setDetail(card.getAddress());
        // The QR bitmap travels as a Base64 string in the image field, and the target link is the
        // shop page that the code itself encodes.
        bean.setImageUrl(Base64BitmapUtil.bitmapToBase64(qrCode));
        bean.setTargetUrl(card.getShopUrl());
        // platform is one of the two MobShareHelper constants passed in by the buttons.
        bean.setPlatformType(platform);
        MobShareHelper.switchPlatformShare(this, bean);
    }
}
