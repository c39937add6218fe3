/*
 * Holds one product of a list as five strings, id, name, price, sale price and image, set and read
 * through plain accessors with no checks.
 */
package com.rentevel.Pojo;

/**
 * One product of a list: sprice is the sale price, "" when there is none.
 */
public class ProductListModelClass {
    private String id;
    private String name;
    /**
     * Both prices are text, so comparing them needs parsing first: as strings "99" sorts after
     * "129" because '9' comes after '1'.
     */
    private String price;
    private String sprice;
    private String image;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSprice() {
        return sprice;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
