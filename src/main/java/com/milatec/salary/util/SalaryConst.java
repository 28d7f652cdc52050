/*
 * Holds shared constant values for the salary module: string flags for record navigation and edit
 * modes, '#'-wrapped keys and table aliases, and integer audit-state codes. Every member is a
 * public static final field initialised with a literal, so callers read it straight from the class
 * and the compiler copies the value into the code that uses it. Changing a value therefore means
 * rebuilding those callers as well. Nothing here holds state or logic.
 */
package com.milatec.salary.util;

public class SalaryConst {
    /**
     * The constructor is public and empty, so an instance can be created but carries no fields of
     * its own.
     */
    public SalaryConst() {}

    /**
     * Two type codes are kept as four-character strings, not numbers, so leading zeros are part of
     * the value and callers must compare them with equals.
     */
    public static final String TFTYPE_ONLINE = "0010";
    public static final String TFTYPE_OFFLINE = "0011";

    //获取当前条的下一条数据
    public static final String TONEXT = "TONEXT";
    //获取已删除数据的下一条
    public static final String TORECALLNEXT = "TORECALLNEXT";
    //获取当前条的前一条数据
    public static final String TOPREVIOUS = "TOPREVIOUS";
    //获取已删除数据的前一条
    public static final String TORECALLPREVIOUS = "TORECALLPREVIOUS";
    //获取当前条其后的一条数据
    public static final String TODELETE = "TODELETE";
    //插入判断标志
    public static final String INPUT = "INPUT";
    //修改判断标志
    public static final String MODIFY = "MODIFY";
    /**
     * ZERO, like the flags around it, uses its own name as its value, so each flag string in this
     * group differs from the others and can be told apart by equals.
     */
    public static final String ZERO = "ZERO";
    //删除判断标志
    public static final String DELETE = "DELETE";
    //编辑标志
    public static final String EDIT_FLAG = "EDIT_FLAG";


    //提前定义的一些BILL_CODE
    public static final String BILL_ID = "#BILL_ID#";
    /**
     * Keys from here on are wrapped in '#' on both sides, which keeps them apart from plain flag
     * strings such as INPUT or DELETE even where the inner word matches.
     */
    public static final String PER_ID = "#PER_ID#";
    public static final String TF_TYPE = "#TF_TYPE#";
    //个人编编号
    public static final String PER_CODE = "#PER_CODE#";
    //企业编号
    public static final String EN_CODE = "#EN_CODE#";
    public static final String EN_NAME = "#EN_NAME#";
    public static final String AVAILABLE_MONEY = "#AVAILABLE_MONEY#";

    /**
     * Code keys for a nature, a salary type and a salary item follow the same '#NAME#' pattern as
     * the bill keys above.
     */
    public static final String ENNATURE_CODE = "#ENNATURE_CODE#";
    public static final String SALTYPE_CODE = "#SALTYPE_CODE#";
    public static final String SALITEM_CODE = "#SALITEM_CODE#";


    /**
     * Generic id, name and code keys; nothing in this class ties them to one particular record
     * kind.
     */
    public static final String CHR_ID = "#CHR_ID#";
    public static final String CHR_NAME = "#CHR_NAME#";
    public static final String CHR_CODE = "#CHR_CODE#";

    //用于待条件页面上一条件的保存
    public static final String CONDITION_NAME = "#CONDITION_NAME#";
    /**
     * The name, value, flag and display value of a saved condition are four separate keys, so the
     * shown text and the stored value can be kept apart.
     */
    public static final String CONDITION_VALUE = "#CONDITION_VALUE#";
    public static final String CONDITION_FLAG = "#CONDITION_FLAG#";
    public static final String CONDITION_DISP_VALUE = "#CONDITION_DISP_VALUE#";

    //审核相关
    public static final String AUDIT_TYPE = "#AUDIT_TYPE#";
    public static final String LEVEL_NUM = "#LEVEL_NUM#";
    public static final String REPLACE_FLAG = "#REPLACE_FLAG#";
    public static final String FILENAME="#FILENAME#";
    public static final String INPUT_FLAG="#INPUT_FLAG#";
    public static final String ITEM_FLAG="#ITEM_FLAG#";
    public static final String ENABLED="#ENABLED#";
    public static final String GZXXZ="#GZXXZ#";

    //用于格式设置插到分类表中的特殊值
    public static final String FIELD_CNAME="#FIELD_CNAME#";
    public static final String FIELD_NAME="#FIELD_NAME#";
    public static final String FIELD_CODE="#FIELD_CODE#";

    /*
     * 是SalaryBO中物理表名的别名，表中文字串对应相应的物理表名，用于几个有共同操作类中，用于选择对那张表进行操作。
     */
    public static final String SAL_SALARY = "#SAL_SALARY#";//tsal_salary    工资表
    public static final String SAL_CARDINFO = "#SAL_CARDINFO#";//Tsal_Cardinfo  卡号表
    public static final String SAL_ENTERPRISE = "#SAL_ENTERPRISE#";//Tsal_Enterprise  企业表
    public static final String SAL_PERSON_HISTORY = "#SAL_PERSON_HISTORY#";//Tsal_Person_History  人员异动表
    public static final String SAL_PERSON_LM = "#SAL_PERSON_LM#";//Tsal_Person_LM Tsal_Person-OFP 人员轮调表
    public static final String SAL_SALTD = "#SAL_SALTD#";//Tsal_Saltd 冻结工资表
    public static final String SAL_SALTD_MANAGER = "#SAL_SALTD_MANAGER#";//Tsal_Saltd 冻结工资管理

