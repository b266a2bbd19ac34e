/*
 * Binds the views of an inflated layout to the fields of a GroupWallFragment and sends taps on
 * fourteen of those views to the fragment's single onClick method. The constructor looks up every
 * view by resource id under the given root, casts it to the field's declared type and stores it on
 * the target. For each clickable view it also keeps a private reference and installs a debouncing
 * listener. unbind later clears all of this: first the target fields, then the listeners and
 * private references. The target reference and those private references are the only state, and
 * they live from construction until the one allowed unbind call.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AlertDialogLayout;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.mellevo.prepjoy.R;

/**
 * Implements the Unbinder contract, so whoever created it can later detach it from the fragment by
 * calling unbind.
 */
public class GroupWallFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. unbind uses a null value here as its sign that
   * the bindings were already released.
   */
  private GroupWallFragment target;

  /**
   * Each of these private View fields duplicates a view that is also stored on the target. They
   * exist because unbind nulls the target's fields before it detaches listeners, so it needs its
   * own handle on every clickable view.
   */
  private View btnBackView;

  private View textviewHeaderBackView;

  private View frameLayoutNotificationView;

  private View imageAttachPostView;

  private View buttonPostView;

  private View buttonPostShapeView;

  private View layoutAttachFileView;

  private View buttonAttachImageView;

  private View imageViewAttachClearView;

  private View imageViewFileAttachClearView;

  private View imageViewCloseEditPostView;

  private View backWebViewView;

  private View imageViewFullViewCloseView;

  private View closeWebviewView;

  /**
   * The source must be the root of the inflated layout that contains every id used below. Each
   * lookup fails with an exception if the id is absent or the view has an incompatible class, so a
   * layout edit that removes or retypes a view breaks construction. The lookups then run in a
   * fixed order.
   */
  public GroupWallFragment_ViewBinding(final GroupWallFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. It is the uncast View on which the listener is set and which
    // is saved for unbind.
    View view;
    // The text argument names the field and the method, and it is used only in the exception
    // message when the view is missing. Keep it in step if the field is renamed.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // A DebouncingOnClickListener ignores a click that arrives before an earlier click through
    // such a listener has finished its reset. This keeps a quick double tap from calling onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fourteen listeners call the same onClick with the tapped view, so the fragment must
        // branch on that view's id. A newly bound clickable view also needs a case there.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_header_back, "field 'textviewHeaderBack' and method 'onClick'");
    target.textviewHeaderBack = Utils.castView(view, R.id.textview_header_back, "field 'textviewHeaderBack'", TextView.class);
    textviewHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click binding go through findRequiredViewAsType, which finds and casts in one
    // call. No private reference is kept for them, because unbind has no listener to remove from
    // them.
    target.buttonNotification = Utils.findRequiredViewAsType(source, R.id.button_notification, "field 'buttonNotification'", Button.class);
    target.lltNotification = Utils.findRequiredViewAsType(source, R.id.lltNotification, "field 'lltNotification'", LinearLayout.class);
    target.notificationCount = Utils.findRequiredViewAsType(source, R.id.notification_count, "field 'notificationCount'", TextView.class);
    // The notification frame is clickable, while the button and count views bound just above get
    // no listener here.
    view = Utils.findRequiredView(source, R.id.frameLayout_notification, "field 'frameLayoutNotification' and method 'onClick'");
    target.frameLayoutNotification = Utils.castView(view, R.id.frameLayout_notification, "field 'frameLayoutNotification'", FrameLayout.class);
    frameLayoutNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageViewEye = Utils.findRequiredViewAsType(source, R.id.imageView_eye, "field 'imageViewEye'", ImageView.class);
    target.buttonReportGroup = Utils.findRequiredViewAsType(source, R.id.button_report_group_header, "field 'buttonReportGroup'", Button.class);
    target.layoutReportGroup = Utils.findRequiredViewAsType(source, R.id.layout_report_group, "field 'layoutReportGroup'", RelativeLayout.class);
    target.textviewGroupNameHeader = Utils.findRequiredViewAsType(source, R.id.textview_group_name_header, "field 'textviewGroupNameHeader'", TextView.class);
    target.imageViewInvite = Utils.findRequiredViewAsType(source, R.id.imageView_invite, "field 'imageViewInvite'", ImageView.class);
    target.layoutInviteGroup = Utils.findRequiredViewAsType(source, R.id.layout_invite_group, "field 'layoutInviteGroup'", RelativeLayout.class);
    // The resource id is spelled differently from the field name. The description string uses the
    // field name, so error messages name the field, not the id.
    target.buttonInvite = Utils.findRequiredViewAsType(source, R.id.button_inview, "field 'buttonInvite'", Button.class);
    target.imageViewJoin = Utils.findRequiredViewAsType(source, R.id.imageView_join, "field 'imageViewJoin'", ImageView.class);
    target.layoutJoinGroup = Utils.findRequiredViewAsType(source, R.id.layout_join_group, "field 'layoutJoinGroup'", RelativeLayout.class);
    target.layoutTopHeader = Utils.findRequiredViewAsType(source, R.id.layout_top_header, "field 'layoutTopHeader'", LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.autocompleteTextViewSearchGroupDetail = Utils.findRequiredViewAsType(source, R.id.autocomplete_textView_search_group_detail, "field 'autocompleteTextViewSearchGroupDetail'", AutoCompleteTextView.class);
    target.shimmerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.shimmerLoadingLayout, "field 'shimmerLoadingLayout'", ShimmerFrameLayout.class);
    target.recyclerViewGroupsDetails = Utils.findRequiredViewAsType(source, R.id.recyclerView_groups_details, "field 'recyclerViewGroupsDetails'", RecyclerView.class);
    target.recyclerViewPages = Utils.findRequiredViewAsType(source, R.id.recycler_view_pages, "field 'recyclerViewPages'", RecyclerView.class);
    // The field name and the id differ here as well. Lookups go by R.id, so renaming the field
    // alone does not affect binding.
    target.layoutPagenation = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPagenation'", RelativeLayout.class);
    target.groupLoaderDetails = Utils.findRequiredViewAsType(source, R.id.groupLoader_details, "field 'groupLoaderDetails'", AVLoadingIndicatorView.class);
    // Bound as a LinearLayout despite the field's name. The element under this id in the layout
    // must be a LinearLayout or a subclass, or the cast fails at construction.
    target.textViewPrivateMsg = Utils.findRequiredViewAsType(source, R.id.textView_private_msg, "field 'textViewPrivateMsg'", LinearLayout.class);
    target.layoutSettings = Utils.findRequiredViewAsType(source, R.id.layout_settings, "field 'layoutSettings'", RelativeLayout.class);
    target.buttonJoin = Utils.findRequiredViewAsType(source, R.id.button_join, "field 'buttonJoin'", Button.class);
    target.editTextPost = Utils.findRequiredViewAsType(source, R.id.editText_post, "field 'editTextPost'", EditText.class);
    // The attach-post image and the two post buttons below are all clickable. The fragment tells
    // them apart only by view id inside onClick.
    view = Utils.findRequiredView(source, R.id.image_attach_post, "field 'imageAttachPost' and method 'onClick'");
    target.imageAttachPost = Utils.castView(view, R.id.image_attach_post, "field 'imageAttachPost'", ImageView.class);
    imageAttachPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_post, "field 'buttonPost' and method 'onClick'");
    target.buttonPost = Utils.castView(view, R.id.button_post, "field 'buttonPost'", Button.class);
    buttonPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_post_shape, "field 'buttonPostShape' and method 'onClick'");
    target.buttonPostShape = Utils.castView(view, R.id.button_post_shape, "field 'buttonPostShape'", Button.class);
    buttonPostShapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutPost = Utils.findRequiredViewAsType(source, R.id.layout_post, "field 'layoutPost'", RelativeLayout.class);
    target.layoutAttachImage = Utils.findRequiredViewAsType(source, R.id.layout_attach_image, "field 'layoutAttachImage'", RelativeLayout.class);
    // This is a layout container that receives clicks as a whole, so a tap on any child that does
    // not consume the touch also reaches onClick.
    view = Utils.findRequiredView(source, R.id.layout_attach_file, "field 'layoutAttachFile' and method 'onClick'");
    target.layoutAttachFile = Utils.castView(view, R.id.layout_attach_file, "field 'layoutAttachFile'", RelativeLayout.class);
    layoutAttachFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutAttachPostOpt = Utils.findRequiredViewAsType(source, R.id.layout_attach_post_opt, "field 'layoutAttachPostOpt'", LinearLayout.class);
    target.layoutEmptyPost = Utils.findRequiredViewAsType(source, R.id.empty_layout_post, "field 'layoutEmptyPost'", LinearLayout.class);
    target.layoutPrivate = Utils.findRequiredViewAsType(source, R.id.private_layout, "field 'layoutPrivate'", LinearLayout.class);
    target.imageViewAttach = Utils.findRequiredViewAsType(source, R.id.imageView_attach, "field 'imageViewAttach'", ImageView.class);
    target.imageViewAttached = Utils.findRequiredViewAsType(source, R.id.imageView_attached, "field 'imageViewAttached'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_attach_image, "field 'buttonAttachImage' and method 'onClick'");
    target.buttonAttachImage = Utils.castView(view, R.id.button_attach_image, "field 'buttonAttachImage'", Button.class);
    buttonAttachImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two clear icons, this one and the file one below, are separate clickable views. Each has
    // its own private reference so unbind can detach each one.
    view = Utils.findRequiredView(source, R.id.imageView_attach_clear, "field 'imageViewAttachClear' and method 'onClick'");
    target.imageViewAttachClear = Utils.castView(view, R.id.imageView_attach_clear, "field 'imageViewAttachClear'", ImageView.class);
    imageViewAttachClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageViewFileAttached = Utils.findRequiredViewAsType(source, R.id.imageView_attached_file, "field 'imageViewFileAttached'", ImageView.class);
    target.buttonAttachFile = Utils.findRequiredViewAsType(source, R.id.button_attach_file, "field 'buttonAttachFile'", Button.class);
    target.imageViewAttachFile = Utils.findRequiredViewAsType(source, R.id.imageView_attach_file, "field 'imageViewAttachFile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageView_file_attach_clear, "field 'imageViewFileAttachClear' and method 'onClick'");
    target.imageViewFileAttachClear = Utils.castView(view, R.id.imageView_file_attach_clear, "field 'imageViewFileAttachClear'", ImageView.class);
    imageViewFileAttachClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", RelativeLayout.class);
    // Lottie animation views are bound by type only. Their casts fail if the layout declares some
    // other class under these ids.
    target.lottieAnimationViewCommon = Utils.findRequiredViewAsType(source, R.id.animationView_actions, "field 'lottieAnimationViewCommon'", LottieAnimationView.class);
    target.textViewAction = Utils.findRequiredViewAsType(source, R.id.textView_action, "field 'textViewAction'", TextView.class);
    target.disableView = Utils.findRequiredViewAsType(source, R.id.disable_view, "field 'disableView'", FrameLayout.class);
    target.disableViewTop = Utils.findRequiredViewAsType(source, R.id.disable_view_top, "field 'disableViewTop'", FrameLayout.class);
    // The fragment field and the private field name the view by one name, imageViewCloseEditPost,
    // while the id uses another, imageView_close_edit.
    view = Utils.findRequiredView(source, R.id.imageView_close_edit, "field 'imageViewCloseEditPost' and method 'onClick'");
    target.imageViewCloseEditPost = Utils.castView(view, R.id.imageView_close_edit, "field 'imageViewCloseEditPost'", ImageView.class);
    imageViewCloseEditPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id swipeToRefresh maps to the swipeRefreshLayout field.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.downloadMsgTxt = Utils.findRequiredViewAsType(source, R.id.downloadMsgTxt, "field 'downloadMsgTxt'", TextView.class);
    target.dialogProgressBar = Utils.findRequiredViewAsType(source, R.id.progressDialogBar, "field 'dialogProgressBar'", ProgressBar.class);
    target.dialogProgressPercent = Utils.findRequiredViewAsType(source, R.id.downloadPercent, "field 'dialogProgressPercent'", TextView.class);
    // An AlertDialogLayout is found in the fragment's own layout here, so it is bound like any
    // other view and not through a dialog.
    target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.alertDialogLayout, "field 'dialogLayout'", AlertDialogLayout.class);
    target.nestedScrollViewPost = Utils.findRequiredViewAsType(source, R.id.nested_seroll_view_post, "field 'nestedScrollViewPost'", NestedScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.idPBLoading, "field 'progressBar'", ProgressBar.class);
    // The WebView is bound as a plain field with no listener. Any setup of it happens outside this
    // class.
    target.webViewGroupResOpen = Utils.findRequiredViewAsType(source, R.id.webView_group_res_open, "field 'webViewGroupResOpen'", WebView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
    // The back arrow of the web-view area is one of the clickable views and is routed to the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.back_webView, "field 'backWebView' and method 'onClick'");
    target.backWebView = Utils.castView(view, R.id.back_webView, "field 'backWebView'", ImageView.class);
    backWebViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.webPageErrorLayout = Utils.findRequiredViewAsType(source, R.id.nohistorylayout, "field 'webPageErrorLayout'", LinearLayout.class);
    target.imageViewAvatarWebView = Utils.findRequiredViewAsType(source, R.id.imageView_avatar_webView, "field 'imageViewAvatarWebView'", ImageView.class);
    target.textviewUserWebView = Utils.findRequiredViewAsType(source, R.id.textview_user_webView, "field 'textviewUserWebView'", TextView.class);
    // The spinner and its container are bound without listeners. Any selection handling is set up
    // on these fields from outside this class.
    target.spinnerExitReport = Utils.findRequiredViewAsType(source, R.id.spinner_exit_report, "field 'spinnerExitReport'", AppCompatSpinner.class);
    target.layoutExitReportSpinner = Utils.findRequiredViewAsType(source, R.id.layout_exit_report_spinner, "field 'layoutExitReportSpinner'", RelativeLayout.class);
    target.lottieAnimationViewShare = Utils.findRequiredViewAsType(source, R.id.animationViewInvite, "field 'lottieAnimationViewShare'", LottieAnimationView.class);
    target.lottieAnimationViewPrivate = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'lottieAnimationViewPrivate'", LottieAnimationView.class);
    target.imageViewFullView = Utils.findRequiredViewAsType(source, R.id.imageView_full_view, "field 'imageViewFullView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageView_full_view_close, "field 'imageViewFullViewClose' and method 'onClick'");
    target.imageViewFullViewClose = Utils.castView(view, R.id.imageView_full_view_close, "field 'imageViewFullViewClose'", ImageView.class);
    imageViewFullViewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutImageFullView = Utils.findRequiredViewAsType(source, R.id.layout_image_full_view, "field 'layoutImageFullView'", RelativeLayout.class);
    // This view has only a click binding and no field on the target, so the description mentions
    // only the method. Its single reference is the private closeWebviewView, which unbind still
    // uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.textView_close_webview, "method 'onClick'");
    closeWebviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases all bindings. It must be called at most once for each instance.
   */
  @Override
  public void unbind() {
    GroupWallFragment target = this.target;
    // A second call finds target already null and throws. Callers must not invoke unbind twice,
    // for example from two lifecycle callbacks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the shared reference first marks this binding as released before the field and
    // listener cleanup below runs.
    this.target = null;

    // After these assignments every bound field on the fragment is null. Fragment code that reads
    // one of them after unbind, such as in a late callback, gets a NullPointerException. Each
    // field set in the constructor is nulled here.
    target.btnBack = null;
    target.textviewHeaderBack = null;
    target.buttonNotification = null;
    target.lltNotification = null;
    target.notificationCount = null;
    target.frameLayoutNotification = null;
    target.imageViewEye = null;
    target.buttonReportGroup = null;
    target.layoutReportGroup = null;
    target.textviewGroupNameHeader = null;
    target.imageViewInvite = null;
    target.layoutInviteGroup = null;
    target.buttonInvite = null;
    target.imageViewJoin = null;
    target.layoutJoinGroup = null;
    target.layoutTopHeader = null;
    target.layoutTop = null;
    target.autocompleteTextViewSearchGroupDetail = null;
    target.shimmerLoadingLayout = null;
    target.recyclerViewGroupsDetails = null;
    target.recyclerViewPages = null;
    target.layoutPagenation = null;
    target.groupLoaderDetails = null;
    target.textViewPrivateMsg = null;
    target.layoutSettings = null;
    target.buttonJoin = null;
    target.editTextPost = null;
    target.imageAttachPost = null;
    target.buttonPost = null;
    target.buttonPostShape = null;
    target.layoutPost = null;
    target.layoutAttachImage = null;
    target.layoutAttachFile = null;
    target.layoutAttachPostOpt = null;
    target.layoutEmptyPost = null;
    target.layoutPrivate = null;
    target.imageViewAttach = null;
    target.imageViewAttached = null;
    target.buttonAttachImage = null;
    target.imageViewAttachClear = null;
    target.imageViewFileAttached = null;
    target.buttonAttachFile = null;
    target.imageViewAttachFile = null;
    target.imageViewFileAttachClear = null;
    target.layoutAction = null;
    target.lottieAnimationViewCommon = null;
    target.textViewAction = null;
    target.disableView = null;
    target.disableViewTop = null;
    target.imageViewCloseEditPost = null;
    target.swipeRefreshLayout = null;
    target.downloadMsgTxt = null;
    target.dialogProgressBar = null;
    target.dialogProgressPercent = null;
    target.dialogLayout = null;
    target.nestedScrollViewPost = null;
    target.progressBar = null;
    target.webViewGroupResOpen = null;
    target.bottomSheet = null;
    target.backWebView = null;
    target.webPageErrorLayout = null;
    target.imageViewAvatarWebView = null;
    target.textviewUserWebView = null;
    target.spinnerExitReport = null;
    target.layoutExitReportSpinner = null;
    target.lottieAnimationViewShare = null;
    target.lottieAnimationViewPrivate = null;
    target.imageViewFullView = null;
    target.imageViewFullViewClose = null;
    target.layoutImageFullView = null;

    // Each anonymous listener holds the final target from the constructor, so a listener left on a
    // view would keep the fragment reachable through that view. Setting each listener to null
    // breaks that link, and the private reference is then dropped.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    textviewHeaderBackView.setOnClickListener(null);
    textviewHeaderBackView = null;
    frameLayoutNotificationView.setOnClickListener(null);
    frameLayoutNotificationView = null;
    imageAttachPostView.setOnClickListener(null);
    imageAttachPostView = null;
    buttonPostView.setOnClickListener(null);
    buttonPostView = null;
    buttonPostShapeView.setOnClickListener(null);
    buttonPostShapeView = null;
    layoutAttachFileView.setOnClickListener(null);
    layoutAttachFileView = null;
    buttonAttachImageView.setOnClickListener(null);
    buttonAttachImageView = null;
    imageViewAttachClearView.setOnClickListener(null);
    imageViewAttachClearView = null;
    imageViewFileAttachClearView.setOnClickListener(null);
    imageViewFileAttachClearView = null;
    imageViewCloseEditPostView.setOnClickListener(null);
    imageViewCloseEditPostView = null;
    // The web-view back arrow and the full-view close icon are detached in the same way as the
    // earlier views.
    backWebViewView.setOnClickListener(null);
    backWebViewView = null;
    imageViewFullViewCloseView.setOnClickListener(null);
    imageViewFullViewCloseView = null;
    // The close-web-view listener is removed even though this view has no field on the target,
    // because its listener still refers to the fragment.
    closeWebviewView.setOnClickListener(null);
    closeWebviewView = null;
  }
}
