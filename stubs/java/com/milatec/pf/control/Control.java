// Stands in for the platform's Control interface: every control has an id.
package com.milatec.pf.control;

public interface Control {
	String getId();

	void setId(String id);
}
