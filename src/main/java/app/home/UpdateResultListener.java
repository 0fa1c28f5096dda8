package app.home;

import android.content.IntentSender;

import one.cricket.app.home.ActivityMain;

public final  class  UpdateResultListener implements f.e.b.d.a.h.b {

    // stores reference to the `ActivityMain` instance
    public final ActivityMain activity;
    public final f.e.b.d.a.a.b appUpdateManager;

    public UpdateResultListener(ActivityMain activity, f.e.b.d.a.a.b appUpdateManager) {
        this.activity = activity;
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public final void d(Object obj) {
        ActivityMain mainActivity = this.activity;
        f.e.b.d.a.a.b updateManager = this.appUpdateManager;
        f.e.b.d.a.a.a updateInfo = (f.e.b.d.a.a.a) obj;
        if (updateInfo.o() == 2 && updateInfo.j(f.e.b.d.a.a.c_2.c(1)) != null) {
            try {
                updateManager.b(updateInfo, 1, mainActivity, 1000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
