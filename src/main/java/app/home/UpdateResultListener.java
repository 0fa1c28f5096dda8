/*
 * Handles the result of a Play Core update-info request. When an update is available and an
 * immediate update is allowed, it starts the immediate update flow from the stored activity.
 */
package app.home;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import one.cricket.app.home.ActivityMain;

public final  class  UpdateResultListener implements OnSuccessListener {

    // stores reference to the `ActivityMain` instance
    public final ActivityMain activity;
    public final AppUpdateManager appUpdateManager;

    public UpdateResultListener(ActivityMain activity, AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public final void onSuccess(Object obj) {
        ActivityMain mainActivity = this.activity;
        AppUpdateManager updateManager = this.appUpdateManager;
        // The success value is cast without a check, so this listener must only be attached to a
        // task that yields AppUpdateInfo.
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
            try {
                // Request code 1000 identifies this flow when the activity receives its result.
                updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, mainActivity, 1000);
            } catch (IntentSender.SendIntentException e) {
                // A failed launch is only logged, and the app keeps running without the update.
                e.printStackTrace();
            }
        }
    }
}
