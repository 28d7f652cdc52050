/*
 * Accumulates BigDecimal sums of selected columns over report rows and, when given a null or empty
 * row, appends a total row to the caller's row list. The column indexes in totalItems must be
 * ascending, because gaps between them are filled with empty items.
 */
package com.solrinix.tools.sreport.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class Total implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Total()
	{

	}

	public Total(int[] totalItems)
	{
		setTotalItems(totalItems);
	}

	public void subtotal(List rowArray, List row)
	{
		BigDecimal[] value = this.getValue(row);
		// The first call only creates skv from that row's values; later non-empty rows go to
		// skv.upValue.
		if (skv == null) {
			skv = new SingleKeyValue("()*&^%&^%&", value);
		} else if (row == null || row.size() == 0) {// 组合计
			Vector newRow = new Vector();
			newRow.add(subTotal);
			// 跨列。
			for (int i = subTotal.getColSpan(); i < totalItems[0]; i++) {
				newRow.add(RDataItem.EMPTY_ITEM);
			}
			for (int i = 0; i < totalItems.length; i++) {
				newRow.add(new RDataItem(skv.getValue()[i].toString(), 4));
				if (i < totalItems.length - 1) {
					for (int j = totalItems[i] + 1; j < totalItems[i + 1]; j++) {
						newRow.add(RDataItem.EMPTY_ITEM);
					}
				}
			}

			rowArray.add(newRow);
		} else {
			skv.upValue(value);
		}

	}

	protected BigDecimal[] getValue(List row)
	{
		BigDecimal[] newvalues = new BigDecimal[totalItems.length];
		for (int i = 0; i < totalItems.length; i++) {
			newvalues[i] = new BigDecimal(0);
		}
		if (row == null || row.size() == 0) {
			return newvalues;
		}
		for (int i = 0; i < totalItems.length; i++) {
			// Cells past the row's end, null or blank are skipped, and text that BigDecimal cannot
			// parse leaves the value at zero.
			if (row.size() > totalItems[i]
					&& row.get(totalItems[i]) != null
					&& !row.get(totalItems[i]).toString()
							.trim().equals("")) {
				try {
					newvalues[i] = newvalues[i]
							.add(new BigDecimal(row.get(
									totalItems[i]).toString()));
				} catch (Exception ex) {
					// non-numeric cells are skipped
				}
			}
		}

		return newvalues;
	}

	protected int[] totalItems;

	protected SingleKeyValue skv;

	protected RDataItem subTotal = new RDataItem("合计", 0);

	public int[] getTotalItems()
	{
		return this.totalItems;
	}

	public void setTotalItems(int[] totalItems)
	{
		this.totalItems = totalItems;
	}

	public RDataItem getSubTotal()
	{
		return subTotal;
	}

	public void setSubTotal(RDataItem subTotal)
	{
		this.subTotal = subTotal;
	}

}
