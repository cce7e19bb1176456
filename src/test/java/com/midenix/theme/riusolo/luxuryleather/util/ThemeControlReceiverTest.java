/*
 * Drives ThemeControlReceiver through broadcasts under Robolectric and checks the apply-theme flag
 * that ThemeUtils keeps for the app. When the flag is clear, a locker start leads the receiver to
 * send nothing and leaves the process alive. When the flag is set, the receiver sends APPLY_THEME
 * naming this package, clears the flag and kills the process. The flag is cleared when another
 * package claims the theme or the locker package is removed, and stays set for this app's own
 * package or an unrelated removal.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host app's broadcasts, delivered to the receiver the manifest registers (app_setup 1: the locker). */
@RunWith(RobolectricTestRunner.class)
public class ThemeControlReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper because Robolectric runs receivers there; without it, onReceive would
     * not have run before the assertions.
     */
    private void receive(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostStartSendsThePendingThemeOnce() {
        receive(new Intent(ThemeUtils.ACTION_LOCKER_START_LOCKER));
        // The single recorded broadcast is the test's own, so with the flag clear the receiver
        // sent nothing.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        ThemeUtils.activeApplyThemeFlag(app);
        receive(new Intent(ThemeUtils.ACTION_LOCKER_START_LOCKER));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last recorded broadcast is the receiver's reply, sent after the test's two start
        // broadcasts.
        assertEquals(ThemeUtils.APPLY_THEME, sent.get(sent.size() - 1).getAction());
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getStringExtra("home.solo.theme.extra.PACKAGE"));
        assertFalse(ThemeUtils.isApplyThemeActive(app));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void anotherThemeTakingOverClearsTheFlag() {
        ThemeUtils.activeApplyThemeFlag(app);
        // The claim names this app's own package, so the flag stays set; only a different package
        // clears it.
        receive(new Intent(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG_LOCKER)
                .putExtra(ThemeUtils.EXTRA_INACTIVE_THEME_FLAG_PACKAGE, app.getPackageName()));
        assertTrue(ThemeUtils.isApplyThemeActive(app));

        receive(new Intent(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG_LOCKER)
                .putExtra(ThemeUtils.EXTRA_INACTIVE_THEME_FLAG_PACKAGE, "com.example.other.theme"));
        assertFalse(ThemeUtils.isApplyThemeActive(app));
    }

    @Test
    public void removingTheHostClearsTheFlag() {
        // Robolectric delivers no broadcast with data to a manifest receiver: it is called directly.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + ThemeUtils.SOLO_LOCKER_PACKAGENAME));
        // Confirms that the manifest routes package removal to ThemeControlReceiver, since the
        // direct onReceive calls below bypass that routing.
        assertEquals(ThemeControlReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(removed, 0).get(0).activityInfo.name);
        ThemeUtils.activeApplyThemeFlag(app);
        // Removing an unrelated package leaves the flag set.
        new ThemeControlReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        assertTrue(ThemeUtils.isApplyThemeActive(app));

        new ThemeControlReceiver().onReceive(app, removed);
        assertFalse(ThemeUtils.isApplyThemeActive(app));
    }
}
