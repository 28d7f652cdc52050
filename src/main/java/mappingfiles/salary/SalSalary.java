/*
 * Holds one salary record as a flat set of nullable fields, each read and written through its own
 * getter and setter, with no validation, derived values or logic between fields. An instance is
 * built in one of three ways: empty, from the four values MONTH, YEAR, BILL_ID and PER_ID, or from
 * every field at once through one long positional constructor. Any field not passed in stays null
 * until its setter is called. Amounts are held partly as Double and partly as BigDecimal, the
 * numbered SALHOLD slots and the date fields as plain text, and toString reports only the four key
 * values.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Every field type used here (Integer, String, Double, BigDecimal) is itself serializable, so
 * instances serialize with no extra code. A field of a non-serializable type added later would
 * make serialization throw NotSerializableException. No serialVersionUID is declared, so the JVM
 * computes one from the class structure. Adding, removing or retyping a field changes that
 * computed id, and data serialized under the old shape will no longer deserialize.
 */
public class SalSalary implements Serializable {
	/**
	 * MONTH and YEAR are Integer wrappers and may be null, for example after the no-argument
	 * constructor. Assigning getMONTH() to an int unboxes it and throws NullPointerException when
	 * the value is null. No range is enforced: setMONTH(13) or setMONTH(0) is stored unchanged.
	 */
	private Integer MONTH;
	private Integer YEAR;
	/**
	 * BILL_ID and PER_ID, together with MONTH and YEAR, are the only fields that the four-argument
	 * constructor sets and the only ones toString prints.
	 */
	private String BILL_ID;
	private String PER_ID;
	/**
	 * These amount fields are Double, so sums over them use binary floating point. For example,
	 * adding 0.1 and 0.2 gives 0.30000000000000004, not 0.3. The BigDecimal fields further down
	 * keep exact decimal digits. Converting between the two kinds with BigDecimal.valueOf(double)
	 * gives 0.1 for 0.1, while new BigDecimal(0.1) gives the full binary expansion.
	 */
	private Double BFGZ;
	private Double JSDJGZ;
	private Double YFX;
	private Double KSDS;
	private Double KZFGJJ;
	private Double KYANGLAOBX;
	private Double KYILIAOBX;
	private Double KFXJ;
	private Double SFGZ;
	/**
	 * Free text, stored exactly as given; no length or content check is made here.
	 */
	private String REMARK;
	/**
	 * No set of allowed STATUS values is checked in this class; any Integer, including null or a
	 * negative number, is stored as passed.
	 */
	private Integer STATUS;
	/**
	 * Three more Double amount fields; they follow the same floating-point rules as the fields
	 * above.
	 */
	private Double POSSALGR_MONEY;
	private Double SALARYGR_MONEY;
	private Double PTPOSSALGR_MONEY;
	/**
	 * BKGZ is a Double, while BFGZTAX further down is a BigDecimal, so code that combines them
	 * must convert one type to the other first.
	 */
	private Double BKGZ;
	/**
	 * SALHOLD01 to SALHOLD50 are fifty String slots with identical accessors. The numbering
	 * continues at SALHOLD51, but only after the ten fields BKGZTAX through TF_TYPE, and both
	 * constructors and accessors follow that same split order.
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
	 * BKGZTAX is a Double even though BFGZTAX a few lines below is a BigDecimal. Comparing the two
	 * needs a conversion, and equality between them cannot be tested with equals across the two
	 * types.
	 */
	private Double BKGZTAX;
	/**
	 * The creation and last-operation dates are held as Strings. Nothing here parses or checks
	 * their format, so any text is accepted. Sorting them with String.compareTo orders them
	 * character by character, not by calendar value, unless every value uses the same fixed-width
	 * layout.
	 */
	private String CREATE_DATE;
	private String CREATE_USER;
	private String LATEST_OP_DATE;
	private String LATEST_OP_USER;
	/**
	 * GZXZ is an Integer wrapper; like the other Integer fields it can be null, and it throws
	 * NullPointerException if unboxed while null.
	 */
	private Integer GZXZ;
	/**
	 * LAST_VER is stored as text, and no comparison or increment logic for it exists in this
	 * class.
	 */
	private String LAST_VER;
	/**
	 * BFGZTAX is a BigDecimal, so its equals also compares scale. For example, 1.0 and 1.00 are
	 * not equal under equals, while compareTo returns 0 for them. Code that compares amounts read
	 * from this field needs compareTo to ignore scale.
	 */
	private BigDecimal BFGZTAX;
	/**
	 * TIMES is a nullable Integer with no range check; zero and negative values are stored as
	 * given.
	 */
	private Integer TIMES;
	/**
	 * TF_TYPE is free text; no allowed values are checked here.
	 */
	private String TF_TYPE;
	/**
	 * SALHOLD51 to SALHOLD200 are one hundred fifty more String slots. In the full constructor
	 * they come right after TF_TYPE and before EN_ID, not next to SALHOLD50.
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
	 * Three String fields stored as given, with no cross-check between EN_ID, EN_CODE and EN_NAME.
	 */
	private String EN_ID;
	private String EN_CODE;
	private String EN_NAME;
	/**
	 * IS_DELETED is only stored here. Nothing in this class reads it to hide or block other
	 * fields, so getters return every value whatever IS_DELETED holds.
	 */
	private Integer IS_DELETED;
	/**
	 * YNSSDE and BFGZYFE are BigDecimal, so equals on them is scale-sensitive in the same way as
	 * BFGZTAX.
	 */
	private BigDecimal YNSSDE;
	private BigDecimal BFGZYFE;
	private BigDecimal DWDKXJ; // 单位代扣合计

