/*
 * Holds one row of field settings as a mutable serializable bean, with eleven column fields each
 * reached through a plain getter and setter. Instances come from the full constructor, from the
 * no-argument constructor plus setters, or from the FIELD_NAME-only constructor. toString reports
 * only FIELD_NAME.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SalEnitemManager implements Serializable {

    //columns START
    private String FIELD_NAME;
	/**
	 * MAPPING_FIELD is second in field order but last in the full constructor's parameter list, so
	 * positional callers must pass it after LAST_VER.
	 */
	private String MAPPING_FIELD;
	private String FIELD_CNAME;
	private String ENU_TABLE;
	private Integer ENABLED;
	private String FIELD_DISPTYPE;
	private String ENU_FIELD;
	/**
	 * INPUT_FLAG, ITEM_FLAG, EDITOR_FLAG and ENABLED are Integer wrappers that stay null until
	 * set. Unboxing a null into int throws NullPointerException.
	 */
	private Integer INPUT_FLAG;
	private Integer ITEM_FLAG;
	private Integer EDITOR_FLAG;
	private String LAST_VER;
	//columns END

    public SalEnitemManager(
        String FIELD_NAME,
        String FIELD_CNAME,
        String ENU_TABLE,
        Integer ENABLED,
        String FIELD_DISPTYPE,
        String ENU_FIELD,
        Integer INPUT_FLAG,
        Integer ITEM_FLAG,
        Integer EDITOR_FLAG,
        String LAST_VER,
        String MAPPING_FIELD
    ) {
        // Assigns in parameter order, not field order. LAST_VER and MAPPING_FIELD are both String,
        // so passing them in field order compiles but swaps them. For example, ending the call
        // with (..., mappingValue, lastVerValue) stores mappingValue in LAST_VER.
        this.FIELD_NAME = FIELD_NAME;
        this.FIELD_CNAME = FIELD_CNAME;
        this.ENU_TABLE = ENU_TABLE;
        this.ENABLED = ENABLED;
        this.FIELD_DISPTYPE = FIELD_DISPTYPE;
        this.ENU_FIELD = ENU_FIELD;
        this.INPUT_FLAG = INPUT_FLAG;
        this.ITEM_FLAG = ITEM_FLAG;
        this.EDITOR_FLAG = EDITOR_FLAG;
        this.LAST_VER = LAST_VER;
        this.MAPPING_FIELD = MAPPING_FIELD;
    }

    public SalEnitemManager() {
    }

    public SalEnitemManager(
        String FIELD_NAME
    ) {
        // Only FIELD_NAME is set, and the other ten fields stay null.
        this.FIELD_NAME = FIELD_NAME;
    }

    public String getMAPPING_FIELD() {
        return this.MAPPING_FIELD;
    }

    public void setMAPPING_FIELD(String MAPPING_FIELD) {
        this.MAPPING_FIELD = MAPPING_FIELD;
    }
    public String getFIELD_NAME() {
        return this.FIELD_NAME;
    }

    public void setFIELD_NAME(String FIELD_NAME) {
        this.FIELD_NAME = FIELD_NAME;
    }

    public String getFIELD_CNAME() {
        return this.FIELD_CNAME;
    }

    public void setFIELD_CNAME(String FIELD_CNAME) {
        this.FIELD_CNAME = FIELD_CNAME;
    }

    public String getENU_TABLE() {
        return this.ENU_TABLE;
    }

    public void setENU_TABLE(String ENU_TABLE) {
        this.ENU_TABLE = ENU_TABLE;
    }

    public Integer getENABLED() {
        return this.ENABLED;
    }

    public void setENABLED(Integer ENABLED) {
        this.ENABLED = ENABLED;
    }

    public String getFIELD_DISPTYPE() {
        return this.FIELD_DISPTYPE;
    }

    public void setFIELD_DISPTYPE(String FIELD_DISPTYPE) {
        this.FIELD_DISPTYPE = FIELD_DISPTYPE;
    }

    public String getENU_FIELD() {
        return this.ENU_FIELD;
    }

    public void setENU_FIELD(String ENU_FIELD) {
        this.ENU_FIELD = ENU_FIELD;
    }

    public Integer getINPUT_FLAG() {
        return this.INPUT_FLAG;
    }

    public void setINPUT_FLAG(Integer INPUT_FLAG) {
        this.INPUT_FLAG = INPUT_FLAG;
    }

    public Integer getITEM_FLAG() {
        return this.ITEM_FLAG;
    }

    public void setITEM_FLAG(Integer ITEM_FLAG) {
        this.ITEM_FLAG = ITEM_FLAG;
    }

    public Integer getEDITOR_FLAG() {
        return this.EDITOR_FLAG;
    }

    public void setEDITOR_FLAG(Integer EDITOR_FLAG) {
        this.EDITOR_FLAG = EDITOR_FLAG;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    /**
     * The output carries only FIELD_NAME, shown as <null> when unset. The other ten fields never
     * appear in it.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("FIELD_NAME", getFIELD_NAME())
            .toString();
    }

}
