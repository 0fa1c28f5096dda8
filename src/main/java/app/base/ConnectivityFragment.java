package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

/**
 * A fragment told when the network comes or goes: onConnectivityChanged() runs when it resumes and on every
 * connectivity change while it is resumed.
 */
public class ConnectivityFragment extends Fragment {

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        requireContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        onConnectivityChanged();
    }

    @Override
    public void onPause() {
        requireContext().unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    public void onConnectivityChanged() {
    }
}
