/*
 * Supplies DashboardFragment's database on the lazy value's first read. requireContext throws when
 * the fragment is detached, so that first read must happen while it is attached.
 */
package unnamed;

import com.lordadex.intercom.database.AppDatabase;

import kotlin.jvm.functions.Function0;

/**
 * DashboardFragment's lazy database (kind 4): the app's AppDatabase, built on first use.
 */
public final class FragmentInitializer implements Function0 {
    public final DashboardFragment fragment;
    public final byte kind;

    public FragmentInitializer(DashboardFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return AppDatabase.Companion.getDatabase(fragment.requireContext());
    }
}
