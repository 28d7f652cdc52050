/*
 * Holds one record of 94 values as a mutable, serializable bean: a month and year as BigDecimal,
 * and String, Long and Integer fields. These include fifty numbered ENHOLD slots. State is filled
 * by one of three constructors or by the per-field setters, and read back through matching
 * getters, with no validation, conversion or derived values anywhere. No call order is required:
 * any field not yet set reads as null. The only behaviour beyond storage is toString, which
 * reports just MONTH, YEAR and EN_ID.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The class implements Serializable but declares no serialVersionUID, so the runtime derives the
 * stream identifier from the class's structure. Adding, removing or retyping a field therefore
 * changes that identifier, and instances serialized before the change can no longer be read.
 * Neither equals nor hashCode is overridden, so two instances with identical field values are
 * still unequal and hash differently. They behave as distinct keys in sets and maps.
 */
public class SalEnterprise implements Serializable {
    /**
     * MONTH and YEAR are BigDecimal rather than int. BigDecimal.equals compares scale as well as
     * value, so a month held as 3 and one held as 3.0 are not equal under equals. They are equal
     * under compareTo. Code that matches records by period must pick one of the two deliberately.
     */
    private BigDecimal MONTH;

    private BigDecimal YEAR;

    /**
     * EN_ID is the third of the three fields the short constructor sets, and the third of the
     * three that toString prints. The other 91 fields are left null by that constructor.
     */
    private String EN_ID;

    private String EN_CODE;

    private String EN_NAME;

    private String MB_CODE;

    private String MB_NAME;

    private String ENNATURE_NAME;

    private String ENNATURE_CODE;

    /**
     * This field and the other Long fields are boxed, so each may hold null. Unboxing a null one
     * into a primitive long, for example in arithmetic or a comparison with a long, throws
     * NullPointerException. Callers must check for null first.
     */
    private Long XZBZS;

    private Long SYBZS;

    private Long LTXRS;

    private Long QTRS;

    private Long SYDWJTBL;

    private Long YSNWJTBL;

    private String DWDZ;

    private String DWDH;

    private String PAY_BANK_CODE;

    private Long TFRS;

    private Long ZXRS;

    private Long DCRS;

    private Long XYRS;

    private Long XZHDRS;

    private Long SYHDRS;

    private String PAY_BANK_NAME;

    private String BILL_ID;

    /**
     * FREEZE is an Integer with no range check. The setter stores any value, including null or
     * negative numbers, exactly as given.
     */
    private Integer FREEZE;

    private String LXR;

    /**
     * ENHOLD01 to ENHOLD05 are declared here, ahead of MB_ID, PAY_BANK_ID and FRDB, while ENHOLD06
     * onward come after those three. The full constructor follows this same split order, so the
     * fifty slots are not contiguous in its parameter list.
     */
    private String ENHOLD01;

    private String ENHOLD02;

    private String ENHOLD03;

    private String ENHOLD04;

    private String ENHOLD05;

    /**
     * MB_ID, PAY_BANK_ID and FRDB sit between ENHOLD05 and ENHOLD06 in both the field list and the
     * full constructor. Inserting a new field elsewhere shifts every later constructor position.
     */
    private String MB_ID;

    private String PAY_BANK_ID;

    private String FRDB;

    private String ENHOLD06;

    private String ENHOLD07;

    private String ENHOLD08;

    private String ENHOLD09;

    private String ENHOLD10;

    private String ENHOLD11;

    private String ENHOLD12;

    private String ENHOLD13;

    private String ENHOLD14;

    private String ENHOLD15;

    private String ENHOLD16;

    private String ENHOLD17;

    private String ENHOLD18;

    private String ENHOLD19;

    private String ENHOLD20;

    private String ENHOLD21;

    private String ENHOLD22;

    private String ENHOLD23;

    private String ENHOLD24;

    private String ENHOLD25;

    private String ENHOLD26;

    private String ENHOLD27;

    private String ENHOLD28;

    private String ENHOLD29;

    private String ENHOLD30;

    private String ENHOLD31;

    private String ENHOLD32;

