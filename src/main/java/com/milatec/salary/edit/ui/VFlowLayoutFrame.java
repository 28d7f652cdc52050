/*
 * Stand-alone window that demonstrates VerFlowLayout: three titled input controls of 200 by 18
 * pixels are stacked in one panel with a horizontal gap of 120 and a vertical gap of 5, and main
 * opens the window with exit on close.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;

import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class VFlowLayoutFrame extends JFrame 
{
	private JPanel pane = null;
	
	private VerFlowLayout vflow = null;
	
	private FComboBox button_1 = null;
	private FComboBox button_2 = null;
	private FTextField button_3 = null;
	
	public VFlowLayoutFrame() throws HeadlessException 
	{
		super();
	    try 
	    {
	      // The look and feel is set before any control is created, so the new controls pick it
	      // up; if it cannot be loaded, the trace is printed and the default stays.
	      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	    } 
	    catch (Exception e) 
	    {
	      e.printStackTrace();
	    }
		
		vflow = new VerFlowLayout( 120,5 );
		pane = new JPanel(vflow);
		
		button_1 = new FComboBox("");
		button_2 = new FComboBox("");
		button_3 = new FTextField("");
		
		button_1.setTitle("月份：");
		button_2.setTitle("年度：");
		button_3.setTitle("星期：");
		
		button_1.setPreferredSize(new Dimension(200,18));
		button_1.setTitleAdapting(true);
		button_2.setPreferredSize(new Dimension(200,18));
		button_2.setTitleAdapting(true);
		button_3.setPreferredSize(new Dimension(200,18));
		button_3.setTitleAdapting(true);
	
	    pane.add(button_1);
	    pane.add(button_2);
	    pane.add(button_3);
	    
	    this.getContentPane().add(pane);
	    this.setDefaultCloseOperation(EXIT_ON_CLOSE);
	    this.setSize(400,200);
	    this.setVisible(true);
	}
	
	public static void main(String[] args)
	{
		new VFlowLayoutFrame();
	}
}
