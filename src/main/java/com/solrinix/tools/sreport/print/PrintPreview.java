/*
 * Shows a modal print preview of a ReportModel. As many scaled pages as fit in the scroll viewport
 * are laid out as one "screen", and the user can step through screens, change the body font and
 * zoom, choose which columns print, set up the page, print, export and save column widths. Column
 * choices are stored per set of column titles in printconfig.properties in the user's home
 * directory: they are loaded in the constructor, applied in setModel, edited through
 * ColumnSelectPane and written back when Close is pressed. Most changes go through changeScale,
 * which refits the model, re-divides pages and refills PreviewPane, sharing currentPage, pageCount
 * and array.
 */
package com.solrinix.tools.sreport.print;

import com.milatec.salary.util.SalaryUtil;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.file.FileUtil;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.tools.sreport.ResourceLoader;
import com.solrinix.tools.sreport.data.BodyTitle;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.util.ColumnUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintPreview extends JDialog {

   
    /**
     * Static, so building a new dialog reloads it from the file for all instances; maps a title
     * key to a string of '0' and '1' column flags.
     */
    private static Properties properties;

    private static final long serialVersionUID = 1l;

    /**
     * Bundle supplying captions such as modelPreview, cmdPrintText and scale.
     */
    private static final ResourceBundle resource = ResourceLoader.getBundle();

    /**
     * 预览区面板
     */
    PreviewPane previewPane;

    /**
     * Wraps previewPane; its viewport size decides how many pages fit on one screen.
     */
    private JScrollPane scrollPane;

    /**
     * 关闭按钮
     */
    private JButton butClose;

    /**
     * 打印按钮
     */
    private JButton butPrint;

    /** 页面属性设置按钮 */
    private JButton butPageSetup;

    /**
     * 下一页按钮
     */
    private JButton butNextPage;

    /**
     * 上一页按钮
     */
    private JButton butPrePage;

    /**
     * 最后一页按钮
     */
    private JButton butLastPage;

    /**
     * 第一页按钮
     */
    private JButton butFirstPage;

    /**
     * 导出按钮
     */
    private JButton butExport;

    /**
     * The model being previewed and printed; setModel replaces it and fills it with the filtered
     * columns.
     */
    private transient ReportModel rm;

    /**
     * Created on the first setModel call and reused afterwards through setModel.
     */
    private transient PageDivider pageDivider;

    /**
     * 1-based index of the current screen, a group of array[0] * array[1] pages, not of a single
     * page; changeScale reads it to pick which pages to show.
     */
    int currentPage;

    /**
     * Number of screens, recomputed by changeScale; starts at 1 so all paging buttons begin
     * disabled.
     */
    private int pageCount;

    /**
     * 缩放比例滑块
     */
    private JSlider cmdScale;

    /**
     * Font family for the report body, combined with cmdFontSize / 4 as the point size.
     */
    private JComboBox comFont;

    /**
     * 字体大小滑块
     */
    private JSlider cmdFontSize;
    /** 列选择按钮 */
    private JButton butColumnset;
    
    private JButton butSaveStyle;

    /**
     * Pages per row and pages per column on one screen, written by setArray and read by
     * changeScale and PreviewPane.run.
     */
    private transient int[] array = { 1, 1 };

    /**
     * Full, unfiltered column titles captured in the constructor; index i lines up with isPrint[i]
     * and with index i of each row in bodyData.
     */
    private List titleList;

    /**
     * Full, unfiltered body rows, each a List; filtered copies are rebuilt from these whenever the
     * column choice is applied.
     */
    private List bodyData;

    /**
     * Passed with tableName to ColumnUtil.saveTable by the save-template button; null until
     * setFileName is called.
     */
    private String fileName;

    private String tableName;

    /**
     * One flag per entry of titleList, true meaning the column is printed; null means no choice
     * exists and every column is kept.
     */
    boolean[] isPrint = null;

    /**
     * 构造函数。
     *
     * @param parent 父窗口。
     * @param rm     报表数据模型。
     */
    public PrintPreview(Component parent, ReportModel rm) {

        // The owner is parent itself when it is a Frame, otherwise the nearest Frame ancestor
        // found by SwingUtilities; true makes the dialog modal.
        super((parent != null && parent instanceof Frame)
                ? (Frame) parent
                : (Frame) SwingUtilities.getAncestorOfClass(PrintPreview.getInstance("java.awt.Frame"), parent),
                resource.getString("modelPreview"), true);
        // Reloaded on each construction, replacing the static settings shared with any other open
        // preview.
        properties = new Properties();
        FileInputStream is = null;
        // A missing or unreadable file is ignored, leaving properties empty so no saved column
        // choice is found.
        try {
            is = new FileInputStream(
            		System.getProperties().getProperty("user.home") + "/printconfig.properties");
        	properties.load(is);
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        currentPage = 1;
        pageCount = 1;
        // The originals are taken before init so that setModel can build filtered copies from
        // them; the "null" argument is passed to the model as given.
        titleList = rm.getBodyTitle("null");
        bodyData = rm.getBodyData("null");
        init(rm);
        setSize(ZCGUITool.getSizeWithScreen(1.0, 0.9));
        setLocationRelativeTo(parent);
    }

    /**
     * 构造函数。
     *
     * @param rm 报表数据模型。
     */
    public PrintPreview(ReportModel rm) {
        this(null, rm);
    }

    /**
     * 初始化。
     *
     * @param rm 报表数据模型。
     */
    private void init(ReportModel rm) {
        // Order matters: jbInit creates the components that the listeners and setModel use, and
        // setPageButtonEnabled runs while pageCount is still 1. Any exception is only printed,
        // leaving a partly built dialog.
        try {
            jbInit();
            addActionListener();
            setPageButtonEnabled();
            setModel(rm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置数据模型。
     *
     * @param newrm 数据模型。
     */
    public void setModel(ReportModel newrm) {
  
        // A null model is swapped for an empty ReportModel so the calls below always have a
        // target.
        if (newrm == null) {
            newrm = new ReportModel();
        }
        this.rm = newrm;

        //【按已保存的配置筛选打印列】
        if (isPrint == null) {
            // Only the first call reads the saved file; later calls, such as the one from
            // pageSetup, keep the choice made in the column dialog.
            isPrint = getPrintColumnBooleanArrayFromFile(titleList);
        }
        // null means there is neither a saved nor a current choice, and the model keeps all columns.
        if(isPrint != null){
        	// Builds the filtered titles and rows; for example isPrint {true, false, true} keeps
        	// columns 0 and 2 of every row.
        	List bodyTitle = new ArrayList();
            for (int i = 0; i < titleList.size(); i++) {
                if (isPrint[i]) {
                    bodyTitle.add(titleList.get(i));
                }
            }
            rm.addReportBodyTitle(bodyTitle);
            for (Iterator iter = bodyData.iterator(); iter.hasNext();) {
                List row = (List) iter.next();
                List itemList = new ArrayList();
                for (int i = 0; i < row.size(); i++) {
                    if (isPrint[i]) {
                        itemList.add(row.get(i));
                    }
                }
                rm.addLine(itemList);
            }
        }       
        // The model is refreshed before the divider sees it, and the divider is created only once
        // and then re-pointed.
        rm.refresh();
        if (pageDivider == null) {
            pageDivider = new PageDivider(rm);
        } else {
            pageDivider.setModel(rm);
        }
        // Goes back to the first screen; reset undoes any click zoom before changeScale(false)
        // rebuilds the layout.
        currentPage = 1;
        previewPane.reset();
        changeScale(false);
    }

    /**
     * 界面初始化。
     *
     * @throws Exception 异常。
     */
    void jbInit() throws Exception {
        // PreviewPane keeps a reference to this dialog to read its scale and grid array.
        previewPane = new PreviewPane(this);
        scrollPane = new JScrollPane(previewPane);
        butClose = new JButton(resource.getString("cmdCloseText"));
        butPrint = new JButton(resource.getString("cmdPrintText"));
        butPageSetup = new JButton(resource.getString("cmdPageSetupText"));
        butNextPage = new JButton(">");
        butPrePage = new JButton("<");
        butLastPage = new JButton(">|");
        butFirstPage = new JButton("|<");
        butExport = new JButton(resource.getString("cmdExportText"));
        butColumnset = new JButton("设置打印列");
        butSaveStyle = new JButton("保存模版");
        comFont = new JComboBox(new Object[]{"宋体", "黑体", "楷体", "隶书"});
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        /*--------------------------------添加ScrollPane大小调整监听器---------------------------*/
        scrollPane.addComponentListener(
                new ComponentAdapter() {
                    // A resized viewport changes how many pages fit per screen, so screen
                    // numbering restarts at 1 and the layout is rebuilt.
                    public void componentResized(ComponentEvent e) {
                        currentPage = 1;
                        previewPane.reset();
                        changeScale(false);
                    }
                }
        );
        buttonPane.add(butFirstPage);
        buttonPane.add(butPrePage);
        buttonPane.add(butNextPage);
        buttonPane.add(butLastPage);
        
        buttonPane.add(this.butColumnset);
        buttonPane.add(this.butSaveStyle);
        buttonPane.add(butPageSetup);
        buttonPane.add(butPrint);
        buttonPane.add(butExport);
        buttonPane.add(butClose);

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("报表字体"));
        top.add(comFont);
        top.add(new JLabel("字体大小"));
        // Tick labels show value / 4, so ticks 0, 10 … 100 read 0, 2 … 25, matching the point size
        // derived in the listeners.
        Hashtable labelTable = new Hashtable();
        for (int i = 0; i <= 100; i += 10) {
            labelTable.put(new Integer(i), new JLabel(String.valueOf(i / 4)));
        }
        cmdFontSize = new JSlider();
        // Starts at 40, which the labels show as 10.
        cmdFontSize.setValue(40);
        cmdFontSize.setLabelTable(labelTable);
        cmdFontSize.setPaintLabels(true);
        cmdFontSize.setPaintTicks(true);
        cmdFontSize.setMajorTickSpacing(10);
        cmdFontSize.setMinorTickSpacing(5);
        cmdFontSize.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Point size is the slider value divided by 4 in integer arithmetic, for example
                // 42 gives 10 and 0 to 3 give 0.
                rm.setReportBodyFont(new Font(comFont.getSelectedItem().toString(), Font.PLAIN, cmdFontSize.getValue() / 4));
                currentPage = 1;
                // Passing true keeps the pane's current size instead of resetting it first.
                changeScale(true);
            }
        });
        comFont.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Same font rebuild as the size slider, so both controls always combine the
                // selected family with the current size.
                rm.setReportBodyFont(new Font(comFont.getSelectedItem().toString(), Font.PLAIN, cmdFontSize.getValue() / 4));
                currentPage = 1;
                changeScale(true);
            }
        });
        top.add(cmdFontSize);

        top.add(new JLabel(resource.getString("scale")));
        labelTable = new Hashtable();
        // Scale labels show value * 5 percent, from 0 to 500; the default 20 reads 100.
        for (int i = 0; i <= 100; i += 20) {
            labelTable.put(new Integer(i), new JLabel(String.valueOf(i * 5)));
        }
        cmdScale = new JSlider();
        cmdScale.setValue(20);
        cmdScale.setLabelTable(labelTable);
        cmdScale.setPaintLabels(true);
        cmdScale.setPaintTicks(true);
        cmdScale.setMajorTickSpacing(20);
        cmdScale.setMinorTickSpacing(10);
        cmdScale.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Any zoom change restarts at the first screen, because the number of pages per
                // screen changes with the scale.
                currentPage = 1;
                changeScale(true);
            }
        });
        top.add(cmdScale);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(scrollPane);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
    }

    /**
     * 添加事件处理函数。
     */
    private void addActionListener() {
        // The paging handlers only move currentPage; it stays in range because
        // setPageButtonEnabled disables buttons at either end.
        butFirstPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                currentPage = 1;
                changeScale(false);
            }
        });
        // Mnemonics let Alt with Home, Page Up, Page Down and End page through the screens.
        butFirstPage.setMnemonic(KeyEvent.VK_HOME);

        butPrePage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                currentPage--;
                changeScale(false);
            }
        });
        butPrePage.setMnemonic(KeyEvent.VK_PAGE_UP);

        butNextPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                currentPage++;
                changeScale(false);
            }
        });
        butNextPage.setMnemonic(KeyEvent.VK_PAGE_DOWN);

        butLastPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                currentPage = pageCount;
                changeScale(false);
            }
        });
        butLastPage.setMnemonic(KeyEvent.VK_END);

        butPageSetup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pageSetup();
            }
        });
        butPageSetup.setMnemonic(KeyEvent.VK_L);

        butPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                print();
            }
        });
        butPrint.setMnemonic(KeyEvent.VK_P);

        butExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Exports the model's tab-separated text through FileUtil, using an xls filter in
                // the save dialog.
                FileUtil.saveFile(PrintPreview.this, new ZCFileFilter("xls"), rm.exportToTabString());
            }
        });
        butExport.setMnemonic(KeyEvent.VK_E);

        butClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only this button writes the column choice to the file before the dialog is
                // disposed.
                savePrintColumnBooleanArrayFromFile(isPrint,titleList);
                PrintPreview.this.dispose();
            }
        });
        /*------------------------------设置列显示打印监听器---------------------------------*/
        butColumnset.addActionListener(new ActionListener() {

            
            public void actionPerformed(ActionEvent e) {
                // columnSeting blocks on its modal dialog; the relayout then keeps the pane size
                // and the current screen index.
                columnSeting();
                changeScale(true);
            }
        });

        butClose.setMnemonic(KeyEvent.VK_C);
        
        this.butSaveStyle.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Maps each caption of the model's current, filtered titles to its width as text;
				// a repeated caption keeps the last width.
				List titles = rm.getBodyTitle("null");
		        Map map = new HashMap();
		        for (Iterator itor = titles.iterator(); itor.hasNext();) {
		        	BodyTitle title = (BodyTitle) itor.next();
		        	map.put(title.getCaption(), title.getColWidth()+"");
		        }
		        ColumnUtil.saveTable( map, tableName, fileName);
			}
		});
    }

    /**
     * 设置列选择器
     */
    private void columnSeting() {
        // showDialog is modal, so it returns only after the selection window has been disposed or
        // closed.
        ColumnSelectPane p = new ColumnSelectPane(this, titleList);
        p.showDialog();
        // The checkbox states are read however the window was closed, so closing it without OK
        // still applies any changes.
        isPrint = p.getPrintColumnBooleanArray();
        /*------------------------------添加列选择设置逻辑---------------------------------*/
        List bodyTitle = new ArrayList();
        for (int i = 0; i < titleList.size(); i++) {
            if (isPrint[i]) {
                bodyTitle.add(titleList.get(i));
            }
        }
        // Same filtering as setModel, but without refresh or re-dividing; the caller's changeScale
        // does the autoAdjust and divider update.
        rm.addReportBodyTitle(bodyTitle);
        for (Iterator iter = bodyData.iterator(); iter.hasNext();) {
            List row = (List) iter.next();
            List itemList = new ArrayList();
            for (int i = 0; i < row.size(); i++) {
                if (isPrint[i]) {
                    itemList.add(row.get(i));
                }
            }
            rm.addLine(itemList);
        }
    }

    /**
     * Builds a PageFormat from the stored page config, shows the platform page dialog and stores
     * any change back into the config.
     */
    private void pageSetup() {
        ReportPageConfig rpc = rm.getPageConfig();
        PageFormat pageFormat = new PageFormat();
        pageFormat.setOrientation(rpc.getPageorient());
        Paper paper = new Paper();
        paper.setSize(rpc.getPagewidth(), rpc.getPageheight());
        paper.setImageableArea(
                rpc.getImageablex(), rpc.getImageabley(), rpc.getImageablewidth(), rpc.getImageableheight());
        pageFormat.setPaper(paper);
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat newFormat = pj.pageDialog(pageFormat);
        // pageDialog returns the same object when cancelled, so the identity test skips that case;
        // the field comparisons then skip an OK that changed nothing.
        if (newFormat != pageFormat) {
            if (newFormat.getOrientation() != pageFormat.getOrientation() ||
                    newFormat.getHeight() != pageFormat.getHeight() ||
                    newFormat.getImageableHeight() != pageFormat.getImageableHeight() ||
                    newFormat.getImageableWidth() != pageFormat.getImageableWidth() ||
                    newFormat.getImageableX() != pageFormat.getImageableX() ||
                    newFormat.getImageableY() != pageFormat.getImageableY() ||
                    newFormat.getWidth() != pageFormat.getWidth()) {

                pageFormat = newFormat;
                switch (pageFormat.getOrientation()) {
                    case PageFormat.LANDSCAPE:
                        // In landscape, PageFormat reports width, height and imageable values
                        // rotated, so they are swapped back to keep the config in the paper's own
                        // orientation.
                        rm.getPageConfig().setAllAttr(pageFormat.getImageableY(),
                                pageFormat.getImageableX(),
                                pageFormat.getHeight(),
                                pageFormat.getWidth(),
                                pageFormat.getImageableHeight(),
                                pageFormat.getImageableWidth(),
                                pageFormat.getOrientation());
                        break;
                    case PageFormat.PORTRAIT:
                        rm.getPageConfig().setAllAttr(pageFormat.getImageableX(),
                                pageFormat.getImageableY(),
                                pageFormat.getWidth(),
                                pageFormat.getHeight(),
                                pageFormat.getImageableWidth(),
                                pageFormat.getImageableHeight(),
                                pageFormat.getOrientation());
                        break;
                    default:
                        break;
                }
                // Refits the report to the new page and reruns setModel, which also reapplies the
                // current column filter and returns to the first screen.
                rm.autoAdjust();
                // Refits the report to the new page and reruns setModel, which reapplies the
                // column filter and returns to the first screen.
                setModel(rm);
            }
        }
    }

    /**
     * 打印函数。
     */
    private void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        ReportPageConfig rpc = rm.getPageConfig();
        PageFormat pageFormat = new PageFormat();
        pageFormat.setOrientation(rpc.getPageorient());
        Paper paper = new Paper();
        paper.setSize(rpc.getPagewidth(), rpc.getPageheight());
        // The printed imageable area is one point larger on every side than the stored config, 2
        // points wider and taller in total.
        paper.setImageableArea(rpc.getImageablex() - 1, rpc.getImageabley() - 1, rpc.getImageablewidth() + 2, rpc.getImageableheight() + 2);
        pageFormat.setPaper(paper);

        Book bk = new Book();
        int pages = 0;
        // Every vertical page i is cut into `pages` horizontal slices, the report width divided by
        // the imageable extent plus 2 and rounded up by ceil; slices are appended in order j = 0 …
        // pages - 1.
        int n = pageDivider.getPageCount();
        for (int i = 1; i <= n; i++) {
            switch (pageFormat.getOrientation()) {
                case PageFormat.LANDSCAPE:
                    pages = (int) Math.ceil(rm.getMaxWidth() / (rpc.getImageableheight() + 2));
                    break;
                case PageFormat.PORTRAIT:
                    pages = (int) Math.ceil(rm.getMaxWidth() / (rpc.getImageablewidth() + 2));
                    break;
                // For REVERSE_LANDSCAPE neither case matches, so pages keeps its previous value,
                // which is 0 on the first pass.
                default:
                    break;
            }
            for (int j = 0; j < pages; j++) {
                bk.append(pageDivider.getPrintPageAt(i, j), pageFormat);
            }

        }
        job.setPageable(bk);
        // Printing runs only if the user confirms the print dialog; a failure is shown as an error
        // message with this dialog's title.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (Exception PrintException) {
                JOptionPane.showMessageDialog(this, PrintException.toString(), getTitle(),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Rebuilds the preview: refits the model, re-divides pages, sizes the grid from page 1,
     * computes the screen count and adds the pages of currentPage. False first undoes any click
     * zoom.
     */
    final void changeScale(boolean changeScale) {
        rm.autoAdjust();
        pageDivider.setModel(rm);
        if (!changeScale) {
            previewPane.reset();
        }
        //先清空并设置新的JViewport
        scrollPane.setViewportView(null);
        previewPane.removeAll();
        // Page 1, scaled, is the sample that sizes the grid, so all preview pages are treated as
        // having its size.
        PrintPanel pp = pageDivider.getPageAt(1);
        double scale = getScale();
        pp.setScale(scale);
        setArray(pp.getSize());
        int cnt = array[0] * array[1];
        int all = pageDivider.getPageCount();
        // Ceiling division: 7 pages at 4 per screen gives 1 + 1 = 2 screens.
        pageCount = (all / cnt) + (all % cnt > 0 ? 1 : 0);
        // First page of the screen; with currentPage 2, cnt 4 and all 7, i starts at 5 and end is
        // min(9, 8) = 8, showing pages 5 to 7.
        int i = (currentPage - 1) * cnt + 1;
        int end = Math.min(i + cnt, all + 1);
        for (; i < end; i++) {
            // Only slice 0 of each page is previewed, while print adds every horizontal slice.
            previewPane.add(pageDivider.getPrintPageAt(i, 0));
        }
        // Each page takes its size plus a 5-pixel gap, plus a 5-pixel outer margin, matching the
        // gaps of PreviewPane's FlowLayout.
        previewPane.setPreferredSize(new Dimension(
                array[0] * (pp.getSize().width + 5) + 5,
                array[1] * (pp.getSize().height + 5) + 5));
        // Recorded as the minimum so PreviewPane.reset can return to this size after a click zoom.
        previewPane.setMinimumSize(previewPane.getPreferredSize());
        scrollPane.setViewportView(previewPane);
        setPageButtonEnabled();
    }

    /**
     * Taking the larger of the viewport and one page keeps both counts at least 1. For example, a
     * 1000-wide viewport with a 300-wide page gives w 995 and 995 / 305 = 3 per row, while a
     * 400-high viewport with a 500-high page gives h 505 and 1 row.
     */
    private void setArray(Dimension printPaneSize) {
        Rectangle visiableRect = scrollPane.getViewport().getViewRect();
        int w = Math.max(visiableRect.width - 5, printPaneSize.width + 5);
        int h = Math.max(visiableRect.height - 5, printPaneSize.height + 5);
        array[0] = w / (printPaneSize.width + 5);
        array[1] = h / (printPaneSize.height + 5);
    }

    /**
     * First and previous are enabled together above screen 1, next and last together below the
     * last screen; a single screen disables all four.
     */
    private void setPageButtonEnabled() {
        boolean multi = pageCount != 1;
        butFirstPage.setEnabled(multi && currentPage > 1);
        butPrePage.setEnabled(butFirstPage.isEnabled());
        butNextPage.setEnabled(multi && currentPage < pageCount);
        butLastPage.setEnabled(butNextPage.isEnabled());
    }

    /**
     * Converts the slider to a factor, for example 20 gives "100" and 1.0, and clamps it to 0.1 …
     * 5, so 0 becomes 0.1 and 100 gives 5.0.
     */
    private double getScale() {
        String newScale = String.valueOf(cmdScale.getValue() * 5);
        double dblScale = 1d;
        if (newScale.endsWith("%")) {
            newScale = newScale.substring(0, newScale.indexOf("%"));
        }
        try {
            dblScale = ((int) Double.parseDouble(newScale)) / 100d;
        } catch (Exception ex) {
            dblScale = 1d;
        }
        if (dblScale < 0.1) {
            dblScale = 0.1;
        } else if (dblScale > 5) {
            dblScale = 5;
        }
        return dblScale;
    }

    /**
     * Turns a missing class into NoClassDefFoundError; the constructor uses it to get the Frame
     * class for the owner lookup.
     */
    static Class getInstance(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * ======================预览面板============================
     */
    static class PreviewPane extends JPanel implements Runnable {

        private static final long serialVersionUID = 1l;

        /**
         * Index of the child page clicked for zoom, -1 when none.
         */
        private int panelIndex;

        /**
         * Scale in effect before a click zoom, restored by a later click at 100%; 1 means no zoom
         * is pending.
         */
        private double panelScale;

        /**
         * 所属的预览对话框
         */

        private final PrintPreview printPreview;

        /**
         * Clearing the children also clears the zoom state, since the stored index no longer
         * refers to a child.
         */
        public void removeAll() {
            super.removeAll();
            panelIndex = -1;
            panelScale = 1d;
        }

        /**
         * Applies one scale to every child, each of which must be a PrintPanel.
         */
        void setScale(double scale) {
            Component[] child = getComponents();
            for (int i = 0; i < child.length; i++) {
                PrintPanel pp = (PrintPanel) child[i];
                pp.setScale(scale);
            }
            revalidate();
        }

        /**
         * When the dialog scale is not 100%, a left click shows the clicked page's group at full
         * size and scrolls to that page. At 100%, a click restores the remembered scale if a zoom
         * is pending. Other events pass to the superclass.
         */
        protected void processMouseEvent(MouseEvent e) {
            double scale;
            if (SwingUtilities.isLeftMouseButton(e)
                    && e.getID() == MouseEvent.MOUSE_CLICKED) {
                scale = printPreview.getScale();
                if (scale == 1.0) {
                    if (panelScale != 1.0) {
                        reset();
                        setScale(panelScale);
                    }
                    return;
                }
                Component[] child = getComponents();
                for (int i = 0; i < child.length; i++) {
                    PrintPanel pp = (PrintPanel) child[i];
                    // getComponentAt returns the direct child under the point, so a click on a gap
                    // between pages matches no page.
                    if (getComponentAt(e.getPoint()) == pp) {
                        panelIndex = i;
                        panelScale = scale;
                        double newScale = 1d;
                        setScale(newScale);
                        run();
                        break;
                    }
                }
            }
            super.processMouseEvent(e);
        }

        /**
         * Acts only while a zoom is pending, shrinking back to the minimum size recorded by
         * changeScale.
         */
        void reset() {
            if (panelScale != 1.0) {//重置大小
                setPreferredSize(getMinimumSize());
                setSize(getPreferredSize());
            }
        }

        /**
         * Called directly on the event thread, not on a separate thread. It enlarges the pane to
         * fit the grid at the clicked page's new size, revalidates the scroll pane and scrolls to
         * that page; the pane's parent must be a JViewport.
         */
        public void run() {
            PrintPanel pp = (PrintPanel) getComponent(panelIndex);
            Dimension pSize = pp.getPreferredSize();
            JViewport vp = (JViewport) getParent();
            vp.getParent().invalidate();
            setPreferredSize(new Dimension(
                    printPreview.array[0] * (pSize.width + 5) + 5,
                    printPreview.array[1] * (pSize.height + 5) + 5));
            setSize(getPreferredSize());
            vp.getParent().validate();
            vp.scrollRectToVisible(pp.getBounds());
        }

        /**
         * The event mask makes processMouseEvent receive clicks without a listener, and the
         * 5-pixel gaps match the size formulas in changeScale and run.
         */
        PreviewPane(PrintPreview printPreview) {
            this.printPreview = printPreview;
            panelIndex = -1;
            panelScale = 1d;
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        }
    }


    /**
     * Inner, not static, so it can read the dialog's isPrint to preset the checkboxes; it offers
     * one checkbox per entry of titleList.
     */
    public class ColumnSelectPane {
        private static final long serialVersionUID = 1l;

        JDialog dialog;

        List titleList;    //表格选择名称

        Dialog owner;

        JCheckBox[] chkCol;

        /**
         * 构造方法。
         *
         * @param owner  Dialog
         * @param titles 表格显示名称
         */
        public ColumnSelectPane(Dialog owner, List titles) {
            this.titleList = titles;
            this.owner = owner;
        }

        public void showDialog() {
            // Modal, so show blocks until OK disposes the window or the user closes it.
            dialog = new JDialog(owner, "选择打印列", true);
            chkCol = new JCheckBox[titleList.size()];
            JPanel c = new JPanel(new GridLayout(chkCol.length, 1));
            for (int i = 0; i < chkCol.length; i++) {
                // A column with a null caption is labelled by its 1-based position.
                String caption = ((BodyTitle) titleList.get(i)).getCaption() == null ? "第" +
                        (i + 1) + "列" : ((BodyTitle) titleList.get(i)).getCaption().toString();
                chkCol[i] = new JCheckBox(caption);
                // Without an earlier choice every column starts checked.
                chkCol[i].setSelected((PrintPreview.this.isPrint == null) ? true
                        : PrintPreview.this.isPrint[i]);
                c.add(chkCol[i]);
            }
            JPanel pane = new JPanel(new BorderLayout(10, 20));
            pane.add(new JScrollPane(c), BorderLayout.CENTER);

            JButton butOk = new JButton("确定");
            JButton butSelectAll = new JButton("全部选中");
            JButton butCancelAll = new JButton("全部取消");

            // The 15 by 2 grid with blank labels places the three buttons in the right column near
            // the top.
            JPanel buttonPane = new JPanel(new GridLayout(15, 2));
            buttonPane.add(new JLabel("                         "));
            buttonPane.add(butSelectAll);
            buttonPane.add(new JLabel(""));
            buttonPane.add(butCancelAll);
            buttonPane.add(new JLabel(""));
            buttonPane.add(butOk);
            buttonPane.add(new JLabel(""));

            pane.add(buttonPane, BorderLayout.EAST);

            // 为JButton添加事件监听器
            butOk.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    dialog.dispose();
                }
            });

            butSelectAll.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    for (int i = 0; i < chkCol.length; i++) {
                        chkCol[i].setSelected(true);
                    }
                }
            });

            butCancelAll.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    for (int i = 0; i < chkCol.length; i++) {
                        chkCol[i].setSelected(false);
                    }
                }
            });
            dialog.getContentPane().add(pane);
            dialog.setSize((int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 3), (int) (Toolkit
                    .getDefaultToolkit().getScreenSize().getHeight() / 2));
            dialog.setLocationRelativeTo(owner);
            // Overrides the previous call, placing the dialog from the owner's size only, not its
            // position on screen.
            dialog.setLocation((owner.getWidth() - dialog.getWidth()) / 2, (owner.getHeight() - dialog.getHeight()) / 2);
            dialog.show();
        }

        /**
         * Length follows titleList, matching the indexing used by setModel and columnSeting.
         */
        public boolean[] getPrintColumnBooleanArray() {
            boolean[] isPrint = new boolean[titleList.size()];
            for (int i = 0; i < chkCol.length; i++) {
                isPrint[i] = chkCol[i].isSelected();
            }
            return isPrint;
        }

    }

    /**
     * 拼接各列title的首字，作为配置的键
     * @param title
     */
	private String getTitleFirstCharactor(List title) {
		// The key joins SalaryUtil.getFirstStr of each caption, with "1" for a null caption, so
		// title sets with the same first characters share one saved choice.
		StringBuffer value = new StringBuffer();
		for(Iterator iter = title.iterator();iter.hasNext();){
			BodyTitle element = (BodyTitle) iter.next();
			value.append(SalaryUtil.getFirstStr(element.getCaption()==null?"1":element.getCaption()));
		}
		return value.toString();
	}

	/**
	 * 获得已经选择的[打印列]数组
	 * @param titleList 表格显示名称
	 * @return 未保存过配置时为null
	 */
	private boolean[] getPrintColumnBooleanArrayFromFile(List titleList) {
		String titleStr = getTitleFirstCharactor(titleList);
		String columnConfig = properties.getProperty(titleStr);
		if(columnConfig == null){
			// Null tells setModel that nothing was saved, so all columns are kept.
			return null;
		}
		char[] chr = columnConfig.toCharArray();
		boolean[] bool = new boolean[chr.length];
		for(int i =0;i<chr.length;i++){
			// Each '1' becomes true and any other character false; the array length follows the
			// saved string, not the current title list.
			bool[i] = chr[i]=='1';
		}
		return bool;
	}
	
	/**
	 * 保存已经选择的[打印列] 格式: xxxxx =011101010100...
	 * @param isPrint  boolean[]选择
	 * @param titleList 表格显示名称
	 */
	private void savePrintColumnBooleanArrayFromFile(boolean[] isPrint,List titleList) {
		String titleStr = getTitleFirstCharactor(titleList);
		StringBuffer boolStr = new StringBuffer();
		// Without a choice, nothing is stored or written.
		if(isPrint ==null){
			return;
		}
		for(int i =0;i<isPrint.length;i++){
			boolStr.append(isPrint[i]?'1':'0');
		}
		// For example {true, false, true} is stored as "101".
		properties.setProperty(titleStr, boolStr.toString());
		try {
			File file = new File(System.getProperties().getProperty("user.home") + "/printconfig.properties");
			if(!file.exists()){
				file.createNewFile();
			}
			// The whole properties set is written, so entries for other title keys are kept in the
			// file.
			OutputStream fos = new FileOutputStream(file);
			try {
				properties.store(fos, "printconfig.properties");
			} finally {
				fos.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public String getFileName() {
		return fileName;
	}
	
	
	/**
	 * Sets the file name later passed to ColumnUtil.saveTable by the save-template button.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
	public String getTableName() {
		return tableName;
	}
	
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	
}
