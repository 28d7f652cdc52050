package com.milatec.salary.business.bs;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.SalaryUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p><b>标题:工资发放</b></p>
 */
public class SalaryManageBO extends BusinessManageBO implements
		ISalaryManage
{
	int i = 0;

	public int getSalBatchTotalCountByStandard(String searchSql,
			String salItem, boolean isThirteen) throws AppException
	{
		try
		{
			List result = new ArrayList();

			String sql = new StringBuffer()
					.append(
							"select count(1) from sal_salary sal,sal_salaryassist assist,sal_enterprise en, sal_person per ")
					.append("where sal.per_id=assist.per_id ")
					.append("and per.chr_id = sal.per_id ").append(
							"and per.en_code = en.en_code ").append(
							"and sal.salarygr_money<>assist.salarygr_money  and ").append(
							searchSql).append(" and assist.").append(
							salItem).append(" is not null and assist.").append(
							salItem).append("<>0").toString();
			result = dao.findBySql(sql);
			return Integer.parseInt(((Map) result.get(0)).get("count(1)")
					.toString());

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	public int getSalBatchTotalCountByFormula(String searchSql,
			String updataSql, String salItem, boolean isThirteen)
			throws AppException
	{
		try
		{
			List result = new ArrayList();

			String sql = new StringBuffer()
					.append(
							"select count(1) from sal_salary sal,sal_enterprise en,sal_person per where 1=1 and per.chr_id=sal.per_id and "
									+ "per.en_code=en.en_code and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag = 0  and per.month = sal.month  and en.month = per.month  and ")
					.append(searchSql).append(" and ").append(updataSql)
					.append("<>").append(salItem).toString();

			result = dao.findBySql(sql);
			return Integer.parseInt(((Map) result.get(0)).get("count(1)")
					.toString());

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	public void updateSalaryBatchByFormula(String searchSql, String updataSql,
			String replaceItem, boolean isThirteen) throws AppException
	{
		try
		{

			String newDate = getCurData();

			String sql = new StringBuffer().append("update sal_salary sal set ")
					.append(replaceItem).append("= ").append(updataSql).append(
							",last_ver='").append(newDate).append("'").append(
							" where exists").append(
							"(select 1 from sal_enterprise en,sal_person per ")
							.append(
									" where per.chr_id=sal.per_id and per.en_code=en.en_code and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 and ")
							.append(searchSql).append(")").toString();

			dao.executeBySql(sql);
			sql = new StringBuffer()
					.append(
							"select distinct sal.bill_id,sal.en_code from sal_salary sal,sal_person per,sal_enterprise en  where per.month=sal.month and per.chr_id=sal.per_id and ")
					.append("per.en_code=en.en_code and ").append(searchSql)
					.toString();

			List tempList = dao.findBySql(sql);

			if (tempList != null)
			{
				for (int i = 0; i < tempList.size(); i++)
				{
					XMLData data = (XMLData) tempList.get(i);
					salaryReCompute(data, NameMapping.getRealName("#SAL_SALARY#"));
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	public void updateSalaryBatchByStandard(String searchSql,
			String replaceItem, boolean isThirteen) throws AppException
	{
		try
		{

			String newDate = getCurData();
			String yearSql = new StringBuffer()
					.append(" and sal.year=").append(
							SessionUtil.getUserInfoContext().getSetYear())
					.toString();

			String monthSql = "";
			if (isThirteen)
				monthSql = " and sal.month=13 ";
			else
				monthSql = new StringBuffer().append(" and sal.month=").append(
						SessionUtil.getParaMap().get("SAL_MONTH").toString())
						.append(" ").toString();

			// 辅助表中该项目为空或为0时保留原值，否则取辅助表中的值
			String sql = new StringBuffer()
					.append("update sal_salary sal set sal.last_ver='")
					.append(newDate).append("',").append("sal.").append(
							replaceItem).append(
							" = decode((select assist." + replaceItem).append(
							" from sal_enterprise en,sal_person per,sal_salary sal2,sal_salaryassist assist").append(
							" where sal2.per_id = assist.per_id").append(
							" and per.chr_id = sal2.per_id and per.en_code = en.en_code").append(
							" and sal.per_id = sal2.per_id").append(")").append(
							",null,sal." + replaceItem).append(",0,sal." + replaceItem).append(
							",").append("(select assist." + replaceItem).append(
							" from sal_enterprise en,sal_person per,sal_salary sal2,sal_salaryassist assist").append(
							" where sal2.per_id = assist.per_id").append(
							" and per.chr_id = sal2.per_id and per.en_code = en.en_code")
							.append(" and sal.per_id = sal2.per_id ")
							.append(")").append(")").append(" where 1 = 1 ")
							.append(" and exists ")
							.append(" (select 1 ")
							.append("         from sal_enterprise en, sal_salary sal3, sal_person per ")
							.append("        where 1=1 ").append(" ").append(
									searchSql).append(" ").append(
									"          and per.chr_id = sal3.per_id ")
							.append(
									"          and per.en_code = en.en_code ")
							.append(
									"          and sal.per_id = sal3.per_id) ")
							.toString();
			 int a = dao.executeBySql(sql);
			System.out.println("a:" + a);

			sql = new StringBuffer()
					.append(
							"select distinct sal.bill_id,sal.en_code from sal_enterprise en,sal_person per,sal_salary sal where per.month=sal.month and per.chr_id=sal.per_id and per.en_code=en.en_code ")
					.append(yearSql).append(monthSql).append(
							searchSql).toString();

			List tempList = dao.findBySql(sql);

			if (tempList != null)
			{
				for (int i = 0; i < tempList.size(); i++)
				{
					XMLData data = (XMLData) tempList.get(i);
					salaryReCompute(data, NameMapping.getRealName("#SAL_SALARY#"));
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	public XMLData updateSalary(XMLData data, boolean refreshBill,
			String tablename) throws AppException
	{
		try
		{

			String remark = "";
			double oldYfx = getYfxFromData(data);
			HashMap newdata = new HashMap();
			if (data == null)
				return data;
			else
			{
				newdata = (HashMap) data.clone();

				newdata.remove("saltype_id");
				newdata.remove("saltype_code");

				if (!getPara("RG_CODE").startsWith("4403"))
				{
					SalaryUtil.changeSalaryPrecision(this, (XMLData) newdata);
				}
				Map keyMap = new HashMap();

				keyMap.put("year", new Integer(data.get("year").toString()));

				keyMap.put("month", new Integer(data.get("month").toString()));

				keyMap.put("per_id", data.get("per_id"));
				keyMap.put("bill_id", data.get("bill_id"));

				if (tablename.equals("#SAL_SALARY#"))
				{
					remark = "";
					data.put("remark", remark);
				}
				List l = this.getData("*", NameMapping.getRealName(tablename), new StringBuffer().append(
						" and per_id='").append(data.get("per_id")).append(
						"' and bill_id='").append(data.get("bill_id")).append(
						"'").toString());

				String sql = "";

				// 空值按0保存
				Set keyset = newdata.keySet();
				for (Iterator i = keyset.iterator(); i.hasNext();)
				{
					String key = i.next().toString();
					Object value = newdata.get(key);
					if (value == null || "null".equals(value))
					{
						newdata.put(key, "0");
					}
				}
				if (l.isEmpty())
				{
					sql = DatabaseAccess.getInsertSql(NameMapping
									.getRealName(tablename), newdata);
				}
				else
				{
					sql = DatabaseAccess.getUpdateSql(NameMapping
									.getRealName(tablename), newdata, keyMap);
				}

				dao.executeBySql(sql);
				if (!NameMapping.getRealName(tablename)
						.equalsIgnoreCase("sal_salarybf"))
				{
					computeSalary(data, NameMapping.getRealName(tablename));
					if (refreshBill)
						refreshSalaryBill(data);

					double newYfx = getYfxFromData(data);
					budgetReduction(data, newYfx - oldYfx);
				}
				List after = this.getData("*", NameMapping.getRealName(tablename), new StringBuffer().append(
						" and per_id='").append(data.get("per_id")).append(
						"' and bill_id='").append(data.get("bill_id")).append(
						"'").toString());

				Map atterMap = (Map) after.get(0);

				Iterator keys = atterMap.keySet().iterator();
				while (keys.hasNext())
				{
					String key = keys.next().toString();
					data.put(key, atterMap.get(key));
				}

				return data;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	/***********************************************************************************
	 * 处理补发记录
	 * 
	 * @param itemData
	 *            Map 补发项目以及金额
	 * @param salType
	 *            String 补发类型
	 * @param year
	 *            String 补发年份
	 * @param fromMonth
	 *            String 补发开始月份
	 * @param toMonth
	 *            String 补发结束月份
	 * @param condition
	 *            String 补发人员条件
	 * @param perList
	 *            List 人员列表
	 * @param billData
	 *            Map 当前单据信息
	 * @throws AppException
	 * 
	 */

	public void saveReissureData(XMLData itemData, String salType, String year,
			String fromMonth, String toMonth, String condition, List perList,
			Map billData) throws AppException
	{
		String billID = billData.get("bill_id").toString();
		// 先删除补发人员在当前单据中的补发数据
		String sql = new StringBuffer()
				.append(
						" delete from sal_salarybf where 1=1 and exists (select 1 from sal_salary sal,sal_enterprise en,sal_person per where sal.per_id=sal_salarybf.per_id")
				.append(" and per.chr_id=sal.per_id and per.en_code=en.en_code")
				.append(" and sal.bill_id=sal_salarybf.bill_id and sal.bill_id ='")
				.append(billID)
				.append("' ")
				.append(condition)
				.append(")")
				.append(" and sal_salarybf.year=")
				.append(year)
				.append(" and sal_salarybf.month=").append(
						billData.get("month").toString()).toString();
		dao.executeBySql(sql);

		// 插入补发记录
		Iterator iter = perList.iterator();
		while (iter.hasNext())
		{
			Map map = (Map) iter.next();
			Map data = new HashMap();
			Iterator iterator = itemData.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				data.put(key, itemData.get(key) == null ? "0" : itemData
						.get(key));
			}
			data.put("bill_id", billData.get("bill_id"));
			data.put("per_id", map.get("per_id"));
			data.put("bfstartmonth", fromMonth);
			data.put("bfendmonth", toMonth);
			data.put("bfyear", year);
			data.put("en_code", billData.get("en_code"));
			data.put("en_id", "");
			data.put("last_ver", Tools.getCurrDate());
			data.put("en_name", "");
			data.put("table_name", "mappingfiles.salary.SalSalarybf");
			try
			{
				dao.saveorUpdate(data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// 查询计算公式
		sql = "select * from sal_formula s where s.en_code=? and s.saltype_code=? order by s.compute_order";
		List list = dao.findBySql(sql, new Object[]
		{ billData.get("en_code"), salType });

		// 拼装公式计算项目
		StringBuffer formula = new StringBuffer();
		Iterator iter1 = list.iterator();
		while (iter1.hasNext())
		{
			Map map = (Map) iter1.next();
			formula.append(",").append(map.get("salitem_code")).append("=")
					.append(map.get("formula_code"));
		}

		// 计算补发金额
		sql = new StringBuffer().append("update sal_salarybf bf set ").append(
				formula.substring(1).toString())
				.append(" where ")
				.append(
						" exists (select 1 from sal_salary sal,sal_enterprise en,sal_person per where sal.per_id=bf.per_id")
				.append(" and per.chr_id=sal.per_id and per.en_code=en.en_code")
				.append(" and sal.bill_id=bf.bill_id and sal.bill_id ='")
				.append(billID).append("' ").append(condition).append(")")
				.append(" and bf.bfyear=").append(year).append(
						" and bf.bfstartmonth=").append(fromMonth).append(
						" and bfendmonth='").append(toMonth).append("'")
				.toString();
		dao.executeBySql(sql);

		// 查询补发记录并计算累计所得税
		sql = new StringBuffer()
				.append(
						"select * from sal_salarybf bf where  exists (select 1 from sal_salary sal,sal_enterprise en,sal_person per where sal.per_id=bf.per_id and per.chr_id=sal.per_id and per.en_code=en.en_code and sal.bill_id=bf.bill_id and sal.bill_id ='")
				.append(billID)
				.append("' ")
				.append(condition)
				.append(")")
				.append(" and bf.bfyear=")
				.append(year)
				.append(" and bf.bfstartmonth=")
				.append(fromMonth)
				.append(" and bfendmonth='")
				.append(toMonth)
				.append("'")
				.toString();
		List personList = dao.findBySql(sql);
		Iterator iter2 = personList.iterator();
		while (iter2.hasNext())
		{
			Map person = (Map) iter2.next();
			float ksds = 0;
			for (int i = Integer.parseInt(fromMonth); i < Integer
					.parseInt(toMonth) + 1; i++)
			{
				// 逐月取所得税，然后相加得到累计所得税
				sql = "select (?+history.ynssde-lower_limit)*tax_rate/100-history.ksds ksds from sal_salary_history history,sal_tax_rate rate "
						+ " where ?+history.ynssde<=upper_limit and ?+history.ynssde>=lower_limit "
						+ "and history.per_id=? and history.month=? and history.year=?";
				List ksdsList = dao.findBySql(sql, new Object[]
				{ person.get("ynssde"), person.get("ynssde"),
						person.get("ynssde"), person.get("per_id"),
						String.valueOf(i), person.get("bfyear") });
				ksds += Float.parseFloat(((Map) ksdsList.get(0)).get("ksds")
						.toString());
			}
			// 更新所得税记录
			person.put("ksds", String.valueOf(ksds));
			sql = "update sal_salarybf set ksds=? where per_id=? and year=? and month=?";
			dao.executeBySql(sql, new Object[]
			{ String.valueOf(ksds), person.get("per_id"),
					billData.get("year"), billData.get("month") });
		}

		// 拼装补发update语句
		Iterator iter3 = personList.iterator();
		while (iter3.hasNext())
		{
			Map person = (Map) iter3.next();
			List arg = new ArrayList();
			StringBuffer setStr = new StringBuffer(
					" ynssde = ynssde+?*3,ksds = ksds+?");
			arg.add(person.get("ynssde"));
			arg.add(person.get("ksds"));

			Iterator iterator = itemData.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				if (!key.equals("ksds") && !key.equals("ynssde"))
				{
					arg.add(person.get(key));
					setStr.append(",").append(key).append("=").append(key)
							.append("+?*3");
				}
			}
			sql = new StringBuffer().append("update sal_salary set ").append(
					setStr.toString()).append(
					" where per_id =? and year=? and month=?").toString();
			arg.add(person.get("per_id"));
			arg.add(person.get("year"));
			arg.add(person.get("month"));
			// 更新工资单
			dao.executeBySql(sql, arg.toArray());
		}
	}

	public void refreshSalaryDetail(XMLData detailData, String kfMark,
			double kfValue, double kfTax, Map billData) throws AppException
	{

		try
		{
			detailData.put("table_name", "mappingfiles.salary.SalSalary");
			detailData.put("month", billData.get("month").toString());
			detailData.put("year", billData.get("year").toString());
			detailData.put("bill_id", billData.get("bill_id").toString());
			if (kfMark.equals("0"))
			{
				detailData.put("bfgz", String.valueOf(kfValue));
				detailData.put("bfgztax", String.valueOf(kfValue));
			}
			else
			{
				detailData.put("bkgz", String.valueOf(kfValue));
				detailData.put("bkgztax", String.valueOf(kfValue));
			}

			dao.saveorUpdate(detailData);
			computeSalary(detailData, "sal_salary");

		}
		catch (Exception e)
		{
			throw new AppException("", e.getMessage());
		}
	}



	/**
	 * 在线审核校验结果
	 * 
	 * @param list
	 */
	public void generateCheckResultOnlineAudit(List list){
		for(int i=0;i<list.size();i++){
			Map map=(Map)list.get(i);
			String enCode=map.get("en_code").toString();
			String month=map.get("month").toString();
			String year=map.get("year").toString();
			getAppRelationCore().getExportAndImportService().generateCheckResultData(enCode,year,month);
		}
	}
	
	/**
	 * 生成代发工资帐套
	 * 
	 * @param data
	 *            XMLData 当前需要代发工资的帐套
	 * @param Month
	 *            String 代发工资的月份
	 * @throws AppException
	 */

	public void generateTFWSalary(XMLData data, String Month, String enId,
			String billName) throws AppException
	{
		String sql = "";
		String oldBillID = data.get("bill_id").toString();
		String newBillID = UUIDRandom.generate();

		try
		{
			String curMonth = SessionUtil.getParaMap().get("SAL_MONTH")
					.toString();

			// 先根据主键（企业ID,工资单名称）查询是否有重复数据
			sql = new StringBuffer().append(
					"select * from sal_salary_bill s where s.en_id=?").append(
					" and s.bill_name=?")
					.append(" and s.tf_type='002'").toString();
			List l = dao.findBySql(sql, new Object[]
			{ enId, billName });
			if (l.size() > 0)
				throw new AppException("", "工资单名称已经存在，保存失败！");

			// 将之前的工资单复制到当前账套
			sql = new StringBuffer()
					.append(
							"insert into sal_salary_bill(bill_id,en_id,en_code,en_name,year,month,salary_money,tf_type,budget_money,remain_money,bill_name) select '")
					.append(newBillID).append("',en_id,en_code,en_name,year,")
					.append(curMonth).append(",salary_money,tf_type,").append(
							"budget_money,remain_money,?")
					.append(" from sal_salary_bill_history where bill_id='")
					.append(oldBillID).append("'").toString();
			dao.executeBySql(sql, new Object[]
			{ billName });

			// 将历史工资记录复制到临时表lxztmp中
			sql = new StringBuffer().append(
					"create table lxztmp as select * from sal_salary_history where bill_id='")
					.append(oldBillID).append("'").toString();
			dao.executeBySql(sql);

			// 替换临时表中的单据ID和月份
			sql = new StringBuffer().append("update lxztmp set bill_id='")
					.append(newBillID).append("',month=").append(curMonth)
					.toString();
			dao.executeBySql(sql);

			// 把临时表复制到工资表中
			sql = "insert into sal_salary select * from lxztmp ";
			dao.executeBySql(sql);

			// 删除临时表
			sql = "drop table lxztmp";
			dao.executeBySql(sql);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 获取当前条件下的代发工资单列表
	 * 
	 * @param month
	 *            String 月份
	 * @param enID
	 *            String 企业ID
	 * @return 代发工资单列表
	 */

	public List getTFWList(String month, String enID)
	{
		String sql = "";
		try
		{
			String curYear = SessionUtil.getUserInfoContext().getSetYear();
			sql = new StringBuffer().append(
					"select * from sal_salary_bill_history s where s.year=?")
					.append(" and s.month=?")
					.append(" and s.en_id=?").append(
							" and s.tf_type='002'").toString();

			List dataList = dao.findBySql(sql, new Object[]
			{ curYear, month, enID });
			return dataList;
		}
		catch (Exception e)
		{
			return null;
		}

	}

	/**
	 * 获取配置人员信息需要的项目
	 * 
	 * @param tfType
	 *            String 人员类型
	 * @return 需要编辑的项目列表
	 */

	public List getSalaryDetailTitle(String salType, String tfType)
	{
		String sql = new StringBuffer()
				.append("select * from sal_salitem_select where tf_type=?")
				.append(" and saltype_code=?").toString();
		List dataList = dao.findBySql(sql, new Object[]
		{ tfType, salType });
		return dataList;

	}

	/**
	 * 获取当前条件下的工资单总数
	 * 
	 * @param conditionsql
	 *            String 查询条件
	 * @return 总共的工资单数量
	 * @throws Exception
	 */

	public int getSalaryDetailCount(String conditionsql) throws Exception
	{
		int result = 0;
		List data = null;
		String sql = new StringBuffer()
				.append(
						"select count(sal.per_id) from sal_salary sal,sal_person per where 1=1 and sal.per_id=per.chr_id and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 ")
				.append(conditionsql).toString();

		data = dao.findBySql(NameMapping.getRealSql(sql));

		if (data != null)
			result = Integer.parseInt(((Map) data.get(0)).get(
					"count(sal.per_id)").toString());

		return result;

	}

	/**
	 * 根据条件查找是否有结转了工资单， 如果有并且没有结转走则不允许继续做工资
	 * 
	 * @param year
	 *            String 年
	 * @param month
	 *            String 月
	 * @param en_id
	 *            String 当前企业
	 * @param tfType
	 *            String 当前工资类型
	 * @return true:存在工资单 false:不存在工资单
	 */

	public boolean checkBillExist(String year, String month, String en_id,
			String tfType, String genType)
	{
		String tfTypeSql = "";
		boolean withTfType = genType.equals("sal");
		if (withTfType)
			tfTypeSql = " and tf_type=?";
		String sql = new StringBuffer().append("select en_code,")
				.append("?").append(",month,tf_type,times from sal_salary_bill").append(
						" where en_id=?").append(" and month=?")
				.append(tfTypeSql).append(
						" union select en_code,").append("?").append(
						",month,tf_type,times from sal_salary_bill_history")
				.append(
						" where en_id=?").append(" and month=?")
				.append(tfTypeSql).toString();
		List args = new ArrayList();
		for (int k = 0; k < 2; k++)
		{
			args.add(year);
			args.add(en_id);
			args.add(month);
			if (withTfType)
				args.add(tfType);
		}
		List list = dao.findBySql(sql, args.toArray());
		if (list.size() < 1)
			return false;
		return true;
	}

	/**
	 * 获得薪酬项目预算信息
	 * 
	 * @param enCode
	 *            String 当前企业编码
	 * @param salTypeID
	 *            String 工资类型
	 * @return List 当前企业下薪酬项目预算信息
	 */

	public List getSalItemBudgetInfo(String enCode, String salTypeID)
	{
		String sql = null;
		String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET")
				.toString();
		if (payInterface.equals("0"))
			sql = "select item.*,budget.budget_money-budget.minus_budget_money-budget.freezed_money-budget.freezing_money-budget.planned_money-budget.plan_money budget, budget.budget_money as total from sal_salitem_budget item,vw_salary_budget budget "
					+ " where item.is_deleted=0 and item.en_code=? and item.saltype_code=? " 
					+ " and item.budget_id = budget.budget_id "
					+ " order by order_num";
		else
			sql = "select item.*,(budget.budget_money+budget.init_money)-budget.freezed_money-budget.payed_money budget,budget.budget_money as total from sal_salitem_budget item,sal_budget budget "
					+ " where item.is_deleted=0 and item.en_code=? and item.saltype_code=? "
					+ " and item.budget_id = budget.budget_id "
					+ " order by order_num";

		return dao.findBySql(sql, new Object[]
		{ enCode, salTypeID });
	}

}
