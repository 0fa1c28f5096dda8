/*
 * Feeds a RecyclerView with the rows of a cricket series screen, built from a list of SeriesQuery
 * entries: a native-ad heading at the top, headings, upcoming and finished match rows, series stat
 * cards with format pills, horizontal top-player lists, format group labels, points-table rows and
 * view-more links. getItemViewType picks a row type from the first flag set on each entry,
 * onCreateViewHolder inflates the matching layout into one of the nested holders, and
 * onBindViewHolder fills it. The series stat pills and the tour player-stats row share
 * adapter-level state (playerStats, filteredPlayerStats, innerAdapter), so a pill click re-filters
 * the player list bound by the other row. Click listeners open the series screen or a match
 * screen, the latter possibly after an interstitial ad.
 */
package app.priledor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.livescorecard.cricketlive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.AppUtils;
import app.ads.InterstitialAdHelper;
import app.ads.NativeAdLoader;
import app.ads.RewardedAdManager;
import one.cricket.app.MyApplication;
import one.cricket.app.home.ActivityRemoveAds;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.series.SeriesActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class PrileDorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner adapter of the most recently bound tour player-stats row. The pill listeners push
     * re-filtered lists into it, and it stays null until such a row has been bound.
     */
    public PlayerStatsAdapter innerAdapter;
    /**
     * Hosting fragment. Its seriesId and seriesName go into the launched Intents, and it is handed
     * to each PlayerStatsAdapter.
     */
    public PrileDorFragment seriesTab;

    /**
     * Row type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder. They must stay distinct and non-zero, because 0 is taken by the native-ad
     * heading at position 0 and by the fallback for entries with no flag set.
     */
    public int viewTypeHeading = 1;
    public int viewTypeMatch = 2;
    public int viewTypeMatchResult = 3;
    public int viewTypeViewMore = 4;
    public int viewTypePlayerStats = 5;
    public int viewTypeFormats = 6;
    public int viewTypePointTableHeader = 7;
    public int viewTypePointTable = 8;
    public int viewTypeNews = 9;
    public int viewTypeSeriesStat = 10;
    public int viewTypeTourMatch = 11;
    public int viewTypeTourMatchResult = 12;
    public int viewTypeTourPlayerStats = 13;
    public Context context;
    public Activity activity;
    /**
     * Backing rows, one per adapter position. The constructor keeps the caller's list itself, with
     * no copy, so the caller's edits show up after a notify call.
     */
    public ArrayList<SeriesQuery> matches;
    /**
     * Single list instance reused as the data of every inner tour-player adapter. It is cleared
     * and refilled in place both on bind and on every pill click, so any holder showing it sees
     * the latest filter.
     */
    public ArrayList<SeriesMatchItem> filteredPlayerStats = new ArrayList<SeriesMatchItem>();
    /**
     * Unfiltered top players of the last bound tour player-stats row. It stays null until such a
     * row binds, and while it is null a pill click only restyles the card.
     */
    public ArrayList<SeriesMatchItem> playerStats;
    /**
     * Colour string fed to Color.parseColor, in a form such as "#RRGGBB". An unparseable value
     * throws as soon as a view-more or series-stat row binds.
     */
    public String accentColor;
    /**
     * Application object queried for pro status, temporary ad removal, team short names and team
     * logo URLs.
     */
    public MyApplication app;


    /**
     * Stores references only. Nothing is inflated or loaded until RecyclerView asks for rows.
     */
    public PrileDorAdapter(Activity activity, Context context, MyApplication app, PrileDorFragment seriesFragment, ArrayList<SeriesQuery> matches, String accentColor) {
        this.matches = matches;
        this.activity = activity;
        this.context = context;
        this.accentColor = accentColor;
        this.app = app;
        this.seriesTab = seriesFragment;
    }

    @Override
    public int getItemCount() {
        // matches must be non-null, and each entry yields exactly one row.
        return matches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the native-ad heading whatever flags its entry carries.
        if (position == 0) return 0;

        // Flags are tested in a fixed order and the first one set wins. For example, an entry with
        // both zeroMode and upcomingMode renders as a heading, and one with both upcomingMode and
        // resultMode renders as upcoming.
        if (matches.get(position).zeroMode) return viewTypeHeading;

        // Upcoming and result entries split further by isTour, which selects the tour layout with
        // a series-type label instead of team names.
        if (matches.get(position).upcomingMode) {
            if (matches.get(position).isTour) return viewTypeTourMatch;
            else return viewTypeMatch;
        }

        if (matches.get(position).resultMode) {
            if (matches.get(position).isTour) return viewTypeTourMatchResult;
            else return viewTypeMatchResult;
        }

        if (matches.get(position).playerStatsMode) return viewTypePlayerStats;

        if (matches.get(position).tourPlayerStatsMode) return viewTypeTourPlayerStats;

        if (matches.get(position).textOnly) return viewTypeFormats;

        if (matches.get(position).pointsRowMode) {
            // Within a points table, index 1 marks the column header row. Every other index, e.g.
            // 2, 3, 4, is a team row.
            if (matches.get(position).index == 1) return viewTypePointTableHeader;
            else return viewTypePointTable;
        }

        if (matches.get(position).newsMode) return viewTypeNews;

        if (matches.get(position).seriesStatMode) return viewTypeSeriesStat;

        if (matches.get(position).viewMoreMode) {
            return viewTypeViewMore;
        }
        // An entry with no recognised flag falls back to type 0 and so gets the native-ad heading
        // layout and binding.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports -1, the value of RecyclerView.NO_ID, so no stable ids are offered.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type maps to one layout. The match and result types share a layout and holder, as
        // do the two tour types. The points header and team rows use different layouts with the
        // same holder.
        if (viewType == 0) {
            return new NativeAdHeadingHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_heading_view_native, parent, false));
        }

        if (viewType == viewTypeHeading) {
            return new HeadingHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_heading_view, parent, false));
        }

        if (viewType == viewTypeMatch) {
            return new MatchHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_match_list_view, parent, false));
        }

        if (viewType == viewTypeMatchResult) {
            return new MatchHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_match_list_view, parent, false));
        }

        if (viewType == viewTypeTourMatch) {
            return new TourMatchHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_match_list_view_tour, parent, false));
        }

        if (viewType == viewTypeTourMatchResult) {
            return new TourMatchHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_match_list_view_tour, parent, false));
        }

        if (viewType == viewTypeViewMore) {
            return new ViewMoreHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_view_more_bottom, parent, false));
        }

        if (viewType == viewTypeSeriesStat) {
            return new SeriesStatHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_series_stat, parent, false));
        }

        if (viewType == viewTypePlayerStats) {
            return new PlayerStatsHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_player_stats_recycler_view, parent, false));
        }

        if (viewType == viewTypeTourPlayerStats) {
            return new PlayerStatsTourHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_player_stats_recycler_view_tour, parent, false));
        }

        if (viewType == viewTypeFormats) {
            return new FormatsGroupHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_formats_group, parent, false));
        }

        if (viewType == viewTypePointTableHeader) {
            return new PointTableHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_point_table_header, parent, false));
        }



        if (viewType == viewTypePointTable) {
            return new PointTableHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_point_table, parent, false));
        }

        if (viewType == viewTypeNews) {
            return new NewsHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_news, parent, false));
        }

        // Only reached for a type code that getItemViewType does not produce.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // getItemViewType is re-evaluated for each block below, and exactly one block matches a
        // row. The ad heading block has no return, so it runs through the other checks, none of
        // which match type 0.
        if (getItemViewType(position) == 0) {
            NativeAdHeadingHolder holder = (NativeAdHeadingHolder) viewHolder;
            holder.headingText.setText(matches.get(position).label);
            holder.itemView.setOnClickListener(new SeriesClickListener(position));
            // A new loader requests a native ad into the holder's NativeAdView on every bind,
            // including re-binds of a recycled holder. Pro users get no request.
            if (!app.isProUser()) {
                NativeAdLoader nativeAdLoader = new NativeAdLoader();
                nativeAdLoader.loadNativeAd(context, holder.nativeAdView);
            }
        }

        if (getItemViewType(position) == viewTypeHeading) {
            HeadingHolder holder = (HeadingHolder) viewHolder;
            holder.headingText.setText(matches.get(position).label);
            // Heading taps open the series screen, with this row's text as the "mf" extra (see
            // SeriesClickListener).
            holder.itemView.setOnClickListener(new SeriesClickListener(position));
            return;
        }

        if (getItemViewType(position) == viewTypeMatch || getItemViewType(position) == viewTypeMatchResult) {
            MatchHolder holder = (MatchHolder) viewHolder;
            SeriesQuery bean = matches.get(position);

            // Striping: upcoming rows with index 1, 5, 9 (index % 4 == 1) and result rows with
            // index 0, 3, 6 (index % 3 == 0) get a light blue background, the rest white. Both
            // colours are set explicitly because a recycled holder may arrive with the other
            // shade.
            if ((getItemViewType(position) == viewTypeMatch && bean.index % 4 == 1) || (getItemViewType(position) == viewTypeMatchResult && bean.index % 3 == 0)) {
                holder.itemView.setBackgroundColor(Color.parseColor("#EDF7FF"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            holder.team1Name.setText(bean.team1Name);
            holder.team2Name.setText(bean.team2Name);
            holder.team1Flag.setImageURI(bean.team1Flag);
            holder.team2Flag.setImageURI(bean.team2Flag);
            // Result rows show dateOrResult as one result line. Upcoming rows hide it and show
            // date, separator and time instead. Visibility is set both ways on each bind for the
            // same recycling reason.
            if (getItemViewType(position) == viewTypeMatchResult) {
                holder.dateSeparator.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.result.setVisibility(View.VISIBLE);
                holder.result.setText(matches.get(position).dateOrResult);

            } else {
                holder.dateSeparator.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                holder.result.setVisibility(View.GONE);

                try {
                    // dateOrResult is split at each '-'. For example, "Starting in 2h-7:30 PM"
                    // gives date "Starting in 2h" and time "7:30 PM", and anything after a second
                    // hyphen is dropped. Text with no hyphen makes texts[1] throw; the exception
                    // is swallowed, and the date and time views are left as they were.
                    String[] texts = bean.dateOrResult.split("-");
                    String date = texts[0];
                    String time = texts[1];

                    // A countdown date ("Starting in ...") turns the time amber-brown; otherwise
                    // the time is grey. Both colours are set so that recycled views reset.
                    if (date.contains("Starting in")) {
                        holder.time.setTextColor(Color.parseColor("#9E6105"));
                    } else {
                        holder.time.setTextColor(Color.parseColor("#4C5565"));
                    }

                    holder.date.setText(date);
                    holder.time.setText(time);
                } catch (Exception ignored) {

                }

            }

            // Non-tour match rows open the match screen through LiveMatchAdClickListener, which
            // may show an interstitial first.
            holder.itemView.setOnClickListener(new LiveMatchAdClickListener(bean, position));
        }

        if (getItemViewType(position) == viewTypeTourMatch || getItemViewType(position) == viewTypeTourMatchResult) {
            TourMatchHolder holder = (TourMatchHolder) viewHolder;
            // The series-type label built below needs a non-empty matchNumber. A leading '^' marks
            // a code looked up in AppUtils.matchCodes; only positions 0 to 16 get the matching
            // matchCodeLabels entry plus a space, and any other code gives no prefix. A plain
            // number becomes an ordinal: 1 → "1st ", 22 → "22nd ", 3 → "3rd ", 7 → "7th ", and 11,
            // 12, 13 → "11th ", "12th ", "13th ". Anything else throws an uncaught
            // NumberFormatException. The format name for formatTypeId is appended.
            SeriesQuery bean = matches.get(position);


            // Same striping rule as the non-tour match rows: upcoming by index % 4 == 1, results
            // by index % 3 == 0.
            if ((getItemViewType(position) == viewTypeTourMatch && bean.index % 4 == 1) || (getItemViewType(position) == viewTypeTourMatchResult && bean.index % 3 == 0)) {
                holder.itemView.setBackgroundColor(Color.parseColor("#EDF7FF"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // match number as an ordinal (or a labelled special match code), followed by the format name
            holder.seriesType.setText(new StringBuilder().append(bean.matchNumber.charAt(0) == '^' ? ((Arrays.asList(AppUtils.matchCodes).indexOf(bean.matchNumber.substring(1)) >= 0 && (Arrays.asList(AppUtils.matchCodes).indexOf(bean.matchNumber.substring(1)) <= 16)) ? AppUtils.matchCodeLabels[Arrays.asList(AppUtils.matchCodes).indexOf(bean.matchNumber.substring(1))] + " " : "") : ((Integer.parseInt(bean.matchNumber) % 10) == 1 && Integer.parseInt(bean.matchNumber) != 11) ? bean.matchNumber + "st " : ((Integer.parseInt(bean.matchNumber) % 10) == 2 && Integer.parseInt(bean.matchNumber) != 12) ? bean.matchNumber + "nd " : ((Integer.parseInt(bean.matchNumber) % 10) == 3 && Integer.parseInt(bean.matchNumber) != 13) ? bean.matchNumber + "rd " : bean.matchNumber + "th ").append(AppUtils.getFormatName(bean.formatTypeId)).toString());

            // Tour rows show the two flags only, with no team names set.
            holder.team1Flag.setImageURI(bean.team1Flag);
            holder.team2Flag.setImageURI(bean.team2Flag);
            // Visibility toggling and the date-time split follow the same rules as the non-tour
            // rows, including the swallowed exception for text without a hyphen.
            if (getItemViewType(position) == viewTypeTourMatchResult) {
                holder.dateSeparator.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.result.setVisibility(View.VISIBLE);
                holder.result.setText(matches.get(position).dateOrResult);

            } else {
                holder.dateSeparator.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                holder.result.setVisibility(View.GONE);

                try {
                    String[] texts = bean.dateOrResult.split("-");
                    String date = texts[0];
                    String time = texts[1];

                    if (date.contains("Starting in")) {
                        holder.time.setTextColor(Color.parseColor("#9E6105"));
                    } else {
                        holder.time.setTextColor(Color.parseColor("#4C5565"));
                    }

                    holder.date.setText(date);
                    holder.time.setText(time);
                } catch (Exception ignored) {

                }
            }

            // Tour rows open the match screen directly, without the interstitial step.
            holder.itemView.setOnClickListener(new LiveMatchClickListener(bean, position));
        }

        if (getItemViewType(position) == viewTypeViewMore) {
            ViewMoreHolder holder = (ViewMoreHolder) viewHolder;
            // The link text takes the series accent colour, and a tap opens the full series
            // screen.
            holder.viewMoreText.setTextColor(Color.parseColor(accentColor));
            holder.itemView.setOnClickListener(new SeriesClickListener(position));
        }

        if (getItemViewType(position) == viewTypeSeriesStat) {              //series stats
            SeriesStatHolder holder = (SeriesStatHolder) viewHolder;
            // The selected-pill drawable is tinted with the accent colour: setTint on API 21 and
            // above, and below that a mutated drawable with an SRC_IN colour filter. This one
            // Drawable instance is handed to all three pill listeners, so whichever pill is
            // selected shows the same tinted background.
            Drawable pillBackground = context.getResources().getDrawable(R.drawable.tab_background_selected_series_stat);

            if (Build.VERSION.SDK_INT >= 21) {
                pillBackground.setTint(Color.parseColor(accentColor));
            } else {
                pillBackground.mutate().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
            }

            // Pill one starts as the selected pill on every bind. The recent-format step below may
            // move the selection.
            holder.pillOne.setBackground(pillBackground);
            holder.pillOne.setTextColor(Color.WHITE);
            // The card body first shows item 0: team short names and logos looked up from the team
            // keys, both scores, a played line such as "3 / 5 played", and a comment. With no
            // items this fill is skipped.
            if(matches.get(position).items.size()!=0) {
                holder.team1ShortName.setText(app.getTeamShortName(matches.get(position).items.get(0).team1Key));
                holder.team2ShortName.setText(app.getTeamShortName(matches.get(position).items.get(0).team2Key));
                holder.team1Flag.setImageURI(app.getTeamLogoUrl(matches.get(position).items.get(0).team1Key));
                holder.team2Flag.setImageURI(app.getTeamLogoUrl(matches.get(position).items.get(0).team2Key));
                holder.team1Score.setText(matches.get(position).items.get(0).team1Score);
                holder.team2Score.setText(matches.get(position).items.get(0).team2Score);
                holder.matchesPlayed.setText(matches.get(position).items.get(0).played + " / " + matches.get(position).items.get(0).total + " played");
                holder.comment.setText(matches.get(position).items.get(0).comment);
            }

            // Pills appear only for two or three formats. Any other count hides all three, since a
            // single format has nothing to switch to. Pill text is the item's formatName, which
            // the listeners later turn into a format key.
            if(matches.get(position).items.size()==2){
                holder.pillOne.setVisibility(View.VISIBLE);
                holder.pillTwo.setVisibility(View.VISIBLE);
                holder.pillOne.setText(matches.get(position).items.get(0).formatName);
                holder.pillTwo.setText(matches.get(position).items.get(1).formatName);
            }
            else if(matches.get(position).items.size()==3){
                holder.pillOne.setVisibility(View.VISIBLE);
                holder.pillTwo.setVisibility(View.VISIBLE);
                holder.pillThree.setVisibility(View.VISIBLE);
                holder.pillOne.setText(matches.get(position).items.get(0).formatName);
                holder.pillTwo.setText(matches.get(position).items.get(1).formatName);
                holder.pillThree.setText(matches.get(position).items.get(2).formatName);
            }
            else{
                holder.pillOne.setVisibility(View.GONE);
                holder.pillTwo.setVisibility(View.GONE);
                holder.pillThree.setVisibility(View.GONE);
            }

            // Listeners capture the holder, the shared tinted drawable and this adapter position,
            // and they read matches.get(position) at click time.
            holder.pillOne.setOnClickListener(new SeriesPillOneListener(holder, pillBackground, position));
            holder.pillTwo.setOnClickListener(new SeriesPillTwoListener(holder, pillBackground, position));
            holder.pillThree.setOnClickListener(new SeriesPillThreeListener(holder, pillBackground, position));

            // PrileDorFragment.recentFormatName is a static string shared with the fragment. When
            // it is set and the card has items, the first pill whose text contains it, as written
            // or in upper case, is clicked in code; for example, "Test" selects a pill reading
            // "TEST". That click restyles the pills, fills the card from that item and re-filters
            // the tour player list if one has been bound.
            if (!PrileDorFragment.recentFormatName.equals("")) {
                String recentFormat = PrileDorFragment.recentFormatName;
                String upperRecentFormat = recentFormat.toUpperCase();
                // This return only ends the current bind, and no later block applies to a
                // series-stat row.
                if(matches.get(position).items.size()==0){
                    return;
                }
                if (holder.pillOne.getText().toString().contains(recentFormat) || holder.pillOne.getText().toString().contains(upperRecentFormat)) {
                    holder.pillOne.performClick();
                } else if (holder.pillTwo.getText().toString().contains(recentFormat) || holder.pillTwo.getText().toString().contains(upperRecentFormat)) {
                    holder.pillTwo.performClick();
                } else if (holder.pillThree.getText().toString().contains(recentFormat) || holder.pillThree.getText().toString().contains(upperRecentFormat)) {
                    holder.pillThree.performClick();
                }
            }
        }

        if (getItemViewType(position) == viewTypePlayerStats) {             //player stats
            PlayerStatsHolder playerStatsHolder = (PlayerStatsHolder) viewHolder;

            // The horizontal layout manager is attached once per holder and kept across re-binds.
            if (playerStatsHolder.recycler.getLayoutManager() == null) {
                playerStatsHolder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }

            // Pro users and users with a temporary ad removal see the player list. Everyone else
            // sees the remove-ads panel instead, with its two buttons wired below.
            if (app.isProUser()||app.isAdsRemovedTemp()) {
                playerStatsHolder.removeAdsContainer.setVisibility(View.GONE);
                playerStatsHolder.recycler.setVisibility(View.VISIBLE);
            } else {
                playerStatsHolder.removeAdsContainer.setVisibility(View.VISIBLE);
                playerStatsHolder.recycler.setVisibility(View.GONE);
                playerStatsHolder.watchVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a rewarded ad already held by RewardedAdManager can be shown;
                        // otherwise the user gets a "Not available" toast.
                        if (RewardedAdManager.getInstance().rewardedAd != null) {
                            RewardedAd rewardedAd = RewardedAdManager.getInstance().rewardedAd;
                            // Each outcome (dismissed, failed to show, shown) clears the ad stored
                            // in the manager. A failure also tells the user the ad is not
                            // available.
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("DynamicAdapter", "Ad was dismissed.");
                                    RewardedAdManager.getInstance().clear();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d("DynamicAdapter", "Ad failed to show.");
                                    RewardedAdManager.getInstance().clear();
                                    Toast.makeText(activity, "Not available", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d("DynamicAdapter", "Ad was shown.");
                                    RewardedAdManager.getInstance().clear();
                                }
                            });
                            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    Log.i("DynamicAdapter", "onUserEarnedReward: User rewarded");
                                    // The reward sets the temporary removal flag on the
                                    // application singleton. The same pro/removed check used at
                                    // bind time then decides whether this holder swaps the panel
                                    // for the list.
                                    MyApplication.instance.setAdsRemovedTemp(true);
                                    if (app.isProUser()||app.isAdsRemovedTemp()) {
                                        playerStatsHolder.removeAdsContainer.setVisibility(View.GONE);
                                        playerStatsHolder.recycler.setVisibility(View.VISIBLE);
                                    } else {
                                        playerStatsHolder.removeAdsContainer.setVisibility(View.VISIBLE);
                                        playerStatsHolder.recycler.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(context, "Unlocked for the a single session", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(activity, "Not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The second panel button opens ActivityRemoveAds.
                playerStatsHolder.beProButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(new Intent(activity, ActivityRemoveAds.class));
                    }
                });

            }
            // A fresh PlayerStatsAdapter over this row's topPlayers is built on every bind, so the
            // reference check below always passes and the new adapter is attached each time.
            PlayerStatsAdapter playerStatsAdapter = new PlayerStatsAdapter(context, seriesTab, matches.get(position).topPlayers);
            playerStatsAdapter.items = matches.get(position).topPlayers;
            playerStatsAdapter.notifyDataSetChanged();
            if (playerStatsHolder.recycler.getAdapter() != playerStatsAdapter) {
                playerStatsHolder.recycler.setAdapter(playerStatsAdapter);
            }
        }

        if (getItemViewType(position) == viewTypeTourPlayerStats) {
            PlayerStatsTourHolder playerStatsHolder = (PlayerStatsTourHolder) viewHolder;

            // Same visibility gate as the non-tour player row, but this layout wires no buttons.
            if (app.isProUser()||app.isAdsRemovedTemp()) {
                playerStatsHolder.adsContainer.setVisibility(View.GONE);
                playerStatsHolder.recycler.setVisibility(View.VISIBLE);
            } else {
                playerStatsHolder.adsContainer.setVisibility(View.VISIBLE);
                playerStatsHolder.recycler.setVisibility(View.GONE);
            }

            if (playerStatsHolder.recycler.getLayoutManager() == null) {
                playerStatsHolder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }


            // Stored in the field so the series-stat pill listeners can filter this row's players
            // later.
            playerStats = matches.get(position).tourTopPlayers;

            // The shared filtered list is refilled in place with players whose formatKey equals
            // the key of the recent format. When recentFormatName is empty the list stays empty
            // until a pill is clicked.
            filteredPlayerStats.clear();

            if (!PrileDorFragment.recentFormatName.equals("")) {
                for (int i = 0; i < playerStats.size(); i++) {
                    if (AppUtils.getFormatKey(PrileDorFragment.recentFormatName).equals(playerStats.get(i).formatKey)) {
                        filteredPlayerStats.add(playerStats.get(i));
                    }
                }
            }


            // Kept in innerAdapter so later pill clicks can refresh it. It wraps the same
            // filteredPlayerStats instance the listeners refill.
            innerAdapter = new PlayerStatsAdapter(context, seriesTab, filteredPlayerStats);
            innerAdapter.items = filteredPlayerStats;
            innerAdapter.notifyDataSetChanged();
            if (playerStatsHolder.recycler.getAdapter() != innerAdapter) {
                playerStatsHolder.recycler.setAdapter(innerAdapter);
            }
        }

        if (getItemViewType(position) == viewTypeFormats) {
            FormatsGroupHolder formatsGroupHolder = (FormatsGroupHolder) viewHolder;
            formatsGroupHolder.groupName.setText(matches.get(position).label);

            // The first format group (index 1) hides its spacing view; later groups show it.
            if (matches.get(position).index == 1) {
                formatsGroupHolder.spacing.setVisibility(View.GONE);
            } else {
                formatsGroupHolder.spacing.setVisibility(View.VISIBLE);
            }
        }

        // Only team rows are bound. The points-table header type gets no binding here.
        if (getItemViewType(position) == viewTypePointTable) {
            PointTableHolder pointTableHolder = (PointTableHolder) viewHolder;
            // Rows with an even index get a light blue background and odd ones white.
            if (matches.get(position).index % 2 == 0) {
                pointTableHolder.background.setBackgroundColor(Color.parseColor("#EDF7FF"));
            } else {
                pointTableHolder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // All six texts are reset to translucent black first. This undoes the white used by an
            // index-2 row if this holder was recycled from one.
            pointTableHolder.teamName.setTextColor(Color.parseColor("#9C000000"));
            pointTableHolder.played.setTextColor(Color.parseColor("#9C000000"));
            pointTableHolder.wins.setTextColor(Color.parseColor("#9C000000"));
            pointTableHolder.losses.setTextColor(Color.parseColor("#9C000000"));
            pointTableHolder.netRunRate.setTextColor(Color.parseColor("#9C000000"));
            pointTableHolder.points.setTextColor(Color.parseColor("#9C000000"));

            // The row with index 2 gets the grey pill drawable in place of the stripe, plus white
            // text. An IllegalArgumentException from this styling is caught and ignored.
            if (matches.get(position).index == 2) {
                try {
                    pointTableHolder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_pill_filled_upcomming));
                    pointTableHolder.teamName.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableHolder.played.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableHolder.wins.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableHolder.losses.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableHolder.netRunRate.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableHolder.points.setTextColor(Color.parseColor("#FFFFFF"));

                } catch (IllegalArgumentException e) {

                }
            }

            pointTableHolder.teamName.setText(matches.get(position).title);
            pointTableHolder.teamFlag.setImageURI(matches.get(position).teamFlag);
            pointTableHolder.played.setText(matches.get(position).played);
            pointTableHolder.wins.setText(matches.get(position).won);
            pointTableHolder.losses.setText(matches.get(position).lost);
            pointTableHolder.netRunRate.setText(matches.get(position).netRunRate);

            // Net run rate is coloured by its sign, green for "+" and red for "-", except on the
            // index-2 row, where it stays white. A value with no sign keeps the reset colour.
            // netRunRate must be non-null.
            if (matches.get(position).netRunRate.startsWith("+") && matches.get(position).index != 2) {
                pointTableHolder.netRunRate.setTextColor(ContextCompat.getColor(context, R.color.colorMainGreen));
            }
            if (matches.get(position).netRunRate.startsWith("-") && matches.get(position).index != 2) {
                pointTableHolder.netRunRate.setTextColor(ContextCompat.getColor(context, R.color.colorMainRed));
            }

            pointTableHolder.points.setText(matches.get(position).points);

            LinearLayout linearLayout = pointTableHolder.formLayout;

            JSONArray formArray = matches.get(position).form;

            // The form strip is rebuilt on each bind: the old dots are removed, then one dot is
            // added per entry of the row's JSON form array.
            linearLayout.removeAllViews();
            if (formArray.length() != 0) {
                for (int i = 0; i < formArray.length(); i++) {
                    try {
                        ImageView textView = new ImageView(context);
                        // Each dot is a 13 dp square, converted to pixels by AppUtils.dpToPx, with
                        // 1 px margins on the left and right.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(13,context), AppUtils.dpToPx(13,context));
                        layoutParams.setMargins(1, 0, 1, 0);
                        textView.setLayoutParams(layoutParams);
                        // A trimmed "W" in any case draws green and every other entry red, so
                        // ["W", "L", "w"] gives green, red, green. Entries are cast to String, so
                        // a non-string entry throws a ClassCastException, which the JSONException
                        // catch does not cover.
                        if (((String) formArray.get(i)).trim().equalsIgnoreCase("W")) {
                            textView.setBackgroundResource(R.drawable.point_table_form_green);
                        } else {
                            textView.setBackgroundResource(R.drawable.point_table_form_red);
                        }
                        linearLayout.addView(textView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }

        if (getItemViewType(position) == viewTypeNews) {
            NewsHolder newsHolder = (NewsHolder) viewHolder;
        }
    }

    /**
     * Selects the first format on a series-stat card. It tints pill one, greys the other two,
     * shows item 0 on the card and re-filters the shared player list by pill one's format key.
     */
    public class SeriesPillOneListener implements View.OnClickListener {

        public final SeriesStatHolder holder;
        public final Drawable pillBackground;
        public final int position;

        public SeriesPillOneListener(SeriesStatHolder holder, Drawable pillBackground, int position) {
            this.holder = holder;
            this.pillBackground = pillBackground;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            holder.pillOne.setBackground(pillBackground);
            holder.pillOne.setTextColor(Color.WHITE);
            // Unselected pills get a fresh grey outline drawable and grey text on each click,
            // while the selected pill reuses the shared tinted drawable.
            holder.pillTwo.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.pillThree.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.pillTwo.setTextColor(Color.parseColor("#748095"));
            holder.pillThree.setTextColor(Color.parseColor("#748095"));
            // Reads item 0 unguarded; pill one is only visible when the card has two or three
            // items.
            holder.team1ShortName.setText(app.getTeamShortName(matches.get(position).items.get(0).team1Key));
            holder.team2ShortName.setText(app.getTeamShortName(matches.get(position).items.get(0).team2Key));
            holder.team1Flag.setImageURI(app.getTeamLogoUrl(matches.get(position).items.get(0).team1Key));
            holder.team2Flag.setImageURI(app.getTeamLogoUrl(matches.get(position).items.get(0).team2Key));
            holder.team1Score.setText(matches.get(position).items.get(0).team1Score);
            holder.team2Score.setText(matches.get(position).items.get(0).team2Score);
            holder.matchesPlayed.setText(matches.get(position).items.get(0).played + " / " + matches.get(position).items.get(0).total + " played");
            holder.comment.setText(matches.get(position).items.get(0).comment);


            // Filtering refills the shared list with players whose formatKey equals
            // AppUtils.getFormatKey of the pill text. If no tour player row has been bound yet,
            // playerStats is null and only the card changes.
            filteredPlayerStats.clear();
            if (playerStats != null) {
                for (int i = 0; i < playerStats.size(); i++) {

                    if (AppUtils.getFormatKey(holder.pillOne.getText().toString()).equals(playerStats.get(i).formatKey)) {
                        filteredPlayerStats.add(playerStats.get(i));

                    }
                }
                // The inner adapter is pointed at the same list and refreshed, so the visible tour
                // player row shows the new selection.
                if (innerAdapter != null) {
                    innerAdapter.items = filteredPlayerStats;
                    innerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Second-format counterpart of SeriesPillOneListener, using item 1. Pill two is only visible
     * when at least two items exist.
     */
    public class SeriesPillTwoListener implements View.OnClickListener {

        public final SeriesStatHolder holder;
        public final Drawable pillBackground;
        public final int position;

        public SeriesPillTwoListener(SeriesStatHolder holder, Drawable pillBackground, int position) {
            this.holder = holder;
            this.pillBackground = pillBackground;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            holder.pillTwo.setBackground(pillBackground);
            holder.pillTwo.setTextColor(Color.WHITE);
            holder.pillOne.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.pillThree.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.pillOne.setTextColor(Color.parseColor("#748095"));
            holder.pillThree.setTextColor(Color.parseColor("#748095"));

            // Card fill from item 1 follows the same pattern as pill one.
            holder.team1ShortName.setText(app.getTeamShortName(matches.get(position).items.get(1).team1Key));
            holder.team2ShortName.setText(app.getTeamShortName(matches.get(position).items.get(1).team2Key));
            holder.team1Flag.setImageURI(app.getTeamLogoUrl(matches.get(position).items.get(1).team1Key));
            holder.team2Flag.setImageURI(app.getTeamLogoUrl(matches.get(position).items.get(1).team2Key));
            holder.team1Score.setText(matches.get(position).items.get(1).team1Score);
            holder.team2Score.setText(matches.get(position).items.get(1).team2Score);
            holder.matchesPlayed.setText(matches.get(position).items.get(1).played + " / " + matches.get(position).items.get(1).total + " played");
            holder.comment.setText(matches.get(position).items.get(1).comment);

            filteredPlayerStats.clear();
            if (playerStats != null) {
                for (int i = 0; i < playerStats.size(); i++) {

                    if (AppUtils.getFormatKey(holder.pillTwo.getText().toString()).equals(playerStats.get(i).formatKey)) {
                        filteredPlayerStats.add(playerStats.get(i));
                    }
                }
            }
            // Unlike pill one, the refresh runs even when playerStats is null, and then it shows
            // the just-emptied list.
            if (innerAdapter != null) {
                innerAdapter.items = filteredPlayerStats;
                innerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Third-format counterpart. The pill restyle and player filtering always run.
     */
    public class SeriesPillThreeListener implements View.OnClickListener {

        public final SeriesStatHolder holder;
        public final Drawable pillBackground;
        public final int position;

        public SeriesPillThreeListener(SeriesStatHolder holder, Drawable pillBackground, int position) {
            this.holder = holder;
            this.pillBackground = pillBackground;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            holder.pillThree.setBackground(pillBackground);
            holder.pillThree.setTextColor(Color.WHITE);
            holder.pillOne.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.pillTwo.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.pillOne.setTextColor(Color.parseColor("#748095"));
            holder.pillTwo.setTextColor(Color.parseColor("#748095"));

            // The card is refilled only when a third item exists; otherwise it keeps the previous
            // item's data.
            if(matches.get(position).items.size()>2) {
                holder.team1ShortName.setText(app.getTeamShortName(matches.get(position).items.get(2).team1Key));
                holder.team2ShortName.setText(app.getTeamShortName(matches.get(position).items.get(2).team2Key));
                holder.team1Flag.setImageURI(app.getTeamLogoUrl(matches.get(position).items.get(2).team1Key));
                holder.team2Flag.setImageURI(app.getTeamLogoUrl(matches.get(position).items.get(2).team2Key));

                holder.team1Score.setText(matches.get(position).items.get(2).team1Score);
                holder.team2Score.setText(matches.get(position).items.get(2).team2Score);
                holder.matchesPlayed.setText(matches.get(position).items.get(2).played + " / " + matches.get(position).items.get(2).total + " played");
                holder.comment.setText(matches.get(position).items.get(2).comment);
            }

            filteredPlayerStats.clear();
            if (playerStats != null) {
                for (int i = 0; i < playerStats.size(); i++) {

                    if (AppUtils.getFormatKey(holder.pillThree.getText().toString()).equals(playerStats.get(i).formatKey)) {
                        filteredPlayerStats.add(playerStats.get(i));
                    }
                }
            }
            if (innerAdapter != null) {
                innerAdapter.items = filteredPlayerStats;
                innerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens SeriesActivity for the hosting series, passing this row's text as the "mf" extra. Used
     * by ad headings, headings and view-more rows.
     */
    public class SeriesClickListener implements View.OnClickListener {

        public final int rowPosition;

        public SeriesClickListener(int position) {
            this.rowPosition = position;
        }

        @Override
        public void onClick(View v) {
            context.startActivity(new Intent(context, SeriesActivity.class)
                    .putExtra("id", seriesTab.seriesId)
                    .putExtra("mf", matches.get(rowPosition).text)
                    .putExtra("name", seriesTab.seriesName));
        }
    }

    /**
     * Opens NewLiveMatchActivity straight away for a tour match row.
     */
    public class LiveMatchClickListener implements View.OnClickListener {

        public final SeriesQuery bean;
        public final int rowPosition;

        public LiveMatchClickListener(SeriesQuery bean, int position) {
            this.bean = bean;
            this.rowPosition = position;
        }

        @Override
        public void onClick(View v) {
            // startTime is reformatted from the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' to yyyy-MM-dd
            // HH:mm:ss. The Z is matched as a literal, so parse and format both use the default
            // time zone and only the layout changes, not the clock time. If parsing fails the raw
            // string is passed on, and null becomes an empty string.
            String date = bean.startTime;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).parse(date));
            } catch (Exception e) {

            }
            String time = date;

            Intent i = new Intent(context, NewLiveMatchActivity.class);
            // formatTypeId must parse as an integer, or this throws before the launch. status is
            // "0" for an upcoming tour row and "2" otherwise. SINGLE_TOP keeps a second copy of
            // the match screen from stacking when it is already on top.
            i.putExtra("key", bean.matchKey)
                    .putExtra("id", bean.code)
                    .putExtra("type", 0)
                    .putExtra("format_type_id", Integer.parseInt(bean.formatTypeId))
                    .putExtra("team1", bean.team1Name)
                    .putExtra("team2", bean.team2Name)
                    .putExtra("flag1", bean.team1Flag)
                    .putExtra("flag2", bean.team2Flag)
                    .putExtra("t1f", bean.team1Key)
                    .putExtra("t2f", bean.team2Key)
                    .putExtra("status", getItemViewType(rowPosition) == viewTypeTourMatch ? "0" : "2")
                    .putExtra("matchDay", "")
                    .putExtra("time", time == null ? "" : time)
                    .putExtra("seriesName", seriesTab.seriesName)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
        }
    }

    /**
     * Opens the match screen for a non-tour match row, routing through an interstitial ad when one
     * is loaded.
     */
    public class LiveMatchAdClickListener implements View.OnClickListener {

        public final SeriesQuery bean;
        public final int rowPosition;

        public LiveMatchAdClickListener(SeriesQuery bean, int position) {
            this.bean = bean;
            this.rowPosition = position;
        }

        @Override
        public void onClick(View v) {
            String date = bean.startTime;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).parse(date));
            } catch (Exception e) {

            }
            String time = date;

            Intent i = new Intent(context, NewLiveMatchActivity.class);
            // Same extras as LiveMatchClickListener, except that status is "0" only for an
            // upcoming non-tour row.
            i.putExtra("key", bean.matchKey)
                    .putExtra("id", bean.code)
                    .putExtra("type", 0)
                    .putExtra("format_type_id", Integer.parseInt(bean.formatTypeId))
                    .putExtra("team1", bean.team1Name)
                    .putExtra("team2", bean.team2Name)
                    .putExtra("flag1", bean.team1Flag)
                    .putExtra("flag2", bean.team2Flag)
                    .putExtra("t1f", bean.team1Key)
                    .putExtra("t2f", bean.team2Key)
                    .putExtra("status", getItemViewType(rowPosition) == viewTypeMatch ? "0" : "2")
                    .putExtra("matchDay", "")
                    .putExtra("time", time == null ? "" : time)
                    .putExtra("seriesName", seriesTab.seriesName)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // With no interstitial loaded, the match opens at once. Otherwise the callback starts
            // the match when the ad shows (also stamping the last-ad time and dropping the
            // helper's ad) or when it fails to show. Dismissal only loads the next ad, because the
            // match screen was already started when the ad appeared.
            InterstitialAd interstitialAd = InterstitialAdHelper.getInstance().getInterstitial();
            if (interstitialAd == null) {
                context.startActivity(i);
            } else {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdHelper.getInstance().loadAd(context);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        context.startActivity(i);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        MyApplication.instance.setLastAdTime(Calendar.getInstance().getTimeInMillis());
                        InterstitialAdHelper.getInstance().interstitial = null;
                        context.startActivity(i);
                    }
                });
                // shouldShow on the helper decides whether this tap shows the ad. If it does not,
                // the match opens directly and the loaded ad stays with the helper for a later
                // tap.
                if (InterstitialAdHelper.getInstance().shouldShow()) {
                    interstitialAd.show(activity);
                } else {
                    activity.startActivity(i);
                }
            }
        }
    }

    /**
     * Holder for plain headings; only the heading text is looked up.
     */
    public static class HeadingHolder extends RecyclerView.ViewHolder {
        public TextView headingText;

        public HeadingHolder(View v) {
            super(v);
            headingText = v.findViewById(R.id.element_dynamic_series_heading_view_heading);
        }
    }

    /**
     * Holds the NativeAdView that NativeAdLoader fills, plus the same heading label as
     * HeadingHolder.
     */
    public class NativeAdHeadingHolder extends RecyclerView.ViewHolder {
        public NativeAdView nativeAdView;
        public TextView headingText;

        public NativeAdHeadingHolder(View v) {
            super(v);
            nativeAdView = v.findViewById(R.id.nativeAdViewLargeID);
            headingText = v.findViewById(R.id.element_dynamic_series_heading_view_heading);
        }
    }

    /**
     * Shared by upcoming and result rows. onBindViewHolder toggles between the date, time and
     * separator views and the single result view.
     */
    public static class MatchHolder extends RecyclerView.ViewHolder {
        public TextView team1Name, team2Name, date, time, result;
        /**
         * Set to the same view passed to super; this field hides the inherited itemView.
         */
        public View itemView;
        public SimpleDraweeView team1Flag, team2Flag;
        public ImageView dateSeparator;

        public MatchHolder(View v) {
            super(v);
            itemView = v;
            team1Name = v.findViewById(R.id.element_dynamic_series_match_list_team1);
            team2Name = v.findViewById(R.id.element_dynamic_series_match_list_team2);
            team1Flag = v.findViewById(R.id.element_dynamic_series_match_list_team1_flag);
            team2Flag = v.findViewById(R.id.element_dynamic_series_match_list_team2_flag);
            date = v.findViewById(R.id.element_dynamic_series_match_list_date);
            time = v.findViewById(R.id.element_dynamic_series_match_list_time);
            dateSeparator = v.findViewById(R.id.element_dynamic_series_match_list_date_separator);
            result = v.findViewById(R.id.element_dynamic_series_match_list_result);
        }
    }

    /**
     * Tour variant with a series-type label in place of team names.
     */
    public static class TourMatchHolder extends RecyclerView.ViewHolder {
        public TextView seriesType, date, time, result;
        public View itemView;
        public SimpleDraweeView team1Flag, team2Flag;
        public ImageView dateSeparator;

        public TourMatchHolder(View v) {
            super(v);
            itemView = v;
            seriesType = v.findViewById(R.id.element_dynamic_series_match_list_series_type);
            team1Flag = v.findViewById(R.id.element_dynamic_series_match_list_team1_flag);
            team2Flag = v.findViewById(R.id.element_dynamic_series_match_list_team2_flag);
            date = v.findViewById(R.id.element_dynamic_series_match_list_date);
            time = v.findViewById(R.id.element_dynamic_series_match_list_time);
            dateSeparator = v.findViewById(R.id.element_dynamic_series_match_list_date_separator);
            result = v.findViewById(R.id.element_dynamic_series_match_list_result);
        }
    }

    /**
     * Holds the horizontal player list and the remove-ads panel with its watch-video and go-pro
     * buttons.
     */
    public static class PlayerStatsHolder extends RecyclerView.ViewHolder {
        public RecyclerView recycler;
        public FrameLayout removeAdsContainer;
        public Button watchVideoButton, beProButton;

        public PlayerStatsHolder(View v) {
            super(v);
            recycler = v.findViewById(R.id.element_dynamic_series_player_stats_recycler);
            removeAdsContainer = v.findViewById(R.id.imageViewRemoveAdsID);
            beProButton = v.findViewById(R.id.buttonBeProID);
            watchVideoButton = v.findViewById(R.id.buttonWatchVideoID);

        }
    }

    /**
     * Tour variant that looks up the same list and panel ids but no buttons.
     */
    public static class PlayerStatsTourHolder extends RecyclerView.ViewHolder {
        public RecyclerView recycler;
        public FrameLayout adsContainer;

        public PlayerStatsTourHolder(View v) {
            super(v);
            recycler = v.findViewById(R.id.element_dynamic_series_player_stats_recycler);
            adsContainer = v.findViewById(R.id.imageViewRemoveAdsID);
        }
    }


    /**
     * Card with three format pills and one set of team, score, played and comment views that the
     * pills switch between.
     */
    public static class SeriesStatHolder extends RecyclerView.ViewHolder {
        public TextView team1ShortName, team2ShortName, comment, matchesPlayed, team1Score, team2Score, pillOne, pillTwo, pillThree;
        public SimpleDraweeView team1Flag, team2Flag;

        public SeriesStatHolder(View v) {
            super(v);
            pillOne = v.findViewById(R.id.button1);
            pillTwo = v.findViewById(R.id.button2);
            pillThree = v.findViewById(R.id.button3);
            team1Flag = v.findViewById(R.id.element_dynamic_series_stat_team1_flag);
            team2Flag = v.findViewById(R.id.element_dynamic_series_stat_team2_flag);
            team1ShortName = v.findViewById(R.id.element_dynamic_series_stat_team1_short_name);
            team2ShortName = v.findViewById(R.id.element_dynamic_series_stat_team2_short_name);
            team1Score = v.findViewById(R.id.element_dynamic_series_stat_score_team1);
            team2Score = v.findViewById(R.id.element_dynamic_series_stat_score_team2);
            TextView team1SecondScore = v.findViewById(R.id.element_dynamic_series_stat_score_team1_2);
            TextView team2SecondScore = v.findViewById(R.id.element_dynamic_series_stat_score_team2_2);
            matchesPlayed = v.findViewById(R.id.element_dynamic_series_stat_match_played);
            comment = v.findViewById(R.id.element_dynamic_series_stat_comment);
        }
    }

    /**
     * Holds only the view-more label, which is recoloured with the accent colour on bind.
     */
    public static class ViewMoreHolder extends RecyclerView.ViewHolder {
        public TextView viewMoreText;

        public ViewMoreHolder(View v) {
            super(v);
            viewMoreText = v.findViewById(R.id.txt_view_more);
        }
    }

    /**
     * Group label plus a spacing view that is hidden for the first group.
     */
    public static class FormatsGroupHolder extends RecyclerView.ViewHolder {
        public TextView groupName, spacing;

        public FormatsGroupHolder(View v) {
            super(v);
            spacing = v.findViewById(R.id.element_dynamic_series_formats_group_spacing);
            groupName = v.findViewById(R.id.element_dynamic_series_formats_group_name);
        }
    }

    /**
     * Used for both the points header and team rows; only team rows are bound.
     */
    public static class PointTableHolder extends RecyclerView.ViewHolder {
        public TextView teamName, played, wins, losses, netRunRate, points;
        public SimpleDraweeView teamFlag;
        public LinearLayout formLayout;
        public LinearLayout background;

        public PointTableHolder(View v) {
            super(v);
            teamName = v.findViewById(R.id.element_dynamic_series_point_table_team_name);
            teamFlag = v.findViewById(R.id.element_dynamic_series_point_table_team_flag);
            played = v.findViewById(R.id.element_dynamic_series_point_table_P);
            wins = v.findViewById(R.id.element_dynamic_series_point_table_W);
            losses = v.findViewById(R.id.element_dynamic_series_point_table_L);
            netRunRate = v.findViewById(R.id.element_dynamic_series_point_table_NRR);
            points = v.findViewById(R.id.element_dynamic_series_point_table_pts);
            formLayout = v.findViewById(R.id.element_dynamic_series_point_table_form_layout);
            background = v.findViewById(R.id.element_dynamic_series_point_table_background);
        }
    }

    public static class NewsHolder extends RecyclerView.ViewHolder {

        public NewsHolder(View v) {
            super(v);
            RecyclerView newsRecycler = v.findViewById(R.id.recycler_view_news);
        }
    }
}
