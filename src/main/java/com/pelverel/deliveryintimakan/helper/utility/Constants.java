/*
 * Collects the string keys, URL path prefixes, order-number patterns, call tokens and channel
 * labels that other code compares against by exact value. Several entries share a prefix, so a
 * prefix match against a shorter one also accepts the longer ones.
 */
package com.pelverel.deliveryintimakan.helper.utility;

public class Constants {
    public static String RESULT_QR_TEXT = "QR_TEXT";
    public static String RESULT_PIN_CODE = "PIN_CODE";
    public static String RESULT_MENU_VIEW_UID = "MENU_VIEW_UID";
    public static String RESULT_MY_COMPONENT_PREVIEW_URL = "result_preview_url";

    /**
     * Every act/ pattern begins with "act/", which is also the whole value of PATTERN_ACTION_BASIC
     * and PATTERN_ACTION_VIEW; a prefix test for "act/" therefore accepts "act/cart" too, so the
     * specific forms must be tested first.
     */
    public static String PATTERN_COMPONENT_VIEW = "m/";
    public static String PATTERN_ACTION_BASIC = "act/";
    public static String PATTERN_ACTION_REGISTER_PARTNER = "act/partner";
    public static String PATTERN_ACTION_REGISTER_DRIVER = "act/driver";
    public static String PATTERN_ACTION_ACCOUNT = "act/account";
    public static String PATTERN_ACTION_CART = "act/cart";
    public static String PATTERN_ACTION_ADMIN = "act/admin";
    public static String PATTERN_ACTION_SHOPPING = "act/shopping";
    public static String PATTERN_ACTION_VIEW = "act/";
    public static String PATTERN_ACTION_NEARME = "act/nearme";
    public static String PATTERN_ACTION_SEARCH = "act/search";
    public static String PATTERN_FORM_VIEW = "f/";
    public static String PATTERN_ACTION_TOPUP = "act/topup";
    public static String PATTERN_ACTION_WITHDRAW = "act/withdraw";
    public static String PATTERN_LINK_VIEW = "p/";
    public static String PATTERN_PROTOCOL_ACTION = "action://";
    /**
     * A regular expression: JJ followed by seven or more digits, so "JJ1234567" matches and
     * "JJ123456" does not.
     */
    public static String PATTERN_ORDER_NO = "JJ\\d{7,}";
    /**
     * A format template: String.format with "AB" yields AB\d{7,}; the prefix is inserted
     * unescaped, so any regex characters in it act as regex syntax.
     */
    public static String PATTERN_ORDER_NO_CUSTOM = "%s\\d{7,}";
    public static String PATTERN_LINK_ACTION = "https://shortlink.example/";

    /**
     * Call tokens are compared as exact strings, so case counts: "CALL" and "call" differ.
     */
    public static String VOICE_ACTION_CALL = "CALL";
    public static String VOICE_ACTION_INCOMING = "INCOMING";
    public static String VOICE_ACTION_ACCEPT = "ACCEPT";
    public static String VOICE_ACTION_REJECT = "REJECT";
    public static String VOICE_ACTION_STOPPED = "STOPPED";

    public static String VOICE_ROLE_CALLER = "caller";
    public static String VOICE_ROLE_RECEIVER = "receiver";

    public static String IMAGE_TYPE_PNG = "png";

    public static final int STAR_LENGTH = 5;
    public static final String CHANNEL_ID = "CUSTOM_NOTIFICATION";
    public static final String CHANNEL_NAME = "Custom Notification";
    public static final String CHANNEL_DESCRIPTION = "Custom Channel";
    public static final String CHANNEL_CALL_ID = "CUSTOM_CALL_NOTIFICATION";
    public static final String CHANNEL_CALL_NAME = "Custom Call Notification";
    public static final String CHANNEL_CALL_DESCRIPTION = "Custom Call Channel";
    public static final String CHANNEL_DRIVER_ID = "CUSTOM_DRIVER_NOTIFICATION";
    public static final String CHANNEL_DRIVER_NAME = "Custom DRIVER Notification";
    public static final String CHANNEL_DRIVER_DESCRIPTION = "Custom DRIVER Channel";
    public static final String CHANNEL_PARTNER_ID = "CUSTOM_PARTNER_NOTIFICATION";
    public static final String CHANNEL_PARTNER_NAME = "Custom PARTNER Notification";
    public static final String CHANNEL_PARTNER_DESCRIPTION = "Custom PARTNER Channel";
}
