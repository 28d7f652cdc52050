/*
 * Holds one budget record as a plain mutable bean: a string identifier, an integer year, groups of
 * code, display-code and name text fields for each prefixed dimension, a set of BigDecimal
 * amounts, editor and last-operation text, and a few flags and links to other records. Callers
 * fill it through one of the two argument constructors, or through the no-argument constructor
 * followed by setters, and read it back through getters that return the stored reference. No
 * method derives, validates or cross-checks any value, so every rule about amounts or codes must
 * be kept by callers. The class is Serializable, and its text form shows only the identifier.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Every field is private with a public getter and setter named after it unchanged, capitals and
 * underscores included, so JavaBeans introspection, which keeps a name whose first two letters are
 * capitals as it is, sees property names such as BUDGET_ID rather than camel case. No equals or
 * hashCode is declared, so two instances with the same identifier compare equal only when they are
 * the same object.
 */
public class SalBudget implements Serializable {
    /**
     * Identifier of the record and the only value toString prints; it stays null after the
     * no-argument constructor until its setter is called.
     */
    private String BUDGET_ID;

    /**
     * Primitive int, so it reads 0 rather than null when never set, and a caller can't tell an
     * unset year from a year of zero.
     */
    private int SET_YEAR;

    /**
     * First of the prefixed code fields; each prefix in this class has a CODE, a DISP_CODE and a
     * NAME field, stored separately, with nothing here keeping the three consistent with one
     * another.
     */
    private String EN_CODE;

    private String BS_CODE;

    private String BSI_CODE;

    private String BI_CODE;

    private String BK_CODE;

    private String BO_CODE;

    private String PK_CODE;

    private String MK_CODE;

    private String MB_CODE;

    private String BT_CODE;

    private String FILE_CODE;

    /**
     * The three numbered HOLD fields follow the same code, display-code and name pattern as the
     * other prefixes and are stored and returned exactly as given.
     */
    private String HOLD1_CODE;

    private String HOLD2_CODE;

    private String HOLD3_CODE;

    /**
     * Display-code counterparts of the code fields above, in the same prefix order; they are
     * independent values, so setting a code never updates its display code.
     */
    private String EN_DISP_CODE;

    private String BS_DISP_CODE;

    private String BSI_DISP_CODE;

    private String BI_DISP_CODE;

    private String BK_DISP_CODE;

    private String BO_DISP_CODE;

    private String PK_DISP_CODE;

    private String MK_DISP_CODE;

    private String MB_DISP_CODE;

    private String BT_DISP_CODE;

    private String FILE_DISP_CODE;

    private String HOLD1_DISP_CODE;

    private String HOLD2_DISP_CODE;

    private String HOLD3_DISP_CODE;

    /**
     * Name counterparts in the same prefix order, filled only by the full constructor or by their
     * own setters.
     */
    private String EN_NAME;

    private String BS_NAME;

    private String BSI_NAME;

    private String BI_NAME;

    private String BK_NAME;

    private String BO_NAME;

    private String PK_NAME;

    private String MK_NAME;

    private String MB_NAME;

    private String BT_NAME;

    private String FILE_NAME;

    private String HOLD1_NAME;

    private String HOLD2_NAME;

    private String HOLD3_NAME;

    /**
     * Amounts are BigDecimal, so scale is kept as passed in: 1.50 and 1.5 are stored as different
     * values whose equals returns false though compareTo returns 0. Any of them may be null, and
     * no method adds, subtracts or compares them against each other.
     */
    private BigDecimal INCOMING_MONEY;

    private BigDecimal BUDGET_MONEY;

    private BigDecimal INIT_MONEY;

    private BigDecimal FREEZED_MONEY;

    private BigDecimal PLAN_MONEY;

    private BigDecimal PLANNED_MONEY;

    private BigDecimal PAY_MONEY;

    private BigDecimal PAYED_MONEY;

    /**
     * Editor code, display code and name form another triple like the prefixed ones; both argument
     * constructors set all three.
     */
    private String EDITOR_CODE;

    private String EDITOR_DISP_CODE;

    private String EDITOR_NAME;

    /**
     * Kept as free text rather than a date type, so no format is parsed or checked here, and
     * sorting by this value sorts strings, not dates.
     */
    private String LATEST_OP_DATE;

    private String LATEST_OP_USER;

