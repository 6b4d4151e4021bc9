/*
 * Remembered UI callbacks use this class to flip flags, reset a collection or move between pages
 * by writing into one MutableState. The caller fixes the case at construction, so the type of
 * value in the holder must match that case: a Boolean for most cases, a PageState for cases 4 to 8
 * and a set for case 26.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.model.MediaCategory;

import app.cast.SenderDashboard;

/**
 * Callback that writes a new value into a state holder; caseId selects which update is made.
 */
public final class StateUpdateAction implements Function0<Unit> {
    /**
     * Case number fixed at construction; values outside 0 to 28, e.g. 29 or -1, fall through to
     * default and write false.
     */
    public final int caseId;
    /**
     * Holder written on each invoke; the holder is captured rather than its value, so every call
     * acts on its current content.
     */
    public final MutableState state;

    public StateUpdateAction(MutableState state, int caseId) {
        this.caseId = caseId;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        // By effect, cases 0, 1, 2, 10, 11, 15, 16, 21, 22, 24, 25 and 28 write false, and cases
        // 3, 12, 18, 19 and 27 write true. The remaining cases navigate, toggle or clear.
        switch (caseId) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                // Cases 4 to 6 open the gallery for videos, images and documents respectively, and
                // cases 7 and 8 return to the dashboard singleton.
                this.state.setValue(new GalleryState(MediaCategory.VIDEOS));
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(new GalleryState(MediaCategory.IMAGES));
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(new GalleryState(MediaCategory.DOCUMENTS));
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(DashboardState.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(DashboardState.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                MutableState mutableState = this.state;
                // Reads the current Boolean and stores its negation, e.g. true becomes false; the
                // holder must contain a non-null Boolean, or the cast or unboxing fails.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                // Cases 13, 14, 20 and 23 leave the write to SenderDashboard.setBooleanValue,
                // passing true or false.
                SenderDashboard.setBooleanValue(this.state, true);
                return Unit.INSTANCE;
            case 14:
                SenderDashboard.setBooleanValue(this.state, false);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                MutableState mutableState2 = this.state;
                // Unlike case 9, the current value comes from SenderDashboard.isZoomActive(state)
                // rather than a direct read, and its negation is stored.
                mutableState2.setValue(Boolean.valueOf(!SenderDashboard.isZoomActive(mutableState2)));
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 19:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 20:
                SenderDashboard.setBooleanValue(this.state, true);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 22:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 23:
                SenderDashboard.setBooleanValue(this.state, false);
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 25:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 26:
                // Stores the shared immutable empty set, so readers see no elements and cannot add
                // to it.
                this.state.setValue(Collections.emptySet());
                return Unit.INSTANCE;
            case 27:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 28:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
