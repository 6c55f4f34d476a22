/*
 * A single class implements many callback interfaces, and each method casts the stored target to
 * the type that method needs, so an instance only works for the methods that match what it was
 * built around. The constructors pair a kind number with a target: an AtomicLong counter, a
 * wrapper around an EditText, a provider chain, a settings file, or any object passed in. Most
 * methods forward straight to the target. Crash handling, settings reading, JSON writing, submenu
 * scheduling, billing queries and search add their own steps, and only search reads kind.
 */
package app.dispatch

import app.admin.K_2

import I0.o_2

import J1.G_2

import N2.x0_2

import P5.p_2

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.lifecycle.x_2

import b5.w0_2

import b6.d_2
import b6.e_2

import c0.i_2

import c6.j_2

import com.chat.canadadating.Blocks.BlocksActivity
import com.chat.canadadating.Donators.DonationActivity
import com.chat.canadadating.Favorite.FavoritesActivity
import com.chat.canadadating.Message.MessageActivity
import com.chat.canadadating.Nopes.NopesActivity
import com.chat.canadadating.Posts.CommentsActivity

import app.proxy.k_2
import app.proxy.m_2
import app.proxy.s_2

import d5.D0_2
import d5.U0_2
import d5.b1

import h0.q

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong

import kotlin.coroutines.coroutineContext

import m.D_2
import m.w_2

import n.L0_2
import n.R0_2

import o1.f_2

import org.json.JSONObject

import app.chat.scrolling.t_2

import x0.A_2
import x0.F_2

import app.feed.g_2
import app.feed.u_2

import z1.N_2

// One class serving many callbacks; [kind] selects the behaviour and [target] is the wrapped object.
class DelegatingHandler : b4.a_2, d_2, D0_2, b1, i_2, L0_2, w_2, m.i_2, I0.c_2, q5.d_2, A_2, g_2 {
    /**
     * Only search reads this. There, 11, 17 and 24 pick the blocks, favorites and nopes screens,
     * and any other value falls to the comments screen. The other constructors set 4, 10, 28 and
     * 12.
     */
    val kind: Int
    /**
     * Each method casts this to its own expected type, so calling a method that does not match the
     * stored object throws ClassCastException.
     */
    val target: Any?

    constructor() {
        // The counter starts at zero, and each call to n adds one.
        kind = 4
        target = AtomicLong()
    }

    constructor(text: EditText) {
        kind = 10
        L3.b_2.e(text, "editText cannot be null")
        target = j0.a_2(text)
    }

    constructor(source: h0.m_2) {
        kind = 28
        // Providers are built in dependency order: inner from index 1 and base from index 0.
        // Wrapped depends on inner, store depends on wrapped and base, and the target depends on
        // store.
        val module = z3.f_2(source)
        val innerProvider = A3.b_2.a(z3.d_2(module, 1))
        val wrappedProvider = A3.b_2.a(s_2(18, module, innerProvider))
        val baseProvider = A3.b_2.a(z3.d_2(module, 0))
        val storeProvider = A3.b_2.a(q(false, wrappedProvider, baseProvider, module))
        target = A3.b_2.a(com.google.firebase.storage.g_2(storeProvider, 28))
    }

    constructor(fileStore: j4.c_2) {
        kind = 12
        // The file's folder is the store's c field, which must hold a File or the cast throws; the
        // file need not exist yet.
        target = File(fileStore.c as File, "com.crashlytics.settings.json")
    }

