/*
 * Holds one record as a mutable, Serializable JavaBean that only stores values: the four leading
 * values MONTH, YEAR, BILL_ID and PER_ID, a set of BigDecimal, Integer and String fields, and 200
 * String slots SALHOLD01 to SALHOLD200. Data comes in through one of three paths: the 235-argument
 * constructor that fills every field, the four-argument constructor that fills only the leading
 * four, or the no-argument constructor followed by setters. Data goes out through the getters and
 * through a toString that prints only those four leading values. No method validates, converts or
 * derives anything, so any field may be null and no relation between fields is checked. Instances
 * share no state and need no call order; each setter overwrites one field, and the last write
 * wins.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Implementing Serializable without custom readObject or writeObject means default Java
 * serialization writes every non-transient field. All field types here are String, BigDecimal or
 * Integer, which are themselves Serializable, so a whole instance serializes without extra
 * handling. The class does not override equals or hashCode, so two instances holding identical
 * values are still unequal and hash separately unless they are the same object.
 */
public class SalSalaryHistory implements Serializable {

	/**
	 * MONTH is a String while YEAR on the next line is a BigDecimal, and nothing ties the two
	 * together or checks their range. Any ordering on MONTH is therefore textual: "10" sorts
	 * before "9" unless callers pad values to equal width.
	 */
	private String MONTH;
	/**
	 * YEAR is a BigDecimal, so equality comparisons need care. BigDecimal.equals also compares
	 * scale, so new BigDecimal("7") and new BigDecimal("7.0") are not equal, while compareTo
	 * returns 0 for them.
	 */
	private BigDecimal YEAR;
	/**
	 * BILL_ID and PER_ID, together with MONTH and YEAR, are the only fields the short constructor
	 * accepts and the only ones toString prints.
	 */
	private String BILL_ID;
	private String PER_ID;
	/**
	 * BFGZ through SFGZ are nine consecutive BigDecimal fields. The class stores each one
	 * independently and computes none of them from the others, so any total or difference among
	 * them must be kept consistent by whoever fills the record.
	 */
	private BigDecimal BFGZ;
	private BigDecimal JSDJGZ;
	private BigDecimal YFX;
	private BigDecimal KSDS;
	private BigDecimal KZFGJJ;
	private BigDecimal KYANGLAOBX;
	private BigDecimal KYILIAOBX;
	private BigDecimal KFXJ;
	private BigDecimal SFGZ;
	/**
	 * REMARK is free text; no length limit or trimming is applied here.
	 */
	private String REMARK;
	/**
	 * STATUS is a boxed Integer, not an int, so it can hold null. A caller that unboxes it, for
	 * example `int s = h.getSTATUS();`, throws NullPointerException when the value was never set.
	 */
	private Integer STATUS;
	/**
	 * These three BigDecimal fields end with _MONEY, but like every other field they are copied as
	 * given, with no scale or rounding applied.
	 */
	private BigDecimal POSSALGR_MONEY;
	private BigDecimal SALARYGR_MONEY;
	private BigDecimal PTPOSSALGR_MONEY;
	/**
	 * BKGZ is a String, while the similarly named BKGZTAX further down is a BigDecimal. Code that
	 * does arithmetic with BKGZ must parse it first; the class never converts between the two
	 * types.
	 */
	private String BKGZ;
	/**
	 * SALHOLD01 to SALHOLD50 are the first 50 of 200 String slots. Names below 10 carry a leading
	 * zero (SALHOLD01 to SALHOLD09), while every name from SALHOLD10 up has none. Code that builds
	 * these names from a number must follow that rule: n = 7 gives "SALHOLD07", n = 70 gives
	 * "SALHOLD70".
	 */
	private String SALHOLD01;
	private String SALHOLD02;
	private String SALHOLD03;
	private String SALHOLD04;
	private String SALHOLD05;
	private String SALHOLD06;
	private String SALHOLD07;
	private String SALHOLD08;
	private String SALHOLD09;
	private String SALHOLD10;
	private String SALHOLD11;
	private String SALHOLD12;
	private String SALHOLD13;
	private String SALHOLD14;
	private String SALHOLD15;
	private String SALHOLD16;
	private String SALHOLD17;
	private String SALHOLD18;
	private String SALHOLD19;
	private String SALHOLD20;
	private String SALHOLD21;
	private String SALHOLD22;
	private String SALHOLD23;
	private String SALHOLD24;
	private String SALHOLD25;
	private String SALHOLD26;
	private String SALHOLD27;
	private String SALHOLD28;
	private String SALHOLD29;
	private String SALHOLD30;
	private String SALHOLD31;
	private String SALHOLD32;
	private String SALHOLD33;
	private String SALHOLD34;
	private String SALHOLD35;
	private String SALHOLD36;
	private String SALHOLD37;
	private String SALHOLD38;
	private String SALHOLD39;
	private String SALHOLD40;
	private String SALHOLD41;
	private String SALHOLD42;
	private String SALHOLD43;
	private String SALHOLD44;
	private String SALHOLD45;
	private String SALHOLD46;
	private String SALHOLD47;
	private String SALHOLD48;
	private String SALHOLD49;
	private String SALHOLD50;
	/**
	 * Declaration order here sets the parameter order of the full constructor. After SALHOLD50 the
	 * list switches to BKGZTAX and the fields that follow, and it resumes only at SALHOLD51 after
	 * TF_TYPE.
	 */
	private BigDecimal BKGZTAX;
	/**
	 * CREATE_DATE and LATEST_OP_DATE are plain Strings, so no date parsing, formatting or time
	 * zone is applied. Nothing in the class fills these four fields or the user fields
	 * automatically; they hold exactly what the constructor or setters receive.
	 */
	private String CREATE_DATE;
	private String CREATE_USER;
	private String LATEST_OP_DATE;
	private String LATEST_OP_USER;
	/**
	 * GZXZ, TIMES and IS_DELETED are boxed Integers. Each can therefore be null, and each throws
	 * NullPointerException if a caller unboxes it while unset.
	 */
	private Integer GZXZ;
	/**
	 * LAST_VER is a String and is never compared or incremented by this class.
	 */
	private String LAST_VER;
	/**
	 * BFGZTAX mirrors BKGZTAX in type (BigDecimal), but no relation between it and BFGZ is
	 * computed here.
	 */
	private BigDecimal BFGZTAX;
	private Integer TIMES;
	/**
	 * TF_TYPE is the last of the non-slot fields before the numbering of SALHOLD slots resumes at
	 * 51.
	 */
	private String TF_TYPE;
	/**
	 * SALHOLD51 to SALHOLD200 complete the 200 String slots. From SALHOLD100 onward the names have
	 * three digits, so sorting the names as text puts SALHOLD100 before SALHOLD11. Code that
	 * orders the slots must sort by the numeric suffix, not by name.
	 */
	private String SALHOLD51;
	private String SALHOLD52;
	private String SALHOLD53;
	private String SALHOLD54;
	private String SALHOLD55;
	private String SALHOLD56;
	private String SALHOLD57;
	private String SALHOLD58;
	private String SALHOLD59;
	private String SALHOLD60;
	private String SALHOLD61;
	private String SALHOLD62;
	private String SALHOLD63;
	private String SALHOLD64;
	private String SALHOLD65;
	private String SALHOLD66;
	private String SALHOLD67;
	private String SALHOLD68;
	private String SALHOLD69;
	private String SALHOLD70;
	private String SALHOLD71;
	private String SALHOLD72;
	private String SALHOLD73;
	private String SALHOLD74;
	private String SALHOLD75;
	private String SALHOLD76;
	private String SALHOLD77;
	private String SALHOLD78;
	private String SALHOLD79;
	private String SALHOLD80;
	private String SALHOLD81;
	private String SALHOLD82;
	private String SALHOLD83;
	private String SALHOLD84;
	private String SALHOLD85;
	private String SALHOLD86;
	private String SALHOLD87;
	private String SALHOLD88;
	private String SALHOLD89;
	private String SALHOLD90;
	private String SALHOLD91;
	private String SALHOLD92;
	private String SALHOLD93;
	private String SALHOLD94;
	private String SALHOLD95;
	private String SALHOLD96;
	private String SALHOLD97;
	private String SALHOLD98;
	private String SALHOLD99;
	private String SALHOLD100;
	private String SALHOLD101;
	private String SALHOLD102;
	private String SALHOLD103;
	private String SALHOLD104;
	private String SALHOLD105;
	private String SALHOLD106;
	private String SALHOLD107;
	private String SALHOLD108;
	private String SALHOLD109;
	private String SALHOLD110;
	private String SALHOLD111;
	private String SALHOLD112;
	private String SALHOLD113;
	private String SALHOLD114;
	private String SALHOLD115;
	private String SALHOLD116;
	private String SALHOLD117;
	private String SALHOLD118;
	private String SALHOLD119;
	private String SALHOLD120;
	private String SALHOLD121;
	private String SALHOLD122;
	private String SALHOLD123;
	private String SALHOLD124;
	private String SALHOLD125;
	private String SALHOLD126;
	private String SALHOLD127;
	private String SALHOLD128;
	private String SALHOLD129;
	private String SALHOLD130;
	private String SALHOLD131;
	private String SALHOLD132;
	private String SALHOLD133;
	private String SALHOLD134;
	private String SALHOLD135;
	private String SALHOLD136;
	private String SALHOLD137;
	private String SALHOLD138;
	private String SALHOLD139;
	private String SALHOLD140;
	private String SALHOLD141;
	private String SALHOLD142;
	private String SALHOLD143;
	private String SALHOLD144;
	private String SALHOLD145;
	private String SALHOLD146;
	private String SALHOLD147;
	private String SALHOLD148;
	private String SALHOLD149;
	private String SALHOLD150;
	private String SALHOLD151;
	private String SALHOLD152;
	private String SALHOLD153;
	private String SALHOLD154;
	private String SALHOLD155;
	private String SALHOLD156;
	private String SALHOLD157;
	private String SALHOLD158;
	private String SALHOLD159;
	private String SALHOLD160;
	private String SALHOLD161;
	private String SALHOLD162;
	private String SALHOLD163;
	private String SALHOLD164;
	private String SALHOLD165;
	private String SALHOLD166;
	private String SALHOLD167;
	private String SALHOLD168;
	private String SALHOLD169;
	private String SALHOLD170;
	private String SALHOLD171;
	private String SALHOLD172;
	private String SALHOLD173;
	private String SALHOLD174;
	private String SALHOLD175;
	private String SALHOLD176;
	private String SALHOLD177;
	private String SALHOLD178;
	private String SALHOLD179;
	private String SALHOLD180;
	private String SALHOLD181;
	private String SALHOLD182;
	private String SALHOLD183;
	private String SALHOLD184;
	private String SALHOLD185;
	private String SALHOLD186;
	private String SALHOLD187;
	private String SALHOLD188;
	private String SALHOLD189;
	private String SALHOLD190;
	private String SALHOLD191;
	private String SALHOLD192;
	private String SALHOLD193;
	private String SALHOLD194;
	private String SALHOLD195;
	private String SALHOLD196;
	private String SALHOLD197;
	private String SALHOLD198;
	private String SALHOLD199;
	private String SALHOLD200;
	/**
	 * EN_ID, EN_CODE and EN_NAME are three independent Strings; the class does not check that they
	 * describe the same entry.
	 */
	private String EN_ID;
	private String EN_CODE;
	private String EN_NAME;
	/**
	 * IS_DELETED is an Integer rather than a boolean, so the class allows any number or null and
	 * gives no value a special meaning.
	 */
	private Integer IS_DELETED;
	/**
	 * YNSSDE and BFGZYFE are the last two declared fields and the last two constructor parameters.
	 */
	private BigDecimal YNSSDE;
	private BigDecimal BFGZYFE;

