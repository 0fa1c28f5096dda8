// The view binding of layout dialog_dynamic_series_list, written as the view binding compiler writes it.
package com.livescorecard.cricketlive.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.livescorecard.cricketlive.R;

public final class DialogPrileDorListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView imgTrophy;

    @NonNull
    public final ConstraintLayout layoutOnBoard;

    @NonNull
    public final RecyclerView recyclerViewSeries;

    private DialogPrileDorListBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView imgTrophy,
                                      @NonNull ConstraintLayout layoutOnBoard, @NonNull RecyclerView recyclerViewSeries) {
        this.rootView = rootView;
        this.imgTrophy = imgTrophy;
        this.layoutOnBoard = layoutOnBoard;
        this.recyclerViewSeries = recyclerViewSeries;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrileDorListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.img_trophy;
            AppCompatImageView imgTrophy = rootView.findViewById(id);
            if (imgTrophy == null) {
                break missingId;
            }

            id = R.id.layout_on_board;
            ConstraintLayout layoutOnBoard = rootView.findViewById(id);
            if (layoutOnBoard == null) {
                break missingId;
            }

            id = R.id.recycler_view_series;
            RecyclerView recyclerViewSeries = rootView.findViewById(id);
            if (recyclerViewSeries == null) {
                break missingId;
            }

            return new DialogPrileDorListBinding((RelativeLayout) rootView, imgTrophy, layoutOnBoard,
                    recyclerViewSeries);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
