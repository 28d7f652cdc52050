/*
 * Shows a paged salary query screen whose layout comes from an XML file, routes its toolbar button
 * clicks to mouseClicked, and fills a list panel from the salary service. The search button opens
 * a SearchConditionBF dialog that is given this panel. search(condition) stores a filter string
 * and sends the page roller back to its first page. The roller pages through jump(pageIndex,
 * pageRows), which uses the stored condition for both the row count and the page of rows. Print
 * and export act on whatever data the list panel currently holds.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

/**
 * <p>Title: SalaryBFSearch</p>
 * <p>Description:  单体查询自由界面 </p>
 */

public class SalaryBFSearch extends FModulePanel implements Rollable {

    private  static final long serialVersionUID = 10000000000L;

    private FPageRoller page_detail = null;
    private FPanel panel = null;
    private FButton btn_search = null;
    private FButton btn_print  = null;
    private FButton btn_out    = null;
    private FToolBar toolbar_bill = null;

    /**
     * The filter string is passed unchanged to both the count call and the list call in jump. It
     * stays empty until search sets it.
     */
    private String condition = "";

    private ISalaryManage  salaryManage = null;
    private FListPanel listPanel_detail = null;   //ListPanel
    private FPanel panel_detail = null;

    private String  curQuaryField = "";

    /**
     * Makes the first jump call return 0 without querying, so the screen opens empty. Every later
     * call queries with the current condition.
     */
    private boolean isFirstComeIn = true;

    @ Override
	public void initize() {
        setLayout(new BorderLayout());//设置布局管理器
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/search/xml/SalaryBFSearch.xml");
            //region 捕获得不到panel的错误
            try
            {
                // If the main panel cannot be built, a message is shown and the method returns
                // here. The size and visibility steps at the end are skipped as well.
                panel = (FPanel) factory.createControlById("panel_main");
            }
            catch (ControlException e)
            {
                MessageBox.msgBox(Global.mainFrame,"没有找到对应的文件初始化!", 1);
                return;
            }
            //endregion
            this.add(panel);
            List list = UITools.getControlByType(this, "button");
            // A single adapter built on this panel is shared by all buttons, so every click
            // reaches mouseClicked, which dispatches by button id.
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(rma);
            }
            toolbar_bill = (FToolBar) panel.getSubControl("toolbar_main");
            btn_search = (FButton) toolbar_bill.getSubControl("btn_search");//按钮_查询
            btn_print = (FButton) toolbar_bill.getSubControl("btn_print");  //按钮_打印
            btn_out = (FButton) toolbar_bill.getSubControl("btn_out");      //按钮_导出
            page_detail = (FPageRoller) panel.getSubControl("page_detail"); //页面滚动器
            panel_detail = (FPanel) panel.getSubControl("panel_detail");    //panel
            listPanel_detail = new FListPanel();
            listPanel_detail.create("121001006");
            listPanel_detail.setIsCheck(true);
            panel_detail.addControl(listPanel_detail);
            salaryManage = ServiceFactory.getSalaryManageService();        //服务工厂
            // Registering as Rollable makes the roller call jump when the page changes.
            this.page_detail.setRollable(this);
            setBtnEnable();//各个按钮状态根据具体情况而定---有的有效 有的失效
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());//窗口设置成自适应大小
        this.setVisible(true);
    }

    /** 各个按钮状态根据具体情况而定---有的有效 有的失效
     */
    private void setBtnEnable() {
        // Every toolbar control is disabled first, so only the three buttons re-enabled below stay
        // active. Each sub-control must be an FButton, or the cast fails.
        List btnList = toolbar_bill.getSubControls();//用来存放一组控件
        for(int i = 0;i < btnList.size();i ++)       //遍历toolbar_bill中的所有按钮
        {
            ((FButton)btnList.get(i)).setEnabled(false);  //按钮的status发生改变
        }
        //只有这三个按钮生效
        btn_search.setEnabled(true);
        btn_print.setEnabled(true);
        btn_out.setEnabled(true);
    }

    @ Override
	public void mouseClicked(MouseEvent e) throws AppException
    {
        String id = "";
        // Only a left click resolves an id by reflection. For other mouse buttons the id stays
        // empty and none of the branches below match. A reflection failure is logged and the click
        // is ignored.
        if (e.getButton() == 1)//代表鼠标左键
        {
            try //Java的反射机制
            {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        //看是否可编辑
        if(e.getSource() instanceof FButton)
        {
            FButton button = (FButton)e.getSource();
            // Disabled buttons still receive mouse events, so this check is what stops their
            // actions.
            if(!button.isEnabled())
            {
                return;
            }
        }
        //查询条件，和输出结果
        if (id.equalsIgnoreCase("btn_search")) {
            // If the dialog fails to initialise, it is disposed so no half-built window remains.
            SearchConditionBF searchbf = new SearchConditionBF(Global.mainFrame,this);
            try {
                searchbf.initialize();
                searchbf.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageBox.msgBox(Global.mainFrame,"初始化界面失败！",0);
                searchbf.dispose();
            }
        }
        //打印
        if (id.equalsIgnoreCase("btn_print"))
        {
            // Only a null data list counts as no data here.
            if (listPanel_detail.getData() != null)
            {
                PrintUtil.printMenu(listPanel_detail, getMenuID(),"SalaryBFSearch");
            } else {
                MessageBox.msgBox(Global.mainFrame,"没有数据！", 0);
            }
        }
        //导出
        if (id.equalsIgnoreCase("btn_out"))
        {
            if (listPanel_detail.getData() != null) {
                FTableExcelExport export = new FTableExcelExport(page_detail,
                        listPanel_detail);
                export.ftableExportWithView();
            } else {
                MessageBox.msgBox(Global.mainFrame,"没有要导出的数据！", 0);
            }
        }
    }
    /**
     * 打开界面 或者是 SearchConditionBF中的按钮 自由查询
     */
    public int jump(int pageIndex, int pageRows)
    {
        // Returning 0 reports an empty result to the roller on the first call.
        if(isFirstComeIn)
        {
            isFirstComeIn = false;
            return 0;
        }
        int totalCount =0;
        try
        {
            String sql = condition;
            // On an exception a message is shown and the count reached so far is returned. That
            // count is 0 if the count call itself failed.
            totalCount = salaryManage.getSalaryBFCount(condition);
            List resultList = salaryManage.getSalaryBFList(pageIndex, pageRows,condition);
            listPanel_detail.setData(resultList);
        } catch (Exception e)
        {
            e.printStackTrace();
            MessageBox.msgBox(Global.mainFrame,"查询数据失败！",0);
        }
        return totalCount;
    }
    public void refreshTitle(){}
    /** 自由查询
     *@param _condition
     */
    public void search(String _condition)
    {
        this.condition = _condition;
        this.page_detail.setRollable(this);
        // Moving the roller to the first page re-runs jump with the new condition from page one.
        this.page_detail.onFirst();
    }
}
