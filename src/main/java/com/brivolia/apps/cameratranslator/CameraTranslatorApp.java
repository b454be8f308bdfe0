/*
 * Application subclass holding one static int counter that starts at 2.
 */
package com.brivolia.apps.cameratranslator;

import android.app.Application;

public class CameraTranslatorApp extends Application {

    public static int counter = 2;
}
