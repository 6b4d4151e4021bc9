/*
 * Holds two shared composable lambda instances, each built once at class load from a fixed group
 * key and a content singleton, so every caller reuses the same object.
 */
package app.cast;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda previewLambda =
        ComposableLambdaKt.composableLambdaInstance(1714519276, false, PausedOverlayContent.instance);

    public static final ComposableLambda placeholderLambda =
        ComposableLambdaKt.composableLambdaInstance(1362435369, false, VersionLabelContent.instance);
}
