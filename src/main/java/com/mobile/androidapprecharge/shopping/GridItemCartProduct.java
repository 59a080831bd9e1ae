/*
 * Holds one product as plain text fields plus an integer quantity, filled through setters by the
 * code that reads server replies. Adapters read it back through the getters. For example,
 * ProductCartAdapter2 shows price and discount and sends id, title and image to the product
 * screen. No field is parsed or checked here.
 */
package com.mobile.androidapprecharge.shopping;

// One product of a product strip, or one row of the cart.
public class GridItemCartProduct {
    private String id;
    private String title;
    private String image;
    /**
     * Prices are kept as received text. Nothing here turns them into numbers, so arithmetic must
     * parse them.
     */
    private String price;
    /**
     * ProductCartAdapter2 calls equalsIgnoreCase on this value, so it must be set to a non-null
     * string, with "" meaning no discount label.
     */
    private String discount;
    private String subcategoryid;
    private String maxprice;
    /**
     * Quantity starts at 0 until set.
     */
    private int qty;
    private String deliveryCharge;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setSubcategoryid(String subcategoryid) {
        this.subcategoryid = subcategoryid;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }
}
