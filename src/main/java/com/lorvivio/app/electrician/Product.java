package com.lorvivio.app.electrician;

/**
 * A voucher product of the redemption catalogue (getProductByCategory): name, price, product code
 * and the full URL of its picture.
 */
public class Product {
    /**
     * Values are fixed at construction, with no setters; the price stays text and is never parsed
     * here.
     */
    private String name;
    private String price;
    private String code;
    private String thumbnail;

    public Product(String name, String price, String code, String thumbnail) {
        this.name = name;
        this.price = price;
        this.code = code;
        this.thumbnail = thumbnail;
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

    public String getThumbnail() {
        return thumbnail;
    }
}
