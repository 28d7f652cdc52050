/*
 * Maintains the salary-item dictionary, each unit's per-salary-type selection of items, the
 * subtotal formulas built from those selections, and the links between salary items and budget
 * records, working through SQL on the inherited dao. Selection writes rebuild or extend
 * sal_salitem_select for every unit × type pair and then hand the collected list to
 * savaValidFormulaData, which composes the YFX, KFXJ and DWDKXJ formulas from each item's gzxxz
 * value and inserts or updates them in sal_formula. Budget linking reads sal_budget or
 * vw_salary_budget, chosen by the BK_INTERFACESET session parameter, and overlays the shared
 * default-value map. It then fills in payee and region details and writes sal_salitem_budget,
 * either row by row through saveSalItemToBudget or in JDBC batches. Session parameters such as
 * ISALLITEM, BIS_SUBJECT and RG_CODE, and the user's set year, are read on each call and decide
 * which filters and fallbacks apply.
 */
package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.dao.SalaryConfig;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.ServerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.EleRegion;

import org.hibernate.Session;

/**
 * Business object the salary module calls for item and formula maintenance and for
 * salary-to-budget linking. It declares no fields of its own, so all state lives in the tables and
 * the session parameter map, and the dao and helpers such as getInsertSql, getUpdateSql and
 * processNullStr come from BusinessManageBO.
 */
