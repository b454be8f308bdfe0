/*
 * Shows six bundled wallpapers in an image slider and sets the current slide as the device
 * wallpaper when the button is tapped. Slides 0 and 1 are set at once. For the other slides, a
 * popup appears when the rewarded ad reports it is loaded, and the wallpaper is set from the ad's
 * onRewarded callback. Static fields share the activity, popup, progress dialog and reward ad
 * manager between the instance code and the static helpers, so onCreate must run before any
 * helper. Ad unit ids are read from shared preferences, and a loaded interstitial is shown on back
 * press before the activity finishes.
 */
package com.android.support.exitpage.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.support.exitpage.R;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import info.hoang8f.widget.FButton;

import java.io.IOException;
import java.util.HashMap;

import unnamed.RewardAdManager;
import unnamed.WallpaperSliderView;

public class WallpaperListActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener
{

    private SliderLayout slider;
    /**
     * Set in onCreate so the static popup, unlock and reward helpers can reach a context without
     * being passed one.
     */
    public static Activity activity;
    public static ProgressDialog progressDialog;
    public static  AlertDialog popupDialog;
    public static RewardAdManager rewardAd;
    /**
     * Indexed by the slide description "0" to "5"; the order must match the keys put into
     * file_maps in onCreate.
     */
    public static int[]  wallpapers = {R.drawable.lib_wallpaper_bg_1, R.drawable.lib_wallpaper_bg_2, R.drawable.lib_wallpaper_bg_3,
            R.drawable.lib_wallpaper_bg_4, R.drawable.lib_wallpaper_bg_5, R.drawable.lib_wallpaper_bg_6};

    /**
     * Created by loadInterstitialAd, which onCreate calls before onBackPressed can run, so it is
     * non-null there.
     */
    InterstitialAd interstitialAd;



    /**
     * Reads the private preferences file "MY_PREFS_NAME" (the same name as AdData.MY_PREFS_NAME)
     * and returns defValue when the key is absent.
     */
    public String getPrefString(String key, String defValue) {
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    /**
     * Builds a new InterstitialAd on every call, replacing the previous one, with the unit id
     * stored under "IntAds" (empty string if unset).
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getPrefString("IntAds", ""));
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready, finishing waits for onAdClosed so the ad can be seen; otherwise the
        // activity finishes immediately.
        if(interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    finish();

                }
            });
            interstitialAd.show();
        }else{
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_wallpaperlistactivity);
        loadInterstitialAd();

        slider = findViewById(R.id.slider);

        activity = this;
        // The reward ad unit id is stored under the key "RewordAds", spelled exactly as the code
        // has it.
        rewardAd = new RewardAdManager(this, getPrefString("RewordAds", ""));


            // HashMap iteration order is not the key order, so slides may appear shuffled; the
            // index travels in each slide's description, so the wallpaper lookup stays correct.
            HashMap<String, Integer> file_maps = new HashMap<String, Integer>();





            file_maps.put("0", R.drawable.lib_wallpaper_bg_1);
            file_maps.put("1", R.drawable.lib_wallpaper_bg_2);
            file_maps.put("2", R.drawable.lib_wallpaper_bg_3);
            file_maps.put("3", R.drawable.lib_wallpaper_bg_4);
            file_maps.put("4", R.drawable.lib_wallpaper_bg_5);
            file_maps.put("5", R.drawable.lib_wallpaper_bg_6);

            for (String name : file_maps.keySet()) {
                WallpaperSliderView sliderView = new WallpaperSliderView(this);
                // the description holds the wallpaper index
                sliderView
                        .description( name)
                        .image(file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                //add your extra information
                sliderView.bundle(new Bundle());

                // The same index is also stored in the slide bundle under "extra"; nothing in this
                // class reads it back.
                sliderView.getBundle()
                        .putString("extra",name);

                slider.addSlider(sliderView);

            }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int itemWidth = (width - (10 * 6)) / 3;

            slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            slider.setCustomAnimation(new DescriptionAnimation());

        FButton set_wallpaper = findViewById(R.id.wall);
        set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 // Turns the current slide's description back into an array index, e.g.
                 // description "3" gives wallpapers[3], which is lib_wallpaper_bg_4.
                 int index = Integer.parseInt(slider.getCurrentSlider().getDescription());

                Log.w("msg", "finalI " + index);

                // unlock if the item is not an free one
                if (index != 0 && index != 1) {
                    // Indexes 2 to 5 reach this branch; the unlock popup opens only while the
                    // reward ad reports it is loaded.
                    if (rewardAd.isLoaded()) {
                        Log.w("popup", "popup");
                        showUnlockPopup(index);

                    } else {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            Log.w("popup1", "popup1");
                            // setResource can throw IOException; it is only printed, and the
                            // success toast is skipped.
                            wallpaperManager.setResource(wallpapers[index]);
                            Toast.makeText(WallpaperListActivity.this, "Wallpaper set Successfully.", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        Log.w("popup1", "popup1");
                        wallpaperManager.setResource(wallpapers[index]);
                        Toast.makeText(WallpaperListActivity.this, "Wallpaper set Successfully.", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }





    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only logs the new position; no other behaviour depends on page changes.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Static so it can use the shared activity. It shows wallpapers[position] as a thumbnail,
     * wires unlock to unlockWallpaper, then dismisses. It keeps the dialog in popupDialog so
     * dismissPopup can close it from either button.
     */
    public static void showUnlockPopup(final int position) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_unlock_efect, null, false);
        FrameLayout frameView = popupView.findViewById(R.id.frame_effect_thumb);
        ImageView imageEfectThumb = popupView.findViewById(R.id.image_effect_thumb);
        Button btnUnlockEfect = popupView.findViewById(R.id.button_unlock);
        ImageView btnCloseEfect = popupView.findViewById(R.id.image_close_popup);

