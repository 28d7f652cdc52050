/*
 * Lets a user pick checked salary bills and export them as bank payroll files into a folder they
 * choose. The panel is built from an XML descriptor in initize. Filter controls and the unit tree
 * call page_bill.onFirst, which calls back into jump; jump rebuilds the SQL fragments in
 * refreshCondition and reloads table_bill. The produce button counts the people in the checked
 * bills, sizes a progress bar and hands a ProductBankFile to SalaryUtil.showWindow. That job sends
 * the bills through payManage.goFlowOfBankData and then writes either two text files (S and D) or
 * one .xls sheet. Shared state lives in outer fields: SQL fragments, the three month flags,
 * savePath and the item strings that run fills before writeTxtFile reads them.
 */
package com.milatec.salary.agentbank.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.DimLocal;
import com.milatec.salary.util.commonui.FeedBackReason;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JProgressBar;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The module panel is also the Rollable for page_bill, so every page move ends in jump. Buttons
 * reach mouseClicked through RefMouseAdapter. okLocal and feedBackReason take XMLData results;
 * this panel is passed to the DimLocal and FeedBackReason dialogs it opens.
 */
public class AgentSalaryView extends FModulePanel implements Rollable
{
    /**
     * One generation job. While it runs it reads outer controls and fields (assist_bank,
     * combo_fileType, savePath, salItemSql, stdSalItem, selectSalItem), so these must keep the
     * values set by the produce click until run ends.
     */
    class ProductBankFile
        implements Runnable
    {

        /**
         * Steps run in a fixed order: build salItemSql from the bank's title rows, run the
         * workflow step, build the item strings for text output, then write the files. Any
         * exception ends in a failure message, and the progress dialog is disposed on every path.
         */
        public void run()
        {
            long startTime = System.currentTimeMillis();
            // Reset because salItemSql is an outer field that a previous run leaves filled, and
            // the loop below appends to it.
            salItemSql = "";
            // The produce handler returns early when assist_bank is empty, so getSelectedData is
            // expected to give a Map with chr_code here.
            String bankCode = ((Map)assist_bank.getSelectedData()).get("chr_code").toString();
            try
            {
                List bankFormatList = payManage.getAgentSalaryDetailTitle(bankCode);
                int bankFormatSize = bankFormatList.size();
                Map info = null;
                // Joins every item_itemsql with commas into the select list used by the D-file and
                // Excel queries. For example, title rows per.chr_code and sal.YFX give
                // per.chr_code,sal.YFX.
                for(int bankFormatNum = 0; bankFormatNum < bankFormatSize; bankFormatNum++)
                {
                    info = (Map)bankFormatList.get(bankFormatNum);
                    if(salItemSql.equals(""))
                        salItemSql = String.valueOf(info.get("item_itemsql"));
                    else
                    if(!salItemSql.equals(""))
                        salItemSql = (new StringBuffer(String.valueOf(salItemSql))).append(",").append(info.get("item_itemsql")).toString();
                }

                long flowStartTime = System.currentTimeMillis();
                // The selected bills go through the workflow for this module before any file is
                // written. If this throws, the outer catch reports failure and no file is created.
                payManage.goFlowOfBankData(billList, moduleId);
                long flowEndTime = System.currentTimeMillis();
                System.out.println((new StringBuffer("**************走工作流  ")).append(flowEndTime - flowStartTime).append("***********************").toString());
                // The first of two 500-step advances. They account for the 1000 in the bar maximum
                // set in mouseClicked.
                bar.setValue(bar.getValue() + 500);
                // getSeparator returns null when text_listSeparator holds none of the values 1 to
                // 5.
                String listSeparator = getSeparator();
                // File type 0 is the text output. Only that output needs the B and S item strings,
                // so Excel output skips this block and its second 500 progress steps.
                if("0".equals(combo_fileType.getValue().toString()))
                {
                    long getStdStartTime = System.currentTimeMillis();
                    Map orderItemMap = new HashMap();
                    // getStandardItemString fills orderItemMap with lowercase field names mapped
                    // to three-digit order numbers, and the map is then passed to
                    // getSelectItemString.
                    stdSalItem = getStandardItemString(bankCode, orderItemMap, listSeparator);
                    long getStdEndTime = System.currentTimeMillis();
                    System.out.println((new StringBuffer("**************生成标准工资项  ")).append(getStdEndTime - getStdStartTime).append("***********************").toString());
                    long getSelectStartTime = System.currentTimeMillis();
                    selectSalItem = getSelectItemString(bankCode, orderItemMap, listSeparator, billList);
                    long getSelectEndTime = System.currentTimeMillis();
                    System.out.println((new StringBuffer("**************生成实际工资项  ")).append(getSelectEndTime - getSelectStartTime).append("***********************").toString());
                    bar.setValue(bar.getValue() + 500);
                }
                String bankName = ((Map)assist_bank.getSelectedData()).get("chr_name").toString();
                String fileName = null;
                // times comes from the first selected bill. The produce handler guarantees at
                // least one bill.
                String times = ((Map)billList.get(0)).get("times").toString();
                // The name is bank name, separator, year-month, separator, times; with ^ it reads
                // <bank>^<year>-<month>^<times>. writeTxtFile appends S.txt and D.txt to it, and
                // writeExcelFile appends .xls.
                fileName = (new StringBuffer(String.valueOf(bankName))).append(listSeparator).append(year).append("-").append(month).append(listSeparator).append(times).toString();
                try
                {
                    // For Excel output stdSalItem and selectSalItem stay empty, because
                    // mouseClicked cleared them and the block above was skipped; the Excel writer
                    // ignores them.
                    writeFile(fileName, stdSalItem, selectSalItem, listSeparator);
                }
                catch(Exception pe)
                {
                    pe.printStackTrace();
                    // Rethrown so that the outer catch shows the failure message and the success
                    // message below is never reached.
                    throw pe;
                }
                finally
                {
                    // Disposing here removes the modal progress dialog before the success message
                    // appears. The outer finally disposes it again on every path.
                    if(dialog != null)
                        dialog.dispose();
                }
                long timeend = System.currentTimeMillis();
                System.out.println((new StringBuffer("**************总时间  ")).append(timeend - startTime).append("***********************").toString());
                MessageBox msg = new MessageBox("生成成功！", 2, 1);
                msg.setVisible(true);
                // searchFlag is cleared before the reload so that jump shows no no-data message if
                // the refreshed page is empty.
                searchFlag = false;
                page_bill.onFirst();
            }
            catch(Exception allException)
            {
                allException.printStackTrace();
                // Failures from goFlowOfBankData, the item queries or the file writes all end
                // here, with the exception text appended to the message.
                MessageBox.msgBox(Global.mainFrame, (new StringBuffer("生成失败！")).append(allException.getMessage()).toString(), 2);
                return;
            }
            finally
            {
                if(dialog != null)
                    dialog.dispose();
            }
        }

        /**
         * Builds one B record per standard salary item of the bank, each ending in #, and
         * writeTxtFile splits them back into lines. Example with separator ^ in mode 0, where the
         * first row has field_code yfx, field_cname ab and gzxxz 5: B^1^YFX^AB^4#.
         */
        private String getStandardItemString(String bankCode, Map orderItemMap, String separator)
            throws Exception
        {
            StringBuffer result = new StringBuffer();
            try
            {
                int salNum = 0;
                List stSalList = payManage.getAgentSalaryDetailSalaryTitle(bankCode);
                int dataSize = stSalList.size();
                Map stSalMap = null;
                for(int i = 0; i < dataSize; i++)
                {
                    stSalMap = (Map)stSalList.get(i);
                    salNum++;
                    // This and the next line left-pad the counter to three digits: 7 becomes 007
                    // and keeps 007; 12 becomes 0012 and its last three give 012. Only
                    // orderItemMap gets the padded value; the B record uses the plain counter.
                    String salNumString = (new StringBuffer("00")).append(String.valueOf(salNum)).toString();
                    salNumString = salNumString.substring(salNumString.length() - 3, salNumString.length());
                    result.append("B").append(separator).append(salNum);
                    result.append(separator).append(stSalMap.get("field_code").toString().toUpperCase());
                    result.append(separator).append(stSalMap.get("field_cname").toString().toUpperCase());
                    // The key is the lowercase field_name. String.valueOf turns a missing name
                    // into the key null instead of throwing.
                    orderItemMap.put(String.valueOf(stSalMap.get("field_name")).toLowerCase(), salNumString);
                    // SAL_PRODUCTBANKFILEMODE selects the code table for gzxxz. Mode 0 maps 5, 2,
                    // 4, 3, 6 to 4, 1, 3, 2, 5; any other mode maps 5, 2, 4 to 3, 1, 2; unmatched
                    // values give 0. The parameter is fetched again for each row.
                    if("0".equals(salaryManage.getPara("SAL_PRODUCTBANKFILEMODE")))
                    {
                        // In mode 0 toString needs a non-null gzxxz. The other branch uses
                        // String.valueOf, which accepts a null value and matches nothing.
                        if(stSalMap.get("gzxxz").toString().equalsIgnoreCase("5"))
                            result.append(separator).append("4");
                        else
                        if(stSalMap.get("gzxxz").toString().equalsIgnoreCase("2"))
                            result.append(separator).append("1");
                        else
                        if(stSalMap.get("gzxxz").toString().equalsIgnoreCase("4"))
                            result.append(separator).append("3");
                        else
                        if(stSalMap.get("gzxxz").toString().equalsIgnoreCase("3"))
                            result.append(separator).append("2");
                        else
                        if(stSalMap.get("gzxxz").toString().equalsIgnoreCase("6"))
                            result.append(separator).append("5");
                        else
                            result.append(separator).append("0");
                    } else
                    if(String.valueOf(stSalMap.get("gzxxz")).equalsIgnoreCase("5"))
                        result.append(separator).append("3");
                    else
                    if(String.valueOf(stSalMap.get("gzxxz")).equalsIgnoreCase("2"))
                        result.append(separator).append("1");
                    else
                    if(String.valueOf(stSalMap.get("gzxxz")).equalsIgnoreCase("4"))
                        result.append(separator).append("2");
                    else
                        result.append(separator).append("0");
                    // # ends each record. writeTxtFile tokenizes on #, so each record becomes one
                    // line of the S file.
                    result.append("#");
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Printed and rethrown so that run's catch reports the failure.
                throw e;
            }
            return result.toString();
        }

        /**
         * Builds the S records. In mode 0 it queries the items of each bill's unit for this bank
         * and writes unit code, salary type, field name, field cname, order number and mapped
         * code. Other modes make one bank-wide query, independent of which bills are checked, and
         * skip the unit identification fields.
         */
        private String getSelectItemString(String bankCode, Map orderItemMap, String separator, List list)
            throws Exception
        {
            StringBuffer result = new StringBuffer();
            try
            {
                int listSize = list.size();
                Map info = null;
                if("0".equals(salaryManage.getPara("SAL_PRODUCTBANKFILEMODE")))
                {
                    String curEnCode;
                    for(int i = 0; list != null && i < listSize; i++)
                    {
                        // Bills whose en_code is null add no records.
                        info = (Map)list.get(i);
                        if(info.get("en_code") != null)
                        {
                            curEnCode = info.get("en_code").toString();
                            // The condition text goes to payManage. It keeps items of this bank
                            // with field_flag 2 and item_flag 4, undeleted rows and saltype codes
                            // six characters long, ordered by type name, order_num and gzxxz.
                            List curSalInfoByEn = payManage.getSelectSalItemFormatByBankCode((new StringBuffer(" and a.en_code='")).append(curEnCode).append("'").append(" and c.field_flag='2'").append(" and c.feature_code='").append(bankCode).append("'").append(" and c.item_flag='4' and a.is_delete=0 and length(a.saltype_code)=6 ").append("order by a.saltype_name,a.order_num,b.gzxxz ").toString());
                            for(int j = 0; curSalInfoByEn != null && j < curSalInfoByEn.size(); j++)
                            {
                                Map selectSalMap = (Map)curSalInfoByEn.get(j);
                                String saltype_name = "";
                                String field_name = "";
                                String field_cname = "";
                                String order_num = "";
                                // A missing column becomes an empty field, so every mode-0 S
                                // record has the same number of separators.
                                if(selectSalMap.get("saltype_name") != null)
                                    saltype_name = selectSalMap.get("saltype_name").toString();
                                if(selectSalMap.get("field_name") != null)
                                    field_name = selectSalMap.get("field_name").toString();
                                if(selectSalMap.get("field_cname") != null)
                                    field_cname = selectSalMap.get("field_cname").toString();
                                if(selectSalMap.get("order_num") != null)
                                    order_num = selectSalMap.get("order_num").toString();

                                // Layout: S, unit code, salary type, field name, field cname,
                                // order number, code. With ^ this reads S^001^T^yfx^AB^3^4#.
                                result.append("S").append(separator).append(curEnCode);
                                result.append(separator).append(saltype_name);
                                result.append(separator).append(field_name);
                                result.append(separator).append(field_cname);
                                result.append(separator).append(order_num);

                                // Same mode-0 code table as the B records: 5 to 4, 2 to 1, 4 to 3,
                                // 3 to 2, 6 to 5, anything else to 0.
                                if(selectSalMap.get("gzxxz").toString().equalsIgnoreCase("5"))
                                    result.append(separator).append("4");
                                else
                                if(selectSalMap.get("gzxxz").toString().equalsIgnoreCase("2"))
                                    result.append(separator).append("1");
                                else
                                if(selectSalMap.get("gzxxz").toString().equalsIgnoreCase("4"))
                                    result.append(separator).append("3");
                                else
                                if(selectSalMap.get("gzxxz").toString().equalsIgnoreCase("3"))
                                    result.append(separator).append("2");
                                else
                                if(selectSalMap.get("gzxxz").toString().equalsIgnoreCase("6"))
                                    result.append(separator).append("5");
                                else
                                    result.append(separator).append("0");
                                result.append("#");
                            }

                        }
                    }

                } else
                if(list != null)
                {
                    // Unlike mode 0 this query is not per unit. It takes the bank's computed items
                    // (is_compute 1), ordered by salary type name and order_num.
                    List curSalInfoByEn = payManage.getSelectSalItemFormatByBankCode1((new StringBuffer(" and c.field_flag='2' and c.feature_code='")).append(bankCode).append("'").append(" and c.item_flag='4' and b.is_compute = '1'  order by a.saltype_name,c.order_num  ").toString());
                    for(int j = 0; curSalInfoByEn != null && j < curSalInfoByEn.size(); j++)
                    {
                        Map selectSalMap = (Map)curSalInfoByEn.get(j);
                        // Rows whose field_name is chr_code, chr_name, en_name or en_code,
                        // compared case-insensitively, are left out of the S section.
                        if(String.valueOf(selectSalMap.get("field_name")).equalsIgnoreCase("chr_code") || String.valueOf(selectSalMap.get("field_name")).equalsIgnoreCase("chr_name") || String.valueOf(selectSalMap.get("field_name")).equalsIgnoreCase("en_name") || String.valueOf(selectSalMap.get("field_name")).equalsIgnoreCase("en_code"))
                            continue;
                        // Layout: S, TYPE, FIELD, CNAME, lowercase field, code. With ^ and gzxxz 4
                        // this reads S^T^YFX^AB^yfx^2#.
                        result.append("S").append(separator);
                        result.append(String.valueOf(selectSalMap.get("saltype_name")).toUpperCase()).append(separator);
                        result.append(String.valueOf(selectSalMap.get("field_name")).toUpperCase()).append(separator);
                        result.append(String.valueOf(selectSalMap.get("field_cname")).toUpperCase());
                        result.append(separator).append(String.valueOf(selectSalMap.get("field_name")).toLowerCase());
                        if(String.valueOf(selectSalMap.get("gzxxz")).equalsIgnoreCase("5"))
                            result.append(separator).append("3");
                        else
                        if(String.valueOf(selectSalMap.get("gzxxz")).equalsIgnoreCase("2"))
                            result.append(separator).append("1");
                        else
                        if(String.valueOf(selectSalMap.get("gzxxz")).equalsIgnoreCase("4"))
                            result.append(separator).append("2");
                        else
                            result.append(separator).append("0");
                        result.append("#");
                    }

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw e;
            }
            return result.toString();
        }

        /**
         * Reads combo_fileType again instead of taking it from run. The value 0 gives the two text
         * files; any other value gives the .xls file.
         */
        private void writeFile(String fileName, String standardItemString, String selectItemString, String separator)
            throws Exception
        {
            try
            {
                if("0".equals(combo_fileType.getValue().toString()))
                    writeTxtFile(fileName, standardItemString, selectItemString, separator);
                else
                    writeExcelFile(fileName);
            }
            catch(Exception e)
            {
                throw e;
            }
        }

        /**
         * Writes two files into savePath. <name>S.txt holds three headed sections: unit lines, the
         * standard items and the actual items. <name>D.txt holds one line per person. The two item
         * sections come from the outer fields stdSalItem and selectSalItem, which run fills before
         * calling.
         */
        private void writeTxtFile(String fileName, String standardItemString, String selectItemString, String separator)
            throws Exception
        {
            FileWriter fw = null;
            BufferedWriter bw = null;
            String enItem = "";
            Map info = null;
            // SAL_ISNEEDD decides whether each D line begins with the letter D. It is later
            // compared with equals called on it, so the attribute must be present.
            String sal_isneedd = (String)Global.clientContext.getAttribute("SAL_ISNEEDD");
            try
            {
                long time11 = System.currentTimeMillis();
                fw = new FileWriter((new StringBuffer(String.valueOf(savePath))).append(fileName).append("S.txt").toString());
                bw = new BufferedWriter(fw);
                bw.write("单位信息");
                bw.newLine();
                // The region code comes from the first sys_userpara row with chr_code RG_CODE and
                // is the last field of every U line. get(0) needs at least one row.
                String rg_sql = "select chr_value from sys_userpara where chr_code='RG_CODE'";
                List rg_list = payManage.getDataBySql(rg_sql);
                String rg_code = ((Map)rg_list.get(0)).get("chr_value").toString();
                String encode;
                if("0".equals(salaryManage.getPara("SAL_PRODUCTBANKFILEMODE")))
                {
                    for(int i = 0; i < billList.size(); i++)
                    {
                        info = (Map)billList.get(i);
                        // Mode-0 U line: U, unit code, unit name, two empty fields, region code.
                        // With ^ this reads U^001^NAME^^^R.
                        enItem = (new StringBuffer("U")).append(separator).append(info.get("en_code").toString().toUpperCase()).append(separator).append(info.get("en_name").toString().toUpperCase()).append(separator).append(separator).append(separator).append(rg_code).toString();
                        bw.write(enItem, 0, enItem.length());
                        bw.newLine();
                        // One progress step per bill, matching the selectBillList.size() share of
                        // the bar maximum.
                        bar.setValue(bar.getValue() + 1);
                    }

                } else
                {
                    for(int i = 0; i < billList.size(); i++)
                    {
                        info = (Map)billList.get(i);
                        encode = String.valueOf(info.get("en_code"));
                        // Other modes look up each unit's nature and fill the two fields left
                        // empty in mode 0. get(0) needs a nature row for every unit.
                        List enNatrue = payManage.getEnnatrue(encode);
                        Map map_enNatrue = (Map)enNatrue.get(0);
                        enItem = (new StringBuffer("U")).append(separator).append(String.valueOf(info.get("en_code")).toUpperCase()).append(separator).append(String.valueOf(info.get("en_name")).toUpperCase()).append(separator).append(map_enNatrue.get("ennature_code")).append(separator).append(map_enNatrue.get("ennature_name")).append(separator).append(rg_code).toString();
                        bw.write(enItem, 0, enItem.length());
                        bw.newLine();
                        bar.setValue(bar.getValue() + 1);
                    }

                }
                long time12 = System.currentTimeMillis();
                System.out.println((new StringBuffer("**************写单位信息项  ")).append(time12 - time11).append("***********************").toString());
                long time13 = System.currentTimeMillis();
                bw.write("标准工资项");
                bw.newLine();
                // Each #-terminated record becomes one line. StringTokenizer skips empty tokens,
                // so an empty item string writes only the heading.
                StringTokenizer stSal = new StringTokenizer(stdSalItem, "#");
                while (stSal.hasMoreTokens()) 
                {
                    String str = stSal.nextToken();
                    bw.write(str, 0, str.length());
                    bw.newLine();
                }
                bw.write("实际工资项");
                bw.newLine();
                StringTokenizer stSal2 = new StringTokenizer(selectSalItem, "#");
                while (stSal2.hasMoreTokens()) 
                {
                    String str = stSal2.nextToken();
                    bw.write(str, 0, str.length());
                    bw.newLine();
                }
                // The S file is flushed and closed before bw and fw are reassigned to the D file;
                // the finally block closes only the writer held at that point.
                bw.flush();
                bw.close();
                long time14 = System.currentTimeMillis();
                System.out.println((new StringBuffer("**************写标准工资项和实际工资项  ")).append(time14 - time13).append("***********************").toString());
                String lineStr = "";
                fw = new FileWriter((new StringBuffer(String.valueOf(savePath))).append(fileName).append("D.txt").toString());
                bw = new BufferedWriter(fw);
                List result = null;
                Map bill = null;
                long dfiles = System.currentTimeMillis();
                // encode holds the per-bill salary-type filter. It stays empty unless salary-group
                // mode is on; in that mode each bill replaces it with its own saltype_id.
                encode = "";
                for(int k = 0; k < billList.size(); k++)
                {
                    long time15 = System.currentTimeMillis();
                    bill = (Map)billList.get(k);
                    if(isusesalarygroup != null && isusesalarygroup.equals("0"))
                        encode = (new StringBuffer(" and per.saltype_id='")).append(bill.get("saltype_id").toString()).append("' ").toString();
                    String billEnCode = bill.get("en_code").toString();
                    // Counts the people of this bill's unit, year and month whose inout, gostop
                    // and logout flags are all 0. The count sets how many 500-row pages are
                    // fetched.
                    String sql = (new StringBuffer("select count(*) as cou from sal_person per,sal_salary sal  where  sal.per_id=per.chr_id and per.en_code=sal.en_code and per.year = sal.year and per.month = sal.month and sal.en_code = '")).append(billEnCode).append("' ").append(" and sal.year = '").append(bill.get("year")).append("' and sal.month = '").append(bill.get("month")).append("' ").append(" and  per.inout_flag = 0 and per.gostop_flag = 0 and per.logout_flag = 0 ").append(encode).toString();
                    List countEL = payManage.getDataBySql(sql);
                    // cou must come back as a String, or the cast fails and the whole run reports
                    // failure.
                    int countE = Integer.parseInt((String)((Map)countEL.get(0)).get("cou"));
                    // The page count is countE / 500 + 1. 1200 people give pages 1 to 3 with 500,
                    // 500 and 200 rows. Exactly 1000 also gives three pages; the third is empty,
                    // so its inner loop writes nothing.
                    for(int j = 1; j <= countE / 500 + 1; j++)
                    {
                        String filed = salItemSql;
                        sql = (new StringBuffer("select ")).append(filed).append(" from ").append("sal_person per,sal_salary sal ").append(" where  sal.per_id=per.chr_id and per.en_code=sal.en_code and per.year = sal.year and per.month = sal.month and sal.en_code = '").append(billEnCode).append("' ").append(" and sal.year = '").append(bill.get("year")).append("' and sal.month = '").append(bill.get("month")).append("' ").append(" and  per.inout_flag = 0 and per.gostop_flag = 0 and per.logout_flag = 0 ").append(encode).append(" order by per.en_code,per.saltype_name,per.dept_name,per.chr_name").toString();
                        // getPageData gets page j with 500 rows. Rows are ordered by unit, salary
                        // type, department and person name.
                        result = payManage.getPageData(sql, j, 500);
                        // turn the select list into '#'-separated column names by dropping the table prefixes
                        filed = filed.replaceAll("pern", "@");
                        // pern was swapped for @ on the line above so that only per. prefixes are
                        // removed here, and @ is turned back into pern afterwards; saln and stn
                        // are guarded the same way. Example: per.chr_code,sal.YFX ends as
                        // #chr_code#YFX, giving the tokens chr_code and YFX.
                        filed = filed.replaceAll("per\\.", "#");
                        filed = filed.replaceAll("@", "pern");
                        filed = filed.replaceAll("saln", "@");
                        filed = filed.replaceAll("sal\\.", "#");
                        filed = filed.replaceAll("@", "saln");
                        filed = filed.replaceAll("stn", "@");
                        // An aliased st.chr_name as X becomes #X, so the alias, not the column, is
                        // the lookup key.
                        filed = filed.replaceAll("st\\.chr_name as ", "#");
                        filed = filed.replaceAll("@", "stn");
                        // Commas are removed last, after every prefix has become #, leaving
                        // #-separated column names.
                        filed = filed.replaceAll(",", "");
                        for(int i = 0; i < result.size(); i++)
                        {
                            Map map = (Map)result.get(i);
                            StringTokenizer st = new StringTokenizer(filed, "#");
                            // With SAL_ISNEEDD 0 a line starts with D followed by separator-value
                            // pairs, e.g. D^001^3500. Otherwise it starts with a separator that
                            // the substring below strips, giving 001^3500.
                            if(sal_isneedd.equals("0"))
                                lineStr = "D";
                            else
                                lineStr = "";
                            while (st.hasMoreElements()) 
                            {
                                String str = st.nextToken();
                                // Keys are looked up lowercased, and a missing or null value is
                                // written as 0.
                                String content = map.get(str.toLowerCase()) != null ? map.get(str.toLowerCase()).toString() : "0";
                                lineStr = (new StringBuffer(String.valueOf(lineStr))).append(separator).append(content).toString();
                            }
                            // Dropping one character works because every separator getSeparator
                            // returns is one character long.
                            if(!sal_isneedd.equals("0"))
                                lineStr = lineStr.substring(1, lineStr.length());
                            bw.write(lineStr, 0, lineStr.length());
                            bw.newLine();
                            // One progress step per person row, matching countP in the bar
                            // maximum.
                            bar.setValue(bar.getValue() + 1);
                        }

                    }

                    long time16 = System.currentTimeMillis();
                    System.out.println((new StringBuffer("单位")).append(k).append(",共有").append(countE).append("条数据，生成用时 ").append(time16 - time15).append("***********************").toString());
                }

                long dfilee = System.currentTimeMillis();
                System.out.println((new StringBuffer("********************生成d文件总用时  ")).append(dfilee - dfiles).append("************************").toString());
                bw.flush();
                bw.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw e;
            }
            finally
            {
                if(bw != null)
                    bw.close();
            }
        }

        /**
         * Writes one sheet to <name>.xls. Row 0 holds each title's field_name, followed by one row
         * per person with values in salItemSql order. Count and paging work as in writeTxtFile.
         */
        private void writeExcelFile(String fileName)
            throws Exception
        {
            int rowNum = 0;
            fileName = (new StringBuffer(String.valueOf(savePath))).append(fileName).append(".xls").toString();
            FileOutputStream os = null;
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet = wb.createSheet();
            // The header row is created before the try, and rowNum moves to 1 so data rows follow
            // it.
            HSSFRow row = sheet.createRow(rowNum);
            rowNum++;
            HSSFRichTextString hssfString = null;
            try
            {
                // Re-reads the bank's title list with the same call run used to build salItemSql,
                // so header cells line up with the value columns.
                String bankCode = ((Map)assist_bank.getSelectedData()).get("chr_code").toString();
                List standardList = payManage.getAgentSalaryDetailTitle(bankCode);
                Map sMap = null;
                for(int i = 0; i < standardList.size(); i++)
                {
                    sMap = (Map)standardList.get(i);
                    hssfString = new HSSFRichTextString(sMap.get("field_name").toString());
                    // The cell index is cast to short because this createCell call takes a short.
                    row.createCell((short)i).setCellValue(hssfString);
                    bar.setValue(bar.getValue() + 1);
                }

                List result = null;
                Map bill = null;
                Map map = null;
                long dfiles = System.currentTimeMillis();
                String encode = "";
                for(int k = 0; k < billList.size(); k++)
                {
                    long time15 = System.currentTimeMillis();
                    bill = (Map)billList.get(k);
                    String billEnCode = bill.get("en_code").toString();
                    if(isusesalarygroup != null && isusesalarygroup.equals("0"))
                        encode = (new StringBuffer(" and per.saltype_id='")).append(bill.get("saltype_id").toString()).append("' ").toString();
                    String sql = (new StringBuffer("select count(*) as cou from sal_person per,sal_salary sal  where  sal.per_id=per.chr_id and per.en_code=sal.en_code and per.year = sal.year and per.month = sal.month and sal.en_code = '")).append(billEnCode).append("' ").append(" and sal.year = '").append(bill.get("year")).append("' and sal.month = '").append(bill.get("month")).append("' ").append(" and  per.inout_flag = 0 and per.gostop_flag = 0 and per.logout_flag = 0 ").append(encode).toString();
                    List countEL = payManage.getDataBySql(sql);
                    int countE = Integer.parseInt((String)((Map)countEL.get(0)).get("cou"));
                    // Same paging as writeTxtFile: countE / 500 + 1 pages of 500 rows.
                    for(int j = 1; j <= countE / 500 + 1; j++)
                    {
                        String filed = salItemSql;
                        sql = (new StringBuffer("select ")).append(filed).append(" from ").append("sal_person per,sal_salary sal ").append(" where  sal.per_id=per.chr_id and per.en_code=sal.en_code and per.year = sal.year and per.month = sal.month and sal.en_code = '").append(billEnCode).append("' ").append(" and sal.year = '").append(bill.get("year")).append("' and sal.month = '").append(bill.get("month")).append("' ").append(" and  per.inout_flag = 0 and per.gostop_flag = 0 and per.logout_flag = 0 ").append(encode).append(" order by per.en_code,per.saltype_name,per.dept_name,per.chr_name").toString();
                        result = payManage.getPageData(sql, j, 500);
                        // turn the select list into '#'-separated column names by dropping the table prefixes
                        filed = filed.replaceAll("pern", "@");
                        filed = filed.replaceAll("per\\.", "#");
                        filed = filed.replaceAll("@", "pern");
                        filed = filed.replaceAll("saln", "@");
                        filed = filed.replaceAll("sal\\.", "#");
                        filed = filed.replaceAll("@", "saln");
                        filed = filed.replaceAll("stn", "@");
                        filed = filed.replaceAll("st\\.chr_name as ", "#");
                        filed = filed.replaceAll("@", "stn");
                        filed = filed.replaceAll(",", "");
                        for(int i = 0; i < result.size(); i++)
                        {
                            // Each person gets a new sheet row, continuing after the header and
                            // all earlier units.
                            row = sheet.createRow(rowNum);
                            rowNum++;
                            map = (Map)result.get(i);
                            StringTokenizer st = new StringTokenizer(filed, "#");
                            int cellNum = 0;
                            while (st.hasMoreElements()) 
                            {
                                String str = st.nextToken();
                                // Missing values become the text 0. Every cell is written as a
                                // rich text string, so numbers are stored as text.
                                String content = map.get(str.toLowerCase()) != null ? map.get(str.toLowerCase()).toString() : "0";
                                hssfString = new HSSFRichTextString(content);
                                row.createCell((short)cellNum).setCellValue(hssfString);
                                cellNum++;
                            }
                            bar.setValue(bar.getValue() + 1);
                        }

                    }

                    long time16 = System.currentTimeMillis();
                    System.out.println((new StringBuffer("单位")).append(k).append(",共有").append(countE).append("条数据，生成用时 ").append(time16 - time15).append("***********************").toString());
                }

                long dfilee = System.currentTimeMillis();
                System.out.println((new StringBuffer("********************生成d文件总用时  ")).append(dfilee - dfiles).append("************************").toString());
                // The workbook is built in memory and written once all units are done. A failure
                // before this line leaves no file.
                os = new FileOutputStream(fileName);
                wb.write(os);
                os.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw e;
            }
            finally
            {
                wb = null;
                if(os != null)
                    os.close();
            }
        }

        /**
         * Selected bills, each a Map read for en_code, en_name, year, month and times, plus
         * saltype_id in salary-group mode.
         */
        private List billList;
        /**
         * Handed to goFlowOfBankData.
         */
        private String moduleId;
        private final int pageNum = 500;
        private String year;
        private String month;
        /**
         * Shared with the dialog. run, writeTxtFile and writeExcelFile each advance it from its
         * current value.
         */
        private JProgressBar bar;
        private JDialog dialog;

        /**
         * Year and month are captured when the job is created, from Global.getSetYear and
         * combo_month, so the file name uses the values current at the click even if the combo
         * changes later.
         */
        public ProductBankFile(List billList, String moduleId, JDialog dialog, JProgressBar bar)
        {
            this.billList = null;
            this.moduleId = null;
            year = null;
            month = null;
            this.bar = null;
            this.dialog = null;
            this.billList = billList;
            this.moduleId = moduleId;
            year = Global.getSetYear();
            month = combo_month.getValue().toString();
            this.bar = bar;
            this.dialog = dialog;
        }
    }


    /**
     * Only sets defaults; controls are created in initize. currMonth true with the other month
     * flags false matches radio value 0. firstFlag true makes the first jump return without
     * querying.
     */
    public AgentSalaryView()
    {
        table_bill = null;
        page_bill = null;
        combo_state = null;
        combo_times = null;
        combo_month = null;
        assist_bank = null;
        btn_produce = null;
        combo_selectCard = null;
        btn_cancelProduce = null;
        tree_en = null;
        toolbar_frame = null;
        radio_thirteen = null;
        combo_tfType = null;
        text_listSeparator = null;
        combo_fileType = null;
        btn_produceSum = null;
        listNull = null;
        selectBillList = null;
        // refreshCondition overwrites this starting value before any query uses it.
        enSql = "and 1=1";
        bankSource = null;
        billSql = "";
        monthSql = "";
        timesSql = "";
        tf_TypeSql = "";
        stdSalItem = "";
        selectSalItem = "";
        locateConditon = "";
        savePath = "";
        salItemSql = "";
        searchFlag = false;
        currMonth = true;
        inclThir = false;
        onlyThir = false;
        firstFlag = true;
        payManage = null;
        salaryManage = null;
        isusesalarygroup = "";
        assist_saltype = null;
        saltypeid = null;
        tempsql = "";
    }

    /**
     * Builds the panel from AgentSalaryView.xml, looks up each control by id, wires the listeners
     * and loads the unit tree and salary types. An exception inside the try is only printed and
     * logged, and page_bill is attached afterwards.
     */
    public void initize()
    {
        setLayout(new BorderLayout());
        try
        {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/agentbank/xml/AgentSalaryView.xml");
            FPanel panel = (FPanel)factory.createControlById("panel_main");
            add(panel);
            table_bill = (FTable)panel.getSubControl("table_bill");
            // Clicking a row does not toggle its checkbox. Only the checkboxes choose bills for
            // produce, summary and cancel.
            table_bill.setIsCheckBoxAffectedByClickRow(false);
            btn_produce = (FButton)panel.getSubControl("btn_produce");
            btn_produceSum = (FButton)panel.getSubControl("btn_produceSum");
            btn_cancelProduce = (FButton)panel.getSubControl("btn_cancelProduce");
            tree_en = (FTree)panel.getSubControl("tree_en");
            page_bill = (FPageRoller)panel.getSubControl("page_bill");
            toolbar_frame = (FToolBar)panel.getSubControl("toolbar_frame");
            assist_bank = (FTreeAssistInput)panel.getSubControl("assist_bank");
            combo_state = (FComboBox)panel.getSubControl("combo_state");
            radio_thirteen = (FRadioGroup)panel.getSubControl("radio_thirteen");
            combo_times = (FComboBox)panel.getSubControl("combo_times");
            combo_month = (FComboBox)panel.getSubControl("combo_month");
            combo_selectCard = (FComboBox)panel.getSubControl("combo_selectCard");
            combo_tfType = (FComboBox)panel.getSubControl("combo_tfType");
            combo_state = (FComboBox)panel.getSubControl("combo_state");
            text_listSeparator = (FComboBox)panel.getSubControl("text_listSeparator");
            combo_fileType = (FComboBox)panel.getSubControl("combo_filetype");
            assist_bank.setSource("PB");
            assist_bank.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent arg0)
                {
                    // Each filter listener reloads from page one through page_bill.onFirst, which
                    // calls back into jump.
                    page_bill.onFirst();
                }

                    }
);
            combo_month.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent arg0)
                {
                    page_bill.onFirst();
                }

                    }
);
            payManage = ServiceFactory.getPayManageService();
            salaryManage = ServiceFactory.getSalaryManageService();
            // combo_selectCard and combo_times stay hidden, but their values still feed
            // refreshCondition and the feedback dialog.
            combo_selectCard.setVisible(false);
            combo_times.setVisible(false);
            assist_saltype = (FTreeAssistInput)panel.getSubControl("assist_saltype");
            // Offers only salary types whose chr_code is longer than three characters.
            String salTypesql = "select * from ele_saltype where length(chr_code)>3";
            List salType = payManage.getDataBySql(salTypesql);
            assist_saltype.setData(salType);
            // The picker allows multiple choices, so getValue returns an Object array, which the
            // listener below turns into saltypeid.
            assist_saltype.setIsCheck(true);
            // SAL_ISISSUESALARYINGROUP 0 turns on salary-group mode. The type picker and the
            // saltype_name column are shown, jump filters by saltype_id, and the file writers
            // filter each bill by its own saltype_id.
            isusesalarygroup = (String)Global.clientContext.getAttribute("SAL_ISISSUESALARYINGROUP");
            if(isusesalarygroup != null && isusesalarygroup.equals("0"))
            {
                assist_saltype.setVisible(true);
                table_bill.setColumnVisible("saltype_name", true);
            } else
            {
                assist_saltype.setVisible(false);
                table_bill.setColumnVisible("saltype_name", false);
            }
            assist_saltype.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent arg0)
                {
                    // saltypeid is replaced only when something is chosen. Clearing the picker
                    // keeps the old list, but jump then builds an empty tempsql because getValue
                    // is empty.
                    List temp = null;
                    if(assist_saltype.getValue() != null && !assist_saltype.getValue().equals(""))
                    {
                        Object sal_id = assist_saltype.getValue();
                        saltypeid = Arrays.asList((Object[])sal_id);
                    }
                    page_bill.onFirst();
                }

                    }
);
            // In refreshCondition, the value 0 makes the bank filter check the unit's
            // pay_bank_code; any other value makes it check the person's card bank column.
            bankSource = salaryManage.getPara("BANK_POSITIOIN");
            // Every button on the panel gets a RefMouseAdapter bound to this panel, and
            // mouseClicked dispatches by button id.
            List list = UITools.getControlByType(this, "button");
            for(int i = 0; list != null && i < list.size(); i++)
                ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));

            radio_thirteen.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent arg0)
                {
                    // Radio 0 means current month only, 1 current month plus month 13, 2 month 13
                    // only. Exactly one flag ends up true. refreshCondition and feedBackReason
                    // read the flags; this listener does not reload the table.
                    if(radio_thirteen.getValue().toString().equals("0"))
                    {
                        currMonth = true;
                        inclThir = false;
                        onlyThir = false;
                    } else
                    if(radio_thirteen.getValue().toString().equals("1"))
                    {
                        inclThir = true;
                        currMonth = false;
                        onlyThir = false;
                    } else
                    if(radio_thirteen.getValue().toString().equals("2"))
                    {
                        onlyThir = true;
                        currMonth = false;
                        inclThir = false;
                    }
                }

                    }
);
            List enList = payManage.getEnterpriseInfo();
            tree_en.setData(enList, "\u5355\u4F4D\u9009\u62E9");
            tree_en.addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent e)
                {
                    if(e.getClickCount() == 1)
                    {
                        // A single press on the tree sets searchFlag so an empty result is
                        // reported, then reloads.
                        searchFlag = true;
                        page_bill.onFirst();
                    }
                }

                    }
);
            combo_state.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent arg0)
                {
                    page_bill.onFirst();
                }

                    }
);
            assist_bank.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent arg0)
                {
                    page_bill.onFirst();
                }

                    }
);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // From here on page_bill calls jump on every page move.
        page_bill.setRollable(this);
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setVisible(true);
    }

    /**
     * Dispatches on the id from SalaryUtil.getButtonId. Clicks on disabled buttons are ignored, so
     * the state-based enabling in setBtnEnable holds.
     */
    public void mouseClicked(MouseEvent e)
    {
        String id = SalaryUtil.getButtonId(e);
        if(e.getSource() instanceof FButton)
        {
            FButton button = (FButton)e.getSource();
            if(!button.isEnabled())
                return;
        }
        // Produce needs at least one checked bill, a chosen bank and a folder. Cancelling the
        // folder chooser simply returns.
        if(id.equalsIgnoreCase("btn_produce"))
        {
            // Cleared so that an Excel run, which does not rebuild them, carries no strings from
            // an earlier text run.
            stdSalItem = "";
            selectSalItem = "";
            selectBillList = table_bill.getSelectedDataByCheckBox();
            if(selectBillList.size() < 1)
            {
                MessageBox.msgBox(Global.mainFrame, "请选择要生成代发明细的数据！", 2);
                return;
            }
            if(assist_bank.getValue() == null || assist_bank.getValue().equals(""))
            {
                MessageBox.msgBox(Global.mainFrame, "请选择银行！", 0);
                return;
            }
            // Kept in the field because ProductBankFile reads it. getFilePath ends the path with
            // the file separator.
            savePath = getFilePath();
            if(savePath == null || savePath.equals(""))
                return;
            try
            {
                String moduleId = getModuleID();
                String countSql = "";
                int n = selectBillList.size();
                for(int i = 0; i < n; i++)
                {
                    Map map = (Map)selectBillList.get(i);
                    countSql = (new StringBuffer(String.valueOf(countSql))).append(" or sal.en_code = '").append(map.get("en_code")).append("' ").toString();
                }

                // substring(3) removes the leading space, o and r. " or sal.en_code = 'A'  or
                // sal.en_code = 'B' " becomes " sal.en_code = 'A'  or sal.en_code = 'B' ".
                countSql = countSql.substring(3);
                String saltypecon = "";
                // jump built tempsql as " and sal.saltype_id in (...) ". substring(8) drops " and
                // sal", exactly eight characters, and " and per" is put in front, giving " and
                // per.saltype_id in (...) " against the person table.
                if(isusesalarygroup != null && "0".equals(isusesalarygroup) && assist_saltype.getValue() != null && !assist_saltype.getValue().equals(""))
                    saltypecon = (new StringBuffer(" and per")).append(tempsql.substring(8, tempsql.length())).toString();
                // Counts people in all checked units for the set year and chosen month whose
                // inout, gostop and logout flags are 0. This gives the per-row part of the
                // progress bar.
                String sqlcount = (new StringBuffer("select count(*) as cou from sal_person per,sal_salary sal  where  sal.per_id=per.chr_id and per.en_code=sal.en_code and (")).append(countSql).append(") ").append(" and sal.year = '").append(Global.getSetYear()).append("' and sal.month = '").append(combo_month.getValue().toString()).append("' ").append("and  per.inout_flag = 0 and per.gostop_flag = 0 and per.logout_flag = 0").append(saltypecon).toString();
                List count = payManage.getDataBySql(sqlcount);
                int countP = Integer.parseInt((String)((Map)count.get(0)).get("cou"));
                // Maximum = 1000 for run's two 500-step advances, plus one per bill, plus one per
                // person row. Example: 3 bills with 1200 people give 2203.
                JProgressBar bar = new JProgressBar(0, 1000 + selectBillList.size() + countP);
                // A modal dialog owned by the main frame. The job disposes it whether it succeeds
                // or fails.
                JDialog dialog = new JDialog(Global.mainFrame, true);
                dialog.setTitle("正在生成,请稍候......");
                Runnable r = new ProductBankFile(selectBillList, moduleId, dialog, bar);
                SalaryUtil.showWindow(bar, dialog, r);
            }
            catch(Exception e1)
            {
                MessageBox.msgBox(Global.mainFrame, e1.getMessage(), 1);
            }
        }
        // This if stands apart from the chain above. After a produce click it is still evaluated,
        // but btn_produce matches none of its branches.
        if(id.equalsIgnoreCase("btn_produceSum"))
        {
            List selectSumBillList = table_bill.getSelectedDataByCheckBox();
            if(selectSumBillList.size() < 1)
            {
                MessageBox.msgBox(Global.mainFrame, "请选择要生成汇总明细的数据！", 2);
                return;
            }
            // This local savePath shadows the field; the summary writer gets the path only through
            // fileName.
            String savePath = getFilePath();
            if(savePath == null || savePath.equals(""))
                return;
            try
            {
                // The file name is fixed, so a second export to the same folder replaces the first
                // file.
                String fileName = (new StringBuffer(String.valueOf(savePath))).append("汇总明细数据表.xls").toString();
                writeExcelFileSum(fileName, selectSumBillList);
                MessageBox msg = new MessageBox("生成成功！", 2, 1);
                msg.setVisible(true);
            }
            catch(Exception f)
            {
                f.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, f.getMessage(), 2);
            }
        } else
        if(id.equalsIgnoreCase("btn_cancelProduce"))
        {
            List toCancelData = table_bill.getSelectedDataByCheckBox();
            if(toCancelData.size() < 1)
            {
                MessageBox.msgBox(Global.mainFrame, "请选择您要操作的数据！", 0);
                return;
            }
            try
            {
                // Uses the same #SAL_MONTH_BILL# and #BILL_ID# tokens that jump passes to
                // payManage. After success the table reloads without the no-data message.
                payManage.cancelAudit(toCancelData, "#SAL_MONTH_BILL#", "#BILL_ID#", 2, getModuleID());
                MessageBox.msgBox(Global.mainFrame, "撤消生成成功！", 2);
                searchFlag = false;
                page_bill.onFirst();
            }
            catch(AppException e1)
            {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, e1.getMessage(), 1);
            }
        } else
        if(id.equalsIgnoreCase("btn_print"))
        {
            // Prints only when the table holds data.
            if(table_bill.getData() != null)
                PrintUtil.printMenu(table_bill, "", getMenuID(), "代发工资明细");
        } else
        if(id.equalsIgnoreCase("btn_search"))
        {
            try
            {
                searchFlag = true;
                // A search clears any locate condition, so a locate filter lasts only until the
                // next search.
                locateConditon = "";
                page_bill.onFirst();
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, e1.getMessage(), 1);
            }
        } else
        if(id.equalsIgnoreCase("btn_locate"))
        {
            try
            {
                // DimLocal is offered only visible columns that have a title, each given as
                // field_name (the column id) and field_cname (the title).
                List columnList = table_bill.getSubControls();
                List titleVec = new ArrayList();
                String columnID = "";
                Iterator iter = columnList.iterator();
                do
                {
                    if(!iter.hasNext())
                        break;
                    FBaseTableColumn column = (FBaseTableColumn)iter.next();
                    if(column.isVisible() && column.getTitle() != null)
                    {
                        XMLData xml = new XMLData();
                        if(column.getId().startsWith("per_"))
                        {
                            columnID = column.getId();
                            columnID = columnID.replaceFirst("per_", "per.");
                        }
                        xml.put("field_name", column.getId());
                        xml.put("field_cname", column.getTitle());
                        titleVec.add(xml);
                    }
                } while(true);
                // This amounts to requiring at least one such column; otherwise a message is shown
                // instead of the dialog.
                if(titleVec != null && (titleVec == null || titleVec.size() >= 1))
                {
                    List titleList = titleVec;
                    DimLocal ci = new DimLocal(Global.mainFrame, this, titleList);
                    ci.initialize();
                } else
                {
                    MessageBox.msgBox(Global.mainFrame, "没有要定位的信息项！", 2);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, "定位出错！", 2);
            }
        } else
        if(id.equalsIgnoreCase("btn_export"))
        {
        } else
        if(id.equalsIgnoreCase("btn_modify"))
            try
            {
                // The dialog gets combo_selectCard's value and this panel.
                FeedBackReason feedDialog = new FeedBackReason(Global.mainFrame, this, combo_selectCard.getValue().toString());
                feedDialog.initialize();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                return;
            }
    }

    /**
     * Called at the start of every jump. All toolbar buttons are enabled first; state 001 then
     * disables cancel, and 002 disables produce. Any other state leaves both enabled.
     * combo_state's value is cast to String.
     */
    private void setBtnEnable()
    {
        String value = (String)combo_state.getValue();
        List btnList = toolbar_frame.getSubControls();
        for(int i = 0; i < btnList.size(); i++)
            ((FButton)btnList.get(i)).setEnabled(true);

        // value is compared with equals called on it, so combo_state must hold a value.
        if(value.equals("001"))
        {
            btn_produce.setEnabled(true);
            btn_cancelProduce.setEnabled(false);
        } else
        if(value.equals("002"))
        {
            btn_produce.setEnabled(false);
            btn_cancelProduce.setEnabled(true);
        }
    }

    private String getSeparator()
    {
        String listSeparator = null;
        if(text_listSeparator.getValue().equals("1"))
            listSeparator = "^";
        else
        if(text_listSeparator.getValue().equals("2"))
            listSeparator = ",";
        else
        if(text_listSeparator.getValue().equals("3"))
            listSeparator = "\u2502";
        else
        if(text_listSeparator.getValue().equals("4"))
            listSeparator = ";";
        else
        if(text_listSeparator.getValue().equals("5"))
            listSeparator = " ";
        return listSeparator;
    }

    /**
     * Rebuilds billSql, the filter that jump passes to payManage, as times, month, unit, bank and
     * locate conditions in that order. Example with radio 0, month 3, times 1 and no unit or bank:
     * " and times='1' and month='3'".
     */
    private void refreshCondition()
    {
        XMLData unitData = tree_en.getSelectedData();
        if(unitData != null)
        {
            String enCode = (String)unitData.getSubObject("chr_code");
            // A prefix match on the chosen node's chr_code, so every unit code starting with that
            // code matches. The #EN_CODE# token is passed as it stands.
            enSql = (new StringBuffer(" and sal.#EN_CODE# like '")).append(enCode).append("%'").toString();
        } else
        {
            enSql = "";
        }
        // tf_type is also prefix-matched, and it is used only inside the bank subquery.
        tf_TypeSql = (new StringBuffer(" and sal.tf_type like '")).append(combo_tfType.getValue()).append("%' ").toString();
        String bankSql = "";
        if(assist_bank.getValue() != null && !assist_bank.getValue().equals(""))
        {
            String tembankcode = ((Map)assist_bank.getSelectedData()).get("chr_code").toString();
            // With bankSource 0, units whose pay_bank_code is the bank match. Otherwise units with
            // people whose pay_bank<N>_code is the bank match, with N taken from combo_selectCard;
            // a value of 1 gives pay_bank1_code.
            if(bankSource.equals("0"))
                bankSql = (new StringBuffer(" and sal.en_code in (select distinct sal.en_code from  sal_month_bill sal,sal_enterprise se where se.en_code=sal.en_code and se.pay_bank_code = '")).append(tembankcode).append("' ").append(tf_TypeSql).append(")").toString();
            else
                bankSql = (new StringBuffer(" and sal.en_code in( select distinct sal.en_code from  sal_month_bill sal,sal_person per where per.en_code=sal.en_code and per.pay_bank")).append(combo_selectCard.getValue().toString()).append("_code = '").append(tembankcode).append("' ").append(tf_TypeSql).append(")").toString();
        }
        // The month condition follows the radio flags: current month, current month or 13, or 13
        // only.
        if(currMonth)
            monthSql = (new StringBuffer(" and month='")).append(combo_month.getValue().toString()).append("'").toString();
        else
        if(inclThir)
            monthSql = (new StringBuffer(" and (month='")).append(combo_month.getValue().toString()).append("' or month = '13')").toString();
        else
        if(onlyThir)
            monthSql = " and month='13'";
        timesSql = (new StringBuffer(" and times='")).append(combo_times.getValue().toString()).append("'").toString();
        billSql = (new StringBuffer(String.valueOf(timesSql))).append(monthSql).append(enSql).append(bankSql).append(locateConditon).toString();
    }

    /**
     * Rollable callback for page_bill. It returns the total row count and fills table_bill with
     * page pageIndex of pageRows rows. The first call after setup returns 0 without querying; on
     * error the table is emptied and 0 is returned.
     */
    public int jump(int pageIndex, int pageRows)
    {
        setBtnEnable();
        int totalCount = 0;
        try
        {
            // Skips the first callback, which comes when the roller is first set up, before any
            // filter is chosen.
            if(firstFlag)
            {
                firstFlag = false;
                return 0;
            }
            refreshCondition();
            String moduleId = getModuleID();
            String dataState = combo_state.getValue().toString();
            List billList = null;
            if(isusesalarygroup != null && isusesalarygroup.equals("0"))
            {
                StringBuffer saltypebf = new StringBuffer();
                if(assist_saltype.getValue() != null && !assist_saltype.getValue().equals(""))
                {
                    if(saltypeid != null && saltypeid.size() > 0)
                    {
                        for(int a = 0; a < saltypeid.size(); a++)
                            saltypebf.append("'").append(saltypeid.get(a).toString()).append("',");

                    }
                    // Checked ids A and B build "'A','B',", and the trailing comma is cut, giving
                    // " and sal.saltype_id in ('A','B') ". tempsql stays in a field because the
                    // produce click reuses it.
                    tempsql = (new StringBuffer(" and sal.saltype_id in (")).append(saltypebf.toString().substring(0, saltypebf.length() - 1)).append(") ").toString();
                } else
                {
                    tempsql = "";
                }
                // The count query gets the type filter appended to billSql, while the page query
                // receives tempsql as a separate argument.
                totalCount = payManage.getAgentSalaryViewBillTotalCount("#SAL_MONTH_BILL#", "SAL", (new StringBuffer(String.valueOf(billSql))).append(tempsql).toString(), "#BILL_ID#", dataState, moduleId);
                billList = payManage.getAgentSalaryViewBillDataBySaltype(pageIndex, pageRows, billSql, "#SAL_MONTH_BILL#", "#BILL_ID#", dataState, moduleId, tempsql);
            } else
            {
                totalCount = payManage.getAgentSalaryViewBillTotalCount("#SAL_MONTH_BILL#", "SAL", billSql, "#BILL_ID#", dataState, moduleId);
                billList = payManage.getAgentSalaryViewBillData(pageIndex, pageRows, billSql, "#SAL_MONTH_BILL#", "#BILL_ID#", dataState, moduleId);
            }
            table_bill.setData(billList);
            // No rows after a user-started search shows a message and returns 0. searchFlag is
            // cleared so that later reloads stay silent.
            if(table_bill.getRowCount() <= 0 && searchFlag)
            {
                searchFlag = false;
                MessageBox.msgBox(Global.mainFrame, "未查询到数据！", 0);
                return 0;
            } else
            {
                return totalCount;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            totalCount = 0;
            table_bill.setData(new ArrayList());
            MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
        }
        return totalCount;
    }

    /**
     * Stores the condition under the XMLData key dimLocalCondition. refreshCondition appends it to
     * billSql, and the reload starts from page one. A later search clears it.
     */
    public void okLocal(XMLData locationData)
    {
        locateConditon = locationData.get("dimLocalCondition").toString();
        page_bill.onFirst();
    }

    /**
     * Puts year (from getProfessionalYear), month and create_by into the given map and inserts it.
     * Month follows the radio: the combo month, 13 only, or, for current-or-13, the month of the
     * single checked bill. With zero or several checked bills it stays the combo month.
     */
    public void feedBackReason(XMLData feedBackMap)
    {
        String month = combo_month.getValue().toString();
        if(currMonth)
            month = combo_month.getValue().toString();
        else
        if(inclThir)
        {
            // This also replaces the selectBillList field that the produce click uses.
            selectBillList = table_bill.getSelectedDataByCheckBox();
            if(selectBillList != null && selectBillList.size() == 1)
            {
                Map selectTableBillMap = (Map)selectBillList.get(0);
                month = selectTableBillMap.get("month").toString();
            }
        } else
        if(onlyThir)
            month = "13";
        feedBackMap.put("year", payManage.getProfessionalYear());
        feedBackMap.put("month", month);
        feedBackMap.put("create_by", Global.getUserId());
        try
        {
            payManage.insertFeedBackReason(feedBackMap);
            MessageBox msg = new MessageBox("信息回馈成功！", 2, 1);
            msg.setVisible(true);
        }
        catch(Exception ex)
        {
            // Any failure shows only a fixed failure message; the exception text is not displayed.
            MessageBox msg = new MessageBox("信息回馈失败！", 2, 1);
            msg.setVisible(true);
        }
    }

    /**
     * Opens a folder chooser. It returns null on cancel; otherwise it returns the absolute path
     * ending in File.separator, so file names can be appended directly.
     */
    private String getFilePath()
    {
        String path = null;
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int choose = jfc.showSaveDialog(Global.mainFrame);
        if(choose == JFileChooser.APPROVE_OPTION)
        {
            File file = jfc.getSelectedFile();
            path = file.getAbsolutePath();
            if(path != null && !path.endsWith(File.separator))
                path = (new StringBuffer(String.valueOf(path))).append(File.separator).toString();
        }
        return path;
    }

    /**
     * Writes one sheet of totals for the checked bills. The header comes from the sum table; data
     * rows come from a three-part union query fetched 500 rows at a time. Each cell holds the row
     * value under the lowercased second entry of its column.
     */
    private void writeExcelFileSum(String fileName, List selectSumBillList)
        throws Exception
    {
        String selectEncodeSql = " ";
        Map map = null;
        for(int i = 0; i < selectSumBillList.size(); i++)
        {
            map = (Map)selectSumBillList.get(i);
            // Each bill adds an or-group on unit, month and year; month and year are written
            // without quotes.
            selectEncodeSql = (new StringBuffer(String.valueOf(selectEncodeSql))).append("or  (a.en_code = '").append(map.get("en_code")).append("'   and a.month=").append(map.get("month")).append("   and  a.year=").append(map.get("year")).append(" )").toString();
        }

        // replaceFirst turns the leading or into "and (", and a closing bracket is added. Two
        // bills give " and (  (a.en_code = 'A' ...) or  (a.en_code = 'B' ...))".
        selectEncodeSql = (new StringBuffer(String.valueOf(selectEncodeSql.replaceFirst("or", "and ("))))
                .append(")").toString();
        StringBuffer sumSql = new StringBuffer();
        // A union of three selects ordered by en_code descending. The first is an overall total
        // with empty unit fields, built by summing per-unit groups. The second gives one row per
        // unit, month and year. The third gives one row per unit and salary type with an empty
        // unit name. The first select's fourth column keeps the name sum(per_id), and the union
        // uses it for all rows.
        sumSql.append("select '' as en_code, '' as en_name, '' as saltype_name, sum(per_id),sum(YFX) as YFX, sum(SFGZ)  as SFGZ, ").append(" sum(BFGZYFE) as BFGZYFE, sum(KFXJ)  as KFXJ, sum(KSDS)  as KSDS, sum(KYANGLAOBX)  as KYANGLAOBX, sum(KYILIAOBX)  as KYILIAOBX, ").append("sum(KZFGJJ)  as KZFGJJ, sum(SALHOLD127)  as SALHOLD127, max(month) as month, max(year) as year ").append("from (").append("select a.en_code as en_code, a.en_name as en_name, '' as saltype_name, count(a.per_id)  as per_id,sum(YFX) as YFX, sum(SFGZ)  as SFGZ, ").append(" sum(BFGZYFE) as BFGZYFE, sum(KFXJ)  as KFXJ, sum(KSDS)  as KSDS, sum(KYANGLAOBX)  as KYANGLAOBX, sum(KYILIAOBX)  as KYILIAOBX, ").append("sum(KZFGJJ)  as KZFGJJ, sum(SALHOLD127)  as SALHOLD127, a.month as month, a.year as year ").append("from sal_salary a, sal_enterprise d,   sal_person c  ").append("where a.per_id = c.chr_id and c.en_id = d.en_id ").append(selectEncodeSql).append("and c.year = d.year and c.month = d.month and a.year = c.year and a.month = c.month and c.inout_flag = 0 and c.gostop_flag = 0  and c.logout_flag = 0 ").append("group by  a.en_code,a.en_name,a.month,a.year) ").append("union  ").append("select  a.en_code as en_code, a.en_name as en_name, '' as saltype_name, count(a.per_id)  as per_id,sum(YFX) as YFX, sum(SFGZ)  as SFGZ, ").append(" sum(BFGZYFE) as BFGZYFE, sum(KFXJ)  as KFXJ, sum(KSDS)  as KSDS, sum(KYANGLAOBX)  as KYANGLAOBX, sum(KYILIAOBX)  as KYILIAOBX, ").append("sum(KZFGJJ)  as KZFGJJ, sum(SALHOLD127)  as SALHOLD127, a.month, a.year ").append("from sal_salary a, sal_enterprise d,   sal_person c  ").append("where a.per_id = c.chr_id and c.en_id = d.en_id ").append(selectEncodeSql).append("and c.year = d.year and c.month = d.month and a.year = c.year and a.month = c.month and c.inout_flag = 0 and c.gostop_flag = 0  and c.logout_flag = 0 ").append("group by  a.en_code,a.en_name,a.month,a.year ").append("union ").append("select  a.en_code,  '' as en_name, c.saltype_name, count(a.per_id)  as per_id,sum(YFX) as YFX, sum(SFGZ)  as SFGZ, ").append(" sum(BFGZYFE) as BFGZYFE, sum(KFXJ)  as KFXJ, sum(KSDS)  as KSDS, sum(KYANGLAOBX)  as KYANGLAOBX, sum(KYILIAOBX)  as KYILIAOBX, ").append("sum(KZFGJJ)  as KZFGJJ, sum(SALHOLD127)  as SALHOLD127, a.month, a.year ").append("from sal_salary a, sal_enterprise d,   sal_person c  ").append("where a.per_id = c.chr_id and c.en_id = d.en_id ").append(selectEncodeSql).append("and c.year = d.year and c.month = d.month and a.year = c.year and a.month = c.month and c.inout_flag = 0 and c.gostop_flag = 0  and c.logout_flag = 0 ").append("group by  a.en_code,a.en_name,c.saltype_name,a.month,a.year order by en_code desc");
        System.out.println(sumSql);
        FileOutputStream os = null;
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        HSSFRichTextString cellValue = null;
        try
        {
            // Pairs of header text and result key. The array order sets the column order, and the
            // fourth key matches the unaliased sum(per_id) column.
            String sum[][] = {
                {
                    "单位编码", "en_code"
                }, {
                    "单位名称", "en_name"
                }, {
                    "工资类别", "saltype_name"
                }, {
                    "总人数", "sum(per_id)"
                }, {
                    "应发工资", "YFX"
                }, {
                    "实发工资", "SFGZ"
                }, {
                    "补发工资应发额", "BFGZYFE"
                }, {
                    "扣发小计", "KFXJ"
                }, {
                    "扣所得税", "KSDS"
                }, {
                    "扣养老保险", "KYANGLAOBX"
                }, {
                    "扣医疗保险", "KYILIAOBX"
                }, {
                    "扣公积金", "KZFGJJ"
                }, {
                    "单位代扣款", "SALHOLD127"
                }, {
                    "月份", "month"
                }, {
                    "年度", "year"
                }
            };
            HSSFRow row = sheet.createRow(0);
            for(int i = 0; i < sum.length; i++)
            {
                cellValue = new HSSFRichTextString(sum[i][0]);
                row.createCell((short)i).setCellValue(cellValue);
            }

            List result = null;
            Map rowData = null;
            // Counts the rows of the whole union to set the number of 500-row pages, as in the
            // detail export.
            List countEL = payManage.getDataBySql((new StringBuffer("select count(1) cou from  (")).append(sumSql.toString()).append(") t").toString());
            int totalCount = Integer.parseInt((String)((Map)countEL.get(0)).get("cou"));
            int rowNum = 1;
            int pageNum = 500;
// When a page's rows run out, continue nextPage moves to the next page; the do-while has no other
// exit.
nextPage:
            for(int j = 1; j <= totalCount / pageNum + 1; j++)
            {
                result = payManage.getPageData(sumSql.toString(), j, pageNum);
                int i = 0;
                do
                {
                    if(i >= result.size())
                        continue nextPage;
                    row = sheet.createRow(rowNum);
                    rowData = (Map)result.get(i);
                    for(short k = 0; k < sum.length; k++)
                    {
                        // Every value is cast to String, so the service must return string or null
                        // values for these columns.
                        cellValue = new HSSFRichTextString((String)rowData.get(sum[k][1].toLowerCase()));
                        row.createCell(k).setCellValue(cellValue);
                    }

                    rowNum++;
                    i++;
                } while(true);
            }

            // The sheet is written only after all pages are read; a failure earlier leaves no
            // file.
            os = new FileOutputStream(fileName);
            wb.write(os);
            os.close();
        }
        catch(Exception f)
        {
            f.printStackTrace();
            throw f;
        }
        finally
        {
            wb = null;
            if(os != null)
                os.close();
        }
    }

    private FTable table_bill;
    /**
     * Package-visible. Every reload goes through its onFirst, which calls jump.
     */
    FPageRoller page_bill;
    private FComboBox combo_state;
    private FComboBox combo_times;
    private FComboBox combo_month;
    private FTreeAssistInput assist_bank;
    private FButton btn_produce;
    private FComboBox combo_selectCard;
    private FButton btn_cancelProduce;
    private FTree tree_en;
    private FToolBar toolbar_frame;
    private FRadioGroup radio_thirteen;
    private FComboBox combo_tfType;
    private FComboBox text_listSeparator;
    private FComboBox combo_fileType;
    private FButton btn_produceSum;
    public List listNull;
    /**
     * Checked rows captured on a produce click. feedBackReason also overwrites it.
     */
    private List selectBillList;
    /**
     * This field and the SQL fragments that follow it are rebuilt together by refreshCondition,
     * and billSql joins them.
     */
    private String enSql;
    private String bankSource;
    private String billSql;
    private String monthSql;
    private String timesSql;
    private String tf_TypeSql;
    /**
     * #-terminated B records built by run and read by writeTxtFile.
     */
    private String stdSalItem;
    /**
     * #-terminated S records built by run and read by writeTxtFile.
     */
    private String selectSalItem;
    /**
     * Set by okLocal and cleared by a search.
     */
    private String locateConditon;
    private String savePath;
    /**
     * Comma-joined select list from the bank's title rows. run builds it, and both file writers
     * use it.
     */
    private String salItemSql;
    /**
     * True when the user started the reload, so jump reports an empty result once.
     */
    boolean searchFlag;
    /**
     * This flag and the next two are set together by radio_thirteen, with exactly one of them
     * true; currMonth starts true.
     */
    private boolean currMonth;
    private boolean inclThir;
    private boolean onlyThir;
    /**
     * Makes the first jump call return 0 without querying.
     */
    private boolean firstFlag;
    private IPayManage payManage;
    private ISalaryManage salaryManage;
    /**
     * Client attribute; 0 turns on salary-group mode.
     */
    private String isusesalarygroup;
    private FTreeAssistInput assist_saltype;
    /**
     * Checked salary type ids, which jump uses to build tempsql.
     */
    private List saltypeid;
    /**
     * The salary-type condition last built by jump; the produce click rewrites its prefix for the
     * person table.
     */
    private String tempsql;
	private static final long serialVersionUID = 10000000000L;


}
