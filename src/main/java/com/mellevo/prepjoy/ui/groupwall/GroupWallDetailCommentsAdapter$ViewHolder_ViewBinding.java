/*
 * Finds and releases the views of one comment row for the adapter's row holder. The constructor
 * takes the row's inflated root view, finds twelve child views by id, casts each to its widget
 * type and stores it in the holder's fields. unbind nulls the same twelve fields and drops the
 * holder reference, so the two lists must stay in step.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellevo.prepjoy.R;

public class GroupWallDetailCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupWallDetailCommentsAdapter.ViewHolder target;

  /**
   * There is no window-based constructor here: the caller must pass the row's own view as source.
   * Because lookups are scoped to that one row, the same ids repeated in other rows or in the
   * activity never collide. A missing or wrongly typed view throws IllegalStateException naming
   * the field.
   */
  public GroupWallDetailCommentsAdapter$ViewHolder_ViewBinding(
      GroupWallDetailCommentsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'imageViewAvatar'", ImageView.class);
    target.relativeLayoutAvatar = Utils.findRequiredViewAsType(source, R.id.relativeLayout_avatar, "field 'relativeLayoutAvatar'", RelativeLayout.class);
    target.textviewUser = Utils.findRequiredViewAsType(source, R.id.textview_user, "field 'textviewUser'", TextView.class);
    target.textviewDateTime = Utils.findRequiredViewAsType(source, R.id.textview_date_time, "field 'textviewDateTime'", TextView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", LinearLayout.class);
    // Id and field share the spelling commend, and the quoted description must match the field
    // name so error messages point at the right member.
    target.textViewCommendText = Utils.findRequiredViewAsType(source, R.id.textView_commend_text, "field 'textViewCommendText'", TextView.class);
    target.textViewReplay = Utils.findRequiredViewAsType(source, R.id.textView_replay, "field 'textViewReplay'", TextView.class);
    target.editTextReplay = Utils.findRequiredViewAsType(source, R.id.editText_replay, "field 'editTextReplay'", EditText.class);
    target.layoutReplay = Utils.findRequiredViewAsType(source, R.id.layout_replay, "field 'layoutReplay'", RelativeLayout.class);
    target.recyclerViewReplays = Utils.findRequiredViewAsType(source, R.id.recyclerView_groups_replays, "field 'recyclerViewReplays'", RecyclerView.class);
    target.imageViewSendReplay = Utils.findRequiredViewAsType(source, R.id.imageView_send_replay, "field 'imageViewSendReplay'", ImageView.class);
    // Field name textViewShowCReplays and id textView_show_replay differ, so a rename must update
    // this pairing by hand.
    target.textViewShowCReplays = Utils.findRequiredViewAsType(source, R.id.textView_show_replay, "field 'textViewShowCReplays'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupWallDetailCommentsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewAvatar = null;
    target.relativeLayoutAvatar = null;
    target.textviewUser = null;
    target.textviewDateTime = null;
    target.layoutUser = null;
    target.textViewCommendText = null;
    target.textViewReplay = null;
    target.editTextReplay = null;
    target.layoutReplay = null;
    target.recyclerViewReplays = null;
    target.imageViewSendReplay = null;
    target.textViewShowCReplays = null;
  }
}
