/*
 * Callbacks MyCustomAlertDialog forwards from OK, Yes and Settings button clicks.
 */
package com.example.commonResources;

public interface MyCustomAlertDialogCommunicator {
    void responseOnOkBtn();

    void responseOnYesBtn();

    void responseOnSettingBtn();
}
