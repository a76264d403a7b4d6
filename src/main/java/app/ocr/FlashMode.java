/*
 * Three flash modes valued 0 to 2 in declaration order, with one FlashAdapter built at class load.
 */
package app.ocr;

import app.shared.FlashAdapter;

public enum FlashMode {
  AUTO(0),
  OFF(1),
  ON(2);
  
  public static final FlashAdapter flashAdapter;
  
  public final int value;
  
  static {
    flashAdapter = new FlashAdapter(29);
  }
  
  FlashMode(int value) {
    this.value = value;
  }
}
