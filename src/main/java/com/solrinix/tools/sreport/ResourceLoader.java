package com.solrinix.tools.sreport;

import java.util.ResourceBundle;

/**
 * Texts and defaults of the report preview, read from resources.properties beside this class.
 */
public class ResourceLoader {

	private static final ResourceBundle bundle = ResourceBundle
			.getBundle("com.solrinix.tools.sreport.resources");

	public static ResourceBundle getBundle() {
		return bundle;
	}

	public static String getString(String key) {
		return bundle.getString(key);
	}
}
