/*
 * Creates four shared ComposableLambda singletons for the gallery screen once, at class load, each
 * with a fixed key. For the icon bodies, each key equals the trace key that body reports.
 */
package app.gallery;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class GalleryLambdas {
    public static final ComposableLambda castIcon = ComposableLambdaKt.composableLambdaInstance(1703507193, false, CastIconLambda.INSTANCE);

    public static final ComposableLambda backIcon = ComposableLambdaKt.composableLambdaInstance(64167890, false, BackIconLambda.INSTANCE);

    public static final ComposableLambda clearIcon = ComposableLambdaKt.composableLambdaInstance(1576906430, false, ClearIconLambda.INSTANCE);

    /**
     * Key 619054773 goes with the galleryItem body held by ItemLambdas.
     */
    public static final ComposableLambda galleryItem = ComposableLambdaKt.composableLambdaInstance(619054773, false, ItemLambdas.galleryItem);
}
