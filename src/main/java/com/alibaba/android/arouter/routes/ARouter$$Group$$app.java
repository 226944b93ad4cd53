package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gt.magicbox.app.push.MessageInfoActivity;
import com.gt.magicbox.app.video.RecordVideoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's ARouter routes of group "app", in the form ARouter's annotation processor gives them
 * (the build runs no processor). ARouter finds generated route tables only by scanning dex
 * files, so {@link #register()} adds them, with ARouter's own group "arouter" (its interceptor
 * service, which ARouter.init looks up), before ARouter.init.
 */
public class ARouter$$Group$$app implements IRouteGroup {

    public static void register() {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("app", new ARouter$$Group$$app());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TypeKind ordinals of the extras. */
    private static final int INT = 3;
    private static final int LONG = 4;
    private static final int STRING = 8;
    private static final int SERIALIZABLE = 9;

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> messageParams = new HashMap<>();
        messageParams.put(MessageInfoActivity.MSG_MESSAGE_ID, LONG);
        messageParams.put(MessageInfoActivity.MSG_TITLE, STRING);
        messageParams.put(MessageInfoActivity.MSG_PROJECT_TAG, INT);
        atlas.put("/app/push/MessageInfoActivity", RouteMeta.build(RouteType.ACTIVITY, MessageInfoActivity.class,
                "/app/push/messageinfoactivity", "app", messageParams, -1, Integer.MIN_VALUE));
        // The appraisal (97) and helper (100) industries' messages: the same history screen.
        atlas.put("/app/appraise/AppraiseActivity", RouteMeta.build(RouteType.ACTIVITY, MessageInfoActivity.class,
                "/app/appraise/appraiseactivity", "app", messageParams, -1, Integer.MIN_VALUE));
        atlas.put("/app/login_helper/HelperActivity", RouteMeta.build(RouteType.ACTIVITY, MessageInfoActivity.class,
                "/app/login_helper/helperactivity", "app", messageParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> videoParams = new HashMap<>();
        videoParams.put("UploadMediaBean", SERIALIZABLE);
        atlas.put("/app/RecordVideoActivity", RouteMeta.build(RouteType.ACTIVITY, RecordVideoActivity.class,
                "/app/recordvideoactivity", "app", videoParams, -1, Integer.MIN_VALUE));
    }
}
