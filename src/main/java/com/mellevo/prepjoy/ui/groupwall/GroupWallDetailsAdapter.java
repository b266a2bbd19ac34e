/*
 * Shows a list of group wall posts in a RecyclerView and sends the user's actions on each post to
 * a GroupWallFragment. setEntries supplies the post list and the admin flag, and onBindViewHolder
 * fills each row from its GroupPostsDataModel: text, author, like state, avatar, post image or
 * attached file, and a comments label. Each ViewHolder handles taps on its own views by calling
 * the matching fragment method, then calls the optional ItemClickListener. updateCommentsList
 * writes loaded comments back onto one post's model and rebinds that row. setEntries must run
 * before the list is laid out, because getItemCount reads mData directly.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.mellevo.data.models.Comments;
import com.mellevo.data.models.GroupPostsDataModel;
import com.mellevo.data.network.WSAPIManager;
import com.mellevo.data.preferences.WonderPubSharedPrefs;
import com.mellevo.prepjoy.R;

import java.util.ArrayList;
import java.util.List;

public class GroupWallDetailsAdapter extends RecyclerView.Adapter<GroupWallDetailsAdapter.ViewHolder> {

    private int clickCount = 0;
    private int commendClickCount = 0;
    /**
     * Number of popup menu items to recolour. Each menu tap resets it to 1, or to 2 when the menu
     * holds both delete and edit.
     */
    private int menuCount = 2;

    /**
     * The list given to setEntries, kept by reference, so the like handler and updateCommentsList
     * change the caller's own model objects.
     */
    private List<GroupPostsDataModel> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * The activity, used for inflating rows, Glide loads, the popup menu and colour lookups.
     * contextW is used only to read the stored mobile number in the menu handler.
     */
    private Activity mContext;
    private Context contextW;
    private final GroupWallFragment fragment;
    /**
     * Stays empty: updateCommentsList stores a post's loaded comments on that post's own model.
     */
    private List<Comments> commentsList = new ArrayList<>();

    /**
     * Set by setEntries. A post whose user type is admin shows its menu button only while this is
     * true.
     */
    private boolean isAdminOfGroup = false;

    public GroupWallDetailsAdapter(GroupWallFragment fragment, Activity activity, Context contextW) {
        this.fragment = fragment;
        this.mContext = activity;
        this.contextW = contextW;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Redraws every row, because both the list and the admin flag can change what each row shows.
     */
    public void setEntries(List<GroupPostsDataModel> resultsBeansList, boolean isAdmin) {
        this.mData = resultsBeansList;
        this.isAdminOfGroup = isAdmin;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = mInflater.inflate(R.layout.item_study_group_inside_details, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one row from mData at position. Any exception thrown part way, for example from a null
     * user type, like flag or comments list, is printed. The views not yet reached then keep
     * whatever a previous bind of this holder left in them.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            GroupPostsDataModel model = mData.get(position);

            // A description counts as absent when it is null, empty, or the literal text "null" in
            // any case. The text view is then removed from the layout.
            if (model.getDescription() != null && !model.getDescription().equalsIgnoreCase("null") && !model.getDescription().isEmpty()) {
                holder.textViewGroupDetailsItem.setVisibility(View.VISIBLE);
                holder.textViewGroupDetailsItem.setText(model.getDescription());
            } else {
                holder.textViewGroupDetailsItem.setVisibility(View.GONE);
            }
            // The menu button appears only on admin posts while the viewer is a group admin, and
            // in that case the author block is hidden.
            if (model.getUserType().equalsIgnoreCase("admin") && isAdminOfGroup) {
                holder.layoutPostAuthor.setVisibility(View.GONE);
                holder.imageViewMenu.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewMenu.setVisibility(View.GONE);
            }
            // Admin posts show the fixed name "Admin" instead of the author's name.
            holder.textviewUser.setText(model.getUserType().equalsIgnoreCase("admin") ? "Admin" : model.getName());
            holder.textviewDateTime.setText("" + model.getDateCreated());

            // The count goes to textViewLikeCountDate, so 3 likes shows "3" and zero shows "No
            // Likes". textViewLikeCount stays hidden in both cases.
            if (model.getPostLikesCount() != 0) {
                holder.textViewLikeCount.setVisibility(View.GONE);
                holder.textViewLikeCount.setText("" + model.getPostLikesCount());
                holder.textViewLikeCountDate.setText("" + model.getPostLikesCount());
            } else {
                holder.textViewLikeCount.setVisibility(View.GONE);
                holder.textViewLikeCountDate.setText("No Likes");
            }

            // The like flag is a string compared with "true" ignoring case. Any other value, such
            // as "false", shows the outline icon and the " Like" label.
            if (model.getLikedPost().equalsIgnoreCase("true")) {
                holder.imageViewLike.setImageResource(R.drawable.ic_like_new_linked);
                holder.textViewGroupPublicPrivate.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewLike.setImageResource(R.drawable.ic_like_new);
                holder.textViewGroupPublicPrivate.setVisibility(View.VISIBLE);
                holder.textViewGroupPublicPrivate.setText(" Like");
            }
            holder.textViewCommendCount.setText("" + model.getCommentsCount());
            // One time-based Glide signature is made on the first bind and shared by all rows.
            // Cached images stored under another adapter's key are therefore not reused, while
            // rows of this adapter reuse each other's cache entries.
            if (userImageGlideKey == null) {
                userImageGlideKey = new ObjectKey(System.currentTimeMillis());
            }

            // There are three cases. A real file name loads that file from the user image API. An
            // empty name loads the app icon. A null or "null" name requests profileImage.jpg for
            // that user. For example, name "a.png" and user 7 give URL_SELECTED_USER_IMAGE_API +
            // "&fileName=a.png&id=7".
            if (model.getProfilepic() != null && !model.getProfilepic().isEmpty() && !model.getProfilepic().equalsIgnoreCase("null")) {
                String imageUri = WSAPIManager.URL_SELECTED_USER_IMAGE_API + "&" + HTTP_IMAGE_FILENAME + "=" + model.getProfilepic() + "&id=" + model.getUserId();
                Glide.with(mContext).
                        load(imageUri).signature(userImageGlideKey).placeholder(R.drawable.app_icon).into(holder.imageViewAvatar);
            } else if (model.getProfilepic() != null && !model.getProfilepic().equalsIgnoreCase("null")) {
                Glide.with(mContext).load(R.drawable.app_icon).
                        signature(userImageGlideKey).into(holder.imageViewAvatar);
            } else {
                String imageUri = WSAPIManager.URL_SELECTED_USER_IMAGE_API + "&" + HTTP_IMAGE_FILENAME + "=" + "profileImage.jpg" + "&id=" + model.getUserId();
                Glide.with(mContext).
                        load(imageUri).signature(userImageGlideKey).placeholder(R.drawable.app_icon).into(holder.imageViewAvatar);
            }

            // A post image shows the image card and hides the file views. The URL is SERVICE3
            // followed by groups/showGroupPostImage with the post id and the image file name.
            if (model.getPostImage() != null && !model.getPostImage().equals("null")) {
                holder.imageViewPostContent.setVisibility(View.VISIBLE);
                holder.postImagecard.setVisibility(View.VISIBLE);
                holder.imageViewFile.setVisibility(View.GONE);
                holder.textViewFileName.setVisibility(View.GONE);
                String imageUri = WSAPIManager.SERVICE3 + "groups/showGroupPostImage?id=" + model.getId() + "&fileName=" + model.getPostImage();
                Glide.with(mContext).
                        load(imageUri).placeholder(R.drawable.ic_people_bg_green).signature(userImageGlideKey).into(holder.imageViewPostContent);

            } else {
                holder.imageViewPostContent.setVisibility(View.GONE);
                holder.postImagecard.setVisibility(View.GONE);
            }

            // This runs after the image check, so a post with both an image and a file ends up
            // showing only the file views.
            if (model.getFileName() != null && !model.getFileName().equals("null")) {
                holder.imageViewFile.setVisibility(View.VISIBLE);
                holder.textViewFileName.setVisibility(View.VISIBLE);
                holder.textViewFileName.setText("" + model.getFileName());
                holder.imageViewPostContent.setVisibility(View.GONE);
                holder.postImagecard.setVisibility(View.GONE);
            } else {
                holder.imageViewFile.setVisibility(View.GONE);
                holder.textViewFileName.setVisibility(View.GONE);
            }

            // The inline comment list is hidden on every bind; comments are opened through the
            // fragment instead.
            holder.recyclerViewCommend.setVisibility(View.GONE);


            // The post's getCommentsCount is shown while the post's own getComments list is
            // non-empty; updateCommentsList keeps both up to date for the row it loads. An empty
            // getComments shows "No comments", and a null getComments throws and is caught.
            if (model.getComments().size() != 0 && commentsList != null && commentsList.size() == 0) {
                holder.textViewShowCommentsDats.setText(model.getCommentsCount() + " comments");
            } else if (commentsList != null && commentsList.size() != 0) {
                holder.textViewShowCommentsDats.setText(commentsList.size() + " comments");
            } else {
                // Only this branch sets textViewShowComments visible; the other two leave its
                // visibility as the layout or an earlier bind set it.
                holder.textViewShowComments.setVisibility(View.VISIBLE);
                holder.textViewShowCommentsDats.setText("No comments");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Throws while mData is still null, that is, before setEntries has run.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position and creates one holder per position shown.
        return position;
    }


    /**
     * Optional. ViewHolder.onClick calls it after its own handling of each tap.
     */
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * An empty list is ignored and the previous list is kept; a null list throws and is caught.
     * The list and its size go on the post at position, and only that row is rebound.
     */
    public void updateCommentsList(List<Comments> commentsList, int position) {
        try {
            if (commentsList.size() != 0) {
                mData.get(position).setComments(commentsList);
                mData.get(position).setCommentsCount(commentsList.size());
                this.clickCount = 1;
                // Rebinding this row makes onBindViewHolder show the new count, so 4 loaded
                // comments display as "4 comments".
                notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the tapped view and the holder's adapter position at the moment of the tap.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Created lazily in onBindViewHolder and then kept for the life of the adapter.
     */
    private ObjectKey userImageGlideKey;
    /**
     * The query parameter name used for the avatar file in the user image URL.
     */
    private String HTTP_IMAGE_FILENAME = "fileName";
    private final  String HTTP_OBJECT_ID = "id";

    /**
     * Holds one row's views, bound by ButterKnife from the ids below, and handles every tap on the
     * row and on its listed child views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imageView_avatar)
        ImageView imageViewAvatar;
        @BindView(R.id.relativeLayout_avatar)
        RelativeLayout relativeLayoutAvatar;
        @BindView(R.id.textview_user)
        TextView textviewUser;
        @BindView(R.id.textview_date_time)
        TextView textviewDateTime;
        @BindView(R.id.layout_user)
        LinearLayout layoutUser;
        @BindView(R.id.textView_group_details_item)
        TextView textViewGroupDetailsItem;
        @BindView(R.id.imageView_post_content)
        ImageView imageViewPostContent;
        @BindView(R.id.post_image_card)
        CardView postImagecard;
        @BindView(R.id.textView_like_count)
        TextView textViewLikeCount;
        @BindView(R.id.imageView_like)
        ImageView imageViewLike;
        @BindView(R.id.textView_group_public_private)
        TextView textViewGroupPublicPrivate;
        @BindView(R.id.textView_commend_count)
        TextView textViewCommendCount;
        @BindView(R.id.imageView_share_item)
        ImageView imageViewShare;
        @BindView(R.id.imageView_commend)
        ImageView imageViewCommend;
        @BindView(R.id.layout_bottom_footer)
        RelativeLayout layoutBottomFooter;
        @BindView(R.id.editText_comment)
        EditText editTextComment;
        @BindView(R.id.recyclerView_groups_comments_and_replay)
        RecyclerView recyclerViewCommend;
        @BindView(R.id.animationViewLike)
        LottieAnimationView lottieAnimationView;
        @BindView(R.id.imageView_report_menu)
        ImageView imageViewMenu;
        @BindView(R.id.imageView_send_comment)
        ImageView imageViewSendComment;
        @BindView(R.id.textView_show_comments)
        TextView textViewShowComments;
        @BindView(R.id.imageView_post_file)
        ImageView imageViewFile;
        @BindView(R.id.textView_file_name)
        TextView textViewFileName;
        @BindView(R.id.layout_comment)
        RelativeLayout layoutComment;
        @BindView(R.id.layout_post_author)
        LinearLayout layoutPostAuthor;
        @BindView(R.id.imageView_like_date)
        ImageView imageViewLikeData;
        @BindView(R.id.textView_like_count_date)
        TextView textViewLikeCountDate;
        @BindView(R.id.textView_show_comments_date)
        TextView textViewShowCommentsDats;

        /**
         * ButterKnife.bind must run first, because the lines after it use the bound fields. Nine
         * child views and the row itself share this holder as their click listener, and onClick
         * tells them apart by view id.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            recyclerViewCommend.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerViewCommend.setHasFixedSize(true);
            imageViewCommend.setOnClickListener(this);
            imageViewShare.setOnClickListener(this);
            imageViewLike.setOnClickListener(this);
            imageViewMenu.setOnClickListener(this);
            imageViewSendComment.setOnClickListener(this);
            textViewShowComments.setOnClickListener(this);
            textViewFileName.setOnClickListener(this);
            textViewGroupDetailsItem.setOnClickListener(this);
            imageViewPostContent.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Looks up the post in mData by getAdapterPosition at each use, so the action targets the
         * row's current position. If the row is being removed, that position is NO_POSITION (-1),
         * mData.get throws, and the catch prints it. Taps on views with no case, such as the send
         * button or the row itself, only reach the listener.
         */
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.textView_show_comments:
                        fragment.openCommenAndReplayView(mData.get(getAdapterPosition()), getAdapterPosition());
                        break;
                    case R.id.textView_file_name:
                        // Passes the post id as a string, together with the attached file's name
                        // and path.
                        fragment.downloadPostFile(String.valueOf(mData.get(getAdapterPosition()).getId()),
                                mData.get(getAdapterPosition()).getFileName(), mData.get(getAdapterPosition()).getFilePath());
                        break;
                    case R.id.imageView_post_content:
                        // Rebuilds the same URL used in onBindViewHolder, so the full-screen view
                        // shows this row's image.
                        if (mData.get(getAdapterPosition()).getPostImage() != null &&
                                !mData.get(getAdapterPosition()).getPostImage().equals("null")) {
                            String imageUri = WSAPIManager.SERVICE3 + "groups/showGroupPostImage?id=" + mData.get(getAdapterPosition()).getId() +
                                    "&fileName=" + mData.get(getAdapterPosition()).getPostImage();
                            fragment.showFullImageView(imageUri);
                        }
                        break;
                    case R.id.imageView_commend:
                        //Commend on the post
                            fragment.openCommenAndReplayView(mData.get(getAdapterPosition()), getAdapterPosition());
                        break;

                    case R.id.imageView_share_item:
                        fragment.sharePost();
                        break;

                    case R.id.imageView_report_menu:
                        try {

                            // The menu is anchored to this row's menu button. Which menu resource
                            // is inflated depends on the post's user type and on whether the
                            // current user wrote the post.
                            PopupMenu popupMenu = new PopupMenu(mContext, imageViewMenu);

                            String postAdminType = mData.get(getAdapterPosition()).getUserType();
                            mData.get(getAdapterPosition()).getIsMyGroup();
                            WonderPubSharedPrefs.getInstance(mContext).getUserId();
                            // The current user's identity for the check below is the prefix "27_"
                            // plus the stored mobile number, compared with the post's username
                            // ignoring case.
                            String postUserId = "27_" + WonderPubSharedPrefs.getInstance(contextW).getUsermobile();

                            // Reset on every tap so the count from a previous menu does not carry
                            // over.
                            menuCount = 1;

                            int i;
                            String[] title = new String[]{"Delete Post"};

                            // For an admin post written by this user, the delete-and-edit menu is
                            // used with two recoloured items. For an admin post by anyone else, a
                            // one-item delete menu is used.
                            if (postAdminType.equalsIgnoreCase("admin") && postUserId.equalsIgnoreCase(String.valueOf(mData.get(getAdapterPosition()).getUsername()))) {
                                popupMenu.inflate(R.menu.report_group_menu_admin);
                                menuCount = 2;
                                title = new String[]{"Delete Post", "Edit Post"};
                            } else if (postAdminType.equalsIgnoreCase("admin")) {
                                popupMenu.inflate(R.menu.report_group_menu_admin_group);
                                menuCount = 1;
                                title = new String[]{"Delete Post"};
                            }


                            // Replaces the first menuCount item titles with red SpannableStrings
                            // taken from title by index. For example, with two items index 0
                            // becomes "Delete Post" and index 1 "Edit Post", so the inflated
                            // menu's item order must match title.
                            for (i = 0; i < menuCount; i++) {
                                MenuItem mi = popupMenu.getMenu().getItem(i);
                                SpannableString spanString = new SpannableString(title[i]);
                                spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, spanString.length(), 0);
                                mi.setTitle(spanString);
                            }
                            // The position is read again when an item is chosen, not when the menu
                            // opened. Returning true marks the click as handled, and false passes
                            // unknown items on.
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case R.id.action_delete_post:
                                            fragment.deletePost(mData.get(getAdapterPosition()).getId(), getAdapterPosition());
                                            return true;
                                        case R.id.action_edit_post:
                                            fragment.editPost(mData.get(getAdapterPosition()));
                                            return true;
                                        case R.id.action_report_post:
                                            fragment.reportPost(mData.get(getAdapterPosition()).getId());
                                            return true;
                                        case R.id.action_report_user:
                                            // Sends the post id, the author's user id and the
                                            // author's username.
                                            fragment.reportUser(
                                                    mData.get(getAdapterPosition()).getId(),
                                                    mData.get(getAdapterPosition()).getUserId(),
                                                    mData.get(getAdapterPosition()).getUsername());
                                            return true;
                                        default:
                                            return false;
                                    }
                                }
                            });
                            popupMenu.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.imageView_like:

                        //Like the Post, or take back this post's own like
                        if (!mData.get(getAdapterPosition()).getLikedPost().equalsIgnoreCase("true")) {
                            mData.get(getAdapterPosition()).setLikedPost("true");
                            lottieAnimationView.setVisibility(View.VISIBLE);
                            imageViewLike.setColorFilter(ContextCompat.getColor(mContext, R.color.light_gray), PorterDuff.Mode.MULTIPLY);
                            textViewGroupPublicPrivate.setVisibility(View.VISIBLE);
                            fragment.likePost(mData.get(getAdapterPosition()).getId(), getAdapterPosition());
                            // Hides the like animation after 2000 ms. Handler() with no argument
                            // posts to the calling thread's looper, which here is the UI thread
                            // handling the tap.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lottieAnimationView.setVisibility(View.GONE);
                                }
                            }, 2000);
                        } else {
                            mData.get(getAdapterPosition()).setLikedPost("false");
                            // INVISIBLE keeps the label's space in the layout, unlike GONE.
                            textViewGroupPublicPrivate.setVisibility(View.INVISIBLE);
                            imageViewLike.setColorFilter(ContextCompat.getColor(mContext, R.color.light_gray), PorterDuff.Mode.MULTIPLY);
                            fragment.dislikePost(mData.get(getAdapterPosition()).getId(), getAdapterPosition());
                        }
                        break;
                    case R.id.textView_group_details_item:
                        if (mData.get(getAdapterPosition()).getDescription().contains("https://") ||
                                mData.get(getAdapterPosition()).getDescription().contains("http://")) {
                            fragment.openResource(mData.get(getAdapterPosition()).getDescription(),
                                    mData.get(getAdapterPosition()).getProfilepic(),
                                    mData.get(getAdapterPosition()).getName(), String.valueOf(mData.get(getAdapterPosition()).getUserId()));
                        }
                        break;
                    default:
                        break;
                }

                // Reached after any case that did not throw, including taps that matched no case.
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
