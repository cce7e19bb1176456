/*
 * Builds and shows two alert dialogs. The first is a consent notice whose OK button records in the
 * "localPreferences" store that the first run is over. The second is a no-connection notice whose
 * OK button ends the process. Both methods store the caller's context in a static field that the
 * button listeners read, and both add an icon to the positive button from an OnShowListener. Each
 * method replaces its AlertDialog argument with the newly created dialog, so the incoming value is
 * never used.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.midenix.theme.riusolo.luxuryleather.R;

/**
 * This class controls all dialogues in app
 */

public class Dialogs {


    /**
     * Holds the context from the latest call to either method; the Learn More listener reads it
     * only when tapped, so it uses whichever context was stored last.
     */
    private static Context mContext;
    /**
     * Opened by DialogFirst and null until DialogFirst has run once.
     */
    private static SharedPreferences settings;

    // ****************************************************
    //
    //              FIRST DIALOG
    //
    // ****************************************************
    /**
     * This dialogue is called when the app is started for the first time
     */
    public static void DialogFirst(final Context ctx, AlertDialog dialogGDPR) {


        mContext = ctx;

        settings = mContext.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);

        AlertDialog.Builder alertDialogBuilderD = new AlertDialog.Builder(mContext)
                .setIcon(android.R.drawable.stat_notify_error)
                .setTitle("Cookies Consent")
                .setMessage("" +
                        "    We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. \n \n" +
                        "    We also share such identifiers and other information from your device with our social media, advertising and analytics partners. \n" +
                        "    In order to use this App your consent is required.")
                .setPositiveButton(
                        "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // apply() writes isFirstRun = false in the background; tapping the
                                // button also dismisses the dialog.
                                settings.edit().putBoolean("isFirstRun", false).apply();
                            }
                        })
                .setNeutralButton(
                        "Learn More", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // The tap dismisses the dialog without touching isFirstRun. On a
                                // device with no app to view the page, the
                                // ActivityNotFoundException is only logged.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-host.example/privacy-policy.html"));
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
        dialogGDPR = alertDialogBuilderD.create();
        // AlertDialog creates its buttons only when it is shown, so getButton returns the positive
        // button from onShow; the icon is drawn to the left of the text.
        dialogGDPR.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yes,0,0,0);

            }
        });
        dialogGDPR.show();
    }

    // ****************************************************
    //
    //              INTERNET DIALOG
    //
    // ****************************************************

    /**
     * This dialogue is called when the app is loading with no internet connection
     */

    public static void DialogInternet(final Context ctx, AlertDialog dialogInternet) {

        mContext = ctx;

        AlertDialog.Builder alertDialogBuilderD = new AlertDialog.Builder(mContext)
                .setIcon(android.R.drawable.stat_notify_error)
                .setTitle("Internet Connection!")
                .setMessage("    This app requires internet connection, please connect to the interent and try again.")
                .setPositiveButton(
                        "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {

                                // Ends the whole app process at once, so no further activity
                                // lifecycle callbacks run.
                                android.os.Process.killProcess(android.os.Process.myPid());

                            }
                        });

        dialogInternet = alertDialogBuilderD.create();
        dialogInternet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yes,0,0,0);

            }
        });
        dialogInternet.show();

    }



}
