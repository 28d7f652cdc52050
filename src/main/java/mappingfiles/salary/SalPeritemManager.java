/*
 * Describes one configurable personnel field as a mutable, serializable bean. It holds English and
 * Chinese names, a dictionary table and foreign-key field, a display type and several integer
 * flags. Constructors or setters fill it and getters return the values unchanged, with no
 * validation of names, types or flag values.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SalPeritemManager implements Serializable {

    private String FIELD_NAME;  //字段名称(英文名称):[PK] VARCHAR(50)
    private String FIELD_CNAME;  //字段名称(中文名称):VARCHAR(50)
    private String ENU_TABLE;  //数据字典:VARCHAR(50)
    /**
     * This flag is kept as a nullable Integer rather than a boolean. Nothing here assigns meaning
     * to particular values, so callers must agree on them and must handle null.
     */
    private Integer ENABLED;  //固定字段:INTEGER(38)
    private String FIELD_DISPTYPE;  //字符类型:VARCHAR(10)
    private String ENU_FIELD;  //外键:VARCHAR(50)
    private Integer INPUT_FLAG;  //录入性质:INTEGER(38)
    private Integer ITEM_FLAG;  //审批项标记:INTEGER(38)
    private String LAST_VER;  //最后版本:CHAR(14)

	/**
	 * default constructor
	 */
	public SalPeritemManager() {
	}

	/**
	 * minimal constructor
	 */
	public SalPeritemManager(String FIELD_NAME) {
		// Only the English field name is set; the other eight fields remain null, including every
		// flag.
		this.FIELD_NAME = FIELD_NAME;
	}
	/**
	 * full constructor
	 */
	public SalPeritemManager(String FIELD_NAME, String FIELD_CNAME, String ENU_TABLE,  Integer ENABLED, String FIELD_DISPTYPE, String ENU_FIELD, Integer INPUT_FLAG, Integer ITEM_FLAG, String LAST_VER){
		// ENABLED, INPUT_FLAG and ITEM_FLAG are all Integer, and ENU_TABLE, FIELD_DISPTYPE and
		// ENU_FIELD are all String. A swapped pair at a call site therefore compiles and stores
		// values under the wrong column.
		this.FIELD_NAME = FIELD_NAME;
		this.FIELD_CNAME = FIELD_CNAME;
		this.ENU_TABLE = ENU_TABLE;
		this.ENABLED = ENABLED;
		this.FIELD_DISPTYPE = FIELD_DISPTYPE;
		this.ENU_FIELD = ENU_FIELD;
		this.INPUT_FLAG = INPUT_FLAG;
		this.ITEM_FLAG = ITEM_FLAG;
		this.LAST_VER = LAST_VER;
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

    /**
     * Returns null when the flag is unset. Unboxing the result, as in getITEM_FLAG() == 1, then
     * throws NullPointerException.
     */
    public Integer getITEM_FLAG() {
        return this.ITEM_FLAG;
    }

    public void setITEM_FLAG(Integer ITEM_FLAG) {
        this.ITEM_FLAG = ITEM_FLAG;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }




    /**
     * Prints only FIELD_NAME, the single key field.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("FIELD_NAME", getFIELD_NAME())
            .toString();
    }

}
