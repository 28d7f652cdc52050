/*
 * Maintains personnel information items. There is a master list, and there are per-nature
 * selections of it. Saving a collection for one nature runs three steps: it deletes that nature's
 * selection rows, reseeds them from master items whose item_flag is not 2, and saves the submitted
 * rows through dao.saveorUpdate. Saving the master list replaces the rows with nonzero item_flag.
 * It then copies names, and for UI rows the enabled state, into the selection table, the report
 * format table and the UI detail table. Reading a collection seeds default selections when none
 * exist yet.
 */
package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.IPerItemManage;

import java.util.List;
import java.util.Map;

/**
 * 人事信息项管理
 */
public class PerItemManageBO extends BusinessManageBO implements IPerItemManage {

	/**
	 * 人事信息项采集 清空之前的   重新插入数据
	 * 
	 * @param list
	 * 
	 * @param perNatureCode
	 * 
	 * @param perNatureName
	 */
	public void saveCollectPerItem(List list, String perNatureCode,
			String perNatureName) throws AppException {
		// 先清空之前的
		try {

			// The nature code is bound as a parameter, so only that nature's selections are
			// removed.
			String sql = "delete from sal_peritem_select where pernature_code = ?";
			dao.executeBySql(sql, new Object[] { perNatureCode });
		} catch (Exception e) {
			e.printStackTrace();
			// Each of the three steps has its own try and rethrows the same message, so a failure
			// in any step stops the later ones.
			throw new AppException("", "人事信息项采集失败！");
		}

		// 默认的所有信息项
		try {
			// The insert has no column list, so the selected expressions must follow the selection
			// table's column order. Seeded rows get order_num 1000, sorttype 0, today's date as a
			// text literal and col_order 1000.
			String sql1 = "insert into sal_peritem_select select field_name,field_cname,"
					+ "? as pernature_code,"
					+ "? as pernature_name, 1000 as order_num, 0 as sorttype,'"
					+ Tools.getCurrDate()
					+ "' ,1000 as col_order from sal_peritem_manager where item_flag <>2";
			dao.executeBySql(sql1, new Object[] { perNatureCode, perNatureName });
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "人事信息项采集失败！");
		}

		// 再重新插入数据
		try {
			String tableName = "mappingfiles.salary.SalPeritemSelect";
			// Read once, so every row saved in this call shares the same last_ver.
			String lastVer = Tools.getCurrDate();
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);

				// The caller's maps are changed in place. The table_name key carries the mapping
				// name that dao.saveorUpdate is given.
				map.put("table_name", tableName);
				map.put("pernature_code", perNatureCode);
				map.put("pernature_name", perNatureName);
				map.put("last_ver", lastVer);

				dao.saveorUpdate(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "人事信息项采集失败！");
		}
	}

	/**
	 * 针对人事信息项功能的 获得所有人事信息项信息
	 * 
	 * @param condition
	 * 
	 * @return List
	 */
	public List getCollectPerItem(String condition, String value,
			String displayValue) {
		List result = null;
		// When nothing comes back, default rows are seeded for nature value and displayValue, with
		// order_num 0 rather than 1000. The query is then run again, and that query sees the new
		// rows only if condition matches them.
		result = getAppRelationCore().getSysManageService().getSelectItem("PER", condition);

		if (result.size() == 0) {
			// 将固有属性加入到已采集项中
			String sql1 = "insert into sal_peritem_select select field_name,field_cname,"
					+ "? as pernature_code,"
					+ "? as pernature_name, 0 as order_num, 0 as sorttype, '"
					+ Tools.getCurrDate()
					+ "',1000 as col_order from sal_peritem_manager where item_flag <> '2'";
			dao.executeBySql(sql1, new Object[] { value, displayValue });

			result = getAppRelationCore().getSysManageService().getSelectItem("PER", condition);		
		}

		return result;
	}
	
	/**
	 * 针对人事信息项功能的 获取所有基础信息项
	 * 
	 * @return List
	 */
	public List getAllPerItem(String condition) {
		return getAppRelationCore().getSysManageService().getData("SAL_PERITEM_MANAGER",condition);
	}

	/**
	 * 功能:针对人事信息项功能的  更新基础信息项
	 * 
	 * @param list
	 */
	public void saveAllPerItem(List list) throws AppException {
		
		String updateSql = null;
		try {
			// 先清空之前的
			String sql = "delete from sal_peritem_manager s where s.item_flag <> 0";
			dao.executeBySql(sql);

			String tableName = "mappingfiles.salary.SalPeritemManager";
			// 再重新插入数据

			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				
				map.put("table_name", tableName);
				map.put("last_ver", Tools.getCurrDate());

				dao.saveorUpdate(map);
			}
			/* 更新采集之后的 */
			updateSql = "update sal_peritem_select a "
				+ "set a.field_cname = "
				+ "(select b.field_cname "
				+ "from sal_peritem_manager b "
				+ "where a.field_name = b.field_name),"
				+ "last_ver='"
				+ Tools.getCurrDate()
				+ "' "
				+ "where exists (select 1 "
				+ "from sal_peritem_manager b "
				+ "where a.field_name = b.field_name)";
			dao.executeBySql(updateSql);
			// 更新报表信息项
			// 固定值信息项仅更新名称
			updateSql = "update sal_format_info a "
				+ "set a.field_name = "
				+ "(select b.field_cname "
				+ "from sal_peritem_manager b "
				+ "where a.field_code = b.field_name and a.item_flag = 3) "
				+ "where exists (select 1 "
				+ "from sal_peritem_manager b "
				+ "where a.field_code = b.field_name and a.item_flag = 3)";
		    dao.executeBySql(updateSql);
			//应更新所有录入界面中添加到"人事信息项"中的人事信息项
			updateSql = "update sys_uidetail detail "
			          + "set detail.title = (select sal.field_cname from "
			          + "sal_peritem_manager sal where upper(detail.field_name)=sal.field_name  or " +
			          		"upper(substr(detail.field_name,5,length(detail.field_name)-4))=sal.field_name),"
					  + "detail.is_enabled = (select sal.enabled from "
					  + "sal_peritem_manager sal where upper(detail.field_name)=sal.field_name  or " +
					  		"upper(substr(detail.field_name,5,length(detail.field_name)-4))=sal.field_name) "
					  + "where detail.ui_id in(select manager.ui_id from sys_uimanager manager where manager.ui_code like '121%') "
					   + "and exists (select 1 from sal_peritem_manager sal where upper(detail.field_name)=sal.field_name  or " +
					  		"upper(substr(detail.field_name,5,length(detail.field_name)-4))=sal.field_name) "
					;
		    dao.executeBySql(updateSql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "保存人事信息项数据时出错！");
		}

	}

	/*
	 * 判断人事信息项是否启用
	 */
	public boolean isUsed(String tableName, String condition)  {
		
		// The check is delegated to the service returned by getEnItemManageService, with the same
		// table name and condition.
		return getAppRelationCore().getEnItemManageService().isUsed(tableName, condition);

	}

}
