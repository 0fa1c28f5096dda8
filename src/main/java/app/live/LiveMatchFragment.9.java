package app.live;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimerTask;

import app.base.ClickableLinkSpan;
import app.commentary.CommentaryItem;
import app.util.ResultCallback;
import com.livescorecard.cricketlive.R;
import one.cricket.app.FloatingScoreService;
import one.cricket.app.MyApplication;
import one.cricket.app.PopupPermissionActivity;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;
import org.json.JSONObject;

public class LiveMatchFragment extends Fragment {

    public String seriesType = "";

    public View rootView;
    public String matchId;
    public static final int DEFAULT_TEAM_INDEX = 0;
    public HashSet<String> errorIds;
    public HashSet<String> missingKeys;
    public String featuredPlayerId = "";
    public String featuredPlayerType = "";
    public String teamFkey = "";
    public String bowlerId = "";
    public boolean isPaused = false;
    public boolean isSetUp = false;
    public boolean isActive = false;
    public boolean isAdsEnabled = false;
    public boolean isLoading = false;
    public boolean animationDirection = false;
    public int animationTick = 0;
    public int scrollCount = 0;
    public long lastTimestamp = 0L;
    public ArrayList<CommentaryItem> ballEvents = new ArrayList<>();
    public ArrayList<String> textItems = new ArrayList<>();
    public f.e.e.q.j_2 dataStore;
    public f.e.e.v.p_2 dataProvider;
    public Handler handler;
    public NestedScrollView scrollView;
    public TextView statusText;
    public LinearLayout loadingLayout;
    public String matchType = "-1";


    public boolean hasRecent = false;
    public String lastCommentId = "";

    public String matchTitle = "";


    public String player2Id = "";
    public String player1Id = "";

    public f.e.b.b.a.b0.a adView;
    public f.e.b.b.a.b0.a secondaryAd;
    public f.e.b.b.a.b0.a tertiaryAd;

