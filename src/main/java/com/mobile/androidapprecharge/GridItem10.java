/*
 * A mutable holder for one record's values, built with the implicit no-argument constructor and
 * then filled one setter at a time. Every field is a String that starts as null, and each getter
 * hands back exactly the last value its setter stored. There is no parsing, checking or derived
 * value, so amounts, dates and identifiers come back as the same text that was put in.
 */
package com.mobile.androidapprecharge;

public class GridItem10 {
    /**
     * All fields here are text, including those that look numeric or date-like, so the caller
     * handles parsing and formatting.
     */
    private String AadhaarNo;
    private String BankName;
    private String AddDate;
    private String CustName;
    private String MobileNo;
    private String TDS;
    private String GST;
    private String SurchargeAmt;
    private String TransMode;
    /**
     * bank and BankName are two separate fields with separate accessors; setting one leaves the
     * other as it was.
     */
    private String bank;
    private String transtype;
    /**
     * amount, balance, commamt and totalamt are stored side by side, but nothing here adds them up
     * or checks them against each other. For example, an amount of "100" with a commamt of "2"
     * does not make totalamt "102" unless the caller sets it.
     */
    private String amount;
    private String balance;
    private String commamt;
    private String totalamt;
    private String mode;
    private String status;
    private String accountno;
    private String IFSC;
    private String Id;
    private String rechargeid;
    private String rechargedate;
    private String operatorid;
    private String accountname;
    private String DocVerify;

    public String getId() {
        return Id;
    }

    /**
     * Id and id differ only in case, which Java treats as different names, so the field is
     * assigned without this.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getAadhaarNo() {
        return AadhaarNo;
    }

    public void setAadhaarNo(String aadhaarNo) {
        this.AadhaarNo = aadhaarNo;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        this.AddDate = addDate;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        this.CustName = custName;
    }

    public String getDocVerify() {
        return DocVerify;
    }

    public void setDocVerify(String docVerify) {
        DocVerify = docVerify;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }


    public String getTDS() {
        return TDS;
    }

    /**
     * The parameter shares the field's exact name, so this.TDS is what selects the field; the same
     * holds for setGST and setIFSC.
     */
    public void setTDS(String TDS) {
        this.TDS = TDS;
    }

    public String getGST() {
        return GST;
    }

    public void setGST(String GST) {
        this.GST = GST;
    }

    public String getSurchargeAmt() {
        return SurchargeAmt;
    }

    public void setSurchargeAmt(String surchargeAmt) {
        SurchargeAmt = surchargeAmt;
    }

    public String getTransMode() {
        return TransMode;
    }

    public void setTransMode(String transMode) {
        TransMode = transMode;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCommamt() {
        return commamt;
    }

    public void setCommamt(String commamt) {
        this.commamt = commamt;
    }

    public String getTotalamt() {
        return totalamt;
    }

    /**
     * Overwrites whatever total was stored before; no value is computed from the other amount
     * fields.
     */
    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccountno() {
        return accountno;
    }

    /**
     * Accepts any string, including null or "", with no format or length check.
     */
    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getIFSC() {
        return IFSC;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public String getRechargedate() {
        return rechargedate;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getAccountname() {
        return accountname;
    }

    /**
     * Like the other setters, this simply replaces the stored value, so an earlier name is lost
     * once it is called.
     */
    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }


}
