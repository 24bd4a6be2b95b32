/*
 * Interface with one method that attaches a ResultCallback and returns an Object.
 */
package unnamed;

public interface CompleterAttacher {
    Object attachCompleter(ResultCallback resultCallback);
}
