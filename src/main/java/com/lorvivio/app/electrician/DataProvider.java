/*
 * Holds one record's fields as strings plus a checkbox flag, with a getter and setter for each.
 * The nine-argument constructor sets every field except date, which stays null until setDate is
 * called. The no-argument constructor leaves all strings null and checkbox false. Fields have
 * package access, so classes in this package can also read them directly.
 */
package com.lorvivio.app.electrician;

public class DataProvider {

    String master_id;
    String elemobile;
    String elecMobile;
    String pinCount;
    String smsCode;
    String tabNumber;
    String status;
    String remark;
    /**
     * Not a constructor parameter; only setDate assigns it.
     */
    String date;
    /**
     * False unless passed to the full constructor or set through setCheckbox.
     */
    boolean checkbox;

    public DataProvider(String master_id, String elemobile, String elecMobile,
                        String pinCount, String smsCode, String tabNumber,
                        String status, String remark, boolean checkbox) {

        this.master_id = master_id;
        this.elemobile = elemobile;
        this.elecMobile = elecMobile;
        this.pinCount = pinCount;
        this.smsCode = smsCode;
        this.tabNumber = tabNumber;
        this.status = status;
        this.remark = remark;
        this.checkbox = checkbox;
    }

    /**
     * Lets fields be filled one at a time through the setters.
     */
    public DataProvider() {
    }
    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    /**
     * Returns elemobile, a field separate from the elecMobile field read by getElecMobile; the two
     * are set independently.
     */
    public String getelemobile() {
        return elemobile;
    }

    public void setelemobile(String elemobile) {
        this.elemobile = elemobile;
    }

    public String getElecMobile() {
        return elecMobile;
    }

    public void setElecMobile(String elecMobile) {
        this.elecMobile = elecMobile;
    }

    public String getPinCount() {
        return pinCount;
    }

    public void setPinCount(String pinCount) {
        this.pinCount = pinCount;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getTabNumber() {
        return tabNumber;
    }

    public void setTabNumber(String tabNumber) {
        this.tabNumber = tabNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCheckbox() {
        return checkbox;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }
}
