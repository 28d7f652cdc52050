/*
 * Checks whether a salary item is still referenced by counting matching rows in a given table.
 */
package com.milatec.salary.sysmanage.bs;

import com.milatec.salary.sysmanage.ibs.IItemManage;
import com.milatec.salary.util.NameMapping;

import java.util.List;
import java.util.Map;

/**
 *工资项目定义业务实现
 */

public class ItemManageBO extends SystemManageBO implements IItemManage {

    /**
     * 判断项目是否被使用
     * @param table_name 表名
     * @param condition 条件
     * @return boolean
     */
    public boolean isUsed(String table_name, String condition) {
        List list = null;
        // condition is appended after "where 1=1", so it must be empty or start with a connective
        // such as " and ".
        String selectSql = "select count(1) from " + table_name + " where 1=1 " +
                            condition ;
        list = this.dao.findBySql(NameMapping.getRealSql(selectSql));
        if (list != null) {
            // The count is read under the key "count(1)", the column label of the select above; a
            // count above zero means in use.
            if (Integer.parseInt(((Map) list.get(0)).get("count(1)").toString()) > 0)
                return true;
        }
        return false;
    }
}
