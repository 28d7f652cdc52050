-- The platform's part of the database (H2 in Oracle mode): system parameters, users and roles, menus and
-- modules, UI views, element dictionaries (ele_*), field metadata, the workflow (sys_wf_*), reports and the
-- offline version. Run on every start: tables are created when missing, base rows inserted when missing
-- (MERGE ... WHEN NOT MATCHED never overwrites what the program has changed since).

-- System parameters, read into SessionUtil.getParaMap() at sign-in (chr_code -> chr_value).
CREATE TABLE IF NOT EXISTS sys_userpara (
  chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(60) NOT NULL, chr_name VARCHAR2(200),
  chr_value VARCHAR2(400), sys_id VARCHAR2(10), last_ver VARCHAR2(30));

MERGE INTO sys_userpara t USING (VALUES
  ('SAL_MONTH', '当前业务月份', '1'),
  ('RG_CODE', '区划编码', '000000'),
  ('App_Curr_Region', '当前区划', '000000'),
  ('SAL_CURRENT_SYSID', '当前系统编号', '121'),
  ('BANK_POSITIOIN', '银行账号取值位置', '0'),
  ('BIS_SUBJECT', '预算科目设置', '1'),
  ('BK_INTERFACESET', '支付接口方式', '0'),
  ('BUDGETCONTROL', '预算控制', '0'),
  ('ISALLITEM', '采集全部工资项', '3'),
  ('IS_GOTOPAY', '导入后生成支付', '0'),
  ('IS_EDITORCHECK', '月结需单位信息审核', '0'),
  ('IS_PERSONCHECK', '月结需人事信息审核', '0'),
  ('IS_OFFLINEENTERPRISECHECK', '离线单位信息审核', '0'),
  ('IS_OFFLINEPERSONCHECK', '离线人事信息审核', '0'),
  ('IS_OFFLINESALARYCHECK', '离线工资信息审核', '0'),
  ('IS_OFFLINEBUDGETCHECK', '离线预算信息审核', '0'),
  ('FORECASTALERTMONTH', '预测预警月数', '0'),
  ('BF_TAXMODE', '补发扣税方式', '1'),
  ('THIRTEENMONTH_TAXMODE', '十三月扣税方式', '0'),
  ('SAL_STANDARDWAGE', '使用工资标准', '0'),
  ('SAL_ISISSUESALARYINGROUP', '按工资类别发放', '1'),
  ('SAL_ISWARNINGBUDGET', '预算预警', '0'),
  ('SAL_WARNINGBUDGETMONTH', '预算预警月份', '0'),
  ('SAL_WARNINGBUDGETSALARYTYPE', '预算预警工资类别', '0'),
  ('SAL_PRODUCTBANKFILEMODE', '银行文件生成方式', '0'),
  ('SAL_ISNEEDD', '银行文件明细标志', '0'),
  ('SALARYMAX', '实发工资上限', '100000'),
  ('GENERATEPAYNUMBER', '生成支付进度', '0'),
  ('switch_all_task', '统计待办事务', '1')
) s(code, name, val) ON (t.chr_code = s.code)
WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, chr_value, sys_id) VALUES ('P_' || s.code, s.code, s.name, s.val, '121');

-- Users, roles, menus and modules.
CREATE TABLE IF NOT EXISTS sys_user (
  user_id VARCHAR2(38) PRIMARY KEY, user_code VARCHAR2(60), user_name VARCHAR2(100), enabled NUMBER(1) DEFAULT 1);
CREATE TABLE IF NOT EXISTS sys_role (
  role_id VARCHAR2(38) PRIMARY KEY, role_code VARCHAR2(60), role_name VARCHAR2(100), sys_id VARCHAR2(10));
CREATE TABLE IF NOT EXISTS sys_user_role_rule (
  user_id VARCHAR2(38), role_id VARCHAR2(38), PRIMARY KEY (user_id, role_id));
-- The units (ele_enterprise.chr_id) a user may see; a user without rows sees all (sys.dataRightService).
CREATE TABLE IF NOT EXISTS sys_user_org (
  user_id VARCHAR2(38), org_id VARCHAR2(38), PRIMARY KEY (user_id, org_id));
CREATE TABLE IF NOT EXISTS sys_module (
  module_id VARCHAR2(38) PRIMARY KEY, module_code VARCHAR2(60), module_name VARCHAR2(100), param VARCHAR2(400),
  sys_id VARCHAR2(10));
CREATE TABLE IF NOT EXISTS sys_menu (
  menu_id VARCHAR2(38) PRIMARY KEY, menu_code VARCHAR2(60), menu_name VARCHAR2(100), enabled NUMBER(1) DEFAULT 1,
  sys_id VARCHAR2(10));
CREATE TABLE IF NOT EXISTS sys_menu_module (
  menu_id VARCHAR2(38), module_id VARCHAR2(38), PRIMARY KEY (menu_id, module_id));
CREATE TABLE IF NOT EXISTS sys_role_menu (
  role_id VARCHAR2(38), menu_id VARCHAR2(38), PRIMARY KEY (role_id, menu_id));
CREATE TABLE IF NOT EXISTS sys_role_menu_module (
  role_id VARCHAR2(38), menu_id VARCHAR2(38), module_id VARCHAR2(38), PRIMARY KEY (role_id, menu_id, module_id));

MERGE INTO sys_user t USING (VALUES ('1', 'admin', '系统管理员')) s(id, code, name) ON (t.user_id = s.id)
WHEN NOT MATCHED THEN INSERT (user_id, user_code, user_name) VALUES (s.id, s.code, s.name);
MERGE INTO sys_role t USING (VALUES ('1', 'admin', '工资管理员')) s(id, code, name) ON (t.role_id = s.id)
WHEN NOT MATCHED THEN INSERT (role_id, role_code, role_name, sys_id) VALUES (s.id, s.code, s.name, '121');
MERGE INTO sys_user_role_rule t USING (VALUES ('1', '1')) s(u, r) ON (t.user_id = s.u AND t.role_id = s.r)
WHEN NOT MATCHED THEN INSERT (user_id, role_id) VALUES (s.u, s.r);

-- The modules that work in the flows (module ids as on the menu, salary-menu.xml).
MERGE INTO sys_module t USING (VALUES
  ('027', 'EnterpriseInfoMain', '单位信息维护'), ('028', 'EnterpriseSupperMaintain', '单位信息超级维护'),
  ('068', 'EditAuditingInfo', '单位信息审核'), ('067', 'CopyOfEditAuditingInfo', '单位信息审核'),
  ('041', 'PersonInfoMain', '人事信息维护'), ('043', 'PersonSupperMaintain', '人事信息超级维护'),
  ('049', 'SZPersonMaintain', '人事信息维护'),
  ('055', 'SalaryInfoMain', '工资信息维护'), ('059', 'SalarySupperMaintain', '工资信息超级维护'),
  ('045', 'RefundToGrant', '退费补发'), ('050', 'SZSalaryMaintain', '工资信息维护'),
  ('060', 'ThirteenthSalaryMaintain', '十三月工资维护'),
  ('065', 'AuditingSalaryInfo', '工资信息审核'), ('074', 'SZAuditingSalaryInfo', '工资信息审核'),
  ('075', 'SalaryBatchAuditingUI', '工资批量审核'), ('064', '121004008', '预算信息审核'),
  ('073', 'NingBoBudgetAudit', '预算信息审核'),
  ('030', 'GeneratePayMain', '生成支付'), ('034', 'NBGeneratePayMain', '生成支付'),
  ('076', 'AgentSalaryView', '银行代发'),
  ('033', 'MonthEndMain', '月结'), ('035', 'NBMonthEndMain', '月结'), ('048', 'SZMonthEndMain', '月结'),
  ('078', 'TentWitnessAuditing', '代发确认审核'), ('TentWitnessProduce', 'TentWitnessProduce', '代发确认生成'),
  ('{01B4A0F5-EA36-11DB-8479-E6C3C7E497E8}', 'EN_AUDIT', '单位信息审核'),
  ('{36605CE6-EA36-11DB-8479-E6C3C7E497E8}', 'PER_AUDIT', '人事信息审核'),
  ('{58D46697-EA36-11DB-8479-E6C3C7E497E8}', 'SAL_AUDIT', '工资信息审核'),
  ('{9C4DD2F4-EDB9-11DB-A02F-EEA80DFCFEFB}', 'BUDGET_AUDIT', '预算信息审核')
) s(id, code, name) ON (t.module_id = s.id)
WHEN NOT MATCHED THEN INSERT (module_id, module_code, module_name, sys_id) VALUES (s.id, s.code, s.name, '121');
-- The menus of those modules (menu ids as on the menu, one module each) and role 1's right to them.
MERGE INTO sys_menu t USING (SELECT module_id AS id, module_name AS name FROM sys_module WHERE module_id IN ('027', '028',
  '068', '067', '041', '043', '049', '055', '059', '045', '050', '060', '065', '074', '075', '064', '073', '030', '034',
  '076', '033', '035', '048', '078')) s ON (t.menu_id = s.id)
