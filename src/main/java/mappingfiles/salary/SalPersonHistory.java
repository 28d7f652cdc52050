/*
 * Holds one flat, mutable record of 172 values and exposes each through a JavaBeans getter and
 * setter pair; no method reads one field to compute another. An instance can be built three ways:
 * with every value passed positionally to the long constructor, with only CHR_ID, MONTH and YEAR
 * through the three-argument constructor, or empty through the no-argument constructor and then
 * filled by setters. Every field is a reference type, so any of them may be null, and no
 * constructor or setter checks ranges, formats or agreement between related fields. The class is
 * Serializable, holds no static or shared state, and its toString reports only CHR_ID, MONTH and
 * YEAR.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Instances are Serializable, but no serialVersionUID is declared, so the JVM computes one from
 * the class shape. Adding, removing or retyping any field changes that value, and streams written
 * before the change then fail to deserialize with an InvalidClassException. equals and hashCode
 * are not overridden, so two instances holding identical values are still unequal, and each one
 * counts as a distinct key in a HashSet or HashMap.
 */
public class SalPersonHistory implements Serializable {

	/**
	 * Together with MONTH and YEAR, this is one of the three values the short constructor sets and
	 * toString prints. It is stored exactly as given, with no trimming, format check or null
	 * check.
	 */
	private String CHR_ID;
	/**
	 * MONTH is boxed, so it may hold null, and no range is enforced: setMONTH(13) or setMONTH(0)
	 * is stored unchanged. A caller that unboxes a null MONTH, for example with int m =
	 * getMONTH(), gets a NullPointerException.
	 */
	private Integer MONTH;
	/**
	 * YEAR follows the same rules as MONTH: it is nullable, it is never range-checked, and
	 * unboxing a null value throws a NullPointerException.
	 */
	private Integer YEAR;
	private String CHR_CODE;
	private String CHR_NAME;
	private String EN_CODE;
	private String EN_NAME;
	private String SEX_NAME;
	private Integer GL;
	private String PERNATURE_NAME;
	private String SALARYGR_NAME;
	private String PTPOSTYPE_NAME;
	private String PTPOS_NAME;
	private String PTPOSGR_NAME;
	private String CJGZSJ;
	private String SALNATURE_NAME;
	private String SJGZXL_CODE;
	private String ZNCSNY;
	private String ZNSXSJ;
	private String NAT_NAME;
	private String IC_ID;
	private String POSSALGR_NAME;
	private String ZWBTBZ_CODE;
	private String TXFBZ_CODE;
	private String XCJQSSJ;
	private String XCJZZSJ;
	/**
	 * This is the first of three numbered groups, PAY_BANK1, PAY_BANK2 and PAY_BANK3, each with an
	 * ID, a CODE and a NAME field. The class never links the three parts of a group, so setting
	 * one part leaves the other two as they were.
	 */
	private String PAY_BANK1_CODE;
	/**
	 * GZKH1 is numbered alongside GZKH2 and GZKH3, which are declared further down. The three are
	 * independent String fields with no shared access path.
	 */
	private String GZKH1;
	private String BZGZCSFS;
	private String PAY_BANK1_NAME;
	private String PERTYPE_CODE;
	private String PERTYPE_NAME;
	private String BILL_ID;
	/**
	 * STATUS is an Integer whose allowed values are not defined anywhere in this class. Null, 0
	 * and any other integer are all stored as given.
	 */
	private Integer STATUS;
	private String POSSALGR_CODE;
	private String SALNATURE_CODE;
	private String DEPT_CODE;
	private String DEPT_NAME;
	/**
	 * PER_STATUS is a separate field from STATUS. Writing one never changes the other, so callers
	 * must keep them consistent themselves if that matters.
	 */
	private Integer PER_STATUS;
	private String PERNATURE_CODE;
	/**
	 * INOUT_FLAG, LOGOUT_FLAG and GOSTOP_FLAG are typed Integer rather than boolean. Null and 0
	 * are therefore distinct states, and values such as 2 or -1 are stored without complaint.
	 */
	private Integer INOUT_FLAG;
	private Integer LOGOUT_FLAG;
	private Integer GOSTOP_FLAG;
	private String OUTEN_CODE;
	private String OUTEN_NAME;
	private String OUT_REASON;
	/**
	 * Many names in this class come as _ID, _CODE and _NAME sets, such as EN_ID with EN_CODE and
	 * EN_NAME. The class treats each member as an independent field, so it never checks that a
	 * code matches its name or its ID.
	 */
	private String EN_ID;
	private String OUTEN_ID;
	private String PERNATURE_ID;
	private String DEPT_ID;
	private String PERTYPE_ID;
	private String SALNATURE_ID;
	private String SALTYPE_ID;
	private String SALTYPE_CODE;
	private String SALTYPE_NAME;
	private String PAY_BANK1_ID;
	private String SCHREC_CODE;
	private String SCHREC_NAME;
	private String DEGREE_CODE;
	private String DEGREE_NAME;
	private String POS_NAME;
	private String POS_CODE;
	private String SEX_CODE;
	private String SALARYGR_ID;
	private String PTPOSTYPE_ID;
	private String PTPOS_ID;
	private String PTPOSGR_ID;
	private String POS_ID;
	private String OUTBILL_ID;
	private String BSI_ID;
	/**
	 * PERHOLD01 through PERHOLD50 are fifty numbered String slots, each with its own getter and
	 * setter. There is no indexed access, so reading all of them takes fifty calls or reflection
	 * on the zero-padded names.
	 */
	private String PERHOLD01;
	private String PERHOLD02;
	private String PERHOLD03;
	private String PERHOLD04;
	private String PERHOLD05;
	private String PERHOLD06;
	private String PERHOLD07;
	private String PERHOLD08;
	private String PERHOLD09;
	private String PERHOLD10;
	private String PERHOLD11;
	private String PERHOLD12;
	private String PERHOLD13;
	private String PERHOLD14;
	private String PERHOLD15;
	private String PERHOLD16;
	private String PERHOLD17;
	private String PERHOLD18;
	private String PERHOLD19;
	private String PERHOLD20;
	private String PERHOLD21;
	private String PERHOLD22;
	private String PERHOLD23;
	private String PERHOLD24;
	private String PERHOLD25;
	private String PERHOLD26;
	private String PERHOLD27;
	private String PERHOLD28;
	private String PERHOLD29;
	private String PERHOLD30;
	private String PERHOLD31;
	private String PERHOLD32;
	private String PERHOLD33;
	private String PERHOLD34;
	private String PERHOLD35;
	private String PERHOLD36;
	private String PERHOLD37;
	private String PERHOLD38;
	private String PERHOLD39;
	private String PERHOLD40;
	private String PERHOLD41;
	private String PERHOLD42;
	private String PERHOLD43;
	private String PERHOLD44;
	private String PERHOLD45;
	private String PERHOLD46;
	private String PERHOLD47;
	private String PERHOLD48;
	private String PERHOLD49;
	private String PERHOLD50;
	/**
	 * BSI_CODE and BSI_NAME belong with BSI_ID, which is declared much earlier. Declaration order
	 * has no effect on behaviour except that the long constructor's parameters follow it.
	 */
	private String BSI_CODE;
	private String BSI_NAME;
	private String SALARYGR_CODE;
	private String NAT_CODE;
	private String MK_ID;
	private String MK_CODE;
	private String MK_NAME;
	private String REMARK;
	private String SALARYGRLEVEL_ID;
	private String SALARYGRLEVEL_CODE;
	private String SALARYGRLEVEL_NAME;
	private String PTPOSTYPE_CODE;
	private String POSSALGR_ID;
	private String ZWBTBZ_NAME;
	private String TXFBZ_NAME;
	private String SQBTBZ_CODE;
	private String SQBTBZ_NAME;
	private String ZZSBFBZ_CODE;
	private String ZZSBFBZ_NAME;
	private String TZBTBZ_CODE;
	private String TZBTBZ_NAME;
	private String MBGLJBZ_CODE;
	private String MBGLJBZ_NAME;
	private String JXJTBZ_CODE;
	private String JXJTBZ_NAME;
	private String GJFSTGJTBZ_CODE;
	private String GJFSTGJTBZ_NAME;
	private String PTPOS_CODE;
	private String SJGZXL_NAME;
	private String POSGR_CODE;
	private String POSGR_NAME;
	private String POSGR_ID;
	/**
	 * CREATE_DATE and LATEST_OP_DATE are held as plain Strings. Nothing here parses or validates
	 * them, so any ordering or comparison between them is lexical unless the caller converts them
	 * first.
	 */
	private String CREATE_DATE;
	private String CREATE_USER;
	private String LATEST_OP_DATE;
	private String LATEST_OP_USER;
	private String GZKH2;
	private String GZKH3;
	/**
	 * PAY_BANK2 and PAY_BANK3 repeat the ID, CODE and NAME layout of PAY_BANK1, but their fields
	 * are declared and assigned in the order ID, CODE, NAME, whereas group 1's fields are spread
	 * across the field list.
	 */
	private String PAY_BANK2_ID;
	private String PAY_BANK2_CODE;
	private String PAY_BANK2_NAME;
	private String PAY_BANK3_ID;
	private String PAY_BANK3_CODE;
	private String PAY_BANK3_NAME;
	/**
	 * SELECTCARD is an Integer, so its value can be null. No code in this class uses it to choose
	 * among the numbered bank and GZKH groups.
	 */
	private Integer SELECTCARD;
	/**
	 * LAST_VER is stored as a String. No comparison or increment is done on it here.
	 */
	private String LAST_VER;
	private Integer TIMES;// 发放次数
	private String TF_TYPE;// 数据来源
	private Integer IS_TAX;// 是否扣税
	private String PTPOSGR_CODE;// 任职组代码
	/**
	 * Because IS_DELETED is a boxed Integer, null, 0 and 1 are three different stored states. No
	 * accessor maps a null value to a default.
	 */
	private Integer IS_DELETED;            // 是否已删除
	private Integer ISTAXCOMPUT;            // 是否参与个税计算