	/**
	 * Takes all 236 fields by position, in the same order as their declarations, and assigns each
	 * one. Because long runs of parameters share the type String, swapping two arguments still
	 * compiles and silently stores values in the wrong slots. With the implicit this, the
	 * constructor uses 237 of the 255 parameter slots the JVM allows. Only 18 more reference-typed
	 * parameters could be added, and fewer if any long or double primitives were used, since each
	 * of those takes two slots.
	 */
	public SalSalary(Integer MONTH, Integer YEAR, String BILL_ID,
			String PER_ID, Double BFGZ, Double JSDJGZ, Double YFX, Double KSDS,
			Double KZFGJJ, Double KYANGLAOBX, Double KYILIAOBX, Double KFXJ,
			Double SFGZ, String REMARK, Integer STATUS, Double POSSALGR_MONEY,
			Double SALARYGR_MONEY, Double PTPOSSALGR_MONEY, Double BKGZ,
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
			String SALHOLD49, String SALHOLD50, Double BKGZTAX,
			String CREATE_DATE, String CREATE_USER, String LATEST_OP_DATE,
			String LATEST_OP_USER, Integer GZXZ, String LAST_VER,
			BigDecimal BFGZTAX, Integer TIMES, String TF_TYPE,
			String SALHOLD51, String SALHOLD52, String SALHOLD53,
			String SALHOLD54, String SALHOLD55, String SALHOLD56,
			String SALHOLD57, String SALHOLD58, String SALHOLD59,
			String SALHOLD60, String SALHOLD61, String SALHOLD62,
			String SALHOLD63, String SALHOLD64, String SALHOLD65,
			String SALHOLD66, String SALHOLD67, String SALHOLD68,
			String SALHOLD69, String SALHOLD70, String SALHOLD71,
			String SALHOLD72, String SALHOLD73, String SALHOLD74,
			String SALHOLD75, String SALHOLD76, String SALHOLD77,
			String SALHOLD78, String SALHOLD79, String SALHOLD80,
			String SALHOLD81, String SALHOLD82, String SALHOLD83,
			String SALHOLD84, String SALHOLD85, String SALHOLD86,
			String SALHOLD87, String SALHOLD88, String SALHOLD89,
			String SALHOLD90, String SALHOLD91, String SALHOLD92,
			String SALHOLD93, String SALHOLD94, String SALHOLD95,
			String SALHOLD96, String SALHOLD97, String SALHOLD98,
			String SALHOLD99, String SALHOLD100, String SALHOLD101,
			String SALHOLD102, String SALHOLD103, String SALHOLD104,
			String SALHOLD105, String SALHOLD106, String SALHOLD107,
			String SALHOLD108, String SALHOLD109, String SALHOLD110,
			String SALHOLD111, String SALHOLD112, String SALHOLD113,
			String SALHOLD114, String SALHOLD115, String SALHOLD116,
			String SALHOLD117, String SALHOLD118, String SALHOLD119,
			String SALHOLD120, String SALHOLD121, String SALHOLD122,
			String SALHOLD123, String SALHOLD124, String SALHOLD125,
			String SALHOLD126, String SALHOLD127, String SALHOLD128,
			String SALHOLD129, String SALHOLD130, String SALHOLD131,
			String SALHOLD132, String SALHOLD133, String SALHOLD134,
			String SALHOLD135, String SALHOLD136, String SALHOLD137,
			String SALHOLD138, String SALHOLD139, String SALHOLD140,
			String SALHOLD141, String SALHOLD142, String SALHOLD143,
			String SALHOLD144, String SALHOLD145, String SALHOLD146,
			String SALHOLD147, String SALHOLD148, String SALHOLD149,
			String SALHOLD150, String SALHOLD151, String SALHOLD152,
			String SALHOLD153, String SALHOLD154, String SALHOLD155,
			String SALHOLD156, String SALHOLD157, String SALHOLD158,
			String SALHOLD159, String SALHOLD160, String SALHOLD161,
			String SALHOLD162, String SALHOLD163, String SALHOLD164,
			String SALHOLD165, String SALHOLD166, String SALHOLD167,
			String SALHOLD168, String SALHOLD169, String SALHOLD170,
			String SALHOLD171, String SALHOLD172, String SALHOLD173,
			String SALHOLD174, String SALHOLD175, String SALHOLD176,
			String SALHOLD177, String SALHOLD178, String SALHOLD179,
			String SALHOLD180, String SALHOLD181, String SALHOLD182,
			String SALHOLD183, String SALHOLD184, String SALHOLD185,
			String SALHOLD186, String SALHOLD187, String SALHOLD188,
			String SALHOLD189, String SALHOLD190, String SALHOLD191,
			String SALHOLD192, String SALHOLD193, String SALHOLD194,
			String SALHOLD195, String SALHOLD196, String SALHOLD197,
			String SALHOLD198, String SALHOLD199, String SALHOLD200,
			String EN_ID, String EN_CODE, String EN_NAME, Integer IS_DELETED,
			BigDecimal YNSSDE, BigDecimal BFGZYFE,BigDecimal DWDKXJ) {
		// Each assignment stores the caller's reference without copying it. String, the numeric
		// wrappers and BigDecimal are immutable, so later changes by the caller cannot alter this
		// object through those references. Null arguments are stored as null.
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
		// The SALHOLD slots are assigned in numeric order, from 01 up to 50, before the block of
		// ten non-slot fields.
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
		// These ten fields sit between SALHOLD50 and SALHOLD51 in the parameter list, matching
		// their declaration order. Callers must pass them at that position, not after SALHOLD200.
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
		// Assignment of the slot block resumes at 51 and runs to 200 in numeric order.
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
		// The last seven parameters end with DWDKXJ. Its accessors appear after toString, but its
		// position in the parameter list is last.
		this.EN_ID = EN_ID;
		this.EN_CODE = EN_CODE;
		this.EN_NAME = EN_NAME;
		this.IS_DELETED = IS_DELETED;
		this.YNSSDE = YNSSDE;
		this.BFGZYFE = BFGZYFE;
		this.DWDKXJ = DWDKXJ;
	}

	/**
	 * Leaves every field null, including MONTH, YEAR, BILL_ID and PER_ID, so toString on a new
	 * instance prints <null> for all four keys. Values are then filled in through the setters.
	 */
	public SalSalary() {
	}

	/**
	 * Sets only the four values that toString prints. All 232 other fields stay null until their
	 * setters are called.
	 */
	public SalSalary(Integer MONTH, Integer YEAR, String BILL_ID, String PER_ID) {
		this.MONTH = MONTH;
		this.YEAR = YEAR;
		this.BILL_ID = BILL_ID;
		this.PER_ID = PER_ID;
	}

	/**
	 * Returns the stored wrapper as is, so the result is null whenever the field was never set.
	 */
	public Integer getMONTH() {
		return MONTH;
	}

	/**
	 * Passing null clears the field; no validation or range check is made.
	 */
	public void setMONTH(Integer MONTH) {
		this.MONTH = MONTH;
	}

	public Integer getYEAR() {
		return YEAR;
	}

	public void setYEAR(Integer YEAR) {
		this.YEAR = YEAR;
	}

	public String getBILL_ID() {
		return BILL_ID;
	}

	public void setBILL_ID(String BILL_ID) {
		this.BILL_ID = BILL_ID;
	}

	public String getPER_ID() {
		return PER_ID;
	}

	public void setPER_ID(String PER_ID) {
		this.PER_ID = PER_ID;
	}

	/**
	 * Returns the Double unchanged. Callers doing arithmetic on it get floating-point results, and
	 * unboxing throws NullPointerException when it is null.
	 */
	public Double getBFGZ() {
		return BFGZ;
	}

	public void setBFGZ(Double BFGZ) {
		this.BFGZ = BFGZ;
	}

	public Double getJSDJGZ() {
		return JSDJGZ;
	}

	public void setJSDJGZ(Double JSDJGZ) {
		this.JSDJGZ = JSDJGZ;
	}

	public Double getYFX() {
		return YFX;
	}

	public void setYFX(Double YFX) {
		this.YFX = YFX;
	}

	public Double getKSDS() {
		return KSDS;
	}

	public void setKSDS(Double KSDS) {
		this.KSDS = KSDS;
	}

	public Double getKZFGJJ() {
		return KZFGJJ;
	}

	public void setKZFGJJ(Double KZFGJJ) {
		this.KZFGJJ = KZFGJJ;
	}

	public Double getKYANGLAOBX() {
		return KYANGLAOBX;
	}

	public void setKYANGLAOBX(Double KYANGLAOBX) {
		this.KYANGLAOBX = KYANGLAOBX;
	}

	public Double getKYILIAOBX() {
		return KYILIAOBX;
	}

