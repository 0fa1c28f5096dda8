/*
 * Shows player and team cricket rankings as four tabs (batsmen, all-rounder, bowler, team) under a
 * header tinted with the app's two colours and a title naming men's or women's rankings.
 * onCreateView reads gender, format and play type from the activity's intent, builds the pager and
 * picks the first tab to show. The pager adapter turns the shared gender, formatType and playType
 * fields into the argument bundle of each child ranking fragment. Tapping the title opens a bottom
 * sheet whose men and women rows call selectGender, which swaps in a new adapter so every page is
 * rebuilt for the new gender.
 */
package app.rankings;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.livescorecard.cricketlive.R;

import androidx.fragment.app.FragmentStatePagerAdapter;

import one.cricket.app.MyApplication;

public class RankingsScreenFragment extends Fragment {

    /**
     * Any non-zero value makes onCreateView paint the header with the gradient; 0 leaves the
     * layout's own background.
     */
    public int useGradient = 1;
    /**
     * 0 means men; getItem and the title treat every other value as women.
     */
    public int gender = 0;
    public TextView titleView;
    public View rootView;
    public BottomSheetDialog bottomSheet;
    public String primaryColor;
    public MyApplication app;
    public final static int DEFAULT_GENDER = 0;

    /**
     * The sheet is inflated once and reused; each call re-marks the current gender's tick and
     * attaches new listeners before showing. requireContext throws if the fragment is not
     * attached.
     */
    public static void showBottomSheet(RankingsScreenFragment fragment) {

        if(fragment.bottomSheet == null) {
            fragment.bottomSheet = new BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetDialog);
            fragment.bottomSheet.setContentView(fragment.getLayoutInflater().inflate(R.layout.element_rankings_bottom_items, null));
        }

        AppCompatImageView menSelected = fragment.bottomSheet.findViewById(R.id.men_image_selected);
        // Only gender 0 or 1 shows a tick; any other value hides both.
        menSelected.setVisibility(fragment.gender==0?View.VISIBLE:View.GONE);

        AppCompatImageView womenSelected = fragment.bottomSheet.findViewById(R.id.women_image_selected);
        womenSelected.setVisibility(fragment.gender==1?View.VISIBLE:View.GONE);

