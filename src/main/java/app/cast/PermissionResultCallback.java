/*
 * Handles the answer to a permission request. It stores the granted flag in permissionState and,
 * only when permission is granted, refreshes the local IP and the location-enabled flag through
 * NetworkUtils.
 */
package app.cast;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.util.NetworkUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionResultCallback implements Function1<Boolean, Unit> {
    public final Context context;

    public final MutableState permissionState;

    public final MutableState ipState;

    public final MutableState locationEnabledState;

    public PermissionResultCallback(Context context, MutableState permissionState, MutableState ipState, MutableState locationEnabledState) {
        this.context = context;
        this.permissionState = permissionState;
        this.ipState = ipState;
        this.locationEnabledState = locationEnabledState;
    }

    @Override
    public final Unit invoke(Boolean isGranted) {
        // Unboxing fails with a NullPointerException if null is passed.
        boolean granted = isGranted.booleanValue();
        permissionState.setValue(granted);
        // On denial, the previous IP and location values are kept.
        if (granted) {
            ipState.setValue(NetworkUtils.getLocalIp(context));
            locationEnabledState.setValue(NetworkUtils.isLocationEnabled(context));
        }

        return Unit.INSTANCE;
    }
}
