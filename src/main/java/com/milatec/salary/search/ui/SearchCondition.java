/*
 * Shows a modal dialog where the user picks an enterprise, a department, a begin and end
 * year/month and a name, and turns those choices into a SQL condition fragment. initialize must
 * run first: it picks the salary and person services by login mode, builds the controls from an
 * XML layout and fills the combo models from service queries. On OK, mouseClicked checks the
 * dates, appends an " and ..." clause for each filter that was set, closes the dialog and passes
 * the string to a search(String) method found by reflection on the adaptee. Cancel only closes the
 * dialog.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

public class SearchCondition extends JDialog {

	protected static final long serialVersionUID = 1L;

	protected FInputPanel inputpanel = null;

	protected FScrollPane scrollpane = null;

	protected FTextField txt_name = null;

	private FComboBox time_b_year = null;

	private FComboBox time_b_month = null;

	private FComboBox time_e_year = null;

	private FComboBox time_e_month = null;

	protected FButton btn_ok = null;

	protected FButton btn_cancel = null;

	/**
	 * Receiver of the finished condition; it must expose a public search(String) method, which is
	 * looked up by reflection when OK is clicked.
	 */
	protected Object adaptee = null;

	/**
	 * Enterprise rows from getEnterpriseInfo, each read as XMLData with chr_code and chr_name; a
	 * list of exactly one entry fixes that enterprise both here and in the OK handler.
	 */
	private java.util.List enlist = null;

	private FComboBox combo_department = null;

	private FTreeAssistInput assist_encode = null;

	private IPersonManage personManage = null;

	private ISalaryManage salaryManage = null;

	public SearchCondition(Frame owner, Object adaptee) {
		super(owner);
		this.adaptee = adaptee;
	}

	public void initialize() throws Exception {

		UIControlFactory factory = new UIControlFactory(
				"com/milatec/salary/search/xml/SearchCondition.xml");

		// Login mode 0 takes the services from ServiceFactory, any other mode fetches them as
		// beans through SessionUtil; both must be set before the data loads below use them.
		if (Global.loginmode == 0) {
			salaryManage = ServiceFactory.getSalaryManageService();
			personManage = ServiceFactory.getPersonManageService();
		} else {
			salaryManage = (ISalaryManage) SessionUtil
					.getOffServerBean("sal.salaryManageService");
			personManage = (IPersonManage) SessionUtil
					.getOffServerBean("sal.personManageService");
		}

		// Each sub-control is found by the id given in the XML layout, so these ids must stay in
		// step with that file.
		FPanel panel = (FPanel) factory.createControlById("panel_main");
		getContentPane().add(panel);

		btn_ok = (FButton) panel.getSubControl("btn_ok");
		btn_cancel = (FButton) panel.getSubControl("btn_cancel");
		time_b_year = (FComboBox) panel.getSubControl("combo_b_year");
		time_b_month = (FComboBox) panel.getSubControl("combo_b_month");
		time_e_year = (FComboBox) panel.getSubControl("combo_e_year");
		time_e_month = (FComboBox) panel.getSubControl("combo_e_month");
		txt_name = (FTextField) panel.getSubControl("txt_name");
		combo_department = (FComboBox) panel.getSubControl("combo_department");
		assist_encode = (FTreeAssistInput) panel.getSubControl("assist_encode");

		enlist = salaryManage.getEnterpriseInfo();
		assist_encode.setData(enlist);
		// Rebuilds the department choices whenever the enterprise changes; with no selected node
		// the code is an empty string.
		assist_encode.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {

				XMLData data = assist_encode.getSelectedData();
				String en_code = data == null ? "" : (String) data
						.get("chr_code");
				java.util.List dataList = personManage
						.getDepartmentByEN(en_code);
				Map department = null;

				// Ref models are "code#name" entries joined by "+", led by "-1" as the all choice,
				// e.g. departments D1/N1 and D2/N2 give "-1#全部+D1#N1+D2#N2".
				StringBuffer refModel = new StringBuffer("-1#全部");

				for (int i = 0; i < dataList.size(); i++) {
					department = (Map) dataList.get(i);
					refModel.append("+").append(department.get("chr_code"))
							.append("#").append(department.get("chr_name"));
				}

				combo_department.setRefModel(refModel.toString());

			}
		});

		String en_code = "";
		String en_name = "";

		// A single enterprise is preselected and its code drives the initial department list.
		if (enlist != null && enlist.size() == 1) {
			XMLData date = (XMLData) enlist.get(0);
			assist_encode.setValue(new StringBuffer().append(date
					.get("chr_code")).append(" ").append(date.get("chr_name"))
					.toString());
			en_code = date.get("chr_code").toString();
			en_name = date.get("chr_name").toString();
		}

		// This runs in every case, so with no single enterprise both parts are empty and the field
		// shows just a space.
		assist_encode.setValue(new StringBuffer().append(en_code).append(" ")
				.append(en_name).toString());

		// Loads the departments for the initial code the same way the listener does.
		java.util.List _dataList = personManage.getDepartmentByEN(en_code);

		Map department = null;

		StringBuffer _refModel = new StringBuffer("-1#全部");

		for (int i = 0; i < _dataList.size(); i++) {
			department = (Map) _dataList.get(i);
			_refModel.append("+").append(department.get("chr_code")).append("#")
					.append(department.get("chr_name"));
		}

		combo_department.setRefModel(_refModel.toString());

		// Year choices come from the distinct years in sal_salary_bill and both year combos share
		// the model, e.g. rows 2019 and 2020 give "-1#全部+2019#2019+2020#2020".
		java.util.List dataList = salaryManage
				.getTaxInfoOff("select distinct year from sal_salary_bill");

		String refModel = "-1#全部";

		for (int i = 0; i < dataList.size(); i++) {
			Map map = (Map) dataList.get(i);
			refModel = new StringBuffer().append(refModel).append("+").append(
					map.get("year").toString()).append("#").append(
					map.get("year")).toString();
		}

		time_b_year.setRefModel(refModel);
		time_e_year.setRefModel(refModel);

		// Both bounds default to the current calendar year and the SAL_MONTH parameter, so the
		// default search covers a single month.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		String month = salaryManage.getPara("SAL_MONTH").toString();

		time_b_year.setValue(new StringBuffer().append(year).append("")
				.toString());
		time_b_month.setValue(month);

		time_e_year.setValue(new StringBuffer().append(year).append("")
				.toString());
		time_e_month.setValue(month);

		// One adapter built around this dialog serves both buttons, whose clicks are told apart in
		// mouseClicked by control id.
		RefMouseAdapter rma = new RefMouseAdapter(this);
		btn_ok.addMouseListener(rma);
		btn_cancel.addMouseListener(rma);

		setModal(true);
		setResizable(false);
		setLocation(300, 200);
		setSize(300, 200);
		setTitle("查询条件");
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";

		// Only button 1 reads the source id; any other button leaves id empty so neither branch
		// runs, and a failed getId call is logged and the click ignored.
		if (e.getButton() == 1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_ok")) {
			String condition = "";

			// 判断执行合法性
			String regexp = "^\\d{4}/([1-9]|1[0-2])$";
			// 获取输入信息
			Object _time_b_year = time_b_year.getValue();
			Object _time_b_month = time_b_month.getValue();
			Object _time_e_year = time_e_year.getValue();
			Object _time_e_month = time_e_month.getValue();

			Pattern p = Pattern.compile(regexp);
			String time_b_ = null;
			String time_e_ = null;

			// A bound is dropped only when both its year and month are -1; a single -1 keeps it,
			// and a value such as "-1/3" is then rejected by the pattern.
			if (!("-1".equals(_time_b_year) && "-1".equals(_time_b_month)))
				time_b_ = new StringBuffer().append(_time_b_year).append("/")
						.append(_time_b_month).toString();

			if (!("-1".equals(_time_e_year) && "-1".equals(_time_e_month)))
				time_e_ = new StringBuffer().append(_time_e_year).append("/")
						.append(_time_e_month).toString();

			// The pattern needs a four-digit year and a month 1 to 12 with no leading zero, so
			// "2020/3" passes and "2020/03" fails.
			if (time_b_ != null && time_b_.trim().length() > 0) {
				Matcher m = p.matcher(time_b_);
				if (!m.find()) {
					MessageBox.msgBox(Global.mainFrame, "开始时间格式不对!", 0);
					return;
				}
			}

			if (time_e_ != null && time_e_.trim().length() > 0) {
				Matcher m = p.matcher(time_e_);
				if (!m.find()) {
					MessageBox.msgBox(Global.mainFrame, "结束时间格式不对!", 0);
					return;
				}
			}

			// 组织语句
			MessageFormat format = null;
			String[] time_array_b = null;
			String[] time_array_e = null;

			if (time_b_ != null && time_b_.length() > 0 && time_e_ != null
					&& time_e_.length() > 0) {
				time_array_b = time_b_.split("/");
				time_array_e = time_e_.split("/");

				Calendar begin_calendar = Calendar.getInstance();
				Calendar end_calendar = Calendar.getInstance();

				// Calendar months are 0-based and day 0 rolls back one day, so set(2020, 3, 0)
				// gives 31 March 2020; each bound becomes the last day of its own month before the
				// two are compared.
				begin_calendar.set(Integer.parseInt(time_array_b[0]), Integer
						.parseInt(time_array_b[1]), 0);
				end_calendar.set(Integer.parseInt(time_array_e[0]), Integer
						.parseInt(time_array_e[1]), 0);

				if (begin_calendar.getTimeInMillis() > end_calendar
						.getTimeInMillis()) {
					MessageBox.msgBox(Global.mainFrame, "结束时间不能小于开始时间!", 0);
					return;
				}

				// Years and months both differ: 2019/11 to 2020/2 gives " and ((YEAR > 2019 and
				// YEAR < 2020) or (YEAR = 2019 and MONTH >= 11) or (YEAR = 2020 and MONTH <= 2))".
				if (!time_array_b[0].equals(time_array_e[0])
						&& !time_array_b[1].equals(time_array_e[1])) {
					format = new MessageFormat(
							" and ((YEAR > {2} and YEAR < {3}) or (YEAR = {2} and MONTH >= {0}) or (YEAR = {3} and MONTH <= {1}))");
					condition = new StringBuffer().append(condition).append(
							format.format(new String[] { time_array_b[1],
									time_array_e[1], time_array_b[0],
									time_array_e[0] })).toString();

				} else if (time_array_b[0].equals(time_array_e[0])
						&& !time_array_b[1].equals(time_array_e[1])) {
					// Same year: 2020/3 to 2020/6 gives " and YEAR =2020 and MONTH between 3 and
					// 6"; values are passed as strings so MessageFormat adds no digit grouping.
					format = new MessageFormat(
							" and YEAR ={0} and MONTH between {1} and {2}");
					condition = new StringBuffer().append(condition).append(
							format.format(new String[] { time_array_b[0],
									time_array_b[1], time_array_e[1] }))
							.toString();

				} else if (!time_array_b[0].equals(time_array_e[0])
						&& time_array_b[1].equals(time_array_e[1])) {
					// Years differ but the month number is the same, so {0} serves as both the
					// begin and end month.
					format = new MessageFormat(
							" and ((YEAR > {1} and YEAR < {2}) or (YEAR = {1} and MONTH >= {0}) or (YEAR = {2} and MONTH <= {0}))");
					condition = new StringBuffer().append(condition).append(
							format.format(new String[] { time_array_b[1],
									time_array_b[0], time_array_e[0] }))
							.toString();

				} else {
					// Identical begin and end match that one year and month exactly.
					format = new MessageFormat(" and  YEAR={0} and MONTH ={1}");
					condition = new StringBuffer().append(condition).append(
							format.format(new String[] { time_array_b[0],
									time_array_b[1] })).toString();

				}
			} else if (time_b_ != null && time_b_.length() > 0) {
				// Only a begin bound: "2020/3" splits into the argument list itself and gives "
				// and (YEAR > 2020 or (YEAR = 2020 and MONTH >= 3)) ".
				time_array_b = time_b_.split("/");
				format = new MessageFormat(" and (YEAR > {0} or (YEAR = {0} and MONTH >= {1})) ");
				condition = new StringBuffer().append(condition).append(
						format.format(time_array_b)).toString();

			} else if (time_e_ != null && time_e_.length() > 0) {
				// Only an end bound: everything in earlier years plus months up to the given one
				// in the end year.
				time_array_e = time_e_.split("/");
				format = new MessageFormat(
						" and (YEAR < {0} or (YEAR = {0} and MONTH <= {1}))");
				condition = new StringBuffer().append(condition).append(
						format.format(time_array_e)).toString();
			}

			// With exactly one enterprise its code is always used and the field is reset to it;
			// otherwise the code comes from the selected tree node.
			String en_code = "";
			if (enlist != null && enlist.size() == 1) {
				XMLData date = (XMLData) enlist.get(0);
				assist_encode.setValue(new StringBuffer().append(
						date.get("chr_code")).append(" ").append(
						date.get("chr_name")).toString());
				en_code = new StringBuffer().append(date.get("chr_code"))
						.append("").toString();
			} else {
				XMLData data = assist_encode.getSelectedData();
				en_code = data == null ? "" : (String) data.get("chr_code");
			}

			if (en_code != null && en_code.length() > 0) {
				// Doubled quotes in a MessageFormat pattern give a literal single quote, and the
				// trailing % makes this a prefix match on EN_CODE.
				format = new MessageFormat(" and EN_CODE like ''{0}%''  ");
				condition = new StringBuffer().append(condition).append(
						format.format(new String[] { en_code.replace("'",
								"''") })).toString();

				// The department filter applies only when an enterprise code is set; an empty
				// value or -1 means all departments.
				Object dept = combo_department.getValue();

				String dept_code = null;
				if (dept != null && (dept_code = dept.toString()).length() > 0
						&& !dept_code.equals("-1")) {
					format = new MessageFormat(" and DEPT_CODE = ''{0}'' ");
					condition = new StringBuffer().append(condition).append(
							format.format(new String[] { dept_code.replace(
									"'", "''") }))
							.toString();
				}
			}

			Object name = txt_name.getValue();
			if (name != null && name.toString().trim().length() > 0) {

				// single quotes are doubled so the typed name stays inside the SQL literal
				String name_str = name.toString().replace("'", "''");
				String sql = null;
				// A name the user typed with % is used as their own pattern, otherwise it is
				// matched as a prefix.
				if (name_str.indexOf("%") > -1) {
					sql = " and CHR_NAME like ''{0}'' ";
				} else {
					sql = " and CHR_NAME like ''{0}%'' ";
				}
				format = new MessageFormat(sql);
				condition = new StringBuffer().append(condition).append(
						format.format(new String[] { name_str })).toString();
			}

			System.out
					.println(new StringBuffer().append("condition=").append(
							condition).toString());

			// Every fragment starts with " and", so search receives either an empty string or a
			// condition to append after an existing WHERE clause.
			dispose();
			try {
				Class[] param = new Class[1];
				param[0] = java.lang.Class.forName("java.lang.String");
				String funcName = "search";
				// getMethod finds only a public search taking one String; any failure, including
				// one thrown inside search, is printed and shown in a message box.
				Method m = adaptee.getClass().getMethod(funcName, param);
				Object[] args = new Object[1];
				args[0] = condition;
				m.invoke(adaptee, args);
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(this, ex.getMessage(), 1);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		}
	}
}
