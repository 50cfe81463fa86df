/*
 * Defines two outcomes of redeeming a code, a success and an error. Each is a singleton reached
 * through its INSTANCE field, because its constructor is private.
 */
package app.di;

interface RedeemResult {

  final class RedeemedCode implements RedeemResult {

    public static final RedeemedCode INSTANCE = new RedeemedCode();

    private RedeemedCode() {
    }

    /**
     * Any RedeemedCode equals any other, and the fixed hash code below keeps hashing consistent
     * with that.
     */
    @Override
    public boolean equals(Object other) {
       if (this == other) {
         return true;
       } else if (!(other instanceof RedeemedCode)) {
         return false;
       } else {
         return true;
       }
    }

    @Override
    public int hashCode() {
       return -1722264664;
    }

    @Override
    public String toString() {
       return "RedeemedCode";
    }
  }

  final class RedeemError implements RedeemResult {

    public static final RedeemError INSTANCE = new RedeemError();

    private RedeemError() {
    }

    @Override
    public boolean equals(Object other) {
       if (this == other) {
         return true;
       } else if (!(other instanceof RedeemError)) {
         return false;
       } else {
         return true;
       }
    }

    @Override
    public int hashCode() {
       return 885183980;
    }

    @Override
    public String toString() {
       return "RedeemError";
    }
  }
}
