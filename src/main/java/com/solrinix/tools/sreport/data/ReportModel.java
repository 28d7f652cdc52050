/*
 * Holds what a printed report needs: page setup, header and footer items, page-number items and
 * one or more named bodies of column titles and data rows. addReportBodyTitle stores each
 * ReportBody in bodyTable under its name and also places that name in a row of the bodies grid
 * according to its position. Rows then arrive through addLine or addReportBody, and each Total
 * registered with addGroupSubtotal sees every row and emits its rows when endTotal runs.
 * autoAdjust sizes columns from captions, content or an XML table definition, then widens them to
 * the printable width.
 */
package com.solrinix.tools.sreport.data;

import com.milatec.salary.util.XmlUtil;
import com.solrinix.design.data.VOData;
import com.solrinix.tools.sreport.ResourceLoader;
import com.solrinix.util.ColumnUtil;
import com.solrinix.util.ZCToolKits;

import java.awt.Font;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Element;

public class ReportModel implements Serializable
{
	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 1L;

	public static final int LOCATION_HEAD = 0;

	public static final int LOCATION_FOOT = 1;

	private ReportPageConfig pageConfig = null;

	private static final float LINE_HEIGHT_FACTOR = 1.5F;

	/**
	 * the default name as the cardinal master report body.
	 */
	public static final String DEFAULT_NAME = "null";

	/**
	 * Holds the type-2 items given to the Vector constructor, so setTextData can fill their values
	 * by name.
	 */
	private List textDataList = new ArrayList();

	/**
	 * Layout grid of body names: each inner list is one horizontal row of bodies, in left-to-right
	 * order.
	 */
	private List bodies;

	private Font bodyFont;

	protected boolean printLine = true;

	private String fileName;

	private String tableName;

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	/**
	 * The pagenoVOS field initializer has already run here, so addPageNos can append to it; the
	 * item is added at location 1 (LOCATION_FOOT) with an empty format.
	 */
	public ReportModel()
	{
		bodies = new ArrayList(1);
		pageConfig = new ReportPageConfig();
		addPageNos(1, new Font("宋体", Font.PLAIN, 8), "&*(*(&", "");
	}

	/**
	 * Builds the model from the page config and the list of header, footer and page number items.
	 */
	public ReportModel(Vector modelData)
	{
		// Element 0 of modelData must be the ReportPageConfig and element 1 a Vector of VOData;
		// any other content fails with a ClassCastException.
		pagenoVOS = new ArrayList(1);
		bodies = new ArrayList(1);
		reportHeaderVOS = new ArrayList();
		reportFooterVOS = new ArrayList();
		pageConfig = (ReportPageConfig) modelData.elementAt(0);
		Vector voList = (Vector) modelData.elementAt(1);

		int n = voList.size();
		VOData[] objectsToPrint = new VOData[n];
		voList.toArray(objectsToPrint);

		for (int i = 0; i < n; i++) {
			// For header and footer items the int value is the position: 0 puts the item in the
			// header, 1 in the footer, and any other value leaves it out of both.
			int positiontype = objectsToPrint[i].getIntValue();
			if (objectsToPrint[i].getVotype() == 2
					|| objectsToPrint[i].getVotype() == 1) {
				switch (positiontype) {
				case ReportModel.LOCATION_HEAD:
					reportHeaderVOS.add(objectsToPrint[i]);
					break;
				case ReportModel.LOCATION_FOOT:
					reportFooterVOS.add(objectsToPrint[i]);
					break;
				default:
					break;
				}
			}

			// A type-2 item can be both a header or footer item and a text item, because the
			// header and footer check above also accepts type 2.
			if (objectsToPrint[i].getVotype() == 2) {
				textDataList.add(objectsToPrint[i]);
			} else if (objectsToPrint[i].getVotype() == 3) {
				// Page-number items with an int value below 2 have their format replaced by the
				// bundle's default page-number format; items built by addPageNos use 2 and keep
				// theirs.
				if (objectsToPrint[i].getIntValue() < 2) {
					objectsToPrint[i].setInfo(ResourceLoader.getString("defaultPageNoFormat"));
				}

				pagenoVOS.add(objectsToPrint[i]);
			}

		}

	}

	/**
	 * The conjuncts are ordered so that isExistsSubTotal, which throws when there is no default
	 * body, only runs once getPageTotal has found one; true needs exactly one laid-out body, a
	 * page total on it and no GroupSubtotal.
	 */
	public boolean printPageTotal() {

		return getBodiesSize() == 1 && getPageTotal() != null && !isExistsSubTotal();
	}

