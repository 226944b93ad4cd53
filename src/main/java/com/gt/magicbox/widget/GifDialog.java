package com.gt.magicbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.Window;
import android.widget.ImageView;

/**
 * A picture of the given size alone in a dialog; with TYPE_ANIM an animated picture runs while it
 * shows (e.g. "present the card to the POS terminal").
 */
public class GifDialog extends Dialog {
    public static final int TYPE_ANIM = 1;
    private final ImageView image;
    private final int type;

    public GifDialog(Context context, int type, int resId, int width, int height) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        image = new ImageView(context);
        image.setImageResource(resId);
        setContentView(image, new android.view.ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void show() {
        super.show();
        if (type == TYPE_ANIM && image.getDrawable() instanceof Animatable) {
            ((Animatable) image.getDrawable()).start();
        }
    }
}
