/*
 * Lists upload records for the unit chosen in a tree and the state chosen in a combo box, and
 * commits the checked rows. initize builds the panel from XML, fills the tree from
 * salaryManage.getEnterpriseInfo, selects its first unit and loads the table. After that, changing
 * the combo or pressing the tree reloads the table through UIDisplay. UIDisplay queries
 * getUploadData and then calls setBtnEnabled, so the commit button is enabled only when the table
 * has rows.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

public class DataUpload extends FModulePanel {
    private static final long serialVersionUID = 10000000000L;
    private FButton btn_commit = null;

    private FTable table_upload = null; // 上报数据界面

    private FComboBox combo_state = null;

    private FTree tree_en = null;

    private ISalaryManage salaryManage = null;

    public void initize() {
        setLayout(new BorderLayout());
        try {
            UIControlFactory controlFactory = new UIControlFactory(
                    "com/milatec/salary/sysmanage/xml/DataUpload.xml");
            FPanel panel = (FPanel) controlFactory
                    .createControlById("panel_main");
            add(panel);

            List list = UITools.getControlByType(panel, "button");
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                        this));
            }

            table_upload = (FTable) UITools.getFirstControlById(this,
                    "table_upload");

            table_upload.setIsCheckBoxAffectedByClickRow(false);

            btn_commit = (FButton) panel.getSubControl("btn_commit");

            combo_state = (FComboBox) panel.getSubControl("combo_state");

            tree_en = (FTree) panel.getSubControl("tree_en");

            // Every state change reruns the query with whichever unit is selected in the tree.
            combo_state.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    UIDisplay();
                }
            });

            this.salaryManage = ServiceFactory
                    .getSalaryManageService();

            tree_en.setData(salaryManage.getEnterpriseInfo(), "单位选择");
            // Preselects the first unit (row 0 is the root, which has no unit), because UIDisplay
            // reads the selected node's chr_code.
            tree_en.setSelectionInterval(1, 1);
            // Reloads on any mouse press on the tree, reading the node that is selected at that
            // moment.
            tree_en.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    UIDisplay();
                }

            });

            SalaryUtil.autoHideSelectTree(tree_en);

            SalaryUtil.locateTreeInfo(tree_en);

            // Loads the table once at start; if anything above throws, this is skipped and the
            // error is only logged.
            this.UIDisplay();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
        String id = SalaryUtil.getButtonId(e);

        // Clicks on a disabled button are dropped, so an empty table cannot lead to a commit.
        if (e.getSource() instanceof FButton) {// 按钮是否可用
            FButton btn = (FButton) e.getSource();
            if (!btn.isEnabled()) {
                return;
            }
        }
        if (id.equalsIgnoreCase("btn_commit")) {
            try {

                List list = table_upload.getSelectedData();
                // A null or empty selection shows a prompt and returns without reloading the
                // table.
                if (list == null || list.size() == 0) {
                    MessageBox.msgBox(Global.mainFrame, "请选择要上传的信息！",
                            2);
                    return;
                }
                Map map = null;

                // Rows are committed one at a time; an exception ends the loop, so rows before the
                // failing one have already gone to salaryCommit and later ones are never tried.
                for (int i = 0; i < list.size(); i++) {
                    map = (Map) list.get(i);
                    SalaryUtil.salaryCommit((String) map.get("en_code"),
                            (String) map.get("month"), (String) map.get("year"));
                }

            } catch (Exception ex) {

                MessageBox.msgBox(Global.mainFrame, "上传失败," + ex.getMessage(),
                        0);

            }
            // Reloads with the same unit and state after both success and failure.
            this.UIDisplay();
            return;
        }
    }

    final void UIDisplay() {
        String uploadState = combo_state.getValue().toString();
        Object code = tree_en.getSelectedData().get("chr_code");
        // A node without chr_code returns before the table or button is touched, so the previous
        // rows stay on screen.
        if (code == null) {
            return;
        }
        String enCode = code.toString();

        List uploadData = salaryManage.getUploadData(enCode, uploadState);
        table_upload.setData(uploadData);
        this.setBtnEnabled();
    }

    private void setBtnEnabled() {
        List uploadData = table_upload.getData();
        // Null and empty data both disable the commit button.
        if (uploadData == null || uploadData.size() == 0) {
            btn_commit.setEnabled(false);
        } else {
            btn_commit.setEnabled(true);
        }
    }

    public void modulePanelActived() {
        super.modulePanelActived();
    }

}