	/**
	 * Takes one parameter per field, 235 in all, in field declaration order. By position, MONTH is
	 * argument 1, SALHOLD01 is argument 20, BKGZTAX is argument 70, SALHOLD51 is argument 80, and
	 * BFGZYFE is argument 235. In general SALHOLDn is argument n + 19 for n up to 50 and n + 29
	 * from 51 on. Because runs of same-typed Strings sit side by side, a shifted argument still
	 * compiles. The JVM caps a method at 255 parameter slots including the implicit this, and this
	 * constructor already uses 236, so at most 19 more single-slot parameters would fit.
	 */
	public SalSalaryHistory(String MONTH, BigDecimal YEAR, String BILL_ID,
			String PER_ID, BigDecimal BFGZ, BigDecimal JSDJGZ, BigDecimal YFX,
			BigDecimal KSDS, BigDecimal KZFGJJ, BigDecimal KYANGLAOBX,
			BigDecimal KYILIAOBX, BigDecimal KFXJ, BigDecimal SFGZ,
			String REMARK, Integer STATUS, BigDecimal POSSALGR_MONEY,
			BigDecimal SALARYGR_MONEY, BigDecimal PTPOSSALGR_MONEY, String BKGZ,
			String SALHOLD01, String SALHOLD02, String SALHOLD03,
			String SALHOLD04, String SALHOLD05, String SALHOLD06,
			String SALHOLD07, String SALHOLD08, String SALHOLD09,
			String SALHOLD10, String SALHOLD11, String SALHOLD12,
			String SALHOLD13, String SALHOLD14, String SALHOLD15,
			String SALHOLD16, String SALHOLD17, String SALHOLD18,
			String SALHOLD19, String SALHOLD20, String SALHOLD21,
			String SALHOLD22, String SALHOLD23, String SALHOLD24,
			String SALHOLD25, String SALHOLD26, String SALHOLD27,
			String SALHOLD28, String SALHOLD29, String SALHOLD30,
			String SALHOLD31, String SALHOLD32, String SALHOLD33,
			String SALHOLD34, String SALHOLD35, String SALHOLD36,
			String SALHOLD37, String SALHOLD38, String SALHOLD39,
			String SALHOLD40, String SALHOLD41, String SALHOLD42,
			String SALHOLD43, String SALHOLD44, String SALHOLD45,
			String SALHOLD46, String SALHOLD47, String SALHOLD48,
			String SALHOLD49, String SALHOLD50, BigDecimal BKGZTAX,
			String CREATE_DATE, String CREATE_USER, String LATEST_OP_DATE,
			String LATEST_OP_USER, Integer GZXZ, String LAST_VER,
			BigDecimal BFGZTAX, Integer TIMES, String TF_TYPE, String SALHOLD51,
			String SALHOLD52, String SALHOLD53, String SALHOLD54,
			String SALHOLD55, String SALHOLD56, String SALHOLD57,
			String SALHOLD58, String SALHOLD59, String SALHOLD60,
			String SALHOLD61, String SALHOLD62, String SALHOLD63,
			String SALHOLD64, String SALHOLD65, String SALHOLD66,
			String SALHOLD67, String SALHOLD68, String SALHOLD69,
			String SALHOLD70, String SALHOLD71, String SALHOLD72,
			String SALHOLD73, String SALHOLD74, String SALHOLD75,
			String SALHOLD76, String SALHOLD77, String SALHOLD78,
			String SALHOLD79, String SALHOLD80, String SALHOLD81,
			String SALHOLD82, String SALHOLD83, String SALHOLD84,
			String SALHOLD85, String SALHOLD86, String SALHOLD87,
			String SALHOLD88, String SALHOLD89, String SALHOLD90,
			String SALHOLD91, String SALHOLD92, String SALHOLD93,
			String SALHOLD94, String SALHOLD95, String SALHOLD96,
			String SALHOLD97, String SALHOLD98, String SALHOLD99,
			String SALHOLD100, String SALHOLD101, String SALHOLD102,
			String SALHOLD103, String SALHOLD104, String SALHOLD105,
			String SALHOLD106, String SALHOLD107, String SALHOLD108,
			String SALHOLD109, String SALHOLD110, String SALHOLD111,
			String SALHOLD112, String SALHOLD113, String SALHOLD114,
			String SALHOLD115, String SALHOLD116, String SALHOLD117,
			String SALHOLD118, String SALHOLD119, String SALHOLD120,
			String SALHOLD121, String SALHOLD122, String SALHOLD123,
			String SALHOLD124, String SALHOLD125, String SALHOLD126,
			String SALHOLD127, String SALHOLD128, String SALHOLD129,
			String SALHOLD130, String SALHOLD131, String SALHOLD132,
			String SALHOLD133, String SALHOLD134, String SALHOLD135,
			String SALHOLD136, String SALHOLD137, String SALHOLD138,
			String SALHOLD139, String SALHOLD140, String SALHOLD141,
			String SALHOLD142, String SALHOLD143, String SALHOLD144,
			String SALHOLD145, String SALHOLD146, String SALHOLD147,
			String SALHOLD148, String SALHOLD149, String SALHOLD150,
			String SALHOLD151, String SALHOLD152, String SALHOLD153,
			String SALHOLD154, String SALHOLD155, String SALHOLD156,
			String SALHOLD157, String SALHOLD158, String SALHOLD159,
			String SALHOLD160, String SALHOLD161, String SALHOLD162,
			String SALHOLD163, String SALHOLD164, String SALHOLD165,
			String SALHOLD166, String SALHOLD167, String SALHOLD168,
			String SALHOLD169, String SALHOLD170, String SALHOLD171,
			String SALHOLD172, String SALHOLD173, String SALHOLD174,
			String SALHOLD175, String SALHOLD176, String SALHOLD177,
			String SALHOLD178, String SALHOLD179, String SALHOLD180,
			String SALHOLD181, String SALHOLD182, String SALHOLD183,
			String SALHOLD184, String SALHOLD185, String SALHOLD186,
			String SALHOLD187, String SALHOLD188, String SALHOLD189,
			String SALHOLD190, String SALHOLD191, String SALHOLD192,
			String SALHOLD193, String SALHOLD194, String SALHOLD195,
			String SALHOLD196, String SALHOLD197, String SALHOLD198,
			String SALHOLD199, String SALHOLD200, String EN_ID, String EN_CODE,
			String EN_NAME, Integer IS_DELETED, BigDecimal YNSSDE,
			BigDecimal BFGZYFE) {
		// Calls Object's no-argument constructor explicitly; the effect is the same as the
		// implicit call the compiler would insert.
		super();
		// Each assignment stores the caller's reference without copying. String, BigDecimal and
		// Integer are immutable, so later changes by the caller cannot alter these values through
		// the shared objects. Passing null is accepted for every parameter.
		this.MONTH = MONTH;
		this.YEAR = YEAR;
		this.BILL_ID = BILL_ID;
		this.PER_ID = PER_ID;
		this.BFGZ = BFGZ;
		this.JSDJGZ = JSDJGZ;
		this.YFX = YFX;
		this.KSDS = KSDS;
		this.KZFGJJ = KZFGJJ;
		this.KYANGLAOBX = KYANGLAOBX;
		this.KYILIAOBX = KYILIAOBX;
		this.KFXJ = KFXJ;
		this.SFGZ = SFGZ;
		this.REMARK = REMARK;
		this.STATUS = STATUS;
		this.POSSALGR_MONEY = POSSALGR_MONEY;
		this.SALARYGR_MONEY = SALARYGR_MONEY;
		this.PTPOSSALGR_MONEY = PTPOSSALGR_MONEY;
		this.BKGZ = BKGZ;
		// Fills SALHOLD01 through SALHOLD50 in order; these take arguments 20 to 69.
		this.SALHOLD01 = SALHOLD01;
		this.SALHOLD02 = SALHOLD02;
		this.SALHOLD03 = SALHOLD03;
		this.SALHOLD04 = SALHOLD04;
		this.SALHOLD05 = SALHOLD05;
		this.SALHOLD06 = SALHOLD06;
		this.SALHOLD07 = SALHOLD07;
		this.SALHOLD08 = SALHOLD08;
		this.SALHOLD09 = SALHOLD09;
		this.SALHOLD10 = SALHOLD10;
		this.SALHOLD11 = SALHOLD11;
		this.SALHOLD12 = SALHOLD12;
		this.SALHOLD13 = SALHOLD13;
		this.SALHOLD14 = SALHOLD14;
		this.SALHOLD15 = SALHOLD15;
		this.SALHOLD16 = SALHOLD16;
		this.SALHOLD17 = SALHOLD17;
		this.SALHOLD18 = SALHOLD18;
		this.SALHOLD19 = SALHOLD19;
		this.SALHOLD20 = SALHOLD20;
		this.SALHOLD21 = SALHOLD21;
		this.SALHOLD22 = SALHOLD22;
		this.SALHOLD23 = SALHOLD23;
		this.SALHOLD24 = SALHOLD24;
		this.SALHOLD25 = SALHOLD25;
		this.SALHOLD26 = SALHOLD26;
		this.SALHOLD27 = SALHOLD27;
		this.SALHOLD28 = SALHOLD28;
		this.SALHOLD29 = SALHOLD29;
		this.SALHOLD30 = SALHOLD30;
		this.SALHOLD31 = SALHOLD31;
		this.SALHOLD32 = SALHOLD32;
		this.SALHOLD33 = SALHOLD33;
		this.SALHOLD34 = SALHOLD34;
		this.SALHOLD35 = SALHOLD35;
		this.SALHOLD36 = SALHOLD36;
		this.SALHOLD37 = SALHOLD37;
		this.SALHOLD38 = SALHOLD38;
		this.SALHOLD39 = SALHOLD39;
		this.SALHOLD40 = SALHOLD40;
		this.SALHOLD41 = SALHOLD41;
		this.SALHOLD42 = SALHOLD42;
		this.SALHOLD43 = SALHOLD43;
		this.SALHOLD44 = SALHOLD44;
		this.SALHOLD45 = SALHOLD45;
		this.SALHOLD46 = SALHOLD46;
		this.SALHOLD47 = SALHOLD47;
		this.SALHOLD48 = SALHOLD48;
		this.SALHOLD49 = SALHOLD49;
		this.SALHOLD50 = SALHOLD50;
		// Fills the ten fields that sit between the two SALHOLD runs, arguments 70 to 79, before
		// the numbering resumes.
		this.BKGZTAX = BKGZTAX;
		this.CREATE_DATE = CREATE_DATE;
		this.CREATE_USER = CREATE_USER;
		this.LATEST_OP_DATE = LATEST_OP_DATE;
		this.LATEST_OP_USER = LATEST_OP_USER;
		this.GZXZ = GZXZ;
		this.LAST_VER = LAST_VER;
		this.BFGZTAX = BFGZTAX;
		this.TIMES = TIMES;
		this.TF_TYPE = TF_TYPE;
		// Fills SALHOLD51 through SALHOLD200 from arguments 80 to 229.
		this.SALHOLD51 = SALHOLD51;
		this.SALHOLD52 = SALHOLD52;
		this.SALHOLD53 = SALHOLD53;
		this.SALHOLD54 = SALHOLD54;
		this.SALHOLD55 = SALHOLD55;
		this.SALHOLD56 = SALHOLD56;
		this.SALHOLD57 = SALHOLD57;
		this.SALHOLD58 = SALHOLD58;
		this.SALHOLD59 = SALHOLD59;
		this.SALHOLD60 = SALHOLD60;
		this.SALHOLD61 = SALHOLD61;
		this.SALHOLD62 = SALHOLD62;
		this.SALHOLD63 = SALHOLD63;
		this.SALHOLD64 = SALHOLD64;
		this.SALHOLD65 = SALHOLD65;
		this.SALHOLD66 = SALHOLD66;
		this.SALHOLD67 = SALHOLD67;
		this.SALHOLD68 = SALHOLD68;
		this.SALHOLD69 = SALHOLD69;
		this.SALHOLD70 = SALHOLD70;
		this.SALHOLD71 = SALHOLD71;
		this.SALHOLD72 = SALHOLD72;
		this.SALHOLD73 = SALHOLD73;
		this.SALHOLD74 = SALHOLD74;
		this.SALHOLD75 = SALHOLD75;
		this.SALHOLD76 = SALHOLD76;
		this.SALHOLD77 = SALHOLD77;
		this.SALHOLD78 = SALHOLD78;
		this.SALHOLD79 = SALHOLD79;
		this.SALHOLD80 = SALHOLD80;
		this.SALHOLD81 = SALHOLD81;
		this.SALHOLD82 = SALHOLD82;
		this.SALHOLD83 = SALHOLD83;
		this.SALHOLD84 = SALHOLD84;
		this.SALHOLD85 = SALHOLD85;
		this.SALHOLD86 = SALHOLD86;
		this.SALHOLD87 = SALHOLD87;
		this.SALHOLD88 = SALHOLD88;
		this.SALHOLD89 = SALHOLD89;
		this.SALHOLD90 = SALHOLD90;
		this.SALHOLD91 = SALHOLD91;
		this.SALHOLD92 = SALHOLD92;
		this.SALHOLD93 = SALHOLD93;
		this.SALHOLD94 = SALHOLD94;
		this.SALHOLD95 = SALHOLD95;
		this.SALHOLD96 = SALHOLD96;
		this.SALHOLD97 = SALHOLD97;
		this.SALHOLD98 = SALHOLD98;
		this.SALHOLD99 = SALHOLD99;
		this.SALHOLD100 = SALHOLD100;
		this.SALHOLD101 = SALHOLD101;
		this.SALHOLD102 = SALHOLD102;
		this.SALHOLD103 = SALHOLD103;
		this.SALHOLD104 = SALHOLD104;
		this.SALHOLD105 = SALHOLD105;
		this.SALHOLD106 = SALHOLD106;
		this.SALHOLD107 = SALHOLD107;
		this.SALHOLD108 = SALHOLD108;
		this.SALHOLD109 = SALHOLD109;
		this.SALHOLD110 = SALHOLD110;
		this.SALHOLD111 = SALHOLD111;
		this.SALHOLD112 = SALHOLD112;
		this.SALHOLD113 = SALHOLD113;
		this.SALHOLD114 = SALHOLD114;
		this.SALHOLD115 = SALHOLD115;
		this.SALHOLD116 = SALHOLD116;
		this.SALHOLD117 = SALHOLD117;
		this.SALHOLD118 = SALHOLD118;
		this.SALHOLD119 = SALHOLD119;
		this.SALHOLD120 = SALHOLD120;
		this.SALHOLD121 = SALHOLD121;
		this.SALHOLD122 = SALHOLD122;
		this.SALHOLD123 = SALHOLD123;
		this.SALHOLD124 = SALHOLD124;
		this.SALHOLD125 = SALHOLD125;
		this.SALHOLD126 = SALHOLD126;
		this.SALHOLD127 = SALHOLD127;
		this.SALHOLD128 = SALHOLD128;
		this.SALHOLD129 = SALHOLD129;
		this.SALHOLD130 = SALHOLD130;
		this.SALHOLD131 = SALHOLD131;
		this.SALHOLD132 = SALHOLD132;
		this.SALHOLD133 = SALHOLD133;
		this.SALHOLD134 = SALHOLD134;
		this.SALHOLD135 = SALHOLD135;
		this.SALHOLD136 = SALHOLD136;
		this.SALHOLD137 = SALHOLD137;
		this.SALHOLD138 = SALHOLD138;
		this.SALHOLD139 = SALHOLD139;
		this.SALHOLD140 = SALHOLD140;
		this.SALHOLD141 = SALHOLD141;
		this.SALHOLD142 = SALHOLD142;
		this.SALHOLD143 = SALHOLD143;
		this.SALHOLD144 = SALHOLD144;
		this.SALHOLD145 = SALHOLD145;
		this.SALHOLD146 = SALHOLD146;
		this.SALHOLD147 = SALHOLD147;
		this.SALHOLD148 = SALHOLD148;
		this.SALHOLD149 = SALHOLD149;
		this.SALHOLD150 = SALHOLD150;
		this.SALHOLD151 = SALHOLD151;
		this.SALHOLD152 = SALHOLD152;
		this.SALHOLD153 = SALHOLD153;
		this.SALHOLD154 = SALHOLD154;
		this.SALHOLD155 = SALHOLD155;
		this.SALHOLD156 = SALHOLD156;
		this.SALHOLD157 = SALHOLD157;
		this.SALHOLD158 = SALHOLD158;
		this.SALHOLD159 = SALHOLD159;
		this.SALHOLD160 = SALHOLD160;
		this.SALHOLD161 = SALHOLD161;
		this.SALHOLD162 = SALHOLD162;
		this.SALHOLD163 = SALHOLD163;
		this.SALHOLD164 = SALHOLD164;
		this.SALHOLD165 = SALHOLD165;
		this.SALHOLD166 = SALHOLD166;
		this.SALHOLD167 = SALHOLD167;
		this.SALHOLD168 = SALHOLD168;
		this.SALHOLD169 = SALHOLD169;
		this.SALHOLD170 = SALHOLD170;
		this.SALHOLD171 = SALHOLD171;
		this.SALHOLD172 = SALHOLD172;
		this.SALHOLD173 = SALHOLD173;
		this.SALHOLD174 = SALHOLD174;
		this.SALHOLD175 = SALHOLD175;
		this.SALHOLD176 = SALHOLD176;
		this.SALHOLD177 = SALHOLD177;
		this.SALHOLD178 = SALHOLD178;
		this.SALHOLD179 = SALHOLD179;
		this.SALHOLD180 = SALHOLD180;
		this.SALHOLD181 = SALHOLD181;
		this.SALHOLD182 = SALHOLD182;
		this.SALHOLD183 = SALHOLD183;
		this.SALHOLD184 = SALHOLD184;
		this.SALHOLD185 = SALHOLD185;
		this.SALHOLD186 = SALHOLD186;
		this.SALHOLD187 = SALHOLD187;
		this.SALHOLD188 = SALHOLD188;
		this.SALHOLD189 = SALHOLD189;
		this.SALHOLD190 = SALHOLD190;
		this.SALHOLD191 = SALHOLD191;
		this.SALHOLD192 = SALHOLD192;
		this.SALHOLD193 = SALHOLD193;
		this.SALHOLD194 = SALHOLD194;
		this.SALHOLD195 = SALHOLD195;
		this.SALHOLD196 = SALHOLD196;
		this.SALHOLD197 = SALHOLD197;
		this.SALHOLD198 = SALHOLD198;
		this.SALHOLD199 = SALHOLD199;
		this.SALHOLD200 = SALHOLD200;
		// Fills the six trailing fields from arguments 230 to 235.
		this.EN_ID = EN_ID;
		this.EN_CODE = EN_CODE;
		this.EN_NAME = EN_NAME;
		this.IS_DELETED = IS_DELETED;
		this.YNSSDE = YNSSDE;
		this.BFGZYFE = BFGZYFE;
	}
	
