package app.cast;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;

import app.model.ConnectionState;
import app.signaling.DisconnectTask;
import app.signaling.SignalingClient;
import com.example.mytvscreenshare.service.ScreenCaptureService;

/**
 * Both modes hand a DisconnectTask to n8.f0_2.y, then stop ScreenCaptureService, set status to
 * IDLE and clear the address.
 */
public final class StopCaptureAction implements u5.a_2 {
    public final int mode;

    public final SignalingClient sessionHolder;

    public final Context context;

    public final MutableState statusState;

    public final MutableState addressState;

    public StopCaptureAction(SignalingClient sessionHolder, Context context, MutableState statusState, MutableState addressState, int mode) {
        this.mode = mode;
        this.sessionHolder = sessionHolder;
        this.context = context;
        this.statusState = statusState;
        this.addressState = addressState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                SignalingClient client = this.sessionHolder;
                n8.f0_2.y(client.scope, null, 0, new DisconnectTask(client, null), 3);
                Context context = this.context;
                // stopService on a service that is not running just returns false, so this is
                // harmless when nothing is capturing.
                context.stopService(new Intent(context, ScreenCaptureService.class));
                this.statusState.setValue(ConnectionState.IDLE);
                // Reset to the empty string, not null, so readers can still call String methods on
                // it.
                this.addressState.setValue("");
                break;
            }
            default: {
                SignalingClient client = this.sessionHolder;
                n8.f0_2.y(client.scope, null, 0, new DisconnectTask(client, null), 3);
                Context context = this.context;
                context.stopService(new Intent(context, ScreenCaptureService.class));
                this.statusState.setValue(ConnectionState.IDLE);
                this.addressState.setValue("");
                break;
            }
        }
        return g5.a0_2.a;
    }
}
