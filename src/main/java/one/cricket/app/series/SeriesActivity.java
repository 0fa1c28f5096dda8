package one.cricket.app.series;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.tabs.TabLayout;
import com.livescorecard.cricketlive.R;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.AppUtils;
import app.series.fixtures.MatchInfo;
import app.series.fixtures.PointsTableAdapter;
import app.series.fixtures.SeriesMatchesFragment;
import app.series.fixtures.SquadFragment;
import one.cricket.app.MyApplication;
import one.cricket.app.network.ConnectionInfo;
import one.cricket.app.network.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One series: its matches, its squads and its points table, as the tabs of a pager.
 * Extras: "id" (series id), "name" (series name), "mf" (optional: the match to scroll to).
 */
public class SeriesActivity extends AppCompatActivity {

    public String seriesId;
    public String matchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        seriesId = getIntent().getStringExtra("id");
        matchKey = getIntent().getStringExtra("mf");

        MyApplication app = (MyApplication) getApplication();
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor(app.getUpColor()), Color.parseColor(app.getDownColor())});
        findViewById(R.id.series_header).setBackground(gradient);
        ((TextView) findViewById(R.id.series_name)).setText(getIntent().getStringExtra("name"));

        ViewPager viewPager = findViewById(R.id.series_viewpager);
        viewPager.setAdapter(new SeriesPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.series_tab_layout)).setupWithViewPager(viewPager);
    }

    public class SeriesPagerAdapter extends FragmentPagerAdapter {

        public final String[] titles = {"Matches", "Squads", "Points Table"};

        public SeriesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("id", seriesId);
            Fragment fragment;
            if (position == 0) {
                if (matchKey != null) {
                    args.putString("mf", matchKey);
                }
                fragment = new SeriesMatchesFragment();
            } else if (position == 1) {
                fragment = new SquadFragment();
            } else {
                fragment = new PointsTableFragment();
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * The series' points table: one block per group, a header row and a row per team.
     */
    public static class PointsTableFragment extends Fragment {

        public final String pointsTableUrl = new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vb2Mvc2VyaWVzSW5zaWRlL2dldFBUYWJsZUZvclNlcmllc0lE"), Charset.forName("UTF-8")).replaceAll("\n", "");
        public final ArrayList<MatchInfo> rows = new ArrayList<>();
        public PointsTableAdapter adapter;
        public MyApplication app;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_series_points_table, container, false);
            app = (MyApplication) requireActivity().getApplication();
            rows.clear();
            rows.add(new MatchInfo(true));
            adapter = new PointsTableAdapter(rows, app.getUpColor(), app.getDownColor());
            RecyclerView recyclerView = view.findViewById(R.id.series_points_table_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(adapter);
            ConnectionInfo.getInstance(requireContext()).getRequestQueue().add(new PointsTableRequest(getArguments().getString("id")));
            return view;
        }

        public void onPointsTable(final JSONArray groups) {
            HashSet<String> missingTeams = new HashSet<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONArray teams = groups.optJSONObject(i).optJSONArray("pt_info");
                for (int j = 0; teams != null && j < teams.length(); j++) {
                    String teamKey = teams.optJSONObject(j).optString("team_fkey");
                    if (app.getTeamName(teamKey).equals("NA")) {
                        missingTeams.add(teamKey);
                    }
                }
            }
            if (missingTeams.isEmpty()) {
                showRows(groups);
            } else {
                app.fetchTeamsMap(ConnectionInfo.getInstance(app).getRequestQueue(), missingTeams, new ResultCallback() {
                    @Override
                    public void onSuccess(HashSet<String> keys) {
                        showRows(groups);
                    }

                    @Override
                    public void onError(Exception e) {
                        showRows(groups);
                    }
                });
            }
        }

        public void showRows(JSONArray groups) {
            rows.clear();
            for (int i = 0; i < groups.length(); i++) {
                try {
                    JSONObject group = groups.getJSONObject(i);
                    if (groups.length() > 1) {
                        rows.add(new MatchInfo(group.getString("g_name")));
                    }
                    rows.add(new MatchInfo("Team", "P", "W", "L", "Pts", "-1", "-1", "-1", "NRR", "-1", true, 0));
                    JSONArray teams = group.getJSONArray("pt_info");
                    for (int j = 0; j < teams.length(); j++) {
                        JSONObject team = teams.getJSONObject(j);
                        rows.add(new MatchInfo(app.getTeamName(team.getString("team_fkey")), team.getString("P"),
                                team.getString("W"), team.getString("L"), team.getString("Pts"), "-1", "-1", "-1",
                                team.getString("NRR"), "-1", false, 0));
                    }
                } catch (JSONException e) {
                    Log.e("SeriesPointsTable", "" + e.getMessage());
                }
            }
            adapter.notifyDataSetChanged();
        }

        public class PointsTableRequest extends JsonArrayRequest {
            public final String seriesId;

            public PointsTableRequest(String seriesId) {
                super(1, pointsTableUrl, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        onPointsTable(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("SeriesPointsTable", "" + error.getMessage());
                        rows.clear();
                        rows.add(new MatchInfo("Something went wrong"));
                        adapter.notifyDataSetChanged();
                    }
                });
                this.seriesId = seriesId;
            }

            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("id", seriesId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("authorization", app.createJwt());
                return headers;
            }
        }
    }
}
