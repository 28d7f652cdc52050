/*
 * Shows a modal dialog, laid out from an XML description, whose table lists unit code mapping rows
 * loaded from the export/import service. Each button in the layout gets a mouse adapter built on
 * this dialog, and mouseClicked dispatches on the clicked button's id: save sends the checked rows
 * to the service and reloads the table, and exit disposes the dialog. initize must finish before
 * refresh, because refresh uses both the table and the service that initize sets.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class EncodeContrast extends JDialog
{
    private static final long serialVersionUID = 1L;
    /**
     * Layout table: refresh replaces its rows, and save reads only the rows ticked in its checkbox
     * column.
     */
    private FTable table_main = null;

    /**
     * Stays null if building the layout fails before the service lookup, so a later refresh or
     * save would then throw.
     */
    private IExportAndImport importManage = null;

    public EncodeContrast(JFrame mainFrame)
    {
        super(mainFrame);
        initize();
    }

    /**
     * Any failure while building is printed and logged, not rethrown, so the dialog still gets its
     * bounds and modality, possibly with an empty content pane.
     */
    public void initize()
    {
        try
        {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/sysmanage/xml/second/EncodeContrast.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");

            getContentPane().add(panel);
            setTitle("单位编码对照");
            // The search starts from the dialog itself, which already holds the panel at this
            // point.
            List list = UITools.getControlByType(this, "button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++)
            {
                FButton button = (FButton) list.get(i);
                button.addMouseListener(rma);
            }

            this.table_main = (FTable) panel.getSubControl("table_main");
            this.importManage = ServiceFactory.getExportAndImportService();

            // Loads the first table contents; this needs both fields assigned just above.
            this.refresh();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }

        this.setBounds(340, 135, 580, 600);
        this.setModal(true);
    }

    public void mouseClicked(MouseEvent e) throws AppException
    {
        // Clicks on disabled buttons are ignored before the id is acted on.
        String id = SalaryUtil.getButtonId(e);
        if (e.getSource() instanceof FButton)
        {
            FButton button = (FButton) e.getSource();
            if (!button.isEnabled())
            {
                return;
            }
        }

        if (id.equalsIgnoreCase("btn_save"))
        {
            // Commits any cell still being edited, so the typed value is part of the rows read
            // next.
            this.table_main.stopEditing();
            List list = this.table_main.getSelectedDataByCheckBox();
            if (list == null || list.size() == 0)
            {
                MessageBox.msgBox(Global.mainFrame, "没有要保存的数据！",
                        2);
                return;
            }

            try
            {
                this.importManage.saveEncodeContrastData(list);
                MessageBox.msgBox(Global.mainFrame, "数据保存成功！", 2);
                // Reloads only after a successful save; on failure the table keeps the user's
                // edits.
                this.refresh();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, "数据保存失败！", 2);
            }
        }
        else if (id.equalsIgnoreCase("btn_exit"))
        {
            this.dispose();
        }
    }

    public void refresh()
    {
        List list = this.importManage.getEncodeContrastData();
        this.table_main.setData(list);
    }
}
