package com.calbedor.commonlib.view.imageview;

/** Stand-in for the host image loader's resize options: the largest size to decode at. */
public class AHResizeOptions {

    final int width;
    final int height;

    public AHResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
