/*
 * Holds one flat record of values, mostly BigDecimal amounts plus a few String codes, Long and
 * Integer counters and two Double fields, and does nothing beyond storing and returning them.
 * Callers fill it through the minimal constructor, which sets only MONTH, YEAR, PER_ID and
 * BILL_ID, through the full positional constructor, or field by field through the setters. No call
 * order is required and nothing is checked at any point. Every field is a wrapper type, so a value
 * never set reads back as null rather than zero. toString reports only the four fields that the
 * minimal constructor fills.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Implementing Serializable lets instances be written with Java object serialization. Every field
 * type here (String, BigDecimal, Long, Integer, Double) is serializable itself. equals and
 * hashCode are not overridden, so two instances holding identical values are still unequal and
 * hash apart; sets or maps of these objects compare by identity.
 */
public class SalSalarybk  implements Serializable {


    // Fields    

     private String MONTH;
     /**
      * YEAR is a BigDecimal, while CUR_YEAR further down is a Long and MONTH is a String while
      * CUR_MONTH is an Integer. Code that relates the paired fields must convert between these
      * types itself, because the class keeps them independent.
      */
     private BigDecimal YEAR;
     private String PER_ID;
     private String BILL_ID;
     /**
      * Each amount field from here down to BKREMAIN starts as null. Any arithmetic a caller does,
      * such as getZWBT().add(getGZJT()), throws NullPointerException until both values have been
      * set, so callers summing these must substitute BigDecimal.ZERO for null first.
      */
     private BigDecimal ZWBT;
     private BigDecimal GZJT;
     private BigDecimal JXJJ;
     private BigDecimal JXJT;
     private BigDecimal TXGJBZ;
     private BigDecimal ZTZZDHBZ;
     private BigDecimal ZFZJBT;
     private BigDecimal DSZNF;
     private BigDecimal JBF;
     private BigDecimal ZBF;
     private BigDecimal GJF;
     private BigDecimal QNBT;
     private BigDecimal WFBT;
     private BigDecimal BFGZ;
     private BigDecimal NZJJ;
     private BigDecimal DSSGYGZ;
     private BigDecimal QT;
     private BigDecimal JSDJGZ;
     private BigDecimal JJ;
     private BigDecimal JXQGZ;
     private BigDecimal LXF;
     private BigDecimal JZBT;
     private BigDecimal LXSHBT;
     private BigDecimal FJJYSZZDH;
     private BigDecimal DYECGMSH;
     private BigDecimal HLJGLBZ;
     private BigDecimal YCBGF;
     private BigDecimal YZEGYSHBT;
     private BigDecimal LMRYJT;
     private BigDecimal GASHBT;
     private BigDecimal TXF;
     private BigDecimal TXSHBT;
     private BigDecimal DSZNFMYCX;
     private BigDecimal TZSHBT;
     private BigDecimal JALXF;
     private BigDecimal LTXTXGJBT;
     private BigDecimal YFX;
     private BigDecimal KJBGZ;
     private BigDecimal KJXJJ;
     private BigDecimal KGZJT;
     private BigDecimal KSDS;
     private BigDecimal KZFGJJ;
     private BigDecimal KYANGLAOBX;
     private BigDecimal KYILIAOBX;
     private BigDecimal KSYBX;
     private BigDecimal DKWFBT;
     private BigDecimal FDKFX;
     private BigDecimal KFXJ;
     private BigDecimal SFGZ;
     /**
      * These four BigDecimal fields use underscore names like the String and counter fields that
      * follow. Their accessors keep the underscores, so getPOSSALGR_MONEY maps to the bean
      * property POSSALGR_MONEY.
      */
     private BigDecimal POSSALGR_MONEY;
     private BigDecimal SALARYGR_MONEY;
     private BigDecimal PTPOSSALGR_MONEY;
     private BigDecimal PTPOSSALGR_STATUS_SAL;
     /**
      * SALTYPE_CODE, SALTYPE_NAME and KF_MARK are free Strings. Nothing here ties the code to the
      * name or limits their values, so any consistency between them rests with the callers.
      */
     private String SALTYPE_CODE;
     private String SALTYPE_NAME;
     private String KF_MARK;
     /**
      * CUR_YEAR is a Long and CUR_MONTH an Integer. Auto-unboxing either into a primitive, as in
      * int m = getCUR_MONTH(), throws NullPointerException while the field is still unset.
      */
     private Long CUR_YEAR;
     private Integer CUR_MONTH;
     /**
      * TAX_MONEY and SUM_MONEY are Double, unlike the other amounts. They hold binary
      * floating-point values, so mixing them with the BigDecimal fields needs an explicit
      * conversion such as BigDecimal.valueOf(getTAX_MONEY()), which also fails on null.
      */
     private Double TAX_MONEY;
     private Double SUM_MONEY;
     private String LAST_VER;
     private String TF_TYPE;
     /**
      * TIMES is an Integer counter with no range check. Zero, negatives and null are all stored as
      * given.
      */
     private Integer TIMES;
     /**
      * BKREMAIN is the last declared field and the last parameter of the full constructor. A new
      * field added after it must also be appended to that constructor's parameter list and body to
      * keep the declaration order matched.
      */
     private BigDecimal BKREMAIN;


