/*
 * Holds one record as a mutable JavaBean of 94 private fields, each with a public getter and
 * setter. It also has a no-argument constructor, a three-argument constructor and one that takes
 * every field in declaration order. No method derives, validates or converts anything: each setter
 * stores its argument and each getter returns the stored reference, so the value set is the value
 * read back, null included. An instance can be filled all at once through the long constructor or
 * piecemeal through setters, in any order. The class is Serializable, and toString reports only
 * MONTH, YEAR and EN_ID.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * No serialVersionUID field is declared, so Java computes the stream version from the class
 * structure. Adding, removing or retyping a field, or changing methods, yields a different value,
 * and instances serialized before the change then fail to read back with InvalidClassException.
 * Every field type here (BigDecimal, String, Long, Integer) is itself Serializable and none is
 * transient, so default serialization writes all 94 fields. equals and hashCode are inherited from
 * Object, so two instances with identical field values are still unequal and act as distinct keys
 * in sets and maps.
 */
public class SalEnterpriseHistory implements Serializable {
    // MONTH
    private BigDecimal MONTH;

    // YEAR
    private BigDecimal YEAR;

    // EN_ID
    private String EN_ID;

    // EN_CODE
    private String EN_CODE;

    // EN_NAME
    private String EN_NAME;

    // MB_CODE
    private String MB_CODE;

    // MB_NAME
    private String MB_NAME;

    // ENNATURE_NAME
    private String ENNATURE_NAME;

    // ENNATURE_CODE
    private String ENNATURE_CODE;

    // XZBZS
    private Long XZBZS;

    // SYBZS
    private Long SYBZS;

    // LTXRS
    private Long LTXRS;

    // QTRS
    private Long QTRS;

    // SYDWJTBL
    private Long SYDWJTBL;

    // YSNWJTBL
    private Long YSNWJTBL;

    // DWDZ
    private String DWDZ;

    // DWDH
    private String DWDH;

    // PAY_BANK_CODE
    private String PAY_BANK_CODE;

    // TFRS
    private Long TFRS;

    // ZXRS
    private Long ZXRS;

    // DCRS
    private Long DCRS;

    // XYRS
    private Long XYRS;

    // XZHDRS
    private Long XZHDRS;

    // SYHDRS
    private Long SYHDRS;

    // PAY_BANK_NAME
    private String PAY_BANK_NAME;

    // BILL_ID
    private String BILL_ID;

    // FREEZE
    private Integer FREEZE;

    // LXR
    private String LXR;

    // ENHOLD01
    private String ENHOLD01;

    // ENHOLD02
    private String ENHOLD02;

    // ENHOLD03
    private String ENHOLD03;

    // ENHOLD04
    private String ENHOLD04;

    // ENHOLD05
    private String ENHOLD05;

    // MB_ID
    private String MB_ID;

    // PAY_BANK_ID
    private String PAY_BANK_ID;

    // FRDB
    private String FRDB;

    // ENHOLD06
    private String ENHOLD06;

    // ENHOLD07
    private String ENHOLD07;

    // ENHOLD08
    private String ENHOLD08;

    // ENHOLD09
    private String ENHOLD09;

    // ENHOLD10
    private String ENHOLD10;

    // ENHOLD11
    private String ENHOLD11;

    // ENHOLD12
    private String ENHOLD12;

    // ENHOLD13
    private String ENHOLD13;

    // ENHOLD14
    private String ENHOLD14;

    // ENHOLD15
    private String ENHOLD15;

    // ENHOLD16
    private String ENHOLD16;

    // ENHOLD17
    private String ENHOLD17;

    // ENHOLD18
    private String ENHOLD18;

    // ENHOLD19
    private String ENHOLD19;

    // ENHOLD20
    private String ENHOLD20;

    // ENHOLD21
    private String ENHOLD21;

    // ENHOLD22
    private String ENHOLD22;

    // ENHOLD23
    private String ENHOLD23;

    // ENHOLD24
    private String ENHOLD24;

    // ENHOLD25
    private String ENHOLD25;

    // ENHOLD26
    private String ENHOLD26;

    // ENHOLD27
    private String ENHOLD27;

    // ENHOLD28
    private String ENHOLD28;

    // ENHOLD29
    private String ENHOLD29;

    // ENHOLD30
    private String ENHOLD30;

    // ENHOLD31
    private String ENHOLD31;

    // ENHOLD32
    private String ENHOLD32;

    // ENHOLD33
    private String ENHOLD33;

    // ENHOLD34
    private String ENHOLD34;

    // ENHOLD35
    private String ENHOLD35;

    // ENHOLD36
    private String ENHOLD36;

    // ENHOLD37
    private String ENHOLD37;

    // ENHOLD38
    private String ENHOLD38;

    // ENHOLD39
    private String ENHOLD39;

    // ENHOLD40
    private String ENHOLD40;

    // ENHOLD41
    private String ENHOLD41;

    // ENHOLD42
    private String ENHOLD42;

    // ENHOLD43
    private String ENHOLD43;

    // ENHOLD44
    private String ENHOLD44;

    // ENHOLD45
    private String ENHOLD45;

    // ENHOLD46
    private String ENHOLD46;

    // ENHOLD47
    private String ENHOLD47;

    // ENHOLD48
    private String ENHOLD48;

    // ENHOLD49
    private String ENHOLD49;

