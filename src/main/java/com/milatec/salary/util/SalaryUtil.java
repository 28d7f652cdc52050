/*
 * Static helpers for a salary client: zip packing and unpacking of export files, Base64 string
 * coding, filling combo boxes and tables from lists of maps, building ORDER BY and IN clauses,
 * reformatting salary decimals, and a threaded upload of a month's offline salary bills. The zip
 * writers read each file through an ISO8859_1 reader and write every char back as a byte. The four
 * unzip methods resolve every output file through entryTarget and close the archive through
 * closeZip. The upload path runs salaryCommit, which starts a worker thread; that thread drives a
 * progress dialog from showWindow and starts one BarThread per page of detail rows. Each BarThread
 * advances the same bar as the worker, so both update it only while holding the bar's lock.
 */
package com.milatec.salary.util;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTableAssistInput;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.util.commonui.TreeLocation;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.springframework.remoting.RemoteConnectFailureException;

/**
 * <p>
 * Description: 通用方法类
 * </p>
 */

public class SalaryUtil {

	/**
	 * 作用：将某一个文件压缩为zip文件
	 * 
	 * 输入条件：String fileName,文件名全path
	 * 
	 * 返回值：无
	 */
	public static void zipFile(String fileName) {
		// The zip sits beside the source with a trailing "txt" or "xml" swapped for "zip" (e.g.
		// /data/pay.txt gives /data/pay.zip), and holds one entry named after the bare file name.
		try {
			String zipName = new File(fileName).getName(); // 设置文件压缩时的文件名
			// ISO8859_1 maps each byte 0-255 to one char, and write(int) keeps the low byte, so
			// the bytes are copied unchanged through the char reader.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(fileName), "ISO8859_1"));

			FileOutputStream f = new FileOutputStream(fileName.replaceAll(
					"txt$", "zip").replaceAll("xml$", "zip"));

			CheckedOutputStream ch = new CheckedOutputStream(f, new CRC32());

			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					ch));

			out.putNextEntry(new ZipEntry(zipName));

			int c;

			// The copy goes one char at a time; the BufferedReader and BufferedOutputStream keep
			// this from turning into one system call per byte.
			while ((c = in.read()) != -1) {
				out.write(c);
			}

