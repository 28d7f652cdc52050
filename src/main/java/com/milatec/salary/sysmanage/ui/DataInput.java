/*
 * Imports salary data for one or more units from exported XML files, either from a single file or
 * from every zip in a folder. The dialog collects the source path, the import mode and an optional
 * unit selection. MyProgressBar then runs the import on its own thread: it unzips the archives and
 * feeds each resulting XML file through importxml. ParseClass1 writes records to the remote
 * services while the SAX parse is still running, so a file is stored piece by piece rather than in
 * one step. The outer dialog's path, enData, isDirectoryInput and service proxies are shared with
 * the worker thread and the handler.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.MappingTableName;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 数据导入的类实现
 */
public class DataInput extends FModuleDialog {
	
	private static final long serialVersionUID = 1L;

	//文件路径，在选择文件后赋值
	private String path = null;
	
	//文件路径的文本框控件
	private FTextField text_path = null;

	//导入导出远程服务代理类
	private IExportAndImport exportManage = null;

	//同步远程服务代理类
	private ISynchronization synchronManage = ServiceFactory.getSynchronizerService();
	
	//所选的文件
	private File selectedFile;
	
	//单位参照控件
	private FTreeAssistInput assist_en = null;
	
	//选择的单位列表
	private List enData = null;

	//数据导入方式控件
	private FRadioGroup radio_input = null;
	
	//数据导入方式:false----选择文件（默认），true----选择目录
	private boolean isDirectoryInput = false;