    /**
     * Stored apart from BUDGET_MONEY and INIT_MONEY; nothing in this class copies values between
     * these input amounts and those fields, so each holds whatever was last set on it.
     */
    private BigDecimal INPUT_BUDGET_MONEY;

    private BigDecimal INPUT_INIT_MONEY;

    private BigDecimal FREEZING_MONEY;

    /**
     * Primitive int flag with no range check; an object from the no-argument constructor reads 0,
     * while both argument constructors take it as an explicit parameter.
     */
    private int IS_CONVERTED;

    private BigDecimal CONVERTED_MONEY;

    /**
     * Text reference to another record's identifier; nothing here resolves it or checks that such
     * a record exists.
     */
    private String OLD_BUDGET_ID;

    /**
     * Boxed Long, so unlike the primitive fields it can be null, and unboxing the getter's result
     * into a long throws NullPointerException when it was never set.
     */
    private Long ECID;

    private String INCOME_BUDGET_ID;

    /**
     * From here on each prefix keeps its code, display code and name side by side, unlike the
     * earlier prefixes, whose fields are grouped by kind; the full constructor takes them in this
     * same order.
     */
    private String BP_CODE;

    private String BP_DISP_CODE;

    private String BP_NAME;

    private String RG_CODE;

    private String RG_DISP_CODE;

    private String RG_NAME;

    private String BL_CODE;

    private String BL_DISP_CODE;

    private String BL_NAME;

    private String GB_CODE;

    private String GB_DISP_CODE;

    private String GB_NAME;

    private String BIS_CODE;

    private String BIS_DISP_CODE;

    private String BIS_NAME;

    private String BD_CODE;

    private String BD_DISP_CODE;

    private String BD_NAME;

    /**
     * Both are plain text with no fixed set of allowed values enforced here.
     */
    private String BUDGET_TYPE;

    private String LAST_VER;

    /**
     * Boxed Integer, so null and 0 are distinct states; code that unboxes it must handle null
     * first or it will get a NullPointerException.
     */
    private Integer IS_DELETED;