	/**
	 * Leaves every one of the 235 fields null. It gives code that creates objects through a
	 * no-argument constructor a way to build an instance and then fill it through the setters.
	 */
	public SalSalaryHistory(){}

	/**
	 * Sets only the four values that toString prints; the other 231 fields stay null until set.
	 */
	public SalSalaryHistory(String MONTH, BigDecimal YEAR, String BILL_ID,
			String PER_ID) {
		super();
		this.MONTH = MONTH;
		this.YEAR = YEAR;
		this.BILL_ID = BILL_ID;
		this.PER_ID = PER_ID;
	}

	/**
	 * Getter and setter names keep the field names unchanged. JavaBeans introspection keeps a
	 * property name as is when its first two letters are uppercase, so getMONTH gives the property
	 * "MONTH" and getBILL_ID gives "BILL_ID", matching the field names exactly.
	 */
	public String getMONTH() {
		return MONTH;
	}

	/**
	 * The parameter's first letter is lowercase, so it differs from the field MONTH and the bare
	 * assignment reaches the field. If the parameter were named MONTH, it would hide the field,
	 * and the line would assign the parameter to itself, leaving the field unchanged. The same
	 * pattern holds for every setter below.
	 */
	public void setMONTH(String mONTH) {
		MONTH = mONTH;
	}

