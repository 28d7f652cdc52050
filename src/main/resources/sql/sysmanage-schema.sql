-- Tables of the sysmanage services (H2 in Oracle mode). Idempotent: run on every start by salary-local.xml.

-- Salary items: the dictionary (item_flag 0 = fixed rows the item screen never deletes) and the items
-- chosen per unit and salary type (insert ... select fills the columns in this order).
CREATE TABLE IF NOT EXISTS sal_salitem_manager (
  field_name VARCHAR2(50) PRIMARY KEY, field_cname VARCHAR2(100), enu_table VARCHAR2(50), enabled NUMBER(10),
  field_disptype VARCHAR2(20), enu_field VARCHAR2(50), input_flag NUMBER(10), gzxxz NUMBER(10), dkfs NUMBER(10),
  bzlb NUMBER(10), sjgzxl NUMBER(10), qsfs NUMBER(10), gzxjd NUMBER(10), tsjs NUMBER(10), gzxfl NUMBER(10),
  ymql NUMBER(10), dyrsx VARCHAR2(100), js NUMBER(18,4), shx NUMBER(10), dssh NUMBER(10), btxz NUMBER(10),
  item_flag NUMBER(10), std_id VARCHAR2(100), bsi_code VARCHAR2(100), bsi_name VARCHAR2(200), bsi_id VARCHAR2(100),
  is_compute NUMBER(10), mk_id VARCHAR2(100), mk_code VARCHAR2(100), mk_name VARCHAR2(200), last_ver VARCHAR2(30));
-- The item merge screen lists the items whose month_clean is 5.
ALTER TABLE sal_salitem_manager ADD COLUMN IF NOT EXISTS month_clean NUMBER(10);

CREATE TABLE IF NOT EXISTS sal_salitem_select (
  field_name VARCHAR2(50), field_cname VARCHAR2(100), en_code VARCHAR2(100), en_name VARCHAR2(200),
  saltype_code VARCHAR2(100), saltype_name VARCHAR2(200), bsi_id VARCHAR2(100), month_clean NUMBER(10),
  tf_type NUMBER(10), month13_clean NUMBER(10), bsi_code VARCHAR2(100), bsi_name VARCHAR2(200), is_sum NUMBER(10),
  mk_id VARCHAR2(100), mk_code VARCHAR2(100), mk_name VARCHAR2(200), last_ver VARCHAR2(30), order_num NUMBER(10),
  is_delete NUMBER(10),
  PRIMARY KEY (field_name, en_code, saltype_code));

-- Formulas of a unit and salary type, computed in compute_order.
CREATE TABLE IF NOT EXISTS sal_formula (
  en_code VARCHAR2(100), saltype_code VARCHAR2(100), salitem_code VARCHAR2(100), salitem_name VARCHAR2(100),
  formula_code VARCHAR2(4000), formula_name VARCHAR2(4000), compute_order NUMBER(10), last_ver VARCHAR2(30),
  PRIMARY KEY (en_code, saltype_code, salitem_code));

-- Person items and those chosen per person nature.
CREATE TABLE IF NOT EXISTS sal_peritem_manager (
  field_name VARCHAR2(50) PRIMARY KEY, field_cname VARCHAR2(100), enu_table VARCHAR2(50), enabled NUMBER(10),
  field_disptype VARCHAR2(20), enu_field VARCHAR2(50), input_flag NUMBER(10), item_flag NUMBER(10),
  last_ver VARCHAR2(30));
-- The salary type code, which the salary lists add to each row for computing it by the type's formulas.
MERGE INTO sal_peritem_manager t USING (VALUES ('SALTYPE_CODE', '工资类别编码')) AS s(field_name, field_cname)
  ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, field_cname, field_disptype, enabled, input_flag, item_flag)
  VALUES (s.field_name, s.field_cname, 'text', 1, 0, 0);

CREATE TABLE IF NOT EXISTS sal_peritem_select (
  field_name VARCHAR2(50), field_cname VARCHAR2(100), pernature_code VARCHAR2(100), pernature_name VARCHAR2(200),
  order_num NUMBER(10), sorttype VARCHAR2(10), last_ver VARCHAR2(30), col_order NUMBER(10),
  PRIMARY KEY (field_name, pernature_code));

