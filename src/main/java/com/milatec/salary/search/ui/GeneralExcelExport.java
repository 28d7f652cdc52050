/*
 * Writes query results to an .xls workbook with the POI HSSF API, in one of two modes. In list
 * mode, the second constructor and exportByData write a ready row list and a ready list of merge
 * regions. In page mode, the first constructor and exportByPageIndex let the user pick a page
 * range and fetch each page through searchBO. Page mode adds a total row when the range starts at
 * page 1 and derives merge regions from the group subtotal markers. Both modes ask for a file in
 * getFilePath, then run ExportDataRun behind a modal progress dialog; a null pageRoller selects
 * list mode.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.excelexport.ExportExcelDialog;
import com.milatec.pf.util.Global;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.search.vo.CellMergeInfo;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.poi2.hssf.usermodel.HSSFCell;
import org.apache.poi2.hssf.usermodel.HSSFCellStyle;
import org.apache.poi2.hssf.usermodel.HSSFFont;
import org.apache.poi2.hssf.usermodel.HSSFRow;
import org.apache.poi2.hssf.usermodel.HSSFSheet;
import org.apache.poi2.hssf.usermodel.HSSFWorkbook;
import org.apache.poi2.hssf.util.Region;

public class GeneralExcelExport {

    private Window frame;
    /**
     * Each element is a Map with field_code, field_name and field_disptype, plus the optional
     * is_group and item_flag keys; its order fixes the sheet's column order.
     */
    private List colList;
    /**
     * Holds CellMergeInfo entries and starts empty, so list mode works without merges; page mode
     * replaces it on every run.
     */
    private List mergerInfoList = new ArrayList();
    /**
     * Above this row count, page mode shows the page-range dialog; at or below it, every page is
     * exported without asking.
     */
    private final int ROWBOUNDER = 10;
    /**
     * Rebuilt for each workbook, because an HSSF cell style belongs to the workbook that created
     * it.
     */
    private HSSFCellStyle Red_Left = null;
    private List dataList;
    /**
     * Placed above the data rows when a page-mode export starts at page 1; its first column's
     * value is overwritten with the total label.
     */
    private Map totalrowData;
    private ISearchManage searchBO;//综合查询处理接口
    private FPageRoller pageRoller;//分页显示过程
    private int fromPage;//导出起始页
    private int endPage;//导出结束页
    /**
     * Maximum of the progress bar; in page mode it is only an estimate of the rows written.
     */
    private int expCount;//导出行数
    private String[] formatAndOrderTitle;//格式化和排序sq,分组列串
    private String conditionValue;//查询条件ql

    public GeneralExcelExport(JFrame frame, FPageRoller pageRoller, List colList) {
        this.frame = frame;
        this.pageRoller = pageRoller;
        this.colList = colList;
    }

    public GeneralExcelExport(JFrame frame, List dataList, List colList, List mergerInfoList) {
        this.frame = frame;
        this.dataList = dataList;
        this.colList = colList;
        this.mergerInfoList = mergerInfoList;
    }

    public void exportByPageIndex() {
        boolean isOk = false;
        int totalRows = pageRoller.getTotalRows();//附加总计
        int pageRows = pageRoller.getPageRows();//每页行数
        pageRoller.getCurrentPageIndex();//当前页
        int pageCount = 0;//总页数
        // Ceiling division, so pageRows must be positive: with 25 rows and 10 per page, pageCount
        // is 3 and endPageRows is 25 - 2*10 = 5.
        if (totalRows % pageRows == 0) {//计算导出excel表格的总页数
            pageCount = totalRows / pageRows;
        } else {
            pageCount = totalRows / pageRows + 1;
        }
        int endPageRows = totalRows - (pageCount - 1) * pageRows;//最后一页的行数
        if (totalRows > ROWBOUNDER) {
            ExportExcelDialog exportDialog = null;
            // The owner cast follows the window type, so frame must be a JFrame or a JDialog.
            if (frame instanceof JFrame)
                exportDialog = new ExportExcelDialog((JFrame) frame, "EXCEL导出条件设置", true, pageCount);
            else
                exportDialog = new ExportExcelDialog((JDialog) frame, "EXCEL导出条件设置", true, pageCount);
            exportDialog.setResizable(true);
            //Dialog显示在屏幕中间
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The dialog is clamped to the screen size first, so that the centring below never
            // gives a negative position.
            if (exportDialog.getSize().height > screenSize.height) {
                exportDialog.setSize(exportDialog.getSize().width, screenSize.height);
            }
            if (exportDialog.getSize().width > screenSize.width) {
                exportDialog.setSize(screenSize.width, exportDialog.getSize().height);
            }
            exportDialog.setLocation((screenSize.width - exportDialog.getSize().width) / 2,
                    (screenSize.height - exportDialog.getSize().height) / 2);
            // show() on a modal dialog blocks until it closes, so isOk and the page numbers read
            // after it hold the user's choice.
            exportDialog.show();
            isOk = exportDialog.isOk();
            if (!isOk) {//取消导出excel的操作
                return;
            }
            fromPage = exportDialog.getFromPageNum();
            endPage = exportDialog.getEndPageNum();
            // Each page counts as pageRows + 1 rows. With 10 rows per page, pages 2 to 3 of 5 give
            // (3-2+1)*11 = 22. Pages 2 to 3 of 3, with 5 rows on the last page, give (3-2)*11 + 5
            // + 1 = 17.
            if (endPage != pageCount) {
                expCount = (endPage - fromPage + 1) * (pageRows + 1);
            } else {
                expCount = (endPage - fromPage) * (pageRows + 1) + endPageRows + 1;
            }
            // Page 1 also brings the total row inserted in writeExcelFileForPageDataByPOI.
            if (fromPage == 1) {
                expCount++;
            }
        } else {
            fromPage = 1;
            endPage = pageCount;
            expCount = totalRows;
        }
        expCount++;//标题
        // A cancelled chooser or a declined overwrite gives null, and the export stops before any
        // dialog is built.
        String fileName = getFilePath();
        if (fileName == null || fileName.equals("")) {
            return;
        } else {
            JProgressBar bar = new JProgressBar(0, expCount);
            // The progress dialog is modal and owned by frame; ExportDataRun disposes of it when
            // the write ends or fails.
            JDialog dialog = (frame instanceof JFrame) ? new JDialog((JFrame) frame, true) : new JDialog((JDialog) frame, true);
            dialog.setTitle("正在导出,请稍候......");
            Runnable expRun = new ExportDataRun(dialog, bar, fileName);
            SalaryUtil.showWindow(bar, dialog, expRun);
        }
    }

    /**
     * Progress runs in steps: 1 for the title row, up to 40% of expCount spread over the fetched
     * pages, another 40% spread over the written rows while below 90%, and the full value after
     * the file is closed.
     */
    private void writeExcelFileForPageDataByPOI(String fileName, JProgressBar bar) throws Exception {
        FileOutputStream fs = new FileOutputStream(fileName);
        try {
        HSSFWorkbook hw = new HSSFWorkbook();
        HSSFSheet sheet = hw.createSheet("综合查询");
        // The UTF-16 encoding lets the non-Latin sheet name be stored as written.
        hw.setSheetName(0, "综合查询", HSSFWorkbook.ENCODING_UTF_16);
        Red_Left = hw.createCellStyle();
        Red_Left.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        int rowNum = 0;
        int barValue = 0;
        List idList = new ArrayList();
        List nameList = new ArrayList();
        // Header texts come from field_name in column order.
        for (int i = 0; i < colList.size(); i++) {
            String colId = (String) ((Map) colList.get(i)).get("field_code");
            idList.add(colId);
            String colName = (String) ((Map) colList.get(i)).get("field_name");
            nameList.add(colName);
        }
        // The title always fills sheet row 0, so data starts at row 1.
        if (nameList != null) {
            putTitleByPOI(sheet, 0, nameList);
            rowNum = 1;
            barValue = 1;
            bar.setValue(1);
        }
        dataList = new ArrayList();
        // Each page is fetched with formatAndOrderTitle[0] and [1], conditionValue, the group
        // columns parsed from formatAndOrderTitle[2], the page index and the page size, then
        // appended in page order.
        for (int i = fromPage; i <= endPage; i++) {
            List pageList = searchBO.getGeneralAllDataByCondition(formatAndOrderTitle[0], conditionValue, formatAndOrderTitle[1],
                    getGroupList(), i, pageRoller.getPageRows(), colList);
            dataList.addAll(pageList);
            // The int cast drops fractions at each step: with expCount 35 and 3 pages, each page
            // adds 35*0.4/3 = 4.67, truncated.
            barValue = (int) (barValue + expCount * 0.4 / (endPage - fromPage + 1));
            bar.setValue(barValue);
        }

        mergerInfoList = new ArrayList();
        // Merges are computed before the total row is inserted, with an offset of 2 (title plus
        // total row), so their rows line up with the sheet. Without page 1 the offset is 1, for
        // the title alone.
        if (fromPage == 1) {
            mergerInfoList = getMergeList(dataList, colList, 2);
            // The total label goes under the lowercased key of the first column, which putRowByPOI
            // reads; totalrowData must be set.
            String firstGroupColId = (String) ((Map) colList.get(0)).get("field_code");
            totalrowData.put(firstGroupColId.toLowerCase(), "总计");
            dataList.add(0, totalrowData);
            mergerInfoList.add(getTotalRowMergeInfo(getGeneralColIndex(colList)));
        } else {
            mergerInfoList = getMergeList(dataList, colList, 1);
        }

        for (int j = 0; j < dataList.size(); j++) {
            Map rowData = (Map) dataList.get(j);
            putRowByPOI(sheet, rowNum, rowData, colList);
            // Per-row growth stops at 90%, so the final setValue gives the visible jump to done.
            if (bar.getValue() < expCount * 0.9) {
                barValue = (int) (barValue + expCount * 0.4 / dataList.size());
                bar.setValue(barValue);
            }

            rowNum++;
        }
        System.out.println("往内存中传值完毕");
        // Merges are added only after every row exists, then the whole workbook is written to the
        // stream in one call.
        MergeAllByPOI(mergerInfoList, sheet);
        hw.write(fs);
        } finally {
            fs.close();
        }
        // Reached only when nothing threw, so a full bar means the file was written and closed.
        bar.setValue(expCount);
    }

    /**
     * dataList must be set before this call, because its size sizes the bar; the extra 1 covers
     * the title row.
     */
    public void exportByData() {
        String fileName = getFilePath();
        if (fileName == null || fileName.equals("")) {
            return;
        } else {
            expCount = dataList.size();
            JProgressBar bar = new JProgressBar(0, expCount + 1);
            JDialog dialog = (frame instanceof JFrame) ? new JDialog((JFrame) frame, true) : new JDialog((JDialog) frame, true);
            dialog.setTitle("正在导出,请稍候......");
            Runnable expRun = new ExportDataRun(dialog, bar, fileName);
            SalaryUtil.showWindow(bar, dialog, expRun);
        }
    }

    /**
     * Runs one export on whatever thread SalaryUtil.showWindow gives it, and shares the outer
     * instance's fields with the writers.
     */
    private class ExportDataRun implements Runnable {
        String fileName;
        JDialog dialog;
        JProgressBar bar;

        public ExportDataRun(JDialog dialog, JProgressBar bar, String fileName) {
            this.fileName = fileName;
            this.dialog = dialog;
            this.bar = bar;
        }

        /**
         * Exceptions are printed and reported to the user; the progress dialog is closed either way. A null
         * pageRoller selects the list mode.
         */
        public void run() {
            try {
                if (pageRoller == null) {
                    writeExcelFileByPOI(fileName, bar);
                } else {
                    writeExcelFileForPageDataByPOI(fileName, bar);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(frame, "导出失败：" + e.getMessage(), "错误", JOptionPane.ERROR_MESSAGE);
                return;
            } finally {
                if (dialog != null) dialog.dispose();
            }
        }
    }

    /**
     * Returns the chosen absolute path, with .xls appended unless it already ends in .xls or .XLS,
     * so "a.Xls" becomes "a.Xls.xls". It returns null on cancel or a declined overwrite.
     */
    private String getFilePath() {
        String path = null;
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);//只显示文件
        SalFileFilter sff = new SalFileFilter("xls");//过滤器
        jfc.setFileFilter(sff);
        int choose = jfc.showSaveDialog(Global.mainFrame);
        if (choose == JFileChooser.APPROVE_OPTION) {
            File file = jfc.getSelectedFile();
            path = file.getAbsolutePath();
            if (path != null) {
                if (!path.endsWith(".xls") && !path.endsWith(".XLS"))
                    path = path + ".xls";
            }
        }
        if (path == null) {
            return null;
        }
        File f = new File(path);
        // The overwrite question is asked only for an existing file; any answer but Yes, including
        // closing the box, cancels.
        if (f.exists() && JOptionPane.showConfirmDialog(frame, "该目录下已有相同文件名的文件存在，确认要覆盖吗？", "确认", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            path = null;
        }
        return path;
    }

    /**
     * List-mode writer: dataList and mergerInfoList are used as given, and the merge rows must
     * already count the title as row 0.
     */
    private void writeExcelFileByPOI(String fileName, JProgressBar bar) throws Exception {
        if (dataList == null) {
            throw new IllegalArgumentException("写excel流需要写入的数据!");
        }
        FileOutputStream fs = new FileOutputStream(fileName);
        try {
        HSSFWorkbook hw = new HSSFWorkbook();
        HSSFSheet sheet = hw.createSheet("综合查询");
        Red_Left = hw.createCellStyle();

        // In this mode, text cells also get a thin bottom border.
        Red_Left.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        Red_Left.setBottomBorderColor((short) 54);
        Red_Left.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        int rowNum = 0;
        // Resets the bar scale to the list size, so the range is expCount + 1.
        expCount = dataList.size();
        int barValue = 0;
        List idList = new ArrayList();
        List nameList = new ArrayList();
        for (int i = 0; i < colList.size(); i++) {
            String colId = (String) ((Map) colList.get(i)).get("field_code");
            idList.add(colId);
            String colName = (String) ((Map) colList.get(i)).get("field_name");
            nameList.add(colName);
        }
        if (nameList != null) {
            putTitleByPOI(sheet, 0, nameList);
            rowNum = 1;
            barValue = (int) (barValue + 90.0 / (expCount + 1));
            bar.setValue(1);
        }
        for (int i = 0; i < dataList.size(); i++) {
            Map rowData = (Map) dataList.get(i);
            putRowByPOI(sheet, rowNum, rowData, colList);

            // With 100 rows the range is 101, so updates stop once the value reaches 91 (the first
            // value not below 90.9); the last line sets 101.
            if (bar.getValue() < (expCount + 1) * 0.9) {
                bar.setValue(i + 1);
            }

            rowNum++;
        }

        System.out.println("往内存中传值完毕");
        MergeAllByPOI(mergerInfoList, sheet);
        hw.write(fs);
        } finally {
            fs.close();
        }
        bar.setValue(expCount + 1);
    }

    /**
     * One string cell per name in the given row; the UTF-16 encoding keeps non-Latin header text
     * intact.
     */
    private void putTitleByPOI(HSSFSheet sheet, int rowNum, List nameList) {
        HSSFRow row = sheet.createRow(rowNum);
        for (int j = 0; j < nameList.size(); j++) {
            HSSFCell cell = row.createCell((short) j);
            cell.setEncoding(HSSFCell.ENCODING_UTF_16);
            cell.setCellValue((String) nameList.get(j));
        }
    }

    /**
     * Looks up each value by the lowercased field_code, so row map keys must be lowercase. Values
     * must be Strings: decimal columns are parsed as numbers and other columns are written as
     * text.
     */
    private void putRowByPOI(HSSFSheet sheet, int rowNum, Map rowData, List colList) {
        HSSFRow row = sheet.createRow(rowNum);
        for (int j = 0; j < colList.size(); j++) {
            Map colMap = (Map) colList.get(j);
            //数据
            String id = ((String) colMap.get("field_code")).toLowerCase();
            String dataType = (String) colMap.get("field_disptype");
            String idValue = (String) rowData.get(id.toLowerCase());
            if ("decimal".equalsIgnoreCase(dataType)) {
                HSSFCell cell = row.createCell((short) j);
                cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                // No style is assigned to decimal cells, so this format goes on the style a new
                // cell returns, which all decimal cells share.
                cell.getCellStyle().setDataFormat((short) 4);//#,##0.00
                String value = (String) rowData.get(id);
                // A missing decimal value is written as 0; a non-numeric string throws
                // NumberFormatException, which ends the export with the error message in run.
                value = (value == null) ? "0" : value;
                cell.setCellValue(Double.parseDouble(value));
            } else {
                HSSFCell cell = row.createCell((short) j);
                // Every text cell shares Red_Left, so the format and alignment set next apply to
                // all of them.
                cell.setCellStyle(Red_Left);
                HSSFCellStyle style = cell.getCellStyle();
                cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                style.setDataFormat((short) 49);//文本格式 @
                style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
                cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                cell.setCellValue(idValue);
            }
        }
    }

    /**
     * Each call registers a new font in the given workbook; the font can be used only by styles of
     * that same workbook.
     */
    public HSSFFont getFont(HSSFWorkbook workbook) {
        //设置字体
        HSSFFont font = workbook.createFont();
        font.setFontHeightInPoints((short) 20);//设置字体大小
        font.setColor(HSSFFont.COLOR_RED);//采用红色字体
        font.setFontName(" 黑体 ");//设置字体名称
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);//设置字体粗细
        font.setItalic(true);//设置字体样式为斜体
        return font;
    }

    /**
     * Wraps the given font in a new centred, wrapping style; the font and the style must come from
     * the same workbook.
     */
    public HSSFCellStyle getStyple(HSSFWorkbook workbook, HSSFFont font) {
        //设置单元格式
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setFont(font);//选择需要使用的字体格式
        cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);//水平居中
        cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);//垂直居中
        cellStyle.setWrapText(true);//设置自动换行
        return cellStyle;
    }

    //合并单元格
    private void MergeAllByPOI(List mergerInfoList, HSSFSheet sheet) {
        // Entries are applied in list order, and each becomes at most one merged region.
        for (int i = 0; i < mergerInfoList.size(); i++) {
            CellMergeInfo cmi = (CellMergeInfo) mergerInfoList.get(i);
            int[] rows = cmi.getRows();//获取行号
            int[] cols = cmi.getCols();//获取列号
            mergeByPOI(rows, cols, sheet);
        }
    }

    /**
     * Only the first and last entries of each array are used, so the arrays are taken as ascending
     * runs. A single-cell entry, or one with several rows and several columns, adds nothing. Rows
     * {8,9,10,11} with cols {0} give a region from row 8 to row 11 in column 0.
     */
    private void mergeByPOI(int[] rows, int[] cols, HSSFSheet sheet) {
        int rowsSize = rows.length;
        int colsSize = cols.length;
        if (rowsSize == 1 && colsSize > 1) {//合并列
            Region region = new Region((short) rows[0], (short) cols[0], (short) rows[0], (short) cols[colsSize - 1]);
            sheet.addMergedRegion(region);
        } else if (colsSize == 1 && rowsSize > 1) {//合并行
            Region region = new Region((short) rows[0], (short) cols[0], (short) rows[rowsSize - 1], (short) cols[0]);
            sheet.addMergedRegion(region);
        }
    }

    //返回合并单元格信息List,countRows总计行数
    public List getMergeList(List contentList, List colList, int countRows) {
        // Appends to the mergerInfoList field and returns that same list, so callers reset the
        // field first. Subtotal rows are changed in place to carry the group label.
        List groupCols = getGroupInfoByColList(colList);
        int generalColEndIndex = getGeneralColIndex(colList);
        int endRowIndex = contentList.size() - 1;

        // Keyed by group level; each value is the content index where that level's current run of
        // rows began, or "-1" when no run is open.
        Map mapForGroupRow = new HashMap();//{"0"=rowindex,..,"2"=rowindex}
        for (int i = 0; i < groupCols.size(); i++) {
            mapForGroupRow.put(String.valueOf(i), "-1");
        }
        // Two group levels, generalColEndIndex 2 and countRows 1; rows 0 and 1 are details, row 2
        // is a level-1 subtotal and row 3 is a level-0 subtotal. Row 0 opens both runs. Row 2
        // merges columns 1 to 2 on sheet row 3, and rows 1 to 2 in column 1. Row 3 merges columns
        // 0 to 2 on sheet row 4, and rows 1 to 3 in column 0.
        for (int i = 0; i < contentList.size(); i++) {
            Map data = (Map) contentList.get(i);
            // Level j is merged in sheet column j, so group columns are expected to lead colList.
            int groupColIndex = isGroup(data, groupCols);
            if (groupColIndex != -1) {//数据行包含小计
                for (int j = 0; j < groupCols.size(); j++) {

                    if (groupColIndex == j) {
                        int colx = j;
                        int coly = generalColEndIndex;
                        int row = i;
                        String fieldCode = ((String[]) groupCols.get(j))[0];
                        String groupColValue = "按" + ((String[]) groupCols.get(j))[1] + "分组小计";
                        data.put(fieldCode, groupColValue);
                        // The info is built only when the span covers more than one column.
                        CellMergeInfo cm = (coly - colx > 0) ? getHorMergeInfoByPos(colx, coly, row + countRows) : null;
                        if (coly - colx > 0) {
                            mergerInfoList.add(cm);
                        }
                        // Closes this level's run on the row just before the subtotal, then clears
                        // it so the next detail row starts a new run.
                        String preRowString = (String) mapForGroupRow.get(String.valueOf(j));//合并前一行到index
                        int preRowIndex = Integer.parseInt(preRowString);
                        if (preRowIndex != -1) {
                            int col = j;
                            int rowx = preRowIndex;
                            int rowy = i - 1;
                            cm = getVerMergeInfoByPos(rowx + countRows, rowy + countRows, col);
                            mergerInfoList.add(cm);
                            mapForGroupRow.put(String.valueOf(j), "-1");
                        }

                    } else if (j >= groupColIndex + 1) {

                        String preRowString = (String) mapForGroupRow.get(String.valueOf(j));//合并前一行到index
                        int preRowIndex = Integer.parseInt(preRowString);
                        if (preRowIndex != -1) {
                            int col = j;
                            int rowx = preRowIndex;
                            int rowy = i - 1;
                            CellMergeInfo cm = getVerMergeInfoByPos(rowx + countRows, rowy + countRows, col);
                            mergerInfoList.add(cm);
                            mapForGroupRow.put(String.valueOf(j), "-1");
                        }
                    } else {

                        String preRowString = (String) mapForGroupRow.get(String.valueOf(j));
                        int preRowIndex = Integer.parseInt(preRowString);
                        if (preRowIndex == -1) {
                            mapForGroupRow.put(String.valueOf(j), String.valueOf(i));
                        } else if (i == endRowIndex) {
                            int col = j;
                            int rowx = preRowIndex;
                            int rowy = i;
                            CellMergeInfo cm = getVerMergeInfoByPos(rowx + countRows, rowy + countRows, col);
                            mergerInfoList.add(cm);
                        }
                    }
                }
            } else {//data不包含小计
                // A detail row opens a run for any level with none open; on the final row, every
                // open run is closed with that row included.
                for (int j = 0; j < groupCols.size(); j++) {
                    String preRowString = (String) mapForGroupRow.get(String.valueOf(j));
                    int preRowIndex = Integer.parseInt(preRowString);
                    if (preRowIndex == -1) {
                        mapForGroupRow.put(String.valueOf(j), String.valueOf(i));
                    } else if (i == endRowIndex) {
                        int col = j;
                        int rowx = preRowIndex;
                        int rowy = i;
                        CellMergeInfo cm = getVerMergeInfoByPos(rowx + countRows, rowy + countRows, col);
                        mergerInfoList.add(cm);
                    }
                }
            }
        }
        return mergerInfoList;
    }

    // 判断data是否为group组小计
    private int isGroup(Map data, List groupCols) {
        // Keys are 1-based, so "group1" marks level 0. Every row must carry group1 up to groupN,
        // because a missing key throws on equals; the first level whose value is "0" wins.
        for (int k = 0; k < groupCols.size(); k++) {
            if (data.get("group" + (k + 1)).equals("0")) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Builds an inclusive column span on one row: colx 1, coly 3, row 5 give cols {1,2,3} and rows
     * {5}.
     */
    private CellMergeInfo getHorMergeInfoByPos(int colx, int coly, int row) {
        CellMergeInfo cm = new CellMergeInfo();
        int[] cols = new int[coly - colx + 1];
        for (int i = 0; i < cols.length; i++) {
            cols[i] = colx++;
        }
        int[] rows = {row};
        cm.setCols(cols);
        cm.setRows(rows);
        return cm;
    }

    /**
     * Builds an inclusive row span in one column: rowx 2, rowy 4, col 0 give rows {2,3,4} and cols
     * {0}.
     */
    private CellMergeInfo getVerMergeInfoByPos(int rowx, int rowy, int col) {
        CellMergeInfo cm = new CellMergeInfo();
        int[] rows = new int[rowy - rowx + 1];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = rowx++;
        }
        int[] cols = {col};
        cm.setCols(cols);
        cm.setRows(rows);
        return cm;
    }

    /**
     * Sample rows for main, keyed in lowercase so they match the lowercased field_code lookups
     * ("ID" becomes "id"); row 1 holds long values.
     */
    private static List getDataList() {
        List result = new ArrayList();
        for (int i = 0; i < 10; i++) {
            Map map = new HashMap();
            map.put("id", new StringBuffer().append("ID").append(String.valueOf(i)).toString());
            if (i == 1) {
                map.put("name", "111111111111111112333389");
                map.put("age", "1111111111.222");
            } else {
                map.put("name", new StringBuffer().append("name").append(String.valueOf(i)).toString());
                map.put("age", String.valueOf(100 + i));
            }
            result.add(map);
        }
        return result;
    }

    /**
     * Sample columns: age is "decimal", so it is written as a number, while the other two are
     * written as text.
     */
    private static List getColList() {
        List colList = new ArrayList();
        Map map1 = new HashMap();
        map1.put("field_code", "ID");
        map1.put("field_name", "ＩＤ号");
        map1.put("field_disptype", "text");
        Map map2 = new HashMap();
        map2.put("field_code", "name");
        map2.put("field_name", "姓名");
        map2.put("field_disptype", "text");
        Map map3 = new HashMap();
        map3.put("field_code", "age");
        map3.put("field_name", "年龄");
        map3.put("field_disptype", "decimal");
        colList.add(map1);
        colList.add(map2);
        colList.add(map3);
        return colList;
    }

    /**
     * Sample merges: cols 0 to 2 on row 3, rows 8 to 11 in column 0, and cols 0 to 2 on row 19.
     */
    private static List getMergerInfoList() {
        List cellMergeList = new ArrayList();
        CellMergeInfo cmi1 = new CellMergeInfo();
        cmi1.setCols(new int[]{0, 1, 2});
        cmi1.setRows(new int[]{3});
        CellMergeInfo cmi2 = new CellMergeInfo();
        cmi2.setCols(new int[]{0});
        cmi2.setRows(new int[]{8, 9, 10, 11});
        CellMergeInfo cmi3 = new CellMergeInfo();
        cmi3.setCols(new int[]{0, 1, 2});
        cmi3.setRows(new int[]{19});
        cellMergeList.add(cmi1);
        cellMergeList.add(cmi2);
        cellMergeList.add(cmi3);
        return cellMergeList;
    }

    public void setColList(List colList) {
        this.colList = colList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public void setMergerInfoList(List mergerInfoList) {
        this.mergerInfoList = mergerInfoList;
    }

    public Window getFrame() {
        return frame;
    }

    public void setFrame(Window frame) {
        this.frame = frame;
    }

    /**
     * Returns the index just before the first column whose item_flag is "4", or 0 when there is
     * none: a flag at index 3 gives 2.
     */
    public int getGeneralColIndex(List colList) {
        int colIndex = 0;
        for (int i = 0; i < colList.size(); i++) {
            Map map = (Map) colList.get(i);
            if ("4".equals(map.get("item_flag"))) {
                colIndex = i - 1;
                return colIndex;
            }
        }
        return colIndex;
    }

    /**
     * The total row sits on sheet row 1, under the title, and spans columns 0 through
     * generalColIndex.
     */
    public CellMergeInfo getTotalRowMergeInfo(int generalColIndex) {
        return getHorMergeInfoByPos(0, generalColIndex, 1);
    }

    /**
     * Splits formatAndOrderTitle[2] on commas; StringTokenizer drops empty tokens, so "a,,b" gives
     * [a, b].
     */
    public List getGroupList(){
        String groupColumn = formatAndOrderTitle[2];
        List groupList = new ArrayList();
        StringTokenizer token = new StringTokenizer(groupColumn,",");
        while(token.hasMoreTokens()){
            groupList.add(token.nextToken());
        }
        return groupList;
    }

    /**
     * Each is_group "1" column gives a pair of lowercased field_code and field_name, in column
     * order; the position in the list is the group level used by isGroup and getMergeList.
     */
    public List getGroupInfoByColList(List colList) {
        List list = new ArrayList();
        for (int i = 0; i < colList.size(); i++) {
            String[] cols = new String[2];
            Map map = (Map) colList.get(i);
            if ("1".equalsIgnoreCase((String) map.get("is_group"))) {
                cols[0] = ((String) map.get("field_code")).toLowerCase();
                cols[1] = ((String) map.get("field_name")).toLowerCase();
                list.add(cols);
            }
        }
        return list;
    }

    /**
     * Demo window: Export runs list mode on the sample data; Close disposes of the frame.
     */
    public static void main(String[] args) {
        final JFrame jf = new JFrame("导出ＥＸＣＥＬ用例");
        final GeneralExcelExport gee = new GeneralExcelExport(jf, getDataList(), getColList(), getMergerInfoList());
        Container c = jf.getContentPane();
        c.setLayout(new FlowLayout());
        JButton jb = new JButton("导出");
        JButton jb_exit = new JButton("关闭");
        c.add(jb);
        c.add(jb_exit);
        jb_exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jf.dispose();
            }
        });
        jb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                gee.exportByData();
            }
        });
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jf.setSize(300, 400);
        jf.setVisible(true);
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public String[] getFormatAndOrderTitle() {
        return formatAndOrderTitle;
    }

    /**
     * Page mode reads three elements: [0] and [1] are passed to the query, and [2] is the
     * comma-separated list of group columns.
     */
    public void setFormatAndOrderTitle(String[] formatAndOrderTitle) {
        this.formatAndOrderTitle = formatAndOrderTitle;
    }

    public ISearchManage getSearchBO() {
        return searchBO;
    }

    public void setSearchBO(ISearchManage searchBO) {
        this.searchBO = searchBO;
    }

    /**
     * Required before a page-mode export that starts at page 1; the map is changed and written as
     * the first data row.
     */
    public void setTotalrowData(Map totalrowData) {
        this.totalrowData = totalrowData;
    }
}