    public static final String SAL_PERPHOTO = "#SAL_PERPHOTO#";  //照片表
    public static final String SAL_CONDITION = "#SAL_CONDITION#";  //条件情况表
    public static final String SAL_PERSON = "#SAL_PERSON#";  //人员基本表
    public static final String SAL_ENTERPRISE_BILL = "#SAL_ENTERPRISE_BILL#";  //企业结算单元表
    public static final String SAL_FIELD_MANAGER = "#SAL_FIELD_MANAGER#";  //动态表管理
    public static final String SAL_TABLE_MANAGER = "#SAL_TABLE_MANAGER#";  //物理表维护
    public static final String SAL_TAX_RATE = "#SAL_TAX_RATE#";  //个人所得税率设置
    public static final String SAL_ENITEM_SELECT = "#SAL_ENITEM_SELECT#";  //企业工资项目选择
    public static final String SAL_PERITEM_SELECT = "#SAL_PERITEM_SELECT#";  //人员工资项目选择
    public static final String SAL_SALITEM_SELECT = "#SAL_SALITEM_SELECT#";  //工资项目选择
    public static final String SAL_POSSALGR = "#SAL_POSSALGR#";  //等级工资基数表
    public static final String SAL_PTPOSSALGR = "#SAL_PTPOSSALGR#";  //设置工资属性
    public static final String SAL_ALLOWANCESTD = "#SAL_ALLOWANCESTD#";  //补贴标准
    public static final String SAL_SALSTDMAPPING = "#SAL_SALSTDMAPPING#";  //扩充工资映射
    public static final String SAL_SALARYBK = "#SAL_SALARYBK#";  //工资备份管理

    /**
     * SAL_SALARYBF carries the same comment as SAL_SALARYBK but a different string, so the two
     * aliases select different targets and are not interchangeable.
     */
    public static final String SAL_SALARYBF = "#SAL_SALARYBF#";  //工资备份管理

    public static final String SAL_FORMULA = "#SAL_FORMULA#";  //工资公式

    public static final String SAL_BUDGET = "#SAL_BUDGET#";  //预计总额

    public static final String SAL_ENITEM_MANAGER = "#SAL_ENITEM_MANAGER#";  //企业工资项目设置
    public static final String SAL_PERITEM_MANAGER = "#SAL_PERITEM_MANAGER#";  //人员工资项目设置
    public static final String SAL_PERSON_BILL = "#SAL_PERSON_BILL#";  //人员企业对应关系
    public static final String SAL_MONTH_BILL = "#SAL_MONTH_BILL#";  //企业工资月度信息
    public static final String SAL_PAY = "#SAL_PAY#";  //付款管理
    public static final String SAL_SALARYGR = "#SAL_SALARYGR#";  //工资岗位
    public static final String SAL_SALARY_BILL = "#SAL_SALARY_BILL#";  //工资单位
    public static final String SAL_SALARYASSIST = "#SAL_SALARYASSIST#";  //历史库列表
    public static final String SAL_SALITEM_MANAGER = "#SAL_SALITEM_MANAGER#";  //工资项目设置
    public static final String ELE_SALTYPE = "#ELE_SALTYPE#"; //工资类别
    public static final String SAL_ENTYPE = "#SAL_ENTYPE#"; //企业类别
    public static final String ELE_PERTYPE = "#ELE_PERTYPE#";  //人员类别
    /**
     * ELE_ENTYPE and SAL_ENTYPE share a comment yet hold different strings, so code that matches
     * on one will not match the other.
     */
    public static final String ELE_ENTYPE = "#ELE_ENTYPE#";       //企业类别
    public static final String PERNATURE_CODE = "#PERNATURE_CODE#"; //人员性质
    public static final String FEATURE_CODE = "#FEATURE_CODE#";
    public static final String PERNATURE_NAME = "#PERNATURE_NAME#";

    public static final String SAL_DEPARTMENT = "#SAL_DEPARTMENT#";//DEPT code and name

    public static final String SAL_FORMAT_INFO = "#SAL_FORMAT_INFO#";

    //审核状态定义:0:还没有送审,1:已经送审并且是未处理的,2:正在审批,3:撤回,4:退回,5:审核完成,6:已结束
    public static final int UN_SEND_AUDIT = 0;   //还没有送审
    /**
     * Audit states run as consecutive ints from UN_SEND_AUDIT at 0 to END at 6, with one value per
     * state, so each state maps to exactly one number and back.
     */
    public static final int HASE_SEND_AUDIT = 1; //已经送审并且是未处理的
    public static final int AUDINTING = 2;       //是正在审批
    public static final int WITHDRAWAL = 3;      //要求撤回
    public static final int UNTREAD = 4;        //要求退回
    public static final int COMPLATE_AUDIT = 5; //已经审核完成
    public static final int END = 6;  //已经结束
}
