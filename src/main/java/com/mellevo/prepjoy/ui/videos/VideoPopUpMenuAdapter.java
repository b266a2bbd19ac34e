/*
 * Backs a pop-up list that lets the viewer pick either a playback speed or a video quality. The
 * popUpContext string sets the mode: "speed", in any letter case, shows the speed labels, and any
 * other value shows the quality integers. Each bind adds the row's holder to holderList and
 * colours the stored selection red. A click recolours every tracked holder to the default colour,
 * stores the new choice and applies it. Speed goes to the CustomMediaPlayer when one was given,
 * otherwise straight to the ExoPlayer; quality always goes to the CustomMediaPlayer.
 */
package com.mellevo.prepjoy.ui.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mellevo.prepjoy.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPopUpMenuAdapter extends RecyclerView.Adapter<VideoPopUpMenuAdapter.ViewHolder> {

    private static final String TAG="VideoPopUp Adapter";

    /**
     * Plain context from the first constructor, used for inflation and colours only when activity
     * is null.
     */
    private Context mContext;
    /**
     * Screen that applies speed and quality changes; playerActivity is set only by the quality
     * constructor without flags, and then to the same object.
     */
    private CustomMediaPlayer activity,playerActivity;
    private String[]  popUpSpeedList;
    private List<Integer> popUpQualityList;
    private SimpleExoPlayer player;
    private String popUpContext;
    /**
     * Every holder bound so far, in bind order; a holder that is bound again is added again, so it
     * can appear more than once. The click handlers walk this list to clear the old highlight.
     */
    private List<ViewHolder>holderList;
    /**
     * Index of the selected speed label, not its value; being public and static, it is shared by
     * all adapters and outlives any one list. It starts at 3, which highlights the row at position
     * 3.
     */
    public static int selectedPlayBackSpeed=3;
    /**
     * Static, yet each quality constructor writes it through this, so the newest adapter's value
     * applies to every instance; it holds the resolution itself, such as 720, not a position.
     */
    private static int selectedPlayBackQuality;
    private List<String>stringResolutionList;
    /**
     * Static as well, so the constructor that takes string resolutions overwrites it for every
     * instance.
     */
    private static String stringQuality;
    private boolean isJwplayer,isLiveStream,isVimeo;

    /**
     * Speed mode without a CustomMediaPlayer: activity stays null, so clicks set the rate on the
     * given ExoPlayer, and isLiveStream stays false.
     */
    public VideoPopUpMenuAdapter(Context context, String[] speedList, SimpleExoPlayer player, final String popUpContext) {

        this.mContext = context;
        this.popUpSpeedList = speedList;
        this.player=player;
        this.popUpContext=popUpContext;
        holderList=new ArrayList<>();


    }

    /**
     * Speed mode through the screen; when isLiveStream is true, a click only shows a toast and
     * leaves both the speed and the selection unchanged.
     */
    public VideoPopUpMenuAdapter(CustomMediaPlayer context, String[] speedList, SimpleExoPlayer player, final String popUpContext, boolean isLiveStream) {

        this.activity = context;
        this.popUpSpeedList = speedList;
        this.player=player;
        this.popUpContext=popUpContext;
        holderList=new ArrayList<>();
        this.isLiveStream=isLiveStream;


    }




    /**
     * Quality mode; here the flags come in the order isJwplayer, isVimeo, isLiveStream, unlike the
     * constructor below.
     */
    public VideoPopUpMenuAdapter(CustomMediaPlayer context, List<Integer> popUpQualityList, SimpleExoPlayer player, final String popUpContext, final int selectedPlayBackQuality,boolean isJwplayer,boolean isVimeo,boolean isLiveStream) {
        this.popUpQualityList=new ArrayList<>();
        // Replaces the empty list made just above, so the adapter keeps the caller's list itself
        // and sees any later changes to it.
        this.popUpQualityList = popUpQualityList;
        this.player=player;
        this.popUpContext=popUpContext;
        holderList=new ArrayList<>();
        this.activity=context;
        this.selectedPlayBackQuality=selectedPlayBackQuality;
        this.isJwplayer=isJwplayer;
        this.isVimeo=isVimeo;
        this.isLiveStream=isLiveStream;



    }



    /**
     * Quality mode with string resolutions; the flag order here is isJwplayer, isLiveStream,
     * isVimeo.
     */
    public VideoPopUpMenuAdapter(CustomMediaPlayer context, List<Integer> popUpQualityList, SimpleExoPlayer player, final String popUpContext, final int selectedPlayBackQuality, List<String> stringResolutionList, String stringQuality, boolean isJwplayer, boolean isLiveStream, boolean isVimeo) {
        this.popUpQualityList=new ArrayList<>();
        this.popUpQualityList = popUpQualityList;
        this.player=player;
        this.popUpContext=popUpContext;
        holderList=new ArrayList<>();
        this.activity = context;
        this.selectedPlayBackQuality=selectedPlayBackQuality;
        this.stringResolutionList=stringResolutionList;
        this.stringQuality=stringQuality;
        this.isJwplayer=isJwplayer;
        this.isLiveStream=isLiveStream;
        this.isVimeo=isVimeo;


    }






    /**
     * Quality variant without the player flags; the context is kept as both activity and
     * playerActivity.
     */
    public VideoPopUpMenuAdapter(CustomMediaPlayer context, List<Integer>popUpQualityList, SimpleExoPlayer player, final String popUpContext, final int selectedPlayBackQuality) {
        this.popUpQualityList=new ArrayList<>();
        this.popUpQualityList = popUpQualityList;
        this.player=player;
        this.popUpContext=popUpContext;
        holderList=new ArrayList<>();
        this.activity = this.playerActivity = context;
        this.selectedPlayBackQuality=selectedPlayBackQuality;


    }

    /**
     * Both modes inflate the same item layout; they differ only in the context used when activity
     * is null: mContext for speed, playerActivity otherwise.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (popUpContext.equalsIgnoreCase("speed")){
            if (activity != null) {
                view =  LayoutInflater.from(activity).inflate(R.layout.video_pop_up_menu_item, parent, false);
            } else {
                view =  LayoutInflater.from(mContext).inflate(R.layout.video_pop_up_menu_item, parent, false);
            }

        } else {
            if (activity != null) {
                view =  LayoutInflater.from(activity).inflate(R.layout.video_pop_up_menu_item, parent, false);
            } else {
                view =  LayoutInflater.from(playerActivity).inflate(R.layout.video_pop_up_menu_item, parent, false);
            }

        }
        return new ViewHolder(view);
    }

    /**
     * Sets the label and highlight for one row, then attaches that row's click handler; the
     * handler captures position, so the value it applies is the one bound here.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (popUpContext.equalsIgnoreCase("speed")){
            holderList.add(holder);
            holder.popUpItemText.setText(popUpSpeedList[position]);

            // Only the matching row is coloured red here; other rows keep the colour their view
            // already has. With the default index 3, the row at position 3 turns red.
            if (selectedPlayBackSpeed==position) {
                if (activity != null) {
                    holder.popUpItemText.setTextColor(activity.getResources().getColor(R.color.primary_bg_red));
                } else {
                    holder.popUpItemText.setTextColor(mContext.getResources().getColor(R.color.primary_bg_red));
                }
            }
        } else {
            holderList.add(holder);
            // Quality values get a p suffix, so 720 is shown as "720p".
            holder.popUpItemText.setText(String.format("%sp", popUpQualityList.get(position).toString()));
            for (int i = 0; i < popUpQualityList.size(); i++) {

                // Compares the stored resolution value with this row's value; with the list 240,
                // 360, 720 and a stored 360, the "360p" row turns red.
                if (selectedPlayBackQuality==popUpQualityList.get(position)) {
                    holder.popUpItemText.setTextColor(activity.getResources().getColor(R.color.primary_bg_red));
                }
            }
        }
        if (popUpContext.equalsIgnoreCase("speed")){
            holder.popUpItemHolder.setOnClickListener(view -> {
                // isLiveStream can be true only when activity is set, because every constructor
                // that takes the flag also takes the screen, so the toast always has a context.
                if (isLiveStream) {
                    Toast.makeText(activity, "Cannot change playback speed for Live Classes.", Toast.LENGTH_LONG).show();
                } else {
                    // Clears the highlight on every tracked row before marking the clicked one, so
                    // exactly one tracked row ends up red.
                    for (int i = 0; i < holderList.size(); i++) {
                        if (activity != null) {
                            holderList.get(i).popUpItemText.setTextColor(activity.getResources().getColor(R.color.colorActionBarText));
                        } else {
                            holderList.get(i).popUpItemText.setTextColor(mContext.getResources().getColor(R.color.colorActionBarText));
                        }
                    }
                    // Stores the holder's current adapter position, while the switch below uses
                    // the position captured at bind time.
                    selectedPlayBackSpeed = holder.getAdapterPosition();
                    if (activity != null) {
                        holder.popUpItemText.setTextColor(activity.getResources().getColor(R.color.primary_bg_red));
                    } else {
                        holder.popUpItemText.setTextColor(mContext.getResources().getColor(R.color.primary_bg_red));
                    }
                    if (activity != null) {
                        // Maps the label text to a rate, with "NORMAL" meaning 1; a label not
                        // listed here moves the selection and colour but leaves the speed
                        // unchanged.
                        switch (popUpSpeedList[position]) {
                            case "0.25":
                                activity.changeVideoSpeed(0.25f);
                                break;
                            case "0.5":
                                activity.changeVideoSpeed(0.5f);
                                break;
                            case "0.75":
                                activity.changeVideoSpeed(0.75f);
                                break;
                            case "NORMAL":
                                activity.changeVideoSpeed(1f);
                                break;
                            case "1.25":
                                activity.changeVideoSpeed(1.25f);
                                break;
                            case "1.5":
                                activity.changeVideoSpeed(1.5f);
                                break;
                            case "1.75":
                                activity.changeVideoSpeed(1.75f);
                                break;
                            case "2":
                                activity.changeVideoSpeed(2f);
                                break;
                        }
                    } else {
                        // Without a screen, the rate is applied straight to the ExoPlayer as new
                        // PlaybackParameters; for example, "1.5" gives PlaybackParameters(1.5f).
                        switch (popUpSpeedList[position]) {
                            case "0.25":
                                PlaybackParameters parameters25 = new PlaybackParameters(0.25f);
                                player.setPlaybackParameters(parameters25);

                                break;
                            case "0.5":
                                PlaybackParameters parameters5 = new PlaybackParameters(0.5f);
                                player.setPlaybackParameters(parameters5);

                                break;
                            case "0.75":
                                PlaybackParameters parameters75 = new PlaybackParameters(0.75f);
                                player.setPlaybackParameters(parameters75);
                                break;
                            case "NORMAL":
                                PlaybackParameters parameters = new PlaybackParameters(1f);
                                player.setPlaybackParameters(parameters);
                                break;
                            case "1.25":
                                PlaybackParameters parameters125 = new PlaybackParameters(1.25f);
                                player.setPlaybackParameters(parameters125);
                                break;
                            case "1.5":
                                PlaybackParameters parameters15 = new PlaybackParameters(1.5f);
                                player.setPlaybackParameters(parameters15);
                                break;
                            case "1.75":
                                PlaybackParameters parameters175 = new PlaybackParameters(1.75f);
                                player.setPlaybackParameters(parameters175);
                                break;
                            case "2":
                                PlaybackParameters parameters2 = new PlaybackParameters(2f);
                                player.setPlaybackParameters(parameters2);
                                break;
                        }
                    }
                }

            });

        }else {
            // Quality clicks use activity without a null check, so quality mode needs one of the
            // CustomMediaPlayer constructors.
            holder.popUpItemHolder.setOnClickListener(view -> {
                for (int i = 0; i < holderList.size(); i++) {
                    holderList.get(i).popUpItemText.setTextColor(activity.getResources().getColor(R.color.colorActionBarText));
                }
                // Stores the clicked value before applying it; tapping the 720p row stores 720 and
                // then calls changeVideoQuality(720).
                selectedPlayBackQuality = popUpQualityList.get(position);
                holder.popUpItemText.setTextColor(activity.getResources().getColor(R.color.primary_bg_red));
                // Only the listed resolutions are passed on; any other value, such as 1440,
                // updates the highlight and the stored value but requests no quality change.
                switch (popUpQualityList.get(position)) {
                    case 144:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                    case 180:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                    case 240:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                    case 270:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                    case 360:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                    case 480:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                    case 540:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                    case 720:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                    case 1080:
                        activity.changeVideoQuality(popUpQualityList.get(position));
                        break;
                }
            });
        }




    }



    /**
     * The row count follows the mode: the speed array length or the quality list size, and each
     * needs a constructor that fills the matching source.
     */
    @Override
    public int getItemCount() {
        {
            if (popUpContext.equalsIgnoreCase("speed")){
                return popUpSpeedList.length;
            }
            return popUpQualityList.size();
        }
    }


    /**
     * Holds the label and its container; the click listener goes on the container, so the whole
     * row can be tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView popUpItemText;
        RelativeLayout popUpItemHolder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            popUpItemText=itemView.findViewById(R.id.videopopupitemtext);
            popUpItemHolder=itemView.findViewById(R.id.popupitemholder);
        }
    }
}
