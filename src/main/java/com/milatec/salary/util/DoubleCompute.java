package com.milatec.salary.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on money amounts held as doubles.
 */
public class DoubleCompute {

	/** The sum of two amounts, added as decimals so that 0.1 + 0.2 gives 0.3. */
	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(
				new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
