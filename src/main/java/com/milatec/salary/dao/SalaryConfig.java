/*
 * Loads salary-config.xml once, in a static initializer, when the class is first used. It stores
 * connection settings for the Budget, Pay and Salary databases, a map of the Default section's
 * child names to their text, and value, pf_code and account triples for the Sfgz, Ksds, Salhold198
 * and Salhold199 sections. A missing section leaves its fields null. Any exception is printed and
 * swallowed, so fields read before the failure keep their values and the rest stay null.
 */
package com.milatec.salary.dao;

import com.milatec.pf.util.FileUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SalaryConfig {
	//个人通过数据库配置
	public static String budgetDbType;

	public static String budgetDriver;

	public static String budgetUrl;

	public static String budgetUser;

	public static String budgetPwd;

	//工资通过数据库配置
	public static String payDbType;

	public static String payDriver;

	public static String payUrl;

	public static String payUser;

	public static String payPwd;
	
	//薪酬通过数据库配置
	public static String salaryDbType;

	public static String salaryDriver;

	public static String salaryUrl;

	public static String salaryUser;

	public static String salaryPwd;
	
	/**
	 * Stays null unless the Default section has at least one child element. A repeated child name
	 * overwrites the earlier entry, so the last one wins.
	 */
	public static Map defaultValueMap; 
	
	public static String sfgzValue; 
	
	public static String sfgzPfCode; 
	
	public static String sfgzAccountType; 
	
	public static String ksdsValue; 
	
	public static String ksdsPfCode; 
	
	public static String ksdsAccountType; 
	
	public static String salhold198Value; 
	
	public static String salhold198PfCode; 
	
	public static String salhold198AccountType; 
	
	public static String salhold199Value; 
	
	public static String salhold199PfCode; 
	
	public static String salhold199AccountType; 
	
	
	static {
		try {
			String sXml = FileUtil.file2String("salary-config.xml");
			//不解析外部实体
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// External DTD loading is turned off as well, so a DOCTYPE that points to an outside
			// file does not cause it to be fetched.
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = reader.read(new StringReader(sXml));
			Element root = doc.getRootElement();

			Element eBudget = root.element("Budget");
			if (eBudget != null) {
				// elementText gives null for a missing child, so any absent setting stays null.
				SalaryConfig.budgetDbType = eBudget.elementText("DBType");
				SalaryConfig.budgetDriver = eBudget.elementText("Driver");
				SalaryConfig.budgetUrl = eBudget.elementText("Url");
				SalaryConfig.budgetUser = eBudget.elementText("User");
				SalaryConfig.budgetPwd = eBudget.elementText("Pwd");
			}

			Element ePay = root.element("Pay");
			if (ePay != null) {
				SalaryConfig.payDbType = ePay.elementText("DBType");
				SalaryConfig.payDriver = ePay.elementText("Driver");
				SalaryConfig.payUrl = ePay.elementText("Url");
				SalaryConfig.payUser = ePay.elementText("User");
				SalaryConfig.payPwd = ePay.elementText("Pwd");
			}
			
			Element eSalary = root.element("Salary");
			if (eSalary != null) {
				SalaryConfig.salaryDbType = eSalary.elementText("DBType");
				SalaryConfig.salaryDriver = eSalary.elementText("Driver");
				SalaryConfig.salaryUrl = eSalary.elementText("Url");
				SalaryConfig.salaryUser = eSalary.elementText("User");
				SalaryConfig.salaryPwd = eSalary.elementText("Pwd");
			}
			
			Element eDefault = root.element("Default");
			if (eDefault != null) {
				List list = eDefault.elements();
				// The map is created only when children exist; with none, the loop below never
				// runs, so put is never reached on a null map.
				if(list.size()>0)
					SalaryConfig.defaultValueMap = new HashMap();
				for(int i=0;i<list.size();i++){
					Element ele = (Element)list.get(i);
					String name = ele.getName();
					String text= ele.getText();
					SalaryConfig.defaultValueMap.put(name,text);
				}
			}
			
			//工资实发编码;
			
			Element eSfgz = root.element("Sfgz");
			if (eSfgz != null) {
				SalaryConfig.sfgzValue = eSfgz.elementText("value");
				SalaryConfig.sfgzPfCode= eSfgz.elementText("pf_code");
				SalaryConfig.sfgzAccountType = eSfgz.elementText("account");
			}
			Element eKsds = root.element("Ksds");
			if (eKsds != null) {
				SalaryConfig.ksdsValue = eKsds.elementText("value");
				SalaryConfig.ksdsPfCode= eKsds.elementText("pf_code");
				SalaryConfig.ksdsAccountType = eKsds.elementText("account");
			}
			
			Element eSalhold198 = root.element("Salhold198");
			if (eSalhold198 != null) {
				SalaryConfig.salhold198Value = eSalhold198.elementText("value");
				SalaryConfig.salhold198PfCode= eSalhold198.elementText("pf_code");
				SalaryConfig.salhold198AccountType = eSalhold198.elementText("account");
			}
			
			Element eSalhold199 = root.element("Salhold199");
			if (eSalhold199 != null) {
				SalaryConfig.salhold199Value = eSalhold199.elementText("value");
				SalaryConfig.salhold199PfCode= eSalhold199.elementText("pf_code");
				SalaryConfig.salhold199AccountType = eSalhold199.elementText("account");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Parsing SystemConfig xml error");
		}
	}

}
