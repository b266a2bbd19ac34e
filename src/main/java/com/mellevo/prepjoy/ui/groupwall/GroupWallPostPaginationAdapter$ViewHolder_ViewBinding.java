/*
 * Wires a pagination row holder to its layout: the constructor finds the container and page-number
 * views inside the given row view and stores them on the holder, and unbind nulls them again.
 * Unbinding works once; the target reference is dropped first, so a second call throws
 * IllegalStateException.
 */
package com.mellevo.prepjoy.ui.groupwall;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellevo.prepjoy.R;

public class GroupWallPostPaginationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupWallPostPaginationAdapter.ViewHolder target;

  public GroupWallPostPaginationAdapter$ViewHolder_ViewBinding(GroupWallPostPaginationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookup fails at once if the row lacks this id or the view found is not a RelativeLayout.
    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'relativeLayoutContainer'", RelativeLayout.class);
    target.textviewPageNumber = Utils.findRequiredViewAsType(source, R.id.textView_page_number, "field 'textviewPageNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupWallPostPaginationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutContainer = null;
    target.textviewPageNumber = null;
  }
}
