/*
 * Stores and reads column-format definitions in sal_format_info, where field_flag is the format
 * type and feature_code names the format, plus per-user format headers in sal_format_bill keyed by
 * format_name, user_id and format_flag. Each save method first deletes the existing rows for its
 * key, then inserts the new ones, so a save replaces a format rather than merging into it. The
 * per-user reads join the two tables on user_id and format_name = feature_code, so a user format
 * is found only when both its header and its info rows exist. Caller-supplied strings placed into
 * query text go through sqlLiteral first.
 */
package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;

import java.util.List;
import java.util.Map;

public class FormatSetManageBO extends BusinessManageBO implements
        IFormatSetManage {

    /*
    * 获取格式定义信息 field_flag(格式类型) ,feature_code(参数代码)
    * 如果没有工资格式信息(field_flag为2)，自动生成一套默认格式的信息
    */
    public List getFormatInfo(String value, int flag) {
        List result = null;

        // flag is an int, so it is concatenated without escaping; value is escaped by sqlLiteral.
        String sql = "select * from sal_format_info where field_flag = '" +
                    flag + "' and feature_code = '" + sqlLiteral(value) + "' order by order_num";


        result = this.dao.findBySql(sql);

        if (result.size() == 0) {
            // Only format type 2 gets a default; any other type with no rows returns the empty
            // result.
            if(flag == 2) {
                //如果没有定义，自动生成默认信息，从工资中的固定项目中取
                String sql1 = "select distinct * from sal_format_info where column_fix = '1' " +
                        "and field_flag = '" +  flag + "' and feature_code = 'guding' order by order_num";

                // The template is the set of type-2 rows with column_fix '1' under feature_code
                // 'guding', which saveFormatInfo then copies under value.
                List list = this.dao.findBySql(sql1);
                try {
                    // A failed save is only printed, so the re-query below still runs and can
                    // return an empty list.
                    saveFormatInfo(value, list, 2);
                } catch (AppException e) {
                    e.printStackTrace();
                }
                //保存后再查一次
                result = this.dao.findBySql(sql);
            }
        }

        return result;
    }

    /**
     * Replaces every row for (flag, value) with the maps in list; order_num comes from list
     * position, not from any order_num in the maps, so a 3-item list is stored as "1", "2", "3".
     */
    public void saveFormatInfo(String value,List list,int flag) throws AppException {
        try {
            String DelSql = "delete from sal_format_info where field_flag = ? " +
                    "and feature_code = ?";

            // This delete runs even when list is empty, in which case the format ends up with no
            // rows.
            this.dao.executeBySql(DelSql, new Object[]{new Integer(flag), value});

            for (int i = 0; i < list.size(); i++) {
                String uuid = UUIDRandom.generate();
                Map map = (Map) list.get(i);
                String sql = "insert into sal_format_info (CHR_ID,FIELD_CODE,FIELD_NAME,ITEM_FLAG," +
                        "FEATURE_CODE,PRINTED,SORTTYPE,FIELD_FLAG," +
                        "COLUMN_FIX,order_num" +
                        ") values (?,?,?,?,?,?,?,?,?,?)";
                Object[] paras = {uuid, map.get("field_code"), map.get("field_name"), map.get("item_flag"),
                        value, map.get("printed"), map.get("sorttype"), new Integer(flag),
                        map.get("column_fix"), String.valueOf(i + 1)};

                this.dao.executeBySql(sql, paras);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including a ClassCastException from a non-Map item, is reported only as
            // this generic save error.
            throw new AppException("", "保存失败！");
        }
    }

    /*保存代发初始格式到后台
    */

    public void saveFormatInfo2(List selectBankList,List list,int flag) throws AppException {
        try {
            for(int j = 0;j < selectBankList.size();j++){
                Map bankBap = (Map)selectBankList.get(j);
                // Each selected bank's chr_code becomes the feature_code; a missing chr_code
                // throws and ends up as the save error below.
                String value = bankBap.get("chr_code").toString();
                String DelSql = "delete from sal_format_info where field_flag = ? " +
                        "and feature_code = ?";

                this.dao.executeBySql(DelSql, new Object[]{new Integer(flag), value});

                for (int i = 0; i < list.size(); i++) {
                    String uuid = UUIDRandom.generate();
                    Map map = (Map) list.get(i);
                    // The same replacement as saveFormatInfo, repeated once per bank, but
                    // COLUMN_FIX is not written.
                    String sql = "insert into sal_format_info (CHR_ID,FIELD_CODE,FIELD_NAME,ITEM_FLAG," +
                            "FEATURE_CODE,PRINTED,SORTTYPE,FIELD_FLAG," +
                            "order_num" +
                            ") values (?,?,?,?,?,?,?,?,?)";
                    Object[] paras = {uuid, map.get("field_code"), map.get("field_name"), map.get("item_flag"),
                            value, map.get("printed"), map.get("sorttype"), new Integer(flag),
                            String.valueOf(i + 1)};

                    this.dao.executeBySql(sql, paras);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "保存失败！");
        }
    }

    /*
     * 获取用户已定义的格式名称 field_flag(格式类型)  format_flag(单据类型)
     */
    public String[] getFormatBill(String format_flag, int flag,String userID) {
        List result = null;

        // Returns each distinct format name the user has for this bill type, counting only names
        // that also have info rows of type flag.
        String sql = "select distinct a.format_name from sal_format_bill a,sal_format_info b where a.user_id=b.user_id and  a.format_name=b.feature_code and a.format_flag= '" +
                     sqlLiteral(format_flag) + "' and b.field_flag='" + flag + "' " +
                     " and a.user_id='" + sqlLiteral(userID) + "'";

        result = this.dao.findBySql(sql);
        // No match gives null rather than an empty array.
        if (result.size() == 0) {
            return null;
        } else {

            String[] str = new String[result.size()];
            for (int i = 0; i < result.size(); i++) {
                Map m = (Map) result.get(i);
                str[i] = m.get("format_name").toString();
            }

        return str;
    }
    }

    public List getFormatInfo1(String value, int flag,String format_flag,String userID) {
        List result = null;

        // Returns one user format's rows, ordered by order_num; the join means rows without a
        // matching sal_format_bill header are not returned.
        String sql = "select b.* from sal_format_bill a,sal_format_info b where a.user_id=b.user_id and  a.format_name=b.feature_code " +
                "  and b.feature_code = '" + sqlLiteral(value) + "' and b.field_flag='" + flag + "' " +
                " and a.user_id='" + sqlLiteral(userID) + "' and a.format_flag='" + sqlLiteral(format_flag) + "' order by order_num";

        result = this.dao.findBySql(sql);



        return result;
    }


    public void saveSearchFormatInfo(String value,List list,int flag,String userID,String format_flag) throws AppException{
        // The same current-date value is written as both the header CREATEDATE and each row's
        // last_ver.
        String lastVer = Tools.getCurrDate();

        try
        {
            // Both the header and the info rows for this name are deleted before inserting, so
            // saving under an existing name overwrites it.
            String sql1 = "delete from sal_format_bill where  format_name = ? and user_id = ? and format_flag= ?";
            String sql2 = "delete from sal_format_info where field_flag = ? and user_id = ? and feature_code = ?";
            //删除原有的格式定义
            this.dao.executeBySql(sql1, new Object[]{value, userID,format_flag});
            this.dao.executeBySql(sql2, new Object[]{new Integer(flag),userID,value});
            //插入新的格式定义
            String sql="";
            Object[] paras =(Object[]) null;
            sql = "insert into sal_format_bill (format_name,format_flag,user_id,CREATEDATE) values (?,?,?,?)";
            paras = new Object[]{value,format_flag,userID,lastVer};
            this.dao.executeBySql(sql, paras);
            for(int i = 0;i < list.size();i++){
                String uuid = UUIDRandom.generate();
                Map m = (Map)list.get(i);
                sql = "insert into sal_format_info (CHR_ID,FIELD_CODE,FIELD_NAME,ITEM_FLAG,FEATURE_CODE,PRINTED,sorted,SORTTYPE,FIELD_FLAG,COLUMN_FIX,order_num,user_id,last_ver,FIELD_DISPTYPE,is_group) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // A null field_disptype is stored as "" and a null is_group as 0; order_num is
                // again the 1-based list position.
                paras = new Object[]{uuid,m.get("field_code"),m.get("field_name"),m.get("item_flag"),value,m.get("printed"),
                                     m.get("sorted"),m.get("sorttype"),new Integer(flag),m.get("column_fix"),
                                     String.valueOf(i+1),userID,lastVer,(String)m.get("field_disptype")==null?"":(String)m.get("field_disptype"), m.get("is_group")==null?new Integer(0):m.get("is_group")};
                this.dao.executeBySql(sql, paras);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new AppException("", "保存失败！");
        }
    }

    public void delFormat(String value, int flag,String userID,String format_flag) throws
            AppException {
        try {
            String DelSql1 = "delete from sal_format_bill where  format_name = ? and user_id = ? and format_flag=?";
            String DelSql = "delete from sal_format_info where field_flag = ? " +
                    "and feature_code = ? and user_id = ?";
            // The printed text is the SQL with its ? placeholders, not the bound values.
            System.out.println(DelSql1);
            System.out.println(DelSql);
            this.dao.executeBySql(DelSql1, new Object[]{value, userID, format_flag});
            this.dao.executeBySql(DelSql, new Object[]{new Integer(flag), value, userID});
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException("", "删除失败！");
        }
    }

    /**
     * Copies a user's format header and rows from oldFormatName to newFormatName, replacing
     * whatever newFormatName held; copied rows keep their order_num and get new IDs from the
     * database's newid().
     */
    public void saveFormatInfoByCopy(String oldFormatName,String newFormatName,int flag,String format_flag,String userID) throws AppException {
        String lastVer = Tools.getCurrDate();

        String sql1 = "delete from sal_format_bill where  format_name = ? and user_id = ? and format_flag=?";
            String sql2 = "delete from sal_format_info where field_flag = ? " +
                    "and user_id = ? and feature_code = ?";
            // The first ? is the new feature_code placed in the select list; the rest filter the
            // source rows, matching the parameter order used below.
            String sql3 = "insert into sal_format_info (CHR_ID,FIELD_CODE,FIELD_NAME,ITEM_FLAG," +
                    "FEATURE_CODE,PRINTED,sorted,SORTTYPE,FIELD_FLAG," +
                    "COLUMN_FIX,order_num" +
                    ",user_id,last_ver,FIELD_DISPTYPE,is_group)" +
                    "select newid() as CHR_ID,FIELD_CODE,FIELD_NAME,ITEM_FLAG," +
                    "?," +
                    "PRINTED,sorted,SORTTYPE,FIELD_FLAG," +
                    "COLUMN_FIX,order_num" +
                    ",user_id,'" + lastVer + "' as last_ver,FIELD_DISPTYPE,is_group " +
                    "from sal_format_info where field_flag = ? " +
                    "and user_id = ? and feature_code = ?";
            // The header is copied from the old name's header; if the old name has no header, only
            // the info rows are copied.
            String sql4 = "insert into sal_format_bill " +
                    "(format_name,format_flag,user_id,CREATEDATE) " +
                    "select  ?,format_flag,user_id,'" +
                          lastVer + "' as CREATEDATE " +
                    "from sal_format_bill " +
                    "where  format_name = ? and user_id = ? and format_flag=?";


            // The deletes run before the copies; with oldFormatName equal to newFormatName they
            // remove the source, so the copies then find nothing.
            this.dao.executeBySql(sql1, new Object[]{newFormatName, userID, format_flag});
            this.dao.executeBySql(sql2, new Object[]{new Integer(flag), userID, newFormatName});
            this.dao.executeBySql(sql3, new Object[]{newFormatName, new Integer(flag), userID, oldFormatName});
            this.dao.executeBySql(sql4, new Object[]{newFormatName, oldFormatName, userID, format_flag});


    }



    //获取工资项目
    public List getControlItem(String type)
    {
        return getAllItem2(type);
    }

    //通过系统管理服务获取项目
    public List getAllItem2(String string)
    {
        return getAppRelationCore().getSysManageService().getAllItem2(string);
    }

    /**
     * Doubles each single quote so the value stays inside a quoted SQL literal, e.g. a'b becomes
     * a''b; null stays null, which string concatenation writes as the text null.
     */
    private static String sqlLiteral(String s)
    {
        return s == null ? null : s.replaceAll("'", "''");
    }


}
