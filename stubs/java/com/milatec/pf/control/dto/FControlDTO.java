// Stand-in for the platform's control description (com.milatec.pf.control.dto.FControlDTO): names one
// field (id, title, value) that FListPanel/FInputPanel.create(...) builds and reports back.
package com.milatec.pf.control.dto;

import com.milatec.pf.util.XMLData;

public class FControlDTO {
	private String id;
	private String title;
	private String value;

	public String getId() {
		return id;
	}

	/** Ids are lower-cased, as control ids are. */
	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** The description as a map with the keys id, title and value. */
	public XMLData toXMLData() {
		XMLData data = new XMLData();
		data.put("id", id);
		data.put("title", title);
		data.put("value", value);
		return data;
	}
}
