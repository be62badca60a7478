package mobi.briderix.slots.classes;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.effects.MoveX;
import mobi.briderix.slots.effects.MoveY;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.listeners.LineShowedListener;
import mobi.briderix.slots.listeners.LinesShowedListener;
import mobi.briderix.slots.listeners.MachineStoppedListener;
import mobi.briderix.slots.listeners.ReelStoppedListener;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;
import mobi.briderix.slots.utils.utils;

/**
 * The reels of a slot. A spin runs: start(), the reels spin, setResult() hands over the server's
 * symbols and won lines, the reels stop one by one from the left, machineStopped(), each won line
 * is shown with its award (lineShowed), then linesShowed(), also when nothing won. While an award
 * is pending the won lines keep cycling; once it is taken (or lost) they end at once.
 */
public abstract class Machine<R extends Reel> extends Group {
    /**
     * The row (0 = top) on each reel of lines 1 to 9. The server uses the same table.
     */
    private static final int[][] LINES = {{1, 1, 1, 1, 1}, {0, 0, 0, 0, 0}, {2, 2, 2, 2, 2}, {0, 1, 2, 1, 0},
            {2, 1, 0, 1, 2}, {0, 0, 1, 2, 2}, {2, 2, 1, 0, 0}, {1, 0, 0, 0, 1}, {1, 2, 2, 2, 1}};
    private static final Color[] COLORS = {Color.RED, Color.YELLOW, Color.LIME, Color.CYAN, Color.MAGENTA,
            Color.ORANGE, Color.PURPLE, Color.SKY, Color.PINK};
    /**
     * Least spin time, time between two reel stops, time one won line is shown and time the active
     * lines are shown after a change, in seconds.
     */
    private static final float SPIN_TIME = 1f, STOP_TIME = 0.3f, LINE_TIME = 1f, PREVIEW_TIME = 1.5f;
    private static ShapeRenderer shapes;

    public SlotsConfig config;
    public TextureAtlas atlas;
    /**
     * Set by subclasses after the constructor, so it is read only when symbols are highlighted.
     */
    protected AnimationInfo[] animation;
    protected boolean started;
    /**
     * The won lines. img_lines is always set and draws the shown line's image when the config has
     * a lines atlas; without one, lines is the same object and the lines are drawn as shapes.
     */
    protected LinesImg lines;
    protected LinesImg img_lines;
    protected Texture background;
    protected TextureRegion foreground;
    protected Effects effects;
    protected final Array<R> reels = new Array<>();

    private final Array<LineShowedListener> line_listeners = new Array<>();
    private final Array<LinesShowedListener> lines_listeners = new Array<>();
    private final Array<MachineStoppedListener> stopped_listeners = new Array<>();
    private final Array<ReelStoppedListener> reel_listeners = new Array<>();

    private SymbolType[][] result;
    private int[] win_lines, win_awards, win_counts;
    private SymbolType[] win_symbols;
    private int next_reel;
    private float stop_time;
    /**
     * Index in the won lines of the line shown now, -1 for none.
     */
    private int line_index = -1;
    private float line_time;
    private boolean award_lines_showed;
    private int active_lines;
    private float preview_time;

    protected Machine(SlotsType type) {
        config = SlotsConfig.get(type);
        atlas = Connection.getManager().get(config.filename, TextureAtlas.class);
        initialize(type);
    }

    public static DefaultMachine newInstance(Basic parent, SlotsType type) {
        return new DefaultMachine(parent, type);
    }

    /**
     * The frames of region name with the indexes start to start + count - 1.
     */
    public static TextureRegion[] loadTextures(TextureAtlas atlas, String name, int count, int start) {
        TextureRegion[] frames = new TextureRegion[count];
        for (int i = 0; i < count; i++) {
            frames[i] = atlas.findRegion(name, start + i);
        }
        return frames;
    }

    protected abstract R newReel(int index);

    /**
     * Runs inside the constructor, after config and atlas are set. One reel per left_padding entry.
     */
    public void initialize(SlotsType type) {
        background = Connection.getManager().get(config.machine_bg, Texture.class);
        foreground = atlas.findRegion("foreground");
        effects = new Effects(this);
        String lines_atlas = config.getLinesAtlas();
        img_lines = new LinesImg(this, lines_atlas == null ? null
                : Connection.getManager().get(lines_atlas, TextureAtlas.class));
        lines = lines_atlas == null ? img_lines : null;
        for (int i = 0; i < config.left_padding.length; i++) {
            R reel = newReel(i);
            reels.add(reel);
            addActor(reel);
        }
    }

    public void addListener(LineShowedListener listener) {
        line_listeners.add(listener);
    }

    public void addListener(LinesShowedListener listener) {
        lines_listeners.add(listener);
    }

    public void addListener(MachineStoppedListener listener) {
        stopped_listeners.add(listener);
    }

    public void addListener(ReelStoppedListener listener) {
        reel_listeners.add(listener);
    }