-- Enterprise items and those chosen per enterprise nature.
CREATE TABLE IF NOT EXISTS sal_enitem_manager (
  field_name VARCHAR2(50) PRIMARY KEY, mapping_field VARCHAR2(50), field_cname VARCHAR2(100), enu_table VARCHAR2(50),
  enabled NUMBER(10), field_disptype VARCHAR2(20), enu_field VARCHAR2(50), input_flag NUMBER(10), item_flag NUMBER(10),
  editor_flag NUMBER(10), last_ver VARCHAR2(30));

CREATE TABLE IF NOT EXISTS sal_enitem_select (
  field_name VARCHAR2(50), field_cname VARCHAR2(100), ennature_code VARCHAR2(100), ennature_name VARCHAR2(200),
  last_ver VARCHAR2(30), order_num NUMBER(10),
  PRIMARY KEY (field_name, ennature_code));

-- The fixed items a fresh start needs (each a column of its table): the system formula items and the
-- identity columns of persons and units. gzxxz is the item's nature, by which the lists order the items (1 the
-- earnings, 2 their sum YFX, 3 the deductions, 4 their sum KFXJ, 5 the net pay) and the bank's files mark them.
-- The gross and the net pay are required items (item_flag 1), which the budget link screens list (their items
-- have item_flag > 0): 发放确认 checks the budgets of YFX, pay generation pays the net pay's.
MERGE INTO sal_salitem_manager t USING (VALUES ('YFX', '应发项', 2, 1), ('KFXJ', '扣发小计', 4, 0), ('SFGZ', '实发工资', 5, 1))
  AS s(field_name, field_cname, gzxxz, item_flag) ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, field_cname, field_disptype, enabled, input_flag, item_flag, is_compute, gzxxz)
  VALUES (s.field_name, s.field_cname, 'decimal', 1, 0, s.item_flag, 1, s.gzxxz);
-- The person and unit columns that salary rows carry too (the salary lists bind code and name first; the
-- person items they add are those not among the salary items).
MERGE INTO sal_salitem_manager t USING (VALUES
  ('CHR_CODE', '人员编码'), ('CHR_NAME', '姓名'), ('EN_CODE', '单位编码'), ('EN_NAME', '单位名称'))
  AS s(field_name, field_cname) ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, field_cname, field_disptype, enabled, input_flag, item_flag, is_compute)
  VALUES (s.field_name, s.field_cname, 'text', 1, 0, 0, 0);
-- The other amount columns of sal_salary: the items the code names (item_flag 1, collected for every unit; gzxxz
-- 1 adds to YFX, 3 to KFXJ, 0 to neither) and the reserved SALHOLD01..SALHOLD200 (item_flag 2), which the item
-- screen names, gives a nature and enables. is_compute 1: a new person's salary starts at 0 in each.
MERGE INTO sal_salitem_manager t USING (VALUES ('JSDJGZ', 'JSDJGZ', 1), ('BFGZ', '补发工资', 1),
  ('POSSALGR_MONEY', '岗位工资', 1), ('SALARYGR_MONEY', '薪级工资', 1), ('PTPOSSALGR_MONEY', 'PTPOSSALGR_MONEY', 1),
  ('BKGZ', '补扣工资', 3), ('KSDS', '扣所得税', 3), ('KZFGJJ', '扣住房公积金', 3), ('KYANGLAOBX', '扣养老保险', 3),
  ('KYILIAOBX', '扣医疗保险', 3), ('BFGZTAX', '补发扣税额', 0), ('BKGZTAX', 'BKGZTAX', 0), ('BFGZYFE', '补发工资应发额', 0),
  ('YNSSDE', '应纳税所得额', 0), ('DWDKXJ', '单位代扣小计', 0)) AS s(field_name, field_cname, gzxxz)
  ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, field_cname, field_disptype, enabled, input_flag, item_flag, is_compute, gzxxz)
  VALUES (s.field_name, s.field_cname, 'decimal', 1, 1, 1, 1, s.gzxxz);
