/*
 * Holds one product of an order: id, name, quantity, unit and line price, image, chosen options
 * and return fields. All values stay as the strings set, so quantity times price is not checked
 * against total_price. ExtraModelClass is Serializable too, so the option list can be serialized
 * along with the product.
 */
package com.rentevel.Pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product of an order. It is Serializable because the order screens pass it in an Intent.
 */
public class ProductOrderModelClass implements Serializable {
    private String prod_id;
    private String name;
    /**
     * Quantity and prices are text; for example quantity "2" at price "150" shows total_price
     * "300" only if that value is given to setTotal_price.
     */
    private String quantity;
    private String price;
    private String total_price;
    private String image;
    /**
     * Null until setMlistExtraModel is called; a null list serializes as null.
     */
    private ArrayList<ExtraModelClass> mlistExtraModel;
    /**
     * The four return fields are independent strings; none is set from another here.
     */
    private String allow_return;
    private String return_type;
    private String return_amt;
    private String return_status;

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<ExtraModelClass> getMlistExtraModel() {
        return mlistExtraModel;
    }

    public void setMlistExtraModel(ArrayList<ExtraModelClass> mlistExtraModel) {
        this.mlistExtraModel = mlistExtraModel;
    }

    public String getAllow_return() {
        return allow_return;
    }

    public void setAllow_return(String allow_return) {
        this.allow_return = allow_return;
    }

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getReturn_amt() {
        return return_amt;
    }

    public void setReturn_amt(String return_amt) {
        this.return_amt = return_amt;
    }

    public String getReturn_status() {
        return return_status;
    }

    public void setReturn_status(String return_status) {
        this.return_status = return_status;
    }
}
