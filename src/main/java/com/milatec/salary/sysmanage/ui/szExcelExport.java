/*
 * Lets the user choose one or more units in a tree input and a target directory, then writes
 * person records of those units to a new .xls file on a background thread. The dialog handles the
 * choices: the tree's value-change listener keeps enData current, and the folder button stores the
 * directory in path. The export button checks both, starts MyProgressBar and closes the dialog.
 * The worker reads column headings from the bundled Excel.xls template, writes them to row index 2
 * of a new workbook, then writes five fields per person from row 3 down. The worker reads enData,
 * path and exportManage from the enclosing dialog, so they must be set before export starts.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.apache.poi2.hssf.usermodel.HSSFCell;
import org.apache.poi2.hssf.usermodel.HSSFRow;
import org.apache.poi2.hssf.usermodel.HSSFSheet;
import org.apache.poi2.hssf.usermodel.HSSFWorkbook;

/**
 * 人员信息Excel表格 导出
 */
public class szExcelExport extends FModuleDialog
{
    private static final long serialVersionUID = 1L;
    /**
     * Replaced on every tree value change; stays null if the selection never changed, and export
     * then fails with a message.
     */
    private List enData = null;
    private FTreeAssistInput assist_en = null;
    private FTextField text_filePath = null;
    // 数据导入、导出接口
    private IExportAndImport exportManage = null;
    private Boolean checkYear;
    private String month = null;  //月份
    private String year = null;   //年份
    /**
     * Null until a directory is approved; the worker appends the output file name to it.
     */
    private String path = null;   //文件路径
    private Boolean checkBuildOneFile = new Boolean(false);
    private int curYear ;
    /**
     * Created as fields so mouseClicked can tell the three buttons apart by event source.
     */
    FButton btn_ok = new FButton();
    FButton btn_cancel = new FButton();
    FButton btn_file = new FButton();
    
