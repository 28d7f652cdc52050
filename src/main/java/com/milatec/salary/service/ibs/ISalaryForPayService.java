package com.milatec.salary.service.ibs;

import java.util.List;

/**
 * 代发系统回调服务，提供处理退款回单列表和电子回单列表的方法
 */

public interface ISalaryForPayService {
	
	/*
	 * 退款回单
	<details>
          <detail>
             <property name="pf_code">004001</property>
             <property name="person_id">0000000001</property>
         </detail>
         <detail>
             <property name="pf_code">04002</property>
             <property name="salary_id">0000000002</property>
         </detail>
     </details>
     */

	public abstract boolean refundSalary(List refundVoucher, String userId)throws Exception;

	/* 
	 * 电子回单
	             <details>
				    <detail>
				        <property name="pf_code">004001</property>
				    </detail>
				</details>
	 */
	public abstract boolean returnSalaryVoucher(List xmlData, String userId)throws Exception;

}
