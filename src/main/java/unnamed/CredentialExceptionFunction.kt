/*
 * Serves as one callable object for four jobs, picked by kind: mapping a credential error type
 * string to a get failure, mapping it to a create exception through CredentialExceptionConverter,
 * choosing and running the next command from a CommandProcessor's list, and deciding whether a
 * PageGate may proceed. The short constructor binds CredentialConverterHolder.converter as
 * receiver, and the full constructor lets the caller bind any receiver. The command and page kinds
 * cast the receiver, so it must be a CommandProcessor or a PageGate for them. Command handling
 * follows the suspend calling convention and returns COROUTINE_SUSPENDED when a processor call
 * suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference shared by several call sites; [kind] selects the referenced function.
 */
class CredentialExceptionFunction : FunctionReferenceImpl, Function2<Any?, Any?, Any?>, SuspendFunction {
    /**
     * Values 0 to 3 select the matching branches in invoke, and any other value runs the page
     * check.
     */
    @JvmField
    val kind: Byte

    constructor(kind: Byte) : super(
        2,
        CredentialConverterHolder.converter,
        CredentialExceptionConverter::class.java,
        referenceName(kind),
        referenceSignature(kind),
        0
    ) {
        this.kind = kind
    }

    /**
     * Lets the caller bind the receiver that the command and page kinds cast.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Byte
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                // Known type strings map to fixed codes, and any other string, null included,
                // falls through to code 4.
                val type = p1 as String?
                val message = p2 as String?
                when (type) {
                    "GET_NO_CREDENTIALS" -> return GetCredentialFailure(message, 6)
                    "GET_INTERRUPTED" -> return GetCredentialFailure(message, 2)
                    "GET_CANCELED_TAG" -> return GetCredentialFailure(message, 0)
                }
                return GetCredentialFailure(message, 4)
            }
            // Kinds 1 and 2 behave the same way and also share one reference name and signature.
            1 -> {
                val type = p1 as String?
                val message = p2 as String?
                return CredentialExceptionConverter.createCredentialExceptionTypeToException(type, message)
            }
            2 -> {
                val type = p1 as String?
                val message = p2 as String?
                return CredentialExceptionConverter.createCredentialExceptionTypeToException(type, message)
            }
            3 -> {
                val list = p1 as MutableList<Command>
                val continuation = p2 as Continuation<Any?>
                // Each call selects one command from the list and handles it, changing the list in
                // place.
                val processor = receiver as CommandProcessor
                // Picks the position of the command that is handled next.
                var index = run selection@{
                    // Priority order: the last CLOSE, SKIP, CANCEL or FLUSH anywhere, then the
                    // last suspend command. Next comes the last configure command within the
                    // leading run of configure, unsupported and marker commands, then the last
                    // unsupported one in that run. After that, the first attach or detach is
                    // chosen when an attachment exists and config is enabled. Otherwise the last
                    // leading marker wins, or 0.
                    if (list.size == 1) {
                        return@selection 0
                    }
                    var suspendIndex = -1
                    // Scanning backwards means a later basic command beats an earlier one, and any
                    // basic command beats every suspend command. Example: [Suspend, SKIP, Attach]
                    // picks 1, and [Suspend, Attach, Suspend] picks 2.
                    for (pos in list.size - 1 downTo 0) {
                        val candidate = list[pos]
                        if (candidate == BasicCommand.CLOSE || candidate == BasicCommand.SKIP
                            || candidate == BasicCommand.CANCEL || candidate == BasicCommand.FLUSH
                        ) {
                            return@selection pos
                        }
                        if (candidate is SuspendCommand && suspendIndex < 0) {
                            suspendIndex = pos
                        }
                    }
                    if (suspendIndex >= 0) {
                        return@selection suspendIndex
                    }
                    var configureIndex = -1
                    var unsupportedIndex = -1
                    // The scan stops at the first command that is not configure, unsupported or
                    // marker, so only the leading run counts. Example: [Marker, Configure,
                    // Unsupported, Configure, Attach] picks 3.
                    for (pos in 0 until list.size) {
                        val candidate = list[pos]
                        if (candidate is ConfigureCommand) {
                            configureIndex = pos
                        } else if (candidate is UnsupportedCommand) {
                            unsupportedIndex = pos
                        } else if (candidate !is MarkerCommand) {
                            break
                        }
                    }
                    if (configureIndex >= 0) {
                        return@selection configureIndex
                    }
                    if (unsupportedIndex >= 0) {
                        return@selection unsupportedIndex
                    }
                    if (processor.attachment != null && processor.config.isEnabled()) {
                        for (pos in 0 until list.size) {
                            val candidate = list[pos]
                            if (candidate is AttachCommand || candidate is DetachCommand) {
                                return@selection pos
                            }
                        }
                    }
                    var lastLeadingMarker = -1
                    for (pos in 0 until list.size) {
                        if (list[pos] !is MarkerCommand) {
                            break
                        }
                        lastLeadingMarker = pos
                    }
                    if (lastLeadingMarker >= 0) lastLeadingMarker else 0
                }
                val command = list[index]
                when (command) {
                    BasicCommand.SKIP -> list.removeAt(index)
                    BasicCommand.FLUSH -> {
                        val result = processor.flush(list, continuation)
                        // A suspension is passed straight up so the continuation resumes later,
                        // and any other result becomes Unit.
                        if (result === COROUTINE_SUSPENDED) {
                            return result
                        }
                        return Unit
                    }
                    BasicCommand.CLOSE -> {
                        processor.session?.complete()
                        processor.attachment = null
                        list.removeAt(index)
                        // Removes earlier CANCEL, CLOSE, marker, detach and attach entries,
                        // calling attach(null) before dropping each attach, and keeps all other
                        // commands. index drops on every removal, so the loop still stops at the
                        // removed CLOSE's old slot.
                        var pos = 0
                        while (pos < index) {
                            val earlier = list[pos]
                            if (earlier != BasicCommand.CANCEL && earlier != BasicCommand.CLOSE
                                && earlier !is MarkerCommand && earlier !is DetachCommand
                            ) {
                                if (earlier !is AttachCommand) {
                                    pos++
                                    continue
                                }
                                processor.attach(null)
                            }
                            list.removeAt(pos)
                            index--
                        }
                    }
                    BasicCommand.CANCEL -> {
                        processor.session?.cancel()
                        processor.attachment = null
                        list.removeAt(index)
                        // Only earlier CANCEL and marker entries are dropped. Example: [Marker,
                        // Suspend, CANCEL] leaves [Suspend].
                        var pos = 0
                        while (pos < index) {
                            val earlier = list[pos]
                            if (earlier != BasicCommand.CANCEL && earlier !is MarkerCommand) {
                                pos++
                                continue
                            }
                            list.removeAt(pos)
                            index--
                        }
                    }
                    is SuspendCommand -> {
                        val result = processor.runSuspend(list, index, command, continuation)
                        if (result === COROUTINE_SUSPENDED) {
                            return result
                        }
                        return Unit
                    }
                    is AttachCommand -> processor.handleAttach(list, index, command, true)
                    is DetachCommand -> processor.handleDetach(list, index, command)
                    is ConfigureCommand -> {
                        // Entries from defaultArguments are put last, so they win on shared keys:
                        // extra {a=1, b=2} with defaults {b=3} gives {a=1, b=3}. When extra is
                        // empty, the defaults map is used as it is.
                        var merged: Map<Any?, Any?> = processor.defaultArguments
                        processor.target = command.target
                        val extra = command.arguments
                        processor.extraArguments = extra
                        if (!extra.isEmpty()) {
                            merged = buildMap<Any?, Any?> {
                                putAll(extra)
                                putAll(merged)
                            }
                        }
                        processor.arguments = merged
                        list.removeAt(index)
                        // Earlier ConfigureCommands are discarded as well, and index shrinks with
                        // each removal.
                        var pos = 0
                        while (pos < index) {
                            if (list[pos] is ConfigureCommand) {
                                list.removeAt(pos)
                                index--
                                continue
                            }
                            pos++
                        }
                        processor.onConfigured()
                    }
                    is UnsupportedCommand -> throw NullPointerException()
                    is MarkerCommand -> processor.handleMarker(index, list, true)
                    else -> {
                        RuntimeErrors.noWhenBranchMatched()
                        return null
                    }
                }
                return Unit
            }
            else -> {
                // Proceeds only when the page is not locked and is active, and the result is
                // stored on the gate and also returned as a Boolean.
                val state = p1 as PageState
                val pageIndex = (p2 as Number).toInt()
                val gate = receiver as PageGate
                var allowed = true
                if (state.isLocked(pageIndex) || !state.page(pageIndex).isActive()) {
                    allowed = false
                }
                gate.canProceed = allowed
                return allowed
            }
        }
    }

    /**
     * Supply the name and JVM signature the reference reports, and every kind other than 1 and 2
     * reports the get-exception mapper, including 3 and the page kind.
     */
    private companion object {
        fun referenceName(kind: Byte): String = when (kind.toInt()) {
            1 -> "createCredentialExceptionTypeToException"
            2 -> "createCredentialExceptionTypeToException"
            else -> "getCredentialExceptionTypeToException"
        }

        fun referenceSignature(kind: Byte): String = when (kind.toInt()) {
            1 -> "createCredentialExceptionTypeToException\$credentials_play_services_auth_release(Ljava/lang/String;Ljava/lang/String;)Landroidx/credentials/exceptions/CreateCredentialException;"
            2 -> "createCredentialExceptionTypeToException\$credentials_play_services_auth_release(Ljava/lang/String;Ljava/lang/String;)Landroidx/credentials/exceptions/CreateCredentialException;"
            else -> "getCredentialExceptionTypeToException\$credentials_play_services_auth_release(Ljava/lang/String;Ljava/lang/String;)Landroidx/credentials/exceptions/GetCredentialException;"
        }
    }
}
