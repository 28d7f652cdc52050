/*
 * Carries one formula row as a mutable, serializable bean whose fields mirror table columns. It is
 * built by the minimal constructor with the three key strings, by the full constructor, or by
 * setters, and it is read back through getters with no checks or conversion.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SalFormula implements Serializable {
    private String EN_CODE;  //公式分组代码:[PK] VARCHAR(100)
    private String SALTYPE_CODE;  //公式代码（单位代码+公式序号）:[PK] VARCHAR(100)
    private String SALITEM_CODE;  //分组项目:[PK] VARCHAR(100)
    private String SALITEM_NAME;  //项目名称:VARCHAR(100)
    private String FORMULA_CODE;  //公式ID:VARCHAR(100)
    private String FORMULA_NAME;  //公式内容:VARCHAR(4000)
    /**
     * This value is boxed, so an unset order is null. A sort that unboxes it, for example through
     * intValue(), throws NullPointerException for rows built by the minimal constructor.
     */
    private Integer COMPUTE_ORDER;  //计算顺序:INTEGER(38)
    private String LAST_VER;  //最后版本:CHAR(14)

	/**
	 * default constructor
	 */
	public SalFormula() {
	}

	/**
	 * minimal constructor
	 */
	public SalFormula(String EN_CODE, String SALTYPE_CODE, String SALITEM_CODE) {
		// The three key strings are stored exactly as given; nothing here rejects null or empty
		// values, so an instance can exist with a missing key.
		this.EN_CODE = EN_CODE;
		this.SALTYPE_CODE = SALTYPE_CODE;
		this.SALITEM_CODE = SALITEM_CODE;
	}
	/**
	 * full constructor
	 */
	public SalFormula(String EN_CODE, String SALTYPE_CODE, String SALITEM_CODE, String SALITEM_NAME, String FORMULA_CODE, String FORMULA_NAME, Integer COMPUTE_ORDER, String LAST_VER){
		// Every parameter except COMPUTE_ORDER is a String. Exchanging FORMULA_CODE and
		// FORMULA_NAME at a call site therefore still compiles, and it stores the formula text in
		// the ID field.
		this.EN_CODE = EN_CODE;
		this.SALTYPE_CODE = SALTYPE_CODE;
		this.SALITEM_CODE = SALITEM_CODE;
		this.SALITEM_NAME = SALITEM_NAME;
		this.FORMULA_CODE = FORMULA_CODE;
		this.FORMULA_NAME = FORMULA_NAME;
		this.COMPUTE_ORDER = COMPUTE_ORDER;
		this.LAST_VER = LAST_VER;
	}


    public String getEN_CODE() {
        return this.EN_CODE;
    }

    public void setEN_CODE(String EN_CODE) {
        this.EN_CODE = EN_CODE;
    }

    public String getSALTYPE_CODE() {
        return this.SALTYPE_CODE;
    }

    public void setSALTYPE_CODE(String SALTYPE_CODE) {
        this.SALTYPE_CODE = SALTYPE_CODE;
    }

    public String getSALITEM_CODE() {
        return this.SALITEM_CODE;
    }

    public void setSALITEM_CODE(String SALITEM_CODE) {
        this.SALITEM_CODE = SALITEM_CODE;
    }

    public String getSALITEM_NAME() {
        return this.SALITEM_NAME;
    }

    public void setSALITEM_NAME(String SALITEM_NAME) {
        this.SALITEM_NAME = SALITEM_NAME;
    }

    public String getFORMULA_CODE() {
        return this.FORMULA_CODE;
    }

    public void setFORMULA_CODE(String FORMULA_CODE) {
        this.FORMULA_CODE = FORMULA_CODE;
    }

    public String getFORMULA_NAME() {
        return this.FORMULA_NAME;
    }

    public void setFORMULA_NAME(String FORMULA_NAME) {
        this.FORMULA_NAME = FORMULA_NAME;
    }

    public Integer getCOMPUTE_ORDER() {
        return this.COMPUTE_ORDER;
    }

    public void setCOMPUTE_ORDER(Integer COMPUTE_ORDER) {
        this.COMPUTE_ORDER = COMPUTE_ORDER;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }




    /**
     * Prints exactly the three key fields, so two formulas with the same keys print alike even
     * when their content differs.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("EN_CODE", getEN_CODE())
            .append("SALTYPE_CODE", getSALTYPE_CODE())
            .append("SALITEM_CODE", getSALITEM_CODE())
            .toString();
    }

}