			in.close();
			// Closing the ZipOutputStream finishes the entry and the central directory; the later
			// closes of the wrapped streams have nothing left to flush.
			out.close();
			ch.close();
			f.close();

		} catch (Exception e) {
			// Any failure is only printed, so a caller cannot tell whether the zip was written.
			e.printStackTrace();
		}

	}

	/**
	 * 作用：将某一指定目录下的所有文件(xml,txt文件)压缩为一个zip文件
	 * 
	 * 输入条件：String path 路径,String allInOneName 压缩后的zip文件名
	 * boolean deleteOrNot 是否删除所有的源文件
	 * 
	 * 返回值：true,成功 false,失败
	 */

	public static boolean zipFileToOne(String path, String allInOneName,
			boolean deleteOrNot) {
		boolean isDelete = deleteOrNot;
		boolean result = true;
		String allInOneFile = "";
		try {
			File tempFile = new File(path);

			// A path that is not an existing directory returns false without creating anything.
			if (tempFile.isDirectory()) {
				// The separator is appended so that "C:\out" plus "pay.zip" becomes
				// "C:\out\pay.zip" and not "C:\outpay.zip".
				if (!path.endsWith(File.separator)) {
					path = path + File.separator;
				}

				// get the all in one zip file's name
				allInOneFile = path + allInOneName;

				// The archive is created inside the directory it packs. It is left out of the scan
				// only if its own name does not end in .xml or .txt.
				FileOutputStream f = new FileOutputStream(allInOneFile);
				CheckedOutputStream ch = new CheckedOutputStream(f,
						new CRC32());
				ZipOutputStream out = new ZipOutputStream(
						new BufferedOutputStream(ch));

				// Each .xml or .txt file becomes one flat entry named after the file;
				// subdirectories and other extensions are skipped.
				File[] fileOne = tempFile.listFiles();

				for (int i = 0; i < fileOne.length; i++) {

					// all constraint is: just an xml or txt file

					if (fileOne[i].getName().endsWith(".xml")
							|| fileOne[i].getName().endsWith(".txt")) {
						BufferedReader in = new BufferedReader(
								new InputStreamReader(new FileInputStream(path
										+ fileOne[i].getName()), "ISO8859_1"));

						out.putNextEntry(new ZipEntry(fileOne[i].getName()));

						int c;

						while ((c = in.read()) != -1) {
							out.write(c);
						}

						in.close();

						// flush pushes the entry's bytes out before the source may be deleted
						// below.
						out.flush();

						if (isDelete) {
							try {
								File origFile = fileOne[i];
								// Deletion happens right after that file is copied, so a later
								// failure can leave some sources deleted and others still present.
								origFile.delete();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

					}
				}

				out.close();
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 作用:将传入的文件的list全部加到zip压缩包里
	 */

	public static boolean zipFileToOneByDeleteList(List needDeletedList,
			String allInOneNameFile, boolean deleteOrNot) {
		boolean isDelete = deleteOrNot;
		boolean result = true;
		// Unlike zipFileToOne, the caller passes the full archive path, and the entries come from
		// the list rather than from a directory scan.
		String allInOneFile = allInOneNameFile;

		try
		{
			FileOutputStream f = new FileOutputStream(allInOneFile);
			CheckedOutputStream ch = new CheckedOutputStream(f, new CRC32());
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(ch));

			String zipEntryName = "";

			for (int i = 0 ; i < needDeletedList.size() ; i++)
			{
				// Each list element is turned into a path with String.valueOf, so File objects and
				// strings both work.
				zipEntryName = String.valueOf(needDeletedList.get(i));

				// The entry name is whatever follows the last backslash, e.g. "D:\tmp\s.xml"
				// becomes "s.xml". A path with only forward slashes has no backslash, so the whole
				// path is kept as the entry name.
				zipEntryName = zipEntryName.substring(zipEntryName.lastIndexOf("\\") + 1); // 设置文件压缩时的文件名

				BufferedReader in =
					new BufferedReader(new InputStreamReader(new FileInputStream(String.valueOf(needDeletedList
						.get(i))), "ISO8859_1"));

				out.putNextEntry(new ZipEntry(zipEntryName));

				int c;
				while ((c = in.read()) != -1)
				{
					out.write(c);
				}

				in.close();

				out.flush();

				if (isDelete)
				{
					try
					{
						File origFile = new File(String.valueOf(needDeletedList.get(i)));
						// The source is deleted only after its bytes are in the archive and
						// flushed.
						origFile.delete();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}

			}

			out.close();
			result = true;
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 作用：将路径(相对路径或绝对路径)及文件名为unzipFileName的压缩包zip文件解压到 unzipPath路径下
	 * 
	 * 输入条件：String unzipPath,输入解压文件夹路
	 * 径，String unzipFileName，需要解压的文件名
	 * 
	 * 返回值：true,成功 false,失败
	 */

	public static boolean unzipFile(String unzipPath, String unzipFileName) {
		// Entries are copied in 2048-byte chunks.
		int buffer = 2048;
		boolean resultFlag = true;
		String path = unzipPath; // 这里可输入xml文件路径
		String fileName = unzipFileName;
		String unzipFile = path + fileName;
		File tempFile = new File(path);
		// The target must already be an existing directory; otherwise false is returned and
		// nothing is read.
		if (tempFile.isDirectory()) {

			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}

			unzipFile = path + fileName;
			ZipFile zipfile = null;
			try {

				BufferedOutputStream dest = null;
				BufferedInputStream is = null;
				ZipEntry entry;
				// The archive is looked up inside the target directory, so the zip and the
				// extracted files share one folder.
				zipfile = new ZipFile(unzipFile);
				Enumeration e = zipfile.entries();

				while (e.hasMoreElements()) {

					entry = (ZipEntry) e.nextElement();
					is = new BufferedInputStream(zipfile.getInputStream(entry));

					int count;
					byte data[] = new byte[buffer];
					// entryTarget rejects any entry whose resolved path leaves the target
					// directory, which aborts the whole extraction with false.
					FileOutputStream fos = new FileOutputStream(entryTarget(
							path, entry.getName()));
					dest = new BufferedOutputStream(fos, buffer);

					while ((count = is.read(data, 0, buffer)) != -1) {
						dest.write(data, 0, count);
						// Flushing after each chunk writes through the buffer at once; the close
						// below would flush it anyway.
						dest.flush();
					}

					dest.close();
					is.close();

				}

				resultFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
				resultFlag = false;
			} finally {
				// The archive is closed on both success and failure.
				closeZip(zipfile);
			}

		} else {
			resultFlag = false;
		}
		return resultFlag;
	}

	/**
	 * Same extraction as unzipFile, but each extracted file's full path is appended to the
	 * caller's list, which is also the return value. Errors are only printed, so on failure the
	 * list holds just the files written before the error.
	 */
	public static List unzipFileForList(String unzipPath, String unzipFileName,
			List needDeleteList) {
		int buffer = 2048;

		List tempList = needDeleteList;

		String path = unzipPath; // 这里可输入xml文件路径
		String fileName = unzipFileName;
		String unzipFile = path + fileName;
		File tempFile = new File(path);
		String entryName = "";
		if (tempFile.isDirectory()) {

			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}

			unzipFile = path + fileName;
			ZipFile zipfile = null;
			try {
				BufferedOutputStream dest = null;
				BufferedInputStream is = null;
				ZipEntry entry;
				zipfile = new ZipFile(unzipFile);
				Enumeration e = zipfile.entries();

				while (e.hasMoreElements()) {

					entry = (ZipEntry) e.nextElement();
					is = new BufferedInputStream(zipfile.getInputStream(entry));

					int count;
					byte data[] = new byte[buffer];
					FileOutputStream fos = new FileOutputStream(entryTarget(
							path, entry.getName()));
					dest = new BufferedOutputStream(fos, buffer);

					while ((count = is.read(data, 0, buffer)) != -1) {
						dest.write(data, 0, count);
						dest.flush();
					}

					dest.close();
					is.close();

					entryName = path + entry.getName();
					// The path is recorded only after the file was fully written and closed.
					tempList.add(entryName);

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeZip(zipfile);
			}

		}

		// If the directory does not exist the list is returned unchanged.
		return tempList;

	}

	/**
	 * 作用：将路径(相对路径或绝对路径)及文件名为unzipFileName的压缩包zip文件中名称以
	 * entryName开头的条目解压到 unzipPath路径下
	 * （此方法为了解决一些业务数据不在同一个zip包中,例如工资数据和工资标准数据）
	 * 
	 * 输入条件：String unzipPath,输入解压文件夹路
	 * 径，String unzipFileName，需要解压的文件名String entryName,指定的条目名称
	 * 
	 * 返回值：true,成功 false,失败
	 */

	public static boolean unzipFile(String unzipPath, String unzipFileName,
			String entryName) {
		int buffer = 2048;
		boolean resultFlag = true;
		String path = unzipPath; // 这里可输入xml文件路径
		String fileName = unzipFileName;
		String unzipFile = path + fileName;
		File tempFile = new File(path);
		if (tempFile.isDirectory()) {

			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}

			unzipFile = path + fileName;
			ZipFile zipfile = null;
			try {

				BufferedOutputStream dest = null;
				BufferedInputStream is = null;
				ZipEntry entry;
				zipfile = new ZipFile(unzipFile);
				Enumeration e = zipfile.entries();

				while (e.hasMoreElements()) {

					entry = (ZipEntry) e.nextElement();

					// indexOf(...) == 0 is a prefix test: with entryName "salary", entries
					// "salary01.xml" and "salary_std.xml" are extracted and "person.xml" is
					// skipped.
					if (entry.getName().indexOf(entryName) == 0) {

						is = new BufferedInputStream(zipfile
								.getInputStream(entry));

						int count;
						byte data[] = new byte[buffer];
						FileOutputStream fos = new FileOutputStream(entryTarget(
								path, entry.getName()));
						dest = new BufferedOutputStream(fos, buffer);

						while ((count = is.read(data, 0, buffer)) != -1) {
							dest.write(data, 0, count);
							dest.flush();
						}

						dest.close();
						is.close();

					}

				}

				// True even when no entry matched the prefix.
				resultFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
				resultFlag = false;
			} finally {
				closeZip(zipfile);
			}

		} else {
			resultFlag = false;
		}
		return resultFlag;
	}

	/**
	 * 作用：将路径(相对路径或绝对路径)及文件名为unzipFileName的压缩包zip文件中的entryName开头名称的文件名全部解压到
	 * unzipPath路径下
	 * 
	 * 输入条件：String unzipPath,输入解压文件夹路
	 * 径，String unzipFileName，需要解压的文件名String entryName,指定的条目开头
	 * List needDeleteList,用于收集解压出的文件全路径
	 * 
	 * 返回值：加入了解压出的文件全路径的needDeleteList
	 */

	public static List unzipFileBySelectedEntry(String unzipPath,
			String unzipFileName, String entryName, List needDeleteList) {

		// Combines the prefix filter of the three-argument unzipFile with the path collection of
		// unzipFileForList.
		int buffer = 2048;

		List tempList = needDeleteList;

		String path = unzipPath; // 这里可输入xml文件路径
		String fileName = unzipFileName;
		String unzipFile = path + fileName;
		File tempFile = new File(path);
		if (tempFile.isDirectory()) {

			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}

			unzipFile = path + fileName;
			ZipFile zipfile = null;
			try {

				BufferedOutputStream dest = null;
				BufferedInputStream is = null;
				ZipEntry entry;
				zipfile = new ZipFile(unzipFile);
				Enumeration e = zipfile.entries();

				String EntryName = "";

				while (e.hasMoreElements()) {

					entry = (ZipEntry) e.nextElement();

					// Only entries whose name starts with entryName are written and recorded.
					if (entry.getName().indexOf(entryName) == 0) {

						is = new BufferedInputStream(zipfile
								.getInputStream(entry));

						int count;
						byte data[] = new byte[buffer];
						FileOutputStream fos = new FileOutputStream(entryTarget(
								path, entry.getName()));
						dest = new BufferedOutputStream(fos, buffer);

						while ((count = is.read(data, 0, buffer)) != -1) {
							dest.write(data, 0, count);
							dest.flush();
						}

						dest.close();
						is.close();

						EntryName = path + entry.getName();
						tempList.add(EntryName);

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeZip(zipfile);
			}

		}

		return tempList;

	}

	/**
	 * Resolves an entry name against the extraction directory and throws if the canonical result
	 * lies outside it.
	 */
	private static File entryTarget(String path, String entryName)
			throws IOException {
		// With path "C:\out\" and entry "..\x.txt" the canonical target is "C:\x.txt", which fails
		// the startsWith test below and throws.
		File target = new File(path + entryName);
		String base = new File(path).getCanonicalPath();
		// The trailing separator keeps a sibling such as "C:\output\a.txt" from passing the prefix
		// test for base "C:\out".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Zip entry is outside the target directory: "
					+ entryName);
		}
		return target;
	}

	/**
	 * A null archive means opening failed, so there is nothing to close; an error while closing is
	 * only printed.
	 */
	private static void closeZip(ZipFile zipfile) {
		if (zipfile != null) {
			try {
				zipfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 如果在调出树界面里只含一个分类，默认选中该分类下的树节点，并控制“选择”树的宽度。
	 * 
	 * 输入条件:FTree tree
	 */

	public static void autoHideSelectTree(FTree tree) {
		// Acts only when the tree's data holds exactly one record; row 1 is selected then, and the
		// divider is moved to 10% of the width.
		if (tree.getData().size() == 1) {

			tree.setSelectionRow(1);

			((FSplitPane) tree.getParentControl()).setDividerLocation(0.1);

			MouseListener[] ml = tree.getMouseListeners();
			for (int i = 0; i < ml.length; i++) {
				if (ml[i] instanceof RefMouseAdapter) {
				}
			}

		}

	}

	/**
	 * 作用：将一个字符串进行Base64编码
	 * 
	 * 输入条件：String encodeString，需要编码的字符串
	 * 
	 * 返回值：编码后的字符串
	 */

	public static String stringEncode(String encodeString) {
		String result = null;

		// getBytes and new String in stringDecode both use the platform default charset, so a
		// round trip holds only between machines with the same default.
		byte[] strbyte = encodeString.getBytes();

		result = Base64.encode(strbyte);

		return result;

	}

	/**
	 * 作用：将一个Base64编码的字符串解码
	 * 
	 * 输入条件：String decodeString
	 * 
	 * 返回值：解码后的字符串
	 */

	public static String stringDecode(String decodeString) {

		// Base64 here is a class of this package; it turns the text back into the raw bytes that
		// stringEncode encoded.
		byte[] stringByte = Base64.decode(decodeString);

		// 将字节数组转换为字符串

		String result = new String(stringByte);

		return result;
	}

	/**
	 * 作用：将单位树参照控件和单位信息下拉框建立关联的事件
	 * 
	 * 输入条件：人员查询界面的单位树参照控件和单位信息下拉框的对象
	 * 
	 * 返回值：无
	 */
	public static void bindEnandDepartment(final FTreeAssistInput trEnterprise,
			final FComboBox comDepartment) {
		/**
		 * 人员查询界面的单位树与单位信息下拉框实现关联
		 */

		trEnterprise.addValueChangeListener(new ValueChangeListener() {
			// Runs on every change of the unit tree and rebuilds the department list from the
			// service each time.
			public void valueChanged(ValueChangeEvent arg0) {

				Object obj = trEnterprise.getSelectedData();

				// No selection, or a record without chr_code, empties the department box.
				if (obj == null) {
					comDepartment.removeAllItems();
					return;
				}

				XMLData en = (XMLData) obj;

				Object enCode = en.get("chr_code");
				if (enCode == null) {
					comDepartment.removeAllItems();
					return;
				}

				IPersonManage personManage = ServiceFactory
						.getPersonManageService();

				List dataList = personManage.getDepartmentByEN(enCode
						.toString());
				Map department = null;
				// The ref model is "code#name" pairs joined by "+", with an "all" entry first:
				// departments 01/A and 02/B give "all#全部+01#A+02#B".
				StringBuffer refModel = new StringBuffer().append("all#全部");
				for (int i = 0; i < dataList.size(); i++) {
					department = (Map) dataList.get(i);
					refModel.append("+").append(department.get("chr_code"))
							.append("#").append(department.get("chr_name"));
				}
				comDepartment.setRefModel(refModel.toString());
			}
		});

	}

	/**
	 * Fills a combo box with the user's saved query conditions, each shown under its name and
	 * keyed by its condition value.
	 */
	public static void exeQueryConditionByUserID(FComboBox comSelectTerm,
			String conditionFlag, String userID) {

		IPersonManage personManage = ServiceFactory.getPersonManageService();

		// The leading "#全部" is an entry with an empty code. One condition v1/Name gives
		// "#全部+v1#Name".
		String selectTermeRefModel = "#全部";

		List conditionList = personManage.getConditionListByUserID(
				conditionFlag, userID);

		if (conditionList.size() < 1) {
			selectTermeRefModel = "#全部";
			comSelectTerm.setRefModel(selectTermeRefModel);
			return;
		}

		for (int i = 0; i < conditionList.size(); i++) {
			Map map = (Map) conditionList.get(i);

			// condition_value and condition_name must be non-null, or toString throws.
			selectTermeRefModel = new StringBuffer().append(selectTermeRefModel)
					.append("+").append(map.get("condition_value").toString())
					.append("#").append(map.get("condition_name").toString())
					.toString();
		}

		comSelectTerm.setRefModel(selectTermeRefModel);

	}

	/**
	 * Fills a combo box with the user's saved format names, keyed by their array index.
	 */
	public static void exeQueryFormatByUserID(FComboBox comSelectFormat,
			String format_flag, int field_flag, String userID) {
		IFormatSetManage formatSetManage = ServiceFactory
				.getFormatSetManageService();

		String selectFormatRefModel = "#默认";

		String[] formatArray = null;
		formatArray = formatSetManage.getFormatBill(format_flag, field_flag,
				userID);

		// Both a null and an empty array leave just the "#默认" entry.
		if (formatArray == null) {
			selectFormatRefModel = "#默认";
			comSelectFormat.setRefModel(selectFormatRefModel);
			return;
		}
		if (formatArray.length < 1) {
			selectFormatRefModel = "#默认";
			comSelectFormat.setRefModel(selectFormatRefModel);
			return;
		}
		for (int i = 0; i < formatArray.length; i++) {
			// The codes are positions, not stored IDs: ["A","B"] gives "#默认+0#A+1#B". Callers must
			// map a selected code back through the same array order.
			selectFormatRefModel = new StringBuffer().append(selectFormatRefModel)
					.append("+").append(i).append("#").append(formatArray[i])
					.toString();
		}

		comSelectFormat.setRefModel(selectFormatRefModel);
	}

	/**
	 * 作用：将单位树参照控件和人员信息输入助理控件建立关联的事件
	 * 
	 * 输入条件：人员查询界面的单位树参照控件和和人员信息输入助理控件的对象
	 * 
	 * 返回值：无
	 */
	public static void bindEnandPer(final FTreeAssistInput trEnterprise,
			final FTableAssistInput tabPerson) {
		/*
		 * 查询界面的人员助理实现与树参照的关联
		 */
		trEnterprise.addValueChangeListener(new ValueChangeListener() {
			// Each change of the unit tree rebuilds the person assistant's search condition from
			// the persons of the selected unit.
			public void valueChanged(ValueChangeEvent arg0) {

				Object obj = trEnterprise.getSelectedData();
				// With no selection or no chr_code the previous condition is kept, not cleared.
				if (obj == null) {
					return;
				}

				XMLData en = (XMLData) obj;

				Object enCode = en.get("chr_code");
				if (enCode == null) {
					return;
				}

				ISearchManage searchManage = ServiceFactory
						.getSearchManageService();

				List list = null;

				list = searchManage.getPersonListByEncode((String) enCode);

				// Builds an IN list of quoted chr_id values: ids a and b give " and chr_id
				// in('a','b')".
				String sql = " and chr_id in(";

				for (int i = 0; i < list.size(); i++) {

					// The last id closes the parenthesis and breaks, so no trailing comma is
					// written.
					if (i == list.size() - 1) {
						sql = new StringBuffer().append(sql).append("'")
								.append(((XMLData) list.get(i)).get("chr_id"))
								.append("')").toString();
						break;
					}
					sql = new StringBuffer().append(sql).append("'")
							.append(((XMLData) list.get(i)).get("chr_id"))
							.append("',").toString();
				}
				// An empty person list gives " and chr_id in('')", which keeps the clause well
				// formed and still applies the filter.
				if (list.size() == 0) {
					sql = new StringBuffer().append(sql).append("'')").toString();
				}
				// The built condition is printed to standard output each time.
				System.out.println(sql);
				tabPerson.setSearchCondition(sql);
			}
		});
	}

	/**
	 * @param tabPane
	 * @param columnList
	 * @param viewNumber
	 */
	public static FListPanel createTableColumn(FListPanel tabPane,
			List columnList, String viewNumber) throws ControlException {
		// 设置列头
		FControlDTO dto = null;// 表格列头DTO

		// Only the lower-cased field_name is set on each column DTO; any other keys in the map are
		// ignored here.
		List viewList = new ArrayList();

		for (int i = 0; i < columnList.size(); i++) {
			// 列头实例
			dto = new FControlDTO();

			Map map = (Map) columnList.get(i);

			// 设置ID
			dto.setId(map.get("field_name").toString().toLowerCase());
			viewList.add(dto);
		}

		// Columns are unlocked and all subcontrols removed before create, so the panel is rebuilt
		// with only the new columns.
		tabPane.unLockColumns();
		tabPane.removeAllSubControls();

		tabPane.create(viewNumber, viewList);

		return tabPane;
	}

	// 获取所按的Button的代号
	public static String getButtonId(MouseEvent e) {
		// id 表示Button的Id
		String id = "";

		// Only a left-button click is looked at; any other button returns "".
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// getId()方法取Button的Id
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		return id;

	}

	/**
	 * Uses chr_code as the item code and chr_name as the label, with no fixed leading items.
	 */
	public static FComboBox setComItem(FComboBox com1, List items) {
		return setComItem(com1, items, new String[] { "chr_code", "chr_name" },
				null);
	}

	public static FComboBox setComItem(FComboBox com1, List items,
			String[][] itemarray) {
		return setComItem(com1, items, new String[] { "chr_code", "chr_name" },
				itemarray);
	}

	public static FComboBox setComItem(FComboBox com1, List items,
			String[] codeName) {
		return setComItem(com1, items, codeName, null);
	}

	public static FComboBox setComItem(FComboBox com1, List items,
			String[] codeName, String[][] itemarray) {
		// Fixed items from itemarray come first, in array order, then one item per map in items.
		Vector code = new Vector();// 存放refModel的code
		List name = new ArrayList();// 存放refModel的name
		if (itemarray != null) {
			for (int i = 0; i < itemarray.length; i++) {
				// Each fixed item is read as {code, label}; only the first two elements are used.
				String[] item = itemarray[i];
				code.add(item[0]);
				name.add(item[1]);
			}
		}
		for (int i = 0; i < items.size(); i++) {
			// codeName[0] names the map key for the code and codeName[1] the key for the label.
			code.add(((Map) items.get(i)).get(codeName[0]));
			name.add(((Map) items.get(i)).get(codeName[1]));
		}
		String[] nameArray = new String[name.size()];
		for (int i = 0; i < name.size(); i++) {
			// The labels are cast to String, so a label value of another type throws
			// ClassCastException.
			nameArray[i] = (String) name.get(i);
		}
		// Old items are removed before the new model is set, so repeated calls replace the list
		// rather than add to it.
		com1.removeAllItems();
		com1.setRefModel(code, nameArray);
		return com1;
	}

	/**
	 * 给Ftable表格加下拉框
	 * 
	 * refModel-相关的下拉框的内容
	 * 
	 * columnNum-列号
	 * 
	 * table-表格的对象
	 */
	public static void addComboBox(String refModel, int columnNum, FTable table) {

		/* 给表加下拉框 */
		FComboBox combobox = new FComboBox();

		combobox.setRefModel(refModel);

		// columnNum is the index in the table's column model; the combo box becomes that column's
		// editor control.
		table.getColumnModel().getColumn(columnNum).addControl(combobox);
	}

	/**
	 * 得到中文首字母的方法
	 * 
	 * @param str
	 * @return
	 */
	public static String getFirstStr(String str) {

		// Delegates to GetCh2Spell, a class of this package, to get the initial letters of Chinese
		// text.
		return GetCh2Spell.String2Alpha(str);

	}

	public static void locateTreeInfo(final FTree tree) {

		tree.addMouseListener(new MouseAdapter() {

			// Only a single right-click opens the TreeLocation dialog over the main frame; double
			// right-clicks and other buttons are ignored.
			public void mouseClicked(MouseEvent e) {
				if ((e.getButton() == MouseEvent.BUTTON3)
						&& (e.getClickCount() == 1)) {

					TreeLocation tl = new TreeLocation(Global.mainFrame, tree);
					tl.setVisible(true);

				}
			}
		});

	}

	public static void uiRefresh(FTable table, List tableList,
			XMLData modifyData, int selectedRowNum) {
		// The caller's list is changed in place, then the table is reloaded from the whole list.
		tableList.set(selectedRowNum, modifyData);

		table.setData(tableList);
	}

	public static void uiRefresh(FTable table, int selectedRowNum) {
		// Removes only the table row; any list behind the table is left as it is.
		table.deleteRow(selectedRowNum);
	}

	/**
	 * Picks the sort columns: entries whose order_num is 1 to 5. Columns that differ only by a
	 * _CODE, _NAME or _ID suffix form one group and count once.
	 */
	public static List getPerSelectOrder(List columnList) {

		List order_list = new ArrayList();

		Map ordermap = new HashMap();
		String order_num = "";
		int order_index = 0;

		for (int i = 0; i < columnList.size(); i++) {
			Map map = (Map) columnList.get(i);

			order_num = (String) map.get("order_num");

			// A missing, empty or "null" order_num counts as 0 and is skipped; any other
			// non-numeric text makes new Integer throw NumberFormatException.
			if ((order_num == null) || ("".equals(order_num))
					|| ("null".equals(order_num))) {
				order_num = "0";
			}

			order_index = new Integer(order_num);
			if ((order_index < 1) || (order_index > 5)) {
				continue;
			}

			String field_name = (String) map.get("field_name");
			String new_field_name = field_name;

			// replaceAll drops every occurrence of the suffix text, so DEPT_CODE, DEPT_NAME and
			// DEPT_ID all share the key DEPT.
			if (field_name.endsWith("_CODE")) {
				new_field_name = field_name.replaceAll("_CODE", "");
			} else if (field_name.endsWith("_NAME")) {
				new_field_name = field_name.replaceAll("_NAME", "");
			} else if (field_name.endsWith("_ID")) {
				new_field_name = field_name.replaceAll("_ID", "");
			}

			List valuelist = (List) ordermap.get(new_field_name);
			if (valuelist == null) {
				valuelist = new ArrayList();
			}
			valuelist.add(map);
			ordermap.put(new_field_name, valuelist);
		}

		// The second pass walks the input order and emits each group at its first member. Removing
		// the key means later members of the same group add nothing.
		for (int k = 0; k < columnList.size(); k++) {

			Map itemMap = (Map) columnList.get(k);
			String field_name = (String) itemMap.get("field_name");

			order_num = (String) itemMap.get("order_num");

			if ((order_num == null) || ("".equals(order_num))
					|| ("null".equals(order_num))) {
				order_num = "0";
			}

			order_index = new Integer(order_num);
			if ((order_index < 1) || (order_index > 5)) {
				continue;
			}

			String key = field_name;

			if (field_name.endsWith("_CODE")) {
				key = field_name.replaceAll("_CODE", "");
			} else if (field_name.endsWith("_NAME")) {
				key = field_name.replaceAll("_NAME", "");
			} else if (field_name.endsWith("_ID")) {
				key = field_name.replaceAll("_ID", "");
			}

			List list = (List) ordermap.get(key);
			ordermap.remove(key);
			if (list != null) {
				// Example: DEPT_CODE (2), SEX (1), DEPT_NAME (3) gives groups DEPT=[DEPT_CODE,
				// DEPT_NAME] and SEX=[SEX], and the output is [DEPT_CODE, SEX].
				if (list.size() == 1) {
					order_list.add(list.get(0));
				} else {
					Map tempMap = new HashMap();
					for (int i = 0; i < list.size(); i++) {
						Map _map = (Map) list.get(i);
						String tempName = (String) _map.get("field_name");
						tempMap.put(tempName, _map);
					}
					// When a group has several members, the _CODE column wins, then _NAME, then
					// _ID.
					if (tempMap.get(new StringBuffer().append(key)
							.append("_CODE").toString()) != null) {
						order_list.add(tempMap.get(new StringBuffer().append(
								key).append("_CODE").toString()));
					} else if (tempMap.get(new StringBuffer().append(key)
							.append("_NAME").toString()) != null) {
						order_list.add(tempMap.get(new StringBuffer().append(
								key).append("_NAME").toString()));
					} else if (tempMap.get(new StringBuffer().append(key)
							.append("_ID").toString()) != null) {
						order_list.add(tempMap.get(new StringBuffer().append(
								key).append("_ID").toString()));
					}
				}
			}
		}

		return order_list;
	}

	public static void salaryCommit(final String _en_code, final String _month,
			final String _year) throws AppException {

		// This lookup runs on the caller's thread, before the confirm dialog; it uses the same two
		// conditions as the worker's later fetch.
		ISalaryManage salaryManage = ServiceFactory.getSalaryManageService();
		// 拼Sql获取上传的单据的数据
		final String conditionSql = new StringBuffer().append(
				" and (#EN_CODE# like '").append(_en_code).append("%')  ")
				.toString();

		final String offcondition = new StringBuffer().append(
				" and his.en_code = '").append(_en_code).append("'")
				.toString();

		// A failure here is outside the try below and reaches the caller directly, without
		// cancelCommit.
		final List salaryBillList = salaryManage.getOffSalaryBill(
				conditionSql, "#SAL_SALARY_BILL#", offcondition);

		try {

			// Only a null result counts as "nothing to upload"; an empty list goes on to the
			// confirm dialog.
			if (salaryBillList == null) {
				MessageBox.msgBox(Global.mainFrame, "没有要上传的数据！",
						2);
				return;
			}

			MessageBox msg = new MessageBox("确定要上传业务数据？",
					2, 3);
			msg.setVisible(true);

			// Only dialog result 1 starts the upload; any other result returns without work.
			if (msg.result == 1) {

				// The upload runs on its own thread so the UI stays live. Its exceptions are shown
				// in message boxes and never reach the outer catch.
				Thread t = new Thread(new Runnable() {
					public void run() {

						// 1.循环遍历所有的符合要求的上传信息单据
						ISalaryManage salaryManage = ServiceFactory
								.getSalaryManageService();

						javax.swing.JDialog Win = null;

						try {
							// 获取要上传的单据明细的数据
							List salaryBillList = salaryManage
									.getOffSalaryBill(conditionSql,
											"#SAL_SALARY_BILL#", offcondition);

							// 获取在线库操作接口
							ISynchronization salaryCommit = ServiceFactory
									.getSynchronizerServiceOnLine();

							// 获取离线库操作接口
							ISynchronization offSalary = ServiceFactory
									.getSynchronizerService();

							// 判断该时间单位是否月结，月结后不能再上传
							String monthEnd = salaryCommit.isMonthEnd(_en_code,
									_month, _year);

							// 判断上月数据是否已月结，如果未月结是不能再上传的
							String haveBillId = salaryCommit.isHaveBillId(
									_en_code, _year, _month);

							// A month already closed ("1") or an unclosed previous month ("0")
							// stops the upload with an AppException, which the generic catch below
							// shows to the user.
							if (monthEnd.equals("1")) {
								throw new AppException("", new StringBuffer()
										.append("单位").append(_month).append(
												"月份数据已经月结，不能再上传！").toString());
							}

							if (haveBillId.equals("0")) {
								throw new AppException("", "上月数据未月结，不能再上传！");
							}

							String commitConditionSql = null;

							// 二级企业单据信息
							List enterpriseBillList = new ArrayList();

							// 人员单据信息
							List personBillList = new ArrayList();

							// Each bill map gets the same version, module and role stamps as the
							// enterprise and person bills below.
							for (int i = 0; i < salaryBillList.size(); i++) {
								Map map = (Map) salaryBillList.get(i);
								map.put("version", "2.0");
								map.put("moduleid", Global.getMenuId());
								map.put("roleid", Global.getRoleId());
							}

							for (int i = 0; i < salaryBillList.size(); i++) {
								Map map = (Map) salaryBillList.get(i);
								String en_code = map.get("en_code").toString();
								String en_id = map.get("en_id").toString();
								String month = map.get("month").toString();
								String year = map.get("year").toString();
								String enName = map.get("en_name").toString();

								XMLData infoMap = new XMLData();
								infoMap.put("en_code", en_code);
								infoMap.put("month", month);

								// 判断上传预算控制是否能上传
								String budgetResult = salaryManage
										.compareBudgetSalary(en_code, enName,
												month, year);
								// A budget message longer than one character asks the user whether
								// to go on. Result 2 ends the worker quietly, before the progress
								// dialog exists and before anything is committed.
								if (budgetResult.length() > 1) {
									MessageBox mes = null;
									mes = new MessageBox(new StringBuffer()
											.append(budgetResult).append(
													"，是否继续？").toString(),
											"", 2,
											3);
									mes.setVisible(true);
									if (mes.getResult() == 2) {
										return;
									}
								}

								// Unit id, month and year are taken from the bill itself, so each
								// bill fetches only its own enterprise and person bill rows.
								commitConditionSql = new StringBuffer()
										.append("and en_id = '").append(en_id)
										.append("' and month = '").append(
												month).append(
												"' and year = '").append(year)
										.append("'").toString();

								List enList = salaryManage.getData("*",
										"#SAL_ENTERPRISE_BILL#",
										commitConditionSql);
								// Only the first matching row is used; an empty result throws and
								// fails the whole upload.
								Map enMap = (Map) enList.get(0);
								enMap.put("version", "2.0");
								enMap.put("moduleid", Global.getMenuId());
								enMap.put("roleid", Global.getRoleId());
								enterpriseBillList.add(enMap);

								List perList = salaryManage.getData("*",
										"#SAL_PERSON_BILL#", commitConditionSql);
								Map perMap = (Map) perList.get(0);
								perMap.put("version", "2.0");
								perMap.put("moduleid", Global.getMenuId());
								perMap.put("roleid", Global.getRoleId());
								personBillList.add(perMap);

							}

							// 获取总数据条数
							int count_salary = offSalary
									.countSalaryTotalDataByParam(_en_code,
											_year, _month);
							int count_salarybf = offSalary
									.countSalaryBFTotalDataByParam(_en_code,
											_year, _month);
							int count_person = offSalary
									.countPersonTotalDataByParam(_en_code,
											_year, _month);

							// The bar's maximum is the three detail-row counts plus 20; only bill
							// commits and BarThread steps advance it.
							javax.swing.JProgressBar bar = new javax.swing.JProgressBar(
									0, count_salary + count_salarybf
											+ count_person + 20);
							Win = showWindow(bar);

							// 在调用上传方法前，更改上传预算信息
							offSalary.setBudgetChange(salaryBillList);

							// 更改子集表所属单据ID
							offSalary.setChangeInfo(salaryBillList,
									"#SAL_SALARY_BILL#", "#SAL_SALARY#");

							offSalary
									.setChangeInfo(enterpriseBillList,
											"#SAL_ENTERPRISE_BILL#",
											"#SAL_ENTERPRISE#");

							offSalary
									.setChangeInfo(personBillList,
											"#SAL_PERSON_BILL#",
											"#SAL_PERSON#");

							List[] list_array = { salaryBillList,
									enterpriseBillList, personBillList };
							String[] billName = { "#SAL_SALARY_BILL#",
									"#SAL_ENTERPRISE_BILL#",
									"#SAL_PERSON_BILL#" };

							// The three bill lists are committed in a fixed order: salary bills,
							// then enterprise bills, then person bills. Each commit advances the
							// bar by one under its lock.
							for (int i = 0; i < list_array.length; i++) {

								List list = list_array[i];
								for (int k = 0; k < list.size(); k++) {

									Map map = (Map) list.get(k);
									salaryCommit.commitBill(map, billName[i]);
									synchronized (bar) {
										bar.setValue(bar.getValue() + 1);
									}

								}
							}

							// The online unit data for this month is removed before the detail
							// rows are uploaded.
							salaryCommit.removeEnData(_en_code, _year, _month);

							int batchSize = 100;

							// The page table name carries the current time in milliseconds, so
							// runs started at different moments use different tables.
							String pageTable = new StringBuffer().append(
									"salary").append(
									System.currentTimeMillis()).toString();
							String[] columns = offSalary
									.getUploadSalaryColumns();

							offSalary.createSalaryPageTableByParam(pageTable,
									_en_code, _year, _month);

							try {
							// Page count is (count-1)/100+1: 250 rows give 3 pages. Zero rows give
							// 1 page, because -1/100 is 0 in integer division.
							for (int index = 0; index < (count_salary - 1)
									/ batchSize + 1; index++) {
								List salaryDetailList = offSalary.getPageData(
										pageTable, columns, index, batchSize);

								// The BarThread only animates the bar, one step per row at 50 ms
								// each. It runs beside the upload call and does not wait for it.
								BarThread thread = new BarThread(
										salaryDetailList, bar);
								thread.start();

								salaryCommit.uploadSalaryArrayData(columns,
										fromatUploadDataToArray(salaryDetailList));
							}
							} finally {
								// The page table is dropped whether the upload loop finishes or
								// throws.
								offSalary.dropPageTable(pageTable);
							}

							pageTable = new StringBuffer().append("salarybf")
									.append(System.currentTimeMillis())
									.toString();
							columns = offSalary.getUploadSalaryBFColumns();

							offSalary.createSalaryBFPageTableByParam(
									pageTable, _en_code, _year, _month);

							try {
							// Same paging as the salary rows, applied to the salarybf data and its
							// own column list.
							for (int index = 0; index < (count_salarybf - 1)
									/ batchSize + 1; index++) {
								List salaryDetailList = offSalary.getPageData(
										pageTable, columns, index, batchSize);
								BarThread thread = new BarThread(
										salaryDetailList, bar);
								thread.start();
								salaryCommit.uploadSalaryBFArrayData(columns,
										fromatUploadDataToArray(salaryDetailList));
							}
							} finally {
								offSalary.dropPageTable(pageTable);
							}

							pageTable = new StringBuffer().append("person")
									.append(System.currentTimeMillis())
									.toString();

							columns = offSalary.getUploadPersonColumns();

							offSalary.createPersonPageTableByParam(pageTable,
									_en_code, _year, _month);

							try {
							// Same paging again for the person rows.
							for (int index = 0; index < (count_person - 1)
									/ batchSize + 1; index++) {

								List salaryDetailList = offSalary.getPageData(
										pageTable, columns, index, batchSize);
								BarThread thread = new BarThread(
										salaryDetailList, bar);
								thread.start();
								salaryCommit.uploadPersonArrayData(columns,
										fromatUploadDataToArray(salaryDetailList));
							}

							} finally {
								offSalary.dropPageTable(pageTable);
							}

							// 上传本次单据对应的单位数据
							List enterprisedata = offSalary.getEnterprise(
									_en_code, _year, _month);
							// Unit and department records go up only after all detail rows.
							salaryCommit.uploadEnterpriseMapData(enterprisedata);

							// 上传本次单据对应的部门数据
							List departmentsedata = offSalary
									.getDepartmentData(_en_code, _year, _month);
							salaryCommit
									.uploadDepartMentMapData(departmentsedata);

							// 上传数据完成后执行修改单据明细表中billid的方法
							salaryCommit.refreshDetailBillID(_en_code, _year,
									_month);

							// 执行检证服务器中billid与明细数据是否匹配的方法
							salaryCommit.equalsBillAndDetails(salaryBillList);

							// The progress dialog is disposed on every path that reached
							// showWindow, before the final message.
							if (Win != null)
								Win.dispose();

							MessageBox.msgBox(Global.mainFrame, "数据上传完毕！",
									2);
						} catch (RemoteConnectFailureException rex) {
							if (Win != null)
								Win.dispose();

							MessageBox
									.msgBox(Global.mainFrame,
											"服务器连接失败，请重新设定服务器信息",
											2);

						} catch (Exception e) {
							if (Win != null)
								Win.dispose();

							MessageBox.msgBox(Global.mainFrame, new StringBuffer()
									.append("上传失败,").append(e.getMessage())
									.toString(), 2);

						}
					}

				});
				t.start();// 启动工作线程

			}

		} catch (Exception e1) {

			e1.printStackTrace();

			// Reached only for failures on the calling thread, such as the message boxes; the
			// offline commit is cancelled and the error is rethrown as an AppException.
			ISynchronization offSalary = ServiceFactory
					.getSynchronizerService();
			offSalary.cancelCommit();

			throw new AppException("", new StringBuffer()
					.append("上传失败,").append(e1.getMessage()).toString());
		}

	}

	/**
	 * Turns each row map into an Object[] of its values in ascending key order, without the rownum
	 * column.
	 */
	private static List fromatUploadDataToArray(List data) {
		List list = new ArrayList();
		for (int i = 0; i < data.size(); i++) {

			Map map = (Map) data.get(i);
			// The TreeMap copy sorts by key, so the value positions follow the sorted key names,
			// not the map's own order; the caller's map is left unchanged.
			TreeMap tmap = new TreeMap(map);
			tmap.remove("rownum");
			list.add(tmap.values().toArray());

		}

		return list;
	}

	/**
	 * Builds a 500x60 progress dialog over the main frame and shows it.
	 */
	private static javax.swing.JDialog showWindow(
			javax.swing.JProgressBar bar) {

		bar.setStringPainted(true);
		bar.setValue(0);

		javax.swing.JPanel p = new javax.swing.JPanel(
				new java.awt.BorderLayout());
		p.add(bar, "Center");
		javax.swing.JDialog Win = new javax.swing.JDialog(
				com.milatec.pf.util.Global.mainFrame);
		Win.setTitle("正在上传工资数据，请稍候......");

		Win.setContentPane(p);
		Win.pack();
		Win.setSize(500, 60);
		// The dialog is centred across the screen width and placed 50 pixels above the vertical
		// centre.
		Win.setLocation((int) java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize().getWidth()
				/ 2 - 500 / 2, (int) java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize().getHeight()
				/ 2 - 50);
		// The dialog is non-modal, since JDialog(Frame) creates one that way, so show() returns at
		// once and the worker goes on uploading.
		Win.show();
		return Win;
	}

	/**
	 * Advances the shared bar by one step per row of a page, pausing 50 ms between steps.
	 */
	private static class BarThread extends Thread {
		List list;

		public BarThread(List list, javax.swing.JProgressBar bar) {
			this.bar = bar;

			this.list = null;
			this.list = list;

		}

		public void run() {
			try {
				for (int i = 0; i < list.size(); i++) {

					Thread.sleep(50);
					// Locks on the bar, the same lock the commit loop uses, so the read-then-set
					// of the value is never interleaved between threads.
					synchronized (bar) {
						bar.setValue(bar.getValue() + 1);
					}

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		private final javax.swing.JProgressBar bar;

	}

	/**
	 * 动态加载表格列<br>
	 * 
	 * 对表格列头信息进行设置
	 */
	public static void createTableColumn(FTable fTable, List columnList) {
		try {
			List titleList = columnList;// 列头信息
			// 循环设置所有表头名称
			for (int i = 0; i < titleList.size(); i++) {
				FBaseTableColumn ftCol = new FBaseTableColumn();// 列头实例
				Map map = (Map) titleList.get(i);

				// The column id comes from item_title and the visible title from field_name.
				ftCol.setId((String) map.get("item_title"));

				ftCol.setTitle((String) map.get("field_name"));
				// Only "decimal" columns (any case) get a decimal editor and are counted in the
				// sum row.
				if ("decimal".equalsIgnoreCase((String) map.get("field_disptype"))) {
					FDecimalField fd = new FDecimalField();
					// 动态添加Decimal控件
					ftCol.addControl(fd);
					ftCol.setIsTotal(true);

				}

				// Every column is read-only, decimal or not.
				ftCol.setEditable(false);
				fTable.addControl(ftCol);

			}
			// The sum row is turned on after all columns exist and is shown above the data rows.
			fTable.setShowSumRow(true);// 设置表格显示汇总行
			fTable.setSumRowAtTop(true);// 设置汇总行在表格的顶端
		} catch (Exception ex) {

			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "设置表格列时出错！",
					2);
		}
	}

	public static Vector createMTableColumn(List columnList) {
		Vector title = new Vector();
		try {
			// Collects each map's field_name, in list order, as column titles for a plain table
			// model.
			for (Iterator it = columnList.iterator(); it.hasNext();) {
				Map map = (Map) it.next();
				title.add(map.get("field_name"));

			}
		} catch (Exception ex) {

			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "设置表格列时出错！",
					2);
		}
		return title;
	}

	public static void changeSalaryPrecision(ISalaryManage salaryManage,
			XMLData data) {
		// The loop runs over a clone's keys because data itself gets remove and put inside the
		// loop.
		XMLData cdata = (XMLData) data.clone();
		Set keySet = cdata.keySet();
		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			// getPrecionData() is called once per key; keys without an entry there, or whose
			// display type is not decimal, keep their value.
			Map map = (Map) salaryManage.getPrecionData().get(key);
			if (map == null) {
				continue;
			}
			String field_disptype = (String) map.get("field_disptype");
			if (!"decimal".equalsIgnoreCase(field_disptype)) {
				continue;
			}
			String gzxjd = (String) map.get("gzxjd");
			String qsfs = (String) map.get("qsfs");
			// A missing value is treated as "0.00".
			String value = data.get(key) == null ? "0.00" : data.get(key)
					.toString();

			// gzxjd picks the precision (1 two decimals, 2 one decimal, 3 units) and qsfs the
			// method (1 round, 2 carry, 3 truncate). Either defaults to 1 when missing or empty.
			int type_gzxjd = (gzxjd == null || "".equals(gzxjd)) ? 1 : Integer
					.parseInt(gzxjd);
			int type_qsfs = (qsfs == null || "".equals(qsfs)) ? 1 : Integer
					.parseInt(qsfs);
			DecimalFormat df = null;
			String gzxjd_value = null;

			// Cases are gzxjd + (qsfs-1)*6: gzxjd 3 with qsfs 2 gives 9. Pairs of 1-3 thus map to
			// 1-3, 7-9 and 13-15; any other sum keeps the value.
			switch (type_gzxjd + (type_qsfs - 1) * 6) {
			/*------------------------------四舍五入-----------------------------------------*/
			case 1:
				// 保留2位小数，四舍五入
				df = new DecimalFormat("#.00");
				gzxjd_value = df.format(Double.parseDouble(value));
				break;

			case 2:
				// 保留1位小数，四舍五入
				df = new DecimalFormat("#.0");
				gzxjd_value = df.format(Double.parseDouble(value));
				break;

			case 3:
				// 到个位，取整
				df = new DecimalFormat("#");
				gzxjd_value = df.format(Double.parseDouble(value));
				break;

			/*----------------------------------------进位----------------------------------------*/
			case 7:
				// 保留2位小数，进位
				if (value.indexOf('.') > -1
						&& value.length() - value.indexOf('.') - 1 > 2
						&& !value.endsWith("00") && !value.endsWith("0")) {
					// 有小数位并且小数位的值不是.0时才进行进位
					value = value.substring(0, value.indexOf('.') + 2 + 1);
					df = new DecimalFormat("#.00");
					gzxjd_value = df.format(Double.parseDouble(value) + 0.01);
				} else {
					gzxjd_value = value;
				}
				break;

			case 8:
				// 保留1位小数，进位
				if (value.indexOf('.') > -1
						&& value.length() - value.indexOf('.') - 1 > 1
						&& !value.endsWith("00") && !value.endsWith("0")) {
					// 有小数位并且小数位的值不是.0时才进行进位
					value = value.substring(0, value.indexOf('.') + 1 + 1);
					df = new DecimalFormat("#.0");
					gzxjd_value = df.format(Double.parseDouble(value) + 0.1);
				} else {
					gzxjd_value = value;
				}
				break;

			case 9:
				// 到个位，进位
				if (value.indexOf('.') > -1 && !value.endsWith("00")
						&& !value.endsWith("0")) {
					// 有小数位时才进行进位
					value = value.substring(0, value.indexOf('.'));
					df = new DecimalFormat("#");
					gzxjd_value = df.format(Double.parseDouble(value) + 1);
				} else {
					gzxjd_value = value;
				}
				break;

			/*-----------------------------------------截尾------------------------------------------*/

			case 13:
				// 保留2位小数，截尾
				df = new DecimalFormat("0.0000");
				// Formatting to four decimals and cutting the last two keeps two: "12.3456" gives
				// "12.34".
				gzxjd_value = df.format(Double.parseDouble(value));
				gzxjd_value = gzxjd_value.substring(0, gzxjd_value.length() - 2);
				break;

			case 14:
				// 保留1位小数，截尾
				df = new DecimalFormat("0.000");
				// Three decimals minus two characters leaves one: "5.678" gives "5.6".
				gzxjd_value = df.format(Double.parseDouble(value));
				gzxjd_value = gzxjd_value.substring(0, gzxjd_value.length() - 2);
				break;

			case 15:
				// 到个位，截尾
				df = new DecimalFormat("0.000");
				gzxjd_value = df.format(Double.parseDouble(value));
				// Everything from the point on is dropped: "5.678" gives "5".
				gzxjd_value = gzxjd_value.substring(0, gzxjd_value.indexOf("."));
				break;

			default:
				gzxjd_value = value;
				break;
			}
			// Every decimal field is written back as a String, even when the value was unchanged.
			data.remove(key);
			data.put(key, gzxjd_value);
		}

	}

	/**
	 * 通过tskill结束指定名称的进程
	 */
	public static void killProcess(String processName) throws Exception {
		// Runs the Windows tskill command with the given name and does not wait for it to finish.
		String command = " tskill  " + processName;
		Runtime.getRuntime().exec(command);
	}

	/**
	 * 本地数据库连接检查，始终返回true
	 */
	public static boolean connectLocalDB(){
		return true;
	}

	/**
	 * 获取排序SQL方法
	 * 
	 * @param personManage
	 * @param pernature_code
	 * @return
	 */
	public static String getOrderSql(IPersonManage personManage,
			String pernature_code) {

		// Builds an ORDER BY from the enabled person items with order_num below 4.
		String order = "";
		// 查询参与排序的人员项
		List columnList = personManage.getSelectPerItem(new StringBuffer()
				.append(" and b.enabled=1 and a.pernature_code='").append(
						pernature_code).append(
						"' and a.order_num<4 order by a.order_num asc")
				.toString());
		// sorttype "0" maps to " desc" and "1" to " asc"; any other value throws
		// ArrayIndexOutOfBoundsException.
		String[] sorttype_array = new String[] { " desc", " asc" };
		// 排序
		List list = SalaryUtil.getPerSelectOrder(columnList);
		// With no sort items the result is "", so callers can append it as is.
		if (list.size() > 0) {
			order = new StringBuffer().append(order).append(" order by ")
					.toString();
		}
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			if (i != 0) {
				order = new StringBuffer().append(order).append(" ,")
						.toString();
			}
			String field_name = map.get("field_name").toString()
					.toLowerCase();
			// Example: name (sorttype 1) then dept_code (sorttype 0) gives " order by name asc
			// ,dept_code desc".
			order = new StringBuffer().append(order).append(field_name)
					.append(
							sorttype_array[new Integer((String) map
									.get("sorttype")).intValue()]).toString();
		}
		return order;
	}

	/**
	 * 显示窗口
	 * 
	 * @param bar
	 *            进度条
	 * @param dialog
	 *            对话框
	 * @param run
	 *            线程
	 */
	public static void showWindow(JProgressBar bar, JDialog dialog, Runnable run) {

		// The caller's dialog gets a 400-wide size but is placed as if 500 wide, with the bar
		// filling its centre.
		bar.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
		bar.setStringPainted(true);
		dialog.setSize(400, 60);

		Container p = dialog.getContentPane();

		p.setLayout(new java.awt.BorderLayout());
		p.add(bar, "Center");

		dialog.setLocation((int) java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize().getWidth()
				/ 2 - 500 / 2, (int) java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize().getHeight()
				/ 2 - 50);

		//create process thread
		Thread t = new Thread(run);
		// The work thread starts before show(), so the work begins even if show() blocks on a
		// modal dialog.
		t.start();
		dialog.show();
	}

	/**
	 * Standalone run of the "to units, carry" rule: "46456.01" has decimals and does not end in 0,
	 * so it prints 46457.
	 */
	public static void main(String[] args) throws Exception {
		DecimalFormat df = null;
		String value = "46456.01";
		String gzxjd_value = "";

		if (value.length() - value.indexOf('.') - 1 > 0
				&& !value.endsWith("00") && !value.endsWith("0")) {
			// 有小数位并且小数位的值不是0时才进行进位
			value = value.substring(0, value.indexOf('.'));
			df = new DecimalFormat("#");
			gzxjd_value = df.format(Double.parseDouble(value) + 1);
		} else {
			gzxjd_value = value;
		}

		System.out.println(gzxjd_value);

	}
}
