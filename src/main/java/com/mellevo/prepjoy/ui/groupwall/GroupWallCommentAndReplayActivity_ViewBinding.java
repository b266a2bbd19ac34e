/*
 * Connects the comment-and-reply screen's views to the activity's fields, then clears them again.
 * The constructor looks up each view by resource id under a root view, casts it to the widget type
 * the activity expects and stores it in the matching field. unbind sets every one of those fields
 * back to null and drops the reference to the activity. A binding is used once: construct it once
 * and unbind it once, because a second unbind throws.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;
import com.mellevo.prepjoy.R;

/**
 * target is non-null only between construction and unbind, and a null target marks the binding as
 * already released.
 */
public class GroupWallCommentAndReplayActivity_ViewBinding implements Unbinder {
  private GroupWallCommentAndReplayActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set; otherwise the first required lookup fails.
   */
  public GroupWallCommentAndReplayActivity_ViewBinding(GroupWallCommentAndReplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is absent under source, or the view found is not of the
   * given class, the call throws IllegalStateException, and the quoted field text appears in the
   * message. A layout change that drops or retypes one of these ids therefore fails at bind time,
   * not later as a null.
   */
  public GroupWallCommentAndReplayActivity_ViewBinding(GroupWallCommentAndReplayActivity target,
      View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", AppCompatImageView.class);
    target.txtBack = Utils.findRequiredViewAsType(source, R.id.txtBack, "field 'txtBack'", TextView.class);
    target.rrltBack = Utils.findRequiredViewAsType(source, R.id.rrltBack, "field 'rrltBack'", RelativeLayout.class);
    target.toggleLanguage = Utils.findRequiredViewAsType(source, R.id.toggleLanguage, "field 'toggleLanguage'", ToggleButton.class);
    // The ids from imageView_avatar through layout_user also appear in each comment row.
    // findViewById returns the first match in the tree, so here each resolves to whichever view
    // with that id is reached first under the decor view.
    target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'imageViewAvatar'", ImageView.class);
    target.relativeLayoutAvatar = Utils.findRequiredViewAsType(source, R.id.relativeLayout_avatar, "field 'relativeLayoutAvatar'", RelativeLayout.class);
    target.textviewUser = Utils.findRequiredViewAsType(source, R.id.textview_user, "field 'textviewUser'", TextView.class);
    target.textviewDateTime = Utils.findRequiredViewAsType(source, R.id.textview_date_time, "field 'textviewDateTime'", TextView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", LinearLayout.class);
    target.textViewGroupDetailsItem = Utils.findRequiredViewAsType(source, R.id.textView_group_details_item, "field 'textViewGroupDetailsItem'", TextView.class);
    target.imageViewPostContent = Utils.findRequiredViewAsType(source, R.id.imageView_post_content, "field 'imageViewPostContent'", ImageView.class);
    target.postImageCard = Utils.findRequiredViewAsType(source, R.id.post_image_card, "field 'postImageCard'", CardView.class);
    target.imageViewPostFile = Utils.findRequiredViewAsType(source, R.id.imageView_post_file, "field 'imageViewPostFile'", ImageView.class);
    target.textViewFileName = Utils.findRequiredViewAsType(source, R.id.textView_file_name, "field 'textViewFileName'", TextView.class);
    target.layoutAttachment = Utils.findRequiredViewAsType(source, R.id.layout_attachment, "field 'layoutAttachment'", RelativeLayout.class);
    target.textViewComments = Utils.findRequiredViewAsType(source, R.id.textView_comments, "field 'textViewComments'", TextView.class);
    target.recyclerViewGroupsCommentsAndReplay = Utils.findRequiredViewAsType(source, R.id.recyclerView_groups_comments_and_replay, "field 'recyclerViewGroupsCommentsAndReplay'", RecyclerView.class);
    target.editTextComment = Utils.findRequiredViewAsType(source, R.id.editText_comment, "field 'editTextComment'", EditText.class);
    target.imageViewSendComment = Utils.findRequiredViewAsType(source, R.id.imageView_send_comment, "field 'imageViewSendComment'", ImageView.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", RelativeLayout.class);
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", RelativeLayout.class);
    // The field name does not follow the id on this line, so any rename must keep
    // R.id.animationView_actions paired with lottieAnimationViewCommon.
    target.lottieAnimationViewCommon = Utils.findRequiredViewAsType(source, R.id.animationView_actions, "field 'lottieAnimationViewCommon'", LottieAnimationView.class);
    target.textViewAction = Utils.findRequiredViewAsType(source, R.id.textView_action, "field 'textViewAction'", TextView.class);
    target.groupLoaderDetails = Utils.findRequiredViewAsType(source, R.id.groupLoader_details, "field 'groupLoaderDetails'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before clearing this.target lets the fields below still be nulled after
    // the binding is marked released.
    GroupWallCommentAndReplayActivity target = this.target;
    // A repeated unbind is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor's lookups one for one, so a field added there must also be
    // cleared here, or its view stays referenced from the activity.
    target.imgBack = null;
    target.txtBack = null;
    target.rrltBack = null;
    target.toggleLanguage = null;
    target.imageViewAvatar = null;
    target.relativeLayoutAvatar = null;
    target.textviewUser = null;
    target.textviewDateTime = null;
    target.layoutUser = null;
    target.textViewGroupDetailsItem = null;
    target.imageViewPostContent = null;
    target.postImageCard = null;
    target.imageViewPostFile = null;
    target.textViewFileName = null;
    target.layoutAttachment = null;
    target.textViewComments = null;
    target.recyclerViewGroupsCommentsAndReplay = null;
    target.editTextComment = null;
    target.imageViewSendComment = null;
    target.layoutComment = null;
    target.layoutAction = null;
    target.lottieAnimationViewCommon = null;
    target.textViewAction = null;
    target.groupLoaderDetails = null;
  }
}
