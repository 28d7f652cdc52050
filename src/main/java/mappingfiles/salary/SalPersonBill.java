/*
 * Holds one record of twelve nullable values keyed by BILL_ID, with YEAR and MONTH as BigDecimal
 * and TIMES and AUDIT_FLAG as Integer. It can be filled by the twelve-argument constructor, by the
 * five-argument constructor, or by the empty constructor followed by setters. Each getter and
 * setter reads or writes exactly one field, with no check or conversion.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * SalPersonBill ORM映射实体
 */
public class SalPersonBill implements Serializable {

  // Constructors
  
  /** 全参构造函数 */
  public SalPersonBill(String BILL_ID, BigDecimal YEAR, BigDecimal MONTH, String EN_ID,
			String EN_CODE,String EN_NAME, String LAST_VER,String BILL_NAME, Integer TIMES,
			String TF_TYPE,Integer AUDIT_FLAG,String PER_CHANGE) {
			    // Arguments are stored as given, so nulls are kept and no range is checked; MONTH
			    // may hold 0 or 13 without complaint.
			    this.BILL_ID = BILL_ID;
				this.YEAR = YEAR;
				this.MONTH = MONTH;
				this.EN_ID=EN_ID;
				this.EN_CODE = EN_CODE;
				this.EN_NAME=EN_NAME;
				this.LAST_VER=LAST_VER;
				this.BILL_NAME=BILL_NAME;
				this.TIMES=TIMES;
				this.TF_TYPE=TF_TYPE;
				this.AUDIT_FLAG=AUDIT_FLAG;
    this.PER_CHANGE = PER_CHANGE;
  }

  /** 默认构造函数 */
  public SalPersonBill() {
  }

  /** 最小构造函数 */
  public SalPersonBill(String BILL_ID, BigDecimal YEAR, BigDecimal MONTH, String EN_ID,
                       String EN_CODE) {
    // EN_NAME, LAST_VER, BILL_NAME, TIMES, TF_TYPE, AUDIT_FLAG and PER_CHANGE stay null after this
    // constructor until their setters run, and their getters return null until then.
    this.BILL_ID = BILL_ID;
    this.YEAR = YEAR;
    this.MONTH = MONTH;
    this.EN_ID = EN_ID;
    this.EN_CODE = EN_CODE;
  }

  // Member fields

	private String BILL_ID;
	private BigDecimal YEAR;
	private BigDecimal MONTH;
	private String EN_ID;
	private String EN_CODE;
	private String EN_NAME;
	private String LAST_VER;
	private String BILL_NAME; 
	private Integer TIMES; 
	private String TF_TYPE; 
	private Integer AUDIT_FLAG;
	private String PER_CHANGE;
  // Property accessors
	public String getBILL_ID() {
		return BILL_ID;
	}

	public void setBILL_ID(String bILL_ID) {
		// The parameter differs from the field only in case, so the bare name here means the
		// field; renaming the parameter to BILL_ID would shadow the field and turn this into a
		// self-assignment.
		BILL_ID = bILL_ID;
	}

	public BigDecimal getYEAR() {
		return YEAR;
	}

	public void setYEAR(BigDecimal yEAR) {
		YEAR = yEAR;
	}

	public BigDecimal getMONTH() {
		return MONTH;
	}

	public void setMONTH(BigDecimal mONTH) {
		MONTH = mONTH;
	}

	public String getEN_ID() {
		return EN_ID;
	}

	public void setEN_ID(String eN_ID) {
		EN_ID = eN_ID;
	}

	public String getEN_CODE() {
		return EN_CODE;
	}

	public void setEN_CODE(String eN_CODE) {
		EN_CODE = eN_CODE;
	}

	public String getEN_NAME() {
		return EN_NAME;
	}

	public void setEN_NAME(String eN_NAME) {
		EN_NAME = eN_NAME;
	}

	public String getLAST_VER() {
		return LAST_VER;
	}

	public void setLAST_VER(String lAST_VER) {
		LAST_VER = lAST_VER;
	}

	public String getBILL_NAME() {
		return BILL_NAME;
	}

	public void setBILL_NAME(String bILL_NAME) {
		BILL_NAME = bILL_NAME;
	}

	public Integer getTIMES() {
		return TIMES;
	}

	public void setTIMES(Integer tIMES) {
		TIMES = tIMES;
	}

	public String getTF_TYPE() {
		return TF_TYPE;
	}

	public void setTF_TYPE(String tF_TYPE) {
		TF_TYPE = tF_TYPE;
	}

	public Integer getAUDIT_FLAG() {
		return AUDIT_FLAG;
	}

	public void setAUDIT_FLAG(Integer aUDIT_FLAG) {
		AUDIT_FLAG = aUDIT_FLAG;
	}

	public String getPER_CHANGE() {
		return PER_CHANGE;
	}

	public void setPER_CHANGE(String pER_CHANGE) {
		PER_CHANGE = pER_CHANGE;
	}

  public String toString() {
    // Only BILL_ID, YEAR, MONTH and EN_ID are printed. With BILL_ID "A", YEAR 1, MONTH 2 and EN_ID
    // null, the default style gives the class name, an identity hash and
    // [BILL_ID=A,YEAR=1,MONTH=2,EN_ID=<null>].
    return new ToStringBuilder(this)
        .append("BILL_ID", getBILL_ID())
        .append("YEAR", getYEAR())
        .append("MONTH", getMONTH())
        .append("EN_ID", getEN_ID())
        .toString();
  }

}
