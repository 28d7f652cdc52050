/*
 * Holds one salary record as a plain serializable bean in which every field is a String, Long or
 * Double. Any field that the chosen constructor does not set stays null. Values enter through one
 * of three constructors or through the setters, and leave through the matching getters. No method
 * computes, checks or links one field to another, so this class enforces no range, sum or
 * cross-field rule. Beyond storage, the only behaviour is toString, which prints just the four
 * values the minimal constructor takes; instances share no static state and need no call order.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Declares Serializable and keeps only String, Long and Double fields, all of which are themselves
 * serializable, so default Java serialization writes the whole record. No serialVersionUID is
 * declared, so the serialization runtime computes one from the class's shape; adding, removing or
 * retyping a field changes that value. equals and hashCode are not overridden, so two instances
 * compare equal only when they are the same object, even if every field matches.
 */
public class SalSalarybf implements Serializable{

	// Fields    

	 private String perId;
	 /**
	  * Stored as a boxed Long, so a record built with the default constructor reports null here
	  * until setYear runs. Nothing in this class limits the value, which means a negative number
	  * or zero is kept as given.
	  */
	 private Long year;
	 /**
	  * Also a boxed Long with no range check: setMonth(13L) or setMonth(0L) is stored unchanged.
	  * Any 1-to-12 rule is not enforced by this class.
	  */
	 private Long month;
	 /**
	  * A String, like perId, and one of the four values the minimal constructor takes and toString
	  * prints. No format or emptiness check is applied here, so an empty string is stored and
	  * printed as is.
	  */
	 private String billId;
	 /**
	  * The first of many Double amounts. Because the type is the wrapper Double, not the
	  * primitive, null is a legal value distinct from 0.0 and must be told apart by callers.
	  */
	 private Double bfgz;
	 /**
	  * jsdjgz through sfgz form a run of eight Double fields that this class stores independently.
	  * No getter or setter here derives one of them from the others, so any sum between them must
	  * be computed and kept consistent by the caller.
	  */
	 private Double jsdjgz;
	 private Double yfx;
	 private Double ksds;
	 private Double kzfgjj;
	 private Double kyanglaobx;
	 private Double kyiliaobx;
	 private Double kfxj;
	 private Double sfgz;
	 /**
	  * Free text with no length or content check in this class.
	  */
	 private String remark;
	 /**
	  * Held as a Long rather than an enum, so any number, including ones with no meaning to the
	  * rest of the program, can be stored through setStatus.
	  */
	 private Long status;
	 /**
	  * possalgrMoney, salarygrMoney and ptpossalgrMoney are three separate Double amounts with no
	  * relation enforced between them.
	  */
	 private Double possalgrMoney;
	 private Double salarygrMoney;
	 private Double ptpossalgrMoney;
	 /**
	  * A Double amount that has a companion bkgztax field declared further down; the two are set
	  * and read independently and nothing here keeps them in step.
	  */
	 private Double bkgz;
	 /**
	  * Start of the first numbered block, salhold01 to salhold50, fifty Double fields with
	  * identical handling. The numbers below ten carry a leading zero (salhold01 … salhold09),
	  * which matters when building accessor names by string, such as "getSalhold" plus a number.
	  */
	 private Double salhold01;
	 private Double salhold02;
	 private Double salhold03;
	 private Double salhold04;
	 private Double salhold05;
	 private Double salhold06;
	 private Double salhold07;
	 private Double salhold08;
	 private Double salhold09;
	 private Double salhold10;
	 private Double salhold11;
	 private Double salhold12;
	 private Double salhold13;
	 private Double salhold14;
	 private Double salhold15;
	 private Double salhold16;
	 private Double salhold17;
	 private Double salhold18;
	 private Double salhold19;
	 private Double salhold20;
	 private Double salhold21;
	 private Double salhold22;
	 private Double salhold23;
	 private Double salhold24;
	 private Double salhold25;
	 private Double salhold26;
	 private Double salhold27;
	 private Double salhold28;
	 private Double salhold29;
	 private Double salhold30;
	 private Double salhold31;
	 private Double salhold32;
	 private Double salhold33;
	 private Double salhold34;
	 private Double salhold35;
	 private Double salhold36;
	 private Double salhold37;
	 private Double salhold38;
	 private Double salhold39;
	 private Double salhold40;
	 private Double salhold41;
	 private Double salhold42;
	 private Double salhold43;
	 private Double salhold44;
	 private Double salhold45;
	 private Double salhold46;
	 private Double salhold47;
	 private Double salhold48;
	 private Double salhold49;
	 /**
	  * Last field of the first numbered block; the numbering resumes at salhold51 only after ten
	  * other fields, which also shifts its position in the full constructor.
	  */
	 private Double salhold50;
	 /**
	  * Pairs by name with bkgz, just as bfgztax pairs with bfgz; neither tax value is calculated
	  * from its amount here.
	  */
	 private Double bkgztax;
	 /**
	  * Kept as a String, not as a date type, so no parsing or format check happens here and any
	  * text is accepted. Ordering such values compares text, not time.
	  */
	 private String createDate;
	 private String createUser;
	 /**
	  * latestOpDate and latestOpUser are plain Strings; this class never updates them on a setter
	  * call, so they change only when a caller sets them.
	  */
	 private String latestOpDate;
	 private String latestOpUser;
	 /**
	  * A Long code with no allowed-values check in this class.
	  */
	 private Long gzxz;
	 /**
	  * A String, so any version comparison on it is textual unless the caller parses it.
	  */
	 private String lastVer;
	 /**
	  * Declared after lastVer and far from bfgz, but it is the tax companion of bfgz by name; the
	  * constructor parameter order follows this declaration order.
	  */
	 private Double bfgztax;
	 /**
	  * A Long counter-like field that is never incremented here; its value is whatever was last
	  * set.
	  */
	 private Long times;
	 /**
	  * A String code with no check on its values.
	  */
	 private String tfType;
	 /**
	  * Start of the second numbered block, salhold51 to salhold200, 150 more Double fields handled
	  * exactly like the first block. Together the two blocks give 200 Double fields with no array
	  * or map behind them, so each is reached only through its own accessor pair.
	  */
	 private Double salhold51;
	 private Double salhold52;
	 private Double salhold53;
	 private Double salhold54;
	 private Double salhold55;
	 private Double salhold56;
	 private Double salhold57;
	 private Double salhold58;
	 private Double salhold59;
	 private Double salhold60;
	 private Double salhold61;
	 private Double salhold62;
	 private Double salhold63;
	 private Double salhold64;
	 private Double salhold65;
	 private Double salhold66;
	 private Double salhold67;
	 private Double salhold68;
	 private Double salhold69;
	 private Double salhold70;
	 private Double salhold71;
	 private Double salhold72;
	 private Double salhold73;
	 private Double salhold74;
	 private Double salhold75;
	 private Double salhold76;
	 private Double salhold77;
	 private Double salhold78;
	 private Double salhold79;
	 private Double salhold80;
	 private Double salhold81;
	 private Double salhold82;
	 private Double salhold83;
	 private Double salhold84;
	 private Double salhold85;
	 private Double salhold86;
	 private Double salhold87;
	 private Double salhold88;
	 private Double salhold89;
	 private Double salhold90;
	 private Double salhold91;
	 private Double salhold92;
	 private Double salhold93;
	 private Double salhold94;
	 private Double salhold95;
	 private Double salhold96;
	 private Double salhold97;
	 private Double salhold98;
	 private Double salhold99;
	 private Double salhold100;
	 private Double salhold101;
	 private Double salhold102;
	 private Double salhold103;
	 private Double salhold104;
	 private Double salhold105;
	 private Double salhold106;
	 private Double salhold107;
	 private Double salhold108;
	 private Double salhold109;
	 private Double salhold110;
	 private Double salhold111;
	 private Double salhold112;
	 private Double salhold113;
	 private Double salhold114;
	 private Double salhold115;
	 private Double salhold116;
	 private Double salhold117;
	 private Double salhold118;
	 private Double salhold119;
	 private Double salhold120;
	 private Double salhold121;
	 private Double salhold122;
	 private Double salhold123;
	 private Double salhold124;
	 private Double salhold125;
	 private Double salhold126;
	 private Double salhold127;
	 private Double salhold128;
	 private Double salhold129;
	 private Double salhold130;
	 private Double salhold131;
	 private Double salhold132;
	 private Double salhold133;
	 private Double salhold134;
	 private Double salhold135;
	 private Double salhold136;
	 private Double salhold137;
	 private Double salhold138;
	 private Double salhold139;
	 private Double salhold140;
	 private Double salhold141;
	 private Double salhold142;
	 private Double salhold143;
	 private Double salhold144;
	 private Double salhold145;
	 private Double salhold146;
	 private Double salhold147;
	 private Double salhold148;
	 private Double salhold149;
	 private Double salhold150;
	 private Double salhold151;
	 private Double salhold152;
	 private Double salhold153;
	 private Double salhold154;
	 private Double salhold155;
	 private Double salhold156;
	 private Double salhold157;
	 private Double salhold158;
	 private Double salhold159;
	 private Double salhold160;
	 private Double salhold161;
	 private Double salhold162;
	 private Double salhold163;
	 private Double salhold164;
	 private Double salhold165;
	 private Double salhold166;
	 private Double salhold167;
	 private Double salhold168;
	 private Double salhold169;
	 private Double salhold170;
	 private Double salhold171;
	 private Double salhold172;
	 private Double salhold173;
	 private Double salhold174;
	 private Double salhold175;
	 private Double salhold176;
	 private Double salhold177;
	 private Double salhold178;
	 private Double salhold179;
	 private Double salhold180;
	 private Double salhold181;
	 private Double salhold182;
	 private Double salhold183;
	 private Double salhold184;
	 private Double salhold185;
	 private Double salhold186;
	 private Double salhold187;
	 private Double salhold188;
	 private Double salhold189;
	 private Double salhold190;
	 private Double salhold191;
	 private Double salhold192;
	 private Double salhold193;
	 private Double salhold194;
	 private Double salhold195;
	 private Double salhold196;
	 private Double salhold197;
	 private Double salhold198;
	 private Double salhold199;
	 /**
	  * Last numbered field; the record-level String and Long fields follow.
	  */
	 private Double salhold200;
	 /**
	  * enId, enCode and enName are three independent Strings; setting one does not change the
	  * others, so keeping them consistent is up to the caller.
	  */
	 private String enId;
	 private String enCode;
	 private String enName;
	 /**
	  * A Long, not a boolean, so more than two states can be stored and a null is possible; code
	  * testing it must compare numbers and handle null explicitly.
	  */
	 private Long isDeleted;
	 private Double ynssde;
	 /**
	  * A String field whose name differs from the Long field bfYear only by letter case. Both
	  * exist side by side with separate accessors (getBfyear returns String, getBfYear returns
	  * Long), and setting one leaves the other untouched.
	  */
	 private String bfyear;
	 /**
	  * bfstartmonth and bfendmonth are Strings, unlike the Long month field, so no numeric check
	  * or start-before-end check is applied here.
	  */
	 private String bfstartmonth;
	 private String bfendmonth;
	 /**
	  * yssepjs, ystax and bfgzyfe are stored Doubles; none of them is computed from the other
	  * amounts in this class.
	  */
	 private Double yssepjs;
	 private Double ystax;
	 private Double bfgzyfe;
	 /**
	  * A Long with no relation enforced to year or bfYear.
	  */
	 private Long endyear;
	 /**
	  * A stored Double, not derived from any other field here.
	  */
	 private Double bfnse;
	 /**
	  * commitYear and commitMonth are Longs kept separately from year/month and bfYear/bfMonth;
	  * the class holds these period pairs side by side without checking any of them against the
	  * others.
	  */
	 private Long commitYear;
	 private Long commitMonth;
	 /**
	  * The Long counterpart of the String bfyear field above; the two are never synchronized here.
	  */
	 private Long bfYear;
	 /**
	  * A Long, while bfstartmonth and bfendmonth are Strings, so the same kind of value is kept in
	  * two different types across these fields.
	  */
	 private Long bfMonth;


