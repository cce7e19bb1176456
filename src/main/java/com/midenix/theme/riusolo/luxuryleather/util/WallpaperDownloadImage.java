/*
 * Downloads a full-size wallpaper on a background thread through BitmapWorkerTask.download,
 * bypassing the disk cache, and decodes it. A failed download and undecodable bytes both give
 * null; only a thrown error is logged, under JSWW.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Downloads a full size wallpaper; the result is null when it fails.
 */
public class WallpaperDownloadImage extends AsyncTask<String, Void, Bitmap> {

    private Context mContext;

    public WallpaperDownloadImage(Context context) {
        mContext = context;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        try {
            byte[] data = BitmapWorkerTask.download(strings[0]);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Throwable t) {
            Log.d("JSWW", "Wallpaper not loaded [" + strings[0] + "]", t);
            return null;
        }
    }
}
