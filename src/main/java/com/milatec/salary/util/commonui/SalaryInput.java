/*
 * Provides the basic salary item edit dialog, built on CommonInput. initialize fixes the view and
 * type. In MODIFY mode, when neither data nor a service is set, it loads the person's salary row
 * from the online or offline service. It then records bill_id and hands over to the base class.
 * processData stamps bill_id before base processing. okAction matches the okAction(XMLData) method
 * that SalaryBfInput looks up on its adaptee, and copies the back-pay results into the panel.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.util.List;

/**
 * 基本工资项编辑对话框
 *
 */
public class SalaryInput extends CommonInput {

    private static final long serialVersionUID = 1L;
    
    private String perID = null;
    
    private String billID = null;
    
    private ISalaryManage salaryManage = null;

    public String getBillID() {
		return billID;
	}

	public void setBillID(String billID) {
		this.billID = billID;
	}

	public ISalaryManage getSalaryManage() {
		return salaryManage;
	}

	public void setSalaryManage(ISalaryManage salaryManage) {
		this.salaryManage = salaryManage;
	}

	public String getPerID() {
		return perID;
	}

	public void setPerID(String perID) {
		this.perID = perID;
	}
	
	public SalaryInput() {		
	    }

    public SalaryInput(Frame owner, Object adaptee) {
        super(owner, adaptee);
    }
    
    /**
     * When no loading happens, data must already be set and hold bill_id, or the billID line
     * throws.
     */
    public void initialize() throws Exception
    {
    	super.setViewName("121001004");
    	super.setTypes("salary");
      	//从服务器端调取信息
        if("MODIFY".equals(super.editFlag)){	//编辑
        	// Loads only when both data and salaryManage are null. Login mode 0 uses the service
        	// factory, and any other mode uses the offline bean. The first row becomes data, so an
        	// empty result throws.
        	if(data == null && salaryManage == null){
        		List dataList = null;
        		if(Global.loginmode == 0)
        		{
        			salaryManage = ServiceFactory.getSalaryManageService();
        			dataList = salaryManage.getSalaryDetail(1, 1, " and #PER_ID#='" + perID + "'", "");
        		}
        		else
        		{
        			salaryManage = (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");
        			dataList = salaryManage.getOffSalaryDetail(1, 1, " and #PER_ID#='" + perID + "'");
        		}
        		data = (XMLData)dataList.get(0);
        	}
        }
        
        billID = data.get("bill_id").toString();
        super.initialize();
    }
    
    protected void processData(XMLData data) throws AppException {
    	// Stamps bill_id on the data before the base processing runs.
    	data.put("bill_id", billID);
    	super.processData(data);
    }
    
    /**
     * Copies bfgz, bfgztax and bfgzyfe into data and refreshes the panel. If any of the keys is
     * missing, the toString call throws, and the error message is shown instead.
     */
    public void okAction(XMLData resultData) {
    	try {
    		data.put("bfgz", resultData.get("bfgz").toString());
    		data.put("bfgztax", resultData.get("bfgztax").toString());
    		data.put("bfgzyfe", resultData.get("bfgzyfe").toString());
    		inputpanel.setData(data);
    		MessageBox.msgBox(Global.mainFrame, "\u8865\u53d1\u5de5\u8d44\u4e0e\u7a0e\u989d\u8ba1\u7b97\u6210\u529f\uff01",
    				2);
			
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, e.getMessage(),
					2);
		}
    }
    
    /**
     * Checks only the must-input fields, and rejects a null value or an empty string. Any failure
     * is rethrown as an AppException that keeps the same message.
     */
    public void checkData(XMLData data) throws AppException {
        try {          
            List l = inputpanel.getMustInputFields();
            for (int i = 0; i < l.size(); i++) {
                String fieldName = ((FControlDTO) l.get(i)).toXMLData().get("id").toString();
                String cnName = ((FControlDTO) l.get(i)).toXMLData().get("title").toString();
                if (data.get(fieldName) == null || "".equals(data.get(fieldName)))
                    throw new AppException("", (new StringBuffer()).append(cnName).append("\u7684\u503c\u4e0d\u80fd\u4e3a\u7a7a\uff01").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }
    
}