    /**
     * Assigns every field from its parameter in declaration order, with no checks and no copies.
     * Many neighbouring parameters are Strings, so passing two of them swapped still compiles and
     * silently stores each value in the other's field; keep call sites aligned with this exact
     * order when adding or moving fields.
     */
    public SalBudget(String BUDGET_ID, int SET_YEAR, String EN_CODE, String BS_CODE, String BSI_CODE, String BI_CODE, String BK_CODE, String BO_CODE, String PK_CODE, String MK_CODE, String MB_CODE, String BT_CODE, String FILE_CODE, String HOLD1_CODE, String HOLD2_CODE, String HOLD3_CODE, String EN_DISP_CODE, String BS_DISP_CODE, String BSI_DISP_CODE, String BI_DISP_CODE, String BK_DISP_CODE, String BO_DISP_CODE, String PK_DISP_CODE, String MK_DISP_CODE, String MB_DISP_CODE, String BT_DISP_CODE, String FILE_DISP_CODE, String HOLD1_DISP_CODE, String HOLD2_DISP_CODE, String HOLD3_DISP_CODE, String EN_NAME, String BS_NAME, String BSI_NAME, String BI_NAME, String BK_NAME, String BO_NAME, String PK_NAME, String MK_NAME, String MB_NAME, String BT_NAME, String FILE_NAME, String HOLD1_NAME, String HOLD2_NAME, String HOLD3_NAME, BigDecimal INCOMING_MONEY, BigDecimal BUDGET_MONEY, BigDecimal INIT_MONEY, BigDecimal FREEZED_MONEY, BigDecimal PLAN_MONEY, BigDecimal PLANNED_MONEY, BigDecimal PAY_MONEY, BigDecimal PAYED_MONEY, String EDITOR_CODE, String EDITOR_DISP_CODE, String EDITOR_NAME, String LATEST_OP_DATE, String LATEST_OP_USER, BigDecimal INPUT_BUDGET_MONEY, BigDecimal INPUT_INIT_MONEY, BigDecimal FREEZING_MONEY, int IS_CONVERTED, BigDecimal CONVERTED_MONEY, String OLD_BUDGET_ID, Long ECID, String INCOME_BUDGET_ID, String BP_CODE, String BP_DISP_CODE, String BP_NAME, String RG_CODE, String RG_DISP_CODE, String RG_NAME, String BL_CODE, String BL_DISP_CODE, String BL_NAME, String GB_CODE, String GB_DISP_CODE, String GB_NAME, String BIS_CODE, String BIS_DISP_CODE, String BIS_NAME, String BD_CODE, String BD_DISP_CODE, String BD_NAME, String BUDGET_TYPE, String LAST_VER, Integer IS_DELETED) {
        this.BUDGET_ID = BUDGET_ID;
        this.SET_YEAR = SET_YEAR;
        this.EN_CODE = EN_CODE;
        this.BS_CODE = BS_CODE;
        this.BSI_CODE = BSI_CODE;
        this.BI_CODE = BI_CODE;
        this.BK_CODE = BK_CODE;
        this.BO_CODE = BO_CODE;
        this.PK_CODE = PK_CODE;
        this.MK_CODE = MK_CODE;
        this.MB_CODE = MB_CODE;
        this.BT_CODE = BT_CODE;
        this.FILE_CODE = FILE_CODE;
        this.HOLD1_CODE = HOLD1_CODE;
        this.HOLD2_CODE = HOLD2_CODE;
        this.HOLD3_CODE = HOLD3_CODE;
        this.EN_DISP_CODE = EN_DISP_CODE;
        this.BS_DISP_CODE = BS_DISP_CODE;
        this.BSI_DISP_CODE = BSI_DISP_CODE;
        this.BI_DISP_CODE = BI_DISP_CODE;
        this.BK_DISP_CODE = BK_DISP_CODE;
        this.BO_DISP_CODE = BO_DISP_CODE;
        this.PK_DISP_CODE = PK_DISP_CODE;
        this.MK_DISP_CODE = MK_DISP_CODE;
        this.MB_DISP_CODE = MB_DISP_CODE;
        this.BT_DISP_CODE = BT_DISP_CODE;
        this.FILE_DISP_CODE = FILE_DISP_CODE;
        this.HOLD1_DISP_CODE = HOLD1_DISP_CODE;
        this.HOLD2_DISP_CODE = HOLD2_DISP_CODE;
        this.HOLD3_DISP_CODE = HOLD3_DISP_CODE;
        this.EN_NAME = EN_NAME;
        this.BS_NAME = BS_NAME;
        this.BSI_NAME = BSI_NAME;
        this.BI_NAME = BI_NAME;
        this.BK_NAME = BK_NAME;
        this.BO_NAME = BO_NAME;
        this.PK_NAME = PK_NAME;
        this.MK_NAME = MK_NAME;
        this.MB_NAME = MB_NAME;
        this.BT_NAME = BT_NAME;
        this.FILE_NAME = FILE_NAME;
        this.HOLD1_NAME = HOLD1_NAME;
        this.HOLD2_NAME = HOLD2_NAME;
        this.HOLD3_NAME = HOLD3_NAME;
        this.INCOMING_MONEY = INCOMING_MONEY;
        this.BUDGET_MONEY = BUDGET_MONEY;
        this.INIT_MONEY = INIT_MONEY;
        this.FREEZED_MONEY = FREEZED_MONEY;
        this.PLAN_MONEY = PLAN_MONEY;
        this.PLANNED_MONEY = PLANNED_MONEY;
        this.PAY_MONEY = PAY_MONEY;
        this.PAYED_MONEY = PAYED_MONEY;
        this.EDITOR_CODE = EDITOR_CODE;
        this.EDITOR_DISP_CODE = EDITOR_DISP_CODE;
        this.EDITOR_NAME = EDITOR_NAME;
        this.LATEST_OP_DATE = LATEST_OP_DATE;
        this.LATEST_OP_USER = LATEST_OP_USER;
        this.INPUT_BUDGET_MONEY = INPUT_BUDGET_MONEY;
        this.INPUT_INIT_MONEY = INPUT_INIT_MONEY;
        this.FREEZING_MONEY = FREEZING_MONEY;
        this.IS_CONVERTED = IS_CONVERTED;
        this.CONVERTED_MONEY = CONVERTED_MONEY;
        this.OLD_BUDGET_ID = OLD_BUDGET_ID;
        this.ECID = ECID;
        this.INCOME_BUDGET_ID = INCOME_BUDGET_ID;
        this.BP_CODE = BP_CODE;
        this.BP_DISP_CODE = BP_DISP_CODE;
        this.BP_NAME = BP_NAME;
        this.RG_CODE = RG_CODE;
        this.RG_DISP_CODE = RG_DISP_CODE;
        this.RG_NAME = RG_NAME;
        this.BL_CODE = BL_CODE;
        this.BL_DISP_CODE = BL_DISP_CODE;
        this.BL_NAME = BL_NAME;
        this.GB_CODE = GB_CODE;
        this.GB_DISP_CODE = GB_DISP_CODE;
        this.GB_NAME = GB_NAME;
        this.BIS_CODE = BIS_CODE;
        this.BIS_DISP_CODE = BIS_DISP_CODE;
        this.BIS_NAME = BIS_NAME;
        this.BD_CODE = BD_CODE;
        this.BD_DISP_CODE = BD_DISP_CODE;
        this.BD_NAME = BD_NAME;
        this.BUDGET_TYPE = BUDGET_TYPE;
        this.LAST_VER = LAST_VER;
        this.IS_DELETED = IS_DELETED;
    }

