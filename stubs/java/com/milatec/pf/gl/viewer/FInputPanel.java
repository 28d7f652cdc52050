// Stand-in for the platform's entry form (com.milatec.pf.gl.viewer.FInputPanel): builds one data field per
// field of a UI view defined in the tables sys_uimanager (ui_id, ui_code) and sys_uidetail (ui_id, id, title,
// disp_mode, ref_model, source, visible, editable, is_mustinput, disp_order), and reads/writes their values.
package com.milatec.pf.gl.viewer;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import javax.swing.JPanel;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class FInputPanel extends JPanel implements Control {
	private String id;
	private final List fields = new ArrayList();
	private final List allInputFields = new ArrayList();
	private final List mustInputFields = new ArrayList();

	public FInputPanel() {
		super(new GridLayout(0, 2, 10, 4));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	public void create(String viewId) throws ControlException {
		create(viewId, null, null, null);
	}

	/** Builds the fields of the view; with a viewList (FControlDTOs), only those fields, in that order. */
	public void create(String viewId, Object unused1, Object unused2, List viewList) throws ControlException {
		List details = loadView(viewId, viewList);
		for (int i = 0; i < details.size(); i++) {
			Map detail = (Map) details.get(i);
			String fieldId = (String) detail.get("id");
			AbstractDataField field = newField(detail, fieldId);
			field.setTitle((String) detail.get("title"));
			field.setEditable(!isFalse(detail.get("editable")));
			fields.add(field);
			if (!isFalse(detail.get("visible"))) {
				add(field);
			}
			FControlDTO dto = toDTO(detail);
			allInputFields.add(dto);
			if (isTrue(detail.get("is_mustinput"))) {
				mustInputFields.add(dto);
			}
		}
		revalidate();
	}

	public void removeAllSubControls() {
		removeAll();
		fields.clear();
		allInputFields.clear();
		mustInputFields.clear();
		revalidate();
		repaint();
	}

	public Control getSubControl(String id) {
		for (int i = 0; i < fields.size(); i++) {
			if (((Control) fields.get(i)).getId().equalsIgnoreCase(id)) {
				return (Control) fields.get(i);
			}
		}
		return null;
	}

	/** The fields' values keyed by field id. */
	public XMLData getData() {
		XMLData data = new XMLData();
		for (int i = 0; i < fields.size(); i++) {
			AbstractDataField field = (AbstractDataField) fields.get(i);
			data.put(field.getId(), field.getValue());
		}
		return data;
	}

	/** Shows the values of the map in the fields of the same id (a field without a value is cleared). */
	public void setData(XMLData data) {
		for (int i = 0; i < fields.size(); i++) {
			AbstractDataField field = (AbstractDataField) fields.get(i);
			field.setValue(data == null ? null : data.get(field.getId()));
		}
	}

	/** FControlDTOs (id, title) of the fields that must be filled in. */
	public List getMustInputFields() {
		return new ArrayList(mustInputFields);
	}

	/** FControlDTOs (id, title) of all fields. */
	public List getAllInputFields() {
		return new ArrayList(allInputFields);
	}

	static FControlDTO toDTO(Map detail) {
		FControlDTO dto = new FControlDTO();
		dto.setId((String) detail.get("id"));
		dto.setTitle((String) detail.get("title"));
		return dto;
	}

	/** A data field for a view field, by its disp_mode (the field types of the salary item tables). */
	static AbstractDataField newField(Map detail, String fieldId) {
		String mode = detail.get("disp_mode") == null ? "" : detail.get("disp_mode").toString().toLowerCase();
		AbstractDataField field;
		if (mode.equals("combobox") || mode.equals("assistcombobox")) {
			field = new FComboBox();
			((FComboBox) field).setRefModel(detail.get("ref_model") != null ? detail.get("ref_model").toString()
					: enumeration(detail.get("source")));
		} else if (mode.equals("treeassist")) {
			field = new FTreeAssistInput();
			((FTreeAssistInput) field).setSource(detail.get("source") == null ? "" : detail.get("source").toString());
		} else if (mode.equals("integer") || mode.equals("int")) {
			field = new FIntegerField();
		} else if (mode.equals("decimal")) {
			field = new FDecimalField();
		} else if (mode.equals("datetime") || mode.equals("date")) {
			field = new FTimeChooser();
		} else {
			field = new FTextField();
		}
		field.setId(fieldId);
		return field;
	}

	/** The items of a field's enumeration (sys_enumerate of the login year) as "code#name+code#name". */
	private static String enumeration(Object fieldCode) {
		if (fieldCode == null)
			return "";
		GeneralDAO dao = (GeneralDAO) SessionUtil.getServerBean("sys.generalDAO");
		List rows = dao.findBySql("select enu_code, enu_name from sys_enumerate where field_code = ? and set_year = ?"
				+ " and is_deleted = 0 order by enu_code", new Object[] { fieldCode, SessionUtil.getUserInfoContext().getSetYear() });
		StringBuffer items = new StringBuffer();
		for (int i = 0; i < rows.size(); i++)
			items.append(i > 0 ? "+" : "").append(((Map) rows.get(i)).get("enu_code")).append('#')
					.append(((Map) rows.get(i)).get("enu_name"));
		return items.toString();
	}

	static boolean isTrue(Object value) {
		return value != null && ("1".equals(value.toString().trim()) || "true".equalsIgnoreCase(value.toString().trim()));
	}

	static boolean isFalse(Object value) {
		return value != null && ("0".equals(value.toString().trim()) || "false".equalsIgnoreCase(value.toString().trim()));
	}

	/**
	 * The fields of view viewId (sys_uimanager.ui_code) as maps with lower-case keys, ordered by
	 * disp_order; fields that are not enabled (is_enabled 0) are left out. With a viewList, the fields
	 * named there in that order (but those the view holds not enabled), a field the view lacks as a text
	 * field titled by its FControlDTO.
	 */
	static List loadView(String viewId, List viewList) throws ControlException {
		List details = new ArrayList();
		List off = new ArrayList();
		try {
			DataSource ds = (DataSource) SessionUtil.getServerBean("dataSource");
			Connection con = ds.getConnection();
			try {
				PreparedStatement ps = con.prepareStatement(
						"select d.* from sys_uidetail d, sys_uimanager m where d.ui_id = m.ui_id and m.ui_code = ?");
				ps.setString(1, viewId);
				ResultSet rs = ps.executeQuery();
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map detail = new HashMap();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						Object value = rs.getObject(i);
						detail.put(md.getColumnLabel(i).toLowerCase(), value == null ? null : value.toString());
					}
					Object fieldId = detail.get("id") != null ? detail.get("id") : detail.get("field_name");
					detail.put("id", fieldId == null ? null : fieldId.toString().toLowerCase());
					if (!isFalse(detail.get("is_enabled")) && detail.get("id") != null) {
						details.add(detail);
					} else {
						off.add(detail.get("id"));
					}
				}
				rs.close();
				ps.close();
			} finally {
				con.close();
			}
		} catch (Exception e) {
			throw new ControlException("界面 " + viewId + " 读取失败: " + e.getMessage(), e);
		}
		Collections.sort(details, new Comparator() {
			public int compare(Object a, Object b) {
				return order((Map) a) - order((Map) b);
			}
		});
		if (viewList == null) {
			return details;
		}
		List chosen = new ArrayList();
		for (int i = 0; i < viewList.size(); i++) {
			FControlDTO dto = (FControlDTO) viewList.get(i);
			if (off.contains(String.valueOf(dto.getId()).toLowerCase())) {
				continue;
			}
			Map found = null;
			for (int j = 0; j < details.size() && found == null; j++) {
				if (((String) ((Map) details.get(j)).get("id")).equalsIgnoreCase(dto.getId())) {
					found = new HashMap((Map) details.get(j));
				}
			}
			if (found == null) {
				found = new HashMap();
				found.put("id", dto.getId());
				found.put("title", dto.getId());
			}
			if (dto.getTitle() != null) {
				found.put("title", dto.getTitle());
			}
			chosen.add(found);
		}
		return chosen;
	}

	private static int order(Map detail) {
		try {
			return (int) Double.parseDouble(detail.get("disp_order").toString());
		} catch (RuntimeException e) {
			return Integer.MAX_VALUE / 2;
		}
	}
}
