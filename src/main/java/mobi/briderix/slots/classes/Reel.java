package mobi.briderix.slots.classes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.utils.utils;

/**
 * One column of the machine. Row 0 is the top symbol. While spinning, the symbols move down one
 * row every STEP seconds and a random one enters at the top.
 */
public class Reel extends Actor {
    private static final float STEP = 0.06f;

    protected final Machine<? extends Reel> parent;
    protected final int index;
    protected final Symbol[] symbols;
    private boolean spinning;
    private float time;

    protected Reel(Machine<? extends Reel> parent, int index) {
        this.parent = parent;
        this.index = index;
        symbols = new Symbol[parent.config.symbols_count];
        for (int i = 0; i < symbols.length; i++)
            symbols[i] = new Symbol(this, randomSymbol());
    }

    private SymbolType randomSymbol() {
        SymbolType[] list = parent.config.symbols;
        return list[utils.getRandom(list.length)];
    }

    /**
     * Lays the symbols out in machine coordinates from the config fractions.
     */
    void layout(float width, float height) {
        SlotsConfig conf = parent.config;
        for (int row = 0; row < symbols.length; row++) {
            int r = symbols.length - row - 1;
            symbols[row].setBounds(conf.left_padding[index] * width,
                    (conf.bottom_padding + r * (conf.symbol_height + conf.vertical_padding)) * height,
                    conf.symbol_width * width, conf.symbol_height * height);
        }
    }

    void start() {
        spinning = true;
        time = 0;
        for (Symbol symbol : symbols)
            symbol.stopAnimation();
    }

    /**
     * Stops on target, top row first. A null target keeps the symbols shown now.
     */
    void stop(SymbolType[] target) {
        spinning = false;
        if (target != null)
            for (int i = 0; i < symbols.length && i < target.length; i++)
                symbols[i].set(target[i], null);
    }

    Symbol getSymbol(int row) {
        return symbols[row];
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (spinning) {
            time += delta;
            for (; time >= STEP; time -= STEP) {
                for (int i = symbols.length - 1; i > 0; i--)
                    symbols[i].set(symbols[i - 1].getType(), null);
                symbols[0].set(randomSymbol(), null);
            }
        }
        for (Symbol symbol : symbols)
            symbol.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (Symbol symbol : symbols)
            symbol.draw(batch, parentAlpha);
    }
}
