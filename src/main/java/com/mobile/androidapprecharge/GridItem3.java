/*
 * Holds one payout bank account as Strings. GridViewAdapterPayoutBankPaySprint.parseResult3 sets
 * it field by field from a Recharge element, and its getView reads it back. Setters assign
 * directly with no checks, and unset fields stay null.
 */
package com.mobile.androidapprecharge;

public class GridItem3 {
    private String Bank;

    private String AccountNo;
    private String IFSCode;
    private String Branch;
    private String AccountName;


    /**
     * Filled from the AccountStatus tag after URL decoding, and separate from Status, which drives
     * the row colour and the check-status button.
     */
    private String AccounttStatus;
    private  String Status;
    /**
     * The adapter calls equalsIgnoreCase on this and on Status in getView, so both must be set
     * before the item is displayed; the upload button shows only when this equals "false".
     */
    private String DocVerify;
    private String Id;
    private String AccountType;
    private String MobileNumber;
    /**
     * Sent together with Id, as BeneId and PayoutId, in the status request and in the document
     * activity's extras.
     */
    private String BeneId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
    public String getDocVerify() {
        return DocVerify;
    }

    public void setDocVerify(String docVerify) {
        DocVerify = docVerify;
    }

    public void  setStatus(String status) {
        Status = status;
    } public String getStatus() {
        return Status;
    }
    public void setAccounttStatus(String accounttStatus) {
        AccounttStatus = accounttStatus;
    }
    public String getAccounttStatus() {
        return AccounttStatus;
    }
    public String getBeneId() {
        return BeneId;
    }

    public void setBeneId(String beneId) {
        BeneId = beneId;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }
    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }


    public String getBank() {
        return Bank;
    }

    public void setBank(String Bank) {
        this.Bank = Bank;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }
    public String getIFSCode() {
        return IFSCode;
    }

    public void setIFSCode(String IFSCode) {
        this.IFSCode = IFSCode;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String Branch) {
        this.Branch = Branch;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String AccountName) {
        this.AccountName = AccountName;
    }




}
