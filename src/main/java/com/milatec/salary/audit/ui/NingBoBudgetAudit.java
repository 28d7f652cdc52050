/*
 * Audits salary bills against budget indicators, letting the user filter by unit and audit state
 * and then inspect each bill's budget breakdown. A unit tree and the state combo feed `jump`,
 * which loads one page of bills and selects the first row. The selection listener then loads that
 * bill's detail rows, cached per bill id in `mapForTable` until the next `jump` clears them. Each
 * time details are shown, a `Load` task scheduled on the Swing event thread installs the `Forcast`
 * renderer to colour the remaining-budget column. The audit button sends the checkbox-ticked bills
 * to the salary service and then reloads the first page. `setTableState` separately tags bill rows
 * with a reason text from the same remaining-versus-salary ratio.
 */
package com.milatec.salary.audit.ui;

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
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class NingBoBudgetAudit extends FModulePanel implements Rollable
{
    private static final long serialVersionUID = 10000000000L;
    
    private FTable table_bill = null;
    
    private FTable table_detail = null;
    
    private FPageRoller page_bill = null;
    
    private FComboBox combo_state = null;
    
    private FButton btn_audit = null;
    
    private FTree tree_en = null;
    
    private ISalaryManage salaryManage = null;
    
    /**
     * Holds the detail list currently shown; the `Load` task and its renderer read this same list
     * by row index.
     */
    private List tableData = null;
    
    /**
     * Cache from `bill_id` to that bill's detail list. It lets reselecting a bill skip the service
     * call, and `jump` empties it on every page load.
     */
    private HashMap mapForTable = new HashMap(10);
    
    int cn = 0;
    
    public void initize()
    {
        this.setLayout(new BorderLayout());
        try
        {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/audit/xml/NingBoBudgetAudit.xml");
            FPanel panel = (FPanel) factory
                    .createControlById("panel_coderulemain");
            this.add(panel);
            
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
            {
                FButton bt = (FButton) list.get(i);
                bt.addMouseListener(new RefMouseAdapter(this));
            }
            table_bill = (FTable) UITools.getFirstControlById(this,
                    "table_bill");
            // The checkbox state is kept independent of row clicks, so browsing bills to see
            // details does not change the set the audit button acts on.
            table_bill.setIsCheckBoxAffectedByClickRow(false);
            
            salaryManage = ServiceFactory.getSalaryManageService();
            
            btn_audit = (FButton) panel.getSubControl("btn_audit");
            table_detail = (FTable) panel
                    .getSubControl("table_detail");
            
            combo_state = (FComboBox) panel
                    .getSubControl("combo_state");
            combo_state.addValueChangeListener(new ValueChangeListener()
            {
                
                public void valueChanged(ValueChangeEvent arg0)
                {
                	
                    comboChange(arg0);
                }
            });
            
            table_bill.addListSelectionListener(new ListSelectionListener()
            {
                
                public void valueChanged(ListSelectionEvent arg0)
                {
                    // The current row can be null, for example after the table is emptied, so the
                    // detail table is then left as it was.
                    Map m = (Map) table_bill.getCurrentRow();
                    if (m == null)
                    {
                        return;
                    }
                    String enCode = (String) m.get("en_code");
                    String billId = (String) m.get("bill_id");
    
                    setTableDetailData(enCode, billId);
                   
                }
            });
            
            // 单位树
            tree_en = (FTree) panel.getSubControl("tree_en");
            // 取得所有单位权限
            List enList = this.salaryManage.getEnterpriseInfo();
            tree_en.setData(enList, "单位选择");
            
            // Preselecting the first tree node means the first `jump` already has a unit code to
            // filter on.
            tree_en.setSelectionInterval(0, 0);
            RefMouseAdapter rma = new RefMouseAdapter(this);
            tree_en.addMouseListener(rma);
            SalaryUtil.locateTreeInfo(tree_en);
            // The page roller is only fetched here, so an exception earlier in `initize` leaves it
            // null for later handlers.
            page_bill = (FPageRoller) panel.getSubControl("page_bill");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }
    
    public void mouseClicked(MouseEvent arg0)
    {
        String id = "";
        if (arg0.getSource() instanceof FButton)
        {
            FButton button = (FButton) arg0.getSource();
            if (!button.isEnabled()) return;
        }
        // The id is only resolved for the left mouse button. For any other button it stays "", so
        // neither branch below runs.
        if (arg0.getButton() == MouseEvent.BUTTON1)
        {
            try
            {
                // The source's `getId` is looked up reflectively so the same handler serves both
                // buttons and the tree. A source without `getId` is logged and the click is
                // dropped.
                Method m = arg0.getSource().getClass().getMethod("getId",
                        null);
                id = (String) m.invoke(arg0.getSource(), null);
            }
            catch (Exception e)
            {
                LogClient.error(e.getMessage());
                return;
            }
        }
        if (id.equalsIgnoreCase("btn_audit"))
        {
            List toAuditData = this.table_bill.getSelectedDataByCheckBox();
            // The selection list is used without a null check, so this relies on
            // `getSelectedDataByCheckBox` returning a list even when nothing is ticked.
            if (toAuditData.size() < 1)
            {
                MessageBox msg = new MessageBox("请选择您要操作的数据！",
                        2, 1);
                msg.setVisible(true);
                return;
            }
            else
            {
                try
                {
                    this.salaryManage.audit(toAuditData, this.getModuleID());
                    MessageBox msg = new MessageBox("审核成功！",
                            2, 1);
                    msg.setVisible(true);
                    // Reloading from the first page clears the detail cache and refreshes the bill
                    // list after the audit.
                    page_bill.onFirst();
                }
                catch (Exception ex)
                {
                    MessageBox msg = new MessageBox("数据审核失败！", ex
                            .getMessage(), 1,
                            1);
                    msg.setVisible(true);
                }
            }
        }
        else if (id.equalsIgnoreCase("tree_en"))
        {
            // Only single clicks reload. The second event of a double click has a click count of 2
            // and is skipped.
            if (arg0.getClickCount() == 1)
            {
                page_bill.onFirst();
            }
        }
    }
    
    public int jump(int pageIndex, int pageRows)
    {
        int totalCount = 0;
        try
        {
            // Clearing the cache on every page load makes detail lists be fetched fresh after any
            // reload, including one following an audit.
            mapForTable.clear();
            String enCode = "";
            if (tree_en.getSelectedData() != null)
            {
                // The unit filter is the selected node's `chr_code`. With no selection it stays
                // "", so the pattern below becomes `like '%'` and matches all units.
                enCode = ((Map) tree_en.getSelectedData())
                        .get("chr_code").toString();
            }
            String status = combo_state.getValue().toString();
            // Builds a prefix filter. For example, the code "0101" gives " and sal.#EN_CODE# like
            // '0101%' ", which also matches sub-units such as "010102". The `#...#` tokens are
            // passed to the service as they are.
            String sql = new StringBuffer().append(" and sal.")
                    .append("#EN_CODE#").append(" like '").append(enCode)
                    .append("%' ").toString();
            
            String moduleId = this.getModuleID();
            // The total comes from the count call with the SQL fragment, while the rows come from
            // a separate call using the raw unit code plus paging. Both use the same state and
            // module id.
            totalCount = salaryManage.getCurrentMonthCount2(
                    "#SAL_SALARY_BILL#", "sal", sql,
                   "#BILL_ID#", status,moduleId);
            List list = salaryManage.getBudgetCheckData(enCode,
                    status, pageIndex, pageRows,moduleId);
            table_bill.setData((List) salaryManage.processNullStr(list));
            // Selecting row 0 fires the selection listener, so the first bill's details load
            // automatically.
            if (table_bill.getRowCount() > 0)
               table_bill.setRowSelectionInterval(0, 0);
            
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // On failure the bill table is emptied. The method returns the count reached before
            // the error, or 0 if the count call itself failed.
            table_bill.setData(new ArrayList());
            MessageBox msg = new MessageBox("数据加载失败！", ex
                    .getMessage(), 1,
                    1);
            msg.setVisible(true);
        }
        
        return totalCount;
    }
    
    public void comboChange(ValueChangeEvent arg0)
    {
        // 得到审核状态
        String name = ((FComboBox) arg0.getSource()).getValue().toString();
        // 根据审核状态，判断某按钮可用性
        if (name.equalsIgnoreCase("001"))
        {
            btn_audit.setEnabled(true);
        }
        else if (name.equalsIgnoreCase("002"))
        {
            btn_audit.setEnabled(false);
        }
        page_bill.onFirst();
    }
    
    public void modulePanelActived()
    {
        super.modulePanelActived();
        page_bill.setRollable(this);
    }
    
    private void setTableDetailData(String enCode, String billId)
    {

        try
        {
        	
            // A cache hit reuses the stored list without asking the service again.
            if (mapForTable.get(billId) != null)
            {
                tableData = (List) mapForTable.get(billId);
            }
            else
            {
                tableData = salaryManage.getAllBudgetInfoBySalTypeForNB(
                        enCode, billId);
                mapForTable.put(billId, tableData);
            }
        }
        catch (AppException e)
        {
            e.printStackTrace();
            // A failed fetch returns before `setData`, so the detail table keeps showing the
            // previously selected bill's rows.
            return;
        }
        
        table_detail.setData(tableData);

        Load load = new Load(tableData);
        // The renderer is installed later on the event thread, after `setData` has rebuilt the
        // table.
        SwingUtilities.invokeLater(load);
        
    }
    
	/**
	 * 剩余指标列的渲染器：剩余指标小于工资额的1.5倍显示绿色，为负显示红色
	 */
    private class Forcast implements TableCellRenderer
    {
        private List detailBudget = null;
        
        public Forcast(List list)
        {
            detailBudget = list;
        }
        
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
            JLabel label = new JLabel();
            String valueString = (value == null) ? "" : value.toString()
                    .trim();
            // The row index is used directly into the list given at construction, so this assumes
            // table rows stay in list order.
            Map map = (Map) detailBudget.get(row);
            String remain = "";
            if (map.get("remain_budget") == null
                    || map.get("remain_budget").toString().equals(""))
            {
                remain = "0";
            }
            else
            {
                remain = map.get("remain_budget").toString();
            }

            String money = "";
            if (map.get("salitem_money") == null
                    || map.get("salitem_money").toString().equals(""))
            {
                money = "0";
            }
            else
            {
                money = map.get("salitem_money").toString();
            }
            double remainMoney = Double.parseDouble(remain);
            double sMoney = Double.parseDouble(money);
            // The ratio must be strictly between 0 and 1.5. With remaining 120 and salary 100 the
            // ratio is 1.2, so the text is green. With remaining -50 the ratio is negative, the
            // green test fails and the text is red. With salary 0 and positive remaining the ratio
            // is Infinity, so the default colour is kept.
            if ((remainMoney / sMoney) < 1.5 && (remainMoney / sMoney) > 0)
                label.setForeground(Color.green);
            if (remainMoney < 0)
                label.setForeground(Color.red);
            label.setText(valueString);
            
            return label;
        }
    }
    
    private class Load implements Runnable
    {
        private List d = null;
        
        public Load(List list)
        {
            d = list;
        }
        
        public void run()
        {
            // One renderer instance holding the same list as the detail table is shared by every
            // cell of the column.
            Forcast fc = new Forcast(d);
            int remainBudgetColNum = table_detail
                    .getColumnModelIndex("remain_budget");
            // The renderer is set inside the row loop, so a detail table with no rows gets no
            // renderer installed.
            for (int i = 0; i < table_detail.getRowCount(); i++)
            {
                table_detail.getColumnModel().getColumn(remainBudgetColNum)
                        .setCellRenderer(fc);
            }
            // Repainting makes the new renderer visible on the current rows.
            table_detail.repaint();

        }
    }
	/**
	 * 设置表体的状态
	 * 
	 * @param list
	 * @return List
	 */
	protected List setTableState(List list)
	{
		Map data = null;
		String remain = null;
		String money = null;
		String enName = "";
		String salitemName = "";
		if (list != null)
		{
			try
			{
				// Each bill row is updated in place and the same list is returned, so callers see
				// the added "reason" keys on their own maps.
				for (Iterator it = list.iterator(); it.hasNext();)
				{
					data = (Map) it.next();
					enName = data.get("en_name").toString();
					if (data != null)
					{
						// The per-type budget rows for this bill come from the service. The loop
						// stops at the first row that qualifies, so a bill gets at most one
						// reason.
						List tbData = salaryManage.nbgetAllSalTypeBudget(data);
						for (int i = 0; i < tbData.size(); i++)
						{
							Map m = (Map) tbData.get(i);
							salitemName = m.get("salitem_name").toString();
							if (m.get("salitem_money") == null
									|| m.get("salitem_money").toString().equals(""))
							{
								money = "0";
							}
							else
							{
								money = m.get("salitem_money").toString();
							}
							double sMoney = Double.parseDouble(money);
							// “总计”行及工资额为0的不分析
							if (salitemName.indexOf("总计") != -1 || sMoney == 0)
								continue;

							if (m.get("remain_budget") == null
									|| m.get("remain_budget").toString().equals(""))
							{
								remain = "0";
							}
							else
							{
								remain = m.get("remain_budget").toString();
							}
							double remainMoney = Double.parseDouble(remain);
							// With remaining 80 and salary 100 the ratio is 0.8, so the row gets
							// the under-1.5-times reason. With remaining -20 the first test fails
							// and the second adds the negative reason.
							if ((remainMoney / sMoney) < 1.5 && (remainMoney / sMoney) > 0)
							{
								data.put("reason", "剩余指标小工资额的1.5倍");
								break;
							}
							else if (remainMoney < 0)
							{
								data.put("reason", "剩余指标为负");
								break;
							}
						}
					}
				}
			}
			// 有单位的工资类别，没有设置预算指标规则
			catch (Exception ex)
			{
				// Any exception ends the whole loop. Bills processed earlier keep their reasons,
				// and the message names the last unit and salary item reached.
				MessageBox msg = new MessageBox("失败！", enName+"的"+
                        "["+(salitemName+"]未设置规则"), 
                        1, 1);
				msg.setVisible(true);
			}
		}
		return list;
	}
}