    /**
     * Leaves every reference field null and SET_YEAR and IS_CONVERTED at 0; callers then fill the
     * object through setters. Reflective bean builders that instantiate with no arguments depend
     * on this public form.
     */
    public SalBudget() {
    }

    /**
     * Fills only the identifier, year, EN and BS codes, the incoming and budget amounts, the
     * editor triple and the conversion flag; every other reference field stays null, including the
     * EN and BS display codes and names, and no amount is defaulted to zero.
     */
    public SalBudget(String BUDGET_ID, int SET_YEAR, String EN_CODE, String BS_CODE, BigDecimal INCOMING_MONEY, BigDecimal BUDGET_MONEY, String EDITOR_CODE, String EDITOR_DISP_CODE, String EDITOR_NAME, int IS_CONVERTED) {
        this.BUDGET_ID = BUDGET_ID;
        this.SET_YEAR = SET_YEAR;
        this.EN_CODE = EN_CODE;
        this.BS_CODE = BS_CODE;
        this.INCOMING_MONEY = INCOMING_MONEY;
        this.BUDGET_MONEY = BUDGET_MONEY;
        this.EDITOR_CODE = EDITOR_CODE;
        this.EDITOR_DISP_CODE = EDITOR_DISP_CODE;
        this.EDITOR_NAME = EDITOR_NAME;
        this.IS_CONVERTED = IS_CONVERTED;
    }

    /**
     * Getters return the stored reference itself; String and BigDecimal are immutable, so a caller
     * can't alter this object through a returned value.
     */
    public String getBUDGET_ID() {
        return BUDGET_ID;
    }

    public void setBUDGET_ID(String BUDGET_ID) {
        this.BUDGET_ID = BUDGET_ID;
    }

    public int getSET_YEAR() {
        return SET_YEAR;
    }

    /**
     * Accepts any int, including zero or negative values; no range is enforced.
     */
    public void setSET_YEAR(int SET_YEAR) {
        this.SET_YEAR = SET_YEAR;
    }

    public String getEN_CODE() {
        return EN_CODE;
    }

    public void setEN_CODE(String EN_CODE) {
        this.EN_CODE = EN_CODE;
    }

    public String getBS_CODE() {
        return BS_CODE;
    }

    public void setBS_CODE(String BS_CODE) {
        this.BS_CODE = BS_CODE;
    }

    public String getBSI_CODE() {
        return BSI_CODE;
    }

    public void setBSI_CODE(String BSI_CODE) {
        this.BSI_CODE = BSI_CODE;
    }

    public String getBI_CODE() {
        return BI_CODE;
    }

    public void setBI_CODE(String BI_CODE) {
        this.BI_CODE = BI_CODE;
    }

    public String getBK_CODE() {
        return BK_CODE;
    }

    public void setBK_CODE(String BK_CODE) {
        this.BK_CODE = BK_CODE;
    }

    public String getBO_CODE() {
        return BO_CODE;
    }

    public void setBO_CODE(String BO_CODE) {
        this.BO_CODE = BO_CODE;
    }

    public String getPK_CODE() {
        return PK_CODE;
    }