    /**
     * Nothing checks that target suits kind or the methods later called.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    fun hideAndNotify(view: View) {
        // Only a view with a parent is hidden, but the target's a(0) runs in both cases.
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (target as s3.g_2).a(0)
    }

    fun sendMessage(text: String?) {
        val activity: MessageActivity = (target as w1.i_2).b
        // The input is reset before the text is sent, and the text is passed on unchanged, null
        // included.
        activity.resetInput()
        activity.sendText(text)
    }

    fun handleUncaughtException(settingsProvider: N_2?, thread: Thread, e: Throwable) {
        val controller = target as m_2
        // Locking on the controller makes concurrent uncaught exceptions get handled one after
        // another.
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + e + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            // The time is taken here, before the work is queued, so the task gets the moment of
            // handling rather than the moment it runs.
            val currentTimeMillis = System.currentTimeMillis()
            val task = controller.e.a.b(k_2(controller, currentTimeMillis, e, thread, settingsProvider))
            try {
                // A TimeoutException is logged as a settings timeout and any other failure is
                // logged with its cause. Neither is rethrown, so the method always returns
                // normally.
                d4.A_2.a(task)
            } catch (timeout: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (failure: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", failure)
            }
        }
    }

    override fun D(value: b5.b_2?): b5.b_2? {
        // Returns the argument unchanged, null included.
        return value
    }

    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        // The result stays null when the file is missing or reading or parsing fails, so callers
        // get null instead of an exception.
        var settings: JSONObject? = null
        var stream: FileInputStream? = null
        try {
            val settingsFile = target as File
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            } else {
                stream = FileInputStream(settingsFile)
                settings = JSONObject(d4.g_2.i(stream))
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path, including when stream is still null because the file was absent
            // or could not be opened.
            d4.g_2.b(stream, "Error while closing settings cache file.")
        }
        return settings
    }

    override fun a(menu: m.k_2?, allMenusAreClosing: Boolean) {
        // Only for D_2 menus, c(false) is applied to D.k() before the event is forwarded.
        if (menu is D_2) {
            menu.D.k().c(false)
        }
        val callback = (target as n.i_2).e
        // The close event is forwarded only when a callback is set.
        callback?.a(menu, allMenusAreClosing)
    }

    override fun b() {
        val channel = target as U0_2
        X4.D_2.o(channel.G.get(), "Channel must have been shut down")
        channel.I = true
        channel.H(false)
        U0_2.A(channel)
        U0_2.B(channel)
    }

    override fun c(menu: m.k_2?, item: MenuItem?): Boolean {
        // Without a listener, the click is reported as not handled.
        val listener = (target as q).c as R0_2?
        if (listener != null) {
            return listener.onMenuItemClick(item)
        }
        return false
    }

    override suspend fun collect(collector: e_2) {
        val safeCollector = j_2(collector, coroutineContext)
        // The stored suspend block runs against the wrapped collector, not the raw one.
        try {
            (target as suspend e_2.() -> Unit).invoke(safeCollector)
        } finally {
            // Runs even when the block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    override suspend fun d(transform: p_2): Any? {
        // The transform is wrapped with a null second argument before delegating.
        return (target as i_2).d(f0.c_2(transform, null))
    }

    override fun e(menu: m.k_2, item: m.m_2) {
        val popup = target as m.e_2
        val handler: Handler = popup.k
        // Passing null clears every pending callback, including submenus scheduled by earlier
        // calls.
        handler.removeCallbacksAndMessages(null)
        val shownMenus = popup.m_3
        val size = shownMenus.size
        var i = 0
        // This finds the index of the shown entry whose b is menu, or -1. With entries [A, B, C],
        // menu B gives index 1 and the next entry is C. Menu C gives index 2 and no next entry, so
        // null.
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (menu === (shownMenus[i] as m.d_2).b) {
                break
            }
            i++
        }
        if (i == -1) {
            return
        }
        i++
        val nextInfo: m.d_2? = if (i < shownMenus.size) shownMenus[i] as m.d_2 else null
        val showSubmenu = x0_2(this, nextInfo, item, menu, 9)
        // The runnable is posted 200 ms ahead with menu as its token, so l can cancel it through
        // removeCallbacksAndMessages(menu).
        val time = SystemClock.uptimeMillis() + 200L
        popup.k.postAtTime(showSubmenu, menu, time)
    }

    override fun f(): Boolean {
        // Returns the negation of the player's y().
        return !(target as u_2).y()
    }

    /**
     * Unlike h and q, this calls d on the target itself rather than on its field a.
     */
    override fun g(position: Int, count: Int) {
        (target as F_2).d(position, count)
    }

    override val data: d_2
        get() = (target as i_2).data

    override fun h(position: Int, count: Int) {
        (target as F_2).a.b(position, count)
    }

    override fun i(value: Any?): Boolean {
        // Returns false for null, as Class.isInstance does.
        return (target as Class<*>).isInstance(value)
    }

