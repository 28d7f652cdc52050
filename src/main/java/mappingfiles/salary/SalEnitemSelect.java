/*
 * Holds one row pairing a field with an ENNATURE code, as a mutable serializable bean with six
 * column fields and plain accessors. The full constructor takes all six in field order. The
 * two-argument constructor fills exactly the FIELD_NAME and ENNATURE_CODE pair that toString
 * prints, leaving the names, LAST_VER and ORDER_NUM null.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SalEnitemSelect implements Serializable {

    //columns START
    private String FIELD_NAME;
	private String ENNATURE_CODE;
	private String FIELD_CNAME;
	private String ENNATURE_NAME;
	private String LAST_VER;
	/**
	 * ORDER_NUM is an Integer that stays null until set, so unboxing it to sort or compare throws
	 * NullPointerException.
	 */
	private Integer ORDER_NUM;
	//columns END

    public SalEnitemSelect(
        String FIELD_NAME,
        String ENNATURE_CODE,
        String FIELD_CNAME,
        String ENNATURE_NAME,
        String LAST_VER,
        Integer ORDER_NUM
    ) {
        this.FIELD_NAME = FIELD_NAME;
        this.ENNATURE_CODE = ENNATURE_CODE;
        this.FIELD_CNAME = FIELD_CNAME;
        this.ENNATURE_NAME = ENNATURE_NAME;
        this.LAST_VER = LAST_VER;
        this.ORDER_NUM = ORDER_NUM;
    }

    public SalEnitemSelect() {
    }

    /**
     * Sets the two fields that toString reports, and the remaining four stay null.
     */
    public SalEnitemSelect(
        String FIELD_NAME,
        String ENNATURE_CODE
    ) {
        this.FIELD_NAME = FIELD_NAME;
        this.ENNATURE_CODE = ENNATURE_CODE;
    }

    public String getFIELD_NAME() {
        return this.FIELD_NAME;
    }

    public void setFIELD_NAME(String FIELD_NAME) {
        this.FIELD_NAME = FIELD_NAME;
    }

    public String getENNATURE_CODE() {
        return this.ENNATURE_CODE;
    }

    public void setENNATURE_CODE(String ENNATURE_CODE) {
        this.ENNATURE_CODE = ENNATURE_CODE;
    }

    public String getFIELD_CNAME() {
        return this.FIELD_CNAME;
    }

    public void setFIELD_CNAME(String FIELD_CNAME) {
        this.FIELD_CNAME = FIELD_CNAME;
    }

    public String getENNATURE_NAME() {
        return this.ENNATURE_NAME;
    }

    public void setENNATURE_NAME(String ENNATURE_NAME) {
        this.ENNATURE_NAME = ENNATURE_NAME;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    public Integer getORDER_NUM() {
        return this.ORDER_NUM;
    }

    public void setORDER_NUM(Integer ORDER_NUM) {
        this.ORDER_NUM = ORDER_NUM;
    }

    /**
     * Prints FIELD_NAME then ENNATURE_CODE, and either one shows as <null> when unset.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("FIELD_NAME", getFIELD_NAME())
            .append("ENNATURE_CODE", getENNATURE_CODE())
            .toString();
    }

}
