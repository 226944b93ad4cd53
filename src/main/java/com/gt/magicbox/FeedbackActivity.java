/*
 * Lets the user pick a feedback type, write text and attach an image, then reports it as a Umeng
 * "feedback" event. An image comes either from a screenshot path in the launching intent or from
 * the gallery picker (request code 2), and either way it is scaled and Base64-encoded into
 * carCodeBase64. On commit the inputs are gathered into a FeedbackBean. With encoded image data,
 * base64Upload posts it and logs the event once the server returns a URL; without it, the event is
 * logged at once. The fields type, content, url, isHaveImage and carCodeBase64 are state shared by
 * these callbacks.
 */
package com.gt.magicbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.FeedbackBean;
import com.gt.magicbox.bean.ReasonBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observable.RetryWhenTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.order.widget.ReasonCheckStateAdapter;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.InputManagerHelper;
import com.gt.magicbox.utils.commonutil.Base64BitmapUtil;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.widget.KeyboardListenLayout;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.phoneIcon)
    ImageView phoneIcon;
    @BindView(R.id.topTextView)
    TextView topTextView;
    @BindView(R.id.bottomTextView)
    TextView bottomTextView;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.choseTextView)
    TextView choseTextView;
    @BindView(R.id.reasonRecyclerView)
    RecyclerView reasonRecyclerView;
    @BindView(R.id.choseCardView)
    CardView choseCardView;
    @BindView(R.id.rootLayout)
    KeyboardListenLayout rootLayout;
    @BindView(R.id.contentTextView)
    TextView contentTextView;
    @BindView(R.id.contentEditText)
    EditText contentEditText;
    @BindView(R.id.feedbackCardView)
    CardView feedbackCardView;
    @BindView(R.id.picTextView)
    TextView picTextView;
    @BindView(R.id.uploadImageView)
    ImageView uploadImageView;
    @BindView(R.id.picCardView)
    CardView picCardView;
    @BindView(R.id.commitButton)
    Button commitButton;
    /**
     * Option labels in display order; the click listener turns a row position back into a label by
     * indexing this array, so rows must be built from it in the same order.
     */
    private String[] feedbackType = {"改进建议", "BUG问题", "闪退", "其他",};
    /**
     * Stays empty if no row is clicked before commit, and is then sent empty.
     */
    private String type = "";
    private String content = "";
    /**
     * Set to a placeholder on commit when no image is held, otherwise replaced by the URL the
     * upload returns.
     */
    private String url = "";
    private ReasonCheckStateAdapter adapter;
    //拼接图片base64
    private String carCodeBase64;
    private LoadingProgressDialog loadingProgressDialog;
    /*可接收对象*/
    private FeedbackBean feedbackBean;

    /**
     * True once a screenshot path was passed in or a gallery image was decoded; while true,
     * tapping the preview no longer opens the picker.
     */
    private boolean isHaveImage = false;
    private String screenShot = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setToolBarTitle("意见反馈");
        initReasonRecyclerView();
        // A non-empty path marks an image as present even when the file is missing or fails to
        // decode, and carCodeBase64 then stays null.
        screenShot = getIntent().getStringExtra("screenShot");
        if (!TextUtils.isEmpty(screenShot)) {
            isHaveImage = true;
            File file = new File(screenShot);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(screenShot);
                if (bitmap != null) {
                    // The encoded copy goes through Base64BitmapUtil.ratio with 800 and 1024,
                    // while the preview shows the decoded bitmap unchanged.
                    carCodeBase64 = Base64BitmapUtil.bitmapToBase64(Base64BitmapUtil.ratio(bitmap, 800f, 1024f));
                    uploadImageView.setImageBitmap(bitmap);
                }
            }
        }

        InputManagerHelper.attachToActivity(this)
                .bind(rootLayout, contentEditText)
                .offset(16);
    }

    /**
     * Builds one ReasonBean per feedbackType entry, so row i stands for feedbackType[i]; for
     * example, tapping the third row sets type to the third label.
     */
    private void initReasonRecyclerView() {
        List<ReasonBean> options = new ArrayList<>();
        for (int i = 0; i < feedbackType.length; i++) {
            ReasonBean reasonBean = new ReasonBean(feedbackType[i]);
            options.add(reasonBean);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reasonRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ReasonCheckStateAdapter(FeedbackActivity.this, options, 1);
        adapter.setOnItemClickListener(new ReasonCheckStateAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, ReasonCheckStateAdapter.StateHolder h, int pos) {
                type = feedbackType[pos];
            }
        });
        // Each touch makes the adapter refresh its current holder; returning false leaves the
        // event to the RecyclerView, so scrolling and row clicks still work.
        reasonRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (adapter != null) {
                    adapter.updateCurrentHolder();
                }
                return false;
            }
        });
        reasonRecyclerView.setAdapter(adapter);
    }

    /**
     * Both clickable views reach this method through the binding class, and the view id picks the
     * branch.
     */
    @OnClick({R.id.uploadImageView, R.id.commitButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.uploadImageView:
                if (!isHaveImage) {
                    Intent picture = new Intent(
                            Intent.ACTION_PICK);
                    picture.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                            "image/*");
                    // Request code 2 must match the check in onActivityResult.
                    startActivityForResult(picture, 2);
                }
                break;
            case R.id.commitButton:
                // isContent becomes true if text or an image is present; for example, empty text
                // with an image sends the placeholder content, while neither shows the prompt
                // toast and sends nothing.
                boolean isContent = false;
                content = contentEditText.getEditableText().toString();
                if (!TextUtils.isEmpty(content)) {
                    isContent = true;
                } else {
                    // After this placeholder is set, content is never empty, so the else-if below
                    // runs whenever there is no encoded image.
                    content = "未填写内容";
                }
                if (isHaveImage) {
                    isContent = true;
                } else {
                    url = "未上传图片";
                }
                /*实例化可接收对象*/
                feedbackBean = new FeedbackBean();
                feedbackBean.setContent(content);
                feedbackBean.setUrl(url);
                feedbackBean.setType(type);
                if (isContent) {
                    loadingProgressDialog = new LoadingProgressDialog(this, "请稍后...");
                    loadingProgressDialog.show();
                    // With encoded image data the dialog stays open until the upload ends;
                    // otherwise the event goes out at once with the current url and the screen
                    // closes.
                    if (!TextUtils.isEmpty(carCodeBase64)) {
                        base64Upload(carCodeBase64);
                    } else if (!TextUtils.isEmpty(content)) {
                        Map<String, Object> eventMap = new HashMap<>();
                        // These Hawk lookups fall back to an empty string when the key is missing.
                        eventMap.put("门店名称", Hawk.get("shopName", ""));
                        eventMap.put("账号", Hawk.get("userName", ""));
                        eventMap.put("反馈内容", feedbackBean.getContent());
                        eventMap.put("反馈图片", feedbackBean.getUrl());
                        eventMap.put("类型", feedbackBean.getType());
                        MobclickAgent.onEventObject(this, "feedback", eventMap);
                        loadingProgressDialog.dismiss();
                        finish();
                        BaseToast.getInstance().showToast(this, "感谢您的反馈，我们会马上处理~", Toast.LENGTH_LONG).show();
                    }
                } else {
                    BaseToast.getInstance().showToast(this, "请填写反馈内容或传上传反馈图片~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        if (requestCode == 2 && imageReturnIntent != null) {
            Uri selectedImage = imageReturnIntent.getData();
            Bitmap bitmap = getBitmapFromUri(selectedImage);
            if (bitmap != null) {
                uploadImageView.setImageBitmap(bitmap);
                carCodeBase64 = Base64BitmapUtil.bitmapToBase64(Base64BitmapUtil.ratio(bitmap, 800f, 1024f));
                isHaveImage = true;
                LogUtils.d("carCodeBase64=" + carCodeBase64);
            }
        }
    }


    /**
     * Logs the message and the URI, then returns null when the content resolver cannot load the
     * image, so callers must check for null.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }
    }

    private void base64Upload(String base64) {
        // the dialog shown by onViewClicked is closed once the upload ends
        LoadingProgressDialog dialog = loadingProgressDialog;
        // The sign is computed over this sorted map and sent with the same map, whose file entry
        // holds the image as a PNG data URI.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("file", "data:image/png;base64," + base64);
        String sign = GT_API_Utils.getYiJIanSign(map);
        // The response passes through ResultTransformer.transformerNoData, then
        // RetryWhenTransformer built with 3, before the observer sees it.
        HttpCall.getApiService().base64Upload(sign, map).compose(ResultTransformer.transformerNoData())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        BaseToast.getInstance().showToast(FeedbackActivity.this, "感谢您的反馈，我们会马上处理~", Toast.LENGTH_LONG).show();
                        // The event is logged and the screen closed only when the response data is
                        // a non-empty string, which becomes the image url; the thank-you toast
                        // shows in every success case.
                        if (!TextUtils.isEmpty((String) response.getData())) {
                            feedbackBean.setUrl((String) response.getData());
                            Map<String, Object> eventMap = new HashMap<>();
                            eventMap.put("门店名称", Hawk.get("shopName"));
                            eventMap.put("账号", Hawk.get("userName"));
                            eventMap.put("反馈内容", feedbackBean.getContent());
                            eventMap.put("反馈图片", feedbackBean.getUrl());
                            eventMap.put("类型", feedbackBean.getType());
                            MobclickAgent.onEventObject(FeedbackActivity.this, "feedback", eventMap);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            FeedbackActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
