/*
 * Binds a player profile screen, shown as a single list item, from the data and loading flags held
 * by the owning PlayerProfileActivity. onBindViewHolder fills the personal section (about text,
 * team, birth, height, styles, social handles). It then fills either batting or bowling figures
 * for the format tab at tabIndex, or shows shimmer or no-internet states while those are absent.
 * The view holder builds a tab strip backed by empty fragments. Choosing a tab stores the new
 * tabIndex, asks the activity to fetch whatever is missing, and rebinds the adapter. Helper
 * listeners and spans handle the about-text "continue reading" link, the social-profile intents
 * and the tab backgrounds.
 */
package app.player.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.livescorecard.cricketlive.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ads.InterstitialAdHelper;
import one.cricket.app.player.PlayerAboutHimActivity;
import one.cricket.app.player.PlayerProfileActivity;

/**
 * Always reports one item, so a single PlayerInfoViewHolder carries the whole page and every bind
 * rereads the activity's current state.
 */
public class PlayerInfoDataAdapter extends RecyclerView.Adapter {

    /**
     * Source of every value shown; the adapter reads playerData, playerStats, the loading arrays
     * and the rankings arrays from it directly on each bind.
     */
    public PlayerProfileActivity activity;
    /**
     * Static, so the colours are shared by every instance and by the static nested classes;
     * constructing a new adapter replaces them for all of them. Both are passed to
     * Color.parseColor, which throws IllegalArgumentException unless they are valid colour strings
     * such as "#RRGGBB".
     */
    public static String upColor, downColor;
    /**
     * Index of the selected format tab, 0 to 3, used to index the stats, loading and ranking
     * arrays; PageChangeListener updates it when the pager page changes.
     */
    public int tabIndex = 0;

    /**
     * The colours are assigned before any view holder exists, which matters because the holder
     * constructor uses upColor, downColor and tabIndex to style the tabs and headings.
     */
    public PlayerInfoDataAdapter(PlayerProfileActivity activity, String upColor, String downColor, int tabIndex) {
        this.activity = activity;
        PlayerInfoDataAdapter.upColor = upColor;
        PlayerInfoDataAdapter.downColor = downColor;
        this.tabIndex = tabIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view holder does the one-time setup of tabs, pager and recent-form list in its
        // constructor, so that work happens once per inflated layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_player_info_layout, parent, false);
        return new PlayerInfoViewHolder(view);
    }

