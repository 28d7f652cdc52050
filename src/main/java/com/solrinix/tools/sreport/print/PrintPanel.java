/*
 * Renders one report page onto a Swing panel and onto a printer page, and lets the user resize
 * title columns by dragging their right edges. A page divider supplies the report model and fills
 * this panel before painting: bodies holds the body areas, pageRows holds each body's row range,
 * and the header and footer heights are set by their setters. Both paint and print go through
 * paintReport, which draws the header, then each body row area, then the footer, then the page
 * numbers. While drawing titles it records leaf column edges in areaList, which the two mouse
 * listeners read to drag a guide line and change a column width.
 */
package com.solrinix.tools.sreport.print;

import com.solrinix.design.data.VOData;
import com.solrinix.tools.sreport.data.BodyTitle;
import com.solrinix.tools.sreport.data.PageTotal;
import com.solrinix.tools.sreport.data.RDataItem;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.data.SingleKeyValue;
import com.solrinix.util.ZCToolKits;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

class PrintPanel extends JPanel implements Printable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps a body name to an int[] {first, end} row range, with end exclusive; a first index of -1
	 * means the body has no rows on this page.
	 */
	private Hashtable pageRows = null;

	/**
	 * Each element is one horizontal body row area: a list of body names drawn side by side, left
	 * to right.
	 */
	private List bodies = null;

	/**
	 * The header and footer are drawn only when their heights are above zero; the top band is the
	 * larger of headerHeight and topPageNoH.
	 */
	private int headerHeight = 0, footerHeight = 0;
	
	/**
	 * 当前页号
	 */
	int currentPageNo = 0;

	private PageDivider pageDevider = null;
	
	private ReportModel reportModel = null;
	
	private int topPageNoH = 0;
	
	private int bottomPageNoH = 0;
	
	/**
	 * Reference item for header and footer items whose int value is 1; their y is measured from
	 * this item's y, so it must be set before such items are drawn.
	 */
	private VOData minYFooter = null;

	/**
	 * Set by paintReport before each body is drawn; drawBodyTitle and addTotalRow read it to pick
	 * the body's titles and page total.
	 */
	private transient String currentBodyName = null;

	/**
	 * Display zoom used by paint, and used to map title edges and mouse deltas between screen
	 * pixels and unscaled report pixels.
	 */
	private transient double scale = 1f;

	private transient int standLineHeight;

	private static Stroke DASH_STROKE = new BasicStroke(1f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f,
			new float[] { 10f }, 10f);

	/**
	 * Length in pixels of each arm of the gray corner marks around the imageable area.
	 */
	private static int MARK_LENGTH = 20;

	/**
	 * Dashed text that is cut to a body's width and drawn as a separator when grid lines are
	 * turned off.
	 */
	public static String GAPLINE = "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -";

	/**
	 * Horizontal slice of the page that print draws; slice n starts n imageable widths to the
	 * right.
	 */
	private int index = 0;
	
	/**
	 * The same list object is handed to both mouse listeners; paint clears it and drawTitle
	 * refills it, so it always reflects the last paint.
	 */
	private List areaList = new ArrayList();

	/**
	 * x offset of the body being drawn within its body row area, in unscaled pixels.
	 */
	private transient int bodyOffsetX = 0;

	/**
	 * Screen x of the drag guide line; -1 means no line is drawn.
	 */
	private int x = -1;

	/**
	 * The listeners get this panel's areaList itself, not a copy, so the edges they test are the
	 * ones found by the most recent paint.
	 */
	PrintPanel(PageDivider pd) {
		setPageDivider(pd);
		this.setBackground(Color.WHITE);
		this.addMouseListener(new MouseListener(areaList,this));
		this.addMouseMotionListener(new MotionListener(areaList,this));
	}

	public void setX(int x) {
		this.x = x;
	}

	/**
	 * 完整的复制行为方法
	 */
	public Object clone() {
		// Copies the divider, footer reference, page-number heights, scale and sizes; row ranges,
		// body layout, header and footer heights, page number and slice index start empty or at
		// their defaults in the copy.
		PrintPanel clone = new PrintPanel(pageDevider);
		clone.setMinYFooter(minYFooter);
		clone.setTopPageNoH(topPageNoH);
		clone.setBottomPageNoH(bottomPageNoH);
		clone.scale = scale;
		clone.setPreferredSize(getPreferredSize());
		clone.setSize(getSize());
		clone.setMinimumSize(getMinimumSize());
		return clone;
	}

	
	void setPageDivider(PageDivider pd) {
		pageDevider = pd;
		// The model must be taken before changeSize runs, because changeSize reads its maximum
		// width.
		reportModel = pageDevider.model;
		changeSize(reportModel.getPageConfig());
	}

	/**
	 * 根据页面配置设置面板大小
	 * @param rpc  ReportPageConfig
	 */
	void changeSize(ReportPageConfig rpc) {
		// Page width is the widest body row plus the left imageable offset on both sides; for a
		// maximum width of 700 and an offset of 36 the panel is 772 wide. The minimum size keeps
		// this unscaled size for setScale.
		int width = reportModel.getMaxWidth()
				+ (int) rpc.getImageablex() * 2;
		int height = (int) rpc.getAdapterPageHeight();
		setSize(width, height);
		setPreferredSize(getSize());
		setMinimumSize(getSize());
	}

	/**
	 * 获取指定表身区域的高度，（包含标题行高度）
	 * 
	 * @param name
	 *            String 表身名称
	 * @return int
	 */
	private int getBodyHeight(String name) {
		// Height is the title layers plus the number of rows on this page, times the standard line
		// height; for 2 layers and range {10, 30} it is 22 lines.
		int multipier = reportModel.getMaxTitleLayers(name);
		int rowRange[] = (int[]) (getPageRows().get(name));
		multipier += rowRange[1] - rowRange[0];
		return multipier * reportModel.getStandLineHeight();

	}

	/**
	 * 获取指定表身要显示的行列表
	 * 
	 * @param name
	 *            String
	 * @return List
	 */
	private List getBodyRows(String name) {
		int rowRange[] = (int[]) getPageRows().get(name);
		if (rowRange[0] == -1)
			return null;
		// The result is a subList view of the model's rows, not a copy.
		return reportModel.getRowDataArray(name).subList(
				rowRange[0], rowRange[1]);
	}

	/**
	 * 表身是否已经显示完
	 * @param name String
	 * @return boolean
	 */
	private boolean isBodyFullyShown(String name) {
		int rowRange[] = (int[]) getPageRows().get(name);
		if (rowRange[0] == -1)
			return false;
		// True only on the page whose range ends at the body's last row.
		return rowRange[1] == reportModel.getRowDataArray(
				name).size();
	}

	/**
	 * 设置显示时的缩放比例，并据此更新panel本身的preferredSize
	 * 
	 * @param scale
	 *            double
	 */
	void setScale(double scale) {
		this.scale = scale;
		// Scaling starts from the minimum size, which holds the unscaled page size, so repeated
		// calls do not compound; 772 x 1000 at scale 1.5 becomes 1158 x 1500.
		Dimension mSize = getMinimumSize();
		/* 根据当前的缩放比例设置显示尺寸 */
		setPreferredSize(new Dimension((int) (mSize.width * scale),
				(int) (mSize.height * scale)));
		setSize(getPreferredSize());
	}


	/**
	 * 用Graphics作参数进行绘制
	 * 
	 * @param g
	 *            Graphics
	 */
	public void paint(Graphics g) {
		// Cleared before anything else so edges from an earlier layout or scale are not left for
		// the mouse listeners to match.
		areaList.clear();
		if (g == null)
			return;
		super.paint(g);
		// The guide line is drawn before scaling, so x is in the same screen pixels as mouse
		// events.
		if(x!=-1)
		g.drawLine(x,0,x,getHeight());
		if (g instanceof Graphics2D && scale != 1)
			((Graphics2D) g).scale(scale, scale);
		paintReport(g,true,0);
	}

	private int getImageableWidthInt() {
		return (int) reportModel.getPageConfig().getAdapterImageableWidth();
	}

	void setMinYFooter(VOData v) {
		minYFooter = v;
	}

	/**
	 * 为当前表身追加页小计行
	 * 
	 * @param rowDatas
	 * @param end 表身是否已经显示完
	 */
	private void addTotalRow(Vector rowDatas, boolean end) {
		PageTotal pt = null;
		SingleKeyValue skv = null;
		BigDecimal value[];
		// Without page totals enabled, or without a page total for this body, no row is added.
		if (reportModel.printPageTotal()) {
			pt = reportModel.getPageTotal(currentBodyName);
		}
		if (pt == null)
			return;
		int pn;
		// On the body's last page, when the model has a grand total row, that final row is left
		// out of the sum, and pn ends pointing at it so the subtotal is inserted just before it.
		for (pn = 0; pn < rowDatas.size()
				- ((reportModel.isExistsTotal() && end) ? 1 : 0); pn++) {
			List oneRow = (List) rowDatas.get(pn);
			if (pt != null) {
				value = pt.getValue(oneRow);
				if (skv == null)
					skv = new SingleKeyValue("()*&^%&^%&", value);
				else
					skv.upValue(value);
			}
		}
		// Row layout: the subtotal label, empty cells up to the first total column, then each sum
		// right-aligned with empty cells filling the gaps. For a label spanning 2 columns and
		// total columns {4, 6} the cells are label, empty, empty, sum0, empty, sum1.
		Vector newRow = new Vector();
		RDataItem subTotal = pt.getSubTotal();
		int totalItems[] = pt.getTotalItems();
		newRow.add(subTotal);
		for (int i = subTotal.getColSpan(); i < totalItems[0]; i++) {
			newRow.add(RDataItem.EMPTY_ITEM);
		}
		for (int i = 0; i < totalItems.length; i++) {
			// When no row was summed, each total shows "0".
			newRow.add(new RDataItem(skv != null ? skv.getValue()[i].toString()
					: "0", SwingConstants.RIGHT));
			if (i < totalItems.length - 1)
				for (int j = totalItems[i] + 1; j < totalItems[i + 1]; j++) {
					newRow.add(RDataItem.EMPTY_ITEM);
				}
		}
		if (reportModel.isExistsTotal() && end)
			rowDatas.insertElementAt(newRow, pn);
		else
			rowDatas.add(newRow);
	}

	private void drawCornerMarks(Graphics g, int x0, int y0, int w, int h) {
		// Draws an L-shaped gray mark outside each of the four corners of the rectangle, then puts
		// the previous color back.
		Color c = g.getColor();
		g.setColor(Color.gray);
		g.drawLine(x0 - MARK_LENGTH, y0, x0, y0);
		g.drawLine(x0, y0 - MARK_LENGTH, x0, y0);

		g.drawLine(x0 + w, y0, x0 + w + MARK_LENGTH, y0);
		g.drawLine(x0 + w, y0 - MARK_LENGTH, x0 + w, y0);

		g.drawLine(x0 - MARK_LENGTH, y0 + h, x0, y0 + h);
		g.drawLine(x0, y0 + h, x0, y0 + h + MARK_LENGTH);

		g.drawLine(x0 + w, y0 + h, x0 + w + MARK_LENGTH, y0 + h);
		g.drawLine(x0 + w, y0 + h, x0 + w, y0 + h + MARK_LENGTH);
		g.setColor(c);
	}

	/**
	 * coordinate shifts the page left, which print uses to draw a horizontal slice; paintClip adds
	 * corner marks and is true only for screen painting.
	 */
	public void paintReport(Graphics g, boolean paintClip, int coordinate) {
		ReportModel rm = reportModel;
		ReportPageConfig pc = rm.getPageConfig();
		int x0 = (int) pc.getAdapterImageablex() - coordinate;
		int y0 = (int) pc.getAdapterImageabley();
		if(paintClip){
			int w = (int) pc.getAdapterImageableWidth();
			int h = (int) pc.getAdapterImageableHeight();
			drawCornerMarks(g, x0, y0, w, h);
		}
		g.translate(x0, y0);
		// py adds up every vertical translation so it can be undone before the page numbers, which
		// are placed from the imageable origin.
		int py = 0;
		int topH = Math.max(headerHeight, topPageNoH);
		if (topH > 0) {
			if (headerHeight > 0)
				drawHeader(g);
			// A 12-pixel gap separates the top band from the first body row area.
			py += topH + 12;
			g.translate(0, topH + 12);
		}
		//设置字体
		g.setFont(rm.getReportBodyFont());
		//设置默认行高
		standLineHeight = rm.getStandLineHeight();
		List allBodies = getBodies();
		int n = allBodies.size();
		for (int i = 0; i < n; i++) {
			List oneRowBodies = (List) allBodies.get(i);
			//当前行中所有表身数据的最大行高(包括标题层数最大值)
			int rowH = 0;
			int rowWidth = 0;
			int m = oneRowBodies.size();
			//对一个表身行区域中所有表身进行绘制
			for (int j = 0; j < m; j++) {
				String bodyName = currentBodyName = (String) oneRowBodies.get(j);
				int w = rm.getWidth(bodyName);
				//得到当前表身的高度宽度
				int h = getBodyHeight(bodyName);

				// bodyOffsetX is the body's x within its row area; drawTitle adds it when
				// recording column edges for the mouse listeners.
				bodyOffsetX = rowWidth;
				rowWidth += w;
				rowH = Math.max(h, rowH);

				List dataRows = getBodyRows(bodyName);
				int dataRowCount = dataRows == null ? 0 : dataRows.size();
				// Copying into a new Vector lets addTotalRow insert the subtotal row without
				// changing the model's list through the subList view.
				Vector newDataRows = new Vector(dataRowCount);
				for(int pti = 0;pti<dataRowCount;pti++){
					newDataRows.add(dataRows.get(pti));
				}
				// A body with no rows on this page draws nothing, but the translate below still
				// reserves its width.
				if (dataRows != null && newDataRows.size() > 0) {

					int titleHeight = rm.getMaxTitleLayers(bodyName)
							* standLineHeight;
					//画当前表身的表头
					drawBodyTitle(g, new Rectangle(0, 0, w, titleHeight));
					if(!rm.isPrintLine()){
						// Without grid lines, dashed separators mark the top of the title and the
						// line under it; the font size / 2 baseline places the dashes near each
						// boundary.
						g.drawString(ZCToolKits.getCutString(GAPLINE, g.getFontMetrics(), w), 0 , 0 + g.getFont().getSize() / 2);
						g.drawString(ZCToolKits.getCutString(GAPLINE, g.getFontMetrics(), w), 0 , 0+titleHeight + g.getFont().getSize() / 2);
					}
					//根据表身是否已显示完，追加合计行
					addTotalRow(newDataRows, isBodyFullyShown(bodyName));
					//画该表身的数据行
					drawBodyRows(
							bodyName,
							g,
							rm
									.getColumnWidthArray(bodyName),
							newDataRows, 0,
							titleHeight);
					if(!rm.isPrintLine()){
						// These two dashes fall above the last row (the subtotal, or the grand
						// total on the last page) and below the final row.
						g.drawString(ZCToolKits.getCutString(GAPLINE, g.getFontMetrics(), w), 0 , titleHeight+standLineHeight * (newDataRows.size()-1) + g.getFont().getSize() / 2);
						g.drawString(ZCToolKits.getCutString(GAPLINE, g.getFontMetrics(), w), 0 , titleHeight+standLineHeight * newDataRows.size() + g.getFont().getSize() / 2);
					}
				}
				g.translate(w, 0);

			}
			// The extra line leaves room for the page subtotal row added to each body.
			if (rm.printPageTotal()) {
				//如果有表身总行，所有表身行区域的高度增加一个普通行高
				rowH += rm.getStandLineHeight();
			}
			if (rowH > 0) {
				//平移至一个表身行区域的末尾
				py += rowH;
				// After this translate the origin sits at the bottom-left of the row area, so the
				// border and separators are drawn at negative y.
				g.translate(-rowWidth, rowH);
				if (rm.isPrintLine())
					//画表身行的边框线
					g.drawRect(0, -rowH, rowWidth, rowH);
				//绘制表身行中表身之间的分割线
				int offset = 0;
				for (int j = 1; j < m; j++) {
					//计算下一个表身的x坐标
					offset += rm
							.getWidth((String) oneRowBodies.get(j - 1));
					//画表身之间的竖分割线
					if (rm.isPrintLine())
						g.drawLine(offset, -rowH, offset, 0);
				}

			}

		}

		// Leaves a 12-pixel gap before the footer when any body row area was drawn.
		if (n > 0) {
			g.translate(0, 12);
			py += 12;
		}
		if (footerHeight > 0) {
			drawFooter(g);
		}
		//还原纵向平移
		g.translate(0, -py);
		drawPageNumbers(g);
	}

	/**
	 * 画表头
	 * 
	 * @param g
	 *            Graphics
	 */
	private void drawHeader(Graphics g) {
		List list = reportModel.getReportHeaderVOS();
		int n = list.size();
		for (int i = 0; i < n; i++) {
			VOData vodata = (VOData) list.get(i);
			// Header items are placed relative to the imageable origin with no extra offset.
			drawVOData(g, vodata, 0, 0);
		}
	}

	private void drawVOData(Graphics g, VOData vod, int x0, int y0) {
		// Items of type 1 show their info text; all others show their value.
		String str = vod.getVotype() != 1 ? vod
				.getValue() : vod.getInfo();
		if (str == null || str == "")
			return;
		g.setFont(vod.getFont());
		int py, px;
		// Footer-relative y: an item at 800 with the reference at 780 and font size 12 is drawn at
		// 800 - 780 + 12 = 32.
		if (vod.getIntValue() == 1) {
			py = vod.getPY0() - minYFooter.getPY0()
					+ minYFooter.getFontSize();
		} else
			py = vod.getPY0();
		switch (vod.getIntAppendix()) {
		case ReportModel.ALIGN_CENTER:
			// Centering uses the imageable width: width 600 and text width 100 give x = 250. Any
			// other alignment value falls back to the stored x.
			px = (getImageableWidthInt() - (g.getFontMetrics()
					.stringWidth(str))) >> 1;
			break;
		case ReportModel.ALIGN_LEFT:
			px = 0;
			break;
		case ReportModel.ALIGN_RIGHT:
			px = getImageableWidthInt() - (g.getFontMetrics()
					.stringWidth(str));
			break;
		default:
			px = vod.getPX0();
			break;
		}
		g.drawString(str, px + x0, py + y0);
	}

	/**
	 * 画一个表身区域的表头。（只包含标题行的绘制，画标题下的分割线应当在计算 完毕标题行占据的高度后单独进行）
	 */
	private void drawBodyTitle(Graphics g, Rectangle bounds) {
		// A zero-height title area draws neither the line under it nor any titles.
		if (bounds.height > 0) {
			if (reportModel.isPrintLine())
				g.drawLine(bounds.x, (bounds.y + bounds.height),
						bounds.x + bounds.width, bounds.y
								+ bounds.height);
			List list = reportModel.getBodyTitle(currentBodyName);
			int n = list.size();
			// Each drawTitle call moves bounds.x to the title's right edge, so the root titles are
			// laid out left to right in the same rectangle.
			for (int i = 0; i < n; i++) {
				drawTitle(g, (BodyTitle) list.get(i), bounds);
			}
		}
	}

	/**
	 * 画当前表身区域中的一个根标题（表身列）
	 * 
	 * @param g
	 *            Graphics
	 * @param item
	 *            BodyTitle
	 * @param r
	 *            Rectangle
	 */
	private void drawTitle(Graphics g, BodyTitle item,
			Rectangle r) {
		// r is changed: its width becomes this title's width and its x moves past the title at the
		// end, so the next sibling starts where this one stops.
		int x1 = r.x;
		int y1 = r.y;

		int w = item.getSubWidth();
		int y2 = r.height + y1, x2 = x1 + w;
		r.width = w;
		// The vertical line at a title's right edge is drawn only for titles marked as brothers,
		// and only when grid lines are on.
		if (item.isBrother() && reportModel.isPrintLine()){
			g.drawLine(x2, y1, x2, y2);
		}

		String str = item.getCaption();

		if (item.containsSubTitle()) {
			// 划出本身的表头
			Rectangle subRect = new Rectangle(x1, y1, w, standLineHeight
					* item.getRowCnt());
			if (subRect.height > 0) {
				drawTitle(g, str, subRect);
				y1 = y1 + subRect.height;
				if (reportModel.isPrintLine())
					g.drawLine(x1, y1, x2, y1);
				subRect.y = y1;
				subRect.height = y2 - y1;
			}
			List sublist = item.getSubTitles();

			for (int j = 0; j < sublist.size(); j++) {
				drawTitle(g, (BodyTitle) sublist.get(j),
						subRect);
			}
		} else {
			// The edge is the leaf's right side within its body, plus the body's x in the row area
			// and the left page offset, times scale, which gives screen pixels that can be
			// compared with mouse x.
			areaList.add(new Area((int)((r.x+r.width+bodyOffsetX+(int) reportModel.getPageConfig().getImageablex())*scale),item));
			//画出本身的表头
			drawTitle(g, str, r);
		}
		r.x = x1 + w;
	}

	/**
	 * 画标题文字，标题文字可能自动换行的
	 * 
	 * @param g
	 *            Graphics
	 * @param str
	 *            String
	 * @param r
	 *            Rectangle
	 */
	private void drawTitle(Graphics g, String str, Rectangle r) {
		int h = r.height;
		if (str == null || str.length() < 1 || h <= 0)
			return;
		FontMetrics fm = g.getFontMetrics();
		int stringWidth = fm.stringWidth(str);
		int w = r.width;
		// Text is wrapped only when it is too wide and longer than one character; a single
		// character is drawn as is, even if it overflows.
		if (stringWidth > w && str.length() != 1) {
			String rows[] = ZCToolKits.getRowsInWidth(fm, str, w);
			int rowCnt = rows.length;
			//每行平均高度
			float heightPerLine = (float) h / rowCnt;
			//基线偏移
			float y_offset = r.y
					+ (((int) heightPerLine + fm.getAscent() - fm
							.getDescent()) >> 1);
			int x0 = r.x;
			for (int i = 0; i < rowCnt; i++) {
				str = rows[i];
				g
						.drawString(
								str,
								x0
										+ ((w - fm
												.stringWidth(str)) >> 1),
								(int) y_offset);
				y_offset += heightPerLine;
			}
		} else {
			// One-line text is centered both ways; the baseline is (h + ascent - descent) / 2
			// below the top.
			g.drawString(str, r.x + ((w - stringWidth) >> 1),
					r.y + ((h + fm.getAscent() - fm.getDescent()) >> 1));
		}
	}

	/**
	 * 绘制指定表身区域中的所有表身行(包括数据和分隔线)
	 * 
	 * @param bodyName
	 *            String
	 * @param g
	 *            Graphics
	 * @param colWidthArray
	 *            int[]
	 * @param dataRows
	 *            List
	 * @param x0
	 *            int
	 * @param y0
	 *            int
	 */
	private void drawBodyRows(String bodyName, Graphics g,
			int[] colWidthArray, List dataRows, int x0, int y0) {
		FontMetrics fm = g.getFontMetrics();
		int y1, y2, x1, x2;
		y1 = y2 = y0;
		int rowHeight = standLineHeight;
		int colCount = colWidthArray.length;
		// colWidthArray holds cumulative right edges, not widths; dy is the baseline offset that
		// centers text vertically in a row.
		int dy = (rowHeight + fm.getAscent() - fm.getDescent()) >> 1;
		int n = dataRows.size();
		for (int i = 0; i < n; i++) {
			x1 = x0;
			int j = 0, p = 0, colSpan;
			RDataItem item;
			List oneRow = (List) dataRows.get(i);
			int size = (oneRow == null ? 0 : oneRow.size());
			// A null or empty row draws only a horizontal line across the full body width.
			if (size == 0) {
				if (reportModel.isPrintLine())
					g.drawLine(x1, y2, (x1 + colWidthArray[colCount - 1]), y2);
			} else {
				for (; j < size && p < colCount; j++) {
					item = (RDataItem) oneRow.get(j);
					colSpan = item == null ? 1 : item.getColSpan();
					// A span is clipped to the last column. With edges {50, 120, 200}, a span of 2
					// starting at column 0 runs from x0 to 120.
					x2 = colWidthArray[Math.min(p + colSpan, colCount) - 1];
					p += colSpan;
					drawCell(g, fm, item, x1, y1, x2 - x1,
							rowHeight, dy);
					x1 = x2;

				}
				// Short rows are padded with empty items up to the column count; the items are
				// added to the row list itself, so cell lines are drawn for each column.
				if (p < colCount) {
					item = RDataItem.EMPTY_ITEM;
					for (; p < colCount;) {
						x2 = colWidthArray[p++];
						oneRow.add(item);
						drawCell(
								g,
								fm,
								item,
								x1,
								y1,
								x2 - x1,
								rowHeight, dy);
						x1 = x2;
					}
				}
			}
			y1 = (y2 = y1 + rowHeight);
		}
	}

	
	/**
	 * 绘制数据
	 */
	private void drawCell(Graphics g, FontMetrics fm, RDataItem item,
			int x1, int y1, int w, int h, int dy) {
		// A null item draws neither text nor cell lines.
		if(item==null)return;
		// 如果有数据项文字开始文字
		String str = item.getShowItem();
		if (str != null && str.length() > 0 && item.isToShowItem()) {
			int strWidth = fm.stringWidth(str);

			// 超出单元格宽度时进行截断
			if (item.isToCut()) {
				// Three pixels are kept as padding. If the cell leaves no room at all, only the
				// first character is shown.
				int maxW = w - 3;
				if (strWidth > maxW) {
					str = maxW <= 0 ? str.substring(0, 1) : ZCToolKits
							.getCutString(str, fm, maxW);
					strWidth = fm.stringWidth(str);
				}
			}
			int x0 = x1;
			switch (item.getAlign()) {
			case SwingConstants.CENTER:
				x0 += (w - strWidth) >> 1;
				break;
			case SwingConstants.RIGHT:
				x0 += w - strWidth;
				break;
			default:
				// Left alignment, and any value other than CENTER or RIGHT, indents the text by 3
				// pixels.
				x0 += 3;
				break;
			}
			if(item.isToCut())
				g.drawString(str, x0, y1 + dy);
			else{
				// Uncut text is split on newlines, and each line is moved down by dy, not by a
				// full row height.
				StringTokenizer st = new StringTokenizer(str,"\n");
				int y2 = y1 + dy;
				while(st.hasMoreElements()){
					g.drawString(st.nextToken(), x0, y2);
					y2 += dy;
				}
			}
		}
		// 画右竖线
		if (item.isToShowVLine() && reportModel.isPrintLine())
			g.drawLine(x1 + w, y1, x1 + w, y1 + h);
		// 画下横线
		if (item.isToShowHLine() && reportModel.isPrintLine())
			g.drawLine(x1, y1 + h, x1 + w, y1 + h);
	}

	/**
	 * 画表尾
	 * 
	 * @param g
	 *            Graphics
	 */
	private void drawFooter(Graphics g) {
		List list = reportModel.getReportFooterVOS();
		int n = list.size();
		for (int i = 0; i < n; i++) {
			VOData vodata = (VOData) list.get(i);
			// Footer items with int value 1 are placed relative to minYFooter in drawVOData.
			drawVOData(g, vodata, 0, 0);
		}
	}

	/**
	 * 画页号
	 * 
	 * @param g
	 *            Graphics
	 */
	private void drawPageNumbers(Graphics g) {
		List list = reportModel.getPageNoVOS();
		for (int i = 0; i < list.size(); i++) {
			VOData vodata = (VOData) list.get(i);
			String format = vodata.getInfo();
			if (format == null || "".equals(format))
				continue;
			g.setFont(vodata.getFont());
			StringBuffer value = new StringBuffer();
			char ch;
			// Expands & codes: C is the current page, D is today's date, T is the divider's page
			// count and S is the item's value. Any other character after & is kept literally, and
			// a trailing & is kept as is; "&C/&T" on page 3 of 10 gives "3/10".
			for (int c = 0; c < format.length(); c++) {
				ch = format.charAt(c);
				if (ch != '&') {
					value.append(ch);
					continue;
				}
				if (++c >= format.length()) {
					value.append(ch);
					break;
				}
				switch (ch = format.charAt(c)) {
				case 'C':
				case 'c':
					value.append(currentPageNo);
					break;
				case 'D':
				case 'd':
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					value.append(sdf.format(date));
					break;
				case 'T':
				case 't':
					value.append(pageDevider.getPageCount());
					break;
				case 'S':
				case 's':
					if (vodata.getValue() != null) {
						value.append(vodata.getValue());
					}
					break;
				default:
					value.append(ch);
				}
			}
			String str = value.toString();
			FontMetrics fm = g.getFontMetrics();
			int strWidth = fm.stringWidth(str);
			//在panel本身中显示时的坐标
			double px = 0, py = 0;
			ReportPageConfig rpc = reportModel.getPageConfig();
			double width = rpc.getAdapterImageableWidth();
			// The cases fall through on purpose. Southeast sets a right-aligned x, bottom center
			// keeps a nonzero x or centers, and then all three bottom cases put the baseline at
			// the imageable bottom minus descent. Northeast sets the right x, and both top cases
			// put the baseline at the ascent. Any other location draws at (0, 0).
			switch (vodata.getIntAppendix()) {
			case ReportModel.LOCATION_SOUTHEAST:
				px = width - strWidth;
			case ReportModel.LOCATION_BOTTOMCENTER:
				px = (px != 0) ? px : (width - strWidth) / 2;
			case ReportModel.LOCATION_SOUTHWEST:
				py = (rpc.getAdapterImageableHeight() - fm.getDescent());
				break;
			case ReportModel.LOCATION_NORTHEAST:
				px = width - strWidth;
			case ReportModel.LOCATION_NORTHWEST:
				py += fm.getAscent();
				break;
			}
			g.drawString(str, (int) px, (int) py);
		}
	}

	/**
	 * 获取表头的列表对象，里面存放的都是VOData的对象的引用
	 * 
	 * @return List
	 */
	private List getReportHeaderVOS() {
		return reportModel.getReportHeaderVOS();
	}

	/**
	 * 获取表尾的列表对象，里面存放的都是VOData的对象的引用
	 * 
	 * @return List
	 */
	private List getReportFooterVOS() {
		return reportModel.getReportFooterVOS();
	}

	/**
	 * 获取页号的对象，里面存放的是VOData的对象引用
	 * 
	 * @return List
	 */
	private List getPageNoVOS() {
		return reportModel.getPageNoVOS();
	}

	/**
	 * 获取当前表身的表头列表
	 * 
	 * @return List
	 */
	private List getBodyTitle() {
		return reportModel.getBodyTitle(currentBodyName);
	}

	/**
	 * 返回表身名称到当前页需要显示的表身行范围的Hashtable
	 * 
	 * @return Hashtable
	 */
	protected Hashtable getPageRows() {
		// Created on first use, so callers never get null.
		return pageRows == null ? (pageRows = new Hashtable()) : pageRows;
	}

	/**
	 * 表身行区域列表，每个元素为该行区域中表身名称的列表
	 * 
	 * @return List
	 */
	protected List getBodies() {
		return bodies == null ? (bodies = new ArrayList()) : bodies;
	}

	/**
	 * Resets the page content so the divider can fill the panel again; scale, page number and
	 * slice index are kept.
	 */
	void clear() {
		setHeaderHeight(0);
		setFooterHeight(0);
		getPageRows().clear();
		getBodies().clear();
	}

	void setPageRows(Hashtable newPageRows) {
		// The table is kept by reference, so clear() later empties the table that was passed in.
		pageRows = newPageRows;
	}

	void setHeaderHeight(int newHeaderHeight) {
		headerHeight = newHeaderHeight;
	}

	void setFooterHeight(int newFooterHeight) {
		footerHeight = newFooterHeight;
	}

	void setCurrentPageNo(int no) {
		currentPageNo = no;
	}

	void setTopPageNoH(int newTopPageNoH) {
		topPageNoH = newTopPageNoH;
	}

	void setBottomPageNoH(int newBottomPageNoH) {
		bottomPageNoH = newBottomPageNoH;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/*
	 * PrinterJob打印时调用，按index对应的可打印宽度水平偏移后绘制报表
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		// Slice n is shifted left by n imageable widths; with width 500 and index 2 the page moves
		// 1000 pixels left. PAGE_EXISTS is returned for any pageIndex.
		paintReport(g,false,(int)(pf.getImageableWidth()*index));
		return Printable.PAGE_EXISTS;
	}

	class Area {

		/**
		 * Right edge of a leaf title column in scaled screen pixels, as recorded during the last
		 * paint.
		 */
		private int x;
		
		private BodyTitle title;

		Area(int x, BodyTitle title) {
			this.x = x;
			this.title = title;
		}

		public int getX() {
			return x;
		}
		
		public BodyTitle getTitle() {
			return title;
		}
	}

	static class MouseListener extends MouseAdapter {

		List areaList;
		PrintPanel pane;
		
		Area area;
		
		MouseListener(List areaList,PrintPanel pane) {
			area = null;
			this.areaList = areaList;
			this.pane = pane;
		}

		/**
		 * Grabs the edge lying strictly within 5 pixels of the press; when several match, the last
		 * one in the list wins.
		 */
		public void mousePressed(MouseEvent e) {
			int x = e.getX();
			Iterator iter = areaList.iterator();
			while(iter.hasNext()){
				Area area = (Area)iter.next();
				if((x>area.getX()-5)&&(x<area.getX()+5)){
					this.area = area;
				}
			}
		}
		
		public void mouseReleased(MouseEvent e){
			if(area!=null){
				int x = e.getX();
				// The drag distance is divided by scale to get report pixels; with scale 2, an
				// edge at 300 released at 340 widens the column by 20.
				if(x>area.getX()){
					area.getTitle().setColWidth(
							(int)(area.getTitle().getColWidth()
									+ (x - area.getX()) / pane.scale));
				}else{
					area.getTitle().setColWidth(
							(int)(area.getTitle().getColWidth()
									- (area.getX() - x) / pane.scale));
				}
			}
			// Always clears the grab and the guide line, then repaints so any new width takes
			// effect and the edges are recorded again.
			area = null;
			pane.setX(-1);
			pane.repaint();
		}
	}

	class MotionListener implements MouseMotionListener {

		PrintPanel pane;
		List areaList;
		
		Area area = null;
		
		MotionListener(List areaList,PrintPanel pane) {
			this.pane = pane;
			this.areaList = areaList;
		}

		/**
		 * The guide follows the mouse only when the pointer was over an edge at its last plain
		 * move.
		 */
		public void mouseDragged(MouseEvent e) {
			if(area!=null){
				pane.setX(e.getX());
				pane.repaint();	
			}
		}

		/**
		 * Each move first clears the guide, then snaps it to any column edge within 5 pixels and
		 * remembers that edge for dragging.
		 */
		public void mouseMoved(MouseEvent e) {
			int x = e.getX();
			pane.setX(-1);
			this.area = null;
			Iterator iter = areaList.iterator();
			while(iter.hasNext()){
				Area area = (Area)iter.next();
				if((x>area.getX()-5)&&(x<area.getX()+5)){
					pane.setX(area.getX());
					pane.repaint();	
					this.area = area;
				}
			}
		}

	}

}
