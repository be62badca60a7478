/*
 * Builds and drives the pirate chest bonus scene: a background, five chests with bobbing arrows, a
 * hidden score board above each chest, a pirate figure and a cannon. newInstance calls the private
 * constructor and then lays out the chests, pirate and cannon and wires the pirate's animation
 * callbacks, so instances come from newInstance. Chest taps and the chests' open and finish events
 * go to the one BoxOpenedListener given to setListener. A chest is opened either by restoring it
 * through setBoxState or by playing it through openBox for the index chosen by setIndex. A paying
 * chest shows its award and adds to a running total, while an empty chest ends the round with the
 * pirate's sorrow animation.
 */
package mobi.briderix.slots.b.pirate;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;
import mobi.briderix.slots.utils.utils;

public class PirateChestsGroup extends Group implements Resizable {
    /**
     * Callback set by the owning screen; each method receives a chest number from 0 to 4, with
     * clicked fired on a tap and opened and animationOver passed on from the chest's own
     * BoxListener.
     */
    public interface BoxOpenedListener {
        void opened(int barel_number);

        void animationOver(int barel_number);

        void clicked(int barel_number);
    }

    /**
     * Callback a single chest reports to; the group gives each chest one that passes the event to
     * the BoxOpenedListener when one is set.
     */
    public interface BoxListener {
        void opened(int barel_number);

        void animationOver(int barel_number);
    }

    /**
     * Number display that counts its digit label up toward a target over about TIME seconds
     * instead of jumping straight to it.
     */
    public static class Score extends Group {
        private int targetValue;
        private float TIME = 1;
        private float targetSpeed = 0;
        private float curVal = 0;
        private float time = 0;
        private TextureLabel label;

        public Score(TextureAtlas atlas, String label_region) {
            label = TextureLabel.newInstance(atlas, label_region);
            super.addActor(label);
        }

        /**
         * Restarts the count: the speed is recomputed from the gap between the new target and what
         * the label shows now, and the clock is reset to zero.
         */
        public void setValue(int value) {
            this.targetValue = value;
            targetSpeed = getTargetSpeed();
            time = 0;
        }

        public int getValue() {
            return targetValue;
        }

        public void setDigitSize(float width, float height, float interval) {
            label.setDigitSize(width, height, interval);
        }

        /**
         * Digits per second needed to close the current gap within TIME; a label showing 0 and a
         * target of 50 give 50.
         */
        private float getTargetSpeed() {
            float speed = Math.abs(targetValue - label.getValue()) / TIME;
            return speed;
        }

        @Override
        public void act(float deltaTime) {
            time += deltaTime;
            curVal += targetSpeed * deltaTime;
            if (curVal > 1) {
                label.setValue(label.getValue() + (int) curVal);
                curVal = 0;
            }
            if (Math.abs(targetValue - label.getValue()) <= curVal || time >= TIME) {
                label.setValue(targetValue);
            }
        }

        @Override
        public void draw(Batch batch, float alpha) {
            super.draw(batch, alpha);
        }
    }

    private final PirateAni.CanonAnim canon;
    private final PirateAni.PirateAnim pirate;
    private final PirateAni.PirateChest[] boxes;
    private final PirateAni.ChestArrowAnim[] arrows;
    private final DrawableActor background;
    private final DrawableActor rounds;

    private final MessageBoard[] scoreboards;
    private final Score[] scoreboardsvalues;
    /**
     * Read once when the group is built; together they turn each chest award into the amount added
     * to totalAward.
     */
    private int awardLinesCount = 0, total_bet;

    /**
     * Looked up when the group is built and reused for every cannon shot.
     */
    private final Sound shoot_sound = Connection.getManager().get("sound/pirate_canon_shot.mp3", Sound.class);

    private BoxOpenedListener listener;
    /**
     * award is what getAward returns for a negative index, and index is the only chest openBox
     * will open.
     */
    private int award;
    private int index;
    private int totalAward;

    /**
     * Children are added in drawing order, so the background is at the bottom, the chests are
     * drawn over the pirate and arrows, and the cannon and its rounds are on top.
     */
    private PirateChestsGroup(Texture background, TextureAtlas chests, TextureAtlas ani) {
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);

        awardLinesCount = Connection.getInstance().getAwardLinesCount();
        // Reduces the line count by one, with a floor of one: 5 becomes 4, while 1 or 0 become 1.
        if (awardLinesCount < 2) {
            awardLinesCount = 1;
        } else {
            awardLinesCount--;
        }

        total_bet = Connection.getInstance().getTotalBet();


        TextureRegion arrow = chests.findRegion("arrow");
        arrows = new PirateAni.ChestArrowAnim[5];
        // Arrows, boards and chests all step 155 pixels per column, so column i of each lines up.
        for (int i = 0; i < 5; i++) {
            arrows[i] = new PirateAni.ChestArrowAnim(arrow);
            arrows[i].setBounds(95 + 155 * i, 230, 55, 55);
            arrows[i].setAmplitude(10);
            arrows[i].setSpeed(10);
            super.addActor(arrows[i]);
        }

        scoreboards = new MessageBoard[5];
        scoreboardsvalues = new Score[5];
        for (int i = 0; i < 5; i++) {
            // Each board holds one message containing its counting Score and stays hidden until
            // its chest opens with a nonzero award.
            scoreboards[i] = new MessageBoard(null);
            scoreboardsvalues[i] = new Score(Connection.getManager().get("Pirate/PirateRisk.pack", TextureAtlas.class), "digit_yellow");
            scoreboardsvalues[i].setDigitSize(22, 36, 0);

            Message message = new Message(1, 1);
            message.add(scoreboardsvalues[i]);
            scoreboards[i].add(message);
            scoreboards[i].setBounds(115 + 155 * i, 260, 55, 55);
            scoreboards[i].setVisible(false);
            super.addActor(scoreboards[i]);
        }

