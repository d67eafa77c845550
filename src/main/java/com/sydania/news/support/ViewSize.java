/*
 * An immutable width and height pair that only this package can construct.
 */
package com.sydania.news.support;

public class ViewSize {
    public final int width;
    public final int height;

    ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