    // ENHOLD50
    private String ENHOLD50;

    // REMARK
    private String REMARK;

    // IS_DELETED
    private Integer IS_DELETED;

    // CREATE_DATE
    private String CREATE_DATE;

    // CREATE_USER
    private String CREATE_USER;

    // LATEST_OP_DATE
    private String LATEST_OP_DATE;

    // LATEST_OP_USER
    private String LATEST_OP_USER;

    // LAST_VER
    private String LAST_VER;

    // TIMES
    private Integer TIMES;

    // TF_TYPE
    private String TF_TYPE;

    // ZRS
    private String ZRS;

    // TAX_REGION_ID
    private String TAX_REGION_ID;

    // TAX_REGION_CODE
    private String TAX_REGION_CODE;

    // TAX_REGION_NAME
    private String TAX_REGION_NAME;

    /**
     * all properties constructor
     */
    public SalEnterpriseHistory(BigDecimal MONTH, BigDecimal YEAR, String EN_ID, String EN_CODE, String EN_NAME,
            String MB_CODE, String MB_NAME, String ENNATURE_NAME, String ENNATURE_CODE, Long XZBZS, Long SYBZS,
            Long LTXRS, Long QTRS, Long SYDWJTBL, Long YSNWJTBL, String DWDZ, String DWDH, String PAY_BANK_CODE,
            Long TFRS, Long ZXRS, Long DCRS, Long XYRS, Long XZHDRS, Long SYHDRS, String PAY_BANK_NAME, String BILL_ID,
            Integer FREEZE, String LXR, String ENHOLD01, String ENHOLD02, String ENHOLD03, String ENHOLD04,
            String ENHOLD05, String MB_ID, String PAY_BANK_ID, String FRDB, String ENHOLD06, String ENHOLD07,
            String ENHOLD08, String ENHOLD09, String ENHOLD10, String ENHOLD11, String ENHOLD12, String ENHOLD13,
            String ENHOLD14, String ENHOLD15, String ENHOLD16, String ENHOLD17, String ENHOLD18, String ENHOLD19,
            String ENHOLD20, String ENHOLD21, String ENHOLD22, String ENHOLD23, String ENHOLD24, String ENHOLD25,
            String ENHOLD26, String ENHOLD27, String ENHOLD28, String ENHOLD29, String ENHOLD30, String ENHOLD31,
            String ENHOLD32, String ENHOLD33, String ENHOLD34, String ENHOLD35, String ENHOLD36, String ENHOLD37,
            String ENHOLD38, String ENHOLD39, String ENHOLD40, String ENHOLD41, String ENHOLD42, String ENHOLD43,
            String ENHOLD44, String ENHOLD45, String ENHOLD46, String ENHOLD47, String ENHOLD48, String ENHOLD49,
            String ENHOLD50, String REMARK, Integer IS_DELETED, String CREATE_DATE, String CREATE_USER,
            String LATEST_OP_DATE, String LATEST_OP_USER, String LAST_VER, Integer TIMES, String TF_TYPE, String ZRS,
            String TAX_REGION_ID, String TAX_REGION_CODE, String TAX_REGION_NAME) {
        // Assigns each parameter to the field of the same name, in declaration order, which puts
        // ENHOLD01 to ENHOLD05 before MB_ID, PAY_BANK_ID and FRDB and resumes with ENHOLD06 after
        // them. Most of the 94 parameters are String and sit next to other Strings, so a call that
        // swaps two of them still compiles and quietly stores each value in the other's field;
        // adjacent Long parameters swap the same way. Nothing is checked: nulls are kept and
        // references are stored as given, which cannot leak later changes because all these types
        // are immutable.
        this.MONTH = MONTH;
        this.YEAR = YEAR;
        this.EN_ID = EN_ID;
        this.EN_CODE = EN_CODE;
        this.EN_NAME = EN_NAME;
        this.MB_CODE = MB_CODE;
        this.MB_NAME = MB_NAME;
        this.ENNATURE_NAME = ENNATURE_NAME;
        this.ENNATURE_CODE = ENNATURE_CODE;
        // XZBZS through YSNWJTBL are boxed Long and may be stored as null. An int argument such as
        // 5 does not box to Long in a method call, so callers must pass 5L or a Long object at
        // these positions.
        this.XZBZS = XZBZS;
        this.SYBZS = SYBZS;
        this.LTXRS = LTXRS;
        this.QTRS = QTRS;
        this.SYDWJTBL = SYDWJTBL;
        this.YSNWJTBL = YSNWJTBL;
        this.DWDZ = DWDZ;
        this.DWDH = DWDH;
        this.PAY_BANK_CODE = PAY_BANK_CODE;
        // TFRS through SYHDRS are a second run of Long parameters with the same rules: null is
        // kept, and int literals do not compile here.
        this.TFRS = TFRS;
        this.ZXRS = ZXRS;
        this.DCRS = DCRS;
        this.XYRS = XYRS;
        this.XZHDRS = XZHDRS;
        this.SYHDRS = SYHDRS;
        this.PAY_BANK_NAME = PAY_BANK_NAME;
        this.BILL_ID = BILL_ID;
        // FREEZE, like IS_DELETED and TIMES further down, is Integer, so the int value 0 and null
        // are distinct stored states.
        this.FREEZE = FREEZE;
        this.LXR = LXR;
        this.ENHOLD01 = ENHOLD01;
        this.ENHOLD02 = ENHOLD02;
        this.ENHOLD03 = ENHOLD03;
        this.ENHOLD04 = ENHOLD04;
        this.ENHOLD05 = ENHOLD05;
        // These three assignments match the gap in the parameter list between ENHOLD05 and
        // ENHOLD06. Positional arguments 34, 35 and 36 therefore land in MB_ID, PAY_BANK_ID and
        // FRDB, not in the numbered run.
        this.MB_ID = MB_ID;
        this.PAY_BANK_ID = PAY_BANK_ID;
        this.FRDB = FRDB;
        // ENHOLD06 to ENHOLD50 follow as 45 String parameters in a row, the longest stretch where
        // two swapped arguments compile unnoticed and nothing at run time reveals the mix-up.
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
        // REMARK through TAX_REGION_NAME close the list. IS_DELETED and TIMES are Integer among
        // Strings, so putting a String in their place fails to compile, but swaps between the
        // String parameters of this tail do not.
        this.REMARK = REMARK;
        this.IS_DELETED = IS_DELETED;
        this.CREATE_DATE = CREATE_DATE;
        this.CREATE_USER = CREATE_USER;
        this.LATEST_OP_DATE = LATEST_OP_DATE;
        this.LATEST_OP_USER = LATEST_OP_USER;
        this.LAST_VER = LAST_VER;
        this.TIMES = TIMES;
        this.TF_TYPE = TF_TYPE;
        this.ZRS = ZRS;
        this.TAX_REGION_ID = TAX_REGION_ID;
        this.TAX_REGION_CODE = TAX_REGION_CODE;
        this.TAX_REGION_NAME = TAX_REGION_NAME;
    }

