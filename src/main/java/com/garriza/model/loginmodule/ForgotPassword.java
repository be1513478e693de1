package com.garriza.model.loginmodule;

/**
 * Server answers of the three forgot-password steps: reg_part11 (email), reg_part12 (security
 * code) and reg_part13 (new password). Each status is "1" or "0"; the msg of each step goes into
 * its own message field.
 */
public class ForgotPassword {
    private String emailVarificationStatus;
    private String securityCodeVarificationStatus;
    private String newPasswordVarificationStatus;
    private String errorMsg;
    private String securityCodeMsg;
    private String newPasswordMsg;

    public String getEmailVarificationStatus() {
        return emailVarificationStatus;
    }

    public void setEmailVarificationStatus(String emailVarificationStatus) {
        this.emailVarificationStatus = emailVarificationStatus;
    }

    public String getSecurityCodeVarificationStatus() {
        return securityCodeVarificationStatus;
    }

    public void setSecurityCodeVarificationStatus(String securityCodeVarificationStatus) {
        this.securityCodeVarificationStatus = securityCodeVarificationStatus;
    }

    public String getNewPasswordVarificationStatus() {
        return newPasswordVarificationStatus;
    }

    public void setNewPasswordVarificationStatus(String newPasswordVarificationStatus) {
        this.newPasswordVarificationStatus = newPasswordVarificationStatus;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSecurityCodeMsg(String securityCodeMsg) {
        this.securityCodeMsg = securityCodeMsg;
    }

    public void setNewPasswordMsg(String newPasswordMsg) {
        this.newPasswordMsg = newPasswordMsg;
    }
}
