/*
 * Builds the extra SQL filter for a query screen from registered input components. Callers add
 * QueryItems; getFilter then reads each component's current value and turns it into a condition on
 * the item's name, using the item's match pattern.
 */
package com.milatec.salary.util.query;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.util.XMLData;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class QueryCreator {
	private static final long serialVersionUID = 1L;
	protected List items = new ArrayList();
    
    public QueryCreator() {
    }

    public String getFilter() {
        //根据itmes中的字段创建SQL语句的过滤条件
        StringBuffer filter = new StringBuffer();

        for (int i = 0; i < items.size(); i++) {
            QueryItem item = (QueryItem) items.get(i);
            String value = getValue(item.getComponent());

            // A null value is neither "all" nor empty, so it passes and becomes "name IS NULL"; a
            // tree input with no selection gives "" and is skipped.
            if (!"all".equalsIgnoreCase(value) && !"".equals(value)) {//如果是all或空都不作为过滤条件

                // Each condition starts with AND, so the result is meant to follow an existing
                // WHERE clause. For example, name dept with BOTH_LIKE and value abc gives " AND
                // dept LIKE '%abc%'", and no usable values give an empty string.
                filter.append(" AND ").append(item.getName()).append(' ').
                   append(getSQLString(item, value));
            }
        }
        return filter.toString();
    }
    
    //根据不同元素类型获取其值
    public static String getValue(Component c) {
        String value = null;
        if (c instanceof FTextField) {
            value = ((FTextField) c).getValue().toString().trim();
        }
       else if (c instanceof FComboBox) {
           Object item = ((FComboBox) c).getValue();
           value = item != null ? item.toString() : null;
       }
       else if (c instanceof com.milatec.pf.dictionary.control.FTreeAssistInput) {
           Object obj = ((com.milatec.pf.dictionary.control.FTreeAssistInput) c).getSelectedData();
           if (obj == null) {
               return "";
           }
           // A tree input contributes the chr_code entry of its selected record.
           Object item = ((XMLData)obj).get("chr_code");
           value = item != null ? item.toString() : null;
       }
        else {
            value = c.toString();
        }
        return value;
    }
    
    // 此函数获得SQL语句中"xxx like '%value%'"中的后半部分字符串
    public String getSQLString(QueryItem item, String value) {
        if (value == null) {
            return "IS NULL";
        }

        int p = item.getMatchPattern();
        // 转义单引号，防止拼接进SQL时破坏语句
        String escaped = value.replace("'", "''");
        // EQUAL gives =, and any other pattern gives LIKE, with a leading % when the LEFT_LIKE bit
        // is set and a trailing % when the RIGHT_LIKE bit is set.
        return new StringBuffer(p == QueryItem.EQUAL ? "=" : "LIKE ").
               append( (p & QueryItem.LEFT_LIKE) == 0 ? "'" : "'%").append(escaped).
               append( (p & QueryItem.RIGHT_LIKE) == 0 ? "'" : "%'").toString();
    }
    
    public void addQueryItem(QueryItem item) {
        this.items.add(item);
    }
}
