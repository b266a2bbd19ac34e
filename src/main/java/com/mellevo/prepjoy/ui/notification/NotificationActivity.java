/*
 * Shows stored push notifications in a vertical list. The notification JSON array string kept in
 * shared preferences is parsed and handed to NotificationAdapter, and a no-data layout is shown
 * when the array is empty. The help toggle in the header is hidden, and the back area acts like
 * the system Back action.
 */
package com.mellevo.prepjoy.ui.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellevo.data.preferences.WonderPubSharedPrefs;
import com.mellevo.prepjoy.R;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationActivity extends AppCompatActivity {
    private RecyclerView rvNotification;
    private LinearLayout linearNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The header comes from the layout, so the action bar is hidden when the theme provides
        // one.
        if (getSupportActionBar() != null)
        getSupportActionBar().hide();
        rvNotification = findViewById(R.id.rvNotification);
        linearNoData = findViewById(R.id.linearNoData);

        loadAdapter();

        ToggleButton help = findViewById(R.id.help);
        help.setVisibility(View.GONE);

        RelativeLayout backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * An empty array, including the one returned for unparsable data, makes linearNoData visible
     * instead of leaving a blank list.
     */
    private void loadAdapter(){
        JSONArray notificationArray = getNotificationData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(layoutManager);
        NotificationAdapter adapter = new NotificationAdapter(getNotificationData());
        rvNotification.setAdapter(adapter);
        if (notificationArray.length() == 0) {
            linearNoData.setVisibility(View.VISIBLE);
        } else {
            linearNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Any JSONException, such as a stored value that is not a JSON array, is logged and replaced
     * by an empty array, so this never returns null.
     */
    private JSONArray getNotificationData(){
        JSONArray notificationData;
        try {
            notificationData = new JSONArray(WonderPubSharedPrefs.getInstance(this).getFirebaseNotification());
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
        return notificationData;
    }
}
