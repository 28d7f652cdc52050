// Stands in for the report server's display panel (the report server is a host): a field per report
// parameter, a query button, a table that shows the rows of the query set with setOuterSql, and an export
// button that writes the column titles and rows shown to an .xls file chosen in a file chooser.
package com.milatec.pf.reportcy.report.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class ReportDisplayPanel extends JPanel {
	protected ReportCore reportCore;
	private ParameterBean[] parameters = new ParameterBean[0];
	private JTextField[] fields = new JTextField[0];
	private String outerSql;
	private final JTable table = new JTable();

	public ReportDisplayPanel() {
		this((ReportCore) null);
	}

	public ReportDisplayPanel(String reportId) {
		this(new ReportCore(reportId));
	}

	public ReportDisplayPanel(ReportCore reportCore) {
		super(new BorderLayout());
		this.reportCore = reportCore;
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (reportCore != null) {
			top.add(new JLabel(reportCore.getReportName() + "  "));
			parameters = reportCore.getParameters();
		}
		fields = new JTextField[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			top.add(new JLabel(parameters[i].getParamTitle()));
			fields[i] = new JTextField(String.valueOf(parameters[i].getParamDefaultvalue()), 8);
			top.add(fields[i]);
		}
		JButton query = new JButton("查询");
		query.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doQuery();
			}
		});
		top.add(query);
		JButton export = new JButton("导出");
		export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doExport();
			}
		});
		top.add(export);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/** The parameters with the values now entered. */
	public ParameterBean[] getReportParameterBeans() {
		for (int i = 0; i < parameters.length; i++)
			parameters[i].setParamDefaultvalue(fields[i].getText());
		return parameters;
	}

	public void setOuterSql(String outerSql) {
		this.outerSql = outerSql;
	}

	/** Runs the query set with setOuterSql and shows its rows, columns in the query's order. */
	public void doQuery() {
		if (outerSql == null)
			return;
		JdbcTemplate jdbc = new JdbcTemplate(ReportCore.getDao().getDataSource());
		table.setModel((DefaultTableModel) jdbc.query(GeneralDAO.adapt(outerSql), new ResultSetExtractor() {
			public Object extractData(ResultSet rs) throws SQLException {
				ResultSetMetaData md = rs.getMetaData();
				Vector cols = new Vector(), rows = new Vector();
				for (int i = 1; i <= md.getColumnCount(); i++)
					cols.add(md.getColumnLabel(i).toLowerCase());
				while (rs.next()) {
					Vector row = new Vector();
					for (int i = 1; i <= md.getColumnCount(); i++)
						row.add(rs.getObject(i));
					rows.add(row);
				}
				return new DefaultTableModel(rows, cols);
			}
		}));
	}

	/** Writes the column titles and rows shown, in the order shown, to an .xls file that the user chooses. */
	public void doExport() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("导出到Excel");
		chooser.setFileFilter(new FileNameExtensionFilter("Excel (*.xls)", new String[] { "xls" }));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".xls"))
			file = new File(file.getPath() + ".xls");
		WorkSheet sheet = new WorkSheet();
		for (int c = 0; c < table.getColumnCount(); c++) {
			sheet.addCellElement(new CellElement(c, 0, table.getColumnName(c)));
			for (int r = 0; r < table.getRowCount(); r++)
				sheet.addCellElement(new CellElement(c, r + 1, table.getValueAt(r, c)));
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				new ExcelExporter(out).exportReport(sheet);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(this, "导出失败: " + e.getMessage(), 1);
		}
	}

	/** Clears the rows shown. */
	public void releaseServerData() {
		table.setModel(new DefaultTableModel());
	}
}