    override fun j() {
        val player = target as u_2
        // Nothing is scheduled while H is null.
        if (player.H != null) {
            val callback = f_2(this, 14)
            G_2.a.l(t_2(10, player, callback))
        }
    }

    override fun k(status: w0_2?) {
        X4.D_2.o((target as U0_2).G.get(), "Channel must have been shut down")
    }

    override fun l(menu: m.k_2?, item: m.m_2?) {
        (target as m.e_2).k.removeCallbacksAndMessages(menu)
    }

    override fun m(menu: m.k_2?) {
    }

    override fun n() {
        (target as AtomicLong).getAndAdd(1L)
    }

    override fun o(menu: m.k_2?): Boolean {
        val presenter = target as n.i_2
        // The presenter's own menu c is never handled here. Other menus go to the callback, and
        // the result is false when there is none.
        if (menu === presenter.c) {
            return false
        }
        val callback = presenter.e
        return callback?.o(menu) ?: false
    }

    override fun p(enabled: Boolean) {
        val channel = target as U0_2
        // The channel's E and the flag are handed to Z.j.
        channel.Z.j(channel.E, enabled)
    }

    override fun q(position: Int, count: Int) {
        (target as F_2).a.c(position, count, null)
    }

    override fun r(fromPosition: Int, toPosition: Int) {
        (target as F_2).c(fromPosition, toPosition)
    }

    override fun s() {
    }

    override fun t(first: Int, flag: Boolean, second: Int) {
        (target as u_2).w(first, flag, second)
    }

    override fun u(params: Bundle?) {
        (target as N3.b_2).a("clx", "_ae", params)
    }

    override fun v() {
        (target as DonationActivity).startBillingConnection()
    }

    override fun w(billingResult: I0.h) {
        // Only code 0 builds a query; any other code does nothing.
        if (billingResult.a == 0) {
            val activity = target as DonationActivity
            val products = ArrayList<Any>()
            val productIds = DonationActivity.PRODUCT_IDS
            // Takes the first 7 ids, so PRODUCT_IDS needs at least 7 entries or indexing throws.
            for (i in 0 until 7) {
                val productId = productIds[i]
                val product = o_2()
                product.a = productId
                product.b = "inapp"
                products.add(product.a())
            }
            val paramsBuilder = M4.c_2(4)
            paramsBuilder.n(products)
            val params = paramsBuilder.j()
            // The query result goes to the callback built from the activity.
            activity.billingClient.c(params, Z3.b_2(activity, 11))
        }
    }

    fun toJson(source: Any?): String {
        val buffer = StringWriter()
        try {
            val gson = target as u4.d_2
            // The writer reuses four settings from the target and writes straight into buffer.
            val writer = u4.e_2(buffer, gson.a, gson.b, gson.c, gson.d)
            writer.h(source)
            writer.j()
            writer.b.flush()
        } catch (e: IOException) {
            // Writing into a StringWriter does not fail.
        }
        // If an IOException were thrown, whatever had been written so far would still be returned.
        return buffer.toString()
    }

    fun getPort(): Int {
        val address = target as e5.i_2
        // Default port for the address' scheme.
        return when (w.e_2.d(address.g)) {
            0 -> 443
            1 -> 80
            else -> throw AssertionError(x_2.y(address.g) + " not handled")
        }
    }

