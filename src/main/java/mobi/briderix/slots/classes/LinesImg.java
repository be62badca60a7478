package mobi.briderix.slots.classes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.enums.SymbolType;

/**
 * The won lines of the last spin and the one shown now. With an atlas, the shown line is drawn as
 * its image (region "line", indexed by the line number) over the machine.
 */
public class LinesImg {
    private final Machine<? extends Reel> parent;
    private final TextureAtlas atlas;
    private final Array<LineImg> lines = new Array<>();
    private LineImg shown;

    LinesImg(Machine<? extends Reel> parent, TextureAtlas atlas) {
        this.parent = parent;
        this.atlas = atlas;
    }

    /**
     * Null arrays leave no won lines.
     */
    void set(int[] lines, int[] awards, SymbolType[] symbols, int[] counts) {
        this.lines.clear();
        shown = null;
        if (lines != null)
            for (int i = 0; i < lines.length; i++)
                this.lines.add(new LineImg(lines[i], awards[i], symbols[i], counts[i]));
    }

    LineImg get(int i) {
        return lines.get(i);
    }

    LineImg getShown() {
        return shown;
    }

    void show(LineImg line) {
        shown = line;
    }

    public int getCount() {
        return lines.size;
    }

    /**
     * The won line with the 0-based index, or null when that line did not win.
     */
    public LineImg getLineByIndex(int index) {
        for (int i = 0; i < lines.size; i++)
            if (lines.get(i).line == index + 1)
                return lines.get(i);
        return null;
    }

    public void draw(Batch batch) {
        if (shown != null && atlas != null) {
            TextureRegion region = atlas.findRegion("line", shown.line);
            if (region != null)
                batch.draw(region, parent.getX(), parent.getY(), parent.getWidth(), parent.getHeight());
        }
    }

    public static class LineImg {
        final int line;
        final int award;
        private final SymbolType symbol;
        private final int count;

        LineImg(int line, int award, SymbolType symbol, int count) {
            this.line = line;
            this.award = award;
            this.symbol = symbol;
            this.count = count;
        }

        public SymbolType getSymbol() {
            return symbol;
        }

        public int getCount() {
            return count;
        }
    }
}