MERGE INTO sal_salitem_manager t USING (SELECT 'SALHOLD' || n field_name, '预留' || n field_cname FROM
  (SELECT CASE WHEN x < 10 THEN '0' ELSE '' END || x n FROM SYSTEM_RANGE(1, 200))) s ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, field_cname, field_disptype, enabled, input_flag, item_flag, is_compute, gzxxz)
  VALUES (s.field_name, s.field_cname, 'decimal', 0, 1, 2, 1, 0);
-- The salary form and lists (views 121001004, 006, 015) title the items they ship switched on (titled by their ids)
-- as the dictionary names them (the item screen's 保存 keeps them so).
UPDATE sys_uidetail d SET title = (SELECT field_cname FROM sal_salitem_manager WHERE field_name = d.title)
  WHERE ui_id IN ('UI121001004', 'UI121001006', 'UI121001015') AND title = UPPER(id) AND is_enabled = 1
  AND title IN (SELECT field_name FROM sal_salitem_manager);
-- The bank's salary list (view 121001014 of PrintSalary) shows a unit's collected items as sal_<item> (CHR_* as
-- per_<item>), every item titled and enabled as the dictionary has them (the item screen's 保存 keeps them so).
MERGE INTO sys_uidetail t USING (SELECT decode(substr(field_name, 1, 3), 'CHR', 'per_', 'sal_') || lower(field_name) id,
  field_cname, field_disptype, enabled FROM sal_salitem_manager) s ON (t.ui_id = 'UI121001014' AND t.id = s.id)
  WHEN NOT MATCHED THEN INSERT (ui_id, id, field_name, title, disp_mode, visible, editable, is_enabled, disp_order, width)
  VALUES ('UI121001014', s.id, s.id, s.field_cname, s.field_disptype, 'true', 'false', s.enabled, 20, 100);
-- PERNATURE_CODE and JSBL ride on the salary lists' rows too: the reissue dialog reads them (补发 tax, 补发 salary).
MERGE INTO sal_peritem_manager t USING (VALUES
  ('CHR_CODE', '人员编码', 0, 'text', NULL), ('CHR_NAME', '姓名', 0, 'text', NULL), ('EN_CODE', '单位编码', 0, 'text', NULL),
  ('EN_NAME', '单位名称', 0, 'text', NULL), ('CHR_ID', '人员ID', 0, 'text', NULL),
  ('PERNATURE_ID', '人事性质ID', 1, 'treeassist', 'PERTYPE'), ('SALNATURE_ID', '工资性质', 1, 'treeassist', 'SALTYPE'),
  ('SALTYPE_ID', '工资类别ID', 1, 'treeassist', 'SALTYPE'),
  ('DEPT_ID', '内设处（科）室ID', 1, 'treeassist', 'DEPT'), ('DEPT_CODE', '内设处（科）室编码', 0, 'text', NULL),
  ('PERNATURE_NAME', '人事性质', 0, 'text', NULL), ('SALTYPE_NAME', '工资类别', 0, 'text', NULL),
  ('IC_ID', '身份证号', 1, 'text', NULL), ('GZKH1', '工资卡号', 1, 'text', NULL), ('SEX_NAME', '性别', 1, 'text', NULL),
  ('DEPT_NAME', '内设处（科）室', 0, 'text', NULL), ('CSRQ', '出生日期', 1, 'text', NULL), ('GL', '工龄', 1, 'integer', NULL),
  ('IS_TAX', '是否纳税', 1, 'combobox', NULL), ('XMSZM', '姓名首字母', 0, 'text', NULL),
  ('PERNATURE_CODE', '人事性质编码', 0, 'text', NULL), ('JSBL', '计税比例', 0, 'text', NULL))
  AS s(field_name, field_cname, item_flag, field_disptype, enu_field) ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, field_cname, field_disptype, enu_field, enabled, input_flag, item_flag)
  VALUES (s.field_name, s.field_cname, s.field_disptype, s.enu_field, 1, s.item_flag, s.item_flag);
MERGE INTO sal_enitem_manager t USING (VALUES ('EN_CODE', '单位编码', 0), ('EN_NAME', '单位名称', 0),
  ('XZBZS', '行政编制数', 1), ('SYBZS', '事业编制数', 1), ('LTXRS', '离退休人数', 1), ('QTRS', '其他人数', 1),
  ('LXR', '联系人', 1), ('DWDH', '联系电话', 1), ('DWDZ', '单位地址', 1), ('FRDB', '法人代表', 1))
  AS s(field_name, field_cname, item_flag) ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, mapping_field, field_cname, field_disptype, enabled, input_flag, item_flag,
  editor_flag) VALUES (s.field_name, CASE s.item_flag WHEN 0 THEN s.field_name END, s.field_cname, 'text', 1,
  s.item_flag, s.item_flag, CASE s.item_flag WHEN 1 THEN 1 END);
