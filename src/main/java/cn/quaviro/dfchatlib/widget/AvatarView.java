package cn.quaviro.dfchatlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A contact's avatar: the picture at its URL, or the default one, a coloured disc with the last
 * two characters of the name.
 */
public class AvatarView extends FrameLayout {
    private final ImageView imageView;
    private final TextView nameView;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.WHITE);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(0xFF4A90E2);
        nameView.setBackground(disc);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView.setVisibility(GONE);
    }

    /** The default avatar made from the name. */
    public void setNameDefault(String name) {
        String text = name == null ? "" : name.trim();
        if (text.length() > 2) {
            text = text.substring(text.length() - 2);
        }
        nameView.setText(text);
        nameView.setVisibility(VISIBLE);
        imageView.setImageDrawable(null);
        imageView.setVisibility(GONE);
    }

    /** The picture at url; without one, the default avatar from the name. */
    public void setData(String name, String url) {
        if (TextUtils.isEmpty(url)) {
            setNameDefault(name);
            return;
        }
        nameView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).into(imageView);
    }
}
