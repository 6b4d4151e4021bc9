package app.capture;

import camera.CaptureMetadata;
import core.ImageMetadata;
import impl.DeviceRowContent;

/** Exposes a {@link CaptureMetadata} as {@link ImageMetadata}; the rotation is always 0. */
public final class ImageSourceAdapter implements ImageMetadata {
    public final CaptureMetadata wrapped;

    public ImageSourceAdapter(CaptureMetadata wrapped) {
        this.wrapped = wrapped;
    }

    // Kind 2 carries its content in a separate field.
    @Override
    public final DeviceRowContent getImage() {
        CaptureMetadata source = this.wrapped;
        DeviceRowContent content;
        // Kind 2 reads alternateContent and every other kind reads content; a null field passes
        // the cast and is returned as null.
        switch (source.kind) {
            case 2:
                content = (DeviceRowContent) source.alternateContent;
                break;
            default:
                content = (DeviceRowContent) source.content;
                break;
        }
        return content;
    }

    /**
     * Fixed at 0 whatever the capture reports.
     */
    @Override public final int getRotation() { return 0; }
    @Override public final long getTimestamp() { return wrapped.getTimestamp(); }
}
