/*
 * Persists session, address, cart and app settings as key-value pairs in Android
 * SharedPreferences. The constructor opens nine preference handles and one editor for each, but
 * they name only two files, so several handles share one store. A value written through one editor
 * can therefore be read through a different handle on the same file. Each getter reads one key
 * with a fixed default, mostly the empty string, and each setter puts one key and commits at once,
 * so no change waits for a later call. The generic putString, putBoolean, putInt and list helpers
 * let callers use their own keys, always in the PREF_PROOF_NAME file.
 */
package com.rentevel.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Wraps two preference files: PREF_PROOF_NAME holds user, address, cart, OTP and generic key
 * values, and PREF_NAME holds skip, filter, cart total, notification count and server settings.
 * Every setter calls commit(), which writes synchronously, so avoid calling
 * them in tight loops on the main thread.
 */
public class Shared {
    // LogCat tag
    private static String TAG = Shared.class.getSimpleName();

    // Shared Pref
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_FIRSTTIME_ATR = "IsFirstTimeAtr";
    private static final String IS_Place_order_success = "IS_Place_order_success";

    /**
     * CAT_ID and MAIN_CATEGORY_FILTER_ID are written together when a third-level category row is
     * tapped in ThirdLevelNodeViewBinder.
     */
    private static final String CAT_ID = "cat_id";
    private static final String MAIN_CATEGORY_FILTER_ID = "mainfilterID";
    private static final String USER_ADDRESS_ID = "user_address_id";

    private static final String Addr_name = "Addr_name";
    private static final String Addr = "Addr";
    private static final String Addr_mobile_no = "Addr_mobile_no";
    private static final String otp = "otp";

    private static final String TOTAL_PRICE = "total_price";
    private static final String TOTAL_SHIPPING = "total_shipping";

    private static final String CART_PRODUCT = "cart_product";
    private static final String CART_TOTAL_VALUE = "cart_total_value";
    private static final String CART_TOTAL_SHIPPING_VALUE = "cart_total_shipping_value";

    private static final String SENDER_ID = "sender_id";
    private static final String QR_POST_MOBILE = "qr_post_mobile";
    private static final String QR_POST_PASSWORD = "qr_post_password";

    /**
     * Both file names are public, so other code can open the same stores directly with
     * getSharedPreferences. The PREF_NAME file is named ESHOP.
     */
    public static final String PREF_PROOF_NAME =  "PREF_PROOF_NAME";
    public static final String PREF_NAME = "ESHOP";

    /**
     * Its value differs from MAIN_CATEGORY_FILTER_ID only in letter case. SharedPreferences keys
     * are case-sensitive, so the two constants address separate entries in the same file.
     */
    private static final String mainFilterID = "mainFilterID";
    private static final String ISCART = "iscart";
    private static final String CART_ADD_Login = "cartAddLogin";
    private static final String SKIP = "skip";

    private static final String ViewType = "viewtype";
    private static final String ISFilter = "isFilter";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_FNAME = "fname";
    public static final String KEY_LNAME = "lname";
    public static final String KEY_USERNAME = "uname";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USERID = "keyuserid";
    public static final String KEY_ROLE = "role";

    /**
     * 0 is the value of Context.MODE_PRIVATE, so both files are created private to this app.
     */
    int PRIVATE_MODE = 0;

    // Shared preferences
    SharedPreferences user_pref;
    /**
     * otp_pref and c_pref open the same PREF_PROOF_NAME file as user_pref. Every handle from
     * selectoptionfiltervalue_pref down opens PREF_NAME, the same file as skippref.
     */
    SharedPreferences otp_pref;
    SharedPreferences c_pref;
    SharedPreferences selectoptionfiltervalue_pref;
    SharedPreferences cartTotalValue_pref;
    SharedPreferences notificaionTotalValue_pref;
    SharedPreferences countpref;
    SharedPreferences skippref;
    SharedPreferences setting_pref;


    // Editor for Shared preferences
    public SharedPreferences.Editor usereditor;
    /**
     * Each edit() call returns a separate Editor with its own pending changes, and a commit on one
     * editor does not flush puts made on another. Every setter here therefore pairs its put with a
     * commit on the same editor.
     */
    public SharedPreferences.Editor otpEditor;
    public SharedPreferences.Editor c_editer;
    public SharedPreferences.Editor selectoptionfiltervalue;
    public SharedPreferences.Editor cartTotalValue_editor;
    public SharedPreferences.Editor notificationTotalValue_editor;
    public SharedPreferences.Editor counteditor;
    public SharedPreferences.Editor skipeditor;
    public SharedPreferences.Editor settingEditor;

