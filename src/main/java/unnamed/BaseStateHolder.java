/*
 * Abstract base that joins StateBase with StateContract and exposes a default state constant of 0.
 */
package unnamed;

public abstract class BaseStateHolder extends StateBase implements StateContract {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }
}
