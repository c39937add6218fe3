/*
 * Holds one cart line: line id, product id, name, quantity, unit price, line total, image, an
 * extra text and the option list. Every value is kept as the text set, so no total is worked out
 * here.
 */
package com.rentevel.Pojo;

import java.util.ArrayList;

/**
 * One cart line. Gson writes it back to the server, so the field names are the cart keys.
 */
public class ShoppingCartModelClass {
    private String id;
    private String name;
    private String prod_id;
    private String qty;
    private String price;
    /**
     * For example qty "3" at price "40" shows total_price "120" only if the caller sets it so.
     */
    private String total_price;
    /**
     * extra and listExtra are separate: setting one does not fill the other, and extra has a
     * setter only.
     */
    private String extra;
    private String image;
    private ArrayList<ExtraModelClass> listExtra;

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

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<ExtraModelClass> getListExtra() {
        return listExtra;
    }

    public void setListExtra(ArrayList<ExtraModelClass> listExtra) {
        this.listExtra = listExtra;
    }
}
