/*
 * RecyclerView adapter that lists a player's recent matches from forms, or placeholder rows when
 * there is nothing to show. getItemCount and getItemViewType read the same state. A null list
 * means data may still be pending, and the activity's loading flags decide between four loading
 * rows and one empty row; playerType "1" selects the batting flags, anything else the bowling
 * ones. An empty list gives one empty row. Bound rows show a score, the opponent's short name and
 * a competition label, with colours parsed from the strings passed to the constructor.
 */
package app.player.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

import java.util.ArrayList;

import one.cricket.app.MyApplication;
import one.cricket.app.player.PlayerProfileActivity;

public class PlayerRecentFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public PlayerProfileActivity activity;
    /**
     * Parsed with Color.parseColor for the empty row's text and icon tint; an unparseable string
     * throws IllegalArgumentException when that row is created.
     */
    public String emptyColor;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public int viewTypeItem = 1;
    public int viewTypeLoading = 2;
    public int viewTypeEmpty = 3;

    /**
     * Starts as an empty list, so the null branches below apply only after the field is assigned
     * null from outside.
     */
    public ArrayList<RecentFormItem> forms = new ArrayList<>();
    /**
     * Filled lazily from the activity the first time a row is bound.
     */
    public MyApplication app;
    /**
     * Parsed on every bind of a match row, so it must be a valid colour string.
     */
    public String scoreColor;


    public PlayerRecentFormAdapter(PlayerProfileActivity activity, String scoreColor, String emptyColor) {
        super();
        this.activity = activity;
        this.scoreColor = scoreColor;
        this.emptyColor = emptyColor;

    }


    @Override
    public int getItemCount() {

        // A null list with loading in progress gives 4 placeholder rows; for example playerType
        // "1" with isBattingFormLoading true returns 4, while no flags set returns 1 for the empty
        // row.
        if (this.forms == null) {
            if (this.activity.playerType.equals("1")) {
                if (this.activity.isBattingInfoLoading || this.activity.isBattingFormLoading) {
                    return 4;
                }
                return 1;
            } else if (this.activity.isBowlingInfoLoading || this.activity.isBowlingFormLoading) {
                return 4;
            } else {
                return 1;
            }
        } else if (this.forms.size() > 0) {

            return this.forms.size();
        } else {
            // An empty list still yields one row so the empty message is visible.
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        // Each branch inflates its own layout; any viewType other than item or loading falls
        // through to the empty row.
        if(viewType == this.viewTypeItem)
            return new RecentFormViewHolder(
                    LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.element_player_recent_form_item,parent,false)
            );
        else if(viewType == this.viewTypeLoading)
            return new LoadingViewHolder(
                    LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.element_player_recent_form_loading_item,parent,false)
            );
        else
            return new EmptyViewHolder(
                    LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.element_player_recent_form_empty_item,parent,false)
            );

    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no per-position data, and the empty row is fully styled in its
        // constructor.
        if(holder instanceof LoadingViewHolder || holder instanceof EmptyViewHolder)
            return;

        RecentFormViewHolder formHolder = (RecentFormViewHolder) holder;

        // statsType "1" shows runs with ballsOrWickets in brackets, for example 45 (30); any other
        // value shows ballsOrWickets/runs, for example 3/27.
        if (this.forms.get(position).statsType.equals("1")){


            formHolder.scoreText.setText(this.forms.get(position).runs + " (" + this.forms.get(position).ballsOrWickets + ")");
        }
        else{
            formHolder.scoreText.setText(this.forms.get(position).ballsOrWickets + "/" + this.forms.get(position).runs);
        }
        // Caches the application on first use, then maps opponentTeam to a short name through
        // getTeamShortName.
        formHolder.versusTeamText.setText("vs " + (this.app==null? (this.app = (MyApplication) this.activity.getApplication()) :this.app).getTeamShortName(this.forms.get(position).opponentTeam));

        // competitionType "1" is split further by the numeric format 1, 2 or 3; other format
        // values and any unlisted competitionType show NA.
        if(this.forms.get(position).competitionType.equals("1"))
        {
            if(this.forms.get(position).format == 1)
            {
                formHolder.formatText.setText("ODI");
            }
            else if(this.forms.get(position).format == 2)
            {
                formHolder.formatText.setText("T20I");
            }
            else if(this.forms.get(position).format == 3)
            {
                formHolder.formatText.setText("TEST");
            }
            else
            {
                formHolder.formatText.setText("NA");
            }

        }
        else if(this.forms.get(position).competitionType.equals("2"))
        {
            formHolder.formatText.setText("F. CLASS");
        }
        else if(this.forms.get(position).competitionType.equals("3"))
        {
            formHolder.formatText.setText("LIST A");
        }
        else if(this.forms.get(position).competitionType.equals("4"))
        {
            formHolder.formatText.setText("D. T20");
        }
        else if(this.forms.get(position).competitionType.equals("5"))
        {
            formHolder.formatText.setText("IPL");
        }
        else if(this.forms.get(position).competitionType.equals("6"))
        {
            formHolder.formatText.setText("BIG BASH");
        }
        else if(this.forms.get(position).competitionType.equals("7"))
        {
            formHolder.formatText.setText("CPL");
        }
        else if(this.forms.get(position).competitionType.equals("8"))
        {
            formHolder.formatText.setText("NPL");
        }
        else if(this.forms.get(position).competitionType.equals("9"))
        {
            formHolder.formatText.setText("BPL");
        }
        else if(this.forms.get(position).competitionType.equals("10"))
        {
            formHolder.formatText.setText("A. DHABI");
        }
        else if(this.forms.get(position).competitionType.equals("11"))
        {
            formHolder.formatText.setText("PSL");
        }
        else
        {
            formHolder.formatText.setText("NA");
        }

        // Applied on each bind, so recycled holders always carry the score colour.
        formHolder.scoreText.setTextColor(Color.parseColor(scoreColor));
    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, because the list is either shown whole or replaced
        // entirely by placeholders.
        if(this.forms != null)
        {
            if(this.forms.size() > 0){
                return viewTypeItem;
            }
            else{
                return viewTypeEmpty;
            }
        }
        else
        {
            // Mirrors the null-list branch of getItemCount, so the 4 loading rows or the 1 empty
            // row get matching holders.
            if(this.activity.playerType.equals("1"))
            {
                if(this.activity.isBattingInfoLoading || this.activity.isBattingFormLoading)
                {
                    return viewTypeLoading;
                }
                else
                {
                    return viewTypeEmpty;
                }
            }
            else if(this.activity.isBowlingInfoLoading || this.activity.isBowlingFormLoading)
            {

                return viewTypeLoading;
            }
            else
            {

                return viewTypeEmpty;
            }
        }
    }

    /**
     * Looks up its three text views once, so binding does not repeat findViewById.
     */
    public class RecentFormViewHolder extends RecyclerView.ViewHolder{

        public TextView formatText, scoreText, versusTeamText;

        public RecentFormViewHolder(View itemView) {
            super(itemView);
            scoreText = itemView.findViewById(R.id.player_recent_form_score);
            versusTeamText = itemView.findViewById(R.id.player_recent_form_versus_team);
            formatText = itemView.findViewById(R.id.player_recent_form_format);
        }
    }

    /**
     * Loading placeholder shown exactly as inflated, with nothing bound.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder{

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Styled once at creation, because onBindViewHolder returns early for this holder; the text
     * colour and the icon tint both come from emptyColor.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
            TextView text = itemView.findViewById(R.id.player_recent_form_empty_text);
            text.setTextColor(Color.parseColor(emptyColor));

            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_recent_form_empty);
            // API 21 and later tint the drawable directly; older versions mutate it first so the
            // SRC_IN colour filter does not change the shared drawable state seen by other users
            // of the same resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTint(Color.parseColor(emptyColor));
            } else {
                //noinspection deprecation
                drawable.mutate().setColorFilter(Color.parseColor(emptyColor), PorterDuff.Mode.SRC_IN);
            }
            ImageView imageView = itemView.findViewById(R.id.player_recent_form_empty_image);
            imageView.setImageDrawable(drawable);
        }
    }
}
