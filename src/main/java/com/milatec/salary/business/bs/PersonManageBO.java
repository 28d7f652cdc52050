/*
 * Runs the person-record side of a salary system: moving person bills through audit, changing each
 * person's status, adding, editing and deleting people, batch-replacing fields, importing salary
 * card numbers and reading paged lists for screens. Audit actions call the inherited goFlow with
 * the billTable and billID fields; the offline audit variants set sal_person_bill.audit_flag
 * directly, using 0, 1, 2 and 3. Status changes write flags on the detail table and then call
 * refreshSalaryBill and refreshEnterprise so totals follow. Many methods branch on
 * Global.loginmode: the 0 branch uses Oracle-style rownum, substr and nvl, and the other branch
 * uses #temp tables, datalength and substring, or pages rows in memory.
 */
package com.milatec.salary.business.bs;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.IStandardSalary;
import com.milatec.salary.util.CheckDataUtil;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.ReturnMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;

public class PersonManageBO extends BusinessManageBO implements IPersonManage {

	/**
	 * Bill table name, resolved through NameMapping when the object is built; it goes to goFlow
	 * together with billID.
	 */
	String billTable = NameMapping.getRealName("#SAL_PERSON_BILL#");

	String billID = NameMapping.getRealName("#BILL_ID#");

	/**
	 * Person detail table name, resolved through NameMapping; the status-change methods
	 * concatenate it into their update statements.
	 */
	String detailTable = NameMapping.getRealName("#SAL_PERSON#");

	String detailID = "CHR_ID";

	GenerateCheckResultData geCRD = null;

	/**
	 * Sets audit_flag to 1 on every listed bill first, then passes the whole list to goFlow with
	 * the TONEXT action. Any failure, from SQL or from the flow, becomes an AppException with one
	 * fixed message.
	 */
	public void sendToAudit(List list, String moduleId) throws AppException {
		try {
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				String billId = map.get("bill_id").toString();
				String sql = "update sal_person_bill set audit_flag = 1 where bill_id = ? ";
				dao.executeBySql(sql, new Object[] { billId });
			}

			// The flag updates run before the flow call, so a failing goFlow leaves the updated
			// flags to the caller's transaction handling.
			goFlow(list, billTable, billID, "TONEXT", moduleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据送审失败！");
		}
	}

