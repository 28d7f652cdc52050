/*
 * Holds one row of the income-tax bracket table as a plain serializable bean. It has a no-argument
 * constructor and one getter and setter per column, so code that maps rows by property name can
 * create, fill and read it.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * One bracket of the personal income tax table (sal_tax_rate). LEVEL_NUM numbers the brackets and
 * is the key; BASEMONEY is the same tax-free base amount on every row.
 */
public class SalTaxRate implements Serializable {
    /**
     * The bracket key; as an Integer it stays null until a setter or the mapping fills it.
     */
    private Integer LEVEL_NUM;

    private Integer LOWER_LIMIT;

    private Integer UPPER_LIMIT;

    private Integer TAX_RATE;

    /**
     * Unlike the other amounts, the deduction is a BigDecimal, so it can carry fractional values
     * that the Integer limits and rate cannot.
     */
    private BigDecimal DEDUCTION;

    private Integer BASEMONEY;

    private String LAST_VER;

    public SalTaxRate() {
    }

    public Integer getLEVEL_NUM() {
        return this.LEVEL_NUM;
    }

    public void setLEVEL_NUM(Integer LEVEL_NUM) {
        this.LEVEL_NUM = LEVEL_NUM;
    }

    public Integer getLOWER_LIMIT() {
        return this.LOWER_LIMIT;
    }

    public void setLOWER_LIMIT(Integer LOWER_LIMIT) {
        this.LOWER_LIMIT = LOWER_LIMIT;
    }

    public Integer getUPPER_LIMIT() {
        return this.UPPER_LIMIT;
    }

    public void setUPPER_LIMIT(Integer UPPER_LIMIT) {
        this.UPPER_LIMIT = UPPER_LIMIT;
    }

    public Integer getTAX_RATE() {
        return this.TAX_RATE;
    }

    public void setTAX_RATE(Integer TAX_RATE) {
        this.TAX_RATE = TAX_RATE;
    }

    public BigDecimal getDEDUCTION() {
        return this.DEDUCTION;
    }

    public void setDEDUCTION(BigDecimal DEDUCTION) {
        this.DEDUCTION = DEDUCTION;
    }

    public Integer getBASEMONEY() {
        return this.BASEMONEY;
    }

    public void setBASEMONEY(Integer BASEMONEY) {
        this.BASEMONEY = BASEMONEY;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    /**
     * Only LEVEL_NUM is printed, so log output names the bracket without its limits or rate, in
     * ToStringBuilder's default ClassName@hash[LEVEL_NUM=n] form.
     */
    public String toString() {
        return new ToStringBuilder(this).append("LEVEL_NUM", getLEVEL_NUM()).toString();
    }
}