	public void setKYILIAOBX(Double KYILIAOBX) {
		this.KYILIAOBX = KYILIAOBX;
	}

	public Double getKFXJ() {
		return KFXJ;
	}

	public void setKFXJ(Double KFXJ) {
		this.KFXJ = KFXJ;
	}

	/**
	 * getSFGZ returns the stored Double as is. No relation to the other amount fields is computed
	 * or checked here.
	 */
	public Double getSFGZ() {
		return SFGZ;
	}

	public void setSFGZ(Double SFGZ) {
		this.SFGZ = SFGZ;
	}

	/**
	 * Returns the remark text exactly as it was stored, or null.
	 */
	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	/**
	 * Returns whatever Integer was stored. No mapping to named states happens in this class.
	 */
	public Integer getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(Integer STATUS) {
		this.STATUS = STATUS;
	}

	public Double getPOSSALGR_MONEY() {
		return POSSALGR_MONEY;
	}

	public void setPOSSALGR_MONEY(Double POSSALGR_MONEY) {
		this.POSSALGR_MONEY = POSSALGR_MONEY;
	}

	public Double getSALARYGR_MONEY() {
		return SALARYGR_MONEY;
	}

	public void setSALARYGR_MONEY(Double SALARYGR_MONEY) {
		this.SALARYGR_MONEY = SALARYGR_MONEY;
	}

	public Double getPTPOSSALGR_MONEY() {
		return PTPOSSALGR_MONEY;
	}

	public void setPTPOSSALGR_MONEY(Double PTPOSSALGR_MONEY) {
		this.PTPOSSALGR_MONEY = PTPOSSALGR_MONEY;
	}

	public Double getBKGZ() {
		return BKGZ;
	}

	public void setBKGZ(Double BKGZ) {
		this.BKGZ = BKGZ;
	}

	/**
	 * Each SALHOLD getter returns its slot's text exactly as stored, or null if it was never set.
	 * No trimming or parsing is done.
	 */
	public String getSALHOLD01() {
		return SALHOLD01;
	}

	public void setSALHOLD01(String SALHOLD01) {
		this.SALHOLD01 = SALHOLD01;
	}

	public String getSALHOLD02() {
		return SALHOLD02;
	}

	public void setSALHOLD02(String SALHOLD02) {
		this.SALHOLD02 = SALHOLD02;
	}

	public String getSALHOLD03() {
		return SALHOLD03;
	}

	public void setSALHOLD03(String SALHOLD03) {
		this.SALHOLD03 = SALHOLD03;
	}

	public String getSALHOLD04() {
		return SALHOLD04;
	}

	public void setSALHOLD04(String SALHOLD04) {
		this.SALHOLD04 = SALHOLD04;
	}

	public String getSALHOLD05() {
		return SALHOLD05;
	}

	public void setSALHOLD05(String SALHOLD05) {
		this.SALHOLD05 = SALHOLD05;
	}

	public String getSALHOLD06() {
		return SALHOLD06;
	}

	public void setSALHOLD06(String SALHOLD06) {
		this.SALHOLD06 = SALHOLD06;
	}

	public String getSALHOLD07() {
		return SALHOLD07;
	}

	public void setSALHOLD07(String SALHOLD07) {
		this.SALHOLD07 = SALHOLD07;
	}

	public String getSALHOLD08() {
		return SALHOLD08;
	}

	public void setSALHOLD08(String SALHOLD08) {
		this.SALHOLD08 = SALHOLD08;
	}

	public String getSALHOLD09() {
		return SALHOLD09;
	}

	public void setSALHOLD09(String SALHOLD09) {
		this.SALHOLD09 = SALHOLD09;
	}

	public String getSALHOLD10() {
		return SALHOLD10;
	}

	public void setSALHOLD10(String SALHOLD10) {
		this.SALHOLD10 = SALHOLD10;
	}

	public String getSALHOLD11() {
		return SALHOLD11;
	}

	public void setSALHOLD11(String SALHOLD11) {
		this.SALHOLD11 = SALHOLD11;
	}

	public String getSALHOLD12() {
		return SALHOLD12;
	}

	public void setSALHOLD12(String SALHOLD12) {
		this.SALHOLD12 = SALHOLD12;
	}

	public String getSALHOLD13() {
		return SALHOLD13;
	}

	public void setSALHOLD13(String SALHOLD13) {
		this.SALHOLD13 = SALHOLD13;
	}

	public String getSALHOLD14() {
		return SALHOLD14;
	}

	public void setSALHOLD14(String SALHOLD14) {
		this.SALHOLD14 = SALHOLD14;
	}

	public String getSALHOLD15() {
		return SALHOLD15;
	}

	public void setSALHOLD15(String SALHOLD15) {
		this.SALHOLD15 = SALHOLD15;
	}

	public String getSALHOLD16() {
		return SALHOLD16;
	}

	public void setSALHOLD16(String SALHOLD16) {
		this.SALHOLD16 = SALHOLD16;
	}

	public String getSALHOLD17() {
		return SALHOLD17;
	}

	public void setSALHOLD17(String SALHOLD17) {
		this.SALHOLD17 = SALHOLD17;
	}

	public String getSALHOLD18() {
		return SALHOLD18;
	}

	public void setSALHOLD18(String SALHOLD18) {
		this.SALHOLD18 = SALHOLD18;
	}

	public String getSALHOLD19() {
		return SALHOLD19;
	}

	public void setSALHOLD19(String SALHOLD19) {
		this.SALHOLD19 = SALHOLD19;
	}

	public String getSALHOLD20() {
		return SALHOLD20;
	}

	public void setSALHOLD20(String SALHOLD20) {
		this.SALHOLD20 = SALHOLD20;
	}

	public String getSALHOLD21() {
		return SALHOLD21;
	}

	public void setSALHOLD21(String SALHOLD21) {
		this.SALHOLD21 = SALHOLD21;
	}

	public String getSALHOLD22() {
		return SALHOLD22;
	}

	public void setSALHOLD22(String SALHOLD22) {
		this.SALHOLD22 = SALHOLD22;
	}

	public String getSALHOLD23() {
		return SALHOLD23;
	}

	public void setSALHOLD23(String SALHOLD23) {
		this.SALHOLD23 = SALHOLD23;
	}

	public String getSALHOLD24() {
		return SALHOLD24;
	}

	public void setSALHOLD24(String SALHOLD24) {
		this.SALHOLD24 = SALHOLD24;
	}

	public String getSALHOLD25() {
		return SALHOLD25;
	}

	public void setSALHOLD25(String SALHOLD25) {
		this.SALHOLD25 = SALHOLD25;
	}

	public String getSALHOLD26() {
		return SALHOLD26;
	}

	public void setSALHOLD26(String SALHOLD26) {
		this.SALHOLD26 = SALHOLD26;
	}

	public String getSALHOLD27() {
		return SALHOLD27;
	}

	public void setSALHOLD27(String SALHOLD27) {
		this.SALHOLD27 = SALHOLD27;
	}

	public String getSALHOLD28() {
		return SALHOLD28;
	}

	public void setSALHOLD28(String SALHOLD28) {
		this.SALHOLD28 = SALHOLD28;
	}

	public String getSALHOLD29() {
		return SALHOLD29;
	}

