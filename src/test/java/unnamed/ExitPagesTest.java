/*
 * Checks the exit-screen pages under Robolectric against the JSON in stubs/server_data.json. setUp
 * stores that JSON through AdsDatabaseHelper, and it also keeps a parsed copy in data and a name
 * index in byName. The helpers tab and section address data by key position, so each check
 * compares rendered rows with the entries the screen was built from. row brings a tab page to the
 * front and returns one of its RecyclerView rows. tap clicks an app and checks both the "Answers"
 * log line and the store intent. Tests that store other data, or delete the "AdsManager" database,
 * do so before building the activity they then inspect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.support.exitpage.ExitActivity;
import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.R;
import com.android.support.exitpage.activity.WallpaperListActivity;
import com.android.support.exitpage.view.LinearLayoutManagerWithSmoothScroller;
import com.balysv.materialripple.MaterialRippleLayout;
import com.brivolia.apps.cameratranslator.AdData;
import com.brivolia.apps.cameratranslator.MainScreen;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The exit pages on the sample server data, one test per job. A tall screen shows every section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ExitPagesTest {
    /**
     * Prefixes for store links; a package name is appended. tap compares the result with the
     * started intent's data string. With activity checking on and only https handled, WEB is
     * expected; everywhere else MARKET is expected.
     */
    static final String WEB = "https://play.google.com/store/apps/details?id=", MARKET = "market://details?id=";
    Application app;
    JSONObject data;
    /**
     * Maps app_name to its JSON entry across every tab and section, so a displayed name leads back
     * to its pkg_name and description. If a name appears twice, put keeps the last entry seen.
     */
    HashMap<String, JSONObject> byName = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The path is relative to the working directory and the bytes are decoded as UTF-8.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server_data.json")), "UTF-8");
        // Stored before any activity is built, so every screen created in a test reads this data
        // unless the test stores something else first.
        new AdsDatabaseHelper(app).saveServerData(json);
        // This parsed copy is never rewritten, so comparisons still refer to the original sections
        // after a test stores altered data.
        data = new JSONObject(json);
        // Walks tab, then section, then entry. tab and section look each key up by its position in
        // names(), so the loops follow the same order the helpers use.
        for (int t = 0; t < data.length(); t++) {
            for (int s = 0; s < tab(t).length(); s++) {
                for (int i = 0; i < section(t, s).length(); i++) {
                    byName.put(section(t, s).getJSONObject(i).getString("app_name"), section(t, s).getJSONObject(i));
                }
            }
        }
    }

    @Test
    public void exitScreenShowsOneTabPerKeyAndAnswersExitRateAndBack() throws Exception {
        ExitActivity a = exit();
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        LinearLayout strip = (LinearLayout) a.findViewById(R.id.tab_strip);
        // Expected fragment class for each tab position: a rank page, an apps page, then a
        // category page twice.
        Class<?>[] kinds = {ExitRankFragment.class, ExitAppsFragment.class, ExitCategoryFragment.class, ExitCategoryFragment.class};
        assertEquals(4, pager.getAdapter().getCount());
        for (int t = 0; t < 4; t++) {
            assertEquals(data.names().getString(t), ((TextView) strip.getChildAt(t)).getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each tab label must carry an
            // icon above its text.
            assertNotNull(((TextView) strip.getChildAt(t)).getCompoundDrawables()[1]);
            assertSame(kinds[t], ((TabPagerAdapter) pager.getAdapter()).getItem(t).getClass());
        }
        ExitAppsFragment f = (ExitAppsFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(1);
        List<String> names = new ArrayList<>(Arrays.asList(""));
        for (int s = 0; s < 5; s++) {
            names.add(tab(1).names().getString(s));
            // Section s is expected under "key" + (s + 1) as its JSON text; for example, section 0
            // sits under "key1".
            assertEquals(section(1, s).toString(), f.appMap.get("key" + (s + 1)));
        }
        names.add("");
        assertEquals(names, f.names);
        // The same tag is what tap expects in the log line for clicks made on this screen.
        assertEquals("ExitActivity", f.sourceTag);
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());

        a.findViewById(R.id.exit_button).performClick();
        // The Exit button leaves result code 29999 and finishes; mainScreenOpens… shows what the
        // main screen does with it.
        assertEquals(29999, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // A new screen is built because the previous one is already finishing.
        a = exit();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Back press sets no result, so the code stays 0.
        assertEquals(0, shadowOf(a).getResultCode());
        // With no stored data there are no tabs, but Rate still answers.
        app.deleteDatabase("AdsManager");
        // Built after the database is deleted, so the screen has no stored data to make tabs from.
        a = exit();
        assertEquals(0, strip(a).getChildCount());
        a.findViewById(R.id.rate_button).performClick();
        assertEquals(39999, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sectionsRenderAsSpecialCardGridsListsAndSlider() throws Exception {
        ExitActivity a = exit();
        // One letter per row position 1 to 5 for tabs 0 to 2: S is the special card (app1), G a
        // grid (gv), L a list (lv), and C the slider. For example, "GCGLG" puts the slider at
        // position 2 of tab 2.
        String[] layouts = {"SGGLG", "GLGLG", "GCGLG"};
        for (int t = 0; t < 3; t++) {
            // Row position p shows section p - 1, so rows are numbered from 1.
            for (int p = 1; p <= 5; p++) {
                char kind = layouts[t].charAt(p - 1);
                View r = row(a, t, p);
                int id = kind == 'S' ? R.id.app1 : kind == 'G' ? R.id.gv : kind == 'L' ? R.id.lv : R.id.slider;
                assertNotNull(t + "/" + p, r.findViewById(id));
                // Slider rows are checked card by card below rather than with assertApps.
                if (kind != 'C') {
                    // A special card shows its section key in header_title; the other row kinds
                    // use title.
                    assertEquals(tab(t).names().getString(p - 1), text(r, kind == 'S' ? R.id.header_title : R.id.title));
                    assertApps(r, section(t, p - 1));
                }
            }
        }
        // The slider's cards: name, description, rating, size, two tags, and a share control.
        View slider = row(a, 2, 2);
        assertTrue(slider.findViewById(R.id.slider) instanceof SliderLayout);
        Set<String> shown = new HashSet<>(), expected = new HashSet<>();
        // The names of the first three entries of tab 2, section 1 are the ones expected on the
        // slider cards.
        for (int i = 0; i < 3; i++) {
            expected.add(section(2, 1).getJSONObject(i).getString("app_name"));
        }
        // all collects every app_name view on every slider page. shown is a set, so a card
        // repeated on several pages counts once.
        for (TextView name : all(slider, R.id.app_name, new ArrayList<TextView>())) {
            View card = cardOf(name);
            JSONObject o = byName.get(name.getText().toString());
            shown.add(name.getText().toString());
            assertEquals(o.getString("app_desc"), text(card, R.id.app_desc_text));
            // Rating, size and both tags are only checked for membership in the label arrays,
            // because their exact values are not fixed by the data.
            assertTrue(Arrays.asList(SharedData.ratingLabels).contains(text(card, R.id.app_rating)));
            assertTrue(Arrays.asList(SharedData.sizeLabels).contains(text(card, R.id.app_size)));
            assertTrue(Arrays.asList(SharedData.categoryNames).contains(text(card, R.id.app_tag_one)));
            assertTrue(Arrays.asList(SharedData.tagNames).contains(text(card, R.id.app_tag_two)));
            // Share is expected to start an ACTION_SEND intent whose text ends with the web page
            // of that card's package.
            card.findViewById(R.id.share).performClick();
            Intent share = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(WEB + o.getString("pkg_name")));
        }
        assertEquals(expected, shown);
        // Recreated after a rotation, each tab shows its sections again and keeps its tag.
        a = Robolectric.buildActivity(ExitActivity.class).setup().recreate().get();
        for (int t = 0; t < 3; t++) {
            assertApps(row(a, t, 3), section(t, 2));
        }
        // With activity checking off, the tap after recreation still logs "ExitActivity" and opens
        // the market link.
        tap(((ViewGroup) row(a, 1, 3).findViewById(R.id.gv)).getChildAt(0), "ExitActivity", MARKET);
        // On a short screen the slider scrolls away and back and still holds each app once.
        RuntimeEnvironment.setQualifiers("h470dp");
        // This screen is created after the qualifier change, so it lays out at 470dp tall. The
        // slider row's parent is the tab's RecyclerView.
        RecyclerView list = (RecyclerView) row(exit(), 2, 2).getParent();
        list.scrollBy(0, 3000);
        list.scrollBy(0, -3000);
        // After the scroll, row 2 is bound again. The indicator must hold one child per entry in
        // the section, so pages added a second time would raise the count.
        assertEquals(section(2, 1).length(), ((ViewGroup) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.custom_indicator)).getChildCount());
    }

    @Test
    public void tappingAnAppLogsItAndOpensTheStoreOrTheWebPage() throws Exception {
        // With checking on, an intent that no activity resolves is not recorded as started. The
        // first pass therefore handles only https and expects WEB links; the second pass also
        // handles market and expects MARKET links.
        shadowOf(app).checkActivities(true);
        handle("https");
        for (String store : new String[] {WEB, MARKET}) {
            if (store.equals(MARKET)) {
                handle("market");
            }
            ExitActivity a = exit();
            // Covers the four kinds of row: a special card's second app, a grid cell, a list item
            // and the first slider card.
            tap(row(a, 0, 1).findViewById(R.id.app2), "ExitActivity", store);
            tap(((ViewGroup) row(a, 0, 2).findViewById(R.id.gv)).getChildAt(1), "ExitActivity", store);
            tap(((ViewGroup) row(a, 0, 4).findViewById(R.id.lv)).getChildAt(2), "ExitActivity", store);
            tap(cardOf(all(row(a, 2, 2), R.id.app_name, new ArrayList<TextView>()).get(0)), "ExitActivity", store);
        }
    }

    @Test
    public void sectionHeaderOpensMoreAppsRankedWithTheTabsOtherApps() throws Exception {
        // Two sections get an entry without "pkg_name" in their middle: only that entry is left out.
        JSONObject gaps = new JSONObject(data.toString()), tab = gaps.getJSONObject(data.names().getString(0));
        // Sections 0 and 3 of the copy become entry 0, a gap, entry 1, entry 2. The gap is a copy
        // of entry 0 renamed "No Package" with pkg_name removed, and any entries past index 2 are
        // dropped.
        for (int s : new int[] {0, 3}) {
            JSONObject gap = new JSONObject(section(0, s).getJSONObject(0).toString()).put("app_name", "No Package");
            gap.remove("pkg_name");
            tab.put(tab(0).names().getString(s), new JSONArray().put(section(0, s).get(0)).put(gap).put(section(0, s).get(1)).put(section(0, s).get(2)));
        }
        // Only the database gets the altered data; data still holds the original sections for
        // comparison.
        new AdsDatabaseHelper(app).saveServerData(gaps.toString());
        ExitActivity a = exit();
        ((MaterialRippleLayout) row(a, 0, 4).findViewById(R.id.header_view)).getChildView().performClick();
        // The header of row 4 (section 3) hands its key, and the stored array including the gap,
        // to SharedData before starting MoreAppActivity.
        assertEquals(tab(0).names().getString(3), SharedData.sectionTitle);
        assertEquals(tab.getJSONArray(tab(0).names().getString(3)).toString(), SharedData.sectionAppsJson);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so the list is read from what SharedData received.
        MoreAppActivity m = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        idle();
        assertEquals(tab(0).names().getString(3), ((TextView) m.findViewById(R.id.title)).getText().toString());
        RecyclerView list = (RecyclerView) m.findViewById(R.id.recycler_view);
        int[] medals = {R.drawable.lib_exit_first, R.drawable.lib_exit_second, R.drawable.lib_exit_third};
        // Positions 1 to 3 must show original entries 0 to 2. The gap is skipped, so position 2
        // shows entry 1, not "No Package".
        for (int p = 1; p <= 3; p++) {
            View r = list.findViewHolderForAdapterPosition(p).itemView;
            assertEquals(section(0, 3).getJSONObject(p - 1).getString("app_name"), text(r, R.id.app_name));
            // getCreatedFromResId checks which medal drawable is on the left of each rank label:
            // first, second, then third.
            assertEquals(medals[p - 1], shadowOf(((TextView) r.findViewById(R.id.app_rank)).getCompoundDrawables()[0]).getCreatedFromResId());
            // Only the first-ranked row shows the new/hot label.
            assertEquals(p == 1, r.findViewById(R.id.label_new_hot).getVisibility() == View.VISIBLE);
        }
        Set<String> recommended = new HashSet<>(), others = new HashSet<>();
        // Position 4 holds the recommendations. Their names must equal the first three entries of
        // the tab's other sections 0, 1, 2 and 4, so the "No Package" entry added to section 0
        // must be absent too.
        for (TextView name : all(list.findViewHolderForAdapterPosition(4).itemView, R.id.app_name, new ArrayList<TextView>())) {
            recommended.add(name.getText().toString());
        }
        for (int s : new int[] {0, 1, 2, 4}) {
            for (int i = 0; i < 3; i++) {
                others.add(section(0, s).getJSONObject(i).getString("app_name"));
            }
        }
        assertEquals(others, recommended);
        // A click on this screen logs the "MoreAppActivity" tag instead.
        tap(list.findViewHolderForAdapterPosition(2).itemView, "MoreAppActivity", MARKET);
        // A special card left with two readable apps shows them and hides its third place.
        new AdsDatabaseHelper(app).saveServerData(new JSONObject().put("Tab", new JSONObject().put("Top",
                new JSONArray().put(section(0, 0).get(0)).put(new JSONObject()).put(section(0, 0).get(1)))).toString());
        // The stored section here is entry 0, an empty object, then entry 1. The special card
        // shows entry 1 as its second app and makes its third slot invisible.
        View card = row(exit(), 0, 1);
        assertEquals(section(0, 0).getJSONObject(1).getString("app_name"), text(card.findViewById(R.id.app2), R.id.app_name));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.app3).getVisibility());
    }

    @Test
    public void mainScreenOpensWallpapersAndExitScreenAndActsOnItsAnswer() throws Exception {
        MainScreen m = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // The first child of the content root's first child opens WallpaperListActivity.
        assertEquals(WallpaperListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.onBackPressed();
        // Back press on the main screen starts ExitActivity for result with request code 19999.
        ShadowActivity.IntentForResult request = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(19999, request.requestCode);
        assertEquals(ExitActivity.class.getName(), request.intent.getComponent().getClassName());
        // Rate is tried before Exit, and each answer goes back through receiveResult. The main
        // screen finishes only on the Exit answer.
        for (int button : new int[] {R.id.rate_button, R.id.exit_button}) {
            ExitActivity e = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
            e.findViewById(button).performClick();
            shadowOf(m).receiveResult(request.intent, shadowOf(e).getResultCode(), null);
            assertEquals(button == R.id.exit_button, m.isFinishing());
        }
        // The Rate answer leads to the store page of the app's own package.
        assertEquals(MARKET + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void mainScreenPromotesAStoredAppThatIsNotInstalledAndNothingOnAFirstStart() throws Exception {
        // Both apps come from the first section. Only installed gets a package entry in the
        // package manager, so free is the only candidate to promote.
        JSONObject installed = section(0, 0).getJSONObject(0), free = section(0, 0).getJSONObject(1);
        new AdsDatabaseHelper(app).saveServerData(new JSONObject().put("Tab", new JSONObject().put("Section",
                new JSONArray().put(installed).put(free))).toString());
        PackageInfo info = new PackageInfo();
        info.packageName = installed.getString("pkg_name");
        shadowOf(app.getPackageManager()).installPackage(info);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildActivity(MainScreen.class).setup();
        // The promotion arrives from another thread, so this polls for up to 500 × 20 ms = 10 s.
        for (int i = 0; i < 500 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's tap target is the market link of the uninstalled app.
        assertEquals(MARKET + free.getString("pkg_name"), shadowOf(n.contentIntent).getSavedIntent().getDataString());
        // Both the small and the big RemoteViews are inflated, and each must show free's name and
        // description. Rating, size and download labels are checked for membership in the AdData
        // arrays.
        for (View v : new View[] {n.contentView.apply(app, new FrameLayout(app)), n.bigContentView.apply(app, new FrameLayout(app))}) {
            assertEquals(free.getString("app_name"), text(v, R.id.app_name));
            assertEquals(free.getString("app_desc"), text(v, R.id.app_desc_text));
            assertTrue(Arrays.asList(AdData.gameRate).contains(text(v, R.id.app_rating)));
            assertTrue(Arrays.asList(AdData.gameSize).contains(text(v, R.id.app_size)));
            assertTrue(Arrays.asList(AdData.appDownload).contains(text(v, R.id.app_total_download)));
        }
        // Every stored app installed: the promotion thread ends and posts nothing.
        nm.cancelAll();
        // Only the installed app is stored, so nothing is left to promote.
        new AdsDatabaseHelper(app).saveServerData(new JSONObject().put("Tab", new JSONObject().put("Section",
                new JSONArray().put(installed))).toString());
        // Every thread that appears after setup is joined for up to 10 s and must have ended. A
        // thread started by something else during this window is checked too.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildActivity(MainScreen.class).setup();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                t.join(10000);
                assertFalse(t.getName(), t.isAlive());
            }
        }
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // A first start, with nothing stored: the screen opens, no promotion is started or posted.
        app.deleteDatabase("AdsManager");
        // Uncaught exceptions from background threads would not fail the test on their own. The
        // default handler collects them during the 500 ms wait and is restored before asserting.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        assertTrue(Robolectric.buildActivity(MainScreen.class).setup().get().findViewById(android.R.id.content).isShown());
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void searchAndSuggestionAdaptersAndSmoothScrollerServeTheirCallers() throws Exception {
        ExitActivity a = exit();
        // The first entry is a blank header whose searchCount "9" becomes "Search Found 9"
        // together with the "Search" tag passed to the adapter.
        ArrayList<AppInfo> results = new ArrayList<>(Arrays.asList(new AppInfo("", "", "", "", "", "", "", "", "", "")));
        results.get(0).searchCount = "9";
        for (int s = 0; s < 3; s++) {
            for (int i = 0; i < 3; i++) {
                JSONObject o = section(0, s).getJSONObject(i);
                results.add(new AppInfo(o.getString("app_name"), "", "", o.getString("pkg_name"), "", "", "9M", "4.5", "10", "Ver.1.0"));
            }
        }
        // After this insert, position 4 is the marker row shown as "We Recommended", and positions
        // 5 to 10 hold the remaining six apps.
        results.add(4, new AppInfo("RecomondedCode", "", "", "", "", "", "", "", "", ""));
        RecyclerView list = new RecyclerView(a);
        LinearLayoutManager manager = new LinearLayoutManagerWithSmoothScroller(a);
        list.setLayoutManager(manager);
        list.setAdapter(new SearchAdapter(a, results, "Search"));
        // A 200-pixel-tall list shows only a few rows, so scrolling has an effect.
        a.setContentView(list, new ViewGroup.LayoutParams(-1, 200));
        idle();
        assertEquals("Search Found 9", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        assertEquals(results.get(1).getAppName(), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.app_name));
        list.smoothScrollToPosition(8);
        // idleFor advances the clock 3 s so the smooth scroll completes.
        // LinearLayoutManagerWithSmoothScroller is expected to stop with row 8 at the top, at
        // offset 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(8, manager.findFirstVisibleItemPosition());
        assertEquals(0, manager.findViewByPosition(8).getTop());
        // The rank label shows the adapter position, "8", even though the marker row comes before
        // it.
        assertEquals("8", text(manager.findViewByPosition(8), R.id.app_rank));
        list.scrollToPosition(4);
        idle();
        assertEquals("We Recommended", text(manager.findViewByPosition(4), R.id.title));

        SuggestionAdapter suggestions = new SuggestionAdapter(a, new String[] {"Star Notes", "Trend Cam", "star map"}, new ColorDrawable(0xFFE53935), true);
        // "STA" is expected to match the two "star" entries regardless of case, with "star map" at
        // index 1.
        suggestions.getFilter().filter("STA");
        // Filtering publishes its results through the main looper, so this polls for up to 250 ×
        // 20 ms and idles the looper between tries.
        for (int i = 0; i < 250 && suggestions.getCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, suggestions.getCount());
        View item = suggestions.getView(1, null, new FrameLayout(a));
        assertEquals("star map", text(item, R.id.suggestion_text));
        assertNotNull(((ImageView) item.findViewById(R.id.suggestion_icon)).getDrawable());
    }

    @Test
    public void fadeInFollowsTheCacheCallbackAndRevealReportsStartAndEnd() throws Exception {
        ExitActivity a = exit();
        View exit = a.findViewById(R.id.exit_button), rate = a.findViewById(R.id.rate_button), strip = strip(a);
        Cache onOff = new Cache(true, true), keep = new Cache(false, false), reveal = new Cache(false, false);
        // Answers true, true: on during the fade, off after it; false, false: left as it was.
        AnimationHelper.fadeIn(exit, 100, onOff);
        // rate starts with its cache on; the false/false callback must leave it that way.
        rate.setDrawingCacheEnabled(true);
        AnimationHelper.fadeIn(rate, 100, keep);
        strip.setVisibility(View.INVISIBLE);
        // strip is made invisible first, so the reveal has to make it visible.
        AnimationHelper.circularReveal(strip, reveal);
        // Two seconds of looper time let the 100 ms fades and the reveal finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, exit.getAlpha(), 0f);
        // A true answer at start means the cache is on when the end callback runs; the true answer
        // at end then turns it off.
        assertTrue(onOff.cacheAtEnd);
        assertFalse(exit.isDrawingCacheEnabled());
        assertTrue(rate.isDrawingCacheEnabled());
        assertEquals(View.VISIBLE, strip.getVisibility());
        // 11 = one start call (1) plus one end call (10), with no cancel (100).
        assertEquals(11, reveal.calls);
    }

    /**
     * Records the callbacks as a weighted sum: start adds 1, end adds 10 and cancel adds 100. Each
     * digit then counts one kind of call, as long as none is called ten times.
     */
    static class Cache implements AnimationHelper.RevealCallback {
        boolean start, end, cacheAtEnd;
        int calls;

        Cache(boolean start, boolean end) {
            this.start = start;
            this.end = end;
        }

        public boolean shouldCacheOnStart(View v) {
            calls += 1;
            return start;
        }

        public boolean shouldCacheOnEnd(View v) {
            calls += 10;
            // The cache state is read before the answer is returned, so it shows whether the cache
            // was on during the animation.
            cacheAtEnd = v.isDrawingCacheEnabled();
            return end;
        }

        public boolean shouldCacheOnCancel(View v) {
            calls += 100;
            return false;
        }
    }

    /**
     * Tab t is the t-th key of data in names() order.
     */
    JSONObject tab(int t) throws JSONException {
        return data.getJSONObject(data.names().getString(t));
    }

    JSONArray section(int t, int s) throws JSONException {
        return tab(t).getJSONArray(tab(t).names().getString(s));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after setup so work posted during creation has run before the screen is inspected.
     */
    static ExitActivity exit() {
        ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        idle();
        return a;
    }

    static LinearLayout strip(ExitActivity a) {
        return (LinearLayout) a.findViewById(R.id.tab_strip);
    }

    /** Shows tab page t and gives its row at position p. */
    static View row(ExitActivity a, int t, int p) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(t, false);
        // Jumps to the page without animation, then idles so its fragment and rows are laid out.
        idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments. findViewHolderForAdapterPosition below gives null for rows that are not laid
        // out, which is why the class runs on a tall screen.
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + t).getView();
        return ((RecyclerView) page.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * A depth-first walk that adds the view before its children, so views are found in layout
     * order; assertApps relies on that order.
     */
    static List<TextView> all(View v, int id, List<TextView> found) {
        if (v.getId() == id && v instanceof TextView) {
            found.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), id, found);
        }
        return found;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The slider page (card) that holds the view. */
    static View cardOf(View v) {
        // v must lie inside a ViewPagerEx; the loop climbs until the parent is the pager and
        // returns that page.
        while (!(v.getParent() instanceof ViewPagerEx)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** v shows the apps in order, each with a rating and a size label. */
    static void assertApps(View v, JSONArray apps) throws JSONException {
        List<TextView> names = all(v, R.id.app_name, new ArrayList<TextView>());
        // Ratings and sizes are paired with names by index; only the count of names is asserted.
        List<TextView> ratings = all(v, R.id.app_rating, new ArrayList<TextView>()), sizes = all(v, R.id.app_size, new ArrayList<TextView>());
        assertEquals(apps.length(), names.size());
        for (int i = 0; i < apps.length(); i++) {
            assertEquals(apps.getJSONObject(i).getString("app_name"), names.get(i).getText().toString());
            assertTrue(Arrays.asList(SharedData.ratingLabels).contains(ratings.get(i).getText().toString()));
            assertTrue(Arrays.asList(SharedData.sizeLabels).contains(sizes.get(i).getText().toString()));
        }
    }

    /** Lets an activity take VIEW intents of the scheme. */
    void handle(String scheme) throws Exception {
        // A made-up component whose package name carries the scheme, so each scheme gets its own
        // viewer.
        ComponentName viewer = new ComponentName("viewer." + scheme, "viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The activity is registered before its filter so that resolving a VIEW intent with this
        // scheme finds it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Taps the app shown in item: the event is logged with the source tag and its store page opens. */
    void tap(View item, String source, String store) throws JSONException {
        // The name is read before the click, since it is needed to check the log line and to look
        // up the package.
        String name = text(item, R.id.app_name);
        item.performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Answers");
        // Only the latest "Answers" log line is checked. It must contain "contentName=<source>
        // Click <name>".
        assertTrue(logs.get(logs.size() - 1).msg.contains("contentName=" + source + " Click " + name));
        // The started intent's data must be the store prefix followed by the tapped app's pkg_name
        // from byName.
        assertEquals(store + byName.get(name).getString("pkg_name"), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
