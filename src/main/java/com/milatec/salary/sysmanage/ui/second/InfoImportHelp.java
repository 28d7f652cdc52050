/*
 * Validates and imports either personnel records ("person") or salary records from a jxl Excel
 * workbook or a delimited text file, in batches of up to 5000 rows. importInfoData picks the
 * required headers, clears earlier result rows in sal_flaginfo for that kind of import, and hands
 * off to the Excel or text reader. Each reader checks the header row with checkTitle and maps
 * required captions to positions with getClmP. Each batch is then split into valid and rejected
 * rows, saved through saveData, and followed by a person-table refresh or a salary recompute.
 * Instance fields carry header layout, match mode and per-batch unit data between these calls, so
 * one import runs start to finish before the next begins.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ServiceFactory;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * The import state lives in instance fields, so checkTitle must run before getClmP, and both must
 * run before the row checks and saveData. Sharing one instance between overlapping imports mixes
 * their layouts.
 */
public class InfoImportHelp {

    /**
     * Database column names in file-column order, built by checkTitle. Each validated row array
     * has columnList.size()+1 slots, and the extra last slot holds the row's result message.
     */
    private List columnList = null;
    /**
     * Recognised header captions in file order; for person imports the three captions for the
     * generated month, year and key columns are appended. getClmP looks captions up here to find
     * column positions.
     */
    private List fCnameList = null;
    /**
     * Exclusive end row of the latest Excel batch, set by getExcData; getExcDataList stops once it
     * equals the sheet's row count.
     */
    private int count = 0;
    /**
     * Batch size: the most data rows read, validated and saved in one round.
     */
    private static final int nImportLen = 5000;
    /**
     * Maps each required caption to its column position, stored as a string; read through pn.
     */
    private Map clmP = null;
    private IExportAndImport importManage = null;
    /**
     * Rebuilt by each checkData or checkFileData call. For person imports it holds one entry per
     * valid row with unit, bill and generated person id. For salary imports it holds one entry per
     * unit run with en_code and bill_id. It feeds saveInfoData and the post-save refresh or
     * recompute.
     */
    private List enCodeEnIdOrBillIdList = null;
    /**
     * Stays unset for person imports. The person branches that read it are short-circuited by the
     * infoType test, so they never look at it.
     */
    private String importTypePk = null; // 工资导入时人员的匹配方式（icid / chrCode）

    /**
     * All database reads and writes go through this export/import service.
     */
    public InfoImportHelp() {
        importManage = ServiceFactory.getExportAndImportService();
    }

    /**
     * For salary imports the match mode comes from the fourth header cell, and strColumn then
     * requires either the ID card or the staff code column. salImportType opens and reads the file
     * once before the main read, even for person imports, so an empty or short file fails there
     * first.
     */
    public void importInfoData(String fileType, String splitSymbol, File file,
            String infoType) throws AppException {
        String strColumn[] = null;
        String importType = salImportType(fileType,file,splitSymbol);
        if (infoType.equals("person")) {
            strColumn = new String[] { "单位编码", "单位名称", "人员编码", "姓名", "人事性质", "工资类别", "身份证号", "工资卡号", "性别", "内设处（科）室编码", "内设处（科）室"};
        } else {
            if(importType.equals("icid")){
                strColumn = new String[] { "单位编码", "单位名称", "姓名", "身份证号" };
                importTypePk = "icid";
            }else if(importType.equals("chrCode")){
                strColumn = new String[] { "单位编码", "单位名称", "姓名", "人员编码" };
                importTypePk = "chrCode";
            }

        }
        // Clears earlier result rows of the same kind before the file is checked. A run that later
        // fails the header check still leaves the result table empty for that kind.
        String sql = "delete from sal_flaginfo where state='"
                + (infoType.equals("person") ? "人事信息" : "工资信息") + "'";
        importManage.executeBySql(sql);
        // Only the exact type "xls" takes the workbook path; every other type is read as delimited
        // text.
        if (fileType.equals("xls")) {
            doExcel(fileType, file, infoType, strColumn);
        } else {
            doTxt(fileType, file, infoType, splitSymbol, strColumn);
        }
    }

    /**
     * Thin pass-through to the Excel reader.
     */
    public void doExcel(String fileType, File file, String infoType,
            String strColumn[]) throws AppException {
        getExcDataList(fileType, file, infoType, strColumn);
    }

    /**
     * Thin pass-through to the text reader.
     */
    public void doTxt(String fileType, File file, String infoType,
            String splitSymbol, String strColumn[]) throws AppException {
        getTxtDataList(fileType, file, infoType, splitSymbol, strColumn);
    }

