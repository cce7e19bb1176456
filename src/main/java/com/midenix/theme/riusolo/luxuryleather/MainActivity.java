/*
 * Main screen of a theme app. On creation it fetches a wallpaper list, a store list and a settings
 * string by blocking on three background tasks, splits them into shared static arrays, opens a
 * disk cache and builds the UI. Two tab buttons swap the list adapter between store entries and
 * wallpapers; both adapters share the cache, interstitial ad and analytics instance. The apply and
 * similar-theme buttons show the interstitial first when one is loaded and act once it closes;
 * otherwise they act at once. A marker action set on the launching intent in onCreate is checked
 * in onResume, and the download prompt, logo animation and view sizes depend on the app_setup
 * resource and the screen size.
 */
package com.midenix.theme.riusolo.luxuryleather;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.disklrucache.DiskLruCache;
import com.midenix.theme.riusolo.luxuryleather.util.AnimatedLogoFragment;
import com.midenix.theme.riusolo.luxuryleather.util.CustomListAdapter;
import com.midenix.theme.riusolo.luxuryleather.util.Dialogs;
import com.midenix.theme.riusolo.luxuryleather.util.GetSettingsURL;
import com.midenix.theme.riusolo.luxuryleather.util.GetWallpaperURL;
import com.midenix.theme.riusolo.luxuryleather.util.ParseURL;
import com.midenix.theme.riusolo.luxuryleather.util.PermissionHandler;
import com.midenix.theme.riusolo.luxuryleather.util.RiuConstants;
import com.midenix.theme.riusolo.luxuryleather.util.ThemeUtils;
import com.midenix.theme.riusolo.luxuryleather.util.WallpaperListAdapter;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

public class MainActivity extends AppCompatActivity {

    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static, so every instance shares these arrays and each onCreate overwrites them. src holds
     * comma-separated store entries, wallpaper holds wallpaper entries, and settings holds
     * semicolon-separated settings fields.
     */
    public static String [] src;
    public static String [] wallpaper;
    public static String [] settings;
    /**
     * Created by ThemeUtils.initAds in onCreate. The apply and similar buttons show it, and it is
     * reloaded after it closes.
     */
    public InterstitialAd mInterstitialAd;

    public Context mContext;
    public PackageManager mPackageManager;
    public AppCompatActivity mAppCompatActivity;

    public Animation animationFadeIn;

    public ListView mStore;

    /**
     * Each task object is created with the activity and executed once in onCreate. get() is called
     * on each result, so the three fetches run one after another.
     */
    public ParseURL mTask= new ParseURL();
    public GetSettingsURL mGetSettings = new GetSettingsURL();
    public GetWallpaperURL mGetWallpaper = new GetWallpaperURL();

    public String mString;
    public String mSettings;
    public String mWallpaper;

    /**
     * Becomes "1" only when settings field 0 is "1". It decides whether the similar button gets a
     * click handler or is hidden.
     */
    public String hasSimilar="0";


    @Override
    public void onStart() {
    	

        super.onStart();

        // isFirstRun defaults to true, so the first-run dialog appears until something stores
        // false under that key in localPreferences.
        SharedPreferences localData = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);

        if (localData.getBoolean("isFirstRun", true)&&!isFinishing())
            Dialogs.DialogFirst(this, dialogconscent);

        // Check if the device is online
        boolean isConnected = ThemeUtils.isInternetConnection(this);
        // An offline device gets the internet dialog on every start, not only the first.
        if(isConnected==false&&!isFinishing())
            Dialogs.DialogInternet(this,dialoginternet);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mAppCompatActivity = this;
        // Runs only when PermissionHandler.shouldAskPermissions() says so, and before any of the
        // file work below.
        if (PermissionHandler.shouldAskPermissions()) {
            PermissionHandler.verifyStoragePermissions(this);
        }



        // Marks the launching intent with a fixed action string. onResume looks for exactly this
        // string and restarts the activity when it is absent.
        getIntent().setAction(".(-2T*+m(Vx-");

        mInterstitialAd = ThemeUtils.initAds(this);



