/*
 * Holds a single static composable lambda, built once at class load around
 * MainActivityContentLambda.INSTANCE under key -633677363.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda mainActivityLambda1 = ComposableLambdaKt.composableLambdaInstance(-633677363, false, MainActivityContentLambda.INSTANCE);
}
