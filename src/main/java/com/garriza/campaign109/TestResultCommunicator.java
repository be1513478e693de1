/*
 * Declares one no-argument callback, testResult, for implementers to supply.
 */
package com.garriza.campaign109;

public interface TestResultCommunicator {
	
	void testResult();

}
