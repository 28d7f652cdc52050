/*
 * Converts an imported file into a List of XMLData rows, mapping the cell at column position k to
 * key colunmID[k]. convetExcelToList reads only the first sheet of an HSSF workbook and stops
 * reading a row at the first cell whose text equals title[k], which drops header rows; rows that
 * end up empty are skipped. convertTxtToList splits each line on tabs after removing every space.
 * Both close their input in finally and propagate failures.
 */
package com.milatec.salary.util;

import com.milatec.pf.util.XMLData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi2.hssf.usermodel.HSSFCell;
import org.apache.poi2.hssf.usermodel.HSSFRow;
import org.apache.poi2.hssf.usermodel.HSSFSheet;
import org.apache.poi2.hssf.usermodel.HSSFWorkbook;

/**
 * 文件转换
 */
public class FileConvert {

	/**
	 * Excel文件转换为List，遇到与标题相同的单元格时结束该行的读取
	 * 
	 * @param selectedFile
	 * @param colunmID
	 * @param title
	 * @return
	 * @throws Exception
	 */
	public static List convetExcelToList(File selectedFile, String[] colunmID, String[] title) throws Exception {
		List list = new ArrayList();
		HSSFWorkbook rwb = null;
		InputStream is = null;
		try {
			is = new FileInputStream(selectedFile);
			rwb = new HSSFWorkbook(is);
			// The loop bound makes only sheet 0 be read.
			for (int i = 0; i < 1; i++) {
				HSSFSheet rs = rwb.getSheetAt(i);
				int row_no = rs.getLastRowNum();
				// getLastRowNum is a zero-based index, hence the <= bound; missing rows return
				// null and are skipped.
				for (int j = 0; j <= row_no; j++) {
					XMLData data;
					data = new XMLData();
					HSSFRow row = rs.getRow(j);
					if (row == null) {
						continue;
					}
					int column_no = row.getLastCellNum();
					cells:
					for (short k = 0; k < column_no&&k<colunmID.length; k++) {
						HSSFCell cell = row.getCell(k);
						if (cell == null) {
							continue;
						}
						switch (cell.getCellType()) {
						case HSSFCell.CELL_TYPE_BLANK:
							// Blank and boolean cells are both stored as an empty string, while
							// error cells leave the key absent.
							data.put(colunmID[k], "");
							break;
						case HSSFCell.CELL_TYPE_BOOLEAN:
							data.put(colunmID[k], "");
							break;
						case HSSFCell.CELL_TYPE_ERROR:
							break;
						case HSSFCell.CELL_TYPE_FORMULA:
							// A formula cell contributes its formula text, not a calculated value.
							if (!cell.getCellFormula().equals(title[k])) {
								data.put(colunmID[k], cell.getCellFormula());
							} else {
								// Leaving the labelled loop abandons the rest of this row; values
								// already put stay, e.g. if column 2 matches its title, columns 0
								// and 1 are kept.
								break cells;
							}
							break;
						case HSSFCell.CELL_TYPE_NUMERIC:
							double num = cell.getNumericCellValue();
							// toPlainString avoids exponent notation for fractions, so 1.5E-7 is
							// written as "0.00000015".
							String str = (num == Math.floor(num) && !Double.isInfinite(num)) ? String.valueOf((long) num) : BigDecimal.valueOf(num).toPlainString();
							// Whole numbers are written without a decimal point: 1234.0 becomes
							// "1234", and 12.7 stays "12.7".
							if (!str.equals(title[k])) {
								data.put(colunmID[k], str);
							} else {
								break cells;
							}
							break;
						case HSSFCell.CELL_TYPE_STRING:
							if (!cell.getStringCellValue().trim().equals(title[k])) {
								data.put(colunmID[k], cell.getStringCellValue().trim());
							} else {
								break cells;
							}
							break;
						default:
							break;
						}
					}
					// A header row, whose first cell equals title[0], ends with no values and is
					// therefore not added.
					if (data.size() != 0)
						list.add(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The same exception is rethrown after printing, and the finally block still closes
			// the stream.
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return list;
	}

	/**
	 * Txt文件转换为List
	 * 
	 * @param selectedFile
	 * @param colunmID
	 * @return
	 * @throws Exception
	 */
	public static List convertTxtToList(File selectedFile, String[] colunmID) throws Exception {
		List list = new ArrayList();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(selectedFile));
			String str;
			List cell_list = new ArrayList();
			while ((str = in.readLine()) != null) {
				// All spaces are removed, including those inside values, e.g. "a b" becomes "ab".
				str = str.replaceAll(" ", "");
				// String.split drops trailing empty fields, so "x\t\t" yields one column, while
				// empty fields between tabs are kept.
				String[] row = str.split("\t");
				cell_list.add(row);
			}
			for (int i = 0; i < cell_list.size(); i++) {
				String[] column = (String[]) cell_list.get(i);
				XMLData row_data = new XMLData();
				// A line with more fields than colunmID throws ArrayIndexOutOfBoundsException,
				// which the catch below turns into a generic Exception.
				for (int j = 0; j < column.length; j++) {
					row_data.put(colunmID[j], column[j]);
				}
				// Every line yields a row, including an empty line, which gives colunmID[0] mapped
				// to an empty string.
				list.add(row_data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The original exception is replaced by one with an empty message, so callers get only
			// the stack trace printed above.
			throw new Exception("");
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return list;
	}
}
