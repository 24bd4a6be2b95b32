/*
 * One listener class covers five click behaviours, chosen by the action byte: switching the auth
 * screen between sign-in and sign-up, checking and submitting the auth form, confirming a call
 * purpose in three different fragments, and adding a dialer digit. Each constructor puts its views
 * and objects into the same nine generic fields, and onClick casts them back per case. The field
 * each constructor fills must therefore match the casts in its case, or onClick throws
 * ClassCastException. Form submission and two of the purpose confirmations launch coroutines in
 * the owner's lifecycle scope; the dashboard purpose and dialer cases call fragment methods
 * directly.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.AuthActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click handler shared by the auth screen and the call-purpose dialogs; {@code action}
 * selects which behaviour the captured objects are used for.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Set to 0 or 1 by the two auth constructors and to 4 by the dialer constructor. The
     * purpose-dialog constructor takes it as a parameter: 2 selects ContactsFragment, 3 selects
     * DashboardFragment, and any other value selects CallLogFragment.
     */
    public final byte action;
    public final Object input;
    public final Object holder;
    public final Object owner;
    /**
     * Typed KeyEvent.Callback because everything stored here, whether a TextView, an EditText or a
     * Dialog, implements that interface.
     */
    public final KeyEvent.Callback target;
    public final Object label;
    public final Object status;
    public final Object trigger;
    public final Object container;

    /**
     * Dialer-key constructor (action 4). It keeps Ref.ObjectRef wrappers rather than their
     * contents, so the digit append in onClick is seen by anything else holding the same wrapper.
     */
    public ClickActionListener(Ref.ObjectRef enteredDigits, String digit, TextView numberView, Ref.ObjectRef lookupJob, DashboardFragment fragment, Ref.ObjectRef targetName, Ref.ObjectRef serverName, TextView nameView) {
        action = 4;
        this.owner = enteredDigits;
        this.label = digit;
        this.container = numberView;
        this.status = lookupJob;
        this.trigger = fragment;
        this.input = targetName;
        this.holder = serverName;
        this.target = nameView;
    }

    @Override
    public final void onClick(View view) {
        // Each case first casts the generic fields back to the roles its constructor assigned,
        // then returns; none of them falls through.
        switch (action) {
            case 0:
                {
                    AuthActivity activity = (AuthActivity) owner;
                    TextView title = (TextView) container;
                    TextView subtitle = (TextView) target;
                    Button submitButton = (Button) trigger;
                    TextView switchPrompt = (TextView) label;
                    TextView switchLink = (TextView) status;
                    EditText firstNameInput = (EditText) input;
                    EditText lastNameInput = (EditText) holder;
                    // The mode is flipped first, then the branch uses the old value. Leaving
                    // sign-up (false) shows sign-in text and hides the name fields.
                    boolean wasSignInMode = activity.isSignInMode;
                    activity.isSignInMode = !wasSignInMode;
                    if (!wasSignInMode) {
                        title.setText("Sign In");
                        subtitle.setText("Enter your credentials to continue");
                        submitButton.setText("Sign In");
                        switchPrompt.setText("Don't have an account? ");
                        switchLink.setText("Sign Up");
                        firstNameInput.setVisibility(View.GONE);
                        lastNameInput.setVisibility(View.GONE);
                    } else {
                        title.setText("Sign Up");
                        subtitle.setText("Create a free Doorline account");
                        submitButton.setText("Create Account");
                        switchPrompt.setText("Already have an account? ");
                        switchLink.setText("Sign In");
                        firstNameInput.setVisibility(View.VISIBLE);
                        lastNameInput.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            case 1:
                {
                    EditText loginInput = (EditText) input;
                    EditText passwordInput = (EditText) holder;
                    AuthActivity activity = (AuthActivity) owner;
                    EditText firstNameInput = (EditText) target;
                    EditText lastNameInput = (EditText) label;
                    ProgressBar progressBar = (ProgressBar) status;
                    Button submitButton = (Button) trigger;
                    TextView switchLink = (TextView) container;
                    // The login is trimmed but the password is not, so a password made only of
                    // spaces passes the empty check.
                    String login = StringsKt.trim(loginInput.getText().toString()).toString();
                    String password = passwordInput.getText().toString();
                    // Empty login or password is reported before the name check. Names are
                    // required only in sign-up mode.
                    if (login.length() == 0 || password.length() == 0) {
                        Toast.makeText(activity, "Please enter all required fields", Toast.LENGTH_SHORT).show();
                    } else if (!activity.isSignInMode && (StringsKt.trim(firstNameInput.getText().toString()).toString().length() == 0
                            || StringsKt.trim(lastNameInput.getText().toString()).toString().length() == 0)) {
                        Toast.makeText(activity, "Please enter your first and last name", Toast.LENGTH_SHORT).show();
                    } else {
                        // The bar is shown and the button disabled before launch so repeat taps do
                        // nothing meanwhile. Both views are passed to AuthRequestCoroutine.
                        progressBar.setVisibility(View.VISIBLE);
                        submitButton.setEnabled(false);
                        // The coroutine runs in the activity's lifecycle scope, so it is cancelled
                        // with the activity. The progress bar and the disabled button are passed
                        // along to it, since nothing in this listener restores them.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AuthRequestCoroutine(activity, login, password, firstNameInput, lastNameInput, switchLink, progressBar, submitButton, null));
                    }
                    return;
                }
            case 2:
                {
                    Ref.ObjectRef selection = (Ref.ObjectRef) owner;
                    EditText otherInput = (EditText) input;
                    ContactsFragment fragment = (ContactsFragment) container;
                    Dialog dialog = (Dialog) target;
                    String targetId = (String) label;
                    String callType = (String) status;
                    String phone = (String) trigger;
                    Ref.ObjectRef targetNameHolder = (Ref.ObjectRef) holder;
                    // If the selection is "Other", the purpose is the trimmed text the user typed;
                    // otherwise it is the selected string as is. For example, "Other" with "
                    // Delivery " gives "Delivery", and "Other" with blank text gives "", which
                    // leads to the toast.
                    String purpose = Intrinsics.areEqual(selection.element, "Other") ? StringsKt.trim(otherInput.getText().toString()).toString() : (String) selection.element;
                    if (purpose.length() == 0) {
                        Toast.makeText(fragment.getContext(), "Please select a purpose", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is dismissed only once a non-empty purpose exists, so an
                        // empty one leaves it open for another try.
                        dialog.dismiss();
                        String targetName = (String) targetNameHolder.element;
                        if (purpose.length() == 0) {
                            fragment.showCallPurposeDialog(targetId, targetName, callType, phone);
                        } else {
                            // Variant 0 takes targetName as the second argument. The default case's
                            // variant 1 takes it fifth, after purpose, so keep each order with its
                            // byte.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurposeTask(fragment, targetName, targetId, callType, purpose, phone, null, (byte) 0));
                        }
                    }
                    return;
                }
            case 3:
                {
                    Ref.ObjectRef selection = (Ref.ObjectRef) owner;
                    EditText otherInput = (EditText) input;
                    DashboardFragment fragment = (DashboardFragment) container;
                    Dialog dialog = (Dialog) target;
                    String targetId = (String) label;
                    String callType = (String) status;
                    String serverName = (String) trigger;
                    Ref.ObjectRef targetNameHolder = (Ref.ObjectRef) holder;
                    // Same purpose rule as case 2. Here trigger holds a server name, not a phone
                    // number.
                    String purpose = Intrinsics.areEqual(selection.element, "Other") ? StringsKt.trim(otherInput.getText().toString()).toString() : (String) selection.element;
                    if (purpose.length() == 0) {
                        Toast.makeText(fragment.getContext(), "Please select a purpose", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        // No coroutine is started here. The purpose and the current target name go
                        // straight to startCall, with targetName read from its holder at click
                        // time.
                        fragment.startCall(targetId, callType, serverName, purpose, (String) targetNameHolder.element);
                    }
                    return;
                }
            case 4:
                {
                    Ref.ObjectRef enteredDigits = (Ref.ObjectRef) owner;
                    String digit = (String) label;
                    TextView numberView = (TextView) container;
                    Ref.ObjectRef lookupJob = (Ref.ObjectRef) status;
                    DashboardFragment fragment = (DashboardFragment) trigger;
                    Ref.ObjectRef targetName = (Ref.ObjectRef) input;
                    Ref.ObjectRef serverName = (Ref.ObjectRef) holder;
                    TextView nameView = (TextView) target;
                    // Plain string concatenation, so a null value becomes "null" followed by the
                    // digit.
                    enteredDigits.element = enteredDigits.element + digit;
                    // The helper gets the holders themselves rather than their values, so any
                    // assignment it makes to them is seen by the next key press.
                    DashboardFragment.onDialerInputChanged(fragment, enteredDigits, lookupJob, targetName, serverName, numberView, nameView);
                    return;
                }
            default:
                {
                    // Reached for any action outside 0 to 4. Only the purpose-dialog constructor
                    // can supply such a value, and it must then carry a CallLogFragment, or the
                    // cast fails.
                    Ref.ObjectRef selection = (Ref.ObjectRef) owner;
                    EditText otherInput = (EditText) input;
                    CallLogFragment fragment = (CallLogFragment) container;
                    Dialog dialog = (Dialog) target;
                    String targetId = (String) label;
                    String callType = (String) status;
                    String phone = (String) trigger;
                    Ref.ObjectRef targetNameHolder = (Ref.ObjectRef) holder;
                    // Same purpose rule as cases 2 and 3; trigger is read as a phone number again.
                    String purpose = Intrinsics.areEqual(selection.element, "Other") ? StringsKt.trim(otherInput.getText().toString()).toString() : (String) selection.element;
                    if (purpose.length() == 0) {
                        Toast.makeText(fragment.getContext(), "Please select a purpose", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        String targetName = (String) targetNameHolder.element;
                        if (purpose.length() == 0) {
                            fragment.proceed(targetId, targetName, callType, phone);
                        } else {
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurposeTask(fragment, targetId, callType, purpose, targetName, phone, null, (byte) 1));
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Shared constructor for the three purpose dialogs. phoneOrServerName goes into trigger and is
     * read as a phone number in case 2 and the default case but as a server name in case 3. The
     * action byte decides which fragment type container is cast to.
     */
    public ClickActionListener(Ref.ObjectRef selection, EditText otherInput, Fragment fragment, Dialog dialog, String targetId, String callType, String phoneOrServerName, Ref.ObjectRef targetNameHolder, byte action) {
        this.action = action;
        owner = selection;
        input = otherInput;
        container = fragment;
        target = dialog;
        label = targetId;
        status = callType;
        trigger = phoneOrServerName;
        holder = targetNameHolder;
    }

    /**
     * Submit constructor (action 1). The parameter names equal the field names, so callers pass,
     * in order: login field, password field, activity, first-name field, last-name field, progress
     * bar, submit button and switch link.
     */
    public ClickActionListener(EditText input, EditText holder, AuthActivity owner, EditText target, EditText label, ProgressBar status, Button trigger, TextView container) {
        action = 1;
        this.input = input;
        this.holder = holder;
        this.owner = owner;
        this.target = target;
        this.label = label;
        this.status = status;
        this.trigger = trigger;
        this.container = container;
    }

    /**
     * Mode-toggle constructor (action 0). Arguments run activity, title, subtitle, submit button,
     * switch prompt, switch link, then first-name and last-name fields, matching the casts in case
     * 0.
     */
    public ClickActionListener(AuthActivity owner, TextView container, TextView target, Button trigger, TextView label, TextView status, EditText input, EditText holder) {
        action = 0;
        this.owner = owner;
        this.container = container;
        this.target = target;
        this.trigger = trigger;
        this.label = label;
        this.status = status;
        this.input = input;
        this.holder = holder;
    }
}