	// Constructors

	public SalPersonHistory(String CHR_ID, Integer MONTH, Integer YEAR, String CHR_CODE,
			String CHR_NAME, String EN_CODE, String EN_NAME, String SEX_NAME, Integer GL,
			String PERNATURE_NAME, String SALARYGR_NAME, String PTPOSTYPE_NAME, String PTPOS_NAME,
			String PTPOSGR_NAME, String CJGZSJ, String SALNATURE_NAME, String SJGZXL_CODE,
			String ZNCSNY, String ZNSXSJ, String NAT_NAME, String IC_ID, String POSSALGR_NAME,
			String ZWBTBZ_CODE, String TXFBZ_CODE, String XCJQSSJ, String XCJZZSJ,
			String PAY_BANK1_CODE, String GZKH1, String BZGZCSFS, String PAY_BANK1_NAME,
			String PERTYPE_CODE, String PERTYPE_NAME, String BILL_ID, Integer STATUS,
			String POSSALGR_CODE, String SALNATURE_CODE, String DEPT_CODE, String DEPT_NAME,
			Integer PER_STATUS, String PERNATURE_CODE, Integer INOUT_FLAG, Integer LOGOUT_FLAG,
			Integer GOSTOP_FLAG, String OUTEN_CODE, String OUTEN_NAME, String OUT_REASON,
			String EN_ID, String OUTEN_ID, String PERNATURE_ID, String DEPT_ID, String PERTYPE_ID,
			String SALNATURE_ID, String SALTYPE_ID, String SALTYPE_CODE, String SALTYPE_NAME,
			String PAY_BANK1_ID, String SCHREC_CODE, String SCHREC_NAME, String DEGREE_CODE,
			String DEGREE_NAME, String POS_NAME, String POS_CODE, String SEX_CODE,
			String SALARYGR_ID, String PTPOSTYPE_ID, String PTPOS_ID, String PTPOSGR_ID,
			String POS_ID, String OUTBILL_ID, String BSI_ID, String PERHOLD01, String PERHOLD02,
			String PERHOLD03, String PERHOLD04, String PERHOLD05, String PERHOLD06,
			String PERHOLD07, String PERHOLD08, String PERHOLD09, String PERHOLD10,
			String PERHOLD11, String PERHOLD12, String PERHOLD13, String PERHOLD14,
			String PERHOLD15, String PERHOLD16, String PERHOLD17, String PERHOLD18,
			String PERHOLD19, String PERHOLD20, String PERHOLD21, String PERHOLD22,
			String PERHOLD23, String PERHOLD24, String PERHOLD25, String PERHOLD26,
			String PERHOLD27, String PERHOLD28, String PERHOLD29, String PERHOLD30,
			String PERHOLD31, String PERHOLD32, String PERHOLD33, String PERHOLD34,
			String PERHOLD35, String PERHOLD36, String PERHOLD37, String PERHOLD38,
			String PERHOLD39, String PERHOLD40, String PERHOLD41, String PERHOLD42,
			String PERHOLD43, String PERHOLD44, String PERHOLD45, String PERHOLD46,
			String PERHOLD47, String PERHOLD48, String PERHOLD49, String PERHOLD50,
			String BSI_CODE, String BSI_NAME, String SALARYGR_CODE, String NAT_CODE, String MK_ID,
			String MK_CODE, String MK_NAME, String REMARK, String SALARYGRLEVEL_ID,
			String SALARYGRLEVEL_CODE, String SALARYGRLEVEL_NAME, String PTPOSTYPE_CODE,
			String POSSALGR_ID, String ZWBTBZ_NAME, String TXFBZ_NAME, String SQBTBZ_CODE,
			String SQBTBZ_NAME, String ZZSBFBZ_CODE, String ZZSBFBZ_NAME, String TZBTBZ_CODE,
			String TZBTBZ_NAME, String MBGLJBZ_CODE, String MBGLJBZ_NAME, String JXJTBZ_CODE,
			String JXJTBZ_NAME, String GJFSTGJTBZ_CODE, String GJFSTGJTBZ_NAME, String PTPOS_CODE,
			String SJGZXL_NAME, String POSGR_CODE, String POSGR_NAME, String POSGR_ID,
			String CREATE_DATE, String CREATE_USER, String LATEST_OP_DATE, String LATEST_OP_USER,
			String GZKH2, String GZKH3, String PAY_BANK2_ID, String PAY_BANK2_CODE,
			String PAY_BANK2_NAME, String PAY_BANK3_ID, String PAY_BANK3_CODE, String PAY_BANK3_NAME,
			Integer SELECTCARD, String LAST_VER, Integer TIMES, String TF_TYPE, Integer IS_TAX,
			String PTPOSGR_CODE, Integer IS_DELETED, Integer ISTAXCOMPUT) {
		// Each parameter shadows the field of the same name, so the this qualifier is what routes
		// every value into the field. If the qualifier is dropped, the line assigns the parameter
		// to itself and the field stays null. The 172 arguments are matched purely by position in
		// field-declaration order, so swapping two adjacent String arguments still compiles and
		// silently stores each value in the wrong field.
		this.CHR_ID = CHR_ID;
		this.MONTH = MONTH;
		this.YEAR = YEAR;
		this.CHR_CODE = CHR_CODE;
		this.CHR_NAME = CHR_NAME;
		this.EN_CODE = EN_CODE;
		this.EN_NAME = EN_NAME;
		this.SEX_NAME = SEX_NAME;
		this.GL = GL;
		this.PERNATURE_NAME = PERNATURE_NAME;
		this.SALARYGR_NAME = SALARYGR_NAME;
		this.PTPOSTYPE_NAME = PTPOSTYPE_NAME;
		this.PTPOS_NAME = PTPOS_NAME;
		this.PTPOSGR_NAME = PTPOSGR_NAME;
		this.CJGZSJ = CJGZSJ;
		this.SALNATURE_NAME = SALNATURE_NAME;
		this.SJGZXL_CODE = SJGZXL_CODE;
		this.ZNCSNY = ZNCSNY;
		this.ZNSXSJ = ZNSXSJ;
		this.NAT_NAME = NAT_NAME;
		this.IC_ID = IC_ID;
		this.POSSALGR_NAME = POSSALGR_NAME;
		this.ZWBTBZ_CODE = ZWBTBZ_CODE;
		this.TXFBZ_CODE = TXFBZ_CODE;
		this.XCJQSSJ = XCJQSSJ;
		this.XCJZZSJ = XCJZZSJ;
		this.PAY_BANK1_CODE = PAY_BANK1_CODE;
		this.GZKH1 = GZKH1;
		this.BZGZCSFS = BZGZCSFS;
		this.PAY_BANK1_NAME = PAY_BANK1_NAME;
		this.PERTYPE_CODE = PERTYPE_CODE;
		this.PERTYPE_NAME = PERTYPE_NAME;
		this.BILL_ID = BILL_ID;
		this.STATUS = STATUS;
		this.POSSALGR_CODE = POSSALGR_CODE;
		this.SALNATURE_CODE = SALNATURE_CODE;
		this.DEPT_CODE = DEPT_CODE;
		this.DEPT_NAME = DEPT_NAME;
		this.PER_STATUS = PER_STATUS;
		this.PERNATURE_CODE = PERNATURE_CODE;
		this.INOUT_FLAG = INOUT_FLAG;
		this.LOGOUT_FLAG = LOGOUT_FLAG;
		this.GOSTOP_FLAG = GOSTOP_FLAG;
		this.OUTEN_CODE = OUTEN_CODE;
		this.OUTEN_NAME = OUTEN_NAME;
		this.OUT_REASON = OUT_REASON;
		this.EN_ID = EN_ID;
		this.OUTEN_ID = OUTEN_ID;
		this.PERNATURE_ID = PERNATURE_ID;
		this.DEPT_ID = DEPT_ID;
		this.PERTYPE_ID = PERTYPE_ID;
		this.SALNATURE_ID = SALNATURE_ID;
		this.SALTYPE_ID = SALTYPE_ID;
		this.SALTYPE_CODE = SALTYPE_CODE;
		this.SALTYPE_NAME = SALTYPE_NAME;
		this.PAY_BANK1_ID = PAY_BANK1_ID;
		this.SCHREC_CODE = SCHREC_CODE;
		this.SCHREC_NAME = SCHREC_NAME;
		this.DEGREE_CODE = DEGREE_CODE;
		this.DEGREE_NAME = DEGREE_NAME;
		this.POS_NAME = POS_NAME;
		this.POS_CODE = POS_CODE;
		this.SEX_CODE = SEX_CODE;
		this.SALARYGR_ID = SALARYGR_ID;
		this.PTPOSTYPE_ID = PTPOSTYPE_ID;
		this.PTPOS_ID = PTPOS_ID;
		this.PTPOSGR_ID = PTPOSGR_ID;
		this.POS_ID = POS_ID;
		this.OUTBILL_ID = OUTBILL_ID;
		this.BSI_ID = BSI_ID;
		// The fifty PERHOLD arguments are copied in numeric order, 01 through 50. A caller
		// building this positionally must supply all fifty, passing null for unused slots, to keep
		// the later arguments aligned.
		this.PERHOLD01 = PERHOLD01;
		this.PERHOLD02 = PERHOLD02;
		this.PERHOLD03 = PERHOLD03;
		this.PERHOLD04 = PERHOLD04;
		this.PERHOLD05 = PERHOLD05;
		this.PERHOLD06 = PERHOLD06;
		this.PERHOLD07 = PERHOLD07;
		this.PERHOLD08 = PERHOLD08;
		this.PERHOLD09 = PERHOLD09;
		this.PERHOLD10 = PERHOLD10;
		this.PERHOLD11 = PERHOLD11;
		this.PERHOLD12 = PERHOLD12;
		this.PERHOLD13 = PERHOLD13;
		this.PERHOLD14 = PERHOLD14;
		this.PERHOLD15 = PERHOLD15;
		this.PERHOLD16 = PERHOLD16;
		this.PERHOLD17 = PERHOLD17;
		this.PERHOLD18 = PERHOLD18;
		this.PERHOLD19 = PERHOLD19;
		this.PERHOLD20 = PERHOLD20;
		this.PERHOLD21 = PERHOLD21;
		this.PERHOLD22 = PERHOLD22;
		this.PERHOLD23 = PERHOLD23;
		this.PERHOLD24 = PERHOLD24;
		this.PERHOLD25 = PERHOLD25;
		this.PERHOLD26 = PERHOLD26;
		this.PERHOLD27 = PERHOLD27;
		this.PERHOLD28 = PERHOLD28;
		this.PERHOLD29 = PERHOLD29;
		this.PERHOLD30 = PERHOLD30;
		this.PERHOLD31 = PERHOLD31;
		this.PERHOLD32 = PERHOLD32;
		this.PERHOLD33 = PERHOLD33;
		this.PERHOLD34 = PERHOLD34;
		this.PERHOLD35 = PERHOLD35;
		this.PERHOLD36 = PERHOLD36;
		this.PERHOLD37 = PERHOLD37;
		this.PERHOLD38 = PERHOLD38;
		this.PERHOLD39 = PERHOLD39;
		this.PERHOLD40 = PERHOLD40;
		this.PERHOLD41 = PERHOLD41;
		this.PERHOLD42 = PERHOLD42;
		this.PERHOLD43 = PERHOLD43;
		this.PERHOLD44 = PERHOLD44;
		this.PERHOLD45 = PERHOLD45;
		this.PERHOLD46 = PERHOLD46;
		this.PERHOLD47 = PERHOLD47;
		this.PERHOLD48 = PERHOLD48;
		this.PERHOLD49 = PERHOLD49;
		this.PERHOLD50 = PERHOLD50;
		this.BSI_CODE = BSI_CODE;
		this.BSI_NAME = BSI_NAME;
		this.SALARYGR_CODE = SALARYGR_CODE;
		this.NAT_CODE = NAT_CODE;
		this.MK_ID = MK_ID;
		this.MK_CODE = MK_CODE;
		this.MK_NAME = MK_NAME;
		this.REMARK = REMARK;
		this.SALARYGRLEVEL_ID = SALARYGRLEVEL_ID;
		this.SALARYGRLEVEL_CODE = SALARYGRLEVEL_CODE;
		this.SALARYGRLEVEL_NAME = SALARYGRLEVEL_NAME;
		this.PTPOSTYPE_CODE = PTPOSTYPE_CODE;
		this.POSSALGR_ID = POSSALGR_ID;
		this.ZWBTBZ_NAME = ZWBTBZ_NAME;
		this.TXFBZ_NAME = TXFBZ_NAME;
		this.SQBTBZ_CODE = SQBTBZ_CODE;
		this.SQBTBZ_NAME = SQBTBZ_NAME;
		this.ZZSBFBZ_CODE = ZZSBFBZ_CODE;
		this.ZZSBFBZ_NAME = ZZSBFBZ_NAME;
		this.TZBTBZ_CODE = TZBTBZ_CODE;
		this.TZBTBZ_NAME = TZBTBZ_NAME;
		this.MBGLJBZ_CODE = MBGLJBZ_CODE;
		this.MBGLJBZ_NAME = MBGLJBZ_NAME;
		this.JXJTBZ_CODE = JXJTBZ_CODE;
		this.JXJTBZ_NAME = JXJTBZ_NAME;
		this.GJFSTGJTBZ_CODE = GJFSTGJTBZ_CODE;
		this.GJFSTGJTBZ_NAME = GJFSTGJTBZ_NAME;
		this.PTPOS_CODE = PTPOS_CODE;
		this.SJGZXL_NAME = SJGZXL_NAME;
		this.POSGR_CODE = POSGR_CODE;
		this.POSGR_NAME = POSGR_NAME;
		this.POSGR_ID = POSGR_ID;
		this.CREATE_DATE = CREATE_DATE;
		this.CREATE_USER = CREATE_USER;
		this.LATEST_OP_DATE = LATEST_OP_DATE;
		this.LATEST_OP_USER = LATEST_OP_USER;
		this.GZKH2 = GZKH2;
		this.GZKH3 = GZKH3;
		// Group 2 and group 3 bank values are copied here as two blocks of ID, CODE and NAME. No
		// value is derived from GZKH2, GZKH3 or SELECTCARD.
		this.PAY_BANK2_ID = PAY_BANK2_ID;
		this.PAY_BANK2_CODE = PAY_BANK2_CODE;
		this.PAY_BANK2_NAME = PAY_BANK2_NAME;
		this.PAY_BANK3_ID = PAY_BANK3_ID;
		this.PAY_BANK3_CODE = PAY_BANK3_CODE;
		this.PAY_BANK3_NAME = PAY_BANK3_NAME;
		this.SELECTCARD = SELECTCARD;
		this.LAST_VER = LAST_VER;
		this.TIMES = TIMES;
		this.TF_TYPE = TF_TYPE;
		this.IS_TAX = IS_TAX;
		this.PTPOSGR_CODE = PTPOSGR_CODE;
		// IS_DELETED and ISTAXCOMPUT are the last two parameters. Any call to this constructor
		// must pass exactly 172 arguments ending with these two Integers.
		this.IS_DELETED = IS_DELETED;
		this.ISTAXCOMPUT = ISTAXCOMPUT;
	}

