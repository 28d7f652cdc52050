// Stands in for the report server's query parameter: a name, a title shown to the user and its value.
package com.milatec.pf.reportcy.object;

public class ParameterBean {
	private String paramName;
	private String paramTitle;
	private Object paramDefaultvalue;

	public ParameterBean(String paramName, String paramTitle, Object paramDefaultvalue) {
		this.paramName = paramName;
		this.paramTitle = paramTitle;
		this.paramDefaultvalue = paramDefaultvalue;
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamTitle() {
		return paramTitle;
	}

	public Object getParamDefaultvalue() {
		return paramDefaultvalue;
	}

	public void setParamDefaultvalue(Object paramDefaultvalue) {
		this.paramDefaultvalue = paramDefaultvalue;
	}
}