	public void addPageNos(int location, Font font)
	{
		addPageNos(location, font, "", ResourceLoader.getString("defaultPageNoFormat"));
	}

	/**
	 * add a pageNo in the model
	 *
	 * @param font Font
	 */
	public void addPageNos(int location, Font font, String name, String format)
	{
		if (font == null) {
			font = getReportBodyFont();
		}

		// The item is 5 font sizes wide and one font size high, so an 8-point font gives 40 by 8.
		VOData vod = new VOData(3, 0, 0, 5 * font.getSize(), font.getSize(), null, null,
				font.getName(), font.getSize(), font.getStyle());
		vod.setInfo(format);
		vod.setIntValue(2);
		vod.setName(name);
		vod.setIntAppendix(location); // 抬头 或是抬尾
		pagenoVOS.add(vod);
	}

	/**
	 * Writes each laid-out body, row by row through the grid, as one tab-separated line of
	 * bottom-title captions followed by one line per data row. Every cell, including the last, is
	 * followed by a tab, and newlines and tabs inside text become spaces so they cannot break the
	 * line and column structure. Total rows already appended to a body's data are exported like
	 * any other row.
	 */
	public String exportToTabString() {
		StringBuffer sb = new StringBuffer();
		String bodyN = "";
		List allBodies = getBodies();
		List oneRowBodies = null;
		int n, m, l, k;
		n = allBodies.size();
		List tempList = null;
		List tempL = null;
		BodyTitle bt = null;
		RDataItem ritem = null;
		for (int i = 0; i < n; i++) {
			oneRowBodies = (List) allBodies.get(i);
			m = oneRowBodies.size();
			for (int j = 0; j < m; j++) {
				bodyN = (String) oneRowBodies.get(j);
				tempList = getReportBody(bodyN).getBottomTitles();
				for (k = 0; k < tempList.size(); k++) {
					bt = (BodyTitle) tempList.get(k);
					sb.append(bt.getCaption().replace('\n', ' ').replace('\t', ' ')).append('\t');
				}
				sb.append('\n');
				// do rows

				tempList = getReportBody(bodyN).getRowDataArray();
				for (k = 0; k < tempList.size(); k++) {
					tempL = (List) tempList.get(k);
					for (l = 0; l < tempL.size(); l++) {
						ritem = (RDataItem) tempL.get(l);
						sb.append(ritem.getShowItem().replace('\n', ' ').replace('\t', ' ')).append('\t');
					}
					sb.append('\n');

				}
			}

		}

		return sb.toString();
	}

	protected List pagenoVOS = new ArrayList(1);

	/**
	 * @return the pagenoVO
	 */
	public List getPageNoVOS()
	{
		return pagenoVOS;
	}

	/**
	 * report title line vos
	 */
	protected List reportHeaderVOS = new ArrayList();

	public List getReportHeaderVOS()
	{
		return reportHeaderVOS;
	}

	protected List reportFooterVOS = new ArrayList();

	public List getReportFooterVOS()
	{
		return reportFooterVOS;
	}

	public void setPageNoString(String name, String value)
	{
		VOData item;
		for (int i = 0; i < pagenoVOS.size(); i++) {
			item = (VOData) pagenoVOS.get(i);
			// Every page-number item with this name is updated, so duplicate names all receive the
			// same value.
			if (item.getName().equals(name)) {
				item.setValue(value);
			}
		}
	}

	public void setTextData(String textName, String data)
	{
		if (textName == null) {
			return;
		}
		// The name is trimmed before matching but the stored names are not, and a null data value
		// is stored as an empty string.
		textName = textName.trim();
		VOData item;
		int n = textDataList.size();
		for (int i = 0; i < n; i++) {
			item = (VOData) textDataList.get(i);
			if (item.getName().equals(textName)) {
				item.setValue(data != null ? data : "");
			}
		}
	}

	public void addReportBodyTitle(List bodyTitles)
	{
		addReportBodyTitle(0, 0, DEFAULT_NAME, bodyTitles);
	}

