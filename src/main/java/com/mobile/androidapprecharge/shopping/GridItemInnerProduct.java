package com.mobile.androidapprecharge.shopping;

// One product of a product card list, a search result or an order of the order history.
public class GridItemInnerProduct {
    private String id;
    private String subcategoryid;
    private String title;
    private String image;
    private String price;
    private String maxprice;
    private String dicount;
    private String comm;
    private String groupNo;
    private String delivereddate;
    private String categoryName;
    private String addDate;
    private String delieveryStatus;
    private boolean wishList;
    private boolean collapsed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubcategoryid(String subcategoryid) {
        this.subcategoryid = subcategoryid;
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

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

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
        this.collapsed = collapsed;
    }
}