    /**
     * default constructor
     */
    public SalEnterpriseHistory() {
    }

    /**
     * minimal constructor
     */
    public SalEnterpriseHistory(BigDecimal MONTH, BigDecimal YEAR, String EN_ID) {
        // Sets only MONTH, YEAR and EN_ID, the same three fields toString prints, and leaves the
        // other 91 null. Unboxing a Long or Integer getter from such an instance throws
        // NullPointerException unless its setter ran first. The no-argument constructor leaves all
        // 94 fields null.
        this.MONTH = MONTH;
        this.YEAR = YEAR;
        this.EN_ID = EN_ID;
    }

    /**
     * MONTH
     */
    public BigDecimal getMONTH() {
        // Returns the stored BigDecimal unchanged, or null if it was never set. BigDecimal.equals
        // compares scale as well as value, so a MONTH built from "7" and one built from "7.0" are
        // not equal, while compareTo returns 0 for them. Comparisons against this value should use
        // one of the two deliberately.
        return this.MONTH;
    }

    /**
     * MONTH
     */
    public void setMONTH(BigDecimal MONTH) {
        // Accepts any BigDecimal, including null, negative, fractional or out-of-range values such
        // as 13 or 0.5. Nothing here restricts the range, so any bound on MONTH has to be enforced
        // by the caller.
        this.MONTH = MONTH;
    }

    /**
     * YEAR
     */
    public BigDecimal getYEAR() {
        // YEAR is a BigDecimal like MONTH, so the same scale rule holds: new BigDecimal("1") and
        // new BigDecimal("1.00") print differently and are unequal under equals.
        return this.YEAR;
    }

    /**
     * YEAR
     */
    public void setYEAR(BigDecimal YEAR) {
        // No range or scale check is made, and null is stored as given.
        this.YEAR = YEAR;
    }

    /**
     * EN_ID
     */
    public String getEN_ID() {
        // EN_ID is the third field set by the minimal constructor and printed by toString. It
        // reads as null for an instance built with the no-argument constructor until setEN_ID
        // runs.
        return this.EN_ID;
    }

    /**
     * EN_ID
     */
    public void setEN_ID(String EN_ID) {
        // Stores the reference without trimming or checking for empty text, so an empty string and
        // null stay distinguishable.
        this.EN_ID = EN_ID;
    }

    /**
     * EN_CODE
     */
    public String getEN_CODE() {
        return this.EN_CODE;
    }

    /**
     * EN_CODE
     */
    public void setEN_CODE(String EN_CODE) {
        this.EN_CODE = EN_CODE;
    }

    /**
     * EN_NAME
     */
    public String getEN_NAME() {
        return this.EN_NAME;
    }

    /**
     * EN_NAME
     */
    public void setEN_NAME(String EN_NAME) {
        this.EN_NAME = EN_NAME;
    }

    /**
     * MB_CODE
     */
    public String getMB_CODE() {
        return this.MB_CODE;
    }

    /**
     * MB_CODE
     */
    public void setMB_CODE(String MB_CODE) {
        this.MB_CODE = MB_CODE;
    }

    /**
     * MB_NAME
     */
    public String getMB_NAME() {
        return this.MB_NAME;
    }

    /**
     * MB_NAME
     */
    public void setMB_NAME(String MB_NAME) {
        this.MB_NAME = MB_NAME;
    }

    /**
     * ENNATURE_NAME
     */
    public String getENNATURE_NAME() {
        return this.ENNATURE_NAME;
    }

