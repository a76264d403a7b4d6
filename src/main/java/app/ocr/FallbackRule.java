/*
 * Six fallback rules, each with an int value matching its declaration order, plus a shared
 * RuleAdapter created once at class load.
 */
package app.ocr;

public enum FallbackRule {
  CLOSEST_HIGHER(0),
  CLOSEST_HIGHER_THEN_LOWER(1),
  CLOSEST_LOWER(2),
  CLOSEST_LOWER_THEN_HIGHER(3),
  NONE(4),
  UNKNOWN(5);
  public static final RuleAdapter valueAdapter;
  
  public final int value;
  
  static {
    valueAdapter = new RuleAdapter(0);
  }
  
  FallbackRule(int value) {
    this.value = value;
  }
}
