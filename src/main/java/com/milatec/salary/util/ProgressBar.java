package com.milatec.salary.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * An undecorated, modeless 400x25 dialog with a running (indeterminate) progress bar showing the
 * title. It is shown at once and closes when dispose() is called.
 */
public class ProgressBar {
  private JDialog frame;
  private JProgressBar progressBar;

  public ProgressBar(JFrame object, String title, boolean isParentEnable) {
    frame = new JDialog(object);
    progressBar = new JProgressBar(0, 100);
    progressBar.setBorderPainted(true);
    progressBar.setIndeterminate(true);
    progressBar.setStringPainted(true);
    progressBar.setString(title);

    frame.setUndecorated(true);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(progressBar, BorderLayout.CENTER);
    frame.setSize(new Dimension(400, 25));
    frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 3,
                      Toolkit.getDefaultToolkit().getScreenSize().height / 2);
    frame.setResizable(false);
    frame.setVisible(true);
  }

  public void dispose() {
    frame.dispose();
  }
}
