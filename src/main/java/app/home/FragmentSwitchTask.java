/*
 * Runs as a Runnable that takes a tab index from a NavigationListener and creates a fresh fragment
 * for that index. It stores the fragment in the matching field of the owner's ActivityMain, then
 * adds and shows it in the main container in one fragment transaction. After committing, each
 * branch calls onFragmentSwitched and records the new fragment as activeFragment. Every branch
 * except rankings also calls updateHeader. The series branch also consumes the static
 * seriesSelectPending flag so that the first series is selected.
 */
package app.home;

import androidx.fragment.app.Fragment;

import com.livescorecard.cricketlive.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.priledor.PrileDorFragment;
import app.fixtures.FixturesFragment;
import app.rankings.RankingsScreenFragment;
import one.cricket.app.home.ActivityMain;

// Adds the fragment for the selected tab index to the main container.
public class FragmentSwitchTask implements Runnable {

    /**
     * This is read only when run executes, so the activity used is whatever its main field holds
     * at that moment.
     */
    public final ActivityMain.NavigationListener owner;
    public final int index;

    public FragmentSwitchTask(ActivityMain.NavigationListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        ActivityMain main = owner.main;
        int index = this.index;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    // Only indexes 0 to 3 reach a branch; any other index falls through every
                    // check and leaves the activity unchanged.
                    if (index == 3) {
                        main.rankingsFragment = new RankingsScreenFragment();
                        FragmentManager manager = main.fragmentManager;
                        FragmentTransaction transaction = manager.beginTransaction();
                        // add keeps any fragments already in the container, so each run attaches
                        // another fragment under its tag rather than swapping one out.
                        transaction.add(R.id.main_container, main.rankingsFragment, "5");
                        transaction.show(main.rankingsFragment);
                        transaction.commit();
                        main.onFragmentSwitched();
                        main.activeFragment = main.rankingsFragment;
                    }
                } else {
                    main.fixturesFragment = new FixturesFragment();
                    FragmentManager manager = main.fragmentManager;
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.main_container, main.fixturesFragment, "4");
                    transaction.show(main.fixturesFragment);
                    transaction.commit();
                    main.onFragmentSwitched();
                    // Here updateHeader runs before activeFragment is reassigned, whereas the home
                    // branch calls it afterwards.
                    main.updateHeader();
                    main.activeFragment = main.fixturesFragment;
                }
            } else {
                main.seriesFragment = new PrileDorFragment();
                FragmentManager manager = main.fragmentManager;
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.main_container, main.seriesFragment, "2");
                transaction.show(main.seriesFragment);
                transaction.commit();
                main.onFragmentSwitched();
                main.updateHeader();
                Fragment fragment = main.activeFragment = main.seriesFragment;
                // The static flag is cleared before selectSeries(0) is called, so later runs skip
                // the selection unless something sets the flag again.
                if (ActivityMain.seriesSelectPending) {
                    ActivityMain.seriesSelectPending = false;
                    try {
                        ((PrileDorFragment) fragment).selectSeries(0);
                    } catch (NullPointerException e) {
                        // If the selection throws NullPointerException, the extras preferences get
                        // an empty string written to selected_series_id instead.
                        main.app.getExtrasPrefs().edit().putString("selected_series_id", "").apply();
                    }
                }
                if (ActivityMain.seriesSelectPending) {
                    ActivityMain.seriesSelectPending = false;
                    ((PrileDorFragment) main.seriesFragment).selectSeries(0);
                }
            }
        } else {
            main.homeFragment = new HomeFragment();
            FragmentManager manager = main.fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.main_container, main.homeFragment, "1");
            transaction.show(main.homeFragment);
            transaction.commit();
            main.onFragmentSwitched();
            main.activeFragment = main.homeFragment;
            main.updateHeader();
        }
    }
}