	public synchronized void addReportBodyTitle(int x, int y, String name, List bodyTitles)
	{
		if (bodyTitles == null || bodyTitles.size() == 0) {
			return;
		}
		// Every top-level title except the last is marked as having a following sibling.
		for (int i = 0; i < bodyTitles.size() - 1; i++) {
			((BodyTitle) bodyTitles.get(i)).brother = true;

		}

		List lastRow;
		List bodyOneRow;
		int lastX, lastY, m;
		Point last;
		if (bodies.size() == 0) {
			bodyOneRow = new ArrayList();
			bodyOneRow.add(name);
			bodies.add(bodyOneRow);
		} else {
			lastRow = (List) bodies.get(bodies.size() - 1);
			m = lastRow.size();
			last = getReportBody((String) lastRow.get(m - 1)).getLocation();
			lastX = (int) last.getX();
			lastY = (int) last.getY();
			// The new body joins the last grid row only if it lies right of that row's last body
			// and not above it. It starts a new row if it lies lower. Otherwise, such as at (0,0)
			// after a body at (0,0), it is stored in bodyTable but placed in no row, so grid-based
			// methods skip it. For example, after a body at (0,0), one at (100,0) joins the row
			// and one at (0,50) opens a new row.
			if (x > lastX && y >= lastY) {
				lastRow.add(name);
			} else if (y > lastY) {
				bodyOneRow = new ArrayList();
				bodyOneRow.add(name);
				bodies.add(bodyOneRow);
			}
		}

		// Reusing a name replaces the stored body while its name stays in the grid.
		bodyTable.put(name, new ReportBody(x, y, bodyTitles));

	}

	public void addReportBody(List body)
	{
		this.addReportBody(DEFAULT_NAME, body);
	}

	public void addReportBody(String name, List rows)
	{
		// A null list is ignored, but an unknown name throws IllegalArgumentException from
		// getReportBody.
		if (rows == null) {
			return;
		}
		getReportBody(name).addrows(rows);
	}

	public void addLine(List rDataItem)
	{
		addLine(DEFAULT_NAME, rDataItem);
	}

	public void addLine(String name, List rDataItemList)
	{
		getReportBody(name).addRow(rDataItemList);
	}

	public void setReportBodyFont(Font newFont)
	{
		this.bodyFont = (newFont != null ? newFont : this.bodyFont);
	}

	public int getStandLineHeight()
	{
		// The result is truncated to an int: a 10-point font gives 15 and a 9-point font gives 13.
		return (int) (getReportBodyFont().getSize() * LINE_HEIGHT_FACTOR);
	}

	public Font getReportBodyFont()
	{
		if (this.bodyFont == null) {
			// Created lazily, so a font set earlier by setReportBodyFont is never replaced.
			this.bodyFont = new Font(ResourceLoader.getBundle().getObject("defaultFontName").toString(), Font.PLAIN, 10);
		}
		return this.bodyFont;
	}

	/**
	 * Counts only names placed in the grid; bodies that addReportBodyTitle stored but did not
	 * place are not counted.
	 */
	public int getBodiesSize()
	{
		List allBodies = this.getBodies();
		int n = allBodies.size();
		List oneRowBodies;
		int m;
		int count = 0;
		for (int i = 0; i < n; i++) {
			oneRowBodies = (List) allBodies.get(i);
			m = oneRowBodies.size();
			for (int j = 0; j < m; j++) {
				count++;
			}
		}
		return count;
	}

	public List getBodies()
	{
		// Only the outer list is wrapped, so the inner row lists remain the model's own modifiable
		// lists.
		return Collections.unmodifiableList(this.bodies);

	}

	public ReportPageConfig getPageConfig()
	{
		return this.pageConfig;
	}

	public void setPageConfig(ReportPageConfig newPageConfig)
	{
		this.pageConfig = newPageConfig;
	}

	public int getWidth(String name)
	{
		return getReportBody(name).getWidth();
	}

	public int getHeight(String name)
	{
		ReportBody rb = getReportBody(name);
		// Title layers plus data rows (including emitted total rows), times the standard line
		// height: 2 layers and 10 rows at 10 points give 12 × 15 = 180.
		return (rb.getMaxTitleLayers() + rb.getRowDataArray().size())
				* this.getStandLineHeight();
	}

	public int getMaxTitleLayers()
	{
		return this.getMaxTitleLayers(DEFAULT_NAME);
	}

	public int getMaxTitleLayers(String name)
	{
		return getReportBody(name).getMaxTitleLayers();
	}

	public List getBodyTitle(String name)
	{
		return getReportBody(name).getBodyTitle();
	}

	public List getBodyData(String name)
	{
		return getReportBody(name).getBodyData();
	}

