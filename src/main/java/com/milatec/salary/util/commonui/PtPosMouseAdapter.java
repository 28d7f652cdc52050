/*
 * On each mouse click it shows a warning box over the main frame when the owning PersonModify's
 * tra_ptPos input is empty. The click itself is not blocked, and the field is read at click time.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/* 岗位津贴组：需先录入职称 */
class PtPosMouseAdapter extends MouseAdapter {
    private final PersonModify personModify;

    PtPosMouseAdapter(PersonModify personModify) {
        this.personModify = personModify;
    }

    public void mouseClicked(MouseEvent e) {
        if (personModify.tra_ptPos.getValue() == null) {
            MessageBox.msgBox(Global.mainFrame, "请先录入职称！",
                    0);
        }
    }
}