    /**
     * ENNATURE_NAME
     */
    public void setENNATURE_NAME(String ENNATURE_NAME) {
        this.ENNATURE_NAME = ENNATURE_NAME;
    }

    /**
     * ENNATURE_CODE
     */
    public String getENNATURE_CODE() {
        return this.ENNATURE_CODE;
    }

    /**
     * ENNATURE_CODE
     */
    public void setENNATURE_CODE(String ENNATURE_CODE) {
        this.ENNATURE_CODE = ENNATURE_CODE;
    }

    /**
     * XZBZS
     */
    public Long getXZBZS() {
        // Returns the boxed Long, possibly null. Assigning it to a long, or using it in arithmetic
        // such as getXZBZS() + 1, unboxes it and throws NullPointerException when nothing was
        // stored.
        return this.XZBZS;
    }

    /**
     * XZBZS
     */
    public void setXZBZS(Long XZBZS) {
        // Needs a Long: setXZBZS(5) does not compile because an int argument is not boxed to Long,
        // while setXZBZS(5L) does.
        this.XZBZS = XZBZS;
    }

    /**
     * SYBZS
     */
    public Long getSYBZS() {
        return this.SYBZS;
    }

    /**
     * SYBZS
     */
    public void setSYBZS(Long SYBZS) {
        this.SYBZS = SYBZS;
    }

    /**
     * LTXRS
     */
    public Long getLTXRS() {
        // Comparing two Long results with == compares references. Two Longs that both hold 1000
        // can be different objects and compare false, so use equals or longValue() to compare
        // values.
        return this.LTXRS;
    }

    /**
     * LTXRS
     */
    public void setLTXRS(Long LTXRS) {
        this.LTXRS = LTXRS;
    }

    /**
     * QTRS
     */
    public Long getQTRS() {
        return this.QTRS;
    }

    /**
     * QTRS
     */
    public void setQTRS(Long QTRS) {
        this.QTRS = QTRS;
    }

    /**
     * SYDWJTBL
     */
    public Long getSYDWJTBL() {
        return this.SYDWJTBL;
    }

    /**
     * SYDWJTBL
     */
    public void setSYDWJTBL(Long SYDWJTBL) {
        this.SYDWJTBL = SYDWJTBL;
    }

    /**
     * YSNWJTBL
     */
    public Long getYSNWJTBL() {
        return this.YSNWJTBL;
    }

    /**
     * YSNWJTBL
     */
    public void setYSNWJTBL(Long YSNWJTBL) {
        this.YSNWJTBL = YSNWJTBL;
    }

    /**
     * DWDZ
     */
    public String getDWDZ() {
        return this.DWDZ;
    }

    /**
     * DWDZ
     */
    public void setDWDZ(String DWDZ) {
        this.DWDZ = DWDZ;
    }

    /**
     * DWDH
     */
    public String getDWDH() {
        return this.DWDH;
    }

    /**
     * DWDH
     */
    public void setDWDH(String DWDH) {
        this.DWDH = DWDH;
    }

    /**
     * PAY_BANK_CODE
     */
    public String getPAY_BANK_CODE() {
        return this.PAY_BANK_CODE;
    }

    /**
     * PAY_BANK_CODE
     */
    public void setPAY_BANK_CODE(String PAY_BANK_CODE) {
        this.PAY_BANK_CODE = PAY_BANK_CODE;
    }

    /**
     * TFRS
     */
    public Long getTFRS() {
        // The same boxed-Long rules as XZBZS apply: the value is null until set, and unboxing a
        // null throws.
        return this.TFRS;
    }

    /**
     * TFRS
     */
    public void setTFRS(Long TFRS) {
        this.TFRS = TFRS;
    }

    /**
     * ZXRS
     */
    public Long getZXRS() {
        return this.ZXRS;
    }

    /**
     * ZXRS
     */
    public void setZXRS(Long ZXRS) {
        this.ZXRS = ZXRS;
    }

    /**
     * DCRS
     */
    public Long getDCRS() {
        return this.DCRS;
    }

    /**
     * DCRS
     */
    public void setDCRS(Long DCRS) {
        this.DCRS = DCRS;
    }

    /**
     * XYRS
     */
    public Long getXYRS() {
        return this.XYRS;
    }

    /**
     * XYRS
     */
    public void setXYRS(Long XYRS) {
        this.XYRS = XYRS;
    }

    /**
     * XZHDRS
     */
    public Long getXZHDRS() {
        return this.XZHDRS;
    }

    /**
     * XZHDRS
     */
    public void setXZHDRS(Long XZHDRS) {
        this.XZHDRS = XZHDRS;
    }

    /**
     * SYHDRS
     */
    public Long getSYHDRS() {
        return this.SYHDRS;
    }

    /**
     * SYHDRS
     */
    public void setSYHDRS(Long SYHDRS) {
        this.SYHDRS = SYHDRS;
    }

    /**
     * PAY_BANK_NAME
     */
    public String getPAY_BANK_NAME() {
        return this.PAY_BANK_NAME;
    }

    /**
     * PAY_BANK_NAME
     */
    public void setPAY_BANK_NAME(String PAY_BANK_NAME) {
        this.PAY_BANK_NAME = PAY_BANK_NAME;
    }

    /**
     * BILL_ID
     */
    public String getBILL_ID() {
        return this.BILL_ID;
    }

