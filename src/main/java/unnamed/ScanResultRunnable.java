/*
 * Carries a scan result back to the calling activity. On run it logs both strings, sets RESULT_OK
 * with the id as an extra, and finishes the scanner.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lordadex.intercom.QrScannerActivity;

/**
 * Run on the UI thread after a scan: returns the peer id to the dashboard as SCANNED_PEER_ID and
 * closes the scanner.
 */
public final class ScanResultRunnable implements Runnable {
    public final QrScannerActivity activity;
    public final String scannedId;
    public final String rawValue;
    public final byte kind;

    public ScanResultRunnable(QrScannerActivity activity, String scannedId, String rawValue, byte kind) {
        this.activity = activity;
        this.scannedId = scannedId;
        this.rawValue = rawValue;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // rawValue is only logged; only scannedId reaches the result.
        Log.d(activity.logTag, "Scanned " + rawValue + " as peer id " + scannedId);
        Intent result = new Intent();
        result.putExtra("SCANNED_PEER_ID", scannedId);
        // setResult comes before finish, because the result is delivered when the activity
        // finishes.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
