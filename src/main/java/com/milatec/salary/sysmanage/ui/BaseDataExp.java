/*
 * Exports base data for the selected units, writing one XML document per unit and then zipping it.
 * The user picks units in a tree input, which refreshes enData on every change. A directory
 * chooser sets path, and five checkboxes mirror their values into blnType. The export button
 * checks that a unit and a path are set, then starts MyProgressBar on a new thread. Its
 * expEnBaseData builds each unit's document from an XML declaration, a root element carrying the
 * unit code, and the service's XML for every table in the chosen groups. It writes the document as
 * UTF-8, zips it and deletes the plain file, and the outcome is shown from the returned
 * ReturnMessage.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BaseDataExp extends FModuleDialog {

  private static final long serialVersionUID = 1L;

  private JPanel j_Panel = null;

  private FTreeAssistInput assistEn = null;

  private FTextField txt_Path = null;

  private JLabel lbl_UnitCode = null;

  private JLabel lbl_FilePath = null;

  private FCheckBox[] chk_TypeData = null;

  private FButton btn_Ok = null;

  private FButton btn_OpenFile = null;

  private FButton btn_Cancel = null;

  private JLabel lbl_DataType = null;

  private JLabel lbl_Content1 = null;

  private JLabel lbl_Content2 = null;

  private JLabel lbl_Content3 = null;

  private JLabel lbl_Content4 = null;

  private JLabel lbl_Content5 = null;

  private IExportAndImport exportManage = null;

  /**
   * Selected units as maps that each carry "chr_code"; null until the selection first changes.
   */
  private List enData = null;

  /**
   * Absolute directory ending with a file separator, or null when none has been chosen.
   */
  private String path = null;

  /**
   * Entry i is true when data group i is exported; all entries start true, matching the checkbox
   * defaults set below.
   */
  private Boolean[] blnType = null;

  public BaseDataExp() {
    super(Global.mainFrame, "", true);
    initialize();
  }

  public void initialize() {
    setModal(true);
    setTitle("导出工资统发系统基础数据");
    j_Panel = new JPanel();
    j_Panel.setLayout(null);

    exportManage = ServiceFactory.getExportAndImportService();

    lbl_UnitCode = new JLabel("导出单位");
    lbl_FilePath = new JLabel("导出路径");

    assistEn = new FTreeAssistInput();
    assistEn.setSource("en");
    // Limits the selectable units to those with an enabled row in the enterprise salary table.
    assistEn
        .setSearchCondition("and exists (select 1 from sal_ele_enterprise sen where sen.chr_id=en.chr_id "
            + " and enabled='1')");
    // Enables multi-selection, which is why the listener below reads all selected rows.
    assistEn.setIsCheck(true);
    assistEn.setEditable(false);

    assistEn.addValueChangeListener(new ValueChangeListener() {
      public void valueChanged(ValueChangeEvent event) {
        // Replaces the whole list on each change instead of tracking additions and removals.
        enData = assistEn.getAllSelectedDatas();
      }

    });

    lbl_UnitCode.setBounds(20, 30, 120, 20);
    assistEn.setBounds(30, 30, 250, 20);
    txt_Path = new FTextField("");
    lbl_UnitCode.setBounds(30, 30, 120, 20);
    txt_Path.setBounds(30, 55, 250, 20);
    txt_Path.setEditable(false);
    lbl_FilePath.setBounds(30, 55, 250, 20);

    btn_OpenFile = new FButton();
    btn_OpenFile.setIcon("tree.gif");
    btn_OpenFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cancelling the chooser returns null, which clears path, so export asks for a directory
        // again; the text field is updated only when a directory was chosen.
        path = getFilePath();
        if (path != null) {
          txt_Path.setValue(path);
        }
      }
    });
    btn_OpenFile.setBounds(280, 55, 18, 18);

    lbl_DataType = new JLabel("导出数据类型");
    lbl_DataType.setBounds(30, 85, 180, 20);

    // Five groups; index i here, the labels below and dataType[i] in expEnBaseData all refer to
    // the same group, in the same order.
    chk_TypeData = new FCheckBox[5];
    blnType = new Boolean[5];
    for (int i = 0; i < 5; i++) {
      chk_TypeData[i] = new FCheckBox();
      chk_TypeData[i].setValue(Boolean.TRUE);
      blnType[i] = new Boolean(true);
    }

    lbl_Content1 = new JLabel("单位、人事、工资采集项及公式");
    lbl_Content1.setBounds(100, 100, 250, 30);
    chk_TypeData[0].setBounds(60, 100, 40, 30);
    chk_TypeData[0].addValueChangeListener(new ValueChangeListener() {

      public void valueChanged(ValueChangeEvent event) {
        // Assumes the checkbox reports its value as a Boolean; each listener updates only its own
        // index.
        blnType[0] = (Boolean) chk_TypeData[0].getValue();
      }
    });

    lbl_Content2 = new JLabel("人事性质、工资类别");
    chk_TypeData[1].setBounds(60, 125, 40, 30);
    lbl_Content2.setBounds(100, 125, 250, 30);
    chk_TypeData[1].addValueChangeListener(new ValueChangeListener() {

      public void valueChanged(ValueChangeEvent event) {
        blnType[1] = (Boolean) chk_TypeData[1].getValue();
      }
    });

    lbl_Content3 = new JLabel("所得税税率");
    chk_TypeData[2].addValueChangeListener(new ValueChangeListener() {

      public void valueChanged(ValueChangeEvent event) {
        blnType[2] = (Boolean) chk_TypeData[2].getValue();
      }
    });

    chk_TypeData[2].setBounds(60, 150, 40, 30);
    lbl_Content3.setBounds(100, 150, 250, 30);

    lbl_Content4 = new JLabel("工资标准");
    chk_TypeData[3].setBounds(60, 175, 40, 30);
    chk_TypeData[3].addValueChangeListener(new ValueChangeListener() {

      public void valueChanged(ValueChangeEvent event) {
        blnType[3] = (Boolean) chk_TypeData[3].getValue();
      }
    });

    lbl_Content4.setBounds(100, 175, 250, 30);

    lbl_Content5 = new JLabel("预算科目、经济分类、及银行");
    chk_TypeData[4].setBounds(60, 200, 40, 30);
    lbl_Content5.setBounds(100, 200, 250, 30);
    chk_TypeData[4].addValueChangeListener(new ValueChangeListener() {

      public void valueChanged(ValueChangeEvent event) {
        blnType[4] = (Boolean) chk_TypeData[4].getValue();
      }
    });

    btn_Ok = new FButton();
    btn_Ok.setTitle("导出");
    btn_Ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Validates the value of the unit input, while the export itself iterates enData from the
        // listener.
        if (assistEn.getValue() == null || "".equals(assistEn.getValue())) {
          MessageBox.msgBox(Global.mainFrame, "请选择要导出数据的单位！", 2);
          return;
        } else {
          if (path == null) {
            MessageBox.msgBox(Global.mainFrame, "选择文件存放文件路径！", 2);
            return;
          }
          // The export runs on a separate thread, and this handler returns at once.
          MyProgressBar myProgressBar = new MyProgressBar();
          myProgressBar.display();
        }
      }
    });
    btn_Cancel = new FButton();
    btn_Cancel.setTitle("取消");
    btn_Ok.setBounds(70, 250, 90, 30);
    btn_Cancel.setBounds(180, 250, 90, 30);
    btn_Cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    j_Panel.add(lbl_UnitCode);
    j_Panel.add(assistEn);
    j_Panel.add(lbl_FilePath);
    j_Panel.add(txt_Path);
    j_Panel.add(btn_OpenFile);
    j_Panel.add(lbl_DataType);
    j_Panel.add(lbl_Content1);
    j_Panel.add(chk_TypeData[0]);
    j_Panel.add(lbl_Content2);
    j_Panel.add(chk_TypeData[1]);
    j_Panel.add(lbl_Content3);
    j_Panel.add(chk_TypeData[2]);
    j_Panel.add(lbl_Content4);
    j_Panel.add(chk_TypeData[3]);
    j_Panel.add(lbl_Content5);
    j_Panel.add(chk_TypeData[4]);
    j_Panel.add(btn_Ok);
    j_Panel.add(btn_Cancel);
    this.getContentPane().add(j_Panel);

    this.setSize(350, 320);
    this.setLocation(400, 100);
    this.setResizable(false);
  }

  /**
   * Lets the user pick a directory and returns its absolute path with a trailing separator, or
   * null if the chooser was not approved. For example, choosing /tmp/out gives "/tmp/out/", so the
   * file name can be appended directly.
   */
  private String getFilePath() {
    String path = null;
    JFileChooser jfc = new JFileChooser();
    jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int choose = jfc.showSaveDialog(Global.mainFrame);
    if (choose == JFileChooser.APPROVE_OPTION) {
      File file = jfc.getSelectedFile();
      path = file.getAbsolutePath();
      if (path != null && !path.endsWith(File.separator)) {
        path += File.separator;
      }
    }
    return path;
  }

  /**
   * Escapes the five XML special characters for use in an attribute value. "&" is replaced first
   * so that ampersands added by the later replacements are not escaped again; for example, "a<b"
   * becomes "a&lt;b".
   */
  private static String escapeAttr(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
        .replace("\"", "&quot;");
  }

  /**
   * Shows a progress bar while expEnBaseData runs on the thread that display starts, then reports
   * the result in a message box.
   */
  private class MyProgressBar implements Runnable {
    public MyProgressBar() {
    }

    public void display() {
      Thread myThread = new Thread(this);
      myThread.start();
    }

    public void run() {
      ProgressBar progressBar = new ProgressBar(Global.mainFrame, "正在处理数据，请稍候······", false);
      ReturnMessage rm = null;
      try {
        rm = expEnBaseData(enData, blnType, path);
        // The progress bar is disposed on both the normal path and the exception path before any
        // message is shown.
        progressBar.dispose();
        if (rm.isTrue())
          MessageBox.msgBox(Global.mainFrame, "导出成功！", 2);
        else
          MessageBox.msgBox(Global.mainFrame, "导出失败,失败原因为" + rm.getMessage() + "!", 1);
      } catch (Exception e) {
        e.printStackTrace();
        progressBar.dispose();
        // Shows the returned message if expEnBaseData had already returned, and otherwise the
        // exception's own message; a null enData ends up here.
        MessageBox.msgBox(Global.mainFrame, "导出失败,失败原因为" + (rm != null ? rm.getMessage() : e.getMessage()) + "!",
            1);
      }
    }

    /**
     * Processes the units in list order and returns at the first failure with isTrue false and a
     * message; files already written for earlier units remain. enData must be non-null, and every
     * entry in dataType must be non-null, because the values are unboxed.
     */
    public ReturnMessage expEnBaseData(List enData, Boolean[] dataType, String path) {
      ReturnMessage rm = new ReturnMessage();
      rm.setTrue(true);
      StringBuffer strBuf = new StringBuffer();
      int iSize = enData.size();
      for (int j = 0; j < iSize; j++) {
        // Each map must hold "chr_code"; the code is used as the root attribute, in the file name
        // and in SQL literals.
        String sCode = ((Map) enData.get(j)).get("chr_code").toString();
        // The buffer holds one unit's document at a time and is cleared at the end of each pass.
        strBuf.append("<?xml version='1.0' encoding='UTF-8'?>");
        strBuf.append("<root enCode='").append(escapeAttr(sCode)).append("'>");

        StringBuffer strTemp = null;
        try {
          // Fragments are appended in the order written here, group by group, so the file layout
          // follows this sequence.
          if (dataType[0]) {
            strTemp = exportManage.createTableXmlFormat("SAL_ENITEM_MANAGER", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SAL_ENITEM_SELECT", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SYS_UIDETAIL",
                "ui_id in (select ui_id from sys_uimanager u where u.ui_code like '121%')");
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SYS_UIMANAGER", "ui_code like '121%'");
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SAL_PERITEM_MANAGER", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SAL_PERITEM_SELECT", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SAL_SALITEM_MANAGER", null);
            strBuf.append(strTemp.toString());

            // Single quotes in the code are doubled to keep the SQL literal intact; for example,
            // O'B becomes en_code='O''B'.
            strTemp = exportManage.createTableXmlFormat("SAL_SALITEM_SELECT", "en_code='" + sCode.replace("'", "''")
                + "'");
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SAL_FORMULA", "en_code='" + sCode.replace("'", "''") + "'");
            strBuf.append(strTemp.toString());
          }

          if (dataType[1]) {
            strTemp = exportManage.createTableXmlFormat("ELE_SALTYPE", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("ELE_PERTYPE", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SYS_USERPARA", "sys_id = 121");
            strBuf.append(strTemp.toString());
          }

          if (dataType[2]) {
            strTemp = exportManage.createTableXmlFormat("SAL_TAX_RATE", null);
            strBuf.append(strTemp.toString());
          }

          if (dataType[3]) {
            strTemp = exportManage.createTableXmlFormat("SAL_POSSALGR", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SAL_SALARYGR", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("SAL_PTPOSSALGR", null);
            strBuf.append(strTemp.toString());
          }

          if (dataType[4]) {
            strTemp = exportManage.createTableXmlFormat("ELE_BUDGET_SUBJECT", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("ELE_BUDGET_SUBJECT_ITEM", null);
            strBuf.append(strTemp.toString());

            strTemp = exportManage.createTableXmlFormat("ELE_BANK", "salaryflag=1");
            strBuf.append(strTemp.toString());
          }

        } catch (Exception ex) {
          // Any failure while building fragments aborts the whole export, and no file is written
          // for the current unit.
          rm.setTrue(false);
          rm.setMessage("文件解析失败" + ex.getMessage());
          return rm;
        }

        strBuf.append("</root>");
        // Since path ends with a separator, path "/tmp/" and code "001" give "/tmp/001.xml".
        String fileName = path + sCode + ".xml";
        try {
          OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
          try {
            out.write(strBuf.toString());
            out.flush();
          } finally {
            // Closing in finally releases the file handle even if write or flush throws.
            out.close();
          }

          //转换为zip文件
          SalaryUtil.zipFile(fileName);
          // The plain XML file is removed after zipFile returns.
          File file = new File(fileName);
          file.delete();
        } catch (UnsupportedEncodingException e) {
          rm.setTrue(false);
          rm.setMessage(e.getMessage());
          return rm;
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          rm.setTrue(false);
          rm.setMessage(e.getMessage());
          return rm;
        } catch (IOException e) {
          e.printStackTrace();
          rm.setTrue(false);
          rm.setMessage(e.getMessage());
          return rm;
        }
        // Clearing the buffer keeps the next unit's file from containing this unit's content.
        strBuf.setLength(0); //清空strBuf
      }
      return rm;
    }
  }

}
