/*
 * Runs as a coroutine body. If permissionState says permission is not granted, it requests fine
 * location permission, then refreshes the local IP and the location-enabled flag through
 * NetworkUtils. create copies the captured launcher, context and states into a fresh instance.
 * invoke runs that instance's body once and returns Unit.
 */
package app.cast;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.util.NetworkUtils;

public final class LocationPermissionCoroutine extends m5.i_2 implements u5.n_2 {
    public final d.l_2 permissionLauncher;

    public final Context context;

    public final MutableState permissionState;

    public final MutableState ipState;

    public final MutableState nameState;

    public LocationPermissionCoroutine(d.l_2 permissionLauncher, Context context, MutableState permissionState, MutableState ipState, MutableState nameState, k5.d_2 $completion) {
        super(2, $completion);
        this.permissionLauncher = permissionLauncher;
        this.context = context;
        this.permissionState = permissionState;
        this.ipState = ipState;
        this.nameState = nameState;
    }

    @Override
    public final k5.d_2 create(Object obj, k5.d_2 continuation) {
        return new LocationPermissionCoroutine(permissionLauncher, context, permissionState, ipState, nameState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is made for each call, so the captured fields are shared while each run
        // gets its own continuation.
        LocationPermissionCoroutine coroutine = (LocationPermissionCoroutine) create((n8.e0_2) obj, (k5.d_2) obj2);
        g5.a0_2 unit = g5.a0_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l5.a_2 coroutineSingletons = l5.a_2.COROUTINE_SUSPENDED;
        NetworkUtils.throwOnFailure(obj);
        if (!((Boolean) permissionState.getValue()).booleanValue()) {
            // This only starts the permission request. The refresh below runs right away and does
            // not wait for the user's answer.
            permissionLauncher.a("android.permission.ACCESS_FINE_LOCATION");
        }
        ipState.setValue(NetworkUtils.getLocalIp(context));
        // nameState receives the result of isLocationEnabled.
        nameState.setValue(NetworkUtils.isLocationEnabled(context));
        return g5.a0_2.a;
    }
}
