package com.rentevel.Pojo;

/**
 * One value of a main filter. Gson saves the list and it is read back by the keys filterID,
 * filterName and isSelected, so these field names must stay.
 */
public class SubFilterModelClass {
    private String filterID;
    private String filterName;
    private boolean isSelected;
    private String mainFilterID;

    public String getFilterID() {
        return filterID;
    }

    public void setFilterID(String filterID) {
        this.filterID = filterID;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getMainFilterID() {
        return mainFilterID;
    }

    public void setMainFilterID(String mainFilterID) {
        this.mainFilterID = mainFilterID;
    }
}
