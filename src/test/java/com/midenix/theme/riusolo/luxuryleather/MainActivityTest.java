/*
 * Robolectric tests of the theme app's MainActivity against the stub server, on a 360 by 640 dp
 * xhdpi screen, which is 720 by 1280 pixels. Most tests register the host package, launch, and
 * advance seven seconds of main-thread time so the loading sequence and the background fetches
 * finish. They then check what is visible and what a tap produces: the next started intent, the
 * broadcasts, dialogs and toasts. RecordingWallpaperManager captures the bitmap the activity sets
 * as wallpaper. The last test changes the screen qualifiers to check how the loading screen's
 * sizes scale.
 */
package com.midenix.theme.riusolo.luxuryleather;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.midenix.theme.riusolo.luxuryleather.util.CustomListAdapter;
import com.midenix.theme.riusolo.luxuryleather.util.RiuConstants;
import com.midenix.theme.riusolo.luxuryleather.util.ThemeUtils;
import com.midenix.theme.riusolo.luxuryleather.util.WallpaperListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import start.Starts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    private String url;

    @Before
    public void setUp() throws Exception {
        url = Starts.pointAtStubServer();
    }

    /**
     * Registers the locker package so the activity sees its host as present. Tests that skip this
     * run as on a device without the host.
     */
    private void installHost() {
        PackageInfo host = new PackageInfo();
        host.packageName = RiuConstants.mSoloLockerName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(host);
    }

    private MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seven seconds covers the work the tests wait for; checks made before this point see the
        // loading state.
        Starts.run(7000);
        return activity;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Looks up the appcompat title view, so it works only for support AlertDialogs.
     */
    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheStoreListOnceTheLogoEnds() throws Exception {
        installHost();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read right after setup, before the looper moves, while the loading layout is still up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadinglayout).getVisibility());
        Starts.run(7000);

        assertEquals(View.GONE, activity.findViewById(R.id.loadinglayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainlayout).getVisibility());
        ListView store = activity.findViewById(R.id.store);
        assertEquals(2, store.getAdapter().getCount());
        // One adapter item holds two store entries joined by '~', each an image URL and a link
        // joined by ';'. So row 0 carries store1 and store2.
        assertEquals(url + "img/store1.png;http://store.example/item1~" + url + "img/store2.png;http://store.example/item2",
                store.getAdapter().getItem(0));
        // Start must have requested at least one permission.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        // The consent dialog is the latest one shown at first start.
        assertEquals("Cookies Consent", title(latestDialog()));
    }

    @Test
    public void consentOkIsRememberedAndLearnMoreOpensThePrivacyPage() throws Exception {
        MainActivity activity = launch();
        // The neutral button opens the privacy page.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Starts.run(100);
        assertEquals("http://www.app-host.example/privacy-policy.html", nextStarted(activity).getDataString());

        // A second activity shows the dialog again, since nothing was stored yet; pressing OK on
        // it stores isFirstRun as false.
        Robolectric.buildActivity(MainActivity.class).setup();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Starts.run(100);
        assertFalse(activity.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));
        // After clearing the recorded dialog, a null result proves the third launch showed no
        // dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineShowsTheInternetDialog() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        assertEquals("Internet Connection!", title(latestDialog()));
    }

    @Test
    public void downloadButtonFadesInWithoutTheHostAndOpensItsMarketPage() throws Exception {
        MainActivity activity = launch();
        View download = activity.findViewById(R.id.download);
        // Without the host, after seven seconds the download button is fully opaque and the
        // loading layout still shows.
        assertEquals(1.0f, download.getAlpha(), 0.0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadinglayout).getVisibility());

        download.performClick();
        // The market link names the locker package.
        assertEquals("market://details?id=" + RiuConstants.mSoloLockerName, nextStarted(activity).getDataString());
    }

    @Test
    public void storeItemShowsItsImageAndOpensItsLink() throws Exception {
        installHost();
        MainActivity activity = launch();
        ImageButton item = ((ListView) activity.findViewById(R.id.store)).getChildAt(0).findViewById(R.id.button2);
        // The button's drawable is a decoded bitmap 120 pixels wide, so the store image was loaded
        // onto it.
        assertEquals(120, ((BitmapDrawable) item.getDrawable()).getBitmap().getWidth());

        item.performClick();
        // Row 0 pairs store1 with store2, so button2 is the second entry and opens item2's link.
        assertEquals("http://store.example/item2", nextStarted(activity).getDataString());
    }

    /** Robolectric's own WallpaperManager shadow needs a class that SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Static so the test can read it after the activity sets it; it keeps its value from one
         * test to the next in the same JVM.
         */
        static Bitmap wallpaper;

        /**
         * Replaces the four-argument setBitmap: it records the bitmap instead of setting a
         * wallpaper and returns 1 as the wallpaper id.
         */
        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = fullImage;
            return 1;
        }
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void wallpaperTapOpensTheCropPanelAndSetSetsTheWallpaper() throws Exception {
        installHost();
        MainActivity activity = launch();
        activity.findViewById(R.id.wallpaper_button).performClick();
        Starts.run(1000);
        ListView list = activity.findViewById(R.id.store);
        // After the wallpaper tap, the same ListView holds a WallpaperListAdapter in place of the
        // store adapter.
        assertTrue(list.getAdapter() instanceof WallpaperListAdapter);
        assertEquals(2, list.getAdapter().getCount());

        list.getChildAt(0).findViewById(R.id.button1).performClick();
        // The tap returns before the full-size download ends.
        assertEquals(View.GONE, activity.findViewById(R.id.crop_layout).getVisibility());
        Starts.run(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crop_layout).getVisibility());
        activity.findViewById(R.id.setwall).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.crop_layout).getVisibility());
        // The 480x800 wallpaper cropped to the 720x1280 screen's shape.
        assertEquals(450, RecordingWallpaperManager.wallpaper.getWidth());
        assertEquals(800, RecordingWallpaperManager.wallpaper.getHeight());
        assertEquals("Wallpaper Setup Succesfull!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyStartsTheHostThenSendsTheTheme() throws Exception {
        installHost();
        MainActivity activity = launch();
        activity.findViewById(R.id.applytheme).performClick();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Before the delay, only the inactive-apply broadcast has been sent and the host's class
        // started, so the apply flag is still off.
        assertEquals(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG_LOCKER, broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(ThemeUtils.SOLO_LOCKER_CLASSNAME, nextStarted(activity).getComponent().getClassName());
        assertFalse(ThemeUtils.isApplyThemeActive(activity));

        // After 1500 ms the APPLY_THEME broadcast follows, carrying this package and its display
        // name in its extras.
        Starts.run(1500);
        Intent apply = broadcasts.get(broadcasts.size() - 1);
        assertEquals(ThemeUtils.APPLY_THEME, apply.getAction());
        assertEquals(activity.getPackageName(), apply.getStringExtra("home.solo.theme.extra.PACKAGE"));
        assertEquals(activity.getString(R.string.package_name), apply.getStringExtra("home.solo.theme.extra.NAME"));
        assertTrue(ThemeUtils.isApplyThemeActive(activity));
        assertEquals("Theme Applied Successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void similarButtonFollowsTheSettings() throws Exception {
        installHost();
        MainActivity activity = launch();
        View similar = activity.findViewById(R.id.themesimilar);
        assertEquals(View.VISIBLE, similar.getVisibility());
        similar.performClick();
        assertEquals("http://store.example/similar", nextStarted(activity).getDataString());

        // With the settings URL pointing at another app's entry, the similar flag read is off and
        // the button is GONE.
        RiuConstants.mSettingsUrl = url + "api/getsettings.php?app=com.example.theme.plain&for=";
        assertEquals(View.GONE, launch().findViewById(R.id.themesimilar).getVisibility());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        Starts.run(2500);
        assertFalse(activity.isFinishing());
        // By now 2500 ms have passed since the first back, more than the two-second window, so
        // this back only shows the toast again. The next back, within the window, finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFetchesGiveBlankRowsThatOpenNothing() throws Exception {
        installHost();
        // An interrupted wait for the wallpapers leaves them empty; the store still loads.
        Thread.currentThread().interrupt();
        assertEquals(2, ((ListView) launch().findViewById(R.id.store)).getAdapter().getCount());

        // Unknown paths make both the store fetch and the wallpaper-list fetch fail.
        RiuConstants.mRiuUrl = url + "none?pegi=";
        RiuConstants.mRiuWallpaperListURL = url + "none";
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.store);
        // Clears intents started during launch, so the null check sees only the tap's.
        shadowOf(activity).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.button1).performClick();
        assertEquals(null, nextStarted(activity));
        activity.findViewById(R.id.wallpaper_button).performClick();
        Starts.run(100);
        list.getChildAt(0).findViewById(R.id.button1).performClick();
        Starts.run(500);
        // A failed row never opens the crop panel, even after waiting for the download.
        assertEquals(View.GONE, activity.findViewById(R.id.crop_layout).getVisibility());

        // An empty list is a list too.
        list.setAdapter(new CustomListAdapter(activity, new ArrayList<String>(), null, null, null));
        list.setAdapter(new WallpaperListAdapter(activity, new ArrayList<String>(), null, null, null, null, null, null, null));
    }

    @Test
    public void smallScreensScaleTheLogoAndTheDownloadButtonDown() throws Exception {
        // 480 x 1040 pixels: the width branch, the button at 480*100/512 = 93 percent.
        RuntimeEnvironment.setQualifiers("w240dp-h520dp-xhdpi");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView download = activity.findViewById(R.id.download);
        assertEquals(93, download.getMinHeight());
        // A 15 sp text scaled by density 2 gives 30 pixels.
        assertEquals(15 * 2, download.getTextSize(), 0.0f);
        assertEquals(380, activity.findViewById(R.id.animated_logo).getMinimumHeight());

        // 480 x 800: the height branch follows, at (800-100)*100/997 = 70 percent.
        RuntimeEnvironment.setQualifiers("w240dp-h400dp-xhdpi");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        download = activity.findViewById(R.id.download);
        assertEquals(70, download.getMinHeight());
        // The same scaling gives 11 × 2 = 22 pixels of text.
        assertEquals(11 * 2, download.getTextSize(), 0.0f);
        assertEquals(350, activity.findViewById(R.id.animated_logo).getMinimumHeight());
    }
}
