/*
 * Declares salary base-data operations so that callers can depend on them without knowing the
 * implementation. Read methods take no argument or string keys and return raw Lists or Maps, so
 * callers must know what the elements are and cast them. Writes report problems in different ways:
 * some throw AppException or Exception, others return a boolean, and updatePFENEnabled declares
 * nothing.
 */
package com.milatec.salary.basedata.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;
import java.util.Map;

public interface IBaseData {
	
	/**
	 * Unlike the neighbouring getters, this one yields a single String rather than a List.
	 */
	public String getEnNature();//得到所有性质

	public List getSalNature();//得到所有单位性质
	
	public List getPerNature();//得到所有的职能表名称
	
	public List getBzlx();//得到所有的级别标准
	
	public List getGzlb();//得到所有岗位标准
	
	public List getSalType();//得到所有工资类别
	
	public List getPerType();//得到所有人员类别
	
	public List getAllEnterprise();
	
	public List getTaxData();
	
	public void saveTaxData(List list)throws AppException;

	public List getDuty(String personCode);

	public List getLevel(String personCode);

	public List getAllDuty(String str_type_id);
	
	public List getAllLevel(String str_type_id);
	
	public List getTitle(String str_type_id);
	
	/*
	 * 获取所有的（选中的）职称
	 */
	public List getAllTitle(String str_type_id);
	
	/**
	 * Takes both a code and a type id, so the same code can be deleted under one type only.
	 */
	public void delRank(String code, String str_type_id)throws AppException;
	
	/**
	 * Returns a String and may also throw, so callers must handle both its result and an
	 * AppException.
	 */
	public String checkDelRank(Map map, String type, int rylx)throws AppException;
	
	/**
	 * Declares plain Exception, which is wider than the AppException used by the write methods, so
	 * callers need a broader catch.
	 */
	public int getTotalCount(String gzid,String strCon,String orderStr) throws Exception;
	
	public List getPersonData();
	
	public List getData(String str_table,String str_field,String str_value);
	
	public void modifyRankData(Map map,String str_table)throws AppException;//修改岗位级别
	
	public void addDutyData(List list_data)throws AppException;//添加职务
	
	public void addTitleData(List list_data)throws AppException;//添加职称
	
	public void addLevelData(List list_data)throws AppException;//添加级别
	
	public List getMultiDMData();//获得多对多定义
	
	public List getMultiMapping(String table_id);//获得多对多定义字典
	
	public List getStdData(String table_id);//获得多对多标准档案
	
	/**
	 * Reports its outcome through the boolean result, as saveStdData and modifyStdManageName also
	 * do, so callers must check it.
	 */
	public boolean saveStdManageName(String str_sql_name);//保存标准档案管理名称
	
	public void saveStaPersonData(String str_table, String str_field_name, List list_sql)throws AppException;//保存用户输入的记录
	
	public boolean saveStdData(String str_table, List list_data);//保存多对多标准档案
	
	public boolean modifyStdManageName(String str_table, String str_field_name);//修改标准档案管理名称
	
	public void deleteStdManage(String code)throws AppException;//删除表内数据
	
	public boolean ifStdUsed(String code);//判断该标准档案是否被调用
	/**
	 * Overloads the no-argument getTaxData with a float parameter.
	 */
	public List getTaxData(float f);
	public Map getItemTypeAndValue(String table,String item);
	
    /**
     * In the enterprise section, the count method and the page fetch both take strCon, so a paging
     * caller passes the same string to both to keep the total consistent with the pages.
     */
    public List getPlatFormEnterprise(); //得到平台中的企业信息；

    //得到企业信息人数  （分页时使用）
    public int getEnterpriseDetailCount(String strCon) throws Exception ;
    
    //得到企业详细信息
    public List getEnterpriseDetail(int pageIndex,int pageRows,String strCon) throws Exception;
    
    //新增企业  主要是新增了基本信息 出师密码  和 W2K
    public void addEnterpiseBasicInfo(XMLData xml) throws Exception ;
    
    //修改企业信息
    public void updateEnterpiseBasicInfo(XMLData xml) throws Exception;
    
    //起用或停用
    public boolean stopEnteripseBasicInfo(String strCon) throws Exception;
    
    //修改平台和Ｗ２Ｋ的中的相应信息；
    public boolean updateEnteripseInfo(XMLData xml) throws Exception;
    
    /**
     * Returns a Map keyed by the implementation rather than a List of rows.
     */
    public Map getEnterpriseBaseData(String strCon) throws Exception ;
    public List getLeafSalType();
    public List getBankInfo();
    /**
     * Declares no checked exception, unlike the other enterprise methods.
     */
    public void updatePFENEnabled(String str_en, String letf_flag);
}