    // Constructors

    /** default constructor */
    public SalSalarybk() {
    }

	/** minimal constructor */
    public SalSalarybk(String MONTH, BigDecimal YEAR, String PER_ID, String BILL_ID) {
        // Only these four fields are set here; the other 64 stay null. The arguments are stored as
        // given, so a null PER_ID or BILL_ID is accepted without complaint.
        this.MONTH = MONTH;
        this.YEAR = YEAR;
        this.PER_ID = PER_ID;
        this.BILL_ID = BILL_ID;
    }
    
    /** full constructor */
    public SalSalarybk(String MONTH, BigDecimal YEAR, String PER_ID, String BILL_ID, BigDecimal ZWBT, BigDecimal GZJT, BigDecimal JXJJ, BigDecimal JXJT, BigDecimal TXGJBZ, BigDecimal ZTZZDHBZ, BigDecimal ZFZJBT, BigDecimal DSZNF, BigDecimal JBF, BigDecimal ZBF, BigDecimal GJF, BigDecimal QNBT, BigDecimal WFBT, BigDecimal BFGZ, BigDecimal NZJJ, BigDecimal DSSGYGZ, BigDecimal QT, BigDecimal JSDJGZ, BigDecimal JJ, BigDecimal JXQGZ, BigDecimal LXF, BigDecimal JZBT, BigDecimal LXSHBT, BigDecimal FJJYSZZDH, BigDecimal DYECGMSH, BigDecimal HLJGLBZ, BigDecimal YCBGF, BigDecimal YZEGYSHBT, BigDecimal LMRYJT, BigDecimal GASHBT, BigDecimal TXF, BigDecimal TXSHBT, BigDecimal DSZNFMYCX, BigDecimal TZSHBT, BigDecimal JALXF, BigDecimal LTXTXGJBT, BigDecimal YFX, BigDecimal KJBGZ, BigDecimal KJXJJ, BigDecimal KGZJT, BigDecimal KSDS, BigDecimal KZFGJJ, BigDecimal KYANGLAOBX, BigDecimal KYILIAOBX, BigDecimal KSYBX, BigDecimal DKWFBT, BigDecimal FDKFX, BigDecimal KFXJ, BigDecimal SFGZ, BigDecimal POSSALGR_MONEY, BigDecimal SALARYGR_MONEY, BigDecimal PTPOSSALGR_MONEY, BigDecimal PTPOSSALGR_STATUS_SAL, String SALTYPE_CODE, String SALTYPE_NAME, String KF_MARK, Long CUR_YEAR, Integer CUR_MONTH, Double TAX_MONEY, Double SUM_MONEY, String LAST_VER, String TF_TYPE, Integer TIMES, BigDecimal BKREMAIN) {
        // Parameters follow field declaration order exactly, and most of them are BigDecimal.
        // Swapping two neighbouring arguments, for example ZWBT and GZJT, still compiles and
        // silently stores each value in the other's field, so callers must match positions by
        // hand.
        this.MONTH = MONTH;
        this.YEAR = YEAR;
        this.PER_ID = PER_ID;
        this.BILL_ID = BILL_ID;
        // Amounts are stored by reference. Since BigDecimal is immutable, sharing the caller's
        // instance cannot let later caller code change this object's values.
        this.ZWBT = ZWBT;
        this.GZJT = GZJT;
        this.JXJJ = JXJJ;
        this.JXJT = JXJT;
        this.TXGJBZ = TXGJBZ;
        this.ZTZZDHBZ = ZTZZDHBZ;
        this.ZFZJBT = ZFZJBT;
        this.DSZNF = DSZNF;
        this.JBF = JBF;
        this.ZBF = ZBF;
        this.GJF = GJF;
        this.QNBT = QNBT;
        this.WFBT = WFBT;
        this.BFGZ = BFGZ;
        this.NZJJ = NZJJ;
        this.DSSGYGZ = DSSGYGZ;
        this.QT = QT;
        this.JSDJGZ = JSDJGZ;
        this.JJ = JJ;
        this.JXQGZ = JXQGZ;
        this.LXF = LXF;
        this.JZBT = JZBT;
        this.LXSHBT = LXSHBT;
        this.FJJYSZZDH = FJJYSZZDH;
        this.DYECGMSH = DYECGMSH;
        this.HLJGLBZ = HLJGLBZ;
        this.YCBGF = YCBGF;
        this.YZEGYSHBT = YZEGYSHBT;
        this.LMRYJT = LMRYJT;
        this.GASHBT = GASHBT;
        this.TXF = TXF;
        this.TXSHBT = TXSHBT;
        this.DSZNFMYCX = DSZNFMYCX;
        this.TZSHBT = TZSHBT;
        this.JALXF = JALXF;
        this.LTXTXGJBT = LTXTXGJBT;
        this.YFX = YFX;
        this.KJBGZ = KJBGZ;
        this.KJXJJ = KJXJJ;
        this.KGZJT = KGZJT;
        this.KSDS = KSDS;
        this.KZFGJJ = KZFGJJ;
        this.KYANGLAOBX = KYANGLAOBX;
        this.KYILIAOBX = KYILIAOBX;
        this.KSYBX = KSYBX;
        this.DKWFBT = DKWFBT;
        this.FDKFX = FDKFX;
        this.KFXJ = KFXJ;
        this.SFGZ = SFGZ;
        this.POSSALGR_MONEY = POSSALGR_MONEY;
        this.SALARYGR_MONEY = SALARYGR_MONEY;
        this.PTPOSSALGR_MONEY = PTPOSSALGR_MONEY;
        this.PTPOSSALGR_STATUS_SAL = PTPOSSALGR_STATUS_SAL;
        // From here the String, counter and Double fields are assigned as given. Boxed parameters
        // stay null if null is passed, with no default substituted.
        this.SALTYPE_CODE = SALTYPE_CODE;
        this.SALTYPE_NAME = SALTYPE_NAME;
        this.KF_MARK = KF_MARK;
        this.CUR_YEAR = CUR_YEAR;
        this.CUR_MONTH = CUR_MONTH;
        this.TAX_MONEY = TAX_MONEY;
        this.SUM_MONEY = SUM_MONEY;
        this.LAST_VER = LAST_VER;
        this.TF_TYPE = TF_TYPE;
        this.TIMES = TIMES;
        this.BKREMAIN = BKREMAIN;
    }

   
    // Property accessors

