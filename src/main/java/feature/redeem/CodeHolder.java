/*
 * Wraps one code string, set once at construction.
 */
package feature.redeem;

public final class CodeHolder {
  private final String code;

  public CodeHolder(String code) {
    this.code = code;
  }
}
