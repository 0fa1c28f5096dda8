/*
 * Shows a cricket match's pre-match details: team header, head-to-head, venue scores and weather,
 * pitch report, squads, recent form, previous encounters and players to watch. Match data comes
 * from a Realtime Database listener on matchRef, attached in onResume and removed in onPause. When
 * that node is absent, the read is cancelled, or the key is empty with status "0", the data comes
 * from an HTTP request instead. Both sources go through loadMatchData, which flattens them into
 * two JSONObjects for bindScores and parseMatchInfo. parseMatchInfo collects ids whose names still
 * read "NA", starts lookups whose callbacks call bindMatchInfo again, and binds at once;
 * bindMatchInfo then sends the two players-to-watch requests. A Firestore document named by the
 * match's "p" value supplies the pitch text and tags, which loadPendingData and the *IdsCallback
 * classes resolve.
 */
package app.live;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.livescorecard.cricketlive.R;

import app.AppUtils;
import app.ads.RewardedAdManager;
import app.base.ConnectivityFragment;
import one.cricket.app.network.ConnectionInfo;
import one.cricket.app.network.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import net.cachapa.expandablelayout.ExpandableLayout;

import one.cricket.app.MyApplication;
import one.cricket.app.home.ActivityRemoveAds;
import one.cricket.app.live.NewLiveMatchActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is held in public fields that the inner listener and callback classes read and write
 * directly, and much of the input comes from static fields of NewLiveMatchActivity.
 * onConnectivityChanged is left empty, so connectivity is checked only through updateShimmer.
 */
public class PreLiveMatchFragment extends ConnectivityFragment {
    /**
     * Inflated in onCreateView; nearly every listener and callback looks its views up through it,
     * so none of them may run before onCreateView has returned the view.
     */
    public View rootView;

    /**
     * Player, venue and umpire codes gathered by parseMatchInfo because their name lookup returned
     * "NA". The matching *InfoCallback replaces the whole set with the one it receives, so after a
     * lookup these sets hold only the ids that are still unresolved.
     */
    public HashSet<String> playerIds;
    public HashSet<String> venueIds;
    public HashSet<String> umpireIds;
    /**
     * Collection reference built from collectionPath in onCreateView; queryFirestoreMatch filters
     * it by document id.
     */
    public CollectionReference firestoreQuery;
    /**
     * Taken from the host activity's static queue in onCreateView and used for the match,
     * encounter and players requests; loadPendingData uses the ConnectionInfo queue instead.
     */
    public RequestQueue requestQueue;

    /**
     * Filled by PreviousEncountersResponseListener and read by position in
     * PreviousEncounterAdapter. The list is final and cleared in place rather than replaced, so
     * the adapter keeps seeing the same instance.
     */
    public final List<PreviousEncounterData> encounters = new ArrayList<>();
    /**
     * batsmen and bowlers are handed to the two PlayerStatsAdapter instances in onCreateView. The
     * listeners clear and refill these same lists, which is why they are final: a reassignment
     * would leave the adapters showing the old list.
     */
    public final List<PlayerToWatch> batsmen = new ArrayList<>();
    public final List<PlayerToWatch> bowlers = new ArrayList<>();
    /**
     * Adapter of the vertical previous-encounters list; it reads encounters through the outer
     * instance.
     */
    public PreviousEncounterAdapter encounterAdapter;
    public MyApplication app;
    /**
     * team1BatsmenAdapter shows batsmen and team2BowlersAdapter shows bowlers. Despite the names,
     * each holds players of both teams, because both team loops in the listeners add to the same
     * list.
     */
    public PlayerStatsAdapter team1BatsmenAdapter;
    public PlayerStatsAdapter team2BowlersAdapter;

    /**
     * Created once in onCreateView; it is added to matchRef in onResume and removed in onPause, so
     * the fragment only receives database updates while it is resumed.
     */
    public ValueEventListener matchListener;
    public ShimmerFrameLayout shimmerLayout;
    public ConstraintLayout mainLayout;
    public TextView notAvailableText;
    public RelativeLayout noInternetLayout;
    public TextView pitchInfoText;
    /**
     * Realtime Database node for matchKey; it is also used to remove the listener, so it must be
     * the same reference in onResume and onPause.
     */
    public DatabaseReference matchRef;
    /**
     * Last JSON body from the upcoming-match request. loadMatchData(1) reads it; when it is null,
     * the not-available text is shown.
     */
    public JSONObject matchJson;
    /**
     * Current database value, or null when the node does not exist. FallbackErrorListener and
     * fetchUpcomingMatch check it so that an HTTP failure does not hide data that already came
     * from the database.
     */
    public DataSnapshot matchSnapshot;
    /**
     * Ids taken from the Firestore document's tags whose names are still "NA". loadPendingData
     * starts a lookup for each non-empty set, and the *IdsCallback classes replace each set with
     * the ids that remain unresolved.
     */
    public HashSet<String> pendingTeamIds = new HashSet<>();
    public HashSet<String> pendingSeriesIds = new HashSet<>();
    public HashSet<String> pendingPlayerIds = new HashSet<>();
    public HashSet<String> pendingVenueIds = new HashSet<>();
    /**
     * Checked by loadPendingData before it starts a lookup. playersLoading and venueLoading are
     * set there when their request starts; the *IdsCallback classes set each flag back to false.
     */
    public boolean teamsLoading = false;
    public boolean seriesLoading = false;
    public boolean venueLoading = false;
    public boolean playersLoading = false;
    /**
     * Each list holds one single-letter result per entry, expanded from the "tf" field in
     * bindMatchInfo and drawn by its TeamFormAdapter.
     */
    public TeamFormAdapter team1FormAdapter, team2FormAdapter;
    public List<String> team1Form, team2Form;
    /**
     * Overlay shown instead of the players-to-watch content when the user is neither pro nor
     * holding the temporary ad reward; updatePlayersVisibility switches between the two.
     */
    public FrameLayout playersToWatchLayout;
    public Button beProButton;
    /**
     * Copied from NewLiveMatchActivity; an empty value means there is no database node to listen
     * to, which hides the pin button and stops onResume from attaching the listener.
     */
    public String matchKey;
    /**
     * The four endpoint and path strings are produced at construction by passing fixed encoded
     * strings to AppUtils.decode, reading the bytes as UTF-8 and removing newlines. baseUrl gets
     * the match id appended in fetchUpcomingMatch.
     */
    public final String baseUrl = new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vZml4dHVyZS9nZXRJVjNGb3JVcGNvbWluZ01hdGNoLw=="), StandardCharsets.UTF_8).replaceAll("\n", "");
    /**
     * Firestore collection path used for the pitch-report lookup in onCreateView.
     */
    public final String collectionPath = new String(AppUtils.decode("2bmV3c19sb2NhbC9lbi9uZXdz"), StandardCharsets.UTF_8).replaceAll("\n", "");
    /**
     * Endpoint of the previous-encounters POST sent from onCreateView.
     */
    public final String previousEncounterUrl = new String(AppUtils.decode("3aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vb2MvbGl2ZS9wcmV2aW91c0VuY291bnRlcg=="), StandardCharsets.UTF_8).replaceAll("\n", "");
    /**
     * Endpoint shared by both players-to-watch requests in bindMatchInfo; they differ only by the
     * "type" value in the body.
     */
    public final String playerWatchUrl = new String(AppUtils.decode("4aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vb2MvbGl2ZS9wbGF5ZXJzdG93YXRjaA=="), StandardCharsets.UTF_8).replaceAll("\n", "");
    /**
     * Stays "" until the HTTP path copies "st" into it. The adapters are created with "", and
     * bindMatchInfo later copies the current value into their seriesType.
     */
    public String stage = "";

    /**
     * Series and team codes collected by parseMatchInfo whose names are "NA". The lookup callbacks
     * replace these sets with the ids left unresolved.
     */
    public HashSet<String> seriesIds;
    public HashSet<String> teamIds;
    /**
     * Reused across updates; each database update overwrites all eight keys when wU exists, with
     * "" for any key that is missing.
     */
    public JSONObject weatherJson = new JSONObject();
    /**
     * The wU child from the last database update, or null. parseMatchInfo shows the weather
     * section only when it is non-null. The HTTP path never sets it, so there it keeps whatever an
     * earlier snapshot left.
     */
    public DataSnapshot weatherData;
    /**
     * Set to true when fetchSeries, fetchTeams, fetchPlayers, fetchUmpires or fetchVenue starts a
     * lookup, so repeated calls in one parse start at most one request per kind. The series,
     * player, umpire and venue success callbacks reset their flag; teamsFetched is never reset, so
     * the team lookup runs once per fragment instance.
     */
    public boolean seriesFetched = false;
    public boolean teamsFetched = false;
    public boolean playersFetched = false;
    public boolean venueFetched = false;
    public boolean umpiresFetched = false;
    /**
     * Both sections start expanded; the toggle runnables flip these flags and choose between
     * expandView and collapseView from them.
     */
    public boolean venueExpanded = true;
    public boolean encountersExpanded = true;

