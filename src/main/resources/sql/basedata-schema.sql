-- Tables of the basedata services (H2 in Oracle mode). Idempotent: run on every start by salary-local.xml.

-- Duty salary standards: posts (sal_possalgr), titles (sal_ptpossalgr) and salary grades (sal_salarygr), code trees
-- of 3 digits a level whose last level holds the steps; money is the standard amount of a row.
CREATE TABLE IF NOT EXISTS sal_possalgr (
  chr_id VARCHAR2(40) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), level_num NUMBER(4),
  is_leaf NUMBER(1) DEFAULT 0, enabled NUMBER(1) DEFAULT 1, chr_code1 VARCHAR2(42), chr_code2 VARCHAR2(42),
  chr_code3 VARCHAR2(42), chr_code4 VARCHAR2(42), chr_code5 VARCHAR2(42), parent_id VARCHAR2(40), money NUMBER(16,2),
  set_year NUMBER(4), disp_code VARCHAR2(42), create_date VARCHAR2(30), create_user VARCHAR2(40), latest_op_date VARCHAR2(30),
  latest_op_user VARCHAR2(40), is_deleted NUMBER(1) DEFAULT 0, last_ver VARCHAR2(30), rg_code VARCHAR2(42),
  chr_id1 VARCHAR2(40), chr_id2 VARCHAR2(40), chr_id3 VARCHAR2(40), chr_id4 VARCHAR2(40), chr_id5 VARCHAR2(40));
CREATE TABLE IF NOT EXISTS sal_ptpossalgr (
  chr_id VARCHAR2(40) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), level_num NUMBER(4),
  is_leaf NUMBER(1) DEFAULT 0, enabled NUMBER(1) DEFAULT 1, chr_code1 VARCHAR2(42), chr_code2 VARCHAR2(42),
  chr_code3 VARCHAR2(42), chr_code4 VARCHAR2(42), chr_code5 VARCHAR2(42), parent_id VARCHAR2(40), money NUMBER(16,2),
  set_year NUMBER(4), disp_code VARCHAR2(42), create_date VARCHAR2(30), create_user VARCHAR2(40), latest_op_date VARCHAR2(30),
  latest_op_user VARCHAR2(40), is_deleted NUMBER(1) DEFAULT 0, last_ver VARCHAR2(30), rg_code VARCHAR2(42),
  chr_id1 VARCHAR2(40), chr_id2 VARCHAR2(40), chr_id3 VARCHAR2(40), chr_id4 VARCHAR2(40), chr_id5 VARCHAR2(40));
CREATE TABLE IF NOT EXISTS sal_salarygr (
  chr_id VARCHAR2(40) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), level_num NUMBER(4),
  is_leaf NUMBER(1) DEFAULT 0, enabled NUMBER(1) DEFAULT 1, chr_code1 VARCHAR2(42), chr_code2 VARCHAR2(42),
  chr_code3 VARCHAR2(42), chr_code4 VARCHAR2(42), chr_code5 VARCHAR2(42), parent_id VARCHAR2(40), money NUMBER(16,2),
  set_year NUMBER(4), disp_code VARCHAR2(42), create_date VARCHAR2(30), create_user VARCHAR2(40), latest_op_date VARCHAR2(30),
  latest_op_user VARCHAR2(40), is_deleted NUMBER(1) DEFAULT 0, last_ver VARCHAR2(30), rg_code VARCHAR2(42),
  chr_id1 VARCHAR2(40), chr_id2 VARCHAR2(40), chr_id3 VARCHAR2(40), chr_id4 VARCHAR2(40), chr_id5 VARCHAR2(40));

-- Staffing types (bzlx_code of a person).
CREATE TABLE IF NOT EXISTS sal_bzlx (
  chr_id VARCHAR2(40) PRIMARY KEY, chr_code VARCHAR2(42) NOT NULL, chr_name VARCHAR2(200), parent_id VARCHAR2(40),
  level_num NUMBER(4) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1, set_year NUMBER(4),
  last_ver VARCHAR2(30));
MERGE INTO sal_bzlx t USING (VALUES ('BZ001', '001', '行政编制'), ('BZ002', '002', '事业编制'), ('BZ003', '003', '编制外'))
  s(id, code, name) ON (t.chr_id = s.id)
WHEN NOT MATCHED THEN INSERT (chr_id, chr_code, chr_name, set_year) VALUES (s.id, s.code, s.name, 2026);

