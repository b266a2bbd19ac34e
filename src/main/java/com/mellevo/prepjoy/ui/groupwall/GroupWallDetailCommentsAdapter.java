/*
 * Shows a post's comments as a list. Each row carries the commenter's name, time, text and avatar,
 * and can expand a nested reply list and a reply input. onCreateViewHolder inflates the row and
 * the holder binds its views and listens for clicks on them; onBindViewHolder fills a row from the
 * comment at that position. Sending a reply hands the comment's post id, comment id and trimmed
 * text to the activity's replayToComment; the adapter never changes mData itself. The list given
 * to the constructor is kept as is, not copied.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.mellevo.data.models.Comments;
import com.mellevo.data.network.WSAPIManager;
import com.mellevo.prepjoy.R;

import java.util.ArrayList;
import java.util.List;

public class GroupWallDetailCommentsAdapter extends RecyclerView.Adapter<GroupWallDetailCommentsAdapter.ViewHolder> {
    /**
     * The empty initial list is replaced in the constructor, so the argument must not be null or
     * getItemCount throws.
     */
    private List<Comments> mData = new ArrayList<>();
    private final List<String> replayList = new ArrayList<>();
    private final LayoutInflater mInflater;
    /**
     * Typed as the activity rather than a plain Context because reply sends call its
     * replayToComment.
     */
    private final GroupWallCommentAndReplayActivity mContext;
    // request parameter names
    public String HTTP_IMAGE_FILENAME = "fileName";
    private final String HTTP_OBJECT_ID = "id";

    /**
     * Glide signature for avatar loads. It is reset to null after every load, so each bind makes a
     * key from the current millisecond. The cache key then changes from bind to bind and the
     * avatar is fetched afresh instead of reused under an older key; only two binds in the same
     * millisecond share one.
     */
    private ObjectKey userImageGlideKey;

    // data is passed into the constructor
    public GroupWallDetailCommentsAdapter(GroupWallCommentAndReplayActivity context, List<Comments> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to supply layout params.
        View view = mInflater.inflate(R.layout.item_study_group_commends, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception in a row is only printed. The row then keeps whatever the reused holder
        // last showed; a null reply list counts as no replies.
        try {
            Comments comments = mData.get(position);
            holder.textViewCommendText.setText(comments.getDescription());
            holder.textviewUser.setText(comments.getName());
            // Concatenating with an empty string makes text of the date; a null date would display
            // as the word null.
            holder.textviewDateTime.setText("" + comments.getDateCreated());
            if (userImageGlideKey == null) {
                userImageGlideKey = new ObjectKey(System.currentTimeMillis());
            }
            // Appends the two query parameters to the base URL; for example profile picture a.jpg
            // and user id 42 add &fileName=a.jpg&id=42.
            String imagePath = WSAPIManager.URL_SELECTED_USER_IMAGE_API + "&" + HTTP_IMAGE_FILENAME + "=" + comments.getProfilepic() + "&" + HTTP_OBJECT_ID + "=" + comments.getUserId();

            // The same member drawable serves as placeholder while loading and as the image when
            // the load fails.
            Glide.with(mContext)
                    .load(imagePath)
                    .placeholder(R.drawable.ic_sample_member)
                    .error(R.drawable.ic_sample_member)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(userImageGlideKey)
                    .into(holder.imageViewAvatar);
            userImageGlideKey = null;

            // Hiding the reply list on every bind means a recycled row always starts collapsed,
            // whatever state it was left in.
            holder.recyclerViewReplays.setVisibility(View.GONE);
            // Null and empty reply lists both take the else branch. Otherwise a new reply adapter
            // is made on each bind, and the label uses getRepliedCount, not the list size, so a
            // count of 3 reads View 3 Replay.
            if (comments.getRepliedDetailsByCommentsId() != null && comments.getRepliedDetailsByCommentsId().size() != 0) {
                StudyGroupReplayAdapter studyGroupReplayAdapter = new StudyGroupReplayAdapter(mContext, comments.getRepliedDetailsByCommentsId());
                holder.recyclerViewReplays.setAdapter(studyGroupReplayAdapter);

                holder.textViewShowCReplays.setVisibility(View.VISIBLE);
                holder.textViewShowCReplays.setText("View " + comments.getRepliedCount() + " Replay");
            } else {
                holder.textViewShowCReplays.setVisibility(View.GONE);
            }
        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only recycled
        // back into the position it was made for.
        return position;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Inner, not static, so clicks can reach mContext and mData.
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
        @BindView(R.id.textView_commend_text)
        TextView textViewCommendText;
        @BindView(R.id.textView_replay)
        TextView textViewReplay;
        @BindView(R.id.editText_replay)
        EditText editTextReplay;
        @BindView(R.id.layout_replay)
        RelativeLayout layoutReplay;
        @BindView(R.id.recyclerView_groups_replays)
        RecyclerView recyclerViewReplays;
        @BindView(R.id.imageView_send_replay)
        ImageView imageViewSendReplay;
        @BindView(R.id.textView_show_replay)
        TextView textViewShowCReplays;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder; the nested list is vertical and is only refilled by
            // onBindViewHolder.
            recyclerViewReplays.setLayoutManager(new LinearLayoutManager(GroupWallDetailCommentsAdapter.this.mContext));
            // The nested list's size varies with each comment's replies, so it is not marked
            // fixed-size.
            recyclerViewReplays.setHasFixedSize(false);
            textViewReplay.setOnClickListener(this);
            imageViewSendReplay.setOnClickListener(this);
            textViewShowCReplays.setOnClickListener(this);
            // Clicks on the row itself reach onClick but match no branch, so they do nothing.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                int id = view.getId();
                if (id == R.id.textView_replay) {
                    // toggle this row's reply input
                    if (layoutReplay.getVisibility() != View.VISIBLE) {
                        layoutReplay.setVisibility(View.VISIBLE);
                        imageViewSendReplay.setVisibility(View.VISIBLE);
                    } else {
                        layoutReplay.setVisibility(View.GONE);
                        imageViewSendReplay.setVisibility(View.GONE);
                    }
                } else if (id == R.id.imageView_send_replay) {
                    String replayData = editTextReplay.getText().toString().trim();
                    if (!replayData.isEmpty()) {
                        // Reads the comment at the holder's current adapter position. While a row
                        // is being removed that position is NO_POSITION, the get throws, and the
                        // catch below only prints it.
                        mContext.replayToComment(mData.get(getAdapterPosition()).getPostId(), mData.get(getAdapterPosition()).getId(), replayData);
                    } else {
                        // Whitespace-only input counts as empty after the trim and turns the hint
                        // red instead of sending.
                        editTextReplay.setHint("Please enter Replay");
                        editTextReplay.setHintTextColor(ContextCompat.getColor(mContext, R.color.primary_bg_red));
                    }
                } else if (id == R.id.textView_show_replay) {
                    // toggle this row's reply list
                    if (recyclerViewReplays.getVisibility() != View.VISIBLE) {
                        recyclerViewReplays.setVisibility(View.VISIBLE);
                        textViewShowCReplays.setText("Hide Replay");
                    } else {
                        recyclerViewReplays.setVisibility(View.GONE);
                        textViewShowCReplays.setText("View " + mData.get(getAdapterPosition()).getRepliedCount() + " Replay");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