    private String ENHOLD33;

    private String ENHOLD34;

    private String ENHOLD35;

    private String ENHOLD36;

    private String ENHOLD37;

    private String ENHOLD38;

    private String ENHOLD39;

    private String ENHOLD40;

    private String ENHOLD41;

    private String ENHOLD42;

    private String ENHOLD43;

    private String ENHOLD44;

    private String ENHOLD45;

    private String ENHOLD46;

    private String ENHOLD47;

    private String ENHOLD48;

    private String ENHOLD49;

    private String ENHOLD50;

    /**
     * REMARK is free text with no length limit enforced here.
     */
    private String REMARK;

    /**
     * IS_DELETED is a nullable Integer that nothing in this class reads. Setting it changes only
     * the stored value, and no getter filters on it.
     */
    private Integer IS_DELETED;

    /**
     * CREATE_DATE and LATEST_OP_DATE are kept as raw Strings. Nothing parses or checks their
     * format, and comparing two of them compares characters, not times.
     */
    private String CREATE_DATE;

    private String CREATE_USER;

    private String LATEST_OP_DATE;

    private String LATEST_OP_USER;

    /**
     * LAST_VER is a plain String that no method in this class reads or increments. Any versioning
     * logic built on it lives outside this bean.
     */
    private String LAST_VER;

    private String TF_TYPE;

    /**
     * TIMES and ZRS are Integer while most count-like fields above are Long. A caller moving
     * values between them must convert explicitly, and a Long above Integer.MAX_VALUE will not fit
     * here.
     */
    private Integer TIMES;

    private Integer ZRS;

    /**
     * The three TAX_REGION fields are the last three parameters of the full constructor, so they
     * must be passed in this order: ID, then CODE, then NAME.
     */
    private String TAX_REGION_ID;

    private String TAX_REGION_CODE;

    private String TAX_REGION_NAME;

