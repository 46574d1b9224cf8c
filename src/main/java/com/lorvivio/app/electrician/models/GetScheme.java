/*
 * Carries one scheme record: name, rule code, start and end dates, status, attachment and
 * notification as strings, plus a flag for a default layout. Dates and status are kept as raw
 * strings and are never parsed here.
 */
package com.lorvivio.app.electrician.models;

public class GetScheme {

    /**
     * Changed after construction only through setDefaultLayout, and nothing here derives it from
     * the other fields.
     */
    boolean isDefaultLayout;

    String SchemeName;
    String rulCode;
    /**
     * Sdate and Edate stay unparsed strings, so any date comparison or formatting has to happen in
     * the caller.
     */
    String Sdate;
    String Edate;
    String Status;
    String Attachment;
    String notification;

    /**
     * The boolean layout flag comes last, with notification just before it. Because seven strings
     * come in a row, a call with two of them swapped still compiles.
     */
    public GetScheme(String schemeName, String rulCode, String sdate, String edate, String status, String attachment, String notification, boolean isDefaultLayout) {
        SchemeName = schemeName;
        this.rulCode = rulCode;
        Sdate = sdate;
        Edate = edate;
        Status = status;
        Attachment = attachment;
        this.notification = notification;
        this.isDefaultLayout = isDefaultLayout;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getRulCode() {
        return rulCode;
    }

    public void setRulCode(String rulCode) {
        this.rulCode = rulCode;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public void setSchemeName(String schemeName) {
        SchemeName = schemeName;
    }

    public String getSdate() {
        return Sdate;
    }

    public void setSdate(String sdate) {
        Sdate = sdate;
    }

    public String getEdate() {
        return Edate;
    }

    public void setEdate(String edate) {
        Edate = edate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public boolean isDefaultLayout() {
        return isDefaultLayout;
    }

    public void setDefaultLayout(boolean defaultLayout) {
        isDefaultLayout = defaultLayout;
    }
}
