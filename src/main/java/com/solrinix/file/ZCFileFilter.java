package com.solrinix.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one extension, given without the dot; directories are always shown.
 */
public class ZCFileFilter extends FileFilter {

	private String extension;

	public ZCFileFilter(String extension) {
		this.extension = extension.toLowerCase();
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension);
	}

	public String getDescription() {
		return "*." + extension;
	}
}
