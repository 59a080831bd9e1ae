/*
 * Holds one review as text fields. ProductReviewAdapter reads the customer name, rating, date,
 * description and image, while the id and product id can only be set here. A review image alone
 * can use the same class with just image set.
 */
package com.mobile.androidapprecharge.shopping;

// One product review (or one review image).
public class GridItemReview {
    private String id;
    private String productId;
    private String custName;
    private String date;
    private String desc;
    /**
     * The rating is text and is shown as given with a star after it.
     */
    private String rating;
    /**
     * ProductReviewAdapter hides the image when this is "", so it must be non-null.
     */
    private String image;

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
