package com.solrinix.tools.sreport.data;

import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * Paper size, printable area and orientation of a report, in points (1/72 inch). The values are
 * kept in paper (portrait) coordinates, as java.awt.print.Paper takes them; the getAdapter...
 * values give the page as it is laid out, with width and height swapped in landscape.
 */
public class ReportPageConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** A4 paper */
	private static final double A4_WIDTH = 595.0, A4_HEIGHT = 842.0;

	private double imageablex, imageabley, pagewidth, pageheight, imageablewidth, imageableheight;

	private int pageorient;

	/**
	 * A4 portrait with half-inch margins.
	 */
	public ReportPageConfig()
	{
		this(PageFormat.PORTRAIT, 36, 36);
	}

	/**
	 * A4 paper in the given orientation (PageFormat.PORTRAIT or LANDSCAPE), with the margin x on
	 * the left and right and y on the top and bottom of the paper.
	 */
	public ReportPageConfig(int orient, double x, double y)
	{
		setAllAttr(x, y, A4_WIDTH, A4_HEIGHT, A4_WIDTH - 2 * x, A4_HEIGHT - 2 * y, orient);
	}

	public void setAllAttr(double imageablex, double imageabley, double pagewidth,
			double pageheight, double imageablewidth, double imageableheight, int pageorient)
	{
		this.imageablex = imageablex;
		this.imageabley = imageabley;
		this.pagewidth = pagewidth;
		this.pageheight = pageheight;
		this.imageablewidth = imageablewidth;
		this.imageableheight = imageableheight;
		this.pageorient = pageorient;
	}

	public double getImageablex()
	{
		return imageablex;
	}

	public double getImageabley()
	{
		return imageabley;
	}

	public double getPagewidth()
	{
		return pagewidth;
	}

	public double getPageheight()
	{
		return pageheight;
	}

	public double getImageablewidth()
	{
		return imageablewidth;
	}

	public double getImageableheight()
	{
		return imageableheight;
	}

	public int getPageorient()
	{
		return pageorient;
	}

	private boolean isLandscape()
	{
		return pageorient == PageFormat.LANDSCAPE;
	}

	public double getAdapterImageablex()
	{
		return isLandscape() ? imageabley : imageablex;
	}

	public double getAdapterImageabley()
	{
		return isLandscape() ? imageablex : imageabley;
	}

	public double getAdapterImageableWidth()
	{
		return isLandscape() ? imageableheight : imageablewidth;
	}

	public double getAdapterImageableHeight()
	{
		return isLandscape() ? imageablewidth : imageableheight;
	}

	public double getAdapterPageHeight()
	{
		return isLandscape() ? pagewidth : pageheight;
	}
}