	// Constructors

	/** default constructor */
	public SalSalarybf() {
	}

	/** minimal constructor */
	public SalSalarybf(String perId, Long year, Long month, String billId) {
		// Sets only perId, year, month and billId, the same four values toString prints; every
		// other field stays null. For example new SalSalarybf("p1", null, null, "b1") gives a
		// record whose getBfgz() and getSalhold01() both return null.
		this.perId = perId;
		this.year = year;
		this.month = month;
		this.billId = billId;
	}

	/** full constructor */
	public SalSalarybf(String perId, Long year, Long month, String billId, Double bfgz, Double jsdjgz, Double yfx, Double ksds, Double kzfgjj, Double kyanglaobx, Double kyiliaobx, Double kfxj, Double sfgz, String remark, Long status, Double possalgrMoney, Double salarygrMoney, Double ptpossalgrMoney, Double bkgz, Double salhold01, Double salhold02, Double salhold03, Double salhold04, Double salhold05, Double salhold06, Double salhold07, Double salhold08, Double salhold09, Double salhold10, Double salhold11, Double salhold12, Double salhold13, Double salhold14, Double salhold15, Double salhold16, Double salhold17, Double salhold18, Double salhold19, Double salhold20, Double salhold21, Double salhold22, Double salhold23, Double salhold24, Double salhold25, Double salhold26, Double salhold27, Double salhold28, Double salhold29, Double salhold30, Double salhold31, Double salhold32, Double salhold33, Double salhold34, Double salhold35, Double salhold36, Double salhold37, Double salhold38, Double salhold39, Double salhold40, Double salhold41, Double salhold42, Double salhold43, Double salhold44, Double salhold45, Double salhold46, Double salhold47, Double salhold48, Double salhold49, Double salhold50, Double bkgztax, String createDate, String createUser, String latestOpDate, String latestOpUser, Long gzxz, String lastVer, Double bfgztax, Long times, String tfType, Double salhold51, Double salhold52, Double salhold53, Double salhold54, Double salhold55, Double salhold56, Double salhold57, Double salhold58, Double salhold59, Double salhold60, Double salhold61, Double salhold62, Double salhold63, Double salhold64, Double salhold65, Double salhold66, Double salhold67, Double salhold68, Double salhold69, Double salhold70, Double salhold71, Double salhold72, Double salhold73, Double salhold74, Double salhold75, Double salhold76, Double salhold77, Double salhold78, Double salhold79, Double salhold80, Double salhold81, Double salhold82, Double salhold83, Double salhold84, Double salhold85, Double salhold86, Double salhold87, Double salhold88, Double salhold89, Double salhold90, Double salhold91, Double salhold92, Double salhold93, Double salhold94, Double salhold95, Double salhold96, Double salhold97, Double salhold98, Double salhold99, Double salhold100, Double salhold101, Double salhold102, Double salhold103, Double salhold104, Double salhold105, Double salhold106, Double salhold107, Double salhold108, Double salhold109, Double salhold110, Double salhold111, Double salhold112, Double salhold113, Double salhold114, Double salhold115, Double salhold116, Double salhold117, Double salhold118, Double salhold119, Double salhold120, Double salhold121, Double salhold122, Double salhold123, Double salhold124, Double salhold125, Double salhold126, Double salhold127, Double salhold128, Double salhold129, Double salhold130, Double salhold131, Double salhold132, Double salhold133, Double salhold134, Double salhold135, Double salhold136, Double salhold137, Double salhold138, Double salhold139, Double salhold140, Double salhold141, Double salhold142, Double salhold143, Double salhold144, Double salhold145, Double salhold146, Double salhold147, Double salhold148, Double salhold149, Double salhold150, Double salhold151, Double salhold152, Double salhold153, Double salhold154, Double salhold155, Double salhold156, Double salhold157, Double salhold158, Double salhold159, Double salhold160, Double salhold161, Double salhold162, Double salhold163, Double salhold164, Double salhold165, Double salhold166, Double salhold167, Double salhold168, Double salhold169, Double salhold170, Double salhold171, Double salhold172, Double salhold173, Double salhold174, Double salhold175, Double salhold176, Double salhold177, Double salhold178, Double salhold179, Double salhold180, Double salhold181, Double salhold182, Double salhold183, Double salhold184, Double salhold185, Double salhold186, Double salhold187, Double salhold188, Double salhold189, Double salhold190, Double salhold191, Double salhold192, Double salhold193, Double salhold194, Double salhold195, Double salhold196, Double salhold197, Double salhold198, Double salhold199, Double salhold200, String enId, String enCode, String enName, Long isDeleted, Double ynssde, String bfyear, String bfstartmonth, String bfendmonth, Double yssepjs, Double ystax, Double bfgzyfe, Long endyear, Double bfnse, Long commitYear, Long commitMonth, Long bfYear, Long bfMonth) {
		// Assigns each parameter to the field of the same name in declaration order, which is not
		// grouped by kind: salhold01–salhold50, then bkgztax, createDate, createUser,
		// latestOpDate, latestOpUser, gzxz, lastVer, bfgztax, times, tfType, and only then
		// salhold51–salhold200. Long runs of Double parameters mean a shifted argument still
		// compiles and lands in the wrong field, so callers must match this order exactly.
		this.perId = perId;
		this.year = year;
		this.month = month;
		this.billId = billId;
		// Each assignment stores the reference passed in; since Double, Long and String are
		// immutable, later changes by the caller cannot alter this record's values.
		this.bfgz = bfgz;
		this.jsdjgz = jsdjgz;
		this.yfx = yfx;
		this.ksds = ksds;
		this.kzfgjj = kzfgjj;
		this.kyanglaobx = kyanglaobx;
		this.kyiliaobx = kyiliaobx;
		this.kfxj = kfxj;
		this.sfgz = sfgz;
		this.remark = remark;
		this.status = status;
		this.possalgrMoney = possalgrMoney;
		this.salarygrMoney = salarygrMoney;
		this.ptpossalgrMoney = ptpossalgrMoney;
		this.bkgz = bkgz;
		this.salhold01 = salhold01;
		this.salhold02 = salhold02;
		this.salhold03 = salhold03;
		this.salhold04 = salhold04;
		this.salhold05 = salhold05;
		this.salhold06 = salhold06;
		this.salhold07 = salhold07;
		this.salhold08 = salhold08;
		this.salhold09 = salhold09;
		this.salhold10 = salhold10;
		this.salhold11 = salhold11;
		this.salhold12 = salhold12;
		this.salhold13 = salhold13;
		this.salhold14 = salhold14;
		this.salhold15 = salhold15;
		this.salhold16 = salhold16;
		this.salhold17 = salhold17;
		this.salhold18 = salhold18;
		this.salhold19 = salhold19;
		this.salhold20 = salhold20;
		this.salhold21 = salhold21;
		this.salhold22 = salhold22;
		this.salhold23 = salhold23;
		this.salhold24 = salhold24;
		this.salhold25 = salhold25;
		this.salhold26 = salhold26;
		this.salhold27 = salhold27;
		this.salhold28 = salhold28;
		this.salhold29 = salhold29;
		this.salhold30 = salhold30;
		this.salhold31 = salhold31;
		this.salhold32 = salhold32;
		this.salhold33 = salhold33;
		this.salhold34 = salhold34;
		this.salhold35 = salhold35;
		this.salhold36 = salhold36;
		this.salhold37 = salhold37;
		this.salhold38 = salhold38;
		this.salhold39 = salhold39;
		this.salhold40 = salhold40;
		this.salhold41 = salhold41;
		this.salhold42 = salhold42;
		this.salhold43 = salhold43;
		this.salhold44 = salhold44;
		this.salhold45 = salhold45;
		this.salhold46 = salhold46;
		this.salhold47 = salhold47;
		this.salhold48 = salhold48;
		this.salhold49 = salhold49;
		this.salhold50 = salhold50;
		// This and the next nine assignments sit between the two salhold blocks, matching the
		// parameter list position, not numeric order.
		this.bkgztax = bkgztax;
		this.createDate = createDate;
		this.createUser = createUser;
		this.latestOpDate = latestOpDate;
		this.latestOpUser = latestOpUser;
		this.gzxz = gzxz;
		this.lastVer = lastVer;
		this.bfgztax = bfgztax;
		this.times = times;
		this.tfType = tfType;
		// The second salhold block starts here, after tfType, mirroring where salhold51 appears in
		// the parameter list.
		this.salhold51 = salhold51;
		this.salhold52 = salhold52;
		this.salhold53 = salhold53;
		this.salhold54 = salhold54;
		this.salhold55 = salhold55;
		this.salhold56 = salhold56;
		this.salhold57 = salhold57;
		this.salhold58 = salhold58;
		this.salhold59 = salhold59;
		this.salhold60 = salhold60;
		this.salhold61 = salhold61;
		this.salhold62 = salhold62;
		this.salhold63 = salhold63;
		this.salhold64 = salhold64;
		this.salhold65 = salhold65;
		this.salhold66 = salhold66;
		this.salhold67 = salhold67;
		this.salhold68 = salhold68;
		this.salhold69 = salhold69;
		this.salhold70 = salhold70;
		this.salhold71 = salhold71;
		this.salhold72 = salhold72;
		this.salhold73 = salhold73;
		this.salhold74 = salhold74;
		this.salhold75 = salhold75;
		this.salhold76 = salhold76;
		this.salhold77 = salhold77;
		this.salhold78 = salhold78;
		this.salhold79 = salhold79;
		this.salhold80 = salhold80;
		this.salhold81 = salhold81;
		this.salhold82 = salhold82;
		this.salhold83 = salhold83;
		this.salhold84 = salhold84;
		this.salhold85 = salhold85;
		this.salhold86 = salhold86;
		this.salhold87 = salhold87;
		this.salhold88 = salhold88;
		this.salhold89 = salhold89;
		this.salhold90 = salhold90;
		this.salhold91 = salhold91;
		this.salhold92 = salhold92;
		this.salhold93 = salhold93;
		this.salhold94 = salhold94;
		this.salhold95 = salhold95;
		this.salhold96 = salhold96;
		this.salhold97 = salhold97;
		this.salhold98 = salhold98;
		this.salhold99 = salhold99;
		this.salhold100 = salhold100;
		this.salhold101 = salhold101;
		this.salhold102 = salhold102;
		this.salhold103 = salhold103;
		this.salhold104 = salhold104;
		this.salhold105 = salhold105;
		this.salhold106 = salhold106;
		this.salhold107 = salhold107;
		this.salhold108 = salhold108;
		this.salhold109 = salhold109;
		this.salhold110 = salhold110;
		this.salhold111 = salhold111;
		this.salhold112 = salhold112;
		this.salhold113 = salhold113;
		this.salhold114 = salhold114;
		this.salhold115 = salhold115;
		this.salhold116 = salhold116;
		this.salhold117 = salhold117;
		this.salhold118 = salhold118;
		this.salhold119 = salhold119;
		this.salhold120 = salhold120;
		this.salhold121 = salhold121;
		this.salhold122 = salhold122;
		this.salhold123 = salhold123;
		this.salhold124 = salhold124;
		this.salhold125 = salhold125;
		this.salhold126 = salhold126;
		this.salhold127 = salhold127;
		this.salhold128 = salhold128;
		this.salhold129 = salhold129;
		this.salhold130 = salhold130;
		this.salhold131 = salhold131;
		this.salhold132 = salhold132;
		this.salhold133 = salhold133;
		this.salhold134 = salhold134;
		this.salhold135 = salhold135;
		this.salhold136 = salhold136;
		this.salhold137 = salhold137;
		this.salhold138 = salhold138;
		this.salhold139 = salhold139;
		this.salhold140 = salhold140;
		this.salhold141 = salhold141;
		this.salhold142 = salhold142;
		this.salhold143 = salhold143;
		this.salhold144 = salhold144;
		this.salhold145 = salhold145;
		this.salhold146 = salhold146;
		this.salhold147 = salhold147;
		this.salhold148 = salhold148;
		this.salhold149 = salhold149;
		this.salhold150 = salhold150;
		this.salhold151 = salhold151;
		this.salhold152 = salhold152;
		this.salhold153 = salhold153;
		this.salhold154 = salhold154;
		this.salhold155 = salhold155;
		this.salhold156 = salhold156;
		this.salhold157 = salhold157;
		this.salhold158 = salhold158;
		this.salhold159 = salhold159;
		this.salhold160 = salhold160;
		this.salhold161 = salhold161;
		this.salhold162 = salhold162;
		this.salhold163 = salhold163;
		this.salhold164 = salhold164;
		this.salhold165 = salhold165;
		this.salhold166 = salhold166;
		this.salhold167 = salhold167;
		this.salhold168 = salhold168;
		this.salhold169 = salhold169;
		this.salhold170 = salhold170;
		this.salhold171 = salhold171;
		this.salhold172 = salhold172;
		this.salhold173 = salhold173;
		this.salhold174 = salhold174;
		this.salhold175 = salhold175;
		this.salhold176 = salhold176;
		this.salhold177 = salhold177;
		this.salhold178 = salhold178;
		this.salhold179 = salhold179;
		this.salhold180 = salhold180;
		this.salhold181 = salhold181;
		this.salhold182 = salhold182;
		this.salhold183 = salhold183;
		this.salhold184 = salhold184;
		this.salhold185 = salhold185;
		this.salhold186 = salhold186;
		this.salhold187 = salhold187;
		this.salhold188 = salhold188;
		this.salhold189 = salhold189;
		this.salhold190 = salhold190;
		this.salhold191 = salhold191;
		this.salhold192 = salhold192;
		this.salhold193 = salhold193;
		this.salhold194 = salhold194;
		this.salhold195 = salhold195;
		this.salhold196 = salhold196;
		this.salhold197 = salhold197;
		this.salhold198 = salhold198;
		this.salhold199 = salhold199;
		this.salhold200 = salhold200;
		// The trailing String and Long parameters begin here; enId, enCode and enName follow
		// directly after salhold200.
		this.enId = enId;
		this.enCode = enCode;
		this.enName = enName;
		this.isDeleted = isDeleted;
		this.ynssde = ynssde;
		// bfyear (String) and bfYear (Long, assigned further down) are two separate parameters;
		// passing a value for one does not fill the other.
		this.bfyear = bfyear;
		this.bfstartmonth = bfstartmonth;
		this.bfendmonth = bfendmonth;
		this.yssepjs = yssepjs;
		this.ystax = ystax;
		this.bfgzyfe = bfgzyfe;
		this.endyear = endyear;
		this.bfnse = bfnse;
		this.commitYear = commitYear;
		this.commitMonth = commitMonth;
		// bfYear and bfMonth are the last two parameters, so a call that drops one trailing
		// argument fails to compile rather than shifting values.
		this.bfYear = bfYear;
		this.bfMonth = bfMonth;
	}

