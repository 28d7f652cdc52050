// Stand-in for the platform's settings file: a properties file in the working directory, saved on each change.
package com.milatec.pf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertiesFile {

	private final File file;
	private final Properties props = new Properties();

	/** fromClasspath: read the defaults from the classpath resource of that name (changes still go to the file). */
	public PropertiesFile(String name, boolean fromClasspath) {
		file = new File(name);
		try {
			InputStream in = fromClasspath ? getClass().getClassLoader().getResourceAsStream(name) : null;
			if (in == null && file.exists())
				in = new FileInputStream(file);
			if (in != null) {
				try {
					props.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			System.err.println("ERROR reading " + name + ": " + e);
		}
	}

	public String getProperty(String key) {
		return props.getProperty(key);
	}

	public void setProperty(String key, String value) {
		props.setProperty(key, value);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("ERROR writing " + file + ": " + e);
		}
	}
}
