// Stand-in for the commercial report engine's font (com.fr.base.FRFont): an AWT font.
package com.fr.base;

import java.awt.Font;

public class FRFont extends Font {
	public FRFont(String name, int style, int size) {
		super(name, style, size);
	}
}