	/** default constructor */
	public SalPersonHistory() {
	}

	/**
	 * Only the three identifying values are set; the other 169 fields keep their default of null
	 * until setters fill them. For example, new SalPersonHistory("a", 3, null) leaves YEAR and
	 * every other field null.
	 */
	public SalPersonHistory(String CHR_ID, Integer MONTH, Integer YEAR) {
		this.CHR_ID = CHR_ID;
		this.MONTH = MONTH;
		this.YEAR = YEAR;
	}

	// Property accessors

	public String getCHR_ID() {
		// Under JavaBeans introspection, a name whose first two characters are upper case is not
		// decapitalized. This getter therefore exposes a property named CHR_ID, which is the name
		// reflective tools and expression languages must use.
		return this.CHR_ID;
	}

	/**
	 * The setter stores whatever it is given, including null or an empty string. It triggers no
	 * change notification.
	 */
	public void setCHR_ID(String CHR_ID) {
		this.CHR_ID = CHR_ID;
	}

	/**
	 * The getter returns the stored Integer reference, or null if MONTH was never set.
	 */
	public Integer getMONTH() {
		return this.MONTH;
	}

	/**
	 * No bounds check is made here, so values outside 1 to 12 are accepted exactly as passed.
	 */
	public void setMONTH(Integer MONTH) {
		this.MONTH = MONTH;
	}

