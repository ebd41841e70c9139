/*
 * Holds one upgrade package's four strings through plain getters and setters.
 * GridViewAdapterUpgradeUser shows Amount after a rupee sign and shows the current-package marker
 * only when PacActivation equals "True" ignoring case.
 */
package com.mobile.androidapprecharge;

/** A package of SelectUpgradeUser's list. */
public class GridItemupgrade {
    private String UpgradePackage;
    private String Amount;
    private String Description;
    /**
     * Any other value, including null, counts as not active.
     */
    private String PacActivation;

    public String getUpgradePackage() {
        return UpgradePackage;
    }

    public void setUpgradePackage(String upgradePackage) {
        UpgradePackage = upgradePackage;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPacActivation() {
        return PacActivation;
    }

    public void setPacActivation(String pacActivation) {
        PacActivation = pacActivation;
    }
}
