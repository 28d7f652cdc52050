/*
 * Builds print previews of row data with the sreport library. Column titles become body titles and
 * each row of cells becomes a line of RDataItem text; then labels are added, the model is
 * auto-adjusted and a PrintPreview is shown. The FTable entry points first call getColumn and
 * getData, which take the titles of visible columns and one cell list per table row map. Before
 * the cells are read, replaceIDToNameOrCode swaps each "_id" value in a copy of the row map for
 * the matching "_name" or "_code" value. The other print methods take ready-made row lists and add
 * fixed form labels; printTentWitness adds a totals row and a remarks row, and printSalAuditTab
 * puts several units into one report.
 */
package com.milatec.salary.util;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.solrinix.tools.sreport.data.BodyTitle;
import com.solrinix.tools.sreport.data.RDataItem;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.print.PrintPreview;

import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class PrintUtil1
{
  /**
   * Holds no state; every member is static, so no instance is needed.
   */
  public PrintUtil1()
  {
  }

  public static void print(FTable ftable)
  {
    // Prints the table with no title label.
    print(ftable, null);
  }
  public static void print(FTable ftable, String title)
  {
    // Titles and cells both come from this table, and the table itself serves as the preview's
    // parent panel.
    print(getData(ftable), getColumn(ftable), ftable, title);
  }
  /**
   * 打印
   *
   * @param data
   *            需要打印的数据
   * @param column
   *            需要打印的标题,即列名
   * @param panel
   */
  public static void print(List data, List column, JPanel panel, String title)
  {
    // Each column entry must be a String, or the cast throws ClassCastException and no preview is
    // shown. Each data entry must be a List of cells, taken in list order, so cell n lands under
    // title n.
    ReportModel rm = new ReportModel();
    List bodyTitle = new ArrayList();
    // 标题
    for (Iterator iter = column.iterator(); iter.hasNext();)
    {
      bodyTitle.add(new BodyTitle((String) iter.next()));
    }
    rm.addReportBodyTitle(bodyTitle);
    String obj;
    for (Iterator iter1 = data.iterator(); iter1.hasNext();)
    {
      // 数据区域
      List row = (List) iter1.next();
      List itemrow = new ArrayList();
      // 每行的数据
      for (Iterator iterator = row.iterator(); iterator.hasNext();)
      {
        obj = "";
        try
        {
          // A non-String cell prints as its text. A
          // null cell prints as an empty string.
          Object cell = iterator.next();
          obj = cell == null ? null : cell.toString();
        }
        catch (Exception e)
        {
          // When reading a cell throws, the cell is skipped and every later cell in that row moves
          // one column to the left.
          continue;
        }
        if (obj == null)
          obj = "";
        itemrow.add(new RDataItem(obj));
      } // 每行的数据--End
      rm.addLine(itemrow);
    } // 数据区域--End
    rm.setPageConfig(new ReportPageConfig(1, 36.0D, 36.0D));
    if (title != null && !title.equals(""))
    {
      // The title label is added only for a non-empty title.
      rm.addLabel(0, title, new Font("黑体", Font.BOLD, 20), new Point(20, 20), 1);
    }
    // autoAdjust runs only once the body, page config and labels are all in the model, and the
    // preview is built from that finished model.
    rm.autoAdjust();
    new PrintPreview(panel, rm).show();
  }

  /**
   * 全表样式打印
   *
   * @param data
   *            需要打印的数据
   * @param column
   *            需要打印的标题,即列名
   * @param panel
   */
  public static void printSalFullTab(List data, List column, JPanel panel, String title, String en_code, String en_name, String date)
  {
    // Body rows are built as in print, except that each cell is cast to String. A non-String cell
    // throws, is caught and skipped, so later cells in that row move one column left; a null cell
    // prints as empty.
    ReportModel rm = new ReportModel();
    List bodyTitle = new ArrayList();
    // 标题
    for (Iterator iter = column.iterator(); iter.hasNext();)
    {
      bodyTitle.add(new BodyTitle((String) iter.next()));
    }
    rm.addReportBodyTitle(bodyTitle);
    String obj;
    for (Iterator iter1 = data.iterator(); iter1.hasNext();)
    {
      // 数据区域
      List row = (List) iter1.next();
      List itemrow = new ArrayList();
      // 每行的数据
      for (Iterator iterator = row.iterator(); iterator.hasNext();)
      {
        obj = "";
        try
        {
          obj = (String) iterator.next();
        }
        catch (Exception e)
        {
          continue;
        }
        if (obj == null)
          obj = "";
        itemrow.add(new RDataItem(obj));
      } //每行的数据--End
        rm.addLine(itemrow);
    } // 数据区域--End
    rm.setPageConfig(new ReportPageConfig(1, 36.0D, 36.0D));
    if (title != null && !title.equals(""))
    {
      rm.addLabel(0, title, new Font("黑体", Font.BOLD, 20), new Point(20, 20), 1);
    }
    // en_name is joined to the caption as is, so a null en_name prints as "null".
    rm.addLabel(0, "单位名称（盖章）:"+ en_name, null, new Point(20, 40), 2);
    rm.addLabel(0, "负责人：               填表人：", null, new Point(20, 40), 1);
    rm.addLabel(0, "填表时间：           ", null, new Point(20, 40), 3);
    rm.addLabel(1, "编制部门审核意见", null, new Point(20, 40), 2);
    rm.addLabel(1, "经审核，该单位本月纳入工资统发范围内的总人数(   )人。请按以上实有人数增减后的人员审核工资标准.", null, new Point(20, 40), 1);
    rm.autoAdjust();
    new PrintPreview(panel, rm).show();
  }

  public static List getColumn(FTable ftable)
  {
    // Keeps the titles of visible columns with a non-null title, in getSubControls order. Each
    // sub-control must be an FBaseTableColumn, or the cast throws.
    List columnList = ftable.getSubControls();
    List titleVec = new ArrayList();
    for (Iterator iter = columnList.iterator(); iter.hasNext();)
    {
      FBaseTableColumn column = (FBaseTableColumn) iter.next();
      // 只加入在表格可见的列的 列名
      if (column.isVisible() && column.getTitle() != null)
      {
        titleVec.add(column.getTitle());
      }
    }
    return titleVec;
  }

  public static List getData(FTable ftable)
  {
      // Each table row must be a HashMap; every sub-control is again cast to FBaseTableColumn.
      List columnList = ftable.getSubControls();
      List data = ftable.getData();
      List printData = new ArrayList();
      for (int i = 0; i < data.size(); i++) {
           HashMap map = (HashMap) data.get(i);
           // clone gives a shallow copy, so replaceIDToNameOrCode rewrites values in the copies
           // and not in the table's own maps.
           Map printMap = (Map)map.clone();
           printData.add(printMap);
      }
      replaceIDToNameOrCode(printData);
      List result = new ArrayList();
      List row = new ArrayList();
      //根据可见列来获取对应data中的数据
      for (Iterator iter = printData.iterator(); iter.hasNext();) {
           HashMap mapInit = (HashMap) iter.next();
           Map map = (Map) mapInit.clone();
           row = new ArrayList();
           // Cells follow getSubControls order and hidden columns add nothing, so each row has one
           // cell per visible column.
           for (Iterator iterator = columnList.iterator(); iterator.hasNext();) {
                FBaseTableColumn column = (FBaseTableColumn) iterator.next();
                // A visible combo-box column prints "是" for the value "1" and "否" otherwise. Its
                // value may be null, which prints "否".
                if (column.isVisible() && (Object) column.getEditDataField() instanceof FComboBox) {
                     // Only the String "1" prints "是"; an Integer 1 is not equal to "1" and prints
                     // "否".
                     row.add("1".equals(map.get(column.getId())) ? "是" : "否");
                } else if (column.isVisible()) {
                     // Values go in as stored. A value that is not a String prints as its
                     // text.
                     row.add(map.get(column.getId()));
                }
           }
           result.add(row);
      }
      return result;
 }
  public static void printTentWitness(List data, List column, JPanel panel, String title, String en_name, String en_code, String date,String desc)
  {
      // The columns from index 3 on are summed per column, and a totals row and a remarks row
      // follow the data.
      ReportModel rm = new ReportModel();
      List bodyTitle = new ArrayList();
      // 标题
      for (Iterator iter = column.iterator(); iter.hasNext();)
      {

        bodyTitle.add(new BodyTitle((String) iter.next()));
      }

      rm.addReportBodyTitle(bodyTitle);
      // j indexes the first dimension of sal, so it must advance once per data row.
      int j = 0;
      String obj;
      // The first row's length sizes the totals array; with no rows, the header list does. A
      // longer later row overflows it and its extra cells are printed but not summed.
      List l = data.isEmpty() ? column : (List)(data.iterator().next());
      // Entries start as null, and a null entry is skipped when the totals are summed.
      Double[][] sal = new Double[data.size()][l.size()];
      for (Iterator iter1 = data.iterator(); iter1.hasNext();)
      {
        // 数据区域
        List row = (List) iter1.next();
        List itemrow = new ArrayList();
        // i is the cell's column index and is advanced by the loop header for every cell, so cells
        // never shift here.
        int i = 0;
        // 每行的数据
        for (Iterator iterator = row.iterator(); iterator.hasNext();i++)
        {
          obj = "";
          try
          {
            // If the cell is not a String, this cast throws before obj is set, so the cell prints
            // as empty and adds nothing to the sum.
            obj = (String) iterator.next();
            // Columns from index 3 on are summed. A cell there that is not a number throws, and
            // the catch leaves it out of the sum, but it is still printed in its own column.
            if(i>2 && obj!=null)
              sal[j][i] = Double.valueOf(obj).doubleValue();
            else{
              // In this branch with i>2, obj can only be null, so a null cell counts as 0 in its
              // column.
              if(i>2 && (obj != null && !obj.equals("false") || obj == null)){
                sal[j][i] = Double.valueOf("0").doubleValue();
              }
            }
          }
          catch (Exception e)
          {
            // The cell is still printed below, only left out of the totals.
          }
          if (obj == null)
            obj = "";
          itemrow.add(new RDataItem(obj));
        } // 每行的数据--End
        rm.addLine(itemrow);
        j++;
      } // 数据区域--End
      List itemrow = new ArrayList();
      //整个注记表合计
      RDataItem itemSum = new RDataItem("合计",0);
      // The "合计" cell spans columns 0 and 1, so totals start at index 2 to sit under their own
      // columns. Index 2 is never filled above, so its total shows 0.0.
      itemSum.setColSpan(2);
      itemrow.add(itemSum);
      for(int i=2;i<l.size();i++){
        double itemCount = 0;
        for(int k = 0; k < data.size(); k++){
          if(sal[k][i]!=null)
            itemCount+=sal[k][i];
        }
        // String.valueOf(double) always shows a decimal part: cells "1500" and "200.5" give
        // "1700.5", and a lone "1500" gives "1500.0".
        itemrow.add(new RDataItem(String.valueOf(itemCount)));
      }
      rm.addLine(itemrow);
      itemrow = new ArrayList();
      RDataItem itemEndDesc = new RDataItem(desc,2);
      // desc spans 4 columns and "备注:" the rest, so the row covers l.size() columns; with 6
      // columns the spans are 4 and 2.
      itemEndDesc.setColSpan(4);
      RDataItem itemEnd = new RDataItem("备注:",2);
      itemEnd.setColSpan(l.size()-4);
      itemrow.add(itemEndDesc);
      itemrow.add(itemEnd);
      rm.addLine(itemrow);
      rm.setPageConfig(new ReportPageConfig(1, 36.0D, 36.0D));
      if (title != null && !title.equals(""))
      {
        rm.addLabel(0, title, new Font("黑体", Font.BOLD, 20), new Point(20, 20), 1);
      }
      rm.addLabel(0, "单位名称（盖章）:"+ en_name, null, new Point(20, 40), 2);
      rm.addLabel(0, "负责人：               填表人：", null, new Point(20, 40), 1);
      rm.addLabel(0, "填表时间：           ", null, new Point(20, 40), 3);
      rm.addLabel(1, "编制部门审核意见", null, new Point(20, 40), 2);
      rm.addLabel(1, "经审核，该单位本月纳入工资统发范围内的总人数(   )人。请按以上实有人数增减后的人员审核工资标准.", null, new Point(20, 40), 1);
      rm.autoAdjust();
      new PrintPreview(panel, rm).show();
  }
  public static void printSalTab(List data, List column, JPanel panel, String title, String en_name, String en_code, String date){
      // Body rows are built as in printSalFullTab: non-String cells are skipped and shift later
      // cells left, and null cells print empty.
      ReportModel rm = new ReportModel();
      List bodyTitle = new ArrayList();
      // 标题
      for (Iterator iter = column.iterator(); iter.hasNext();)
      {

        bodyTitle.add(new BodyTitle((String) iter.next()));
      }

      rm.addReportBodyTitle(bodyTitle);

      String obj;
      for (Iterator iter1 = data.iterator(); iter1.hasNext();)
      {
        // 数据区域
        List row = (List) iter1.next();
        List itemrow = new ArrayList();
        // 每行的数据
        for (Iterator iterator = row.iterator(); iterator.hasNext();)
        {
          obj = "";
          try
          {
            obj = (String) iterator.next();
          }
          catch (Exception e)
          {
            continue;
          }
          if (obj == null)
            obj = "";
          itemrow.add(new RDataItem(obj));
        } // 每行的数据--End
        rm.addLine(itemrow);
      } // 数据区域--End
      rm.setPageConfig(new ReportPageConfig(1, 36.0D, 36.0D));
      if (title != null && !title.equals(""))
      {
        rm.addLabel(0, title, new Font("黑体", Font.BOLD, 20), new Point(20, 20), 1);
      }
      // Both en_code and en_name are joined as is, so either one being null prints as "null".
      rm.addLabel(0, "单位编码："+ en_code +"  单位名称（盖章）:"+ en_name, null, new Point(20, 40), 2);
      rm.addLabel(0, "负责人：               填表人：", null, new Point(450, 40), 0);
      rm.addLabel(0, "填表时间：           ", null, new Point(20, 40), 3);
      rm.addLabel(1, "编制部门审核意见", null, new Point(20, 40), 2);
      rm.addLabel(1, "经审核，该单位本月纳入工资统发范围内的总人数(         )人。请按以上实有人数增减后的人员审核工资标准.", null, new Point(20, 40), 1);
      rm.addLabel(1, "机构编制委员会办公室（盖章）", null, new Point(350, 60), 0);
      rm.addLabel(1, "年   月   日", null, new Point(400, 80), 0);
      rm.addLabel(1, "此表一式三份，经编办审核盖章后分别报人事局(厅)、财政局(厅)，作为该单位工资统发在编人员审核的依据。", null, new Point(20, 100), 2);
      rm.autoAdjust();
      new PrintPreview(panel, rm).show();
  }
  public static void printSalAuditTab(List data, JPanel panel,String date){
    // A single model collects every unit's titles, rows and labels, and it is shown once after the
    // loop. A null or empty data list skips the loop and shows an empty model.
    ReportModel rm = new ReportModel();
    List bodyTitle;
    Map curEnData;
    List column;
    String title;
    String en_code;
    String en_name;
    List salData;
    for (int i=0;data != null && i < data.size();i++ ){
      // Each entry must be a Map holding "column" and "salData" lists and non-null "title",
      // "en_code" and "en_name" values. A missing text value throws NullPointerException from
      // toString before any preview is shown.
      curEnData = (Map)data.get(i);
      // 标题
      column = (List)curEnData.get("column");
      title = curEnData.get("title").toString();
      en_code = curEnData.get("en_code").toString();
      en_name = curEnData.get("en_name").toString();
      salData = (List)curEnData.get("salData");
      bodyTitle = new ArrayList();
      for (Iterator iter = column.iterator(); iter.hasNext();)
      {

        bodyTitle.add(new BodyTitle((String) iter.next()));
      }

      // Each unit's body title goes in ahead of that unit's lines, and every pass sets the same
      // page config again.
      rm.addReportBodyTitle(bodyTitle);

      String obj;
      for (Iterator iter1 = salData.iterator(); iter1.hasNext();)
      {
        // 数据区域
        List row = (List) iter1.next();
        List itemrow = new ArrayList();
        // 每行的数据
        for (Iterator iterator = row.iterator(); iterator.hasNext();)
        {
          obj = "";
          try
          {
            obj = (String) iterator.next();
          }
          catch (Exception e)
          {
            continue;
          }
          if (obj == null)
            obj = "";
          itemrow.add(new RDataItem(obj));
        } // 每行的数据--End
        rm.addLine(itemrow);
      } // 数据区域--End
      rm.setPageConfig(new ReportPageConfig(1, 36.0D, 36.0D));
      // title comes from toString and so is never null here; the check only skips an empty title.
      if (title != null && !title.equals(""))
      {
        rm.addLabel(0, title, new Font("黑体", Font.BOLD, 20), new Point(20, 20), 1);
      }
        rm.addLabel(0, "单位名称（盖章）:"+ en_name, null, new Point(20, 40), 2);
        rm.addLabel(0, "负责人：               填表人：", null, new Point(20, 40), 1);
        rm.addLabel(0, "填表时间：           ", null, new Point(20, 40), 3);
        rm.addLabel(1, "编制部门审核意见", null, new Point(20, 40), 2);
        rm.addLabel(1, "经审核，该单位本月纳入工资统发范围内的总人数(   )人。请按以上实有人数增减后的人员审核工资标准.", null, new Point(20, 40), 1);
     }
      rm.autoAdjust();
      new PrintPreview(panel, rm).show();
   }

  /**
   * Works in place on each Map in the list. The value of every key ending in "_id" is replaced by
   * the value of the matching "_name" key, or by the "_code" value when there is no "_name" key,
   * and a null source value becomes "". Keys with neither partner keep their value.
   */
  public static void replaceIDToNameOrCode(List list) {
       for (int i = 0; i < list.size(); i++) {
            Map curMap = (Map) list.get(i);
            // The keys are copied to an array first. The puts below only replace values of
            // existing keys, so the key set does not change during the loop.
            Object[] keyset = curMap.keySet().toArray();
            for (int j = 0; j < keyset.length; j++) {
                 if(keyset[j].toString().endsWith("_id")){
                     // The prefix ends at the last "_id", which is the key's final three
                     // characters: "dept_id" gives "dept", so "dept_name" is looked up, then
                     // "dept_code".
                     String str = keyset[j].toString().subSequence(0,keyset[j].toString().lastIndexOf("_id")).toString();
                     // "_name" wins whenever its key exists, even with a null value: {dept_id=7,
                     // dept_name=null, dept_code="A1"} sets dept_id to "".
                     if(curMap.keySet().contains(str + "_name")){
                       if(curMap.get(str + "_name")!=null)
                         curMap.put(keyset[j].toString(),(curMap.get(str + "_name").toString()));
                       else
                         curMap.put(keyset[j].toString(),"");
                     }else if(curMap.keySet().contains(str + "_code")){
                       if(curMap.get(str + "_code")!=null)
                         curMap.put(keyset[j].toString(),(curMap.get(str + "_code").toString()));
                       else
                         curMap.put(keyset[j].toString(),"");
                     }
                 }
            }
       }
  }
}
