/*
 * Defines a mutable, serializable record of 124 nullable fields that does nothing beyond storing
 * and returning them. Data enters through the all-field constructor, the five-field constructor,
 * or the empty constructor followed by setters, and leaves through the matching getters. Each
 * getter and setter touches only its own field. Instances share no static state and need no call
 * order, so any subset of fields may be filled at any time. Only toString looks across fields, and
 * it reports just the five that the short constructor fills.
 */
package mappingfiles.salary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Has no equals or hashCode override, so two instances holding identical values compare unequal
 * and hash apart in sets and maps; code that deduplicates records must compare fields itself.
 * Serializable needs no extra code here because every field is a String, Integer, Long or
 * BigDecimal, and all of these are serializable.
 */
public class SalSalitemBudget
  implements Serializable
{
  /**
   * EN_CODE, SALITEM_CODE, SALTYPE_ID, BUDGET_ID and IS_DELETED are the five fields the short
   * constructor fills and toString prints; every other field is set only by the full constructor
   * or by its setter.
   */
  private String EN_CODE;
  private String SALITEM_CODE;
  private String SALTYPE_ID;
  private String BUDGET_ID;
  /**
   * Held as Integer, not int, so it may be null; a caller that unboxes it, as in int d =
   * getIS_DELETED(), throws NullPointerException when it was never set. The class gives the number
   * no meaning and accepts any value.
   */
  private Integer IS_DELETED;
  /**
   * EN_ID is stored apart from EN_CODE and EN_NAME, and SALTYPE_ID apart from SALTYPE_CODE and
   * SALTYPE_NAME; the class never derives one from another, so each must be set on its own.
   */
  private String EN_ID;
  private String EN_NAME;
  private String SALTYPE_CODE;
  private String SALTYPE_NAME;
  /**
   * Integer as well, so an unset year stays null rather than 0; nothing here checks its range, so
   * a negative or oddly sized value is stored unchanged.
   */
  private Integer SET_YEAR;
  /**
   * From here the fields run in three parallel groups: the CODE fields, then DISP_CODE, then NAME,
   * for the same prefixes in the same order (BS, BSI, BI, BK, BO, PK, MK, MB, BT, FILE,
   * PAY_ACCOUNT, CLEAR_ACCOUNT, HOLD1 to HOLD3). The class never ties the three together, so
   * setting BS_CODE leaves BS_DISP_CODE and BS_NAME as they were; keeping them consistent is up to
   * the caller.
   */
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
  private String PAY_ACCOUNT_CODE;
  private String CLEAR_ACCOUNT_CODE;
  private String HOLD1_CODE;
  private String HOLD2_CODE;
  private String HOLD3_CODE;
  /**
   * Second group of the parallel run, one DISP_CODE per CODE field above and in the same order;
   * the full constructor takes them in this order too, right after HOLD3_CODE.
   */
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
  private String PAY_ACCOUNT_DISP_CODE;
  private String CLEAR_ACCOUNT_DISP_CODE;
  private String HOLD1_DISP_CODE;
  private String HOLD2_DISP_CODE;
  private String HOLD3_DISP_CODE;
  /**
   * Third group, one NAME per prefix; after HOLD3_NAME the layout switches to trios declared side
   * by side (CODE, DISP_CODE, NAME) for most remaining prefixes, starting with CLEAR_BANK.
   */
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
  private String PAY_ACCOUNT_NAME;
  private String CLEAR_ACCOUNT_NAME;
  private String HOLD1_NAME;
  private String HOLD2_NAME;
  private String HOLD3_NAME;
  /**
   * CLEAR_BANK and PAY_BANK each form a CODE, DISP_CODE, NAME trio kept together; as with the
   * groups above, the three values are independent strings.
   */
  private String CLEAR_BANK_CODE;
  private String CLEAR_BANK_DISP_CODE;
  private String CLEAR_BANK_NAME;
  private String PAY_BANK_CODE;
  private String PAY_BANK_DISP_CODE;
  private String PAY_BANK_NAME;
  private String REMARK;
  /**
   * The only BigDecimal field. BigDecimal is immutable, so holding the reference the caller passed
   * does not let outside code change the amount later. Its equals compares scale as well as value:
   * new BigDecimal("100.0") and new BigDecimal("100.00") are not equal, though compareTo returns
   * 0, so comparisons of this amount should use compareTo.
   */
  private BigDecimal PAY_MONEY;
  private String PAY_MODE_CODE;
  private String PAY_MODE_DISP_CODE;
  private String PAY_MODE_NAME;
  private String PA_CODE;
  private String PA_DISP_CODE;
  private String PA_NAME;
  /**
   * INPUT_DATE, PAY_DATE, PRINT_DATE and LATEST_OP_DATE are plain strings; nothing parses or
   * checks them, so any text is accepted, and sorting them compares characters, not time, which
   * gives time order only when every value uses one fixed-width format.
   */
  private String INPUT_DATE;
  private String PAY_DATE;
  /**
   * Integer, so null when unset; the class does not require it to be zero or positive.
   */
  private Integer ACCESSORY_NUMBER;
  private String SUMMARY_CODE;
  private String SUMMARY_DISP_CODE;
  private String SUMMARY_NAME;
  private String RECEIPT_CODE;
  private String RECEIPT_DISP_CODE;
  private String RECEIPT_NAME;
  private String PAYEE_NAME;
  private String PAYEE_BANK;
  private String PAYEE_ACCOUNT;
  /**
   * Second Integer flag beside IS_DELETED; the two are stored independently, so any pair of values
   * is possible and each can be null.
   */
  private Integer IS_VALID;
  /**
   * EDITOR_CODE and EDITOR_NAME sit here, while EDITOR_DISP_CODE is declared further down after
   * LATEST_OP_USER; the full constructor follows that same split order, so its EDITOR_DISP_CODE
   * argument comes after LATEST_OP_USER.
   */
  private String EDITOR_CODE;
  private String EDITOR_NAME;
  private String INPUT_USER;
  private String SEAL_USER;
  private String PRINT_DATE;
  private String LATEST_OP_DATE;
  private String LATEST_OP_USER;
  private String EDITOR_DISP_CODE;
  /**
   * HOLD is a single string separate from HOLD1_CODE to HOLD3_NAME; setting one does not touch the
   * others.
   */
  private String HOLD;
  /**
   * From BP_CODE to BD_NAME the fields come in CODE, DISP_CODE, NAME trios, one per prefix, with
   * PAYEE_RG a trio of its own apart from RG.
   */
  private String BP_CODE;
  private String BP_DISP_CODE;
  private String BP_NAME;
  private String RG_CODE;
  private String RG_DISP_CODE;
  private String RG_NAME;
  private String PAYEE_RG_CODE;
  private String PAYEE_RG_DISP_CODE;
  private String PAYEE_RG_NAME;
  private String BL_CODE;
  private String BL_DISP_CODE;
  private String BL_NAME;
  private String GB_CODE;
  private String GB_DISP_CODE;
  private String GB_NAME;
  private String PLO_CODE;
  private String PLO_DISP_CODE;
  private String PLO_NAME;
  private String PO_CODE;
  private String PO_DISP_CODE;
  private String PO_NAME;
  private String BIS_CODE;
  private String BIS_DISP_CODE;
  private String BIS_NAME;
  private String BD_CODE;
  private String BD_DISP_CODE;
  private String BD_NAME;
  /**
   * SALITEM_NAME is declared far from SALITEM_CODE, and the full constructor takes it in this late
   * position after BD_NAME, not next to SALITEM_CODE.
   */
  private String SALITEM_NAME;
  /**
   * A String, not a number, so any comparison of versions on it is textual: "9" sorts after "10".
   */
  private String LAST_VER;
  /**
   * Long wrapper: comparing two ORDER_NUM values with == compares object references, which matches
   * values only for boxed numbers the JVM caches (-128 to 127 by default); Long.valueOf(1000L) ==
   * Long.valueOf(1000L) is false, so use equals or compareTo.
   */
  private Long ORDER_NUM;
  /**
   * PAYEE is a separate field from PAYEE_NAME, PAYEE_BANK and PAYEE_ACCOUNT; none of them is
   * derived from another.
   */
  private String PAYEE;
  /**
   * PAY_EN_CODE and PAY_EN_NAME are independent of EN_CODE and EN_NAME; the class neither copies
   * one pair into the other nor compares them.
   */
  private String PAY_EN_CODE;
  private String PAY_EN_NAME;

  /**
   * Assigns all 124 fields from arguments given in field declaration order. Because long runs of
   * parameters share the type String, two swapped arguments still compile and land in the wrong
   * fields without any error, so every call site must be checked against this list whenever a
   * field is added, removed or moved. Null arguments are stored as null.
   */
  public SalSalitemBudget(String EN_CODE, String SALITEM_CODE, String SALTYPE_ID, String BUDGET_ID, Integer IS_DELETED, String EN_ID, String EN_NAME, String SALTYPE_CODE, String SALTYPE_NAME, Integer SET_YEAR, String BS_CODE, String BSI_CODE, String BI_CODE, String BK_CODE, String BO_CODE, String PK_CODE, String MK_CODE, String MB_CODE, String BT_CODE, String FILE_CODE, String PAY_ACCOUNT_CODE, String CLEAR_ACCOUNT_CODE, String HOLD1_CODE, String HOLD2_CODE, String HOLD3_CODE, String BS_DISP_CODE, String BSI_DISP_CODE, String BI_DISP_CODE, String BK_DISP_CODE, String BO_DISP_CODE, String PK_DISP_CODE, String MK_DISP_CODE, String MB_DISP_CODE, String BT_DISP_CODE, String FILE_DISP_CODE, String PAY_ACCOUNT_DISP_CODE, String CLEAR_ACCOUNT_DISP_CODE, String HOLD1_DISP_CODE, String HOLD2_DISP_CODE, String HOLD3_DISP_CODE, String BS_NAME, String BSI_NAME, String BI_NAME, String BK_NAME, String BO_NAME, String PK_NAME, String MK_NAME, String MB_NAME, String BT_NAME, String FILE_NAME, String PAY_ACCOUNT_NAME, String CLEAR_ACCOUNT_NAME, String HOLD1_NAME, String HOLD2_NAME, String HOLD3_NAME, String CLEAR_BANK_CODE, String CLEAR_BANK_DISP_CODE, String CLEAR_BANK_NAME, String PAY_BANK_CODE, String PAY_BANK_DISP_CODE, String PAY_BANK_NAME, String REMARK, BigDecimal PAY_MONEY, String PAY_MODE_CODE, String PAY_MODE_DISP_CODE, String PAY_MODE_NAME, String PA_CODE, String PA_DISP_CODE, String PA_NAME, String INPUT_DATE, String PAY_DATE, Integer ACCESSORY_NUMBER, String SUMMARY_CODE, String SUMMARY_DISP_CODE, String SUMMARY_NAME, String RECEIPT_CODE, String RECEIPT_DISP_CODE, String RECEIPT_NAME, String PAYEE_NAME, String PAYEE_BANK, String PAYEE_ACCOUNT, Integer IS_VALID, String EDITOR_CODE, String EDITOR_NAME, String INPUT_USER, String SEAL_USER, String PRINT_DATE, String LATEST_OP_DATE, String LATEST_OP_USER, String EDITOR_DISP_CODE, String HOLD, String BP_CODE, String BP_DISP_CODE, String BP_NAME, String RG_CODE, String RG_DISP_CODE, String RG_NAME, String PAYEE_RG_CODE, String PAYEE_RG_DISP_CODE, String PAYEE_RG_NAME, String BL_CODE, String BL_DISP_CODE, String BL_NAME, String GB_CODE, String GB_DISP_CODE, String GB_NAME, String PLO_CODE, String PLO_DISP_CODE, String PLO_NAME, String PO_CODE, String PO_DISP_CODE, String PO_NAME, String BIS_CODE, String BIS_DISP_CODE, String BIS_NAME, String BD_CODE, String BD_DISP_CODE, String BD_NAME, String SALITEM_NAME, String LAST_VER, Long ORDER_NUM, String PAYEE, String PAY_EN_CODE, String PAY_EN_NAME)
  {
    // Each assignment needs this. because every parameter has the same name as its field; without
    // the prefix the parameter would be assigned to itself and the field would stay null.
    this.EN_CODE = EN_CODE;
    this.SALITEM_CODE = SALITEM_CODE;
    this.SALTYPE_ID = SALTYPE_ID;
    this.BUDGET_ID = BUDGET_ID;
    this.IS_DELETED = IS_DELETED;
    this.EN_ID = EN_ID;
    this.EN_NAME = EN_NAME;
    this.SALTYPE_CODE = SALTYPE_CODE;
    this.SALTYPE_NAME = SALTYPE_NAME;
    this.SET_YEAR = SET_YEAR;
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
    this.PAY_ACCOUNT_CODE = PAY_ACCOUNT_CODE;
    this.CLEAR_ACCOUNT_CODE = CLEAR_ACCOUNT_CODE;
    this.HOLD1_CODE = HOLD1_CODE;
    this.HOLD2_CODE = HOLD2_CODE;
    this.HOLD3_CODE = HOLD3_CODE;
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
    this.PAY_ACCOUNT_DISP_CODE = PAY_ACCOUNT_DISP_CODE;
    this.CLEAR_ACCOUNT_DISP_CODE = CLEAR_ACCOUNT_DISP_CODE;
    this.HOLD1_DISP_CODE = HOLD1_DISP_CODE;
    this.HOLD2_DISP_CODE = HOLD2_DISP_CODE;
    this.HOLD3_DISP_CODE = HOLD3_DISP_CODE;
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
    this.PAY_ACCOUNT_NAME = PAY_ACCOUNT_NAME;
    this.CLEAR_ACCOUNT_NAME = CLEAR_ACCOUNT_NAME;
    this.HOLD1_NAME = HOLD1_NAME;
    this.HOLD2_NAME = HOLD2_NAME;
    this.HOLD3_NAME = HOLD3_NAME;
    this.CLEAR_BANK_CODE = CLEAR_BANK_CODE;
    this.CLEAR_BANK_DISP_CODE = CLEAR_BANK_DISP_CODE;
    this.CLEAR_BANK_NAME = CLEAR_BANK_NAME;
    this.PAY_BANK_CODE = PAY_BANK_CODE;
    this.PAY_BANK_DISP_CODE = PAY_BANK_DISP_CODE;
    this.PAY_BANK_NAME = PAY_BANK_NAME;
    this.REMARK = REMARK;
    // The BigDecimal reference is stored as given; since BigDecimal is immutable, the amount
    // cannot change afterwards through the caller's reference.
    this.PAY_MONEY = PAY_MONEY;
    this.PAY_MODE_CODE = PAY_MODE_CODE;
    this.PAY_MODE_DISP_CODE = PAY_MODE_DISP_CODE;
    this.PAY_MODE_NAME = PAY_MODE_NAME;
    this.PA_CODE = PA_CODE;
    this.PA_DISP_CODE = PA_DISP_CODE;
    this.PA_NAME = PA_NAME;
    this.INPUT_DATE = INPUT_DATE;
    this.PAY_DATE = PAY_DATE;
    this.ACCESSORY_NUMBER = ACCESSORY_NUMBER;
    this.SUMMARY_CODE = SUMMARY_CODE;
    this.SUMMARY_DISP_CODE = SUMMARY_DISP_CODE;
    this.SUMMARY_NAME = SUMMARY_NAME;
    this.RECEIPT_CODE = RECEIPT_CODE;
    this.RECEIPT_DISP_CODE = RECEIPT_DISP_CODE;
    this.RECEIPT_NAME = RECEIPT_NAME;
    this.PAYEE_NAME = PAYEE_NAME;
    this.PAYEE_BANK = PAYEE_BANK;
    this.PAYEE_ACCOUNT = PAYEE_ACCOUNT;
    this.IS_VALID = IS_VALID;
    this.EDITOR_CODE = EDITOR_CODE;
    this.EDITOR_NAME = EDITOR_NAME;
    this.INPUT_USER = INPUT_USER;
    this.SEAL_USER = SEAL_USER;
    this.PRINT_DATE = PRINT_DATE;
    this.LATEST_OP_DATE = LATEST_OP_DATE;
    this.LATEST_OP_USER = LATEST_OP_USER;
    this.EDITOR_DISP_CODE = EDITOR_DISP_CODE;
    this.HOLD = HOLD;
    this.BP_CODE = BP_CODE;
    this.BP_DISP_CODE = BP_DISP_CODE;
    this.BP_NAME = BP_NAME;
    this.RG_CODE = RG_CODE;
    this.RG_DISP_CODE = RG_DISP_CODE;
    this.RG_NAME = RG_NAME;
    this.PAYEE_RG_CODE = PAYEE_RG_CODE;
    this.PAYEE_RG_DISP_CODE = PAYEE_RG_DISP_CODE;
    this.PAYEE_RG_NAME = PAYEE_RG_NAME;
    this.BL_CODE = BL_CODE;
    this.BL_DISP_CODE = BL_DISP_CODE;
    this.BL_NAME = BL_NAME;
    this.GB_CODE = GB_CODE;
    this.GB_DISP_CODE = GB_DISP_CODE;
    this.GB_NAME = GB_NAME;
    this.PLO_CODE = PLO_CODE;
    this.PLO_DISP_CODE = PLO_DISP_CODE;
    this.PLO_NAME = PLO_NAME;
    this.PO_CODE = PO_CODE;
    this.PO_DISP_CODE = PO_DISP_CODE;
    this.PO_NAME = PO_NAME;
    this.BIS_CODE = BIS_CODE;
    this.BIS_DISP_CODE = BIS_DISP_CODE;
    this.BIS_NAME = BIS_NAME;
    this.BD_CODE = BD_CODE;
    this.BD_DISP_CODE = BD_DISP_CODE;
    this.BD_NAME = BD_NAME;
    this.SALITEM_NAME = SALITEM_NAME;
    this.LAST_VER = LAST_VER;
    this.ORDER_NUM = ORDER_NUM;
    this.PAYEE = PAYEE;
    this.PAY_EN_CODE = PAY_EN_CODE;
    // Last parameter; a field added to the class must be added both to this list and to these
    // assignments, or it stays null for objects built through this constructor.
    this.PAY_EN_NAME = PAY_EN_NAME;
  }

  /**
   * Leaves every field null, since all 124 are reference types with no initializer; the object is
   * then filled one field at a time through the setters.
   */
  public SalSalitemBudget() {
  }

  /**
   * Fills only the five fields that toString reports and leaves the other 119 null, so a getter
   * such as getPAY_MONEY() on this object returns null until its setter is called.
   */
  public SalSalitemBudget(String EN_CODE, String SALITEM_CODE, String SALTYPE_ID, String BUDGET_ID, Integer IS_DELETED)
  {
    this.EN_CODE = EN_CODE;
    this.SALITEM_CODE = SALITEM_CODE;
    this.SALTYPE_ID = SALTYPE_ID;
    this.BUDGET_ID = BUDGET_ID;
    this.IS_DELETED = IS_DELETED;
  }

  /**
   * Every getter below returns its field's reference directly, with no copy, default or null
   * check; for example, on an object built with the empty constructor, getEN_CODE() returns null.
   */
  public String getEN_CODE()
  {
    return this.EN_CODE;
  }
  /**
   * Every setter stores its argument unchanged, with no validation, trimming or null check, and
   * touches no other field; passing null clears the field.
   */
  public void setEN_CODE(String EN_CODE) {
    this.EN_CODE = EN_CODE;
  }
  public String getSALITEM_CODE() {
    return this.SALITEM_CODE;
  }
  public void setSALITEM_CODE(String SALITEM_CODE) {
    this.SALITEM_CODE = SALITEM_CODE;
  }
  public String getSALTYPE_ID() {
    return this.SALTYPE_ID;
  }
  public void setSALTYPE_ID(String SALTYPE_ID) {
    this.SALTYPE_ID = SALTYPE_ID;
  }
  public String getBUDGET_ID() {
    return this.BUDGET_ID;
  }
  public void setBUDGET_ID(String BUDGET_ID) {
    this.BUDGET_ID = BUDGET_ID;
  }
  /**
   * Returns the boxed value, null if never set, so a test such as if (getIS_DELETED() == 1)
   * unboxes and throws NullPointerException on a record where the flag was never stored.
   */
  public Integer getIS_DELETED() {
    return this.IS_DELETED;
  }
  public void setIS_DELETED(Integer IS_DELETED) {
    this.IS_DELETED = IS_DELETED;
  }
  public String getEN_ID() {
    return this.EN_ID;
  }
  public void setEN_ID(String EN_ID) {
    this.EN_ID = EN_ID;
  }
  public String getEN_NAME() {
    return this.EN_NAME;
  }
  public void setEN_NAME(String EN_NAME) {
    this.EN_NAME = EN_NAME;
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
  /**
   * May return null; arithmetic such as getSET_YEAR() + 1 unboxes and throws NullPointerException
   * when no year was stored.
   */
  public Integer getSET_YEAR() {
    return this.SET_YEAR;
  }
  public void setSET_YEAR(Integer SET_YEAR) {
    this.SET_YEAR = SET_YEAR;
  }
  public String getBS_CODE() {
    return this.BS_CODE;
  }
  public void setBS_CODE(String BS_CODE) {
    this.BS_CODE = BS_CODE;
  }
  public String getBSI_CODE() {
    return this.BSI_CODE;
  }
  public void setBSI_CODE(String BSI_CODE) {
    this.BSI_CODE = BSI_CODE;
  }
  public String getBI_CODE() {
    return this.BI_CODE;
  }
  public void setBI_CODE(String BI_CODE) {
    this.BI_CODE = BI_CODE;
  }
  public String getBK_CODE() {
    return this.BK_CODE;
  }
  public void setBK_CODE(String BK_CODE) {
    this.BK_CODE = BK_CODE;
  }
  public String getBO_CODE() {
    return this.BO_CODE;
  }
  public void setBO_CODE(String BO_CODE) {
    this.BO_CODE = BO_CODE;
  }
  public String getPK_CODE() {
    return this.PK_CODE;
  }
  public void setPK_CODE(String PK_CODE) {
    this.PK_CODE = PK_CODE;
  }
  public String getMK_CODE() {
    return this.MK_CODE;
  }
  public void setMK_CODE(String MK_CODE) {
    this.MK_CODE = MK_CODE;
  }
  public String getMB_CODE() {
    return this.MB_CODE;
  }
  public void setMB_CODE(String MB_CODE) {
    this.MB_CODE = MB_CODE;
  }
  public String getBT_CODE() {
    return this.BT_CODE;
  }
  public void setBT_CODE(String BT_CODE) {
    this.BT_CODE = BT_CODE;
  }
  public String getFILE_CODE() {
    return this.FILE_CODE;
  }
  public void setFILE_CODE(String FILE_CODE) {
    this.FILE_CODE = FILE_CODE;
  }
  public String getPAY_ACCOUNT_CODE() {
    return this.PAY_ACCOUNT_CODE;
  }
  public void setPAY_ACCOUNT_CODE(String PAY_ACCOUNT_CODE) {
    this.PAY_ACCOUNT_CODE = PAY_ACCOUNT_CODE;
  }
  public String getCLEAR_ACCOUNT_CODE() {
    return this.CLEAR_ACCOUNT_CODE;
  }
  public void setCLEAR_ACCOUNT_CODE(String CLEAR_ACCOUNT_CODE) {
    this.CLEAR_ACCOUNT_CODE = CLEAR_ACCOUNT_CODE;
  }
  public String getHOLD1_CODE() {
    return this.HOLD1_CODE;
  }
  public void setHOLD1_CODE(String HOLD1_CODE) {
    this.HOLD1_CODE = HOLD1_CODE;
  }
  public String getHOLD2_CODE() {
    return this.HOLD2_CODE;
  }
  public void setHOLD2_CODE(String HOLD2_CODE) {
    this.HOLD2_CODE = HOLD2_CODE;
  }
  public String getHOLD3_CODE() {
    return this.HOLD3_CODE;
  }
  public void setHOLD3_CODE(String HOLD3_CODE) {
    this.HOLD3_CODE = HOLD3_CODE;
  }
  public String getBS_DISP_CODE() {
    return this.BS_DISP_CODE;
  }
  public void setBS_DISP_CODE(String BS_DISP_CODE) {
    this.BS_DISP_CODE = BS_DISP_CODE;
  }
  public String getBSI_DISP_CODE() {
    return this.BSI_DISP_CODE;
  }
  public void setBSI_DISP_CODE(String BSI_DISP_CODE) {
    this.BSI_DISP_CODE = BSI_DISP_CODE;
  }
  public String getBI_DISP_CODE() {
    return this.BI_DISP_CODE;
  }
  public void setBI_DISP_CODE(String BI_DISP_CODE) {
    this.BI_DISP_CODE = BI_DISP_CODE;
  }
  public String getBK_DISP_CODE() {
    return this.BK_DISP_CODE;
  }
  public void setBK_DISP_CODE(String BK_DISP_CODE) {
    this.BK_DISP_CODE = BK_DISP_CODE;
  }
  public String getBO_DISP_CODE() {
    return this.BO_DISP_CODE;
  }
  public void setBO_DISP_CODE(String BO_DISP_CODE) {
    this.BO_DISP_CODE = BO_DISP_CODE;
  }
  public String getPK_DISP_CODE() {
    return this.PK_DISP_CODE;
  }
  public void setPK_DISP_CODE(String PK_DISP_CODE) {
    this.PK_DISP_CODE = PK_DISP_CODE;
  }
  public String getMK_DISP_CODE() {
    return this.MK_DISP_CODE;
  }
  public void setMK_DISP_CODE(String MK_DISP_CODE) {
    this.MK_DISP_CODE = MK_DISP_CODE;
  }
  public String getMB_DISP_CODE() {
    return this.MB_DISP_CODE;
  }
  public void setMB_DISP_CODE(String MB_DISP_CODE) {
    this.MB_DISP_CODE = MB_DISP_CODE;
  }
  public String getBT_DISP_CODE() {
    return this.BT_DISP_CODE;
  }
  public void setBT_DISP_CODE(String BT_DISP_CODE) {
    this.BT_DISP_CODE = BT_DISP_CODE;
  }
  public String getFILE_DISP_CODE() {
    return this.FILE_DISP_CODE;
  }
  public void setFILE_DISP_CODE(String FILE_DISP_CODE) {
    this.FILE_DISP_CODE = FILE_DISP_CODE;
  }
  public String getPAY_ACCOUNT_DISP_CODE() {
    return this.PAY_ACCOUNT_DISP_CODE;
  }
  public void setPAY_ACCOUNT_DISP_CODE(String PAY_ACCOUNT_DISP_CODE) {
    this.PAY_ACCOUNT_DISP_CODE = PAY_ACCOUNT_DISP_CODE;
  }
  public String getCLEAR_ACCOUNT_DISP_CODE() {
    return this.CLEAR_ACCOUNT_DISP_CODE;
  }
  public void setCLEAR_ACCOUNT_DISP_CODE(String CLEAR_ACCOUNT_DISP_CODE) {
    this.CLEAR_ACCOUNT_DISP_CODE = CLEAR_ACCOUNT_DISP_CODE;
  }
  public String getHOLD1_DISP_CODE() {
    return this.HOLD1_DISP_CODE;
  }
  public void setHOLD1_DISP_CODE(String HOLD1_DISP_CODE) {
    this.HOLD1_DISP_CODE = HOLD1_DISP_CODE;
  }
  public String getHOLD2_DISP_CODE() {
    return this.HOLD2_DISP_CODE;
  }
  public void setHOLD2_DISP_CODE(String HOLD2_DISP_CODE) {
    this.HOLD2_DISP_CODE = HOLD2_DISP_CODE;
  }
  public String getHOLD3_DISP_CODE() {
    return this.HOLD3_DISP_CODE;
  }
  public void setHOLD3_DISP_CODE(String HOLD3_DISP_CODE) {
    this.HOLD3_DISP_CODE = HOLD3_DISP_CODE;
  }
  public String getBS_NAME() {
    return this.BS_NAME;
  }
  public void setBS_NAME(String BS_NAME) {
    this.BS_NAME = BS_NAME;
  }
  public String getBSI_NAME() {
    return this.BSI_NAME;
  }
  public void setBSI_NAME(String BSI_NAME) {
    this.BSI_NAME = BSI_NAME;
  }
  public String getBI_NAME() {
    return this.BI_NAME;
  }
  public void setBI_NAME(String BI_NAME) {
    this.BI_NAME = BI_NAME;
  }
  public String getBK_NAME() {
    return this.BK_NAME;
  }
  public void setBK_NAME(String BK_NAME) {
    this.BK_NAME = BK_NAME;
  }
  public String getBO_NAME() {
    return this.BO_NAME;
  }
  public void setBO_NAME(String BO_NAME) {
    this.BO_NAME = BO_NAME;
  }
  public String getPK_NAME() {
    return this.PK_NAME;
  }
  public void setPK_NAME(String PK_NAME) {
    this.PK_NAME = PK_NAME;
  }
  public String getMK_NAME() {
    return this.MK_NAME;
  }
  public void setMK_NAME(String MK_NAME) {
    this.MK_NAME = MK_NAME;
  }
  public String getMB_NAME() {
    return this.MB_NAME;
  }
  public void setMB_NAME(String MB_NAME) {
    this.MB_NAME = MB_NAME;
  }
  public String getBT_NAME() {
    return this.BT_NAME;
  }
  public void setBT_NAME(String BT_NAME) {
    this.BT_NAME = BT_NAME;
  }
  public String getFILE_NAME() {
    return this.FILE_NAME;
  }
  public void setFILE_NAME(String FILE_NAME) {
    this.FILE_NAME = FILE_NAME;
  }
  public String getPAY_ACCOUNT_NAME() {
    return this.PAY_ACCOUNT_NAME;
  }
  public void setPAY_ACCOUNT_NAME(String PAY_ACCOUNT_NAME) {
    this.PAY_ACCOUNT_NAME = PAY_ACCOUNT_NAME;
  }
  public String getCLEAR_ACCOUNT_NAME() {
    return this.CLEAR_ACCOUNT_NAME;
  }
  public void setCLEAR_ACCOUNT_NAME(String CLEAR_ACCOUNT_NAME) {
    this.CLEAR_ACCOUNT_NAME = CLEAR_ACCOUNT_NAME;
  }
  public String getHOLD1_NAME() {
    return this.HOLD1_NAME;
  }
  public void setHOLD1_NAME(String HOLD1_NAME) {
    this.HOLD1_NAME = HOLD1_NAME;
  }
  public String getHOLD2_NAME() {
    return this.HOLD2_NAME;
  }
  public void setHOLD2_NAME(String HOLD2_NAME) {
    this.HOLD2_NAME = HOLD2_NAME;
  }
  public String getHOLD3_NAME() {
    return this.HOLD3_NAME;
  }
  public void setHOLD3_NAME(String HOLD3_NAME) {
    this.HOLD3_NAME = HOLD3_NAME;
  }
  public String getCLEAR_BANK_CODE() {
    return this.CLEAR_BANK_CODE;
  }
  public void setCLEAR_BANK_CODE(String CLEAR_BANK_CODE) {
    this.CLEAR_BANK_CODE = CLEAR_BANK_CODE;
  }
  public String getCLEAR_BANK_DISP_CODE() {
    return this.CLEAR_BANK_DISP_CODE;
  }
  public void setCLEAR_BANK_DISP_CODE(String CLEAR_BANK_DISP_CODE) {
    this.CLEAR_BANK_DISP_CODE = CLEAR_BANK_DISP_CODE;
  }
  public String getCLEAR_BANK_NAME() {
    return this.CLEAR_BANK_NAME;
  }
  public void setCLEAR_BANK_NAME(String CLEAR_BANK_NAME) {
    this.CLEAR_BANK_NAME = CLEAR_BANK_NAME;
  }
  public String getPAY_BANK_CODE() {
    return this.PAY_BANK_CODE;
  }
  public void setPAY_BANK_CODE(String PAY_BANK_CODE) {
    this.PAY_BANK_CODE = PAY_BANK_CODE;
  }
  public String getPAY_BANK_DISP_CODE() {
    return this.PAY_BANK_DISP_CODE;
  }
  public void setPAY_BANK_DISP_CODE(String PAY_BANK_DISP_CODE) {
    this.PAY_BANK_DISP_CODE = PAY_BANK_DISP_CODE;
  }
  public String getPAY_BANK_NAME() {
    return this.PAY_BANK_NAME;
  }
  public void setPAY_BANK_NAME(String PAY_BANK_NAME) {
    this.PAY_BANK_NAME = PAY_BANK_NAME;
  }
  public String getREMARK() {
    return this.REMARK;
  }
  public void setREMARK(String REMARK) {
    this.REMARK = REMARK;
  }
  /**
   * Returns the stored reference, which may be null; summing amounts with getPAY_MONEY().add(x)
   * needs a null check first.
   */
  public BigDecimal getPAY_MONEY() {
    return this.PAY_MONEY;
  }
  /**
   * Accepts any scale and sign, including null and negative amounts; nothing rounds or rescales
   * the value, so 1.5 and 1.50 stay distinct objects with different scales.
   */
  public void setPAY_MONEY(BigDecimal PAY_MONEY) {
    this.PAY_MONEY = PAY_MONEY;
  }
  public String getPAY_MODE_CODE() {
    return this.PAY_MODE_CODE;
  }
  public void setPAY_MODE_CODE(String PAY_MODE_CODE) {
    this.PAY_MODE_CODE = PAY_MODE_CODE;
  }
  public String getPAY_MODE_DISP_CODE() {
    return this.PAY_MODE_DISP_CODE;
  }
  public void setPAY_MODE_DISP_CODE(String PAY_MODE_DISP_CODE) {
    this.PAY_MODE_DISP_CODE = PAY_MODE_DISP_CODE;
  }
  public String getPAY_MODE_NAME() {
    return this.PAY_MODE_NAME;
  }
  public void setPAY_MODE_NAME(String PAY_MODE_NAME) {
    this.PAY_MODE_NAME = PAY_MODE_NAME;
  }
  public String getPA_CODE() {
    return this.PA_CODE;
  }
  public void setPA_CODE(String PA_CODE) {
    this.PA_CODE = PA_CODE;
  }
  public String getPA_DISP_CODE() {
    return this.PA_DISP_CODE;
  }
  public void setPA_DISP_CODE(String PA_DISP_CODE) {
    this.PA_DISP_CODE = PA_DISP_CODE;
  }
  public String getPA_NAME() {
    return this.PA_NAME;
  }
  public void setPA_NAME(String PA_NAME) {
    this.PA_NAME = PA_NAME;
  }
  /**
   * Returns the text exactly as stored; callers that need a date value must parse it themselves.
   */
  public String getINPUT_DATE() {
    return this.INPUT_DATE;
  }
  public void setINPUT_DATE(String INPUT_DATE) {
    this.INPUT_DATE = INPUT_DATE;
  }
  public String getPAY_DATE() {
    return this.PAY_DATE;
  }
  public void setPAY_DATE(String PAY_DATE) {
    this.PAY_DATE = PAY_DATE;
  }
  public Integer getACCESSORY_NUMBER() {
    return this.ACCESSORY_NUMBER;
  }
  public void setACCESSORY_NUMBER(Integer ACCESSORY_NUMBER) {
    this.ACCESSORY_NUMBER = ACCESSORY_NUMBER;
  }
  public String getSUMMARY_CODE() {
    return this.SUMMARY_CODE;
  }
  public void setSUMMARY_CODE(String SUMMARY_CODE) {
    this.SUMMARY_CODE = SUMMARY_CODE;
  }
  public String getSUMMARY_DISP_CODE() {
    return this.SUMMARY_DISP_CODE;
  }
  public void setSUMMARY_DISP_CODE(String SUMMARY_DISP_CODE) {
    this.SUMMARY_DISP_CODE = SUMMARY_DISP_CODE;
  }
  public String getSUMMARY_NAME() {
    return this.SUMMARY_NAME;
  }
  public void setSUMMARY_NAME(String SUMMARY_NAME) {
    this.SUMMARY_NAME = SUMMARY_NAME;
  }
  public String getRECEIPT_CODE() {
    return this.RECEIPT_CODE;
  }
  public void setRECEIPT_CODE(String RECEIPT_CODE) {
    this.RECEIPT_CODE = RECEIPT_CODE;
  }
  public String getRECEIPT_DISP_CODE() {
    return this.RECEIPT_DISP_CODE;
  }
  public void setRECEIPT_DISP_CODE(String RECEIPT_DISP_CODE) {
    this.RECEIPT_DISP_CODE = RECEIPT_DISP_CODE;
  }
  public String getRECEIPT_NAME() {
    return this.RECEIPT_NAME;
  }
  public void setRECEIPT_NAME(String RECEIPT_NAME) {
    this.RECEIPT_NAME = RECEIPT_NAME;
  }
  public String getPAYEE_NAME() {
    return this.PAYEE_NAME;
  }
  public void setPAYEE_NAME(String PAYEE_NAME) {
    this.PAYEE_NAME = PAYEE_NAME;
  }
  public String getPAYEE_BANK() {
    return this.PAYEE_BANK;
  }
  public void setPAYEE_BANK(String PAYEE_BANK) {
    this.PAYEE_BANK = PAYEE_BANK;
  }
  public String getPAYEE_ACCOUNT() {
    return this.PAYEE_ACCOUNT;
  }
  public void setPAYEE_ACCOUNT(String PAYEE_ACCOUNT) {
    this.PAYEE_ACCOUNT = PAYEE_ACCOUNT;
  }
  /**
   * Same null rule as getIS_DELETED: a record where the flag was never set returns null, not 0.
   */
  public Integer getIS_VALID() {
    return this.IS_VALID;
  }
  public void setIS_VALID(Integer IS_VALID) {
    this.IS_VALID = IS_VALID;
  }
  public String getEDITOR_CODE() {
    return this.EDITOR_CODE;
  }
  public void setEDITOR_CODE(String EDITOR_CODE) {
    this.EDITOR_CODE = EDITOR_CODE;
  }
  public String getEDITOR_NAME() {
    return this.EDITOR_NAME;
  }
  public void setEDITOR_NAME(String EDITOR_NAME) {
    this.EDITOR_NAME = EDITOR_NAME;
  }
  public String getINPUT_USER() {
    return this.INPUT_USER;
  }
  public void setINPUT_USER(String INPUT_USER) {
    this.INPUT_USER = INPUT_USER;
  }
  public String getSEAL_USER() {
    return this.SEAL_USER;
  }
  public void setSEAL_USER(String SEAL_USER) {
    this.SEAL_USER = SEAL_USER;
  }
  public String getPRINT_DATE() {
    return this.PRINT_DATE;
  }
  public void setPRINT_DATE(String PRINT_DATE) {
    this.PRINT_DATE = PRINT_DATE;
  }
  /**
   * Set by callers only; no setter here updates LATEST_OP_DATE or LATEST_OP_USER when other fields
   * change.
   */
  public String getLATEST_OP_DATE() {
    return this.LATEST_OP_DATE;
  }
  public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
    this.LATEST_OP_DATE = LATEST_OP_DATE;
  }
  public String getLATEST_OP_USER() {
    return this.LATEST_OP_USER;
  }
  public void setLATEST_OP_USER(String LATEST_OP_USER) {
    this.LATEST_OP_USER = LATEST_OP_USER;
  }
  public String getEDITOR_DISP_CODE() {
    return this.EDITOR_DISP_CODE;
  }
  public void setEDITOR_DISP_CODE(String EDITOR_DISP_CODE) {
    this.EDITOR_DISP_CODE = EDITOR_DISP_CODE;
  }
  /**
   * Returns the single HOLD string, unrelated to the numbered HOLD1 to HOLD3 fields.
   */
  public String getHOLD() {
    return this.HOLD;
  }
  public void setHOLD(String HOLD) {
    this.HOLD = HOLD;
  }
  public String getBP_CODE() {
    return this.BP_CODE;
  }
  public void setBP_CODE(String BP_CODE) {
    this.BP_CODE = BP_CODE;
  }
  public String getBP_DISP_CODE() {
    return this.BP_DISP_CODE;
  }
  public void setBP_DISP_CODE(String BP_DISP_CODE) {
    this.BP_DISP_CODE = BP_DISP_CODE;
  }
  public String getBP_NAME() {
    return this.BP_NAME;
  }
  public void setBP_NAME(String BP_NAME) {
    this.BP_NAME = BP_NAME;
  }
  public String getRG_CODE() {
    return this.RG_CODE;
  }
  public void setRG_CODE(String RG_CODE) {
    this.RG_CODE = RG_CODE;
  }
  public String getRG_DISP_CODE() {
    return this.RG_DISP_CODE;
  }
  public void setRG_DISP_CODE(String RG_DISP_CODE) {
    this.RG_DISP_CODE = RG_DISP_CODE;
  }
  public String getRG_NAME() {
    return this.RG_NAME;
  }
  public void setRG_NAME(String RG_NAME) {
    this.RG_NAME = RG_NAME;
  }
  public String getPAYEE_RG_CODE() {
    return this.PAYEE_RG_CODE;
  }
  public void setPAYEE_RG_CODE(String PAYEE_RG_CODE) {
    this.PAYEE_RG_CODE = PAYEE_RG_CODE;
  }
  public String getPAYEE_RG_DISP_CODE() {
    return this.PAYEE_RG_DISP_CODE;
  }
  public void setPAYEE_RG_DISP_CODE(String PAYEE_RG_DISP_CODE) {
    this.PAYEE_RG_DISP_CODE = PAYEE_RG_DISP_CODE;
  }
  public String getPAYEE_RG_NAME() {
    return this.PAYEE_RG_NAME;
  }
  public void setPAYEE_RG_NAME(String PAYEE_RG_NAME) {
    this.PAYEE_RG_NAME = PAYEE_RG_NAME;
  }
  public String getBL_CODE() {
    return this.BL_CODE;
  }
  public void setBL_CODE(String BL_CODE) {
    this.BL_CODE = BL_CODE;
  }
  public String getBL_DISP_CODE() {
    return this.BL_DISP_CODE;
  }
  public void setBL_DISP_CODE(String BL_DISP_CODE) {
    this.BL_DISP_CODE = BL_DISP_CODE;
  }
  public String getBL_NAME() {
    return this.BL_NAME;
  }
  public void setBL_NAME(String BL_NAME) {
    this.BL_NAME = BL_NAME;
  }
  public String getGB_CODE() {
    return this.GB_CODE;
  }
  public void setGB_CODE(String GB_CODE) {
    this.GB_CODE = GB_CODE;
  }
  public String getGB_DISP_CODE() {
    return this.GB_DISP_CODE;
  }
  public void setGB_DISP_CODE(String GB_DISP_CODE) {
    this.GB_DISP_CODE = GB_DISP_CODE;
  }
  public String getGB_NAME() {
    return this.GB_NAME;
  }
  public void setGB_NAME(String GB_NAME) {
    this.GB_NAME = GB_NAME;
  }
  public String getPLO_CODE() {
    return this.PLO_CODE;
  }
  public void setPLO_CODE(String PLO_CODE) {
    this.PLO_CODE = PLO_CODE;
  }
  public String getPLO_DISP_CODE() {
    return this.PLO_DISP_CODE;
  }
  public void setPLO_DISP_CODE(String PLO_DISP_CODE) {
    this.PLO_DISP_CODE = PLO_DISP_CODE;
  }
  public String getPLO_NAME() {
    return this.PLO_NAME;
  }
  public void setPLO_NAME(String PLO_NAME) {
    this.PLO_NAME = PLO_NAME;
  }
  public String getPO_CODE() {
    return this.PO_CODE;
  }
  public void setPO_CODE(String PO_CODE) {
    this.PO_CODE = PO_CODE;
  }
  public String getPO_DISP_CODE() {
    return this.PO_DISP_CODE;
  }
  public void setPO_DISP_CODE(String PO_DISP_CODE) {
    this.PO_DISP_CODE = PO_DISP_CODE;
  }
  public String getPO_NAME() {
    return this.PO_NAME;
  }
  public void setPO_NAME(String PO_NAME) {
    this.PO_NAME = PO_NAME;
  }
  public String getBIS_CODE() {
    return this.BIS_CODE;
  }
  public void setBIS_CODE(String BIS_CODE) {
    this.BIS_CODE = BIS_CODE;
  }
  public String getBIS_DISP_CODE() {
    return this.BIS_DISP_CODE;
  }
  public void setBIS_DISP_CODE(String BIS_DISP_CODE) {
    this.BIS_DISP_CODE = BIS_DISP_CODE;
  }
  public String getBIS_NAME() {
    return this.BIS_NAME;
  }
  public void setBIS_NAME(String BIS_NAME) {
    this.BIS_NAME = BIS_NAME;
  }
  public String getBD_CODE() {
    return this.BD_CODE;
  }
  public void setBD_CODE(String BD_CODE) {
    this.BD_CODE = BD_CODE;
  }
  public String getBD_DISP_CODE() {
    return this.BD_DISP_CODE;
  }
  public void setBD_DISP_CODE(String BD_DISP_CODE) {
    this.BD_DISP_CODE = BD_DISP_CODE;
  }
  public String getBD_NAME() {
    return this.BD_NAME;
  }
  public void setBD_NAME(String BD_NAME) {
    this.BD_NAME = BD_NAME;
  }
  public String getSALITEM_NAME() {
    return this.SALITEM_NAME;
  }
  public void setSALITEM_NAME(String SALITEM_NAME) {
    this.SALITEM_NAME = SALITEM_NAME;
  }
  public String getLAST_VER() {
    return this.LAST_VER;
  }
  public void setLAST_VER(String LAST_VER) {
    this.LAST_VER = LAST_VER;
  }
  /**
   * Returns the Long object, possibly null; sorting records with a comparator that unboxes
   * getORDER_NUM() throws on any entry whose number was never set.
   */
  public Long getORDER_NUM() {
    return this.ORDER_NUM;
  }
  public void setORDER_NUM(Long ORDER_NUM) {
    this.ORDER_NUM = ORDER_NUM;
  }
  public String getPAYEE() {
    return this.PAYEE;
  }
  public void setPAYEE(String PAYEE) {
    this.PAYEE = PAYEE;
  }
  public String getPAY_EN_CODE() {
    return this.PAY_EN_CODE;
  }
  public void setPAY_EN_CODE(String PAY_EN_CODE) {
    this.PAY_EN_CODE = PAY_EN_CODE;
  }
  public String getPAY_EN_NAME() {
    return this.PAY_EN_NAME;
  }
  /**
   * Last setter in the class; like the others it changes only its own field, leaving PAY_EN_CODE
   * as it was.
   */
  public void setPAY_EN_NAME(String PAY_EN_NAME) {
    this.PAY_EN_NAME = PAY_EN_NAME;
  }

  /**
   * Reports only EN_CODE, SALITEM_CODE, SALTYPE_ID, BUDGET_ID and IS_DELETED, so two records that
   * differ only in other fields print the same apart from the identity hash. With the default
   * ToStringBuilder style, a record built by the short constructor with EN_CODE "001" and the rest
   * null prints roughly
   * mappingfiles.salary.SalSalitemBudget@1b6d3586[EN_CODE=001,SALITEM_CODE=<null>,SALTYPE_ID=<null>,BUDGET_ID=<null>,IS_DELETED=<null>].
   */
  public String toString()
  {
    // Values are read through the getters rather than the fields, so a subclass that overrides a
    // getter changes what is printed; null values are written by the builder as <null> instead of
    // raising an error.
    return new ToStringBuilder(this)
      .append("EN_CODE", getEN_CODE())
      .append("SALITEM_CODE", getSALITEM_CODE())
      .append("SALTYPE_ID", getSALTYPE_ID())
      .append("BUDGET_ID", getBUDGET_ID())
      .append("IS_DELETED", getIS_DELETED())
      .toString();
  }
}
