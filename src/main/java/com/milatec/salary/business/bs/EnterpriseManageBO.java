/*
 * Keeps a unit's salary-period records: monthly unit rows in sal_enterprise, their bill rows in
 * sal_enterprise_bill, departments in sal_department, and the staff rows in sal_person that point
 * at them. Workflow methods set audit_flag on the bill rows and pass the list to the inherited
 * goFlow with an action name, while the off* variants move audit_flag between 1, 2 and 3 directly
 * without goFlow. Listing and count methods build SQL from a filter fragment plus either
 * getFlowCondition or a fixed audit_flag suffix, then page with rownum or the inherited
 * getPagingData. Global.loginmode selects between alternative SQL forms or helpers, and all SQL
 * runs through the inherited dao after NameMapping resolves placeholder names.
 */
package com.milatec.salary.business.bs;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.common.business.SalaryMessage;
import com.milatec.salary.util.NameMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseManageBO extends BusinessManageBO implements
		IEnterpriseManage,IMessageClient {

	 /**
	  * Message service that findTasks uses; it has to be injected through setSalaryMessage before
	  * findTasks is called.
	  */
	 private SalaryMessage salaryMessage;

	    public SalaryMessage getSalaryMessage() {
	        return salaryMessage;
	    }

	    public void setSalaryMessage(SalaryMessage salaryMessage) {
	        this.salaryMessage = salaryMessage;
	    }

	/**
	 * Resolved once per instance, when the object is built, from the placeholder
	 * "#SAL_ENTERPRISE#" through NameMapping.
	 */
	String billTable = NameMapping.getRealName("#SAL_ENTERPRISE#");

	/**
	 * 判断人员表中各编制类型的实际人数是否超出单位表中对应的编制数，超出则返回“是”
	 * @param year
	 * @param month
	 * @param enCode
	 * @return
	 */
	public String    judgeCb(String year, String month,String enCode) {
		// The flag starts at "否" and becomes "是" when any type's headcount is over its quota; it
		// is never reset, so a single overrun among the types is enough.
		String flag="否";
		String sql="";
		int fact=0;//实发人数
		int bznum=0;//编制人数
		// Only top-level (level_num=1) staffing types are compared.
		sql="select chr_code  from  sal_bzlx where level_num=1";
		List list=dao.findBySql(sql);
		for(int i=0;i<list.size();i++){
			Map mymap=(Map)list.get(i);
			String chr_code=mymap.get("chr_code").toString();
			// Actual headcount of this staffing type for the given unit, month and year.
			List list1=dao.findBySql("select count(*) as fact from sal_person where bzlx_code=? and en_code=? and month=? and year=?", new Object[] { chr_code, enCode, month, year });
			try {
				// An empty result or a non-numeric count is treated as 0 people.
				fact=Integer.parseInt(((Map)list1.get(0)).get("fact").toString());
			} catch (Exception e) {
				fact=0;
			}
			// sal_enitem_manager maps the type code to the sal_enterprise column that holds its
			// quota; that column name is placed directly into the next query because a column
			// cannot be a bind parameter.
			List list2=dao.findBySql("select field_name from sal_enitem_manager where mapping_field=?", new Object[] { chr_code });
			try {
				String mapping_field=((Map)list2.get(0)).get("field_name").toString();
				List  list3=dao.findBySql("select "+mapping_field+" as bznum from sal_enterprise where en_code=? and month=? and year=?", new Object[] { enCode, month, year });
				bznum=Integer.parseInt(((Map)list3.get(0)).get("bznum").toString());
			} catch (Exception e) {
				bznum=0;
			}
			// The comparison is strict, so 5 people against a quota of 5 does not count as an
			// overrun.
			if (fact>bznum) {
				flag="是";
			}
		}
		return flag;
	}


	/**
	 * 得到需要审核的记录数
	 * @param tableName
	 * @param tableAlias
	 * @param conditionState
	 * @param keyName
	 * @param flowStatus
	 * @return
	 * @throws Exception
	 */
	public int getTotalCountWithFlow(String tableName, String tableAlias,String conditionState,String keyName,String flowStatus,String moduleId) throws Exception {
		int result = 0;
		List data = null;
		// getFlowCondition returns the extra WHERE text for the current flow node, and null when
		// no node is configured; null is replaced by an empty string so nothing is added to the
		// query.
		String flowcondition="";
		//根据是否设置了流程节点来决定是否填充此段条件
		flowcondition=getFlowCondition(tableName, keyName, flowStatus, moduleId);
        //没有对应流程节点
		if(flowcondition==null)
			flowcondition="";
		// The table is the mapped name cut at the index of the last underscore in the unmapped
		// name. For "SAL_ENTERPRISE_BILL" that index is 14, so when the mapping returns the same
		// text the count runs on "SAL_ENTERPRISE".
		String sql = "select count(1) from " + NameMapping.getRealName(tableName).substring(0,tableName.lastIndexOf("_")) + " " + tableAlias
				+ " where 1=1 " + flowcondition + " "+conditionState;
		data = dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null) {
			// The count is read under the key "count(1)", so this depends on the driver returning
			// the select expression as the column label.
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString().trim());
		}
		return result;
	}

	public void sendToAudit(List list, String tablename, String keyname, String moduleId) throws AppException {
		try {


			//2.单位信息表设置审核标志
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				String billId = map.get("bill_id").toString();
				String sql = "update sal_enterprise_bill set audit_flag = 1 where bill_id = ? ";
				dao.executeBySql(sql, new Object[] { billId });
			}

			// goFlow is called once for the whole list, after all flags are set, with the TONEXT
			// action.
			goFlow(list, tablename, keyname, "TONEXT", moduleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据送审失败！");
		}
	}

	public void cancelSend(List list, String tablename, String keyname, String moduleId) throws AppException {
		try {
			//1.单位信息表设置审核标志
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				String billId = map.get("bill_id").toString();
				// Sets audit_flag back to 0 on each selected bill, then recalls the workflow step
				// with TORECALLNEXT.
				String sql = "update sal_enterprise_bill set audit_flag =0 where bill_id = ? ";
				dao.executeBySql(sql, new Object[] { billId });
			}
			goFlow(list, tablename, keyname, "TORECALLNEXT", moduleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "数据撤销送审失败！");
		}
	}

	public void audit(List list, String tablename, String keyname, String moduleId) throws AppException {
	//维护数据，生成台账和台账明细
		try {
			// The ledger step (monthBillDeal with 1) runs only when goFlow reports that the move
			// succeeded. The original exception message is passed on to the caller.
			if (goFlow(list, tablename, keyname, "TONEXT", moduleId))
				monthBillDeal(list, 1);
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}

	public void cancelAudit(List list, String tablename, String keyname, String moduleId) throws AppException {
		try {
			// Recalls the audit step. The message of the underlying exception is kept in the
			// AppException.
			goFlow(list, tablename, keyname, "TORECALLNEXT", moduleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	public void rollback(List list, String tablename, String keyname, String moduleId) throws AppException {
		try {
			// Sends the items back one node with TOPREVIOUS. Only RuntimeException is caught and
			// turned into the fixed 数据退回失败 message.
			goFlow(list, tablename, keyname, "TOPREVIOUS", moduleId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "数据退回失败！");
		}
	}

	public void cancelRollback(List list, String tablename, String keyname, String moduleId) throws AppException {
		try {
			// Undoes a send-back with TORECALLPREVIOUS; the exception handling is the same as in
			// rollback.
			goFlow(list, tablename, keyname, "TORECALLPREVIOUS", moduleId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "数据撤销退回失败！");
		}
	}



	/**
	 * 删除部门信息
	 *
	 */
	public void delDeptInfo(List list) throws AppException {
		try {
			String isLeaf = "";
			// Rows are checked and deleted one at a time in list order. The first row that is
			// refused throws, so rows earlier in the list have already been deleted by then.
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				// is_leaf "0" marks a department that still has child departments.
				isLeaf = map.get("is_leaf").toString();
				//先判断要删除的部门是否存在子级部门
				if (isLeaf.equals("0"))
					throw new AppException("", "删除部门存在子级部门，请先删除子级部门！");

				String deptCode = map.get("chr_code").toString();
				String enCode = map.get("en_code").toString();
				//判断要删除的部门有没有人事信息，现有人事信息和历史人事信息
				String sql = "";
				List result1 = null;
				// With loginmode 0, a derived table holds one count from current staff and one
				// from history, and sum adds them. UNION removes duplicate rows, so equal counts
				// such as 2 and 2 sum to 2. The test below only needs a value above 0, so the
				// result is unaffected.
				if (Global.loginmode == 0) {
					sql = "select sum(t) " + " as count from ( select count(1) as t from sal_person p where p.dept_code =? and p.en_code =? union "
							+ "select count(1) as t from sal_person_history h where h.dept_code =? and h.en_code =? ) ";
					result1 = dao.findBySql(sql, new Object[] { deptCode, enCode, deptCode, enCode });
				} else {
					// In the other mode the two counts are first written into the temporary table
					// #temp, and then summed in the same statement batch.
					sql = new StringBuffer().append(" select count(1) as t into #temp from sal_person p where p.dept_code = ?")
							.append(" and p.en_code = ? union select count(1) as t from sal_person_history h where h.dept_code = ?")
							.append(" and h.en_code = ? ").toString();
					sql = new StringBuffer().append(sql).append(" select sum(t) as count from #temp ").toString();
					result1 = dao.findBySql(sql, new Object[] { deptCode, enCode, deptCode, enCode });
				}

				// Any current or historical staff row in this department blocks the delete; the
				// message names the department by chr_name.
				int count1 = Integer.parseInt(((Map) result1.get(0)).get("count").toString());
				if (count1 > 0) {
					throw new AppException("", new StringBuffer().append(map.get("chr_name")).append("部门已经有人事信息，不可以删除！").toString());
				}

				// The department is deleted by code within its unit, so the same code in another
				// unit is left alone.
				sql = "delete from sal_department where chr_code=? and en_code =?";
				dao.executeBySql(sql,new Object[]{deptCode,enCode});

			}
		} catch (Exception e) {
			// AppExceptions thrown above are caught here as well and re-thrown with their message
			// kept.
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}
	/**
	 * 修改部门信息
	 *
	 */
	public void modifyDeptInfo(Map map) throws AppException {
		try {
			String sql = "update Sal_Department set ";
			List params = new ArrayList();
			// Every map key except the tree's radio_enabled becomes a "key=?" column in the SET
			// list, so keys must be real Sal_Department column names. Null and empty values are
			// both bound as "".
			Object[] keyset = map.keySet().toArray();
			for (int i = 0; i < keyset.length; i++) {
				if (!"radio_enabled".equalsIgnoreCase(keyset[i].toString())) { //排除树的字段
					String value = "";
					if (map.get(keyset[i]) == null|| (map.get(keyset[i]) != null&& "".equalsIgnoreCase(map.get(keyset[i]).toString()))) {
						value = "";
					} else {
						value = map.get(keyset[i]).toString();
					}
					sql = new StringBuffer().append(sql).append(keyset[i]).append("=?,").toString();
					params.add(value);
				}
			}
			// The trailing comma is removed and chr_id is bound last for the WHERE clause. For
			// keys chr_name and chr_id this gives "update Sal_Department set chr_name=?,chr_id=?
			// where 1=1 and chr_id=?", with the SET order following the map's iteration order.
			sql = new StringBuffer().append(sql.substring(0, sql.lastIndexOf(","))).append(" where 1=1 and chr_id=?").toString();
			params.add(map.get("chr_id").toString());
			dao.executeBySql(sql, params.toArray());




			//修改人事信息里面的部门信息
			String chr_id = map.get("chr_id").toString();
			// chr_code, chr_name and en_code must be in the map; a missing one fails at toString
			// and is reported as an AppException after the department update has already run.
			String chr_code = map.get("chr_code").toString();
			String chr_name = map.get("chr_name").toString();
			String en_code = map.get("en_code").toString();

			// Copies the new code and name onto every staff row of this unit whose dept_id is the
			// department's chr_id.
			sql = new StringBuffer().append("update sal_person set dept_code=?")
    		.append(",dept_name=? where en_code=?")
    		.append(" and dept_id=?").toString();
			dao.executeBySql(sql, new Object[] { chr_code, chr_name, en_code, chr_id });
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	/**
	 * get current login professional year
	 * @return
	 */
	public String getProfessionalYear() {
		// Returns the set year held in the current session's user context.
		return SessionUtil.getUserInfoContext().getSetYear();
	}


	/**
	 *  获取总单位数据版本
	 */
	public String getLastVer() {
		// Uses the database clock, formatted to the second, as the version string.
		String sql = "select to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') last_ver from dual";
		List data = null;
		data = dao.findBySql(sql);
		Map map = new HashMap();
		if (data != null && data.size() > 0) {
			map = (Map) data.get(0);
		}
		// When no row comes back the map is empty and the result is the text "null".
		String last_ver = String.valueOf(map.get("last_ver"));
		return last_ver;
	}

	/**
	 * 增加前单位基础信息--部门
	 *
	 */
	public String addDeptInfo(Map map) {
		try {
			// The duplicate check needs a literal SQL fragment, so escapeLiteral doubles any
			// single quotes before the values go inside quotes.
			String sqlDeptCode = new StringBuffer().append("and chr_code='").append(escapeLiteral(map.get("chr_code")))
			   .append("' and en_code='").append(escapeLiteral(map.get("en_code"))).append("'")
			   .toString();
			int num = 0;
			// loginmode selects the count helper: getTotalCountWithoutFlow with alias SAL for mode
			// 0, and getOffTotalCount for the others.
			if (Global.loginmode == 0) {
				num = getTotalCountWithoutFlow("SAL_DEPARTMENT", "SAL", sqlDeptCode);
			} else {
				num = getOffTotalCount("SAL_DEPARTMENT", "", sqlDeptCode);
			}

			// A duplicate code within the same unit is reported as a returned message, not an
			// exception; callers must compare the result with "OK".
			if (num >= 1) {
				return "部门代码不能重复";
			} else {
				String sql = "insert into Sal_Department ";
				Object[] keyset = map.keySet().toArray();
				String value = "";
				String item = "";
				List params = new ArrayList();
				// Each column and each "?" is added with a leading comma; the first comma is
				// removed when the statement is built. Keys chr_code and chr_name give
				// "(chr_code,chr_name) values (?,?)".
				for (int i = 0; i < keyset.length; i++) {
					if (!"radio_enabled".equalsIgnoreCase(keyset[i].toString())) { //排除树的字段
						// Null and empty values are bound as "" so every listed column still
						// receives a parameter.
						if (map.get(keyset[i]) == null|| (map.get(keyset[i]) != null&& "".equalsIgnoreCase(map.get(keyset[i]).toString()))) {
							item = new StringBuffer().append(item).append(",").append(keyset[i].toString()).toString();
							value = new StringBuffer().append(value).append(",").append("?")
									.toString();
							params.add("");
						} else {
							item = new StringBuffer().append(item).append(",").append(keyset[i].toString()).toString();
							value = new StringBuffer().append(value).append(",").append("?").toString();
							params.add(map.get(keyset[i]).toString());
						}
					}
				}
				sql = new StringBuffer().append(sql).append("(")
				   .append(item.substring(1, item.length())).append(") values (")
				   .append(value.substring(1, value.length())).append(")").toString();
				//新增部门
				dao.executeBySql(sql, params.toArray());

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one from the insert, is returned as the exception's message
			// text.
			return e.getMessage();
		}
		return "OK";
	}

	/**
	 * 更新单位信息表中的单位数据
	 */
	public void updateEnterprise(XMLData data) throws AppException{
		try {
			System.out.println("*********************************************");
			// These four fields form the WHERE key of the generated update;
			// DatabaseAccess.getUpdateSql builds the statement from data and this key.
			Map keyMap = new HashMap();
			keyMap.put("en_id", data.get("en_id"));
			keyMap.put("bill_id", data.get("bill_id"));
			keyMap.put("month", data.get("month"));
			keyMap.put("year", data.get("year"));
			String sql =DatabaseAccess.getUpdateSql("SAL_ENTERPRISE", data, keyMap);
			// Any quoted 'null' in the generated SQL becomes SQL NULL, so fields that hold the
			// text null are stored as NULL.
			sql = sql.replaceAll("'null'","null");
			 System.out.println("en_id---"+keyMap.get("en_id"));
			 System.out.println("bill_id---"+keyMap.get("bill_id"));
			 System.out.println("month---"+keyMap.get("month"));
			 System.out.println("year---"+keyMap.get("year"));
			 System.out.println("*********************************************");
			System.out.println(sql);
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("",e.getMessage());
		}
	}

	/**
	 * 将指定编码的部门设为非末级部门（is_leaf置为0）
	 * @param baseCode 部门编码
	 * @return
	 */
	public String updateLevelNumOneToZero(String baseCode) {
		try {
			String sql = "";
			sql = new StringBuffer()
						.append("update sal_department set is_leaf='0' where chr_code=?")
						.toString();
			// Matches on chr_code alone, so departments with this code in every unit are marked
			// non-leaf.
			dao.executeBySql(sql, new Object[] { baseCode });
		} catch (Exception e) {
			e.printStackTrace();
			return "ERROR";
		}
		return "OK";
	}

	/**
	 * 将指定ID的部门设为末级部门（is_leaf置为1）
	 * @param chrID 部门ID
	 * @return
	 */
	public String updateLevelNumZeroToOne(String chrID) {
		try {
			String sql = "";
			sql = new StringBuffer()
							  .append("update sal_department set is_leaf='1' where chr_id=?")
							  .toString();
			// Matches on the unique chr_id, unlike the chr_code update above.
			dao.executeBySql(sql, new Object[] { chrID });
		} catch (Exception e) {
			e.printStackTrace();
			return "ERROR";
		}
		return "OK";
	}
	/*
	 * 得到单位信息可选字段
	 * @return
	 */
	public List getEnItemSelectInfo() {
		// Returns each selectable field name once, however many times it appears in the table.
		String sql = "select distinct field_name from sal_enitem_select";
		List list = dao.findBySql(NameMapping.getRealSql(sql));
		return list;
	}

	public List getCurrentMonthData3(int pageIndex, int pageRows,String condition,String tablename,String keyname,String flowstatus,String moduleId) throws AppException {
	      List result=null;
	      String flowcondition=getFlowCondition(tablename, keyname, flowstatus,moduleId);
	      // Rows are numbered with rownum over the filtered set, and the page is the 1-based range
	      // ((pageIndex-1)*pageRows, pageIndex*pageRows]; pageIndex 2 with 20 rows returns r 21 to
	      // 40. The table name is the mapped name cut one character before the last underscore's
	      // index in the unmapped name.
	      String sql="select * from (select rownum r ,sal.* from "+ NameMapping.getRealName(tablename).substring(0,tablename.lastIndexOf("_")-1)+
	        " sal where 1=1 "+condition+" "+flowcondition+") t"+"  where t.r <= "+(pageIndex*pageRows)+" and t.r>"+(pageIndex-1)*pageRows;

	      result=dao.findBySql(NameMapping.getRealSql(sql));
	      return result;
	}

	    public int getCurrentMonthCount2(String tableName,String tableAlias,String conditionSql,String keyName,String flowStatus,String moduleId) throws Exception {
	       int result=0;
	       List data=null;
	       String flowCondition=getFlowCondition(tableName, keyName, flowStatus,moduleId);
	       // Counts the same filtered set that getCurrentMonthData3 pages, using the same
	       // table-name cut and the same flow condition.
	       String sql="select count(1) from "+ NameMapping.getRealName(tableName).substring(0,tableName.lastIndexOf("_")-1)+" "
	        +tableAlias+" where 1=1 "+conditionSql+" "+flowCondition;
	       data=dao.findBySql(NameMapping.getRealSql(sql));
	       if(data!=null){
	           result=Integer.parseInt(((Map)data.get(0)).get("count(1)").toString());
	       }
	       return result;
      }

	public List getDataWithoutFlow(int pageIndex, int pageRows, String condition,
			String tablename) {

		return null;
	}

	/*
	 * 初始单位信息
	 * @see com.milatec.salary.business.ibs.IEnterpriseManage#initEn()
	 */
	public void initEn() throws AppException {
		try {
			//得到年月
			String year = SessionUtil.getUserInfoContext().getSetYear();
			// The year comes from the user context and the month from the session parameter
			// SAL_MONTH. Both are spliced into the next insert without quotes.
			String month = SessionUtil.getParaMap().get("SAL_MONTH").toString();
			//从集团库单位平台表取出新增的单位信息
			String sql = new StringBuffer().append("insert into sal_enterprise s  (en_id, en_code, en_name,year,month,bill_id,ennature_name,ennature_code) ")
					.append(" select e.chr_id, e.chr_code, e.chr_name,")
					.append(year).append(",").append(month).append(",newid,'其他','003' from ele_enterprise e")
					.append(" where e.chr_id in (select chr_id from ele_enterprise")
					.append(" minus").append(" select en_id from sal_enterprise)").toString();
			// Adds every platform unit (ele_enterprise) whose chr_id appears in no sal_enterprise
			// row for any period, with a fresh newid bill_id and the default nature '其他'/'003'.
			// Units already present in any month are not added again.
			dao.executeBySql(sql);
			// Must run after the insert above: it creates a bill row for each sal_enterprise unit
			// that has no bill yet, reusing the same bill_id so the two tables join on it.
			sql = " insert into sal_enterprise_bill (en_id,en_code,en_name,year,month,bill_id)" +
            	" select e.en_id,e.en_code,e.en_name,e.year,e.month,e.bill_id from sal_enterprise e where e.en_id in (select en_id from sal_enterprise" +
            	" minus select en_id from sal_enterprise_bill)";
			dao.executeBySql(sql);
			//设置集团库是否删除标记
			sql = " update sal_enterprise s set s.is_deleted=(select e.is_deleted from ele_enterprise e where e.chr_id = s.en_id)";
			// Refreshes is_deleted on every sal_enterprise row from the platform table; a row with
			// no matching platform unit gets NULL.
			dao.executeBySql(sql);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "初始单位信息失败！");
		}
	}  
    

	/*
	 * (non-Javadoc)
	 *
	 * @see com.milatec.salary.business.ibs.IEnterpriseManage#getEnterpriseUIDetail(int,
	 *      int, java.lang.String)
	 */
	public List getEnterpriseUIDetail(int pageIndex, int pageRows,String conditionSql) throws Exception {
		String sql = "";
		List l = null;
		String userId = SessionUtil.getUserInfoContext().getUserID();

		try {

			// The data-right service returns a SQL fragment limiting units to those the current
			// user may see under the "sal" system; it is appended to the caller's condition.
			IDataRight dataright = (IDataRight) SessionUtil.getServerBean("sys.dataRightService");
			String condition = new StringBuffer().append(conditionSql).append(dataright.getSqlBusiRightByUserNoCCID(userId, "sal")).toString();

			// deploymode '1' is shown as 离线, and every other value, including NULL, as 在线.
			sql = new StringBuffer().append("select chr_code,chr_name,ennature_code,ennature_name,")
		  	 .append("decode(deploymode,'1','离线','在线') deploymode from sal_ele_enterprise where 1=1 ")
		  	 .append(condition)
		  	 .append(" order by chr_code")
		  	 .toString();

			// rownum is taken over an already ordered subquery, so row numbers follow chr_code
			// order and the page boundaries are stable.
			sql = new StringBuffer().append("select rownum as rn,t.* from (").append(sql).append(") t").toString();
			// Keeps rows ((pageIndex-1)*pageRows, pageIndex*pageRows]; pageIndex 1 with 15 rows
			// gives rn 1 to 15. The outer order by sorts the page again by code.
			sql = new StringBuffer().append("select * from (").append(sql).append(")")
		   	 .append(" where rn <= ").append(pageIndex * pageRows)
		   	 .append(" and rn>").append((pageIndex - 1) * pageRows).append("  order by chr_code").toString();
			l = dao.findBySql(NameMapping.getRealSql(sql));

			return l;
		}  catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "得到单位基础信息失败！");
		}
	}

	public int getEnterpriseUIDetailCount(String conditionSql) throws Exception {
		int result=0;
		List data=null;
		String sql = "";
		String userId = SessionUtil.getUserInfoContext().getUserID();
		try{

			IDataRight dataright = (IDataRight) SessionUtil.getServerBean("sys.dataRightService");
			String condition = new StringBuffer().append(conditionSql).append(dataright.getSqlBusiRightByUserNoCCID(userId, "sal")).toString();

			// Uses the same condition and data-right fragment as getEnterpriseUIDetail, so the
			// total matches the pages it returns.
			sql = new StringBuffer().append("select count(1) from sal_ele_enterprise where 1=1 ")
		  	.append(condition)
		  	.toString();
			data=dao.findBySql(NameMapping.getRealSql(sql));
			if(data != null)
			{
				result = Integer.parseInt(((Map)data.get(0)).get("count(1)").toString());
			}
			return result;
		}  catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "得到单位基础信息失败！");
		}
	}

	/**
	 * 得到总单位需要审核的记录数（局域网）
	 * @param tableName
	 * @param tableAlias
	 * @param conditionSql
	 * @param keyName
	 * @param flowStatus
	 * @return
	 * @throws Exception
	 */
	public int getOffEnCurrentMonthCount2(String tableName, String tableAlias,String conditionSql,
			String keyName, String flowStatus) throws Exception {
		int result = 0;
		List data = null;
		String condition = "";

		// flowStatus maps to audit_flag: "001" to 1, "002" to 2 or 4, "003" to 3. Any other value
		// adds no flag filter.
		if("001".equals(flowStatus)){
			condition = " and bill.audit_flag = 1";
		}else if("002".equals(flowStatus)){
			condition = " and (bill.audit_flag = 2 or bill.audit_flag = 4)";
		}else if("003".equals(flowStatus)){
			condition = " and bill.audit_flag = 3";
		}
		// Joins the base table, under the caller's alias, to the bill table named by tableName on
		// bill_id. conditionSql should begin with " and".
		String sql = "select count(1) from " + NameMapping.getRealName(tableName).substring(0,tableName.lastIndexOf("_")-1) + " " + tableAlias+","+tableName+" bill"
		+ " where 1=1 and bill.bill_id="+tableAlias+".bill_id  " +conditionSql+condition;
		data = dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null) {
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString());
		}
		return result;
	}

	public List getOffEnCurrentMonthData3(int pageIndex, int pageRows,String conditionSql,
			String tableName, String keyname, String flowStatus) {
		List result = new ArrayList();
		String condition = "";

		// Uses the same status-to-flag mapping as getOffEnCurrentMonthCount2, so counts and pages
		// agree.
		if("001".equals(flowStatus)){
			condition = " and bill.audit_flag = 1";
		}else if("002".equals(flowStatus)){
			condition = " and ( bill.audit_flag = 2 or bill.audit_flag = 4)";
		}else if("003".equals(flowStatus)){
			condition = " and bill.audit_flag = 3";
		}
		String sql = "select sal.* from " + NameMapping.getRealName(tableName).substring(0,tableName.lastIndexOf("_")-1) + " sal,"+tableName+" bill" + " where 1=1 " +
				"and bill.bill_id=sal.bill_id  "+conditionSql+
				condition
				;
		sql = NameMapping.getRealSql(sql);
		// Paging is left to the inherited getPagingData on the finished SQL.
		result = getPagingData(sql,pageIndex, pageRows);
		return result;
	}

	/**
	 * 对总单位进行审核操作
	 * @param list
	 * @param tablename
	 * @param keyname
	 * @throws AppException
	 */
	public void offAudit(List list, String tablename, String keyname) throws AppException{
		String enCode="";
		String enName="";
		String year="";
		String month="";
		String sql="";
		List l=null;
		try {

			for (int i = 0; i < list.size(); i++) {
				//单位编码
				enCode = ((Map)list.get(i)).get("en_code").toString();
				//单位名称
				enName = String.valueOf(((Map)list.get(i)).get("en_name"));
				//所属年
				year = ((Map)list.get(i)).get("year").toString();
				//所属月
				month = ((Map)list.get(i)).get("month").toString();
				//查询审核状态不等于1的单位数据是否存在（若存在，则表示审核流程已经结束，不能再审核）
				sql = new StringBuffer().append("select * from ").append(tablename)
				    .append(" where audit_flag <>1 and en_code=?")
				    .append(" and month=? and year=?").toString();
				// Any row for this unit and period whose flag is not 1 blocks the audit, so only
				// fully submitted units can move to 2.
				l=dao.findBySql(NameMapping.getRealSql(sql), new Object[] { enCode, month, year });
				// Units earlier in the list have already been set to 2 when a later unit is
				// refused.
				if(!l.isEmpty()){
					throw new Exception(new StringBuffer().append("单位").append(enName)
							.append("的审核流程已经结束，不能再审核！").toString());
				}
				//修改审核状态位
				sql = new StringBuffer().append("update ").append(tablename)
				    .append(" set audit_flag=2 where en_code=?")
				    .append(" and month=? and year=?").toString();
				// audit_flag 2 marks the unit as audited; offCancelAudit sets it back to 1.
				dao.executeBySql(NameMapping.getRealSql(sql), new Object[] { enCode, month, year });
			}

		} catch (Exception e) {
			// The message from the refusal above reaches the caller unchanged.
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * 对总单位进行撤销审核操作
	 * @param list
	 * @param tablename
	 * @param keyname
	 * @throws AppException
	 */
	public void offCancelAudit(List list, String tablename, String keyname) throws AppException{
		String enCode="";
		String enName="";
		String year="";
		String month="";
		String sql="";
		try{
			// Resets every matching row to 1 without checking the current flag. Unlike offAudit, a
			// missing en_name fails here because toString is called on it.
			for (int i = 0; i < list.size(); i++) {
				//单位编码
				enCode = ((Map)list.get(i)).get("en_code").toString();
				//单位名称
				enName = ((Map)list.get(i)).get("en_name").toString();
				//所属年
				year = ((Map)list.get(i)).get("year").toString();
				//所属月
				month = ((Map)list.get(i)).get("month").toString();
				//修改审核状态位
				sql = new StringBuffer().append("update ").append(tablename)
				    .append(" set audit_flag=1 where en_code=?")
				    .append(" and month=? and year=?").toString();
				dao.executeBySql(NameMapping.getRealSql(sql), new Object[] { enCode, month, year });

			}
		}catch(Exception e){
			e.printStackTrace();
			throw new AppException("",e.getMessage());
		}
	}

	/**
	 * 对总单位进行退回操作
	 * @param list
	 * @param tablename
	 * @param keyname
	 * @throws AppException
	 */
	public void offRollback(List list, String tablename, String keyname) throws AppException {
		String enCode="";
		String enName="";
		String year="";
		String month="";
		String sql="";
		List l=null;
		try{

			for (int i = 0; i < list.size(); i++) {
				//单位编码
				enCode = ((Map)list.get(i)).get("en_code").toString();
				//单位名称
				enName = ((Map)list.get(i)).get("en_name").toString();
				//所属年
				year = ((Map)list.get(i)).get("year").toString();
				//所属月
				month = ((Map)list.get(i)).get("month").toString();

				 //查询审核状态不等于1的单位数据是否存在（若存在，则表示审核流程已经结束，不能再退回）
				sql = new StringBuffer().append("select * from ").append(tablename)
				    .append(" where audit_flag <>1 and ")
				    .append(" en_code=?")
				    .append(" and month=? and year=?").toString();
				  // Uses the same guard as offAudit: a unit can be sent back only while all its
				  // rows for the period are still at flag 1.
				  l=dao.findBySql(NameMapping.getRealSql(sql), new Object[] { enCode, month, year });
				  if(!l.isEmpty()){
					throw new Exception(new StringBuffer().append(enName).append("的审核流程已经结束，不能退回！").toString());
				  }
				sql = new StringBuffer().append("update ").append(tablename)
				    .append(" set audit_flag=3 where en_code=?")
				    .append(" and month=? and year=?").toString();
				// audit_flag 3 marks the send-back.
				dao.executeBySql(NameMapping.getRealSql(sql), new Object[] { enCode, month, year });

			}
		}catch(Exception e){
			e.printStackTrace();
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * 获得当前登录区域
	 * @return
	 */
	public String getCurrentRegion(){
		// Reads the session parameter App_Curr_Region; a missing key fails at toString.
		return SessionUtil.getParaMap().get("App_Curr_Region").toString();
	}


    /**
     * 根据单位开户行更新人事信息的开户行名称、编码和ID
     * @param data
     */
    public void updatePersonByEnBank(XMLData data){
      try {
        String sql = null;
        Object[] params = null;
        // A bank code that is absent or is the text "null" means only the bank name is updated;
        // otherwise the name, code and id are all copied.
        if(((String)data.get("pay_bank_code")) != null && !((String)data.get("pay_bank_code")).equals("null")){
          sql = new StringBuffer().append("update sal_person set pay_bank1_name = ?,")
                  .append("pay_bank1_code = ?,")
                  .append("pay_bank1_id = ? ")
                  .append("where en_code = ? and month = ?").toString();
          // enhold50 holds the bank name. Staff rows are matched by unit and month only, with no
          // year filter.
          params = new Object[] { data.get("enhold50").toString(), data.get("pay_bank_code").toString(),
                  data.get("pay_bank1_id").toString(), data.get("en_code").toString(), data.get("month").toString() };
        }else{
          sql = new StringBuffer().append("update sal_person set pay_bank1_name = ? ")
                  .append("where en_code = ? and month = ?").toString();
          params = new Object[] { data.get("enhold50").toString(), data.get("en_code").toString(),
                  data.get("month").toString() };
        }
        // Failures are re-thrown unchecked with the original exception as the cause.
        dao.executeBySql(sql, params);
      }
       catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException(e.getMessage(), e);
      }
    }

    public List getEnInfoWithCondition(int pageIndex, int pageRows, String field,String condition) {
    	List result=null;
        // field is a raw select list and condition a raw WHERE fragment; both are spliced into the
        // SQL as given. Rows are ordered by en.en_code before numbering.
        String sql="select "+field+" from sal_enterprise en ,ele_enterprise plat where 1=1 and en.en_id=plat.chr_id "+
      	condition+" order by en.en_code";
        // The inner rownum limit cuts at the page end and the outer filter drops rows before the
        // page start; pageIndex 3 with 10 rows returns rows 21 to 30.
        sql="select subdata.* from (select rownum r,data.* from("+sql+") data where rownum <= "+(pageIndex*pageRows)+")subdata"+
      	" where subdata.r>"+(pageIndex-1)*pageRows;
        result=dao.findBySql(NameMapping.getRealSql(sql));
        return result;
    }


    public int getEnInfoTotalCountWithCondition(String condition) {
  	  	List result=null;
        // Computes the total by fetching one row per match and taking the list size.
        String sql="select rownum r ,1 from sal_enterprise en ,ele_enterprise plat where 1=1 and en.en_id=plat.chr_id "+
     	 condition;
        result=dao.findBySql(NameMapping.getRealSql(sql));
       return result.size();
    }

    /**
	 * 得到单位审核表中的需要审核的单位信息
	 * @param enCode 单位编码
	 * @param enNatureCode 单位性质编码
	 * @param flowstatus 状态
	 * @param pageIndex
	 * @param pageRows
	 * @return
	 * @throws AppException
	 */
	public List getEnterpriseCheckData(String enCode,String enNatureCode,String flowstatus,int pageIndex, int pageRows,String moduleId) throws AppException {
		List result=null;
		   //根据不同的状态节点得到后面的查询条件
	    String flowcondition=getFlowCondition("SAL_ENTERPRISE_BILL", "BILL_ID", flowstatus,moduleId);
	    String sql = "" ;
	    // Bills are joined to unit rows on code, bill_id, month and year. The nature must match
	    // exactly, while the unit code is a prefix match.
	    sql = new StringBuffer().append("select en.*,sal.bill_name,sal.audit_flag,sal.tf_type as type, sal.en_change ")
		.append(" from sal_enterprise_bill sal,sal_enterprise en ")
			.append(" where sal.en_code = en.en_code and sal.bill_id = en.bill_id ")
				.append(" and sal.month = en.month and sal.year = en.year ")
		  .append(" and en.ennature_code = '").append(escapeLiteral(enNatureCode)).append("' ")
		  .append(" and sal.en_code like '").append(escapeLiteral(enCode)).append("%' ")
		.append(flowcondition)
		.append(" order by en.en_code")
		.toString();

	    result = getPagingData(sql, pageIndex, pageRows);
	    if(result != null && result.size()>0){
	    	for(int i=0;i<result.size();i++){
	    		Map map = (Map)result.get(i);
	    		// The query renames tf_type to type, so each row's value is copied back under the
	    		// tf_type key for callers that read it.
	    		map.put("tf_type", map.get("type"));
	    	}
	    }
		return result;
	}

    /**
     * 得到单位列表的记录数
     *
     * @param enCode 单位编码
     * @param enNatureCode 单位性质编码
     * @param status 状态
     * @param moduleId
     */
    public int getEnTotalCount(String enCode,String enNatureCode,String status,String moduleId){
    	int result = 0;
    	try {
			// The flow-based count is used only when loginmode is 0 and this setting is not "0";
			// otherwise the fixed flag mapping below applies.
			String check = getIsOfflineEnterpriseCheck();//是否启用离线单位审核
			String month = getPara("SAL_MONTH");
			if ( Global.loginmode == 0 && !"0".equals(check)) {//针对单机版总单位的审核流程验证
					String condition = new StringBuffer()
										    .append(" and sal.en_code like '")
										    .append(escapeLiteral(enCode)).append("%' and ennature_code like '")
										    .append(escapeLiteral(enNatureCode)).append("%'")
										    .toString();
			//	 获得审核的数量
			   result=getTotalCountWithFlow("SAL_ENTERPRISE_BILL","SAL",condition,"BILL_ID",status,moduleId);
			}else{
				 // Status mapping: "001" gives flag 0, "002" gives flag at least 1 but not 3, and
				 // "004" gives flag 3. Any other status counts every flag.
				 String suffix = " ";
				if("001".equals(status)){ // 未送审
					suffix = " and bill.audit_flag = 0 ";
				}else if("002".equals(status)){ // 已送审,未审核
					suffix = " and bill.audit_flag>=1 and bill.audit_flag<>3";
				}else if("004".equals(status)){ // 已审核
					suffix = " and bill.audit_flag=3 ";
				}
				String sql =
					new StringBuffer()
						.append("select count(1) from sal_enterprise en,sal_enterprise_bill bill ")
							.append(" where bill.bill_id = en.bill_id and en.en_code like ? ")
								.append("and en.ennature_code like ? ")
								 .append(" and bill.month = ?")
								 .append(" and bill.month = en.month and bill.year = en.year ")
								 .append(suffix)
							.toString();
				// The trailing "%" turns the bound code and nature into prefix matches. Only the
				// month from SAL_MONTH is bound; the year comes from the join to the unit row, not
				// from a parameter.
				List list = dao.findBySql(sql, new Object[] { enCode + "%", enNatureCode + "%", month });
				if (list != null){
					// The count is read under the driver's "count(1)" column label.
					result = Integer.parseInt(((Map) list.get(0)).get("count(1)").toString());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
		return result;
    }

    /**
     * 得到单位列表的分页数据
     *
     * @param enCode 单位编码
     * @param enNatureCode 单位性质编码
     * @param status 状态
     * @param pageIndex
     * @param pageRows
     * @param moduleId
     */
    public List getEnData(String enCode,String enNatureCode,String status,int pageIndex, int pageRows,String moduleId){
    	List result = null;
	    try {

			String sql =
				new StringBuffer().append("select en.* from sal_enterprise en,sal_enterprise_bill sal ")
				.append("where en.en_id = sal.en_id and en.bill_id = sal.bill_id and en.en_code like '").append(escapeLiteral(enCode)).append("%'")
					.append(" and en.ennature_code like '").append(escapeLiteral(enNatureCode)).append("%' and en.month = sal.month and en.year = sal.year")
						.toString();
			// loginmode 0 filters by the current flow node; the other modes use the fixed
			// audit_flag suffix.
			if (Global.loginmode == 0) {//联机版
				String flowcondition=getFlowCondition("SAL_ENTERPRISE_BILL", "bill_id", status,moduleId);
				sql = new StringBuffer().append(sql).append(flowcondition).append(" order by en.en_code").toString();
				result = getPagingData(sql,pageIndex,pageRows);
			}else{//离线版
				// Here "002" selects only flag 1, while getEnTotalCount's offline branch also
				// accepts other flags; "001" and "004" match it.
				String suffix = " ";
				if("001".equals(status)){//未送审
					suffix = " and sal.audit_flag = 0 ";
				}else if("002".equals(status)){//已送审，未审核
					suffix = " and sal.audit_flag=1 ";
				}else if("004".equals(status)){//已审核
					suffix = " and sal.audit_flag=3 ";
				}
				sql = new StringBuffer()
					.append(sql)
					.append(suffix)
					.append(" order by en.en_code")
					.toString();
				result = getPagingData(sql,pageIndex,pageRows);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
		return result;
    }

    public String getMaxChrCode(String enCode) {
      // Starts at 1, so a unit with no departments yet gets code "01".
      int result = 1;
      List data = null;
      String sql = new StringBuffer().append("select max(t.chr_code) from sal_department t where t.en_code like ?")
      		   .toString();
      // enCode is bound with no wildcard, so it acts as equality unless the caller puts % in it.
      data = dao.findBySql(NameMapping.getRealSql(sql), new Object[] { enCode });
      if (data != null && ((Map) data.get(0)).get("max(t.chr_code)") != null) {
          // The highest existing code is parsed as an integer and incremented; a code that is not
          // numeric throws NumberFormatException.
          result = Integer.parseInt(((Map) data.get(0)).get("max(t.chr_code)").toString().trim()) + 1;
      }
      // A leading "0" is added when the new number is below 10, from 100 to 999, or from 10001 to
      // 999999. So 5 gives "05", 124 gives "0124" and 16 stays "16".
      if(result < 10 || (result >= 100  && result < 1000) || (result > 10000 && result < 1000000)){
    	  return new StringBuffer().append("0").append(result).toString();
      }else{
    	  return new StringBuffer().append(result).append("").toString();
      }
    }

    /**
     * 流程待办
     */
    public List findTasks(String userId, String roleId) throws Exception {
    	String moduleCode = "";
    	String[] dataName = {};
    	int[] dataSize = {};
        // Initialises the message service with empty arrays before the task lookup; salaryMessage
        // must already be set.
        salaryMessage.initValue("aaa", dataSize, dataName);
    	return salaryMessage.findTasks(userId, roleId, "ok");
    }

    private static String escapeLiteral(Object value) {
    	// Doubles each single quote so the value can sit inside a '...' SQL literal, turning a'b
    	// into a''b. A null value becomes the text "null".
    	return String.valueOf(value).replaceAll("'", "''");
    }

    public String getSal_person_bill_idByEn_code(String enCode){
    	List data = null;
    	String sql = new StringBuffer().append("select bill_id from sal_person_bill t where t.en_code = ?")
      		.toString();
    	data = dao.findBySql(NameMapping.getRealSql(sql), new Object[] { enCode });
    	// Uses the first bill found for the unit. An empty result throws
    	// IndexOutOfBoundsException, and a NULL bill_id comes back as the text "null".
    	Map map = (Map)data.get(0);
    	String sal_person_bill_id=String.valueOf(map.get("bill_id"));
    	return sal_person_bill_id;
    }
}
