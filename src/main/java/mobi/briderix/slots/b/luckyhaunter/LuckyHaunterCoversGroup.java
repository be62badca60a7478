/*
 * Runs the bonus screen for this slot as a libGDX scene2d group. It holds a background, two
 * caption images, animated characters, five covers, two chicken plates, bonus arrows and three
 * digit counters. Clicks, openings and finished animations from covers and plates go to one
 * BoxOpenedListener by index, and nothing is sent while no listener is set. setBoxState and
 * openBox flip covers, add each first winning cover to totalAward and refresh the win counter.
 * setSuperGame switches between cover mode and plate mode, and openPlate acts only in plate mode.
 * Instances come from newInstance, which lays out every child in a 1024x516 space.
 */
package mobi.briderix.slots.b.luckyhaunter;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.ArrayList;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class LuckyHaunterCoversGroup extends Group implements Resizable {

    /**
     * Chooses whether covers or plates are shown and gates both openPlate overloads. It stays
     * false until setSuperGame(true) is called.
     */
    private boolean isSuperGame = false;

    private final DrawableActor background;
    private final DrawableActor find_chicken;
    private final DrawableActor look_under;

    private int awardLinesCount;

    private final LuckyHaunterAni.AlcoMan alcoman;
    private final LuckyHaunterAni.Mug mug;
    private final LuckyHaunterAni.Gramophone gramophone;
    private final LuckyHaunterAni.Notes notes;

    private final LuckyHaunterAni.Cover[] covers;
    private final LuckyHaunterAni.ChickenPlate[] plates;

    private final LuckyHaunterAni.BonusArrows arrows;

    /**
     * Stays null until setListener is called. Every forwarding callback checks for null, so events
     * that come earlier are dropped.
     */
    private BoxOpenedListener listener;
    /**
     * Holds the value stored by setAward. getAward returns it for any negative index.
     */
    private int award;
    /**
     * Holds the cover index set by setIndex. openBox acts only on this index, and openPlate shows
     * the left arrow when it is 0 and the right arrow otherwise.
     */
    private int index;

    private final DrawableActor info;
    private final Score totalbet_label;
    private final Score totalwin_label;
    private final Score credit_label;


    /**
     * Running win of this bonus, starting at 0. It grows on the first opening of a winning cover
     * and on each openPlate call.
     */
    private int totalAward;

    /**
     * Children are added in draw order, so the background is drawn first and the info bar with its
     * counters last, on top.
     */
    private LuckyHaunterCoversGroup(Texture background, TextureAtlas atlas, TextureAtlas ani) {
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);

        find_chicken = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("find_chicken")));
        look_under = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("look_under_cover")));

        super.addActor(find_chicken);
        super.addActor(look_under);

        // Derived from the server's line count minus one, with a floor of 1. For example 0 or 1
        // gives 1, and 5 gives 4.
        awardLinesCount = Connection.getInstance().getAwardLinesCount();
        if (awardLinesCount < 2) awardLinesCount = 1;
        else awardLinesCount--;


        alcoman = new LuckyHaunterAni.AlcoMan(new TextureRegion[][]{
                Machine.loadTextures(ani, "anim_blink", 11, 0),
                Machine.loadTextures(ani, "anim_eye_around", 9, 0),
                Machine.loadTextures(ani, "anim_eye_left", 9, 0),
                Machine.loadTextures(ani, "anim_eye_right", 23, 0),
                Machine.loadTextures(ani, "anim_hand_down_talk", 3, 0),
                Machine.loadTextures(ani, "anim_hand_up", 10, 0)});
        alcoman.setHorizontalFlipped(true);
        // Starts the next animation each time one ends, so the character keeps moving without
        // outside calls.
        alcoman.setAnimationListener(new LuckyHaunterAni.AlcoAnimationListener() {
            @Override
            public void animationOver() {
                alcoman.nextAnimation();
            }
        });
        mug = new LuckyHaunterAni.Mug(new TextureRegion[][]{Machine.loadTextures(ani, "mug", 1, 0)});
        gramophone = new LuckyHaunterAni.Gramophone(new TextureRegion[][]{Machine.loadTextures(ani, "anim_gramophone", 6, 0)});
        gramophone.setHorizontalFlipped(true);
        notes = new LuckyHaunterAni.Notes(new TextureRegion[][]{Machine.loadTextures(ani, "anim_notes", 15, 0)});
        notes.setHorizontalFlipped(true);

        super.addActor(alcoman);
        super.addActor(mug);
        super.addActor(gramophone);
        super.addActor(notes);

        // The loop index goes both to the cover and to its IntClickListener, so a click reports
        // the slot number through value.
        covers = new LuckyHaunterAni.Cover[5];
        for (int i = 0; i < covers.length; i++) {
            covers[i] = new LuckyHaunterAni.Cover(atlas, ani, i);
            covers[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) listener.clicked(value);
                }
            });
            covers[i].setOpenedListener(new LuckyHaunterAni.CoverOpenedListener() {
                @Override
                public void opened(int index) {
                    if (listener != null) listener.opened(index);
                }

                @Override
                public void animationOver(int index) {
                    if (listener != null) listener.animationOver(index);
                }
            });
            super.addActor(covers[i]);
        }

        // plates[0] is the left plate and plates[1] the right one, which is how openPlate maps its
        // arguments. Plates report indexes 0 and 1 to the same listener as covers, so only the
        // current mode tells a plate event from a cover event.
        plates = new LuckyHaunterAni.ChickenPlate[2];
        for (int i = 0; i < plates.length; i++) {
            plates[i] = new LuckyHaunterAni.ChickenPlate(atlas, i);
            plates[i].setAnimation(LuckyHaunterAni.PLATE_ANIMS.CLOSED);

            plates[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) listener.clicked(value);
                }
            });
            plates[i].setOpenedListener(new LuckyHaunterAni.CoverOpenedListener() {
                @Override
                public void opened(int index) {
                    if (listener != null) listener.opened(index);
                }

                @Override
                public void animationOver(int index) {
                    if (listener != null) listener.animationOver(index);
                }
            });
            super.addActor(plates[i]);
        }

        arrows = new LuckyHaunterAni.BonusArrows(new TextureRegion[][]{
                Machine.loadTextures(atlas, "arrows", 2, 0),
                Machine.loadTextures(atlas, "arrows_left", 1, 0),
                Machine.loadTextures(atlas, "arrows_right", 1, 0)});

        super.addActor(arrows);

        listener = null;
        award = 0;
        index = 0;


        info = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("info")));
        super.addActor(info);

        totalbet_label = new Score(atlas, "digit_red");
        totalbet_label.setDigitSize(18, 29, 0);
        totalbet_label.setValue(Connection.getInstance().getTotalBet());
        super.addActor(totalbet_label);

        totalwin_label = new Score(atlas, "digit_red");
        totalwin_label.setDigitSize(18, 29, 0);
        // totalAward is still 0 here because the object was just created.
        totalwin_label.setValue(totalAward);
        super.addActor(totalwin_label);

        credit_label = new Score(atlas, "digit_red");
        credit_label.setDigitSize(18, 29, 0);
        credit_label.setValue(Connection.getInstance().getMoney());
        super.addActor(credit_label);

    }

    public static LuckyHaunterCoversGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas ani) {

        LuckyHaunterCoversGroup instance = new LuckyHaunterCoversGroup(background, atlas, ani);
        // The setBounds override below also stretches the background to 1024x516.
        instance.setBounds(0, 0, 1024, 516);


        for (int i = 0; i < instance.covers.length; i++) {
            // Places the five covers 200 apart: x = 40, 240, 440, 640 and 840, each 140 wide with
            // 60 between them.
            instance.covers[i].setBounds(40 + i * 200, 260, 140, 140);
        }

        instance.arrows.setBounds(380, 250, 250, 150);
        instance.arrows.setAnimation(0);

        instance.alcoman.setBounds(96, 61, 165, 123);
        instance.mug.setBounds(180, 58, 50, 53);
        instance.gramophone.setBounds(10, 23, 90, 143);

        instance.notes.setBounds(80, 113, 90, 50);


        instance.find_chicken.setBounds(300, 450, 480, 50);
        instance.look_under.setBounds(280, 450, 520, 50);

        instance.info.setBounds(335, 65, 665, 42);
        // A Score draws its lowest digit at its own x and higher digits further left, so these x
        // values mark the right end of each number.
        instance.totalbet_label.setBounds(506.5f, 71, 89, 42);
        instance.totalwin_label.setBounds(757, 71, 88.5f, 42);
        instance.credit_label.setBounds(973.5f, 71, 88.5f, 42);

        for (int i = 0; i < instance.plates.length; i++) {
            // Places the plates at x = 80 and x = 680.
            instance.plates[i].setBounds(i * 600 + 80, 235, 250, 190);
        }

        return instance;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // Keeps the background the same size as the group whenever the group is resized.
        super.setBounds(x, y, width, height);
        this.background.setBounds(0, 0, width, height);
    }

    /**
     * The award counts only if the cover was not opened before, so an already opened cover adds
     * nothing. The content argument is not read.
     */
    public void setBoxState(int index, boolean opened, int award, String content) {
        // index must be 0 to 4, or the array access throws. Passing false closes the cover and
        // leaves totalAward unchanged.
        if (opened) {
            boolean opened_before = covers[index].isOpened();
            covers[index].flip(award);
            if (!opened_before) {
                if (award > 0) {
                    totalAward += award;
                    totalwin_label.setValue(totalAward);
                    // The character raises a hand on a win and talks on a zero award.
                    alcoman.setAnimation(LuckyHaunterAni.ALCOMAN_ANIMS.HAND_UP);
                } else {
                    alcoman.setAnimation(LuckyHaunterAni.ALCOMAN_ANIMS.HAND_DOWN_TALK);
                }
            }
        } else {
            covers[index].close();
        }
    }

    public void openBox(int index, int award, String content) {
        // Does the same as the opening branch of setBoxState, but only for the index last given to
        // setIndex. Any other index is ignored without notice.
        if (this.index == index) {
            boolean opened_before = covers[index].isOpened();
            covers[index].flip(award);
            if (!opened_before) {
                if (award > 0) {
                    totalAward += award;
                    totalwin_label.setValue(totalAward);
                    alcoman.setAnimation(LuckyHaunterAni.ALCOMAN_ANIMS.HAND_UP);
                } else {
                    alcoman.setAnimation(LuckyHaunterAni.ALCOMAN_ANIMS.HAND_DOWN_TALK);
                }
            }
        }
    }

    public void showGameOverWindow(boolean value) {
    }

    public void setAward(int award) {
        this.award = award;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAward(int index) {
        // A negative index returns the stored award, 5 or more returns 0, and 0 to 4 returns that
        // cover's own award. For example, -1 gives the setAward value.
        if (index < 0) return this.award;
        else if (index >= covers.length) return 0;
        else return covers[index].getAward();
    }


    public void changeAward(int award, float time) {
    }

    public int getTotalAward() {
        return totalAward;
    }

    /**
     * Sums the awards of covers 0 through index inclusive. Index 2 adds covers 0, 1 and 2, a
     * negative index gives 0, and an index of 5 or more throws.
     */
    public int getTotalAward(int index) {
        int total = 0;
        for (int i = 0; i <= index; i++) {
            total += covers[i].getAward();
        }
        return total;
    }

    public void changeAward(int index, int award, float time) {
    }

    public void setListener(BoxOpenedListener listener) {
        this.listener = listener;
    }

    public void setSuperGame(boolean superGame) {
        this.isSuperGame = superGame;
        // The two modes are exclusive: covers and their caption show only outside the super game,
        // and plates, arrows and their caption only inside it.
        boolean coversVisible = !isSuperGame;
        boolean platesVisible = isSuperGame;


        for (int i = 0; i < covers.length; i++) covers[i].setVisible(coversVisible);
        for (int i = 0; i < plates.length; i++) plates[i].setVisible(platesVisible);
        look_under.setVisible(coversVisible);
        arrows.setVisible(platesVisible);
        find_chicken.setVisible(platesVisible);
    }

    public void openPlate(String left, String right) {
        if (!isSuperGame) return;
        // Passes a multiplier of 0, so the plates open and the arrows update while totalAward
        // stays the same.
        openPlate(left, right, 0);
    }

    public void openPlate(String left, String right, int chicken_award) {
        if (!isSuperGame) return;
        // The win is the total bet times the multiplier. A bet of 10 with chicken_award 3 adds 30.
        totalAward += totalbet_label.getValue() * chicken_award;
        totalwin_label.setValue(totalAward);
        // A plate opens only for the states OPENED_WIN and OPENED_FAIL. Any other string leaves it
        // as it is.
        if (left.equals("OPENED_WIN") | left.equals("OPENED_FAIL")) {
            plates[0].open(left);
        }
        if (right.equals("OPENED_WIN") | right.equals("OPENED_FAIL")) {
            plates[1].open(right);
        }

        if (index == 0) {
            arrows.setAnimation(1);
        } else {
            arrows.setAnimation(2);
        }
        // These checks run last, so if either side is still CLOSED the both-arrows animation
        // replaces the side arrow chosen above.
        if (left.equals("CLOSED")) arrows.setAnimation(0);
        if (right.equals("CLOSED")) arrows.setAnimation(0);
    }

    /**
     * Six-digit counter made of one TextureLabel per digit. The labels are not children of this
     * group; draw positions and paints them itself.
     */
    public static class Score extends Group {
        private int value;
        private int digitsCount = 6;
        private int currentDigitsCount = digitsCount;

        private ArrayList<TextureLabel> digits = new ArrayList<>();

        private float digitDistance = 0;
        private float digit_width = 0;
        private float digit_height = 0;

        public Score(TextureAtlas atlas, String region) {
            for (int i = 0; i < digitsCount; i++) {
                digits.add(TextureLabel.newInstance(atlas, region));
                digits.get(digits.size() - 1).setVisible(true);
            }
        }

        public void setValue(int value) {
            this.value = value;
            String s = String.valueOf(this.value);
            int len = s.length();
            // For example, 305 gives len 3, so digit 0 shows 5, digit 1 shows 0, digit 2 shows 3,
            // and digits 3 to 5 are hidden. With more than six digits only the lowest six are
            // shown. A negative value throws, because '-' cannot be parsed as a digit.
            currentDigitsCount = len;
            // digits are stored from the least significant one
            for (int i = 0; i < digitsCount && ((len - 1) - i) >= 0; i++) {
                int d = Integer.parseInt(Character.toString(s.charAt((len - 1) - i)));
                digits.get(i).setValue(d);
            }

            for (int i = 0; i < digitsCount; i++) {
                if (i < currentDigitsCount) digits.get(i).setVisible(true);
                else {
                    digits.get(i).setVisible(false);
                }
            }

            offset();
        }

        public int getValue() {
            return value;
        }

        private void offset() {
            // Spacing is the group width over six; for a width of 89 that is about 14.8. Digit i
            // goes to getX() - i * spacing, which is in the parent's coordinates because the
            // digits are drawn with the parent's batch.
            digitDistance = super.getWidth() / digitsCount;
            for (int i = 0; i < digits.size(); i++)
                digits.get(i).setBounds(getX() - i * digitDistance, getY(), digit_width, digit_height);
        }

        public void setDigitSize(int width, int height, int offset) {
            // Only stores the size when digits exist. offset reads the stored width and height on
            // the next setValue.
            if (digits != null && digits.size() > 0) {
                digit_width = width;
                digit_height = height;
                for (TextureLabel digit : digits) {
                    digit.setDigitSize(width, height, offset);
                }

            }
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // Calls setValue on every frame, so the digit layout follows any later setBounds or
            // width change before the digits are drawn.
            setValue(this.value);
            if (digits != null && digits.size() > 0) {
                for (TextureLabel digit : digits) {
                    digit.draw(batch, parentAlpha);
                }

            }
        }
    }

    public interface BoxListener {
        void animationOver(int index);

        void opened(int index);
    }

    /**
     * Receives the slot index from covers and plates alike.
     */
    public interface BoxOpenedListener {
        void opened(int index);

        void animationOver(int index);

        void clicked(int index);
    }

}
