/*
 * Screen for closing a month (month-end) and undoing it, per unit and month. initize builds the
 * layout from an XML description chosen by Global.loginmode. It wires the state combo, the month
 * combo and the unit tree so that each change updates the filter held in enSql and enCode, then
 * restarts the page roller. The roller is registered with this panel as its Rollable, so rows are
 * fetched through jump. mouseClicked dispatches button clicks by id to payManage service calls and
 * reloads the grid afterwards. The state combo decides which action buttons are active and,
 * together with the unit, which months are offered.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

public class SZMonthEndMain extends FModulePanel implements Rollable
{

    private static final long serialVersionUID = 10000000000L;

    private FTable table_bill = null;

    FPageRoller page_bill = null;// 分页控件

    private IPayManage payManage = null;

    FComboBox state = null;    //001表示未结账，002表示已结账

    private FComboBox combo_month = null;    //月份

    /**
     * Unit filter appended to every service query. The initial condition 1>1 is never true, so
     * nothing is listed until a unit node is picked.
     */
    String enSql = " and 1>1 ";

    /**
     * Code of the picked unit. It stays null until the first tree pick, which btn_audit checks
     * before closing a month.
     */
    String enCode = null;

    int pageRows = 10;  // 每页显示多少条记录

    //功能按钮
    FButton btn_audit = null;   //月结

    FButton btn_repeal = null;    //撤销月结

    private FButton btn_back = null; //返回上岗（外账模块）

    String enID = "";

    FTree tree_en = null;

    public SZMonthEndMain()
    {
        // 这个类的初始化,全部放在initize()方法中
    }

    public void initize()
    {
        this.setLayout(new BorderLayout());
        try{
            String xml = null;  
            // Mode 0 loads the standard layout. Any other mode loads the alternate layout, which
            // also holds btn_back.
            if (Global.loginmode == 0)
                xml = "com/milatec/salary/edit/xml/SZMonthEndMain.xml";
            else  
                xml = "com/milatec/salary/edit/xml/OffMonthEndMain.xml";  //外账模块          

            UIControlFactory factory = new UIControlFactory(xml);
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            this.add(panel);

            //注册按钮事件监听器
            List list = UITools.getControlByType(this, "button");
            // Every button forwards its clicks to this panel through RefMouseAdapter, and
            // mouseClicked picks the action by button id.
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i))
                        .addMouseListener(new RefMouseAdapter(this));
            }

            //初始化界面上的各组件

            //主界面
            table_bill = (FTable) UITools
                    .getFirstControlById(this, "table_bill");

            payManage = ServiceFactory.getPayManageService();

            //按钮
            btn_audit = (FButton) panel.getSubControl("btn_audit");
            btn_repeal = (FButton) panel.getSubControl("btn_repeal");
            // btn_back is only looked up in mode 1 and stays null otherwise. Every later use of it
            // is guarded by the same mode check.
            if (Global.loginmode == 1)
                btn_back = (FButton) panel.getSubControl("btn_back");

            // Same button state that comboChange sets for state 001.
            btn_audit.setEnabled(true);  //月结按钮可用，撤销按钮不可用
            btn_repeal.setEnabled(false);

            //状态
            state = (FComboBox) panel.getSubControl("combo_state");
            state.addValueChangeListener(new ValueChangeListener()
            {
                public void valueChanged(ValueChangeEvent event)
                {
                    comboChange(event);
                }
            });

            //月份
            combo_month = (FComboBox) panel.getSubControl("combo_month");
            combo_month.addValueChangeListener(new ValueChangeListener()
            {
                public void valueChanged(ValueChangeEvent event)
                {

                    // Rows are fetched per month, so a new month reloads from page one.
                    page_bill.onFirst();
                }
            });

            //单位选择
            tree_en = (FTree) panel.getSubControl("tree_en");
            List enList = payManage.getEnterpriseInfo();
            //设置树型控件
            tree_en.setData(enList, "单位选择");
            SalaryUtil.autoHideSelectTree(tree_en);
            tree_en.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    // A click on empty space selects no node and changes nothing.
                    if (tree_en.getSelectedPfTreeNode() == null)
                        return;
                    if (tree_en.getSelectedPfTreeNode().getCustomerObject() != null)
                    {
                        Map map = (Map) tree_en.getSelectedPfTreeNode()
                                .getCustomerObject();
                        // The filter is a prefix match. Picking code 01 yields " and sal.#EN_CODE#
                        // like '01%' ", which matches every code starting with 01. Quotes in the
                        // code are doubled first.
                        enCode = (String) map.get("chr_code");
                        //设置单位查询条件
                        enSql = " and sal.#EN_CODE# like '"
                                + toSqlLiteral(enCode) + "%' ";

                        //根据单位设置月份下拉框的可选项
                        String monthState = state.getValue().toString();
                        // Month options depend on both the current state and the unit, so they are
                        // rebuilt on every pick.
                        setComboMonth(monthState, enCode);
                    }
                    else
                    {
                        // A node without a data map hides all rows, but enCode keeps its previous
                        // value.
                        enSql = " and 1>1 ";
                    }
                    page_bill.onFirst();
                }
            });

            // The roller is looked up last. The listeners above read page_bill only when they
            // fire.
            page_bill = (FPageRoller) panel.getSubControl("page_bill");
            page_bill.setRollable(this);
            // Kept in the field, although jump uses the page size the roller passes in.
            pageRows = page_bill.getPageRows();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // Runs even if loading failed, so the panel still fills the screen.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

        this.setVisible(true);
    }

    public void mouseClicked(MouseEvent e)
    {
        String id = SalaryUtil.getButtonId(e);

        // Clicks on a disabled button are dropped, so the enabling done in comboChange also blocks
        // the actions.
        if (e.getSource() instanceof FButton)  //过滤按钮的可用事件
        {
            FButton button = (FButton) e.getSource(); 
            if (!button.isEnabled())
                return;    
        }

        if (id.equalsIgnoreCase("btn_audit"))
        {
            try
            {
                if (enCode == null)
                {    //如果单位没选，则提示“请选择单位”并返回
                    MessageBox.msgBox(Global.mainFrame, "请选择单位！",
                            2);
                    return;
                }

                // Only the rows currently loaded in the grid are checked. The service call itself
                // receives just the unit and the month.
                List toMonthData = table_bill.getData(); //取得表格中的数据

                if ((toMonthData == null) || (toMonthData.size() == 0))
                {  //没有需要月结的数据则提示
                    MessageBox.msgBox(Global.mainFrame,
                                      "该月没有要月结的数据！", 2);
                    return;
                }
                MessageBox msg = new MessageBox(
                        "月结后将不能进行当月工资发放，退款，打印工资条等业务！是否继续？",
                        2, 3);
                msg.setVisible(true);
                // The service is called only when the dialog result is 1. Any other result leaves
                // the data unchanged and skips the reload.
                if (msg.result == 1)
                {
                    payManage.monthEndByTimes(enCode, combo_month.getValue()
                            .toString());
                    MessageBox msg1 = new MessageBox("月结成功！", 2,
                            1);
                    msg1.setVisible(true);
                    page_bill.onFirst();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // The service's exception message is shown as it is.
                MessageBox msg = new MessageBox(ex.getMessage(),
                        2, 1);
                msg.setVisible(true);
            }
        }
        else if (id.equalsIgnoreCase("btn_repeal"))
        {
            try
            {
                List list = table_bill.getData(); //取得表格中的数据
                if ((list == null) || (list.size() == 0))
                {  //没有需要撤销月结的数据则提示
                    MessageBox.msgBox(Global.mainFrame,
                                      "没有要撤销月结的数据！", 2);
                    return;
                }

                String month = combo_month.getValue().toString();
                MessageBox msg = new MessageBox(
                        "撤销月结将恢复撤销月结月份的数据，请谨慎操作！", 2,
                        3);
                msg.setVisible(true);
                if (msg.result == 1)
                {
                    payManage.cancelMonthEndByTimes(enCode, month);
                    MessageBox msg1 = new MessageBox("撤消月结成功！", 2,
                            1);
                    msg1.setVisible(true);
                }
                // The grid is reloaded whether or not the user confirmed.
                page_bill.onFirst();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                MessageBox msg = new MessageBox("撤消月结失败！", 2,
                        1);
                msg.setVisible(true);
            }
        }
        else if (id.equalsIgnoreCase("btn_print"))
        {
            if (table_bill.getData() != null)
            {
                PrintUtil.printMenu(table_bill, this.getMenuID(),
                                    "SZMonthEndMain");
            }
        }
        else if (id.equalsIgnoreCase("btn_back"))  //返回上岗
        {
            // Only rows ticked in the check-box column are sent, as the row objects themselves.
            List backList = table_bill.getSelectedDataByCheckBox();

            if ((backList == null) || (backList.size() == 0))
            {
                MessageBox.msgBox(Global.mainFrame, "请选择待退回数据!",
                                  2);
                return;
            }
            try
            {
                payManage.offMonthEndBack(backList);
                MessageBox.msgBox(Global.mainFrame, "返回成功!", 2);
                page_bill.onFirst();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, "返回上一岗位失败!",
                                  2);
            }
        } else if (id.equalsIgnoreCase("btn_search"))
        {
            page_bill.onFirst();
        }
        else if (id.equalsIgnoreCase("btn_export"))
        {
            FTableExcelExport export = new FTableExcelExport(page_bill,
                    table_bill);
            export.ftableExportWithView();
        }
    }

    /**
     * Paging callback: loads one page into the table and returns the total row count for the
     * roller. On an exception the table is cleared, a message is shown and the return value is
     * 0.
     */
    public int jump(int pageIndex, int pageRows)
    {
        int totalCount = 0;
        try
        {
            String sql = enSql;
            List dataList = null;

            // A month value of # or empty means no month is chosen yet. The table is cleared and
            // the roller is told there are 0 rows.
            String monthValue = combo_month.getValue().toString();

            if (monthValue.equals("#") || monthValue.equals(""))  //月份下拉框初始时为#
            {
                table_bill.setData(dataList);
                return 0;
            }
            String status = state.getValue().toString();

            // The total is queried separately from the page so the roller can work out its page
            // count. Both calls use the same filter, state and month, so they agree.
            totalCount = payManage.getMonthEndCountByTimes(sql, status, monthValue);
            dataList = payManage.getMonthEndDataByTimes(sql, status, monthValue, pageIndex,
                    pageRows);

            table_bill.setData(dataList);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            totalCount = 0;
            table_bill.setData((List) null);
            MessageBox.msgBox(Global.mainFrame, "查询数据失败！", 2);
        }
        return totalCount;
    }

    //状态下拉框改变触发事件
    public void comboChange(ValueChangeEvent event)
    {
        // Only 001 and 002 change the buttons. Any other value leaves them as they were but still
        // rebuilds the months and reloads.
        String name = ((FComboBox) event.getSource()).getValue().toString();
        if (name.equalsIgnoreCase("001"))
        {                          //未结账状态
            btn_audit.setEnabled(true);
            btn_repeal.setEnabled(false);
            if (Global.loginmode == 1)
            {
                btn_back.setEnabled(true);
                btn_back.setVisible(true);      //外账模块返回上岗按钮
            }
        }
        else if (name.equalsIgnoreCase("002"))  //已结账状态
        {
            btn_audit.setEnabled(false);
            btn_repeal.setEnabled(true);
            if (Global.loginmode == 1)
            {
                btn_back.setEnabled(false);
                btn_back.setVisible(false);
            }
        }

        // enCode may still be null here if no unit has been picked.
        setComboMonth(name, enCode);    //设置月份下拉框的可选项

        page_bill.onFirst();
    }

    public void setComboMonth(String status, String enCode)
    {
        // The service returns a reference description, and the combo loads it as its list of
        // months for this state and unit.
        String ref = payManage.getMonthEndMonth(status, enCode);
        combo_month.setRefModel(ref);
    }

    private static String toSqlLiteral(String value)
    {
        // Doubles single quotes so the code stays inside its quoted literal: A'B becomes A''B.
        // Null becomes empty, giving a like '%' filter that matches every code.
        return value == null ? "" : value.replace("'", "''");
    }

}