    /**
     * Builds the view and wires it up in a fixed order. Fields are read from the host activity,
     * the database reference and adapters are created, the previous-encounters request is sent,
     * and the HTTP fetch starts when there is no key. The database listener is not attached here
     * but in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FRAG", "onCreateView: MATCHINFOFRAG");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pre_live_match, container, false);

        pitchInfoText = rootView.findViewById(R.id.pre_live_pitch_info_details);
        playersToWatchLayout = rootView.findViewById(R.id.frameLayoutPlayerToWatchID);
        team1Players = new ArrayList<>();
        team2Players = new ArrayList<>();
        // noInternetLayout must be assigned before the updateShimmer call below, which uses it.
        // The shimmer view in that call is looked up through rootView because shimmerLayout is not
        // assigned until further down.
        noInternetLayout = rootView.findViewById(R.id.pre_live_no_internet);
        firestoreQuery = FirebaseFirestore.getInstance().collection(collectionPath);
        // These static fields of NewLiveMatchActivity must already be set; a null matchKey would
        // throw at the equals call below.
        requestQueue = NewLiveMatchActivity.requestQueue;
        matchKey = NewLiveMatchActivity.matchKey;

        NewLiveMatchActivity.matchTitle.toUpperCase();
        // With no database key there is nothing to pin, so the pin button is removed.
        if (matchKey.equals("")) {
            NewLiveMatchActivity.pinScoreButton.setVisibility(View.GONE);
        }

        seriesIds = new HashSet<>();
        teamIds = new HashSet<>();
        playerIds = new HashSet<>();
        venueIds = new HashSet<>();
        umpireIds = new HashSet<>();

        // The listener is attached in onResume only when matchKey is non-empty, so building the
        // reference with an empty key does not by itself read anything.
        matchRef = FirebaseDatabase.getInstance()
                .getReference("iV4")
                .child(matchKey);
        matchListener = new MatchValueListener();
        updateShimmer(false);

        rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryClickListener());

        shimmerLayout = rootView.findViewById(R.id.pre_live_shimmer_view_container);
        mainLayout = rootView.findViewById(R.id.pre_live_main_layout);
        notAvailableText = rootView.findViewById(R.id.pre_live_not_available);

        // Start state: shimmer visible, content and not-available text hidden. bindMatchInfo,
        // FallbackErrorListener or fetchUpcomingMatch switch to the final state later.
        shimmerLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        notAvailableText.setVisibility(View.GONE);

        // Color.parseColor throws IllegalArgumentException on a malformed string, so both gradient
        // colour fields must hold valid colour strings.
        int startColor = Color.parseColor(NewLiveMatchActivity.gradientStartColor);
        int endColor = Color.parseColor(NewLiveMatchActivity.gradientEndColor);
        // A vertical gradient from y=0 to y=40 px with CLAMP tiling. Text lower than 40 px keeps
        // the end colour. One shader instance is set on all twelve title paints.
        LinearGradient textViewShader = new LinearGradient(0, 0, 0, 40,
                new int[]{
                        startColor,
                        endColor
                }, new float[]{0, 1
        }, Shader.TileMode.CLAMP);
        ((TextView) rootView.findViewById(R.id.pre_live_weather_conditions_txt)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_weather_conditions_txt2)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_venue_title_txt)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_venue_title_txt2)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_vsp)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_vsp2)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_head_to_head_title_txt)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_head_to_head_title_txt2)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_match_previous_encounter_title)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_match_previous_encounter_title2)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_player_to_watch_title_txt)).getPaint().setShader(textViewShader);
        ((TextView) rootView.findViewById(R.id.pre_live_player_to_watch_title_txt2)).getPaint().setShader(textViewShader);
        // Both player lists scroll horizontally. Their adapters are created with stage still ""
        // and get the real value through seriesType in bindMatchInfo.
        RecyclerView recyclerViewBatsman = rootView.findViewById(R.id.pre_live_recycler_view_batsman);
        team1BatsmenAdapter = new PlayerStatsAdapter(requireActivity(), NewLiveMatchActivity.instance, batsmen, stage);
        recyclerViewBatsman.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerViewBatsman.setAdapter(team1BatsmenAdapter);
        RecyclerView recyclerViewBowler = rootView.findViewById(R.id.pre_live_recycler_view_bowler);
        team2BowlersAdapter = new PlayerStatsAdapter(requireActivity(), NewLiveMatchActivity.instance, bowlers, stage);
        recyclerViewBowler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerViewBowler.setAdapter(team2BowlersAdapter);
        // Despite the names, these are the short team codes. They go into the request body as t1f
        // and t2f.
        String team1Full = NewLiveMatchActivity.team1Short;
        String team2Full = NewLiveMatchActivity.team2Short;
        int formatTypeId = NewLiveMatchActivity.formatTypeId;
        // Method 1 is a Volley POST whose body is built in PlayerStatsRequest.getBody.
        // Constructing PreviousEncountersResponseListener hides the encounters section right away,
        // and it becomes visible again only if at least one encounter parses.
        PlayerStatsRequest statsRequest = new PlayerStatsRequest(1, previousEncounterUrl, null, new PreviousEncountersResponseListener(), new PlayerStatsErrorListener(), team1Full, team2Full, formatTypeId);
        requestQueue.add(statsRequest);

        // Form lists are created empty here and filled by bindMatchInfo, which then calls
        // notifyDataSetChanged.
        RecyclerView recyclerViewForm1 = rootView.findViewById(R.id.pre_live_team1_form_recycler);
        team1Form = new ArrayList<>();
        team1FormAdapter = new TeamFormAdapter(team1Form);
        recyclerViewForm1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerViewForm1.setAdapter(team1FormAdapter);
        RecyclerView recyclerViewForm2 = rootView.findViewById(R.id.pre_live_team2_form_recycler);
        team2Form = new ArrayList<>();
        team2FormAdapter = new TeamFormAdapter(team2Form);
        recyclerViewForm2.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerViewForm2.setAdapter(team2FormAdapter);
        RecyclerView recyclerViewForPreviousEncounter = rootView.findViewById(R.id.pre_live_recycler_view_previous_encounter);
        encounterAdapter = new PreviousEncounterAdapter();
        recyclerViewForPreviousEncounter.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerViewForPreviousEncounter.setAdapter(encounterAdapter);

        // The pin button is shown active when this match is the one stored as pinnedMatchKey in
        // the application.
        NewLiveMatchActivity.pinScoreButton.setActivated(matchKey.equals(getMyApplication().pinnedMatchKey));
        // For status "0", clicks on the pin button are replaced by a listener that does nothing.
        if (NewLiveMatchActivity.status.equals("0"))
            NewLiveMatchActivity.pinScoreButton.setOnClickListener(new NoOpClickListener());
        // Tapping a header posts the toggle runnable; the runnable reads and flips venueExpanded
        // or encountersExpanded.
        rootView.findViewById(R.id.pre_live_venue_score).setOnClickListener(new VenueToggleListener());
        rootView.findViewById(R.id.pre_match_previous_encounter_layout).setOnClickListener(new EncounterToggleListener());

        // The HTTP fetch starts here only when there is no database key and the status is "0".
        // With an empty key and any other status, neither this branch nor onResume loads match
        // data.
        if (NewLiveMatchActivity.matchKey.isEmpty()) {
            if (NewLiveMatchActivity.status.equals("0")) {
                fetchUpcomingMatch(NewLiveMatchActivity.matchId);
            }
        }

        // Opens ActivityRemoveAds; getActivity() must be non-null when the click arrives.
        beProButton = rootView.findViewById(R.id.buttonBeProID);
        beProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity((new Intent(getActivity(), ActivityRemoveAds.class)));
            }
        });

        // Shows the rewarded ad held by RewardedAdManager. Earning the reward unlocks the
        // players-to-watch content for this app session through setAdsRemovedTemp.
        rootView.findViewById(R.id.buttonWatchVideoID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String TAG = "PreLiveMatchFragment";
                // The manager's ad field is null until an ad has loaded and after clear(), so
                // without an ad the user only sees "Not available".
                if (RewardedAdManager.getInstance().rewardedAd != null) {
                    RewardedAd rewardedAd = RewardedAdManager.getInstance().rewardedAd;

                    // All three content callbacks clear the manager's ad, so each loaded ad is
                    // shown at most once from here.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d(TAG, "Ad was dismissed.");
                            RewardedAdManager.getInstance().clear();
                            Toast.makeText(getContext(), "You have canceled the video rewarded ad.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d(TAG, "Ad failed to show.");
                            RewardedAdManager.getInstance().clear();
                            Toast.makeText(getContext(), "Not available", Toast.LENGTH_SHORT).show();
                        }


                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d(TAG, "Ad was shown.");
                            RewardedAdManager.getInstance().clear();
                        }
                    });
                    // The reward callback sets the temporary flag first and then calls
                    // updatePlayersVisibility, which reads that flag and reveals the inner players
                    // layout.
                    rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Log.i(TAG, "onUserEarnedReward: User rewarded");
                            getMyApplication().setAdsRemovedTemp(true);
                            updatePlayersVisibility();
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "Not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Static helper that starts one name lookup per non-empty Firestore pending set. When all four
     * sets are empty it only makes the pitch text visible. Each *IdsCallback calls this again once
     * its returned set is empty, so the pitch text appears after the last kind resolves. Example:
     * teams {A} and players {B} pending; the first call starts both lookups; the player callback
     * returns {} and calls back here, which still sees teams pending.
     */
    public static void loadPendingData(PreLiveMatchFragment preLiveMatchFragment) {
        if (preLiveMatchFragment.pendingTeamIds.isEmpty() && preLiveMatchFragment.pendingSeriesIds.isEmpty()
                && preLiveMatchFragment.pendingPlayerIds.isEmpty() && preLiveMatchFragment.pendingVenueIds.isEmpty()) {
            preLiveMatchFragment.pitchInfoText.setVisibility(View.VISIBLE);
            return;
        }
        // Team and series lookups check their loading flag but do not set it here.
        if (!preLiveMatchFragment.pendingTeamIds.isEmpty() && !preLiveMatchFragment.teamsLoading) {
            // Each branch gets its queue from ConnectionInfo, which needs an attached activity;
            // requireActivity throws IllegalStateException otherwise.
            RequestQueue queue = ConnectionInfo.getInstance(preLiveMatchFragment.requireActivity()).getRequestQueue();
            preLiveMatchFragment.getMyApplication().fetchTeamsMap(queue, preLiveMatchFragment.pendingTeamIds, preLiveMatchFragment.new TeamIdsCallback());
        }
        // Passes true as the third argument, while fetchSeries passes false.
        if (!preLiveMatchFragment.pendingSeriesIds.isEmpty() && !preLiveMatchFragment.seriesLoading) {
            RequestQueue queue = ConnectionInfo.getInstance(preLiveMatchFragment.requireActivity()).getRequestQueue();
            preLiveMatchFragment.getMyApplication().fetchSeriesMap(queue, preLiveMatchFragment.pendingSeriesIds, true, preLiveMatchFragment.new SeriesIdsCallback());
        }
        // The player flag is set before the request starts, so a second call made while the lookup
        // is running skips this branch.
        if (!preLiveMatchFragment.pendingPlayerIds.isEmpty() && !preLiveMatchFragment.playersLoading) {
            preLiveMatchFragment.playersLoading = true;
            RequestQueue queue = ConnectionInfo.getInstance(preLiveMatchFragment.requireActivity()).getRequestQueue();
            preLiveMatchFragment.getMyApplication().fetchPlayersMap(queue, preLiveMatchFragment.pendingPlayerIds, preLiveMatchFragment.new PlayerIdsCallback());
        }
        // The venue flag is set only after fetchVenuesMap returns, unlike the player branch above.
        if (!preLiveMatchFragment.pendingVenueIds.isEmpty()) {
            Log.e("InfoVenue1", "Entered");
            if (!preLiveMatchFragment.venueLoading) {
                RequestQueue queue = ConnectionInfo.getInstance(preLiveMatchFragment.requireActivity()).getRequestQueue();
                preLiveMatchFragment.getMyApplication().fetchVenuesMap(queue, preLiveMatchFragment.pendingVenueIds, preLiveMatchFragment.new VenueIdsCallback());
                preLiveMatchFragment.venueLoading = true;
            }
        }
    }

    /**
     * Fills the shared app field from the static MyApplication.instance. getMyApplication writes
     * the same field, so whichever of the two runs first decides the object both return.
     */
    public MyApplication getAppInstance() {
        if (app == null) {
            app = MyApplication.instance;
        }
        return app;
    }

    /**
     * Caches the first non-null Context so that callbacks arriving after the fragment detaches can
     * still build Toasts and inflate views.
     */
    public Context context;

    /**
     * Overrides Fragment.getContext as final. While the fragment is not attached, super returns
     * null and the field stays null, so a later call tries again.
     */
    public final Context getContext() {
        if (context == null) {
            context = super.getContext();
        }
        return context;
    }

    /**
     * On the first call it uses requireActivity, which throws when the fragment is not attached;
     * after that it returns the cached field without touching the activity.
     */
    public MyApplication getMyApplication() {
        if (app == null) {
            app = (MyApplication) requireActivity().getApplication();
        }
        return app;
    }

    /**
     * Only network state and val decide the outcome. Offline, the shimmer is always hidden and the
     * no-internet layout shown. Online with false, the shimmer is shown and the no-internet layout
     * hidden. Online with true, nothing changes, which is why bindMatchInfo can call it with true
     * at its end.
     */
    public final void updateShimmer(final Boolean val) {
        Log.i("PreLiveMatchFragment", "updateShimmer: " + val);
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (!val) {
                rootView.findViewById(R.id.pre_live_shimmer_view_container).setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.pre_live_shimmer_view_container).setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty; this fragment rechecks connectivity only through updateShimmer in onCreateView,
     * onResume and bindMatchInfo.
     */
    @Override
    public void onConnectivityChanged() {
    }

    /**
     * The Realtime Database calls a newly added value listener once with the current data. Every
     * resume therefore reloads and rebinds the whole match.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateShimmer(false);
        // An empty matchKey would point at the parent node, so the listener is attached only for a
        // real key.
        if (matchRef != null && matchListener != null && matchKey != null && !matchKey.isEmpty()) {
            matchRef.addValueEventListener(matchListener);
        }
    }

    /**
     * Removing the same listener instance stops updates while the fragment is paused; onResume
     * adds it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (matchRef != null && matchListener != null) {
            matchRef.removeEventListener(matchListener);
        }
    }

    /**
     * Filters the collection by document id, so at most one document comes back. Success and
     * failure callbacks run on the main thread because FirestoreMatchListener touches views.
     */
    public final void queryFirestoreMatch(String key) {
        Task<QuerySnapshot> task = firestoreQuery
                .whereEqualTo(FieldPath.documentId(), key)
                .get();

        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, new FirestoreMatchListener());
        task.addOnFailureListener(executor, new FirestoreFailureListener());
    }

    /**
     * Fallback source for match data. A null or empty id shows the not-available text, but only
     * when no database snapshot exists. Otherwise it sends a GET (method 0) to baseUrl plus the
     * id, and the response goes to loadMatchData(1).
     */
    public final void fetchUpcomingMatch(String key) {
        if (key == null || key.isEmpty()) {
            if (matchSnapshot == null) {
                shimmerLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                notAvailableText.setVisibility(View.VISIBLE);
            }
            return;
        }
        // MatchInfoRequest ignores the null body and adds the JWT authorization header.
        MatchInfoRequest matchInfoRequest = new MatchInfoRequest(0,
                baseUrl + key, null, new MatchJsonResponseListener(), new FallbackErrorListener());

        requestQueue.add(matchInfoRequest);
    }

    /**
     * fetchTeams, fetchPlayers, fetchSeries, fetchUmpires and fetchVenue follow one pattern. Each
     * starts one lookup for its id set unless its flag is set, then sets the flag. The callback
     * keeps jsonObject so it can call bindMatchInfo again when the names arrive.
     */
    public void fetchTeams(JSONObject jsonObject) {
        Log.e("InfoTeams1", "Entered");
        if (!teamsFetched) {
            getMyApplication().fetchTeamsMap(requestQueue, teamIds, new TeamInfoCallback(jsonObject));
            teamsFetched = true;
        }
    }

    public final void fetchPlayers(JSONObject jsonObject) {
        Log.e("InfoPLayers1", "Entered");
        if (!playersFetched) {
            getMyApplication().fetchPlayersMap(requestQueue, playerIds, new PlayerInfoCallback(jsonObject));
            playersFetched = true;
        }
    }

    public final void fetchSeries(JSONObject jsonObject) {
        Log.e("InfoSeries1", "Entered");
        if (!seriesFetched) {
            Log.e("InfoSeries1", " Loading " + seriesIds);
            getMyApplication().fetchSeriesMap(requestQueue, seriesIds, false, new SeriesInfoCallback(jsonObject));
            seriesFetched = true;
        }
    }

    public final void fetchUmpires(JSONObject jsonObject) {
        Log.e("InfoUmpires1", "Entered");
        if (!umpiresFetched) {
            getMyApplication().fetchUmpiresMap(requestQueue, umpireIds, new UmpireInfoCallback(jsonObject));
            umpiresFetched = true;
        }
    }

    public final void fetchVenue(JSONObject jsonObject) {
        Log.e("InfoVenue1", "Entered");
        if (!venueFetched) {
            getMyApplication().fetchVenuesMap(requestQueue, venueIds, new VenueInfoCallback(jsonObject));
            venueFetched = true;
        }
    }

