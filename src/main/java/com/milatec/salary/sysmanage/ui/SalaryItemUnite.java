/*
 * Dialog that lists salary items from the service's getData query, narrowed by month_clean = '5',
 * in a single table. The service comes from a Spring bean factory, and all buttons share one
 * RefMouseAdapter that routes clicks to mouseClicked, which reads each button's id by reflection.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class SalaryItemUnite extends FModuleDialog {
	private static final long serialVersionUID = 1L;

	private FTable table_unite = null;

	private ISalItemManage salItemUniteBean = null;

	private BeanFactory beanFactory = null;

	private List salItemList = null;

	/**
	 * Errors from initialize are only logged; the dialog is still titled, sized to 600x550 and
	 * shown.
	 */
	public SalaryItemUnite() {
		try {
			initialize();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		this.setTitle("合并工资项");
		this.setSize(600, 550);
		this.setVisible(true);
	}

	public void initialize() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/SalaryItemUnite.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			// The bean factory is built from SalItemConf.xml, and the service bean
			// "sal.salItemManageService" is fetched from it.
			beanFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/salary/sysmanage/conf/SalItemConf.xml");
			table_unite = (FTable) panel.getSubControl("table_01");
			List list = UITools.getControlByType(this, "button");
			// One adapter instance serves every button.
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			salItemUniteBean = (ISalItemManage) beanFactory
					.getBean("sal.salItemManageService");
			// The condition string begins with " and", so it is appended to the query's existing
			// filter.
			salItemList = salItemUniteBean.getData("#SAL_SALITEM_MANAGER#", " and month_clean = '5'");
			table_unite.setData(salItemList);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setTitle("合并工资项");
		this.setSize(600, 550);
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only the left button (BUTTON1) reads the id. For other buttons the id stays empty
		// and no branch matches.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// A null parameter-type array means the no-argument getId. A source without it
				// throws, which is logged before the method returns.
				Method m = e.getSource().getClass().getMethod("getId",
						null);
				id = ((String) m.invoke(e.getSource(), null));
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_unite")) {

		} else if (id.equalsIgnoreCase("btn_modify")) {

		}

		else if (id.equalsIgnoreCase("btn_search")) {

		}

		else if (id.equalsIgnoreCase("btn_delete")) {

		} else if (id.equalsIgnoreCase("btn_export")) {

		}

	}
}
