/*
 * Drives a group wall screen: it loads one group's details, shows its posts one page at a time
 * with their comments and replies, and lets the user post, edit, like, report, delete, comment and
 * reply. It also attaches one image or one PDF to a post, opens a resource in a bottom-sheet web
 * view and downloads a post's file. fetchGroupWallDetails fills groupId and the membership fields
 * and picks the header and post-box layout, and getGroupPostsDetailsList refuses to run while
 * groupId is empty, so the details call has to succeed before any page can load. Each parsed page
 * replaces the list adapter, pagesList remembers the page numbers seen for the page strip, and
 * most actions end by fetching a page again rather than patching rows. Attachments are uploaded by
 * two AsyncTasks after createPost returns a postId, and downloads go through DownloadManager with
 * a polling thread that reports progress to the UI thread.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AlertDialogLayout;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.wang.avi.AVLoadingIndicatorView;
import com.mellevo.data.interfaces.WSCallback;
import com.mellevo.data.models.Comments;
import com.mellevo.data.models.GroupPostDataModel;
import com.mellevo.data.models.GroupPostsDataModel;
import com.mellevo.data.models.ReplayListDate;
import com.mellevo.data.network.WSAPIManager;
import com.mellevo.data.network.WSStudyGroup;
import com.mellevo.data.network.Mellevo;
import com.mellevo.data.preferences.WonderPubSharedPrefs;
import com.mellevo.prepjoy.R;
import com.mellevo.prepjoy.Utils.FirebaseAnalyticsUtils;
import com.mellevo.prepjoy.Utils.InternetConnectionChecker;
import com.mellevo.prepjoy.Utils.Utils;
import com.mellevo.prepjoy.Views.ServerResponseProcessingEngine;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupWallFragment extends Fragment {
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.recycler_view_pages)
    RecyclerView recyclerViewPages;
    @BindView(R.id.layout_page)
    RelativeLayout layoutPagenation;
    @BindView(R.id.nohistorylayout)
    LinearLayout webPageErrorLayout;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    @BindView(R.id.webView_group_res_open)
    WebView webViewGroupResOpen;
    @BindView(R.id.groupLoader_details)
    AVLoadingIndicatorView groupLoaderDetails;
    @BindView(R.id.shimmerLoadingLayout)
    ShimmerFrameLayout shimmerLoadingLayout;
    /**
     * Overlay with a Lottie animation and a status line, shown while a report, delete, comment or
     * reply request runs. On a successful reply it switches to the success animation and is hidden
     * two seconds later by a posted Handler callback.
     */
    @BindView(R.id.layout_action)
    RelativeLayout layoutAction;
    @BindView(R.id.textview_group_name_header)
    TextView textviewGroupNameHeader;
    @BindView(R.id.layout_settings)
    RelativeLayout layoutSettings;
    @BindView(R.id.button_report_group_header)
    Button buttonReportGroup;
    @BindView(R.id.button_inview)
    Button buttonInvite;
    @BindView(R.id.layout_invite_group)
    RelativeLayout layoutInviteGroup;
    @BindView(R.id.layout_join_group)
    RelativeLayout layoutJoinGroup;
    @BindView(R.id.button_join)
    Button buttonJoin;
    @BindView(R.id.imageView_join)
    ImageView imageViewJoin;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView_groups_details)
    RecyclerView recyclerViewGroupsDetails;
    @BindView(R.id.nested_seroll_view_post)
    NestedScrollView nestedScrollViewPost;
    @BindView(R.id.idPBLoading)
    ProgressBar progressBar;
    @BindView(R.id.layout_post)
    RelativeLayout layoutPost;
    @BindView(R.id.empty_layout_post)
    LinearLayout layoutEmptyPost;
    @BindView(R.id.back_webView)
    ImageView backWebView;
    @BindView(R.id.imageView_avatar_webView)
    ImageView imageViewAvatarWebView;
    @BindView(R.id.textview_user_webView)
    TextView textviewUserWebView;
    @BindView(R.id.frameLayout_notification)
    FrameLayout frameLayoutNotification;
    @BindView(R.id.notification_count)
    TextView notificationCount;
    @BindView(R.id.private_layout)
    LinearLayout layoutPrivate;
    @BindView(R.id.autocomplete_textView_search_group_detail)
    AutoCompleteTextView autocompleteTextViewSearchGroupDetail;
    @BindView(R.id.textView_private_msg)
    LinearLayout textViewPrivateMsg;
    @BindView(R.id.animationView)
    LottieAnimationView lottieAnimationViewPrivate;
    @BindView(R.id.lltNotification)
    LinearLayout lltNotification;
    /**
     * Holds the exit/report spinner. The layout code in fetchGroupWallDetails shows it only for
     * members who are not admins, and only in the two deep-link layouts.
     */
    @BindView(R.id.layout_exit_report_spinner)
    RelativeLayout layoutExitReportSpinner;
    @BindView(R.id.spinner_exit_report)
    AppCompatSpinner spinnerExitReport;
    @BindView(R.id.animationView_actions)
    LottieAnimationView lottieAnimationViewCommon;
    @BindView(R.id.imageView_attach)
    ImageView imageViewAttach;
    @BindView(R.id.imageView_attached)
    ImageView imageViewAttached;
    @BindView(R.id.button_attach_image)
    Button buttonAttachImage;
    @BindView(R.id.layout_attach_image)
    RelativeLayout layoutAttachImage;
    @BindView(R.id.image_attach_post)
    ImageView imageAttachPost;
    @BindView(R.id.layout_attach_post_opt)
    LinearLayout layoutAttachPostOpt;
    @BindView(R.id.editText_post)
    EditText editTextPost;
    @BindView(R.id.button_post)
    Button buttonPost;
    @BindView(R.id.button_post_shape)
    Button buttonPostShape;
    @BindView(R.id.imageView_attach_clear)
    ImageView imageViewAttachClear;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    /**
     * Full-screen blockers shown together with disableViewTop while a post is being edited or a
     * full-size image is open. Every path that leaves those modes hides both again: the edit close
     * button, a sent edit, refresh and the image close button.
     */
    @BindView(R.id.disable_view)
    FrameLayout disableView;
    @BindView(R.id.disable_view_top)
    FrameLayout disableViewTop;
    @BindView(R.id.imageView_close_edit)
    ImageView imageViewCloseEditPost;
    @BindView(R.id.layout_image_full_view)
    RelativeLayout layoutImageFullView;
    @BindView(R.id.imageView_full_view)
    ImageView imageViewFullView;
    @BindView(R.id.imageView_full_view_close)
    ImageView imageViewFullViewClose;
    @BindView(R.id.button_attach_file)
    Button buttonAttachFile;
    @BindView(R.id.imageView_file_attach_clear)
    ImageView imageViewFileAttachClear;
    @BindView(R.id.imageView_attach_file)
    ImageView imageViewAttachFile;
    @BindView(R.id.textview_header_back)
    TextView textviewHeaderBack;
    @BindView(R.id.layout_report_group)
    RelativeLayout layoutReportGroup;
    @BindView(R.id.imageView_attached_file)
    ImageView imageViewFileAttached;
    @BindView(R.id.layout_top_header)
    LinearLayout layoutTopHeader;
    @BindView(R.id.layout_attach_file)
    RelativeLayout layoutAttachFile;
    /**
     * Download progress dialog. downloadPostFile shows it, and updateProgress hides it once
     * progress reaches 100.
     */
    @BindView(R.id.alertDialogLayout)
    AlertDialogLayout dialogLayout;
    @BindView(R.id.progressDialogBar)
    ProgressBar dialogProgressBar;
    @BindView(R.id.downloadMsgTxt)
    TextView downloadMsgTxt;
    @BindView(R.id.downloadPercent)
    TextView dialogProgressPercent;
    @BindView(R.id.animationViewInvite)
    LottieAnimationView lottieAnimationViewShare;
    /**
     * Request codes for startActivityForResult: the image chooser and the PDF picker.
     * onActivityResult branches on these two and on the literal 100 that openCommenAndReplayView
     * uses for the comment screen.
     */
    public static final int LOAD_IMAGE_FROM_GALLERY = 4;
    public  static  final  int LOAD_PDF_FILE = 5;
    @BindView(R.id.textView_action)
    TextView textViewAction;
    @BindView(R.id.button_notification)
    Button buttonNotification;
    @BindView(R.id.imageView_eye)
    ImageView imageViewEye;


    private final List<GroupPostsDataModel> postDataListMain = new ArrayList<>();
    private Context mContext;
    private FirebaseAnalyticsUtils analyticsUtils;
    private boolean isGroupWall = false;
    /**
     * Page index sent to the posts call, starting at 0. Reaching the bottom of the scroll view
     * increments it and an empty later page steps it back. Refresh, the upload tasks and a
     * text-only createPost reset it to 0, and paginationClicked sets it to the tapped value.
     */
    private int loadPageNo = 0;
    /**
     * Page numbers that have returned posts, each added once. The page strip is shown only when
     * this list holds more than one entry, and it is cleared whenever paging restarts at page 0.
     */
    private final List<Integer> pagesList = new ArrayList<>();
    /**
     * True while further pages may exist. An empty page sets it false, after which reaching the
     * bottom only shows a "No more Posts." toast. Refresh, page taps and a post sent while paging
     * is on set it back to true.
     */
    private boolean isLoadMoreBook = true;
    /**
     * Holds only the page parsed most recently. It is cleared before each parse, and a new adapter
     * is built over it, so the list shows one page at a time rather than a growing feed.
     */
    private final List<GroupPostsDataModel>postDataList = new ArrayList<>();
    /**
     * Empty until the group details call fills it from the server's "id". getGroupPostsDetailsList
     * only shows a toast while it is empty. The post, comment, report, like and upload calls all
     * send it.
     */
    private String groupId = "";
    private String groupName = "";
    private String privacyType = "";
    private String groupVisibility = "";
    private String userType = "";
    private String coverImage = "";
    private String postImage = "";
    private String postFile = "";
    /**
     * Id from the last successful create or edit response. The upload tasks send it as the
     * "postId" part, so an attachment lands on the post that was just created.
     */
    private String postId = "";
    /**
     * Id of the post being edited. editPost sets it, editGroupPost receives it, and it is cleared
     * together with isEditPost on close and on refresh.
     */
    private String postIdEdit = "";
    /**
     * Post whose comments getPostComments reloads. getPostComments reads this field instead of
     * taking a parameter, so every caller assigns it immediately before the call.
     */
    private String postIdComment = "";
    private String groupColorCode = "";
    private String userStatus = "";
    private WSStudyGroup studyGroup;
    /**
     * Scratch lists rebuilt during parsing: a new comment list for each post and a new reply list
     * for each comment. Reassigning them therefore leaves the lists already given to earlier
     * models unchanged.
     */
    private List<Comments> commendList;
    private List<ReplayListDate> replayList;
    private GroupWallDetailsAdapter adapter;
    private Animation animationShake;
    private InternetConnectionChecker internetConnectionChecker;
    /**
     * Gate for scroll paging. Reaching the bottom clears it before requesting the next page, and
     * only a parsed page sets it true again, so repeated scroll events at the bottom start at most
     * one request at a time.
     */
    private boolean isNexPostListLoaded = false;
    /**
     * True only when the server's userType equals "admin", ignoring case. It chooses the admin
     * layouts and is passed to every new list adapter.
     */
    private boolean isAdmin = false;
    private boolean isFromMyGroupList = true;
    /**
     * True while more than one page has been loaded. Either post button then resets paging to page
     * 0 before it creates the post, so the reload that follows starts with a fresh page strip.
     */
    private boolean isPaginationOn = false;
    private Animation slideIn, slideAnimation;
    private Animation sideUp;
    private String deeplinkInvite = "";
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Local name of the post file being downloaded. handleDownloadComplete builds the path it
     * opens from this field, so the field has to stay set until the download finishes.
     */
    private String fileName = "";
    /**
     * Static, so every instance of this fragment shares one value. createPost and editGroupPost
     * reset it to "" after a successful response.
     */
    public static  String  resourceToShareInGroup = "";

    private DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue. The polling thread filters its query by this id and
     * removes the download by it when the download fails.
     */
    private long myDownloadReference;
    /**
     * Loop flag for the polling thread's inner loop. It is written both by that thread and by
     * updateProgress on the UI thread, and the inner loop ends once it is false.
     */
    private boolean downloading = false;
    private Thread progressThread;
    private boolean isCheckUserExit = true;
    /**
     * Chooses the deep-link layouts in fetchGroupWallDetails. Only the non-public deep-link branch
     * resets it to false.
     */
    private boolean isFromDeepLink = false;
    private boolean isImageFullViewVisible = false;
    private BroadcastReceiver notificationReceiver;
    private BroadcastReceiver notificationDismissReceiver;

    private final String TAG = "TAGGroupWallDetails";
    /**
     * Two possible locations for a downloaded post file under the app's external files directory.
     * If a file exists at either one, downloadPostFile skips the download and opens the file
     * directly.
     */
    private File fileZipped;
    private File fileUnzipped;
    private boolean isPublicGroup = false;
    /**
     * Set by editPost and cleared after a successful edit, when the edit is closed or on refresh;
     * it decides whether a post tap creates or edits.
     */
    private boolean isEditPost = false;
    /**
     * Bitmap decoded from the last successful gallery pick. UpdatePostImage encodes it; when it is
     * null, the task decodes attachmentOutputFile instead.
     */
    private Bitmap imageBitMap;
    /**
     * At most one of the two attachment flags is true: picking an image clears the file flag and
     * picking a PDF clears the image flag. createPost tests the image flag before the file flag to
     * choose which upload follows.
     */
    private boolean isPostImageAttached = false;
    private boolean isPostFileAttached = false;
    private File attachmentOutputFile;
    private  String attachmentPicturePath = "";
    private  Uri path;
    /**
     * Display name of the picked PDF, read from the content provider when it can be, otherwise
     * "sample.pdf". UpdatePostFile sends it as the file name of the multipart part.
     */
    private  String attachedFileName = "";
    /**
     * Entire contents of the picked PDF, read into memory by onActivityResult. UpdatePostFile
     * sends these bytes as they are.
     */
    private  byte[] dataFile;
    private  final  String attachmentFilePath = "";
    /**
     * Limit on the decoded bitmap's byte count, not on the file size: 104,857,600 bytes. At 4
     * bytes per pixel a 4000 x 3000 image uses 48,000,000 bytes and passes, while a 6000 x 5000
     * image uses 120,000,000 bytes and is refused.
     */
    private  static final int MAX_BITMAP_SIZE = 100 * 1024 * 1024; //100MB
    private View rootView;
    @BindView(R.id.imageView_invite)
    ImageView imageViewInvite;
    private boolean isGroupInfoEdited = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * setup happens in onCreateView instead.
     */
    public GroupWallFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_group_wall, container, false);
        ButterKnife.bind(this,rootView);
        mContext = getContext();
        analyticsUtils = new FirebaseAnalyticsUtils(mContext);
        init();
        return  rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

  /**
   * Sets up the loaders, both list layouts, pull to refresh, scroll paging and the bottom sheet,
   * and starts the first group details request. Everything sits in one try block, so an exception
   * partway through skips the rest of the setup.
   */
  private void init(){
      try {
          analyticsUtils.logEvent("Cafe Home","Cafe");
          studyGroup = new WSStudyGroup();
          animationShake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
          internetConnectionChecker = new InternetConnectionChecker();
          shimmerLoadingLayout.setVisibility(View.VISIBLE);
          shimmerLoadingLayout.startShimmer();
          recyclerViewGroupsDetails.setLayoutManager(new LinearLayoutManager(mContext));
          recyclerViewGroupsDetails.setHasFixedSize(false);
          LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
          recyclerViewPages.setLayoutManager(horizontalLayoutManagaer);
          isGroupWall = true;

          // Pull to refresh returns paging to page 0, cancels any edit in progress, clears the
          // text box and overlays, and reloads the group details. The details response in turn
          // requests the posts.
          swipeRefreshLayout.setOnRefreshListener(() -> {
              loadPageNo = 0;
              postDataListMain.clear();
              pagesList.clear();
              isLoadMoreBook = true;
              layoutTop.setVisibility(View.GONE);
              isEditPost = false;
              postIdEdit = "";
              hideKeyboard(getActivity());
              editTextPost.setText("");
              editTextPost.clearFocus();
              imageViewCloseEditPost.setVisibility(View.GONE);
              disableView.setVisibility(View.GONE);
              disableViewTop.setVisibility(View.GONE);
              fetchGroupWallDetails();
          });
          fetchGroupWallDetails();

          nestedScrollViewPost.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
              @Override
              public void onScrollChange(@NonNull NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                  try{
                      // The bottom is reached when scrollY equals the child's height minus the
                      // viewport height. With a 3000 px child inside a 1200 px view, that happens
                      // at scrollY 1800.
                      if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                          if (isLoadMoreBook){
                              // The flag is cleared before the request so that further scroll
                              // events at the bottom do not ask for the next page again while it
                              // is still loading.
                              if (isNexPostListLoaded){
                                  isNexPostListLoaded = false;
                                  loadPageNo++;
                                  progressBar.setVisibility(View.VISIBLE);
                                  getGroupPostsDetailsList();
                              }
                          }else{
                              Toast.makeText(getActivity(), "No more Posts.", Toast.LENGTH_SHORT).show();
                          }
                      }
                  }catch (Exception e){
                      e.printStackTrace();
                  }
              }
          });

          bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
          // A drag state is immediately turned back into the expanded state, so dragging does not
          // close the sheet. The close and back controls in onClick collapse it.
          bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
              @Override
              public void onStateChanged(@NonNull View bottomSheet, int newState) {
                  if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                  }
              }

              @Override
              public void onSlide(@NonNull View bottomSheet, float slideOffset) {
              }
          });
      }catch (Exception e){
          e.printStackTrace();
      }
  }

    /**
     * One handler for every bound click target. The attachment buttons use their own labels
     * ("Attach a Image", "Upload a File", "Attached") as the state of each slot, so any change to
     * those labels must stay in step with the two attachment flags.
     */
    @OnClick({R.id.imageView_full_view_close,R.id.button_report_group_header,R.id.button_inview, R.id.button_join, R.id.button_attach_image,R.id.back_webView, R.id.layout_attach_file, R.id.image_attach_post, R.id.button_post,R.id.button_post_shape, R.id.imageView_attach_clear,R.id.btnBack, R.id.imageView_close_edit, R.id.textView_close_webview, R.id.imageView_file_attach_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_report_group_header:{
                break;
            }
            case R.id.btnBack: {
                break;
            }
            case R.id.button_attach_image: {
                // The label "Attach a Image" means the image slot is free. If a file is attached,
                // that slot is cleared first because a post carries one attachment. Both branches
                // then open the same chooser, which offers GET_CONTENT for images with the gallery
                // PICK intent added as an initial choice.
                if (buttonAttachImage.getText().toString().equalsIgnoreCase("Attach a Image")) {
                    if (buttonAttachFile.getText().toString().equalsIgnoreCase("Attached")) {
                        isPostFileAttached = false;
                        imageViewFileAttachClear.setVisibility(View.GONE);
                        imageViewFileAttached.setVisibility(View.GONE);
                        imageViewAttachFile.setVisibility(View.VISIBLE);
                        buttonAttachFile.setText("Upload a File");
                        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        getIntent.setType("image/*");
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("image/*");
                        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});
                        startActivityForResult(chooserIntent, LOAD_IMAGE_FROM_GALLERY);
                    } else {
                        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        getIntent.setType("image/*");
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("image/*");
                        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});
                        startActivityForResult(chooserIntent, LOAD_IMAGE_FROM_GALLERY);
                    }
                } else {
                    Toast.makeText(getActivity(), "Image already attached.", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case R.id.layout_attach_file:
                // The PDF picker opens only while the file label reads "Upload a File". An
                // attached image is cleared first, so a post carries one attachment.
                if (buttonAttachFile.getText().toString().equalsIgnoreCase("Upload a File")) {
                    if (buttonAttachImage.getText().toString().equalsIgnoreCase("Attached")){
                        isPostImageAttached = false;
                        imageViewAttachClear.setVisibility(View.GONE);
                        imageViewAttached.setVisibility(View.GONE);
                        imageViewAttach.setVisibility(View.VISIBLE);
                        buttonAttachImage.setText("Attach a Image");
                        Intent intent = new Intent();
                        intent.setType("application/pdf");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select PDF"), LOAD_PDF_FILE);
                    }else{
                        Intent intent = new Intent();
                        intent.setType("application/pdf");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select PDF"), LOAD_PDF_FILE);
                    }
                }
                break;
            case R.id.button_join:
                break;
            case R.id.button_inview:
                break;
            // This button handles text posts and edits only; an attachment without text is
            // posted only through button_post.
            case R.id.button_post_shape:
                // The text is trimmed, so input made only of whitespace counts as empty. In edit
                // mode the overlays and close button are hidden before the edit request is sent.
                String desc = editTextPost.getText().toString().trim();
                if (!desc.isEmpty() && desc != null) {
                    if (isEditPost) {
                        disableView.setVisibility(View.GONE);
                        disableViewTop.setVisibility(View.GONE);
                        imageViewCloseEditPost.startAnimation(sideUp);
                        imageViewCloseEditPost.setVisibility(View.GONE);
                        editGroupPost(desc,postIdEdit);
                    } else {
                        // With several pages loaded, paging is reset here so the reload after the
                        // new post starts at page 0 and the page strip is rebuilt from scratch.
                        if (isPaginationOn){
                            loadPageNo = 0;
                            postDataListMain.clear();
                            pagesList.clear();
                            isLoadMoreBook = true;
                            isPaginationOn = false;
                            createPost(desc);
                        }else{
                            createPost(desc);
                        }

                    }
                } else {
                    Toast.makeText(mContext, "Please enter content.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_post:
                String descText = editTextPost.getText().toString().trim();
                if (!descText.isEmpty() && descText != null) {
                    if (isEditPost) {
                        disableView.setVisibility(View.GONE);
                        disableViewTop.setVisibility(View.GONE);
                        imageViewCloseEditPost.startAnimation(sideUp);
                        imageViewCloseEditPost.setVisibility(View.GONE);
                        editGroupPost(descText,postIdEdit);
                    } else {
                        if (isPaginationOn){
                            loadPageNo = 0;
                            postDataListMain.clear();
                            pagesList.clear();
                            isLoadMoreBook = true;
                            isPaginationOn = false;
                            createPost(descText);
                        }else{
                            createPost(descText);
                        }
                    }
                } else {
                    // With empty text, an attachment alone still needs a post of its own:
                    // createPost makes one, then uploads the attachment against the postId that
                    // its response names.
                    if (isPostImageAttached || isPostFileAttached){
                        createPost(descText);
                    }else{
                        Toast.makeText(mContext, "Please enter content.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.image_attach_post: {
                // Toggles the row of attachment options and tints the icon with a different colour
                // for the open and closed states.
                if (layoutAttachPostOpt.getVisibility() == View.VISIBLE) {
                    layoutAttachPostOpt.setVisibility(View.GONE);
                    imageAttachPost.setColorFilter(ContextCompat.getColor(mContext, R.color.video_title_color_land), PorterDuff.Mode.MULTIPLY);
                } else {
                    layoutAttachPostOpt.setVisibility(View.VISIBLE);
                    imageAttachPost.setColorFilter(ContextCompat.getColor(mContext, R.color.primary_bg_red), PorterDuff.Mode.MULTIPLY);
                }
                break;
            }

            // Leaves edit mode without sending anything. The close button is made visible only by
            // editPost, which also loads the sideUp animation used here.
            case R.id.imageView_close_edit: {
                isEditPost = false;
                postIdEdit = "";
                hideKeyboard(getActivity());
                editTextPost.setText("");
                editTextPost.clearFocus();
                imageViewCloseEditPost.startAnimation(sideUp);
                imageViewCloseEditPost.setVisibility(View.GONE);
                disableView.setVisibility(View.GONE);
                disableViewTop.setVisibility(View.GONE);
                break;
            }

            case R.id.textView_close_webview:
            case R.id.back_webView: {
                // The back arrow and the close text both collapse the resource sheet. The web view
                // keeps its last page until openResource loads another.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            }

            case R.id.imageView_attach_clear: {
                // Clearing resets only the flag, the label and the icons. The bitmap stays in
                // imageBitMap until a later pick replaces it.
                isPostImageAttached = false;
                imageViewAttachClear.setVisibility(View.GONE);
                imageViewAttached.setVisibility(View.GONE);
                imageViewAttach.setVisibility(View.VISIBLE);
                buttonAttachImage.setText("Attach a Image");
                break;
            }

            case R.id.imageView_file_attach_clear: {
                // Clearing resets only the flag, the label and the icons. dataFile and
                // attachedFileName keep the last PDF until another pick overwrites them.
                isPostFileAttached = false;
                imageViewFileAttachClear.setVisibility(View.GONE);
                imageViewFileAttached.setVisibility(View.GONE);
                imageViewAttachFile.setVisibility(View.VISIBLE);
                buttonAttachFile.setText("Upload a File");
                break;
            }

            case R.id.imageView_full_view_close: {
                try {
                    // Reverses showFullImageView: hides the image overlay and both blockers, and
                    // turns pull to refresh back on.
                    layoutImageFullView.setVisibility(View.GONE);
                    isImageFullViewVisible = false;
                    disableView.setVisibility(View.GONE);
                    disableViewTop.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The file slot is marked attached and the image flag cleared before anything is read,
            // so the label shows "Attached" even if reading the bytes later fails.
            if (resultCode == Activity.RESULT_OK && requestCode == LOAD_PDF_FILE) {
                Uri resourceUri = data.getData();
                isPostFileAttached = true;
                isPostImageAttached = false;
                imageViewFileAttachClear.setVisibility(View.VISIBLE);
                buttonAttachFile.setText("Attached");
                imageViewFileAttached.setVisibility(View.VISIBLE);
                imageViewAttachFile.setVisibility(View.INVISIBLE);
                path = resourceUri;
                attachedFileName = "sample.pdf";

                String filePath = resourceUri.toString();
                File fileSelected = new File(filePath);
                String uriString = fileSelected.getAbsolutePath();
                String displayName = "sample.pdf";
                try {
                    // For a content URI the name comes from the provider's DISPLAY_NAME column,
                    // and for a file URI from the last path segment. Any other scheme, or a
                    // provider that returns no row, keeps "sample.pdf".
                    if (filePath.startsWith("content://")) {
                        Cursor cursor = null;
                        try {
                            displayName = "sample.pdf";
                            cursor = getActivity().getContentResolver().query(resourceUri, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            }

                        } finally {
                            cursor.close();
                        }
                    } else if (filePath.startsWith("file://")) {
                        displayName = fileSelected.getName();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                attachedFileName = displayName;

                InputStream iStream = null;

                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        iStream = getActivity().getContentResolver().openInputStream(resourceUri);
                        byte[] inputByte = new byte[1024];
                        int len;
                        // Copies the stream in 1024-byte chunks. A 2,500-byte PDF arrives as reads
                        // of 1024, 1024 and 452 bytes, then -1 ends the loop.
                        while ((len = iStream.read(inputByte)) != -1) {
                            baos.write(inputByte, 0, len);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (iStream != null) {
                                iStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    dataFile = baos.toByteArray();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == LOAD_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK && null != data && data.getData() != null) {
                // The whole bitmap is decoded first. One over MAX_BITMAP_SIZE only produces a
                // toast, leaving the flags, labels and imageBitMap as they were.
                Uri imageUri = data.getData();
                try {
                    Bitmap bitmapOriginal = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    if (bitmapOriginal.getByteCount() > MAX_BITMAP_SIZE){
                        Toast.makeText(getActivity(), "Too large image, Please try with small in size.", Toast.LENGTH_SHORT).show();
                    }else {
                        imageBitMap = bitmapOriginal;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        imageBitMap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        Drawable d = new BitmapDrawable(getResources(), imageBitMap);
                        SpannableString spannable = new SpannableString("abc");
                        d.setBounds(0, 0, 800, 300);
                        spannable.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        Toast.makeText(getActivity(), "Image attached successfully.", Toast.LENGTH_SHORT).show();
                        isPostImageAttached = true;
                        isPostFileAttached = false;
                        imageViewAttachClear.setVisibility(View.VISIBLE);
                        buttonAttachImage.setText("Attached");
                        imageViewAttached.setVisibility(View.VISIBLE);
                        imageViewAttach.setVisibility(View.INVISIBLE);

                        // Tries to read a file path from the MediaStore DATA column. When the
                        // provider has no such column the index is -1 and both the path and the
                        // output file keep their earlier values. The upload still works from
                        // imageBitMap, which is already set.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(imageUri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                            if (columnIndex > -1) {
                                attachmentPicturePath = cursor.getString(columnIndex);
                                cursor.close();
                                ContextWrapper cw = new ContextWrapper(getActivity());
                                File directory = cw.getDir("profileImages", Context.MODE_PRIVATE);
                                attachmentOutputFile = new File(directory, "cropped.png");
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(resultCode == Activity.RESULT_OK && requestCode == 100){
                try{
                    int postId = data.getIntExtra("POST_ID",0);
                    int postPosition = data.getIntExtra("POSITION",-1);
                    boolean isPostedComment = data.getBooleanExtra("POSTED_COMMENT",false);
                    if (isPostedComment){
                        postIdComment = String.valueOf(postId);
                        getPostComments(postPosition);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Loads the group record and derives groupId, name, privacy, user type and membership from it.
     * A result printed as "[]" shows the empty layout instead. Every non-empty result ends by
     * requesting the current posts page, which is why refresh can call only this method.
     */
    private void fetchGroupWallDetails() {
        try{
            studyGroup.getGroupWallDetails(new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    groupLoaderDetails.hide();
                    groupLoaderDetails.setVisibility(View.GONE);
                    if (result != null && !result.toString().equals("[]")) {
                        layoutEmptyPost.setVisibility(View.GONE);
                        groupId = result.optString("id");
                        groupName = result.optString("groupName");
                        privacyType = result.optString("privacyType");
                        userType = result.optString("userType");
                        userStatus = result.optString("userExist");
                        groupColorCode = result.optString("colorCode");
                        isFromMyGroupList = true;
                        // An empty userType is not admin; any other value counts as admin only if
                        // it equals "admin", ignoring case.
                        isAdmin = !userType.isEmpty() && userType.equalsIgnoreCase("admin");

                        // The private-group message is shown for any privacy value other than
                        // "public", compared case-insensitively.
                        if (privacyType.equalsIgnoreCase("public")){
                            if (textViewPrivateMsg.getVisibility() == View.VISIBLE){
                                textViewPrivateMsg.setVisibility(View.GONE);
                            }
                        }else{
                            if (textViewPrivateMsg.getVisibility() != View.VISIBLE){
                                textViewPrivateMsg.setVisibility(View.VISIBLE);
                            }
                        }

                        textviewGroupNameHeader.setText(groupName);

                        // There are three layout paths: a deep link into a non-public group, a
                        // deep link into a public group, and the normal case. Inside each, a
                        // userExist value of "yes" separates members from non-members, and isAdmin
                        // separates admins from other members.
                        if (isFromDeepLink && !privacyType.equalsIgnoreCase("public")) {
                            isPublicGroup = false;
                            isCheckUserExit = true;
                            textViewPrivateMsg.setVisibility(View.VISIBLE);
                            layoutPrivate.setVisibility(View.VISIBLE);
                            shimmerLoadingLayout.stopShimmer();
                            shimmerLoadingLayout.setVisibility(View.GONE);
                            isFromDeepLink = false;
                            textViewPrivateMsg.setVisibility(View.VISIBLE);
                            layoutPrivate.setVisibility(View.VISIBLE);
                            if (userStatus.equalsIgnoreCase("yes")) {
                                if (isAdmin) {
                                    layoutSettings.setVisibility(View.VISIBLE);
                                    layoutReportGroup.setVisibility(View.INVISIBLE);
                                    layoutInviteGroup.setVisibility(View.VISIBLE);
                                    layoutJoinGroup.setVisibility(View.VISIBLE);
                                    layoutExitReportSpinner.setVisibility(View.GONE);
                                    layoutPost.setVisibility(View.VISIBLE);
                                    buttonJoin.setText("You're Admin");
                                    buttonJoin.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                    layoutJoinGroup.setBackgroundResource(R.drawable.shadow_curved_layout_primeary_bg);
                                    imageViewJoin.setVisibility(View.GONE);
                                    buttonJoin.setEnabled(false);
                                    layoutJoinGroup.setEnabled(false);
                                } else {
                                    layoutSettings.setVisibility(View.GONE);
                                    layoutReportGroup.setVisibility(View.INVISIBLE);
                                    layoutInviteGroup.setVisibility(View.VISIBLE);
                                    layoutJoinGroup.setVisibility(View.VISIBLE);
                                    layoutPost.setVisibility(View.VISIBLE);
                                    buttonJoin.setText("Exit Group");
                                    layoutJoinGroup.setVisibility(View.GONE);
                                    layoutExitReportSpinner.setVisibility(View.VISIBLE);
                                    imageViewJoin.setVisibility(View.GONE);
                                }
                                loadPageNo = 0;
                                pagesList.clear();
                                getGroupPostsDetailsList();
                            } else {
                                layoutSettings.setVisibility(View.GONE);
                                layoutReportGroup.setVisibility(View.INVISIBLE);
                                layoutInviteGroup.setVisibility(View.GONE);
                                layoutJoinGroup.setVisibility(View.VISIBLE);
                                layoutExitReportSpinner.setVisibility(View.GONE);
                                layoutPost.setVisibility(View.GONE);
                                buttonJoin.setText("Request to Join");
                                imageViewJoin.setVisibility(View.VISIBLE);
                                shimmerLoadingLayout.stopShimmer();
                                shimmerLoadingLayout.setVisibility(View.GONE);
                            }
                        }else if (isFromDeepLink && privacyType.equalsIgnoreCase("public")) {
                            // For a deep link into a public group, the private views are hidden
                            // and the header is chosen from membership. Paging is reset to page 0
                            // before posts are requested here.
                            isPublicGroup = true;
                            isCheckUserExit = true;
                            textViewPrivateMsg.setVisibility(View.GONE);
                            layoutPrivate.setVisibility(View.GONE);
                            if (userStatus.equalsIgnoreCase("yes")) {
                                if (isAdmin) {
                                    layoutSettings.setVisibility(View.VISIBLE);
                                    layoutReportGroup.setVisibility(View.INVISIBLE);
                                    layoutInviteGroup.setVisibility(View.VISIBLE);
                                    layoutJoinGroup.setVisibility(View.VISIBLE);
                                    layoutExitReportSpinner.setVisibility(View.GONE);
                                    layoutPost.setVisibility(View.VISIBLE);
                                    buttonJoin.setText("You're Admin");
                                    buttonJoin.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                    layoutJoinGroup.setBackgroundResource(R.drawable.shadow_curved_layout_primeary_bg);
                                    imageViewJoin.setVisibility(View.GONE);
                                    buttonJoin.setEnabled(false);
                                    layoutJoinGroup.setEnabled(false);
                                } else {
                                    layoutSettings.setVisibility(View.GONE);
                                    layoutReportGroup.setVisibility(View.INVISIBLE);
                                    layoutInviteGroup.setVisibility(View.VISIBLE);
                                    layoutJoinGroup.setVisibility(View.VISIBLE);
                                    layoutPost.setVisibility(View.VISIBLE);
                                    buttonJoin.setText("Exit Group");
                                    layoutJoinGroup.setVisibility(View.GONE);
                                    layoutExitReportSpinner.setVisibility(View.VISIBLE);
                                    imageViewJoin.setVisibility(View.GONE);
                                }
                            } else {
                                layoutSettings.setVisibility(View.GONE);
                                layoutReportGroup.setVisibility(View.INVISIBLE);
                                layoutInviteGroup.setVisibility(View.GONE);
                                layoutJoinGroup.setVisibility(View.VISIBLE);
                                layoutExitReportSpinner.setVisibility(View.GONE);
                                layoutPost.setVisibility(View.GONE);
                                buttonJoin.setText("Join Group");
                                imageViewJoin.setVisibility(View.VISIBLE);
                            }
                            loadPageNo = 0;
                            pagesList.clear();
                            getGroupPostsDetailsList();
                        }else{
                            // In the normal case an admin gets the post box and no invite, join or
                            // settings controls. A member who is not an admin gets no post box,
                            // and a non-member sees "Join Group" with the post box hidden.
                            if (userStatus.equalsIgnoreCase("yes")) {
                                if (isAdmin) {
                                    layoutSettings.setVisibility(View.GONE);
                                    layoutReportGroup.setVisibility(View.GONE);
                                    layoutInviteGroup.setVisibility(View.GONE);
                                    layoutJoinGroup.setVisibility(View.GONE);
                                    layoutExitReportSpinner.setVisibility(View.GONE);
                                    layoutPost.setVisibility(View.VISIBLE);
                                    buttonJoin.setText("You're Admin");
                                    buttonJoin.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                    layoutJoinGroup.setBackgroundResource(R.drawable.shadow_curved_layout_primeary_bg);
                                    imageViewJoin.setVisibility(View.GONE);
                                    buttonJoin.setEnabled(false);
                                    layoutJoinGroup.setEnabled(false);
                                } else {
                                    layoutSettings.setVisibility(View.GONE);
                                    layoutReportGroup.setVisibility(View.INVISIBLE);
                                    layoutInviteGroup.setVisibility(View.GONE);
                                    layoutJoinGroup.setVisibility(View.GONE);
                                    layoutPost.setVisibility(View.GONE);
                                    layoutJoinGroup.setVisibility(View.GONE);
                                    layoutExitReportSpinner.setVisibility(View.GONE);
                                    imageViewJoin.setVisibility(View.GONE);
                                }
                            } else {
                                layoutSettings.setVisibility(View.GONE);
                                layoutReportGroup.setVisibility(View.INVISIBLE);
                                layoutInviteGroup.setVisibility(View.GONE);
                                layoutJoinGroup.setVisibility(View.VISIBLE);
                                layoutExitReportSpinner.setVisibility(View.GONE);
                                layoutPost.setVisibility(View.GONE);
                                buttonJoin.setText("Join Group");
                                imageViewJoin.setVisibility(View.VISIBLE);
                            }
                        }

                        // Posts are requested for every non-empty result, whichever layout was
                        // chosen, so the list is filled whenever the server returns posts for the
                        // user.
                        getGroupPostsDetailsList();
                    } else {
                        layoutEmptyPost.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    // A failed details call stops every loader, hides the list and shows the empty
                    // layout. The toast wording depends on whether the code is 401, 404 or
                    // something else.
                    groupLoaderDetails.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    groupLoaderDetails.setVisibility(View.GONE);
                    recyclerViewGroupsDetails.setVisibility(View.GONE);
                    layoutEmptyPost.setVisibility(View.VISIBLE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Can not valiadate user, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showErrorToast(mContext, responseCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches page loadPageNo and rebuilds the visible list from it. Each post becomes a
     * GroupPostsDataModel with nested Comments and ReplayListDate models. Every comment records
     * its post id and the post's index x within the page as its adapter position.
     */
    private void getGroupPostsDetailsList() {
        try {
            if (groupId != null && !groupId.isEmpty()){
                if (!groupLoaderDetails.isShown()){
                    groupLoaderDetails.setVisibility(View.VISIBLE);
                }
                groupLoaderDetails.show();
                studyGroup.getGroupPostsDetails(groupId, String.valueOf(loadPageNo), new WSCallback() {
                    @Override
                    public void onWSResultSuccess(JSONObject result, int responseCode) {
                        try {
                            groupLoaderDetails.hide();
                            groupLoaderDetails.setVisibility(View.GONE);
                            shimmerLoadingLayout.stopShimmer();
                            shimmerLoadingLayout.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            // Built from a fixed prefix and the stored mobile number. A post whose
                            // userType matches it, ignoring case, gets setIsMyGroup(true).
                            String myUserType = "27_" + WonderPubSharedPrefs.getInstance(mContext).getUsermobile();
                            if (result != null) {
                                // A missing key, or a value printed as "[]", falls to the
                                // empty-page branch below.
                                if (result.has("groupPostDetails") && !result.optString("groupPostDetails").equalsIgnoreCase("[]")) {
                                    layoutEmptyPost.setVisibility(View.GONE);
                                    JSONArray postsArray = ServerResponseProcessingEngine.getJsonArray(result, "groupPostDetails");
                                    if (postsArray != null) {
                                        postDataList.clear();
                                        for (int x = 0; x < postsArray.length(); x++) {
                                            JSONObject data = postsArray.getJSONObject(x);
                                            GroupPostsDataModel dataModel = new GroupPostsDataModel();
                                            dataModel.setId(data.optInt("id"));
                                            dataModel.setDescription(data.optString("description"));
                                            dataModel.setCreatedBy(data.optString("createdBy"));
                                            dataModel.setDateCreated(data.optString("dateCreated"));
                                            dataModel.setPostImage(data.optString("postImage"));
                                            dataModel.setFileName(data.optString("fileName"));
                                            dataModel.setFilePath(data.optString("filePath"));
                                            dataModel.setName(data.optString("name"));
                                            dataModel.setUserId(data.optInt("userId"));
                                            dataModel.setProfilepic(data.optString("profilepic"));
                                            dataModel.setUsername(data.optString("username"));
                                            dataModel.setUserType(data.optString("userType"));

                                            // A null comments array leaves the post with an empty
                                            // comment list, because the list is created before the
                                            // null check.
                                            JSONArray commentsArray = ServerResponseProcessingEngine.getJsonArray(data, "comments");
                                            commendList = new ArrayList<>();
                                            if (commentsArray != null && !commentsArray.equals("[]")) {
                                                for (int j = 0; j < commentsArray.length(); j++) {
                                                    JSONObject commentData = commentsArray.getJSONObject(j);
                                                    Comments commentModel = new Comments();
                                                    // getInt, unlike the opt calls around it, throws
                                                    // when a comment has no integer id. The exception
                                                    // reaches the outer catch, and the whole page is
                                                    // shown as empty instead of being skipped one
                                                    // comment at a time.
                                                    commentModel.setId(commentData.getInt("id"));
                                                    commentModel.setDateCreated(commentData.optString("dateCreated"));
                                                    commentModel.setCreatedBy(commentData.optString("createdBy"));
                                                    commentModel.setDescription(commentData.optString("description"));
                                                    commentModel.setName(commentData.optString("name"));
                                                    commentModel.setUserId(commentData.optInt("userId"));
                                                    commentModel.setProfilepic(commentData.optString("profilepic"));
                                                    commentModel.setUsername(commentData.optString("username"));

                                                    JSONArray repliedDetailsByCommentsIdArray = ServerResponseProcessingEngine.getJsonArray(commentData, "repliedDetailsByCommentsId");
                                                    replayList = new ArrayList<>();
                                                    if (repliedDetailsByCommentsIdArray != null && !repliedDetailsByCommentsIdArray.equals("[]")) {
                                                        for (int k = 0; k < repliedDetailsByCommentsIdArray.length(); k++) {
                                                            JSONObject reply = repliedDetailsByCommentsIdArray.getJSONObject(k);
                                                            ReplayListDate replayModel = new ReplayListDate();
                                                            // The same getInt rule applies to replies: one reply
                                                            // without an integer id ends the parse of the whole
                                                            // page.
                                                            replayModel.setId(reply.getInt("id"));
                                                            replayModel.setDateCreated(reply.optString("dateCreated"));
                                                            replayModel.setCreatedBy(reply.optString("createdBy"));
                                                            replayModel.setDescription(reply.optString("description"));
                                                            replayModel.setName(reply.optString("name"));
                                                            replayModel.setUserId(reply.optInt("userId"));
                                                            replayModel.setProfilepic(reply.optString("profilepic"));
                                                            replayModel.setUsername(reply.optString("username"));
                                                            // Each reply stores the id of the enclosing post,
                                                            // taken from the post object rather than from the
                                                            // reply.
                                                            replayModel.setPostId(data.optInt("id"));
                                                            replayList.add(replayModel);
                                                        }
                                                    }

                                                    commentModel.setRepliedDetailsByCommentsId(replayList);
                                                    commentModel.setRepliedCount(commentData.optString("repliedCount"));
                                                    commentModel.setPostId(data.optInt("id"));
                                                    commentModel.setAdapterPosition(x);
                                                    commendList.add(commentModel);
                                                }
                                            }
                                            dataModel.setComments(commendList);
                                            dataModel.setCommentsCount(data.optInt("commentsCount"));
                                            dataModel.setPostLikesCount(data.optInt("postLikesCount"));
                                            dataModel.setLikedPost(data.optString("likedPost"));
                                            if (myUserType.equalsIgnoreCase(String.valueOf(data.optString("userType")))){
                                                dataModel.setIsMyGroup(true);
                                            }else{
                                                dataModel.setIsMyGroup(false);
                                            }
                                            postDataList.add(dataModel);
                                        }

                                        // A parsed page hides the private layout, reopens scroll
                                        // paging through isNexPostListLoaded, and replaces the
                                        // adapter with this page.
                                        layoutPrivate.setVisibility(View.GONE);
                                        recyclerViewGroupsDetails.setVisibility(View.VISIBLE);
                                        isNexPostListLoaded = true;
                                        setPostDateToAdapter(postDataList);
                                        // Each page number is added once. Loading 0, then 1, then
                                        // tapping 0 keeps [0, 1]. With two entries the strip
                                        // appears and receives the current page.
                                        if (!pagesList.contains(loadPageNo)) {
                                            pagesList.add(loadPageNo);
                                        }
                                        if (pagesList.size() > 1) {
                                            layoutPagenation.setVisibility(View.VISIBLE);
                                            isPaginationOn = true;
                                            setPostPageToAdapter(pagesList, loadPageNo);
                                        } else {
                                            layoutPagenation.setVisibility(View.GONE);
                                            isPaginationOn = false;
                                        }
                                    }
                                } else {
                                    // An empty page 0 means the group has no posts. An empty later
                                    // page means the last increment went past the end, so the
                                    // index steps back and paging stops. For example, with pages 0
                                    // to 2 loaded, scrolling asks for 3, gets nothing, and
                                    // loadPageNo returns to 2 while the list keeps showing page 2.
                                    if (loadPageNo == 0) {
                                        isLoadMoreBook = false;
                                        recyclerViewGroupsDetails.setVisibility(View.GONE);
                                        layoutEmptyPost.setVisibility(View.VISIBLE);
                                    } else {
                                        loadPageNo--;
                                        isLoadMoreBook = false;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse exception hides the list and shows the empty layout. Rows
                            // from an earlier page are not kept on screen.
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            groupLoaderDetails.setVisibility(View.GONE);
                            recyclerViewGroupsDetails.setVisibility(View.GONE);
                            layoutEmptyPost.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onWSResultFailed(String result, int responseCode) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        groupLoaderDetails.setVisibility(View.GONE);
                        recyclerViewGroupsDetails.setVisibility(View.GONE);
                        layoutEmptyPost.setVisibility(View.VISIBLE);
                        if (responseCode == 401) {
                            Toast.makeText(mContext, "Please check your login once.", Toast.LENGTH_SHORT).show();
                        } else if (responseCode == 404) {
                            Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                        } else {
                            Utils.showErrorToast(mContext, responseCode);
                        }
                    }
                });
            }else{
                // Reached while groupId is still empty, which is the case before
                // fetchGroupWallDetails has succeeded.
                Toast.makeText(mContext, "Cound not featch posts now, Please try after some time.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadPostWithImage() {
        // Starts UpdatePostImage only when a network is reported. createPost clears the attachment
        // state right after this call, so without a network the new post keeps its text and the
        // user has to attach the image again.
        try {
            if (internetConnectionChecker.isNetworkConnected(mContext)){
                new GroupWallFragment.UpdatePostImage().execute(attachmentPicturePath);
            }else{
                Toast.makeText(mContext, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void uploadPostWithFile() {
        // Same check as for images, then starts UpdatePostFile. The string argument is not read by
        // the task, which takes its data from dataFile and attachedFileName.
        try {
            if (internetConnectionChecker.isNetworkConnected(mContext)){
                new GroupWallFragment.UpdatePostFile().execute("");
            }else{
                Toast.makeText(mContext, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates a post whose text can be empty when an attachment follows. On success it stores the
     * returned postId, clears the text and the shared resource string, then either reloads page 0
     * or starts the one upload that matches the attached flag. The flags are cleared just after
     * the upload starts; the task reads groupId, postId and the bitmap or bytes, not the flags.
     */
    private  void createPost(String desc){
        try {
            if (!groupLoaderDetails.isShown()){
                groupLoaderDetails.setVisibility(View.VISIBLE);
            }
            groupLoaderDetails.show();
            studyGroup.createPostForGroup(groupId,desc, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    if(result != null) {
                        try {
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("success")){
                                GroupPostDataModel dataModel = new GroupPostDataModel();
                                dataModel.setGroupId(result.optString("groupId"));
                                dataModel.setPostId(result.optString("postId"));
                                postId = result.optString("postId");
                                editTextPost.setText("");
                                resourceToShareInGroup = "";
                                hideKeyboard(getActivity());
                                if (!isPostImageAttached && !isPostFileAttached){
                                    loadPageNo = 0;
                                    postDataListMain.clear();
                                    pagesList.clear();
                                    editTextPost.clearFocus();
                                    layoutAttachPostOpt.setVisibility(View.GONE);
                                    getGroupPostsDetailsList();
                                }else if (isPostImageAttached){
                                    uploadPostWithImage();
                                    isPostImageAttached = false;
                                    imageViewAttachClear.setVisibility(View.GONE);
                                    imageViewAttached.setVisibility(View.GONE);
                                    imageViewAttach.setVisibility(View.VISIBLE);
                                    buttonAttachImage.setText("Attach a Image");
                                    layoutAttachPostOpt.setVisibility(View.GONE);
                                }else if (isPostFileAttached){
                                    uploadPostWithFile();
                                    isPostFileAttached = false;
                                    imageViewFileAttachClear.setVisibility(View.GONE);
                                    imageViewFileAttached.setVisibility(View.GONE);
                                    imageViewAttachFile.setVisibility(View.VISIBLE);
                                    buttonAttachFile.setText("Upload a File");
                                    layoutAttachPostOpt.setVisibility(View.GONE);
                                }

                            } else {
                                Toast.makeText(mContext, "You are Fail.", Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            groupLoaderDetails.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    groupLoaderDetails.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Please check your login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showErrorToast(mContext, responseCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends new text for postIdToEdit. On success it leaves edit mode and reloads the current
     * page, because loadPageNo is unchanged, or starts an upload when an attachment flag is set.
     * Unlike createPost it leaves those flags and labels as they are.
     */
    private  void editGroupPost(String desc, String postIdToEdit){
        try {
            if (!groupLoaderDetails.isShown()){
                groupLoaderDetails.setVisibility(View.VISIBLE);
            }
            groupLoaderDetails.show();
            studyGroup.editPostForGroup(groupId,desc,postIdToEdit, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    if(result != null) {
                        try {
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("success")){
                                GroupPostDataModel dataModel = new GroupPostDataModel();
                                dataModel.setGroupId(result.optString("groupId"));
                                dataModel.setPostId(result.optString("postId"));
                                postId = result.optString("postId");
                                editTextPost.setText("");
                                resourceToShareInGroup = "";
                                isEditPost = false;
                                hideKeyboard(getActivity());
                                if (!isPostImageAttached && !isPostFileAttached){
                                    getGroupPostsDetailsList();
                                }else if (isPostImageAttached){
                                    uploadPostWithImage();
                                }else if (isPostFileAttached){
                                    uploadPostWithFile();
                                }

                            } else {
                                Toast.makeText(mContext, "You are Fail.", Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            groupLoaderDetails.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    groupLoaderDetails.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Please check your login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showErrorToast(mContext, responseCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter for each page, passing this fragment, the activity, the context and the
     * current isAdmin value. The shimmer is stopped in case this is the first load.
     */
    private void setPostDateToAdapter(List<GroupPostsDataModel> postDataList) {
        try {
            adapter = new GroupWallDetailsAdapter(this,getActivity(),getContext());
            adapter.setEntries(postDataList, isAdmin);
            recyclerViewGroupsDetails.setAdapter(adapter);
            shimmerLoadingLayout.stopShimmer();
            shimmerLoadingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the page strip from the loaded page numbers and the selected page.
     */
    private void setPostPageToAdapter(List<Integer> pagesList, int pageNo) {
        try {
            GroupWallPostPaginationAdapter adapter = new GroupWallPostPaginationAdapter(this, getActivity());
            adapter.setEntries(pagesList, pageNo);
            recyclerViewPages.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses position as the page index, reopens paging and fetches that page. The strip is rebuilt
     * at once with the new selection instead of waiting for the response.
     */
    public void paginationClicked(int position) {
        try {
            loadPageNo = position;
            postDataListMain.clear();
            isLoadMoreBook = true;
            getGroupPostsDetailsList();
            setPostPageToAdapter(pagesList, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the action overlay with the report animation and sends the report. An "OK" status
     * switches to the success animation and hides the overlay two seconds later, while any other
     * status shows a toast and leaves the overlay visible.
     */
    public void reportUser(Integer postId, Integer userId, String username) {
        try {
            lottieAnimationViewCommon.setAnimation(R.raw.lottie_report_user);
            layoutAction.setVisibility(View.VISIBLE);
            textViewAction.setText("Reporting...");
            // Sends a group report described as "report user" that names the reported username.
            studyGroup.reportGroupUser(groupId,"report user",username, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    try {
                        groupLoaderDetails.hide();
                        groupLoaderDetails.setVisibility(View.GONE);
                        if (result != null) {
                            // Report, delete, like, dislike, comment and reply requests treat
                            // status "OK" as success, while createPost and editGroupPost expect
                            // "success". Anyone changing the server contract has to keep both
                            // spellings in mind.
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("OK")) {
                                lottieAnimationViewCommon.setAnimation(R.raw.lottie_success);
                                textViewAction.setText("Successful.");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAction.setVisibility(View.GONE);
                                    }
                                }, 2000);
                            } else {
                                Toast.makeText(mContext, "Can not Report now, Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        layoutAction.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    layoutAction.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showErrorToast(mContext, responseCode);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same overlay flow as reportUser, reporting one post with the fixed strings "Report Post" and
     * "mobile".
     */
    public void reportPost(Integer postId) {
        try {
            lottieAnimationViewCommon.setAnimation(R.raw.lottie_report);
            layoutAction.setVisibility(View.VISIBLE);
            textViewAction.setText("Reporting...");
            studyGroup.reportPost(groupId,String.valueOf(postId),"Report Post","mobile", new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    try {
                        groupLoaderDetails.hide();
                        groupLoaderDetails.setVisibility(View.GONE);
                        if (result != null) {
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("OK")) {
                                lottieAnimationViewCommon.setAnimation(R.raw.lottie_success);
                                textViewAction.setText("Successful.");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAction.setVisibility(View.GONE);
                                    }
                                }, 2000);
                            } else {
                                Toast.makeText(mContext, "Can not Report now, Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        layoutAction.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    layoutAction.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showErrorToast(mContext, responseCode);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a post and then reloads the page that held it. The reload is posted 1.5 seconds
     * later and the overlay hides after 2 seconds, so the list refresh happens while the success
     * animation is still visible.
     */
    public void deletePost(Integer postId, int postPosition) {
        try {
            lottieAnimationViewCommon.setAnimation(R.raw.lottie_delete_post);
            layoutAction.setVisibility(View.VISIBLE);
            textViewAction.setText("Deleting.....");
            String userName = WonderPubSharedPrefs.getInstance(mContext).getUsername();
            studyGroup.deletePost(groupId, String.valueOf(postId), new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    if (result != null) {
                        try {
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("OK")) {
                                lottieAnimationViewCommon.setAnimation(R.raw.lottie_success);
                                textViewAction.setText("Successful.");
                                // A position above 9 selects page postPosition / 10: position 23
                                // reloads page 2. Positions 0 to 9 keep the current page, and on
                                // page 0 the page-strip list is cleared as well.
                                if (postPosition > 9){
                                    int pageNo = postPosition / 10;
                                    loadPageNo = pageNo;
                                    postDataListMain.clear();
                                }else{
                                    if(loadPageNo == 0){
                                        loadPageNo = 0;
                                        postDataListMain.clear();
                                        pagesList.clear();
                                    }else{
                                        loadPageNo = loadPageNo;
                                        postDataListMain.clear();
                                    }
                                }

                                new Handler().postDelayed(() -> {
                                    groupLoaderDetails.hide();
                                    groupLoaderDetails.setVisibility(View.GONE);
                                    getGroupPostsDetailsList();
                                }, 1500);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAction.setVisibility(View.GONE);
                                    }
                                }, 2000);
                            } else {
                                Toast.makeText(mContext, "Can not delete now, Please try after some time.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            layoutAction.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    layoutAction.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Can not delete now, Please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Can not delete now, Please try after some time.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a like and, on "OK", reloads the same page that deletePost would pick, after a
     * 1.5-second delay. The loader is hidden only inside that delayed callback.
     */
    public void likePost(Integer postId, int postPosition) {
        try {
            if (!groupLoaderDetails.isShown()){
                groupLoaderDetails.setVisibility(View.VISIBLE);
            }
            groupLoaderDetails.show();
            analyticsUtils.logEvent("Cafe Like","Cafe");
            studyGroup.likePost(groupId, String.valueOf(postId), new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    if (result != null) {
                        try {
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("OK")) {
                                if (postPosition > 9){
                                    int pageNo = postPosition / 10;
                                    loadPageNo = pageNo;
                                    postDataListMain.clear();
                                }else{
                                    if(loadPageNo == 0){
                                        loadPageNo = 0;
                                        postDataListMain.clear();
                                        pagesList.clear();
                                    }else{
                                        loadPageNo = loadPageNo;
                                        postDataListMain.clear();
                                    }
                                }

                                new Handler().postDelayed(() -> {
                                    groupLoaderDetails.hide();
                                    groupLoaderDetails.setVisibility(View.GONE);
                                    getGroupPostsDetailsList();
                                }, 1500);
                            } else {
                                // A reply without status "OK" falls through to dislikePost with
                                // the same post id and position.
                                dislikePost(postId,postPosition);
                            }
                        } catch (Exception e) {
                            groupLoaderDetails.hide();
                            groupLoaderDetails.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    groupLoaderDetails.hide();
                    groupLoaderDetails.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showErrorToast(mContext, responseCode);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a like and reloads the page the same way likePost does. Here a status other than
     * "OK" only shows a toast, so the two calls cannot bounce back and forth.
     */
    public void dislikePost(Integer postId, int postPosition) {
        try {
            if (!groupLoaderDetails.isShown()){
                groupLoaderDetails.setVisibility(View.VISIBLE);
            }
            groupLoaderDetails.show();
            String userName = WonderPubSharedPrefs.getInstance(mContext).getUsername();
            studyGroup.dislikePost(groupId, String.valueOf(postId), new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    if (result != null) {
                        try {
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("OK")) {
                                if (postPosition > 9){
                                    int pageNo = postPosition / 10;
                                    loadPageNo = pageNo;
                                    postDataListMain.clear();
                                }else{
                                    if(loadPageNo == 0){
                                        loadPageNo = 0;
                                        postDataListMain.clear();
                                        pagesList.clear();
                                    }else{
                                        loadPageNo = loadPageNo;
                                        postDataListMain.clear();
                                    }
                                }

                                new Handler().postDelayed(() -> {
                                    groupLoaderDetails.hide();
                                    groupLoaderDetails.setVisibility(View.GONE);
                                    getGroupPostsDetailsList();
                                }, 1500);
                            } else {
                                Toast.makeText(mContext, "Can not perform this now, Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            groupLoaderDetails.hide();
                            groupLoaderDetails.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    groupLoaderDetails.hide();
                    groupLoaderDetails.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showErrorToast(mContext, responseCode);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the comment screen with the post model, its list position and groupId, using request
     * code 100, which onActivityResult checks. The model goes in as an extra, so
     * GroupPostsDataModel has to be Serializable or Parcelable.
     */
    public  void  openCommenAndReplayView(GroupPostsDataModel groupPostsDataModel,int postAdapterPosition){
        try {
            Intent intent = new Intent(getActivity(), GroupWallCommentAndReplayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("POST_DATE", groupPostsDataModel);
            intent.putExtra("POST_POSITION", postAdapterPosition);
            intent.putExtra("POST_GROUP_ID",groupId);
            startActivityForResult(intent,100);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts a comment and, on "OK", reloads only that post's comments through getPostComments
     * instead of the whole page. postAdapterPosition tells the adapter which row to update.
     */
    public void commentPost(Integer postId, String commentToBePosted, int postAdapterPosition) {
        try {
            lottieAnimationViewCommon.setAnimation(R.raw.lottie_comment);
            layoutAction.setVisibility(View.VISIBLE);
            textViewAction.setText("Posting your comment.");
            analyticsUtils.logEvent("Cafe comment","Cafe");
            studyGroup.commentPost(groupId,String.valueOf(postId), commentToBePosted, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    if (result != null) {
                        try {
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("OK")) {
                                hideKeyboard(getActivity());
                                // postIdComment has to be set before getPostComments runs, because
                                // that method reads the field.
                                postIdComment = String.valueOf(postId);
                                getPostComments(postAdapterPosition);
                                lottieAnimationViewCommon.setAnimation(R.raw.lottie_success);
                                textViewAction.setText("Successful.");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAction.setVisibility(View.GONE);
                                    }
                                }, 2000);
                            } else {
                                layoutAction.setVisibility(View.GONE);
                                Toast.makeText(mContext, "Can not Comment now, Please try after some time.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            layoutAction.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    layoutAction.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Can not Comment now, Please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Can not Comment now, Please try after some time.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reply to commentId under postId. On success it reloads the comments for the row at
     * selectedpostAdapterPosition; postAdapterPosition is not used for that.
     */
    public void replayToComment(Integer postId, Integer commentId, String replayToBePosted, int postAdapterPosition, int selectedpostAdapterPosition) {
        try {
            lottieAnimationViewCommon.setAnimation(R.raw.lottie_replay);
            layoutAction.setVisibility(View.VISIBLE);
            textViewAction.setText("Sending your replay..");
            studyGroup.replayToCommentPost(groupId,String.valueOf(postId), String.valueOf(commentId), replayToBePosted, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    if (result != null) {
                        try {
                            if (result.has("status") && result.optString("status").equalsIgnoreCase("OK")) {
                                hideKeyboard(getActivity());
                                postIdComment = String.valueOf(postId);
                                getPostComments(selectedpostAdapterPosition);
                                lottieAnimationViewCommon.setAnimation(R.raw.lottie_success);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAction.setVisibility(View.GONE);
                                        textViewAction.setText("Successful.");
                                    }
                                }, 2000);
                            } else {
                                layoutAction.setVisibility(View.GONE);
                                Toast.makeText(mContext, "Can not Like now, Please try after some time.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            layoutAction.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    layoutAction.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Can not Like now, Please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Can not Like now, Please try after some time.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the comments of postIdComment, hands the rebuilt list to the adapter for the row at
     * postPosition, and scrolls there. A missing or "[]" list leaves the row unchanged.
     */
    private void getPostComments(int postPosition) {
        try {
            if (!groupLoaderDetails.isShown()){
                groupLoaderDetails.setVisibility(View.VISIBLE);
            }
            groupLoaderDetails.show();
            studyGroup.getCommentsList(postIdComment, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject result, int responseCode) {
                    try {
                        groupLoaderDetails.hide();
                        groupLoaderDetails.setVisibility(View.GONE);
                        if (result != null) {
                            if (result.has("commentsList") && !result.optString("commentsList").equalsIgnoreCase("[]")) {
                                JSONArray commentsArray = ServerResponseProcessingEngine.getJsonArray(result, "commentsList");
                                if (commentsArray != null && !commentsArray.equals("[]")) {
                                    commendList = new ArrayList<>();
                                    for (int i = 0; i < commentsArray.length(); i++) {
                                        JSONObject commentData = commentsArray.getJSONObject(i);
                                        Comments commentModel = new Comments();
                                        commentModel.setId(commentData.getInt("id"));
                                        commentModel.setDateCreated(commentData.optString("dateCreated"));
                                        commentModel.setCreatedBy(commentData.optString("createdBy"));
                                        commentModel.setDescription(commentData.optString("description"));
                                        commentModel.setName(commentData.optString("name"));
                                        commentModel.setUserId(commentData.optInt("userId"));
                                        commentModel.setProfilepic(commentData.optString("profilepic"));
                                        commentModel.setUsername(commentData.optString("username"));

                                        JSONArray repliedDetailsByCommentsIdArray = ServerResponseProcessingEngine.getJsonArray(commentData, "repliedDetailsByCommentsId");
                                        replayList = new ArrayList<>();
                                        if (repliedDetailsByCommentsIdArray != null && !repliedDetailsByCommentsIdArray.equals("[]")) {
                                            for (int j = 0; j < repliedDetailsByCommentsIdArray.length(); j++) {
                                                JSONObject reply = repliedDetailsByCommentsIdArray.getJSONObject(j);
                                                ReplayListDate replayModel = new ReplayListDate();
                                                replayModel.setId(reply.getInt("id"));
                                                replayModel.setDateCreated(reply.optString("dateCreated"));
                                                replayModel.setCreatedBy(reply.optString("createdBy"));
                                                replayModel.setDescription(reply.optString("description"));
                                                replayModel.setName(reply.optString("name"));
                                                replayModel.setUserId(reply.optInt("userId"));
                                                replayModel.setProfilepic(reply.optString("profilepic"));
                                                replayModel.setUsername(reply.optString("username"));
                                                replayModel.setPostId(result.optInt("id"));
                                                replayList.add(replayModel);
                                            }
                                        }

                                        commentModel.setRepliedDetailsByCommentsId(replayList);
                                        commentModel.setRepliedCount(commentData.optString("repliedCount"));
                                        // Integer.valueOf throws on a non-numeric postIdComment.
                                        // The catch then hides the loader and no comments are
                                        // updated.
                                        commentModel.setPostId(Integer.valueOf(postIdComment));
                                        commentModel.setAdapterPosition(postPosition);
                                        commendList.add(commentModel);
                                    }
                                }

                                // When no page has been shown yet, a new adapter is created so the
                                // update has a target. It is not attached to the list here.
                                if(adapter == null){
                                    adapter = new GroupWallDetailsAdapter(GroupWallFragment.this,getActivity(),getContext());
                                }
                                adapter.updateCommentsList(commendList,postPosition);
                                recyclerViewGroupsDetails.smoothScrollToPosition(postPosition);
                            }
                        }
                    } catch (Exception e) {
                        groupLoaderDetails.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onWSResultFailed(String result, int responseCode) {
                    groupLoaderDetails.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(mContext, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(mContext, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showErrorToast(mContext, responseCode);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a post's file, downloading it first when needed. The local name is the post id, an
     * underscore and the file name, with slashes turned into underscores: post 42 and
     * "notes/a.pdf" become "42_notes_a.pdf". A copy in either folder opens at once; otherwise
     * DownloadManager fetches the file into the first folder, the window stops taking touches, and
     * a thread polls the progress.
     */
    public void downloadPostFile(String postId, String fileName, String docType) {
        try {
            if (!groupLoaderDetails.isShown()){
                groupLoaderDetails.setVisibility(View.VISIBLE);
            }
            groupLoaderDetails.show();
            this.fileName = fileName;
            Uri uri = Uri.parse(WSAPIManager.URL_DOWNLOAD_POST + "?id=" + postId);
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            this.fileName = URLUtil.guessFileName(fileName, null, MimeTypeMap.getFileExtensionFromUrl(fileName));
            this.fileName = (postId+"_"+fileName).replace('/', '_');
            fileZipped = new File(mContext.getExternalFilesDir(null) + "/.BooksMojo/" + this.fileName);
            fileUnzipped = new File(mContext.getExternalFilesDir(null) + "/.Books2Mojo/" + this.fileName);
            if(fileZipped.exists()){
                handleDownloadComplete();
            }else if(fileUnzipped.exists()){
                handleDownloadComplete();
            }else{
                String token = WonderPubSharedPrefs.getInstance(mContext).getAccessToken();
                // The auth token header is added unless the stored token is the literal "nil".
                if(!token.matches("nil"))
                    request.addRequestHeader("X-Auth-Token", token);
                File fileCompressed = new File(mContext.getExternalFilesDir(null) + "/.BooksMojo/" + this.fileName);
                // Free space is measured once, before the download starts, and each poll compares
                // it with the total size the server reports.
                long totalFreeSpaceInBytes = getAvailableInternalMemorySize();
                request.setDestinationUri(Uri.fromFile(fileCompressed));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                myDownloadReference = downloadManager.enqueue(request);
                downloadMsgTxt.setText(String.format("Downloading"," your file."));
                dialogLayout.setVisibility(View.VISIBLE);
                dialogProgressBar.setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE blocks input to the whole window until handleDownloadComplete
                // clears it. updateProgress reaches handleDownloadComplete when it is given 100.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(myDownloadReference);
                // Polling thread. The outer loop sleeps 500 ms and then runs the inner loop, which
                // queries the download row repeatedly with no pause for as long as downloading is
                // true. The thread interrupts itself so that the outer loop ends after the inner
                // one does.
                progressThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            downloading = true;
                            while (!Thread.currentThread().isInterrupted()) {
                                sleep(500);
                                while (downloading){
                                    try {
                                        Cursor cursor = downloadManager.query(q);
                                        // No row means the download entry is gone: the thread
                                        // closes the cursor and reports 100, which frees the
                                        // window, before it ends.
                                        if (!cursor.moveToFirst()) {
                                            cursor.close();
                                            updateProgress(100);
                                            return;
                                        }
                                        // Reads the bytes received and the total size from the
                                        // cursor. The total is compared with the free space, and
                                        // both values feed the progress percentage below.
                                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                        // When the reported total is larger than the free space
                                        // measured earlier, the alert is posted to the UI thread
                                        // and progress jumps to 100, which closes the dialog.
                                        if (totalFreeSpaceInBytes < bytes_total){
                                            getActivity().runOnUiThread(() -> lowMemoryAlert(String.valueOf(bytes_total)));
                                            downloading = false;
                                            updateProgress(100);
                                            if (!Thread.currentThread().isInterrupted())
                                                Thread.currentThread().interrupt();
                                        }else{
                                            // On success the loop flag is cleared; the percentage
                                            // computed below, normally 100, then drives
                                            // updateProgress to open the file.
                                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
                                            {
                                                downloading = false;
                                                if (!Thread.currentThread().isInterrupted())
                                                    Thread.currentThread().interrupt();
                                            }else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED  || bytes_total == 22)
                                            {
                                                // Reached on a failed status or a reported total of
                                                // exactly 22 bytes. The download is removed and a
                                                // toast shown; the 22-byte case uses the "not
                                                // available" message.
                                                downloadManager.remove(myDownloadReference);
                                                handleFailedDownload(bytes_total == 22);
                                                downloading = false;
                                                updateProgress(100);
                                                if (!Thread.currentThread().isInterrupted())
                                                    Thread.currentThread().interrupt();
                                            }
                                        }
                                        // A negative byte count is treated as nothing received
                                        // yet, so the percentage cannot go below zero on that
                                        // account.
                                        if (bytes_downloaded < 0) {
                                            bytes_downloaded = 0;
                                        }
                                        int progress = 0;
                                        try {
                                            // The multiplication uses long so the product cannot
                                            // overflow int: 3,000,000 of 12,000,000 bytes gives
                                            // 25. A total of 0 throws ArithmeticException, which
                                            // is handled as finished.
                                            progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                        } catch (ArithmeticException e) {
                                            updateProgress(100);
                                            if (!Thread.currentThread().isInterrupted())
                                                Thread.currentThread().interrupt();
                                            cursor.close();
                                            Log.e(TAG, "Arithmetic Exception while downloading zip", e);
                                        }
                                        updateProgress(progress);
                                        cursor.close();
                                        // Reaching 100 interrupts the thread so the outer loop
                                        // stops once the inner loop ends.
                                        if (progress == 100){
                                            if (!Thread.currentThread().isInterrupted())
                                                Thread.currentThread().interrupt();
                                        }
                                    } catch (SQLiteException se) {
                                        // A failed query against the download database is handled
                                        // as finished, so the dialog closes and the window takes
                                        // touches again.
                                        updateProgress(100);
                                        if (!Thread.currentThread().isInterrupted())
                                            Thread.currentThread().interrupt();
                                        Log.e("SQLite Exception", se.getMessage());
                                    }
                                }
                            }
                        }catch (InterruptedException e) {
                            groupLoaderDetails.hide();
                            groupLoaderDetails.setVisibility(View.GONE);
                            updateProgress(100);
                            if (!Thread.currentThread().isInterrupted())
                                Thread.currentThread().interrupt();
                            Log.e(TAG, "Exception in Downloading ", e);
                        }

                    }
                };
                progressThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, stating the needed size through fileSize.
     * AlertDialog.getButton returns the button only after show(), which is why the listener is
     * attached afterwards.
     */
    private void lowMemoryAlert(String actualSize) {
        groupLoaderDetails.hide();
        groupLoaderDetails.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Not enough storage space!");
        builder.setMessage("Require"+fileSize(actualSize)+" free.");
        builder.setPositiveButton("OK",null);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.setCancelable(true);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Formats a byte count with up to two decimals in 1024-based units: 1,572,864 gives "1.5 MB",
     * 2,048 gives "2 KB", and 500 gives "500 B". Exactly 1,048,576 is not above the MB threshold,
     * so it shows as "1024 KB". A string that is not numeric throws NumberFormatException.
     */
    private String fileSize(String actualSize){
        DecimalFormat df = new DecimalFormat("#.##");
        String fileInBytes;
        Double fileSize = Double.valueOf(actualSize);
        if (fileSize > 1024*1024*1.0){
            fileInBytes = df.format(fileSize/(1024*1024*1.0)) +" "+"MB";
        }else if(fileSize > 1024*1.0){
            fileInBytes = df.format(fileSize/(1024*1.0)) +" "+"KB";
        }else{
            fileInBytes = df.format(fileSize) +" "+"B";
        }
        return fileInBytes;
    }

    /**
     * Called from the polling thread. It deletes any file of the same name in the public Downloads
     * folder and posts a toast through runOnUiThread. fileNotAvailable chooses between the two
     * messages.
     */
    private void handleFailedDownload(boolean fileNotAvailable) {
        try{
            groupLoaderDetails.hide();
            groupLoaderDetails.setVisibility(View.GONE);
            File deleteFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + fileZipped.getName());
            if (deleteFile.exists()) {
                deleteChildRecursive(deleteFile);
            }

            getActivity().runOnUiThread(() -> Toast.makeText(mContext, "" + (fileNotAvailable ? "This file is not available." : "Download failed, please check your connection"), Toast.LENGTH_SHORT).show());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Called from the polling thread; all view work is posted to the UI thread. At 100 it deletes
     * the "storage" folder under the external files directory, resets and hides the dialog, sets
     * downloading to false so the poll loop ends, and calls handleDownloadComplete.
     */
    private void updateProgress(int downloadProgress) {
        try {
            getActivity().runOnUiThread(() -> {
                dialogProgressBar.setProgress(downloadProgress);
                dialogProgressPercent.setText("" + downloadProgress + "%");
                if (downloadProgress == 100) {
                    groupLoaderDetails.hide();
                    groupLoaderDetails.setVisibility(View.GONE);
                    File deleteFile = new File(mContext.getExternalFilesDir(null).getPath() + "/storage");
                    if (deleteFile.exists()) {
                        deleteChildRecursive(deleteFile);
                    }
                    dialogProgressBar.setVisibility(View.GONE);
                    dialogProgressBar.setProgress(0);
                    dialogProgressPercent.setText("Processing...");
                    downloading = false;
                    if (dialogLayout != null) {
                        dialogLayout.setVisibility(View.GONE);
                    }
                    handleDownloadComplete();
                }
            });
        } catch (Exception e) {
            groupLoaderDetails.hide();
            groupLoaderDetails.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a directory and everything beneath it. Each child's first delete fails
     * when the child is a non-empty directory; the recursive call then empties that child and
     * removes it with its own final delete.
     */
    private void deleteChildRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                child.delete();
                deleteChildRecursive(child);
            }

        fileOrDirectory.delete();
    }

    /**
     * Lets the window take touches again, then opens the file in the first folder with an
     * ACTION_VIEW intent. The URI comes from the FileProvider authority formed by the package name
     * plus ".provider", and the intent carries a read grant. The MIME type is taken from the file
     * extension: "x.pdf" maps to application/pdf, and an unknown extension gives a null type.
     */
    private void handleDownloadComplete() {
        try {
            groupLoaderDetails.hide();
            groupLoaderDetails.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUnzipped.getName());
            String mimeType = myMime.getMimeTypeFromExtension(fileExtension);

            Intent newIntent = new Intent();
            newIntent.setAction(Intent.ACTION_VIEW);
            File file = new File(mContext.getExternalFilesDir(null) + "/.BooksMojo/" + fileName);
            Uri fileUri = FileProvider.getUriForFile(mContext, getContext().getApplicationContext().getPackageName() + ".provider", file);
            newIntent.setDataAndType(fileUri, mimeType);
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivity(newIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Free bytes on the volume that holds the app's external files directory: available blocks
     * times block size. For example, 250,000 blocks of 4,096 bytes give 1,024,000,000 bytes.
     */
    private  long getAvailableInternalMemorySize() {
        File path = mContext.getExternalFilesDir(null);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * Enters edit mode for one post. It loads the slide animations, including sideUp, which is
     * used later when edit mode ends, shows the blockers and the close button, and sets isEditPost
     * and postIdEdit. It then fills the text box with the description, puts the cursor at the end
     * and forces the keyboard open. A null description appears as the text "null" because of the
     * string concatenation.
     */
    public void editPost(GroupPostsDataModel postsDataModel) {
        try{
            slideIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in);
            sideUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_animation);
            disableView.setVisibility(View.VISIBLE);
            disableViewTop.setVisibility(View.VISIBLE);
            imageViewCloseEditPost.setVisibility(View.VISIBLE);
            imageViewCloseEditPost.startAnimation(slideIn);
            isEditPost = true;
            postIdEdit = String.valueOf(postsDataModel.getId());
            editTextPost.setText(""+postsDataModel.getDescription());
            editTextPost.requestFocus();
            editTextPost.setSelection(editTextPost.getText().length());
            InputMethodManager imm =(InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Expands the sheet and loads resourceURL in the web view with JavaScript on and zoom off. Web
     * content debugging is enabled only when the app is built debuggable. Links that are tapped
     * load inside the same web view, and the loader hides when progress reaches 100.
     */
    public void openResource(String resourceURL, String profileImage, String userName, String userId) {
        try {
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            groupLoaderDetails.setVisibility(View.VISIBLE);
            groupLoaderDetails.show();
            webViewGroupResOpen.getSettings().setJavaScriptEnabled(true);
            webViewGroupResOpen.getSettings().setSupportZoom(false);
            webViewGroupResOpen.getSettings().setBuiltInZoomControls(false);
            webViewGroupResOpen.setVerticalScrollBarEnabled(true);
            webViewGroupResOpen.setHorizontalScrollBarEnabled(true);
            webViewGroupResOpen.getSettings().setDisplayZoomControls(false);
            webViewGroupResOpen.getSettings().setLoadWithOverviewMode(true);
            webViewGroupResOpen.getSettings().setUseWideViewPort(true);
            webViewGroupResOpen.getSettings().setLoadsImagesAutomatically(true);
            webViewGroupResOpen.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            if ( Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            }
            webViewGroupResOpen.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    try {
                        // On a load error the page is replaced with about:blank and the error
                        // layout is shown. The next openResource hides that layout again before it
                        // loads.
                        webViewGroupResOpen.loadUrl("about:blank");
                        webPageErrorLayout.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                    groupLoaderDetails.show();
                    view.loadUrl(urlNewString);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    groupLoaderDetails.show();
                }
            });
            webViewGroupResOpen.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage){
                    if (consoleMessage != null && consoleMessage.sourceId().length() > 0)
                        Log.e(TAG, consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId().substring(10));
                    else if(consoleMessage != null)
                        Log.e(TAG, consoleMessage.message() + " -- From line " + consoleMessage.lineNumber());
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100){
                        groupLoaderDetails.smoothToHide();
                    }
                }
            });


            webPageErrorLayout.setVisibility(View.GONE);
            webViewGroupResOpen.loadUrl(resourceURL);
            textviewUserWebView.setText(userName);
            // Avatar choice: a non-empty name other than "null" loads that file for userId, and an
            // empty name shows the placeholder drawable. A null or "null" name requests
            // "profileImage.jpg" for userId.
            if (profileImage != null && !profileImage.isEmpty() && !profileImage.equalsIgnoreCase("null")){
                String profileImagePath = WSAPIManager.URL_SELECTED_USER_IMAGE_API + "&fileName=" + profileImage + "&id=" + userId;
                Glide.with(mContext).load(profileImagePath).placeholder(R.drawable.profile_icon).into(imageViewAvatarWebView);
            }else if (profileImage != null && !profileImage.equalsIgnoreCase("null")){
                Glide.with(mContext).load(R.drawable.profile_icon).into(imageViewAvatarWebView);
            }else{
                String profileImagePath = WSAPIManager.URL_SELECTED_USER_IMAGE_API + "&fileName=profileImage.jpg&id=" + userId;
                Glide.with(mContext).load(profileImagePath).placeholder(R.drawable.profile_icon).into(imageViewAvatarWebView);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the image overlay and both blockers, and turns pull to refresh off until
     * imageView_full_view_close turns it back on.
     */
    public void showFullImageView(String imageUrl) {
        try{
            layoutImageFullView.setVisibility(View.VISIBLE);
            disableView.setVisibility(View.VISIBLE);
            disableViewTop.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(false);
            Glide.with(mContext).load(imageUrl).placeholder(R.drawable.ic_people_bg_green).into(imageViewFullView);
            isImageFullViewVisible = true;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Hides the soft keyboard using the focused view's window token. With nothing focused, a new
     * View is created so there is a view to ask for a token. A null activity, as after detach,
     * ends in the catch block.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void shareGroupItem() {
    }


    /**
     * Uploads the attached image for the post createPost has just made, on a background thread.
     * The bitmap is JPEG-encoded at quality 70 and sent as multipart part "file" named
     * "postImage.jpg", together with the parts "type" set to "image", "groupId" and "postId". The
     * result is true only for an HTTP 200 or 302 response whose JSON status is "success".
     */
    private class UpdatePostImage extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute() {
            if (!groupLoaderDetails.isShown()){
                groupLoaderDetails.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean result = false;

            try {
                String path = WSAPIManager.SERVICE3 +"groups/createPostImgFileForGroup";
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("ENCTYPE", "multipart/form-data");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "*****");
                conn.setRequestProperty("X-Auth-Token", Mellevo.getInstance().getSharedPrefs().getAccessToken());
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                conn.setReadTimeout(30000);
                conn.setConnectTimeout(16000);


                final MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                Bitmap bitmap;
                // imageBitMap is set by a successful gallery pick. When it is null the task
                // decodes attachmentOutputFile instead.
                if (imageBitMap == null) {
                    bitmap = BitmapFactory.decodeFile(String.valueOf(attachmentOutputFile));
                } else {
                    bitmap = imageBitMap;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                byte[] data = bos.toByteArray();
                ByteArrayBody fileBody = new ByteArrayBody(data, "postImage.jpg");
                multipartEntityBuilder.addPart("file", fileBody);
                multipartEntityBuilder.addPart("type", new StringBody("image", ContentType.TEXT_PLAIN));
                multipartEntityBuilder.addPart("groupId", new  StringBody(groupId, ContentType.TEXT_PLAIN));
                multipartEntityBuilder.addPart("postId", new  StringBody(postId, ContentType.TEXT_PLAIN));
                final HttpEntity entity = multipartEntityBuilder.build();
                conn.addRequestProperty("Content-length", entity.getContentLength() + "");
                // The entity's own Content-Type header, which carries the builder's boundary,
                // replaces the one set above once the builder has run.
                conn.setRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());

                OutputStream os = conn.getOutputStream();
                entity.writeTo(conn.getOutputStream());
                os.close();
                conn.connect();

                // The body is parsed as JSON only for a 200 or 302 response. Any other code
                // returns false without reading the body.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    InputStream in = new BufferedInputStream(conn.getInputStream());
                    JSONObject responseObject = new JSONObject(readStream(in));
                    if (responseObject.has("status") && responseObject.optString("status").equalsIgnoreCase("success")){
                        postImage = "postImage.jpg";
                        result = true;
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                // Below Lollipop a ProtocolException counts as success. Any other exception leaves
                // the result false.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (e instanceof ProtocolException) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * Reads the body line by line and joins the lines without separators, which the JSON parse
         * that follows accepts. An IOException is logged and whatever was read up to that point is
         * returned.
         */
        private String readStream(InputStream is) {
            StringBuilder sb = new StringBuilder();
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(is));
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    sb.append(line);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                try {
                    if (r != null) {
                        r.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            groupLoaderDetails.hide();
            if (result != null && result) {
                Toast.makeText(mContext, "Posted successfully.", Toast.LENGTH_SHORT).show();
                loadPageNo = 0;
                pagesList.clear();
                getGroupPostsDetailsList();
            } else {
                Toast.makeText(mContext, "Couldn't upload post image! Please try after some time.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same upload flow as UpdatePostImage, but it sends the PDF bytes from dataFile under
     * attachedFileName with "type" set to "file". On success postFile records the name.
     */
    private class UpdatePostFile extends AsyncTask<String, Void, Boolean> {
        private Context c;

        protected void onPreExecute() {
            if (!groupLoaderDetails.isShown()){
                groupLoaderDetails.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean result = false;

            try {
                String path = WSAPIManager.SERVICE3 +"groups/createPostImgFileForGroup";
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("ENCTYPE", "multipart/form-data");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
                conn.setRequestProperty("X-Auth-Token", Mellevo.getInstance().getSharedPrefs().getAccessToken());
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                conn.setReadTimeout(30000);
                conn.setConnectTimeout(16000);


                final MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                // dataFile and attachedFileName come from the last PDF pick in onActivityResult
                // and are read here on the background thread.
                ByteArrayBody fileBody = new ByteArrayBody(dataFile, attachedFileName);
                multipartEntityBuilder.addPart("file", fileBody);
                multipartEntityBuilder.addPart("type", new StringBody("file", ContentType.TEXT_PLAIN));
                multipartEntityBuilder.addPart("groupId", new  StringBody(groupId, ContentType.TEXT_PLAIN));
                multipartEntityBuilder.addPart("postId", new  StringBody(postId, ContentType.TEXT_PLAIN));
                final HttpEntity entity = multipartEntityBuilder.build();
                conn.addRequestProperty("Content-length", entity.getContentLength() + "");
                conn.setRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());

                OutputStream os = conn.getOutputStream();
                entity.writeTo(conn.getOutputStream());
                os.close();
                conn.connect();

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    InputStream in = new BufferedInputStream(conn.getInputStream());
                    JSONObject responseObject = new JSONObject(readStream(in));
                    if (responseObject.has("status") && responseObject.optString("status").equalsIgnoreCase("success")){
                        postFile = attachedFileName;
                        result = true;
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (e instanceof ProtocolException) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * Joins the response lines without separators for the JSON parse, returning whatever was
         * read if an IOException occurs.
         */
        private String readStream(InputStream is) {
            StringBuilder sb = new StringBuilder();
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(is));
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    sb.append(line);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                try {
                    if (r != null) {
                        r.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            groupLoaderDetails.hide();
            if (result != null && result) {
                Toast.makeText(mContext, "Updated File successfully.", Toast.LENGTH_SHORT).show();
                loadPageNo = 0;
                pagesList.clear();
                getGroupPostsDetailsList();
            } else {
                Toast.makeText(mContext, "Couldn't upload File! Please try after some time.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void  sharePost(){

    }
}