    public void setPK_CODE(String PK_CODE) {
        this.PK_CODE = PK_CODE;
    }

    public String getMK_CODE() {
        return MK_CODE;
    }

    public void setMK_CODE(String MK_CODE) {
        this.MK_CODE = MK_CODE;
    }

    public String getMB_CODE() {
        return MB_CODE;
    }

    public void setMB_CODE(String MB_CODE) {
        this.MB_CODE = MB_CODE;
    }

    public String getBT_CODE() {
        return BT_CODE;
    }

    public void setBT_CODE(String BT_CODE) {
        this.BT_CODE = BT_CODE;
    }

    public String getFILE_CODE() {
        return FILE_CODE;
    }

    public void setFILE_CODE(String FILE_CODE) {
        this.FILE_CODE = FILE_CODE;
    }

    public String getHOLD1_CODE() {
        return HOLD1_CODE;
    }

    public void setHOLD1_CODE(String HOLD1_CODE) {
        this.HOLD1_CODE = HOLD1_CODE;
    }

    public String getHOLD2_CODE() {
        return HOLD2_CODE;
    }

    public void setHOLD2_CODE(String HOLD2_CODE) {
        this.HOLD2_CODE = HOLD2_CODE;
    }

    public String getHOLD3_CODE() {
        return HOLD3_CODE;
    }

    public void setHOLD3_CODE(String HOLD3_CODE) {
        this.HOLD3_CODE = HOLD3_CODE;
    }

    /**
     * Display-code accessors follow the field order; each setter replaces only its own field and
     * leaves the matching code and name untouched.
     */
    public String getEN_DISP_CODE() {
        return EN_DISP_CODE;
    }

    public void setEN_DISP_CODE(String EN_DISP_CODE) {
        this.EN_DISP_CODE = EN_DISP_CODE;
    }

    public String getBS_DISP_CODE() {
        return BS_DISP_CODE;
    }

    public void setBS_DISP_CODE(String BS_DISP_CODE) {
        this.BS_DISP_CODE = BS_DISP_CODE;
    }

    public String getBSI_DISP_CODE() {
        return BSI_DISP_CODE;
    }

    public void setBSI_DISP_CODE(String BSI_DISP_CODE) {
        this.BSI_DISP_CODE = BSI_DISP_CODE;
    }

    public String getBI_DISP_CODE() {
        return BI_DISP_CODE;
    }

    public void setBI_DISP_CODE(String BI_DISP_CODE) {
        this.BI_DISP_CODE = BI_DISP_CODE;
    }

    public String getBK_DISP_CODE() {
        return BK_DISP_CODE;
    }

    public void setBK_DISP_CODE(String BK_DISP_CODE) {
        this.BK_DISP_CODE = BK_DISP_CODE;
    }

    public String getBO_DISP_CODE() {
        return BO_DISP_CODE;
    }

    public void setBO_DISP_CODE(String BO_DISP_CODE) {
        this.BO_DISP_CODE = BO_DISP_CODE;
    }

    public String getPK_DISP_CODE() {
        return PK_DISP_CODE;
    }

    public void setPK_DISP_CODE(String PK_DISP_CODE) {
        this.PK_DISP_CODE = PK_DISP_CODE;
    }

    public String getMK_DISP_CODE() {
        return MK_DISP_CODE;
    }

    public void setMK_DISP_CODE(String MK_DISP_CODE) {
        this.MK_DISP_CODE = MK_DISP_CODE;
    }

    public String getMB_DISP_CODE() {
        return MB_DISP_CODE;
    }

    public void setMB_DISP_CODE(String MB_DISP_CODE) {
        this.MB_DISP_CODE = MB_DISP_CODE;
    }

    public String getBT_DISP_CODE() {
        return BT_DISP_CODE;
    }

    public void setBT_DISP_CODE(String BT_DISP_CODE) {
        this.BT_DISP_CODE = BT_DISP_CODE;
    }

    public String getFILE_DISP_CODE() {
        return FILE_DISP_CODE;
    }

    public void setFILE_DISP_CODE(String FILE_DISP_CODE) {
        this.FILE_DISP_CODE = FILE_DISP_CODE;
    }

    public String getHOLD1_DISP_CODE() {
        return HOLD1_DISP_CODE;
    }

