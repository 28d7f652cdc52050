/*
 * Holds one record of 27 nullable values keyed by CHR_ID. These include the numbered series
 * CHR_CODE1 to CHR_CODE5 and CHR_ID1 to CHR_ID5, a PARENT_ID, LEVEL_NUM and IS_LEAF, a BigDecimal
 * MONEY, and creation and latest-operation date and user strings. An instance comes from the
 * 27-argument constructor, from the one-argument constructor, or from the empty constructor plus
 * setters. Every getter and setter reads or writes one field with no checks, and nothing here
 * tests PARENT_ID, LEVEL_NUM or IS_LEAF against each other.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * SalPossalgr ORM映射实体
 */
public class SalPossalgr implements Serializable {

  // Constructors

  /** 全参构造函数 */
  public SalPossalgr(String CHR_ID, String CHR_CODE, String CHR_NAME,

			Long LEVEL_NUM, Integer IS_LEAF, Integer ENABLED, String CHR_CODE1,

			String CHR_CODE2, String CHR_CODE3, String CHR_CODE4, String PARENT_ID,

			BigDecimal MONEY, Integer SET_YEAR, String DISP_CODE, String CREATE_DATE,

			String CREATE_USER, String LATEST_OP_DATE, String LATEST_OP_USER,

			BigDecimal IS_DELETED, String LAST_VER,String CHR_CODE5,String RG_CODE,String CHR_ID1,
                            			String CHR_ID2,String CHR_ID3,String CHR_ID4,String CHR_ID5) {

		// Arguments are stored as given, in parameter order. CHR_CODE5 and RG_CODE follow LAST_VER
		// rather than sitting beside CHR_CODE1 to CHR_CODE4, so positions must be counted with
		// care. Because 21 of the 27 parameters are String, an argument shifted by one place still
		// compiles.
		this.CHR_ID = CHR_ID;

		this.CHR_CODE = CHR_CODE;

		this.CHR_NAME = CHR_NAME;

		this.LEVEL_NUM = LEVEL_NUM;

		this.IS_LEAF = IS_LEAF;

		this.ENABLED = ENABLED;

		this.CHR_CODE1 = CHR_CODE1;

		this.CHR_CODE2 = CHR_CODE2;

		this.CHR_CODE3 = CHR_CODE3;

		this.CHR_CODE4 = CHR_CODE4;

		this.PARENT_ID = PARENT_ID;

		this.MONEY = MONEY;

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
		this.CHR_ID5= CHR_ID5;
	}

  /** 默认构造函数 */
  public SalPossalgr() {
  }

  /** 最小构造函数 */
  public SalPossalgr(String CHR_ID) {
    // The other 26 fields stay null here, including LEVEL_NUM, IS_LEAF, ENABLED and SET_YEAR, so
    // their getters return null until set.
    this.CHR_ID = CHR_ID;
  }

  // Member fields

  private String CHR_ID;

  private String CHR_CODE;

  private String CHR_NAME;

  /**
   * LEVEL_NUM is a Long while IS_LEAF and ENABLED are Integer, so each can be null. Unboxing a
   * null value into a long or int throws NullPointerException.
   */
  private Long LEVEL_NUM;

  private Integer IS_LEAF;

  private Integer ENABLED;

  private String CHR_CODE1;

  private String CHR_CODE2;

  private String CHR_CODE3;

  private String CHR_CODE4;

  private String PARENT_ID;

  /**
   * MONEY keeps the BigDecimal exactly as passed, scale included. A stored 1.50 has scale 2 and is
   * not equal by equals to 1.5, although compareTo returns 0.
   */
  private BigDecimal MONEY;

  private Integer SET_YEAR;

  private String DISP_CODE;

  /**
   * CREATE_DATE and LATEST_OP_DATE are plain strings, so no date format is parsed or enforced and
   * any text, including an empty string, is accepted.
   */
  private String CREATE_DATE;

  private String CREATE_USER;

  private String LATEST_OP_DATE;

  private String LATEST_OP_USER;

  /**
   * IS_DELETED is a BigDecimal, unlike IS_LEAF and ENABLED. Its equals also compares scale, so a
   * value of 1.0 does not equal BigDecimal.ONE, while compareTo gives 0.
   */
  private BigDecimal IS_DELETED;

  private String LAST_VER;
  private String CHR_CODE5;
  private String RG_CODE;
  private String CHR_ID1;
  private String CHR_ID2;
  private String CHR_ID3; 
  private String CHR_ID4;
  private String CHR_ID5;
  // Property accessors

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

  public Long getLEVEL_NUM() {
    return LEVEL_NUM;
  }

  public void setLEVEL_NUM(Long LEVEL_NUM) {
    this.LEVEL_NUM = LEVEL_NUM;
  }

