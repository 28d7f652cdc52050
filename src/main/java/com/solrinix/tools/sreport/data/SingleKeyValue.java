package com.solrinix.tools.sreport.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A key with a row of running sums, one per total column.
 */
public class SingleKeyValue implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String key;

	private BigDecimal[] value;

	public SingleKeyValue(String key, BigDecimal[] value)
	{
		this.key = key;
		this.value = value;
	}

	public BigDecimal[] getValue()
	{
		return value;
	}

	/**
	 * Adds the given values to the sums, position by position.
	 */
	public void upValue(BigDecimal[] add)
	{
		for (int i = 0; i < value.length && i < add.length; i++) {
			value[i] = value[i].add(add[i]);
		}
	}
}
