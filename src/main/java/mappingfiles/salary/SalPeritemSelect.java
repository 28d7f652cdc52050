/*
 * Links a personnel field name to a nature code as a mutable, serializable bean. It also carries
 * both display names, two ordering numbers and a sort direction. Values enter through constructors
 * or setters and leave through getters without checks. The pair of field name and nature code
 * forms the key that toString prints.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SalPeritemSelect implements Serializable {
    private String FIELD_NAME;  //字段名称(英文名称):[PK] VARCHAR(50)
    private String PERNATURE_CODE;  //性质编码:[PK] VARCHAR(10)
    private String FIELD_CNAME;  //字段名称(中文名称):VARCHAR(50)
    private String PERNATURE_NAME;  //性质名称:VARCHAR(20)
    private Integer ORDER_NUM;  //列项序号:INTEGER(38)
    /**
     * The sort direction is stored as a String here, while SalFormatInfo keeps its own as Integer.
     * Copying between the two needs a conversion, and a check here must compare against "0" or "1"
     * as text.
     */
    private String SORTTYPE;  //排序方式:0 表示正序、1 表示逆序:VARCHAR(38)
    private String LAST_VER;  //最后版本:CHAR(14)
    private Integer COL_ORDER;  //列序:INTEGER(38)

	/**
	 * default constructor
	 */
	public SalPeritemSelect() {
	}

	/**
	 * minimal constructor
	 */
	public SalPeritemSelect(String FIELD_NAME, String PERNATURE_CODE) {
		// Sets only the two key fields. ORDER_NUM and COL_ORDER stay null, so sorting such rows by
		// either number must handle null first.
		this.FIELD_NAME = FIELD_NAME;
		this.PERNATURE_CODE = PERNATURE_CODE;
	}
	/**
	 * full constructor
	 */
	public SalPeritemSelect(String FIELD_NAME, String PERNATURE_CODE, String FIELD_CNAME, String PERNATURE_NAME,  Integer ORDER_NUM, String SORTTYPE, String LAST_VER, Integer COL_ORDER){
		// Six of the eight parameters are String, so swapping FIELD_CNAME with PERNATURE_NAME, or
		// SORTTYPE with LAST_VER, compiles unnoticed and stores the values in the wrong fields.
		this.FIELD_NAME = FIELD_NAME;
		this.PERNATURE_CODE = PERNATURE_CODE;
		this.FIELD_CNAME = FIELD_CNAME;
		this.PERNATURE_NAME = PERNATURE_NAME;
		this.ORDER_NUM = ORDER_NUM;
		this.SORTTYPE = SORTTYPE;
		this.LAST_VER = LAST_VER;
		this.COL_ORDER = COL_ORDER;
	}


    public String getFIELD_NAME() {
        return this.FIELD_NAME;
    }

    public void setFIELD_NAME(String FIELD_NAME) {
        this.FIELD_NAME = FIELD_NAME;
    }

    public String getPERNATURE_CODE() {
        return this.PERNATURE_CODE;
    }

    public void setPERNATURE_CODE(String PERNATURE_CODE) {
        this.PERNATURE_CODE = PERNATURE_CODE;
    }

    public String getFIELD_CNAME() {
        return this.FIELD_CNAME;
    }

    public void setFIELD_CNAME(String FIELD_CNAME) {
        this.FIELD_CNAME = FIELD_CNAME;
    }

    public String getPERNATURE_NAME() {
        return this.PERNATURE_NAME;
    }

    public void setPERNATURE_NAME(String PERNATURE_NAME) {
        this.PERNATURE_NAME = PERNATURE_NAME;
    }

    public Integer getORDER_NUM() {
        return this.ORDER_NUM;
    }

    public void setORDER_NUM(Integer ORDER_NUM) {
        this.ORDER_NUM = ORDER_NUM;
    }

    public String getSORTTYPE() {
        return this.SORTTYPE;
    }

    public void setSORTTYPE(String SORTTYPE) {
        this.SORTTYPE = SORTTYPE;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    public Integer getCOL_ORDER() {
        return this.COL_ORDER;
    }

    public void setCOL_ORDER(Integer COL_ORDER) {
        this.COL_ORDER = COL_ORDER;
    }




    /**
     * Prints both key fields, so rows that differ only in names or ordering print alike.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("FIELD_NAME", getFIELD_NAME())
            .append("PERNATURE_CODE", getPERNATURE_CODE())
            .toString();
    }

}
