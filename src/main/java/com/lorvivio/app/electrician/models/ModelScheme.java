/*
 * Describes one slab of a scheme: slab text, gift, image reference and slab id as strings, with
 * flags for whether it is active and whether it is eligible. Both flags can be read and changed
 * after construction.
 */
package com.lorvivio.app.electrician.models;

public class ModelScheme {
    String Slab;
    String Gift;
    String Image;
    String slabId;
    /**
     * Active and eligible are independent flags, and no code here keeps one consistent with the
     * other.
     */
    boolean isActive;
    boolean isEligible;

    public boolean isEligible() {
        return isEligible;
    }

    public void setEligible(boolean eligible) {
        isEligible = eligible;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Parameter order is slab, gift, image, slabId, then active and eligible. The two trailing
     * booleans are easy to swap at a call site.
     */
    public ModelScheme(String slab, String gift, String image, String slabId,boolean isActive, boolean isEligible) {
        Slab = slab;
        Gift = gift;
        Image = image;
        this.slabId = slabId;
        this.isActive=isActive;
        this.isEligible=isEligible;
    }

    public String getSlabId() {
        return slabId;
    }

    public void setSlabId(String slabId) {
        this.slabId = slabId;
    }

    public String getSlab() {
        return Slab;
    }

    public void setSlab(String slab) {
        Slab = slab;
    }

    public String getGift() {
        return Gift;
    }

    public void setGift(String gift) {
        Gift = gift;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