	/**
	 * Returns the stored BigDecimal itself, or null if neither a constructor argument nor setYEAR
	 * supplied one.
	 */
	public BigDecimal getYEAR() {
		return YEAR;
	}

	/**
	 * Accepts any BigDecimal, including null, negative or fractional values; no range or scale
	 * check is made.
	 */
	public void setYEAR(BigDecimal yEAR) {
		YEAR = yEAR;
	}

	/**
	 * BILL_ID and PER_ID have plain accessors with no trimming or case change, so lookups
	 * elsewhere see exactly the stored text.
	 */
	public String getBILL_ID() {
		return BILL_ID;
	}

	public void setBILL_ID(String bILL_ID) {
		BILL_ID = bILL_ID;
	}

	public String getPER_ID() {
		return PER_ID;
	}

	public void setPER_ID(String pER_ID) {
		PER_ID = pER_ID;
	}

	/**
	 * This getter and the BigDecimal getters that follow can return null. A caller summing them
	 * with BigDecimal.add must handle null first, because add(null) throws NullPointerException.
	 */
	public BigDecimal getBFGZ() {
		return BFGZ;
	}

	public void setBFGZ(BigDecimal bFGZ) {
		BFGZ = bFGZ;
	}

	public BigDecimal getJSDJGZ() {
		return JSDJGZ;
	}

	public void setJSDJGZ(BigDecimal jSDJGZ) {
		JSDJGZ = jSDJGZ;
	}

	public BigDecimal getYFX() {
		return YFX;
	}

	public void setYFX(BigDecimal yFX) {
		YFX = yFX;
	}

	/**
	 * Each BigDecimal setter in this run replaces the field without comparing it to the others, so
	 * any relation among these values holds only if callers keep it.
	 */
	public BigDecimal getKSDS() {
		return KSDS;
	}

	public void setKSDS(BigDecimal kSDS) {
		KSDS = kSDS;
	}

	public BigDecimal getKZFGJJ() {
		return KZFGJJ;
	}

	public void setKZFGJJ(BigDecimal kZFGJJ) {
		KZFGJJ = kZFGJJ;
	}

	public BigDecimal getKYANGLAOBX() {
		return KYANGLAOBX;
	}

	public void setKYANGLAOBX(BigDecimal kYANGLAOBX) {
		KYANGLAOBX = kYANGLAOBX;
	}

	public BigDecimal getKYILIAOBX() {
		return KYILIAOBX;
	}

	public void setKYILIAOBX(BigDecimal kYILIAOBX) {
		KYILIAOBX = kYILIAOBX;
	}

	public BigDecimal getKFXJ() {
		return KFXJ;
	}

	public void setKFXJ(BigDecimal kFXJ) {
		KFXJ = kFXJ;
	}

	/**
	 * SFGZ is stored as given; it is not recalculated when the other BigDecimal fields change.
	 */
	public BigDecimal getSFGZ() {
		return SFGZ;
	}

