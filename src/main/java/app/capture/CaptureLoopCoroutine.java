/*
 * Runs one of three coroutine bodies from a single class, chosen by branch: a system-audio read
 * loop, a blocking call tied to job cancellation, and a camera-permission request. invoke builds a
 * fresh instance through create, which copies branch and argument and puts the receiver scope in
 * target, then runs invokeSuspend on that instance once. Branch 2 is the exception: it keeps the
 * launcher it already holds in target. invokeSuspend dispatches on branch, and any throwable from
 * a body leaves it unchanged through sneakyThrow.
 */
package app.capture;

import android.media.AudioRecord;
import android.util.Log;

import androidx.compose.runtime.MutableState;

import blocking.InterruptibleBlock;

import composehost.l_2;

import g5.a0_2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import app.coroutines.i_2;

import n8.c2_2;
import n8.e0_2;
import n8.f0_2;
import n8.f1_2;

import u5.n_2;

/**
 * The three branches are:
 *   0 — reads system audio from a {@link SystemAudioCapturer} while the scope is active
 *   1 — runs a blocking block so that cancellation can interrupt it
 *   2 — requests the camera permission when it has not been granted
 */
public final class CaptureLoopCoroutine extends i_2 implements n_2 {

    /**
     * Captured object. Its meaning depends on {@link #branch}:
     * the capturer (0), the blocking block (1) or the camera-permission state (2).
     */
    public final Object argument;

    /** Dispatch selector. */
    public final int branch;

    /** Receiver scope for branches 0 and 1, permission launcher for branch 2. */
    public Object target;

    // ── Constructors ──────────────────────────────────────────────────────────

    /** Constructor for the camera-permission branch (branch 2). */
    public CaptureLoopCoroutine(
            l_2 launcher,
            MutableState hasCameraPermission,
            k5.d_2 completion) {
        // Branch 2 keeps the launcher in target from the start, because its create copies target
        // from this instance instead of taking the receiver.
        super(2, completion);
        this.branch = 2;
        this.target = launcher;
        this.argument = hasCameraPermission;
    }

    /** Constructor for the capture-loop and blocking-call branches (branches 0 and 1). */
    public CaptureLoopCoroutine(Object captured, k5.d_2 completion, int branch) {
        // target is left unset here; create fills it with the receiver scope before invokeSuspend
        // reads it.
        super(2, completion);
        this.branch = branch;
        this.argument = captured;
    }

    // ── i_2 interface ──────────────────────────────────────────────────────────