	public void setSALHOLD29(String SALHOLD29) {
		this.SALHOLD29 = SALHOLD29;
	}

	public String getSALHOLD30() {
		return SALHOLD30;
	}

	public void setSALHOLD30(String SALHOLD30) {
		this.SALHOLD30 = SALHOLD30;
	}

	public String getSALHOLD31() {
		return SALHOLD31;
	}

	public void setSALHOLD31(String SALHOLD31) {
		this.SALHOLD31 = SALHOLD31;
	}

	public String getSALHOLD32() {
		return SALHOLD32;
	}

	public void setSALHOLD32(String SALHOLD32) {
		this.SALHOLD32 = SALHOLD32;
	}

	public String getSALHOLD33() {
		return SALHOLD33;
	}

	public void setSALHOLD33(String SALHOLD33) {
		this.SALHOLD33 = SALHOLD33;
	}

	public String getSALHOLD34() {
		return SALHOLD34;
	}

	public void setSALHOLD34(String SALHOLD34) {
		this.SALHOLD34 = SALHOLD34;
	}

	public String getSALHOLD35() {
		return SALHOLD35;
	}

	public void setSALHOLD35(String SALHOLD35) {
		this.SALHOLD35 = SALHOLD35;
	}

	public String getSALHOLD36() {
		return SALHOLD36;
	}

	public void setSALHOLD36(String SALHOLD36) {
		this.SALHOLD36 = SALHOLD36;
	}

	public String getSALHOLD37() {
		return SALHOLD37;
	}

	public void setSALHOLD37(String SALHOLD37) {
		this.SALHOLD37 = SALHOLD37;
	}

	public String getSALHOLD38() {
		return SALHOLD38;
	}

	public void setSALHOLD38(String SALHOLD38) {
		this.SALHOLD38 = SALHOLD38;
	}

	public String getSALHOLD39() {
		return SALHOLD39;
	}

	public void setSALHOLD39(String SALHOLD39) {
		this.SALHOLD39 = SALHOLD39;
	}

	public String getSALHOLD40() {
		return SALHOLD40;
	}

	public void setSALHOLD40(String SALHOLD40) {
		this.SALHOLD40 = SALHOLD40;
	}

	public String getSALHOLD41() {
		return SALHOLD41;
	}

	public void setSALHOLD41(String SALHOLD41) {
		this.SALHOLD41 = SALHOLD41;
	}

	public String getSALHOLD42() {
		return SALHOLD42;
	}

	public void setSALHOLD42(String SALHOLD42) {
		this.SALHOLD42 = SALHOLD42;
	}

	public String getSALHOLD43() {
		return SALHOLD43;
	}

	public void setSALHOLD43(String SALHOLD43) {
		this.SALHOLD43 = SALHOLD43;
	}

	public String getSALHOLD44() {
		return SALHOLD44;
	}

	public void setSALHOLD44(String SALHOLD44) {
		this.SALHOLD44 = SALHOLD44;
	}

	public String getSALHOLD45() {
		return SALHOLD45;
	}

	public void setSALHOLD45(String SALHOLD45) {
		this.SALHOLD45 = SALHOLD45;
	}

	public String getSALHOLD46() {
		return SALHOLD46;
	}

	public void setSALHOLD46(String SALHOLD46) {
		this.SALHOLD46 = SALHOLD46;
	}

	public String getSALHOLD47() {
		return SALHOLD47;
	}

	public void setSALHOLD47(String SALHOLD47) {
		this.SALHOLD47 = SALHOLD47;
	}

	public String getSALHOLD48() {
		return SALHOLD48;
	}

	public void setSALHOLD48(String SALHOLD48) {
		this.SALHOLD48 = SALHOLD48;
	}

	public String getSALHOLD49() {
		return SALHOLD49;
	}

	public void setSALHOLD49(String SALHOLD49) {
		this.SALHOLD49 = SALHOLD49;
	}

	public String getSALHOLD50() {
		return SALHOLD50;
	}

	public void setSALHOLD50(String SALHOLD50) {
		this.SALHOLD50 = SALHOLD50;
	}

	/**
	 * Returns the Double form of this value, unlike getBFGZTAX, which returns a BigDecimal.
	 */
	public Double getBKGZTAX() {
		return BKGZTAX;
	}

	public void setBKGZTAX(Double BKGZTAX) {
		this.BKGZTAX = BKGZTAX;
	}

	/**
	 * Returns the date as the stored String. Callers that need a date object must parse it
	 * themselves and handle text that does not parse.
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

	/**
	 * Returns the nullable Integer unchanged.
	 */
	public Integer getGZXZ() {
		return GZXZ;
	}

	public void setGZXZ(Integer GZXZ) {
		this.GZXZ = GZXZ;
	}

	public String getLAST_VER() {
		return LAST_VER;
	}

	public void setLAST_VER(String LAST_VER) {
		this.LAST_VER = LAST_VER;
	}

	/**
	 * Returns the BigDecimal reference itself. Because BigDecimal is immutable, callers cannot
	 * change this object's value through it.
	 */
	public BigDecimal getBFGZTAX() {
		return BFGZTAX;
	}

	public void setBFGZTAX(BigDecimal BFGZTAX) {
		this.BFGZTAX = BFGZTAX;
	}

	public Integer getTIMES() {
		return TIMES;
	}

	public void setTIMES(Integer TIMES) {
		this.TIMES = TIMES;
	}

	public String getTF_TYPE() {
		return TF_TYPE;
	}

	public void setTF_TYPE(String TF_TYPE) {
		this.TF_TYPE = TF_TYPE;
	}

	/**
	 * The getter and setter pairs for SALHOLD51 to SALHOLD200 repeat the pattern of the earlier
	 * slots, one pair per slot.
	 */
	public String getSALHOLD51() {
		return SALHOLD51;
	}

	public void setSALHOLD51(String SALHOLD51) {
		this.SALHOLD51 = SALHOLD51;
	}

	public String getSALHOLD52() {
		return SALHOLD52;
	}

	public void setSALHOLD52(String SALHOLD52) {
		this.SALHOLD52 = SALHOLD52;
	}

	public String getSALHOLD53() {
		return SALHOLD53;
	}

	public void setSALHOLD53(String SALHOLD53) {
		this.SALHOLD53 = SALHOLD53;
	}

	public String getSALHOLD54() {
		return SALHOLD54;
	}

	public void setSALHOLD54(String SALHOLD54) {
		this.SALHOLD54 = SALHOLD54;
	}

	public String getSALHOLD55() {
		return SALHOLD55;
	}

	public void setSALHOLD55(String SALHOLD55) {
		this.SALHOLD55 = SALHOLD55;
	}

	public String getSALHOLD56() {
		return SALHOLD56;
	}

	public void setSALHOLD56(String SALHOLD56) {
		this.SALHOLD56 = SALHOLD56;
	}

	public String getSALHOLD57() {
		return SALHOLD57;
	}

	public void setSALHOLD57(String SALHOLD57) {
		this.SALHOLD57 = SALHOLD57;
	}

	public String getSALHOLD58() {
		return SALHOLD58;
	}

	public void setSALHOLD58(String SALHOLD58) {
		this.SALHOLD58 = SALHOLD58;
	}

