/*
 * Binds the thirteen view fields of a Template3Holder to the views of its row layout and releases
 * them on unbind. ButterKnife.bind, called in the holder's constructor, builds this object. By the
 * time onBindViewHolder runs, every field points at a view of that row, including the nested
 * kvRecyclerView that the adapter fills with key–value rows.
 */
package com.gt.magicbox.app.push.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class MessageInfoAdapter$Template3Holder_ViewBinding implements Unbinder {
  private MessageInfoAdapter.Template3Holder target;

  public MessageInfoAdapter$Template3Holder_ViewBinding(MessageInfoAdapter.Template3Holder target,
      View source) {
    this.target = target;

    // Every lookup is required. A row layout that lacks any of these ids, or holds a view of
    // another class under one, fails when the holder is created rather than later during binding.
    target.timeTitle = Utils.findRequiredViewAsType(source, R.id.timeTitle, "field 'timeTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.subContent = Utils.findRequiredViewAsType(source, R.id.subContent, "field 'subContent'", TextView.class);
    target.subRemove = Utils.findRequiredViewAsType(source, R.id.subRemove, "field 'subRemove'", TextView.class);
    target.subContentLayout = Utils.findRequiredViewAsType(source, R.id.subContentLayout, "field 'subContentLayout'", RelativeLayout.class);
    target.kvRecyclerView = Utils.findRequiredViewAsType(source, R.id.kvRecyclerView, "field 'kvRecyclerView'", RecyclerView.class);
    // Stored as a plain View, so no class check is made for the divider.
    target.bottomDivideLine = Utils.findRequiredView(source, R.id.bottomDivideLine, "field 'bottomDivideLine'");
    target.lookInfoTextView = Utils.findRequiredViewAsType(source, R.id.lookInfoTextView, "field 'lookInfoTextView'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.subRemoveUnit = Utils.findRequiredViewAsType(source, R.id.subRemoveUnit, "field 'subRemoveUnit'", TextView.class);
    target.urlLayout = Utils.findRequiredViewAsType(source, R.id.urlLayout, "field 'urlLayout'", RelativeLayout.class);
    target.remind = Utils.findRequiredViewAsType(source, R.id.remind, "field 'remind'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageInfoAdapter.Template3Holder target = this.target;
    // Guards against a repeated unbind. target is set to null before the fields, so this object
    // keeps no reference to the holder afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTitle = null;
    target.title = null;
    target.subtitle = null;
    target.subContent = null;
    target.subRemove = null;
    target.subContentLayout = null;
    target.kvRecyclerView = null;
    target.bottomDivideLine = null;
    target.lookInfoTextView = null;
    target.cardView = null;
    target.subRemoveUnit = null;
    target.urlLayout = null;
    target.remind = null;
  }
}
