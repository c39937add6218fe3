/*
 * Holds one order of the user as strings for buyer, address, date, totals, status and payment,
 * plus the list of its products. Every value is stored as set, with no parsing, so totals, dates
 * and ids stay text. The product list is held by reference: the ArrayList given to
 * setmOrderProductlist is the one getmOrderProductlist returns, so changes to it show through
 * both.
 */
package com.rentevel.Pojo;

import java.util.ArrayList;

/**
 * One order of the user with its products.
 */
public class MyOrderModelClass {
    private String id;
    private String name;
    private String lname;
    private String email;
    private String mobile;
    private String add;
    private String city;
    private String state;
    private String pincode;
    /**
     * Stored as given; the Constant date helpers can format it for display and hand back the text
     * unchanged when it is not in "yyyy-MM-dd HH:mm:ss" form.
     */
    private String date;
    private String total_price;
    /**
     * status_id and status_name are set independently, so nothing here keeps them in step.
     */
    private String status_id;
    private String status_name;
    private String pay_method;
    /**
     * Kept apart from total_price as text; this class never adds one to the other.
     */
    private String cod_charge;
    /**
     * Null until setmOrderProductlist is called.
     */
    private ArrayList<ProductOrderModelClass> mOrderProductlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getCod_charge() {
        return cod_charge;
    }

    public void setCod_charge(String cod_charge) {
        this.cod_charge = cod_charge;
    }

    public ArrayList<ProductOrderModelClass> getmOrderProductlist() {
        return mOrderProductlist;
    }

    public void setmOrderProductlist(ArrayList<ProductOrderModelClass> mOrderProductlist) {
        this.mOrderProductlist = mOrderProductlist;
    }
}