-- The unit's paying bank (代发银行): a chooser of the banks (BK) on the unit form, which stores its code and name too.
MERGE INTO sal_enitem_manager t USING (VALUES ('PAY_BANK_ID', '代发银行')) AS s(field_name, field_cname)
  ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, field_cname, field_disptype, enu_field, enabled, input_flag, item_flag,
  editor_flag) VALUES (s.field_name, s.field_cname, 'treeassist', 'BK', 1, 1, 1, 1);
-- The items each person nature (level 1 of PERTYPE) and unit nature starts with, in their order (the person and
-- unit forms and lists show these); a nature whose items were chosen keeps its own.
INSERT INTO sal_peritem_select (field_name, field_cname, pernature_code, pernature_name, order_num, sorttype, col_order)
  SELECT m.field_name, m.field_cname, n.code, n.name, i.ord, 0, i.ord FROM sal_peritem_manager m,
  (VALUES ('CHR_ID', 5), ('CHR_CODE', 10), ('CHR_NAME', 20), ('EN_CODE', 30), ('EN_NAME', 40), ('SEX_NAME', 50),
   ('IC_ID', 60), ('CSRQ', 70), ('GL', 80), ('DEPT_ID', 90), ('DEPT_CODE', 91), ('DEPT_NAME', 92),
   ('PERNATURE_ID', 100), ('PERNATURE_NAME', 101), ('SALNATURE_ID', 105), ('SALTYPE_ID', 110), ('SALTYPE_NAME', 111),
   ('GZKH1', 120), ('IS_TAX', 130)) AS i(field_name, ord),
  (VALUES ('001', '在职人员'), ('002', '离退休人员')) AS n(code, name)
  WHERE m.field_name = i.field_name
    AND NOT EXISTS (SELECT 1 FROM sal_peritem_select x WHERE x.pernature_code = n.code);
INSERT INTO sal_enitem_select (field_name, field_cname, ennature_code, ennature_name, order_num)
  SELECT m.field_name, m.field_cname, n.code, n.name, i.ord FROM sal_enitem_manager m,
  (VALUES ('EN_CODE', 10), ('EN_NAME', 20), ('XZBZS', 30), ('SYBZS', 40), ('LTXRS', 50), ('QTRS', 60), ('LXR', 70),
   ('DWDH', 80), ('DWDZ', 90), ('FRDB', 100), ('PAY_BANK_ID', 110)) AS i(field_name, ord),
  (VALUES ('001', '行政'), ('002', '事业'), ('003', '其它')) AS n(code, name)
  WHERE m.field_name = i.field_name
    AND NOT EXISTS (SELECT 1 FROM sal_enitem_select x WHERE x.ennature_code = n.code);

-- Display and print formats: the columns of a format (field_flag = kind, feature_code = format name or
-- code; feature_code 'guding' holds the fixed columns a new salary format starts from) and the named
-- formats of a user.
CREATE TABLE IF NOT EXISTS sal_format_info (
  chr_id VARCHAR2(40), audit_type NUMBER(10), field_code VARCHAR2(1000), order_num NUMBER(10), column_fix NUMBER(10),
  field_name VARCHAR2(100), item_flag NUMBER(10), feature_code VARCHAR2(200), printed NUMBER(10), sorted NUMBER(10),
  sorttype NUMBER(10), field_flag NUMBER(10), feature_id VARCHAR2(100), feature_name VARCHAR2(400),
  last_ver VARCHAR2(30), user_id VARCHAR2(40), field_disptype VARCHAR2(20), is_group NUMBER(10), en_code VARCHAR2(100));
