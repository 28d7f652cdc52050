/*
 * Rewrites SQL text and single names by swapping #NAME# placeholders for real table or column
 * names. These names are held in one shared static map that is filled once, when the class loads.
 * getRealName resolves one token, and getRealSql substitutes every known placeholder across a
 * whole statement.
 */
package com.milatec.salary.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NameMapping {
	/**
	 * Both methods read this map, and only the static block writes to it. Keys are the #-wrapped
	 * placeholders and values are the text that replaces them.
	 */
	static Map map = new HashMap();

	static {
		map.put("#BILL_ID#", "BILL_ID");
		map.put("#OUTBILL_ID#", "OUTBILL_ID");
		map.put("#REPLACE_FLAG#", "REPLACE_FLAG");
		map.put("#CONDITION_FLAG#", "CONDITION_FLAG");
		map.put("#CONDITION_NAME#", "CONDITION_NAME");
		map.put("#CONDITION_VALUE#", "CONDITION_VALUE");
		map.put("#CONDITION_DISP_VALUE#", "CONDITION_DISP_VALUE");
		map.put("#FILENAME#", "FILENAME");
		map.put("#PERTYPE_CODE#", "PERTYPE_CODE");
		map.put("#PERTYPE_NAME#", "PERTYPE_NAME");
		map.put("#PERNATURE_CODE#", "PERNATURE_CODE");
		// Putting a key that is already present replaces its value with the same string, so the
		// map keeps a single entry; the later repeats behave the same way.
		map.put("#PERTYPE_NAME#", "PERTYPE_NAME");
		map.put("#PER_ID#", "PER_ID");
		map.put("#PER_CODE#", "PER_CODE");
		map.put("#TF_TYPE#", "TF_TYPE");
		map.put("#CHR_CODE#", "CHR_CODE");
		map.put("#EN_CODE#", "EN_CODE");
		map.put("#SAL_CARDINFO#", "SAL_CARDINFO");
		map.put("#EN_NAME#", "EN_NAME");
		map.put("#AVAILABLE_MONEY#", "AVAILABLE_MONEY");
		map.put("#ENNATURE_CODE#", "ENNATURE_CODE");
		map.put("#SALTYPE_CODE#", "SALTYPE_CODE");
		map.put("#SALITEM_CODE#", "SALITEM_CODE");
		map.put("#CHR_ID#", "CHR_ID");
		map.put("#CHR_NAME#", "CHR_NAME");
		map.put("#VALUE#", "VALUE");
		map.put("#FLAG#", "FLAG");
		map.put("#AUDIT_TYPE#", "AUDIT_TYPE");
		map.put("#LEVEL_NUM#", "LEVEL_NUM");
		map.put("#PER_STATUS#", "PER_STATUS");

		map.put("#SAL_DEPARTMENT#", "SAL_DEPARTMENT");
		map.put("#SAL_PERSON_BILL#", "SAL_PERSON_BILL");
		map.put("#SAL_PERSON#", "SAL_PERSON");
		map.put("#SAL_SALARY#", "SAL_SALARY");

		map.put("#SAL_SALARYBF#", "SAL_SALARYBF");
		map.put("#SAL_ENTERPRISE#", "SAL_ENTERPRISE");
		map.put("#SAL_PERSON_HISTORY#", "SAL_PERSON_HISTORY");
		map.put("#SAL_PERSON_LM#", "SAL_PERSON_LM");
		map.put("#SAL_SALTD#", "SAL_SALTD");
		map.put("#SAL_SALTD_MANAGER#", "SAL_SALTD_MANAGER");
		map.put("#SAL_PERPHOTO#", "SAL_PERPHOTO");
		map.put("#SAL_CONDITION#", "SAL_CONDITION");
		map.put("#SAL_PERSON#", "SAL_PERSON");
		map.put("#SAL_ENTERPRISE_BILL#", "SAL_ENTERPRISE_BILL");
		map.put("#SAL_FIELD_MANAGER#", "SAL_FIELD_MANAGER");
		map.put("#SAL_TABLE_MANAGER#", "SAL_TABLE_MANAGER");
		map.put("#SAL_TAX_RATE#", "SAL_TAX_RATE");

		map.put("#SAL_ENITEM_SELECT#", "SAL_ENITEM_SELECT");
		map.put("#SAL_PERITEM_SELECT#", "SAL_PERITEM_SELECT");
		map.put("#SAL_SALITEM_SELECT#", "SAL_SALITEM_SELECT");
		map.put("#SAL_POSSALGR#", "SAL_POSSALGR");
		map.put("#SAL_PTPOSSALGR#", "SAL_PTPOSSALGR");
		map.put("#SAL_ALLOWANCESTD#", "SAL_ALLOWANCESTD");
		map.put("#SAL_SALSTDMAPPING#", "SAL_SALSTDMAPPING");
		map.put("#SAL_SALARYBK#", "SAL_SALARYBK");
		map.put("#SAL_FORMULA#", "SAL_FORMULA");
		map.put("#SAL_BUDGET#", "SAL_BUDGET");
		map.put("#SAL_ENITEM_MANAGER#", "SAL_ENITEM_MANAGER");
		map.put("#SAL_PERITEM_MANAGER#", "SAL_PERITEM_MANAGER");
		map.put("#SAL_PERSON_BILL#", "SAL_PERSON_BILL");
		map.put("#SAL_MONTH_BILL#", "SAL_MONTH_BILL");
		map.put("#SAL_PAY#", "SAL_PAY");
		map.put("#SAL_SALARYGR#", "SAL_SALARYGR");
		map.put("#SAL_SALARY_BILL#", "SAL_SALARY_BILL");
		map.put("#SAL_SALARYASSIST#", "SAL_SALARYASSIST");
		map.put("#SAL_SALITEM_MANAGER#", "SAL_SALITEM_MANAGER");

		// These values carry an @DB_LINK suffix, which appears as is in the rewritten SQL, for
		// example ELE_SALTYPE@DB_LINK.
		map.put("#ELE_SALTYPE#", "ELE_SALTYPE@DB_LINK");
		map.put("#ELE_PERTYPE#", "ELE_PERTYPE@DB_LINK");
		map.put("#SAL_ENTYPE#", "SAL_ENTYPE");
		map.put("#ELE_ENTYPE#", "ELE_ENTYPE@DB_LINK");

		map.put("#SAL_AUDIT_INFO#", "SAL_AUDIT_INFO");

		map.put("#PERNATURE_CODE#", "PERNATURE_CODE");
		map.put("#PERNATURE_NAME#", "PERNATURE_NAME");
		map.put("#SAL_DEPARTMENT#", "SAL_DEPARTMENT");
		map.put("#FEATURE_CODE#", "FEATURE_CODE");

		map.put("#INPUT_FLAG#","INPUT_FLAG");
		map.put("#ITEM_FLAG#","ITEM_FLAG");
		map.put("#ENABLED#","ENABLED");	
		map.put("#GZXXZ#","GZXXZ");	
		map.put("#FIELD_CNAME#","FIELD_CNAME");	
		map.put("#SAL_FORMAT_INFO#","SAL_FORMAT_INFO");
		map.put("#FIELD_NAME#","FIELD_NAME");
		map.put("#FIELD_CODE#","FIELD_CODE");
	}

	/**
	 * "#SAL_PAY#" gives "SAL_PAY", while a name that is not a key, such as "SAL_PAY", is returned
	 * unchanged. A null name finds no entry and comes back as null.
	 */
	public static String getRealName(String name) {
		if (map.get(name) == null) {
			return name;
		} else
			return (String) map.get(name);
	}

	/**
	 * "select * from #SAL_PERSON# where #PER_ID# = ?" becomes "select * from SAL_PERSON where
	 * PER_ID = ?", and placeholders not in the map stay as written. A null sql throws
	 * NullPointerException at the first replaceAll.
	 */
	public static String getRealSql(String sql) {
		String key = null;
		String result = sql;
		Iterator keyField = map.keySet().iterator();
		while (keyField.hasNext()) {
			key = keyField.next().toString();

			// replaceAll treats the key as a regular expression and the value as a replacement
			// pattern. The current entries use only letters, underscores, # and @, so they match
			// and insert literally. HashMap order is unspecified, and each entry rescans the whole
			// string.
			result = result.replaceAll(key, map.get(key).toString());
		}

		return result;
	}
}
