/*
 * Holds one record's values as private fields, most of them Integer flags or String codes, with
 * one BigDecimal among them; every field has a plain getter and setter, and the class is
 * Serializable. An instance is built either positionally through the 31-argument constructor, or
 * with the empty or FIELD_NAME-only constructor followed by setters. Nothing validates, converts
 * or links the fields, so a null or out-of-range value passes through unchanged. toString exposes
 * FIELD_NAME alone, and equality remains Object's identity check.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Java bean for the SalSalitemManager entity.
 */

public  class SalSalitemManager implements Serializable {

	
	//columns START
    	
    private String FIELD_NAME;
    	
    private String FIELD_CNAME;
    	
    private String ENU_TABLE;
    	
    /**
     * As a boxed Integer it can be null; unboxing a null value in arithmetic or in a comparison
     * with an int throws NullPointerException, so callers should null-check it. The same applies
     * to every Integer field in this class.
     */
    private Integer ENABLED;
    	
    private String FIELD_DISPTYPE;
    	
    private String ENU_FIELD;
    	
    private Integer INPUT_FLAG;
    	
    private Integer GZXXZ;
    	
    private Integer DKFS;
    	
    private Integer BZLB;
    	
    private Integer SJGZXL;
    	
    private Integer QSFS;
    	
    private Integer GZXJD;
    	
    private Integer TSJS;
    	
    private Integer GZXFL;
    	
    private Integer YMQL;
    	
    private String DYRSX;
    	
    /**
     * This is the class's only BigDecimal field, so its equality depends on scale: "2" and "2.00"
     * are not equals but compareTo gives 0.
     */
    private java.math.BigDecimal JS;
    	
    private Integer SHX;
    	
    private Integer DSSH;
    	
    private Integer BTXZ;
    	
    private Integer ITEM_FLAG;
    	
    private String STD_ID;
    	
    private String BSI_CODE;
    	
    private String BSI_NAME;
    	
    private String BSI_ID;
    	
    private Integer IS_COMPUTE;
    	
    private String MK_ID;
    	
    private String MK_CODE;
    	
    private String MK_NAME;
    	
    private String LAST_VER;
    	
	
	//columns END


	public SalSalitemManager(
		String FIELD_NAME,
		String FIELD_CNAME,
		String ENU_TABLE,
		Integer ENABLED,
		String FIELD_DISPTYPE,
		String ENU_FIELD,
		Integer INPUT_FLAG,
		Integer GZXXZ,
		Integer DKFS,
		Integer BZLB,
		Integer SJGZXL,
		Integer QSFS,
		Integer GZXJD,
		Integer TSJS,
		Integer GZXFL,
		Integer YMQL,
		String DYRSX,
		java.math.BigDecimal JS,
		Integer SHX,
		Integer DSSH,
		Integer BTXZ,
		Integer ITEM_FLAG,
		String STD_ID,
		String BSI_CODE,
		String BSI_NAME,
		String BSI_ID,
		Integer IS_COMPUTE,
		String MK_ID,
		String MK_CODE,
		String MK_NAME,
		String LAST_VER		) {
		// Arguments map to fields purely by position. Parameters 7 through 16 are ten consecutive
		// Integers (INPUT_FLAG to YMQL), so an off-by-one in a caller's argument list compiles and
		// shifts every later value into the wrong field without any error.
		this.FIELD_NAME = FIELD_NAME;
		this.FIELD_CNAME = FIELD_CNAME;
		this.ENU_TABLE = ENU_TABLE;
		this.ENABLED = ENABLED;
		this.FIELD_DISPTYPE = FIELD_DISPTYPE;
		this.ENU_FIELD = ENU_FIELD;
		this.INPUT_FLAG = INPUT_FLAG;
		this.GZXXZ = GZXXZ;
		this.DKFS = DKFS;
		this.BZLB = BZLB;
		this.SJGZXL = SJGZXL;
		this.QSFS = QSFS;
		this.GZXJD = GZXJD;
		this.TSJS = TSJS;
		this.GZXFL = GZXFL;
		this.YMQL = YMQL;
		this.DYRSX = DYRSX;
		this.JS = JS;
		this.SHX = SHX;
		this.DSSH = DSSH;
		this.BTXZ = BTXZ;
		this.ITEM_FLAG = ITEM_FLAG;
		this.STD_ID = STD_ID;
		this.BSI_CODE = BSI_CODE;
		this.BSI_NAME = BSI_NAME;
		this.BSI_ID = BSI_ID;
		this.IS_COMPUTE = IS_COMPUTE;
		this.MK_ID = MK_ID;
		this.MK_CODE = MK_CODE;
		this.MK_NAME = MK_NAME;
		this.LAST_VER = LAST_VER;
	}

	/**
	 * Starts with all fields null, so any getter called before its setter returns null.
	 */
	public SalSalitemManager() {
	}

	public SalSalitemManager(
		String FIELD_NAME		) {
		// Sets only FIELD_NAME, which is also the single field toString prints; the other 30
		// fields stay null.
		this.FIELD_NAME = FIELD_NAME;
	}


	
  	/**
	 * Column FIELD_NAME  
	 */	  
	public String getFIELD_NAME() {
		// JavaBeans introspection keeps a name unchanged when its first two letters are capitals,
		// so this and every accessor here map to properties spelled exactly like the fields, for
		// example "FIELD_NAME" or "GZXXZ".
		return this.FIELD_NAME;
	}
	
