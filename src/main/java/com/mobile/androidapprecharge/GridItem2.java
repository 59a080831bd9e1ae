/*
 * A mutable holder for one row of values, built with the implicit no-argument constructor and then
 * filled by setters. Every field is a String that starts as null, and each getter returns the last
 * value its setter stored, with no parsing or validation. The dispute-related fields are plain
 * slots beside the rest of the record: setting one never updates any other.
 */
package com.mobile.androidapprecharge;

public class GridItem2 {
    /**
     * Numeric-looking fields such as amount, balance, commamt and cost are kept as text, so "",
     * null or non-numeric values are stored without complaint.
     */
    private String opname;
    private String amount;
    private String balance;
    private String commamt;
    private String cost;
    private String status;
    private String number;
    private String image;
    /**
     * dispute, DisputeType, DisputeDate and SolvedDate are independent fields. Marking a dispute
     * does not set its date, and a SolvedDate can be stored whatever the other values are.
     */
    private String dispute;
    private String user;
    private String API;
    private String rechargeid;
    private String transid;
    private String rechargedate;
    private String operatorid;
    private String servicetype;
    /**
     * The three Complain fields are stored separately, so a reply can be present while the status
     * is still null.
     */
    private String ComplainReply;
    private String ComplainMsg;
    private String ComplainStatus;
    private String DisputeDate;
    private String SolvedDate;
    private String DisputeType;

    public String getDisputeType() {
        return DisputeType;
    }

    /**
     * disputeType is a different name from DisputeType only by case, so this bare assignment
     * writes the field.
     */
    public void setDisputeType(String disputeType) {
        DisputeType = disputeType;
    }

    public String getSolvedDate() {
        return SolvedDate;
    }

    public void setSolvedDate(String solvedDate) {
        SolvedDate = solvedDate;
    }

    public String getDisputeDate() {
        return DisputeDate;
    }

    public void setDisputeDate(String disputeDate) {
        DisputeDate = disputeDate;
    }

    public String getComplainStatus() {
        return ComplainStatus;
    }

    public void setComplainStatus(String complainStatus) {
        ComplainStatus = complainStatus;
    }

    public String getComplainMsg() {
        return ComplainMsg;
    }

    public void setComplainMsg(String complainMsg) {
        ComplainMsg = complainMsg;
    }

    public String getComplainReply() {
        return ComplainReply;
    }

    public void setComplainReply(String complainReply) {
        ComplainReply = complainReply;
    }

    public String getAPI() {
        return API;
    }

    /**
     * The parameter hides the field of the same name, so this.API is needed to store into the
     * field.
     */
    public void setAPI(String API) {
        this.API = API;
    }

    public String getDispute() {
        return dispute;
    }

    public void setDispute(String dispute) {
        this.dispute = dispute;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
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

    public String getCost() {
        return cost;
    }

    /**
     * cost is kept apart from amount and commamt, and no relation between them is computed or
     * enforced here.
     */
    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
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

    public String getServicetype() {
        return servicetype;
    }

    /**
     * As with the other setters, the stored value is replaced outright, and null is accepted.
     */
    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }
}