    /**
     * Rebuilds the whole item from activity state. The personal section depends on whether
     * playerData.about has arrived. The score section depends on playerType ("1" selects batting)
     * and on whether the stats for tabIndex are loaded, still loading, or absent.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        PlayerInfoViewHolder holder = (PlayerInfoViewHolder) viewHolder;
        // Value text takes upColor on every bind, before any content is filled in, so recycled
        // views never keep an older colour.
        holder.matchCount.setTextColor(Color.parseColor(upColor));
        holder.runCount.setTextColor(Color.parseColor(upColor));
        holder.inningCount.setTextColor(Color.parseColor(upColor));
        holder.highestScore.setTextColor(Color.parseColor(upColor));
        holder.hundredsOrFifties.setTextColor(Color.parseColor(upColor));
        holder.strikeRate.setTextColor(Color.parseColor(upColor));
        holder.average.setTextColor(Color.parseColor(upColor));
        holder.fourSix.setTextColor(Color.parseColor(upColor));
        holder.average.setTextColor(Color.parseColor(upColor));
        holder.debutScore.setTextColor(Color.parseColor(upColor));

        holder.ranking.setTextColor(Color.parseColor(upColor));

        // The drawables come fresh from resources on each bind, and are then tinted before they
        // are assigned to the icons.
        Drawable instagramDrawable = activity.getResources().getDrawable(R.drawable.ic_instagram);
        Drawable twitterDrawable = activity.getResources().getDrawable(R.drawable.ic_twitter);

        // setTint exists only from API 21; older devices get an SRC_IN colour filter on a mutated
        // copy, so the tint does not spread to other users of the same drawable state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instagramDrawable.setTint(Color.parseColor(upColor));
            twitterDrawable.setTint(Color.parseColor(upColor));
        } else {
            instagramDrawable.mutate().setColorFilter(Color.parseColor(upColor), PorterDuff.Mode.SRC_IN);
            twitterDrawable.mutate().setColorFilter(Color.parseColor(upColor), PorterDuff.Mode.SRC_IN);
        }

        holder.instagramIcon.setImageDrawable(instagramDrawable);
        holder.twitterIcon.setImageDrawable(twitterDrawable);

        // A non-null about string is taken to mean the player details have loaded, so the personal
        // and social sections are shown and filled; the fields read below are expected to be
        // non-null then.
        if (activity.playerData.about != null) {
            showContent(holder);
            // FROM_HTML_MODE_COMPACT needs API 24; earlier versions use the one-argument
            // Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.aboutHimDetails.setText(Html.fromHtml(activity.playerData.about, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.aboutHimDetails.setText(Html.fromHtml(activity.playerData.about));
            }

            String string = activity.playerData.about;

            // Empty, "na" and "NA" count as no data and are shown as a dashed placeholder, a rule
            // repeated below for team, batting and bowling style.
            if (string.equals("") || string.equals("na") || string.equals("NA")) {
                holder.aboutHimDetails.setText("---------");
            }


            TextView tv = holder.aboutHimDetails;
            // The view's tag keeps the text from the first bind of this view; later binds leave it
            // unchanged.
            if (tv.getTag() == null) {
                tv.setTag(tv.getText());
            }
            // Adds a one-shot layout listener. After the TextView is measured it trims the text to
            // 7 lines and appends a clickable "... continue reading" link that opens the full
            // text. The full text passed here is the plain string of what is displayed now.
            ReadMoreListener readMoreListener = new ReadMoreListener(tv, 7, "... continue reading", tv.getText().toString(), upColor, activity);
            holder.aboutHimDetails.getViewTreeObserver().addOnGlobalLayoutListener(readMoreListener);

            // Team name uses the same no-data test as the about text and falls back to dashes.
            String teamName = activity.playerData.teamName;
            if (teamName.equals("") || teamName.equals("na") || teamName.equals("NA")) {
                holder.teamPlayedFor.setText("---------");
            } else {
                holder.teamPlayedFor.setText(activity.playerData.teamName);
            }

            String stringDOB = "";
            String dob = activity.playerData.dateOfBirth;
            // The quoted 'Z' is matched as a literal character and not read as a zone, so the
            // timestamp is parsed in the device's default time zone and locale. The target pattern
            // gives the full month name, a two-digit day and a four-digit year.
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            DateFormat targetFormat = new SimpleDateFormat("MMMM dd, yyyy");
            Date date = null;
            try {
                // A parse failure leaves stringDOB empty, and the label then shows dashes; the
                // place of birth is appended only after a successful parse.
                date = originalFormat.parse(dob);
                stringDOB = targetFormat.format(date);

            } catch (ParseException e) {

            }

            // The two checks run in sequence: the first adds ", " and the place to a parsed date,
            // and the second picks that text or the dashed placeholder.
            if (!stringDOB.equals(""))
                stringDOB = stringDOB + ", " + activity.playerData.placeOfBirth;
            if (!stringDOB.equals("")) {
                holder.birthDate.setText(stringDOB);
            } else {
                holder.birthDate.setText("---------");
            }

            // Heights stay "NA" unless one of the two branches below produces text; any exception
            // inside, such as a non-numeric value, also leaves "NA".
            String height = activity.playerData.height;
            String heightString = "NA";

            try {
                // "NA", "" and "0" are skipped at once, leaving the default.
                if (!(height.equals("NA") || height.equals("") || height.equals("0"))) {
                    // Text already containing "in" is cut instead of converted. For "1.80 m (5 ft
                    // 11 in)", the first "m" is at index 5 and the last "n" at 17, so substring(8,
                    // 18) gives "5 ft 11 in". The + 3 skips the "m", the space and the bracket
                    // after it.
                    if (height.contains("in")) {
                        int first = height.indexOf("m");
                        int second = height.lastIndexOf("n");

                        // With no "m" before the last "n", the text is kept from the start up to
                        // and including that "n", e.g. "5 ft 11 in" stays whole.
                        if (first != -1 && first < second) {
                            heightString = height.substring(first + 3, second + 1);
                        } else
                            heightString = height.substring(0, second + 1);

                    } else {
                        // Otherwise the value is treated as centimetres: every "m" and "c" is
                        // removed and the rest is parsed as a double, whose parsing ignores
                        // surrounding spaces.
                        height = height.replace("m", "").replace("c", "");
                        if (!TextUtils.isEmpty(height)) {
                            // Worked example: 180 cm is 70.87 in. floor(70.87 / 12) = 5 ft, the
                            // remainder is 10.87 in, and rounding up gives "5 ft 11 in". Because
                            // of the ceil, a remainder above 11 shows as 12 in.
                            double cms = Double.valueOf(height);
                            double inches = cms / 2.54;
                            int feet = (int) Math.floor(inches / 12.00);
                            inches = inches - feet * 12;
                            System.out.println(inches);
                            inches = Math.ceil(inches);
                            // Only results of 4 to 7 feet are shown; anything outside that range
                            // keeps "NA".
                            if (feet >= 4 && feet <= 7) {
                                // feet=4', 5', 6', 7' => 3' or 8' are not accepted
                                heightString = feet + " ft " + (int) inches + " in";
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Both branches show the label and value; only the text differs, "---" for no height.
            if (heightString.equals("NA")) {
                holder.heightLabel.setVisibility(View.VISIBLE);
                holder.heightValue.setVisibility(View.VISIBLE);
                holder.heightValue.setText("---");
            }
            else {
                holder.heightLabel.setVisibility(View.VISIBLE);
                holder.heightValue.setVisibility(View.VISIBLE);
                holder.heightValue.setText(heightString);
            }

            // Batting and bowling styles use the same no-data test as above but fall back to a
            // six-dash placeholder.
            String batting = activity.playerData.battingStyle;
            if (!batting.equals("") && !batting.equals("na") && !batting.equals("NA"))
                holder.battingType.setText(batting);
            else
                holder.battingType.setText("------");

            String bowling = activity.playerData.bowlingStyle;
            if (!bowling.equals("") && !bowling.equals("na") && !bowling.equals("NA"))
                holder.bowlingType.setText(bowling);
            else
                holder.bowlingType.setText("------");

            String twitter = activity.playerData.twitter;
            // The handle is kept from the first "@" onward, e.g. "Twitter @abc" becomes "@abc".
            // Text without "@" hides both the handle and the icon.
            if (twitter.contains("@")) {
                holder.twitterText.setVisibility(View.VISIBLE);
                holder.twitterIcon.setVisibility(View.VISIBLE);
                int i = twitter.indexOf("@");
                twitter = twitter.substring(i);
                holder.twitterText.setText(twitter);

            } else {
                holder.twitterText.setVisibility(View.GONE);
                holder.twitterIcon.setVisibility(View.GONE);
            }

            String insta = activity.playerData.instagram;
            // " Verified" is removed before the no-data test, so a value holding only that marker
            // counts as present only if other text remains.
            insta = insta.replace(" Verified", "");
            if (!insta.equals("") && !insta.equals("na") && !insta.equals("NA")) {
                holder.instagramText.setVisibility(View.VISIBLE);
                holder.instagramIcon.setVisibility(View.VISIBLE);
                holder.instagramText.setText(insta);
            } else {
                holder.instagramText.setVisibility(View.GONE);
                holder.instagramIcon.setVisibility(View.GONE);
            }

            // Listeners are attached on every bind with the values computed above; each click
            // listener strips the "@" itself.
            holder.twitterText.setOnClickListener(new TwitterClickListener(holder, twitter));
            holder.instagramText.setOnClickListener(new InstagramClickListener(insta, holder));
        } else {
            // While player details are missing, the content is shown only when neither batting nor
            // bowling info is loading; otherwise the personal sections are hidden and their
            // shimmer placeholders are shown.
            if (!activity.isBattingInfoLoading && !activity.isBowlingInfoLoading) {
                showContent(holder);
            } else {
                // INVISIBLE keeps the space of these sections, so the layout does not jump when
                // content arrives; the about and team texts are GONE behind their own shimmers.
                holder.personalLayout.setVisibility(View.INVISIBLE);
                holder.moreInfoLayout.setVisibility(View.INVISIBLE);
                holder.statsSection.setVisibility(View.INVISIBLE);
                holder.socialLayout.setVisibility(View.INVISIBLE);
                holder.aboutHimDetails.setVisibility(View.GONE);
                holder.teamPlayedFor.setVisibility(View.GONE);
                holder.personalShimmer.setVisibility(View.VISIBLE);
                holder.aboutShimmer.setVisibility(View.VISIBLE);
                holder.teamsShimmer.setVisibility(View.VISIBLE);
                holder.socialShimmer.setVisibility(View.VISIBLE);
            }
        }

        // playerType "1" selects the batting figures; any other value shows bowling. A null entry
        // at tabIndex means not fetched yet: the shimmer shows if that format is still loading,
        // and the no-internet state shows otherwise.
        if (activity.playerType.equals("1")) {
            if (activity.playerStats.battingStats[tabIndex] == null) {
                if (activity.battingLoading[tabIndex]) {
                    showScoreLoading(holder);
                } else {
                    showNoInternet(holder);
                }
            } else {
                showScoreStats(holder);
                // Batting reuses the shared stat cells: runCount shows runs, inningCount shows
                // innings, highestScore shows the top score.
                holder.firstHeader.setText("Runs".toUpperCase());
                holder.secondHeader.setText("Innings".toUpperCase());
                holder.thirdHeader.setText("Highest Score".toUpperCase());

                // Cells that only bowling uses are blanked, so text left from a bowling bind does
                // not remain in a recycled view.
                holder.fourthHeader.setText("");
                holder.economyLabel.setText("");
                holder.hundredsOrFifties.setText("");
                holder.fourSix.setText("");

                // The separate fours, sixes, fifties and hundreds row exists only for batting; the
                // bowling branch hides it.
                holder.extraStatsLayout.setVisibility(View.VISIBLE);
                holder.fours.setText("" + activity.playerStats.battingStats[tabIndex].fours);
                holder.sixes.setText("" + activity.playerStats.battingStats[tabIndex].sixes);
                holder.fifties.setText("" + activity.playerStats.battingStats[tabIndex].fifties);
                holder.hundreds.setText("" + activity.playerStats.battingStats[tabIndex].hundreds);


                holder.matchCount.setText(String.valueOf(activity.playerStats.battingStats[tabIndex].matchCount));
                holder.runCount.setText(String.valueOf(activity.playerStats.battingStats[tabIndex].runCount));
                holder.inningCount.setText(String.valueOf(activity.playerStats.battingStats[tabIndex].inningCount));
                holder.highestScore.setText(String.valueOf(activity.playerStats.battingStats[tabIndex].highestScore));
                // "##.##" keeps at most two decimals and drops trailing zeros, rounding half-even:
                // 134.567 shows "134.57", 50.0 shows "50"; integer digits are never cut.
                holder.strikeRate.setText(new DecimalFormat("##.##").format(activity.playerStats.battingStats[tabIndex].strikeRate));
                holder.average.setText(new DecimalFormat("##.##").format(activity.playerStats.battingStats[tabIndex].average));

                String debut = activity.playerStats.battingStats[tabIndex].debut;
                // An empty debut string shows "---"; the debut field is expected to be non-null.
                if (debut.equals("")) {
                    holder.debut.setText("---");
                } else {
                    holder.debut.setText(debut);
                }
                // Ranks are turned into strings, and -1 marks a missing rank. A real rank such as
                // 5 shows as "#5".
                String rank = activity.battingRankings[tabIndex] + "";

                if (!rank.equals("-1")) {
                    holder.rankingLayout.setVisibility(View.VISIBLE);
                    holder.ranking.setText("#" + rank);
                } else {
                    // For the fourth tab a missing rank hides the ranking row; other tabs keep it
                    // visible with a placeholder ("---" here, "NA" for bowling).
                    if (tabIndex == 3) {
                        holder.rankingLayout.setVisibility(View.GONE);
                    } else {
                        holder.rankingLayout.setVisibility(View.VISIBLE);
                        holder.ranking.setText("---");
                    }
                }
            }
        } else {
            // Bowling never uses the extra batting row, so it is hidden before any loading or
            // no-internet state is chosen.
            holder.extraStatsLayout.setVisibility(View.GONE);
            // Same loaded, loading or no-internet choice as batting, but read from bowlingStats
            // and bowlingLoading.
            if (activity.playerStats.bowlingStats[tabIndex] == null) {
                if (activity.bowlingLoading[tabIndex]) {
                    showScoreLoading(holder);
                } else {
                    showNoInternet(holder);
                }
            } else {
                showScoreStats(holder);

                // Headers are renamed so the same cells carry bowling figures: runCount shows
                // wickets, inningCount overs, highestScore best figures, and fourSix economy.
                holder.firstHeader.setText("Wickets".toUpperCase());
                holder.secondHeader.setText("Overs".toUpperCase());
                holder.thirdHeader.setText("Best Figure".toUpperCase());
                holder.fourthHeader.setText("5 / 10 Wkts".toUpperCase());
                holder.economyLabel.setText("Economy".toUpperCase());
                holder.matchCount.setText(String.valueOf(activity.playerStats.bowlingStats[tabIndex].matchCount));
                holder.runCount.setText(String.valueOf(activity.playerStats.bowlingStats[tabIndex].wickets));
                holder.inningCount.setText(String.valueOf(activity.playerStats.bowlingStats[tabIndex].overs));
                holder.highestScore.setText(String.valueOf(activity.playerStats.bowlingStats[tabIndex].bestFigures));
                // Five-wicket and ten-wicket hauls share one cell as "five/ten", e.g. 3 and 1 give
                // "3/1".
                String five = String.valueOf(activity.playerStats.bowlingStats[tabIndex].fiveWickets);
                String ten = String.valueOf(activity.playerStats.bowlingStats[tabIndex].tenWickets);
                String fives = five + "/" + ten;
                holder.hundredsOrFifties.setText(fives);

                holder.strikeRate.setText(new DecimalFormat("##.##").format(activity.playerStats.bowlingStats[tabIndex].strikeRate));
                holder.average.setText(new DecimalFormat("##.##").format(activity.playerStats.bowlingStats[tabIndex].average));
                // Strike rate, average and economy use the same two-decimal "##.##" format as the
                // batting figures.
                holder.fourSix.setText(new DecimalFormat("##.##").format(activity.playerStats.bowlingStats[tabIndex].economy));

                String debut = activity.playerStats.bowlingStats[tabIndex].debut;
                if (debut.equals("")) {
                    holder.debut.setText("---");
                } else {
                    holder.debut.setText(debut);
                }
                // Same -1 sentinel and fourth-tab rule as batting, but the placeholder text is
                // "NA".
                String rank = activity.bowlingRankings[tabIndex] + "";
                if (!rank.equals("-1")) {
                    holder.rankingLayout.setVisibility(View.VISIBLE);
                    holder.ranking.setText("#" + rank);
                } else {
                    if (tabIndex == 3) {
                        holder.rankingLayout.setVisibility(View.GONE);
                    } else {
                        holder.rankingLayout.setVisibility(View.VISIBLE);
                        holder.ranking.setText("NA");
                    }
                }

            }
        }
        // The tabs view's tag marks that the listener is attached, so each rebind of this holder
        // does not add another TabColorListener.
        if (holder.tabs.getTag() == null) {
            holder.tabs.setTag(holder);
            holder.tabs.addOnTabSelectedListener(new TabColorListener(holder));
        }
    }

    /**
     * One item only: the whole profile page is a single row of this list.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Hides the four shimmer placeholders and shows the personal, details, stats, social, about
     * and team views; this undoes the loading state in onBindViewHolder.
     */
    public final void showContent(PlayerInfoViewHolder holder) {
        holder.personalShimmer.setVisibility(View.GONE);
        holder.aboutShimmer.setVisibility(View.GONE);
        holder.teamsShimmer.setVisibility(View.GONE);
        holder.socialShimmer.setVisibility(View.GONE);
        holder.personalLayout.setVisibility(View.VISIBLE);
        holder.moreInfoLayout.setVisibility(View.VISIBLE);
        holder.statsSection.setVisibility(View.VISIBLE);
        holder.socialLayout.setVisibility(View.VISIBLE);
        holder.aboutHimDetails.setVisibility(View.VISIBLE);
        holder.teamPlayedFor.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the score grid, debut row and dividers, and hides the score shimmer and the
     * no-internet panel; it is called before the cells are filled.
     */
    public final void showScoreStats(PlayerInfoViewHolder holder) {
        holder.scoreShimmer.setVisibility(View.GONE);
        holder.scoreLayout.setVisibility(View.VISIBLE);
        holder.debutLayout.setVisibility(View.VISIBLE);
        holder.scoreDivider.setVisibility(View.VISIBLE);
        holder.noInternetLayout.setVisibility(View.GONE);
        holder.statsDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state for the score area: the grid, debut row and score divider become INVISIBLE so
     * they keep their space, and the shimmer shows. The debut text is cleared so an old value does
     * not show once the area reappears.
     */
    public final void showScoreLoading(PlayerInfoViewHolder holder) {
        holder.rankingLayout.setVisibility(View.VISIBLE);
        holder.scoreLayout.setVisibility(View.INVISIBLE);
        holder.debutLayout.setVisibility(View.INVISIBLE);
        holder.debut.setText("");
        holder.scoreDivider.setVisibility(View.INVISIBLE);
        holder.scoreShimmer.setVisibility(View.VISIBLE);
        holder.noInternetLayout.setVisibility(View.GONE);
        holder.statsDivider.setVisibility(View.VISIBLE);
    }

    /**
     * No-data state for the score area: it hides shimmer and grid and shows the no-internet panel,
     * with text and icon tinted downColor.
     */
    public final void showNoInternet(PlayerInfoViewHolder holder) {
        holder.statsDivider.setVisibility(View.INVISIBLE);
        holder.scoreShimmer.setVisibility(View.GONE);
        holder.scoreLayout.setVisibility(View.INVISIBLE);
        holder.debutLayout.setVisibility(View.INVISIBLE);
        holder.scoreDivider.setVisibility(View.INVISIBLE);
        holder.noInternetLayout.setVisibility(View.VISIBLE);
        holder.noInternetText.setTextColor(Color.parseColor(downColor));
        Drawable d;
        // The same playerType test as onBindViewHolder picks the batsman or wickets icon, and
        // which of the two image views is shown.
        if (activity.playerType.equals("1")) {
            d = activity.getResources().getDrawable(R.drawable.ic_batsman);
            holder.battingIcon.setVisibility(View.VISIBLE);
            holder.bowlingIcon.setVisibility(View.GONE);
        } else {
            d = activity.getResources().getDrawable(R.drawable.ic_wickets);
            holder.battingIcon.setVisibility(View.GONE);
            holder.bowlingIcon.setVisibility(View.VISIBLE);
        }
        // setTint from API 21; older versions use an SRC_IN filter on a mutated copy, as in
        // onBindViewHolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d.setTint(Color.parseColor(downColor));
        } else {
            d.mutate().setColorFilter(Color.parseColor(downColor), PorterDuff.Mode.SRC_IN);
        }

        if (activity.playerType.equals("1")) {
            holder.battingIcon.setImageDrawable(d);
        } else {
            holder.bowlingIcon.setImageDrawable(d);
        }
    }

    /**
     * Inner (non-static) class, so the constructor reads the adapter's activity, tabIndex and
     * colours; those must be set before the first holder is created.
     */
    public class PlayerInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView teamPlayedFor, aboutHimDetails, birthDate,
                battingType, bowlingType, debut, matchCount,
                runCount, inningCount, highestScore, hundredsOrFifties, strikeRate, average, fourSix,
                twitterText, instagramText,
                aboutHimHeading,
                teamPlayedForHeading, debutScore, ranking, recentHeading, heightValue, heightLabel,
                noInternetText, fours, sixes, fifties, hundreds, firstHeader, secondHeader, thirdHeader,
                fourthHeader, economyLabel;

        public LinearLayout scoreLayout, noInternetLayout, rankingLayout, extraStatsLayout, moreInfoLayout,
                statsSection;
        public ImageView battingIcon, bowlingIcon, twitterIcon, instagramIcon;

        public com.facebook.shimmer.ShimmerFrameLayout scoreShimmer, personalShimmer, socialShimmer;

        public View scoreDivider, statsDivider;

        public ShimmerFrameLayout aboutShimmer, teamsShimmer;

        public RelativeLayout debutLayout, socialLayout;

        public RecyclerView recentFormRecycler;
        public TabLayout tabs;
        public ViewPager pager;
        public LinearLayout personalLayout;

        /**
         * Looks up every view once, then wires the recent-form list, builds the format tabs and
         * applies the gradient styling. This runs only when a layout is inflated, not on each
         * bind.
         */
        public PlayerInfoViewHolder(View view) {
            super(view);

            teamPlayedFor = view.findViewById(R.id.player_info_team_played_for);
            aboutHimDetails = view.findViewById(R.id.txt_about_him_details);
            birthDate = view.findViewById(R.id.player_info_player_birth_date);
            heightValue = view.findViewById(R.id.player_info_player_height);
            heightLabel = view.findViewById(R.id.player_info_txt_height);
            battingType = view.findViewById(R.id.player_info_player_batting_type_text);
            bowlingType = view.findViewById(R.id.player_info_player_bowling_type_text);
            debut = view.findViewById(R.id.player_info_player_debut);
            matchCount = view.findViewById(R.id.player_info_player_match);
            runCount = view.findViewById(R.id.player_info_player_run);
            inningCount = view.findViewById(R.id.player_info_player_inning);
            highestScore = view.findViewById(R.id.player_info_player_highest_score);
            hundredsOrFifties = view.findViewById(R.id.player_info_player_hundred_or_fifty);
            strikeRate = view.findViewById(R.id.player_info_player_sr);
            average = view.findViewById(R.id.player_info_player_avg);
            fourSix = view.findViewById(R.id.player_info_player_four_six);
            twitterText = view.findViewById(R.id.player_info_player_twitter_text);
            instagramText = view.findViewById(R.id.player_info_player_instagram_text);
            debutScore = view.findViewById(R.id.player_info_debut_score);
            aboutHimHeading = view.findViewById(R.id.player_info_txt_about_him);
            teamPlayedForHeading = view.findViewById(R.id.player_info_team_played_for_heading);
            recentHeading = view.findViewById(R.id.player_info_txt_recent);
            ranking = view.findViewById(R.id.player_info_ranking);
            noInternetText = view.findViewById(R.id.player_info_layout_no_internet_text);
            extraStatsLayout = view.findViewById(R.id.linearLayout4650100ID);
            fours = view.findViewById(R.id.player_info_player_4s);
            sixes = view.findViewById(R.id.player_info_player_6s);
            fifties = view.findViewById(R.id.player_info_player_50s);
            hundreds = view.findViewById(R.id.player_info_player_100s);
            firstHeader = view.findViewById(R.id.player_info_txt_line_two);
            secondHeader = view.findViewById(R.id.player_info_txt_line2_one);
            thirdHeader = view.findViewById(R.id.player_info_txt_line2_two);
            fourthHeader = view.findViewById(R.id.player_info_txt_line2_three);
            economyLabel = view.findViewById(R.id.player_info_txt_line3_three);
            battingIcon = view.findViewById(R.id.player_info_layout_no_internet_image_batting);
            bowlingIcon = view.findViewById(R.id.player_info_layout_no_internet_image_bowling);

            twitterIcon = view.findViewById(R.id.player_info_player_twitter_image);
            instagramIcon = view.findViewById(R.id.player_info_player_instagram_image);
            TextView battingImage = view.findViewById(R.id.player_info_player_batting_type_image);
            TextView bowlingImage = view.findViewById(R.id.player_info_player_bowling_type_image);

            debutLayout = view.findViewById(R.id.player_info_layout_debut);
            scoreLayout = view.findViewById(R.id.player_info_layout_player_info_score);
            noInternetLayout = view.findViewById(R.id.player_info_layout_player_info_score_internet_not_connected);
            rankingLayout = view.findViewById(R.id.player_info_icc_ranking_layout);
            scoreDivider = view.findViewById(R.id.player_info_view2);
            statsDivider = view.findViewById(R.id.player_info_view5);
            scoreShimmer = view.findViewById(R.id.player_info_score_shimmer_view_container);

            personalShimmer = view.findViewById(R.id.player_info_shimmer_view_container);
            socialShimmer = view.findViewById(R.id.player_info_social_media_shimmer_view_container);
            aboutShimmer = view.findViewById(R.id.player_info_about_him_shimmer);
            teamsShimmer = view.findViewById(R.id.player_info_teams_played_for_shimmer);
            personalLayout = view.findViewById(R.id.player_info_layout_player_personal_info);
            moreInfoLayout = view.findViewById(R.id.player_info_layout_player_more_info);
            statsSection = view.findViewById(R.id.linearLayout5);
            socialLayout = view.findViewById(R.id.player_info_layout_social_info);

            recentFormRecycler = view.findViewById(R.id.player_info_recent_form_recycler_view);

            // The recent-form list uses the activity's own adapter and scrolls horizontally.
            Context context = activity.getApplicationContext();
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recentFormRecycler.setAdapter(activity.recentFormAdapter);
            recentFormRecycler.setLayoutManager(manager);

            pager = view.findViewById(R.id.player_info_viewpager);
            tabs = view.findViewById(R.id.player_info_tabs);

            // Uses the activity's support FragmentManager, and with
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed.
            final PlayerInfoPagerAdapter adapter = new PlayerInfoPagerAdapter(activity.getSupportFragmentManager());

            // Each page is an empty Fragment. The pager exists to drive the tab strip and
            // page-change events, and the stats are drawn in this item's own views. The order ODI,
            // T20I, Test, IPL sets which index maps to which tab.
            Fragment odi = new Fragment();
            adapter.fragments.add(odi);
            adapter.titles.add("ODI");
            Fragment t20 = new Fragment();
            adapter.fragments.add(t20);
            adapter.titles.add("T20I");
            Fragment test = new Fragment();
            adapter.fragments.add(test);
            adapter.titles.add("Test");
            Fragment ipl = new Fragment();
            adapter.fragments.add(ipl);
            adapter.titles.add("IPL");

            // A limit of 4 with 4 pages keeps all of them attached.
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(adapter);
            pager.setCurrentItem(tabIndex);
            // setupWithViewPager creates one tab per page from getPageTitle, so the tabs exist
            // only after the adapter is set; the loop below depends on this.
            tabs.setupWithViewPager(pager);

            pager.addOnPageChangeListener(new PageChangeListener());

            // Each tab gets the element_tabs_layout custom view with the tab's title copied into
            // it; the custom view replaces the default tab content.
            for ( int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tabPage = tabs.getTabAt(i);
                LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
                 RelativeLayout tabLayoutLayout = (RelativeLayout)  layoutInflater.inflate(R.layout.element_tabs_layout, tabs, false);

                TextView tabTextView = tabLayoutLayout.findViewById(R.id.tab_title);
                tabTextView.setText(tabPage.getText());
                tabPage.setCustomView(tabLayoutLayout);
            }

            // The tab at tabIndex starts with the upColor to downColor gradient background, with a
            // corner radius of 7 pixels; TabColorListener swaps it on later selections.
            GradientDrawable selectedBackground = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                new int[] {Color.parseColor(upColor), Color.parseColor(downColor)});
            selectedBackground.setCornerRadius(7);
            View tabView = tabs.getTabAt(tabIndex).view;
            ViewCompat.setBackground(tabView, selectedBackground);

            int[] gradientColors = new int[]{Color.parseColor(upColor), Color.parseColor(downColor)};
            float[] gradientPosition = new float[]{0, 1};
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;

            // Vertical gradient from y 0 to 40 pixels; CLAMP paints anything below 40 pixels in
            // downColor.
            Shader gradient = new LinearGradient(0, 0, 0, 40, gradientColors, gradientPosition, tileMode);

            teamPlayedForHeading.setTextSize(20f);
            aboutHimHeading.setTextSize(20f);
            recentHeading.setTextSize(20f);

            // Setting the shader on each heading's paint draws its text in the gradient instead of
            // a flat colour; the team heading gets an equal shader of its own.
            aboutHimHeading.getPaint().setShader(gradient);
            recentHeading.getPaint().setShader(gradient);
            teamPlayedForHeading.getPaint().setShader(new LinearGradient(0, 0, 0, 40,
                    new int[]{Color.parseColor(upColor), Color.parseColor(downColor)},
                    new float[]{0, 1}, Shader.TileMode.CLAMP));
        }