	public void setSFGZ(BigDecimal sFGZ) {
		SFGZ = sFGZ;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	/**
	 * Returns the boxed STATUS; unboxing it to int throws NullPointerException when it is null.
	 */
	public Integer getSTATUS() {
		return STATUS;
	}

	/**
	 * Accepts any Integer, including null; no allowed set of values is enforced.
	 */
	public void setSTATUS(Integer sTATUS) {
		STATUS = sTATUS;
	}

	/**
	 * The three _MONEY accessors pass BigDecimal references straight through, with no scale or
	 * rounding applied.
	 */
	public BigDecimal getPOSSALGR_MONEY() {
		return POSSALGR_MONEY;
	}

	public void setPOSSALGR_MONEY(BigDecimal pOSSALGR_MONEY) {
		POSSALGR_MONEY = pOSSALGR_MONEY;
	}

	public BigDecimal getSALARYGR_MONEY() {
		return SALARYGR_MONEY;
	}

	public void setSALARYGR_MONEY(BigDecimal sALARYGR_MONEY) {
		SALARYGR_MONEY = sALARYGR_MONEY;
	}

	public BigDecimal getPTPOSSALGR_MONEY() {
		return PTPOSSALGR_MONEY;
	}

	public void setPTPOSSALGR_MONEY(BigDecimal pTPOSSALGR_MONEY) {
		PTPOSSALGR_MONEY = pTPOSSALGR_MONEY;
	}

	/**
	 * Returns BKGZ as text; unlike getBKGZTAX, no numeric type is involved.
	 */
	public String getBKGZ() {
		return BKGZ;
	}

	public void setBKGZ(String bKGZ) {
		BKGZ = bKGZ;
	}

	/**
	 * The 200 SALHOLD accessor pairs all follow this shape: return or overwrite one String field,
	 * with no check and no effect on any other slot. Name suffixes are zero-padded only below 10,
	 * so reflective or generated access must build "SALHOLD01" but "SALHOLD10" and "SALHOLD100".
	 */
	public String getSALHOLD01() {
		return SALHOLD01;
	}

	public void setSALHOLD01(String sALHOLD01) {
		SALHOLD01 = sALHOLD01;
	}

	public String getSALHOLD02() {
		return SALHOLD02;
	}

	public void setSALHOLD02(String sALHOLD02) {
		SALHOLD02 = sALHOLD02;
	}

	public String getSALHOLD03() {
		return SALHOLD03;
	}

	public void setSALHOLD03(String sALHOLD03) {
		SALHOLD03 = sALHOLD03;
	}

	public String getSALHOLD04() {
		return SALHOLD04;
	}

	public void setSALHOLD04(String sALHOLD04) {
		SALHOLD04 = sALHOLD04;
	}

	public String getSALHOLD05() {
		return SALHOLD05;
	}

	public void setSALHOLD05(String sALHOLD05) {
		SALHOLD05 = sALHOLD05;
	}

	public String getSALHOLD06() {
		return SALHOLD06;
	}

	public void setSALHOLD06(String sALHOLD06) {
		SALHOLD06 = sALHOLD06;
	}

	public String getSALHOLD07() {
		return SALHOLD07;
	}

	public void setSALHOLD07(String sALHOLD07) {
		SALHOLD07 = sALHOLD07;
	}

	public String getSALHOLD08() {
		return SALHOLD08;
	}

	public void setSALHOLD08(String sALHOLD08) {
		SALHOLD08 = sALHOLD08;
	}

	public String getSALHOLD09() {
		return SALHOLD09;
	}

	public void setSALHOLD09(String sALHOLD09) {
		SALHOLD09 = sALHOLD09;
	}

	/**
	 * SALHOLD10 is the first slot whose name needs no padding.
	 */
	public String getSALHOLD10() {
		return SALHOLD10;
	}

	public void setSALHOLD10(String sALHOLD10) {
		SALHOLD10 = sALHOLD10;
	}

	public String getSALHOLD11() {
		return SALHOLD11;
	}

	public void setSALHOLD11(String sALHOLD11) {
		SALHOLD11 = sALHOLD11;
	}

	public String getSALHOLD12() {
		return SALHOLD12;
	}

	public void setSALHOLD12(String sALHOLD12) {
		SALHOLD12 = sALHOLD12;
	}

	public String getSALHOLD13() {
		return SALHOLD13;
	}

	public void setSALHOLD13(String sALHOLD13) {
		SALHOLD13 = sALHOLD13;
	}

	public String getSALHOLD14() {
		return SALHOLD14;
	}

	public void setSALHOLD14(String sALHOLD14) {
		SALHOLD14 = sALHOLD14;
	}

	public String getSALHOLD15() {
		return SALHOLD15;
	}

	public void setSALHOLD15(String sALHOLD15) {
		SALHOLD15 = sALHOLD15;
	}

	public String getSALHOLD16() {
		return SALHOLD16;
	}

	public void setSALHOLD16(String sALHOLD16) {
		SALHOLD16 = sALHOLD16;
	}

	public String getSALHOLD17() {
		return SALHOLD17;
	}

	public void setSALHOLD17(String sALHOLD17) {
		SALHOLD17 = sALHOLD17;
	}

	public String getSALHOLD18() {
		return SALHOLD18;
	}

	public void setSALHOLD18(String sALHOLD18) {
		SALHOLD18 = sALHOLD18;
	}

	public String getSALHOLD19() {
		return SALHOLD19;
	}

	public void setSALHOLD19(String sALHOLD19) {
		SALHOLD19 = sALHOLD19;
	}

	public String getSALHOLD20() {
		return SALHOLD20;
	}

	public void setSALHOLD20(String sALHOLD20) {
		SALHOLD20 = sALHOLD20;
	}

	public String getSALHOLD21() {
		return SALHOLD21;
	}

	public void setSALHOLD21(String sALHOLD21) {
		SALHOLD21 = sALHOLD21;
	}

	public String getSALHOLD22() {
		return SALHOLD22;
	}

	public void setSALHOLD22(String sALHOLD22) {
		SALHOLD22 = sALHOLD22;
	}

	public String getSALHOLD23() {
		return SALHOLD23;
	}

	public void setSALHOLD23(String sALHOLD23) {
		SALHOLD23 = sALHOLD23;
	}

	public String getSALHOLD24() {
		return SALHOLD24;
	}

	public void setSALHOLD24(String sALHOLD24) {
		SALHOLD24 = sALHOLD24;
	}

	public String getSALHOLD25() {
		return SALHOLD25;
	}

	public void setSALHOLD25(String sALHOLD25) {
		SALHOLD25 = sALHOLD25;
	}

	public String getSALHOLD26() {
		return SALHOLD26;
	}

	public void setSALHOLD26(String sALHOLD26) {
		SALHOLD26 = sALHOLD26;
	}

	public String getSALHOLD27() {
		return SALHOLD27;
	}

	public void setSALHOLD27(String sALHOLD27) {
		SALHOLD27 = sALHOLD27;
	}

	public String getSALHOLD28() {
		return SALHOLD28;
	}

	public void setSALHOLD28(String sALHOLD28) {
		SALHOLD28 = sALHOLD28;
	}

	public String getSALHOLD29() {
		return SALHOLD29;
	}

	public void setSALHOLD29(String sALHOLD29) {
		SALHOLD29 = sALHOLD29;
	}

	public String getSALHOLD30() {
		return SALHOLD30;
	}

	public void setSALHOLD30(String sALHOLD30) {
		SALHOLD30 = sALHOLD30;
	}

	public String getSALHOLD31() {
		return SALHOLD31;
	}

	public void setSALHOLD31(String sALHOLD31) {
		SALHOLD31 = sALHOLD31;
	}

	public String getSALHOLD32() {
		return SALHOLD32;
	}

	public void setSALHOLD32(String sALHOLD32) {
		SALHOLD32 = sALHOLD32;
	}

	public String getSALHOLD33() {
		return SALHOLD33;
	}

	public void setSALHOLD33(String sALHOLD33) {
		SALHOLD33 = sALHOLD33;
	}

	public String getSALHOLD34() {
		return SALHOLD34;
	}

	public void setSALHOLD34(String sALHOLD34) {
		SALHOLD34 = sALHOLD34;
	}

	public String getSALHOLD35() {
		return SALHOLD35;
	}

	public void setSALHOLD35(String sALHOLD35) {
		SALHOLD35 = sALHOLD35;
	}

	public String getSALHOLD36() {
		return SALHOLD36;
	}

	public void setSALHOLD36(String sALHOLD36) {
		SALHOLD36 = sALHOLD36;
	}

	public String getSALHOLD37() {
		return SALHOLD37;
	}

	public void setSALHOLD37(String sALHOLD37) {
		SALHOLD37 = sALHOLD37;
	}

	public String getSALHOLD38() {
		return SALHOLD38;
	}

	public void setSALHOLD38(String sALHOLD38) {
		SALHOLD38 = sALHOLD38;
	}

	public String getSALHOLD39() {
		return SALHOLD39;
	}

	public void setSALHOLD39(String sALHOLD39) {
		SALHOLD39 = sALHOLD39;
	}

	public String getSALHOLD40() {
		return SALHOLD40;
	}

	public void setSALHOLD40(String sALHOLD40) {
		SALHOLD40 = sALHOLD40;
	}

	public String getSALHOLD41() {
		return SALHOLD41;
	}

	public void setSALHOLD41(String sALHOLD41) {
		SALHOLD41 = sALHOLD41;
	}

	public String getSALHOLD42() {
		return SALHOLD42;
	}

	public void setSALHOLD42(String sALHOLD42) {
		SALHOLD42 = sALHOLD42;
	}

	public String getSALHOLD43() {
		return SALHOLD43;
	}

	public void setSALHOLD43(String sALHOLD43) {
		SALHOLD43 = sALHOLD43;
	}

	public String getSALHOLD44() {
		return SALHOLD44;
	}

	public void setSALHOLD44(String sALHOLD44) {
		SALHOLD44 = sALHOLD44;
	}

	public String getSALHOLD45() {
		return SALHOLD45;
	}

	public void setSALHOLD45(String sALHOLD45) {
		SALHOLD45 = sALHOLD45;
	}

	public String getSALHOLD46() {
		return SALHOLD46;
	}

	public void setSALHOLD46(String sALHOLD46) {
		SALHOLD46 = sALHOLD46;
	}

	public String getSALHOLD47() {
		return SALHOLD47;
	}

	public void setSALHOLD47(String sALHOLD47) {
		SALHOLD47 = sALHOLD47;
	}

	public String getSALHOLD48() {
		return SALHOLD48;
	}

	public void setSALHOLD48(String sALHOLD48) {
		SALHOLD48 = sALHOLD48;
	}

	public String getSALHOLD49() {
		return SALHOLD49;
	}

	public void setSALHOLD49(String sALHOLD49) {
		SALHOLD49 = sALHOLD49;
	}

	/**
	 * SALHOLD50 is the last slot before the non-slot accessors, which follow the declaration order
	 * of the fields.
	 */
	public String getSALHOLD50() {
		return SALHOLD50;
	}

	public void setSALHOLD50(String sALHOLD50) {
		SALHOLD50 = sALHOLD50;
	}

	/**
	 * Returns the BigDecimal counterpart to the String BKGZ; the two are never synchronised.
	 */
	public BigDecimal getBKGZTAX() {
		return BKGZTAX;
	}

	public void setBKGZTAX(BigDecimal bKGZTAX) {
		BKGZTAX = bKGZTAX;
	}

	/**
	 * Returns the creation date text exactly as stored; no parsing happens here, so its format is
	 * whatever the supplier used.
	 */
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}

	public String getCREATE_USER() {
		return CREATE_USER;
	}

	public void setCREATE_USER(String cREATE_USER) {
		CREATE_USER = cREATE_USER;
	}

	/**
	 * The latest-operation date and user are stored independently of the creation pair; updating
	 * one does not touch the other.
	 */
	public String getLATEST_OP_DATE() {
		return LATEST_OP_DATE;
	}

	public void setLATEST_OP_DATE(String lATEST_OP_DATE) {
		LATEST_OP_DATE = lATEST_OP_DATE;
	}

	public String getLATEST_OP_USER() {
		return LATEST_OP_USER;
	}

	public void setLATEST_OP_USER(String lATEST_OP_USER) {
		LATEST_OP_USER = lATEST_OP_USER;
	}

	/**
	 * GZXZ is returned boxed and may be null.
	 */
	public Integer getGZXZ() {
		return GZXZ;
	}

	public void setGZXZ(Integer gZXZ) {
		GZXZ = gZXZ;
	}

	/**
	 * LAST_VER is returned as stored; nothing here bumps or compares it.
	 */
	public String getLAST_VER() {
		return LAST_VER;
	}

	public void setLAST_VER(String lAST_VER) {
		LAST_VER = lAST_VER;
	}

	/**
	 * BFGZTAX has a plain accessor; no value is derived from BFGZ.
	 */
	public BigDecimal getBFGZTAX() {
		return BFGZTAX;
	}

	public void setBFGZTAX(BigDecimal bFGZTAX) {
		BFGZTAX = bFGZTAX;
	}

	/**
	 * TIMES is returned boxed and may be null; unboxing an unset value throws
	 * NullPointerException.
	 */
	public Integer getTIMES() {
		return TIMES;
	}

	public void setTIMES(Integer tIMES) {
		TIMES = tIMES;
	}

	/**
	 * TF_TYPE is free text with no fixed set of values enforced.
	 */
	public String getTF_TYPE() {
		return TF_TYPE;
	}

	public void setTF_TYPE(String tF_TYPE) {
		TF_TYPE = tF_TYPE;
	}

	/**
	 * Slot numbering resumes at SALHOLD51 after the non-slot accessors, which matches the
	 * declaration order.
	 */
	public String getSALHOLD51() {
		return SALHOLD51;
	}

	public void setSALHOLD51(String sALHOLD51) {
		SALHOLD51 = sALHOLD51;
	}

