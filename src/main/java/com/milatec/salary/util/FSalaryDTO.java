/*
 * A voucher DTO that adds five String change flags to FVoucherDTO: change type, salary, budget,
 * unit and person change. Each flag is a public field with a plain getter and setter, so direct
 * field access and the accessors read and write the same value; no checks or conversions are
 * applied.
 */
package com.milatec.salary.util;

import com.milatec.pf.rule.FVoucherDTO;

/**
 * 带有各类修改标志的工资单据模型
 */
public class FSalaryDTO extends FVoucherDTO {
	/**
	 * 修改类型标志
	 */
	public String tf_type;

	/**
	 * 工资修改标志
	 */
	public String salary_change;

	/**
	 * 预算修改标志
	 */
	public String budget_change;

	/**
	 * 单位变动标志
	 */
	public String en_change;

	/**
	 * 人员变动
	 */
	public String per_change;

	public String getTf_type() {
		return tf_type;
	}

	public void setTf_type(String tf_type) {
		this.tf_type = tf_type;
	}

	public String getSalary_change() {
		return salary_change;
	}

	public void setSalary_change(String salary_change) {
		this.salary_change = salary_change;
	}

	public String getBudget_change() {
		return budget_change;
	}

	public void setBudget_change(String budget_change) {
		this.budget_change = budget_change;
	}

	public String getEn_change() {
		return en_change;
	}

	public void setEn_change(String en_change) {
		this.en_change = en_change;
	}

	public String getPer_change() {
		return per_change;
	}

	public void setPer_change(String per_change) {
		this.per_change = per_change;
	}

}
