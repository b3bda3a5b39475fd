package com.pelverel.deliveryintimakan.helper.utility;

/**
 * Keys of the request parameters and response fields that every call to the server shares, and
 * the labels of the log lines about them.
 */
public class ConstantsTag {
    public static String TAG_TOKEN = "token";
    public static String TAG_HL = "hl";
    public static String TAG_APPUID = "app_uid";

    public static String TAG_ERROR = "error";
    public static String TAG_ERROR_MESSAGE = "error_message";
    public static String TAG_SUCCESS = "success";
    public static String TAG_MESSAGE = "message";
    public static String TAG_DATA = "data";

    public static String TAG_LOG_RESPONSE = "RESPONSE";
    public static String TAG_LOG_ERROR = "ERROR";
}
