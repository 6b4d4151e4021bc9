package app.cast;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.util.NetworkUtils;

/**
 * Receives the permission answer. The grant is always stored, but the IP and location values
 * refresh only when granted. On denial their earlier values stay as they were.
 */
public final class PermissionResultCallback implements u5.k_2 {
    public final Context context;

    public final MutableState permissionState;

    public final MutableState ipState;

    public final MutableState nameState;

    public PermissionResultCallback(Context context, MutableState permissionState, MutableState ipState, MutableState nameState) {
        this.context = context;
        this.permissionState = permissionState;
        this.ipState = ipState;
        this.nameState = nameState;
    }

    @Override
    public final Object invoke(Object isGranted) {
        boolean granted = ((Boolean)isGranted).booleanValue();
        permissionState.setValue(granted);
        if (granted) {
            Context context = this.context;
            ipState.setValue(NetworkUtils.getLocalIp(context));
            nameState.setValue(NetworkUtils.isLocationEnabled(context));
        }

        return g5.a0_2.a;
    }
}
