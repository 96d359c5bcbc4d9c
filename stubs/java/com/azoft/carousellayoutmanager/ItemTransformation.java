/*
 * Stand-in for the azoft carousel layout manager's ItemTransformation (the library is not
 * served): the scale and translation a PostLayoutListener gives one carousel item.
 */
package com.azoft.carousellayoutmanager;

public class ItemTransformation {
    final float scaleX;
    final float scaleY;
    final float translationX;
    final float translationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