MERGE INTO sal_format_info t USING (VALUES
  ('GUDING-CHR_CODE', 'CHR_CODE', '人员编码', 3, 1), ('GUDING-CHR_NAME', 'CHR_NAME', '姓名', 3, 2),
  ('GUDING-SFGZ', 'SFGZ', '实发工资', 4, 3))
  AS s(chr_id, field_code, field_name, item_flag, order_num) ON t.chr_id = s.chr_id
  WHEN NOT MATCHED THEN INSERT (chr_id, field_code, field_name, item_flag, feature_code, printed, sorttype, field_flag,
  column_fix, order_num) VALUES (s.chr_id, s.field_code, s.field_name, s.item_flag, 'guding', 1, 0, 2, 1, s.order_num);
-- The bank files' format of each paying bank (ele_pb), made from the fixed columns as a new format starts.
MERGE INTO sal_format_info t USING (SELECT b.code || '-' || g.chr_id, g.field_code, g.field_name, g.item_flag, b.code,
  g.order_num FROM sal_format_info g, (VALUES ('001'), ('002')) AS b(code) WHERE g.feature_code = 'guding' AND g.field_flag = 2)
  AS s(chr_id, field_code, field_name, item_flag, bank, order_num) ON t.chr_id = s.chr_id
  WHEN NOT MATCHED THEN INSERT (chr_id, field_code, field_name, item_flag, feature_code, printed, sorttype, field_flag,
  column_fix, order_num) VALUES (s.chr_id, s.field_code, s.field_name, s.item_flag, s.bank, 1, 0, 2, 1, s.order_num);
-- The payment notice's columns (field_flag 3) of each unit nature: the net pay of each budget source.
MERGE INTO sal_format_info t USING (VALUES ('001'), ('002'), ('003')) AS s(nature) ON t.chr_id = 'TW' || s.nature || '-SFGZ'
  WHEN NOT MATCHED THEN INSERT (chr_id, field_code, field_name, item_flag, feature_code, printed, sorttype, field_flag,
  column_fix, order_num) VALUES ('TW' || s.nature || '-SFGZ', 'SFGZ', '实发工资', 4, s.nature, 1, 0, 3, 1, 1);

CREATE TABLE IF NOT EXISTS sal_format_bill (
  format_name VARCHAR2(200), format_flag VARCHAR2(40), user_id VARCHAR2(40), createdate VARCHAR2(30));

-- Oracle's column dictionary, read by the export (columns of a table in their order).
CREATE OR REPLACE VIEW user_tab_columns AS
  SELECT table_name, column_name, data_type, character_maximum_length AS data_length,
         CASE is_nullable WHEN 'YES' THEN 'Y' ELSE 'N' END AS nullable, ordinal_position AS column_id
  FROM information_schema.columns WHERE table_schema = 'PUBLIC';

-- SQL Server's newid(), used when a format is copied.
CREATE ALIAS IF NOT EXISTS NEWID FOR 'com.milatec.pf.util.UUIDRandom.generate';

-- Import results: one row per imported unit (state 00), person (01) or salary row (10).
CREATE TABLE IF NOT EXISTS sal_flaginfo (
  chr_id VARCHAR2(40), en_code VARCHAR2(100), en_name VARCHAR2(200), per_code VARCHAR2(100), per_name VARCHAR2(200),
  success_flag VARCHAR2(10), state VARCHAR2(10), reason VARCHAR2(2000), last_ver VARCHAR2(30),
  old_en_code VARCHAR2(100), old_en_name VARCHAR2(200), ic_id VARCHAR2(200));

