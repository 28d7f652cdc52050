package com.milatec.salary.business.ibs;

import com.milatec.pf.util.exception.AppException;

import java.util.List;

/**
 * 工资业务深圳接口的功能函数接口
 */
public interface IPayManageForSZ extends IBusinessManage {

    /**
     * 送审
     *
     * @return
     */
    boolean sendToAudit(final List ids, final String year, final String month, final String curUserID)
            throws Exception;


    /**
     * 生成完整计算表
     *
     * @return
     */
    List getGeneratePayData(String condition, final String year, final String month);

    /**
     * 结算
     */
    void goToPay(List list);

    /**
     * 结算
     * @param ids  : 在制工资表的ID
     */
    void SZSalaryToPay(List ids) throws AppException;

    /**
     * 生成完整计算表
     * @param condition
     * @return
     */
    List getRefundToPayData(String condition, final String year, final String month);

    /**
     * 结算
     * @param ids  : 在制工资表的ID
     */
    void SZRefundToPay(List ids) throws AppException;

}