	public String getSALHOLD52() {
		return SALHOLD52;
	}

	public void setSALHOLD52(String sALHOLD52) {
		SALHOLD52 = sALHOLD52;
	}

	public String getSALHOLD53() {
		return SALHOLD53;
	}

	public void setSALHOLD53(String sALHOLD53) {
		SALHOLD53 = sALHOLD53;
	}

	public String getSALHOLD54() {
		return SALHOLD54;
	}

	public void setSALHOLD54(String sALHOLD54) {
		SALHOLD54 = sALHOLD54;
	}

	public String getSALHOLD55() {
		return SALHOLD55;
	}

	public void setSALHOLD55(String sALHOLD55) {
		SALHOLD55 = sALHOLD55;
	}

	public String getSALHOLD56() {
		return SALHOLD56;
	}

	public void setSALHOLD56(String sALHOLD56) {
		SALHOLD56 = sALHOLD56;
	}

	public String getSALHOLD57() {
		return SALHOLD57;
	}

	public void setSALHOLD57(String sALHOLD57) {
		SALHOLD57 = sALHOLD57;
	}

	public String getSALHOLD58() {
		return SALHOLD58;
	}

	public void setSALHOLD58(String sALHOLD58) {
		SALHOLD58 = sALHOLD58;
	}

	public String getSALHOLD59() {
		return SALHOLD59;
	}

	public void setSALHOLD59(String sALHOLD59) {
		SALHOLD59 = sALHOLD59;
	}

	public String getSALHOLD60() {
		return SALHOLD60;
	}

	public void setSALHOLD60(String sALHOLD60) {
		SALHOLD60 = sALHOLD60;
	}

	public String getSALHOLD61() {
		return SALHOLD61;
	}

	public void setSALHOLD61(String sALHOLD61) {
		SALHOLD61 = sALHOLD61;
	}

	public String getSALHOLD62() {
		return SALHOLD62;
	}

	public void setSALHOLD62(String sALHOLD62) {
		SALHOLD62 = sALHOLD62;
	}

	public String getSALHOLD63() {
		return SALHOLD63;
	}

	public void setSALHOLD63(String sALHOLD63) {
		SALHOLD63 = sALHOLD63;
	}

	public String getSALHOLD64() {
		return SALHOLD64;
	}

	public void setSALHOLD64(String sALHOLD64) {
		SALHOLD64 = sALHOLD64;
	}

	public String getSALHOLD65() {
		return SALHOLD65;
	}

	public void setSALHOLD65(String sALHOLD65) {
		SALHOLD65 = sALHOLD65;
	}

	public String getSALHOLD66() {
		return SALHOLD66;
	}

	public void setSALHOLD66(String sALHOLD66) {
		SALHOLD66 = sALHOLD66;
	}

	public String getSALHOLD67() {
		return SALHOLD67;
	}

	public void setSALHOLD67(String sALHOLD67) {
		SALHOLD67 = sALHOLD67;
	}

	public String getSALHOLD68() {
		return SALHOLD68;
	}

	public void setSALHOLD68(String sALHOLD68) {
		SALHOLD68 = sALHOLD68;
	}

	public String getSALHOLD69() {
		return SALHOLD69;
	}

	public void setSALHOLD69(String sALHOLD69) {
		SALHOLD69 = sALHOLD69;
	}

	public String getSALHOLD70() {
		return SALHOLD70;
	}

	public void setSALHOLD70(String sALHOLD70) {
		SALHOLD70 = sALHOLD70;
	}

	public String getSALHOLD71() {
		return SALHOLD71;
	}

	public void setSALHOLD71(String sALHOLD71) {
		SALHOLD71 = sALHOLD71;
	}

	public String getSALHOLD72() {
		return SALHOLD72;
	}

	public void setSALHOLD72(String sALHOLD72) {
		SALHOLD72 = sALHOLD72;
	}

	public String getSALHOLD73() {
		return SALHOLD73;
	}

	public void setSALHOLD73(String sALHOLD73) {
		SALHOLD73 = sALHOLD73;
	}

	public String getSALHOLD74() {
		return SALHOLD74;
	}

	public void setSALHOLD74(String sALHOLD74) {
		SALHOLD74 = sALHOLD74;
	}

	public String getSALHOLD75() {
		return SALHOLD75;
	}

	public void setSALHOLD75(String sALHOLD75) {
		SALHOLD75 = sALHOLD75;
	}

	public String getSALHOLD76() {
		return SALHOLD76;
	}

	public void setSALHOLD76(String sALHOLD76) {
		SALHOLD76 = sALHOLD76;
	}

	public String getSALHOLD77() {
		return SALHOLD77;
	}

	public void setSALHOLD77(String sALHOLD77) {
		SALHOLD77 = sALHOLD77;
	}

	public String getSALHOLD78() {
		return SALHOLD78;
	}

	public void setSALHOLD78(String sALHOLD78) {
		SALHOLD78 = sALHOLD78;
	}

	public String getSALHOLD79() {
		return SALHOLD79;
	}

	public void setSALHOLD79(String sALHOLD79) {
		SALHOLD79 = sALHOLD79;
	}

	public String getSALHOLD80() {
		return SALHOLD80;
	}

	public void setSALHOLD80(String sALHOLD80) {
		SALHOLD80 = sALHOLD80;
	}

	public String getSALHOLD81() {
		return SALHOLD81;
	}

	public void setSALHOLD81(String sALHOLD81) {
		SALHOLD81 = sALHOLD81;
	}

	public String getSALHOLD82() {
		return SALHOLD82;
	}

	public void setSALHOLD82(String sALHOLD82) {
		SALHOLD82 = sALHOLD82;
	}

	public String getSALHOLD83() {
		return SALHOLD83;
	}

	public void setSALHOLD83(String sALHOLD83) {
		SALHOLD83 = sALHOLD83;
	}

	public String getSALHOLD84() {
		return SALHOLD84;
	}

	public void setSALHOLD84(String sALHOLD84) {
		SALHOLD84 = sALHOLD84;
	}

	public String getSALHOLD85() {
		return SALHOLD85;
	}

	public void setSALHOLD85(String sALHOLD85) {
		SALHOLD85 = sALHOLD85;
	}

	public String getSALHOLD86() {
		return SALHOLD86;
	}

	public void setSALHOLD86(String sALHOLD86) {
		SALHOLD86 = sALHOLD86;
	}

	public String getSALHOLD87() {
		return SALHOLD87;
	}

	public void setSALHOLD87(String sALHOLD87) {
		SALHOLD87 = sALHOLD87;
	}

	public String getSALHOLD88() {
		return SALHOLD88;
	}

	public void setSALHOLD88(String sALHOLD88) {
		SALHOLD88 = sALHOLD88;
	}

	public String getSALHOLD89() {
		return SALHOLD89;
	}

	public void setSALHOLD89(String sALHOLD89) {
		SALHOLD89 = sALHOLD89;
	}

	public String getSALHOLD90() {
		return SALHOLD90;
	}

	public void setSALHOLD90(String sALHOLD90) {
		SALHOLD90 = sALHOLD90;
	}

	public String getSALHOLD91() {
		return SALHOLD91;
	}

	public void setSALHOLD91(String sALHOLD91) {
		SALHOLD91 = sALHOLD91;
	}

	public String getSALHOLD92() {
		return SALHOLD92;
	}

	public void setSALHOLD92(String sALHOLD92) {
		SALHOLD92 = sALHOLD92;
	}

	public String getSALHOLD93() {
		return SALHOLD93;
	}

	public void setSALHOLD93(String sALHOLD93) {
		SALHOLD93 = sALHOLD93;
	}

	public String getSALHOLD94() {
		return SALHOLD94;
	}

	public void setSALHOLD94(String sALHOLD94) {
		SALHOLD94 = sALHOLD94;
	}

	public String getSALHOLD95() {
		return SALHOLD95;
	}

	public void setSALHOLD95(String sALHOLD95) {
		SALHOLD95 = sALHOLD95;
	}

	public String getSALHOLD96() {
		return SALHOLD96;
	}

	public void setSALHOLD96(String sALHOLD96) {
		SALHOLD96 = sALHOLD96;
	}

	public String getSALHOLD97() {
		return SALHOLD97;
	}

	public void setSALHOLD97(String sALHOLD97) {
		SALHOLD97 = sALHOLD97;
	}

	public String getSALHOLD98() {
		return SALHOLD98;
	}

	public void setSALHOLD98(String sALHOLD98) {
		SALHOLD98 = sALHOLD98;
	}

	public String getSALHOLD99() {
		return SALHOLD99;
	}

	public void setSALHOLD99(String sALHOLD99) {
		SALHOLD99 = sALHOLD99;
	}

	/**
	 * SALHOLD100 is the first slot with a three-digit suffix.
	 */
	public String getSALHOLD100() {
		return SALHOLD100;
	}

	public void setSALHOLD100(String sALHOLD100) {
		SALHOLD100 = sALHOLD100;
	}

	public String getSALHOLD101() {
		return SALHOLD101;
	}

	public void setSALHOLD101(String sALHOLD101) {
		SALHOLD101 = sALHOLD101;
	}

	public String getSALHOLD102() {
		return SALHOLD102;
	}

	public void setSALHOLD102(String sALHOLD102) {
		SALHOLD102 = sALHOLD102;
	}

	public String getSALHOLD103() {
		return SALHOLD103;
	}

	public void setSALHOLD103(String sALHOLD103) {
		SALHOLD103 = sALHOLD103;
	}

	public String getSALHOLD104() {
		return SALHOLD104;
	}

	public void setSALHOLD104(String sALHOLD104) {
		SALHOLD104 = sALHOLD104;
	}

	public String getSALHOLD105() {
		return SALHOLD105;
	}

	public void setSALHOLD105(String sALHOLD105) {
		SALHOLD105 = sALHOLD105;
	}

