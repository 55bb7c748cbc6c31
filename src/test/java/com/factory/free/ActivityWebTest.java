/*
 * Robolectric tests that start ActivityWeb through an Intent carrying a category and a counter.
 * They check the URL its WebView last loaded, whether the bar is shown, the today and old buttons,
 * pull-to-refresh, and how its WebViewClient routes links. Each test builds a fresh activity
 * through open and reads its results from Robolectric's WebView and activity shadows.
 */
package com.factory.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebTest
{
    /**
     * Every expected URL is this prefix plus a page name from PAGES, so a test fails if
     * ActivityWeb loads from another host or path.
     */
    private static final String SITE = "http://www.tips.example/";
    // category, its page, its old page; "3" is a value no category has
    private static final String[][] PAGES = {
        {"Today", "factorytodaysafe.html", "factorytodaysafeold.html"},
        {"Football", "factoryfootball.html", "factoryfootballold.html"},
        {"UnderOver", "factorygoal.html", "factorygoalold.html"},
        {"Bonus", "factorysingle.html", "factorysingleold.html"},
        {"Surprise", "bocsurprise.html", "bocsurpriseold.html"},
        {"Basketball", "factorybasketball.html", "factorybasketballold.html"},
        {"Tennis", "factorytennis.html", "factorytennisold.html"},
        {"3", "factoryprivacypolicy.html", "factoryprivacypolicy.html"}};

    /**
     * Sends the same two extras that ActivityLoader sends. setup() runs onCreate through onResume,
     * so the first page load has happened before a test looks at it.
     */
    private ActivityWeb open(String loc)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("loc", loc).putExtra("counter", 0);
        return Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
    }

    /**
     * Reads the shadow's record of the last loadUrl call rather than anything rendered, because
     * Robolectric's WebView fetches nothing.
     */
    private String loaded(ActivityWeb activity)
    {
        return shadowOf(activity.wv).getLastLoadedUrl();
    }

    @Test
    public void eachCategoryLoadsItsPageAndOnlyThePrivacyPolicyHidesTheBar()
    {
        for (String[] page : PAGES)
        {
            ActivityWeb activity = open(page[0]);
            assertEquals(SITE + page[1], loaded(activity));
            assertTrue(activity.wv.getSettings().getJavaScriptEnabled());
            // Only the row whose key is "3" expects the view with id ll to be gone; every named
            // category expects it to be visible.
            assertEquals(page[0].equals("3") ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ll).getVisibility());
        }
    }

    @Test
    public void todayAndOldButtonsLoadTheCategoryPages()
    {
        for (String[] page : PAGES)
        {
            ActivityWeb activity = open(page[0]);
            // Old is clicked first so that the today click must change the URL back; for Football
            // the loaded URL goes to factoryfootballold.html and then to factoryfootball.html.
            activity.findViewById(R.id.btnold).performClick();
            assertEquals(SITE + page[2], loaded(activity));
            activity.findViewById(R.id.btntoday).performClick();
            assertEquals(SITE + page[1], loaded(activity));
        }
    }

    @Test
    public void pullingDownReloadsThePageAndStopsTheSpinner() throws Exception
    {
        ActivityWeb activity = open("Football");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        long now = SystemClock.uptimeMillis();
        // The synthetic drag starts at y 10 and moves through 100, 400, 700 and 1000, which pulls
        // far enough down for the layout to start refreshing on release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 100; y <= 1000; y += 300)
        {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric runs no view animation: end the spinner's through the library's own listener
        Field refreshListener = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        refreshListener.setAccessible(true);
        ((Animation.AnimationListener) refreshListener.get(swipe)).onAnimationEnd(null);
        // A single reload call shows that the activity's refresh listener reloaded the WebView;
        // the spinner is then expected to have stopped.
        assertEquals(1, shadowOf(activity.wv).getReloadInvocations());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void marketAndWebLinksGoToAnOutsideAppOtherSchemesStay()
    {
        ActivityWeb activity = open("Today");
        WebViewClient client = shadowOf(activity.wv).getWebViewClient();
        // The market link and the https link are each expected to be claimed with true and handed
        // on as an ACTION_VIEW intent carrying the same URI.
        for (String link : new String[] {"market://details?id=a.b", "https://news.example/x"})
        {
            assertTrue(client.shouldOverrideUrlLoading(activity.wv, link));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link, started.getDataString());
        }
        // A mailto link is left to the WebView: the client returns false, no activity is started,
        // and the page from onCreate is still the last one loaded.
        assertFalse(client.shouldOverrideUrlLoading(activity.wv, "mailto:a@b.example"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(SITE + "factorytodaysafe.html", loaded(activity));
    }

    @Test
    public void linkNoAppTakesOpensItsPlayStorePage()
    {
        ActivityWeb activity = open("Today");
        // With checkActivities on, Robolectric resolves started intents against installed apps, so
        // the market intent finds no handler. The client is then expected to load the store's web
        // page with the id query kept.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.wv).getWebViewClient().shouldOverrideUrlLoading(activity.wv, "market://details?id=a.b");
        assertEquals("http://play.google.com/store/apps/details?id=a.b", loaded(activity));
    }
}