    public String getMONTH() {
        // Returns the stored String itself. Under JavaBeans naming, a name whose first two letters
        // are capitals keeps its case, so getMONTH exposes a property named MONTH, not mONTH;
        // frameworks reading properties by name must use the upper-case spelling.
        return this.MONTH;
    }
    
    /**
     * Setters replace the value with no check and no side effect on other fields. Changing MONTH
     * here does not touch CUR_MONTH, YEAR or any amount.
     */
    public void setMONTH(String MONTH) {
        this.MONTH = MONTH;
    }

    public BigDecimal getYEAR() {
        return this.YEAR;
    }
    
    public void setYEAR(BigDecimal YEAR) {
        this.YEAR = YEAR;
    }

    /**
     * PER_ID and BILL_ID are two of the four values shown by toString, so setting them is what
     * makes a logged instance recognisable.
     */
    public String getPER_ID() {
        return this.PER_ID;
    }
    
    public void setPER_ID(String PER_ID) {
        this.PER_ID = PER_ID;
    }

    public String getBILL_ID() {
        return this.BILL_ID;
    }
    
    public void setBILL_ID(String BILL_ID) {
        this.BILL_ID = BILL_ID;
    }

    /**
     * Each amount getter returns the field directly, null included. Callers that need a number
     * must handle null themselves.
     */
    public BigDecimal getZWBT() {
        return this.ZWBT;
    }
    
