/*
 * Generic query helpers over the salary information item tables. Most reads build a select with
 * "where 1=1" followed by a caller's condition. They pass it through NameMapping.getRealSql,
 * except getPerItemSelect and the auditing-parameter methods, and run it with the inherited dao.
 * The type codes PER, EN and SAL select the personnel, enterprise or salary manager table. The
 * item methods add fixed filters on top of getData, and getSelectItem joins each selection table
 * with its manager table. The auditing parameters are four rows of sys_userpara, read into a map
 * and written back one key at a time.
 */
package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.ISystemManage;
import com.milatec.salary.util.NameMapping;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：信息项管理
 *
 */
public class SystemManageBO extends BusinessManageBO implements ISystemManage {

    IWorkFlowNew workFlow = null;

    /**
     * 通过表名和条件返回相应表中的所有记录
     *
     * @param tableName
     * @param condition
     * @return List
     */
    public List getData(String tableName, String condition) {
        List result = null;
        // The condition is appended after "where 1=1", so it must begin with " and "; an empty
        // condition returns every row.
        String sql = "select * from " + tableName + " where 1=1 " + condition;
        result = dao.findBySql(NameMapping.getRealSql(sql));

        System.out.println(NameMapping.getRealSql(sql));
        return result;
    }

    public List getTitle(String tableName) {
        List result = null;
        // The table name is uppercased before the match.
        String sql = "select * from sal_field_manager where table_name = '" + tableName.toUpperCase() + "'";
        result = dao.findBySql(NameMapping.getRealSql(sql));
        return result;
    }

    /**
     * The alias lets conditionsql name columns through it. The count is read from the row key
     * "count(1)", and 0 is returned when the dao gives null.
     */
    public int getTotalCount(String tableName, String tableAlias, String conditionsql) throws Exception {
        int result = 0;
        List data = null;
        String sql = "select count(1) from "
                + tableName + " " + tableAlias + " where 1=1 " + conditionsql;
        data = dao.findBySql(NameMapping.getRealSql(sql));

        if (data != null) {
            result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
                    .toString());
        }
        return result;
    }

    /**
     * 根据信息项类别返回相应表中的所有记录
     *
     * @param type
     * @param condition
     * @return List
     */
    public List getItem(String type, String condition) {
        String tableName = null;

        // The type is matched exactly and with case, against the three codes below.
        if (type.equals("PER")) {
            tableName = "sal_peritem_manager";
        } else if (type.equals("EN")) {
            tableName = "sal_enitem_manager";
        } else if (type.equals("SAL")) {
            tableName = "sal_salitem_manager";
        }
        return getData(tableName, condition);
    }

    /**
     * 返回所有基础信息项
     *
     * @param type
     * @return List
     */
    public List getAllItem(String type) {
        // Keeps enabled items whose item_flag is above 0.
        return getItem(type, " and enabled=1 and item_flag>0 ");
    }

    /**
     * 返回所有基础信息项, 除了固有属性
     *
     * @param type
     * @return List
     */
    public List getAllItem2(String type) {
        // For SAL the CHR_ID, CHR_CODE and CHR_NAME fields are also left out; other types filter
        // only on enabled.
        if (type.equals("SAL")) {
            return getItem(type, " and enabled=1 and field_name <>'CHR_ID' and field_name<>'CHR_CODE'  and field_name<>'CHR_NAME' ");
        } else {
            return getItem(type, " and enabled=1  ");
        }
    }

    /**
     * 返回所有基础采集信息项
     *
     * @param type
     * @return List
     */
    public List getSelectItem(String type, String condition) {
        // Every branch joins selection rows a with manager rows b on field_name and adds b's
        // display, enumeration and input columns. SAL also adds many salary-specific columns and
        // keeps only rows with a.is_delete=0.
        String sql = "";
        if (type.equals("PER")) {
            sql = "select a.*,b.enu_table,b.field_disptype,b.enu_field,b.input_flag,b.item_flag " +
                    " from  sal_peritem_select a, sal_peritem_manager b  where 1=1 and a.field_name=b.field_name " + condition;
        } else if (type.equals("EN")) {
            sql = "select a.*,b.enu_table,b.field_disptype,b.enu_field,b.input_flag,b.item_flag " +
                    " from  sal_enitem_select a, sal_enitem_manager b  where 1=1 and a.field_name=b.field_name " + condition;
        } else if (type.equals("SAL")) {
            sql = "select a.*,b.enu_table,b.field_disptype,b.enu_field,b.input_flag,b.item_flag," +
							"b.gzxxz,b.dkfs,b.bzlb,b.sjgzxl,b.qsfs,b.gzxjd,b.tsjs,b.gzxfl,b.ymql,b.dyrsx,b.js,b.shx,b.dssh,b.btxz," +
							"b.std_id,b.bsi_code,b.bsi_name,b.bsi_id, b.is_compute" +
							" from  sal_salitem_select a, sal_salitem_manager b  where 1=1 and a.field_name=b.field_name " +
							" and a.is_delete=0 " +
							condition;
        }
        return dao.findBySql(NameMapping.getRealSql(sql));
    }

    /**
     * 返回所有基础且非固有属性的信息项(供可控字段用)
     *
     * @param type
     * @return List
     */
    public List getControlItem(String type) {
        return getItem(type, " and enabled=1 and input_flag=1 ");
    }

    public List getPerItemSelect() {
        List result = null;
        // Runs without NameMapping, unlike the queries above.
        String sql = "select * from sal_peritem_select where item_flag >0 ";
        result = dao.findBySql(sql);
        return result;
    }


    /**
     * 查询无纸化审核/报审设置的参数信息
     *
     * @return 参数编码与参数值的映射
     */
    public Map getAuditingParaSetting() {
        // Returns a map from parameter code to value. A code with no row in sys_userpara is absent
        // from the map.
        String sql = "select chr_code,chr_value from sys_userpara where chr_code in " +
                "('IS_OFFLINEENTERPRISECHECK','IS_OFFLINEPERSONCHECK','IS_OFFLINESALARYCHECK'," +
                "'IS_OFFLINEBUDGETCHECK') ";
        List list = dao.findBySql(sql);
        Map map = new HashMap();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Map element = (Map) iter.next();
            map.put(element.get("chr_code"), element.get("chr_value"));
        }
        return map;
    }

    /**
     * 保存无纸化审核/报审设置的参数信息
     *
     * @param map
     */
    public void saveAuditingParaSetting(Map map) {
        // Each key updates the sys_userpara row with that code through bound parameters. A key
        // with no matching row changes nothing.
        for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            dao.executeBySql("update sys_userpara set CHR_VALUE=? where CHR_CODE=?", new Object[]{map.get(key), key});
        }
    }

}
