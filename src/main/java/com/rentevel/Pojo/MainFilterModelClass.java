/*
 * Holds one main filter's id and name plus a selection flag that a screen toggles through
 * setSelected and reads through isSelected.
 */
package com.rentevel.Pojo;

/**
 * One main filter of the filter screen (for example a brand group).
 */
public class MainFilterModelClass {
    private String mainFilterID;
    private String mainFilterName;
    /**
     * Starts false until setSelected is called.
     */
    private boolean isSelected;

    public String getMainFilterID() {
        return mainFilterID;
    }

    public void setMainFilterID(String mainFilterID) {
        this.mainFilterID = mainFilterID;
    }

    public String getMainFilterName() {
        return mainFilterName;
    }

    public void setMainFilterName(String mainFilterName) {
        this.mainFilterName = mainFilterName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