  public Integer getIS_LEAF() {
    return IS_LEAF;
  }

  public void setIS_LEAF(Integer IS_LEAF) {
    this.IS_LEAF = IS_LEAF;
  }

  public Integer getENABLED() {
    return ENABLED;
  }

  public void setENABLED(Integer ENABLED) {
    this.ENABLED = ENABLED;
  }

  public String getCHR_CODE1() {
    return CHR_CODE1;
  }

  public void setCHR_CODE1(String CHR_CODE1) {
    this.CHR_CODE1 = CHR_CODE1;
  }

  public String getCHR_CODE2() {
    return CHR_CODE2;
  }

  public void setCHR_CODE2(String CHR_CODE2) {
    this.CHR_CODE2 = CHR_CODE2;
  }

  public String getCHR_CODE3() {
    return CHR_CODE3;
  }

  public void setCHR_CODE3(String CHR_CODE3) {
    this.CHR_CODE3 = CHR_CODE3;
  }

  public String getCHR_CODE4() {
    return CHR_CODE4;
  }

  public void setCHR_CODE4(String CHR_CODE4) {
    this.CHR_CODE4 = CHR_CODE4;
  }

  public String getPARENT_ID() {
    return PARENT_ID;
  }

  public void setPARENT_ID(String PARENT_ID) {
    this.PARENT_ID = PARENT_ID;
  }

  public BigDecimal getMONEY() {
    return MONEY;
  }

  public void setMONEY(BigDecimal MONEY) {
    this.MONEY = MONEY;
  }

  public Integer getSET_YEAR() {
    return SET_YEAR;
  }

  public void setSET_YEAR(Integer SET_YEAR) {
    this.SET_YEAR = SET_YEAR;
  }

  public String getDISP_CODE() {
    return DISP_CODE;
  }

  public void setDISP_CODE(String DISP_CODE) {
    this.DISP_CODE = DISP_CODE;
  }

  public String getCREATE_DATE() {
    return CREATE_DATE;
  }

  public void setCREATE_DATE(String CREATE_DATE) {
    this.CREATE_DATE = CREATE_DATE;
  }

  public String getCREATE_USER() {
    return CREATE_USER;
  }

  public void setCREATE_USER(String CREATE_USER) {
    this.CREATE_USER = CREATE_USER;
  }

  public String getLATEST_OP_DATE() {
    return LATEST_OP_DATE;
  }

  public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
    this.LATEST_OP_DATE = LATEST_OP_DATE;
  }

  public String getLATEST_OP_USER() {
    return LATEST_OP_USER;
  }

  public void setLATEST_OP_USER(String LATEST_OP_USER) {
    this.LATEST_OP_USER = LATEST_OP_USER;
  }

  public BigDecimal getIS_DELETED() {
    return IS_DELETED;
  }

  public void setIS_DELETED(BigDecimal IS_DELETED) {
    this.IS_DELETED = IS_DELETED;
  }

  public String getLAST_VER() {
    return LAST_VER;
  }

  public void setLAST_VER(String LAST_VER) {
    this.LAST_VER = LAST_VER;
  }

  public String getCHR_CODE5() {
	    return CHR_CODE5;
	  }

  public void setCHR_CODE5(String CHR_CODE5) {
	    this.CHR_CODE5 = CHR_CODE5;
	  }


  public String getRG_CODE() {
	    return RG_CODE;
	  }

  public void setRG_CODE(String RG_CODE) {
	    this.RG_CODE = RG_CODE;
	  }


  public String getCHR_ID1() {
	    return CHR_ID1;
	  }


  public void setCHR_ID1(String CHR_ID1) {
	    this.CHR_ID1 = CHR_ID1;
	  }


  public String getCHR_ID2() {
	    return CHR_ID2;
	  }


  public void setCHR_ID2(String CHR_ID2) {
	    this.CHR_ID2 = CHR_ID2;
	  }


  public String getCHR_ID3() {
	    return CHR_ID3;
	  }


  public void setCHR_ID3(String CHR_ID3) {
	    this.CHR_ID3 = CHR_ID3;
	  }


  public String getCHR_ID4() {
	    return CHR_ID4;
	  }


  public void setCHR_ID4(String CHR_ID4) {
	    this.CHR_ID4 = CHR_ID4;
	  }


  public String getCHR_ID5() {
	    return CHR_ID5;
	  }


  public void setCHR_ID5(String CHR_ID5) {
	    this.CHR_ID5 = CHR_ID5;
	  }
  public String toString() {
    // Only CHR_ID is printed, so records with equal CHR_ID look alike apart from the identity
    // hash. With CHR_ID "X" the bracketed part reads [CHR_ID=X], and a null CHR_ID shows as
    // <null>.
    return new ToStringBuilder(this).append("CHR_ID", getCHR_ID()).toString();
  }

}
