package com.milatec.salary.business.bs;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Session;

public class PayManageBO extends BusinessManageBO implements IPayManage{

	public XMLData getFeedBackInfoByChrCode(String chr_code,String selectCard) {
		StringBuffer sql = new StringBuffer();
		sql.append("select per.chr_id, ");
		sql.append("       per.en_id, ");
		sql.append("       per.chr_code, ");
		sql.append("       per.chr_name, ");
		sql.append("       per.en_code, ");
		sql.append("       per.en_name, ");
		// Only "1", "2" or "3" add a card column. Any other value returns the row without one, and
		// a null value throws NullPointerException.
		if (selectCard.equals("1"))//1:卡1
			sql.append("   per.gzkh1, ");
		else if (selectCard.equals("2"))//2:卡2
			sql.append("   per.gzkh2, ");
		else if (selectCard.equals("3"))//3:卡3
			sql.append("   per.gzkh3, ");
		sql.append("       per.ic_id ");
		sql.append("  from sal_person per ");
		sql.append(" where per.chr_code = ? ");
		List infoList = dao.findBySql(sql.toString(), new Object[] {chr_code});
		XMLData map = null;
		// Only the first matching person is returned. The result is null when chr_code has no
		// match.
		if (infoList != null && infoList.size() > 0)
			map = (XMLData) infoList.get(0);
		return map;
	}

	public void insertFeedBackReason(Map feedBackMap) throws Exception {
		String curDate = Tools.getCurrDate();
		String sql = new String();
		// chr_id is generated here. last_ver gets the same current date as create_date, and status
		// is always '1'. The 14 parameters fill the 14 placeholders in column order.
		sql = new StringBuffer().append("insert into FEED_BACK_REASON( ") 
			.append(" chr_id, ") 
			.append(" en_id, ") 
			.append(" per_id, ") 
			.append(" per_code, ") 
			.append(" per_name, ") 
			.append(" en_code, ") 
			.append(" en_name, ") 
			.append(" gzkh1, ") 
			.append(" ic_id, ") 
			.append(" create_date, ") 
			.append(" create_by, ") 
			.append(" last_ver, ") 
			.append(" year, ") 
			.append(" month , ") 
			.append("status ") 
			.append(" ) ") 
			.append("values ") 
			.append("( ?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append(" '1' ") 
			.append(")").toString(); 

		// 缺失的值与原先拼接时一样写入字符串 "null"
		dao.executeBySql(sql, new Object[] {
				UUIDRandom.generate(),
				String.valueOf(feedBackMap.get("en_id")),
				String.valueOf(feedBackMap.get("per_id")),
				String.valueOf(feedBackMap.get("per_code")),
				String.valueOf(feedBackMap.get("per_name")),
				String.valueOf(feedBackMap.get("en_code")),
				String.valueOf(feedBackMap.get("en_name")),
				String.valueOf(feedBackMap.get("gzkh1")),
				String.valueOf(feedBackMap.get("ic_id")),
				curDate,
				String.valueOf(feedBackMap.get("create_by")),
				curDate,
				String.valueOf(feedBackMap.get("year")),
				String.valueOf(feedBackMap.get("month"))});
	}

	public void updateMonth1(List list, boolean flag) {
		// 维护系统表中的月份字段
		String monthStr = SessionUtil.getParaMap().get("SAL_MONTH")
				.toString();// 原月份
		int max_month = 0;
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			int month = Integer.parseInt(map.get("month").toString());
			if (month > max_month) {
				max_month = month;
			}
		}
		if (!flag) {// 月结
			// Only on the false path is the target one past the highest month, with 12+1 wrapping
			// to 1. For example, months {3,5} with flag false give 6, and then only SAL_MONTH "6"
			// triggers updateMonth(false). With flag true, SAL_MONTH must equal "5". An empty list
			// leaves 0, or 1 when flag is false.
			max_month = max_month + 1;
			if (max_month == 13)
				max_month = 1;
		}
		// This is a string comparison, so a stored value such as "06" never matches 6.
		if (monthStr.equals(max_month + "")) {
			updateMonth(flag);
		}
	}

