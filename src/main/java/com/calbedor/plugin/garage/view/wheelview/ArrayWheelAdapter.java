package com.calbedor.plugin.garage.view.wheelview;

/**
 * Wheel items from an array; each item shows as its text unless getItem is overridden.
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private final Object[] items;

    public ArrayWheelAdapter(Object[] items) {
        this.items = items;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < items.length; i++) {
            max = Math.max(max, getItem(i).length());
        }
        return max;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf(items[index]);
    }
}
