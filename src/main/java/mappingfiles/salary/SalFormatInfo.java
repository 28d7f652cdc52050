/*
 * Holds one column-format row as a mutable, serializable bean whose private fields mirror table
 * columns. Callers fill it through one of the three constructors or through the matching setters,
 * and read it back through the getters. No method validates, trims or converts what it stores, so
 * nulls, empty strings and out-of-range numbers pass through unchanged. Columns declared DECIMAL
 * map to BigDecimal and INTEGER columns map to Integer, so every numeric field may be null.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Equality and hash code come from Object, so two instances with identical key values are still
 * different entries in sets and maps. No serialVersionUID is declared, so the version id is
 * derived from the class shape, and adding, removing or retyping a field makes older serialized
 * copies unreadable.
 */
public class SalFormatInfo implements Serializable {

    private String CHR_ID;  //格式代码:[PK] VARCHAR(25)
    private BigDecimal AUDIT_TYPE;  //模块代码:[PK] DECIMAL(38)
    private String FIELD_CODE;  //列代码(数据字典.SYS_MARK):[PK] VARCHAR(1000)
    private BigDecimal ORDER_NUM;  //列项序号:DECIMAL(38)
    private BigDecimal COLUMN_FIX;  //固定列结束下标:DECIMAL(38)
    private String FIELD_NAME;  //列描述:VARCHAR(100)
    private Integer ITEM_FLAG;  //审批项标识:INTEGER(38)
    private String FEATURE_CODE;  //列特征:VARCHAR(20)
    private Integer PRINTED;  //打印对象:INTEGER(38)
    private Integer SORTED;  //排序编码:INTEGER(38)
    private Integer SORTTYPE;  //排序方式:0表示正序1表示逆序:INTEGER(38)
    private Integer FIELD_FLAG;  //字段标识:2打印其他标识:INTEGER(38)
    private String FEATURE_ID;  //特征值:VARCHAR(100)
    private String FEATURE_NAME;  //特征描述:VARCHAR(400)
    private String LAST_VER;  //最后版本:CHAR(14)

	/**
	 * default constructor
	 */
	public SalFormatInfo() {
	}

	/**
	 * minimal constructor
	 */
	public SalFormatInfo(String CHR_ID) {
		// Only the format code is set here; every other field, including the other two key columns
		// AUDIT_TYPE and FIELD_CODE, stays null until a setter runs.
		this.CHR_ID = CHR_ID;
	}
	/**
	 * full constructor
	 */
	public SalFormatInfo(String CHR_ID, BigDecimal AUDIT_TYPE, String FIELD_CODE, BigDecimal ORDER_NUM, BigDecimal COLUMN_FIX, String FIELD_NAME,  Integer ITEM_FLAG, String FEATURE_CODE, Integer PRINTED, Integer SORTED, Integer SORTTYPE, Integer FIELD_FLAG, String FEATURE_ID, String FEATURE_NAME, String LAST_VER){
		// Arguments are copied straight into fields in parameter order. ITEM_FLAG, PRINTED,
		// SORTED, SORTTYPE and FIELD_FLAG are all Integer, so swapping two of them at a call site
		// still compiles and silently stores values in the wrong columns.
		this.CHR_ID = CHR_ID;
		this.AUDIT_TYPE = AUDIT_TYPE;
		this.FIELD_CODE = FIELD_CODE;
		this.ORDER_NUM = ORDER_NUM;
		this.COLUMN_FIX = COLUMN_FIX;
		this.FIELD_NAME = FIELD_NAME;
		this.ITEM_FLAG = ITEM_FLAG;
		this.FEATURE_CODE = FEATURE_CODE;
		this.PRINTED = PRINTED;
		this.SORTED = SORTED;
		this.SORTTYPE = SORTTYPE;
		this.FIELD_FLAG = FIELD_FLAG;
		this.FEATURE_ID = FEATURE_ID;
		this.FEATURE_NAME = FEATURE_NAME;
		this.LAST_VER = LAST_VER;
	}


    public String getCHR_ID() {
        return this.CHR_ID;
    }

    public void setCHR_ID(String CHR_ID) {
        this.CHR_ID = CHR_ID;
    }

    public BigDecimal getAUDIT_TYPE() {
        return this.AUDIT_TYPE;
    }

    public void setAUDIT_TYPE(BigDecimal AUDIT_TYPE) {
        this.AUDIT_TYPE = AUDIT_TYPE;
    }

    public String getFIELD_CODE() {
        return this.FIELD_CODE;
    }

    public void setFIELD_CODE(String FIELD_CODE) {
        this.FIELD_CODE = FIELD_CODE;
    }

    public BigDecimal getORDER_NUM() {
        return this.ORDER_NUM;
    }

    public void setORDER_NUM(BigDecimal ORDER_NUM) {
        this.ORDER_NUM = ORDER_NUM;
    }

    public BigDecimal getCOLUMN_FIX() {
        return this.COLUMN_FIX;
    }

    public void setCOLUMN_FIX(BigDecimal COLUMN_FIX) {
        this.COLUMN_FIX = COLUMN_FIX;
    }

    public String getFIELD_NAME() {
        return this.FIELD_NAME;
    }

    public void setFIELD_NAME(String FIELD_NAME) {
        this.FIELD_NAME = FIELD_NAME;
    }

    public Integer getITEM_FLAG() {
        return this.ITEM_FLAG;
    }

    public void setITEM_FLAG(Integer ITEM_FLAG) {
        this.ITEM_FLAG = ITEM_FLAG;
    }

    public String getFEATURE_CODE() {
        return this.FEATURE_CODE;
    }

    public void setFEATURE_CODE(String FEATURE_CODE) {
        this.FEATURE_CODE = FEATURE_CODE;
    }

    public Integer getPRINTED() {
        return this.PRINTED;
    }

    public void setPRINTED(Integer PRINTED) {
        this.PRINTED = PRINTED;
    }

    public Integer getSORTED() {
        return this.SORTED;
    }

    public void setSORTED(Integer SORTED) {
        this.SORTED = SORTED;
    }

    /**
     * Returns the boxed value as stored, possibly null; assigning it to an int or writing
     * getSORTTYPE() == 0 unboxes it and throws NullPointerException when it was never set.
     */
    public Integer getSORTTYPE() {
        return this.SORTTYPE;
    }

    public void setSORTTYPE(Integer SORTTYPE) {
        this.SORTTYPE = SORTTYPE;
    }

    public Integer getFIELD_FLAG() {
        return this.FIELD_FLAG;
    }

    public void setFIELD_FLAG(Integer FIELD_FLAG) {
        this.FIELD_FLAG = FIELD_FLAG;
    }

    public String getFEATURE_ID() {
        return this.FEATURE_ID;
    }

    public void setFEATURE_ID(String FEATURE_ID) {
        this.FEATURE_ID = FEATURE_ID;
    }

    public String getFEATURE_NAME() {
        return this.FEATURE_NAME;
    }

    public void setFEATURE_NAME(String FEATURE_NAME) {
        this.FEATURE_NAME = FEATURE_NAME;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }




    /**
     * Only CHR_ID is printed, so rows that share a format code but differ in AUDIT_TYPE or
     * FIELD_CODE produce identical strings in logs.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("CHR_ID", getCHR_ID())
            .toString();
    }

}
