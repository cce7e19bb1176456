/*
 * Fetches a store page in the background with Jsoup. For each div.row element it reads six named
 * inputs but keeps only the img and link values. Those pairs are regrouped two rows at a time into
 * "img;link~img;link," and returned as the task result. That is the same shape CustomListAdapter
 * splits on "~" and ";".
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.os.AsyncTask;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * This class is used for internet connection for store parsing
 */
public class ParseURL extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... strings) {
        StringBuffer temp1 = new StringBuffer();
        StringBuffer buffer = new StringBuffer();


        try {
            Log.d("JSwa", "Connecting to [" + strings[0] + "]");
            Document doc = Jsoup.connect(strings[0]).get();

            Log.d("JSwa", "Connected to [" + strings[0] + "]");

            Elements div = doc.select("div.row");

            String mNume, mImg, mPegi, mApp, mLink;

            // Every one of the six inputs must exist in a row, even the ones whose values go
            // unused. A missing one throws, and since buffer is filled only after this loop, the
            // task then returns an empty string.
            for (Element curr : div) {
                Element id = curr.select("input[name*=id").first();
                Element nume = curr.select("input[name*=nume").first();
                Element img = curr.select("input[name*=img").first();
                Element pegi = curr.select("input[name*=pegi").first();
                Element app = curr.select("input[name*=app").first();
                Element link = curr.select("input[name*=link").first();



                String mId = id.attr("value");
                mNume = nume.attr("value");
                mImg = img.attr("value");
                mPegi = pegi.attr("value");
                mApp = app.attr("value");
                mLink = link.attr("value");

                temp1.append(mImg).append(",");
                temp1.append(mLink).append(",");


            }

            String[] temp2 = temp1.toString().split(",");
            Log.d("JSwd",Integer.toString(temp2.length));

            // Three rows (i1,l1), (i2,l2), (i3,l3) give "i1;l1~i2;l2,i3;l3~", so an odd row count
            // leaves a trailing "~" with nothing after it. A comma inside any value shifts all
            // later groups.
            for (int j = 0; j < temp2.length; j++) {
                buffer.append(temp2[j]).append(";");
                j++;
                if (temp2.length > j) {
                    buffer.append(temp2[j]).append("~");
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
