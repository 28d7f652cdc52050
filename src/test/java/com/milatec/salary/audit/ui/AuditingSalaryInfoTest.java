package com.milatec.salary.audit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.salary.business.BusinessFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The audit screen: the salary bill a unit sent to audit, listed with its gross and net pay, ticked and audited, leaves the workflow. */
public class AuditingSalaryInfoTest extends BusinessFixture {
	private static void click(AuditingSalaryInfo screen, String id) {
		Component b = (Component) UITools.getFirstControlById(screen, id);
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
				MouseEvent.BUTTON1));
	}

	@Test
	public void aBillSentToAuditIsAudited() throws Exception {
		enterUnit("T8A");
		enterSalary("T8A", addPerson("T8A", "A1", "0"), items("3000", "100", "50"));
		// the unit as the dictionary lists it for the unit tree
		dao().executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, set_year, rg_code) values (?, ?, ?, ?, ?)",
				new Object[] { "EN_T8A", "T8A", "单位T8A", year(), "000000" });
		List bill = dao().findBySql("select * from sal_salary_bill where en_code = 'T8A'", null);
		ServiceFactory.getSalaryManageService().sendToAudit(bill, "055");
		final String billId = (String) ((Map) bill.get(0)).get("bill_id");

		final AuditingSalaryInfo screen = (AuditingSalaryInfo) ClientShell.start("salary-menu.xml").open("AuditingSalaryInfo");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FTree tree = (FTree) UITools.getFirstControlById(screen, "tree_01");
				for (int r = 0; r < tree.getRowCount(); r++) {
					Object unit = ((PfTreeNode) ((DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent())
							.getUserObject()).getCustomerObject();
					if (unit != null && "T8A".equals(((Map) unit).get("chr_code")))
						tree.setSelectionRow(r);
				}
				assertNotNull("the unit is in the tree", tree.getSelectedData());
				click(screen, "btn_refresh");
				FTable table = (FTable) UITools.getFirstControlById(screen, "table_bill");
				assertEquals(1, table.getData().size());
				assertEquals(3100.0, Double.parseDouble(String.valueOf(AuditScreenTest.shown(table, 0, "应发工资"))), 0.001);
				assertEquals(3050.0, Double.parseDouble(String.valueOf(AuditScreenTest.shown(table, 0, "实发工资"))), 0.001);
				table.getModel().setValueAt(Boolean.TRUE, 0, 0); // the row's check box
				click(screen, "btn_audit");
			}
		});

		assertEquals(null, one("select next_node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { billId }));
		assertNotNull(one("select task_id from sys_wf_end_tasks where entity_id = ?", new Object[] { billId }));
		assertEquals(3100.0, Double.parseDouble(one("select salary_money from sal_month_bill where en_code = 'T8A'", null)), 0.001);
	}
}