    @Override
    public final k5.d_2 create(Object receiver, k5.d_2 completion) {
        // Each call yields a fresh instance with the same branch and argument, so one instance can
        // be started many times without runs sharing a target.
        switch (branch) {
            case 0: {
                // copy-construct a new coroutine over the same captured SystemAudioCapturer
                CaptureLoopCoroutine next = new CaptureLoopCoroutine(
                        (SystemAudioCapturer) argument, completion, 0);
                next.target = receiver;
                return next;
            }
            case 1: {
                // copy-construct over the same blocking block
                CaptureLoopCoroutine next = new CaptureLoopCoroutine((InterruptibleBlock) argument,
                        completion, 1);
                next.target = receiver;
                return next;
            }
            // Any branch value other than 0 or 1 lands here and is built as a permission
            // coroutine, so argument must then be a MutableState and target a launcher.
            default:
                // the permission branch re-wires the launcher and state it already holds
                return new CaptureLoopCoroutine(
                        (l_2) target,
                        (MutableState) argument,
                        completion);
        }
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        final e0_2 scope = (e0_2) obj;
        final k5.d_2 completion2 = (k5.d_2) obj2;
        switch (branch) {
            case 0: {
                // The body runs on the instance that create returns, whose target holds scope, not
                // on this one.
                final CaptureLoopCoroutine cont = (CaptureLoopCoroutine) create(scope, completion2);
                final a0_2 unit = a0_2.a;
                cont.invokeSuspend(unit);
                // The loop's own result is dropped and unit is returned in its place.
                return unit;
            }
            case 1: {
                final CaptureLoopCoroutine cont2 = (CaptureLoopCoroutine) create(scope, completion2);
                // Unlike branches 0 and 2, the block's return value is passed back to the caller.
                return cont2.invokeSuspend(a0_2.a);
            }
            default: {
                final CaptureLoopCoroutine cont3 = (CaptureLoopCoroutine) create(scope, completion2);
                final a0_2 unit = a0_2.a;
                cont3.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            final int branch = this.branch;
            final a0_2 unit = a0_2.a;
            final Object captured = argument;
            switch (branch) {
                case 0: {
                    final SystemAudioCapturer capturer = (SystemAudioCapturer) captured;
                    final l5.a_2 suspended = l5.a_2.COROUTINE_SUSPENDED;
                    // Applied to the resume result before any work, in every branch.
                    m9.d_2.Z(result);
                    final e0_2 scope = (e0_2) target;
                    SystemAudioCapturer.Companion.getClass();
                    // One 1920-byte buffer is reused for every read, and each read overwrites it.
                    final byte[] buffer = new byte[1920];
                    // Both conditions are checked before each read: the loop stops once the scope
                    // is inactive or the capturer's isCapturing flag is cleared.
                    while (f0_2.v(scope) && capturer.isCapturing) {
                        final AudioRecord record = capturer.audioRecord;
                        int n;
                        if (record != null) {
                            SystemAudioCapturer.Companion.getClass();
                            n = record.read(buffer, 0, 1920);
                        } else {
                            // A missing AudioRecord counts as read result -1, so the loop logs and
                            // ends instead of spinning.
                            n = -1;
                        }
                        if (n <= 0 && n < 0) {
                            Log.e("SystemAudioCapturer", "AudioRecord read error: " + n);
                            break;
                        }
                    }
                    return unit;
                }
                case 1: {
                    final l5.a_2 suspended = l5.a_2.COROUTINE_SUSPENDED;
                    m9.d_2.Z(result);
                    final k5.i_2 coroutineContext = ((e0_2) this.target).getCoroutineContext();
                    final InterruptibleBlock block = (InterruptibleBlock) captured;
                    try {
                        // lets the InterruptedException handler below compile
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        final f1_2 job = f0_2.q(coroutineContext);
                        final c2_2 threadState = new c2_2(job);
                        // threadState is registered as a completion handler on the job, and the
                        // returned handle is kept in its K field.
                        threadState.K = job.invokeOnCompletion(true, true, threadState);
                        final AtomicIntegerFieldUpdater updater = c2_2.L;
                        while (true) {
                            // States 0, 2 and 3 reach the block; any other state goes to c2_2.b
                            // and then throws.
                            final int state = updater.get(threadState);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    c2_2.b(state);
                                    throw null;
                                }
                            } else if (!updater.compareAndSet(threadState, state, 0)) {
                                continue;
                            }
                            try {
                                return block.invoke();
                            } finally {
                                // Runs whether the block returns or throws, so threadState is
                                // finished on every exit path.
                                threadState.a();
                            }
                        }
                    }
                    catch (final InterruptedException cause) {
                        // An interruption while the block runs surfaces as a CancellationException
                        // whose cause is the original InterruptedException.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(cause);
                    }
                }
                default: {
                    final l5.a_2 suspended = l5.a_2.COROUTINE_SUSPENDED;
                    m9.d_2.Z(result);
                    // The launcher is asked for the camera permission only when the state holds
                    // false; a true value makes this body a no-op.
                    if (!(Boolean) ((MutableState) captured).getValue()) {
                        ((l_2) this.target).a("android.permission.CAMERA");
                    }
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from any branch leave invokeSuspend unwrapped, so the caller sees
            // the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