	public String getSALHOLD59() {
		return SALHOLD59;
	}

	public void setSALHOLD59(String SALHOLD59) {
		this.SALHOLD59 = SALHOLD59;
	}

	public String getSALHOLD60() {
		return SALHOLD60;
	}

	public void setSALHOLD60(String SALHOLD60) {
		this.SALHOLD60 = SALHOLD60;
	}

	public String getSALHOLD61() {
		return SALHOLD61;
	}

	public void setSALHOLD61(String SALHOLD61) {
		this.SALHOLD61 = SALHOLD61;
	}

	public String getSALHOLD62() {
		return SALHOLD62;
	}

	public void setSALHOLD62(String SALHOLD62) {
		this.SALHOLD62 = SALHOLD62;
	}

	public String getSALHOLD63() {
		return SALHOLD63;
	}

	public void setSALHOLD63(String SALHOLD63) {
		this.SALHOLD63 = SALHOLD63;
	}

	public String getSALHOLD64() {
		return SALHOLD64;
	}

	public void setSALHOLD64(String SALHOLD64) {
		this.SALHOLD64 = SALHOLD64;
	}

	public String getSALHOLD65() {
		return SALHOLD65;
	}

	public void setSALHOLD65(String SALHOLD65) {
		this.SALHOLD65 = SALHOLD65;
	}

	public String getSALHOLD66() {
		return SALHOLD66;
	}

	public void setSALHOLD66(String SALHOLD66) {
		this.SALHOLD66 = SALHOLD66;
	}

	public String getSALHOLD67() {
		return SALHOLD67;
	}

	public void setSALHOLD67(String SALHOLD67) {
		this.SALHOLD67 = SALHOLD67;
	}

	public String getSALHOLD68() {
		return SALHOLD68;
	}

	public void setSALHOLD68(String SALHOLD68) {
		this.SALHOLD68 = SALHOLD68;
	}

	public String getSALHOLD69() {
		return SALHOLD69;
	}

	public void setSALHOLD69(String SALHOLD69) {
		this.SALHOLD69 = SALHOLD69;
	}

	public String getSALHOLD70() {
		return SALHOLD70;
	}

	public void setSALHOLD70(String SALHOLD70) {
		this.SALHOLD70 = SALHOLD70;
	}

	public String getSALHOLD71() {
		return SALHOLD71;
	}

	public void setSALHOLD71(String SALHOLD71) {
		this.SALHOLD71 = SALHOLD71;
	}

	public String getSALHOLD72() {
		return SALHOLD72;
	}

	public void setSALHOLD72(String SALHOLD72) {
		this.SALHOLD72 = SALHOLD72;
	}

	public String getSALHOLD73() {
		return SALHOLD73;
	}

	public void setSALHOLD73(String SALHOLD73) {
		this.SALHOLD73 = SALHOLD73;
	}

	public String getSALHOLD74() {
		return SALHOLD74;
	}

	public void setSALHOLD74(String SALHOLD74) {
		this.SALHOLD74 = SALHOLD74;
	}

	public String getSALHOLD75() {
		return SALHOLD75;
	}

	public void setSALHOLD75(String SALHOLD75) {
		this.SALHOLD75 = SALHOLD75;
	}

	public String getSALHOLD76() {
		return SALHOLD76;
	}

	public void setSALHOLD76(String SALHOLD76) {
		this.SALHOLD76 = SALHOLD76;
	}

	public String getSALHOLD77() {
		return SALHOLD77;
	}

	public void setSALHOLD77(String SALHOLD77) {
		this.SALHOLD77 = SALHOLD77;
	}

	public String getSALHOLD78() {
		return SALHOLD78;
	}

	public void setSALHOLD78(String SALHOLD78) {
		this.SALHOLD78 = SALHOLD78;
	}

	public String getSALHOLD79() {
		return SALHOLD79;
	}

	public void setSALHOLD79(String SALHOLD79) {
		this.SALHOLD79 = SALHOLD79;
	}

	public String getSALHOLD80() {
		return SALHOLD80;
	}

	public void setSALHOLD80(String SALHOLD80) {
		this.SALHOLD80 = SALHOLD80;
	}

	public String getSALHOLD81() {
		return SALHOLD81;
	}

	public void setSALHOLD81(String SALHOLD81) {
		this.SALHOLD81 = SALHOLD81;
	}

	public String getSALHOLD82() {
		return SALHOLD82;
	}

	public void setSALHOLD82(String SALHOLD82) {
		this.SALHOLD82 = SALHOLD82;
	}

	public String getSALHOLD83() {
		return SALHOLD83;
	}

	public void setSALHOLD83(String SALHOLD83) {
		this.SALHOLD83 = SALHOLD83;
	}

	public String getSALHOLD84() {
		return SALHOLD84;
	}

	public void setSALHOLD84(String SALHOLD84) {
		this.SALHOLD84 = SALHOLD84;
	}

	public String getSALHOLD85() {
		return SALHOLD85;
	}

	public void setSALHOLD85(String SALHOLD85) {
		this.SALHOLD85 = SALHOLD85;
	}

	public String getSALHOLD86() {
		return SALHOLD86;
	}

	public void setSALHOLD86(String SALHOLD86) {
		this.SALHOLD86 = SALHOLD86;
	}

	public String getSALHOLD87() {
		return SALHOLD87;
	}

	public void setSALHOLD87(String SALHOLD87) {
		this.SALHOLD87 = SALHOLD87;
	}

	public String getSALHOLD88() {
		return SALHOLD88;
	}

	public void setSALHOLD88(String SALHOLD88) {
		this.SALHOLD88 = SALHOLD88;
	}

	public String getSALHOLD89() {
		return SALHOLD89;
	}

	public void setSALHOLD89(String SALHOLD89) {
		this.SALHOLD89 = SALHOLD89;
	}

	public String getSALHOLD90() {
		return SALHOLD90;
	}

	public void setSALHOLD90(String SALHOLD90) {
		this.SALHOLD90 = SALHOLD90;
	}

	public String getSALHOLD91() {
		return SALHOLD91;
	}

	public void setSALHOLD91(String SALHOLD91) {
		this.SALHOLD91 = SALHOLD91;
	}

	public String getSALHOLD92() {
		return SALHOLD92;
	}

	public void setSALHOLD92(String SALHOLD92) {
		this.SALHOLD92 = SALHOLD92;
	}

	public String getSALHOLD93() {
		return SALHOLD93;
	}

	public void setSALHOLD93(String SALHOLD93) {
		this.SALHOLD93 = SALHOLD93;
	}

	public String getSALHOLD94() {
		return SALHOLD94;
	}

	public void setSALHOLD94(String SALHOLD94) {
		this.SALHOLD94 = SALHOLD94;
	}

	public String getSALHOLD95() {
		return SALHOLD95;
	}

	public void setSALHOLD95(String SALHOLD95) {
		this.SALHOLD95 = SALHOLD95;
	}

	public String getSALHOLD96() {
		return SALHOLD96;
	}

	public void setSALHOLD96(String SALHOLD96) {
		this.SALHOLD96 = SALHOLD96;
	}

	public String getSALHOLD97() {
		return SALHOLD97;
	}

