package app.ocr;

import app.detect.DetectResult;

public final class ResultCallbackWrapper implements q7.l_2 {
  public final int kind;
  public final q7.l_2 delegate;

  public ResultCallbackWrapper(q7.l_2 target, int type) {
    delegate = target;
    kind = type;
  }

  /**
   * Kind 0 wraps the outcome's payload in a ResultHolder, and every other kind wraps it in a
   * DetectResult. Both forward it to the delegate.
   */
  @Override
  public final Object a(Object result) {
    int type = this.kind;
    // The argument must be an f7.h, or this cast throws ClassCastException.
    f7.h outcome = (f7.h) result;
    switch (type) {
      case 0:
        ResultHolder resultHolder = new ResultHolder(outcome.a);
        this.delegate.a(resultHolder);
        return f7.n_2.a;
      default:
        DetectResult detectResult = new DetectResult(outcome.a);
        this.delegate.a(detectResult);
        return f7.n_2.a;
    }
  }
}
