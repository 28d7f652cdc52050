package com.milatec.salary.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one extension, e.g. "xls".
 */
public class SalFileFilter extends FileFilter {

	private String extension;

	public SalFileFilter(String extension) {
		this.extension = extension.toLowerCase();
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension);
	}

	public String getDescription() {
		return "*." + extension;
	}
}
