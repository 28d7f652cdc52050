// Stand-in for the platform's sum-row cell value (com.milatec.pf.control.table.SumRowValueTypes): every
// cell of an FTable's sum row holds one, so renderers can tell the sum row apart.
package com.milatec.pf.control.table;

public class SumRowValueTypes {
	private final Object value;

	public SumRowValueTypes(Object value) {
		this.value = value;
	}

	/** The column total (a BigDecimal), the row label, or null. */
	public Object getValue() {
		return value;
	}

	public String toString() {
		if (value instanceof java.math.BigDecimal) {
			return ((java.math.BigDecimal) value).toPlainString();
		}
		return value == null ? "" : value.toString();
	}
}
