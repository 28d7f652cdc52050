package com.milatec.salary.sysmanage.ibs;

/**
 * <p>Title: 单位项目业务接口</p> 
 * <p>Description: 定义项目操作的业务方法 ，继承ISystemManage</p> 
 */
public interface IItemManage extends ISystemManage {

	/* 查询被引用的项目 
	 * */
	public abstract boolean isUsed(String para,String enCode);	

}