    /**
     * Treats the first line as the header and every later line as data. Headers are validated
     * once, then rows are processed batch by batch until a batch comes back short.
     */
    public void getTxtDataList(String fileType, File file, String infoType,
            String splitSymbol, String strColumn[]) throws AppException {
        String msg = "";
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(is);
            br = new BufferedReader(reader);
            if (!br.ready()) {
                throw new AppException("", "导入文件，没有数据！");
            }
            String strTxt[] = null;
            // The delimiter is prefixed with a backslash so a single symbol like "|" is taken
            // literally by the regex. The negative limit keeps trailing empty fields, so "a,b,,"
            // splits into four fields rather than two.
            strTxt = br.readLine().split("\\" + splitSymbol, -2);
            msg = checkTitle(fileType, strTxt, infoType, strColumn);
            if (!msg.equals("")) {
                throw new AppException("", msg);
            }
            // Has to follow checkTitle, which fills fCnameList.
            clmP = getClmP(fCnameList, strColumn);
            Map entIsAvilableOrAudit = null; // 单位信息是否存在或审批
            Map pnMap = null; // 各类信息
            Map stpMap = null;
            Map fenameAndFetype = null; // 工资项字段名与数据类型
            // Lookups are loaded once per import and reused for every batch. Unit data comes from
            // the person bill table for person imports and from the salary bill table for salary
            // imports.
            if (infoType.equals("person")) {
                entIsAvilableOrAudit = getEnNameValue("sal_person_bill",
                        "en_code", "audit_flag", "");
                pnMap = getNameValue("ele_pertype", "chr_name", "chr_code",
                        " where length(chr_code)=3");// 取人事性质
                stpMap = getNameValue("ele_saltype", "chr_name", "chr_code",
                        " where length(chr_code)>3");// 取工资类别
            } else {
                entIsAvilableOrAudit = getEnNameValue("sal_salary_bill",
                        "en_code", "audit_flag", "");
                fenameAndFetype = getNameValue("sal_salitem_manager",
                        "field_name", "field_disptype",
                        " where enabled=1 and field_disptype='decimal'");
            }
            List excDataList = null;
            List allList = null;
            int readSize = 0;
            int num = 0;
            // A full batch of 5000 rows triggers another read. A file whose data line count is an
            // exact multiple of 5000 therefore ends with one empty batch, which saves empty lists.
            do {
                allList = getTxtData(num, br, splitSymbol);
                // 校验时会从 allList 中移除已处理的行，先记下本批读到的行数
                readSize = allList.size();
                if (infoType.equals("person")) {
                    excDataList = checkData(allList, clmP, entIsAvilableOrAudit,
                            pnMap, stpMap, fileType, infoType);
                } else {
                    excDataList = checkFileData(allList, clmP,
                            entIsAvilableOrAudit, fenameAndFetype, fileType);
                }
                // Saving has to come before the refresh below, because both the update and the
                // recompute act on rows this call has just written.
                saveData(excDataList, fenameAndFetype, infoType);
                if (infoType.equals("person")) {
                    freshEterprise(enCodeEnIdOrBillIdList);
                } else {
                    // Recomputes salaries once per unit entry collected by checkFileData for this
                    // batch.
                    for (Iterator it = enCodeEnIdOrBillIdList.iterator(); it
                            .hasNext();) {
                        XMLData data = (XMLData) it.next();
                        importManage.salaryReCompute(data, "sal_salary");
                    }
                }
                num++;
            } while (readSize == nImportLen);
            is.close();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        } finally {
            closeQuietly(br);
            closeQuietly(is);
        }
    }

    /**
     * Continues from wherever the shared reader stopped in the previous batch. Blank lines are
     * skipped and do not count toward the batch limit, and reading stops when the reader reports
     * no more ready input.
     */
    private List getTxtData(int num, BufferedReader br, String splitSymbol)
            throws AppException {
        List strList = new ArrayList();
        try {
            // 读取器在各批之间共用，直接从当前位置继续读取
            int j = 0;
            while (br.ready() && j < nImportLen) {
                String line = br.readLine();
                if (line != null && !line.equals("")) {
                    strList.add(line.split("\\" + splitSymbol, -2));
                    j++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
        return strList;
    }

    /**
     * The header is the third sheet row (index 2) and data starts at index 3. A sheet with three
     * or fewer rows therefore has no data and is rejected.
     */
    public void getExcDataList(String fileType, File file, String infoType,
            String[] strColumn) throws AppException {
        String msg = "";
        Workbook workBook = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            workBook = Workbook.getWorkbook(is);
            Sheet rs = workBook.getSheet(0);
            int row_no = rs.getRows();
            if (row_no <= 3) {
                throw new AppException("", "文件中没有要导入的数据");
            }
            Cell[] cells = rs.getRow(2);
            // Header captions are trimmed cell contents, one per cell in the header row.
            String[] strExc = changeToStr(cells, cells.length);
            msg = checkTitle(fileType, strExc, infoType, strColumn);
            if (!msg.equals("")) {
                throw new AppException("", msg);
            }
            clmP = getClmP(fCnameList, strColumn);
            Map entIsAvilableOrAudit = null; // 单位信息是否存在或审批
            Map pnMap = null; // 各类信息
            Map stpMap = null;
            Map fenameAndFetype = null; // 工资项字段名与数据类型
            if (infoType.equals("person")) {
                entIsAvilableOrAudit = getEnNameValue("sal_person_bill",
                        "en_code", "audit_flag", "");
                pnMap = getNameValue("ele_pertype", "chr_name", "chr_code",
                        " where length(chr_code)=3");// 取人事性质
                stpMap = getNameValue("ele_saltype", "chr_name", "chr_code",
                        " where length(chr_code)>3");// 取工资类别
            } else {
                entIsAvilableOrAudit = getEnNameValue("sal_salary_bill",
                        "en_code", "audit_flag", "");
                fenameAndFetype = getNameValue("sal_salitem_manager",
                        "field_name", "field_disptype",
                        " where enabled=1 and field_disptype='decimal'");
            }
            List excDataList = null;
            List allList = null;
            int num = 0;
            do {
                // Each call advances count to the end of the rows it returned, which is what the
                // loop condition below checks.
                allList = getExcData(num, rs, row_no);
                if (infoType.equals("person")) {
                    excDataList = checkData(allList, clmP, entIsAvilableOrAudit,
                            pnMap, stpMap, fileType, infoType);
                } else {
                    excDataList = checkFileData(allList, clmP,
                            entIsAvilableOrAudit, fenameAndFetype, fileType);
                }
                saveData(excDataList, fenameAndFetype, infoType);
                if (infoType.equals("person")) {
                    freshEterprise(enCodeEnIdOrBillIdList);
                } else {
                    for (Iterator it = enCodeEnIdOrBillIdList.iterator(); it
                            .hasNext();) {
                        XMLData data = (XMLData) it.next();
                        importManage.salaryReCompute(data, "sal_salary");
                    }
                }
                num++;
            } while (count != row_no);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        } finally {
            if (workBook != null) {
                workBook.close();
            }
            closeQuietly(is);
        }

    }

    /**
     * Validates salary rows and returns a two-element list: valid rows first, rejected rows
     * second. Rows are assumed grouped by unit code, because unit and person lookups are reloaded
     * only when the code differs from the previous row. Each processed row is removed from
     * allList; fully blank rows are skipped and stay behind.
     */
    public List checkFileData(List allList, Map clmP,
            Map entIsAvilableOrAudit, Map fenameAndFetype, String fileType)
            throws AppException {
        List twoList = new ArrayList();
        StringBuffer mess = null;
        List wrongList = new ArrayList(); // 错误数据
        List rightList = new ArrayList(); // 正确数据
        Map fMap = new HashMap(); // 存上传的身份证号
        Map dMap = new HashMap(); // 存人事信息中的身份证号
        Map dChrMap = new HashMap(); // 工资导入人员编码对应主键
        Map fChrMap = new HashMap(); // 工资导入人员编码
        Map icMap = new HashMap(); // 工资导入人员身份证号对应主健
        // 用来取前台传的数据
        String lastCode = "";
        String enCode = "";
        String enName = "";
        String auditFlag = ""; // 单位审核或可用标志
        String icId = "";
        String chrCode = "";
        String name = "";
        // 错误标志
        String msg = "";
        String auMsg = "";
        String data[] = null;
        enCodeEnIdOrBillIdList = new ArrayList();
        int len = 0;
        for (Iterator it = allList.iterator(); it.hasNext();) {
            icId = "";
            chrCode = "";
            mess = new StringBuffer();
            if (fileType.equals("xls")) {
                Cell ce[] = (Cell[]) it.next();
                // Cells past the row's own length stay null, and the last slot is kept for the
                // result message. A row with more cells than columnList.size()+1 raises an
                // exception that aborts the import.
                data = changeToStr(ce, columnList.size() + 1);
            } else {
                String strd[] = (String[]) it.next();
                data = new String[columnList.size() + 1];
                // A line with more fields than columnList.size()+1 makes the copy throw and aborts
                // the import.
                System.arraycopy(strd, 0, data, 0, strd.length);
            }
            if (isEmpty(data))
                continue;
            len = data.length;
            it.remove();
            // enCode and enName are not reset per row, so a row whose unit cells are absent keeps
            // the previous row's values.
            if (data[pn(clmP, "单位编码")] != null)
                enCode = data[pn(clmP, "单位编码")].trim(); // 单位代码
            if (data[pn(clmP, "单位名称")] != null)
                enName = data[pn(clmP, "单位名称")].trim(); // 单位名称
            // The audit flag is looked up only on a unit change; later rows of the same unit reuse
            // it.
            if (!enCode.equals(lastCode)) {
                auditFlag = !entIsAvilableOrAudit.containsKey(enCode) ? ""
                        : entIsAvilableOrAudit.get(enCode).toString();
            }
            // The identifier is trimmed and lowercased because getNameValue lowercases both keys
            // and values of the person maps it is matched against.
            if(importTypePk.equals("icid")){
                if (data[pn(clmP, "身份证号")] != null){
                    icId = data[pn(clmP, "身份证号")].trim().toLowerCase();
                }else{
                    mess.append("身份证号不能为空！");
                }
            }else if(importTypePk.equals("chrCode")){
                if (data[pn(clmP, "人员编码")] != null){
                    chrCode = data[pn(clmP, "人员编码")].trim().toLowerCase();
                }else{
                    mess.append("人员编码不能为空！");
                }
            }                
            if (data[pn(clmP, "姓名")] != null)
                name = data[pn(clmP, "姓名")].trim(); // 姓名
            // Runs on the first row of each unit run. It reloads this unit's person maps, resets
            // the in-file duplicate tracking, and adds the unit's salary bill to the list used for
            // recompute. As a result, duplicates are detected only within one run of a unit code.
            if (!enCode.equals(lastCode)) {
                auMsg = checkIsAvilableOrAudit(enCode, enName, auditFlag,
                        entIsAvilableOrAudit);
                dMap = new HashMap();
                fMap = new HashMap();
                fChrMap = new HashMap();
                // 获取人员ID
                dMap = getNameValue("sal_person", "ic_id", "1",
                        " where en_code='" + escapeSql(enCode) + "'");
                dChrMap = getNameValue("sal_person", "chr_code", "chr_id",
                        " where en_code='" + escapeSql(enCode) + "'");
                icMap = getNameValue("sal_person", "ic_id", "chr_id",
                        " where en_code='" + escapeSql(enCode) + "'");
                if (icMap.get(icId) == null && dChrMap.get(chrCode) == null) {
                    mess.append(enName+"人事信息中不存在身份证号为["
                            + icId + "],人员编码为[" + chrCode
                            + "]的员工,请核准人事信息是否存在该身份证号和人员编码，");
                }
                XMLData enCodeAndIdMap = getCodeAndId("select en_code,bill_id from sal_salary_bill where en_code='"
                        + escapeSql(enCode) + "'");
                enCodeEnIdOrBillIdList.add(enCodeAndIdMap);
            }
            mess.append(auMsg);
            msg = checkFileInfoIsRight(enCode, enName,
                    icId, chrCode, name, dMap,
                    fMap,dChrMap,fChrMap);
            mess.append(msg);
            // Also writes "0" into blank decimal salary cells of data, so saved rows never carry
            // empty amounts.
            msg = checkSalaryIsDigit(data, fenameAndFetype, columnList,
                    fCnameList);
            mess.append(msg);
            // Only ID card numbers are tracked for in-file duplicates; checkFileInfoIsRight tests
            // fMap alone.
            if(importTypePk.equals("icid")){
                fMap.put(icId, "1");
            }
            fChrMap.put(chrCode, "1");
            lastCode = enCode;
            // A rejected row keeps its original values with the messages in the last slot. An
            // accepted row has its identifier column replaced by the person's chr_id from the
            // unit's person maps. getSalfDataList later queries sal_person by that key.
            if (mess.length() > 0) {
                data[len - 1] = mess.toString();
                wrongList.add(data);
            } else {
                if(importTypePk.equals("icid") && !icId.equals("")){
                    data[pn(clmP, "身份证号")] = icMap.get(icId).toString().toLowerCase();
                    data[len - 1] = "成功";
                    rightList.add(data);
                }else{
                    data[pn(clmP, "人员编码")] = dChrMap.get(chrCode).toString();
                    data[len - 1] = "成功";
                    rightList.add(data);                    
                }
            }
        }
        twoList.add(rightList);
        twoList.add(wrongList);
        return twoList;
    }

    /**
     * Returns "" when the header is acceptable, otherwise an error text. It rebuilds columnList
     * and fCnameList from scratch. Captions map to field names through the enabled items of the
     * person or salary item manager table. The fixed leading fields are pre-seeded, so only
     * columns after them are appended from the file.
     */
    public String checkTitle(String fileType, String strTxtExc[],
            String infoType, String[] strColumn) {
        columnList = new ArrayList();
        fCnameList = new ArrayList();
        String field = "";
        String fCname = "";
        String msg = "";
        int column_no = strTxtExc.length;
        Map hasChrmField = null;
        // A header with no non-blank cell is rejected before any mapping work.
        boolean isEm = isEmpty(strTxtExc);
        if (isEm)
            return "导入文件的表头为空！";
        if (infoType.equals("person")) {
            columnList.add("en_code");
            columnList.add("en_name");
            columnList.add("chr_code");
            columnList.add("chr_name");
            columnList.add("pernature_name");
            columnList.add("saltype_name");
            columnList.add("ic_id");
            columnList.add("gzkh1");
            columnList.add("sex_name");
            columnList.add("dept_code");
            columnList.add("dept_name");
            // Keys are lowercased with '*' removed by getNameValue. reSetNameValue then points the
            // fixed person captions at their person-table columns.
            hasChrmField = getNameValue("sal_peritem_manager", "field_cname",
                    "field_name", " where enabled=1");
            // 因为与工资项的中名称与导入文件的名称不相同，所以进行名称转换.
            reSetNameValue(hasChrmField);
        } else {
            columnList.add("en_code");
            columnList.add("en_name");
            columnList.add("chr_name");
            if(importTypePk.equals("icid")){
                columnList.add("ic_id");
            }
            if(importTypePk.equals("chrCode")){
                columnList.add("chr_code");
            }
            hasChrmField = getNameValue("sal_salitem_manager", "field_cname",
                    "field_name", " where enabled=1");
            // The salary item table does not supply these person captions, so they are added here.
            // The ID card mapping is added only in ID card mode.
            if(importTypePk.equals("icid")){
                hasChrmField.put("身份证号", "ic_id");
            }
            hasChrmField.put("人员编码", "chr_code");
            hasChrmField.put("姓名", "chr_name");

        }
        // Any blank or unknown caption makes the result non-empty and the import aborts. So when
        // this check passes, every file column has one entry in fCnameList, and fCnameList
        // positions equal file column positions, which is what getClmP relies on.
        for (int i = 0; i < column_no; i++) {
            fCname = strTxtExc[i].trim();
            if (fCname.equals("")) {
                msg = msg + "第[" + (i + 1) + "]列表头为空；";
                continue;
            } else {
                field = hasChrmField.get(fCname) == null ? "" : hasChrmField
                        .get(fCname).toString();
            }
            if (field.equals("")) {
                msg = msg + "[" + fCname + "] ";
            } else {
                if (infoType.equals("person")) {
                    // Positions 0–10 are the pre-seeded person fields, so only later columns are
                    // appended. For salary the first four columns are pre-seeded.
                    if (i > 10)
                        columnList.add(field.toLowerCase());
                } else {
                    if (i > 3)
                        columnList.add(field.toLowerCase());
                }
                fCnameList.add(fCname);
            }
        }
        String mes = null;
        // The month, year and chr_id columns sit after the file's columns. checkData fills them at
        // slots len-4, len-3 and len-2.
        if (infoType.equals("person")) {
            mes = "人事";
            columnList.add("month");
            columnList.add("year");
            columnList.add("chr_id");
            fCnameList.add("月");
            fCnameList.add("年");
            fCnameList.add("人员主键");
        } else {
            mes = "工资";
        }
        msg = msg.equals("") ? "" : msg + "属性在" + mes
                + "信息中不存在或未启用，请先启用；";
        // Runs even when captions are already missing, so one message can report both unknown
        // captions and absent required fields.
        msg += columnIsExist(columnList, strColumn, hasChrmField, infoType);
        msg = msg.equals("") ? "" : "导入文件：" + msg;
        return msg;
    }

    /**
     * True when every entry is null or whitespace, including for a zero-length array.
     */
    private boolean isEmpty(String cells[]) {
        boolean isEm = true;
        for (short k = 0; k < cells.length; k++) {
            String cValue = cells[k] == null ? "" : cells[k].trim();
            if (!cValue.equals("")) {
                return false;
            }
        }
        return isEm;
    }

    /**
     * For each required caption, looks up its field name and searches columnList for it; the
     * missing ones are listed in the message. Every required caption needs an entry in
     * hasChrmField. Because checkTitle pre-seeds the fixed fields, the check passes when each
     * caption maps to one of them.
     */
    private String columnIsExist(List columnList, String[] strColumn,
            Map hasChrmField, String infoType) {
        String msg = "";
        for (int i = 0; i < strColumn.length; i++) {
            boolean findIt = false;
            String field = hasChrmField.get(strColumn[i].trim()).toString();
            for (Iterator it = columnList.iterator(); it.hasNext();) {
                String column = it.next().toString();
                if (field.equals(column)) {
                    findIt = true;
                    break;
                }
            }
            if (!findIt) {
                msg += "[" + strColumn[i] + "] ";
            }
        }
        String mg = infoType.equals("person") ? "必有人事信息项：" : "必有工资信息项：";
        msg = msg.equals("") ? "" : mg + msg + "不存在；";
        return msg;
    }

    /**
     * Batch 0 starts at row 3, past the header rows; batch k starts at k*5000. With 12000 rows the
     * batches are 3–4999, 5000–9999 and 10000–11999, and count ends at 12000.
     */
    private List getExcData(int num, Sheet rs, int row_no) {
        int n = 0;
        count = (num + 1) * nImportLen;
        List allList = new ArrayList();
        if (num == 0)
            n = 3;
        else
            n = num * nImportLen;
        if (count > row_no) {
            count = row_no;
        }
        for (int i = n; i < count; i++) {
            allList.add(rs.getRow(i));
        }
        return allList;
    }

    /**
     * Validates person rows and returns a two-element list of valid then rejected rows. It fills
     * the generated month, year and key columns for each row. Unit lookups reload only when the
     * unit code changes from the previous row, so rows are expected to be grouped by unit.
     */
    private List checkData(List allList, Map clmP, Map entIsAvilableOrAudit,
            Map pnMap, Map stpMap, String fileType, String infoType) {
        List twoList = new ArrayList();
        StringBuffer mess = null;
        List wrongList = new ArrayList(); // 错误数据
        List rightList = new ArrayList(); // 正确数据
        Map fMap = new HashMap(); // 存上传的身份证号
        Map dMap = new HashMap(); // 身份证号码，编码存数据库的(map)
        // 用来取前台传的数据
        String lastCode = "";
        String enCode = "";
        String enName = "";
        String chrCode = "";
        String name = "";
        String perNature = "";
        String salType = "";
        String icId = "";
        String gzkh = "";
        String sexName = "";
        String ksName = "";
        String ksCode = "";
        // 后台添加的数据
        String auditFlag = ""; // 单位审核或可用标志
        String month = "";
        String year = "";
        String billId = "";
        String enId = "";
        // 错误标志
        String auMsg = "";
        String msg = "";
        String data[] = null;
        enCodeEnIdOrBillIdList = new ArrayList();
        // A -1 position means the file has no tax column, and the conversion below is skipped. The
        // position in columnList is also the position in each row array.
        int isTaxPostion = columnList.indexOf("is_tax");
        int len = 0;
        for (Iterator it = allList.iterator(); it.hasNext();) {
            mess = new StringBuffer();
            if (fileType.equals("xls")) {
                Cell ce[] = (Cell[]) it.next();
                data = changeToStr(ce, columnList.size() + 1);
            } else {
                String strd[] = (String[]) it.next();
                data = new String[columnList.size() + 1];
                System.arraycopy(strd, 0, data, 0, strd.length);
            }
            if (isEmpty(data))
                continue;
            len = data.length;
            it.remove();
            if (data[pn(clmP, "单位编码")] != null)
                enCode = data[pn(clmP, "单位编码")].trim(); // 单位代码
            if (data[pn(clmP, "单位名称")] != null)
                enName = data[pn(clmP, "单位名称")].trim(); // 单位名称
            if (!enCode.equals(lastCode)) {
                auditFlag = !entIsAvilableOrAudit.containsKey(enCode) ? ""
                        : entIsAvilableOrAudit.get(enCode).toString();
            }
            if (data[pn(clmP, "人员编码")] != null)
                chrCode = data[pn(clmP, "人员编码")].trim(); // 人员编码
            if (data[pn(clmP, "姓名")] != null)
                name = data[pn(clmP, "姓名")].trim(); // 姓名
            if (data[pn(clmP, "人事性质")] != null)
                perNature = data[pn(clmP, "人事性质")].trim(); // 人事性质
            if (data[pn(clmP, "工资类别")] != null)
                salType = data[pn(clmP, "工资类别")].trim(); // 工资类别
            if (data[pn(clmP, "身份证号")] != null)
                icId = data[pn(clmP, "身份证号")].trim(); // 身份证号
            if (data[pn(clmP, "工资卡号")] != null)
                gzkh = data[pn(clmP, "工资卡号")].trim(); // 工资卡号
            if (data[pn(clmP, "性别")] != null)
                sexName = data[pn(clmP, "性别")].trim(); // 性别
            if (data[pn(clmP, "内设处（科）室")] != null)
                ksName = data[pn(clmP, "内设处（科）室")].trim(); // 科室名称
            if (data[pn(clmP, "内设处（科）室编码")] != null)
                ksCode = data[pn(clmP, "内设处（科）室编码")].trim(); // 科室编码
            // On a unit change this map is replaced by the unit's salary bill row. Otherwise it is
            // rebuilt from the cached values, so every valid row gets its own map.
            XMLData enIdMap = new XMLData();
            if (!enCode.equals(lastCode)) {
                auMsg = checkIsAvilableOrAudit(enCode, enName, auditFlag,
                        entIsAvilableOrAudit);
                dMap = new HashMap();
                fMap = new HashMap();
                // 获取员工的身份证号
                dMap = getNameValue("sal_person", "ic_id", "1",
                        " where en_code='" + escapeSql(enCode) + "'");
                // 获取enid和enname等信息
                enIdMap = getCodeAndId("select en_name,en_code,en_id,month,year,bill_id from sal_salary_bill where en_code='"
                        + escapeSql(enCode) + "'");
                month = enIdMap.get("month") == null ? "" : enIdMap.get("month")
                        .toString();
                year = enIdMap.get("year") == null ? "" : enIdMap.get("year")
                        .toString();
                billId = enIdMap.get("bill_id") == null ? ""
                        : enIdMap.get("bill_id").toString();
                enId = enIdMap.get("en_id") == null ? "" : enIdMap.get("en_id")
                        .toString();
            } else {
                enIdMap.put("en_name", enName);
                enIdMap.put("en_code", enCode);
                enIdMap.put("month", month);
                enIdMap.put("year", year);
                enIdMap.put("bill_id", billId);
                enIdMap.put("en_id", enId);
            }
            mess.append(auMsg);
            // Month and year come from the unit's salary bill and are "" when the unit has none.
            // Each row gets a fresh key, which is also stored as per_id so the saved salary row
            // links to the person.
            data[len - 4] = month;
            data[len - 3] = year;
            data[len - 2] = UUIDRandom.generate();
            enIdMap.put("per_id", data[len - 2]);
            msg = checkInfoIsRight(enCode, enName,
                    chrCode, name, perNature, salType, icId, gzkh, sexName,
                    ksCode, ksName, dMap, fMap, stpMap, pnMap);
            mess.append(msg);
            // Recorded after the check, so only later rows of the same unit run see this ID card
            // as a duplicate.
            fMap.put(icId, "1");
            if (infoType.equals("person") && isTaxPostion > -1) {
                // "是" and "计税" both become "1"; any other value becomes "0".
                if (data[isTaxPostion].equals("是")
                        || data[isTaxPostion].equals("计税")) {
                    data[isTaxPostion] = "1";
                } else {
                    data[isTaxPostion] = "0";
                }
            }
            lastCode = enCode;
            if (mess.length() > 0) {
                data[len - 1] = mess.toString();
                wrongList.add(data);
            } else {
                // Only valid rows contribute unit entries, so a unit whose rows all fail gets no
                // refresh entry.
                enCodeEnIdOrBillIdList.add(enIdMap);
                data[len - 1] = "成功";
                rightList.add(data);
            }
        }
        twoList.add(rightList);
        twoList.add(wrongList);
        return twoList;
    }

    /**
     * Maps each required caption to its index in fCnameList, as a string; for example, "姓名" found
     * at index 3 maps to "3". Captions not found are left out, and pn then reads them as column 0.
     */
    private Map getClmP(List fCnameList, String strColumn[]) {
        Map m = new HashMap();
        for (int i = 0; i < strColumn.length; i++) {
            String cm = strColumn[i].trim();
            for (int j = 0; j < fCnameList.size(); j++) {
                String fm = fCnameList.get(j).toString().trim();
                if (cm.equals(fm)) {
                    m.put(cm, String.valueOf(j));
                    break;
                }
            }
        }
        return m;
    }

    /**
     * Runs "select fdName,fdValue from table con" and maps each row's fdName to its fdValue. Keys
     * have '*' replaced by a space, then are trimmed and lowercased, so "*X" matches "X". Values
     * are lowercased too. A null name becomes the key "", and later rows overwrite earlier ones
     * with the same key.
     */
    public Map getNameValue(String table, String fdName, String fdValue,
            String con) {
        Map nameValue = new HashMap();
        String sql = "select " + fdName + "," + fdValue + " from " + table
                + con;
        String fdCname = "";
        List list = importManage.getPublicQuery(sql);
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map m = (Map) it.next();
            fdCname = m.get(fdName) == null ? ""
                    : m.get(fdName).toString().replace('*', ' ').trim()
                            .toLowerCase();
            nameValue.put(fdCname, m.get(fdValue).toString().toLowerCase());
        }
        return nameValue;
    }

    /**
     * Same query shape as getNameValue, but keys and values are kept exactly as stored, so unit
     * codes are compared case-sensitively.
     */
    public Map getEnNameValue(String table, String fdName, String fdValue,
            String con) {
        Map nameValue = new HashMap();
        String sql = "select " + fdName + "," + fdValue + " from " + table
                + con;
        String fdCname = "";
        List list = importManage.getPublicQuery(sql);
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map m = (Map) it.next();
            fdCname = m.get(fdName).toString();
            nameValue.put(fdCname, m.get(fdValue).toString());
        }
        return nameValue;
    }

    /**
     * Doubles single quotes so a value like O'Neil stays inside its SQL string literal as O''Neil.
     */
    private String escapeSql(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

    /**
     * Close failures are only logged, so cleanup never hides the exception being thrown.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 both for a caption at column 0 and for one that is absent.
     */
    private int pn(Map clmP, String key) {
        int j = 0;
        if (clmP.containsKey(key)) {
            j = Integer.parseInt(clmP.get(key).toString());
        }
        return j;
    }

    /**
     * Only a unit that is present in the bill map with audit flag "0" passes. Any other flag is
     * reported as already audited or submitted.
     */
    private String checkIsAvilableOrAudit(String enCode, String enName,
            String auditFlag, Map entIsAvilableOrAudit) {
        String msg = "";
        if (!entIsAvilableOrAudit.containsKey(enCode)) {
            msg = "单位不存在或未启用！";
        } else if (!auditFlag.equals("0")) {
            msg = msg + "此信息已经审核或送审！";
        }
        return msg;
    }

    /**
     * Collects every failed person rule into one message; an empty result means the row is valid.
     * The ID card is lowercased to check against the system map but not against the in-file map.
     * Personnel type and salary type must be exact keys of the lookup maps.
     */
    private String checkInfoIsRight(String enCode, String enName,
            String chrCode, String name, String perNature, String salType,
            String icId, String gzkh, String sexName, String ksCode,
            String ksName, Map dMap, Map fMap, Map stpMap, Map pnMap) {
        StringBuffer mess = new StringBuffer();
        if (enCode.equals(""))
            mess.append("单位编码不能为空 ");
        if (enName.equals(""))
            mess.append("单位名称不能为空 ");
        if (name.equals(""))
            mess.append("姓名不能为空 ");
        if (icId.equals("") && chrCode.equals(""))
            mess.append("身份证号与人员编码两项不能都为空 ");
        if (perNature.equals(""))
            mess.append("人事性质不能为空 ");
        if (salType.equals(""))
            mess.append("工资类别不能为空 ");
        if (gzkh.equals(""))
            mess.append("工资卡号不能为空 ");
        if (sexName.equals(""))
            mess.append("性别不能为空 ");
        if (ksCode.equals(""))
            mess.append("内设处（科）室编码不能为空 ");
        if (ksName.equals(""))
            mess.append("内设处（科）室不能为空 ");
        if (!icId.equals("") && dMap.get(icId.toLowerCase()) != null) {
            mess.append(icId + "身份证号码在系统中是存在重复,请修正！");
        }
        if (fMap.get(icId) != null) {
            mess.append(icId + "身份证号码在导入文件中是存在重复,请修正！");
        }
        if (pnMap.get(perNature) == null)
            mess.append("人事性质[" + perNature + "]与系统中的定义的名称不符 ");
        if (stpMap.get(salType) == null)
            mess.append("工资类别[" + salType + "]与系统中的定义的名称不符 ");
        return mess.toString();
    }

    /**
     * An empty result means the row is valid. The person must be found by ID card or by staff code
     * in the unit's person data, and an ID card that repeats within the unit run is rejected.
     */
    private String checkFileInfoIsRight(String enCode, String enName,
            String icId, String chrCode, String name, Map dMap,
            Map fMap, Map dChrMap, Map fChrMap) {
        StringBuffer mess = new StringBuffer();
        if (enCode.equals(""))
            mess.append("单位编码不能为空 ");
        if (enName.equals(""))
            mess.append("单位名称不能为空 ");
        if (name.equals(""))
            mess.append("姓名不能为空 ");
        if(icId.equals("") && chrCode.equals("")){
                mess.append("身份证号和人员编码不能同时为空 ");
        }
        if (dMap.get(icId) == null && dChrMap.get(chrCode) == null) {
            mess.append("[" + icId + "]身份证号码["+chrCode+"]人员编码在人事表中不存在,请检查！");
        }
        if (fMap.get(icId) != null && !icId.equals("")) {
            mess.append(icId + "身份证号码在导入文件中重复，请修正！");
        }
        return mess.toString();
    }

    /**
     * Expects excDataList in the order produced by the check methods: valid rows at index 0 and
     * rejected rows at index 1. Person imports also pass the salary item columns, department
     * columns and new department rows; salary imports pass null for those.
     */
    public void saveData(List excDataList, Map fenameAndFetype,
            String infoType) throws AppException {
        List rightList = (List) excDataList.get(0);
        List wrongList = (List) excDataList.get(1);
        List clmList = getColumnByTable("SAL_FLAGINFO");
        List SalfDataList = getSalfDataList(rightList, wrongList, infoType);
        if (infoType.equals("person")) {
            List salItemList = getSalaryItem();
            List ksItemList = getKsItem();
            List ksdatList = getKsdata(rightList);
            importManage.saveInfoData(rightList, columnList, salItemList,
                    enCodeEnIdOrBillIdList, clmList, SalfDataList,
                    fenameAndFetype, ksItemList, ksdatList, infoType);
        } else {
            importManage.saveInfoData(rightList, columnList, null,
                    enCodeEnIdOrBillIdList, clmList, SalfDataList,
                    fenameAndFetype, null, null, infoType);
        }
    }

    /**
     * Copies trimmed cell text into an array of length len. Slots past the cell count stay null.
     */
    private String[] changeToStr(Cell ce[], int len) {
        String[] data = new String[len];
        for (int i = 0; i < ce.length; i++) {
            String str = ce[i].getContents().trim();
            data[i] = str;
        }
        return data;
    }

    /**
     * Column order matches the ten slots that getSalfDataList fills for each result row.
     */
    private List getColumnByTable(String table) {
        List cList = new ArrayList();
        cList.add("EN_CODE");
        cList.add("EN_NAME");
        cList.add("PER_CODE");
        cList.add("PER_NAME");
        cList.add("SUCCESS_FLAG");
        cList.add("STATE");
        cList.add("LAST_VER");
        cList.add("CHR_ID");
        cList.add("REASON");
        cList.add("IC_ID");
        return cList;
    }

    /**
     * Builds one result row per valid row (flag "1") and per rejected row (flag "0"). Slot 8 takes
     * each row's last slot, which is "成功" or the error text. For valid salary rows the identifier
     * column already holds chr_id, which is why sal_person is queried by chr_id for the staff code
     * and ID card.
     */
    private List getSalfDataList(List rList, List wList, String infoType) {
        String sta = infoType.equals("person") ? "人事信息" : "工资信息";
        List valueList = new ArrayList();
        String sTemp = null;
        for (Iterator it = rList.iterator(); it.hasNext();) {
            String[] da = (String[]) it.next();
            String va[] = new String[10];
            va[0] = da[pn(clmP, "单位编码")];
            va[1] = da[pn(clmP, "单位名称")];
            if(!infoType.equals("person") && importTypePk.equals("icid")){
                sTemp = "select chr_code from sal_person where lower(chr_id)='"+escapeSql(da[pn(clmP,"身份证号")])+"'";
                if(getCodeAndId(sTemp).get("chr_code")!=null){
                    sTemp = getCodeAndId(sTemp).get("chr_code").toString();
                    va[2] =sTemp;
                }else{
                    va[2] = "";
                }
            }else if(!infoType.equals("person") && importTypePk.equals("chrCode")){
                sTemp = "select chr_code from sal_person where lower(chr_id)='"+escapeSql(da[pn(clmP,"人员编码")])+"'";
                // When no person matches in staff code mode, slot 2 stays null rather than "".
                if(getCodeAndId(sTemp).get("chr_code")!=null){
                    sTemp = getCodeAndId(sTemp).get("chr_code").toString();
                    va[2] =sTemp;
                }
            }else{
                va[2] = "";
            }
            va[3] = da[pn(clmP, "姓名")];
            va[4] = "1";
            va[5] = sta;
            va[6] = getData();
            va[7] = UUIDRandom.generate();
            va[8] = da[da.length - 1];
            if (!infoType.equals("person")) {
                sTemp = "select ic_id from sal_person where lower(chr_id)='"+escapeSql(da[pn(clmP,"身份证号")])+"'";
                if(getCodeAndId(sTemp).get("ic_id")!=null){
                    sTemp = getCodeAndId(sTemp).get("ic_id").toString();
                    va[9] = sTemp;
                }else if(importTypePk.equals("icid")){
                    va[9] = da[pn(clmP, "身份证号")];
                }else{
                    va[9] = "";
                }
            }
            valueList.add(va);
        }
        for (Iterator it = wList.iterator(); it.hasNext();) {
            String[] da = (String[]) it.next();
            String va[] = new String[10];
            va[0] = da[pn(clmP, "单位编码")];
            va[1] = da[pn(clmP, "单位名称")];
            if(!infoType.equals("person") && importTypePk.equals("chrCode")){
                sTemp = da[pn(clmP,"人员编码")];
                va[2] =sTemp;
            }else{
                va[2] = "";
            }
            va[3] = da[pn(clmP, "姓名")];
            va[4] = "0";
            va[5] = sta;
            va[6] = getData();
            va[7] = UUIDRandom.generate();
            va[8] = da[da.length - 1];
            // Because pn returns 0 for an absent caption, position 0 is treated as no ID card
            // column.
            if (pn(clmP, "身份证号") == 0)
                va[9] = "";
            else
                va[9] = da[pn(clmP, "身份证号")];
            valueList.add(va);

        }
        return valueList;
    }

    /**
     * Returns one page of result rows for the given success flag and import kind.
     */
    public List getFlagInfo(String isSuc, String infoType, String table, int pageIndex, int pageRows) {
        String sql = "select * from "
                + table
                + " u where u.success_flag='"
                + isSuc
                + "' and state='"
                + (infoType.equals("person") ? "人事信息" : "工资信息")
                        + "'";
        return importManage.getPagingData(sql,pageIndex,pageRows);
    }

    /**
     * Same filter as getFlagInfo but returns every matching row.
     */
    public List getFlagData(String isSuc, String infoType, String table) {
        String sql = "select * from "
                + table
                + " u where u.success_flag='"
                + isSuc
                + "' and state='"
                + (infoType.equals("person") ? "人事信息" : "工资信息")
                        + "'";
        return importManage.getDataBySql1(sql);
    }

    /**
     * Returns the first result row, or an empty XMLData when nothing matches, so callers see null
     * for every key.
     */
    private XMLData getCodeAndId(String sql) {
        XMLData codeAndIdMap = new XMLData();
        List list = importManage.getDataBySql1(sql);
        if (!list.isEmpty()) {
            codeAndIdMap = (XMLData) list.get(0);
        }
        return codeAndIdMap;
    }

    /**
     * Issues one update per change of unit code in the list. It fills every person of that unit
     * with the unit id, the person bill id and codes and ids looked up from the stored names. Sex
     * code becomes '1' for 男, '2' for 女, and '' otherwise. The length(chr_code) filters match
     * those used to load the personnel-type and salary-type maps for validation.
     */
    private void freshEterprise(List enCodeEnIdOrBillIdList) {
        StringBuffer sql = null;
        Map m = null;
        String enId, enCode;
        String lastEnCode = "";
        for (Iterator it = enCodeEnIdOrBillIdList.iterator(); it.hasNext();) {
            sql = new StringBuffer();
            m = (Map) it.next();
            enId = m.get("en_id").toString();
            enCode = m.get("en_code").toString();
            if (!enCode.equals(lastEnCode)) {
                lastEnCode = enCode;
                sql.append("update sal_person p");
                sql.append(" set p.en_id = '" + escapeSql(enId) + "',");
                sql
                        .append("p.bill_id = (select bill_id from sal_person_bill where en_code = '"
                                + escapeSql(enCode) + "'),");
                sql
                        .append("p.saltype_code = (select chr_code from ele_saltype where length(chr_code) > 3 and chr_name=p.saltype_name),");
                sql
                        .append("p.saltype_id = (select chr_id from ele_saltype where length(chr_code) > 3 and chr_name=p.saltype_name),");
                sql
                        .append("pernature_code = (select chr_code from ele_pertype where length(chr_code) = 3 and chr_name=p.pernature_name),");
                sql
                        .append("pernature_id = (select chr_id from ele_pertype where length(chr_code) = 3 and chr_name=p.pernature_name),");
                sql
                        .append("p.salnature_code = (select chr_code from ele_saltype where length(chr_code) = 3 and chr_name = p.salnature_name),");
                sql
                        .append("p.salnature_id = (select chr_id from ele_saltype where length(chr_code) = 3 and chr_name = p.salnature_name),");
                sql
                        .append("p.pertype_code = (select chr_code from ele_pertype where length(chr_code) > 3 and chr_name = p.pertype_name),");
                sql
                        .append("p.pertype_id = (select chr_id from ele_pertype where length(chr_code) > 3 and chr_name = p.pertype_name),");

                sql
                        .append("p.ptposgr_code = (select chr_code from ELE_MONEY_KIND where chr_name = p.ptposgr_name),");
                sql
                        .append("p.ptposgr_id = (select chr_id from ELE_MONEY_KIND where chr_name = p.ptposgr_name),");
                sql
                        .append("p.bsi_id = (select chr_id from ELE_BUDGET_SUBJECT where chr_name = p.bsi_name and chr_code = p.bsi_code),");
                sql
                        .append("sex_code= case when p.sex_name='男' then '1' when p.sex_name='女' then '2' else '' end,");
                sql
                        .append("dept_id= (select chr_id from sal_department where en_code='"
                                + escapeSql(enCode) + "' and chr_name=p.dept_name)");
                sql.append("where en_code = '" + escapeSql(enCode) + "'");
                importManage.executeBySql(sql.toString());
            }

        }
    }

    /**
     * Enabled salary items with is_compute = 1, followed by the seven bookkeeping columns of a
     * person's salary row.
     */
    private List getSalaryItem() {
        List list = new ArrayList();
        String sql = "select field_name from sal_salitem_manager s where enabled = 1 and is_compute = 1";
        List feList = importManage.getDataBySql1(sql);
        for (Iterator it = feList.iterator(); it.hasNext();) {
            list.add(((Map) it.next()).get("field_name").toString());
        }
        list.add("month");
        list.add("year");
        list.add("bill_id");
        list.add("per_id");
        list.add("en_code");
        list.add("en_name");
        list.add("en_id");
        return list;
    }

    /**
     * The eleven entries match the slots that getKsdata fills for each new department row.
     */
    private List getKsItem() {
        List list = new ArrayList();
        list.add("chr_id");
        list.add("en_code");
        list.add("en_name");
        list.add("chr_code");
        list.add("chr_name");
        list.add("level_num");
        list.add("is_leaf");
        list.add("enabled");
        list.add("set_year");
        list.add("last_ver");
        list.add("rg_code");
        return list;
    }

    /**
     * Builds department rows for names that the unit does not yet have in sal_department. Each
     * name is added once per unit run. It reuses the person's generated key as the department id
     * and fills level, leaf and enabled with 1. The region code is read from the first RG_CODE
     * user parameter row.
     */
    private List getKsdata(List rightList) {
        String va[], enCode, lastCode = "", depName;
        List dataList = new ArrayList();
        List list = importManage
                .getDataBySql1("select chr_value from sys_userpara s where s.chr_code='RG_CODE'");
        Map ksMap = null;
        Set ksNameSet = null;
        String rgCode = ((Map) list.get(0)).get("chr_value").toString();
        for (Iterator it = rightList.iterator(); it.hasNext();) {
            String da[] = (String[]) it.next();
            enCode = da[columnList.indexOf("en_code")];
            depName = da[columnList.indexOf("dept_name")];
            if (!enCode.equals(lastCode)) {
                ksMap = getNameValue("sal_department", "chr_name",
                        "chr_code", " where en_code='" + escapeSql(enCode) + "'");
                lastCode = enCode;
                ksNameSet = new HashSet();
            }
            // Blank names and names already handled for this unit run are skipped, so two staff in
            // the same new department yield one row.
            if(depName==null || depName.equals("") || ksNameSet.contains(depName)){
                continue;
            }else{
                ksNameSet.add(depName);
            }
            if (!ksMap.containsKey(depName)) {
                va = new String[11];
                va[0] = da[columnList.indexOf("chr_id")];
                va[1] = enCode;
                va[2] = da[columnList.indexOf("en_name")];
                va[3] = da[columnList.indexOf("dept_code")];
                va[4] = depName;
                va[5] = "1";
                va[6] = "1";
                va[7] = "1";
                va[8] = da[columnList.indexOf("year")];
                va[9] = getData();
                va[10] = rgCode;
                dataList.add(va);
            }
        }
        return dataList;
    }

    /**
     * Timestamp text used as the version value of saved rows.
     */
    private String getData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        return sdf.format(now).toString();
    }

    /**
     * Accepts anything Double.parseDouble parses, for example "12", "1.5e3" or " 7 ".
     */
    private boolean isDigit(String v) {
        try {
            Double.parseDouble(v);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Checks only enabled decimal salary fields, skipping the last slot because it holds the
     * message. A blank amount is set to "0" in place. Text that does not parse is reported, and so
     * is a value starting with "-": "-12.5" is rejected as negative, while "12.5" passes.
     */
    private String checkSalaryIsDigit(String[] data, Map feAndtype,
            List cmn, List cna) {
        String msg = "", fe, va;
        for (int i = 0; i < data.length - 1; i++) {
            fe = columnList.get(i).toString();
            va = data[i] == null ? "" : data[i];
            if (feAndtype.containsKey(fe)) {
                if (va.equals("")) {
                    data[i] = "0";
                    continue;
                }
                if (!isDigit(va))
                    msg = msg + cna.get(i) + "的值[" + va + "]不是数值型 ";
                else if (va.indexOf("-") == 0) {
                    msg = msg + cna.get(i) + "的值[" + va + "]不能为负数 ";
                }
            }
        }
        return msg;
    }

    /**
     * Each fixed person caption is mapped to its person-table column only when the person item
     * table already lists that caption. An absent caption stays unknown, and checkTitle reports
     * it.
     */
    private void reSetNameValue(Map m) {
        if (m.containsKey("单位编码")) {
            m.put("单位编码", "en_code");
        }
        if (m.containsKey("单位名称")) {
            m.put("单位名称", "en_name");
        }
        if (m.containsKey("人员编码")) {
            m.put("人员编码", "chr_code");
        }
        if (m.containsKey("姓名")) {
            m.put("姓名", "chr_name");
        }
        if (m.containsKey("人事性质")) {
            m.put("人事性质", "pernature_name");
        }
        if (m.containsKey("工资类别")) {
            m.put("工资类别", "saltype_name");
        }
        if (m.containsKey("身份证号")) {
            m.put("身份证号", "ic_id");
        }
        if (m.containsKey("工资卡号")) {
            m.put("工资卡号", "gzkh1");
        }
        if (m.containsKey("性别")) {
            m.put("性别", "sex_name");
        }
        if (m.containsKey("内设处（科）室编码")) {
            m.put("内设处（科）室编码", "dept_code");
        }
        if (m.containsKey("内设处（科）室")) {
            m.put("内设处（科）室", "dept_name");
        }
    }
    /*
     * 通过读文件表头第四列判断导入工资时人员的匹配方式
     * 
     * @params:文件类型，文件，文件中数据分隔符
     * 
     * @return:第四列为人员编码时返回 chrCode，否则返回 icid
     */
    private String salImportType(String fileType, File file, String splitSymbol)
            throws AppException {
        // Defaults to ID card matching; only a fourth header cell that reads exactly "人员编码"
        // switches modes.
        String importType = "icid";
        if (fileType.equals("xls")) {
            Workbook workBook = null;
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                workBook = Workbook.getWorkbook(is);
                Sheet rs = workBook.getSheet(0);
                int row_no = rs.getRows();
                // Uses the same no-data rule as getExcDataList, so a short workbook is rejected
                // here before the main read.
                if (row_no <= 3) {
                    throw new AppException("", "文件中没有要导入的数据");
                }
                Cell cells[] = rs.getRow(2);
                String strExc[] = changeToStr(cells, cells.length);
                // The header row must have at least four cells; with fewer, the index fails and
                // the import aborts with that error.
                if(strExc[3].equals("人员编码")){
                    importType = "chrCode";
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException("", e.getMessage());
            } finally {
                if (workBook != null) {
                    workBook.close();
                }
                closeQuietly(is);
            }
        } else {
            InputStream is = null;
            BufferedReader br = null;
            try {
                is = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(is);
                br = new BufferedReader(reader);
                if (!br.ready()) {
                    throw new AppException("", "导入文件，没有数据！");
                }
                String strTxt[] = null;
                // Splits the header with the same escaped delimiter and limit as getTxtDataList,
                // so both reads agree on column positions.
                strTxt = br.readLine().split("\\" + splitSymbol, -2);
                if(strTxt[3].equals("人员编码")){
                    importType = "chrCode";
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException("", e.getMessage());
            } finally {
                closeQuietly(br);
                closeQuietly(is);
            }
            
        }
        return importType;
    }
}
