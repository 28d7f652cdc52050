package com.milatec.salary.business.bs;

import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import java.util.List;
import java.util.Map;

/**
 * Wraps goFlow for the pay workflow. Sending and audit use TONEXT, their undo uses TORECALLNEXT,
 * rollback uses TOPREVIOUS, and its undo uses TORECALLPREVIOUS.
 */
public class PayManageBO extends BusinessManageBO implements IPayManage {
    String sql = "";

    public boolean sendToAudit(List list, String tablename, String keyname,
                            String moduleId) throws Exception {
        // Always returns true. Failures arrive only as exceptions.
        goFlow(list, tablename, keyname, "TONEXT", moduleId);

        return true;
    }

    public boolean cancelSend(List list, String tablename, String keyname,
                              String moduleId) throws Exception {
        goFlow(list, tablename, keyname, "TORECALLNEXT", moduleId);

        return true;
   }

    /**
     * 生成薪资数据
     * @param list List
     * @param moduleId String
     * @param saltypeId List
     * @return String
     * @throws AppException
     */
    public String createPayData(List list, String moduleId,List saltypeId)
            throws AppException {
        String rs = "";
        try {
            rs = addPayRecord_item(list,saltypeId);

            if (!goFlow(list, "#SAL_MONTH_BILL#", "#BILL_ID#", "TONEXT", moduleId)) {
                throw new AppException("", "用户没有此权限或找不到下一流程节点！");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An AppException is rethrown as is so that its message survives. Other exceptions
            // keep only their message.
            if(ex instanceof AppException)
                throw (AppException)ex;
            throw new AppException("", ex.getMessage());
        }
        return rs;
    }

      /**
         * nb审核
         * @param list List
         * @param tablename String
         * @param keyname String
         * @param sign int
         * @param moduleId String
         * @return String
         * @throws AppException
         */
        public String nbaudit(List list, String tablename,
                              String keyname, int sign, String moduleId) throws
                AppException {
            String result="";
            //sign为3时生成下个月的数据
            if(sign==3){
                nbgenerateNextMonthData(list,moduleId);
            }
            try {
                if (sign == 1) {
                    result=nbaddPayRecord_item(list);
                    System.out.println("-------------------103");
                }
                goFlow(list, tablename, keyname, "TONEXT", moduleId);
                System.out.println("-------------------108");
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new AppException("", ex.getMessage());

            }

            return result;
    }



    public void cancelAudit(List list, String tablename, String keyname,
                                   int sign, String moduleId) throws AppException {
        // This is read before the try. "0" (any case) selects deleteNewPayRecord, and any other
        // value selects deletePayRecord.
        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();

        boolean result = false;
        try {
            if (sign == 1) {
                if (interfaceType.equalsIgnoreCase("0")) {
                    deleteNewPayRecord(list);
                } else {
                    deletePayRecord(list);
                }
            }

            if(sign==3){
                deleteNextMonthData(list);
                String issue_flag=(String)SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP");
                if (issue_flag!=null&&issue_flag.equals("0")) {
                     List billlist=null;
                     for(int i=0;i<list.size();i++){
                       Map map=(Map)list.get(i);
                       String encode=map.get("en_code").toString();
                       // Month and year are trimmed and parsed as ints. A non-numeric value ends
                       // up in the fixed message below.
                       int month=Integer.parseInt(map.get("month").toString().trim());
                       int year=Integer.parseInt(map.get("year").toString().trim());
                       // Quotes are doubled so that en_code stays inside the SQL string literal.
                       String billsql="select * from sal_month_bill where month="+month+" and year="+year+" and en_code='"+encode.replace("'", "''")+"'";
                       billlist=dao.findBySql(billsql);
                     }
                     // The caller's list is replaced in place by the sal_month_bill rows, so the
                     // recall below runs on bills, not on the rows passed in.
                     list.clear();
                     list.addAll(billlist);
                }
            }

            result = goFlow(list, tablename, keyname, "TORECALLNEXT", moduleId);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Every failure here, including the deletes, surfaces with this one message. The
            // original is only printed.
            throw new AppException("", "支付系统信息已经审定，不允许撤消！");
        }
    }

    public void rollback(List list, String tablename, String keyname,
                            String moduleId) throws Exception {
        goFlow(list, tablename, keyname, "TOPREVIOUS", moduleId);

    }

       public void cancelRollback(List list, String tablename, String keyname,
                              String moduleId) throws Exception {
           goFlow(list, tablename, keyname, "TORECALLPREVIOUS", moduleId);

    }

}
