/*
 * Composable body with two variants chosen by classId. Variant 0 draws the mini player bar for the
 * current cast state; variant 1 draws the rounded card that holds the web-link dialog. Each
 * constructor fixes classId and fills the shared fields with objects of different types, which
 * invoke casts back for its variant. Both variants skip when Compose reports unchanged input and
 * emit trace events while tracing is active.
 */
package app.ui;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.CardDefaults;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.Dp;

import functions.ComposeFunction0;
import functions.ComposeFunction1;
import functions.ComposeFunction2;

import java.util.List;

import lang.AnyFunction;
import lang.Unit;

import app.gallery.MediaHubDashboardKt;
import app.gallery.WebLinkDialogContent;

import model.CastItem;
import model.CastItemCompanion;

import app.permissions.MiniPlayerBar;

public final class MediaHubLambda implements ComposeFunction2 {
    /**
     * Set to 0 by the CastingState constructor and to 1 by the two-MutableState constructor;
     * invoke treats any value other than 0 as variant 1.
     */
    public final int classId;
    public final ComposeFunction0 $onDismiss;
    /**
     * Holds a ComposeFunction0 in variant 0 and a ComposeFunction1 in variant 1; invoke casts it
     * to the type that matches its variant.
     */
    public final AnyFunction $onSelect;
    public final MutableState $showDialog$delegate;
    /**
     * Holds the CastingState in variant 0 and a second MutableState in variant 1; invoke casts it
     * accordingly.
     */
    public final Object $webUrl$delegate;

    public MediaHubLambda(CastingState castingState, ComposeFunction0 onDismiss, ComposeFunction0 onSelect, MutableState mutableState) {
        this.classId = 0;
        this.$webUrl$delegate = castingState;
        this.$onDismiss = onDismiss;
        this.$onSelect = onSelect;
        this.$showDialog$delegate = mutableState;
    }

    public MediaHubLambda(MutableState mutableState, MutableState mutableState2, ComposeFunction0 onDismiss, ComposeFunction1 onSelect) {
        this.classId = 1;
        this.$showDialog$delegate = mutableState;
        this.$webUrl$delegate = mutableState2;
        this.$onDismiss = onDismiss;
        this.$onSelect = onSelect;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer it = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        switch (this.classId) {
            case 0:
                if ((intValue & 3) != 2 || !it.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1195523690, intValue, -1, "com.example.mytvscreenshare.MobileAppContent.<anonymous> (MainActivity.kt:287)");
                    }
                    // A null CastingState is allowed: item becomes null, index and size become 0,
                    // and playing stays false.
                    CastingState castingState = (CastingState) this.$webUrl$delegate;
                    CastItem item = castingState != null ? castingState.currentItem : null;
                    boolean playing = false;
                    int index = castingState != null ? castingState.currentIndex : 0;
                    List items;
                    int size;
                    // Size is the number of items, e.g. three queued items give 3; a null list
                    // falls back to 0.
                    if (castingState != null && (items = castingState.items) != null) {
                        size = items.size();
                    } else {
                        size = 0;
                    }
                    if (castingState != null) {
                        playing = castingState.playing;
                    }
                    ComposeFunction0 onSelect = (ComposeFunction0) this.$onSelect;
                    it.startReplaceGroup(1177171079);
                    // The remembered ActionRunnable is rebuilt only when a different CastingState
                    // instance arrives or nothing has been stored yet. Otherwise the same instance
                    // is reused, so the bar receives a stable callback.
                    boolean changedInstance = it.changedInstance(castingState);
                    Object it2 = it.rememberedValue();
                    if (changedInstance || it2 == Composer.Companion.getEmpty()) {
                        it2 = new ActionRunnable(1, castingState, this.$showDialog$delegate);
                        it.updateRememberedValue(it2);
                    }
                    ComposeFunction0 composeFunction0 = (ComposeFunction0) it2;
                    it.endReplaceGroup();
                    CastItemCompanion companion = CastItem.Companion;
                    // onDismiss and the ComposeFunction0 from $onSelect are passed straight
                    // through, and the remembered runnable is the third callback.
                    MiniPlayerBar.render(item, index, size, playing, this.$onDismiss, onSelect, composeFunction0, null, it, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    it.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if ((intValue & 3) != 2 || !it.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(249659144, intValue, -1, "com.example.mytvscreenshare.ui.mediahub.WebLinkDialog.<anonymous> (MediaHubDashboard.kt:358)");
                    }

                    // Builds a Card with 24 dp corners and MediaHubDashboardKt.cardColor as its
                    // container color. Its content is a remembered composable lambda that wraps
                    // WebLinkDialogContent with both states and both callbacks.
                    CardKt.Card(null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(24)), CardDefaults.INSTANCE.cardColors_ro_MJ88(MediaHubDashboardKt.cardColor, 0L, 0L, 0L, it, (CardDefaults.$stable << 12) | 6, 14), null, null, ComposableLambdaKt.rememberComposableLambda(-1897757354, true, new WebLinkDialogContent(this.$showDialog$delegate, (MutableState) this.$webUrl$delegate, this.$onDismiss, (ComposeFunction1) this.$onSelect), it, 54), it, 196608, 25);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    it.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
