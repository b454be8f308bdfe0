/*
 * Plain holder for one app listing: nine public string fields, each with a getter. The constructor
 * fills all nine fields, overwriting their empty-string defaults, possibly with null. Its
 * parameter order (name, icon URL, banner, package, description, size, rate, download, version)
 * differs from the field declaration order, so callers must follow the constructor, not the field
 * list, or values land in the wrong field.
 */
package com.brivolia.apps.cameratranslator;

public class AdModel {
    public String appName = "";
    public String appIconUrl = "";
    public String appDesc = "";
    public String appBanner = "";
    public String appPkg = "";

    public String appRate = "";
    public String appSize = "";
    public String appDownload = "";
    public String appVer = "";

    /**
     * Banner comes before package and description here, unlike in the fields above.
     */
    public AdModel(String appName, String appIconUrl,String appBanner, String appPkg,String appDesc,
                   String appSize, String appRate, String appDownload, String appVer) {
        this.appName = appName;
        this.appIconUrl = appIconUrl;
        this.appPkg = appPkg;
        this.appBanner = appBanner;
        this.appDesc = appDesc;

        this.appSize = appSize;
        this.appRate = appRate;
        this.appDownload = appDownload;
        this.appVer = appVer;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppRate() {
        return appRate;
    }

    public String getAppSize() {
        return appSize;
    }
}