        View menElement = fragment.bottomSheet.findViewById(R.id.bottomsheet_ranking_men);
        menElement.setOnClickListener(fragment.new MenClickListener());
        View womenElement = fragment.bottomSheet.findViewById(R.id.bottomsheet_ranking_women);
        womenElement.setOnClickListener(fragment.new WomenClickListener());
        fragment.bottomSheet.show();
    }
    /**
     * Does nothing when gen is already shown, so picking the current gender only closes the sheet.
     * Otherwise setting a new adapter drops the old pages and getItem rebuilds them with the new
     * gender. Needs titleView, viewPager and rootView, which onCreateView sets.
     */
    public static void selectGender(RankingsScreenFragment fragment, int gen) {
        if(fragment.gender != gen) {
            fragment.gender = gen;
            fragment.titleView.setText(gen == 0? "ICC Men’s Ranking":"ICC Women’s Ranking");
            fragment.viewPager.setAdapter(fragment.new RankingsPagerAdapter(fragment.getChildFragmentManager()));
            fragment.rootView.findViewById(R.id.rankings_short_name).setOnClickListener(fragment.new OpenSheetListener());
        }
    }

    public ViewPager viewPager;
    /**
     * 1, 2 and 3 pick odi, t20 and test for the batsmen or bowler page; getItem resets it to 1
     * once used.
     */
    public int formatType;
    /**
     * -1 when the intent has no value; it chooses the first tab and which page honours formatType.
     */
    public int playType;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        if(app == null) {
            app = (MyApplication) requireActivity().getApplication();
        }

        // Both colours go through Color.parseColor, which throws on a string it cannot parse.
        primaryColor = app.getUpColor();
        String secondaryColor = app.getDownColor();

        if (useGradient != 0) {
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                    new int[]{Color.parseColor(primaryColor),
                            Color.parseColor(secondaryColor),
                    });

            gradient.setCornerRadius(0);

            rootView.findViewById(R.id.rankings_header).setBackground(gradient);
        }
        titleView = rootView.findViewById(R.id.rankings_short_name);

        //get gender, format type and play type from the intent
        gender = requireActivity().getIntent().getIntExtra("gender",0);
        formatType = requireActivity().getIntent().getIntExtra("format_type_id",1);
        playType = requireActivity().getIntent().getIntExtra("playType",-1);
        // Values above 3 become 1; values of 0 or below are kept but fall into the odi branch of
        // getItem.
        if(formatType > 3) {
            formatType = 1;
        }
        titleView.setText(gender==0?"ICC Men’s Ranking":"ICC Women’s Ranking");

        rootView.findViewById(R.id.rankings_short_name).setOnClickListener(new OpenSheetListener());
        viewPager = rootView.findViewById(R.id.rankings_viewpager);
        // With four pages, a limit of 4 keeps every created page alive when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new RankingsPagerAdapter(getChildFragmentManager()));

        TabLayout tabs = rootView.findViewById(R.id.rankings_tab_layout);
        tabs.setupWithViewPager(viewPager);

        // playType 1 or -1 opens batsmen (0), 0 opens bowler (2), any other value opens
        // all-rounder (1).
        if(playType==-1){
        viewPager.setCurrentItem(0,true);
            
        }else if(playType==1){
        viewPager.setCurrentItem(0,true);

        }else if(playType==0){
        viewPager.setCurrentItem(2,true);

        }else{
            viewPager.setCurrentItem(1,true);
        }

        return rootView;
    }

    public class RankingsPagerAdapter extends FragmentStatePagerAdapter {
        public RankingsPagerAdapter(FragmentManager fm) {
            // Pages get setUserVisibleHint calls as they come into view instead of having their
            // lifecycle capped.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position){
                case 0: return "Batsmen";
                case 1: return "All Rounder";
                case 2: return "Bowler";

                default: return "Team";
            }
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {

            Bundle data = new Bundle();
            String id = "1";
            data.putString("id", id);

            Fragment fragment;
            Bundle tmp = new Bundle();

            // Page order must match getPageTitle: batsmen, all-rounder, bowler, then team.
            if (position == 0) {
                tmp.putString("category", "player");
                tmp.putString("gender", gender==0?"men":"women");
                String typeName = "odi";
                // Only when the screen was opened for batting does formatType choose the type:
                // playType 1 with formatType 2 gives "t20", 3 gives "test", anything else "odi".
                if(playType==1){
                      if(formatType==2){
                          typeName="t20";
                      }else if(formatType==3){
                          typeName="test";

                      }else{
                          typeName="odi";

                      }
                      // After the first build, formatType is 1, so later builds of this page, such
                      // as after a gender change, request odi.
                      formatType = 1;
                }
                tmp.putString("type",typeName);
                tmp.putString("play", "batting");
                fragment = new PlayerRankingsFragment();
                fragment.setArguments(tmp);
            } else if(position == 1) {
                tmp.putString("category","player");
                tmp.putString("gender", gender==0?"men":"women");
                // The all-rounder page always asks for odi, whatever formatType holds.
                tmp.putString("type","odi");
                tmp.putString("play","allrounder");
                fragment = new PlayerRankingsFragment();
                fragment.setArguments(tmp);
            } else if(position == 2) {
                tmp.putString("category","player");
                tmp.putString("gender", gender==0?"men":"women");
                String typeName = "odi";
                // Same choice as the batsmen page, but driven by playType 0, which also opened the
                // bowler tab.
                if(playType==0){
                    if(formatType==2){
                        typeName="t20";
                    }else if(formatType==3){
                        typeName="test";

                    }else{
                        typeName="odi";

                    }
                    formatType = 1;
                }
                tmp.putString("type",typeName);
                tmp.putString("play","bowling");
                fragment = new PlayerRankingsFragment();
                fragment.setArguments(tmp);
            }else {
                tmp.putString("category", "team");
                tmp.putString("gender",gender==0?"men":"women");
                tmp.putString("type", "odi");
                tmp.putString("play", "batting");
                fragment = new TeamRankingsFragment();
                fragment.setArguments(tmp);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem and getPageTitle.
            return 4;
        }
    }

    public class OpenSheetListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            showBottomSheet(RankingsScreenFragment.this);
        }
    }

    public class MenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            selectGender(RankingsScreenFragment.this, 0);
            // The sheet is closed whether or not the gender changed.
            if(bottomSheet.isShowing())
                bottomSheet.dismiss();
        }
    }

    public class WomenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            selectGender(RankingsScreenFragment.this, 1);
            // Same as the men row, selecting gender 1.
            if(bottomSheet.isShowing())
                bottomSheet.dismiss();
        }
    }
}
