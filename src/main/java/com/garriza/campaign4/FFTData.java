/*
 * Wraps a byte array in a public, mutable field.
 */
package com.garriza.campaign4;

public class FFTData {
   public byte[] bytes;
   public FFTData(byte[] bytes) {
      this.bytes = bytes;
   }
}
