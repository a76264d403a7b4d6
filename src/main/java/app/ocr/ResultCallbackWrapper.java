/*
 * Adapts a callback that takes Outcome objects. Each call rewraps the outcome's raw value as a
 * ResultHolder for kind 0 or a DetectResult for any other kind, hands it to the delegate and
 * returns Unit.
 */
package app.ocr;

import app.core2.Outcome;
import app.detect.DetectResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultCallbackWrapper implements Function1 {
  public final int kind;
  public final Function1 delegate;

  public ResultCallbackWrapper(Function1 target, int type) {
    delegate = target;
    kind = type;
  }

  @Override
  public final Object invoke(Object result) {
    int type = this.kind;
    // The argument must be an Outcome, or this cast throws ClassCastException.
    Outcome outcome = (Outcome) result;
    switch (type) {
      case 0:
        ResultHolder resultHolder = new ResultHolder(outcome.value);
        this.delegate.invoke(resultHolder);
        return Unit.INSTANCE;
      default:
        // Any kind other than 0, negative values included, takes this branch.
        DetectResult detectResult = new DetectResult(outcome.value);
        this.delegate.invoke(detectResult);
        return Unit.INSTANCE;
    }
  }
}