    /**
     * BILL_ID
     */
    public void setBILL_ID(String BILL_ID) {
        this.BILL_ID = BILL_ID;
    }

    /**
     * FREEZE
     */
    public Integer getFREEZE() {
        // Returns an Integer, so null, 0 and any other int value are all possible. No code here
        // maps it to a boolean or limits it to particular values.
        return this.FREEZE;
    }

    /**
     * FREEZE
     */
    public void setFREEZE(Integer FREEZE) {
        // Stores any Integer, including null. An int argument autoboxes through Integer.valueOf.
        this.FREEZE = FREEZE;
    }

    /**
     * LXR
     */
    public String getLXR() {
        return this.LXR;
    }

    /**
     * LXR
     */
    public void setLXR(String LXR) {
        this.LXR = LXR;
    }

    /**
     * ENHOLD01
     */
    public String getENHOLD01() {
        // ENHOLD01 to ENHOLD50 each have an identical plain String getter and setter. None of them
        // is used by toString, and none is grouped or indexed, so code that handles all of them
        // must name each accessor separately.
        return this.ENHOLD01;
    }

    /**
     * ENHOLD01
     */
    public void setENHOLD01(String ENHOLD01) {
        this.ENHOLD01 = ENHOLD01;
    }

    /**
     * ENHOLD02
     */
    public String getENHOLD02() {
        return this.ENHOLD02;
    }

    /**
     * ENHOLD02
     */
    public void setENHOLD02(String ENHOLD02) {
        this.ENHOLD02 = ENHOLD02;
    }

    /**
     * ENHOLD03
     */
    public String getENHOLD03() {
        return this.ENHOLD03;
    }

    /**
     * ENHOLD03
     */
    public void setENHOLD03(String ENHOLD03) {
        this.ENHOLD03 = ENHOLD03;
    }

    /**
     * ENHOLD04
     */
    public String getENHOLD04() {
        return this.ENHOLD04;
    }

    /**
     * ENHOLD04
     */
    public void setENHOLD04(String ENHOLD04) {
        this.ENHOLD04 = ENHOLD04;
    }

    /**
     * ENHOLD05
     */
    public String getENHOLD05() {
        return this.ENHOLD05;
    }

    /**
     * ENHOLD05
     */
    public void setENHOLD05(String ENHOLD05) {
        this.ENHOLD05 = ENHOLD05;
    }

    /**
     * MB_ID
     */
    public String getMB_ID() {
        // MB_ID sits between ENHOLD05 and ENHOLD06 in declaration and constructor order, which
        // matters only for positional construction. Its accessor is independent of MB_CODE and
        // MB_NAME, and nothing here keeps the three consistent.
        return this.MB_ID;
    }

    /**
     * MB_ID
     */
    public void setMB_ID(String MB_ID) {
        this.MB_ID = MB_ID;
    }

    /**
     * PAY_BANK_ID
     */
    public String getPAY_BANK_ID() {
        // As with MB_ID, nothing links this value to PAY_BANK_CODE or PAY_BANK_NAME; setting one
        // leaves the others unchanged.
        return this.PAY_BANK_ID;
    }

    /**
     * PAY_BANK_ID
     */
    public void setPAY_BANK_ID(String PAY_BANK_ID) {
        this.PAY_BANK_ID = PAY_BANK_ID;
    }

    /**
     * FRDB
     */
    public String getFRDB() {
        return this.FRDB;
    }

    /**
     * FRDB
     */
    public void setFRDB(String FRDB) {
        this.FRDB = FRDB;
    }

    /**
     * ENHOLD06
     */
    public String getENHOLD06() {
        return this.ENHOLD06;
    }

    /**
     * ENHOLD06
     */
    public void setENHOLD06(String ENHOLD06) {
        this.ENHOLD06 = ENHOLD06;
    }

    /**
     * ENHOLD07
     */
    public String getENHOLD07() {
        return this.ENHOLD07;
    }

    /**
     * ENHOLD07
     */
    public void setENHOLD07(String ENHOLD07) {
        this.ENHOLD07 = ENHOLD07;
    }

    /**
     * ENHOLD08
     */
    public String getENHOLD08() {
        return this.ENHOLD08;
    }

    /**
     * ENHOLD08
     */
    public void setENHOLD08(String ENHOLD08) {
        this.ENHOLD08 = ENHOLD08;
    }

    /**
     * ENHOLD09
     */
    public String getENHOLD09() {
        return this.ENHOLD09;
    }

    /**
     * ENHOLD09
     */
    public void setENHOLD09(String ENHOLD09) {
        this.ENHOLD09 = ENHOLD09;
    }

    /**
     * ENHOLD10
     */
    public String getENHOLD10() {
        return this.ENHOLD10;
    }

    /**
     * ENHOLD10
     */
    public void setENHOLD10(String ENHOLD10) {
        this.ENHOLD10 = ENHOLD10;
    }

    /**
     * ENHOLD11
     */
    public String getENHOLD11() {
        return this.ENHOLD11;
    }

    /**
     * ENHOLD11
     */
    public void setENHOLD11(String ENHOLD11) {
        this.ENHOLD11 = ENHOLD11;
    }

    /**
     * ENHOLD12
     */
    public String getENHOLD12() {
        return this.ENHOLD12;
    }

    /**
     * ENHOLD12
     */
    public void setENHOLD12(String ENHOLD12) {
        this.ENHOLD12 = ENHOLD12;
    }