	public void setFIELD_NAME(String FIELD_NAME) {
		this.FIELD_NAME = FIELD_NAME;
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
	 * Column ENU_TABLE  
	 */	  
	public String getENU_TABLE() {
		return this.ENU_TABLE;
	}
	
	public void setENU_TABLE(String ENU_TABLE) {
		this.ENU_TABLE = ENU_TABLE;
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
	 * Column FIELD_DISPTYPE  
	 */	  
	public String getFIELD_DISPTYPE() {
		return this.FIELD_DISPTYPE;
	}
	
	public void setFIELD_DISPTYPE(String FIELD_DISPTYPE) {
		this.FIELD_DISPTYPE = FIELD_DISPTYPE;
	}

	
  	/**
	 * Column ENU_FIELD  
	 */	  
	public String getENU_FIELD() {
		return this.ENU_FIELD;
	}
	
	public void setENU_FIELD(String ENU_FIELD) {
		this.ENU_FIELD = ENU_FIELD;
	}

	
  	/**
	 * Column INPUT_FLAG  
	 */	  
	public Integer getINPUT_FLAG() {
		return this.INPUT_FLAG;
	}
	
	public void setINPUT_FLAG(Integer INPUT_FLAG) {
		this.INPUT_FLAG = INPUT_FLAG;
	}

	
  	/**
	 * Column GZXXZ  
	 */	  
	public Integer getGZXXZ() {
		return this.GZXXZ;
	}
	
	public void setGZXXZ(Integer GZXXZ) {
		this.GZXXZ = GZXXZ;
	}

	
  	/**
	 * Column DKFS  
	 */	  
	public Integer getDKFS() {
		return this.DKFS;
	}
	
	public void setDKFS(Integer DKFS) {
		this.DKFS = DKFS;
	}

	
  	/**
	 * Column BZLB  
	 */	  
	public Integer getBZLB() {
		return this.BZLB;
	}
	
	public void setBZLB(Integer BZLB) {
		this.BZLB = BZLB;
	}

	
  	/**
	 * Column SJGZXL  
	 */	  
	public Integer getSJGZXL() {
		return this.SJGZXL;
	}
	
	public void setSJGZXL(Integer SJGZXL) {
		this.SJGZXL = SJGZXL;
	}

	
  	/**
	 * Column QSFS  
	 */	  
	public Integer getQSFS() {
		return this.QSFS;
	}
	
	public void setQSFS(Integer QSFS) {
		this.QSFS = QSFS;
	}

	
  	/**
	 * Column GZXJD  
	 */	  
	public Integer getGZXJD() {
		return this.GZXJD;
	}
	
	public void setGZXJD(Integer GZXJD) {
		this.GZXJD = GZXJD;
	}

	
  	/**
	 * Column TSJS  
	 */	  
	public Integer getTSJS() {
		return this.TSJS;
	}
	
	public void setTSJS(Integer TSJS) {
		this.TSJS = TSJS;
	}

	
  	/**
	 * Column GZXFL  
	 */	  
	public Integer getGZXFL() {
		return this.GZXFL;
	}
	
	public void setGZXFL(Integer GZXFL) {
		this.GZXFL = GZXFL;
	}

	
  	/**
	 * Column YMQL  
	 */	  
	public Integer getYMQL() {
		return this.YMQL;
	}
	
	public void setYMQL(Integer YMQL) {
		this.YMQL = YMQL;
	}

	
  	/**
	 * Column DYRSX  
	 */	  
	public String getDYRSX() {
		return this.DYRSX;
	}
	
	public void setDYRSX(String DYRSX) {
		this.DYRSX = DYRSX;
	}

	
  	/**
	 * Column JS  
	 */	  
	public java.math.BigDecimal getJS() {
		// Returns the stored reference itself; since BigDecimal is immutable, a caller holding it
		// cannot alter this bean's value.
		return this.JS;
	}
	
	public void setJS(java.math.BigDecimal JS) {
		this.JS = JS;
	}

	
  	/**
	 * Column SHX  
	 */	  
	public Integer getSHX() {
		return this.SHX;
	}
	
	public void setSHX(Integer SHX) {
		this.SHX = SHX;
	}

	
  	/**
	 * Column DSSH  
	 */	  
	public Integer getDSSH() {
		return this.DSSH;
	}
	
	public void setDSSH(Integer DSSH) {
		this.DSSH = DSSH;
	}

	
  	/**
	 * Column BTXZ  
	 */	  
	public Integer getBTXZ() {
		return this.BTXZ;
	}
	
	public void setBTXZ(Integer BTXZ) {
		this.BTXZ = BTXZ;
	}

	
  	/**
	 * Column ITEM_FLAG  
	 */	  
	public Integer getITEM_FLAG() {
		return this.ITEM_FLAG;
	}
	
	public void setITEM_FLAG(Integer ITEM_FLAG) {
		this.ITEM_FLAG = ITEM_FLAG;
	}

	
  	/**
	 * Column STD_ID  
	 */	  
	public String getSTD_ID() {
		return this.STD_ID;
	}
	
	public void setSTD_ID(String STD_ID) {
		this.STD_ID = STD_ID;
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
	 * Column BSI_ID  
	 */	  
	public String getBSI_ID() {
		return this.BSI_ID;
	}
	
	public void setBSI_ID(String BSI_ID) {
		this.BSI_ID = BSI_ID;
	}

	
  	/**
	 * Column IS_COMPUTE  
	 */	  
	public Integer getIS_COMPUTE() {
		return this.IS_COMPUTE;
	}
	
	public void setIS_COMPUTE(Integer IS_COMPUTE) {
		this.IS_COMPUTE = IS_COMPUTE;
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

   
	
    public String toString() {
        // Uses the commons-lang default style, giving text like
        // SalSalitemManager@2a139a55[FIELD_NAME=x]; a null FIELD_NAME is rendered as <null>, and
        // no other field appears.
        return new ToStringBuilder(this)
			.append("FIELD_NAME",getFIELD_NAME())
            .toString();
    }

}
