/*
 * Extends the product record with fields for product cards, search results and order history.
 * Those fields are a second discount value, a group number, a category name, the dates added and
 * delivered, and a delivery status. It also adds two display flags for the card. Like the parent,
 * it only stores and returns what callers set.
 */
package com.mobile.androidapprecharge.shopping;

// One product of a product card list, a search result or an order of the order history: a product with the card's own state.
public class GridItemInnerProduct extends GridItemCartProduct {
    /**
     * This value is separate from the inherited discount field. Setting one leaves the other
     * unchanged.
     */
    private String dicount;
    private String comm;
    private String groupNo;
    private String delivereddate;
    private String categoryName;
    private String addDate;
    private String delieveryStatus;
    /**
     * Starts false, so a new card is not marked as wish-listed until set.
     */
    private boolean wishList;
    /**
     * Starts true, so every new card begins collapsed until a caller expands it.
     */
    private boolean collapsed = true;

    public String getDicount() {
        return dicount;
    }

    public void setDicount(String dicount) {
        this.dicount = dicount;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getDelivereddate() {
        return delivereddate;
    }

    public void setDelivereddate(String delivereddate) {
        this.delivereddate = delivereddate;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getDelieveryStatus() {
        return delieveryStatus;
    }

    public void setDelieveryStatus(String delieveryStatus) {
        this.delieveryStatus = delieveryStatus;
    }

    public boolean isWishList() {
        return wishList;
    }

    public void setWishList(boolean wishList) {
        this.wishList = wishList;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        // Holds only the flag. The view that reads it must be rebound to show a change.
        this.collapsed = collapsed;
    }
}
