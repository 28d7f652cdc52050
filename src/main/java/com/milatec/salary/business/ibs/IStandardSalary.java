package com.milatec.salary.business.ibs;

import java.util.Map;

/**
 * Saving reports success only through the boolean return; nothing here declares a checked
 * exception.
 */
public interface IStandardSalary {
	/**
	 * 保存部门薪酬标准.
	 *
	 * @param data 传递过来的参数.
	 */
	public boolean setStdSalary(Map data);


	/**
	 * 取部门薪酬标准数据.
	 *
	 * @param enCode 部门代号.
	 * @return 部门薪酬标准数据.
	 */
	public Map getStdSalary(String enCode);
}
