/*
 * Holds shared ComposableLambda instances. Each one is built once, when the class first loads, by
 * passing a function object and a fixed integer key to
 * ComposableLambdaKt.composableLambdaInstance. The bodies come from the SharedLambdas and
 * SingletonLambdas holders, from single INSTANCE objects, or from content getters such as
 * getSenderHelpTextContent. Callers read the fields directly or through the static getters below.
 * The getters return fields whose letters often differ from the getter's own name, so check the
 * returned field before reusing one. All fields are static finals, so each access returns the same
 * lambda object.
 */
package app.cast;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * The integer is the key Compose uses to identify this lambda's group, so changing it changes
     * that identity. The false argument creates the instance untracked.
     */
    public static final ComposableLambda lambdaA = ComposableLambdaKt.composableLambdaInstance(-2033848577, false, SharedLambdas.lambdaA);

    public static final ComposableLambda lambdaB = ComposableLambdaKt.composableLambdaInstance(-12481773, false, WhatsNewTextLambda.INSTANCE);

    public static final ComposableLambda iconLambda = ComposableLambdaKt.composableLambdaInstance(-1296392940, false, IconLambda.INSTANCE);

    public static final ComposableLambda lambdaD = ComposableLambdaKt.composableLambdaInstance(520740008, false, SharedLambdas.lambdaD);

    public static final ComposableLambda lambdaE = ComposableLambdaKt.composableLambdaInstance(252885676, false, SharedLambdas.lambdaE);

    public static final ComposableLambda sessionLambda = ComposableLambdaKt.composableLambdaInstance(1729020860, false, SessionLambda.INSTANCE);

    public static final ComposableLambda lambdaG = ComposableLambdaKt.composableLambdaInstance(546003325, false, PromiseContentLambda.INSTANCE);

    public static final ComposableLambda lambdaH = ComposableLambdaKt.composableLambdaInstance(-409239735, false, SharedLambdas.lambdaH);

    public static final ComposableLambda statusLambda = ComposableLambdaKt.composableLambdaInstance(1968634205, false, SettingsHeaderLambda.INSTANCE);

    public static final ComposableLambda lambdaJ = ComposableLambdaKt.composableLambdaInstance(261421766, false, SharedLambdas.lambdaJ);

    public static final ComposableLambda lambdaK = ComposableLambdaKt.composableLambdaInstance(-860141385, false, SharedLambdas.lambdaK);

    public static final ComposableLambda lambdaL = ComposableLambdaKt.composableLambdaInstance(1026369094, false, SharedLambdas.lambdaL);

    public static final ComposableLambda dashboardLambda = ComposableLambdaKt.composableLambdaInstance(-1387510581, false, SingletonLambdas.dashboardLambda);

    public static final ComposableLambda settingsLambda = ComposableLambdaKt.composableLambdaInstance(-587936052, false, SingletonLambdas.settingsLambda);

    public static final ComposableLambda lambdaO = ComposableLambdaKt.composableLambdaInstance(845777153, false, SharedLambdas.lambdaO);

    public static final ComposableLambda privacyLambda = ComposableLambdaKt.composableLambdaInstance(-1169530091, false, ZoomPanHintLambda.INSTANCE);

    /**
     * The body comes from a getter that runs during class initialization, so that content must be
     * available the first time this class loads.
     */
    public static final ComposableLambda lambdaQ = ComposableLambdaKt.composableLambdaInstance(383557270, false, SenderHelpTextContentKt.getSenderHelpTextContent());

    public static final ComposableLambda lambdaR = ComposableLambdaKt.composableLambdaInstance(-2104337366, false, SharedLambdas.lambdaR);

    public static final ComposableLambda lambdaS = ComposableLambdaKt.composableLambdaInstance(-1784348354, false, CastingInfoHeaderKt.getCastingInfoHeader());

    public static final ComposableLambda lambdaT = ComposableLambdaKt.composableLambdaInstance(378953855, false, AudioStreamNote.INSTANCE);

    public static final ComposableLambda lambdaU = ComposableLambdaKt.composableLambdaInstance(-998358009, false, ZoomIconLambda.INSTANCE);

    public static final ComposableLambda lambdaV = ComposableLambdaKt.composableLambdaInstance(799092454, false, SettingsIconLambda.INSTANCE);

    public static final ComposableLambda lambdaW = ComposableLambdaKt.composableLambdaInstance(-49514220, false, SharedLambdas.lambdaW);

    public static final ComposableLambda lambdaX = ComposableLambdaKt.composableLambdaInstance(-1390702135, false, SharedLambdas.lambdaX);

    public static final ComposableLambda lambdaY = ComposableLambdaKt.composableLambdaInstance(-10318525, false, SharedLambdas.lambdaY);

    public static final ComposableLambda lambdaZ = ComposableLambdaKt.composableLambdaInstance(1928125097, false, AudioOutputCardContent.INSTANCE);

    public static final ComposableLambda lambda$1 = ComposableLambdaKt.composableLambdaInstance(-672659853, false, SingletonLambdas.lambda$1);

    public static final ComposableLambda lambda$2 = ComposableLambdaKt.composableLambdaInstance(-1071372620, false, SingletonLambdas.lambda$2);

    public static final ComposableLambda lambda$3 = ComposableLambdaKt.composableLambdaInstance(1841581149, false, SharedLambdas.lambda$3);

    /**
     * Each getter returns one of the shared static instances, the same object on every call.
     */
    public static ComposableLambda getDashboardLambda() {
        return dashboardLambda;
    }

    public static ComposableLambda getSettingsLambda() {
        return settingsLambda;
    }

    /**
     * Returns the instance that wraps ZoomPanHintLambda.
     */
    public static ComposableLambda getPrivacyLambda() {
        return privacyLambda;
    }

    /**
     * Returns lambdaQ, which wraps the sender help text content.
     */
    public static ComposableLambda getLambdaD() {
        return lambdaQ;
    }

    /**
     * Returns lambdaS, which wraps the casting info header content.
     */
    public static ComposableLambda getLambdaE() {
        return lambdaS;
    }

    /**
     * Returns lambdaB, which wraps WhatsNewTextLambda.
     */
    public static ComposableLambda getLambdaF() {
        return lambdaB;
    }

    /**
     * Returns lambdaT, which wraps AudioStreamNote.
     */
    public static ComposableLambda getLambdaG() {
        return lambdaT;
    }

    /**
     * Returns lambdaU, which wraps ZoomIconLambda.
     */
    public static ComposableLambda getLambdaH() {
        return lambdaU;
    }

    /**
     * Returns lambdaV, which wraps SettingsIconLambda.
     */
    public static ComposableLambda getLambdaI() {
        return lambdaV;
    }

    public static ComposableLambda getLambdaJ() {
        return lambdaW;
    }

    public static ComposableLambda getLambdaK() {
        return lambdaX;
    }

    /**
     * Returns lambdaZ, which wraps AudioOutputCardContent.
     */
    public static ComposableLambda getLambdaL() {
        return lambdaZ;
    }

    public static ComposableLambda getIconLambda() {
        return iconLambda;
    }

    public static ComposableLambda getSessionLambda() {
        return sessionLambda;
    }

    /**
     * Returns lambdaG, which wraps PromiseContentLambda.
     */
    public static ComposableLambda getLambdaO() {
        return lambdaG;
    }

    /**
     * Returns the instance that wraps SettingsHeaderLambda.
     */
    public static ComposableLambda getStatusLambda() {
        return statusLambda;
    }
}
