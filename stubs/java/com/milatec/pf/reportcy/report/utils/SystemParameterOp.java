// Stands in for the report server's parameter helper.
package com.milatec.pf.reportcy.report.utils;

import java.util.HashMap;
import java.util.Map;

import com.milatec.pf.reportcy.object.ParameterBean;

public class SystemParameterOp {

	/** The parameters by name. */
	public static Map converParameterBeanToMap(ParameterBean[] beans) {
		Map map = new HashMap();
		for (int i = 0; beans != null && i < beans.length; i++)
			map.put(beans[i].getParamName(), beans[i]);
		return map;
	}
}
