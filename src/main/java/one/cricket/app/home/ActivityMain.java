package one.cricket.app.home;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.livescorecard.cricketlive.R;

import app.home.FragmentSwitchTask;
import app.home.UpdateResultListener;
import one.cricket.app.MyApplication;

// The launcher: a bottom navigation of Home, Series, Fixtures and Rankings over one fragment container.
public class ActivityMain extends AppCompatActivity {

    public static boolean seriesSelectPending = false;

    public MyApplication app;
    public FragmentManager fragmentManager;
    public Fragment homeFragment, seriesFragment, fixturesFragment, rankingsFragment;
    public Fragment activeFragment;
    public int selectedTab = 0;
    public String seriesTitle;
    public View header;
    public TextView headerTitle;
    public BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        app = (MyApplication) getApplication();
        fragmentManager = getSupportFragmentManager();

        header = findViewById(R.id.main_header);
        headerTitle = findViewById(R.id.main_header_title);
        bottomNavigation = findViewById(R.id.main_bottom_navigation);

        NavigationListener navigationListener = new NavigationListener(this);
        bottomNavigation.setOnItemSelectedListener(navigationListener);
        new FragmentSwitchTask(navigationListener, 0).run();

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateResultListener(this, appUpdateManager));
    }

    // Hides the fragment of the tab being left.
    public void onFragmentSwitched() {
        if (activeFragment != null) {
            fragmentManager.beginTransaction().hide(activeFragment).commit();
        }
    }

    // Sets the header title for the selected tab; the rankings tab has a header of its own.
    public void updateHeader() {
        header.setVisibility(selectedTab == 3 ? View.GONE : View.VISIBLE);
        if (selectedTab == 0) {
            headerTitle.setText(R.string.home_header_home);
        } else if (selectedTab == 1) {
            headerTitle.setText(seriesTitle == null ? getString(R.string.home_header_series) : seriesTitle);
        } else if (selectedTab == 2) {
            headerTitle.setText(R.string.home_header_fixtures);
        }
    }

    public void setSeriesTitle(String title) {
        seriesTitle = title;
        updateHeader();
    }

    public static class NavigationListener implements NavigationBarView.OnItemSelectedListener {

        public final ActivityMain main;

        public NavigationListener(ActivityMain main) {
            this.main = main;
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int index;
            Fragment fragment;
            if (item.getItemId() == R.id.navigation_series) {
                index = 1;
                fragment = main.seriesFragment;
            } else if (item.getItemId() == R.id.navigation_fixtures) {
                index = 2;
                fragment = main.fixturesFragment;
            } else if (item.getItemId() == R.id.navigation_rankings) {
                index = 3;
                fragment = main.rankingsFragment;
            } else {
                index = 0;
                fragment = main.homeFragment;
            }
            if (fragment == main.activeFragment && fragment != null) {
                return true;
            }
            main.selectedTab = index;
            main.updateHeader();
            if (fragment == null) {
                new FragmentSwitchTask(this, index).run();
            } else {
                main.fragmentManager.beginTransaction().show(fragment).commit();
                main.onFragmentSwitched();
                main.activeFragment = fragment;
            }
            return true;
        }
    }
}
