/*
 * Holds one record's values in 19 private fields, each with a plain getter and setter, and is
 * Serializable. The values arrive through the full positional constructor, or through the empty or
 * three-argument constructor followed by setters. FIELD_NAME, EN_CODE and SALTYPE_CODE form the
 * group that both the short constructor and toString handle, so they are the fields that show up
 * in logs. No method validates or relates values, so null and duplicates are kept exactly as
 * given.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Java bean for the SalSalitemSelect entity.
 */

public  class SalSalitemSelect implements Serializable {

	//columns START 	
    private String FIELD_NAME;
    private String EN_CODE;
    private String SALTYPE_CODE;
    private String FIELD_CNAME;
    private String EN_NAME;
    private String SALTYPE_NAME;
    private String BSI_ID;
    /**
     * The Integer flags in this class can be null, and unboxing them to int while null throws
     * NullPointerException.
     */
    private Integer MONTH_CLEAN;
    private Integer TF_TYPE;
    private Integer MONTH13_CLEAN;
    private String BSI_CODE;
    private String BSI_NAME;
    private Integer IS_SUM;
    private String MK_ID;
    private String MK_CODE;
    private String MK_NAME;
    private String LAST_VER;
    /**
     * The two BigDecimal fields compare by scale under equals; sorting by ORDER_NUM should use
     * compareTo, which places 1.0 and 1 as equal.
     */
    private java.math.BigDecimal ORDER_NUM;
    private java.math.BigDecimal IS_DELETE;
    
	//columns END


	public SalSalitemSelect(
		String FIELD_NAME,
		String EN_CODE,
		String SALTYPE_CODE,
		String FIELD_CNAME,
		String EN_NAME,
		String SALTYPE_NAME,
		String BSI_ID,
		Integer MONTH_CLEAN,
		Integer TF_TYPE,
		Integer MONTH13_CLEAN,
		String BSI_CODE,
		String BSI_NAME,
		Integer IS_SUM,
		String MK_ID,
		String MK_CODE,
		String MK_NAME,
		String LAST_VER,
		java.math.BigDecimal ORDER_NUM,
		java.math.BigDecimal IS_DELETE		) {
		// The 19 parameters are matched to fields by position only, so the caller's argument order
		// must follow this list exactly; swapped Strings of the same type compile without
		// complaint.
		this.FIELD_NAME = FIELD_NAME;
		this.EN_CODE = EN_CODE;
		this.SALTYPE_CODE = SALTYPE_CODE;
		this.FIELD_CNAME = FIELD_CNAME;
		this.EN_NAME = EN_NAME;
		this.SALTYPE_NAME = SALTYPE_NAME;
		this.BSI_ID = BSI_ID;
		this.MONTH_CLEAN = MONTH_CLEAN;
		this.TF_TYPE = TF_TYPE;
		this.MONTH13_CLEAN = MONTH13_CLEAN;
		this.BSI_CODE = BSI_CODE;
		this.BSI_NAME = BSI_NAME;
		this.IS_SUM = IS_SUM;
		this.MK_ID = MK_ID;
		this.MK_CODE = MK_CODE;
		this.MK_NAME = MK_NAME;
		this.LAST_VER = LAST_VER;
		this.ORDER_NUM = ORDER_NUM;
		this.IS_DELETE = IS_DELETE;
	}

	public SalSalitemSelect() {
	}

	public SalSalitemSelect(
		String FIELD_NAME,
		String EN_CODE,
		String SALTYPE_CODE		) {
		// Sets just the three fields that toString prints and leaves the remaining 16 null.
		this.FIELD_NAME = FIELD_NAME;
		this.EN_CODE = EN_CODE;
		this.SALTYPE_CODE = SALTYPE_CODE;
	}

  
  	/**
	 * Column FIELD_NAME  
	 */	  
	public String getFIELD_NAME() {
		return this.FIELD_NAME;
	}
	
	public void setFIELD_NAME(String FIELD_NAME) {
		this.FIELD_NAME = FIELD_NAME;
	}
  
  	/**
	 * Column EN_CODE  
	 */	  
	public String getEN_CODE() {
		return this.EN_CODE;
	}
	
	public void setEN_CODE(String EN_CODE) {
		this.EN_CODE = EN_CODE;
	}
  
  	/**
	 * Column SALTYPE_CODE  
	 */	  
	public String getSALTYPE_CODE() {
		return this.SALTYPE_CODE;
	}
	
	public void setSALTYPE_CODE(String SALTYPE_CODE) {
		this.SALTYPE_CODE = SALTYPE_CODE;
	}
  
  	/**
	 * Column FIELD_CNAME  
	 */	  
	public String getFIELD_CNAME() {
		return this.FIELD_CNAME;
	}
	
