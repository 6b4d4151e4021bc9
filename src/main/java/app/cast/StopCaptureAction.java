/*
 * Zero-argument callback that ends a casting session using only the references captured at
 * construction. The two mode branches run identical steps.
 */
package app.cast;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;

import app.model.ConnectionState;
import app.signaling.SignalingClient;
import com.example.mytvscreenshare.service.ScreenCaptureService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both modes disconnect the signaling client, then stop ScreenCaptureService, set status to IDLE
 * and clear the address.
 */
public final class StopCaptureAction implements Function0<Unit> {
    public final int mode;

    public final SignalingClient sessionHolder;

    public final Context context;

    public final MutableState statusState;

    public final MutableState addressState;

    public StopCaptureAction(SignalingClient sessionHolder, Context context, MutableState statusState, MutableState addressState, int mode) {
        // Stored and switched on, but it does not change the steps taken.
        this.mode = mode;
        this.sessionHolder = sessionHolder;
        this.context = context;
        this.statusState = statusState;
        this.addressState = addressState;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0: {
                SignalingClient client = this.sessionHolder;
                // The disconnect runs first. If it throws, the service stays running and neither
                // state is changed.
                client.disconnect();
                Context context = this.context;
                // stopService with an explicit Intent stops the service if it is running and does
                // nothing otherwise.
                context.stopService(new Intent(context, ScreenCaptureService.class));
                this.statusState.setValue(ConnectionState.IDLE);
                // The address is reset to an empty string, not null.
                this.addressState.setValue("");
                break;
            }
            default: {
                SignalingClient client = this.sessionHolder;
                client.disconnect();
                Context context = this.context;
                context.stopService(new Intent(context, ScreenCaptureService.class));
                this.statusState.setValue(ConnectionState.IDLE);
                // Same reset as mode 0.
                this.addressState.setValue("");
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