	public void setSALHOLD97(String SALHOLD97) {
		this.SALHOLD97 = SALHOLD97;
	}

	public String getSALHOLD98() {
		return SALHOLD98;
	}

	public void setSALHOLD98(String SALHOLD98) {
		this.SALHOLD98 = SALHOLD98;
	}

	public String getSALHOLD99() {
		return SALHOLD99;
	}

	public void setSALHOLD99(String SALHOLD99) {
		this.SALHOLD99 = SALHOLD99;
	}

	public String getSALHOLD100() {
		return SALHOLD100;
	}

	public void setSALHOLD100(String SALHOLD100) {
		this.SALHOLD100 = SALHOLD100;
	}

	public String getSALHOLD101() {
		return SALHOLD101;
	}

	public void setSALHOLD101(String SALHOLD101) {
		this.SALHOLD101 = SALHOLD101;
	}

	public String getSALHOLD102() {
		return SALHOLD102;
	}

	public void setSALHOLD102(String SALHOLD102) {
		this.SALHOLD102 = SALHOLD102;
	}

	public String getSALHOLD103() {
		return SALHOLD103;
	}

	public void setSALHOLD103(String SALHOLD103) {
		this.SALHOLD103 = SALHOLD103;
	}

	public String getSALHOLD104() {
		return SALHOLD104;
	}

	public void setSALHOLD104(String SALHOLD104) {
		this.SALHOLD104 = SALHOLD104;
	}

	public String getSALHOLD105() {
		return SALHOLD105;
	}

	public void setSALHOLD105(String SALHOLD105) {
		this.SALHOLD105 = SALHOLD105;
	}

	public String getSALHOLD106() {
		return SALHOLD106;
	}

	public void setSALHOLD106(String SALHOLD106) {
		this.SALHOLD106 = SALHOLD106;
	}

	public String getSALHOLD107() {
		return SALHOLD107;
	}

	public void setSALHOLD107(String SALHOLD107) {
		this.SALHOLD107 = SALHOLD107;
	}

	public String getSALHOLD108() {
		return SALHOLD108;
	}

	public void setSALHOLD108(String SALHOLD108) {
		this.SALHOLD108 = SALHOLD108;
	}

	public String getSALHOLD109() {
		return SALHOLD109;
	}

	public void setSALHOLD109(String SALHOLD109) {
		this.SALHOLD109 = SALHOLD109;
	}

	public String getSALHOLD110() {
		return SALHOLD110;
	}

	public void setSALHOLD110(String SALHOLD110) {
		this.SALHOLD110 = SALHOLD110;
	}

	public String getSALHOLD111() {
		return SALHOLD111;
	}

	public void setSALHOLD111(String SALHOLD111) {
		this.SALHOLD111 = SALHOLD111;
	}

	public String getSALHOLD112() {
		return SALHOLD112;
	}

	public void setSALHOLD112(String SALHOLD112) {
		this.SALHOLD112 = SALHOLD112;
	}

	public String getSALHOLD113() {
		return SALHOLD113;
	}

	public void setSALHOLD113(String SALHOLD113) {
		this.SALHOLD113 = SALHOLD113;
	}

	public String getSALHOLD114() {
		return SALHOLD114;
	}

	public void setSALHOLD114(String SALHOLD114) {
		this.SALHOLD114 = SALHOLD114;
	}

	public String getSALHOLD115() {
		return SALHOLD115;
	}

	public void setSALHOLD115(String SALHOLD115) {
		this.SALHOLD115 = SALHOLD115;
	}

	public String getSALHOLD116() {
		return SALHOLD116;
	}

	public void setSALHOLD116(String SALHOLD116) {
		this.SALHOLD116 = SALHOLD116;
	}

	public String getSALHOLD117() {
		return SALHOLD117;
	}

	public void setSALHOLD117(String SALHOLD117) {
		this.SALHOLD117 = SALHOLD117;
	}

	public String getSALHOLD118() {
		return SALHOLD118;
	}

	public void setSALHOLD118(String SALHOLD118) {
		this.SALHOLD118 = SALHOLD118;
	}

	public String getSALHOLD119() {
		return SALHOLD119;
	}

	public void setSALHOLD119(String SALHOLD119) {
		this.SALHOLD119 = SALHOLD119;
	}

	public String getSALHOLD120() {
		return SALHOLD120;
	}

	public void setSALHOLD120(String SALHOLD120) {
		this.SALHOLD120 = SALHOLD120;
	}

	public String getSALHOLD121() {
		return SALHOLD121;
	}

	public void setSALHOLD121(String SALHOLD121) {
		this.SALHOLD121 = SALHOLD121;
	}

	public String getSALHOLD122() {
		return SALHOLD122;
	}

	public void setSALHOLD122(String SALHOLD122) {
		this.SALHOLD122 = SALHOLD122;
	}

	public String getSALHOLD123() {
		return SALHOLD123;
	}

	public void setSALHOLD123(String SALHOLD123) {
		this.SALHOLD123 = SALHOLD123;
	}

	public String getSALHOLD124() {
		return SALHOLD124;
	}

	public void setSALHOLD124(String SALHOLD124) {
		this.SALHOLD124 = SALHOLD124;
	}

	public String getSALHOLD125() {
		return SALHOLD125;
	}

	public void setSALHOLD125(String SALHOLD125) {
		this.SALHOLD125 = SALHOLD125;
	}

	public String getSALHOLD126() {
		return SALHOLD126;
	}

	public void setSALHOLD126(String SALHOLD126) {
		this.SALHOLD126 = SALHOLD126;
	}

	public String getSALHOLD127() {
		return SALHOLD127;
	}

	public void setSALHOLD127(String SALHOLD127) {
		this.SALHOLD127 = SALHOLD127;
	}

	public String getSALHOLD128() {
		return SALHOLD128;
	}

	public void setSALHOLD128(String SALHOLD128) {
		this.SALHOLD128 = SALHOLD128;
	}

	public String getSALHOLD129() {
		return SALHOLD129;
	}

	public void setSALHOLD129(String SALHOLD129) {
		this.SALHOLD129 = SALHOLD129;
	}

	public String getSALHOLD130() {
		return SALHOLD130;
	}

	public void setSALHOLD130(String SALHOLD130) {
		this.SALHOLD130 = SALHOLD130;
	}

	public String getSALHOLD131() {
		return SALHOLD131;
	}

	public void setSALHOLD131(String SALHOLD131) {
		this.SALHOLD131 = SALHOLD131;
	}

	public String getSALHOLD132() {
		return SALHOLD132;
	}

	public void setSALHOLD132(String SALHOLD132) {
		this.SALHOLD132 = SALHOLD132;
	}

	public String getSALHOLD133() {
		return SALHOLD133;
	}

	public void setSALHOLD133(String SALHOLD133) {
		this.SALHOLD133 = SALHOLD133;
	}

	public String getSALHOLD134() {
		return SALHOLD134;
	}

	public void setSALHOLD134(String SALHOLD134) {
		this.SALHOLD134 = SALHOLD134;
	}

	public String getSALHOLD135() {
		return SALHOLD135;
	}

	public void setSALHOLD135(String SALHOLD135) {
		this.SALHOLD135 = SALHOLD135;
	}

