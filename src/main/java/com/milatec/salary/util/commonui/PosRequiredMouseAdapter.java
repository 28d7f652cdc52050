/*
 * On each mouse click it shows a warning box over the main frame when the owning PersonModify's
 * tra_pos input has no value. The click itself is not blocked, and the field is read at click
 * time.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/* 岗位工资组：需先录入职务 */
class PosRequiredMouseAdapter extends MouseAdapter {
    private final PersonModify personModify;

    PosRequiredMouseAdapter(PersonModify personModify) {
        this.personModify = personModify;
    }

    public void mouseClicked(MouseEvent e) {
        if (personModify.tra_pos.getValue() == null) {
            MessageBox.msgBox(Global.mainFrame, "请先录入职务！",
                    0);
        }
    }
}
