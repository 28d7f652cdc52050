/*
 * Appends rows read from a user-chosen .txt or .xls file to a list panel. importData takes the
 * panel's visible columns as ids and titles, and FileConvert turns the file into XMLData rows
 * keyed by column id. For tree-assist columns, each cell's code or name is then rewritten to the
 * reference id, after which the rows are added and selected. The chooser's start location is a
 * static value shared by all instances and updated after each pick. Any exception ends the import
 * with its message shown, and rows are added only after every conversion step has finished.
 */
package com.milatec.salary.util;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

public class Import
{
    /**
     * Start location of the file chooser; after a pick it holds that file's path, so the next
     * dialog opens there.
     */
    private static String url = System.getProperty("user.dir") + "/ ";

    public Import()
    {
    }

    public void importData(Object frame, FListPanel table)
    {
        List list = null;
        try
        {
            // 取得显示列
            FBaseTableColumn columns[] = table.getShowColumns();
            // Ids and titles stay index-aligned with the visible columns; the Excel reader gets
            // both, the text reader only the ids.
            String colunmID[] = new String[columns.length];
            String title[] = new String[columns.length];
            for (int i = 0; i < columns.length; i++)
            {
                colunmID[i] = columns[i].getId();
                title[i] = columns[i].getTitle();
            }

            JFileChooser jFileChooser = new JFileChooser(url);
            SalFileFilter xls = new SalFileFilter("xls");
            SalFileFilter txt = new SalFileFilter("txt");
            // The text filter is selected at first, and the Excel filter is offered as an
            // alternative.
            jFileChooser.setFileFilter(txt);
            jFileChooser.addChoosableFileFilter(xls);

            int result = jFileChooser.showOpenDialog((Component) frame);
            // A cancel or an error leaves the table untouched.
            if (result != JFileChooser.APPROVE_OPTION) return;

            File selectedFile = jFileChooser.getSelectedFile();
            url = selectedFile.getPath();

            // excel类型
            if (xls.accept(selectedFile)){
                list = FileConvert.convetExcelToList(selectedFile, colunmID,title);
            }else if (txt.accept(selectedFile)){
                list = FileConvert.convertTxtToList(selectedFile, colunmID);
            }else{
                throw new Exception("选择的文件类型错误,无法导入！");
            }

            for (int j = 0; j < colunmID.length; j++)
            {
                // getClass().toString() gives "class a.b.Name", so the text after the last dot is
                // the simple class name; only a control whose class is literally named
                // FTreeAssistInput gets reference conversion.
                Object obj = UITools.getControlById(table, colunmID[j]).get(0);
                String str = obj.getClass().toString();
                String className = str.substring(str.lastIndexOf(".") + 1);
                FTreeAssistInput ta = null;
                if (className.equalsIgnoreCase("FTreeAssistInput"))
                {
                    ta = (FTreeAssistInput) obj;
                }

                if (ta != null)
                {
                    TreeAssistRefModel ref = (TreeAssistRefModel) ta.getRefModel();
                    List ndata = ref.getData();
                    
                    //存在参照转换
                    for (int i = 0; i < list.size(); i++)
                    {
                        if(((XMLData) list.get(i)).get(colunmID[j]) == null){
                        	continue;
                        }                        
                        // The cell is blanked before matching, so a value found in neither
                        // "chr_code" nor "chr_name" ends up as "", and with no reference data
                        // every non-null cell in that column becomes "".
                        String value = ((XMLData) list.get(i)).get(colunmID[j]).toString().trim();
                        ((XMLData) list.get(i)).put(colunmID[j], "");
                        for (int k = 0; ndata != null && k < ndata.size(); k++)
                        {
                            String code = ((XMLData) ndata.get(k)).get("chr_code").toString();
                            String name = ((XMLData) ndata.get(k)).get("chr_name").toString();
                            String id = ((XMLData) ndata.get(k)).get("chr_id").toString();
                            // Matching ignores case and checks code and name alike; if several
                            // entries match, the last one's "chr_id" wins.
                            if (value.trim().equalsIgnoreCase(code))
                            {
                                ((XMLData) list.get(i)).put(colunmID[j], id);
                            }
                            else if (value.trim().equalsIgnoreCase(name))
                            {
                                ((XMLData) list.get(i)).put(colunmID[j], id);
                            }
                        }
                    }
                }
            }

            // New rows go after the existing ones; with 3 rows already shown and 2 imported, rows
            // 3 through 4 are selected.
            int start = table.getRowCount();
            int end = (table.getRowCount() - 1) + list.size();
            for (int i = 0; i < list.size(); i++)            {
                table.addRow((XMLData) list.get(i));
            }
            table.setRowSelectionInterval(start, end);
            MessageBox.msgBox(Global.mainFrame, "导入完毕！", 2);

        }
        catch (Exception e)
        {
        	e.printStackTrace();
            // An unsupported file type arrives here through the thrown exception, so the user sees
            // its text.
            new MessageBox(e.getMessage(), 1, 1).show();
        }
    }
}
