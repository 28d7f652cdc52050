/*
 * Input dialog for enterprise records. Before the inherited setup runs, it can fetch the record to
 * edit from an enterprise service, using the key stored through setPerID. The first row returned
 * becomes data. checkData turns any required field left null or empty into an AppException.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.util.List;

/**
 * 企业信息维护输入框
 */

public class EnterpriseInput extends CommonInput{
	
	private static final long serialVersionUID = 1L;
    
	/**
	 * Record key used in the lookup where clause in initialize. setPerID and getPerID write and
	 * read it despite their names.
	 */
	private String enID = null;
	
	private IEnterpriseManage enterpriseManage = null;
	
	public String getPerID() {
		return enID;
	}

	public void setPerID(String perID) {
		this.enID = perID;
	}
	
	public EnterpriseInput() {
		
	}
	
	/**
	 * @param owner
	 * @param adaptee
	 */
	public EnterpriseInput(Frame owner, Object adaptee) {
		super(owner, adaptee);
	}
   
	/*
	 * 初始化弹出界面
	 */
    public void initialize() throws Exception {
    	
    	// The view name is set first so that it is already in place when the inherited initialize
    	// runs at the end.
    	this.setViewName("121001013");
    	
        // The lookup runs only while no record and no service are held yet. After the first pass
        // enterpriseManage is non-null, so later calls skip it.
        if (editFlag == "MODIFY" && data == null && enterpriseManage == null) {
            // 根据登录模式获取服务
            if (Global.loginmode == 0) {
            	enterpriseManage = ServiceFactory.getEnterpriseManageService();
            } else {
            	enterpriseManage = (IEnterpriseManage) SessionUtil.getOffServerBean("sal.enterpriseManageService");
            }
            // The key is embedded in the where clause after quoteLiteral doubles its quotes. An
            // empty result list makes get(0) throw, so initialize fails with no record loaded.
            List dataList = enterpriseManage.getData("*", "#SAL_ENTERPRISE#"," and #CHR_ID#='"+quoteLiteral(enID) + "'");
            data = (XMLData)dataList.get(0);
        }

        // Runs after data is loaded, so the inherited setup sees the fetched record.
        super.initialize();
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal, for example a'b becomes
     * a''b. Null is returned as null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

    
	/*
	 * 校验必填项
	 */
    public void checkData(XMLData data) throws AppException {
        // Every failure inside the try is caught, including the AppException for an empty field.
        // It is printed and rethrown as a new AppException that carries only the message.
        try {
            List l = inputpanel.getMustInputFields();
            for (int i = 0; i < l.size(); i++) {

               String fieldName = ((FControlDTO) l.get(i)).toXMLData().get(
                                "id").toString();
                String cnName = ((FControlDTO) l.get(i)).toXMLData().get(
                                "title").toString();
                if ((data.get(fieldName) == null)
                                || "".equals(data.get(fieldName))) {
                        throw new AppException("", cnName+"的值不能为空！");
                }
                
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

}
