package one.cricket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.database.FirebaseDatabase;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import one.cricket.app.home.ActivityMain;
import one.cricket.app.live.LiveMatchScreenTest;
import one.cricket.app.live.NewLiveMatchActivity;

/** The floating score bubble, pinned from the live tab of the live T20 m1 (IND v PAK). */
@RunWith(RobolectricTestRunner.class)
public class FloatingScoreTest {

    public NewLiveMatchActivity activity;
    public MyApplication app;

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
        activity = Robolectric.buildActivity(NewLiveMatchActivity.class, LiveMatchScreenTest.homeCardIntent("m1")).setup().get();
        app = (MyApplication) activity.getApplication();
        Looping.settle(500);
    }

    /** Taps pin and returns the intent the tap sent to the service. */
    public Intent tapPin() {
        assertTrue(NewLiveMatchActivity.pinScoreButton.isShown());
        NewLiveMatchActivity.pinScoreButton.performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(FloatingScoreService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void thePinnedBubbleFollowsTheScore() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        FloatingScoreService service = Robolectric.buildService(FloatingScoreService.class, tapPin()).create().startCommand(0, 1).get();
        assertEquals("m1", app.pinnedMatchKey);
        assertEquals("m1", service.matchKey);
        assertTrue(service.bubbleView.isAttachedToWindow());

        Looping.until(() -> service.scoreView.getText().toString().equals("95-3"));
        assertEquals("11.2", service.oversView.getText().toString());
        assertEquals("IND vs PAK", service.vsView.getText().toString());
        assertEquals("CRR: 8.38", service.crrView.getText().toString());
        assertEquals("Need 88 in 52 balls", service.commentView.getText().toString());
        assertEquals("4", service.currentView.getText().toString());

        // the foreground notification tells the score and opens the app
        assertEquals(1338, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service.notificationManager).getNotification(1338);
        assertEquals(R.drawable.ic_floating_notification, notification.getSmallIcon().getResId());
        assertEquals("Match pinned: India vs Pakistan", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("IND: 95-3 (11.2 Ovs)  Need 88 in 52 balls", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ActivityMain.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // a ball later
        FirebaseDatabase.getInstance().getReference("floating/m1/k").setValue("101-3(11.3");
        FirebaseDatabase.getInstance().getReference("floating/m1/cb").setValue("6");
        Looping.until(() -> service.scoreView.getText().toString().equals("101-3"));
        assertEquals("11.3", service.oversView.getText().toString());
        assertEquals("Need 82 in 51 balls", service.commentView.getText().toString());
        service.onDestroy();
    }

    @Test
    public void withoutTheOverlayPermissionTheUserIsSentToTheSettings() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        NewLiveMatchActivity.pinScoreButton.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupPermissionActivity.class.getName(), popup.getComponent().getClassName());

        PopupPermissionActivity permission = Robolectric.buildActivity(PopupPermissionActivity.class, popup).setup().get();
        Intent settings = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.livescorecard.cricketlive", settings.getDataString());
        assertTrue(permission.isFinishing());
    }

    @Test
    public void pinningAgainRemovesTheBubble() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingScoreService> controller = Robolectric.buildService(FloatingScoreService.class, tapPin()).create().startCommand(0, 1);
        FloatingScoreService service = controller.get();
        assertTrue(NewLiveMatchActivity.pinScoreButton.isActivated());
        Looping.until(() -> service.scoreView.getText().toString().equals("95-3"));

        Intent stop = tapPin();
        assertEquals("true", stop.getStringExtra("stop"));
        assertNull(app.pinnedMatchKey);
        controller.withIntent(stop).startCommand(0, 2);
        assertFalse(NewLiveMatchActivity.pinScoreButton.isActivated());
        assertFalse(service.bubbleView.isAttachedToWindow());
        assertFalse(service.closeCircleView.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // a stop that reaches a new instance builds nothing
        ServiceController<FloatingScoreService> fresh = Robolectric.buildService(FloatingScoreService.class,
                new Intent(app, FloatingScoreService.class).putExtra("stop", "true")).create().startCommand(0, 1);
        assertNull(fresh.get().bubbleView);
        assertTrue(shadowOf(fresh.get()).isStoppedBySelf());
    }
}
