/*
 * Holds one mapping row that pairs a salary item code and name with pay-side and outgoing codes.
 * It is a mutable, serializable bean made up entirely of String fields, set through constructors
 * or setters and read through getters without checks.
 */
package mappingfiles.salary;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SalPayContrast implements Serializable {
    private String SALARY_CODE;  //项目代码:[PK] VARCHAR(100)
    /**
     * The name is a key field as well, so both code and name are needed to identify a row, which
     * is why the minimal constructor takes both.
     */
    private String SALARY_NAME;  //项目名称:[PK] VARCHAR(100)
    private String PAY_CODE;  //项目代码:VARCHAR(100)
    private String PAY_NAME;  //项目名称:VARCHAR(100)
    private String OUT_CODE;  //项目代码:VARCHAR(100)
    private String LAST_VER;  //最后版本:CHAR(14)

	/**
	 * default constructor
	 */
	public SalPayContrast() {
	}

	/**
	 * minimal constructor
	 */
	public SalPayContrast(String SALARY_CODE, String SALARY_NAME) {
		// Sets only the two key fields; PAY_CODE, PAY_NAME, OUT_CODE and LAST_VER remain null.
		this.SALARY_CODE = SALARY_CODE;
		this.SALARY_NAME = SALARY_NAME;
	}
	/**
	 * full constructor
	 */
	public SalPayContrast(String SALARY_CODE, String SALARY_NAME, String PAY_CODE, String PAY_NAME, String OUT_CODE, String LAST_VER){
		// Every parameter is a String, so the compiler cannot catch swapped arguments; for
		// example, exchanging PAY_CODE and OUT_CODE compiles and stores each in the other's
		// column.
		this.SALARY_CODE = SALARY_CODE;
		this.SALARY_NAME = SALARY_NAME;
		this.PAY_CODE = PAY_CODE;
		this.PAY_NAME = PAY_NAME;
		this.OUT_CODE = OUT_CODE;
		this.LAST_VER = LAST_VER;
	}


    public String getSALARY_CODE() {
        return this.SALARY_CODE;
    }

    public void setSALARY_CODE(String SALARY_CODE) {
        this.SALARY_CODE = SALARY_CODE;
    }

    public String getSALARY_NAME() {
        return this.SALARY_NAME;
    }

    public void setSALARY_NAME(String SALARY_NAME) {
        this.SALARY_NAME = SALARY_NAME;
    }

    public String getPAY_CODE() {
        return this.PAY_CODE;
    }

    public void setPAY_CODE(String PAY_CODE) {
        this.PAY_CODE = PAY_CODE;
    }

    public String getPAY_NAME() {
        return this.PAY_NAME;
    }

    public void setPAY_NAME(String PAY_NAME) {
        this.PAY_NAME = PAY_NAME;
    }

    public String getOUT_CODE() {
        return this.OUT_CODE;
    }

    public void setOUT_CODE(String OUT_CODE) {
        this.OUT_CODE = OUT_CODE;
    }

    public String getLAST_VER() {
        return this.LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }




    /**
     * Prints both key fields, code and name, and nothing from the pay side.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("SALARY_CODE", getSALARY_CODE())
            .append("SALARY_NAME", getSALARY_NAME())
            .toString();
    }

}
