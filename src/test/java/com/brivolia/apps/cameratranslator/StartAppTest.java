/*
 * startsTheScreen resolves a start Intent and builds the activity class named in its component. It
 * waits for image loads to settle, then walks the decor view tree with collectTexts, and the
 * dialog tree if one is showing. It then draws the root into a 1080x1920 bitmap. The only
 * assertion is that some visible text was found, so a launch that shows nothing, or fails before
 * the walk, fails the test.
 */
package com.brivolia.apps.cameratranslator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import localserver.TranslateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdsDatabaseHelper;

/**
 * Starts the app under Robolectric as Android would: the translate server from stubs/, the
 * endpoint setting pointed at it, the sample server data stored; then the launcher activity (or
 * the declared activity named by -Dstart.activity) is launched, its visible texts are printed and
 * a PNG of it is saved under target/. Run alone it is the README's start command; in the suite it
 * is the launch test of the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 lets the server choose a free port.
        TranslateServer server = TranslateServer.start(0);
        context.getSharedPreferences("quanly_request", Context.MODE_PRIVATE).edit()
                .putString("translate_endpoint", server.getEndpoint()).commit();
        // The sample JSON path is relative to the working directory, so the test must run from the
        // project root.
        new AdsDatabaseHelper(context).saveServerData(
                new String(Files.readAllBytes(new File("stubs/server_data.json").toPath()), "UTF-8"));

        // An empty default means that without the property the package's launch intent is used.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent();
            // Searches the declared activities for a name ending in "." plus the given name; with
            // several matches the last one wins, and with none the intent has no component and the
            // next line fails.
            for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.endsWith("." + name)) {
                    intent.setClassName(context, info.name);
                }
            }
        }
        // The class is loaded from the component name, so buildActivity gets a concrete Activity
        // subclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Images come in through Picasso's own threads, then fade in.
        Thread.sleep(1500);
        // After the sleep, idling the looper for 500 ms runs callbacks posted from those threads
        // and lets the fade time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // A dialog has its own window, so its texts are collected separately after a marker line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("[dialog]\n");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("=== " + type.getSimpleName() + " shows:\n" + texts);

        // An exact measure and layout at 1080x1920 gives the picture a fixed size, whatever
        // display Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ has to exist for the stream
        // to open.
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== saved " + png.getAbsolutePath());
        server.stop();
        assertTrue(texts.length() > 0);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view and everything under it are skipped, since isShown is false when any
        // ancestor is not visible.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes precedence; a hint is printed, in parentheses, only for an empty field.
            if (text.length() > 0) {
                texts.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                texts.append('(').append(hint).append(")\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
