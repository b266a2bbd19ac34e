/*
 * Binds the view fields of one GroupWallDetailsAdapter.ViewHolder to the views inside a row
 * layout, and clears them again. The constructor looks up each view by id inside source, checks
 * its class and writes it into the holder's package-visible field. unbind then sets each of those
 * same fields to null. The binder keeps the holder in target between the two calls, and unbind
 * works only once, because a second call finds target null and throws.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.mellevo.prepjoy.R;

public class GroupWallDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It becomes null in unbind, which is how a repeated unbind
   * is detected.
   */
  private GroupWallDetailsAdapter.ViewHolder target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing from source
   * or the view is not of the given class, and the quoted field name goes into that error message.
   * The row layout must therefore contain all 28 ids listed here, each with a matching view type.
   */
  @UiThread
  public GroupWallDetailsAdapter$ViewHolder_ViewBinding(GroupWallDetailsAdapter.ViewHolder target,
      View source) {
    // Stored before any lookup so that unbind can reach the same holder later.
    this.target = target;

    target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'imageViewAvatar'", ImageView.class);
    target.relativeLayoutAvatar = Utils.findRequiredViewAsType(source, R.id.relativeLayout_avatar, "field 'relativeLayoutAvatar'", RelativeLayout.class);
    target.textviewUser = Utils.findRequiredViewAsType(source, R.id.textview_user, "field 'textviewUser'", TextView.class);
    target.textviewDateTime = Utils.findRequiredViewAsType(source, R.id.textview_date_time, "field 'textviewDateTime'", TextView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", LinearLayout.class);
    target.textViewGroupDetailsItem = Utils.findRequiredViewAsType(source, R.id.textView_group_details_item, "field 'textViewGroupDetailsItem'", TextView.class);
    target.imageViewPostContent = Utils.findRequiredViewAsType(source, R.id.imageView_post_content, "field 'imageViewPostContent'", ImageView.class);
    // The image card is bound as a CardView, so the layout view with this id must be a CardView or
    // a subclass.
    target.postImagecard = Utils.findRequiredViewAsType(source, R.id.post_image_card, "field 'postImagecard'", CardView.class);
    target.textViewLikeCount = Utils.findRequiredViewAsType(source, R.id.textView_like_count, "field 'textViewLikeCount'", TextView.class);
    target.imageViewLike = Utils.findRequiredViewAsType(source, R.id.imageView_like, "field 'imageViewLike'", ImageView.class);
    target.textViewGroupPublicPrivate = Utils.findRequiredViewAsType(source, R.id.textView_group_public_private, "field 'textViewGroupPublicPrivate'", TextView.class);
    target.textViewCommendCount = Utils.findRequiredViewAsType(source, R.id.textView_commend_count, "field 'textViewCommendCount'", TextView.class);
    target.imageViewShare = Utils.findRequiredViewAsType(source, R.id.imageView_share_item, "field 'imageViewShare'", ImageView.class);
    target.imageViewCommend = Utils.findRequiredViewAsType(source, R.id.imageView_commend, "field 'imageViewCommend'", ImageView.class);
    target.layoutBottomFooter = Utils.findRequiredViewAsType(source, R.id.layout_bottom_footer, "field 'layoutBottomFooter'", RelativeLayout.class);
    target.editTextComment = Utils.findRequiredViewAsType(source, R.id.editText_comment, "field 'editTextComment'", EditText.class);
    // The holder field name and the layout id differ here, so a search for either name alone will
    // not find this binding.
    target.recyclerViewCommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_groups_comments_and_replay, "field 'recyclerViewCommend'", RecyclerView.class);
    // The like animation is bound like any other view; its class comes from the Lottie library.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animationViewLike, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.imageViewMenu = Utils.findRequiredViewAsType(source, R.id.imageView_report_menu, "field 'imageViewMenu'", ImageView.class);
    target.imageViewSendComment = Utils.findRequiredViewAsType(source, R.id.imageView_send_comment, "field 'imageViewSendComment'", ImageView.class);
    target.textViewShowComments = Utils.findRequiredViewAsType(source, R.id.textView_show_comments, "field 'textViewShowComments'", TextView.class);
    target.imageViewFile = Utils.findRequiredViewAsType(source, R.id.imageView_post_file, "field 'imageViewFile'", ImageView.class);
    target.textViewFileName = Utils.findRequiredViewAsType(source, R.id.textView_file_name, "field 'textViewFileName'", TextView.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", RelativeLayout.class);
    target.layoutPostAuthor = Utils.findRequiredViewAsType(source, R.id.layout_post_author, "field 'layoutPostAuthor'", LinearLayout.class);
    target.imageViewLikeData = Utils.findRequiredViewAsType(source, R.id.imageView_like_date, "field 'imageViewLikeData'", ImageView.class);
    target.textViewLikeCountDate = Utils.findRequiredViewAsType(source, R.id.textView_like_count_date, "field 'textViewLikeCountDate'", TextView.class);
    target.textViewShowCommentsDats = Utils.findRequiredViewAsType(source, R.id.textView_show_comments_date, "field 'textViewShowCommentsDats'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the holder's fields are nulled.
    GroupWallDetailsAdapter.ViewHolder target = this.target;
    // A second unbind sees null here and fails with IllegalStateException instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the holder keeps no
    // reference to the row's views.
    target.imageViewAvatar = null;
    target.relativeLayoutAvatar = null;
    target.textviewUser = null;
    target.textviewDateTime = null;
    target.layoutUser = null;
    target.textViewGroupDetailsItem = null;
    target.imageViewPostContent = null;
    target.postImagecard = null;
    target.textViewLikeCount = null;
    target.imageViewLike = null;
    target.textViewGroupPublicPrivate = null;
    target.textViewCommendCount = null;
    target.imageViewShare = null;
    target.imageViewCommend = null;
    target.layoutBottomFooter = null;
    target.editTextComment = null;
    target.recyclerViewCommend = null;
    target.lottieAnimationView = null;
    target.imageViewMenu = null;
    target.imageViewSendComment = null;
    target.textViewShowComments = null;
    target.imageViewFile = null;
    target.textViewFileName = null;
    target.layoutComment = null;
    target.layoutPostAuthor = null;
    target.imageViewLikeData = null;
    target.textViewLikeCountDate = null;
    target.textViewShowCommentsDats = null;
  }
}
