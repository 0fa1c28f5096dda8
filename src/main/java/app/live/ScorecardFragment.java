/*
 * Shows a match scorecard read from a Firebase Realtime Database node, which is the child named by
 * matchKey under a fixed root. The scorecard appears as an expandable RecyclerView list with a
 * group row for each innings. onResume attaches LoadCallback and onPause detaches it. Each data
 * change first scans every innings for player and team ids whose names the application object
 * reports as "NA", and fetches those through a Volley queue; buildScorecard runs once both id sets
 * are empty. buildScorecard turns each innings snapshot into an InningsEntry of batting, bowling
 * and fall-of-wicket rows. ScorecardAdapter maps flat list positions to (innings, item) pairs to
 * pick view types and bind those rows.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.livescorecard.cricketlive.R;

import app.AppUtils;
import app.base.ClickableLinkSpan;
import app.base.ConnectivityFragment;
import app.base.LinkTouchMovementMethod;
import one.cricket.app.network.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import one.cricket.app.MyApplication;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class ScorecardFragment extends ConnectivityFragment {
    /**
     * Index into inningsList of the innings to open after a build. buildScorecard resets it to 0,
     * moves it to the index of the last innings with bowler entries, and expands that one.
     * GroupClickListener updates it on each tap.
     */
    public int selectedInnings = -1;
    public DatabaseReference scorecardRequest;
    public MyApplication app;
    /**
     * buildScorecard compares this with the 1-based position of the innings snapshot. When they
     * match and the match status is "1", not-out batters of that innings are labelled "Batting"
     * rather than "Not Out".
     */
    public int battingInningsNo = 1;

    public SwipeRefreshLayout swipeRefresh;
    public NestedScrollView contentScroll;
    public ShimmerFrameLayout shimmerView;
    public RelativeLayout noInternetLayout;
    public Context context;
    public String matchKey;
    public RecyclerView scorecardList;

    private ArrayList<BattingEntry> battingList = new ArrayList<>();
    private ArrayList<BowlingEntry> bowlingList = new ArrayList<>();

    public ScorecardAdapter scorecardAdapter;

    /**
     * Zero, so every offset sum that adds it reduces to plain counts; for example, batters.size()
     * + DEFAULT_INDEX + 1 + DEFAULT_INDEX equals batters.size() + 1. The adapter, the click
     * listeners and buildScorecard all use the same offsets.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Shared between onDataChange and buildScorecard. onDataChange walks it once to collect
     * missing ids, then replaces it with a fresh iterator over the same snapshot for
     * buildScorecard to consume. After one build it is exhausted, so a later build without a new
     * snapshot parses nothing.
     */
    public Iterator<DataSnapshot> entries;
    /**
     * Player ids whose names the application object still reports as "NA". onDataChange adds to it
     * and PlayersCallback replaces it with the set it receives. buildScorecard parses only while
     * this set and teamIds are both empty.
     */
    public HashSet<String> playerIds = new HashSet<>();
    /**
     * Team ids with no known name, handled like playerIds. It is filled from each innings' team
     * key and replaced by TeamsCallback.
     */
    public HashSet<String> teamIds = new HashSet<>();
    public RequestQueue dataSource;
    /**
     * Set while a player-name fetch is pending, so repeated data changes do not start a second
     * one. Both PlayersCallback methods clear it, and teamsLoading plays the same role for team
     * names.
     */
    public boolean playersLoading = false;
    public boolean teamsLoading = false;
    /**
     * Filled from the snapshot child keyed "st" and passed to PlayerProfileActivity as
     * "series_type".
     */
    public String seriesType = "";
    /**
     * A not-out batter whose id equals captainId gets a "*" after the name, but only while
     * showCaptainMark is "1".
     */
    public String captainId = "";
    public String showCaptainMark = "0";
    /**
     * One entry per stored innings, in snapshot order. buildScorecard overwrites entries in place,
     * which keeps their expanded flags, and removes any entries left over from a longer earlier
     * snapshot.
     */
    public ArrayList<InningsEntry> inningsList = new ArrayList<>();
    /**
     * Copied from NewLiveMatchActivity in onCreateView. When it is 2, buildScorecard stops at the
     * first innings without a team key. It is sent to player profiles as a string.
     */
    public int matchType;

    public ValueEventListener dataListener;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ScorecardFragment() {
    }

    /**
     * With a network, force false shows the shimmer and hides the content, while force true only
     * shows the content and leaves the shimmer as it was; the no-internet layout is hidden in both
     * cases. Without a network, only the no-internet layout stays visible. onCreateView calls this
     * with false and the retry button calls it with true.
     */
    public final void showContent(Boolean force) {
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            if (!force) {
                shimmerView.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.GONE);
            } else {
                contentScroll.setVisibility(View.VISIBLE);
            }
            noInternetLayout.setVisibility(View.GONE);
        } else {
            shimmerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectivityChanged() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_scorecard, container, false);

        noInternetLayout = rootView.findViewById(R.id.live_tab_no_internet);

        rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryClickListener());

        // The request queue is created once per fragment instance and stopped in onDestroy. Both
        // name fetches go through it.
        if (dataSource == null)
            dataSource = Volley.newRequestQueue(requireActivity());

        // Read from static fields of NewLiveMatchActivity, so the activity must set them before
        // this view is created. matchKey selects the database child used below.
        matchKey = NewLiveMatchActivity.matchKey;
        matchType = NewLiveMatchActivity.matchType;

        scorecardList = rootView.findViewById(R.id.scorecardRecyclerView);
        shimmerView = rootView.findViewById(R.id.shimmer_view_container);
        contentScroll = rootView.findViewById(R.id.nestedScrollview);
        scorecardList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        scorecardAdapter = new ScorecardAdapter();
        scorecardList.setAdapter(scorecardAdapter);
        scorecardList.setHasFixedSize(false);
        swipeRefresh = rootView.findViewById(R.id.scorecard_swipe_refresh_layout);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new RefreshListener());

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Only the reference and the listener are prepared here. onResume attaches the listener
        // and onPause detaches it, so data arrives only while the fragment is resumed.
        scorecardRequest = database.getReference("sC4").child(matchKey);
        dataListener = new LoadCallback();

        // Starts in the loading state, with the shimmer shown until the first onDataChange or
        // onCancelled.
        showContent(false);
        return rootView;
    }

    /**
     * Caches the context on first use. After that the stored value is returned, even if the
     * fragment has since been detached.
     */
    public static Context contextOf(ScorecardFragment f) {
        if (f.context == null) {
            f.context = f.getContext();
        }
        return f.context;
    }

    /**
     * Because the listener is detached here, no snapshot is handled while paused. On resume the
     * listener is re-added and Firebase delivers the current value again, which reruns
     * onDataChange.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (scorecardRequest != null && dataListener != null)
            scorecardRequest.removeEventListener(dataListener);
    }

    /**
     * Caches the Application object cast to MyApplication. requireActivity throws
     * IllegalStateException when the fragment is not attached, so the first call must happen while
     * it is attached.
     */
    public final MyApplication getApp() {
        if (app == null) {
            requireActivity();
            app = (MyApplication) requireActivity().getApplication();
        }

        return app;
    }

    /**
     * Returns "" when the entry has no field at index, so dismissal text built from a short entry
     * shows an empty name. For example, a 9-field entry asked for index 9 gives "".
     */
    public final String getPlayerName(String[] playerDet, int index) {
        if (playerDet.length > index) {
            return getApp().getPlayerName(playerDet[index]);
        } else
            return "";
    }


    @Override
    public void onResume() {
        super.onResume();
        if (scorecardRequest != null && dataListener != null)
            scorecardRequest.addValueEventListener(dataListener);
    }

    /**
     * Stops the Volley queue so it no longer dispatches name requests after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataSource != null)
            dataSource.stop();
    }

    /**
     * One fall-of-wicket row. Each innings list starts with a header entry whose over is "Over",
     * and the list is sorted with compareTo before display.
     */
    public class WicketEntry implements Comparable {
        public String score, name, over, pid, fow;

        public WicketEntry(String name, String score, String fow, String over, String pid) {
            this.score = score;
            this.name = name;
            this.fow = fow;
            this.over = over;
            this.pid = pid;
        }

        /**
         * The header sorts first: a header on the left against a real row gives -1, and a real row
         * against a header gives 1. Two real rows compare their overs as floats and give -1 only
         * when this over is smaller, so "3.2" against "10.1" gives -1 and the list ends up
         * ascending. Equal overs also give 1.
         */
        @Override
        public int compareTo(Object o) {
            WicketEntry toCompare = (WicketEntry) o;
            return ((!over.equals("Over") || toCompare.over.equals("Over"))
                    && ((toCompare.over.equals("Over") && !over.equals("Over"))
                    || !(Float.parseFloat(over) < Float.parseFloat(toCompare.over)))) ? 1 : -1;
        }
    }

    /**
     * One batting row. The batting list starts with an entry built from the column labels.
     */
    public class BattingEntry {
        public String name, runs, balls, fours, sixes, strikeRate, outStatus = "";
        public String pid;

        /**
         * Keeps the strike rate exactly as passed. buildScorecard uses this constructor only for
         * the header entry with "SR".
         */
        public BattingEntry(String name, String balls, String fours, String runs, String sixes, String strikeRate, String pid) {
            this.name = name;
            this.balls = balls;
            this.fours = fours;
            this.runs = runs;
            this.sixes = sixes;
            this.strikeRate = strikeRate;
        }

        /**
         * Data-row constructor. The name may hold a second line, which is split off into
         * outStatus, and the strike rate is derived from runs and balls.
         */
        public BattingEntry(String name, String balls, String fours, String runs, String sixes, String pid) {
            this.name = name;
            this.pid = pid;
            // Only the first two lines are used. A single-line name leaves outStatus as "".
            String[] nameLines = name.split("\n");
            if (nameLines.length > 1) {
                this.name = nameLines[0];
                this.outStatus = nameLines[1];
            }
            this.balls = balls;
            this.fours = fours;
            this.runs = runs;
            this.sixes = sixes;

            // Strike rate is runs * 100 / balls, to two decimals: runs "45" and balls "30" give
            // "150.00". Zero balls or unparsable numbers fall into the catch and give "-".
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            try {
                int ballsFaced = Integer.parseInt(balls);
                if (ballsFaced == 0) throw new Exception();
                double sr = Double.parseDouble(runs);

                sr /= ((double) ballsFaced);
                sr *= 100;

                this.strikeRate = String.format("%.2f", sr);
            } catch (Exception e) {
                this.strikeRate = "-";
            }

        }
    }

    /**
     * One bowling row. The bowling list starts with an entry built from the column labels.
     */
    public class BowlingEntry {
        public String name, runs, maidens, wickets, economy, overs;
        public String pid;

        /**
         * Keeps the economy exactly as passed. buildScorecard uses this constructor only for the
         * header entry with "ER".
         */
        public BowlingEntry(String name, String maidens, String overs, String runs, String wickets, String economy, String pid) {
            this.name = name;
            this.pid = pid;
            this.maidens = maidens;
            this.overs = overs;
            this.runs = runs;
            this.wickets = wickets;
            this.economy = economy;
        }

        public BowlingEntry(String name, String maidens, String overs, String runs, String wickets, String pid) {
            this.name = name;
            this.pid = pid;
            this.maidens = maidens;
            this.overs = overs;
            this.runs = runs;
            this.wickets = wickets;

            try {
                // For overs "3.4", 3.4 * 10 % 10 gives 4 balls and 6 * 3 adds 18, so the count is
                // 22 balls. Runs "22" then give 22 * 6 / 22 = 6, formatted as "6.00". An
                // unparsable overs or runs string lands in the catch and sets "-".
                double overs2 = (Double.parseDouble(overs));
                // overs are written as "overs.balls"; convert to a ball count
                double ballCount = (int) ((overs2 * 10) % 10 + 6 * ((int) (overs2)));

                double bowledRuns = Double.parseDouble(runs);

                double economyRate = bowledRuns * 6.0 / ballCount;
                // Formats with width 2 and two decimals, and the result is shown as the economy
                // column.
                this.economy = String.format("%2.2f", economyRate);

            } catch (Exception e) {
                this.economy = "-";
            }
        }
    }

    /**
     * The list is flat. For each innings index up to getInningsCount there is one group row,
     * followed, when expanded, by getItemCountForInnings item rows. getPositionPair turns an
     * adapter position into the (innings, item) pair that every other method works from.
     */
    public class ScorecardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View itemView;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // View types are 5 for the innings group, 8 for a column header, 1 for a player row, 9
            // for extras with did-not-bat, 0 for a section heading, 4 for a wicket row, 7 for
            // scorecard not found and 10 for the footer. Type 6 and any unlisted type get a blank
            // row.
            switch (viewType) {
                case 0:
                    itemView = layoutInflater.inflate(R.layout.heading_score_card, parent, false);
                    holder = new HeadingHolder(itemView);
                    break;

                case 1:
                    itemView = layoutInflater.inflate(R.layout.player_list_scorecard, parent, false);
                    holder = new PlayerHolder(itemView);
                    break;

                case 2:
                    itemView = layoutInflater.inflate(R.layout.extra_total_scorecard, parent, false);
                    holder = new ExtraTotalHolder(itemView);
                    break;

                case 3:
                    itemView = layoutInflater.inflate(R.layout.tobat_fow_scorecard, parent, false);
                    holder = new TobatFowHolder(itemView);
                    break;

                case 4:
                    itemView = layoutInflater.inflate(R.layout.wicket_list_scorecard, parent, false);
                    holder = new WicketHolder(itemView);
                    break;

                case 5:
                    itemView = layoutInflater.inflate(R.layout.score_card_groupitem, parent, false);
                    holder = new GroupHolder(itemView);
                    break;

                case 7:
                    itemView = layoutInflater.inflate(R.layout.element_scorecard_not_found, parent, false);
                    holder = new NotFoundHolder(itemView);
                    break;

                case 8:
                    itemView = layoutInflater.inflate(R.layout.player_list_header, parent, false);
                    holder = new PlayerHeaderHolder(itemView);
                    break;

                case 9:
                    itemView = layoutInflater.inflate(R.layout.extra_total_scorecard, parent, false);
                    holder = new ExtrasHolder(itemView);
                    break;

                case 10:
                    itemView = layoutInflater.inflate(R.layout.scorecard_footer, parent, false);
                    holder = new FooterHolder(itemView);
                    break;
                default:
                    itemView = layoutInflater.inflate(R.layout.scorecard_blank, parent, false);
                    holder = new BlankHolder(itemView);
            }

            return holder;
        }

        /**
         * Item positions inside an expanded innings, with B batters and W bowlers (each count
         * includes its header entry): 0 is the batting header, 1 to B-1 are batters and B is
         * extras. B+1 is "Bowling", B+2 the bowling header and B+3 to B+1+W the bowlers. B+2+W is
         * "Fall of Wickets", followed by the wicket entries starting with their header.
         */
        @Override
        public int getItemViewType(int position) {
            Pair<Integer, Integer> positionPair = getPositionPair(position);

            // A group row. The first innings shows "not found" when the list is empty or its entry
            // has no batters or no title. Any later index without such data gets type 6, a blank
            // row; this includes the extra index that getInningsCount adds after the last innings
            // when every innings has data.
            if (positionPair.second == -1) {
                int inningsPos = positionPair.first;
                int viewType = 5;   //Innings Heading
                if (inningsPos == 0) {
                    if (inningsList.size() == 0 || inningsList.get(inningsPos) == null
                            || inningsList.get(inningsPos).batters.size() == 0
                            || inningsList.get(inningsPos).title.length() == 0)
                        viewType = 7;   //Scorecard not found
                } else if (inningsList.size() <= inningsPos || inningsList.get(inningsPos) == null
                        || inningsList.get(inningsPos).batters.size() == 0
                        || inningsList.get(inningsPos).title.length() == 0) {
                    viewType = 6;
                }
                return viewType;
            }

            int inningsPos = positionPair.first;
            int itemPos = positionPair.second;
            InningsEntry innings = inningsList.get(inningsPos);
            // For example, with B 5, W 4 and four wicket entries: 0 is the header, 1-4 batters, 5
            // extras, 6 "Bowling", 7 the bowling header and 8-10 bowlers. This value is 11, and
            // the wicket rows are 12-15.
            int fowHeadingPos = innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1 + innings.bowlers.size();

            if (itemPos == fowHeadingPos + 1 + innings.wickets.size()) {
                return 10;  //Footer
            } else if (itemPos == innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX) {
                return 0;   //Bowling Heading
            } else if (itemPos == fowHeadingPos) {
                return 0;   //Fow Heading
            } else if (itemPos == innings.batters.size() + DEFAULT_INDEX) {
                return 9;   //Extras
            } else if (itemPos >= fowHeadingPos + 1) {
                return 4;   //Wicket
            } else if (itemPos == DEFAULT_INDEX
                    || itemPos == innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1) {
                return 8;   //Player list header
            } else if ((itemPos < 0 || itemPos >= innings.batters.size() + DEFAULT_INDEX)
                    && (itemPos < innings.batters.size() + DEFAULT_INDEX + DEFAULT_INDEX + 1 || itemPos >= fowHeadingPos)) {
                return 10;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Pair<Integer, Integer> positionPair = getPositionPair(position);
            int inningsPos = positionPair.first;
            int itemPos = positionPair.second;
            // Holders are recycled across positions, so the default background is set again on
            // every bind before the type-specific changes.
            holder.itemView.setBackground(getResources().getDrawable(R.drawable.scorecard_team_back));
            if (holder instanceof NotFoundHolder) {
                NotFoundHolder h = (NotFoundHolder) holder;
                // Status "0" or "1" shows the not-started message with the icon tinted in the
                // activity's start colour. Any other status shows only the unavailable text.
                if (!NewLiveMatchActivity.status.equals("0") && !NewLiveMatchActivity.status.equals("1")) {
                    h.message.setText("Scorecard is not available");
                    h.icon.setVisibility(View.GONE);
                } else {
                    holder.itemView.setBackground(getResources().getDrawable(R.drawable.transparent));
                    holder.itemView.setBackground(getResources().getDrawable(R.drawable.transparent));
                    h.message.setText("Match has not been started yet. Visit later!");
                    h.icon.setVisibility(View.VISIBLE);
                    Drawable unwrappedDrawable = contextOf(ScorecardFragment.this).getResources().getDrawable(R.drawable.no_score);
                    // setTint exists from API 21 onward. Older versions mutate the drawable before
                    // applying a colour filter, so the tint stays on this copy.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        unwrappedDrawable.setTint(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                    } else {
                        unwrappedDrawable.mutate().setColorFilter(Color.parseColor(NewLiveMatchActivity.gradientStartColor),  PorterDuff.Mode.SRC_IN);
                    }
                    h.icon.setImageDrawable(unwrappedDrawable);
                }
            }
            if (holder instanceof GroupHolder) {
                InningsEntry innings = inningsList.get(inningsPos);
                GroupHolder h = (GroupHolder) holder;
                h.teamName.setText(innings.title);
                h.teamName.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientEndColor));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 25, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
                // An innings with no total shows blanks. Otherwise the total text goes into total
                // and the overs view is cleared.
                if (innings.total.equals("")) {
                    h.total.setText("");
                    h.totalOvers.setText("");
                } else {
                    h.total.setText(innings.total);
                    h.totalOvers.setText(null);
                }
                h.container.setOnClickListener(new GroupClickListener(inningsPos, innings));
                // The arrow appears whenever the innings has batters, even when it is collapsed
                // and shows no items. It points up only when the innings is expanded.
                if (getItemCountForInnings(inningsPos) != 0 || (innings.batters != null && innings.batters.size() != 0)) {
                    if (innings.expanded) {
                        h.arrow.setImageResource(R.drawable.arrow_up);
                    } else {
                        h.arrow.setImageResource(R.drawable.arrow_down);
                    }
                } else {
                    h.arrow.setImageResource(0);
                }
            } else if (holder instanceof HeadingHolder) {
                HeadingHolder h = (HeadingHolder) holder;
                h.heading.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                // Both headings share view type 0, so the text is chosen by position: B+1 is the
                // bowling heading and any other position is the fall-of-wickets heading.
                if (itemPos == inningsList.get(inningsPos).batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX) {
                    h.heading.setText("Bowling");
                } else {
                    h.heading.setText("Fall of Wickets");
                }
            } else if (holder instanceof PlayerHeaderHolder) {
                InningsEntry innings = inningsList.get(inningsPos);
                PlayerHeaderHolder h = (PlayerHeaderHolder) holder;
                // Position 0 binds the first batting entry, which holds the column labels.
                // Position B+2 binds bowler index 0, the bowling label entry.
                if (itemPos < innings.batters.size() + DEFAULT_INDEX) {
                    BattingEntry batter = innings.batters.get(itemPos - DEFAULT_INDEX);
                    h.nameView.setText(batter.name);
                    h.valueA.setText(batter.runs);
                    h.valueB.setText(batter.balls);
                    h.valueC.setText(batter.fours);
                    h.valueD.setText(batter.sixes);
                    h.valueE.setText(batter.strikeRate);

                } else if (itemPos <= innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1 + innings.bowlers.size()) {
                    BowlingEntry bowler = innings.bowlers.get(itemPos - (innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1));

                    h.nameView.setText(bowler.name);
                    h.valueA.setText(bowler.overs);
                    h.valueB.setText(bowler.maidens);
                    h.valueC.setText(bowler.runs);
                    h.valueD.setText(bowler.wickets);
                    h.valueE.setText(bowler.economy);


                }

            } else if (holder instanceof PlayerHolder) {
                InningsEntry innings = inningsList.get(inningsPos);
                PlayerHolder h = (PlayerHolder) holder;
                // The listener receives itemPos and resolves the batter or bowler itself, so it
                // must use the same offsets as the branches below.
                h.nameView.setOnClickListener(new BatsmanClickListener(itemPos, innings));
                // Batter rows map itemPos straight to the batters index, because DEFAULT_INDEX is
                // 0 and index 0 is the header.
                if (itemPos < innings.batters.size() + DEFAULT_INDEX) {
                    BattingEntry batter = innings.batters.get(itemPos - DEFAULT_INDEX);

                    h.nameView.setText(batter.name);
                    h.valueA.setText(batter.runs);
                    h.valueB.setText(batter.balls);
                    h.valueC.setText(batter.fours);
                    h.valueD.setText(batter.sixes);
                    h.valueE.setText(batter.strikeRate);
                    // The second line stays hidden when the name held only one line.
                    if (batter.outStatus == "") {
                        h.outStatus.setVisibility(View.GONE);
                    } else {
                        h.outStatus.setVisibility(View.VISIBLE);
                        h.outStatus.setText(batter.outStatus);
                    }


                    // Rows alternate the shaded colour by the parity of itemPos, and both branches
                    // do the same.
                    if (itemPos == innings.batters.size() + DEFAULT_INDEX - 1) {
                        if (itemPos % 2 == 1)
                            h.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        else
                            h.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {
                        if (itemPos % 2 == 1)
                            h.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        else
                            h.container.setBackgroundColor(Color.WHITE);
                    }
                    h.nameView.setTextColor(Color.parseColor("#000000"));
                    h.outStatus.setTextColor(Color.parseColor("#C66C1A"));
                    h.valueA.setTextColor(Color.parseColor("#DE05171B"));
                    h.valueB.setTextColor(Color.parseColor("#DE05171B"));
                    h.valueC.setTextColor(Color.parseColor("#DE05171B"));
                    h.valueD.setTextColor(Color.parseColor("#DE05171B"));
                    h.valueE.setTextColor(Color.parseColor("#DE05171B"));

                } else if (itemPos <= innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1 + innings.bowlers.size()) {
                    // The bowler index is itemPos - (B + 2), so with B 5, position 8 maps to
                    // bowlers[1].
                    BowlingEntry bowler = innings.bowlers.get(itemPos - (innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1));

                    h.nameView.setText(bowler.name);
                    h.valueA.setText(bowler.overs);
                    h.valueB.setText(bowler.maidens);
                    h.valueC.setText(bowler.runs);
                    h.valueD.setText(bowler.wickets);
                    h.valueE.setText(bowler.economy);
                    h.outStatus.setVisibility(View.GONE);
                    h.nameView.setTextColor(Color.parseColor("#000000"));
                    h.outStatus.setTextColor(Color.parseColor("#C66C1A"));
                    h.valueA.setTextColor(Color.parseColor("#DE05171B"));
                    h.valueB.setTextColor(Color.parseColor("#DE05171B"));
                    h.valueC.setTextColor(Color.parseColor("#DE05171B"));
                    h.valueD.setTextColor(Color.parseColor("#DE05171B"));
                    h.valueE.setTextColor(Color.parseColor("#DE05171B"));

                    // Shading uses the parity of itemPos - B, so bowler rows alternate
                    // independently of the batter rows above.
                    if (itemPos - (innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1) == 0) {
                        h.container.setBackgroundColor(Color.WHITE);
                    } else if (((itemPos - (innings.batters.size() + DEFAULT_INDEX)) % 2 == 0)) {
                        h.container.setBackgroundColor(Color.WHITE);
                    } else {
                        h.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    }
                }


            } else if (holder instanceof ExtrasHolder) {
                InningsEntry innings = inningsList.get(inningsPos);
                ExtrasHolder h = (ExtrasHolder) holder;
                // No total hides the extras and total block. Otherwise the label shows "Extras: "
                // plus the extras string, or nothing when the extras string is empty.
                if (innings.total.equals("")) {
                    h.container.setVisibility(View.GONE);
                } else {
                    h.container.setVisibility(View.VISIBLE);
                    h.label.setText("" + (innings.extras.equals("") ? "" : "Extras: " + innings.extras));
                    if (innings.total.equals(""))
                        h.value.setText("");
                    else {
                        // The normal span covers "Total" (0 to 5) and the bold span runs from 6 to
                        // the end. So "Total: 145/6" shows " 145/6" in bold.
                        SpannableStringBuilder totalText = new SpannableStringBuilder("Total: " + innings.total);

                        StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
                        StyleSpan b1 = new StyleSpan(android.graphics.Typeface.NORMAL);
                        totalText.setSpan(b1, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        totalText.setSpan(b, 6, totalText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        h.value.setText(totalText);
                    }
                }
                // The did-not-bat block is hidden when no player was listed as not batting.
                if (innings.didNotBat.equals(("")))
                    h.extrasContainer.setVisibility(View.GONE);
                else
                    h.extrasContainer.setVisibility(View.VISIBLE);

                ArrayList<String> didNotBatList = innings.didNotBatIds;
                String didNotBatText = innings.didNotBat.trim();
                // buildScorecard joins the names with ", ", so each span starts two characters
                // after the previous name ends. For example, "A, B(c)" gets spans 0-1 and 3-7.
                // Span i opens didNotBatIds[i], and the ids were added in the same order as the
                // names.
                String[] dnbPlayers = didNotBatText.split(", ");
                SpannableString spannableDnb = new SpannableString(didNotBatText);

                int startIndexOfLink = 0;
                for (int i = 0; i < dnbPlayers.length; i++) {
                    spannableDnb.setSpan(new PlayerClickListener("#DE000000", didNotBatList, i, innings),
                            startIndexOfLink, startIndexOfLink + dnbPlayers[i].length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    startIndexOfLink += dnbPlayers[i].length() + 2;
                }

                h.dnbText.setText(spannableDnb);
                // The clickable spans need this movement method to receive touches.
                h.dnbText.setMovementMethod(new LinkTouchMovementMethod());


            } else if (holder instanceof TobatFowHolder) {

                InningsEntry innings = inningsList.get(inningsPos);
                TobatFowHolder h = (TobatFowHolder) holder;

                if (innings.didNotBat.equals("")) {
                    h.container.setVisibility(View.GONE);
                } else {
                    h.container.setVisibility(View.VISIBLE);
                }
                h.text.setText(innings.didNotBat);

            } else if (holder instanceof WicketHolder) {
                InningsEntry innings = inningsList.get(inningsPos);

                WicketHolder h = (WicketHolder) holder;
                // Equals itemPos - (B + W + 3), one past the fall-of-wickets heading position.
                // With B 5 and W 4, position 13 gives wicket 1. Index 0 is the header entry.
                int wicketPos = itemPos + DEFAULT_INDEX - 1 - DEFAULT_INDEX - 1 - 1 - innings.bowlers.size() - innings.batters.size();
                WicketEntry wicket = innings.wickets.get(wicketPos);
                h.batsmanName.setText(wicket.name);

                // Data rows show the wicket number, a dash and the stored fow value, so the third
                // wicket with fow "98" shows "3-98". The header row overwrites this with its
                // "Score" label below.
                h.score.setText(wicketPos + "-" + wicket.fow);
                h.over.setText(wicket.over);
                // Only data rows get the ripple background, because the wicket click listener
                // ignores the header row.
                if (wicketPos != 0) {
                    TypedValue typedValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                    h.batsmanName.setBackgroundResource(typedValue.resourceId);
                }
                h.batsmanName.setOnClickListener(new WicketClickListener(itemPos, innings));

                // The header row uses the mallanna_regular font in the activity's start colour,
                // with little vertical padding and its own margins. Data rows use the montserrat
                // fonts in dark text with alternating shades.
                if (wicketPos == 0) {
                    h.score.setText(wicket.score);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 15, 10, 0);
                    h.container.setLayoutParams(layoutParams);
                    Typeface mallannaTypeface = ResourcesCompat.getFont(h.itemView.getContext(), R.font.mallanna_regular);
                    h.batsmanName.setTypeface(mallannaTypeface);
                    h.score.setTypeface(mallannaTypeface);
                    h.over.setTypeface(mallannaTypeface);
                    h.batsmanName.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                    h.score.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                    h.over.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                    h.container.setPadding(AppUtils.dpToPx(8, getContext()), AppUtils.dpToPx(0, getContext()), AppUtils.dpToPx(8, getContext()), AppUtils.dpToPx(0, getContext()));
                } else {
                    Typeface montserratMediumTypeface;

                    montserratMediumTypeface = ResourcesCompat.getFont(h.itemView.getContext(), R.font.montserrat_medium);

                    h.batsmanName.setTypeface(ResourcesCompat.getFont(h.itemView.getContext(), R.font.montserrat_semi_bold));
                    h.score.setTypeface(montserratMediumTypeface);
                    h.over.setTypeface(montserratMediumTypeface);


                    h.batsmanName.setTextColor(Color.parseColor("#000000"));
                    h.score.setTextColor(Color.parseColor("#B3000000"));
                    h.over.setTextColor(Color.parseColor("#B3000000"));
                    h.container.setPadding(AppUtils.dpToPx(8, getContext()), AppUtils.dpToPx(8, getContext()), AppUtils.dpToPx(8, getContext()), AppUtils.dpToPx(8, getContext()));
                    if (wicketPos == innings.wickets.size() - 1) {
                        if (wicketPos % 2 == 1) {
                            h.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        } else {
                            h.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    } else {
                        if (wicketPos % 2 == 1) {
                            h.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        } else {
                            h.container.setBackgroundColor(Color.WHITE);
                        }
                    }
                }

            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            for (int i = 0; i < getInningsCount(); i++) {
                count += getItemCountForInnings(i) + 1;
            }

            return count;
        }

        /**
         * Starts at 2 and adds each entry after the first that has a title and batters, so two
         * such innings give 3. The last index always has no items, because getItemCountForInnings
         * returns 0 for it. With an empty list the count is 2, which gives the "not found" row and
         * a blank row.
         */
        public int getInningsCount() {
            int count = 2;
            {
                int i = 0;
                for (InningsEntry innings : inningsList) {
                    if (i != 0 && innings.title.length() != 0 && innings.batters.size() != 0)
                        count++;
                    i += 1;
                }
            }
            return count;
        }

        /**
         * Walks the innings in order. Position 0 is that innings' group row, positions 1 up to its
         * item count are items shifted down by one, and larger values are reduced by count + 1
         * before moving to the next innings. With 16 items in innings 0, position 16 gives (0, 15)
         * and 17 gives (1, -1). Past the end it falls back to (-1, -1).
         */
        public Pair<Integer, Integer> getPositionPair(int position) {
            for (int i = 0; i < getInningsCount(); i++) {
                if (position == 0) {
                    return new Pair<>(i, -1);
                }
                if (position - getItemCountForInnings(i) <= 0) {
                    return new Pair<>(i, --position);
                } else {
                    position -= getItemCountForInnings(i) + 1;
                }
            }

            return new Pair<>(-1, -1);
        }

        /**
         * Returns zero for the last index, for indices past the list, for innings holding at most
         * the batting header and for collapsed innings. Otherwise it returns B + 1 + W + 1, plus
         * the wicket entries and one more for their heading when any exist. B 5, W 4 and four
         * wickets give 16.
         */
        public int getItemCountForInnings(int inningsPos) {
            if (inningsPos == getInningsCount() - 1 || inningsList.size() == 0)
                return 0;
            if (inningsList.size() <= inningsPos)
                return 0;
            InningsEntry innings = inningsList.get(inningsPos);


            if (innings != null && innings.batters == null) return 0;
            if (innings != null && innings.batters.size() <= 1) return 0;
            if (innings != null && innings.expanded == false) return 0;
            return innings.batters.size() + DEFAULT_INDEX + 1 + innings.bowlers.size() + ((innings.wickets.size() > 0) ? innings.wickets.size() + 1 : 0) + DEFAULT_INDEX + 1;
        }

        public class GroupClickListener implements View.OnClickListener {
            public final int position;
            public final InningsEntry innings;

            public GroupClickListener(int position, InningsEntry innings) {
                this.position = position;
                this.innings = innings;
            }

            @Override
            public void onClick(View view) {
                getItemCountForInnings(position);
                if (selectedInnings != position) {
                    inningsList.get(selectedInnings).expanded = false;
                }
                selectedInnings = position;

                innings.expanded = !innings.expanded;
                notifyDataSetChanged();

                scorecardList.smoothScrollToPosition(position);
            }
        }

        /**
         * A clickable span for one did-not-bat name. The colour is passed to ClickableLinkSpan,
         * and index selects the player id from pids.
         */
        public class PlayerClickListener extends ClickableLinkSpan {
            public final ArrayList pids;
            public final int index;
            public final InningsEntry innings;

            public PlayerClickListener(String color, ArrayList pids, int index, InningsEntry innings) {
                super(color);
                this.pids = pids;
                this.index = index;
                this.innings = innings;
            }

            /**
             * Did-not-bat players are sent with player_type "1" and the batting team's key.
             */
            @Override
            public void onClick(View view) {
                startActivity(new Intent(requireActivity(), PlayerProfileActivity.class)
                        .putExtra("player_id", (String) pids.get(index))
                        .putExtra("player_type", "1")
                        .putExtra("series_type", seriesType)
                        .putExtra("team_fkey", innings.teamKey)
                        .putExtra("match_type", "" + matchType));
            }
        }

        /**
         * Views of an innings group row; container receives the expand and collapse click.
         */
        public class GroupHolder extends RecyclerView.ViewHolder {
            public TextView teamName, total, totalOvers;
            public RelativeLayout container;
            public ImageView arrow;

            public GroupHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.parent_group_container);
                RelativeLayout temp = itemView.findViewById(R.id.group_container);
                teamName = itemView.findViewById(R.id.team_name);
                total = itemView.findViewById(R.id.team_total);
                totalOvers = itemView.findViewById(R.id.team_total_over);
                arrow = itemView.findViewById(R.id.drop_down);
            }
        }

        /**
         * One batter or bowler row. The five value views hold batting or bowling columns depending
         * on the row.
         */
        public class PlayerHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public TextView nameView, valueA, valueB, valueC, valueD, valueE, outStatus;
            public View rootView;

            public PlayerHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                nameView = itemView.findViewById(R.id.player_name);
                outStatus = itemView.findViewById(R.id.outstatus);
                valueA = itemView.findViewById(R.id.runs_overs);
                valueB = itemView.findViewById(R.id.balls_maidens);
                valueC = itemView.findViewById(R.id.fours_runs);
                valueD = itemView.findViewById(R.id.sixes_wickets);
                valueE = itemView.findViewById(R.id.strikerate_economy);
                container = itemView.findViewById(R.id.player_container);
            }
        }

        /**
         * Column header row. Its text colours are set once, from the activity's start colour, when
         * the holder is created, so binding only changes the texts.
         */
        public class PlayerHeaderHolder extends RecyclerView.ViewHolder {
            public TextView nameView, valueA, valueB, valueC, valueD, valueE;
            public View rootView;

            public PlayerHeaderHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                nameView = itemView.findViewById(R.id.player_name);
                TextView outStatus = itemView.findViewById(R.id.outstatus);
                valueA = itemView.findViewById(R.id.runs_overs);
                valueB = itemView.findViewById(R.id.balls_maidens);
                valueC = itemView.findViewById(R.id.fours_runs);
                valueD = itemView.findViewById(R.id.sixes_wickets);
                valueE = itemView.findViewById(R.id.strikerate_economy);
                LinearLayout container = itemView.findViewById(R.id.player_container);

                nameView.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                valueA.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                valueB.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                valueC.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                valueD.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));
                valueE.setTextColor(Color.parseColor(NewLiveMatchActivity.gradientStartColor));

            }
        }

        public class ExtraTotalHolder extends RecyclerView.ViewHolder {
            public View rootView;

            public ExtraTotalHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                LinearLayout container = itemView.findViewById(R.id.extra_total_container);
                TextView label = itemView.findViewById(R.id.container_name);
                TextView value = itemView.findViewById(R.id.value);
            }
        }

        /**
         * The extras and total line plus the did-not-bat block, both taken from the extras layout.
         */
        public class ExtrasHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout container;
            public TextView label, value, dnbText;
            public View rootView;
            public RelativeLayout extrasContainer;

            public ExtrasHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                container = itemView.findViewById(R.id.extra_total_container);
                label = itemView.findViewById(R.id.container_name);
                value = itemView.findViewById(R.id.value);
                extrasContainer = itemView.findViewById(R.id.tobat_fow_container);
                TextView heading = itemView.findViewById(R.id.container_title);
                dnbText = itemView.findViewById(R.id.container_item);
            }
        }

        public class TobatFowHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public LinearLayout container;
            public View rootView;

            public TobatFowHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                container = itemView.findViewById(R.id.tobat_fow_container);
                TextView heading = itemView.findViewById(R.id.container_title);
                text = itemView.findViewById(R.id.container_item);
            }
        }

        /**
         * Views of one fall-of-wicket row, including the header row.
         */
        public class WicketHolder extends RecyclerView.ViewHolder {
            public TextView batsmanName, over, score;
            public LinearLayout container;
            public View rootView;

            public WicketHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                batsmanName = itemView.findViewById(R.id.batsman_name_wicket);
                score = itemView.findViewById(R.id.score_wicket);
                over = itemView.findViewById(R.id.over_wicket);
                container = itemView.findViewById(R.id.wicket_container);
            }
        }

        /**
         * Blank row used for type 6 and any unlisted type.
         */
        public class BlankHolder extends RecyclerView.ViewHolder {

            public BlankHolder(View itemView) {
                super(itemView);
            }
        }

        public class FooterHolder extends RecyclerView.ViewHolder {
            public FooterHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Message and icon of the not-found row.
         */
        public class NotFoundHolder extends RecyclerView.ViewHolder {
            public TextView message;
            public ImageView icon;

            public NotFoundHolder(View itemView) {
                super(itemView);
                message = itemView.findViewById(R.id.textView);
                icon = itemView.findViewById(R.id.element_scorecard_not_found_match_icon);
            }
        }

        /**
         * Heading text, either "Bowling" or "Fall of Wickets".
         */
        public class HeadingHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView heading;

            public HeadingHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                heading = itemView.findViewById(R.id.scorecard_heading);
            }
        }

        public class WicketClickListener implements View.OnClickListener {
            public final int position;
            public final InningsEntry innings;

            public WicketClickListener(int position, InningsEntry innings) {
                this.position = position;
                this.innings = innings;
            }

            /**
             * Recomputes the wicket index with the same offsets as onBindViewHolder. Index 0 is
             * the header row, so taps on it do nothing.
             */
            @Override
            public void onClick(View view) {
                int itemPos = position + DEFAULT_INDEX - 1 + DEFAULT_INDEX - 1 - 1 - innings.bowlers.size() - innings.batters.size();
                if (itemPos == 0)
                    return;
                startActivity(new Intent(requireActivity(), PlayerProfileActivity.class)
                        .putExtra("player_id", innings.wickets.get(itemPos).pid)
                        .putExtra("player_type", "1")
                        .putExtra("series_type", seriesType)
                        .putExtra("match_type", "" + matchType)
                        .putExtra("team_fkey", innings.teamKey)
                );
            }
        }

        /**
         * Opens the profile of a batter or bowler, resolved from the row's item position.
         */
        public class BatsmanClickListener implements View.OnClickListener {
            public final int position;
            public final InningsEntry innings;

            public BatsmanClickListener(int position, InningsEntry innings) {
                this.position = position;
                this.innings = innings;
            }

            @Override
            public void onClick(View view) {
                String teamKey = "";
                String pid = "";
                String playerType = "";
                // Batters are sent with player_type "1" and this innings' team key. Bowlers get
                // "0" and the first team key in inningsList that differs from this innings' key,
                // so with keys "A" and "B", bowlers in A's innings get "B". With no such entry,
                // the bowler gets whichever activity team key this innings does not hold.
                if (position < innings.batters.size() + DEFAULT_INDEX) {
                    pid = innings.batters.get(position - DEFAULT_INDEX).pid;
                    teamKey = innings.teamKey;
                    playerType = "1";
                } else if (position <= innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1 + innings.bowlers.size()) {
                    pid = innings.bowlers.get(position - (innings.batters.size() + DEFAULT_INDEX + 1 + DEFAULT_INDEX + 1)).pid;
                    // a bowler belongs to the other team of this innings
                    for (int i = 0; i < inningsList.size(); i++) {
                        if (!inningsList.get(i).teamKey.equals(innings.teamKey)) {
                            teamKey = inningsList.get(i).teamKey;
                            break;
                        }
                    }
                    if (teamKey.equals("")) {
                        if (innings.teamKey.equals(NewLiveMatchActivity.team1Key)) {
                            teamKey = NewLiveMatchActivity.team2Key;
                        } else {
                            teamKey = NewLiveMatchActivity.team1Key;
                        }
                    }
                    playerType = "0";
                }
                startActivity(new Intent(requireActivity(), PlayerProfileActivity.class)
                        .putExtra("player_id", pid)
                        .putExtra("player_type", playerType)
                        .putExtra("series_type", seriesType)
                        .putExtra("match_type", "" + matchType)
                        .putExtra("team_fkey", teamKey)
                );
            }
        }
    }

    /**
     * Display data for one innings, as built by buildScorecard. When non-empty, batters, bowlers
     * and wickets each start with a header entry, and expanded controls whether the adapter shows
     * the items.
     */
    public class InningsEntry {
        public ArrayList<WicketEntry> wickets = new ArrayList<>();
        public ArrayList<BattingEntry> batters = new ArrayList<>();
        public ArrayList<BowlingEntry> bowlers = new ArrayList<>();
        public String title = "";
        public String extras = "";
        public String total = "";
        public String didNotBat = "";
        public boolean expanded = false;
        /**
         * Ids of the did-not-bat players, in the same order as the names in didNotBat, so the
         * clickable spans can look them up by index.
         */
        public ArrayList<String> didNotBatIds = new ArrayList<>();
        public String teamKey = "";
    }

    /**
     * Receives every value update of the scorecard reference while the fragment is resumed.
     */
    public class LoadCallback implements ValueEventListener {

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Stops the refresh indicator and shows whatever content has already been built.
            swipeRefresh.setRefreshing(false);
            shimmerView.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Log.e("scoreLoad", "Response " + dataSnapshot.getChildren());

            // An empty node shows the content area without rebuilding, so any earlier scorecard
            // stays in inningsList.
            if (dataSnapshot.getValue() == null) {
                shimmerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                contentScroll.setVisibility(View.VISIBLE);
                return;
            }

            // This first pass over the snapshot only collects missing names; no rows are built.
            entries = dataSnapshot.getChildren().iterator();

            // collect players and teams whose names are not loaded yet
            while (entries.hasNext()) {
                try {
                    DataSnapshot inningsSnapshot = (entries.next());
                    // The "st" child holds the series type rather than an innings.
                    if (inningsSnapshot.getKey().equals("st")) {
                        seriesType = inningsSnapshot.getValue().toString();
                        continue;
                    }
                    // The "c" child is the team key. When it is missing, getValue returns null,
                    // the call throws, and the outer catch skips the rest of this innings.
                    String teamKey = inningsSnapshot.child("c").getValue().toString();
                    // A name is treated as unknown when the application object returns "NA". The
                    // literal id "not available" is never fetched.
                    if (getApp().getTeamName(teamKey).equals("NA") && !teamKey.trim().equals("not available"))
                        teamIds.add(teamKey);

                    Iterator battersIterator = inningsSnapshot.child("b").getChildren().iterator();

                    while (battersIterator.hasNext()) {
                        DataSnapshot container = ((DataSnapshot) battersIterator.next());
                        try {
                            // Each batter value is split at "/" and its first part at "."; the ids
                            // at positions 0, 8, 9 and 10 are then checked in turn. A shorter
                            // entry throws at its first missing index and the catch ends the check
                            // for that batter, keeping any ids already added. So a 5-field not-out
                            // entry contributes only its own id.
                            String expandedPlayer = (container.getValue().toString().split("/")[0]);
                            String[] playerDet = expandedPlayer.split("\\.");
                            String pid = (playerDet[0]);
                            if (getApp().getPlayerName(pid).equals("NA") && !pid.trim().equals("not available"))
                                playerIds.add(pid);

                            pid = (playerDet[8]);
                            if (getApp().getPlayerName(pid).equals("NA") && !pid.trim().equals("not available"))
                                playerIds.add(pid);

                            pid = (playerDet[9]);
                            if (getApp().getPlayerName(pid).equals("NA") && !pid.trim().equals("not available"))
                                playerIds.add(pid);

                            pid = (playerDet[10]);
                            if (getApp().getPlayerName(pid).equals("NA") && !pid.trim().equals("not available"))
                                playerIds.add(pid);
                        } catch (Exception e) {
                        }
                    }

                    Iterator bowlersIterator = inningsSnapshot.child("a").getChildren().iterator();

                    while (bowlersIterator.hasNext()) {
                        DataSnapshot bowlerEntry = ((DataSnapshot) bowlersIterator.next());
                        try {
                            // Bowler entries carry their id in the first dot-separated field.
                            String[] bowlerDet = (bowlerEntry.getValue().toString()).split("\\.");
                            String pid = bowlerDet[0];
                            if (getApp().getPlayerName(pid).equals("NA") && !pid.trim().equals("not available"))
                                playerIds.add(pid);
                        } catch (Exception e) {
                            Log.e("ScoreBowlerError", "" + e.getMessage());
                        }
                    }

                } catch (Exception e) {
                }

            }
            // The first pass used up the iterator, so buildScorecard gets a new one over the same
            // snapshot.
            entries = dataSnapshot.getChildren().iterator();


            // When every name is already known, the scorecard is built at once.
            if (playerIds.isEmpty() && teamIds.isEmpty()) {
                Log.e("Score", "Nothing to load");
                buildScorecard();
                return;
            }


            if (! playerIds.isEmpty()) {
                Log.e("scoreCardPlayers1", "Entered");
                // A fetch already in progress is not repeated. Ids gathered in the meantime are
                // replaced by the set the callback delivers.
                if (!playersLoading ) {
                    Log.e("scoreCardPlayers1", " Loading");
                    getApp().fetchPlayersMap(dataSource, playerIds, new ScorecardFragment.PlayersCallback());
                    playersLoading = true;
                }
            }

            if (! teamIds.isEmpty()) {
                if (!teamsLoading ) {
                    getApp().fetchTeamsMap(dataSource, teamIds, new ScorecardFragment.TeamsCallback());
                    teamsLoading = true;
                }
            }
        }
    }

    /**
     * Ends a player-name fetch started by onDataChange.
     */
    public class PlayersCallback implements ResultCallback {

        @Override
        public void onSuccess(HashSet<String> ids) {
            Log.e("scoreCardPlayerSuccess", "" + ids.size());

            playersLoading = false;
            playerIds = ids;
            buildScorecard();
            if (!ids.isEmpty())
                Toast.makeText(contextOf(ScorecardFragment.this), "Something went wrong", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(Exception e) {
            Log.e("PlayersFailed", "" + e.getMessage());
            playersLoading = false;
            if (!playerIds.isEmpty())
                Toast.makeText(contextOf(ScorecardFragment.this), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles team names the same way PlayersCallback handles player names, using teamIds and
     * teamsLoading.
     */
    public class TeamsCallback implements ResultCallback {

        @Override
        public void onSuccess(HashSet<String> ids) {
            teamsLoading = false;
            teamIds = ids;
            buildScorecard();
            if (!ids.isEmpty())
                Toast.makeText(contextOf(ScorecardFragment.this), "Something went wrong", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(Exception e) {
            Log.e("TeamsFailed", "" + e.getMessage());
            teamsLoading = false;
            if (!teamIds.isEmpty())
                Toast.makeText(contextOf(ScorecardFragment.this), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            //Do Nothing
        }
    }

    /**
     * Shows the content area if a network is now available. It does not request the data again.
     */
    public class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showContent(true);
        }
    }

    /**
     * Parses the snapshot left in entries into inningsList and refreshes the list. Parsing happens
     * only when no names are pending, but the refresh and visibility updates at the end run on
     * every call.
     */
    public final void buildScorecard() {
        if (playerIds.isEmpty() && teamIds.isEmpty()) {
            selectedInnings = 0;
            // A 1-based count of the non-"st" children, incremented before parsing, so an innings
            // that later throws still counts. It is compared with battingInningsNo.
            int iteration = 0;
            ArrayList<String> titles = new ArrayList<>();
            // Index in inningsList for the innings being parsed. It advances only after an innings
            // is stored, so innings that throw leave no gap.
            int teamsFound = 0;

            while (entries.hasNext()) {
                iteration++;
                try {
                    String title;
                    String total = "";
                    int ballNo = 0;

                    DataSnapshot inningsObj = (entries.next());

                    if (inningsObj.getKey().equals("st")) {
                        iteration--;
                        continue;
                    }
                    String teamKey = (inningsObj.hasChild("c") ? inningsObj.child("c").getValue().toString() : "");

                    // An innings with no team key ends the build when matchType is 2. Otherwise it
                    // is treated as a super over titled from earlier titles: after two stored
                    // innings it reuses the second title, and after three the first. So "A" and
                    // "B" give "B (Super Over)" and then "A (Super Over)". Any other count leaves
                    // the title empty.
                    if (teamKey.equals("")) {
                        if (matchType == 2) {
                            break;
                        } else if (teamsFound == 2) {
                            title = titles.get(1) + " (Super Over)";
                        } else if (teamsFound == 3) {
                            title = titles.get(0) + " (Super Over)";
                        } else
                            title = "";
                    } else
                        title = getApp().getTeamName(teamKey);

                    titles.add(title);

                    ArrayList<BattingEntry> battingList = new ArrayList<>();
                    ArrayList<BowlingEntry> bowlingList = new ArrayList<>();
                    ArrayList<WicketEntry> wicketList = new ArrayList<>();
                    StringBuilder dnbText = new StringBuilder();
                    ArrayList<String> dnbIds = new ArrayList<>();

                    String extras = "";
                    try {
                        // The "d" value is split at "(", and the part after it must parse as an
                        // integer ball count, or total stays "". Total is the runs from
                        // AppUtils.getRuns plus "/" and the wickets, with the wickets left off
                        // when AppUtils.getWickets gives 10. So 145 runs and 6 wickets give
                        // "145/6", while 10 wickets give "145".
                        if (inningsObj.hasChild("d")) {
                            String str = inningsObj.child("d").getValue().toString();

                            try {
                                String[] totalParts = str.split("\\(");
                                ballNo = Integer.parseInt(totalParts[1]);

                                total = ((AppUtils.getRuns(str) + ((AppUtils.getWickets(str) ==
                                        10) ? "" : ("/" + AppUtils.getWickets(str)))));

                                AppUtils.formatOvers((int) (ballNo));
                            } catch (Exception e) {

                            }

                        }

                    } catch (Exception e) {
                    }

                    try {
                        // The "e" value holds dot-separated integers. They are summed, and the
                        // first five are listed as b, lb, w, nb and p, so "1.2.3.0.0" gives " 6 (b
                        // 1, lb 2, w 3, nb 0, p 0)" with a leading space. Fewer than five parts or
                        // a non-integer part leaves extras as "".
                        if (inningsObj.hasChild("e")) {
                            String str = inningsObj.child("e").getValue().toString();
                            String[] extrasParts = str.split("\\.");
                            int sum = 0;
                            for (String extra : extrasParts) {
                                sum += Integer.parseInt(extra);
                            }

                            extras += " " + sum + " (b " + extrasParts[0] + ", lb " + extrasParts[1] + ", w " + extrasParts[2] + ", nb " + extrasParts[3] + ", p " + extrasParts[4] + ")";
                        }
                    } catch (Exception e) {
                    }


                    try {
                        Iterator bowlerIterator = inningsObj.child("a").getChildren().iterator();
                        // The bowling header entry is added only when bowlers exist, and this
                        // innings then becomes the one to expand. After the loop, selectedInnings
                        // therefore holds the index of the last innings with bowlers.
                        if (bowlerIterator.hasNext()) {
                            bowlingList.add(new BowlingEntry("Bowler Name", "M", "O", "R", "W", "ER", "PID"));
                            selectedInnings = teamsFound - DEFAULT_INDEX;
                        }
                        while (bowlerIterator.hasNext()) {
                            DataSnapshot container = (DataSnapshot) bowlerIterator.next();
                            String[] bowlerDet = (container.getValue().toString()).split("\\.");
                            // Bowler fields are id, runs, balls, maidens and wickets, and entries
                            // with fewer than five are skipped. AppUtils.formatOvers converts the
                            // ball count into overs before BowlingEntry derives the economy. A
                            // parse error ends the bowler list for this innings but keeps the rows
                            // already added.
                            if (bowlerDet.length < 5)
                                continue;
                            bowlingList.add(
                                    new BowlingEntry(
                                            getApp().getPlayerName(bowlerDet[DEFAULT_INDEX]),
                                            bowlerDet[3],
                                            AppUtils.formatOvers(Integer.parseInt(bowlerDet[2])),
                                            bowlerDet[1],
                                            bowlerDet[4],
                                            bowlerDet[DEFAULT_INDEX]
                                    ));
                        }

                    } catch (Exception e) {

                    }
                    Iterator batterIterator = inningsObj.child("b").getChildren().iterator();
                    if (batterIterator.hasNext()) {
                        battingList.add(new BattingEntry("Batsman Name", "B", "4s", "R", "6s", "SR", "PID"));
                    }

                    String captainPid;
                    String keeperPid;
                    try {
                        // The "x" value holds the captain id and the keeper id, separated by "/".
                        // If either part is missing, both become "" and no marks are added.
                        String captainKeeperText = (inningsObj.hasChild("x")) ? inningsObj.child("x").getValue().toString() : "";
                        String[] captainDet = captainKeeperText.split("/");
                        captainPid = captainDet[0];
                        keeperPid = (captainDet[1]);
                    } catch (Exception e) {
                        keeperPid = "";
                        captainPid = "";
                    }
                    // Header wicket entry. Its "Over" value makes it sort first, and its "Score"
                    // label is shown in the header row.
                    wicketList.add(new WicketEntry("Batsman Name", "Score", "-1", "Over", ""));
                    while (batterIterator.hasNext()) {
                        String name = "", outStatus = "", ballCount = "";
                        String[] batsmanDet;
                        String dismissalType = "";
                        int fow = 0;
                        String pid = "";
                        try {
                            DataSnapshot container = (DataSnapshot) batterIterator.next();

                            String batsmanValue = (container.getValue().toString());
                            // Only the part before "/" is used. Its dot-separated fields are id,
                            // runs, balls, fours and sixes, followed for dismissed batters by the
                            // fall ball, the fow value, the dismissal code and further player ids.
                            String batsmanEntry = batsmanValue.split("/")[DEFAULT_INDEX];
                            batsmanDet = batsmanEntry.split("\\.");
                            pid = batsmanDet[0];
                            name = getApp().getPlayerName(batsmanDet[0]);
                            // The marks become part of the name text itself, so they also appear
                            // in wicket rows and did-not-bat rows.
                            if (batsmanDet[0].equals(captainPid) && batsmanDet[0].equals(keeperPid)) {
                                name = (name + "(c & wk)");
                            } else if (batsmanDet[0].equals(keeperPid)) {
                                name = (name + "(wk)");
                            } else if (batsmanDet[0].equals(captainPid)) {
                                name = (name + "(c)");
                            }

                            // short entries are players who did not bat
                            if (batsmanDet.length <= 4) {
                                dnbText.append(name);
                                dnbText.append(", ");
                                // Each did-not-bat name is followed by ", ", and the trailing
                                // separator is cut when the innings is stored. Ids are added in
                                // the same order, for the click spans.
                                dnbIds.add(pid);
                                continue;
                            }

                            // Exactly five fields means not out. The second line reads "Batting"
                            // only while status is "1" and this innings' position equals
                            // battingInningsNo; otherwise it reads "Not Out".
                            if (batsmanDet.length == 5) {
                                if (showCaptainMark != null && showCaptainMark.equals("1")
                                        && batsmanDet[0].equals(captainId))
                                    name += "*";
                                name += (NewLiveMatchActivity.status.equals("1") && iteration == battingInningsNo) ? "\nBatting" : "\nNot Out";
                            } else {
                                dismissalType = batsmanDet[7].trim();
                                // Field 5 is a ball count turned into over notation, where a
                                // completed over shows as the previous over plus ".6". So 14 gives
                                // "2.2" and 12 gives "1.6".
                                fow = Integer.parseInt(batsmanDet[5]);
                                String overCount;
                                if (fow % 6 == 0)
                                    overCount = ((int) (fow / 6) - 1) + ".6";
                                else
                                    overCount = "" + (int) (fow / 6) + "." + (int) (fow % 6);

                                // The wicket row keeps the name with its marks but without the
                                // dismissal line added below. Its score is the placeholder "head",
                                // which data rows do not display.
                                wicketList.add(new WicketEntry(name, "head", batsmanDet[6], overCount, batsmanDet[0]));

                                String bowlerName = getPlayerName(batsmanDet, 8);
                                // The dismissal code chooses the second line, using field 8 for
                                // the bowler and field 9 for the other player. Code "2" names the
                                // catcher only when the entry has exactly ten fields, and unlisted
                                // codes add no second line.
                                if (dismissalType.equals("1")) {
                                    name += ("\nb " + bowlerName);
                                } else if (dismissalType.equals("2")) {
                                    if (batsmanDet.length == 10)
                                        name += ("\nc " + getPlayerName(batsmanDet, 9) + " b " + bowlerName);
                                    else
                                        name += ("\n b " + bowlerName);
                                } else if (dismissalType.equals("3")) {
                                    name += ("\nc&b " + bowlerName);
                                } else if (dismissalType.equals("4")) {
                                    String fielderName;
                                    fielderName = getPlayerName(batsmanDet, 9);
                                    if (!fielderName.isEmpty())
                                        fielderName = " / " + fielderName;
                                    name += ("\nRun Out (" + bowlerName + fielderName + ")");
                                } else if (dismissalType.equals("5")) {
                                    name += ("\nlbw b " + bowlerName);
                                } else if (dismissalType.equals("6")) {
                                    name += ("\nhit wkt b " + bowlerName);
                                } else if (dismissalType.equals("8")) {
                                    name += ("\nst " + getPlayerName(batsmanDet, 9) + " b " + bowlerName);
                                } else if (dismissalType.equals("9")) {
                                    name += ("\nMankaded b" + bowlerName);
                                } else if (dismissalType.equals("11")) {
                                    name += ("\nRetired Hurt b" + bowlerName);
                                } else if (dismissalType.equals("12")) {
                                    name += ("\nRetired Out b" + bowlerName);
                                }
                            }


                            outStatus = name;
                            ballCount = (batsmanDet[2]);
                            // Field 1 is runs, 2 balls, 3 fours and 4 sixes. BattingEntry splits
                            // the name back into the name line and the out-status line.
                            battingList.add(new BattingEntry(outStatus, ballCount, batsmanDet[3], batsmanDet[1],
                                    batsmanDet[4], pid));
                        } catch (Exception ex) {
                            Log.e("scoreplayer", "" + ex.getMessage());
                            continue;
                        }
                    }

                    // A list holding only its header entry is emptied. An innings without real
                    // rows then has no batters and is left out of getInningsCount and the item
                    // counts.
                    if (wicketList.size() == 1)
                        wicketList.clear();
                    if (battingList.size() == 1)
                        battingList.clear();
                    if (bowlingList.size() == 1)
                        bowlingList.clear();

                    InningsEntry innings;
                    // An existing entry at this index is updated in place, which keeps its
                    // expanded flag across updates. Otherwise a new, collapsed entry is appended.
                    if (inningsList.size() > teamsFound - DEFAULT_INDEX && inningsList.get(teamsFound - DEFAULT_INDEX) != null) {
                        inningsList.get(teamsFound - DEFAULT_INDEX).wickets = wicketList;
                        inningsList.get(teamsFound - DEFAULT_INDEX).batters = battingList;
                        inningsList.get(teamsFound - DEFAULT_INDEX).bowlers = bowlingList;
                        inningsList.get(teamsFound - DEFAULT_INDEX).title = title;
                        inningsList.get(teamsFound - DEFAULT_INDEX).extras = extras;
                        inningsList.get(teamsFound - DEFAULT_INDEX).total = total;

                        // trim removes the trailing space, and the cut at the untrimmed length
                        // minus 2 then drops the comma, so "A, B, " becomes "A, B".
                        inningsList.get(teamsFound - DEFAULT_INDEX).didNotBat = (dnbText.length() > 2) ? dnbText.toString().trim().substring(0, dnbText.toString().length() - 2) : "";
                        inningsList.get(teamsFound - DEFAULT_INDEX).didNotBatIds = dnbIds;
                        inningsList.get(teamsFound - DEFAULT_INDEX).teamKey = teamKey;
                        // Sorting uses WicketEntry.compareTo, so the header stays first and
                        // wickets follow in ascending over order.
                        Collections.sort(inningsList.get(teamsFound - DEFAULT_INDEX).wickets);

                    } else {
                        innings = new InningsEntry();
                        innings.wickets = wicketList;
                        innings.batters = battingList;
                        innings.bowlers = bowlingList;
                        innings.title = title;
                        innings.extras = extras;
                        innings.total = total;
                        innings.didNotBat = (dnbText.length() > 2) ? dnbText.toString().trim().substring(0, dnbText.toString().length() - 2) : "";
                        innings.didNotBatIds = dnbIds;
                        innings.teamKey = teamKey;
                        Collections.sort(innings.wickets);
                        inningsList.add(innings);
                    }
                    teamsFound++;
                } catch (Exception e) {
                    Log.e("scoreError", "" + e.getMessage());
                    continue;
                }
            }
            // The chosen innings is expanded, and the others keep whatever flag they had.
            if (!inningsList.isEmpty())
                inningsList.get(selectedInnings).expanded = true;
            // Entries beyond the innings stored this time come from an earlier, longer snapshot
            // and are removed.
            if (inningsList.size() > teamsFound - DEFAULT_INDEX) {
                int i = teamsFound - DEFAULT_INDEX;
                while (i < inningsList.size()) {
                    inningsList.remove(i);
                }
            }
            scorecardAdapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            shimmerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        }

        // Also runs when names are still pending, so the shimmer is hidden and the current list is
        // shown while the fetches continue.
        scorecardAdapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);

        shimmerView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.VISIBLE);
    }

}
