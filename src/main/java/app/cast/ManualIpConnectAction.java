/*
 * Validates a typed "IP:port" entry and, if it parses, saves it and starts a capture session to
 * that address. The text in ipState is checked in order: blank, no colon, not exactly two parts,
 * port outside 1..65535; each failure puts a message in errorState and stops. On success the error
 * is cleared, the trimmed text is stored in SharedPreferences under "manual_ip" and mirrored to
 * savedIpState, and SenderDashboard.applyCaptureStart gets the captured objects with the host and
 * port. Any Exception along the way shows "Invalid IP format".
 */
package app.cast;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;

import androidx.compose.runtime.MutableState;

import java.util.List;

import androidx.activity.compose.ManagedActivityResultLauncher;

import app.signaling.SignalingClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ManualIpConnectAction implements Function0<Unit> {
    public final SharedPreferences prefs;
    public final MutableState ipState;
    public final MutableState errorState;
    public final MutableState savedIpState;
    public final MutableState connectingState;
    public final MutableState connectedState;
    public final MutableState readyState;
    public final MutableState zoomState;
    public final MutableState panState;
    public final String[] permissions;
    public final ManagedActivityResultLauncher launcher;
    public final SignalingClient clientFactory;
    public final ManagedActivityResultLauncher permissionLauncher;
    public final MediaProjectionManager projectionManager;
    public final Context appContext;
    public final MutableState sessionState;

    public ManualIpConnectAction(SharedPreferences prefs, MutableState ipState, MutableState errorState, MutableState savedIpState, MutableState connectingState, MutableState connectedState, MutableState readyState, MutableState zoomState, MutableState panState, String[] permissions, ManagedActivityResultLauncher launcher, SignalingClient clientFactory, ManagedActivityResultLauncher permissionLauncher, MediaProjectionManager projectionManager, Context appContext, MutableState sessionState) {
        this.prefs = prefs;
        this.ipState = ipState;
        this.errorState = errorState;
        this.savedIpState = savedIpState;
        this.connectingState = connectingState;
        this.connectedState = connectedState;
        this.readyState = readyState;
        this.zoomState = zoomState;
        this.panState = panState;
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
        // Fields are copied to locals once, but ipState is read again at each step, so every check
        // and the split use its current value.
        SharedPreferences prefs = this.prefs;
        MutableState savedIpState = this.savedIpState;
        MutableState connectingState = this.connectingState;
        MutableState connectedState = this.connectedState;
        MutableState readyState = this.readyState;
        MutableState zoomState = this.zoomState;
        MutableState panState = this.panState;
        String[] permissions = this.permissions;
        ManagedActivityResultLauncher launcher = this.launcher;
        SignalingClient clientFactory = this.clientFactory;
        ManagedActivityResultLauncher permissionLauncher = this.permissionLauncher;
        MediaProjectionManager projectionManager = this.projectionManager;
        Context appContext = this.appContext;
        MutableState sessionState = this.sessionState;
        MutableState ipState = this.ipState;
        // A blank input is rejected before any splitting, so the later branches never see it.
        if (StringsKt.isBlank((String) ipState.getValue())) {
            this.errorState.setValue("Please enter an IP address");
        } else if (StringsKt.contains((String) ipState.getValue(), ":", false)) {
            try {
                List parts = StringsKt.split(StringsKt.trim((String) ipState.getValue()).toString(), new String[]{":"}, false, 0);
                if (parts.size() != 2) {
                    this.errorState.setValue("Invalid format");
                } else {
                    String ip = (String) parts.get(0);
                    Integer parseIntOrNull = StringsKt.toIntOrNull((String) parts.get(1));
                    // A port that does not parse becomes 0, which fails the range check below and
                    // shows "Invalid port number".
                    int port = parseIntOrNull != null ? parseIntOrNull.intValue() : 0;
                    if (port >= 1 && port <= 65535) {
                        this.errorState.setValue("");
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the UI thread does not block.
                        prefs.edit().putString("manual_ip", StringsKt.trim((String) ipState.getValue()).toString()).apply();
                        // The same trimmed form of the input goes to prefs and savedIpState, so the two
                        // always match.
                        savedIpState.setValue(StringsKt.trim((String) ipState.getValue()).toString());
                        // Prefs and savedIpState are updated before this call, so the address
                        // stays saved even if applyCaptureStart throws; such an Exception is
                        // caught below and shows "Invalid IP format".
                        SenderDashboard.applyCaptureStart(prefs, connectingState, connectedState, readyState, zoomState, panState, permissions, launcher, clientFactory, permissionLauncher, projectionManager, appContext, sessionState, ip, port);
                    } else {
                        this.errorState.setValue("Invalid port number");
                    }
                }
            } catch (Exception e) {
                this.errorState.setValue("Invalid IP format");
            }
        } else {
            this.errorState.setValue("Format: IP:Port (e.g. 192.168.1.100:8080)");
        }
        return Unit.INSTANCE;
    }
}