	public void updateMonth(boolean upOrDown) {
		// 维护系统表中的月份字段
		String monthStr = SessionUtil.getParaMap().get("SAL_MONTH").toString();
		int monthInt = Integer.parseInt(monthStr);
		if (upOrDown) {// 月结
			monthInt += 1;
			if (monthInt == 13)
				monthInt = 1;
		} else {// 撤销月结
			monthInt -= 1;
			if (monthInt == 0)
				monthInt = 12;
		}
		String sql = "";
		String db_link = "";
		if (Global.loginmode == 0)
			db_link = "";
		sql = new StringBuffer().append("update sys_userpara").append(db_link) //
				.append(" set chr_value='").append(monthInt) //
				.append("'  where chr_code='SAL_MONTH'") //
				.toString();
		// The table row is updated before the session map, so if executeBySql throws, the session
		// keeps the old month. The update has no user filter: every SAL_MONTH row in sys_userpara
		// gets the new value.
		dao.executeBySql(sql);
		SessionUtil.getParaMap().put("SAL_MONTH", String.valueOf(monthInt));
		System.out.print(new StringBuffer().append("月结（撤销月结）后现在业务月份为").append(SessionUtil.getParaMap().get("SAL_MONTH")).toString());
	}
	
	public void nbupdateMonth(boolean upOrDown) {
		// 维护系统表中的月份字段
		String monthStr = SessionUtil.getParaMap().get("SAL_MONTH").toString();
		
		// 当前月份已有工资单时不做调整
		String str = new StringBuffer().append("select * from sal_salary_bill")
		.append(" where month = '").append(monthStr).append("'")
		.append(" and rownum = 1").toString();
		
		List strList = dao.findBySql(str);
		
		// When the current month already has a salary bill, the month is left as it is and nothing
		// is written.
		if (strList!=null && strList.size()>0) {
			return;
		}
		
		int monthInt = Integer.parseInt(monthStr);
		
		if (upOrDown) {// 月结
			
			// This cycle runs over 1..13, not 1..12: forward takes 12 to 13 and 13 to 1, and
			// backward takes 1 to 13. updateMonth uses 1..12.
			if (monthInt == 13)
				monthInt = 1;
			else
				monthInt += 1;
		} else {// 撤销月结
			if (monthInt == 1)
				monthInt = 13;
			else
				monthInt -= 1;
		}
		String db_link = "";
		
		final String nowDate = getCurData();
		
		String sql = new StringBuffer().append("update sys_userpara").append(db_link) //
				.append(" set chr_value='").append(monthInt) //
				.append("',last_ver='").append(nowDate) //
				.append("' where chr_code='SAL_MONTH'") //
				.toString();
		// last_ver is written together with the month, unlike updateMonth.
		dao.executeBySql(sql);
		SessionUtil.getParaMap().put("SAL_MONTH", String.valueOf(monthInt));
		System.out.print(new StringBuffer().append("月结（撤销月结）后现在业务月份为").append(SessionUtil.getParaMap().get("SAL_MONTH")).toString());
	}

		
	/**
	 * 国库年度对照取国库编码
	 * 
	 * @param bsCode  预算功能科目code值
	 * @return bsBid
	 */
	public String getCountryPayBsCode(String bsCode,String year){
		String result = "";
		
		String sql = new StringBuffer().append("select distinct bid from budgetsection@ldb_pay")
		.append(" where ")
		.append("code=?")
		.append(" and ")
		.append("year = (select max(year)  from budgetsection@ldb_pay where code=?)")
		.toString();
		
		
		List list = dao.findBySql(sql, new Object[] {bsCode, bsCode});
		
		if (list!=null && list.size()>0) {
			// distinct can still return several bids. Only the first row of the latest year for
			// this code is used. The result is "" when none exists.
			result = ((Map)list.get(0)).get("bid").toString();
		}
		
		return result;
	}
	
	
	/**
	 * 国库年度对照取国库编码
	 * 
	 * @param bsiCode  预算支出功能科目code值
	 * @return bsiBsiCode
	 */
	public String getCountryPayBsiCode(String bsiCode,String year){
		String result = "";
		
		String sql = new StringBuffer().append("select distinct bsi_code from c_budget_subject_Item@ldb_pay")
		.append(" where ")
		.append("code=?")		
		.append(" and ")
		.append("year = (select max(year)  from c_budget_subject_Item@ldb_pay where code=?)")
		.toString();
		
		
		List list = dao.findBySql(sql, new Object[] {bsiCode, bsiCode});
		
		if (list!=null && list.size()>0) {
			// Only the first bsi_code of the latest year for this code is used. The result is ""
			// when none exists.
			result = ((Map)list.get(0)).get("bsi_code").toString();
		}
		
		return result;
	}