-- Import settings: the file column each local column is read from (type 0 unit, 1 person, 2 back pay,
-- 3 deductions), and the old codes of a unit.
CREATE TABLE IF NOT EXISTS sal_column_contrast (type VARCHAR2(10), importdata VARCHAR2(200), localdata VARCHAR2(200));
-- The SZ batch import (SZImport) stages a file's rows in change_model (pici, the import's number; a79 the month; a0 the
-- row; a2 the name): each file header (importdata) fills its staging column (tmpdata), whose local column (localdata)
-- the import procedures fill from it. Shipped: the SZ Excel file's headers (type 0) of the name, identity card, card,
-- bank and the items the code names.
ALTER TABLE sal_column_contrast ADD COLUMN IF NOT EXISTS tmpdata VARCHAR2(60);
MERGE INTO sal_column_contrast t USING (VALUES ('姓名', 'CHR_NAME', 'a2'), ('身份证号', 'IC_ID', 'ic_id'),
  ('工资卡号', 'GZKH', 'a36'), ('银行名称', 'PAY_BANK_NAME', 'a7'), ('基本工资', 'JSDJGZ', 'a10'), ('补发工资', 'BFGZ', 'a11'),
  ('岗位工资', 'POSSALGR_MONEY', 'a12'), ('薪级工资', 'SALARYGR_MONEY', 'a13'), ('补扣工资', 'BKGZ', 'a14'),
  ('扣所得税', 'KSDS', 'a15'), ('扣住房公积金', 'KZFGJJ', 'a16'), ('扣养老保险', 'KYANGLAOBX', 'a17'),
  ('扣医疗保险', 'KYILIAOBX', 'a18')) AS s(importdata, localdata, tmpdata) ON t.type = '0' AND t.importdata = s.importdata
  WHEN NOT MATCHED THEN INSERT (type, importdata, localdata, tmpdata) VALUES ('0', s.importdata, s.localdata, s.tmpdata);
CREATE TABLE IF NOT EXISTS change_model (
  pici VARCHAR2(40), en_code VARCHAR2(100), ic_id VARCHAR2(200),
  a0 VARCHAR2(200), a1 VARCHAR2(200), a2 VARCHAR2(200), a3 VARCHAR2(200), a4 VARCHAR2(200), a5 VARCHAR2(200),
  a6 VARCHAR2(200), a7 VARCHAR2(200), a8 VARCHAR2(200), a9 VARCHAR2(200), a10 VARCHAR2(200), a11 VARCHAR2(200),
  a12 VARCHAR2(200), a13 VARCHAR2(200), a14 VARCHAR2(200), a15 VARCHAR2(200), a16 VARCHAR2(200), a17 VARCHAR2(200),
  a18 VARCHAR2(200), a19 VARCHAR2(200), a20 VARCHAR2(200), a21 VARCHAR2(200), a22 VARCHAR2(200), a23 VARCHAR2(200),
  a24 VARCHAR2(200), a25 VARCHAR2(200), a26 VARCHAR2(200), a27 VARCHAR2(200), a28 VARCHAR2(200), a29 VARCHAR2(200),
  a30 VARCHAR2(200), a31 VARCHAR2(200), a32 VARCHAR2(200), a33 VARCHAR2(200), a34 VARCHAR2(200), a35 VARCHAR2(200),
  a36 VARCHAR2(200), a37 VARCHAR2(200), a38 VARCHAR2(200), a39 VARCHAR2(200), a40 VARCHAR2(200), a41 VARCHAR2(200),
  a42 VARCHAR2(200), a43 VARCHAR2(200), a44 VARCHAR2(200), a45 VARCHAR2(200), a46 VARCHAR2(200), a47 VARCHAR2(200),
  a48 VARCHAR2(200), a49 VARCHAR2(200), a50 VARCHAR2(200), a51 VARCHAR2(200), a52 VARCHAR2(200), a53 VARCHAR2(200),
  a54 VARCHAR2(200), a55 VARCHAR2(200), a56 VARCHAR2(200), a57 VARCHAR2(200), a58 VARCHAR2(200), a59 VARCHAR2(200),
  a60 VARCHAR2(200), a61 VARCHAR2(200), a62 VARCHAR2(200), a63 VARCHAR2(200), a64 VARCHAR2(200), a65 VARCHAR2(200),
  a66 VARCHAR2(200), a67 VARCHAR2(200), a68 VARCHAR2(200), a69 VARCHAR2(200), a70 VARCHAR2(200), a71 VARCHAR2(200),
  a72 VARCHAR2(200), a73 VARCHAR2(200), a74 VARCHAR2(200), a75 VARCHAR2(200), a76 VARCHAR2(200), a77 VARCHAR2(200),
  a78 VARCHAR2(200), a79 VARCHAR2(200));
