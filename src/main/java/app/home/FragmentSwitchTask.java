package app.home;

import androidx.fragment.app.Fragment;

import com.livescorecard.cricketlive.R;

import d.o.b.r;

import app.priledor.PrileDorFragment;
import app.fixtures.FixturesFragment;
import app.rankings.RankingsFragment2;
import one.cricket.app.home.ActivityMain;

// Adds the fragment for the selected tab index to the main container.
public class FragmentSwitchTask implements Runnable {

    public final ActivityMain.NavigationListener owner;
    public final int index;

    public FragmentSwitchTask(ActivityMain.NavigationListener owner, int i) {
        this.owner = owner;
        this.index = i;
    }

    @Override
    public void run() {
        ActivityMain main = owner.main;
        int index = this.index;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        main.rankingsFragment = new RankingsFragment2();
                        r manager = main.fragmentManager;
                        d.o.b.a transaction = new d.o.b.a(manager);
                        transaction.g(R.id.main_container, main.rankingsFragment, "5");
                        transaction.s(main.rankingsFragment);
                        transaction.c();
                        main.onFragmentSwitched();
                        main.activeFragment = main.rankingsFragment;
                    }
                } else {
                    main.fixturesFragment = new FixturesFragment();
                    r manager = main.fragmentManager;
                    d.o.b.a transaction = new d.o.b.a(manager);
                    transaction.g(R.id.main_container, main.fixturesFragment, "4");
                    transaction.s(main.fixturesFragment);
                    transaction.c();
                    main.onFragmentSwitched();
                    main.updateHeader();
                    main.activeFragment = main.fixturesFragment;
                }
            } else {
                main.seriesFragment = new PrileDorFragment();
                r manager = main.fragmentManager;
                d.o.b.a transaction = new d.o.b.a(manager);
                transaction.g(R.id.main_container, main.seriesFragment, "2");
                transaction.s(main.seriesFragment);
                transaction.c();
                main.onFragmentSwitched();
                main.updateHeader();
                Fragment fragment = main.activeFragment = main.seriesFragment;
                if (ActivityMain.seriesSelectPending) {
                    ActivityMain.seriesSelectPending = false;
                    try {
                        ((PrileDorFragment) fragment).selectPage(0);
                    } catch (NullPointerException e) {
                        main.app.getPrefs().edit().putString("selected_series_id", "").apply();
                    }
                }
                if (ActivityMain.seriesSelectPending) {
                    ActivityMain.seriesSelectPending = false;
                    ((PrileDorFragment) main.seriesFragment).selectPage(0);
                }
            }
        } else {
            main.homeFragment = new HomeFragment();
            r manager = main.fragmentManager;
            d.o.b.a transaction = new d.o.b.a(manager);
            transaction.g(R.id.main_container, main.homeFragment, "1");
            transaction.s(main.homeFragment);
            transaction.c();
            main.onFragmentSwitched();
            main.activeFragment = main.homeFragment;
            main.updateHeader();
        }
    }
}
