package com.rentevel.Pojo;

import java.util.ArrayList;

/**
 * One attribute of a product (for example colour or size) with its values. type "1" shows the
 * values as text buttons, any other type as images.
 */
public class AtrributeModelClass {
    private String name;
    private String type;
    private ArrayList<AttributeValueModelClass> mlist;
    private ArrayList<AttributeValueModelClass> mlist1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<AttributeValueModelClass> getMlist() {
        return mlist;
    }

    public void setMlist(ArrayList<AttributeValueModelClass> mlist) {
        this.mlist = mlist;
    }

    public ArrayList<AttributeValueModelClass> getMlist1() {
        return mlist1;
    }

    public void setMlist1(ArrayList<AttributeValueModelClass> mlist1) {
        this.mlist1 = mlist1;
    }
}
