/*
 * Holds one record's values as private fields, each with a getter and a setter, and can be
 * serialized through the Serializable marker. Callers fill an instance in one of three ways: with
 * the full positional constructor, with the no-argument constructor followed by setters, or with
 * the constructor that takes only CHR_ID. No method checks or derives anything, so any value, null
 * included, is stored and returned exactly as given. The instance is shared mutable state, and a
 * later setter call overwrites what the constructor set. toString reports only CHR_ID.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Java bean for the SalSalarygr entity.
 */

public  class SalSalarygr implements Serializable {

	
	//columns START
    	
    private String CHR_ID;
    	
    private String CHR_CODE;
    	
    private String CHR_NAME;
    	
    /**
     * A BigDecimal keeps its scale, so equals treats new BigDecimal("1") and new BigDecimal("1.0")
     * as different; compare amounts with compareTo, which returns 0 for that pair.
     */
    private java.math.BigDecimal MONEY;
    	
    /**
     * This is a boxed Long like the Integer fields below it, so it can be null, and assigning it
     * to a primitive long while null throws NullPointerException.
     */
    private Long LEVEL_NUM;
    	
    /**
     * The Integer wrapper lets an unset value stay null instead of defaulting to 0; code that
     * unboxes it, for example in if (bean.getIS_LEAF() == 1), throws NullPointerException while it
     * is null.
     */
    private Integer IS_LEAF;
    	
    private Integer ENABLED;
    	
    private String CHR_CODE1;
    	
    private String CHR_CODE2;
    	
    private String CHR_CODE3;
    	
    private String CHR_CODE4;
    	
    private String PARENT_ID;
    	
    private Integer SET_YEAR;
    	
    private String DISP_CODE;
    	
    /**
     * Date-like values are plain Strings: no parsing or format check happens here, so any text,
     * empty included, is kept as it arrives.
     */
    private String CREATE_DATE;
    	
    private String CREATE_USER;
    	
    private String LATEST_OP_DATE;
    	
    private String LATEST_OP_USER;
    	
    /**
     * Unlike the Integer flags above, this field is a BigDecimal, so comparing it with an int
     * needs compareTo or intValue rather than equals against an Integer.
     */
    private java.math.BigDecimal IS_DELETED;
    	
    private String LAST_VER;
    	
    private String CHR_CODE5;
    	
    private String RG_CODE;
    	
    private String CHR_ID1;
    	
    private String CHR_ID2;
    	
    private String CHR_ID3;
    	
    private String CHR_ID4;
    	
    private String CHR_ID5;
    	
	
	//columns END


	public SalSalarygr(
		String CHR_ID,
		String CHR_CODE,
		String CHR_NAME,
		java.math.BigDecimal MONEY,
		Long LEVEL_NUM,
		Integer IS_LEAF,
		Integer ENABLED,
		String CHR_CODE1,
		String CHR_CODE2,
		String CHR_CODE3,
		String CHR_CODE4,
		String PARENT_ID,
		Integer SET_YEAR,
		String DISP_CODE,
		String CREATE_DATE,
		String CREATE_USER,
		String LATEST_OP_DATE,
		String LATEST_OP_USER,
		java.math.BigDecimal IS_DELETED,
		String LAST_VER,
		String CHR_CODE5,
		String RG_CODE,
		String CHR_ID1,
		String CHR_ID2,
		String CHR_ID3,
		String CHR_ID4,
		String CHR_ID5		) {
		// Values are assigned strictly by position, and most of the 27 parameters are String, so
		// two swapped String arguments still compile and silently land in the wrong fields.
		this.CHR_ID = CHR_ID;
		this.CHR_CODE = CHR_CODE;
		this.CHR_NAME = CHR_NAME;
		this.MONEY = MONEY;
		this.LEVEL_NUM = LEVEL_NUM;
		this.IS_LEAF = IS_LEAF;
		this.ENABLED = ENABLED;
		this.CHR_CODE1 = CHR_CODE1;
		this.CHR_CODE2 = CHR_CODE2;
		this.CHR_CODE3 = CHR_CODE3;
		this.CHR_CODE4 = CHR_CODE4;
		this.PARENT_ID = PARENT_ID;
		this.SET_YEAR = SET_YEAR;
		this.DISP_CODE = DISP_CODE;
		this.CREATE_DATE = CREATE_DATE;
		this.CREATE_USER = CREATE_USER;
		this.LATEST_OP_DATE = LATEST_OP_DATE;
		this.LATEST_OP_USER = LATEST_OP_USER;
		this.IS_DELETED = IS_DELETED;
		this.LAST_VER = LAST_VER;
		this.CHR_CODE5 = CHR_CODE5;
		this.RG_CODE = RG_CODE;
		this.CHR_ID1 = CHR_ID1;
		this.CHR_ID2 = CHR_ID2;
		this.CHR_ID3 = CHR_ID3;
		this.CHR_ID4 = CHR_ID4;
		this.CHR_ID5 = CHR_ID5;
	}

