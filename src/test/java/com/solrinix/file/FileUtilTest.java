package com.solrinix.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** The main writes the budget table's column names as one tab-separated line to E:\dd.xls, on Linux a file of that
 * name in the working folder. */
public class FileUtilTest {
	private final File file = new File("E:\\dd.xls");

	@After
	public void removeFile() {
		file.delete();
	}

	@Test
	public void mainWritesTheBudgetColumns() throws Exception {
		FileUtil.main(new String[0]);
		String[] columns = new String(Files.readAllBytes(file.toPath())).split("\t");
		assertEquals(32, columns.length);
		assertEquals("BUDGET_ID", columns[0]);
		assertEquals("LATEST_OP_USER", columns[31]);
	}
}