    public void setHOLD1_DISP_CODE(String HOLD1_DISP_CODE) {
        this.HOLD1_DISP_CODE = HOLD1_DISP_CODE;
    }

    public String getHOLD2_DISP_CODE() {
        return HOLD2_DISP_CODE;
    }

    public void setHOLD2_DISP_CODE(String HOLD2_DISP_CODE) {
        this.HOLD2_DISP_CODE = HOLD2_DISP_CODE;
    }

    public String getHOLD3_DISP_CODE() {
        return HOLD3_DISP_CODE;
    }

    public void setHOLD3_DISP_CODE(String HOLD3_DISP_CODE) {
        this.HOLD3_DISP_CODE = HOLD3_DISP_CODE;
    }

    /**
     * Passing null to any of these setters stores null, which later reads back as null and not as
     * an empty string.
     */
    public String getEN_NAME() {
        return EN_NAME;
    }

    public void setEN_NAME(String EN_NAME) {
        this.EN_NAME = EN_NAME;
    }

    public String getBS_NAME() {
        return BS_NAME;
    }

    public void setBS_NAME(String BS_NAME) {
        this.BS_NAME = BS_NAME;
    }

    public String getBSI_NAME() {
        return BSI_NAME;
    }

    public void setBSI_NAME(String BSI_NAME) {
        this.BSI_NAME = BSI_NAME;
    }

    public String getBI_NAME() {
        return BI_NAME;
    }

    public void setBI_NAME(String BI_NAME) {
        this.BI_NAME = BI_NAME;
    }

    public String getBK_NAME() {
        return BK_NAME;
    }

    public void setBK_NAME(String BK_NAME) {
        this.BK_NAME = BK_NAME;
    }

    public String getBO_NAME() {
        return BO_NAME;
    }

    public void setBO_NAME(String BO_NAME) {
        this.BO_NAME = BO_NAME;
    }

    public String getPK_NAME() {
        return PK_NAME;
    }

    public void setPK_NAME(String PK_NAME) {
        this.PK_NAME = PK_NAME;
    }

    public String getMK_NAME() {
        return MK_NAME;
    }

    public void setMK_NAME(String MK_NAME) {
        this.MK_NAME = MK_NAME;
    }

    public String getMB_NAME() {
        return MB_NAME;
    }

    public void setMB_NAME(String MB_NAME) {
        this.MB_NAME = MB_NAME;
    }

    public String getBT_NAME() {
        return BT_NAME;
    }

    public void setBT_NAME(String BT_NAME) {
        this.BT_NAME = BT_NAME;
    }

    public String getFILE_NAME() {
        return FILE_NAME;
    }

    public void setFILE_NAME(String FILE_NAME) {
        this.FILE_NAME = FILE_NAME;
    }

    public String getHOLD1_NAME() {
        return HOLD1_NAME;
    }

    public void setHOLD1_NAME(String HOLD1_NAME) {
        this.HOLD1_NAME = HOLD1_NAME;
    }

    public String getHOLD2_NAME() {
        return HOLD2_NAME;
    }

    public void setHOLD2_NAME(String HOLD2_NAME) {
        this.HOLD2_NAME = HOLD2_NAME;
    }

    public String getHOLD3_NAME() {
        return HOLD3_NAME;
    }

    public void setHOLD3_NAME(String HOLD3_NAME) {
        this.HOLD3_NAME = HOLD3_NAME;
    }

    public BigDecimal getINCOMING_MONEY() {
        return INCOMING_MONEY;
    }

    /**
     * Money setters store the given BigDecimal as is, keeping its scale and sign; a negative
     * amount or null is accepted without complaint.
     */
    public void setINCOMING_MONEY(BigDecimal INCOMING_MONEY) {
        this.INCOMING_MONEY = INCOMING_MONEY;
    }

    public BigDecimal getBUDGET_MONEY() {
        return BUDGET_MONEY;
    }

    public void setBUDGET_MONEY(BigDecimal BUDGET_MONEY) {
        this.BUDGET_MONEY = BUDGET_MONEY;
    }

    public BigDecimal getINIT_MONEY() {
        return INIT_MONEY;
    }

    public void setINIT_MONEY(BigDecimal INIT_MONEY) {
        this.INIT_MONEY = INIT_MONEY;
    }

    public BigDecimal getFREEZED_MONEY() {
        return FREEZED_MONEY;
    }

