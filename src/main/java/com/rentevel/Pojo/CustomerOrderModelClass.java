/*
 * Carries one vendor-side order as plain strings filled through setters: order id, total, date,
 * buyer name, vendor status text and id, payment method and address parts. Nothing is parsed or
 * validated here, so any number or date meaning is left to the code that reads the values.
 */
package com.rentevel.Pojo;

/**
 * One order row of a vendor's customer-order list. vendorStatusId picks the colour of the status
 * label.
 */
public class CustomerOrderModelClass {
    private String orderId;
    /**
     * The total is stored as the exact text set, with no number or currency formatting applied.
     */
    private String totalPrice;
    /**
     * Stored unformatted; Constant.current_time or getdd_MM_yyyy can turn a "yyyy-MM-dd HH:mm:ss"
     * value into display form.
     */
    private String date;
    private String fname;
    private String lname;
    private String vendorStatus;
    /**
     * Kept as a String, so a status is matched by text, and "2" and "02" count as different
     * values.
     */
    private String vendorStatusId;
    private String payMethod;
    private String add;
    private String city;
    private String pincode;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getVendorStatus() {
        return vendorStatus;
    }

    public void setVendorStatus(String vendorStatus) {
        this.vendorStatus = vendorStatus;
    }

    public String getVendorStatusId() {
        return vendorStatusId;
    }

    public void setVendorStatusId(String vendorStatusId) {
        this.vendorStatusId = vendorStatusId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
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

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
