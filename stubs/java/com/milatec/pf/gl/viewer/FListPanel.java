// Stand-in for the platform's list grid (com.milatec.pf.gl.viewer.FListPanel): an FTable whose columns
// come from a UI view in sys_uimanager/sys_uidetail (see FInputPanel); each column gets an editor field
// with the id <column id>_sub.
package com.milatec.pf.gl.viewer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

public class FListPanel extends FTable {
	private final List mustInputFields = new ArrayList();

	public void create(String viewId) throws ControlException {
		create(viewId, null);
	}

	/**
	 * Adds a column per field of the view (with a viewList of FControlDTOs, those fields in that order).
	 * A column is editable only where the view says editable = true.
	 */
	public void create(String viewId, List viewList) throws ControlException {
		// A list made in code takes its view's code as its id, which the screens compare with a click's source.
		if (getId() == null)
			setId(viewId);
		List details = FInputPanel.loadView(viewId, viewList);
		for (int i = 0; i < details.size(); i++) {
			Map detail = (Map) details.get(i);
			String columnId = (String) detail.get("id");
			FBaseTableColumn column = new FBaseTableColumn();
			column.setId(columnId);
			column.setTitle((String) detail.get("title"));
			column.setEditable(FInputPanel.isTrue(detail.get("editable")));
			column.addControl(FInputPanel.newField(detail, columnId + "_sub"));
			if (FInputPanel.isFalse(detail.get("visible"))) {
				column.setVisible(false);
			}
			if (detail.get("width") != null) {
				column.setWidth(Integer.parseInt(detail.get("width").toString().trim()));
			}
			addControl(column);
			if (FInputPanel.isTrue(detail.get("is_mustinput"))) {
				mustInputFields.add(FInputPanel.toDTO(detail));
			}
		}
	}

	public void removeAllSubControls() {
		super.removeAllSubControls();
		mustInputFields.clear();
	}

	/** FControlDTOs (id, title) of the columns that must be filled in. */
	public List getMustInputFields() {
		return new ArrayList(mustInputFields);
	}
}
