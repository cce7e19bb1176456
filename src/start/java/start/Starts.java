package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.midenix.familylibrary.utils.network.NetWorkUtils;
import com.midenix.theme.riusolo.luxuryleather.util.RiuConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the starts and the tests: the stub server, with the app's server URLs pointed at it,
 * and the main thread run while background work finishes.
 */
public class Starts {

    private static StubServer server;

    /** Starts the stub server once and points RiuConstants and the family client at it. */
    public static synchronized String pointAtStubServer() throws IOException {
        // There is one server per JVM, and later calls reuse it.
        if (server == null)
            server = StubServer.start(new File(System.getProperty("stubs.dir", "stubs"), "data"));
        String url = server.url();
        RiuConstants.mRiuUrl = url + "api/index.php?pegi=";
        RiuConstants.mSettingsUrl = url + "api/getsettings.php?app=";
        RiuConstants.mRiuWallpaperListURL = url + "api/wallpapers.php";
        RiuConstants.mRiuWallpaperPreviewURL = url + "api/wallpaper/preview/";
        RiuConstants.mRiuWallpaperURL = url + "api/wallpaper/wallp/";
        // This only takes effect if the family client has not been made yet.
        NetWorkUtils.mBaseUrl = url;
        return url;
    }

    /** Runs the main thread for the given time in steps, letting background tasks post back. */
    public static void run(long millis) throws InterruptedException {
        // 3000 ms is 30 steps of 100 ms. Each short sleep lets background threads finish and post
        // before the looper is idled again.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Writes the activity's content view as a PNG, drawn twice so that cross-fades can end. */
    public static void writePng(Activity activity, String path) throws Exception {
        View content = activity.findViewById(android.R.id.content);
        // The content must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        run(1000);
        content.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + new File(path).getAbsolutePath());
    }
}
