package com.garriza.result;

/**
 * Callback from a custom radio button back to the dialog fragment that shows it.
 */
public interface CustomRadioCommunicator
{
     /*
     following method call when click on custom radio button and send back to dialog fragment
     */
     public void radioDialogFragmentCallback();
}
