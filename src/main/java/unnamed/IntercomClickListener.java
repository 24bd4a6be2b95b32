/*
 * Click handler for the dashboard whose behaviour is chosen by the action byte fixed at
 * construction. Action 0 shows a QR dialog for the user's link, 1 copies the link, 2 opens the
 * scanner and 3 opens the dialpad with an empty string. Action 4 starts a background task, 5
 * shares the link, 6 switches to the history tab, and any other value asks the user to confirm
 * sign-out. Actions 0, 1, 4 and 5 read fragment.currentAccount at click time and do nothing when
 * it is null. In cases 0, 1 and 5 the link is the same fixed prefix followed by the account's peer
 * id.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.MainActivity;
import com.lordadex.intercom.QrScannerActivity;
import com.lordadex.intercom.R;
import com.lordadex.intercom.database.UserAccount;
import com.google.android.material.button.MaterialButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class IntercomClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Any value outside 0 to 6, negatives included, reaches the
     * sign-out dialog.
     */
    public final byte action;

    public final DashboardFragment fragment;

    public IntercomClickListener(DashboardFragment dashboardFragment, byte action) {
        this.action = action;
        fragment = dashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        UserAccount userAccount;
        Dialog dialog;

        switch (action) {
            case 0:
                userAccount = fragment.currentAccount;
                if (userAccount != null) {
                    Dialog qrDialog = new Dialog(fragment.requireContext());
                    // FEATURE_NO_TITLE must be requested before setContentView, or the platform
                    // throws.
                    qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    qrDialog.setContentView(R.layout.dialog_my_qr);
                    Window window = qrDialog.getWindow();
                    if (window != null) {
                        // A transparent window background leaves only the layout's own background
                        // drawn. The next step makes the window span the full width and wrap its
                        // height.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    Window window2 = qrDialog.getWindow();
                    if (window2 != null) {
                        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // Read at click time, so the link reflects the account current at that moment.
                    String link = "https://portal.example/intercom.php/?id=" + userAccount.getPeerId();
                    Bitmap bitmap = null;
                    try {
                        // UTF-8 encodes the link's characters, and margin 1 adds a one-module
                        // border. For example, a version-1 code is 21 modules wide, so with one
                        // module added on each side the matrix and the bitmap are 23 by 23 pixels.
                        EnumMap hints = new EnumMap(EncodeHintType.class);
                        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                        hints.put(EncodeHintType.MARGIN, 1);
                        // Width and height 0 give one pixel per module.
                        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 0, 0, hints);
                        // RGB_565 has no alpha channel, and the loop below writes every pixel
                        // across the full width and height.
                        Bitmap qrBitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
                        int width = matrix.getWidth();
                        for (int x = 0; x < width; x++) {
                            for (int y = 0; y < matrix.getHeight(); y++) {
                                boolean isSet = matrix.get(x, y);
                                // Set modules are drawn dark, the others opaque white.
                                qrBitmap.setPixel(x, y, isSet ? Color.parseColor("#0F172A") : Color.WHITE);
                            }
                        }
                        bitmap = qrBitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These five lookups are used without null checks, so dialog_my_qr must
                    // contain every one of these ids or the calls below throw
                    // NullPointerException.
                    ImageView qrImage = (ImageView) qrDialog.findViewById(R.id.ivGeneratedQr);
                    TextView peerIdText = (TextView) qrDialog.findViewById(R.id.tvQrPeerIdDisplay);
                    TextView linkText = (TextView) qrDialog.findViewById(R.id.tvQrWebUrl);
                    MaterialButton saveQrButton = (MaterialButton) qrDialog.findViewById(R.id.btnSaveQrImage);
                    MaterialButton shareLinkButton = (MaterialButton) qrDialog.findViewById(R.id.btnShareQrLink);
                    if (bitmap != null) {
                        qrImage.setImageBitmap(bitmap);
                    }
                    peerIdText.setText("ID: " + userAccount.getPeerId());
                    linkText.setText(link);
                    // The save and share buttons get ActionClickListener modes 2 and 3, holding
                    // the bitmap and the link respectively. The dialog is shown only after both
                    // are wired.
                    saveQrButton.setOnClickListener(new ActionClickListener(bitmap, fragment, userAccount, (byte) 2));
                    shareLinkButton.setOnClickListener(new ActionClickListener(fragment, userAccount, link, (byte) 3));
                    qrDialog.show();
                    return;
                }
                return;
            case 1:
                userAccount = fragment.currentAccount;
                if (userAccount != null) {
                    String link = "https://portal.example/intercom.php/?id=" + userAccount.getPeerId();
                    // Replaces the current primary clip with a plain-text clip of the link, then
                    // confirms with a short toast.
                    ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Nimbus Intercom Link", link);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(fragment.getContext(), "Intercom link copied to clipboard!", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 2:
                // Started through the fragment's scanLauncher, so any result arrives at that
                // launcher's callback and not here.
                fragment.scanLauncher.launch(new Intent(fragment.requireContext(), QrScannerActivity.class));
                return;
            case 3:
                fragment.showDialpad("");
                return;
            case 4:
                userAccount = fragment.currentAccount;
                if (userAccount != null) {
                    // Runs in the fragment's lifecycleScope, so the task is cancelled when the
                    // fragment's lifecycle is destroyed. The click returns at once without waiting
                    // for it.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallAndContactTask(fragment, userAccount, null, (byte) 10));
                    return;
                }
                return;
            case 5:
                UserAccount account = fragment.currentAccount;
                if (account != null) {
                    String link = "https://portal.example/intercom.php/?id=" + account.getPeerId();
                    // ACTION_SEND with text/plain carries a subject and a body. Wrapping it in
                    // createChooser makes the system show the app picker every time instead of a
                    // remembered default.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Nimbus Intercom Link");
                    intent.putExtra(Intent.EXTRA_TEXT, "Connect with me on Nimbus Intercom:\n".concat(link));
                    fragment.startActivity(Intent.createChooser(intent, "Share Intercom Link"));
                    return;
                }
                return;
            case 6:
                FragmentActivity activity = fragment.getActivity();
                // getActivity() returns null once the fragment is detached, and null fails
                // instanceof, so a detached fragment or a different host activity does nothing.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.selectNavTab(R.id.nav_history);
                    return;
                }
                return;
            default:
                // Reuses the direct-call layout for sign-out. The peer-id field is hidden, and the
                // title and both buttons are relabelled.
                dialog = new Dialog(fragment.requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_direct_call);
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    window3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                Window window4 = dialog.getWindow();
                if (window4 != null) {
                    window4.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The peer-id field and the title are looked up with null checks. The two buttons
                // below are used directly, so dialog_direct_call must contain those button ids.
                TextView peerIdInput = (TextView) dialog.findViewById(R.id.etTargetPeerId);
                if (peerIdInput != null) {
                    peerIdInput.setVisibility(View.GONE);
                }
                TextView titleText = (TextView) dialog.findViewById(android.R.id.text1);
                if (titleText != null) {
                    titleText.setText("Sign Out");
                }
                MaterialButton cancelButton = (MaterialButton) dialog.findViewById(R.id.btnStartAudioCall);
                cancelButton.setText("Cancel");
                cancelButton.setTextColor(Color.WHITE);
                cancelButton.setStrokeColor(null);
                MaterialButton signOutButton = (MaterialButton) dialog.findViewById(R.id.btnStartVideoCall);
                signOutButton.setText("Sign Out");
                signOutButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
                // Cancel gets a DismissClickListener on this dialog. The sign-out button gets a
                // SignOutClickListener holding both the dialog and the fragment.
                cancelButton.setOnClickListener(new DismissClickListener(dialog, (byte) 2));
                signOutButton.setOnClickListener(new SignOutClickListener(dialog, fragment, (byte) 3));
                dialog.show();
                return;
        }
    }
}