	/**
	 * Leaves every field null; the setters must fill whatever a caller later reads.
	 */
	public SalSalarygr() {
	}

	public SalSalarygr(
		String CHR_ID		) {
		// Only CHR_ID is set, and the other 26 fields stay null until their setters run.
		this.CHR_ID = CHR_ID;
	}


	
  	/**
	 * Column CHR_ID  
	 */	  
	public String getCHR_ID() {
		// Because the name after "get" begins with two capitals, JavaBeans introspection leaves it
		// as is, so the property is named "CHR_ID" rather than "cHR_ID"; the same rule applies to
		// every accessor here.
		return this.CHR_ID;
	}
	
	public void setCHR_ID(String CHR_ID) {
		this.CHR_ID = CHR_ID;
	}

	
  	/**
	 * Column CHR_CODE  
	 */	  
	public String getCHR_CODE() {
		return this.CHR_CODE;
	}
	
	public void setCHR_CODE(String CHR_CODE) {
		this.CHR_CODE = CHR_CODE;
	}

	
  	/**
	 * Column CHR_NAME  
	 */	  
	public String getCHR_NAME() {
		return this.CHR_NAME;
	}
	
	public void setCHR_NAME(String CHR_NAME) {
		this.CHR_NAME = CHR_NAME;
	}

	
  	/**
	 * Column MONEY  
	 */	  
	public java.math.BigDecimal getMONEY() {
		return this.MONEY;
	}
	
	public void setMONEY(java.math.BigDecimal MONEY) {
		// The reference is stored without a copy, which is harmless because BigDecimal is
		// immutable and the caller cannot change the held value through it.
		this.MONEY = MONEY;
	}

	
  	/**
	 * Column LEVEL_NUM  
	 */	  
	public Long getLEVEL_NUM() {
		return this.LEVEL_NUM;
	}
	
	public void setLEVEL_NUM(Long LEVEL_NUM) {
		this.LEVEL_NUM = LEVEL_NUM;
	}

	
  	/**
	 * Column IS_LEAF  
	 */	  
	public Integer getIS_LEAF() {
		return this.IS_LEAF;
	}
	
	public void setIS_LEAF(Integer IS_LEAF) {
		this.IS_LEAF = IS_LEAF;
	}

	
  	/**
	 * Column ENABLED  
	 */	  
	public Integer getENABLED() {
		return this.ENABLED;
	}
	
	public void setENABLED(Integer ENABLED) {
		this.ENABLED = ENABLED;
	}

	
  	/**
	 * Column CHR_CODE1  
	 */	  
	public String getCHR_CODE1() {
		return this.CHR_CODE1;
	}
	
	public void setCHR_CODE1(String CHR_CODE1) {
		this.CHR_CODE1 = CHR_CODE1;
	}

	
  	/**
	 * Column CHR_CODE2  
	 */	  
	public String getCHR_CODE2() {
		return this.CHR_CODE2;
	}
	
	public void setCHR_CODE2(String CHR_CODE2) {
		this.CHR_CODE2 = CHR_CODE2;
	}

	
  	/**
	 * Column CHR_CODE3  
	 */	  
	public String getCHR_CODE3() {
		return this.CHR_CODE3;
	}
	
	public void setCHR_CODE3(String CHR_CODE3) {
		this.CHR_CODE3 = CHR_CODE3;
	}

	
  	/**
	 * Column CHR_CODE4  
	 */	  
	public String getCHR_CODE4() {
		return this.CHR_CODE4;
	}
	
