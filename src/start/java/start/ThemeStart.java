/*
 * Launches the theme's MainActivity against the stub server with a launcher intent and lets nine
 * seconds of main-thread time pass. It then prints which of the loading, main and crop layouts is
 * visible, every item of the store list, and each button's text and whether it shows, before
 * saving a PNG. With -Dhost=installed it first registers the host package, so the run behaves as
 * on a device that has the host.
 */
package start;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.midenix.theme.riusolo.luxuryleather.MainActivity;
import com.midenix.theme.riusolo.luxuryleather.R;
import com.midenix.theme.riusolo.luxuryleather.util.RiuConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the theme app against the stub server, as a launcher would, and prints its screen.
 * -Dhost=installed puts the host app (locker or launcher, per app_setup) on the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeStart {

    @Test
    public void start() throws Exception {
        Starts.pointAtStubServer();
        if ("installed".equals(System.getProperty("host"))) {
            PackageInfo host = new PackageInfo();
            // An app_setup of "1" selects the locker package; any other value selects the
            // launcher.
            host.packageName = RuntimeEnvironment.getApplication().getString(R.string.app_setup).equals("1")
                    ? RiuConstants.mSoloLockerName : RiuConstants.mSoloLauncherName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(host);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Starts.run advances the looper in 100 ms steps with short real sleeps, so background
        // tasks can post their results in between.
        Starts.run(9000);

        for (int id : new int[] {R.id.loadinglayout, R.id.mainlayout, R.id.crop_layout}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE)
                System.out.println("visible layout: " + activity.getResources().getResourceEntryName(id));
        }
        ListView store = activity.findViewById(R.id.store);
        // Adapter items are printed rather than child views, so rows out of view are included too.
        for (int i = 0; i < store.getAdapter().getCount(); i++)
            System.out.println("store row " + i + ": " + store.getAdapter().getItem(i));
        for (int id : new int[] {R.id.applytheme, R.id.themesimilar, R.id.store_button, R.id.wallpaper_button, R.id.download}) {
            Button button = activity.findViewById(id);
            // A button can be VISIBLE yet faded to zero alpha, so it counts as shown only when
            // both checks pass.
            boolean shown = button.isShown() && button.getAlpha() > 0;
            System.out.println(activity.getResources().getResourceEntryName(id) + ": \"" + button.getText()
                    + "\" " + (shown ? "shown" : "not shown"));
        }
        Starts.writePng(activity, "target/theme-screen.png");
    }
}
