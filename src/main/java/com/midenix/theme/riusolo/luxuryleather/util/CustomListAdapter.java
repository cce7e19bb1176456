/*
 * Binds each list entry to a row of two image buttons that open store links. Each entry is split
 * on "~" into up to two halves, and each half on ";" into an image source and a link.
 * BitmapWorkerTask loads the image source into a button through the shared DiskLruCache. A click
 * logs an analytics event, then either opens the link at once or shows the loaded interstitial and
 * opens the link from onAdClosed, after which the ad is reloaded. The show flag and the ad object
 * are shared by every button the adapter binds.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.disklrucache.DiskLruCache;
import com.midenix.theme.riusolo.luxuryleather.R;

import java.util.ArrayList;

/**
 * Adapter class for list view
 */
public class CustomListAdapter extends BaseAdapter {
    /**
     * One entry per row, in the form "img;link~img;link"; an entry with no "~" fills only the
     * first button.
     */
    private ArrayList<String> listData;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private DiskLruCache mCache;
    public InterstitialAd mInterstitialAd;
    /**
     * Set when an interstitial is shown so that the close listener gets attached, and cleared
     * again in onAdClosed; one flag serves all rows and both buttons.
     */
    public boolean show = false;
    /**
     * Split of the entry most recently bound by getView, overwritten on every call.
     */
    public String[] temp;
    /**
     * Static, so the adapter constructed last supplies the analytics object for every instance.
     */
    public static FirebaseAnalytics mAnalytics;


    public CustomListAdapter(Context context, ArrayList<String> listData, DiskLruCache mCach, InterstitialAd interstitalad,FirebaseAnalytics mFirebaseAnalytics) {
        this.listData = listData;
        mContext = context;
        mCache = mCach;
        this.layoutInflater = LayoutInflater.from(context);
        mInterstitialAd = interstitalad;
        mAnalytics = mFirebaseAnalytics;
    }



    /**
     * Together with getItemViewType, every position is its own view type, so ListView only hands
     * back a recycled row that was built for that same position. Math.max keeps the count at one
     * or more for an empty list, because ListView rejects fewer than one view type.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getCount() {

        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final Bitmap placeholder;
        if (convertView == null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            // Each button is half the screen width less a margin; a 1080-pixel-wide display gives
            // (1080 - 50) / 2 = 515.
            int width = (dm.widthPixels - 50) / 2;

            // This local temp hides the temp field only inside this block.
            Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.placeholder);
            // Height keeps the placeholder's aspect ratio in integer arithmetic: a 200x300 source
            // at width 515 becomes 300 * 515 / 200 = 772 pixels high. The source is recycled once
            // the scaled copy has been drawn.
            placeholder = ScaleBitmap(temp, width, temp.getHeight() * width / temp.getWidth());
            temp.recycle();

            convertView = layoutInflater.inflate(R.layout.row, null);

            ImageButton mButton = convertView.findViewById(R.id.button1);
            mButton.setMinimumWidth(width);
            mButton.setImageBitmap(placeholder);

            ImageButton mButton1 = convertView.findViewById(R.id.button2);
            mButton1.setMinimumWidth(width);
            mButton1.setImageBitmap(placeholder);

            // The holder keeps both buttons on the row's tag, so later calls for a recycled row
            // skip findViewById.
            holder = new ViewHolder();
            holder.button = convertView.findViewById(R.id.button1);
            holder.button1 = convertView.findViewById(R.id.button2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        temp = listData.get(position).split("~");
        Log.d("JSwaaaaa", temp[0]);

        // t1[0] is the image source handed to BitmapWorkerTask, and t1[1] is both the logged event
        // value and the link opened on click.
        final String[] t1 = temp[0].split(";");
        // A half needs both parts; with fewer, the button keeps the placeholder and gets no click
        // listener.
        if (holder.button != null && t1.length > 1) {
            new BitmapWorkerTask(mContext, holder.button, mCache).execute(t1[0]);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     Bundle params = new Bundle();
                params.putString("Event", "Store__" + t1[1]);
                mAnalytics.logEvent("EVENT STORE", params);
                    // If an ad is ready it is shown and the link waits for onAdClosed; otherwise
                    // the store opens at once and no listener is set.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        show = true;
                    } else {
                        mContext.startActivity(storeIntent(t1[1]));
                    }
                    if (show) {
                        // The listener is registered after show() and runs only when the ad is
                        // closed. It reloads the ad through ThemeUtils before opening the link, so
                        // that a later click can show another ad.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                show = false;
                                ThemeUtils.loadads(mInterstitialAd);
                                mContext.startActivity(storeIntent(t1[1]));
                                super.onAdClosed();
                            }
                        });
                    }
                }
            });
        }

        // The second half exists only when the entry contains "~" followed by text. For "i3;l3~",
        // split drops the trailing empty string, so temp has length one and the second button is
        // left alone.
        if (temp.length > 1) {
            final String[] t2 = temp[1].split(";");
            if (holder.button1 != null && t2.length > 1) {
                new BitmapWorkerTask(mContext, holder.button1, mCache).execute(t2[0]);
                holder.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
               Bundle params = new Bundle();
                params.putString("Event", "Store__" + t2[1]);
                mAnalytics.logEvent("EVENT STORE", params);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            show = true;
                        } else {
                            mContext.startActivity(storeIntent(t2[1]));
                        }
                        if (show) {
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    show = false;
                                    ThemeUtils.loadads(mInterstitialAd);
                                    mContext.startActivity(storeIntent(t2[1]));
                                    super.onAdClosed();
                                }
                            });
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Holds the two buttons of one inflated row.
     */
    static class ViewHolder {
        ImageButton button, button1;

    }

    /**
     * Wraps the link in a view intent with the BROWSABLE category, so only activities declaring
     * that category can resolve it.
     */
    private static Intent storeIntent(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the wanted size through a scale matrix,
     * scaling each axis on its own. For example, 100x50 drawn at 200x200 is stretched twice
     * horizontally and four times vertically. The source bitmap is not recycled here.
     */
    public static Bitmap ScaleBitmap(Bitmap originalImage, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / originalImage.getWidth(), (float) wantedHeight / originalImage.getHeight());
        canvas.drawBitmap(originalImage, m, new Paint());
        return output;
    }



}
