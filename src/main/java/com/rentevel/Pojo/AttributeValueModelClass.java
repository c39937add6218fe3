/*
 * Holds one selectable attribute value with its two ids, its display name and a checked flag, each
 * set through plain setters with no checks.
 */
package com.rentevel.Pojo;

/**
 * One value of a product attribute. main_id + "_" + filter_id is the key that selects it.
 */
public class AttributeValueModelClass {
    /**
     * Both ids are text, so the selection key is built by joining strings, for example "3" and
     * "12" give "3_12".
     */
    private String main_id;
    private String filter_id;
    private String name;
    private boolean checked;

    public String getMain_id() {
        return main_id;
    }

    public void setMain_id(String main_id) {
        this.main_id = main_id;
    }

    public String getFilter_id() {
        return filter_id;
    }

    public void setFilter_id(String filter_id) {
        this.filter_id = filter_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