        /**
         * Bridges page changes to data loading; the scroll callbacks only log.
         */
        public class PageChangeListener implements ViewPager.OnPageChangeListener {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("PlayerInfoDataAdapter", "onPageScrolled: " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("PlayerInfoDataAdapter", "onPageSelected: " + position);

                // Writes the outer adapter's tabIndex, which the next bind reads, so the
                // assignment must come before notifyDataSetChanged.
                tabIndex = position;
                // If player details are still missing, their fetch is requested again on every
                // page change.
                if(activity.playerData.about ==  null){
                    activity.fetchPlayerInfo(activity.playerType);
                }
                // Rebinds at once, so the new tab shows cached stats, the loading shimmer or the
                // no-internet state before any fetch below finishes.
                activity.playerInfoAdapter.notifyDataSetChanged();
                // Fetches only when the stats for this tab are absent; cached stats return early.
                if(activity.playerType.equals("1")){
                    if(activity.playerStats.battingStats[tabIndex] != null){
                        return;
                    }
                    // Positions 0 to 2 send "1" with "1", "2" or "3"; any other position sends "5"
                    // with "2". The bowling branch below uses the same mapping.
                    if(position == 0){
                        activity.fetchPlayerStats("1", "1", activity.playerType);
                    } else if(position == 1){
                        activity.fetchPlayerStats("1", "2", activity.playerType);
                    } else if(position == 2){
                        activity.fetchPlayerStats("1", "3", activity.playerType);
                    } else{
                        activity.fetchPlayerStats("5", "2", activity.playerType);
                    }

                } else{
                    // Same early return as batting, checked against bowlingStats.
                    if(activity.playerStats.bowlingStats[tabIndex] != null){
                        return;
                    }
                    if(position == 0){
                        activity.fetchPlayerStats("1", "1", activity.playerType);
                    } else if(position == 1){
                        activity.fetchPlayerStats("1", "2", activity.playerType);
                    } else if(position == 2){
                        activity.fetchPlayerStats("1", "3", activity.playerType);
                    } else{
                        activity.fetchPlayerStats("5", "2", activity.playerType);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("PlayerInfoDataAdapter", "onPageScrollStateChanged: " + state);
            }
        }
    }

