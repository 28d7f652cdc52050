/*
 * Hands out the salary module's service objects by bean name. In login mode 0, most getters look
 * the name up in a Spring BeanFactory read from salary-local.xml; in any other mode the same name
 * is passed to SessionUtil.getOffServerBean. Each getter casts the returned object to its
 * interface, so a bean of another type fails with ClassCastException at the call site.
 * getSynchronizerServiceOnLine and getQueryForEnterprseService skip the mode check and always use
 * the local factory.
 */
package com.milatec.salary.util;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.business.ibs.IPayManageForSZ;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.serverreport.IQueryForEnterprseBO;
import com.milatec.salary.sysmanage.ibs.IEnItemManage;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.sysmanage.ibs.IPerItemManage;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;

import org.springframework.beans.factory.BeanFactory;

public class ServiceFactory {
  /**
   * The factory is built once, when the class is first initialised, and is shared by every lookup
   * through getServerBean; BeanFactoryUtil resolves the file name.
   */
  private static BeanFactory factory = BeanFactoryUtil.getSpringBeanFactory("salary-local.xml");

  /**
   * getPayService and getPayManageService look up the same bean name, so in either mode they
   * return the same bean.
   */
  public static IPayManage getPayService() {
    if (Global.loginmode == 0) {
      return (IPayManage) getServerBean("sal.payManageService");
    }
    else {
      return (IPayManage) SessionUtil.getOffServerBean("sal.payManageService");
    }
  }

  public static IPrintSalary getPrintSalaryService() {
    if (Global.loginmode == 0) {
      return (IPrintSalary) getServerBean("sal.printSalaryService");
    }
    else {
      return (IPrintSalary) SessionUtil.getOffServerBean("sal.printSalaryService");
    }
  }

  public static IAuditManage getAuditManageService() {
    if (Global.loginmode == 0) {
      return (IAuditManage) getServerBean("sal.auditManageService");
    }
    else {
      return (IAuditManage) SessionUtil.getOffServerBean("sal.auditManageService");
    }
  }

  public static IEnterpriseManage getEnterpriseManageService() {
    if (Global.loginmode == 0) {
      return (IEnterpriseManage) getServerBean("sal.enterpriseManageService");
    }
    else {
      return (IEnterpriseManage) SessionUtil.getOffServerBean("sal.enterpriseManageService");
    }
  }

  public static IPersonManage getPersonManageService() {
    if (Global.loginmode == 0) {
      return (IPersonManage) getServerBean("sal.personManageService");
    }
    else {
      return (IPersonManage) SessionUtil.getOffServerBean("sal.personManageService");
    }
  }

  public static ISalaryManage getSalaryManageService() {
    if (Global.loginmode == 0) {
      return (ISalaryManage) getServerBean("sal.salaryManageService");
    }
    else {
      return (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");
    }
  }

  public static IPayManage getPayManageService() {
    if (Global.loginmode == 0) {
      return (IPayManage) getServerBean("sal.payManageService");
    }
    else {
      return (IPayManage) SessionUtil.getOffServerBean("sal.payManageService");
    }
  }

  /**
   * Bean names are matched as exact strings, so each one here must agree with the name configured
   * for the local factory and for the offline lookup.
   */
  public static IPayManageForSZ getPayManageForSZService() {
    if (Global.loginmode == 0) {
      return (IPayManageForSZ) getServerBean("sal.payManageForSZService");
    }
    else {
      return (IPayManageForSZ) SessionUtil.getOffServerBean("sal.payManageForSZService");
    }
  }

  public static IEnItemManage getEnItemManageService() {
    if (Global.loginmode == 0) {
      return (IEnItemManage) getServerBean("sal.enItemManageService");
    }
    else {
      return (IEnItemManage) SessionUtil.getOffServerBean("sal.enItemManageService");
    }
  }

  public static IPerItemManage getPerItemManageService() {
    if (Global.loginmode == 0) {
      return (IPerItemManage) getServerBean("sal.perItemManageService");
    }
    else {
      return (IPerItemManage) SessionUtil.getOffServerBean("sal.perItemManageService");
    }
  }

  public static ISalItemManage getSalItemManageService() {
    if (Global.loginmode == 0) {
      return (ISalItemManage) getServerBean("sal.salItemManageService");
    }
    else {
      return (ISalItemManage) SessionUtil.getOffServerBean("sal.salItemManageService");
    }
  }

  public static IFormatSetManage getFormatSetManageService() {
    if (Global.loginmode == 0) {
      return (IFormatSetManage) getServerBean("sal.formatSetManageService");
    }
    else {
      return (IFormatSetManage) SessionUtil.getOffServerBean("sal.formatSetManageService");
    }
  }

  public static IBaseData getBaseDataService() {
    if (Global.loginmode == 0) {
      return (IBaseData) getServerBean("sal.baseDataService");
    }
    else {
      return (IBaseData) SessionUtil.getOffServerBean("sal.baseDataService");
    }
  }

  /**
   * Returns the ISalItemManage interface like getSalItemManageService, but looks up a different
   * bean, sal.standardSalaryService.
   */
  public static ISalItemManage getStandardSalaryService() {
    if (Global.loginmode == 0) {
      return (ISalItemManage) getServerBean("sal.standardSalaryService");
    }
    else {
      return (ISalItemManage) SessionUtil.getOffServerBean("sal.standardSalaryService");
    }
  }

  public static ISynchronization getSynchronizerService() {
    if (Global.loginmode == 0) {
      return (ISynchronization) getServerBean("sal.synchronizerService");
    }
    else {
      return (ISynchronization) SessionUtil.getOffServerBean("sal.synchronizerService");
    }
  }

  /**
   * Unlike getSynchronizerService, this ignores Global.loginmode and always asks the Spring
   * factory for sal.synchronizerService.
   */
  public static ISynchronization getSynchronizerServiceOnLine() {
      return (ISynchronization) getServerBean("sal.synchronizerService");
  }

  public static IExportAndImport getExportAndImportService() {
    if (Global.loginmode == 0) {
      return (IExportAndImport) getServerBean("sal.exportAndImportService");
    }
    else {
      return (IExportAndImport) SessionUtil.getOffServerBean("sal.exportAndImportService");
    }
  }

  /**
   * There is no offline branch: the query bean always comes from the Spring factory, and its name
   * starts with a capital letter, unlike most names here.
   */
  public static IQueryForEnterprseBO getQueryForEnterprseService() {
      return (IQueryForEnterprseBO) getServerBean("sal.QueryForEnterprseBO");
  }


  /**
   * The bean name is capitalised after the prefix, so it must be spelled the same way in both the
   * factory configuration and the offline lookup.
   */
  public static ISearchManage getSearchManageService() {
      if (Global.loginmode == 0) {
          return (ISearchManage) getServerBean("sal.SearchManageService");
      }
      else {
          return (ISearchManage) SessionUtil.getOffServerBean("sal.SearchManageService");
      }
  }


  /**
   * Delegates to Spring's BeanFactory.getBean, which throws a BeansException, such as
   * NoSuchBeanDefinitionException, when the name is not defined rather than returning null.
   */
  private static Object getServerBean(String name){
    return factory.getBean(name);
  }
}
