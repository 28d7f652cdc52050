/*
 * Shows four offline-auditing flags as checkboxes in a modal dialog and writes them back through
 * the system-management service. initialize builds the panel from an XML layout, attaches one
 * mouse adapter to every button and reads the flags into the checkboxes. mouseClicked finds the
 * clicked control's id and either saves or closes. The loaded field links the two methods: a save
 * only happens if every flag was read. After a save the dialog is disposed, a message is shown and
 * the JVM exits.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.sysmanage.ibs.ISystemManage;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditingParaSetting extends FModuleDialog {
  private static final long serialVersionUID = 1L;

  private ISystemManage systemManage = null;

  /**
   * Becomes true only after all four flags are read; any exception in initialize leaves it false,
   * and OK then refuses to save.
   */
  private boolean loaded = false;

  private FCheckBox enterpriseAuditing;

  private FCheckBox personAuditing;

  private FCheckBox salaryAuditing;

  private FCheckBox budgetAuditing;

  public AuditingParaSetting() {
    super(Global.mainFrame, "", true);
    try {
      initialize();
    } catch (Exception e) {
      LogClient.error(e.getMessage());
    }
  }

  public void initialize() throws Exception {
    try {
      // The checkbox ids fetched below must match control ids defined in this layout, or the casts
      // and later setValue calls fail inside the try.
      UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/AuditingParaSetting.xml");
      FPanel panel = (FPanel) factory.createControlById("panel_main");
      this.getContentPane().add(panel);
      List buttons = UITools.getControlByType(this, "button");
      RefMouseAdapter rma = new RefMouseAdapter(this);
      // The same adapter instance is shared by every button; a null button list simply skips the
      // loop.
      for (int i = 0; buttons != null && i < buttons.size(); i++) {
        ((FButton) buttons.get(i)).addMouseListener(rma);
      }

      this.enterpriseAuditing = (FCheckBox) panel.getSubControl("enterpriseAuditing");
      this.personAuditing = (FCheckBox) panel.getSubControl("personAuditing");
      this.salaryAuditing = (FCheckBox) panel.getSubControl("salaryAuditing");
      this.budgetAuditing = (FCheckBox) panel.getSubControl("budgetAuditing");

      systemManage = (ISystemManage) SessionUtil.getOffServerBean("sal.sysManageBO");

      Map map = systemManage.getAuditingParaSetting();
      // A stored value of "1" maps to checkbox value "true", and any other value to "false". A
      // missing key makes get return null, so equals throws; the catch below logs it and loaded
      // stays false.
      enterpriseAuditing.setValue(map.get("IS_OFFLINEENTERPRISECHECK").equals("1") ? "true" : "false");

      personAuditing.setValue(map.get("IS_OFFLINEPERSONCHECK").equals("1") ? "true" : "false");

      salaryAuditing.setValue(map.get("IS_OFFLINESALARYCHECK").equals("1") ? "true" : "false");

      budgetAuditing.setValue(map.get("IS_OFFLINEBUDGETCHECK").equals("1") ? "true" : "false");
      loaded = true;

    } catch (Exception e) {
      e.printStackTrace();
      LogClient.error(e.getMessage());
    }
    // Size and title are set even when loading failed, so the dialog can still be shown.
    this.setSize(400, 300);
    this.setTitle("\u5ba1\u6838\u53c2\u6570\u8bbe\u7f6e");
  }

  public void mouseClicked(MouseEvent e) {
    // Starts empty, so a click with any button other than the left one matches neither id below
    // and does nothing.
    String id = "";
    if (e.getButton() == MouseEvent.BUTTON1) {
      try {
        // The id is read by reflection, so any source with a public no-argument getId works; if
        // the lookup fails, the error is logged and the click is ignored.
        Method method = e.getSource().getClass().getMethod(
            "getId",
            null);
        id = (String) method.invoke(e.getSource(), null);
      } catch (Exception ex) {
        LogClient.error(ex.getMessage());
        return;
      }
    }
    if (id.equalsIgnoreCase("btn_ok")) {
      // Without loaded values, saving would write "0" for flags that were never read, so the
      // dialog closes without calling the service.
      if (!loaded) {
        MessageBox.msgBox(Global.mainFrame, "审核参数读取失败，设置未保存！", 1);
        this.dispose();
        return;
      }

      Map map = new HashMap();
      // Reverses the load mapping: the value is compared as a string, so only "true" gives "1",
      // and anything else, including a null value (which becomes "null"), gives "0".
      map.put("IS_OFFLINEENTERPRISECHECK", "true".equals(String.valueOf(enterpriseAuditing.getValue())) ? "1" : "0");
      map.put("IS_OFFLINEPERSONCHECK", "true".equals(String.valueOf(personAuditing.getValue())) ? "1" : "0");
      map.put("IS_OFFLINESALARYCHECK", "true".equals(String.valueOf(salaryAuditing.getValue())) ? "1" : "0");
      map.put("IS_OFFLINEBUDGETCHECK", "true".equals(String.valueOf(budgetAuditing.getValue())) ? "1" : "0");
      systemManage.saveAuditingParaSetting(map);

      this.dispose();
      MessageBox msg = new MessageBox("必须重新进入系统！", 2,
          1);
      msg.setVisible(true);
      // The whole process ends after the message, so the user must start the system again.
      System.exit(0);

    } else if (id.equalsIgnoreCase("btn_exit")) {
      this.dispose();
    }
  }
}