    /**
     * Takes one argument per field, all 94, in exactly the order the fields are declared. Many
     * neighbouring parameters share a type: six Longs in a row, then long runs of Strings through
     * the ENHOLD slots. Two swapped arguments of the same type still compile and silently land in
     * the wrong fields, so call sites must be checked position by position. Any argument may be
     * null. No argument is copied or checked; each is stored as passed.
     */
    public SalEnterprise(BigDecimal MONTH, BigDecimal YEAR, String EN_ID, String EN_CODE, String EN_NAME, String MB_CODE, String MB_NAME, String ENNATURE_NAME, String ENNATURE_CODE, Long XZBZS, Long SYBZS, Long LTXRS, Long QTRS, Long SYDWJTBL, Long YSNWJTBL, String DWDZ, String DWDH, String PAY_BANK_CODE, Long TFRS, Long ZXRS, Long DCRS, Long XYRS, Long XZHDRS, Long SYHDRS, String PAY_BANK_NAME, String BILL_ID,Integer FREEZE, String LXR, String ENHOLD01, String ENHOLD02, String ENHOLD03, String ENHOLD04, String ENHOLD05, String MB_ID, String PAY_BANK_ID, String FRDB, String ENHOLD06, String ENHOLD07, String ENHOLD08, String ENHOLD09, String ENHOLD10, String ENHOLD11, String ENHOLD12, String ENHOLD13, String ENHOLD14, String ENHOLD15, String ENHOLD16, String ENHOLD17, String ENHOLD18, String ENHOLD19, String ENHOLD20, String ENHOLD21, String ENHOLD22, String ENHOLD23, String ENHOLD24, String ENHOLD25, String ENHOLD26, String ENHOLD27, String ENHOLD28, String ENHOLD29, String ENHOLD30, String ENHOLD31, String ENHOLD32, String ENHOLD33, String ENHOLD34, String ENHOLD35, String ENHOLD36, String ENHOLD37, String ENHOLD38, String ENHOLD39, String ENHOLD40, String ENHOLD41, String ENHOLD42, String ENHOLD43, String ENHOLD44, String ENHOLD45, String ENHOLD46, String ENHOLD47, String ENHOLD48, String ENHOLD49, String ENHOLD50, String REMARK, Integer IS_DELETED, String CREATE_DATE, String CREATE_USER, String LATEST_OP_DATE, String LATEST_OP_USER, String LAST_VER, String TF_TYPE, Integer TIMES, Integer ZRS, String TAX_REGION_ID, String TAX_REGION_CODE, String TAX_REGION_NAME) {
        // Each assignment below copies one parameter into the field of the same name. Because
        // parameters shadow fields, the this. prefix is what makes the left side the field.
        // Dropping it would assign a parameter to itself and leave the field null.
        this.MONTH = MONTH;
        this.YEAR = YEAR;
        this.EN_ID = EN_ID;
        this.EN_CODE = EN_CODE;
        this.EN_NAME = EN_NAME;
        this.MB_CODE = MB_CODE;
        this.MB_NAME = MB_NAME;
        this.ENNATURE_NAME = ENNATURE_NAME;
        this.ENNATURE_CODE = ENNATURE_CODE;
        this.XZBZS = XZBZS;
        this.SYBZS = SYBZS;
        this.LTXRS = LTXRS;
        this.QTRS = QTRS;
        this.SYDWJTBL = SYDWJTBL;
        this.YSNWJTBL = YSNWJTBL;
        this.DWDZ = DWDZ;
        this.DWDH = DWDH;
        this.PAY_BANK_CODE = PAY_BANK_CODE;
        this.TFRS = TFRS;
        this.ZXRS = ZXRS;
        this.DCRS = DCRS;
        this.XYRS = XYRS;
        this.XZHDRS = XZHDRS;
        this.SYHDRS = SYHDRS;
        this.PAY_BANK_NAME = PAY_BANK_NAME;
        this.BILL_ID = BILL_ID;
        this.FREEZE = FREEZE;
        this.LXR = LXR;
        // This is where ENHOLD01 through ENHOLD05 are stored, before the three non-ENHOLD fields
        // that follow them.
        this.ENHOLD01 = ENHOLD01;
        this.ENHOLD02 = ENHOLD02;
        this.ENHOLD03 = ENHOLD03;
        this.ENHOLD04 = ENHOLD04;
        this.ENHOLD05 = ENHOLD05;
        // MB_ID, PAY_BANK_ID and FRDB take the three parameter slots between ENHOLD05 and
        // ENHOLD06.
        this.MB_ID = MB_ID;
        this.PAY_BANK_ID = PAY_BANK_ID;
        this.FRDB = FRDB;
        // ENHOLD06 through ENHOLD50 are stored here in numeric order, 45 consecutive String
        // assignments.
        this.ENHOLD06 = ENHOLD06;
        this.ENHOLD07 = ENHOLD07;
        this.ENHOLD08 = ENHOLD08;
        this.ENHOLD09 = ENHOLD09;
        this.ENHOLD10 = ENHOLD10;
        this.ENHOLD11 = ENHOLD11;
        this.ENHOLD12 = ENHOLD12;
        this.ENHOLD13 = ENHOLD13;
        this.ENHOLD14 = ENHOLD14;
        this.ENHOLD15 = ENHOLD15;
        this.ENHOLD16 = ENHOLD16;
        this.ENHOLD17 = ENHOLD17;
        this.ENHOLD18 = ENHOLD18;
        this.ENHOLD19 = ENHOLD19;
        this.ENHOLD20 = ENHOLD20;
        this.ENHOLD21 = ENHOLD21;
        this.ENHOLD22 = ENHOLD22;
        this.ENHOLD23 = ENHOLD23;
        this.ENHOLD24 = ENHOLD24;
        this.ENHOLD25 = ENHOLD25;
        this.ENHOLD26 = ENHOLD26;
        this.ENHOLD27 = ENHOLD27;
        this.ENHOLD28 = ENHOLD28;
        this.ENHOLD29 = ENHOLD29;
        this.ENHOLD30 = ENHOLD30;
        this.ENHOLD31 = ENHOLD31;
        this.ENHOLD32 = ENHOLD32;
        this.ENHOLD33 = ENHOLD33;
        this.ENHOLD34 = ENHOLD34;
        this.ENHOLD35 = ENHOLD35;
        this.ENHOLD36 = ENHOLD36;
        this.ENHOLD37 = ENHOLD37;
        this.ENHOLD38 = ENHOLD38;
        this.ENHOLD39 = ENHOLD39;
        this.ENHOLD40 = ENHOLD40;
        this.ENHOLD41 = ENHOLD41;
        this.ENHOLD42 = ENHOLD42;
        this.ENHOLD43 = ENHOLD43;
        this.ENHOLD44 = ENHOLD44;
        this.ENHOLD45 = ENHOLD45;
        this.ENHOLD46 = ENHOLD46;
        this.ENHOLD47 = ENHOLD47;
        this.ENHOLD48 = ENHOLD48;
        this.ENHOLD49 = ENHOLD49;
        this.ENHOLD50 = ENHOLD50;
        // The trailing block stores the remaining fields: REMARK, IS_DELETED, the four create and
        // latest-operation fields, LAST_VER, TF_TYPE, TIMES, ZRS and the three TAX_REGION fields.
        this.REMARK = REMARK;
        this.IS_DELETED = IS_DELETED;
        this.CREATE_DATE = CREATE_DATE;
        this.CREATE_USER = CREATE_USER;
        this.LATEST_OP_DATE = LATEST_OP_DATE;
        this.LATEST_OP_USER = LATEST_OP_USER;
        this.LAST_VER = LAST_VER;
        this.TF_TYPE = TF_TYPE;
        this.TIMES = TIMES;
        this.ZRS = ZRS;
        this.TAX_REGION_ID = TAX_REGION_ID;
        this.TAX_REGION_CODE = TAX_REGION_CODE;
        this.TAX_REGION_NAME = TAX_REGION_NAME;
    }