	public String getSALHOLD106() {
		return SALHOLD106;
	}

	public void setSALHOLD106(String sALHOLD106) {
		SALHOLD106 = sALHOLD106;
	}

	public String getSALHOLD107() {
		return SALHOLD107;
	}

	public void setSALHOLD107(String sALHOLD107) {
		SALHOLD107 = sALHOLD107;
	}

	public String getSALHOLD108() {
		return SALHOLD108;
	}

	public void setSALHOLD108(String sALHOLD108) {
		SALHOLD108 = sALHOLD108;
	}

	public String getSALHOLD109() {
		return SALHOLD109;
	}

	public void setSALHOLD109(String sALHOLD109) {
		SALHOLD109 = sALHOLD109;
	}

	public String getSALHOLD110() {
		return SALHOLD110;
	}

	public void setSALHOLD110(String sALHOLD110) {
		SALHOLD110 = sALHOLD110;
	}

	public String getSALHOLD111() {
		return SALHOLD111;
	}

	public void setSALHOLD111(String sALHOLD111) {
		SALHOLD111 = sALHOLD111;
	}

	public String getSALHOLD112() {
		return SALHOLD112;
	}

	public void setSALHOLD112(String sALHOLD112) {
		SALHOLD112 = sALHOLD112;
	}

	public String getSALHOLD113() {
		return SALHOLD113;
	}

	public void setSALHOLD113(String sALHOLD113) {
		SALHOLD113 = sALHOLD113;
	}

	public String getSALHOLD114() {
		return SALHOLD114;
	}

	public void setSALHOLD114(String sALHOLD114) {
		SALHOLD114 = sALHOLD114;
	}

	public String getSALHOLD115() {
		return SALHOLD115;
	}

	public void setSALHOLD115(String sALHOLD115) {
		SALHOLD115 = sALHOLD115;
	}

	public String getSALHOLD116() {
		return SALHOLD116;
	}

	public void setSALHOLD116(String sALHOLD116) {
		SALHOLD116 = sALHOLD116;
	}

	public String getSALHOLD117() {
		return SALHOLD117;
	}

	public void setSALHOLD117(String sALHOLD117) {
		SALHOLD117 = sALHOLD117;
	}

	public String getSALHOLD118() {
		return SALHOLD118;
	}

	public void setSALHOLD118(String sALHOLD118) {
		SALHOLD118 = sALHOLD118;
	}

	public String getSALHOLD119() {
		return SALHOLD119;
	}

	public void setSALHOLD119(String sALHOLD119) {
		SALHOLD119 = sALHOLD119;
	}

	public String getSALHOLD120() {
		return SALHOLD120;
	}

	public void setSALHOLD120(String sALHOLD120) {
		SALHOLD120 = sALHOLD120;
	}

	public String getSALHOLD121() {
		return SALHOLD121;
	}

	public void setSALHOLD121(String sALHOLD121) {
		SALHOLD121 = sALHOLD121;
	}

	public String getSALHOLD122() {
		return SALHOLD122;
	}

	public void setSALHOLD122(String sALHOLD122) {
		SALHOLD122 = sALHOLD122;
	}

	public String getSALHOLD123() {
		return SALHOLD123;
	}

	public void setSALHOLD123(String sALHOLD123) {
		SALHOLD123 = sALHOLD123;
	}

	public String getSALHOLD124() {
		return SALHOLD124;
	}

	public void setSALHOLD124(String sALHOLD124) {
		SALHOLD124 = sALHOLD124;
	}

	public String getSALHOLD125() {
		return SALHOLD125;
	}

	public void setSALHOLD125(String sALHOLD125) {
		SALHOLD125 = sALHOLD125;
	}

	public String getSALHOLD126() {
		return SALHOLD126;
	}

	public void setSALHOLD126(String sALHOLD126) {
		SALHOLD126 = sALHOLD126;
	}

	public String getSALHOLD127() {
		return SALHOLD127;
	}

	public void setSALHOLD127(String sALHOLD127) {
		SALHOLD127 = sALHOLD127;
	}

	public String getSALHOLD128() {
		return SALHOLD128;
	}

	public void setSALHOLD128(String sALHOLD128) {
		SALHOLD128 = sALHOLD128;
	}

	public String getSALHOLD129() {
		return SALHOLD129;
	}

	public void setSALHOLD129(String sALHOLD129) {
		SALHOLD129 = sALHOLD129;
	}

	public String getSALHOLD130() {
		return SALHOLD130;
	}

	public void setSALHOLD130(String sALHOLD130) {
		SALHOLD130 = sALHOLD130;
	}

	public String getSALHOLD131() {
		return SALHOLD131;
	}

	public void setSALHOLD131(String sALHOLD131) {
		SALHOLD131 = sALHOLD131;
	}

	public String getSALHOLD132() {
		return SALHOLD132;
	}

	public void setSALHOLD132(String sALHOLD132) {
		SALHOLD132 = sALHOLD132;
	}

	public String getSALHOLD133() {
		return SALHOLD133;
	}

	public void setSALHOLD133(String sALHOLD133) {
		SALHOLD133 = sALHOLD133;
	}

	public String getSALHOLD134() {
		return SALHOLD134;
	}

	public void setSALHOLD134(String sALHOLD134) {
		SALHOLD134 = sALHOLD134;
	}

	public String getSALHOLD135() {
		return SALHOLD135;
	}

	public void setSALHOLD135(String sALHOLD135) {
		SALHOLD135 = sALHOLD135;
	}

	public String getSALHOLD136() {
		return SALHOLD136;
	}

	public void setSALHOLD136(String sALHOLD136) {
		SALHOLD136 = sALHOLD136;
	}

	public String getSALHOLD137() {
		return SALHOLD137;
	}

	public void setSALHOLD137(String sALHOLD137) {
		SALHOLD137 = sALHOLD137;
	}

	public String getSALHOLD138() {
		return SALHOLD138;
	}

	public void setSALHOLD138(String sALHOLD138) {
		SALHOLD138 = sALHOLD138;
	}

	public String getSALHOLD139() {
		return SALHOLD139;
	}

	public void setSALHOLD139(String sALHOLD139) {
		SALHOLD139 = sALHOLD139;
	}

	public String getSALHOLD140() {
		return SALHOLD140;
	}

	public void setSALHOLD140(String sALHOLD140) {
		SALHOLD140 = sALHOLD140;
	}

	public String getSALHOLD141() {
		return SALHOLD141;
	}

	public void setSALHOLD141(String sALHOLD141) {
		SALHOLD141 = sALHOLD141;
	}

	public String getSALHOLD142() {
		return SALHOLD142;
	}

	public void setSALHOLD142(String sALHOLD142) {
		SALHOLD142 = sALHOLD142;
	}

	public String getSALHOLD143() {
		return SALHOLD143;
	}

	public void setSALHOLD143(String sALHOLD143) {
		SALHOLD143 = sALHOLD143;
	}

	public String getSALHOLD144() {
		return SALHOLD144;
	}

	public void setSALHOLD144(String sALHOLD144) {
		SALHOLD144 = sALHOLD144;
	}

	public String getSALHOLD145() {
		return SALHOLD145;
	}

	public void setSALHOLD145(String sALHOLD145) {
		SALHOLD145 = sALHOLD145;
	}

	public String getSALHOLD146() {
		return SALHOLD146;
	}

	public void setSALHOLD146(String sALHOLD146) {
		SALHOLD146 = sALHOLD146;
	}

	public String getSALHOLD147() {
		return SALHOLD147;
	}

	public void setSALHOLD147(String sALHOLD147) {
		SALHOLD147 = sALHOLD147;
	}

	public String getSALHOLD148() {
		return SALHOLD148;
	}

	public void setSALHOLD148(String sALHOLD148) {
		SALHOLD148 = sALHOLD148;
	}

	public String getSALHOLD149() {
		return SALHOLD149;
	}

	public void setSALHOLD149(String sALHOLD149) {
		SALHOLD149 = sALHOLD149;
	}

	public String getSALHOLD150() {
		return SALHOLD150;
	}

	public void setSALHOLD150(String sALHOLD150) {
		SALHOLD150 = sALHOLD150;
	}

	public String getSALHOLD151() {
		return SALHOLD151;
	}

	public void setSALHOLD151(String sALHOLD151) {
		SALHOLD151 = sALHOLD151;
	}

	public String getSALHOLD152() {
		return SALHOLD152;
	}

	public void setSALHOLD152(String sALHOLD152) {
		SALHOLD152 = sALHOLD152;
	}

	public String getSALHOLD153() {
		return SALHOLD153;
	}

	public void setSALHOLD153(String sALHOLD153) {
		SALHOLD153 = sALHOLD153;
	}

	public String getSALHOLD154() {
		return SALHOLD154;
	}

	public void setSALHOLD154(String sALHOLD154) {
		SALHOLD154 = sALHOLD154;
	}

	public String getSALHOLD155() {
		return SALHOLD155;
	}

	public void setSALHOLD155(String sALHOLD155) {
		SALHOLD155 = sALHOLD155;
	}

	public String getSALHOLD156() {
		return SALHOLD156;
	}

	public void setSALHOLD156(String sALHOLD156) {
		SALHOLD156 = sALHOLD156;
	}

	public String getSALHOLD157() {
		return SALHOLD157;
	}

	public void setSALHOLD157(String sALHOLD157) {
		SALHOLD157 = sALHOLD157;
	}

	public String getSALHOLD158() {
		return SALHOLD158;
	}

	public void setSALHOLD158(String sALHOLD158) {
		SALHOLD158 = sALHOLD158;
	}

	public String getSALHOLD159() {
		return SALHOLD159;
	}

	public void setSALHOLD159(String sALHOLD159) {
		SALHOLD159 = sALHOLD159;
	}

	public String getSALHOLD160() {
		return SALHOLD160;
	}