    @Override
    protected void sizeChanged() {
        for (int i = 0; i < reels.size; i++)
            reels.get(i).layout(getWidth(), getHeight());
    }

    /**
     * Nothing of the base machine is sized in screen pixels.
     */
    public void resize(int width, int height) {
    }

    public boolean isStarted() {
        return started;
    }

    public void setActiveLines(int count) {
        active_lines = count;
        preview_time = PREVIEW_TIME;
    }

    /**
     * Replaces the symbol effects with the "move_x" / "move_y" entries of json, which may be null.
     * Other entry types belong to the stages.
     */
    public void addEffects(JsonArray json) {
        effects.clear();
        for (int i = 0; json != null && i < json.length(); i++) {
            try {
                JsonObject e = json.getJsonObject(i);
                String type = e.getString("type");
                if (type.equals("move_x"))
                    effects.add(new MoveX(effects, SymbolType.valueOf(e.getString("symbol")),
                            e.getInt("from"), e.getInt("to"), e.getInt("row")));
                else if (type.equals("move_y"))
                    effects.add(new MoveY(effects, SymbolType.valueOf(e.getString("symbol")),
                            e.getInt("from"), e.getInt("to"), e.getInt("reel")));
            } catch (StringCodeException | IllegalArgumentException e) {
                Log.log("Bad effect.", e);
            }
        }
    }

    public void start() {
        if (started)
            return;
        started = true;
        result = null;
        next_reel = 0;
        stop_time = SPIN_TIME;
        preview_time = 0;
        line_index = -1;
        award_lines_showed = false;
        img_lines.set(null, null, null, null);
        utils.playSound(getMachineStartSound());
        utils.playSound(getStartSpinSound());
        for (int i = 0; i < reels.size; i++)
            reels.get(i).start();
    }

    /**
     * reels[reel][row] are the final symbols, row 0 at the top; lines are the 1-based won lines
     * with the award, symbol and symbol count of each. While spinning, the reels then stop on
     * them; on an idle machine the symbols are shown at once and no lines.
     */
    public void setResult(SymbolType[][] reels, int[] lines, int[] awards, SymbolType[] line_symbols,
                          int[] line_counts) {
        if (started) {
            result = reels;
            win_lines = lines;
            win_awards = awards;
            win_symbols = line_symbols;
            win_counts = line_counts;
        } else {
            for (int i = 0; i < this.reels.size; i++)
                this.reels.get(i).stop(reels[i]);
        }
    }

    /**
     * Stops the remaining reels at once, once the result is there.
     */
    public void stopNow() {
        while (started && result != null)
            stopReel();
    }

    /**
     * Ends a spin that has no result: the reels stay on their current symbols and no line is
     * shown.
     */
    public void stopError() {
        if (!started)
            return;
        for (int i = next_reel; i < reels.size; i++)
            reels.get(i).stop(null);
        started = false;
        machineStopped();
    }

    /**
     * Stops cycling the won lines once they have been shown.
     */
    public void awardTaken() {
        if (award_lines_showed)
            showLine(-1);
    }

    public void stopSound() {
        utils.stopSound(getStartSpinSound());
    }

    private void stopReel() {
        R reel = reels.get(next_reel);
        reel.stop(result[next_reel]);
        utils.playSound(getReelStopSound());
        for (int i = 0; i < reel_listeners.size; i++)
            reel_listeners.get(i).stopped(reel);
        if (++next_reel == reels.size) {
            started = false;
            img_lines.set(win_lines, win_awards, win_symbols, win_counts);
            animate(null);
            machineStopped();
            showLine(0);
        }
    }

    /**
     * Shows the won line at index, or none for -1. Past the last line, or once the award is gone,
     * the first pass ends with linesShowed, and the lines start over while an award is pending.
     */
    private void showLine(int index) {
        if (index >= img_lines.getCount() || Connection.getInstance().getAward() <= 0) {
            if (!award_lines_showed) {
                award_lines_showed = true;
                linesShowed();
                if (started)
                    return;
            }
            index = img_lines.getCount() > 0 && Connection.getInstance().getAward() > 0 ? 0 : -1;
        }
        line_index = index;
        LinesImg.LineImg line = index < 0 ? null : img_lines.get(index);
        img_lines.show(line);
        animate(line);
        if (line != null) {
            line_time = LINE_TIME;
            lineShowed(line.line, line.award);
        }
    }

