/*
 * Calls the Salary servlet's service method with Spring's mock request and response, with no
 * container: a GET must return a Java Web Start descriptor built from the request's own host and
 * port, and a POST of one serialized object must return one serialized object.
 */
package com.milatec.salary.salaryservlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SalaryTest {
	@Test
	public void servesTheWebStartFileForTheRequestedServer() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/salary");
		// The host and port set here reappear in both the codebase URL and the argument asserted
		// below.
		req.setServerName("payroll.local");
		req.setServerPort(8089);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new Salary().service(req, resp);
		assertEquals("application/x-java-jnlp-file", resp.getContentType());
		String jnlp = resp.getContentAsString();
		assertTrue(jnlp, jnlp.contains("codebase=\"http://payroll.local:8089/\""));
		assertTrue(jnlp, jnlp.contains("<argument>payroll.local:8089</argument>"));
	}

	@Test
	public void answersTheBinaryCommandOneWithTwo() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new Integer(1));
		out.close();
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/salary");
		req.setContentType("application/octet-stream");
		req.setContent(bytes.toByteArray());
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new Salary().service(req, resp);
		// The reply is read as a single Java-serialized object; for the command 1 it must be the
		// Integer 2.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(resp.getContentAsByteArray()));
		assertEquals(new Integer(2), in.readObject());
	}
}
