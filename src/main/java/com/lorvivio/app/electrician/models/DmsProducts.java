/*
 * Mutable holder for one product row. The constructor fills six string fields, and a drawable int
 * and a view flag are filled in later through setters.
 */
package com.lorvivio.app.electrician.models;

/**
 * Product row built from six strings; imageDrawable and isView start at 0 and false until set.
 */
public class DmsProducts {
    /**
     * All six are stored as given, and prStatus stays a raw string with no parsing or validation.
     */
    private String prCode, prImage, prName, prCategory, branch, prStatus;
    /**
     * Package-private, so classes in the models package can read or write it directly without the
     * setter.
     */
    int imageDrawable;
    /**
     * Package-private like imageDrawable, so code in the same package can change it without
     * setView.
     */
    boolean isView;

    /**
     * Argument order is code, image, name, category, branch, status. Swapping two strings still
     * compiles but silently stores them in the wrong fields.
     */
    public DmsProducts(String prCode, String prImage, String prName, String prCategory, String branch, String prStatus) {
        this.prCode = prCode;
        this.prImage = prImage;
        this.prName = prName;
        this.prCategory = prCategory;
        this.branch = branch;
        this.prStatus = prStatus;
    }

    public String getPrStatus() {
        return prStatus;
    }

    public void setPrStatus(String prStatus) {
        this.prStatus = prStatus;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public boolean isView() {
        return isView;
    }

    public void setView(boolean view) {
        isView = view;
    }

    public String getPrCode() {
        return prCode;
    }

    public void setPrCode(String prCode) {
        this.prCode = prCode;
    }

    public String getPrImage() {
        return prImage;
    }

    public void setPrImage(String prImage) {
        this.prImage = prImage;
    }

    public String getPrName() {
        return prName;
    }

    public void setPrName(String prName) {
        this.prName = prName;
    }

    public String getPrCategory() {
        return prCategory;
    }

    public void setPrCategory(String prCategory) {
        this.prCategory = prCategory;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
