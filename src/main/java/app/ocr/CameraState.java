/*
 * Six camera states, each with an int value matching its declaration order, plus one shared
 * adapter built at class load.
 */
package app.ocr;

import app.monitor.TimeUtil;

public enum CameraState {
  CLOSED(0),
  CLOSING(1),
  OPEN(2),
  OPENING(3),
  PENDING_OPEN(4),
  UNKNOWN(5);
  
  public static final TimeUtil stateAdapter;
  
  public final int value;
  
  static {
    stateAdapter = new TimeUtil(29);
  }
  
  CameraState(int value) {
    this.value = value;
  }
}
