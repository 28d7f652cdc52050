// Stand-in for the commercial report engine's cell style (com.fr.base.Style): font, borders (0 none,
// 1 thin) and horizontal alignment (javax.swing.SwingConstants: 0 center, 2 left, 4 right).
package com.fr.base;

public class Style {
	private FRFont frFont;
	private int borderTop;
	private int borderLeft;
	private int borderBottom;
	private int borderRight;
	private int horizontalAlignment = javax.swing.SwingConstants.LEFT;

	public FRFont getFRFont() {
		return frFont;
	}

	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	public int getBorderTop() {
		return borderTop;
	}

	public void setBorderTop(int borderTop) {
		this.borderTop = borderTop;
	}

	public int getBorderLeft() {
		return borderLeft;
	}

	public void setBorderLeft(int borderLeft) {
		this.borderLeft = borderLeft;
	}

	public int getBorderBottom() {
		return borderBottom;
	}

	public void setBorderBottom(int borderBottom) {
		this.borderBottom = borderBottom;
	}

	public int getBorderRight() {
		return borderRight;
	}

	public void setBorderRight(int borderRight) {
		this.borderRight = borderRight;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}
}
