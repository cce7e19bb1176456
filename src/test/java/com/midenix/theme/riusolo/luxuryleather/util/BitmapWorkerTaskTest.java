/*
 * Checks that BitmapWorkerTask shows a downloaded image in an ImageButton. Given a DiskLruCache,
 * it also checks that the task stores the image under cacheKey(url) with the URL as value 1, and
 * later serves it from the cache even when the server cannot supply it. The requests go to the
 * base URL from Starts.pointAtStubServer(). The file also checks that WallpaperDownloadImage gives
 * null and GetSettingsURL gives an empty string for unknown resources.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageButton;

import com.jakewharton.disklrucache.DiskLruCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import start.Starts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BitmapWorkerTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Waits for the task, then idles the main looper so the result posted to the UI thread reaches
     * the button. It returns the shown bitmap's width, or 0 when the button got no drawable.
     */
    private int load(String url, DiskLruCache cache) throws Exception {
        ImageButton button = new ImageButton(RuntimeEnvironment.getApplication());
        AsyncTask<String, Void, Bitmap> task = new BitmapWorkerTask(RuntimeEnvironment.getApplication(), button, cache).execute(url);
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return button.getDrawable() == null ? 0 : ((BitmapDrawable) button.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void downloadsAreCachedWithBothValuesAndServedFromTheCache() throws Exception {
        String url = Starts.pointAtStubServer() + "img/store1.png";
        assertEquals(120, load(url, null));

        // Opens a cache with app version 1, two values per entry (0 holds image bytes and 1 holds
        // the URL, as the reads and edits below use them) and a 1000000-byte limit.
        DiskLruCache cache = DiskLruCache.open(folder.newFolder(), 1, 2, 1000000);
        assertEquals(120, load(url, cache));
        DiskLruCache.Snapshot entry = cache.get(BitmapWorkerTask.cacheKey(url));
        assertEquals(url, entry.getString(1));
        entry.close();

        // An image the server no longer has still comes from the cache.
        String gone = url.replace("store1", "gone");
        // Writes an entry by hand for a URL whose image is not served, so the 320-pixel width can
        // only come from the cache; without the cache the same load gives no drawable, hence 0.
        DiskLruCache.Editor editor = cache.edit(BitmapWorkerTask.cacheKey(gone));
        OutputStream out = editor.newOutputStream(0);
        out.write(Files.readAllBytes(new File(System.getProperty("stubs.dir", "stubs"), "data/img/family/cover1.png").toPath()));
        out.close();
        editor.set(1, gone);
        // The entry only becomes visible to later reads once it is committed.
        editor.commit();
        assertEquals(320, load(gone, cache));
        assertEquals(0, load(gone, null));
    }

    @Test
    public void failedDownloadsGiveNoWallpaperAndNoSettings() throws Exception {
        String url = Starts.pointAtStubServer();
        assertNull(new WallpaperDownloadImage(RuntimeEnvironment.getApplication()).execute(url + "api/wallpaper/wallp/none.png").get());
        assertEquals("", new GetSettingsURL().execute(url + "api/getsettings.php?app=com.example.unknown").get());
    }
}
