/*
 * Holds one division's entry: name, code and two values named st20 and swb. All four are kept as
 * strings, with no conversion.
 */
package com.lorvivio.app.electrician.models;

public class Eligible {
    /**
     * Fields are package-private, so code in the same package can bypass the setters.
     */
    String divName, st20Value, swbValue,divCode;

    /**
     * Constructor order is name, code, st20, swb, which differs from the field declaration order,
     * so callers must follow the parameter list.
     */
    public Eligible(String divName, String divCode,String st20Value, String swbValue) {
        this.divName = divName;
        this.divCode=divCode;
        this.st20Value = st20Value;
        this.swbValue = swbValue;
    }

    public String getDivName() {
        return divName;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }

    public String getSt20Value() {
        return st20Value;
    }

    public void setSt20Value(String st20Value) {
        this.st20Value = st20Value;
    }

    public String getSwbValue() {
        return swbValue;
    }

    public void setSwbValue(String swbValue) {
        this.swbValue = swbValue;
    }

    public String getDivCode() {
        return divCode;
    }

    public void setDivCode(String divCode) {
        this.divCode = divCode;
    }
}
