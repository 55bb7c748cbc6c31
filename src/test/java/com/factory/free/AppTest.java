/*
 * Robolectric tests of the app's entry points outside ActivityWeb: the launcher, the Opener
 * activity and the Firebase messaging service. The first test replays the intent the loader
 * started into ActivityWeb, so it checks the extras the two classes must agree on. The push tests
 * feed RemoteMessage objects straight into onMessageReceived and inspect what the shadow
 * NotificationManager recorded.
 */
package com.factory.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    /**
     * The test application context, shared by every test for package lookup, intents and the
     * notification service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensTodaysTipsAndFinishes()
    {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity loader = Robolectric.buildActivity(ActivityLoader.class, launch).setup().get();
        Intent next = shadowOf(loader).getNextStartedActivity();
        // Replays the loader's started intent, so its loc and counter extras must be ones that
        // ActivityWeb maps to the today page.
        ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, next).setup().get();
        assertEquals("http://www.tips.example/factorytodaysafe.html", shadowOf(web.wv).getLastLoadedUrl());
        assertTrue(loader.isFinishing());
    }

    @Test
    public void openerHandsTheLinkToAnOutsideAppAndFinishesWhenPaused()
    {
        Intent intent = new Intent(app, Opener.class).putExtra("link", "https://tips.example/x");
        ActivityController<Opener> opener = Robolectric.buildActivity(Opener.class, intent).setup();
        Intent started = shadowOf(opener.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://tips.example/x", started.getDataString());
        // The viewing intent must carry FLAG_ACTIVITY_NEW_TASK; the bit test accepts any other
        // flags set alongside it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Pausing stands in for the outside app coming to the front, and Opener is expected to
        // finish at that point.
        opener.pause();
        assertTrue(opener.get().isFinishing());
    }

    @Test
    public void pushMessageIsShownAsANotificationThatOpensTheLoader()
    {
        // the push server is not rebuilt: a RemoteMessage in its wire form stands in for its delivery
        Bundle wire = new Bundle();
        // The text under gcm.n.body is what the notification text must match. No title is sent, so
        // the expected fixed title must come from the service itself.
        wire.putString("from", "12345");
        wire.putString("gcm.n.body", "New tips are in");
        wire.putString("gcm.n.e", "1");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(wire));
        // The notification is looked up under id 0, so the service is expected to post under that
        // id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New tips are in", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("FCM Message", notification.extras.getString(Notification.EXTRA_TITLE));
        // The content intent, read from the shadow PendingIntent, must target ActivityLoader, so
        // tapping the notification goes through the normal launch path.
        assertEquals(ActivityLoader.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyPushMessageShowsNoNotification()
    {
        Bundle wire = new Bundle();
        wire.putString("from", "12345");
        // Only a custom data key is sent with no gcm.n keys, so the message has no notification
        // part and nothing should be posted under id 0.
        wire.putString("tip", "New tips are in");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(wire));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }
}
