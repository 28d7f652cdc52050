package com.solrinix.tools.sreport.data;

/**
 * A Total registered as a group subtotal; ReportModel tells it from a grand total by its type.
 */
public class GroupSubtotal extends Total
{
	private static final long serialVersionUID = 1L;
}