    /**
     * Creates an instance with every field null. Frameworks that build the object reflectively and
     * then call setters depend on this no-argument form.
     */
    public SalEnterprise() {
        // Calls Object's constructor, which the compiler would insert anyway. It has no further
        // effect.
        super();
    }

    /**
     * Sets only MONTH, YEAR and EN_ID and leaves the other 91 fields null. For example, new
     * SalEnterprise(new BigDecimal("3"), year, "E1") gives getMONTH() equal to 3 and getEN_ID()
     * equal to "E1". Every getter outside those three returns null until its setter is called.
     */
    public SalEnterprise(BigDecimal MONTH, BigDecimal YEAR, String EN_ID) {
        this.MONTH = MONTH;
        this.YEAR = YEAR;
        this.EN_ID = EN_ID;
    }

    /**
     * Returns the stored reference itself. BigDecimal is immutable, so a caller cannot change this
     * object's month through the returned value.
     */
    public BigDecimal getMONTH() {
        return MONTH;
    }

    /**
     * Stores the given value as is, null included. No check limits it to a calendar month range,
     * and its scale is kept, which affects equals as noted on the field.
     */
    public void setMONTH(BigDecimal MONTH) {
        this.MONTH = MONTH;
    }

    public BigDecimal getYEAR() {
        return YEAR;
    }

    public void setYEAR(BigDecimal YEAR) {
        this.YEAR = YEAR;
    }

    /**
     * Returns the stored String, which is null after the no-argument constructor until set.
     */
    public String getEN_ID() {
        return EN_ID;
    }

