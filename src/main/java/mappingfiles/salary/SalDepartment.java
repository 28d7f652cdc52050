/*
 * Holds one department row as a mutable serializable bean. Each private field between the column
 * markers has its own getter and setter that read or assign it directly. An instance is built in
 * one of three ways: with the nineteen-argument constructor in field order, with the no-argument
 * constructor followed by setters, or with the CHR_ID-only constructor. No method validates a
 * value or relates one field to another, and toString reports CHR_ID alone.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * No equals or hashCode is declared, so two instances holding the same CHR_ID are equal only when
 * they are the same object.
 */
public class SalDepartment implements Serializable {

    //columns START
    private String CHR_ID;
	private String EN_CODE;
	private String EN_NAME;
	private String CHR_CODE;
	private String CHR_NAME;
	/**
	 * LEVEL_NUM, IS_LEAF, ENABLED and SET_YEAR are wrapper types that start null. Unboxing a null
	 * from their getters into long or int throws NullPointerException. IS_LEAF and ENABLED are
	 * Integer, so nothing here limits them to 0 or 1.
	 */
	private Long LEVEL_NUM;
	private Integer IS_LEAF;
	private Integer ENABLED;
	private String CHR_CODE1;
	private String CHR_CODE2;
	private String CHR_CODE3;
	private String CHR_CODE4;
	private String PARENT_ID;
	private String LXR;
	private String LXDH;
	private String REMARK;
	private Integer SET_YEAR;
	private String LAST_VER;
	private String RG_CODE;
	//columns END

    public SalDepartment(
        String CHR_ID,
        String EN_CODE,
        String EN_NAME,
        String CHR_CODE,
        String CHR_NAME,
        Long LEVEL_NUM,
        Integer IS_LEAF,
        Integer ENABLED,
        String CHR_CODE1,
        String CHR_CODE2,
        String CHR_CODE3,
        String CHR_CODE4,
        String PARENT_ID,
        String LXR,
        String LXDH,
        String REMARK,
        Integer SET_YEAR,
        String LAST_VER,
        String RG_CODE
    ) {
        // Assignments follow parameter order exactly. Most parameters are String, so swapping two
        // positional arguments still compiles and silently stores each value in the other column.
        this.CHR_ID = CHR_ID;
        this.EN_CODE = EN_CODE;
        this.EN_NAME = EN_NAME;
        this.CHR_CODE = CHR_CODE;
        this.CHR_NAME = CHR_NAME;
        this.LEVEL_NUM = LEVEL_NUM;
        this.IS_LEAF = IS_LEAF;
        this.ENABLED = ENABLED;
        this.CHR_CODE1 = CHR_CODE1;
        this.CHR_CODE2 = CHR_CODE2;
        this.CHR_CODE3 = CHR_CODE3;
        this.CHR_CODE4 = CHR_CODE4;
        this.PARENT_ID = PARENT_ID;
        this.LXR = LXR;
        this.LXDH = LXDH;
        this.REMARK = REMARK;
        this.SET_YEAR = SET_YEAR;
        this.LAST_VER = LAST_VER;
        this.RG_CODE = RG_CODE;
    }

    /**
     * Leaves every field null until a setter fills it.
     */
    public SalDepartment() {
    }

    public SalDepartment(
        String CHR_ID
    ) {
        // Only CHR_ID is set, and the other eighteen fields stay null. That is still enough for
        // toString, which reads only CHR_ID.
        this.CHR_ID = CHR_ID;
    }

    /**
     * Getters return the stored reference. String, Long and Integer are immutable, so a caller
     * cannot change this object through a returned value.
     */
    public String getCHR_ID() {
        return this.CHR_ID;
    }

    public void setCHR_ID(String CHR_ID) {
        this.CHR_ID = CHR_ID;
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

    public Long getLEVEL_NUM() {
        return this.LEVEL_NUM;
    }

    public void setLEVEL_NUM(Long LEVEL_NUM) {
        this.LEVEL_NUM = LEVEL_NUM;
    }

    public Integer getIS_LEAF() {
        return this.IS_LEAF;
    }

    public void setIS_LEAF(Integer IS_LEAF) {
        this.IS_LEAF = IS_LEAF;
    }

    public Integer getENABLED() {
        return this.ENABLED;
    }

    public void setENABLED(Integer ENABLED) {
        this.ENABLED = ENABLED;
    }

    public String getCHR_CODE1() {
        return this.CHR_CODE1;
    }

    public void setCHR_CODE1(String CHR_CODE1) {
        this.CHR_CODE1 = CHR_CODE1;
    }

    public String getCHR_CODE2() {
        return this.CHR_CODE2;
    }

    public void setCHR_CODE2(String CHR_CODE2) {
        this.CHR_CODE2 = CHR_CODE2;
    }

    public String getCHR_CODE3() {
        return this.CHR_CODE3;
    }

    public void setCHR_CODE3(String CHR_CODE3) {
        this.CHR_CODE3 = CHR_CODE3;
    }

    public String getCHR_CODE4() {
        return this.CHR_CODE4;
    }

    public void setCHR_CODE4(String CHR_CODE4) {
        this.CHR_CODE4 = CHR_CODE4;
    }

    public String getPARENT_ID() {
        return this.PARENT_ID;
    }

    public void setPARENT_ID(String PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    public String getLXR() {
        return this.LXR;
    }

    public void setLXR(String LXR) {
        this.LXR = LXR;
    }

    public String getLXDH() {
        return this.LXDH;
    }

    public void setLXDH(String LXDH) {
        this.LXDH = LXDH;
    }

    public String getREMARK() {
        return this.REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public Integer getSET_YEAR() {
        return this.SET_YEAR;
    }

    public void setSET_YEAR(Integer SET_YEAR) {
        this.SET_YEAR = SET_YEAR;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    public String getRG_CODE() {
        return this.RG_CODE;
    }

    public void setRG_CODE(String RG_CODE) {
        this.RG_CODE = RG_CODE;
    }

    /**
     * Uses the commons-lang default style, which gives the class name, the identity hash and
     * [CHR_ID=value]. A null CHR_ID prints as <null>, and no other field appears.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("CHR_ID", getCHR_ID())
            .toString();
    }

}
