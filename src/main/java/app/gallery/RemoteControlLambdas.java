/*
 * Creates four ComposableLambda singletons for the remote control screen once, at class load, each
 * with a fixed key. backIcon uses RemoteBackIconLambda, whose trace key equals the key given here.
 */
package app.gallery;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class RemoteControlLambdas {
    public static final ComposableLambda playIcon = ComposableLambdaKt.composableLambdaInstance(1129548477, false, PlayIconContent.INSTANCE);

    public static final ComposableLambda backIcon = ComposableLambdaKt.composableLambdaInstance(-1449901609, false, RemoteBackIconLambda.INSTANCE);

    public static final ComposableLambda stopButton = ComposableLambdaKt.composableLambdaInstance(-1231235273, false, StopButtonContent.INSTANCE);

    public static final ComposableLambda playingCard = ComposableLambdaKt.composableLambdaInstance(532637619, false, PlayingCardContent.INSTANCE);
}