	public void setCHR_CODE4(String CHR_CODE4) {
		this.CHR_CODE4 = CHR_CODE4;
	}

	
  	/**
	 * Column PARENT_ID  
	 */	  
	public String getPARENT_ID() {
		return this.PARENT_ID;
	}
	
	public void setPARENT_ID(String PARENT_ID) {
		this.PARENT_ID = PARENT_ID;
	}

	
  	/**
	 * Column SET_YEAR  
	 */	  
	public Integer getSET_YEAR() {
		return this.SET_YEAR;
	}
	
	public void setSET_YEAR(Integer SET_YEAR) {
		this.SET_YEAR = SET_YEAR;
	}

	
  	/**
	 * Column DISP_CODE  
	 */	  
	public String getDISP_CODE() {
		return this.DISP_CODE;
	}
	
	public void setDISP_CODE(String DISP_CODE) {
		this.DISP_CODE = DISP_CODE;
	}

	
  	/**
	 * Column CREATE_DATE  
	 */	  
	public String getCREATE_DATE() {
		return this.CREATE_DATE;
	}
	
	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	
  	/**
	 * Column CREATE_USER  
	 */	  
	public String getCREATE_USER() {
		return this.CREATE_USER;
	}
	
	public void setCREATE_USER(String CREATE_USER) {
		this.CREATE_USER = CREATE_USER;
	}

	
  	/**
	 * Column LATEST_OP_DATE  
	 */	  
	public String getLATEST_OP_DATE() {
		return this.LATEST_OP_DATE;
	}
	
	public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
		this.LATEST_OP_DATE = LATEST_OP_DATE;
	}

	
  	/**
	 * Column LATEST_OP_USER  
	 */	  
	public String getLATEST_OP_USER() {
		return this.LATEST_OP_USER;
	}
	
	public void setLATEST_OP_USER(String LATEST_OP_USER) {
		this.LATEST_OP_USER = LATEST_OP_USER;
	}

	
  	/**
	 * Column IS_DELETED  
	 */	  
	public java.math.BigDecimal getIS_DELETED() {
		return this.IS_DELETED;
	}
	
	public void setIS_DELETED(java.math.BigDecimal IS_DELETED) {
		this.IS_DELETED = IS_DELETED;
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
	 * Column CHR_CODE5  
	 */	  
	public String getCHR_CODE5() {
		return this.CHR_CODE5;
	}
	
	public void setCHR_CODE5(String CHR_CODE5) {
		this.CHR_CODE5 = CHR_CODE5;
	}

	
  	/**
	 * Column RG_CODE  
	 */	  
	public String getRG_CODE() {
		return this.RG_CODE;
	}
	
	public void setRG_CODE(String RG_CODE) {
		this.RG_CODE = RG_CODE;
	}

	
  	/**
	 * Column CHR_ID1  
	 */	  
	public String getCHR_ID1() {
		return this.CHR_ID1;
	}
	
	public void setCHR_ID1(String CHR_ID1) {
		this.CHR_ID1 = CHR_ID1;
	}

	
  	/**
	 * Column CHR_ID2  
	 */	  
	public String getCHR_ID2() {
		return this.CHR_ID2;
	}
	
	public void setCHR_ID2(String CHR_ID2) {
		this.CHR_ID2 = CHR_ID2;
	}

	
  	/**
	 * Column CHR_ID3  
	 */	  
	public String getCHR_ID3() {
		return this.CHR_ID3;
	}
	
	public void setCHR_ID3(String CHR_ID3) {
		this.CHR_ID3 = CHR_ID3;
	}

	
  	/**
	 * Column CHR_ID4  
	 */	  
	public String getCHR_ID4() {
		return this.CHR_ID4;
	}
	
	public void setCHR_ID4(String CHR_ID4) {
		this.CHR_ID4 = CHR_ID4;
	}

	
  	/**
	 * Column CHR_ID5  
	 */	  
	public String getCHR_ID5() {
		return this.CHR_ID5;
	}
	
	public void setCHR_ID5(String CHR_ID5) {
		this.CHR_ID5 = CHR_ID5;
	}

   
	
    public String toString() {
        // Only CHR_ID goes into the text, in the commons-lang default style such as
        // SalSalarygr@1b6d3586[CHR_ID=abc], so logs never show MONEY or any other field.
        return new ToStringBuilder(this)
			.append("CHR_ID",getCHR_ID())
            .toString();
    }

}
