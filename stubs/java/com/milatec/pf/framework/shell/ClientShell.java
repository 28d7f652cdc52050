// Stands in for the platform's client shell (a host program): the main window with a menu bar built from a
// menu resource (<menu title><group title><item title class menuid moduleid/>...</group></menu>), a content
// area showing the open module, a window menu to close it, and the signed-in user's to-do items, which the
// platform asked of every message client (each IMessageClient bean of salary-local.xml); a click on an item
// opens its module.
package com.milatec.pf.framework.shell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.ListableBeanFactory;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.util.sessionmanager.UserInfoContext;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;

public class ClientShell {
	private final JFrame frame = new JFrame();
	private final JPanel content = new JPanel(new BorderLayout());
	/** Menu items as {title, class, menuid, moduleid}. */
	private final List items = new ArrayList();
	private String title = "";
	private Component current;
	/** The to-do items (FTaskItemDTO) shown. */
	private final DefaultListModel tasks = new DefaultListModel();

	/** Builds the main window from the menu resource (a classpath name), makes it Global.mainFrame and shows it. */
	public static ClientShell start(final String menuResource) {
		final ClientShell[] shell = new ClientShell[1];
		onEdt(new Runnable() {
			public void run() {
				shell[0] = new ClientShell(menuResource);
			}
		});
		return shell[0];
	}