    /**
     * Link span for "... continue reading" that opens PlayerAboutHimActivity with the full about
     * text. Static, so it reads the colours from the static fields.
     */
    public static class AboutHimSpan extends ColoredClickableSpan {
        public final PlayerProfileActivity activity;
        public final String aboutText;

        public AboutHimSpan(boolean shouldUnderline, String color, PlayerProfileActivity activity, String aboutText) {
            super(shouldUnderline, color);
            this.activity = activity;
            this.aboutText = aboutText;
        }

        /**
         * Puts the text, playerId and both colours into the intent. With no interstitial available
         * it starts the activity at once.
         */
        @Override
        public void onClick(View widget) {

            final Intent mainIntent = new Intent(activity.getBaseContext(), PlayerAboutHimActivity.class)
                .putExtra("text", aboutText)
                .putExtra("playerId", activity.playerId)
                .putExtra("upColor", upColor)
                .putExtra("downColor", downColor);
            final PlayerProfileActivity activity1 = activity;

            // When an interstitial exists, the callback is attached first, whether or not it is
            // then shown; shouldShow decides between showing the ad and starting the activity
            // directly.
            InterstitialAd mInterstitialAd = InterstitialAdHelper.getInstance().getInterstitial();
            if (mInterstitialAd == null){
                activity1.startActivity(mainIntent);
            } else{
                // AdRedirectListener gets this span, the activity and the prepared intent.
                mInterstitialAd.setFullScreenContentCallback(new AdRedirectListener(this, activity1, mainIntent));
                boolean showAd = InterstitialAdHelper.getInstance().shouldShow();
                if(showAd){
                    mInterstitialAd.show(activity1);
                } else{
                    activity1.startActivity(mainIntent);
                }
            }
        }
    }

