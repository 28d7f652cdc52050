/*
 * Holds one report cell: its text, flags for showing the text and its horizontal and vertical
 * lines, a cut flag, a column span and an alignment code. EMPTY_ITEM is a single shared instance
 * built with the defaults: empty text, all flags true, span 1 and left alignment. The
 * seven-argument constructor does the full setup, and the five- and six-argument constructors
 * delegate to it with span 1. toString returns the text.
 */
package com.solrinix.tools.sreport.data;

import java.io.Serializable;

public class RDataItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final short ALIGN_LEFT = 2;

    public static final short ALIGN_CENTER = 0;

    public static final short ALIGN_RIGHT = 4;

    /**
     * Created with the default field values; every caller shares this one object, so its setters
     * affect all of them.
     */
    public static final RDataItem EMPTY_ITEM = new RDataItem();

    public static final String EMPTY_STRING = "";

    /**
     * Starts empty, but setShowItem stores null when given null.
     */
    private String showItem = "";

    private boolean isToShow = true;

    private boolean isToShowHLine = true;

    private boolean isToShowVLine = true;

    private boolean isToCut = true;

    private int colSpan = 1;

    /**
     * The alignment codes 2, 0 and 4 match BodyTitle's LEFT, CENTER and RIGHT constants.
     */
    private int align = ALIGN_LEFT;

    public RDataItem() {
    }

    public RDataItem(String item) {
        setShowItem(item);
    }

    public RDataItem(String item, int align) {
        setShowItem(item);
        setAlign(align);
    }

    public RDataItem(String item, int colSpan, int align) {
        setShowItem(item);
        setAlign(align);
        setColSpan(colSpan);
    }

    public RDataItem(String item, boolean isToShow, boolean isToShowHLine,
                     boolean isToShowVLine, boolean isToCut, int align) {
        this(item, isToShow, isToShowHLine, isToShowVLine, isToCut, 1, align);
    }

    public RDataItem(String item, boolean isToShow, boolean isToShowHLine,
                     boolean isToShowVLine, boolean isToCut) {
        this(item, isToShow, isToShowHLine, isToShowVLine, isToCut, 1,
             ALIGN_LEFT);
    }

    public RDataItem(String item, boolean isToShow) {
        setShowItem(item);
        setToShowItem(isToShow);
    }

    public RDataItem(String item, boolean isToShow, boolean isToShowHLine,
                     boolean isToShowVLine, boolean isToCut, int colSpan,
                     int align) {
        // Resets span and alignment to their defaults before the setters run, so a non-positive
        // colSpan leaves the span at 1.
        this.colSpan = 1;
        this.align = ALIGN_LEFT;
        setShowItem(item);
        this.isToCut = isToCut;
        this.isToShowHLine = isToShowHLine;
        this.isToShowVLine = isToShowVLine;
        this.isToShow = isToShow;
        setColSpan(colSpan);
        setAlign(align);
    }

    public String toString() {
        return getShowItem();
    }

    public String getShowItem() {
        return showItem;
    }

    public boolean isToShowItem() {
        return isToShow;
    }

    public boolean isToShowHLine() {
        return isToShowHLine;
    }

    public boolean isToShowVLine() {
        return isToShowVLine;
    }

    public boolean isToCut() {
        return isToCut;
    }

    public void setShowItem(String newShowItem) {
        // An argument equal to the empty string is replaced by the shared EMPTY_STRING constant;
        // any other value, null included, is stored as given.
        this.showItem = (EMPTY_STRING.equals(newShowItem)) ? EMPTY_STRING :
            newShowItem;
    }

    public void setToShowItem(boolean newIsShowItem) {
        this.isToShow = newIsShowItem;
    }

    public void setToShowHLine(boolean newIsShowHLine) {
        this.isToShowHLine = newIsShowHLine;
    }

    public void setToShowVLine(boolean newIsShowVLine) {
        this.isToShowVLine = newIsShowVLine;
    }

    public void setToCut(boolean newIsCut) {
        this.isToCut = newIsCut;
    }

    public void setColSpan(int newColSpan) {
        // Zero or negative spans are ignored; for example setColSpan(0) keeps the current span.
        if (newColSpan > 0) {
            colSpan = newColSpan;
        }
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setAlign(int newAlign) {
        // Any int is stored without checking, unlike BodyTitle.setAlign, which throws on unknown
        // codes.
        align = newAlign;
    }

    public int getAlign() {
        return align;
    }
}
