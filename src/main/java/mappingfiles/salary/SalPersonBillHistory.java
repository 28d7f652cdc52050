/*
 * Holds the same twelve nullable fields as SalPersonBill, with the same types, but its full
 * constructor takes them in a different order: BILL_ID, EN_CODE and EN_NAME come first, then YEAR,
 * MONTH and EN_ID. Values go in through a constructor or the setters and come out through the
 * getters, each touching one field with no validation.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * SalPersonBillHistory ORM映射实体
 */
public class SalPersonBillHistory implements Serializable {

  // Constructors
  
  /** 全参构造函数 */
  public SalPersonBillHistory(String BILL_ID, String EN_CODE, String EN_NAME, BigDecimal YEAR,
                              BigDecimal MONTH, String EN_ID, String LAST_VER, String BILL_NAME,
                              Integer TIMES, String TF_TYPE, Integer AUDIT_FLAG, String PER_CHANGE) {
    // The parameter order differs from SalPersonBill's full constructor, so values must be matched
    // by name when copying one record into the other. A BigDecimal placed in a String slot fails
    // to compile. Swapping two String arguments, such as EN_ID and EN_CODE, still compiles.
    this.BILL_ID = BILL_ID;
    this.EN_CODE = EN_CODE;
    this.EN_NAME = EN_NAME;
    this.YEAR = YEAR;
    this.MONTH = MONTH;
    this.EN_ID = EN_ID;
    this.LAST_VER = LAST_VER;
    this.BILL_NAME = BILL_NAME;
    this.TIMES = TIMES;
    this.TF_TYPE = TF_TYPE;
    this.AUDIT_FLAG = AUDIT_FLAG;
    this.PER_CHANGE = PER_CHANGE;
  }

  /** 默认构造函数 */
  public SalPersonBillHistory() {
  }

  /** 最小构造函数 */
  public SalPersonBillHistory(String BILL_ID, String EN_CODE) {
    // Only these two values are set; YEAR, MONTH and the other eight fields stay null until their
    // setters are called.
    this.BILL_ID = BILL_ID;
    this.EN_CODE = EN_CODE;
  }

  // Member fields

  private String BILL_ID;

  private String EN_CODE;

  private String EN_NAME;

  private BigDecimal YEAR;

  private BigDecimal MONTH;

  private String EN_ID;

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

  public void setBILL_ID(String BILL_ID) {
    // The parameter has the same name as the field, so the this. prefix is what makes the
    // assignment reach the field; without it only the parameter would change.
    this.BILL_ID = BILL_ID;
  }

  public String getEN_CODE() {
    return EN_CODE;
  }

  public void setEN_CODE(String EN_CODE) {
    this.EN_CODE = EN_CODE;
  }

  public String getEN_NAME() {
    return EN_NAME;
  }

  public void setEN_NAME(String EN_NAME) {
    this.EN_NAME = EN_NAME;
  }

  public BigDecimal getYEAR() {
    return YEAR;
  }

  public void setYEAR(BigDecimal YEAR) {
    this.YEAR = YEAR;
  }

  public BigDecimal getMONTH() {
    return MONTH;
  }

  public void setMONTH(BigDecimal MONTH) {
    this.MONTH = MONTH;
  }

  public String getEN_ID() {
    return EN_ID;
  }

  public void setEN_ID(String EN_ID) {
    this.EN_ID = EN_ID;
  }

  public String getLAST_VER() {
    return LAST_VER;
  }

  public void setLAST_VER(String LAST_VER) {
    this.LAST_VER = LAST_VER;
  }

  public String getBILL_NAME() {
    return BILL_NAME;
  }

  public void setBILL_NAME(String BILL_NAME) {
    this.BILL_NAME = BILL_NAME;
  }

  public Integer getTIMES() {
    return TIMES;
  }

  public void setTIMES(Integer TIMES) {
    this.TIMES = TIMES;
  }

  public String getTF_TYPE() {
    return TF_TYPE;
  }

  public void setTF_TYPE(String TF_TYPE) {
    this.TF_TYPE = TF_TYPE;
  }

  public Integer getAUDIT_FLAG() {
    return AUDIT_FLAG;
  }

  public void setAUDIT_FLAG(Integer AUDIT_FLAG) {
    this.AUDIT_FLAG = AUDIT_FLAG;
  }

  public String getPER_CHANGE() {
    return PER_CHANGE;
  }

  public void setPER_CHANGE(String PER_CHANGE) {
    this.PER_CHANGE = PER_CHANGE;
  }

  public String toString() {
    // Only BILL_ID is printed, so two records with the same BILL_ID but a different YEAR or MONTH
    // look alike apart from the identity hash. With BILL_ID "A", the bracketed part reads
    // [BILL_ID=A].
    return new ToStringBuilder(this).append("BILL_ID", getBILL_ID()).toString();
  }

}
