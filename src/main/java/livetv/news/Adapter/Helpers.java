/*
 * Static settings for five screens: an ad code, an image and a status each, shared by every class
 * in the process. Strings start empty and statuses start at 0 until a settings reply sets them.
 * Values persist until overwritten, so a later reply can leave some fields as an earlier one set
 * them.
 */
package livetv.news.Adapter;

/**
 * Holds the ad settings of each screen, as MainActivity stores them from the settings reply.
 */
public class Helpers {
    public static String mainScreenImage = "";
    public static String mainScreenAds = "";
    public static int mainScreenAdsStatus;

    public static String newListingImage = "";
    public static String newListingAds = "";
    public static int newListingAdsStatus;

    public static String playerScreenImage = "";
    public static String playerPageAds = "";
    public static int playerPageAdsStatus;

    public static String exitScreenImage = "";
    public static String exitScreenNativeAds = "";
    public static int exitScreenNativeAdsStatus;

    public static String exitInitialImage = "";
    public static String exitInitialAds = "";
    public static int exitInitialAdsStatus;
}
