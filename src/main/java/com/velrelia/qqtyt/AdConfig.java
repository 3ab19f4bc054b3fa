/*
 * Holds the NGA ad app id and the placement ids as mutable static strings that Ads and
 * WelcomeActivity read when requesting ads.
 */
package com.velrelia.qqtyt;

public class AdConfig {

    // 广告appid
    public static String appId = "YOUR_NGA_APP_ID";

    //开屏广告
    public static String welcomeId = "1534131855371";

    //横幅广告
    public static String bannerPosId = "1534126770493";

    //插屏广告
    public static String insertPosId = "1534126770491 ";

    // 视频广告
    public static String videoPosId = "1534123648974";

}