    /**
     * One-shot layout listener that trims a TextView to maxLines and turns readMoreText into an
     * AboutHimSpan link. It needs the real line layout, so it waits for a layout pass.
     */
    public static class ReadMoreListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final TextView textView;
        public final int maxLines;
        public final String readMoreText;
        public final String fullText;
        public final String linkColorHex;
        public final PlayerProfileActivity activity;

        public ReadMoreListener(TextView textView, int maxLines, String readMoreText, String fullText, String colorHex, PlayerProfileActivity activity) {
            this.textView = textView;
            this.maxLines = maxLines;
            this.readMoreText = readMoreText;
            this.fullText = fullText;
            this.linkColorHex = colorHex;
            this.activity = activity;
        }

        /**
         * getLayout() is non-null only after layout, which is why this runs from the global layout
         * callback.
         */
        @Override
        public void onGlobalLayout() {
            // Removing itself first makes it run once per registration; onBindViewHolder registers
            // a new one on every bind.
            textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Text longer than maxLines is cut and gets the link; shorter text is only rewritten
            // as a plain string.
            if (textView.getLineCount() > maxLines){
                // cut the text after maxLines and append a clickable "read more" link
                int lineEndIndex = textView.getLayout().getLineEnd(maxLines -1);
                // Room is made for the suffix inside the last allowed line. With maxLines 7, a
                // line-7 end of 400 and the 20-character suffix, the text keeps 381 characters,
                // and " ... continue reading" brings it to 402.
                String newText = textView.getText().subSequence(0, lineEndIndex - readMoreText.length() + 1) + " " + readMoreText;
                textView.setText(newText);
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                // The cut string goes back through Html.fromHtml, which yields plain text again
                // and collapses runs of whitespace; this means indexes must be found in this
                // result and not in newText.
                Spanned htmlText = Html.fromHtml(textView.getText().toString());

                String plainText = htmlText.toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder(htmlText);

                // The span covers the first place the suffix appears in the parsed text; if
                // parsing changed the suffix, no link is added.
                if (plainText.contains(readMoreText)) {

                    boolean shouldUnderline = false;
                    ColoredClickableSpan aboutHimClick = new AboutHimSpan(shouldUnderline, linkColorHex, activity, fullText);
                    // indexEnd is the start plus the suffix length, so exactly the readMoreText
                    // characters become clickable.
                    int indexStart = plainText.indexOf(readMoreText);
                    int spanLen = readMoreText.length();
                    int indexEnd = plainText.indexOf(readMoreText) + spanLen;
                    ssb.setSpan(
                            aboutHimClick,
                            indexStart,
                            indexEnd,
                            0
                    );
                }

                // LinkMovementMethod, set earlier, is what makes the ClickableSpan react to taps.
                textView.setText(ssb, TextView.BufferType.SPANNABLE);

            } else {
                // For short text the whole laid-out range is kept, but only as a plain String, so
                // styling spans from the earlier Html.fromHtml are dropped.
                int lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                String newText = textView.getText().subSequence(0, lineEndIndex) + "";
                textView.setText(newText);

            }
        }
    }

