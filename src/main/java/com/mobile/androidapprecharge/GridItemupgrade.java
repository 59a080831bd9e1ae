/*
 * Plain holder for one plan row: id, name, amount, status and service name. All five are strings,
 * stored with no parsing or checks, and a field never set stays null.
 */
package com.mobile.androidapprecharge;

// One service plan row of SelectUpgradeUser.
public class GridItemupgrade {
    private String id;
    private String name;
    private String amount;
    private String status;
    private String serviceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returned as text; any arithmetic on the amount needs the caller to parse it first.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
