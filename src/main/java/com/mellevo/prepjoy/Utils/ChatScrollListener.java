/*
 * Abstract RecyclerView scroll listener for a chat list that asks its subclass to load older
 * messages when the user scrolls near the top, and reports when the last item enters or leaves
 * view. Each onScrolled compares the adapter's item count with the count recorded after the last
 * load: growth while loading marks that load finished, and a first visible position within the
 * threshold triggers onLoadPreviousMessages and sets loading again. Callers keep currMin updated
 * and call lastRequestFailed or lastLoadingFailed after a failed fetch so a later scroll can
 * retry.
 */
package com.mellevo.prepjoy.Utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChatScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have above your current scroll position
// before loading more.
    private int visibleThreshold = 5;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;

    /**
     * Copy of previousTotalItemCount taken just before each completed load updates it;
     * lastRequestFailed rolls back to it.
     */
    private int lastPreviousTotalItemCount=previousTotalItemCount;

    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    /**
     * currMin must exceed this before older messages are requested, so a currMin of 40 never
     * triggers a load.
     */
    private  int itemsChunkSize=50;

    /**
     * Last reported visibility, compared with isLastItemVisible() so the callback fires only on a
     * change.
     */
    private boolean isLastItemVisible=false;

    /**
     * Passed as the page argument to onLoadPreviousMessages; the listener never changes it itself.
     */
    private int currMin=0;
    private int currMax=0;

    LinearLayoutManager mLayoutManager;

    private ChatScrollListener() {
    }

    protected ChatScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    /**
     * Returns the smallest position, e.g. {7, 3, 9} gives 3; an empty array gives 0.
     */
    public int getFirstVisibleItem(int[] firstVisibleItemPositions) {
        int minPosition=0;
        for (int i = 0; i < firstVisibleItemPositions.length; i++) {
            if(i == 0) {
                minPosition = firstVisibleItemPositions[i];
            }
            else if(firstVisibleItemPositions[i] < minPosition) {
                minPosition = firstVisibleItemPositions[i];
            }
        }
        return minPosition;
    }

    public void setCurrMin(int currMin){
        this.currMin=currMin;
    }

    public int getCurrMin(){
        return currMin;
    }

    public void setCurrMax(int currMax){
        this.currMax=currMax;
    }

    public int getCurrMax(){
        return currMax;
    }

    public void setCurrentMinAndMax(int currMin, int currMax){
        setCurrMin(currMin);
        setCurrMax(currMax);
    }

    /**
     * Restores the count from before the last completed load, so the current item count reads as
     * growth again.
     */
    public void lastRequestFailed(){
        previousTotalItemCount=lastPreviousTotalItemCount;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int firstVisibleItem = 0;
        int totalItemCount = mLayoutManager.getItemCount();

        if(isLastItemVisible() && !isLastItemVisible){
            isLastItemVisible=true;
            onLastItemVisibilityChanged(isLastItemVisible);
        }
        else if(!isLastItemVisible() && isLastItemVisible){
            isLastItemVisible=false;
            onLastItemVisibilityChanged(isLastItemVisible);
        }

        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();


        // The list shrank, for example it was cleared, so the baseline drops; an empty list
        // re-enters the loading state.
        if (totalItemCount < previousTotalItemCount) {
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // Growth while loading means the requested batch arrived: previous 50, now 100 sets
        // loading false, the saved count to 50 and previous to 100.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            lastPreviousTotalItemCount=previousTotalItemCount;
            previousTotalItemCount = totalItemCount;
        }



        // With threshold 5, first visible position 3 and currMin 120, a request is made; setting
        // loading blocks repeats until the count grows.
        if (!loading && (firstVisibleItem <= visibleThreshold) && currMin>itemsChunkSize) {
            // Close to the top: request older messages
            onLoadPreviousMessages(currMin, totalItemCount, view);
            loading = true;
        }
    }

    public boolean isLastItemVisible() {
        // On an empty list both sides are -1 (NO_POSITION and 0 - 1), so this returns true.
        return mLayoutManager.findLastVisibleItemPosition() ==  mLayoutManager.getItemCount()-1;
    }

    public abstract void onLastItemVisibilityChanged(boolean isVisible);

    public abstract void onLoadPreviousMessages(int page, int totalItemsCount, RecyclerView view);

    /**
     * Clears loading so the next scroll near the top can request again without waiting for the
     * count to grow.
     */
    public void lastLoadingFailed(){
        loading=false;
    }

    public void resetState() {
        this.previousTotalItemCount = 0;
        this.loading = true;
    }
}
