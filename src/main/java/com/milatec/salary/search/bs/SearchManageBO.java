/*
 * Builds and runs the SQL behind the salary search screens: enterprise and person lookups by code,
 * column-title lists for result grids, paged detail queries, a per-person tax listing with
 * enterprise subtotals, row counts, and multi-level grouped subtotals. Most queries over
 * enterprise, person and salary data combine each current table with its _history twin, and the
 * caller's condition text is appended after both table lists. Global.loginmode picks the SQL
 * dialect. Mode 0 uses rownum paging with decode and nvl. Any other value writes rows into a work
 * table with select into, numbers them with an identity or row_number column, and pages on that
 * number. The grouped queries add group1..groupN marker columns through createGroupSql,
 * columnAdapter, groupSqlAdapter and orderSqlAdapter, so each subtotal row sorts ahead of the rows
 * it sums.
 */
package com.milatec.salary.search.bs;

import com.milatec.pf.util.Global;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.util.NameMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Inherits the dao used by every method. Each public method builds SQL text and passes it to
 * dao.findBySql. The select-into dialect also calls dao.executeBySql to drop its work tables
 * first.
 */
public class SearchManageBO extends BusinessManageBO implements ISearchManage {


    /**
     * Looks up an enterprise by code in both the current and history tables. Quotes in enCode are
     * doubled by escapeLiteral. A null enCode becomes the text null inside the quotes, because
     * StringBuffer.append writes "null" for a null String. Any RuntimeException is printed and the
     * method returns null.
     */
    public List getEnListByEncode(String enCode){

        List list=null;
        try {
            // Uses union rather than union all, so an enterprise row that is identical in both
            // tables is returned once.
            String sql=new StringBuffer()
                    .append("select en_id,en_code,en_name,ennature_code  from sal_enterprise where  en_code='")
                    .append(escapeLiteral(enCode))
                    .append("' union  select en_id,en_code,en_name,ennature_code from sal_enterprise_history where  en_code='")
                    .append(escapeLiteral(enCode)).append("'")
                           .toString();
            System.out.println(sql);
            // The text passes through NameMapping.getRealSql before it reaches the dao.
            // gerPerTaxInfoByCondition, getPerTaxTotalInfoByCondition, getListCountByCondition,
            // getGeneralQueryTitle and getGeneralCountByCondition skip this step.
            list=dao.findBySql(NameMapping.getRealSql(sql));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }


        return list;
    }