-- Many-dimensional salary standards: a standard (manager) over some person fields (perfield: their names), the
-- physical column PERFIELDn that holds each field (or its _begin/_end range) and the standard's rows (sal_salstd).
CREATE TABLE IF NOT EXISTS sal_salstd_manager (
  chr_id VARCHAR2(40) PRIMARY KEY, std_name VARCHAR2(200), perfield VARCHAR2(2000), last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS sal_salstdmapping (
  std_id VARCHAR2(40) NOT NULL, logic_field VARCHAR2(60) NOT NULL, physical_field VARCHAR2(60), last_ver VARCHAR2(30),
  PRIMARY KEY (std_id, logic_field));
CREATE TABLE IF NOT EXISTS sal_salstd (
  chr_id VARCHAR2(40) PRIMARY KEY, std_id VARCHAR2(40) NOT NULL, money NUMBER(16,2),
  perfield1 VARCHAR2(200), perfield2 VARCHAR2(200), perfield3 VARCHAR2(200), perfield4 VARCHAR2(200),
  perfield5 VARCHAR2(200), perfield6 VARCHAR2(200), perfield7 VARCHAR2(200), perfield8 VARCHAR2(200),
  perfield9 VARCHAR2(200), perfield10 VARCHAR2(200), perfield11 VARCHAR2(200), perfield12 VARCHAR2(200),
  perfield13 VARCHAR2(200), perfield14 VARCHAR2(200), perfield15 VARCHAR2(200), perfield16 VARCHAR2(200),
  last_ver VARCHAR2(30));
-- The shipped standard, as BaseDataBO.saveStaPersonData makes one (no screen does): 工龄津贴标准 over the person's
-- 工龄 (GL, typed in the person form), held in PERFIELD1, and its value in the standards' enumeration SAL_STD (with
-- the field's metadata) that the item screen's 标准类别 lists. Its rows are entered on MultiDMMain.
MERGE INTO sal_salstd_manager t USING (VALUES ('{6F2D9A41-3B7C-4E58-A1D0-9C4E7B2F5A13}', '工龄津贴标准', 'GL'))
  s(id, name, perfield) ON (t.chr_id = s.id)
WHEN NOT MATCHED THEN INSERT (chr_id, std_name, perfield, last_ver) VALUES (s.id, s.name, s.perfield, '2026-01-01 00:00:00');
MERGE INTO sal_salstdmapping t USING (VALUES ('{6F2D9A41-3B7C-4E58-A1D0-9C4E7B2F5A13}', 'GL', 'PERFIELD1'))
  s(id, logic, physical) ON (t.std_id = s.id AND t.logic_field = s.logic)
WHEN NOT MATCHED THEN INSERT (std_id, logic_field, physical_field, last_ver) VALUES (s.id, s.logic, s.physical, '2026-01-01 00:00:00');
MERGE INTO sys_metadata t USING (VALUES ('SAL_STD', '工资标准')) s(code, name) ON (t.field_code = s.code)
WHEN NOT MATCHED THEN INSERT (chr_id, field_code, field_name, field_disptype, is_system, set_year, is_deleted)
  VALUES ('MD_' || s.code, s.code, s.name, '2', 0, 2026, 0);
MERGE INTO sys_enumerate t USING (VALUES ('{6F2D9A41-3B7C-4E58-A1D0-9C4E7B2F5A13}', '工龄津贴标准')) s(code, name)
  ON (t.field_code = 'SAL_STD' AND t.enu_code = s.code)
WHEN NOT MATCHED THEN INSERT (chr_id, field_code, enu_code, enu_name, set_year, is_deleted)
  VALUES ('SAL_STD_GL', 'SAL_STD', s.code, s.name, 2026, 0);

-- Units whose salaries are paid in the unified way (a row per ele_enterprise unit opened for it): the version it
-- runs (deploymode 0 with the workflow, 1 without), its nature, the unified type and the month it started.
CREATE TABLE IF NOT EXISTS sal_ele_enterprise (
  chr_id VARCHAR2(40) PRIMARY KEY, chr_code VARCHAR2(42), chr_name VARCHAR2(200), disp_code VARCHAR2(42),
  parent_id VARCHAR2(40), level_num NUMBER(4) DEFAULT 1, is_leaf NUMBER(1) DEFAULT 1, enabled NUMBER(1) DEFAULT 1,
  ennature_code VARCHAR2(42), ennature_name VARCHAR2(200), deploymode VARCHAR2(10), deploymode_code VARCHAR2(10), deploymode_name VARCHAR2(100),
  tf_type_code VARCHAR2(10), tf_type_name VARCHAR2(100), tf_type VARCHAR2(10), month NUMBER(2), set_year NUMBER(4),
  rg_code VARCHAR2(42), last_ver VARCHAR2(30));

-- Stopping a unit's unified payment deletes its formats too.
ALTER TABLE sal_format_bill ADD COLUMN IF NOT EXISTS en_code VARCHAR2(100);

-- The budget system's indicators as the salary system sees them (sal_budget is their local copy): odd_money is
-- what is left to pay; vm_salary_budget is the same under the name the budget warning reads.
CREATE OR REPLACE VIEW vw_salary_budget AS
  SELECT b.*, NVL(b.payed_money, 0) AS minus_budget_money, 1 AS saltag_code,
         NVL(b.budget_money, 0) - NVL(b.payed_money, 0) - NVL(b.freezed_money, 0) - NVL(b.freezing_money, 0)
           - NVL(b.planned_money, 0) - NVL(b.plan_money, 0) AS odd_money
  FROM sal_budget b WHERE NVL(b.is_deleted, 0) = 0;
CREATE OR REPLACE VIEW vm_salary_budget AS SELECT * FROM vw_salary_budget;

-- Bank agency: the confirmation lists of a unit's payments of a month by budget subject (a bill and its
-- details, copied from sal_pay with select *), and the entry notes printed on them (sal_userpara).
ALTER TABLE sal_pay ADD COLUMN IF NOT EXISTS money NUMBER(18,2) AS (pay_money);
CREATE TABLE IF NOT EXISTS sal_tentwitness_bill (
  bill_id VARCHAR2(40) PRIMARY KEY, year NUMBER(4), month NUMBER(2), en_code VARCHAR2(42), en_name VARCHAR2(200),
  audit_flag VARCHAR2(2) DEFAULT '0', tf_type VARCHAR2(10) DEFAULT '0010', last_ver VARCHAR2(30));
CREATE TABLE IF NOT EXISTS sal_tentwitness_detail AS SELECT * FROM sal_pay WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS sal_userpara (
  chr_id VARCHAR2(40) PRIMARY KEY, chr_code VARCHAR2(42), chr_name VARCHAR2(200), chr_desc VARCHAR2(2000),
  last_ver VARCHAR2(30));
