/*
 * Shows one group-wall post with its comments and replies, and lets the user add a comment or a
 * reply. The post arrives as a serialized model in the launching intent, and setUpView draws its
 * author, text, image or attachment and its existing comments. A new comment or reply goes to the
 * study-group service. When the service answers "OK", the activity sets a flag and fetches the
 * post's full comment list again, rebuilding the adapter from the parsed JSON. On back, the post
 * id, its list position and that flag go back to the caller as the result. replayToComment is
 * public and is not called from within this class.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.wang.avi.AVLoadingIndicatorView;
import com.mellevo.data.interfaces.WSCallback;
import com.mellevo.data.models.Comments;
import com.mellevo.data.models.GroupPostsDataModel;
import com.mellevo.data.models.ReplayListDate;
import com.mellevo.data.network.WSAPIManager;
import com.mellevo.data.network.WSStudyGroup;
import com.mellevo.prepjoy.R;
import com.mellevo.prepjoy.Utils.Utils;
import com.mellevo.prepjoy.Views.ServerResponseProcessingEngine;
import com.mellevo.prepjoy.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupWallCommentAndReplayActivity extends BaseActivity {
    @BindView(R.id.recyclerView_groups_comments_and_replay)
    RecyclerView recyclerViewGroupsCommentsAndReplay;
    @BindView(R.id.textView_group_details_item)
    TextView textViewGroupDetailsItem;
    @BindView(R.id.editText_comment)
    EditText editTextComment;
    @BindView(R.id.imageView_send_comment)
    ImageView imageViewSendComment;
    @BindView(R.id.textView_comments)
    TextView textViewComments;
    /**
     * Service wrapper for the comment, reply and comment-list requests. It is created in init, so
     * every network method here depends on init having run first.
     */
    private WSStudyGroup studyGroup;
    /**
     * Replaced by a new adapter on every refresh instead of being updated in place.
     */
    private GroupWallDetailCommentsAdapter studyGroupCommendsAdapter;
    /**
     * The post passed under the "POST_DATE" extra. It stays null when that extra is missing, and
     * setUpView is then skipped.
     */
    private GroupPostsDataModel groupPostsDataModel;
    private String groupId;
    /**
     * Index of the post in the caller's list, or -1 when the caller passed none. It is returned
     * unchanged in the result intent.
     */
    private Integer postPosition;
    /**
     * Rebuilt from scratch by each successful comment-list response that has comments.
     */
    private List<Comments> commendList;
    /**
     * Reassigned for every comment during parsing, so each comment model holds its own reply list
     * instance.
     */
    private List<ReplayListDate>replayList;
    @BindView(R.id.textview_user)
    TextView textviewUser;
    @BindView(R.id.textview_date_time)
    TextView textviewDateTime;
    @BindView(R.id.imageView_avatar)
    ImageView imageViewAvatar;
    @BindView(R.id.relativeLayout_avatar)
    RelativeLayout relativeLayoutAvatar;
    @BindView(R.id.layout_user)
    LinearLayout layoutUser;
    @BindView(R.id.layout_comment)
    RelativeLayout layoutComment;
    @BindView(R.id.txtBack)
    TextView txtBack;
    @BindView(R.id.rrltBack)
    RelativeLayout rrltBack;
    @BindView(R.id.toggleLanguage)
    ToggleButton toggleLanguage;
    @BindView(R.id.layout_action)
    RelativeLayout layoutAction;
    @BindView(R.id.animationView_actions)
    LottieAnimationView lottieAnimationViewCommon;
    @BindView(R.id.imageView_post_content)
    ImageView imageViewPostContent;
    @BindView(R.id.layout_attachment)
    RelativeLayout layoutAttachment;
    @BindView(R.id.imageView_post_file)
    ImageView imageViewPostFile;
    @BindView(R.id.textView_file_name)
    TextView textViewFileName;
    @BindView(R.id.groupLoader_details)
    AVLoadingIndicatorView groupLoaderDetails;
    @BindView(R.id.textView_action)
    TextView textViewAction;
    @BindView(R.id.post_image_card)
    CardView postImageCard;
    @BindView(R.id.imgBack)
    AppCompatImageView imgBack;
    /**
     * Glide signature made once per activity instance from the current time. Every image load on
     * this screen shares it, so reloads within the screen reuse one cache key, while a new
     * instance gets a different key.
     */
    private ObjectKey userImageGlideKey;
    /**
     * Query-parameter names used when building the avatar URL.
     */
    private String HTTP_OBJECT_ID = "id";
    private String HTTP_IMAGE_FILENAME = "fileName";

    /**
     * Post id kept as a string for the comment-list request. getPostComments sends it and also
     * turns it back into an int for each parsed comment, so it must hold a numeric id before a
     * refresh.
     */
    private String postIdComment;
    /**
     * Reported to the caller on back so it can tell whether this post gained a comment or reply.
     * It is set only after the server answers "OK".
     */
    private boolean isCommentOrReplayPosted = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_group_wall_comment_and_replay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before init, because init and setUpView use the bound views right
        // away.
        ButterKnife.bind(this);

        // Any exception during setup is only logged, so the screen can stay open with part of its
        // setup not done.
        try {
            getSupportActionBar().hide();
            toggleLanguage.setVisibility(View.GONE);
            txtBack.setText("Cafe");
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        try {
            studyGroup = new WSStudyGroup();
            // The post is drawn only when the post extra exists. The click listeners below are
            // attached either way.
            if (getIntent() != null && getIntent().hasExtra("POST_DATE")) {
                groupPostsDataModel = (GroupPostsDataModel) getIntent().getSerializableExtra("POST_DATE");
                groupId = getIntent().getStringExtra("POST_GROUP_ID");
                // Falls back to -1 when the caller supplied no position.
                postPosition = getIntent().getIntExtra("POST_POSITION", -1);
                setUpView();
            }
            rrltBack.setOnClickListener(v -> onBackPressed());

            // The trimmed text decides what happens. Input like "   " trims to "", so nothing is
            // sent and the hint turns red instead.
            imageViewSendComment.setOnClickListener(v -> {
                String commentMessage = editTextComment.getText().toString().trim();
                if (!commentMessage.isEmpty()) {
                    // postPosition is unboxed here into the int parameter of commentPost.
                    commentPost(groupPostsDataModel.getId(), commentMessage, postPosition);
                } else {
                    editTextComment.setHint("Please enter comment");
                    editTextComment.setHintTextColor(ContextCompat.getColor(this, R.color.primary_bg_red));
                }
            });

            // Tapping the attachment name only shows a toast; this screen offers no download.
            textViewFileName.setOnClickListener(v -> {
                Toast.makeText(this, "Please download this form Cafe.", Toast.LENGTH_SHORT).show();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the result before finishing, so the caller receives the post id, the position and the
     * posted flag. RESULT_OK is set even when nothing was posted, so the flag, not the result
     * code, tells the caller whether anything changed.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent();
            intent.putExtra("POST_ID", groupPostsDataModel.getId());
            intent.putExtra("POSITION", postPosition);
            intent.putExtra("POSTED_COMMENT", isCommentOrReplayPosted);
            setResult(RESULT_OK, intent);
            finish();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the post header, its text, avatar, date, existing comments and either an image or a
     * file attachment. Each part depends on the fields of groupPostsDataModel, which must be set.
     */
    private void setUpView() {
        try {
            recyclerViewGroupsCommentsAndReplay.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewGroupsCommentsAndReplay.setHasFixedSize(true);
            // Admin posts show "Admin" in place of the author's name. A null user type throws
            // here, and the catch at the end then skips the rest of this method.
            textviewUser.setText(groupPostsDataModel.getUserType().equalsIgnoreCase("admin") ? "Admin" : groupPostsDataModel.getName());
            // The description is hidden when it is null, empty, or the literal text "null" in any
            // letter case.
            if (groupPostsDataModel.getDescription() != null && !groupPostsDataModel.getDescription().equalsIgnoreCase("null") && !groupPostsDataModel.getDescription().isEmpty()) {
                textViewGroupDetailsItem.setVisibility(View.VISIBLE);
                textViewGroupDetailsItem.setText(groupPostsDataModel.getDescription());
            } else {
                textViewGroupDetailsItem.setVisibility(View.GONE);
            }

            // Created only on the first call, so later calls keep the same signature.
            if (userImageGlideKey == null) {
                userImageGlideKey = new ObjectKey(System.currentTimeMillis());
            }

            // Three avatar cases. A real file name loads that file from the user-image endpoint.
            // An empty string shows the app icon directly. Null or the text "null" requests
            // "profileImage.jpg" for that user id. For example, profilepic "" fails the first test
            // because it is empty, passes the second, and shows the icon.
            if (groupPostsDataModel.getProfilepic() != null &&
                    !groupPostsDataModel.getProfilepic().isEmpty() &&
                    !groupPostsDataModel.getProfilepic().equalsIgnoreCase("null")) {

                // fileName and id are appended after the base constant with "&", as extra query
                // parameters.
                String imageUrl = WSAPIManager.URL_SELECTED_USER_IMAGE_API + "&" + HTTP_IMAGE_FILENAME + "=" +
                        groupPostsDataModel.getProfilepic() + "&" + HTTP_OBJECT_ID + "=" + groupPostsDataModel.getUserId();

                Glide.with(this)
                        .load(imageUrl)
                        .signature(userImageGlideKey)
                        .placeholder(R.drawable.app_icon)
                        .into(imageViewAvatar);
            }
            else if ((groupPostsDataModel.getProfilepic() != null) &&
                    (!groupPostsDataModel.getProfilepic().equalsIgnoreCase("null"))) {
                Glide.with(this)
                        .load(R.drawable.app_icon)
                        .signature(userImageGlideKey)
                        .into(imageViewAvatar);
            }
            else {
                String imageUrl = WSAPIManager.URL_SELECTED_USER_IMAGE_API + "&" + HTTP_IMAGE_FILENAME + "=" +
                        "profileImage.jpg" + "&" + HTTP_OBJECT_ID + "=" + groupPostsDataModel.getUserId();
                Glide.with(this).load(imageUrl).signature(userImageGlideKey).placeholder(R.drawable.app_icon).into(imageViewAvatar);
            }

            // Joining with "" turns a null date into the text "null" instead of throwing.
            textviewDateTime.setText("" + groupPostsDataModel.getDateCreated());
            // The list stays hidden unless the post already carries comments.
            recyclerViewGroupsCommentsAndReplay.setVisibility(View.GONE);
            // Reverses the post's own comment list in place, so a list arriving as c1, c2, c3 is
            // shown as c3, c2, c1.
            if (groupPostsDataModel.getComments().size() != 0) {
                Collections.reverse(groupPostsDataModel.getComments());
                studyGroupCommendsAdapter = new GroupWallDetailCommentsAdapter(this, groupPostsDataModel.getComments());
                recyclerViewGroupsCommentsAndReplay.setAdapter(studyGroupCommendsAdapter);
                textViewComments.setVisibility(View.GONE);
                recyclerViewGroupsCommentsAndReplay.setVisibility(View.VISIBLE);
            } else {
                // The comments label is hidden in both branches.
                textViewComments.setVisibility(View.GONE);
            }

            // Here "null" is matched case-sensitively, unlike the description check. The image URL
            // joins SERVICE3, the post id and the image file name.
            if (groupPostsDataModel.getPostImage() != null && !groupPostsDataModel.getPostImage().equals("null")) {
                imageViewPostContent.setVisibility(View.VISIBLE);
                postImageCard.setVisibility(View.VISIBLE);
                imageViewPostFile.setVisibility(View.GONE);
                textViewFileName.setVisibility(View.GONE);
                String imagePost = WSAPIManager.SERVICE3 +
                        "groups/showGroupPostImage?id=" + groupPostsDataModel.getId() +
                        "&fileName=" + groupPostsDataModel.getPostImage();
                Glide.with(this)
                        .load(imagePost)
                        .placeholder(R.drawable.ic_people_bg_green)
                        .signature(userImageGlideKey)
                        .into(imageViewPostContent);
            } else {
                imageViewPostContent.setVisibility(View.GONE);
                postImageCard.setVisibility(View.GONE);
            }
            // This check runs after the image check. When a post has both an image and a file
            // name, this branch hides the image card again, so the attachment row is what shows.
            if (groupPostsDataModel.getFileName() != null && !groupPostsDataModel.getFileName().equals("null")) {
                imageViewPostFile.setVisibility(View.VISIBLE);
                textViewFileName.setVisibility(View.VISIBLE);
                textViewFileName.setText("" + groupPostsDataModel.getFileName());
                imageViewPostContent.setVisibility(View.GONE);
                postImageCard.setVisibility(View.GONE);
            } else {
                imageViewPostFile.setVisibility(View.GONE);
                textViewFileName.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the action overlay with the comment animation, then sends the comment. postIdComment
     * is stored before the request so that the refresh after success fetches this same post.
     */
    public void commentPost(Integer postID, String commentText, int position) {
        try {
            lottieAnimationViewCommon.setAnimation(R.raw.lottie_comment);
            layoutAction.setVisibility(View.VISIBLE);
            textViewAction.setText("Posting your comment.");
            postIdComment = String.valueOf(postID);
            studyGroup.commentPost(groupId, String.valueOf(postID), commentText, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject jsonObject, int statusCode) {
                    // A null response body is ignored entirely.
                    if (!(jsonObject == null)) {
                        try {
                            // Only a "status" of "OK" in any letter case counts as success. A
                            // missing or different status hides the overlay and shows a retry
                            // toast.
                            if (jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("OK")) {

                                hideKeyboard(GroupWallCommentAndReplayActivity.this);
                                lottieAnimationViewCommon.setAnimation(R.raw.lottie_success);
                                textViewAction.setText("Successful.");
                                // The overlay stays up for 2000 ms with the success animation
                                // while the comment list reloads, then it is hidden.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAction.setVisibility(View.GONE);
                                    }
                                }, 2000);

                                // The flag is set before the refresh, so it is reported on back
                                // even if the refresh then fails.
                                isCommentOrReplayPosted = true;
                                getPostComments();
                            } else {
                                layoutAction.setVisibility(View.GONE);
                                Toast.makeText(GroupWallCommentAndReplayActivity.this, "Can not Comment now, Please try after some time.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            layoutAction.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String reason, int responseCode) {
                    layoutAction.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(GroupWallCommentAndReplayActivity.this, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(GroupWallCommentAndReplayActivity.this, "Can not Comment now, Please try after some time.", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(GroupWallCommentAndReplayActivity.this, "Can not Comment now, Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here. Any other exception thrown while
            // starting the request reaches the caller.
            e.printStackTrace();
        }
    }

    //    REPLAY POST ####
    public void replayToComment(Integer postID, Integer commentId, String txtReplay) {
        // Follows the same overlay, request and refresh steps as commentPost. Unlike commentPost,
        // postIdComment is set only on success, so a failed reply leaves it holding whatever value
        // it had before.
        try {
            lottieAnimationViewCommon.setAnimation(R.raw.lottie_replay);
            layoutAction.setVisibility(View.VISIBLE);
            textViewAction.setText("Sending your replay..");
            studyGroup.replayToCommentPost(groupId, String.valueOf(postID), String.valueOf(commentId), txtReplay, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject jsonObject, int statusCode) {
                    // A null response body is ignored, as in commentPost.
                    if (!(jsonObject == null)) {
                        try {
                            if (jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("OK")) {
                                hideKeyboard(GroupWallCommentAndReplayActivity.this);
                                postIdComment = String.valueOf(postID);
                                isCommentOrReplayPosted = true;
                                // The refresh starts before the success animation is set. Comments
                                // and replies share this same reload path.
                                getPostComments();
                                lottieAnimationViewCommon.setAnimation(R.raw.lottie_success);
                                // After 2000 ms the overlay is hidden and its text changed in that
                                // same step.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAction.setVisibility(View.GONE);
                                        textViewAction.setText("Successful.");
                                    }
                                }, 2000);

                            } else {
                                layoutAction.setVisibility(View.GONE);
                                Toast.makeText(GroupWallCommentAndReplayActivity.this, "Can not Like now, Please try after some time.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            layoutAction.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWSResultFailed(String reason, int responseCode) {
                    layoutAction.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(GroupWallCommentAndReplayActivity.this, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(GroupWallCommentAndReplayActivity.this, "Can not Like now, Please try after some time.", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(GroupWallCommentAndReplayActivity.this, "Can not Like now, Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught; other exceptions reach the caller.
            e.printStackTrace();
        }

    }

    /**
     * Shows the loader and fetches every comment of the post in postIdComment. Each comment and
     * its replies are parsed into models, the list is reversed, and a new adapter is installed.
     * The whole list replaces what was shown before, so this method never merges with the current
     * adapter.
     */
    private void getPostComments() {
        try {

            // Made visible first, then show() is called either way.
            if (!groupLoaderDetails.isShown()) {
                groupLoaderDetails.setVisibility(View.VISIBLE);
            }
            groupLoaderDetails.show();
            studyGroup.getCommentsList(postIdComment, new WSCallback() {
                @Override
                public void onWSResultSuccess(JSONObject jsonObject, int statusCode) {
                    try {
                        // The loader is hidden as soon as any response arrives, before parsing, so
                        // it is never left running on a success callback.
                        groupLoaderDetails.hide();
                        groupLoaderDetails.setVisibility(View.GONE);
                        if (!(jsonObject == null)) {
                            // A missing key, or a list that serializes exactly as "[]", leaves the
                            // current adapter and the typed text untouched. For example,
                            // {"commentsList":[]} gives optString "[]" and skips the rebuild.
                            if (jsonObject.has("commentsList") && !jsonObject.optString("commentsList").equalsIgnoreCase("[]")) {
                                JSONArray commentsArray = ServerResponseProcessingEngine.getJsonArray(jsonObject, "commentsList");
                                // When the array comes back null, commendList keeps its previous
                                // value and the code below reuses it. If it was never set, the
                                // reverse further down throws, and the catch only hides the
                                // loader.
                                if (!(commentsArray == null) && !(commentsArray.equals("[]"))) {
                                    commendList = new ArrayList<>();
                                    for (int j = 0; j < commentsArray.length(); j++) {
                                        JSONObject commentData = commentsArray.getJSONObject(j);
                                        Comments comment = new Comments();
                                        // getInt throws when "id" is missing or not numeric. That
                                        // aborts the whole parse through the catch below, so the
                                        // adapter is not replaced.
                                        comment.setId(commentData.getInt("id"));
                                        // optString and optInt yield "" and 0 for missing keys, so
                                        // these fields never abort the parse.
                                        comment.setDateCreated(commentData.optString("dateCreated"));
                                        comment.setCreatedBy(commentData.optString("createdBy"));
                                        comment.setDescription(commentData.optString("description"));
                                        comment.setName(commentData.optString("name"));
                                        comment.setUserId(commentData.optInt("userId"));
                                        comment.setProfilepic(commentData.optString("profilepic"));
                                        comment.setUsername(commentData.optString("username"));
                                        JSONArray jsonrepliedDetailsByCommentsIds = ServerResponseProcessingEngine.getJsonArray(commentData, "repliedDetailsByCommentsId");
                                        // A new list is made for each comment, so comments never
                                        // share replies.
                                        replayList = new ArrayList<>();
                                        if (!(jsonrepliedDetailsByCommentsIds == null) && !(jsonrepliedDetailsByCommentsIds.equals("[]"))) {
                                            for (int i = 0; i < jsonrepliedDetailsByCommentsIds.length(); i++) {
                                                JSONObject jsonrepliedDetailsByCommentsId = jsonrepliedDetailsByCommentsIds.getJSONObject(i);
                                                ReplayListDate replay = new ReplayListDate();
                                                replay.setId(jsonrepliedDetailsByCommentsId.getInt("id"));
                                                replay.setDateCreated(jsonrepliedDetailsByCommentsId.optString("dateCreated"));
                                                replay.setCreatedBy(jsonrepliedDetailsByCommentsId.optString("createdBy"));
                                                replay.setDescription(jsonrepliedDetailsByCommentsId.optString("description"));
                                                replay.setName(jsonrepliedDetailsByCommentsId.optString("name"));
                                                replay.setUserId(jsonrepliedDetailsByCommentsId.optInt("userId"));
                                                replay.setProfilepic(jsonrepliedDetailsByCommentsId.optString("profilepic"));
                                                replay.setUsername(jsonrepliedDetailsByCommentsId.optString("username"));
                                                // The reply's post id comes from the top-level "id"
                                                // of the response and is 0 when that key is absent.
                                                // The comment's own post id comes from postIdComment
                                                // instead.
                                                replay.setPostId(jsonObject.optInt("id"));
                                                replayList.add(replay);
                                            }
                                        }
                                        comment.setRepliedDetailsByCommentsId(replayList);
                                        comment.setRepliedCount(commentData.optString("repliedCount"));
                                        // Parses the stored string, for example "42" to 42. A
                                        // non-numeric value throws and ends the parse.
                                        comment.setPostId(Integer.valueOf(postIdComment));
                                        commendList.add(comment);
                                    }
                                }
                                // Restores the same newest-first order used in setUpView, so [a,
                                // b, c] is displayed as c, b, a.
                                Collections.reverse(commendList);
                                studyGroupCommendsAdapter = new GroupWallDetailCommentsAdapter(GroupWallCommentAndReplayActivity.this, commendList);
                                recyclerViewGroupsCommentsAndReplay.setAdapter(studyGroupCommendsAdapter);
                                // Shown here too, for the first comment on a post that had none.
                                recyclerViewGroupsCommentsAndReplay.setVisibility(View.VISIBLE);
                                // The input is cleared only after a refreshed list is shown. If
                                // the refresh fails, the typed text remains.
                                editTextComment.setText("");
                                editTextComment.clearFocus();
                            }
                        }
                    } catch (Exception e) {
                        groupLoaderDetails.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onWSResultFailed(String reason, int responseCode) {
                    // 401 and 404 get their own messages; any other code is passed to
                    // Utils.showErrorToast.
                    groupLoaderDetails.setVisibility(View.GONE);
                    if (responseCode == 401) {
                        Toast.makeText(GroupWallCommentAndReplayActivity.this, "Finding usert failed, Please check login once.", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == 404) {
                        Toast.makeText(GroupWallCommentAndReplayActivity.this, "Server error! please try after some time.", Toast.LENGTH_SHORT).show();
                    } else
                        Utils.showErrorToast(GroupWallCommentAndReplayActivity.this, responseCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and takes any Activity. Here it is called with this activity after a post succeeds.
     * Any failure is logged and not rethrown.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            // A flags value of 0 asks the input method service for a plain hide with no extra
            // conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
