package com.milatec.salary.business.bs;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayManageBO extends  BusinessManageBO implements IPayManage {
	String sql = "";
	
	public boolean cleanWFByEnID(String curEnID,String condition){
		String entityIDArea = "";
		String db_link = "";
		if(Global.loginmode == 0){
			db_link = "";
		}
		//获取该企业单位单据的bill_id
		String enbill = new StringBuffer()
					.append("select bill_id ")
					.append(" from  sal_enterprise_bill ")
					.append(" where  en_id ='").append(curEnID).append("'")
					.append(condition).toString();
		List enbill_list = dao.findBySql(enbill);
		Map map_enbill = new HashMap();
		for(int i=0; enbill_list!=null && enbill_list.size()>0 && i<enbill_list.size(); i++){
			map_enbill = (Map)enbill_list.get(i);
			if(map_enbill.get("bill_id")!= null && !"".equals(map_enbill.get("bill_id").toString())){
				entityIDArea = new StringBuffer().append(entityIDArea).append(",'").append(map_enbill.get("bill_id")).append("'").toString();
			}
		}
		//获取该企业人员单据的bill_id
		String perbill = new StringBuffer()
					.append("select bill_id ")
					.append("from  sal_person_bill ")
					.append(" where  en_id ='").append(curEnID).append("'")
					.append(condition).toString();
		List perbill_list = dao.findBySql(perbill);
		Map map_perbill = new HashMap();
		for(int i=0; perbill_list!=null && perbill_list.size()>0 && i<perbill_list.size(); i++){
			map_perbill = (Map)perbill_list.get(i);
			if(map_perbill.get("bill_id")!= null && !"".equals(map_perbill.get("bill_id").toString())){
				entityIDArea = new StringBuffer().append(entityIDArea).append(",'").append(map_perbill.get("bill_id")).append("'").toString();
			}
		}
		//获取该企业工资单据的bill_id
		String salbill = new StringBuffer()
					.append("select bill_id ")
					.append("from  sal_salary_bill ")
					.append(" where  en_id ='").append(curEnID).append("'")
					.append(condition).toString();
		List salbill_list = dao.findBySql(salbill);
		Map map_salbill = new HashMap();
		for(int i=0; salbill_list!=null && salbill_list.size()>0 && i<salbill_list.size(); i++){
			map_salbill = (Map)salbill_list.get(i);
			if(map_salbill.get("bill_id")!= null && !"".equals(map_salbill.get("bill_id").toString())){
				entityIDArea = new StringBuffer().append(entityIDArea).append(",'").append(map_salbill.get("bill_id")).append("'").toString();
			}
		}
		//删除工作流当前任务表中这些单据的记录
		if(!"".equals(entityIDArea)){
			entityIDArea = entityIDArea.substring(1,entityIDArea.length());
		}
		if("".equals(entityIDArea)){
			return false;
		}else{
			String del_wf = new StringBuffer().append("delete  from sys_wf_current_tasks").append(db_link).append("  where entity_id in (").append(entityIDArea).append(")").toString();
			dao.executeBySql(del_wf);
		}
		return true;
	}
	/**
	 * 获取等待月结数据
	 */
	public List getMonthEndData(int pageIndex, int pageRows,String condition,String tablename,String keyname,String flowstatus,String moduleId) throws AppException {
		List result = null;
		String flowcondition = this.getFlowCondition(tablename, keyname, flowstatus, moduleId);
		String enTableName = "";
		if(flowstatus.equals("001")){
			enTableName = "sal_enterprise";
		}else{
			enTableName = "sal_enterprise_history";
		}
		int month = 1;
		int year = Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear());
		String conditionMonth = "";
		String isissuesConditionMonth = ""; 
		if(flowstatus.equals("002")){
			//按月结单据中的最大月份和当前业务年度过滤
			String sql = "select max(month) as month from sal_month_bill";
			List list = dao.findBySql(sql);
			if(list!= null && list.size() >0){
				month = Integer.parseInt(((Map)list.get(0)).get("month").toString());
			}
			conditionMonth = new StringBuffer().append(" and sal.month=")
							.append(month).append(" and sal.year=").append(year).append(" and sal.year=en.year" ) 
							.append(" ").toString();
			isissuesConditionMonth = new StringBuffer().append(" and sal.month=")
			.append(month).append(" and sal.year=").append(year)
			.append(" ").toString();
		}
		String isissues = SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP").toString();
		String lastsql = "";
		if(isissues.equals("0")){
			String notthisnodesql = new StringBuffer()
			.append("select en_code from sal_month_bill m where 1=1 and m.year=sal.year and ")
			.append("m.month=sal.month and ")
			.append("not exists (select 1 from (select * from sal_month_bill sal where 1=1 ")
			.append(isissuesConditionMonth)
			.append(condition).append(" ").append(flowcondition).append(")v where v.bill_id = m.bill_id)").toString();
			lastsql = new StringBuffer().append("and sal.en_code not in (").append(notthisnodesql)
			.append(") and sal.bill_id in (select max(s.bill_id) from sal_month_bill s where sal.en_code=s.en_code and sal.month=s.month and sal.year=s.year) ").toString();
		}
		//查询结果附带单位的 dwdh、dwdz
		String sql = new StringBuffer().append("select sal.*,en.dwdh, en.dwdz from sal_month_bill sal,").append(enTableName).append(" en ")
		.append("where sal.en_code=en.en_code and sal.month=en.month ")
		.append(conditionMonth)
		.append(condition).append(" ").append(flowcondition).append(" ").append(lastsql).append(" order by sal.en_code").toString();
		result = this.getPagingData(NameMapping.getRealSql(sql), pageIndex, pageRows);
		return result;
	}

	/**
	 * 获取委托工资查询总记录数
	 */
	public int getAgentSalaryViewBillTotalCount(String tableName,String tableAlias,String conditionSql,String keyName,String flowStatus,String moduleId)throws AppException{
		try{
			int result = 0;
			List data = null;
			String flowCondition = this.getFlowCondition(tableName, keyName, flowStatus, moduleId);
			if(flowCondition == null){flowCondition = "";}
			String sql = new StringBuffer().append("select count(1) from ").append(tableName).append(" ").append(tableAlias).append(" ")
					.append("where 1=1 ")
					.append(conditionSql)
					.append(flowCondition).toString();
			data = this.dao.findBySql(NameMapping.getRealSql(sql));
			if (data != null){
				result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString());
			}
			return result;
		}catch(NumberFormatException e){
			e.printStackTrace();
			throw new AppException("",e.getMessage());
		}
	}

	/**
	 * 获取委托工资查询总明细记录数   从sal_salary获取值
	 */
	public int getAgentSalaryViewDetailTotalCount(String condition){
		String sql = new StringBuffer()
			.append("select 1 from sal_enterprise en,sal_person per,sal_salary sal ")
			.append("where  en.en_code = per.en_code and per.chr_id = sal.per_id and per.month=sal.month ")
		   .append(condition).toString();
		List result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result.size();
	}

	/**
	 * 获取委托工资查询数据  分页查询
	 * @param pageIndex
	 * @param pageRows
	 * @param condition
	 * @return
	 */
	public List getAgentSalaryViewBillData(int pageIndex, int pageRows,String condition,String tableName,String keyName,String flowStatus,String moduleId)throws AppException {
		List result = null;
		//oracle
		String flowCondition = "";
		flowCondition = this.getFlowCondition(tableName, keyName, flowStatus, moduleId);		
		if(flowCondition == null){flowCondition = "";}
		String sql = null;
			sql = new StringBuffer().append("select t.*,en.lxr,en.dwdh ")
		   .append("from (select rownum r ,")
		   .append("sal.* ")
		   .append("from ").append(tableName).append(" sal ")
		   .append("where 1=1 ")
		   .append(condition)
		   .append(flowCondition)
		   .append(") t").append(",sal_enterprise en ")
		   .append("where t.r <= ").append(pageIndex*pageRows).append(" and t.r>").append((pageIndex-1)*pageRows)
		   .append(" and t.en_code=en.en_code and t.month=en.month").toString();
		result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}
	
	/**
	 * 按工资类别和凭证查询列表
	 * @param pageIndex
	 * @param pageRows
	 * @param condition
	 * @param tableName
	 * @param keyName
	 * @param flowStatus
	 * @param moduleId
	 * @param saltypecon
	 * @return
	 * @throws AppException
	 */
	public List getAgentSalaryViewBillDataBySaltype(int pageIndex, int pageRows,String condition,String tableName,String keyName,String flowStatus,String moduleId,String saltypecon)throws AppException {
		List result = null;
		String flowCondition = "";
		flowCondition = this.getFlowCondition(tableName, keyName, flowStatus, moduleId);			
		if(flowCondition == null){flowCondition = "";}
		String sql = null;
			sql = new StringBuffer().append("select t.*,en.lxr,en.dwdh,ele.chr_name as saltype_name ")
		   .append("from (select rownum r ,")
		   .append("sal.* ")
		   .append("from ").append(tableName).append(" sal ")
		   .append("where 1=1 ")
		   .append(condition)
		   .append(saltypecon)
		   .append(flowCondition)
		   .append(") t").append(",sal_enterprise en,ele_saltype ele ")
		   .append("where t.r <= ").append(pageIndex*pageRows).append(" and t.r>").append((pageIndex-1)*pageRows)
		   .append(" and t.en_code=en.en_code and t.month=en.month and t.saltype_id=ele.chr_id").toString();
		result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}
	
	/**	
	 * 获取委托工资查询明细数据   从sal_salary取值
	 * @param pageIndex
	 * @param pageRows
	 * @param condition
	 * @return
	 */
	public List getAgentSalaryViewDetailData(int pageIndex, int pageRows,String condition,String field){
		String sql = new StringBuffer().append("select ").append(field).append(" ")
		.append("from sal_enterprise en,sal_person per,sal_salary sal ")
		.append("where  en.en_code = per.en_code and per.chr_id = sal.per_id and sal.month=per.month  and sal.month=en.month ")
		.append(condition).toString();
		List result = this.getPagingData(sql, pageIndex, pageRows);
		return result;
	}
	/**
	 * 获取委托工资默认显示列（COLUMN_FIX=1 的人员项和工资项）
	 * @return
	 */
	public List getAgentSalaryDefaultTitle(){
		List result = null;
		try{
			String sql =null;
			if(Global.loginmode == 0){
				sql= new StringBuffer().append("select distinct decode(item_flag ,3,'per_' ||lower(field_code) ,4,'sal_' || lower(field_code) ,lower(field_code) ")
             .append(")item_title ")
             .append(",decode(item_flag ,3,'per.' ||lower(field_code) ,4,'sal.' || lower(field_code) ,lower(field_code) )item_itemSql")
				   .append(",field_code,field_name,item_flag,order_num ")
				   .append("from sal_format_info ")
				   .append("where field_flag = 2 and COLUMN_FIX=1 ")
				   .append("and (item_flag=3 or item_flag=4)   ")
				   .append("and order_num >0 ")
				   .append("order by order_num").toString();
				}
			else{
				sql= new StringBuffer().append("select distinct case ")
				.append("when item_flag = '3' then 'per_' ||lower(field_code) when item_flag = '4' then 'sal_' || lower(field_code) ")
				.append("else lower(field_code) ")
				.append(" end item_title,  ")
				.append("case ")
				.append(" when item_flag = '3' then 'per.' ||lower(field_code) when item_flag = '4' then 'sal.' || lower(field_code) ")
				.append("else  lower(field_code)  ")
				.append(" end item_itemSql,field_code,field_name,item_flag,order_num ")
				.append("from sal_format_info ")
				.append("where field_flag = 2 and COLUMN_FIX=1 ")
				.append("and (item_flag=3 or item_flag=4)   ")
				.append("and order_num >0 ")
				.append("order by order_num").toString();
			}
			result = this.dao.findBySql(NameMapping.getRealSql(sql));
		}catch(RuntimeException ex){ex.printStackTrace();}
		return result;
	}

	/**
	 * 委托工资 信息列表表头数据
	 * @param en_code
	 * @param saltype_code
	 * @return
	 */
	public List getAgentSalaryTitle(String en_code,String saltype_code) {
		String sql ="";
		List list = new ArrayList();
		if(Global.loginmode == 0){
			sql = new StringBuffer()
									.append("select distinct ")
									.append("decode(substr(field_name,0,3),'CHR','per_' ||lower(field_name),'sal_' || lower(field_name) )item_title ")
									.append(",order_num order_num  ")
									.append("from sal_salitem_select sal ").append("where en_code='").append(en_code).append("' ").append("and saltype_code='").append(saltype_code).append("' ")
									.append("order by order_num desc ")
									.toString();
			list =this.dao.findBySql(sql);
		}else{
			sql= new StringBuffer().append("select 'sal_' || lower(field_name) item_title  ")
			.append("from sal_salitem_select sal ").append("where en_code='").append(en_code).append("' ")
			.append("and saltype_code='").append(saltype_code).append("' ").append("order by order_num desc").toString();
		list =this.dao.findBySql(sql);
		}
		for(Iterator it=list.iterator();it.hasNext();){
			Map map=(Map)it.next();
			if(map!=null&&map.get("item_title")!=null){
				String title=map.get("item_title").toString();
				//防止字段重复
				if(title.indexOf("chr_code")>-1||title.indexOf("chr_name")>-1){
					it.remove();
				}
			}
		}
		//统一加入人员姓名、编码和部门名称列
		Map map = new HashMap();
		map.put("item_title", "per_chr_name");
		list.add(map);
		map = new HashMap();
		map.put("item_title", "per_chr_code");
		list.add(map);
		map = new HashMap();
		map.put("item_title", "per_dept_name");
		list.add(map);
		Collections.reverse(list);
		return list;
	}
	
	public List  getAgentSalaryDetailTitle(String bankCode) throws AppException{
		List result = null;
		try{
			String sql =null;
			if(Global.loginmode == 0){
				sql= new StringBuffer().append("select distinct decode(f.item_flag ,3,'per_' ||lower(f.field_code) ,4,'sal_' || lower(f.field_code) ,lower(f.field_code) ")
				 .append(")item_title ")
				 .append(",decode(f.item_flag ,3,'per.' ||lower(f.field_code) ,4,'sal.' || lower(f.field_code) ,lower(f.field_code) )item_itemSql")
				 .append(",f.field_code,f.field_name,f.item_flag,f.order_num")
				 .append(",f.chr_id ")
				 .append("from ")
				 .append("sal_format_info f ")
				 .append("where f.field_flag = 2 and f.feature_code='").append(bankCode).append("' ")
				   .append("and (f.item_flag=3 or f.item_flag=4)  ")
				    .append("and f.order_num >0 ")
				   .append("order by f.order_num").toString();
			}
			else{
				sql= new StringBuffer().append("select distinct case ")
				  .append(" when item_flag = '3' then 'per_' ||lower(field_code) when item_flag = '4' then 'sal_' || lower(field_code) ")
				  .append("else lower(field_code) ")
				  .append(" end item_title,  ")
				  .append("case ")
				  .append(" when item_flag = '3' then 'per.' ||lower(field_code) when item_flag = '4' then 'sal.' || lower(field_code) ")
				  .append("else  lower(field_code)  ")
				  .append(" end item_itemSql,field_code,field_name,item_flag,order_num,chr_id ")
				    .append("from sal_format_info ")
				    .append("where field_flag = 2 and feature_code='").append(bankCode).append("'")
					//排除 SALHOLD20、SALHOLD21 两个字段
					.append("and  field_code <> 'SALHOLD20' and field_code <> 'SALHOLD21'")
				    .append("and (item_flag=3 or item_flag=4)  ")
				    .append("and order_num >0 ")
				   .append("order by order_num").toString();
			}
			result = this.dao.findBySql(NameMapping.getRealSql(sql));
		}catch(RuntimeException ex){
			ex.printStackTrace();
			throw new AppException("",ex.getMessage());
		}
		return result;
	}

	public int getMonthEndCount(String tableName,String tableAlias,String conditionSql,String keyName,String flowStatus,String moduleId)throws Exception{
		int result = 0;
		List data = null;
		int month = 1;
		int year = Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear());
		String conditionMonth = "";
		if(flowStatus.equals("002")){
			String sql = "select max(month) as month from sal_month_bill";
			List list = dao.findBySql(sql);
			if(list!= null && list.size() >0){
				month = Integer.parseInt(((Map)list.get(0)).get("month").toString());
			}
			if(month == 1){
				month = 12;
				year--;
			}
			conditionMonth = new StringBuffer().append(" and sal.month=")
							.append(month).append(" and sal.year=").append(year).append(" ") 
							.toString();
		}
		String flowCondition = this.getFlowCondition(tableName, keyName, flowStatus, moduleId);
		String isissues = SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP").toString();
		String lastsql = "";
		if(isissues.equals("0")){
			String notthisnodesql = new StringBuffer()
			.append("select en_code from sal_month_bill m where 1=1 ")
			
			.append("and m.month=sal.month and m.year=sal.year ")
			.append("and not exists ")
			.append("(select 1 from ")
			.append("(select * from sal_month_bill sal where 1=1 ")
			.append(conditionMonth).append(conditionSql)
			.append(" ").append(flowCondition).append(")v ")
			.append("where v.bill_id = m.bill_id)").toString();
			lastsql = new StringBuffer().append("and sal.en_code not in (").append(notthisnodesql)
			.append(") and sal.bill_id in (select max(s.bill_id) from sal_month_bill s where sal.en_code=s.en_code and sal.month=s.month and sal.year=s.year) ").toString();
		}
		String sql = new StringBuffer().append("select count(1) from ").append(tableName).append(" ").append(tableAlias).append(" ")
			.append("where 1=1 ").append(conditionMonth)
			.append(conditionSql)
			.append(" ").append(flowCondition).append(" ").append(lastsql).toString();
		data = this.dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null){
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString());
		}
		return result;
	}

	public List getPayDetail(String enCode , String year,String month){
		String sql = new StringBuffer().append("select * from sal_pay where en_code='").append(enCode)
				.append("' and set_year = ").append(year).append(" and month=").append(month).toString();
		List list = this.dao.findBySql(sql);
		return list;
	}

	/**
	 * 获取有效标准工资项目
	 * @return
	 */
	public List getStdSalItem(){
		List result = null;
		String sql = "select * from sal_salitem_manager where is_compute =1 and enabled=1 ";
		result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}

	/**
	 * 委托代扣项目工资
	 * @return
	 */
	public List getSelectSalItemFormatByBankCode(String condition){
		//取出信息
		String sql = new StringBuffer()
		.append("select distinct c.field_code,a.field_name,a.field_cname,a.order_num,a.field_name,a.saltype_name,a.tf_type")
		.append(",b.enu_table,b.field_disptype,b.enu_field,b.input_flag,b.item_flag,b.gzxxz,b.dkfs,b.bzlb")
		.append(",b.sjgzxl,b.qsfs,b.gzxjd,b.tsjs,b.gzxfl,b.ymql,b.dyrsx,b.js ")
		.append(",b.shx,b.dssh,b.btxz,b.std_id,b.bsi_code,b.bsi_name,b.bsi_id ")
		.append(" from  sal_salitem_select a, sal_salitem_manager b,sal_format_info c ")
		.append(" where 1=1")
		.append(" and a.field_name=b.field_name and c.field_code=a.field_name ")
		.append(condition).append("  ").toString();
		List result = null;
		result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}
	/**
	 * 委托代扣项目工资
	 * @return
	 */
	public List getSelectSalItemFormatByBankCode1(String condition){
		//取出信息
		String sql = new StringBuffer()
		.append("select distinct field_code,a.field_name,a.field_cname,a.field_name,a.saltype_name,a.tf_type")
		.append(",b.enu_table,b.field_disptype,b.enu_field,b.input_flag,b.item_flag,b.gzxxz,b.dkfs,b.bzlb")
		.append(",b.sjgzxl,b.qsfs,b.gzxjd,b.tsjs,b.gzxfl,b.ymql,b.dyrsx,b.js ")
		.append(",b.shx,b.dssh,b.btxz,b.std_id,b.bsi_code,b.bsi_name,b.bsi_id,c.order_num ")
		.append(" from  sal_salitem_select a, sal_salitem_manager b,sal_format_info c ")
		.append(" where 1=1")
		.append(" and a.field_name=b.field_name and c.field_code=a.field_name ")
		.append(condition).append("  ").toString();
		List result = null;
		result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}
	
	/**
	 * 获取当前工资年度
	 * @return
	 */
	public String getProfessionalYear(){
		return SessionUtil.getUserInfoContext().getSetYear();
	}
	
	/**
	 * 根据SQL获取表中数据
	 * @param sql
	 * @return
	 */
	public List getDataBySql(String sql){
		return this.dao.findBySql(NameMapping.getRealSql(sql));
	}

	public List getEnnatrue(String en_code){
		String sql = new StringBuffer().append("select  * from  sal_enterprise  where  en_code = '").append(en_code).append("'").toString();
		List list = this.dao.findBySql(sql);
		return list;
	}
	
	public String getRegoinCode(){
		String regionCode = SessionUtil.getParaMap().get("App_Curr_Region").toString();
		return regionCode;
	}

	public int getOffMonthEndCount(String monthEnd , String condition){
		int result = 0;
		String sql = null;
		if(monthEnd.equals("001")){
			sql = new StringBuffer()
			.append("select sal.*  ")
			.append("from sal_salary_bill sal,sal_enterprise_bill en,sal_person_bill per ")
			.append("where 1=1 and en.en_code = per.en_code and per.en_code = sal.en_code and en.month = per.month and per.month = sal.month and en.year = per.year and per.year = sal.year ")
			.append(condition).toString();
		}else{
			sql = new StringBuffer()
			.append("select sal.* ")
			.append("from sal_salary_bill_history sal,sal_enterprise_bill_history en,sal_person_bill_history per ")
			.append("where 1=1 and en.en_code = per.en_code and per.en_code = sal.en_code and en.month = per.month and per.month = sal.month ")
			.append("and sal.month = (select max(month) from sal_salary_bill_history where 1=1 ")
			.append(condition.equals("")? "" : new StringBuffer().append("and ").append(condition.substring(9)).toString()).append(") ")
			.append("and en.year = per.year ").append("and per.year = sal.year ").append(condition).toString();
		}
		List list = this.dao.findBySql(NameMapping.getRealSql(sql));
		if(list!=null && list.size()!=0){
			result = list.size();
		}else{
			result = 0;
		}
		return result;
	}
	
	public List getOffMonthEndData(int pageIndex, int pageRows, String monthEnd , String condition){
		List total = null;
		String sql = null;
		if(monthEnd.equals("001")){
			sql = new StringBuffer()
			.append("select sal.* ")
			.append("from sal_salary_bill sal,sal_enterprise_bill en,sal_person_bill per ")
			.append("where 1=1 and en.en_code = per.en_code and per.en_code = sal.en_code and en.month = per.month and per.month = sal.month and en.year = per.year and per.year = sal.year ")
			.append(condition).toString();
			
		}else{
			sql = new StringBuffer()
			.append("select sal.* ")
			.append("from sal_salary_bill_history sal,sal_enterprise_bill_history en,sal_person_bill_history per ")
			.append("where 1=1 and en.en_code = per.en_code and per.en_code = sal.en_code and en.month = per.month and per.month = sal.month ")
			.append("and sal.month = (select max(month) from sal_salary_bill_history where 1=1 ")
			.append(condition.equals("")? "" : new StringBuffer().append("and ").append(condition.substring(9)).toString())
			.append(" and year = (select max(year) from sal_salary_bill_history where 1=1 ").append(condition.equals("")?"":new StringBuffer().append("and ").append(condition.substring(9)).toString()).append(")) ")
			.append("and sal.year = (select max(year) from sal_salary_bill_history where 1=1 ").append(condition.equals("")?"":new StringBuffer().append("and ").append(condition.substring(9)).toString()).append(")")
			.append("and en.year = per.year ").append("and per.year = sal.year ").append(condition).toString();
		}
		total = this.dao.findBySql(NameMapping.getRealSql(sql));
		return total;
	}
}
