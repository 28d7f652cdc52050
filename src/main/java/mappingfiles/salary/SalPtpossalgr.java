/*
 * A serializable holder for one row: each column is a private field with a getter and setter of
 * the same name, and no method checks, converts or defaults any value. Since no serialVersionUID
 * is declared, the JVM computes one from the class shape, so adding, removing or retyping a field
 * changes it and instances serialized before the change no longer deserialize.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One row of the title salary standards (sal_ptpossalgr): the same columns as SalPossalgr.
 */
public class SalPtpossalgr implements Serializable {
    /**
     * JavaBeans introspection keeps a name whose first two letters are capitals unchanged, so
     * getCHR_ID gives the property "CHR_ID" exactly; renaming a field and its accessors changes
     * the property name that callers see.
     */
    private String CHR_ID;
    private String CHR_CODE;
    private String CHR_NAME;
    /**
     * LEVEL_NUM, IS_LEAF and ENABLED are boxed types and start as null, so unboxing them to long
     * or int before a value is set throws NullPointerException.
     */
    private Long LEVEL_NUM;
    private Integer IS_LEAF;
    private Integer ENABLED;
    private String CHR_CODE1;
    private String CHR_CODE2;
    private String CHR_CODE3;
    private String CHR_CODE4;
    private String CHR_CODE5;
    private String PARENT_ID;
    /**
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 are unequal; compareTo, which gives 0
     * for them, is the way to compare amounts.
     */
    private BigDecimal MONEY;
    private Integer SET_YEAR;
    private String DISP_CODE;
    /**
     * The creation and last-change dates are plain strings; this class neither parses nor checks
     * their format.
     */
    private String CREATE_DATE;
    private String CREATE_USER;
    private String LATEST_OP_DATE;
    private String LATEST_OP_USER;
    /**
     * IS_DELETED is a number, not a boolean; as with MONEY, compare it with compareTo, and expect
     * null until a value is set.
     */
    private BigDecimal IS_DELETED;
    private String LAST_VER;
    private String RG_CODE;
    private String CHR_ID1;
    private String CHR_ID2;
    private String CHR_ID3;
    private String CHR_ID4;
    private String CHR_ID5;

    /**
     * This no-argument constructor is the only one and leaves every field null, so a row is filled
     * only through its setters.
     */
    public SalPtpossalgr() {
    }

    public String getCHR_ID() { return this.CHR_ID; }
    public void setCHR_ID(String CHR_ID) { this.CHR_ID = CHR_ID; }
    public String getCHR_CODE() { return this.CHR_CODE; }
    public void setCHR_CODE(String CHR_CODE) { this.CHR_CODE = CHR_CODE; }
    public String getCHR_NAME() { return this.CHR_NAME; }
    public void setCHR_NAME(String CHR_NAME) { this.CHR_NAME = CHR_NAME; }
    public Long getLEVEL_NUM() { return this.LEVEL_NUM; }
    public void setLEVEL_NUM(Long LEVEL_NUM) { this.LEVEL_NUM = LEVEL_NUM; }
    public Integer getIS_LEAF() { return this.IS_LEAF; }
    public void setIS_LEAF(Integer IS_LEAF) { this.IS_LEAF = IS_LEAF; }
    public Integer getENABLED() { return this.ENABLED; }
    public void setENABLED(Integer ENABLED) { this.ENABLED = ENABLED; }
    public String getCHR_CODE1() { return this.CHR_CODE1; }
    public void setCHR_CODE1(String CHR_CODE1) { this.CHR_CODE1 = CHR_CODE1; }
    public String getCHR_CODE2() { return this.CHR_CODE2; }
    public void setCHR_CODE2(String CHR_CODE2) { this.CHR_CODE2 = CHR_CODE2; }
    public String getCHR_CODE3() { return this.CHR_CODE3; }
    public void setCHR_CODE3(String CHR_CODE3) { this.CHR_CODE3 = CHR_CODE3; }
    public String getCHR_CODE4() { return this.CHR_CODE4; }
    public void setCHR_CODE4(String CHR_CODE4) { this.CHR_CODE4 = CHR_CODE4; }
    public String getCHR_CODE5() { return this.CHR_CODE5; }
    public void setCHR_CODE5(String CHR_CODE5) { this.CHR_CODE5 = CHR_CODE5; }
    public String getPARENT_ID() { return this.PARENT_ID; }
    public void setPARENT_ID(String PARENT_ID) { this.PARENT_ID = PARENT_ID; }
    /**
     * The getter hands back the stored reference itself; BigDecimal is immutable, so callers
     * cannot change the amount held here through it.
     */
    public BigDecimal getMONEY() { return this.MONEY; }
    public void setMONEY(BigDecimal MONEY) { this.MONEY = MONEY; }
    public Integer getSET_YEAR() { return this.SET_YEAR; }
    public void setSET_YEAR(Integer SET_YEAR) { this.SET_YEAR = SET_YEAR; }
    public String getDISP_CODE() { return this.DISP_CODE; }
    public void setDISP_CODE(String DISP_CODE) { this.DISP_CODE = DISP_CODE; }
    public String getCREATE_DATE() { return this.CREATE_DATE; }
    public void setCREATE_DATE(String CREATE_DATE) { this.CREATE_DATE = CREATE_DATE; }
    public String getCREATE_USER() { return this.CREATE_USER; }
    public void setCREATE_USER(String CREATE_USER) { this.CREATE_USER = CREATE_USER; }
    public String getLATEST_OP_DATE() { return this.LATEST_OP_DATE; }
    public void setLATEST_OP_DATE(String LATEST_OP_DATE) { this.LATEST_OP_DATE = LATEST_OP_DATE; }
    public String getLATEST_OP_USER() { return this.LATEST_OP_USER; }
    public void setLATEST_OP_USER(String LATEST_OP_USER) { this.LATEST_OP_USER = LATEST_OP_USER; }
    public BigDecimal getIS_DELETED() { return this.IS_DELETED; }
    public void setIS_DELETED(BigDecimal IS_DELETED) { this.IS_DELETED = IS_DELETED; }
    public String getLAST_VER() { return this.LAST_VER; }
    public void setLAST_VER(String LAST_VER) { this.LAST_VER = LAST_VER; }
    public String getRG_CODE() { return this.RG_CODE; }
    public void setRG_CODE(String RG_CODE) { this.RG_CODE = RG_CODE; }
    public String getCHR_ID1() { return this.CHR_ID1; }
    public void setCHR_ID1(String CHR_ID1) { this.CHR_ID1 = CHR_ID1; }
    public String getCHR_ID2() { return this.CHR_ID2; }
    public void setCHR_ID2(String CHR_ID2) { this.CHR_ID2 = CHR_ID2; }
    public String getCHR_ID3() { return this.CHR_ID3; }
    public void setCHR_ID3(String CHR_ID3) { this.CHR_ID3 = CHR_ID3; }
    public String getCHR_ID4() { return this.CHR_ID4; }
    public void setCHR_ID4(String CHR_ID4) { this.CHR_ID4 = CHR_ID4; }
    public String getCHR_ID5() { return this.CHR_ID5; }
    public void setCHR_ID5(String CHR_ID5) { this.CHR_ID5 = CHR_ID5; }
}
