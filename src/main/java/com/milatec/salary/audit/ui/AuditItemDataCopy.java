/*
 * Modal dialog that copies a list of audit items to a target the user picks, saving them through
 * the audit service. The constructor builds the layout from an XML description, registers a
 * RefMouseAdapter bound to this dialog on every button, and fills the panel_comboOrTree slot with
 * a combo box for type "1" or "2" or a tree assist input for type "3". mouseClicked dispatches on
 * the clicked control's id: OK sends type, the picked code and the held data to saveAuditItem, and
 * Cancel disposes the dialog.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;

public class AuditItemDataCopy extends JDialog {
	private FComboBox comboBox = new FComboBox();
	private FPanel panel = null;
	private IAuditManage auditManage = null;
	/**
	 * "1" and "2" select the combo box and "3" the tree; any other value leaves the slot as the
	 * XML built it and makes OK save nothing.
	 */
	private String type = "";
	/**
	 * The audit items to copy, handed to saveAuditItem as is.
	 */
	private List data = null;
	private String year = "";
	private String month = "";
	private FPanel panel_comboOrTree = null;

	private FTreeAssistInput assist_saltype = new FTreeAssistInput();

	/**
	 * Builds no content panel and fetches no service; only the field initializers run.
	 */
	public AuditItemDataCopy() {
	}

	/**
	 * comboRefModelOrTreeList is turned into a string ref model for types "1" and "2", but must be
	 * a List for type "3". Any exception is logged, and the dialog still gets its title, size and
	 * modality.
	 */
	public AuditItemDataCopy(String type, Object comboRefModelOrTreeList,
			List data, String year, String month) {
		try {

			this.getContentPane().setLayout(new BorderLayout());

			this.type = type;
			this.data = data;
			this.year = year;
			this.month = month;

			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/audit/xml/second/AuditItemDataCopy.xml");
			panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}

			auditManage = ServiceFactory.getAuditManageService();

			panel_comboOrTree = (FPanel) panel
					.getSubControl("panel_comboOrTree");
			if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("2")) {
				comboBox.setTitle("复制到：");
				comboBox.setTitleAdapting(true);

				// The placeholder's XML content is cleared and replaced by a one-column layout
				// holding only the combo box, then repainted.
				panel_comboOrTree.removeAll();
				RowPreferedLayout layout = new RowPreferedLayout(1);
				panel_comboOrTree.setLayout(layout);
				TableConstraints con = new TableConstraints(1, 1);
				panel_comboOrTree.addControl(comboBox, con);
				panel_comboOrTree.updateUI();
				// String.valueOf turns a null argument into the text "null" rather than throwing.
				comboBox.setRefModel(String.valueOf(comboRefModelOrTreeList));
			} else if (type.equalsIgnoreCase("3")) {
				assist_saltype.setTitle("复制到：");
				assist_saltype.setTitleAdapting(true);
				// The list is converted to XML data, the form the tree input takes.
				assist_saltype.setData(new ClientUtil()
						.listToXmlData((List) comboRefModelOrTreeList)); // 初始化代码Assist

				panel_comboOrTree.removeAll();
				RowPreferedLayout layout = new RowPreferedLayout(1);
				panel_comboOrTree.setLayout(layout);
				TableConstraints con = new TableConstraints(1, 1);
				panel_comboOrTree.addControl(assist_saltype, con);
				panel_comboOrTree.updateUI();

			}

		} catch (Exception e) {

			e.printStackTrace();
			LogClient.error(e.getMessage());

		}
		this.setTitle("审核项复制");
		this.setSize(350, 170);
		this.setModal(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			// One listener serves all buttons, so the id is read reflectively through getId; a
			// source without that method is logged and the click ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}

		if (id.equalsIgnoreCase("btn_ok")) {// 保存按钮
			String property = "";
			if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("2")) {
				property = comboBox.getValue().toString();
			} else if (type.equalsIgnoreCase("3")) {
				property = String.valueOf(assist_saltype.getSelectedData()
						.get("chr_code"));
			}
			try {
				// An empty code saves nothing and shows a failure; on success the dialog stays
				// open.
				if (!property.equals("")) {
					auditManage.saveAuditItem(type, property, data);
					MessageBox msg = new MessageBox("保存成功！", 2, 1);
					msg.setVisible(true);
				} else {
					MessageBox msg = new MessageBox("保存失败！", "", 1, 1);
					msg.setVisible(true);
				}

			} catch (Exception ex) {
				// The exception message becomes the detail text of the failure box.
				MessageBox msg = new MessageBox("保存失败！", ex.getMessage(), 1, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {// 取消按钮
			this.dispose();
		}
	}
}
