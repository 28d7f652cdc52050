/*
 * Shows salary budget records filtered by the send-state combo box and sends the checked rows
 * through the audit service. `initize` builds the panel from an XML layout and wires the
 * listeners. The page roller then calls `jump` once `modulePanelActived` has registered this panel
 * as its `Rollable`. `jump` refreshes the send button's enabled state and reloads the table.
 * Changing the combo and finishing a send both restart paging through `page_roller.onFirst()`. The
 * controls and the service are held in fields that `initize` fills and every later handler reads.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

public class NBBudgetSend extends FModulePanel implements Rollable
{
    private static final long serialVersionUID = 1L;
    
    private FComboBox combo_status = null;
    
    private FPageRoller page_roller = null;
    
    private FTable table_main = null;
    
    private FButton btn_send = null;
    
    private IAuditManage auditManage = null;
    
    public void initize()
    {
        setLayout(new BorderLayout());
        try
        {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/audit/xml/NBBudgetSend.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            add(panel);
            this.combo_status = (FComboBox) panel
                    .getSubControl("combo_state");
            this.page_roller = (FPageRoller) panel
                    .getSubControl("page_roller");
            this.table_main = (FTable) panel.getSubControl("table_main");
            this.btn_send = (FButton) panel.getSubControl("btn_send");
            // Every button found in the built panel shares one `RefMouseAdapter`, which forwards
            // its clicks to this panel's `mouseClicked`.
            List list = UITools.getControlByType(this, "button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++)
            {
                FButton bt = (FButton) list.get(i);
                bt.addMouseListener(rma);
            }
            
            // The service must be set before any paging, because `jump` and the send handler call
            // it without a null check.
            this.auditManage = ServiceFactory.getAuditManageService();
            
            combo_status.addValueChangeListener(new ValueChangeListener()
            {
                
                public void valueChanged(ValueChangeEvent arg0)
                {
                    // Switching the state restarts at the first page, which calls `jump` and so
                    // also re-evaluates whether the send button is enabled.
                    page_roller.onFirst();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // This sizing runs even if building failed, so a broken layout still yields a full-screen
        // empty panel.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }
    
    public void mouseClicked(MouseEvent e)
    {
        String id = SalaryUtil.getButtonId(e);
        if (e.getSource() instanceof FButton)
        {
            FButton button = (FButton) e.getSource();
            // A disabled button still delivers mouse events, so this guard keeps a click on a
            // disabled send button from acting.
            if (!button.isEnabled()) return;
        }
        if (id.equalsIgnoreCase("btn_send"))
        {
            // Only rows ticked by checkbox are sent; a highlighted row that is not ticked is
            // ignored.
            List list = this.table_main.getSelectedDataByCheckBox();
            if (list == null || list.size() == 0)
            {
                MessageBox.msgBox(Global.mainFrame, "请选择要发送的数据！",
                        2);
                return;
            }
            try
            {
                // The service returns two strings. Index 0 lists units with missing or wrong
                // budget rules, and index 1 lists units whose available budget is too small. An
                // empty string means nothing to report.
                String[] resultInfos = auditManage.sendDataForNB(list,this.getModuleID());
                String resultInfo1 = "下列单位设置指标规则错误或者没有设置指标规则或者没有挂指标：请查看信息!";
                String resultInfo2 = "下列单位可用指标金额不够，请查看信息!";
                if(!"".equals(resultInfos[0]))
                {
                	MessageBox ms = new MessageBox(resultInfo1, resultInfos[0], 1, 1);
                    ms.setVisible(true);
                }
                if(!"".equals(resultInfos[1]))
                {
                	MessageBox ms = new MessageBox(resultInfo2, resultInfos[1], 1, 1);
                    ms.setVisible(true);
                }
                MessageBox.msgBox(Global.mainFrame, "发送完毕！", 2);
                // Reloads from the first page so the table reflects the post-send state.
                page_roller.onFirst();
            }
            catch (AppException e1)
            {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, "发送失败！" + e1.getMessage(), 2);
            }
        }
    }
    
    public int jump(int pageIndex, int pageRows)
    {
        this.setButtonEnable();
        int totalCount = 0;
        // The same state string drives both the count and the row fetch, so the returned total
        // matches the loaded rows' filter.
        String sendStatus = this.combo_status.getValue().toString();
        totalCount = this.auditManage
                .getBudgetSendCount(sendStatus);
        List list = this.auditManage.getBudgetSendData(sendStatus);
        table_main.setData(list);
        return totalCount;
    }
    
    private void setButtonEnable()
    {
        String sendStatus = combo_status.getValue().toString();
        // Only the state value "001" enables sending; every other value disables it.
        if(sendStatus.equals("001"))
            btn_send.setEnabled(true);
        else
            btn_send.setEnabled(false);
    }
    public void modulePanelActived()
    {
        super.modulePanelActived();
        // Registering the panel here, rather than in `initize`, makes the page roller call `jump`
        // for this panel once it is activated.
        page_roller.setRollable(this);
    }
}
