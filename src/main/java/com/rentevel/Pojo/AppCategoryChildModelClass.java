package com.rentevel.Pojo;

/**
 * A second- or third-level category of the category screen. type "0" opens a product list, any
 * other value opens the product detail with cat_id as the product id.
 */
public class AppCategoryChildModelClass {
    private String cat_id;
    private String name;
    private String image;
    private String type;
    private String inquiry_button;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInquiry_button(String inquiry_button) {
        this.inquiry_button = inquiry_button;
    }
}
