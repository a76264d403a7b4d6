package androidx.fragment.app;

/**
 * The fragment library's animation effect (DefaultSpecialEffectsController's AnimationEffect, not
 * public there): an effect that runs its operation's view animation; c is that animation's info,
 * whose operation the effect is completed on.
 */
public final class d_2 extends SpecialEffectsController.Effect {
    public final DefaultSpecialEffectsController.SpecialEffectsInfo c;

    public d_2(DefaultSpecialEffectsController.SpecialEffectsInfo c) {
        this.c = c;
    }
}
