package com.rentevel.Pojo;

import java.io.Serializable;

/**
 * One chosen option of a cart or order line, as in the JSON {"main": ..., "sub": ...}. It is
 * Serializable because order products travel in an Intent, and Gson writes it with the cart line.
 */
public class ExtraModelClass implements Serializable {
    private String main;
    private String sub;

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
