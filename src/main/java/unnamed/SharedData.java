/*
 * Holds process-wide static state for the exit pages and pools of display labels. The exit
 * fragments overwrite appIdMap whenever their views are created. SliderCardView picks random
 * entries from categoryNames and tagNames for each card's two tag labels. Every field is a public
 * mutable static, so any class can replace it.
 */
package unnamed;

import java.util.HashMap;

public class SharedData {

    public static String appTitle = "";
    public static String sectionAppsJson = "";
    public static  String sectionTitle = "";

    /**
     * Replaced wholesale by whichever exit fragment last created its view, and by a tapped
     * section header with its own tab's map.
     */
    public static HashMap<String, String> appIdMap = new HashMap<>();

    /**
     * SliderCardView draws indexes with random.nextInt(length), so entries can be added or removed
     * without changing any other code.
     */
    public static String[] categoryNames = {"Casual","Arcade", "Puzzle","3D Game", "Strategy"};
    public static String[] tagNames = {"#action","#card", "#time killer","#gold", "#free"};
    /**
     * Sizes are kept as display strings with a unit suffix, not as numbers.
     */
    public static String[] sizeLabels = {"7.5M", "12.5M", "6.2M", "10M", "14M", "11.8M", "20M", "16M", "9.6M"};
    public static String[] ratingLabels = {"4.0", "4.1", "4.3", "4.4", "4.5",
                                            "4.6", "4.7", "4.8", "4.9", "5.0", "3.9", "3.8"};
    /**
     * The counts are digit strings with no separators, so they are ready to show but need parsing
     * before any arithmetic.
     */
    public static String[] downloadCounts = {"15052","26203", "456546","452132", "45654", "1623",

                                            "100","4566","45667","9845","4425","456456",

                                            "878","545","48899","5696","10","8986","656556"};

    /**
     * "Ver.3.8" and "Ver.3.9" each appear twice, in the first group and again at the end, so the
     * array length is larger than the number of distinct labels.
     */
    public static String[] versionLabels = {"Ver.4.0", "Ver.4.1", "Ver.4.3", "Ver.4.4", "Ver.4.5",

                                            "Ver.4.6", "Ver.4.7", "Ver.4.8","Ver.4.9","Ver.5.0",

                                             "Ver.3.9", "Ver.3.8",
                                            "Ver.1.0","Ver.1.1", "Ver.1.3","Ver.1.4",
                                            "Ver.1.5","Ver.1.6", "Ver.1.7","Ver.1.8",
                                            "Ver.1.9","Ver.2.0", "Ver.2.1","Ver.2.3",
                                            "Ver.2.4","Ver.2.5", "Ver.2.6","Ver.2.7",
                                            "Ver.2.8","Ver.2.9", "Ver.3.0","Ver.3.1",

                                            "Ver.3.3","Ver.3.4", "Ver.3.5","Ver.3.6",
                                            "Ver.3.7","Ver.3.8", "Ver.3.9"};

}
