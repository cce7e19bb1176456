/*
 * Loads one image URL into an ImageButton off the main thread. doInBackground keys the disk cache
 * by the URL's MD5 in hex. It reads slot 0 of an existing entry; otherwise it downloads the bytes,
 * writes them to slot 0 with the URL in slot 1, then commits and flushes. The bytes are decoded
 * into a Bitmap, which onPostExecute puts on the button only when it is not null. Any thrown error
 * is logged and yields null, so the button keeps its old image. download is also used by
 * WallpaperDownloadImage.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Loads an image into a list button: from the disk cache when it is there, else from the
 * internet, storing it in the cache. Each cache entry holds the image (0) and its URL (1).
 */
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

    private Context mContext;
    private ImageButton mButton;
    private DiskLruCache mCache;

    public BitmapWorkerTask(Context context, ImageButton button, DiskLruCache cache) {
        mContext = context;
        mButton = button;
        mCache = cache;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        try {
            byte[] data = null;
            // The MD5 key is always 32 hex characters, whatever the URL's length or characters.
            String key = cacheKey(strings[0]);
            if (mCache != null) {
                DiskLruCache.Snapshot snapshot = mCache.get(key);
                if (snapshot != null) {
                    data = readAll(snapshot.getInputStream(0));
                    snapshot.close();
                }
            }
            if (data == null) {
                data = download(strings[0]);
                if (mCache != null) {
                    DiskLruCache.Editor editor = mCache.edit(key);
                    // edit returns null while another edit of the same key is open; the image is
                    // then still shown but not cached.
                    if (editor != null) {
                        OutputStream out = editor.newOutputStream(0);
                        out.write(data);
                        out.close();
                        // Slot 1 must be written as well, because DiskLruCache will not commit a
                        // new entry unless every value of the entry has been set.
                        editor.set(1, strings[0]);
                        editor.commit();
                        mCache.flush();
                    }
                }
            }
            // decodeByteArray gives null for bytes that are not an image, which onPostExecute
            // treats like a failure.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Throwable t) {
            Log.d("JSWa", "Image not loaded [" + strings[0] + "]", t);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null)
            mButton.setImageBitmap(bitmap);
    }

    static String cacheKey(String url) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
        // The 1 makes the BigInteger positive, and %032x restores the leading zeros it drops. For
        // example, a digest that begins with a zero byte still yields 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return readAll(connection.getInputStream());
        } finally {
            // The connection is released whether the read succeeds or throws.
            connection.disconnect();
        }
    }

    /**
     * Reads to the end of the stream in 8 KB chunks and then closes it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