WHEN NOT MATCHED THEN INSERT (menu_id, menu_code, menu_name, enabled, sys_id) VALUES (s.id, s.id, s.name, 1, '121');
MERGE INTO sys_menu_module t USING (SELECT menu_id AS id FROM sys_menu) s ON (t.menu_id = s.id AND t.module_id = s.id)
WHEN NOT MATCHED THEN INSERT (menu_id, module_id) VALUES (s.id, s.id);
MERGE INTO sys_role_menu t USING (SELECT menu_id AS id FROM sys_menu) s ON (t.role_id = '1' AND t.menu_id = s.id)
WHEN NOT MATCHED THEN INSERT (role_id, menu_id) VALUES ('1', s.id);
MERGE INTO sys_role_menu_module t USING (SELECT menu_id, module_id FROM sys_menu_module) s
ON (t.role_id = '1' AND t.menu_id = s.menu_id AND t.module_id = s.module_id)
WHEN NOT MATCHED THEN INSERT (role_id, menu_id, module_id) VALUES ('1', s.menu_id, s.module_id);

-- UI views: the fields (sys_uidetail) of each view code (sys_uimanager.ui_code) that the screens build.
CREATE TABLE IF NOT EXISTS sys_uimanager (
  ui_id VARCHAR2(38) PRIMARY KEY, ui_code VARCHAR2(60) NOT NULL, ui_name VARCHAR2(100), sys_id VARCHAR2(10),
  last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS sys_uidetail (
  ui_id VARCHAR2(38) NOT NULL, id VARCHAR2(60) NOT NULL, field_name VARCHAR2(60), title VARCHAR2(100),
  disp_mode VARCHAR2(30), ref_model VARCHAR2(2000), source VARCHAR2(200), visible VARCHAR2(10) DEFAULT 'true',
  editable VARCHAR2(10) DEFAULT 'true', is_mustinput NUMBER(1) DEFAULT 0, is_enabled NUMBER(1) DEFAULT 1,
  disp_order NUMBER(6) DEFAULT 0, width NUMBER(6), last_ver VARCHAR2(30), PRIMARY KEY (ui_id, id));

MERGE INTO sys_uimanager t USING (VALUES
  ('121001001', '人员信息'), ('121001002', '单位单据'), ('121001003', '人员信息列表'), ('121001004', '工资信息'),
  ('121001005', '人员单据'), ('121001006', '工资信息列表'), ('121001007', '单位信息修改'), ('121001008', '工资单据'),
  ('121001009', '单位信息列表'), ('121001013', '单位信息'), ('121001014', '工资补发列表'), ('121001015', '人员批量修改'),
  ('121001016', '工资批量修改'), ('121001020', '十三月工资列表'), ('121001022', '退费补发列表'),
  ('121001040', '人员信息(深圳)'), ('121002002', '单位信息审核'), ('121002003', '人员信息审核'),
  ('121003002', '支付单据'), ('121003004', '银行代发'), ('121003005', '代发确认'), ('121003006', '补发工资录入'),
  ('121003007', '预算关联'), ('121003008', '工资预算'), ('121003009', '工资项目预算'), ('121003010', '工资补发'),
  ('121003020', '支付信息')
) s(code, name) ON (t.ui_code = s.code)
WHEN NOT MATCHED THEN INSERT (ui_id, ui_code, ui_name, sys_id) VALUES ('UI' || s.code, s.code, s.name, '121');

-- Field metadata and enumerations (dictionary service, metadata screens).
CREATE TABLE IF NOT EXISTS sys_metadata (
  chr_id VARCHAR2(38) PRIMARY KEY, field_code VARCHAR2(60) NOT NULL, field_name VARCHAR2(100),
  field_type VARCHAR2(30), field_len NUMBER(6), field_disptype VARCHAR2(10), field_valueset VARCHAR2(2000),
  is_system NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), is_deleted NUMBER(1) DEFAULT 0,
  create_date VARCHAR2(30), create_user VARCHAR2(38), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS sys_enumerate (
  chr_id VARCHAR2(38) PRIMARY KEY, field_code VARCHAR2(60) NOT NULL, enu_code VARCHAR2(60), enu_name VARCHAR2(200),
  set_year NUMBER(4), is_deleted NUMBER(1) DEFAULT 0, last_ver VARCHAR2(30));

MERGE INTO sys_metadata t USING (VALUES
  ('ENNATURE_CODE', '单位性质', '001#行政+002#事业+003#其它')
) s(code, name, valueset) ON (t.field_code = s.code)
WHEN NOT MATCHED THEN INSERT (chr_id, field_code, field_name, field_disptype, field_valueset, is_system, set_year)
  VALUES ('MD_' || s.code, s.code, s.name, '1', s.valueset, 1, 2026);

-- Elements: the dictionary table (ele_source) of each element code.
CREATE TABLE IF NOT EXISTS sys_element (
  ele_code VARCHAR2(30) PRIMARY KEY, ele_name VARCHAR2(100), ele_source VARCHAR2(60), sys_id VARCHAR2(10));

MERGE INTO sys_element t USING (VALUES
  ('EN', '预算单位', 'ELE_ENTERPRISE'), ('RG', '区划', 'ELE_REGION'), ('SALTYPE', '工资类别', 'ELE_SALTYPE'),
  ('PERTYPE', '人员类别', 'ELE_PERTYPE'), ('ENTYPE', '单位类别', 'ELE_ENTYPE'), ('BK', '银行', 'ELE_BANK'),
  ('BS', '预算科目', 'ELE_BUDGET_SUBJECT'), ('BSI', '预算科目款项', 'ELE_BUDGET_SUBJECT_ITEM'),
  ('MB', '业务处室', 'ELE_MANAGE_BRANCH'), ('MK', '资金性质', 'ELE_MONEY_KIND'), ('PK', '支出类型', 'ELE_PAYOFF_KIND'),
  ('BAC', '单位账户', 'ELE_BAC'), ('BAP', '收款账户', 'ELE_BAP'), ('BI', '预算项目', 'ELE_BI'),
  ('BIS', '预算项目科目', 'ELE_BIS'), ('BL', '预算级次', 'ELE_BL'), ('BO', '预算来源', 'ELE_BO'),
  ('BP', '预算类型', 'ELE_BP'), ('BSO', '资金来源', 'ELE_BSO'), ('BT', '预算类别', 'ELE_BT'), ('CB', '结算方式', 'ELE_CB'),
  ('FILE', '指标文号', 'ELE_FILE'), ('GB', '国标经济分类', 'ELE_GB'), ('GROUPID', '指标分组', 'ELE_GROUPID'),
  ('INPM', '收入支付方式', 'ELE_INPM'), ('PB', '支付银行', 'ELE_PB'), ('PF', '支付方式', 'ELE_PF'),
  ('PM', '支付类型', 'ELE_PM'), ('SM', '结算方式', 'ELE_SM'), ('USEEN', '用款单位', 'ELE_USEEN'),
  ('POSSALGR', '职务工资档次', 'SAL_POSSALGR'), ('PTPOSGR', '职称工资档次', 'SAL_PTPOSSALGR'),
  ('SALARYGR', '级别工资档次', 'SAL_SALARYGR'), ('DEPT', '部门', 'SAL_DEPARTMENT')
) s(code, name, src) ON (t.ele_code = s.code)
WHEN NOT MATCHED THEN INSERT (ele_code, ele_name, ele_source, sys_id) VALUES (s.code, s.name, s.src, '121');

-- Element dictionaries: code tree rows of the year (level_num 1 = codes of 3 digits, 2 = of 6 digits).
CREATE TABLE IF NOT EXISTS ele_region (
  chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42),
  parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1,
  is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_enterprise (
  chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42),
  parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1,
  is_deleted NUMBER(1) DEFAULT 0, is_reform VARCHAR2(38), set_year NUMBER(4), rg_code VARCHAR2(42),
  last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_saltype (
  chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42),
  parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1,
  is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_pertype (
  chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42),
  parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1,
  is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_bank (
  chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42),
  parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1,
  is_deleted NUMBER(1) DEFAULT 0, salaryflag NUMBER(1) DEFAULT 1, set_year NUMBER(4), rg_code VARCHAR2(42),
  last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_payee_account (
  chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42), chr_name VARCHAR2(200), account_type VARCHAR2(10),
  owner_code VARCHAR2(42), account_name VARCHAR2(200), account_no VARCHAR2(60), bank_code VARCHAR2(42),
  bank_name VARCHAR2(200), enabled NUMBER(1) DEFAULT 1, is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4),
  rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_entype (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42), parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1, is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_manage_branch (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42), parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1, is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_money_kind (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42), parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1, is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_payoff_kind (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42), parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1, is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_budget_subject (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42), parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1, is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_budget_subject_item (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42), parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1, is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ele_hold3 (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), disp_code VARCHAR2(42), parent_id VARCHAR2(38), level_num NUMBER(2) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1, is_deleted NUMBER(1) DEFAULT 0, set_year NUMBER(4), rg_code VARCHAR2(42), last_ver VARCHAR2(30));
