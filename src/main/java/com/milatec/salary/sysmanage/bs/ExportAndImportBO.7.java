package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/*
 * Imports and exports salary data: reading Excel and text files, matching file
 * columns to local fields, saving contrast tables, and checking bill state.
 */
public class ExportAndImportBO extends BusinessManageBO implements
        IExportAndImport,IMessageClient {

	/**
	 * 保存导入的数据，SalSalarybf 的数据直接以带参数的插入语句写入 sal_salarybf，其余按映射保存
	 */
	public void saveInputData(List list)
	{
		try {
			for (int i=0;i<list.size();i++)
			{
				Map map=(Map)list.get(i);
				if (map.get("table_name").toString().equals("mappingfiles.salary.SalSalarybf"))
				{
					insertRow("sal_salarybf", map);
				}
				else
					dao.saveorUpdate(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void insertRow(String tableName, Map map)
	{
		StringBuffer columns = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		List values = new ArrayList();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() == null || entry.getValue() == null)
				continue;
			String column = entry.getKey().toString();
			if (column.equalsIgnoreCase("table_name"))
				continue;
			if (values.size() > 0)
			{
				columns.append(",");
				marks.append(",");
			}
			columns.append(column);
			marks.append("?");
			values.add(entry.getValue());
		}
		String sql = "insert into " + tableName + "(" + columns + ") values (" + marks + ")";
		dao.executeBySql(sql, values.toArray());
	}

	public List getExcelColumnName(String filePath,int sheetNo)
	{
		List list=null;
		try {

			InputStream instream = new FileInputStream(filePath);
			Workbook rwb = Workbook.getWorkbook(instream);
			
			int hasSheet=rwb.getNumberOfSheets();
			if (hasSheet-1<sheetNo)
			{
				list=null;
			}
			else
			{
				list=new ArrayList();
				Sheet sheet = rwb.getSheet(sheetNo); // 读取指定的sheet
				int columns = sheet.getColumns();// 获取EXCEL 的列数

				if (columns != 0) {
					Cell[] titleCell = sheet.getRow(2); // 读取第三行的数据，
														// 即标题列的所有数据，为该方法的返回值

					for (int i = 0; i < columns; i++) {
						list.add(titleCell[i].getContents());
					}
				}
				else
					list=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List getSelectExcelData(String filePath,List list,int sheetNo)
	{

		List dataList=new ArrayList();
		Map rowDataMap=null;
		try{
			InputStream instream = new FileInputStream(filePath);
			Workbook rwb = Workbook.getWorkbook(instream);
			Sheet sheet = rwb.getSheet(sheetNo);
			int rows = sheet.getRows();// 获取EXCEL 的行数
			Cell[] rowValues=null;
			// 数据从第四行开始
			for(int i=3; i < rows; i++)
			{
				rowValues=	sheet.getRow(i);
				rowDataMap=new HashMap();
				//遍历列表,
				for(int j=0;j<list.size();j++)
				{
					Map columnMap=(Map)list.get(j);
					int index=Integer.parseInt(columnMap.get("local_index").toString());
					String key=(columnMap.get("localData")).toString().toLowerCase();
					rowDataMap.put(key, rowValues[index].getContents());
				}
				dataList.add(rowDataMap);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return dataList;
	}

	public List getSelectTxtData(String filePathOfBase,String filePathOfSalary,List list,String split)
	{
		List returnList=new ArrayList();
		List baseList=getSelectTxtDataByPath(filePathOfBase,list,split);
		List salList=getSelectTxtDataByPath(filePathOfSalary,list,split);
		for(int i=0;i<baseList.size();i++)
		{
			Map map=(Map)baseList.get(i);
			returnList.add(map);
		}
		for(int i=0;i<salList.size();i++)
		{
			Map map=(Map)salList.get(i);
			returnList.add(map);
		}
		return returnList;
	}
	
	public List getTxtColumnName(String filePath,String filePath1,String split)
	{
		List returnList=new ArrayList();
		List baseList=getTxtColumnNameMap(filePath,split);
		List salList=getTxtColumnNameMap(filePath1,split);
		for(int i=0;i<baseList.size();i++)
		{
			if(!returnList.contains(baseList.get(i)))
				returnList.add(baseList.get(i));
		}
		for(int i=0;i<salList.size();i++)
		{
			if(!returnList.contains(salList.get(i)))
				returnList.add(salList.get(i));
		}
		return returnList;
	}
	
	/**
	 * fileFlag 为0 Excel，文本为1
	 * sheetNo 为Excel的sheetindex
	 */
	public List getColumnNameOfFile(String fileFlag,String baseFilePath,String salaryFilePath,int sheetNo, String split)
	{
		List list=null;
		if(fileFlag.equals("0"))
			list=getExcelColumnName(baseFilePath,sheetNo);
		else if(fileFlag.equals("1"))
		{
			list = getTxtColumnName(baseFilePath,salaryFilePath,split);
		}
		return list;
	}

	public List getFileSelectData(String fileFlag,String baseFilePath,String salaryFilePath,List ColumnMap,int sheetIndex,String split)
	{
		List list=null;
		if(fileFlag.equals("0"))
			list = getSelectExcelData(baseFilePath,ColumnMap,sheetIndex);
		else if(fileFlag.equals("1"))
		{
			list = getSelectTxtData(baseFilePath,salaryFilePath,ColumnMap,split);
		}
		return list;
	}

	
	 /**
     *
     * @param encode the unit encode 单位编码
     * @param year the year
     * @param month the month 
     * @return String[] billId : 0 for enterprise  1 for person   2 for salary detail
     */
    public String[] getFinalBillId(String encode,String year,String month)
    {
    	String[] strBillId=new String[3];
    	String strSql="select bill_id from sal_enterprise_bill where en_code=? and year =? and month = ?";
        List billId = dao.findBySql(strSql, new Object[]{encode,year,month});
        strSql="select bill_id from sal_person_bill where en_code=? and year=? and month=?";
        List personbillId=dao.findBySql(strSql,new Object[]{encode,year,month});
        strSql="select bill_id from sal_salary_bill where en_code=? and year=? and month=?";
        List billIdList = dao.findBySql(strSql,new Object[]{encode,year,month});
        strBillId[0]=((Map)billId.get(0)).get("bill_id").toString();
        strBillId[1]=((Map)(personbillId.get(0))).get("bill_id").toString();
        strBillId[2]=((Map)(billIdList.get(0))).get("bill_id").toString();
        return strBillId;
    }
    
    public String isHaveBillId(String code,String year,String month)
    {
        String sql= "select bill_id from sal_salary_bill where en_code = ? and year = ? and month = ?";
        List billList =  dao.findBySql(sql,new Object[]{code,year,month});
        if ((billList!=null)&&(billList.size()>0)){
            return "1";
        }
        return "0";
     }

	/**
	 *
	 * @param lastVer  更新最后一次批量导入时间
	 */
	public void updateBillLastVer(String lastVer)
	{
		String strSql="update sal_enterprise_bill set last_ver = ?";
		dao.executeBySql(strSql, new Object[]{lastVer});
		strSql="update sal_person_bill set last_ver = ?";
		dao.executeBySql(strSql, new Object[]{lastVer});
		strSql="update sal_salary_bill set last_ver = ?";
		dao.executeBySql(strSql, new Object[]{lastVer});
	}

      /**
       * 插入导入的结果：每个单位导入sal_enterprise、sal_department，并在表sal_flaginfo中记录导入标志
       * @param enterpriseInfoResult  导入的单位数据，每项为一个Map
       * @return 全部成功为true，有失败为false
       */
          public boolean insertEnterpriseInfoResult(List enterpriseInfoResult)
      	{
          	boolean boolSuc=true;  //成功标记，成功为true;失败时为：false
          	
          	Map enterpriseMap = null;
          	String strTime=Tools.getCurrDate();
          	int currentEnterpriseIndex=0;
          	for(;currentEnterpriseIndex<enterpriseInfoResult.size();currentEnterpriseIndex++){
          		try {
          			String enId=null;
          			String billId=null;
          			
          			enterpriseMap=(Map)enterpriseInfoResult.get(currentEnterpriseIndex);
          			String enCode=enterpriseMap.get("en_code").toString();
          			String enName=(String)enterpriseMap.get("en_name")==null?"":enterpriseMap.get("en_name").toString();
          			String year=enterpriseMap.get("year").toString();
          			String month=enterpriseMap.get("month").toString();
          			
          			//根据导入的单位编码去查它的单位层主键，提取enId，billId 去更新的时候使用
          			String strSql="select chr_id from sal_ele_enterprise where chr_code=? and set_year =?";
               	   List queryResult=dao.findBySql(strSql,new Object[]{enCode,year});
                    if (queryResult==null||queryResult.size()==0){
                 	   throw new AppException("","\u8981\u5bfc\u5165\u7684\u5355\u4f4d\u4e3a\u975e\u7edf\u53d1\u5355\u4f4d\uff0c\u8bf7\u5148\u589e\u52a0\u5355\u4f4d\u57fa\u7840\u4fe1\u606f\uff01");
                    }
                    enId = ((Map)queryResult.get(0)).get("chr_id").toString();
          	
                    strSql = "select bill_id from sal_enterprise_bill where en_code = ? and year = ? and month = ?";
               	   queryResult=null;
                    queryResult=dao.findBySql(strSql,new Object[]{enCode,year,month});
                    if ((queryResult!=null)&&(queryResult.size()>0)){
                        billId=((Map)queryResult.get(0)).get("bill_id").toString();
                    }
                    else{
                    	throw new AppException("","\u6ca1\u6709\u5355\u4f4d\u5355\u53f7\uff0c\u8bf7\u5148\u5c06\u5355\u4f4d\u7eb3\u5165\u7edf\u53d1\uff01");
                    }
          			
                    //导入单位数据至sal_enterprise表
                    enterpriseMap.put("table_name", "mappingfiles.salary.SalEnterprise");
                    enterpriseMap.put("last_ver", strTime);
                    enterpriseMap.put("en_id", enId);
                    enterpriseMap.put("bill_id", billId);
                    enterpriseMap.put("tf_type", "0011");
                    dao.saveorUpdate(enterpriseMap);

                   //导入单位数据至sal_department表
                   if (enterpriseMap.get("chr_code")!=null){
                       enterpriseMap.put("table_name", "mappingfiles.salary.SalDepartment");
                       enterpriseMap.put("chr_code", enterpriseMap.get("chr_code").toString());  //chr_code
                       enterpriseMap.put("chr_name", enterpriseMap.get("chr_name").toString());  //chr_name
                       enterpriseMap.put("set_year", SessionUtil.getUserInfoContext().getSetYear());  //set_year
                       enterpriseMap.put("rg_code",SessionUtil.getParaMap().get("App_Curr_Region").toString());  //rg_code
                       dao.saveorUpdate(enterpriseMap);
                   }

                   //导入单位数据至sal_flaginfo表
                   strSql=" select 1 from sal_flaginfo where en_code = ? and state = '00'";
                   queryResult=null;
                   queryResult = dao.findBySql(strSql,new Object[]{enCode});
                   if (queryResult!=null&&queryResult.size()!=0){
                     strSql="update sal_flaginfo set success_flag = '1',last_ver = ?,en_name=? " +
                     		"where en_code = ? and state='00'";
                     dao.executeBySql(strSql, new Object[]{strTime, enName, enCode});
                   }
                   else{
                     strSql="insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver) values (?,?,?,'1','00',?)";
                     dao.executeBySql(strSql, new Object[]{UUIDRandom.generate(), enCode, enName, strTime});
                 }
          		} catch (Exception e) {
          			boolSuc = false;
          			String strSql=
                          " select 1 from sal_flaginfo where en_code = ? and state = '00'";
                       List enList=null;
                       enList = this.dao.findBySql(strSql, new Object[]{enterpriseMap.get("en_code").toString()});
                       if (enList!=null&&enList.size()!=0){
                         strSql="update sal_flaginfo set success_flag = '0',last_ver = ?,en_name=? where en_code = ? and state='00'";
                           this.dao.executeBySql(strSql, new Object[]{strTime, String.valueOf(enterpriseMap.get("en_name")), enterpriseMap.get("en_code").toString()});
                      }
                     else{
                         strSql="insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver) values(?,?,?,0,'00',?)";
                           this.dao.executeBySql(strSql, new Object[]{UUIDRandom.generate(), enterpriseMap.get("en_code").toString(), String.valueOf(enterpriseMap.get("en_name")), strTime});
                      }
          		}
          	}
          	return boolSuc;
          }

     /**
      *
      * @param enCode  单位编码
      * @param mouth   月份
      * @param year    年度
      */
     public void importToPay(String enCode,String mouth,String year)
     {
         String strSql = "select * from sal_salary_bill where en_code = ? and month = ? and year = ?";
         List billPersonId = dao.findBySql(strSql,new Object[]{enCode,mouth,year});
         if (!isMonthBillExist(enCode,Integer.parseInt(year),Integer.parseInt(mouth))){
             bGoToPay(billPersonId);
         }
     }

    /**
     * 未实现，始终返回null
     * @return
     */
    public String getEnIdByDataRight()
    {
        String isUseDataRight = null;
        return isUseDataRight;
    }
    
    public static HashMap hpEnCodeOldCode = new HashMap(100);
    
    public List getEncodeContrastData(){
        this.initContrastTable();
    	List result = new ArrayList();
    	List list = null;
    	Map map = null;
        Map lastmap= null;
        String encode = null;
        String lastencode="";
        String oldcode="";
        
        String year= SessionUtil.getUserInfoContext().getSetYear();
          
        String sql = new StringBuffer()
        .append("select en.* from sal_encode_contrast en,sal_ele_enterprise sal where en.en_id=sal.chr_id and en.set_year = '")
        .append(year).append("' and sal.enabled='1'")
        .append(" order by en.en_name").toString();

        list = dao.findBySql(sql);
        for (int i=0;i<list.size();i++){
            map = (Map)list.get(i);
            encode = map.get("en_code").toString();
            //不同的en_Code压入list
            if(!encode.equals(lastencode) )
            {
                result.add(map);
                lastencode = encode;
            }
            //相同的组合旧代码
            else
            {
                lastmap = (Map)result.get(result.size()-1);
                oldcode = new StringBuffer().append(lastmap.get("old_code").toString())
                          .append(",").append(map.get("old_code").toString()).toString();
                lastmap.remove("old_code");
                lastmap.put("old_code",oldcode);
            }
        }
        return result;
    }

    public void saveEncodeContrastData(List dataList){
        try {
            String enId = null;
            String oldCode = null;
            String enCode = null;
            String enName = null;
            String setYear = null;

            String sql = null;
            String[] oldGroup = null;

            Map map = null;
            for (int i = 0; i < dataList.size(); i++) {
                map = (Map) dataList.get(i);
                enId = map.get("en_id").toString();
                oldCode = map.get("old_code") == null ? "" : map.get("old_code").toString();
                enCode = map.get("en_code").toString();
                enName = map.get("en_name").toString();
                setYear = map.get("set_year").toString();

                sql = "delete from sal_encode_contrast where en_id = ?";
                dao.executeBySql(sql, new Object[]{enId});

                // 旧编码以逗号分隔，逐个插入
                oldGroup = oldCode.split(",");
                for (int j = 0; j < oldGroup.length; j++) {
                    oldCode = oldGroup[j].trim();
                    if (!oldCode.equals("")) {
                        sql = "insert into sal_encode_contrast(en_id,en_code,en_name,old_code,set_year) values (?,?,?,?,?)";
                        dao.executeBySql(sql, new Object[]{enId, enCode, enName, oldCode, setYear});
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    //type 与列表对应：0 enlist，1 perlist，2 bflist，3 dkdjlist
    public void saveColumnContrast(List enlist,List perlist,List bflist,List dkdjlist) {
        String sql = null;
        //单位字段
        if (enlist != null) {
            for (int i = 0; i < enlist.size(); i++) {
                Map map = (Map) enlist.get(i);
                String importdata = map.get("importData").toString();
                String localdata = map.get("localData").toString();

                sql = "select * from sal_column_contrast where type = 0 and importdata = ?";
                List list = dao.findBySql(sql, new Object[]{importdata});
                if (list == null || list.size() == 0) {
                    sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
                    dao.executeBySql(sql, new Object[]{"0", importdata, localdata});
                } else {
                    sql = "update sal_column_contrast set localdata = ? where type = 0 and importdata = ?";
                    dao.executeBySql(sql, new Object[]{localdata, importdata});
                }
            }
        }

        //人员字段
        if (perlist != null) {
            for (int i = 0; i < perlist.size(); i++) {
                Map map = (Map) perlist.get(i);
                String importdata = map.get("importData").toString();
                String localdata = map.get("localData").toString();

                sql = "select * from sal_column_contrast where type = 1 and importdata = ?";
                List list = dao.findBySql(sql, new Object[]{importdata});
                if (list == null || list.size() == 0) {
                    sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
                    dao.executeBySql(sql, new Object[]{"1", importdata, localdata});
                } else {
                    sql = "update sal_column_contrast set localdata = ? where type = 1 and importdata = ?";
                    dao.executeBySql(sql, new Object[]{localdata, importdata});
                }
            }
        }

        if (bflist != null) {
            for (int i = 0; i < bflist.size(); i++) {
                Map map = (Map) bflist.get(i);
                String importdata = map.get("importData").toString();
                String localdata = map.get("localData").toString();

                sql = "select * from sal_column_contrast where type = 2 and importdata = ?";
                List list = dao.findBySql(sql, new Object[]{importdata});
                if (list == null || list.size() == 0) {
                    sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
                    dao.executeBySql(sql, new Object[]{"2", importdata, localdata});
                } else {
                    sql = "update sal_column_contrast set localdata = ? where type = 2 and importdata = ?";
                    dao.executeBySql(sql, new Object[]{localdata, importdata});
                }
            }
        }

        if (dkdjlist != null) {
            for (int i = 0; i < dkdjlist.size(); i++) {
                Map map = (Map) dkdjlist.get(i);
                String importdata = map.get("importData").toString();
                String localdata = map.get("localData").toString();

                sql = "select * from sal_column_contrast where type = 3 and importdata = ?";
                List list = dao.findBySql(sql, new Object[]{importdata});
                if (list == null || list.size() == 0) {
                    sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
                    dao.executeBySql(sql, new Object[]{"3", importdata, localdata});
                } else {
                    sql = "update sal_column_contrast set localdata = ? where type = 3 and importdata = ?";
                    dao.executeBySql(sql, new Object[]{localdata, importdata});
                }
            }
        }

    }

    //id 即 sal_column_contrast 的 type；无记录时返回null
    public Map getColumnContrast(int id) {
        String sql = null;
        Map result = new HashMap();
        sql = new StringBuffer().append("select * from sal_column_contrast where type = '")
                .append(id).append("'").toString();
        List list = dao.findBySql(sql);
	    Map map = null;
        if(list!=null&&list.size()!=0){
            for(int i=0;i<list.size();i++){
                map = (Map)list.get(i);
                result.put(map.get("importdata"),map.get("localdata"));
            }
		    return result;
        }else{
            return null;
        }
    }

	public String getEncodeByOldCode(String oldCode){
        String result = null;
        Map map = null;

        String sql = "select * from sal_encode_contrast where old_code = ?";
        List list = dao.findBySql(sql, new Object[]{oldCode});

        if(list!=null&&list.size()>0){
               map = (Map)list.get(0);
               result = map.get("en_code").toString();
        }

        return result;
    }

    public List getTxtColumnNameMap(String filePath, String split)
	{
		List listData=new ArrayList();
		try {
			if (filePath==null)
				return listData;
			InputStream instream = new FileInputStream(filePath);
			InputStreamReader inr=new InputStreamReader(instream);
			BufferedReader bf=new BufferedReader(inr);
			if(bf.ready())
			{
				String s = bf.readLine();
				String[] string = s.split(split);
				for (int i=0;i<string.length;i++)
				{
					listData.add(string[i]);
				}
			}
			instream.close();
			bf.close();

		}catch(Exception e){
			e.printStackTrace();
		}
		return listData;
	}
	/**
	 * 将文本文件的首行按照导入数据 ，组合成Map,key为导入数据(importData)
	 */
	public Map getIndexByImportdata( String filePath, String split)
	{
		Map map=new HashMap();
		try {
			if (filePath==null)
				return map;
			InputStream instream = new FileInputStream(filePath);
			InputStreamReader inr=new InputStreamReader(instream);
			BufferedReader bf=new BufferedReader(inr);
			if(bf.ready())
			{
				String s = bf.readLine();
				String[] string = s.split(split);
				for (int i=0;i<string.length;i++)
				{

					map.put(string[i],new Integer(i));
				}
			}
			instream.close();
			bf.close();

		}catch(Exception e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 *
	 * @param filePath  文本文件路径
	 * @param splitSign 分隔符
	 * @return  返回一个LIst  其值为Map
	 */
	public List getSelectTxtDataByPath(String filePath,List list, String splitSign)
	{
			List dataList=new ArrayList();
		  try {
				//需要导入的数据key为ImportDAta, value:Index 所有的数据
				Map mapAllColumns=getIndexByImportdata(filePath,splitSign);
				Map resultMap=null;
				InputStream instream = new FileInputStream(filePath);
				InputStreamReader inr=new InputStreamReader(instream);
				BufferedReader bf=new BufferedReader(inr);
				String s;
				String[] string;
				//第一行是文件头
				s = bf.readLine();
				String index="";
				String importData="";
				String localStr="";
				while(bf.ready())
				{

					resultMap=new HashMap();
					s = bf.readLine();
					string = s.split(splitSign);
					if  (string==null||string[0].equals(""))
						break;
					for (int j=0;j<list.size();j++)
					{
						Map thisMap=(Map)list.get(j);
						//ImportData即导入的文本列名
						importData=thisMap.get("importData").toString();

						//获取文本流中导入数据的index
						if(mapAllColumns.get(importData)!=null)
						{
							index=mapAllColumns.get(importData).toString();
							int iIndex=	Integer.parseInt(index);
							localStr=thisMap.get("localData").toString().toLowerCase();
							resultMap.put(localStr,string[iIndex]);
						}
					}

					dataList.add(resultMap);
				}
				instream.close();
				bf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return dataList;
	}

    /**
     *
     * @param upLimit 不正常的工资上限
     * @return
     */
    public List getExceptionSalary(String upLimit) {
        List list = null;
        String sql = new StringBuffer()
                .append("select per.en_code,(select en.en_name from sal_enterprise en where en.en_code = per.en_code ) as en_name,per.chr_name,per.ic_id,sal.yfx,sal.month,sal.year ")
                .append("from sal_person per,sal_salary sal ")
                .append("where per.chr_id = sal.per_id and per.month = sal.month and per.year = sal.year")
                .append(" and (sal.yfx < 0 or sal.yfx > ?)").toString();
        list = this.dao.findBySql(sql, new Object[]{upLimit});
        return list;
    }

    /**
     * 得到不正常的条数
     * @param upLimit 不正常的工资上限
     * @return 不正常的条数
     */
    public int getExceptionSalaryCount(String upLimit) {
        List list = null;
        String sql = new StringBuffer()
                .append("select per.en_code,per.en_name,per.chr_name,per.ic_id,sal.yfx ")
                .append("from sal_person per,sal_salary sal ")
                .append("where per.chr_id = sal.per_id and per.month = sal.month and per.year = sal.year")
                .append(" and (sal.yfx < 0 or sal.yfx > ?)").toString();
        list = this.dao.findBySql(sql, new Object[]{upLimit});
        return list == null ? 0 : list.size();
    }

    /**
     * 初始化导入单位插入的转换编码
     */
    private void initContrastTable(){
        String sql = "";
        sql = "insert into sal_encode_contrast en " +
              "select ele.chr_id, ele.chr_code, ele.chr_name, null, ele.set_year " +
              "from sal_ele_enterprise ele where ele.enabled=1 and not exists " +
              "(select 1 from sal_encode_contrast en where ele.chr_id = en.en_id) " +
              "and length(ele.chr_code)>3";
        dao.executeBySql(sql);
    }

    //过滤列表，去掉未对应的项
    public List getNotNullImportData(List listAll){
        if (listAll != null && listAll.size() > 0) {
            for (int i = listAll.size()-1; i > -1; i--) {
                Map map = (Map) listAll.get(i);
                String local = (String)map.get("localData");
                if (local == null) {
                    listAll.remove(i);
                }
            }
        }
        return listAll;
    }
}
