/*
 * Brand entry for a price list: code, name, price list URL, status, a new-marker, a sequence
 * number and brand image fields. The empty constructor leaves every field null, and the full
 * constructor sets all eight. Because IsNew and SequenceNo are boxed Boolean and Integer, they can
 * hold null.
 */
package com.lorvivio.app.electrician.models;

public class PriceListModel {
    String BrandCode;
    String BrandName;
    String PriceListURL;
    String Status;
    /**
     * Boxed, so getNew() may return null, and unboxing that into a boolean without a null check
     * throws NullPointerException.
     */
    Boolean IsNew;
    /**
     * Auto-unboxing a null SequenceNo into an int likewise throws NullPointerException.
     */
    Integer SequenceNo;
    String BrandImage;
    String BrandImagePath;

    /**
     * Leaves all eight fields null, so callers must fill them through the setters.
     */
    public PriceListModel() {
    }

    public PriceListModel(String brandCode, String brandName, String priceListURL, String status, Boolean isNew, Integer sequenceNo, String brandImage, String brandImagePath) {
        BrandCode = brandCode;
        BrandName = brandName;
        PriceListURL = priceListURL;
        Status = status;
        IsNew = isNew;
        SequenceNo = sequenceNo;
        BrandImage = brandImage;
        BrandImagePath = brandImagePath;
    }

    public String getBrandCode() {
        return BrandCode;
    }

    public void setBrandCode(String brandCode) {
        BrandCode = brandCode;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getPriceListURL() {
        return PriceListURL;
    }

    public void setPriceListURL(String priceListURL) {
        PriceListURL = priceListURL;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Boolean getNew() {
        return IsNew;
    }

    public void setNew(Boolean aNew) {
        IsNew = aNew;
    }

    public Integer getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(Integer sequenceNo) {
        SequenceNo = sequenceNo;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    public String getBrandImagePath() {
        return BrandImagePath;
    }

    public void setBrandImagePath(String brandImagePath) {
        BrandImagePath = brandImagePath;
    }
}