    public void setZWBT(BigDecimal ZWBT) {
        this.ZWBT = ZWBT;
    }

    public BigDecimal getGZJT() {
        return this.GZJT;
    }
    
    public void setGZJT(BigDecimal GZJT) {
        this.GZJT = GZJT;
    }

    public BigDecimal getJXJJ() {
        return this.JXJJ;
    }
    
    public void setJXJJ(BigDecimal JXJJ) {
        this.JXJJ = JXJJ;
    }

    public BigDecimal getJXJT() {
        return this.JXJT;
    }
    
    public void setJXJT(BigDecimal JXJT) {
        this.JXJT = JXJT;
    }

    public BigDecimal getTXGJBZ() {
        return this.TXGJBZ;
    }
    
    public void setTXGJBZ(BigDecimal TXGJBZ) {
        this.TXGJBZ = TXGJBZ;
    }

    public BigDecimal getZTZZDHBZ() {
        return this.ZTZZDHBZ;
    }
    
    public void setZTZZDHBZ(BigDecimal ZTZZDHBZ) {
        this.ZTZZDHBZ = ZTZZDHBZ;
    }

    public BigDecimal getZFZJBT() {
        return this.ZFZJBT;
    }
    
    public void setZFZJBT(BigDecimal ZFZJBT) {
        this.ZFZJBT = ZFZJBT;
    }

    public BigDecimal getDSZNF() {
        return this.DSZNF;
    }
    
    public void setDSZNF(BigDecimal DSZNF) {
        this.DSZNF = DSZNF;
    }

    public BigDecimal getJBF() {
        return this.JBF;
    }
    
    public void setJBF(BigDecimal JBF) {
        this.JBF = JBF;
    }

    public BigDecimal getZBF() {
        return this.ZBF;
    }
    
    public void setZBF(BigDecimal ZBF) {
        this.ZBF = ZBF;
    }

    public BigDecimal getGJF() {
        return this.GJF;
    }
    
    public void setGJF(BigDecimal GJF) {
        this.GJF = GJF;
    }

    public BigDecimal getQNBT() {
        return this.QNBT;
    }
    
    public void setQNBT(BigDecimal QNBT) {
        this.QNBT = QNBT;
    }

    public BigDecimal getWFBT() {
        return this.WFBT;
    }
    
    public void setWFBT(BigDecimal WFBT) {
        this.WFBT = WFBT;
    }

    public BigDecimal getBFGZ() {
        return this.BFGZ;
    }
    
    public void setBFGZ(BigDecimal BFGZ) {
        this.BFGZ = BFGZ;
    }

    public BigDecimal getNZJJ() {
        return this.NZJJ;
    }
    
    public void setNZJJ(BigDecimal NZJJ) {
        this.NZJJ = NZJJ;
    }

