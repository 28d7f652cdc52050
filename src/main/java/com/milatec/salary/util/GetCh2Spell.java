package com.milatec.salary.util;

import java.nio.charset.Charset;

/**
 * First letters of the pinyin of Chinese characters, e.g. for the name initials (xmszm) of a
 * person. The first-level characters of GB2312 are ordered by pinyin, so the letter is found from
 * the range that a character's GB2312 code falls in.
 */
public class GetCh2Spell {

	private static final Charset GB2312 = Charset.forName("GBK");

	/** GB2312 codes where the characters of each first letter begin; the last entry ends the table. */
	private static final int[] LETTER_START = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2,
			0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA,
			0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

	/** The letters of the ranges above; there are no pinyin syllables starting with i, u or v. */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
			'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	/**
	 * Replaces each first-level GB2312 character by the lower-case first letter of its pinyin;
	 * any other character is kept as it is. A null string gives "".
	 */
	public static String String2Alpha(String str) {
		if (str == null) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			result.append(Char2Alpha(str.charAt(i)));
		}
		return result.toString();
	}

	private static char Char2Alpha(char ch) {
		if (ch < 0x80) {
			return ch;
		}
		byte[] bytes = String.valueOf(ch).getBytes(GB2312);
		if (bytes.length != 2) {
			return ch;
		}
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		if (code < LETTER_START[0] || code >= LETTER_START[LETTER_START.length - 1]) {
			return ch;
		}
		int i = LETTERS.length - 1;
		while (code < LETTER_START[i]) {
			i--;
		}
		return LETTERS[i];
	}
}