    public void setFREEZED_MONEY(BigDecimal FREEZED_MONEY) {
        this.FREEZED_MONEY = FREEZED_MONEY;
    }

    public BigDecimal getPLAN_MONEY() {
        return PLAN_MONEY;
    }

    public void setPLAN_MONEY(BigDecimal PLAN_MONEY) {
        this.PLAN_MONEY = PLAN_MONEY;
    }

    public BigDecimal getPLANNED_MONEY() {
        return PLANNED_MONEY;
    }

    public void setPLANNED_MONEY(BigDecimal PLANNED_MONEY) {
        this.PLANNED_MONEY = PLANNED_MONEY;
    }

    public BigDecimal getPAY_MONEY() {
        return PAY_MONEY;
    }

    public void setPAY_MONEY(BigDecimal PAY_MONEY) {
        this.PAY_MONEY = PAY_MONEY;
    }

    public BigDecimal getPAYED_MONEY() {
        return PAYED_MONEY;
    }

    public void setPAYED_MONEY(BigDecimal PAYED_MONEY) {
        this.PAYED_MONEY = PAYED_MONEY;
    }

    public String getEDITOR_CODE() {
        return EDITOR_CODE;
    }

    public void setEDITOR_CODE(String EDITOR_CODE) {
        this.EDITOR_CODE = EDITOR_CODE;
    }

    public String getEDITOR_DISP_CODE() {
        return EDITOR_DISP_CODE;
    }

    public void setEDITOR_DISP_CODE(String EDITOR_DISP_CODE) {
        this.EDITOR_DISP_CODE = EDITOR_DISP_CODE;
    }

    public String getEDITOR_NAME() {
        return EDITOR_NAME;
    }

    public void setEDITOR_NAME(String EDITOR_NAME) {
        this.EDITOR_NAME = EDITOR_NAME;
    }

    /**
     * Returns the text exactly as stored; any date parsing or formatting is left to the caller.
     */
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

    public BigDecimal getINPUT_BUDGET_MONEY() {
        return INPUT_BUDGET_MONEY;
    }

    public void setINPUT_BUDGET_MONEY(BigDecimal INPUT_BUDGET_MONEY) {
        this.INPUT_BUDGET_MONEY = INPUT_BUDGET_MONEY;
    }

    public BigDecimal getINPUT_INIT_MONEY() {
        return INPUT_INIT_MONEY;
    }

    public void setINPUT_INIT_MONEY(BigDecimal INPUT_INIT_MONEY) {
        this.INPUT_INIT_MONEY = INPUT_INIT_MONEY;
    }

    public BigDecimal getFREEZING_MONEY() {
        return FREEZING_MONEY;
    }

    public void setFREEZING_MONEY(BigDecimal FREEZING_MONEY) {
        this.FREEZING_MONEY = FREEZING_MONEY;
    }

    /**
     * Returns 0 for an object never given a value, since the field is primitive and cannot hold
     * null.
     */
    public int getIS_CONVERTED() {
        return IS_CONVERTED;
    }

    public void setIS_CONVERTED(int IS_CONVERTED) {
        this.IS_CONVERTED = IS_CONVERTED;
    }

    public BigDecimal getCONVERTED_MONEY() {
        return CONVERTED_MONEY;
    }

    public void setCONVERTED_MONEY(BigDecimal CONVERTED_MONEY) {
        this.CONVERTED_MONEY = CONVERTED_MONEY;
    }

    public String getOLD_BUDGET_ID() {
        return OLD_BUDGET_ID;
    }

    public void setOLD_BUDGET_ID(String OLD_BUDGET_ID) {
        this.OLD_BUDGET_ID = OLD_BUDGET_ID;
    }

    public Long getECID() {
        return ECID;
    }

    /**
     * Accepts null, which puts the field back into its unset state.
     */
    public void setECID(Long ECID) {
        this.ECID = ECID;
    }

    public String getINCOME_BUDGET_ID() {
        return INCOME_BUDGET_ID;
    }

    public void setINCOME_BUDGET_ID(String INCOME_BUDGET_ID) {
        this.INCOME_BUDGET_ID = INCOME_BUDGET_ID;
    }

    public String getBP_CODE() {
        return BP_CODE;
    }

    public void setBP_CODE(String BP_CODE) {
        this.BP_CODE = BP_CODE;
    }

