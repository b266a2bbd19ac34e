/*
 * Wires a replay-row holder to its layout: the constructor finds six views in the given row view
 * and stores them on the holder, and unbind nulls the same six. These are the avatar image and its
 * container, the user name, the date, the user row and the replay text. The target reference is
 * cleared first, so unbind may run once and a second call throws IllegalStateException.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellevo.prepjoy.R;

public class StudyGroupReplayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudyGroupReplayAdapter.ViewHolder target;

  public StudyGroupReplayAdapter$ViewHolder_ViewBinding(StudyGroupReplayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row lacks the id or the view has another type, so
    // item_study_group_replays must hold all six.
    target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'imageViewAvatar'", ImageView.class);
    target.relativeLayoutAvatar = Utils.findRequiredViewAsType(source, R.id.relativeLayout_avatar, "field 'relativeLayoutAvatar'", RelativeLayout.class);
    target.textviewUser = Utils.findRequiredViewAsType(source, R.id.textview_user, "field 'textviewUser'", TextView.class);
    target.textviewDateTime = Utils.findRequiredViewAsType(source, R.id.textview_date_time, "field 'textviewDateTime'", TextView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", LinearLayout.class);
    target.textViewReplayText = Utils.findRequiredViewAsType(source, R.id.textView_replay_text, "field 'textViewReplayText'", TextView.class);
  }

  @Override
  public void unbind() {
    StudyGroupReplayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewAvatar = null;
    target.relativeLayoutAvatar = null;
    target.textviewUser = null;
    target.textviewDateTime = null;
    target.layoutUser = null;
    target.textViewReplayText = null;
  }
}
