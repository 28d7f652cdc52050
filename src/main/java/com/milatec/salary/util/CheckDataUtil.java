/*
 * Validates a person record held in an XMLData before it is saved, mostly by building SQL text for
 * IPersonManage.findBysql against sal_person, always scoped to the record's en_code. Each check
 * returns a ReturnMessage whose true flag means the check passed; on a conflict the message lists
 * the matching chr_name values as "[name]" entries. CheckData runs the checks in a fixed order
 * (chr_code, gzkh1 card number, ic_id format, ic_id duplicate) and throws an AppException built
 * from the first failing check's message. Every value placed between quotes in the SQL first goes
 * through escapeSql.
 */
package com.milatec.salary.util;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IPersonManage;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckDataUtil
{
	// 转义SQL字符串中的单引号
	private static String escapeSql(String value)
	{
		// Doubling each single quote keeps a value inside its quoted SQL literal, e.g. a'b becomes
		// a''b; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
//判断数据库中是否不存在该名员工
	 public static boolean isNewPerson(IPersonManage personManage,XMLData person)
	 {
		 String en_code=person.get("en_code").toString();
		 String ic_id=person.get("ic_id").toString();
		 StringBuffer sql=new StringBuffer("select chr_id from sal_person where ");
		 sql.append(" en_code="+"'"+escapeSql(en_code)+"'");
		 sql.append(" and ic_id="+"'"+escapeSql(ic_id)+"'");
		 // The result is true only when no sal_person row has both this en_code and this ic_id.
		 List personList=personManage.findBysql(sql.toString());
		 if(personList.size()==0)
			 return true;
		 else
			 return false;
	 }
	/*
	 * 身份证号码重复的员工判断
	 */
   public static ReturnMessage isNotRepeatPerson(IPersonManage personManage,XMLData person) throws AppException
   {
	   ReturnMessage rm=new ReturnMessage();
	   String en_code=person.get("en_code").toString();
	   // An absent chr_id becomes empty, which skips the self-exclusion clause below, as for a
	   // record that is not stored yet.
	   String chr_id = person.get("chr_id")==null?"":person.get("chr_id").toString();
	   String ic_id=person.get("ic_id").toString();
	   StringBuffer sql=new StringBuffer("select chr_id,chr_name from sal_person where ");
	   sql.append(" en_code="+"'"+escapeSql(en_code)+"'");
	   sql.append(" and ic_id="+"'"+escapeSql(ic_id)+"'");
	   // When editing a stored record, its own row is excluded so the person is not reported as a
	   // duplicate of themselves.
	   if(!chr_id.equals(""))
		   sql.append(" and chr_id<>"+"'"+escapeSql(chr_id)+"'");
	   List personList=personManage.findBysql(sql.toString());
	   if(personList.size()==0)
	   {
		   rm.setTrue(true);
		   return rm;
	   }
	   else
	   {
		 StringBuffer buffer1 = new StringBuffer();
		 Iterator it = personList.iterator();
		 while (it.hasNext()) 
		 {
			XMLData queryPerson = (XMLData) it.next();
               // Two matching rows produce a message such as "[A][B]", which CheckData embeds in
               // its error text.
               buffer1.append("[").append(queryPerson.get("chr_name")).append(
							"]");		
		  }
		  if(!rm.isTrue())
			rm.setMessage(buffer1.toString());
	   	  return rm;
       }
  
}
	/*
	 * 工资卡号重复判断
	 * @throws AppException 
	 */
   public static ReturnMessage isNotRepeatCardNo(IPersonManage personManage, XMLData person) throws AppException
   {
	   ReturnMessage rm=new ReturnMessage();
   		String en_code = person.get("en_code").toString().trim();
   		// A missing gzkh1 becomes an empty string, so the query then matches rows whose card
   		// number is stored as an empty string.
   		String gzkh1 = person.get("gzkh1")==null?"":person.get("gzkh1").toString().trim();
   		String chr_id = person.get("chr_id")==null?"":person.get("chr_id").toString().trim();		
   		String ic_id = person.get("ic_id")==null?"":person.get("ic_id").toString().trim();
   		// At least one of ic_id or chr_id is required, because the query below uses them to
   		// exclude the person's own rows.
   		if(ic_id.equals("")&&chr_id.equals("")){
   			throw new AppException("","ic_id和chr_id必须有一个有值，不能都为空");
   		}
   		
   		StringBuffer sql = new StringBuffer(
   				 "select chr_id,ic_id,chr_name from sal_person where ");
   		sql.append(" en_code=" + "'" + escapeSql(en_code) + "'");
   		sql.append(" and gzkh1="+"'"+escapeSql(gzkh1)+"'");//工资卡号
   		if(!chr_id.equals(""))
   			sql.append(" and chr_id<>"+"'"+escapeSql(chr_id)+"'"); //不为当前人员
   		// Rows sharing this ic_id are excluded, so the same person held under another chr_id is
   		// not reported as a card-number conflict.
   		if(!ic_id.equals("")) //不为该身份证号码
   			sql.append(" and ic_id<>" + "'" + escapeSql(ic_id) + "'");   		
   		List personList = personManage.findBysql(sql.toString());
   		if (personList.size() == 0)
   		{
   			rm.setTrue(true);
   			return rm;
   		} else 	   		
   		{
   			StringBuffer buffer1 = new StringBuffer();
   		 	// The flag is set to false explicitly here, so the following isTrue check always
   		 	// passes the names into the message.
   		 	rm.setTrue(false);
   		 	Iterator it = personList.iterator();
   		 	while (it.hasNext()) {
   		 		XMLData queryPerson = (XMLData) it.next();
   		 		buffer1.append("[").append(queryPerson.get("chr_name")).append("]");		
   		 	}
   		 	if(!rm.isTrue())
   		 		rm.setMessage(buffer1.toString());
   		 	return rm;
   		}
   }
   /**
    * 判断人员编码是否重复，返回的消息中列出重复的人员名单
    * @param person
    * @param data
    * @return
    * @throws AppException 
    */
   public static ReturnMessage isNotRepeatChrCode(IPersonManage person,XMLData data) throws AppException
   {
   	// The three values are cast directly to String; unlike the other checks, nothing here is
   	// trimmed.
   	String chr_code = (String)data.get("chr_code");
   	String en_code = (String)data.get("en_code");
   	String per_id = (String)data.get("chr_id");
   	ReturnMessage rm=new ReturnMessage();
	StringBuffer strBuffer = new StringBuffer();
    strBuffer.append("select p.chr_name from sal_person p where p.CHR_CODE ='").
    	append(escapeSql(chr_code)).append("' and chr_id<> '").append(escapeSql(per_id))
    	.append("' and p.en_code='").append(escapeSql(en_code))
    	.append("'");
   		List personList = person.findBysql(strBuffer.toString());	
   		// Only this check guards against findBysql returning null; a null list is treated as no
   		// duplicates.
   		if (personList != null && personList.size() > 0) 	   		
   		{
   			// The SQL buffer is reused to collect the "[name]" list for the message.
   			strBuffer = new StringBuffer("");
   		 	Iterator it = personList.iterator();
   		 	while (it.hasNext()) 
   		 	{
   		 		XMLData queryPerson = (XMLData) it.next();
   		 		strBuffer.append("[").append(queryPerson.get("chr_name")).append("]");		
   		 	}
   		 	rm.setTrue(false);
   		 	rm.setMessage(strBuffer.toString());
   		}
   		else
   		{
   			rm.setTrue(true);
   		}
       return rm;
   }
   /**
    * 检查身份证号码是否正确，并与出生日期核对
    * @param data
    * @return
    */
	public static ReturnMessage checkIcIdIsRight(XMLData data){
    	ReturnMessage rm = new ReturnMessage();
    	String ic_id = data.get("ic_id")==null?null:data.get("ic_id").toString().trim();
    	String csrq = data.get("csrq")==null?null:data.get("csrq").toString();//出生日期
    	// Accepts 15 digits, optionally followed by two more digits and a final digit or letter,
    	// so 18-character ids may end in a letter.
    	String regexp = "^\\d{15}(\\d{2}[A-Za-z0-9])?$"; 
    	Pattern p = Pattern.compile(regexp);	  
    	// The length test runs first so a wrong length gets its own message before the pattern is
    	// tried.
    	if(ic_id==null||(ic_id.length()!=15&&ic_id.length()!=18)){
    		rm.setTrue(false);
    		rm.setMessage("身份证位数不对！");
    		return rm;
    	} 
    	Matcher matcher = p.matcher(ic_id);  	  
    	if(!matcher.find()){
    		rm.setTrue(false);
    		rm.setMessage("身份证格式不正确！");
    		return rm;
    	}else{
    		// The birth date is taken from index 6: for 15 characters, six digits yymmdd are
    		// prefixed with "19"; for 18 characters, eight digits yyyymmdd are used. For example,
    		// an 18-character id with 19900101 at index 6 yields "19900101".
    		String icBorn = ic_id.length()==15?new StringBuffer().append("19").append(ic_id.substring(6,12)).toString():ic_id.substring(6,14);
    		if(csrq!=null&&!csrq.equals("")){
			   // Hyphens are removed from csrq before comparing, so "1990-01-01" matches
			   // "19900101"; an empty or missing csrq skips this comparison.
			   if(!csrq.replaceAll("-","").equals(icBorn)){
	    			rm.setTrue(false);
		    		rm.setMessage("身份证日期与出生日期不符！");
		    		return rm;
		    	}
		   	}
		  rm.setTrue(true);
		  return rm;
		}    	
    }
	/**
	 *   验证添加人员的方法 主要包括（人员编号，工资卡号，身份证号码）
	 * @param person  人员管理接口
	 * @param data  所要添加的人员模型
	 * @throws AppException   重复人员的详细信息
	 */
	public static void CheckData(IPersonManage person,XMLData data) throws AppException {
		ReturnMessage rm;
		String chr_code = (String)data.get("chr_code");
		// An empty record passes without any check and without an exception.
		if(data!=null&&data.size()>0){
			//人员编号
			rm = isNotRepeatChrCode(person,data);
			if(!rm.isTrue()){
				throw new AppException("",chr_code+"人员编号已经有人使用，重复人员为"+rm.getMessage());
			}
			//工资卡号
			rm = isNotRepeatCardNo(person,data);//检查工资卡号是否重复
			if(!rm.isTrue()){
				throw new AppException("","工资卡号同"+rm.getMessage()+"重复！");
			}
			//身份证格式是否正确
			rm = checkIcIdIsRight(data);
			if(!rm.isTrue())
			{
				throw new AppException("",rm.getMessage());
			}
			ReturnMessage result = isNotRepeatPerson(person,data);//身份证号码是否重复
			if (!result.isTrue())
			{
				throw new AppException("","录入的身份证号码与"+result.getMessage()+"的重复,请重新录入!");
			}
	   }
	}
}
