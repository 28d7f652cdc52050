/*
 * Represents one monthly bill row as a mutable, serializable bean whose fields mirror table
 * columns. Constructors or setters fill it and getters read it back, with no validation or
 * arithmetic. Year and month are BigDecimal, but the three money amounts are kept as text. Any
 * caller that sums or compares amounts must parse them and handle null, empty or non-numeric
 * strings itself.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SalMonthBill implements Serializable {
    private String BILL_ID;  //流水号:[PK] VARCHAR(38)
    private String EN_CODE;  //单位代码:VARCHAR(12)
    private String EN_NAME;  //单位名称:VARCHAR(100)
    /**
     * BigDecimal.equals also compares scale, so a year or month of 1 and one of 1.0 are unequal
     * under equals, while compareTo returns 0 for them.
     */
    private BigDecimal YEAR;  //年:DECIMAL(38)
    private BigDecimal MONTH;  //月:DECIMAL(38)
    /**
     * This amount stays a String. Calling new BigDecimal(getREMAIN_MONEY()) throws
     * NumberFormatException for an empty or non-numeric value, and NullPointerException when the
     * field was never set.
     */
    private String REMAIN_MONEY;  //单位年初预算余额:VARCHAR(20)
    private String BUDGET_MONEY;  //本月支出预算:VARCHAR(20)
    private String SALARY_MONEY;  //单位提取工资总金额:VARCHAR(20)
    private String PAY_BANK_CODE;  //付款银行代码:VARCHAR(100)
    private String PAY_BANK_NAME;  //付款银行名称:VARCHAR(100)
    private String TF_TYPE;  //转账类型:VARCHAR(20)
    private String LAST_VER;  //最后版本:CHAR(14)
    private Integer TIMES;  //发放次数:INTEGER(38)

	/**
	 * default constructor
	 */
	public SalMonthBill() {
	}

	/**
	 * minimal constructor
	 */
	public SalMonthBill(String BILL_ID, String EN_CODE, BigDecimal YEAR, BigDecimal MONTH) {
		// Sets the bill id, unit code, year and month. EN_NAME, the money strings, the bank
		// fields, TF_TYPE, LAST_VER and TIMES all stay null.
		this.BILL_ID = BILL_ID;
		this.EN_CODE = EN_CODE;
		this.YEAR = YEAR;
		this.MONTH = MONTH;
	}
	/**
	 * full constructor
	 */
	public SalMonthBill(String BILL_ID, String EN_CODE, String EN_NAME, BigDecimal YEAR, BigDecimal MONTH, String REMAIN_MONEY, String BUDGET_MONEY, String SALARY_MONEY, String PAY_BANK_CODE, String PAY_BANK_NAME, String TF_TYPE, String LAST_VER, Integer TIMES){
		// The parameter order differs from the minimal constructor: EN_NAME sits between EN_CODE
		// and YEAR. Code that switches from one constructor to the other must shift its arguments
		// accordingly.
		this.BILL_ID = BILL_ID;
		this.EN_CODE = EN_CODE;
		this.EN_NAME = EN_NAME;
		this.YEAR = YEAR;
		this.MONTH = MONTH;
		this.REMAIN_MONEY = REMAIN_MONEY;
		this.BUDGET_MONEY = BUDGET_MONEY;
		this.SALARY_MONEY = SALARY_MONEY;
		this.PAY_BANK_CODE = PAY_BANK_CODE;
		this.PAY_BANK_NAME = PAY_BANK_NAME;
		this.TF_TYPE = TF_TYPE;
		this.LAST_VER = LAST_VER;
		this.TIMES = TIMES;
	}


    public String getBILL_ID() {
        return this.BILL_ID;
    }

    public void setBILL_ID(String BILL_ID) {
        this.BILL_ID = BILL_ID;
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

    public BigDecimal getYEAR() {
        return this.YEAR;
    }

    public void setYEAR(BigDecimal YEAR) {
        this.YEAR = YEAR;
    }

    public BigDecimal getMONTH() {
        return this.MONTH;
    }

    public void setMONTH(BigDecimal MONTH) {
        this.MONTH = MONTH;
    }

    public String getREMAIN_MONEY() {
        return this.REMAIN_MONEY;
    }

    public void setREMAIN_MONEY(String REMAIN_MONEY) {
        this.REMAIN_MONEY = REMAIN_MONEY;
    }

    public String getBUDGET_MONEY() {
        return this.BUDGET_MONEY;
    }

    public void setBUDGET_MONEY(String BUDGET_MONEY) {
        this.BUDGET_MONEY = BUDGET_MONEY;
    }

    public String getSALARY_MONEY() {
        return this.SALARY_MONEY;
    }

    public void setSALARY_MONEY(String SALARY_MONEY) {
        this.SALARY_MONEY = SALARY_MONEY;
    }

    public String getPAY_BANK_CODE() {
        return this.PAY_BANK_CODE;
    }

    public void setPAY_BANK_CODE(String PAY_BANK_CODE) {
        this.PAY_BANK_CODE = PAY_BANK_CODE;
    }

    public String getPAY_BANK_NAME() {
        return this.PAY_BANK_NAME;
    }

    public void setPAY_BANK_NAME(String PAY_BANK_NAME) {
        this.PAY_BANK_NAME = PAY_BANK_NAME;
    }

    public String getTF_TYPE() {
        return this.TF_TYPE;
    }

    public void setTF_TYPE(String TF_TYPE) {
        this.TF_TYPE = TF_TYPE;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    /**
     * Bills built with the minimal constructor return null here, and unboxing that result into an
     * int throws NullPointerException.
     */
    public Integer getTIMES() {
        return this.TIMES;
    }

    public void setTIMES(Integer TIMES) {
        this.TIMES = TIMES;
    }




    /**
     * Only BILL_ID is printed, so log lines show neither the unit, the period nor any amount.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("BILL_ID", getBILL_ID())
            .toString();
    }

}
