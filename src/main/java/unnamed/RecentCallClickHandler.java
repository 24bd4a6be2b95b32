/*
 * Adapts a Kotlin one- or two-argument callback into a call-back on the fragment. The one-argument
 * form delegates to the two-argument form with "audio".
 */
package unnamed;

import com.lordadex.intercom.database.CallLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A call button on a dashboard recent-call row: calls the row's peer back through
 * DashboardFragment.startCall with no purpose, so the purpose dialog opens first. Called with the
 * row and its call type ("audio" or "video"), or with the row alone for an audio call.
 */
public final class RecentCallClickHandler implements Function2, Function1 {
    public final DashboardFragment fragment;
    public final byte kind;

    public RecentCallClickHandler(DashboardFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object log, Object callType) {
        CallLog callLog = (CallLog) log;
        // Both empty strings go to startCall unchanged, and the row supplies the peer id and name.
        // callType is cast to String, so a non-string argument throws ClassCastException.
        fragment.startCall(callLog.getRemotePeerId(), (String) callType, "", "", callLog.getRemoteName());
        // Kotlin function types return an object, so Unit stands for no result.
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object log) {
        return invoke(log, "audio");
    }
}