	/**
	 * Resets audit_flag to 0 on each listed bill, then recalls the workflow step with
	 * TORECALLNEXT; a false result from goFlow raises an AppException.
	 */
	public void cancelSend(List list, String moduleId) throws Exception {
		boolean flag = true;
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String billId = map.get("bill_id").toString();
			String sql = "update sal_person_bill set audit_flag = 0 where bill_id = ? ";
			dao.executeBySql(sql, new Object[] { billId });
		}
		// goFlow's boolean result replaces the initial true, so only the flow outcome decides
		// whether the method fails.
		flag = goFlow(list, billTable, billID, "TORECALLNEXT", moduleId);
		if (!flag) {
			throw new AppException("", "数据撤销送审失败！");
		}
	}

	/**
	 * Moves the bills one workflow step forward; the month bill handling runs only when goFlow
	 * reports success.
	 */
	public void audit(List list, String moduleId) throws Exception {
		try {
			if (goFlow(list, billTable, billID, "TONEXT", moduleId)) {
				// The number 2 is handed straight to the inherited monthBillDeal together with the
				// same list.
				monthBillDeal(list, 2);
			}
		} catch (RuntimeException e) {
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * Offline audit of each unit in the list: it refuses if a matching bill is not in state 1,
	 * otherwise it sets audit_flag to 2.
	 */
	public void offaudit(List list) throws AppException {
		String enName = "";
		String enCode = "";
		String sql = "";
		List l = null;
		try {
			for (int i = 0; i < list.size(); i++) {

				enName = ((Map) list.get(i)).get("en_name").toString();
				enCode = ((Map) list.get(i)).get("en_code").toString();
				// Looks for a bill of this unit code, under the bill_id condition built from the
				// billID field text, whose audit_flag is anything but 1.
				sql = "select * from sal_person_bill where audit_flag <>1"
						+ " and bill_id="
						+ this.billID + " and en_code=?";
				l = dao.findBySql(sql, new Object[] { enCode });
				// Any hit stops the whole loop, so units earlier in the list stay updated while
				// later ones are not touched.
				if (!l.isEmpty()) {
					throw new Exception("单位" + enName + "的审核流程已经结束，不能再审核！");
				}
				// Marks the unit's bill with audit_flag 2, the value getOffPerBillData reads for
				// flowState 006.
				sql = "update sal_person_bill set audit_flag=2"
						+ " where  bill_id="
						+ this.billID + " and en_code=?";
				dao.executeBySql(sql, new Object[] { enCode });
			}
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * Recalls the last forward step through goFlow with TORECALLNEXT; the error message from the
	 * flow is kept in the AppException.
	 */
	public void cancelAudit(List list, String moduleId) throws AppException {
		try {
			goFlow(list, billTable, billID, "TORECALLNEXT", moduleId);

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * Puts each unit's bill back to audit_flag 1 without the state check that offaudit and
	 * offrollback run first.
	 */
	public void offcancelAudit(List list) throws AppException {
		String enCode = "";
		String sql = "";
		try {
			for (int i = 0; i < list.size(); i++) {
				enCode = ((Map) list.get(i)).get("en_code").toString();
				sql = "update sal_person_bill set audit_flag=1"
						+ " where bill_id="
						+ this.billID + " and en_code=?";
				dao.executeBySql(sql, new Object[] { enCode });
			}
		} catch (Exception e) {
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * Sends the bills one workflow step back with TOPREVIOUS; only RuntimeExceptions are turned
	 * into the fixed failure message.
	 */
	public void rollback(List list, String moduleId) throws Exception {
		try {
			goFlow(list, billTable, billID, "TOPREVIOUS", moduleId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "数据退回失败！");
		}
	}

	/**
	 * Offline send-back: the same state-1 check as offaudit, but a passing unit gets audit_flag 3,
	 * the value that getOffPerBillData's last branch selects.
	 */
	public void offrollback(List list) throws AppException {
		String enName = "";
		String enCode = "";
		String sql = "";
		List l = null;
		try {
			for (int i = 0; i < list.size(); i++) {
				enName = ((Map) list.get(i)).get("en_name").toString();
				enCode = ((Map) list.get(i)).get("en_code").toString();
				sql = "select * from sal_person_bill where audit_flag <>1"
						+ " and  bill_id="
						+ this.billID + " and en_code=?";
				l = dao.findBySql(sql, new Object[] { enCode });
				if (!l.isEmpty()) {
					throw new Exception("单位" + enName + "的审核流程已经结束，不能退回！");
				}
				sql = "update sal_person_bill set audit_flag=3"
						+ " where bill_id="
						+ this.billID + " and en_code=?";
				dao.executeBySql(sql, new Object[] { enCode });
			}
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}

	}

	/**
	 * Undoes a send-back through goFlow with TORECALLPREVIOUS; any exception becomes the fixed
	 * failure message.
	 */
	public void cancelRollback(List list, String moduleId) throws AppException {
		try {
			goFlow(list, billTable, billID, "TORECALLPREVIOUS", moduleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据撤销退回失败！");
		}
	}

	/**
	 * Registers every existing sal_person_bill row with the workflow service by calling inputFlow
	 * on the full table.
	 */
	public void generatePersonBill() {
		// workFlow is an inherited field; it has to be set before inputFlow runs, which is why the
		// bean is looked up first.
		workFlow = (IWorkFlowNew) SessionUtil
				.getServerBean("sys.workFlowService");
		try {

			try {
				String sql = "";// 查询条件
				sql = " select * from sal_person_bill s";
				// Errors are printed and swallowed, so callers such as generateBill go on even
				// when this step fails.
				List data = dao.findBySql(sql);
				inputFlow(data, "SAL_PERSON_BILL", "BILL_ID");// 添加工作流数据
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
		}
	}

	/**
	 * 注销处理
	 * 
	 * @param list
	 *            当前人员记录
	 * @throws AppException
	 */
	public void logout(List list) throws AppException {
		// Logs out each listed person: it copies last_ver from the person's bill onto the detail
		// row and sets logout_flag to 1.
		try {
			String sql = null;
			for (int i = 0; i < list.size(); i++) {
				sql = "select * from sal_person_bill where bill_id=?";
				List perBill = dao.findBySql(sql, new Object[] { String
						.valueOf(((Map) list.get(i)).get("bill_id")) });
				if (perBill == null) {
					return;
				}
				// perBill.get(0) throws when no bill row matches; the catch turns that into the
				// fixed failure message.
				String last_ver = ((Map) perBill.get(0)).get("last_ver")
						.toString();
				sql = "update " + this.detailTable
						+ " set last_ver=?,logout_flag = 1 where chr_id=?";
				dao.executeBySql(sql, new Object[] { last_ver,
						String.valueOf(((Map) list.get(i)).get("chr_id")) });
			}
			// Only the first row goes to the refresh calls, so one refresh covers the whole list;
			// an empty list throws here and is reported as a failure.
			refreshSalaryBill((XMLData) list.get(0));
			refreshEnterprise((XMLData) list.get(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据注销失败！");
		}

	}

	/**
	 * 撤销注销处理
	 * 
	 * @param list
	 *            当前人员记录
	 * @throws AppException
	 */
	public void cancelLogout(List list) throws AppException {
		// Reverses logout: the same last_ver copy as logout, with logout_flag set back to 0, and
		// one refresh using the first row.
		try {
			String sql = null;
			for (int i = 0; i < list.size(); i++) {
				sql = "select * from sal_person_bill where bill_id=?";
				List perBill = dao.findBySql(sql, new Object[] { String
						.valueOf(((Map) list.get(i)).get("bill_id")) });
				if (perBill == null) {
					return;
				}
				String last_ver = ((Map) perBill.get(0)).get("last_ver")
						.toString();
				sql = "update " + this.detailTable
						+ " set last_ver=?,logout_flag = 0 where chr_id=?";
				dao.executeBySql(sql, new Object[] { last_ver,
						String.valueOf(((Map) list.get(i)).get("chr_id")) });
			}
			refreshSalaryBill((XMLData) list.get(0));
			refreshEnterprise((XMLData) list.get(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据撤销失败！");
		}

	}

	/**
	 * 撤销调出处理
	 * 
	 * @param list
	 *            当前人员记录
	 * @throws AppException
	 */
	public void cancelOut(List list) throws AppException {
		// Cancels a transfer-out that is still pending: it restores inout_flag 0 and blanks the
		// outen_*, out_reason and outbill_id columns with empty strings.
		try {
			String sql = null;
			for (int i = 0; i < list.size(); i++) {
				sql = "select * from sal_person_bill where bill_id=?";
				List perBill = dao.findBySql(sql, new Object[] { String
						.valueOf(((Map) list.get(i)).get("bill_id")) });
				if (perBill == null) {
					return;
				}
				String last_ver = ((Map) perBill.get(0)).get("last_ver")
						.toString();
				// Empty strings are written here, while resume writes null into the same columns.
				sql = "update "
						+ this.detailTable
						+ " set last_ver=?"
						+ ",inout_flag = 0,outen_id='',outen_code = '',outen_name = '',out_reason = '',outbill_id = '' where chr_id=?";
				dao.executeBySql(sql, new Object[] { last_ver,
						String.valueOf(((Map) list.get(i)).get("chr_id")) });
			}
			refreshSalaryBill((XMLData) list.get(0));
			refreshEnterprise((XMLData) list.get(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "调出数据撤销失败！");
		}
	}

	/**
	 * 继发人事数据的处理
	 * 
	 * @param list
	 *            当前人员记录
	 * @throws AppException
	 */
	public void go(List list) throws AppException {
		// Resumes pay for each listed person by setting gostop_flag to 0 and copying the bill's
		// last_ver onto the detail row.
		try {
			String sql = null;
			for (int i = 0; i < list.size(); i++) {
				sql = "select * from sal_person_bill where bill_id=?";
				List perBill = dao.findBySql(sql, new Object[] { String
						.valueOf(((Map) list.get(i)).get("bill_id")) });
				if (perBill == null) {
					return;
				}
				String last_ver = ((Map) perBill.get(0)).get("last_ver")
						.toString();
				sql = "update " + this.detailTable
						+ " set gostop_flag = 0,last_ver=?"
						+ " where chr_id=?";
				dao.executeBySql(sql, new Object[] { last_ver,
						String.valueOf(((Map) list.get(i)).get("chr_id")) });
			}
			refreshSalaryBill((XMLData) list.get(0));
			refreshEnterprise((XMLData) list.get(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据继发失败！");
		}
	}

	/**
	 * 停发人事数据的处理
	 * 
	 * @param list
	 *            当前人员记录
	 * @throws AppException
	 */
	public void stop(List list) throws AppException {
		// Stops pay for each listed person by setting gostop_flag to 1; the same bill lookup and
		// single refresh as go.
		try {
			String sql = null;
			for (int i = 0; i < list.size(); i++) {
				sql = "select * from sal_person_bill where bill_id=?";
				List perBill = dao.findBySql(sql, new Object[] { String
						.valueOf(((Map) list.get(i)).get("bill_id")) });
				if (perBill == null) {
					return;
				}
				String last_ver = ((Map) perBill.get(0)).get("last_ver")
						.toString();
				sql = "update " + this.detailTable
						+ " set gostop_flag = 1,last_ver=?"
						+ " where chr_id=?";
				dao.executeBySql(sql, new Object[] { last_ver,
						String.valueOf(((Map) list.get(i)).get("chr_id")) });
			}
			refreshSalaryBill((XMLData) list.get(0));
			refreshEnterprise((XMLData) list.get(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据停发失败！");
		}
	}

	/**
	 * 调入数据处理
	 * 
	 * @param list
	 *            当前人员记录
	 * @throws AppException
	 */
	public void in(List list) throws AppException {
		// Completes a transfer-in: each person is moved to the unit recorded in its outbill_id and
		// outen_* columns, and its salary rows follow.
		try {
			String sql = null;
			String outBillID = "";
			String outEnID = "";
			String outEnCode = "";
			String outEnName = "";
			// 得到回调的年份
			String year = SessionUtil.getUserInfoContext().getSetYear();
			SessionUtil.getParaMap().get("SAL_MONTH").toString();

			// Unlike logout and the other status changes, every row is refreshed inside the loop,
			// because every row can point at a different target unit.
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				// 得到调入时所选中单位的“单据ID”
				if (map.get("outbill_id") != null)
					outBillID = map.get("outbill_id").toString();
				// 得到调入时所选中单位的“单位ID”
				if (map.get("outen_id") != null)
					outEnID = map.get("outen_id").toString();
				// 得到调入时所选中单位的“单位编码”
				if (map.get("outen_code") != null)
					outEnCode = map.get("outen_code").toString();
				if (map.get("outen_name") != null)
					outEnName = map.get("outen_name").toString();
				sql = "select * from sal_person_bill where bill_id=?";
				List perBill = dao.findBySql(sql, new Object[] { String
						.valueOf(((Map) list.get(i)).get("bill_id")) });
				if (perBill == null) {
					return;
				}
				// The version stamp is the current time formatted as yyyy-MM-dd HH:mm:ss rather
				// than the bill's last_ver, because the row now belongs to another bill.
				String last_ver = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date()).toString();
				String chrId = String.valueOf(map.get("chr_id"));
				// The person takes the target bill id and unit fields, and inout_flag returns to
				// 0, so the row counts as active in its new unit.
				sql = "update " + this.detailTable
						+ " set last_ver=?,bill_id=?,en_id=?,en_code=?,en_name=?"
						+ ",inout_flag = 0 where chr_id=?";
				dao.executeBySql(sql, new Object[] { last_ver, outBillID,
						outEnID, outEnCode, outEnName, chrId });

				// 将调出的人在新的单位中的工资发放期间更新为新单位的当前工资发放期间
				sql = "update sal_salary set last_ver=?"
						+ ",bill_id=(select bill_id from sal_salary_bill s where s.year="
						+ year + " and s.month!=13" + " and s.en_id=?) "
						+ ",en_id=?,en_code=?,en_name=?"
						+ " where per_id=?";
				// The subquery picks the target unit's salary bill for the session year, skipping
				// month 13, and every sal_salary row with this per_id is moved to it.
				dao.executeBySql(sql, new Object[] { last_ver, outEnID,
						outEnID, outEnCode, outEnName, chrId });

				// The list element is changed in place so the refresh calls work on the target
				// unit instead of the old one.
				XMLData newData = (XMLData) list.get(i);
				newData.put("en_id", outEnID);
				newData.put("en_code", outEnCode);

				refreshSalaryBill(newData);
				refreshEnterprise(newData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据调入失败！");
		}
	}

	/**
	 * 调出数据的处理
	 * 
	 * @param list
	 *            当前人员记录
	 * @throws AppException
	 */
	public void out(List list, String enID, String enCode, String enName,
			String reason) throws AppException {
		// Marks each person as transferred out to the given unit: inout_flag becomes 1 and the
		// outen_* fields and out_reason are filled.
		try {
			String sql = null;
			for (int i = 0; i < list.size(); i++) {
				sql = "select * from sal_person_bill where bill_id=?";
				List perBill = dao.findBySql(sql, new Object[] { String
						.valueOf(((Map) list.get(i)).get("bill_id")) });
				if (perBill == null) {
					return;
				}
				String last_ver = ((Map) perBill.get(0)).get("last_ver")
						.toString();
				// outbill_id comes from a subquery for the target unit's bill in the same year and
				// month as the person row, so a target without a bill for that period gets null.
				sql = "update "
						+ this.detailTable + " a "
						+ "set a.last_ver = ?"
						+ ",a.outbill_id=(select bill_id "
						+ " from " + this.billTable + " b " + " where b.en_id=?"
						+ " and b.year=a.year and b.month=a.month)"
						+ ",a.outen_id=?," + "a.outen_code=?,"
						+ "a.outen_name=?,"
						+ "a.out_reason=?"
						+ ",a.inout_flag = 1 where a.chr_id=?";
				dao.executeBySql(sql, new Object[] { last_ver, enID, enID,
						enCode, enName, reason,
						String.valueOf(((Map) list.get(i)).get("chr_id")) });
				// Refreshes per row, so a list that spans several source units updates each of
				// them.
				refreshSalaryBill((XMLData) list.get(i));
				refreshEnterprise((XMLData) list.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据调出失败！");
		}
	}

	/**
	 * 撤销调出操作
	 * 
	 * @param list
	 *            当前人员记录
	 * @throws AppException
	 */
	public void resume(List list) throws AppException {
		// Undoes an out transfer that the source unit has already confirmed, without reading the
		// bill: it resets inout_flag and nulls every out column.
		try {
			String sql = null;
			for (int i = 0; i < list.size(); i++) {
				// 本函数撤销的是已经调出的人（即调出单位也审核通过的）的调出操作
				// 这与调出单位未审核前的撤销送审不同

				sql = "update "
						+ this.detailTable
						+ " set inout_flag = 0,outbill_id=null,outen_code=null,outen_name=null,outen_id=null,out_reason=null where chr_id=?";
				// Only chr_id is used as the key, so all year and month rows of that person are
				// changed.
				dao.executeBySql(sql, new Object[] { String
						.valueOf(((Map) list.get(i)).get("chr_id")) });
			}

			refreshSalaryBill((XMLData) list.get(0));
			refreshEnterprise((XMLData) list.get(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据恢复失败！");
		}
	}

	/**
	 * 在人员信息模块手工添加人员信息，并生成该人员的工资数据。
	 * 
	 * @param data
	 *            人员数据
	 * @throws AppException
	 */
	public void addPerson(XMLData data) throws AppException {
		// Inserts a new person row with generated id and default flags, then creates the person's
		// salary row on the unit's bill for the given year and month.
		try {
			String isTax = (String) data.get("is_tax");
			// A missing is_tax, or the literal text "null" from the client, is stored as "1".
			if (isTax == null || isTax.equals("null"))
				isTax = "1";
			// The generated chr_id becomes the person key and later the per_id of the salary row,
			// so it has to be set before both inserts.
			data.put("chr_id", UUIDRandom.generate());
			data.put("gostop_flag", "0");
			data.put("per_status", "0");
			data.put("logout_flag", "0");
			data.put("inout_flag", "0");
			data.put("is_tax", isTax);

			String remark = "";
			data.put("remark", remark);

			String year = data.get("year").toString();
			String month = data.get("month").toString();

			// The insert statement is generated from every key in data, so the map has to carry
			// only SAL_PERSON columns at this point.
			String sql = DatabaseAccess.getInsertSql("SAL_PERSON", data);
			dao.executeBySql(sql);

			// 新增人员的工资数据直接写入sal_salary
			sql = "select bill_id from sal_salary_bill s where s.year=?"
					+ " and s.month=? and s.en_id=?";
			// A salary bill for this unit, year and month has to exist already; an empty result
			// makes get(0) throw, and the person insert has already run.
			List l = dao.findBySql(sql, new Object[] { Integer.valueOf(year),
					Integer.valueOf(month), String.valueOf(data.get("en_id")) });
			String billID = ((XMLData) l.get(0)).get("bill_id").toString();

			IStandardSalary stdBean = null;
			// loginmode 0 takes the standard salary bean from getServerBean, other modes from
			// getOffServerBean.
			if (Global.loginmode == 0) {
				stdBean = (IStandardSalary) SessionUtil
						.getServerBean("sal.standardSalaryService");
			} else {
				stdBean = (IStandardSalary) SessionUtil
						.getOffServerBean("sal.standardSalaryService");
			}
			// Any SAL_STANDARDWAGE value except "0" stores the standard salary; for example "2"
			// still calls setStdSalary but then takes the default branch below.
			if (!getPara("SAL_STANDARDWAGE").equals("0"))
				stdBean.setStdSalary(data);

			// per_id and bill_id are added after the person insert, so they reach only the salary
			// insert.
			data.put("per_id", data.get("chr_id"));
			data.put("bill_id", billID);

			// With the standard wage library on ("1"), non-null stored values overwrite data
			// fields, the salary row is inserted, computed and its bill refreshed.
			if (getPara("SAL_STANDARDWAGE").equals("1")) {
				// 放入保存的工资数据标准
				Map stdData = stdBean.getStdSalary(data.get("chr_id")
						.toString());
				Iterator keys = stdData.keySet().iterator();
				while (keys.hasNext()) {
					String fieldName = keys.next().toString();
					if (stdData.get(fieldName) != null) {
						data.put(fieldName, stdData.get(fieldName));
					}
				}
				sql = DatabaseAccess.getInsertSql("SAL_SALARY", data);
				dao.executeBySql(sql);
				// 重新计算工资
				computeSalary(data, "sal_salary");
				refreshSalaryBill(data);
			} else {
				// Without the library the row gets setSalaryDefault values, and the salary bill is
				// not refreshed on this path.
				setSalaryDefault(data);
				sql = DatabaseAccess.getInsertSql("SAL_SALARY", data);
				dao.executeBySql(sql);
			}
			// The unit summary is refreshed on both paths, after the salary row exists.
			refreshEnterprise(data);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	public void updatePerson(XMLData data) throws AppException {
		// Updates one person row keyed by year, month and chr_id, and rewrites the salary row only
		// when the pay type changed and a salary bill exists.
		String message = null;
		try {
			// Turns a status of literal "null" into a real null so the update clears the column.
			data.put("status", ((String) data.get("status")) != null
					&& ((String) data.get("status")).equals("null") ? null
					: (String) data.get("status"));

			// A missing year or month falls back to the inherited current year or month.
			String year = (data.get("year") == null ? getCurYear() : data.get(
					"year").toString());
			String month = (data.get("month") == null ? getCurMonth() : data
					.get("month").toString());

			// These keys are Integers while the salary keyMap below uses Strings; each map goes
			// only to its own getUpdateSql call.
			Map keyMap = new HashMap();
			keyMap.put("year", new Integer(year));
			keyMap.put("month", new Integer(month));
			keyMap.put("chr_id", data.get("chr_id"));

			String sql = DatabaseAccess.getUpdateSql("SAL_PERSON", data, keyMap);
			// Any quoted 'null' produced from a "null" value becomes SQL NULL, so text values of
			// "null" are cleared.
			sql = sql.replaceAll("'null'", "null");
			dao.executeBySql(sql);

			// 修改人员时，如果已经生成了工资单，则同时修改工资单
			sql = "select bill_id from sal_salary_bill s where s.year=?"
					+ " and s.month=? and s.en_id=?";
			// Looks for this unit's salary bill for the same period; without one the person update
			// stands alone and no refresh runs.
			List l = dao.findBySql(sql, new Object[] { Integer.valueOf(year),
					Integer.valueOf(month), String.valueOf(data.get("en_id")) });
			if (l != null && l.size() != 0) {
				String billID = ((XMLData) l.get(0)).get("bill_id").toString();

				// A clone keeps the person map free of the salary-only keys table_name, per_id and
				// bill_id.
				Map salaryData = (Map) data.clone();
				salaryData.put("table_name", "mappingfiles.salary.SalSalary");
				salaryData.put("per_id", data.get("chr_id"));
				salaryData.put("bill_id", billID);

				keyMap = new HashMap();
				keyMap.put("year", year);
				keyMap.put("month", month);
				keyMap.put("per_id", salaryData.get("per_id"));
				keyMap.put("bill_id", salaryData.get("bill_id"));
				// Only salTypeChange equal to "1" resets defaults and rewrites SAL_SALARY; other
				// edits leave salary values untouched.
				if (salaryData.get("salTypeChange") != null
						&& salaryData.get("salTypeChange").toString().equals("1")) {
					setSalaryDefault((XMLData) salaryData);
					sql = DatabaseAccess.getUpdateSql("SAL_SALARY", salaryData,
							keyMap);
					sql = sql.replaceAll("'null'", "null");
					dao.executeBySql(sql);
				}

				// The unit summary refresh happens only inside the branch where a salary bill was
				// found.
				refreshEnterprise(data);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据修改失败！" + e.getMessage() + message);
		}
		message = "请先生成工资单！";
	}

	/**
	 * 判断某条人员信息是否已经存在于人员工资发放系统中，即是否存在于sal_history库中。 如果存在 ，则返回exist，
	 * 这标示着这条人员工资记录已经被发放过了。现在不允许删除人员的后续操作。
	 * 
	 * @param data
	 *            源数据，即待删除的人员_单位信息。
	 * @return 状态码。
	 */
	public String selPerson(List data) {
		// Returns "exist" as soon as any listed person has a row in sal_salary_history; errors and
		// an empty list both give "not exist".
		String sql = "";
		Map d = null;
		List list = null;
		try {
			for (int i = 0; i < data.size(); i++) {
				d = (Map) data.get(i);
				sql = "select count(*) aa from sal_salary_history where per_id =?";
				list = dao.findBySql(sql, new Object[] { String.valueOf(d
						.get("chr_id")) });
				// A count of "0" or no result row counts as absent, so only a positive count for
				// one person ends the loop early.
				if (list != null && list.size() != 0
						&& !((Map) list.get(0)).get("aa").toString().equals("0"))
					return "exist";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "not exist";
		}
		return "not exist";
	}

	/**
	 * 判断某条人员信息是否已经存在于当月工资汇总和发放系统中，即是否存在于工资发放数据库中。 如果存在 ，则返回exist，
	 * 这标示着这条人员工资记录已经被汇总或发放了。"假删除"或其他后续操作不允许。
	 * 
	 * @param data
	 *            源数据，即待删除的人员_单位信息。
	 * @return 状态码。
	 * @throws AppException
	 */
	public String existSalary(List data) throws AppException {
		// Same check as selPerson but against the current sal_salary table, and a database error
		// raises an AppException instead of answering "not exist".
		String sql = "";
		Map d = null;
		List list = null;
		try {
			for (int i = 0; i < data.size(); i++) {
				d = (Map) data.get(i);
				sql = "select count(*) aa from sal_salary where per_id =?";
				list = dao.findBySql(sql, new Object[] { String.valueOf(d
						.get("chr_id")) });
				if (list != null && list.size() != 0
						&& !((Map) list.get(0)).get("aa").toString().equals("0"))
					return "exist";
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(e.getMessage());
		}
		return "not exist";
	}

	/**
	 * 根据id（chr_id）做做删除人员的操作。不检查人员是否使用过。
	 * 
	 * @param data
	 *            源数据，即待删除的人员_单位信息。
	 * @throws AppException
	 */
	public void delPerson(List data) throws AppException {
		// Deletes each listed person, then all their salary rows in one statement, then refreshes
		// the unit of the first row.
		try {
			Map d = null;
			String perIDs = "";
			List perIDValues = new ArrayList();
			for (int i = 0; i < data.size(); i++) {
				d = (Map) data.get(i);
				// loginmode 0 deletes through the mapped entity, using table_name; other modes
				// delete by chr_id, year and month with plain SQL.
				if (Global.loginmode == 0) {
					d.put("table_name", "mappingfiles.salary.SalPerson");
					dao.delete(d);
				} else {
					String chr_id = (String) d.get("chr_id");
					String year = (String) d.get("year");
					String month = (String) d.get("month");
					String sql = "delete from sal_person where chr_id = ?"
							+ " and year = ? and month = ?";
					dao.executeBySql(sql, new Object[] {
							String.valueOf(chr_id), String.valueOf(year),
							String.valueOf(month) });
				}
				// One placeholder per person; for 3 people perIDs becomes "?,?,?," and after
				// trimming "?,?,?", matching the three ids in perIDValues.
				perIDs += "?,";
				perIDValues.add(String.valueOf(d.get("chr_id")));
			}
			/* 同时删除工资表中对应人员的工资数据 */
			if (!perIDs.equals(""))
				perIDs = perIDs.substring(0, perIDs.length() - 1);
			String sql = "delete from sal_salary where per_id in (" + perIDs
					+ ")";
			// Salary rows are removed by per_id alone, so every period of those people goes.
			dao.executeBySql(sql, perIDValues.toArray());

			refreshSalaryBill((XMLData) data.get(0));
			refreshEnterprise((XMLData) data.get(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据删除失败！");
		}
	}

	/**
	 * 根据id（chr_id）做做删除人员的操作。不检查人员是否使用过。 不删除工资表中的数据
	 * 
	 * @param data
	 *            源数据，即待删除的人员_单位信息。
	 * @throws AppException
	 */
	public void deletePersonOnly(List data) throws AppException {
		// Same per-person delete as delPerson, but salary rows stay and no refresh is called.
		try {
			Map d = null;
			for (int i = 0; i < data.size(); i++) {
				d = (Map) data.get(i);
				if (Global.loginmode == 0) {
					d.put("table_name", "mappingfiles.salary.SalPerson");
					dao.delete(d);
				} else {
					String chr_id = (String) d.get("chr_id");
					String year = (String) d.get("year");
					String month = (String) d.get("month");
					String sql = "delete from sal_person where chr_id = ?"
							+ " and year = ? and month = ?";
					dao.executeBySql(sql, new Object[] {
							String.valueOf(chr_id), String.valueOf(year),
							String.valueOf(month) });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据删除失败！");
		}
	}

	public int getTotalCountWithoutFlow(String tableName, String tableAlias,
			String conditionsql, String perState) throws Exception {
		// Counts rows of the given table matching the caller's condition; a null result gives 0.
		int result = 0;
		List data = null;
		String sql = "select count(1) from " + tableName + " " + tableAlias
				+ " where 1=1 " + conditionsql;
		sql = NameMapping.getRealSql(sql);
		data = this.dao.findBySql(sql);
		if (data == null)
			return result;
		else
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
					.toString());
		return result;
	}

	public List getPerData(int pageIndex, int pageRows, String field,
			String condition, String order, String tablename, String perState) {
		List result = null;
		// Two nested selects number the ordered rows with rownum and keep one page; page 3 of 20
		// rows keeps r 41 to 60 (r > 40 and r <= 60).
		String sql = "select * from (select rownum r ,a.* from (select "
				+ field + " from " + tablename + " where 1=1 " + condition
				+ " " + order + ")a) t" + "  where t.r <= " + pageIndex
				* pageRows + " and t.r>" + (pageIndex - 1) * pageRows;
		sql = NameMapping.getRealSql(sql);
		result = dao.findBySql(sql);
		return result;

	}

	public List getPersonData(int pageIndex, int pageRows, String field,
			String condition, String tablename, String perState) {
		// perState "001" keeps only people with all three flags at 0, "003" transferred out, "004"
		// logged out, "005" stopped; other codes add nothing.
		if (perState.equals("001")) {
			condition += " and inout_flag=0 and gostop_flag=0 and logout_flag=0 ";
		}
		else if (perState.equals("002")) {
			// For "002" the condition is rewritten to match outbill_id instead of bill_id;
			// replaceAll is case-sensitive, so only the upper-case text BILL_ID is changed.
			condition = condition.replaceAll("BILL_ID", "OUTBILL_ID");
		}
		// 调出 state=3
		else if (perState.equals("003")) {
			condition += " and inout_flag=1 ";
		}
		// 注销 state=4
		else if (perState.equals("004")) {
			condition += " and logout_flag=1";
		}
		// 停发 state=5
		else if (perState.equals("005")) {
			condition += " and gostop_flag=1 ";
		}

		List result = null;
		// rownum is taken on the unsorted rows here, since this query has no order clause.
		String sql = "select * from (select rownum r ," + field + " from "
				+ tablename + " where 1=1 " + condition + " " + " ) t"
				+ "  where t.r <= " + pageIndex * pageRows + " and t.r>"
				+ (pageIndex - 1) * pageRows;
		sql = NameMapping.getRealSql(sql);
		result = dao.findBySql(sql);

		return result;
	}

	/**
	 * 获取满足单位与人员薪酬项替换的主项条件的人员信息
	 * 
	 * @return
	 */
	public List getPerBatchMainData(int pageIndex, int pageRows,
			String searchSql, String updataSql, String replaceItem) {

		// Lists active people in units matched by searchSql whose replaceItem column differs from
		// the new value or is null, so a screen can show old and new side by side.
		List tempList = null;
		String sql = null;

		// The new value is bound as column_tempItem and the current column is repeated as
		// column_historyItem; the same value is bound again for the inequality test.
		sql = "select t.*,?"
				+ " as column_tempItem,"
				+ replaceItem
				+ " as column_historyItem"
				+ " from (select rownum r ,per.* from sal_enterprise "
				+ "en,sal_person per where per.en_code=en.en_code"
				+ " and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag = 0 and "
				+ searchSql + " and ( per." + replaceItem + "<>?"
				+ " or per." + replaceItem + " is null) ) t"
				+ "  where t.r <= " + pageIndex * pageRows + " and t.r>"
				+ (pageIndex - 1) * pageRows;

		tempList = dao.findBySql(sql, new Object[] { updataSql, updataSql });
		return tempList;
	}

	/**
	 * 获取满足单位与人员薪酬项替换的主项条件的人员总记录数
	 * 
	 * @return
	 */
	public int getPerBatchMainTotalCount(String searchSql, String updataSql,
			String replaceItem) throws AppException {
		// Counts the rows getPerBatchMainData pages over, using the same joins, flags and
		// inequality test.
		try {
			List tempList = null;
			String sql = null;
			sql = "select count(1)"
					+ " from sal_enterprise en,sal_person per where per.en_code=en.en_code"
					+ " and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag = 0 and "
					+ searchSql
					+ " and (per."
					+ replaceItem
					+ "<>?"
					+ " or per." + replaceItem + " is null)";

			tempList = dao.findBySql(sql, new Object[] { updataSql });
			return Integer.parseInt(((Map) tempList.get(0)).get("count(1)")
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 对满足条件的人员信息进行主项的替换操作
	 * 
	 */
	public void updatePersonBatchMain(String searchSql, String replaceID,
			String replaceCode, String replaceName, String replacedID,
			String replacedCode, String replacedName) throws AppException {
		// Replaces a coded field on every matching person; which of id, code and name are written
		// depends on which replaced column names are non-empty.
		String sql = "";
		String updateSQLHead = "";
		String updateSQLTopic = "";
		String updateSQLConditon = "";
		try {
			// 获取当前时间
			String newDate = getCurData();

			List tempList = null;
			// Rows are read before the update so their units can still be refreshed afterwards;
			// this read tests the name column and does not filter on the status flags.
			String sql1 = "select * from sal_enterprise en,sal_person per where per.en_code=en.en_code and "
					+ searchSql
					+ " and (per."
					+ replacedName
					+ "<> ? or per."
					+ replacedName
					+ " is null)";
			tempList = dao.findBySql(sql1, new Object[] { replaceName });

			Object[] params = null;
			updateSQLHead = "update sal_person per set ";
			// With an id column, id, name and code are set and the match is on the id column; the
			// bind order is replaceID, replaceName, replaceCode, newDate, then replaceID again.
			if (!"".equals(replacedID)) {
				updateSQLTopic = replacedID + "=?," +

				replacedName + "=?," + replacedCode + "=?,"
						+ "last_ver=?  ";

				updateSQLConditon = "where exists(select 1 from sal_enterprise en where per.en_code=en.en_code and "
						+ searchSql
						+ " and (per."
						+ replacedID
						+ "<> ? or per."
						+ replacedID
						+ " is null))";
				params = new Object[] { replaceID, replaceName, replaceCode,
						newDate, replaceID };
			} else if (!"".equals(replacedCode)) {
				updateSQLTopic = replacedName + "=?,"
						+ replacedCode + "=?,"
						+ "last_ver=?  ";
				updateSQLConditon = " where exists(select 1 from sal_enterprise en where per.en_code=en.en_code and "
						+ searchSql
						+ " and (per."
						+ replacedCode
						+ "<> ? or per."
						+ replacedCode
						+ " is null))";
				params = new Object[] { replaceName, replaceCode, newDate,
						replaceCode };
			} else {
				updateSQLTopic = replacedName + "=?,"
						+ "last_ver=?  ";

				updateSQLConditon = "where exists(select 1 from sal_enterprise en where per.en_code=en.en_code and "
						+ searchSql
						+ " and (per."
						+ replacedName
						+ "<> ? or per."
						+ replacedName
						+ " is null))";
				params = new Object[] { replaceName, newDate, replaceName };
			}

			// All three branches start from "update sal_person per set" and limit rows through an
			// exists on sal_enterprise joined by en_code.
			sql = updateSQLHead + updateSQLTopic + updateSQLConditon;

			dao.executeBySql(sql, params);
			// 刷新主界面单位显示信息
			for (int i = 0; i < tempList.size(); i++) {
				// Refreshes the unit of each row read earlier; a unit with many changed people is
				// refreshed once per row.
				refreshEnterprise((XMLData) tempList.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	/**
	 * 通过选择的单位节点信息对条件覆合的人员信息中的主项目进行对应项目（替换主项）的替换
	 * 
	 */
	public void updatePersonBatchByTree(String searchSql, String replaceID,
			String replaceName, String replaceCode, String replacedID,
			String replacedName, String replacedCode) throws AppException {

		// Replaces id, name and code on matching people and, with the wage library on, rebuilds
		// and recomputes each person's salary row.
		String sql = "";
		try {
			// 获取当前时间
			String newDate = getCurData();
			// Reads the SAL_STANDARDWAGE parameter once; only "1" enables the salary rebuild for
			// the loop below.
			boolean isSalStandardWage = SessionUtil.getParaMap().get("SAL_STANDARDWAGE")
					.toString().equals("1") ? true : false;// 是否启有工资标准库
			List tempList = null;
			// Only people whose code column differs from the new code are read and later updated,
			// so a repeated run changes nothing.
			sql = "select * from sal_enterprise en,sal_person per where per.en_code=en.en_code "
					+ " and "
					+ searchSql
					+ " and per."
					+ replacedCode
					+ "<> ?";
			tempList = dao.findBySql(sql, new Object[] { replaceCode });

			// The bind order follows the placeholders: the three new values, the time stamp, then
			// the code again for the inequality test.
			sql = "update sal_person per set " + replacedID + "=?,"
					+ replacedName + "=?,"
					+ replacedCode + "=?,last_ver=?"
					+ " where exists(select 1 from sal_enterprise en where "
					+ "per.en_code=en.en_code and " + searchSql
					+ " and per." + replacedCode + "<> ?)";

			dao.executeBySql(sql, new Object[] { replaceID, replaceName,
					replaceCode, newDate, replaceCode });

			// The rows were read before the update, so the new values are put into each map to
			// match what the database now holds.
			for (int i = 0; i < tempList.size(); i++) {
				XMLData data = (XMLData) tempList.get(i);
				String year = data.get("year").toString();
				String month = data.get("month").toString();
				data.put(replacedID, replaceID.trim());
				data.put(replacedCode, replaceCode);
				data.put(replacedName, replaceName);

				String remark = "";
				data.put("remark", remark);

				Map keyMap = new HashMap();
				keyMap.put("year", Integer.getInteger(data.get("year")
						.toString()));
				keyMap.put("month", Integer.getInteger(data.get("month")
						.toString()));
				keyMap.put("chr_id", data.get("chr_id"));

				// 如果有工资标准库则更新工资数据
				if (isSalStandardWage) {
					// 查询当月工资单的bill_id
					sql = "select bill_id from sal_salary_bill s where s.year="
							+ year + " and s.month=" + month
							+ " and s.en_id=?";
					// The salary bill of the person's unit for that year and month has to exist;
					// get(0) throws otherwise and the whole batch reports the error.
					List l = dao.findBySql(sql, new Object[] { String
							.valueOf(data.get("en_id")) });
					String billID = ((XMLData) l.get(0)).get("bill_id")
							.toString();

					// 从工资标准库读取数据
					IStandardSalary stdBean = (IStandardSalary) SessionUtil
							.getServerBean("sal.standardSalaryService");
					// setStdSalary is given the updated person map before getStdSalary reads the
					// values back by chr_id.
					stdBean.setStdSalary(data);

					data.put("table_name", "mappingfiles.salary.SalSalary");
					data.put("per_id", data.get("chr_id"));
					data.put("bill_id", billID);
					data.put("last_ver", newDate);

					Map stdData = stdBean.getStdSalary(data.get("chr_id")
							.toString());
					// Unlike addPerson, only fields already present with a non-null value in data
					// are overwritten from the library.
					Iterator keys = stdData.keySet().iterator();
					while (keys.hasNext()) {
						String fieldName = keys.next().toString();
						if (data.get(fieldName) != null) {
							data.put(fieldName, stdData.get(fieldName));
						}
					}

					// The salary row is located by year, month, per_id and bill_id, with year and
					// month as Integers.
					keyMap = new HashMap();
					keyMap.put("year", Integer.valueOf(data.get("year")
							.toString()));
					keyMap.put("month", Integer.valueOf(data.get("month")
							.toString()));
					keyMap.put("per_id", data.get("per_id"));
					keyMap.put("bill_id", data.get("bill_id"));

					// 更新工资数据
					sql = DatabaseAccess.getUpdateSql("SAL_SALARY", data,
							keyMap);
					dao.executeBySql(sql);

					// 重新计算工资
					computeSalary(data, "sal_salary");

					// The salary bill refresh runs per person, followed by the unit refresh that
					// runs for every row whether the library is on or not.
					refreshSalaryBill(data);
				}

				// 刷新当月单位数据
				refreshEnterprise(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 通过选择的单位节点信息对条件覆合的人员信息中的主项目进行对应项目（替换主项）的替换
	 * 并且选择的单位节点信息为树节点文本框中非树节点选择的内容
	 * 
	 */
	public void updatePersonBatchByCombo(String searchSql, String replaceName,
			String replaceCode, String replacedID, String replacedName,
			String replacedCode) throws AppException {

		// Replaces only name and code on matching people, for a unit value typed rather than
		// picked; salary rows are not touched and only unit summaries are refreshed.
		String sql = "";
		try {
			// 获取当前时间
			String newDate = getCurData();
			SessionUtil.getParaMap().get("SAL_STANDARDWAGE").toString().equals("1");
			List tempList = null;
			sql = "select * from sal_enterprise en,sal_person per where per.en_code=en.en_code and "
					+ searchSql
					+ " and per."
					+ replacedCode
					+ "<> ?";
			tempList = dao.findBySql(sql, new Object[] { replaceCode });

			sql = "update sal_person per set " + replacedName + "=?,"
					+ replacedCode + "=?,"
					+ "last_ver=?"
					+ " where exists(select 1 from sal_enterprise en where "
					+ "per.en_code=en.en_code and " + searchSql
					+ " and per." + replacedCode + "<> ?)";

			dao.executeBySql(sql, new Object[] { replaceName, replaceCode,
					newDate, replaceCode });

			for (int i = 0; i < tempList.size(); i++) {
				XMLData data = (XMLData) tempList.get(i);
				refreshEnterprise(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 用于工资卡导入，批量更新人事数据表中的工资卡号
	 * 
	 * @param updateFlag
	 *            更新标志：1：身份证号，2：人员名称，3：人员名称及身份证号
	 * @param fileName
	 *            导入信息的文件名
	 * @param updateCardNum
	 *            用以区分更新 哪个工资方案
	 * @return
	 */
	public ReturnMessage updateCardID(String updateFlag, String fileName,
			String updateCardNum) {
		// 获取当前时间
		String curDate = getCurData();

		// Imports salary card numbers from rows of sal_cardinfo loaded from the named file and not
		// yet applied (replace_flag 0).
		String findReplaceSouceSql = "select en_code, ic_id, per_name, card_id from sal_cardinfo "
				+ "where replace_flag=0 and fileName=?";
		List replaceSouceList = dao.findBySql(findReplaceSouceSql,
				new Object[] { String.valueOf(fileName) });
		String updatePerSql = "";
		String updateCardinfoSql = "";
		ReturnMessage result = new ReturnMessage();
		result.setTrue(true);
		StringBuffer repeatCardNo = new StringBuffer();

		for (int i = 0; i < replaceSouceList.size(); i++) {
			XMLData data = (XMLData) replaceSouceList.get(i);
			String en_code = (String) data.get("en_code");
			String ic_id = (String) data.get("ic_id");
			String per_name = (String) data.get("per_name");
			String card_id = (String) data.get("card_id");
			// The card number is put under gzkh1 so the duplicate check reads it, whatever
			// updateCardNum selects for the update.
			data.put("gzkh1", card_id);
			ReturnMessage rm = null;
			// A check that throws only adds its message and skips the row; result stays true in
			// that case, unlike a reported duplicate.
			try {
				rm = CheckDataUtil.isNotRepeatCardNo(this, data);
			} catch (AppException e) {
				repeatCardNo.append(e.getMessage());
				continue;
			}
			// A duplicate marks the whole import as failed but the loop goes on with the other
			// rows.
			if (!rm.isTrue()) {
				result.setTrue(false);
				repeatCardNo.append(per_name + "的工资卡号同"
						+ rm.getMessage() + "重复！");
			} else {
				// updateCardNum picks the target column, e.g. "2" writes per.gzkh2; flag 1 matches
				// by id card, 2 by name, 3 by both, always within the unit code.
				if (updateFlag.equals("1")) {
					// 根据单位编码与身份证号码更新导入数据
					updatePerSql = "update sal_person per set per.last_ver='"
							+ curDate + "', per.gzkh" + updateCardNum + "='"
							+ quoteValue(card_id) + "' where per.en_code='"
							+ quoteValue(en_code) + "' and per.ic_id='"
							+ quoteValue(ic_id) + "'";
				} else if (updateFlag.equals("2")) {
					// 根据单位编码与人员姓名更新导入数据
					updatePerSql = "update sal_person per set per.last_ver='"
							+ curDate + "', per.gzkh" + updateCardNum + "='"
							+ quoteValue(card_id) + "' where per.en_code='"
							+ quoteValue(en_code) + "' and per.chr_name= '"
							+ quoteValue(per_name) + "'";
				} else if (updateFlag.equals("3")) {
					// 根据单位编码 人员姓名 与身份证号码更新导入数据
					updatePerSql = "update sal_person per set per.last_ver='"
							+ curDate + "', per.gzkh" + updateCardNum + "='"
							+ quoteValue(card_id) + "' where per.en_code='"
							+ quoteValue(en_code) + "' and per.chr_name= '"
							+ quoteValue(per_name) + "'"
							+ " and per.ic_id= '" + quoteValue(ic_id) + "'";
				}

				// A non-zero row count means at least one person matched; only then is the card
				// row marked applied with replace_flag 1, using the same match rule.
				int succflag = dao.executeBySql(updatePerSql);
				if (succflag != 0) {
					if (updateFlag.equals("1")) {
						updateCardinfoSql = "update sal_cardinfo card set card.replace_flag=1, card.last_ver='"
								+ curDate
								+ "' "
								+ "where card.en_code='"
								+ quoteValue(en_code)
								+ "' "
								+ "and card.ic_id='"
								+ quoteValue(ic_id)
								+ "'";
					} else if (updateFlag.equals("2")) {
						updateCardinfoSql = "update sal_cardinfo card set card.replace_flag=1, card.last_ver='"
								+ curDate
								+ "' "
								+ "where card.en_code='"
								+ quoteValue(en_code)
								+ "' "
								+ "and card.per_name= '" + quoteValue(per_name) + "'";
					} else if (updateFlag.equals("3")) {
						updateCardinfoSql = "update sal_cardinfo card set card.replace_flag=1, card.last_ver='"
								+ curDate
								+ "' "
								+ "where card.en_code='"
								+ quoteValue(en_code)
								+ "' "
								+ "and card.per_name= '"
								+ quoteValue(per_name)
								+ "' and card.ic_id= '" + quoteValue(ic_id) + "'";
					}
					dao.executeBySql(updateCardinfoSql);
				} else {
					// No person matched, so the card row stays at replace_flag 0 and a not-found
					// note is added, while result stays true.
					repeatCardNo.append("未在单位编码" + en_code + "中找到" + per_name
							+ "! ");
				}

			}

		}
		result.setMessage(repeatCardNo.toString());
		return result;
	}

	/**
	 * Doubles each single quote for use inside a quoted SQL literal, e.g. a'b becomes a''b; null
	 * stays null.
	 */
	private String quoteValue(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	/**
	 * Registers every sal_salary_bill row with the workflow service; errors are printed and
	 * swallowed as in generatePersonBill.
	 */
	public void generateSalaryBill() {
		workFlow = (IWorkFlowNew) SessionUtil
				.getServerBean("sys.workFlowService");
		try {

			try {
				String sql = "";// 查询条件
				sql = " select * from sal_salary_bill s";
				List data = dao.findBySql(sql);
				inputFlow(data, "SAL_SALARY_BILL", "BILL_ID");// 添加工作流数据
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
		}
	}

	/**
	 * Registers every sal_enterprise_bill row with the workflow service the same way.
	 */
	public void generateEnterpriseBill() {
		workFlow = (IWorkFlowNew) SessionUtil
				.getServerBean("sys.workFlowService");
		try {

			try {
				String sql = "";// 查询条件
				sql = " select * from sal_enterprise_bill s";
				List data = dao.findBySql(sql);
				inputFlow(data, "SAL_ENTERPRISE_BILL", "BILL_ID");// 添加工作流数据
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
		}
	}

	/**
	 * Registers unit, person and salary bills in that order; each step catches its own errors, so
	 * a failure does not stop the next one.
	 */
	public void generateBill() {
		generateEnterpriseBill();
		generatePersonBill();
		generateSalaryBill();
	}

	/* 对人员数据进行重复性校验 */
	private void checkPersonData(XMLData data) throws AppException {
		// Rejects a person when another row in the same unit has the same code and person type but
		// a different name; a null field in data throws a NullPointerException here.
		String sql = "select * from sal_person s where s.en_id=? "
				+ "and s.chr_code=? "
				+ "and s.pernature_code = ? "
				+ "and s.chr_name <> ?";

		List l = dao.findBySql(sql, new Object[] {
				data.get("en_id").toString(), data.get("chr_code").toString(),
				data.get("pernature_code").toString(),
				data.get("chr_name").toString() });
		if (l != null && l.size() > 0)
			throw new AppException("", "输入的人员编码已经存在，请输入其它的编码！");
	}

	public List getDKData(String type, String enCode, String dkItemCode,
			int pageIndex, int pageRows) {

		// With type "per", returns one page of the unit's people with their withholding account
		// for the item (dk_type 2), or '' when none is stored.
		String sql = "";
		Object[] params = new Object[0];
		if (type.equals("per")) {
			sql = "select * from(select rownum r,per.chr_id,per.en_name,per.en_code,per.chr_code,per.chr_name,per.ic_id,nvl((select dk_account from sal_dkdj dkdj where dkdj.dk_type=2 "
					+ "and per.chr_id = dkdj.per_id and dkdj.DK_ITEM_CODE=?),"
					+ "'') dk_account"
					+ " from sal_person per where per.en_code=?"
					+ " order by per.chr_name)"
					+ "t where t.r <= "
					+ pageIndex * pageRows
					+ " and t.r>"
					+ (pageIndex - 1) * pageRows;
			params = new Object[] { dkItemCode, enCode };

		} else if (type.equals("en")) {
			// With type "en", units whose code starts with enCode are listed with their account
			// for dk_type 1; the code is bound with a trailing % for the LIKE match.
			sql = "select * from(select rownum r,en.en_name,en.en_code,en_id,nvl((select dk_account from sal_dkdj dkdj where dkdj.dk_type=1 "
					+ "and en.en_id = dkdj.en_id and dkdj.DK_ITEM_CODE=?),"
					+ "'') dk_account"
					+ " from sal_enterprise en where en.en_code like ?"
					+ " order by en.en_code)"
					+ "t where t.r <= "
					+ pageIndex * pageRows
					+ " and t.r>"
					+ (pageIndex - 1) * pageRows;
			// Other type values leave sql empty and params with no entries.
			params = new Object[] { dkItemCode, enCode + "%" };

		}

		List list = dao.findBySql(sql, params);

		return list;
	}

	/**
	 * Builds a string of len spaces; 0 or a negative length gives an empty string.
	 */
	private String getSpaceStr(int len) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < len; i++) {
			result.append(" ");
		}
		return result.toString();
	}

	public void savaDKData(Map selectLine, String dkType) {

		// Upserts one withholding account row: it counts existing rows for the person or unit and
		// item, then updates them or inserts a new one.
		try {
			String sql = "";
			Object[] params = new Object[0];

			// "per" rows are keyed by per_id with dk_type 2 and "en" rows by en_id with dk_type 1,
			// the same codes getDKData reads.
			if (dkType.equals("per")) {
				sql = "select count(1) from sal_dkdj where  per_id=?"
						+ " and dk_type=2"
						+ " and dk_item_code=?";
				params = new Object[] {
						String.valueOf(selectLine.get("chr_id")),
						String.valueOf(selectLine.get("dk_item_code")) };
			} else if (dkType.equals("en")) {
				sql = "select count(1) from sal_dkdj where  en_id=?"
						+ " and dk_type=1"
						+ " and dk_item_code=?";
				params = new Object[] {
						String.valueOf(selectLine.get("en_id")),
						String.valueOf(selectLine.get("dk_item_code")) };
			}
			List list = dao.findBySql(sql, params);
			// A count above 0 updates every matching row; exactly 0 inserts one row.
			if (Integer.parseInt(((Map) list.get(0)).get("count(1)").toString()) > 0) {
				if (dkType.equals("per")) {
					// bank_name is taken from the bankname key of selectLine, not bank_name;
					// String.valueOf turns a missing value into the text "null".
					sql = "update sal_dkdj set  bank_code=?"
							+ " , dk_account=? "
							+ ",LAST_VER='"
							+ Tools.getCurrDate()
							+ "',"
							+ "bank_name=? where per_id =?"
							+ " and dk_type=2"
							+ " and dk_item_code=?";
					params = new Object[] {
							String.valueOf(selectLine.get("bank_code")),
							String.valueOf(selectLine.get("dk_account")),
							String.valueOf(selectLine.get("bankname")),
							String.valueOf(selectLine.get("chr_id")),
							String.valueOf(selectLine.get("dk_item_code")) };
				} else if (dkType.equals("en")) {
					sql = "update sal_dkdj set  bank_code=?"
							+ " , dk_account=? "
							+ " ,LAST_VER='"
							+ Tools.getCurrDate()
							+ "',"
							+ "bank_name=? where en_id=?"
							+ " and dk_type=1"
							+ " and dk_item_code=?";
					params = new Object[] {
							String.valueOf(selectLine.get("bank_code")),
							String.valueOf(selectLine.get("dk_account")),
							String.valueOf(selectLine.get("bankname")),
							String.valueOf(selectLine.get("en_id")),
							String.valueOf(selectLine.get("dk_item_code")) };
				}

			} else if (Integer.parseInt(((Map) list.get(0)).get("count(1)")
					.toString()) == 0) {

				// The new row gets a generated chr_id; the person variant also stores the en_id
				// from selectLine.
				if (dkType.equals("per")) {
					sql = "insert into sal_dkdj (chr_id,bank_code,per_id,dk_type,en_id,dk_item_code,"
							+ "dk_item_name,dk_account,LAST_VER,bank_name)  values('"
							+ UUIDRandom.generate()
							+ "',?,?,'2',?,?,?,?,'"
							+ Tools.getCurrDate()
							+ "',?)";
					params = new Object[] {
							String.valueOf(selectLine.get("bank_code")),
							String.valueOf(selectLine.get("chr_id")),
							String.valueOf(selectLine.get("en_id")),
							String.valueOf(selectLine.get("dk_item_code")),
							String.valueOf(selectLine.get("dk_item_name")),
							String.valueOf(selectLine.get("dk_account")),
							String.valueOf(selectLine.get("bankname")) };
				} else if (dkType.equals("en")) {
					sql = "insert into sal_dkdj (chr_id,bank_code,dk_type,en_id,dk_item_code,"
							+ "dk_item_name,dk_account,LAST_VER,bank_name)  values('"
							+ UUIDRandom.generate()
							+ "',?,'1',?,?,?,?,'"
							+ Tools.getCurrDate()
							+ "',?)";
					params = new Object[] {
							String.valueOf(selectLine.get("bank_code")),
							String.valueOf(selectLine.get("en_id")),
							String.valueOf(selectLine.get("dk_item_code")),
							String.valueOf(selectLine.get("dk_item_name")),
							String.valueOf(selectLine.get("dk_account")),
							String.valueOf(selectLine.get("bankname")) };
				}
			}
			// Any failure is rethrown unchecked, wrapping the original exception.
			dao.executeBySql(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据条件，从服务器端获得离线人员数据
	 * 
	 * @param pageIndex
	 *            页码
	 * @param pageRows
	 *            每页显示记录数
	 * @param condition
	 *            条件
	 * @param order
	 *            排序
	 * @param tablename
	 *            表名
	 * @return 查询结果集
	 */
	public List getOffPerData(int pageIndex, int pageRows, String condition,
			String order, String tablename, String perState) {

		// Same perState filters as getPersonData, except "002" adds nothing; the query is then
		// paged through the inherited getPagingData.
		if (perState.equals("001")) {
			condition += " and inout_flag=0 and gostop_flag=0 and logout_flag=0  ";
		}
		// 002 不追加条件
		else if (perState.equals("002")) {

		}
		// 调出 state=3
		else if (perState.equals("003")) {
			condition += " and inout_flag=1  ";
		}
		// 注销 state=4
		else if (perState.equals("004")) {
			condition += " and logout_flag=1  ";
		}
		// 停发 state=5
		else if (perState.equals("005")) {
			condition += " and gostop_flag=1  ";
		}
		List result = null;
		// The table is aliased per, so the caller's condition and order text may refer to that
		// alias.
		String sql = "select * from " + tablename + " per where 1=1 "
				+ condition + " " + order;
		sql = NameMapping.getRealSql(sql);
		result = getPagingData(sql, pageIndex, pageRows);
		return result;
	}

	public List getOffPersonData(int pageIndex, int pageRows, String condition,
			String tablename, String perState) {

		// perState filters as in getPersonData, including the BILL_ID to OUTBILL_ID rewrite for
		// "002", then sorted by chr_code and paged by the inherited getOffData.
		if (perState.equals("001")) {
			condition += " and inout_flag=0 and gostop_flag=0 and logout_flag=0  ";
		}
		else if (perState.equals("002")) {
			condition = condition.replaceAll("BILL_ID", "OUTBILL_ID");
		}
		// 调出 state=3
		else if (perState.equals("003")) {
			condition += " and inout_flag=1  ";
		}
		// 注销 state=4
		else if (perState.equals("004")) {
			condition += " and logout_flag=1  ";
		}
		// 停发 state=5
		else if (perState.equals("005")) {
			condition += " and gostop_flag=1  ";
		}
		// The order clause is appended to the condition, so the caller's condition must not
		// already end with one.
		condition += " order by chr_code ";

		return this.getOffData(pageIndex, pageRows, condition, tablename);

	}

	public int getDulpicateDetailCount(String key, String conditionsql)
			throws Exception {
		// Counts people whose key column value appears more than once under the condition and the
		// user's data rights, then adds a second count for empty or null key values.
		int result = 0;

		// 引入数据权限控制代码
		String userId = SessionUtil.getUserInfoContext().getUserID();

		List data = null;
		String sql = "";
		String condition = "";
		try {
			// The data-right clause from IDataRight uses the alias "sal"; a failure here is
			// printed and leaves sql empty.
			IDataRight dataright = (IDataRight) SessionUtil
					.getServerBean("sys.dataRightService");
			condition = conditionsql
					+ dataright.getSqlBusiRightByUserNoCCID(userId, "sal");

			// Only rows with STATUS and PER_STATUS 0, 1 or null, not logged out and not stopped,
			// are counted.
			condition += " and (STATUS in (0,1) or STATUS is null) and LOGOUT_FLAG=0 and GOSTOP_FLAG=0 "
					+ " and (PER_STATUS in (0,1) or PER_STATUS is null) ";

			// Example: key values A, A, B under the condition give a count of 2, since only A
			// occurs more than once.
			sql = "select count(sal.chr_id) from sal_person sal where 1=1" + condition
					+ " and " + key + " in " + "(" + "select t." + key + " from sal_person t where 1=1" + condition
					+ " Group By " + key + " Having Count(" + key + ")>1 " + ")  ";
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		data = this.dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null)
			result = Integer
					.parseInt(((Map) data.get(0)).get("count(sal.chr_id)")
							.toString());

		// 人员关键字为空的记录
		sql = "select count(sal.chr_id) from sal_person sal where 1=1 and sal."
				+ key + " ='' or sal." + key + " is null " + condition;

		// The empty-key count is added to the duplicate count; with one blank row beside A, A, B
		// the result is 3.
		data = this.dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null)
			result += Integer
					.parseInt(((Map) data.get(0)).get("count(sal.chr_id)")
							.toString());

		return result;
	}

	public int getOffDulpicateDetailCount(String key, String conditionsql)
			throws Exception {
		// Offline version of the duplicate count, without data rights; the empty-key query wraps
		// both key tests in brackets before the condition.
		int result = 0;

		List data = null;
		String sql = "";

		String condition = conditionsql + " and (STATUS in (0,1) or STATUS is null) and LOGOUT_FLAG=0 and GOSTOP_FLAG=0 "
				+ " and (PER_STATUS in (0,1) or PER_STATUS is null) ";

		sql = "select count(per.chr_id) from sal_person per where 1=1" + condition
				+ " and "
				+ key
				+ " in "
				+ "("
				+ "select t."
				+ key
				+ " from sal_person t where 1=1"
				+ condition
				+ " Group By "
				+ key
				+ " Having Count("
				+ key + ")>1 " + ")  ";

		data = this.dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null)
			result = Integer
					.parseInt(((Map) data.get(0)).get("count(per.chr_id)")
							.toString());

		// 人员关键字为空的记录
		sql = "select count(per.chr_id) from sal_person per where 1=1 and (per."
				+ key + " ='' or per." + key + " is null) " + condition;

		data = this.dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null)
			result += Integer
					.parseInt(((Map) data.get(0)).get("count(per.chr_id)")
							.toString());

		return result;
	}

	public List getOffDulpicateDetail(int pageIndex, int pageRows, String key,
			String conditionsql) {
		// Fills a #temp table with duplicate-key rows ordered by key, unions it with empty-key
		// rows, then pages the whole result in memory.
		List result = new ArrayList();

		String sql = "";

		String condition = conditionsql + " and (STATUS in (0,1) or STATUS is null) and LOGOUT_FLAG=0 and GOSTOP_FLAG=0 "
				+ " and (PER_STATUS in (0,1) or PER_STATUS is null) ";

		// "select ... into #temp" creates a temporary table, a form only the non-Oracle dialect
		// accepts.
		sql = "select per.* into #temp from sal_person per where 1=1"
				+ condition
				+ " and "
				+ key
				+ " in "
				+ "("
				+ " select t."
				+ key
				+ " from sal_person t where 1=1"
				+ condition
				+ " Group By "
				+ key
				+ " Having Count("
				+ key
				+ ")>1 "
				+ ") Order By "
				+ key;
		// union removes rows that appear in both parts; the second part is not filtered by the
		// condition.
		sql = sql + " select * from #temp union select t.* from sal_person t where " + key + "='' or " + key + " is null";
		List total = this.dao.findBySql(NameMapping.getRealSql(sql));

		// In-memory paging: page 2 with 10 rows copies indexes 10 to 19, stopping early at the end
		// of the list.
		for (int i = (pageIndex - 1) * pageRows; i < pageIndex * pageRows
				&& i < total.size(); i++) {
			Map map = (Map) total.get(i);
			result.add(map);
		}

		return result;
	}

	public List getDulpicateDetail(int pageIndex, int pageRows, String key,
			String conditionsql) {

		// Returns one page of people whose key is duplicated or empty, restricted by data rights
		// and active flags, ordered by the key.
		String sql = "";
		// 引入数据权限控制代码
		String userId = SessionUtil.getUserInfoContext().getUserID();
		String condition = "";

		try {
			IDataRight dataright = (IDataRight) SessionUtil
					.getServerBean("sys.dataRightService");
			condition = conditionsql
					+ dataright.getSqlBusiRightByUserNoCCID(userId, "sal");

			// This list filters only on the three flags, while the count methods filter on STATUS
			// and PER_STATUS too.
			condition += "  and LOGOUT_FLAG=0 and GOSTOP_FLAG=0 and inout_flag=0";
			sql = "select sal.* from sal_person sal where 1=1" + condition
					+ " and " + key + " in " + "(" + " select t." + key
					+ " from sal_person t where 1=1" + condition + " Group By "
					+ key + " Having Count(" + key + ")>1 " + ")"
					+ " union select sal.* from sal_person sal where " + key + "='' or " + key + " is null "
					+ condition;

			// rownum is assigned after sorting by key inside the inner select, so the pages follow
			// key order.
			sql = "select rownum as rn, tol.* from(select t.* from (" + sql
					+ ") t order by t." + key + ") tol";

			// Example: page 2 of 15 keeps rn 16 to 30.
			sql = "select * from (" + sql + ") where rn <= " + pageIndex * pageRows
					+ " and rn>" + (pageIndex - 1) * pageRows;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		List l = this.dao.findBySql(sql);
		return l;
	}

	public int getChangeBankAccountDetailCount(String key, String conditionsql)
			throws Exception {
		// Counts people whose key column differs from the history row of the same id and year,
		// plus people with no history row at all.
		int result = 0;

		// 引入数据权限控制代码
		String userId = SessionUtil.getUserInfoContext().getUserID();

		List data = null;
		List newPerData = null;
		String sql = "";
		try {
			IDataRight dataright = (IDataRight) SessionUtil
					.getServerBean("sys.dataRightService");
			String condition = conditionsql
					+ dataright.getSqlBusiRightByUserNoCCID(userId, "a");
			condition += " and (a.STATUS<>3 or a.STATUS is null) and a.LOGOUT_FLAG=0 and"
					+ " a.GOSTOP_FLAG=0 and (a.PER_STATUS in (0,1) or a.PER_STATUS is null) ";

			// The join on year and chr_id pairs each current row with its history rows, so a
			// person with several history months can be counted more than once.
			sql = "select count(a.chr_id) from sal_person a,sal_person_history b where  a.year=b.year and a.chr_id=b.chr_id and a."
					+ key + "<>b." + key + condition;
			data = dao.findBySql(NameMapping.getRealSql(sql));

			// 新人员 即新增 还没有发放过的人员
			sql = "select count(a.chr_id)  from sal_person a  where a.chr_id not in "
					+ "  (select b.chr_id from sal_person_history b) "
					+ condition;
			// New people are those whose chr_id never appears in sal_person_history.
			newPerData = dao.findBySql(NameMapping.getRealSql(sql));

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (data != null)
			result = Integer
					.parseInt(((Map) data.get(0)).get("count(a.chr_id)")
							.toString());

		// Each part is added only if its query ran; an exception while building leaves that part
		// at 0.
		if (newPerData != null)
			result += Integer.parseInt(((Map) newPerData.get(0)).get(
					"count(a.chr_id)").toString());

		return result;
	}

	public List getChangeBankAccountDetail(int pageIndex, int pageRows,
			String key, String conditionsql) {
		// Returns one page of people whose key changed against history, then appends every new
		// person without paging.
		List result = new ArrayList();
		// 引入数据权限控制代码
		String userId = SessionUtil.getUserInfoContext().getUserID();
		String sql = "";
		String condition = conditionsql;

		try {
			IDataRight dataright = (IDataRight) SessionUtil
					.getServerBean("sys.dataRightService");
			condition = conditionsql
					+ dataright.getSqlBusiRightByUserNoCCID(userId, "a");
			condition += " and (a.STATUS<>3 or a.STATUS is null) and a.LOGOUT_FLAG=0 and"
					+ " a.GOSTOP_FLAG=0 and (a.PER_STATUS in (0,1) or a.PER_STATUS is null) ";

			// Current values go to *_new columns and history values to *_old columns so the screen
			// can show both.
			sql = "select a.chr_name,a.chr_code,a.ic_id,a.en_name,a.PAY_BANK1_CODE yhbm1_new,b.PAY_BANK1_CODE yhbm1_old, b.PAY_BANK1_CODE yhmc_old,a.PAY_BANK1_CODE yhmc_new,a.gzkh1 gzkh1_new,b.gzkh1 gzkh1_old,a.month month_new,b.month month_old from sal_person a,sal_person_history b where  a.year=b.year and a.chr_id=b.chr_id and a."
					+ key + "<>b." + key + condition;

			sql = "select rownum as rn,t.* from (" + sql + ") t";

			sql = "select * from (" + sql + ") where rn <= " + pageIndex
					* pageRows + " and rn>" + (pageIndex - 1) * pageRows;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// This query runs without the NameMapping translation, unlike the new-person query below.
		result = this.dao.findBySql(sql);

		// 显示新人员 即新增 还没有发放过的人员
		sql = "select *  from sal_person a  where a.chr_id not in "
				+ "  (select b.chr_id from sal_person_history b) "
				+ condition;

		// New people are appended after the page, so a page can hold more than pageRows rows.
		List newPerData = this.dao.findBySql(NameMapping.getRealSql(sql));

		for (int i = 0; newPerData != null && i < newPerData.size(); i++) {

			Map map = (Map) newPerData.get(i);
			result.add(map);
		}

		return result;
	}

	public int getOffChangeBankAccountDetailCount(String key,
			String conditionsql) throws Exception {
		// Offline count of changed people only; new people are not added here, unlike the online
		// count.
		int result = 0;
		List data = null;
		String sql = "";

		String condition = conditionsql
				+ " and (a.STATUS<>3 or a.STATUS is null) and a.LOGOUT_FLAG=0 and"
				+ " a.GOSTOP_FLAG=0 and (a.PER_STATUS in (0,1) or a.PER_STATUS is null) ";

		sql = "select count(a.chr_id) from sal_person a,sal_person_history b where  a.year=b.year and a.chr_id=b.chr_id and a."
				+ key + "<>b." + key + condition;

		data = this.dao.findBySql(NameMapping.getRealSql(sql));

		if (data == null)
			return result;
		else
			result = Integer
					.parseInt(((Map) data.get(0)).get("count(a.chr_id)")
							.toString());

		return result;
	}

	public List getOffChangeBankAccountDetail(int pageIndex, int pageRows,
			String key, String conditionsql) {
		// Offline list of changed people, paged in memory; new people are not appended.
		String sql = "";
		List result = new ArrayList();

		String condition = conditionsql
				+ " and (a.STATUS<>3 or a.STATUS is null) and a.LOGOUT_FLAG=0 and"
				+ " a.GOSTOP_FLAG=0 and (a.PER_STATUS in (0,1) or a.PER_STATUS is null) ";

		sql = "select a.chr_name,a.chr_code,a.ic_id,a.en_name,a.PAY_BANK1_CODE yhbm1_new,b.PAY_BANK1_CODE yhbm1_old, b.PAY_BANK1_CODE yhmc_old,a.PAY_BANK1_CODE yhmc_new,a.gzkh1 gzkh1_new,b.gzkh1 gzkh1_old,a.month month_new,b.month month_old from sal_person a,sal_person_history b where  a.year=b.year and a.chr_id=b.chr_id and a."
				+ key + "<>b." + key + condition;
		List total = this.dao.findBySql(NameMapping.getRealSql(sql));

		for (int i = (pageIndex - 1) * pageRows; i < pageIndex * pageRows
				&& i < total.size(); i++) {

			Map map = (Map) total.get(i);
			result.add(map);
		}

		return result;
	}

	public void selectPer(String pername, String icid) {

	}

	public ReturnMessage insertCardExcel(List list) {

		// Empties sal_cardinfo first, so each import replaces the previous file's rows, including
		// rows not yet applied.
		dao.executeBySql("truncate table sal_cardinfo");

		String curDate = getCurData();
		Map map = null;
		String insertSql = "insert  into sal_cardinfo (filename, en_code, en_name, per_code,  per_name, ic_id, card_id, replace_flag,"
				+ " last_ver) values(?,?,?,?,?,?,?,'0',?) ";
		ReturnMessage rm = new ReturnMessage();
		rm.setTrue(true);
		StringBuffer message = new StringBuffer("导入失败的人员名称:");

		for (int i = 0; i < list.size(); i++) {
			map = (Map) list.get(i);
			// String.valueOf turns missing cells into the text "null"; every row gets replace_flag
			// '0' and the same time stamp.
			Object[] values = new Object[] {
					String.valueOf(map.get("filename")),
					String.valueOf(map.get("en_code")),
					String.valueOf(map.get("en_name")),
					String.valueOf(map.get("per_code")),
					String.valueOf(map.get("per_name")),
					String.valueOf(map.get("ic_id")),
					String.valueOf(map.get("card_id")), curDate };
			try {
				dao.executeBySql(insertSql, values);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed row marks the import false and adds the person name to the message; the
				// other rows are still inserted.
				rm.setTrue(false);
				message = message.append("'" + map.get("per_name") + "'");
			}
		}
		rm.setMessage(message.toString());
		return rm;
	}

	public int getPerInCount(String tablename, String condition) {
		// Counts matching rows of any table; a null or empty result gives 0.
		int result = 0;
		List data = null;
		String sql = "select count(1)  from " + tablename + " where 1=1 "
				+ condition;
		data = this.dao.findBySql(NameMapping.getRealSql(sql));

		if (data == null || data.size() == 0)
			return result;
		else
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
					.toString());
		return result;
	}

	public List getPerInData(int pageIndex, int pageRows, String condition,
			String tablename) {
		String sql = "";
		// Aliases the table as t and pages the result through the inherited getPagingData.
		sql = "select t.* from " + tablename + " t where 1=1 " + condition;
		sql = NameMapping.getRealSql(sql);
		return this.getPagingData(sql, pageIndex, pageRows);
	}

	public List getSelectDeptItem(String tablename, String condition) {
		String sql = "select * from " + tablename + " where 1=1 " + condition;
		List l = dao.findBySql(NameMapping.getRealSql(sql));
		return l;
	}

	public List getOffPerBillData(String condition, String tableName,
			String flowState) {
		List result = null;
		String sql = null;
		// Lists person bills; with the offline check setting "0" every matching bill is returned
		// whatever its audit_flag.
		String isCheck = getIsOfflinePersonCheck();
		if (isCheck.equals("0")) {
			sql = "select * from " + tableName + " where 1=1 " + condition;
		} else {
			// flowState 001 selects audit_flag 0, 002 selects 1, 006 selects 2, and any other code
			// selects 3.
			if (flowState.equals("001")) {
				sql = "select * from " + tableName + " where 1=1 " + condition
						+ " and audit_flag = 0";
			} else if (flowState.equals("002")) {
				sql = "select * from " + tableName + " where 1=1 " + condition
						+ " and audit_flag = 1";
			} else if (flowState.equals("006")) {
				sql = "select * from " + tableName + " where 1=1 " + condition
						+ " and audit_flag = 2";
			} else {// 审核不通过 即处理完毕
				sql = "select * from " + tableName + " where 1=1 " + condition
						+ " and audit_flag = 3";
			}
		}
		result = dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}

	public Map getbankByDefine(String condition) {
		// Reads the paying bank of the first matching unit; no unit gives an empty map.
		Map result = new HashMap();
		String sql = "select tf_type,enhold50 from sal_enterprise where 1=1 "
				+ condition;
		List list = this.dao.findBySql(sql);
		if (list == null || list.size() == 0)
			return result;
		else {
			String tfType = ((Map) list.get(0)).get("tf_type").toString();
			String bankName = ((Map) list.get(0)).get("enhold50").toString();
			// For tf_type "001" the bank is looked up by name in ele_bank; tf_type or enhold50
			// being null throws a NullPointerException in the toString calls above.
			if ((tfType).equals("001")) {
				sql = "select chr_id,chr_code from ele_bank where chr_name = ?";
				List bank = this.dao.findBySql(sql, new Object[] { ((Map) list
						.get(0)).get("enhold50").toString() });
				// A bank name missing from ele_bank still returns the three keys, each holding
				// null.
				if (bank == null || bank.size() == 0) {
					result.put("pay_bank1_id", null);
					result.put("pay_bank1_code", null);
					result.put("pay_bank1_name", null);
				} else {
					result.put("pay_bank1_id",
							((Map) bank.get(0)).get("chr_id").toString());
					result.put("pay_bank1_code",
							((Map) bank.get(0)).get("chr_code").toString());
					result.put("pay_bank1_name", bankName);
				}
			} else {// 为自定义银行时
				// Other tf_type values return only the name from enhold50, without id or code.
				result.put("pay_bank1_name", bankName);
			}
		}
		return result;
	}

	public List getOffPerBatchMainData(int pageIndex, int pageRows,
			String searchSql, String updataSql, String replaceItem) {

		// Offline form of getPerBatchMainData: a #temp table holds the matching active people,
		// then the page is cut in memory.
		List result = new ArrayList();
		String sql = "select per.* into #temp from sal_enterprise "
				+ "en,sal_person per where per.en_code=en.en_code"
				+ " and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag = 0 and "
				+ searchSql + " and ( per." + replaceItem + "<>?"
				+ " or per." + replaceItem + " is null)";

		// The two statements run as one batch; the first bound value fills the inequality test and
		// the second fills column_tempItem.
		sql = sql + "select *,?"
				+ " as column_tempItem," + replaceItem
				+ " as column_historyItem from #temp ";
		List total = this.dao.findBySql(sql, new Object[] { updataSql,
				updataSql });

		for (int i = (pageIndex - 1) * pageRows; i < pageIndex * pageRows
				&& i < total.size(); i++) {

			Map map = (Map) total.get(i);
			result.add(map);
		}

		return result;
	}

	/**
	 * 查询条件检索的人员
	 * 
	 * @param filter
	 *            众多的检索条件集
	 */
	public List getPersonListByCondition(String filter, int pageIndex,
			int pageRows) {
		// Searches current and history person rows of the session year together, sorted by year,
		// month, code and name, then pages in memory.
		String sql = "select person.* from "
				+ "(select * from sal_person where year=? "
				+ "union all select * from sal_person_history where year=?) person"
				+ " where 1=1 " + filter + " order by year,month,chr_code,chr_name";

		List list = this.dao
				.findBySql(sql, new Object[] {
						SessionUtil.getUserInfoContext().getSetYear(),
						SessionUtil.getUserInfoContext().getSetYear() });

		List result = new ArrayList();

		// Example: page 3 with 10 rows copies list indexes 20 to 29.
		for (int i = ((pageIndex - 1) * pageRows); i < pageIndex * pageRows
				&& i < list.size(); i++) {
			Map map = (Map) list.get(i);
			result.add(map);
		}

		return result;

	}

	/**
	 * 查询条件检索的人员的个数
	 * 
	 * @param filter
	 *            众多的检索条件集
	 */
	public int getPersonListCountByCondition(String filter) {

		// Counts the rows getPersonListByCondition pages over, using the same union and filter.
		String sql = "select count(1) from "
				+ "(select * from sal_person where year=? "
				+ "union all select * from sal_person_history where year=?) person"
				+ " where 1=1 " + filter;
		List data = this.dao
				.findBySql(sql, new Object[] {
						SessionUtil.getUserInfoContext().getSetYear(),
						SessionUtil.getUserInfoContext().getSetYear() });

		int result = 0;
		if (data != null) {
			result = Integer
					.parseInt(((Map) data.get(0)).get("count(1)").toString());

		}
		return result;

	}

	/**
	 * 读取本月数据
	 * 
	 * 
	 * @throws AppException
	 */
	public List getPersonCheckData(String enCondition, String flowstatus,
			int pageIndex, int pageRows, String moduleId) throws AppException {
		// Lists person bills of the current flow state, joined to their unit for the same year and
		// month to add contact fields, one page at a time.
		String flowcondition = getFlowCondition("SAL_PERSON_BILL", "BILL_ID", flowstatus,
				moduleId);
		String sql = "select sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB  from sal_person_bill sal,sal_enterprise en"
				+ "  where en.en_code = sal.en_code and en.month = sal.month "
				+ " and en.year=sal.year "
				+ enCondition
				+ flowcondition
				+ " order by en.en_code";
		List result = this.getPagingData(sql, pageIndex, pageRows);
		return result;
	}

	/**
	 * Runs caller-built SQL with its parameters unchanged.
	 */
	public void insertStopReason(String sql, Object[] o) {
		this.dao.executeBySql(sql, o);
	}

	/**
	 * 获取某单位下的所有部门代码、名称
	 */
	public List getDepartmentByEN(String code) {
		// Returns code and name of the departments recorded for one unit code.
		String sql = "select chr_code,chr_name from sal_department where en_code=?";

		return this.dao.findBySql(sql, new Object[] { code });
	}

	/*
	 * 获得人员检测列表的详细数据
	 */
	public List getPersonCheckDetailList(int pageIndex, int pageRows, String propertycode,
			String billId, String order) {

		// Builds a check-result list: all top-level rows (lev 6 characters long) first, then one
		// page of children under each of three fixed lev prefixes.
		List list = null;
		if (Global.loginmode == 0) {
			// Top-level rows are not paged, so every page starts with all of them.
			String sql = "select person.* from sal_personcheckresult person"
					+ " where length(trim(lev))= 6 and  bill_id=? and person.type=? "
					+ " order by person.lev,months " + order;
			list = this.dao.findBySql(sql, new Object[] { billId, propertycode });

			// Each prefix is paged on its own, so one page can hold up to three times pageRows
			// child rows after the parents.
			sql = "select person.* from sal_personcheckresult person"
					+ " where substr(lev ,0,7)=? and  bill_id=? and person.type=? "
					+ "order by person.chr_code desc,months ";
			List temp = this.getPagingData(sql, new Object[] { "1000031",
					billId, propertycode }, pageIndex, pageRows);
			list.addAll(temp);

			temp = this.getPagingData(sql, new Object[] { "1000041", billId,
					propertycode }, pageIndex, pageRows);
			list.addAll(temp);

			temp = this.getPagingData(sql, new Object[] { "1000051", billId,
					propertycode }, pageIndex, pageRows);
			list.addAll(temp);
		} else {
			// 先查询出所有的父节点信息，然后再分页查询每个父节点下的子节点
			String sql = "select person.* from sal_personcheckresult person"
					+ " where datalength(rtrim(ltrim(lev)))= 6 and  bill_id=? "
					+ "and person.type=?  order by person.lev,months";
			// Same layout for the other dialect, using datalength, substring and prefixes written
			// into the SQL.
			list = this.dao.findBySql(sql, new Object[] { billId, propertycode });

			sql = "select * from sal_personcheckresult  where substring(lev ,1,7)='1000031' and "
					+ " bill_id=? and type=?"
					+ " order by chr_code desc,months ";
			List temp = this.getPagingData(sql, new Object[] { billId,
					propertycode }, pageIndex, pageRows);
			list.addAll(temp);

			sql = "select * from sal_personcheckresult  where substring(lev ,1,7)='1000041' and "
					+ " bill_id=? and type=?"
					+ " order by chr_code desc,months ";
			temp = this.getPagingData(sql, new Object[] { billId,
					propertycode }, pageIndex, pageRows);
			list.addAll(temp);

			sql = "select * from sal_personcheckresult  where substring(lev ,1,7)='1000051' and "
					+ " bill_id=? and type=?"
					+ " order by chr_code desc,months ";
			temp = this.getPagingData(sql, new Object[] { billId,
					propertycode }, pageIndex, pageRows);
			list.addAll(temp);
		}

		return list;
	}

	/*
	 * 获得二次人员检测列表的详细数据
	 */
	public List getCheckPersonCheckDetailList(int pageIndex, int pageRows, String propertycode,
			String resultPropertyCode, String billId, String order) {
		// Lists the people on one bill: with resultPropertyCode "0" all of them, otherwise only
		// those without a row in sal_personcheckresult; "all" skips the person-type filter.
		String mySql = "";
		List params = new ArrayList();
		if (Global.loginmode == 0) {
			// The loginmode 0 queries add empty stat, months, category and amount columns so the
			// rows have the check-result columns.
			if (resultPropertyCode.equals("0")) {
				mySql = "select '' as stat,'' as months,'' as category,'' as amount,person.*"
						+ " from sal_person person"
						+ " where   person.bill_id=? ";

			} else {
				mySql = "select '' as stat,'' as months,'' as category,'' as amount,person.*"
						+ " from sal_person person"
						+ " where  not exists "
						+ "(select 'X' from sal_personcheckresult result "
						+ "where person.chr_id=result.chr_id and result.bill_id = person.bill_id)"
						+ " and  person.bill_id=? ";
			}
			params.add(billId);
			if (!propertycode.equals("all")) {
				mySql += " and  person.PERNATURE_CODE=?";
				params.add(propertycode);
			}
		} else {
			if (resultPropertyCode.equals("0")) {
				mySql = "select person.*"
						+ " from sal_person person where   person.bill_id=? ";
				params.add(billId);
			} else {
				// In the other mode the ids with results are read first and written into a NOT IN
				// list.
				String sql = "select person.chr_id from sal_personcheckresult result,sal_person person "
						+ " where  person.chr_id=result.chr_id and result.bill_id = person.bill_id and  person.bill_id=? ";
				List id_list = dao.findBySql(sql, new Object[] { billId });
				Map id_map = null;
				// The list starts with '-1' so it is never empty, even when no person has a
				// result.
				StringBuffer sb = new StringBuffer("'-1'");
				for (int i = 0; i < id_list.size(); i++) {
					id_map = (Map) id_list.get(i);
					sb.append(" ,'").append(id_map.get("chr_id")).append("'");
				}
				mySql = "select person.* from sal_person person where person.chr_id "
						+ " not in ( " + sb.toString() + ")";
			}
			if (!propertycode.equals("all")) {
				mySql += " and  person.PERNATURE_CODE=?";
				params.add(propertycode);
			}
		}
		// The caller's order text is appended after a space, then the query is paged through
		// getPagingData.
		mySql += " " + order;
		List list = this.getPagingData(mySql, params.toArray(), pageIndex,
				pageRows);
		return list;

	}

	public List getCheckPersonCheckDetailList2(String propertycode,
			String resultPropertyCode, String billId) {

		// Same selection as getCheckPersonCheckDetailList without paging, sorted by chr_id.
		String mySql = "";
		List params = new ArrayList();
		if (Global.loginmode == 0) {
			if (resultPropertyCode.equals("0")) {
				mySql = "select '' as stat,'' as months,'' as category,'' as amount,person.*"
						+ " from sal_person person"
						+ " where   person.bill_id=? ";

			} else {
				mySql = "select '' as stat,'' as months,'' as category,'' as amount,person.*"
						+ " from sal_person person"
						+ " where  not exists "
						+ "(select 'X' from sal_personcheckresult result "
						+ "where person.chr_id=result.chr_id and result.bill_id = person.bill_id)"
						+ " and  person.bill_id=? ";
			}
			params.add(billId);
			if (!propertycode.equals("all")) {
				mySql += " and  person.PERNATURE_CODE=?";
				params.add(propertycode);
			}
		} else {
			if (resultPropertyCode.equals("0")) {
				mySql = "select person.*"
						+ " from sal_person person where   person.bill_id=? ";
				params.add(billId);
			} else {
				String sql = "select person.chr_id from sal_personcheckresult result,sal_person person "
						+ " where  person.chr_id=result.chr_id and result.bill_id = person.bill_id and  person.bill_id=? ";
				List id_list = dao.findBySql(sql, new Object[] { billId });
				Map id_map = null;
				StringBuffer sb = new StringBuffer("'-1'");
				for (int i = 0; i < id_list.size(); i++) {
					id_map = (Map) id_list.get(i);
					sb.append(" ,'").append(id_map.get("chr_id")).append("'");
				}
				mySql = "select person.* from sal_person person where person.chr_id "
						+ " not in ( " + sb.toString() + ")";
			}
			if (!propertycode.equals("all")) {
				mySql += " and  person.PERNATURE_CODE=?";
				params.add(propertycode);
			}
		}

		mySql += "order by person.chr_id";

		List list = this.dao.findBySql(mySql, params.toArray());
		return list;
	}

	public int getPerChDetailCount(String enCode, String year, String month,
			String propertycode, String billId) {
		// Makes sure check results exist for the bill, then returns the size of the largest group
		// of results sharing the same seven-character lev prefix.
		List list = null;
		// 对人员检测结果表中是否存在检测结果进行判断
		int iFlag = isPersonCheckOutResults(billId);
		// Results are generated only when isPersonCheckOutResults reports 0; a -1 from a failed
		// lookup skips generation.
		if (Global.loginmode == 0) {
			if (iFlag == 0) {
				createPersonCheckOutResults(enCode, year, month);
			}
			// max(count(...)) nests the aggregates, so one row holds the largest group size.
			list = this.dao.findBySql(
					"select max(count(substr(lev ,0,7))) as cou "
							+ "from sal_personcheckresult person where bill_id=? and "
							+ "(person.type=? or person.PERNATURE_CODE=?) "
							+ "group by substr(lev ,0,7)", new Object[] {
							billId, propertycode, propertycode });

		} else {

			if (iFlag == 0) {
				createPersonCheckOutForOffResults(enCode, year, month);
			}

			// This dialect computes the maximum in Java: groups with 3, 7 and 5 rows give cou "7".
			list = this.dao
					.findBySql(
							"select count(substring(lev ,0,7)) as cou from sal_personcheckresult person where bill_id=? and "
									+ "(person.type=? or person.PERNATURE_CODE=?) "
									+ "group by substring(lev ,0,7)",
							new Object[] { billId, propertycode, propertycode });
			if (list != null) {
				Map _map = null;
				// When no group comes back, max stays 0 and the result is 0.
				int max = 0;
				for (int i = 0; i < list.size(); i++) {
					_map = (Map) list.get(i);
					int value = Integer.parseInt((String) _map.get("cou"));
					if (value > max)
						max = value;
				}
				list = new ArrayList();
				_map = new HashMap();
				_map.put("cou", new StringBuffer().append(max).append("")
						.toString());
				list.add(_map);
			}
		}
		int cou = 0;
		// An empty list, or a null or empty cou, leaves the result at 0.
		if (!list.isEmpty()
				&& ((Map) list.get(0)).get("cou") != null
				&& !((Map) list.get(0)).get("cou").equals(""))
			cou = Integer.parseInt((String) ((Map) list.get(0)).get("cou"));

		return cou;
	}

	public int getCheckPersonCheckDetailCount(String propertycode,
			String resultPropertyCode, String billId) {
		// Counts the people that getCheckPersonCheckDetailList would list for the same bill and
		// filters.
		String mySql = "";
		List params = new ArrayList();
		// "0" counts every person on the bill; other values count people with no check-result row
		// for that bill.
		if (resultPropertyCode.equals("0")) {
			mySql = "select count(*) as cou from sal_person person where person.bill_id=? ";

		} else {
			mySql = "select count(*) as cou from sal_person person where not exists "
					+ "(select 'X' from sal_personcheckresult result "
					+ "where result.chr_id=person.chr_id and person.bill_id=result.bill_id) "
					+ "and  bill_id=? ";
		}
		params.add(billId);
		if (!propertycode.equals("all")) {
			mySql += " and  person.PERNATURE_CODE=?";
			params.add(propertycode);
		}

		// 如果是单机版需要新建一次数据出来
		if (Global.loginmode != 0 && !resultPropertyCode.equals("0")) {
			// In modes other than 0, the check results are regenerated from the bill's unit, year
			// and month before counting, so the count reflects current data.
			List l = dao.findBySql(NameMapping
					.getRealSql("select * from sal_person_bill spb where spb.bill_id =?"),
					new Object[] { billId });
			Map map = ((Map) l.get(0));
			// 人员核查
			new GenerateCheckResultData("", "", "", this.getDao())
					.personcheckForOff((String) map.get("en_code"),
							(String) map.get("year"), (String) map.get("month"));
		}
		// cou is read as a String; an empty list gives 0.
		List list = this.dao.findBySql(mySql, params.toArray());
		int cou = 0;
		if (!list.isEmpty())
			cou = Integer.parseInt((String) ((Map) list.get(0)).get("cou"));
		return cou;

	}

	/**
	 * Translates logical table names with NameMapping before running the caller's SQL.
	 */
	public List findBysql(String sql) {
		return dao.findBySql(NameMapping.getRealSql(sql));
	}

	public int getCountWhereSomeFieldIsNotNullOfSomeTable(String tableName,
			String fieldName, String conditionsql) throws Exception {
		// Counts non-null values of one column under the caller's condition.
		int result = 0;

		List data = null;
		String sql = "select count(" + fieldName + ") from " + tableName
				+ " where 1=1 " + conditionsql;

		data = this.dao.findBySql(NameMapping.getRealSql(sql));

		String mapkey = "";
		// The column label differs by mode: count(field) for mode 0, count(table.field) for mode
		// 1.
		if (Global.loginmode == 0) {
			mapkey = "count(" + fieldName + ")";
		} else if (Global.loginmode == 1) {
			mapkey = "count(" + tableName + "." + fieldName + ")";
		}

		if (data != null) {
			result = Integer.parseInt(((Map) data.get(0)).get(mapkey)
					.toString());
		}
		return result;
	}

	public int getCurrentMonthCount2(String tableName, String tableAlias,
			String conditionSql, String keyName, String flowStatus,
			String moduleId) throws Exception {
		// Counts rows of the given table joined to sal_enterprise under the inherited flow
		// condition for the status and module.
		int result = 0;

		List data = null;
		String flowCondition = this.getFlowCondition(tableName, keyName,
				flowStatus, moduleId);

		// The join refers to sal.en_id, so callers have to pass "sal" as tableAlias.
		String sql = "select count(1) from " + tableName + " " + tableAlias
				+ ",sal_enterprise en where 1=1 and en.en_id=sal.en_id "
				+ conditionSql + flowCondition;

		data = this.dao.findBySql(NameMapping.getRealSql(sql));

		if (data != null) {
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
					.toString());
		}
		return result;
	}

	public int getOffCurrentMonthCount2(String tableName, String tableAlias,
			String conditionSql, String keyName, String flowStatus)
			throws Exception {
		// Offline count by audit_flag: 001 selects 1, 002 selects 2 or 4, 003 selects 3, 004
		// selects 4; other codes add no flag filter.
		int result = 0;

		List data = null;
		String condition = "";
		if ("001".equals(flowStatus)) {
			condition = " and audit_flag = 1";
		} else if ("002".equals(flowStatus)) {
			condition = " and (audit_flag = 2 or audit_flag = 4)";
		} else if ("003".equals(flowStatus)) {
			condition = " and audit_flag = 3";
		} else if ("004".equals(flowStatus)) {
			condition = " and audit_flag = 4";
		}

		String sql = "select count(1) from " + tableName + " " + tableAlias
				+ ",sal_enterprise en where 1=1 and en.en_id=sal.en_id "
				+ conditionSql + condition;

		data = this.dao.findBySql(NameMapping.getRealSql(sql));

		if (data != null) {
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
					.toString());
		}
		return result;
	}

	public List getOffCurrentMonthData3(int pageIndex, int pageRows,
			String condition, String tablename, String keyname, String flowstatus) {
		// Offline list with the same flowstatus mapping as getOffCurrentMonthCount2, paged by
		// getPagingData.
		List result = new ArrayList();
		String conditionsql = "";
		if ("001".equals(flowstatus)) {
			conditionsql = " and audit_flag = 1";
		} else if ("002".equals(flowstatus)) {
			conditionsql = " and (audit_flag = 2 or audit_flag = 4)";
		} else if ("003".equals(flowstatus)) {
			conditionsql = " and audit_flag = 3";
		} else if ("004".equals(flowstatus)) {
			conditionsql = " and audit_flag = 4";
		}
		// The table is aliased sal for the join and for the caller's condition.
		String sql = "select sal.*  from " + tablename
				+ " sal,sal_enterprise en where 1=1 "
				+ " and en.en_id=sal.en_id " + condition + conditionsql;

		sql = NameMapping.getRealSql(sql);

		result = getPagingData(sql, pageIndex, pageRows);

		return result;
	}

	public List getPerFullData(String itemSql, String condition,
			String exCondition) {
		// Reads active people joined to their salary rows, sorted by person code; an empty itemSql
		// selects every person column.
		List result = null;
		if ("".equals(itemSql))
			itemSql = "per.*";
		String sql = "select " + itemSql
				+ " from sal_salary sal,sal_person per"
				+ "  where 1=1 and per.chr_id=sal.per_id and per.inout_flag=0 "
				+ "and per.gostop_flag=0 and per.logout_flag=0 "
				+ condition + " order by per.chr_code";
		// A non-empty exCondition passes the built SQL to the inherited getExPerDataByConditon
		// instead of running it directly.
		if (!"".equals(exCondition))
			result = getExPerDataByConditon(sql, exCondition);
		else
			result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}

	/**
	 * 在人员信息模块手工添加人员信息。
	 * 增加人员时不往工资数据库对应保存数据
	 * 
	 * @param data
	 *            人员数据
	 * @throws AppException
	 */
	public void addPersonWithNoSalary(XMLData data) throws AppException {
		// Inserts a person with the same defaults as addPerson but without any salary row; remark
		// is set to the text marking new data.
		try {
			String isTax = (String) data.get("is_tax");
			if (isTax == null || isTax.equals("null"))
				isTax = "1";
			data.put("chr_id", UUIDRandom.generate());
			data.put("gostop_flag", "0");
			data.put("per_status", "0");
			data.put("logout_flag", "0");
			data.put("inout_flag", "0");
			data.put("is_tax", isTax);
			data.put("remark", "新数据");

			String sql = DatabaseAccess.getInsertSql("SAL_PERSON", data);
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	public void cancelUpdatePersonBatchMain(String en_code, String searchSql)
			throws Exception {

		// Restores the previous month's history values onto the unit's current active people who
		// match searchSql, under the unit's current bill and period.
		String sql = "select * from sal_person_bill where en_code = ?";
		List perBill = dao.findBySql(sql, new Object[] { en_code });
		String bill_id = "";
		String month = "";
		String year = "";
		String his_month = "";
		String his_year = "";
		if (perBill != null && perBill.size() > 0) {
			bill_id = ((Map) perBill.get(0)).get("bill_id").toString();
			month = ((Map) perBill.get(0)).get("month").toString();
			year = ((Map) perBill.get(0)).get("year").toString();
		}
		// Month 1 of year Y reads month 12 of Y-1; month 5 reads month 4 of the same year. A unit
		// without a bill leaves month empty, and parseInt then throws.
		if ("1".equals(month)) {
			his_month = "12";
			his_year = new StringBuffer().append(Integer.parseInt(year) - 1)
					.append("").toString();
		} else {
			his_month = new StringBuffer().append(Integer.parseInt(month) - 1)
					.append("").toString();
			his_year = year;
		}

		// The exists clause keeps only history rows whose person is still active in the same unit
		// in the current table.
		sql = " select * from sal_enterprise_history en,sal_person_history per where"
				+ " per.month = en.month and per.year = en.year"
				+ " and per.en_code = en.en_code and "
				+ searchSql
				+ " and per.inout_flag=0 and per.logout_flag=0"
				+ " and per.gostop_flag=0 "
				+ " and per.en_code = ?"
				+ " and per.month =?"
				+ " and per.year ="
				+ his_year
				+ " and exists (select 1 from sal_person b where b.chr_id=per.chr_id and b.en_code=per.en_code "
				+ "and b.inout_flag=0 and b.logout_flag=0 and b.gostop_flag=0)";

		List perList = dao.findBySql(sql, new Object[] { en_code, his_month });

		// Each history row is relabelled with the current bill, month and year and passed to
		// saveorUpdate.
		for (int i = 0; i < perList.size(); i++) {
			Map map = (Map) perList.get(i);
			map.put("table_name", "mappingfiles.salary.SalPerson");
			map.put("bill_id", bill_id);
			map.put("month", month);
			map.put("year", year);
			dao.saveorUpdate(map);

		}
	}

	/**
	 * 撤销替换人员薪酬主项信息
	 */
	public void cancelUpdatePersonBatchInfo(String searchSql, String en_code,
			String updatedItem) throws Exception {
		// When the unit has no person bill the method fails with an AppException.
		String sql = "select * from sal_person_bill where en_code = ?";
		String updateSql = "";
		List perBill = dao.findBySql(sql, new Object[] { en_code });
		if (perBill != null && perBill.size() > 0) {
			int month = Integer
					.parseInt((String) ((Map) perBill.get(0)).get("month"));
			int year = Integer
					.parseInt((String) ((Map) perBill.get(0)).get("year"));
			if (month == 1) {
				int his_month = 12;
				int his_year = year - 1;
			} else {
				int his_month = month - 1;
				int his_year = year;
			}
			dao.executeBySql(updateSql, new Object[0]);
		} else {
			throw new AppException("该单位没有数据进行撤消替换");
		}
	}

	/**
	 * Generates check results for the unit and period through GenerateCheckResultData built with
	 * three empty strings and this object's dao.
	 */
	public void createPersonCheckOutResults(String sEnCode, String sYear,
			String sMonth) {
		// 人员核查
		new GenerateCheckResultData("", "", "", this.getDao())
				.checkPersonCheckResult(sEnCode, sYear, sMonth);
	}

	/**
	 * Same as createPersonCheckOutResults but through personcheckForOff, the routine the other
	 * login mode uses.
	 */
	public void createPersonCheckOutForOffResults(String sEnCode, String sYear,
			String sMonth) {
		// 人员核查
		new GenerateCheckResultData("", "", "", this.getDao())
				.personcheckForOff(sEnCode, sYear, sMonth);

	}

	/*
	 * 判断人员检测结果表中是否存在当前单据的检测结果。如果存在则返回记录数 如果不存在则返回 0 如果查询失败则返回 -1
	 */
	private int isPersonCheckOutResults(String billId) {
		// Returns how many result rows exist for the bill, 0 when none; only HibernateException
		// gives -1, and other exceptions reach the caller.
		int iResult = 0;
		try {
			StringBuffer strSql = new StringBuffer();
			strSql.append("select ");
			strSql.append(" bill_id ");
			strSql.append(" from ");
			strSql.append("sal_personcheckresult ");
			strSql.append("where ");
			strSql.append(" bill_id= ?");

			List arr = dao.findBySql(strSql.toString(), new Object[] { billId });
			// Every matching row is fetched just to count them with size().
			if (arr != null && arr.size() > 0) {
				iResult = arr.size();
			}
		} catch (HibernateException ex) {

			System.out.println(new StringBuffer().append("查询人事审核数据记录出现异常:").append(ex.getMessage()).toString());
			ex.printStackTrace();
			iResult = -1;
		}
		return iResult;
	}

	public XMLData getPersonSalaryInfoByPerId(XMLData data) {

		// Returns a copy of the input with the matching sal_person row laid over it; when no row
		// is found the copy comes back unchanged.
		XMLData personData = (XMLData) data.clone();
		XMLData resultData = null;
		String per_id = String.valueOf(data.get("per_id"));
		String year = data.get("year").toString();
		String month = data.get("month").toString();

		String sql = "select * from sal_person where chr_id = ? and year = ? and month = ?";
		List resultList = this.dao.findBySql(sql, new Object[] { per_id, year,
				month });
		if (resultList != null && resultList.size() > 0) {
			resultData = (XMLData) resultList.get(0);
			Set tempSet = resultData.keySet();
			Iterator itera = tempSet.iterator();
			while (itera.hasNext()) {
				String key = String.valueOf(itera.next());
				// Column names are lower-cased before copying, so database keys in upper case
				// overwrite the lower-case keys of the input.
				personData.put(key.toLowerCase(), resultData.get(key));
			}
		}

		return personData;
	}
}
