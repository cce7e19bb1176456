/*
 * Shows a list where each string feeds two preview buttons, and lets a tap download the full image
 * into a crop overlay whose finish button sets the device wallpaper. getView splits each string
 * into halves. For each half it starts a preview load into a row button and attaches a click
 * handler, which logs an analytics event, downloads the full image and hands it to SaveWallpaper.
 * The interstitial and analytics fields are static and assigned by the constructor, so
 * SaveWallpaper relies on a constructor having run first. When an ad is loaded, the wallpaper is
 * set only after that ad closes.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.disklrucache.DiskLruCache;
import com.midenix.theme.riusolo.luxuryleather.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.ArrayList;

public class WallpaperListAdapter extends BaseAdapter {

    private ArrayList<String> listData;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private DiskLruCache mCache;
    /**
     * Holds the split result of the latest getView call and is overwritten per row; the click
     * handlers capture their own halves instead.
     */
    public String[] temp;
    /**
     * Both buttons of every row write this field, so the latest completed download replaces
     * earlier ones.
     */
    public Bitmap wallp = null;
    /**
     * Static, so every instance and the static SaveWallpaper share whichever ad the last
     * constructor received.
     */
    public static InterstitialAd mInterstitialAd;
    public static FirebaseAnalytics mAnalytics;
    /**
     * Static and shared: set when the finish button shows the ad, cleared when that ad closes.
     */
    public static boolean show = false;

    public RelativeLayout rl1,rl2;
    public CropImageView crop;
    public Button mFinishButton;

    /**
     * layout1 is the overlay that SaveWallpaper shows and hides, and finishBtn is the button that
     * sets the wallpaper. Assigning the static ad and analytics fields here replaces them for all
     * instances.
     */
    public WallpaperListAdapter(Context context, ArrayList<String> listData, DiskLruCache cache, InterstitialAd FullScr, RelativeLayout layout1, RelativeLayout layout2, CropImageView croppedImage, Button finishBtn, FirebaseAnalytics mFirebaseAnalytics) {
        this.listData = listData;
        this.mContext = context;
        this.mCache = cache;
        this.layoutInflater = LayoutInflater.from(context);
        this.mInterstitialAd = FullScr;
        this.rl1 = layout1;
        this.rl2 = layout2;
        this.crop = croppedImage;
        this.mFinishButton = finishBtn;
        this.mAnalytics = mFirebaseAnalytics;
    }

    /**
     * Each position gets its own view type, so ListView never recycles a row between positions;
     * the count must stay in step with getItemViewType returning position, and an empty list
     * still has one type.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row builds the placeholder: half of (screen width minus 50 px), so a 1080 px
        // screen gives 515. The one scaled bitmap is shared by both buttons, and the holder saves
        // the lookups on a rebind.
        if (convertView == null) {

            // Placeholder scaled to half the screen width
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int w = (dm.widthPixels - 50) / 2;
            // Inside this block, this local Bitmap named temp hides the String[] field of the same
            // name.
            Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.placeholder);
            // Height keeps the placeholder's aspect ratio in integer math, so with a 515 width
            // and a 300x400 placeholder the height is 515*400/300 = 686.
            Bitmap img = ScaleBitmap(temp, w, w * temp.getHeight() / temp.getWidth());
            // ScaleBitmap draws into a separate bitmap, so the decoded placeholder can be recycled
            // at once.
            temp.recycle();


            convertView = layoutInflater.inflate(R.layout.row, null);

            ImageButton mButton = convertView.findViewById(R.id.button1);
            mButton.setMinimumWidth(w);
            mButton.setImageBitmap(img);

            ImageButton mButton1 = convertView.findViewById(R.id.button2);
            mButton1.setMinimumWidth(w);
            mButton1.setImageBitmap(img);

            holder = new ViewHolder();
            holder.button = convertView.findViewById(R.id.button1);
            holder.button1 = convertView.findViewById(R.id.button2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each entry holds up to two halves split by ':'. Within a half, index 0 is appended to
        // the preview URL, and index 1 is appended to the full-image URL and used in the event
        // names.
        temp = listData.get(position).split(":");

        Log.d("JSWWW",Integer.toString(temp.length));

        // A half without a ';', as a failed fetch gives, keeps the placeholder and no click.
        final String t1[] = temp[0].split(";");

        if(holder.button != null && t1.length > 1) {
            // A new preview task starts on every bind, including rebinds of the same row.
            new BitmapWorkerTask(mContext, holder.button, mCache).execute(RiuConstants.mRiuWallpaperPreviewURL + t1[0]);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString("Event", "WallpView__" + t1[1]);
                mAnalytics.logEvent("EVENT WALLP", params);

                wallp = null;
                // The full-size download runs in the background; on failure wallp stays null and
                // nothing is shown.
                new WallpaperDownloadImage(mContext) {
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        wallp = result;
                        if (wallp != null) {
                            // t1[1] is passed as SaveWallpaper's url argument, where it only forms
                            // the analytics event name.
                            SaveWallpaper(wallp,t1[1],mContext,rl1,rl2,crop,mFinishButton);
                        }
                    }
                }.execute(RiuConstants.mRiuWallpaperURL + t1[1]);
            }
        });
        }

        // An entry without ':' has one half, so the second button gets no preview load and no
        // click handler.
        if(temp.length > 1){
        final String t2[] = temp[1].split(";");
            if(holder.button1 != null && t2.length > 1) {
                new BitmapWorkerTask(mContext, holder.button1, mCache).execute(RiuConstants.mRiuWallpaperPreviewURL + t2[0]);
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("Event", "WallpView__" + t2[1]);
                    mAnalytics.logEvent("EVENT WALLP", params);

                    wallp = null;
                    new WallpaperDownloadImage(mContext) {
                        @Override
                        protected void onPostExecute(Bitmap result) {
                            wallp = result;
                            if (wallp != null) {
                                SaveWallpaper(wallp,t2[1],mContext,rl1,rl2,crop,mFinishButton);
                            }
                        }
                    }.execute(RiuConstants.mRiuWallpaperURL + t2[1]);
                }
            });
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageButton button, button1;
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap, scaling each axis separately: a 300x400 source
     * drawn at 515x686 scales by about 1.717 and 1.715. A zero wanted size makes createBitmap
     * throw, and the source is left for the caller to recycle.
     */
    public static Bitmap ScaleBitmap(Bitmap originalImage, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / originalImage.getWidth(),
                (float) wantedHeight / originalImage.getHeight());
        canvas.drawBitmap(originalImage, m, new Paint());

        return output;
    }

    public static void CropImage(Bitmap src, Context c){

        CropImageView mcia = new CropImageView(c);

    }

    /**
     * Shows the overlay rl with the bitmap in the crop view, whose crop frame is locked to the
     * screen ratio; a 1080x1920 screen gives 9:16. It then logs a setup event through the static
     * analytics field and wires the finish button.
     */
    public static void SaveWallpaper(Bitmap mBitmap, final String url, final Context mContext, final RelativeLayout rl, RelativeLayout rl2, final CropImageView civ, final Button finish){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        rl.setVisibility(View.VISIBLE);
        civ.setImageBitmap(mBitmap);
        civ.setAspectRatio(dm.widthPixels,dm.heightPixels);
        civ.setFixedAspectRatio(true);
        civ.setGuidelines(CropImageView.Guidelines.ON);
        civ.setCropShape(CropImageView.CropShape.RECTANGLE);
        civ.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        civ.setAutoZoomEnabled(true);
        civ.setShowProgressBar(true);

        Bundle params = new Bundle();
        params.putString("Event", "WallpSetup__" + url);
        mAnalytics.logEvent("EVENT WALLP", params);

        civ.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {

            }
        });
        civ.getCroppedImageAsync();

        // Show the interstitial first if loaded, otherwise set the wallpaper right away
        finish.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    show = true;
                } else {

                    WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(mContext);
                    try {
                        // getCroppedImage reads the crop frame as it stands at this click. An
                        // IOException from setBitmap shows the failure toast, and the overlay is
                        // hidden either way.
                        myWallpaperManager.setBitmap(civ.getCroppedImage());
                        Toast.makeText(mContext, "Wallpaper Setup Succesfull!", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(mContext, "Wallpaper Setup Failed!", Toast.LENGTH_SHORT).show();
                    }
                        rl.setVisibility(View.GONE);
                }

                // The listener is attached right after show() on the same click, and it replaces
                // any listener set on earlier clicks.
                if(show){
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            show = false;

                            // The next load starts before the wallpaper is set, so a later finish
                            // click can show an ad again once that load completes.
                            ThemeUtils.loadads(mInterstitialAd);

                            WallpaperManager myWallpaperManager
                                    = WallpaperManager.getInstance(mContext);
                            try {
                                // The crop is read when the ad closes, so any change the user made
                                // behind the ad is included.
                                myWallpaperManager.setBitmap(civ.getCroppedImage());
                                Toast.makeText(mContext, "Wallpaper Setup Succesfull!", Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                Toast.makeText(mContext, "Wallpaper Setup Failed!", Toast.LENGTH_SHORT).show();
                            }
                            rl.setVisibility(View.GONE);
                            super.onAdClosed();
                        }
                    });
                }

            }
        });
    }
}
