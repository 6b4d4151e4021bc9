/*
 * Top-level page switch for the app content: it reads the current PageState from a MutableState
 * and composes the dashboard, a gallery picker or the remote-control screen. The child screens
 * receive remembered callbacks that write back into the same page state, so navigation works by
 * replacing that value. For example, picking videos on the dashboard stores GalleryState(VIDEOS),
 * and the next composition shows the gallery. The CastingState values and the playback callbacks
 * are forwarded only to the remote-control screen.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import composeutil.RememberHelper;

import functions.ComposeFunction0;
import functions.ComposeFunction1;
import functions.ComposeFunction2;

import java.util.List;

import lang.Unit;

import app.gallery.GalleryPickerKt;
import app.gallery.MediaHubDashboardKt;
import app.gallery.RemoteControlComposables;

import model.MediaCategory;

public final class MobileAppContentLambda implements ComposeFunction2 {
    public final CastingState $uiState;
    public final ComposeFunction1 $onNavigate;
    public final ComposeFunction0 $onPrimary;
    public final ComposeFunction0 $onRefresh;
    public final ComposeFunction0 $onSecondary;
    public final ComposeFunction1 $onSelect;
    public final ComposeFunction0 $onTertiary;
    /**
     * Current page, holding a PageState; any value other than the three handled subclasses makes
     * invoke throw.
     */
    public final MutableState $pageState$delegate;
    /**
     * Dashboard title string, read only while the dashboard page is showing.
     */
    public final MutableState $title$delegate;

    public MobileAppContentLambda(ComposeFunction1 onNavigate, CastingState castingState, ComposeFunction0 onPrimary, ComposeFunction0 onSecondary, ComposeFunction0 onTertiary, ComposeFunction1 onSelect, ComposeFunction0 onRefresh, MutableState pageState, MutableState title) {
        this.$onNavigate = onNavigate;
        this.$uiState = castingState;
        this.$onPrimary = onPrimary;
        this.$onSecondary = onSecondary;
        this.$onTertiary = onTertiary;
        this.$onSelect = onSelect;
        this.$onRefresh = onRefresh;
        this.$pageState$delegate = pageState;
        this.$title$delegate = title;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object obj, Object num) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) num).intValue();
        // Same skip rule as the other composable bodies: low two bits equal to 2 together with a
        // skipping composer keep the previous output.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(165897166, intValue, -1, "com.example.mytvscreenshare.MobileAppContent.<anonymous> (MainActivity.kt:231)");
            }
            // Reading the value during composition ties this body to the page state, so a write by
            // any of the callbacks below triggers recomposition.
            PageState pageState = (PageState) this.$pageState$delegate.getValue();
            if (pageState instanceof DashboardState) {
                // Each page uses its own replace-group key, so switching pages discards the
                // previous page's remembered callbacks instead of reusing their slots.
                composer.startReplaceGroup(2129658399);
                String title = (String) this.$title$delegate.getValue();
                composer.startReplaceGroup(1177081060);
                Object it = composer.rememberedValue();
                // Created only on the first composition of this slot and reused afterwards; it
                // captures the MutableState itself, so later clicks still write to the live
                // holder.
                if (it == Composer.Companion.getEmpty()) {
                    // Case 4 stores GalleryState(VIDEOS); cases 5 and 6 below store IMAGES and
                    // DOCUMENTS.
                    it = new StateUpdateAction(this.$pageState$delegate, 4);
                    composer.updateRememberedValue(it);
                }
                ComposeFunction0 onVideoClicked = (ComposeFunction0) it;
                Object it2 = RememberHelper.rememberedInGroup(composer, 1177086020);
                if (it2 == Composer.Companion.getEmpty()) {
                    it2 = new StateUpdateAction(this.$pageState$delegate, 5);
                    composer.updateRememberedValue(it2);
                }
                ComposeFunction0 onImgVideoClicked = (ComposeFunction0) it2;
                Object it3 = RememberHelper.rememberedInGroup(composer, 1177091079);
                if (it3 == Composer.Companion.getEmpty()) {
                    it3 = new StateUpdateAction(this.$pageState$delegate, 6);
                    composer.updateRememberedValue(it3);
                }
                ComposeFunction0 onMediaCenterClicked = (ComposeFunction0) it3;
                Object it4 = RememberHelper.rememberedInGroup(composer, 1177096278);
                if (it4 == Composer.Companion.getEmpty()) {
                    // ClientSetupHandler(1) is stored once, like the other dashboard callbacks,
                    // and passed to the dashboard as its client-setup action.
                    it4 = new ClientSetupHandler(1);
                    composer.updateRememberedValue(it4);
                }
                ComposeFunction1 onClientSetup = (ComposeFunction1) it4;
                composer.endReplaceGroup();
                MediaHubDashboardKt.MediaHubDashboard(title, onVideoClicked, onImgVideoClicked, onMediaCenterClicked, onClientSetup, null, composer, 28080);
                composer.endReplaceGroup();
            } else if (pageState instanceof GalleryState) {
                composer.startReplaceGroup(2130535916);
                MediaCategory type = ((GalleryState) pageState).mediaType;
                composer.startReplaceGroup(1177109568);
                ComposeFunction1 onNavigate = this.$onNavigate;
                // The list or URL callback is rebuilt when onNavigate changes, since it captures
                // that function; the page state alone never invalidates it.
                boolean changed = composer.changed(onNavigate);
                Object it5 = composer.rememberedValue();
                if (changed || it5 == Composer.Companion.getEmpty()) {
                    it5 = new ListOrUrlCallback(onNavigate, this.$pageState$delegate, 0);
                    composer.updateRememberedValue(it5);
                }
                ComposeFunction1 composeFunction1 = (ComposeFunction1) it5;
                Object it6 = RememberHelper.rememberedInGroup(composer, 1177118292);
                if (it6 == Composer.Companion.getEmpty()) {
                    // Case 7 resets the page to DashboardState.INSTANCE and serves as the
                    // gallery's back action.
                    it6 = new StateUpdateAction(this.$pageState$delegate, 7);
                    composer.updateRememberedValue(it6);
                }
                ComposeFunction0 onGalleryBack = (ComposeFunction0) it6;
                composer.endReplaceGroup();
                GalleryPickerKt.GalleryPicker(type, composeFunction1, onGalleryBack, null, composer, 384);
                composer.endReplaceGroup();
            } else if (pageState instanceof RemoteControlState) {
                composer.startReplaceGroup(2131141005);
                List devices = ((RemoteControlState) pageState).devices;
                CastingState castingState = this.$uiState;
                // Without a CastingState, the remote screen shows index 0 and treats playback as
                // playing.
                int currentIndex = castingState != null ? castingState.currentIndex : 0;
                boolean playing = castingState != null ? castingState.playing : true;
                composer.startReplaceGroup(1177140736);
                ComposeFunction0 onRefresh = this.$onRefresh;
                // Rebuilt when onRefresh changes, because the ActionRunnable captures that
                // callback together with the page state.
                boolean changed = composer.changed(onRefresh);
                Object it7 = composer.rememberedValue();
                if (changed || it7 == Composer.Companion.getEmpty()) {
                    it7 = new ActionRunnable(0, onRefresh, this.$pageState$delegate);
                    composer.updateRememberedValue(it7);
                }
                ComposeFunction0 composeFunction0 = (ComposeFunction0) it7;
                Object it8 = RememberHelper.rememberedInGroup(composer, 1177146553);
                if (it8 == Composer.Companion.getEmpty()) {
                    // Case 8 also returns to DashboardState.INSTANCE, serving as the remote
                    // screen's back action.
                    it8 = new StateUpdateAction(this.$pageState$delegate, 8);
                    composer.updateRememberedValue(it8);
                }
                ComposeFunction0 onRemoteBack = (ComposeFunction0) it8;
                composer.endReplaceGroup();
                RemoteControlComposables.RemoteControlScreen(devices, currentIndex, playing, this.$onPrimary, this.$onSecondary, this.$onTertiary, this.$onSelect, composeFunction0, onRemoteBack, null, composer, 805309440, 0);
                composer.endReplaceGroup();
            } else {
                // Reached only for a PageState that is none of the three handled types; the empty
                // group is closed before the throw.
                composer.startReplaceGroup(1177076268);
                composer.endReplaceGroup();
                throw new androidx.fragment.app.v_2(0);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
