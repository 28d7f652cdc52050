/*
 * Module panel that lists pay rows filtered by a status combo and acts on the checked rows. It can
 * send them to a chosen workflow node, move them to pay generation, or cancel that move. initize
 * builds the controls from an XML layout and routes clicks from each button found on the panel to
 * mouseClicked. The page roller calls jump back to fill the table. modulePanelActived must run to
 * register this panel as the roller's Rollable, and status changes and completed actions reload
 * from the first page through onFirst.
 */
package com.milatec.salary.edit.ui;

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
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.edit.ui.second.SelectWfNode;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

public class GoToGeneratePay extends FModulePanel implements Rollable {
    private static final long serialVersionUID = 1L;

    /**
     * Looked up by id from the layout in initize. All these fields stay null until then, so the
     * listeners and jump assume initize has run.
     */
    private FButton btn_generate_toNode = null;
    private FButton btn_cancel = null;
    private FComboBox combo_state = null;
    private FPageRoller page_roller = null;
    private FTable table_main = null;

    /**
     * Service behind the queries in jump and the move and cancel actions in mouseClicked.
     */
    private IPayManage payManage = null;

    public GoToGeneratePay() {
        super();
    }

    public void initize() {
        this.setLayout(new BorderLayout());
        try {
            // Any exception while building from this layout is caught below and only printed and
            // logged, which can leave the panel partly built.
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/GoToGeneratePay.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            this.add(panel);

            btn_generate_toNode = (FButton) panel.getSubControl("btn_generate_toNode");
            btn_cancel = (FButton) panel.getSubControl("btn_cancel");
            combo_state = (FComboBox) panel.getSubControl("combo_state");
            table_main = (FTable) panel.getSubControl("table_main");
            page_roller = (FPageRoller) panel.getSubControl("page_roller");

            // Marking both money columns as totals, together with setShowSumRow, makes the table
            // show a sum row for them.
            table_main.getColumnModel().getColumn("salary_money").setIsTotal(true);
            table_main.getColumnModel().getColumn("grant_money").setIsTotal(true);
            table_main.setShowSumRow(true);

            // One shared adapter forwards clicks from each button found on the panel to
            // mouseClicked. The null check covers a panel with no buttons.
            List list = UITools.getControlByType(this, "button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(rma);
            }

            payManage = ServiceFactory.getPayManageService();

            combo_state.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    // Value 001 enables the to-node button and disables cancel, and 002 does the
                    // reverse. Any other value leaves both buttons as they were but still reloads.
                    String arg = combo_state.getValue().toString();
                    if (arg.equals("001")) {
                        btn_generate_toNode.setEnabled(true);
                        btn_cancel.setEnabled(false);
                    } else if (arg.equals("002")) {
                        btn_generate_toNode.setEnabled(false);
                        btn_cancel.setEnabled(true);
                    }
                    // Reloading from the first page makes jump requery with the new status.
                    page_roller.onFirst();
                }
            });

            // Runs once at startup: cancel is hidden, and only the to-node button follows the
            // initial status. The listener above handles later changes.
            setBtnVisible();
            setBtnEnabled();

        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    // 按钮处理事件
    public void mouseClicked(MouseEvent e) {

        // The id is read first, but a click on a disabled button returns before any branch runs.
        String id = SalaryUtil.getButtonId(e);

        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            if (!button.isEnabled())
                return;
        }

        if (id.equalsIgnoreCase("btn_generate_toNode")) {

            // 选择工作流节点后送审
            List select = table_main.getSelectedDataByCheckBox();
            // An empty or absent checkbox selection stops here with a prompt, so the node dialog
            // never opens without rows.
            if (select == null || select.size() == 0) {
                MessageBox.msgBox(Global.mainFrame, "请选择要操作的数据！", 2);
                return;
            }

            try {

                String moduleId = this.getModuleID();

                // The dialog receives the selected rows and this module's id before initialize. If
                // initialize throws, its message is shown and the table is not reloaded.
                SelectWfNode selectWfNode = new SelectWfNode();
                selectWfNode.setDataList(select);
                selectWfNode.setModuleId(moduleId);
                try {
                    selectWfNode.initialize();
                } catch (Exception e1) {
                    MessageBox.msgBox(Global.mainFrame, e1.getMessage(), 0);
                    return;
                }
                selectWfNode.setVisible(true);

                // The table is reloaded once setVisible returns.
                page_roller.onFirst();
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, "操作失败！", 2);
            }

        } else if (id.equalsIgnoreCase("btn_generate")) {
            // 到生成支付
            List select = table_main.getSelectedDataByCheckBox();
            // Same selection guard as above. This branch runs only if the layout has a button with
            // this id.
            if (select == null || select.size() == 0) {
                MessageBox.msgBox(Global.mainFrame, "请选择要操作的数据！", 2);
                return;
            }
            try {
                // The success box and the reload run only if goToPay returns without throwing.
                payManage.goToPay(select);
                MessageBox.msgBox(Global.mainFrame, "到生成支付成功！", 2);
                page_roller.onFirst();
            } catch (Exception e1) {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, "操作失败！", 2);
            }

        } else if (id.equalsIgnoreCase("btn_cancel")) {
            // 取消到生成支付
            List select = table_main.getSelectedDataByCheckBox();
            if (select == null || select.size() == 0) {
                MessageBox.msgBox(Global.mainFrame, "请选择要操作的数据！", 2);
                return;
            }
            try {
                // Mirrors goToPay: the table is reloaded only on success, and a failure leaves it
                // as it was.
                payManage.cancelToPay(select);
                MessageBox.msgBox(Global.mainFrame, "操作成功！", 2);
                page_roller.onFirst();
            } catch (Exception e1) {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, "操作失败！", 2);
            }
        }

    }

    /**
     * Called by the page roller. It returns the total count for the roller and fills the table as
     * a side effect, querying only by status rather than by pageIndex or pageRows.
     */
    public int jump(int pageIndex, int pageRows) {
        int totalCount = 0;

        String status = combo_state.getValue().toString();

        List list = null;
        try {

            // If either call throws AppException, its message is shown and the count stays 0 or
            // the list stays null. The table is still set below with whatever processNullStr
            // returns.
            totalCount = payManage.getUnReportDataCount(status);

            list = payManage.getUnReportData(status);

        } catch (AppException e) {
            e.printStackTrace();
            MessageBox.msgBox(Global.mainFrame, e.getMessage(), 2);
        }

        table_main.setData((List) payManage.processNullStr(list));
        return totalCount;
    }


    /**
     * Syncs only the to-node button with the current status. Unlike the combo listener, it leaves
     * the cancel button untouched.
     */
    public void setBtnEnabled() {
        String arg = combo_state.getValue().toString();
        if (arg.equals("001")) {
            btn_generate_toNode.setEnabled(true);
        } else if (arg.equals("002")) {
            btn_generate_toNode.setEnabled(false);
        }
    }

    /**
     * The combo listener later toggles only cancel's enabled state, not its visibility.
     */
    private void setBtnVisible() {
        // 取消按钮隐藏
        btn_cancel.setVisible(false);
    }

    /**
     * Rebinding on every activation makes the page roller call this panel's jump.
     */
    public void modulePanelActived() {
        super.modulePanelActived();
        page_roller.setRollable(this);
    }

}