    public szExcelExport()
    {
        super(Global.mainFrame, "", true);
        try
        {
            initialize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }
    
    public void initialize() throws Exception
    {
        try
        {
            JPanel panel = new JPanel();
            panel.setBorder(BorderFactory.createEtchedBorder());
            // Null layout, so every child below needs explicit bounds.
            panel.setLayout(null);
            text_filePath = new FTextField();
            text_filePath.setEditable(false);
            text_filePath.setTitle("文件位置：");
            text_filePath.setTitleAdapting(true);
            assist_en = new FTreeAssistInput();
            assist_en.setTitle("导出单位：");
            assist_en.setTitleAdapting(true);
            assist_en.setBounds(20, 20, 350, 22);
            text_filePath.setBounds(20, 50, 330, 22);
            btn_file.setBounds(350, 50, 22, 22);
            panel.add(text_filePath);
            panel.add(assist_en);
            panel.add(btn_file);
            btn_ok.setText("导出");
            btn_cancel.setText("取消");
            btn_file.setText("..");
            // One adapter serves all three buttons; mouseClicked separates them by source.
            RefMouseAdapter rma = new RefMouseAdapter(this);
            btn_ok.addMouseListener(rma);
            btn_cancel.addMouseListener(rma);
            btn_file.addMouseListener(rma);
            JPanel btnPanel = new JPanel();
            btnPanel.add(btn_ok);
            btnPanel.add(btn_cancel);
            getContentPane().add(panel);
            getContentPane().add(btnPanel, BorderLayout.SOUTH);
            // Login mode 0 takes the service from ServiceFactory; any other mode looks up a
            // session bean by name.
            if (Global.loginmode == 0)
            {
                this.exportManage = ServiceFactory.getExportAndImportService();
            }
            else
            {
                this.exportManage = (IExportAndImport) SessionUtil.getOffServerBean("sal.exportAndImportService");
            }
           // A non-numeric month throws here, and the catch below skips the rest of setup, so the
           // unit tree gets no data.
           int month2 = Integer.parseInt(this.exportManage.getCurMonth());
           String refModel = "";
           for (int i = 1; i <= 13; i++)
           {
               refModel = refModel + "+" + String.valueOf(i) + "#" + String.valueOf(i) + "月";
           }
            curYear = Integer.parseInt(this.exportManage.getCurYear());
           String refModel_year = "";
            List enList = this.exportManage.getEnterpriseInfo();
            // Fills the tree with units from the service, which are the choices for export.
            assist_en.setData(enList);
            // Keeps enData in step with every selected node, which the worker later iterates.
            assist_en.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event)
                {
                    enData = assist_en.getAllSelectedDatas();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // Runs even after a setup failure, so the dialog always gets its size and title.
        setSize(400, 200);
        setTitle("单位Excel表格导出");
    }
    
    public void mouseClicked(MouseEvent e)
    {
        if (e.getSource().equals(btn_ok))
        {
            // Unit selection is checked before the directory, so a missing unit is reported first.
            if(assist_en.getSelectTree() != null)
            {
                this.year = "";
                try {
                    if(path != null)
                    {
                        // Export runs on its own thread; the dialog closes at once without waiting
                        // for it.
                        MyProgressBar myProgressBar = new MyProgressBar();
                        myProgressBar.display();
                        dispose();
                    }else{
                        MessageBox.msgBox(Global.mainFrame, "选择文件存放目录！", 2);
                        return;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }else{
                MessageBox.msgBox(Global.mainFrame, "请选择要导出Excel表格的单位！", 2);
            }
        }
        else if (e.getSource().equals(btn_file))
        {
            // Cancelling the chooser sets path to null while the field still shows the old
            // directory, so export then asks for a directory again.
            path = getFilePath();
            if(path != null)
            {
                text_filePath.setValue(path);
            }
        }
        else if (e.getSource().equals(btn_cancel))
        {
            dispose();
        }
    }
    
    /**
     * Directories only. The returned path always ends in a separator so a file name can be
     * appended as is, e.g. C:\out becomes C:\out\. A root such as C:\ stays unchanged. Returns
     * null when the dialog is not approved.
     */
    private String getFilePath()
    {
        String path = null;
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int choose = jfc.showSaveDialog(Global.mainFrame);
        if (choose == JFileChooser.APPROVE_OPTION)
        {
            File file = jfc.getSelectedFile();
            path = file.getAbsolutePath();
            if (path != null && !path.endsWith(File.separator))
            {
                path += File.separator;
            }
        }
        return path;
    }
    
    /**
     * Worker that builds and writes the workbook while a progress dialog is shown; display starts
     * it on a new thread.
     */
    private class MyProgressBar implements Runnable
    {
        private int tableNum = 0;
        /**
         * Takes headings from the third row (index 2) of the first sheet of the classpath resource
         * Excel.xls. Returns null if the resource is missing, the sheet has no columns, or row 2
         * has fewer cells than the sheet width, because each failure is caught.
         */
        public List getExcelColumnName()
        {
            List result = null;
            InputStream is = null;
            Workbook book = null;
            try
            {
                is = szExcelExport.class.getClassLoader().getResourceAsStream("Excel.xls");
                // 创建只读的Excel工作薄的对象
                book = Workbook.getWorkbook(is);
                int numberOfSheets = book.getNumberOfSheets();
                List list = new ArrayList();
                for(int i=0;i<1;i++)
                {
                      //获得第一个工作表对象
                      Sheet sheet = book.getSheet(0);
                      // Sheet width; row 2 is expected to have a cell for every column.
                      int len = sheet.getColumns();// 获取每行的单元格
                      if(len != 0)
                      {
                      Cell[] cells = sheet.getRow(2); //取第三行数据
                         for(int j=0; j<len; j++)
                         {
                            list.add(cells[j].getContents());
                         }
                        result = list;
                      }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Closes the workbook before its stream, in either outcome.
                if (book != null)
                {
                    book.close();
                }
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
        
        public void display()
        {
            // Each call starts a separate thread running run.
            Thread myThread = new Thread(this);
            myThread.start();
        }
        
        public MyProgressBar()
        {}
        
        public void run()
        {
            ProgressBar pf = new ProgressBar(Global.mainFrame, "正在从数据库中读取数据，请稍候······", false);
            Iterator iterator = null;
            String mykey = "";
            List list2 = new ArrayList();
            String myvalue = "";
            BufferedWriter buffer = null;
            String value = "";
            // path already ends in a separator, so the name is appended directly.
            String fileName = path + "人员信息表格.xls";     //文件名称
            List myList = null;
            Map myenMap = new HashMap();
            List myenList = null;
            int flag = 0;
            List myTemp = null;
            String mysql = "";
            String myEnsql = "";
            // A null result makes the header loop throw, which is caught below and shown as an
            // export failure.
            List list = this.getExcelColumnName();
            // Person rows start just under the heading row. myRow is not reset per unit, so units
            // stack: 2 persons in the first unit fill rows 3 and 4, and the next unit starts at 5.
            int myRow = 3;
            try{
                //建立新的工作簿对象
                HSSFWorkbook wb = new HSSFWorkbook();
                //建立新的sheet对象（excel的表单），在第三行写入列名
                HSSFSheet sheet = wb.createSheet();
                // Row index 2 matches the template row the headings came from; rows 0 and 1 stay
                // empty.
                HSSFRow row  = sheet.createRow(2);
                for(int s=0;s<list.size();s++)
                {
                    HSSFCell cell = row.createCell((short) s); //创建一个单元格
                    cell.setEncoding(HSSFCell.ENCODING_UTF_16); //定义单元格为字符串类型汉字
                    cell.setCellValue(list.get(s).toString());
                }
                // Each selected unit map must hold chr_id, chr_code and chr_name; a missing key
                // throws and aborts the whole export.
                for(int i=0;i<enData.size();i++)
                {
                    Map enMap = (Map)enData.get(i);
                    String encode = enMap.get("chr_id").toString(); 
                    String enCode = enMap.get("chr_code").toString(); 
                    String enName = enMap.get("chr_name").toString(); 
                    // Single quotes in the code are doubled, so O'K becomes O''K inside the SQL
                    // literal.
                    List mypersonList = exportManage.getPublicQuery("select chr_name,ic_id,en_code,pay_bank1_name,gzkh2 from sal_person where en_code='" + enCode.replaceAll("'", "''") + "'");
                    for(int s=0;s<mypersonList.size();s++)
                    {
                        // The unit map variable is reused to hold the current person row.
                        enMap = (Map)mypersonList.get(s);
                        // The short cast wraps negative beyond 32767 rows.
                        row = sheet.createRow((short) myRow);

                        // 在创建的行中创建一个单元格，列索引
                        HSSFCell cell = row.createCell((short) 0);
                        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                        // A missing key or null value makes toString throw, and the cell is left
                        // blank instead of stopping the row.
                        try{
                            cell.setCellValue(enMap.get("chr_name").toString());
                        }catch(Exception e)
                        {
                            cell.setCellValue("");  
                        }
                        
                        // Columns follow the query's field order, and the template headings are
                        // taken to be in that same order.
                        cell = row.createCell((short) 1);
                        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                        try{
                            cell.setCellValue(enMap.get("ic_id").toString());
                        }catch(Exception e)
                        {
                            cell.setCellValue("");  
                        }
                        
                        cell = row.createCell((short) 2);
                        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                        try{
                            cell.setCellValue(enMap.get("en_code").toString());
                        }catch(Exception e)
                        {
                            cell.setCellValue("");  
                        }
                        
                        cell = row.createCell((short) 3);
                        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                        try{
                            cell.setCellValue(enMap.get("pay_bank1_name").toString());
                        }catch(Exception e)
                        {
                            cell.setCellValue("");  
                        }
                        
                        cell = row.createCell((short) 4);
                        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                        try{
                            cell.setCellValue(enMap.get("gzkh2").toString());
                        }catch(Exception e)
                        {
                            cell.setCellValue("");  
                        }
                        myRow++;             
                    }
                }
                // Fixed file name, so a file of that name already in the directory is overwritten.
                FileOutputStream fileOut = new FileOutputStream(fileName);
                try
                {
                    wb.write(fileOut);
                }
                finally
                {
                    // Closes the stream even if writing fails; the error still reaches the outer
                    // catch.
                    fileOut.close();
                }
            }catch(Exception e)
            {
                // On any failure the progress dialog is closed before the message, and the success
                // message is skipped.
                e.printStackTrace();
                pf.dispose();
                MessageBox.msgBox(Global.mainFrame, "导出失败！", 2);
                return;
            }
            pf.dispose();
            MessageBox.msgBox(Global.mainFrame, "导出完毕！", 2);
        }
        
    }
}
