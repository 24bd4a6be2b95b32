/*
 * Reports the stages of an operation: ready, success or failure with a CallResult, and cancel.
 */
package unnamed;

public interface Callback {
    void onCancel();

    void onFailure(CallResult callResult);

    void onReady();

    void onSuccess(CallResult callResult);
}
