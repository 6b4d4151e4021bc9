/*
 * Acts as a ViewModel factory, file opener, scheduler-config provider and config holder, with the
 * integer kind choosing behaviour where those roles differ. The three create overloads funnel into
 * createModel, except that the Class-plus-extras overload returns SavedStateHandlesVM for kind 15.
 * get builds a per-priority scheduling table and wraps it in a SchedulerConfig. The remaining
 * interface methods are empty or return fixed values.
 */
package app.core

import android.graphics.Rect

import androidx.fragment.app.FragmentManagerViewModel
import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import app.net.ProfileInstallObserver

import camera.Config
import camera.ConfigHolder
import camera.ConfigListener

import files.FileHandle
import files.OpenOptions

import inject.Provider

import mapping.Mapper

import model.DefaultViewModel

import scheduling.Flag
import scheduling.PriorityConfig
import scheduling.SchedulerConfig

import service.ServiceHandle

import storage.ColorDefaults
import storage.FileOpener
import storage.Stores

import transport.Priority

import java.io.File
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import kotlin.reflect.KClass

// Shared implementation of several interfaces; [kind] selects the behaviour where they differ.
class ViewModelFactory(@JvmField val kind: Int) : ViewModelProvider.Factory, ConfigHolder, ServiceHandle, FileOpener, Provider, Mapper {

    companion object {
        /**
         * A static slot for a shared factory; this class reads and writes it nowhere.
         */
        @JvmField
        var instance: ViewModelFactory? = null
    }

    /**
     * Kind 15 succeeds only through this overload. The extras-free overload routes kind 15 to
     * createModel, which throws.
     */
    override fun <T : ViewModel> create(tz: Class<T>, extras: CreationExtras): T = when (kind) {
        15 -> SavedStateHandlesVM() as T
        else -> createModel(tz) as T
    }

    override fun <T : ViewModel> create(tz: Class<T>): T {
        return createModel(tz) as T
    }

    override fun <T : ViewModel> create(tz: KClass<T>, extras: CreationExtras): T {
        // The Kotlin class is converted to its Java class so the same kind rules apply.
        return create(tz.java, extras)
    }

    override fun map(output: Any?): Any? {
        return output
    }

    override fun onStart() {
    }

    /**
     * Kind 21 delegates to Stores.open. Every other kind wraps a File built from the path,
     * together with the same options, in storage ColorDefaults. A null path makes the File
     * constructor throw.
     */
    override fun openFile(str: String?, i: OpenOptions?): FileHandle? = when (kind) {
        21 -> Stores.open(str, i)
        else -> {
            val file = File(str)
            val defaultStore = Stores.DEFAULT
            ColorDefaults(file, i)
        }
    }

    override fun shutdown() {
    }

    override fun isSupported(): Boolean {
        return true
    }

    override fun get(): Any {
        val eVar = ProfileInstallObserver(1)
        val hashMap = HashMap<Priority, PriorityConfig>()
        val emptySet = Collections.emptySet<Flag>()
        if (emptySet == null) {
            throw NullPointerException("Null flags")
        }
        // 86400000 ms is 24 hours. DEFAULT and HIGHEST get no flags, and only VERY_LOW requires
        // NETWORK_UNMETERED and DEVICE_IDLE.
        hashMap[Priority.DEFAULT] = PriorityConfig(30000L, 86400000L, emptySet)
        if (emptySet == null) {
            throw NullPointerException("Null flags")
        }
        hashMap[Priority.HIGHEST] = PriorityConfig(1000L, 86400000L, emptySet)
        if (emptySet == null) {
            throw NullPointerException("Null flags")
        }
        val set = Collections.unmodifiableSet(HashSet(Arrays.asList(*arrayOf(Flag.NETWORK_UNMETERED, Flag.DEVICE_IDLE))))
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        hashMap[Priority.VERY_LOW] = PriorityConfig(86400000L, 86400000L, set)
        // Exactly three priorities are configured, so this throws whenever the Priority enum has
        // more than three constants.
        return if (hashMap.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        } else {
            HashMap<Any?, Any?>()
            SchedulerConfig(eVar, hashMap)
        }
    }

    private fun createModel(tz: Class<*>): ViewModel {
        // Kind 11 returns FragmentManagerViewModel(true) and kind 15 always throws. Any kind other
        // than 11, 15 or 17 returns DefaultViewModel and ignores the requested class.
        if (kind == 11) return FragmentManagerViewModel(true)
        if (kind == 15) throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
        if (kind != 17) return DefaultViewModel()
        try {
            // The model class needs a no-argument constructor. getDeclaredConstructor also finds
            // non-public ones, but calling them can still raise IllegalAccessException, which is
            // wrapped below. An exception thrown inside the constructor arrives as
            // InvocationTargetException and is not caught here.
            val newInstance = tz.getDeclaredConstructor().newInstance()
            return newInstance as ViewModel
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $tz", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $tz", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $tz", e)
        }
    }

    override fun addListener(listener: ConfigListener?) {
    }

    override fun setCallback(config: Config?) {
    }

    override fun getConfig(): Config? {
        // Always null, and setCallback and addListener keep nothing, so no config is ever
        // reported.
        return null
    }

    override fun getBounds(): Rect {
        // A new empty Rect with all edges at 0 is returned on each call.
        return Rect()
    }

    override fun setOpacity(alpha: Int) {
    }
}
