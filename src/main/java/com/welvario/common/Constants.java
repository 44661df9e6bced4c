/*
 * Holds the string ids shared by the SDK setup and the ad screens: app ids and keys, ad position
 * ids, and the prefix put in front of each analytics event name.
 */
package com.welvario.common;

/**
 * Constants Class.
 */
public final class Constants {

    /**
     * Joined with a suffix to form event names, for example Yogurt_XiaoMi_Splash_Show.
     */
    public static final String PREFIX = "Yogurt";

    public static final String APP_XIAO_KEY = "YOUR_XIAOMI_APP_KEY";
    public static final String APP_XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    public static final String UMENG_ID = "YOUR_UMENG_APP_KEY";

    public static final String APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String POSITION_ID = "YOUR_POSITION_ID";

    public static final String LANDSCAPE_SPLASH_POS_ID = "YOUR_SPLASH_POSITION_ID";
    public static final String LANDSCAPE_FullScreen_POS_ID = "YOUR_FULLSCREEN_POSITION_ID";
    public static final String LANDSCAPE_Reward_POS_ID = "YOUR_REWARD_POSITION_ID";
    public static final String LANDSCAPE_Banner_POS_ID = "";

}
