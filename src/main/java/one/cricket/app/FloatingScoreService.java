/*
 * Shows a live cricket score in a draggable overlay bubble and keeps it current through a
 * foreground service with an ongoing notification. Each start intent names a match key, which
 * points matchRef at that match's node in the realtime database. The first start builds the bubble
 * and close-circle windows and a 4-second timer. The timer attaches the shared ScoreListener while
 * the screen is on and detaches it when the screen turns off. ScoreListener turns each snapshot
 * into currentMatch and calls updateView, which fills the bubble and rewrites the notification.
 * Touch handling drags and flings the bubble with springs, opens the match screen on a tap, and
 * dismisses the service when the bubble is dropped on the close circle.
 */
package one.cricket.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.livescorecard.cricketlive.R;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import app.AppUtils;
import app.ScaledMatrixFitter;
import app.priledor.MatchInfo;
import app.priledor.TeamData;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import one.cricket.app.home.ActivityMain;
import one.cricket.app.live.NewLiveMatchActivity;
import util.StringUtils;

/**
 * onCreate makes the service foreground, but the overlay windows and their child views exist only
 * after the first onStartCommand with startId 1. Code that touches views, such as
 * onConfigurationChanged, updateView or the receivers, relies on that first start having run.
 */
public class FloatingScoreService extends Service {

    public static final int NONE = 0;

    /**
     * Starts as "" rather than null, so the first start's key always goes through the match-switch
     * comparison in onStartCommand.
     */
    public String matchKey = "";
    public String title = "";
    public String seriesName;
    public String matchDay;
    /**
     * Holds the display size in pixels. It is refreshed on configuration changes and on every
     * touch event, and is used to clamp the bubble's window position.
     */
    public Point screenSize = new Point();

    /**
     * The close target sits at the bottom centre and is kept GONE except while the bubble is
     * pressed or being dismissed.
     */
    public View closeCircleView;
    public View bubbleView;

    public SimpleDraweeView team1Logo;
    public SimpleDraweeView battingTeamLogo;
    public SimpleDraweeView team2Logo;

    public ProgressBar progressBar;

    public WindowManager windowManager;
    /**
     * Points at rootPath/matchKey and is rebuilt on every start that carries a key. The listener
     * is attached to whatever this holds when ScreenStateTask next runs.
     */
    public DatabaseReference matchRef;

    public TextView scoreView, oversView, commentView, currentView, team1ShortView, team2ShortView, vsView, crrView;

    /**
     * One ScoreListener instance is created on the first start and reused across match switches,
     * so removeEventListener and addValueEventListener always act on the same object.
     */
    public ValueEventListener listener;
    /**
     * Short code for the most recent ball ("4", "W", "2wd" and so on), or "" when none.
     * ScoreListener writes it and updateView reads it for the coloured badge.
     */
    public String latestBall = "";

    public Timer timer;
    /**
     * Comes from the "isNewAvailable" extra, defaults to true, and is passed on to MatchInfo and
     * to the match activity intent.
     */
    public boolean newAvailable = true;
    public LinearLayout internetSheet;
    public AppCompatImageView internetStatusIcon;
    public TextView internetStatusText;
    public Context appContext;


    // Detect screen state
    public int screenCheckCount = 0;

    /**
     * Caches the application context on first use. The receiver is registered and unregistered
     * through this same context.
     */
    public final Context getAppContext() {
        if(appContext == null) {
            appContext = getApplicationContext();
        }
        return appContext;
    }

    /**
     * Keeps the bubble at the same relative position after a rotation or resize by scaling x and y
     * against the space left once the bubble's own size is subtracted.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // bubbleRoot is set only during the first start, so a configuration change before then has
        // nothing to move.
        if(bubbleRoot == null) {
            return;
        }
        final int bubbleWidth = bubbleRoot.getWidth();
        final int bubbleHeight = bubbleRoot.getHeight();

        // These must be computed from screenSize before it is refreshed two steps later, otherwise
        // old and new ranges would be identical.
        final int oldWidthAvailable = screenSize.x - bubbleWidth;
        final int oldHeightAvailable = screenSize.y - bubbleHeight;

        windowManager.getDefaultDisplay().getSize(screenSize);

        final int newWidthAvailable = screenSize.x - bubbleWidth;
        final int newHeightAvailable = screenSize.y - bubbleHeight;

        // Example: width 1080 and bubble 200 give an old range of 880, so x = 440 is halfway.
        // After rotation to width 1920 the new range is 1720, and x becomes 860.
        layoutParams.x = (int) ((layoutParams.x / (float) oldWidthAvailable) * newWidthAvailable);

        float yProgress = layoutParams.y / (float) oldHeightAvailable;
        // The vertical space the close circle and one bubble height need above the bottom edge of
        // the available range.
        final float closeCircleSpace = getResources().getDimensionPixelSize(R.dimen.floating_close_size) + bubbleHeight;

        // if new Y is within the hidden close circle, move it
        if ((1.0f - yProgress) * newHeightAvailable < closeCircleSpace) {
            yProgress = 1.0f - (closeCircleSpace / (float) newHeightAvailable);
        }
        layoutParams.y = (int) (yProgress * newHeightAvailable);

        // Applies the new x and y to the overlay window immediately.
        windowManager.updateViewLayout(bubbleView, layoutParams);
    }

    public MyApplication app;

    @Override
    public void onCreate() {
        super.onCreate();

        // Builds the ongoing notification and enters the foreground state before any intent is
        // handled, using notification id 1338 throughout.
        Intent intent = new Intent(this, ActivityMain.class);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "float";
        // Notification channels exist only from Android O. This one is created with
        // IMPORTANCE_NONE and lights off, so it stays as quiet as the platform allows.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Floating Score Indicator";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_NONE);
            mChannel.enableLights(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Tapping the notification opens ActivityMain. FLAG_IMMUTABLE sets the pending intent's
        // mutability explicitly, which newer Android targets require.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        // make the notification non-dismissible
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setOngoing(true);
        // -2 is NotificationCompat.PRIORITY_MIN, the lowest priority, which is what pre-O devices
        // use in place of channel importance.
        notificationBuilder.setPriority(-2);
        notificationBuilder.setLocalOnly(true);
        notificationBuilder.setContentIntent(pIntent);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(2131165610);
        } else {
            notificationBuilder.setSmallIcon(2131165610);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        }

        // Both animations are loaded once and reused: the appear animation plays on the close
        // button at each touch down, the disappear animation at each release.
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_appear);
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_disappear);


        Notification notification = notificationBuilder.build();
        // The same id is used for notify, startForeground, the notify in updateView and the cancel
        // in onDestroy, so every later update replaces this one notification.
        notificationManager.notify(1338, notification);
        startForeground(1338, notification);
    }
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;

    public ConnectivityReceiver connectivityReceiver;
    /**
     * Teardown is split into separate try blocks, so an exception in the timer or app-state group
     * does not stop listener removal, spring cancellation, window removal or receiver
     * unregistering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Cleared first so that no countdown keeps claiming commentView.
            countdownActive = false;
            if(countDownTimer != null)
                countDownTimer.cancel();
            timer.cancel();
            MyApplication app = (MyApplication) getApplication();
            // Clears the app-wide pinned match key and asks the live cards adapter to redraw. A
            // failed refresh is ignored.
            app.pinnedMatchKey = "";
            try{
                app.liveCardsAdapter.refresh();
            }catch (Exception e){}
        }catch (Exception e){}
        // Stops database callbacks for the current matchRef so no further snapshots reach views
        // that are about to be removed.
        unregisterListener();
        try{
            // Springs are cancelled before the bubble window is removed, because their setValue
            // calls update that window's layout.
            if(xSpring != null)
                xSpring.cancel();
            if(ySpring != null)
                ySpring.cancel();
            if(notificationManager != null)
                notificationManager.cancel(1338);
            if(bubbleView != null)
                windowManager.removeView(bubbleView);
            if(closeCircleView != null)
                windowManager.removeView(closeCircleView);

        }catch (Exception e){e.printStackTrace();}

        // The receiver is unregistered through the same application context it was registered
        // with.
        if(connectivityReceiver != null){
            try{
                getAppContext().unregisterReceiver(connectivityReceiver);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Caches the Application cast to MyApplication. buildTeamInfo uses it for team name, short
     * name and logo lookups.
     */
    public final MyApplication getApp() {
        if(this.app == null) {
            this.app = (MyApplication) this.getApplication();
        }
        return this.app;
    }

    /**
     * Top-level child name under which match nodes live. It is produced by AppUtils.decode and has
     * any line breaks removed before use in a database path.
     */
    public String rootPath = new String(AppUtils.decode("1ZmxvYXRpbmc="),Charset.forName("UTF-8")).replaceAll("\n", "");
    /**
     * True while MatchCountdownTimer owns commentView. updateView leaves the status text alone in
     * that state so the countdown text is not overwritten.
     */
    public boolean countdownActive = false;

