/*
 * Holds three untracked ComposableLambda instances, each created once when the class loads under a
 * fixed key. Two wrap bodies from SharedLambdas and one wraps CastButtonContent.
 */
package app.cast;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PreviewSingletons {
    public static final ComposableLambda previewLambdaA = ComposableLambdaKt.composableLambdaInstance(-757436149, false, SharedLambdas.previewLambdaA);

    public static final ComposableLambda previewLambdaB = ComposableLambdaKt.composableLambdaInstance(759573197, false, CastButtonContent.INSTANCE);

    public static final ComposableLambda previewLambdaC = ComposableLambdaKt.composableLambdaInstance(-1249970145, false, SharedLambdas.previewLambdaC);
}
