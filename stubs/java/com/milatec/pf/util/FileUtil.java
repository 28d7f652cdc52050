// Stand-in for the platform's file helper: reads a classpath resource (or else a file) as bytes or UTF-8 text.
package com.milatec.pf.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	public static byte[] file2Bytes(String name) throws IOException {
		InputStream in = FileUtil.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			if (!new java.io.File(name).exists())
				throw new FileNotFoundException(name);
			in = new FileInputStream(name);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static String file2String(String name) throws IOException {
		return new String(file2Bytes(name), "UTF-8");
	}
}
