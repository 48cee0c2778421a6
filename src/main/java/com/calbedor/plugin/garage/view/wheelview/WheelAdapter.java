package com.calbedor.plugin.garage.view.wheelview;

/**
 * Supplies the text items a wheel view shows, looked up by index.
 */
public interface WheelAdapter {
    public int getMaximumLength();
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text
     */
    public String getItem(int index);
}
