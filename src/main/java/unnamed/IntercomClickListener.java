package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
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

/**
 * One listener serves several dashboard buttons, and action picks the behaviour. Values 0 to 6
 * each have a case; every other value opens the sign-out confirmation.
 */
public final class IntercomClickListener implements View.OnClickListener {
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
        final DashboardFragment dashboardFragment2 = fragment;

        int action = this.action;
        switch (action) {
            case 0:
                userAccount = dashboardFragment2.currentAccount;
                // The account-based actions 0, 1, 4 and 5 do nothing while currentAccount is null.
                if (userAccount != null) {
                    Dialog dialog2 = new Dialog(dashboardFragment2.requireContext());
                    // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView,
                    // or the platform throws.
                    dialog2.requestWindowFeature(1);
                    dialog2.setContentView(R.layout.dialog_my_qr);
                    Window window = dialog2.getWindow();
                    if (window != null) {
                        // Color 0 gives the window a fully transparent background.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    Window window2 = dialog2.getWindow();
                    if (window2 != null) {
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        window2.setLayout(-1, -2);
                    }
                    // The link is a fixed prefix plus the peer id. Cases 1 and 5 build the same
                    // string, so all three must change together.
                    String str = "https://portal.example/intercom.php/?id=" + userAccount.getPeerId();
                    Bitmap bitmap = null;
                    try {
                        EnumMap enumMap = new EnumMap(EncodeHintType.class);
                        enumMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                        // The margin is counted in modules of quiet zone around the code.
                        enumMap.put(EncodeHintType.MARGIN, 1);
                        // Width and height 0 give one pixel per module.
                        BitMatrix encode = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, 0, 0, enumMap);
                        // RGB_565 stores 2 bytes per pixel and no alpha, so a 29 by 29 matrix
                        // takes 1682 bytes.
                        Bitmap createBitmap = Bitmap.createBitmap(encode.getWidth(), encode.getHeight(), Bitmap.Config.RGB_565);
                        createBitmap.getClass();
                        int i = encode.getWidth();
                        for (int i2 = 0; i2 < i; i2++) {
                            for (int i3 = 0; i3 < encode.getHeight(); i3++) {
                                boolean isSet = encode.get(i2, i3);
                                // Set modules are drawn dark, and -1 is opaque white.
                                createBitmap.setPixel(i2, i3, isSet ? Color.parseColor("#0F172A") : -1);
                            }
                        }
                        bitmap = createBitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageView imageView = (ImageView) dialog2.findViewById(R.id.ivGeneratedQr);
                    TextView textView = (TextView) dialog2.findViewById(R.id.tvQrPeerIdDisplay);
                    TextView textView2 = (TextView) dialog2.findViewById(R.id.tvQrWebUrl);
                    MaterialButton materialButton = (MaterialButton) dialog2.findViewById(R.id.btnSaveQrImage);
                    MaterialButton materialButton2 = (MaterialButton) dialog2.findViewById(R.id.btnShareQrLink);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    textView.setText("ID: " + userAccount.getPeerId());
                    textView2.setText(str);
                    materialButton.setOnClickListener(new ActionClickListener(bitmap, dashboardFragment2, userAccount, (byte) 2));
                    materialButton2.setOnClickListener(new ActionClickListener(dashboardFragment2, userAccount, str, (byte) 3));
                    dialog2.show();
                    return;
                }
                return;
            case 1:
                userAccount = dashboardFragment2.currentAccount;
                if (userAccount != null) {
                    String str2 = "https://portal.example/intercom.php/?id=" + userAccount.getPeerId();
                    Object systemService = dashboardFragment2.requireContext().getSystemService("clipboard");
                    systemService.getClass();
                    ClipData newPlainText = ClipData.newPlainText("Nimbus Intercom Link", str2);
                    ((ClipboardManager) systemService).setPrimaryClip(newPlainText);
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(dashboardFragment2.getContext(), "Intercom link copied to clipboard!", 0).show();
                    return;
                }
                return;
            case 2:
                dashboardFragment2.activityLauncher.launch(new Intent(dashboardFragment2.requireContext(), QrScannerActivity.class));
                return;
            case 3:
                dashboardFragment2.showDialpad("");
                return;
            case 4:
                userAccount = dashboardFragment2.currentAccount;
                if (userAccount != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dashboardFragment2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallAndContactTask(dashboardFragment2, userAccount, null, (byte) 10));
                    return;
                }
                return;
            case 5:
                UserAccount userAccount2 = dashboardFragment2.currentAccount;
                if (userAccount2 != null) {
                    String str3 = "https://portal.example/intercom.php/?id=" + userAccount2.getPeerId();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "Nimbus Intercom Link");
                    intent.putExtra("android.intent.extra.TEXT", "Connect with me on Nimbus Intercom:\n".concat(str3));
                    dashboardFragment2.startActivity(Intent.createChooser(intent, "Share Intercom Link"));
                    return;
                }
                return;
            case 6:
                FragmentActivity activity = dashboardFragment2.getActivity();
                // The tab switch works only when the host is MainActivity. Under any other
                // activity the click does nothing.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.selectNavTab(R.id.nav_history);
                    return;
                }
                return;
            default:
                // Reuses the direct-call layout for sign-out. The peer-id field is hidden (8 is
                // View.GONE), and the title and both buttons are relabelled.
                dialog = new Dialog(dashboardFragment2.requireContext());
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_direct_call);
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    window3.setBackgroundDrawable(new ColorDrawable(0));
                }
                Window window4 = dialog.getWindow();
                if (window4 != null) {
                    window4.setLayout(-1, -2);
                }
                TextView textView3 = (TextView) dialog.findViewById(R.id.etTargetPeerId);
                if (textView3 != null) {
                    textView3.setVisibility(8);
                }
                TextView textView4 = (TextView) dialog.findViewById(android.R.id.text1);
                if (textView4 != null) {
                    textView4.setText("Sign Out");
                }
                MaterialButton materialButton3 = (MaterialButton) dialog.findViewById(R.id.btnStartAudioCall);
                materialButton3.setText("Cancel");
                materialButton3.setTextColor(-1);
                new ColorDrawable(-12102295);
                materialButton3.setStrokeColor(null);
                MaterialButton materialButton4 = (MaterialButton) dialog.findViewById(R.id.btnStartVideoCall);
                materialButton4.setText("Sign Out");
                materialButton4.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EF4444")));
                materialButton3.setOnClickListener(new DismissClickListener2(dialog, (byte) 2));
                materialButton4.setOnClickListener(new SignOutClickListener(dialog, dashboardFragment2, (byte) 3));
                dialog.show();
                return;
        }
    }
}
