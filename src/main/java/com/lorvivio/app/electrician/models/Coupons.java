/*
 * Plain data holder for a coupon entry: an image path and name, an int image value and a view
 * flag. The constructor sets all four, and each can be changed later through a setter.
 */
package com.lorvivio.app.electrician.models;

public class Coupons {
    private String imgPath,imgName;
    private int image;
    private boolean isView;

    public Coupons(String imgPath, boolean isView,String imgName,int image) {
        this.imgPath = imgPath;
        this.isView = isView;
        this.imgName=imgName;
        this.image=image;
    }

    /**
     * isView() and getIsView() read the same flag, and setView and setIsView write it, so either
     * pair can be used.
     */
    public boolean isView() {
        return isView;
    }

    public void setView(boolean view) {
        isView = view;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean getIsView() {
        return isView;
    }

    public void setIsView(boolean view) {
        isView = view;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }
}