    /**
     * ClickableSpan that draws its text in a given colour and underlines it only when asked;
     * subclasses supply the click action.
     */
    public static class ColoredClickableSpan extends ClickableSpan {

        public boolean underlined = false;

        public String colorHex;

        public ColoredClickableSpan(boolean shouldUnderline, String hex) {
            this.underlined = shouldUnderline;
            this.colorHex = hex;
        }

        /**
         * Overrides the default link look: colorHex must be a valid Color.parseColor string, or
         * drawing throws IllegalArgumentException.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(underlined);
            ds.setColor(Color.parseColor(colorHex));
        }

        /**
         * The base span does nothing on click; AboutHimSpan overrides this.
         */
        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Opens an Instagram profile for the handle shown on bind.
     */
    public class InstagramClickListener implements View.OnClickListener {
        public final String handle;
        public final PlayerInfoViewHolder holder;

        public InstagramClickListener(String insta, PlayerInfoViewHolder holder) {
            this.handle = insta;
            this.holder = holder;
        }

        /**
         * Tries the Instagram app first by naming its package on a view intent for the "_u/"
         * profile path.
         */
        @Override
        public void onClick(View v) {
            // Every "@" is removed from the handle before it is put into the path.
            Uri uri = Uri.parse("http://instagram.com/_u/" + handle.replace("@", ""));
            Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
            instagramIntent.setPackage("com.instagram.android");

            // If no installed app handles the package-bound intent, ActivityNotFoundException
            // triggers a plain view intent for the profile page, which a browser can open.
            try {
                holder.itemView.getContext().startActivity(instagramIntent);
            } catch (ActivityNotFoundException anfe) {
                holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/" + handle.replace("@", ""))));
            }
        }
    }

