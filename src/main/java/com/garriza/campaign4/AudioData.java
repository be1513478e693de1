/*
 * Wraps a byte array in a public, mutable field.
 */
package com.garriza.campaign4;

public class AudioData {
   public byte[] bytes;
   public AudioData(byte[] bytes) {
      this.bytes = bytes;
   }
}
