package com.lorvivio.app.electrician;

/**
 * One cart line, stored as part of the Gson list under the "tag_cart" preference; the field names
 * are the stored JSON keys. Prices and quantity are kept as the text the screens show.
 */
public class MyCart {
    /**
     * Gson reads and writes these fields by name, so renaming one changes its JSON key and carts
     * already stored lose that value.
     */
    private String name;
    private String price;
    private String code;
    private String thumbnailUrl;
    private String quantity;
    private String tprice;

    public MyCart(String name, String price, String code, String thumbnailUrl, String quantity, String tprice) {
        this.name = name;
        this.price = price;
        this.code = code;
        this.thumbnailUrl = thumbnailUrl;
        this.quantity = quantity;
        this.tprice = tprice;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Leaves tprice as it was; whoever changes the quantity also sets the line total with
     * setTprice.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /** Line total: unit price times quantity. */
    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }
}