    /**
     * ENHOLD13
     */
    public String getENHOLD13() {
        return this.ENHOLD13;
    }

    /**
     * ENHOLD13
     */
    public void setENHOLD13(String ENHOLD13) {
        this.ENHOLD13 = ENHOLD13;
    }

    /**
     * ENHOLD14
     */
    public String getENHOLD14() {
        return this.ENHOLD14;
    }

    /**
     * ENHOLD14
     */
    public void setENHOLD14(String ENHOLD14) {
        this.ENHOLD14 = ENHOLD14;
    }

    /**
     * ENHOLD15
     */
    public String getENHOLD15() {
        return this.ENHOLD15;
    }

    /**
     * ENHOLD15
     */
    public void setENHOLD15(String ENHOLD15) {
        this.ENHOLD15 = ENHOLD15;
    }

    /**
     * ENHOLD16
     */
    public String getENHOLD16() {
        return this.ENHOLD16;
    }

    /**
     * ENHOLD16
     */
    public void setENHOLD16(String ENHOLD16) {
        this.ENHOLD16 = ENHOLD16;
    }

    /**
     * ENHOLD17
     */
    public String getENHOLD17() {
        return this.ENHOLD17;
    }

    /**
     * ENHOLD17
     */
    public void setENHOLD17(String ENHOLD17) {
        this.ENHOLD17 = ENHOLD17;
    }

    /**
     * ENHOLD18
     */
    public String getENHOLD18() {
        return this.ENHOLD18;
    }

    /**
     * ENHOLD18
     */
    public void setENHOLD18(String ENHOLD18) {
        this.ENHOLD18 = ENHOLD18;
    }

    /**
     * ENHOLD19
     */
    public String getENHOLD19() {
        return this.ENHOLD19;
    }

    /**
     * ENHOLD19
     */
    public void setENHOLD19(String ENHOLD19) {
        this.ENHOLD19 = ENHOLD19;
    }

    /**
     * ENHOLD20
     */
    public String getENHOLD20() {
        return this.ENHOLD20;
    }

    /**
     * ENHOLD20
     */
    public void setENHOLD20(String ENHOLD20) {
        this.ENHOLD20 = ENHOLD20;
    }

    /**
     * ENHOLD21
     */
    public String getENHOLD21() {
        return this.ENHOLD21;
    }

    /**
     * ENHOLD21
     */
    public void setENHOLD21(String ENHOLD21) {
        this.ENHOLD21 = ENHOLD21;
    }

    /**
     * ENHOLD22
     */
    public String getENHOLD22() {
        return this.ENHOLD22;
    }

    /**
     * ENHOLD22
     */
    public void setENHOLD22(String ENHOLD22) {
        this.ENHOLD22 = ENHOLD22;
    }

    /**
     * ENHOLD23
     */
    public String getENHOLD23() {
        return this.ENHOLD23;
    }

    /**
     * ENHOLD23
     */
    public void setENHOLD23(String ENHOLD23) {
        this.ENHOLD23 = ENHOLD23;
    }

    /**
     * ENHOLD24
     */
    public String getENHOLD24() {
        return this.ENHOLD24;
    }

    /**
     * ENHOLD24
     */
    public void setENHOLD24(String ENHOLD24) {
        this.ENHOLD24 = ENHOLD24;
    }

    /**
     * ENHOLD25
     */
    public String getENHOLD25() {
        return this.ENHOLD25;
    }

    /**
     * ENHOLD25
     */
    public void setENHOLD25(String ENHOLD25) {
        this.ENHOLD25 = ENHOLD25;
    }

    /**
     * ENHOLD26
     */
    public String getENHOLD26() {
        return this.ENHOLD26;
    }

    /**
     * ENHOLD26
     */
    public void setENHOLD26(String ENHOLD26) {
        this.ENHOLD26 = ENHOLD26;
    }

    /**
     * ENHOLD27
     */
    public String getENHOLD27() {
        return this.ENHOLD27;
    }

    /**
     * ENHOLD27
     */
    public void setENHOLD27(String ENHOLD27) {
        this.ENHOLD27 = ENHOLD27;
    }

    /**
     * ENHOLD28
     */
    public String getENHOLD28() {
        return this.ENHOLD28;
    }

    /**
     * ENHOLD28
     */
    public void setENHOLD28(String ENHOLD28) {
        this.ENHOLD28 = ENHOLD28;
    }

    /**
     * ENHOLD29
     */
    public String getENHOLD29() {
        return this.ENHOLD29;
    }

    /**
     * ENHOLD29
     */
    public void setENHOLD29(String ENHOLD29) {
        this.ENHOLD29 = ENHOLD29;
    }

    /**
     * ENHOLD30
     */
    public String getENHOLD30() {
        return this.ENHOLD30;
    }

    /**
     * ENHOLD30
     */
    public void setENHOLD30(String ENHOLD30) {
        this.ENHOLD30 = ENHOLD30;
    }

    /**
     * ENHOLD31
     */
    public String getENHOLD31() {
        return this.ENHOLD31;
    }

    /**
     * ENHOLD31
     */
    public void setENHOLD31(String ENHOLD31) {
        this.ENHOLD31 = ENHOLD31;
    }

    /**
     * ENHOLD32
     */
    public String getENHOLD32() {
        return this.ENHOLD32;
    }