    /**
     * Handles both the first launch and later re-pins. A "stop" extra tears everything down.
     * Otherwise the extras replace the match details, a key change resets the bubble to a loading
     * state, matchRef is rebuilt, and only the first start creates the windows, timer, listener
     * and receiver.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Change the status back to default
        if(countDownTimer != null)
            countDownTimer.cancel();
        countdownActive = false;
        if(null != intent){
            // A stop request removes the foreground notification, stops the service and runs the
            // teardown at once, skipping all match handling below.
            if(intent.hasExtra("stop")){
                stopForeground(true);
                stopSelf();
                onDestroy();
                return super.onStartCommand(intent,flags,startId);
            }
            if(intent.hasExtra("seriesName")){
                seriesName = intent.getStringExtra("seriesName");
            }
            if(intent.hasExtra("matchDay")){
                matchDay = intent.getStringExtra("matchDay");
            }
            // Captured before matchKey is overwritten so that a switch to a different match can be
            // detected.
            String prevKey = matchKey;
            // Marks when the current match started being shown. removeFloating logs the time
            // elapsed since then.
            startTime = new Date().getTime();
            matchKey = intent.getStringExtra("key");
            title = intent.getStringExtra("title");
            newAvailable = intent.getBooleanExtra("isNewAvailable", true);

            // On a switch, the listener is removed while matchRef still points at the old match,
            // because it is reassigned only further down. Resetting screenCheckCount makes the
            // next timer tick attach the listener to the new reference.
            if (prevKey != null && !prevKey.equals(matchKey)) {
                try {
                    screenCheckCount = 0;
                    unregisterListener();
                    // Puts the bubble back into a loading state: the spinner is shown and score,
                    // logos and texts are hidden until the first snapshot of the new match
                    // arrives.
                    progressBar.setVisibility(View.VISIBLE);
                    scoreView.setVisibility(View.INVISIBLE);
                    oversView.setVisibility(View.INVISIBLE);
                    team1Logo.setVisibility(View.INVISIBLE);
                    team2Logo.setVisibility(View.INVISIBLE);
                    commentView.setText("");
                    commentView.setVisibility(View.INVISIBLE);
                    currentView.setVisibility(View.GONE);

                    team1ShortView.setVisibility(View.INVISIBLE);
                    team2ShortView.setVisibility(View.INVISIBLE);
                    vsIcon.setVisibility(View.INVISIBLE);

                    battingTeamLogo.setVisibility(View.GONE);
                    crrView.setVisibility(View.GONE);
                    vsView.setVisibility(View.GONE);

                }catch (Exception e){e.printStackTrace();}

            }

            // Without a "key" extra, the previous reference is left in place.
            if(matchKey != null){
                // realtime db path
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                matchRef = database.getReference().child(rootPath).child(matchKey);


            }
            // startId is 1 only for the first start of this service instance. Later starts reuse
            // the windows and views created here.
            if(startId == 1){
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                final LayoutInflater inflater = LayoutInflater.from(this);
                bubbleView = inflater.inflate(R.layout.floating_bubble_layout_new,null);
                closeCircleView = inflater.inflate(R.layout.layout_circle_close,null);
                closeCircleView.setVisibility(View.GONE);

                // Initiate the timer
                timer = new Timer();
                listener = new ScoreListener();


                timer.scheduleAtFixedRate(new ScreenStateTask(),0,4000);
                final WindowManager.LayoutParams closeParams;
                // TYPE_APPLICATION_OVERLAY is the overlay window type from Android O, and
                // TYPE_PHONE is used before that. FLAG_NOT_FOCUSABLE leaves key input with
                // whatever app is underneath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    closeParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                } else {
                    closeParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                }
                // Anchors the close circle at the bottom centre of the screen, which is where
                // onConfigurationChanged keeps the bubble away from.
                closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                closeButton = closeCircleView.findViewById(R.id.close_circle);
                windowManager.addView(closeCircleView, closeParams);

                // The screen size is read before the initial position is computed from it.
                windowManager.getDefaultDisplay().getSize(screenSize);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                } else {
                    layoutParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                }
                // TOP|LEFT gravity makes layoutParams.x and y plain offsets from the top-left
                // corner, which the drag, clamp and spring code all assume.
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

                // Starts the bubble three quarters across and three fifths down, for example x =
                // 810 and y = 1152 on a 1080 × 1920 screen.
                layoutParams.x = (int) (3.0f * screenSize.x / 4);
                layoutParams.y = (int) (3.0f * screenSize.y / 5);
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                windowManager.addView(bubbleView, layoutParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CardView cardView = bubbleView.findViewById(R.id.floating_cardview);
                    cardView.setClipToOutline(false);
                }
                scoreView = bubbleView.findViewById(R.id.floating_score);
                oversView = bubbleView.findViewById(R.id.floating_overs);
                commentView = bubbleView.findViewById(R.id.comment);
                commentView.setText("");
                team1Logo = bubbleView.findViewById(R.id.team1_logo);
                // Each team logo gets a ScaledMatrixFitter as its actual-image scale type.
                team1Logo.getHierarchy().setActualImageScaleType(new ScaledMatrixFitter());
                battingTeamLogo = bubbleView.findViewById(R.id.batting_team_logo);
                battingTeamLogo.getHierarchy().setActualImageScaleType(new ScaledMatrixFitter());
                team2Logo = bubbleView.findViewById(R.id.team2_logo);
                team2Logo.getHierarchy().setActualImageScaleType(new ScaledMatrixFitter());

                crrView = bubbleView.findViewById(R.id.floating_crr);
                vsView = bubbleView.findViewById(R.id.floating_vs);


                team1ShortView = bubbleView.findViewById(R.id.floating_team1_short);
                team2ShortView = bubbleView.findViewById(R.id.floating_team2_short);


                currentView = bubbleView.findViewById(R.id.floating_current);
                // cardView is the part that scales on touch and changes colour over the close
                // circle. bubbleRoot receives touches and stores per-gesture state.
                cardView = bubbleView.findViewById(R.id.floating_cardview);
                progressBar = bubbleView.findViewById(R.id.floating_progress);
                bubbleRoot = bubbleView.findViewById(R.id.floating_bubble_root);

                vsIcon = bubbleView.findViewById(R.id.floating_vs_icon);


                internetSheet = bubbleView.findViewById(R.id.floating_internet_sheet);
                internetStatusIcon = bubbleView.findViewById(R.id.floating_internet_status_icon);
                internetStatusText = bubbleView.findViewById(R.id.floating_internet_status_text);

                // All dragging, flinging and tapping goes through this single listener on the
                // bubble root.
                bubbleRoot.setOnTouchListener(new BubbleTouchListener());

                connectivityReceiver = new ConnectivityReceiver();

                // Listens for the connectivity-change broadcast so the bubble can show an offline
                // or back-online sheet.
                getAppContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        return super.onStartCommand(intent,flags,startId);
    }

    /**
     * Does nothing until both matchRef and listener exist. Callers that want the timer to
     * re-attach must reset screenCheckCount themselves.
     */
    public final void unregisterListener() {
        if(matchRef != null && listener != null){
            matchRef.removeEventListener(listener);
        }
    }


    /**
     * Receives every change of the match node while attached. It reads single-letter children as
     * text, with "" for missing ones, builds currentMatch, and redraws the bubble.
     */
    public class ScoreListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            String timeStr = "";

            String key = dataSnapshot.getKey();
            String statusText = dataSnapshot.hasChild("a") ? StringUtils.childText(dataSnapshot,"a") : "";
            String team1Key = dataSnapshot.hasChild("b") ? StringUtils.childText(dataSnapshot,"b") : "";
            String team2Key = dataSnapshot.hasChild("c") ? StringUtils.childText(dataSnapshot,"c") : "";
            String innings = dataSnapshot.hasChild("d") ? StringUtils.childText(dataSnapshot,"d") : "";
            String type = dataSnapshot.hasChild("f") ? StringUtils.childText(dataSnapshot,"f") : "";
            String team1Data = dataSnapshot.hasChild("j") ? StringUtils.childText(dataSnapshot,"j") : "";
            String team2Data = dataSnapshot.hasChild("k") ? StringUtils.childText(dataSnapshot,"k") : "";
            String team3Data = dataSnapshot.hasChild("l") ? StringUtils.childText(dataSnapshot,"l") : "";
            String team4Data = dataSnapshot.hasChild("m") ? StringUtils.childText(dataSnapshot,"m") : "";
            String typeCode = dataSnapshot.hasChild("n") ? StringUtils.childText(dataSnapshot,"n") : "";
            String target = dataSnapshot.hasChild("o") ? StringUtils.childText(dataSnapshot,"o") : "";
            String inningsBalls = dataSnapshot.hasChild("p") ? StringUtils.childText(dataSnapshot,"p") : "";

            // The "cb" child is stripped of double quotes and mapped to a short badge code. For
            // example, "Wide plus double" becomes "2wd" and "Wicket" becomes "W". Any
            // one-character value such as "4" is kept as is, and every other text becomes "",
            // which hides the badge.
            latestBall = dataSnapshot.hasChild("cb") ? StringUtils.childText(dataSnapshot,"cb") : "";
            latestBall = latestBall.replace("\"", "");
            if(latestBall.equals("No Ball")){
                latestBall = "nb";
            }
            else if(latestBall.equals("No Ball plus one"))
                latestBall = "1nb";
            else if(latestBall.equals("No Ball plus double"))
                latestBall = "2nb";
            else if(latestBall.equals("No Ball plus triple"))
                latestBall = "3nb";
            else if(latestBall.equals("No Ball plus four"))
                latestBall = "4nb";
            else if(latestBall.contains("No Ball plus six"))
                latestBall = "6nb";
            else if(latestBall.equals("Wide"))
                latestBall = "wd";
            else if(latestBall.equals("Wide plus single"))
                latestBall = "1wd";
            else if(latestBall.equals("Wide plus double"))
                latestBall = "2wd";
            else if(latestBall.equals("Wide plus triple"))
                latestBall = "3wd";
            else if(latestBall.equals("Wide plus four"))
                latestBall = "4wd";
            else if(latestBall.contains("Wide plus six"))
                latestBall = "6wd";


            else if(latestBall.equals("Leg bye"))
                latestBall = "lb";
            else if(latestBall.equals("Leg bye single"))
                latestBall = "1lb";
            else if(latestBall.equals("Leg bye double"))
                latestBall = "2lb";
            else if(latestBall.equals("Leg bye triple"))
                latestBall = "3lb";
            else if(latestBall.equals("Leg bye four"))
                latestBall = "4lb";
            else if(latestBall.contains("Leg bye six"))
                latestBall = "6lb";


