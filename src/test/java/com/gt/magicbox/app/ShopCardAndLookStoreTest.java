/*
 * After a shop owner logs in, builds the shop card screen and the camera list screen directly. The
 * card test waits for the share bar and compares the card text. It rebuilds the expected QR bitmap
 * from the page URL, then installs WeChatApp and reads back the request that the Moments share
 * sent. The camera test lays out the list by hand so that its rows exist as child views.
 */
package com.gt.magicbox.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.lookstore.activity.VideoListActivity;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.WeChatApp;
import com.gt.magicbox.app.share.MyShareActivity;
import com.gt.magicbox.utils.qr_code_util.QrCodeUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "me" tab's 名片 (the shop's card, shared to WeChat) and 看店 (the shop's look-store cameras),
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCardAndLookStoreTest extends MainScreens {

    @Test
    public void showsTheShopCardAndSharesItsPageToMoments() throws Exception {
        login("gtshop", "shop123456", 201, "多粉便利店（总店）");
        MyShareActivity card = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        // The share bar turns visible only after the card data arrives from the test backend.
        TestBackend.waitUntil(() -> card.findViewById(R.id.bottomShareLayout).getVisibility() == View.VISIBLE);
        assertEquals("多粉便利店（总店）\n广东省惠州市惠城区江北文昌一路1号\n0752-1234567", text(card.getWindow().getDecorView(), R.id.tip));
        // The URL is built from the backend port, business id 10001 and shop 201. It must match
        // both the QR content and the shared link.
        String page = "http://localhost:" + TestBackend.PORT + "/h5/shop/index.html?busId=10001&shopId=201#/card";
        Bitmap qrCode = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        // Regenerating the code at the shown bitmap's size and comparing pixels with sameAs checks
        // the encoded URL without decoding the image.
        assertTrue(QrCodeUtils.create2DCodeNoWhiteBorder(page, qrCode.getWidth(), qrCode.getHeight()).sameAs(qrCode));

        // Installing comes before the tap, so the share finds the app and WeChatApp can capture
        // the request.
        WeChatApp.install();
        tap(card, R.id.centerBottomLayout);
        // Rebuilds a SendMessageToWX.Req from the captured request so that its scene and message
        // can be read.
        SendMessageToWX.Req shared = new SendMessageToWX.Req(WeChatApp.lastRequest());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared.scene);
        assertEquals("多粉便利店（总店）", shared.message.title);
        assertEquals(page, ((WXWebpageObject) shared.message.mediaObject).webpageUrl);
    }

    @Test
    public void listsTheShopsCamerasWithTheirState() throws Exception {
        login("gtshop", "shop123456", 201, "多粉便利店（总店）");
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.listRecyclerView);
        TestBackend.waitUntil(() -> list.getAdapter() != null);
        // getChildAt only returns rows that have been laid out, so the list is measured and placed
        // in a 1000 by 1000 area first.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("收银台", text(list.getChildAt(0), R.id.kvKey));
        // Each row pairs a camera's name with its online state.
        assertEquals("在线", text(list.getChildAt(0), R.id.kvValue));
        assertEquals("后厨", text(list.getChildAt(1), R.id.kvKey));
        assertEquals("离线", text(list.getChildAt(1), R.id.kvValue));
    }
}
