package com.rentevel.Pojo;

/**
 * One content page of app_page_list.php, read by Gson; type is "About" or "Policy".
 */
public class PageListTypeModel {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