        // app_setup selects the download link and button labels: 1 gives the locker link and the
        // matching-launcher label, 2 gives the launcher link and the matching-locker label. Any
        // other number leaves the download text empty and isSolo true, and a non-numeric value
        // makes parseInt throw.
        mAppSetup = Integer.parseInt(getResources().getString(R.string.app_setup));

        mContext = this;

        mPackageManager = mContext.getPackageManager();

        animationFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        try {
            Log.d("JSWb", "GET Wallpapers");
            // get() blocks the main thread until the task finishes. If it is interrupted,
            // mWallpaper is left empty, as a failed fetch leaves it.
            mWallpaper = mGetWallpaper.execute(RiuConstants.mRiuWallpaperListURL).get();

        } catch (InterruptedException | ExecutionException e2) {
            mWallpaper = "";
        }

        // The comma-separated entries become the array shown by the wallpaper tab.
        wallpaper=mWallpaper.split(",");

        try {
            // The store list URL is the base URL followed by the pegi_setup string resource.
            mString = mTask.execute(RiuConstants.mRiuUrl + getResources().getString(R.string.pegi_setup)).get();
        } catch (InterruptedException | ExecutionException e1) {
            mString = "";
        }
        // Like the wallpaper list, a failed or interrupted fetch leaves mString empty, which
        // gives one blank row.
        src = mString.split(",");

        try {
            Log.d("JSWb", "GET SETTINGS");
            // Settings are fetched per app by appending this package name to the settings URL.
            mSettings = mGetSettings.execute(RiuConstants.mSettingsUrl + mContext.getPackageName()).get();

        } catch (InterruptedException | ExecutionException e2) {
            mSettings = "";
        }
        // Field 0 switches the similar button on when it is "1", and field 1 is the URI that
        // button opens. An empty result splits to a single "", so field 0 is "" and the button is
        // hidden.
        settings=mSettings.split(";");

        if(settings[0].equals("1"))
            hasSimilar="1";

        // mkdir creates only the last directory, so the RiuConstants.mRiuCache parent has to exist
        // already.
        File mCacheFile = new File(RiuConstants.mRiuCache, RiuConstants.mCacheDir);

        if (!mCacheFile.exists())
            mCacheFile.mkdir();

        try {
            // A valueCount of 2 gives every cache entry two value slots. If open throws, mCache
            // stays null and the adapters receive null.
            mCache = DiskLruCache.open(mCacheFile, RiuConstants.mAppVersion, 2, RiuConstants.mMemSize);
        } catch (IOException e3) {
            Log.d("JSWa", "Cache nu poate fi deschis");
        }

        // The same brush-script typeface from assets is applied to every button and to the
        // download text.
        final Typeface type = Typeface.createFromAsset(getAssets(),
                "NanumBrushScript-Regular.ttf");

        DisplayMetrics dm = getResources().getDisplayMetrics();

        setContentView(R.layout.activity_main);

        final RelativeLayout rlay1, rlay2;

        rlay1 = findViewById(R.id.crop_layout);
        rlay2 = findViewById(R.id.mainlayout);

        final CropImageView civ = findViewById(R.id.cropImageView);

        final Button btn;

        btn = findViewById(R.id.setwall);

        btn.setTypeface(type);

        final Button mStoreButton = findViewById(R.id.store_button);
        final Button mWallpaperButton = findViewById(R.id.wallpaper_button);

        // Store starts as the selected tab, with a colorset background and white text, while the
        // other tab gets colornotset and black text. Both click handlers swap these pairs.
        mStoreButton.setBackgroundColor(colorset);
        mStoreButton.setTextColor(Color.WHITE);

        mWallpaperButton.setBackgroundColor(colornotset);
        mWallpaperButton.setTextColor(Color.BLACK);

        mStoreButton.setTypeface(type);
        mWallpaperButton.setTypeface(type);

        mStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                mStoreButton.setBackgroundColor(colorset);
                mWallpaperButton.setBackgroundColor(colornotset);

                mStoreButton.setTextColor(Color.WHITE);
                mWallpaperButton.setTextColor(Color.BLACK);

                // Each click copies the static array into a fresh ArrayList and builds a new
                // adapter over it.
                ArrayList<String> stringList = new ArrayList<String>(
                        Arrays.asList(src));

