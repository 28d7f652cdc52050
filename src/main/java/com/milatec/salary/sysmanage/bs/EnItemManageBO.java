/*
 * Maintains unit information items: a master list in sal_enitem_manager and per-unit-type
 * selections in sal_enitem_select. Collecting for a unit type rebuilds its selection from master
 * rows and then saves the caller's maps. Saving the master list replaces the rows whose flag is
 * not zero and copies the new field_cname values into selections, format settings and UI details.
 * Reads go through the system manage service, and a missing selection is generated on first read.
 */
package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.IEnItemManage;
import com.milatec.salary.util.NameMapping;

import java.util.List;
import java.util.Map;

public class EnItemManageBO extends BusinessManageBO implements IEnItemManage {
	public EnItemManageBO() {
		super();
	}

	/**
	 * Doubles single quotes so codes and names stay inside the quoted literals they are spliced
	 * into; null is returned unchanged.
	 */
	private static String quoteValue(String s) {
		return s == null ? s : s.replaceAll("'", "''");
	}

	public void saveCollectEnItem(List list, String enTypeCode, String enTypeName) throws AppException {
		try {
			// Deleting the type's rows first keeps the bulk insert below from duplicating an
			// earlier collection.
			String sql = new StringBuffer().append("delete from sal_enitem_select where ennature_code = '").append(quoteValue(enTypeCode)).append("'").toString();
			dao.executeBySql(NameMapping.getRealSql(sql));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("","单位信息项采集失败！");
		}
		try {
		    // Copies each master row with item_flag 0, stamping the type code and name, today's
		    // date and order_num 1000.
		    String sql = new StringBuffer().append("insert into sal_enitem_select select field_name,field_cname,'").append(quoteValue(enTypeCode)).append("' as ennature_code,'")
			        .append(quoteValue(enTypeName)).append("' as ennature_name,'")
			        .append(Tools.getCurrDate())
			        .append("' as last_ver,1000 as order_num from sal_enitem_manager " +
					"where item_flag = 0").toString();
	
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("","单位信息项采集失败！");
		}
		try {
			String lastVer = Tools.getCurrDate();			
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				// The caller's maps are changed in place; one last_ver taken before the loop gives
				// every row of this collection the same date.
				map.put("table_name", "mappingfiles.salary.SalEnitemSelect");
				map.put("ennature_code", enTypeCode);
				map.put("ennature_name", enTypeName);
				map.put("last_ver", lastVer);				
				dao.saveorUpdate(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("","单位信息项采集失败！");
		}
	}

	public void saveAllEnItem(List list) throws AppException {
		try {
			//删除
			String sql = "delete from sal_enitem_manager s where s.item_flag <> 0";
			// Only rows with item_flag 0 survive this delete; the remaining rows are rebuilt from
			// the list.
			dao.executeBySql(sql);
			//同步保存
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				map.put("table_name", "mappingfiles.salary.SalEnitemManager");
				dao.saveorUpdate(map);
			}
			//同步更新				
			String updateSql = null;	
			// The exists clause limits the update to matched rows, so rows with no master match do
			// not get field_cname set to null by the empty subquery.
			updateSql = new StringBuffer().append("update sal_enitem_select a ").append("set a.field_cname = ")
			.append("(select b.field_cname ").append("from sal_enitem_manager b ").append("where a.field_name = b.field_name),last_ver='").append(Tools.getCurrDate()).append("' ").append(
					"where exists (select 1 ").append("from sal_enitem_manager b ").append("where a.field_name = b.field_name)").toString();
			dao.executeBySql(updateSql);

			// Uses the same pattern for format settings, limited to rows with item_flag 2 whose
			// field_code holds the master field_name.
			updateSql = "update sal_format_info a " + "set a.field_name = "
					+ "(select b.field_cname " + "from sal_enitem_manager b "
					+ "where a.field_code = b.field_name and a.item_flag = 2) "
					+ "where exists (select 1 "
					+ "from sal_enitem_manager b "
					+ "where a.field_code = b.field_name and a.item_flag = 2)";
			dao.executeBySql(updateSql);

			// Covers UI details whose UI code starts with 121. A detail matches on field_name in
			// upper case or with its first three characters dropped, so ab_foo matches FOO.
			updateSql = "update sys_uidetail detail " 
				    + "set detail.title = (select sal.field_cname from sal_enitem_manager sal where upper(detail.field_name)=sal.field_name " 
					+ " or upper(substr(detail.field_name,4,length(detail.field_name)-3))=sal.field_name), " 
					+ "detail.is_enabled = (select sal.enabled from sal_enitem_manager sal where upper(detail.field_name)=sal.field_name " 
					+ " or upper(substr(detail.field_name,4,length(detail.field_name)-3))=sal.field_name) " 
					+ "where detail.ui_id in" 
					+ "(select manager.ui_id " 
					+ "from sys_uimanager manager where manager.ui_code like '121%') "
					+ "and exists (select 1 from sal_enitem_manager sal where upper(detail.field_name)=sal.field_name " 
					+ " or upper(substr(detail.field_name,4,length(detail.field_name)-3))=sal.field_name)";
			dao.executeBySql(updateSql);

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("","保存单位信息项数据时出错！");
		}
	}

	/**
	 * 获取采集的单位信息项，没有时先从单位信息项管理表中生成。
	 */
	public List getCollectEnItem(String condition, String value, String displayValue) {
		List result = null;
		result = this.getAppRelationCore().getSysManageService().getSelectItem("EN", condition);
		// When no selection exists for the condition, one is built from master rows whose
		// item_flag is not 2, and the query runs again.
		if (result.size () == 0)
		{
			String sql1 = new StringBuffer().append("insert into sal_enitem_select select field_name,field_cname,'").append(quoteValue(value)).append("' as ennature_code,'")
			        .append(quoteValue(displayValue)).append("' as ennature_name," +"'").append(Tools.getCurrDate()).append("',1000 as order_num from sal_enitem_manager ")
			        .append("where item_flag <> '2'").toString();
			dao.executeBySql(sql1);
			result = this.getAppRelationCore().getSysManageService().getSelectItem("EN", condition); 
		}
		return result;
	}

	public List getAllEnItem(String condition) {
		return this.getAppRelationCore().getSysManageService().getData("SAL_ENITEM_MANAGER", condition);
	}
	/**
	 * 判断某字段是否被使用。
	 *
	 *@param tableName 表名
	 *@param condition 条件
	 *@return boolean 如果已经使用并且个数大于0则返回true
	 */
	public boolean isUsed(String tableName, String condition) {
		List data = null;
		// condition is appended after where 1=1, so it must begin with and, for example " and
		// field_name='X'".
		String sql1 = new StringBuffer().append("select count(1) from ").append(tableName)
				.append(" where 1=1 ").append(condition).toString();
		data = dao.findBySql(NameMapping.getRealSql(sql1));
		// The count is read from the first row under the key count(1); any value above zero means
		// the field is used.
		if (data != null && Integer.parseInt(((Map) data.get(0)).get("count(1)").toString()) > 0) {
			return true;
		}
		return false;
	}
}
