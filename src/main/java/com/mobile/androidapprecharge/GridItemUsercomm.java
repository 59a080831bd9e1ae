/*
 * A mutable holder for one set of values (title, charge type, commission, minimum and maximum
 * amounts, operator and service), each held as a String that starts as null and is set and read
 * back unchanged through its accessor pair.
 */
package com.mobile.androidapprecharge;

public class GridItemUsercomm {
    private String title;
    private String ChargeType;
    private String Commission;
    /**
     * MaxAmt and MinAmt are separate text values, and nothing here checks that the minimum is no
     * larger than the maximum.
     */
    private String MaxAmt;
    private String MinAmt;
    private String Operator;
    private String Service;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChargeType() {
        return ChargeType;
    }

    /**
     * The field and parameter differ only in case, so the bare assignment writes the field.
     */
    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getMaxAmt() {
        return MaxAmt;
    }

    public void setMaxAmt(String maxAmt) {
        MaxAmt = maxAmt;
    }

    public String getMinAmt() {
        return MinAmt;
    }

    public void setMinAmt(String minAmt) {
        MinAmt = minAmt;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }
}
