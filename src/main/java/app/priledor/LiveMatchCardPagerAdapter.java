/*
 * Shows a swipeable pager of match cards and ticks their countdowns once a second. Each page
 * inflates a card, wraps it in a LiveSeriesViewHolder stored both as the view's tag and in
 * cardHolders, then binds its MatchInfo. A Timer started in the constructor fires RefreshTask on a
 * background thread every second. That task posts refreshRunnable to the handler, which calls
 * updateCountdown on each holder still in cardHolders.
 */
package app.priledor;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.livescorecard.cricketlive.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LiveMatchCardPagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<LiveSeriesViewHolder> cardHolders = new ArrayList();

    public ArrayList<MatchInfo> matches;
    /**
     * Built without a Looper argument, so posted work runs on the thread that created the adapter
     * rather than on the Timer's thread.
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new RefreshRunnable();
    public Timer timer;

    public LiveMatchCardPagerAdapter(Context context, ArrayList<MatchInfo> matches, Fragment fragment){
        this.context = context;
        this.matches = matches;

        timer = new Timer();
        RefreshTask refreshTask = new RefreshTask();
        timer.scheduleAtFixedRate(refreshTask, 1000, 1000);

    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_live_match_card, parent, false);
        parent.addView(view);
        MatchInfo match = matches.get(index);
        LiveSeriesViewHolder liveSeriesViewHolder = new LiveSeriesViewHolder(context, view);
        view.setTag(liveSeriesViewHolder);

        if (!cardHolders.contains(liveSeriesViewHolder) )
            cardHolders.add(liveSeriesViewHolder);

        // A failing bind is logged with the match id and the card is still returned, so one bad
        // match does not break the pager.
        try{
            liveSeriesViewHolder.bind(match);
        }catch (Exception e){
            Log.e("match card exception",match.matchId + ": " + e.getMessage());
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup parent, int i, Object object) {
        parent.removeView((View) object);
        // The holder is found through the view tag set in instantiateItem, so a destroyed page
        // stops receiving countdown ticks.
        cardHolders.remove(((View) object).getTag());
    }

    public class RefreshRunnable implements Runnable{
        @Override
        public void run() {
            for (LiveSeriesViewHolder liveSeriesViewHolder : cardHolders){
                liveSeriesViewHolder.updateCountdown();
            }
        }
    }

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            handler.post(refreshRunnable);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-create all cards,
        // which is how refresh rebinds them.
        return POSITION_NONE;
    }

    // the pinned match changed or was cleared: bind the cards again
    public void refresh() {
        notifyDataSetChanged();
    }
}
