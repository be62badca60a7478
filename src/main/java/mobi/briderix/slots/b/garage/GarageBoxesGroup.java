/*
 * Builds the box-picking screen of the garage bonus game as one scene2d Group laid out on a 1024
 * by 516 canvas. It holds a background, three tool gauges, five clickable boxes, two MGarage
 * animation actors, a message board for the running award and a game-over window. The owner drives
 * it through setIndex, openBox, setBoxState, setGaugeState and setAward. It receives clicks,
 * opened events and end-of-animation events through one BoxOpenedListener. Each GarageBox runs its
 * own frame animation in act and reports through a private BoxListener; the group either forwards
 * that report or, when a gauge is full, turns it into a bonus added to the award.
 */
package mobi.briderix.slots.b.garage;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Numeric;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class GarageBoxesGroup extends Group implements Resizable {
    // ** Обект фона окна
    private final DrawableActor background;
    // ** Объект фона нижнего поля
    private final DrawableActor floor_bg;
    // ** Индикаторы коробок
    private final GarageBoxesGauge[] gauges;
    // ** Слоты для выигрыша (коробки)
    private final GarageBox[] boxes;
    // ** Объект Кот
    private final MGarage.AlkoCat cat;
    // ** Объект Алкаш
    private final MGarage.AlkoMan alko;
    // ** Табло
    private final MGarage.MessageBoard board;
    // ** Конец игры
    private final GarageLocksGroup.GameOverWindow window;
    // ** Индикатор, полный заполненный
    private int gauge_index;
    // ** Выигрыш за заполненный индикатор
    private int gauge_award;
    // ** Обработчик событий
    private BoxOpenedListener listener;
    // ** Выигрыш всего
    private int award;
    // ** Активная коробка
    private int index;

    /**
     * Actors are added in drawing order, so the background is painted first and the game-over
     * window last, on top of everything. The box listeners below use board, which is assigned
     * later in this constructor; this works because box callbacks only fire from act, after
     * construction has finished.
     */
    private GarageBoxesGroup(Texture background, TextureAtlas atlas, TextureAtlas ani) {
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);
        floor_bg = DrawableActor.newInstance(atlas.findRegion("floor_digits"));
        super.addActor(floor_bg);
        // The gauges use content indices 1, 2 and 3 from getContentIndex, and each index also
        // picks the item image that gauge shows.
        gauges = new GarageBoxesGauge[]{
                GarageBoxesGauge.newInstance(atlas, getContentIndex("WRENCH")),
                GarageBoxesGauge.newInstance(atlas, getContentIndex("HAMMER")),
                GarageBoxesGauge.newInstance(atlas, getContentIndex("JIGSAW"))
        };
        // The increment sits inside the addActor call, so the loop body is empty and each gauge is
        // added once.
        for (int g = 0; g < gauges.length; super.addActor(gauges[g++]));
        boxes = new GarageBox[5];
        int b;
        for (b = 0; b < boxes.length; b++) {
            boxes[b] = GarageBox.newInstance(atlas, b);
            // IntClickListener carries the box number in value, so a click on box b reports b.
            boxes[b].addListener(new IntClickListener(b) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) listener.clicked(value);
                }
            });
            boxes[b].setListener(new BoxListener() {
                @Override
                public void opened(int index) {
                    // A non-negative gauge_index means setGaugeState reported a full gauge, so
                    // this opened event pays the bonus instead of being forwarded. Example: award
                    // 300 and gauge 1 full with 50 gives award 350. Gauge 1's label animates to 0
                    // and the board animates to 350, each over one second. The state is then
                    // cleared, so the bonus is paid only once.
                    if (gauge_index >= 0) {
                        award += gauge_award;
                        gauges[gauge_index].changeValue(0, 1F);
                        board.changeAward(award, 1F);
                        gauge_index = -1;
                        gauge_award = 0;
                    } else if (listener != null) listener.opened(index);
                }

                @Override
                public void animationOver(int index) {
                    // Fires when a box's label finishes changing value, and right after a stop
                    // animation ends.
                    if (listener != null) listener.animationOver(index);
                }
            });
            super.addActor(boxes[b]);
        }
        cat = MGarage.AlkoCat.newInstance(ani);
        super.addActor(cat);
        alko = MGarage.AlkoMan.newInstance(ani);
        super.addActor(alko);
        board = MGarage.MessageBoard.newInstance(ani, true);
        // The end of the board's award animation is reported as index -1, the same index getAward
        // treats as the total.
        board.setAwardListener(new Numeric.NumericListener() {
            @Override
            public void over() {
                if (listener != null) listener.animationOver(-1);
            }
        });
        super.addActor(board);
        window = GarageLocksGroup.GameOverWindow.newInstance(ani);
        super.addActor(window);
        // Start state: no pending gauge bonus, no listener, zero award and box 0 active, so
        // openBox only affects box 0 until setIndex changes it.
        gauge_index = -1;
        gauge_award = 0;
        listener = null;
        award = 0;
        index = 0;
    }

    /**
     * Gauges sit 106 px apart from x 260 (260, 366, 472). Boxes sit 116 px apart from x 90 (90,
     * 206, 322, 438, 554). Boxes are 190 wide and so overlap, but the hit zone in GarageBox.hit
     * keeps their clickable areas apart.
     */
    public static GarageBoxesGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas ani) {
        GarageBoxesGroup instance = new GarageBoxesGroup(background, atlas, ani);
        // setBounds is overridden below, so this call also stretches the background over the whole
        // group.
        instance.setBounds(0, 0, 1024, 516);
        int i;
        for (i = 0; i < instance.gauges.length; i++) {
            instance.gauges[i].setBounds(260 + 106 * i, 260, 100, 200);
        }
        for (i = 0; i < instance.boxes.length; i++) {
            instance.boxes[i].setBounds(90 + 116 * i, 124, 190, 260);
        }
        instance.floor_bg.setBounds(250, 210, 306, 36);
        instance.cat.setBounds(840, 140, 90, 90);
        instance.alko.setBounds(753, 64, 270, 130);
        instance.board.setBounds(810, 380, 200, 85);
        instance.window.setBounds(212, 160, 600, 220);
        // The window starts hidden until showGameOverWindow makes it visible.
        instance.window.hide();
        return instance;
    }

    @Override
    public void resize(int width, int height) {
        window.resize(width, height);
        board.resize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The background follows every move or resize of the group so it always covers it fully.
        super.setBounds(x, y, width, height);
        background.setBounds(0, 0, width, height);
    }

    /**
     * Restores a box without animation: an opened box jumps to its final frame through openNow,
     * and any other box returns to the closed state. content must not be null, because
     * getContentIndex calls equals on it.
     */
    public void setBoxState(int index, boolean opened, int award, String content) {
        if (opened) boxes[index].openNow(getContentIndex(content), award);
        else boxes[index].close();
    }

    public void openBox(int index, int award, String content) {
        // Ignored unless index is the active box set by setIndex. An unknown content name maps to
        // -1, which makes the box play its stop animation instead of showing an item.
        if (this.index == index) boxes[index].open(getContentIndex(content), award);
    }

    /**
     * setGauge clamps count, so values above 5 show no marks. A count of 5 or more records this
     * gauge and its award as the bonus for the next box-opened event. A lower count leaves any
     * earlier pending bonus in place.
     */
    public void setGaugeState(int index, int count, int award) {
        gauges[index].setGauge(count);
        gauges[index].setValue(award);
        if (count >= 5) {
            gauge_index = index;
            gauge_award = award;
        }
    }

    public void showGameOverWindow(boolean value) {
        window.setVisible(value);
    }

    /**
     * Sets both the total shown on the board and the base to which a gauge bonus is later added.
     */
    public void setAward(int award) {
        board.showTotalAward(award);
        this.award = award;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAward(int index) {
        // A negative index gives the total award and an index past the last box gives 0. Any other
        // index gives that box's award, so getAward(-1) is the total and getAward(5) is 0.
        return index < 0 ? award : index >= boxes.length ? 0 : boxes[index].getAward();
    }

    /**
     * Sums the awards of boxes 0 through index inclusive, and a negative index gives 0. Example:
     * awards 10, 0 and 25 give getTotalAward(2) = 35.
     */
    public int getTotalAward(int index) {
        int total = 0;
        for (int i = 0; i <= index; i++) {
            total += boxes[i].getAward();
        }
        return total;
    }

    public void changeAward(int award, float time) {
        board.changeAward(award, time);
    }

    /**
     * The box's label animates to award over time seconds. When it finishes, animationOver is
     * reported with that box's index.
     */
    public void changeAward(int index, int award, float time) {
        boxes[index].changeAward(award, time);
    }

    public void setListener(BoxOpenedListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a content name to an item image index: WRENCH 1, HAMMER 2, JIGSAW 3, LANTERN 4, DISC 5,
     * anything else -1. The comparison is case-sensitive.
     */
    private int getContentIndex(String content) {
        int index = -1;
        if (content.equals("WRENCH")) index = 1;
        else if (content.equals("HAMMER")) index = 2;
        else if (content.equals("JIGSAW")) index = 3;
        else if (content.equals("LANTERN")) index = 4;
        else if (content.equals("DISC")) index = 5;
        return index;
    }

    // ** Индикаторы инструментов
    private static class GarageBoxesGauge extends Actor {
        // ** Массив для нарисовки индикатора
        // (left, bottom, width, height) относительно ширины и высоты
        private static final float BOUNDS[][] = {
                {0.32f, 0.085f, 0.363f, 0.134f},
                {0.32f, 0.233f, 0.363f, 0.134f},
                {0.32f, 0.378f, 0.363f, 0.134f},
                {0.32f, 0.525f, 0.363f, 0.134f},
                {0.32f, 0.672f, 0.363f, 0.134f},
                {0.200f, -0.130f, 0.600f, 0.300f}
        };
        private final TextureRegion background;
        private final TextureRegion scale_mark;
        private final TextureRegion item;
        private final TextureLabel label;
        /**
         * Number of filled marks drawn, kept in 0..5 by setGauge.
         */
        private int gauge;

        private GarageBoxesGauge(TextureAtlas atlas, int item_index) {
            background = atlas.findRegion("scale");
            scale_mark = atlas.findRegion("scale_mark");
            item = atlas.findRegion("item", item_index);
            label = TextureLabel.newInstance(atlas, "digit_scale");
            gauge = 0;
        }

        public static GarageBoxesGauge newInstance(TextureAtlas atlas, int item_index) {
            // The label starts at 0 with 16 by 22 digits, and the gauge starts with no marks.
            GarageBoxesGauge instance = new GarageBoxesGauge(atlas, item_index);
            instance.label.setDigitSize(16, 22, 0);
            instance.label.setValue(0);
            instance.setGauge(0);
            return instance;
        }

        @Override
        public void act(float delta) {
            label.act(delta);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            float x = super.getX(), y = super.getY();
            float w = super.getWidth(), h = super.getHeight();
            batch.draw(background, x, y, w, h);
            // Marks use BOUNDS rows 0 to gauge-1 from the bottom up, and row 5 places the item
            // icon 13% of the height below the actor. For a 100 by 200 gauge at (260, 260), the
            // first mark lies at (292, 277) and measures 36.3 by 26.8.
            for (int i = 0; i < gauge; i++) {
                batch.draw(scale_mark, x + BOUNDS[i][0] * w, y + BOUNDS[i][1] * h, BOUNDS[i][2] * w, BOUNDS[i][3] * h);
            }
            batch.draw(item, x + BOUNDS[5][0] * w, y + BOUNDS[5][1] * h, BOUNDS[5][2] * w, BOUNDS[5][3] * h);
            label.draw(batch, parentAlpha);
        }

        @Override
        public Actor hit(float x, float y, boolean touchable) {
            // ** индикатор не реагирует на нажатия
            return null;
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The label covers the top 19% of the height, starting at 80.8%. For a 100 by 200
            // gauge at y 260 it starts at y 421.6 and is 38 high. It uses parent coordinates
            // because draw renders it directly in the gauge's batch space, not as a child.
            label.setBounds(x, y + 0.808f * height, width, 0.19f * height);
        }

        public void changeValue(int value, float time) {
            // Animates the shown number to value over time seconds; the group uses it to drain a
            // paid gauge to 0.
            label.changeValue(value, time, false);
        }

        public void setValue(int value) {
            label.setValue(value);
        }

        public void setGauge(int value) {
            // Values above 5 reset to 0 instead of capping at 5, and negative values become 0.
            // This keeps draw within BOUNDS rows 0..4.
            if (value > 5) value = 0;
            else if (value < 0) value = 0;
            gauge = value;
        }
    }

    public interface BoxOpenedListener {
        void opened(int index);

        void animationOver(int index);

        void clicked(int index);
    }

    private interface BoxListener {
        void animationOver(int index);

        void opened(int index);
    }

    // ** Коробки
    private static class GarageBox extends Actor {
        /**
         * TIME is the seconds per animation frame; HEIGHT is the share of the actor height used by
         * box frames, while stop frames use the full height.
         */
        private final float TIME = 0.1f;
        private final float HEIGHT = 0.486f;
        /**
         * Example: for a width of 190 the clickable strip runs from x 30.4 to 144.4.
         */
        private final float HIT_ZONE[] = {0.16f, 0.76f};  // ** left, right в долях относительно ширины
        // ** Позиция (left, bottom, width, height) результата относительно ширины и высоты
        private final float BOUNDS[] = {0.24f, 0.04f, 0.42f, 0.3f};
        private final TextureRegion items[];
        private final TextureRegion background[];
        private final TextureRegion explode[];
        private final TextureRegion box_stop[];
        private final TextureRegion cover;
        private final TextureLabel label;
        private BoxListener listener;
        // ** Номер коробки
        private int index;
        // ** Выигрыш текущий
        private int award;
        // ** Кадр текущий анимации
        private int frame;
        // ** Переменная промежуточая (хранит время)
        private float time;
        // ** Состояние коробки: закрыта, анимация открытия, анимация остановки, открыта, остановлена
        private int mode;
        // ** Изображение предмета, которое будет отображаться в прозрачном окне
        private int item;

        private GarageBox(TextureAtlas atlas, int index) {
            items = Machine.loadTextures(atlas, "item", 8, 0);
            background = Machine.loadTextures(atlas, "box", 10, 0);
            // explode has the same length as background, but only entries from index 4 are filled,
            // so the entries for frames 0 to 3 stay null.
            explode = new TextureRegion[background.length];
            for (int i = 4; i < explode.length; i++) explode[i] = atlas.findRegion("box_a", i);
            box_stop = Machine.loadTextures(atlas, "stop", 12, 0);
            cover = atlas.findRegion("box_cover");
            label = TextureLabel.newInstance(atlas, "digit_award");
            // For a box opened with an item, animationOver comes from here once the label finishes
            // changing value. A stopped box sends it from act instead.
            label.setListener(new Numeric.NumericListener() {
                @Override
                public void over() {
                    if (listener != null) listener.animationOver(GarageBox.this.index);
                }
            });
            listener = null;
            this.index = index;
            award = 0;
            frame = 0;
            time = 0f;
            mode = 0;
            item = -1;
        }

        public static GarageBox newInstance(TextureAtlas atlas, int index) {
            GarageBox instance = new GarageBox(atlas, index);
            instance.label.setDigitSize(20, 26, 0);
            // close leaves the new box in mode 0 at frame 0 with a zero label.
            instance.close();
            return instance;
        }

        @Override
        public void act(float delta) {
            // Only modes 1 and 2 advance. The loop catches up if delta spans several TIME steps:
            // delta 0.25 from time 0 advances two frames and keeps 0.05.
            if (mode == 1 || mode == 2) {
                time += delta;
                while ((mode == 1 || mode == 2) && time >= TIME) {
                    time -= TIME;
                    frame++;
                    if (mode == 1) {
                        // Opening stops on the last background frame in mode 3 and reports opened;
                        // animationOver follows later from the label.
                        if (frame >= background.length) {
                            frame = background.length - 1;
                            mode = 3;
                            if (listener != null) listener.opened(index);
                        }
                    } else {
                        // The stop animation ends in mode 4 and reports opened and animationOver
                        // together, since no award label is drawn in that mode.
                        if (frame >= box_stop.length) {
                            frame = box_stop.length - 1;
                            mode = 4;
                            if (listener != null) {
                                listener.opened(index);
                                listener.animationOver(index);
                            }
                        }
                    }
                }
            }
            label.act(delta);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            float x = super.getX(), y = super.getY();
            float w = super.getWidth(), h = super.getHeight();
            // Box frames fill the lower HEIGHT of the actor. From frame 6 the item is drawn and
            // box_cover goes over it. For a 190 by 260 box, the item lies at x+45.6, y+10.4 and
            // measures 79.8 by 78.
            if (mode == 0 || mode == 1 || mode == 3) {
                batch.draw(background[frame], x, y, w, h * HEIGHT);
                if (frame >= 6) {
                    batch.draw(items[item], x + BOUNDS[0] * w, y + BOUNDS[1] * h, w * BOUNDS[2], h * BOUNDS[3]);
                    batch.draw(cover, x, y, w, h * HEIGHT);
                }
                // Because explode entries below 4 are null, the overlay shows only from frame 4 of
                // the opening.
                if (mode == 1 && explode[frame] != null) {
                    batch.draw(explode[frame], x, y, w, h * HEIGHT);
                }
            } else if (mode == 2 || mode == 4) {
                batch.draw(box_stop[frame], x, y, w, h);
            } else {
                // Any other mode value falls back to the first stop frame.
                batch.draw(box_stop[0], x, y, w, h);
            }
            // The award label is shown only for a box opened with an item.
            if (mode == 3) {
                label.draw(batch, parentAlpha);
            }
        }

        @Override
        public Actor hit(float x, float y, boolean touchable) {
            Actor actor = this;
            // Within the actor bounds, only the strip from 16% to 76% of the width counts. With
            // boxes 116 apart this leaves 2 px between neighbouring strips, so a click reaches one
            // box only.
            if (super.hit(x, y, touchable) != null) {
                float w = super.getWidth();
                if (!(x >= HIT_ZONE[0] * w && x < HIT_ZONE[1] * w)) {
                    actor = null;
                }
            } else actor = null;
            return actor;
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // Example: a 190 by 260 box at (90, 124) puts the label at (120.4, 217.6), 114 by 26,
            // which matches the 26 px digit height.
            label.setBounds(x + 0.160f * width, y + 0.360f * height, 0.600f * width, 0.1f * height);
        }

        public void open(int item, int award) {
            this.award = award;
            label.setValue(award);
            // An item outside 0..7 becomes -1 and selects the stop animation (mode 2) instead of
            // the opening (mode 1). Both start from frame 0.
            if (item > 7) item = -1;
            else if (item < 0) item = -1;
            this.item = item;
            mode = this.item >= 0 ? 1 : 2;
            frame = 0;
            time = 0f;
        }

        /**
         * Jumps to the final frame of mode 3 or mode 4. act only animates modes 1 and 2, so no
         * listener call follows.
         */
        public void openNow(int item, int award) {
            this.award = award;
            label.setValue(award);
            if (item > 7) item = -1;
            else if (item < 0) item = -1;
            this.item = item;
            if (this.item >= 0) {
                mode = 3;
                frame = background.length - 1;
            } else {
                mode = 4;
                frame = box_stop.length - 1;
            }
            time = 0f;
        }

        public void close() {
            // Resets award, item and animation so the box draws its first closed frame with a zero
            // label.
            label.setValue(0);
            award = 0;
            item = -1;
            time = 0f;
            frame = 0;
            mode = 0;
        }

        public void changeAward(int award, float time) {
            label.changeValue(award, time, false);
        }

        public int getAward() {
            return award;
        }

        public void setListener(BoxListener listener) {
            this.listener = listener;
        }
    }
}
