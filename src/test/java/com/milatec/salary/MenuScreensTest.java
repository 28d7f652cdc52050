/*
 * Opens every screen named by an item element's class attribute in salary-menu.xml through a shell
 * started on that same menu, and collects each failure instead of stopping at the first.
 * Exceptions on other threads, such as the Swing event thread, reach a default uncaught-exception
 * handler that is installed for the run and restored in finally. After each screen its failures
 * are prefixed with its class name, the shell is closed and every window except the main frame is
 * disposed. One assertion at the end reports all failures together.
 */
package com.milatec.salary;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.pf.util.Global;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Test;

/** Every screen of the menu opens from the shell without an error and closes again. */
public class MenuScreensTest extends SalaryTestBase {
	@Test
	public void everyMenuScreenOpens() throws Exception {
		final List failures = new ArrayList();
		// The previous handler is kept so the finally block can put it back for later tests.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				failures.add("on " + t.getName() + ": " + e);
			}
		});
		try {
			ClientShell shell = ClientShell.start("salary-menu.xml");
			Document menu = new SAXReader().read(getClass().getClassLoader().getResource("salary-menu.xml"));
			for (Iterator it = menu.getRootElement().selectNodes("//item").iterator(); it.hasNext();) {
				String screen = ((Element) it.next()).attributeValue("class");
				int before = failures.size();
				try {
					shell.open(screen);
					// An empty runnable run with invokeAndWait returns only after the events
					// queued by open have run, so their exceptions are recorded before this
					// screen's entries are labelled.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
						}
					});
				} catch (Throwable e) {
					failures.add(e + (e.getCause() != null ? " / " + e.getCause() : ""));
				}
				// Only entries added since this screen began get its name, so earlier screens keep
				// their own prefixes.
				for (int i = before; i < failures.size(); i++)
					failures.set(i, screen + ": " + failures.get(i));
				shell.close();
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i] != Global.mainFrame)
						windows[i].dispose();
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		// The list is the failure message, so one run names every screen that failed.
		assertEquals(failures.toString(), 0, failures.size());
	}
}
