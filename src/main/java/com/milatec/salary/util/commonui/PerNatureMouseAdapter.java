/*
 * On each mouse click it shows a warning box over the main frame when the owning PersonModify's
 * tra_perNature input has no value. The click itself is not blocked or consumed, and the field is
 * read at click time.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/* 人事类别：需先录入人事性质 */
class PerNatureMouseAdapter extends MouseAdapter {
    private final PersonModify personModify;

    PerNatureMouseAdapter(PersonModify personModify) {
        this.personModify = personModify;
    }

    public void mouseClicked(MouseEvent e) {
        if (personModify.tra_perNature.getValue() == null) {
            MessageBox.msgBox(Global.mainFrame, "请先录入人事性质！",
                    0);
        }
    }
}
