/*
 * Swaps in ReportDisplayPanelChild as the report display panel, creating it on the first request
 * from the given ReportCore and reusing it afterwards.
 */
package com.milatec.salary.clientreport;

import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ClientReport;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;

/**
 * 客户端报表调用类,该类一般不需要修改
 */
public class ClientReportChild extends ClientReport{

	private static final long serialVersionUID = 3150824980181502118L;
	
	/**
	 * 覆盖reportDisplay显示类的获取方式
	 * 使用子类ReportDisplayPanelChild进行
	 * 处理我们异常数据的查询问题
	 */
	@Override
	public ReportDisplayPanel getReportDisplay(ReportCore reportCore) {
		// Later calls return the existing panel, and their reportCore argument is not used.
		if(super.reportDisplay==null)
			super.reportDisplay=new ReportDisplayPanelChild(reportCore);
		return super.reportDisplay;
	}
	

}
