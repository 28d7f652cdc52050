// Stands in for the platform's MessageBox: a modal message dialog.
// type: 0 warning, 1 error, 2 information, 3 question (the icon); buttons: 1 OK, 2 OK/Cancel, 3 Yes/No.
// result: 1 for OK/Yes, 2 for Cancel/No, 0 while no button was pressed (window closed).
// With the system property salary.autoAnswer set (an int), nothing is shown and result is that number.
package com.milatec.pf.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MessageBox extends JDialog {
	private static final String[] ICONS = { "OptionPane.warningIcon", "OptionPane.errorIcon",
			"OptionPane.informationIcon", "OptionPane.questionIcon" };

	public int result = 0;
	private String message;

	public MessageBox(String message) {
		this(null, message, "", 2, 1);
	}

	public MessageBox(String message, int type) {
		this(null, message, "", type, 1);
	}

	public MessageBox(String message, int type, int buttons) {
		this(null, message, "", type, buttons);
	}

	/** A message with details shown below it. */
	public MessageBox(String message, int type, String detail) {
		this(null, message, detail, type, 1);
	}

	public MessageBox(String message, String detail, int type, int buttons) {
		this(null, message, detail, type, buttons);
	}

	public MessageBox(Component parent, String message, int type, int buttons) {
		this(parent, message, "", type, buttons);
	}

	/** This form shows itself at once (OK button), as msgBox does; a parent that is no Component is ignored. */
	public MessageBox(Object parent, String message, int type) {
		this(parent, message, "", type, 1);
		setVisible(true);
	}

	private MessageBox(Object parent, String message, String detail, int type, int buttons) {
		super(owner(parent), "提示", ModalityType.APPLICATION_MODAL);
		this.message = message;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel body = new JPanel(new BorderLayout(12, 8));
		body.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
		body.add(new JLabel(UIManager.getIcon(ICONS[type >= 0 && type < 4 ? type : 2])), BorderLayout.WEST);
		JTextArea text = new JTextArea(message == null ? "" : message);
		text.setEditable(false);
		text.setOpaque(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setColumns(30);
		body.add(text, BorderLayout.CENTER);
		if (detail != null && detail.length() > 0) {
			JTextArea d = new JTextArea(detail, 6, 30);
			d.setEditable(false);
			body.add(new JScrollPane(d), BorderLayout.SOUTH);
		}
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.CENTER));
		if (buttons == 3) {
			bar.add(button("是", 1));
			bar.add(button("否", 2));
		} else {
			bar.add(button("确定", 1));
			if (buttons == 2)
				bar.add(button("取消", 2));
		}
		getContentPane().add(body, BorderLayout.CENTER);
		getContentPane().add(bar, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private static Window owner(Object parent) {
		if (!(parent instanceof Component))
			return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor((Component) parent);
	}

	private JButton button(String text, final int value) {
		JButton b = new JButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = value;
				dispose();
			}
		});
		return b;
	}

	/** setVisible(true) comes here too; under salary.autoAnswer the box answers by itself. */
	public void show() {
		String answer = System.getProperty("salary.autoAnswer");
		if (answer != null) {
			result = Integer.parseInt(answer.trim());
			System.out.println("MessageBox [" + result + "]: " + message);
			dispose();
			return;
		}
		super.show();
	}

	public int getResult() {
		return result;
	}

	public static void msgBox(Object parent, String message, int type) {
		new MessageBox(parent, message, type);
	}
}
