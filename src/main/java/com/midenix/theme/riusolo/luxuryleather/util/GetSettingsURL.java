/*
 * Fetches a settings page with Jsoup off the main thread. In the first div.row it reads the value
 * attributes of the first similar input and the first link input, and returns them as
 * "similar;link". Any failure, whether the network, a missing row or a missing input, is printed
 * and yields an empty string, never null.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.os.AsyncTask;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Class for internet connection for the app settings: the similar flag and the similar link,
 * joined by ';'.
 */
public class GetSettingsURL extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... strings) {
        StringBuffer buffer = new StringBuffer();

        try {
            Log.d("JSWb", "Connecting to [" + strings[0] + "]");
            Document doc = Jsoup.connect(strings[0]).get();

            Element row = doc.select("div.row").first();
            String mSimilar = row.select("input[name=similar]").first().attr("value");
            String mLink = row.select("input[name=link]").first().attr("value");

            // Appending happens only after both values were found, so a result holding just one of
            // them cannot occur.
            buffer.append(mSimilar).append(";").append(mLink);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return buffer.toString();
    }
}