	// Property accessors

	public String getPerId() {
		// Returns the stored reference directly; because String is immutable, handing it out
		// cannot change this record.
		return this.perId;
	}

	public void setPerId(String perId) {
		this.perId = perId;
	}

	public Long getYear() {
		// Returns the boxed Long, which may be null; assigning it to a primitive long unboxes and
		// throws NullPointerException when no year was set.
		return this.year;
	}

	public void setYear(Long year) {
		this.year = year;
	}

	public Long getMonth() {
		// Same unboxing rule as getYear: a null month turns into NullPointerException if the
		// caller converts it to long.
		return this.month;
	}

	public void setMonth(Long month) {
		this.month = month;
	}

	public String getBillId() {
		// Returns the String exactly as stored, including an empty or null value.
		return this.billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public Double getBfgz() {
		// May return null, for instance on a record from the minimal constructor. Arithmetic such
		// as getBfgz() + 1.0 unboxes and throws NullPointerException in that case, so callers
		// summing amounts need a null check first.
		return this.bfgz;
	}

	public void setBfgz(Double bfgz) {
		// Accepts null and overwrites any earlier value without a check; the same holds for every
		// setter in this class.
		this.bfgz = bfgz;
	}

	public Double getJsdjgz() {
		return this.jsdjgz;
	}

	public void setJsdjgz(Double jsdjgz) {
		this.jsdjgz = jsdjgz;
	}

	public Double getYfx() {
		return this.yfx;
	}

	public void setYfx(Double yfx) {
		this.yfx = yfx;
	}

	public Double getKsds() {
		return this.ksds;
	}

	public void setKsds(Double ksds) {
		this.ksds = ksds;
	}

	public Double getKzfgjj() {
		return this.kzfgjj;
	}

	public void setKzfgjj(Double kzfgjj) {
		this.kzfgjj = kzfgjj;
	}

	public Double getKyanglaobx() {
		return this.kyanglaobx;
	}

	public void setKyanglaobx(Double kyanglaobx) {
		this.kyanglaobx = kyanglaobx;
	}

	public Double getKyiliaobx() {
		return this.kyiliaobx;
	}

	public void setKyiliaobx(Double kyiliaobx) {
		this.kyiliaobx = kyiliaobx;
	}

	public Double getKfxj() {
		return this.kfxj;
	}

	public void setKfxj(Double kfxj) {
		this.kfxj = kfxj;
	}

	public Double getSfgz() {
		return this.sfgz;
	}

	public void setSfgz(Double sfgz) {
		this.sfgz = sfgz;
	}

	public String getRemark() {
		// Returns the text as stored; no trimming or default is applied.
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getStatus() {
		// Returns the raw Long; comparing it with == against another Long compares references
		// outside the small cached range, so equals or longValue is the reliable comparison.
		return this.status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Double getPossalgrMoney() {
		return this.possalgrMoney;
	}

	public void setPossalgrMoney(Double possalgrMoney) {
		this.possalgrMoney = possalgrMoney;
	}

	public Double getSalarygrMoney() {
		return this.salarygrMoney;
	}

	public void setSalarygrMoney(Double salarygrMoney) {
		this.salarygrMoney = salarygrMoney;
	}

	public Double getPtpossalgrMoney() {
		return this.ptpossalgrMoney;
	}

	public void setPtpossalgrMoney(Double ptpossalgrMoney) {
		this.ptpossalgrMoney = ptpossalgrMoney;
	}

	public Double getBkgz() {
		return this.bkgz;
	}

	public void setBkgz(Double bkgz) {
		this.bkgz = bkgz;
	}

	public Double getSalhold01() {
		// Like every Double getter here, returns the wrapper, which may be null rather than 0.0.
		return this.salhold01;
	}

	public void setSalhold01(Double salhold01) {
		// Stores the value for salhold01 only; the numbered fields do not share storage, so
		// setting one leaves its neighbours unchanged.
		this.salhold01 = salhold01;
	}

	public Double getSalhold02() {
		return this.salhold02;
	}

	public void setSalhold02(Double salhold02) {
		this.salhold02 = salhold02;
	}

	public Double getSalhold03() {
		return this.salhold03;
	}

	public void setSalhold03(Double salhold03) {
		this.salhold03 = salhold03;
	}

	public Double getSalhold04() {
		return this.salhold04;
	}

	public void setSalhold04(Double salhold04) {
		this.salhold04 = salhold04;
	}

	public Double getSalhold05() {
		return this.salhold05;
	}

	public void setSalhold05(Double salhold05) {
		this.salhold05 = salhold05;
	}

	public Double getSalhold06() {
		return this.salhold06;
	}

	public void setSalhold06(Double salhold06) {
		this.salhold06 = salhold06;
	}

	public Double getSalhold07() {
		return this.salhold07;
	}

	public void setSalhold07(Double salhold07) {
		this.salhold07 = salhold07;
	}

	public Double getSalhold08() {
		return this.salhold08;
	}

	public void setSalhold08(Double salhold08) {
		this.salhold08 = salhold08;
	}

	public Double getSalhold09() {
		return this.salhold09;
	}

	public void setSalhold09(Double salhold09) {
		this.salhold09 = salhold09;
	}

	public Double getSalhold10() {
		return this.salhold10;
	}

	public void setSalhold10(Double salhold10) {
		this.salhold10 = salhold10;
	}

	public Double getSalhold11() {
		return this.salhold11;
	}

	public void setSalhold11(Double salhold11) {
		this.salhold11 = salhold11;
	}

	public Double getSalhold12() {
		return this.salhold12;
	}

	public void setSalhold12(Double salhold12) {
		this.salhold12 = salhold12;
	}

	public Double getSalhold13() {
		return this.salhold13;
	}

	public void setSalhold13(Double salhold13) {
		this.salhold13 = salhold13;
	}

	public Double getSalhold14() {
		return this.salhold14;
	}

	public void setSalhold14(Double salhold14) {
		this.salhold14 = salhold14;
	}

	public Double getSalhold15() {
		return this.salhold15;
	}

	public void setSalhold15(Double salhold15) {
		this.salhold15 = salhold15;
	}

	public Double getSalhold16() {
		return this.salhold16;
	}

	public void setSalhold16(Double salhold16) {
		this.salhold16 = salhold16;
	}

	public Double getSalhold17() {
		return this.salhold17;
	}

	public void setSalhold17(Double salhold17) {
		this.salhold17 = salhold17;
	}

	public Double getSalhold18() {
		return this.salhold18;
	}

	public void setSalhold18(Double salhold18) {
		this.salhold18 = salhold18;
	}

	public Double getSalhold19() {
		return this.salhold19;
	}

	public void setSalhold19(Double salhold19) {
		this.salhold19 = salhold19;
	}

	public Double getSalhold20() {
		return this.salhold20;
	}

	public void setSalhold20(Double salhold20) {
		this.salhold20 = salhold20;
	}

	public Double getSalhold21() {
		return this.salhold21;
	}

	public void setSalhold21(Double salhold21) {
		this.salhold21 = salhold21;
	}

	public Double getSalhold22() {
		return this.salhold22;
	}

	public void setSalhold22(Double salhold22) {
		this.salhold22 = salhold22;
	}

	public Double getSalhold23() {
		return this.salhold23;
	}

	public void setSalhold23(Double salhold23) {
		this.salhold23 = salhold23;
	}

	public Double getSalhold24() {
		return this.salhold24;
	}

	public void setSalhold24(Double salhold24) {
		this.salhold24 = salhold24;
	}

	public Double getSalhold25() {
		return this.salhold25;
	}

	public void setSalhold25(Double salhold25) {
		this.salhold25 = salhold25;
	}

	public Double getSalhold26() {
		return this.salhold26;
	}

	public void setSalhold26(Double salhold26) {
		this.salhold26 = salhold26;
	}

	public Double getSalhold27() {
		return this.salhold27;
	}

	public void setSalhold27(Double salhold27) {
		this.salhold27 = salhold27;
	}

	public Double getSalhold28() {
		return this.salhold28;
	}

	public void setSalhold28(Double salhold28) {
		this.salhold28 = salhold28;
	}

	public Double getSalhold29() {
		return this.salhold29;
	}

	public void setSalhold29(Double salhold29) {
		this.salhold29 = salhold29;
	}

	public Double getSalhold30() {
		return this.salhold30;
	}

	public void setSalhold30(Double salhold30) {
		this.salhold30 = salhold30;
	}

	public Double getSalhold31() {
		return this.salhold31;
	}

	public void setSalhold31(Double salhold31) {
		this.salhold31 = salhold31;
	}

	public Double getSalhold32() {
		return this.salhold32;
	}

	public void setSalhold32(Double salhold32) {
		this.salhold32 = salhold32;
	}

	public Double getSalhold33() {
		return this.salhold33;
	}

	public void setSalhold33(Double salhold33) {
		this.salhold33 = salhold33;
	}

	public Double getSalhold34() {
		return this.salhold34;
	}

	public void setSalhold34(Double salhold34) {
		this.salhold34 = salhold34;
	}

	public Double getSalhold35() {
		return this.salhold35;
	}

	public void setSalhold35(Double salhold35) {
		this.salhold35 = salhold35;
	}

	public Double getSalhold36() {
		return this.salhold36;
	}

	public void setSalhold36(Double salhold36) {
		this.salhold36 = salhold36;
	}

	public Double getSalhold37() {
		return this.salhold37;
	}

	public void setSalhold37(Double salhold37) {
		this.salhold37 = salhold37;
	}

	public Double getSalhold38() {
		return this.salhold38;
	}

	public void setSalhold38(Double salhold38) {
		this.salhold38 = salhold38;
	}

	public Double getSalhold39() {
		return this.salhold39;
	}

	public void setSalhold39(Double salhold39) {
		this.salhold39 = salhold39;
	}

	public Double getSalhold40() {
		return this.salhold40;
	}

	public void setSalhold40(Double salhold40) {
		this.salhold40 = salhold40;
	}

	public Double getSalhold41() {
		return this.salhold41;
	}

	public void setSalhold41(Double salhold41) {
		this.salhold41 = salhold41;
	}

	public Double getSalhold42() {
		return this.salhold42;
	}

	public void setSalhold42(Double salhold42) {
		this.salhold42 = salhold42;
	}

	public Double getSalhold43() {
		return this.salhold43;
	}

	public void setSalhold43(Double salhold43) {
		this.salhold43 = salhold43;
	}

	public Double getSalhold44() {
		return this.salhold44;
	}

	public void setSalhold44(Double salhold44) {
		this.salhold44 = salhold44;
	}

	public Double getSalhold45() {
		return this.salhold45;
	}

	public void setSalhold45(Double salhold45) {
		this.salhold45 = salhold45;
	}

	public Double getSalhold46() {
		return this.salhold46;
	}

	public void setSalhold46(Double salhold46) {
		this.salhold46 = salhold46;
	}

	public Double getSalhold47() {
		return this.salhold47;
	}

	public void setSalhold47(Double salhold47) {
		this.salhold47 = salhold47;
	}

	public Double getSalhold48() {
		return this.salhold48;
	}

	public void setSalhold48(Double salhold48) {
		this.salhold48 = salhold48;
	}

	public Double getSalhold49() {
		return this.salhold49;
	}

	public void setSalhold49(Double salhold49) {
		this.salhold49 = salhold49;
	}

	public Double getSalhold50() {
		return this.salhold50;
	}

	public void setSalhold50(Double salhold50) {
		this.salhold50 = salhold50;
	}

	public Double getBkgztax() {
		// Returns the stored tax value for bkgz; nothing recomputes it when setBkgz is called.
		return this.bkgztax;
	}

	public void setBkgztax(Double bkgztax) {
		this.bkgztax = bkgztax;
	}

	public String getCreateDate() {
		// Returns the date as text; any parsing is left to the caller.
		return this.createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUser() {
		return this.createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getLatestOpDate() {
		return this.latestOpDate;
	}

	public void setLatestOpDate(String latestOpDate) {
		this.latestOpDate = latestOpDate;
	}

	public String getLatestOpUser() {
		return this.latestOpUser;
	}

	public void setLatestOpUser(String latestOpUser) {
		this.latestOpUser = latestOpUser;
	}

	public Long getGzxz() {
		// Returns the Long code as stored, possibly null.
		return this.gzxz;
	}

	public void setGzxz(Long gzxz) {
		this.gzxz = gzxz;
	}

	public String getLastVer() {
		return this.lastVer;
	}

	public void setLastVer(String lastVer) {
		this.lastVer = lastVer;
	}

	public Double getBfgztax() {
		return this.bfgztax;
	}

	public void setBfgztax(Double bfgztax) {
		this.bfgztax = bfgztax;
	}

	public Long getTimes() {
		// Returns the stored count; the class never changes it except through setTimes.
		return this.times;
	}

	public void setTimes(Long times) {
		this.times = times;
	}

	public String getTfType() {
		return this.tfType;
	}

	public void setTfType(String tfType) {
		this.tfType = tfType;
	}

	public Double getSalhold51() {
		// First accessor of the second numbered block; it behaves exactly like those of the first
		// block.
		return this.salhold51;
	}

	public void setSalhold51(Double salhold51) {
		this.salhold51 = salhold51;
	}

	public Double getSalhold52() {
		return this.salhold52;
	}

	public void setSalhold52(Double salhold52) {
		this.salhold52 = salhold52;
	}

	public Double getSalhold53() {
		return this.salhold53;
	}

	public void setSalhold53(Double salhold53) {
		this.salhold53 = salhold53;
	}

	public Double getSalhold54() {
		return this.salhold54;
	}

	public void setSalhold54(Double salhold54) {
		this.salhold54 = salhold54;
	}

	public Double getSalhold55() {
		return this.salhold55;
	}

	public void setSalhold55(Double salhold55) {
		this.salhold55 = salhold55;
	}

	public Double getSalhold56() {
		return this.salhold56;
	}

	public void setSalhold56(Double salhold56) {
		this.salhold56 = salhold56;
	}

	public Double getSalhold57() {
		return this.salhold57;
	}

	public void setSalhold57(Double salhold57) {
		this.salhold57 = salhold57;
	}

	public Double getSalhold58() {
		return this.salhold58;
	}

	public void setSalhold58(Double salhold58) {
		this.salhold58 = salhold58;
	}

	public Double getSalhold59() {
		return this.salhold59;
	}

	public void setSalhold59(Double salhold59) {
		this.salhold59 = salhold59;
	}

	public Double getSalhold60() {
		return this.salhold60;
	}

	public void setSalhold60(Double salhold60) {
		this.salhold60 = salhold60;
	}

	public Double getSalhold61() {
		return this.salhold61;
	}

	public void setSalhold61(Double salhold61) {
		this.salhold61 = salhold61;
	}

	public Double getSalhold62() {
		return this.salhold62;
	}

	public void setSalhold62(Double salhold62) {
		this.salhold62 = salhold62;
	}

	public Double getSalhold63() {
		return this.salhold63;
	}

	public void setSalhold63(Double salhold63) {
		this.salhold63 = salhold63;
	}

	public Double getSalhold64() {
		return this.salhold64;
	}

	public void setSalhold64(Double salhold64) {
		this.salhold64 = salhold64;
	}

	public Double getSalhold65() {
		return this.salhold65;
	}

	public void setSalhold65(Double salhold65) {
		this.salhold65 = salhold65;
	}

	public Double getSalhold66() {
		return this.salhold66;
	}

	public void setSalhold66(Double salhold66) {
		this.salhold66 = salhold66;
	}

	public Double getSalhold67() {
		return this.salhold67;
	}

	public void setSalhold67(Double salhold67) {
		this.salhold67 = salhold67;
	}

	public Double getSalhold68() {
		return this.salhold68;
	}

	public void setSalhold68(Double salhold68) {
		this.salhold68 = salhold68;
	}

	public Double getSalhold69() {
		return this.salhold69;
	}

	public void setSalhold69(Double salhold69) {
		this.salhold69 = salhold69;
	}

	public Double getSalhold70() {
		return this.salhold70;
	}

	public void setSalhold70(Double salhold70) {
		this.salhold70 = salhold70;
	}

	public Double getSalhold71() {
		return this.salhold71;
	}

	public void setSalhold71(Double salhold71) {
		this.salhold71 = salhold71;
	}

	public Double getSalhold72() {
		return this.salhold72;
	}

	public void setSalhold72(Double salhold72) {
		this.salhold72 = salhold72;
	}

	public Double getSalhold73() {
		return this.salhold73;
	}

	public void setSalhold73(Double salhold73) {
		this.salhold73 = salhold73;
	}

	public Double getSalhold74() {
		return this.salhold74;
	}

	public void setSalhold74(Double salhold74) {
		this.salhold74 = salhold74;
	}

	public Double getSalhold75() {
		return this.salhold75;
	}

	public void setSalhold75(Double salhold75) {
		this.salhold75 = salhold75;
	}

	public Double getSalhold76() {
		return this.salhold76;
	}

	public void setSalhold76(Double salhold76) {
		this.salhold76 = salhold76;
	}

	public Double getSalhold77() {
		return this.salhold77;
	}

	public void setSalhold77(Double salhold77) {
		this.salhold77 = salhold77;
	}

	public Double getSalhold78() {
		return this.salhold78;
	}

	public void setSalhold78(Double salhold78) {
		this.salhold78 = salhold78;
	}

	public Double getSalhold79() {
		return this.salhold79;
	}

	public void setSalhold79(Double salhold79) {
		this.salhold79 = salhold79;
	}

	public Double getSalhold80() {
		return this.salhold80;
	}

	public void setSalhold80(Double salhold80) {
		this.salhold80 = salhold80;
	}

	public Double getSalhold81() {
		return this.salhold81;
	}

	public void setSalhold81(Double salhold81) {
		this.salhold81 = salhold81;
	}

	public Double getSalhold82() {
		return this.salhold82;
	}

	public void setSalhold82(Double salhold82) {
		this.salhold82 = salhold82;
	}

	public Double getSalhold83() {
		return this.salhold83;
	}

	public void setSalhold83(Double salhold83) {
		this.salhold83 = salhold83;
	}

	public Double getSalhold84() {
		return this.salhold84;
	}

	public void setSalhold84(Double salhold84) {
		this.salhold84 = salhold84;
	}

	public Double getSalhold85() {
		return this.salhold85;
	}

	public void setSalhold85(Double salhold85) {
		this.salhold85 = salhold85;
	}

	public Double getSalhold86() {
		return this.salhold86;
	}

	public void setSalhold86(Double salhold86) {
		this.salhold86 = salhold86;
	}

	public Double getSalhold87() {
		return this.salhold87;
	}

	public void setSalhold87(Double salhold87) {
		this.salhold87 = salhold87;
	}

	public Double getSalhold88() {
		return this.salhold88;
	}

	public void setSalhold88(Double salhold88) {
		this.salhold88 = salhold88;
	}

	public Double getSalhold89() {
		return this.salhold89;
	}

	public void setSalhold89(Double salhold89) {
		this.salhold89 = salhold89;
	}

	public Double getSalhold90() {
		return this.salhold90;
	}

	public void setSalhold90(Double salhold90) {
		this.salhold90 = salhold90;
	}

	public Double getSalhold91() {
		return this.salhold91;
	}

	public void setSalhold91(Double salhold91) {
		this.salhold91 = salhold91;
	}

	public Double getSalhold92() {
		return this.salhold92;
	}

	public void setSalhold92(Double salhold92) {
		this.salhold92 = salhold92;
	}

	public Double getSalhold93() {
		return this.salhold93;
	}

	public void setSalhold93(Double salhold93) {
		this.salhold93 = salhold93;
	}

	public Double getSalhold94() {
		return this.salhold94;
	}

	public void setSalhold94(Double salhold94) {
		this.salhold94 = salhold94;
	}

	public Double getSalhold95() {
		return this.salhold95;
	}

	public void setSalhold95(Double salhold95) {
		this.salhold95 = salhold95;
	}

	public Double getSalhold96() {
		return this.salhold96;
	}

	public void setSalhold96(Double salhold96) {
		this.salhold96 = salhold96;
	}

	public Double getSalhold97() {
		return this.salhold97;
	}

	public void setSalhold97(Double salhold97) {
		this.salhold97 = salhold97;
	}

	public Double getSalhold98() {
		return this.salhold98;
	}

	public void setSalhold98(Double salhold98) {
		this.salhold98 = salhold98;
	}

	public Double getSalhold99() {
		return this.salhold99;
	}

	public void setSalhold99(Double salhold99) {
		this.salhold99 = salhold99;
	}

	public Double getSalhold100() {
		return this.salhold100;
	}

	public void setSalhold100(Double salhold100) {
		this.salhold100 = salhold100;
	}

	public Double getSalhold101() {
		return this.salhold101;
	}

	public void setSalhold101(Double salhold101) {
		this.salhold101 = salhold101;
	}

	public Double getSalhold102() {
		return this.salhold102;
	}

	public void setSalhold102(Double salhold102) {
		this.salhold102 = salhold102;
	}

	public Double getSalhold103() {
		return this.salhold103;
	}

	public void setSalhold103(Double salhold103) {
		this.salhold103 = salhold103;
	}

	public Double getSalhold104() {
		return this.salhold104;
	}

	public void setSalhold104(Double salhold104) {
		this.salhold104 = salhold104;
	}

	public Double getSalhold105() {
		return this.salhold105;
	}

	public void setSalhold105(Double salhold105) {
		this.salhold105 = salhold105;
	}

	public Double getSalhold106() {
		return this.salhold106;
	}

	public void setSalhold106(Double salhold106) {
		this.salhold106 = salhold106;
	}

	public Double getSalhold107() {
		return this.salhold107;
	}

	public void setSalhold107(Double salhold107) {
		this.salhold107 = salhold107;
	}

	public Double getSalhold108() {
		return this.salhold108;
	}

	public void setSalhold108(Double salhold108) {
		this.salhold108 = salhold108;
	}

	public Double getSalhold109() {
		return this.salhold109;
	}

	public void setSalhold109(Double salhold109) {
		this.salhold109 = salhold109;
	}

	public Double getSalhold110() {
		return this.salhold110;
	}

	public void setSalhold110(Double salhold110) {
		this.salhold110 = salhold110;
	}

	public Double getSalhold111() {
		return this.salhold111;
	}

	public void setSalhold111(Double salhold111) {
		this.salhold111 = salhold111;
	}

	public Double getSalhold112() {
		return this.salhold112;
	}

	public void setSalhold112(Double salhold112) {
		this.salhold112 = salhold112;
	}

	public Double getSalhold113() {
		return this.salhold113;
	}

	public void setSalhold113(Double salhold113) {
		this.salhold113 = salhold113;
	}

	public Double getSalhold114() {
		return this.salhold114;
	}

	public void setSalhold114(Double salhold114) {
		this.salhold114 = salhold114;
	}

	public Double getSalhold115() {
		return this.salhold115;
	}

	public void setSalhold115(Double salhold115) {
		this.salhold115 = salhold115;
	}

	public Double getSalhold116() {
		return this.salhold116;
	}

	public void setSalhold116(Double salhold116) {
		this.salhold116 = salhold116;
	}

	public Double getSalhold117() {
		return this.salhold117;
	}

	public void setSalhold117(Double salhold117) {
		this.salhold117 = salhold117;
	}

	public Double getSalhold118() {
		return this.salhold118;
	}

	public void setSalhold118(Double salhold118) {
		this.salhold118 = salhold118;
	}

	public Double getSalhold119() {
		return this.salhold119;
	}

	public void setSalhold119(Double salhold119) {
		this.salhold119 = salhold119;
	}

	public Double getSalhold120() {
		return this.salhold120;
	}

	public void setSalhold120(Double salhold120) {
		this.salhold120 = salhold120;
	}

	public Double getSalhold121() {
		return this.salhold121;
	}

	public void setSalhold121(Double salhold121) {
		this.salhold121 = salhold121;
	}

	public Double getSalhold122() {
		return this.salhold122;
	}

	public void setSalhold122(Double salhold122) {
		this.salhold122 = salhold122;
	}

	public Double getSalhold123() {
		return this.salhold123;
	}

	public void setSalhold123(Double salhold123) {
		this.salhold123 = salhold123;
	}

	public Double getSalhold124() {
		return this.salhold124;
	}

	public void setSalhold124(Double salhold124) {
		this.salhold124 = salhold124;
	}

	public Double getSalhold125() {
		return this.salhold125;
	}

	public void setSalhold125(Double salhold125) {
		this.salhold125 = salhold125;
	}

	public Double getSalhold126() {
		return this.salhold126;
	}

	public void setSalhold126(Double salhold126) {
		this.salhold126 = salhold126;
	}

	public Double getSalhold127() {
		return this.salhold127;
	}

	public void setSalhold127(Double salhold127) {
		this.salhold127 = salhold127;
	}

	public Double getSalhold128() {
		return this.salhold128;
	}

	public void setSalhold128(Double salhold128) {
		this.salhold128 = salhold128;
	}

	public Double getSalhold129() {
		return this.salhold129;
	}

	public void setSalhold129(Double salhold129) {
		this.salhold129 = salhold129;
	}

	public Double getSalhold130() {
		return this.salhold130;
	}

	public void setSalhold130(Double salhold130) {
		this.salhold130 = salhold130;
	}

	public Double getSalhold131() {
		return this.salhold131;
	}

	public void setSalhold131(Double salhold131) {
		this.salhold131 = salhold131;
	}

	public Double getSalhold132() {
		return this.salhold132;
	}

	public void setSalhold132(Double salhold132) {
		this.salhold132 = salhold132;
	}

	public Double getSalhold133() {
		return this.salhold133;
	}

	public void setSalhold133(Double salhold133) {
		this.salhold133 = salhold133;
	}

	public Double getSalhold134() {
		return this.salhold134;
	}

	public void setSalhold134(Double salhold134) {
		this.salhold134 = salhold134;
	}

	public Double getSalhold135() {
		return this.salhold135;
	}

	public void setSalhold135(Double salhold135) {
		this.salhold135 = salhold135;
	}

	public Double getSalhold136() {
		return this.salhold136;
	}

	public void setSalhold136(Double salhold136) {
		this.salhold136 = salhold136;
	}

	public Double getSalhold137() {
		return this.salhold137;
	}

	public void setSalhold137(Double salhold137) {
		this.salhold137 = salhold137;
	}

	public Double getSalhold138() {
		return this.salhold138;
	}

	public void setSalhold138(Double salhold138) {
		this.salhold138 = salhold138;
	}

	public Double getSalhold139() {
		return this.salhold139;
	}

	public void setSalhold139(Double salhold139) {
		this.salhold139 = salhold139;
	}

	public Double getSalhold140() {
		return this.salhold140;
	}

	public void setSalhold140(Double salhold140) {
		this.salhold140 = salhold140;
	}

	public Double getSalhold141() {
		return this.salhold141;
	}

	public void setSalhold141(Double salhold141) {
		this.salhold141 = salhold141;
	}

	public Double getSalhold142() {
		return this.salhold142;
	}

	public void setSalhold142(Double salhold142) {
		this.salhold142 = salhold142;
	}

	public Double getSalhold143() {
		return this.salhold143;
	}

	public void setSalhold143(Double salhold143) {
		this.salhold143 = salhold143;
	}

	public Double getSalhold144() {
		return this.salhold144;
	}

	public void setSalhold144(Double salhold144) {
		this.salhold144 = salhold144;
	}

	public Double getSalhold145() {
		return this.salhold145;
	}

	public void setSalhold145(Double salhold145) {
		this.salhold145 = salhold145;
	}

	public Double getSalhold146() {
		return this.salhold146;
	}

	public void setSalhold146(Double salhold146) {
		this.salhold146 = salhold146;
	}

	public Double getSalhold147() {
		return this.salhold147;
	}

	public void setSalhold147(Double salhold147) {
		this.salhold147 = salhold147;
	}

	public Double getSalhold148() {
		return this.salhold148;
	}

	public void setSalhold148(Double salhold148) {
		this.salhold148 = salhold148;
	}

	public Double getSalhold149() {
		return this.salhold149;
	}

	public void setSalhold149(Double salhold149) {
		this.salhold149 = salhold149;
	}

	public Double getSalhold150() {
		return this.salhold150;
	}

	public void setSalhold150(Double salhold150) {
		this.salhold150 = salhold150;
	}

	public Double getSalhold151() {
		return this.salhold151;
	}

	public void setSalhold151(Double salhold151) {
		this.salhold151 = salhold151;
	}

	public Double getSalhold152() {
		return this.salhold152;
	}

	public void setSalhold152(Double salhold152) {
		this.salhold152 = salhold152;
	}

	public Double getSalhold153() {
		return this.salhold153;
	}

	public void setSalhold153(Double salhold153) {
		this.salhold153 = salhold153;
	}

	public Double getSalhold154() {
		return this.salhold154;
	}

	public void setSalhold154(Double salhold154) {
		this.salhold154 = salhold154;
	}

	public Double getSalhold155() {
		return this.salhold155;
	}

	public void setSalhold155(Double salhold155) {
		this.salhold155 = salhold155;
	}

	public Double getSalhold156() {
		return this.salhold156;
	}

	public void setSalhold156(Double salhold156) {
		this.salhold156 = salhold156;
	}

	public Double getSalhold157() {
		return this.salhold157;
	}

	public void setSalhold157(Double salhold157) {
		this.salhold157 = salhold157;
	}

	public Double getSalhold158() {
		return this.salhold158;
	}

	public void setSalhold158(Double salhold158) {
		this.salhold158 = salhold158;
	}

	public Double getSalhold159() {
		return this.salhold159;
	}

	public void setSalhold159(Double salhold159) {
		this.salhold159 = salhold159;
	}

	public Double getSalhold160() {
		return this.salhold160;
	}

	public void setSalhold160(Double salhold160) {
		this.salhold160 = salhold160;
	}

	public Double getSalhold161() {
		return this.salhold161;
	}

	public void setSalhold161(Double salhold161) {
		this.salhold161 = salhold161;
	}

	public Double getSalhold162() {
		return this.salhold162;
	}

	public void setSalhold162(Double salhold162) {
		this.salhold162 = salhold162;
	}

	public Double getSalhold163() {
		return this.salhold163;
	}

	public void setSalhold163(Double salhold163) {
		this.salhold163 = salhold163;
	}

	public Double getSalhold164() {
		return this.salhold164;
	}

	public void setSalhold164(Double salhold164) {
		this.salhold164 = salhold164;
	}

	public Double getSalhold165() {
		return this.salhold165;
	}

	public void setSalhold165(Double salhold165) {
		this.salhold165 = salhold165;
	}

	public Double getSalhold166() {
		return this.salhold166;
	}

	public void setSalhold166(Double salhold166) {
		this.salhold166 = salhold166;
	}

	public Double getSalhold167() {
		return this.salhold167;
	}

	public void setSalhold167(Double salhold167) {
		this.salhold167 = salhold167;
	}

	public Double getSalhold168() {
		return this.salhold168;
	}

	public void setSalhold168(Double salhold168) {
		this.salhold168 = salhold168;
	}

	public Double getSalhold169() {
		return this.salhold169;
	}

	public void setSalhold169(Double salhold169) {
		this.salhold169 = salhold169;
	}

	public Double getSalhold170() {
		return this.salhold170;
	}

	public void setSalhold170(Double salhold170) {
		this.salhold170 = salhold170;
	}

	public Double getSalhold171() {
		return this.salhold171;
	}

	public void setSalhold171(Double salhold171) {
		this.salhold171 = salhold171;
	}

	public Double getSalhold172() {
		return this.salhold172;
	}

	public void setSalhold172(Double salhold172) {
		this.salhold172 = salhold172;
	}

	public Double getSalhold173() {
		return this.salhold173;
	}

	public void setSalhold173(Double salhold173) {
		this.salhold173 = salhold173;
	}

	public Double getSalhold174() {
		return this.salhold174;
	}

	public void setSalhold174(Double salhold174) {
		this.salhold174 = salhold174;
	}

	public Double getSalhold175() {
		return this.salhold175;
	}

	public void setSalhold175(Double salhold175) {
		this.salhold175 = salhold175;
	}

	public Double getSalhold176() {
		return this.salhold176;
	}

	public void setSalhold176(Double salhold176) {
		this.salhold176 = salhold176;
	}

	public Double getSalhold177() {
		return this.salhold177;
	}

	public void setSalhold177(Double salhold177) {
		this.salhold177 = salhold177;
	}

	public Double getSalhold178() {
		return this.salhold178;
	}

	public void setSalhold178(Double salhold178) {
		this.salhold178 = salhold178;
	}

	public Double getSalhold179() {
		return this.salhold179;
	}

	public void setSalhold179(Double salhold179) {
		this.salhold179 = salhold179;
	}

	public Double getSalhold180() {
		return this.salhold180;
	}

	public void setSalhold180(Double salhold180) {
		this.salhold180 = salhold180;
	}

	public Double getSalhold181() {
		return this.salhold181;
	}

	public void setSalhold181(Double salhold181) {
		this.salhold181 = salhold181;
	}

	public Double getSalhold182() {
		return this.salhold182;
	}

	public void setSalhold182(Double salhold182) {
		this.salhold182 = salhold182;
	}

	public Double getSalhold183() {
		return this.salhold183;
	}

	public void setSalhold183(Double salhold183) {
		this.salhold183 = salhold183;
	}

	public Double getSalhold184() {
		return this.salhold184;
	}

	public void setSalhold184(Double salhold184) {
		this.salhold184 = salhold184;
	}

	public Double getSalhold185() {
		return this.salhold185;
	}

	public void setSalhold185(Double salhold185) {
		this.salhold185 = salhold185;
	}

	public Double getSalhold186() {
		return this.salhold186;
	}

	public void setSalhold186(Double salhold186) {
		this.salhold186 = salhold186;
	}

	public Double getSalhold187() {
		return this.salhold187;
	}

	public void setSalhold187(Double salhold187) {
		this.salhold187 = salhold187;
	}

	public Double getSalhold188() {
		return this.salhold188;
	}

	public void setSalhold188(Double salhold188) {
		this.salhold188 = salhold188;
	}

	public Double getSalhold189() {
		return this.salhold189;
	}

	public void setSalhold189(Double salhold189) {
		this.salhold189 = salhold189;
	}

	public Double getSalhold190() {
		return this.salhold190;
	}

	public void setSalhold190(Double salhold190) {
		this.salhold190 = salhold190;
	}

	public Double getSalhold191() {
		return this.salhold191;
	}

	public void setSalhold191(Double salhold191) {
		this.salhold191 = salhold191;
	}

	public Double getSalhold192() {
		return this.salhold192;
	}

	public void setSalhold192(Double salhold192) {
		this.salhold192 = salhold192;
	}

	public Double getSalhold193() {
		return this.salhold193;
	}

	public void setSalhold193(Double salhold193) {
		this.salhold193 = salhold193;
	}

	public Double getSalhold194() {
		return this.salhold194;
	}

	public void setSalhold194(Double salhold194) {
		this.salhold194 = salhold194;
	}

	public Double getSalhold195() {
		return this.salhold195;
	}

	public void setSalhold195(Double salhold195) {
		this.salhold195 = salhold195;
	}

	public Double getSalhold196() {
		return this.salhold196;
	}

	public void setSalhold196(Double salhold196) {
		this.salhold196 = salhold196;
	}

	public Double getSalhold197() {
		return this.salhold197;
	}

	public void setSalhold197(Double salhold197) {
		this.salhold197 = salhold197;
	}

	public Double getSalhold198() {
		return this.salhold198;
	}

	public void setSalhold198(Double salhold198) {
		this.salhold198 = salhold198;
	}

	public Double getSalhold199() {
		return this.salhold199;
	}

	public void setSalhold199(Double salhold199) {
		this.salhold199 = salhold199;
	}

	public Double getSalhold200() {
		// Last numbered getter; like the others it may return null.
		return this.salhold200;
	}

	public void setSalhold200(Double salhold200) {
		this.salhold200 = salhold200;
	}

	public String getEnId() {
		// Returns enId as stored; not tied to enCode or enName.
		return this.enId;
	}

	public void setEnId(String enId) {
		this.enId = enId;
	}

	public String getEnCode() {
		return this.enCode;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public String getEnName() {
		return this.enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public Long getIsDeleted() {	
		// Returns the Long flag value, possibly null; a check like getIsDeleted() == 1 unboxes and
		// throws NullPointerException when the field was never set.
		return this.isDeleted;
	}

	public void setIsDeleted(Long isDeleted) {
		// Stores any Long, including values other than the ones the rest of the program may use.
		this.isDeleted = isDeleted;
	}

	public Double getYnssde() {
		return this.ynssde;
	}

	public void setYnssde(Double ynssde) {
		this.ynssde = ynssde;
	}

	public String getBfyear() {
		// Returns the String field bfyear; for the Long field with the same letters, use
		// getBfYear.
		return this.bfyear;
	}

	public void setBfyear(String bfyear) {
		// Updates only the String field; getBfYear keeps returning its own earlier value.
		this.bfyear = bfyear;
	}

	public String getBfstartmonth() {
		// Returns text, so ordering or comparing months needs parsing by the caller.
		return this.bfstartmonth;
	}

	public void setBfstartmonth(String bfstartmonth) {
		this.bfstartmonth = bfstartmonth;
	}

	public String getBfendmonth() {
		return this.bfendmonth;
	}

	public void setBfendmonth(String bfendmonth) {
		this.bfendmonth = bfendmonth;
	}

	public Double getYssepjs() {
		return this.yssepjs;
	}

	public void setYssepjs(Double yssepjs) {
		this.yssepjs = yssepjs;
	}

	public Double getYstax() {
		return this.ystax;
	}

	public void setYstax(Double ystax) {
		this.ystax = ystax;
	}

	public Double getBfgzyfe() {
		return this.bfgzyfe;
	}

	public void setBfgzyfe(Double bfgzyfe) {
		this.bfgzyfe = bfgzyfe;
	}

	public Long getEndyear() {
		// Returns the Long as stored, with no link to year or bfYear.
		return this.endyear;
	}

	public void setEndyear(Long endyear) {
		this.endyear = endyear;
	}

	public Double getBfnse() {
		return this.bfnse;
	}

	public void setBfnse(Double bfnse) {
		this.bfnse = bfnse;
	}

	public Long getCommitYear() {
		// Returns the commit-period year independently of year and bfYear.
		return this.commitYear;
	}

	public void setCommitYear(Long commitYear) {
		this.commitYear = commitYear;
	}

	public Long getCommitMonth() {
		return this.commitMonth;
	}

	public void setCommitMonth(Long commitMonth) {
		this.commitMonth = commitMonth;
	}

	public Long getBfYear() {
		// Returns the Long bfYear, separate from the String returned by getBfyear.
		return this.bfYear;
	}

	public void setBfYear(Long bfYear) {
		// Updates only the Long field, leaving the String bfyear as it was.
		this.bfYear = bfYear;
	}

	public Long getBfMonth() {
		// Returns the Long bfMonth, stored apart from the String bfstartmonth and bfendmonth.
		return this.bfMonth;
	}

	public void setBfMonth(Long bfMonth) {
		this.bfMonth = bfMonth;
	}

	public String toString() {
		// Builds text with commons-lang ToStringBuilder in its default style, so the output is the
		// class name and identity hash followed by the four labelled values in brackets. Only
		// PER_ID, YEAR, MONTH and BILL_ID appear; amounts and other fields are left out. The
		// getters are called, so a null value is printed by the builder's null marker ("<null>" in
		// the default style). For example, new SalSalarybf("p1", null, null, "b1").toString() ends
		// with "[PER_ID=p1,YEAR=<null>,MONTH=<null>,BILL_ID=b1]".
		return new ToStringBuilder(this)
			.append("PER_ID", getPerId())
			.append("YEAR", getYear())
			.append("MONTH", getMonth())
			.append("BILL_ID", getBillId())
			.toString();
	}


}
