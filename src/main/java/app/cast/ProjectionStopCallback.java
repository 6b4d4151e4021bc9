/*
 * MediaProjection callback that overrides nothing, so every event keeps the base class behaviour.
 */
package app.cast;

import android.media.projection.MediaProjection;

public final class ProjectionStopCallback extends MediaProjection.Callback {}
