/*
 * Builds swipeable cards, one per entry in dates, whose text and buttons depend on the mode set
 * before binding: Daily, Weekly, Monthly or Tests. The buttons turn an entry into a request for
 * the owner: quiz choices go to the CFListener and test choices to the optional DailyTestListener.
 * Daily mode also reads three content flags. They hide buttons on the card matching lastElement,
 * and when all three are false getItemCount leaves out the last entry. Every mode shares one
 * layout and one view type, so a bind may receive a holder last set up by another card.
 */
package com.mellevo.prepjoy.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellevo.domain.entities.multiquiz.CFMultiQuizInput;
import com.mellevo.prepjoy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class HomeSwipingAdapter extends RecyclerView.Adapter<HomeSwipingAdapter.HomeSwipingHolder>{
    /**
     * Entry format depends on mode. Daily and Tests show the text as is, Weekly expects
     * yyyy-MM-dd/yyyy-MM-dd, and Monthly expects dd-MM-yyyy.
     */
    private final List<String> dates;
    private final CFListener listener;
    private final boolean[] contentAvailable;
    private final String lastElement;
    /**
     * Empty until setMode runs; with an unknown mode onBindViewHolder leaves cards as inflated.
     */
    private String mode = "";
    private DailyTestListener dailyTestListener;
    static class HomeSwipingHolder extends RecyclerView.ViewHolder
    {
        private final Button option1,option2,option3,option4;
        private final TextView textDate;
        /**
         * Whole card container; only Daily mode changes its visibility.
         */
        private RelativeLayout rlcard;

        public HomeSwipingHolder(@NonNull View itemView) {
            super(itemView);
            option1 = itemView.findViewById(R.id.btnOption1);
            option3 = itemView.findViewById(R.id.btnOption3);
            option2 = itemView.findViewById(R.id.btnOption2);
            option4 = itemView.findViewById(R.id.btnOption4);
            textDate = itemView.findViewById(R.id.txtDateVal);
            rlcard = itemView.findViewById(R.id.rlcard);
        }
    }

    /**
     * contentAvailable needs at least three entries. lastElement is compared, ignoring case, with
     * the date entries to find the final Daily card.
     */
    HomeSwipingAdapter(List<String> dates, CFListener listener, boolean[] contentAvailable,String lastElement)
    {
        this.dates = dates;
        this.contentAvailable = contentAvailable;
        this.lastElement = lastElement;

        this.listener = listener;
    }

    @NonNull
    @Override
    public HomeSwipingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeSwipingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_swipe_card,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeSwipingHolder holder, int position) {


        // Modes match case-sensitively, so a mode such as "daily" binds nothing.
        switch(mode){
            case "Daily":
                inflateDailyView(holder,position);
                break;

            case "Weekly":
                inflateWeeklyView(holder,position);
                break;
            case "Monthly":
                inflateMonthlyQuiz(holder,position);
                break;

            case "Tests":
                inflateDailyTests(holder,position);
                break;
        }



    }

    private void inflateDailyTests(@NonNull HomeSwipingHolder holder, int position) {
        String dt = dates.get(position);
        holder.textDate.setText(dt);
        // Without a test listener, the buttons keep whatever text and handlers the holder last
        // had.
        if (dailyTestListener != null) {
            holder.option1.setText("Play");
            holder.option1.setOnClickListener(v -> dailyTestListener.onTestOptionSelected(dt, "play"));

            holder.option2.setText("Practice");
            holder.option2.setOnClickListener(v -> dailyTestListener.onTestOptionSelected(dt, "practice"));

            holder.option3.setText("Test");
            // The button labelled Test sends "learn", not "test".
            holder.option3.setOnClickListener(v -> dailyTestListener.onTestOptionSelected(dt, "learn"));

            // Only three choices exist here, so the fourth button is hidden; Monthly makes it
            // visible again.
            holder.option4.setVisibility(View.GONE);
        }
    }
        private void inflateWeeklyView(@NonNull HomeSwipingHolder holder, int position) {
        String dt = dates.get(position);
        final StringBuilder inputDate = new StringBuilder();
        // The entry must contain a slash; without one, index 1 is out of range and binding throws.
        String firstDate = dt.split("/")[0];
        String secondDate = dt.split("/")[1];
        SimpleDateFormat shownFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat entryFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dateRange = null;

        try {
            // The start and end are shown as dd-MMM-yyyy on two lines, and the start is also kept
            // as dd-MM-yyyy for quiz requests. If either part fails to parse, the label gets null
            // text and shows empty. inputDate then stays empty, so the buttons send an empty date.
            dateRange = shownFormat.format(entryFormat.parse(firstDate)) + "\n" + shownFormat.format(entryFormat.parse(secondDate));
            inputDate.append(inputFormat.format(entryFormat.parse(firstDate)));
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
           holder.textDate.setText(dateRange);
            holder.option1.setText(String.format("%d Questions",25));
            holder.option2.setText(String.format("%d Questions",50));
            holder.option3.setText(String.format("%d Questions",75));
            // The lambdas read inputDate when clicked. Each sends the parsed start date with 25,
            // 50 or 75, and "7" as the third value.
            holder.option1.setOnClickListener(v -> {
                CFMultiQuizInput multiInput = new CFMultiQuizInput(inputDate.toString(), "25", "7");
                listener.onMultiQuizSelected(multiInput);
            });
        holder.option2.setOnClickListener(v -> {
            CFMultiQuizInput multiInput = new CFMultiQuizInput(inputDate.toString(), "50", "7");
            listener.onMultiQuizSelected(multiInput);
        });
        holder.option3.setOnClickListener(v -> {
            CFMultiQuizInput multiInput = new CFMultiQuizInput(inputDate.toString(), "75", "7");
            listener.onMultiQuizSelected(multiInput);
        });

    }

    private void inflateMonthlyQuiz(@NonNull HomeSwipingHolder holder, int position){

        final String dt = dates.get(position);
        SimpleDateFormat shownFormat = new SimpleDateFormat("MMM-yyyy");
        SimpleDateFormat entryFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            // The entry is parsed only to build the MMM-yyyy label; the buttons send the raw
            // entry. A parse failure leaves the holder's earlier label but the buttons still send
            // dt.
            cal.setTime(entryFormat.parse(dt));
            holder.textDate.setText(shownFormat.format(cal.getTime()));

        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        holder.option1.setText(String.format("%d Questions",25));
        holder.option2.setText(String.format("%d Questions",50));
        holder.option3.setText(String.format("%d Questions",75));
        // Visibility is set explicitly because Tests mode hides this button on a shared holder.
        holder.option4.setVisibility(View.VISIBLE);
        holder.option4.setText(String.format("%d Questions",100));
        holder.option1.setOnClickListener(v -> {
            // Monthly requests pass "30" as the third value where weekly ones pass "7".
            CFMultiQuizInput multiInput = new CFMultiQuizInput(dt, "25", "30");
            listener.onMultiQuizSelected(multiInput);
        });
        holder.option3.setOnClickListener(v -> {
            CFMultiQuizInput multiInput = new CFMultiQuizInput(dt, "75", "30");
            listener.onMultiQuizSelected(multiInput);
        });
        holder.option2.setOnClickListener(v -> {
            CFMultiQuizInput multiInput = new CFMultiQuizInput(dt, "50", "30");
            listener.onMultiQuizSelected(multiInput);
        });
        holder.option4.setOnClickListener(v -> {
            CFMultiQuizInput multiInput = new CFMultiQuizInput(dt, "100", "30");
            listener.onMultiQuizSelected(multiInput);
        });


    }

    /**
     * The click handlers read dates.get(position) when pressed, using the position captured at bind
     * time.
     */
    private void inflateDailyView(@NonNull HomeSwipingHolder holder, int position){
        holder.textDate.setText(dates.get(position));
        // Button order differs from click order in code: option1 sends "play", option2 "read" and
        // option3 "watch", the same order as the three flags below.
        holder.option1.setOnClickListener(v -> listener.onDailyQuizSelected(dates.get(position), "play"));
        holder.option3.setOnClickListener(v -> listener.onDailyQuizSelected(dates.get(position), "watch"));
        holder.option2.setOnClickListener(v -> listener.onDailyQuizSelected(dates.get(position), "read"));

        // When all three flags are false, visibility is not touched here and getItemCount leaves
        // out the last entry instead. Otherwise only the card matching lastElement hides buttons:
        // contentAvailable[0] controls Play, contentAvailable[1] Read and contentAvailable[2] Watch.
        if(contentAvailable[0] || contentAvailable[1] || contentAvailable[2])
        {
            // Only the final Daily card, found by a case-insensitive match with lastElement, shows
            // a subset of buttons. For example, flags {true, false, true} keep Play and Watch and
            // hide Read.
            if (dates.get(position).equalsIgnoreCase(lastElement)){

                if(contentAvailable[0]) {
                    holder.option1.setVisibility(View.VISIBLE);
                }
                else{
                    holder.option1.setVisibility(View.GONE);
                }
                if(contentAvailable[1]){
                    holder.option2.setVisibility(View.VISIBLE);
                }
                else{
                    holder.option2.setVisibility(View.GONE);
                }
                if(contentAvailable[2]){
                    holder.option3.setVisibility(View.VISIBLE);
                }
                else{ holder.option3.setVisibility(View.GONE);}

                if(contentAvailable[0] || contentAvailable[1] || contentAvailable[2]) holder.rlcard.setVisibility(View.VISIBLE);
                else holder.rlcard.setVisibility(View.GONE);
            }
            else{
                // Other cards restore all three buttons and the card, since their holder may
                // earlier have shown the final card.
                holder.option1.setVisibility(View.VISIBLE);
                holder.option2.setVisibility(View.VISIBLE);
                holder.option3.setVisibility(View.VISIBLE);
                holder.rlcard.setVisibility(View.VISIBLE);
            }
        }

    }
    @Override
    public int getItemCount() {
         // In Daily mode with five dates and all flags false, four cards show and the last list
         // entry is never bound. Every other mode shows all entries.
         int count = dates.size();
        if("Daily".equals(mode))
        {
            if(contentAvailable[0] || contentAvailable[1] || contentAvailable[2])
                count = dates.size();
            else count = dates.size()-1;
        }
        else
        {
            count = dates.size();
        }
        return count;
    }

    /**
     * The defaults give no stable ids and a single view type, so all cards share recycled holders.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    /**
     * Only stores the mode; the caller must refresh the adapter before bound cards reflect it.
     */
    public void setMode(String mode)
    {
        this.mode = mode;
    }

    /**
     * Tests cards set up their buttons only when this listener is present.
     */
    public void setDailyTestListener(DailyTestListener listener) {
        this.dailyTestListener = listener;
    }
}