            else if(latestBall.length() == 1){
            }
            else if(latestBall.equals("Wicket"))
                latestBall = "W";
            else
                latestBall = "";


            // A missing or empty "n" code dismisses the bubble through the same shrink-and-stop
            // path as dropping it on the close circle.
            if(typeCode.isEmpty()){
                removeFloating();
            }
            else {


                // Team 1 information
                TeamData team1 = buildTeamInfo(team1Key);
                TeamData team2 = buildTeamInfo(team2Key);

                String t1_abbr = team1.code;
                String t2_abbr = team2.code;
                String t1_full = team1.name;
                String t2_full = team2.name;
                String t1_url = team1.flagUrl;
                String t2_url = team2.flagUrl;


                // A status starting with '&' that parses as a date starts a countdown with
                // one-minute ticks, replacing any earlier one. If the date is already past, the
                // duration is zero or negative, and CountDownTimer then calls onFinish straight
                // away.
                if(statusText != null && statusText.length() >= 1 && statusText.charAt(0) == '&'){
                    // It is a time
                    Date date = AppUtils.parseDate(statusText);
                    if(date != null){
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        countdownActive = true;
                        countDownTimer = new MatchCountdownTimer(date.getTime() - System.currentTimeMillis(), 1000*60, date).start();
                    }

                }
                else {
                    // Labels in nameArray are listed in the same order as AppUtils.breakCodes.
                    // Most carry a leading "!", which updateView strips before showing the text.
                    Context context = getApplicationContext();
                    String[] nameArray = {"!" + context.getString(R.string.innings_break), "!" + context.getString(R.string.cup_ratedrinks_break), "!" + context.getString(R.string.lunch_break),
                            "!" + context.getString(R.string.tea_break), "!" + context.getString(R.string.blast_break_title), "!" + context.getString(R.string.rain_delay), "!" + context.getString(R.string.low_light_delay), "!" + context.getString(R.string.match_paused),
                            context.getString(R.string.matcj_cancelled_due_to_rain),context.getString(R.string.match_cancelled_duw_to_low_light),context.getString(R.string.match_cancelled), "!" + context.getString(R.string.stumps), "!" + context.getString(R.string.timeout),
                            "" + context.getString(R.string.match_drawn),};

                    if(!statusText.equals(""))
                    {
                        if(statusText.charAt(0) == '&')
                        {
                            Date d = AppUtils.parseDate(statusText);
                            if(d != null) {
                                Calendar c = Calendar.getInstance();
                                c.setTime(d);

                                if(AppUtils.isToday(c))
                                {
                                    // Today
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
                                    timeStr = simpleDateFormat.format(c.getTime());
                                    timeStr = context.getResources().getString(R.string.today) + ", " + timeStr;
                                }
                                else {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, hh:mm aa");
                                    timeStr = simpleDateFormat.format(c.getTime());
                                }
                            }
                            else
                                timeStr = statusText;
                        }
                        else if(statusText.charAt(0) == '$')
                        {
                            // Break marker
                            int index = Arrays.asList(AppUtils.breakCodes).indexOf(statusText.substring(1));
                            // The bound 0..13 covers the 14 entries of nameArray. A break code
                            // that is not found, giving index -1, yields an empty status.
                            if(index >= 0 && index <= 13)
                                timeStr = nameArray[index];
                            else
                                timeStr = "";
                        }
                        else if(statusText.charAt(0) == '^'){
                            // A status of '^' followed by a digit picks a toss result: 0 is team 1
                            // opts to bat, 1 is team 1 opts to bowl, 2 is team 2 opts to bat, 3 is
                            // team 2 opts to bowl. For example, "^2" shows team 2's short code
                            // followed by the opt-to-bat text.
                            String[] tossOptions = { t1_abbr + " " + context.getResources().getString(R.string.blast_opt_to_bat), t1_abbr + " " +
                                    context.getResources().getString(R.string.blast_opt_to_bowl), t2_abbr + " " + context.getResources().getString(R.string.blast_opt_to_bat),
                                    t2_abbr + " " + context.getResources().getString(R.string.blast_opt_to_bowl)};

                            timeStr = tossOptions[Integer.parseInt(statusText.substring(1))];
                        }
                        else {
                            timeStr = statusText;
                        }
                    }

                    // Any status that is not a date hands commentView back to updateView by
                    // stopping the countdown.
                    if(countDownTimer != null){
                        countdownActive = false;
                        countDownTimer.cancel();
                    }
                }


                // startDate is null unless the status parses as a date, in which case it becomes
                // text in the "yyyy-MM-dd HH:mm:ss" form.
                String startDate = null;
                if(AppUtils.parseDate(statusText) != null){

                    startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(AppUtils.parseDate(statusText));
                }


                // When "p" is absent, the innings ball count comes from AppUtils' default for the
                // match type code.
                if(inningsBalls.equals("")){
                    inningsBalls = AppUtils.getDefaultInningsBalls(typeCode);
                }
                String formatStr = AppUtils.getMatchType(typeCode);

                String formatType = AppUtils.normalize(AppUtils.getFormatTypeId(formatStr, inningsBalls));


                // Make sure the data is available properly
                String t1s;
                String t1o;
                String t1w;
                String t2s;
                String t2o;
                String t2w;
                String team1_data;
                String team2_data;
                String team3_data;
                String team4_data;
                String inningsIndex;

                // Check if the cursor is for a test match
                if(formatStr.equals("2"))
                {
                    // innings is parsed as a 1-based number here. Innings 1 reads "j", 2 reads
                    // "k", 3 or 4 read "l", and 5 or more read "m" for the current score fields.
                    int matchIndex= Integer.parseInt(innings)-1;


                    if(! team1Data.equals("")) {
                        StringBuilder builder = new StringBuilder();
                        // Builds a two-line text, score then overs, for each innings that has
                        // data. The "-wickets" suffix is left out when the helper reports 10
                        // wickets. updateView later splits these texts on the line break.
                        team1_data = StringUtils.appendWicketsAndOvers(builder,
                                StringUtils.appendRunsGetWickets(team1Data, builder, team1Data) == 10 ? "" : StringUtils.appendWickets(team1Data, new StringBuilder("-")),
                                team1Data, "\n", team1Data);
                    }
                    else
                        team1_data = "";

                    if(! team2Data.equals("")) {
                        StringBuilder builder = new StringBuilder();
                        team2_data = StringUtils.appendWicketsAndOvers(builder,
                                StringUtils.appendRunsGetWickets(team2Data, builder, team2Data) == 10 ? "" : StringUtils.appendWickets(team2Data, new StringBuilder("-")),
                                team2Data, "\n", team2Data);
                    }
                    else
                        team2_data = "";

                    if (!team3Data.equals("")) {
                        StringBuilder builder = new StringBuilder();
                        team3_data = StringUtils.appendWicketsAndOvers(builder,
                                StringUtils.appendRunsGetWickets(team3Data, builder, team3Data) == 10 ? "" : StringUtils.appendWickets(team3Data, new StringBuilder("-")),
                                team3Data, "\n", team3Data);
                    }
                    else
                        team3_data = "";

                    if (!team4Data.equals("")) {
                        StringBuilder builder = new StringBuilder();
                        // The fourth innings text is built the same way but gets its second line
                        // from AppUtils.getOversText.
                        team4_data = builder.append(StringUtils.appendRunsGetWickets(team4Data, builder, team4Data) == 10 ? "" : StringUtils.appendWickets(team4Data, new StringBuilder("-")))
                                .append("\n").append(AppUtils.getOversText(team4Data)).toString();
                    }
                    else
                        team4_data = "";


                    if(matchIndex > 3)
                    {
                        // Team 4 data
                        t1s = AppUtils.getRuns(team4Data);
                        t1w = StringUtils.wicketsText(team4Data, new StringBuilder(), "");
                        t1o = StringUtils.ballsText(team4Data, new StringBuilder(), "");
                    }
                    else if(matchIndex > 1)
                    {
                        // Team 3 data
                        t1s = AppUtils.getRuns(team3Data);
                        t1w = StringUtils.wicketsText(team3Data, new StringBuilder(), "");
                        t1o = StringUtils.ballsText(team3Data, new StringBuilder(), "");
                    }
                    else if(matchIndex > 0)
                    {
                        // Team 2 data
                        t1s = AppUtils.getRuns(team2Data);
                        t1w = StringUtils.wicketsText(team2Data, new StringBuilder(), "");
                        t1o = StringUtils.ballsText(team2Data, new StringBuilder(), "");
                    }
                    else
                    {
                        // Team 1 data
                        t1s = AppUtils.getRuns(team1Data);
                        t1w = StringUtils.wicketsText(team1Data, new StringBuilder(), "");
                        t1o = StringUtils.ballsText(team1Data, new StringBuilder(), "");
                    }

                    // Stores a 0-based innings index as text. The second-team score fields stay
                    // blank in the multi-innings layout.
                    inningsIndex = "" + (Integer.parseInt(innings)-1);
                    t2s = "";
                    t2w = "";
                    t2o = "";
                }
                else
                {
                    // In the limited-overs case, "j" and "k" supply both sides' runs, wickets and
                    // balls directly, and the per-innings texts stay empty.
                    t1o = StringUtils.ballsText(team1Data, new StringBuilder(), "");
                    t2o = StringUtils.ballsText(team2Data, new StringBuilder(), "");
                    t1s = AppUtils.getRuns(team1Data);
                    t2s = AppUtils.getRuns(team2Data);
                    t1w = StringUtils.wicketsText(team1Data, new StringBuilder(), "");
                    t2w = StringUtils.wicketsText(team2Data, new StringBuilder(), "");
                    // If no target is sent during the second innings, it is set to one more than
                    // the first side's runs, so "180" gives a target of "181".
                    if(target.equals("") && innings.equals("2")) {

                        target = (Integer.parseInt(t1s)+1)+"";
                    }

                    team1_data = "";
                    team2_data = "";
                    team3_data = "";
                    team4_data = "";
                    inningsIndex = "";
                }
                String matchState = AppUtils.getMatchStatus(typeCode);
                String title = team1.name + " vs " + team2.name;
                // "f" gives the wicket count, with an empty value treated as 0 and the sign
                // dropped by Math.abs.
                int wickets = Math.abs(type.trim().equals("") ? 0 : Integer.parseInt(type));
                String wicketsStr = "" + wickets;

                // MatchInfo's arguments are positional, and updateView and the tap handler read
                // them back through its accessors. Reordering or inserting an argument changes
                // what is displayed and what is passed to the match screen.
                currentMatch = new MatchInfo(key,t1o,t2o,timeStr,startDate,t1_url,t2_url,innings,"",t1s,t2s,"",matchState,t1_abbr,t2_abbr,t1_full,t2_full,title,formatStr,
                        "",t1w,t2w, target,inningsBalls,wicketsStr,team1_data,team2_data,team3_data,team4_data, inningsIndex, 0,0, newAvailable, team1Key, team2Key, formatType);

                // Rendering failures are ignored
                try{
                    // Any exception while drawing is swallowed, so one bad snapshot leaves the
                    // previous display in place.
                    updateView();
                }catch (Exception e){}
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Dismisses the bubble. It logs how long the bubble was shown, clears the pinned match,
     * settles the springs, and shrinks the card to nothing over 200 ms. ScaleEndListener then
     * removes the windows and stops the service.
     */
    public final void removeFloating() {

        Bundle mixPanelBundle = new Bundle();
        mixPanelBundle.putLong("floating_time", new Date().getTime() - startTime);
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("remove_floating",mixPanelBundle);

        MyApplication app = (MyApplication) getApplication();

        app.pinnedMatchKey = "";
        try{
            app.liveCardsAdapter.refresh();
        }catch (Exception e){}
        // skipToEnd puts the springs at their final values at once, so no further spring frames
        // move the window while it shrinks.
        if(xSpring != null)
            xSpring.skipToEnd();
        if(ySpring != null)
            ySpring.skipToEnd();
        // Scales both axes from 1 to 0 around the card's centre. fillAfter keeps the card
        // invisible until the window is removed.
        scaleAnimation = new ScaleAnimation(1,0,1,0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setFillAfter(true);

        final ScaleEndListener listener = new ScaleEndListener();
        scaleAnimation.setAnimationListener(listener);
        scaleAnimation.setFillBefore(true);

        // The close circle is made visible during the shrink.
        closeCircleView.setVisibility(View.VISIBLE);
        cardView.startAnimation(scaleAnimation);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public String flag1Url;
    public String flag2Url;


    /**
     * Drives commentView while a match has not started, replacing the status text. The service
     * sets ticks one minute apart.
     */
    public class MatchCountdownTimer extends CountDownTimer{

        public final Date targetDate;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and
         *                          {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MatchCountdownTimer(long millisInFuture, long countDownInterval, Date date) {
            super(millisInFuture, countDownInterval);
            this.targetDate = date;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Within two hours of the start, shows the remaining time in hours and minutes. For
            // example, 95 minutes left gives 1 hour and 95 − 60 = 35 minutes, shown as "1h : 35m".
            if((targetDate.getTime() - System.currentTimeMillis()) <= (1000 * 60 * 60 * 2)){
                // Hours left
                commentView.setText(getAppContext().getResources().getString(R.string.blast_starts_in) + " " +  TimeUnit.MILLISECONDS.toHours(millisUntilFinished) + "h : " + (
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)))
                        + "m");
            }
            else {
                // Show the actual time
                Calendar c = Calendar.getInstance();
                // Further out, shows the start time instead: "Today, hh:mm aa" for a start today,
                // otherwise "dd MMM, hh:mm aa".
                c.setTime(targetDate);

                SimpleDateFormat simpleDateFormat = null;
                String timerText = "";
                if(AppUtils.isToday(c)){

                    simpleDateFormat = new SimpleDateFormat("hh:mm aa");
                    timerText = simpleDateFormat.format(c.getTime());
                    timerText = getAppContext().getResources().getString(R.string.today) + ", " + timerText;
                }
                else {
                    simpleDateFormat = new SimpleDateFormat("dd MMM, hh:mm aa");
                    timerText = simpleDateFormat.format(c.getTime());
                }

                commentView.setText(timerText);
            }
        }

        /**
         * At zero the text is cleared and commentView is handed back to updateView.
         */
        @Override
        public void onFinish() {
            commentView.setText("");
            countdownActive = false;
        }
    }

    /**
     * At most one countdown is kept. Every code path cancels the existing one before starting or
     * abandoning it.
     */
    public CountDownTimer countDownTimer;
    public long startTime;


    /**
     * The most recent parsed match, null until the first snapshot. updateView and the tap handler
     * both do nothing while it is null.
     */
    public MatchInfo currentMatch;
    public Animation showAnimation, hideAnimation;
    public CardView cardView;
    /**
     * Wall-clock time at which the close circle's appear animation finishes. Release compares
     * against it to line up the hide animation.
     */
    public long animationEndTime;

    /**
     * Written by ScreenStateTask on the timer thread, so it reflects the display state at the last
     * 4-second tick.
     */
    public boolean screenOn;
    public Animation scaleAnimation;
    public FloatingActionButton closeButton;
    public WindowManager.LayoutParams layoutParams;
    public AppCompatImageView vsIcon;
    /**
     * Obtained on the first touch down and cleared on later ones, so each gesture measures only
     * its own movement.
     */
    public VelocityTracker velocityTracker = null;
    public SpringAnimation xSpring;
    public SpringAnimation ySpring;

    /**
     * Runs after the dismiss shrink. It removes both overlay windows, drops the foreground
     * notification, stops the service and runs the teardown.
     */
    public class ScaleEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            windowManager.removeView(bubbleView);
            windowManager.removeView(closeCircleView);
            stopForeground(true);
            stopSelf();
            onDestroy();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Tests whether the bubble overlaps the close circle and reacts to it. While touching, overlap
     * turns the card red and vibrates once. After release or on a spring frame, overlap dismisses
     * the service, so a fling that passes over the circle also dismisses. It finally pushes
     * layoutParams to the window.
     */
    public static void updateBubbleState(FloatingScoreService s, boolean touching) {
        int[] bubbleLoc = new int[2];
        int[] closeCircleLoc = new int[2];

        s.bubbleView.getLocationOnScreen(bubbleLoc);
        s.closeCircleView.getLocationOnScreen(closeCircleLoc);

        int closeCircleSize = s.closeButton.getCustomSize();

        final double elevation = s.cardView.getMaxCardElevation();
        final double radius = s.cardView.getRadius();
        final double targetAngle = 45.0;
        final double heightAdjust = 1.5;

        // Shrinks the bubble's hit area to ignore rounded corners and shadow. The corner inset is
        // radius × (1 − cos 45°). For example, radius 40 gives about 11.7 px. Adding elevation 8
        // gives about 19 px off the width, and 11.7 + 8 × 1.5 gives about 23 px off the height.
        final double offset = radius * (1 - Math.cos(Math.toRadians(targetAngle)));

        final double totalWidthOffset = offset + elevation;
        final double totalHeightOffset = offset + elevation * heightAdjust;

        // get rect the ellipse will be drawn in
        Rect bubbleRect = new Rect(
                bubbleLoc[0],
                bubbleLoc[1],
                bubbleLoc[0] + s.bubbleView.getMeasuredWidth(),
                bubbleLoc[1] + s.bubbleView.getMeasuredHeight());

        Rect closeRect = new Rect(
                closeCircleLoc[0],
                closeCircleLoc[1],
                closeCircleLoc[0] + s.closeCircleView.getMeasuredWidth(),
                closeCircleLoc[1] + s.closeCircleView.getMeasuredHeight());

        // make it square
        int closeMidX = (closeRect.left + closeRect.right) / 2;
        // The close window may be larger than its button, so its rectangle is cut to a square of
        // the button's custom size around the same centre.
        closeRect.left = closeMidX - closeCircleSize / 2;
        closeRect.right = closeMidX + closeCircleSize / 2;

        int closeMidY = (closeRect.top + closeRect.bottom) / 2;
        closeRect.top = closeMidY - closeCircleSize / 2;
        closeRect.bottom = closeMidY + closeCircleSize / 2;

        // get smaller ellipse
        int bubbleMidX = (bubbleRect.left + bubbleRect.right) / 2;
        // The reduced width and height are centred on the bubble's original midpoint. For example,
        // a 300 × 120 bubble with the offsets above becomes 281 × 97.
        int bubbleAdjustedWidth = s.bubbleView.getWidth() - (int) totalWidthOffset;
        bubbleRect.left = bubbleMidX - bubbleAdjustedWidth / 2;
        bubbleRect.right = bubbleMidX + bubbleAdjustedWidth / 2;

        int bubbleMidY = (bubbleRect.top + bubbleRect.bottom) / 2;
        int bubbleAdjustedHeight = s.bubbleView.getHeight() - (int) totalHeightOffset;
        bubbleRect.top = bubbleMidY - bubbleAdjustedHeight / 2;
        bubbleRect.bottom = bubbleMidY + bubbleAdjustedHeight / 2;

        // Rect.intersect returns false when the two rectangles do not overlap. On overlap it also
        // shrinks bubbleRect, which is a local rectangle not used afterwards.
        boolean noIntersect = !bubbleRect.intersect(closeRect);
        if (!touching) {
            if (noIntersect) {
                s.cardView.setCardBackgroundColor(s.getResources().getColor(R.color.white));
            } else {
                s.cardView.setCardBackgroundColor(s.getResources().getColor(R.color.card_delete));
                s.removeFloating();
            }
        } else {
            if (noIntersect) {
                // Leaving the circle re-arms the vibration, so each new entry buzzes once and
                // hovering inside stays silent.
                s.bubbleRoot.canVibrate = true;
                s.cardView.setCardBackgroundColor(s.getResources().getColor(R.color.white));
            } else {
                s.cardView.setCardBackgroundColor(s.getResources().getColor(R.color.card_delete));
                Vibrator vibe = (Vibrator)s.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 60 ms
                if (s.bubbleRoot.canVibrate) {
                    s.bubbleRoot.canVibrate = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibe.vibrate(VibrationEffect.createOneShot(60, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibe.vibrate(60);
                    }
                }
            }
        }
        // Window updates can fail once the bubble window is gone, such as during teardown, and
        // those failures are ignored.
        try{
            s.windowManager.updateViewLayout(s.bubbleView, s.layoutParams);

        }catch (Exception e){}
    }

    /**
     * Handles the whole gesture. Down lifts the bubble and shows the close circle. Move follows
     * the finger. Up hides the circle, settles the bubble with springs, and treats a short, still
     * touch as a tap.
     */
    @SuppressLint("NewApi")
    public class BubbleTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The screen size is re-read on every event so that all clamps use the current
            // orientation.
            windowManager.getDefaultDisplay().getSize(screenSize);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Above KitKat, the close circle appears 60 ms after the press.
                    // animationEndTime includes that delay.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        showAnimation.setStartOffset(60);
                    }
                    long now = new Date().getTime();
                    animationEndTime = now + showAnimation.getDuration() + showAnimation.getStartOffset();
                    closeCircleView.setVisibility(View.VISIBLE);
                    closeButton.startAnimation(showAnimation);

                    bubbleRoot.touchX = event.getRawX();
                    bubbleRoot.touchY = event.getRawY();

                    bubbleRoot.downTime = new Date().getTime();
                    // The stored position is clamped so the whole bubble is on screen before it
                    // becomes the drag origin.
                    layoutParams.x = Math.max(0, Math.min(layoutParams.x, screenSize.x - bubbleRoot.getWidth()));
                    layoutParams.y = Math.max(0, Math.min(layoutParams.y, screenSize.y - bubbleRoot.getHeight()));
                    bubbleRoot.startX = layoutParams.x;
                    bubbleRoot.startY = layoutParams.y;
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(25);
                    }

                    // Grows the card to 1.1× around its centre as press feedback. The same
                    // animation object is reversed on release.
                    scaleAnimation = new ScaleAnimation(1,1.1f,1,1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                    scaleAnimation.setDuration(200);
                    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleAnimation.setFillAfter(true);
                    scaleAnimation.setFillBefore(true);
                    cardView.startAnimation(scaleAnimation);
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);

                    bubbleRoot.moved = false;
                    bubbleRoot.canVibrate = true;
                    // Returning true on down is what makes Android deliver the move and up events
                    // of this gesture.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    bubbleRoot.moved = true;

                    // The new position is the start position plus the finger's raw displacement.
                    // For example, a start x of 500, a down at raw x 600 and a current raw x of
                    // 680 give x = 580. The clamp here allows up to the full screen size, and the
                    // tighter bubble-size clamp is applied on release.
                    layoutParams.x = (int) Math.min(screenSize.x,
                            Math.max(0, (event.getRawX()
                                    + bubbleRoot.startX
                                    - bubbleRoot.touchX)));
                    layoutParams.y = (int) Math.min(screenSize.y,
                            Math.max(0, (event.getRawY()
                                    + bubbleRoot.startY
                                    - bubbleRoot.touchY)));

                    updateBubbleState(FloatingScoreService.this, true);

                    break;
                case MotionEvent.ACTION_UP:
                    long hideTime = new Date().getTime();
                    // Clamps the time from the appear animation's end to between -200 and 0 ms.
                    // For example, releasing 150 ms before the appear animation ends gives -150. A
                    // negative value hides the close circle through alpha and restores the alpha 6
                    // ms later via AlphaRestoreTask.
                    long hideOffset = Math.max(-200, Math.min(0, hideTime - animationEndTime));
                    hideAnimation.setStartOffset(Math.max(-200, Math.min(0, hideTime - animationEndTime)));
                    hideAnimation.setAnimationListener(new HideCloseListener());
                    if (hideOffset < 0) {
                        closeCircleView.setAlpha(0.0f);
                        new Handler().postDelayed(new AlphaRestoreTask(), 6L);
                    }
                    closeButton.startAnimation(hideAnimation);

                    // Swapping in ReverseInterpolator makes the press scale-up play back toward
                    // normal size.
                    scaleAnimation.setInterpolator(new ReverseInterpolator());

                    // reset updateBubbleState
                    updateBubbleState(FloatingScoreService.this, false);

                    // Velocity is in pixels per second. The fling target adds a nineteenth of it.
                    // For example, x = 400 with 1900 px/s aims at 500, then the target is clamped
                    // so the bubble stays fully on screen, at most 780 on a 1080-wide screen with
                    // a 300-wide bubble.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float xVelocity = velocityTracker.getXVelocity();
                    final float yVelocity = velocityTracker.getYVelocity();

                    float xVelocityScaled = xVelocity / 19;
                    float yVelocityScaled = yVelocity / 19;
                    float x = layoutParams.x + xVelocityScaled;
                    float y = layoutParams.y + yVelocityScaled;

                    float boundedX = Math.max(0, x);
                    boundedX = Math.min(boundedX, screenSize.x - bubbleRoot.getWidth());

                    float boundedY = Math.max(0, y);
                    boundedY = Math.min(boundedY, screenSize.y - bubbleRoot.getHeight());

                    // Both axes use damping 0.75 and stiffness 200 and start at the measured
                    // release velocity, so the bubble glides with a little overshoot to the
                    // clamped target.
                    SpringForce xAnimationSpring = new SpringForce(boundedX);
                    xAnimationSpring.setDampingRatio(0.75f);
                    xAnimationSpring.setStiffness(200);
                    xSpring = new SpringAnimation(bubbleRoot, new XPositionSpring(""), boundedX);
                    xSpring.setStartVelocity(xVelocity);
                    xSpring.setSpring(xAnimationSpring);

                    SpringForce yAnimationSpring = new SpringForce(boundedY);
                    yAnimationSpring.setDampingRatio(0.75f);
                    yAnimationSpring.setStiffness(200);
                    ySpring = new SpringAnimation(bubbleRoot, new YPositionSpring(""), boundedY);
                    ySpring.setStartVelocity(yVelocity);
                    ySpring.setSpring(yAnimationSpring);
                    xSpring.start();
                    ySpring.start();

                    // a short tap, or a quick touch that barely moved, opens the match
                    if ((!bubbleRoot.moved && hideTime - bubbleRoot.downTime < 500)
                            || (Math.abs(bubbleRoot.startX - layoutParams.x) < 4
                            && Math.abs(bubbleRoot.startY - layoutParams.y) < 4
                            && hideTime - bubbleRoot.downTime < 400
                            && Math.abs(xVelocity) < 25 && Math.abs(yVelocity) < 25)) {

                        if(currentMatch != null) {
                            Intent intent = new Intent(FloatingScoreService.this, NewLiveMatchActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                            // context. SINGLE_TOP reuses the match screen if it is already at the
                            // top of the task.
                            intent.putExtra("key", matchKey)
                                    .putExtra("type", Integer.parseInt(currentMatch.resultText))
                                    .putExtra("format_type_id", Integer.parseInt(currentMatch.thumbnailUrl))
                                    .putExtra("team1", currentMatch.teamTwo)
                                    .putExtra("team2", currentMatch.teamTwoName)
                                    .putExtra("team1_full", currentMatch.scoreOne)
                                    .putExtra("team2_full", currentMatch.scoreTwo)
                                    .putExtra("flag1", flag1Url)
                                    .putExtra("flag2", flag2Url)
                                    .putExtra("title", title)
                                    .putExtra("status", currentMatch.sortKey)
                                    .putExtra("seriesName", seriesName)
                                    .putExtra("matchDay", matchDay)
                                    .putExtra("t1f", currentMatch.leagueName)
                                    .putExtra("t2f", currentMatch.imageUrl)
                                    .putExtra("isNewAvailable", newAvailable)
                                    .putExtra("time", currentMatch.venue == null ? "" : currentMatch.venue)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                    // Release returns false after the springs have started.
                    return false;

            }
            return false;
        }

        /**
         * Connects SpringAnimation to the window's x offset. The animated object argument is
         * ignored, values are truncated to whole pixels, and each frame re-runs the overlap check
         * with touching false.
         */
        public class XPositionSpring extends FloatPropertyCompat {
            public XPositionSpring(String propertyName) {
                super(propertyName);
            }

            @Override
            public float getValue(Object object) {
                return layoutParams.x;
            }

            @Override
            public void setValue(Object object, float value) {
                layoutParams.x = (int) value;
                updateBubbleState(FloatingScoreService.this, false);
            }
        }


        /**
         * Does for the y offset what XPositionSpring does for x, including the per-frame overlap
         * check.
         */
        public class YPositionSpring extends FloatPropertyCompat {
            public YPositionSpring(String propertyName) {
                super(propertyName);
            }

            @Override
            public float getValue(Object object) {
                return layoutParams.y;
            }

            @Override
            public void setValue(Object object, float value) {
                layoutParams.y = (int) value;
                updateBubbleState(FloatingScoreService.this, false);
            }
        }

        /**
         * Restores the close circle's full opacity after the short transparent period that an
         * early release causes.
         */
        public class AlphaRestoreTask implements Runnable {
            @Override
            public void run() {
                closeCircleView.setAlpha(1);
            }
        }

        /**
         * Sets the close circle to GONE once its hide animation ends, so it no longer shows until
         * the next press.
         */
        public class HideCloseListener implements  Animation.AnimationListener{
            public HideCloseListener() {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeCircleView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }
    }


    /**
     * Maps input t to |t − 1|, playing an animation backwards: 0 gives 1, 0.25 gives 0.75, and 1
     * gives 0.
     */
    public class ReverseInterpolator implements Interpolator {
        public ReverseInterpolator(){
        }
        public float getInterpolation(final float input) {
            return Math.abs(input - 1f);
        }
    }
    /**
     * Runs every 4 seconds on the timer thread and keeps database traffic limited to screen-on
     * time. It attaches the listener once per screen-on period and removes it whenever the display
     * is not in an on state.
     */
    public class ScreenStateTask extends TimerTask{

        @Override
        public void run() {
            if(Build.VERSION.SDK_INT >= 20){
                // From API 20 the display state is read directly. screenOn stays true only when
                // the state is none of the excluded off, doze, suspend, unknown or VR states, each
                // checked only on API levels that define it.
                Display display = windowManager.getDefaultDisplay();
                int state = display.getState();
                if(Build.VERSION.SDK_INT >= 21)
                    screenOn = state != Display.STATE_DOZE;
                if(Build.VERSION.SDK_INT >= 21)
                    screenOn &= state != Display.STATE_DOZE_SUSPEND;
                screenOn &= state != Display.STATE_OFF;
                if(Build.VERSION.SDK_INT >= 28)
                    screenOn &= state != Display.STATE_ON_SUSPEND;
                screenOn &= state != Display.STATE_UNKNOWN;
                if(Build.VERSION.SDK_INT >= 23)
                    screenOn &= state != -1;

                if(Build.VERSION.SDK_INT >= 26)
                    screenOn &= state != Display.STATE_VR;
            }
            else {
                // Below API 20, the PowerManager screen check is used instead.
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                screenOn = powerManager.isScreenOn();
            }

            // The count guard makes the attach happen once per screen-on period, not every 4
            // seconds, which would stack listeners on matchRef.
            if(screenOn && screenCheckCount < 1){
                screenCheckCount++;
                if(matchRef != null && listener != null){
                    matchRef.addValueEventListener(listener);
                }
            }
            // Turning the screen off resets the count, so the listener is attached again at the
            // first tick after the screen comes back on.
            if(!screenOn){
                screenCheckCount = 0;
                unregisterListener();

            }

        }
    }

    /**
     * Combines the application's name, short-name and logo lookups for one team key into a
     * TeamData.
     */
    public TeamData buildTeamInfo(String teamKey) {
        return new TeamData(this.getApp().getTeamName(teamKey),this.getApp().getTeamShortName(teamKey),this.getApp().getTeamLogoUrl(teamKey));
    }

    public final String getFirstLine(String value){
        // Returns the text before the first line break, or the whole string when there is none.
        return value.split("\n")[0];
    }
    public final String getSecondLine(String value){
        // Returns the second line of a two-line score text, or "0" when there is none. For
        // example, "245-6\n67.3" gives "67.3" and "245" gives "0".
        try {
            return value.split("\n")[1];
        }catch (Exception e){
            return "0";
        }
    }

    // Reads the leading run count of a score such as "120-3" or "120 all out"
    public final int parseRuns(String value){
        // Tries the part before the first '-', then the part before the first space. Input that
        // neither step can parse, such as "" or "DNB", yields 0.
        String trimmed = value.trim();
        try {
            return Integer.parseInt(trimmed.split("-")[0]);
        }catch (Exception e){
            try {
                return Integer.parseInt(trimmed.split(" ")[0]);
            }catch (Exception e2){
                return 0;
            }
        }
    }

    /**
     * The last score and overs text drawn. They feed the run-rate calculation and the
     * notification's content line.
     */
    public String scoreText;
    public String oversText;

    /**
     * Draws currentMatch into the bubble and the notification. It sets the ball badge and status
     * text, then picks one of three layouts: team names with logos, a single score for the
     * limited-overs branch, or one of several innings texts with lead, trail or result messages
     * for the multi-innings branch. It finishes with logos, run rate and the notification.
     */
    public void updateView() {
        if(this.currentMatch == null) {
            return;
        }

        progressBar.setVisibility(View.GONE);

        this.scoreView.setVisibility(View.VISIBLE);
        this.oversView.setVisibility(View.VISIBLE);

        this.team1Logo.setVisibility(View.VISIBLE);
        this.team2Logo.setVisibility(View.VISIBLE);
        this.commentView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        // The badge appears only for a non-blank code of at most five characters, and never when
        // getSeriesType() is "0".
        if(!latestBall.trim().equals("") && latestBall.length() <= 5 && !this.currentMatch.getSeriesType().equals("0")){
            currentView.setVisibility(View.VISIBLE);
        }
        else {
            currentView.setVisibility(View.GONE);
        }
        currentView.setText(latestBall);

        // The badge background is a fresh drawable tinted with MULTIPLY: boundary colour for "4"
        // or "6", wicket colour for "W", the plain ball colour otherwise.
        Drawable currentIcon = ContextCompat.getDrawable(this,R.drawable.rounded_right_top_left_floating);
        int color;
        if(latestBall.equals("4") || latestBall.equals("6")) {
            color = getResources().getColor(R.color.boundary);
        }
        else if(latestBall.equals("W")) {
            color = getResources().getColor(R.color.wicket);
        }
        else {
            color = getResources().getColor(R.color.ball);
        }
        currentIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        currentView.setBackground(currentIcon);


        // match status
        if(!countdownActive) {
            if(this.currentMatch.getMatchType().startsWith("!")){
                this.commentView.setText(this.currentMatch.getMatchType().substring(1));
            }else{
                this.commentView.setText(this.currentMatch.getMatchType());
            }
        }
        // Stays "0.0" unless a branch below can compute a run rate, so "CRR: 0.0" appears when no
        // balls are bowled.
        String runs = "0.0";


        // When getSortKey() is "0", the score, overs, run rate and batting logo are hidden, and
        // both team logos and short names are shown around the vs icon.
        if(currentMatch.getSortKey().equals("0")){
            flag1Url = this.currentMatch.getDate();
            flag2Url = this.currentMatch.getTime();
            this.scoreView.setVisibility(View.GONE);
            this.oversView.setVisibility(View.GONE);

            crrView.setVisibility(View.GONE);

            oversView.setVisibility(View.GONE);

            battingTeamLogo.setVisibility(View.GONE);

            team1ShortView.setVisibility(View.VISIBLE);
            team2ShortView.setVisibility(View.VISIBLE);

            vsIcon.setVisibility(View.VISIBLE);

            team1ShortView.setText(this.currentMatch.getTeamTwo());
            team2ShortView.setText(this.currentMatch.getTeamTwoName());
            vsView.setVisibility(View.GONE);
        }
        else {
            // Otherwise the layout shows "A vs B" text, the run rate and a single batting-team
            // logo, hiding the separate logos and short names.
            vsIcon.setVisibility(View.INVISIBLE);
            team1ShortView.setVisibility(View.INVISIBLE);
            team2ShortView.setVisibility(View.INVISIBLE);
            team1Logo.setVisibility(View.INVISIBLE);
            team2Logo.setVisibility(View.INVISIBLE);
            crrView.setVisibility(View.VISIBLE);
            vsView.setVisibility(View.VISIBLE);
            vsView.setText(this.currentMatch.getTeamTwo() + " vs " + this.currentMatch.getTeamTwoName());
            battingTeamLogo.setVisibility(View.VISIBLE);

            if (!this.currentMatch.getResultText().equals("2")) {
                if (this.currentMatch.getLocation().equals("1")) {

                    // Score text is runs plus "-wickets" unless wickets are "10". For example, 145
                    // and 3 give "145-3", while 145 and 10 give "145".
                    this.scoreView.setText(this.currentMatch.getStatusText() + (this.currentMatch.getMatchNumber().trim().equals("10") ? "" : "-" + this.currentMatch.getMatchNumber()));
                    this.oversView.setText(AppUtils.formatOvers(Integer.parseInt(this.currentMatch.getSeriesId())));
                    this.scoreText = this.currentMatch.getStatusText() + (this.currentMatch.getMatchNumber().trim().equals("10") ? "" : "-" + this.currentMatch.getMatchNumber());
                    this.oversText = AppUtils.formatOvers(Integer.parseInt(this.currentMatch.getSeriesId()));
                    flag1Url = this.currentMatch.getDate();
                    flag2Url = this.currentMatch.getTime();
                    // Run rate is runs divided by overs, where overs = balls / 6, rounded to two
                    // decimals. For example, 145 runs from 102 balls is 145 / 17 ≈ 8.53.
                    double runRate = Double.parseDouble(this.currentMatch.getStatusText()) / (Double.parseDouble(this.currentMatch.getSeriesId()) / 6.0);
                    double roundOff = Math.round(runRate * 100);
                    roundOff = roundOff / 100;
                    runs = String.format("%.2f", roundOff);

                } else {

                    this.scoreView.setText(this.currentMatch.getTeamOne() + (this.currentMatch.getTournamentName().trim().equals("10") ? "" : "-" + this.currentMatch.getTournamentName()));
                    this.oversView.setText(AppUtils.formatOvers(Integer.parseInt(this.currentMatch.getSeriesName())));
                    this.scoreText = this.currentMatch.getTeamOne() + (this.currentMatch.getTournamentName().trim().equals("10") ? "" : "-" + this.currentMatch.getTournamentName());
                    this.oversText = AppUtils.formatOvers(Integer.parseInt(this.currentMatch.getSeriesName()));
                    // Flag URLs are swapped relative to the other branch so that flag1Url, which
                    // the batting logo shows, follows the side being displayed.
                    flag1Url = this.currentMatch.getTime();
                    flag2Url = this.currentMatch.getDate();
                    try {

                        // Example: a 120-ball innings with 90 balls faced leaves 30. A target of
                        // 181 with 150 scored gives runsRequired 181 − 150 − 1 = 30, shown as
                        // "Need 31 in 30 balls".
                        int ballsRequired = Integer.parseInt(this.currentMatch.getRunRate()) - Integer.parseInt(this.currentMatch.getSeriesName());
                        int runsRequired = Integer.parseInt(this.currentMatch.getMatchStatus()) - Integer.parseInt(this.currentMatch.getTeamOne()) - 1;
                        double runRate = Double.parseDouble(this.currentMatch.getTeamOne()) / (Double.parseDouble(this.currentMatch.getSeriesName()) / 6.0);
                        double roundOff = Math.round(runRate * 100);
                        roundOff = roundOff / 100;
                        runs = String.format("%.2f", roundOff);

                        // Java's && binds tighter than ||, so this reads: status is blank, or
                        // status starts with "!" and getSortKey() is "1".
                        if (this.currentMatch.getMatchType().trim().equals("") || this.currentMatch.getMatchType().startsWith("!") && this.currentMatch.getSortKey().equals("1")) {
                            // runsRequired is one less than the runs still needed, so 0 means the
                            // scores are level.
                            if (!this.currentMatch.getSortKey().equals("2") && runsRequired >= 0) {
                                if (ballsRequired != 0)
                                    this.commentView.setText("Need " + (runsRequired + 1) + " in " + ballsRequired + " balls");
                            } else {
                                // With wickets or balls used up, a positive runsRequired is a win
                                // for getTeamTwo() by that many runs and 0 is a tie. For example,
                                // a target of 181 and 170 all out gives a margin of 10. A negative
                                // value means the chase succeeded, reported as wickets in hand.
                                int wicketsLeft = 10 - Integer.parseInt(this.currentMatch.getTournamentName());
                                if (runsRequired > 0 && (wicketsLeft == 0 || ballsRequired == 0)) {
                                    this.commentView.setText(this.currentMatch.getTeamTwo() + " won by " + runsRequired + " runs");
                                } else if (runsRequired == 0 && (wicketsLeft == 0 || ballsRequired == 0)) {
                                    this.commentView.setText("Match tied");
                                } else if (runsRequired < 0) {
                                    this.commentView.setText(this.currentMatch.getTeamTwoName() + " won by " + wicketsLeft + " wickets");
                                }

                            }

                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }
                }
            }

            // The multi-innings branch chooses the innings text by getSeriesType(): "0" uses
            // getStatusCode(), "1" uses getSeriesStatus(), "2" and "3" use getTeamOneFlag(), and
            // "4" or any other value uses getTeamTwoFlag(). Each text holds score and overs on two
            // lines.
            if (this.currentMatch.getResultText().equals("2")) {
                // Update now with test interface
                if (this.currentMatch.getSeriesType().equals("0")) {
                    this.scoreView.setText("" + getFirstLine(this.currentMatch.getStatusCode()));
                    this.oversView.setText("" + getSecondLine(this.currentMatch.getStatusCode()));
                    this.scoreText = "" + getFirstLine(this.currentMatch.getStatusCode());
                    this.oversText = "" + getSecondLine(this.currentMatch.getStatusCode());
                    flag1Url = this.currentMatch.getDate();
                    flag2Url = this.currentMatch.getTime();

                    // The ballsBowled check avoids dividing by zero, leaving the run rate at "0.0"
                    // before a ball is bowled.
                    int ballsBowled = AppUtils.oversToBalls(oversText);
                    if(ballsBowled != 0) {
                    double runRate = parseRuns(scoreText) / (ballsBowled / 6.0);
                    double roundOff = Math.round(runRate * 100);
                    roundOff = roundOff / 100;
                    runs = String.format("%.2f", roundOff);
                    }

                } else if (this.currentMatch.getSeriesType().equals("1")) {
                    this.scoreView.setText("" + getFirstLine(this.currentMatch.getSeriesStatus()));
                    this.oversView.setText("" + getSecondLine(this.currentMatch.getSeriesStatus()));
                    this.scoreText = "" + getFirstLine(this.currentMatch.getSeriesStatus());
                    this.oversText = "" + getSecondLine(this.currentMatch.getSeriesStatus());
                    flag1Url = this.currentMatch.getTime();
                    flag2Url = this.currentMatch.getDate();
                    try {
                        if (this.currentMatch.getMatchType().trim().equals("") || this.currentMatch.getMatchType().startsWith("!") && this.currentMatch.getSortKey().equals("1")) {
                            // The difference is the first-line runs of getStatusCode() minus
                            // getStatusText(). For example, 300 − 250 = 50 gives "trail by 50" for
                            // getTeamTwoName(), and a negative value gives "lead".
                            int teamOneScore = parseRuns(getFirstLine(this.currentMatch.getStatusCode()));
                            int teamTwoPrevIndex = Integer.parseInt(this.currentMatch.getStatusText());
                            int finalScore = teamOneScore - teamTwoPrevIndex;

                            this.commentView.setText(this.currentMatch.getTeamTwoName() + (finalScore < 0 ? " lead" : " trail") + " by " + Math.abs(finalScore) + " runs");

                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    int ballsBowled = AppUtils.oversToBalls(oversText);
                    if(ballsBowled != 0) {

                    double runRate = parseRuns(this.scoreText) / (ballsBowled / 6.0);
                    double roundOff = Math.round(runRate * 100);
                    roundOff = roundOff / 100;
                    runs = String.format("%.2f", roundOff);
                    }

                } else if (this.currentMatch.getSeriesType().equals("2")) {
                    this.scoreView.setText("" + getFirstLine(this.currentMatch.getTeamOneFlag()));
                    this.oversView.setText("" + getSecondLine(this.currentMatch.getTeamOneFlag()));
                    this.scoreText = "" + getFirstLine(this.currentMatch.getTeamOneFlag());
                    this.oversText = "" + getSecondLine(this.currentMatch.getTeamOneFlag());
                    flag1Url = this.currentMatch.getDate();
                    flag2Url = this.currentMatch.getTime();
                    try {
                        if (this.currentMatch.getMatchType().trim().equals("") || this.currentMatch.getMatchType().startsWith("!") && this.currentMatch.getSortKey().equals("1")) {
                            int teamOneScore = parseRuns(getFirstLine(this.currentMatch.getStatusCode()));
                            int teamTwoPrevIndex = Integer.parseInt(this.currentMatch.getStatusText());
                            int inningsOne = parseRuns(getFirstLine(this.currentMatch.getSeriesStatus()));

                            // Example: 300 + 120 − 350 = 70 gives "lead by 70" for getTeamTwo().
                            // When getSortKey() is "2", a negative value with 10 wickets is
                            // reported as an innings win for getTeamTwoName().
                            int finalScore = teamOneScore + teamTwoPrevIndex - inningsOne;

                            if (this.currentMatch.getSortKey().equals("2")) {
                                if (finalScore < 0 && Integer.parseInt(this.currentMatch.getMatchNumber()) == 10)
                                    this.commentView.setText(this.currentMatch.getTeamTwoName() + " won by an innings and " + (-finalScore) + " runs");
                            } else {
                                this.commentView.setText(this.currentMatch.getTeamTwo() + (finalScore < 0 ? " trail" : " lead") + " by " + Math.abs(finalScore) + " runs");
                            }


                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }


                    int ballsBowled = AppUtils.oversToBalls(oversText);
                    if(ballsBowled != 0) {
                    double runRate = parseRuns(this.scoreText) / (ballsBowled / 6.0);
                    double roundOff = Math.round(runRate * 100);
                    roundOff = roundOff / 100;
                    runs = String.format("%.2f", roundOff);
                    }

                } else if (this.currentMatch.getSeriesType().equals("3")) {
                    this.scoreView.setText("" + getFirstLine(this.currentMatch.getTeamOneFlag()));
                    this.oversView.setText("" + getSecondLine(this.currentMatch.getTeamOneFlag()));
                    this.scoreText = "" + getFirstLine(this.currentMatch.getTeamOneFlag());
                    this.oversText = "" + getSecondLine(this.currentMatch.getTeamOneFlag());
                    flag1Url = this.currentMatch.getTime();
                    flag2Url = this.currentMatch.getDate();
                    try {
                        if (this.currentMatch.getMatchType().trim().equals("") || this.currentMatch.getMatchType().startsWith("!") && this.currentMatch.getSortKey().equals("1")) {
                            int teamOneScore = parseRuns(getFirstLine(this.currentMatch.getStatusCode()));
                            int teamTwoPrevIndex = Integer.parseInt(this.currentMatch.getStatusText());
                            int inningsOne = parseRuns(getFirstLine(this.currentMatch.getSeriesStatus()));

                            // Here both other totals are subtracted from the first-line runs of
                            // getStatusCode(). When getSortKey() is "2", a positive value with 10
                            // wickets is an innings win for getTeamTwo(). Otherwise a value of 0
                            // or more means getTeamTwoName() trails.
                            int finalScore = teamOneScore - teamTwoPrevIndex - inningsOne;
                            if (this.currentMatch.getSortKey().equals("2") && Integer.parseInt(this.currentMatch.getMatchNumber()) == 10) {
                                if (finalScore > 0) {
                                    this.commentView.setText(this.currentMatch.getTeamTwo() + " won by an innings and " + finalScore + " runs");
                                }
                            } else {
                                this.commentView.setText(this.currentMatch.getTeamTwoName() + (finalScore >= 0 ? " trail" : " lead") + " by " + Math.abs(finalScore) + " runs");
                            }

                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();

                    }


                    int ballsBowled = AppUtils.oversToBalls(oversText);
                    if(ballsBowled != 0) {
                    double runRate = parseRuns(this.scoreText) / (ballsBowled / 6.0);
                    double roundOff = Math.round(runRate * 100);
                    roundOff = roundOff / 100;
                    runs = String.format("%.2f", roundOff);
                    }

                } else if (this.currentMatch.getSeriesType().equals("4")) {
                    this.scoreView.setText("" + getFirstLine(this.currentMatch.getTeamTwoFlag()));
                    this.oversView.setText("" + getSecondLine(this.currentMatch.getTeamTwoFlag()));
                    this.scoreText = "" + getFirstLine(this.currentMatch.getTeamTwoFlag());
                    this.oversText = "" + getSecondLine(this.currentMatch.getTeamTwoFlag());
                    flag1Url = this.currentMatch.getDate();
                    flag2Url = this.currentMatch.getTime();
                    try {
                        if (this.currentMatch.getMatchType().trim().equals("") || this.currentMatch.getMatchType().startsWith("!") && this.currentMatch.getSortKey().equals("1")) {
                            int teamOneScore = parseRuns(getFirstLine(this.currentMatch.getStatusCode()));
                            int teamTwoPrevIndex = Integer.parseInt(this.currentMatch.getStatusText());
                            int inningsOne_ = parseRuns(getFirstLine(this.currentMatch.getSeriesStatus()));

                            int inningsTwo_ = parseRuns(getFirstLine(this.currentMatch.getTeamOneFlag()));
                            // Example: 300 + 250 − 280 − 200 = 70. While play continues, this
                            // shows "need 71 runs" for getTeamTwo(). When getSortKey() is "2", it
                            // reports a wickets win, a tie, or a runs win depending on the sign
                            // and whether 10 wickets fell.
                            int finalScore = teamOneScore + teamTwoPrevIndex - inningsOne_ - inningsTwo_;


                            if (this.currentMatch.getSortKey().equals("2")) {
                                if (finalScore > 0)
                                    this.commentView.setText(this.currentMatch.getTeamTwo() + " won by " + (int) (10 - Integer.parseInt(this.currentMatch.getMatchNumber())) + " wkts");
                                else if (finalScore == 0 && Integer.parseInt(this.currentMatch.getMatchNumber()) == 10)
                                    this.commentView.setText("Match tied");
                                else if (Integer.parseInt(this.currentMatch.getMatchNumber()) == 10)
                                    this.commentView.setText(this.currentMatch.getTeamTwoName() + " won by " + (-finalScore) + " runs");
                            } else {
                                if (finalScore > 0)
                                    this.commentView.setText(this.currentMatch.getTeamTwo() + " need " + (finalScore + 1) + " runs");
                                else {

                                    this.commentView.setText("");
                                }
                            }

                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();

                    }


                    int ballsBowled = AppUtils.oversToBalls(oversText);
                    if(ballsBowled != 0) {
                    double runRate = parseRuns(this.scoreText) / (ballsBowled / 6.0);
                    double roundOff = Math.round(runRate * 100);
                    roundOff = roundOff / 100;
                    runs = String.format("%.2f", roundOff);
                    }

                } else {
                    this.scoreView.setText("" + getFirstLine(this.currentMatch.getTeamTwoFlag()));
                    this.oversView.setText("" + getSecondLine(this.currentMatch.getTeamTwoFlag()));
                    this.scoreText = "" + getFirstLine(this.currentMatch.getTeamTwoFlag());
                    this.oversText = "" + getSecondLine(this.currentMatch.getTeamTwoFlag());
                    flag1Url = this.currentMatch.getTime();
                    flag2Url = this.currentMatch.getDate();
                    try {
                        if (this.currentMatch.getMatchType().trim().equals("") || this.currentMatch.getMatchType().startsWith("!") && this.currentMatch.getSortKey().equals("1")) {
                            int teamOneScore = parseRuns(getFirstLine(this.currentMatch.getStatusCode()));
                            int teamTwoPrevIndex = parseRuns(getFirstLine(this.currentMatch.getTeamOneFlag()));
                            int oneScore = Integer.parseInt(this.currentMatch.getStatusText());
                            int inningsOne_ = parseRuns(getFirstLine(this.currentMatch.getSeriesStatus()));


                            // This mirrors the "4" case with the roles swapped. Positive values
                            // are runs wins or needs for the side named here, and a negative value
                            // when getSortKey() is "2" is a wickets win for getTeamTwoName().
                            int finalScore = teamOneScore + teamTwoPrevIndex - oneScore - inningsOne_;
                            if (this.currentMatch.getSortKey().equals("2")) {
                                if (finalScore > 0 && Integer.parseInt(this.currentMatch.getMatchNumber()) == 10)
                                    this.commentView.setText(this.currentMatch.getTeamTwo() + " won by " + finalScore + " runs");
                                else if (finalScore == 0 && Integer.parseInt(this.currentMatch.getMatchNumber()) == 10)
                                    this.commentView.setText("Match tied");
                                else if (finalScore < 0)
                                    this.commentView.setText(this.currentMatch.getTeamTwoName() + " won by " + (int) (10 - Integer.parseInt(this.currentMatch.getMatchNumber())) + " wkts");
                            } else {
                                if (finalScore > 0)
                                    this.commentView.setText(this.currentMatch.getTeamTwoName() + " need " + (finalScore + 1) + " runs");
                                else {
                                    this.commentView.setText("");
                                }
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    int ballsBowled = AppUtils.oversToBalls(oversText);
                    if(ballsBowled != 0) {

                    double runRate = parseRuns(this.scoreText) / (ballsBowled / 6.0);
                    double roundOff = Math.round(runRate * 100);
                    roundOff = roundOff / 100;
                    runs = String.format("%.2f", roundOff);
                    }

                }

            }

        }

        // Both logos load from the flag URLs the chosen branch set, and these fields also supply
        // the "flag1" and "flag2" extras on tap.
        this.team1Logo.setImageURI(flag1Url);
        this.team2Logo.setImageURI(flag2Url);

        this.crrView.setText("CRR: " + runs);

        // The batting badge always shows flag1Url, which is why branches swap the two URLs
        // depending on which side's score they display.
        this.battingTeamLogo.setImageURI(flag1Url);
        String comment = commentView.getText().toString();
        // The title names both teams. When getSortKey() is "1", the text also carries the score,
        // for example "T1: 145-3 (<overs> Ovs)  <comment>". Otherwise it carries only the comment.
        String message = "Match pinned: " + this.currentMatch.getScoreOne() + " vs " + this.currentMatch.getScoreTwo();
        this.notificationBuilder.setContentTitle(message);

        if(this.currentMatch.getSortKey().equals("1")) {
            this.notificationBuilder.setContentText(this.currentMatch.getTeamTwo() + ": " + scoreText + " (" + oversText + " Ovs)  " + comment);
        }
        else {
            this.notificationBuilder.setContentText(comment);
        }

        // Re-posting under the foreground id replaces the existing notification in place.
        this.notificationManager.notify(1338,this.notificationBuilder.build());
    }

    /**
     * Fades the connectivity sheet out over 150 ms and shows the status comment again.
     */
    public class HideSheetTask implements Runnable{
        @Override
        public void run() {
            internetSheet.animate().alpha(0).setDuration(150);
            commentView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Last known network state. Starting as true means a first broadcast while online shows
     * nothing, and a first broadcast while offline shows the red sheet.
     */
    public boolean connected = true;

    /**
     * Besides being the touch target, it stores the gesture state: down point, start position,
     * down time, whether a move occurred, and whether vibration is armed.
     */
    public SpringRelativeLayout bubbleRoot;

    /**
     * Restyles the sheet green with "Back Online" or red with "No internet" and hides the status
     * comment while it shows. Only the online state schedules HideSheetTask after 1500 ms, so the
     * offline sheet stays until connectivity returns.
     */
    public final void showConnectivity(boolean isConnected){

        internetSheet.animate().alpha(0).setDuration(150);
        internetSheet.setBackgroundResource(isConnected ? R.drawable.floating_internet_sheet_green_bg : R.drawable.floating_internet_sheet_red_bg);
        internetStatusIcon.setImageResource(isConnected ? R.drawable.ic_internet_available_dot : R.drawable.no_internet);
        commentView.setVisibility(View.GONE);

        internetStatusText.setText(isConnected ? "Back Online" : "No internet");

        internetSheet.animate().alpha(1).setDuration(150);

        if(isConnected)
            new Handler().postDelayed(new HideSheetTask(),1500);


    }
    /**
     * Acts only on transitions: the sheet is shown when the state differs from connected, and
     * connected is updated after every broadcast.
     */
    public class ConnectivityReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(AppUtils.isNetworkAvailable(getAppContext())){
                if(!connected){
                    showConnectivity(true);
                }
                connected = true;
            }
            else {
                if(connected){
                    showConnectivity(false);
                }
                connected = false;
            }

        }
    }
}