    public void setEN_ID(String EN_ID) {
        this.EN_ID = EN_ID;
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

    public String getMB_CODE() {
        return MB_CODE;
    }

    public void setMB_CODE(String MB_CODE) {
        this.MB_CODE = MB_CODE;
    }

    public String getMB_NAME() {
        return MB_NAME;
    }

    public void setMB_NAME(String MB_NAME) {
        this.MB_NAME = MB_NAME;
    }

    public String getENNATURE_NAME() {
        return ENNATURE_NAME;
    }

    public void setENNATURE_NAME(String ENNATURE_NAME) {
        this.ENNATURE_NAME = ENNATURE_NAME;
    }

    public String getENNATURE_CODE() {
        return ENNATURE_CODE;
    }

    public void setENNATURE_CODE(String ENNATURE_CODE) {
        this.ENNATURE_CODE = ENNATURE_CODE;
    }

    /**
     * Returns the boxed Long, possibly null. Writing long n = getXZBZS() on a fresh instance
     * throws NullPointerException during unboxing.
     */
    public Long getXZBZS() {
        return XZBZS;
    }

    /**
     * Accepts any Long, including null and negative values. No sum or total elsewhere in this
     * class is updated when it changes.
     */
    public void setXZBZS(Long XZBZS) {
        this.XZBZS = XZBZS;
    }

    public Long getSYBZS() {
        return SYBZS;
    }

    public void setSYBZS(Long SYBZS) {
        this.SYBZS = SYBZS;
    }

    public Long getLTXRS() {
        return LTXRS;
    }

    public void setLTXRS(Long LTXRS) {
        this.LTXRS = LTXRS;
    }

    public Long getQTRS() {
        return QTRS;
    }

    public void setQTRS(Long QTRS) {
        this.QTRS = QTRS;
    }

    public Long getSYDWJTBL() {
        return SYDWJTBL;
    }

    public void setSYDWJTBL(Long SYDWJTBL) {
        this.SYDWJTBL = SYDWJTBL;
    }

    public Long getYSNWJTBL() {
        return YSNWJTBL;
    }

    public void setYSNWJTBL(Long YSNWJTBL) {
        this.YSNWJTBL = YSNWJTBL;
    }

    public String getDWDZ() {
        return DWDZ;
    }

    public void setDWDZ(String DWDZ) {
        this.DWDZ = DWDZ;
    }

    public String getDWDH() {
        return DWDH;
    }

    public void setDWDH(String DWDH) {
        this.DWDH = DWDH;
    }

    public String getPAY_BANK_CODE() {
        return PAY_BANK_CODE;
    }

    public void setPAY_BANK_CODE(String PAY_BANK_CODE) {
        this.PAY_BANK_CODE = PAY_BANK_CODE;
    }

    public Long getTFRS() {
        return TFRS;
    }

    public void setTFRS(Long TFRS) {
        this.TFRS = TFRS;
    }

    public Long getZXRS() {
        return ZXRS;
    }

    public void setZXRS(Long ZXRS) {
        this.ZXRS = ZXRS;
    }

    public Long getDCRS() {
        return DCRS;
    }

    public void setDCRS(Long DCRS) {
        this.DCRS = DCRS;
    }

    public Long getXYRS() {
        return XYRS;
    }

    public void setXYRS(Long XYRS) {
        this.XYRS = XYRS;
    }

    public Long getXZHDRS() {
        return XZHDRS;
    }

    public void setXZHDRS(Long XZHDRS) {
        this.XZHDRS = XZHDRS;
    }

    public Long getSYHDRS() {
        return SYHDRS;
    }

    public void setSYHDRS(Long SYHDRS) {
        this.SYHDRS = SYHDRS;
    }

    public String getPAY_BANK_NAME() {
        return PAY_BANK_NAME;
    }

    public void setPAY_BANK_NAME(String PAY_BANK_NAME) {
        this.PAY_BANK_NAME = PAY_BANK_NAME;
    }

    public String getBILL_ID() {
        return BILL_ID;
    }

    public void setBILL_ID(String BILL_ID) {
        this.BILL_ID = BILL_ID;
    }

    /**
     * Returns the Integer as stored. A caller testing it with == against an int unboxes it, and
     * that throws if the value is null.
     */
    public Integer getFREEZE() {
        return FREEZE;
    }

    public void setFREEZE(Integer FREEZE) {
        this.FREEZE = FREEZE;
    }

    public String getLXR() {
        return LXR;
    }

    public void setLXR(String LXR) {
        this.LXR = LXR;
    }

    /**
     * ENHOLD getters and setters all follow this pattern: a direct read or write of one String
     * slot, with no link between slots.
     */
    public String getENHOLD01() {
        return ENHOLD01;
    }

    public void setENHOLD01(String ENHOLD01) {
        this.ENHOLD01 = ENHOLD01;
    }

    public String getENHOLD02() {
        return ENHOLD02;
    }

    public void setENHOLD02(String ENHOLD02) {
        this.ENHOLD02 = ENHOLD02;
    }

    public String getENHOLD03() {
        return ENHOLD03;
    }

    public void setENHOLD03(String ENHOLD03) {
        this.ENHOLD03 = ENHOLD03;
    }

    public String getENHOLD04() {
        return ENHOLD04;
    }

    public void setENHOLD04(String ENHOLD04) {
        this.ENHOLD04 = ENHOLD04;
    }

    public String getENHOLD05() {
        return ENHOLD05;
    }

    public void setENHOLD05(String ENHOLD05) {
        this.ENHOLD05 = ENHOLD05;
    }

    public String getMB_ID() {
        return MB_ID;
    }

    public void setMB_ID(String MB_ID) {
        this.MB_ID = MB_ID;
    }

    public String getPAY_BANK_ID() {
        return PAY_BANK_ID;
    }

    public void setPAY_BANK_ID(String PAY_BANK_ID) {
        this.PAY_BANK_ID = PAY_BANK_ID;
    }

    public String getFRDB() {
        return FRDB;
    }

    public void setFRDB(String FRDB) {
        this.FRDB = FRDB;
    }

    public String getENHOLD06() {
        return ENHOLD06;
    }

    public void setENHOLD06(String ENHOLD06) {
        this.ENHOLD06 = ENHOLD06;
    }

    public String getENHOLD07() {
        return ENHOLD07;
    }

    public void setENHOLD07(String ENHOLD07) {
        this.ENHOLD07 = ENHOLD07;
    }

    public String getENHOLD08() {
        return ENHOLD08;
    }

    public void setENHOLD08(String ENHOLD08) {
        this.ENHOLD08 = ENHOLD08;
    }

    public String getENHOLD09() {
        return ENHOLD09;
    }

    public void setENHOLD09(String ENHOLD09) {
        this.ENHOLD09 = ENHOLD09;
    }

    public String getENHOLD10() {
        return ENHOLD10;
    }

    public void setENHOLD10(String ENHOLD10) {
        this.ENHOLD10 = ENHOLD10;
    }

    public String getENHOLD11() {
        return ENHOLD11;
    }

    public void setENHOLD11(String ENHOLD11) {
        this.ENHOLD11 = ENHOLD11;
    }

    public String getENHOLD12() {
        return ENHOLD12;
    }

    public void setENHOLD12(String ENHOLD12) {
        this.ENHOLD12 = ENHOLD12;
    }

    public String getENHOLD13() {
        return ENHOLD13;
    }

    public void setENHOLD13(String ENHOLD13) {
        this.ENHOLD13 = ENHOLD13;
    }

    public String getENHOLD14() {
        return ENHOLD14;
    }

    public void setENHOLD14(String ENHOLD14) {
        this.ENHOLD14 = ENHOLD14;
    }

    public String getENHOLD15() {
        return ENHOLD15;
    }

    public void setENHOLD15(String ENHOLD15) {
        this.ENHOLD15 = ENHOLD15;
    }

    public String getENHOLD16() {
        return ENHOLD16;
    }

    public void setENHOLD16(String ENHOLD16) {
        this.ENHOLD16 = ENHOLD16;
    }

    public String getENHOLD17() {
        return ENHOLD17;
    }

    public void setENHOLD17(String ENHOLD17) {
        this.ENHOLD17 = ENHOLD17;
    }

    public String getENHOLD18() {
        return ENHOLD18;
    }

    public void setENHOLD18(String ENHOLD18) {
        this.ENHOLD18 = ENHOLD18;
    }

    public String getENHOLD19() {
        return ENHOLD19;
    }

    public void setENHOLD19(String ENHOLD19) {
        this.ENHOLD19 = ENHOLD19;
    }

    public String getENHOLD20() {
        return ENHOLD20;
    }

    public void setENHOLD20(String ENHOLD20) {
        this.ENHOLD20 = ENHOLD20;
    }

    public String getENHOLD21() {
        return ENHOLD21;
    }

    public void setENHOLD21(String ENHOLD21) {
        this.ENHOLD21 = ENHOLD21;
    }

    public String getENHOLD22() {
        return ENHOLD22;
    }

    public void setENHOLD22(String ENHOLD22) {
        this.ENHOLD22 = ENHOLD22;
    }

    public String getENHOLD23() {
        return ENHOLD23;
    }

    public void setENHOLD23(String ENHOLD23) {
        this.ENHOLD23 = ENHOLD23;
    }

    public String getENHOLD24() {
        return ENHOLD24;
    }

    public void setENHOLD24(String ENHOLD24) {
        this.ENHOLD24 = ENHOLD24;
    }

    public String getENHOLD25() {
        return ENHOLD25;
    }

    public void setENHOLD25(String ENHOLD25) {
        this.ENHOLD25 = ENHOLD25;
    }

    public String getENHOLD26() {
        return ENHOLD26;
    }

    public void setENHOLD26(String ENHOLD26) {
        this.ENHOLD26 = ENHOLD26;
    }

    public String getENHOLD27() {
        return ENHOLD27;
    }

    public void setENHOLD27(String ENHOLD27) {
        this.ENHOLD27 = ENHOLD27;
    }

    public String getENHOLD28() {
        return ENHOLD28;
    }

    public void setENHOLD28(String ENHOLD28) {
        this.ENHOLD28 = ENHOLD28;
    }

    public String getENHOLD29() {
        return ENHOLD29;
    }

    public void setENHOLD29(String ENHOLD29) {
        this.ENHOLD29 = ENHOLD29;
    }

    public String getENHOLD30() {
        return ENHOLD30;
    }

    public void setENHOLD30(String ENHOLD30) {
        this.ENHOLD30 = ENHOLD30;
    }

    public String getENHOLD31() {
        return ENHOLD31;
    }

    public void setENHOLD31(String ENHOLD31) {
        this.ENHOLD31 = ENHOLD31;
    }

    public String getENHOLD32() {
        return ENHOLD32;
    }

    public void setENHOLD32(String ENHOLD32) {
        this.ENHOLD32 = ENHOLD32;
    }

    public String getENHOLD33() {
        return ENHOLD33;
    }

    public void setENHOLD33(String ENHOLD33) {
        this.ENHOLD33 = ENHOLD33;
    }

    public String getENHOLD34() {
        return ENHOLD34;
    }

    public void setENHOLD34(String ENHOLD34) {
        this.ENHOLD34 = ENHOLD34;
    }

    public String getENHOLD35() {
        return ENHOLD35;
    }

    public void setENHOLD35(String ENHOLD35) {
        this.ENHOLD35 = ENHOLD35;
    }

    public String getENHOLD36() {
        return ENHOLD36;
    }

    public void setENHOLD36(String ENHOLD36) {
        this.ENHOLD36 = ENHOLD36;
    }

    public String getENHOLD37() {
        return ENHOLD37;
    }

    public void setENHOLD37(String ENHOLD37) {
        this.ENHOLD37 = ENHOLD37;
    }

    public String getENHOLD38() {
        return ENHOLD38;
    }

    public void setENHOLD38(String ENHOLD38) {
        this.ENHOLD38 = ENHOLD38;
    }

    public String getENHOLD39() {
        return ENHOLD39;
    }

    public void setENHOLD39(String ENHOLD39) {
        this.ENHOLD39 = ENHOLD39;
    }

    public String getENHOLD40() {
        return ENHOLD40;
    }

    public void setENHOLD40(String ENHOLD40) {
        this.ENHOLD40 = ENHOLD40;
    }

    public String getENHOLD41() {
        return ENHOLD41;
    }

    public void setENHOLD41(String ENHOLD41) {
        this.ENHOLD41 = ENHOLD41;
    }

    public String getENHOLD42() {
        return ENHOLD42;
    }

    public void setENHOLD42(String ENHOLD42) {
        this.ENHOLD42 = ENHOLD42;
    }

    public String getENHOLD43() {
        return ENHOLD43;
    }

    public void setENHOLD43(String ENHOLD43) {
        this.ENHOLD43 = ENHOLD43;
    }

    public String getENHOLD44() {
        return ENHOLD44;
    }

    public void setENHOLD44(String ENHOLD44) {
        this.ENHOLD44 = ENHOLD44;
    }

    public String getENHOLD45() {
        return ENHOLD45;
    }

    public void setENHOLD45(String ENHOLD45) {
        this.ENHOLD45 = ENHOLD45;
    }

    public String getENHOLD46() {
        return ENHOLD46;
    }

    public void setENHOLD46(String ENHOLD46) {
        this.ENHOLD46 = ENHOLD46;
    }

    public String getENHOLD47() {
        return ENHOLD47;
    }

    public void setENHOLD47(String ENHOLD47) {
        this.ENHOLD47 = ENHOLD47;
    }

    public String getENHOLD48() {
        return ENHOLD48;
    }

    public void setENHOLD48(String ENHOLD48) {
        this.ENHOLD48 = ENHOLD48;
    }

    public String getENHOLD49() {
        return ENHOLD49;
    }

    public void setENHOLD49(String ENHOLD49) {
        this.ENHOLD49 = ENHOLD49;
    }

    public String getENHOLD50() {
        return ENHOLD50;
    }

    public void setENHOLD50(String ENHOLD50) {
        this.ENHOLD50 = ENHOLD50;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    /**
     * Returns the stored flag. Nothing in this class interprets particular values of it.
     */
    public Integer getIS_DELETED() {
        return IS_DELETED;
    }

    public void setIS_DELETED(Integer IS_DELETED) {
        this.IS_DELETED = IS_DELETED;
    }

    /**
     * Returns the date text exactly as it was set, with no parsing or formatting.
     */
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

    public String getLAST_VER() {
        return LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    public String getTF_TYPE() {
        return TF_TYPE;
    }

    public void setTF_TYPE(String TF_TYPE) {
        this.TF_TYPE = TF_TYPE;
    }

    /**
     * Returns the Integer as stored, possibly null.
     */
    public Integer getTIMES() {
        return TIMES;
    }

    public void setTIMES(Integer TIMES) {
        this.TIMES = TIMES;
    }

    public Integer getZRS() {
        return ZRS;
    }

    public void setZRS(Integer ZRS) {
        this.ZRS = ZRS;
    }

    public String getTAX_REGION_ID() {
        return TAX_REGION_ID;
    }

    public void setTAX_REGION_ID(String TAX_REGION_ID) {
        this.TAX_REGION_ID = TAX_REGION_ID;
    }

    public String getTAX_REGION_CODE() {
        return TAX_REGION_CODE;
    }

    public void setTAX_REGION_CODE(String TAX_REGION_CODE) {
        this.TAX_REGION_CODE = TAX_REGION_CODE;
    }

    /**
     * The last getter and setter pair in the class: a direct read and write of the tax region
     * name, with no cross-check against the tax region ID or code.
     */
    public String getTAX_REGION_NAME() {
        return TAX_REGION_NAME;
    }

    /**
     * Stores the name without checking that it matches the code or ID set on this instance.
     */
    public void setTAX_REGION_NAME(String TAX_REGION_NAME) {
        this.TAX_REGION_NAME = TAX_REGION_NAME;
    }

    /**
     * Overrides Object.toString to show a short identifying view instead of the whole record. Only
     * the three fields the short constructor sets are included.
     */
    @Override
	public String toString() {
		// Uses the commons-lang ToStringBuilder with its default style. That style prefixes the
		// class name and identity hash code and renders nulls as <null>, so a fresh instance
		// prints with MONTH=<null>, YEAR=<null> and EN_ID=<null> inside brackets. Values are read
		// through the getters, so a subclass overriding them changes this output. None of the
		// other 91 fields appears, so logs built from toString cannot tell apart records that
		// share these three values.
		return new ToStringBuilder(this).append("MONTH", getMONTH())
				.append("YEAR", getYEAR()).append("EN_ID", getEN_ID())
				.toString();
	}

}