    fun search(query: String?) {
        val owner = target
        // Each branch runs the same pipeline against a different screen and presenter, with its
        // own error and result handlers.
        when (kind) {
            11 -> {
                val activity = owner as BlocksActivity
                // A null or empty query, or a screen that is not ready, does nothing. The other
                // branches check null and emptiness directly, with the same effect.
                if (!TextUtils.isEmpty(query) && activity.isReady()) {
                    val presenter = activity.presenter
                    val call = com.chat.canadadating.Blocks.i_2(presenter, query)
                    val deferred = v5.d_2(call, 0)
                    val nextCall = com.chat.canadadating.Blocks.i_2(presenter, query)
                    // The query goes to two calls from the same presenter, joined through v5.i_2,
                    // and K is then applied with B5.e_2.a.
                    val observable = v5.i_2(deferred, nextCall).K(B5.e_2.a)
                    val scheduler = m5.c_2.a()
                    val onError = K_2(17, activity, query)
                    val listener = k1.a_2(activity, 1)
                    val observer = u5.b_2(0, listener, onError)
                    Objects.requireNonNull(observer, "observer is null")
                    try {
                        // Subscribing goes through v5.f_2 with the observer and the scheduler from
                        // m5.c_2.a().
                        observable.I(v5.f_2(observer, scheduler))
                    } catch (e: NullPointerException) {
                        // A NullPointerException is rethrown as is, while any other Throwable is
                        // rethrown through x_2.g.
                        throw e
                    } catch (e: Throwable) {
                        throw x_2.g(e, e, "Actually not, but can't pass out an exception otherwise...", e)
                    }
                    // The observer is registered with the screen's disposables only after
                    // subscribing succeeds, since a throw above skips this.
                    activity.disposables.a(observer)
                }
            }

            17 -> {
                val activity = owner as FavoritesActivity
                if (query != null && query.isNotEmpty() && activity.isReady()) {
                    val presenter = activity.presenter
                    val call = com.chat.canadadating.Favorite.f_2(presenter, query)
                    val deferred = v5.d_2(call, 0)
                    val nextCall = com.chat.canadadating.Favorite.f_2(presenter, query)
                    val observable = v5.i_2(deferred, nextCall).K(B5.e_2.a)
                    val scheduler = m5.c_2.a()
                    // The error handler is built with 20 and the activity's query, and the result
                    // listener is p1.a_2 with 0.
                    val onError = K_2(20, activity, query)
                    val listener = p1.a_2(activity, 0)
                    val observer = u5.b_2(0, listener, onError)
                    Objects.requireNonNull(observer, "observer is null")
                    try {
                        observable.I(v5.f_2(observer, scheduler))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw x_2.g(e, e, "Actually not, but can't pass out an exception otherwise...", e)
                    }
                    activity.disposables.a(observer)
                }
            }

            24 -> {
                val activity = owner as NopesActivity
                if (!TextUtils.isEmpty(query) && activity.isReady()) {
                    val presenter = activity.presenter
                    val call = com.chat.canadadating.Nopes.i_2(presenter, query)
                    val deferred = v5.d_2(call, 0)
                    val nextCall = com.chat.canadadating.Nopes.i_2(presenter, query)
                    val observable = v5.i_2(deferred, nextCall).K(B5.e_2.a)
                    val scheduler = m5.c_2.a()
                    // The error handler is built with 24, and the result listener is x1.a_2 with
                    // 0.
                    val onError = K_2(24, activity, query)
                    val listener = x1.a_2(activity, 0)
                    val observer = u5.b_2(0, listener, onError)
                    Objects.requireNonNull(observer, "observer is null")
                    try {
                        observable.I(v5.f_2(observer, scheduler))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw x_2.g(e, e, "Actually not, but can't pass out an exception otherwise...", e)
                    }
                    activity.disposables.a(observer)
                }
            }

            else -> {
                // Any kind other than 11, 17 or 24 lands here, so a target that is not a
                // CommentsActivity fails this cast.
                val activity = owner as CommentsActivity
                if (query != null && query.isNotEmpty() && activity.isReady()) {
                    val presenter = activity.presenter
                    val call = com.chat.canadadating.Posts.b_2(presenter, query)
                    val deferred = v5.d_2(call, 0)
                    val nextCall = com.chat.canadadating.Posts.b_2(presenter, query)
                    val observable = v5.i_2(deferred, nextCall).K(B5.e_2.a)
                    val scheduler = m5.c_2.a()
                    // The error handler is built with 26, and the result listener is y1.a_2 with
                    // 0.
                    val onError = K_2(26, activity, query)
                    val listener = y1.a_2(activity, 0)
                    val observer = u5.b_2(0, listener, onError)
                    Objects.requireNonNull(observer, "observer is null")
                    try {
                        observable.I(v5.f_2(observer, scheduler))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw x_2.g(e, e, "Actually not, but can't pass out an exception otherwise...", e)
                    }
                    // As in the other branches, registration happens only after a successful
                    // subscribe.
                    activity.disposables.a(observer)
                }
            }
        }
    }
}
