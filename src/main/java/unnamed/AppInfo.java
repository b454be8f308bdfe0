/*
 * Holds one app's data as public string fields. The first six come from its data entry and the
 * rest are display labels. Every field starts as an empty string, but the constructor overwrites
 * the first ten with its arguments as given, nulls included.
 */
package unnamed;

/**
 * One promoted app: the fields of its server data entry plus the display labels picked for it.
 */
public class AppInfo {
    public String appName = "";
    public String iconUrl = "";
    public String bannerUrl = "";
    public String packageName = "";
    public String description = "";
    public String tag = "";

    /**
     * The constructor sets these four from labels the caller chooses, such as the random picks
     * from SharedData.
     */
    public String size = "";
    public String rating = "";
    public String downloadNum = "";
    public String version = "";
    /**
     * The constructor never sets updateTime or searchCount, so they stay empty unless assigned
     * directly.
     */
    public String updateTime = "";
    public String searchCount = "";

    public AppInfo(String appName, String iconUrl, String bannerUrl, String packageName, String description,
                   String tag, String size, String rating, String downloadNum, String version) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.packageName = packageName;
        this.description = description;
        this.tag = tag;

        this.size = size;
        this.rating = rating;
        this.downloadNum = downloadNum;
        this.version = version;
    }

    /**
     * Returns the same value as getAppName().
     */
    public String getTitle() {
        return appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public String getRating() {
        return rating;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getSearchCount() {
        return searchCount;
    }
}
