/*
 * Fills the five view fields of a Template2Holder from its row layout and sets them back to null
 * on unbind. The constructor runs when ButterKnife.bind is called in the holder's constructor.
 */
package com.gt.magicbox.app.push.widget;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class MessageInfoAdapter$Template2Holder_ViewBinding implements Unbinder {
  private MessageInfoAdapter.Template2Holder target;

  public MessageInfoAdapter$Template2Holder_ViewBinding(MessageInfoAdapter.Template2Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the requested
    // class, so the error shows when the holder is created.
    target.timeTitle = Utils.findRequiredViewAsType(source, R.id.timeTitle, "field 'timeTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    MessageInfoAdapter.Template2Holder target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTitle = null;
    target.title = null;
    target.subtitle = null;
    target.content = null;
    target.cardView = null;
  }
}
