/*
 * A mutable holder for one list entry's values, built with the implicit no-argument constructor
 * and then filled field by field through setters. Every getter returns exactly what its setter
 * last stored, and nothing is parsed, checked or copied on the way in or out. Until a setter runs,
 * each String or List field reads back as null, the boolean as false and the int fields as 0.
 * Because the setters are independent, the caller decides which fields a given entry fills, and
 * any it skips stay at those defaults.
 */
package com.mobile.androidapprecharge;

import java.util.List;

public class GridItem {
    /**
     * Starts false, so an entry begins expanded unless setCollapsed(true) is called; only
     * isCollapsed() and setCollapsed change or expose it.
     */
    private boolean isCollapsed;
    /**
     * Plain int with a default of 0; no bound is enforced, so a negative or very large count is
     * stored as given.
     */
    private int lines;
    private String image;
    private String title;
    private String opcode;
    /**
     * These values are held as text even where they look numeric, so "10.50", "" and null all pass
     * through unchanged and any arithmetic needs the caller to parse them first.
     */
    private String MRP;
    private String Desc;
    private String Price;
    private String Name;
    private String Id;
    private String OperatorCode;
    private String OperatorId;
    private String Data;
    private String PlanType;
    /**
     * amount and amount2 are separate slots: setting one never changes the other, so each must be
     * filled on its own.
     */
    private String amount;
    private String amount2;
    private String users;
    /**
     * Holds the list reference handed to setGridItemInners, not a copy, so later changes made
     * through either reference show up in both places.
     */
    private List<GridItemInner> gridItemInners;
    private String Value;
    /**
     * Each numbered API name has its own matching Id field further down, but the pairs are not
     * tied together: setAPI3 does not touch API3Id, and the two can disagree.
     */
    private String API1Id;
    private String API2Id;
    private String API3Id;
    private String API4Id;
    private String API5Id;
    private String API1;
    private String API2;
    private String API3;
    private String API4;
    private String API5;
    private String Profit;
    private String PackageId;
    private String Service;
    private String OperatorName;
    private String ChargeType;
    private String UserType;
    /**
     * An int rather than a String like the other display fields, with a default of 0 when no
     * setter has run.
     */
    private int  Opimage;
    /**
     * Charge and Charge2 are stored independently; reading one never falls back to the other when
     * it is null.
     */
    private String Charge2;
    private String Charge;
    private String TranType;
    private String type2;
    private String date2;

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getTranType() {
        return TranType;
    }

    /**
     * Java names are case-sensitive, so TranType and tranType are different names and no this. is
     * needed. If the parameter were renamed to TranType, the line would assign the parameter to
     * itself and the field would stay unchanged.
     */
    public void setTranType(String tranType) {
        TranType = tranType;
    }

    public String getCharge() {
        return Charge;
    }

    public void setCharge(String charge) {
        Charge = charge;
    }

    public String getCharge2() {
        return Charge2;
    }

    public void setCharge2(String charge2) {
        Charge2 = charge2;
    }

    public int getOpimage() {
        return Opimage;
    }

    public void setOpimage(int opimage) {
        this.Opimage = opimage;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getChargeType() {
        return ChargeType;
    }

    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public String getProfit() {
        return Profit;
    }

    public void setProfit(String profit) {
        Profit = profit;
    }

    public String getAPI1() {
        return API1;
    }

    public void setAPI1(String API1) {
        this.API1 = API1;
    }

    public String getAPI2() {
        return API2;
    }

    public void setAPI2(String API2) {
        this.API2 = API2;
    }

    public String getAPI3() {
        return API3;
    }

    public void setAPI3(String API3) {
        this.API3 = API3;
    }

    public String getAPI4() {
        return API4;
    }

    public void setAPI4(String API4) {
        this.API4 = API4;
    }

    public String getAPI5() {
        return API5;
    }

    public void setAPI5(String API5) {
        this.API5 = API5;
    }

    public String getAPI1Id() {
        return API1Id;
    }

    public void setAPI1Id(String API1Id) {
        this.API1Id = API1Id;
    }

    public String getAPI2Id() {
        return API2Id;
    }

    public void setAPI2Id(String API2Id) {
        this.API2Id = API2Id;
    }

    public String getAPI3Id() {
        return API3Id;
    }

    public void setAPI3Id(String API3Id) {
        this.API3Id = API3Id;
    }

    public String getAPI4Id() {
        return API4Id;
    }

    public void setAPI4Id(String API4Id) {
        this.API4Id = API4Id;
    }

    public String getAPI5Id() {
        return API5Id;
    }

    public void setAPI5Id(String API5Id) {
        this.API5Id = API5Id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Returns the stored reference itself, so the caller can add or remove entries directly, and
     * null comes back if the setter was never called.
     */
    public List<GridItemInner> getGridItemInners() {
        return gridItemInners;
    }

    /**
     * Passing null clears the list slot, so a later getGridItemInners() returns null rather than
     * an empty list.
     */
    public void setGridItemInners(List<GridItemInner> gridItemInners) {
        this.gridItemInners = gridItemInners;
    }

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getPlanType() {
        return PlanType;
    }

    public void setPlanType(String planType) {
        PlanType = planType;
    }

    /**
     * Named after the field rather than as getCollapsed, since bean conventions allow is-prefixed
     * getters for boolean values.
     */
    public boolean isCollapsed() {
        return isCollapsed;
    }

    /**
     * Overwrites the flag outright, so toggling takes setCollapsed(!isCollapsed()) on the caller's
     * side.
     */
    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public int getLines() {
        return lines;
    }

    /**
     * Stores the count as given, with no clamping to zero or above.
     */
    public void setLines(int lines) {
        this.lines = lines;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getMRP() {
        return MRP;
    }

    public void setMRP(String MRP) {
        this.MRP = MRP;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getOperatorCode() {
        return OperatorCode;
    }

    /**
     * Here the parameter has the same name as the field, so this. is what makes the field the
     * target; without it the parameter would be assigned to itself.
     */
    public void setOperatorCode(String OperatorCode) {
        this.OperatorCode = OperatorCode;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    /**
     * Same pattern as setOperatorCode: this.OperatorId names the field, while the bare OperatorId
     * on the right names the parameter.
     */
    public void setOperatorId(String OperatorId) {
        this.OperatorId = OperatorId;
    }



}
