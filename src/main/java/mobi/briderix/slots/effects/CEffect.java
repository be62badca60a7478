/*
 * Gives each effect the Effects instance passed at construction, as parent.
 */
package mobi.briderix.slots.effects;

import mobi.briderix.slots.classes.Effects;

public abstract class CEffect implements IEffect {

    protected final Effects parent;

    protected CEffect(Effects parent) {
        this.parent = parent;
    }

}
