/*
 * Holds one deal section: id, title, start and end dates as text, an int productSuccess and its
 * product list, all set through setters with no checks.
 */
package com.rentevel.Pojo;

import java.util.ArrayList;

/**
 * A "Deal of Day" section of the home screen; dates are yyyy-MM-dd.
 */
public class SectionDealModelClass {
    private String id;
    private String headerTitle;
    /**
     * startDate and productSuccess have setters only; of the two dates, only endDate is read back
     * through a getter.
     */
    private String startDate;
    private String endDate;
    private int productSuccess;
    /**
     * Held by reference, so edits to the list passed to setClasses show through getClasses.
     */
    private ArrayList<ProductListModelClass> classes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setProductSuccess(int productSuccess) {
        this.productSuccess = productSuccess;
    }

    public ArrayList<ProductListModelClass> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<ProductListModelClass> classes) {
        this.classes = classes;
    }
}