    /**
     * ENHOLD32
     */
    public void setENHOLD32(String ENHOLD32) {
        this.ENHOLD32 = ENHOLD32;
    }

    /**
     * ENHOLD33
     */
    public String getENHOLD33() {
        return this.ENHOLD33;
    }

    /**
     * ENHOLD33
     */
    public void setENHOLD33(String ENHOLD33) {
        this.ENHOLD33 = ENHOLD33;
    }

    /**
     * ENHOLD34
     */
    public String getENHOLD34() {
        return this.ENHOLD34;
    }

    /**
     * ENHOLD34
     */
    public void setENHOLD34(String ENHOLD34) {
        this.ENHOLD34 = ENHOLD34;
    }

    /**
     * ENHOLD35
     */
    public String getENHOLD35() {
        return this.ENHOLD35;
    }

    /**
     * ENHOLD35
     */
    public void setENHOLD35(String ENHOLD35) {
        this.ENHOLD35 = ENHOLD35;
    }

    /**
     * ENHOLD36
     */
    public String getENHOLD36() {
        return this.ENHOLD36;
    }

    /**
     * ENHOLD36
     */
    public void setENHOLD36(String ENHOLD36) {
        this.ENHOLD36 = ENHOLD36;
    }

    /**
     * ENHOLD37
     */
    public String getENHOLD37() {
        return this.ENHOLD37;
    }

    /**
     * ENHOLD37
     */
    public void setENHOLD37(String ENHOLD37) {
        this.ENHOLD37 = ENHOLD37;
    }

    /**
     * ENHOLD38
     */
    public String getENHOLD38() {
        return this.ENHOLD38;
    }

    /**
     * ENHOLD38
     */
    public void setENHOLD38(String ENHOLD38) {
        this.ENHOLD38 = ENHOLD38;
    }

    /**
     * ENHOLD39
     */
    public String getENHOLD39() {
        return this.ENHOLD39;
    }

    /**
     * ENHOLD39
     */
    public void setENHOLD39(String ENHOLD39) {
        this.ENHOLD39 = ENHOLD39;
    }

    /**
     * ENHOLD40
     */
    public String getENHOLD40() {
        return this.ENHOLD40;
    }

    /**
     * ENHOLD40
     */
    public void setENHOLD40(String ENHOLD40) {
        this.ENHOLD40 = ENHOLD40;
    }

    /**
     * ENHOLD41
     */
    public String getENHOLD41() {
        return this.ENHOLD41;
    }

    /**
     * ENHOLD41
     */
    public void setENHOLD41(String ENHOLD41) {
        this.ENHOLD41 = ENHOLD41;
    }

    /**
     * ENHOLD42
     */
    public String getENHOLD42() {
        return this.ENHOLD42;
    }

    /**
     * ENHOLD42
     */
    public void setENHOLD42(String ENHOLD42) {
        this.ENHOLD42 = ENHOLD42;
    }

    /**
     * ENHOLD43
     */
    public String getENHOLD43() {
        return this.ENHOLD43;
    }

    /**
     * ENHOLD43
     */
    public void setENHOLD43(String ENHOLD43) {
        this.ENHOLD43 = ENHOLD43;
    }

    /**
     * ENHOLD44
     */
    public String getENHOLD44() {
        return this.ENHOLD44;
    }

    /**
     * ENHOLD44
     */
    public void setENHOLD44(String ENHOLD44) {
        this.ENHOLD44 = ENHOLD44;
    }

    /**
     * ENHOLD45
     */
    public String getENHOLD45() {
        return this.ENHOLD45;
    }

    /**
     * ENHOLD45
     */
    public void setENHOLD45(String ENHOLD45) {
        this.ENHOLD45 = ENHOLD45;
    }

    /**
     * ENHOLD46
     */
    public String getENHOLD46() {
        return this.ENHOLD46;
    }

    /**
     * ENHOLD46
     */
    public void setENHOLD46(String ENHOLD46) {
        this.ENHOLD46 = ENHOLD46;
    }

    /**
     * ENHOLD47
     */
    public String getENHOLD47() {
        return this.ENHOLD47;
    }

    /**
     * ENHOLD47
     */
    public void setENHOLD47(String ENHOLD47) {
        this.ENHOLD47 = ENHOLD47;
    }

    /**
     * ENHOLD48
     */
    public String getENHOLD48() {
        return this.ENHOLD48;
    }

    /**
     * ENHOLD48
     */
    public void setENHOLD48(String ENHOLD48) {
        this.ENHOLD48 = ENHOLD48;
    }

    /**
     * ENHOLD49
     */
    public String getENHOLD49() {
        return this.ENHOLD49;
    }

    /**
     * ENHOLD49
     */
    public void setENHOLD49(String ENHOLD49) {
        this.ENHOLD49 = ENHOLD49;
    }

    /**
     * ENHOLD50
     */
    public String getENHOLD50() {
        // ENHOLD50 is the last of the numbered String fields. Like the rest, it is null until set
        // and excluded from toString.
        return this.ENHOLD50;
    }

    /**
     * ENHOLD50
     */
    public void setENHOLD50(String ENHOLD50) {
        this.ENHOLD50 = ENHOLD50;
    }

    /**
     * REMARK
     */
    public String getREMARK() {
        // REMARK is free text stored as given; no length limit or trimming is applied here.
        return this.REMARK;
    }

