/*
 * Holds one bill history row as a mutable serializable bean. Its twelve fields, constructors and
 * accessors match SalEnterpriseBill in name, type and order, so values can move between the two
 * through matching getters and setters. It has full, empty and BILL_ID/MONTH/YEAR constructors,
 * and toString prints those three values. Neither class extends the other, so one cannot be passed
 * where the other is expected.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SalEnterpriseBillHistory implements Serializable {

    //columns START
    private String BILL_ID;
	/**
	 * MONTH and YEAR compare by scale under equals. For example, 12 and 12.00 are not equal, but
	 * compareTo returns 0.
	 */
	private BigDecimal MONTH;
	private BigDecimal YEAR;
	private String EN_CODE;
	private String EN_NAME;
	private String EN_ID;
	private String LAST_VER;
	/**
	 * TIMES and AUDIT_FLAG start null, and unboxing them into int then throws
	 * NullPointerException.
	 */
	private Integer TIMES;
	private String BILL_NAME;
	private String TF_TYPE;
	private Integer AUDIT_FLAG;
	private String EN_CHANGE;
	//columns END

    public SalEnterpriseBillHistory(
        String BILL_ID,
        BigDecimal MONTH,
        BigDecimal YEAR,
        String EN_CODE,
        String EN_NAME,
        String EN_ID,
        String LAST_VER,
        Integer TIMES,
        String BILL_NAME,
        String TF_TYPE,
        Integer AUDIT_FLAG,
        String EN_CHANGE
    ) {
        // Uses the same parameter order as SalEnterpriseBill's full constructor, so an argument
        // list written for one fits the other unchanged. Swapped arguments of the same type still
        // compile.
        this.BILL_ID = BILL_ID;
        this.MONTH = MONTH;
        this.YEAR = YEAR;
        this.EN_CODE = EN_CODE;
        this.EN_NAME = EN_NAME;
        this.EN_ID = EN_ID;
        this.LAST_VER = LAST_VER;
        this.TIMES = TIMES;
        this.BILL_NAME = BILL_NAME;
        this.TF_TYPE = TF_TYPE;
        this.AUDIT_FLAG = AUDIT_FLAG;
        this.EN_CHANGE = EN_CHANGE;
    }

    public SalEnterpriseBillHistory() {
    }

    public SalEnterpriseBillHistory(
        String BILL_ID,
        BigDecimal MONTH,
        BigDecimal YEAR
    ) {
        // Only these three are set, and the other nine fields stay null.
        this.BILL_ID = BILL_ID;
        this.MONTH = MONTH;
        this.YEAR = YEAR;
    }

    public String getBILL_ID() {
        return this.BILL_ID;
    }

    public void setBILL_ID(String BILL_ID) {
        this.BILL_ID = BILL_ID;
    }

    public BigDecimal getMONTH() {
        return this.MONTH;
    }

    public void setMONTH(BigDecimal MONTH) {
        this.MONTH = MONTH;
    }

    public BigDecimal getYEAR() {
        return this.YEAR;
    }

    public void setYEAR(BigDecimal YEAR) {
        this.YEAR = YEAR;
    }

    public String getEN_CODE() {
        return this.EN_CODE;
    }

    public void setEN_CODE(String EN_CODE) {
        this.EN_CODE = EN_CODE;
    }

    public String getEN_NAME() {
        return this.EN_NAME;
    }

    public void setEN_NAME(String EN_NAME) {
        this.EN_NAME = EN_NAME;
    }

    public String getEN_ID() {
        return this.EN_ID;
    }

    public void setEN_ID(String EN_ID) {
        this.EN_ID = EN_ID;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    public Integer getTIMES() {
        return this.TIMES;
    }

    public void setTIMES(Integer TIMES) {
        this.TIMES = TIMES;
    }

    public String getBILL_NAME() {
        return this.BILL_NAME;
    }

    public void setBILL_NAME(String BILL_NAME) {
        this.BILL_NAME = BILL_NAME;
    }

    public String getTF_TYPE() {
        return this.TF_TYPE;
    }

    public void setTF_TYPE(String TF_TYPE) {
        this.TF_TYPE = TF_TYPE;
    }

    public Integer getAUDIT_FLAG() {
        return this.AUDIT_FLAG;
    }

    public void setAUDIT_FLAG(Integer AUDIT_FLAG) {
        this.AUDIT_FLAG = AUDIT_FLAG;
    }

    public String getEN_CHANGE() {
        return this.EN_CHANGE;
    }

    public void setEN_CHANGE(String EN_CHANGE) {
        this.EN_CHANGE = EN_CHANGE;
    }

    /**
     * The output starts with this class's own name, so it tells a history row from a
     * SalEnterpriseBill row even when the three values match.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("BILL_ID", getBILL_ID())
            .append("MONTH", getMONTH())
            .append("YEAR", getYEAR())
            .toString();
    }

}