    public BigDecimal getDSSGYGZ() {
        return this.DSSGYGZ;
    }
    
    public void setDSSGYGZ(BigDecimal DSSGYGZ) {
        this.DSSGYGZ = DSSGYGZ;
    }

    public BigDecimal getQT() {
        return this.QT;
    }
    
    public void setQT(BigDecimal QT) {
        this.QT = QT;
    }

    public BigDecimal getJSDJGZ() {
        return this.JSDJGZ;
    }
    
    public void setJSDJGZ(BigDecimal JSDJGZ) {
        this.JSDJGZ = JSDJGZ;
    }

    public BigDecimal getJJ() {
        return this.JJ;
    }
    
    public void setJJ(BigDecimal JJ) {
        this.JJ = JJ;
    }

    public BigDecimal getJXQGZ() {
        return this.JXQGZ;
    }
    
    public void setJXQGZ(BigDecimal JXQGZ) {
        this.JXQGZ = JXQGZ;
    }

    public BigDecimal getLXF() {
        return this.LXF;
    }
    
    public void setLXF(BigDecimal LXF) {
        this.LXF = LXF;
    }

    public BigDecimal getJZBT() {
        return this.JZBT;
    }
    
    public void setJZBT(BigDecimal JZBT) {
        this.JZBT = JZBT;
    }

    public BigDecimal getLXSHBT() {
        return this.LXSHBT;
    }
    
    public void setLXSHBT(BigDecimal LXSHBT) {
        this.LXSHBT = LXSHBT;
    }

    public BigDecimal getFJJYSZZDH() {
        return this.FJJYSZZDH;
    }
    
    public void setFJJYSZZDH(BigDecimal FJJYSZZDH) {
        this.FJJYSZZDH = FJJYSZZDH;
    }

    public BigDecimal getDYECGMSH() {
        return this.DYECGMSH;
    }
    
    public void setDYECGMSH(BigDecimal DYECGMSH) {
        this.DYECGMSH = DYECGMSH;
    }

    public BigDecimal getHLJGLBZ() {
        return this.HLJGLBZ;
    }
    
    public void setHLJGLBZ(BigDecimal HLJGLBZ) {
        this.HLJGLBZ = HLJGLBZ;
    }

    public BigDecimal getYCBGF() {
        return this.YCBGF;
    }
    
    public void setYCBGF(BigDecimal YCBGF) {
        this.YCBGF = YCBGF;
    }

    public BigDecimal getYZEGYSHBT() {
        return this.YZEGYSHBT;
    }
    
    public void setYZEGYSHBT(BigDecimal YZEGYSHBT) {
        this.YZEGYSHBT = YZEGYSHBT;
    }

    public BigDecimal getLMRYJT() {
        return this.LMRYJT;
    }
    
    public void setLMRYJT(BigDecimal LMRYJT) {
        this.LMRYJT = LMRYJT;
    }

    public BigDecimal getGASHBT() {
        return this.GASHBT;
    }
    
    public void setGASHBT(BigDecimal GASHBT) {
        this.GASHBT = GASHBT;
    }

    public BigDecimal getTXF() {
        return this.TXF;
    }
    
    public void setTXF(BigDecimal TXF) {
        this.TXF = TXF;
    }

    public BigDecimal getTXSHBT() {
        return this.TXSHBT;
    }
    
    public void setTXSHBT(BigDecimal TXSHBT) {
        this.TXSHBT = TXSHBT;
    }

    public BigDecimal getDSZNFMYCX() {
        return this.DSZNFMYCX;
    }
    
    public void setDSZNFMYCX(BigDecimal DSZNFMYCX) {
        this.DSZNFMYCX = DSZNFMYCX;
    }

    public BigDecimal getTZSHBT() {
        return this.TZSHBT;
    }
    
    public void setTZSHBT(BigDecimal TZSHBT) {
        this.TZSHBT = TZSHBT;
    }

    public BigDecimal getJALXF() {
        return this.JALXF;
    }
    
