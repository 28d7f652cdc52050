// Stands in for the platform's system parameter dialog; the code only declares a field of this type.
package com.milatec.pf.framework.systemmanager;

import javax.swing.JDialog;

public class ParaManageDlg extends JDialog {
}
