/*
 * Binds a JSON array of notifications to rows of a RecyclerView. Each row inflates
 * item_notification and shows the entry's title and description. Entries missing or malformed show
 * blank text instead of failing.
 */
package com.mellevo.prepjoy.ui.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellevo.prepjoy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per stored notification: its title and description.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Kept as passed in, not copied; getItemCount reads its length on each call.
     */
    private final JSONArray notifications;

    public NotificationAdapter(JSONArray notifications) {
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // optJSONObject gives null for an entry that is not an object, which leaves both fields
        // empty. optString gives "" for a missing key.
        JSONObject notification = notifications.optJSONObject(position);
        holder.txtTitle.setText(notification == null ? "" : notification.optString("title"));
        holder.txtDescription.setText(notification == null ? "" : notification.optString("description"));
    }

    @Override
    public int getItemCount() {
        return notifications.length();
    }

    /**
     * Caches the two text views once per inflated row; both ids must exist in item_notification,
     * or binding fails on a null view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtDescription;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
        }
    }
}