    public void setJALXF(BigDecimal JALXF) {
        this.JALXF = JALXF;
    }

    public BigDecimal getLTXTXGJBT() {
        return this.LTXTXGJBT;
    }
    
    public void setLTXTXGJBT(BigDecimal LTXTXGJBT) {
        this.LTXTXGJBT = LTXTXGJBT;
    }

    public BigDecimal getYFX() {
        return this.YFX;
    }
    
    public void setYFX(BigDecimal YFX) {
        this.YFX = YFX;
    }

    public BigDecimal getKJBGZ() {
        return this.KJBGZ;
    }
    
    public void setKJBGZ(BigDecimal KJBGZ) {
        this.KJBGZ = KJBGZ;
    }

    public BigDecimal getKJXJJ() {
        return this.KJXJJ;
    }
    
    public void setKJXJJ(BigDecimal KJXJJ) {
        this.KJXJJ = KJXJJ;
    }

    public BigDecimal getKGZJT() {
        return this.KGZJT;
    }
    
    public void setKGZJT(BigDecimal KGZJT) {
        this.KGZJT = KGZJT;
    }

    public BigDecimal getKSDS() {
        return this.KSDS;
    }
    
    public void setKSDS(BigDecimal KSDS) {
        this.KSDS = KSDS;
    }

    public BigDecimal getKZFGJJ() {
        return this.KZFGJJ;
    }
    
    public void setKZFGJJ(BigDecimal KZFGJJ) {
        this.KZFGJJ = KZFGJJ;
    }

    public BigDecimal getKYANGLAOBX() {
        return this.KYANGLAOBX;
    }
    
    public void setKYANGLAOBX(BigDecimal KYANGLAOBX) {
        this.KYANGLAOBX = KYANGLAOBX;
    }

    public BigDecimal getKYILIAOBX() {
        return this.KYILIAOBX;
    }
    
    public void setKYILIAOBX(BigDecimal KYILIAOBX) {
        this.KYILIAOBX = KYILIAOBX;
    }

    public BigDecimal getKSYBX() {
        return this.KSYBX;
    }
    
    public void setKSYBX(BigDecimal KSYBX) {
        this.KSYBX = KSYBX;
    }

    public BigDecimal getDKWFBT() {
        return this.DKWFBT;
    }
    
    public void setDKWFBT(BigDecimal DKWFBT) {
        this.DKWFBT = DKWFBT;
    }

    public BigDecimal getFDKFX() {
        return this.FDKFX;
    }
    
    public void setFDKFX(BigDecimal FDKFX) {
        this.FDKFX = FDKFX;
    }

    public BigDecimal getKFXJ() {
        return this.KFXJ;
    }
    
    public void setKFXJ(BigDecimal KFXJ) {
        this.KFXJ = KFXJ;
    }

    public BigDecimal getSFGZ() {
        return this.SFGZ;
    }
    
    public void setSFGZ(BigDecimal SFGZ) {
        this.SFGZ = SFGZ;
    }

    /**
     * As with the other accessors, the underscore is kept in the method name, so the property read
     * by reflection is POSSALGR_MONEY exactly.
     */
    public BigDecimal getPOSSALGR_MONEY() {
        return this.POSSALGR_MONEY;
    }
    
    public void setPOSSALGR_MONEY(BigDecimal POSSALGR_MONEY) {
        this.POSSALGR_MONEY = POSSALGR_MONEY;
    }

    public BigDecimal getSALARYGR_MONEY() {
        return this.SALARYGR_MONEY;
    }
    
    public void setSALARYGR_MONEY(BigDecimal SALARYGR_MONEY) {
        this.SALARYGR_MONEY = SALARYGR_MONEY;
    }

    public BigDecimal getPTPOSSALGR_MONEY() {
        return this.PTPOSSALGR_MONEY;
    }
    
    public void setPTPOSSALGR_MONEY(BigDecimal PTPOSSALGR_MONEY) {
        this.PTPOSSALGR_MONEY = PTPOSSALGR_MONEY;
    }