public class SalItemManageBO extends BusinessManageBO implements
        ISalItemManage {

    public SalItemManageBO() {
    }

    /**
     * 获取选择的工资项目
     *
     */
    public List getCollectSalItem(String condi, String enCode, String enName, String strSaltypeCode, String strSaltypeName) {
        // Returns the selected items for condi and seeds the selection on first use. When nothing
        // is found, the unit/type selection rows are cleared and re-created from every dictionary
        // item whose item_flag is not '2', with zeroed flags, order_num 1000 and today's last_ver,
        // and then the same query runs again.
        List list = null;
        list = getAppRelationCore().getSysManageService().getSelectItem("SAL", condi);
        if (list.size() == 0) {
            String sql = "delete from sal_salitem_select where saltype_code = ? and en_code = ?";
            // The delete comes first so that the insert below starts from an empty selection for
            // this saltype and unit.
            dao.executeBySql(sql, new Object[]{strSaltypeCode, enCode});
            sql = "insert into sal_salitem_select " +
                    "select field_name,field_cname,? as en_code," +
                    "? as en_name," +
                    "? as saltype_code," +
                    "? as saltype_name, " +
                    "null as bsi_id, 0 as month_clean, 0 as tf_type, 0 as month13_clean, " +
                    "null as bsi_code, null as bsi_name, 0 as is_sum, null as mk_id, " +
                    "null as mk_code, null as mk_name," +
                    "? as last_ver," + "1000 as order_num " + ",0 as is_delete " +
                    "from sal_salitem_manager where item_flag <> '2'";
            // Parameters follow the placeholders in the select list: en_code, en_name,
            // saltype_code, saltype_name, last_ver.
            dao.executeBySql(sql, new Object[]{enCode, enName, strSaltypeCode, strSaltypeName, Tools.getCurrDate()});
            // The second lookup reuses the same condi string, so the result stays empty unless
            // condi selects the unit and type that were just seeded.
            list = getAppRelationCore().getSysManageService().getSelectItem("SAL", condi);
        }
        return list;
    }

    /**
     * 获取所有的工资项目
     *
     */
    public List getAllSalItem(String condi) {
        // Reads the SAL_SALITEM_MANAGER dictionary filtered by condi through the system manage
        // service, with no seeding or post-processing.
        return getAppRelationCore().getSysManageService().getData("SAL_SALITEM_MANAGER", condi);
    }


    /**
     * 保存所有的工资项目(字典)
     *
     */
    public void saveAllSalItem(List list) throws AppException {
        // Replaces the editable part of the dictionary and then copies the new field_cname
        // captions into the tables that hold them. Rows with item_flag 0 survive the delete below
        // and are written again only if the incoming list contains them.
        try {
            String updateSql = null;
            //工资项目字典只删除item_flag<>0的记录
            String sql = "delete from sal_salitem_manager s where s.item_flag <> 0";
            dao.executeBySql(sql);
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                // enabled must be present in every map; a missing key throws here, and the whole
                // save is reported as the generic save error.
                String enabled = map.get("enabled").toString();
                if (enabled.equals("1")) {
                    // A bzlb value longer than one character is treated as a standard id: it moves
                    // into std_id and bzlb becomes '1'. For example, bzlb STD01 gives std_id STD01
                    // and bzlb 1. A null bzlb becomes '0' and skips this step, as do the literal
                    // text "null" and any single-character value.
                    String salaryStd = map.get("bzlb") == null ? "0" : map.get("bzlb").toString();
                    if (!salaryStd.equals("null") && salaryStd.length() > 1) {
                        map.put("bzlb", "1");
                        map.put("std_id", salaryStd);
                    }
                }
                // The mapping class name goes under table_name in the map given to saveorUpdate,
                // the same convention used below for SalSalitemSelect and SalFormula rows.
                map.put("table_name", "mappingfiles.salary.SalSalitemManager");
                dao.saveorUpdate(map);
            }
            //保存所有的工资项目同时要更新被选择为工资数据项的FIELD_CNAME
            updateSql = "update sal_salitem_select a set a.field_cname = (select b.field_cname from sal_salitem_manager b where a.field_name = b.field_name),last_ver='"+Tools.getCurrDate()+"' where exists (select 1 " + "from sal_salitem_manager b " + "where a.field_name = b.field_name)";
            // Each selected row with a matching field_name gets the dictionary's new caption and
            // today's last_ver. The exists clause keeps rows whose field is no longer in the
            // dictionary from being set to null by an empty subquery.
            dao.executeBySql(updateSql);
            //保存所有的工资项目同时要更新公式格式信息中被选择为基本工资项目的FIELD_NAME
            updateSql = "update sal_format_info a set a.field_name = (select b.field_cname from sal_salitem_manager b where a.field_code = b.field_name and a.item_flag = 4) where exists (select 1 from sal_salitem_manager b where a.field_code = b.field_name and a.item_flag = 4)";
            // Only sal_format_info rows with item_flag 4 are renamed, matched by field_code
            // against the dictionary field_name. The same exists guard leaves unmatched rows
            // untouched.
            dao.executeBySql(updateSql);
            //保存所有的工资项目同时更新报表字典
            updateSql = "update sys_uidetail detail set detail.title = (select sal.field_cname from sal_salitem_manager sal where upper(detail.field_name)=sal.field_name  or upper(substr(detail.field_name,5,length(detail.field_name)-4))=sal.field_name), detail.is_enabled = (select sal.enabled from sal_salitem_manager sal where upper(detail.field_name)=sal.field_name  or upper(substr(detail.field_name,5,length(detail.field_name)-4))=sal.field_name) where detail.ui_id in(select manager.ui_id from sys_uimanager manager where manager.ui_code like '121%') and exists (select 1 from sal_salitem_manager sal where upper(detail.field_name)=sal.field_name  or upper(substr(detail.field_name,5,length(detail.field_name)-4))=sal.field_name)";
            // Report columns under UI definitions whose ui_code starts with 121 match either on
            // the upper-cased field_name or on its upper-cased text from the fifth character
            // onward, so xyz_YFX matches dictionary field YFX. Both title and is_enabled are
            // refreshed from the matching dictionary row.
            dao.executeBySql(updateSql);
            // refreshPrecionData on the salary manage service runs last, after every dictionary
            // row and copied caption has been written.
            getAppRelationCore().getSalaryManageService().refreshPrecionData();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including a missing map key, surfaces as one AppException with a fixed
            // message; the original exception is only printed.
            throw new AppException("", "保存工资信息项数据时出错！");
        }

    }

    /**
     * 保存选择的工资项目
     *
     */
    public void saveSalaryData(List enSelectList, List saltypeSelectList, List collectList) throws AppException {
        // Rebuilds the selection for every unit × salary type pair. The old rows are deleted and
        // every dictionary item is re-inserted. Each collected item is then saved over that
        // baseline with is_delete 0, and finally the subtotal formulas are regenerated in replace
        // mode "1". Two units and three types run this block six times.
        try {
            for (int i = 0; i < enSelectList.size(); i++) {
                Map enMap = (Map) enSelectList.get(i);
                // chr_code and chr_name must be non-null in every unit and type map; toString on a
                // missing value throws and ends the whole call with the collect error.
                String enCode = enMap.get("chr_code").toString();
                String enName = enMap.get("chr_name").toString();
                for (int j = 0; j < saltypeSelectList.size(); j++) {
                    Map saltypeMap = (Map) saltypeSelectList.get(j);
                    String saltypeCode = saltypeMap.get("chr_code").toString();
                    String saltypeName = saltypeMap.get("chr_name").toString();
                    //数据表格初始化

                    String sql = "delete from sal_salitem_select " +
                            "where saltype_code = ? and en_code = ?";
                    dao.executeBySql(sql, new Object[]{saltypeCode, enCode});

                    sql = "insert into sal_salitem_select " +
                            "select field_name,field_cname,? as en_code,? as en_name," +
                            "? as saltype_code,? as saltype_name, " +
                            "null as bsi_id, 0 as month_clean, " +
                            "0 as tf_type, 0 as month13_clean, " +
                            "null as bsi_code, null as bsi_name, 0 as is_sum, null as mk_id, " +
                            "null as mk_code, null as mk_name ,? as last_ver,1000 as order_num , " +
                            "0 as is_delete " +
                            "from sal_salitem_manager where item_flag <> 2";
                    dao.executeBySql(sql, new Object[]{enCode, enName, saltypeCode, saltypeName, Tools.getCurrDate()});
                    // The two inserts split the dictionary on item_flag so that every field exists
                    // in the selection. Fields with item_flag 2 start out as is_delete 1, and all
                    // others start as is_delete 0.
                    sql = "insert into sal_salitem_select " +
                            "select field_name,field_cname,? as en_code,? as en_name," +
                            "? as saltype_code,? as saltype_name, " +
                            "null as bsi_id, 0 as month_clean, " +
                            "0 as tf_type, 0 as month13_clean, " +
                            "null as bsi_code, null as bsi_name, 0 as is_sum, null as mk_id, " +
                            "null as mk_code, null as mk_name ,? as last_ver,1000 as order_num  ,1 as is_delete " +
                            "from sal_salitem_manager where item_flag = 2";
                    dao.executeBySql(sql, new Object[]{enCode, enName, saltypeCode, saltypeName, Tools.getCurrDate()});

                    for (int k = 0; k < collectList.size(); k++) {
                        Map map = (Map) collectList.get(k);
                        // field_name is upper-cased before it is used as salitem_code, so the
                        // formula lookup and the five fixed codes below match whatever case the
                        // caller sent.
                        String strCode = map.get("field_name").toString().toUpperCase();

                        String isSum = "select salitem_code from sal_formula where en_code = ? " +
                                "and saltype_code = ? and salitem_code = ?";
                        // is_sum is '1' when this unit and type already hold a formula for the
                        // item. The check runs before deleteFormula below, so it reflects the
                        // formulas as they were before this call.
                        List isSumList = dao.findBySql(isSum, new Object[]{enCode, saltypeCode, strCode});
                        if (isSumList != null && isSumList.size() > 0) {
                            map.put("is_sum", "1");
                        }
                        else
                            map.put("is_sum", "0");

                        // The same map object is reused for every unit and type pair. Its unit and
                        // type keys are overwritten on each pass and saved at once, so each pass
                        // writes its own row.
                        map.put("table_name", "mappingfiles.salary.SalSalitemSelect");
                        map.put("en_code", enCode);
                        map.put("en_name", enName);
                        map.put("saltype_code", saltypeCode);
                        map.put("saltype_name", saltypeName);
                        map.put("is_delete", "0");
                        if (strCode.equalsIgnoreCase("YFX") || strCode.equalsIgnoreCase("KFXJ") || strCode.equalsIgnoreCase("SFGZ") || strCode.equalsIgnoreCase("DWDKXJ") || strCode.equalsIgnoreCase("YNSSDE")) {
                            //系统公式项（YFX,KFXJ,SFGZ,DWDKXJ,YNSSDE）不管是否选择了汇总项都设为汇总项
                            map.put("is_sum", "1");

                        }

                        dao.saveorUpdate(map);
                        // With more than one unit or more than one type selected, each collected
                        // item's own formula is deleted for this pair. A single unit with a single
                        // type keeps those formulas.
                        if (enSelectList.size() > 1 || saltypeSelectList.size() > 1) {
                            deleteFormula(enCode, saltypeCode, strCode);
                        }
                    }
                    // Runs once per pair after all items are saved, in mode "1", so existing YFX,
                    // KFXJ and DWDKXJ formulas are rebuilt from the full collected list instead of
                    // being appended to.
                    savaValidFormulaData(enCode, saltypeCode, collectList, "1");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "采集工资信息项失败！");
        }
    }

    /**
     * 追加选择的工资项目
     *
     */
    public void addSalaryData(List enSelectList, List saltypeSelectList, List collectList) throws AppException {
        // Appends collected items to existing selections without deleting and reseeding first.
        // Each item is saved per unit × type pair with is_sum worked out as in saveSalaryData,
        // is_delete is left as the caller supplied it, and the formulas are extended in append
        // mode "0".
        try {
            for (int i = 0; i < enSelectList.size(); i++) {
                Map enMap = (Map) enSelectList.get(i);
                String enCode = enMap.get("chr_code").toString();
                String enName = enMap.get("chr_name").toString();
                for (int j = 0; j < saltypeSelectList.size(); j++) {
                    Map saltypeMap = (Map) saltypeSelectList.get(j);
                    String saltypeCode = saltypeMap.get("chr_code").toString();
                    String saltypeName = saltypeMap.get("chr_name").toString();
                    for (int k = 0; k < collectList.size(); k++) {
                        Map map = (Map) collectList.get(k);
                        // String.valueOf turns a missing field_name into the text null,
                        // upper-cased to NULL, instead of throwing as the toString call in
                        // saveSalaryData does.
                        String strCode = String.valueOf(map.get("field_name")).toUpperCase();

                        String isSum = "select salitem_code from sal_formula where en_code = ? " +
                                "and saltype_code = ? and salitem_code = ?";
                        List isSumList = dao.findBySql(isSum, new Object[]{enCode, saltypeCode, strCode});
                        if (isSumList != null && isSumList.size() > 0) {
                            map.put("is_sum", "1");
                        }
                        else map.put("is_sum", "0");

                        map.put("table_name", "mappingfiles.salary.SalSalitemSelect");
                        map.put("en_code", enCode);
                        map.put("en_name", enName);
                        map.put("saltype_code", saltypeCode);
                        map.put("saltype_name", saltypeName);

                        if (strCode.equalsIgnoreCase("YFX") || strCode.equalsIgnoreCase("KFXJ") || strCode.equalsIgnoreCase("SFGZ") || strCode.equalsIgnoreCase("DWDKXJ") || strCode.equalsIgnoreCase("YNSSDE")) {
                            map.put("is_sum", "1");
                        }
                        dao.saveorUpdate(map);
                        if (enSelectList.size() > 1 || saltypeSelectList.size() > 1) {
                            deleteFormula(enCode, saltypeCode, strCode);
                        }
                    }
                    // Append mode adds only the new items' terms to the existing subtotal
                    // formulas; items collected earlier are not recomputed.
                    savaValidFormulaData(enCode, saltypeCode, collectList, "0");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "追加工资信息项失败！");
        }
    }

    /**
     * 保存公式，同时生成实发工资公式
     *
     */
    public void savaFormulaData(List enSelectList, List saltypeSelectList, String strSalitemCode, String strSalitemName, String strFormulaCode, String strFormulaName, int computeOrder) throws AppException {
        // Stores one user-defined formula for every unit × type pair. Before that, it writes SFGZ
        // with formula YFX - KFXJ and compute order 81, so every pair touched here has SFGZ
        // defined. The target item's selection row is then marked is_sum '1', and a minimal row is
        // inserted when the item is not yet selected.
        try {
            // computeOrder is stored as text; for example, 55 becomes "55".
            String order = Integer.toString(computeOrder);
            for (int i = 0; i < enSelectList.size(); i++) {
                Map enMap = (Map) enSelectList.get(i);
                String enCode = enMap.get("chr_code").toString();
                for (int j = 0; j < saltypeSelectList.size(); j++) {
                    Map saltypeMap = (Map) saltypeSelectList.get(j);
                    String saltypeCode = saltypeMap.get("chr_code").toString();

                    Map validMap = new HashMap();

                    validMap.put("table_name", "mappingfiles.salary.SalFormula");
                    validMap.put("en_code", enCode);
                    validMap.put("saltype_code", saltypeCode);
                    validMap.put("salitem_code", "SFGZ");
                    validMap.put("formula_code", "YFX - KFXJ");
                    validMap.put("formula_name", "应发项-扣发小计");
                    validMap.put("salitem_name", "实发工资");
                    validMap.put("compute_order", "81");
                    validMap.put("last_ver", Tools.getCurrDate());
                    // The SFGZ row is written on every call with fixed code, name and order,
                    // before the caller's formula is saved.
                    dao.saveorUpdate(validMap);
                    Map map = new HashMap();
                    map.put("table_name", "mappingfiles.salary.SalFormula");
                    map.put("en_code", enCode);
                    map.put("saltype_code", saltypeCode);
                    map.put("salitem_code", strSalitemCode);
                    map.put("salitem_name", strSalitemName);
                    map.put("formula_code", strFormulaCode);
                    map.put("formula_name", strFormulaName);
                    map.put("compute_order", order);
                    map.put("last_ver", Tools.getCurrDate());
                    dao.saveorUpdate(map);

                    // 在sal_formula中维护公式的工资项，把sal_salitem_select的is_sum设为"1"
                    String sql = "select 1 from sal_salitem_select where en_code = ? " +
                            "and saltype_code = ? " +
                            "and field_name = ?";
                    List list = dao.findBySql(sql, new Object[]{enCode, saltypeCode, strSalitemCode});
                    String updateOrInsert = null;
                    Object[] params = null;
                    // A null or empty lookup means the item has no selection row for this pair.
                    // The inserted row carries only field_name, the two codes, is_sum and
                    // last_ver; this statement sets no other column.
                    if (list == null || list.size() <= 0) {
                        //当前的工资项在该工资类别中不存在，插入数据
                        updateOrInsert = "insert into sal_salitem_select (field_name,en_code,saltype_code,is_sum,last_ver) values (?,?,?,'1',?)";
                        params = new Object[]{strSalitemCode, enCode, saltypeCode, Tools.getCurrDate()};
                    } else {
                        //当前的工资项在该工资类别中已存在，修改数据
                        updateOrInsert = "update sal_salitem_select set is_sum = '1',last_ver = ? " +
                                "where en_code = ? " +
                                "and saltype_code = ? " +
                                "and field_name = ?";
                        params = new Object[]{Tools.getCurrDate(), enCode, saltypeCode, strSalitemCode};
                    }
                    dao.executeBySql(updateOrInsert, params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "保存公式失败！");
        }
    }

    /**
     * 生成应发、扣发小计公式
     */
    public void savaValidFormulaData(String strEnCode, String strSaltypeCode, List collectList, String type) {
        // Builds three formula strings from collectList according to each item's gzxxz value: 1
        // adds to YFX, 3 adds to KFXJ and 8 adds to DWDKXJ. Value 4 in append mode "0", or 7 in
        // replace mode "1", subtracts from YFX, and every other value is ignored. In mode "1" with
        // A=1, B=1, C=3 and D=7, YFX becomes A+B-D, KFXJ becomes C and DWDKXJ becomes 0. Names are
        // built alongside the codes from field_cname.
        List data = null;
        String sql_sfgz = "";
        String sql_yfx = "";
        String sql_kfxj = "";
        String sql_dwdkxj = "";

        boolean yfIn = false;
        boolean kfIn = false;
        boolean blnFlag = false;

        //生成应发项公式
        String strYFFormulaCode = "";
        String strYFFormulaName = "";
        //生成扣发小计公式
        String strKFFormulaCode = "";
        String strKFFormulaName = "";
        //单位代扣小计公式
        String strDKDWXJFormulaCode = "";
        String strDKDWXJFormulaName = "";

        for (int k = 0; k < collectList.size(); k++) {
            Map map = (Map) collectList.get(k);
            String strCode = map.get("field_name").toString().toUpperCase();
            String strName = map.get("field_cname").toString();
            // gzxxz is cast to String, so the map must hold it as text. Null or empty means status
            // 0, which matches no case, and a non-numeric value throws NumberFormatException out
            // of this method.
            String gzxxz = (String) map.get("gzxxz");
            if (gzxxz == null) {
                gzxxz = "";
            }
            int iStatus = 0;
            if (gzxxz != null && !gzxxz.equals("")) {
                iStatus = Integer.parseInt(gzxxz);
            }
            switch (iStatus) {
                case 1://计入应发项
                    if (strYFFormulaCode.equals("")) {//判断为空先前没有一项
                        strYFFormulaCode = strCode;
                        strYFFormulaName = strName;
                    }
                    else {
                        strYFFormulaCode += "+" + strCode;
                        strYFFormulaName += "+" + strName;
                    }
                    break;
                case 3://计入扣发小计
                    if (strKFFormulaCode.equals("")) {//判断为空先前没有一项
                        strKFFormulaCode = strCode;
                        strKFFormulaName = strName;
                    }
                    else {
                        strKFFormulaCode += "+" + strCode;
                        strKFFormulaName += "+" + strName;
                    }
                    break;
                case 4:
                    if (type.equals("0")) {//追加时从应发项中扣减
                        if (strYFFormulaCode.equals("")) {//判断为空先前没有一项
                            // A subtracted item that comes first yields a leading minus, for
                            // example -D, rather than 0-D.
                            strYFFormulaCode = "-" + strCode;
                            strYFFormulaName = "-" + strName;
                        }
                        else {
                            strYFFormulaCode += "-" + strCode;
                            strYFFormulaName += "-" + strName;
                        }
                    }

                    break;
                case 8://计入单位代扣小计

                    if (strDKDWXJFormulaCode.equals("")) {//判断为空先前没有一项
                        strDKDWXJFormulaCode = strCode;
                        strDKDWXJFormulaName = strName;
                    }
                    else {
                        strDKDWXJFormulaCode += "+" + strCode;
                        strDKDWXJFormulaName += "+" + strName;
                    }
                    break;
                case 7:
                    if (type.equals("1")) {//重新采集时从应发项中扣减
                        if (strYFFormulaCode.equals("")) {//判断为空先前没有一项
                            strYFFormulaCode = "-" + strCode;
                            strYFFormulaName = "-" + strName;
                        }
                        else {
                            strYFFormulaCode += "-" + strCode;
                            strYFFormulaName += "-" + strName;
                        }
                    }
                    break;
            }
        }

        // An empty subtotal is stored as the literal formula 0; the append branches below test for
        // this "0" so they do not append an empty term.
        if (strYFFormulaCode.equals("")) {
            strYFFormulaCode = "0";
            strYFFormulaName = "0";
        }
        if (strKFFormulaCode.equals("")) {
            strKFFormulaCode = "0";
            strKFFormulaName = "0";
        }
        if (strDKDWXJFormulaCode.equals("")) {
            strDKDWXJFormulaCode = "0";
            strDKDWXJFormulaName = "0";
        }

        String sql = "select salitem_code from sal_formula where en_code = ? " +
                "and saltype_code = ?";
        // Any formula at all for the pair decides the branch. With none, four rows are inserted:
        // SFGZ at 81, YFX at 30, KFXJ at 80 and DWDKXJ at 90. Otherwise each of the three
        // subtotals is handled separately, using the flags collected below.
        data = dao.findBySql(sql, new Object[]{strEnCode, strSaltypeCode});
        if (data.size() == 0) {
            //生成实发工资公式
            sql_sfgz = "insert into sal_formula(en_code,saltype_code,salitem_code," +
                    "salitem_name,formula_code,formula_name,compute_order,last_ver) values " +
                    "(?,?,'SFGZ','实发工资','YFX - KFXJ'," +
                    "'应发项-扣发小计',81,?)";

            //生成应发小计公式
            sql_yfx = "insert into sal_formula(en_code,saltype_code,salitem_code," +
                    "salitem_name,formula_code,formula_name,compute_order,last_ver) values " +
                    "(?,?,'YFX','应发项'," +
                    "?,?,30,?)";

            //生成扣发小计公式
            sql_kfxj = "insert into sal_formula(en_code,saltype_code,salitem_code," +
                    "salitem_name,formula_code,formula_name,compute_order,last_ver) values " +
                    "(?,?,'KFXJ','扣发小计'," +
                    "?,?,80,?)";

            //生成单位代扣小计公式
            sql_dwdkxj = "insert into sal_formula(en_code,saltype_code,salitem_code," +
                    "salitem_name,formula_code,formula_name,compute_order,last_ver) values " +
                    "(?,?,'DWDKXJ','单位代扣小计'," +
                    "?,?,90,?)";

            // SFGZ is inserted only in this fresh-pair branch; the other branch neither creates
            // nor changes it.
            dao.executeBySql(sql_sfgz, new Object[]{strEnCode, strSaltypeCode, Tools.getCurrDate()});
            dao.executeBySql(sql_yfx, new Object[]{strEnCode, strSaltypeCode, strYFFormulaCode, strYFFormulaName, Tools.getCurrDate()});
            dao.executeBySql(sql_kfxj, new Object[]{strEnCode, strSaltypeCode, strKFFormulaCode, strKFFormulaName, Tools.getCurrDate()});
            dao.executeBySql(sql_dwdkxj, new Object[]{strEnCode, strSaltypeCode, strDKDWXJFormulaCode, strDKDWXJFormulaName, Tools.getCurrDate()});
        } else {
            // Scans the salitem codes already stored for the pair and records which of YFX, KFXJ
            // and DWDKXJ exist. A missing one is inserted with the newly built formula in either
            // mode.
            for (int i = 0; i < data.size(); i++) {
                Map itemMapping = (Map) data.get(i);
                String tempField = itemMapping.get("salitem_code").toString();
                if ((tempField.equals("YFX"))) {
                    yfIn = true;
                }
                if (tempField.equals("KFXJ")) {
                    kfIn = true;
                }
                if ((tempField.equals("DWDKXJ"))) {
                    blnFlag = true;
                }
            }
            if (yfIn) {
                // Replace mode overwrites the stored YFX formula and name. Append mode
                // concatenates '+' and the new terms, so a stored A+B plus new C gives A+B+C, and
                // it skips the update when the new part is 0. Each update also sets compute_order
                // back to 30.
                if (type.equals("1")) {
                    sql = "update sal_formula sf set sf.formula_code = ? , " +
                            "sf.formula_name = ?," +
                            "sf.compute_order = 30 ,last_ver=? " +
                            "where en_code = ? " +
                            "and salitem_code = 'YFX' " +
                            "and saltype_code = ?";
                    dao.executeBySql(sql, new Object[]{strYFFormulaCode, strYFFormulaName, Tools.getCurrDate(), strEnCode, strSaltypeCode});
                }
                if (type.equals("0") && (!"0".equals(strYFFormulaCode))) {
                    sql = "update sal_formula sf set sf.formula_code = sf.formula_code||'+'||? , " +
                            "sf.formula_name = sf.formula_name||'+'||?," +
                            "sf.compute_order = 30 ,last_ver=? " +
                            "where en_code = ? " +
                            "and salitem_code = 'YFX' " +
                            "and saltype_code = ?";
                    dao.executeBySql(sql, new Object[]{strYFFormulaCode, strYFFormulaName, Tools.getCurrDate(), strEnCode, strSaltypeCode});
                }
            } else {
                sql_yfx = "insert into sal_formula(en_code,saltype_code,salitem_code," +
                        "salitem_name,formula_code,formula_name,compute_order,last_ver) values " +
                        "(?,?,'YFX','应发项'," +
                        "?,?,30,?)";
                dao.executeBySql(sql_yfx, new Object[]{strEnCode, strSaltypeCode, strYFFormulaCode, strYFFormulaName, Tools.getCurrDate()});
            }


            // KFXJ follows the same replace and append rules, with compute order 80.
            if (kfIn) {
                if (type.equals("1")) {
                    sql = "update sal_formula sf set sf.formula_code = ? , " +
                            "sf.formula_name = ?," +
                            "sf.compute_order = 80,last_ver=? " +
                            "where en_code = ? " +
                            "and salitem_code = 'KFXJ' " +
                            "and saltype_code = ?";
                    dao.executeBySql(sql, new Object[]{strKFFormulaCode, strKFFormulaName, Tools.getCurrDate(), strEnCode, strSaltypeCode});
                }
                if (type.equals("0") && (!"0".equals(strKFFormulaCode))) {
                    sql = "update sal_formula sf set sf.formula_code = sf.formula_code||'+'||? , " +
                            "sf.formula_name = sf.formula_name||'+'||?," +
                            "sf.compute_order = 80,last_ver=? " +
                            "where en_code = ? " +
                            "and salitem_code = 'KFXJ' " +
                            "and saltype_code = ?";
                    dao.executeBySql(sql, new Object[]{strKFFormulaCode, strKFFormulaName, Tools.getCurrDate(), strEnCode, strSaltypeCode});
                }
            } else {
                sql_kfxj = "insert into sal_formula(en_code,saltype_code,salitem_code," +
                        "salitem_name,formula_code,formula_name,compute_order,last_ver) values " +
                        "(?,?,'KFXJ','扣发小计'," +
                        "?,?,80,?)";
                dao.executeBySql(sql_kfxj, new Object[]{strEnCode, strSaltypeCode, strKFFormulaCode, strKFFormulaName, Tools.getCurrDate()});
            }



            // DWDKXJ follows the same replace and append rules, with compute order 90.
            if (blnFlag) {
                if (type.equals("1")) {
                    sql = "update sal_formula sf set sf.formula_code = ? , " +
                            "sf.formula_name = ?," +
                            "sf.compute_order = 90 ,last_ver=? " +
                            "where en_code = ? " +
                            "and salitem_code = 'DWDKXJ' " +
                            "and saltype_code = ?";
                    dao.executeBySql(sql, new Object[]{strDKDWXJFormulaCode, strDKDWXJFormulaName, Tools.getCurrDate(), strEnCode, strSaltypeCode});
                }
                if (type.equals("0") && (!"0".equals(strDKDWXJFormulaCode))) {
                    sql = "update sal_formula sf set sf.formula_code = sf.formula_code||'+'||? , " +
                            "sf.formula_name = sf.formula_name||'+'||?," +
                            "sf.compute_order = 90 ,last_ver=? " +
                            "where en_code = ? " +
                            "and salitem_code = 'DWDKXJ' " +
                            "and saltype_code = ?";
                    dao.executeBySql(sql, new Object[]{strDKDWXJFormulaCode, strDKDWXJFormulaName, Tools.getCurrDate(), strEnCode, strSaltypeCode});
                }
            } else {
                sql_dwdkxj = "insert into sal_formula(en_code,saltype_code,salitem_code," +
                        "salitem_name,formula_code,formula_name,compute_order,last_ver) values " +
                        "(?,?,'DWDKXJ','单位代扣小计'," +
                        "?,?,90,?)";
                dao.executeBySql(sql_dwdkxj, new Object[]{strEnCode, strSaltypeCode, strDKDWXJFormulaCode, strDKDWXJFormulaName, Tools.getCurrDate()});
            }
        }
    }

    /**
     * 生成应纳税所得额公式
     */
    public void savaYnssdeFormulaData(String strEnCode,
                                      String strSaltypeCode, String strYNFormulaCode, String strYNFormulaName) {
        // Upserts the YNSSDE formula for one unit and type: it is inserted with compute order 82
        // when absent, otherwise its code, name and order are overwritten. The caller supplies the
        // formula text; nothing is composed here.
        List data = null;
        String sql_ynssde = "";
        String sql = "select salitem_code from sal_formula where en_code = ? " +
                "and saltype_code = ? " + "and salitem_code = 'YNSSDE' ";
        data = dao.findBySql(sql, new Object[]{strEnCode, strSaltypeCode});
        if (data.size() == 0) {
            //应纳税所得额
            sql_ynssde = "insert into sal_formula(en_code,saltype_code," +
                    "salitem_code,salitem_name,formula_code,formula_name,compute_order,last_ver) values " +
                    "(?,?," +
                    "'YNSSDE','应纳税所得额'," +
                    "?," +
                    "?,82,?)";
            dao.executeBySql(sql_ynssde, new Object[]{strEnCode, strSaltypeCode, strYNFormulaCode, strYNFormulaName, Tools.getCurrDate()});
        }
        else {
            sql_ynssde = "update sal_formula sf set sf.formula_code = ? , " +
                    "sf.formula_name = ?," +
                    "sf.compute_order = 82 ,last_ver=? " +
                    "where en_code = ? " +
                    "and salitem_code = 'YNSSDE' " +
                    "and saltype_code = ?";
            dao.executeBySql(sql_ynssde, new Object[]{strYNFormulaCode, strYNFormulaName, Tools.getCurrDate(), strEnCode, strSaltypeCode});
        }
    }

    /**
     * 保存复制的工资项目数据
     *
     */
    public String saveBatchSalaryData(String enTempletCode,
                                      List saltypeSelectList, List selectList) {
        // Copies a template unit's selection and formulas to each target unit, one salary type at
        // a time. The template must have selection rows for the type; otherwise the method returns
        // a message naming that type and stops, after the statements for earlier types have
        // already run. Any exception is printed and reported through the returned text instead of
        // being thrown.
        try {
            for (int i = 0; i < saltypeSelectList.size(); i++) {
                Map saltypeMap = (Map) saltypeSelectList.get(i);
                String salTypeCode = saltypeMap.get("chr_code").toString();
                List data = null;
                String sql = "select * from sal_salitem_select where en_code = ? " +
                        "and saltype_code = ?";
                data = dao.findBySql(sql, new Object[]{enTempletCode, salTypeCode});
                if (data.size() == 0) {
                    return "模板单位没有" + "　" + saltypeMap.get("chr_name").toString() + "　类型的工资项！";
                } else {
                    for (int j = 0; j < selectList.size(); j++) {
                        Map map1 = (Map) selectList.get(j);
                        String enCode = map1.get("chr_code").toString();
                        String enName = map1.get("chr_name").toString();
                        //数据表格初始化
                        sql = "delete from sal_salitem_select " +
                                "where en_code = ? " +
                                "and saltype_code = ?";
                        // The target's rows for this type are deleted first. The template's rows
                        // are then copied with the target's en_code and en_name and today's date
                        // in the last_ver position, while order_num, is_sum and is_delete keep the
                        // template's values.
                        dao.executeBySql(sql, new Object[]{enCode, salTypeCode});
                        //数据表格与模板区一致
                        String sql1 = "insert into sal_salitem_select " +
                                "select field_name,field_cname,? as en_code, " +
                                "? as en_name," +
                                "saltype_code,saltype_name,bsi_id," +
                                "month_clean,tf_type,month13_clean,bsi_code,bsi_name,is_sum,mk_id," +
                                "mk_code,mk_name,?,order_num ,is_delete " +
                                "from sal_salitem_select " +
                                "where en_code = ? " +
                                "and saltype_code = ?";
                        dao.executeBySql(sql1, new Object[]{enCode, enName, Tools.getCurrDate(), enTempletCode, salTypeCode});
                        //公式表格初始化
                        sql1 = "delete from sal_formula where en_code = ? " +
                                "and saltype_code = ?";
                        // Formulas are replaced the same way, but the copied rows keep the
                        // template's last_ver.
                        dao.executeBySql(sql1, new Object[]{enCode, salTypeCode});
                        //公式表格与模板区一致
                        sql1 = "insert into sal_formula " +
                                "select ? as en_code,saltype_code,salitem_code," +
                                "salitem_name,formula_code,formula_name,compute_order,last_ver " +
                                "from sal_formula " +
                                "where en_code = ? " +
                                "and saltype_code = ?";
                        dao.executeBySql(sql1, new Object[]{enCode, enTempletCode, salTypeCode});
                    }
                }
            }
            return "复制成功！";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "复制失败！";
        }
    }

    /**
     * 删除公式
     *
     */
    public void deleteFormulaList(List enSelectList, List saltypeSelectList, String salItemCode) throws AppException {
        try {
            // Deletes one salitem's formula for every unit × type pair; pairs without that formula
            // are unaffected.
            for (int i = 0; i < enSelectList.size(); i++) {
                Map enMap = (Map) enSelectList.get(i);
                String enCode = enMap.get("chr_code").toString();
                for (int j = 0; j < saltypeSelectList.size(); j++) {
                    Map saltypeMap = (Map) saltypeSelectList.get(j);
                    String saltypeCode = saltypeMap.get("chr_code").toString();

                    String sql = "delete from sal_formula where en_code = ? " +
                            "and saltype_code = ? " + "and salitem_code = ? ";
                    dao.executeBySql(sql, new Object[]{enCode, saltypeCode, salItemCode});
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "删除公式失败！");
        }
    }

    /**
     * 删除公式
     *
     */
    public void deleteFormula(String enCode,
                              String saltypeCode, String salItemCode) throws AppException {
        try {
            // Single-pair form used inside the selection loops; a failure is rethrown as
            // AppException with the delete error message.
            String sql = "delete from sal_formula where en_code = ? " +
                    "and saltype_code = ? " + "and salitem_code = ? ";
            dao.executeBySql(sql, new Object[]{enCode, saltypeCode, salItemCode});
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "删除公式失败！");
        }
    }

    /**
     * 删除工资数据列表
     *
     */
    public void deleteBatchSalaryData(List enSelectList, List saltypeSelectList) throws AppException {
        try {
            // Removes both the selection rows and all formulas of each unit × type pair, leaving
            // the pair with no items and no subtotal formulas. sal_salitem_budget links are not
            // touched here.
            for (int i = 0; i < enSelectList.size(); i++) {
                Map enMap = (Map) enSelectList.get(i);
                String enCode = enMap.get("chr_code").toString();
                for (int j = 0; j < saltypeSelectList.size(); j++) {
                    Map saltypeMap = (Map) saltypeSelectList.get(j);
                    String saltypeCode = saltypeMap.get("chr_code").toString();
                    String sql = "delete from sal_salitem_select where en_code = ? " +
                            "and saltype_code = ?";
                    dao.executeBySql(sql, new Object[]{enCode, saltypeCode});

                    String sql1 = "delete from sal_formula where en_code = ? " +
                            "and saltype_code = ?";
                    dao.executeBySql(sql1, new Object[]{enCode, saltypeCode});
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "移除工资信息项失败！");
        }
    }

    /**
     * 读取基本信息
     *
     */
    public List getFixedInfo(String tableName) {
        List list = null;
        // tableName is concatenated into the SQL text. Rows are those with item_flag '1' and
        // input_flag 1, ordered by gzxxz.
        String sql = "select * from " + tableName + " where item_flag = '1' and input_flag = 1 order by gzxxz";
        list = dao.findBySql(sql);
        return list;
    }


    /**
     * 读取基本信息 [非顶级项]，可以多单位多类型
     *
     */
    public List getFixedInfoByencodeAndtype(List encode, List type) {
        // Builds one query: a base set of non-deleted selected fields, intersected once per unit ×
        // type pair with that pair's fields whose dictionary item_flag is not 0, then unioned with
        // every dictionary row with item_flag '1'. Two units and one type give two INTERSECT
        // branches with parameters en1, type1, en2, type1. With no pairs, the result is the base
        // set plus the item_flag '1' rows.
        StringBuffer sb = new StringBuffer("select  sal.field_name,sal.field_cname,b.gzxxz,b.item_flag from Sal_Salitem_Select sal ,sal_salitem_manager b where is_delete=0 and sal.field_name=b.field_name");
        List params = new ArrayList();
        for (int i = 0; i < encode.size(); i++) {
            for (int j = 0; j < type.size(); j++) {
                // Parameters are appended in placeholder order, unit code before type code, so
                // they line up with the ? marks of each branch.
                Map codeMap = (Map) encode.get(i);
                Map typeMap = (Map) type.get(j);
                sb.append(" INTERSECT select  sal.field_name,sal.field_cname,b.gzxxz,b.item_flag from Sal_Salitem_Select sal,sal_salitem_manager b where 1=1 and sal.field_name=b.field_name and sal.en_code=? and sal.saltype_code=? and sal.is_delete=0 and b.item_flag<>0 ");
                params.add(codeMap.get("chr_code"));
                params.add(typeMap.get("chr_code"));
            }
        }
        // UNION also removes duplicate rows, so a field found in both parts appears once when all
        // four columns agree.
        sb.append(" union select b.field_name,b.field_cname,b.gzxxz,b.item_flag from  sal_salitem_manager b  where item_flag = '1'  ");
        return dao.findBySql(sb.toString(), params.toArray());
    }

    /**
     * 读取系统参数
     *
     */
    public String getPara(String ParaName) {
        // Throws NullPointerException when ParaName is missing from the session parameter map.
        return SessionUtil.getParaMap().get(ParaName).toString();
    }

    /**
     * 获得'已经被采集过基本信息项'
     *
     */
    public List getCollectedSalItem(String enCode, String salType) {
        String sql = null;
        // ISALLITEM chooses which gzxxz groups count as collected. Value 0 takes 2, 8 and 6; 1
        // takes 3, 5, 8 and 6; 2 takes 1, 8 and 6; 3 applies no gzxxz filter. Every variant
        // requires a dictionary item_flag above 0 and is_delete 0 on the selection.
        String isAllItem = SessionUtil.getParaMap().get("ISALLITEM").toString();
        if (isAllItem.equals("0")) {
            sql = "select * from  sal_salitem_select a, sal_salitem_manager b where " +
                  "a.en_code=? " +
                  "and a.saltype_code=? " +
                  "and b.field_name = a.field_name " +
                  "and b.item_flag > 0 " +
                  "and a.is_delete = 0 " +
                  "and b.gzxxz is not null and b.gzxxz in (2,8,6) ";
        }
        else if (isAllItem.equals("1")) {
            sql = "select * from  sal_salitem_select a, sal_salitem_manager b where " +
                  "a.en_code=? " +
                  "and a.saltype_code=? " +
                  "and b.field_name = a.field_name " +
                  "and b.item_flag > 0 " +
                  "and a.is_delete = 0 " +
                  "and b.gzxxz is not null and b.gzxxz in (3,5,8,6)";
        }
        else if (isAllItem.equals("2")) {
            sql = "select * from  sal_salitem_select a, sal_salitem_manager b where " +
                  "a.en_code=? and a.saltype_code=? " +
                  "and b.field_name = a.field_name " +
                  "and b.item_flag > 0 " +
                  "and a.is_delete = 0 " +
                  "and b.gzxxz is not null and b.gzxxz in (1,8,6) ";
        }
        else if(isAllItem.equals("3")) {

        sql = "select * from  sal_salitem_select a, sal_salitem_manager b where " +
              "a.en_code=? " +
              "and a.saltype_code=? " +
              "and b.field_name = a.field_name " +
              "and b.item_flag > 0 " +
              "and a.is_delete = 0 ";
        }

        // The placeholders are bound as the unit code, then the salary type code.
        return dao.findBySql(sql, new Object[]{enCode, salType});
    }

    /**
     * 批量获取采集过的工资项
     *
     */
    public List getBatchCollectedSalItem(List list, String salType) {
        // Uses the same ISALLITEM mapping as getCollectedSalItem but returns only field_name and
        // field_cname, merged across several units so that each pair of values appears once.
        String isAllItem = SessionUtil.getParaMap().get("ISALLITEM").toString();
        String suffix = null;
        if (isAllItem.equals("0")) {
            suffix = " and b.gzxxz in (2,8,6) ";
        }
        if (isAllItem.equals("1")) {
            suffix = " and b.gzxxz in (3,5,8,6) ";
        }
        if (isAllItem.equals("2")) {
            suffix = " and b.gzxxz in (1,8,6) ";
        }
        if (isAllItem.equals("3")) {
            suffix = " ";
        }

        String sql = "";
        List params = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            String enCode = (String) map.get("chr_code");
            // One SELECT is built per unit, with ' union ' placed between them. Three units give
            // three branches and six parameters: en1, type, en2, type, en3, type.
            sql = sql + " select a.field_name,a.field_cname from  sal_salitem_select a, sal_salitem_manager b where " +
                  "a.en_code=? " +
                  "and a.saltype_code=? " +
                  "and a.is_delete = 0 " +
                  "and b.field_name = a.field_name " +
                  "and b.item_flag > 0 " +
                  "and b.gzxxz is not null "+suffix;
            params.add(enCode);
            params.add(salType);
            if (i < list.size() - 1) {
                sql += " union ";
            }
        }
        return dao.findBySql(sql, params.toArray());
    }

    /**
     * Builds quoted SQL IN-list text holding the given code and its 000/001 sibling. 101000 gives
     * ('101001','101000') and 101001 gives ('101000','101001'). A code with neither ending, such
     * as 101, gets both suffixes: ('101','101001','101000').
     */
    public String judgeEncode(String p_en_code) {
        String myEncode = "";
        if (p_en_code.endsWith("000")) {
            myEncode = myEncode + "('"
                       + p_en_code.substring(0, p_en_code.lastIndexOf("000")) +
                       "001" + "','" + p_en_code + "')";
        }
        else if (p_en_code.endsWith("001")) {
            myEncode = myEncode + "('"
                       + p_en_code.substring(0, p_en_code.lastIndexOf("001")) +
                       "000" + "','" + p_en_code + "')";
        }
        else
            myEncode = myEncode + "('" + p_en_code + "','" + p_en_code + "001" + "','" +
                       p_en_code + "000" + "')";
        return myEncode;
    }

    /**
     * 读取联机预算信息
     *
     */
    public List getOnlineBudgetInfo(String enCode) throws Exception {
        // BK_INTERFACESET selects the source table: 0 reads vw_salary_budget and any other value
        // reads sal_budget. Value 1 also matches on en_disp_code instead of en_code. The try/catch
        // around the choice only prints and rethrows.
        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();   //接口方式
        String budgetTableName = "sal_budget";
        try {
            if (interfaceType.equalsIgnoreCase("0")) {
                budgetTableName = "vw_salary_budget";
            }
            else {
                budgetTableName = "sal_budget";
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        String sqlSuffix = "";
        // BIS_SUBJECT adds a filter requiring a person of the unit whose bsi_code equals the
        // budget's bs_code (value 1) or bsi_code (value 2). Any other value adds no filter, so the
        // parameter array then holds one element instead of two.
        String itemSet = SessionUtil.getParaMap().get("BIS_SUBJECT").toString();
        if (itemSet.equals("1")) {
            sqlSuffix = " and exists(select 1 from sal_person per where per.bsi_code = bt.bs_code and per.en_code = ?)";
        } else if(itemSet.equals("2")) {
            sqlSuffix = " and exists(select 1 from sal_person per where per.bsi_code = bt.bsi_code and per.en_code = ?)";
        }

        List list = null;
        String sql = null;
        if (interfaceType.equals("1")) {
            // set_year comes from the user context and is concatenated into the text, while the
            // unit code is bound.
            sql = "select * from " + budgetTableName + " bt where bt.en_disp_code=? and bt.set_year=" + SessionUtil.getUserInfoContext().getSetYear();
        }
        else {
            sql = "select * from " + budgetTableName + " bt where bt.en_code=? and bt.set_year=" + SessionUtil.getUserInfoContext().getSetYear();
        }
        sql = sql + sqlSuffix;
        Object[] params = sqlSuffix.equals("") ? new Object[]{enCode} : new Object[]{enCode, enCode};
        list = dao.findBySql(sql, params);

        //如果没有找到预算、则寻找上级的预算数据
        if ((list == null || list.size() == 0) && enCode.length() > 3) {
            // Fallback: with no rows and a code longer than three characters, budgets are searched
            // using the first three characters as a prefix, so 101002 becomes 101%. The person
            // filter still binds the full unit code.
            String sParent = enCode.substring(0, 3);
            if (interfaceType.equals("1")) {
                sql = "select * from " + budgetTableName + " bt where bt.en_disp_code like ? and bt.set_year=" + SessionUtil.getUserInfoContext().getSetYear();

            }
            else {
                sql = "select * from " + budgetTableName + " bt where bt.en_code like ? and bt.set_year=" + SessionUtil.getUserInfoContext().getSetYear();
            }
            sql = sql + sqlSuffix;
            params = sqlSuffix.equals("") ? new Object[]{sParent + "%"} : new Object[]{sParent + "%", enCode};
            list = dao.findBySql(sql, params);

        }
        return list;
    }

    /**
     * 读取脱机预算细目
     *
     */
    public List getOffBudgetInfo(String enCode) throws Exception {
        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();   //接口方式
        // Reads sal_budget for every BK_INTERFACESET value and always matches on en_disp_code.
        String budgetTableName = "sal_budget";
        try {
            if (interfaceType.equalsIgnoreCase("0")) {
                budgetTableName = "sal_budget";
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        List result = null;
        try {
            String sql = "select * from " + budgetTableName + " where en_disp_code = ? and set_year=" + SessionUtil.getUserInfoContext().getSetYear();
            result = dao.findBySql(sql, new Object[]{enCode});
            // Fallback: when nothing matches and the code is longer than three characters and ends
            // in neither 001 nor 000, the query is repeated for the code itself and for its first
            // three characters with 000 and 001 appended. For example, 101002 searches 101002,
            // 101000 and 101001.
            if (result.size() < 1 && enCode.length() > 3) {
                String lastCode = enCode.substring(enCode.length() - 3, enCode.length());
                if (!(lastCode.equals("001"))
                    && !(lastCode.equals("000"))) {
                    String beforeCode = enCode.substring(0, 3);
                    sql = "select * from " + budgetTableName + " where en_disp_code in (?,?,?) and set_year=" + SessionUtil.getUserInfoContext().getSetYear();
                    result = dao.findBySql(sql, new Object[]{enCode, beforeCode + "000", beforeCode + "001"});
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure in the queries, including the first one, is reported as the payment
            // database connection error.
            throw new AppException("连接支付数据库时出错！");
        }
        return result;
    }

    /**
     * 根据sql计算满足条件的数据条数
     */
    public int getCount(String strSql, Connection conn) throws Exception {
        // Wraps strSql as a derived table, so select * from t becomes select COUNT(*) from (select
        // * from t), and returns the first column of the single row, or 0 when no row comes back.
        // The caller owns conn; only the statement and result set are closed, in nested finally
        // blocks so the statement still closes if closing the result set throws.
        String strSql2 = " select COUNT(*) from (" + strSql + ")";
        PreparedStatement ps = conn.prepareStatement(strSql2);
        ResultSet rs = null;
        int total = 0;
        try {
            rs = ps.executeQuery();
            if (rs.next()) {
                total = rs.getInt(1);
            }
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } finally {
                ps.close();
            }
        }
        return total;
    }

    /**
     * Null-tolerant close that prints and swallows any exception, so a finally block calling it
     * does not replace the exception already in flight.
     */
    private void closeStatement(java.sql.Statement st) {
        if (st != null) {
            try {
                st.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据 en_code，salitem_code，saltype_id，budget_id 查找工资项与预算的关联
     *
     */
    public XMLData getSalItemBuegetByKey(Map data) {
        // Looks up the active link by its four key columns. An empty XMLData is returned when none
        // exists, so the result is never null, and the first row is used if several match.
        String sql = "select * from sal_salitem_budget item where is_deleted=0 and item.en_code=? and item.salitem_code=? and item.saltype_id=? and item.budget_id=?";
        List list = dao.findBySql(sql, new Object[]{data.get("en_code"), data.get("salitem_code"), data.get("saltype_id"), data.get("budget_id")});
        if (list.isEmpty()) {
            return new XMLData();
        }
        else {
            return (XMLData) list.get(0);
        }
    }

    /**
     * sal_salitem_budget 保存工资项与预算的关联
     */
    public void saveSalItemToBudget(XMLData data) throws AppException {
        // Saves one salary-item/budget link. It stamps the last version, overlays defaults, adds
        // display codes, region and payee details, the year and is_deleted 0, then inserts or
        // updates according to EDIT_FLAG. EDIT_FLAG must be present, because equals is called on
        // it without a null check.
        ServerUtil.setLastVersion(data);
        //用默认值替换存在的对应项目
        data = getBudgetIncludeDefault(data);
        // getBudgetIncludeDefault edits and returns the same object, so non-blank defaults have
        // already replaced values in data. Keys are then read from a clone while new keys are put
        // into data.
        XMLData newData = (XMLData) data.clone();
        Iterator it = newData.keySet().iterator();
        while (it.hasNext()) {
            String strName = it.next().toString();
            // Each key containing _code after its first character, but not _disp_code, fills the
            // matching _disp_code key when that key is still null; for example, en_code fills
            // en_disp_code. replaceAll changes every occurrence, so a key with _code twice has
            // both occurrences replaced.
            if (strName.indexOf("_code") > 0 && strName.indexOf("_disp_code") < 0) {
                String strDispCodeName = strName.replaceAll("_code", "_disp_code");
                if (data.get(strDispCodeName) == null)
                    data.put(strDispCodeName, data.get(strName));
            }
        }

        //新增时取下一个排序号
        if (data.get("EDIT_FLAG").equals("INPUT")) {
            // For new rows, order_num is one more than the highest active order_num for the same
            // unit, type and item, starting at 1. Existing numbers 1 and 2 give 3.
            StringBuffer s = new StringBuffer();
            s.append("select nvl(max(order_num),0)+1 as num from sal_salitem_budget ");
            s.append("where en_code = ? ");
            s.append("and saltype_code = ? ");
            s.append("and salitem_code = ? ");
            s.append("and is_deleted = 0 ");
            List numList = dao.findBySql(s.toString(), new Object[]{data.get("en_code"), data.get("saltype_code"), data.get("salitem_code")});
            data.put("order_num", ((Map) numList.get(0)).get("num"));
        }


        // 保存行政区划编码和行政区划名称
        String rg_code = (String) data.get("rg_code");
        // The region named by rg_code supplies rg_disp_code and rg_name through a Hibernate query.
        // When no region matches, the values set earlier are kept.
        String hql = "select region from EleRegion region where region.CHR_CODE=?";
        List list = dao.findByHql(hql, new Object[]{rg_code});
        if (!list.isEmpty()) {
            EleRegion region = (EleRegion) list.get(0);
            data.put("rg_disp_code", region.getDISP_CODE());
            data.put("rg_name", region.getCHR_NAME());
        }

        data.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
        data.put("is_deleted", "0");
        String payeeId = (String) data.get("payee");
        //未选收款人时保留界面录入的收款账户
        if (payeeId != null) {
            // When a payee id is present, the account number, name and bank from the pay manage
            // service overwrite the typed values. A null bank name is stored as an empty string.
            Map accountMap = getAppRelationCore().getPayManageService().getAccountInfo(payeeId);
            data.put("payee_account", accountMap.get("account_no"));
            data.put("payee_name", accountMap.get("account_name"));
            data.put("payee_bank", accountMap.get("bank_name") == null ? "" : accountMap.get("bank_name").toString());
        }
        String sql = "";
        try {
            // INPUT builds an insert from every key in data, and any failure there is reported as
            // the duplicate-link message. MODIFY updates the active row matched by en_code,
            // salitem_code, saltype_id and budget_id. Any other EDIT_FLAG writes nothing.
            if (data.get("EDIT_FLAG").equals("INPUT")) {

                try {
                    List params = new ArrayList();
                    sql = getInsertSql("sal_salitem_budget", data, params);


                    dao.executeBySql(sql, params.toArray());
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    throw new AppException("", "该指标已经关联该工资类别的这个工资项或指标信息错误，请确认！");
                }
            }
            else if (data.get("EDIT_FLAG").equals("MODIFY")) {
                Map keyMap = new HashMap();
                keyMap.put("en_code", data.get("en_code").toString());
                keyMap.put("salitem_code", data.get("salitem_code").toString());
                keyMap.put("saltype_id", data.get("saltype_id").toString());
                keyMap.put("is_deleted", "0");
                keyMap.put("budget_id", data.get("budget_id").toString());
                List params = new ArrayList();
                sql = getUpdateSql("sal_salitem_budget", data, keyMap, params);
                dao.executeBySql(sql, params.toArray());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The outer handler rethrows with the inner message, so the INPUT message reaches the
            // caller unchanged.
            throw new AppException("", ex.getMessage());
        }
    }

    /**
     * sal_salitem_budget 删除工资项与预算的关联
     */
    public void deleteSalItemToBudget(XMLData data) {

        // Removes a link in two steps. If no soft-deleted row (is_deleted 1) exists yet for the
        // key, every row for the key is marked is_deleted 1. If one already exists, the active row
        // (is_deleted 0) is deleted outright instead.
        String sql = "select 1 from sal_salitem_budget where en_code=? " +
                     "  and salitem_code = ? " +
                     " and saltype_id =? " +
                     " and is_deleted = 1 " +
                     " and budget_id = ?"
                ;
        List list = dao.findBySql(sql, new Object[]{data.get("en_code"), data.get("salitem_code"), data.get("saltype_id"), data.get("budget_id")});
        if (list == null || list.size() == 0) {
            sql = "update sal_salitem_budget set is_deleted=1 where EN_CODE=? "
                  + " and SALITEM_CODE=? "
                  + " and SALTYPE_ID=? and budget_id =?";
            dao.executeBySql(sql, new Object[]{data.get("en_code"), data.get("salitem_code"), data.get("saltype_id"), data.get("budget_id")});
        }
        else {
            sql = "delete from sal_salitem_budget where en_code = ? " +
                  "  and salitem_code = ? " +
                  " and saltype_id =?  " +
                  " and is_deleted=0 " +
                  " and budget_id = ?"
                ;

            dao.executeBySql(sql, new Object[]{data.get("en_code"), data.get("salitem_code"), data.get("saltype_id"), data.get("budget_id")});
        }
    }

    /**
     * 获取选择的预算项
     *
     */
    public List getSelectedBudget(String enCode, String salType, String salItem) {
        // Returns null, not an empty list, when any of the three arguments is null or empty.
        // Otherwise it returns only manual links (rule_sql null) that are not deleted, counting a
        // null is_deleted as active, ordered by order_num.
        if (enCode == null || enCode.length() < 1 || salType == null || salType.length() < 1 || salItem == null || salItem.length() < 1) {
            return null;
        }
        List result = null;
        String sql = "select * from  sal_salitem_budget where en_code=? and saltype_id=? and salitem_code=? and (is_deleted=0 or is_deleted is null) and rule_sql is null order by order_num";
        result = dao.findBySql(sql, new Object[]{enCode, salType, salItem});
        return result;
    }

    /**
     * 批量替换预算
     *
     */
    public void batchReplaceBudget(String enCode, String salTypeCode, String sourceItemCode, String sourceItemName, String budgetId, List targetItem) throws AppException {
        String sql = "";
        String contion = "";
        try {
            // For each target item, the source item's active link for the given budget is re-read
            // and relabelled with the target's code and name. It then updates the target's
            // existing link or is inserted as a new one.
            for (int i = 0; i < targetItem.size(); i++) {

                Map targetItemMap = (Map) targetItem.get(i);
                sql = "select * from sal_salitem_budget where en_code=?" +
                      " and saltype_code=?" +
                      " and salitem_code=?" +
                      " and budget_id=? and is_deleted=0";
                List data = dao.findBySql(sql, new Object[]{enCode, salTypeCode, sourceItemCode, budgetId});
                sql = "select * from sal_salitem_budget where en_code=?" +
                      " and saltype_code=?" +
                      " and salitem_code=?" +
                      " and budget_id=? and is_deleted=0";
                List target = dao.findBySql(sql, new Object[]{enCode, salTypeCode, targetItemMap.get("field_name").toString(), budgetId});
                // The source link must exist: an empty result makes get(0) throw, and the catch
                // turns that into the batch replace error.
                XMLData map = (XMLData) data.get(0);
                map.put("salitem_code", targetItemMap.get("field_name").toString());
                map.put("salitem_name", targetItemMap.get("field_cname"));
                //选中指标在关系表中存在了就进行修改
                if (target.size() > 0) {
                    Map keyMap = new HashMap();
                    keyMap.put("en_code", enCode);
                    keyMap.put("budget_id", budgetId);
                    keyMap.put("saltype_code", salTypeCode);
                    keyMap.put("salitem_code", targetItemMap.get("field_name").toString());
                    // The update is keyed by unit, budget, type and the target item code.
                    sql = DatabaseAccess.getUpdateSql("SAL_SALITEM_BUDGET", map, keyMap);
                    // Every quoted 'null' in the generated SQL becomes an unquoted null, so those
                    // columns are stored as SQL NULL instead of the text null.
                    sql = sql.replaceAll("\\'null\\'", "null");
                    dao.executeBySql(sql);
                }//没有存在则进行添加操作
                else {
                    sql = DatabaseAccess.getInsertSql("SAL_SALITEM_BUDGET", map);
                    sql = sql.replaceAll("\\'null\\'", "null");
                    dao.executeBySql(sql);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "批量替换预算失败！");
        }
    }

    /**
     * Fills payee_account, payee_name and payee_bank on budgetData from the unit's enhold48,
     * enhold49 and enhold50 columns and returns the same object. When the unit is not found,
     * budgetData comes back unchanged.
     */
    public XMLData getBudgetPayeeInfo(XMLData budgetData, String enCode) {
        String sql = "select enhold48,enhold49,enhold50 from sal_enterprise where en_code =?";
        List list = dao.findBySql(sql, new Object[]{enCode});
        if (list.size() > 0) {
            Map map = (Map) list.get(0);
            budgetData.put("payee_account", map.get("enhold48"));
            budgetData.put("payee_name", map.get("enhold49"));
            budgetData.put("payee_bank", map.get("enhold50"));
        }
        return budgetData;
    }



    /**
     * Returns the static SalaryConfig map itself, shared by every caller; the overlay loops in
     * this class only read it.
     */
    public Map getDefaultValueMap() {
        return SalaryConfig.defaultValueMap;
    }

    /**
     * Passes both arguments unchanged to getData on the system manage service.
     */
    public List getData(String sal_formula, String salary) {
        return getAppRelationCore().getSysManageService().getData(sal_formula, salary);
    }

    /**
     * Passes both arguments unchanged to isUsed on the unit item manage service.
     */
    public boolean isUsed(String sal_salitem_select, String f_name) {
        return getAppRelationCore().getEnItemManageService().isUsed(sal_salitem_select, f_name);
    }

    /**
     * Batch linking goes through saveSalItem, which matches budgets on unit, bi_code and mk_code.
     * The returned text lists each data row for which no budget was found and is empty when every
     * row found one.
     */
    public String batchSaveSalItemToBudget(List enList, Map itemType, Map item, List data) {
        return saveSalItem(enList, itemType, item, data);
    }

    /**
     * Per-person variant of the batch link: besides bi_code and mk_code, budgets are matched for
     * each distinct bsi_code among the unit's persons of this type. Units where the item is not
     * selected are skipped, and existing rule-based links are deleted before the new ones are
     * saved.
     */
    private String saveSalItemForPeritem(List enList, Map itemType, Map item, List data) {
        StringBuffer info = new StringBuffer("");
        removeInvalidData(data);
        Iterator iter = enList.iterator();
        String para = (String) SessionUtil.getParaMap().get("BIS_SUBJECT");
        String key = (para.equals("1")) ? "bs_code" : "bsi_code";
        while (iter.hasNext()) {
            Map en = (Map) iter.next();
            String enCode = en.get("chr_code").toString();
            if (!isSelectItem(enCode, item.get("field_name").toString(), itemType.get("chr_code").toString())) {
                continue;
            }
            deleteSalItemBudget(enCode, item.get("field_name").toString(), itemType.get("chr_code").toString());
            List bsiList = getBsiList(enCode, itemType.get("chr_code").toString());
            for (Iterator iterator = data.iterator(); iterator.hasNext();) {
                Map map = (Map) iterator.next();
                String bi_code = map.get("bi_code").toString();
                String pk_code = null;
                // pk_code is read only when the RG_CODE parameter is not 330200; with that value,
                // a missing pk_code does not throw.
                if (!getPara("RG_CODE").equals("330200")) {
                    pk_code = map.get("pk_code").toString();
                }
                String mk_code = map.get("mk_code").toString();
                String bs_code = null;
                //按人员的经济分类查找指标
                for (Iterator i = bsiList.iterator(); i.hasNext();) {
                    Map element = (Map) i.next();
                    bs_code = element.get("bsi_code").toString();
                    List budgetList = getBudgetByBiMkBisBsPerson(mk_code, bi_code, enCode, bs_code);
                    // An empty budget list yields two messages for the same bsi_code: this
                    // not-found line, and the per-class line below, because isFind stays false.
                    if (budgetList.size() == 0) {
                        info.append(en.get("chr_name")).append("单位，").append("序号为").append(map.get("order_num").toString()).append("没有找到指标\n");
                    }
                    boolean isFind = false;
                    for (Iterator itera = budgetList.iterator(); itera.hasNext();) {
                        XMLData budget = (XMLData) itera.next();
                        Map defaultmap = getDefaultValueMap();
                        String fieldName = "";
                        if (defaultmap != null) {
                            Iterator keySet = defaultmap.keySet().iterator();
                            while (keySet.hasNext()) {
                                fieldName = keySet.next().toString();
                                Object obj = defaultmap.get(fieldName);
                                if (obj != null && !obj.toString().trim().equals("")) {
                                    budget.remove(fieldName);
                                    budget.put(fieldName, obj);
                                }
                            }
                        }

                        budget.put("en_code", enCode);
                        budget.put("pay_en_code", budget.get("en_disp_code"));
                        budget.put("pay_en_name", budget.get("en_name"));
                        isFind = true;
                        saveSalItem(itemType, item, en, map, budget);
                    }
                    if (!isFind) {
                        info.append(en.get("chr_name")).append("单位，").append("在保存序号为").append(map.get("order_num").toString()).append("的指标时，经济分类为\"").append(element.get("bsi_name")).append("\"人员没有找到相应的指标;\n");
                    }
                }
            }
        }

        return info.toString();
    }

    /**
     * Links one salary item of one type to budgets for each unit. Invalid rows are first dropped
     * from data, so the caller's list shrinks, and units without the item selected are skipped.
     * The unit's rule-based links are deleted, then each row's bi_code and mk_code find budgets
     * that are saved after the defaults overlay.
     */
    private String saveSalItem(List enList, Map itemType, Map item, List data) {
        StringBuffer info = new StringBuffer("");
        removeInvalidData(data);
        Iterator iter = enList.iterator();
        while (iter.hasNext()) {
            Map en = (Map) iter.next();
            String enCode = en.get("chr_code").toString();
            if (!isSelectItem(enCode, item.get("field_name").toString(), itemType.get("chr_code").toString())) {
                continue;
            }
            deleteSalItemBudget(enCode, item.get("field_name").toString(), itemType.get("chr_code").toString());
            for (Iterator iterator = data.iterator(); iterator.hasNext();) {
                Map map = (Map) iterator.next();
                String bi_code = map.get("bi_code").toString();
                String pk_code = null;
                String mk_code = map.get("mk_code").toString();
                String bs_code = "";
                if (map.get("bs_code") != null) {
                    bs_code = map.get("bs_code").toString();
                }
                // bs_code falls back to an empty string when the row has none;
                // getBudgetByBiMkBisBs builds its query without it.
                List budgetList = getBudgetByBiMkBisBs(mk_code, bi_code, enCode, bs_code);
                if (budgetList.size() == 0) {
                    info.append(en.get("chr_name")).append("单位，").append("序号为").append(map.get("order_num").toString()).append("没有找到指标\n");
                }
                for (Iterator i = budgetList.iterator(); i.hasNext();) {
                    XMLData budget = (XMLData) i.next();
                    Map defaultmap = getDefaultValueMap();
                    String fieldName = "";
                    if (defaultmap != null) {
                        Iterator keySet = defaultmap.keySet().iterator();
                        while (keySet.hasNext()) {
                            fieldName = keySet.next().toString();
                            Object obj = defaultmap.get(fieldName);
                            if (obj != null && !obj.toString().trim().equals("")) {
                                // A default replaces a budget field only when it is non-blank, so
                                // blank defaults leave the budget's own value.
                                budget.remove(fieldName);
                                budget.put(fieldName, obj);
                            }
                        }
                    }
                    budget.put("en_code", enCode);
                    // pay_en_name has to be copied here, because saveSalItem later overwrites
                    // en_name with the selected unit's name. pay_en_code likewise keeps the
                    // budget's en_disp_code.
                    budget.put("pay_en_code", budget.get("en_disp_code"));
                    budget.put("pay_en_name", budget.get("en_name"));
                    saveSalItem(itemType, item, en, map, budget);
                }
            }
        }
        return info.toString();
    }

    /**
     * Variant that finds budgets through nbgetBudgetByBiMkBisBs, matching bs_code and the unit's
     * reform payoff kind. It skips the defaults overlay and sets rg_code from the RG_CODE
     * parameter on each budget before saving.
     */
    private String nbsaveSalItem(List enList, Map itemType, Map item, List data) {
        StringBuffer info = new StringBuffer("");
        removeInvalidData(data);
        Iterator iter = enList.iterator();
        while (iter.hasNext()) {
            Map en = (Map) iter.next();
            String enCode = en.get("chr_code").toString();
            if (!isSelectItem(enCode, item.get("field_name").toString(), itemType.get("chr_code").toString())) {
                continue;
            }
            deleteSalItemBudget(enCode, item.get("field_name").toString(), itemType.get("chr_code").toString());
            for (Iterator iterator = data.iterator(); iterator.hasNext();) {
                Map map = (Map) iterator.next();
                String bi_code = map.get("bi_code").toString();
                String mk_code = map.get("mk_code").toString();
                String bs_code = "";
                if (map.get("bs_code") != null) {
                    bs_code = map.get("bs_code").toString();
                }
                List budgetList = nbgetBudgetByBiMkBisBs(mk_code, bi_code, enCode, bs_code);
                if (budgetList.size() == 0) {
                    info.append(en.get("chr_name")).append("单位，").append("序号为").append(map.get("order_num").toString()).append("没有找到指标\n");
                }
                for (Iterator i = budgetList.iterator(); i.hasNext();) {
                    XMLData budget = (XMLData) i.next();
                    budget.put("rg_code", getPara("RG_CODE"));
                    saveSalItem(itemType, item, en, map, budget);
                }
            }
        }
        return info.toString();
    }

    /**
     * Turns one budget row into a new link. It copies order_num, remark (empty when null), the bsi
     * fields and the payee id from the data row, and payee account details from ELE_PAYEE_ACCOUNT
     * when found. It then adds type, item and unit identity and saves the link as INPUT. order_num
     * must be non-null, which removeInvalidData enforces for the callers in this class.
     */
    private void saveSalItem(Map itemType, Map item, Map en, Map map, XMLData budget) {
        budget.put("order_num", map.get("order_num").toString());
        budget.put("remark", map.get("remark") == null ? "" : map.get("remark").toString());
        budget.put("bsi_id", map.get("bsi_id"));
        budget.put("bsi_code", map.get("bsi_code"));
        budget.put("bsi_name", map.get("bsi_name"));
        budget.put("payee", map.get("payee_id"));
        //取得收款人信息
        String sql = "select * from ELE_PAYEE_ACCOUNT where chr_id=? ";
        List list = dao.findBySql(sql, new Object[]{map.get("payee_id")});
        if (list.size() != 0) {
            Map ele = (Map) list.get(0);
            budget.put("payee_account", ele.get("account_no"));
            budget.put("payee_name", ele.get("account_name"));
            budget.put("payee_bank", ele.get("bank_name"));
        }

        budget.put("saltype_id", itemType.get("chr_id"));
        budget.put("saltype_code", itemType.get("chr_code"));
        budget.put("saltype_name", itemType.get("chr_name"));
        budget.put("salitem_code", item.get("field_name"));
        budget.put("salitem_name", item.get("field_cname"));
        budget.put("en_name", en.get("chr_name"));
        budget.put("en_id", en.get("chr_id"));
        budget.put("EDIT_FLAG", "INPUT");
        try {
            // An AppException from the save is printed and dropped, so one failing budget does not
            // stop the remaining links and does not appear in the caller's message text.
            saveSalItemToBudget(budget);
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes, in place, every row missing order_num, bi_id, bsi_id or mk_id. Iterating from the
     * end keeps the remaining indices valid: removing index 3 of 5 does not shift rows 2, 1 and 0,
     * which are still to be checked.
     */
    private void removeInvalidData(List data) {
        Map map;
        for (int i = data.size() - 1; i > -1; i--) {
            map = (Map) data.get(i);
            if (map.get("order_num") == null || map.get("bi_id") == null || map.get("bsi_id") == null || map.get("mk_id") == null) {
                data.remove(i);
            }
        }
    }

    /**
     * Distinct person economic classes of a unit and salary type, returned as bsi_code and
     * bsi_name.
     */
    private List getBsiList(String enCode, String saltype) {
        String sql = "select distinct bsi_code,bsi_name from sal_person where en_code=? and salType_code=?";
        return dao.findBySql(sql, new Object[]{enCode, saltype});
    }

    /**
     * Deletes only rule-based links (rule_sql not null) for the unit, item and type; manually
     * entered links stay.
     */
    private void deleteSalItemBudget(String enCode, String item, String itemType) {
        String sql = "delete from sal_salitem_budget where en_code=? and salItem_code=? and salType_code=? and rule_sql is not null ";
        dao.executeBySql(sql, new Object[]{enCode, item, itemType});
    }

    /**
     * Returns false only when the cou value equals the string "0".
     */
    private boolean isSelectItem(String enCode, String item, String itemType) {
        String sql = "select count(1) as cou from sal_salItem_select where en_code=? and salType_code=? and field_name=?";
        List list = dao.findBySql(sql, new Object[]{enCode, itemType, item});
        return !((Map) list.get(0)).get("cou").equals("0");
    }

    /**
     * Reads rule-based links for the given units, item and type, selecting the columns listed
     * under the UI definition with ui_code 121003009. Each detail row yields ',field'; the rows
     * are concatenated and the leading comma is stripped, so rows A and B give A,B. Unit
     * placeholders are built the same way, so three units give ?,?,?. With no units or no detail
     * rows, substring(1) throws.
     */
    public List getSalItemBudget(List enList, String itemType, String item) {
        StringBuffer enStr = new StringBuffer("");
        List params = new ArrayList();
        String field = "";
        for (Iterator iter = enList.iterator(); iter.hasNext();) {
            Map element = (Map) iter.next();
            enStr.append(",?");
            params.add(element.get("chr_code"));
        }
        String sql = "select ','||field_name as field from sys_uidetail detail where ui_id = (select ui_id from sys_uimanager where ui_code = '121003009')";
        List list = dao.findBySql(sql);
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            field = field + map.get("field").toString();
        }
        field = field.substring(1).toString();
        sql = "select distinct " + field + " from sal_salitem_budget " +
                "where en_code in (" + enStr.substring(1).toString() + ") " +
                "and salItem_code=? and salType_code=? " +
                "and set_year = " + SessionUtil.getUserInfoContext().getSetYear() + " " +
                "and rule_sql is not null order by order_num";
        params.add(item);
        params.add(itemType);
        return dao.findBySql(sql, params.toArray());
    }


    /**
     * Finds current-year budgets for a unit, bi_code and mk_code, from vw_salary_budget when
     * BK_INTERFACESET is 0 and from sal_budget otherwise. A code ending in 000 also matches its
     * 001 sibling, so 101000 searches 101000 and 101001. If nothing is found and the code has nine
     * characters, the unit and its six-character parent are tried, for example 101001002 and
     * 101001.
     */
    private List getBudgetByBiMkBisBs(String mk_code,
                                      String bi_code, String enCode, String bs_code) {

        String budgetTable = null;
        String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET").toString();
        if (payInterface.equals("0")) {
            budgetTable = "vw_salary_budget";
        } else {
            budgetTable = "sal_budget";
        }

        String condition = " en_code=?";
        // Parameter order must follow the placeholders: the unit code or codes, bi_code, mk_code,
        // set_year.
        Object[] params = new Object[]{enCode, bi_code, mk_code, SessionUtil.getUserInfoContext().getSetYear()};
        if (enCode.endsWith("000")) {
            condition =" (en_code=? or en_code=?)";
            params = new Object[]{enCode, enCode.substring(0, enCode.length() - 3) + "001", bi_code, mk_code, SessionUtil.getUserInfoContext().getSetYear()};
        }


        String sql = "select * from " + budgetTable + " where " + condition + " and bi_code=? and mk_code=? and set_year=?";
        List list = dao.findBySql(sql, params);
        if(list != null && list.size() == 0 && enCode.length()==9){
            String sParent = enCode.substring(0,6);
            sql = "select * from " + budgetTable + " bt where bt.en_code in (?,?)  and bt.bi_code=? and bt.mk_code=? and bt.set_year="+ SessionUtil.getUserInfoContext().getSetYear();
            list = dao.findBySql(sql,new Object[]{enCode,sParent,bi_code,mk_code});
        }
        return list;
    }

    /**
     * 根据reform_pk查询预算
     */
    private List nbgetBudgetByBiMkBisBs(String mk_code, String bi_code, String enCode, String bs_code) {
        // Matches unit, bi_code, mk_code and bs_code, and limits pk_id to the payoff kind linked
        // through budget_reform_pk to the unit's is_reform value. The unit code is bound twice,
        // once for each use, and no year filter is applied. The subquery must return at most one
        // row, as the = comparison requires.
        String budgetTable = null;
        String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET").toString();
        if (payInterface.equals("0")) {
            budgetTable = "vw_salary_budget";
        } else {
            budgetTable = "sal_budget";
        }

        String sql = "select * from " + budgetTable + " where en_code=? and bi_code=? and mk_code=? and bs_code = ?";
        sql += " and pk_id=(select t.pk_id from budget_reform_pk t, ele_enterprise e, ele_payoff_kind p where t.reform_id=e.is_reform and p.chr_id=t.pk_id and e.chr_code=?)";
        return dao.findBySql(sql, new Object[]{enCode, bi_code, mk_code, bs_code, enCode});
    }

    /**
     * Same lookup and fallbacks as getBudgetByBiMkBisBs, plus a bs_code match for one person
     * economic class. Parameters run unit code or codes, bi_code, mk_code, bs_code, set_year.
     */
    private List getBudgetByBiMkBisBsPerson(String mk_code, String bi_code, String enCode, String bs_code) {
        String budgetTable = null;
        String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET").toString();
        if (payInterface.equals("0")) {
            budgetTable = "vw_salary_budget";
        } else {
            budgetTable = "sal_budget";
        }

        String condition = " en_code=?";
        Object[] params = new Object[]{enCode, bi_code, mk_code, bs_code, SessionUtil.getUserInfoContext().getSetYear()};
        if (enCode.endsWith("000")) {
            condition =" (en_code=? or en_code=?)";
            params = new Object[]{enCode, enCode.substring(0, enCode.length() - 3) + "001", bi_code, mk_code, bs_code, SessionUtil.getUserInfoContext().getSetYear()};
        }


        String sql = "select * from " + budgetTable + " where  " + condition + " and bi_code=? and mk_code=? and bs_code=? and set_year=?";
        List list = dao.findBySql(sql, params);
        if(list != null && list.size() == 0 && enCode.length()==9){
            String sParent = enCode.substring(0,6);
            sql = "select * from " + budgetTable + " bt where bt.en_code in (?,?)  and bt.bi_code=? and bt.mk_code=? and bt.bs_code=? and bt.set_year="+ SessionUtil.getUserInfoContext().getSetYear();
            list = dao.findBySql(sql,new Object[]{enCode,sParent,bi_code,mk_code,bs_code});
        }
        return list;
    }

    /**
     * Current-year budgets of the unit with SALTAG_CODE 1 and a positive odd_money, narrowed by
     * the user's data-right clause appended to the SQL. If building that clause fails, the error
     * is printed and the query runs without it.
     */
    public List getBudgetListByEnCode(String enCode) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from vw_salary_budget a where a.set_year = ? and a.SALTAG_CODE = 1 and en_code = ? and odd_money > 0 ");
        IDataRight dataRightBo=(IDataRight)SessionUtil.getServerBean("sys.dataRightService");
        try {
			sql.append(dataRightBo.getSqlBusiRightByUser(SessionUtil.getUserInfoContext().getUserID().toString(),"a"));
		} catch (Exception e) {
			e.printStackTrace();
		}
        return dao.findBySql(sql.toString(), new Object[]{SessionUtil.getUserInfoContext().getSetYear(),enCode});
    }

    /**
     * Lists unpaid salary rows (pay_flag 0) of one bill for a unit and year, joined to the person,
     * with rela_budget matched to flag. The CASE gives a linked or unlinked caption for 1 and 0,
     * and null for any other value.
     */
    public List getPersonListByInfo(String enCode, String batch, String flag) {
        StringBuffer sql = new StringBuffer();
        sql.append("select per.chr_name,per.saltype_name,per.saltype_id,sal.sfgz,sal.month,sal.year,sal.per_id,sal.bill_id,sal.rela_budget,sal.pk_salary, ");
        sql.append("sal.salhold198,sal.salhold199,sal.ksds, ");
        sql.append("case when sal.rela_budget = 1 then '已关联' ");
        sql.append("when sal.rela_budget = 0 then '未关联' end as rela_budget_cname ");
        sql.append("from sal_person per,sal_salary sal,sal_salary_bill salbill ");
        sql.append("where per.chr_id=sal.per_id ");
        sql.append("and sal.bill_id=salbill.bill_id and sal.en_code=? ");
        sql.append("and sal.year=? and salbill.bill_id=? ");
        sql.append("and sal.rela_budget = ? and sal.pay_flag = 0");
        return dao.findBySql(sql.toString(), new Object[]{enCode, SessionUtil.getUserInfoContext().getSetYear(), batch, flag});
    }

    /**
     * Deletes a person's links for one bill, year and unit; returns true when at least one row was
     * deleted.
     */
    public boolean deleteConnByPerID(String per_id, String bill_id, String en_code) {
        StringBuffer sql = new StringBuffer();
        sql.append("delete from sal_salitem_budget a where a.per_id = ? and a.bill_id =? and a.set_year = ? and a.en_code = ?");
        int i = dao.executeBySql(sql.toString(), new Object[]{per_id, bill_id, SessionUtil.getUserInfoContext().getSetYear(), en_code});
        if (i > 0) {
            return true;
        }
        return false;
    }

    /**
     * Bulk-inserts prepared links over the Hibernate session's JDBC connection. One INSERT covers
     * every column in the sal_salitem_budget field map, values are bound as strings per row and
     * run in batches of 1000. Afterwards, rela_budget is set to 1 on the bill's salary rows that
     * now have a link.
     */
    public void saveSalItemToBudgetForSZ(List dataList) throws AppException {
        PreparedStatement insertInfo = null;
        try {
            StringBuffer sql = new StringBuffer();
            Session session = dao.getSession();
            java.sql.Connection conn = session.connection();
            sql.append("insert into sal_salitem_budget (");
            Iterator iter = DatabaseAccess.getFieldMap("sal_salitem_budget").keySet().iterator();
            String temp;
            while (iter.hasNext()) {
                temp = (String) iter.next();
                sql.append(temp).append(",");
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(") values (");
            // Values are bound in the order of this array, which has to match the column order
            // written into the INSERT above.
            Object[] field = DatabaseAccess.getFieldMap("sal_salitem_budget").keySet().toArray();
            for (int i = 0; i < field.length; i++)
                sql.append("?,");
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");
            insertInfo = conn.prepareStatement(sql.toString());
            String disp_code = "";
            if(dataList.size() > 0){
                // Only the first row's en_code is looked up, so every row receives that unit's
                // disp_code as pay_en_code. disp_code stays empty when the unit is not found.
                List list_disp_code = dao.findBySql("select disp_code from ele_enterprise where chr_code=? ", new Object[]{((XMLData)dataList.get(0)).get("en_code")});
                if(list_disp_code != null && list_disp_code.size() > 0){
                    disp_code = ((Map)list_disp_code.get(0)).get("disp_code").toString();
                }
            }
            int no = 0;
            for (int z = 0; z < dataList.size(); z++) {
                XMLData data = new XMLData();
                data = (XMLData) dataList.get(z);
                ServerUtil.setLastVersion(data);
                data.put("pay_en_code", disp_code);
                data.put("pay_en_name", data.get("en_name"));
                XMLData newData = (XMLData) data.clone();
                Iterator it = newData.keySet().iterator();
                while (it.hasNext()) {
                    String strName = it.next().toString();
                    // Unlike saveSalItemToBudget, every _code key here overwrites its _disp_code
                    // key, including the pay_en_code just set, which fills pay_en_disp_code.
                    if (strName.indexOf("_code") > 0) {
                        String strDispCodeName = strName.replaceAll("_code", "_disp_code");
                        data.put(strDispCodeName, data.get(strName));
                    }
                }
                data.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
                data.put("is_deleted", "0");
                data.put("pk_salary",data.get("pk_salary"));
                // Null or blank values are bound as empty strings rather than NULL; every other
                // value is bound as its toString text.
                for (int j = 1; j < field.length + 1; j++) {
                    if (data.get((String) field[j - 1]) != null && !data.get((String) field[j - 1]).toString().trim().equals(""))
                        insertInfo.setString(j, data.get((String) field[j - 1]).toString());
                    else
                        insertInfo.setString(j, "");
                }
                no++;
                insertInfo.addBatch();
                // no resets after each flush, so 2500 rows run batches at 1000 and 2000 and the
                // last 500 after the loop.
                if (no % 1000 == 0) {
                    insertInfo.executeBatch();
                    no = 0;
                }
            }
            if (no > 0)
                insertInfo.executeBatch();
            // bill_id comes from the first row; an empty dataList fails here and is reported as
            // AppException.
            String billId = ((Map) dataList.get(0)).get("bill_id").toString();
            StringBuffer sb = new StringBuffer();
            sb.append("update sal_salary sal ");
            sb.append("set sal.rela_budget = 1  ");
            sb.append("where sal.bill_id = ?  ");
            sb.append("and exists ( ");
            // A salary row counts as linked when a link with the same bill, per_id and pk_salary
            // exists.
            sb.append("select 1 from sal_salitem_budget b where b.bill_id = ? and b.per_id = sal.per_id and b.pk_salary = sal.pk_salary ) ");
            dao.executeBySql(sb.toString(), new Object[]{billId, billId});
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", ex.getMessage());
        } finally {
            // Only the statement is closed; the connection belongs to the session.
            closeStatement(insertInfo);
        }
    }

    /**
     * Variant of saveSalItemToBudget: pay_en_code and pay_en_name come from the link's own unit,
     * and every _code key overwrites its _disp_code. No defaults overlay or order number is
     * applied, and the payee lookup runs only when payee_account is missing. MODIFY matches on
     * unit, item, type and is_deleted 0, without budget_id.
     */
    public void nbsaveSalItemToBudget(XMLData data) throws AppException {
        ServerUtil.setLastVersion(data);
        data.put("pay_en_code", data.get("en_code"));
        data.put("pay_en_name", data.get("en_name"));
        XMLData newData = (XMLData) data.clone();
        Iterator it = newData.keySet().iterator();
        while (it.hasNext()) {
            String strName = it.next().toString();
            if (strName.indexOf("_code") > 0) {
                String strDispCodeName = strName.replaceAll("_code", "_disp_code");
                data.put(strDispCodeName, data.get(strName));
            }
        }

        // 保存行政区划编码和行政区划名称
        String rg_code = (String) data.get("rg_code");
        String hql = "select region from EleRegion region where region.CHR_CODE=?";
        List list = dao.findByHql(hql, new Object[]{rg_code});
        if (!list.isEmpty()) {
            EleRegion region = (EleRegion) list.get(0);
            data.put("rg_disp_code", region.getDISP_CODE());
            data.put("rg_name", region.getCHR_NAME());
        }


        data.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
        data.put("is_deleted", "0");
        if (data.get("payee_account") == null) {
            String payeeId = (String) data.get("payee");
            Map accountMap = getAppRelationCore().getPayManageService().getAccountInfo(payeeId);
            data.put("payee_account", accountMap.get("account_no"));
            data.put("payee_name", accountMap.get("account_name"));
            data.put("payee_bank", accountMap.get("bank_name") == null ? "" : accountMap.get("bank_name").toString());
        }
        String sql = "";
        List params = new ArrayList();
        try {
            if (data.get("EDIT_FLAG").equals("INPUT")) {
                sql = getInsertSql("sal_salitem_budget", data, params);
            } else if (data.get("EDIT_FLAG").equals("MODIFY")) {
                Map keyMap = new HashMap();
                keyMap.put("en_code", data.get("en_code").toString());
                keyMap.put("salitem_code", data.get("salitem_code").toString());
                keyMap.put("saltype_id", data.get("saltype_id").toString());
                keyMap.put("is_deleted", "0");
                sql = getUpdateSql("sal_salitem_budget", data, keyMap, params);
            }
            dao.executeBySql(sql, params.toArray());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", ex.getMessage());
        }
    }

    // 判断该批次是否已送支付
    public boolean isSendToPay(String timesId) {
        // True when the payment interface table has any row whose en_bill_id equals timesId.
        String sql = "select 1 from pay_salary_interface where en_bill_id = ?";
        List list = dao.findBySql(sql, new Object[]{timesId});
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    public String getBatchTimesByEnCode(String enCode) {
        return getAppRelationCore().getSalaryManageService().getBatchTimesByEnCode(enCode);
    }

    /**
     * Current-year rows with SALTAG_CODE 0 from the plan balance view, narrowed by the user's
     * data-right clause; if building the clause fails, the query runs without it.
     */
    public List getPlanListByEnCode(String enCode) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from vw_gl_balance_plan_salary a where a.set_year = ? and a.SALTAG_CODE = 0 ");
        IDataRight dataRightBo=(IDataRight)SessionUtil.getServerBean("sys.dataRightService");
        try {
			sql.append(dataRightBo.getSqlBusiRightByUser(SessionUtil.getUserInfoContext().getUserID().toString(),"a"));
		} catch (Exception e) {
			e.printStackTrace();
		}
        return dao.findBySql(sql.toString(), new Object[]{SessionUtil.getUserInfoContext().getSetYear()});
    }

    /**
     * True when the workflow end-task table holds any row whose entity_id equals billName.
     */
    public boolean isSalaryAuditedByTimes(String billName) {
        String sql = "select * from sys_wf_end_tasks where entity_id = ?";
        List list = dao.findBySql(sql, new Object[]{billName});
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    public String getTimesToBudget(String enCode) {
        return getAppRelationCore().getSalaryManageService().getTimesToBudget(enCode);
    }

    /**
     * Deletes the links of the listed salary rows in JDBC batches of 1000 on the session
     * connection. It then clears rela_budget on the bill's salary rows that no longer have a link
     * with matching per_id and pk_salary. The first row's bill_id is bound for every delete.
     */
    public void cancelToBudget(List list) {
        final int length = 1000;    //每1000条记录执行一次批处理
        int s = 0;
        Session session = dao.getSession();
        java.sql.Connection conn = session.connection();
        PreparedStatement stmt = null;

        try {
            // An empty list fails here; any error is printed and rethrown as RuntimeException.
            String billId = ((Map) list.get(0)).get("bill_id").toString();
            stmt = conn.prepareStatement("delete from sal_salitem_budget where per_id = ? and bill_id = ? and pk_salary = ?");
            Map map = null;
            for (int i = 0; i < list.size(); i++) {
                s = s + 1;
                map = (Map) list.get(i);
                stmt.setString(1, map.get("per_id").toString());
                stmt.setString(2, billId);
                stmt.setString(3,map.get("pk_salary").toString());
                stmt.addBatch();

                // s counts rows since the last flush, so 1500 rows flush once inside the loop and
                // the remaining 500 after it.
                if (s == length) {
                    stmt.executeBatch();
                    s = 0;
                }
            }

            if (s > 0) {
                stmt.executeBatch();
            }

            StringBuffer sb = new StringBuffer();
            sb.append("update sal_salary sal ");
            sb.append("set sal.rela_budget = 0 ");
            sb.append("where sal.bill_id = ? ");
            sb.append("and not exists ( ");
            sb.append("select 1 from sal_salitem_budget b where b.bill_id = ? and b.per_id = sal.per_id and sal.pk_salary =  b.pk_salary) ");

            dao.executeBySql(sb.toString(), new Object[]{billId, billId});
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            closeStatement(stmt);
        }
    }

    /**
     * True when the listed salaries exceed what is left of the budget. The request sums sfgz,
     * ksds, salhold198 and salhold199 over all rows. The remainder is odd_money minus pending
     * interface payments (is_flag 0) and minus the same four columns of unpaid salaries already
     * linked to this budget. With odd_money 1000, pending 200 and linked 300, 500 is left, so a
     * request of 600 returns true and one of 500 returns false.
     */
    public boolean salaryMoreThanBudget(List list, XMLData budget) {
        double salaryMoney = 0;
        //计算工资总额
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Map map = (Map) iter.next();
            // All four values must be present and numeric in every row; a null or empty value
            // throws.
            salaryMoney += Double.parseDouble(map.get("sfgz").toString()) + Double.parseDouble(map.get("ksds").toString()) + Double.parseDouble(map.get("salhold198").toString()) + Double.parseDouble(map.get("salhold199").toString());
        }
        //得到预算可用余额
        double oddBudget = Double.parseDouble(budget.get("odd_money").toString());
        String sql = "select nvl(sum(pay_money),0) as money from pay_salary_interface where budget_id = ? and is_flag =0";
        List payData = dao.findBySql(sql, new Object[]{budget.get("budget_id")});
        if (payData != null && payData.size() > 0) {
            oddBudget -= Double.parseDouble(((Map) payData.get(0)).get("money").toString());
        }

        sql = "select nvl(sum(sfgz),0)+nvl(sum(ksds),0)+nvl(sum(salhold198),0)+nvl(sum(salhold199),0) as money from sal_salary sal where exists(select 1 from sal_salitem_budget budget where budget.per_id = sal.per_id and sal.bill_id = budget.bill_id and budget.budget_id = ?) and sal.pay_flag = 0 and sal.rela_budget = 1";
        List relaData = dao.findBySql(sql, new Object[]{budget.get("budget_id")});
        if (relaData != null && relaData.size() > 0) {
            oddBudget -= Double.parseDouble(((Map) relaData.get(0)).get("money").toString());
        }

        if (salaryMoney > oddBudget) {
            return true;
        }
        return false;
    }

    /**
     * Delegates to the pay manage service; saveToBudgetRule uses it for payee details.
     */
    public Map getAccountInfo(String payeeId) {
        return getAppRelationCore().getPayManageService().getAccountInfo(payeeId);
    }

    /**
     * Overlays every non-blank default from the shared map onto xmldata in place and returns the
     * same object. Null or whitespace-only defaults leave the existing value.
     */
    private XMLData getBudgetIncludeDefault(XMLData xmldata) {
        Map defaultmap = getDefaultValueMap();
        String fieldName = "";
        if (defaultmap != null) {
            Iterator keySet = defaultmap.keySet().iterator();
            while (keySet.hasNext()) {
                fieldName = keySet.next().toString();
                Object obj = defaultmap.get(fieldName);
                if (obj != null && !obj.toString().trim().equals("")) {
                    xmldata.remove(fieldName);
                    xmldata.put(fieldName, obj);
                }
            }
        }
        return xmldata;
    }

    /**
     * Lists current-year budgets of a unit that are not yet actively linked to this unit, type and
     * item. BK_INTERFACESET 0 uses vw_salary_budget with en_code and bs_code, 1 uses sal_budget
     * with en_disp_code and bs_disp_code, and 2 uses sal_budget with en_code and bs_code.
     */
    public List getUnConnectBudget(String enCode,String saltypeId,String salitemCode) {
        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();   //接口方式
        String budgetTableName = "sal_budget";
        String bsCodeField = "bs_code";
        if (interfaceType.equalsIgnoreCase("0")) {
            budgetTableName = "vw_salary_budget";
        }
        else {
            budgetTableName = "sal_budget";
            if(interfaceType.equalsIgnoreCase("1"))
                bsCodeField = "bs_disp_code";
        }

        String sqlSuffix = "";
        String itemSet = SessionUtil.getParaMap().get("BIS_SUBJECT").toString();
        if (itemSet.equals("1")) {
            sqlSuffix = " and exists(select 1 from sal_person per where per.bsi_code = bt."+bsCodeField+"  and per.en_code = ?)";
        } else if(itemSet.equals("2")) {
            sqlSuffix = " and exists(select 1 from sal_person per where per.bsi_code = bt."+bsCodeField+" and per.en_code = ?)";
        }

        //过滤已与该工资项关联的预算
        String connectBudgetSql=" and not exists(select 1 from sal_salitem_budget ssb where ssb.budget_id = bt.budget_id and ssb.en_code = ? "
                                +"and ssb.saltype_id = ? and ssb.salitem_code = ? "
                                + "and ssb.is_deleted = 0 )";

        List list = null;
        String sql = "";
        List params = new ArrayList();
        if (interfaceType.equals("1")) {
            sql = "select * from " + budgetTableName + " bt where bt.en_disp_code=? and bt.set_year=" + SessionUtil.getUserInfoContext().getSetYear();
            params.add(enCode);
        }
        else if(interfaceType.equals("2") || interfaceType.equals("0")){
                sql = "select * from " + budgetTableName + " bt where bt.en_code=? and bt.set_year=" + SessionUtil.getUserInfoContext().getSetYear();
                params.add(enCode);
        }
        // Parameters follow the SQL text: the unit code for the budget, the unit code again when
        // the person filter is present, then unit, type id and item for the not-exists filter.
        sql = sql + sqlSuffix + connectBudgetSql;
        if (!sqlSuffix.equals("")) {
            params.add(enCode);
        }
        params.add(enCode);
        params.add(saltypeId);
        params.add(salitemCode);
        list = dao.findBySql(sql, params.toArray());

        //如果没有找到预算、则寻找上级的预算数据
        if ((list == null || list.size() == 0) && enCode.length() > 3) {
            // Fallback: with no rows and a code longer than three characters, the first three
            // characters become a prefix search, so 101002 becomes 101%. The person and link
            // filters still use the full unit code.
            String sParent = enCode.substring(0, 3);
            List parentParams = new ArrayList();
            if (interfaceType.equals("1")) {
                sql = "select * from " + budgetTableName + " bt where (bt.en_disp_code like ?)  and bt.set_year=" + SessionUtil.getUserInfoContext().getSetYear();
                parentParams.add(sParent + "%");
            }
            else if(interfaceType.equals("2") || interfaceType.equals("0")){
                sql = "select * from " + budgetTableName + " bt where (bt.en_code like ?)  and bt.set_year=" + SessionUtil.getUserInfoContext().getSetYear();
                parentParams.add(sParent + "%");
            }
            sql = sql + sqlSuffix + connectBudgetSql;
            if (!sqlSuffix.equals("")) {
                parentParams.add(enCode);
            }
            parentParams.add(enCode);
            parentParams.add(saltypeId);
            parentParams.add(salitemCode);
            list = dao.findBySql(sql, parentParams.toArray());
        }
        return list;
    }

    /**
     * Public pass-through to the inherited processNullStr.
     */
    public Object processNullStrSalItem(Object data) {
        return processNullStr(data);
    }

    /**
     * Replaces each unit's rule-based links for one type and item with fresh copies of ruleData.
     * Existing rule links are deleted, then each rule row is cloned and given payee account
     * details, unit, type and item identity, a new UUID budget_id, is_deleted 0 and the year, and
     * inserted. Null ruleData only deletes. Returns an empty string on success.
     */
    public String saveToBudgetRule(List enData, XMLData saltypeData,
            XMLData salitemData, List ruleData) throws AppException {

        try{
            Map enMap = null;
            Map ruleMap = null;
            String salTypeId = saltypeData.get("chr_id").toString();
            String salTypeCode = saltypeData.get("chr_code").toString();
            String salTypeName = saltypeData.get("chr_name").toString();
            String salitemName = salitemData.get("field_cname").toString();
            String salitemCode = salitemData.get("field_name").toString();

            for(int i=0; i<enData.size(); i++){
                enMap = (Map)enData.get(i);
                String enCode = enMap.get("chr_code").toString();
                String enName = enMap.get("chr_name").toString();
                String enId = enMap.get("chr_id").toString();

                //删除规则预算
                deleteSalItemBudget(enCode,salitemCode,salTypeCode);
                if(ruleData != null){
                    for(int j=0; j<ruleData.size(); j++){
                        // Rule rows must be HashMap instances. Each is cloned, so values put for
                        // one unit go into the copy and not into the caller's map used for the
                        // next unit.
                        ruleMap = (Map)((HashMap)ruleData.get(j)).clone();
                        if(ruleMap.get("payee") != null){
                            String payee = ruleMap.get("payee").toString();
                            Map payeeMap = getAccountInfo(payee);
                            ruleMap.put("payee_account", payeeMap.get("account_no"));
                            ruleMap.put("payee_name", payeeMap.get("account_name"));
                            ruleMap.put("payee_bank", payeeMap.get("bank_name") == null ? "" : payeeMap.get("bank_name").toString());
                        }
                        ruleMap.put("en_id", enId);
                        ruleMap.put("en_code", enCode);
                        // pay_en_code is set from the unit only when BK_INTERFACESET is 0;
                        // otherwise it stays as the rule row supplies it.
                        if(SessionUtil.getParaMap().get("BK_INTERFACESET").toString().equals("0")){
                            ruleMap.put("pay_en_code", enCode);
                        }
                        ruleMap.put("en_name", enName);
                        ruleMap.put("salitem_code", salitemCode);
                        ruleMap.put("salitem_name", salitemName);
                        ruleMap.put("saltype_id", salTypeId);
                        ruleMap.put("saltype_code", salTypeCode);
                        ruleMap.put("saltype_name", salTypeName);
                        // Each inserted link gets its own generated budget_id, so two units with
                        // three rules produce six distinct ids.
                        ruleMap.put("budget_id", UUIDRandom.generate());
                        ruleMap.put("is_deleted", "0");
                        ruleMap.put("set_year",SessionUtil.getUserInfoContext().getSetYear());
                        String sql = DatabaseAccess.getInsertSql("sal_salitem_budget", ruleMap);
                        dao.executeBySql(sql);
                    }
                }
            }

            return "";

        }catch(Exception e){
            e.printStackTrace();
            throw new AppException("",e.getMessage());
        }


    }

    /**
     * Collects, across every unit × type pair, the formulas of other items that already use
     * compute order iNewNum. Returns null when either list is empty, because the result list is
     * created only inside the inner loop; otherwise an empty list means no other item uses that
     * order.
     */
    public List getQuerySortNum(List enSelectList, List saltypeSelectList,
            String salItemCode, int iNewNum) throws AppException {

        List numlist =null;
        try {
            for (int i = 0; i < enSelectList.size(); i++) {
                Map enMap = (Map) enSelectList.get(i);
                String enCode = enMap.get("chr_code").toString();
                for (int j = 0; j < saltypeSelectList.size(); j++) {
                    Map saltypeMap = (Map) saltypeSelectList.get(j);
                    String saltypeCode = saltypeMap.get("chr_code").toString();

                    String sql = "select compute_order from sal_formula where en_code = ? " +
                            "and saltype_code = ? and salitem_code<>? and compute_order = "+iNewNum;
                    List found = dao.findBySql(sql, new Object[]{enCode, saltypeCode, salItemCode});
                    if (numlist == null) {
                        numlist = new ArrayList();
                    }
                    if (found != null) {
                        numlist.addAll(found);
                    }
                }
            }
            return numlist;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "查询改公式序列失败！");
        }
    }
}
