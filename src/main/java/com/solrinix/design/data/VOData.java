package com.solrinix.design.data;

import java.awt.Font;
import java.io.Serializable;

/**
 * One printed item of a report outside its bodies: a label, a text field or a page number.
 * votype 1 prints its info text, the other types print their value (a page number prints its
 * info as a format). intValue, intAppendix, name and the position PX0/PY0 are read by the report
 * as ReportModel and PrintPanel describe.
 */
public class VOData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int votype;

	private int px0, py0;

	private String info;

	private String value;

	private String name = "";

	private int intValue;

	private int intAppendix;

	private String fontName;

	private int fontSize;

	private int fontStyle;

	/**
	 * The box width and height are taken for the caller's sake only; the report places items by
	 * their position and font.
	 */
	public VOData(int votype, int px0, int py0, int width, int height, String info, String value,
			String fontName, int fontSize, int fontStyle)
	{
		this.votype = votype;
		this.px0 = px0;
		this.py0 = py0;
		this.info = info;
		this.value = value;
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
	}

	public int getVotype()
	{
		return votype;
	}

	public int getPX0()
	{
		return px0;
	}

	public void setPX0(int px0)
	{
		this.px0 = px0;
	}

	public int getPY0()
	{
		return py0;
	}

	public void setPY0(int py0)
	{
		this.py0 = py0;
	}

	public String getInfo()
	{
		return info;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getIntValue()
	{
		return intValue;
	}

	public void setIntValue(int intValue)
	{
		this.intValue = intValue;
	}

	public int getIntAppendix()
	{
		return intAppendix;
	}

	public void setIntAppendix(int intAppendix)
	{
		this.intAppendix = intAppendix;
	}

	public int getFontSize()
	{
		return fontSize;
	}

	public Font getFont()
	{
		return new Font(fontName, fontStyle, fontSize);
	}
}
