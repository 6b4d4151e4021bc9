/*
 * Collects seven ComposableLambda singletons for the media hub dashboard, each created once at
 * class load from a fixed key and a body object. castCardColumn and castCardRow use two different
 * bodies from CastCardLambdas, and quickActions uses ItemLambdas.
 */
package app.gallery;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MediaHubLambdas {
    public static final ComposableLambda castHintCard = ComposableLambdaKt.composableLambdaInstance(-802658986, false, CastHintCard.INSTANCE);

    public static final ComposableLambda dashboardHeader = ComposableLambdaKt.composableLambdaInstance(663913465, false, DashboardHeaderLambda.INSTANCE);

    public static final ComposableLambda castCardColumn = ComposableLambdaKt.composableLambdaInstance(1586162886, false, CastCardLambdas.columnContent);

    public static final ComposableLambda castCardRow = ComposableLambdaKt.composableLambdaInstance(-879598073, false, CastCardLambdas.rowContent);

    /**
     * Key 949608264 equals the trace key that PublicIconLambda reports, which ties its trace
     * events to this instance.
     */
    public static final ComposableLambda publicIcon = ComposableLambdaKt.composableLambdaInstance(949608264, false, PublicIconLambda.INSTANCE);

    public static final ComposableLambda quickActions = ComposableLambdaKt.composableLambdaInstance(1198126090, false, ItemLambdas.quickActions);

    public static final ComposableLambda castButton = ComposableLambdaKt.composableLambdaInstance(771839692, false, CastButtonContent.INSTANCE);
}
