package com.rentevel.Pojo;

/**
 * A group of content pages, given by its number and name.
 */
public class PageCatModelClass {
    private int id;
    private String catname;

    public PageCatModelClass(int id, String catname) {
        this.id = id;
        this.catname = catname;
    }

    public String getCatname() {
        return catname;
    }
}
