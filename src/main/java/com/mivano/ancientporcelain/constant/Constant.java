/*
 * Holds app-wide constants: request codes, WeChat login settings, network cache limits, response
 * status codes and page addresses, plus mutable static flags that screens read and write to signal
 * each other.
 */
package com.mivano.ancientporcelain.constant;

public class Constant {

    public static final int ACTIVITY_FOR_RESULT_REQUEST_CODE01 = 1;

    public static final int ACTIVITY_FOR_RESULT_REQUEST_CODE02 = 2;

    public static final String WECHAT_SDK_DEMO_TEST = "wechat_sdk_demo_test";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String SNSAPI_USERINFO = "snsapi_userinfo";

    public static final String WX_LOGIN_CALLBACK = "ACTION_ZM_CODE_1";

    /**
     * 30 * 1024 * 1024 = 31,457,280, the cache size limit in bytes.
     */
    public static final int CACHE_MAXSIZE = 30 * 1024 * 1024; // 30M

    /**
     * 60 * 60 = 3600, one hour when counted in seconds.
     */
    public static final int TIME_CACHE = 60 * 60; // 1小时

    public static final String NET = "";

    public static final int error = -1;

    public static final int success = 200;

    public static final String OTHER_LOGIN_CODE = "100001";

    public static final String REQUEST_SUCCESS = "000000";

    public static final String REQUEST_FAIL = "999999";

    /**
     * These flags are non-final and shared by every reader. A value set on one screen stays until
     * something resets it, and nothing here synchronizes access.
     */
    public static boolean IS_BIND_TEL_LOGIN_TYPE = false;

    public static boolean IS_PLAY_VOICE = false;

    public static boolean REFRESH_FAMILY_CARD_LIST = false;

    public static boolean IS_REFRESH_PERSONAL_INFO = false;

    public static String FAMILY_CARD_STATEMENT = "https://app.example/page/system/privacyStatement";

    public static String PRIVATE_POLICY = "https://app.example/page/system/privacyRemark";

    public static String VIP_AGREEMENT = "https://app.example/page/system/privacyVip";

    public static String OLD_SOLIDIER_STATEMENT = "https://app.example/page/soldier/explain";

    /** 引导页状态的键 **/
    public static String GUIDE_STATE = "guide_state";
}
