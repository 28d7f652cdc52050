package com.solrinix.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.math.BigDecimal;
import java.util.List;

public final class ZCToolKits {
	private ZCToolKits() {
	}
	
	/**
	 * 获得给定字体在指定字符串中的宽度
	 */
	public static int getStringLength(Font font, String s) {
		if (s != null && s.length() >= 1) {
			FontRenderContext frc = new FontRenderContext(font.getTransform(), false, false);
			// Rounds the advance to the nearest whole pixel; null or empty text gives 0.
			return (int)(0.5f + new TextLayout(s, font, frc).getAdvance());
		}
		return 0;
	}
	
	/**
	 * 获得当前机器上所有的字体名称.<BR>
	 */
	public static String[] getAllAvaliableFontNames() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}
	
	/**
	 * 获取一个合理的被打断的字符串，字符串的大小再不能超过给定的长度，否则显示出来有问题，同时要求使用较少的CPU耗时.
	 * @param str 原始的字符串
	 * @param fm 目标fontmetric，指定字体大小，字型
	 * @param maxWidth 如果字符串的长度过长，那么不能使用的最大宽度
	 * @return 合理的子字符串
	 */
	public static String getCutString(String str, FontMetrics fm, float maxWidth) {
		// Returns the longest prefix whose width stays within maxWidth, measuring in chunks rather
		// than character by character. maxWidth must be positive, and null or one-character
		// strings come back unchanged.
		if (maxWidth <= 0.0f) {
			throw new IllegalArgumentException("maxWidth = "+maxWidth);
		}
		int size;
		if (str != null && (size = str.length()) >= 2) {
			float firstCharLen = fm.charWidth(str.charAt(0));
			if (firstCharLen >= maxWidth || firstCharLen <= 0.0f) { //长度不正确
				// A first character that is too wide is still returned, so the line is not empty.
				return str.substring(0, 1);
			}
			// Estimates from the first character: a width of 10 with maxWidth 100 guesses 11
			// characters.
			int start = 1, end = (int)(maxWidth / firstCharLen) + start; //使用第一个字符的长度进行测算
			// The prefix up to fit is known to fit; shrinking never cuts below it, so each step makes
			// progress, and a prefix cut back to its first character may grow again.
			int fit = 1;
			float differance;
			if (end > size) {//不能超过字符串的长度
				end = size;
			}
			// differance is the measured width minus maxWidth. Positive means too long; negative
			// means there is room left.
			differance = firstCharLen + fm.stringWidth(str.substring(start, end)) - maxWidth;
			if (differance < 0.0f && end == size) {
				return str;
			}
			while ((end > 1 || differance < 0.0f) && differance != 0.0f) {
				if (differance > 0.0f) {
					double cw = fm.charWidth(str.charAt(end - 1));
					--end;
					// Dropping this last character was enough.
					if (differance <= cw) {
						break;
					} else {
						differance = (float)(differance - cw);
						if ((start = end - (int)(differance / cw)) >= end) {
							start = end - 1;
						} else if (start < fit) {
							start = fit;
						}
						differance -= fm.stringWidth(str.substring(start, end));
						end = start;
					}
				} else if (differance < 0.0f) {
					float cw = fm.charWidth(str.charAt(end));
					
					// The next character would not fit, so stop.
					if (-differance < cw) {
						break;
					} else {
						differance += cw;
						if (differance == 0.0f) {
							break;
						}
						fit = start = ++end;
						if ((end += (int) (-differance / cw)) <= start) {
							end = start + 1;
						}
						// The guess may not pass the end of the string.
						if (end >= size) {
							end = size;
						}
						differance += fm.stringWidth(str.substring(start, end));
						if (differance <= 0.0f && end == size) {
							return str;
						}
					}
				}
			}
			if (end < size) {
				return str.substring(0, end);
			}
		}
		return str;
	}
	
	/**
	 * 获取一个合理的被打断的字符串，字符串的大小再不能超过给定的长度，否则显示出来有问题，同时要求使用较少的CPU耗时.
	 * @param str 原始的字符串
	 * @param f 目标font，指定字体大小，字型
	 * @param maxWidth 如果字符串的长度过长，那么不能使用的最大宽度
	 * @return 合理的子字符串
	 */
	public static String getCutString(String str, Font f, float maxWidth) {
		// Uses the same algorithm as the FontMetrics version, but measures with TextLayout
		// advances.
		if (maxWidth <= 0.0f) {
			throw new IllegalArgumentException("maxWidth = "+maxWidth);
		}
		int size;
		if (str != null && (size = str.length()) >= 2) {
			FontRenderContext frc = new FontRenderContext(
					f.getTransform(), false, false);
			float firstCharLen = new TextLayout(str.substring(0, 1), f, frc).
					getAdvance();//新的获得字体大小方式
			if (firstCharLen >= maxWidth || firstCharLen <= 0.0f) { //长度不正确
				return str.substring(0, 1);
			}
			int start = 1, end = (int)(maxWidth / firstCharLen) + start; //使用第一个字符的长度进行测算
			// The prefix up to fit is known to fit; shrinking never cuts below it, so each step makes
			// progress, and a prefix cut back to its first character may grow again.
			int fit = 1;
			float differance;
			if (end > size) {//不能超过字符串的长度
				end = size;
			}
			differance = firstCharLen + new TextLayout(str.substring(start, end), 
					f, frc).getAdvance() - maxWidth;
			if (differance < 0.0f && end == size) {
				return str;
			}
			while ((end > 1 || differance < 0.0f) && differance != 0.0f) {
				if (differance > 0.0f) {//”需要将原先的字符串大进行缩小"
					double cw = new TextLayout(str.substring(end - 1, end), 
							f, frc).getAdvance();
					--end;
					if (differance <= cw) {//差距小于一个字符的长度，这是最好的情况了
						break;
					} else {//不只一个字符的差距.
						differance = (float)(differance - cw);
						if ((start = end - (int)(differance / cw)) >= end) {
							start = end - 1;
						} else if (start < fit) {
							start = fit;
						}
						differance -= new TextLayout(str.substring(start, end), 
								f, frc).getAdvance();
						end = start;
					}
				} else if (differance < 0.0f) {//”需要将原先的字符串小进行扩大"
					float cw = new TextLayout(str.substring(end, end + 1), 
							f, frc).getAdvance();
					
					if (-differance < cw) {
						break;
					} else {
						differance += cw;
						if (differance == 0.0f) {
							break;
						}
						fit = start = ++end;
						if ((end += (int) (-differance / cw)) <= start) {
							end = start + 1;
						}
						// The guess may not pass the end of the string; with nothing left to add,
						// the whole string fits.
						if (start >= size) {
							return str;
						}
						if (end >= size) {
							end = size;
						}
						differance += new TextLayout(str.substring(start, end), 
								f, frc).getAdvance();
						if (differance <= 0.0f && end == size) {
							return str;
						}
					}
				}
			}
			if (end < size) {
				return str.substring(0, end);
			}
		}
		return str;
	}
	
	/**
	 * 将一个字符串中有回车的字符，转换为字符串数组
	 */
	public static String[] breakStringByReturnChar(String s) {
		// Splits on '\n' only, so a '\r' stays in the text. A trailing newline gives a trailing
		// empty string: "a\nb\n" becomes ["a", "b", ""]. s must not be null.
		char c[] = s.toCharArray();
		int len = c.length;
		String[] ret = new String[0];
		
		int last = 0;
		for (int i = 0; i < len; ++i) {
			if (c[i] == '\n') {
				String old[] = ret;
				int size = old.length;
				ret = new String[size + 1];
				System.arraycopy(old, 0, ret, 0, size);
				ret[size] = new String(c, last, i - last);
				last = i + 1;
			}
		}
		if (last == 0) {//没有回车
			return new String[]{ s };
		} else {
			String old[] = ret;
			int size = old.length;
			ret = new String[size + 1];
			System.arraycopy(old, 0, ret, 0, size);
			ret[size] = new String(c, last, len - last);
		}
		return ret;
	}
	
	/**
	 * 告诉你需要多少行才能描述整个的字符串，每行的子字符串加入到l中
	 */
	public static int getRowsInWidth(Font f, String s, int maxWidth, List l) {
		// Adds each line to l in order and returns the count, recursing one level per line. An
		// empty string yields one empty line.
		if (s == null) {
			return 0;
		} else {
	        String subStr = getCutString(s, f, maxWidth);
	        int end = subStr.length();
	        if (end < s.length()) {
	        	l.add(s.substring(0, end));
	        	return 1 + getRowsInWidth(f, s.substring(end), maxWidth, l);
	        } else {
	        	l.add(s);
	        	return 1;
	        }
		}
	}
	
	public static String[] getRowsInWidth(FontMetrics fm, String s, int maxWidth) {
		if (s == null) {
			// null gives an empty array.
			return new String[]{};
		} else {
			String subStr = getCutString(s, fm, maxWidth);
			int end = subStr.length();
			if (end < s.length()) {
				String next[] = getRowsInWidth(fm, s.substring(end), maxWidth);
				int len = next.length;
				String ret[] = new String[len + 1];
				System.arraycopy(next, 0, ret, 1, len);
				ret[0] = subStr;
				return ret;
			} else {
				return new String[]{s};
			}
		}
	}

    /**
	 * 获得一个缩放后的值，并且将最后作为小数的0进行去除，使显示美观一点
	 */
    public static String getScaledValue(Object original, int scale, 
            boolean cutZero) {
    	String ori_str = original.toString();
    	
    	try { //如果ori_str是一个非法的表示法，将抛出异常
    		// The Double is built only to validate the text; non-numeric input gives "0". A null
    		// original fails before the try.
    		new Double(ori_str);
            return getScaledValue(Double.parseDouble(ori_str), scale, cutZero);
    	} catch (Exception ex) {
    		return "0";
    	}
    }
    
    public static String getScaledValue(double original, int scale, 
            boolean cutZero) {
        // new BigDecimal(double) keeps the exact binary value before HALF_UP rounding. A negative
        // scale is treated as 0.
        BigDecimal bd = new BigDecimal(original);
        BigDecimal one = new BigDecimal("1");
        one = bd.divide(one, (scale < 0)? 0 : scale, BigDecimal.ROUND_HALF_UP);
        String str = one.toString();
        
        // Trailing zeros are stripped and stripping stops at the point, so "100.00" becomes "100"
        // and "2.50" becomes "2.5".
        if (cutZero && scale > 0) {
            StringBuffer sb = new StringBuffer(str);
            while (sb.length() > 0) {
                char c = sb.charAt(sb.length() - 1);
                if (c == '0' || c == '.') {
                    sb.deleteCharAt(sb.length() - 1);
                    if (c == '.') {
                        break;
                    }
                } else {
                    break;
                }
            }
            return sb.toString();
        }
        return str;
    }
    
    /**
     * 将一个组件显示在屏幕上一个合适的位置上
     * @param com companent will be set at suitable position
     * @param xl take value between the 0.0 and 1.0, if 0.0 display in 
     * most left, if 1.0 display in most right. 
     * @param yl take value between the 0.0 and 1.0, if 0.0 display in 
     * most top, if 1.0 display in most bottom. 
     */
    public static void setLocation(Component com, double xl, double yl) {
    	Dimension screen= getScreenSize();
    	// An xl of 0.5 centers the component: one 400 wide on a 1280 screen gets x = 440.
    	int newx = (int)((screen.getWidth() - com.getWidth()) * xl);
    	int newy = (int)((screen.getHeight() - com.getHeight()) * yl);
    	com.setLocation(newx, newy);
    }
    /**
     * get default screenSize of Toolkit.
     */
    public static Dimension getScreenSize(){
        return Toolkit.getDefaultToolkit().getScreenSize();
    }
    /**
     * get screenWidth of screen.
     */
    public static int getScreenWidth() {
    	return (int)getScreenSize().getWidth();
    }
    /**
     * get screenHeight of screen.
     */
    public static int getScreenHeight() {
    	return (int)getScreenSize().getHeight();
    }
    
    /**
     * Takes fractions of the screen size, truncated; 0.5 of 1280 x 1024 gives 640 x 512.
     */
    public static Dimension getSizeWithScreen(double xd, double yd) {
    	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    	double width = d.getWidth() * xd;
    	double height = d.getHeight() * yd;
    	d = new Dimension((int)width, (int)height);
    	return d;
    }
}