        pirate = new PirateAni.PirateAnim(ani);
        super.addActor(pirate);

        boxes = new PirateAni.PirateChest[5];

        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = PirateAni.PirateChest.newInstance(ani, i);
            // Each chest gets its own click listener built with its index, so a tap tells the
            // outer listener which chest was hit.
            boxes[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) {
                        listener.clicked(value);
                    }
                }
            });
            boxes[i].setListener(new BoxListener() {
                @Override
                public void opened(int value) {
                    if (listener != null) {
                        listener.opened(value);
                    }
                }

                @Override
                public void animationOver(int value) {
                    if (listener != null) {
                        listener.animationOver(value);
                    }
                }
            });
            super.addActor(boxes[i]);
        }
        listener = null;
        award = 0;
        index = 0;

        canon = new PirateAni.CanonAnim(ani);
        rounds = DrawableActor.newInstance(chests.findRegion("rounds"));
        super.addActor(canon);
        super.addActor(rounds);
    }

    /**
     * Positions are fixed for a 1024 by 516 layout; setting the group's bounds also stretches the
     * background to that size.
     */
    public static PirateChestsGroup newInstance(Texture background, TextureAtlas chests, TextureAtlas ani) {
        final PirateChestsGroup instance = new PirateChestsGroup(background, chests, ani);
        instance.setBounds(0, 0, 1024, 516);
        for (int i = 0; i < instance.boxes.length; i++) {
            instance.boxes[i].setBounds(30 + 155 * i, 40, 190, 260);
        }
        instance.pirate.setBounds(725, 140, 306, 320);
        instance.pirate.setStarted(true);

        instance.canon.setBounds(846, 126, 344, 230);
        instance.rounds.setBounds(845, 100, 55, 55);

        // The cannon stays stopped and does not loop until the pirate finishes its match
        // animation.
        instance.canon.loop(false);
        instance.canon.stop();

        // A finished match animation fires the cannon and plays the shot sound, and a finished
        // sorrow animation stops the pirate.
        instance.pirate.setAnimationListener(new PirateAni.AnimationListenerAdapter() {
            @Override
            public void animationOver(PirateAni.PIRATE_ANIM anim) {
                if (anim == PirateAni.PIRATE_ANIM.ANIM_MATCH) {
                    instance.canon.play();
					utils.playSound(instance.shoot_sound);
                }
                if (anim == PirateAni.PIRATE_ANIM.ANIM_SORROW) {
                    instance.pirate.setStarted(false);
                }
            }
        });
        instance.canon.setAnimationListener(new PirateAni.AnimationListenerAdapter() {
        });
        return instance;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        background.setBounds(0, 0, width, height);
    }

    /**
     * Applies a saved chest state without animation. An opened chest shows its award at once
     * through openNow. If it paid, awardLinesCount * award * total_bet is added to totalAward, so
     * 4 lines, award 3 and bet 10 add 120. An opened empty chest hides every arrow, zeroes every
     * board and plays the sorrow animation, and a closed chest is just closed.
     */
    public void setBoxState(int index, boolean opened, int award, String combo) {
        if (opened) {
            arrows[index].setVisible(false);
            boxes[index].openNow(award);
            if (award > 0) {
                totalAward += awardLinesCount * award * total_bet;
                pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_MATCH);

                scoreboardsvalues[index].setValue(award);
                scoreboards[index].setVisible(true);
            } else {
                for (int i = 0; i < 5; i++) {
                    arrows[i].setVisible(false);
                    scoreboardsvalues[i].setValue(0);
                }
                pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_SORROW);
            }
        } else {
            boxes[index].close();
        }
    }

    /**
     * Animated version of setBoxState that does nothing unless index equals the value last passed
     * to setIndex; the total and the empty-chest ending work the same way.
     */
    public void openBox(int index, int award, String combo) {
        if (this.index == index) {
            arrows[index].setVisible(false);
            boxes[index].open(award);
            if (award > 0) {
                totalAward += awardLinesCount * award * total_bet;
                pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_MATCH);

                scoreboardsvalues[index].setValue(award);
                scoreboards[index].setVisible(true);
            } else {
                for (int i = 0; i < 5; i++) {
                    arrows[i].setVisible(false);
                    scoreboardsvalues[i].setValue(0);
                }
                pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_SORROW);
            }
        }
    }

    public void showGameOverWindow(boolean win) {
    }

    public void setAward(int award) {
        this.award = award;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A negative index returns the value from setAward, an index past the last chest returns 0,
     * and any other index asks that chest.
     */
    public int getAward(int index) {
        return index < 0 ? award : index >= boxes.length ? 0 : boxes[index].getAward();
    }

    public int getTotalAward() {
        return totalAward;
    }

    /**
     * Adds the chests' own awards from 0 through till inclusive, without scaling by lines or bet,
     * so till 2 sums three chests; till must be below the chest count or the array access throws.
     */
    public int getTotalAward(int till) {
        int total = 0;
        for (int i = 0; i <= till; i++) total += boxes[i].getAward();
        return total;
    }

    public void changeAward(int award, float duration) {
    }


    public void changeAward(int index, int award, float duration) {
        boxes[index].changeAward(award, duration);
    }

    public void setListener(BoxOpenedListener listener) {
        this.listener = listener;
    }
}
