/*
 * Shows a row of page numbers for the group wall and reports taps on them to the owning
 * GroupWallFragment. setEntries supplies the page numbers and the index to highlight, then redraws
 * every row. onBindViewHolder paints the highlighted row dark with white text and the others light
 * with black text. A tap on a row's container passes that row's page number to
 * fragment.paginationClicked.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellevo.prepjoy.R;

import java.util.List;

public class GroupWallPostPaginationAdapter extends RecyclerView.Adapter<GroupWallPostPaginationAdapter.ViewHolder> {

  private List<Integer> mData;
  private final LayoutInflater mInflater;
  private Activity mContext;
  private final GroupWallFragment fragment;
  /**
   * Index into mData of the highlighted page; it is compared with the adapter position, not with
   * the page number.
   */
  private int selectPosition = 0;

  public GroupWallPostPaginationAdapter(GroupWallFragment fragment, Activity activity) {
    this.fragment = fragment;
    this.mContext = activity;
    this.mInflater = LayoutInflater.from(mContext);
  }

  /**
   * The list is held, not copied. This must run before the adapter is attached, since getItemCount
   * reads mData.
   */
  public void setEntries(List<Integer> list, int selectedPosition) {
    this.mData = list;
    this.selectPosition = selectedPosition;
    notifyDataSetChanged();
  }

  // inflates the row layout from xml when needed
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.item_post_pagination, parent, false);
    return new ViewHolder(view);
  }

  // binds the data to the view and textview in each row
  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    try {
      Integer data = mData.get(position);
      holder.textviewPageNumber.setText(data + "");
      // With entries [1, 2, 3] and selectedPosition 1, the row showing 2 gets the black background
      // and white text. Both branches set colours, so a row that loses the highlight is repainted.
      if (selectPosition == position) {
        holder.relativeLayoutContainer.setBackgroundResource(R.drawable.button_background_black_rounded);
        holder.textviewPageNumber.setTextColor(ContextCompat.getColor(mContext, R.color.white));
      } else {
        holder.relativeLayoutContainer.setBackgroundResource(R.drawable.button_background_light_rounded);
        holder.textviewPageNumber.setTextColor(ContextCompat.getColor(mContext, R.color.black));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.textView_page_number)
    TextView textviewPageNumber;
    @BindView(R.id.layout_container)
    RelativeLayout relativeLayoutContainer;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      relativeLayoutContainer.setOnClickListener(this);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      try {
        // Only a view whose id is the container's passes the tap on. The fragment receives the
        // page number stored at this row, not the row index.
        if (v.getId() == R.id.layout_container) {
          fragment.paginationClicked(mData.get(getAdapterPosition()));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public interface ItemClickListener {

    void onItemClick(View view, int position);

  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Giving every position its own view type means a holder is only reused for the same position.
    return position;
  }

}
