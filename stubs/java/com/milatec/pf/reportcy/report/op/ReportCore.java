// Stands in for the report server's report definition (the report server is a host): a report's name and
// query parameters, read from sys_report and sys_report_para through the platform DAO (bean sys.generalDAO).
package com.milatec.pf.reportcy.report.op;

import java.util.List;
import java.util.Map;

import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class ReportCore {
	private String reportName;
	private ParameterBean[] parameters;

	public ReportCore(String reportId) {
		GeneralDAO dao = getDao();
		List l = dao.findBySql("select report_name from sys_report where report_id = ?", new Object[] { reportId });
		reportName = l.isEmpty() ? reportId : (String) ((Map) l.get(0)).get("report_name");
		l = dao.findBySql("select para_name, para_title, para_value from sys_report_para where report_id = ?"
				+ " order by disp_order", new Object[] { reportId });
		parameters = new ParameterBean[l.size()];
		for (int i = 0; i < parameters.length; i++) {
			Map p = (Map) l.get(i);
			parameters[i] = new ParameterBean((String) p.get("para_name"), (String) p.get("para_title"),
					p.get("para_value") == null ? "" : p.get("para_value"));
		}
	}

	public static GeneralDAO getDao() {
		return (GeneralDAO) SessionUtil.getServerBean("sys.generalDAO");
	}

	public String getReportName() {
		return reportName;
	}

	public ParameterBean[] getParameters() {
		return parameters;
	}
}
