package com.mobile.androidapprecharge;

/** One UPI app offered by Add Money: its name, logo URL, id, package and payee UPI id. */
public class GridItemUpi {
    private String Name;
    private String Image;
    private String Id;
    private String App;
    private String Upiid;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getApp() {
        return App;
    }

    public void setApp(String App) {
        this.App = App;
    }

    public String getUpiid() {
        return Upiid;
    }

    public void setUpiid(String Upiid) {
        this.Upiid = Upiid;
    }
}
