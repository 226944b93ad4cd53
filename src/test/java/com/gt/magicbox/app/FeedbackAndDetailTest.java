/*
 * Drives the feedback screen and the ERP module detail screen under Robolectric, each built from
 * an intent shaped the way the app starts it. The first two tests press the commit button with and
 * without content, then check whether the screen finishes and which toast came last. The third
 * test passes a filled ErpBean through the intent and reads the labels and the screenshot list
 * back from the screen.
 */
package com.gt.magicbox.app;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.FeedbackActivity;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.v2.ErpBean;
import com.gt.magicbox.login.erp_select.show_detail.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Sending feedback (with a screenshot, uploaded to the stand-in) and an ERP module's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndDetailTest extends MainScreens {

    @Test
    public void sendsFeedbackWithAScreenshot() throws Exception {
        // The screenshot goes into the application's cache directory so that the path sent in the
        // "screenShot" extra names a file that really exists.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Only the path travels in the intent, under the "screenShot" key that FeedbackActivity
        // reads. The bytes stay in the file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("screenShot", shot.getPath());
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.reasonRecyclerView);
        // Four reasons are expected. The tap below picks index 1, the second reason, so a change
        // in the reason list can move that choice.
        assertEquals(4, reasons.getAdapter().getItemCount());
        tap(reasons.getChildAt(1));
        ((EditText) screen.findViewById(R.id.contentEditText)).setText("打印小票时闪退");
        tap(screen, R.id.commitButton);
        // Commit talks to the test backend asynchronously, so the test polls until the activity
        // finishes before it reads the toast.
        TestBackend.waitUntil(screen::isFinishing);
        assertEquals("感谢您的反馈，我们会马上处理~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // The screen is built without an intent, so there is no screenshot, and no content is
        // typed. Commit must then refuse and keep the screen open.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        tap(screen, R.id.commitButton);
        assertFalse(screen.isFinishing());
        assertEquals("请填写反馈内容或传上传反馈图片~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsAnErpModulesDetail() {
        ErpBean erp = new ErpBean();
        erp.setModelName("智慧餐饮");
        erp.setSubTitle("门店点餐收银");
        erp.setVersion("2.3.0");
        erp.setUpdateDescribe("<p>新增扫码点餐</p>");
        erp.setPhotoList(Arrays.asList("http://localhost/a.png", "http://localhost/b.png"));
        // The whole bean is put in the "ErpBean" extra, so ErpBean has to be Serializable or
        // Parcelable for this call to compile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("ErpBean", erp);
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("智慧餐饮", ((TextView) screen.findViewById(R.id.appName)).getText().toString());
        assertEquals("门店点餐收银", ((TextView) screen.findViewById(R.id.appSubTitle)).getText().toString());
        // The update title is built from the version string, so "2.3.0" shows as "V2.3.0" followed
        // by the update-content suffix.
        assertEquals("V2.3.0版本更新内容", ((TextView) screen.findViewById(R.id.appUpdateTitle)).getText().toString());
        // The screenshot list holds one item per URL in the photo list, which gives two here.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.detailScreenShot)).getAdapter().getItemCount());
    }
}
