package com.milatec.salary.salaryservlet;

import com.milatec.pf.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Salary extends HttpServlet {
    

	
	/**
	 * Destruction of the servlet. <br>
	 */
	public void destroy() {
		super.destroy();
	}

    /**
     * Binary requests carry a serialized command; all other requests get the JNLP file.
     */
    public void service(HttpServletRequest req, HttpServletResponse resp) 
    throws ServletException, IOException {
        ObjectOutputStream out = null;
        try {
            String value = req.getContentType();
            if(value!=null && value.equals("application/octet-stream")) {
                InputStream input = req.getInputStream();
                ObjectInputStream in = new ObjectInputStream(input) {
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!"java.lang.Integer".equals(name) && !"java.lang.Number".equals(name)) {
                            throw new InvalidClassException(name, "unexpected class");
                        }
                        return super.resolveClass(desc);
                    }
                };
                resp.setContentType("application/octet-stream");
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                out = new ObjectOutputStream(byteOut);
                int ordinal = ((Integer)in.readObject()).intValue();
                if(ordinal == 1) {
                    out.writeObject(new Integer(2));
                    out.flush();
                    closeSeverlet(resp, byteOut);
                } 
            }else {
                this.doGet(req,resp);
            }
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            System.out.print(cause.getMessage());
            if (!resp.isCommitted()) {
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } finally {
            if(out != null) {
                out.close();
            }
        }
    }
    /**
     * 对servlet的response流进行关闭
     *
     */
    private void closeSeverlet(HttpServletResponse resp, 
                               ByteArrayOutputStream byteOut) {
        try {
            byte[] buf = byteOut.toByteArray();
            resp.setContentLength(buf.length);
            ServletOutputStream servletOut = resp.getOutputStream();
            servletOut.write(buf);
            servletOut.close();
        } catch (Exception e) { 
        }
    }
    
    

	/**
	 * The doGet method of the servlet. <br>
	 *
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request the request send by the client to the server
	 * @param response the response send by the server to the client
	 * @throws ServletException if an error occurred
	 * @throws IOException if an error occurred
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		//动态生成jnlp文件
		String protocol = request.getScheme();
		String ip 		= request.getServerName();
		int port		= request.getServerPort();
		String app  	= request.getContextPath();		
		String codebase = protocol+"://"+ip+":"+ port+ "/" + app ;
		response.setContentType("application/x-java-jnlp-file");
		PrintWriter out = response.getWriter();
		byte[] byteFile = FileUtil.file2Bytes("salary_jnlpfileconf.xml");
		String content = new String(byteFile,"UTF-8");
		if(content == null){
			throw new IOException("Can't read file jnlpfileconf.xml");
		}
		try {			
			Document doc = DocumentHelper.parseText(content); 
			// 获得xml根元素
			Element root = doc.getRootElement();
			Attribute attr = root.attribute("codebase");
			attr.setValue(codebase);
			Element ele = null;
			ele = root.element("application-desc");
			// 获得 application-desc元素的子元素argument元素
			Iterator it2 = null;
			it2 = ele.elementIterator("argument"); 
		
			String text ;
			while (it2.hasNext()) {
				Element argument = (Element) it2.next(); 
				text = argument.getText();
				if(text.indexOf(":")> -1){					
					///设置主机IP
						argument.setText(ip+":"+port);
				}
			}
			String strJnlp = doc.asXML();
			out.println(strJnlp);
			out.flush();
			out.close();
		} catch (DocumentException e) {
			e.printStackTrace(); 
		}
		
	}

	/**
	 * The doPost method of the servlet. <br>
	 *
	 * This method is called when a form has its tag value method equals to post.
	 * 
	 * @param request the request send by the client to the server
	 * @param response the response send by the server to the client
	 * @throws ServletException if an error occurred
	 * @throws IOException if an error occurred
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doGet(request, response);
	}

	/**
	 * Initialization of the servlet. <br>
	 *
	 * @throws ServletException if an error occurs
	 */
	public void init() throws ServletException {
	}

}
