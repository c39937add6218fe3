package com.rentevel.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One review of app_list_review.php, read by Gson, so the JSON keys are the field names (or their
 * SerializedName).
 */
public class ProductReviewModelClass {
    private String id;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("o_id")
    private String oId;
    private String name;
    private String rate;
    private String desc;
    private String created;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getOId() {
        return oId;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreated() {
        return created;
    }
}