	public String getSALHOLD136() {
		return SALHOLD136;
	}

	public void setSALHOLD136(String SALHOLD136) {
		this.SALHOLD136 = SALHOLD136;
	}

	public String getSALHOLD137() {
		return SALHOLD137;
	}

	public void setSALHOLD137(String SALHOLD137) {
		this.SALHOLD137 = SALHOLD137;
	}

	public String getSALHOLD138() {
		return SALHOLD138;
	}

	public void setSALHOLD138(String SALHOLD138) {
		this.SALHOLD138 = SALHOLD138;
	}

	public String getSALHOLD139() {
		return SALHOLD139;
	}

	public void setSALHOLD139(String SALHOLD139) {
		this.SALHOLD139 = SALHOLD139;
	}

	public String getSALHOLD140() {
		return SALHOLD140;
	}

	public void setSALHOLD140(String SALHOLD140) {
		this.SALHOLD140 = SALHOLD140;
	}

	public String getSALHOLD141() {
		return SALHOLD141;
	}

	public void setSALHOLD141(String SALHOLD141) {
		this.SALHOLD141 = SALHOLD141;
	}

	public String getSALHOLD142() {
		return SALHOLD142;
	}

	public void setSALHOLD142(String SALHOLD142) {
		this.SALHOLD142 = SALHOLD142;
	}

	public String getSALHOLD143() {
		return SALHOLD143;
	}

	public void setSALHOLD143(String SALHOLD143) {
		this.SALHOLD143 = SALHOLD143;
	}

	public String getSALHOLD144() {
		return SALHOLD144;
	}

	public void setSALHOLD144(String SALHOLD144) {
		this.SALHOLD144 = SALHOLD144;
	}

	public String getSALHOLD145() {
		return SALHOLD145;
	}

	public void setSALHOLD145(String SALHOLD145) {
		this.SALHOLD145 = SALHOLD145;
	}

	public String getSALHOLD146() {
		return SALHOLD146;
	}

	public void setSALHOLD146(String SALHOLD146) {
		this.SALHOLD146 = SALHOLD146;
	}

	public String getSALHOLD147() {
		return SALHOLD147;
	}

	public void setSALHOLD147(String SALHOLD147) {
		this.SALHOLD147 = SALHOLD147;
	}

	public String getSALHOLD148() {
		return SALHOLD148;
	}

	public void setSALHOLD148(String SALHOLD148) {
		this.SALHOLD148 = SALHOLD148;
	}

	public String getSALHOLD149() {
		return SALHOLD149;
	}

	public void setSALHOLD149(String SALHOLD149) {
		this.SALHOLD149 = SALHOLD149;
	}

	public String getSALHOLD150() {
		return SALHOLD150;
	}

	public void setSALHOLD150(String SALHOLD150) {
		this.SALHOLD150 = SALHOLD150;
	}

	public String getSALHOLD151() {
		return SALHOLD151;
	}

	public void setSALHOLD151(String SALHOLD151) {
		this.SALHOLD151 = SALHOLD151;
	}

	public String getSALHOLD152() {
		return SALHOLD152;
	}

	public void setSALHOLD152(String SALHOLD152) {
		this.SALHOLD152 = SALHOLD152;
	}

	public String getSALHOLD153() {
		return SALHOLD153;
	}

	public void setSALHOLD153(String SALHOLD153) {
		this.SALHOLD153 = SALHOLD153;
	}

	public String getSALHOLD154() {
		return SALHOLD154;
	}

	public void setSALHOLD154(String SALHOLD154) {
		this.SALHOLD154 = SALHOLD154;
	}

	public String getSALHOLD155() {
		return SALHOLD155;
	}

	public void setSALHOLD155(String SALHOLD155) {
		this.SALHOLD155 = SALHOLD155;
	}

	public String getSALHOLD156() {
		return SALHOLD156;
	}

	public void setSALHOLD156(String SALHOLD156) {
		this.SALHOLD156 = SALHOLD156;
	}

	public String getSALHOLD157() {
		return SALHOLD157;
	}

	public void setSALHOLD157(String SALHOLD157) {
		this.SALHOLD157 = SALHOLD157;
	}

	public String getSALHOLD158() {
		return SALHOLD158;
	}

	public void setSALHOLD158(String SALHOLD158) {
		this.SALHOLD158 = SALHOLD158;
	}

	public String getSALHOLD159() {
		return SALHOLD159;
	}

	public void setSALHOLD159(String SALHOLD159) {
		this.SALHOLD159 = SALHOLD159;
	}

	public String getSALHOLD160() {
		return SALHOLD160;
	}

	public void setSALHOLD160(String SALHOLD160) {
		this.SALHOLD160 = SALHOLD160;
	}

	public String getSALHOLD161() {
		return SALHOLD161;
	}

	public void setSALHOLD161(String SALHOLD161) {
		this.SALHOLD161 = SALHOLD161;
	}

	public String getSALHOLD162() {
		return SALHOLD162;
	}

	public void setSALHOLD162(String SALHOLD162) {
		this.SALHOLD162 = SALHOLD162;
	}

	public String getSALHOLD163() {
		return SALHOLD163;
	}

	public void setSALHOLD163(String SALHOLD163) {
		this.SALHOLD163 = SALHOLD163;
	}

	public String getSALHOLD164() {
		return SALHOLD164;
	}

	public void setSALHOLD164(String SALHOLD164) {
		this.SALHOLD164 = SALHOLD164;
	}

	public String getSALHOLD165() {
		return SALHOLD165;
	}

	public void setSALHOLD165(String SALHOLD165) {
		this.SALHOLD165 = SALHOLD165;
	}

	public String getSALHOLD166() {
		return SALHOLD166;
	}

	public void setSALHOLD166(String SALHOLD166) {
		this.SALHOLD166 = SALHOLD166;
	}

	public String getSALHOLD167() {
		return SALHOLD167;
	}

	public void setSALHOLD167(String SALHOLD167) {
		this.SALHOLD167 = SALHOLD167;
	}

	public String getSALHOLD168() {
		return SALHOLD168;
	}

	public void setSALHOLD168(String SALHOLD168) {
		this.SALHOLD168 = SALHOLD168;
	}

	public String getSALHOLD169() {
		return SALHOLD169;
	}

	public void setSALHOLD169(String SALHOLD169) {
		this.SALHOLD169 = SALHOLD169;
	}

	public String getSALHOLD170() {
		return SALHOLD170;
	}

	public void setSALHOLD170(String SALHOLD170) {
		this.SALHOLD170 = SALHOLD170;
	}

	public String getSALHOLD171() {
		return SALHOLD171;
	}

	public void setSALHOLD171(String SALHOLD171) {
		this.SALHOLD171 = SALHOLD171;
	}

	public String getSALHOLD172() {
		return SALHOLD172;
	}

	public void setSALHOLD172(String SALHOLD172) {
		this.SALHOLD172 = SALHOLD172;
	}

	public String getSALHOLD173() {
		return SALHOLD173;
	}

	public void setSALHOLD173(String SALHOLD173) {
		this.SALHOLD173 = SALHOLD173;
	}

	public String getSALHOLD174() {
		return SALHOLD174;
	}