-- Elements of the payment system that payments are coded with (sys_element above).
CREATE TABLE IF NOT EXISTS ele_bac (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_bap (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_bi (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_bis (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_bl (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_bo (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_bp (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_bso (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_bt (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_cb (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_file (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_gb (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_groupid (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_inpm (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_pb (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_pf (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_pm (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_sm (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));
CREATE TABLE IF NOT EXISTS ele_useen (chr_id VARCHAR2(38) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), set_year NUMBER(4), rg_code VARCHAR2(42));

MERGE INTO ele_region t USING (VALUES ('RG000000', '000000', '本级', NULL, 1, 1)) s(id, code, name, parent, lvl, leaf)
ON (t.chr_id = s.id) WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, disp_code, parent_id, level_num, is_leaf, set_year, rg_code)
  VALUES (s.id, s.code, s.name, s.code, s.parent, s.lvl, s.leaf, 2026, '000000');
MERGE INTO ele_pb t USING (VALUES ('PB001', '001', '中国工商银行'), ('PB002', '002', '中国建设银行')) s(id, code, name)
ON (t.chr_id = s.id) WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, set_year, rg_code)
  VALUES (s.id, s.code, s.name, 2026, '000000');
MERGE INTO ele_enterprise t USING (VALUES
  ('EN001', '001', '示例主管部门', NULL, 1, 0), ('EN001001', '001001', '示例行政单位', 'EN001', 2, 1),
  ('EN001002', '001002', '示例事业单位', 'EN001', 2, 1)
) s(id, code, name, parent, lvl, leaf)
ON (t.chr_id = s.id) WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, disp_code, parent_id, level_num, is_leaf, set_year, rg_code)
  VALUES (s.id, s.code, s.name, s.code, s.parent, s.lvl, s.leaf, 2026, '000000');
MERGE INTO ele_saltype t USING (VALUES
  ('ST001', '001', '在职人员工资', NULL, 1, 0), ('ST001001', '001001', '行政人员工资', 'ST001', 2, 1),
  ('ST001002', '001002', '事业人员工资', 'ST001', 2, 1), ('ST002', '002', '离退休人员工资', NULL, 1, 0),
  ('ST002001', '002001', '离休人员工资', 'ST002', 2, 1), ('ST002002', '002002', '退休人员工资', 'ST002', 2, 1)
) s(id, code, name, parent, lvl, leaf)
ON (t.chr_id = s.id) WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, disp_code, parent_id, level_num, is_leaf, set_year, rg_code)
  VALUES (s.id, s.code, s.name, s.code, s.parent, s.lvl, s.leaf, 2026, '000000');
MERGE INTO ele_pertype t USING (VALUES
  ('PT001', '001', '在职人员', NULL, 1, 0), ('PT001001', '001001', '行政人员', 'PT001', 2, 1),
  ('PT001002', '001002', '事业人员', 'PT001', 2, 1), ('PT002', '002', '离退休人员', NULL, 1, 0),
  ('PT002001', '002001', '离休人员', 'PT002', 2, 1), ('PT002002', '002002', '退休人员', 'PT002', 2, 1)
) s(id, code, name, parent, lvl, leaf)
ON (t.chr_id = s.id) WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, disp_code, parent_id, level_num, is_leaf, set_year, rg_code)
  VALUES (s.id, s.code, s.name, s.code, s.parent, s.lvl, s.leaf, 2026, '000000');
MERGE INTO ele_bank t USING (VALUES
  ('BK001', '001', '中国工商银行', NULL, 1, 1), ('BK002', '002', '中国建设银行', NULL, 1, 1)
) s(id, code, name, parent, lvl, leaf)
ON (t.chr_id = s.id) WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, disp_code, parent_id, level_num, is_leaf, set_year, rg_code)
  VALUES (s.id, s.code, s.name, s.code, s.parent, s.lvl, s.leaf, 2026, '000000');
MERGE INTO ele_hold3 t USING (VALUES ('HD3001', '001', '中国工商银行'), ('HD3002', '002', '中国建设银行')) s(id, code, name)
ON (t.chr_id = s.id) WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, disp_code, set_year, rg_code)
  VALUES (s.id, s.code, s.name, s.code, 2026, '000000');
MERGE INTO ele_gb t USING (VALUES ('GB0', '0', '不分类')) s(id, code, name)
ON (t.chr_id = s.id) WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, set_year, rg_code)
  VALUES (s.id, s.code, s.name, 2026, '000000');

-- Workflow. A flow per table (wf_code 121xxx: the salary system); its nodes in node_order, node_type
-- 001 input, 002 step, 003 end; the modules and roles that work at each node. No screen audits person bills:
-- sending one from the person screens ends its flow (what month end asks of it when IS_PERSONCHECK is set).
CREATE TABLE IF NOT EXISTS sys_wf_flows (
  wf_id VARCHAR2(38) PRIMARY KEY, wf_code VARCHAR2(42) NOT NULL, wf_name VARCHAR2(100), wf_table_name VARCHAR2(60),
  id_column_name VARCHAR2(60));
CREATE TABLE IF NOT EXISTS sys_wf_nodes (
  node_id VARCHAR2(38) PRIMARY KEY, wf_id VARCHAR2(38) NOT NULL, node_code VARCHAR2(42), node_name VARCHAR2(100),
  node_type VARCHAR2(3) NOT NULL, node_order NUMBER(4) NOT NULL, wf_table_name VARCHAR2(60), id_column_name VARCHAR2(60),
  outer_table_name VARCHAR2(60), outer_column_name VARCHAR2(60), relation_column_name VARCHAR2(60),
  gather_flag NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS sys_wf_module_node (
  module_id VARCHAR2(38), node_id VARCHAR2(38), PRIMARY KEY (module_id, node_id));
CREATE TABLE IF NOT EXISTS sys_wf_role_node (
  role_id VARCHAR2(38), node_id VARCHAR2(38), PRIMARY KEY (role_id, node_id));
-- Where each record stands (current: in the flow, end: finished) and the log of every action (complete).
CREATE TABLE IF NOT EXISTS sys_wf_current_tasks (
  task_id VARCHAR2(38) PRIMARY KEY, wf_id VARCHAR2(38), wf_table_name VARCHAR2(60), entity_id VARCHAR2(60) NOT NULL,
  bill_id VARCHAR2(60), en_code VARCHAR2(42), current_node_id VARCHAR2(38), next_node_id VARCHAR2(38),
  action_type_code VARCHAR2(10), module_id VARCHAR2(38), role_id VARCHAR2(38), create_user VARCHAR2(38),
  create_date VARCHAR2(30), remark VARCHAR2(400));
CREATE TABLE IF NOT EXISTS sys_wf_end_tasks (
  task_id VARCHAR2(38) PRIMARY KEY, wf_id VARCHAR2(38), wf_table_name VARCHAR2(60), entity_id VARCHAR2(60) NOT NULL,
  bill_id VARCHAR2(60), en_code VARCHAR2(42), current_node_id VARCHAR2(38), next_node_id VARCHAR2(38),
  action_type_code VARCHAR2(10), module_id VARCHAR2(38), role_id VARCHAR2(38), create_user VARCHAR2(38),
  create_date VARCHAR2(30), remark VARCHAR2(400));
CREATE TABLE IF NOT EXISTS sys_wf_complete_tasks (
  task_id VARCHAR2(38) PRIMARY KEY, wf_id VARCHAR2(38), wf_table_name VARCHAR2(60), entity_id VARCHAR2(60) NOT NULL,
  bill_id VARCHAR2(60), en_code VARCHAR2(42), current_node_id VARCHAR2(38), next_node_id VARCHAR2(38),
  action_type_code VARCHAR2(10), module_id VARCHAR2(38), role_id VARCHAR2(38), create_user VARCHAR2(38),
  create_date VARCHAR2(30), remark VARCHAR2(400));
CREATE INDEX IF NOT EXISTS sys_wf_current_tasks_entity ON sys_wf_current_tasks (entity_id);
CREATE INDEX IF NOT EXISTS sys_wf_end_tasks_entity ON sys_wf_end_tasks (entity_id);

CREATE OR REPLACE VIEW vw_sys_wf_current_end_tasks AS
  SELECT task_id, wf_id, wf_table_name, entity_id, bill_id, en_code, current_node_id, next_node_id, action_type_code,
         module_id, role_id, create_user, create_date, remark FROM sys_wf_current_tasks
  UNION ALL
  SELECT task_id, wf_id, wf_table_name, entity_id, bill_id, en_code, current_node_id, next_node_id, action_type_code,
         module_id, role_id, create_user, create_date, remark FROM sys_wf_end_tasks;

-- Per record and node of its flow (with the node's modules and roles): 001 waits there, 002 has passed it,
-- 003 was sent back from there, 004 was sent back to there.
CREATE OR REPLACE VIEW vw_sys_wf_tasks_all AS
  SELECT t.entity_id, t.bill_id, t.wf_id, t.wf_table_name, t.en_code, n.node_id, n.node_type, n.outer_table_name,
         mn.module_id, rn.role_id,
         CASE WHEN t.next_node_id = n.node_id AND t.action_type_code = 'BACK' THEN '004'
              WHEN t.next_node_id = n.node_id THEN '001'
              WHEN t.current_node_id = n.node_id AND t.action_type_code = 'BACK' THEN '003'
              ELSE '002' END AS status_code,
         CASE WHEN t.next_node_id = n.node_id AND t.action_type_code = 'BACK' THEN '被退回'
              WHEN t.next_node_id = n.node_id THEN '未办理'
              WHEN t.current_node_id = n.node_id AND t.action_type_code = 'BACK' THEN '已退回'
              ELSE '已办理' END AS status_name
  FROM vw_sys_wf_current_end_tasks t
  JOIN sys_wf_nodes n ON n.wf_id = t.wf_id
  JOIN sys_wf_nodes p ON p.node_id = t.next_node_id
  LEFT JOIN sys_wf_module_node mn ON mn.node_id = n.node_id
  LEFT JOIN sys_wf_role_node rn ON rn.node_id = n.node_id
  WHERE t.next_node_id = n.node_id
     OR (t.current_node_id = n.node_id AND t.action_type_code = 'BACK')
     OR p.node_order > n.node_order;

MERGE INTO sys_wf_flows t USING (VALUES
  ('WF121001', '121001', '单位信息流程', 'SAL_ENTERPRISE_BILL'), ('WF121002', '121002', '人事信息流程', 'SAL_PERSON_BILL'),
  ('WF121003', '121003', '工资信息流程', 'SAL_SALARY_BILL'), ('WF121004', '121004', '支付月结流程', 'SAL_MONTH_BILL'),
  ('WF121005', '121005', '代发确认流程', 'SAL_TENTWITNESS_BILL')
) s(id, code, name, tab) ON (t.wf_id = s.id)
WHEN NOT MATCHED THEN INSERT (wf_id, wf_code, wf_name, wf_table_name, id_column_name) VALUES (s.id, s.code, s.name, s.tab, 'BILL_ID');

MERGE INTO sys_wf_nodes t USING (VALUES
  ('EN01', 'WF121001', '单位信息录入', '001', 1), ('EN02', 'WF121001', '单位信息审核', '002', 2), ('EN03', 'WF121001', '结束', '003', 3),
  ('PE01', 'WF121002', '人事信息录入', '001', 1), ('PE03', 'WF121002', '结束', '003', 3),
  ('SA01', 'WF121003', '工资信息录入', '001', 1), ('SA02', 'WF121003', '工资信息审核', '002', 2), ('SA03', 'WF121003', '结束', '003', 3),
  ('MB01', 'WF121004', '生成支付', '001', 1), ('MB02', 'WF121004', '银行代发', '002', 2), ('MB03', 'WF121004', '月结', '002', 3),
  ('MB04', 'WF121004', '结束', '003', 4),
  ('TW01', 'WF121005', '代发确认生成', '001', 1), ('TW02', 'WF121005', '代发确认审核', '002', 2), ('TW03', 'WF121005', '结束', '003', 3)
) s(id, wf, name, typ, ord) ON (t.node_id = s.id)
WHEN NOT MATCHED THEN INSERT (node_id, wf_id, node_code, node_name, node_type, node_order, wf_table_name, id_column_name)
  VALUES (s.id, s.wf, s.id, s.name, s.typ, s.ord, (SELECT f.wf_table_name FROM sys_wf_flows f WHERE f.wf_id = s.wf), 'BILL_ID');

MERGE INTO sys_wf_module_node t USING (VALUES
  ('027', 'EN01'), ('028', 'EN01'), ('068', 'EN02'), ('067', 'EN02'), ('{01B4A0F5-EA36-11DB-8479-E6C3C7E497E8}', 'EN02'),
  ('041', 'PE01'), ('043', 'PE01'), ('049', 'PE01'),
  ('055', 'SA01'), ('059', 'SA01'), ('045', 'SA01'), ('050', 'SA01'), ('060', 'SA01'),
  ('065', 'SA02'), ('074', 'SA02'), ('075', 'SA01'), ('064', 'SA02'), ('073', 'SA02'),
  ('{58D46697-EA36-11DB-8479-E6C3C7E497E8}', 'SA02'), ('{9C4DD2F4-EDB9-11DB-A02F-EEA80DFCFEFB}', 'SA02'),
  ('030', 'MB01'), ('034', 'MB01'), ('076', 'MB02'), ('033', 'MB03'), ('035', 'MB03'), ('048', 'MB03'),
  ('136', 'TW01'), ('078', 'TW02')
) s(m, n) ON (t.module_id = s.m AND t.node_id = s.n)
WHEN NOT MATCHED THEN INSERT (module_id, node_id) VALUES (s.m, s.n);

-- Role 1 works at every node that is not an end node.
MERGE INTO sys_wf_role_node t USING (SELECT '1' AS r, node_id AS n FROM sys_wf_nodes WHERE node_type <> '003') s
ON (t.role_id = s.r AND t.node_id = s.n)
WHEN NOT MATCHED THEN INSERT (role_id, node_id) VALUES (s.r, s.n);

-- Reports (report engine stand-in) and the offline data version.
CREATE TABLE IF NOT EXISTS sys_report (
  report_id VARCHAR2(38) PRIMARY KEY, report_name VARCHAR2(200), sys_id VARCHAR2(10));
CREATE TABLE IF NOT EXISTS sys_report_para (
  report_id VARCHAR2(38) NOT NULL, para_name VARCHAR2(60) NOT NULL, para_title VARCHAR2(100), para_value VARCHAR2(400),
  disp_order NUMBER(4), PRIMARY KEY (report_id, para_name));
-- The enterprise salary summary report (clientreport.ClientReportChild; its module id on the menu is the report id).
MERGE INTO sys_report t USING (VALUES ('SALRPT01', '单位工资汇总表', '121')) s(id, name, sys) ON (t.report_id = s.id)
WHEN NOT MATCHED THEN INSERT (report_id, report_name, sys_id) VALUES (s.id, s.name, s.sys);
MERGE INTO sys_report_para t USING (VALUES
  ('en_code', '单位', '', 1), ('year', '年', '2026', 2), ('month', '月', '1', 3), ('tf_type', '转账类型', '全部', 4),
  ('bill_id', '批次', '全部', 5)) s(n, title, v, o) ON (t.report_id = 'SALRPT01' AND t.para_name = s.n)
WHEN NOT MATCHED THEN INSERT (report_id, para_name, para_title, para_value, disp_order) VALUES ('SALRPT01', s.n, s.title, s.v, s.o);
CREATE TABLE IF NOT EXISTS sys_sync_version (
  sys_id VARCHAR2(10) PRIMARY KEY, version NUMBER(18) DEFAULT 0);

-- Fields of the item lists (person, enterprise and salary items).
MERGE INTO sys_uidetail t USING (VALUES
  ('UI121003004','field_name','字段名','text',NULL,NULL,'true','false',1,120),
  ('UI121003004','field_cname','项目名称','text',NULL,NULL,'true','false',2,150),
  ('UI121003004','input_flag','必录','combobox','1#是+0#否',NULL,'true','true',3,80),
  ('UI121003004','enabled','启用','combobox','1#是+0#否',NULL,'true','true',4,80),
  ('UI121003002','field_name','字段名','text',NULL,NULL,'true','false',1,120),
  ('UI121003002','field_cname','项目名称','text',NULL,NULL,'true','false',2,150),
  ('UI121003002','editor_flag','维护方','combobox','0#编委+1#单位+2#自动产生',NULL,'true','true',3,100),
  ('UI121003002','input_flag','必录','combobox','1#是+0#否',NULL,'true','true',4,80),
  ('UI121003002','enabled','启用','combobox','1#是+0#否',NULL,'true','true',5,80),
  ('UI121003005','field_name','字段名','text',NULL,NULL,'true','false',1,120),
  ('UI121003005','field_cname','工资项名称','text',NULL,NULL,'true','true',2,150),
  ('UI121003005','enabled','启用','combobox','1#是+0#否',NULL,'true','true',3,80),
  ('UI121003005','gzxxz','工资项性质','combobox','1#应发项+2#应发小计+3#扣发项+8#单位代扣项+5#实发项+0#其他',NULL,'true','true',4,100),
  ('UI121003005','dkfs','代扣方式','combobox','1#单位代扣+2#个人代扣',NULL,'true','true',5,100),
  ('UI121003005','gzxjd','精度','combobox','1#两位小数+2#一位小数+3#到元',NULL,'true','true',6,90),
  ('UI121003005','qsfs','取舍方式','combobox','1#四舍五入+2#进位+3#截尾',NULL,'true','true',7,90),
  ('UI121003005','mk_id','模块','treeassist',NULL,NULL,'false','true',4,120)
) s(ui_id,id,title,disp_mode,ref_model,source,visible,editable,disp_order,width)
  ON (t.ui_id=s.ui_id AND t.id=s.id)
WHEN NOT MATCHED THEN INSERT (ui_id,id,field_name,title,disp_mode,ref_model,source,visible,editable,disp_order,width)
  VALUES (s.ui_id,s.id,s.id,s.title,s.disp_mode,s.ref_model,s.source,s.visible,s.editable,s.disp_order,s.width);
-- The salary item's standard (标准类别): a chooser of the standards (the enumeration SAL_STD, its source), whose id
-- the item screen saves as bzlb 1 and std_id.
MERGE INTO sys_uidetail t USING (VALUES ('UI121003005', 'bzlb', '标准类别', 'combobox', 'SAL_STD', 8, 120))
  s(ui_id, id, title, disp_mode, source, disp_order, width) ON (t.ui_id = s.ui_id AND t.id = s.id)
WHEN NOT MATCHED THEN INSERT (ui_id, id, field_name, title, disp_mode, source, visible, editable, disp_order, width)
  VALUES (s.ui_id, s.id, s.id, s.title, s.disp_mode, s.source, 'true', 'true', s.disp_order, s.width);

-- Fields of the views of the person, salary and unit lists and forms, the bills, budgets and payments (a screen that
-- passes a view list shows those of its items; the item screens keep titles and is_enabled in step).
MERGE INTO sys_uidetail t USING (VALUES
  ('UI121001001','chr_code','人员编码','text',NULL,NULL,'true','true',1,100), ('UI121001001','chr_name','姓名','text',NULL,NULL,'true','true',2,100),
  ('UI121001001','en_code','单位编码','text',NULL,NULL,'true','false',3,100), ('UI121001001','en_name','单位名称','text',NULL,NULL,'true','false',4,150),
  ('UI121001001','sex_name','性别','text',NULL,NULL,'true','true',5,100), ('UI121001001','ic_id','身份证号','text',NULL,NULL,'true','true',6,150),
  ('UI121001001','csrq','出生日期','date',NULL,NULL,'true','true',7,80), ('UI121001001','cjgzsj','参加工作时间','date',NULL,NULL,'true','true',8,80),
  ('UI121001001','gl','工龄','integer',NULL,NULL,'true','true',9,80), ('UI121001001','dept_id','部门','treeassist',NULL,'DEPT','true','true',10,100),
  ('UI121001001','pernature_id','人员性质','treeassist',NULL,'PERTYPE','true','true',11,100),
  ('UI121001001','pertype_id','人员类别','treeassist',NULL,'PERTYPE','true','true',12,100),
  ('UI121001001','salnature_id','工资性质','treeassist',NULL,'SALTYPE','true','true',13,100),
  ('UI121001001','saltype_id','工资类别','treeassist',NULL,'SALTYPE','true','true',14,100),
  ('UI121001001','pos_id','职务','treeassist',NULL,'POS','true','true',15,100), ('UI121001001','posgr_id','职级','treeassist',NULL,'POS','true','true',16,100),
  ('UI121001001','possalgr_id','岗位等级','treeassist',NULL,'POSSALGR','true','true',17,100),
  ('UI121001001','ptpostype_id','职称类别','treeassist',NULL,'PTPOSTYPE','true','true',18,100),
  ('UI121001001','ptpos_id','职称','treeassist',NULL,'PTPOS','true','true',19,100),
  ('UI121001001','ptposgr_id','职称等级','treeassist',NULL,'PTPOSGR','true','true',20,100),
  ('UI121001001','salarygr_id','薪级','treeassist',NULL,'SALARYGR','true','true',21,100),
  ('UI121001001','salarygrlevel_id','薪级档次','treeassist',NULL,'SALARYGRLEVEL','true','true',22,100),
  ('UI121001001','pay_bank1_id','代发银行','treeassist',NULL,'BK','true','true',23,100), ('UI121001001','gzkh1','工资卡号','text',NULL,NULL,'true','true',24,100),
  ('UI121001001','is_tax','是否纳税','combobox','1#是+0#否',NULL,'true','true',25,80), ('UI121001001','remark','备注','text',NULL,NULL,'true','true',26,100),
  ('UI121001002','bill_name','单据名称','text',NULL,NULL,'true','false',1,150), ('UI121001002','en_code','单位编码','text',NULL,NULL,'true','false',2,100),
  ('UI121001002','en_name','单位名称','text',NULL,NULL,'true','false',3,150), ('UI121001002','year','年度','integer',NULL,NULL,'true','false',4,80),
  ('UI121001002','month','月份','integer',NULL,NULL,'true','false',5,80), ('UI121001002','times','次数','integer',NULL,NULL,'true','false',6,80),
  ('UI121001003','chr_code','人员编码','text',NULL,NULL,'true','false',1,100), ('UI121001003','chr_name','姓名','text',NULL,NULL,'true','false',2,100),
  ('UI121001003','en_code','单位编码','text',NULL,NULL,'true','false',3,100), ('UI121001003','en_name','单位名称','text',NULL,NULL,'true','false',4,150),
  ('UI121001003','dept_name','部门','text',NULL,NULL,'true','false',5,100), ('UI121001003','sex_name','性别','text',NULL,NULL,'true','false',6,100),
  ('UI121001003','ic_id','身份证号','text',NULL,NULL,'true','false',7,150), ('UI121001003','csrq','出生日期','date',NULL,NULL,'true','false',8,80),
  ('UI121001003','gl','工龄','integer',NULL,NULL,'true','false',9,80), ('UI121001003','pernature_name','人员性质','text',NULL,NULL,'true','false',10,100),
  ('UI121001003','pertype_name','人员类别','text',NULL,NULL,'true','false',11,100), ('UI121001003','saltype_name','工资类别','text',NULL,NULL,'true','false',12,100),
  ('UI121001003','pos_name','职务','text',NULL,NULL,'true','false',13,100), ('UI121001003','pay_bank1_name','代发银行','text',NULL,NULL,'true','false',14,100),
  ('UI121001003','gzkh1','工资卡号','text',NULL,NULL,'true','false',15,100), ('UI121001003','is_tax','是否纳税','combobox','1#是+0#否',NULL,'true','false',16,80),
  ('UI121001004','chr_code','人员编码','text',NULL,NULL,'true','false',1,100), ('UI121001004','chr_name','姓名','text',NULL,NULL,'true','false',2,100),
  ('UI121001004','bfgz','补发工资','decimal',NULL,NULL,'true','true',3,100), ('UI121001004','possalgr_money','岗位工资','decimal',NULL,NULL,'true','true',4,100),
  ('UI121001004','salarygr_money','薪级工资','decimal',NULL,NULL,'true','true',5,100), ('UI121001004','bkgz','补扣工资','decimal',NULL,NULL,'true','true',6,100),
  ('UI121001004','yfx','应发项','decimal',NULL,NULL,'true','false',7,100), ('UI121001004','ksds','扣所得税','decimal',NULL,NULL,'true','false',8,100),
  ('UI121001004','kzfgjj','扣住房公积金','decimal',NULL,NULL,'true','true',9,100), ('UI121001004','kyanglaobx','扣养老保险','decimal',NULL,NULL,'true','true',10,100),
  ('UI121001004','kyiliaobx','扣医疗保险','decimal',NULL,NULL,'true','true',11,100), ('UI121001004','kfxj','扣发小计','decimal',NULL,NULL,'true','false',12,100),
  ('UI121001004','sfgz','实发工资','decimal',NULL,NULL,'true','false',13,100), ('UI121001004','remark','备注','text',NULL,NULL,'true','true',14,100),
  ('UI121001005','bill_name','单据名称','text',NULL,NULL,'true','false',1,150), ('UI121001005','en_code','单位编码','text',NULL,NULL,'true','false',2,100),
  ('UI121001005','en_name','单位名称','text',NULL,NULL,'true','false',3,150), ('UI121001005','year','年度','integer',NULL,NULL,'true','false',4,80),
  ('UI121001005','month','月份','integer',NULL,NULL,'true','false',5,80), ('UI121001005','times','次数','integer',NULL,NULL,'true','false',6,80),
  ('UI121001005','tf_type','转账类型','text',NULL,NULL,'true','false',7,100), ('UI121001005','salary_money','工资总额','decimal',NULL,NULL,'true','false',8,100),
  ('UI121001006','chr_code','人员编码','text',NULL,NULL,'true','false',1,100), ('UI121001006','chr_name','姓名','text',NULL,NULL,'true','false',2,100),
  ('UI121001006','bfgz','补发工资','decimal',NULL,NULL,'true','true',3,100), ('UI121001006','possalgr_money','岗位工资','decimal',NULL,NULL,'true','true',4,100),
  ('UI121001006','salarygr_money','薪级工资','decimal',NULL,NULL,'true','true',5,100), ('UI121001006','bkgz','补扣工资','decimal',NULL,NULL,'true','true',6,100),
  ('UI121001006','yfx','应发项','decimal',NULL,NULL,'true','false',7,100), ('UI121001006','ksds','扣所得税','decimal',NULL,NULL,'true','false',8,100),
  ('UI121001006','kzfgjj','扣住房公积金','decimal',NULL,NULL,'true','true',9,100), ('UI121001006','kyanglaobx','扣养老保险','decimal',NULL,NULL,'true','true',10,100),
  ('UI121001006','kyiliaobx','扣医疗保险','decimal',NULL,NULL,'true','true',11,100), ('UI121001006','kfxj','扣发小计','decimal',NULL,NULL,'true','false',12,100),
  ('UI121001006','sfgz','实发工资','decimal',NULL,NULL,'true','false',13,100), ('UI121001006','remark','备注','text',NULL,NULL,'true','true',14,100),
  ('UI121001006','gzkh','卡号','text',NULL,NULL,'true','false',222,100), ('UI121001006','pay_bank_name','银行名称','text',NULL,NULL,'true','false',223,100),
  ('UI121001007','en_code','单位编码','text',NULL,NULL,'true','false',1,100), ('UI121001007','en_name','单位名称','text',NULL,NULL,'true','false',2,150),
  ('UI121001007','ennature_code','单位性质','combobox','001#行政+002#事业+003#其它',NULL,'true','true',3,80),
  ('UI121001007','mb_id','业务处室','treeassist',NULL,'MB','true','true',4,100), ('UI121001007','xzbzs','行政编制数','integer',NULL,NULL,'true','true',5,80),
  ('UI121001007','sybzs','事业编制数','integer',NULL,NULL,'true','true',6,80), ('UI121001007','ltxrs','离退休人数','integer',NULL,NULL,'true','true',7,80),
  ('UI121001007','qtrs','其他人数','integer',NULL,NULL,'true','true',8,80), ('UI121001007','lxr','联系人','text',NULL,NULL,'true','true',9,100),
  ('UI121001007','dwdh','联系电话','text',NULL,NULL,'true','true',10,100), ('UI121001007','dwdz','单位地址','text',NULL,NULL,'true','true',11,150),
  ('UI121001007','frdb','法人代表','text',NULL,NULL,'true','true',12,100), ('UI121001007','pay_bank_id','代发银行','treeassist',NULL,'BK','true','true',13,100),
  ('UI121001007','pay_account_name','账户名称','text',NULL,NULL,'true','true',14,100), ('UI121001007','pay_account_no','账号','text',NULL,NULL,'true','true',15,100),
  ('UI121001007','pay_account_bank','开户银行','text',NULL,NULL,'true','true',16,100), ('UI121001007','remark','备注','text',NULL,NULL,'true','true',17,100),
  ('UI121001008','bill_name','单据名称','text',NULL,NULL,'true','false',1,150), ('UI121001008','en_code','单位编码','text',NULL,NULL,'true','false',2,100),
  ('UI121001008','en_name','单位名称','text',NULL,NULL,'true','false',3,150), ('UI121001008','year','年度','integer',NULL,NULL,'true','false',4,80),
  ('UI121001008','month','月份','integer',NULL,NULL,'true','false',5,80), ('UI121001008','times','次数','integer',NULL,NULL,'true','false',6,80),
  ('UI121001009','en_code','单位编码','text',NULL,NULL,'true','false',1,100), ('UI121001009','en_name','单位名称','text',NULL,NULL,'true','false',2,150),
  ('UI121001009','ennature_name','单位性质','text',NULL,NULL,'true','false',3,100), ('UI121001009','mb_name','业务处室','text',NULL,NULL,'true','false',4,100),
  ('UI121001009','xzbzs','行政编制数','integer',NULL,NULL,'true','false',5,80), ('UI121001009','sybzs','事业编制数','integer',NULL,NULL,'true','false',6,80),
  ('UI121001009','ltxrs','离退休人数','integer',NULL,NULL,'true','false',7,80), ('UI121001009','qtrs','其他人数','integer',NULL,NULL,'true','false',8,80),
  ('UI121001009','zrs','总人数','integer',NULL,NULL,'true','false',9,80), ('UI121001009','lxr','联系人','text',NULL,NULL,'true','false',10,100),
  ('UI121001009','dwdh','联系电话','text',NULL,NULL,'true','false',11,100), ('UI121001009','dwdz','单位地址','text',NULL,NULL,'true','false',12,150),
  ('UI121001009','frdb','法人代表','text',NULL,NULL,'true','false',13,100), ('UI121001009','pay_bank_name','代发银行','text',NULL,NULL,'true','false',14,100),
  ('UI121001009','pay_account_name','账户名称','text',NULL,NULL,'true','false',15,100),
  ('UI121001009','pay_account_no','账号','text',NULL,NULL,'true','false',16,100), ('UI121001009','ifcb','是否超编','text',NULL,NULL,'true','false',17,100),
  ('UI121001009','remark','备注','text',NULL,NULL,'true','false',18,100), ('UI121001013','en_code','单位编码','text',NULL,NULL,'true','false',1,100),
  ('UI121001013','en_name','单位名称','text',NULL,NULL,'true','false',2,150),
  ('UI121001013','ennature_code','单位性质','combobox','001#行政+002#事业+003#其它',NULL,'true','true',3,80),
  ('UI121001013','mb_id','业务处室','treeassist',NULL,'MB','true','true',4,100), ('UI121001013','xzbzs','行政编制数','integer',NULL,NULL,'true','true',5,80),
  ('UI121001013','sybzs','事业编制数','integer',NULL,NULL,'true','true',6,80), ('UI121001013','ltxrs','离退休人数','integer',NULL,NULL,'true','true',7,80),
  ('UI121001013','qtrs','其他人数','integer',NULL,NULL,'true','true',8,80), ('UI121001013','lxr','联系人','text',NULL,NULL,'true','true',9,100),
  ('UI121001013','dwdh','联系电话','text',NULL,NULL,'true','true',10,100), ('UI121001013','dwdz','单位地址','text',NULL,NULL,'true','true',11,150),
  ('UI121001013','frdb','法人代表','text',NULL,NULL,'true','true',12,100), ('UI121001013','pay_bank_id','代发银行','treeassist',NULL,'BK','true','true',13,100),
  ('UI121001013','pay_account_name','账户名称','text',NULL,NULL,'true','true',14,100), ('UI121001013','pay_account_no','账号','text',NULL,NULL,'true','true',15,100),
  ('UI121001013','pay_account_bank','开户银行','text',NULL,NULL,'true','true',16,100), ('UI121001013','remark','备注','text',NULL,NULL,'true','true',17,100),
  ('UI121001014','per_xmszm','姓名首字母','text',NULL,NULL,'true','false',1,100), ('UI121001014','per_chr_code','人员编码','text',NULL,NULL,'true','false',2,100),
  ('UI121001014','per_chr_name','姓名','text',NULL,NULL,'true','false',3,100), ('UI121001014','per_gzkh1','工资卡号','text',NULL,NULL,'true','false',4,100),
  ('UI121001014','bs_code','科目编码','text',NULL,NULL,'true','false',5,100), ('UI121001014','bs_name','科目名称','text',NULL,NULL,'true','false',6,100),
  ('UI121001014','sal_yfx','应发项','decimal',NULL,NULL,'true','false',7,100), ('UI121001014','sal_kfxj','扣发小计','decimal',NULL,NULL,'true','false',8,100),
  ('UI121001014','sal_sfgz','实发工资','decimal',NULL,NULL,'true','false',9,100), ('UI121001014','sal_sum','工资合计','decimal',NULL,NULL,'true','false',10,100),
  ('UI121001014','per_dept_name','部门','text',NULL,NULL,'true','false',11,100),
  ('UI121001015','chr_code','人员编码','text',NULL,NULL,'true','false',1,100), ('UI121001015','chr_name','姓名','text',NULL,NULL,'true','false',2,100),
  ('UI121001015','bfgz','补发工资','decimal',NULL,NULL,'true','true',3,100), ('UI121001015','possalgr_money','岗位工资','decimal',NULL,NULL,'true','true',4,100),
  ('UI121001015','salarygr_money','薪级工资','decimal',NULL,NULL,'true','true',5,100), ('UI121001015','bkgz','补扣工资','decimal',NULL,NULL,'true','true',6,100),
  ('UI121001015','yfx','应发项','decimal',NULL,NULL,'true','false',7,100), ('UI121001015','ksds','扣所得税','decimal',NULL,NULL,'true','false',8,100),
  ('UI121001015','kzfgjj','扣住房公积金','decimal',NULL,NULL,'true','true',9,100), ('UI121001015','kyanglaobx','扣养老保险','decimal',NULL,NULL,'true','true',10,100),
  ('UI121001015','kyiliaobx','扣医疗保险','decimal',NULL,NULL,'true','true',11,100), ('UI121001015','kfxj','扣发小计','decimal',NULL,NULL,'true','false',12,100),
  ('UI121001015','sfgz','实发工资','decimal',NULL,NULL,'true','false',13,100), ('UI121001015','remark','备注','text',NULL,NULL,'true','true',14,100),
  ('UI121001016','chr_code','人员编码','text',NULL,NULL,'true','false',1,100), ('UI121001016','chr_name','姓名','text',NULL,NULL,'true','false',2,100),
  ('UI121001016','en_code','单位编码','text',NULL,NULL,'true','true',3,100), ('UI121001016','en_name','单位名称','text',NULL,NULL,'true','true',4,150),
  ('UI121001016','dept_name','部门','text',NULL,NULL,'true','true',5,100), ('UI121001016','sex_name','性别','text',NULL,NULL,'true','true',6,100),
  ('UI121001016','ic_id','身份证号','text',NULL,NULL,'true','true',7,150), ('UI121001016','csrq','出生日期','date',NULL,NULL,'true','true',8,80),
  ('UI121001016','gl','工龄','integer',NULL,NULL,'true','true',9,80), ('UI121001016','pernature_name','人员性质','text',NULL,NULL,'true','true',10,100),
  ('UI121001016','pertype_name','人员类别','text',NULL,NULL,'true','true',11,100), ('UI121001016','saltype_name','工资类别','text',NULL,NULL,'true','true',12,100),
  ('UI121001016','pos_name','职务','text',NULL,NULL,'true','true',13,100), ('UI121001016','pay_bank1_name','代发银行','text',NULL,NULL,'true','true',14,100),
  ('UI121001016','gzkh1','工资卡号','text',NULL,NULL,'true','true',15,100), ('UI121001016','is_tax','是否纳税','combobox','1#是+0#否',NULL,'true','true',16,80),
  ('UI121001020','chr_code','人员编码','text',NULL,NULL,'true','false',1,100), ('UI121001020','chr_name','姓名','text',NULL,NULL,'true','false',2,100),
  ('UI121001020','en_code','单位编码','text',NULL,NULL,'true','false',3,100), ('UI121001020','en_name','单位名称','text',NULL,NULL,'true','false',4,150),
  ('UI121001020','dept_name','部门','text',NULL,NULL,'true','false',5,100), ('UI121001020','sex_name','性别','text',NULL,NULL,'true','false',6,100),
  ('UI121001020','ic_id','身份证号','text',NULL,NULL,'true','false',7,150), ('UI121001020','csrq','出生日期','date',NULL,NULL,'true','false',8,80),
  ('UI121001020','gl','工龄','integer',NULL,NULL,'true','false',9,80), ('UI121001020','pernature_name','人员性质','text',NULL,NULL,'true','false',10,100),
  ('UI121001020','pertype_name','人员类别','text',NULL,NULL,'true','false',11,100), ('UI121001020','saltype_name','工资类别','text',NULL,NULL,'true','false',12,100),
  ('UI121001020','pos_name','职务','text',NULL,NULL,'true','false',13,100), ('UI121001020','pay_bank1_name','代发银行','text',NULL,NULL,'true','false',14,100),
  ('UI121001020','gzkh1','工资卡号','text',NULL,NULL,'true','false',15,100), ('UI121001020','is_tax','是否纳税','combobox','1#是+0#否',NULL,'true','false',16,80),
  ('UI121001020','bfgz','补发工资','decimal',NULL,NULL,'true','false',17,100), ('UI121001020','possalgr_money','岗位工资','decimal',NULL,NULL,'true','false',18,100),
  ('UI121001020','salarygr_money','薪级工资','decimal',NULL,NULL,'true','false',19,100), ('UI121001020','bkgz','补扣工资','decimal',NULL,NULL,'true','false',20,100),
  ('UI121001020','yfx','应发项','decimal',NULL,NULL,'true','false',21,100), ('UI121001020','ksds','扣所得税','decimal',NULL,NULL,'true','false',22,100),
  ('UI121001020','kzfgjj','扣住房公积金','decimal',NULL,NULL,'true','false',23,100), ('UI121001020','kyanglaobx','扣养老保险','decimal',NULL,NULL,'true','false',24,100),
  ('UI121001020','kyiliaobx','扣医疗保险','decimal',NULL,NULL,'true','false',25,100), ('UI121001020','kfxj','扣发小计','decimal',NULL,NULL,'true','false',26,100),
  ('UI121001020','sfgz','实发工资','decimal',NULL,NULL,'true','false',27,100), ('UI121001020','remark','备注','text',NULL,NULL,'true','false',28,100),
  ('UI121001022','chr_code','人员编码','text',NULL,NULL,'true','false',1,100), ('UI121001022','chr_name','姓名','text',NULL,NULL,'true','false',2,100),
  ('UI121001022','en_code','单位编码','text',NULL,NULL,'true','false',3,100), ('UI121001022','en_name','单位名称','text',NULL,NULL,'true','false',4,150),
  ('UI121001022','dept_name','部门','text',NULL,NULL,'true','false',5,100), ('UI121001022','sex_name','性别','text',NULL,NULL,'true','false',6,100),
  ('UI121001022','ic_id','身份证号','text',NULL,NULL,'true','false',7,150), ('UI121001022','csrq','出生日期','date',NULL,NULL,'true','false',8,80),
  ('UI121001022','gl','工龄','integer',NULL,NULL,'true','false',9,80), ('UI121001022','pernature_name','人员性质','text',NULL,NULL,'true','false',10,100),
  ('UI121001022','pertype_name','人员类别','text',NULL,NULL,'true','false',11,100), ('UI121001022','saltype_name','工资类别','text',NULL,NULL,'true','false',12,100),
  ('UI121001022','pos_name','职务','text',NULL,NULL,'true','false',13,100), ('UI121001022','pay_bank1_name','代发银行','text',NULL,NULL,'true','false',14,100),
  ('UI121001022','gzkh1','工资卡号','text',NULL,NULL,'true','false',15,100), ('UI121001022','is_tax','是否纳税','combobox','1#是+0#否',NULL,'true','false',16,80),
  ('UI121001022','bfgz','补发工资','decimal',NULL,NULL,'true','false',17,100), ('UI121001022','possalgr_money','岗位工资','decimal',NULL,NULL,'true','false',18,100),
  ('UI121001022','salarygr_money','薪级工资','decimal',NULL,NULL,'true','false',19,100), ('UI121001022','bkgz','补扣工资','decimal',NULL,NULL,'true','false',20,100),
  ('UI121001022','yfx','应发项','decimal',NULL,NULL,'true','false',21,100), ('UI121001022','ksds','扣所得税','decimal',NULL,NULL,'true','false',22,100),
  ('UI121001022','kzfgjj','扣住房公积金','decimal',NULL,NULL,'true','false',23,100), ('UI121001022','kyanglaobx','扣养老保险','decimal',NULL,NULL,'true','false',24,100),
  ('UI121001022','kyiliaobx','扣医疗保险','decimal',NULL,NULL,'true','false',25,100), ('UI121001022','kfxj','扣发小计','decimal',NULL,NULL,'true','false',26,100),
  ('UI121001022','sfgz','实发工资','decimal',NULL,NULL,'true','false',27,100), ('UI121001022','remark','备注','text',NULL,NULL,'true','false',28,100),
  ('UI121001040','chr_code','人员编码','text',NULL,NULL,'true','false',1,100), ('UI121001040','chr_name','姓名','text',NULL,NULL,'true','false',2,100),
  ('UI121001040','bfgz','补发工资','decimal',NULL,NULL,'true','true',3,100), ('UI121001040','possalgr_money','岗位工资','decimal',NULL,NULL,'true','true',4,100),
  ('UI121001040','salarygr_money','薪级工资','decimal',NULL,NULL,'true','true',5,100), ('UI121001040','bkgz','补扣工资','decimal',NULL,NULL,'true','true',6,100),
  ('UI121001040','yfx','应发项','decimal',NULL,NULL,'true','false',7,100), ('UI121001040','ksds','扣所得税','decimal',NULL,NULL,'true','false',8,100),
  ('UI121001040','kzfgjj','扣住房公积金','decimal',NULL,NULL,'true','true',9,100), ('UI121001040','kyanglaobx','扣养老保险','decimal',NULL,NULL,'true','true',10,100),
  ('UI121001040','kyiliaobx','扣医疗保险','decimal',NULL,NULL,'true','true',11,100), ('UI121001040','kfxj','扣发小计','decimal',NULL,NULL,'true','false',12,100),
  ('UI121001040','sfgz','实发工资','decimal',NULL,NULL,'true','false',13,100), ('UI121001040','remark','备注','text',NULL,NULL,'true','true',14,100),
  ('UI121002002','en_code','单位编码','text',NULL,NULL,'true','false',1,100), ('UI121002002','en_name','单位名称','text',NULL,NULL,'true','false',2,150),
  ('UI121002002','ennature_code','单位性质','combobox','001#行政+002#事业+003#其它',NULL,'true','true',3,80),
  ('UI121002002','month','启用月份','combobox','1#1+2#2+3#3+4#4+5#5+6#6+7#7+8#8+9#9+10#10+11#11+12#12',NULL,'true','true',4,80),
  ('UI121002002','enabled','启用','combobox','1#启用+0#停用',NULL,'true','true',5,80),
  ('UI121002002','deploymode_code','统发部署模式','text',NULL,NULL,'true','true',6,100), ('UI121002003','en_code','单位编码','text',NULL,NULL,'true','false',1,100),
  ('UI121002003','en_name','单位名称','text',NULL,NULL,'true','false',2,150), ('UI121002003','ennature_name','单位性质','text',NULL,NULL,'true','false',3,100),
  ('UI121002003','month','启用月份','integer',NULL,NULL,'true','false',4,80), ('UI121002003','enabled','启用','combobox','1#已启用+0#未启用',NULL,'true','false',5,80),
  ('UI121002003','deploymode_name','统发部署模式','text',NULL,NULL,'true','false',6,100), ('UI121002003','xzbzs','行政编制数','integer',NULL,NULL,'true','false',7,80),
  ('UI121002003','sybzs','事业编制数','integer',NULL,NULL,'true','false',8,80), ('UI121003006','en_name','单位','text',NULL,NULL,'true','false',1,150),
  ('UI121003006','saltype_name','工资类别','text',NULL,NULL,'true','false',2,100), ('UI121003006','salitem_name','工资项','text',NULL,NULL,'true','false',3,100),
  ('UI121003006','bs_name','功能科目','text',NULL,NULL,'true','false',4,100), ('UI121003006','bsi_name','科目款项','text',NULL,NULL,'true','false',5,100),
  ('UI121003006','bi_name','预算项目','text',NULL,NULL,'true','false',6,100), ('UI121003006','mk_name','资金性质','text',NULL,NULL,'true','false',7,100),
  ('UI121003006','order_num','序号','integer',NULL,NULL,'true','true',8,80), ('UI121003006','payee_name','收款人','text',NULL,NULL,'true','true',9,100),
  ('UI121003006','payee_account','收款账号','text',NULL,NULL,'true','true',10,100), ('UI121003006','payee_bank','收款银行','text',NULL,NULL,'true','true',11,100),
  ('UI121003006','remark','备注','text',NULL,NULL,'true','true',12,100), ('UI121003007','en_name','预算单位','text',NULL,NULL,'true','false',1,150),
  ('UI121003007','bs_disp_code','功能科目编码','text',NULL,NULL,'true','false',2,100), ('UI121003007','bs_name','功能科目','text',NULL,NULL,'true','false',3,100),
  ('UI121003007','bsi_disp_code','科目款项编码','text',NULL,NULL,'true','false',4,100), ('UI121003007','bsi_name','科目款项','text',NULL,NULL,'true','false',5,100),
  ('UI121003007','bi_name','预算项目','text',NULL,NULL,'true','false',6,100), ('UI121003007','mk_name','资金性质','text',NULL,NULL,'true','false',7,100),
  ('UI121003007','pk_name','支出类型','text',NULL,NULL,'true','false',8,100), ('UI121003007','file_name','指标文号','text',NULL,NULL,'true','false',9,100),
  ('UI121003007','budget_money','指标金额','decimal',NULL,NULL,'true','false',10,100),
  ('UI121003007','odd_money','可用金额','decimal',NULL,NULL,'true','false',11,100), ('UI121003008','order_num','序号','integer',NULL,NULL,'true','false',1,80),
  ('UI121003008','bs_name','功能科目','text',NULL,NULL,'true','false',2,100), ('UI121003008','bsi_name','科目款项','text',NULL,NULL,'true','false',3,100),
  ('UI121003008','mk_name','资金性质','text',NULL,NULL,'true','false',4,100), ('UI121003008','pk_name','支出类型','text',NULL,NULL,'true','false',5,100),
  ('UI121003008','pay_en_name','支付单位','text',NULL,NULL,'true','false',6,100), ('UI121003008','payee_name','收款人','text',NULL,NULL,'true','false',7,100),
  ('UI121003008','payee_account','收款账号','text',NULL,NULL,'true','false',8,100), ('UI121003008','payee_bank','收款银行','text',NULL,NULL,'true','false',9,100),
  ('UI121003008','remark','备注','text',NULL,NULL,'true','false',10,100), ('UI121003009','order_num','序号','integer',NULL,NULL,'true','true',1,80),
  ('UI121003009','bsi_code','科目款项','treeassist',NULL,'BSI','true','true',2,100), ('UI121003009','pk_code','支出类型','treeassist',NULL,'PK','true','true',3,100),
  ('UI121003009','payee','收款账户','text',NULL,NULL,'true','true',4,100), ('UI121003009','rule_sql','规则','text',NULL,NULL,'true','true',5,150),
  ('UI121003009','remark','备注','text',NULL,NULL,'true','true',6,100),
  ('UI121003009','bs_code','功能科目编码','text',NULL,NULL,'true','true',7,100), ('UI121003009','mk_code','资金性质编码','text',NULL,NULL,'true','true',8,100),
  ('UI121003010','en_name','单位','text',NULL,NULL,'true','false',1,150),
  ('UI121003010','saltype_name','工资类别','text',NULL,NULL,'true','false',2,100), ('UI121003010','salitem_name','工资项','text',NULL,NULL,'true','false',3,100),
  ('UI121003010','bs_name','功能科目','text',NULL,NULL,'true','false',4,100), ('UI121003010','bsi_name','科目款项','text',NULL,NULL,'true','false',5,100),
  ('UI121003010','bi_name','预算项目','text',NULL,NULL,'true','false',6,100), ('UI121003010','mk_name','资金性质','text',NULL,NULL,'true','false',7,100),
  ('UI121003010','order_num','序号','integer',NULL,NULL,'true','true',8,80), ('UI121003010','payee_name','收款人','text',NULL,NULL,'true','true',9,100),
  ('UI121003010','payee_account','收款账号','text',NULL,NULL,'true','true',10,100), ('UI121003010','payee_bank','收款银行','text',NULL,NULL,'true','true',11,100),
  ('UI121003010','remark','备注','text',NULL,NULL,'true','true',12,100), ('UI121003020','year','年度','integer',NULL,NULL,'true','false',1,80),
  ('UI121003020','month','月份','integer',NULL,NULL,'true','false',2,80), ('UI121003020','bill_name','批次','text',NULL,NULL,'true','false',3,150),
  ('UI121003020','en_code','单位编码','text',NULL,NULL,'true','false',4,100), ('UI121003020','en_name','单位名称','text',NULL,NULL,'true','false',5,150),
  ('UI121003020','bs_name','功能科目','text',NULL,NULL,'true','false',6,100), ('UI121003020','bsi_code','科目款项编码','text',NULL,NULL,'true','false',7,100),
  ('UI121003020','bsi_name','科目款项','text',NULL,NULL,'true','false',8,100), ('UI121003020','mk_name','资金性质','text',NULL,NULL,'true','false',9,100),
  ('UI121003020','salitem_name','工资项','text',NULL,NULL,'true','false',10,100), ('UI121003020','salary_money','金额','decimal',NULL,NULL,'true','false',11,100),
  ('UI121003020','payee_account_name','收款人','text',NULL,NULL,'true','false',12,100),
  ('UI121003020','payee_account_no','收款账号','text',NULL,NULL,'true','false',13,100),
  ('UI121003020','payee_account_bank','收款银行','text',NULL,NULL,'true','false',14,100)
) s(ui_id,id,title,disp_mode,ref_model,source,visible,editable,disp_order,width)
  ON (t.ui_id=s.ui_id AND t.id=s.id)
WHEN NOT MATCHED THEN INSERT (ui_id,id,field_name,title,disp_mode,ref_model,source,visible,editable,disp_order,width)
  VALUES (s.ui_id,s.id,s.id,s.title,s.disp_mode,s.ref_model,s.source,s.visible,s.editable,s.disp_order,s.width);
-- The salary form, list and full-screen list (UI121001004, 006, 015) hold every item column of sal_salary: the
-- screens build the items a unit chose from them; the reserved items ship switched off, as the item dictionary has
-- them, and the item screen sets the titles and enables those made items.
MERGE INTO sys_uidetail t USING (SELECT ui_id, id, disp_order FROM (SELECT id, 14 + ROWNUM disp_order FROM (
  SELECT id FROM (VALUES ('jsdjgz'), ('ptpossalgr_money'), ('bfgztax'), ('bkgztax'), ('ynssde'), ('bfgzyfe'), ('dwdkxj')) v(id)
  UNION ALL SELECT 'salhold' || CASE WHEN x < 10 THEN '0' ELSE '' END || x FROM SYSTEM_RANGE(1, 200))),
  (VALUES ('UI121001004'), ('UI121001006'), ('UI121001015')) u(ui_id)) s
  ON (t.ui_id=s.ui_id AND t.id=s.id)
WHEN NOT MATCHED THEN INSERT (ui_id,id,field_name,title,disp_mode,visible,editable,is_enabled,disp_order,width)
  VALUES (s.ui_id,s.id,s.id,UPPER(s.id),'decimal','true','true',CASE WHEN s.id LIKE 'salhold%' THEN 0 ELSE 1 END,s.disp_order,100);
-- The person form's key and the names its choices fill in (person items of every nature), kept but not shown.
MERGE INTO sys_uidetail t USING (VALUES
  ('UI121001001','chr_id','人员ID'), ('UI121001001','dept_code','内设处（科）室编码'), ('UI121001001','dept_name','内设处（科）室'),
  ('UI121001001','pernature_name','人事性质'), ('UI121001001','saltype_name','工资类别')
) s(ui_id,id,title) ON (t.ui_id=s.ui_id AND t.id=s.id)
WHEN NOT MATCHED THEN INSERT (ui_id,id,field_name,title,disp_mode,visible,editable,disp_order,width)
  VALUES (s.ui_id,s.id,s.id,s.title,'text','false','false',90,100);
-- A person is entered with a code, a name and a salary type (the form refuses an empty one).
UPDATE sys_uidetail SET is_mustinput = 1 WHERE ui_id = 'UI121001001' AND id IN ('chr_code', 'chr_name', 'saltype_id');
-- The person list and its full-screen edit show a person's nature, salary type and department by their tree choices.
MERGE INTO sys_uidetail t USING (VALUES
  ('UI121001003','pernature_id','人员性质','PERTYPE','false'), ('UI121001003','saltype_id','工资类别','SALTYPE','false'),
  ('UI121001003','dept_id','部门','DEPT','false'), ('UI121001016','pernature_id','人员性质','PERTYPE','true'),
  ('UI121001016','saltype_id','工资类别','SALTYPE','true'), ('UI121001016','dept_id','部门','DEPT','true')
) s(ui_id,id,title,source,editable) ON (t.ui_id=s.ui_id AND t.id=s.id)
WHEN NOT MATCHED THEN INSERT (ui_id,id,field_name,title,disp_mode,source,visible,editable,disp_order,width)
  VALUES (s.ui_id,s.id,s.id,s.title,'treeassist',s.source,'true',s.editable,10,100);
