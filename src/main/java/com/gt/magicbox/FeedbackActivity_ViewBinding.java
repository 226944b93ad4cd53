/*
 * Connects FeedbackActivity's annotated fields to views found under a source view, and undoes that
 * on unbind. Each field is looked up by id with a required-view check. The upload image and the
 * commit button get debounced click listeners that forward to onViewClicked. Both views are kept
 * in fields so unbind can remove their listeners.
 */
package com.gt.magicbox;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.widget.KeyboardListenLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View view7f090cc2;
    private View view7f09026b;

    /**
     * Searches from the window's decor view, so setContentView must already have run, as onCreate
     * does before ButterKnife.bind.
     */
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field name if the id is not found or the
        // view has a different type.
        target.phoneIcon = Utils.findRequiredViewAsType(source, R.id.phoneIcon, "field 'phoneIcon'", ImageView.class);
        target.topTextView = Utils.findRequiredViewAsType(source, R.id.topTextView, "field 'topTextView'", TextView.class);
        target.bottomTextView = Utils.findRequiredViewAsType(source, R.id.bottomTextView, "field 'bottomTextView'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.choseTextView = Utils.findRequiredViewAsType(source, R.id.choseTextView, "field 'choseTextView'", TextView.class);
        target.reasonRecyclerView = Utils.findRequiredViewAsType(source, R.id.reasonRecyclerView, "field 'reasonRecyclerView'", RecyclerView.class);
        target.choseCardView = Utils.findRequiredViewAsType(source, R.id.choseCardView, "field 'choseCardView'", CardView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", KeyboardListenLayout.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
        target.contentEditText = Utils.findRequiredViewAsType(source, R.id.contentEditText, "field 'contentEditText'", EditText.class);
        target.feedbackCardView = Utils.findRequiredViewAsType(source, R.id.feedbackCardView, "field 'feedbackCardView'", CardView.class);
        target.picTextView = Utils.findRequiredViewAsType(source, R.id.picTextView, "field 'picTextView'", TextView.class);
        // Clickable views are found first and cast afterwards, so an error message can name both
        // the field and its click method.
        view = Utils.findRequiredView(source, R.id.uploadImageView, "field 'uploadImageView' and method 'onViewClicked'");
        target.uploadImageView = Utils.castView(view, R.id.uploadImageView, "field 'uploadImageView'", ImageView.class);
        view7f090cc2 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, which helps keep a double tap
        // from committing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.picCardView = Utils.findRequiredViewAsType(source, R.id.picCardView, "field 'picCardView'", CardView.class);
        view = Utils.findRequiredView(source, R.id.commitButton, "field 'commitButton' and method 'onViewClicked'");
        target.commitButton = Utils.castView(view, R.id.commitButton, "field 'commitButton'", Button.class);
        view7f09026b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clearing target first makes a second unbind throw, and nulling the fields and listeners
     * drops the references to the activity's views.
     */
    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneIcon = null;
        target.topTextView = null;
        target.bottomTextView = null;
        target.cardView = null;
        target.choseTextView = null;
        target.reasonRecyclerView = null;
        target.choseCardView = null;
        target.rootLayout = null;
        target.contentTextView = null;
        target.contentEditText = null;
        target.feedbackCardView = null;
        target.picTextView = null;
        target.uploadImageView = null;
        target.picCardView = null;
        target.commitButton = null;

        // Listeners are removed through the stored views because the matching fields on target
        // were already nulled above.
        view7f090cc2.setOnClickListener(null);
        view7f090cc2 = null;
        view7f09026b.setOnClickListener(null);
        view7f09026b = null;
    }
}