                mStore.setAdapter(new CustomListAdapter(mContext, stringList,
                        mCache, mInterstitialAd, mFirebaseAnalytics));

                Log.d("TEST", src[0]);

                Bundle params = new Bundle();
                params.putString("Event", "Buton Store");
                mFirebaseAnalytics.logEvent("EVENT BUTON", params);

            }
        });

        mWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                mWallpaperButton.setBackgroundColor(colorset);
                mStoreButton.setBackgroundColor(colornotset);

                mWallpaperButton.setTextColor(Color.WHITE);
                mStoreButton.setTextColor(Color.BLACK);

                ArrayList<String> stringList = new ArrayList<String>(
                        Arrays.asList(wallpaper));

                // Unlike the store adapter, this one also receives the crop layout, the main
                // layout, the crop view and the set-wallpaper button.
                mStore.setAdapter(new WallpaperListAdapter(mContext, stringList,
                        mCache, mInterstitialAd, rlay1, rlay2, civ, btn, mFirebaseAnalytics));

                Log.d("TEST", src[0]);

                Bundle params = new Bundle();
                params.putString("Event", "Buton Wallpaper");
                mFirebaseAnalytics.logEvent("EVENT BUTON", params);

            }
        });

        final TextView mDownload = findViewById(R.id.download);
        // Starts fully transparent and becomes visible only through the fill callback below, which
        // fades it in only when isSolo is false.
        mDownload.setAlpha(0.0f);
        mDownload.setTypeface(type);

        if(mAppSetup==1){
            // isSolo is true when the companion package is installed. In that case the download
            // prompt never fades in, and the main layout is revealed when the logo animation ends.
            isSolo = ThemeUtils.isApkInstalled(RiuConstants.mSoloLockerName, mPackageManager);

                mDownload.setText(R.string.get_locker);
                mDownload.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        try {

                            Bundle params = new Bundle();
                            params.putString("Event", "Download Locker");
                            mFirebaseAnalytics.logEvent("EVENT BUTON", params);

                            // Opens the store details page through the market scheme. If no app
                            // handles it, the ActivityNotFoundException is caught and only logged.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + RiuConstants.mSoloLockerName)));



                        } catch (android.content.ActivityNotFoundException anfe) {
                            Log.e("1", "1");
                        }
                    }
                });

        }
        else if(mAppSetup==2) {
            isSolo = ThemeUtils.isApkInstalled(RiuConstants.mSoloLauncherName, mPackageManager);

                mDownload.setText(R.string.get_launcher);
                mDownload.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        try {

                            Bundle params = new Bundle();
                            params.putString("Event", "Download Launcher");
                            mFirebaseAnalytics.logEvent("EVENT BUTON", params);

                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + RiuConstants.mSoloLauncherName)));



                        } catch (android.content.ActivityNotFoundException anfe) {
                            Log.e("1", "1");
                        }
                    }
                });

        }

        final View logoView = findViewById(R.id.animated_logo);
        final View logoSubtitle = findViewById(R.id.logo_subtitle);

        // Screens taller than 987 and wider than 510 pixels get fixed sizes: logo 750x500,
        // subtitle 500x48, and download text of 17sp in a 100x100 box.
        if(dm.heightPixels>987&&dm.widthPixels>510){
            logoView.setMinimumHeight(500);
            logoView.setMinimumWidth(750);
            logoSubtitle.setMinimumWidth(500);
            // Each subtitle pair sets the minimum width, then the minimum height.
            logoSubtitle.setMinimumHeight(48);
            mDownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mDownload.setHeight(100);
            mDownload.setWidth(100);
        }

        // Narrow screens scale from width. With width 480, the logo minimum is 380 high and
        // 380*750/500 = 570 wide, the subtitle is 380x36, the download box is 480*100/512 = 93,
        // and the text is 93*17/100 = 15sp.
        if(dm.widthPixels<=510){
            logoView.setMinimumHeight(dm.widthPixels-100);
            logoView.setMinimumWidth((dm.widthPixels-100)*750/500);
            logoSubtitle.setMinimumWidth(dm.widthPixels-100);
            logoSubtitle.setMinimumHeight((dm.widthPixels-100)*48/500);
            mDownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, (dm.widthPixels*100/512 )* (17)/100) ;
            mDownload.setHeight(dm.widthPixels*100/512 * (100)/100);
            mDownload.setWidth(dm.widthPixels*100/512* (100)/100);

        }

        // This block runs after the other two, so on screens up to 997 pixels high its
        // height-based sizes replace theirs. That includes heights 988 to 997, which the
        // large-screen block also matched.
        if(dm.heightPixels<=997){
            // With height 800, (800-100)*100/997 = 70 percent, so the minimum height becomes
            // 70*500/100 = 350.
            logoView.setMinimumHeight((dm.heightPixels-100)*100/997*500/100);
            logoView.setMinimumWidth((dm.heightPixels-100)*100/997*750/100);
            logoSubtitle.setMinimumWidth((dm.heightPixels-100)*100/997*500/100);
            logoSubtitle.setMinimumHeight((dm.heightPixels-100)*100/997*48/100);
            mDownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, (dm.heightPixels-100)*100/997*(17)/100) ;
            mDownload.setHeight((dm.heightPixels-100)*100/997 * (100)/100);
            mDownload.setWidth((dm.heightPixels-100)*100/997* (100)/100);

        }

        final AnimatedLogoFragment logoFragment = (AnimatedLogoFragment) getFragmentManager()
                .findFragmentById(R.id.animated_logo_fragment);


        // Reset the fragment.
        logoFragment.reset();

        // When the logo animation starts filling in the logo, fade in the
        // download button.
        logoFragment.setOnFillStartedCallback(new Runnable() {

            @Override
            public void run() {
                if (!isSolo)
                {
                    mDownload.animate().alpha(1.0f).setDuration(1000);
                }
            }
        });

        // Start the animation after a delay.
        Handler handler = new Handler();

        // The logo animation starts two seconds after onCreate. The fill callback above and the
        // end callback below fire only once it has started.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                logoFragment.start();
            }
        }, 2000);

        // isSolo is read once here, after the app_setup branch above has set it.
        if (isSolo) {
            logoFragment.isAnimationEnd(new Runnable() {

                @Override
                public void run() {
                    findViewById(R.id.loadinglayout)
                            .setVisibility(View.GONE);
                    findViewById(R.id.mainlayout)
                            .setVisibility(View.VISIBLE);

                }
            });
        }

        mStore = findViewById(R.id.store);

        final ImageView header = findViewById(R.id.tv_header);
        final Button applyTheme = findViewById(R.id.applytheme);
        final Button similar = findViewById(R.id.themesimilar);
        // Both buttons become squares with a side of 19.5% of the screen width, pushed down by 39%
        // of the width. With width 1080, the side is 210, the top margin is 421, and the right
        // margin is 313 for apply and 75 for similar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) applyTheme.getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) similar.getLayoutParams();
        params.width= dm.widthPixels*195/1000;
        params.height= dm.widthPixels*195/1000;

        params1.width= dm.widthPixels*195/1000;
        params1.height= dm.widthPixels*195/1000;

        params.setMargins(0,dm.widthPixels*390/1000,dm.widthPixels*290/1000,0);
        params1.setMargins(0,dm.widthPixels*390/1000,dm.widthPixels*70/1000,0);

        applyTheme.setTypeface(type);
        applyTheme.setText(R.string.b_apply);
        applyTheme.setLayoutParams(params);

        similar.setTypeface(type);
        similar.setLayoutParams(params1);

        if(mAppSetup==1){
            similar.setText(R.string.b_matching_launcher);
        }
        if(mAppSetup==2){
            similar.setText(R.string.b_matching_locker);
        }

        // The header spans the full width and is 60% as tall, so 1080 wide gives 648 high.
        header.getLayoutParams().width= dm.widthPixels;
        header.getLayoutParams().height= dm.widthPixels*6/10;



        findViewById(R.id.applytheme).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString("Event", "Buton Apply");
                mFirebaseAnalytics.logEvent("EVENT BUTON", params);

                // When an ad is ready, it is shown and the theme is applied only in onAdClosed.
                // Otherwise the theme is applied at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    show=true;
                } else
                    ThemeUtils.applyTheme(mContext);

                if (show) {
                    {
                        // The listener is attached after show() and replaced on every press.
                        // onAdClosed clears show, reloads the ad for the next press, then applies
                        // the theme.
                        mInterstitialAd.setAdListener(new AdListener(){
                            public void onAdClosed() {
                                show = false;
                                ThemeUtils.loadads(mInterstitialAd);
                                ThemeUtils.applyTheme(mContext);

                                super.onAdClosed();
                            }
                        });
                    }
                }
            }
        });

        // The similar button gets a handler only when settings field 0 was "1". Otherwise GONE
        // removes it from the layout.
        if(hasSimilar.equals("1")){
            findViewById(R.id.themesimilar).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Bundle params = new Bundle();
                    params.putString("Event", "Buton Similar");
                    mFirebaseAnalytics.logEvent("EVENT BUTON", params);

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        show = true;
                    } else {
                        try {
                            // settings[1] is opened as a URI in whatever app handles ACTION_VIEW
                            // for it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings[1])));

                        } catch (android.content.ActivityNotFoundException anfe) {
                            Log.e("1", "1");
                        }
                    }
                    if(show)
                    {
                        mInterstitialAd.setAdListener(new AdListener()
                        {
                            public void onAdClosed() {
                                show = false;
                                try
                                {
                                    ThemeUtils.loadads(mInterstitialAd);
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings[1])));

                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Log.e("1", "1");
                                }
                                super.onAdClosed();
                            }
                        });
                    }
                }
            });
        }
        else {
            similar.setVisibility(View.GONE);
        }

        ArrayList<String> stringList = new ArrayList<String>(
                Arrays.asList(src));

        // The store list is the initial content, matching the selected colors given to the store
        // tab.
        mStore.setAdapter(new CustomListAdapter(this, stringList, mCache, mInterstitialAd, mFirebaseAnalytics));

        Log.d("TEST", src[0]);


    }

    /**
     * Field initializers run at construction, so these colors are set before onCreate reads them
     * even though they are declared below it. colorset is the dark gray of the selected tab and
     * colornotset the light gray of the other.
     */
    public int colorset = Color.rgb(97, 97, 97);
    public int colornotset = Color.rgb(224, 224, 224);

    /**
     * True only during the two seconds after a first back press.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press inside that window leaves through the default back behavior. A first
        // press only shows a toast and sets the flag.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // When the delay ends, the next back press asks again.
            new Handler().postDelayed(new Runnable() {
                // This runs two seconds after every first press, whether or not a second press
                // followed, so the Exit event is logged in both cases.
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;

                    Bundle params = new Bundle();
                    params.putString("Event", "Exit");
                    mFirebaseAnalytics.logEvent("EVENT BUTON", params);
                }
            }, 2000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // The first onResume after onCreate finds the marker and clears it. Any later onResume
        // finds null, starts a new MainActivity and finishes this one, so the screen and its
        // network fetches are rebuilt.
        String action = getIntent().getAction();

        // Prevent endless loop by adding a unique action, don't restart if action is present
        if(action == null || !action.equals(".(-2T*+m(Vx-"))
        {
            Intent mIntent = new Intent(this, MainActivity.class);
            // Loop back to only activity
            startActivity(mIntent);
            finish();
        }
        else
            getIntent().setAction(null);

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are cancelled before destruction so they are not left attached to a
        // destroyed window.
        if(dialogconscent != null)
            if(dialogconscent.isShowing())
                dialogconscent.cancel();

        if(dialoginternet != null)
            if(dialoginternet.isShowing())
                dialoginternet.cancel();


        super.onDestroy();

    }


    /**
     * Null if DiskLruCache.open failed in onCreate. Both list adapters receive it as it is.
     */
    public DiskLruCache mCache;

    public int mAppSetup;

    /**
     * Passed to Dialogs in onStart. onDestroy cancels each one only when it is non-null and
     * showing.
     */
    public AlertDialog dialogconscent;

    public AlertDialog dialoginternet;

    /**
     * Starts true and becomes false only when app_setup is 1 or 2 and the matching package is not
     * installed.
     */
    private Boolean isSolo=true;

    /**
     * Set when an interstitial is shown from the apply or similar button, and cleared in
     * onAdClosed.
     */
    public boolean show=false;


}
