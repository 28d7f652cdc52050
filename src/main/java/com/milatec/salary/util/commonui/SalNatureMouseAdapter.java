/*
 * On each mouse click it shows a warning box over the main frame when the owning PersonModify's
 * tra_salNature input has no value. The click itself is not blocked, and the field is read at
 * click time.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/* 工资类别：需先录入工资性质 */
class SalNatureMouseAdapter extends MouseAdapter {
    private final PersonModify personModify;

    SalNatureMouseAdapter(PersonModify personModify) {
        this.personModify = personModify;
    }

    public void mouseClicked(MouseEvent e) {
        if (personModify.tra_salNature.getValue() == null) {
            MessageBox.msgBox(Global.mainFrame, "请先录入工资性质！",
                    0);
        }
    }
}