    public String getBP_DISP_CODE() {
        return BP_DISP_CODE;
    }

    public void setBP_DISP_CODE(String BP_DISP_CODE) {
        this.BP_DISP_CODE = BP_DISP_CODE;
    }

    public String getBP_NAME() {
        return BP_NAME;
    }

    public void setBP_NAME(String BP_NAME) {
        this.BP_NAME = BP_NAME;
    }

    public String getRG_CODE() {
        return RG_CODE;
    }

    public void setRG_CODE(String RG_CODE) {
        this.RG_CODE = RG_CODE;
    }

    public String getRG_DISP_CODE() {
        return RG_DISP_CODE;
    }

    public void setRG_DISP_CODE(String RG_DISP_CODE) {
        this.RG_DISP_CODE = RG_DISP_CODE;
    }

    public String getRG_NAME() {
        return RG_NAME;
    }

    public void setRG_NAME(String RG_NAME) {
        this.RG_NAME = RG_NAME;
    }

    public String getBL_CODE() {
        return BL_CODE;
    }

    public void setBL_CODE(String BL_CODE) {
        this.BL_CODE = BL_CODE;
    }

    public String getBL_DISP_CODE() {
        return BL_DISP_CODE;
    }

    public void setBL_DISP_CODE(String BL_DISP_CODE) {
        this.BL_DISP_CODE = BL_DISP_CODE;
    }

    public String getBL_NAME() {
        return BL_NAME;
    }

    public void setBL_NAME(String BL_NAME) {
        this.BL_NAME = BL_NAME;
    }

    public String getGB_CODE() {
        return GB_CODE;
    }

    public void setGB_CODE(String GB_CODE) {
        this.GB_CODE = GB_CODE;
    }

    public String getGB_DISP_CODE() {
        return GB_DISP_CODE;
    }

    public void setGB_DISP_CODE(String GB_DISP_CODE) {
        this.GB_DISP_CODE = GB_DISP_CODE;
    }

    public String getGB_NAME() {
        return GB_NAME;
    }

    public void setGB_NAME(String GB_NAME) {
        this.GB_NAME = GB_NAME;
    }

    public String getBIS_CODE() {
        return BIS_CODE;
    }

    public void setBIS_CODE(String BIS_CODE) {
        this.BIS_CODE = BIS_CODE;
    }

    public String getBIS_DISP_CODE() {
        return BIS_DISP_CODE;
    }

    public void setBIS_DISP_CODE(String BIS_DISP_CODE) {
        this.BIS_DISP_CODE = BIS_DISP_CODE;
    }

    public String getBIS_NAME() {
        return BIS_NAME;
    }

    public void setBIS_NAME(String BIS_NAME) {
        this.BIS_NAME = BIS_NAME;
    }

    public String getBD_CODE() {
        return BD_CODE;
    }

    public void setBD_CODE(String BD_CODE) {
        this.BD_CODE = BD_CODE;
    }

    public String getBD_DISP_CODE() {
        return BD_DISP_CODE;
    }

    public void setBD_DISP_CODE(String BD_DISP_CODE) {
        this.BD_DISP_CODE = BD_DISP_CODE;
    }

    public String getBD_NAME() {
        return BD_NAME;
    }

    public void setBD_NAME(String BD_NAME) {
        this.BD_NAME = BD_NAME;
    }

    public String getBUDGET_TYPE() {
        return BUDGET_TYPE;
    }

    public void setBUDGET_TYPE(String BUDGET_TYPE) {
        this.BUDGET_TYPE = BUDGET_TYPE;
    }

    public String getLAST_VER() {
        return LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    public Integer getIS_DELETED() {
        return IS_DELETED;
    }

    /**
     * Stores null or any integer; this class gives neither null nor any number a special meaning.
     */
    public void setIS_DELETED(Integer IS_DELETED) {
        this.IS_DELETED = IS_DELETED;
    }

    /**
     * Builds text in the commons-lang default style: class name, an identity hash and the
     * bracketed field, for example SalBudget@1b6d3586[BUDGET_ID=B01], with a null identifier shown
     * as <null>. All other fields, amounts included, are left out, so two records with the same
     * identifier print the same text apart from the hash.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("BUDGET_ID", getBUDGET_ID())
                .toString();
    }
}
