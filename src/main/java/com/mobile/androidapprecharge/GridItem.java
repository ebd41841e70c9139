/*
 * Plain mutable record for one entry in a list. Every field is a String except lines (int),
 * isCollapsed (boolean) and the gridItemInners list. Each field has a getter and setter that read
 * or assign it directly, with no validation or conversion. A getter on an unset field returns
 * null, or 0 and false for the two primitives. TranType, OperatorName, Service and PackageId are
 * declared beside their accessors rather than with the other fields; placement has no effect on
 * behaviour.
 */
package com.mobile.androidapprecharge;

import java.util.List;

public class GridItem {
    private String UserType;
    private String ChargeType;
    private String Charge;



    private String Charge2;
    private String Profit;
    /**
     * The five API fields and the five API Id fields are independent values; nothing in this class
     * links an API field to its matching Id field.
     */
    private String API1;
    private String API2;
    private String API3;
    private String API4;
    private String API5;
    private String API1Id;
    private String API2Id;
    private String API3Id;
    private String API4Id;
    private String API5Id;
    private String Data;
    private String Price;
    private String PlanType;
    private String MRP;
    private String image;
    private String title;
    private String opcode;
    private String Id;
    private String users;
    private String amount;
    private String Desc;
    private String OperatorId;
    private String OperatorCode;
    private String amount2;
    private String amount3;
    private String Name;
    private String date2;
    private String type2;
    /**
     * Defaults to 0 until setLines is called.
     */
    private int lines;
    private String Value;

    /**
     * Starts false, so a new item reports not collapsed until setCollapsed(true) is called.
     */
    private boolean isCollapsed;

    /**
     * Null until setGridItemInners is called.
     */
    private List<GridItemInner> gridItemInners;

    /**
     * setAmount2 and settoAmount both write amount2, so whichever runs last decides what
     * getAmount2 returns; for example, setAmount2("10") then settoAmount("20") leaves "20".
     */
    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }


    public String getTranType() {
        return TranType;
    }

    public void setTranType(String tranType) {
        TranType = tranType;
    }

    /**
     * Declared after its accessors; Java field order does not change how the getter and setter
     * behave.
     */
    private String TranType;

    public String getAmount2() {
        return amount2;
    }

    /**
     * Second writer of amount2, identical in effect to setAmount2.
     */
    public void settoAmount(String amount2) {
        this.amount2 = amount2;
    }

    public String getAmount3() {
        return amount3;
    }

    public void setAmount3(String amount3) {
        this.amount3 = amount3;
    }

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

    /**
     * Like TranType, declared after its accessors with no effect on behaviour.
     */
    private  String OperatorName;

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    private String Service;

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    private String PackageId;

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

    /**
     * Instance getter for the Value field, unrelated to the static XML helpers named getValue in
     * other classes.
     */
    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }


    public List<GridItemInner> getGridItemInners() {
        return gridItemInners;
    }

    /**
     * Assigns the caller's list reference with no copy, so later changes to that list show through
     * getGridItemInners.
     */
    public void setGridItemInners(List<GridItemInner> gridItemInners) {
        this.gridItemInners = gridItemInners;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    /**
     * java.lang.String here is the same type as the plain String used elsewhere in the class.
     */
    public java.lang.String getData() {
        return Data;
    }

    public void setData(java.lang.String data) {
        Data = data;
    }

    public java.lang.String getPlanType() {
        return PlanType;
    }

    public void setPlanType(java.lang.String planType) {
        PlanType = planType;
    }

    public java.lang.String getMRP() {
        return MRP;
    }

    public void setMRP(java.lang.String MRP) {
        this.MRP = MRP;
    }

    public java.lang.String getPrice() {
        return Price;
    }

    public void setPrice(java.lang.String price) {
        Price = price;
    }

    public java.lang.String getDesc() {
        return Desc;
    }

    public void setDesc(java.lang.String desc) {
        Desc = desc;
    }

    public java.lang.String getName() {
        return Name;
    }

    public void setName(java.lang.String name) {
        Name = name;
    }

    public java.lang.String getId() {
        return Id;
    }

    public void setId(java.lang.String id) {
        Id = id;
    }

    public java.lang.String getOperatorCode() {
        return OperatorCode;
    }

    public void setOperatorCode(java.lang.String operatorCode) {
        OperatorCode = operatorCode;
    }

    public java.lang.String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(java.lang.String operatorId) {
        OperatorId = operatorId;
    }


    /**
     * getUsers/setUsers and getAmount/setAmount are interleaved here, but each pair touches only
     * its own field.
     */
    public java.lang.String getUsers() {
        return users;
    }
    public java.lang.String getAmount() {
        return amount;
    }
    public void setAmount(java.lang.String amount) {
        this.amount = amount;
    }
    public void setUsers(java.lang.String users) {
        this.users = users;
    }

    public java.lang.String getImage() {
        return image;
    }

    public void setImage(java.lang.String image) {
        this.image = image;
    }

    public java.lang.String getTitle() {
        return title;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    public  java.lang.String getOpcode() {
        return opcode;
    }

    public void setOpcode(java.lang.String opcode) {
        this.opcode = opcode;
    }
}