	public void setFIELD_CNAME(String FIELD_CNAME) {
		this.FIELD_CNAME = FIELD_CNAME;
	}
  
  	/**
	 * Column EN_NAME  
	 */	  
	public String getEN_NAME() {
		return this.EN_NAME;
	}
	
	public void setEN_NAME(String EN_NAME) {
		this.EN_NAME = EN_NAME;
	}
  
  	/**
	 * Column SALTYPE_NAME  
	 */	  
	public String getSALTYPE_NAME() {
		return this.SALTYPE_NAME;
	}
	
	public void setSALTYPE_NAME(String SALTYPE_NAME) {
		this.SALTYPE_NAME = SALTYPE_NAME;
	}
  
  	/**
	 * Column BSI_ID  
	 */	  
	public String getBSI_ID() {
		return this.BSI_ID;
	}
	
	public void setBSI_ID(String BSI_ID) {
		this.BSI_ID = BSI_ID;
	}
  
  	/**
	 * Column MONTH_CLEAN  
	 */	  
	public Integer getMONTH_CLEAN() {
		return this.MONTH_CLEAN;
	}
	
	public void setMONTH_CLEAN(Integer MONTH_CLEAN) {
		this.MONTH_CLEAN = MONTH_CLEAN;
	}
  
  	/**
	 * Column TF_TYPE  
	 */	  
	public Integer getTF_TYPE() {
		return this.TF_TYPE;
	}
	
	public void setTF_TYPE(Integer TF_TYPE) {
		this.TF_TYPE = TF_TYPE;
	}
  
  	/**
	 * Column MONTH13_CLEAN  
	 */	  
	public Integer getMONTH13_CLEAN() {
		return this.MONTH13_CLEAN;
	}
	
	public void setMONTH13_CLEAN(Integer MONTH13_CLEAN) {
		this.MONTH13_CLEAN = MONTH13_CLEAN;
	}
  
  	/**
	 * Column BSI_CODE  
	 */	  
	public String getBSI_CODE() {
		return this.BSI_CODE;
	}
	
	public void setBSI_CODE(String BSI_CODE) {
		this.BSI_CODE = BSI_CODE;
	}
  
  	/**
	 * Column BSI_NAME  
	 */	  
	public String getBSI_NAME() {
		return this.BSI_NAME;
	}
	
	public void setBSI_NAME(String BSI_NAME) {
		this.BSI_NAME = BSI_NAME;
	}
  
  	/**
	 * Column IS_SUM  
	 */	  
	public Integer getIS_SUM() {
		return this.IS_SUM;
	}
	
	public void setIS_SUM(Integer IS_SUM) {
		this.IS_SUM = IS_SUM;
	}
  
  	/**
	 * Column MK_ID  
	 */	  
	public String getMK_ID() {
		return this.MK_ID;
	}
	
	public void setMK_ID(String MK_ID) {
		this.MK_ID = MK_ID;
	}
  
  	/**
	 * Column MK_CODE  
	 */	  
	public String getMK_CODE() {
		return this.MK_CODE;
	}
	
	public void setMK_CODE(String MK_CODE) {
		this.MK_CODE = MK_CODE;
	}
  
  	/**
	 * Column MK_NAME  
	 */	  
	public String getMK_NAME() {
		return this.MK_NAME;
	}
	
	public void setMK_NAME(String MK_NAME) {
		this.MK_NAME = MK_NAME;
	}
  
  	/**
	 * Column LAST_VER  
	 */	  
	public String getLAST_VER() {
		return this.LAST_VER;
	}
	
	public void setLAST_VER(String LAST_VER) {
		this.LAST_VER = LAST_VER;
	}
  
  	/**
	 * Column ORDER_NUM  
	 */	  
	public java.math.BigDecimal getORDER_NUM() {
		return this.ORDER_NUM;
	}
	
	public void setORDER_NUM(java.math.BigDecimal ORDER_NUM) {
		this.ORDER_NUM = ORDER_NUM;
	}
  
  	/**
	 * Column IS_DELETE  
	 */	  
	public java.math.BigDecimal getIS_DELETE() {
		return this.IS_DELETE;
	}
	
	public void setIS_DELETE(java.math.BigDecimal IS_DELETE) {
		this.IS_DELETE = IS_DELETE;
	}
   
	
	
    public String toString() {
        // Appends the three fields in the same order as the short constructor, in the commons-lang
        // default style such as SalSalitemSelect@6d06d69c[FIELD_NAME=a,EN_CODE=b,SALTYPE_CODE=c],
        // with <null> for an unset value.
        return new ToStringBuilder(this)
			.append("FIELD_NAME",getFIELD_NAME())
			.append("EN_CODE",getEN_CODE())
			.append("SALTYPE_CODE",getSALTYPE_CODE())
            .toString();
    }

}