	public List getRowDataArray(String name)
	{
		return getReportBody(name).getRowDataArray();
	}

	private ReportBody getReportBody(String name)
	{
		ReportBody bodyItem = null;
		if (name == null || (bodyItem = (ReportBody) bodyTable.get(name)) == null) {
			throw new IllegalArgumentException("The specified body (" + name + ") can't be found.");
		}
		return bodyItem;
	}

	public int getColumnCount()
	{
		return this.getColumnCount(DEFAULT_NAME);
	}

	public int getColumnCount(String name)
	{
		// The count is the number of right-edge positions that ReportBody.getColumnWidthArray
		// produces.
		return getColumnWidthArray(name).length;
	}

	public int[] getColumnWidthArray(String name)
	{
		return getReportBody(name).getColumnWidthArray();
	}

	/**
	 * refresh 重置各报表体缓存的最大标题层数。
	 */
	public void refresh()
	{
		List oneRow;
		int colCnt;
		// Setting each cached layer count back to -1 makes the next getMaxTitleLayers recompute it
		// after titles have changed.
		for (int i = 0; i < bodies.size(); i++) {
			oneRow = (List) bodies.get(i);
			colCnt = oneRow.size();
			for (int j = 0; j < colCnt; j++) {
				getReportBody((String) oneRow.get(j)).init();
			}
		}

	}

	public static final int ALIGN_CENTER = 1, ALIGN_LEFT = 2,
			ALIGN_CUSTOM = 0, ALIGN_RIGHT = 3;

	public void addGroupSubtotal(Total subtotal)
	{
		addGroupSubtotal(DEFAULT_NAME, subtotal);
	}

	public void addGroupSubtotal(String name, Total subtotal)
	{
		getReportBody(name).addGroupSubtotal(subtotal);
	}

	public void endTotal()
	{
		// The flag makes endTotal run at most once per model, so the final total rows are appended
		// only once.
		if (isSubtotal) {
			return;
		}
		isSubtotal = true;
		// Walks bodyTable rather than the grid, so bodies outside the grid are also closed; the
		// Hashtable gives no defined order.
		Enumeration keys = bodyTable.keys();
		while (keys.hasMoreElements()) {
			getReportBody(keys.nextElement().toString()).endTotal();
		}
	}

	public boolean isExistsTotal()
	{
		// Both total checks look only at the default body and throw if it does not exist; this one
		// is true when any registered Total is not a GroupSubtotal.
		Vector group = getReportBody(DEFAULT_NAME).getGroupSubtotal();
		int i = 0;

		boolean isExists = false;
		while (i < group.size() && !isExists) {
			if (!(group.get(i) instanceof GroupSubtotal)) {
				isExists = true;
			}
			i++;
		}
		return isExists;
	}

	public boolean isExistsSubTotal()
	{

		Vector group = getReportBody(DEFAULT_NAME).getGroupSubtotal();
		int i = 0;

		boolean isExists = false;
		while (i < group.size() && !isExists) {
			if (group.get(i) instanceof GroupSubtotal) {
				isExists = true;
			}
			i++;
		}
		return isExists;
	}

	/**
	 * pageTotal accountting .
	 *
	 * @return com.solrinix.tools.sreport.data.PageTotal
	 */

	public PageTotal getPageTotal()
	{
		// Unlike the named overload, this returns null instead of throwing when there is no
		// default body.
		if (bodyTable.get(DEFAULT_NAME) == null) {
			return null;
		} else {
			return getReportBody(DEFAULT_NAME).getPageTotal();
		}
	}

	public void setPageTotal(PageTotal pt)
	{
		getReportBody(DEFAULT_NAME).setPageTotal(pt);;
	}

	/**
	 * pageTotal accountting .
	 *
	 * @return com.solrinix.tools.sreport.data.PageTotal
	 */

	public PageTotal getPageTotal(String bodyName)
	{
		return getReportBody(bodyName).getPageTotal();
	}

	public void setPageTotal(String bodyName, PageTotal pt)
	{
		getReportBody(bodyName).setPageTotal(pt);
	}

