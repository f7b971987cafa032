/*
 * Robolectric tests that drive the game activity's static bridge methods and check their effects
 * on the activity: whether the wifi or mobile link flags get set, the banner layout and ad view,
 * vibration, the store intent, and the rating dialog and its recorded answer. Each test sets up
 * the connectivity shadow before building the activity, then calls a static method and drains the
 * main looper before asserting.
 */
package org.dorvoVex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class dorvoVexTest {
    @Before
    public void newProcess() {
        // Static fields outlive a single test in the same JVM, so they are zeroed here to keep one
        // test's link flags from leaking into the next.
        dorvoVex.KeyWifi = 0;
        dorvoVex.Key3G = 0;
    }

    /**
     * Replaces the shadowed network entry for one connection type; otherwise it is built as
     * available, with the given state and subtype 0.
     */
    private static void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null state: the device has no such network.
        shadowOf(cm).setNetworkInfo(type, state == null ? null : ShadowNetworkInfo.newInstance(null, type, 0, true, state));
    }

    private static void idle() {
        // Runs all tasks queued on the main looper, so any UI-thread work the static calls post
        // has finished before the assertions read the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startWithMobileSetsUpBannerLayout() {
        // No network is configured here, so Robolectric's default connectivity applies; under it
        // the activity sets only the mobile flag and attaches a horizontal layout straight to the
        // content view.
        dorvoVex activity = Robolectric.buildActivity(dorvoVex.class).setup().get();
        assertEquals(LinearLayout.HORIZONTAL, activity.layout.getOrientation());
        assertSame(activity.findViewById(android.R.id.content), activity.layout.getParent());
        assertEquals(1, dorvoVex.IsLink3G());
        assertEquals(0, dorvoVex.IsLinkWifi());
    }

    @Test
    public void connectingWifiCountsAsLinked() {
        // The mobile entry is removed and wifi is only CONNECTING, yet the wifi flag is still
        // expected to be 1, so a connecting link counts as linked.
        network(ConnectivityManager.TYPE_MOBILE, null);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
        Robolectric.buildActivity(dorvoVex.class).setup();
        assertEquals(1, dorvoVex.IsLinkWifi());
        assertEquals(0, dorvoVex.IsLink3G());
    }

    @Test
    public void withoutNetworkNothingIsSetUpAndBannerCallsDoNothing() {
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        ActivityController<dorvoVex> controller = Robolectric.buildActivity(dorvoVex.class).setup();
        // With no usable link, the banner calls must not fail even though no layout was ever
        // created.
        dorvoVex.ADShowIN();
        dorvoVex.ADHiddenOUT();
        idle();
        assertNull(controller.get().layout);
        // A sum of 0 means neither link flag was set.
        assertEquals(0, dorvoVex.IsLink3G() + dorvoVex.IsLinkWifi());
        controller.destroy();
    }

    @Test
    public void bannerShowsAndHides() {
        dorvoVex activity = Robolectric.buildActivity(dorvoVex.class).setup().get();
        dorvoVex.ADShowIN();
        idle();
        assertEquals(1, activity.layout.getChildCount());
        assertEquals(AdView.class, activity.layout.getChildAt(0).getClass());
        dorvoVex.ADHiddenOUT();
        idle();
        assertEquals(0, activity.layout.getChildCount());
    }

    @Test
    public void vibratesForASecondAndCloseCancelsIt() {
        ActivityController<dorvoVex> controller = Robolectric.buildActivity(dorvoVex.class).setup();
        dorvoVex.callVibrator();
        idle();
        Vibrator vibrator = (Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration lasts 1000 ms; destroying the activity must cancel it.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        controller.destroy();
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void openUrlStartsStoreIntentInBrowser() {
        dorvoVex activity = Robolectric.buildActivity(dorvoVex.class).setup().get();
        dorvoVex.openUrl();
        idle();
        Intent any = shadowOf(activity).getNextStartedActivity();
        assertStorePage(any);
        // The browser component is cleared to get a plain view intent; with activity checking on,
        // only that plain intent resolves, and the second call must start an intent equal to it by
        // filterEquals.
        any.setComponent(null);
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(any, new ResolveInfo());
        dorvoVex.openUrl();
        idle();
        assertTrue(any.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page for this package, sent explicitly to the stock browser activity.
        assertEquals("https://play.google.com/store/apps/details?id=org.dorvoVex.lib", intent.getDataString());
        assertEquals(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"),
                intent.getComponent());
    }

    private static AlertDialog showDialog() {
        // The dialog is built on the UI thread, so the looper is drained before the latest shown
        // dialog is fetched.
        dorvoVex.callMessageBox();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void ratingDialogShowsTextAndRecordsAnswers() {
        dorvoVex activity = Robolectric.buildActivity(dorvoVex.class).setup().get();
        AlertDialog dialog = showDialog();
        assertEquals("Rate dorvoVex", shadowOf(dialog).getTitle().toString());
        assertEquals("Enjoying the game?\nPlease take a moment to rate it in the store.\nThanks for your support!",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Rate now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The result codes traced below are 2 for Later, 0 while a dialog is open, and 1 for No,
        // thanks; No, thanks opens nothing.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(2, dorvoVex.getMessageBoxResoult());
        dialog = showDialog();
        assertEquals(0, dorvoVex.getMessageBoxResoult());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, dorvoVex.getMessageBoxResoult());
        assertNull(shadowOf(activity).getNextStartedActivity());
        press(showDialog(), AlertDialog.BUTTON_NEUTRAL);
        // After Later and then Rate now, the result is 1 as well, and the store page is opened.
        press(showDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, dorvoVex.getMessageBoxResoult());
        assertStorePage(shadowOf(activity).getNextStartedActivity());
    }
}
