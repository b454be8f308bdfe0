/*
 * Drives WallpaperListActivity under Robolectric through its slide carousel, checking which slides
 * set a wallpaper at once and which open an unlock popup backed by a rewarded ad. setUp builds a
 * fresh activity for each test. setWallpaper moves the SliderLayout until the wanted description
 * is current and taps the wall button, then the test reads toasts, dialogs and the shadow
 * WallpaperManager. fakeAd puts a FakeAd into the activity's shared rewardAd manager by
 * reflection, so it must run before the tap that should see the ad. network rewrites both
 * connectivity entries to steer the no-ad branch, and timed waits are run by idling the main
 * looper.
 */
package com.android.support.exitpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.android.support.exitpage.R;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.RewardAdManager;

/** The wallpaper screen's jobs: slides, free and locked wallpapers, the rewarded unlock, back. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListActivityTest {
    /**
     * Exact toast text the activity shows after every successful set in these tests; they compare
     * against this literal, not a string resource.
     */
    private static final String SET = "Wallpaper set Successfully.";
    private WallpaperListActivity activity;
    private SliderLayout slider;
    private WallpaperManager wallpapers;

    /** Test-only rewarded ad: loaded when told, and it grants its reward as soon as it is shown. */
    private static class FakeAd implements RewardedVideoAd {
        /**
         * Starts true so a freshly injected ad counts as loaded; tests flip it to act out an ad
         * that expired or one that arrives during a wait.
         */
        boolean loaded = true;
        /**
         * Counts loadAd calls, so a test can check that the activity asked for a new ad after a
         * wait ran out.
         */
        int loads;
        RewardedVideoAdListener listener;

        public void loadAd(String adUnitId, AdRequest request) { loads++; }
        public boolean isLoaded() { return loaded; }
        /**
         * Calls back at once with a null reward item, so the activity's reward path runs inside
         * the same click; the activity must have set the listener first, or this throws
         * NullPointerException.
         */
        public void show() { listener.onRewarded(null); }
        public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }
        public void resume(Context context) { }
        public void pause(Context context) { }
        public void destroy(Context context) { }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the slider and its
        // slides exist before the first step.
        activity = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        slider = activity.findViewById(R.id.slider);
        // The shadow WallpaperManager remembers the resource last set, which is what
        // hasResourceWallpaper checks below.
        wallpapers = WallpaperManager.getInstance(activity);
    }

    /**
     * Descriptions go into a sorted set over six moves, so the slide the carousel starts on does
     * not matter, only that the six descriptions are 0 to 5.
     */
    @Test
    public void opensWithSixSlidesDescribedByIndex() {
        TreeSet<String> seen = new TreeSet<>();
        for (int i = 0; i < 6; i++) {
            seen.add(slider.getCurrentSlider().getDescription());
            slider.moveNextPosition(false);
        }
        assertEquals("[0, 1, 2, 3, 4, 5]", seen.toString());
    }

    /**
     * Slides 0 and 1 are free: even with a loaded ad in place, each tap sets its drawable at once
     * and no popup appears, and the second set replaces the first.
     */
    @Test
    public void setsFreeWallpapersEvenWithAdLoaded() throws Exception {
        fakeAd();
        setWallpaper("0");
        assertEquals(SET, ShadowToast.getTextOfLatestToast());
        // Description n maps to drawable lib_wallpaper_bg_(n+1); for example slide "0" gives bg_1
        // and slide "5" gives bg_6.
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.lib_wallpaper_bg_1));
        ShadowToast.reset();
        setWallpaper("1");
        assertEquals(SET, ShadowToast.getTextOfLatestToast());
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.lib_wallpaper_bg_2));
        assertFalse(wallpapers.hasResourceWallpaper(R.drawable.lib_wallpaper_bg_1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lockedWallpaperSetDirectlyOrUnlockedByRewardedAd() throws Exception {
        // No fake ad has been injected yet, and slide 3 is still set straight away with no popup.
        setWallpaper("3");
        assertEquals(SET, ShadowToast.getTextOfLatestToast());
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.lib_wallpaper_bg_4));
        assertNull(ShadowDialog.getLatestDialog());

        ShadowToast.reset();
        // The ad is injected before the tap, so the popup's unlock button finds a loaded ad.
        fakeAd();
        setWallpaper("5");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ImageView thumb = popup.findViewById(R.id.image_effect_thumb);
        // The popup's thumbnail must come from the same drawable that unlocking will set.
        assertEquals(R.drawable.lib_wallpaper_bg_6, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        popup.findViewById(R.id.image_close_popup).performClick();
        assertFalse(popup.isShowing());
        // Closing must neither toast nor change the wallpaper set earlier from slide 3.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.lib_wallpaper_bg_4));

        setWallpaper("5");
        popup = ShadowDialog.getLatestDialog();
        // FakeAd.show rewards at once, so the toast and the wallpaper can be checked right after
        // the click.
        popup.findViewById(R.id.button_unlock).performClick();
        assertFalse(popup.isShowing());
        assertEquals(SET, ShadowToast.getTextOfLatestToast());
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.lib_wallpaper_bg_6));
    }

    /**
     * The ad expires between opening the popup and tapping unlock. Without network only a toast
     * appears. With network a loading dialog waits five seconds, then reports busy and requests
     * one more ad, unless an ad has loaded before the wait ends.
     */
    @Test
    public void unlockWithoutLoadedAdNeedsNetworkThenWaitsFiveSeconds() throws Exception {
        FakeAd ad = fakeAd();
        network(false);
        unlockAfterAdExpired(ad);
        assertEquals(activity.getString(R.string.message_not_connect_network), ShadowToast.getTextOfLatestToast());
        // instanceof is used because the unlock popup may still be the latest dialog; only a
        // ProgressDialog would mean the wait had started.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        network(true);
        unlockAfterAdExpired(ad);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("loading..", shadowOf(loading).getMessage().toString());
        // The count is saved so the single reload after the timeout can be checked as loads + 1.
        int loads = ad.loads;
        // At four seconds the dialog must still show, and by five it must be gone, which places
        // the timeout after 4 s and no later than 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.text_video_system_busy), ShadowToast.getTextOfLatestToast());
        assertEquals(loads + 1, ad.loads);

        // An ad that loads during the wait is shown then, and its reward sets the wallpaper.
        unlockAfterAdExpired(ad);
        // Marking the ad loaded during the wait lets the check at five seconds find it and show
        // it; the reward then sets slide 4's drawable, bg_5.
        ad.loaded = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(SET, ShadowToast.getTextOfLatestToast());
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.lib_wallpaper_bg_5));
    }

    @Test
    public void backClosesAtOnceWithoutInterstitial() {
        // Back must finish the activity directly, with no dialog in between.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void setWallpaper(String description) {
        // Moves at most six times, once round the carousel, stopping when the current slide's
        // description matches.
        for (int i = 0; i < 6 && !slider.getCurrentSlider().getDescription().equals(description); i++) {
            slider.moveNextPosition(false);
        }
        // Fails here if no slide has the description, instead of tapping the wrong one.
        assertEquals(description, slider.getCurrentSlider().getDescription());
        // The wall button acts on whichever slide is current.
        activity.findViewById(R.id.wall).performClick();
    }

    /** Opens the unlock popup of slide 4 with the ad loaded, then taps unlock once it is gone. */
    private void unlockAfterAdExpired(FakeAd ad) {
        // Loaded when the slide is tapped, so the unlock popup opens; unloaded before the unlock
        // tap, so the activity takes its no-ad path.
        ad.loaded = true;
        setWallpaper("4");
        ad.loaded = false;
        ShadowDialog.getLatestDialog().findViewById(R.id.button_unlock).performClick();
    }

    private FakeAd fakeAd() throws Exception {
        FakeAd ad = new FakeAd();
        // The rewardedVideoAd field is set by reflection, so the shared rewardAd manager talks to
        // the FakeAd from the next tap on.
        Field field = RewardAdManager.class.getDeclaredField("rewardedVideoAd");
        field.setAccessible(true);
        field.set(WallpaperListActivity.rewardAd, ad);
        return ad;
    }

    /** Robolectric's network infos carry no type name; the activity checks WIFI and MOBILE by name. */
    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and wifi entries are both replaced, so the name-based check sees the same state
        // for each type.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
            // Without a name the check would match neither type, even when connected.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }
}