	public void setSALHOLD160(String sALHOLD160) {
		SALHOLD160 = sALHOLD160;
	}

	public String getSALHOLD161() {
		return SALHOLD161;
	}

	public void setSALHOLD161(String sALHOLD161) {
		SALHOLD161 = sALHOLD161;
	}

	public String getSALHOLD162() {
		return SALHOLD162;
	}

	public void setSALHOLD162(String sALHOLD162) {
		SALHOLD162 = sALHOLD162;
	}

	public String getSALHOLD163() {
		return SALHOLD163;
	}

	public void setSALHOLD163(String sALHOLD163) {
		SALHOLD163 = sALHOLD163;
	}

	public String getSALHOLD164() {
		return SALHOLD164;
	}

	public void setSALHOLD164(String sALHOLD164) {
		SALHOLD164 = sALHOLD164;
	}

	public String getSALHOLD165() {
		return SALHOLD165;
	}

	public void setSALHOLD165(String sALHOLD165) {
		SALHOLD165 = sALHOLD165;
	}

	public String getSALHOLD166() {
		return SALHOLD166;
	}

	public void setSALHOLD166(String sALHOLD166) {
		SALHOLD166 = sALHOLD166;
	}

	public String getSALHOLD167() {
		return SALHOLD167;
	}

	public void setSALHOLD167(String sALHOLD167) {
		SALHOLD167 = sALHOLD167;
	}

	public String getSALHOLD168() {
		return SALHOLD168;
	}

	public void setSALHOLD168(String sALHOLD168) {
		SALHOLD168 = sALHOLD168;
	}

	public String getSALHOLD169() {
		return SALHOLD169;
	}

	public void setSALHOLD169(String sALHOLD169) {
		SALHOLD169 = sALHOLD169;
	}

	public String getSALHOLD170() {
		return SALHOLD170;
	}

	public void setSALHOLD170(String sALHOLD170) {
		SALHOLD170 = sALHOLD170;
	}

	public String getSALHOLD171() {
		return SALHOLD171;
	}

	public void setSALHOLD171(String sALHOLD171) {
		SALHOLD171 = sALHOLD171;
	}

	public String getSALHOLD172() {
		return SALHOLD172;
	}

	public void setSALHOLD172(String sALHOLD172) {
		SALHOLD172 = sALHOLD172;
	}

	public String getSALHOLD173() {
		return SALHOLD173;
	}

	public void setSALHOLD173(String sALHOLD173) {
		SALHOLD173 = sALHOLD173;
	}

	public String getSALHOLD174() {
		return SALHOLD174;
	}

	public void setSALHOLD174(String sALHOLD174) {
		SALHOLD174 = sALHOLD174;
	}

	public String getSALHOLD175() {
		return SALHOLD175;
	}

	public void setSALHOLD175(String sALHOLD175) {
		SALHOLD175 = sALHOLD175;
	}

	public String getSALHOLD176() {
		return SALHOLD176;
	}

	public void setSALHOLD176(String sALHOLD176) {
		SALHOLD176 = sALHOLD176;
	}

	public String getSALHOLD177() {
		return SALHOLD177;
	}

	public void setSALHOLD177(String sALHOLD177) {
		SALHOLD177 = sALHOLD177;
	}

	public String getSALHOLD178() {
		return SALHOLD178;
	}

	public void setSALHOLD178(String sALHOLD178) {
		SALHOLD178 = sALHOLD178;
	}

	public String getSALHOLD179() {
		return SALHOLD179;
	}

	public void setSALHOLD179(String sALHOLD179) {
		SALHOLD179 = sALHOLD179;
	}

	public String getSALHOLD180() {
		return SALHOLD180;
	}

	public void setSALHOLD180(String sALHOLD180) {
		SALHOLD180 = sALHOLD180;
	}

	public String getSALHOLD181() {
		return SALHOLD181;
	}

	public void setSALHOLD181(String sALHOLD181) {
		SALHOLD181 = sALHOLD181;
	}

	public String getSALHOLD182() {
		return SALHOLD182;
	}

	public void setSALHOLD182(String sALHOLD182) {
		SALHOLD182 = sALHOLD182;
	}

	public String getSALHOLD183() {
		return SALHOLD183;
	}

	public void setSALHOLD183(String sALHOLD183) {
		SALHOLD183 = sALHOLD183;
	}

	public String getSALHOLD184() {
		return SALHOLD184;
	}

	public void setSALHOLD184(String sALHOLD184) {
		SALHOLD184 = sALHOLD184;
	}

	public String getSALHOLD185() {
		return SALHOLD185;
	}

	public void setSALHOLD185(String sALHOLD185) {
		SALHOLD185 = sALHOLD185;
	}

	public String getSALHOLD186() {
		return SALHOLD186;
	}

	public void setSALHOLD186(String sALHOLD186) {
		SALHOLD186 = sALHOLD186;
	}

	public String getSALHOLD187() {
		return SALHOLD187;
	}

	public void setSALHOLD187(String sALHOLD187) {
		SALHOLD187 = sALHOLD187;
	}

	public String getSALHOLD188() {
		return SALHOLD188;
	}

	public void setSALHOLD188(String sALHOLD188) {
		SALHOLD188 = sALHOLD188;
	}

	public String getSALHOLD189() {
		return SALHOLD189;
	}

	public void setSALHOLD189(String sALHOLD189) {
		SALHOLD189 = sALHOLD189;
	}

	public String getSALHOLD190() {
		return SALHOLD190;
	}

	public void setSALHOLD190(String sALHOLD190) {
		SALHOLD190 = sALHOLD190;
	}

	public String getSALHOLD191() {
		return SALHOLD191;
	}

	public void setSALHOLD191(String sALHOLD191) {
		SALHOLD191 = sALHOLD191;
	}

	public String getSALHOLD192() {
		return SALHOLD192;
	}

	public void setSALHOLD192(String sALHOLD192) {
		SALHOLD192 = sALHOLD192;
	}

	public String getSALHOLD193() {
		return SALHOLD193;
	}

	public void setSALHOLD193(String sALHOLD193) {
		SALHOLD193 = sALHOLD193;
	}

	public String getSALHOLD194() {
		return SALHOLD194;
	}

	public void setSALHOLD194(String sALHOLD194) {
		SALHOLD194 = sALHOLD194;
	}

	public String getSALHOLD195() {
		return SALHOLD195;
	}

	public void setSALHOLD195(String sALHOLD195) {
		SALHOLD195 = sALHOLD195;
	}

	public String getSALHOLD196() {
		return SALHOLD196;
	}

	public void setSALHOLD196(String sALHOLD196) {
		SALHOLD196 = sALHOLD196;
	}

	public String getSALHOLD197() {
		return SALHOLD197;
	}

	public void setSALHOLD197(String sALHOLD197) {
		SALHOLD197 = sALHOLD197;
	}

	public String getSALHOLD198() {
		return SALHOLD198;
	}

	public void setSALHOLD198(String sALHOLD198) {
		SALHOLD198 = sALHOLD198;
	}

	public String getSALHOLD199() {
		return SALHOLD199;
	}

	public void setSALHOLD199(String sALHOLD199) {
		SALHOLD199 = sALHOLD199;
	}

	/**
	 * SALHOLD200 is the highest slot. The class defines no accessor beyond it, so reflective
	 * lookups for higher numbers find no method.
	 */
	public String getSALHOLD200() {
		return SALHOLD200;
	}

	public void setSALHOLD200(String sALHOLD200) {
		SALHOLD200 = sALHOLD200;
	}

	/**
	 * EN_ID, EN_CODE and EN_NAME accessors are independent; setting one leaves the other two
	 * unchanged.
	 */
	public String getEN_ID() {
		return EN_ID;
	}

	public void setEN_ID(String eN_ID) {
		EN_ID = eN_ID;
	}

	public String getEN_CODE() {
		return EN_CODE;
	}

	public void setEN_CODE(String eN_CODE) {
		EN_CODE = eN_CODE;
	}

	public String getEN_NAME() {
		return EN_NAME;
	}

	public void setEN_NAME(String eN_NAME) {
		EN_NAME = eN_NAME;
	}

	/**
	 * Returns IS_DELETED as a boxed Integer. A null-safe test such as
	 * `Integer.valueOf(1).equals(h.getIS_DELETED())` avoids the NullPointerException that unboxing
	 * an unset value would throw.
	 */
	public Integer getIS_DELETED() {
		return IS_DELETED;
	}

	public void setIS_DELETED(Integer iS_DELETED) {
		IS_DELETED = iS_DELETED;
	}

	/**
	 * YNSSDE and BFGZYFE are the last two accessor pairs; each is a plain BigDecimal pass-through.
	 */
	public BigDecimal getYNSSDE() {
		return YNSSDE;
	}

	public void setYNSSDE(BigDecimal yNSSDE) {
		YNSSDE = yNSSDE;
	}

	public BigDecimal getBFGZYFE() {
		return BFGZYFE;
	}

	public void setBFGZYFE(BigDecimal bFGZYFE) {
		BFGZYFE = bFGZYFE;
	}
	
	/**
	 * Overrides Object.toString; the annotation makes the compiler reject the method if its
	 * signature stops matching.
	 */
	@Override
	public String toString() {
		// ToStringBuilder with its default style prints the class name, an @ and the identity hash
		// in hex, then the bracketed pairs, for example
		// SalSalaryHistory@1b6d3586[MONTH=m,YEAR=7,BILL_ID=b,PER_ID=p] (with the package prefix on
		// the class name). Unset values print as <null>. The builder reads through the getters
		// rather than the fields, so a subclass that overrides them changes this output. The other
		// 231 fields never appear in it.
		return new ToStringBuilder(this)
				.append("MONTH", getMONTH())
				.append("YEAR", getYEAR())
				.append("BILL_ID", getBILL_ID())
				.append("PER_ID", getPER_ID())
				.toString();
	}

}
