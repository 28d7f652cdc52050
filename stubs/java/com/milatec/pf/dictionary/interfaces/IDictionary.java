// Stands in for the platform's dictionary service interface (bean sys.dictionaryService): element values
// (the ele_* tables), field metadata (sys_metadata) and field enumerations (sys_enumerate).
package com.milatec.pf.dictionary.interfaces;

import java.util.List;
import java.util.Map;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

public interface IDictionary {

	/**
	 * Rows of the element's table (sys_element.ele_source of the element code), with plusSQL appended to
	 * the where clause; displayFields, when given, are the columns read.
	 */
	List findEleValues(String element, FPaginationDTO page, String[] displayFields, boolean isNeedRight,
			String coaId, Map ctrlElementValues, String plusSQL);

	/** The metadata row of the field for the login year; an empty XMLData when there is none. */
	XMLData getMetaDataByCode(String fieldCode);

	void insertMetaData(XMLData data);

	/** Adds the rows (chr_code, chr_name) as the field's enumerated values, replacing ones of the same code. */
	void insertFieldEnumValue(String fieldCode, List values);

	void deleteFieldEnumValue(String fieldCode, String enuCode);
}
