// Stand-in for the platform's Spring access: one application context per classpath XML file, built on first use.
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BeanFactoryUtil {

	private static final Map factories = new HashMap();

	public static synchronized BeanFactory getSpringBeanFactory(String file) {
		BeanFactory f = (BeanFactory) factories.get(file);
		if (f == null) {
			f = new ClassPathXmlApplicationContext(file);
			factories.put(file, f);
		}
		return f;
	}

	public static BeanFactory getBeanFactory(String file) {
		return getSpringBeanFactory(file);
	}
}
