/*
 * An AsyncTask that downloads the banner list on a worker thread and parses one BannerItem per
 * well-formed line. Back on the main thread it replaces Global.mainBtmBanners with the new list
 * and passes the image URLs to the callback under the kind "main". A failed or empty download
 * leaves the old banners in place.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.os.AsyncTask;

import com.solrelia.smartmedic.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the banner list from the banner server (its address is a hidden string here), one banner a
 * line: image URL, title, description, link, separated by tabs. The banners go into
 * Global.mainBtmBanners and their images are handed to the callback to download.
 */
public final class MainBannerAsyncTask extends AsyncTask<Integer, Integer, List<BannerItem>> {
    /**
     * Tag for the failure logs.
     */
    private static final String TAG = "MainBannerAsyncTask";
    private final BannerCallback callback;
    private final Context context;

    public MainBannerAsyncTask(BannerCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Runs on AsyncTask's worker thread. A network or read failure is logged, and the banners
     * parsed up to that point are still returned.
     */
    @Override
    protected List<BannerItem> doInBackground(Integer... params) {
        List<BannerItem> banners = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BannerItem.decode("")).openConnection();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] fields = line.split("\t");
                    // Lines without exactly four fields are skipped. String.split drops trailing
                    // empty strings, so a line whose link is empty yields three fields and is
                    // dropped too.
                    if (fields.length == 4) {
                        banners.add(new BannerItem(fields[0], fields[1], fields[2], fields[3]));
                    }
                }
            }
        } catch (IOException e) {
            VLog.log(TAG, e.toString());
        }
        return banners;
    }

    /**
     * Runs on the main thread, so Global.mainBtmBanners is changed on that thread only.
     */
    @Override
    protected void onPostExecute(List<BannerItem> banners) {
        // Nothing received: the previous banners stay and no image download is asked for.
        if (banners.isEmpty()) {
            return;
        }
        Global.mainBtmBanners.clear();
        Global.mainBtmBanners.addAll(banners);
        // Image URLs keep the banners' order, so images[i] belongs to
        // Global.mainBtmBanners.get(i).
        String[] images = new String[banners.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = banners.get(i).getImageUrl();
        }
        callback.onExeBannerDownloadAsyncTask("main", images);
    }
}
