package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.XmlUtil;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.hibernate.Session;

public class ExportAndImportBO extends BusinessManageBO implements
		IExportAndImport, IMessageClient {
	public void recomputeAfterInput(String enCode) throws AppException {
		String sql = "select bill_id from sal_salary_bill where en_code = '" + enCode + "'";
		
		List list = this.dao.findBySql(sql);
		
		if (list == null || list.size() == 0) { 
			throw new AppException("", "没有上传完整的工资数据！");
		} else {
			String billId = ((Map)list.get(0)).get("bill_id").toString();
			XMLData xmldata = new XMLData();
			xmldata.put("bill_id", billId);
			xmldata.put("en_code", enCode);
			this.salaryReCompute(xmldata,"sal_salary");
		}
	}
	public String updateBatchSQl(String sql,List list){
		String msg="";
			try{
				if (Global.loginmode == 0) {	
					
					Session session = this.dao.getSession();
					Connection conn;
					conn=session.connection();
					List myValueList=null;
					PreparedStatement stmt= null;
					conn.setAutoCommit(false);
					stmt = conn.prepareStatement(sql);
					 for(int i=0;i<list.size();i++){
				    	 myValueList=(List) list.get(i);
				    	 for(int m=0;m<myValueList.size();m++){
				    		 String v=myValueList.get(m).toString();	
				    		 if(m!=myValueList.size()-1){
				    			 double dv=Double.parseDouble(v);
				    			 stmt.setDouble(m+1, dv); 
				    		 }else{
				    			 stmt.setString(m+1, v); 
				    		 }
				    	 }	    
				    	 stmt.addBatch();
				    	 stmt.executeBatch();
				     }
					 conn.commit();
					 
					 
				}else{
					 for(int i=0;i<list.size();i++){
				    	 String aSql=list.get(i).toString();
				      	 this.dao.executeBySql(aSql);
				     }	
				}
			}catch(Exception e){	
				msg="更数据出错！";
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
			return msg;
	}
	/**
	 * 取得在上传数据库中不存在的数据记录名称 （人员姓名/机构名称）
	 * @return 记录名称拼成的字符串，每个名称之间以半角的','进行分隔
	 * @throws AppException
	 */
	public String getNotExistsImportIC(String importNo) throws AppException {
		String result = null;

		try {
			// 取得名称字段名匹配对于的名称
			String sql =
				"select tmpdata from sal_column_contrast where table_flag = 1 and localdata = 'CHR_NAME'";

			List nameList = this.dao.findBySql(sql);

			String nameContrast =
				((Map)nameList.get(0)).get("tmpdata").toString();

			sql =
				"select "
				+ nameContrast
				+ " as name from change_model a "
				+ "where not exists (select 1 from sal_person per "
				+ "where per.ic_id = a.ic_id and a.en_code = per.en_code) "
				+ "and pici = '"
				+ importNo
				+ "'";

			List notExistList = this.dao.findBySql(sql);

			if (notExistList != null && notExistList.size() > 0) {
				Iterator it = notExistList.iterator();

				Map map = null;
				while (it.hasNext()) {
					map = (Map)it.next();

					String name = map.get("name").toString();

					result = (result == null ? "" : result) + name + ",";
				}
				result += "在系统中不存在，不能导入。请现在人事信息中维护！";
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "导入数据失败！请联系系统管理员！");
		}
	}
	/**
	 * 保存导入时的确认信息（数据，标识库等）
	 */
	public void saveInfoData(List saveList, List columnList, List salItemList,
			List enCodeEnIdOrBillIdList, List clmList, List salfDataList,
			Map hasNamValueMap, List ksItemList, List ksdataList, String type)
			throws AppException {
		// 人员表SQL
		String pSqlS = "";
		String pSqlM = "";
		String pSqlE = "";

		// 工资表SQL
		String sSqlS = "";
		String sSqlM = "";
		String sSqlE = "";

		// 标识库SQL
		String fSqlS = "";
		String fSqlM = "";
		String fSqlE = "";
		
		//部门表SQL
		String kSqlS="";
		String kSqlM="";
		String kSqlE="";
		

		// 拼接后的SQL
		StringBuffer pSql = new StringBuffer();

		StringBuffer sSql = new StringBuffer();

		StringBuffer fSql = new StringBuffer();
		
		StringBuffer kSql = new StringBuffer();
		
		int cn=0;

		if (type.equals("person")) { // 新增时
			// 人员表SQL
			pSqlS = "insert into sal_person (";

			pSqlE = " values(";

			for (int i = 0; i < columnList.size(); i++) {
				pSqlM = pSqlM + columnList.get(i);

				pSqlE = pSqlE + "?";

				if (i != (columnList.size() - 1)) {
					pSqlM += ",";

					pSqlE += ",";
				}
			}

			pSql.append(pSqlS).append(pSqlM).append(")").append(pSqlE).append(
					")");

			// 工资表SQL
			sSqlS = "insert into sal_salary (";

			sSqlE = " values(";

			for (int i = 0; i < salItemList.size(); i++) {
				sSqlM = sSqlM + salItemList.get(i);

				sSqlE = sSqlE + "?";

				if (i != (salItemList.size() - 1)) {
					sSqlM += ",";

					sSqlE += ",";
				}
			}

			sSql.append(sSqlS).append(sSqlM).append(")").append(sSqlE).append(
					")");
			//部门表SQL
			kSqlS="insert into sal_department( ";
			kSqlE=" values(";
			for(int i=0;i<ksItemList.size();i++){
				kSqlM=kSqlM+ksItemList.get(i);
				kSqlE=kSqlE+"?";
				if (i != (ksItemList.size() - 1)) {
					kSqlM += ",";

					kSqlE += ",";
				}
			}
			kSql.append(kSqlS).append(kSqlM).append(")").append(kSqlE).append(")");
			

		} else { // 修改工资表时
			sSqlS = "update sal_salary set ";
            
			Iterator it = columnList.iterator();
            while(it.hasNext()){
            	String fe=(String)it.next();
            	if(hasNamValueMap.get(fe)!=null){
            		sSqlM=sSqlM+","+fe+"=?";
            		cn++;
            	}
            }
			sSqlM = sSqlM.substring(1, sSqlM.length());

			sSqlE = " where per_id=?";

			sSql.append(sSqlS).append(sSqlM).append(sSqlE);
		}

		// 标识库SQL
		fSqlS = "insert into sal_flaginfo (";

		fSqlE = " values(";

		for (int i = 0; i < clmList.size(); i++) {
			fSqlM = fSqlM + clmList.get(i);

			fSqlE = fSqlE + "?";

			if (i != (clmList.size() - 1)) {
				fSqlM += ",";

				fSqlE += ",";
			}
		}

		fSql.append(fSqlS).append(fSqlM).append(")").append(fSqlE).append(")");

		try {
			if (Global.loginmode == 0) {
				Session session = this.dao.getSession();
				
				Connection con = null;
				PreparedStatement pStmt = null;

				PreparedStatement sStmt = null;

				PreparedStatement fStmt = null;
				
				PreparedStatement kStmt = null;

				con = session.connection();
				con.setAutoCommit(false);
				
				sStmt = con.prepareStatement(sSql.toString());
				
				fStmt = con.prepareStatement(fSql.toString());

				if (type.equals("person")) {
					pStmt = con.prepareStatement(pSql.toString());

					Iterator it = saveList.iterator();
					while (it.hasNext()) {
						String[] data = (String[])it.next();

						for (int i = 0; i < data.length - 1; i++) {
							if(data[i]==null){
								data[i]="";
							}
							pStmt.setObject(i + 1, data[i]);
						}

						pStmt.addBatch();

						pStmt.executeBatch();
					}

					
					Iterator it1 = enCodeEnIdOrBillIdList.iterator();
					while(it1.hasNext()){
						Map m=(Map)it1.next();
						
						for (int i = 0; i < salItemList.size() - 7; i++) {
							sStmt.setInt(i + 1, 0);
						}

						sStmt.setInt(salItemList.size() - 6, Integer
								.parseInt(m.get("month").toString()));

						sStmt.setInt(salItemList.size() - 5, Integer
								.parseInt(m.get("year").toString()));

						sStmt.setString(salItemList.size() - 4, m.get("bill_id").toString());

						sStmt.setString(salItemList.size() - 3, m.get("per_id").toString());

						sStmt.setString(salItemList.size() - 2, m.get("en_code").toString());

						sStmt.setString(salItemList.size() - 1, m.get("en_name").toString());

						sStmt.setString(salItemList.size(), m.get("en_id")
								.toString());
						
						sStmt.addBatch();

						sStmt.executeBatch();
					}
					
					kStmt=con.prepareStatement(kSql.toString());
					Iterator it2=ksdataList.iterator();
					while(it2.hasNext()){
						String[] da=(String[])it2.next();
						for (int i = 0; i < da.length; i++) {
							kStmt.setObject(i + 1, da[i]);
						}
						kStmt.addBatch();
						kStmt.executeBatch();
					}
					
					
					// 单位编号变化时刷新单位信息
					String lastEnId = "";
	                Iterator it3 = enCodeEnIdOrBillIdList.iterator();
	                while(it3.hasNext()){
	                	XMLData data =(XMLData)it3.next();
	                    String enId=data.get("en_id").toString();
	                    if(!enId.equals(lastEnId)){
	                       super.refreshEnterprise(data);
	                       lastEnId=enId;
	                     }
					}

				} else { // 修改工资表时
					String[] data;

					Iterator it = saveList.iterator();
					while (it.hasNext()) {
						data = (String[])it.next();

						int j=0;
						for (int i = 0; i < data.length - 1; i++) {
							String fe=columnList.get(i).toString();
							if(hasNamValueMap.get(fe)!=null){
								j++;
								if (data[i] == null) {
									data[i] = "0";
								}
								double du=Double.parseDouble(data[i]);
								sStmt.setDouble(j, du);
							}
						}
						j=cn+1;
						String dv=null;
						if(columnList.indexOf("ic_id")!=-1){
							dv=data[columnList.indexOf("ic_id")].toUpperCase();
						}else{
							dv=data[columnList.indexOf("chr_code")].toUpperCase();
						}
						sStmt.setString(j, dv);
						sStmt.addBatch();

						sStmt.executeBatch();
					}
				}
				Iterator it=salfDataList.iterator();
				String[] dv;
				while(it.hasNext()){
					dv=(String[])it.next();
					for(int i=0;i<dv.length;i++){
						fStmt.setObject(i+1, dv[i]);
					}
					fStmt.addBatch();
					fStmt.executeBatch();
				}
				if(pStmt!=null){
					pStmt.close();
				}
				if(sStmt!=null){
					sStmt.close();
				}
				if(fStmt!=null){
					fStmt.close();
				}
				if(kStmt!=null){
					kStmt.close();
				}
				
			} else {
				if (type.equals("person")) { // 新增时
					Iterator it = saveList.iterator();
					while (it.hasNext()) {
						String[] data = (String[])it.next();

						for (int i = 0; i < data.length - 1; i++) {
							if (data[i] == null) {
								data[i] = "";
							}
						}

						this.dao.executeBySql(pSql.toString(), data);
					}

					Iterator it1 = enCodeEnIdOrBillIdList.iterator();
					while (it1.hasNext()) {
						Map m = (Map)it1.next();
						String[] data = new String[salItemList.size()];

						for (int i = 0; i < salItemList.size() - 7; i++) {
							data[i] = "0";
						}

						data[salItemList.size() - 7] = m.get("month").toString();

						data[salItemList.size() - 6] = m.get("year").toString();

						data[salItemList.size() - 5] = m.get("bill_id").toString();
						
						data[salItemList.size() - 4] = m.get("per_id").toString();

						data[salItemList.size() - 3] = m.get("en_code").toString();

						data[salItemList.size() - 2] = m.get("en_name").toString();

						data[salItemList.size() - 1] = m.get("en_id").toString();

						this.dao.executeBySql(sSql.toString(), data);
					}
					
					Iterator it2=ksdataList.iterator();
					while(it2.hasNext()){
						String[] dt=(String[])it2.next();
						this.dao.executeBySql(kSql.toString(),dt);
					}
					
					
					String lastEnId = "";
	                Iterator it3 = enCodeEnIdOrBillIdList.iterator();
	                while(it3.hasNext()){
	                	XMLData data =(XMLData)it3.next();
	                    String enId=data.get("en_id").toString();
	                    if(!enId.equals(lastEnId)){
	                       super.refreshEnterprise(data);
	                       lastEnId=enId;
	                     }
					}
				} else { // 修改工资表时
					String[] data;
					List da=null;
					int j=0;
					String dv=null;
					Iterator it=saveList.iterator();
					while(it.hasNext()){
						data=(String[])it.next();
						da=new ArrayList();
						for(int i=0;i<data.length-1;i++){
							String fe=columnList.get(i).toString();
							if(hasNamValueMap.containsKey(fe)){
			                    da.add(data[i]);
			                    j++;
							}
						}
						dv=data[columnList.indexOf("ic_id")].toUpperCase();
						da.add(dv);
						Object[] daValue=da.toArray();
						this.dao.executeBySql(sSql.toString(),daValue);
					}
					

				}
				Iterator it=salfDataList.iterator();
				String[] dv;
				while(it.hasNext()){
					dv=(String[])it.next();
					this.dao.executeBySql(fSql.toString(),dv);
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();

			throw new AppException("", "导入数据，保存数据时出错！");
		}
	}
	/**
	 * 创建表数据内容XML格式化字符串
	 * 
	 * @param tableName
	 *            表名
	 * @param sCondition
	 *            查询条件
	 * @return 字符串
	 * @throws Exception
	 */
	public StringBuffer createTableXmlFormat(String tableName, String sCondition)
			throws Exception {
		StringBuffer strXml = new StringBuffer();
		StringBuffer strSql = new StringBuffer();
		strSql.append(" select * from ");

		strSql.append(tableName);

		strSql.append(" where 1=1 ");

		if (sCondition != null) {
			strSql.append(" and ");
			strSql.append(sCondition);
		}

		List arr = this.dao.findBySql(strSql.toString());

		// 取得字段列表
		List columnlist = getColumnInfo(tableName);

		List columnFieldList = new Vector();

		int iSize = columnlist.size();
		for (int i = 0; i < iSize; i++) {
			String sColumnName = ((XMLData)columnlist.get(i)).get("column_name")
					.toString();

			columnFieldList.add(sColumnName);
		}

		int iCount = columnFieldList.size();

		strXml.append("<table name=");

		strXml.append(("'" + tableName + "'"));

		strXml.append(">");
		int iLength = arr.size();
		if (arr != null && arr.size() > 0) {

			for (int p = 0; p < iLength; p++) {
				strXml.append("<value>");

				strXml.append("(");
				for (int r = 0; r < iCount; r++) {
					String sTemp = ((String)columnFieldList.get(r)).toString()
							.toLowerCase();
					if (((Map)arr.get(p)).get(sTemp) == null
							|| ((Map)arr.get(p)).get(sTemp).equals("null")) {
						strXml.append(((Map)arr.get(p)).get(sTemp));
					} else {
						strXml.append("'");
						strXml.append(((Map)arr.get(p)).get(sTemp));
						strXml.append("'");
					}

					if (r < iCount - 1) {
						strXml.append(",");
					}

				}
				strXml.append(")");
				strXml.append("</value>");
			}
		} else {
			strXml.append("<value></value>");
		}

		strXml.append("</table>");

		return strXml;
	}
	/**
	 * 导入企业基础数据
	 */
	public ReturnMessage impEnBaseData(String enCode, String path) {
		ReturnMessage rm = new ReturnMessage();

		String fileEnCode = "";

		rm.setTrue(true);

		String fileName = path.replaceAll(".zip", ".xml");

		// 解压缩文件
		File tempFile = new File(fileName);

		File zipFile = new File(path);

		boolean blnResult = SalaryUtil.unzipFile(tempFile.getParent() + "\\",
				tempFile.getName().replaceAll(".xml", ".zip"));

		if (blnResult == false) {
			rm.setMessage("解压缩文件失败!");

			rm.setTrue(false);

			return rm;
		}

		Document doc = XmlUtil.getDocument(fileName);

		if (doc == null) {
			rm
					.setMessage("创建导入的文件失败，请检查导入的数据文件是否合法!");
			rm.setTrue(false);
			return rm;
		}

		Element root = doc.getRootElement();

		Element eParent = doc.getRootElement();

		if (eParent != null) {
			fileEnCode = eParent.attributeValue("enCode");
		}

		if (!fileEnCode.equalsIgnoreCase(enCode)) {
			rm.setMessage("该导入的文件不是该单位的文件!");

			tempFile.delete();

			rm.setTrue(false);

			return rm;
		}
		
		//存储将要删除的企业基础表
		Vector v1 = new Vector();
		
		//缓存导入的数据
		Vector v2 = new Vector(); 
		
		Iterator iter = root.elementIterator();
		
		while (iter.hasNext()) {
			Element element = (Element) iter.next();
			
			Attribute attName = element.attribute("name");

			if (attName == null || attName.getText().equals("")) {
				rm.setMessage("导入文件不合法,请检查导入的数据文件!");
				
				tempFile.delete();
				
				rm.setTrue(false);
				
				return rm;
			}
			String sTemp = "delete from " + attName.getText() + " where 1=1";
			
			// for 121 user
			if(attName.getText().equalsIgnoreCase("SYS_UIMANAGER")){
				sTemp += " and ui_code like '121%'";
			}
			
			if(attName.getText().equalsIgnoreCase("SYS_UIDETAIL")){
				sTemp += " and ui_id in (select ui_id from sys_uimanager u where u.ui_code like '121%')";
			}
			
			if(attName.getText().equalsIgnoreCase("SYS_USERPARA")){
				sTemp += " and sys_id = 121" ;
			}
			
			if(attName.getText().equalsIgnoreCase("ELE_BANK")){
				sTemp += " and salaryflag=1";
			}
			
			if(attName.getText().equalsIgnoreCase("SAL_SALITEM_SELECT")
					|| attName.getText().equalsIgnoreCase("SAL_FORMULA")){
				sTemp += " and en_code='" + enCode + "'";
			}
			
			v1.add(sTemp);

			// 查找第二层目录下面的值
			Iterator iterInner = element.elementIterator();
			
			while (iterInner.hasNext()) {
				Element elementInner = (Element) iterInner.next();

				if (elementInner == null || elementInner.getName().equals("value") == false) {
					continue;
				} else {
					String strSql = "insert into " + attName.getText()
							+ " values " + elementInner.getText();
					v2.add(strSql); 
				}
			}
		}
		
		Iterator iterTable = v1.iterator();
		while(iterTable.hasNext()){
			String sqlA = (String) iterTable.next();
			try {
				//执行SQL语句
				this.dao.executeBySql(sqlA);
			} catch (Exception e) {
				rm.setMessage("数据删除失败，请检查导入的数据文件！");
				
				rm.setTrue(false);
				
				System.out.print(e.getMessage());
				
				tempFile.delete();
				
				return rm;
			}
		}
		Iterator iterValue = v2.iterator();
		while(iterValue.hasNext()){
			String sqlB = (String) iterValue.next();
			try {
				//执行SQL语句
				this.dao.executeBySql(sqlB);
			} catch (Exception e) {
				rm.setMessage("数据添加失败，请检查导入的数据文件！");
				
				rm.setTrue(false);
				
				System.out.print(e.getMessage());
				
				tempFile.delete();
				
				return rm;
			}
		}
		tempFile.delete();
		zipFile.delete();

		return rm;
	}
}
