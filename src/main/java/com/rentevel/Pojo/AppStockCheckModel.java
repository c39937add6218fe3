package com.rentevel.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One product row of the app_stock_check.php answer, read by Gson, so the JSON keys are the
 * field names (or their SerializedName).
 */
public class AppStockCheckModel {
    @SerializedName("prod_id")
    private String prodId;
    private String name;
    private String qty;
    private int available;

    public String getProdId() {
        return prodId;
    }

    public String getName() {
        return name;
    }

    public String getQty() {
        return qty;
    }

    public int getAvailable() {
        return available;
    }
}
