/*
 * Runs a salary report in two steps: a server service first builds the rows, then the parent panel
 * queries them. doQuery gathers the report parameters into a map, frees the rows of any earlier
 * run, and calls executeProc. executeProc checks the parameters and asks IQueryForEnterprseBO to
 * fill SAL_DWGZHZB under a fresh UUID. That UUID, kept in queryID, becomes the cxid filter of the
 * outer SQL passed to the parent's doQuery. releaseServerData and clearQueryData delete stored
 * rows through the same service, held in qfe.
 */
package com.milatec.salary.clientreport;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.salary.serverreport.IQueryForEnterprseBO;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Cursor;
import java.util.Map;

/**
 * 主要实现与我们工资表相关的查询异常，本该动态表报表，
 * 但是我们动态表结构比较固定，因此不做动态表考虑
 * 
 * 主要使用报表整个流程,查询SAL_DWGZHZB
 * 发现工资明细作为主要数据来源来实现报表查询
 */
public class ReportDisplayPanelChild  extends ReportDisplayPanel {

	private static final long serialVersionUID = 507257145133722261L;

	/**
	 * 单位工资汇总表查询数据转入ID
	 */
	protected String queryID;
	
	/**
	 * 查询工资明细数据接口
	 */
	protected IQueryForEnterprseBO qfe;
	
	/**
	 * 在查询数据过程中对于下载文件,以及数据对象的销毁处理
	 * 调用类重写该方法
	 */
	@Override
	public void releaseServerData() {
		super.releaseServerData();
		clearQueryData(queryID);
	}
	
	/**
	 * 释放上次查询数据从工资明细到单位汇总产生的的数据记录
	 */
	public void clearQueryData(String queyrID) {
		// Fetches the service if no query has set it yet, then deletes the rows stored under the
		// queryID field.
		if (qfe == null) {
			qfe = ServiceFactory.getQueryForEnterprseService();
	    }
	    qfe.delData(queryID);
	}

	/**
	 * 重写查询方法
	 * 主要实现该报表数据中多参数的获取然后调用程序
	 * 设置相关的outerSql语句
	 */
	@Override
	public void doQuery() {
		try {
            setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            // 获取本次查询的参数
            ParameterBean[] parameterBeans = super.getReportParameterBeans();
            //将所有需要使用的参数全部取出来存到Map里
            Map map = SystemParameterOp.converParameterBeanToMap(parameterBeans);
            //如果queryID不等于空，释放上次查询产生的工资明细到单位汇总的数据
            if(this.queryID!=null){
                this.releaseServerData();
            }
            
			// Parsing the month and year in executeProc can throw NumberFormatException, which
			// lands in the catch below and shows the error box.
			String queryID = this.executeProc(map);
			this.queryID = queryID;
			//防止错误大量输出
			if("error".equals(queryID)||"bigerror".equals(queryID)){
				return;//跳出
			}
			
    	    System.out.println(map);
            
            // 根据查询结果的批处理号，也就是queryID，组装sql语句，并设置到报表中去，然后通过父查询函数去查询
            String data = new StringBuffer().append("select * from SAL_DWGZHZB where cxid='").append(
                queryID).append("' order by id").toString();
            super.setOuterSql(data);

		}catch (Exception ee) {
			MessageBox.msgBox(Global.mainFrame, "查询出错！", 0);
			ee.printStackTrace();
			return;
		}finally{
			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
		// Reached only when the try block ends without a return or exception, so the parent query
		// runs with the outer SQL just set.
		super.doQuery();
	}

	/**
	 * 程序统一出口
	 * 处理查询参数，调用查询方法
	 * 将需要执行的参数获取从而执行
	 * @param map 查询参数
	 * @return 成功时为queryID，否则为"error"或"bigerror"
	 */
	protected String executeProc(Map map){
		String queryID = UUIDRandom.generate();

		// get parameters
		ParameterBean company = (ParameterBean) map.get("en_code");//单位
		ParameterBean month = (ParameterBean) map.get("month");//月
		ParameterBean year = (ParameterBean) map.get("year");//年		
		ParameterBean tf_type = (ParameterBean) map.get("tf_type");//转账类型
		ParameterBean bill_id = (ParameterBean) map.get("bill_id");//批次
		
		String en_code = ((String) company.getParamDefaultvalue());
		String month_ = ((String) month.getParamDefaultvalue());
		String year_ = ((String) year.getParamDefaultvalue());
		String tf_type_ = ((String) tf_type.getParamDefaultvalue());
		String bill_id_ = ((String) bill_id.getParamDefaultvalue());
		
		//说明：全部或者“” 只在tf_type_,bill_id_两个参数为空，年，月，单位必须有值
		if (en_code == null || month_ == null || year_ == null || tf_type_ == null || bill_id_==null){
			MessageBox msg = new MessageBox("得到参数严重错误，请检查参数设置是否正确!", 2,
				1);
			msg.setVisible(true);
			return "bigerror";
		}
		month_ = month_.trim();
		year_ = year_.trim();
		tf_type_ = tf_type_.trim();
		bill_id_ = bill_id_.trim();
		// Company, month and year must be real choices; an empty value or 全部 (all) stops the query
		// with a message.
		if ("".equals(en_code) || "全部".equals(en_code)) {
			MessageBox msg = new MessageBox("请选择单位，请检查!", 2,
					1);
			msg.setVisible(true);
			return "error";
		}
		if ("".equals(month_) || "全部".equals(month_)) {
			MessageBox msg = new MessageBox("请选择月，请检查!", 2,
					1);
			msg.setVisible(true);
			return "error";
		}
		if ("".equals(year_) || "全部".equals(year_)) {
			MessageBox msg = new MessageBox("请选择年，请检查!", 2,
					1);
			msg.setVisible(true);
			return "error";
		}
		 //当转账类型为"全部"时，将转账类型赋值为空
		if("全部".equals(tf_type_)){
			tf_type_ = "";//根据程序逻辑为空时，视为全部
		}
		//当批次为"全部"时，将批次赋值为空
		if("全部".equals(bill_id_)){
			bill_id_ = "";//根据程序逻辑为空时，视为全部
		}
		
		// Example: a month of " 3 " was trimmed to "3" and becomes 3; non-numeric text throws out
		// of this method.
		Integer month2 = Integer.valueOf(month_);
		Integer year2 = Integer.valueOf(year_);
		try {
			qfe = ServiceFactory.getQueryForEnterprseService();
			// Any exception from the server call is reported to the user as no data, and "error"
			// is returned.
			qfe.executeProc(month2, year2,en_code,tf_type_,bill_id_,queryID);
		}catch (Exception e) {
			e.printStackTrace();					
			MessageBox msg = new MessageBox("没有数据!", 2,1);
			msg.setVisible(true);
				return "error";//异常时返回"error"
		}
    	return queryID;//成功时返回queryID
	}
	
	/**
	 * 构造函数
	 */
	public ReportDisplayPanelChild() {
		super();
	}

	public ReportDisplayPanelChild(ReportCore r) {
		super(r);
	}

	public ReportDisplayPanelChild(String reportId) {
		super(reportId);
	}
	
}
