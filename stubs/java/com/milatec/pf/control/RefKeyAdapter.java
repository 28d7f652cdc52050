// Stands in for the platform's RefKeyAdapter: hands each key event to the adaptee's public method
// of the same name (keyPressed(KeyEvent) etc.), found by reflection; events it has no method for are dropped.
package com.milatec.pf.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;

public class RefKeyAdapter extends KeyAdapter {
	private final Object adaptee;

	public RefKeyAdapter(Object adaptee) {
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e) {
		forward(adaptee, "keyPressed", e);
	}

	public void keyReleased(KeyEvent e) {
		forward(adaptee, "keyReleased", e);
	}

	public void keyTyped(KeyEvent e) {
		forward(adaptee, "keyTyped", e);
	}

	/** Calls adaptee.name(e) when the adaptee has such a public method; its exceptions go on unchanged. */
	static void forward(Object adaptee, String name, EventObject e) {
		Method m = null;
		Method[] ms = adaptee.getClass().getMethods();
		for (int i = 0; i < ms.length && m == null; i++)
			if (ms[i].getName().equals(name) && ms[i].getParameterTypes().length == 1
					&& ms[i].getParameterTypes()[0].isInstance(e))
				m = ms[i];
		if (m == null)
			return;
		try {
			m.setAccessible(true);
			m.invoke(adaptee, new Object[] { e });
		} catch (InvocationTargetException ex) {
			Throwable t = ex.getTargetException();
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}
}
