/*
 * Writes log lines through android.util.Log at three levels; every entry point ends in write,
 * which drops the line unless Log reports the level loggable, then tags it with the given String
 * or the class name of the given object.
 */
package logging

import android.util.Log

enum class LogLevel(val priority: Int) { INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR) }

/**
 * Writes to android.util.Log. The tag is a String or the simple class name of the object given;
 * a level is written only while android.util.Log reports it loggable for this logger's tag.
 */
object Logger {
    private const val TAG = "Logger"

    /**
     * The check uses the constant TAG, not the line's own tag, so one setting for TAG governs
     * every line.
     */
    fun isLoggable(level: LogLevel): Boolean = Log.isLoggable(TAG, level.priority)
    fun isEnabled(level: LogLevel): Boolean = isLoggable(level)

    fun log(tag: Any, message: String, throwable: Throwable? = null) = write(LogLevel.INFO, tag, message, throwable)
    fun info(tag: Any, message: String, throwable: Throwable? = null) = write(LogLevel.INFO, tag, message, throwable)
    fun warn(tag: Any, message: String, throwable: Throwable? = null) = write(LogLevel.WARN, tag, message, throwable)
    fun error(tag: Any, message: String, throwable: Throwable? = null) = write(LogLevel.ERROR, tag, message, throwable)
    fun w(tag: Any, message: String, throwable: Throwable? = null) = warn(tag, message, throwable)
    fun e(tag: Any, message: String, throwable: Throwable? = null) = error(tag, message, throwable)

    private fun write(level: LogLevel, tag: Any, message: String, throwable: Throwable?) {
        if (!isLoggable(level)) return
        // An anonymous class has an empty simple name, so its full class name stands in.
        val name = tag as? String ?: tag.javaClass.simpleName.ifEmpty { tag.javaClass.name }
        Log.println(level.priority, name, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}

/**
 * The message is error.toString(), which reads "null" when the error is null.
 */
fun logInfo(tag: Any, error: Throwable?) = Logger.info(tag, error.toString(), error)

fun logWarning(tag: Any, error: Throwable?) = Logger.warn(tag, error.toString(), error)

/**
 * Tagged with the Logger object itself, so these lines carry the tag Logger.
 */
fun logWarning(error: Throwable?) = logWarning(Logger, error)

fun logError(error: Throwable?) = Logger.error(Logger, error.toString(), error)
