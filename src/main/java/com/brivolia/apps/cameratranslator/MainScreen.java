/*
 * Main activity. On create it starts Fabric crash reporting and Answers, then runs
 * DisplayNotification on a new thread. That thread reads the first stored server payload, parses
 * it into promoted apps, removes duplicates, picks a random app that is not installed, and posts a
 * custom notification for it. Back press opens ExitActivity for a result, and the result code
 * decides whether to finish or open this app's store page. The rating, size and download texts in
 * the notification are drawn at random from AdData arrays by the outer class's helpers.
 */
package com.brivolia.apps.cameratranslator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.android.support.exitpage.ExitActivity;
import com.android.support.exitpage.activity.WallpaperListActivity;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;
import unnamed.AdsDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainScreen extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Fabric.with(this, new Answers(),new Crashlytics());
        // Runs off the main thread because run reads the database and makeNotification blocks
        // while images download.
        new Thread(new DisplayNotification(this)).start();
    }

    public void OpenWallpaperList(View v){

        Intent i = new Intent(this, WallpaperListActivity.class);
        startActivity(i);

    }

    @Override
    public void onBackPressed() {



            Intent i = new Intent(MainScreen.this, ExitActivity.class);
            // Request code 19999 is the one onActivityResult checks for.
            startActivityForResult(i, 19999);



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19999) {
            // 29999 closes this activity, and 39999 opens its store listing. Any other result
            // leaves the screen open.
            if (resultCode == 29999) {
                finish();
            } else if (resultCode == 39999) {
                try {
                    // Tries the market: URI first and falls back to the https store page when no
                    // activity handles it.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(mIntent);
                } catch (ActivityNotFoundException anfe) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(mIntent);
                }
            }
        }
    }

    public String getRandomRate(){
        Random r = new Random();
        // nextInt(length) gives an index from 0 to length-1. An empty array makes nextInt throw
        // IllegalArgumentException.
        return AdData.gameRate[r.nextInt(AdData.gameRate.length)];
    }

    public String getRandomSize(){
        Random r = new Random();
        return AdData.gameSize[r.nextInt(AdData.gameSize.length)];
    }

    public String getRandomDownload(){
        Random r = new Random();
        return AdData.appDownload[r.nextInt(AdData.appDownload.length)];
    }

    /**
     * Inner, non-static class, so it holds the enclosing activity. makeNotification relies on this
     * for MainScreen.this, getPackageName and getSystemService, and on the outer random-text
     * helpers.
     */
    public class DisplayNotification implements Runnable {

        Context mContext;
        NotificationManager mNotificationManager;

        public DisplayNotification(Context mContext) {
            this.mContext = mContext;
            this.mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        public void run() {
            AdsDatabaseHelper db = new AdsDatabaseHelper(mContext);
            // Nothing is stored before the first server data arrives.
            List<String> serverData = db.loadServerData();
            // Returns without posting anything while no payload is stored.
            if (serverData.isEmpty()) {
                return;
            }
            Log.w("msg","data from storage -"+serverData.get(0));
            // Concatenation turns a null first element into the text "null". That passes the
            // length check, then fails JSON parsing, so no model results.
            String result = ""+serverData.get(0);
            if(result.length()>0){
                AdModel model = getDataFromDatabase(mContext,result);
                if (model != null) {
                    makeNotification(mContext, model.getAppName(), model.getAppDesc(), model.getAppBanner(), model.getAppIconUrl(), model.getAppPkg());
                }
            }
        }





        /**
         * Expects a JSON object whose values are objects, whose values are arrays of app objects.
         * For example, {"tab":{"sec":[{...}]}} yields one AdModel. Each app needs app_name,
         * icon_url, banner_url, pkg_name and app_desc. A missing key throws, which ends parsing
         * but keeps the apps already added. Returns null when nothing parses or every app is
         * installed.
         */
        public AdModel getDataFromDatabase(Context con,String result) {
            AdModel model = null;
            if (result.length() != 0) {
                ArrayList<AdModel> allApps = new ArrayList<>();
                try {
                    Random r = new Random();
                    JSONObject mainResultTabs = new JSONObject(result);
                    for (int t = 0; t < mainResultTabs.length(); t++) {

                        // Each tab value is rebuilt through toString so it can be walked as its
                        // own JSONObject.
                        JSONObject mainObj = new JSONObject(mainResultTabs.get(mainResultTabs.names().getString(t)).toString());
                        for (int i = 0; i < mainObj.length(); i++) {
                            JSONArray sectionApps = mainObj.getJSONArray(mainObj.names().getString(i));
                            for (int j = 0; j < sectionApps.length(); j++) {
                                JSONObject obj = new JSONObject(sectionApps.get(j).toString());
                                allApps.add(new AdModel(obj.getString("app_name"),
                                        obj.getString("icon_url"),
                                        obj.getString("banner_url"),
                                        obj.getString("pkg_name"),
                                        obj.getString("app_desc"),
                                        "",
                                        "",
                                        "",
                                        ""));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (allApps.size() > 0) {
                    allApps = removeDuplicateEntry(allApps);
                    // getRandom returns -1 when every app is installed, which leaves model null.
                    int random = getRandom(con,allApps);
                    if (random >= 0) {
                        model = allApps.get(random);
                    }
                }

            }

            return model;
        }

        /**
         * Keeps the first entry for each package name and preserves the list order. For example,
         * packages a, b, a give a, b. List contains makes this quadratic in the list size.
         */
        public ArrayList<AdModel> removeDuplicateEntry(ArrayList<AdModel> apps){
            ArrayList<AdModel> data = new ArrayList<>();
            ArrayList<String> addedPackages = new ArrayList<>();
            for(int i=0;i<apps.size();i++){
                if(!addedPackages.contains(apps.get(i).getAppPkg())){
                    addedPackages.add(""+apps.get(i).getAppPkg());
                    data.add(apps.get(i));
                }
            }
            return data;
        }


        /** Returns -1 when every app in the list is installed. */
        public int getRandom(Context context,ArrayList<AdModel> model){
            Log.w("msg","getting random app");
            boolean anyNotInstalled = false;
            for (AdModel app : model) {
                if (!isAppInstalled(context, app.getAppPkg())) {
                    anyNotInstalled = true;
                }
            }
            if (!anyNotInstalled) {
                return -1;
            }
            // max-min+1 equals the list size, so nextInt yields an index from 0 to size-1.
            int max = model.size() - 1, min = 0;
            Random n = new Random();
            int random = n.nextInt((max - min) + 1) + min;
            Log.w("msg","random no is "+random+model.get(random).getAppName() );
            while (isAppInstalled(context,model.get(random).getAppPkg())){
                Log.w("msg","random no is "+random+model.get(random).getAppName() +" "+" installed try next" );
                Random n1 = new Random();
                random = n1.nextInt((max - min) + 1) + min;
                Log.w("msg","random no is "+random+model.get(random).getAppName() );

            }
            Log.w("msg","random no is "+random+model.get(random).getAppName() +" not installed" );
            return random;
        }


        public boolean isAppInstalled(Context context, String packageName) {
            try {
                // getApplicationInfo throws NameNotFoundException when no package of that name is
                // installed.
                context.getPackageManager().getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }


        /**
         * Picks one of six small gift icons uniformly. As in getRandom, (max-min)+1 is the array
         * length.
         */
        public int getSmallIcon(){
            int[] arr = {R.drawable.gift_small_1,R.drawable.gift_small_2,R.drawable.gift_small_3,R.drawable.gift_small_4,R.drawable.gift_small_5,R.drawable.gift_small_6};
            int max = arr.length - 1, min = 0;
            Random n = new Random();
            int  random = n.nextInt((max - min) + 1) + min;
            return arr[random];
        }


        public int getLargeIcon(){
            int[] arr = {R.drawable.gift_1,R.drawable.gift_2,R.drawable.gift_3,R.drawable.gift_4,R.drawable.gift_5,R.drawable.gift_6};
            int max = arr.length - 1, min = 0;
            Random n = new Random();
            int random = n.nextInt((max - min) + 1) + min;
            return arr[random];
        }


        /**
         * Builds a notification that opens the package's market page when tapped, with a random
         * small icon, the bundled sound and maximum priority. Its layouts are custom RemoteViews
         * filled with the title, description, loaded images and random rating, size and download
         * texts.
         */
        private void makeNotification(Context context, String title, String content, String banner_url, String icon, String pkg) {

            Bitmap iconPic = null;
            final int large_icon = getLargeIcon();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent resultIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkg));
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // MainScreen.this is used as the context; it is the same activity that was passed in.
            PendingIntent intent = PendingIntent.getActivity(MainScreen.this, 0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(intent);
            builder.setSmallIcon(getSmallIcon());
            builder.setAutoCancel(true);
            builder.setOngoing(true);
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound));
            builder.setPriority(NotificationCompat.PRIORITY_MAX);

            // Built before the RemoteViews exist; the views are then assigned straight to the
            // Notification's fields.
            Notification notification = builder.build();
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.bind_small_layout);
            contentView.setTextViewText(R.id.app_name, title);
            contentView.setTextViewText(R.id.app_desc_text, content);
            // These three values are drawn once, so the collapsed and expanded layouts show the
            // same numbers.
            String rate = getRandomRate();
            String size = getRandomSize();
            String download = getRandomDownload();
            contentView.setTextViewText(R.id.app_rating, rate);
            contentView.setTextViewText(R.id.app_size, size);
            contentView.setTextViewText(R.id.app_total_download, download);

            try {
                // execute().get() blocks this background thread until the download finishes. This
                // is why run is not on the main thread, where Picasso's get() is not allowed. The
                // icon is resized to 200 by 200.
                iconPic = new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        Bitmap iconPic = null;
                        try {
                            iconPic = Picasso.with(context).load(icon).resize(200, 200).placeholder(large_icon).error(large_icon).get();
                        } catch (IOException e) {
                        }
                        return iconPic;
                    }
                }.execute().get();

            } catch (InterruptedException e) {

            } catch (ExecutionException e) {

            }

            // A null result, from an IOException or an interrupted wait, falls back to the large
            // gift icon decoded from resources.
            if (iconPic != null)
                contentView.setImageViewBitmap(R.id.app_icon, iconPic);
            else
                contentView.setImageViewBitmap(R.id.app_icon, BitmapFactory.decodeResource(context.getResources(), large_icon));

            Bitmap bannerPic = null;
            try {
                bannerPic = new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        Bitmap bannerPic = null;
                        try {
                            // The banner is center-cropped to 720 by 500. If it fails, card_image
                            // keeps whatever the layout defines.
                            bannerPic = Picasso.with(context).load(banner_url).resize(720, 500).centerCrop().placeholder(large_icon).error(large_icon).get();
                        } catch (IOException e) {
                        }
                        return bannerPic;
                    }
                }.execute().get();

            } catch (InterruptedException e) {

            } catch (ExecutionException e) {

            }
            if (bannerPic != null)
                contentView.setImageViewBitmap(R.id.card_image, bannerPic);

            notification.contentView = contentView;

            // bigContentView, the expanded layout, only exists from Jelly Bean on, so older
            // devices get the collapsed view alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.bind_large_layout);
                expandedView.setTextViewText(R.id.app_name, title);
                if (iconPic != null)
                    expandedView.setImageViewBitmap(R.id.app_icon, iconPic);
                else
                    expandedView.setImageViewBitmap(R.id.app_icon, BitmapFactory.decodeResource(context.getResources(), large_icon));

                if (bannerPic != null)
                    expandedView.setImageViewBitmap(R.id.card_image, bannerPic);
                expandedView.setTextViewText(R.id.app_desc_text, content);
                expandedView.setTextViewText(R.id.app_rating, rate);
                expandedView.setTextViewText(R.id.app_size, size);
                expandedView.setTextViewText(R.id.app_total_download, download);

                notification.bigContentView = expandedView;
            }
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The fixed id 0 means each new notification replaces the previous one rather than
            // stacking.
            nm.notify(0, notification);

        }

    }
}
