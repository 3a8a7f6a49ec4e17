package com.dormebex.iot.flow.sdk.core;

/**
 * Checked base of every exception the engine raises while loading drivers or routing messages.
 */
public class EngineException extends Exception {

  public EngineException() {
    super();
  }

  public EngineException(String message) {
    super(message);
  }

  public EngineException(String message, Exception exception) {
    super(message, exception);
  }

  public EngineException(String message, Error error) {
    super(message, error);
  }

}