	public int getMaxWidth()
	{
		int maxWidth = 0;
		int tempWidth = 0;
		List allBodies = getBodies();
		String bodyName = "";
		int i, j;
		List oneRowBodies;
		// Sums body widths within each grid row and keeps the widest row: rows of 300 + 200 and of
		// 450 give 500.
		for (i = 0; i < allBodies.size(); i++) {
			tempWidth = 0;
			oneRowBodies = (List) allBodies.get(i);
			for (j = 0; j < oneRowBodies.size(); j++) {
				bodyName = (String) oneRowBodies.get(j);
				tempWidth += getReportBody(bodyName).getWidth();
			}
			maxWidth = Math.max(tempWidth, maxWidth);
		}
		return maxWidth;
	}

	public void autoAdjust()
	{
		List allBodies = getBodies();
		String bodyName = "";
		int i, j, k;
		List oneRowBodies;
		Vector titles;
		// The column map comes from the XML file named by fileName and the table element named by
		// tableName; without that element map stays null and widths are measured.
		Document document = XmlUtil.getDocument(fileName);
		Map map = null;
		Element node = ColumnUtil.getTableElement(document, tableName);
		if (node != null) {
			map = ColumnUtil.getColumnsByElement(node);
		}
		for (i = 0; i < allBodies.size(); i++) {
			oneRowBodies = (List) allBodies.get(i);
			Font font = getReportBodyFont();
			for (j = 0; j < oneRowBodies.size(); j++) {
				bodyName = (String) oneRowBodies.get(j);
				ReportBody body = getReportBody(bodyName);
				titles = body.getBottomTitles();
				// For a body with no rows yet, this call appends a row of empty items to the
				// body's data.
				String[] maxLenStr = body.getMaxLenStr();
				for (k = 0; k < titles.size(); k++) {
					BodyTitle btTemp = (BodyTitle) titles.get(k);
					int captionWidth = ZCToolKits.getStringLength(font, btTemp.getCaption());
					int contextWidth = ZCToolKits.getStringLength(font, maxLenStr[k]);
					int columnWidth = 0;
					if (map != null) {
						// A positive configured width for the caption wins. Otherwise the column
						// gets the wider of caption and longest content in the body font, plus 5.
						if ((columnWidth = ColumnUtil.getColumnWidth(map, btTemp.getCaption())) > 0) {
							btTemp.setColWidth(columnWidth);
						} else {
							btTemp.setColWidth(Math.max(captionWidth, contextWidth) + 5);
						}
					} else {
						btTemp.setColWidth(Math.max(captionWidth, contextWidth) + 5);
					}

				}
			}
		}

		int maxWidth = this.getMaxWidth();
		int printableWidth = (int) getPageConfig().getAdapterImageableWidth();

		// The scale is clamped to at least 1, so columns only grow to fill the printable width:
		// 800 printable over a 400-wide layout doubles every column.
		float scale = (float) printableWidth / maxWidth;
		if (scale < 1) {
			scale = 1;
		}

		int w = 0;
		for (i = 0; i < allBodies.size(); i++) {
			oneRowBodies = (List) allBodies.get(i);
			for (j = 0; j < oneRowBodies.size(); j++) {
				bodyName = (String) oneRowBodies.get(j);
				titles = getReportBody(bodyName).getBottomTitles();
				for (k = 0; k < titles.size(); k++) {
					BodyTitle btTemp = (BodyTitle) titles.get(k);
					w = (int) (btTemp.getColWidth() * scale);
					btTemp.setColWidth(w);
				}
			}
		}

		if (scale < 1 && bodyFont != null) {
			setReportBodyFont(getReportBodyFont().deriveFont(getReportBodyFont().getSize() * scale));
		}
	}

	/**
	 * whether the group totals have already been closed by endTotal.
	 */
	protected boolean isSubtotal = false;

	/**
	 * whether to print the table lines.
	 */
	public boolean isPrintLine()
	{
		return printLine;
	}

	public void setPrintLine(boolean printLine)
	{
		this.printLine = printLine;
	}

	public static final int LOCATION_NORTHWEST = 1;

	public static final int LOCATION_NORTHEAST = 2;

	public static final int LOCATION_BOTTOMCENTER = 0;

	public static final int LOCATION_SOUTHEAST = 4;

	public static final int LOCATION_SOUTHWEST = 3;