CREATE TABLE IF NOT EXISTS sal_encode_contrast (
  en_id VARCHAR2(40), en_code VARCHAR2(100), en_name VARCHAR2(200), old_code VARCHAR2(100), set_year VARCHAR2(10));

-- The SZ export's columns (szDataExport): each attribute of the exported rows (field_name) read from a column
-- (constract_name) of sal_salary, sal_person, sal_enterprise or sal_salary_bill (constract_table), or a fixed value
-- (init_value).
CREATE TABLE IF NOT EXISTS sal_judge_constract (
  field_name VARCHAR2(100) PRIMARY KEY, constract_name VARCHAR2(100), constract_table VARCHAR2(100),
  init_value VARCHAR2(200));
MERGE INTO sal_judge_constract t USING (VALUES
  ('UNIT_NAME', 'en_name', 'sal_enterprise'), ('DEPT_NAME', 'dept_name', 'sal_person'),
  ('EMPLOYEE_NO', 'chr_code', 'sal_person'), ('EMPLOYEE_NAME', 'chr_name', 'sal_person'),
  ('PUTOUT_MONTH', 'month', 'sal_salary'), ('TOTAL_BY_PLAN', 'yfx', 'sal_salary'), ('EARNING_TAX', 'ksds', 'sal_salary'),
  ('DEDUCT_TOTAL', 'kfxj', 'sal_salary'), ('TOTAL_BY_FACT', 'sfgz', 'sal_salary'),
  ('BANK_ACCOUNT', 'gzkh1', 'sal_person'), ('IDCARD_NO', 'ic_id', 'sal_person'))
  AS s(field_name, constract_name, constract_table) ON t.field_name = s.field_name
  WHEN NOT MATCHED THEN INSERT (field_name, constract_name, constract_table) VALUES (s.field_name, s.constract_name,
  s.constract_table);

-- Imported bank cards of persons.
CREATE TABLE IF NOT EXISTS sal_cardinfo (
  filename VARCHAR2(400), en_id VARCHAR2(40), en_code VARCHAR2(100), en_name VARCHAR2(200), per_code VARCHAR2(100),
  per_name VARCHAR2(200), ic_id VARCHAR2(40), card_id VARCHAR2(100), replace_flag VARCHAR2(10), last_ver VARCHAR2(30));

-- Check formulas of salary items (gs_type 001001 government units, else public institutions).
CREATE TABLE IF NOT EXISTS sal_salary_gs (
  id VARCHAR2(40) PRIMARY KEY, field_name VARCHAR2(50), field_cname VARCHAR2(100), fields_gs VARCHAR2(4000),
  field_cname_gs VARCHAR2(4000), gs_type VARCHAR2(20));

-- The import clears the reasons of the salary bills.
ALTER TABLE sal_salary_bill ADD COLUMN IF NOT EXISTS reason VARCHAR2(400);

-- The salary item to budget links of single persons' salaries (the salary item service writes these).
ALTER TABLE sal_salitem_budget ADD COLUMN IF NOT EXISTS per_id VARCHAR2(40);
ALTER TABLE sal_salitem_budget ADD COLUMN IF NOT EXISTS bill_id VARCHAR2(40);
ALTER TABLE sal_salitem_budget ADD COLUMN IF NOT EXISTS pk_salary VARCHAR2(40);
-- The income pay mode of a link, which the SZ pay generation reads.
ALTER TABLE sal_salitem_budget ADD COLUMN IF NOT EXISTS inpm_code VARCHAR2(200);
ALTER TABLE sal_salitem_budget ADD COLUMN IF NOT EXISTS inpm_name VARCHAR2(200);
