/*
 * Shows cricket player rankings for one category, gender and play type, switchable among T20, ODI
 * and Test, which are kept in parallel slots indexed 0, 1 and 2. loadPage posts a JSON body
 * through Volley, and RankingsResponseListener gathers the player and team keys that the
 * application cannot yet name and asks the application to fetch them. applyRankings turns the
 * array into RankingItem rows only once both pending key sets for that format are empty.
 * RankingsAdapter reads players[formatIndex] and its own loading and errorType flags to choose a
 * shimmer, an error card, a top-three card, a header or plain rows. Listeners and callbacks carry
 * their own format index, so a late response fills the slot that asked for it even after a tab
 * switch.
 */
package app.rankings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.livescorecard.cricketlive.R;

import app.AppUtils;
import app.ads.InterstitialAdHelper;
import app.ads.NativeAdLoader;
import one.cricket.app.network.ResultCallback;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import one.cricket.app.MyApplication;
import one.cricket.app.player.PlayerProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerRankingsFragment extends Fragment implements View.OnClickListener {


    /**
     * Cached by lazyContext; stays null until that helper is first called.
     */
    public Context context;

    /**
     * Cached by getMyApplication so the Application cast runs once.
     */
    public MyApplication application;
    /**
     * A new queue is built in each onCreateView and stopped in onDestroyView.
     */
    public RequestQueue requestQueue;
    /**
     * Read from the arguments in onCreateView and read again by RankingsRequest.getBody on each
     * request, so a change here affects later requests.
     */
    public String category;
    public String gender;
    /**
     * Sent as "type" in the request body; onClick keeps it in step with formatIndex.
     */
    public String formatName;
    /**
     * Compared with "batting" and "bowling" to pick the profile's player_type extra.
     */
    public String playType;
    /**
     * Format slot: 0 is T20, 1 is ODI and 2 is Test. It indexes every per-format array and also
     * sets the profile's match_type extra. It defaults to 1 and keeps that value when the "type"
     * argument is none of the three names.
     */
    public int formatIndex = 1;

    /**
     * Value of adapter.errorType for a Volley NoConnectionError. Any other failure uses 1, and -1
     * means no error.
     */
    public static final int NO_CONNECTION = 0;

    /**
     * Endpoint for every ranking request, decoded by AppUtils.decode, read as UTF-8, with newlines
     * removed.
     */
    public String requestUrl = new String(AppUtils.decode("1aHR0cHM6Ly9hcGkucGFydGhjcmlja2V0LmNvbS9yYW5raW5nL2dldFJhbmtpbmc="), Charset.forName("UTF-8")).replaceAll("\n", "");

    public View rootView;
    public RecyclerView rankingsRecycler;
    public RankingsAdapter adapter;
    public CardView toggleLayout;

    /**
     * Per-format guard: loadPage ignores a call while a request for that format is still in
     * flight. applyRankings and the error paths clear it.
     */
    public boolean[] isLoading = new boolean[3];
    /**
     * Pages requested per format. loadPage passes the value before incrementing, so it is the
     * zero-based page being fetched. Every failure path returns it to that value so Retry asks for
     * the same page again.
     */
    public int[] pages = new int[]{0,0,0};

    /**
     * Rows per format, created in onCreateView. onResume, onClick and the adapter all assume that
     * has already happened.
     */
    public ArrayList<RankingItem>[] players = new ArrayList[3];


    /**
     * Keys that the application named "NA", waiting for a fetch. applyRankings draws nothing for a
     * format until both its player and team sets are empty.
     */
    public HashSet<String>[] pendingPlayerIds = new HashSet[]{new HashSet<>(), new HashSet<>(), new HashSet<>()};
    public HashSet<String>[] pendingTeamIds = new HashSet[]{new HashSet<>(), new HashSet<>(), new HashSet<>()};
    /**
     * Prevent a second fetchPlayersMap or fetchTeamsMap for a format while one is running. The
     * matching callback clears them.
     */
    public boolean[] playersLoading = new boolean[]{false, false, false};
    public boolean[] teamsLoading = new boolean[]{false, false, false};


    public PlayerRankingsFragment() {
    }


    /**
     * Resets the per-format player key sets on each creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingPlayerIds = new HashSet[]{new HashSet<>(), new HashSet<>(), new HashSet<>()};
        if (getArguments() != null) {

            getArguments().getString("param1");
            getArguments().getString("param2");

        }
    }


    /**
     * Caches requireContext on the first call, so that first call must happen while the fragment
     * is attached, because requireContext throws otherwise. Later calls return the cached context
     * without checking.
     */
    public static Context lazyContext(PlayerRankingsFragment fragment) {
        if (fragment.context == null) {
            fragment.context = fragment.requireContext();
        }
        return fragment.context;
    }


    /**
     * Needs arguments holding "category", "gender", "type" and "play", because none is checked for
     * null. Each new view resets every per-format list, flag and page count, so a recreated view
     * loads from page 0 again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        category = getArguments().getString("category");
        gender = getArguments().getString("gender");
        formatName = getArguments().getString("type");
        playType = getArguments().getString("play");
        // Maps the format name to its slot. For example, "t20" gives 0, so tab and data both start
        // on T20.
        if (formatName.equals("odi")) {
            formatIndex = 1;
        } else if (formatName.equals("t20")) {
            formatIndex = 0;
        } else if (formatName.equals("test")) {
            formatIndex = 2;
        }
        // updateFormatTabs below looks up the tabs through rootView, so this view must be inflated
        // before it is called.
        rootView = inflater.inflate(R.layout.fragment_rankings, container, false);
        toggleLayout = rootView.findViewById(R.id.match_format_toggling_layout);

        // Women's rankings show only the T20 and ODI tabs.
        if (gender.equals("women")) {
            rootView.findViewById(R.id.test).setVisibility(View.GONE);
        }


        adapter = new RankingsAdapter();
        rankingsRecycler = rootView.findViewById(R.id.rankings_recycler);
        rankingsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each adapter change in this file goes through notifyDataSetChanged.
        rankingsRecycler.setHasFixedSize(true);
        rankingsRecycler.setNestedScrollingEnabled(false);
        rankingsRecycler.setAdapter(adapter);
        rankingsRecycler.addOnScrollListener(new ScrollListener());

        // initialize the array list items
        players[0] = new ArrayList<>();
        players[1] = new ArrayList<>();
        players[2] = new ArrayList<>();

        // initialize the variable for loading
        isLoading[0] = false;
        isLoading[1] = false;
        isLoading[2] = false;
        // A new array, so counts from an earlier view do not carry over.
        pages = new int[]{0,0,0};

        // highlight the selected format tab
        updateFormatTabs();

        // All three tabs share the fragment's onClick, which tells them apart by view id.
        rootView.findViewById(R.id.test).setOnClickListener(this);
        rootView.findViewById(R.id.t20i).setOnClickListener(this);
        rootView.findViewById(R.id.odi).setOnClickListener(this);

        // Volley's RequestQueue is started here and stopped in onDestroyView.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(lazyContext(this));

        toggleLayout.setVisibility(View.VISIBLE);

        // View.setOnScrollChangeListener needs API 23, so older devices get the ViewTreeObserver
        // callback instead. Both branches run the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            rankingsRecycler.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Checks 90 ms after each scroll event. The format toggle is hidden when the
                    // list cannot scroll any further down and shown again otherwise.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!rankingsRecycler.canScrollVertically(1)) {
                                toggleLayout.setVisibility(View.GONE);
                            } else {
                                toggleLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 90);
                }
            });

        } else {

            rankingsRecycler.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!rankingsRecycler.canScrollVertically(1)) {
                                toggleLayout.setVisibility(View.GONE);
                            } else {
                                toggleLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 90);
                }
            });
        }

        return rootView;
    }

    /**
     * Loads only when the current format has no rows. A tab that already holds rows is not fetched
     * again on resume. On first show, pages[formatIndex] is 0, so page 0 is requested.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (players[formatIndex].size() == 0)
            loadPage(pages[formatIndex], formatIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue. onCreateView creates a new one for the next view.
        requestQueue.stop();
    }

    /**
     * Casts the hosting activity's Application, so it needs the fragment to be attached to an
     * activity.
     */
    public final MyApplication getMyApplication() {
        if (application == null) {
            application = (MyApplication) getActivity().getApplication();
        }
        return application;
    }
    /**
     * Starts one request for the given page of format index, unless one is already running for it.
     * Only the first page switches the adapter to the shimmer. For example, with pages[0] at 0,
     * loadPage(0, 0) shows the shimmer, sets pages[0] to 1 and asks for page 0, which the body
     * sends as "page":1. The loading flag lives on the shared adapter, not per format.
     */
    public final void loadPage(int page, int index) {
        if (!isLoading[index]) {
            isLoading[index] = true;
            if (pages[index] == 0) {
                adapter.loading = true;
                adapter.errorType = -1;
                adapter.notifyDataSetChanged();
            }
            // Incremented before sending. Failure callbacks undo this so the count matches the
            // pages received.
            pages[index]++;
            JSONArray json = null;
            // Method 1 is Volley's POST. The body comes from RankingsRequest.getBody, not from the
            // null array passed here.
            RankingsRequest rankingsRequest = new RankingsRequest(1, this.requestUrl,
                    json, new RankingsResponseListener(page, index), new RankingsErrorListener(index), page);
            requestQueue.add(rankingsRequest);
        }
    }

    /**
     * Each tab sets formatIndex and formatName, redraws the tab highlight, then either loads the
     * format's first page when it has no rows or redraws its existing rows with the error cleared.
     * formatName must be set before loadPage because RankingsRequest copies it when it is built.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.test) {
            formatIndex = 2;
            formatName = "test";
            updateFormatTabs();
            // If this format's request is still running, loadPage does nothing and the adapter
            // keeps its current state.
            if (players[formatIndex].size() == 0) {
                loadPage(pages[formatIndex], formatIndex);
            } else {
                adapter.errorType = -1;
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.t20i) {
            formatIndex = 0;
            formatName = "t20";
            updateFormatTabs();
            if (players[formatIndex].size() == 0) {
                loadPage(pages[formatIndex], formatIndex);
            } else {
                adapter.errorType = -1;
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any id other than Test or T20I falls through to ODI.
            formatIndex = 1;
            formatName = "odi";
            updateFormatTabs();
            if (players[formatIndex].size() == 0) {
                loadPage(pages[formatIndex], formatIndex);
            } else {
                adapter.errorType = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears all three tabs to transparent with black text, then marks the selected one with the
     * floating background and white text. A formatIndex outside 0 to 2 leaves no tab marked.
     */
    public final void updateFormatTabs() {
        rootView.findViewById(R.id.t20i).setBackgroundResource(R.drawable.transparent);
        rootView.findViewById(R.id.test).setBackgroundResource(R.drawable.transparent);
        rootView.findViewById(R.id.odi).setBackgroundResource(R.drawable.transparent);

        ((TextView) rootView.findViewById(R.id.t20i)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView.findViewById(R.id.test)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView.findViewById(R.id.odi)).setTextColor(getResources().getColor(R.color.black));

        if (this.formatIndex == 0) {
            rootView.findViewById(R.id.t20i).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.t20i)).setTextColor(getResources().getColor(R.color.white));
        } else if (this.formatIndex == 1) {
            rootView.findViewById(R.id.odi).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.odi)).setTextColor(getResources().getColor(R.color.white));
        } else if (this.formatIndex == 2) {
            rootView.findViewById(R.id.test).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.test)).setTextColor(getResources().getColor(R.color.white));
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager verticalLayoutManager = (LinearLayoutManager) rankingsRecycler.getLayoutManager();
            int pastVisibleItems = verticalLayoutManager.getItemCount();
            if (pastVisibleItems >= adapter.getItemCount() - 1) {
                // reaching the end of the list triggers nothing
            }
        }
    }

    /**
     * Holds the page and format that were current when the request was made. Its formatIndex field
     * shadows the fragment's, so the arrays touched here belong to the requesting format. The
     * fragment's formatName, used only in logs, may already have changed.
     */
    public class RankingsResponseListener implements Response.Listener {

        public final int pageNumber;
        public final int formatIndex;

        public RankingsResponseListener(int page, int formatIndex) {
            this.pageNumber = page;
            this.formatIndex = formatIndex;
        }

        @Override
        public void onResponse(Object response) {
            // JsonArrayRequest delivers its parsed result as a JSONArray.
            JSONArray rankingArray = (JSONArray) response;
            Log.i("PlayerRankingsFragment", "onResponse: " + rankingArray);
            Log.e(formatName + " LoadRanking" , pageNumber + "  " + formatIndex + " ");

            for (int i = 0; i < rankingArray.length(); i++) {
                try {
                    JSONObject jObject = rankingArray.getJSONObject(i);
                    // "pf" is a player key and "tf" is a team key. A missing key throws
                    // JSONException, which skips the rest of that entry, including its team key.
                    String pFkey = jObject.getString("pf");
                    // Empty keys and the literal text "null" are skipped, so they never wait on a
                    // fetch.
                    if (!pFkey.isEmpty() && !pFkey.equals("null")) {
                        // A key waits for a fetch only when the application names it "NA" and it
                        // is not the text "not available".
                        if (getMyApplication().getPlayerName(pFkey).equals("NA") && !pFkey.trim().equals("not available")) {
                            pendingPlayerIds[formatIndex].add(pFkey);
                        }
                    }
                    String tFkey = jObject.getString("tf");
                    if (!tFkey.isEmpty() && !tFkey.equals("null")) {
                        if (getMyApplication().getTeamName(tFkey).equals("NA") && !tFkey.trim().equals("not available")) {
                            pendingTeamIds[formatIndex].add(tFkey);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // With nothing to fetch, the rows are drawn at once. The last argument to
            // applyRankings only tags the log: 1 means direct, 2 means after players, 4 means
            // after teams.
            if (pendingPlayerIds == null || pendingPlayerIds[formatIndex].isEmpty() && pendingTeamIds[formatIndex].isEmpty()) {
                Log.e(formatName + " Rankings", formatIndex + " Nothing to download");
                applyRankings(rankingArray, pageNumber, formatIndex, 1);
            } else {
                Log.e(formatName + " Rankings", formatIndex+" to download" + pendingPlayerIds[formatIndex] + " " + pendingTeamIds[formatIndex]);
                // Player and team fetches can run side by side. For example, with both pending,
                // PlayerIdsCallback empties the player set, but applyRankings still waits on
                // teams; TeamIdsCallback then draws once the returned team set is empty.
                if (!pendingPlayerIds[formatIndex].isEmpty()) {
                    Log.e("FixCheckTeams1", "Entered");
                    if (!playersLoading[formatIndex]) {
                        Log.e("RankingPLayers1", "1 Loading");

                        // The pending set itself is handed to the application together with a
                        // callback that remembers this array and page.
                        getMyApplication().fetchPlayersMap(requestQueue, pendingPlayerIds[formatIndex], new PlayerIdsCallback(formatIndex, rankingArray, pageNumber));
                        // Set after starting the fetch. A response for the same format that
                        // arrives meanwhile adds keys but starts no second fetch.
                        playersLoading[formatIndex] = true;
                    }
                }
                if (!pendingTeamIds[formatIndex].isEmpty()) {
                    if (!teamsLoading[formatIndex]) {
                        getMyApplication().fetchTeamsMap(requestQueue, pendingTeamIds[formatIndex], new TeamIdsCallback(formatIndex, rankingArray, pageNumber));
                        teamsLoading[formatIndex] = true;
                    }
                }
            }
        }
    }

    /**
     * Handles a failed ranking request for one format and puts the adapter into its error state.
     */
    public class RankingsErrorListener implements Response.ErrorListener {

        public final int formatIndex;

        public RankingsErrorListener(int formatIndex) {
            this.formatIndex = formatIndex;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("PlayerRankingsFragment", "onErrorResponse: ", error);
            // A no-connection failure shows the no-internet image and text. Other failures show
            // the generic message with the image hidden.
            if (error instanceof com.android.volley.NoConnectionError) {
                adapter.errorType = NO_CONNECTION;
            } else {
                adapter.errorType = 1;
            }
            adapter.loading = false;
            adapter.notifyDataSetChanged();
            // Undoes loadPage's increment and frees the guard, so Retry requests the same page.
            pages[formatIndex]--;
            isLoading[formatIndex] = false;
        }
    }

    /**
     * POST whose JSON body is built on send from the fragment's filters. formatName is copied when
     * the request is built, while category, gender and playType are read when getBody runs.
     */
    public class RankingsRequest extends JsonArrayRequest {
        /**
         * Zero-based page. The body sends it plus one, so page 0 goes out as "page":1.
         */
        public final int pageIndex;
        public final String formatName = PlayerRankingsFragment.this.formatName;

        public RankingsRequest(int method, String url, JSONArray requestBody, Response.Listener listener, Response.ErrorListener errorListener, int pageNumber) {
            // Passes null as the body to the superclass, because the getBody override below
            // supplies the real body.
            super(method, url, null, listener, errorListener);
            this.pageIndex = pageNumber;
            Log.i("PlayerRankingsFragment", "RankingsRequest: " + url);
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=UTF-8";
        }

        /**
         * A JSONException during put is only printed, and the keys added before it are still sent.
         */
        @Override
        public byte[] getBody() {
            JSONObject object = new JSONObject();
            try {
                object.put("category", category);
                object.put("type", formatName);
                object.put("gender", gender);
                object.put("play", playType);
                // Converts to the one-based numbering used by the request.
                object.put("page", pageIndex + 1);
                object.put("lang", "en");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("PlayerRankingsFragment", "getBody: " + object.toString());
            return object.toString().getBytes();
        }

        /**
         * Builds the headers for each request, with a fresh token from createJwt. Only the key
         * names are logged.
         */
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> map = new HashMap<>();
            map.put("Content-Type", "application/json; charset=UTF-8");
            map.put("authorization", getMyApplication().createJwt());
            Log.i("PlayerRankingsFragment", "getHeaders: "+map.keySet());
            return map;
        }
    }

    /**
     * Builds its rows from players[formatIndex] and two flags that the fragment sets directly
     * before calling notifyDataSetChanged. With three or more players the list is a top-three card
     * at position 0, a header at 1 and then one row per player. With fewer players it is the
     * header followed by the rows.
     */
    public class RankingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Set as a side effect of getItemCount: 1 when there are at least three players, otherwise
         * 0. getItemViewType and onBindViewHolder rely on getItemCount having run first.
         */
        public int headerOffset = 0;

        /**
         * True shows a single shimmer row in place of everything else.
         */
        public boolean loading = true;
        /**
         * -1 means no error. NO_CONNECTION and 1 pick the error card's text, and only when the
         * format has no rows.
         */
        public int errorType = -1;

        public RankingsAdapter() {
            super();
            loading = true;
        }

        /**
         * View types: 2 is the shimmer, 4 the error card, 3 the top-three card and 0 the header.
         * Any other value, in practice 1, becomes a player row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new ShimmerHolder(LayoutInflater.from(getActivity()).inflate(R.layout.rankings_shimmer, parent, false));
            } else if (viewType == 4) {
                return new NoInternetHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_internet, parent, false));
            } else if (viewType == 3) {
                return new TopThreeHolder(LayoutInflater.from(getActivity()).inflate(R.layout.element_rankings_player_top_three, parent, false));
            } else if (viewType == 0) {
                return new HeaderHolder(LayoutInflater.from(getActivity()).inflate(R.layout.element_rankings_holder, parent, false));
            }
            return new PlayerHolder(LayoutInflater.from(getActivity()).inflate(R.layout.element_rankings_player_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 1 gets the highlight colour. After that, even positions use main_ui_bg and
            // odd positions use white. With the top-three card present, position 1 is the header.
            if (position == 1) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.mainUiColorSelected));
            } else {
                if (position % 2 == 0) {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.main_ui_bg));
                } else {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            if (holder instanceof ShimmerHolder) {

            } else if (holder instanceof NoInternetHolder) {
                NoInternetHolder noInternetHolder = (NoInternetHolder) holder;
                // The title, message and image visibility all depend on whether errorType equals
                // NO_CONNECTION.
                noInternetHolder.titleText.setText(errorType == NO_CONNECTION ? "NO INTERNET CONNECTION" : "SOMETHING WENT WRONG");
                noInternetHolder.messageText.setText(errorType == NO_CONNECTION ? "You are not connected to internet.\nPlease check your connection." : "Something seems to be wrong. Please retry.");
                noInternetHolder.noInternetImage.setPadding(0, 80, 0, 0);
                noInternetHolder.noInternetImage.setVisibility(errorType == NO_CONNECTION ? View.VISIBLE : View.INVISIBLE);
                // Retry reloads the current format from its rolled-back page count.
                noInternetHolder.retryButton.setOnClickListener(new RetryClickListener());
            } else if (holder instanceof TopThreeHolder) {
                TopThreeHolder topThree = (TopThreeHolder) holder;
                // A native ad is requested into the card's ad view each time this card is bound.
                NativeAdLoader adLoader = new NativeAdLoader();
                adLoader.loadNativeAd(getContext(), topThree.adView);
                // Safe because view type 3 is only returned when the list holds at least three
                // players.
                RankingItem item1 = players[formatIndex].get(0);
                RankingItem item2 = players[formatIndex].get(1);
                RankingItem item3 = players[formatIndex].get(2);
                String[] nameParts;
                String firstName;
                String secondName;

                // Splits at the first space into at most two parts. For example, "Ab Cd Ef" shows
                // "Ab" above "CD EF", and a single word leaves the last name empty.
                nameParts = item1.name.split(" ", 2);
                firstName = nameParts[0];
                secondName = nameParts.length == 2 ? nameParts[1] : "";
                topThree.firstNameOne.setText(firstName);
                topThree.lastNameOne.setText(secondName.toUpperCase());

                nameParts = item2.name.split(" ", 2);
                firstName = nameParts[0];
                secondName = nameParts.length == 2 ? nameParts[1] : "";
                topThree.firstNameTwo.setText(firstName);
                topThree.lastNameTwo.setText(secondName.toUpperCase());

                nameParts = item3.name.split(" ", 2);
                firstName = nameParts[0];
                secondName = nameParts.length == 2 ? nameParts[1] : "";
                topThree.firstNameThree.setText(firstName);
                topThree.lastNameThree.setText(secondName.toUpperCase());

                // Rating strings are shown as received from the response.
                topThree.dataOne.setText(item1.rating);
                topThree.dataTwo.setText(item2.rating);
                topThree.dataThree.setText(item3.rating);

                // Player and team images are loaded by URI from the application's lookup for each
                // key.
                topThree.imageOne.setImageURI(item1.playerImageUrl);
                topThree.imageTwo.setImageURI(item2.playerImageUrl);
                topThree.imageThree.setImageURI(item3.playerImageUrl);

                topThree.teamImageOne.setImageURI(item1.teamImageUrl);
                topThree.teamImageTwo.setImageURI(item2.teamImageUrl);
                topThree.teamImageThree.setImageURI(item3.teamImageUrl);

                // The photo and the name block of each podium slot both open the profile of the
                // player shown there.
                topThree.imageOne.setOnClickListener(new TopPlayerOneImageListener(item1));
                topThree.nameContainerOne.setOnClickListener(new TopPlayerOneNameListener(item1));

                topThree.imageTwo.setOnClickListener(new TopPlayerTwoImageListener(item2));
                topThree.nameContainerTwo.setOnClickListener(new TopPlayerTwoNameListener(item2));

                topThree.imageThree.setOnClickListener(new TopPlayerThreeImageListener(item3));
                topThree.nameContainerThree.setOnClickListener(new TopPlayerThreeNameListener(item3));

            } else if (holder instanceof HeaderHolder) {

            } else {
                PlayerHolder playerHolder = (PlayerHolder) holder;
                // Maps the position to a list index. With 10 players, headerOffset is 1 and the
                // count is 12, so position 2 shows index 0 and position 11 shows index 9. With 2
                // players the count is 3 and position 1 shows index 0. The rows start from the
                // first player even when that player is also in the top-three card.
                RankingItem player = players[formatIndex].get(position - headerOffset - 1);
                playerHolder.rankText.setText("" + player.position);
                playerHolder.ratingText.setText("" + player.rating);
                playerHolder.nameText.setText("" + player.name);
                playerHolder.teamText.setText("" + player.team);
                try {
                    // Shown by default. A failed parse below hides it.
                    playerHolder.upDownIcon.setVisibility(View.VISIBLE);
                    // Positions are compared as integers. A previous position smaller than the
                    // current one means the player dropped, which shows the red arrow turned 180
                    // degrees. For example, "pr" 5 with "pos" 3 means the player rose and gets the
                    // green arrow.
                    if (Integer.parseInt(player.previousPosition) < Integer.parseInt(player.position)) {
                        Drawable img = androidx.core.content.ContextCompat.getDrawable(lazyContext(PlayerRankingsFragment.this), R.drawable.ic_up_red);
                        playerHolder.upDownIcon.setRotation(180);
                        playerHolder.upDownIcon.setImageDrawable(img);
                    } else if (Integer.parseInt(player.previousPosition) > Integer.parseInt(player.position)) {
                        playerHolder.upDownIcon.setRotation(0);
                        playerHolder.upDownIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(lazyContext(PlayerRankingsFragment.this), R.drawable.ic_up_green));
                    } else {
                        // Equal positions show the unchanged icon.
                        Drawable img = androidx.core.content.ContextCompat.getDrawable(lazyContext(PlayerRankingsFragment.this), R.drawable.ic_position_unchanged);
                        playerHolder.upDownIcon.setImageDrawable(img);
                    }
                } catch (Exception e) {
                    // A non-numeric or null position hides the arrow instead of failing the bind.
                    playerHolder.upDownIcon.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }

                // Tapping the name and team area opens the player's profile.
                playerHolder.nameTeamContainer.setOnClickListener(new RankingItemClickListener(player));
            }
        }

        /**
         * The shimmer wins while loading. Next comes the error card, for an empty list with an
         * error set. Otherwise the type depends on position and headerOffset.
         */
        @Override
        public int getItemViewType(int position) {
            if (loading) {
                return 2;
            } else if (players[formatIndex].size() == 0 && errorType != -1) {
                // Every position gets the error type, but getItemCount returns 1 in this state, so
                // only one card shows.
                return 4;
            }

            // With the card present, positions run 3, 0, 1, 1 and so on. Without it they run 0, 1,
            // 1 and so on.
            if (headerOffset == 1) {
                if (position == 0) {
                    return 3;
                } else if (position == 1) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (position == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }

        /**
         * Returns 1 while loading, 1 for an empty list with an error, 0 for an empty list without
         * one, and otherwise headerOffset plus one header plus the player count. For example, 10
         * players give 12 and 2 players give 3.
         */
        @Override
        public int getItemCount() {
            if (loading) {
                return 1;
            } else if (players[formatIndex].size() == 0) {
                if (errorType != -1) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // Three or more players turn on the top-three card.
                if (players[formatIndex].size() >= 3) {
                    headerOffset = 1;
                } else {
                    headerOffset = 0;
                }
                return headerOffset + 1 + players[formatIndex].size();
            }
        }

        /**
         * Holds the views of one ranking row; the container is the tap target.
         */
        public class PlayerHolder extends RecyclerView.ViewHolder {
            public LinearLayout nameTeamContainer;
            public AppCompatImageView upDownIcon;

            public TextView rankText;
            public TextView ratingText;
            public TextView nameText;
            public TextView teamText;


            public PlayerHolder(View itemView) {
                super(itemView);
                LinearLayout background = itemView.findViewById(R.id.background);
                rankText = itemView.findViewById(R.id.element_rankings_rank);
                ratingText = itemView.findViewById(R.id.element_rankings_rating);
                nameText = itemView.findViewById(R.id.element_rankings_name);
                teamText = itemView.findViewById(R.id.element_rankings_team);
                upDownIcon = itemView.findViewById(R.id.element_rankings_updown);
                nameTeamContainer = itemView.findViewById(R.id.player_name_team_name_container);
            }
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {

            public HeaderHolder(View itemView) {
                super(itemView);
                LinearLayout background = itemView.findViewById(R.id.background);
                TextView rankText = itemView.findViewById(R.id.element_rankings_rank);
                TextView ratingText = itemView.findViewById(R.id.element_rankings_rating);
                TextView nameText = itemView.findViewById(R.id.element_rankings_name);
                TextView teamText = itemView.findViewById(R.id.element_rankings_team);
            }
        }

        /**
         * Holds the three podium slots and the native ad view of the top-three card. Fields end in
         * One, Two and Three to match the first, second and third player.
         */
        public class TopThreeHolder extends RecyclerView.ViewHolder {
            public TextView firstNameOne;
            public TextView lastNameOne;
            public TextView firstNameTwo;
            public TextView lastNameTwo;
            public TextView firstNameThree;
            public TextView lastNameThree;
            public TextView dataOne;
            public TextView dataTwo;
            public TextView dataThree;
            public SimpleDraweeView imageOne;
            public SimpleDraweeView imageTwo;
            public SimpleDraweeView imageThree;
            public SimpleDraweeView teamImageOne;
            public SimpleDraweeView teamImageTwo;
            public SimpleDraweeView teamImageThree;
            public LinearLayout nameContainerOne;
            public LinearLayout nameContainerTwo;
            public LinearLayout nameContainerThree;
            public NativeAdView adView;

            public TopThreeHolder(View itemView) {
                super(itemView);

                this.firstNameOne = itemView.findViewById(R.id.rankings_player_first_name1);
                this.lastNameOne = itemView.findViewById(R.id.rankings_player_second_name1);

                this.firstNameTwo = itemView.findViewById(R.id.rankings_player_first_name2);
                this.lastNameTwo = itemView.findViewById(R.id.rankings_player_second_name2);

                this.firstNameThree = itemView.findViewById(R.id.rankings_player_first_name3);
                this.lastNameThree = itemView.findViewById(R.id.rankings_player_second_name3);

                this.dataOne = itemView.findViewById(R.id.rankings_player_data1);
                this.dataTwo = itemView.findViewById(R.id.rankings_player_data2);
                this.dataThree = itemView.findViewById(R.id.rankings_player_data3);

                this.imageOne = itemView.findViewById(R.id.rankings_player_image1);
                this.imageTwo = itemView.findViewById(R.id.rankings_player_image2);
                this.imageThree = itemView.findViewById(R.id.rankings_player_image3);

                this.teamImageOne = itemView.findViewById(R.id.rankings_team_image1);
                this.teamImageTwo = itemView.findViewById(R.id.rankings_team_image2);
                this.teamImageThree = itemView.findViewById(R.id.rankings_team_image3);

                TextView positionOne = itemView.findViewById(R.id.ranking_player1_position);
                TextView positionTwo = itemView.findViewById(R.id.ranking_player2_position);
                TextView positionThree = itemView.findViewById(R.id.ranking_player3_position);

                this.nameContainerOne = itemView.findViewById(R.id.rankings_player_name1);
                this.nameContainerTwo = itemView.findViewById(R.id.rankings_player_name2);
                this.nameContainerThree = itemView.findViewById(R.id.rankings_player_name3);

                this.adView =itemView.findViewById(R.id.nativeAdViewLargeID);
            }
        }

        /**
         * Error card whose text and image are set in onBindViewHolder for the current errorType.
         */
        public class NoInternetHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView messageText;
            public MaterialButton retryButton;
            public AppCompatImageView noInternetImage;

            public NoInternetHolder(View itemView) {
                super(itemView);
                this.titleText = itemView.findViewById(R.id.no_internet_text1);
                this.messageText = itemView.findViewById(R.id.no_internet_text2);
                this.retryButton = itemView.findViewById(R.id.no_internet_btn_retry);
                this.noInternetImage = itemView.findViewById(R.id.no_internet_image1);
            }
        }

        /**
         * Placeholder row with nothing to bind.
         */
        public class ShimmerHolder extends RecyclerView.ViewHolder {
            public ShimmerHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Passes pages[formatIndex]. After a failure this is the count from before the failed
         * call, so the same page is requested again.
         */
        public class RetryClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {

                loadPage(pages[formatIndex], formatIndex);
            }
        }

        /**
         * The six top-three listeners each hold one RankingItem and pass its player and team keys
         * to openPlayerProfile.
         */
        public class TopPlayerOneImageListener implements View.OnClickListener {

            public final RankingItem entry;

            public TopPlayerOneImageListener(RankingItem entry) {
                this.entry = entry;
            }

            @Override
            public void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerKey, entry.teamKey);
            }
        }

        public class TopPlayerOneNameListener implements View.OnClickListener {
            public final RankingItem entry;

            public TopPlayerOneNameListener(RankingItem entry) {
                this.entry = entry;
            }
            @Override
            public void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerKey, entry.teamKey);
            }
        }

        public class TopPlayerTwoImageListener implements View.OnClickListener {

            public final RankingItem entry;

            public TopPlayerTwoImageListener(RankingItem entry) {
                this.entry = entry;
            }

            @Override
            public void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerKey, entry.teamKey);
            }
        }

        public class TopPlayerTwoNameListener implements View.OnClickListener {

            public final RankingItem entry;

            public TopPlayerTwoNameListener(RankingItem entry) {
                this.entry = entry;
            }

            @Override
            public void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerKey, entry.teamKey);
            }
        }

        public class TopPlayerThreeImageListener implements View.OnClickListener {

            public final RankingItem entry;

            public TopPlayerThreeImageListener(RankingItem entry) {
                this.entry = entry;
            }

            @Override
            public void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerKey, entry.teamKey);
            }
        }

        public class TopPlayerThreeNameListener implements View.OnClickListener {
            public final RankingItem entry;

            public TopPlayerThreeNameListener(RankingItem entry) {
                this.entry = entry;
            }
            @Override
            public void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerKey, entry.teamKey);
            }
        }

        /**
         * Builds the same profile intent as openPlayerProfile, but inline for a list row.
         */
        public class RankingItemClickListener implements View.OnClickListener {
            public final RankingItem entry;

            public RankingItemClickListener(RankingItem entry) {
                this.entry = entry;
            }

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);
                intent.putExtra("player_id", entry.playerKey);

                // Only "bowling" gives "0". Batting and any other play type give "1".
                intent.putExtra("player_type", playType.equals("batting") ? "1" : playType.equals("bowling") ? "0" : "1");
                intent.putExtra("series_type", "1");

                // Uses the format showing when tapped, as its slot number: 0 for T20, 1 for ODI, 2
                // for Test.
                intent.putExtra("match_type", formatIndex+"");

                intent.putExtra("team_fkey", entry.teamKey);

                startActivityWithAd(intent);
            }
        }
    }

    /**
     * Static entry point used by the top-three listeners. It reads playType and formatIndex from
     * the fragment passed in, with the same rules as RankingItemClickListener.
     */
    public static void openPlayerProfile(PlayerRankingsFragment fragment, String playerFkey, String teamFkey) {
        Intent intent = new Intent(fragment.getActivity(), PlayerProfileActivity.class);
        intent.putExtra("player_id", playerFkey);

        intent.putExtra("player_type", fragment.playType.equals("batting") ? "1" : fragment.playType.equals("bowling") ? "0" : "1");
        intent.putExtra("series_type", "1");

        intent.putExtra("match_type", fragment.formatIndex + "");

        intent.putExtra("team_fkey", teamFkey);

        fragment.startActivityWithAd(intent);
    }

    /**
     * Opens the intent directly when the helper holds no interstitial. Otherwise it attaches a
     * callback to the ad first, so that dismissal or a failure to show both open the intent and
     * start loading the next ad.
     */
    public void startActivityWithAd(final Intent intent) {
        com.google.android.gms.ads.interstitial.InterstitialAd ad = InterstitialAdHelper.getInstance().getInterstitial();
        if (ad == null) {
            getActivity().startActivity(intent);
        } else {
            // The callback is attached before the shouldShow check. When the ad is not shown, it
            // stays on the ad for a later show.
            ad.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    getActivity().startActivity(intent);
                    InterstitialAdHelper.getInstance().loadAd(getActivity());
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    getActivity().startActivity(intent);
                    InterstitialAdHelper.getInstance().loadAd(getActivity());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Records when an ad was last shown and empties the helper's slot, so the same
                    // ad is not shown again.
                    MyApplication.instance.setLastAdTime(Calendar.getInstance().getTimeInMillis());
                    InterstitialAdHelper.getInstance().interstitial = null;
                }
            });

            // The helper decides whether an ad may show now. If not, the profile opens with no ad.
            if (InterstitialAdHelper.getInstance().shouldShow()) {
                ad.show(getActivity());
            } else {
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Draws nothing until both pending key sets for the format are empty, which is why both fetch
     * callbacks call it. Page 0 clears the format's rows first, so a fresh first page replaces
     * them, while later pages append. It then frees the load guard and clears the shimmer and the
     * error.
     */
    public final void applyRankings(JSONArray rankingArray, int pageNumber, int formatIndex, int i) {
        Log.e(formatName + " SetRanking" , pageNumber + "  " + formatIndex + " " + i);

        if (pendingPlayerIds != null) {
            if (pendingPlayerIds[formatIndex].isEmpty() && pendingTeamIds[formatIndex].isEmpty()) {
                adapter.getItemCount();
                if (pageNumber == 0) {
                    players[formatIndex].clear();
                    Log.e(formatName + " SetRankingRemoving" , 0 + " ");
                }

                Log.e(formatName + " SettingRanking" , pageNumber + "  " + formatIndex + " " + i);
                // Each entry is read in order. A missing field throws, and that entry is skipped
                // while the rest are still added.
                for (int q = 0; q < rankingArray.length(); q++) {
                    try {
                        JSONObject jObject = rankingArray.getJSONObject(q);
                        // Names and image URLs come from the application's lookups for the "pf"
                        // and "tf" keys. Keys that were never fetched keep whatever those lookups
                        // return.
                        String tFkey = jObject.getString("tf");
                        String teamName = getMyApplication().getTeamName(tFkey);
                        getMyApplication().getTeamShortName(tFkey);
                        String teamImageUrl = getMyApplication().getTeamImageUrl(tFkey);
                        // Besides the looked-up values, each row keeps the raw "pos", "r" and "pr"
                        // strings and both keys for the profile intent.
                        players[formatIndex].add(new RankingItem(
                                getMyApplication().getPlayerName(jObject.getString("pf")),
                                teamName,
                                jObject.getString("pos"),
                                teamImageUrl,
                                jObject.getString("r"),
                                jObject.getString("pr"),
                                getMyApplication().getPlayerImageUrl(jObject.getString("pf")),
                                jObject.getString("tf"),
                                jObject.getString("pf")


                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Freed only on this drawing path or on a failure, so a format whose sets stay
                // non-empty keeps blocking loadPage.
                isLoading[formatIndex] = false;

                adapter.loading = false;
                adapter.errorType = -1;
                adapter.notifyDataSetChanged();
                Log.i("PlayerRankingsFragment", "applyRankings: notifyDataSetChanged");
            }
        }

    }

    /**
     * Receives the result of fetchPlayersMap for one format and page, holding the array so it can
     * be drawn once names are known.
     */
    public class PlayerIdsCallback implements ResultCallback {
        public final int formatIndex;
        public final JSONArray rankingArray;
        public final int pageNumber;

        public PlayerIdsCallback(int formatIndex, JSONArray rankingArray, int pageNumber) {
            this.formatIndex = formatIndex;
            this.rankingArray = rankingArray;
            this.pageNumber = pageNumber;
        }

        @Override
        public void onSuccess(HashSet<String> pendingPlayerIds) {
            Log.e("PlayerRankingsFragment", pendingPlayerIds.size() + "");
            // Frees the fetch guard so a later page can start its own player fetch.
            playersLoading[formatIndex] = false;
            // The pending player set is replaced with an empty one whatever came back, so players
            // do not keep this page from being drawn. The parameter here shadows the fragment's
            // field.
            PlayerRankingsFragment.this.pendingPlayerIds[formatIndex] = new HashSet<>();

            applyRankings(rankingArray, pageNumber, formatIndex, 2);
            // A non-empty returned set shows a toast after the rows are drawn.
            if (!pendingPlayerIds.isEmpty()) {
                Toast.makeText(lazyContext(PlayerRankingsFragment.this), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Ends the load with the generic error state and frees both guards for this format.
         */
        @Override
        public void onError(Exception error) {
            Log.e("PlayerRankingsFragment", "onError: ", error);
            playersLoading[formatIndex] = false;
            isLoading[formatIndex] = false;
            // Restores the count from before loadPage's increment, so Retry asks for the same
            // page.
            pages[formatIndex] = pageNumber;
            adapter.loading = false;
            // The error card only appears when this format still has no rows. Otherwise the
            // existing rows stay visible.
            adapter.errorType = 1;
            adapter.notifyDataSetChanged();
            Log.e("PlayerRankingsFragment", "" + error.getMessage());
            // The fragment's set was not cleared on this path, so it still holds the keys that
            // triggered the fetch.
            if (!pendingPlayerIds[formatIndex].isEmpty()) {
                Toast.makeText(lazyContext(PlayerRankingsFragment.this), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Receives the result of fetchTeamsMap for one format and page.
     */
    public class TeamIdsCallback implements ResultCallback {
        public final int formatIndex;
        public final JSONArray rankingArray;
        public final int pageNumber;

        public TeamIdsCallback(int formatIndex, JSONArray rankingArray, int pageNumber) {
            this.formatIndex = formatIndex;
            this.rankingArray = rankingArray;
            this.pageNumber = pageNumber;
        }

        @Override
        public void onSuccess(HashSet<String> pendingTeamIds) {
            Log.i("PlayerRankingsFragment", "onSuccess: " + pendingTeamIds);
            teamsLoading[formatIndex] = false;
            // Stores the returned set as the format's pending teams. applyRankings draws only if
            // this set and the player set are both empty.
            PlayerRankingsFragment.this.pendingTeamIds[formatIndex] = pendingTeamIds;

            // If the player fetch is still running, this call draws nothing and PlayerIdsCallback
            // draws later.
            applyRankings(rankingArray, pageNumber, formatIndex, 4);

            if (!pendingTeamIds.isEmpty()) {
                Toast.makeText(lazyContext(PlayerRankingsFragment.this), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(Exception error) {
            Log.e("PlayerRankingsFragment", "" + error.getMessage());
            teamsLoading[formatIndex] = false;
            isLoading[formatIndex] = false;
            // Restores the page count so Retry asks for the same page, just as the player error
            // path does.
            pages[formatIndex] = pageNumber;
            adapter.loading = false;
            adapter.errorType = 1;
            adapter.notifyDataSetChanged();
            // Shows a toast only if team keys are still pending for this format.
            if (!pendingTeamIds[formatIndex].isEmpty()) {
                Toast.makeText(lazyContext(PlayerRankingsFragment.this), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}
