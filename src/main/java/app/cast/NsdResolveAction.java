/*
 * Starts a capture session to a service found by network service discovery, using the host address
 * and port in its NsdServiceInfo. If the info has no host, it returns without touching any state.
 * Otherwise the address text and port go, together with the captured preferences, state holders,
 * launchers and context, to SenderDashboard.applyCaptureStart.
 */
package app.cast;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;
import android.net.nsd.NsdServiceInfo;

import androidx.compose.runtime.MutableState;

import java.net.InetAddress;

import androidx.activity.compose.ManagedActivityResultLauncher;

import app.signaling.SignalingClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NsdResolveAction implements Function0<Unit> {
    public final NsdServiceInfo serviceInfo;
    public final SharedPreferences prefs;
    public final MutableState ipState;
    public final MutableState errorState;
    public final MutableState connectingState;
    public final MutableState connectedState;
    public final MutableState readyState;
    public final String[] permissions;
    public final ManagedActivityResultLauncher launcher;
    public final SignalingClient clientFactory;
    public final ManagedActivityResultLauncher permissionLauncher;
    public final MediaProjectionManager projectionManager;
    public final Context appContext;
    public final MutableState sessionState;

    public NsdResolveAction(NsdServiceInfo serviceInfo, SharedPreferences prefs, MutableState ipState, MutableState errorState, MutableState connectingState, MutableState connectedState, MutableState readyState, String[] permissions, ManagedActivityResultLauncher launcher, SignalingClient clientFactory, ManagedActivityResultLauncher permissionLauncher, MediaProjectionManager projectionManager, Context appContext, MutableState sessionState) {
        this.serviceInfo = serviceInfo;
        this.prefs = prefs;
        this.ipState = ipState;
        this.errorState = errorState;
        this.connectingState = connectingState;
        this.connectedState = connectedState;
        this.readyState = readyState;
        this.permissions = permissions;
        this.launcher = launcher;
        this.clientFactory = clientFactory;
        this.permissionLauncher = permissionLauncher;
        this.projectionManager = projectionManager;
        this.appContext = appContext;
        this.sessionState = sessionState;
    }

    @Override
    public final Unit invoke() {
        InetAddress host = this.serviceInfo.getHost();
        // A null host leads to no message at all; errorState is only handed on, never set here.
        if (host != null) {
            String hostAddress = host.getHostAddress();
            // A null address string becomes an empty host, which is still passed on.
            String ip = hostAddress == null ? "" : hostAddress;
            // The port is used as given; unlike the typed-address path, no 1..65535 check happens
            // here.
            int port = this.serviceInfo.getPort();
            // Here ipState and errorState sit between prefs and connectingState, and no zoom or
            // pan states are passed, unlike the call in ManualIpConnectAction.
            SenderDashboard.applyCaptureStart(this.prefs, this.ipState, this.errorState, this.connectingState, this.connectedState, this.readyState, this.permissions, this.launcher, this.clientFactory, this.permissionLauncher, this.projectionManager, this.appContext, this.sessionState, ip, port);
        }
        return Unit.INSTANCE;
    }
}
