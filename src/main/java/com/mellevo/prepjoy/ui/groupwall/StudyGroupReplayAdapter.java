/*
 * Lists replies in a study group. Each ReplayListDate row shows its description, author name,
 * creation time and the author's avatar. Glide loads the avatar from a URL built from the user
 * image endpoint, the profile picture name and the user id. Row taps go to an optional
 * ItemClickListener with the tapped position. The constructor's list is kept as is, so the owner
 * must notify the adapter after changing it.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.mellevo.data.models.ReplayListDate;
import com.mellevo.data.network.WSAPIManager;
import com.mellevo.prepjoy.R;

import java.util.ArrayList;
import java.util.List;

public class StudyGroupReplayAdapter extends RecyclerView.Adapter<StudyGroupReplayAdapter.ViewHolder> {

  private final LayoutInflater mInflater;
  private final Context mContext;
  private ItemClickListener mClickListener;
  private ObjectKey userImageGlideKey;
  private final int clickCount = 0;
  /**
   * Replaced by the constructor's list reference, so the starting empty list is never shown.
   */
  private List<ReplayListDate> mData = new ArrayList<>();
  private final List<String> replayList = new ArrayList<>();
  public final String HTTP_IMAGE_FILENAME = "fileName";
  private final String HTTP_OBJECT_ID = "id";

  // data is passed into the constructor
  public StudyGroupReplayAdapter(Context context, List<ReplayListDate> list) {
    this.mContext = context;
    mInflater = LayoutInflater.from(mContext);
    this.mData = list;
  }

  // inflates the row layout from xml when needed
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.item_study_group_replays, parent, false);
    return new ViewHolder(view);
  }

  // binds the data to the view and textview in each row
  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    // An error while binding one row is printed and leaves that row partly filled rather than
    // stopping the list.
    try {
      ReplayListDate data = mData.get(position);

      holder.textViewReplayText.setText(data.getDescription());
      holder.textviewUser.setText(data.getName());
      // Concatenating with "" renders whatever getDateCreated returns in its string form, so a
      // null shows as "null".
      holder.textviewDateTime.setText(data.getDateCreated() + "");
      if(userImageGlideKey == null) {
        userImageGlideKey = new ObjectKey(System.currentTimeMillis());
      }
      // For profile picture a.png and user id 42, the base endpoint gets &fileName=a.png&id=42
      // appended; values are inserted without URL encoding.
      String url = WSAPIManager.URL_SELECTED_USER_IMAGE_API + "&" + HTTP_IMAGE_FILENAME + "=" + data.getProfilepic() +
              "&" + HTTP_OBJECT_ID + "=" + data.getUserId();
      // The profile icon shows while loading and on failure. ALL keeps both the fetched file and
      // its resized form in the disk cache, so later binds of the same URL skip the network.
      Glide.with(mContext)
              .load(url)
              .placeholder(R.drawable.profile_icon)
              .error(R.drawable.profile_icon)
              .transition(DrawableTransitionOptions.withCrossFade())
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .into(holder.imageViewAvatar);
      userImageGlideKey = null;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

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
    @BindView(R.id.textView_replay_text)
    TextView textViewReplayText;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      try {
        if (mClickListener != null) {
          // Taps are ignored until a listener is set through setClickListener. The position can be
          // NO_POSITION (-1) while the row is being removed.
          mClickListener.onItemClick(v, getAdapterPosition());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  // allows clicks events to be caught
  void setClickListener(ItemClickListener itemClickListener) {
    this.mClickListener = itemClickListener;
  }

  public interface ItemClickListener {

    void onItemClick(View view, int position);

  }

  @Override
  public int getItemViewType(int position) {
    // Each position is its own view type, so holders are only reused for the same position.
    return position;
  }

}
