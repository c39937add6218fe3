/*
 * Builds every server endpoint as a constant string, resolved once when the class is first loaded.
 * Nearly all are BASE_URL plus a script name, where BASE_URL is the site root plus "mobilev1/".
 * STORE_URL and the checksum script sit directly under the site root. The two payment-gateway
 * callback prefixes are absolute and never follow the site property. The class only holds these
 * values and opens no connection itself.
 */
package com.rentevel.Utils;

public class ConfigApi {
    /** The shop's host: the system property rentevel.site where it is set (a replacement server). */
    public static final String SITE_URL = System.getProperty("rentevel.site", "https://shop.example/");
    public static final String STORE_URL = SITE_URL + "store/";

    /**
     * The property is read only during class initialisation, so setting rentevel.site afterwards
     * changes none of these constants. Every endpoint below depends on this prefix, except the
     * checksum script and the two callback prefixes.
     */
    public static final String BASE_URL = SITE_URL + "mobilev1/";
    public static final String API_MOBILE_CHECK = BASE_URL + "app_check.php";
    public static final String API_APP_VENDOR_REGISTER = BASE_URL + "app_vendor_register.php";
    public static final String API_APP_REGISTER = BASE_URL + "app_register.php";
    public static final String API_ADD_DEVICE = BASE_URL + "app_add_device.php";
    public static final String API_APP_LOGIN = BASE_URL + "app_login.php";
    public static final String API_APP_MYACCOUNT = BASE_URL + "app_myacc.php";
    public static final String API_APP_SEND_OTP = BASE_URL + "app_send_otp.php";
    public static final String API_APP_FORGOT_PASSWORD = BASE_URL + "app_forgot_pw.php";
    public static final String API_APP_CHANGE_PASSWORD = BASE_URL + "app_change_pw.php";
    public static final String API_APP_PRODUCT_DETAILS = BASE_URL + "app_products_detail.php";
    public static final String API_PRODUCT_INQUIRY = BASE_URL + "app_product_inq.php";
    public static final String API_PAGE_DETAIL = BASE_URL + "app_page_detail.php";
    public static final String API_PAGE_LIST = BASE_URL + "app_page_list.php";
    public static final String API_PAGE_CAT = BASE_URL + "app_page_cat.php";
    public static final String API_GET_PRODUCT_IMAGE = BASE_URL + "app_get_products_image.php";
    public static final String API_APP_PROD_FILTERS = BASE_URL + "app_prod_filters.php";
    public static final String API_APP_PIN_CODE = BASE_URL + "app_pincode.php";
    public static final String API_APP_STOCK_CHECK = BASE_URL + "app_stock_check.php";
    public static final String API_APP_CART_CHECK = BASE_URL + "app_cart_check.php";
    public static final String API_APP_COUPAN_CODE = BASE_URL + "app_coupons.php";
    public static final String API_APP_DEAL_PRODUCT_LIST = BASE_URL + "app_deal_product_list.php";
    public static final String API_APP_LIST_NOTIFICATIONS = BASE_URL + "app_list_notifications.php";
    public static final String API_APP_LIST_REVIEW = BASE_URL + "app_list_review.php";
    public static final String API_APP_ADD_REVIEW = BASE_URL + "app_add_review.php";
    public static final String API_APP_PRODUCT_LIST = BASE_URL + "app_products_list.php";
    public static final String API_APP_CATEGORY = BASE_URL + "app_categories.php";
    public static final String API_APP_HOME_PRODUCT = BASE_URL + "app_home_product.php";
    public static final String API_APP_WISHLIST = BASE_URL + "app_wishlist.php";
    public static final String API_SLIDING_BANNER = BASE_URL + "app_slider.php";
    public static final String API_GET_CHECKSUM = SITE_URL + "generateChecksum.php";
    public static final String API_APP_SHIPPING_CHECKOUT = BASE_URL + "app_shipping_checkout.php";
    public static final String API_APP_ORDER = BASE_URL + "app_order.php";
    public static final String app_razorpay_pay = BASE_URL + "app_razor_pay.php";
    public static final String API_APP_ORDER_DETAIL = BASE_URL + "app_order_detail.php";
    /**
     * This resolves to the same address as API_APP_CANCEL_ORDER below, since both name
     * app_cancel_order.php, so either constant reaches the same script.
     */
    public static final String API_APP_ORDER_CANCEL = BASE_URL + "app_cancel_order.php";
    public static final String API_APP_MY_ORDER = BASE_URL + "app_my_orders.php";
    public static final String API_APP_MY_ADDRESS = BASE_URL + "app_my_address.php";
    public static final String API_APP_MY_CART = BASE_URL + "app_my_cart.php";
    public static final String API_APP_ADD_CART = BASE_URL + "app_add_cart.php";
    public static final String API_APP_UPDATE_CART = BASE_URL + "app_update_cart.php";
    public static final String API_APP_DELETE_CART = BASE_URL + "app_delete_cart.php";
    public static final String API_APP_UPDATE_ADDRESS = BASE_URL + "app_update_address.php";
    public static final String API_APP_ADD_ADDRESS = BASE_URL + "app_add_address.php";
    public static final String API_APP_DELETE_ADDRESS = BASE_URL + "app_delete_address.php";
    public static final String API_APP_RETURN = BASE_URL + "app_return.php";
    public static final String API_APP_ADD_RETURN = BASE_URL + "app_add_return.php";
    /**
     * This is identical in value to API_APP_ORDER_CANCEL above.
     */
    public static final String API_APP_CANCEL_ORDER = BASE_URL + "app_cancel_order.php";
    public static final String API_APP_CHECK_STORE_URL = BASE_URL + "app_check_store_url.php";
    public static final String API_APP_UNEMPLOYED_JOB = BASE_URL + "app_add_unemployed_job.php";
    public static final String API_APP_CUSTOMER_ORDER = BASE_URL + "app_vendor_orders.php";
    public static final String API_APP_ORDER_UPDATE = BASE_URL + "app_order_update.php";
    public static final String API_APP_VENDOR_ORDER_UPDATE_ORDER = BASE_URL + "app_vendor_order_update.php";
    public static final String API_ADD_WHOLE_SALE = BASE_URL + "app_add_whole_sale.php";
    public static final String API_MOBILE_DATA = BASE_URL + "app_mobile_data.php";
    public static final String app_setting = BASE_URL + "app_setting.php";
    public static final String API_QR_LOGIN = BASE_URL + "app_qr_login.php";
    /**
     * The payment settings scripts for the two gateways are kept separate. Each is an ordinary
     * mobilev1 endpoint like the rest.
     */
    public static final String app_razorpay_setting = BASE_URL + "app_razorpay_settings.php";
    public static final String app_paytm_setting = BASE_URL + "app_paytm_settings.php";
    /**
     * Despite its name, app_final_update resolves to app_paytm_update.php under BASE_URL.
     */
    public static final String app_final_update = BASE_URL + "app_paytm_update.php";
    public static final String Paytm_callback_url_testing = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
    public static final String Paytm_callback_url_live = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";

}