	/**
	 * @描述: 判断某一个表中是否有数据
	 */
	public boolean isHaveData(String tableName) throws Exception {
		boolean isHave = false;
		String sql = new StringBuffer().append("select count(1) count from ") //
				.append(tableName).toString();
		List tempList = dao.findBySql(sql);
		if (tempList != null && tempList.size() > 0) {
			Map map = (Map) tempList.get(0);
			// The count is compared as text against "0". No row at all also gives false.
			if (!String.valueOf(map.get("count")).equals("0"))
				isHave = true;
		}
		return isHave;
	}

	// 调用存储过程 p_interface
	public boolean callProcedure() throws Exception {
		boolean f = false;
		Session session = dao.getSession();
		Connection con = session.connection();
		CallableStatement stmt = null;
		try {
			stmt = con.prepareCall("{call p_interface}");
			// execute() returns true only when the first result is a ResultSet. Any exception is
			// printed and reported as false.
			f = stmt.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return f;

	}

	public List getSalInterfacelinkList() throws Exception{
		
		String sql = "SELECT id, sys_tn, sys_tn_detail, interface_tn, interface_tn_detail, bz " +
				"  from SAL_INTERFACELINK " +
				"  WHERE upper(interface_tn) = 'SAL_INTERFACE'";
		List resultList = dao.findBySql(sql);
		return resultList;
	}
	
	public List getIntefMinusPerShow(String combo_stateValue) throws Exception{
		
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf ");
				// "001" selects both flags, "002" only 1, and "003" only 2. Any other value adds
				// no where clause and returns every row. A null value throws NullPointerException.
				if(combo_stateValue.equals("001")){
					minusSql.append(" where intf.kq_flag = 1 or intf.kq_flag = 2 ");
				}else if(combo_stateValue.equals("002")){
					minusSql.append(" where intf.kq_flag = 1 ");
				}else if(combo_stateValue.equals("003")){
					minusSql.append(" where intf.kq_flag = 2 ");
				}
				List result = dao.findBySql(minusSql.toString());
				return result;
	}
	
	public List getIntefMinusPer() throws Exception{
		
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf where intf.kq_flag = 1 or intf.kq_flag = 2 ");
				List result = dao.findBySql(minusSql.toString());
				return result;
	}
	
    
	public List getIntefMinusPer3(List needList) throws Exception{
		String chr_id1List = "";
		Object[] params = new Object[needList.size()];
		for (int i = 0; i < needList.size(); i++) {
			chr_id1List = new StringBuffer().append(chr_id1List).append(",?").toString();
			params[i] = String.valueOf(needList.get(i));
		}
		// needList must not be empty: substring(1) strips the leading comma, and on an empty
		// string it throws StringIndexOutOfBoundsException.
		chr_id1List = chr_id1List.substring(1);
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf where intf.kq_flag = 1 or intf.kq_flag = 2 and intf.chr_id1 in ( ")
				.append(chr_id1List).append(" )");
				List result = dao.findBySql(minusSql.toString(), params);
				return result;
	}
	
	public List getIntefMinusPer2(int pageIndex, int pageRows) throws Exception{
		
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf where intf.kq_flag = 1 or intf.kq_flag = 2 ");
				List result = getPagingData(minusSql.toString(),pageIndex, pageRows);
				return result;
	}
	
	public List getIntefMinusPer2Show(int pageIndex, int pageRows,String combo_stateValue) throws Exception{
		
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf ");
				// The same codes apply as in getIntefMinusPerShow. Any other value pages over the
				// whole table.
				if(combo_stateValue.equals("001")){
					minusSql.append(" where intf.kq_flag = 1 or intf.kq_flag = 2 ");
				}else if(combo_stateValue.equals("002")){
					minusSql.append(" where intf.kq_flag = 1 ");
				}else if(combo_stateValue.equals("003")){
					minusSql.append(" where intf.kq_flag = 2 ");
				}
				List result = getPagingData(minusSql.toString(),pageIndex, pageRows);
				return result;
	}
	
	public Map getChrValForIntef() throws Exception{
		Map tempMap = new HashMap();
		String sql = "select chr_id,chr_code,chr_name from sys_userpara where upper(chr_code)='RG_CODE'";
		List result = dao.findBySql(sql);
		if(result != null && result.size() > 0){
			// When no RG_CODE row exists, an empty map is returned, never null.
			tempMap = (Map)result.get(0);
		}
		return tempMap;
	}
	
	public void freshSalPersonTable() throws Exception{
		Map areaMap = getChrValForIntef();
		//处理intf比per多的记录,当kq_flag= 2时，把intf里的记录导入per数据表中
		int count = 0;
		//获取kq_flag = 1的人员，kq_flag = 2的人员，per_status，gostop_flag
		List needList = getIntefMinusPer();
		if(needList!=null && needList.size()>0){
			count = needList.size();
		}
		String last_ver = Tools.getCurrDate();
		String year=getCurYear();
		String month=getCurMonth();
		Map needMap = null;
		for(int i=0;i<count;i++){
			// The mapping list is read again for each person, so every row uses the current
			// mapping.
			List intfLinkList = getSalInterfacelinkList();
			needMap = (Map)needList.get(i);
			// kq_flag is compared as text, so a numeric 2 and a string "2" both match. Rows with
			// any other flag are skipped.
			if(String.valueOf(needMap.get("kq_flag")).equalsIgnoreCase("2")){
				String ic_id = String.valueOf(needMap.get("ic_id"));
				if(!this.isICCardAlreadyHave(ic_id)){
					String perSql = "";
					String intfSql = "";
					Map tempMap = null;
					String chr_id = UUIDRandom.generate();
					List insertParams = new ArrayList();
					insertParams.add(chr_id);
					for(int x=0;x<intfLinkList.size();x++){
						tempMap = (Map)intfLinkList.get(x);
						// chr_id1 is skipped because the new person's key is the generated chr_id.
						// Placeholders, parameters and column names are appended in the same loop,
						// so they stay in the same order.
						if(!String.valueOf(tempMap.get("interface_tn_detail")).toLowerCase().equals("chr_id1")){
							intfSql = new StringBuffer().append(intfSql).append(",?").toString();
							insertParams.add(sqlValue(needMap.get(String.valueOf(tempMap.get("interface_tn_detail")).toLowerCase())));
							perSql = new StringBuffer().append(perSql).append(",").append(tempMap.get("sys_tn_detail")).toString();
						}
					}
					// At least one mapping row other than chr_id1 is required. Otherwise
					// substring(1) throws on the empty string.
					perSql = perSql.substring(1);
					intfSql = intfSql.substring(1);
					// year, month and last_ver go after the mapped columns to match the trailing
					// ",?,?,?" after intfSql.
					insertParams.add(sqlValue(year));
					insertParams.add(sqlValue(month));
					insertParams.add(sqlValue(last_ver));
					String insertSql = new StringBuffer().append("insert into sal_person (chr_id,").append(perSql)
					.append(",year,month,last_ver) ").toString();
		  insertSql = new StringBuffer().append(insertSql).append(" values(?,")
			.append(intfSql).append(",?,?,?)").toString();
		  dao.executeBySql(insertSql, insertParams.toArray());
		  //更新人员状态和停发否
		  String updatePerSql = "update sal_person set per_status = ?,GOSTOP_FLAG = ? where chr_id =?";
		  // per_status and gostop_flag are overwritten with the kq values after the insert, so
		  // they win even if the mapping also copied those columns.
		  dao.executeBySql(updatePerSql,new Object[]{needMap.get("kqper_status"),needMap.get("kqgostop_flag"),chr_id});
		  //导入成功后，更新接口表：kq_flag = '0',per_status = kqper_status,gostop_flag = kqgostop_flag，并写入地区信息
		  String updateIntfSql = new StringBuffer().append("update sal_interface set kq_flag = '0',chr_id1 = ?,")
		  .append("per_status = kqper_status,gostop_flag = kqgostop_flag,sal_flag='0' ")
		  .append(",chr_id=?,")
		  .append("chr_code=?,")
		  .append("chr_name=? ")
		  .append("where ic_id = ?").toString();
		  // The parameter order follows the placeholders: new person id, region id, region code,
		  // region name, ic_id. An empty areaMap yields SQL NULL for the region fields through
		  // sqlValue.
		  dao.executeBySql(updateIntfSql, new Object[]{chr_id, sqlValue(areaMap.get("chr_id")),
				  sqlValue(areaMap.get("chr_code")), sqlValue(areaMap.get("chr_name")), sqlValue(ic_id)});
			  }
		}else if(String.valueOf(needMap.get("kq_flag")).equalsIgnoreCase("1")){
			String chr_id1 = String.valueOf(needMap.get("chr_id1"));
			String perSql = "";
			String intfSql = "";
			String upSql = "";
			Map tempMap = null;
			List upParams = new ArrayList();
			for(int x=0;x<intfLinkList.size();x++){
				tempMap = (Map)intfLinkList.get(x);
				if(!String.valueOf(tempMap.get("interface_tn_detail")).toLowerCase().equals("chr_id1")){
					perSql = new StringBuffer().append("").append(tempMap.get("sys_tn_detail")).toString();
					intfSql = "?";
					upParams.add(sqlValue(needMap.get(String.valueOf(tempMap.get("interface_tn_detail")).toLowerCase())));
					upSql = new StringBuffer().append(upSql).append(",").append(perSql).append(" = ").append(intfSql).toString();
				}
			}
			upSql = upSql.substring(1);
			upParams.add(chr_id1);
			String updatePerSql = new StringBuffer().append("update sal_person set ").append(upSql).append(" where chr_id = ?")
			.toString();
			dao.executeBySql(updatePerSql, upParams.toArray());
	
			String updatePerSql2 = "update sal_person set per_status=?,gostop_flag=? where chr_id =? ";
			dao.executeBySql(updatePerSql2,new Object[]{needMap.get("kqper_status"),needMap.get("kqgostop_flag"),chr_id1});
			
			String updateIntfSql = new StringBuffer().append("update sal_interface set kq_flag = '0',per_status = kqper_status,")
				.append("gostop_flag = kqgostop_flag,sal_flag='0' where chr_id1 = ?")
				.toString();
				dao.executeBySql(updateIntfSql, new Object[]{sqlValue(chr_id1)});
			}
		}
	}

	/**
	 * A Java null and the literal text "null" both become SQL NULL. Every other value is bound as
	 * its string, for example Integer 5 becomes "5".
	 */
	private static Object sqlValue(Object value) {
		String text = String.valueOf(value);
		return "null".equals(text) ? null : text;
	}
	
	public List getPerMinusIntef() throws Exception{
		
		int count = 0;
		List intfLinkList = getSalInterfacelinkList();
		if(intfLinkList != null && intfLinkList.size() > 0 ){
			count = intfLinkList.size();
		}
		String intefSql = "";
		String perSql = "";
		Map tempMap = null;
		for(int i=0;i<count;i++){
			tempMap = (Map)intfLinkList.get(i);
			// Each column is wrapped in to_char so that both sides of MINUS have matching column
			// counts and types. The result keys use the sal_person column names, lowercased.
			perSql = new StringBuffer().append(perSql).append("to_char(").append(tempMap.get("sys_tn_detail")).append(") ").append(tempMap.get("sys_tn_detail")).append(" ,").toString();
			intefSql = new StringBuffer().append(intefSql).append("to_char(").append(tempMap.get("interface_tn_detail")).append(") ").append(tempMap.get("interface_tn_detail")).append(" ,").toString();
		}
		// The trailing constant 1 absorbs the last comma. It is also what the query returns when
		// the mapping table is empty.
		perSql = new StringBuffer().append(perSql).append("1").toString();
		intefSql = new StringBuffer().append(intefSql).append("1").toString();
		StringBuffer perMinusIntfSql = new StringBuffer();
		perMinusIntfSql.append("select ").append(perSql.toLowerCase()).append(" from sal_person ")
					   .append(" minus ").append(" select ").append(intefSql.toLowerCase()).append(" from sal_interface ");
		List result = dao.findBySql(perMinusIntfSql.toString());
		return result;
	}
	


}
