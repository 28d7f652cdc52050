// Stand-in for the platform's voucher (a business record handed to the workflow): its values by name.
package com.milatec.pf.rule;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class FVoucherDTO {

	private final Map values = new HashMap();

	/** Takes the row's values (vou_id, tablename, en_code ...); keys that name a property of a subclass also set it. */
	public void copy(Map data) {
		values.putAll(data);
		try {
			BeanUtils.populate(this, data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	public Object get(String key) {
		return values.get(key);
	}
}
