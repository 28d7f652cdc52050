package com.milatec.salary.business.ibs;

/**
 * 用户参数
 */
public interface IUserPara
{
	/** 从预算表中参数判断是否与预算户的人数相一致，取值范围:{0：不一致;1:一致}*/
    String MUST_RELA_BUDGET = "SAL_MUSTRELABUDGET";

}
