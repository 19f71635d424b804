/*
 * Immutable value for one bar style; all six ints are fixed in the constructor and read only
 * through getters. The icon and background fields are Android resource ids: they are passed to
 * setImageResource and setBackgroundResource, never used as raw colours. The tests compare these
 * ids against the drawables actually shown.
 */
package com.galnovex.navigationkeybar.Galnovex_until;

/**
 * One bar style: three icon drawables in the order of the preview (item1, item2, item3), the
 * colour resource of its background, the drawable of its buttons' background, and its type
 * (1, or 2 for a style whose back and recent icons are swapped).
 */
public class Galnovex_NavigationObject {

    private int srcItem1;
    private int srcItem2;
    private int srcItem3;
    private int color;
    private int colorSelection;
    private int type;

    public Galnovex_NavigationObject(int srcItem1, int srcItem2, int srcItem3, int color, int colorSelection, int type) {
        this.srcItem1 = srcItem1;
        this.srcItem2 = srcItem2;
        this.srcItem3 = srcItem3;
        this.color = color;
        this.colorSelection = colorSelection;
        this.type = type;
    }

    public int getSrcItem1() {
        return srcItem1;
    }

    public int getSrcItem2() {
        return srcItem2;
    }

    public int getSrcItem3() {
        return srcItem3;
    }

    public int getColor() {
        return color;
    }

    public int getColorSelection() {
        return colorSelection;
    }

    public int getType() {
        return type;
    }
}