    // Context
    Context _context;

    // Constructor
    public Shared(Context context) {
        this._context = context;
        // Within one process, getSharedPreferences returns the same cached instance for a given
        // name. These nine calls therefore yield only two distinct stores, and a commit through
        // any editor is visible to every handle on that file.
        skippref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        user_pref = _context.getSharedPreferences(PREF_PROOF_NAME, PRIVATE_MODE);
        otp_pref = _context.getSharedPreferences(PREF_PROOF_NAME, PRIVATE_MODE);
        c_pref = _context.getSharedPreferences(PREF_PROOF_NAME,PRIVATE_MODE);
        selectoptionfiltervalue_pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        cartTotalValue_pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        notificaionTotalValue_pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        countpref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        setting_pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);


        // The editors are created once here and reused by every setter for the object's lifetime,
        // instead of calling edit() per write.
        counteditor = countpref.edit();
        skipeditor = skippref.edit();
        otpEditor = otp_pref.edit();
        usereditor = user_pref.edit();
        c_editer = c_pref.edit();
        selectoptionfiltervalue = selectoptionfiltervalue_pref.edit();
        cartTotalValue_editor = cartTotalValue_pref.edit();
        notificationTotalValue_editor = notificaionTotalValue_pref.edit();
        settingEditor =setting_pref.edit();
    }

    /**
     * Prices are kept as the caller's text and never parsed here. An empty string means nothing
     * has been stored yet.
     */
    public String getTotalprice() {
        return user_pref.getString(TOTAL_PRICE,"");
    }

    public void setTotalPrice(String p) {
        usereditor.putString(TOTAL_PRICE,p);
        usereditor.commit();
    }

    public String getTotalShippingPrice() {
        return user_pref.getString(TOTAL_SHIPPING,"");
    }

    public void setTotalShippingPrice(String ship) {
        usereditor.putString(TOTAL_SHIPPING,ship);
        usereditor.commit();
    }

    public String getAddr_name() {
        return user_pref.getString(Addr_name,"");
    }

    /**
     * The setter returns its argument unchanged, so a caller can store a value and use it in one
     * expression. The other String-returning setters below follow the same pattern.
     */
    public String setAddr_name(String Addr_name1) {
        usereditor.putString(Addr_name,Addr_name1);
        usereditor.commit();
        return Addr_name1;
    }

    public String getAddr() {
        return user_pref.getString(Addr,"");
    }

    public String setAddr(String Addr1) {
        usereditor.putString(Addr,Addr1);
        usereditor.commit();
        return Addr1;
    }

    /**
     * "ADD_PINCODE" is a separate key from the "Pincode" entry used by getPincode. The two
     * pincodes are stored independently in the same file.
     */
    public String getAddrPincode() {
        return user_pref.getString("ADD_PINCODE","");
    }

    public String setAddrPincode(String pincode) {
        usereditor.putString("ADD_PINCODE",pincode);
        usereditor.commit();
        return pincode;
    }

    public String getAddr_mobile_no() {
        return user_pref.getString(Addr_mobile_no,"");
    }

    public String setAddr_mobile_no(String mno) {
        usereditor.putString(Addr_mobile_no,mno);
        usereditor.commit();
        return mno;
    }

    public String getSenderId() {
        return user_pref.getString(SENDER_ID,"");
    }

    public String setSenderID(String sender_id) {
        usereditor.putString(SENDER_ID,sender_id);
        usereditor.commit();
        return sender_id;
    }



    public String getQrPostMobile() {
        return user_pref.getString(QR_POST_MOBILE,"");
    }

    public String setQrPostMobile(String qr_post_mobile) {
        usereditor.putString(QR_POST_MOBILE,qr_post_mobile);
        usereditor.commit();
        return qr_post_mobile;
    }

    public String getQrPostPassword() {
        return user_pref.getString(QR_POST_PASSWORD,"");
    }

    public String setQrPostPassword(String qr_post_password) {
        usereditor.putString(QR_POST_PASSWORD,qr_post_password);
        usereditor.commit();
        return qr_post_password;
    }

    public String getViewType() {
        return user_pref.getString(ViewType,"");
    }

    public String setViewType(String view_type) {
        usereditor.putString(ViewType,view_type);
        usereditor.commit();
        return view_type;
    }

    /**
     * Serialises the list as a JSON string under the caller's key, for example ["a","b"] becomes
     * the text ["a","b"].
     */
    public void saveArrayList(ArrayList<String> list, String key){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        // The list goes to PREF_PROOF_NAME under the raw key. A key equal to one of the named
        // constants in this class would therefore replace that entry.
        usereditor.putString(key, json);
        usereditor.commit();
    }

    public ArrayList<String> getArrayList(String key){
        Gson gson = new Gson();
        // The default is null rather than an empty string. For a missing key Gson's fromJson
        // returns null, so callers get null instead of an empty list. A stored value that is not a
        // JSON array of strings makes fromJson throw.
        String json = user_pref.getString(key, null);
        // The anonymous TypeToken subclass keeps the element type String at runtime, which a plain
        // ArrayList.class would lose to erasure.
        java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public String getMainCategoryFilterId() {
        return user_pref.getString(MAIN_CATEGORY_FILTER_ID,"");
    }

    public void setMainCategoryFilterId(String cat_id) {
        usereditor.putString(MAIN_CATEGORY_FILTER_ID,cat_id);
        usereditor.commit();
    }

    public String getCartProduct() {
        return user_pref.getString(CART_PRODUCT,"");
    }

    public void setCartProduct(String product) {
        usereditor.putString(CART_PRODUCT,product);
        usereditor.commit();
    }

    /**
     * The generic accessors work only on PREF_PROOF_NAME. Settings stored in PREF_NAME, such as
     * the skip flag or DEVICE_ID, cannot be reached through them.
     */
    public void putString(String key, String value) {
        usereditor.putString(key,value);
        usereditor.commit();
    }
    /**
     * The second argument is the default returned when the key is absent, not a value to store.
     */
    public String getString(String key, String value){
        return user_pref.getString(key,value);
    }

    public void putBoolean(String key, boolean bool) {
        usereditor.putBoolean(key,bool);
        usereditor.commit();
    }
    public boolean getBoolean(String key, boolean bool){
        return user_pref.getBoolean(key,bool);
    }
    public void putInt(String key, int value) {
        usereditor.putInt(key,value);
        usereditor.commit();
    }
    /**
     * A missing key returns 0, so a stored 0 and an unset key look the same. A key holding a
     * non-int value makes SharedPreferences.getInt throw ClassCastException.
     */
    public int getInt(String key){
        return user_pref.getInt(key,0);
    }

    /**
     * The total is stored as text in PREF_NAME. The getter's default of "0" makes a fresh install
     * report a zero total instead of an empty string.
     */
    public void setCartTotalValue(String count) {
        cartTotalValue_editor.putString(CART_TOTAL_VALUE,count);
        cartTotalValue_editor.commit();
    }

    public String getCartTotalValue() {
        return cartTotalValue_pref.getString(CART_TOTAL_VALUE,"0");
    }

    //NOTIFICATION COUNTER
    public void setNotifocationTotalValue(int count) {
        notificationTotalValue_editor.putInt("NOTIFICATION_COUNTER",count);
        notificationTotalValue_editor.commit();
    }

    /**
     * The read goes through cartTotalValue_pref while the setter writes through
     * notificationTotalValue_editor. Both handles open PREF_NAME, so the counter written is the
     * one read. It defaults to 0.
     */
    public int getNotifocationTotalValue() {
        return cartTotalValue_pref.getInt("NOTIFICATION_COUNTER",0);
    }

    public String getUserAddressId() {
        return user_pref.getString(USER_ADDRESS_ID,"");
    }

    public void setUserAddressId(String id) {
        usereditor.putString(USER_ADDRESS_ID,id);
        usereditor.commit();
    }

    public String getMainFilterID() {
        return user_pref.getString(mainFilterID,"");
    }

    public void setMainFilterID(String id) {
        usereditor.putString(mainFilterID,id);
        usereditor.commit();
    }

    public String getCatID() {
        return user_pref.getString(CAT_ID,"");
    }

    public void setCatID(String cat_id) {
        usereditor.putString(CAT_ID,cat_id);
        usereditor.commit();
    }

    /**
     * otp_pref opens PREF_PROOF_NAME, so the OTP lives in the same file as the user fields and is
     * also readable with getString(otp key).
     */
    public String getOtp() {
        return otp_pref.getString(otp, "");
    }

    public void setOtp(String Otp) {
        otpEditor.putString(otp, Otp);
        otpEditor.commit();

        Log.d(TAG, "User login session modified!");
    }

    /**
     * The flag shares PREF_PROOF_NAME with the profile fields. Clearing it here does not remove
     * the stored name, email or user id.
     */
    public void setlogin(boolean isLoggedIn) {

        usereditor.putBoolean(IS_LOGIN, isLoggedIn);

        // commit changes
        usereditor.commit();

        Log.d(TAG, "User login session modified!");
    }

    /**
     * A fresh install reads as logged out, because the default is false.
     */
    public boolean isLoggedIn() {
        return user_pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * The token is stored under DEVICE_ID in PREF_NAME, beside the settings, not in the user file.
     */
    public void setToken(String token) {
        settingEditor.putString("DEVICE_ID", token);
        settingEditor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public String getToken() {
        return setting_pref.getString("DEVICE_ID", "");
    }

    public void setIscart(boolean bool) {
        usereditor.putBoolean(ISCART, bool);
        usereditor.commit();
    }

    public boolean iscart() {
        return user_pref.getBoolean(ISCART, false);
    }

    public void setIS_Place_order_success(boolean bool) {
        usereditor.putBoolean(IS_Place_order_success, bool);
        usereditor.commit();
    }

    public boolean IS_Place_order_success() {
        return user_pref.getBoolean(IS_Place_order_success, false);
    }

    /**
     * The skip flag goes to PREF_NAME through skipeditor. getBoolean(SKIP) on the generic
     * accessors would read PREF_PROOF_NAME and miss it.
     */
    public void setSkip(boolean skip) {

        skipeditor.putBoolean(SKIP, skip);

        // commit changes
        skipeditor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public boolean isSkip() {
        return skippref.getBoolean(SKIP, false);
    }

    /**
     * CART_ADD_Login is written to PREF_NAME. Reading it back needs a handle on that file, because
     * the generic getBoolean reads PREF_PROOF_NAME.
     */
    public void setCartAddLogin(boolean isLoggedIn) {

        skipeditor.putBoolean(CART_ADD_Login, isLoggedIn);

        // commit changes
        skipeditor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public String getKeyUsername() {
        return user_pref.getString(KEY_USERNAME, "");
    }

    public void setKeyUsername(String uname) {
        usereditor.putString(KEY_USERNAME, uname);
        usereditor.commit();
    }

    public String getKeyEmail() {
        return user_pref.getString(KEY_EMAIL, "");
    }

    public void setKeyEmail(String email) {
        usereditor.putString(KEY_EMAIL, email);
        usereditor.commit();
    }

    public String getUserID() {
        return user_pref.getString(KEY_USERID, "");
    }

    public void setUserID(String id) {
        usereditor.putString(KEY_USERID, id);
        usereditor.commit();
    }

    public String getPincode() {
        return user_pref.getString("Pincode", "");
    }

    public void setPincode(String pincode) {
        usereditor.putString("Pincode", pincode);
        usereditor.commit();
    }

    public String getRole() {
        return user_pref.getString(KEY_ROLE, "");
    }

    public void setRole(String role) {
        usereditor.putString(KEY_ROLE, role);
        usereditor.commit();
    }

    public String getFname() {
        return user_pref.getString(KEY_FNAME, "");
    }

    public void setFname(String fname) {
        usereditor.putString(KEY_FNAME, fname);
        usereditor.commit();
    }

    public String getLname() {
        return user_pref.getString(KEY_LNAME, "");
    }

    public void setLname(String Lname) {
        usereditor.putString(KEY_LNAME, Lname);
        usereditor.commit();
    }

    public String getMobile() {
        return user_pref.getString(KEY_MOBILE, "");
    }

    public void setMobile(String mobile) {
        usereditor.putString(KEY_MOBILE, mobile);
        usereditor.commit();
    }

    /**
     * This reads the same KEY_USERNAME entry as getKeyUsername, so both always return the same
     * value.
     */
    public String getUsernam() {
        return user_pref.getString(KEY_USERNAME, "");
    }

    /**
     * The password is stored under the public KEY_PASSWORD. The only way to read it back here is
     * getString(KEY_PASSWORD, default).
     */
    public void setPassword(String pass) {
        usereditor.putString(KEY_PASSWORD, pass);
        usereditor.commit();
    }

    /**
     * counteditor and countpref both use PREF_NAME, so this flag and issetFilter stay in step.
     */
    public void setISFilter(boolean b) {

        counteditor.putBoolean(ISFilter, b);
        counteditor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public boolean issetFilter() {
        return countpref.getBoolean(ISFilter, false);
    }

    /**
     * This and the following settings keys are declared beside their accessors. All of them are
     * stored in PREF_NAME through setting_pref and settingEditor.
     */
    public static final String SHIPPING_ON_OFF = "SHIPPING_ON_OFF";
    public String getShippingOnOff() {
        return setting_pref.getString(SHIPPING_ON_OFF,"");
    }

    public String setShippingOnOff(String ship_on_off) {
        settingEditor.putString(SHIPPING_ON_OFF,ship_on_off);
        settingEditor.commit();
        return ship_on_off;
    }

    public static final String SHIPPING_FREE = "SHIPPING_FREE";
    public String getShippingFree() {
        return setting_pref.getString(SHIPPING_FREE,"");
    }

    public void setShippingFree(String ship_free) {
        settingEditor.putString(SHIPPING_FREE,ship_free);
        settingEditor.commit();
    }

    public static final String COUPON_ON_OFF = "COUPON_ON_OFF";
    public String getCouponOnOff() {
        return setting_pref.getString(COUPON_ON_OFF,"");
    }

    public void setCouponOnOff(String coupon_on_off) {
        settingEditor.putString(COUPON_ON_OFF,coupon_on_off);
        settingEditor.commit();
    }

    public static final String COD_CHARGE = "COD_CHARGE";
    public String getCodCharge() {
        // The COD charge defaults to "0" rather than an empty string, so callers parsing it as a
        // number get zero before any value is stored.
        return setting_pref.getString(COD_CHARGE,"0");
    }

    public void setCodCharge(String cod_charge) {
        settingEditor.putString(COD_CHARGE,cod_charge);
        settingEditor.commit();
    }

    //PAYONLINE_BY

    public String getPayonlineBy() {
        return setting_pref.getString("PAYONLINE_BY","");
    }

    public void setPayonlineBy(String payonline_by) {
        settingEditor.putString("PAYONLINE_BY",payonline_by);
        settingEditor.commit();
    }

    ///PAYONLINE_AMT
    public String getPayonlineAmt() {
        return setting_pref.getString("PAYONLINE_AMT","");
    }

    public void setPayonlineAmt(String payonline_amt) {
        settingEditor.putString("PAYONLINE_AMT",payonline_amt);
        settingEditor.commit();
    }

    ///COD_LIMIT
    public String getCodLimitAmt() {
        return setting_pref.getString("COD_LIMIT","");
    }

    public void setCodLimitAmt(String cod_limit_amt) {
        settingEditor.putString("COD_LIMIT",cod_limit_amt);
        settingEditor.commit();
    }

    ///CALL_US
    public String getPhoneNo() {
        return setting_pref.getString("CALL_US","");
    }

    public void setPhoneNo(String phone_no) {
        settingEditor.putString("CALL_US",phone_no);
        settingEditor.commit();
    }

    /**
     * Unlike most settings here, CANCEL_ORDER defaults to "1" when it has never been stored.
     */
    public String getCancelOrder() {
        return setting_pref.getString("CANCEL_ORDER","1");
    }

    public void setCancelOrder(String cancel_order) {
        settingEditor.putString("CANCEL_ORDER",cancel_order);
        settingEditor.commit();
    }

    //RETURN_ALLOW

    public String getReturnAllow() {
        // RETURN_ALLOW defaults to "0", while RETURN_DAYS below defaults to an empty string. The
        // two are set by separate calls.
        return setting_pref.getString("RETURN_ALLOW","0");
    }

    public void setReturnDays(String days) {
        settingEditor.putString("RETURN_DAYS",days);
        settingEditor.commit();
    }

    public String getReturnDays() {
        return setting_pref.getString("RETURN_DAYS","");
    }

    public void setReturnAllow(String return_allow) {
        settingEditor.putString("RETURN_ALLOW",return_allow);
        settingEditor.commit();
    }

    public String getPaymentMethod() {
        return setting_pref.getString("PAYMENT_METHOD","");
    }

    public void setPaymentMethod(String payment_method) {
        settingEditor.putString("PAYMENT_METHOD",payment_method);
        settingEditor.commit();
    }

    //VENDOR_NAME

    public String getVendorName() {
        // VENDOR_NAME defaults to "0" rather than an empty string when unset.
        return setting_pref.getString("VENDOR_NAME","0");
    }

    public void setVendorName(String vendor_name) {
        settingEditor.putString("VENDOR_NAME",vendor_name);
        settingEditor.commit();
    }

    //MULTI_VENDOR

    public String getMultiVendor() {
        // MULTI_VENDOR defaults to "1" when it has never been stored.
        return setting_pref.getString("MULTI_VENDOR","1");
    }

    public void setMultiVendor(String multi_vendor) {
        settingEditor.putString("MULTI_VENDOR",multi_vendor);
        settingEditor.commit();
    }

    //SKIP_LOGIN
    public String getSkipLogin() {
        // SKIP_LOGIN is a text setting in PREF_NAME, separate from the boolean SKIP flag written
        // by setSkip in the same file.
        return setting_pref.getString("SKIP_LOGIN","0");
    }

    public void setSkipLogin(String skip_login) {
        settingEditor.putString("SKIP_LOGIN",skip_login);
        settingEditor.commit();
    }
}
