/*
 * Runs Kotlin work for a WebView page and reports back to its JavaScript. Launch helpers run a
 * block in a coroutine, turn its value or exception into JSON, and on the main dispatcher evaluate
 * a script that answers a pending JavaScript callback by id and then deletes it. subscribeListener
 * pushes each value of a flow to the JavaScript listeners of a key and drops the key from the
 * shared subscriptions map when the flow ends. After destroy or close, every callback and listener
 * sender returns without evaluating anything, while cancelAll only cancels running children. The
 * validation helpers throw IllegalArgumentException, which a launched block turns into an error
 * callback.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import mu.KLogging as Logger
import java.io.Closeable
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Base class for JavaScript interface classes.
 *
 * @property webView WebView to evaluate callbacks to.
 * @property dispatcherProvider [DispatcherProvider] to use by the [BaseJavaScriptInterface].
 */
public abstract class BaseJavaScriptInterface @JvmOverloads constructor(
    protected val webView: WebView,
    val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : Closeable {

    /**
     * The companion supplies the logger used by the launch helpers and subscribeListener, and all
     * instances share it.
     */
    public companion object : Logger()

    /**
     * Invoked after a callback was sent or a listener subscription ended.
     */
    private var onCallbackSent: (() -> Unit)? = null

    /**
     * Set by destroy and never reset; the four sender methods check it, so nothing reaches the
     * WebView after teardown.
     */
    private var closed = false

    /**
     * Concurrent because subscribeListener removes entries from coroutines; this class only
     * removes entries, so subclasses add the jobs they want tracked by key.
     */
    protected val subscriptions: MutableMap<String, Job> = ConcurrentHashMap()

    /**
     * Held apart from scope so cancelJob can cancel its children while the job itself stays
     * active.
     */
    private val supervisorJob = SupervisorJob()
    /**
     * Blocks launched here run on the provider's default dispatcher unless a context is given;
     * senders need the main dispatcher, which the launch helpers switch to.
     */
    protected val scope: CoroutineScope = createCoroutineScope(supervisorJob, dispatcherProvider.default)

    /**
     * Cancelling only the children leaves supervisorJob active, so later launches in scope still
     * run, unlike after destroy.
     */
    private fun cancelJob() {
        supervisorJob.cancelChildren()
    }

    /**
     * Cancels the scope for good and sets closed; an override that skips super leaves both undone.
     */
    public open fun destroy() {
        scope.cancel()
        closed = true
    }

    /**
     * Lets the interface be disposed through Closeable, for example with use, exactly as destroy
     * does.
     */
    override fun close() {
        destroy()
    }

    /**
     * Cancels all coroutine jobs created in this [BaseJavaScriptInterface].
     */
    public open fun cancelAll() {
        cancelJob()
    }

    /**
     * result is spliced in as JavaScript source while the id is quoted: id abc with result
     * {"code":1} becomes window.purple._callCallbackWithError("abc", {"code":1});
     */
    protected fun callCallbackWithError(
        callbackId: String,
        result: String
    ) {
        // After close this returns before any evaluation, so neither deleteCallback nor
        // onCallbackSent runs.
        if (closed) {
            return
        }
        val error = String.format("window.purple._callCallbackWithError(%s, %s);", toJsString(callbackId), result)
        webView.evaluateJavascript(error, null)
        // Each answered id is deleted right after its answer is queued.
        deleteCallback(callbackId)
        onCallbackSent?.invoke()
    }

    protected fun callCallbackWithResult(
        callbackId: String,
        result: String
    ) {
        if (closed) {
            return
        }
        val methodCall = String.format(
            "window.purple._callCallbackWithResult(%s, %s);", toJsString(callbackId), result
        )
        // WebView.evaluateJavascript must run on the UI thread, which is why the launch helpers
        // switch to the main dispatcher before calling here.
        webView.evaluateJavascript(methodCall, null)
        deleteCallback(callbackId)
        onCallbackSent?.invoke()
    }

    /**
     * Calls the same JavaScript function as callCallbackWithResult, passing only the id.
     */
    protected fun callCallbackWithoutResult(callbackId: String) {
        if (closed) {
            return
        }
        val methodCall = String.format(
            "window.purple._callCallbackWithResult(%s);", toJsString(callbackId)
        )
        webView.evaluateJavascript(methodCall, null)
        deleteCallback(callbackId)
        onCallbackSent?.invoke()
    }

    /**
     * Unlike the callback senders, nothing is deleted and onCallbackSent is not run, because
     * listeners stay registered for further values.
     */
    protected fun callListeners(
        type: String,
        result: String
    ) {
        if (closed) {
            return
        }
        val methodCall = String.format("window.purple._callListeners(%s, %s);", toJsString(type), result)
        webView.evaluateJavascript(methodCall, null)
    }

    /**
     * Has no closed check of its own; the senders call it only after passing theirs.
     */
    protected fun deleteCallback(callbackId: String) {
        val deleteCallback = String.format("window.purple._deleteCallback(%s);", toJsString(callbackId))
        webView.evaluateJavascript(deleteCallback, null)
    }

    /**
     * Encodes [value] as a quoted JavaScript string literal.
     */
    private fun toJsString(value: String): String {
        // Gson escapes and quotes the text: a"b becomes "a\"b".
        return gson.toJson(value)
    }

    /**
     * Takes args, checks if the value is not null and returns it.
     *
     * @throws IllegalArgumentException if parameter is null.
     * @return the value
     */
    @Suppress("TooGenericExceptionCaught")
    protected fun <T> T?.requiredArgument(lazyMessage: () -> String = { "No valid params provided" }): T {
        // lazyMessage is evaluated only when the receiver is null.
        return this ?: throw IllegalArgumentException(lazyMessage())
    }

    /**
     * Takes a list and checks whether it is not null and contains at least one value that is not blank.
     *
     * @throws IllegalArgumentException if [list] validation does not pass.
     * @return List
     */
    protected fun requireNotEmptyList(list: List<String>?, lazyMessage: () -> String): List<String> {
        // A list whose entries are all blank fails like an empty one: ["", " "] throws, while ["",
        // "a"] passes and is returned unchanged, blanks included.
        if (list == null || list.filter { it.isNotBlank() }.isEmpty()) {
            throw IllegalArgumentException(lazyMessage())
        }

        return list
    }

    /**
     * Take String and check whether it is not null or blank
     *
     * @throws IllegalArgumentException if [string] is null or blank.
     * @return String
     */
    protected fun requireNonBlank(string: String?, lazyMessage: () -> String): String {
        // isNullOrBlank lets the compiler treat string as non-null below; " " is rejected as well
        // as null.
        if (string.isNullOrBlank()) {
            throw IllegalArgumentException(lazyMessage())
        }

        return string
    }

    /**
     * Collects the flow and forwards each value to the JavaScript listeners of [key] until the flow ends.
     */
    protected fun <T> Flow<T>.subscribeListener(key: String): Job {
        // flowOn(main) moves onEach, catch, onCompletion and any upstream without its own flowOn
        // onto the main dispatcher, so callListeners runs there; the returned job is not stored
        // here.
        return this.onEach { flowOutput ->
            val result = gson.toJson(flowOutput)
            callListeners(key, result)
        }.catch { throwable ->
            logger.error(throwable) { "Error: ${throwable.message}" }
            // catch handles the error, so onCompletion below still runs and repeats the removal
            // and notification on this path.
            subscriptions.remove(key)
            onCallbackSent?.invoke()
        }.onCompletion {
            // Runs on normal end, after a caught error, and on cancellation, so cancelAll or
            // destroy also removes the key.
            subscriptions.remove(key)
            onCallbackSent?.invoke()
        }.flowOn(dispatcherProvider.main)
            .launchIn(scope)
    }

    /**
     * Launch a new coroutine job and return the result via callback.
     */
    @Suppress("TooGenericExceptionCaught")
    protected fun <T> CoroutineScope.launchForResult(
        callbackId: String,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> T
    ): Job {
        // Launched in the receiver scope, so work started in a foreign scope is not cancelled by
        // cancelAll or destroy, though closed still mutes its answer.
        return launch(context) {
            try {
                val result: T = block()
                // A null result is sent as the JSON text null.
                val resultString: String = gson.toJson(result)
                withContext(dispatcherProvider.main) {
                    callCallbackWithResult(callbackId, resultString)
                }
            } catch (exception: Exception) {
                logger.error(Exception(exception)) {
                    "Error: ${exception.message} in ${this@BaseJavaScriptInterface.javaClass.simpleName}"
                }
                withContext(dispatcherProvider.main) {
                    callCallbackWithError(callbackId, gson.toJson(exception.toErrorResult()))
                }
            }
        }
    }

    /**
     * Launch a new coroutine job, suspend and return the result via callback.
     */
    @Suppress("TooGenericExceptionCaught")
    protected fun CoroutineScope.launchForStringResult(
        callbackId: String,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> String
    ): Job {
        // The block's string is spliced in unencoded, so it must already be JSON or other
        // JavaScript expression text, unlike launchForResult.
        return launch(context) {
            try {
                val result = block()
                withContext(dispatcherProvider.main) {
                    callCallbackWithResult(callbackId, result)
                }
            } catch (exception: Exception) {
                logger.error(Exception(exception)) { "Error: ${exception.message}" }
                withContext(dispatcherProvider.main) {
                    callCallbackWithError(callbackId, gson.toJson(exception.toErrorResult()))
                }
            }
        }
    }

    /**
     * Launch a new coroutine job and return the callback without a resultString, indicating the successful
     * execution of the returned function.
     */
    @Suppress("TooGenericExceptionCaught")
    protected fun CoroutineScope.launchWithNoResult(
        callbackId: String,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        return launch(context) {
            try {
                block()
                withContext(dispatcherProvider.main) {
                    callCallbackWithoutResult(callbackId)
                }
            } catch (jobCancelledException: CancellationException) {
                logger.info { "Job cancelled: ${jobCancelledException.message}" }
            } catch (exception: Exception) {
                logger.error(Exception(exception)) { "Error: ${exception.message}" }
                withContext(dispatcherProvider.main) {
                    callCallbackWithError(callbackId, gson.toJson(exception.toErrorResult()))
                }
            }
        }
    }

    /** How a callback block's value is answered. */
    private enum class Answer { VALUE, RAW, NONE }

    /**
     * NONE, or VALUE with a Unit result, answers without a value; RAW sends the string as-is;
     * otherwise the value is JSON-encoded, e.g. VALUE with 3 sends 3 and with null sends null.
     */
    private fun sendAnswer(callbackId: String, answer: Answer, result: Any?) {
        when {
            answer == Answer.NONE || (answer == Answer.VALUE && result is Unit) -> callCallbackWithoutResult(callbackId)
            answer == Answer.RAW -> callCallbackWithResult(callbackId, result as String)
            else -> callCallbackWithResult(callbackId, gson.toJson(result))
        }
    }

    /**
     * Runs [block] in this scope and answers [callbackId] on the main dispatcher: with its value,
     * without a result for [Answer.NONE] or a Unit value, or with the error of what it threw.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun CoroutineScope.launchAnswer(
        callbackId: String,
        answer: Answer,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Any?
    ): Job = launch(context) {
        // Errors thrown by sendAnswer on the main dispatcher are also caught below and sent as an
        // error callback.
        try {
            val result = block()
            withContext(dispatcherProvider.main) { sendAnswer(callbackId, answer, result) }
        } catch (exception: Exception) {
            logger.error(exception) { "Error: ${exception.message} in ${this@BaseJavaScriptInterface.javaClass.simpleName}" }
            // NonCancellable lets the error callback still go out when the caught exception is
            // this job's own cancellation, for example from cancelAll; without it withContext
            // would throw at once.
            withContext(NonCancellable + dispatcherProvider.main) {
                callCallbackWithError(callbackId, gson.toJson(exception.toErrorResult()))
            }
        }
    }

    /**
     * This and the next three receiver forms are identical: they answer with the JSON value, or
     * without a result for Unit.
     */
    protected fun CoroutineScope.launchCallback(callbackId: String, block: suspend CoroutineScope.() -> Any?): Job =
        launchAnswer(callbackId, Answer.VALUE, block = block)

    protected fun CoroutineScope.launchAnyCallback(callbackId: String, block: suspend CoroutineScope.() -> Any?): Job =
        launchAnswer(callbackId, Answer.VALUE, block = block)

    protected fun CoroutineScope.launchForCallback(callbackId: String, block: suspend CoroutineScope.() -> Any?): Job =
        launchAnswer(callbackId, Answer.VALUE, block = block)

    protected fun CoroutineScope.runCallback(callbackId: String, block: suspend CoroutineScope.() -> Any?): Job =
        launchAnswer(callbackId, Answer.VALUE, block = block)

    /**
     * Answers without a result whatever the block does, once it returns.
     */
    protected fun CoroutineScope.runAction(callbackId: String, block: suspend CoroutineScope.() -> Unit): Job =
        launchAnswer(callbackId, Answer.NONE, block = block)

    /**
     * The returned string is spliced in unencoded, as with RAW in sendAnswer.
     */
    protected fun CoroutineScope.launchStringCallback(callbackId: String, block: suspend CoroutineScope.() -> String): Job =
        launchAnswer(callbackId, Answer.RAW, block = block)

    /**
     * Same as runAction, like the next variant.
     */
    protected fun CoroutineScope.launchCallbackWithoutResult(callbackId: String, block: suspend CoroutineScope.() -> Unit): Job =
        launchAnswer(callbackId, Answer.NONE, block = block)

    protected fun CoroutineScope.launchForUnitResult(callbackId: String, block: suspend CoroutineScope.() -> Unit): Job =
        launchAnswer(callbackId, Answer.NONE, block = block)

    /**
     * Uses the class's own scope, so cancelAll and destroy cancel it.
     */
    protected fun launchCallbackWithResult(callbackId: String, block: suspend CoroutineScope.() -> Any?): Job =
        scope.launchAnswer(callbackId, Answer.VALUE, block = block)

    protected fun launchCallbackWithoutResult(callbackId: String, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launchAnswer(callbackId, Answer.NONE, block = block)

    /**
     * On the JVM the receiver form of launchForCallback has the same parameters, so this needs a
     * different name.
     */
    @JvmName("launchForCallbackIn")
    protected fun launchForCallback(scope: CoroutineScope, callbackId: String, block: suspend CoroutineScope.() -> Any?): Job =
        scope.launchAnswer(callbackId, Answer.VALUE, block = block)

    /**
     * Like launchForCallback with an explicit scope, and so is the next variant.
     */
    protected fun launchWithCallback(scope: CoroutineScope, callbackId: String, block: suspend CoroutineScope.() -> Any?): Job =
        scope.launchAnswer(callbackId, Answer.VALUE, block = block)

    protected fun launchWithResult(scope: CoroutineScope, callbackId: String, block: suspend CoroutineScope.() -> Any?): Job =
        scope.launchAnswer(callbackId, Answer.VALUE, block = block)

    /**
     * The JVM name avoids a clash with the receiver launchWithNoResult; unlike that one, a
     * cancelled job here still gets an error callback, and the dispatcher parameter accepts any
     * context.
     */
    @JvmName("launchWithNoResultIn")
    protected fun launchWithNoResult(
        scope: CoroutineScope,
        callbackId: String,
        dispatcher: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launchAnswer(callbackId, Answer.NONE, dispatcher, block)

    /** The parsed params of a call; missing or malformed JSON fails with ILLEGAL_ARGUMENTS. */
    protected fun <T> T?.requireParams(): T = this ?: throw IllegalArgumentException("No valid params provided")

    /**
     * Same as requireParams, with the same fixed message.
     */
    protected fun <T> T?.requirePayload(): T = this ?: throw IllegalArgumentException("No valid params provided")

    /**
     * Renamed on the JVM because the receiver requiredArgument compiles to the same parameters.
     */
    @JvmName("requiredValue")
    protected fun <T> requiredArgument(value: T?, lazyMessage: () -> String = { "No valid params provided" }): T =
        value ?: throw IllegalArgumentException(lazyMessage())

    /**
     * Blank strings fail too, not just null.
     */
    protected fun requiredStringArgument(value: String?, lazyMessage: () -> String): String = requireNonBlank(value, lazyMessage)

    /**
     * Renamed on the JVM for the same clash; the call inside resolves to the two-argument member,
     * not to itself.
     */
    @JvmName("requireNonBlankReceiver")
    protected fun String?.requireNonBlank(lazyMessage: () -> String): String = requireNonBlank(this, lazyMessage)

    /**
     * Only null and "" fail; " " passes, unlike requireNonBlank.
     */
    protected fun String?.requireNonEmpty(lazyMessage: () -> String): String =
        if (isNullOrEmpty()) throw IllegalArgumentException(lazyMessage()) else this

    /**
     * Like requiredArgument but the message must be given.
     */
    protected fun <T> T?.requireNonNull(lazyMessage: () -> String): T = this ?: throw IllegalArgumentException(lazyMessage())

    /**
     * Renamed on the JVM because it compiles to the same parameters as the two-argument
     * requireNotEmptyList.
     */
    @JvmName("requireNotEmptyListReceiver")
    protected fun List<String>?.requireNotEmptyList(lazyMessage: () -> String): List<String> = requireNotEmptyList(this, lazyMessage)
}