    public class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (!isLoading && lastTimestamp != 0) {
                    loadPage(1);
                }
            } else if (scrollY < 3000 && scrollCount > 1) {
                loadPage(0);

            }
        }
    }

    public class FirstSyncCallback implements f.e.e.v.f_2 {
        @Override
        public void a(Object snapshot, f.e.e.v.j_2 e) {
            f.e.e.v.v query = (f.e.e.v.v) snapshot;

            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (e == null && query != null) {
                applyFeed(query);
                Log.i("LiveMatchFragment3", "onEvent: " + query.f());

            }
            Log.e("LiveMatchFragment3", "onEvent: " + query);

        }
    }

    public class FirstPageListener implements f.e.e.v.f_2 {

        @Override
        public void a(Object snapshot, f.e.e.v.j_2 e) {
            f.e.e.v.v query = (f.e.e.v.v) snapshot;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (e == null && query != null) {

                ballEvents.clear();
                applyFeed(query);


            } else {
                Log.e("Error1", ": " + e.getMessage());
            }

        }
    }


    public class FirstProfileSaveCallback implements ResultCallback {
        public final JSONObject profile;

        public FirstProfileSaveCallback(JSONObject profile) {
            this.profile = profile;
        }

        @Override
        public void onKeysLoaded(HashSet<String> keys) {
            hasRecent = false;
            errorIds = keys;
            updateBowlerAndBatters(profile);

            if (!keys.isEmpty()) {

                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        public void onKeysError(Exception error) {

            if (!errorIds.isEmpty()) {

                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        }
    }

    public class MatchDataCallback implements ResultCallback {
        public final JSONObject payload;

        public MatchDataCallback(JSONObject payload) {
            this.payload = payload;
        }

        @Override
        public void onKeysLoaded(HashSet<String> hash) {
            missingKeys = hash;
            try {

                updateMatch(payload);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!missingKeys.isEmpty()) {

                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        public void onKeysError(Exception error) {

            if (!missingKeys.isEmpty()) {

                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        }
    }

    public class TrueFlagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {


            setLoadingState(Boolean.TRUE);


        }
    }


    public class FloatingScoreToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getAppContext())) {
                    startActivity(new Intent(getAppContext(), PopupPermissionActivity.class));

                    return;
                }
            }

            if (matchId.equals(getMyApplication().authToken)) {
                getMyApplication().setAuthToken(null);
                getAppContext().startService(new Intent(getAppContext(), FloatingScoreService.class).putExtra("stop", "true"));
            } else {
                getMyApplication().setAuthToken(matchId);
                getAppContext().startService(new Intent(getAppContext(), FloatingScoreService.class).putExtra("key", matchId).putExtra("title", matchTitle).putExtra("seriesName", NewLiveMatchActivity.seriesName).putExtra("matchDay", NewLiveMatchActivity.matchDay).putExtra("isNewAvailable", true));
            }

            updateFavouriteState();
        }

    }

    public class PlayerLinkSpan extends ClickableLinkSpan {
        public final String playerId;

        public PlayerLinkSpan(String text, String playerId) {
            super(text);
            this.playerId = playerId;
        }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(y0(), PlayerProfileActivity.class);
            intent.putExtra("player_id", playerId);
            intent.putExtra("player_type", "1");
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);
            launchWithAd(intent);
        }
    }

    public class PlayerNameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (!player1Id.equals("")) {

                Intent intent = new Intent(y0(), PlayerProfileActivity.class);
                intent.putExtra("player_id", player1Id);
                intent.putExtra("player_type", "1");//always one here
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);

                launchWithAd(intent);


            }
        }

    }

    public class Player1ImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (!player1Id.equals("")) {

                Intent intent = new Intent(y0(), PlayerProfileActivity.class);
                intent.putExtra("player_id", player1Id);
                intent.putExtra("player_type", "1");//always one here
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);

                launchWithAd(intent);


            }
        }

    }

    public class Player2NameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (!player2Id.equals("")) {

                Intent intent = new Intent(y0(), PlayerProfileActivity.class);
                intent.putExtra("player_id", player2Id);
                intent.putExtra("player_type", "1");//always one here
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);
                launchWithAd(intent);


            }
        }

    }

    public class BatsmanProfileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (!player2Id.equals("")) {

                Intent intent = new Intent(y0(), PlayerProfileActivity.class);
                intent.putExtra("player_id", player2Id);
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);
                launchWithAd(intent);

            }
        }

    }

    public class BowlerNameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(y0(), PlayerProfileActivity.class);
            intent.putExtra("player_id", bowlerId);
            intent.putExtra("player_type", "0");
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", NewLiveMatchActivity.currentOverText);
            launchWithAd(intent);


        }
    }

    public class BowlerImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(y0(), PlayerProfileActivity.class);
            intent.putExtra("player_id", bowlerId);
            intent.putExtra("player_type", "0");
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", NewLiveMatchActivity.currentOverText);
            launchWithAd(intent);

        }
    }

    public class PlayerProfileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(y0(), PlayerProfileActivity.class);
            intent.putExtra("player_id", featuredPlayerId);
            intent.putExtra("player_type", featuredPlayerType);
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", teamFkey);

            launchWithAd(intent);

        }
    }

    public class FeaturedPlayerProfileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(y0(), PlayerProfileActivity.class);
            intent.putExtra("player_id", featuredPlayerId);
            intent.putExtra("player_type", featuredPlayerType);
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", teamFkey);

            launchWithAd(intent);


        }
    }


    public class AdRefreshTask implements Runnable {
        @Override
        public void run() {

            if (M()) {
                if (!isAdsEnabled) {
                    secondaryAd = null;
                    tertiaryAd = null;
                    adView = null;
                    loadFirstAd(LiveMatchFragment.this);
                } else {
                    MyApplication application = getMyApplication();
                    // Show a full screen ad at most once every 90 seconds
                    boolean shouldShow = true;
                    try {
                        if (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                                .parse(application.getPrefs().getString("last_ad", "0000-00-00 00:00:00")).getTime() < 90000) {
                            shouldShow = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (shouldShow) {
                        if (adView != null) {
                            adView.d(s());
                        } else if (secondaryAd != null) {
                            secondaryAd.d(s());
                        } else if (tertiaryAd != null) {
                            tertiaryAd.d(s());
                        }

                        getMyApplication().saveLastAdTime();
                    }
                }
            }
        }
    }

    public class DelayedRefresh implements Runnable {
        @Override
        public void run() {

            loadFirstAd(LiveMatchFragment.this);
        }
    }


    public String baseText = "";
    public String altText = "";
    public boolean isLoaded = false;

    public class BlinkTask extends TimerTask {

        @Override
        public void run() {

            try {


                final View view = statusText;
                final boolean dir = !animationDirection;
                animationDirection = dir;
                animationTick++;

                TranslateAnimation animate;
                if (dir) {
                    animate = new TranslateAnimation(0, 0, -view.getHeight(), 0);
                } else {
                    animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
                }

                if (dir) {
                    animate.setDuration(1300);
                } else {
                    animate.setDuration(2200);
                }

                animate.setAnimationListener(new BlinkAnimationListener(dir));

                view.startAnimation(animate);


            } catch (Exception e) {
            }


        }
    }

    public class BlinkAnimationListener implements Animation.AnimationListener {
        public final boolean isForward;

        public BlinkAnimationListener(boolean isForward) {
            this.isForward = isForward;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (isForward) {
                try {

                    y0().runOnUiThread(new ToggleTextRunnable());
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {

                y0().runOnUiThread(new ShowCardRunnable());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        public class ToggleTextRunnable implements Runnable {
            @Override
            public void run() {
                if (animationTick % 4 == 1) {
                    isLoaded = false;

                    statusText.setText(baseText);
                    return;
                }
                isLoaded = true;
                statusText.setText(altText);
            }
        }

        public class ShowCardRunnable implements Runnable {
            @Override
            public void run() {
                if (isForward) {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.INVISIBLE);
                }
            }
        }

    }
}
