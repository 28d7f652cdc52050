package com.solrinix.tools.sreport.data;

import java.math.BigDecimal;
import java.util.List;

/**
 * The total of the rows shown on one page. PrintPanel sums each page's rows with getValue and
 * prints the result under them.
 */
public class PageTotal extends Total
{
	private static final long serialVersionUID = 1L;

	public BigDecimal[] getValue(List row)
	{
		return super.getValue(row);
	}
}
