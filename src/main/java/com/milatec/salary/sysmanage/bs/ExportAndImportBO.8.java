package com.milatec.salary.sysmanage.bs;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.common.GlMessage;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.hibernate.Session;

public class ExportAndImportBO extends BusinessManageBO implements IExportAndImport,
  IMessageClient {

  private GlMessage glmessage;
  /**
   * This map is shared by every instance. Keys are old codes and values are new codes. Entries are
   * only added or overwritten and are never removed.
   */
  public static HashMap hpEnCodeOldCode = new HashMap(100);

  //加载老编码到新编码的映射
  public void createEncodeOldCodeMap() {
    Map map = null;
    // 生成老编码、新编码之间的映射关系表
    String sql = "select en_code, old_code from sal_encode_contrast";
    List list = dao.findBySql(sql);
    for (int i = 0; i < list.size(); i++) {
      map = (Map) list.get(i);
      // 生成哈希
      if (map.get("old_code") != null
          && map.get("en_code") != null) {
        // If several rows share an old code, the last row read wins.
        this.hpEnCodeOldCode.put(map.get("old_code").toString(),
            map.get("en_code").toString());
      }
    }
  }

  //批量执行SQL，每行参数按字符串绑定
  public void BatchSQl(String sql, ArrayList list, int length) {
    Session session = this.dao.getSession();
    Connection conn = session.connection();
    try {
      // Auto-commit is off, so all rows are committed together after the loop. A failure is
      // printed and not rethrown, so callers cannot tell that it happened.
      conn.setAutoCommit(false);
      PreparedStatement stmt;
      stmt = conn.prepareStatement(sql);
      for (int i = 0; i < list.size(); i++) {
        ArrayList myValueList = (ArrayList) list.get(i);
        for (int m = 0; m < myValueList.size(); m++) {
          if (myValueList.get(m) == null) {
            // JDBC parameters are 1-based. A null value is bound as an empty string.
            stmt.setString(m + 1, "");
          } else {
            stmt.setString(m + 1, myValueList.get(m).toString());
          }
        }
        stmt.addBatch();
        // The batch is executed after every row, so each batch holds exactly one row.
        stmt.executeBatch();
      }
      conn.commit();
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
    }
  }

  // 更新数据
  public void updateData(String sql) {
    this.dao.executeBySql(sql);
  }

  /**
   * 从映射中获取老编码所对应的新编码
   *
   * @param oldcode 原编码
   * @return 新的编码
   */
  public String getEncodeByOldCodeFromMap(String oldcode) {
    // Returns null when the old code has no mapping or the map has not been loaded.
    return (String) this.hpEnCodeOldCode.get(oldcode);
  }

  public List getPublicQuery(String sql) {
    return this.dao.findBySql(sql);
  }

  // 数据导入
  public synchronized void myImport_data(String sTime, String year,
                                         String data_per, String fileType) {
    // The synchronized methods serialize procedure calls on this instance only.
    this.dao.executeBySql("call import_data (?,?,?,?)",
        new Object[]{sTime, year, data_per, fileType});
  }

  // 数据导入
  public synchronized void mySalary_data(String year, String sTime,
                                         String data_per, String opratorFlag, String bill_value) {
    this.dao.executeBySql("call salary_importdata(?,?,?,?,?)",
        new Object[]{year, sTime, data_per, opratorFlag, bill_value});

  }

  public synchronized void myComputer_data(String data_per, String year,
                                           String opratorFlag) {
    this.dao.executeBySql("call szcomputer_proc (?,?,?)",
        new Object[]{data_per, year, opratorFlag});
  }

  /**
   * 将指定批次中符合条件的工资发布单逐条加入工作流。
   */
  public void newBillToWorkFlow(String sTime, String billName, String importNo) {
    try {
      String sql = "select * from sal_salary_bill bill where bill_name = ? " +
          "and last_ver = ? and exists(select 1 from change_model c where c.en_code = bill.en_code and c.pici = ?)";
      List list = this.dao.findBySql(sql, new Object[]{billName, sTime, importNo});
      Map map = null;
      if(list != null && list.size() > 0){
        Iterator itr = list.iterator();
        while(itr.hasNext()){
          List flow = new ArrayList();
          map = (Map)itr.next();
          flow.add(map);
          // Each bill enters the workflow on its own. An exception stops the remaining bills and
          // is only printed.
          this.inputFlow(flow, "SAL_SALARY_BILL", "BILL_ID");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This closes the whole session factory, so the dao cannot open new sessions afterwards.
   */
  public void closeAllConnection() {
    this.dao.getSessionFactory().close();
  }

  public static List listPayedEnCode = new ArrayList();

  public void createPayedEnCodeList(String month) throws AppException {
    Map map = null;
    listPayedEnCode.clear();
    // Only payments with is_flag 3 and is_valid 1 whose bill belongs to the given month are
    // counted.
    String sql = "select pay.en_code from pay_salary_interface pay"
        + " where pay.is_flag = 3 and pay.is_valid = 1"
        + " and exists"
        + " (select 1 from sal_salary_bill sal where sal.bill_id = pay.en_bill_id"
        + " and sal.en_code = pay.en_code and sal.month = ?)";
    List list = this.dao.findBySql(sql, new Object[]{month});
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        map = (Map) list.get(i);
        listPayedEnCode.add(map.get("en_code"));
      }
    }
  }

  // 预算科目编码列表
  public static List subList = new ArrayList();

  public void createSubList() {
    subList.clear();
    String sql = "select chr_code from ELE_BUDGET_SUBJECT";
    // The static list is replaced, not refilled. Anyone holding the list from an earlier
    // getSubList call keeps the list that was just cleared.
    subList = this.dao.findBySql(sql);
  }

  public List getSubList() {
    return subList;
  }

  // 加载机关工资计算公式列表
  public static List jgGsList = new ArrayList();

  public void getSalaryJgGs() {
    jgGsList.clear();
    String sql = "select gs_type,field_name,field_cname,fields_gs from sal_salary_gs where gs_type='001001'";
    // As in createSubList, earlier holders of jgGsList keep the cleared list rather than the new
    // result.
    jgGsList = this.dao.findBySql(sql);
  }

  public List getJgGsList() {
    return jgGsList;
  }

  // 加载事业工资计算公式列表
  public static List syGsList = new ArrayList();

  public void getSalarySyGs() {
    syGsList.clear();
    String sql = "select gs_type,field_name,field_cname,fields_gs from sal_salary_gs where gs_type='002001'";
    // As in createSubList, earlier holders of syGsList keep the cleared list rather than the new
    // result.
    syGsList = this.dao.findBySql(sql);
  }

  public List getSyGsList() {
    return syGsList;
  }

  // 判断该月度是否存在工资数据
  public boolean checkExistOfSalary(String month) throws AppException {
    boolean bRet = false;
    String sql = "select count(*) as counter from sal_salary where month=?";

    List queryResult = this.dao.findBySql(sql, new Object[]{month});
    if (queryResult != null) {
      // count(*) always returns exactly one row.
      bRet = Integer.parseInt(((Map) queryResult.get(0)).get("counter").toString()) > 0;
    }
    return bRet;
  }

  // 已发放单位的老编码列表
  public static List listPayedOldEnCode = new ArrayList();

  public void createPayedOldEnCodeList() throws AppException {
    Map map = null;
    listPayedOldEnCode.clear();
    // Unlike createPayedEnCodeList, this does not check is_valid and is not limited to one month.
    String sql = "select distinct a.old_code from sal_encode_contrast a, pay_salary_interface b "
        + "where a.en_code=b.en_code and b.is_flag=3";
    List list = this.dao.findBySql(sql);
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        map = (Map) list.get(i);
        listPayedOldEnCode.add(map.get("old_code"));
      }
    }
  }

  // 保存导入列与本地列的对照关系，已存在则更新
  public void nbsaveColumnContrast(List enList, List perList, List dkdjList) {
    String sql = null;
    if (enList != null) {
      for (int i = 0; i < enList.size(); i++) {
        Map map = (Map) enList.get(i);
        String importData = map.get("importData").toString();
        String localData = map.get("localData").toString();
        // 判断是否存在此条数据
        sql = "select * from sal_column_contrast where type = 0 and importdata = ?";
        List list = this.dao.findBySql(sql, new Object[]{importData});
        if (list == null || list.size() == 0) {
          sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
          this.dao.executeBySql(sql, new Object[]{"0", importData,
              localData});
        } else {
          sql = "update sal_column_contrast set localdata = ? where type = 0 and importdata = ?";
          this.dao.executeBySql(sql, new Object[]{localData, importData});
        }
      }
    }
    if (perList != null) {
      for (int i = 0; i < perList.size(); i++) {
        Map map = (Map) perList.get(i);
        String importData = map.get("importData").toString();
        String localData = map.get("localData").toString();
        // 判断是否存在此条数据
        sql = "select * from sal_column_contrast where type = 1 and importdata = ?";
        List list = this.dao.findBySql(sql, new Object[]{importData});
        if (list == null || list.size() == 0) {
          sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
          this.dao.executeBySql(sql, new Object[]{"1", importData,
              localData});
        } else {
          sql = "update sal_column_contrast set localdata = ? where type = 1 and importdata = ?";
          this.dao.executeBySql(sql, new Object[]{localData, importData});
        }
      }
    }
    if (dkdjList != null) {
      for (int i = 0; i < dkdjList.size(); i++) {
        Map map = (Map) dkdjList.get(i);
        String importData = map.get("importData").toString();
        String localData = map.get("localData").toString();
        // 判断是否存在此条数据
        sql = "select * from sal_column_contrast where type = 3 and importdata = ?";
        List list = this.dao.findBySql(sql, new Object[]{importData});
        if (list == null || list.size() == 0) {
          sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
          this.dao.executeBySql(sql, new Object[]{"3", importData,
              localData});
        } else {
          sql = "update sal_column_contrast set localdata = ? where type = 3 and importdata = ?";
          this.dao.executeBySql(sql, new Object[]{localData, importData});
        }
      }
    }
  }

  public List findTasks(String userId, String roleId) throws Exception {
    String moduleCode = null;
    String sql = null;
    String[] dataName = null;
    int[] dataSize = {};
    List result = null;
    String taskContent = "";
    String enCode = "";
    String flowstatus = "";
    List dtoList = null;
    String month = SessionUtil.getParaMap().get("SAL_MONTH").toString();
    String currentSysId = SessionUtil.getParaMap().get("SAL_CURRENT_SYSID").toString();
 		// glmessage must be non-null before findTasks runs. Month and system id come from the
 		// session parameters, and a missing key throws.
 		glmessage.setSysId(currentSysId);
    System.out.println("********************findTasks   userId    " + userId + "*********************************************");
    System.out.println("********************findTasks   roleId    " + roleId + "*********************************************");
    // This user gets three task lines (pending, to generate, month-end). Every other user gets a
    // single pending-review line.
    if (userId.equals("NBSJ000122")) {
      moduleCode = "121006007";
  	  dataName = new String[]{"待发数据"};
      sql = "select * from sal_salary_bill bill where (bill.bill_name is null or bill_name = '0') "
            + " and bill.month = ?"
            + " and exists ("
            + " select 1 from sal_salary detail where detail.bill_id"
            + " = bill.bill_id and detail.month = bill.month)";
      result = dao.findBySql(sql, new Object[]{month});
      if (result != null && !result.isEmpty()) {
        // Only the array length is read, and it carries the row count into the message.
        dataSize = new int[result.size()];
      } else {
        dataSize = new int[0];
      }
      taskContent = dataName[0] + "：" + dataSize.length + "条；";
      //构建任务提醒数据列表
      glmessage.initValue(moduleCode, dataSize, dataName);
      dtoList = glmessage.findTasks(userId, roleId, taskContent);

      //121003006 生成流水
      moduleCode = "121003006";
	    dataName = new String[]{"待生成数据"};
    	flowstatus = "001";
    	result = getGeneratePayData(userId,roleId,enCode,flowstatus,moduleCode);
    	if (result != null && !result.isEmpty()) {
    	  dataSize = new int[result.size()];
    	} else {
    		dataSize = new int[0];
    	}
    	taskContent = dataName[0] + "：" + dataSize.length + "条；";
    	glmessage.initValue(moduleCode, dataSize, dataName);
    	// Only the first entry returned by findTasks is appended to the list built for the first
    	// module.
    	dtoList.add(glmessage.findTasks(userId, roleId, taskContent).get(0));

      moduleCode = "121003007";
      dataName = new String[]{"待月结数据"};
      flowstatus = "001";
      result = getMonthEndData(userId,roleId,"SAL_MONTH_BILL","BILL_ID",flowstatus,moduleCode);
      if (result != null && !result.isEmpty()) {
        dataSize = new int[result.size()];
      } else {
        dataSize = new int[0];
      }
      taskContent = dataName[0] + "：" + dataSize.length + "条；";
      glmessage.initValue(moduleCode, dataSize, dataName);
      dtoList.add(glmessage.findTasks(userId, roleId, taskContent).get(0));
    } else {
      //待审数据，流程状态为001
      moduleCode = "121004008";
      dataName = new String[]{"待审数据"};
      flowstatus = "001";
      result = getBudgetCheckData(userId,roleId,enCode,flowstatus,moduleCode);
      if (result != null && !result.isEmpty()) {
        dataSize = new int[result.size()];
      } else {
        dataSize = new int[0];
      }
      taskContent = dataName[0] + "：" + dataSize.length + "条；";
      glmessage.initValue(moduleCode, dataSize, dataName);
      dtoList = glmessage.findTasks(userId, roleId, taskContent);
    }
    return dtoList;
  }

  /**
   * 生成流水列表数据显示
   */
  public List getGeneratePayData(String userId,String roleId,String enCode,String flowstatus,String moduleCode){
  	List result = null;
  	String flowcondition = getFlowConditionIncludeUserIdAndRoleId(userId,
  			roleId,
  			"SAL_MONTH_BILL",
  			"BILL_ID",
  			flowstatus,
  			getModuleId(moduleCode));

  	  String sql = "select * from"
	              + " (select rownum r ,sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB"
	              + " from sal_month_bill sal,sal_enterprise en "
	              + " where en.month = sal.month "
	              + " and en.en_code = sal.en_code "
	              + " and en.year=sal.year "
	              + " and sal.en_code like ? "+flowcondition+") t";
  	  // An empty enCode turns the pattern into "%", which matches every non-null code.
  	  // flowcondition is appended as raw SQL text.
  	  result = dao.findBySql(sql, new Object[]{enCode + "%"});
    return result;
  }

  /**
   * 预算审核列表数据显示
   */
  public List getBudgetCheckData(String userId,
                                 String roleId,
                                 String enCode,
                                 String flowstatus,
                                 String moduleCode){
    List result = null;
    String sql = "";
    List params = new ArrayList();
    if(Global.loginmode == 0){
      String flowcondition = getFlowConditionIncludeUserIdAndRoleId(userId,
            roleId,
            "SAL_SALARY_BILL",
            "BILL_ID",
            flowstatus,
            getModuleId(moduleCode));

      sql = "select * from"
                    + " (select rownum r ,sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB"
                    + " from sal_salary_bill sal,sal_enterprise en"
                    + " where en.en_code = sal.en_code "
                    + " and en.en_code like ?"
                    + " and en.year = sal.year " + "and en.month = sal.month  "+flowcondition+") t"
                    ;
      params.add(enCode + "%");
    }else{
      // Only the text from index 2 is used, so "001" gives audit flag "1". flowstatus must be at
      // least two characters long. Flag 1 also matches audit_flag 7, and flag 2 also matches 8.
      String auditFlag = flowstatus.substring(2);
      String flowcondition =" and audit_flag=?";
      if("1".equals(auditFlag)){
        flowcondition =" and (audit_flag=? or audit_flag=7)";
      }
      if("2".equals(auditFlag)){
        flowcondition =" and (audit_flag=? or audit_flag=8)";
      }
      sql = "select sal.*, en.LXR, en.DWDZ,en.DWDH,en.FRDB "
              + "from sal_salary_bill sal, sal_enterprise en "
              + "where en.en_code = sal.en_code  and en.en_code like ?"
              + " and en.year = sal.year " + "and en.month = sal.month  "
              + flowcondition;
      params.add(enCode + "%");
      params.add(auditFlag);
    }
    result = dao.findBySql(sql, params.toArray());
    return result;
  }

  public List getMonthEndData(String userId, String roleId, String tablename, String keyname, String flowstatus, String moduleCode) {
    List result = null;
    String flowcondition = getFlowConditionIncludeUserIdAndRoleId(userId,
        roleId,
        tablename,
        keyname,
        flowstatus,
        getModuleId(moduleCode));
    String enTableName = "sal_enterprise";
    String sql = "select sal.*, en.dwdh, en.dwdz from sal_month_bill sal,"
               + enTableName + " en"
               + " where sal.en_code=en.en_code"
               + " and sal.month=en.month "
               + flowcondition;
    // The outer query numbers the joined rows with rownum as column r.
    sql = "select * from (select rownum r,data.* from (" + sql + ") data) t";
    result = dao.findBySql(sql);
    return result;
  }

  public String getModuleId(String moduleCode) {
    String moduleId = "";
    String sql = "select module_id from sys_module where module_code=?";
    List result = dao.findBySql(sql, new Object[]{moduleCode});
    if (result != null && !result.isEmpty()) {
       // Returns an empty string when no module has this code.
       moduleId = ((Map) result.get(0)).get("module_id").toString();
    }
    return moduleId;
  }

  // 获取字段value、字段中文名
  public List getFieldValueAndName(String fieldCnames)
  {
    List list = new ArrayList();
    // The limit of -1 keeps empty trailing names. "a','b" gives ["a","b"] and two placeholders,
    // and an empty input gives one empty name.
    String[] names = fieldCnames.split("','", -1);
    StringBuffer marks = new StringBuffer();
    for (int i = 0; i < names.length; i++) {
      if (i > 0)
        marks.append(",");
      marks.append("?");
    }
    String sql = "select field_name,field_cname from sal_salitem_manager where enabled=1 and field_cname in ("
                  + marks + ")";
    list = dao.findBySql(sql, (Object[]) names);
    return list;
  }

  // 获取启用的数值型字段
  public List getFieldTypeList()
  {
    String sql = "select field_name,field_disptype from sal_salitem_manager where enabled=1 and field_disptype ='decimal' ";
    List list = dao.findBySql(sql);
    return list;
  }

  public String saveSetGs(String field, String cname, String fieldsGs, String NamesGs, String gsType)
  {
    String msg = "";
    String id = UUIDRandom.generate();
    // Deleting before inserting keeps at most one formula per field and type. An empty message
    // means success, and otherwise the message holds the exception text.
    String sql = "delete from sal_salary_gs where field_name=? and gs_type=?";
    try
    {
      this.dao.executeBySql(sql, new Object[]{field,gsType});
      sql = "insert into sal_salary_gs(ID,FIELD_NAME,FIELD_CNAME,FIELDS_GS,FIELD_CNAME_GS,GS_TYPE) values (?,?,?,?,?,?)";
      this.dao.executeBySql(sql, new Object[]{id,field,cname,fieldsGs,NamesGs,gsType});
    } catch (Exception e) {
      e.printStackTrace();
      msg = e.toString();
    }
    return msg;
  }

  public List getSalaryGsData()
  {
    String sql = "select id,gs_type,field_cname,field_cname_gs from sal_salary_gs";
    List list = dao.findBySql(sql);
    if (list == null)
      list = new ArrayList();
    String nm = "";
    for (int i = 0; i < list.size(); ++i) {
      Map m = (Map)list.get(i);
      // Any gs_type other than 001001 is shown with the second label. The code is overwritten in
      // the returned maps.
      if (m.get("gs_type").toString().equals("001001"))
        nm = "机关单位";
      else
        nm = "事业单位";
      m.put("gs_type", nm);
    }
    return list;
  }

  public String delSalaryGsData(List list)
  {
    String msg = "";
    List ids = new ArrayList();
    StringBuffer marks = new StringBuffer();
    for (int i = 0; i < list.size(); ++i) {
      Map m = (Map)list.get(i);
      ids.add(String.valueOf(m.get("id")));
      if (i > 0)
        marks.append(",");
      marks.append("?");
    }
    if (ids.isEmpty()) {
      // An empty list still binds one empty id, so the IN clause stays valid and only rows whose
      // id equals '' are deleted.
      ids.add("");
      marks.append("?");
    }
    try {
      String sql = "delete from sal_salary_gs where id in(" + marks + ")";
      this.dao.executeBySql(sql, ids.toArray());
    } catch (Exception e) {
      e.printStackTrace();
      msg = e.toString();
    }
    return msg;
  }

  // 按出现顺序取出公式中的运算符组，以运算数分隔
  public String[] getYsGroup(String fieldNames)
  {
    String str = "";
    String fCname = "";
    String s = "+-*/()";
    boolean isSt = false;
    // Each run of consecutive operator characters becomes one group, closed by the next
    // non-operator character or by the end of the text. For "a+b*(c-d)" the result is ["+", "*(",
    // "-", ")"], and split drops the trailing empty entry.
    for (int i = 0; i < fieldNames.length(); ++i) {
      char c = fieldNames.charAt(i);
      if (s.indexOf(c) != -1) {
        fCname = fCname + c;
        isSt = true;
      }
      if ((s.indexOf(c) == -1) && (isSt)) {
        str = str + fCname + "@";
        isSt = false;
        fCname = "";
      }
      if ((i == fieldNames.length() - 1) && (isSt))
        str = str + fCname + "@";
    }
    String[] st = str.split("@");
    return st;
  }

  // 用记录中的字段值替换公式中的字段名，再由数据库计算结果
  public double getRightData(String salaryGs, Map m)
  {
    double cnt = 0.0D;

    String gsFields = "";
    String s = "+-*/()";
    String[] ysGroup = getYsGroup(salaryGs);
    // The character class splits on any of / | + - * ( ), so the pieces are the operand field
    // names. The negative limit keeps trailing empty pieces, which the loop below drops.
    String[] gs = salaryGs.split("[/||+||\\-||*||(||)]", -2);
    boolean isYunS = false;
    String value = null;
    if (s.indexOf(salaryGs.charAt(0)) != -1) {
      isYunS = true;
    }
    List fm = new ArrayList();
    List params = new ArrayList();
    for (int i = 0; i < gs.length; ++i) {
      if (!gs[i].equals(""))
        fm.add(gs[i].toLowerCase());
    }
    for (int i = 0; i < fm.size(); ++i) {
      // Field names are lowercased to match the record's keys, and an empty value counts as 0. A
      // name that is not in the record throws when its value is read.
      value = m.get(fm.get(i)).toString().equals("") ? "0" : m.get(fm.get(i)).toString();
      params.add(value);
      if (isYunS)
      {
        // A formula that starts with an operator puts each operator group before its operand;
        // otherwise the group follows it. For "a+b*(c-d)" the groups are "+", "*(", "-", ")" and
        // the SQL text becomes "?+?*(?-?)".
        if (i < ysGroup.length)
          gsFields = gsFields + ysGroup[i];
        gsFields = gsFields + "?";
      }
      else {
        gsFields = gsFields + "?";
        if (i >= ysGroup.length)
          continue;
        gsFields = gsFields + ysGroup[i];
      }

    }

    // The database evaluates the bound expression. sal_salary_gs must hold at least one row, or
    // list.get(0) throws.
    String sql = "select " + gsFields + " as result from sal_salary_gs where rownum = 1";
    List list = dao.findBySql(sql, params.toArray());
    cnt = Double.parseDouble(((Map)list.get(0)).get("result").toString());
    return cnt;
  }

  //清空工资发布单的原因和单据名称
  public void delSalaryBillReason() {
    // This clears the name and reason on every bill, not just the bills of one month.
    String sql = "update sal_salary_bill set bill_name = null,reason=null where (bill_name is not null) or (reason is not null)";
    this.dao.executeBySql(sql);
  }
}