	private ClientShell(String menuResource) {
		Element menu;
		try {
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(menuResource);
			if (in == null)
				throw new IllegalArgumentException("Menu resource not found: " + menuResource);
			Document doc = new SAXReader().read(in);
			menu = doc.getRootElement();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the menu " + menuResource, e);
		}
		title = menu.attributeValue("title", "");
		JMenuBar bar = new JMenuBar();
		for (Iterator g = menu.elementIterator("group"); g.hasNext();) {
			Element group = (Element) g.next();
			JMenu m = new JMenu(group.attributeValue("title"));
			for (Iterator i = group.elementIterator("item"); i.hasNext();) {
				Element e = (Element) i.next();
				final String[] item = { e.attributeValue("title"), e.attributeValue("class"),
						e.attributeValue("menuid"), e.attributeValue("moduleid"), e.attributeValue("type") };
				items.add(item);
				JMenuItem mi = new JMenuItem(item[0]);
				mi.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						try {
							openItem(item);
						} catch (RuntimeException ex) {
							ex.printStackTrace();
							MessageBox.msgBox(frame, "打开“" + item[0] + "”失败：" + ex.getMessage(), 1);
						}
					}
				});
				m.add(mi);
			}
			bar.add(m);
		}
		JMenu window = new JMenu("窗口");
		JMenuItem close = new JMenuItem("关闭当前模块");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		JMenuItem refresh = new JMenuItem("刷新待办事项");
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTasks();
			}
		});
		JMenuItem exit = new JMenuItem("退出");
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				System.exit(0);
			}
		});
		window.add(close);
		window.add(refresh);
		window.add(exit);
		bar.add(window);
		frame.setJMenuBar(bar);
		frame.getContentPane().add(content, BorderLayout.CENTER);
		final JList todo = new JList(tasks);
		todo.setName("todo");
		todo.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object v, int i, boolean sel, boolean focus) {
				FTaskItemDTO t = (FTaskItemDTO) v;
				String name = t.getMenu_name() != null ? t.getMenu_name() : t.getMsg_type_name_local();
				return super.getListCellRendererComponent(l, name + "  " + t.getTask_content(), i, sel, focus);
			}
		});
		todo.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int i = todo.locationToIndex(e.getPoint());
				if (i >= 0)
					openTask((FTaskItemDTO) tasks.get(i));
			}
		});
		JScrollPane todoPane = new JScrollPane(todo);
		todoPane.setBorder(BorderFactory.createTitledBorder("待办事项"));
		todoPane.setPreferredSize(new Dimension(260, 0));
		frame.getContentPane().add(todoPane, BorderLayout.WEST);
		frame.setTitle(title);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1024, 768);
		frame.setLocationRelativeTo(null);
		Global.mainFrame = frame;
		frame.setVisible(true);
		refreshTasks();
	}

	/** Asks the message clients again for the signed-in user's to-do items and lists them. */
	public void refreshTasks() {
		onEdt(new Runnable() {
			public void run() {
				tasks.clear();
				List found = findTasks();
				for (int i = 0; i < found.size(); i++)
					tasks.addElement(found.get(i));
			}
		});
	}

	/** The items of every message client for the signed-in user and role, each once (a client may be a bean twice). */
	private static List findTasks() {
		List result = new ArrayList();
		UserInfoContext user = SessionUtil.getUserInfoContext();
		BeanFactory f = BeanFactoryUtil.getSpringBeanFactory("salary-local.xml");
		if (user == null || !(f instanceof ListableBeanFactory))
			return result;
		Set seen = new HashSet();
		String[] names = ((ListableBeanFactory) f).getBeanNamesForType(IMessageClient.class);
		for (int n = 0; n < names.length; n++) {
			try {
				IMessageClient client = (IMessageClient) f.getBean(names[n]);
				List items = client.findTasks(user.getUserID(), user.getRoleID());
				for (int i = 0; i < items.size(); i++) {
					FTaskItemDTO t = (FTaskItemDTO) items.get(i);
					if (t.getTask_content() != null
							&& seen.add(t.getMenu_id() + "|" + t.getModule_id() + "|" + t.getTask_content()))
						result.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/** Opens the module of the to-do item: the menu item with its menu and module ids, else with its module id. */
	private void openTask(FTaskItemDTO task) {
		String[] item = null;
		for (int pass = 0; pass < 2 && item == null; pass++)
			for (int i = 0; i < items.size() && item == null; i++) {
				String[] it = (String[]) items.get(i);
				if (it[3] != null && it[3].equals(task.getModule_id()) && (pass == 1 || it[2] != null && it[2].equals(task.getMenu_id())))
					item = it;
			}
		if (item == null) {
			MessageBox.msgBox(frame, "待办事项的模块不在菜单上。", 0);
			return;
		}
		try {
			openItem(item);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			MessageBox.msgBox(frame, "打开“" + item[0] + "”失败：" + ex.getMessage(), 1);
		}
	}

	/**
	 * Opens the screen of the menu item with this class name or title (or the class itself when no item
	 * names it) and returns the instance: a module panel or other panel replaces the open module in the
	 * window, a dialog is shown.
	 */
	public Object open(String classNameOrTitle) {
		String[] item = null;
		for (int pass = 0; pass < 2 && item == null; pass++)
			for (int i = 0; i < items.size() && item == null; i++)
				if (classNameOrTitle.equals(((String[]) items.get(i))[pass == 0 ? 1 : 0]))
					item = (String[]) items.get(i);
		final String[] it = item != null ? item : new String[] { classNameOrTitle, classNameOrTitle, null, null, null };
		final Object[] result = new Object[1];
		onEdt(new Runnable() {
			public void run() {
				result[0] = openItem(it);
			}
		});
		return result[0];
	}

	private Object openItem(String[] item) {
		Global.clientContext.setAttribute("menu_id", item[2]);
		Global.clientContext.setAttribute("module_id", item[3]);
		Object screen;
		try {
			Class c = Class.forName(item[1]);
			screen = null;
			if (JDialog.class.isAssignableFrom(c)) {
				// A dialog is made with its owner frame when it takes one, else with (), else with an empty String.
				java.lang.reflect.Constructor[] cs = c.getConstructors();
				for (int i = 0; i < cs.length && screen == null; i++) {
					Class[] p = cs[i].getParameterTypes();
					if (p.length == 1 && p[0].isAssignableFrom(JFrame.class))
						screen = cs[i].newInstance(new Object[] { frame });
				}
				for (int i = 0; i < cs.length && screen == null; i++)
					if (cs[i].getParameterTypes().length == 0)
						screen = cs[i].newInstance(new Object[0]);
				for (int i = 0; i < cs.length && screen == null; i++) {
					Class[] p = cs[i].getParameterTypes();
					if (p.length == 1 && p[0] == String.class)
						screen = cs[i].newInstance(new Object[] { "" });
				}
				// Else the frame for an owner parameter and nothing for the calling screen it takes.
				for (int i = 0; i < cs.length && screen == null; i++) {
					Class[] p = cs[i].getParameterTypes();
					Object[] args = new Object[p.length];
					boolean fits = p.length > 0 && p[0].isAssignableFrom(JFrame.class);
					for (int j = 1; j < p.length; j++)
						fits &= !p[j].isPrimitive();
					if (fits) {
						args[0] = frame;
						screen = cs[i].newInstance(args);
					}
				}
			}
			if (screen == null)
				screen = c.newInstance();
			if (!(screen instanceof FModulePanel) && isEmpty(screen))
				initialize(screen);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Cannot open " + item[1], e.getTargetException());
		} catch (Exception e) {
			throw new RuntimeException("Cannot open " + item[1], e);
		}
		if (screen instanceof Window) {
			final Window d = (Window) screen;
			// Shown after this call returns, so that a modal dialog does not hold up the caller.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					d.setLocationRelativeTo(frame);
					d.setVisible(true);
				}
			});
			return d;
		}
		close();
		if (screen instanceof FModulePanel) {
			FModulePanel m = (FModulePanel) screen;
			m.setMenuID(item[2]);
			m.setModuleID(item[3]);
			// A module that serves several menu items is told which by its type (the item's type attribute).
			if (item[4] != null)
				try {
					m.getClass().getMethod("setType", new Class[] { String.class }).invoke(m, new Object[] { item[4] });
				} catch (Exception e) {
					throw new RuntimeException("Cannot open " + item[1], e);
				}
			m.initize();
		}
		current = (Component) screen;
		content.add(current, BorderLayout.CENTER);
		frame.setTitle(title + " - " + item[0]);
		content.revalidate();
		content.repaint();
		if (screen instanceof FModulePanel)
			((FModulePanel) screen).modulePanelActived();
		return screen;
	}

	private static boolean isEmpty(Object screen) {
		if (screen instanceof JDialog)
			return ((JDialog) screen).getContentPane().getComponentCount() == 0;
		return screen instanceof Container && ((Container) screen).getComponentCount() == 0;
	}

	/** Builds a dialog or panel left empty by its constructor through its public initize(), initialize() or init(). */
	private static void initialize(Object screen) throws Exception {
		String[] names = { "initize", "initialize", "init" };
		for (int i = 0; i < names.length; i++) {
			try {
				screen.getClass().getMethod(names[i], new Class[0]).invoke(screen, new Object[0]);
				return;
			} catch (NoSuchMethodException e) {
				// try the next name
			}
		}
	}

	/** Closes the open module. */
	public void close() {
		onEdt(new Runnable() {
			public void run() {
				if (current == null)
					return;
				content.remove(current);
				current = null;
				frame.setTitle(title);
				content.revalidate();
				content.repaint();
				refreshTasks();
			}
		});
	}

	private static void onEdt(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