	public void addLabel(int location, String text, Font font, Point printPoint, int align)
	{

		// Only LOCATION_HEAD and LOCATION_FOOT are accepted; any other value and any negative
		// coordinate throw IllegalArgumentException.
		if (location != LOCATION_HEAD && location != LOCATION_FOOT) {
			throw new IllegalArgumentException("Unkown location");
		}
		if (printPoint.x < 0 || printPoint.y < 0) {
			throw new IllegalArgumentException("Negative parameter "
					+ printPoint);
		}
		if (font == null) {
			font = this.getReportBodyFont();
		}
		// Texts of five or more characters get a width of length × font size, so 8 characters at
		// 12 points give 96; shorter or null texts get 10.
		VOData vod = new VOData(1, printPoint.x, printPoint.y,
				(text != null && text.length() >= 5) ? text.length() * font.getSize() : 10,
				font.getSize(), text, null, font.getName(), font.getSize(), font.getStyle());
		vod.setPX0(printPoint.x);
		vod.setPY0(printPoint.y);
		vod.setIntAppendix(align);
		switch (location) {
		case LOCATION_HEAD:
			reportHeaderVOS.add(vod);

			break;
		case LOCATION_FOOT:
			reportFooterVOS.add(vod);

			break;
		}

	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * The ReportBody class stands for a sub report.
	 */

	class ReportBody implements Serializable
	{
		/**
		 * serial UID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Top-level titles; leaf titles obtained through getBottomTitles define the data columns.
		 */
		private List bodyTitle;

		private List data;

		private Point location;

		/**
		 * Cached title depth, where -1 means not yet computed.
		 */
		private int maxtitlelayers;

		public PageTotal getPageTotal()
		{
			return this.pageTotal;
		}

		public void setPageTotal(PageTotal pt)
		{
			this.pageTotal = pt;
		}

		/**
		 * collection of total-row for each group.
		 */
		private Vector totalItemList;

		/**
		 * Transient, so it is null after deserialization until addRow rebuilds it.
		 */
		private transient int[] colAlignArray;

		private PageTotal pageTotal;

		/**
		 * For each column, the shown text that is widest in the body font among rows added so far.
		 */
		private String[] maxLenStr = null;

		public Vector getBottomTitles()
		{
			// Builds a new Vector on each call by concatenating each top-level title's leaf titles
			// in order.
			Vector singleVec = new Vector();
			for (int i = 0; i < bodyTitle.size(); i++) {
				singleVec.addAll(((BodyTitle) bodyTitle.get(i))
						.getBottomTitles());
			}
			return singleVec;
		}

		private void init()
		{
			maxtitlelayers = -1;
		}

		public String[] getMaxLenStr()
		{
			// Adding a row of empty items creates maxLenStr, which is why this may grow the body's
			// data.
			if (maxLenStr == null) {
				List row = new ArrayList();
				for (int i = 0; i < getBottomTitles().size(); i++) {
					row.add(new RDataItem(""));
				}
				addRow(row);
			}
			return maxLenStr;
		}

		/**
		 * add row to this body data and print out group-subtotal info.
		 */

		synchronized void addRow(List rowDataItems)
		{
			// A null row skips width tracking, totals and alignment, but is still appended to data
			// below.
			if (rowDataItems != null) {
				if (maxLenStr == null) {// track max string length.
					maxLenStr = new String[rowDataItems.size()];
				} else {
					// The array only grows, keeping earlier maxima when a longer row arrives.
					if (maxLenStr.length < rowDataItems.size()) {
						String[] temp = new String[rowDataItems.size()];
						System.arraycopy(maxLenStr, 0, temp, 0, maxLenStr.length);
						maxLenStr = temp;
					}
				}
				RDataItem rdi;
				for (int i = 0; i < rowDataItems.size(); i++) {
					rdi = (RDataItem) rowDataItems.get(i);
					if (maxLenStr[i] == null) {
						maxLenStr[i] = rdi.getShowItem();
					} else if (ZCToolKits.getStringLength(getReportBodyFont(), maxLenStr[i]) < ZCToolKits
							.getStringLength(getReportBodyFont(), rdi.getShowItem())) {
						maxLenStr[i] = rdi.getShowItem();
					}
				}
				// Totals see the row before it is appended, so a group total row they emit into
				// data lands ahead of the row that ends the group.
				for (int i = 0; i < totalItemList.size(); i++) {
					((Total) totalItemList.get(i)).subtotal(data, rowDataItems);
				}
				if (colAlignArray == null) {
					Vector singleVec = getBottomTitles();
					colAlignArray = new int[singleVec.size()];
					for (int i = 0; i < colAlignArray.length; i++) {
						colAlignArray[i] = ((BodyTitle) singleVec.get(i)).getAlign();
					}
				}
				// The column index advances by each item's column span, so items with spans 1, 3
				// and 1 map to columns 0, 1 and 4; only single-span items get their column's
				// alignment, and -1 leaves an item's own alignment.
				for (int i = 0, j = 0; i < rowDataItems.size() && j < colAlignArray.length; i++, j += rdi
						.getColSpan()) {
					rdi = (RDataItem) rowDataItems.get(i);
					if (colAlignArray[j] != -1 && rdi.getColSpan() == 1) {
						rdi.setAlign(colAlignArray[j]);
					}
				}
			}
			data.add(rowDataItems);
		}

		void endTotal()
		{
			// A null row tells each Total to emit its pending total row.
			for (int i = 0; i < totalItemList.size(); i++) {
				((Total) totalItemList.get(i)).subtotal(data, null);
			}
		}

		private synchronized void addrows(List newArray)
		{
			for (int i = 0; i < newArray.size(); i++) {
				addRow((List) newArray.get(i));
			}
		}

		Point getLocation()
		{
			return this.location;
		}

		List getBodyTitle()
		{
			return this.bodyTitle;
		}

		List getBodyData()
		{
			return this.data;
		}

		int getMaxTitleLayers()
		{
			// With a null or empty title list the result stays -1 and is recomputed on every call.
			if (maxtitlelayers != -1) {
				return maxtitlelayers;
			}
			if (bodyTitle != null) {
				List titlelist = getBodyTitle();
				for (int i = 0; i < titlelist.size(); i++) {
					maxtitlelayers = Math.max(maxtitlelayers, getTitleLayers((BodyTitle) titlelist
							.get(i)));
				}
			}
			return maxtitlelayers;
		}

		private int getTitleLayers(BodyTitle bt)
		{
			// A title's depth is its own row count plus the deepest subtitle chain: row count 1
			// over leaf subtitles of row count 1 gives 2.
			int mainCnt = bt.getRowCnt();
			if (bt.containsSubTitle()) {
				List sublist = bt.getSubTitles();
				int layers = 1;
				for (int j = 0; j < sublist.size(); j++) {
					BodyTitle subbt = (BodyTitle) sublist.get(j);
					layers = Math.max(layers, getTitleLayers(subbt));
				}
				return layers + mainCnt;
			}
			return mainCnt;
		}

		List getRowDataArray()
		{
			return this.data;
		}

		int getHeight(String name)
		{
			// Unlike the model's getHeight, this uses a fixed 90 per line and ignores name.
			return (getMaxTitleLayers() + getRowDataArray().size())
					* 90;
		}

		int getWidth()
		{
			int[] w = getColumnWidthArray();
			// The last right-edge position is the body's total width.
			return w[w.length - 1];
		}

		int[] getColumnWidthArray()
		{
			int[] colPos = new int[0];
			// Concatenates each top-level title's width array, then turns the widths into running
			// right edges: 50, 80 and 30 become 50, 130 and 160.
			for (int i = 0, n = bodyTitle.size(); i < n; i++) {
				int[] wPerItem = ((BodyTitle) bodyTitle.get(i))
						.getColWidthArray();
				int[] old = colPos;
				colPos = new int[old.length + wPerItem.length];
				System.arraycopy(old, 0, colPos, 0, old.length);
				System.arraycopy(wPerItem, 0, colPos, old.length,
						wPerItem.length);
			}
			for (int i = 1; i < colPos.length; i++) {
				colPos[i] += colPos[i - 1];
			}
			return colPos;
		}

		void addGroupSubtotal(Total subtotal)
		{
			totalItemList.add(subtotal);
		}

		Vector getGroupSubtotal()
		{
			return totalItemList;
		}

		ReportBody(int x, int y, List bodyTitles)
		{
			data = new ArrayList(100);
			maxtitlelayers = -1;
			totalItemList = new Vector();
			location = new Point(x, y);
			bodyTitle = bodyTitles;
			// Alignments are captured here from the bottom titles, and again by addRow after
			// deserialization; later title changes do not otherwise reach addRow.
			Vector singleVec = getBottomTitles();
			colAlignArray = new int[singleVec.size()];
			for (int i = 0; i < colAlignArray.length; i++) {
				colAlignArray[i] = ((BodyTitle) singleVec.get(i)).getAlign();
			}
		}
	}

	/**
	 * Maps each body name to its ReportBody; all body lookups go through getReportBody.
	 */
	private Hashtable bodyTable = new Hashtable(1);
}
