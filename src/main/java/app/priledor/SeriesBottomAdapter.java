/*
 * Fills a bottom-sheet list of series and reports the user's choice to the owning
 * PrileDorFragment. Each row shows the series title twice with the same vertical colour gradient,
 * a badge while the item is new, and a highlighted look when its selected flag is set. Tapping the
 * row or either name text calls selectSeries. That method moves the single selection, hands the
 * list to the host, tells the host which index was chosen, may schedule a one-time tutorial
 * tooltip, and closes the dialog.
 */
package app.priledor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

import java.util.ArrayList;

import one.cricket.app.MyApplication;

public class SeriesBottomAdapter extends RecyclerView.Adapter {

    public Context context;
    public String gradientStartColor;
    public String gradientEndColor;
    public com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public static class SeriesViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView secondNameText;
        public TextView newBadge;
        public RelativeLayout layout;
        public AppCompatImageView selectedImage;

        public SeriesViewHolder(View view) {
            super(view);
            this.newBadge = (TextView) view.findViewById(R.id.element_home_key_tournament_series_new_badge);
            this.nameText = (TextView) view.findViewById(R.id.element_home_key_tournament_series_name);
            this.secondNameText = (TextView) view.findViewById(R.id.element_home_key_tournament_series_name2);
            this.layout = (RelativeLayout) view.findViewById(R.id.element_home_key_tournament_series_layout);
            this.selectedImage = (AppCompatImageView) view.findViewById(R.id.image_selected);
        }
    }

    public ArrayList<SeriesItem> series;
    public PrileDorFragment host;

    public SeriesBottomAdapter(Context context, PrileDorFragment host, ArrayList<SeriesItem> series, String gradientStartColor, String gradientEndColor, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.context = context;
        this.series = series;
        this.host = host;
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;
        this.dialog=dialog;
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        String printText = "";
        SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;
        String text = series.get(index).title;

        // The title is rebuilt word by word with a leading space, and the sixth word starts a new
        // line: "A B C D E F G" becomes " A B C D E\n F G". Titles of five words or fewer stay on
        // one line.
        String[] data = text.split(" ");
        for (int i = 0; i < data.length; i++) {
            if (i == 5) {
                printText = printText + "\n " + data[i];
            } else {
                printText = printText + " " + data[i];
            }
        }

        seriesViewHolder.nameText.setText(printText);
        seriesViewHolder.secondNameText.setText(printText);

        // The gradient runs vertically over the first 40 pixels of text and clamps beyond that;
        // both colour strings must parse with Color.parseColor or binding throws.
        Shader shader = new LinearGradient(0f, 0f, 0f, 40f, new int[ ]{Color.parseColor(gradientStartColor), Color.parseColor(gradientEndColor)}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        seriesViewHolder.nameText.getPaint().setShader(shader);
        seriesViewHolder.secondNameText.getPaint().setShader(shader);

        if(series.get(index).isNew) {
            seriesViewHolder.newBadge.setVisibility(View.VISIBLE);
        } else {
            seriesViewHolder.newBadge.setVisibility(View.GONE);
        }
        // Each listener captures the position at bind time, and every re-bind replaces it, so the
        // index stays current after notifyDataSetChanged.
        seriesViewHolder.layout.setOnClickListener(new LayoutClickListener(index));
        seriesViewHolder.nameText.setOnClickListener(new NameClickListener(index));
        seriesViewHolder.secondNameText.setOnClickListener(new NameSecondClickListener(index));

        if (series.get(index).selected) {
            seriesViewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.rounded_background_selected_bottom_series));
            seriesViewHolder.selectedImage.setVisibility(View.VISIBLE);
            // Binding a selected row also informs the host, so the host is told again whenever
            // that row is redrawn, not only after a tap.
            host.selectSeries(index);
        } else {
            seriesViewHolder.selectedImage.setVisibility(View.INVISIBLE);
            seriesViewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.rounded_background_not_selected_bottom_series));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_bottom_items, parent, false));
    }

    /**
     * Clearing every flag first leaves exactly one item selected; the chosen item also loses its
     * new badge.
     */
    public void selectSeries(int index) {
        for (int i = 0; i < series.size(); i++) {
            series.get(i).selected = false;
        }
        series.get(index).selected = true;
        series.get(index).isNew = false;
        // The host receives this same list object, so later flag changes made here are visible to
        // it.
        host.seriesItems = series;
        notifyDataSetChanged();
        host.selectSeries(index);

        // dialogVisible is static on PrileDorFragment; clearing it first means only the first
        // selection after it is set can lead to the tooltip.
        if (PrileDorFragment.dialogVisible) {
            PrileDorFragment.dialogVisible = false;
            TextView anchorView = host.seriesShortNameView;
            MyApplication application = host.getApp();
            // The tutorial preferences are created lazily and cached on the application
            SharedPreferences preferences = application.tutorialPreferences;
            if (preferences == null) {
                preferences = application.getSharedPreferences("tutorial", 0);
                application.tutorialPreferences = preferences;
            }
            boolean tooltipAlreadyShown = preferences.getBoolean("dynamic_series_on_board_tutorial", false);
            // The tooltip is scheduled only while the fragment is attached, the
            // "dynamic_series_on_board_tutorial" preference is not yet true, and no tooltip is
            // pending; setting tutorialPending before posting stops a second tap within the 500 ms
            // delay from queuing another.
            if (host.isAdded() && !tooltipAlreadyShown && !host.tutorialPending) {
                host.tutorialPending = true;
                new Handler().postDelayed(host.new TutorialRunnable(anchorView, preferences), 500);
            }
        }

        dialog.dismiss();
    }

    /**
     * The three listener classes differ only in name; each forwards a tap to selectSeries with the
     * row index it was given.
     */
    public class LayoutClickListener implements View.OnClickListener {

        public final int index;

        public LayoutClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            selectSeries(index);
        }
    }

    public class NameClickListener implements View.OnClickListener {

        public final int index;

        public NameClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            selectSeries(index);
        }
    }

    public class NameSecondClickListener implements View.OnClickListener {

        public final int index;

        public NameSecondClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            selectSeries(index);
        }
    }
}
