/*
 * Wraps one Android Size, fixed at construction, as a preview size.
 */
package app.ocr;

import android.util.Size;

public final class PreviewSize {
  public final Size size;
  
  public PreviewSize(Size size) {
    this.size = size;
  }
}
