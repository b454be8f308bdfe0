/*
 * Static values shared across the app: the name of the preferences file that WallpaperListActivity
 * also opens, five growable string lists (one per app field: link, name, icon, description,
 * banner), a MINUTE counter starting at 0, and fixed string tables of sizes, ratings and download
 * counts.
 */
package com.brivolia.apps.cameratranslator;

import java.util.ArrayList;

public class AdData {
    public static String MY_PREFS_NAME = "MY_PREFS_NAME";

    public static ArrayList<String> data_more_app_link = new ArrayList<>();
    public static ArrayList<String> data_more_app_name = new ArrayList<>();
    public static ArrayList<String> data_more_app_icon = new ArrayList<>();
    public static ArrayList<String> data_more_app_desc = new ArrayList<>();
    public static ArrayList<String> data_more_app_banner = new ArrayList<>();

    public static int MINUTE = 0;
    /**
     * The three tables have different lengths (9, 12 and 19 entries), so an index must be bounded
     * by each array's own length.
     */
    public static String[] gameSize = {"7.5 MB", "12.5 MB", "6.2 MB", "10 MB","14 MB",
            "11.8 MB", "20 MB", "16 MB", "9.6 MB"};
    public static String[] gameRate = {"4.0", "4.1", "4.3", "4.4", "4.5", "4.6", "4.7", "4.8", "4.9", "5.0", "3.9", "3.8"};
    public static String[] appDownload = {"15052", "26203", "456546", "452132", "45654", "1623", "100", "4566", "45667", "9845",
            "4425", "456456", "878", "545", "48899", "5696", "10", "8986", "656556"};
}
