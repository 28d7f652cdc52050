/*
 * Shows a borderless 400 by 25 pixel dialog holding a progress bar, with its corner placed at one
 * third of the screen width and half its height. When built with a business manager in determinate
 * mode, a Swing Timer polls the manager's GENERATEPAYNUMBER value every 500 ms and shows it as a
 * percentage; otherwise the caller sets values itself. dispose stops the timer before closing the
 * dialog.
 */
package com.milatec.salary.util;

import com.milatec.salary.business.ibs.IBusinessManage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class TimerProgressBar {
  private JDialog frame;
  private JProgressBar progressBar;
  private Timer timer;
  public static int number = 1;
  private boolean indeterminate;
  private IBusinessManage manager;
  /**
   * Stores the manager before init runs, since init only starts polling when manager is non-null.
   */
  public TimerProgressBar(JFrame object, String title,
                          boolean isParentEnable, boolean indeterminate,IBusinessManage manager) {
    this.indeterminate = indeterminate;
    frame = new JDialog(object);
    this.manager = manager;
    init(title);
  }

  /**
   * Leaves manager null, so no timer is started and progress comes only from setValue calls.
   */
  public TimerProgressBar(JDialog object, String title,
                          boolean isParentEnable, boolean indeterminate) {
    this.indeterminate = indeterminate;
    frame = new JDialog(object);
    init(title);
  }

  private void init(String title) {
    progressBar = new JProgressBar(0, 100);
    progressBar.setBorderPainted(true);

    progressBar.setIndeterminate(indeterminate);
    progressBar.setStringPainted(true);
    progressBar.setString(title);
    setValue(0);

    if (!indeterminate && manager != null) {
      start();
    }

    Dimension d1 = new Dimension(400, 25);
    progressBar.setSize(d1);

    frame.setUndecorated(true);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(progressBar, BorderLayout.CENTER);

    Dimension d = new Dimension(400, 25);
    frame.setSize(d);
    frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 3,
                      Toolkit.getDefaultToolkit().getScreenSize().height / 2);
    frame.setResizable(false);
    frame.setVisible(true);
  }

  /**
   * Stopping the timer first keeps later ticks from updating a bar whose dialog has been disposed.
   */
  public void dispose() {
    if (timer != null) {
      timer.stop();
    }
    frame.dispose();
  }

  public int getValue() {
    return progressBar.getValue();
  }

  public void setValue(int value) {
    progressBar.setValue(value);
  }
  //每500毫秒从业务对象读取一次进度，直到99%为止
  public void start(){
      timer = new Timer(500, new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                          // Polling stops at the first tick that finds the bar at 99 or above. A
                          // null parameter counts as 0, and a non-numeric one makes parseInt throw
                          // NumberFormatException. For example, a value of 45 sets the bar to 45
                          // and its text to 45%, replacing the title.
                          if (getValue() < 99) {
						  setValue(Integer.parseInt((manager.getPara("GENERATEPAYNUMBER") == null?"0":manager.getPara("GENERATEPAYNUMBER"))));
						      progressBar.setString(new StringBuffer().append(
                                      getValue()).append(
							              "%").toString());
                          }
						  else{
                             timer.stop();
                          }
                        }
                  });
      timer.start();
  }
}
