/*
 * Pairs an input component with the column name and match pattern that a query filter uses for it.
 * The name is stored as the component's own Swing name. So the constructor must set the component
 * before the name, and renaming the component elsewhere also changes the item's name.
 */
package com.milatec.salary.util.query;

import java.awt.Component;

public class QueryItem {
    private Component component; //下拉框或文本框组件
    private byte matchPattern = QueryItem.EQUAL;

    /**
     * Patterns are bit flags: RIGHT_LIKE is 1, LEFT_LIKE is 2, BOTH_LIKE is 3 and sets both, and
     * EQUAL is 0 and sets neither.
     */
    public static final byte LEFT_LIKE = 2;
    public static final byte RIGHT_LIKE = 1;
    public static final byte BOTH_LIKE = RIGHT_LIKE | LEFT_LIKE;
    public static final byte EQUAL = 0;

    public QueryItem(Component com, String name) {
        this(com, name, QueryItem.EQUAL);
    }


    public QueryItem(Component com, String name, byte matchPattern) {
        this.setComponent(com);
        setName(name);
        setMatchPattern(matchPattern);
    }

    public Component getComponent() {
        return this.component;
    }

    public void setComponent(Component newComponent) {
        if (newComponent == null) {
            throw new NullPointerException();
        }
        this.component = newComponent;
    }

    public void setName(String newName) {
        if (newName == null) {
            throw new NullPointerException();
        }
        if (newName.trim().length() == 0) {
            throw new IllegalArgumentException("name is empty");
        }
        getComponent().setName(newName);
    }

    public String getName() {
        return getComponent().getName();
    }
    
     public void setMatchPattern(byte newMatchPattern) {
        this.matchPattern = newMatchPattern;
    }

    public byte getMatchPattern() {
        return this.matchPattern;
    }
}