    /**
     * Collects every code in the flattened match object whose name lookup returns "NA", shows or
     * hides the weather block, starts the lookups, and binds right away. Every key is read with
     * getString, so a key missing from jsonObject ends collection at that point through the catch
     * below; the ids added before it are kept.
     */
    public final void parseMatchInfo(JSONObject jsonObject) {
        try {

            // Empty values are skipped because an empty code cannot be looked up.
            String s = jsonObject.getString("s");
            if (!s.isEmpty() && getMyApplication().getSeriesName(s).equals("NA")) {
                seriesIds.add(s);
            }
            // "t" holds team codes joined by "-": for "A-B", A and B are added if either name is
            // still "NA".
            String teamsText = jsonObject.getString("t");
            String[] matchTeamCodes = teamsText.split("-");

            for (String str : matchTeamCodes) {
                if (!str.isEmpty() && getMyApplication().getTeamName(str).equals("NA")) {
                    teamIds.add(str);
                }
            }
            // Each "-"-separated head-to-head entry is a team code, then ':' and a number; only
            // the part before ':' is used. For "A:3-B:2" the codes A and B are checked.
            String hth = jsonObject.getString("hth");
            String[] hthArray = hth.split("-");

            for (String hthEntry : hthArray) {
                String teamCode = hthEntry.split(":")[0];
                if (!teamCode.isEmpty() && getMyApplication().getTeamName(teamCode).equals("NA")) {
                    teamIds.add(teamCode);
                }
            }
            // "tb" and "tp" use the same layout: teams separated by "/", players by "-", and only
            // the part before the first '.' of each entry is the code. For "P1.x-P2/P3", the codes
            // are P1, P2 and P3.
            String tb = jsonObject.getString("tb");
            String[] tbArray = tb.split("/");
            for (String teamPlayers : tbArray) {
                String[] playerEntries = teamPlayers.split("-");
                for (String playerEntry : playerEntries) {
                    String playerCode = playerEntry.split("\\.")[0];
                    if (!playerCode.isEmpty() && getMyApplication().getPlayerName(playerCode).equals("NA")) {
                        playerIds.add(playerCode);
                    }
                }
            }

            String tp = jsonObject.getString("tp");
            String[] tpArray = tp.split("/");
            for (String teamPlayers : tpArray) {
                String[] playerEntries = teamPlayers.split("-");
                for (String playerEntry : playerEntries) {
                    String playerCode = playerEntry.split("\\.")[0];
                    if (!playerCode.isEmpty() && getMyApplication().getPlayerName(playerCode).equals("NA")) {
                        playerIds.add(playerCode);
                    }
                }
            }

            //ADD Umpire

            String u = "";
            // Umpire codes are separated by "^" when the value contains one, otherwise by "/".
            if (jsonObject.getString("u").contains("^")) {
                u = jsonObject.getString("u");
                String[] uArray = u.split("\\^");

                for (String str : uArray) {
                    if (!str.isEmpty() && getMyApplication().getUmpireName(str).equals("NA")) {
                        umpireIds.add(str);
                    }
                }
            } else {
                u = jsonObject.getString("u");
                String[] uArray = u.split("/");

                for (String str : uArray) {
                    if (!str.isEmpty() && getMyApplication().getUmpireName(str).equals("NA")) {
                        umpireIds.add(str);
                    }
                }
            }

            //ADD venue

            String v = jsonObject.getString("v");
            if (!v.isEmpty() && getMyApplication().getVenueName(v).equals("NA")) {
                venueIds.add(v);
            }
        } catch (Exception e) {
        }

        // The weather block is shown only when the last database update had a wU child. Inside it,
        // an empty field hides that field's icon and text instead of showing a blank.
        if (weatherData != null){
            rootView.findViewById(R.id.pre_live_weather_conditions_txt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pre_live_weather_conditions_txt2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pre_live_weather_layout).setVisibility(View.VISIBLE);
            try {
                // "C" is replaced with "°C", so "31C" becomes "31°C". Humidity gets "%" appended
                // ("70" becomes "70%"), and the wind text loses its "Windspeed:" label.
                if (!weatherJson.getString("mxT").equals(""))
                    ((TextView) rootView.findViewById(R.id.pre_live_temperature)).setText(weatherJson.getString("mxT").replace("C", "°C"));
                else {
                    rootView.findViewById(R.id.pre_live_temperature_img).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pre_live_temperature).setVisibility(View.GONE);
                }
                if (!weatherJson.getString("hum").equals(""))
                    ((TextView) rootView.findViewById(R.id.pre_live_humidity)).setText(weatherJson.getString("hum") + "%");
                else {
                    rootView.findViewById(R.id.pre_live_humidity_img).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pre_live_humidity).setVisibility(View.GONE);
                }
                if (!weatherJson.getString("wS").equals(""))
                    ((TextView) rootView.findViewById(R.id.pre_live_wind)).setText(weatherJson.getString("wS").replace("Windspeed:", ""));
                else{
                    rootView.findViewById(R.id.pre_live_wind_img).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pre_live_wind).setVisibility(View.GONE);
                }

