/*
 * Holds one top-level category from the server. Its id and name can be read back, while the image,
 * the inquiry flag and the list of child categories can only be set.
 */
package com.rentevel.Pojo;

import java.util.ArrayList;

/**
 * A top-level category of the category screen, with its sub-categories.
 */
public class AppCategoryModelClass {
    private String cat_id;
    private String name;
    private String image;
    private String inquiry_button;
    /**
     * The child categories are the same list object passed to setModelClasses, and no getter
     * exposes them.
     */
    private ArrayList<AppCategoryChildModelClass> modelClasses;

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

    public void setImage(String image) {
        this.image = image;
    }

    public void setInquiry_button(String inquiry_button) {
        this.inquiry_button = inquiry_button;
    }

    public void setModelClasses(ArrayList<AppCategoryChildModelClass> modelClasses) {
        this.modelClasses = modelClasses;
    }
}
