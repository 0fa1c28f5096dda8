package app.live;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.commentary.CommentaryAdapter;
import app.commentary.CommentaryItem;
import base.cricket.app.score.ScoreUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.livescorecard.cricketlive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;

public class LiveMatchFragment extends Fragment {

    public View rootView;
    public DatabaseReference scoreReference;
    public ArrayList<CommentaryItem> commentaryItems = new ArrayList<>();
    public CommentaryAdapter commentaryAdapter;
    public String player1Id = "", player2Id = "",matchStatus = "-1";
    public boolean isLoaded = false,isNewUser=false;
    public ShimmerFrameLayout shimmerLayout;
    public CollectionReference analytics2;
    public FirebaseAnalytics firebaseAnalytics;
    public HashSet<String> missingKeys, errorIds;
    public String matchType = "-1";
    public boolean isPaused = false;
    public NestedScrollView scrollView;
    public boolean hasRecent = false;
    public f.e.b.b.a.b0.a mobileAd;

    public RecyclerView recentRecycler;
    public RelativeLayout emptyStateLayout;
    public TextView runNeededComment;
    public f.a.c.p_2 adapter;
    public String matchId;
    public f.e.e.q.j_2 dataStore;
    public LinearLayout loadingLayout;
    public String lastCommentId = "";
    public ArrayList<String> pendingIds=new ArrayList<>();
    public String matchTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_live_match, container, false);
        matchType=NewLiveMatchActivity.matchTypeId+"";
        matchStatus = NewLiveMatchActivity.status;
        matchId=NewLiveMatchActivity.matchKey;
        adapter=NewLiveMatchActivity.dataProvider;
        matchTitle = NewLiveMatchActivity.matchTitle.toUpperCase();

        missingKeys = new HashSet<>();
        errorIds = new HashSet<>();

        firebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());

        runNeededComment = (TextView) rootView.findViewById(R.id.run_needed_comment);

        emptyStateLayout = (RelativeLayout) rootView.findViewById(R.id.live_tab_no_internet);

        // flag users who installed the app less than five days ago
        try {
            java.util.Date install = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(getMyApplication().getPreferences().getString("appInstallTime", "0000-00-00 00:00:00"));
            if ((new Date().getTime() - install.getTime())< 432000000L)
                isNewUser = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.live_player1_name).
                setOnClickListener(new PrimaryPlayerProfileClickListener());

        rootView.findViewById(R.id.live_player2_name).
                setOnClickListener(
                new Player2NameClickListener()
        );

        rootView.findViewById(R.id.live_player1_image).
                setOnClickListener(
                new Player1ImageClickListener()
        );

        rootView.findViewById(R.id.live_player2_image).
                setOnClickListener(
                new BatsmanProfileClickListener()
        );

        rootView.findViewById(R.id.live_view_man_of_the_match_player_image).
                setOnClickListener(
                new FeaturedPlayerProfileClickListener()
        );

        rootView.findViewById(R.id.live_view_man_of_the_match_player_name).
                setOnClickListener(
                new PlayerProfileClickListener()
        );

        rootView.findViewById(R.id.live_bowler_image).
                setOnClickListener(new BowlerImageClickListener());
        rootView.findViewById(R.id.live_bowler_name).
                setOnClickListener(
                        new BowlerNameClickListener()
                );

        scoreReference = FirebaseDatabase.getInstance().getReference("sV4").child(matchId);
        Log.e("LiveMatchFragment3", "onCreateView:A -> sV4");
        dataStore = new LiveScoreListener();
        shimmerLayout=rootView.findViewById(R.id.live_shimmer_view_container);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.live_scroll);
        recentRecycler = (RecyclerView) rootView.findViewById(R.id.live_recent_recycler);
        updateFavouriteState();

        NewLiveMatchActivity.pinScoreButton.setOnClickListener(new FloatingScoreToggleListener());

        //commentary
        if (!matchId.equals("")) {
            analytics2 = FirebaseFirestore.getInstance().collection("commentary").document(matchId).collection("items");

        }

        final RecyclerView recyclerView = rootView.findViewById(R.id.live_commentary_recycler);

        RecyclerView.LayoutManager commentaryLayoutManager = new LinearLayoutManager(getAppContext());
        recyclerView.setLayoutManager(commentaryLayoutManager);
        commentaryAdapter = new CommentaryAdapter(getAppContext(), commentaryItems);
        recyclerView.setAdapter(commentaryAdapter);
        loadingLayout = rootView.findViewById(R.id.live_commentary_progress);


        scrollView.setOnScrollChangeListener(new ScrollListener());

        rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new TrueFlagClickListener());

        setLoadingState(Boolean.FALSE);


        return rootView;
    }


    public final void resetBatterStats(int position){
        if(!matchStatus.equals("0")){
            rootView.findViewById(R.id.live_view_batting).
                    setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_pship_lastwkt_status_layout).
                    setVisibility(View.VISIBLE);
            if(position==1){
            ((TextView)rootView.findViewById(R.id.live_player1_name)).
                    setText("-");
                ((TextView)rootView.findViewById(R.id.live_player1_runs)).
                        setText("--");
                ((TextView)rootView.findViewById(R.id.live_player1_balls)).
                        setText("--");
                ((TextView)rootView.findViewById(R.id.live_player1_sr)).
                        setText("");
                ((TextView)rootView.findViewById(R.id.live_player1_four)).
                        setText("-");
                ((TextView)rootView.findViewById(R.id.live_player1_six)).
                        setText("-");
                rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);
                ((SimpleDraweeView) rootView.findViewById(R.id.live_player1_image)).setImageURI("");
                ((TextView)rootView.findViewById(R.id.live_player2_sr)).
                        setText("0.00");
                rootView.findViewById(R.id.live_player1_layout).setAlpha(1.0f);
            }
            else{
                ((TextView)rootView.findViewById(R.id.live_player2_name)).
                        setText("-");
                ((TextView)rootView.findViewById(R.id.live_player2_runs)).
                        setText("--");
                ((TextView)rootView.findViewById(R.id.live_player2_balls)).
                        setText("--");
                ((TextView)rootView.findViewById(R.id.live_player2_sr)).
                        setText("");
                ((TextView)rootView.findViewById(R.id.live_player2_four)).
                        setText("-");
                ((TextView)rootView.findViewById(R.id.live_player2_six)).
                        setText("-");
                ((TextView)rootView.findViewById(R.id.live_player2_sr)).
                        setText("0.00");
                ((SimpleDraweeView) rootView.findViewById(R.id.live_player2_image)).setImageURI("");
                rootView.findViewById(R.id.live_player2_layout).setAlpha(1.0f);
            }
        }
    }

    public final void resetHeaderScore() {
        getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.GONE);
            ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText("-");
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText("-/-");
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText("-");
    }

    public final void loadPlayerImage(int playerType, String imgName) {

        f.c.j.p.c_2 requestBuilder =
                f.c.j.p.c_2.b(Uri.parse(getMyApplication().buildImageUrl(imgName.replace("*", ""))));
        requestBuilder.i = new ScoreUtils();
        f.c.j.p.b imageRequest = requestBuilder.a();

        if (playerType == 0) {
            (rootView.findViewById(R.id.player1_img_layout)).
                    setBackground(F().getDrawable(R.drawable.live_player_img_bg_normal));
            rootView.findViewById(R.id.live_player1_layout).setAlpha(0.5f);
            f.c.g.d.c_2 controllerBuilder = f.c.g.b.a.b.a_4.get();
            controllerBuilder.h = ((SimpleDraweeView) rootView.findViewById(R.id.live_player1_image)).getController();
            controllerBuilder.f_4 = imageRequest;

            ((SimpleDraweeView) rootView.findViewById(R.id.live_player1_image)).
                    setController(controllerBuilder.a()
                    );
        } else {
            (rootView.findViewById(R.id.player2_img_layout)).
                    setBackground(F().getDrawable(R.drawable.live_player_img_bg_normal));

            rootView.findViewById(R.id.live_player2_layout).setAlpha(0.5f);

            f.c.g.d.c_2 controllerBuilder = f.c.g.b.a.b.a_4.get();
            controllerBuilder.h = ((SimpleDraweeView) rootView.findViewById(R.id.live_player2_image)).getController();
            controllerBuilder.f_4 = imageRequest;
            ((SimpleDraweeView) rootView.findViewById(R.id.live_player2_image)).
                    setController(controllerBuilder.a());
        }

    }



    public class BowlerNameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent iProfile = new Intent(y0(), PlayerProfileActivity.class);
            iProfile.putExtra("player_id", bowlerId);
            iProfile.putExtra("player_type", "0");
            iProfile.putExtra("series_type",seriesType);
            iProfile.putExtra("match_type",matchType);
            iProfile.putExtra("team_fkey", NewLiveMatchActivity.currentOverText);
            launchWithAd(iProfile);
        }
    }

    public class BowlerImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent iProfile = new Intent(y0(), PlayerProfileActivity.class);
            iProfile.putExtra("player_id", bowlerId);
            iProfile.putExtra("player_type", "0");
            iProfile.putExtra("series_type",seriesType);
            iProfile.putExtra("match_type",matchType);
            iProfile.putExtra("team_fkey", NewLiveMatchActivity.currentOverText);
            launchWithAd(iProfile);
        }
    }

    public class PlayerProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent iProfile = new Intent(y0(), PlayerProfileActivity.class);
            iProfile.putExtra("player_id", featuredPlayerId);
            iProfile.putExtra("player_type", featuredPlayerType);
            iProfile.putExtra("series_type",seriesType);
            iProfile.putExtra("match_type",matchType);
            iProfile.putExtra("team_fkey", teamFkey);
            launchWithAd(iProfile);
        }
    }

    public class FeaturedPlayerProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent iProfile = new Intent(y0(), PlayerProfileActivity.class);
            iProfile.putExtra("player_id", featuredPlayerId);
            iProfile.putExtra("player_type", featuredPlayerType);
            iProfile.putExtra("series_type",seriesType);
            iProfile.putExtra("match_type",matchType);
            iProfile.putExtra("team_fkey", teamFkey);
            launchWithAd(iProfile);
        }
    }

    public class BatsmanProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!player2Id.equals("")) {
                Intent iProfile = new Intent(y0(), PlayerProfileActivity.class);
                iProfile.putExtra("player_id", player2Id);
                iProfile.putExtra("player_type", "1");
                iProfile.putExtra("series_type",seriesType);
                iProfile.putExtra("match_type",matchType);
                iProfile.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);
                launchWithAd(iProfile);
            }
        }
    }

    public class Player1ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!player1Id.equals("")) {
                Intent iProfile = new Intent(y0(), PlayerProfileActivity.class);
                iProfile.putExtra("player_id", player1Id);
                iProfile.putExtra("player_type", "1");
                iProfile.putExtra("series_type",seriesType);
                iProfile.putExtra("match_type",matchType);
                iProfile.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);
                launchWithAd(iProfile);
            }
        }

    }

    public class Player2NameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!player2Id.equals("")) {
                Intent iProfile = new Intent(y0(), PlayerProfileActivity.class);
                iProfile.putExtra("player_id", player2Id);
                iProfile.putExtra("player_type", "1");
                iProfile.putExtra("series_type",seriesType);
                iProfile.putExtra("match_type",matchType);
                iProfile.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);
                launchWithAd(iProfile);
            }
        }
    }

   }
