/*
 * Produces and withdraws a thirteenth-month salary run for selected enterprises. The panel builds
 * its controls from an XML UI definition, picks the salary and enterprise services by login mode,
 * and fills an enterprise tree. Changing the state or year combo, or single-clicking the tree,
 * sends page_bill back to the first page. jump then rebuilds a SQL condition from the year, the
 * state and the selected tree node, loads one page of enterprises into table_en and returns the
 * total count. The state also decides which of the produce and delete buttons is enabled, and
 * mouseClicked dispatches clicks by the source control's id.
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
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class ThirteenthSalaryProduce extends JPanel implements Rollable
{
    private static final long serialVersionUID = 1L;

    private FTree tree_en = null;

    private FComboBox combo_year = null;

    /**
     * Holds the enterprise info used to fill the tree, then is replaced by each page that jump
     * loads into the table.
     */
    private List enList = null;

    private ISalaryManage salaryManage = null;

    private FPageRoller page_bill = null;

    private IEnterpriseManage enterpriseManage = null;

    private FTable table_en = null;

    private FComboBox combo_state = null;

    private FButton btn_produce = null;

    private FButton btn_delete = null;

    public ThirteenthSalaryProduce()
    {
	super();
	try
	{
	    jbInit();
	}
	catch (Exception e)
	{
	    LogClient.error(e.getMessage());
	}
    }

    /**
     * Any exception inside the try is logged and construction continues; page_bill is then linked
     * to this panel as its Rollable, and the panel is sized to the screen.
     */
    public void jbInit() throws Exception
    {
	this.setLayout(new BorderLayout());
	// 读xml文件
	UIControlFactory uf = null;
	try
	{
	    // 打开UI文件
	    uf = new UIControlFactory(
		    "com/milatec/salary/edit/xml/ThirteenthSalaryProduce.xml");

	    FPanel panel = (FPanel) uf.createControlById("panel_main");
	    this.add(panel);

	    tree_en = (FTree) panel.getSubControl("tree_en");
	    combo_year = (FComboBox) panel.getSubControl("combo_year");
	    combo_state = (FComboBox) panel.getSubControl("combo_state");

	    page_bill = (FPageRoller) panel.getSubControl("page_bill");

	    table_en = (FTable) panel.getSubControl("table_en");
	    btn_produce = (FButton) panel.getSubControl("btn_produce");
	    btn_delete = (FButton) panel.getSubControl("btn_delete");

	    // Both actions stay disabled until jump enables the one that matches the chosen state.
	    btn_produce.setEnabled(false);
	    btn_delete.setEnabled(false);

	    // A new state or year makes the listed page stale, so both combos restart paging at the
	    // first page.
	    combo_state.addValueChangeListener(new ValueChangeListener()
	    {
		public void valueChanged(ValueChangeEvent evt)
		{
		    page_bill.onFirst();
		}

	    });
	    combo_year.addValueChangeListener(new ValueChangeListener()
	    {
		public void valueChanged(ValueChangeEvent evt)
		{
		    page_bill.onFirst();
		}

	    });

	    // 年度下拉框：上一年和当前设置年度
	    int years = Integer.parseInt(Global.getSetYear());
	    // For a set year Y the model becomes "Y-1#Y-1+Y#Y+", e.g. a set year of 10 gives
	    // "9#9+10#10+"; if the set year is not numeric, parseInt throws and the outer catch logs
	    // it.
	    StringBuffer yearModel = new StringBuffer();
	    yearModel.append(years - 1);
	    yearModel.append("#");
	    yearModel.append(years - 1);
	    yearModel.append("+");
	    yearModel.append(years);
	    yearModel.append("#");
	    yearModel.append(years);
	    yearModel.append("+");
	    combo_year.setRefModel(yearModel.toString());

	    // 调用后台服务器接口
	    if (Global.loginmode == 0)
	    {
		// Login mode 0 takes both services from ServiceFactory; any other mode looks them up by
		// bean name through SessionUtil.
		salaryManage = ServiceFactory.getSalaryManageService();
		enterpriseManage = ServiceFactory.getEnterpriseManageService();
	    }
	    else
	    {
		salaryManage = (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");

		enterpriseManage = (IEnterpriseManage) SessionUtil.getOffServerBean("sal.enterpriseManageService");
	    }

	    enList = salaryManage.getEnterpriseInfo();

	    RefMouseAdapter rma = new RefMouseAdapter(this);
	    // Each control of type button gets its own RefMouseAdapter built on this panel, while the
	    // tree shares rma.
	    List list = UITools.getControlByType(this, "button");
	    // 给所有按钮添加事件监听器
	    for (int i = 0; list != null && i < list.size(); i++)
	    {
		((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
			this));
	    }

	    tree_en = (FTree) panel.getSubControl("tree_en");
	    tree_en.addMouseListener(rma);
	    tree_en.setData(enList, "全部");
	    SalaryUtil.autoHideSelectTree(tree_en);
	    SalaryUtil.locateTreeInfo(tree_en);
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	    LogClient.error(ex.getMessage());
	}
	page_bill.setRollable(this);
	setSize(Toolkit.getDefaultToolkit().getScreenSize());
	this.setVisible(true);
    }

    /**
     * The id is read only for a left click, by calling getId on the event source through
     * reflection; for other buttons id stays empty and no branch matches. If the call fails, the
     * error is logged and the click is dropped.
     */
    public void mouseClicked(MouseEvent e)
    {
	String id = "";
	if (e.getButton() == MouseEvent.BUTTON1)
	{
	    try
	    {
		Method m = e.getSource().getClass().getMethod("getId", null);
		id = (String) m.invoke(e.getSource(), null);
	    }
	    catch (Exception ex)
	    {
		LogClient.error(ex.getMessage());
		return;
	    }
	}

	ProgressBar pf = null;
	if (id.equalsIgnoreCase("btn_produce"))
	{
	    try
	    {
		MessageBox msg = new MessageBox("产生的工资将以当前月为模板报，是否继续？",
			"", 2, 3);
		// The confirmation is shown before the selection is checked, so an empty selection is
		// reported only after the dialog closes.
		msg.setVisible(true);
		List selectEnData = table_en.getSelectedData();
		if (selectEnData == null || selectEnData.size() <= 0)
		{
		    MessageBox.msgBox(Global.mainFrame, "请选择需要生成的单位！",
			    0);
		    return;
		}
		// The progress bar exists before the dialog result is tested, so every outcome below
		// disposes it.
		pf = new ProgressBar(Global.mainFrame, "正在生成数据，请稍候······",
			false);
		// Because && short-circuits, produceThirteenSalary runs only when the dialog result is 1;
		// a false return from the service closes the bar without a message.
		if (msg.getResult() == 1
			&& salaryManage.produceThirteenSalary(selectEnData,
				combo_year.getValue().toString()))
		{
		    pf.dispose();
		    MessageBox.msgBox(Global.mainFrame, "生成成功！", 3);
		}
		else
		{
		    pf.dispose();
		}
		page_bill.onFirst();
	    }
	    catch (AppException ex)
	    {
		// A service AppException is shown to the user and the click ends without reloading the
		// page.
		pf.dispose();
		MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
			2);
		ex.printStackTrace();
		return;
	    }
	}
	else if (id.equalsIgnoreCase("btn_delete"))
	{
	    try
	    {
		MessageBox msg = new MessageBox("是否撤销生成？", "",
			2, 3);
		msg.setVisible(true);
		// Here the selection is checked only after confirmation, and the selected rows go to
		// deleteThirteenSalary.
		if (msg.getResult() == 1)
		{
		    List selectEnData = table_en.getSelectedData();
		    if (selectEnData == null || selectEnData != null
			    && selectEnData.size() < 1)
		    {
			MessageBox.msgBox(Global.mainFrame, "请选择撤销数据！",
				0);
			return;
		    }
		    else
		    {
			if (salaryManage.deleteThirteenSalary(selectEnData))
			{
			    MessageBox.msgBox(Global.mainFrame, "撤销成功！",
				    3);
			}
		    }
		}
		// The page is reloaded even when the dialog was declined.
		page_bill.onFirst();
	    }
	    catch (AppException ex)
	    {
		MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
			2);
		ex.printStackTrace();
		return;
	    }
	}
	else if (id.equalsIgnoreCase("btn_sort")
		|| id.equalsIgnoreCase("btn_count"))
	{
	    // Sort and count clicks are accepted but do nothing on this panel.
	    return;
	}
	else if (id.equalsIgnoreCase("tree_en"))
	{
	    if (e.getClickCount() == 1)
	    {
		page_bill.onFirst();
	    }
	}
	else if (id.equalsIgnoreCase("btn_print"))
	{
	    // Printing is offered only once data has been loaded into the table.
	    if (table_en.getData() != null)
	    {
		PrintUtil.printMenu(table_en, "ThirteenthSalaryProduce",
			"ThirteenthSalaryProduce");
	    }
	}

    }

    /**
     * startRow and rowCount select one page. The same condition string goes to both the page query
     * and the count query, so the rows and the total always use the same filter.
     */
    public int jump(int startRow, int rowCount)
    {
	int totalCount = 0;
	enList = null;
	String condition = " ";
	// State "001" keeps enterprises that have no month-13 row for the chosen year in either
	// sal_enterprise or sal_enterprise_history; any other state keeps enterprises whose month is
	// 13 and whose year is the chosen one.
	if (combo_state.getValue().toString().equalsIgnoreCase("001"))
	{
	    // sal_enterprise和历史表中都没有所选年度第13月的数据
	    condition = new StringBuffer()
		    .append(
			    " and (not exists  "
				    + " (select en_code "
				    + " from sal_enterprise "
				    + " where en_code = en.en_code "
				    + " and year = ")
		    .append(combo_year.getValue().toString())
		    .append(" and month = 13) ").append(
			    "and not exists (select en_code ").append(
			    " from sal_enterprise_history ").append(
			    " where en_code = ").append(" en.en_code ").append(
			    " and year = ").append(
			    combo_year.getValue().toString()).append(
			    " and month = 13)) ").toString();
	    // A selected node with a chr_code narrows the result by code prefix, e.g. chr_code "01"
	    // adds en.en_code like '01%'; without one, only is_leaf=1 is added.
	    if (tree_en.getSelectedData() != null
		    && tree_en.getSelectedData().get("chr_code") != null)
	    {
		condition = new StringBuffer().append(condition).append(
			"and plat.is_leaf=1 and en.en_code like '").append(
			tree_en.getSelectedData().get("chr_code")).append("%'")
			.toString();
	    }
	    else
	    {
		condition = new StringBuffer()
			.append(condition)
			.append(
				"and plat.is_leaf=1").toString();
	    }
	    // In state "001" only produce is offered; the else branch below reverses both buttons.
	    btn_produce.setEnabled(true);
	    btn_delete.setEnabled(false);
	}
	else
	{
	    if (tree_en.getSelectedData() != null
		    && tree_en.getSelectedData().get("chr_code") != null)
	    {
		condition = new StringBuffer().append(
			"and plat.is_leaf=1 and en.en_code like '").append(
			tree_en.getSelectedData().get("chr_code")).append(
			"%' and month='13'").append(" and year='").append(
			combo_year.getValue().toString()).append("'")
			.toString();
	    }
	    else
	    {
		condition = new StringBuffer().append(condition).append(
			"and plat.is_leaf=1 and month='13'").append(
			" and year='").append(
			combo_year.getValue().toString()).append("'")
			.toString();
	    }
	    btn_delete.setEnabled(true);
	    btn_produce.setEnabled(false);
	}

	// The select list puts the chosen year first as real_year, followed by every enterprise
	// column, e.g. year 10 gives "10 as real_year,en.*".
	enList = enterpriseManage.getEnInfoWithCondition(startRow, rowCount,
		new StringBuffer().append(
			combo_year.getValue().toString()).append(
			" as real_year,en.*").toString(), condition);
	totalCount = enterpriseManage.getEnInfoTotalCountWithCondition(condition);

	// The table shows only the current page, while the returned count covers the whole condition.
	table_en.setData(enList);
	return totalCount;
    }
}
