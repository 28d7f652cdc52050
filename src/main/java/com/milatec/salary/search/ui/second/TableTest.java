/*
 * Shows a six-column table model in a frame with horizontal scrolling, installs a custom editor on
 * the last column and listens for model changes. The listener compares an edited value in column 5
 * against the other rows and, on a match, warns and resets that cell to "0". The frame reads the
 * model's backing array through getValues, which returns the model's own array, so edits made
 * through the model are visible there without a copy.
 */
package com.milatec.salary.search.ui.second;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableTest extends JFrame {

    private static final long serialVersionUID = 1L;
    protected JTable table;

    TableValues tv;
    Object[][] values;

    public TableTest() {
        super("Table test!!!");
        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());

        tv = new TableValues();
        values = tv.getValues();

        table = new JTable(tv);
        TableColumnModel tcm = table.getColumnModel();
        // Index 5 is the last of the model's six columns, the one TableValues names AGE.
        TableColumn tc = tcm.getColumn(5);
        tc.setCellEditor(new ComboBoxEditor());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JScrollPane jsp = new JScrollPane(table);
        pane.add(jsp, BorderLayout.CENTER);

        table.getModel().addTableModelListener(new TableModelListener(){
            public void tableChanged(TableModelEvent e) {
                System.out.println(e.getSource().getClass().getName());
                // Only events that name column 5 are checked; an event covering all columns
                // reports TableModelEvent.ALL_COLUMNS as its column, not 5.
                if (e.getColumn() == 5) {
                    Object sortedValue = tv.getValueAt(e.getFirstRow(), 5);
                    System.out.println(sortedValue);
                    int flag = 0;
                    for (int i = 0; i < values.length; i++) {
                        if (i != e.getFirstRow()) {
                            Object mapValue = values[i][5];
                          if (!mapValue.equals("0")) {
                              if (mapValue.equals(sortedValue)) {
                                  MessageBox.msgBox(Global.mainFrame,
                                          "已经有该排序值了，不能选择这个！",
                                          0);
                                  flag = i;
                                  // Writing back through the model fires another change event to
                                  // this same listener before the return below.
                                  tv.setValueAt("0", e.getFirstRow(), 5);
                                  return;
                              }
                          }
                        }
                    }
                    // Reached only when no other row matched, so flag still holds 0 here and row 0
                    // is selected.
                    table.setRowSelectionInterval(flag, flag);
                }
            }
        });
    }

    public static void main(String[] args) throws ClassNotFoundException,InstantiationException, IllegalAccessException,UnsupportedLookAndFeelException {
        UIManager.setLookAndFeel(UIManager.
                                 getSystemLookAndFeelClassName());
        TableTest tt = new TableTest();
        tt.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        tt.setSize(400, 200);
        tt.setVisible(true);
    }

}