        imageEfectThumb.setImageResource(wallpapers[position]);
        btnUnlockEfect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockWallpaper(activity, position);
                dismissPopup();
            }
        });

        btnCloseEfect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        popupDialog = new AlertDialog.Builder(activity)
                .setView(popupView)
                .setCancelable(true)
                .create();
        popupDialog.show();

        // Sizes come from the whole-screen system metrics, not this window's, and integer division
        // truncates each result.
        int widthPopup = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPopup = Resources.getSystem().getDisplayMetrics().heightPixels;
        // The popup is 516/720 of the screen width, and the frame keeps a 554:506 height ratio.
        // For a 1080x1920 screen: 1080*516/720 = 774 wide, frame 774*554/506 = 847 tall, unlock
        // button 1920*71/900 = 151 tall.
        int widthLayout = widthPopup * 516 / 720;
        frameView.getLayoutParams().height = widthLayout * 554 / 506;

        btnUnlockEfect.getLayoutParams().height = heightPopup * 71 / 900;

        // The fresh params replace the dialog window's attributes: 774 px wide in the example
        // above, height wrapping content, with the screen behind dimmed by 30%.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.width = widthLayout;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.dimAmount = 0.3f;
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        popupDialog.getWindow().setAttributes(lpWindow);
        // A transparent window background leaves only the inflated layout visible around the
        // popup.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The null check covers a call before any popup has been created.
     */
    public static void dismissPopup() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // rewardAd is created in onCreate, so these lifecycle forwards find it non-null.
        rewardAd.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        rewardAd.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        rewardAd.destroy();
    }

    /**
     * Three outcomes. If an ad is ready, it is shown at once. If a network is up, a loading dialog
     * appears and the check is retried once after 5 seconds. If there is no network, a toast is
     * shown.
     */
    public static void unlockWallpaper(final Activity activity, final int position) {
        if (rewardAd != null && rewardAd.isLoaded()) {
            setWallpaperAfterReward(activity,position);
        } else if (isNetworkConnected(WallpaperListActivity.activity)) {
            // Show loading
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(WallpaperListActivity.activity);
                progressDialog.setMessage("loading..");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            // Hide loading after 5 seconds, if current ads were not loaded

            Handler handler = new Handler();
            // The no-argument Handler posts to the calling thread's looper; from the unlock
            // button's click that is the main thread, which the dialog and toast calls need.
            handler.postDelayed(new Runnable() {
                public void run() {
                    //hide loading
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    // Show toast when ads was not loaded
                    if (rewardAd != null) {
                        if (rewardAd.isLoaded()) {
                            setWallpaperAfterReward(activity, position);
                        } else {
                            // If still not loaded after 5 seconds, the user is told the system is
                            // busy and a new load is requested for the next try.
                            Toast.makeText(WallpaperListActivity.activity,
                                    R.string.text_video_system_busy,
                                    Toast.LENGTH_LONG).show();
                            if (rewardAd != null) {
                                rewardAd.loadAd();
                            }
                        }
                    }
                }
            }, 5000L);
        } else {
            Toast.makeText(WallpaperListActivity.activity,
                    R.string.message_not_connect_network,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The wallpaper is set only inside onRewarded, so showing the ad without that callback leaves
     * the wallpaper unchanged.
     */
    public static void setWallpaperAfterReward(final Activity activity, final int position){
        rewardAd.show(new RewardAdManager.OnRewardListener() {
            @Override
            public void onRewarded() {
                Log.i("msg", "onRewarded---" + position);

                // Uses the application context of the shared activity, while the toast uses the
                // activity passed in.
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperListActivity.activity.getApplicationContext());
                try {
                    wallpaperManager.setResource(wallpapers[position]);
                    Toast.makeText(activity, "Wallpaper set Successfully.", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // set wallpaper automatically after unlock wallpaper
            }
        });
    }

    /**
     * Returns true when any network whose type name is "WIFI" or "MOBILE" (case-insensitive) is
     * connected. Other types are ignored, and any exception, such as a null manager, yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            boolean mobileState = false;
            boolean wifiState = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            for (NetworkInfo info : connectivityManager.getAllNetworkInfo()) {
                if (info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnected()) {
                    wifiState = true;
                }

                if (info.getTypeName().equalsIgnoreCase("MOBILE") && info.isConnected()) {
                    mobileState = true;
                }
            }

            return (wifiState || mobileState);
        } catch (Exception ex) {
            System.err.println(ex.toString());
            return false;
        }
    }
}
