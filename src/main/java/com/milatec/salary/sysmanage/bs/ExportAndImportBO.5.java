package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * For each imported row this class writes one sal_flaginfo row, keyed by en_code and state ('00'
 * unit, '01' person, '10' salary), with success_flag '1' on success or '0' plus a reason.
 */
public class ExportAndImportBO
	extends BusinessManageBO
	implements IExportAndImport, IMessageClient {

	/**
	 * beforeInsertSalaryDatabase assigns this static field, so every instance shares it;
	 * beforeInsertPersonDatabase uses a local list of the same name instead.
	 */
	public static List subList = new ArrayList();

	/**
	 * Always returns true; a bad row is recorded in sal_flaginfo from the catch block instead of
	 * being thrown to the caller.
	 */
	public boolean beforeInsertEnterpriseInfo(List list, String month, String txtName)
		throws AppException {
		//判断数据库中是否已存在该单位的标志记录，存在则更新，不存在则插入
		boolean result = true;
		String message = "";
		Map map = null;
		String sTime = Tools.getCurrDate();
		String sql = null;
		List queryResult = null;
		String enCode = null;
		String msg = "";
		for (int i = 0; i < list.size(); i++) {
			try {
				map = (Map) list.get(i);
				if (map == null || map.size() == 0)
					continue;
				// The first non-empty row that has chr_code ends the whole method, so later rows
				// are neither checked nor flagged.
				if (map.get("chr_code") != null) {
					return result;
				}
				message = "";
				String enName = (String) map.get("en_name")==null?"":map.get("en_name").toString();
				enCode = map.get("en_code").toString();
				String oldCode = enCode;
				if(enCode.equals("")) {
					message = "单位编码为空，";
				} else {
					enCode = getEncodeByOldCodeFromMap(enCode);
					if(enCode == null) {
						message = new StringBuffer().append("该单位未进行编码对照，单位编码为［"+oldCode+"］，").toString();
					}
				}
				msg = checkEnterpriseBudget(enCode, month);
				if(!msg.equals("")) {
					message = new StringBuffer().append(message).append(msg).append(",").toString();
				}
				if(!message.equals("")) {
					message = new StringBuffer().append(message).append("单位名称为［"+enName+"］，所在txt文件名为［"+txtName+"］").toString();
					// The text of this exception is not used; the catch block stores the detailed
					// message built above as the reason.
					throw new AppException("","该单位未进行编码对照！");
				}
				// Select-then-write keeps one state '00' row per en_code: insert when none exists,
				// otherwise update it.
				sql = " select 1 from sal_flaginfo where en_code = ? and state = '00'";
				queryResult = dao.findBySql(sql,new Object[]{enCode});
				if(queryResult==null||queryResult.size()==0){
					// The row is written with the code as read from the file, not with the mapped
					// enCode.
					sql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver) values ('").append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(enName)).append("','1','00','").append(sTime).append("')").toString();
					dao.executeBySql(sql);
				}else{
					sql = new StringBuffer().append("update sal_flaginfo set success_flag = '1',last_ver = '")
					.append(sTime).append("',en_name='").append(escapeSql(enName)).append("' ")
					.append("where en_code = '").append(escapeSql(map.get("en_code").toString())).append("' and state='00'").toString();
					dao.executeBySql(sql);
				}
			} catch (Exception e) {
				String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '00'";
				List query = dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString()});
				if(query==null||query.size()==0){
					exceptionSql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver,reason) values('")
						.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("en_name"))).append("',0,'00','").append(sTime).append("','").append(escapeSql(message)).append("')").toString();
					dao.executeBySql(exceptionSql);
				}else{
					exceptionSql = new StringBuffer().append("update sal_flaginfo set success_flag = '0',reason = '")
						.append(escapeSql(message)).append("',last_ver = '").append(sTime).append("',en_name='").append(escapeSql(map.get("en_name"))).append("' ")
						.append("where en_code = '").append(escapeSql(map.get("en_code").toString())).append("' and state='00'").toString();
					dao.executeBySql(exceptionSql);
				}
			}
		}
		return result;
	}

	public boolean beforeInsertPersonDatabase(List list, String month, String txtName, String saltypeCode)
		throws AppException {
		boolean result = true;
		String message = "";
		String personName = null;
		String sTime = Tools.getCurrDate();
		Map map = null;
		String enCode = null;
		String oldCode = null;
		String sql = "";
		double sfgz =0;
		double yfx = 0;
		String bsiCode = null;
		List queryResult = null;
		List subList = null;
		String bsd = "";
		String lastCode = "";
		for (int i = 0; i < list.size(); i++) {
			try {
				map = (Map) list.get(i);
				if (map == null || map.size() == 0)
					continue;
				message = "";
				bsiCode = map.get("bsi_code")==null?"":map.get("bsi_code").toString().trim();
				personName = map.get("chr_name")==null?"":map.get("chr_name").toString();
				// A missing or non-numeric amount throws here, before message has any text, so the
				// catch records the generic 数据异常 reason.
				sfgz = Double.parseDouble(map.get("sfgz").toString());
				yfx = Double.parseDouble(map.get("yfx").toString());

				oldCode = null;
				enCode = map.get("en_code").toString();
				if(enCode.equals("")){
					message = "单位编码为空，";
				} else{
					oldCode = enCode;
					enCode = getEncodeByOldCodeFromMap(enCode);
					if(enCode ==null){
						message = "该单位未进行编码对照，";
					}
				}
				boolean find = false;
				if(!bsiCode.equals("")){        //---------------程序验证科目代码--------------
					subList = getSubList();
					for(Iterator it = subList.iterator(); it.hasNext();){
						Map m = (Map)it.next();
						String testCode = m.get("chr_code")==null?"":m.get("chr_code").toString();
						if(bsiCode.equals(testCode)){
							find = true;
							break;
						}
					}
					if(!find){
						message = new StringBuffer().append(message).append("预算科目不存在，科目为［").append(bsiCode).append("］，").toString();
					}else {
					//-----------------程序验证预算科目----------------------------
						//同一单位连续出现时沿用上次查到的科目
						if(!enCode.equals(lastCode))
							bsd = checkSubjectCode(enCode);
						// bsd is a comma-joined list such as "A,B,"; the code passes when it
						// occurs anywhere in that text.
						if(!bsd.equals("") && bsd.indexOf(bsiCode)==-1)
						    message = new StringBuffer().append(message).append("预算科目不正确，正确的科目为［").
								append(bsd).append("］，").toString();
						 else if(bsd.equals("")){
						    message = new StringBuffer().append(message).append("未挂应发项或应发扣除指标，").toString();
						}
					}
				}
				else{
					message =new StringBuffer().append(message).append("预算科目为空，").toString();
				}

				String userCode = map.get("chr_code")==null?"":map.get("chr_code").toString().trim();
				if(userCode.equals("")){
					message = new StringBuffer().append(message).append("用户号为空， ").toString();
				}
				// Bounds are exclusive: 10000.00 and 0.0 pass, while 10000.01 or -0.01 are
				// flagged.
				if(sfgz>10000.00){
					message = new StringBuffer().append(message).append("实发工资>10000，").toString();
				} else if(sfgz<0.0){
					message = new StringBuffer().append(message).append("实发工资<0，").toString();
				}
				if(yfx>10000.00){
					message = new StringBuffer().append(message).append("应发工资>10000，").toString();
				} else if(yfx<0.0){
					message = new StringBuffer().append(message).append("应发工资<0，").toString();
				}
				if(!message.equals("")){
					// oldCode stays null when en_code is empty, so the reason then reads
					// 单位编码为［null］.
					message = new StringBuffer().append(message).append("单位编码为［").append(oldCode).append("］，姓名为［").append(personName).append("］，所在txt文件名为［").append(txtName).append("］").toString();
					throw new AppException("",message);
				}
				// One state '01' row per unit code and person name. The lookup uses the mapped
				// code, but the insert and update use the code from the file.
				sql = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
				queryResult = null;
				queryResult = dao.findBySql(sql,new Object[]{enCode,map.get("chr_name")});
				if(queryResult == null || queryResult.size() == 0){
					sql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver) values ('")
					.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("chr_name"))).append("','1','01','").append(sTime).append("')").toString();
				}else{
					sql = new StringBuffer().append("update sal_flaginfo set success_flag = '1',last_ver = '")
					.append(sTime).append("' ").append("where en_code = '").append(escapeSql(map.get("en_code").toString()))
					.append("' and state='01' and per_name = '").append(escapeSql(map.get("chr_name"))).append("'").toString();
				}
				dao.executeBySql(sql);
			} catch (Exception e) {
				// Validation messages built in the try block are kept; only an unexpected failure
				// gets this generic text.
				if (message.equals(""))
					message = new StringBuffer().append(message).append(
					"数据异常，单位编码为［").append(oldCode).append(
					"］，姓名为［").append(personName).append(
					"］，所在txt文件名为［").append(txtName).append(
					"］").toString();
				String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
				List query = dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString(), map.get("chr_name").toString()});
				if(query==null||query.size()==0){
					exceptionSql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason) values('")
						.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("chr_name"))).append("',0,'01','").append(sTime).append("','").append(escapeSql(message)).append("')").toString();
					dao.executeBySql(exceptionSql);
				}else{
					exceptionSql = new StringBuffer().append("update sal_flaginfo set success_flag = '0',reason = '")
					.append(escapeSql(message)).append("',last_ver = '").append(sTime).append("'  ")
					.append("where en_code = '").append(escapeSql(map.get("en_code").toString())).append("' and state='01' and per_name = '")
					.append(escapeSql(map.get("chr_name").toString())).append("'").toString();
					dao.executeBySql(exceptionSql);
				}
			} finally {
				// Runs for every row, including skipped and failed ones, so bsd is reused only
				// when consecutive rows map to the same unit.
				lastCode = enCode;
			}
		}
		return result;
	}

	/**
	 * 导入实发工资信息
	 * 在导入工资信息前的数据检查 机关和事业用同一个方法
	 */
	public boolean beforeInsertSalaryDatabase(List list, String month, String txtName, String saltype)
		throws AppException {
		boolean result = true;
		String message = "";
		String personName = null;
		String bsiCode = null;
		double sfgz = 0;
		double yfx = 0;
		String sTime = Tools.getCurrDate();
		Map map = null;
		String enCode = null;
		String oldCode = null;
		String sql = "";
		List queryResult = null;

		String bsd = "";
		String lastCode = "";
		List gsList = null;                   //工资公式列表
		if(saltype.equals("001001"))            //机关的工资公式
			gsList = getJgGsList();
		else                                   //事业的工资公式
			gsList = getSyGsList();

		for (int i = 0; i < list.size(); i++) {
			try {            //------------------------------------------------开始先验证工资公式
				map = (Map) list.get(i);
				if (map == null || map.size() == 0)
					continue;
				message = "";
				bsiCode = map.get("bsi_code")==null?"":map.get("bsi_code").toString().trim();
				personName = map.get("chr_name")==null?"":map.get("chr_name").toString();
				sfgz = Double.parseDouble(map.get("sfgz").toString());
				yfx = Double.parseDouble(map.get("yfx").toString());
				oldCode = null;
				enCode = map.get("en_code").toString();
				if(enCode.equals("")){
					message = "单位编码为空，";
				} else{
					oldCode = enCode;
					enCode = getEncodeByOldCodeFromMap(enCode);
					if(enCode ==null){
						message = "该单位未进行编码对照，";
					}
				}
				double leftData = 0;
				double rightData = 0;
				String salaryGs = "";
				// A null or empty formula list skips the formula check entirely.
				if(gsList!=null&&!gsList.isEmpty()){
					for(Iterator it = gsList.iterator();it.hasNext();){
						Map m = (Map)it.next();
						// The formula's field name is lower-cased before lookup, so row keys must
						// be lower-case.
						String da = m.get("field_name").toString().toLowerCase();
						// A field that is missing from the row or not numeric throws here, and the
						// row is recorded with the generic reason.
						leftData = Double.parseDouble(map.get(da).toString());
						salaryGs = m.get("fields_gs").toString();        //数据库存到的工资公式
						rightData = getRightData(salaryGs, map);
						// Exact double comparison: any difference between the field and its
						// formula total, however small, is recorded.
						if(leftData!=rightData){
							message = new StringBuffer()
											.append(message).append(m.get("field_cname")).append("[")
											.append(leftData).append("]")
											.append("不等于其合计项[").append(rightData).append("],").toString();
						}
					}
				}

				boolean find = false;
				if(!bsiCode.equals("")){        //---------------程序验证科目代码--------------
					subList = getSubList();
					for(Iterator it = subList.iterator(); it.hasNext();){
						Map m = (Map)it.next();
						String testCode = m.get("chr_code")==null?"":m.get("chr_code").toString();
						if(bsiCode.equals(testCode)){
							find = true;
							break;
						}
					}
					if(!find){
						message = new StringBuffer().append(message).append("预算科目不存在，科目为［").append(bsiCode).append("］，").toString();
					}else {
					//-----------------程序验证预算科目----------------------------
						//同一单位连续出现时沿用上次查到的科目
						if(!enCode.equals(lastCode))
							bsd = checkSubjectCode(enCode);
						if(!bsd.equals("") && bsd.indexOf(bsiCode)==-1)
						    message = new StringBuffer().append(message).append("预算科目不正确，正确的科目为［").
								append(bsd).append("］，").toString();
						 else if(bsd.equals("")){
						    message = new StringBuffer().append(message).append("未挂应发项或应发扣除指标，").toString();
						}
					}
				}
				else{
					message =new StringBuffer().append(message).append("预算科目为空，").toString();
				}

				String userCode = map.get("chr_code")==null?"":map.get("chr_code").toString().trim();
				if(userCode.equals("")){
					message = new StringBuffer().append(message).append("用户号为空，").toString();
				}
				if(sfgz>10000.00){
					message = new StringBuffer().append(message).append("实发工资>10000，").toString();
				} else if(sfgz<0.0){
					message = new StringBuffer().append(message).append("实发工资<0，").toString();
				}
				if(yfx>10000.00){
					message = new StringBuffer().append(message).append("应发工资>10000，").toString();
				} else if(yfx<0.0){
					message = new StringBuffer().append(message).append("应发工资<0，").toString();
				}
				if(!message.equals("")){
					message = new StringBuffer().append(message).append("单位编码为［").append(oldCode).append("］，姓名为［").append(personName).append("］，所在txt文件名为［").append(txtName).append("］").toString();
					throw new AppException("",message);
				}
				// Same keyed upsert as the person import, under state '10'.
				sql = " select 1 from sal_flaginfo where en_code = ? and state = '10' and per_name = ?";
				queryResult = null;
				queryResult = dao.findBySql(sql,new Object[]{enCode,map.get("chr_name")});
				if(queryResult == null || queryResult.size() == 0){
					sql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver) values ('")
					.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("chr_name"))).append("','1','10','").append(sTime).append("')").toString();
				}else{
					sql = new StringBuffer().append("update sal_flaginfo set success_flag = '1',last_ver = '")
					.append(sTime).append("' ").append("where en_code = '").append(escapeSql(map.get("en_code").toString()))
					.append("' and state='10' and per_name = '").append(escapeSql(map.get("chr_name"))).append("'").toString();
				}
				dao.executeBySql(sql);
			} catch (Exception e) {
				if (message.equals(""))
					message = new StringBuffer().append(message).append("数据异常，单位编码为［").append(oldCode).append("］，姓名为［").append(personName).append("］，所在txt文件名为［").append(txtName).append("］").toString();
				String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '10' and per_name = ?";
				List query = dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString(), map.get("chr_name").toString()});
				if(query==null||query.size()==0){
					exceptionSql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason) values('")
						.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("chr_name"))).append("',0,'10','").append(sTime).append("','").append(escapeSql(message)).append("')").toString();
				}else{
					exceptionSql = new StringBuffer().append("update sal_flaginfo set success_flag = '0',reason = '")
					.append(escapeSql(message)).append("',last_ver = '").append(sTime).append("'  ")
					.append("where en_code = '").append(escapeSql(map.get("en_code").toString())).append("' and state='10' and per_name = '")
					.append(escapeSql(map.get("chr_name").toString())).append("'").toString();
				}
				// Both branches above only build the SQL; this single call runs whichever was
				// chosen.
				dao.executeBySql(exceptionSql);
			}finally{
				lastCode = enCode;
			}
		}
		return result;
	}

	//将值写成SQL字符串字面量的内容，单引号双写
	private static String escapeSql(Object value) {
		// Doubling each quote keeps the value inside the literal: O'Brien becomes O''Brien. A null
		// value becomes the text "null".
		return String.valueOf(value).replaceAll("'", "''");
	}

	//返回该单位挂接的预算科目编码，以逗号分隔
	public String checkSubjectCode(String enCode) {
		String subjects = "";
		String bsCode = "";
		List list = getAppRelationCore().getSalaryManageService().getAllSubjectssByEncode(enCode);
		if(list!=null&&!list.isEmpty()){
			for(Iterator it = list.iterator(); it.hasNext();){
				Map map = (Map) it.next();
				if (map.get("bs_code") != null) {
					bsCode = map.get("bs_code")==null?"":map.get("bs_code").toString();
					subjects = new StringBuffer().append(subjects).append(bsCode).append(",").toString();
				}
			}
		}
		return subjects;
	}

	/**
	 * Marks every unit row (state '00') as failed when no person or salary row (state '01' or
	 * '10') has the same en_code. Only codes longer than six characters count on that side.
	 */
	public void checkEnterpriseData() {
		String msg = "该单位没有工资人事数据";
		String sql = new StringBuffer().append("update sal_flaginfo set reason='")
			.append(msg).append("',success_flag = '0' ")
			.append("where state='00' ")
			.append("and en_code not in ")
			.append("( select distinct en_code from sal_flaginfo where (state='10' or state='01') and length(en_code)>6)")
			.toString();
		dao.executeBySql(sql);
	}

}
