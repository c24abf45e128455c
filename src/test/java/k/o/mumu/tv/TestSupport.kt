package k.o.mumu.tv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** This view and every view below it. */
fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())

/** Test helpers: the server stand-in, looper idling that lets background work finish, screenshots. */
object TestSupport {
    val defaultData = File(System.getProperty("stub.data") ?: "stubs/server/data")
    private const val KEY = "k.o.mumu.stubserver.instance"

    /**
     * Starts the server stand-in on the port of server_url, once per JVM (Robolectric sandboxes load
     * their own copy of each class, so the running instance is kept in the system properties).
     * A different [dataDir] replaces the running server.
     */
    @Synchronized
    fun startServer(dataDir: File = defaultData) {
        val props = System.getProperties()
        if (props[KEY] != null && props["$KEY.dir"] == dataDir.absolutePath) return
        stopServer()
        val server = k.o.mumu.stubserver.StubServer()
        server.start(dataDir, k.o.mumu.stubserver.StubServer.DEFAULT_PORT)
        props[KEY] = server
        props["$KEY.dir"] = dataDir.absolutePath
    }

    /** Stops the running server, so that the next startServer starts it again. */
    @Synchronized
    fun stopServer() {
        System.getProperties().remove("$KEY.dir")
        System.getProperties().remove(KEY)?.let { it.javaClass.getMethod("stop").invoke(it) }
    }

    /** The running server's hit count for [vodId] (the instance may come from another sandbox's class loader). */
    fun hits(vodId: Int): Int = System.getProperties()[KEY]!!.let { it.javaClass.getMethod("getHits", Int::class.java).invoke(it, vodId) as Int }

    /** Copy of the default data with [edit] applied to the text of [file]. */
    fun dataWith(file: String, edit: (String) -> String): File {
        val dir = File(System.getProperty("java.io.tmpdir"), "stubdata-" + System.nanoTime())
        defaultData.copyRecursively(dir)
        File(dir, file).run { writeText(edit(readText())) }
        return dir
    }

    /** Runs the main looper for about [ms] of its clock, giving background threads real time too. */
    fun idle(ms: Long = 200) {
        var left = ms
        while (left > 0) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            left -= 50
        }
    }

    /** Idles until [condition] holds or [timeoutMs] of looper time has passed; returns the last result. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        var waited = 0L
        while (!condition()) {
            if (waited >= timeoutMs) return false
            idle(100)
            waited += 100
        }
        return true
    }

    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
