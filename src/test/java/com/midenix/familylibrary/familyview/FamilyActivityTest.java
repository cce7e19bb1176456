/*
 * Robolectric tests of the family list screen against the stub server. Each test builds
 * FamilyActivity and advances two seconds of main-thread time so the request's result is on
 * screen. It then inspects the RecyclerView, where row 0 is the title TextView and later rows are
 * apps. The tests cover the rows with their install marks, the no-network view after a failed
 * request and a tap on it asking again, and taps that launch an installed app or open another
 * app's page.
 */
package com.midenix.familylibrary.familyview;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.familylibrary.R;
import com.midenix.familylibrary.utils.network.NetWorkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

import start.Starts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {

    private String url;

    @Before
    public void setUp() throws Exception {
        // Kept so a test that switches servers can switch back to the stub server.
        url = Starts.pointAtStubServer();
    }

    private static FamilyActivity launch() throws Exception {
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        Starts.run(2000);
        return activity;
    }

    /**
     * A child index matches the adapter position only while the list sits at its top, which holds
     * right after launch.
     */
    private static View row(FamilyActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.family_container_recyvew)).getChildAt(position);
    }

    /** Makes the library's one client anew, for the given server. */
    private static void useServer(String baseUrl) throws Exception {
        // NetWorkUtils reads mBaseUrl only in its constructor, so the private singleton is cleared
        // by reflection and the next getInstance builds a client for the new URL. The field name
        // must stay sInstance.
        NetWorkUtils.mBaseUrl = baseUrl;
        Field instance = NetWorkUtils.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void showsTheTitleThenEveryAppWithItsMark() throws Exception {
        FamilyActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.family_container_recyvew);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.family_loading_center_pgb).getVisibility());
        // Four adapter items: the title row followed by the app rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("More apps", ((TextView) row(activity, 0)).getText().toString());
        View app = row(activity, 2);
        assertEquals("Weather", ((TextView) app.findViewById(R.id.family_item_title_text)).getText().toString());
        assertEquals("New", ((TextView) app.findViewById(R.id.family_item_flag_text)).getText().toString());
        assertEquals("See today's forecast at a glance.",
                ((TextView) app.findViewById(R.id.family_item_description_text)).getText().toString());
        // No package for the Weather entry is installed in this test, so its row carries the
        // uninstalled mark.
        assertEquals(R.mipmap.family_uninstall_icon,
                shadowOf(((ImageView) app.findViewById(R.id.family_item_whether_install_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedRequestShowsNoNetworkAndATapAsksAgain() throws Exception {
        // Port 1 on the loopback address normally refuses connections, so the request fails at
        // once.
        useServer("http://127.0.0.1:1/");
        FamilyActivity activity = launch();
        View noNetwork = activity.findViewById(R.id.family_no_network_tv);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.family_container_recyvew).getVisibility());

        // Switched back before the tap, so any client made for the retry points at the stub
        // server.
        useServer(url);
        noNetwork.performClick();
        Starts.run(2000);
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.family_container_recyvew)).getAdapter().getItemCount());
    }

    @Test
    public void tapLaunchesAnInstalledAppAndOpensTheStorePageOfAnother() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.family.notes";
        packages.installPackage(notes);
        ComponentName main = new ComponentName(notes.packageName, notes.packageName + ".Main");
        // The package needs an activity with a MAIN and LAUNCHER filter; otherwise
        // getLaunchIntentForPackage returns null and AppUtils.jumpApp starts nothing.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        FamilyActivity activity = launch();
        assertEquals(R.mipmap.family_install_icon, shadowOf(((ImageView) row(activity, 1)
                .findViewById(R.id.family_item_whether_install_img)).getDrawable()).getCreatedFromResId());
        row(activity, 1).performClick();
        // The started intent is the launch intent, so its component is the registered main
        // activity.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // Also checks that the tap reached FamilyActivity.onItemClick with the package name.
        assertTrue(ShadowLog.getLogsForTag("FamilyActivity").get(0).msg.contains(notes.packageName));

        row(activity, 2).performClick();
        // Weather is not installed and has a click URL, so AppUtils.jumpLocalMarket opens that URL
        // instead of a market link.
        assertEquals("http://store.example/family/weather", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
