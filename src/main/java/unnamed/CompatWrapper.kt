/*
 * Holds one delegate object and a kind byte, and implements many unrelated callback and helper
 * interfaces by casting the delegate to whatever type each method needs. Which methods are valid
 * depends on what was stored: each secondary constructor fixes both the delegate and the kind. A
 * method whose cast does not match the stored delegate fails with a ClassCastException. Apart from
 * the kind-only constructor, just onApplyWindowInsets and toString branch on kind. The areas
 * covered are menu and popup callbacks, content-info builders and getters, profile-install result
 * logging, window-insets handling, a migration table, and opening a database and binding query
 * arguments.
 */
package unnamed

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * delegate is a var so the kind-only constructor can fill it after the primary constructor has
 * stored null.
 */
open class CompatWrapper(
    @JvmField var delegate: Any?,
    @JvmField val kind: Byte,
) : StateListener, ActionModeCallback, InsetsListener, InstallDiagnostics, PageListener, HoverCallback,
    ContentBuilderCompat, ContentInfoImpl, ValueProvider, AvailabilityCheck, CancelListener, DatabaseDriver, SqlQuery {

    /**
     * Kind 13 gets a ConcurrentHashMap with initial capacity 16, and kind 25 a LinkedHashMap,
     * which is the table addMigration casts to. Kind 16 leaves the delegate null. Every other kind
     * gets a node provider chosen by API level (26 and above or below), built around this wrapper.
     */
    constructor(kind: Byte) : this(null, kind) {
        when (kind.toInt()) {
            13 -> {
                delegate = ConcurrentHashMap<Any, Any>(16)
            }
            16 -> {
            }
            25 -> {
                delegate = LinkedHashMap<Any, Any>()
            }
            else -> {
                delegate = if (Build.VERSION.SDK_INT >= 26) {
                    NodeProviderApi26(this)
                } else {
                    NodeProviderBase(this)
                }
            }
        }
    }

    /**
     * Kind 28 wraps the database open helper that open() casts to.
     */
    constructor(helper: DatabaseOpenHelper) : this(helper, 28.toByte())

    constructor(view: TextView) : this(TextViewHelper(view), 15.toByte())

    constructor(text: EditText) : this(EditorHelper(text, 10.toByte()), 14.toByte())

    /**
     * On API 25 and above the three values go into ContentInfoApi25, and below that into a
     * CompositeHolder. Either way the kind is 17.
     */
    constructor(delegate: Uri, uri: ClipDescription, uri2: Uri?) : this(
        if (Build.VERSION.SDK_INT >= 25) {
            ContentInfoApi25(delegate, uri, uri2)
        } else {
            CompositeHolder(delegate, uri, uri2, 9.toByte())
        },
        17.toByte(),
    )

    /**
     * Kind 10 holds a platform ContentInfo, which the getters and toString read.
     */
    constructor(delegate: ContentInfo) : this(delegate, 10.toByte())

    /**
     * Kind 21 holds an ArrayStore over a zero-filled IntArray of the given length.
     */
    constructor(delegate: Int) : this(ArrayStore.of(IntArray(delegate)), 21.toByte())

    /**
     * Kind 9 holds the builder from ApiCompat. setFlags, setExtras, setLinkUri and build all cast
     * the delegate to ContentInfo.Builder.
     */
    constructor(data: ClipData, flags: Int) : this(ApiCompat.newBuilder(data, flags), 9.toByte())

    /**
     * When a submenu's state changes, its root menu is closed with close(false) first. The change
     * is then forwarded to the presenter's callback, if one is set.
     */
    override fun onStateChanged(lh: ActionModeHolder, z: Boolean) {
        if (lh is SubMenuHolder) {
            lh.parentMenu.getRootMenu().close(false)
        }
        val presenter = delegate as MenuPresenterBase
        val callback = presenter.callback
        callback?.onStateChanged(lh, z)
    }

    override fun getClip2(): ClipData = (delegate as ContentInfo).clip

    /**
     * Builds the platform ContentInfo and wraps it in a new kind-10 wrapper inside the payload.
     */
    override fun build(): ContentPayload =
        ContentPayload(CompatWrapper((delegate as ContentInfo.Builder).build()))

    /**
     * Returns false when the menu view has no listener. Otherwise the menu host's result decides.
     */
    override fun onActionItemClicked(lh: ActionModeHolder, item: MenuItem): Boolean {
        val listener = (delegate as ActionMenuView).A
        return listener != null && (listener as ToolbarMenuCallback).owner.menuHost.onMenuItemSelected(item)
    }

    /**
     * Drops every pending callback and message posted with this menu as its token, including the
     * delayed HoverRunnable from scheduleNext.
     */
    override fun removeCallbacks(lh: ActionModeHolder, item: MenuItem) {
        (delegate as CascadingPopup).handler.removeCallbacksAndMessages(lh)
    }

    override fun logDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Unknown codes, including 9, get an empty message. Codes 6 to 8 log at error level with data
     * as the throwable, so data must then be a Throwable or null or the cast throws. The code is
     * then set as the receiver's broadcast result.
     */
    override fun reportResult(resultCode: Int, data: Any?) {
        val resultMessage = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Failures carry the causing throwable
        if (resultCode == 6 ||
            resultCode == 7 ||
            resultCode == 8
        ) {
            Log.e("ProfileInstaller", resultMessage, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultMessage)
        }
        (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun setLinkUri(uri: Uri) {
        ApiCompat.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    /**
     * Each call builds a new CompositeHolder of kind 6 from the stored instance's Context and two
     * fresh KindFactory objects of kinds 19 and 17.
     */
    override fun get(): Any {
        val context = (delegate as InstanceHolder).instance as Context
        val input = KindFactory(19.toByte())
        val output = KindFactory(17.toByte())
        return CompositeHolder(
            context,
            input,
            output,
            6.toByte(),
        )
    }

    override fun setFlags(flags: Int) {
        ApiCompat.setFlags(delegate as ContentInfo.Builder, flags)
    }

    override fun onIndexChanged(i: Int) {
    }

    override fun getName(): String = (delegate as PooledQuery).sql

    /**
     * For each index, argTypes says which array holds the value: 1 long, 2 double, 3 text, 4 blob,
     * 5 null. Any other type binds nothing. Indices run from 1 to size minus 1, so index 0 is
     * never read; an argTypes of size 3 binds slots 1 and 2. Text and blob slots must be non-null
     * or !! throws.
     */
    override fun writeTo(writer: QueryArgBinder) {
        val messageLite = delegate as PooledQuery
        val storedFields = messageLite.argTypes.size
        for (fieldNumber in 1 until storedFields) {
            when (messageLite.argTypes[fieldNumber]) {
                1 -> writer.bindLong(fieldNumber, messageLite.longArgs[fieldNumber])
                2 -> writer.bindDouble(fieldNumber, messageLite.doubleArgs[fieldNumber])
                3 -> writer.bindText(fieldNumber, messageLite.textArgs[fieldNumber]!!)
                4 -> writer.bindBlob(fieldNumber, messageLite.blobArgs[fieldNumber]!!)
                5 -> writer.bindNull(fieldNumber)
            }
        }
    }

    override fun isAvailable(): Boolean = true

    override fun setExtras(extras: Bundle) {
        ApiCompat.setExtras(delegate as ContentInfo.Builder, extras)
    }

    /**
     * Clears all pending messages on the popup's handler and finds lh among the showing menus,
     * returning if it is not shown. Otherwise it posts a HoverRunnable with the menu after lh and
     * the item, token lh, 200 ms ahead on the uptime clock. With three showing menus and lh at
     * index 1, next is the menu at index 2; if lh is last, next stays null.
     */
    override fun scheduleNext(
        lh: ActionModeHolder,
        th: MenuItemEntry,
    ) {
        val popup = delegate as CascadingPopup
        val handler: Handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val arrayList: ArrayList<*> = popup.showingMenus
        var next: ShownMenuInfo? = null
        val size = arrayList.size
        var i1 = 0
        val i = -1
        // Linear search by identity. i1 ends as -1 when no entry's menu is lh.
        while (true) {
            if (i1 >= size) {
                i1 = i
                break
            }
            if (lh === (arrayList[i1] as ShownMenuInfo).menu) {
                break
            }
            i1++
        }
        if (i1 == -1) {
            return
        }
        val i2 = i1 + 1
        if (i2 < arrayList.size) {
            next = arrayList[i2] as ShownMenuInfo
        }
        handler.postAtTime(HoverRunnable(this, next, th, lh), lh, SystemClock.uptimeMillis() + 200)
    }

    /**
     * Kind 3 handles an app bar, kind 5 a sheet dialog, and every other kind a coordinator layout.
     * Each branch returns the same insets it received.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        when (kind.toInt()) {
            3 -> {
                val appBarLayout = delegate as AppBarLayout
                val weakMap: WeakHashMap<*, *> = ViewHelper.registry
                // The app bar keeps insets only when it fits system windows. A relayout is
                // requested only when the kept value changes, so equal insets delivered again skip
                // it.
                val newInsets = if (appBarLayout.getFitsSystemWindows()) insets else null
                if (!Objects.equals(appBarLayout.h, newInsets)) {
                    appBarLayout.h = newInsets
                    // Drawing is turned off when v is null or the top inset is not positive.
                    appBarLayout.setWillNotDraw(
                        (appBarLayout.v == null || appBarLayout.getTopInset() <= 0)
                    )
                    appBarLayout.requestLayout()
                }
                return insets
            }

            5 -> {
                // The old callback is removed from the behavior's list before a new one is built
                // from the current insets, so one insets callback stays registered. The contains
                // check stops it from being added twice.
                val dialog = delegate as SheetDialog
                val callback = dialog.insetsCallback
                if (callback != null) {
                    dialog.sheetBehavior.W.remove(callback)
                }
                dialog.insetsCallback = InsetsSheetCallback(dialog.sheetView, insets)
                dialog.insetsCallback!!.attachWindow(dialog.getWindow())
                val bottomSheetBehavior: BottomSheetBehavior<*> = dialog.sheetBehavior
                val callback2 = dialog.insetsCallback
                val arrayList = bottomSheetBehavior.W
                if (!arrayList.contains(callback2)) {
                    arrayList.add(callback2)
                }
                return insets
            }

            else -> {
                // Nothing changes when the insets equal the stored ones. A positive top inset or a
                // background keeps drawing on; top inset 0 with no background turns it off.
                val impl = insets.impl
                val coordinatorLayout = delegate as CoordinatorLayout
                if (!Objects.equals(coordinatorLayout.o, insets)) {
                    coordinatorLayout.o = insets
                    val z = insets.getTopInset() > 0
                    coordinatorLayout.p = z
                    coordinatorLayout.setWillNotDraw(!(z || coordinatorLayout.getBackground() != null))
                    // The child scan runs only while the insets are not consumed. It stops at the
                    // first child that fits system windows, has a behavior, and finds the insets
                    // consumed.
                    if (!impl.isConsumed()) {
                        val childCount = coordinatorLayout.getChildCount()
                        for (i2 in 0 until childCount) {
                            val childAt = coordinatorLayout.getChildAt(i2)
                            val weakMap2: WeakHashMap<*, *> = ViewHelper.registry
                            if (childAt.getFitsSystemWindows() &&
                                (childAt.layoutParams as ChildLayoutParams).behavior != null &&
                                impl.isConsumed()
                            ) {
                                break
                            }
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
                return insets
            }
        }
    }

    override fun getFlags2(): Int = (delegate as ContentInfo).flags

    override fun getContentInfo(): ContentInfo = delegate as ContentInfo

    /**
     * Returns false for the presenter's own menu and when no callback is set. For any other menu,
     * lh must be a SubMenuHolder or the cast throws, and the callback decides.
     */
    override fun isEnabledFor(lh: ActionModeHolder): Boolean {
        val presenter = delegate as MenuPresenterBase
        if (lh !== presenter.menu) {
            val item = (lh as SubMenuHolder).menuItem
            val callback = presenter.callback
            if (callback != null) {
                return callback.isEnabledFor(lh)
            }
        }
        return false
    }

    override fun getSource2(): Int = (delegate as ContentInfo).source

    /**
     * Keeps a two-level table keyed by start version and then end version, with a TreeMap per
     * start so end versions stay sorted. A second migration for the same pair logs a warning and
     * replaces the first, so adding 1 to 2 twice keeps only the later one. Requires the kind-25
     * LinkedHashMap delegate.
     */
    fun addMigration(vi: SchemaMigration) {
        val startVersion = vi.startVersion
        val endVersion = vi.endVersion
        val migrations = delegate as LinkedHashMap<Int, Any>
        var migrationEntries = migrations[startVersion]
        if (migrationEntries == null) {
            migrationEntries = TreeMap<Int, Any>()
            migrations.put(startVersion, migrationEntries)
        }
        migrationEntries = migrationEntries as TreeMap<Int, Any>
        if (migrationEntries.containsKey(endVersion)) {
            Log.w(
                "ROOM",
                "Overriding migration ${migrationEntries[endVersion]} with $vi",
            )
        }
        migrationEntries[endVersion] = vi
    }

    override fun onCancel() {
        (delegate as androidx.fragment.app.v).a()
    }

    /**
     * With no database name, only ":memory:" is accepted, and require throws
     * IllegalArgumentException for anything else. With a name, only the text after the last '/' is
     * compared, so "/data/a/app.db" matches "app.db", and a mismatch throws IllegalStateException
     * from check. Each successful call wraps the helper's writable database in a new connection.
     */
    override fun open(fileName: String): DbConnection? {
        val sqfd = delegate as DatabaseOpenHelper

        val name = sqfd.databaseName
        if (name == null) {
            // For in-memory databases open() is invoked with ":memory:"
            require(fileName == ":memory:") {
                "This driver is configured to open an in-memory database but a file-based named '" +
                        "$fileName' was requested."
            }
        } else {
            // If the file part of file URIs are equal then we can't tell them apart, accept them.
            val fileNameStart = name.lastIndexOf('/')
            val nameNoParentDirs =
                if (fileNameStart == -1) name else name.substring(fileNameStart + 1, name.length)
            val openFileNameStart = fileName.lastIndexOf('/')
            val nameNoParentDirsOpen = if (openFileNameStart == -1) {
                fileName
            } else {
                fileName.substring(openFileNameStart + 1, fileName.length)
            }
            check(nameNoParentDirs == nameNoParentDirsOpen) {
                "This driver is configured to open a database named '${sqfd.databaseName}' but '" +
                        "$fileName' was requested."
            }
        }

        return WrappedConnection(sqfd.getWritableDb())
    }

    override fun onDestroyActionMode(lh: ActionModeHolder) {
        (delegate as ActionMenuView).v?.onDestroyActionMode(lh)
    }

    override fun onPageScrollState(i: Int) {
    }

    override fun onPageScrolled(i: Int, f: Float) {
    }

    /**
     * Only kind 10 prints the wrapped ContentInfo. Every other kind uses the default Object text.
     */
    override fun toString(): String = when (kind.toInt()) {
        10 -> "ContentInfoCompat{${delegate as ContentInfo}}"
        else -> super.toString()
    }

    /**
     * Defaults for subclasses: no action or route at any index, and performAction reports false.
     */
    open fun getActionAt(i: Int): NodeInfoWrapper? = null

    open fun getRouteAt(i: Int): NodeInfoWrapper? = null

    open fun performAction(i: Int, i1: Int, bundle: Bundle?): Boolean = false

    /**
     * Suspends while the delegate, which must be a StateSource, collects into the given collector.
     */
    suspend fun collectFlow(bj1: ChangeFilterCollector) {
        return (delegate as StateSource).collect(bj1)
    }
}
