-- Salary tables (H2 in Oracle mode). Idempotent: run on every start by salary-local.xml.
CREATE TABLE IF NOT EXISTS sal_tax_rate (
  level_num NUMBER(4) PRIMARY KEY,
  lower_limit NUMBER(12),
  upper_limit NUMBER(12),
  tax_rate NUMBER(5),
  deduction NUMBER(16,2),
  basemoney NUMBER(12),
  last_ver VARCHAR2(30)
);