    /**
     * REMARK
     */
    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    /**
     * IS_DELETED
     */
    public Integer getIS_DELETED() {
        // IS_DELETED is Integer rather than int, so an unset instance returns null. A check such
        // as getIS_DELETED() == 1 then unboxes and throws NullPointerException, while
        // Integer.valueOf(1).equals(getIS_DELETED()) simply returns false.
        return this.IS_DELETED;
    }

    /**
     * IS_DELETED
     */
    public void setIS_DELETED(Integer IS_DELETED) {
        this.IS_DELETED = IS_DELETED;
    }

    /**
     * CREATE_DATE
     */
    public String getCREATE_DATE() {
        // CREATE_DATE is held as a String with no parsing or format check, so any text is stored.
        // compareTo on these Strings orders them by character, not by date, unless the caller
        // parses them first.
        return this.CREATE_DATE;
    }

    /**
     * CREATE_DATE
     */
    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    /**
     * CREATE_USER
     */
    public String getCREATE_USER() {
        return this.CREATE_USER;
    }

    /**
     * CREATE_USER
     */
    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    /**
     * LATEST_OP_DATE
     */
    public String getLATEST_OP_DATE() {
        // LATEST_OP_DATE is also a plain String, independent of CREATE_DATE. No method here
        // updates it when another field changes, so it holds only what a caller last set.
        return this.LATEST_OP_DATE;
    }

    /**
     * LATEST_OP_DATE
     */
    public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
        this.LATEST_OP_DATE = LATEST_OP_DATE;
    }

    /**
     * LATEST_OP_USER
     */
    public String getLATEST_OP_USER() {
        return this.LATEST_OP_USER;
    }

    /**
     * LATEST_OP_USER
     */
    public void setLATEST_OP_USER(String LATEST_OP_USER) {
        this.LATEST_OP_USER = LATEST_OP_USER;
    }

    /**
     * LAST_VER
     */
    public String getLAST_VER() {
        // LAST_VER is a String, so this class performs no numeric increment; setLAST_VER stores
        // whatever text it receives.
        return this.LAST_VER;
    }

    /**
     * LAST_VER
     */
    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    /**
     * TIMES
     */
    public Integer getTIMES() {
        // TIMES is Integer, like FREEZE and IS_DELETED. Incrementing it with setTIMES(getTIMES() +
        // 1) throws NullPointerException while it is still null.
        return this.TIMES;
    }

    /**
     * TIMES
     */
    public void setTIMES(Integer TIMES) {
        this.TIMES = TIMES;
    }

    /**
     * TF_TYPE
     */
    public String getTF_TYPE() {
        return this.TF_TYPE;
    }

    /**
     * TF_TYPE
     */
    public void setTF_TYPE(String TF_TYPE) {
        this.TF_TYPE = TF_TYPE;
    }

    /**
     * ZRS
     */
    public String getZRS() {
        // ZRS is a String while XZBZS, TFRS and the other Long fields are numeric. Code that
        // treats it as a number must parse it, and Long.parseLong throws NumberFormatException on
        // non-numeric text.
        return this.ZRS;
    }

    /**
     * ZRS
     */
    public void setZRS(String ZRS) {
        this.ZRS = ZRS;
    }

    /**
     * TAX_REGION_ID
     */
    public String getTAX_REGION_ID() {
        // TAX_REGION_ID, TAX_REGION_CODE and TAX_REGION_NAME are set independently, and nothing
        // here keeps them in step.
        return this.TAX_REGION_ID;
    }

    /**
     * TAX_REGION_ID
     */
    public void setTAX_REGION_ID(String TAX_REGION_ID) {
        this.TAX_REGION_ID = TAX_REGION_ID;
    }

    /**
     * TAX_REGION_CODE
     */
    public String getTAX_REGION_CODE() {
        return this.TAX_REGION_CODE;
    }

    /**
     * TAX_REGION_CODE
     */
    public void setTAX_REGION_CODE(String TAX_REGION_CODE) {
        this.TAX_REGION_CODE = TAX_REGION_CODE;
    }

    /**
     * TAX_REGION_NAME
     */
    public String getTAX_REGION_NAME() {
        // TAX_REGION_NAME is the last field in declaration and constructor order, matching the
        // final constructor parameter.
        return this.TAX_REGION_NAME;
    }

    /**
     * TAX_REGION_NAME
     */
    public void setTAX_REGION_NAME(String TAX_REGION_NAME) {
        this.TAX_REGION_NAME = TAX_REGION_NAME;
    }

    /**
     * Overrides Object.toString but reports only MONTH, YEAR and EN_ID, read through their
     * getters. Two instances that differ only in other fields therefore print identically, and the
     * output is not a full dump of the state.
     */
    public String toString() {
        // ToStringBuilder in its default style yields the full class name, an identity hash and
        // the name=value pairs in brackets. For MONTH 7, YEAR 12 and EN_ID "E1", the result looks
        // like mappingfiles.salary.SalEnterpriseHistory@1b6d3586[MONTH=7,YEAR=12,EN_ID=E1], and a
        // null field prints as <null>.
        return new ToStringBuilder(this).append("MONTH", getMONTH()).append("YEAR", getYEAR()).append("EN_ID",
                getEN_ID()).toString();
    }

}
