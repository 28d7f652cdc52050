/*
 * Builds a dialog that copies an existing salary batch into a new batch for a chosen month,
 * through the ISalaryManage service from ServiceFactory. The caller supplies the enCode, the
 * current batch number, its batch combo box and its page roller through the setters. setEnCode
 * must come before initialize, because initialize loads the month and batch lists with it.
 * Changing the original month reloads the copy-source choices. Confirming sends the inputs to
 * generateNewSalary, refreshes the caller's combo and page roller, then closes.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.VerFlowLayout;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SZNewSalary extends JDialog
{
  private static final long serialVersionUID = 1L;
  /**
   * Two fixed copy-source entries in code#label form, each followed by +; initialize and the month
   * listener put the same text in front of the month's batch entries.
   */
  private static final String ref = "001#统发内人员+002#统发外人员+";
  private FComboBox combo_select = null;

  private FComboBox combo_times = null;
  private FComboBox combo_month = null;
  private FComboBox combo_newmonth = null;

  private FPageRoller page_detail = null;

  private FTextField text_timesremark = null;
  private ISalaryManage salaryManage = null;
  /**
   * Current batch number as decimal text; the OK handler parses it and adds one, so it must be set
   * before confirming.
   */
  private String times = null;
  private String refmodelValue = null;
  private String enCode = null;
  /**
   * Both buttons exist from construction; initialize only gives them an id and text.
   */
  FButton btn_ok = new FButton();
  FButton btn_cancel = new FButton();

  public SZNewSalary() {
    super(Global.mainFrame);
  }

  public void initialize() throws Exception {
    try {
      JPanel panel1 = new JPanel();
      panel1.setBorder(BorderFactory.createEtchedBorder());
      this.combo_select = new FComboBox();
      this.combo_select.setId("combo_select");
      this.combo_select.setTitle("复制对象：");
      this.combo_select.setTitleAdapting(true);
      this.combo_select.setPreferredSize(new Dimension(220, 22));
      this.combo_month = new FComboBox();
      this.combo_month.setId("combo_month");
      this.combo_month.setTitle("原月份：");
      this.combo_month.setTitleAdapting(true);
      this.combo_month.setPreferredSize(new Dimension(220, 22));
      this.text_timesremark = new FTextField();
      this.text_timesremark.setId("text_timesremark");
      this.text_timesremark.setTitle("批次名称：");
      this.text_timesremark.setPreferredSize(new Dimension(220, 22));
      this.text_timesremark.setTitleAdapting(true);
      this.combo_newmonth = new FComboBox();
      this.combo_newmonth.setId("combo_newmonth");
      this.combo_newmonth.setTitle("新月份：");
      this.combo_newmonth.setTitleAdapting(true);
      this.combo_newmonth.setPreferredSize(new Dimension(220, 22));
      panel1.setLayout(new VerFlowLayout(50, 10));
      panel1.add(this.text_timesremark);
      panel1.add(this.combo_newmonth);
      panel1.add(this.combo_month);
      panel1.add(this.combo_select);
      this.btn_ok.setId("btn_ok");
      this.btn_ok.setText("确定");
      this.btn_cancel.setId("btn_cancel");
      this.btn_cancel.setText("取消");
      JPanel panel2 = new JPanel();
      panel2.add(this.btn_ok);
      panel2.add(this.btn_cancel);
      getContentPane().add(panel1);
      getContentPane().add(panel2, "South");
      // Each button found by type gets one RefMouseAdapter built on this dialog; mouseClicked
      // tells the two buttons apart by event source.
      List list = UITools.getControlByType(this, "button");
      RefMouseAdapter rma = new RefMouseAdapter(this);
      for (int i = 0; (list != null) && (i < list.size()); i++) {
        ((FButton)list.get(i)).addMouseListener(rma);
      }
      this.salaryManage = ServiceFactory.getSalaryManageService();
      this.combo_newmonth.setRefModel(this.salaryManage.getnewMonthRef());
      // The original-month model is loaded first because its current value is read next to choose
      // which batches are offered for copying.
      this.combo_month.setRefModel(this.salaryManage.getMonthRefmodel(this.enCode));
      String value = this.combo_month.getValue().toString();
      this.combo_select.setRefModel("001#统发内人员+002#统发外人员+" + this.salaryManage.getTimesRefmodelByMonth(this.enCode, value));
      // Keeps the copy-source list in step with the chosen month by rebuilding it from the fixed
      // entries plus that month's batches on each change.
      this.combo_month.addValueChangeListener(new ValueChangeListener()
      {
        public void valueChanged(ValueChangeEvent e) {
          String value = SZNewSalary.this.combo_month.getValue().toString();
          SZNewSalary.this.combo_select.setRefModel("001#统发内人员+002#统发外人员+" + SZNewSalary.this.salaryManage.getTimesRefmodelByMonth(SZNewSalary.this.enCode, value));
        }
      });
    }
    catch (Exception e) {
      e.printStackTrace();
      LogClient.error(e.getMessage());
      // Logged and rethrown so the caller sees the failure; size, location and title are then left
      // unset.
      throw e;
    }
    setSize(380, 220);
    setLocation(300, 200);
    setTitle("新批次生成");
  }

  /**
   * Only the OK and cancel buttons act; clicks from any other source do nothing.
   */
  public void mouseClicked(MouseEvent e) {
    if (e.getSource().equals(this.btn_ok)) {
      try {
        String remark = this.text_timesremark.getValue().toString();
        // An empty batch name stops here with a message, before any service call.
        if ((remark == null) || (remark.equals(""))) {
          MessageBox.msgBox(Global.mainFrame, "批次说明不能为空！", 2);
          return;
        }
        String radioReturn = this.combo_select.getValue().toString();
        String month = this.combo_month.getValue().toString();
        String newMonth = this.combo_newmonth.getValue().toString();
        // The new batch number is the current one plus one, so a times of "3" sends "4";
        // non-numeric times throws, and the catch below shows the message.
        this.salaryManage.generateNewSalary(this.enCode, radioReturn, String.valueOf(Integer.parseInt(this.times) + 1), remark, month, newMonth);
        MessageBox.msgBox(Global.mainFrame, "复制成功！", 2);
        // After generation the caller's batch combo is reloaded for this enCode, so combo_times
        // and page_detail must have been set beforehand.
        this.combo_times.setRefModel(this.salaryManage.getTimesByEnCode(this.enCode));
        // Returns the caller's detail view to its first page so it shows data after the new batch.
        this.page_detail.onFirst();
        // The dialog closes only on success; on an exception it stays open with the inputs kept.
        dispose();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 2);
      }
    }
    else if (e.getSource().equals(this.btn_cancel))
      dispose();
  }

  public void setTimes(String times)
  {
    this.times = times;
  }

  public String getTimes() {
    return this.times;
  }

  public void setRefmodelValue(String refmodelValue) {
    this.refmodelValue = refmodelValue;
  }

  public String getRefmodelValue() {
    return this.refmodelValue;
  }

  public void setEnCode(String enCode) {
    this.enCode = enCode;
  }

  public String getEnCode() {
    return this.enCode;
  }

  /**
   * The combo box belongs to the calling screen; this dialog only replaces its ref model after a
   * successful copy.
   */
  public void setComboTimes(FComboBox combo_times) {
    this.combo_times = combo_times;
  }

  public FComboBox getComboTimes() {
    return this.combo_times;
  }

  public FPageRoller getPage_detail() {
    return this.page_detail;
  }

  public void setPage_detail(FPageRoller page_detail) {
    this.page_detail = page_detail;
  }
}