    public BigDecimal getPTPOSSALGR_STATUS_SAL() {
        return this.PTPOSSALGR_STATUS_SAL;
    }
    
    public void setPTPOSSALGR_STATUS_SAL(BigDecimal PTPOSSALGR_STATUS_SAL) {
        this.PTPOSSALGR_STATUS_SAL = PTPOSSALGR_STATUS_SAL;
    }

    public String getSALTYPE_CODE() {
        return this.SALTYPE_CODE;
    }
    
    public void setSALTYPE_CODE(String SALTYPE_CODE) {
        this.SALTYPE_CODE = SALTYPE_CODE;
    }

    public String getSALTYPE_NAME() {
        return this.SALTYPE_NAME;
    }
    
    public void setSALTYPE_NAME(String SALTYPE_NAME) {
        this.SALTYPE_NAME = SALTYPE_NAME;
    }

    public String getKF_MARK() {
        return this.KF_MARK;
    }
    
    public void setKF_MARK(String KF_MARK) {
        this.KF_MARK = KF_MARK;
    }

    /**
     * Returns the boxed Long. Comparing two results with == compares references, not values, so
     * use equals for a value comparison.
     */
    public Long getCUR_YEAR() {
        return this.CUR_YEAR;
    }
    
    public void setCUR_YEAR(Long CUR_YEAR) {
        this.CUR_YEAR = CUR_YEAR;
    }

    public Integer getCUR_MONTH() {
        return this.CUR_MONTH;
    }
    
    public void setCUR_MONTH(Integer CUR_MONTH) {
        this.CUR_MONTH = CUR_MONTH;
    }

    /**
     * Returns the Double as stored. A value like 0.1 is held as the nearest binary fraction, so
     * exact equality checks on these results can fail where the BigDecimal amounts would not.
     */
    public Double getTAX_MONEY() {
        return this.TAX_MONEY;
    }
    
    public void setTAX_MONEY(Double TAX_MONEY) {
        this.TAX_MONEY = TAX_MONEY;
    }

    public Double getSUM_MONEY() {
        return this.SUM_MONEY;
    }
    
    public void setSUM_MONEY(Double SUM_MONEY) {
        this.SUM_MONEY = SUM_MONEY;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }
    
    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    public String getTF_TYPE() {
        return this.TF_TYPE;
    }
    
    public void setTF_TYPE(String TF_TYPE) {
        this.TF_TYPE = TF_TYPE;
    }

    /**
     * The Integer comes back boxed and may be null. Incrementing it with setTIMES(getTIMES() + 1)
     * throws NullPointerException until a first value has been set.
     */
    public Integer getTIMES() {
        return this.TIMES;
    }
    
    public void setTIMES(Integer TIMES) {
        this.TIMES = TIMES;
    }

    /**
     * BKREMAIN is read and written like every other amount, with no link to any computed total.
     * Whatever a caller last set is what comes back.
     */
    public BigDecimal getBKREMAIN() {
        return this.BKREMAIN;
    }
    
    /**
     * The last setter; like all the others it stores the argument as given, null included.
     */
    public void setBKREMAIN(BigDecimal BKREMAIN) {
        this.BKREMAIN = BKREMAIN;
    }
   








   /**
    * Builds the text from the four identifying fields only, so two instances that differ only in
    * amounts print the same and logs show no money values. It reads through the getters, so a
    * subclass overriding getMONTH changes what is printed.
    */
   public String toString() {
	   // With commons-lang's default style the output looks like
	   // SalSalarybk@hash[MONTH=...,YEAR=...,PER_ID=...,BILL_ID=...]. A freshly
	   // default-constructed instance prints each of the four as <null>, because ToStringBuilder
	   // writes that marker for null values instead of failing.
	   return new ToStringBuilder(this)
			   .append("MONTH", getMONTH())
			   .append("YEAR", getYEAR())
			   .append("PER_ID", getPER_ID())
			   .append("BILL_ID", getBILL_ID())
			   .toString();
   }



}
