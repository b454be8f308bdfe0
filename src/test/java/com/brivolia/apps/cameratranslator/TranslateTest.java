/*
 * Drives the translator screen of Nova_MainActivity under Robolectric against a local
 * TranslateServer, one test per numbered job. setUp starts the server and points the
 * translate_endpoint preference at it before any activity exists. Tests build the activity with
 * start, optionally with a launch Intent; restart pauses, stops and destroys it and builds a new
 * one to check what persisted. Translations finish on another thread, so await polls the progress
 * dialog while idling the main looper. The helpers read history through the list adapter and
 * TranslateDatabase, and read launches through next, which joins action, data and text extra into
 * one string.
 */
package com.brivolia.apps.cameratranslator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.support.exitpage.ExitActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import localserver.TranslateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the translator screen, run from the launcher Nova_MainActivity against the local translate server. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /**
     * The app's store page, used as the VIEW link and, with https in place of http, inside the
     * share text.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.brivolia.apps.cameratranslator";
    private Context ctx;
    private SharedPreferences prefs;
    private TranslateServer server;
    /**
     * Kept so restart and later lifecycle steps act on the same controller as the activity under
     * test.
     */
    private ActivityController<Nova_MainActivity> ctl;
    private Nova_MainActivity a;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = TranslateServer.start(0);
        prefs = ctx.getSharedPreferences("quanly_request", Context.MODE_PRIVATE);
        endpoint(server.getEndpoint());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void endpoint(String url) {
        prefs.edit().putString("translate_endpoint", url).commit();
    }

    private void start(Intent intent) {
        // setup takes the activity through create to resume; idle then runs anything posted during
        // startup.
        ctl = Robolectric.buildActivity(Nova_MainActivity.class, intent).setup();
        a = ctl.get();
        idle();
    }

    private void restart() {
        // Destroying before rebuilding means the new activity sees only what was saved to
        // preferences or the database.
        ctl.pause().stop().destroy();
        start(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private EditText type(String text) {
        EditText field = v(R.id.et_translate);
        field.requestFocus();
        field.setText(text);
        return field;
    }

    /** Does the action, sees "Translating..." and waits for the reply; the screen must come back every time. */
    private String await(Runnable action) throws Exception {
        // The action must leave a ProgressDialog saying "Translating..." as the latest dialog; the
        // loop then waits up to 200 × 50 ms, ten seconds, for it to close.
        action.run();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Translating...", shadowOf((ProgressDialog) progress).getMessage());
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(progress.isShowing());
        // On success and on failure alike, the inline progress bar must be hidden again and the
        // translate button shown.
        assertEquals(View.GONE, v(R.id.progressBarText).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.img_translate).getVisibility());
        // The latest toast carries the translation or the error message.
        return ShadowToast.getTextOfLatestToast();
    }

    private String translate(final String text) throws Exception {
        return await(new Runnable() {
            public void run() {
                type(text);
                v(R.id.img_translate).performClick();
            }
        });
    }

    private ListView list() {
        return v(R.id.lv_translate);
    }

    private String row(int position) {
        // A fresh row view is built for the position, so it reflects the adapter's current data.
        View row = list().getAdapter().getView(position, null, list());
        return ((TextView) row.findViewById(R.id.txt_list_textin)).getText() + " / "
                + ((TextView) row.findViewById(R.id.txt_list_textout)).getText();
    }

    private String stored() {
        StringBuilder all = new StringBuilder();
        // Six fields per entry are joined with commas and entries end with semicolons, in the
        // database's order, e.g. "Bengali,English,ভালো সকাল,good morning,bn,en;".
        for (AppEntry e : new TranslateDatabase(ctx).getAllTranslations()) {
            all.append(e.getName()).append(',').append(e.getDescription()).append(',').append(e.getUrl()).append(',')
                    .append(e.getImageUrl()).append(',').append(e.getLabel()).append(',').append(e.getValue()).append(';');
        }
        return all.toString();
    }

    private String next() {
        idle();
        // getNext removes the intent, so each call reads the next launch in order; if none was
        // started, i is null and this throws NullPointerException.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getAction() + " " + i.getDataString() + " " + i.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // Registers the package with the shadow package manager, so the app's installed checks
        // find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // Job 1
    @Test
    public void typedTextIsTranslatedShownAndStoredNewestFirst() throws Exception {
        start(null);
        // The local server answers these phrases, and the toast carries the translation.
        assertEquals("good morning", translate("ভালো সকাল"));
        assertEquals("my book, friend!", await(new Runnable() {
            public void run() {
                // Enter in the field translates just as the button does, and the field is cleared
                // afterwards.
                type("আমার বই, বন্ধু!").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            }
        }));
        assertEquals("", ((EditText) v(R.id.et_translate)).getText().toString());
        // Newest first: the second translation is row 0, and stored() shows the database returns
        // it first as well.
        assertEquals(2, list().getCount());
        assertEquals("Bengali: আমার বই, বন্ধু! / English: my book, friend!", row(0));
        assertEquals("Bengali: ভালো সকাল / English: good morning", row(1));
        assertEquals("Bengali,English,আমার বই, বন্ধু!,my book, friend!,bn,en;"
                + "Bengali,English,ভালো সকাল,good morning,bn,en;", stored());
    }

    // Job 2
    @Test
    public void blankTextOrNoNetworkSendsNoRequest() {
        start(null);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Whitespace only counts as empty, so no request is sent and no dialog opens.
        type("   ");
        v(R.id.img_translate).performClick();
        assertEquals("YOUR TEXT IS EMPTY", ShadowToast.getTextOfLatestToast());
        // A null active network makes the connectivity check fail.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type("ভালো");
        v(R.id.img_translate).performClick();
        assertEquals("No Internet Access, Please Try Again! ", ShadowToast.getTextOfLatestToast());
        // The number of shown dialogs is unchanged, so neither case opened the progress dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, list().getCount());
    }

    // Job 3
    @Test
    public void serverErrorsShowTheirMessageAndGiveTheScreenBack() throws Exception {
        start(null);
        // Opening and then closing a socket yields a port nobody listens on, so the request cannot
        // connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        endpoint("http://127.0.0.1:" + closed.getLocalPort() + "/translate_a/single");
        assertEquals(a.getString(R.string.connectionfail), translate("ভালো"));

        // A server answering valid JSON of the wrong shape gives the translating-error toast
        // instead of the connection one.
        HttpServer wrong = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wrong.createContext("/", exchange -> {
            // 7 is the byte length of the body {"x":1}.
            exchange.sendResponseHeaders(200, 7);
            exchange.getResponseBody().write("{\"x\":1}".getBytes());
            exchange.close();
        });
        wrong.start();
        endpoint("http://127.0.0.1:" + wrong.getAddress().getPort() + "/");
        assertEquals("Error Translating, Please Try Again!", translate("ভালো"));
        wrong.stop(0);
        // Neither failure adds a row or a database entry.
        assertEquals(0, list().getCount());
        assertEquals("", stored());
    }

    // Job 4
    @Test
    public void historyListsSpeaksDeletesAndReleases() {
        TranslateDatabase db = new TranslateDatabase(ctx);
        // Inserted before start so the activity loads them; the later insert is listed first.
        db.insertTranslation(new AppEntry(0, "English", "Bengali", "good night", "ভালো রাত", "en", "bn"));
        db.insertTranslation(new AppEntry(0, "Bengali", "English", "বই", "book", "bn", "en"));
        db.close();
        start(null);
        assertEquals("Bengali: বই / English: book", row(0));
        assertEquals("English: good night / Bengali: ভালো রাত", row(1));

        list().getAdapter().getView(1, null, list()).findViewById(R.id.btn_speak_history).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // onInit is delivered by hand; after that, the row's output text is spoken with the bn
        // locale.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("ভালো রাত", tts.getLastSpokenText());
        assertEquals(new Locale("bn"), tts.getCurrentLanguage());

        // Deleting row 0 removes the newer entry from both the list and the database.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.btn_delete_history).performClick();
        assertEquals(1, list().getCount());
        assertEquals("English,Bengali,good night,ভালো রাত,en,bn;", stored());
        // Destroying the activity must shut the TextToSpeech down.
        ctl.pause().stop().destroy();
        assertTrue(tts.isShutdown());
    }

    // Job 5
    @Test
    public void languagesStayOppositeSwapAndSurviveRestart() throws Exception {
        start(null);
        Spinner in = v(R.id.spIn), out = v(R.id.spOut);
        // Input position 1 is English, and its row shows a drawable on the left.
        TextView english = in.getAdapter().getView(1, null, in).findViewById(R.id.namelanguage);
        assertEquals(2, in.getCount());
        assertEquals("English", english.getText().toString());
        assertTrue(english.getCompoundDrawables()[0] != null);
        // Output starts on position 1, the opposite of input position 0.
        assertEquals(1, out.getSelectedItemPosition());

        // Choosing output 0 flips the input to 1, so the two selections always differ.
        out.setSelection(0);
        idle();
        assertEquals(1, in.getSelectedItemPosition());
        assertEquals(" Touch & Start Typing...", ((EditText) v(R.id.et_translate)).getHint().toString());
        // With English input the Bengali keyboard button is hidden.
        assertEquals(View.GONE, v(R.id.btn_Add).getVisibility());

        // The swap button exchanges both spinners; idling a second lets delayed work finish.
        v(R.id.imghoandoi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, in.getSelectedItemPosition());
        assertEquals(1, out.getSelectedItemPosition());
        assertEquals(View.VISIBLE, v(R.id.btn_Add).getVisibility());

        v(R.id.imghoandoi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After swapping back to English to Bengali and restarting, the choice is restored, and
        // the translation is stored as en to bn.
        restart();
        in = v(R.id.spIn);
        assertEquals(1, in.getSelectedItemPosition());
        assertEquals(0, ((Spinner) v(R.id.spOut)).getSelectedItemPosition());
        assertEquals("ভালো সকাল", translate("good morning"));
        assertTrue(stored().endsWith(",en,bn;"));
    }

    // Job 6
    @Test
    public void editDialogTranslatesItsTextOrCloses() throws Exception {
        start(null);
        type("ভালো দিন ");
        // Opens the edit dialog holding the field's text, trimmed of its trailing space.
        v(R.id.img_resize_et).performClick();
        final Dialog edit = ShadowDialog.getLatestDialog();
        final EditText text = edit.findViewById(R.id.et_camera_result);
        assertEquals("ভালো দিন", text.getText().toString());
        edit.findViewById(R.id.btn_cancel_translate).performClick();
        assertFalse(edit.isShowing());

        v(R.id.img_resize_et).performClick();
        final Dialog blank = ShadowDialog.getLatestDialog();
        ((EditText) blank.findViewById(R.id.et_camera_result)).setText(" ");
        // A blank edit closes the dialog and starts no translation: the latest dialog stays the
        // same.
        blank.findViewById(R.id.btn_ok_translate).performClick();
        assertFalse(blank.isShowing());
        assertSame(blank, ShadowDialog.getLatestDialog());

        v(R.id.img_resize_et).performClick();
        final Dialog ok = ShadowDialog.getLatestDialog();
        ((EditText) ok.findViewById(R.id.et_camera_result)).setText("আমার বই");
        assertEquals("my book", await(new Runnable() {
            public void run() {
                ok.findViewById(R.id.btn_ok_translate).performClick();
            }
        }));
        assertFalse(ok.isShowing());
        assertEquals("Bengali: আমার বই / English: my book", row(0));
    }

    // Job 7
    @Test
    public void sharedTextFillsTheField() {
        // An ACTION_SEND text/plain launch puts the shared text into the field.
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "ভালো সকাল"));
        assertEquals("ভালো সকাল", ((EditText) v(R.id.et_translate)).getText().toString());
    }

    // Job 8
    @Test
    public void bengaliKeyboardButtonFollowsThePackage() {
        start(null);
        EditText field = v(R.id.et_translate);
        // With Bengali input and no keyboard package, the button shows, the hint says the keyboard
        // is missing, and a tap opens its store page.
        assertEquals(View.VISIBLE, v(R.id.btn_Add).getVisibility());
        assertEquals("Your Device Doesn't Have Bengali Keyboard!", field.getHint().toString());
        v(R.id.btn_Add).performClick();
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.language.bengalikeyboard_indic null", next());

        // Once the package is installed, the same tap only shows a toast and changes the hint;
        // after a restart the button is hidden.
        installPackage("com.language.bengalikeyboard_indic");
        v(R.id.btn_Add).performClick();
        assertEquals("App installed", ShadowToast.getTextOfLatestToast());
        assertEquals("Start Typing", field.getHint().toString());
        restart();
        assertEquals(View.GONE, v(R.id.btn_Add).getVisibility());
        assertEquals(" Touch & Start Typing...", ((EditText) v(R.id.et_translate)).getHint().toString());
    }

    // Job 9
    @Test
    public void menuAndButtonsSendStoreAndShareIntents() {
        start(null);
        // The toolbar is found by the appcompat action_bar id, and items are fired through its
        // menu.
        Menu menu = ((Toolbar) a.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        String view = "android.intent.action.VIEW " + STORE + " null";
        // STORE.substring(4) drops "http", so the share text carries the https form of the link.
        String share = "android.intent.action.SEND null Get Free App at here : \nhttps" + STORE.substring(4);
        menu.performIdentifierAction(R.id.rateus, 0);
        assertEquals(view, next());
        menu.performIdentifierAction(R.id.shareapp, 0);
        assertEquals(share, next());
        menu.performIdentifierAction(R.id.moreapp, 0);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/developer?id=ExampleStudio null", next());
        v(R.id.btnShare).performClick();
        assertEquals(share, next());
        v(R.id.btnRate).performClick();
        assertEquals(view, next());
    }

    // Job 10
    @Test
    public void ttsAndRatePromptsOpenTheStore() throws Exception {
        // With sorequest at 5, the translation below opens the rate prompt; at 11, the same
        // translation does not.
        prefs.edit().putInt("sorequest", 5).commit();
        start(null);
        // Without the Google TTS package a prompt opens at start; accepting it opens the market
        // page and finishes the activity.
        AlertDialog ttsPrompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install Google TTS For Best Voice Speaker", shadowOf(ttsPrompt).getMessage().toString());
        ttsPrompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.google.android.tts null", next());
        assertTrue(a.isFinishing());
        installPackage("com.google.android.tts");
        restart();
        // After installing the package and restarting, no new alert appears.
        assertSame(ttsPrompt, ShadowAlertDialog.getLatestAlertDialog());

        translate("ভালো");
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("RATE NOW!", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=" + a.getPackageName() + " null", next());
        // After the pause the counter reads 6 and rated is true.
        ctl.pause();
        assertEquals(6, prefs.getInt("sorequest", 0));
        assertTrue(prefs.getBoolean("rated", false));

        ctl.stop().destroy();
        prefs.edit().putInt("sorequest", 11).commit();
        start(null);
        translate("ভালো");
        // With the counter at 11, the latest alert is the translation's ProgressDialog, so no rate
        // prompt followed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    // Job 11
    @Test
    public void backAndBackImageOpenTheExitScreen() {
        start(null);
        // Back and the back image both start ExitActivity for a result with code 19999.
        a.onBackPressed();
        ShadowActivity.IntentForResult back = shadowOf(a).getNextStartedActivityForResult();
        v(R.id.imgback).performClick();
        ShadowActivity.IntentForResult image = shadowOf(a).getNextStartedActivityForResult();
        for (ShadowActivity.IntentForResult exit : new ShadowActivity.IntentForResult[]{back, image}) {
            assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
            assertEquals(19999, exit.requestCode);
        }
        // Answering the image's launch with 39999 opens the app's market page and keeps the
        // activity; answering back's launch with 29999 finishes it.
        shadowOf(a).receiveResult(image.intent, 39999, null);
        assertEquals("android.intent.action.VIEW market://details?id=" + a.getPackageName() + " null", next());
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(back.intent, 29999, null);
        assertTrue(a.isFinishing());
    }

    // Job 12
    @Test
    public void startAsksMissingPermissionsAndGoesOnWithoutAds() {
        // With RECORD_AUDIO granted and READ_EXTERNAL_STORAGE stored as false in
        // request_permissions, start asks only for WRITE_EXTERNAL_STORAGE, with code 200.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        ctx.getSharedPreferences("request_permissions", Context.MODE_PRIVATE).edit()
                .putBoolean("android.permission.READ_EXTERNAL_STORAGE", false).commit();
        start(null);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, request.requestedPermissions);
        // No ad views are added to the banner container.
        assertEquals(0, ((ViewGroup) v(R.id.native_banner_ad_container)).getChildCount());

        // The click that tries the interstitial asks for the permission once, as every other click.
        final List<Integer> asked = new ArrayList<>();
        // The delegate records each requestPermissions call and returns false, so the request
        // still goes on as usual.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                asked.add(requestCode);
                return false;
            }

            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        try {
            // The counter is set to 3 before each click; each click raises it by one, so it ends
            // at 4, and each click still asks for its permission once.
            Nova_MainActivity.scanClickCount = 3;
            v(R.id.btnCamera).performClick();
            Nova_MainActivity.scanClickCount = 3;
            v(R.id.btnGallery).performClick();
        } finally {
            // The delegate is static, so it is cleared even if a click throws.
            ActivityCompat.setPermissionCompatDelegate(null);
        }
        // The camera asked with 21 and the gallery with 20, one request each.
        assertEquals(Arrays.asList(21, 20), asked);
        assertEquals(20, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(4, Nova_MainActivity.scanClickCount);
    }
}
