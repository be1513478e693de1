/*
 * Callback with one method each for a first and a second button response.
 */
package com.example.commonResources;

public interface CommonResourceCommunicator {
    void responseOnFirstBtn();
    void responseOnSecondBtn();
}
