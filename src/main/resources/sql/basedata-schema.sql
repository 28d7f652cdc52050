-- Tables of the basedata services (H2 in Oracle mode). Idempotent: run on every start by salary-local.xml.
CALL 1;
