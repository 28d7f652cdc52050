package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.business.bs.GenerateCheckResultData;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.NameMapping;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.hibernate.Session;

public class ExportAndImportBO extends BusinessManageBO implements
	IExportAndImport,IMessageClient
{
	public String checkEnterpriseBudget(String enCode,String month)
	{
		String msg = "";
		String sql = "";
		List list = null;
		try
		{
			sql = "select item.salitem_code,item.en_name from sal_salitem_budget item " +
					"where item.is_deleted = 0 " +
					"and item.en_code = ? " +
					"order by order_num";
			list = dao.findBySql(sql,new Object[]{enCode});
			String enName = null;
			if( (list == null) || list.size() == 0)
			{
				return "未设置规则指标。";
			}
			boolean yfExists = false;
			boolean salhold110H = false;
			boolean salhold103H = false;
			boolean salhold40H = false;
			String yfCode = "SALHOLD25";
			for( int i = 0 ;i < list.size();i++)
			{
				Map map = (Map)list.get(i);
				String itemCode = map.get("salitem_code").toString();
				enName = map.get("en_name").toString();
				if(itemCode.equalsIgnoreCase("yfx")||itemCode.equalsIgnoreCase("salhold25"))
				{
					yfExists = true;
					if(itemCode.equalsIgnoreCase("yfx"))
					{
						yfCode = "YFX";
					}
				}
				if(itemCode.equals("SALHOLD110"))
				{//是否挂接了住房公积金补贴指标
					salhold110H = true;
				}
				if(itemCode.equals("SALHOLD103"))
				{//是否挂接了住房公积金指标
					salhold103H = true;
				}
				if(itemCode.equals("SALHOLD40"))
				{//是否挂接了住房补贴指标
					salhold40H = true;
				}
			}
			if(!yfExists)
			{
				return enName+"，未挂应发项或应发扣除指标";
			}else
			{
				if( yfCode.equals("SALHOLD25") )
				{
					if( !(salhold110H && salhold103H && salhold40H))
					{//如果应发工资取自salhold25，则需要同时挂接上述三个指标
						return enName+"，未挂住房公积金补贴||住房公积金||住房补贴指标";
					}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return msg;
	}

	public boolean putToWorkflowAndPay(String month,String moduleId) throws AppException
	{
		boolean bRet = true;
		String sqql = "update sal_salary set salhold25 = yfx-SALHOLD110-SALHOLD103-SALHOLD40 ";
		dao.executeBySql(sqql);
		System.out.println("发送的数据重新进流程");
		//1.未命名的工资单清除当前流程任务后重新进入流程
		sqql = "select s.*,'"+moduleId+"' as moduleid from sal_salary_bill s where bill_name is null";
		List sendList = dao.findBySql(sqql);
		if(sendList!=null&&sendList.size()>0)
		{
			for(int sj=0;sj<sendList.size();sj++)
			{
				Map sendMap = (Map) sendList.get(sj);
				String send_bill_id = sendMap.get("bill_id").toString();
				sqql = "delete from sys_wf_current_tasks where entity_id = ?";
				dao.executeBySql(sqql,new Object[]{send_bill_id});
				List flowList = new ArrayList();
				flowList.add(sendMap);
				try
				{
					inputFlow(flowList, "SAL_SALARY_BILL", "BILL_ID");
				}catch(Exception e)
				{
					bRet = false;
					e.printStackTrace();
					throw new AppException("",e.getMessage());
				}
			}
		}
		System.out.println("直接到生成支付");
		//2.刷新工资条，按参数生成支付，并更新月报的工资金额
		String year = SessionUtil.getUserInfoContext().getSetYear();
		String sql = "select distinct en_id,en_code from sal_salary";
		List comList = dao.findBySql(sql);
		for(int i=0;i<comList.size();i++)
		{
			Map map1 = (Map)comList.get(i);
			XMLData data = new XMLData();
			data.put("month",month);
			data.put("year",year);
			data.put("en_id",map1.get("en_id"));
			data.put("en_code",map1.get("en_code"));
			refreshSalaryBill(data);
			
			String is_gotoPay = SessionUtil.getParaMap().get("IS_GOTOPAY") == null ? "0" : SessionUtil.getParaMap().get("IS_GOTOPAY").toString();
			if (is_gotoPay.equals("1")) {
				importToPay(map1.get("en_code").toString(),month,year);
			}
			
			sql = "update sal_month_bill m set m.salary_money = (select s.salary_money from sal_salary_bill s where s.en_code = ? and s.month = ?) where m.en_code = ? and m.month = ?";
			dao.executeBySql(sql,new Object[]{map1.get("en_code"),month,map1.get("en_code"),month});
		}
		return bRet;
	}
	
	public boolean insertDkdjDatabase(List list, String month) throws AppException {
		boolean result = false;
		result = insertSalaryDatabase(list, month);
		return result;
	}

	public void insertCardExcel(List list) throws AppException{
	    
	    List list_all = new ArrayList();//数组集合 
	    List same_list = new ArrayList(); 
	    List key_list = new ArrayList(); 
	    String chr_name2[]=new String[list.size()];  //修改员工信息
	    String chr_name1[]=new String[list.size()];  //新增员工信息
	    Map map = null; 
	    String sql = "";
	    String enId = "";
	    String insertSql = "";
	    String key = "";
	    Map map_key = (Map)list.get(0);
	    Iterator keySet = map_key.keySet().iterator();
	    String sTime = Tools.getCurrDate();
	    
	    while (keySet.hasNext()) {  
	           key = keySet.next().toString();                             //excel列名
	           key_list.add(key); 	            
	       }  	    
	    if(list.size()>0){
	     	map=(Map)list.get(0);
	     	String en_code=map.get("en_code").toString();
	     	sql="select  chr_id  from  ele_enterprise where  chr_code = ?";		//取企业id
	     	List  enId_list=dao.findBySql(sql,new Object[]{en_code});
	     	enId=((Map)enId_list.get(0)).get("chr_id").toString();
            
	    }
	    for(int i=0;i<list.size();i++){
	    	String col_set = "";
	    	List update_params = new ArrayList();
	     	map=(Map)list.get(i);	
	     	map.put("last_ver", sTime);
	     	map.put("en_id", enId);
	     	map.put("replace_flag", "0");
	     	sql="select *  from  sal_cardinfo  where  card_id = ? and per_code = ?";
		    same_list=dao.findBySql(sql,new Object[]{String.valueOf(map.get("card_id")),String.valueOf(map.get("per_code"))});
			insertSql="insert  into sal_cardinfo (filename,en_id,en_code,en_name,per_code,per_name,ic_id,card_id,replace_flag,last_ver) values(?,?,?,?,?,?,?,?,?,?) ";
			Object[] insert_params = new Object[]{
				String.valueOf(map.get("filename")),String.valueOf(map.get("en_id")),String.valueOf(map.get("en_code")),
				String.valueOf(map.get("en_name")),String.valueOf(map.get("per_code")),String.valueOf(map.get("per_name")),
				String.valueOf(map.get("ic_id")),String.valueOf(map.get("card_id")),String.valueOf(map.get("replace_flag")),
				String.valueOf(map.get("last_ver"))};
			for(int j=1;j<key_list.size();j++)
			{
				col_set = col_set+","+(key_list.get(j).toString().toLowerCase())+"=?";
				update_params.add(map.get(key_list.get(j).toString()).toString());
			}
			col_set = col_set.substring(1);

		    if(same_list!=null && same_list.size() ==0){                                                                 //表中没有就执行添加
		    	chr_name1[i] = map.get("per_code").toString();
		    	dao.executeBySql(insertSql,insert_params);
		    }else{																										//若已存在则执行更新
		    	chr_name2[i] = map.get("per_code").toString();
		    	update_params.add(String.valueOf(map.get("card_id")));
		    	update_params.add(String.valueOf(map.get("per_code")));
		    	String update_sql="update  sal_cardinfo set "+col_set+" where  card_id = ? and per_code = ?";                       //更新
		    	dao.executeBySql(update_sql,update_params.toArray());
		    }
	    }
	    list_all.add(0,chr_name1);
	    list_all.add(1,chr_name2);
	    
	}
	
	public List getRecord(String tableName){
		String sql = null;
		if(tableName.equals("sal_peritem_select")){
			 sql = " select distinct field_name,field_cname from "
			           + tableName + " where " +
			           "(upper(substr(field_name,length(field_name)-2,length(field_name)))<>'_ID'" +
			           "or field_name = 'IC_ID' or field_name = 'PERNATURE_ID' " +
			           "or field_name = 'SALTYPE_ID' or field_name='SALNATURE_ID'" +
			           " ) and field_name<>'REMARK' "+
			           		" union"+
			           		" select distinct field_name,field_cname from" +
			           				" sal_salitem_manager where enabled=1 order by field_cname";
		}else if(tableName.equals("sal_salarybf")){
			 sql = "select distinct field_name,field_cname from "
				   +"sal_salitem_manager where enabled=1 order by field_cname";
		}else{
		 sql = "select distinct field_name,field_cname from "
	          + tableName + " where enabled=1 order by field_cname";
		}                
		List result = dao.findBySql(sql);
		if(tableName.equals("sal_enitem_manager")){
			Map map = new HashMap();
			map.put("field_name", "chr_code");
			map.put("field_cname", "部门编码");
			result.add(map);
			
			Map map1 = new HashMap();
			map1.put("field_name", "chr_name");
			map1.put("field_cname", "部门名称");
			result.add(map1);
			
		}
		if(tableName.equals("sal_salitem_manager")){
			Map map = new HashMap();
			map.put("field_name", "ic_id");
			map.put("field_cname", "身份证号");
			result.add(map);
			
		}
		if(tableName.equals("sal_salarybf")){
			HashMap map = new HashMap();
			
			map = new HashMap();
			map.put("field_name", "ic_id");
			map.put("field_cname", "身份证号");
			result.add(map);
			
			map = new HashMap();
			map.put("field_name", "bfyear");
			map.put("field_cname", "补发开始年度");
			result.add(map);
			
			map = new HashMap();
			map.put("field_name", "endyear");
			map.put("field_cname", "补发结束年度");
			result.add(map);
			
			map = new HashMap();
			map.put("field_name", "bfstartmonth");
			map.put("field_cname", "补发开始月份");
			result.add(map);

			map = new HashMap();
			map.put("field_name", "bfendmonth");
			map.put("field_cname", "补发结束月份");
			result.add(map);
			
			map = new HashMap();
			map.put("field_name", "yssepjs");
			map.put("field_cname", "应税平均数");
			result.add(map);
			
		}
		
		
		return result;
	}
	public List getTFEnterpriseInfo(String en_code){
		String sql = "select  *  from  sal_ele_enterprise  where  chr_code = ?" ;
		List list = dao.findBySql(sql,new Object[]{en_code});
		
		return list;
	}
	
	/**
	 * 把Document生成xml字符串
	 * @param doc
	 * @return
	 */
	public String generateTotalXml(Document doc)
	{
		String str = new String();
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("GB2312");
        try
		{
			StringWriter sw = new StringWriter();
			XMLWriter writer = new XMLWriter(sw,format);
			writer.write(doc);
			writer.flush();
			writer.close();
			str= sw.toString();
		}catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 尚未实现，始终返回null
	 */
	public String[] dataExport(Map enMap,Boolean checkEnterprise,Boolean checkPerson,Boolean checkSalary,Boolean checkMetadata,Boolean checkYear,Boolean checkBudget,String year,String month,String isCheck,String fileName)
	{
		String s[] = null;
		return s;
	}
	
	/**
	 * 生成并返回xml的Root, 包含各模块的书结构构建
	 * @param root
	 * @param tableName
	 * @param condition
	 * @return
	 */
	public Element generateRoot(Element root, String tableName, String condition, int index, int unit)
	{
		List column = getColumnInfo(tableName);
		String fieldInfo[] = getfieldInfo(column);
		List data = getDataInfo(tableName, condition, index, unit);
		if ( (data != null) && (data.size() > 0))
		{
			root = generateXml(root, column, data, tableName, fieldInfo);
		}
		return root;
	}
	

	/**
	 * 数据库中获取所传表名的数据库定义信息
	 * @param tableName
	 * @return
	 */
	public List getColumnInfo(String tableName)
	{
		List result = null;
		if (Global.loginmode == 0)
		{//在线模式
			result = getColumnInfoOnline(tableName);
		}
		else
		{
			result = getOffColumnInfo(tableName);
		}
		return result;
	}

	
	/**
	 * 根据column的信息生成字段英文名数组
	 * @param list
	 * @return
	 */
	public String[] getfieldInfo(List list)
	{
		String fieldInfo[] = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			fieldInfo[i] = ( (Map) list.get(i)).get("column_name").toString();
		}
		return fieldInfo;
	}

	
	/**
	 * 根据columnInfo和DataInfo的信息生成xml的字符串
	 * @param columnInfo
	 * @param dataInfo
	 * @param tableName
	 * @return
	 */
	public Element generateXml(Element root, List columnInfo, List dataInfo, String tableName, String fieldInfo[])
	{
		Element table = root.addElement("table");
		table.addAttribute("name", tableName);
		//添加数据节点，并循环添加各项目的中文名和数据信息
		Element data = table.addElement("data");
		data.addAttribute("name", "数据");
		data.addAttribute("number", Integer.toString(dataInfo.size()));
		for (int j = 0; j < dataInfo.size(); j++)
		{
			Map map = ( (Map) dataInfo.get(j));
			Element record = data.addElement("record");
			for (int k = 0; k < map.size()-1; k++)
			{
				Element item = record.addElement("item");
				item.addAttribute("name", fieldInfo[k]);
				if ( (String) map.get(fieldInfo[k].toLowerCase()) != null && !map.get(fieldInfo[k].toLowerCase()).equals("null"))
				{
					item.setText( (String) map.get(fieldInfo[k].toLowerCase()));
				}
			}
		}
		return root;
	}

	 
	/**
	 * 执行更新
	 * @param sql
	 */
	public void executeBySql(String sql)
	{
		dao.executeBySql(sql);
	}
	
	/**
	 * 供客户端创建导出到模板的xml
	 * @return
	 */
	public String dataExport1(String tableName, String condition, int index, int unit)
	{
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("root");
		root = generateRoot(root, tableName, condition, index, unit);
		String result = generateTotalXml(doc);
		return result;
	}

	
	/**
	 * 根据查询条件直接获取记录条数
	 * @param tableName
	 * @param condition
	 * @return
	 */
	public int getRecordCount(String tableName, String condition)
	{
		int result = 0;
		String sql = "select count(*) from " + tableName + " where 1=1 "
				+ condition;
		List list = dao.findBySql(sql);
		Map map = (Map) list.get(0);
		String string = map.get("count(*)").toString();
		result = Integer.parseInt(string);
		return result;

	}

	/**
	 * 生成当月的合法性校验结果
	 * @param enCode
	 * @param year
	 * @param month
	 * @return
	 */
	public boolean generateCheckResultData(String enCode, String year,
			String month)
	{
		GenerateCheckResultData gcrd = new GenerateCheckResultData(enCode,
				year, month, dao);
		gcrd.run();
		return true;
	}
	
	/**
	 * 重新生成检验的结果
	 * @param enCode
	 * @param year
	 * @param month
	 */
	public void reGenerateCheckResultData(String enCode,String year,String month){
		GenerateCheckResultData gcrd = new GenerateCheckResultData(enCode,year,month,dao);
		gcrd.run();
	}
	
	/**
	 * 明细项录入后设置状态
	 * @param month
	 * @param enId
	 * @param billTable
	 * @param detailTable
	 */
	public void setChangeInfo(String month,String enId,String billTable,String detailTable){
		String field = null ;
		if(NameMapping.getRealName(billTable).equalsIgnoreCase("sal_enterprise_bill"))
			field = "en_change";
		else if(NameMapping.getRealName(billTable).equalsIgnoreCase("sal_person_bill"))
			field = "per_change";
		else if(NameMapping.getRealName(billTable).equalsIgnoreCase("sal_salary_bill"))
			field = "salary_change";
		
		String sql = "select 1 from " + detailTable + " "+
					 "where en_id = ? "+
					 "and month = ? "+
					 "and remark is not null ";
		List result = dao.findBySql(NameMapping.getRealSql(sql),new Object[]{enId,month});
		if(result!=null&&result.size()>0){
			sql = "update " + billTable + " " +
				  "set " + field +" = 1 "+
				  "where  en_id = ?  " +
				  "and month = ?";
			dao.executeBySql(NameMapping.getRealSql(sql),new Object[]{enId,month});
		}
		else{
			sql = "update " + billTable + " " +		
				  "set " + field +" = 1 "+
				  "where  en_id = ? " +
				  "and  month = ?" ;
			dao.executeBySql(NameMapping.getRealSql(sql),new Object[]{enId,month});
		}
	}
	
	
	//--------------------------下面的方法是sqlserver的部分实现

	/**
	 * 获取所有表list
	 * @return
	 */
	public List getTableList()
	{
		return dao.findBySql("select name from sysobjects  where type='u' and uid=1 ");
	}
	
	/**
	 * 根据表名获取表数据
	 */
	public List getTableDatabyTableName(String tableName,int pageIndex,int pageRows)
	{
		List list = getPagingData("select * from "+tableName,pageIndex,pageRows);
		return list;
	}
	
	/**
	 * 还原表数据
	 * @param isdelete true表示先删除表中已有数据
	 * @param tableName
	 * @param column
	 * @param rows
	 */
	public void restoreTableData(boolean isdelete,String tableName,List column,List rows){
		Session session = dao.getSession();
		Connection conn = session.connection();
		if(isdelete){
			Statement statement = null;
			try
			{
				statement = conn.createStatement(); 
				statement.execute(new StringBuffer("delete from ")
						.append(tableName).toString());
			}catch(Exception e)
			{
				e.printStackTrace();
			}finally{
				try {
	                if (statement != null) {
	                    statement.close();
	               }
	           } catch (SQLException ex) {
	           }
			}
		}
		 Iterator rowiter = rows.iterator();
		    while(rowiter.hasNext()){
		    	StringBuffer insert = new StringBuffer("insert into ").append(tableName);
		    	StringBuffer key_str = new StringBuffer(" (");
		    	StringBuffer value_str = new StringBuffer(" values(");
		    	List params = new ArrayList();
		    	Map map = (Map) rowiter.next();
			    Iterator _rowiter = column.iterator();
			    while(_rowiter.hasNext()){
			    	String key = (String)_rowiter.next();
		
			    	if("rownum".equals(key)){
			    		continue;
			    	}
			    	key_str.append(key).append(",");
		    		Object value = map.get(key);
		    		if(value == null||"null".equals(value)){
		    			value_str.append("null").append(",");
		    		}
		    		else{
		    			value_str.append("?").append(",");
		    			params.add(String.valueOf(value));
		    		}
			    }

			    insert.append(key_str.substring(0,key_str.length()-1)).append(") ")
			    	  .append(value_str.substring(0,value_str.length()-1)).append(")");

			    //执行插入
				PreparedStatement statement = null;
				try
				{
					statement = conn.prepareStatement(insert.toString());
					for(int p=0;p<params.size();p++){
						statement.setString(p+1,(String)params.get(p));
					}
					statement.execute();
				}catch(Exception e)
				{
					e.printStackTrace();
					System.out.println(insert.toString());
				}finally{
					try {
		                if (statement != null) {
		                    statement.close();
		                }
		                
		           } catch (SQLException ex) {
		           }
				}
		 }
        
        if (session != null) {
            dao.closeSession(session);
        }
	}
	
	/**
	 * 设置预算变化信息
	 * @param enCode
	 * @param month
	 * @param year
	 */
	public void setBudgetChange(String enCode,String month,String year){
		String result = getBudgetChangeResult( enCode, year, month);
		StringBuffer sql = new StringBuffer("update sal_salary_bill set budget_change = ? ");
		sql.append("where en_code = ? ");
		sql.append("and year = ? ");
		sql.append("and month = ?");
		dao.executeBySql(sql.toString(),new Object[]{result,enCode,year,month});
	}
	
	/**
	 * 获取预算比较结果，当前固定返回1
	 * @param enCode
	 * @param year
	 * @param month
	 * @return
	 */
	public String getBudgetChangeResult(String enCode,String year,String month){
		String result = "1";
		return result;
	}
	
	/**
	 * 循环自动进入下一节点
	 * @param list  Map型
	 * @param tableName
	 * @param keyName
	 * @param moduleId
	 */
	public void autoToNextFlow(List list,String tableName,String keyName,String moduleId){
		try
		{
			String name = tableName.toLowerCase();
			Map map = new HashMap();
			map.put("sal_enterprise_bill", "en_change");
			map.put("sal_person_bill", "per_change");
			Map flowMap = (Map) list.get(0); 
			//这个地方只能判断第一个记录，有待修改.
			if( name.equals("sal_salary_bill"))
			{
				String salaryChange = flowMap.get("salary_change").toString(); 
				String budgetChange = flowMap.get("budget_change").toString();
				if( salaryChange.equals("0") )
				{
					getAppRelationCore().getSalaryManageService().
							audit(list,moduleId);
				}
				if( budgetChange.equals("0") )
				{
					getAppRelationCore().getSalaryManageService().
							audit(list,moduleId);
				}
			
			}
			else if(name.equals("sal_enterprise_bill") && (flowMap.get(map.get(name).toString()).toString()).equals("0"))
				//未变更时直接审核
					getAppRelationCore().getEnterpriseManageService().audit(list, tableName, keyName, moduleId);
			else if(name.equals("sal_person_bill") && (flowMap.get(map.get(name).toString()).toString()).equals("0"))
				//未变更时直接审核
					getAppRelationCore().getPersonManageService().audit(list, moduleId);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
