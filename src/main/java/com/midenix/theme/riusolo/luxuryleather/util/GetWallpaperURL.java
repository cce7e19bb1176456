/*
 * Fetches an HTML page in the background with Jsoup. For each div.row element it reads the value
 * attributes of the inputs whose names contain "id" and "nume". The pairs are regrouped into a
 * string of four-item groups, "id;nume:id;nume,", which becomes the task result. The pre- and
 * post-execute hooks only call super.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.os.AsyncTask;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Class for internet connection for wallpaper preview.
 */
public class GetWallpaperURL extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... strings) {
        StringBuffer temp1 = new StringBuffer();
        StringBuffer buffer = new StringBuffer();


        try {
            Log.d("JSWb", "Connecting to [" + strings[0] + "]");
            Document doc = Jsoup.connect(strings[0]).get();
            Log.d("JSWb", "Connected to [" + strings[0] + "]");

            Elements div = doc.select("div.row");

            String mNume;

            // A row missing either input makes first() return null, and the resulting exception
            // ends the task. Because buffer is filled only after this loop, the result is then an
            // empty string.
            for (Element curr : div) {
                Element id = curr.select("input[name*=id").first();
                Element nume = curr.select("input[name*=nume").first();




                String mId = id.attr("value");
                mNume = nume.attr("value");

                temp1.append(mId).append(",");
                temp1.append(mNume).append(",");


            }

            String[] temp2 = temp1.toString().split(",");
            Log.d("JSww",Integer.toString(temp2.length));

            // Each pass consumes four items. Rows (1,A) and (2,B) build "1,A,2,B,", which splits
            // into four items and becomes "1;A:2;B,". A value containing a comma shifts every
            // later group.
            for (int j = 0; j < temp2.length; j++) {
                buffer.append(temp2[j]).append(";");
                j++;
                if (temp2.length > j) {
                    buffer.append(temp2[j]).append(":");
                }
                j++;
                if (temp2.length > j) {
                    buffer.append(temp2[j]).append(";");
                }
                j++;
                if (temp2.length > j) {
                    buffer.append(temp2[j]).append(",");
                }
            }
            Log.d("JSww",buffer.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return buffer.toString();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
