package com.pelverel.deliveryintimakan.helper.utility;

/**
 * Addresses of the server's calls. They all share one base address, a setting: the system
 * property "deliveryintimakan.server", or the server on this machine when it is not set.
 */
public class ConstantsUrl {
    public static String URL_BASE = System.getProperty("deliveryintimakan.server", "http://localhost:8089/");

    public static String URL_LOGIN = URL_BASE + "account/login";
    public static String URL_ACCOUNT_BALANCE_VIEW = URL_BASE + "account/balance/view";
    public static String URL_ACCOUNT_DISCUSSION_VIEW = URL_BASE + "account/discussion/view";
    public static String URL_ACCOUNT_PARTNER_UPDATE_ORDER = URL_BASE + "account/partner/update_order";
    public static String URL_PARTNER_VIEW_SALES = URL_BASE + "partner/sales/view";
    public static String URL_PARTNER_VIEW_COMPONENT = URL_BASE + "partner/component/view";
    public static String URL_VIEW_DASHBOARD = URL_BASE + "api/dashboard";
    public static String URL_ORDER_CHECKOUT_TOPUP = URL_BASE + "order/checkout/topup";
    public static String URL_ORDER_CHECKOUT_WITHDRAW = URL_BASE + "order/checkout/withdraw";
    public static String URL_ORDER_CHECK_QR_CODE = URL_BASE + "order/check_qr_code";
    public static String URL_BALANCE_ADJUST = URL_BASE + "admin/balance/adjust";
    public static String URL_ADMIN_VIEW_BALANCE = URL_BASE + "admin/balance/view";
    public static String URL_ADMIN_VIEW_PRODUCT = URL_BASE + "admin/product/view";
    /**
     * The icon's file name is appended.
     */
    public static String URL_APP_ICON = URL_BASE + "images/app/";
}