                ((TextView) rootView.findViewById(R.id.pre_live_weather_type_txt)).setText(weatherJson.getString("wC"));
                // The icon code is compared against fixed groups of codes, each tied to a bundled
                // drawable; the first group that matches wins.
                String wIc = weatherJson.getString("wIc");
                SimpleDraweeView weatherIcon = ((SimpleDraweeView) rootView.findViewById(R.id.pre_live_weather_type_img));
                if (wIc.equals("1") || wIc.equals("2") ) {
                    weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sunny));
                } else if (wIc.equals("3") || wIc.equals("4") || wIc.equals("5") || wIc.equals("6") || wIc.equals("21")) {
                    weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sunny_with_cloud));
                } else if (wIc.equals("7") || wIc.equals("8") || wIc.equals("19") || wIc.equals("20") || wIc.equals("38")) {
                    weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloudy));
                } else if (wIc.equals("12") || wIc.equals("13") || wIc.equals("39") || wIc.equals("40") || wIc.equals("25")) {
                    weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloudy_with_shower));
                } else if (wIc.equals("14")) {
                    weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sunny_with_shower));
                } else if (wIc.equals("15") || wIc.equals("16") || wIc.equals("17") || wIc.equals("41") || wIc.equals("42")) {
                    weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloudy_with_strom));
                } else if (wIc.equals("18")) {
                    weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloudy_with_heavy_rain));
                } else if (wIc.equals("19") || wIc.equals("22") || wIc.equals("23") || wIc.equals("24")) {
                    weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_snow));
                }else{
                    weatherIcon.setImageURI("https://developer.accuweather.com/sites/default/files/" + wIc + "-s.png");
                }

            } catch (JSONException e) {
            }

        }else{
            // With no weather data, both weather titles and the weather layout are hidden.
            rootView.findViewById(R.id.pre_live_weather_conditions_txt).setVisibility(View.GONE);
            rootView.findViewById(R.id.pre_live_weather_conditions_txt2).setVisibility(View.GONE);
            rootView.findViewById(R.id.pre_live_weather_layout).setVisibility(View.GONE);
        }


        // Lookups start only when at least one kind has unresolved ids. Each fetch method's flag
        // lets only its first call through, so the calls below start at most one request per kind.
        if (!seriesIds.isEmpty() || !teamIds.isEmpty() || !playerIds.isEmpty() || !umpireIds.isEmpty() || !venueIds.isEmpty()) {
            if (!seriesIds.isEmpty())
               fetchSeries(jsonObject);
            fetchSeries(jsonObject);
            fetchTeams(jsonObject);

            if (!teamIds.isEmpty()) {
                fetchTeams(jsonObject);
            }

            fetchPlayers(jsonObject);

            if (!playerIds.isEmpty()) {
                fetchPlayers(jsonObject);
            }

            if (!umpireIds.isEmpty())
                fetchUmpires(jsonObject);
            fetchUmpires(jsonObject);

            fetchVenue(jsonObject);

            if (!venueIds.isEmpty())
                fetchVenue(jsonObject);
        }
        // Binding happens at once whether or not lookups are running. Names that are still
        // unresolved show as the lookup returns them, and each lookup callback calls bindMatchInfo
        // again once names arrive.
        Log.e("Info", "Nothing to download");
        bindMatchInfo(jsonObject);
    }

    /**
     * Rebuilt on every bindMatchInfo. PlayerItem.playerName holds the player code, and these codes
     * are sent to the players-to-watch endpoint.
     */
    public ArrayList<PlayerItem> team1Players;
    public ArrayList<PlayerItem> team2Players;

    /**
     * Switches to the content layout and fills every section from the flattened match object. It
     * runs once from parseMatchInfo and again from each lookup callback, so every run clears and
     * refills the lists and sends both players-to-watch requests again. Each section has its own
     * try, so a failure in one still lets the later ones run.
     */
    public final void bindMatchInfo(JSONObject jsonObject) {
        shimmerLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        notAvailableText.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        try {
            team1BatsmenAdapter.seriesType = stage;
            team2BowlersAdapter.seriesType = stage;
            // The header views belong to the host activity and are reached through
            // NewLiveMatchActivity.instance. A "t" with fewer than two codes throws
            // ArrayIndexOutOfBoundsException, which the catch logs.
            String teamsText = jsonObject.getString("t");
            String[] matchTeamCodes = teamsText.split("-");
            final SimpleDraweeView team1PhotoView = NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_team1_logo);
            final SimpleDraweeView team2PhotoView = NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_team2_logo);
            final TextView team1FullName = NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_full_team1);
            final TextView team2FullName = NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_full_team2);

            team1PhotoView.setImageURI(getAppInstance().getTeamLogoUrl(matchTeamCodes[0]));
            team2PhotoView.setImageURI(getAppInstance().getTeamLogoUrl(matchTeamCodes[1]));
            team1FullName.setText(getAppInstance().getTeamName(matchTeamCodes[0]));
            team2FullName.setText(getAppInstance().getTeamName(matchTeamCodes[1]));
            ((TextView) rootView.findViewById(R.id.pre_live_team1_name_short_form)).setText(getAppInstance().getTeamShortName(matchTeamCodes[0]));
            ((TextView) rootView.findViewById(R.id.pre_live_team2_name_short_form)).setText(getAppInstance().getTeamShortName(matchTeamCodes[1]));
        } catch (Exception e) {
            Log.e("infoTossError", " " + e.getMessage());

        }



        //HTH

        try {
            // For "A:3-B:2" this shows the short names of A and B and the text "3 - 2". A value
            // without two parts or without ':' throws, and the catch leaves the views unchanged.
            String[] hthTeams = jsonObject.getString("hth").split("-");
            String[] team1Hth = hthTeams[0].split(":");
            ((TextView) rootView.findViewById(R.id.pre_live_team1_name_short)).setText(getAppInstance().getTeamShortName(team1Hth[0]));
            String[] team2Hth = hthTeams[1].split(":");
            ((TextView) rootView.findViewById(R.id.pre_live_team2_name_short)).setText(getAppInstance().getTeamShortName(team2Hth[0]));
            String c = hthTeams[0].split(":")[1] + " - " + hthTeams[1].split(":")[1];
            ((TextView) rootView.findViewById(R.id.pre_live_hth)).setText(c);
        } catch (Exception e) {
        }

        //VENUE
        try {

            // The pattern quotes 'Z' as a literal, so the time is read in the device's default
            // zone. A "dt" that does not parse throws ParseException, which jumps to the catch
            // before the venue name is set.
            String startTimeText = jsonObject.getString("dt");
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date matchStartDate = isoFormat.parse(startTimeText);
            String time = "";

            if (matchStartDate != null) {
                SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
                String startDay = dayMonthFormat.format(matchStartDate);
                time += startDay + " at ";
            }


            ((TextView) rootView.findViewById(R.id.pre_live_pitch_info)).setText(getAppInstance().getVenueName(jsonObject.getString("v")));
        } catch (Exception e) {
            Log.e("infoDateError", " " + e.getMessage());
            e.printStackTrace();
        }


        String s = "";

        // Becomes true once any squad player is listed; bench players are added to the lists only otherwise
        boolean squadListed = false;

        try {

            String tp = jsonObject.getString("tp");
            String[] tpArray = tp.split("/");

            // "x" must split into exactly four "/"-parts, read as team1 captain, team1 keeper,
            // team2 captain, team2 keeper. Any other count leaves all four codes empty.
            String field = jsonObject.getString("x");
            String[] captainsAndKeepers = field.split("/");

            String team1CaptainCode = "";
            String team1KeeperCode = "";

            String team2CaptainCode = "";
            String team2KeeperCode = "";

            if (captainsAndKeepers.length == 4) {
                team1CaptainCode = captainsAndKeepers[0];
                team1KeeperCode = captainsAndKeepers[1];

                team2CaptainCode = captainsAndKeepers[2];
                team2KeeperCode = captainsAndKeepers[3];
            }
            // Cleared first because this method runs once per lookup callback; without the clear,
            // the lists would gain duplicate players.
            team1Players.clear();
            team2Players.clear();
            //Team1
            String[] players1 = tpArray[0].split("-");
            // Only players whose name already resolves are added. Unresolved ones are left out
            // until a callback rebinds with the names loaded. A "tp" with no second "/"-part
            // throws after team 1 has been filled.
            for (String playerEntry : players1) {
                s = "";
                String playerCode = playerEntry.split("\\.")[0];
                if (!playerCode.isEmpty() && !getAppInstance().getPlayerName(playerCode).equals("NA")) {

                    if (team1CaptainCode.equals(playerCode))
                        s += " (c)";
                    else if (team1KeeperCode.equals(playerCode))
                        s += " (wk)";


                    getAppInstance().getPlayerName(playerCode);
                    getAppInstance().getPlayerName(playerCode);
                    team1Players.add(new PlayerItem(playerCode));
                    squadListed = true;

                }
            }
            //Team2
            String[] players2 = tpArray[1].split("-");
            for (String playerEntry : players2) {
                s = "";
                String playerCode = playerEntry.split("\\.")[0];
                if (!playerCode.isEmpty() && !getAppInstance().getPlayerName(playerCode).equals("NA")) {


                    if (team2CaptainCode.equals(playerCode))
                        s += " (c)";
                    else if (team2KeeperCode.equals(playerCode))
                        s += " (wk)";

                    getAppInstance().getPlayerName(playerCode);
                    getAppInstance().getPlayerName(playerCode);
                    team2Players.add(new PlayerItem(playerCode));
                    squadListed = true;
                }
            }
        } catch (Exception e) {
            Log.e("infoplayersError", " : " + e.getMessage());
        }

        try {
            jsonObject.getString("t").split("-");

            // "tb" has the same layout as "tp" and follows the same resolved-name rule.
            String tb = jsonObject.getString("tb");
            String[] tbArray = tb.split("/");

            StringBuilder bench1 = new StringBuilder();
            String[] players1 = tbArray[0].split("-");
            for (String playerEntry : players1) {
                String playerCode = playerEntry.split("\\.")[0];
                if (!playerCode.isEmpty() && !getAppInstance().getPlayerName(playerCode).equals("NA")) {
                    if (!squadListed) {
                        getAppInstance().getPlayerName(playerCode);
                        getAppInstance().getPlayerName(playerCode);
                        team1Players.add(new PlayerItem(playerCode));
                    } else {
                        bench1.append(getAppInstance().getPlayerName(playerCode)).append(", ");
                    }
                }
            }

            StringBuilder bench2 = new StringBuilder();
            String[] players2 = tbArray[1].split("-");
            for (String playerEntry : players2) {
                String playerCode = playerEntry.split("\\.")[0];
                if (!playerCode.isEmpty() && !getAppInstance().getPlayerName(playerCode).equals("NA")) {
                    if (!squadListed) {
                        getAppInstance().getPlayerName(playerCode);
                        getAppInstance().getPlayerName(playerCode);
                        team2Players.add(new PlayerItem(playerCode));
                    } else {
                        bench2.append(getAppInstance().getPlayerName(playerCode)).append(", ");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("infoBenchError", " " + e.getMessage());
        }

        // Both arrays hold player codes in list order, taken from PlayerItem.playerName. They are
        // captured by value in the requests and listeners below.
        JSONArray team1PlayersArray = new JSONArray();
        for (int i = 0; i < team1Players.size(); i++) {
            team1PlayersArray.put(team1Players.get(i).playerName);
        }

        JSONArray team2PlayersArray = new JSONArray();
        for (int i = 0; i < team2Players.size(); i++) {
            team2PlayersArray.put(team2Players.get(i).playerName);
        }

        // Type 1 request; its response fills batsmen through PlayerStatsWithBallsListener.
        String team1Full1 = NewLiveMatchActivity.team1Short;
        String team2Full1 = NewLiveMatchActivity.team2Short;
        int formatTypeId2 = NewLiveMatchActivity.formatTypeId;
        PlayerStatsWithBallsRequest playerStatsWithBallsRequest =
                new PlayerStatsWithBallsRequest(1, playerWatchUrl, null,
                        new PlayerStatsWithBallsListener(team1Full1, team2Full1, team1PlayersArray, team2PlayersArray),
                        new LoggingErrorListener(), team1Full1, team2Full1, formatTypeId2, 1,
                        team1PlayersArray,
                        team2PlayersArray);

        requestQueue.add(playerStatsWithBallsRequest);


        // Type 2 request to the same endpoint; its response fills bowlers through
        // PlayerStatsListener.
        String team1Full = NewLiveMatchActivity.team1Short;
        String team2Full = NewLiveMatchActivity.team2Short;
        int formatTypeId = NewLiveMatchActivity.formatTypeId;
        MatchDetailsRequest statsRequest =
                new MatchDetailsRequest(1,
                        playerWatchUrl, null,
                        new PlayerStatsListener(team1Full, team2Full, team1PlayersArray, team2PlayersArray),
                        new TraceErrorListener(), team1Full, team2Full, formatTypeId, 2,
                        team1PlayersArray,
                        team2PlayersArray);

        requestQueue.add(statsRequest);


        try {
            // "tf" holds two "-"-separated team strings, each a series of (letter, digit) pairs
            // where the digit is a repeat count. For team 1, "W2L1" gives W, W, L.
            String[] teamForm = jsonObject.getString("tf").split("-");
            team1Form.clear();
            team2Form.clear();
            for (int i = 0; i < teamForm[0].length(); i += 2) {
                String str = "" + teamForm[0].charAt(i);
                // For team 1, a count of 0 adds nothing. A string of odd length makes charAt(i +
                // 1) throw; the lists keep what was added before the throw.
                int num = Integer.parseInt(String.valueOf(teamForm[0].charAt(i + 1)));
                while (num != 0) {
                    team1Form.add(str);
                    num -= 1;
                }
            }
            for (int i = 0; i < teamForm[1].length(); i += 2) {
                String str = "" + teamForm[1].charAt(i);
                int num = Integer.parseInt(String.valueOf(teamForm[1].charAt(i + 1)));
                // For team 2 only, a count of 0 is read as 10, so "W0" adds ten W entries.
                if (num == 0)
                    num = 10;
                while (num != 0) {
                    team2Form.add(str);
                    num -= 1;
                }
            }
        } catch (Exception e) {
            Log.e("infoTeamFormError", ": " + e.getMessage());
        }

        // Notified outside the try, so any partial form lists are still redrawn.
        team1FormAdapter.notifyDataSetChanged();
        team2FormAdapter.notifyDataSetChanged();
        // Passing true leaves the shimmer alone when online and only switches to the no-internet
        // layout when offline.
        updateShimmer(true);
    }

    /**
     * Fills the venue score views from the flattened venue object. When the source had no vsp, the
     * object is empty, so the first getString throws and no view changes.
     */
    public final void bindScores(JSONObject jsonObject) {
        try {
            ((TextView) rootView.findViewById(R.id.pre_live_avg_1_inning_score)).setText(jsonObject.getString("a1"));
            ((TextView) rootView.findViewById(R.id.pre_live_avg_2_inning_score)).setText(jsonObject.getString("a2"));
            String highestTotal = jsonObject.getString("h");
            ((TextView) rootView.findViewById(R.id.pre_live_highest_total)).setText(highestTotal);
            String lowestTotal = jsonObject.getString("l");
            ((TextView) rootView.findViewById(R.id.pre_live_lowest_total)).setText(lowestTotal);
            // The highest-chased and lowest-defended texts are set only when they contain "by";
            // otherwise the views keep their earlier text.
            String highestChased = jsonObject.getString("hc");
            if (highestChased != null && highestChased.contains("by"))
                ((TextView) rootView.findViewById(R.id.pre_live_highest_chased)).setText(highestChased);
            String lowestDefend = jsonObject.getString("ld");
            if (lowestDefend != null && lowestDefend.contains("by"))
                ((TextView) rootView.findViewById(R.id.pre_live_lowest_defended)).setText(lowestDefend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper behind the toggles. The view is measured at its parent's exact width with no
     * height limit to get its full height. The height is set to 1 rather than 0 before the view is
     * made visible, and then ExpandAnimation grows it.
     */
    public static void expandView(PreLiveMatchFragment inFrag, View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int startHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = inFrag.new ExpandAnimation(view, startHeight);
        // The duration is the height in dp, read as milliseconds: 300 px at density 2 gives 150
        // ms.
        animation.setDuration((int) (startHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Error path of the HTTP match request. It shows the not-available text only when there is no
     * database snapshot, so database data already on screen stays.
     */
    public class FallbackErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (matchSnapshot == null) {
                shimmerLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                notAvailableText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The raw Listener delivers Object, so the value is cast to JSONObject. It is stored in
     * matchJson before loadMatchData(1), which reads that field.
     */
    public class MatchJsonResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object res) {
            JSONObject response = (JSONObject) res;
            Log.i("PreLiveMatchFragment", "onResponse: " + response);
            matchJson = response;
            noInternetLayout.setVisibility(View.GONE);
            loadMatchData(1);
        }
    }

    /**
     * Receives every database update while the fragment is resumed. The loop only logs the
     * children.
     */
    public class MatchValueListener implements ValueEventListener {
        @Override
        public void onDataChange(final DataSnapshot snapshot) {
            for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                Log.i("PreLiveMatchFragment", "onDataChange: " + dataSnapshot.getValue());
            }
            Log.i("PreLiveMatchFragment", "onDataChange:getChildrenCount-> " + snapshot.getChildrenCount());

            // A snapshot for a missing node counts as absent, so loadMatchData(0) falls back to
            // the HTTP fetch.
            matchSnapshot = snapshot.exists() ? snapshot : null;
            loadMatchData(0);
        }

        /**
         * Treats a cancelled read like missing data and tries the HTTP source with the host
         * activity's matchId.
         */
        @Override
        public void onCancelled(DatabaseError error) {
            fetchUpcomingMatch(NewLiveMatchActivity.matchId);
            Log.e("PreLiveMatchFragment", "onCancelled: ", error.toException());
        }
    }

    /**
     * Normalises either source into matchInfoObject and venueStatsObject: 0 reads matchSnapshot, 1
     * reads matchJson. Every field starts as "", so a missing key becomes an empty string, not an
     * error. Both objects then go to bindScores and parseMatchInfo in that order.
     */
    public void loadMatchData(int i) {
        String p = "";
        String dt = "";
        String hth = "";
        String m = "";
        String s = "";
        String t = "";
        String tb = "";
        String tf = "";
        String tp = "";
        String u = "";
        String v = "";
        String x = "";
        String y = "";
        String st = "";

        String a1 = "";
        String a2 = "";
        String h = "";
        String hc = "";
        String l = "";
        String ld = "";
        String tm = "";
        String xp = "";
        String yp = "";

        JSONObject venueStatsObject = new JSONObject();
        JSONObject matchInfoObject = new JSONObject();

        if (i == 0) {
            Log.i("PreLiveMatchFragment", "loadMatchData: i = " + i + " START------------------------");
            // With no snapshot, the HTTP source is tried and nothing is bound here.
            if (matchSnapshot == null) {
                fetchUpcomingMatch(NewLiveMatchActivity.matchId);
                return;
            }

            matchSnapshot.getChildren();

            // Each child that exists is turned into a string with toString, so a numeric value
            // such as 5 is stored as "5".
            if (matchSnapshot.hasChild("p")) {
                p = matchSnapshot.child("p").getValue().toString();
            }
            if (matchSnapshot.hasChild("dt")) {
                dt = matchSnapshot.child("dt").getValue().toString();
            }
            if (matchSnapshot.hasChild("hth")) {
                hth = matchSnapshot.child("hth").getValue().toString();
            }
            if (matchSnapshot.hasChild("m")) {
                m = matchSnapshot.child("m").getValue().toString();
            }
            if (matchSnapshot.hasChild("s")) {
                s = matchSnapshot.child("s").getValue().toString();
            }
            if (matchSnapshot.hasChild("t")) {
                t = matchSnapshot.child("t").getValue().toString();
            }
            if (matchSnapshot.hasChild("tb")) {
                tb = matchSnapshot.child("tb").getValue().toString();
            }
            if (matchSnapshot.hasChild("tf")) {
                tf = matchSnapshot.child("tf").getValue().toString();
            }
            if (matchSnapshot.hasChild("tp")) {
                tp = matchSnapshot.child("tp").getValue().toString();
            }
            if (matchSnapshot.hasChild("u")) {
                u = matchSnapshot.child("u").getValue().toString();
            }
            if (matchSnapshot.hasChild("v")) {
                v = matchSnapshot.child("v").getValue().toString();
            }
            if (matchSnapshot.hasChild("x")) {
                x = matchSnapshot.child("x").getValue().toString();
            }
            if (matchSnapshot.hasChild("y")) {
                y = matchSnapshot.child("y").getValue().toString();
            }
            if (matchSnapshot.hasChild("st")) {
                st = matchSnapshot.child("st").getValue().toString();
            }

            // Only the database path starts the Firestore pitch lookup; the HTTP path reads "p"
            // but does not query Firestore.
            if (!p.equalsIgnoreCase("")) {
                queryFirestoreMatch(p);
            }
            // A match number of exactly two "/"-parts is reformatted by AppUtils.formatMatchNumber
            // with "1000" as the third argument; any other value is kept as it is.
            String[] matchNumberParts = m.split("/");
            if (matchNumberParts.length == 2) {
                m = AppUtils.formatMatchNumber(matchNumberParts[0], matchNumberParts[1], "1000");
            }
            try {
                matchInfoObject.put("p", p);
                matchInfoObject.put("dt", dt);
                matchInfoObject.put("hth", hth);
                matchInfoObject.put("m", m);
                matchInfoObject.put("s", s);
                matchInfoObject.put("st", st);
                matchInfoObject.put("t", t);
                matchInfoObject.put("tb", tb);
                matchInfoObject.put("tf", tf);
                matchInfoObject.put("tp", tp);
                matchInfoObject.put("u", u);
                matchInfoObject.put("v", v);
                matchInfoObject.put("x", x);
                matchInfoObject.put("y", y);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("PreLiveMatchFragment", "loadMatchData: matchInfoObject -> " + matchInfoObject);

            // vsp feeds the venue scores and wU the weather. weatherData is assigned even when wU
            // is absent, which clears weather left from an earlier update.
            DataSnapshot vsp = null;
            if (matchSnapshot.hasChild("vsp")) {
                vsp = matchSnapshot.child("vsp");
            }
            DataSnapshot wU = null;
            if (matchSnapshot.hasChild("wU")) {
                wU = matchSnapshot.child("wU");
            }
            weatherData = wU;
            // Each weather key is always written, with "" when missing, so parseMatchInfo can call
            // getString on all of them.
            if (wU != null) {

                try {

                    if (wU.hasChild("mxT"))
                        weatherJson.put("mxT", wU.child("mxT").getValue().toString());
                    else
                        weatherJson.put("mxT", "");

                    if (wU.hasChild("mnT"))
                        weatherJson.put("mnT", wU.child("mnT").getValue().toString());
                    else
                        weatherJson.put("mnT", "");

                    if (wU.hasChild("wS"))
                        weatherJson.put("wS", wU.child("wS").getValue().toString());
                    else
                        weatherJson.put("wS", "");

                    if (wU.hasChild("wIc"))
                        weatherJson.put("wIc", wU.child("wIc").getValue().toString());
                    else
                        weatherJson.put("wIc", "");

                    if (wU.hasChild("rP"))
                        weatherJson.put("rP", wU.child("rP").getValue().toString());
                    else
                        weatherJson.put("rP", "");

                    if (wU.hasChild("hum"))
                        weatherJson.put("hum", wU.child("hum").getValue().toString());
                    else
                        weatherJson.put("hum", "");

                    if (wU.hasChild("crT"))
                        weatherJson.put("crT", wU.child("crT").getValue().toString());
                    else
                        weatherJson.put("crT", "");

                    if (wU.hasChild("wC"))
                        weatherJson.put("wC", wU.child("wC").getValue().toString());
                    else
                        weatherJson.put("wC", "");

                } catch (Exception e) {
                }
            }

            // Every venue key is written, with "" when the child is missing.
            if (vsp != null) {
                try {
                    if (vsp.hasChild("a1"))
                        a1 = vsp.child("a1").getValue().toString();
                    venueStatsObject.put("a1", a1);
                    if (vsp.hasChild("a2"))
                        a2 = vsp.child("a2").getValue().toString();
                    venueStatsObject.put("a2", a2);
                    if (vsp.hasChild("h"))
                        h = vsp.child("h").getValue().toString();
                    venueStatsObject.put("h", h);
                    if (vsp.hasChild("hc"))
                        hc = vsp.child("hc").getValue().toString();
                    venueStatsObject.put("hc", hc);
                    if (vsp.hasChild("l"))
                        l = vsp.child("l").getValue().toString();
                    venueStatsObject.put("l", l);
                    if (vsp.hasChild("ld"))
                        ld = vsp.child("ld").getValue().toString();
                    venueStatsObject.put("ld", ld);
                    if (vsp.hasChild("tm"))
                        tm = vsp.child("tm").getValue().toString();
                    venueStatsObject.put("tm", tm);
                    // The venue object's own "x" and "y" go into xp and yp so they do not
                    // overwrite the match-level x and y.
                    if (vsp.hasChild("x"))
                        xp = vsp.child("x").getValue().toString();
                    venueStatsObject.put("x", xp);
                    if (vsp.hasChild("y"))
                        yp = vsp.child("y").getValue().toString();
                    venueStatsObject.put("y", yp);
                } catch (Exception e) {
                }
                Log.i("PreLiveMatchFragment", "loadMatchData: venueStatsObject -> " + venueStatsObject);
            }
            Log.i("PreLiveMatchFragment", "loadMatchData: i = " + i + " END------------------------");
        } else if (i == 1) {
            Log.i("PreLiveMatchFragment", "loadMatchData: i = " + i + " START------------------------");
            Log.i("PreLiveMatchFragment", "loadMatchData: i = " + i + " -> " + seriesIds);
            JSONObject mainJson = matchJson;
            // With no response body, the not-available state is shown and nothing is bound.
            if (mainJson == null) {
                notAvailableText.setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                return;
            }
            // Any read failure skips the remaining fields of the response
            readResponse:
            {
                String formattedMatchNumber;
                try {
                    if (mainJson.has("p"))
                        p = mainJson.getString("p");
                    if (mainJson.has("dt"))
                        dt = mainJson.getString("dt");
                    if (mainJson.has("hth"))
                        hth = mainJson.getString("hth");
                    if (mainJson.has("m"))
                        m = mainJson.getString("m");
                    if (mainJson.has("s"))
                        s = mainJson.getString("s");
                    if (mainJson.has("t"))
                        t = mainJson.getString("t");
                    if (mainJson.has("tb"))
                        tb = mainJson.getString("tb");
                    if (mainJson.has("tf"))
                        tf = mainJson.getString("tf");
                    if (mainJson.has("tp"))
                        tp = mainJson.getString("tp");
                    if (mainJson.has("u"))
                        u = mainJson.getString("u");
                    if (mainJson.has("v"))
                        v = mainJson.getString("v");
                    if (mainJson.has("x"))
                        x = mainJson.getString("x");
                    if (mainJson.has("y"))
                        y = mainJson.getString("y");
                    if (mainJson.has("st"))
                        st = mainJson.getString("st");

                    // Same reformatting rule as in the database path, written into a separate
                    // variable.
                    String[] matchNumberParts = m.split("/");
                    formattedMatchNumber = matchNumberParts.length == 2 ? AppUtils.formatMatchNumber(matchNumberParts[0], matchNumberParts[1], "1000") : m;
                } catch (Exception e) {
                    // Breaking out of the labelled block still reaches bindScores and
                    // parseMatchInfo at the end of the method, so a read error binds whatever the
                    // two objects hold at that moment.
                    break readResponse;
                }
                try {
                    matchInfoObject.put("p", p);
                    matchInfoObject.put("dt", dt);
                    matchInfoObject.put("hth", hth);
                    matchInfoObject.put("m", formattedMatchNumber);
                    matchInfoObject.put("s", s);
                    matchInfoObject.put("st", st);
                    matchInfoObject.put("t", t);
                    matchInfoObject.put("tb", tb);
                    matchInfoObject.put("tf", tf);
                    matchInfoObject.put("tp", tp);
                    matchInfoObject.put("u", u);
                    matchInfoObject.put("v", v);
                    matchInfoObject.put("x", x);
                    matchInfoObject.put("y", y);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject vsp;
                try {
                    // stage is updated before vsp is read, so the adapters get the new stage even
                    // when the venue object is missing.
                    stage = st;
                    if (this.matchJson.has("vsp"))
                        vsp = this.matchJson.getJSONObject("vsp");
                    else
                        vsp = null;
                } catch (Exception e) {
                    break readResponse;
                }
                // Without vsp, venueStatsObject stays empty, and bindScores then leaves the venue
                // score views unchanged.
                if (vsp == null) {
                    break readResponse;
                }
                try {
                    if (vsp.has("a1"))
                        a1 = vsp.getString("a1");
                    venueStatsObject.put("a1", a1);
                    if (vsp.has("a2"))
                        a2 = vsp.getString("a2");
                    venueStatsObject.put("a2", a2);
                    if (vsp.has("h"))
                        h = vsp.getString("h");
                    venueStatsObject.put("h", h);
                    if (vsp.has("hc"))
                        hc = vsp.getString("hc");
                    venueStatsObject.put("hc", hc);
                    if (vsp.has("l"))
                        l = vsp.getString("l");
                    venueStatsObject.put("l", l);
                    if (vsp.has("ld"))
                        ld = vsp.getString("ld");
                    venueStatsObject.put("ld", ld);
                    if (vsp.has("tm"))
                        tm = vsp.getString("tm");
                    venueStatsObject.put("tm", tm);
                    if (vsp.has("x"))
                        xp = vsp.getString("x");
                    venueStatsObject.put("x", xp);
                    if (vsp.has("y"))
                        yp = vsp.getString("y");
                    venueStatsObject.put("y", yp);
                } catch (Exception e) {
                }
            }
            Log.i("PreLiveMatchFragment", "loadMatchData: matchInfoObject -> " + matchInfoObject);
            Log.i("PreLiveMatchFragment", "loadMatchData: venueStatsObject -> " + venueStatsObject);
        }
        Log.i("PreLiveMatchFragment", "loadMatchData: " + i);
        Log.i("PreLiveMatchFragment", "loadMatchData: matchInfoObject -> " + matchInfoObject);
        Log.i("PreLiveMatchFragment", "loadMatchData: venueStatsObject -> " + venueStatsObject);

        // Venue scores are bound before parseMatchInfo, which goes on to bindMatchInfo and starts
        // the name lookups.
        bindScores(venueStatsObject);
        parseMatchInfo(matchInfoObject);
    }

    /**
     * Handles the pitch-report query. For each returned document (at most one, because of the id
     * filter), unresolved tag ids are added to the pending sets, the pitch text is set and its
     * click handler attached, and loadPendingData is started.
     */
    public class FirestoreMatchListener implements OnSuccessListener {
        public final PreLiveMatchFragment fragment = PreLiveMatchFragment.this;

        @Override
        public void onSuccess(Object res) {
            for (QueryDocumentSnapshot doc : (QuerySnapshot) res) {
                Map<String, Object> p = doc.getData();

                final List<String> list = new ArrayList<>();
                final List<String> seriesTags = new ArrayList<>();
                // The first character of each tag picks its kind (t, s, p or v), and the "x_"
                // prefix is removed with replace, so "t_12" yields team id "12". Tags of other
                // kinds are ignored.
                if (p.containsKey("tags")) {
                    ArrayList<String> arrlist = (ArrayList<String>) p.get("tags");
                    for (int i = 0; i < arrlist.size(); i++) {
                        final String tag = arrlist.get(i);
                        final String flag = tag.substring(0, 1);
                        if (flag.equals("t")) {
                            if (getMyApplication().getTeamName(tag.replace("t_", "")).equals("NA")) {
                                pendingTeamIds.add(tag.replace("t_", ""));
                            }
                        } else if (flag.equals("s")) {
                            final String seriesId = tag.replace("s_", "");
                            if (seriesId != null && !seriesId.isEmpty()) {
                                // Series tags are checked with getSeriesShortName, whereas
                                // parseMatchInfo checks series with getSeriesName.
                                if (getMyApplication().getSeriesShortName(seriesId).equals("NA")) {
                                    pendingSeriesIds.add(seriesId);
                                }
                            }
                        } else if (flag.equals("p")) {
                            final String str = tag.replace("p_", "");
                            if (!str.isEmpty() && getMyApplication().getPlayerName(str).equals("NA")) {
                                pendingPlayerIds.add(str);
                            }
                        } else if (flag.equals("v")) {
                            final String str = tag.replace("v_", "");
                            if (!str.isEmpty() && getMyApplication().getVenueName(str).equals("NA")) {
                                pendingVenueIds.add(str);
                            }
                        }
                    }
                }
                // Values are turned into text by concatenation, so a non-string becomes its string
                // form and a null value becomes the text "null".
                String content = null;
                if (p.containsKey("content")) {
                    content = "" + p.get("content");
                }
                String headerNews = null;
                if (p.containsKey("nContent")) {
                    headerNews = "" + p.get("nContent");
                }

                String header = null;
                if (p.containsKey("header")) {
                    header = "" + p.get("header");
                }
                String subHeading = null;
                if (p.containsKey("subheading")) {
                    subHeading = "" + p.get("subheading");
                }
                String tagType = null;
                if (p.containsKey("tag_type")) {
                    tagType = "" + p.get("tag_type");
                }
                // " At " is collapsed to a space so the stamp fits the "dd-M-yyyy hh:mm:ss a"
                // pattern. A failed parse leaves date null, and the NullPointerException this
                // causes below is caught.
                Date date = null;
                if (p.containsKey("timestamp")) {
                    String timeStamp = "" + p.get("timestamp");
                    if (!timeStamp.trim().equals("")) {
                        if (timeStamp.contains(" At ")) {
                            timeStamp = timeStamp.replace(" At ", " ");
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
                        try {
                            date = simpleDateFormat.parse(timeStamp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            Date dt = new Date();
                            long diff = dt.getTime() - date.getTime();
                            long diffSeconds = diff / 1000 % 60;
                            long diffMinutes = diff / (60 * 1000) % 60;
                            long diffHours = diff / (60 * 60 * 1000) % 24;
                            long diffDays = diff / (24 * 60 * 60 * 1000);
                            if (diffDays <= 0L) {
                                if (diffHours >= 0L) {
                                    if (diffDays == 0L) {
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
                // Firestore returns stored integers as Long, which the cast relies on.
                long timeStamp2 = 0;
                if (p.containsKey("timestamp2")) {
                    timeStamp2 = (Long) p.get("timestamp2");
                }
                String url = null;
                if (p.containsKey("url")) {
                    url = "" + p.get("url");
                }
                // The venue titles and pitch view become visible here. pitchInfoText itself is
                // made visible only by loadPendingData once all pending sets are empty.
                rootView.findViewById(R.id.pre_live_venue_title_txt).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pre_live_venue_title_txt2).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pre_live_pitch_info).setVisibility(View.VISIBLE);
                pitchInfoText.setText(content);

                // Rotates the expand icon from 180 to 0 degrees over 400 ms.
                ObjectAnimator expandIconAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.imageViewExpandID), "rotation", 180f, 0f);
                expandIconAnimator.setDuration(400);
                expandIconAnimator.start();

                ExpandableLayout pitchInfoLayout = rootView.findViewById(R.id.preLiveExpanableID);

                // Clicks on the pitch view go to PitchInfoToggleListener, which is given this
                // listener and the expandable layout.
                rootView.findViewById(R.id.pre_live_pitch_info).setOnClickListener(new PitchInfoToggleListener(this, pitchInfoLayout));
                // Runs after all tags are gathered, so it sees the full pending sets.
                loadPendingData(PreLiveMatchFragment.this);
            }
        }
    }

    /**
     * Grows a view from 0 to its measured height. The height is startHeight * interpolatedTime, so
     * 200 px at 0.5 gives 100 px.
     */
    public class ExpandAnimation extends Animation {
        public final View view;
        public final int startHeight;

        public ExpandAnimation(View view, int startHeight) {
            this.view = view;
            this.startHeight = startHeight;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // At the last frame the height is set to WRAP_CONTENT instead of the measured number,
            // so later content changes can still resize the view.
            view.getLayoutParams().height = interpolatedTime == 1
                    ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (startHeight * interpolatedTime);
            view.requestLayout();
        }

        /**
         * Returning true tells the animation framework that the view's bounds change during the
         * animation.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Static helper that shrinks a view from its current measured height to nothing. The duration
     * follows the same px-to-dp rule as expandView.
     */
    public static void collapseView(PreLiveMatchFragment inFrag, View view) {
        final int startHeight = view.getMeasuredHeight();
        Animation animation = inFrag.new CollapseAnimation(view, startHeight);
        animation.setDuration((int) (startHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view from startHeight toward 0 and makes it GONE at the last frame; 200 px at
     * 0.25 gives 150 px.
     */
    public class CollapseAnimation extends Animation {
        public final View view;
        public final int startHeight;

        public CollapseAnimation(View view, int startHeight) {
            this.view = view;
            this.startHeight = startHeight;

        }

        /**
         * At the last frame only the visibility changes, so the height keeps its last value;
         * expandView re-measures, which lets the next expansion recover the full height.
         */
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 1) {
                view.setVisibility(View.GONE);
            } else {
                view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
                view.requestLayout();
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    //SeriesId
    public class SeriesIdsCallback implements ResultCallback {


        /**
         * The returned set holds the series ids still unresolved, and it replaces the pending set.
         * Only an empty result reruns loadPendingData, which then moves on to the remaining kinds.
         */
        @Override
        public void onSuccess(final HashSet<String> ids) {
            seriesLoading = false;
            pendingSeriesIds = ids;

            if (ids.isEmpty())
                loadPendingData(PreLiveMatchFragment.this);
        }

        /**
         * Only the flag is reset; the pending ids stay, so the next loadPendingData call tries
         * them again.
         */
        @Override
        public void onError(final Exception e) {
            seriesLoading = false;
        }
    }
    //teamId

    public class TeamIdsCallback implements ResultCallback {


        /**
         * The flag and pending set change only when every team resolved. A non-empty result shows
         * a toast and leaves both untouched.
         */
        @Override
        public void onSuccess(final HashSet<String> ids) {
            if (ids.isEmpty()) {
                teamsLoading = false;
                pendingTeamIds = ids;
                loadPendingData(PreLiveMatchFragment.this);
            } else {
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(final Exception e) {
            teamsLoading = false;
        }
    }

    //playerId
    public class PlayerIdsCallback implements ResultCallback {


        /**
         * The flag is reset and the pending set replaced in both cases; an empty result continues
         * the loadPendingData chain, and any remaining ids bring up a toast.
         */
        @Override
        public void onSuccess(final HashSet<String> unresolvedPlayerIds) {
            playersLoading = false;
            pendingPlayerIds = unresolvedPlayerIds;

            if (unresolvedPlayerIds.isEmpty()) {

                loadPendingData(PreLiveMatchFragment.this);
            } else {
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }


        }

        /**
         * The pending player ids are kept, so a later loadPendingData call can retry them.
         */
        @Override
        public void onError(final Exception e) {
            playersLoading = false;
            Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    //venueId

    public class VenueIdsCallback implements ResultCallback {
        /**
         * Resets the venue flag and stores the unresolved ids. The catch around the rerun stops an
         * exception from loadPendingData, such as requireActivity on a detached fragment, from
         * escaping the callback.
         */
        @Override
        public void onSuccess(final HashSet<String> unresolvedVenueIds) {
            Log.e("InfoVenue1Success", "" + unresolvedVenueIds.size());
            PreLiveMatchFragment.this.venueLoading = false;
            pendingVenueIds = unresolvedVenueIds;
            try {
                if (unresolvedVenueIds.isEmpty())
                    loadPendingData(PreLiveMatchFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!unresolvedVenueIds.isEmpty()) {
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * A toast is shown only if venue ids were still pending when the lookup failed.
         */
        @Override
        public void onError(final Exception e) {
            Log.e("InfoVenue1Failed", " " + e.getMessage());
            venueLoading = false;
            if (!pendingVenueIds.isEmpty()) {
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Success path of fetchPlayers. It clears playersFetched so a later parse can look up players
     * again, stores the ids that remain unresolved, and rebinds with the match object captured
     * when the lookup started.
     */
    public class PlayerInfoCallback implements ResultCallback {
        public final JSONObject infoJson;

        public PlayerInfoCallback(JSONObject jsonObject){
            this.infoJson=jsonObject;
        }

        @Override
        public void onSuccess(final HashSet<String> players) {
            Log.e("InfoPLayers1Success",""+players.size());
            playersFetched=false;
            playerIds = players;
            try {
                bindMatchInfo(infoJson);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!players.isEmpty()){
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }


        }

        /**
         * playersFetched stays true, so later parses skip the player lookup.
         */
        @Override
        public void onError(final Exception e) {
            Log.e("InfoPlayers1Failed"," "+e.getMessage());

            if(!playerIds.isEmpty()){
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same pattern as PlayerInfoCallback for series. Here bindMatchInfo is not wrapped in a try,
     * so an exception from it escapes the callback.
     */
    public class SeriesInfoCallback implements ResultCallback {
        public final JSONObject infoJson;

        public SeriesInfoCallback(JSONObject jsonObject) {
            this.infoJson = jsonObject;
        }

        @Override
        public void onSuccess(final HashSet<String> series) {
            Log.e("InfoSeries1Success", "" + series.size());
            seriesFetched = false;
            seriesIds=series;
            bindMatchInfo(infoJson);
            if (!series.isEmpty()) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * seriesFetched stays true after a failure, so later parses skip the series lookup.
         */
        @Override
        public void onError(final Exception e) {
            Log.e("InfoSeries1Failed", " " + e.getMessage());
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the ids still unresolved and rebinds. teamsFetched is not reset, so fetchTeams will
     * not run again for this fragment.
     */
    public class TeamInfoCallback implements ResultCallback {
        public final JSONObject infoJson;

        public TeamInfoCallback(JSONObject jsonObject) {
            this.infoJson = jsonObject;
        }

        @Override
        public void onSuccess(final HashSet<String> teams) {
            teamIds=teams;
            bindMatchInfo(infoJson);
            if(!teamIds.isEmpty()){
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(final Exception e) {
            Log.e("TeamsFailed", " " + e.getMessage());
            if (!teamIds.isEmpty()) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same pattern as PlayerInfoCallback for umpires: reset umpiresFetched, store the ids still
     * unresolved, rebind, and show a toast if any remain.
     */
    public class UmpireInfoCallback implements ResultCallback {
        public final JSONObject infoJson;

        public UmpireInfoCallback(JSONObject jsonObject){
            this.infoJson=jsonObject;
        }

        @Override
        public void onSuccess(final HashSet<String> umpires) {
            Log.e("InfoUmpires1Success",""+umpires.size());
            umpiresFetched=false;
            umpireIds = umpires;
            try {
                bindMatchInfo(infoJson);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!umpires.isEmpty()){
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(final Exception e) {
            Log.e("InfoUmpires1Failed"," "+e.getMessage());
            if(!umpireIds.isEmpty()){
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Holds a player code, not a display name: bindMatchInfo builds it from the code, and the code
     * is what gets sent to the players-to-watch endpoint.
     */
    public class PlayerItem {
        public String playerName;

        public PlayerItem(String playerName) {
            this.playerName = playerName;
        }
    }

    /**
     * Same pattern as PlayerInfoCallback for venues: reset venueFetched, store the ids still
     * unresolved, rebind, and show a toast if any remain.
     */
    public class VenueInfoCallback implements ResultCallback {
        public final JSONObject infoJson;

        public VenueInfoCallback(JSONObject jsonObject){
            this.infoJson=jsonObject;
        }

        @Override
        public void onSuccess(final HashSet<String> venues) {
            Log.e("InfoVenue1Success",""+venues.size());
            venueFetched=false;
            venueIds = venues;
            try {
                bindMatchInfo(infoJson);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!venues.isEmpty()){
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(final Exception e) {
            Log.e("InfoVenue1Failed"," "+e.getMessage());
            if(!venueIds.isEmpty()){
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Draws one chip per form letter from the list it was created with; bindMatchInfo changes that
     * same list and then calls notifyDataSetChanged.
     */
    public class TeamFormAdapter extends RecyclerView.Adapter {
        public List<String> teams;

        public TeamFormAdapter(List<String> teams) {
            this.teams = teams;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.element_info_team_form, parent, false);
            return new TeamFormViewHolder(view);

        }

        /**
         * The chip shows the raw letter. "L", in any case, is tinted red and every other letter
         * green; the tint is applied only on API 21 and above.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TeamFormViewHolder holder = (TeamFormViewHolder) viewHolder;
            final String form = teams.get(position);
            holder.teamFormText.setText(form);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                if (form.equalsIgnoreCase("L"))
                    holder.teamFormText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#c15454")));
                else
                    holder.teamFormText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#617b4e")));
        }

        @Override
        public int getItemCount() {
            return teams.size();
        }
    }

    /**
     * Holds the one text view of an element_info_team_form row.
     */
    public class TeamFormViewHolder extends RecyclerView.ViewHolder {
        public TextView teamFormText;

        public TeamFormViewHolder(final View itemView) {
            super(itemView);

            teamFormText = itemView.findViewById(R.id.element_info_team_form);
        }
    }

    /**
     * Caches every view of one previous-encounter card so onBindViewHolder does not search the
     * layout again.
     */
    public class PreviousEncounterViewHolder extends RecyclerView.ViewHolder {
        public TextView seriesName, dateText, team1Short, team2Short, matchFacts, scorecard,
                team1Score, team2Score, team1Over, team2Over, mainTeam1Score, mainTeam2Score,
                mainTeam1Over, mainTeam2Over, resultText;
        public AppCompatImageView team1Trophy, team2Trophy;
        public View team1Line, team2Line;
        public LinearLayout team1Layout, team2Layout;

        public PreviousEncounterViewHolder(final View itemView) {
            super(itemView);

            seriesName = itemView.findViewById(R.id.element_previous_ec_series_name);
            dateText = itemView.findViewById(R.id.element_previous_ec_date);
            team1Short = itemView.findViewById(R.id.prevoius_ec_short_team1);
            team2Short = itemView.findViewById(R.id.prevoius_ec_short_team2);
            matchFacts = itemView.findViewById(R.id.element_previous_match_facts);
            scorecard = itemView.findViewById(R.id.element_previous_scorecard);

            team1Layout = itemView.findViewById(R.id.prevoius_ec_test1_layout);
            team2Layout = itemView.findViewById(R.id.prevoius_ec_test2_layout);
            team1Score = itemView.findViewById(R.id.prevoius_ec_test1_score);
            team2Score = itemView.findViewById(R.id.prevoius_ec_test2_score);
            team1Over = itemView.findViewById(R.id.prevoius_ec_test1_over);
            team2Over = itemView.findViewById(R.id.prevoius_ec_test2_over);

            mainTeam1Score = itemView.findViewById(R.id.prevoius_ec_main1_score);
            mainTeam2Score = itemView.findViewById(R.id.prevoius_ec_main2_score);
            mainTeam1Over = itemView.findViewById(R.id.prevoius_ec_main1_over);
            mainTeam2Over = itemView.findViewById(R.id.prevoius_ec_main2_over);

            team1Line = itemView.findViewById(R.id.prevoius_ec_team1_line);
            team2Line = itemView.findViewById(R.id.prevoius_ec_team2_line);
            team1Trophy = itemView.findViewById(R.id.prevoius_ec_trophy);
            team2Trophy = itemView.findViewById(R.id.prevoius_ec_trophy2);

            LinearLayout encountersCard = itemView.findViewById(R.id.previous_encounter_card);
            resultText = itemView.findViewById(R.id.prevoius_ec_result);
        }
    }

    /**
     * Adapter over the outer encounters list. Each row shows the series, date, both teams with
     * scores and overs, and the result, plus links that open that past match.
     */
    public class PreviousEncounterAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.element_previous_encounter, parent, false);
            return new PreviousEncounterViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PreviousEncounterViewHolder holder = (PreviousEncounterViewHolder) viewHolder;
            final PreviousEncounterData encounter = encounters.get(position);
            String seriesName = getMyApplication().getSeriesName(encounter.seriesFkey);
            String encounterDate = encounter.date;
            // A one-digit first part gets a leading zero so the string fits the MM/dd/yyyy pattern
            // below.
            final String[] dateParts = encounterDate.split("/");
            if (dateParts[0].length() == 1) {
                encounterDate = "0" + encounterDate;
            }
            final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
            // On a parse failure the date view is not updated, so a recycled holder keeps the
            // previous row's date.
            try {
                final Date convertedDate = sdf.parse(encounterDate);
                holder.dateText.setText(dayMonthFormat.format(convertedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.matchFacts.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
            holder.scorecard.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));

            // Only a winner equal to team1Fkey shows the first trophy; every other value shows the
            // second.
            if (encounter.winnerFkey.equals(encounter.team1Fkey)) {
                holder.team1Trophy.setVisibility(View.VISIBLE);
                holder.team2Trophy.setVisibility(View.GONE);
            } else {
                holder.team1Trophy.setVisibility(View.GONE);
                holder.team2Trophy.setVisibility(View.VISIBLE);
            }
            // The match number is formatted with the host's format type id and an empty third
            // argument, unlike the "1000" used for the current match.
            holder.seriesName.setText(seriesName + ". " + AppUtils.formatMatchNumber(encounter.matchNumber, NewLiveMatchActivity.formatTypeId + "", ""));

            holder.matchFacts.setOnClickListener(new EncounterFactsClickListener(encounter, dayMonthFormat, sdf));

            holder.scorecard.setOnClickListener(new EncounterScorecardClickListener(encounter, dayMonthFormat, sdf));
            // Second-innings rows for both teams are shown only when team 1 has a second-innings
            // score.
            if (encounter.team1SecondInningsScore.equals("")) {
                holder.team1Layout.setVisibility(View.GONE);
                holder.team2Layout.setVisibility(View.GONE);
            } else {
                holder.team1Layout.setVisibility(View.VISIBLE);
                holder.team2Layout.setVisibility(View.VISIBLE);
            }
            // getTeamUpColour must return a colour string that Color.parseColor accepts, or
            // binding the row throws.
            holder.team1Line.setBackgroundColor(Color.parseColor(getMyApplication().getTeamUpColour(encounter.team1Fkey)));
            holder.team2Line.setBackgroundColor(Color.parseColor(getMyApplication().getTeamUpColour(encounter.team2Fkey)));
            holder.team1Short.setText(getMyApplication().getTeamShortName(encounter.team1Fkey));
            holder.team2Short.setText(getMyApplication().getTeamShortName(encounter.team2Fkey));
            holder.mainTeam1Score.setText(encounter.team1Score);
            holder.mainTeam2Score.setText(encounter.team2Score);
            holder.team1Score.setText(encounter.team1SecondInningsScore);
            holder.team2Score.setText(encounter.team2SecondInningsScore);

            holder.mainTeam1Over.setText(encounter.team1Overs);
            holder.mainTeam2Over.setText(encounter.team2Overs);
            holder.team1Over.setText(encounter.team1SecondInningsOvers);
            holder.team2Over.setText(encounter.team2SecondInningsOvers);
            holder.resultText.setText(encounter.result);
        }

        @Override
        public int getItemCount() {
            return encounters.size();
        }

        /**
         * Opens NewLiveMatchActivity for the past match with status "2" and preLiveType 0;
         * EncounterScorecardClickListener is the same except for preLiveType 2.
         */
        public class EncounterFactsClickListener implements View.OnClickListener {
            public final PreviousEncounterData encounter;
            public final SimpleDateFormat dayMonthFormat;
            public final SimpleDateFormat sdf;

            public EncounterFactsClickListener(final PreviousEncounterData encounter, SimpleDateFormat dayMonthFormat, SimpleDateFormat sdf) {
                this.encounter = encounter;
                this.dayMonthFormat = dayMonthFormat;
                this.sdf = sdf;
            }

            @Override
            public void onClick(View v) {

                // FLAG_ACTIVITY_NEW_TASK is set below, so the activity is started with that flag
                // from the fragment.
                Intent intent = new Intent(requireActivity(), NewLiveMatchActivity.class);
                intent.putExtra("key", encounter.matchFkey);
                intent.putExtra("type", "");
                String team1 = getMyApplication().getTeamShortName(encounter.team1Fkey);
                String team2 = getMyApplication().getTeamShortName(encounter.team2Fkey);
                String team1_full = getMyApplication().getTeamName(encounter.team1Fkey);
                String team2_full = getMyApplication().getTeamName(encounter.team2Fkey);
                String seriesName = getMyApplication().getSeriesName(encounter.seriesFkey);
                String matchDay = "";
                try {
                    matchDay = dayMonthFormat.format(sdf.parse(encounter.date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                intent.putExtra("team1", team1);
                intent.putExtra("team2", team2);
                intent.putExtra("team1_full", team1_full);
                intent.putExtra("team2_full", team2_full);
                intent.putExtra("t1f", encounter.team1Fkey);
                intent.putExtra("t2f", encounter.team2Fkey);
                intent.putExtra("status", "2");
                intent.putExtra("isFromPreLive", true);
                intent.putExtra("preLiveType", 0);
                intent.putExtra("seriesName", seriesName);
                intent.putExtra("id", encounter.matchFkey);
                intent.putExtra("matchDay", matchDay);
                intent.putExtra("time", "");
                // putExtra replaces the "type" value set earlier, so the activity receives the
                // host's matchType, not "".
                intent.putExtra("type", NewLiveMatchActivity.matchType);
                intent.putExtra("format_type_id", NewLiveMatchActivity.formatTypeId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        /**
         * Same as EncounterFactsClickListener except for preLiveType 2. The date is re-parsed from
         * the unpadded string, and matchDay stays "" if the parse fails.
         */
        public class EncounterScorecardClickListener implements View.OnClickListener {
            public final PreviousEncounterData encounter;
            public final SimpleDateFormat dayMonthFormat;
            public final SimpleDateFormat sdf;

            public EncounterScorecardClickListener(final PreviousEncounterData encounter, SimpleDateFormat dayMonthFormat, SimpleDateFormat sdf) {
                this.encounter = encounter;
                this.dayMonthFormat = dayMonthFormat;
                this.sdf = sdf;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), NewLiveMatchActivity.class);
                intent.putExtra("key", encounter.matchFkey);
                intent.putExtra("type", "");
                String team1 = getMyApplication().getTeamShortName(encounter.team1Fkey);
                String team2 = getMyApplication().getTeamShortName(encounter.team2Fkey);
                String team1_full = getMyApplication().getTeamName(encounter.team1Fkey);
                String team2_full = getMyApplication().getTeamName(encounter.team2Fkey);
                String seriesName = getMyApplication().getSeriesName(encounter.seriesFkey);
                String matchDay = "";
                try {
                    matchDay = dayMonthFormat.format(sdf.parse(encounter.date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                intent.putExtra("team1", team1);
                intent.putExtra("team2", team2);
                intent.putExtra("team1_full", team1_full);
                intent.putExtra("team2_full", team2_full);
                intent.putExtra("t1f", encounter.team1Fkey);
                intent.putExtra("t2f", encounter.team2Fkey);
                intent.putExtra("status", "2");
                intent.putExtra("isFromPreLive", true);
                intent.putExtra("preLiveType", 2);
                intent.putExtra("seriesName", seriesName);
                intent.putExtra("id", encounter.matchFkey);
                intent.putExtra("matchDay", matchDay);
                intent.putExtra("time", "");
                intent.putExtra("type", NewLiveMatchActivity.matchType);
                intent.putExtra("format_type_id", NewLiveMatchActivity.formatTypeId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Parses the previous-encounters array into encounters and shows the section only when at
     * least one entry was parsed.
     */
    public class PreviousEncountersResponseListener implements Response.Listener {
        /**
         * Runs when onCreateView builds the request, so the section stays hidden until a response
         * with entries arrives.
         */
        public PreviousEncountersResponseListener() {
            rootView.findViewById(R.id.pre_match_previous_encounter_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pre_live_view_line_head).setVisibility(View.GONE);
        }

        @Override
        public void onResponse(Object res) {
            JSONArray response = (JSONArray) res;
            encounters.clear();
            // Kept across items: an entry without "overs4" reuses the last value read
            String team2SecondInningsOvers = "";

            // Each item is parsed separately; an item whose JSON cannot be read is skipped and the
            // rest continue.
            for (int i = 0; i < response.length(); i++) {
                try {
                    Log.i("PreLiveMatchFragment", "onResponse: " + response.get(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PreviousEncounterData preE = new PreviousEncounterData();
                try {
                    JSONObject previousItem = response.getJSONObject(i);

                    // Matches
                    String team1Fkey = "";
                    String team2Fkey = "";
                    String seriesFkey = "";
                    String date = "";
                    String matchNumber = "";
                    String matchFkey = "";
                    String result = "";
                    String winnerFkey = "";
                    String team1Score = "";
                    String team2Score = "";
                    String team1Overs = "";
                    String team2Overs = "";
                    String team1SecondInningsScore = "";
                    String team2SecondInningsScore = "";
                    String team1SecondInningsOvers = "";

                    // These ten keys are required; if any is missing, getString throws and the
                    // item is dropped. The keys read through has() default to "".
                    team1Fkey = previousItem.getString("t1f");
                    team2Fkey = previousItem.getString("t2f");
                    seriesFkey = previousItem.getString("sfkey");
                    date = previousItem.getString("date");
                    matchNumber = previousItem.getString("match_number");
                    result = previousItem.getString("result");
                    winnerFkey = previousItem.getString("winner");
                    team2Score = previousItem.getString("score2");
                    team1Overs = previousItem.getString("overs1");
                    team2Overs = previousItem.getString("overs2");
                    if (previousItem.has("match_type"))
                        previousItem.getString("match_type");
                    if (previousItem.has("mfkey"))
                        matchFkey = previousItem.getString("mfkey");
                    if (previousItem.has("score1"))
                        team1Score = previousItem.getString("score1");
                    if (previousItem.has("score3"))
                        team1SecondInningsScore = previousItem.getString("score3");
                    if (previousItem.has("score4"))
                        team2SecondInningsScore = previousItem.getString("score4");
                    if (previousItem.has("over3"))
                        team1SecondInningsOvers = previousItem.getString("over3");
                    if (previousItem.has("overs4"))
                        team2SecondInningsOvers = previousItem.getString("overs4");
                    // set details
                    preE.team1Fkey = team1Fkey;

                    preE.team2Fkey = team2Fkey;
                    preE.seriesFkey = seriesFkey;
                    preE.date = date;
                    preE.matchNumber = matchNumber;
                    preE.matchFkey = matchFkey;
                    preE.result = result;
                    preE.winnerFkey = winnerFkey;
                    preE.team1Score = team1Score;
                    preE.team2Score = team2Score;
                    preE.team1Overs = team1Overs;
                    preE.team2Overs = team2Overs;
                    preE.team1SecondInningsScore = team1SecondInningsScore;
                    preE.team2SecondInningsScore = team2SecondInningsScore;
                    preE.team1SecondInningsOvers = team1SecondInningsOvers;
                    preE.team2SecondInningsOvers = team2SecondInningsOvers;
                    Log.i("PreLiveMatchFragment", "onResponse: " + preE.toString());
                    encounters.add(preE);

                } catch (JSONException e) {
                }
            }
            // The adapter is notified even when nothing parsed, so rows from an earlier response
            // are cleared.
            encounterAdapter.notifyDataSetChanged();
            if (!encounters.isEmpty()) {
                rootView.findViewById(R.id.pre_match_previous_encounter_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pre_live_view_line_head).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses the type-1 players response into batsmen. The response object has one array per team
     * code; each array element maps player codes to per-match arrays. Every code of the team's
     * array that appears in an element becomes one PlayerToWatch.
     */
    public class PlayerStatsWithBallsListener implements Response.Listener {
        public final String team1Full;
        public final String team2Full;
        public final JSONArray team1PlayersArray;
        public final JSONArray team2PlayersArray;

        public PlayerStatsWithBallsListener(String team1Full, String team2Full, JSONArray team1PlayersArray, JSONArray team2PlayersArray) {
            this.team1Full = team1Full;
            this.team2Full = team2Full;
            this.team1PlayersArray = team1PlayersArray;
            this.team2PlayersArray = team2PlayersArray;
        }

        @Override
        public void onResponse(Object res) {
            JSONObject response = (JSONObject) res;


            // Cleared first; the catch at the end leaves a partly filled list and skips the
            // adapter notify.
            batsmen.clear();
            try {
                // Both team arrays are required; if either is missing, the JSONException skips the
                // whole response.
                JSONArray team1Array = response.getJSONArray(team1Full);
                JSONArray team2Array = response.getJSONArray(team2Full);

                for (int i = 0; i < team1Array.length(); i++) {
                    JSONObject jsonObject = team1Array.getJSONObject(i);
                    for (int t1 = 0; t1 < team1PlayersArray.length(); t1++) {
                        // The loop order is response element first, then player code, so the list
                        // follows the response's order and not the squad order.
                        if (jsonObject.has(team1PlayersArray.get(t1).toString())) {

                            PlayerToWatch playerToWatch = new PlayerToWatch();
                            playerToWatch.playerId = team1PlayersArray.get(t1).toString();
                            JSONArray playerMatchArray = jsonObject.getJSONArray(team1PlayersArray.get(t1).toString());

                            ArrayList<SerializableMarker> matchesList = new ArrayList<>();
                            for (int match = 0; match < playerMatchArray.length(); match++) {
                                JSONObject matchJson = playerMatchArray.getJSONObject(match);

                                String seriesTypeId = matchJson.getString("series_type_id");
                                String tfkey = matchJson.getString("tfkey");

                                // getInt throws when a field is missing or not numeric, which ends
                                // processing of the whole response. For team 2, "dismissed" is
                                // optional and read as a string, while for team 1 it is a required
                                // int.
                                int runs = matchJson.getInt("runs");
                                int balls = matchJson.getInt("balls");
                                String vsTeam = matchJson.getString("vs_team");
                                int format = matchJson.getInt("format");
                                int dismissed = matchJson.getInt("dismissed");

                                SerializableMarker matchRecord = new SerializableMarker();

                                matchesList.add(matchRecord);


                            }
                            // Team-2 players are also given type "1" and added to batsmen, so this
                            // list mixes both teams.
                            playerToWatch.playerType = "1";
                            playerToWatch.teamKey = team1Full;
                            batsmen.add(playerToWatch);
                        }
                    }
                }

                for (int i = 0; i < team2Array.length(); i++) {
                    JSONObject jsonObject = team2Array.getJSONObject(i);
                    for (int t2 = 0; t2 < team2PlayersArray.length(); t2++) {
                        if (jsonObject.has(team2PlayersArray.get(t2).toString())) {
                            PlayerToWatch playerToWatch = new PlayerToWatch();
                            playerToWatch.playerId = team2PlayersArray.get(t2).toString();
                            JSONArray playerMatchArray = jsonObject.getJSONArray(team2PlayersArray.get(t2).toString());

                            ArrayList<SerializableMarker> matchesList = new ArrayList<>();
                            for (int match = 0; match < playerMatchArray.length(); match++) {

                                JSONObject matchJson = playerMatchArray.getJSONObject(match);
                                String seriesTypeId = matchJson.getString("series_type_id");
                                String tfkey = matchJson.getString("tfkey");
                                int runs = matchJson.getInt("runs");
                                int balls = matchJson.getInt("balls");
                                String vsTeam = matchJson.getString("vs_team");
                                int format = matchJson.getInt("format");
                                String dismissed = "";
                                if (matchJson.has("dismissed"))
                                    dismissed = matchJson.getString("dismissed");

                                SerializableMarker matchRecord = new SerializableMarker();

                                matchesList.add(matchRecord);

                            }
                            playerToWatch.playerType = "1";
                            playerToWatch.teamKey = team2Full;
                            batsmen.add(playerToWatch);
                        }
                    }
                }
                // The outer players layout is shared with PlayerStatsListener, so the response
                // handled last decides its visibility.
                if (batsmen.size() == 0){
                    rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.GONE);
                }
                else
                    rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.VISIBLE);
                team1BatsmenAdapter.notifyDataSetChanged();
                // Decides between the unlocked content and the locked overlay once the list is
                // known.
                updatePlayersVisibility();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same parsing as PlayerStatsWithBallsListener, but for the type-2 response. It fills bowlers
     * with type "0"; "wicket" is required only for team 1.
     */
    public class PlayerStatsListener implements Response.Listener {
        public final String team1Full;
        public final String team2Full;
        public final JSONArray team1PlayersArray;
        public final JSONArray team2PlayersArray;

        public PlayerStatsListener(String team1Full, String team2Full, JSONArray team1PlayersArray, JSONArray team2PlayersArray) {
            this.team1Full = team1Full;
            this.team2Full = team2Full;
            this.team1PlayersArray = team1PlayersArray;
            this.team2PlayersArray = team2PlayersArray;
        }

        @Override
        public void onResponse(Object res) {
            JSONObject response = (JSONObject) res;


            bowlers.clear();
            try {
                JSONArray team1Array = response.getJSONArray(team1Full);
                JSONArray team2Array = response.getJSONArray(team2Full);

                for (int i = 0; i < team1Array.length(); i++) {
                    JSONObject jsonObject = team1Array.getJSONObject(i);
                    for (int t1 = 0; t1 < team1PlayersArray.length(); t1++) {
                        if (jsonObject.has(team1PlayersArray.get(t1).toString())) {

                            PlayerToWatch playerToWatch = new PlayerToWatch();
                            playerToWatch.playerId = team1PlayersArray.get(t1).toString();
                            JSONArray playerMatchArray = jsonObject.getJSONArray(team1PlayersArray.get(t1).toString());

                            ArrayList<SerializableMarker> matchesList = new ArrayList<>();
                            for (int match = 0; match < playerMatchArray.length(); match++) {
                                JSONObject matchJson = playerMatchArray.getJSONObject(match);

                                String seriesTypeId = matchJson.getString("series_type_id");
                                String tfkey = matchJson.getString("tfkey");

                                int wicket = matchJson.getInt("wicket");
                                int runs = matchJson.getInt("runs");
                                String vsTeam = matchJson.getString("vs_team");
                                int format = matchJson.getInt("format");

                                SerializableMarker matchRecord = new SerializableMarker();

                                matchesList.add(matchRecord);


                            }
                            playerToWatch.playerType = "0";
                            playerToWatch.teamKey = team1Full;
                            bowlers.add(playerToWatch);
                        }
                    }
                }

                for (int i = 0; i < team2Array.length(); i++) {
                    JSONObject jsonObject = team2Array.getJSONObject(i);
                    for (int t2 = 0; t2 < team2PlayersArray.length(); t2++) {
                        if (jsonObject.has(team2PlayersArray.get(t2).toString())) {
                            PlayerToWatch playerToWatch = new PlayerToWatch();
                            playerToWatch.playerId = team2PlayersArray.get(t2).toString();
                            JSONArray playerMatchArray = jsonObject.getJSONArray(team2PlayersArray.get(t2).toString());

                            ArrayList<SerializableMarker> matchesList = new ArrayList<>();
                            for (int match = 0; match < playerMatchArray.length(); match++) {

                                JSONObject matchJson = playerMatchArray.getJSONObject(match);
                                String seriesTypeId = matchJson.getString("series_type_id");
                                String tfkey = matchJson.getString("tfkey");
                                int runs = matchJson.getInt("runs");
                                String vsTeam = matchJson.getString("vs_team");
                                int format = matchJson.getInt("format");
                                String dismissed = "";
                                if (matchJson.has("dismissed"))
                                    dismissed = matchJson.getString("dismissed");

                                SerializableMarker matchRecord = new SerializableMarker();

                                matchesList.add(matchRecord);

                            }
                            playerToWatch.playerType = "0";
                            playerToWatch.teamKey = team2Full;
                            bowlers.add(playerToWatch);
                        }
                    }
                }
                if (bowlers.size() == 0){
                    rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.GONE);
                }
                else
                    rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.VISIBLE);
                team2BowlersAdapter.notifyDataSetChanged();
                updatePlayersVisibility();
            } catch (JSONException e) {
                // On a parse error the outer layout is hidden only when no bowler was added.
                if (bowlers.size() == 0){
                    rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.GONE);
                }
                e.printStackTrace();

            }
        }

    }

    /**
     * Pro users, or users holding the temporary reward flag, see the inner players content with
     * the overlay hidden; everyone else sees the overlay. It is called after each players response
     * and after an ad reward.
     */
    public void updatePlayersVisibility(){
        if (getMyApplication().isAdsRemovedTemp() || getMyApplication().isProUser()) {
            rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.VISIBLE);
            playersToWatchLayout.setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.GONE);
            playersToWatchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Error listener of the type-2 players request; it only prints the stack trace, so the layout
     * stays as it was.
     */
    public class TraceErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
        }
    }

    /**
     * Error listener of the type-1 players request; it hides both player layouts only when no
     * batsman has been added.
     */
    public class LoggingErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("PreLiveMatchFragment", "onErrorResponse: ", error);
            if (batsmen.size() == 0) {
                rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.GONE);
            }
            error.printStackTrace();
        }
    }

    /**
     * GET request for the match JSON. The requestBody parameter is ignored and null is passed up.
     */
    public class MatchInfoRequest extends JsonObjectRequest {

        public MatchInfoRequest(int method, String url
                , JSONObject requestBody, Response.Listener listener
                , Response.ErrorListener errorListener) {
            super(method, url, null, listener, errorListener);
        }

        /**
         * Volley asks for headers when it sends the request, so a fresh JWT from createJwt goes
         * out each time.
         */
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getMyApplication().createJwt());
            return headers;
        }
    }

    /**
     * Error listener of the previous-encounters request; it only prints the stack trace, and the
     * section stays hidden.
     */
    public class PlayerStatsErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
        }
    }

    /**
     * Request for the previous-encounters array. Its body is produced in getBody from the team
     * codes and format id, because the constructor passes a null body to the superclass.
     */
    public class PlayerStatsRequest extends JsonArrayRequest {
        public final String team1Full;
        public final String team2Full;
        public final int formatTypeId;


        public PlayerStatsRequest(int method, String url
                , JSONArray requestBody, Response.Listener listener
                , Response.ErrorListener errorListener, String team1Short, String team2Short, int formatTypeId) {
            super(method, url, null, listener, errorListener);
            this.team1Full = team1Short;
            this.team2Full = team2Short;
            this.formatTypeId = formatTypeId;
        }

        @Override
        public byte[] getBody() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("t1f", team1Full);
                jsonObject.put("t2f", team2Full);
                jsonObject.put("format_type_id", formatTypeId);

                Log.i("PreLiveMatchFragment", "getBody: " + jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
            // declared content type.
            return jsonObject.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getMyApplication().createJwt());
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public class NoOpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
        }
    }

    public class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Toggles the previous-encounters list when its header is tapped.
     */
    public class EncounterToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A zero delay still posts the runnable to the current thread's looper, so the toggle
            // runs after the click handling has finished.
            new Handler().postDelayed(new EncounterToggleRunnable(), 0);
        }

        public class EncounterToggleRunnable implements Runnable {

            @Override
            public void run() {
                // Collapsed: rotate the icon from 180 to 360, expand and show the divider.
                // Expanded: rotate from 0 to 180, collapse and hide the divider. The same divider
                // is also switched by the venue toggle.
                if (!encountersExpanded) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.pre_live_icon_down4), "rotation", 180, 360);
                    animator.setDuration(400);
                    animator.start();
                    encountersExpanded = true;
                    expandView(PreLiveMatchFragment.this, rootView.findViewById(R.id.pre_live_recycler_view_previous_encounter));
                    rootView.findViewById(R.id.pre_live_view_line5).setVisibility(View.VISIBLE);
                } else {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.pre_live_icon_down4), "rotation", 0, 180);
                    animator.setDuration(400);
                    animator.start();
                    encountersExpanded = false;
                    collapseView(PreLiveMatchFragment.this, rootView.findViewById(R.id.pre_live_recycler_view_previous_encounter));
                    rootView.findViewById(R.id.pre_live_view_line5).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Body-carrying POST for the type-1 players list; the body is built in getBody from the team
     * codes, format, type and both player-code arrays.
     */
    public class PlayerStatsWithBallsRequest extends JsonObjectRequest {
        public final String team1Full;
        public final String team2Full;
        public final int formatTypeId;
        public final int matchType;
        public final JSONArray team1Players;
        public final JSONArray team2Players;

        public PlayerStatsWithBallsRequest(int method, String url, JSONObject requestBody, Response.Listener listener, Response.ErrorListener errorListener, String team1Full, String team2Full, int formatTypeId, int matchType, JSONArray team1Players, JSONArray team2Players) {
            super(method, url, null, listener, errorListener);
            this.team1Full = team1Full;
            this.team2Full = team2Full;
            this.formatTypeId = formatTypeId;
            this.matchType = matchType;
            this.team1Players = team1Players;
            this.team2Players = team2Players;

        }

        /**
         * The player arrays are put into the body as JSONArrays, so they are sent as nested
         * arrays, not strings.
         */
        @Override
        public byte[] getBody() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("t1f", team1Full);
                jsonObject.put("t2f", team2Full);
                jsonObject.put("format_type_id", formatTypeId);
                jsonObject.put("type", matchType);
                jsonObject.put("t1p", team1Players);
                jsonObject.put("t2p", team2Players);

                Log.i("PreLiveMatchFragment", "getBody: " + jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getMyApplication().createJwt());
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    /**
     * Same body and headers as PlayerStatsWithBallsRequest; only the type value passed in, 2 from
     * bindMatchInfo, tells the two requests apart.
     */
    public class MatchDetailsRequest extends JsonObjectRequest {
        public final String team1Full;
        public final String team2Full;
        public final int formatTypeId;
        public final int matchType;
        public final JSONArray team1Players;
        public final JSONArray team2Players;


        public MatchDetailsRequest(int method, String url
                , JSONObject requestBody, Response.Listener listener
                , Response.ErrorListener errorListener, String team1Short, String team2Short, int formatTypeId, int matchType, JSONArray team1PlayersArray, JSONArray team2PlayersArray) {
            super(method, url, null, listener, errorListener);
            this.team1Full = team1Short;
            this.team2Full = team2Short;
            this.formatTypeId = formatTypeId;
            this.matchType = matchType;
            this.team1Players=team1PlayersArray;
            this.team2Players=team2PlayersArray;


        }

        @Override
        public byte[] getBody() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("t1f", team1Full);
                jsonObject.put("t2f", team2Full);
                jsonObject.put("format_type_id", formatTypeId);
                jsonObject.put("type", matchType);
                jsonObject.put("t1p", team1Players);
                jsonObject.put("t2p", team2Players);

                Log.i("PreLiveMatchFragment", "getBody: " + jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getMyApplication().createJwt());
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    /**
     * Toggles the venue layout in the same way EncounterToggleListener toggles the encounters
     * list, using venueExpanded and the pre_live_icon_down3 icon.
     */
    public class VenueToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            new Handler().postDelayed(new VenueToggleRunnable(), 0);
        }

        public class VenueToggleRunnable implements Runnable {

            @Override
            public void run() {
                // Uses the same rotation angles and the same divider as the encounters toggle, so
                // either toggle can change that divider.
                if (!venueExpanded) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.pre_live_icon_down3), "rotation", 180, 360);
                    animator.setDuration(400);
                    animator.start();
                    venueExpanded = true;
                    expandView(PreLiveMatchFragment.this, rootView.findViewById(R.id.pre_live_layout_venue));
                    rootView.findViewById(R.id.pre_live_view_line5).setVisibility(View.VISIBLE);
                } else {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.pre_live_icon_down3), "rotation", 0, 180);
                    animator.setDuration(400);
                    animator.start();
                    venueExpanded = false;
                    collapseView(PreLiveMatchFragment.this, rootView.findViewById(R.id.pre_live_layout_venue));
                    rootView.findViewById(R.id.pre_live_view_line5).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Firestore failures are ignored, so the pitch section stays as it was.
     */
    public class FirestoreFailureListener implements OnFailureListener {

        @Override
        public void onFailure(final Exception e) {
        }
    }


}
