// Stand-in for the platform's region entity (table ele_region), mapped by mappingfiles/sysdb/EleRegion.hbm.xml.
package mappingfiles.sysdb;

import java.io.Serializable;

public class EleRegion implements Serializable {

	private String CHR_ID;
	private String CHR_CODE;
	private String CHR_NAME;
	private String DISP_CODE;

	public String getCHR_ID() {
		return CHR_ID;
	}

	public void setCHR_ID(String CHR_ID) {
		this.CHR_ID = CHR_ID;
	}

	public String getCHR_CODE() {
		return CHR_CODE;
	}

	public void setCHR_CODE(String CHR_CODE) {
		this.CHR_CODE = CHR_CODE;
	}

	public String getCHR_NAME() {
		return CHR_NAME;
	}

	public void setCHR_NAME(String CHR_NAME) {
		this.CHR_NAME = CHR_NAME;
	}

	public String getDISP_CODE() {
		return DISP_CODE;
	}

	public void setDISP_CODE(String DISP_CODE) {
		this.DISP_CODE = DISP_CODE;
	}
}
