/*
 * Stores uploaded salary data (enterprise, department, person, salary and supplementary salary
 * rows, plus their bill headers) through the inherited dao, and reads it back for download. The
 * upload paths run in a fixed order: resolve the bill_id already stored for the enterprise and
 * period, refuse the upload if that period is month-ended or audited, save the detail rows, then
 * save the bill stamped with last_ver, and finally place the bill into the workflow. Download
 * paths read rows by bill_id and last_ver, paged either through getPagingData or through scratch
 * tables. A scratch table is built with select-into plus an identity rownum column, read page by
 * page, and dropped under the same name. Bulk uploads bypass the mapping layer and run prepared
 * inserts on the Hibernate session's JDBC connection.
 */
package com.milatec.salary.business.bs;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.sysmanage.bs.ExportAndImportBO;
import com.milatec.salary.util.NameMapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Session;

public class SynchronizationBO extends ExportAndImportBO implements
		ISynchronization {
	/**
	 * Turns a table name, resolved through NameMapping.getRealName and compared
	 * case-insensitively, into the mapping name that dao.saveorUpdate reads from the "table_name"
	 * key. For example, "sal_person_bill" gives "mappingfiles.salary.SalPersonBill". Any table
	 * outside the six listed gives null. Each test is independent, but the six names differ, so at
	 * most one assignment happens.
	 */
	public String getMappingfilesTableName(String tableName) {
		String mappingName = null;
		if (NameMapping.getRealName(tableName).equalsIgnoreCase(
				"sal_enterprise"))
			mappingName = "mappingfiles.salary.SalEnterprise";
		if (NameMapping.getRealName(tableName).equalsIgnoreCase(
				"sal_enterprise_bill"))
			mappingName = "mappingfiles.salary.SalEnterpriseBill";
		if (NameMapping.getRealName(tableName).equalsIgnoreCase("sal_person"))
			mappingName = "mappingfiles.salary.SalPerson";
		if (NameMapping.getRealName(tableName).equalsIgnoreCase("sal_person_bill"))
			mappingName = "mappingfiles.salary.SalPersonBill";
		if (NameMapping.getRealName(tableName).equalsIgnoreCase("sal_salary"))
			mappingName = "mappingfiles.salary.SalSalary";
		if (NameMapping.getRealName(tableName).equalsIgnoreCase("sal_salary_bill"))
			mappingName = "mappingfiles.salary.SalSalaryBill";
		return mappingName;
	}

	/**
	 * Takes bill_id and en_code from the first row. With an empty list both stay "", the lookup
	 * still runs, and the save loop does nothing. If the detail table already has rows for that
	 * en_code, the first one's bill_id replaces the uploaded one. For every table except
	 * sal_enterprise, old rows that this upload also carries are first dropped from the lookup
	 * list, and the old rows that are left are then deleted.
	 */
	public void commitDetail(List detail, String detailTable) throws Exception {
		String bill_id = "";
		String en_code = "";
		if (detail.size() > 0) {
			// The first row must contain bill_id and en_code; a missing key makes toString throw a
			// NullPointerException.
			bill_id = ((Map) detail.get(0)).get("bill_id").toString();
			en_code = ((Map) detail.get(0)).get("en_code").toString();
		}
		String sql = new StringBuffer().append("select * from ").append(
				detailTable).append(" where en_code= ?").toString();
		List bill_idList = dao.findBySql(NameMapping.getRealSql(sql),
				new Object[] { en_code });
		if (bill_idList != null && bill_idList.size() > 0)
			bill_id = ((Map) bill_idList.get(0)).get("bill_id").toString();
		if (!"sal_enterprise".equalsIgnoreCase(NameMapping
				.getRealName(detailTable))) {
			// removeList has to run before removeData, because removeData deletes every row that
			// is still in the list; in the other order, rows matching the upload would be deleted
			// as well.
			removeList(bill_idList, detail, detailTable);
			removeData(bill_idList, detailTable);
		}
		for (int i = 0; i < detail.size(); i++) {
			Map map = (Map) detail.get(i);
			// Each uploaded row is overwritten with the mapping name and the resolved bill_id, so
			// all rows end up tied to the one bill found.
			map.put("table_name", getMappingfilesTableName(detailTable));
			map.put("bill_id", bill_id);
			dao.saveorUpdate(map);
		}
	}

	/**
	 * Unlike commitDetail, this resolves the bill_id from the bill table by en_code, year and
	 * month taken from the first detail row, and deletes nothing. Any failure is printed and
	 * replaced by a bare Exception, so the caller gets no message or cause.
	 */
	public void commitDetailNew(List detail, String detailTable,String billTable)
			throws Exception {
		try {
			String bill_id = "";
			String en_code = "";
			String month = "";
			String year = "";
			if (detail.size() > 0) {
				bill_id = ((Map) detail.get(0)).get("bill_id").toString();
				en_code = ((Map) detail.get(0)).get("en_code").toString();
				month = ((Map) detail.get(0)).get("month").toString();
				year = ((Map) detail.get(0)).get("year").toString();
			}
			// Only the first distinct bill_id returned is used; if none is found, the bill_id from
			// the first detail row is kept.
			String sql = new StringBuffer().append("select distinct bill_id from ").append(
					billTable).append(" where en_code= ?")
					.append(" and year=? and month=?").toString();
			List bill_idList = dao.findBySql(NameMapping.getRealSql(sql),
					new Object[] { en_code, year, month });
			if (bill_idList != null && bill_idList.size() > 0)
				bill_id = ((Map) bill_idList.get(0)).get("bill_id").toString();
			for (int i = 0; i < detail.size(); i++) {
				Map map = (Map) detail.get(i);
				map.put("table_name", getMappingfilesTableName(detailTable));
				map.put("bill_id", bill_id);
				dao.saveorUpdate(map);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception();
		}

	}

	// 删除旧数据列表中剩余的记录
	private void removeData(List oldList, String detailTable) {
		String perID = "";
		String table = NameMapping.getRealName(detailTable);
		if (table.equalsIgnoreCase("sal_person"))
			perID = "chr_id";
		else
			perID = "per_id";
		for (int i = 0; i < oldList.size(); i++) {
			String month = ((XMLData) oldList.get(i)).get("month").toString();
			String per_id = ((XMLData) oldList.get(i)).get(perID).toString();
			String sql = new StringBuffer().append("delete from ").append(
					table).append(" where ").append(perID).append("=?")
					.append(" and month=?")
					.toString();
			dao.executeBySql(sql, new String[] { per_id, month });
		}
	}

	// 从旧数据列表中去掉本次上传里人员和月份相同的记录
	private void removeList(List oldList, List salaryList, String detailTable) {
		String perID = "";
		String table = NameMapping.getRealName(detailTable);
		if (table.equalsIgnoreCase("sal_person"))
			perID = "chr_id";
		else
			perID = "per_id";
		for (int i = 0; i < oldList.size(); i++) {
			String month = ((XMLData) oldList.get(i)).get("month").toString();
			String per_id = ((XMLData) oldList.get(i)).get(perID).toString();
			for (int j = 0; j < salaryList.size(); j++) {
				Map l = (Map) salaryList.get(j);
				String monthD = l.get("month")
						.toString();
				String per_idD = l.get(perID)
						.toString();
				if (month.equalsIgnoreCase(monthD)
						&& per_id.equalsIgnoreCase(per_idD)) {
					// After a removal the next element moves down into index i, and i-- makes the
					// loop look at it. Example: old [A1,B1,C1] with upload [B1] removes B1 at i=1,
					// steps back to i=0, and the increment then checks C1 at i=1.
					oldList.remove(i);
					i--;
					break;
				}
			}
		}
	}

	/**
	 * Uses the bill_id stored for the same en_code, month and year if there is one, and otherwise
	 * the map's own bill_id. The audit check uses that resolved id, so an audited stored bill
	 * blocks the re-upload with an AppException.
	 */
	public void commitBill(Map map, String billTable) throws Exception {
		String curDate = Tools.getCurrDate();
		String billId = map.get("bill_id").toString();
		String myYear = map.get("year").toString();
		String enCode = map.get("en_code").toString();
		String month = map.get("month").toString();

		String sql = new StringBuffer().append("select bill_id from ").append(
				billTable).append(" where en_code= ?").append(
				" and month=?").append(" and year=?").toString();
		List bill_id = dao.findBySql(NameMapping.getRealSql(sql),
				new Object[] { enCode, month, myYear });
		if (bill_id != null && bill_id.size() > 0)
			billId = ((Map) bill_id.get(0)).get("bill_id").toString();

		if (isHaveAudit(0, billId))
			throw new AppException("", new StringBuffer().append("单位")
					.append(month).append("月份数据已经审核，不能再上传！")
					.append("请先让财政或主管部门退回！").toString());
		map.put("table_name", getMappingfilesTableName(billTable));
		// last_ver is stamped with the server's current date string. getChangeDetail and
		// getChangeDetailCount later filter detail rows by this value.
		map.put("last_ver", curDate);
		map.put("bill_id", billId);
		dao.saveorUpdate(map);
		List list = new ArrayList();
		list.add(map);
		// Workflow rules. If the view has rows for the bill, only a row whose action_type_code is
		// "back" leads to clearing the current and end tasks and calling inputFlow again. The
		// break makes that happen once. If the view has rows but none is "back", the bill is not
		// re-entered. If the view has no rows, the bill enters the workflow for the first time.
		String wfsql = new StringBuffer().append(
				"select * from vw_sys_wf_current_end_tasks where entity_id = ?")
				.toString();
		List wflist = dao.findBySql(wfsql, new Object[] { billId });
		if (wflist != null && wflist.size() != 0) {

			for (int i = 0; i < wflist.size(); i++) {
				Map wfMap = (Map) wflist.get(i);
				if (wfMap.get("action_type_code").toString().equalsIgnoreCase(
						"back")) {
					String s1 = new StringBuffer().append(
							"delete from sys_wf_current_tasks where entity_id = ?")
							.toString();
					dao.executeBySql(s1, new String[] { billId });
					s1 = new StringBuffer().append(
							"delete from sys_wf_end_tasks where entity_id = ?")
							.toString();
					dao.executeBySql(s1, new String[] { billId });
					inputFlow(list, NameMapping.getRealName(billTable)
							.toUpperCase(), "BILL_ID");
					break;
				}
			}

		} else
			inputFlow(list,
					NameMapping.getRealName(billTable).toUpperCase(), "BILL_ID");
	}

	/**
	 * Same clock source as the last_ver stamps written by commitBill and commit.
	 */
	public String getServerTime() {
		return Tools.getCurrDate();
	}
	
	
	

	/**
	 * Handles every bill row in turn: version check, previous-period calculation, month-end and
	 * audit checks, bill_id resolution, carry-forward of last month's details when the current
	 * month has none, saving the uploaded details and the bill, workflow entry, and check-result
	 * generation. Any exception, including the AppExceptions thrown here, is printed and rethrown
	 * as a new AppException that keeps only the message.
	 */
	public String commit(String billTable, String detailTable, List billData,
			List detailData, int type) throws AppException {
		try{
		String curDate = Tools.getCurrDate();
		for (int k = 0; k < billData.size(); k++) {
			Map map = (Map) billData.get(k);
			String billId = map.get("bill_id").toString();
			String enId = map.get("en_id").toString();
			String myYear = map.get("year").toString();
			String enCode = map.get("en_code").toString();
			String month = map.get("month").toString();
			// A version that is not a String makes the cast throw. A missing version gives null,
			// and "2.0".equals(null) is false, so it is rejected too.
			String version = (String)map.get("version");
			if(!"2.0".equals(version)){
				throw new AppException("", "版本不对，请升级至最新版本！");
			}
			// Previous period: month "3" of year N gives month 2 of year N; month "1" of year N
			// wraps to month 12 of year N-1.
			int lastMonth = Integer.parseInt(month) - 1;
			int lastYear = Integer.parseInt(myYear);
			if (month.equals("1")) {
				lastMonth = 12;
				lastYear--;
			}
			/**
			   * 上传前检查当月是否已月结
			   */
		      String monthEnd=isMonthEnd(enCode, month, myYear);
		      if(monthEnd.equals("1"))
		      	throw new AppException("",new StringBuffer().append("单位").append(month).append("月份数据已经月结，不能再上传！").toString());
			// The audit check runs on the bill_id as it came in the upload, before it is swapped
			// for any stored id below.
			if (isHaveAudit(type, billId))
				throw new AppException("", new StringBuffer().append("单位")
						.append(month).append("月份数据已经审核，不能再上传！")
						.append("请先让财政或主管部门退回！").toString());
			String firstSql =
					new StringBuffer().append("select bill_id from ").
					append(NameMapping.getRealName(detailTable)).append(" where en_id = ?")
					.append(" and month = ?").append(" and year = ?").toString();
			
			// Current-month detail rows for this enterprise decide the bill_id. If rows exist,
			// their bill_id is reused and no carry-forward happens.
			List firstList = dao.findBySql(firstSql, new Object[] { enId, month, myYear });
			if (firstList != null && firstList.size() != 0) {
				// 查询到本月的记录时沿用其bill_id
				billId = ((Map) firstList.get(0)).get("bill_id").toString();
						
			} else {
				/* 上月数据先查历史备份表，查不到再查当前表 */
				// 查询单位基本信息备份表
				String salarySql = new StringBuffer().append(
						"select bill_id from ").append(
						NameMapping.getRealName(billTable)).append("_history ")
						.append("where en_id = ?").append(
								" and month = ?").append(
								" and year = ?").toString();
				// The previous period is bound as Integer values here, while the current-period
				// queries bind the original month and year strings.
				Object[] lastArgs = new Object[] { enId,
						new Integer(lastMonth), new Integer(lastYear) };
				List billIdList = dao.findBySql(salarySql, lastArgs);

				// The history table is tried first, and the live bill table only when history
				// returns nothing.
				if (billIdList == null || billIdList.size() == 0) {
					// 查询单位基本信息数据表
					salarySql = new StringBuffer().append(
							"select bill_id from ").append(
							NameMapping.getRealName(billTable)).append(" ")
							.append("where en_id = ?").append(
									" and month = ?").append(
									" and year = ?").toString();
					billIdList = dao.findBySql(salarySql, lastArgs);
				}
				// If neither bill table has a previous-month bill, nothing is carried forward and
				// only the uploaded details are saved.
				if (billIdList != null && billIdList.size() > 0) {
					Map billIdMap = (Map) billIdList.get(0);
					String lastBillId = billIdMap.get("bill_id").toString();
					// 查询单位明细数据备份表
					String sql = new StringBuffer().append("select * from ")
							.append(NameMapping.getRealName(detailTable))
							.append("_history ").append("where bill_id = ?")
							.append(" and month = ?").append(
									" and year = ?").toString();
					Object[] lastBillArgs = new Object[] { lastBillId,
							new Integer(lastMonth), new Integer(lastYear) };
					List lastList = dao.findBySql(sql, lastBillArgs);

					if (lastList == null || lastList.size() == 0) {
						// 查询单位明细数据表
						sql = new StringBuffer().append("select * from ")
								.append(NameMapping.getRealName(detailTable))
								.append(" ").append("where bill_id = ?")
								.append(" and month = ?")
								.append(" and year = ?").toString();
						lastList = dao.findBySql(sql, lastBillArgs);
					}
					if (lastList != null && lastList.size() > 0) {
						// Each previous-month detail row is given the current month, year and
						// bill_id and passed to saveorUpdate. The new month therefore starts from
						// last month's rows.
						for (int j = 0; j < lastList.size(); j++) {
							Map lastMap = (Map) lastList.get(j);
							lastMap.put("table_name",
									getMappingfilesTableName(detailTable));
							lastMap.put("month", month);
							lastMap.put("year", myYear);
							lastMap.put("bill_id", billId);
							dao.saveorUpdate(lastMap);
						}
					}

				}
			}
			// Uploaded details are saved after the carried-forward rows and are stamped with the
			// same bill_id.
			if (detailData != null && detailData.size() > 0) {
				for (int i = 0; i < detailData.size(); i++) {
					Map detailMap = (Map) detailData.get(i);
					detailMap.put("table_name",
							getMappingfilesTableName(detailTable));
					detailMap.put("bill_id", billId);
					dao.saveorUpdate(detailMap);
				}
			}
			// The bill row is saved last among the data writes, with the resolved bill_id and the
			// last_ver date taken when this call started.
			map.put("table_name", getMappingfilesTableName(billTable));
			map.put("last_ver", curDate);
			map.put("bill_id", billId);
			dao.saveorUpdate(map);
			List list = new ArrayList();
			list.add(map);
			//查询单据的工作流任务
			String wfsql = new StringBuffer().append(
					"select * from vw_sys_wf_current_end_tasks where entity_id = ?")
					.toString();
			List wflist = dao.findBySql(wfsql, new Object[] { billId });
			if (wflist != null && wflist.size() != 0) {
				//被退回的单据清除原有任务后重新送入工作流
				for (int i = 0; i < wflist.size(); i++) {
					Map wfMap = (Map) wflist.get(i);
					if (wfMap.get("action_type_code").toString()
							.equalsIgnoreCase("back")) {
						String s1 = new StringBuffer().append(
								"delete from sys_wf_current_tasks where entity_id = ?")
								.toString();
						dao.executeBySql(s1, new String[] { billId });
						s1 = new StringBuffer().append(
								"delete from sys_wf_end_tasks where entity_id = ?")
								.toString();
						dao.executeBySql(s1, new String[] { billId });
						inputFlow(list, NameMapping.getRealName(billTable)
								.toUpperCase(), "BILL_ID");
						break;
					}
				}

			} else
				inputFlow(list, NameMapping.getRealName(billTable)
						.toUpperCase(), "BILL_ID");
			// Check results are generated per bill row, after its workflow step.
			generateCheckResultData(enCode,myYear,month);//上传后生成检查结果数据
		}
		// The returned date is read after all the saves, so it can be later than the last_ver
		// written into the bills.
		return Tools.getCurrDate();
		}catch(Exception e){
			e.printStackTrace();
			throw new AppException("",e.getMessage());
		}
	}

	/**
	 * For each bill, selects its detail rows, also filtered by last_ver when the bill has one, and
	 * pages the result with getPagingData(sql, index + 1, unit). The page is applied to each bill
	 * separately, so three bills with unit 50 can return up to 150 rows. getPagingData takes only
	 * SQL text, so values are embedded after quoteSqlValue doubles their quotes.
	 */
	public List getChangeDetail(String tableName, List billData, int index,
			int unit) {
		List result = new ArrayList();
		for (int i = 0; i < billData.size(); i++) {
			Map map = (Map) billData.get(i);
			String bill_id = map.get("bill_id").toString();
			String last_ver = (String) map.get("last_ver");
			tableName = NameMapping.getRealName(tableName);
			String sql = null;
			if (last_ver == null)
				sql = new StringBuffer().append("select * from ").append(
						tableName).append(" where bill_id = '").append(quoteSqlValue(bill_id))
						.append("'").toString();
			else
				sql = new StringBuffer().append("select * from ").append(
						tableName).append(" where bill_id = '").append(quoteSqlValue(bill_id))
						.append("' and last_ver = '").append(quoteSqlValue(last_ver)).append(
								"' ").toString();
			List changeDetail = getPagingData(NameMapping.getRealSql(sql),
					index + 1, unit);
			if (changeDetail != null && changeDetail.size() != 0) {
				for (int k = 0; k < changeDetail.size(); k++) {
					Map detailMap = (Map) changeDetail.get(k);
					result.add(detailMap);
				}
			}
		}
		return result;
	}

	/**
	 * The table name goes into the text as given and is resolved by getRealSql; bill_id and month
	 * are bound parameters.
	 */
	public List getEnterpriseBillData(String tableName, String billId,
			String month) {
		List result = null;
		String sql = new StringBuffer().append("select * from ").append(
				tableName).append(" where bill_id = ?").append(
				" and month = ?").toString();
		result = dao.findBySql(NameMapping.getRealSql(sql),
				new Object[] { billId, month });
		return result;
	}

	/**
	 * Stamps every budget row with the budget mapping name, the given enterprise, type and item
	 * codes, and a single last_ver taken before the loop, then saves it. Failures are printed and
	 * rethrown unchanged.
	 */
	public void budgetCommit(List list, String enCode, String saltypeCode,
			String salitemCode) throws Exception {
		try {
			String curDate = Tools.getCurrDate();
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				map.put("table_name",
						"mappingfiles.salary.SalSalitemBudget");
				map.put("en_code", enCode);
				map.put("saltype_id", saltypeCode);
				map.put("salitem_code", salitemCode);
				map.put("last_ver", curDate);
				dao.saveorUpdate(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void departmentCommit(List departmentData) {
		try {
			for (int i = 0; i < departmentData.size(); i++) {
				Map map = (Map) departmentData.get(i);
				// set_year comes from the current session's user context, not from the uploaded
				// row. Any failure is wrapped in a RuntimeException.
				map.put("set_year", SessionUtil.getUserInfoContext()
						.getSetYear());
				map.put("table_name",
						"mappingfiles.salary.SalDepartment");
				dao.saveorUpdate(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Marks every bill row with "1" in the change field chosen by the real name of the bill table:
	 * en_change, per_change or salary_change.
	 */
	public void setChangeInfo(List billData, String billTable,
			String detailTable) {
		String field = null;
		if (NameMapping.getRealName(billTable).equalsIgnoreCase(
				"sal_enterprise_bill"))
			field = "en_change";
		else if (NameMapping.getRealName(billTable).equalsIgnoreCase(
				"sal_person_bill"))
			field = "per_change";
		else if (NameMapping.getRealName(billTable).equalsIgnoreCase(
				"sal_salary_bill"))
			field = "salary_change";
		for (int i = 0; i < billData.size(); i++) {
			Map map = (Map) billData.get(i);
			map.put(field, "1");
		}
	}

	public void setBudgetChange(List list) {
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			map.put("budget_change", "1");
		}
	}

	public void toNextFlow(List list, String tableName, String key,
			String moduleId) {
		getAppRelationCore().getExportAndImportService().autoToNextFlow(list,
				tableName, key, moduleId);
	}

	/**
	 * Resets audit_flag to 0 on every row of all three bill tables; the updates have no where
	 * clause.
	 */
	public void cancelCommit() {
		String sql = "update sal_enterprise_bill set audit_flag = 0";
		dao.executeBySql(sql);
		sql = "update sal_person_bill set audit_flag = 0";
		dao.executeBySql(sql);
		sql = "update sal_salary_bill set audit_flag = 0";
		dao.executeBySql(sql);
	}

	/**
	 * Counting counterpart of getChangeDetail1, with the same filters: bill_id, plus last_ver when
	 * present. The per-bill counts are summed, read from the result column keyed "count(1)". A
	 * null result list adds nothing.
	 */
	public int getChangeDetailCount(String tableName, List billData) {
		int result = 0;
		for (int i = 0; i < billData.size(); i++) {
			Map map = (Map) billData.get(i);
			String bill_id = map.get("bill_id").toString();
			String last_ver = (String) map.get("last_ver");
			String sql = null;
			Object[] args = null;
			if (last_ver == null) {
				sql = new StringBuffer().append(
						"select count(1) from ")
						.append(tableName).append(" where bill_id = ?").toString();
				args = new Object[] { bill_id };
			} else {
				sql = new StringBuffer().append("select count(1) from ").append(
						tableName).append(" where bill_id = ?")
						.append(" and last_ver = ? ").toString();
				args = new Object[] { bill_id, last_ver };
			}
			List countList = dao.findBySql(NameMapping.getRealSql(sql), args);
			if (countList != null) {
				result += Integer.parseInt(((Map) countList.get(0)).get(
						"count(1)").toString());
			}
		}
		return result;
	}

	/**
	 * Same selection as getChangeDetail, but unpaged and with bound parameters; the rows for all
	 * bills are appended in bill order.
	 */
	public List getChangeDetail1(String tableName, List billData) {
		List result = new ArrayList();			
		for (int i = 0; i < billData.size(); i++) {
			Map map = (Map) billData.get(i);
			String bill_id = map.get("bill_id").toString();
			String last_ver = (String) map.get("last_ver");
			String sql = null;
			Object[] args = null;
			if (last_ver == null) {
				sql = new StringBuffer().append("select * from ").append(
						tableName).append(" where bill_id = ?").toString();
				args = new Object[] { bill_id };
			} else {
				sql = new StringBuffer().append("select * from ").append(
						tableName).append(" where bill_id = ?")
						.append(" and last_ver = ? ").toString();
				args = new Object[] { bill_id, last_ver };
			}
			List changeDetail = dao.findBySql(NameMapping.getRealSql(sql), args);
			if (changeDetail != null && changeDetail.size() != 0) {
				for (int k = 0; k < changeDetail.size(); k++) {
					Map detailMap = (Map) changeDetail.get(k);
					result.add(detailMap);
				}
			}
		}
		return result;
	}

	/**
	 * Writes supplementary salary rows into sal_salarybf. Each row is updated if a row with the
	 * same seven key values exists and inserted otherwise. The generated SQL is run as plain text.
	 * Any failure, including an enterprise with no salary bill (get(0) on an empty list), comes
	 * back as an AppException carrying the message.
	 */
	public void reissueDataCommit(List reissueData) throws AppException {
		try {
			if (reissueData == null || reissueData.size() == 0)
				return;

			Map map = null;
			Map primaryMap = new HashMap();
			String sql = null;
			String enCode = "";
			String billIdOnline = null;
			for (int i = 0; i < reissueData.size(); i++) {
				map = (Map) reissueData.get(i);

				String en_code = map.get("en_code").toString();
				// The bill_id lookup is cached only while consecutive rows share an en_code. Rows
				// ordered A,A,B,A cause three lookups.
				if (!enCode.equals(en_code)) {
					sql = new StringBuffer().append(
							"select bill_id from sal_salary_bill where en_code = ? ").toString();
					List eqList = dao.findBySql(sql, new Object[] { en_code });
					billIdOnline = ((Map) eqList.get(0)).get("bill_id").toString();                   //根据en_code找到联网端对应的bill_id
					enCode = en_code;
				}
				// The row's own bill_id is replaced by the stored salary bill's id before the key
				// check and the write.
				map.put("bill_id", billIdOnline);

				String commitMonth = map.get("commit_month").toString();
				String commitYear = map.get("commit_year").toString();
				String gzxz = map.get("gzxz").toString();
				String perId = map.get("per_id").toString();
				String bfYear = map.get("bf_year").toString();
				String bfMonth = map.get("bf_month").toString();

				// 根据联网存在的数据判断执行Update还是Insert操作
				sql = new StringBuffer().append(
						"select 1 from sal_salarybf where commit_year = ? ").append(
						"and commit_month = ? and gzxz = ? ").append(
						"and per_id = ? and bill_id = ? ").append(
				"and bf_year = ? and bf_month = ? ").toString();

				List list = dao.findBySql(sql, new Object[] { commitYear,
						commitMonth, gzxz, perId, billIdOnline, bfYear, bfMonth });

				if (list != null && list.size() != 0) {
					// primaryMap is reused across rows, but all seven key entries are overwritten
					// each time, so no stale key from an earlier row is left.
					primaryMap.put("commit_year", commitYear);
					primaryMap.put("commit_month", commitMonth);
					primaryMap.put("gzxz", gzxz);
					primaryMap.put("per_id", perId);
					primaryMap.put("bill_id", billIdOnline);
					primaryMap.put("bf_year", bfYear);
					primaryMap.put("bf_month", bfMonth);
					sql = DatabaseAccess.getUpdateSql("sal_salarybf", map,
							primaryMap);
				} else {
					sql = DatabaseAccess.getInsertSql("sal_salarybf", map);
				}
				
				// The generated SQL quotes every value, so the string "null" becomes the literal
				// 'null'. This turns it into SQL NULL, e.g. set x='null' becomes set x=null.
				sql = sql.replaceAll("'null'","null");
				
				dao.executeBySql(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * Doubles every single quote so the value can sit inside a quoted SQL literal: a'b becomes
	 * a''b. A null value throws a NullPointerException.
	 */
	private static String quoteSqlValue(String value) {
		return value.replaceAll("'", "''");
	}

	/**
	 * Pages each bill's rows the same way as getChangeDetail, but without the last_ver filter. The
	 * table name is not passed through getRealName, only through getRealSql.
	 */
	public List getReissueData(String tableName, List billData, int index,
			int unit) {
		List result = new ArrayList();
		for (int i = 0; i < billData.size(); i++) {
			Map map = (Map) billData.get(i);
			String bill_id = map.get("bill_id").toString();
			String sql = new StringBuffer().append("select * from ").append(
					tableName).append(" where bill_id = '").append(quoteSqlValue(bill_id))
					.append("'").toString();
			List changeDetail = getPagingData(NameMapping.getRealSql(sql),
					index + 1, unit);
			if (changeDetail != null && changeDetail.size() != 0) {
				for (int k = 0; k < changeDetail.size(); k++) {
					Map detailMap = (Map) changeDetail.get(k);
					result.add(detailMap);
				}
			}
		}
		return result;
	}

	//判断月份是否与系统参数SAL_MONTH一致
	public boolean validataMonth(String month) {
		// Plain string comparison, so "3" and "03" do not match; a null month throws a
		// NullPointerException.
		if (month.equals(getPara("SAL_MONTH")))
			return true;
		return false;
	}

	public void equalsBillAndDetails(List list) throws AppException {
		Map map = null;
		for (int i = 0; i < list.size(); i++) {
			map = (Map) list.get(i);
			String enCode = map.get("en_code").toString();
			String month = map.get("month").toString();
			String year = map.get("year").toString();
			// Recomputation is keyed by en_code only, so it runs again for each row with the same
			// enterprise, while check results are generated per year and month.
			recomputeAfterInput(enCode);
			generateCheckResultData(enCode,year,month);
		}
	}

	public void deleteDetails(String en_code, String detailTable, String salMonth,String year)
			throws AppException {
		String sql = new StringBuffer().append("delete from ").append(
				NameMapping.getRealName(detailTable)).append(" ").append(
				"where en_code = ? and month= ? and year= ?").toString();
		dao.executeBySql(sql, new String[] { en_code, salMonth, year });
	}

	public void dropTempTable(String tempTable) throws AppException {
		// Throws when Global.loginmode is 0, just as createTempTable does.
		if (Global.loginmode == 0) {
			throw new AppException("该方法只适用于单位版");
		}
		dao.executeBySql(new StringBuffer().append("drop table ").append(
				tempTable).toString());
	}

	public String createTempTable(String sqlStr) throws AppException {
		if (Global.loginmode == 0) {
			throw new AppException("该方法只适用于单位版");
		}
		// The scratch name is made unique by the current time in milliseconds.
		String tempTable = new StringBuffer().append("tempdb#").append(
				System.currentTimeMillis()).toString();
		// Inserts " into <table>" before the last lowercase " from ". For example, "select a,b
		// from t where x=1" becomes "select a,b into tempdb#N from t where x=1". A query without "
		// from " gives index -1, and substring throws.
		int lastindex = sqlStr.lastIndexOf(" from ");
		sqlStr = new StringBuffer().append(sqlStr.substring(0, lastindex))
				.append(" into ").append(tempTable).append(
						sqlStr.substring(lastindex)).toString();
		try {
			// Any exception from the select-into is ignored, so the ALTER TABLE that follows is
			// the first place a failed creation shows.
			dao.findBySql(NameMapping.getRealSql(sqlStr));
		} catch (Exception ex) {

		}
		// The identity column rownum numbers the copied rows from one up; getPageDetails and
		// getPageData use it as the page index.
		dao.executeBySql(new StringBuffer().append(" ALTER TABLE ").append(
				tempTable).append(" ADD rownum numeric(10) IDENTITY")
				.toString());
		return tempTable;
	}

	public List getPageDetails(String tempTable, Object[] arg, int pageIndex,
			int pageRows) {
		List list = null;
		// When loginmode is 0, tempTable is used as a subquery, and pageIndex counts from one.
		// Page 2 with 20 rows returns r 21 to 40.
		if (Global.loginmode == 0) {
			String sqlStr = new StringBuffer().append(
					"select * from (select rownum r,data.* from (").append(
					tempTable).append(") data) t where t.r <= ").append(
					(pageIndex) * pageRows).append(" and t.r>").append(
					(pageIndex - 1) * pageRows).toString();
			list = dao.findBySql(sqlStr, arg);
		} else {
			// In the other mode, pageIndex counts from zero. It is incremented first, so page 1
			// with 20 rows returns rownum 21 to 40 from the scratch table.
			pageIndex++;
			String sqlStr = new StringBuffer().append(" SELECT * FROM ")
					.append(tempTable).append(" where rownum<=").append(
							(pageIndex) * pageRows).append(" and rownum>")
					.append((pageIndex - 1) * pageRows).append(" ").toString();
			list = dao.findBySql(sqlStr, arg);
		}
		return list;
	}

	public String[] getUploadSalaryColumns() throws Exception {
		return getUploadColumnsByTable("SAL_SALARY");

	}

	public String[] getUploadSalaryBFColumns() throws Exception {
		return getUploadColumnsByTable("SAL_SALARYBF");
	}

	public String[] getUploadPersonColumns() throws Exception {
		return getUploadColumnsByTable("SAL_PERSON");
	}

	private String[] getUploadColumnsByTable(String tableName) throws Exception {
		// Reads the table's column names from the catalog tables syscolumn and systable, sorted by
		// column_name. The table name is upper-cased because the catalog is matched exactly.
		String sql = "select column_name  from syscolumn t,systable p where t.table_id =p.table_id and p.table_name= ? order by column_name";
		List list = dao.findBySql(sql, new String[] { tableName.toUpperCase() });
		String[] cols = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Map data = (Map) list.get(i);
			cols[i] = (String) data.get("column_name");
		}
		return cols;
	}

	private int countTotalData(String sql, Object[] args) throws Exception {
		// Wraps the query as a derived table and reads the "num" column of the single result row;
		// the args are bound to the inner query's placeholders.
		List countList = getDao().findBySql(
				new StringBuffer().append("select count(*) num from (").append(
						sql).append(") ttttttttt").toString(), args);

		String result = ((Map) countList.get(0)).get("num").toString();

		return Integer.parseInt(result);
	}

	private String formatPageTableName(String pageTable) {
		// Every page-table method applies this prefix, so callers always pass the bare name: "abc"
		// becomes "pagetable#abc".
		return new StringBuffer().append("pagetable#").append(pageTable)
				.toString();
	}

	/**
	 * Same select-into and identity rownum steps as createTempTable, but with bound arguments and
	 * without the loginmode check.
	 */
	private void createPageTableBySql(String sqlStr, Object[] args,
			String pageTable) throws Exception {

		pageTable = formatPageTableName(pageTable);
		int lastindex = sqlStr.lastIndexOf(" from ");
		sqlStr = new StringBuffer().append(sqlStr.substring(0, lastindex))
				.append(" into ").append(pageTable).append(
						sqlStr.substring(lastindex)).toString();
		try {
			dao.findBySql(sqlStr, args);
		} catch (Exception ex) {

		}
		dao.executeBySql(new StringBuffer().append(" ALTER TABLE ").append(
				pageTable).append(" ADD rownum numeric(10) IDENTITY")
				.toString());

	}

	public void dropPageTable(String pageTable) throws Exception {
		pageTable = formatPageTableName(pageTable);
		dao.executeBySql(new StringBuffer().append("drop table ").append(
				pageTable).toString());

	}

	/**
	 * beginCursor is a zero-based page number. Page 0 with fetchSize 100 returns rownum 1 to 100,
	 * and page 1 returns 101 to 200. The listed columns are joined with commas and the trailing
	 * comma is removed.
	 */
	public List getPageData(String pageTable, String[] columns,
			int beginCursor, int fetchSize) throws Exception {
		pageTable = formatPageTableName(pageTable);
		beginCursor++;
		StringBuffer sqlstr = new StringBuffer(" SELECT ");
		for (int i = 0; i < columns.length; i++) {
			sqlstr.append(columns[i]).append(",");
		}
		sqlstr.deleteCharAt(sqlstr.length() - 1).append(" FROM ").append(
				pageTable).append(" where rownum<=").append(
				(beginCursor) * fetchSize).append(" and rownum>").append(
				(beginCursor - 1) * fetchSize);

		List list = dao.findBySql(sqlstr.toString());
		return list;
	}

	/**
	 * Counts with the same query that createSalaryPageTableByParam copies, so the total matches
	 * the page table's row count. The sal_salarybf and sal_person pairs below follow the same
	 * pattern.
	 */
	public int countSalaryTotalDataByParam(String en_code, String year,
			String month) throws Exception {
		String sql = "select * from sal_salary t where t.en_code=? and t.year=? and t.month=?";
		return this.countTotalData(sql, new String[] { en_code, year, month });

	}

	public void createSalaryPageTableByParam(String pageTable, String en_code,
			String year, String month) throws Exception {
		String sql = "select * from sal_salary t where t.en_code=? and t.year=? and t.month=?";
		createPageTableBySql(sql, new String[] { en_code, year, month },
				pageTable);

	}

	public int countSalaryBFTotalDataByParam(String en_code, String year,
			String month) throws Exception {
		String sql = "select * from sal_salarybf t where t.en_code=? and t.year=? and t.month=?";
		return this.countTotalData(sql, new String[] { en_code, year, month });
	}

	public void createSalaryBFPageTableByParam(String pageTable,
			String en_code, String year, String month) throws Exception {
		String sql = "select * from sal_salarybf t where t.en_code=? and t.year=? and t.month=?";
		createPageTableBySql(sql, new String[] { en_code, year, month },
				pageTable);
	}

	public int countPersonTotalDataByParam(String en_code, String year,
			String month) throws Exception {
		String sql = "select * from sal_person t where t.en_code=? and t.year=? and t.month=?";
		return this.countTotalData(sql, new String[] { en_code, year, month });

	}

	public void createPersonPageTableByParam(String pageTable, String en_code,
			String year, String month) throws Exception {
		String sql = "select * from sal_person t where t.en_code=? and t.year=? and t.month=?";
		createPageTableBySql(sql, new String[] { en_code, year, month },
				pageTable);
	}

	public List getDepartmentData(String en_code,String year,String month) throws Exception {
		// Department rows are selected by en_code alone, matching removeDepartment.
		String sql = "select * from sal_department t where t.en_code=? ";
		return dao.findBySql(sql, new String[] { en_code });
	}

	public List getEnterprise(String en_code, String year, String month)
			throws Exception {
		String sql = "select * from sal_enterprise t where t.en_code=? and t.year=? and t.month=?";
		return dao.findBySql(sql, new String[] { en_code, year, month });
	}

	public void removeEnData(String enCode, String year, String month)
			throws Exception {
		// Clears all five tables for the enterprise. Departments are deleted by en_code alone, and
		// the other four tables by en_code, year and month.
		removeEnterprise(enCode, year, month);
		removeDepartment(enCode, year, month);
		removePersons(enCode, year, month);
		removeSalarys(enCode, year, month);
		removeSalaryBF(enCode, year, month);
	}

	public void removeDepartment(String enCode,String year, String month) throws Exception {
		dao.executeBySql("delete from sal_department where en_code = ? ",
				new String[] { enCode });
	}

	public void removeEnterprise(String enCode, String year, String month)
			throws Exception {
		dao.executeBySql("delete from sal_enterprise where en_code = ? and year=? and month= ?",
				new String[] { enCode, year, month });
	}

	public void removePersons(String enCode, String year, String month)
			throws Exception {
		dao.executeBySql("delete from sal_person where en_code = ? and year=? and month= ?",
				new String[] { enCode, year, month });
	}

	public void removeSalarys(String enCode, String year, String month)
			throws Exception {
		dao.executeBySql("delete from sal_salary where en_code = ? and year=? and month= ?",
				new String[] { enCode, year, month });
	}

	public void removeSalaryBF(String enCode, String year, String month)
			throws Exception {
		dao.executeBySql("delete from sal_salarybf where en_code = ? and year=? and month= ?",
				new String[] { enCode, year, month });
	}

	/**
	 * Builds one insert with a placeholder per column, e.g. columns {a,b} give "insert into
	 * t(a,b)values(?,?)". It then executes that insert once for each Object[], in the same column
	 * order. An empty columns array makes deleteCharAt throw. The connection belongs to the
	 * Hibernate session and is not closed here; only the statement is, in finally.
	 */
	private void uploadTableArrayData(String tableName, String[] columns,
			List arraydata) throws Exception {
		StringBuffer keybuffer = new StringBuffer();
		StringBuffer valuebuffer = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			keybuffer.append(columns[i]).append(",");
			valuebuffer.append("?,");
		}
		String sqlstr = new StringBuffer().append("insert into ").append(
				tableName).append("(").append(
				keybuffer.deleteCharAt(keybuffer.length() - 1).toString())
				.append(")values(").append(
						valuebuffer.deleteCharAt(valuebuffer.length() - 1)
								.toString()).append(")").toString();
		Session sess = getDao().getSession();
		Connection conn = sess.connection();
		PreparedStatement pstmt = conn.prepareStatement(sqlstr);
		try {
		for (int i = 0; i < arraydata.size(); i++) {
			Object[] args = (Object[]) arraydata.get(i);
			for (int j = 0; j < args.length; j++) {
				// The string "null" is turned into a real null inside the caller's array and bound
				// with setNull as VARCHAR.
				if ("null".equals(args[j]))
					args[j] = null;
				if (args[j] == null) {
					pstmt.setNull(j + 1, Types.VARCHAR);
				} else {
					pstmt.setObject(j + 1, args[j]);
				}
			}
			pstmt.executeUpdate();
		}
		} finally {
			pstmt.close();
		}
	}

	/**
	 * Each map is copied into a TreeMap, so its values come out in sorted key order. Columns are
	 * taken from the first row's sorted keys. Every row must therefore have the same key set:
	 * {b:2,a:1} gives columns [a,b] and values [1,2]. An empty or null list returns without doing
	 * anything.
	 */
	private void uploadTableMapData(String tableName, List mapdata)
			throws Exception {
		if (mapdata == null || mapdata.size() == 0)
			return;
		List arraydata = new ArrayList();
		for (int i = 0; i < mapdata.size(); i++) {
			Map map = (Map) mapdata.get(i);
			TreeMap tmap = new TreeMap(map);
			arraydata.add(tmap.values().toArray());
		}
		Map map = (Map) mapdata.get(0);
		TreeMap tmap = new TreeMap(map);
		String[] columns = new String[tmap.size()];
		tmap.keySet().toArray(columns);
		uploadTableArrayData(tableName, columns, arraydata);
	}

	/**
	 * Every array in arraydata must list its values in the same order as columns.
	 */
	public void uploadSalaryArrayData(String[] columns, List arraydata)
			throws Exception {
		uploadTableArrayData("sal_salary", columns, arraydata);
	}

	public void uploadSalaryMapData(List mapdata) throws Exception {
		uploadTableMapData("sal_salary", mapdata);
	}

	public void uploadSalaryBFArrayData(String[] columns, List arraydata)
			throws Exception {
		uploadTableArrayData("sal_salarybf", columns, arraydata);
	}

	public void uploadSalaryBFMapData(List mapdata) throws Exception {
		uploadTableMapData("sal_salarybf", mapdata);
	}

	public void uploadPersonArrayData(String[] columns, List arraydata)
			throws Exception {
		uploadTableArrayData("sal_person", columns, arraydata);
	}

	public void uploadPersonMapData(List mapdata) throws Exception {
		uploadTableMapData("sal_person", mapdata);
	}

	public void uploadDepartMentMapData(List mapdata) throws Exception {
		uploadTableMapData("sal_department", mapdata);
	}

	public void uploadEnterpriseMapData(List mapdata) throws Exception {
		uploadTableMapData("sal_enterprise", mapdata);
	}

	/**
	 * Sets the bill_id of each detail row to the id of the matching bill row, for the salary,
	 * person and enterprise table pairs. Each argument array repeats enCode, year and month: the
	 * first three go to the subquery and the last three to the outer where. If no bill row
	 * matches, the subquery is empty and bill_id becomes NULL.
	 */
	public void refreshDetailBillID(String enCode, String year, String month)
			throws Exception {
		String salarybill = "update sal_salary t "
				+ " set t.bill_id = (select p.bill_id "
				+ " from sal_salary_bill p "
				+ " where p.en_code = ? and p.year = ? "
				+ " and p.month = ?) where t.en_code = ? " + " and t.year = ?"
				+ " and t.month = ?";
		String personbill = "update sal_person t "
				+ " set t.bill_id = (select p.bill_id "
				+ " from sal_person_bill p "
				+ " where p.en_code = ? and p.year = ? "
				+ " and p.month = ?) where t.en_code = ? " + " and t.year = ?"
				+ " and t.month = ?";
		String enterpbill = "update sal_enterprise t "
				+ " set t.bill_id = (select p.bill_id "
				+ " from sal_enterprise_bill p "
				+ " where p.en_code = ? and p.year = ? "
				+ " and p.month = ?) where t.en_code = ? " + " and t.year = ?"
				+ " and t.month = ?";
		getDao().executeBySql(salarybill,
				new String[] { enCode, year, month, enCode, year, month });
		getDao().executeBySql(personbill,
				new String[] { enCode, year, month, enCode, year, month });
		getDao().executeBySql(enterpbill,
				new String[] { enCode, year, month, enCode, year, month });

	}
}
