/*
 * Handles callbacks from the payment system. Each voucher in a list carries a details list, and
 * each detail whose pf_code starts with 004 changes salary or interface-table flags. Refund
 * vouchers update single rows by person or interface id and fail if nothing matched. Electronic
 * vouchers go through handleSalaryVoucher, which resolves the bill, refuses bills already
 * month-closed, and after marking an interface row invalidates all of the bill's interface rows
 * once none remain pending. Failures are printed and rethrown as a plain Exception that carries
 * only the message.
 */
package com.milatec.salary.service.bs;

import com.milatec.pf.util.XMLData;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.service.ibs.ISalaryForPayService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 代发系统回调服务，处理退款回单列表和电子回单列表，
 * 根据退款id和电子回单id更新工资数据和接口表数据的状态 </p>
 * 
 */

public class SalaryForPayService extends BusinessManageBO implements ISalaryForPayService {

	/**退款回单举例
	<details>
          <detail>
             <property name="pf_code">004001</property>
             <property name="person_id">0000000001</property>
         </detail>
         <detail>
             <property name="pf_code">04002</property>
             <property name="salary_id">0000000001</property>
         </detail>
     </details>
     */
	/* (non-Javadoc)
	 * @see com.milatec.salary.service.ibs.ISalaryForPayService#refundSalary(java.util.List, java.lang.String)
	 */
	public boolean refundSalary(List refundVoucher, String userId) throws Exception{
		try{
			String pfCode = null;
			Iterator iter = refundVoucher.iterator();
			XMLData refundVoucherData = null;
			List detailList = null;
			XMLData detailXMLData = null;
			String personId = null;
			String salaryId = null;
			String sql = null;
			while(iter.hasNext()){
				refundVoucherData = (XMLData)iter.next();
				detailList = (List) refundVoucherData.get("details");
				Iterator detailIter = detailList.iterator();
				while(detailIter.hasNext()){
					detailXMLData = (XMLData)detailIter.next();
					// Details whose pf_code does not start with 004 are skipped; 004001 targets
					// sal_salary by person id, and every other 004 code targets the interface
					// table by salary id.
					pfCode = detailXMLData.get("pf_code").toString();
					if(!pfCode.startsWith("004"))
						continue;
					else if(pfCode.equals("004001")){
						try{
							personId = detailXMLData.get("person_id").toString();
							sql = new StringBuffer().append("update sal_salary set pay_flag = 8 where pk_salary = '")
								.append(escapeLiteral(personId)).append("' ").toString();
							int result = (dao.executeBySql(sql));
							// Zero updated rows means the id was not found, and this stops
							// processing of the whole list.
							if(result == 0){
								throw new Exception(new StringBuffer().append("退款没有人员id为").append(personId)
										.append("的工资数据！").toString());
							}
						}catch(Exception e){
							e.printStackTrace();
							throw new Exception(new StringBuffer().append("退款回单错误！")
									.append(e.getMessage()).toString());
						}
					}
					else{
						salaryId = detailXMLData.get("salary_id").toString();
						sql = new StringBuffer().append("update pay_salary_interface set is_flag = 5 where id = '")
							.append(escapeLiteral(salaryId)).append("' ").toString();
						int result= dao.executeBySql(sql);
						if(result == 0)
							throw new Exception("没有该工资退款记录！");
					}
				}
				
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			// Rewrapping keeps only the message, so the caller loses the original exception type
			// and stack.
			throw new Exception(e.getMessage());
		}
	}

	/**电子回单
             <details>
			    <detail>
			        <property name="pf_code">004001</property>
			    </detail>
			</details>

	 * @see com.milatec.salary.service.ibs.ISalaryForPayService#returnSalaryVoucher(java.util.List, java.lang.String)
	 */
	public boolean returnSalaryVoucher(List xmlData, String userId) throws Exception{
		try{
			String pfCode = null;
			XMLData voucherData = null;
			List detailList = null;
			XMLData detailVouche = null;
			Iterator iter = xmlData.iterator();
			while(iter.hasNext()){
				voucherData = (XMLData) iter.next();
				detailList = (List) voucherData.get("details");
				Iterator iterDetail = detailList.iterator();
				while(iterDetail.hasNext()){
					detailVouche =  (XMLData) iterDetail.next();
					pfCode = detailVouche.get("pf_code").toString();
					if(!pfCode.startsWith("004"))
						continue;
					else{
						handleSalaryVoucher(detailVouche);
					}
				}
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 处理一条电子回单明细的退票。
	 * @param detail
	 * @throws Exception 
	 */
	private void handleSalaryVoucher(XMLData detail) throws Exception {
		try{
			String salaryId = detail.get("salary_id").toString();
			// The interface row's en_bill_id links the detail to its salary bill; without a bill
			// nothing is updated.
			String billId = getBillIdByInterfaceId(salaryId);
			if(billId == null)
				throw new Exception("退票错误！没有该退票id的数据！");
			else{
				// A bill present in the history table counts as month-closed and is rejected
				// before any update.
				if(isMonthEnd(billId)){
					throw new Exception("工资数据已月结，不能进行退票！");
				}
				String pfCode = detail.get("pf_code").toString();
				// pay_flag的状态改为退票
				if("004001".equals(pfCode)){
					// For 004001 every salary row of the bill is set to pay_flag 8, not just one
					// person's row.
					String sql = new StringBuffer().append("update sal_salary set pay_flag = 8 where bill_id = '")
						.append(escapeLiteral(billId)).append("'").toString();
					dao.executeBySql(sql);
				}
				else{
					// 更新接口表数据
					interfaceFlag2Five(salaryId);
					// This check runs after the row is set to 5, so the check already sees that
					// row as refunded.
					if(isAllToRefund(billId))
						invalidInterfaceData(billId);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * @param billId
	 */
	private boolean isMonthEnd(String billId) {
		// A single history row for the bill is enough; no period is compared.
		String sql = "select 1 from sal_salary_bill_history where bill_id = ?";
		List list = dao.findBySql(sql,new Object[]{billId});
		if(list != null && list.size()>0)
			return true;
		return false;
	}

	/**
	 * @param interfaceId
	 */
	private String getBillIdByInterfaceId(String interfaceId) {
		String sql = "select en_bill_id from pay_salary_interface where id = ?";
		List list = dao.findBySql(sql,new Object[]{interfaceId});
		if(list != null && list.size() > 0){
			// Only the first matching row's en_bill_id is returned; when there are no rows the
			// result is null, which the caller treats as an unknown id.
			return ((Map)list.get(0)).get("en_bill_id").toString();
		}else
			return null;
	}

	/**
	 * @param interfaceId
	 */
	private void interfaceFlag2Five(String interfaceId) {
		String sql = new StringBuffer().append("update pay_salary_interface set is_flag = 5 where id = '")
			.append(escapeLiteral(interfaceId)).append("'").toString();
		dao.executeBySql(sql);
	}

	/**
	 * Doubles each single quote so the value stays inside the quoted SQL literal it is appended
	 * to; null passes through and is appended as the text null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	private void invalidInterfaceData(String billId){
		String sql = new StringBuffer().append("update pay_salary_interface set is_valid = 0 where en_bill_id = '")
			.append(escapeLiteral(billId)).append("'").toString();
		dao.executeBySql(sql);
	}

	/**
	 * @param billId
	 * @return 该单据的接口数据是否都已退款
	 */
	private boolean isAllToRefund(String billId) {
		// Any row with is_flag above 0 other than 5 counts as still pending, and flags of 0 or
		// below are ignored. For flags 5 and 0 the result is true; for 5 and 3 it is false.
		String sql = "select 1 from pay_salary_interface where en_bill_id = ? and is_flag >0 and is_flag <>5 ";
		List list = dao.findBySql(sql,new Object[]{billId});
		if(list != null && list.size() >0)
			return false;
		return true;
	}

}
