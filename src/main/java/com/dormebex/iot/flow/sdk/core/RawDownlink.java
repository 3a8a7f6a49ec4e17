/*
 * Holds the JSON node a downlink function produced and unwraps it as text or bytes. Calling type()
 * first tells which accessor applies. The wrong accessor throws DriverIllegalArgumentException,
 * and a node that is neither text nor binary makes type() throw DriverImplementationException.
 */
package com.dormebex.iot.flow.sdk.core;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import javax.annotation.Nonnull;

public class RawDownlink {

  @Nonnull private final JsonNode encodedPayload;

  public RawDownlink(@Nonnull JsonNode jsonNode) {
    this.encodedPayload = jsonNode;
  }

  @Nonnull
  public Class<?> type() throws DriverImplementationException {
    if (encodedPayload.isBinary()) {
      return byte[].class;
    } else if (encodedPayload.isTextual()) {
      return String.class;
    } else {
      throw new DriverImplementationException("downlink function shall return string or byte[] types");
    }
  }

  @Nonnull
  public String toStringValue() throws DriverIllegalArgumentException {
    if (!encodedPayload.isTextual()) {
      throw new DriverIllegalArgumentException("unable to unwrap string from downlink function");
    }
    return encodedPayload.textValue();
  }

  /**
   * An IOException from binaryValue is rethrown as the same exception type used for a node that is
   * not binary.
   */
  public byte[] toBytes() throws DriverIllegalArgumentException {
    if (!encodedPayload.isBinary()) {
      throw new DriverIllegalArgumentException(
        "unable to unwrap byte array from downlink function"
      );
    }
    try {
      return encodedPayload.binaryValue();
    } catch (IOException e) {
      throw new DriverIllegalArgumentException(
        "unable to unwrap byte array from downlink function"
      );
    }
  }

}