	public void setSALHOLD174(String SALHOLD174) {
		this.SALHOLD174 = SALHOLD174;
	}

	public String getSALHOLD175() {
		return SALHOLD175;
	}

	public void setSALHOLD175(String SALHOLD175) {
		this.SALHOLD175 = SALHOLD175;
	}

	public String getSALHOLD176() {
		return SALHOLD176;
	}

	public void setSALHOLD176(String SALHOLD176) {
		this.SALHOLD176 = SALHOLD176;
	}

	public String getSALHOLD177() {
		return SALHOLD177;
	}

	public void setSALHOLD177(String SALHOLD177) {
		this.SALHOLD177 = SALHOLD177;
	}

	public String getSALHOLD178() {
		return SALHOLD178;
	}

	public void setSALHOLD178(String SALHOLD178) {
		this.SALHOLD178 = SALHOLD178;
	}

	public String getSALHOLD179() {
		return SALHOLD179;
	}

	public void setSALHOLD179(String SALHOLD179) {
		this.SALHOLD179 = SALHOLD179;
	}

	public String getSALHOLD180() {
		return SALHOLD180;
	}

	public void setSALHOLD180(String SALHOLD180) {
		this.SALHOLD180 = SALHOLD180;
	}

	public String getSALHOLD181() {
		return SALHOLD181;
	}

	public void setSALHOLD181(String SALHOLD181) {
		this.SALHOLD181 = SALHOLD181;
	}

	public String getSALHOLD182() {
		return SALHOLD182;
	}

	public void setSALHOLD182(String SALHOLD182) {
		this.SALHOLD182 = SALHOLD182;
	}

	public String getSALHOLD183() {
		return SALHOLD183;
	}

	public void setSALHOLD183(String SALHOLD183) {
		this.SALHOLD183 = SALHOLD183;
	}

	public String getSALHOLD184() {
		return SALHOLD184;
	}

	public void setSALHOLD184(String SALHOLD184) {
		this.SALHOLD184 = SALHOLD184;
	}

	public String getSALHOLD185() {
		return SALHOLD185;
	}

	public void setSALHOLD185(String SALHOLD185) {
		this.SALHOLD185 = SALHOLD185;
	}

	public String getSALHOLD186() {
		return SALHOLD186;
	}

	public void setSALHOLD186(String SALHOLD186) {
		this.SALHOLD186 = SALHOLD186;
	}

	public String getSALHOLD187() {
		return SALHOLD187;
	}

	public void setSALHOLD187(String SALHOLD187) {
		this.SALHOLD187 = SALHOLD187;
	}

	public String getSALHOLD188() {
		return SALHOLD188;
	}

	public void setSALHOLD188(String SALHOLD188) {
		this.SALHOLD188 = SALHOLD188;
	}

	public String getSALHOLD189() {
		return SALHOLD189;
	}

	public void setSALHOLD189(String SALHOLD189) {
		this.SALHOLD189 = SALHOLD189;
	}

	public String getSALHOLD190() {
		return SALHOLD190;
	}

	public void setSALHOLD190(String SALHOLD190) {
		this.SALHOLD190 = SALHOLD190;
	}

	public String getSALHOLD191() {
		return SALHOLD191;
	}

	public void setSALHOLD191(String SALHOLD191) {
		this.SALHOLD191 = SALHOLD191;
	}

	public String getSALHOLD192() {
		return SALHOLD192;
	}

	public void setSALHOLD192(String SALHOLD192) {
		this.SALHOLD192 = SALHOLD192;
	}

	public String getSALHOLD193() {
		return SALHOLD193;
	}

	public void setSALHOLD193(String SALHOLD193) {
		this.SALHOLD193 = SALHOLD193;
	}

	public String getSALHOLD194() {
		return SALHOLD194;
	}

	public void setSALHOLD194(String SALHOLD194) {
		this.SALHOLD194 = SALHOLD194;
	}

	public String getSALHOLD195() {
		return SALHOLD195;
	}

	public void setSALHOLD195(String SALHOLD195) {
		this.SALHOLD195 = SALHOLD195;
	}

	public String getSALHOLD196() {
		return SALHOLD196;
	}

	public void setSALHOLD196(String SALHOLD196) {
		this.SALHOLD196 = SALHOLD196;
	}

	public String getSALHOLD197() {
		return SALHOLD197;
	}

	public void setSALHOLD197(String SALHOLD197) {
		this.SALHOLD197 = SALHOLD197;
	}

	public String getSALHOLD198() {
		return SALHOLD198;
	}

	public void setSALHOLD198(String SALHOLD198) {
		this.SALHOLD198 = SALHOLD198;
	}

	public String getSALHOLD199() {
		return SALHOLD199;
	}

	public void setSALHOLD199(String SALHOLD199) {
		this.SALHOLD199 = SALHOLD199;
	}

	/**
	 * SALHOLD200 is the highest-numbered slot. There is no indexed access, so reaching a slot by
	 * number takes its named accessor or reflection.
	 */
	public String getSALHOLD200() {
		return SALHOLD200;
	}

	public void setSALHOLD200(String SALHOLD200) {
		this.SALHOLD200 = SALHOLD200;
	}

	/**
	 * Reads through this, which behaves the same as the bare field name used in the earlier
	 * getters.
	 */
	public String getEN_ID() {
		return this.EN_ID;
	}

	public void setEN_ID(String EN_ID) {
		this.EN_ID = EN_ID;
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

	/**
	 * Returns the stored flag without interpreting it; a null value is returned as null.
	 */
	public Integer getIS_DELETED() {
		return this.IS_DELETED;
	}

	public void setIS_DELETED(Integer IS_DELETED) {
		this.IS_DELETED = IS_DELETED;
	}

	/**
	 * Returns the BigDecimal as stored. Comparing it with another amount should use compareTo if
	 * scale differences such as 5.0 against 5.00 must not matter.
	 */
	public BigDecimal getYNSSDE() {
		return this.YNSSDE;
	}

	public void setYNSSDE(BigDecimal YNSSDE) {
		this.YNSSDE = YNSSDE;
	}

	public BigDecimal getBFGZYFE() {
		return this.BFGZYFE;
	}

	public void setBFGZYFE(BigDecimal BFGZYFE) {
		this.BFGZYFE = BFGZYFE;
	}

	public String toString() {
		// Uses the commons-lang default style, which prints the class name, an identity hash and
		// the four fields in brackets. For example, an empty instance prints as
		// SalSalary@<hash>[MONTH=<null>,YEAR=<null>,BILL_ID=<null>,PER_ID=<null>]. Adding fields
		// here means adding more append calls in this chain.
		return new ToStringBuilder(this).append("MONTH", getMONTH())
				.append("YEAR", getYEAR()).append("BILL_ID", getBILL_ID())
				.append("PER_ID", getPER_ID()).toString();
	}

	/**
	 * These accessors sit after toString, but DWDKXJ is still the final parameter of the full
	 * constructor and is not included in toString's output.
	 */
	public BigDecimal getDWDKXJ() {
		return DWDKXJ;
	}

	public void setDWDKXJ(BigDecimal DWDKXJ) {
		this.DWDKXJ = DWDKXJ;
	}

}
