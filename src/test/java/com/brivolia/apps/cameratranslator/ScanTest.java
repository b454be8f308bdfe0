/*
 * Runs the scan flow of Nova_MainActivity end to end with native graphics. A button asks for the
 * storage permission, and the granted result starts the camera or a gallery chooser. The returned
 * image goes to CropImageActivity, and the crop's answer is handed back so the activity reads the
 * text and shows it in a result dialog. Test images are real bitmaps with black text on white,
 * written to disk so recognition has something to read. setUp starts a local TranslateServer and
 * stores its endpoint before building the activity, and tearDown stops it; the helpers must run in
 * order: askAndGrant, receiveResult, cropStarted, crop.
 */
package com.brivolia.apps.cameratranslator;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import localserver.TranslateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The scan jobs, from the launcher screen: camera or gallery, crop, recognition, translation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private TranslateServer server;
    private Nova_MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; its endpoint is read back on the next line.
        server = TranslateServer.start(0);
        // commit writes at once, so the endpoint is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("quanly_request", Context.MODE_PRIVATE).edit()
                .putString("translate_endpoint", server.getEndpoint()).commit();
        activity = Robolectric.buildActivity(Nova_MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cameraPhotoIsCroppedAndRead() throws Exception {
        // The camera button asks with request code 21 and the gallery with 20; askAndGrant asserts
        // the code.
        Intent camera = askAndGrant(R.id.btnCamera, 21);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is a content Uri from a provider with this authority, not a file Uri.
        assertEquals("com.brivolia.apps.cameratranslator.provider", output.getAuthority());
        // The camera app writes its picture behind EXTRA_OUTPUT and answers without data.
        image(new File(Environment.getExternalStorageDirectory(), "picture.jpg"), 900, 400, "HELLO WORLD");
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = cropStarted();
        // The camera result carried no data, so the crop must get the same Uri the camera was told
        // to write to.
        assertEquals(output, crop.getData());
        crop(crop);
        // Each recognised block comes back followed by a blank line, hence the trailing \n\n.
        assertEquals("HELLO WORLD\n\n", dialogText());
    }

    @Test
    public void galleryPickIsCroppedAndRead() throws Exception {
        Intent chooser = askAndGrant(R.id.btnGallery, 20);
        // The gallery is started through a chooser that wraps a GET_CONTENT pick for any image
        // type.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A file Uri in the app's files directory serves as the picked image.
        Uri picked = Uri.fromFile(image(new File(activity.getFilesDir(), "picked.png"), 1000, 400, "GOOD MORNING"));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = cropStarted();
        assertEquals(picked, crop.getData());
        crop(crop);
        assertEquals("GOOD MORNING\n\n", dialogText());
    }

    @Test
    public void recognisedBlocksAreEditedAndTranslatedIntoHistory() throws Exception {
        ((Spinner) activity.findViewById(R.id.spIn)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Two lines drawn at a quarter and three quarters of the height are read as two blocks, in
        // that order.
        scanFromGallery(image(new File(activity.getFilesDir(), "two.png"), 1000, 900, "HELLO WORLD", "GOOD MORNING"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A successful recognition vibrates for 20 ms.
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("HELLO WORLD\n\nGOOD MORNING\n\n", dialogText());

        ListView history = (ListView) activity.findViewById(R.id.lv_translate);
        int rows = history.getAdapter().getCount();
        // The translation goes over HTTP to the local server on another thread, so the loop sleeps
        // and idles the main looper until a row appears or ten seconds pass.
        dialog.findViewById(R.id.btn_ok_translate).performClick();
        for (long end = System.currentTimeMillis() + 10000;
                history.getAdapter().getCount() == rows && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows + 1, history.getAdapter().getCount());
        // The newest row is at position 0; its output starts with the target language name, then
        // the translated blocks.
        TextView out = (TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.txt_list_textout);
        assertEquals("Bengali: হ্যালো বিশ্ব\n\nভালো সকাল\n\n", out.getText().toString());
    }

    @Test
    public void largePhotoIsScaledDownAndStillRead() throws Exception {
        // A 2400x1800 JPEG must still give its text; only the result is checked, not the scaled
        // size.
        scanFromGallery(image(new File(activity.getFilesDir(), "large.jpg"), 2400, 1800, "GOOD MORNING"));
        assertEquals("GOOD MORNING\n\n", dialogText());
    }

    @Test
    public void failuresShowTheirToasts() throws Exception {
        // For both buttons, a denied permission shows a toast and starts nothing.
        for (int button : new int[] {R.id.btnCamera, R.id.btnGallery}) {
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            // peek leaves the entry in place, so the same object is expected again afterwards if
            // nothing new was started.
            IntentForResult last = shadowOf(activity).peekNextStartedActivityForResult();
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
            assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
            assertSame(last, shadowOf(activity).peekNextStartedActivityForResult());
        }

        Intent chooser = askAndGrant(R.id.btnGallery, 20);
        IntentForResult last = shadowOf(activity).peekNextStartedActivityForResult();
        // RESULT_OK with null data gives no Uri to crop, so the activity shows a toast and starts
        // no crop.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Failed to load Image", ShadowToast.getTextOfLatestToast());
        assertSame(last, shadowOf(activity).peekNextStartedActivityForResult());

        ShadowToast.reset();
        Dialog before = ShadowDialog.getLatestDialog();
        // An image with no lines gives nothing to read; the activity shows a toast and opens no
        // result dialog.
        scanFromGallery(image(new File(activity.getFilesDir(), "blank.png"), 800, 400));
        assertEquals("Scan Failed: Found nothing to scan", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // A crop that cannot read its image answers with the error code.
        ShadowToast.reset();
        scanFromGallery(new File(activity.getFilesDir(), "missing.png"));
        assertEquals("Failed to load Image", ShadowToast.getTextOfLatestToast());
        // No new dialog is shown: the latest is still the one from before the blank scan.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /** Taps the button, grants the permission asked with the code, returns the intent sent for a result. */
    private Intent askAndGrant(int button, int requestCode) {
        activity.findViewById(button).performClick();
        assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(WRITE_EXTERNAL_STORAGE, asked[0]);
        // The shadow grant covers later permission checks, and the explicit callback lets the
        // activity go on to start its intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(requestCode, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        // getNext removes the entry, so each started intent is taken only once.
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        return sent.intent;
    }

    private void scanFromGallery(File file) {
        Intent chooser = askAndGrant(R.id.btnGallery, 20);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        crop(cropStarted());
    }

    private Intent cropStarted() {
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // Every image is expected to start CropImageActivity for a result with code 203.
        assertEquals(203, sent.requestCode);
        assertEquals(CropImageActivity.class.getName(), sent.intent.getComponent().getClassName());
        return sent.intent;
    }

    /** Runs the crop screen, taps its Crop button and hands its answer back. */
    private void crop(Intent intent) {
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // Child 1 of the crop screen's content layout is treated as the Crop button, so this
        // helper depends on that child order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        // Passing back the original crop intent lets Robolectric look up the request code the crop
        // was started with.
        shadowOf(activity).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((EditText) dialog.findViewById(R.id.et_camera_result)).getText().toString();
    }

    /** A white picture with each line in big black letters, one line per paragraph. */
    private static File image(File file, int width, int height, String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size is a tenth of the width; on a 1000 px image the letters are 100 px high and
        // start 100 px in.
        paint.setTextSize(width / 10f);
        for (int i = 0; i < lines.length; i++) {
            // Line i is centred on the height fraction (2i+1)/(2n) and moved down by width/30; for
            // two lines on 1000x900 the baselines are at 225+33.3 and 675+33.3.
            canvas.drawText(lines[i], width / 10f, height * (i * 2 + 1) / (lines.length * 2f) + width / 30f, paint);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The format follows the file name: PNG for .png, otherwise JPEG at quality 95, so
            // large.jpg and picture.jpg are JPEGs.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