    /**
     * Opens the Twitter profile for the handle prepared on bind.
     */
    public class TwitterClickListener implements View.OnClickListener {
        public final PlayerInfoViewHolder holder;
        public final String handle;

        public TwitterClickListener(PlayerInfoViewHolder holder, String twitter) {
            this.holder = holder;
            this.handle = twitter;
        }

        /**
         * The handle arrives starting with "@" from onBindViewHolder, and every "@" is removed, so
         * the path is the bare name. No package is set, so the system chooses the app or browser.
         */
        @Override
        public void onClick(View v) {
            final String url = "https://twitter.com/";
            holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url + handle.replace("@", ""))));
        }
    }

    /**
     * Keeps the selected tab's gradient background in step with selection; it is added once per
     * TabLayout, guarded by the tag check in onBindViewHolder.
     */
    public class TabColorListener implements TabLayout.OnTabSelectedListener {

        public final PlayerInfoViewHolder holder;

        public TabColorListener(PlayerInfoViewHolder holder) {
            this.holder = holder;
        }

        /**
         * A deselected tab goes back to the tab_background drawable.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View tabCompleteView = tab.view;
            Context context = holder.itemView.getContext();
            Drawable d = AppCompatResources.getDrawable(context, R.drawable.tab_background);
            ViewCompat.setBackground(tabCompleteView, d);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        /**
         * A newly selected tab gets a fresh gradient built the same way as the one set in the
         * holder constructor.
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            GradientDrawable selectedBackground = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                    new int[]{Color.parseColor(upColor), Color.parseColor(downColor)});
            selectedBackground.setCornerRadius(7);
            View tabView = tab.view;
            ViewCompat.setBackground(tabView, selectedBackground);
        }
    }

    /**
     * Pager adapter that serves fragments and titles from two parallel lists. The holder fills
     * both in the same order, so index i in one matches index i in the other.
     */
    public class PlayerInfoPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        /**
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps pages other than the shown one no further
         * than STARTED.
         */
        public PlayerInfoPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Returns the pre-built fragment at that index; FragmentPagerAdapter calls this only when
         * it has not yet added a fragment for that page.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