	public Integer getYEAR() {
		return this.YEAR;
	}

	/**
	 * As with setMONTH, any Integer value, including null, is accepted and stored unchanged.
	 */
	public void setYEAR(Integer YEAR) {
		this.YEAR = YEAR;
	}

	public String getCHR_CODE() {
		return this.CHR_CODE;
	}

	public void setCHR_CODE(String CHR_CODE) {
		this.CHR_CODE = CHR_CODE;
	}

	public String getCHR_NAME() {
		return this.CHR_NAME;
	}

	public void setCHR_NAME(String CHR_NAME) {
		this.CHR_NAME = CHR_NAME;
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

	public String getSEX_NAME() {
		return this.SEX_NAME;
	}

	public void setSEX_NAME(String SEX_NAME) {
		this.SEX_NAME = SEX_NAME;
	}

	public Integer getGL() {
		return this.GL;
	}

	public void setGL(Integer GL) {
		this.GL = GL;
	}

	public String getPERNATURE_NAME() {
		return this.PERNATURE_NAME;
	}

	public void setPERNATURE_NAME(String PERNATURE_NAME) {
		this.PERNATURE_NAME = PERNATURE_NAME;
	}

	public String getSALARYGR_NAME() {
		return this.SALARYGR_NAME;
	}

	public void setSALARYGR_NAME(String SALARYGR_NAME) {
		this.SALARYGR_NAME = SALARYGR_NAME;
	}

	public String getPTPOSTYPE_NAME() {
		return this.PTPOSTYPE_NAME;
	}

	public void setPTPOSTYPE_NAME(String PTPOSTYPE_NAME) {
		this.PTPOSTYPE_NAME = PTPOSTYPE_NAME;
	}

	public String getPTPOS_NAME() {
		return this.PTPOS_NAME;
	}

	public void setPTPOS_NAME(String PTPOS_NAME) {
		this.PTPOS_NAME = PTPOS_NAME;
	}

	public String getPTPOSGR_NAME() {
		return this.PTPOSGR_NAME;
	}

	public void setPTPOSGR_NAME(String PTPOSGR_NAME) {
		this.PTPOSGR_NAME = PTPOSGR_NAME;
	}

	public String getCJGZSJ() {
		return this.CJGZSJ;
	}

	public void setCJGZSJ(String CJGZSJ) {
		this.CJGZSJ = CJGZSJ;
	}

	public String getSALNATURE_NAME() {
		return this.SALNATURE_NAME;
	}

	public void setSALNATURE_NAME(String SALNATURE_NAME) {
		this.SALNATURE_NAME = SALNATURE_NAME;
	}

	public String getSJGZXL_CODE() {
		return this.SJGZXL_CODE;
	}

	public void setSJGZXL_CODE(String SJGZXL_CODE) {
		this.SJGZXL_CODE = SJGZXL_CODE;
	}

	public String getZNCSNY() {
		return this.ZNCSNY;
	}

	public void setZNCSNY(String ZNCSNY) {
		this.ZNCSNY = ZNCSNY;
	}

	public String getZNSXSJ() {
		return this.ZNSXSJ;
	}

	public void setZNSXSJ(String ZNSXSJ) {
		this.ZNSXSJ = ZNSXSJ;
	}

	public String getNAT_NAME() {
		return this.NAT_NAME;
	}

	public void setNAT_NAME(String NAT_NAME) {
		this.NAT_NAME = NAT_NAME;
	}

	public String getIC_ID() {
		return this.IC_ID;
	}

	public void setIC_ID(String IC_ID) {
		this.IC_ID = IC_ID;
	}

	public String getPOSSALGR_NAME() {
		return this.POSSALGR_NAME;
	}

	public void setPOSSALGR_NAME(String POSSALGR_NAME) {
		this.POSSALGR_NAME = POSSALGR_NAME;
	}

	public String getZWBTBZ_CODE() {
		return this.ZWBTBZ_CODE;
	}

	public void setZWBTBZ_CODE(String ZWBTBZ_CODE) {
		this.ZWBTBZ_CODE = ZWBTBZ_CODE;
	}

	public String getTXFBZ_CODE() {
		return this.TXFBZ_CODE;
	}

	public void setTXFBZ_CODE(String TXFBZ_CODE) {
		this.TXFBZ_CODE = TXFBZ_CODE;
	}

	public String getXCJQSSJ() {
		return this.XCJQSSJ;
	}

	public void setXCJQSSJ(String XCJQSSJ) {
		this.XCJQSSJ = XCJQSSJ;
	}

	public String getXCJZZSJ() {
		return this.XCJZZSJ;
	}

	public void setXCJZZSJ(String XCJZZSJ) {
		this.XCJZZSJ = XCJZZSJ;
	}

	public String getPAY_BANK1_CODE() {
		return this.PAY_BANK1_CODE;
	}

	/**
	 * Changing the code does not touch PAY_BANK1_ID or PAY_BANK1_NAME, so the three parts of the
	 * group can drift apart if only one of them is updated.
	 */
	public void setPAY_BANK1_CODE(String PAY_BANK1_CODE) {
		this.PAY_BANK1_CODE = PAY_BANK1_CODE;
	}

	public String getGZKH1() {
		return this.GZKH1;
	}

	public void setGZKH1(String GZKH1) {
		this.GZKH1 = GZKH1;
	}

	public String getBZGZCSFS() {
		return this.BZGZCSFS;
	}

	public void setBZGZCSFS(String BZGZCSFS) {
		this.BZGZCSFS = BZGZCSFS;
	}

	public String getPAY_BANK1_NAME() {
		return this.PAY_BANK1_NAME;
	}

	public void setPAY_BANK1_NAME(String PAY_BANK1_NAME) {
		this.PAY_BANK1_NAME = PAY_BANK1_NAME;
	}

	public String getPERTYPE_CODE() {
		return this.PERTYPE_CODE;
	}

	public void setPERTYPE_CODE(String PERTYPE_CODE) {
		this.PERTYPE_CODE = PERTYPE_CODE;
	}

	public String getPERTYPE_NAME() {
		return this.PERTYPE_NAME;
	}

	public void setPERTYPE_NAME(String PERTYPE_NAME) {
		this.PERTYPE_NAME = PERTYPE_NAME;
	}

	public String getBILL_ID() {
		return this.BILL_ID;
	}

	public void setBILL_ID(String BILL_ID) {
		this.BILL_ID = BILL_ID;
	}

	/**
	 * A test such as getSTATUS() == 1 unboxes the result and throws a NullPointerException when
	 * STATUS is null. A null-tolerant comparison is Integer.valueOf(1).equals(getSTATUS()).
	 */
	public Integer getSTATUS() {
		return this.STATUS;
	}

	public void setSTATUS(Integer STATUS) {
		this.STATUS = STATUS;
	}

	public String getPOSSALGR_CODE() {
		return this.POSSALGR_CODE;
	}

	public void setPOSSALGR_CODE(String POSSALGR_CODE) {
		this.POSSALGR_CODE = POSSALGR_CODE;
	}

	public String getSALNATURE_CODE() {
		return this.SALNATURE_CODE;
	}

	public void setSALNATURE_CODE(String SALNATURE_CODE) {
		this.SALNATURE_CODE = SALNATURE_CODE;
	}

	public String getDEPT_CODE() {
		return this.DEPT_CODE;
	}

	public void setDEPT_CODE(String DEPT_CODE) {
		this.DEPT_CODE = DEPT_CODE;
	}

	public String getDEPT_NAME() {
		return this.DEPT_NAME;
	}

	public void setDEPT_NAME(String DEPT_NAME) {
		this.DEPT_NAME = DEPT_NAME;
	}

	public Integer getPER_STATUS() {
		return this.PER_STATUS;
	}

	public void setPER_STATUS(Integer PER_STATUS) {
		this.PER_STATUS = PER_STATUS;
	}

	public String getPERNATURE_CODE() {
		return this.PERNATURE_CODE;
	}

	public void setPERNATURE_CODE(String PERNATURE_CODE) {
		this.PERNATURE_CODE = PERNATURE_CODE;
	}

	/**
	 * Comparing two Integer flags with == compares references. That only matches values reliably
	 * within the cached range -128 to 127, so values such as 200 and 200 can compare unequal;
	 * equals compares the values.
	 */
	public Integer getINOUT_FLAG() {
		return this.INOUT_FLAG;
	}

	public void setINOUT_FLAG(Integer INOUT_FLAG) {
		this.INOUT_FLAG = INOUT_FLAG;
	}

	public Integer getLOGOUT_FLAG() {
		return this.LOGOUT_FLAG;
	}

	public void setLOGOUT_FLAG(Integer LOGOUT_FLAG) {
		this.LOGOUT_FLAG = LOGOUT_FLAG;
	}

	public Integer getGOSTOP_FLAG() {
		return this.GOSTOP_FLAG;
	}

	public void setGOSTOP_FLAG(Integer GOSTOP_FLAG) {
		this.GOSTOP_FLAG = GOSTOP_FLAG;
	}

	public String getOUTEN_CODE() {
		return this.OUTEN_CODE;
	}

	public void setOUTEN_CODE(String OUTEN_CODE) {
		this.OUTEN_CODE = OUTEN_CODE;
	}

	public String getOUTEN_NAME() {
		return this.OUTEN_NAME;
	}

	public void setOUTEN_NAME(String OUTEN_NAME) {
		this.OUTEN_NAME = OUTEN_NAME;
	}

	public String getOUT_REASON() {
		return this.OUT_REASON;
	}

	public void setOUT_REASON(String OUT_REASON) {
		this.OUT_REASON = OUT_REASON;
	}

	public String getEN_ID() {
		return this.EN_ID;
	}

	public void setEN_ID(String EN_ID) {
		this.EN_ID = EN_ID;
	}

	public String getOUTEN_ID() {
		return this.OUTEN_ID;
	}

	public void setOUTEN_ID(String OUTEN_ID) {
		this.OUTEN_ID = OUTEN_ID;
	}

	public String getPERNATURE_ID() {
		return this.PERNATURE_ID;
	}

	public void setPERNATURE_ID(String PERNATURE_ID) {
		this.PERNATURE_ID = PERNATURE_ID;
	}

	public String getDEPT_ID() {
		return this.DEPT_ID;
	}

	public void setDEPT_ID(String DEPT_ID) {
		this.DEPT_ID = DEPT_ID;
	}

	public String getPERTYPE_ID() {
		return this.PERTYPE_ID;
	}

	public void setPERTYPE_ID(String PERTYPE_ID) {
		this.PERTYPE_ID = PERTYPE_ID;
	}

	public String getSALNATURE_ID() {
		return this.SALNATURE_ID;
	}

	public void setSALNATURE_ID(String SALNATURE_ID) {
		this.SALNATURE_ID = SALNATURE_ID;
	}

	public String getSALTYPE_ID() {
		return this.SALTYPE_ID;
	}

	public void setSALTYPE_ID(String SALTYPE_ID) {
		this.SALTYPE_ID = SALTYPE_ID;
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

	public String getPAY_BANK1_ID() {
		return this.PAY_BANK1_ID;
	}

	/**
	 * The ID is stored on its own. Setting it does not look up or refresh the CODE or NAME of the
	 * same bank group.
	 */
	public void setPAY_BANK1_ID(String PAY_BANK1_ID) {
		this.PAY_BANK1_ID = PAY_BANK1_ID;
	}

	public String getSCHREC_CODE() {
		return this.SCHREC_CODE;
	}

	public void setSCHREC_CODE(String SCHREC_CODE) {
		this.SCHREC_CODE = SCHREC_CODE;
	}

	public String getSCHREC_NAME() {
		return this.SCHREC_NAME;
	}

	public void setSCHREC_NAME(String SCHREC_NAME) {
		this.SCHREC_NAME = SCHREC_NAME;
	}

	public String getDEGREE_CODE() {
		return this.DEGREE_CODE;
	}

	public void setDEGREE_CODE(String DEGREE_CODE) {
		this.DEGREE_CODE = DEGREE_CODE;
	}

	public String getDEGREE_NAME() {
		return this.DEGREE_NAME;
	}

	public void setDEGREE_NAME(String DEGREE_NAME) {
		this.DEGREE_NAME = DEGREE_NAME;
	}

	public String getPOS_NAME() {
		return this.POS_NAME;
	}

	public void setPOS_NAME(String POS_NAME) {
		this.POS_NAME = POS_NAME;
	}

	public String getPOS_CODE() {
		return this.POS_CODE;
	}

	public void setPOS_CODE(String POS_CODE) {
		this.POS_CODE = POS_CODE;
	}

	public String getSEX_CODE() {
		return this.SEX_CODE;
	}

	public void setSEX_CODE(String SEX_CODE) {
		this.SEX_CODE = SEX_CODE;
	}

	public String getSALARYGR_ID() {
		return this.SALARYGR_ID;
	}

	public void setSALARYGR_ID(String SALARYGR_ID) {
		this.SALARYGR_ID = SALARYGR_ID;
	}

	public String getPTPOSTYPE_ID() {
		return this.PTPOSTYPE_ID;
	}

	public void setPTPOSTYPE_ID(String PTPOSTYPE_ID) {
		this.PTPOSTYPE_ID = PTPOSTYPE_ID;
	}

	public String getPTPOS_ID() {
		return this.PTPOS_ID;
	}

	public void setPTPOS_ID(String PTPOS_ID) {
		this.PTPOS_ID = PTPOS_ID;
	}

	public String getPTPOSGR_ID() {
		return this.PTPOSGR_ID;
	}

	public void setPTPOSGR_ID(String PTPOSGR_ID) {
		this.PTPOSGR_ID = PTPOSGR_ID;
	}

	public String getPOS_ID() {
		return this.POS_ID;
	}

	public void setPOS_ID(String POS_ID) {
		this.POS_ID = POS_ID;
	}

	public String getOUTBILL_ID() {
		return this.OUTBILL_ID;
	}

	public void setOUTBILL_ID(String OUTBILL_ID) {
		this.OUTBILL_ID = OUTBILL_ID;
	}

	public String getBSI_ID() {
		return this.BSI_ID;
	}

	public void setBSI_ID(String BSI_ID) {
		this.BSI_ID = BSI_ID;
	}

	/**
	 * This is the first of fifty getter and setter pairs for the PERHOLD slots, which are all
	 * identical apart from the number. The JavaBeans property names keep the two-digit padding,
	 * for example PERHOLD01 rather than PERHOLD1.
	 */
	public String getPERHOLD01() {
		return this.PERHOLD01;
	}

	public void setPERHOLD01(String PERHOLD01) {
		this.PERHOLD01 = PERHOLD01;
	}

	public String getPERHOLD02() {
		return this.PERHOLD02;
	}

	public void setPERHOLD02(String PERHOLD02) {
		this.PERHOLD02 = PERHOLD02;
	}

	public String getPERHOLD03() {
		return this.PERHOLD03;
	}

	public void setPERHOLD03(String PERHOLD03) {
		this.PERHOLD03 = PERHOLD03;
	}

	public String getPERHOLD04() {
		return this.PERHOLD04;
	}

	public void setPERHOLD04(String PERHOLD04) {
		this.PERHOLD04 = PERHOLD04;
	}

	public String getPERHOLD05() {
		return this.PERHOLD05;
	}

	public void setPERHOLD05(String PERHOLD05) {
		this.PERHOLD05 = PERHOLD05;
	}

	public String getPERHOLD06() {
		return this.PERHOLD06;
	}

	public void setPERHOLD06(String PERHOLD06) {
		this.PERHOLD06 = PERHOLD06;
	}

	public String getPERHOLD07() {
		return this.PERHOLD07;
	}

	public void setPERHOLD07(String PERHOLD07) {
		this.PERHOLD07 = PERHOLD07;
	}

	public String getPERHOLD08() {
		return this.PERHOLD08;
	}

	public void setPERHOLD08(String PERHOLD08) {
		this.PERHOLD08 = PERHOLD08;
	}

	public String getPERHOLD09() {
		return this.PERHOLD09;
	}

	public void setPERHOLD09(String PERHOLD09) {
		this.PERHOLD09 = PERHOLD09;
	}

	public String getPERHOLD10() {
		return this.PERHOLD10;
	}

	public void setPERHOLD10(String PERHOLD10) {
		this.PERHOLD10 = PERHOLD10;
	}

	public String getPERHOLD11() {
		return this.PERHOLD11;
	}

	public void setPERHOLD11(String PERHOLD11) {
		this.PERHOLD11 = PERHOLD11;
	}

	public String getPERHOLD12() {
		return this.PERHOLD12;
	}

	public void setPERHOLD12(String PERHOLD12) {
		this.PERHOLD12 = PERHOLD12;
	}

	public String getPERHOLD13() {
		return this.PERHOLD13;
	}

	public void setPERHOLD13(String PERHOLD13) {
		this.PERHOLD13 = PERHOLD13;
	}

	public String getPERHOLD14() {
		return this.PERHOLD14;
	}

	public void setPERHOLD14(String PERHOLD14) {
		this.PERHOLD14 = PERHOLD14;
	}

	public String getPERHOLD15() {
		return this.PERHOLD15;
	}

	public void setPERHOLD15(String PERHOLD15) {
		this.PERHOLD15 = PERHOLD15;
	}

	public String getPERHOLD16() {
		return this.PERHOLD16;
	}

	public void setPERHOLD16(String PERHOLD16) {
		this.PERHOLD16 = PERHOLD16;
	}

	public String getPERHOLD17() {
		return this.PERHOLD17;
	}

	public void setPERHOLD17(String PERHOLD17) {
		this.PERHOLD17 = PERHOLD17;
	}

	public String getPERHOLD18() {
		return this.PERHOLD18;
	}

	public void setPERHOLD18(String PERHOLD18) {
		this.PERHOLD18 = PERHOLD18;
	}

	public String getPERHOLD19() {
		return this.PERHOLD19;
	}

	public void setPERHOLD19(String PERHOLD19) {
		this.PERHOLD19 = PERHOLD19;
	}

	public String getPERHOLD20() {
		return this.PERHOLD20;
	}

	public void setPERHOLD20(String PERHOLD20) {
		this.PERHOLD20 = PERHOLD20;
	}

	public String getPERHOLD21() {
		return this.PERHOLD21;
	}

	public void setPERHOLD21(String PERHOLD21) {
		this.PERHOLD21 = PERHOLD21;
	}

	public String getPERHOLD22() {
		return this.PERHOLD22;
	}

	public void setPERHOLD22(String PERHOLD22) {
		this.PERHOLD22 = PERHOLD22;
	}

	public String getPERHOLD23() {
		return this.PERHOLD23;
	}

	public void setPERHOLD23(String PERHOLD23) {
		this.PERHOLD23 = PERHOLD23;
	}

	public String getPERHOLD24() {
		return this.PERHOLD24;
	}

	public void setPERHOLD24(String PERHOLD24) {
		this.PERHOLD24 = PERHOLD24;
	}

	public String getPERHOLD25() {
		return this.PERHOLD25;
	}

	public void setPERHOLD25(String PERHOLD25) {
		this.PERHOLD25 = PERHOLD25;
	}

	public String getPERHOLD26() {
		return this.PERHOLD26;
	}

	public void setPERHOLD26(String PERHOLD26) {
		this.PERHOLD26 = PERHOLD26;
	}

	public String getPERHOLD27() {
		return this.PERHOLD27;
	}

	public void setPERHOLD27(String PERHOLD27) {
		this.PERHOLD27 = PERHOLD27;
	}

	public String getPERHOLD28() {
		return this.PERHOLD28;
	}

	public void setPERHOLD28(String PERHOLD28) {
		this.PERHOLD28 = PERHOLD28;
	}

	public String getPERHOLD29() {
		return this.PERHOLD29;
	}

	public void setPERHOLD29(String PERHOLD29) {
		this.PERHOLD29 = PERHOLD29;
	}

	public String getPERHOLD30() {
		return this.PERHOLD30;
	}

	public void setPERHOLD30(String PERHOLD30) {
		this.PERHOLD30 = PERHOLD30;
	}

	public String getPERHOLD31() {
		return this.PERHOLD31;
	}

	public void setPERHOLD31(String PERHOLD31) {
		this.PERHOLD31 = PERHOLD31;
	}

	public String getPERHOLD32() {
		return this.PERHOLD32;
	}

	public void setPERHOLD32(String PERHOLD32) {
		this.PERHOLD32 = PERHOLD32;
	}

	public String getPERHOLD33() {
		return this.PERHOLD33;
	}

	public void setPERHOLD33(String PERHOLD33) {
		this.PERHOLD33 = PERHOLD33;
	}

	public String getPERHOLD34() {
		return this.PERHOLD34;
	}

	public void setPERHOLD34(String PERHOLD34) {
		this.PERHOLD34 = PERHOLD34;
	}

	public String getPERHOLD35() {
		return this.PERHOLD35;
	}

	public void setPERHOLD35(String PERHOLD35) {
		this.PERHOLD35 = PERHOLD35;
	}

	public String getPERHOLD36() {
		return this.PERHOLD36;
	}

	public void setPERHOLD36(String PERHOLD36) {
		this.PERHOLD36 = PERHOLD36;
	}

	public String getPERHOLD37() {
		return this.PERHOLD37;
	}

	public void setPERHOLD37(String PERHOLD37) {
		this.PERHOLD37 = PERHOLD37;
	}

	public String getPERHOLD38() {
		return this.PERHOLD38;
	}

	public void setPERHOLD38(String PERHOLD38) {
		this.PERHOLD38 = PERHOLD38;
	}

	public String getPERHOLD39() {
		return this.PERHOLD39;
	}

	public void setPERHOLD39(String PERHOLD39) {
		this.PERHOLD39 = PERHOLD39;
	}

	public String getPERHOLD40() {
		return this.PERHOLD40;
	}

	public void setPERHOLD40(String PERHOLD40) {
		this.PERHOLD40 = PERHOLD40;
	}

	public String getPERHOLD41() {
		return this.PERHOLD41;
	}

	public void setPERHOLD41(String PERHOLD41) {
		this.PERHOLD41 = PERHOLD41;
	}

	public String getPERHOLD42() {
		return this.PERHOLD42;
	}

	public void setPERHOLD42(String PERHOLD42) {
		this.PERHOLD42 = PERHOLD42;
	}

	public String getPERHOLD43() {
		return this.PERHOLD43;
	}

	public void setPERHOLD43(String PERHOLD43) {
		this.PERHOLD43 = PERHOLD43;
	}

	public String getPERHOLD44() {
		return this.PERHOLD44;
	}

	public void setPERHOLD44(String PERHOLD44) {
		this.PERHOLD44 = PERHOLD44;
	}

	public String getPERHOLD45() {
		return this.PERHOLD45;
	}

	public void setPERHOLD45(String PERHOLD45) {
		this.PERHOLD45 = PERHOLD45;
	}

	public String getPERHOLD46() {
		return this.PERHOLD46;
	}

	public void setPERHOLD46(String PERHOLD46) {
		this.PERHOLD46 = PERHOLD46;
	}

	public String getPERHOLD47() {
		return this.PERHOLD47;
	}

	public void setPERHOLD47(String PERHOLD47) {
		this.PERHOLD47 = PERHOLD47;
	}

	public String getPERHOLD48() {
		return this.PERHOLD48;
	}

	public void setPERHOLD48(String PERHOLD48) {
		this.PERHOLD48 = PERHOLD48;
	}

	public String getPERHOLD49() {
		return this.PERHOLD49;
	}

	public void setPERHOLD49(String PERHOLD49) {
		this.PERHOLD49 = PERHOLD49;
	}

	public String getPERHOLD50() {
		return this.PERHOLD50;
	}

	/**
	 * PERHOLD50 is the last numbered slot. There is no accessor beyond it, so storing more values
	 * would need new fields, new accessors and new constructor parameters.
	 */
	public void setPERHOLD50(String PERHOLD50) {
		this.PERHOLD50 = PERHOLD50;
	}

	public String getBSI_CODE() {
		return this.BSI_CODE;
	}

	public void setBSI_CODE(String BSI_CODE) {
		this.BSI_CODE = BSI_CODE;
	}

	public String getBSI_NAME() {
		return this.BSI_NAME;
	}

	public void setBSI_NAME(String BSI_NAME) {
		this.BSI_NAME = BSI_NAME;
	}

	public String getSALARYGR_CODE() {
		return this.SALARYGR_CODE;
	}

	public void setSALARYGR_CODE(String SALARYGR_CODE) {
		this.SALARYGR_CODE = SALARYGR_CODE;
	}

	public String getNAT_CODE() {
		return this.NAT_CODE;
	}

	public void setNAT_CODE(String NAT_CODE) {
		this.NAT_CODE = NAT_CODE;
	}

	public String getMK_ID() {
		return this.MK_ID;
	}

	public void setMK_ID(String MK_ID) {
		this.MK_ID = MK_ID;
	}

	public String getMK_CODE() {
		return this.MK_CODE;
	}

	public void setMK_CODE(String MK_CODE) {
		this.MK_CODE = MK_CODE;
	}

	public String getMK_NAME() {
		return this.MK_NAME;
	}

	public void setMK_NAME(String MK_NAME) {
		this.MK_NAME = MK_NAME;
	}

	public String getREMARK() {
		return this.REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	public String getSALARYGRLEVEL_ID() {
		return this.SALARYGRLEVEL_ID;
	}

	public void setSALARYGRLEVEL_ID(String SALARYGRLEVEL_ID) {
		this.SALARYGRLEVEL_ID = SALARYGRLEVEL_ID;
	}

	public String getSALARYGRLEVEL_CODE() {
		return this.SALARYGRLEVEL_CODE;
	}

	public void setSALARYGRLEVEL_CODE(String SALARYGRLEVEL_CODE) {
		this.SALARYGRLEVEL_CODE = SALARYGRLEVEL_CODE;
	}

	public String getSALARYGRLEVEL_NAME() {
		return this.SALARYGRLEVEL_NAME;
	}

	public void setSALARYGRLEVEL_NAME(String SALARYGRLEVEL_NAME) {
		this.SALARYGRLEVEL_NAME = SALARYGRLEVEL_NAME;
	}

	public String getPTPOSTYPE_CODE() {
		return this.PTPOSTYPE_CODE;
	}

	public void setPTPOSTYPE_CODE(String PTPOSTYPE_CODE) {
		this.PTPOSTYPE_CODE = PTPOSTYPE_CODE;
	}

	public String getPOSSALGR_ID() {
		return this.POSSALGR_ID;
	}

	public void setPOSSALGR_ID(String POSSALGR_ID) {
		this.POSSALGR_ID = POSSALGR_ID;
	}

	public String getZWBTBZ_NAME() {
		return this.ZWBTBZ_NAME;
	}

	public void setZWBTBZ_NAME(String ZWBTBZ_NAME) {
		this.ZWBTBZ_NAME = ZWBTBZ_NAME;
	}

	public String getTXFBZ_NAME() {
		return this.TXFBZ_NAME;
	}

	public void setTXFBZ_NAME(String TXFBZ_NAME) {
		this.TXFBZ_NAME = TXFBZ_NAME;
	}

	public String getSQBTBZ_CODE() {
		return this.SQBTBZ_CODE;
	}

	public void setSQBTBZ_CODE(String SQBTBZ_CODE) {
		this.SQBTBZ_CODE = SQBTBZ_CODE;
	}

	public String getSQBTBZ_NAME() {
		return this.SQBTBZ_NAME;
	}

	public void setSQBTBZ_NAME(String SQBTBZ_NAME) {
		this.SQBTBZ_NAME = SQBTBZ_NAME;
	}

	public String getZZSBFBZ_CODE() {
		return this.ZZSBFBZ_CODE;
	}

	public void setZZSBFBZ_CODE(String ZZSBFBZ_CODE) {
		this.ZZSBFBZ_CODE = ZZSBFBZ_CODE;
	}

	public String getZZSBFBZ_NAME() {
		return this.ZZSBFBZ_NAME;
	}

	public void setZZSBFBZ_NAME(String ZZSBFBZ_NAME) {
		this.ZZSBFBZ_NAME = ZZSBFBZ_NAME;
	}

	public String getTZBTBZ_CODE() {
		return this.TZBTBZ_CODE;
	}

	public void setTZBTBZ_CODE(String TZBTBZ_CODE) {
		this.TZBTBZ_CODE = TZBTBZ_CODE;
	}

	public String getTZBTBZ_NAME() {
		return this.TZBTBZ_NAME;
	}

	public void setTZBTBZ_NAME(String TZBTBZ_NAME) {
		this.TZBTBZ_NAME = TZBTBZ_NAME;
	}

	public String getMBGLJBZ_CODE() {
		return this.MBGLJBZ_CODE;
	}

	public void setMBGLJBZ_CODE(String MBGLJBZ_CODE) {
		this.MBGLJBZ_CODE = MBGLJBZ_CODE;
	}

	public String getMBGLJBZ_NAME() {
		return this.MBGLJBZ_NAME;
	}

	public void setMBGLJBZ_NAME(String MBGLJBZ_NAME) {
		this.MBGLJBZ_NAME = MBGLJBZ_NAME;
	}

	public String getJXJTBZ_CODE() {
		return this.JXJTBZ_CODE;
	}

	public void setJXJTBZ_CODE(String JXJTBZ_CODE) {
		this.JXJTBZ_CODE = JXJTBZ_CODE;
	}

	public String getJXJTBZ_NAME() {
		return this.JXJTBZ_NAME;
	}

	public void setJXJTBZ_NAME(String JXJTBZ_NAME) {
		this.JXJTBZ_NAME = JXJTBZ_NAME;
	}

	public String getGJFSTGJTBZ_CODE() {
		return this.GJFSTGJTBZ_CODE;
	}

	public void setGJFSTGJTBZ_CODE(String GJFSTGJTBZ_CODE) {
		this.GJFSTGJTBZ_CODE = GJFSTGJTBZ_CODE;
	}

	public String getGJFSTGJTBZ_NAME() {
		return this.GJFSTGJTBZ_NAME;
	}

	public void setGJFSTGJTBZ_NAME(String GJFSTGJTBZ_NAME) {
		this.GJFSTGJTBZ_NAME = GJFSTGJTBZ_NAME;
	}

	public String getPTPOS_CODE() {
		return this.PTPOS_CODE;
	}

	public void setPTPOS_CODE(String PTPOS_CODE) {
		this.PTPOS_CODE = PTPOS_CODE;
	}

	public String getSJGZXL_NAME() {
		return this.SJGZXL_NAME;
	}

	public void setSJGZXL_NAME(String SJGZXL_NAME) {
		this.SJGZXL_NAME = SJGZXL_NAME;
	}

	public String getPOSGR_CODE() {
		return this.POSGR_CODE;
	}

	public void setPOSGR_CODE(String POSGR_CODE) {
		this.POSGR_CODE = POSGR_CODE;
	}

	public String getPOSGR_NAME() {
		return this.POSGR_NAME;
	}

	public void setPOSGR_NAME(String POSGR_NAME) {
		this.POSGR_NAME = POSGR_NAME;
	}

	public String getPOSGR_ID() {
		return this.POSGR_ID;
	}

	public void setPOSGR_ID(String POSGR_ID) {
		this.POSGR_ID = POSGR_ID;
	}

	/**
	 * The date is returned as the same String that was stored. No parsing, formatting or time-zone
	 * handling happens in this class.
	 */
	public String getCREATE_DATE() {
		return this.CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	public String getCREATE_USER() {
		return this.CREATE_USER;
	}

	public void setCREATE_USER(String CREATE_USER) {
		this.CREATE_USER = CREATE_USER;
	}

	public String getLATEST_OP_DATE() {
		return this.LATEST_OP_DATE;
	}

	/**
	 * Updating LATEST_OP_DATE here does not change LATEST_OP_USER, or the other way round. Callers
	 * that track both must set both.
	 */
	public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
		this.LATEST_OP_DATE = LATEST_OP_DATE;
	}

	public String getLATEST_OP_USER() {
		return this.LATEST_OP_USER;
	}

	public void setLATEST_OP_USER(String LATEST_OP_USER) {
		this.LATEST_OP_USER = LATEST_OP_USER;
	}

	public String getGZKH2() {
		return this.GZKH2;
	}

	public void setGZKH2(String GZKH2) {
		this.GZKH2 = GZKH2;
	}

	public String getGZKH3() {
		return this.GZKH3;
	}

	public void setGZKH3(String GZKH3) {
		this.GZKH3 = GZKH3;
	}

	public String getPAY_BANK2_ID() {
		return this.PAY_BANK2_ID;
	}

	public void setPAY_BANK2_ID(String PAY_BANK2_ID) {
		this.PAY_BANK2_ID = PAY_BANK2_ID;
	}

	public String getPAY_BANK2_CODE() {
		return this.PAY_BANK2_CODE;
	}

	public void setPAY_BANK2_CODE(String PAY_BANK2_CODE) {
		this.PAY_BANK2_CODE = PAY_BANK2_CODE;
	}

	public String getPAY_BANK2_NAME() {
		return this.PAY_BANK2_NAME;
	}

	public void setPAY_BANK2_NAME(String PAY_BANK2_NAME) {
		this.PAY_BANK2_NAME = PAY_BANK2_NAME;
	}

	public String getPAY_BANK3_ID() {
		return this.PAY_BANK3_ID;
	}

	public void setPAY_BANK3_ID(String PAY_BANK3_ID) {
		this.PAY_BANK3_ID = PAY_BANK3_ID;
	}

	public String getPAY_BANK3_CODE() {
		return this.PAY_BANK3_CODE;
	}

	public void setPAY_BANK3_CODE(String PAY_BANK3_CODE) {
		this.PAY_BANK3_CODE = PAY_BANK3_CODE;
	}

	public String getPAY_BANK3_NAME() {
		return this.PAY_BANK3_NAME;
	}

	public void setPAY_BANK3_NAME(String PAY_BANK3_NAME) {
		this.PAY_BANK3_NAME = PAY_BANK3_NAME;
	}

	public Integer getSELECTCARD() {
		return this.SELECTCARD;
	}

	/**
	 * The setter stores the Integer as given; it does not check it against which PAY_BANK or GZKH
	 * groups are filled.
	 */
	public void setSELECTCARD(Integer SELECTCARD) {
		this.SELECTCARD = SELECTCARD;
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

	/**
	 * TIMES is boxed, so unboxing a null result, for instance in arithmetic such as getTIMES() +
	 * 1, throws a NullPointerException.
	 */
	public void setTIMES(Integer TIMES) {
		this.TIMES = TIMES;
	}

	public String getTF_TYPE() {
		return this.TF_TYPE;
	}

	public void setTF_TYPE(String TF_TYPE) {
		this.TF_TYPE = TF_TYPE;
	}

	public Integer getIS_TAX() {
		return this.IS_TAX;
	}

	public void setIS_TAX(Integer IS_TAX) {
		this.IS_TAX = IS_TAX;
	}

	public String getPTPOSGR_CODE() {
		// Reading the field without the this qualifier is equivalent here, because no local
		// variable or parameter shadows it.
		return PTPOSGR_CODE;
	}

	/**
	 * The parameter is spelled pTPOSGR_CODE, differing from the field only in the case of its
	 * first letter. The bare name on the next line therefore refers to the field. Introspection
	 * still reports the property as PTPOSGR_CODE, because it is derived from the method name, not
	 * the parameter name.
	 */
	public void setPTPOSGR_CODE(String pTPOSGR_CODE) {
		PTPOSGR_CODE = pTPOSGR_CODE;
	}
	

	public Integer getIS_DELETED() {
		return IS_DELETED;
	}

	/**
	 * Unlike setPTPOSGR_CODE, the parameter here has exactly the field's name, so the this
	 * qualifier is required for the assignment to reach the field.
	 */
	public void setIS_DELETED(Integer IS_DELETED) {
		this.IS_DELETED = IS_DELETED;
	}

	public Integer getISTAXCOMPUT() {
		return ISTAXCOMPUT;
	}

	/**
	 * Any Integer is accepted, including null. Nothing here ties ISTAXCOMPUT to IS_TAX, so the two
	 * can be set independently.
	 */
	public void setISTAXCOMPUT(Integer ISTAXCOMPUT) {
		this.ISTAXCOMPUT = ISTAXCOMPUT;
	}

	public String toString() {
		// Only CHR_ID, MONTH and YEAR are appended, so log output never shows the other 169
		// fields. With the default Commons Lang style, the result looks like the class name, an @
		// sign and an identity hash code, followed by [CHR_ID=a,MONTH=3,YEAR=<null>], where null
		// values print as <null>. The values are read through the getters, so a subclass that
		// overrides getMONTH changes what is printed here.
		return new ToStringBuilder(this).append("CHR_ID", getCHR_ID())
				.append("MONTH", getMONTH()).append("YEAR", getYEAR())
				.toString();
	}

}
