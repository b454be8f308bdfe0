/*
 * Runs the translator's main screen, where typed text or text read from a cropped camera or
 * gallery picture is sent to an HTTP translate endpoint and each result is added to a stored
 * history list. onCreate wires the views, restores the language indexes and counters from shared
 * preferences, and attaches the listeners; onPause writes the same keys back. Camera and gallery
 * clicks first request storage permission (codes 21 and 20), then onRequestPermissionsResult
 * launches the picker, onActivityResult sends the image through the cropper and the on-device text
 * recognizer, and a dialog lets the user edit the text before translating. translateOnline builds
 * the request URL, TranslateTask downloads on a worker thread through downloadJson, and
 * handleTranslation parses the JSON on the main thread and updates the database, list and input
 * field. The static scanClickCount, shared by both scan buttons, decides on which click an
 * interstitial ad is tried first.
 */
package com.brivolia.apps.cameratranslator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolia.apps.cameratranslator.language.TranslateLanguage;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class Nova_MainActivity extends AppCompatActivity {
    private ImageView imgback;
    private ImageView btn_Add;
    private boolean rated;
    /**
     * These three fields are read from appPrefs in onCreate and written back in onPause; nothing
     * else in this class changes them, so they round-trip unchanged between sessions.
     */
    private boolean hasNewUpdate = false;
    private String latestVersion;
    private String remindVersion = "";
    private HistoryAdapter historyAdapter;
    private ArrayList<AppEntry> history = new ArrayList<>();
    private TranslateDatabase historyDatabase;
    private Vibrator vibrator;
    private ListView historyList;
    private String inputText;
    private String translatedText;
    /**
     * Both handlers are created with the no-argument constructor while the activity is constructed
     * on the main thread, so the increment and decrement runnables posted to them run on the main
     * thread and may touch levelDrawable directly.
     */
    private Handler decrementHandler = new Handler();
    private Runnable decrementRunnable = new DecrementRunnable(this);
    /**
     * Current ClipDrawable level driven by stepUp and stepDown in steps of 100; ClipDrawable
     * levels run from 0 (fully clipped) to 10000 (fully shown).
     */
    private int levelValue = 0;
    private Handler incrementHandler = new Handler();
    private Runnable incrementRunnable = new IncrementRunnable(this);
    private ClipDrawable levelDrawable;
    private ImageView deleteButton;
    private ImageView resizeButton;
    private ImageView translateButton;
    private ImageView swapButton;
    /**
     * Set by the input spinner listener, and replaced by AUTO_DETECT when a TranslateClickListener
     * built with autoDetect true fires; translateOnline puts its string form into the request's
     * source-language parameter.
     */
    private TranslateLanguage inputLanguage;
    private String inputLanguageCode;
    private TranslateLanguage outputLanguage;
    /**
     * Number of successful translations, persisted under the "sorequest" key; handleTranslation
     * shows the rate dialog each time it reaches a multiple of 6 while rated is false.
     */
    private int translateCount;
    private Toast toast;
    /**
     * inputIndex and outputIndex are the spinner positions, saved as "LanguageIn" and
     * "LanguageOut"; previousInputIndex keeps the former input position, falling back to 1 when
     * that position was 0.
     */
    private int inputIndex;
    private int previousInputIndex;
    private int outputIndex;
    private SharedPreferences appPrefs;
    private SharedPreferences.Editor prefsEditor;
    private EditText inputEditText;
    private ProgressDialog progressDialog;
    private Dialog activeDialog;
    private boolean hasTts = true;
    private Uri photoUri;
    private Spinner inputSpinner;
    private Spinner outputSpinner;
    /**
     * Drawn from 0 to 25 in onCreate and redrawn after an empty translation result; in this class
     * it is only written to the log.
     */
    private int serverSeed;
    private ProgressBar loadingBar;
    private Intent pendingIntent;
    private int stoppedLevel;
    /**
     * Set true by TouchFlagListener when the input field is touched, and cleared by
     * dispatchTouchEvent when a touch ends outside the focused field and the keyboard is hidden.
     */
    public boolean isTouching = false;
    public boolean isCheak = true;
    private ImageView galleryButton;
    private ImageView cameraButton;
    private ImageView shareButton, rateButton;
    TextRecognizer textRecognizer;
    /**
     * Preference file "request_permissions" holds one boolean per permission name;
     * shouldAskPermission treats an absent entry as true, so every permission is asked for until a
     * false value is stored under its name.
     */
    private SharedPreferences permissionPrefs;
    private ArrayList<String> missingPermissions;
    /**
     * Permissions checked at startup on Android 6.0 and later; any that are neither granted nor
     * switched off in permissionPrefs are requested together with request code 200.
     */
    private String[] requiredPermissions = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private String lowStorageMessage = "Low Storage";
    private InterstitialAd interstitialAd;
    private ProgressBar textProgressBar;
    private FrameLayout frame;

    private LinearLayout lay1, lay2;
    private String[] inputLanguageNames;
    private String[] outputLanguageNames;
    private TypedArray inputFlags, outputFlags, allFlags, inoutFlags;
    /**
     * Static, so its value survives recreating the activity within the same process and is shared
     * by the camera and gallery listeners.
     */
    static int scanClickCount = 1;

    private NativeBannerAd nativeBannerAd;

    private Locale inputLocale;
    private Locale outputLocale;
    private Locale vietnameseLocale;
    private Locale thaiLocale;
    private Locale russianLocale;
    private Locale spanishLocale;
    private Locale arabicLocale;
    private Locale turkishLocale;
    private Locale hindiLocale;
    private Locale portugueseLocale;
    private Locale malayLocale;
    private Locale danishLocale;
    private Locale dutchLocale;
    private Locale ukrainianLocale;
    private Locale greekLocale;
    private Locale polishLocale;
    private Locale persianLocale;
    private Locale hebrewLocale;
    private Locale filipinoLocale;
    private Locale bengaliLocale;
    private Locale urduLocale;
    private Locale gujaratiLocale;
    private Locale teluguLocale;
    private Locale tamilLocale;
    private Locale marathiLocale;
    private Locale punjabiLocale;
    private Locale kannadaLocale;
    private Locale malayalamLocale;
    private Locale burmeseLocale;
    private Locale nepaliLocale;
    private Locale khmerLocale;
    private Locale bulgarianLocale;
    private Locale catalanLocale;
    private Locale czechLocale;
    private Locale estonianLocale;
    private Locale finnishLocale;
    private Locale haitianCreoleLocale;
    private Locale hungarianLocale;
    private Locale latvianLocale;
    private Locale lithuanianLocale;
    private Locale norwegianLocale;
    private Locale romanianLocale;
    private Locale slovakLocale;
    private Locale sloveneLocale;
    private Locale swedishLocale;


    /**
     * Looks the package up in PackageManager; a NameNotFoundException means it is not installed,
     * and any other outcome counts as installed.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    private AdView adView;

    /**
     * Creates a fresh interstitial for the ad unit id in resources and starts loading it,
     * replacing the previous reference; it is called in onCreate and again after an interstitial
     * is dismissed, so the next eligible click has a new ad to check.
     */
    public void loadFbAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int));
        interstitialAd.loadAd();
    }

    /**
     * Returns a value in the closed range [min, max]: nextInt(max - min + 1) gives 0..(max - min)
     * and min is added, so randomBetween(0, 25) yields one of 26 values. If max is below min,
     * nextInt gets a non-positive bound and throws IllegalArgumentException.
     */
    public static int randomBetween(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Builds the editable result dialog shown after OCR or by the resize button; back can cancel
     * it but a touch outside cannot. Cancel only closes it, while OK hands the edited text to
     * TranslateClickListener, which translates it when it is not blank.
     */
    private Dialog createTranslateDialog(String text, boolean enableMultipleLanguages) {
        Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.nova_dialog_of_text_traslator);
        dialog.setCancelable(true);
        dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_header);
        dialog.getWindow().setDimAmount(0.8f);
        EditText resultText = (EditText) dialog.findViewById(R.id.et_camera_result);
        resultText.setHint("Touch & Start Typing...");
        resultText.setText(text);
        Button ok = (Button) dialog.findViewById(R.id.btn_ok_translate);
        dialog.findViewById(R.id.btn_cancel_translate).setOnClickListener(new CancelClickListener(this, dialog));

        ok.setOnClickListener(new TranslateClickListener(this, dialog, resultText, enableMultipleLanguages));

        return dialog;
    }

    /**
     * Decodes the picture in two passes over two separately opened streams: the first with
     * inJustDecodeBounds reads only the width and height, the second decodes pixels with a sample
     * size derived from them. Any failure, including an unreadable URI, is logged and null is
     * returned, which the OCR step checks before use.
     */
    private Bitmap decodeScaledBitmap(Context context, Uri images) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(images)) {
                BitmapFactory.decodeStream(in, null, options);
            }


            // Worked example: a 2400 x 1800 image gives 2400/600 = 4 and 1800/600 = 3 by integer
            // division, so inSampleSize is 3, which BitmapFactory rounds down to the power of two
            // 2 and decodes at 1200 x 900. An image under 600 pixels on a side gives 0, which
            // BitmapFactory treats as 1, so it is decoded at full size.
            int scale = 600;
            int width_tmp = options.outWidth, height_tmp = options.outHeight;
            int scaleValue = Math.round(Math.min(width_tmp / scale, height_tmp / scale));
            options.inJustDecodeBounds = false;
            options.inSampleSize = scaleValue;
            try (InputStream in = context.getContentResolver().openInputStream(images)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            Log.i("===>", "" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Keeps, in input order, each permission that is not yet granted and whose permissionPrefs
     * flag is not false; an empty result means onCreate makes no request. It relies on
     * isPermissionGranted, so it must only run on Android 6.0 or later.
     */
    private ArrayList<String> filterNeededPermissions(ArrayList<String> permissions) {
        ArrayList<String> rejectedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                if (shouldAskPermission(permission)) {
                    rejectedPermissions.add(permission);
                }
            }
        }
        return rejectedPermissions;
    }

    /**
     * Shows candidate speech results in a list; picking one stores it, trimmed, in inputText and
     * cancels the dialog. Every way of closing it (pick, back or outside touch) goes through
     * cancel, so SpeechCancelListener runs and translates inputText only when it is not blank.
     */
    private Dialog createSpeechResultDialog(ArrayList<String> results) {
        Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.nova_speech_result_list);
        dialog.setCancelable(true);
        dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_header);
        dialog.getWindow().setDimAmount(0.8f);
        final ListView listView = (ListView) dialog.findViewById(R.id.lv_result_speech);
        // Cleared first so that closing the dialog without picking a result leaves an empty string
        // and translateIfNotBlank does nothing.
        inputText = "";
        ArrayAdapter<String> resultAdapter = new ArrayAdapter<>(dialog.getContext(), R.layout.nova_row_list_result, R.id.tv_list_result, results);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = (String) listView.getItemAtPosition(position);
                inputText = value.trim();
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new SpeechCancelListener(this));

        return dialog;
    }

    /**
     * Any code other than the SpeechRecognizer ERROR_* constants falls through to the generic
     * message.
     */
    public static String getSpeechErrorMessage(int error) {
        // ERROR_CLIENT and ERROR_SPEECH_TIMEOUT map to the same message.
        switch (error) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Network Error, Please Check Your Internet";
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio Error, Please Try Again";
            case SpeechRecognizer.ERROR_SERVER:
                return "I Can not Connect To Server";
            case SpeechRecognizer.ERROR_CLIENT:
                return "I Can't Hear You, Please Try Again";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "I Can't Hear You, Please Try Again";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "I Don't Understand, Please Try Again";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "Reconizer Busy, Please Try Later";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Không có quyền truy cập";
        }
        return "Didn't understand, please try again.";
    }

    /**
     * One animation tick: raise the level by 100 and repost incrementRunnable 10 ms later while
     * the new level is still at or below the target. Example with levelValue 0 and target 250:
     * ticks give 100, 200, then 300, which is above 250, so the callbacks are removed and the
     * level ends 50 above the target.
     */
    private void stepUp(int targetLevel) {
        this.levelValue = this.levelValue + 100;
        this.levelDrawable.setLevel(this.levelValue);
        if (this.levelValue <= targetLevel) {
            this.incrementHandler.postDelayed(this.incrementRunnable, 10);
        } else {
            this.incrementHandler.removeCallbacks(this.incrementRunnable);
        }
    }

    /**
     * Defaults to true, so a permission with no stored entry is always asked for.
     */
    private boolean shouldAskPermission(String permission) {
        return permissionPrefs.getBoolean(permission, true);
    }

    /**
     * Mirror of stepUp going down: lower by 100 and repost every 10 ms while the level is still at
     * or above the target, then stop and record the target in stoppedLevel. Example from 500
     * toward 250: 400, 300, 200, and at 200 it stops, 50 below the target.
     */
    private void stepDown(int targetLevel) {
        this.levelValue = this.levelValue - 100;
        this.levelDrawable.setLevel(this.levelValue);
        if (this.levelValue >= targetLevel) {
            this.decrementHandler.postDelayed(this.decrementRunnable, 10);
            return;
        }
        this.decrementHandler.removeCallbacks(this.decrementRunnable);
        this.stoppedLevel = targetLevel;
    }

    /**
     * checkSelfPermission on the Activity exists only from API 23; the only caller,
     * filterNeededPermissions, is reached from inside onCreate's Android 6.0 version check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionGranted(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same check as isAppInstalled; onResume uses it to find the text-to-speech package and decide
     * whether to show the install dialog.
     */
    private boolean hasPackage(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * A centred long toast that, unlike showMessage, does not cancel the previous toast, so
     * several of these can queue up.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Called by the translate button and by Enter in the input field. Blank or whitespace-only
     * input is cleared and reported; otherwise the keyboard is hidden, network availability is
     * checked, and the translate button is swapped for the small progress bar before the trimmed
     * text is stored in inputText and sent.
     */
    private void translateInput() {
        if (inputEditText.getText().toString().trim().equalsIgnoreCase("")) {
            inputEditText.setText("");
            showMessage("YOUR TEXT IS EMPTY", Toast.LENGTH_LONG);

        } else {
            // getCurrentFocus() is read here, so this assumes some view in the window has focus at
            // this point.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            if (isNetworkAvailable()) {
                translateButton.setVisibility(View.GONE);
                textProgressBar.setVisibility(View.VISIBLE);
                inputText = inputEditText.getText().toString().trim();
                Log.d("Text_In", inputText);
                // Asynchronous: the request runs in TranslateTask, and handleTranslation restores
                // the translate button and hides the progress bar once the result arrives.
                translateOnline(inputText);

            } else showMessage("No Internet Access, Please Try Again! ", Toast.LENGTH_LONG);
        }
    }

    private InputMethodManager inputMethodManager;

    /**
     * The positive button goes to InstallTtsListener, which finishes this activity before opening
     * the store page; the negative button's empty listener just lets the dialog close.
     */
    private AlertDialog createInstallTtsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Install Google TTS For Best Voice Speaker");
        builder.setPositiveButton("Install Now!", new InstallTtsListener(this));
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder.create();
    }

    /**
     * Opens the system app-details screen for the package named in the URI rather than for this
     * app's own package; it is run from the permission dialog's "Go To Setting" button.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + "com.google.android.googlequicksearchbox");
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Non-cancelable, so the user must choose a button. "RATE NOW!" sets rated, which onPause
     * saves and which stops handleTranslation from showing this dialog again; "Remind me later"
     * leaves rated false, so it returns on the next multiple of 6 translations.
     */
    private AlertDialog createRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Hi, if you love our app, please take a moment to rate it. Thank you!");
        builder.setTitle("Rate Our App");
        builder.setIcon(R.drawable.logo_small);
        builder.setPositiveButton("RATE NOW!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                rated = true;
                try {
                    // The market: scheme needs a store app; when none can handle it, the
                    // ActivityNotFoundException falls back to the store's web page.
                    Nova_MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + Nova_MainActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Nova_MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + Nova_MainActivity.this.getPackageName())));
                }
            }
        });
        builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setCancelable(false);
        return builder.create();
    }

    private AlertDialog createPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Enable Micro Permission");
        builder.setTitle("Setting Permissions");
        builder.setPositiveButton("Go To Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                openAppSettings();
            }
        });
        return builder.create();
    }

    /**
     * Every branch adds one, so the visible effect is increment and wrap: any result above 5
     * becomes 2. Once the counter is between 2 and 5, successive calls leave it at 3, 4, 5, 2, 3
     * and so on. It is called after each translation that parses.
     */
    private void incrementAdCounter() {
        if (CameraTranslatorApp.counter == 4) {
            CameraTranslatorApp.counter += 1;
            Log.d("Global.count", "....." + (CameraTranslatorApp.counter));
        } else if (CameraTranslatorApp.counter == 3) {
            CameraTranslatorApp.counter += 1;
            Log.d("Global.count", "....." + (CameraTranslatorApp.counter));
        } else {
            CameraTranslatorApp.counter += 1;
            Log.d("Global.count", "....." + (CameraTranslatorApp.counter));
        }
        if (CameraTranslatorApp.counter > 5) {
            CameraTranslatorApp.counter = 2;
        }
    }

    /**
     * Asks a camera app to write the photo to a fixed file in the external storage root through
     * the FileProvider authority, which must match the provider declared for this app. photoUri is
     * kept so that request code 10 in onActivityResult can pass the same file to the cropper, and
     * each capture overwrites the previous file.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = FileProvider.getUriForFile(
                this,
                "com.brivolia.apps.cameratranslator.provider",
                new File(Environment.getExternalStorageDirectory(), "picture.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 10);
    }

    /**
     * Opens a chooser for any image type with request code 11; onActivityResult then passes the
     * returned URI to the cropper.
     */
    private void pickFromGallery() {
        Intent intent = new Intent();

        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
    }

    /**
     * text must be non-null because trim() is called on it; its only caller in this class passes
     * inputText, which createSpeechResultDialog sets to a non-null value first.
     */
    public void translateIfNotBlank(String text) {
        Log.v("msg3", "setVisibility(0)");
        if (!text.trim().equals("")) {
            translateOnline(text);
        }
    }

    /**
     * Keeps at most one toast from this method on screen by cancelling the previous one before
     * showing the next. An empty string just cancels the current toast, which makes
     * showMessage("", ...) a way to clear it.
     */
    void showMessage(String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }

        if (!text.equalsIgnoreCase("")) {
            toast = Toast.makeText(this, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        } else if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The base URL comes from appPrefs key "translate_endpoint" and falls back to the built-in
     * endpoint when the key is absent. The query is URL-encoded as UTF-8, so "a b&c" becomes
     * "a+b%26c". A failure while building the URL or starting the task is only logged.
     */
    public void translateOnline(String query) {
        try {
            String translateUrl = appPrefs.getString("translate_endpoint", "https://translate.googleapis.com/translate_a/single") + "?client=gtx&sl=" + inputLanguage
                    + "&tl=" + outputLanguage + "&dt=t&ie=UTF-8&oe=UTF-8&q=" + URLEncoder.encode(query, "UTF-8");
            new TranslateTask(this).execute(translateUrl);
        } catch (Exception e) {
            Log.e("===>", "" + e.getMessage());
        }
    }

    /**
     * Runs on TranslateTask's worker thread and must not run on the main thread, since execute
     * blocks on the network. A 200 response is read line by line and joined without newlines; any
     * other status returns an empty string, which later fails JSON parsing and shows the
     * translation error.
     */
    public String downloadJson(String url) {
        StringBuilder builder = new StringBuilder();
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));

            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream content = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                content.close();
            } else {
                Log.d("JSON", "Failed to download file");
            }
        } catch (Exception e) {
            Log.d("readJSONFeed", e.getLocalizedMessage());
            // When the exception happens before any line is appended, the result is exactly
            // ["ERROR"], the sentinel handleTranslation checks to show the connection-failure
            // message instead of parsing.
            builder.append("[\"ERROR\"]");
        }
        return builder.toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        if (v instanceof EditText) {
            v = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (v != null) {
                v.getLocationOnScreen(scrcoords);
            }
            // Converts the raw screen point into the coordinate space of the view's parent so it
            // can be compared with getLeft/getRight/getTop/getBottom. Example: a view with left 20
            // drawn at screen x 100, touched at raw x 150, gives 150 + 20 - 100 = 70, inside when
            // right is above 70.
            float x = event.getRawX() + ((v != null) ? v.getLeft() : 0) - scrcoords[0];
            float y = event.getRawY() + ((v != null) ? v.getTop() : 0) - scrcoords[1];


            // Hide the keyboard when the touch ends outside the focused text field
            if (event.getAction() == MotionEvent.ACTION_UP && (x < ((v != null) ? v.getLeft() : 0) || x >= ((v != null) ? v.getRight() : 0) || y < ((v != null) ? v.getTop() : 0) || y > ((v != null) ? v.getBottom() : 0))) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                isTouching = false;
            }
        }
        return ret;
    }

    /**
     * Only reports whether an active network claims to be connected; it does not test reachability
     * of the translate endpoint, so downloadJson can still fail and return the error sentinel.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri selectedMediaUri = data.getData();
                CropImage.activity(selectedMediaUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            } else showToast("Failed to load Image");
        }

        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (photoUri != null) {
                CropImage.activity(photoUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            } else {
                showToast("Failed to load Image");
            }
        }
        // The exit page reports its choice through custom result codes: 29999 finishes this
        // activity and 39999 opens this app's store page, again with a web fallback; any other
        // code leaves the screen open.
        if (requestCode == 19999) {
            if (resultCode == 29999) {
                finish();
            } else if (resultCode == 39999) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
            }
        }


        // Both the gallery (11) and camera (10) paths end here after cropping.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // getActivityResult is read before the result code is checked; on RESULT_OK its URI
            // points at the cropped image file.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri selectedMediaUri = result.getUri();
                    Bitmap bitmap = decodeScaledBitmap(this, selectedMediaUri);

                    // The recognizer can report not operational while its on-device dependencies
                    // are still missing; in that case, or when decoding gave null, no dialog is
                    // shown, and the sticky low-storage check below tells whether storage is the
                    // likely cause.
                    if (textRecognizer.isOperational() && bitmap != null) {
                        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                        SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame);

                        String fulltext = "";
                        for (int index = 0; index < textBlocks.size(); index++) {

                            TextBlock tBlock = textBlocks.valueAt(index);
                            // Blocks are concatenated in SparseArray order, each followed by a
                            // blank line: blocks "Hello" and "World" give "Hello\n\nWorld\n\n".
                            // The dialog gets this text with enableMultipleLanguages false, so the
                            // current input language is kept.
                            fulltext += tBlock.getValue() + "\n" + "\n";

                        }
                        if (textBlocks.size() == 0) {
                            showToast("Scan Failed: Found nothing to scan");
                        } else {
                            vibrator.vibrate(20);
                            createTranslateDialog(fulltext, false).show();
                        }
                    } else {
                        if (!textRecognizer.isOperational()) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setMessage("Text recognizer could not be set up on your device :(").show();
                        }

                        Log.w(lowStorageMessage, "Detector dependencies are not yet available.");

                        // Passing a null receiver returns the current sticky broadcast for the
                        // filter without registering anything; a non-null intent means the
                        // device-storage-low state is active.
                        IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                        boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

                        if (hasLowStorage) {
                            Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();

                            Log.w(lowStorageMessage, getString(R.string.low_storage_error));
                        }
                    }
                } catch (Throwable e) {
                    showToast("Failed to load Image");
                    Log.e("Text API", e.toString());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                showToast("Failed to load Image");
            }

        }
    }

    @Override
    public void onBackPressed() {
        if(adView!=null) {
            adView.destroy();
        }
        Intent i = new Intent(Nova_MainActivity.this, com.android.support.exitpage.ExitActivity.class);
        startActivityForResult(i, 19999);
    }

    /**
     * Same lookup as hasPackage but with flags 0, so no activity list is requested; only the
     * presence of the package matters.
     */
    private boolean isPackageInstalled(String s, PackageManager pm) {

        try {
            pm.getPackageInfo(s, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * With the keyboard package absent this opens its store page; when present it only resets the
     * hint and confirms with a toast. It is reached from btn_Add, which the input spinner listener
     * shows only while Bengali is selected and the keyboard is missing.
     */
    public void installBengaliKeyboard() {
        PackageManager pm = this.getPackageManager();

        boolean keyboardInstalled = isPackageInstalled("com.language.bengalikeyboard_indic", pm);

        if (!keyboardInstalled) {
            Intent intent;
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.language.bengalikeyboard_indic"));
            startActivity(intent);
        } else if (keyboardInstalled) {
            inputEditText.setHint("Start Typing");
            Toast.makeText(this, "App installed", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFbAd();
        setContentView(R.layout.nova_activity_main);
        inputEditText = (EditText) findViewById(R.id.et_translate);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only plain text is copied into the input field; the image branches hand off to
        // handleSendImage and handleSendMultipleImages.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        }


        // Preference file "quanly_request" stores the counters, language indexes and optional
        // endpoint; onPause writes the same keys back, so a key renamed in one place must be
        // renamed in the other.
        appPrefs = getSharedPreferences("quanly_request", MODE_PRIVATE);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        final RelativeLayout nativeBannerAdContainer = (RelativeLayout)findViewById(R.id.native_banner_ad_container);
        // Starts the native banner request now; the container is filled later in the ad listener's
        // onAdLoaded through inflateAd.
        loadNative(nativeBannerAdContainer, getString(R.string.fb_native));

        Fabric.with(this, new Answers(), new Crashlytics());

        frame = (FrameLayout) findViewById(R.id.frame);
        lay1 = (LinearLayout) findViewById(R.id.llay1);
        // inputFlags and outputFlags give one icon per spinner row and must be at least as long as
        // the matching name arrays, since getResourceId(i, 0) falls back to 0 past the end;
        // inoutFlags is indexed by input spinner position to draw the flag inside the input field.
        inputFlags = getResources().obtainTypedArray(R.array.flag_of_language_in);
        inoutFlags = getResources().obtainTypedArray(R.array.flag_of_language_inout);
        allFlags = getResources().obtainTypedArray(R.array.flag_of_language);
        inputLanguageNames = getResources().getStringArray(R.array.string_language_in);
        outputFlags = getResources().obtainTypedArray(R.array.flag_of_language_out);
        outputLanguageNames = getResources().getStringArray(R.array.string_language_out);
        btn_Add = (ImageView) findViewById(R.id.btn_Add);
        btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installBengaliKeyboard();
            }
        });

        //set color of statusbar and navigationbar
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.maincolor));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.maincolor));
        }


        permissionPrefs = getSharedPreferences("request_permissions", MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Requests use code 200, which onRequestPermissionsResult has no case for, so the
            // user's answer is not acted on here; scan buttons request their own permission again
            // with codes 20 and 21.
            missingPermissions = filterNeededPermissions(new ArrayList<String>(Arrays.asList(requiredPermissions)));
            if (missingPermissions.size() > 0) {
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 200);
            }
        }

        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceTranslator/");
        if (!f.isDirectory()) {
            f.mkdir();
            f.setWritable(true, false);
        }
        galleryButton = (ImageView) findViewById(R.id.btnGallery);
        galleryButton.setOnClickListener(new Nova_MainActivity.GalleryClickListener(this));

        // Built once and kept for the activity's lifetime; onDestroy releases it.
        textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        cameraButton = (ImageView) findViewById(R.id.btnCamera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // scanClickCount is static, so gallery and camera clicks share one count that starts
                // at 1. It equals 3 on exactly one click, and only that click tries the interstitial.
                if (scanClickCount == 3) {
                    Log.w("msg", "random_camera Click");
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                loadFbAd();
                                Log.w("msg", "fb_ad1");
                                ActivityCompat.requestPermissions(Nova_MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 21);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        });
                        interstitialAd.show();
                    } else {
                        Log.w("msg", "fb_ad");
                        ActivityCompat.requestPermissions(Nova_MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 21);
                    }
                } else {
                    ActivityCompat.requestPermissions(Nova_MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 21);
                }
                scanClickCount++;
            }

        });
        shareButton = (ImageView) findViewById(R.id.btnShare);
        rateButton = (ImageView) findViewById(R.id.btnRate);
        translateButton = (ImageView) findViewById(R.id.img_translate);
        deleteButton = (ImageView) findViewById(R.id.img_deleteText);
        resizeButton = (ImageView) findViewById(R.id.img_resize_et);
        serverSeed = randomBetween(0, 25);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        historyList = (ListView) findViewById(R.id.lv_translate);

        // The history list is loaded once from the database; later translations are inserted both
        // into the database and at position 0 of the adapter, keeping the two in step without
        // reloading.
        historyDatabase = new TranslateDatabase(this);
        history = historyDatabase.getAllTranslations();
        historyAdapter = new HistoryAdapter(this, history);

        historyList.setAdapter(historyAdapter);
        swapButton = (ImageView) findViewById(R.id.imghoandoi);
        textProgressBar = (ProgressBar) findViewById(R.id.progressBarText);
        outputSpinner = (Spinner) findViewById(R.id.spOut);
        inputSpinner = (Spinner) findViewById(R.id.spIn);

        ArrayList<TextNumberPair> inSpinnerArray = new ArrayList<>();
        ArrayList<TextNumberPair> outSpinnerArray = new ArrayList<>();

        // The adapters are constructed with the lists before the loops fill them, so the rows rely
        // on the adapters reading those same list objects; each row pairs a language name with its
        // flag resource id.
        SpinnerAdapter saInput = new LanguageAdapter(this, R.layout.nova_row, R.id.namelanguage, inSpinnerArray);
        for (int i = 0; i < this.inputLanguageNames.length; i++) {
            inSpinnerArray.add(new TextNumberPair(inputLanguageNames[i], inputFlags.getResourceId(i, 0)));
        }


        SpinnerAdapter saOutput = new LanguageAdapter(this, R.layout.nova_row, R.id.namelanguage, outSpinnerArray);
        for (int i = 0; i < this.outputLanguageNames.length; i++) {
            outSpinnerArray.add(new TextNumberPair(outputLanguageNames[i], outputFlags.getResourceId(i, 0)));
        }

        outputSpinner.setAdapter(saOutput);
        inputSpinner.setAdapter(saInput);


        // Defaults when no preferences exist yet: no translations, not rated, input position 0 and
        // output position 1.
        this.translateCount = this.appPrefs.getInt("sorequest", 0);
        this.rated = this.appPrefs.getBoolean("rated", false);

        this.inputIndex = this.appPrefs.getInt("LanguageIn", 0);
        this.outputIndex = this.appPrefs.getInt("LanguageOut", 1);

        // A stored input position of 0 gives a previous position of 1, so the previous language
        // always differs from position 0.
        if (inputIndex > 0) {
            this.previousInputIndex = this.inputIndex;
        } else {
            this.previousInputIndex = 1;
        }

        this.hasNewUpdate = this.appPrefs.getBoolean("newupdate", false);
        this.latestVersion = this.appPrefs.getString("latestVersion", "");
        this.remindVersion = this.appPrefs.getString("remindVersion", "");

        // Kept for later edits; onPause takes a fresh editor anyway before writing.
        this.prefsEditor = appPrefs.edit();

        // These calls only move the spinners; inputLanguage, outputLanguage and the two locales
        // are assigned by the item-selected listeners registered below.
        this.outputSpinner.setSelection(this.outputIndex);
        this.inputSpinner.setSelection(this.inputIndex);
        // The on-screen back image opens the same exit page as the hardware Back key, with request
        // code 19999.
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Nova_MainActivity.this, com.android.support.exitpage.ExitActivity.class);
                startActivityForResult(i, 19999);
            }
        });

        // Each locale is built from the string form of its TranslateLanguage constant; of these,
        // bengaliLocale is the one the spinner listeners assign, while English uses
        // Locale.ENGLISH.
        vietnameseLocale = new Locale(TranslateLanguage.VIETNAMESE.toString());
        thaiLocale = new Locale(TranslateLanguage.THAI.toString());
        russianLocale = new Locale(TranslateLanguage.RUSSIAN.toString());
        spanishLocale = new Locale(TranslateLanguage.SPANISH.toString());
        arabicLocale = new Locale(TranslateLanguage.ARABIC.toString());
        turkishLocale = new Locale(TranslateLanguage.TURKISH.toString());
        hindiLocale = new Locale(TranslateLanguage.HINDI.toString());
        portugueseLocale = new Locale(TranslateLanguage.PORTUGUESE.toString());
        malayLocale = new Locale(TranslateLanguage.MALAY.toString());
        danishLocale = new Locale(TranslateLanguage.DANISH.toString());
        dutchLocale = new Locale(TranslateLanguage.DUTCH.toString());
        ukrainianLocale = new Locale(TranslateLanguage.UKRAINIAN.toString());
        greekLocale = new Locale(TranslateLanguage.GREEK.toString());
        polishLocale = new Locale(TranslateLanguage.POLISH.toString());
        persianLocale = new Locale(TranslateLanguage.PERSIAN.toString());
        hebrewLocale = new Locale(TranslateLanguage.HEBREW.toString());
        filipinoLocale = new Locale(TranslateLanguage.FILIPINO.toString());
        bengaliLocale = new Locale(TranslateLanguage.BENGALI.toString());
        urduLocale = new Locale(TranslateLanguage.URDU.toString());
        gujaratiLocale = new Locale(TranslateLanguage.GUJARATI.toString());
        teluguLocale = new Locale(TranslateLanguage.TELUGU.toString());
        tamilLocale = new Locale(TranslateLanguage.TAMIL.toString());
        marathiLocale = new Locale(TranslateLanguage.MARATHI.toString());
        punjabiLocale = new Locale(TranslateLanguage.PUNJABI.toString());
        kannadaLocale = new Locale(TranslateLanguage.KANNADA.toString());
        malayalamLocale = new Locale(TranslateLanguage.MALAYALAM.toString());
        burmeseLocale = new Locale(TranslateLanguage.BURMESE.toString());
        nepaliLocale = new Locale(TranslateLanguage.NEPALI.toString());
        khmerLocale = new Locale(TranslateLanguage.KHMER.toString());
        bulgarianLocale = new Locale(TranslateLanguage.BULGARIAN.toString());
        catalanLocale = new Locale(TranslateLanguage.CATALAN.toString());
        czechLocale = new Locale(TranslateLanguage.CZECH.toString());
        estonianLocale = new Locale(TranslateLanguage.ESTONIAN.toString());
        finnishLocale = new Locale(TranslateLanguage.FINNISH.toString());
        haitianCreoleLocale = new Locale(TranslateLanguage.HAITIAN_CREOLE.toString());
        hungarianLocale = new Locale(TranslateLanguage.HUNGARIAN.toString());
        latvianLocale = new Locale(TranslateLanguage.LATVIAN.toString());
        lithuanianLocale = new Locale(TranslateLanguage.LITHUANIAN.toString());
        norwegianLocale = new Locale(TranslateLanguage.NORWEGIAN.toString());
        romanianLocale = new Locale(TranslateLanguage.ROMANIAN.toString());
        slovakLocale = new Locale(TranslateLanguage.SLOVAK.toString());
        sloveneLocale = new Locale(TranslateLanguage.SLOVENIAN.toString());
        swedishLocale = new Locale(TranslateLanguage.SWEDISH.toString());

        // Positions 0 (Bengali) and 1 (English) set the output language and locale and move the
        // input spinner to the other language, so the pair stays opposite; any other position
        // keeps the previous language but still records outputIndex.
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        outputLanguage = TranslateLanguage.BENGALI;
                        outputLocale = bengaliLocale;
                        inputSpinner.setSelection(1);
                        break;
                    case 1:
                        outputLanguage = TranslateLanguage.ENGLISH;
                        outputLocale = Locale.ENGLISH;
                        inputSpinner.setSelection(0);


                        break;

                }

                Log.d("Nova_Language Out ", "Position " + position);
                outputIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Runs on every layout pass and casts the selected row to TextView, so the spinner's
        // selected row view must be a TextView.
        inputSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((TextView) inputSpinner.getSelectedView()).setTextColor(Color.WHITE);
            }
        });
        outputSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((TextView) outputSpinner.getSelectedView()).setTextColor(Color.WHITE);
            }
        });
        // Mirror of the output listener: position 0 (Bengali) moves the output spinner to English
        // and checks for the Bengali keyboard app, position 1 (English) moves it to Bengali.
        // inputLanguageCode keeps the string form of the new input language.
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        inputLocale = bengaliLocale;

                        inputLanguage = TranslateLanguage.BENGALI;
                        outputSpinner.setSelection(1);
                        inputLanguageCode = inputLanguage.toString();
                        inputEditText.setHintTextColor(getResources().getColor(R.color.black));

                        PackageManager pm;
                        pm = getPackageManager();

                        // Without the keyboard app, btn_Add is shown, the flag is removed and a
                        // warning hint in the asset font is set; with it, btn_Add is hidden and
                        // the flag for this position is drawn at the field's left.
                        boolean keyboardInstalled = isPackageInstalled("com.language.bengalikeyboard_indic", pm);

                        if (!keyboardInstalled) {
                            Log.w("msg", "123");
                            btn_Add.setVisibility(View.VISIBLE);
                            inputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/rob.ttf");
                            CustomHint chHint = new CustomHint(myfont, "Your Device Doesn't Have Bengali Keyboard!", Typeface.BOLD, 22.0f);
                            inputEditText.setHint(chHint);
                            inputEditText.setTextColor(getResources().getColor(R.color.black));
                            inputEditText.setHintTextColor(getResources().getColor(R.color.black));
                        } else if (keyboardInstalled) {
                            Log.w("msg", "456");
                            inputEditText.setHint(" Touch & Start Typing...");
                            btn_Add.setVisibility(View.GONE);
                            inputEditText.setHintTextColor(getResources().getColor(R.color.black));
                            inputEditText.setTextColor(getResources().getColor(R.color.black));
                            inputEditText.setCompoundDrawablesWithIntrinsicBounds(inoutFlags.getResourceId(position, 0), 0, 0, 0);

                        }
                        break;
                    case 1:
                        inputLocale = Locale.ENGLISH;
                        inputLanguage = TranslateLanguage.ENGLISH;
                        outputSpinner.setSelection(0);
                        inputLanguageCode = inputLanguage.toString();
                        btn_Add.setVisibility(View.GONE);
                        inputEditText.setHint(" Touch & Start Typing...");
                        inputEditText.setHintTextColor(getResources().getColor(R.color.black));
                        inputEditText.setCompoundDrawablesWithIntrinsicBounds(inoutFlags.getResourceId(position, 0), 0, 0, 0);
                        break;

                }

                Log.d("Nova_Language in ", "Position " + position);
                // previousInputIndex is taken from the old inputIndex before it is overwritten; an
                // old position of 0 is recorded as 1.
                if (inputIndex > 0) {
                    previousInputIndex = inputIndex;
                } else {
                    previousInputIndex = 1;
                }
                inputIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // The swap is done in onAnimationStart, so the spinners change as soon as the rotation
        // begins; each setSelection fires the listeners above, which set the languages and move
        // the other spinner to match.
        this.swapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(v.getContext(), R.anim.anim_rotate);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        vibrator.vibrate(50);
                        if ((inputSpinner.getSelectedItemPosition()) == 0) {
                            inputSpinner.setSelection(1);
                            outputSpinner.setSelection(0);
                        } else {

                            inputSpinner.setSelection(0);
                            outputSpinner.setSelection(1);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                swapButton.startAnimation(myAnim);
            }
        });

        isCheak = false;
        // Enter translates on key down only, and returning false lets the field still receive the
        // key.
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))

                {
                    translateInput();
                }
                return false;
            }
        });
        translateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(30);
                translateInput();
            }
        });
        // Shares a plain-text message holding this app's store page through the system share
        // sheet.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                myIntent.putExtra(Intent.EXTRA_TEXT, "Get Free App at here : \nhttps://play.google.com/store/apps/details?id=" + Nova_MainActivity.this.getPackageName());
                Nova_MainActivity.this.startActivity(myIntent);
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Nova_MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + Nova_MainActivity.this.getPackageName())));
            }
        });

        // Clearing the text also fires SearchTextWatcher, which hides both the delete and the
        // translate buttons when the field becomes empty.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputEditText.setText("");
                deleteButton.setVisibility(View.GONE);
            }
        });
        // The resize listener opens the larger edit dialog, the touch listener sets isTouching,
        // and the watcher toggles the delete and translate buttons as text changes.
        resizeButton.setOnClickListener(new Nova_MainActivity.ResizeClickListener(this));
        this.inputEditText.setOnTouchListener(new Nova_MainActivity.TouchFlagListener(this));
        this.inputEditText.addTextChangedListener(new Nova_MainActivity.SearchTextWatcher(this));

        this.historyList.setOnItemClickListener(new Nova_MainActivity.ItemClickListener(this));
        // Saved indexes above 4 are shifted before selection.
        if (this.outputIndex > 4 && this.outputIndex < outputLanguageNames.length-1) {
            this.outputIndex++;
        }
        if (this.inputIndex > 4 && this.inputIndex < inputLanguageNames.length-1) {
            this.inputIndex = this.inputIndex + 2;
            this.outputSpinner.setSelection(this.outputIndex);
            this.inputSpinner.setSelection(this.inputIndex);
        }
        // Applied again after the shift so both spinners end on the adjusted indexes whether or
        // not the input branch ran.
        this.outputSpinner.setSelection(this.outputIndex);
        this.inputSpinner.setSelection(this.inputIndex);


    }

    /**
     * Runs before appPrefs and the listeners are set up; the text is placed in the field, and
     * SearchTextWatcher, attached later in onCreate, is not yet listening at this point.
     */
    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            // Update UI to reflect text being shared
            Log.w("Msg", "123 " +sharedText);
            if (inputEditText!=null){
                Log.w("Msg", "456 " +inputEditText);
                inputEditText.setText(sharedText);
            }

        }
    }

    void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    void handleSendMultipleImages(Intent intent) {
        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /**
     * The listener keeps a final reference to the ad it created, so onAdLoaded inflates only that
     * ad into the given container and ignores any other ad object passed in.
     */
    public void loadNative (final RelativeLayout nativeBannerAdContainer, String adid){
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, adid);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("msg", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("msg", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("msg", "Native ad is loaded and ready to be displayed!");
                // The identity check guards against a callback for a different ad instance.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeBannerAd, nativeBannerAdContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("msg", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("msg", "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * unregisterView clears any earlier registration before the new view is inflated and
     * registered. Each call adds another inflated view to the container; only the title and
     * call-to-action button are registered as clickable.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, RelativeLayout nativeBannerAdContainer) {
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle =(TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext =(TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction =(Button)adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases resources in order: the history database, the adapter, the text recognizer, the
     * speech recognizer when one exists, and a still-showing active dialog, and only then calls
     * super.onDestroy.
     */
    protected void onDestroy() {
        this.historyDatabase.close();
        this.historyAdapter.release();
        this.textRecognizer.release();

        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }

        if ((Nova_MainActivity.this.activeDialog != null) && (Nova_MainActivity.this.activeDialog.isShowing())) {
            Nova_MainActivity.this.activeDialog.cancel();
        }
        Log.d("Nova_MainActivity", "onDestroy");
        super.onDestroy();
    }

    /**
     * Each matching item starts an activity but still falls through to super, whose return value
     * is passed back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rateus) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        if (id == R.id.shareapp) {
            Intent myIntent = new Intent();
            myIntent.setAction(Intent.ACTION_SEND);
            myIntent.setType("text/plain");
            myIntent.putExtra(Intent.EXTRA_TEXT, "Get Free App at here : \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(myIntent);
        }
        if (id == R.id.moreapp) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Persists every counter and index under the keys onCreate reads; commit writes synchronously,
     * so the values are on disk before the activity can be killed in the background.
     */
    protected void onPause() {
        this.isCheak = false;

        if (this.toast != null) {
            this.toast.cancel();
        }
        this.prefsEditor = appPrefs.edit();
        this.prefsEditor.putInt("sorequest", this.translateCount);
        this.prefsEditor.putBoolean("rated", this.rated);
        this.prefsEditor.putInt("LanguageIn", this.inputIndex);
        this.prefsEditor.putInt("LanguageOut", this.outputIndex);
        this.prefsEditor.putBoolean("newupdate", this.hasNewUpdate);
        this.prefsEditor.putString("latestVersion", this.latestVersion);
        this.prefsEditor.putString("remindVersion", this.remindVersion);
        this.prefsEditor.commit();
        Log.d("Nova_MainActivity", "onPause");

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 20: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    pickFromGallery();

                } else {

                    //if permission denied

                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();

                }

                break;

            }

            case 21: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {

                    //if permission denied

                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();

                }

                break;

            }

        }
    }

    /**
     * Spinner positions are reapplied on each resume, and the text-to-speech package is checked
     * every time, so the install dialog appears on each resume while it is missing.
     */
    protected void onResume() {

        this.outputSpinner.setSelection(this.outputIndex);
        this.inputSpinner.setSelection(this.inputIndex);
        Log.d("Nova_MainActivity", "onResume");


        hasTts = hasPackage("com.google.android.tts");
        if (!hasTts) {
            AlertDialog installTts = createInstallTtsDialog();
            installTts.show();
        }
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        Log.d("Nova_MainActivity", "onStop");
    }

    private int targetLevel;

    /**
     * autoDetect replaces the activity's inputLanguage with AUTO_DETECT before translating; that
     * value stays until the input spinner listener sets a language again.
     */
    class TranslateClickListener implements View.OnClickListener {
        final Nova_MainActivity activity;
        private final Dialog dialog;
        private final EditText editText;
        private final boolean autoDetect;

        TranslateClickListener(Nova_MainActivity activity, Dialog dialog, EditText editText, boolean autoDetect){
            this.activity = activity;
            this.dialog = dialog;
            this.editText = editText;
            this.autoDetect = autoDetect;
        }
        public void onClick(View v) {

            // The dialog is closed first; blank text then leaves everything unchanged apart from
            // inputText, which takes the dialog's raw text.
            dialog.cancel();
            activity.vibrator.vibrate(30);
            Log.d("Text nova_Translate: " , editText.getText().toString());
            activity.inputText = editText.getText().toString();
            if (!activity.inputText.trim().equals("")) {
                if (this.autoDetect) {
                    activity.inputLanguage = TranslateLanguage.AUTO_DETECT;
                }
                activity.translateOnline(activity.inputText);
            }
        }
    }
    class CancelClickListener implements View.OnClickListener{
        final Nova_MainActivity activity;
        private final Dialog dialog;

        CancelClickListener(Nova_MainActivity activity, Dialog dialog){
            this.activity = activity;
            this.dialog = dialog;
        }
        public void onClick(View v) {
            activity.vibrator.vibrate(30);
            dialog.cancel();
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        final Nova_MainActivity activity;


        ItemClickListener(Nova_MainActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String inputText = ((TextView) view.findViewById(R.id.txt_list_textin)).getText().toString();
            String outputText = ((TextView) view.findViewById(R.id.txt_list_textout)).getText().toString();
        }
    }

    /**
     * Same click logic as the camera button but with request code 20, which leads
     * onRequestPermissionsResult to open the gallery picker.
     */
    class GalleryClickListener implements View.OnClickListener {
        final Nova_MainActivity activity;


        GalleryClickListener(Nova_MainActivity activity) {

            this.activity = activity;
        }


        public void onClick(View v) {

            if (scanClickCount == 3) {
                Log.w("msg", "random Click");
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            loadFbAd();
                            Log.w("msg", "fb_ad1");
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                    interstitialAd.show();
                } else {
                    Log.w("msg", "fb_ad");
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                }
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
            }
            scanClickCount++;
        }
    }

    /**
     * Opens the edit dialog with the current input trimmed; translating from it uses the same path
     * as the OCR result dialog.
     */
    class ResizeClickListener implements View.OnClickListener {
        final Nova_MainActivity activity;

        ResizeClickListener(Nova_MainActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            activity.vibrator.vibrate(20);

            Dialog dialog = activity.createTranslateDialog(inputEditText.getText().toString().trim(), false);
            dialog.show();
        }
    }
    /**
     * Only onTextChanged acts: the two buttons are visible exactly while the trimmed text is
     * non-empty.
     */
    class SearchTextWatcher implements TextWatcher{
        final Nova_MainActivity activity;

        SearchTextWatcher(Nova_MainActivity activity){
            this.activity = activity;
        }
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (activity.inputEditText.getText().toString().trim().length() > 0) {
                activity.deleteButton.setVisibility(View.VISIBLE);
                activity.translateButton.setVisibility(View.VISIBLE);
            } else {
                activity.deleteButton.setVisibility(View.GONE);
                activity.translateButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Returning false means the touch is not consumed, so the field still gets focus, cursor
     * placement and the keyboard.
     */
    public class TouchFlagListener implements View.OnTouchListener {
        final Nova_MainActivity activity;

        TouchFlagListener(Nova_MainActivity activity) {
            this.activity = activity;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent motionEvent) {
            activity.isTouching = true;

            return false;
        }
    }
    /**
     * Standard AsyncTask split: onPreExecute shows the progress dialog on the main thread,
     * doInBackground calls downloadJson on a worker thread, and onPostExecute passes the string to
     * handleTranslation back on the main thread.
     */
    private class TranslateTask extends AsyncTask<String, Void, String> {

        final Nova_MainActivity activity;


        private TranslateTask(Nova_MainActivity activity) {
            this.activity = activity;
        }

        protected String fetchTranslation(String... url) {
            return activity.downloadJson(url[0]);
        }

        protected void handleTranslation(String result) {
            // An exact match of the error sentinel shows the connection-failure message; any other
            // string is parsed as JSON, and parse errors land in the catch below.
            if (result.equals("[\"ERROR\"]")) {
                Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.connectionfail), Toast.LENGTH_LONG).show();
            } else try {
                JSONArray response = new JSONArray(result);
                String translatedString = "";
                // Pieces are taken from element 0 of each entry in the first array and joined:
                // [[["Hola ","Hello "],["mundo","world"]]] gives "Hola mundo".
                for (int i = 0; i < response.getJSONArray(0).length(); i++)
                    translatedString = translatedString + response.getJSONArray(0).getJSONArray(i).getString(0);

                Log.d("speechtotext", "onTraslate with server " + serverSeed);
                Log.d("Translate", "LagIn " + inputLanguage.toString() + " - LagOut " + outputLanguage.toString());

                vibrator.vibrate(100);
                showMessage(translatedString, Toast.LENGTH_SHORT);
                translatedText = translatedString;

                // Only a non-empty translation is stored; an empty one shows an error and redraws
                // serverSeed.
                if (translatedText.length() != 0 && !translatedText.isEmpty()) {
                    vibrator.vibrate(100);
                    showMessage(translatedString, Toast.LENGTH_SHORT);
                    translatedText = translatedString;

                    // The entry takes language names by the current spinner indexes and the locale
                    // strings set by the listeners; the id returned by the database insert
                    // replaces the placeholder 0 before the entry is put at the top of the list,
                    // and the input field is then cleared.
                    AppEntry entry = new AppEntry(0, inputLanguageNames[inputIndex], outputLanguageNames[outputIndex], inputText, translatedText, inputLocale.toString(), outputLocale.toString());
                    entry.setCode(historyDatabase.insertTranslation(entry));
                    historyAdapter.addEntry(entry, 0);
                    historyList.smoothScrollToPosition(0);
                    inputEditText.setText("");
                    Log.d("ID OF ITEM ADD", String.valueOf(entry.getCode()));
                    translateCount++;

                    // With rated false, the rate dialog appears at the 6th, 12th, 18th translation
                    // and so on, since translateCount only grows.
                    if (translateCount % 6 == 0) {
                        if (!rated) {
                            AlertDialog rateDialog = createRateDialog();
                            rateDialog.show();
                        }
                    }
                } else {
                    showMessage("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
                    serverSeed = randomBetween(0, 25);
                }
                // These lines run for both the success and the empty-result paths, not when parsing
                // throws. The progress indicators are dismissed below on every path.
                incrementAdCounter();
                if (!hasTts) {
                    AlertDialog installTtsDialog = createInstallTtsDialog();
                    installTtsDialog.show();
                }
            } catch (Exception e) {
                Log.d("JSONFeedTask", e.getLocalizedMessage());
                showMessage("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
            }
            // Runs after success, empty results and caught errors alike, so the progress dialog
            // and bar are always cleared and the translate button shown again.
            progressDialog.dismiss();
            textProgressBar.setVisibility(View.GONE);
            translateButton.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            handleTranslation(s);
        }

        @Override
        protected String doInBackground(String... strings) {
            return fetchTranslation(strings);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is stored on the activity so that handleTranslation and
            // KeyDismissListener can dismiss it.
            progressDialog = ProgressDialog.show(activity, "", "Translating...");
            progressDialog.setOnKeyListener(new KeyDismissListener(this));
        }

        class KeyDismissListener implements DialogInterface.OnKeyListener {
            final TranslateTask task;

            KeyDismissListener(TranslateTask task) {
                this.task = task;
            }

            /**
             * The listener returns true for every key, so no key reaches the dialog's default
             * handling. Only Back dismisses it.
             */
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Dismissing only hides the dialog; the task keeps running and handleTranslation
                // still handles the result.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    task.activity.progressDialog.dismiss();
                }
                return true;
            }
        }
    }
    /**
     * The activity is finished before the store page opens, in both the market and web branches.
     */
    class InstallTtsListener implements DialogInterface.OnClickListener {
        final Nova_MainActivity activity;

        InstallTtsListener(Nova_MainActivity activity) {
            this.activity = activity;
        }
        public void onClick(DialogInterface dialog, int id) {
            try {
                activity.finish();
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.tts")));
            } catch (ActivityNotFoundException ex) {
                activity.finish();
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts")));
            }
        }
    }
    /**
     * Fired whenever the speech result dialog is cancelled, by picking a result, pressing back or
     * touching outside.
     */
    class SpeechCancelListener implements DialogInterface.OnCancelListener {
        final Nova_MainActivity activity;

        SpeechCancelListener(Nova_MainActivity activity) {
            this.activity = activity;
        }

        public void onCancel(DialogInterface dialog) {
            activity.translateIfNotBlank(activity.inputText);
        }
    }

    class ResetWaitingRunnable implements Runnable {
        final Nova_MainActivity activity;

        ResetWaitingRunnable(Nova_MainActivity activity) {
            this.activity = activity;
        }

        public void run() {
            activity.isWaitingReset = false;
        }

    }
    /**
     * The runnable reads activity.targetLevel on every tick, so changing that field redirects an
     * animation already running.
     */
    class IncrementRunnable implements Runnable {
        final Nova_MainActivity activity;

        IncrementRunnable(Nova_MainActivity activity) {
            this.activity = activity;
        }

        public void run() {
            activity.stepUp(activity.targetLevel);
        }
    }
    /**
     * Posted by stepDown to itself until the level passes below targetLevel.
     */
    class DecrementRunnable implements Runnable {
        final Nova_MainActivity activity;

        DecrementRunnable(Nova_MainActivity activity) {
            this.activity = activity;
        }

        public void run() {
            activity.stepDown(activity.targetLevel);
        }
    }
    class DrawableTouchListener implements View.OnTouchListener {
        final Nova_MainActivity activity;

        DrawableTouchListener(Nova_MainActivity activity) {
            this.activity = activity;
        }

        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            activity.isTouching = true;
            // A release over the left compound drawable opens the keyboard app
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (activity.inputEditText.getRight() - activity.inputEditText.getCompoundDrawables()[0].getBounds().width())) {
                    installBengaliKeyboard();
                    return true;
                }
            }
            return false;
        }
    }


    private SpeechRecognizer speechRecognizer;
    private boolean isWaitingReset = false;


}
