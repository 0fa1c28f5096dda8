/*
 * Shows a paged list of team rankings for three match formats: T20, ODI and Test, indexed 0, 1 and
 * 2. The list, page counter, loading flag, pending-name set and downloading flag for each format
 * are held in parallel arrays indexed by format. A tab click or onResume calls loadPage, which
 * posts a JSON body with a signed token through Volley. ResponseListener first makes sure every
 * team key in the reply can be resolved through the application's team map, fetching unknown keys
 * through TeamsCallback. applyRanking then fills the list, and RankingsAdapter renders a shimmer,
 * an error card, a top-three card, a column header and team rows from the selected format's list.
 */
package app.rankings;

import android.content.Context;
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
import com.google.android.material.button.MaterialButton;
import com.livescorecard.cricketlive.R;

import app.AppUtils;
import one.cricket.app.network.ResultCallback;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import one.cricket.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRankingsFragment extends Fragment implements View.OnClickListener {

    public CardView formatToggleLayout;
    public View rootView;
    public String category, gender, type, play;
    public RankingsAdapter adapter;
    /**
     * Starts on index 1, the ODI tab, so onResume loads ODI rankings first.
     */
    public int selectedFormat = 1;
    public RecyclerView recyclerView;

    /**
     * Set for a format while a request or team-name fetch for it is in flight; loadPage returns
     * early while it is true.
     */
    public boolean[] loading = new boolean[3];
    /**
     * Count of pages requested per format. loadPage adds one before sending, and a failed request
     * takes it back, so the value that reaches the request is the zero-based page that was asked
     * for.
     */
    public int[] pages = new int[]{0, 0, 0};
    /**
     * One list per format; an entry whose rating is null stands for the loading row that
     * removeLoadingRow takes out.
     */
    public ArrayList<RankingEntry>[] rankingItems = new ArrayList[3];
    /**
     * Team keys from the latest reply that the application could not yet name; applyRanking does
     * nothing while the set for that format is non-empty.
     */
    public HashSet<String>[] pendingNames = new HashSet[]{new HashSet(), new HashSet(), new HashSet()};

    /**
     * Keeps a second fetchTeamsMap call for the same format from starting while one is still
     * running.
     */
    public boolean[] downloading = new boolean[]{false, false, false};

    public Context context;
    public RequestQueue requestQueue;
    public MyApplication application;
    /**
     * Value of adapter.errorCode for a lost connection; 1 means any other failure and -1 means no
     * error.
     */
    public static final int NO_CONNECTION = 0;

    public TeamRankingsFragment() {
    }

    /**
     * Fetches the application object on first use and caches it. requireActivity throws if the
     * fragment is not attached, so callbacks that run after detach would fail here.
     */
    public final MyApplication getApp() {
        if (application == null) {
            application = (MyApplication) requireActivity().getApplication();
        }
        return application;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry category, gender, type and play; gender is compared with equals
        // below and in the adapter, so it must not be null.
        category = getArguments().getString("category");
        gender = getArguments().getString("gender");
        type = getArguments().getString("type");
        play = getArguments().getString("play");
        rootView = inflater.inflate(R.layout.fragment_rankings_teams, container, false);

        formatToggleLayout = (CardView) rootView.findViewById(R.id.match_format_toggling_layout);
        // The Test tab is hidden for women's rankings, so only T20 and ODI can be chosen there.
        if (gender.equals("women"))
            rootView.findViewById(R.id.test).setVisibility(View.GONE);
        adapter = new RankingsAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rankings_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Every view creation starts with empty lists, cleared flags and zeroed pages, so onResume
        // reloads the selected format from page 0.
        rankingItems[0] = new ArrayList();
        rankingItems[1] = new ArrayList();
        rankingItems[2] = new ArrayList();
        loading[0] = false;
        loading[1] = false;
        loading[2] = false;
        pages = new int[]{0, 0, 0};

        // Logs the request address after AppUtils.decode and the removal of newlines, the same way
        // loadPage builds it.
        Log.i("TeamRankingsFragment", "onCreateView: " + new String(AppUtils.decode("4aHR0cHM6Ly9hcGkucGFydGhjcmlja2V0LmNvbS9yYW5raW5nL2dldFJhbmtpbmc="), Charset.forName("UTF-8")).replaceAll("\n", ""));

        // Highlights the ODI tab on first show, because selectedFormat starts at 1.
        updateTabStyles();

        rootView.findViewById(R.id.test).setOnClickListener(this);
        rootView.findViewById(R.id.t20i).setOnClickListener(this);
        rootView.findViewById(R.id.odi).setOnClickListener(this);
        if(context == null)
            context = requireContext();
        // A new queue is created for each view and stopped in onDestroyView, so requests still
        // queued when the view goes are not delivered.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);

        // API 23 and above can listen to the RecyclerView's own scroll changes. Older devices fall
        // back to the view tree's scroll listener, which runs the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The 90 ms delay lets the scroll settle before the check. When the list can
                    // no longer scroll down, meaning the end is reached, the format toggle is
                    // hidden so it does not cover the last rows.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!recyclerView.canScrollVertically(1))
                                formatToggleLayout.setVisibility(View.GONE);
                            else
                                formatToggleLayout.setVisibility(View.VISIBLE);
                        }
                    }, 90);
                }
            });
        } else {
            recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!recyclerView.canScrollVertically(1))
                                formatToggleLayout.setVisibility(View.GONE);
                            else
                                formatToggleLayout.setVisibility(View.VISIBLE);
                        }
                    }, 90);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a request, so coming back to the fragment does not reload
        // rankings that are already shown.
        if (rankingItems[selectedFormat].size() == 0)
            loadPage(pages[selectedFormat], selectedFormat);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created in onCreateView, so Volley callbacks do not touch views that are
        // gone.
        requestQueue.stop();
    }

    // the loading row a further page adds at the end of the list, gone once that page is answered or fails
    public final void removeLoadingRow(int format) {
        // Only the last entry is checked, since a loading row is only ever appended at the end of
        // the list.
        if (!rankingItems[format].isEmpty() && rankingItems[format].get(rankingItems[format].size() - 1).rating == null)
            rankingItems[format].remove(rankingItems[format].size() - 1);
    }

    /**
     * Resets all three tabs to a transparent background with black text, then paints only the
     * selected one white on the selected drawable. This keeps exactly one tab highlighted.
     */
    public final void updateTabStyles() {
        rootView.findViewById(R.id.t20i).setBackgroundResource(R.drawable.transparent);
        rootView.findViewById(R.id.test).setBackgroundResource(R.drawable.transparent);
        rootView.findViewById(R.id.odi).setBackgroundResource(R.drawable.transparent);
        ((TextView) rootView.findViewById(R.id.t20i)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView.findViewById(R.id.test)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView.findViewById(R.id.odi)).setTextColor(getResources().getColor(R.color.black));

        if (selectedFormat == 0) {
            rootView.findViewById(R.id.t20i).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.t20i)).setTextColor(getResources().getColor(R.color.white));
        } else if (selectedFormat == 1) {
            rootView.findViewById(R.id.odi).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.odi)).setTextColor(getResources().getColor(R.color.white));
        } else if (selectedFormat == 2) {
            rootView.findViewById(R.id.test).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.test)).setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch sets both selectedFormat and the type string. RankingsRequest copies type
        // when it is built, so the format has to be set before loadPage runs.
        if (view.getId() == R.id.test) {
            selectedFormat = 2;
            type = "test";
            updateTabStyles();
            // A format that already has rows is shown from its cached list; only an empty one is
            // requested.
            if (rankingItems[selectedFormat].size() == 0)
                loadPage(pages[selectedFormat], selectedFormat);
            else {
                // Clears any error left from another format, so the adapter counts the cached rows
                // instead of showing an error card.
                adapter.errorCode = -1;
                adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.t20i) {
            selectedFormat = 0;
            type = "t20";
            updateTabStyles();
            if (rankingItems[selectedFormat].size() == 0)
                loadPage(pages[selectedFormat], selectedFormat);
            else {
                adapter.errorCode = -1;
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other clicked view falls through to the ODI tab.
            selectedFormat = 1;
            type = "odi";
            updateTabStyles();
            if (rankingItems[selectedFormat].size() == 0)
                loadPage(pages[selectedFormat], selectedFormat);
            else {
                adapter.errorCode = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * before_page is the zero-based page to ask for; RankingsRequest sends it plus one. Every
     * caller shown passes pages[format], which is read before the increment below.
     */
    public final void loadPage(int before_page, int format) {
        // Stops a second request for the same format while one is still running, for example after
        // repeated tab clicks.
        if (loading[format])
            return;
        loading[format] = true;
        // The first page, or a list that is still empty, shows the full shimmer. A later page
        // instead adds a loading row under the rows already shown.
        if (pages[format] == 0 || rankingItems[format].isEmpty()) {
            adapter.loading = true;
        } else {
            rankingItems[format].add(new RankingEntry(true));
        }
        // Raised before the request is sent. ErrorListener lowers it again, and
        // TeamsCallback.onError sets it back to the requested page.
        pages[format]++;

        adapter.errorCode = -1;
        adapter.notifyDataSetChanged();
        // Method 1 is Volley's POST. The address is decoded the same way as in onCreateView, and
        // the request's own jsonRequest argument is null because the body comes from getBody.
        requestQueue.add(new RankingsRequest(1, new String(AppUtils.decode("4aHR0cHM6Ly9hcGkucGFydGhjcmlja2V0LmNvbS9yYW5raW5nL2dldFJhbmtpbmc="), Charset.forName("UTF-8")).replaceAll("\n", ""), null, new ResponseListener(before_page, format), new ErrorListener(format), before_page));

    }

    /**
     * A POST request whose reply is read as a JSON array. The body and an authorization header are
     * built each time Volley asks for them.
     */
    public class RankingsRequest extends com.android.volley.toolbox.JsonArrayRequest {
        public final int page;
        /**
         * Captured when the request is built, so switching tabs while it is queued does not change
         * the format it asks for. category, gender and play are read live from the fragment
         * instead.
         */
        public final String type = TeamRankingsFragment.this.type;

        public RankingsRequest(int method, String url, JSONArray jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int before_page) {
            // The jsonRequest argument is ignored and null is passed on, because getBody below
            // supplies the body.
            super(method, url, null, listener, errorListener);
            page = before_page;
        }

        @Override
        public byte[] getBody() {
            JSONObject body = new JSONObject();
            try {
                body.put("category", TeamRankingsFragment.this.category);
                body.put("type", type);
                body.put("gender", gender);
                body.put("play", play);
                // The server's page numbers start at 1: before_page 0 is sent as page 1, and
                // before_page 2 as page 3.
                body.put("page", page + 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("TeamRankingsFragment", "getBody: " + body.toString());
            return body.toString().getBytes();
        }

        @Override
        public String getBodyContentType() {
            // Matches the Content-Type header set in getHeaders.
            return "application/json; charset=UTF-8";
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> postParam = new HashMap<>();
            postParam.put("Content-Type", "application/json; charset=UTF-8");
            MyApplication application = getApp();
            final long nowMillis = System.currentTimeMillis();
            // Signs an HS256 token with the bytes of the application's jwtKey. The jjwt
            // Keys.hmacShaKeyFor call throws if that key is shorter than 256 bits.
            JwtBuilder builder = Jwts.builder()
                    .signWith(Keys.hmacShaKeyFor((application.jwtKey).getBytes()), SignatureAlgorithm.HS256);
            // The token expires 100000 ms, or 100 seconds, after it is built. Because it is
            // rebuilt on every getHeaders call, a retried request carries a fresh token.
            builder.setExpiration(new Date(nowMillis + 100000));
            postParam.put("authorization", builder.compact());
            // Only the header names are logged, not the token.
            Log.i("TeamRankingsFragment", "getHeaders: " + postParam.keySet());

            return postParam;
        }
    }

    /**
     * Handles one page of results for the format and page it was created with. It decides whether
     * team names must be fetched before the rows can be built.
     */
    public class ResponseListener implements Response.Listener {
        public final int before_page, format;

        public ResponseListener(int before_page, int format) {
            this.before_page = before_page;
            this.format = format;
        }

        @Override
        public void onResponse(Object response) {
            // The reply is an array of objects; each object's tf field is the team key used for
            // every name, short-name and flag lookup.
            JSONArray rankings = (JSONArray) response;
            Log.i("TeamRankingsFragment", "onResponse: " + rankings);
            Log.e(type + " LoadRanking", before_page + "  " + format + " ");
            for (int i = 0; i < rankings.length(); i++) {
                try {
                    JSONObject ranking = rankings.getJSONObject(i);
                    String name = ranking.getString("tf");
                    // A key counts as unknown when the application's lookup gives NA. Empty keys,
                    // the literal text null and not available are skipped, so they never trigger a
                    // fetch.
                    if (!name.isEmpty() && !name.equals("null") && (getApp().getTeamName(name)).equals("NA") && !name.trim().equals("not available"))
                        pendingNames[format].add(name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // If any key is still unknown, rows are built later by TeamsCallback once the team map
            // has been fetched. Otherwise they are built right away.
            if (pendingNames == null || !pendingNames[format].isEmpty()) {
                if (pendingNames != null && !pendingNames[format].isEmpty()) {
                    // While a fetch for this format is already running, no second one starts.
                    if (!downloading[format]) {
                        getApp().fetchTeamsMap(requestQueue, pendingNames[format], new TeamsCallback(format, rankings, before_page));
                        downloading[format] = true;
                    }
                }
            } else {
                Log.e(type + " Rankings", format + " Nothing to download");
                // The last argument is a tag that applyRanking only writes to the log: 1 here and
                // 4 from TeamsCallback.
                applyRanking(rankings, before_page, format, 1);
            }
        }
    }

    /**
     * Turns one page of rankings into entries for a format, but only once no team keys for that
     * format are pending. result only goes to the log.
     */
    public final void applyRanking(JSONArray rankings, int before_page, int format, int result) {
        Log.e(type + " SetRanking", before_page + "  " + format + " " + result);
        if (pendingNames[format].isEmpty()) {
            // Called for its side effect of updating headerCount from the current list.
            adapter.getItemCount();
            // Page 0 replaces the list, so a reload does not pile up duplicate rows behind old
            // ones.
            if (before_page == 0) {
                rankingItems[format].clear();
                Log.e(type + " SetRankingRemoving", "0 ");
            }
            // Drops the loading row before the new rows are added, so it does not stay in the
            // middle of the list.
            removeLoadingRow(format);
            Log.e(type + " SettingRanking", before_page + "  " + format + " " + result);
            // A row whose fields cannot be read is skipped, and the rest of the page is still
            // added. Names, short names and flag URLs are all looked up from the application by
            // the tf key.
            for (int i = 0; i < rankings.length(); i++) {
                try {
                    JSONObject ranking = rankings.getJSONObject(i);
                    String teamName = getApp().getTeamName(ranking.getString("tf"));
                    String teamShortname = getApp().getTeamShortName(ranking.getString("tf"));
                    String flag_url = getApp().getTeamImageUrl(ranking.getString("tf"));
                    rankingItems[format].add(new RankingEntry(ranking.getString("r"), flag_url, teamName, ranking.getString("tf")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Clears the flags that loadPage set, so the next request for this format can start
            // and the shimmer gives way to the rows.
            loading[format] = false;
            adapter.loading = false;
            adapter.errorCode = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the result of fetching unknown team names and keeps the page and format that caused
     * the fetch, so the held rankings can be applied afterwards.
     */
    public class TeamsCallback implements ResultCallback {
        public final int format, page;
        public final JSONArray rankings;

        public TeamsCallback(int format, JSONArray rankings, int page) {
            this.format = format;
            this.rankings = rankings;
            this.page = page;
        }

        @Override
        public void onSuccess(HashSet<String> didntFetch) {
            Log.i("TeamRankingsFragment", "onSuccess: " + didntFetch);
            // The pending set is replaced with an empty one before applyRanking runs, because
            // applyRanking skips its work while that set has entries.
            downloading[format] = false;
            pendingNames[format] = new HashSet<>();
            applyRanking(rankings, page, format, 4);
            // didntFetch holds the keys that still could not be named; their rows are still added,
            // and a toast tells the user something went wrong.
            if (!didntFetch.isEmpty()) {
                if(context == null)
                    context = requireContext();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(Exception e) {
            Log.e("TeamsFailed", "" + e.getMessage());
            // A failed name fetch discards the held page. The loading row and flags are cleared
            // and an error card is shown instead.
            removeLoadingRow(format);
            downloading[format] = false;
            loading[format] = false;
            // Puts the counter back to the requested page, so Retry asks for the same page again.
            pages[format] = page;
            adapter.loading = false;
            adapter.errorCode = 1;
            adapter.notifyDataSetChanged();
            // The pending set is not cleared here, so it still holds the keys from this reply and
            // the toast is shown.
            if (!pendingNames[format].isEmpty()) {
                if(context == null)
                    context = requireContext();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles a failed rankings request for one format by undoing what loadPage did and showing an
     * error card.
     */
    public class ErrorListener implements Response.ErrorListener {
        public final int format;

        public ErrorListener(int format) {
            this.format = format;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e("TeamRankingsFragment", "onErrorResponse: ", volleyError);
            removeLoadingRow(format);
            // A missing connection gets the no-internet message and image; any other failure gets
            // the generic message.
            if (volleyError instanceof NoConnectionError) {
                adapter.errorCode = NO_CONNECTION;
            } else
                adapter.errorCode = 1;
            adapter.loading = false;
            adapter.notifyDataSetChanged();
            // Undoes the increment in loadPage, so Retry, which passes pages[selectedFormat], asks
            // for the same page again.
            pages[format]--;
            loading[format] = false;
        }
    }

    /**
     * Renders the list for selectedFormat only. Switching tabs needs just a notifyDataSetChanged,
     * because the count and the rows are read from the current format's list every time.
     */
    public class RankingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * 1 when the list has at least three entries and a top-three card comes first, 0
         * otherwise. It is set in getItemCount, and getItemViewType and onBindViewHolder rely on
         * that having run.
         */
        public int headerCount = 0;
        /**
         * While true the whole list is a single shimmer row. The adapter shares this one flag
         * across all formats.
         */
        public boolean loading = true;
        /**
         * -1 for no error, NO_CONNECTION (0) for a lost connection and 1 for any other failure. An
         * error card shows only when the selected list is empty.
         */
        public int errorCode = -1;

        public RankingsAdapter() {
            loading = true;
        }

        // 2 shimmer, 4 error, 3 top three, 0 column header, 1 team row
        @Override
        public int getItemViewType(int position) {
            // Loading takes priority, so even a cached error is hidden behind the shimmer.
            if (loading)
                return 2;
            if (rankingItems[selectedFormat].size() == 0 && errorCode != -1)
                return 4;
            // With the top-three card, position 0 is that card and position 1 the column header.
            // Without it, position 0 is the header and every later position is a team row.
            if (headerCount == 1) {
                if (position == 0) {
                    return 3;
                } else if (position == 1) {
                    return 0;
                }
            } else if (position == 0) {
                return 0;
            }
            return 1;
        }

        /**
         * Views for one team row. The team text and the up/down icon are hidden when bound, so
         * only rank, rating, name and flag show.
         */
        public class PlayerHolder extends RecyclerView.ViewHolder {
            public TextView name, team, rating, rank;
            public AppCompatImageView updownIcon;
            public SimpleDraweeView flag;

            public PlayerHolder(View itemView) {
                super(itemView);
                LinearLayout background = (LinearLayout) itemView.findViewById(R.id.background);
                rank = (TextView) itemView.findViewById(R.id.element_rankings_rank);
                rating = (TextView) itemView.findViewById(R.id.element_rankings_rating);
                name = (TextView) itemView.findViewById(R.id.element_rankings_name);
                team = (TextView) itemView.findViewById(R.id.element_rankings_team);
                updownIcon = (AppCompatImageView) itemView.findViewById(R.id.element_rankings_updown);
                flag = (SimpleDraweeView) itemView.findViewById(R.id.player_flag);

            }
        }

        /**
         * Error card that shows either the no-connection text with its image or a generic message,
         * along with a Retry button.
         */
        public class NoInternetHolder extends RecyclerView.ViewHolder {
            public TextView text1, text2;
            public MaterialButton retryButton;
            public AppCompatImageView image;

            public NoInternetHolder(View view) {
                super(view);
                text1 = (TextView) view.findViewById(R.id.no_internet_text1);
                text2 = (TextView) view.findViewById(R.id.no_internet_text2);
                retryButton = (MaterialButton) view.findViewById(R.id.no_internet_btn_retry);
                image = (AppCompatImageView) view.findViewById(R.id.no_internet_image1);
            }
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView updownIcon;

            public HeaderHolder(View itemView) {
                super(itemView);
                LinearLayout background = (LinearLayout) itemView.findViewById(R.id.background);
                TextView rank = (TextView) itemView.findViewById(R.id.element_rankings_rank);
                TextView rating = (TextView) itemView.findViewById(R.id.element_rankings_rating);
                TextView name = (TextView) itemView.findViewById(R.id.element_rankings_name);
                TextView team = (TextView) itemView.findViewById(R.id.element_rankings_team);
                updownIcon = (AppCompatImageView) itemView.findViewById(R.id.element_rankings_updown);
                View flag = itemView.findViewById(R.id.player_flag);
                // The column header keeps its flag column visible, so it lines up with the team
                // rows below it.
                flag.setVisibility(View.VISIBLE);
            }
        }

        public class ShimmerHolder extends RecyclerView.ViewHolder {
            public ShimmerHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Card showing the first three entries of the list, each with a name, rating text and flag
         * image.
         */
        public class TopThreeHolder extends RecyclerView.ViewHolder {
            public TextView secondName1, secondName2, secondName3, data1, data2, data3;
            public SimpleDraweeView image1, image2, image3;

            public TopThreeHolder(View itemView) {
                super(itemView);

                secondName1 = (TextView) itemView.findViewById(R.id.rankings_player_second_name1);
                secondName2 = (TextView) itemView.findViewById(R.id.rankings_player_second_name2);
                secondName3 = (TextView) itemView.findViewById(R.id.rankings_player_second_name3);
                data1 = (TextView) itemView.findViewById(R.id.rankings_player_data1);
                data2 = (TextView) itemView.findViewById(R.id.rankings_player_data2);
                data3 = (TextView) itemView.findViewById(R.id.rankings_player_data3);
                image1 = (SimpleDraweeView) itemView.findViewById(R.id.rankings_player_image1);
                image2 = (SimpleDraweeView) itemView.findViewById(R.id.rankings_player_image2);
                image3 = (SimpleDraweeView) itemView.findViewById(R.id.rankings_player_image3);

                TextView first_player_position = itemView.findViewById(R.id.ranking_player1_position);
                TextView second_player_position = itemView.findViewById(R.id.ranking_player2_position);
                TextView third_player_position = itemView.findViewById(R.id.ranking_player3_position);

                LinearLayout linearLayout_name1 = itemView.findViewById(R.id.rankings_player_name1);
                LinearLayout linearLayout_name2 = itemView.findViewById(R.id.rankings_player_name2);
                LinearLayout linearLayout_name3 = itemView.findViewById(R.id.rankings_player_name3);
            }
        }

        @Override
        public int getItemCount() {
            // Loading always shows exactly one shimmer row; an empty list shows a single error
            // card if an error is set, or nothing at all.
            if (loading)
                return 1;
            if (rankingItems[selectedFormat].size() == 0) {
                if (errorCode != -1)
                    return 1;
                return 0;
            }
            // Three or more entries add the top-three card; fewer leave it out.
            headerCount = rankingItems[selectedFormat].size() < 3 ? 0 : 1;
            // The extra 1 is the column header. For example, 5 entries give 5 + 1 + 1 = 7
            // positions, and 2 entries give 2 + 0 + 1 = 3.
            return rankingItems[selectedFormat].size() + headerCount + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The view type codes match getItemViewType; any code not listed, in practice 4,
            // builds the error card.
            if (viewType == 2) {
                return new ShimmerHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.rankings_shimmer, viewGroup, false));
            }
            if (viewType == 3) {
                return new TopThreeHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.elements_rankings_team_top_three, viewGroup, false));
            }
            if (viewType == 0) {
                return new HeaderHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.element_rankings_holder, viewGroup, false));
            }
            if (viewType == 1) {
                return new PlayerHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.element_rankings_player_item, viewGroup, false));
            }
            return new NoInternetHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.layout_no_internet, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Position 1 is tinted as selected: the column header when the top-three card is
            // shown, otherwise the first team row. Other positions alternate, even ones on
            // main_ui_bg and odd ones on white.
            if (position == 1) {
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.mainUiColorSelected));
            } else {
                if (position % 2 == 0) {
                    viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.main_ui_bg));
                } else {
                    viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            if (viewHolder instanceof ShimmerHolder)
                return;
            if (viewHolder instanceof NoInternetHolder) {
                final NoInternetHolder internetHolder = (NoInternetHolder) viewHolder;
                // errorCode picks both lines of text: NO_CONNECTION gives the connection message,
                // and any other code gives the generic retry message.
                internetHolder.text1.setText(errorCode == NO_CONNECTION ? "NO INTERNET CONNECTION" : "SOMETHING WENT WRONG");
                internetHolder.text2.setText(errorCode == NO_CONNECTION ? "You are not connected to internet.\nPlease check your connection." : "Something seems to be wrong. Please retry.");
                internetHolder.image.setPadding(0, 80, 0, 0);
                // The image stays in the layout as INVISIBLE for generic errors, so the text keeps
                // its position.
                internetHolder.image.setVisibility(errorCode == NO_CONNECTION ? View.VISIBLE : View.INVISIBLE);
                // A new listener is set on each bind, so Retry always reloads the tab that is
                // selected at that moment.
                internetHolder.retryButton.setOnClickListener(new RetryClickListener());
                return;
            }

            // This card is only built when headerCount is 1, which means the list holds at least
            // three entries, so indexes 0 to 2 exist.
            if (viewHolder instanceof TopThreeHolder) {
                TopThreeHolder topThreeHolder = (TopThreeHolder) viewHolder;
                RankingEntry entry1 = rankingItems[selectedFormat].get(0);
                RankingEntry entry2 = rankingItems[selectedFormat].get(1);
                RankingEntry entry3 = rankingItems[selectedFormat].get(2);
                // For women's teams, a two-word name is split onto two lines; for example South
                // Africa becomes South, a line break, then Africa. Names of other lengths are
                // shown unchanged.
                topThreeHolder.secondName1.setText((gender.equals("women") && 2 == entry1.teamName.split(" ").length)?entry1.teamName.replace(" ", "\n"):entry1.teamName);
                topThreeHolder.secondName2.setText((gender.equals("women") && 2 == entry2.teamName.split(" ").length)?entry2.teamName.replace(" ", "\n"):entry2.teamName);
                topThreeHolder.secondName3.setText((gender.equals("women") && 2 == entry3.teamName.split(" ").length)?entry3.teamName.replace(" ", "\n"):entry3.teamName);
                topThreeHolder.data1.setText(entry1.rating);
                topThreeHolder.data2.setText(entry2.rating);
                topThreeHolder.data3.setText(entry3.rating);
                topThreeHolder.image1.setImageURI(entry1.flagUrl);
                topThreeHolder.image2.setImageURI(entry2.flagUrl);
                topThreeHolder.image3.setImageURI(entry3.flagUrl);

            } else if (viewHolder instanceof HeaderHolder) {
                HeaderHolder headerHolder = (HeaderHolder) viewHolder;
                headerHolder.updownIcon.setVisibility(View.GONE);
            } else if (viewHolder instanceof PlayerHolder) {
                PlayerHolder playerHolder = (PlayerHolder) viewHolder;
                // The rank shown is position minus headerCount. With the top-three card, position
                // 2 shows rank 1; without it, position 1 shows rank 1.
                playerHolder.rank.setText("" + (position - headerCount));
                // Skips the column header row; subtracting headerCount as well gives the list
                // index. For example, position 2 with headerCount 1 gives index 0, and position 1
                // with headerCount 0 also gives index 0.
                int belowHeader = position - 1;
                playerHolder.rating.setText("" + rankingItems[selectedFormat].get(belowHeader - headerCount).rating);
                // A missing name, or one the application gives as NA, is shown as dashes.
                playerHolder.name.setText(rankingItems[selectedFormat].get(belowHeader - headerCount).teamName == null || rankingItems[selectedFormat].get(belowHeader - headerCount).teamName.equals("NA") ? "-----" : rankingItems[selectedFormat].get(belowHeader - headerCount).teamName);
                playerHolder.team.setVisibility(View.GONE);
                playerHolder.updownIcon.setVisibility(View.GONE);
                playerHolder.flag.setVisibility(View.VISIBLE);
                playerHolder.flag.setImageURI(rankingItems[selectedFormat].get(belowHeader - headerCount).flagUrl);
            }
        }

        /**
         * Retry handler used by the error card.
         */
        public class RetryClickListener implements View.OnClickListener {
            RetryClickListener() {
            }

            @Override
            public void onClick(View view) {
                // Reloads the selected format. After an error, pages[selectedFormat] already
                // points back at the page that failed.
                loadPage(pages[selectedFormat], selectedFormat);
            }
        }
    }
}