	/**
	 * Constructor DataInput.java
	 *
	 */
	public DataInput()
	{
		// Builds a modal dialog owned by the main frame with an empty title; initialize sets the
		// real title later.
		super(Global.mainFrame,"",true);
		try
		{
			// initialize catches its own exceptions, so this handler only logs what escapes it,
			// and the dialog is still created.
			initialize(); 
		}
		catch(Exception e)
		{
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Method initialize
	 * @throws Exception
	 */
	public void initialize() throws Exception {
		try
		{
			// The layout comes from an XML descriptor on the classpath, and every control below is
			// looked up by id inside panel_main.
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/DataInput.xml");
			FPanel panel = (FPanel)factory.createControlById("panel_main");
			getContentPane().add(panel);	
			
			assist_en = (FTreeAssistInput) panel.getSubControl("assist_en");
			//数据导入导出远程服务代理类
			exportManage = ServiceFactory.getExportAndImportService();
			// Fetches the unit list from the remote service. If this call fails, the remaining
			// controls are never wired up, but the size and title below are still set because they
			// sit outside the try.
			List enList = exportManage.getEnterpriseInfo();
			assist_en.setData(enList);
			// enData stays null until the user changes the selection. The worker treats null as
			// meaning all units in the chosen source.
			assist_en.addValueChangeListener(new ValueChangeListener(){
				public void valueChanged(ValueChangeEvent event) {
					//获取所选的多个单位
					enData = assist_en.getAllSelectedDatas();
				}
			});
			
			//注册按钮监听
			List button_list = UITools.getControlByType(this, "button");
			// One adapter built on this dialog is shared by every button, so mouseClicked has to
			// tell the buttons apart by control id.
			RefMouseAdapter mouse_adapter = new RefMouseAdapter(this);
			for (int i = 0; button_list != null && i < button_list.size(); i++) {
				((FButton) button_list.get(i)).addMouseListener(mouse_adapter);
			}
			
			//选择文件的路径
			text_path = (FTextField) panel.getSubControl("text_path");
			// The path field is read-only for the user. Only the btn_select branch writes a value
			// into it.
			text_path.setEditable(false);
			
			//数据导入方式控件
			radio_input = (FRadioGroup) panel.getSubControl("radio_input");
			radio_input.addValueChangeListener(new ValueChangeListener()
					{
				public void valueChanged(
						ValueChangeEvent event)
				{
					// A radio value of "0" selects file mode and "1" selects directory mode; any
					// other value leaves the current mode unchanged.
					if (radio_input.getValue().toString().equals("0"))
					{
						isDirectoryInput = false;
					}
					else if (radio_input.getValue().toString().equals("1"))
					{
						isDirectoryInput = true;
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		//设置本窗口的大小
		this.setSize(400, 300);
		//提供默认标题
		setTitle("单位数据导入");
	}

	/**
	 * 事件处理函数
	 * @param e 事件参数
	 */
	public void mouseClicked(MouseEvent e)
	{
		// id stays empty for any button except the left one, so none of the branches below match
		// and the click is ignored.
		String id = "";

		if(e.getButton() == e.BUTTON1)
		{
			try
			{
				// The id is read through reflection, so any source control with a public
				// no-argument getId works. If the source has no such method, the failure is logged
				// and the click is dropped.
				java.lang.reflect.Method m = e.getSource().getClass().getMethod("getId" , null);
				id = (String)m.invoke(e.getSource() , null);
			}
			catch(Exception ex)
			{
				LogClient.error(ex.getMessage());
				return;
			}
		}

		if ( id.equalsIgnoreCase("btn_ok"))
		{
			try
			{
				//先判断是否选择了文件再进行导入操作
				if (path != null)
				{
					// The import runs on a separate thread, and the dialog is disposed right after
					// that thread starts. The worker keeps reading this instance's path, enData
					// and isDirectoryInput fields after the window is gone.
					MyProgressBar myProgressBar = new MyProgressBar();
					myProgressBar.display();
					dispose();
				}
				else
				{
					// path is null until a file chooser selection has been approved at least once.
					MessageBox.msgBox(Global.mainFrame,"请先选择文件！",2);
				}

			}catch(Exception ex)
			{
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame,"导入失败！",2);
			}
		}
		//选择数据目录
		else if ( id.equalsIgnoreCase("btn_select"))
		{
			//默认目录
			String url = new StringBuffer().append(System.getProperty("user.dir")).append("/ ").toString();
			//创建对话框
			try
			{
				// The chooser opens in the working directory. The zip filter is added as one
				// choosable filter, so other files can still be picked.
				JFileChooser jFileChooser = new JFileChooser(url);
				SalFileFilter zip = new SalFileFilter("zip");
				jFileChooser.addChoosableFileFilter(zip);
				if (isDirectoryInput)
				{
					// In directory mode only folders can be chosen. Otherwise the chooser's
					// default file-only mode applies.
					jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				}
				//显示对话框
				int result = jFileChooser.showOpenDialog(Global.mainFrame);
				//判断如果检查到的ok按钮被按下,执行下面的操作
				if (result == JFileChooser.APPROVE_OPTION)
				{
					//得到所选择的文件
					selectedFile = jFileChooser.getSelectedFile();
					//将文件的名称返回到上述的变量中
					path = selectedFile.getAbsolutePath();

					// The field is made editable only while the chosen path is written into it,
					// and is then locked again.
					text_path.setEditable(true);
					text_path.setValue(path);
					text_path.setEditable(false);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if( id.equalsIgnoreCase("btn_exit") )
		{
			// Closes the dialog without starting any import.
			dispose();
		}
	}

	/**
	 * 解析并导入xml数据
	 * @param inputStream 导入文件的输入流
	 * @return 单位编号、年度、月份
	 * @throws AppException
	 */
	private String[] importxml(InputStream inputStream) throws AppException
	{
		// Slots hold, in order, the unit code, year and month reported by the handler after the
		// parse.
		String[] result = new String[3];

		try
		{
			SAXParserFactory sf = SAXParserFactory.newInstance();
			//不解析外部实体
			sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = sf.newSAXParser();
			ParseClass1 reader = new ParseClass1(this);
			// Decodes with GB2312, the charset DataExport writes the file in. The parser then
			// receives characters, so the encoding in the XML declaration does not change the
			// decoding.
			Reader rdr = new InputStreamReader(inputStream, "GB2312");
			InputSource source = new InputSource(rdr);

			// All database work happens inside the handler callbacks during this call. A failure
			// in the middle of a file therefore leaves the records handled before it already
			// saved.
			sp.parse(source, reader); // run the parser

			// These values come from the root element's attributes. In login mode 0 they can be
			// overwritten by the last bill record's en_code, year and month.
			result[0] = reader.getEnCode();
			result[1] = reader.getMyYear();
			result[2] = reader.getMonth();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Every parse or service failure is rethrown as an AppException carrying only the
			// message, which the worker then shows to the user.
			throw new AppException("", e.getMessage());
		}

	}

	//用于单位人员和工资导入的进度条工具类
	private class MyProgressBar implements Runnable
	{
		public MyProgressBar()
		{

		}

		//显示进度条
		public void display()
		{
			// Each click on btn_ok starts a new thread. The progress bar and the message boxes are
			// then driven from that thread.
			Thread myThread = new Thread(this);
			myThread.start();
		}

		//删除生成的文件
		public void deleteFiles(List needDeleteList)
		{	

			// A null list is ignored. Each entry is turned into a file path with String.valueOf,
			// and a failed deletion shows a message box while the loop moves on to the next entry.
			if ( needDeleteList != null )
			{
				for( int x = 0; x < needDeleteList.size();  x++ )
				{
					try
					{
						File deleteFile = new File( String.valueOf(needDeleteList.get(x)) );
						deleteFile.delete();
					}
					catch (Exception  ex)
					{
						ex.printStackTrace();
						MessageBox.msgBox(Global.mainFrame,ex.getMessage(),2);
					}
				}
			}
		}

		/**
		 * Picks one of four routes, depending on whether the path is a folder or a file and on
		 * whether units were selected. Every route collects extracted file paths in
		 * needDeleteList, imports the XML files and then deletes those paths. The first failing
		 * file stops the worker with a message box.
		 */
		public void run()
		{
			//显示正在处理数据的进度条对象
			ProgressBar pf = new ProgressBar(Global.mainFrame,"正在处理数据，请稍候······",false);
			//存放unzip后的生成文件路径的List
			List needDeleteList = new ArrayList();
			try
			{
				//如果是选择目录的导入，则需要将路径进行修改
				if (isDirectoryInput)
				{
					//路径进行修改
					if (!path.endsWith(File.separator))
					{
						// Appends a separator so the folder string passed to the unzip helpers
						// ends with one. For example, C:\in becomes C:\in\, matching what the file
						// branch's substring produces.
						path += File.separator;
					}
				}

				//获得File对象
				File tempFile = new File(path);
				// The branch is chosen by what the path actually is on disk, not by the radio
				// setting.
				if (tempFile.isDirectory())
				{
					//选择文件范围为根目录
					if (enData == null)
					{
						//获取存放zip文件的数组
						File fileArray[] =tempFile.listFiles();
						//循环解压
						for ( int i = 0; i < fileArray.length; i++ )
						{
							//对于zip文件,解压unzip
							if( (fileArray[i].getName()).toLowerCase().endsWith(".zip"))
							{
								// The helper returns the list, including paths added earlier, so
								// the result has to be reassigned each time.
								needDeleteList = SalaryUtil.unzipFileForList( path, fileArray[i].getName(),needDeleteList );
							}
						}
						//获取存放xml文件的数组
						File xmlFileArray[] =tempFile.listFiles();
						//循环导入
						for (int x = 0; x < xmlFileArray.length; x++)
						{
							//对于xml文件,导入数据
							if((xmlFileArray[x].getName()).toLowerCase().endsWith(".xml"))
							{
								try
								{
									InputStream inputStream = new FileInputStream(xmlFileArray[x]);
									// Only unit, year and month are returned; the rows themselves
									// were stored during the parse.
									String []checkAgrument = importxml(inputStream);
									//错误纠正
									if (Global.loginmode == 0 )
									{
										//导入后调用错误纠正功能
										System.out.println(xmlFileArray[x].getName());
										// In login mode 0, each imported file triggers a recompute
										// for its unit and then a check report for its unit, year
										// and month.
										exportManage.recomputeAfterInput(checkAgrument[0]);
										//发送校验报告
										exportManage.generateCheckResultData(checkAgrument[0],checkAgrument[1],checkAgrument[2]);
									}
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
									pf.dispose();
									MessageBox.msgBox(Global.mainFrame,ex.getMessage(),2);
									// Returns before deleteFiles runs, so files extracted so far
									// remain on disk, while files already imported stay imported.
									return;
								}
							}
						}
					}
					//选择文件范围为根目录下的某些或者某个单位
					else
					{
						//循环所选择得单位列表
						for (int i = 0; i < enData.size(); i++)
						{
							//获得一个对象记录即一个单位编号
							Map enMap = (Map)enData.get(i);
							// chr_code is the unit code in each selected record. Turned into a
							// prefix such as 00001_, it tells the helper which zip entries to
							// extract.
							String enCode = enMap.get("chr_code").toString();
							//"00001_"形式的单位前缀
							String selectedString = enCode + "_";
							//获取存放zip文件的数组
							File fileArray[] =tempFile.listFiles();
							// Every zip in the folder is searched once for each selected unit, so
							// n units and m zips lead to n times m helper calls.
							for (int y = 0; y < fileArray.length; y++)
							{
								//对于zip文件,解压unzip
								if( (fileArray[y].getName()).toLowerCase().endsWith(".zip"))
								{
									//选择性的根据单位代码进行解压
									needDeleteList = SalaryUtil.unzipFileBySelectedEntry( path, fileArray[y].getName(), selectedString,needDeleteList );
								}
							}
						}
						//取得解压生产临时文件的File对象
						File readFile = null;
						//选择性导入
						for (int i = 0; i < needDeleteList.size(); i++)
						{
							// Only files extracted for the selected units are imported here. XML
							// files already sitting in the folder are not touched.
							try
							{
								//导入表明文件
								readFile = new File( String.valueOf(needDeleteList.get (i)) );
								// Extracted entries that are not XML are skipped, but they are
								// still deleted afterwards.
								if((readFile.getName()).toLowerCase().endsWith(".xml"))
								{
									InputStream inputStream = new FileInputStream(readFile);
									//导入表明文件
									String []checkAgrument = importxml(inputStream);
									//错误纠正
									if (Global.loginmode == 0 )
									{
										//导入后调用错误纠正功能
										exportManage.recomputeAfterInput(checkAgrument[0]);
										//发送校验报告
										exportManage.generateCheckResultData(checkAgrument[0],checkAgrument[1],checkAgrument[2]);
									}
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,ex.getMessage(),2);
								return;
							}
						}
					}
					//删除临时文件
					deleteFiles(needDeleteList);
					//文件导入成功
					pf.dispose();
					// Reached only when no file failed, even if nothing matched and nothing was
					// imported.
					MessageBox.msgBox(Global.mainFrame,"导入完毕！",2);	
				}
				else if (tempFile.isFile())
				{
					//选择文件范围为根目录
					if (enData == null)
					{
						//如果单位的文件是zip格式的
						if( (tempFile.getName()).toLowerCase().endsWith(".zip") )
						{
							//因为列表所以需要进行解压
							needDeleteList = SalaryUtil.unzipFileForList ( path.substring(0,(path.lastIndexOf(File.separator))+1) , tempFile.getName(), needDeleteList );
						}
						//取得解压生产临时文件的File对象
						File xmlFile = null;
						//循环导入
						for (int x = 0; x < needDeleteList.size(); x++)
						{
							// When the chosen file is not a zip, needDeleteList stays empty, so
							// this loop imports nothing and the success message still follows.
							try
							{
								xmlFile = new File( String.valueOf(needDeleteList.get (x)) );
								//对于XML文件，导入数据
								if((xmlFile.getName()).toLowerCase().endsWith(".xml"))
								{
									InputStream inputStream = new FileInputStream(xmlFile);
									//导入表明文件
									long currenttime = System.currentTimeMillis();
									String []checkAgrument = importxml(inputStream);
									// Prints the parse time for the file in milliseconds.
									System.out.println(System.currentTimeMillis()-currenttime);
									//错误纠正
									if (Global.loginmode == 0 )
									{
										//导入后调用错误纠正功能
										exportManage.recomputeAfterInput(checkAgrument[0]);
										//发送校验报告
										exportManage.generateCheckResultData(checkAgrument[0],checkAgrument[1],checkAgrument[2]);
									}
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,ex.getMessage(),2);
								return;
							}
						}
					}
					//选择文件范围为一个或者几个单位
					else 
					{
						//循环所选择得单位列表
						for (int i = 0; i < enData.size(); i++)
						{
							//获得一个对象记录即一个单位编号
							Map enMap = (Map)enData.get(i);
							// Same prefix rule as the folder branch. For example, unit code 00001
							// extracts only entries starting with 00001_ from the chosen zip.
							String enCode = enMap.get("chr_code").toString();
							//"00001_"形式的单位前缀
							String selectedString = enCode + "_";
						
							//对于zip文件,解压unzip
							if( (tempFile.getName()).toLowerCase().endsWith(".zip"))
							{
								//选择性的根据单位代码进行解压
								needDeleteList = SalaryUtil.unzipFileBySelectedEntry( path.substring(0,(path.lastIndexOf(File.separator))+1), tempFile.getName(), selectedString,needDeleteList);
							}
						
						}
						
						//取得解压生产临时文件的File对象
						File readFile = null;
						//选择性导入
						for (int i = 0; i < needDeleteList.size(); i++)
						{
							// The parent folder passed above is the path up to and including its
							// last separator. For example, C:\in\a.zip gives C:\in\.
							try
							{
								//导入表明文件
								readFile = new File( String.valueOf(needDeleteList.get (i)) );
								if((readFile.getName()).toLowerCase().endsWith(".xml"))
								{
									InputStream inputStream = new FileInputStream(readFile);
									//导入表明文件
									long currenttime = System.currentTimeMillis();
									String []checkAgrument = importxml(inputStream);
									System.out.println(System.currentTimeMillis()-currenttime);
									//错误纠正
									if (Global.loginmode == 0 )
									{
										//导入后调用错误纠正功能
										exportManage.recomputeAfterInput(checkAgrument[0]);
										//发送校验报告
										exportManage.generateCheckResultData(checkAgrument[0],checkAgrument[1],checkAgrument[2]);
									}
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,ex.getMessage(),2);
								return;
							}
						}
					}
					//删除临时文件
					deleteFiles(needDeleteList);
					//文件导入成功
					pf.dispose();
					MessageBox.msgBox(Global.mainFrame,"导入完毕！",2);	
				}
				else
				{
					// Reached when the path no longer exists as a file or a folder.
					pf.dispose();
					MessageBox.msgBox(Global.mainFrame,"导入失败！",2);
				}

			}
			catch (Exception e)
			{
				// Catches failures outside the per-file loops, such as listing or unzipping.
				// Temporary files are not deleted on this path.
				e.printStackTrace();
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame,e.getMessage(),2);
			}
		}
	}

	/**
	 * 解析导入的xml文件并保存数据
	 */
	private static class ParseClass1 extends DefaultHandler
	{
		/**
		 * The handler keeps an explicit reference to the dialog because the class is static. It
		 * reaches the shared service proxies through that reference.
		 */
		private final DataInput dataInput;
		// 表名
		private String tableName;
		// 映射前的表名
		private String orgName;
		// 字段的名
		private String key;
		// XMLData
		private XMLData record;
		// 字段的值
		private StringBuffer buffer;
		// 单位编号
		private String qEnCode;
		// 年度
		private String qMyYear;
		// 月份
		private String qMonth;
		//消息
		private String message;
		//是否已经月结
		private String monthEnd;
		//导入月份对应的父表主键
		private Map billMap;
		//判断导入月份对应的批次是否为通过状态
		private String haveBillId;
		//当前导入的是第几张单据
		private int count;
		//bill_id记录值
		private String bill_id;
		//	  存放解析获得的记录集
		private List records;
		//有无工资迁移标志
		private  boolean bfDeleteFlag;

		//将从文件得到的编号保存
		public void setEnCode(final String qEnCode)
		{
			// Also called during the parse when a bill record is stored in login mode 0, which
			// replaces the value taken from the root attribute.
			this.qEnCode = qEnCode;
		}

		//将从文件得到的编号返回
		public String getEnCode()
		{
			return this.qEnCode;
		}

		//将从文件得到的年度保存
		public void setMyYear(final String qMyYear)
		{
			this.qMyYear = qMyYear;
		}

		//将从文件得到的年度返回
		public String getMyYear()
		{
			return this.qMyYear;
		}

		//将从文件得到的月份保存
		public void setMonth(final String qMonth)
		{
			this.qMonth = qMonth;
		}

		//将从文件得到的月份返回
		public String getMonth()
		{
			return this.qMonth;
		}

		public void setMessage(final String message)
		{
			this.message = message;
		}

		public String getMessage1()
		{
			return this.message;
		}

		//将值转为SQL字符串常量内容（单引号成对转义）
		private static String quoteLiteral(Object value)
		{
			// Doubles every single quote so the value can sit inside a quoted SQL literal. For
			// example, O'Neil becomes O''Neil, and a null value becomes the text null.
			return String.valueOf(value).replaceAll("'", "''");
		}

		//初始化类中各属性
		public ParseClass1(final DataInput dataInput)
		{
			// One handler is built per file, so the bill map, record counter and parsed values
			// start empty for each import.
			this.dataInput = dataInput;
			tableName = null;
			orgName = null;
			key = null;
			this.qEnCode = null; // 单位编号
			this.qMyYear = null; // 年度
			this.qMonth = null; // 月份
			this.message = null; //消息
			this.monthEnd = null; //是否已经月结
			this.billMap = new HashMap(); //保存在导入中，当前月份对应的父表的主键
			this.haveBillId = null; //判断导入月份对应的批次是否为通过状态
			this.count = 0; //当前导入的是第几张单据
			this.bill_id = null; //bill_id记录值
			this.records = null; //存放解析获得的记录集
			this.bfDeleteFlag = false; //有无工资迁移标志
			//远程接口
			this.dataInput.exportManage = ServiceFactory.getExportAndImportService();
		}

		//执行解析xml文件的操作
		public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
		{
			//对标签 root 做特殊处理
			if (qName.equalsIgnoreCase("root"))
			{
				//在解析的时候得到单位编号
				qEnCode = attrs.getValue("encode");
				//在解析的时候得到年度
				qMyYear = attrs.getValue("year");
				//在解析的时候得到月份
				qMonth = attrs.getValue("month");

				try
				{
					//判断月是否已经月结
					monthEnd = this.dataInput.exportManage.isMonthEnd(qEnCode , qMonth , qMyYear);
					//判断导入月份对应的批次是否为通过状态
					haveBillId = this.dataInput.exportManage.isHaveBillId(qEnCode , qMyYear , qMonth);
					// Refuses the whole file when its month is reported as closed ("1") or when
					// the bill check returns "0". Only the result "1" loads parent bill ids.
					if ( monthEnd.equals("1") )
					{
						throw new AppException("","单位" + qMonth +"月份数据已经月结，不能再导入！");
					}
					if ( haveBillId.equals("0") )
					{
						throw new AppException("","上月数据未月结，不能再导入！");
					}
					if ( haveBillId.equals("1") )
					{
						// Fetches the parent ids only once per handler; sal_salary being present
						// shows that the map is already filled.
						if ( billMap.get("sal_salary") == null )
						{
							//得到父表的billid的值
							String []arr = this.dataInput.exportManage.getFinalBillId(qEnCode,qMyYear,qMonth);
							//保存父表的主键
							//单位的billid
							billMap.put("sal_enterprise",arr[0]);
							// Index 0 of the returned array serves both unit tables, index 1 both
							// person tables, and index 2 the salary tables together with
							// sal_salarybf.
							billMap.put("sal_enterprise_bill",arr[0]);
							//人员的billid
							billMap.put("sal_person",arr[1]);
							billMap.put("sal_person_bill",arr[1]);
							//工资的billid
							billMap.put("sal_salary",arr[2]);
							billMap.put("sal_salary_bill",arr[2]);
							//工资调整的billid
							billMap.put("sal_salarybf",arr[2]);
						}
					}
					//登录模式为0时
					if (Global.loginmode == 0)
					{
						//判断当月数据是否已经审核
						String wfsql = "select * from vw_sys_wf_current_end_tasks where entity_id in( '"+ quoteLiteral(billMap.get("sal_enterprise_bill")) +"','"+quoteLiteral(billMap.get("sal_person_bill"))+"','"+quoteLiteral(billMap.get("sal_salary_bill"))+"')";
						// If the bill map was not filled, each quoted value becomes the text null,
						// so the query compares against that literal.
						List wflist = this.dataInput.exportManage.getDataBySql1(wfsql);
						for (int i=0; i < wflist.size() ;i++)
						{
							Map wfMap = (Map)wflist.get(i);
							//已经审核的数据不能再导入
							if ((wfMap.get("action_type_code")).toString().equalsIgnoreCase("next") )
							{
								// A workflow row with action next for any of the three bill ids
								// rejects the file before any data is deleted or saved.
								throw new SAXException("本月数据已经审核，请先退回再导入！");
							}
						}
					}
					
					//删除同步管理的数据，以备做同步管理
					this.dataInput.synchronManage.removeEnData(qEnCode,qMyYear,qMonth);

				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Wrapping aborts the parse; importxml turns this into an AppException.
					throw new SAXException(e);

				}
			}
			//对表单标签做特殊处理
			else if (qName.equalsIgnoreCase("table"))
			{
				//这是原来的表明
				orgName = attrs.getValue("name");
				//将文件的表明映射为数据库的表明
				tableName = MappingTableName.getMappingName(attrs.getValue("name"));
				// Each table element starts a fresh batch, so records of the detail tables are
				// uploaded per table.
				records = new ArrayList();
			}
			//对记录标签做特殊处理 
			else if (qName.equalsIgnoreCase("record"))
			{
				// count numbers the records since the last data end. Parent tables use count == 1
				// to handle only their first record.
				count ++;
				//生成一个XMLData对象
				record = new XMLData();
				//设置该XMLData对象的“表明”属性为字符串tableName
				record.put("table_name", tableName);
			}
			//对字段标签做特殊处理
			else if (qName.equalsIgnoreCase("item"))
			{
				//这是原来的字段名
				key = attrs.getValue("name");
				//生成一个StringBuffer对象, 使用new StringBuffer()进行初始化 
				buffer = new StringBuffer();
			}
			else if (qName.equalsIgnoreCase("data"))
			{

			}
		}

		//收集字段值
		public void characters(char ch[], int start, int length)
		{
			// SAX may deliver one field's text in several chunks, so the pieces are appended until
			// the item ends.
			String partValue = new String(ch, start, length);

			// key stays set after the first item, so text between later elements still goes into
			// the last buffer. That text arrives after the value was stored, so it is not saved.
			if (key != null)
			{
				//字段值为空则赋空串值
				if(partValue == null)
					partValue = "";
				buffer.append(partValue);
			}
		}

		//在解析中执行数据的保存
		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			try
			{
				//是字段标签处理
				if (qName.equalsIgnoreCase("item"))
				{
					//将解析得到的字段名和字段值放到record中
					record.put(key.toLowerCase(), buffer.toString());
				}
				//标签record对其做处理: 支持表与表的关联
				else if (qName.equalsIgnoreCase("record"))
				{

					try
					{
						//表名未映射时默认为工资迁移表
						if (tableName == null)
						{
							// A table name that has no mapping falls back to the salary transfer
							// mapping. orgName still drives the branches further down.
							tableName = "mappingfiles.salary.SalSalarybf";
						}
						//导入预算中的单位项目
						if (tableName.equalsIgnoreCase("mappingfiles.salary.SalBudget"))
						{
							//得到预算的主键
							String budgetId = record.get("budget_id").toString();
							// Budget rows are upserted: an existing budget_id is updated by that
							// key, and otherwise a new row is inserted.
							String sql = "select budget_id from sal_budget where budget_id='" + quoteLiteral(budgetId) +"'";
							List list = this.dataInput.exportManage.getDataBySql1(sql);
							//判断导入预算的项目是否已经有
							if ( list != null && list.size() > 0)
							{
								Map keyMap = new HashMap();
								keyMap.put("budget_id",budgetId);
								//更新预算项目
								this.dataInput.exportManage.updataBySql("sal_budget",record,keyMap);
							}
							else
							{
								//保存项目数据
								this.dataInput.exportManage.saveBySql("SAL_BUDGET",record);
							}
						}
						//导入预算配置
						else if (tableName.equalsIgnoreCase("mappingfiles.salary.SalSalitemBudget"))
						{
							//将字符串“null”转换成null
							Iterator keys = record.keySet().iterator();
							while(keys.hasNext())
							{
								String fieldName = keys.next().toString();
								String content = (String)record.get(fieldName);
								// Turns the exported text null into a real null before saving.
								// Each value is cast to String, including table_name.
								if(content.equals("null"))
								{
									record.put(fieldName,null);
								}
							}
							//得到预算配置的主键
							//单位编号
							String en_code = record.get("en_code").toString();
							//人员项目编号、薪资类别id
							String salitem_code = record.get("salitem_code").toString();
							String saltype_id = record.get("saltype_id").toString();
							//根据预算配置的主键判断当前的预算配置是否已经有了
							String sql = "select en_code from sal_salitem_budget where en_code = '" 
								+ quoteLiteral(en_code) 
								+ "' and salitem_code = '" 
								+ quoteLiteral(salitem_code) 
								+ "' and saltype_id = '"
								+ quoteLiteral(saltype_id)
								+ "'";
							// The existing row is found by the three-part key of unit, item code
							// and type id, which also serves as the update key.
							List list = this.dataInput.exportManage.getDataBySql1(sql);
							//判断导入预算的项目是否已经有
							if ( list != null && list.size() > 0)
							{
								Map keyMap = new HashMap();
								keyMap.put("en_code",en_code);
								keyMap.put("salitem_code",salitem_code);
								keyMap.put("saltype_id",saltype_id);
								//更新预算配置
								this.dataInput.exportManage.updataBySql("SAL_SALITEM_BUDGET",record,keyMap);
							}
							else
							{
								//保存项目数据
								this.dataInput.exportManage.saveBySql("SAL_SALITEM_BUDGET",record);
							}
						}
						//父表的关联
						else if ( (orgName.equalsIgnoreCase("sal_enterprise") 
								|| orgName.equalsIgnoreCase("sal_enterprise_bill") 
								|| orgName.equalsIgnoreCase("sal_person_bill")
								|| orgName.equalsIgnoreCase("sal_salary_bill") 
						)&& count == 1 )
						{
							// Only the first record of a parent table is stored. Later records of
							// the same table match no branch below and are dropped.
							if ( haveBillId.equals("1") )
							{
								//得到父表的billid的值
								bill_id = billMap.get(orgName.toLowerCase()).toString();
								record.remove("bill_id");
								//记录中的bill_id替换成用户确认导入后的bill_id
								record.put("bill_id",bill_id);
							}
							//登录模式为0时
							if (Global.loginmode == 0 )
							{
								// Compares the last four characters of the name, so the three
								// *_bill tables enter the workflow handling and sal_enterprise
								// does not.
								if ( orgName.substring(orgName.length() - 4, orgName.length() ).equalsIgnoreCase("bill"))
								{
									List flowList = new ArrayList();
									flowList.add(record);
									String billId = record.get("bill_id").toString();
									String enCode = record.get("en_code").toString();
									// These values become what importxml returns, replacing the
									// root attributes.
									setEnCode(enCode);
									String myYear = record.get("year").toString();
									setMyYear(myYear);
									String month = record.get("month").toString();
									setMonth(month);
									//退回状态的单据重新进入流程，已审核的单据不能再导入
									{
										String wfsql = "select * from vw_sys_wf_current_end_tasks where entity_id = '" + quoteLiteral(billId)	+ "'";
										List wflist = this.dataInput.exportManage.getDataBySql1(wfsql);
										if( wflist !=null && wflist.size() != 0)
										{
											for (int i=0; i < wflist.size() ;i++)
											{
												Map wfMap = (Map)wflist.get(i);
												// A returned bill has its current and finished
												// workflow tasks deleted before it re-enters the
												// flow. A bill marked next rejects the file.
												if ((wfMap.get("action_type_code")).toString().equalsIgnoreCase("back") )
												{
													String s = "delete from sys_wf_current_tasks where entity_id = '"+ quoteLiteral(billId) +"'";
													this.dataInput.exportManage.executeBySql(s);
													s = "delete from sys_wf_end_tasks where entity_id = '"+ quoteLiteral(billId) +"'";
													this.dataInput.exportManage.executeBySql(s);
													this.dataInput.exportManage.onlineToFlow(flowList,orgName.toUpperCase(),"BILL_ID");
													break;
												}
												else if ((wfMap.get("action_type_code")).toString().equalsIgnoreCase("next") )
												{
													throw new SAXException("本月数据已经审核，请先退回再导入！");
												}
											}
										}
										else
										{
											// A bill with no workflow rows enters the flow for the
											// first time.
											this.dataInput.exportManage.onlineToFlow(flowList,orgName.toUpperCase(),"BILL_ID");
										}
									}
								}
							}
							// The parent record is saved whether or not the workflow step ran,
							// with its bill_id replaced when the check above returned "1".
							this.dataInput.exportManage.saveTheMap(record);
						}
						//工资迁移表，人员表，工资表，部门表单独处理
						else if (orgName.equalsIgnoreCase("sal_salarybf") || orgName.equalsIgnoreCase("sal_person") || orgName.equalsIgnoreCase("sal_salary") || orgName.equalsIgnoreCase("sal_department"))
						{
							//收集记录，在data标签结束时统一上传
							record.remove("table_name");
							// table_name is removed from detail rows before they are buffered,
							// because their upload routine is chosen by orgName when the data
							// element ends.
							records.add(record);
						}
					}
					catch (SAXException se)
					{
						// Rethrows with the message only, so the text shown to the user does not
						// carry the wrapped exception.
						throw new SAXException(se.getMessage());
					}
					catch (Exception e)
					{
						e.printStackTrace();
						throw new SAXException(e);
					}
				}
				//标签data对其做处理
				else if (qName.equalsIgnoreCase("data"))
				{
					//重置单据计数和bill_id
					count = 0;
					// Resetting the counter lets the next data block treat its first parent record
					// as count 1 again.
					bill_id = null;
					//部门的导入处理
					if ( orgName.equalsIgnoreCase("sal_department"))
					{
						// Each detail table has its own upload method. Batches of any other
						// orgName are collected but not uploaded here.
						this.dataInput.synchronManage.uploadDepartMentMapData(records);
					}
					else if ( orgName.equalsIgnoreCase("sal_salarybf") )
					{
						this.dataInput.synchronManage.uploadSalaryBFMapData(records);
					}
					else if (orgName.equalsIgnoreCase("sal_salary"))
					{
						this.dataInput.synchronManage.uploadSalaryMapData(records);
					}
					else if (orgName.equalsIgnoreCase("sal_person"))
					{
						this.dataInput.synchronManage.uploadPersonMapData(records);
					}
				}
				//对标签root做处理
				else if (qName.equalsIgnoreCase("root"))
				{
					//刷新本期的单据明细ID
					this.dataInput.synchronManage.refreshDetailBillID(qEnCode,qMyYear,qMonth);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Any service failure while closing an element aborts the whole parse.
				throw new SAXException(e);
			}
		}
	}
}