    /**
     * Follows the same pattern as getEnListByEncode but reads sal_person only. It returns the ids,
     * codes and names of the persons under one enterprise code, and returns null on failure.
     */
    public List getPersonListByEncode(String enCode){

        List list=null;

        try {
          String sql=new StringBuffer()
                    .append("select chr_id,chr_code,chr_name from sal_person where  en_code='")
                    .append(escapeLiteral(enCode))
                    .append("'")
               .toString();
            list=dao.findBySql(NameMapping.getRealSql(sql));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Returns the column descriptors for an enterprise, person or salary result grid. A saved
     * scheme (any feature_code other than 默认) is read from sal_format_info for this user and
     * field_flag, and item_itemSql gets the alias chosen by item_flag: 2 gives en., 3 gives per.,
     * 4 gives sal. The 默认 scheme is built from the selectable-column tables instead.
     */
    public List getEnPersonSalaryQueryTitle(String feature_code,int field_flag,String userID) {
        List result=null;
        List title=new ArrayList();
        try
        {
            String sql = null;

            // Mode 0 maps item_flag to its alias with decode. The other mode does the same with a
            // case expression that compares item_flag to string literals.
            if (Global.loginmode == 0) {
            	if (!"默认".equals(feature_code)) {
            		// Selects the saved scheme's distinct rows for this field_flag, user and
            		// scheme in order_num order. Both quoted values go through escapeLiteral.
            		sql = new StringBuffer()
            		.append("select distinct lower(field_code)item_title ,decode(item_flag ,3,'per.' ||lower(field_code) ,2,'en.' || lower(field_code) ,4,'sal.' || lower(field_code) ,lower(field_code) )item_itemSql,field_code,field_name,item_flag,order_num,printed,sorted,sorttype,field_disptype  from sal_format_info where field_flag =")
            		.append(field_flag)
            		.append(" and user_id='")
            		.append(escapeLiteral(userID))
            		.append("' and feature_code='")
            		.append(escapeLiteral(feature_code))
            		.append("'  order by order_num")
            		.toString();
            	} else {
            		// Default scheme for field_flag 4 lists person columns only, one row per
            		// field_name. A fixed order_num puts EN_NAME at 1 through PERNATURE_NAME at 9,
            		// and every other column gets 10.
            		if (field_flag == 4) {
            			sql = "select   max(lower(t.field_name)) as item_title,'per.' || max(lower(t.field_name))  as item_itemSql,max(t.field_name) as field_code,max(t.field_cname) as    field_name,3 as   item_flag, 0 as printed,0 as   sorted,1 as  sorttype,case  t.field_name when  'EN_NAME' then 1  when 'EN_CODE' then 2 when 'CHR_CODE' then 3  when 'CHR_NAME'  then 4 when 'IC_ID' then 5 when 'SALTYPE_CODE'  then 6 when 'SALTYPE_NAME' then  7 when 'PERNATURE_CODE'  then  8  when 'PERNATURE_NAME' then  9    else  10  end   order_num    from  sal_peritem_select  t group by t.field_name   order by  order_num";
            		} else {
            			// Default scheme for other flags: salary columns not also present in
            			// sal_peritem_select, all at order_num 10, unioned with a fixed set of
            			// nine person columns. field_flag 7 also adds YEAR and MONTH, whose
            			// order_num of -1 and 0 puts them ahead of EN_NAME.
            			sql = new StringBuffer()
            			.append("select max(lower(t.field_name)) as item_title,'sal.' ||max(lower(t.field_name))  as item_itemSql,max(t.field_name )as field_code,max(t.field_cname) as    field_name,4 as   item_flag, 0 as printed,0 as   sorted,1 as  sorttype,10 as order_num  from  sal_salitem_select  t  where  not exists (select 1 from sal_peritem_select  x where  x.field_name=t.field_name) group by t.field_name union ")
            			.append(" select   max(lower(t.field_name)) as item_title,'per.' || max(lower(t.field_name))  as item_itemSql,max(t.field_name) as field_code,max(t.field_cname) as    field_name,3 as   item_flag, 0 as printed,0 as   sorted,1 as  sorttype,case  t.field_name when 'YEAR' then -1 when 'MONTH' then 0 when 'EN_NAME' then 1  when 'EN_CODE' then 2  when 'CHR_CODE' then 3  when 'CHR_NAME'  then 4 when 'IC_ID' then 5 when 'SALTYPE_CODE'  then 6 when 'SALTYPE_NAME' then  7 when 'PERNATURE_CODE'  then  8  when 'PERNATURE_NAME' then  9    else  10  end   order_num ")
			    .append(" from  sal_peritem_select t ")
			    .append(" where  t.field_name in(")
			    .append(field_flag == 7 ? "'YEAR','MONTH'," : "")
			    .append("'IC_ID','EN_CODE','EN_NAME','CHR_CODE','CHR_NAME','SALTYPE_CODE','SALTYPE_NAME','PERNATURE_CODE','PERNATURE_NAME') group by t.field_name order by  order_num").toString();
            		}
            	}
            } else {
            	if (!"默认".equals(feature_code)) {
            		sql= new StringBuffer()
            		.append("select distinct lower(field_code) item_title, case " +
            				" when item_flag = '2' then 'en.' ||lower(field_code)" +
            				" when item_flag = '3' then 'per.' ||lower(field_code)" +
            				" when item_flag = '4' then 'sal.' || lower(field_code)" +
            				" else  lower(field_code)  " +
            				" end item_itemSql,field_code,field_name,item_flag,order_num,printed,sorted,sorttype,field_disptype  from sal_format_info where field_flag =")
            				.append(field_flag)
            				.append(" and user_id='")
            				.append(escapeLiteral(userID))
            				.append("' and feature_code='")
            				.append(escapeLiteral(feature_code))
            				.append("'  order by order_num").
            				toString();
            	} else {
            		if (field_flag == 4) {
            			// 默认方案
                        sql = "select  max(lower(t.field_name)) as item_title,'per.' || max(lower(t.field_name))  as item_itemSql,max(t.field_name) as field_code,max(t.field_cname) as    field_name,3 as   item_flag, 0 as printed,0 as   sorted,1 as  sorttype,case  t.field_name  when 'EN_NAME' then 1 when 'EN_CODE' then 2 when 'CHR_CODE' then 3  when 'CHR_NAME'  then 4 when 'IC_ID' then 5 when 'SALTYPE_CODE'  then 6 when 'SALTYPE_NAME' then  7 when 'PERNATURE_CODE'  then  8  when 'PERNATURE_NAME' then  9    else  10  end   order_num    from  sal_peritem_select t  group by t.field_name  order by  order_num";
            		} else {
            			sql = new StringBuffer()
            			.append("select  max(lower(t.field_name)) as item_title,'sal.' || max(lower(t.field_name))  as item_itemSql,max(t.field_name) as field_code,max(t.field_cname) as    field_name,4 as   item_flag, 0 as printed,0 as   sorted,1 as  sorttype,10 as order_num  from  sal_salitem_select t  where  not exists (select 1 from sal_peritem_select  x where  x.field_name=t.field_name) group by t.field_name union  select   max(lower(t.field_name)) as item_title,'per.' || max(lower(t.field_name))  as item_itemSql,max(t.field_name) as field_code,max(t.field_cname) as    field_name,3 as   item_flag, 0 as printed,0 as   sorted,1 as  sorttype,case  t.field_name when 'YEAR' then -1 when 'MONTH' then 0 when 'EN_NAME' then 1  when 'EN_CODE' then  2  when 'CHR_CODE' then 3  when 'CHR_NAME'  then 4 when 'IC_ID' then 5 when 'SALTYPE_CODE'  then 6 when 'SALTYPE_NAME' then  7 when 'PERNATURE_CODE'  then  8  when 'PERNATURE_NAME' then  9    else  10  end   order_num  from  sal_peritem_select t  where t.field_name in(")
            			.append(field_flag == 7 ? "'YEAR','MONTH'," : "")
            			.append("'IC_ID','EN_CODE','EN_NAME','CHR_CODE','CHR_NAME','SALTYPE_CODE','SALTYPE_NAME','PERNATURE_CODE','PERNATURE_NAME')  group by t.field_name order by  order_num").toString();
            		}
            	}
            }

            System.out.println(sql);
            result=dao.findBySql(NameMapping.getRealSql(sql));
        } catch (RuntimeException e)
        {
            e.printStackTrace();
            // Rethrown after printing, so the caller receives the original exception; the other
            // lookups in this class return null instead.
            throw e;
        }

        /************过滤id字段******************************************/
        for(int i=0;i<result.size();i++){
            Map date=(Map) result.get(i);
            String field_name=(String) date.get("field_name");
            // Keeps only rows whose field_name is non-empty and does not end in id, ID or 主键. For
            // example, PER_ID is dropped, while a name ending in mixed-case Id is kept.
            if(field_name!=null&&!"".equals(field_name)&&!field_name.endsWith("id")&&!field_name.endsWith("主键")&&!field_name.endsWith("ID")){
                title.add(date);
            }

        }
        return title;
    }

    /**
     * Returns one page of rows from current plus history data. FIELD_FLAG 4 joins the enterprise
     * and person tables, and 5 to 8 also join the salary tables; no other value builds a query.
     * colString is the select list. conditionString follows each table list directly, so it must
     * carry the join and filter, for example a where clause. Query failures are printed and give
     * null.
     */
    public List getEnPeronSalaryInfoByCondition(String colString,String conditionString,String orderString,int pageIndex,int pageRows,int FIELD_FLAG) {
         String sql=null;
         List list=null;

         if(FIELD_FLAG==4)
         {   if (Global.loginmode == 0) {
         	 // Mode 0 pages with rownum and a 1-based pageIndex. The inner query stops at
         	 // pageIndex*pageRows and the outer keeps rn above (pageIndex-1)*pageRows, so
         	 // pageIndex 3 with pageRows 20 returns rows 41 to 60.
         	 sql=new StringBuffer().append("select * from (select t.*,rownum rn from (select ").append(colString).append(" from sal_enterprise en,sal_person per ").append(conditionString).toString();
          	 // orderString is appended only after the history half, so it sorts the combined union
          	 // before rownum numbers the rows.
          	 sql=new StringBuffer().append(sql).append(" union all select ").append(colString).append(" from  sal_enterprise_history en,sal_person_history per ").append(conditionString).append(" ").append(orderString).append(") t where rownum<=").append(pageIndex*pageRows).append(") where rn>").append((pageIndex-1)*pageRows).toString();
         } else {
         	// The work table is dropped first because select into needs its target to be absent. A
         	// failed drop is only printed.
         	try {
         		dao.executeBySql("drop table temp_percheck_table1");
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
         	 // Builds one batch of three statements. It copies the union into
         	 // temp_percheck_table1, adds an identity column rownum1 that numbers the rows, and
         	 // then selects the page's rownum1 range, for example 41 to 60 for page 3 of 20.
         	 sql=new StringBuffer().append("select * into temp_percheck_table1 from (select ").append(colString).append(" from sal_enterprise en,sal_person per ").append(conditionString).toString();
           	 sql=new StringBuffer().append(sql).append(" union all select ").append(colString).append(" from  sal_enterprise_history en,sal_person_history per ").append(conditionString).append(" ").append(orderString).append(") t  ").toString();
           	 sql=new StringBuffer().append(sql).append("alter table temp_percheck_table1 add rownum1 numeric(10) identity ").toString();
           	 sql=new StringBuffer().append(sql).append("select * from temp_percheck_table1 where rownum1<=").append(pageIndex*pageRows).append(" and rownum1>").append((pageIndex-1)*pageRows).toString();
         }
         }
         else if(FIELD_FLAG==5||FIELD_FLAG==6||FIELD_FLAG==7||FIELD_FLAG==8){
        	 // Same paging as the FIELD_FLAG 4 branch with the salary tables joined. In the other
        	 // mode, temp_salcheck_table1 is the work table.
        	 if (Global.loginmode == 0) {
        		 sql=new StringBuffer().append("select * from ( select t.*,rownum rn from (select ").append(colString).append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString).toString();
                 sql=new StringBuffer().append(sql).append(" union all select ").append(colString).append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(" ").append(orderString).append(") t where rownum<=").append(pageIndex*pageRows).append(") where rn>").append((pageIndex-1)*pageRows).toString();
        	 } else {
        		 try {
        	         dao.executeBySql("drop table temp_salcheck_table1");
        	     } catch (RuntimeException e) {
     				e.printStackTrace();
     			}
        	        	    sql=new StringBuffer().append("select * into temp_salcheck_table1 from (select ").append(colString).append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString).toString();
        	 	           	 sql=new StringBuffer().append(sql).append(" union all select ").append(colString).append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(" ").append(orderString).append(") t  ").toString();
        	 	           	 sql=new StringBuffer().append(sql).append("alter table temp_salcheck_table1 add rownum1 numeric(10) identity ").toString();
        	 	           	 sql=new StringBuffer().append(sql).append("select * from temp_salcheck_table1 where rownum1<=").append(pageIndex*pageRows).append(" and rownum1>").append((pageIndex-1)*pageRows).toString();
        	 }
         }

        System.out.println(sql);
        try {
            list=dao.findBySql(NameMapping.getRealSql(sql));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns one page of a tax listing that interleaves enterprise subtotals with person rows.
     * Each subtotal row (order_num 0) sums yfx, ynssde and ksds per enterprise, month and year,
     * with blank person fields and a zero rate. Each person row (order_num 1) carries its own
     * amounts plus its tax bracket's rate and deduction. Sorting by en_code, year, month,
     * order_num, chr_code puts each subtotal ahead of its persons. Failures propagate to the
     * caller.
     */
    public List gerPerTaxInfoByCondition(String conditionString,int pageIndex,int pageRows)
    {
        List list=null;
        String sql="";
        if (Global.loginmode == 0) {
        	// Mode 0 uses the same rownum window as the detail queries, so pageIndex 2 with
        	// pageRows 50 gives rows 51 to 100.
        	sql=" select en_code,en_name,dept_name,ic_id,chr_code,chr_name,yfx,ynssde,ksds,basemoney,tax_rate,deduction,month,year from(select z.*,rownum rn  from (select en_code,en_name,'' as dept_name,'' as ic_id,'' as chr_code,'' as chr_name,sum(yfx) yfx,sum(ynssde) ynssde,sum(ksds) ksds ,0 as basemoney,0 as tax_rate,0 as deduction,month,year,0 as order_num from(";
            sql=new StringBuffer().append(sql).append("select per.en_code,per.en_name,sal.yfx,sal.ynssde,sal.ksds,sal.month,sal.year from sal_person per,sal_salary sal ").append(conditionString).toString();
            sql=new StringBuffer().append(sql).append(" union all select per.en_code,per.en_name,sal.yfx,sal.ynssde,sal.ksds,sal.month,sal.year from sal_person_history per,sal_salary_history sal ").append(conditionString).toString();
            // Closing the first derived table and grouping it produces the subtotal rows. The
            // person rows from current and history tables follow after union all.
            sql=new StringBuffer().append(sql).append(")t group by en_code,en_name,month,year union all ").toString();
            // Each bracket subquery takes the sal_tax_rate row whose limits enclose ynssde -
            // basemoney, and the lower bound is exclusive. A value of 3000 falls in a bracket from
            // 1500 to 4500 but not in one starting at 3000. nvl turns no match into 0.
            sql=new StringBuffer().append(sql).append("(select per.en_code,per.en_name,per.dept_name,per.ic_id,per.chr_code,per.chr_name,sal.yfx,sal.ynssde,sal.ksds,(select distinct basemoney from sal_tax_rate) as basemoney,nvl((select tax_rate from sal_tax_rate where lower_limit<sal.ynssde-basemoney and upper_limit >=sal.ynssde-basemoney),0) as tax_rate,nvl((select deduction from sal_tax_rate where lower_limit<sal.ynssde-basemoney and upper_limit >=sal.ynssde-basemoney),0) as deduction,sal.month,sal.year,1 as order_num from sal_person per,sal_salary sal ").append(conditionString).toString();
            sql=new StringBuffer().append(sql).append("union all select per.en_code,per.en_name,per.dept_name,per.ic_id,per.chr_code,per.chr_name,sal.yfx,sal.ynssde,sal.ksds,(select distinct basemoney from sal_tax_rate) as basemoney,nvl((select tax_rate from sal_tax_rate where lower_limit<sal.ynssde-basemoney and upper_limit >=sal.ynssde-basemoney),0) as tax_rate,nvl((select deduction from sal_tax_rate where lower_limit<sal.ynssde-basemoney and upper_limit >=sal.ynssde-basemoney),0) as deduction,sal.month,sal.year ,1 as order_num from sal_person_history per,sal_salary_history sal ").append(conditionString).toString();
            sql=new StringBuffer().append(sql).append(")order by en_code,year,month,order_num,chr_code) z  where rownum<=").append(pageIndex*pageRows).append(" )where  rn>").append((pageIndex-1)*pageRows).toString();
        } else {
        	// The other mode stores row_number over the same sort key as rowno in #temp_taxinfo. A
        	// second statement returns the page's rowno range in rowno order, with isnull in place
        	// of nvl.
        	sql = "select * into #temp_taxinfo from (select  *,row_number() over (order by en_code,year,month,order_num,chr_code) 'rowno' from(select en_code,en_name,'' as dept_name,'' as ic_id,'' as chr_code,'' as chr_name,sum(yfx) yfx,sum(ynssde) ynssde,sum(ksds) ksds ,0 as basemoney,0 as tax_rate,0 as deduction,month,year,0 as order_num from(";
        	sql=new StringBuffer().append(sql).append("select per.en_code,per.en_name,sal.yfx,sal.ynssde,sal.ksds,sal.month,sal.year from sal_person per,sal_salary sal ").append(conditionString).toString();
        	sql=new StringBuffer().append(sql).append(" union all select per.en_code,per.en_name,sal.yfx,sal.ynssde,sal.ksds,sal.month,sal.year from sal_person_history per,sal_salary_history sal ").append(conditionString).toString();
        	sql=new StringBuffer().append(sql).append(")t group by en_code,en_name,month,year union all ").toString();
        	sql=new StringBuffer().append(sql).append("select per.en_code,per.en_name,per.dept_name,per.ic_id,per.chr_code,per.chr_name,sal.yfx,sal.ynssde,sal.ksds,(select distinct basemoney from sal_tax_rate) as basemoney,isnull((select tax_rate from sal_tax_rate where lower_limit<sal.ynssde-basemoney and upper_limit >=sal.ynssde-basemoney),0) as tax_rate,isnull((select deduction from sal_tax_rate where lower_limit<sal.ynssde-basemoney and upper_limit >=sal.ynssde-basemoney),0) as deduction,sal.month,sal.year,1 as order_num from sal_person per,sal_salary sal ").append(conditionString).toString();
        	sql=new StringBuffer().append(sql).append("union all select per.en_code,per.en_name,per.dept_name,per.ic_id,per.chr_code,per.chr_name,sal.yfx,sal.ynssde,sal.ksds,(select distinct basemoney from sal_tax_rate) as basemoney,isnull((select tax_rate from sal_tax_rate where lower_limit<sal.ynssde-basemoney and upper_limit >=sal.ynssde-basemoney),0) as tax_rate,isnull((select deduction from sal_tax_rate where lower_limit<sal.ynssde-basemoney and upper_limit >=sal.ynssde-basemoney),0) as deduction,sal.month,sal.year ,1 as order_num from sal_person_history per,sal_salary_history sal ").append(conditionString).append(")z)y ").toString();
        	sql=new StringBuffer().append(sql).append("select en_code,en_name,dept_name,ic_id,chr_code,chr_name,yfx,ynssde,ksds,basemoney,tax_rate,deduction,month,year from #temp_taxinfo where rowno<=").append(pageIndex*pageRows).append(" and rowno>").append((pageIndex-1)*pageRows).append(" order by rowno").toString();
        }
         System.out.println(sql);
         list=dao.findBySql(sql);
    	return list;
    }
    /**
     * Returns a single grand-total row labelled 总计： over current and history salary. It has the
     * same 14 columns as gerPerTaxInfoByCondition, with zeros or blanks outside the three summed
     * amounts. conditionString is applied to both halves.
     */
    public List getPerTaxTotalInfoByCondition(String conditionString)
    {
        List list=null;
        String sql="select '总计：' as en_code,'' as en_name,'' as dept_name,'' as ic_id,'' as chr_code,'' as chr_name,sum(yfx) yfx,sum(ynssde) ynssde,sum(ksds) ksds ,0 as basemoney,0 as tax_rate,0 as deduction,0 as month,0 as year from(";
        sql=new StringBuffer().append(sql).append("select sal.yfx,sal.ynssde,sal.ksds from sal_person per,sal_salary sal ").append(conditionString).toString();
        sql=new StringBuffer().append(sql).append(" union all select sal.yfx,sal.ynssde,sal.ksds from sal_person_history per,sal_salary_history sal ").append(conditionString).append(")z").toString();
    	System.out.println(sql);
        list=dao.findBySql(sql);
    	return list;
    }

    /**
     * Counts rows for the paged queries across current and history tables: person rows for
     * FIELD_FLAG 4 and salary rows for 5 to 8. For flag 20 it counts salary rows plus the distinct
     * en_code and month pairs, matching the subtotal-and-detail shape of the tax listing. Returns
     * 0 when the dao gives null.
     */
    public int getListCountByCondition(String colString,String conditionString,int FIELD_FLAG){
        int result=0;
        String sql=null;
        List data=null;
        if(FIELD_FLAG==4)
        {
           // Counts chr_id rows from both halves; the trailing where 1=1 adds no filter.
           sql=new StringBuffer().append("select count(1) from (select per.chr_id from sal_enterprise en,sal_person per ").append(conditionString).toString();
           sql=new StringBuffer().append(sql).append(" union all select per.chr_id from  sal_enterprise_history en,sal_person_history per ").append(conditionString).append(") t where 1=1").toString();
        }
        else
        {
            if(FIELD_FLAG==5||FIELD_FLAG==6||FIELD_FLAG==7||FIELD_FLAG==8)
            {
                sql=new StringBuffer().append("select count(1) from (select sal.per_id from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString).toString();
                sql=new StringBuffer().append(sql).append("union all select sal.per_id from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(") t where 1=1").toString();
            }
            else
                if(FIELD_FLAG==20){
                   //－－获取主表分组个数
                   sql=new StringBuffer().append("select count(num) as num from (select 1 as num from (select sal.per_id from sal_person per,sal_salary sal ").append(conditionString).toString();
                   sql=new StringBuffer().append(sql).append("union all select sal.per_id from sal_person_history per,sal_salary_history sal ").append(conditionString).append(") t union all ").toString();
                   //－－获取分组个数
                   sql=new StringBuffer().append(sql).append("select 1  as num from (select distinct sal.en_code,sal.month from sal_person per, sal_salary sal ").append(conditionString).toString();
                   // distinct applies within each half of the union all, so an en_code and month
                   // pair found in both current and history tables counts once per half.
                   sql=new StringBuffer().append(sql).append("union all select distinct sal.en_code,sal.month from sal_person_history per, sal_salary_history sal ").append(conditionString).append(")z)y ").toString();
                }
        }
        System.out.println(sql);
        data=dao.findBySql(sql);
        if(data!=null){
        // The count is read from the key num for flag 20. Otherwise it is read from count(1), the
        // label of the unaliased count expression.
        if(FIELD_FLAG==20){
            result=Integer.parseInt(((Map)data.get(0)).get("num").toString());
        }else{    
          result=Integer.parseInt(((Map)data.get(0)).get("count(1)").toString());
        }
        }
       return result;
    }

    /**
     * 用于获取通用查询中分级汇总的数据
     * @param allColumnStr     选择字段
     * @param conditionString　查询条件
     * @param orderStr         排序字符串
     * @param groupList        分组字段List
     * @param pageIndex        当前页
     * @param pageRows         分页行数
     * @param columnList       选择字段信息（title）
     * @return 主表的数据列表
     */
    public List getGeneralAllDataByCondition(String allColumnStr,String conditionString,String orderStr,List groupList,int pageIndex,int pageRows,List columnList){
    	//pageIndex : 第几页
    	//pageRows  : 一页的行数
        StringBuffer sql=new StringBuffer();
        // group accumulates the grouping fields seen so far, each followed by a comma, for example
        // en.en_code, and then en.en_code,per.dept_name,. Level i+1 therefore groups by the first
        // i+1 fields.
        String group="";
        //某组字段的预定义值,有几个分组就定义几个预定义值
        String[] groupSql=createGroupSql(groupList.size());
        // Rows for N grouping fields are an optional detail block followed by one subtotal block
        // per level. The detail block is included only when per.chr_name is selected or there are
        // no groups. That choice also decides whether the first level needs a leading union all.
        if (Global.loginmode == 0) {
	        sql.append("select * from (select t.*,rownum rn from (");
	        if((allColumnStr.indexOf("per.chr_name")>=0)||(groupList.size()==0))
	        {
	                sql.append("select ");
	                // The detail block keeps every selected column row by row and appends
	                // groupSql[0], which sets every marker to 1.
	                sql.append(allColumnStr).append(groupSql[0]).append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString).append(" union all select ").append(allColumnStr).append(groupSql[0]).append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString);
	        }
	        int j=groupList.size();
	        for(int i=0;i<j;i++){
	            group=new StringBuffer().append(group).append(groupList.get(i)).append(",").toString();
	            if(allColumnStr.indexOf("per.chr_name")>=0){
	                sql.append(" union all");
	            }else{
	                if(i>0){
	                    sql.append(" union all");
	                }
	            }
	            // Each level reads both halves through a derived table carrying that level's
	            // markers, then groups by the bare names of the first i+1 grouping fields.
	            // columnAdapter's select list sums the numeric salary columns and blanks the
	            // columns after the grouping position.
	            sql.append(" select ").append(columnAdapter(columnList,allColumnStr,i+1)).append(groupSql[i+1]).append(" from(")
	                    .append(" select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
	                    .append(" union all select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(")")
	                    .append(" group by ").append(groupSqlAdapter(group));
	        }
	        // orderSqlAdapter inserts the markers after the leading sort fields, so "a,b" with two
	        // groups becomes "a, group1,b, group2". A subtotal carries 0 where its members carry
	        // 1, so it sorts before them within equal keys. The rownum window then pages the
	        // result.
	        sql.append(orderSqlAdapter(orderStr,groupList.size())).append(") t where rownum<=").append(pageIndex*pageRows).append(") where rn>").append((pageIndex-1)*pageRows);
        } else {
        	// temp_genSearch is also dropped and recreated by getPeopleCountByGroup, so a call to
        	// either replaces the other's table.
        	try {
        		dao.executeBySql("drop table temp_genSearch");
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
        	if((allColumnStr.indexOf("per.chr_name")>=0)||(groupList.size()==0))
	        {
	                // This first branch of the union carries the into clause, so select into
	                // creates temp_genSearch with these columns.
	                sql.append(" select ").append(allColumnStr).append(groupSql[0]).append(" into temp_genSearch")
	                .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
	                .append(" union all select ").append(allColumnStr).append(groupSql[0])
	                .append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString);
	        }
        	int j=groupList.        	size();
	        for(int i=0;i<j;i++){
	            group=new StringBuffer().append(group).append(groupList.get(i)).append(",").toString();
	            if(allColumnStr.indexOf("per.chr_name")>=0){
	                sql.append(" union all");
	            }else{
	                if(i>0){
	                    sql.append(" union all");
	                }
	                // Without a detail block, select into still needs a first branch to create
	                // temp_genSearch. This stub has the detail column shape and where 1>1, so it
	                // defines the table but adds no rows before the levels are unioned in.
	                if(i==0){
	                	 sql.append(" select ").append(allColumnStr).append(groupSql[0]).append(" into temp_genSearch")
		                .append(" from sal_enterprise en,sal_person per,sal_salary sal where 1>1 ").append(" union all ");
	                }
	            }
	            sql.append(" select ").append(columnAdapter(columnList,allColumnStr,i+1)).append(groupSql[i+1]);
	            if (allColumnStr.indexOf("per.chr_name")<0&&i == 0) {
	            }
	            sql.append(" from(")
	                    .append(" select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
	                    .append(" union all select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(")t ")
	                    .append(" group by ").append(groupSqlAdapter(group));
	        }
	        // The batch ends by adding identity column rownum1 and selecting the page's rownum1
	        // range. The result is ordered by the stripped grouping fields and then rownum1; with
	        // no groups, only rownum1 is used.
	        sql.append(orderSqlAdapter(orderStr,groupList.size()))
	           .append(" alter table temp_genSearch add rownum1 numeric(10) identity ")
	           .append(" select * from temp_genSearch where rownum1<=").append(pageIndex*pageRows).append(" and rownum1> ").append((pageIndex-1)*pageRows) .append(" order by ");
	        if (!group.equals("")) {
	        	sql.append(groupSqlAdapter(group)).append(",");
	        }
	        sql.append(" rownum1 ");
        }
	        System.out.println(NameMapping.getRealSql(sql.toString()));
	        return dao.findBySql(NameMapping.getRealSql(sql.toString()));
    }

    /**
     * 获取该分级汇总过滤后的人员总数
     * @param allColumnStr     选择字段
     * @param conditionString　查询条件
     * @param orderStr         排序字符串
     * @param groupList        分组字段List
     * @param pageIndex        当前页
     * @param pageRows         分页行数
     * @param columnList       选择字段信息（title）
     * @return             当前分级汇总后的人员总数
     */
      public List getPeopleCountByGroup(String allColumnStr,String conditionString,String orderStr,List groupList,int pageIndex,int pageRows,List columnList){
        StringBuffer sql=new StringBuffer();
        String group="";
        //某组字段的预定义值,有几个分组就定义几个预定义值
        String[] groupSql=createGroupSql(groupList.size());
        // Mode 0 always includes the detail block and joins every level with union all. It counts
        // the rows inside the requested rownum window and returns one row with perCount.
        if (Global.loginmode == 0) {
	        sql.append("select count(1) perCount from (select t.*,rownum rn from ( select ").append(allColumnStr).append(groupSql[0]).append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString).append(" union all select ").append(allColumnStr).append(groupSql[0]).append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString);
	        int j=groupList.size();
	        for(int i=0;i<j;i++){
	            group=new StringBuffer().append(group).append(groupList.get(i)).append(",").toString();
	            if(allColumnStr.indexOf("per.chr_name")>=0||i==0){
		            sql.append(" union all");
		        }else{
		            if(i>0){
		                sql.append(" union all");
		            }
           }
	            sql.append(" select ").append(columnAdapter(columnList,allColumnStr,i+1)).append(groupSql[i+1]).append(" from(")
	                    .append(" select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
	                    .append(" union all select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(")")
	                    .append(" group by ").append(groupSqlAdapter(group));
	        }
	        sql.append(orderSqlAdapter(orderStr,groupList.size())).append(") t where rownum<=").append(pageIndex*pageRows).append(") where rn>").append((pageIndex-1)*pageRows);
        } else {
        	try {
        		dao.executeBySql("drop table temp_genSearch");
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
        	 // In the other mode the detail block always creates temp_genSearch and each level
        	 // follows with union all. The batch ends like getGeneralAllDataByCondition's,
        	 // returning the page's rows ordered by grouping fields and rownum1.
        	 sql.append(" select ").append(allColumnStr).append(groupSql[0]).append(" into temp_genSearch")
             .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
             .append(" union all select ").append(allColumnStr).append(groupSql[0])
             .append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString);
        	int j=groupList.size();
	        for(int i=0;i<j;i++){
	            group=new StringBuffer().append(group).append(groupList.get(i)).append(",").toString();
	            sql.append(" union all ").append(" select ").append(columnAdapter(columnList,allColumnStr,i+1)).append(groupSql[i+1]).append(" from(")
	                    .append(" select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
	                    .append(" union all select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(")t ")
	                    .append(" group by ").append(groupSqlAdapter(group));
	        }
	        sql.append(orderSqlAdapter(orderStr,groupList.size()))
	           .append(" alter table temp_genSearch add rownum1 numeric(10) identity ")
	           .append(" select * from temp_genSearch where rownum1<=").append(pageIndex*pageRows).append(" and rownum1> ").append((pageIndex-1)*pageRows) .append(" order by ");
	        if (!group.equals("")) {
	        	sql.append(groupSqlAdapter(group)).append(",");
	        }
	        sql.append(" rownum1 ");
        }
	        System.out.println(NameMapping.getRealSql(sql.toString()));
	        return dao.findBySql(NameMapping.getRealSql(sql.toString()));
    }
      /**
       * Doubles each single quote so the value can sit inside a quoted SQL literal; it's becomes
       * it''s, and null stays null.
       */
      private static String escapeLiteral(String value) {
          return value == null ? null : value.replaceAll("'", "''");
      }
      /**
       * 将表中以表名.字段名形式的分组字段名变成字段名,多字段组合用','分开
       * @param group      字段组合
       * @return           已变换的组合
       */
      private String groupSqlAdapter(String group){
          if (group.equals("")) {
			return group;
		}
          StringBuffer newGroup=new StringBuffer();
          // Each entry must contain a dot, or indexing [1] throws ArrayIndexOutOfBoundsException.
          // "en.en_code,per.dept_name," becomes "en_code,dept_name": split drops the trailing
          // empty string and the final comma is cut below.
          String[] groupArr=group.split("\\,");
          int j=groupArr.length;
          for(int i=0;i<j;i++){
              newGroup.append(groupArr[i].split("\\.")[1]).append(",");
          }

          return  newGroup.substring(0,newGroup.length()-1).toString();
      }
      /**
       * 在前groupSize个orderby字段后追加对应的分组标示字段（如：name, group1,code）
       * @param orderStr     order字符串
       * @param groupSize    分组字段的个数
       * @return             转换过的字符串
       */
      private String orderSqlAdapter(String orderStr,int groupSize){
          StringBuffer newOrderStr=new StringBuffer();
          // Markers follow only the first groupSize entries, so "a,b,c" with one group gives "a,
          // group1,b,c". An order string with fewer entries than groups gets only as many markers
          // as it has entries.
          String[] orders=orderStr.split("\\,");
          int j=orders.length;
            for(int i=0;i<j;i++){
               newOrderStr.append(orders[i]).append(",");
               if (i<groupSize) {
				   newOrderStr.append(" group").append(i+1).append(",");
			   }
            }

          return   newOrderStr.substring(0, newOrderStr.length()-1).toString();
      }
    /**
     * 根据分级汇总后各个页面需要显示的字段
     * @param    columnList   选择字段信息（title）
     * @param    allColumnStr 选择字段
     * @param    groupNo      分组字段的位置
     * @return  用于分级汇总得当前某页的所有字段值
     */
      private String columnAdapter(List columnList,String allColumnStr,int groupNo){
          // Each allColumnStr entry must be alias.column. Numeric sal columns are summed. Other
          // columns keep their value before position groupNo and become '' for strings or 0 for
          // numbers from groupNo on, which assumes grouping columns come first, as
          // getGeneralQueryTitle's is_group desc order lists them. With groupNo 1 and yfx numeric,
          // en.en_name,per.chr_name,sal.yfx gives en_name, '' chr_name,sum(yfx) yfx.
          String[] col=allColumnStr.split("\\,");
          StringBuffer colStr=new StringBuffer();
          int j=col.length;
          for(int i=0;i<j;i++){
              String[] temp=col[i].split("\\.");
              //如果是工资信息并且是业务数值类型
              if(temp[0].equals("sal")&&(!isStringType(columnList,temp[1]))){
                  colStr.append("sum(").append(temp[1]).append(") ").append(temp[1]).append(",");
              }else{
                  //如果是分组字段以后的字符串字段
                  if(i>=groupNo){
                      if(isStringType(columnList,temp[1])){
                          colStr.append(" '' ");
                      }else
                      //如果是分组字段以后的数值字段
                          colStr.append(" 0 ");
                  }
                  colStr.append(temp[1]).append(",");
              }
          }

          return colStr.substring(0, colStr.length()-1).toString();
      }
      /**
       * 判断字段的类型是否为非数值类型
       * @param itemList     选择字段（标题）List
       * @param columnName   字段名称（无前缀）
       * @return             是否非数值类型（未找到该字段时也视为非数值类型）
       */
       private boolean isStringType(List itemList,String columnName){
         // Matches on item_title, which the title queries build as lower(field_code), so
         // columnName must also be lower case. Only a field_disptype of decimal or int counts as
         // numeric.
         Map map=null;
         int j=itemList.size();
         for(int i=0;i<j;i++){
             map=(Map)itemList.get(i);
             if(map.get("item_title").toString().equals(columnName)){
                String disptype=map.get("field_disptype").toString();
                if (disptype.equals("decimal")||disptype.equals("int")) {
                    return false;
                }
                return true;
             }
         }
         return true;
       }
    /**
     *
     * @param groupSize  分组字段个数
     * @return   返回预定义的分组结构
     */
    private String[]   createGroupSql(int groupSize){
          // Returns groupSize+1 marker strings. sql[0] sets every marker to 1 for detail rows.
          // sql[i+1] sets group1 through group i to 1 and the rest to 0, because sign turns on at
          // k==i. For two groups: sql[0] is ,1 as group1,1 as group2; sql[1] is ,0 as group1,0 as
          // group2; sql[2] is ,1 as group1,0 as group2.
          String[] sql=new String[groupSize+1];
          if (groupSize==0) {
              sql[0]="";
              return sql;
          }
          //第一个明细信息的分组类型
          String first="";
          //加值的开关，定义为从第几个分组开始将分组信息
          int sign=0;
          int j=groupSize;
          for(int i=0;i<j;i++){
              //暂时保存第几个明细信息的分组类型
              String tempSql="";
              for(int k=0;k<j;k++){
                  if (i==0) {
                      first=new StringBuffer().append(first).append(",1 as group").append(k+1).toString();
                  }
                  if (k==i) {
                        sign=1;
                        tempSql=new StringBuffer().append(tempSql).append(",").append("0 as group").append(k+1).toString();
                  }else{
                       if (sign==1) {
                           tempSql=new StringBuffer().append(tempSql).append(",").append("0 as group").append(k+1).toString();
                      }
                       else
                           tempSql=new StringBuffer().append(tempSql).append(",").append("1 as group").append(k+1).toString();
                  }
              }
              // sign is reset so the next level again starts with markers of 1 before its own
              // position.
              sign=0;
              if (i==0) {
                  sql[i]=first;
              }
              sql[i+1]=tempSql;
          }
          return sql;
      }

    /**
     * Reads the saved column layout for the general query. is_group desc lists grouping columns
     * first, which columnAdapter relies on when it blanks columns from the grouping position
     * onward. Unlike getEnPersonSalaryQueryTitle, it has no default scheme and no id-column
     * filtering.
     */
    public List getGeneralQueryTitle(String feature_code,int field_flag,String userID) {
        StringBuffer sql = new StringBuffer();
        sql.append("select distinct lower(field_code) item_title,field_code,field_name,item_flag,order_num,printed,sorted,sorttype,field_disptype,is_group,column_fix ")
        .append(" from sal_format_info where field_flag =").append(field_flag).append(" and user_id='").append(escapeLiteral(userID))
        .append("' and feature_code='").append(escapeLiteral(feature_code)).append("' order by is_group desc, order_num");
        System.out.println(sql.toString());
        return dao.findBySql(sql.toString());
    }
    /**
     * Returns one row of column totals keyed by bare column name. totalColumn is a comma list of
     * alias.column entries ending in a comma. sal.yfx,sal.ksds, yields sum(yfx) yfx, sum(ksds)
     * ksds over a union selecting sal.yfx,sal.ksds: the last character is cut, and StringTokenizer
     * skips the empty tail token. An empty totalColumn returns an empty map without a query.
     */
    public Map getGeneralCountByCondition(String totalColumn, String conditionValue){
    	StringTokenizer st= new StringTokenizer(totalColumn,",");
    	if (totalColumn.length() == 0) {
    		return new HashMap();
    	}
    	if (Global.loginmode == 0) {
	    	StringBuffer sql = new StringBuffer(" select ");
	    	while (st.hasMoreTokens()) {
				String title = st.nextToken();
				// Each token must contain a dot, since the part after it names both the summed
				// column and its alias.
				String name = title.split("\\.")[1];
				sql.append(" sum(").append(name).append(") ").append(name).append(",");
			}
	    	sql =sql.deleteCharAt(sql.length() - 1);
	    	sql.append(" from (select ").append(totalColumn.substring(0,totalColumn.length() -1 )).append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionValue)
	        .append(" union all select ").append(totalColumn.substring(0,totalColumn.length() -1 )).append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionValue).append(")");
	        System.out.println(sql.toString());
	        List data = dao.findBySql(sql.toString());
	    	return (Map)data.get(0);
    	} else {
    		// The other mode writes the union into #temp_genSearchSum, and a second statement in
    		// the same batch sums it.
    		StringBuffer sql = new StringBuffer(" select ");
    		sql.append(totalColumn.substring(0,totalColumn.length() -1 )).append(" into #temp_genSearchSum from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionValue)
    		.append(" union all select ").append(totalColumn.substring(0,totalColumn.length() -1 )).append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionValue);
    		
    		sql.append(" select ");
    		while (st.hasMoreTokens()) {
    			String title = st.nextToken();
    			String name = title.split("\\.")[1];
    			sql.append(" sum(").append(name).append(") ").append(name).append(",");
    		}
    		sql =sql.deleteCharAt(sql.length() - 1);
    		sql.append(" from #temp_genSearchSum ");
    		System.out.println(sql.toString());
    		List data = dao.findBySql(sql.toString());
    		return (Map)data.get(0);
    	}
    }

    /**
     * Counts the rows getGeneralAllDataByCondition pages through by building the same detail and
     * subtotal blocks without the rownum window. Returns the single row holding totalcount. The
     * other mode uses its own work table, temp_genSearchCount, and leaves temp_genSearch alone.
     */
    public Map getGeneralTotalPageCount(String allColumnStr,String conditionString,String orderStr,List groupList,List columnList){
        StringBuffer sql=new StringBuffer();
        String group="";
        //某组字段的预定义值,有几个分组就定义几个预定义值
        String[] groupSql=createGroupSql(groupList.size());
        if (Global.loginmode == 0) {
	        sql.append("select count(1) totalcount from ( ");
	        // Mode 0 wraps the whole union, including its order by, in select count(1) totalcount.
	        if((allColumnStr.indexOf("per.chr_name")>=0)||(groupList.size()==0))
	        {
	                sql.append("select ");
	                sql.append(allColumnStr).append(groupSql[0]).append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString).append(" union all select ").append(allColumnStr).append(groupSql[0]).append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString);
	        }
	        int j=groupList.size();
	        for(int i=0;i<j;i++){
	            group=new StringBuffer().append(group).append(groupList.get(i)).append(",").toString();
	            if(allColumnStr.indexOf("per.chr_name")>=0){
	                sql.append(" union all");
	            }else{
	                if(i>0){
	                    sql.append(" union all");
	                }
	            }
	            sql.append(" select ").append(columnAdapter(columnList,allColumnStr,i+1)).append(groupSql[i+1]).append(" from(")
	                    .append(" select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
	                    .append(" union all select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(")")
	                    .append(" group by ").append(groupSqlAdapter(group));
	        }
	        sql.append(orderSqlAdapter(orderStr,groupList.size()));
	        sql.append(")");
        } else {
        	try {
        		dao.executeBySql("drop table temp_genSearchCount ");
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
        	// As in getGeneralAllDataByCondition, the first branch creates the work table through
        	// select into. Without a detail block, a where 1>1 stub does so instead.
        	if((allColumnStr.indexOf("per.chr_name")>=0)||(groupList.size()==0))
	        {
	                sql.append(" select ").append(allColumnStr).append(groupSql[0]).append(" into temp_genSearchCount")
	                .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
	                .append(" union all select ").append(allColumnStr).append(groupSql[0])
	                .append(" from  sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString);
	        }
        	int j=groupList.size();
	        for(int i=0;i<j;i++){
	            group=new StringBuffer().append(group).append(groupList.get(i)).append(",").toString();
	            if(allColumnStr.indexOf("per.chr_name")>=0){
	                sql.append(" union all");
	            }else{
	                if(i>0){
	                    sql.append(" union all");
	                }
	                if(i==0){
	                	 sql.append(" select ").append(allColumnStr).append(groupSql[0]).append(" into temp_genSearchCount")
		                .append(" from sal_enterprise en,sal_person per,sal_salary sal where 1>1 ").append(" union all ");
	                }
	            }
	            sql.append(" select ").append(columnAdapter(columnList,allColumnStr,i+1)).append(groupSql[i+1]).append(" from(")
	                    .append(" select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise en,sal_person per,sal_salary sal ").append(conditionString)
	                    .append(" union all select ").append(allColumnStr).append(groupSql[i+1])
	                    .append(" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(conditionString).append(")t group by ")
	                    .append(groupSqlAdapter(group));
	        }
	        // The batch fills temp_genSearchCount and then counts it in the same call.
	        sql.append(orderSqlAdapter(orderStr,groupList.size()))
	        .append(" select count(1) totalcount from temp_genSearchCount");
        }
        System.out.println(NameMapping.getRealSql(sql.toString()));
        List list=dao.findBySql(NameMapping.getRealSql(sql.toString()));
        return (Map)list.get(0);
    }
}