    /**
     * Plays the animation of the highlighted symbols and of the winning symbols of line.
     */
    private void animate(LinesImg.LineImg line) {
        SymbolType[] highlighted = getHighlightedSymbols();
        for (int i = 0; i < reels.size; i++)
            for (int row = 0; row < config.symbols_count; row++) {
                Symbol symbol = reels.get(i).getSymbol(row);
                boolean on = line != null && i < line.getCount() && LINES[line.line - 1][i] == row;
                for (SymbolType type : highlighted)
                    on |= type == symbol.getType();
                symbol.clearAnimations();
                if (on && animation != null)
                    for (AnimationInfo info : animation)
                        if (info.type == symbol.getType())
                            symbol.addAnimation(loadTextures(atlas, info.region, info.frames, 0), info.seconds);
                symbol.playAnimation();
            }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effects.act(delta);
        preview_time -= delta;
        if (started) {
            stop_time -= delta;
            if (result != null && stop_time <= 0) {
                stopReel();
                stop_time = STOP_TIME;
            }
        } else if (line_index >= 0 && ((line_time -= delta) <= 0 || Connection.getInstance().getAward() <= 0)) {
            showLine(line_index + 1);
        }
    }

    /**
     * Background, reels (the children, in machine coordinates), effects, foreground, line images
     * and line shapes; all but the children in stage coordinates.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(background, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);
        effects.draw(batch, parentAlpha);
        if (foreground != null)
            batch.draw(foreground, getX(), getY(), getWidth(), getHeight());
        batch.flush();
        img_lines.draw(batch);
        drawShapes(batch, parentAlpha);
    }

    /**
     * Draws the active lines for a while after a change, else the won line shown now, with frames
     * round its winning symbols.
     */
    protected void drawShapes(Batch batch, float parentAlpha) {
        LinesImg.LineImg line = img_lines.getShown();
        if (preview_time <= 0 && line == null)
            return;
        batch.end();
        if (shapes == null)
            shapes = new ShapeRenderer();
        shapes.setProjectionMatrix(batch.getProjectionMatrix());
        shapes.setTransformMatrix(batch.getTransformMatrix());
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        if (preview_time > 0)
            for (int n = 1; n <= active_lines && n <= LINES.length; n++)
                drawLine(n, 0);
        else
            drawLine(line.line, line.getCount());
        shapes.end();
        batch.begin();
    }

    /**
     * Line n, with frames round its first count symbols: a dark edge first, then its colour, so
     * that the colour reads on any symbol.
     */
    private void drawLine(int n, int count) {
        drawLine(n, count, Color.BLACK, 8);
        drawLine(n, count, COLORS[n - 1], 4);
    }

    private void drawLine(int n, int count, Color color, float t) {
        shapes.setColor(color);
        float w = config.symbol_width * getWidth(), h = config.symbol_height * getHeight();
        float px = 0, py = 0;
        for (int i = 0; i < reels.size; i++) {
            Symbol symbol = reels.get(i).getSymbol(LINES[n - 1][i]);
            float x = getX() + symbol.getX(), y = getY() + symbol.getY();
            if (i > 0)
                shapes.rectLine(px, py, x + w / 2, y + h / 2, t);
            px = x + w / 2;
            py = y + h / 2;
            if (i < count) {
                shapes.rectLine(x, y, x + w, y, t);
                shapes.rectLine(x + w, y, x + w, y + h, t);
                shapes.rectLine(x + w, y + h, x, y + h, t);
                shapes.rectLine(x, y + h, x, y, t);
            }
        }
    }

    public int getSymbolsCount(SymbolType type) {
        int count = 0;
        for (int i = 0; i < reels.size; i++)
            for (int row = 0; row < config.symbols_count; row++)
                if (reels.get(i).getSymbol(row).getType() == type)
                    count++;
        return count;
    }

    public int getAwardLinesCount() {
        return img_lines.getCount();
    }

    /**
     * False during the first pass over the won lines of a spin, true after it.
     */
    public boolean isAwardLinesShowed() {
        return award_lines_showed;
    }

    /**
     * Symbols that play their animation once the reels have stopped; none by default.
     */
    protected SymbolType[] getHighlightedSymbols() {
        return new SymbolType[0];
    }

    /**
     * Called when the last reel has stopped, after the won lines and symbols are in place.
     */
    protected void machineStopped() {
        for (int i = 0; i < stopped_listeners.size; i++)
            stopped_listeners.get(i).stopped(this);
    }

    /**
     * Called each time a won line is shown; during the first pass it plays the line's sound and
     * tells the listeners.
     */
    protected void lineShowed(int line, int award) {
        if (!award_lines_showed) {
            utils.playSound(Connection.getManager().get(SoundList.LINE_WINS_9X[line - 1], Sound.class));
            for (int i = 0; i < line_listeners.size; i++)
                line_listeners.get(i).line_showed(this, line, award);
        }
    }

    protected void linesShowed() {
        for (int i = 0; i < lines_listeners.size; i++)
            lines_listeners.get(i).lines_showed(this);
    }

    protected Sound getReelStopSound() {
        return null;
    }

    protected Sound getMachineStartSound() {
        return null;
    }

    protected Sound getStartSpinSound() {
        return null;
    }

    public static class DefaultMachine extends Machine<Reel> {

        protected DefaultMachine(Basic parent, SlotsType type) {
            super(type);
        }

        @Override
        protected Reel newReel(int index) {
            return new Reel(this, index);
        }
    }
}
