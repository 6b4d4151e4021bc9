/*
 * Holds a kind tag and two objects fixed at construction; accept ignores its argument and releases
 * resources based on the tag alone. What first and second hold depends on the kind: a Surface and
 * its SurfaceTexture, or a processor and one of its outputs.
 */
package app.capture;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import processing.OutputProcessor;
import processing.ProcessorOutput;
import processing.Renderer;
import util.ValueConsumer;

/**
 * Frees a surface once it is no longer needed. Kind 0 releases a Surface together with its
 * SurfaceTexture; any other kind closes a processor output and removes its Surface from the
 * processor's renderer.
 */
public final class SurfaceReleaseConsumer implements ValueConsumer {
    public final int kind;
    public final Object first;
    public final Object second;

    public SurfaceReleaseConsumer(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                {
                    Surface surface = (Surface) this.first;
                    SurfaceTexture texture = (SurfaceTexture) second;
                    // The Surface is released before the texture that backs it.
                    surface.release();
                    texture.release();
                    return;
                }
            default:
                {
                    OutputProcessor processor = (OutputProcessor) this.first;
                    ProcessorOutput output = (ProcessorOutput) second;
                    output.close();
                    // The output is closed before its surface is unmapped. Remove returns null
                    // when no surface was registered for this output, so the renderer is touched
                    // only for outputs that had one.
                    Surface surface = (Surface) processor.outputSurfaces.remove(output);
                    if (surface != null) {
                        Renderer renderer = processor.renderer;
                        renderer.checkInitialized(true);
                        renderer.checkThread();
                        renderer.removeOutputSurface(surface, true);
                    }
                    return;
                }
        }
    }
}
