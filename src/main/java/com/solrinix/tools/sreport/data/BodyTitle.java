/*
 * Models a column header that can nest sub titles into a tree. Only leaf titles, called bottom
 * titles, use their own column width, and a parent's width is the sum over its leaves. addSubTitle
 * builds the tree and marks the previous last child as having a brother, so every child except the
 * last ends up with brother set. Alignment is limited to the four class constants and the row
 * count to 0 through 9, while invalid widths are silently ignored.
 */
package com.solrinix.tools.sreport.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public class BodyTitle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String caption;

    /**
     * Width of a leaf title; once sub titles exist, the width getters sum the leaves instead of
     * using this value.
     */
    private int colwidth = 50;

    private byte rowcnt = 1;

    private short align = -1;

    public final static short LEFT = 2;

    public final static short CENTER = 0;

    public final static short RIGHT = 4;

    public final static short ALIGN_BY_DATA_ITEM = -1;

    /**
     * Stays null until the first addSubTitle, so getSubTitles returns null for a title that never
     * had children.
     */
    private List subTitles = null;

    // set when another sub title is added after this one under the same parent
    protected boolean brother = false;

    public BodyTitle() {
    }

    public BodyTitle(String caption) {
        setCaption(caption);
    }

    public BodyTitle(String caption, short align) {
        setCaption(caption);
        setAlign(align);
    }

    public BodyTitle(String caption, int width) {
        setCaption(caption);
        setColWidth(width);
    }

    public BodyTitle(String caption, int width, short align) {
        this(caption, align);
        setColWidth(width);
    }

    public BodyTitle(String caption, int width, byte rowCnt) {
        setCaption(caption);
        setColWidth(width);
        setRowCnt(rowCnt);
    }

    public void addSubTitle(BodyTitle item) {
        if (item == null) {
            return;
        }
        // Only direct self-addition is rejected here.
        if (item == this) {
            throw new IllegalArgumentException("sub item == this");
        }
        if (subTitles == null) {
            subTitles = new ArrayList(2);
        }
        // Example: adding A, B and C sets brother on A when B is added and on B when C is added,
        // while C keeps false.
        if (subTitles.size() > 0) {
            ( (BodyTitle) subTitles.get(subTitles.size() - 1)).brother = true;
        }
        subTitles.add(item);
    }

    /**
     * Recurses through the children: a parent whose leaves have widths 50 and 80 returns 130, the
     * same value getColWidth gives.
     */
    public int getSubWidth() {
        if (!containsSubTitle()) {
            return colwidth;
        }
        int w = 0;
        for (int i = 0; i < subTitles.size(); i++) {
            w += ( (BodyTitle) subTitles.get(i)).getSubWidth();
        }
        return w;
    }

    public List getSubTitles() {
        return subTitles;
    }

    /**
     * Collects leaves depth first, left to right; a title without sub titles returns a list
     * holding only itself.
     */
    public List getBottomTitles() {
        List ret = new ArrayList();
        if (containsSubTitle()) {
            for (int i = 0; i < subTitles.size(); i++) {
                ret.addAll( ( (BodyTitle) subTitles.get(i)).getBottomTitles());
            }
        } else {
            ret.add(this);
        }
        return ret;
    }

    public boolean containsSubTitle() {
        return (subTitles != null && subTitles.size() > 0);
    }

    public String getCaption() {
        return caption;
    }

    public int getColWidth() {
        if (!containsSubTitle()) {
            return colwidth;
        }
        int width = 0;
        Iterator iter = getBottomTitles().iterator();
        while (iter.hasNext()) {
            width += ( (BodyTitle) iter.next()).getColWidth();
        }
        return width;
    }

    /**
     * Holds one entry per leaf in getBottomTitles order, so its length equals the number of
     * columns the title spans.
     */
    protected int[] getColWidthArray() {
        if (!containsSubTitle()) {
            return new int[] {
                colwidth};
        }
        List bottomTitles = getBottomTitles();
        int widths[] = new int[bottomTitles.size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = ( (BodyTitle) bottomTitles.get(i)).getColWidth();
        }
        return widths;
    }

    public void setCaption(String newCaption) {
        caption = newCaption;
    }

    public void setColWidth(int newColWidth) {
        // Widths below 1 are dropped without error and the previous width is kept.
        if (newColWidth < 1) {
            return;
        }
        colwidth = newColWidth;
    }

    public void setRowCnt(byte newRowCnt) {
        // Accepts 0 through 9 only; for example 10 or -1 throws with the value as the message.
        if (newRowCnt < 0 || newRowCnt >= 10) {
            throw new IllegalArgumentException(String.valueOf(newRowCnt));
        }
        rowcnt = newRowCnt;
    }

    public byte getRowCnt() {
        return rowcnt;
    }

    public short getAlign() {
        return align;
    }

    public void setAlign(short align) {
        // Only 2, 0, 4 and -1 pass; any other value throws and the current alignment stays.
        if (align != LEFT && align != CENTER && align != RIGHT &&
            align != ALIGN_BY_DATA_ITEM) {
            throw new IllegalArgumentException("Unrecognizable alignment");
        }
        this.align = align;
    }

    public boolean isBrother() {
        return brother;
    }
}
