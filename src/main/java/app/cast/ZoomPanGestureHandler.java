/*
 * Handles each step of a transform gesture. It multiplies the stored zoom by the step's zoom
 * factor, passes the result through b6.g0_2.h with 1.0 and 5.0, and adds the step's pan offset to
 * panX and panY; centroid and rotation are read but unused. At most once per 33 ms it builds a
 * ZOOM command in JSON from the three values and hands a SendCommandAction holding it to n8.f0_2.y
 * with the scope.
 */
package app.cast;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.ui.geometry.Offset;

import app.signaling.SignalingClient;
import g5.Unit;
import u5.Function4;

public final class ZoomPanGestureHandler implements Function4 {
    public final n8.e0_2 scope;
    public final MutableFloatState zoomScale;
    public final MutableFloatState panX;
    public final MutableFloatState panY;
    public final MutableLongState lastSendTime;
    public final SignalingClient sender;

    public ZoomPanGestureHandler(n8.e0_2 scope, MutableFloatState zoomScale, MutableFloatState panX, MutableFloatState panY, MutableLongState lastSendTime, SignalingClient sender) {
        this.scope = scope;
        this.zoomScale = zoomScale;
        this.panX = panX;
        this.panY = panY;
        this.lastSendTime = lastSendTime;
        this.sender = sender;
    }

    @Override
    public final Object invoke(Object centroidArg, Object panArg, Object zoomArg, Object rotationArg) {
        ((Offset) centroidArg).unbox_impl();
        long pan = ((Offset) panArg).unbox_impl();
        float zoom = ((Number) zoomArg).floatValue();
        ((Number) rotationArg).floatValue();
        MutableFloatState zoomScale = this.zoomScale;
        // Zoom compounds across steps: from 1.0, steps of 1.2 then 1.5 give 1.8.
        zoomScale.setFloatValue(zoomScale.getFloatValue() * zoom);
        zoomScale.setFloatValue(b6.g0_2.h(zoomScale.getFloatValue(), 1.0f, 5.0f));
        MutableFloatState panX = this.panX;
        // Pan adds the gesture's raw offset each step, not scaled by the current zoom.
        panX.setFloatValue(Offset.getX_impl(pan) + panX.getFloatValue());
        MutableFloatState panY = this.panY;
        panY.setFloatValue(Offset.getY_impl(pan) + panY.getFloatValue());
        long currentTimeMillis = System.currentTimeMillis();
        MutableLongState lastSendTime = this.lastSendTime;
        // Throttle zoom/pan messages to roughly 30 per second
        if (currentTimeMillis - lastSendTime.getLongValue() >= 33) {
            lastSendTime.setLongValue(currentTimeMillis);
            // Example: zoom 2.0 and pan 10.5, -3.0 give {"type":"ZOOM:2.0:10.5:-3.0"};
            // float-to-string concatenation always uses a dot, whatever the locale.
            String command = "{\"type\":\"ZOOM:" + zoomScale.getFloatValue() + ":" + panX.getFloatValue() + ":" + panY.getFloatValue() + "\"}";
            n8.f0_2.y(this.scope, null, 0, new SendCommandAction(0, command, null, this.sender), 3);
        }
        return Unit.INSTANCE;
    }
}
