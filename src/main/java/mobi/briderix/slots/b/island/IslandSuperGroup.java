/*
 * Draws and animates the super bonus scene: a background, an animated man, an award board and two
 * clickable ropes. Each rope click is forwarded as 0 or 1 to the IslandSuperListener. The owning
 * IslandSuper then calls openRope with the amount the server returned. openRope chains timed
 * scene2d actions: the rope drops and disappears, the man plays a win or loss sequence, and the
 * board value and any prize are counted into the user's money through the parent. ManAnimation and
 * Rope copy their actor bounds into their sprites, so they only move correctly through the
 * overridden setters.
 */
package mobi.briderix.slots.b.island;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Numeric;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class IslandSuperGroup extends Group {

  /**
   * Frame time of the man animation, also used as the step between rope drops and as the unit for
   * the win and loss delays.
   */
  public static final float ANIM_DURATION = .15f;

  /**
   * Running money total shared by the win callbacks. The second callback adds the prize to the
   * value the first one set.
   */
  private int target_money;

  private Sound sound_rope_click = Connection.getManager().get("sound/island_b_rope.ogg", Sound.class);

  private Sound sound_win = Connection.getManager().get("sound/island_b_win.ogg", Sound.class);

  private final IslandSuper parent;

  private DrawableActor background;

  private ManAnimation man;
  private IslandTravelGroup.AwardBoard award_board;

  private Rope rope0, rope1;

  private IslandSuperListener listener;

  private IslandSuperGroup(IslandSuper parent, Texture background, TextureAtlas atlas, TextureAtlas atlas_ani) {
    this.parent = parent;

    this.background = DrawableActor.newInstance(background);
    man = ManAnimation.newInstance(atlas_ani, atlas);
    award_board = IslandTravelGroup.AwardBoard.newInstance(atlas);
    rope0 = Rope.newInstance(atlas_ani);
    rope1 = Rope.newInstance(atlas_ani);

    rope0.addListener(new IntClickListener(0) {
      @Override
      public void clicked (InputEvent event, float x, float y) {
        if (listener != null) {
          listener.clicked(getValue());
        }
      }
    });

    rope1.addListener(new IntClickListener(1) {
      @Override
      public void clicked (InputEvent event, float x, float y) {
        if (listener != null) {
          listener.clicked(getValue());
        }
      }
    });

    this.addActor(this.background);
    this.addActor(man);
    this.addActor(award_board);
    this.addActor(rope0);
    this.addActor(rope1);

    listener = null;
  }

  public static IslandSuperGroup newInstance(IslandSuper parent, Texture background, TextureAtlas atlas, TextureAtlas atlas_ani) {
    IslandSuperGroup instance = new IslandSuperGroup(parent, background, atlas, atlas_ani);

    // Fixed layout in a 1024 x 516 scene. The ropes are 270 px apart, and the man is repositioned
    // in openRope.
    instance.setBounds(0, 0, 1024, 516);
    instance.man.setBounds(414, 18, 420, 580);
    instance.award_board.setBounds(6, 466, 261, 41);
    instance.rope0.setBounds(320, 154, 80, 460);
    instance.rope1.setBounds(590, 154, 80, 460);

    return instance;
  }

  @Override
  public void setBounds(float x, float y, float width, float height) {
    super.setBounds(x, y, width, height);
    background.setBounds(0, 0, width, height);
  }

  public void setListener(IslandSuperListener listener) {
    this.listener = listener;
  }

  public void setAward(int award) {
    award_board.setValue(award);
  }

  /**
   * index 0 opens the left rope and any other value opens the right one. The other rope is hidden
   * at once so it cannot be clicked again.
   */
  public void openRope(int index, final int award) {
    final Rope rope;
    if (index == 0) {
      rope = rope0;
      rope1.setVisible(false);
    } else {
      rope = rope1;
      rope0.setVisible(false);
    }

    // Puts the man 140 px left of the chosen rope, for example x 180 for the left rope at 320 and
    // x 450 for the right rope at 590.
    man.setX(rope.getX() - 140);
    // After 0.75 s the click sound plays. The rope then drops 10 px three times, 0.15 s apart, and
    // is hidden at 1.2 s.
    rope.addAction(Actions.sequence(
        Actions.delay(0.75f),
        Actions.run(new Runnable() {
          @Override
          public void run () {
            if (Connection.getInstance().isSoundOn() && sound_rope_click != null) {
              sound_rope_click.play();
            }
          }
        }),
        Actions.moveBy(0, -10),
        Actions.delay(ANIM_DURATION),
        Actions.moveBy(0, -10),
        Actions.delay(ANIM_DURATION),
        Actions.moveBy(0, -10),
        Actions.delay(ANIM_DURATION),
        Actions.visible(false)
    ));

    if (award > 0) {
      man.showWin();
      // The win sequence is timed against the rope actions. At 1.65 s (11 x 0.15) the prize
      // appears. At 2.65 s the board value moves into money. At 3.65 s the prize is added on top.
      man.addAction(Actions.sequence(
          Actions.delay(11 * ANIM_DURATION),
          Actions.run(new Runnable() {
            @Override
            public void run () {
              if (Connection.getInstance().isSoundOn() && sound_win != null) {
                sound_win.play();
              }
              man.setValue(award);
            }
          }),
          Actions.delay(1.0f),
          Actions.run(new Runnable() {
            @Override
            public void run () {
              // The board's current value is added to the user's money while the board counts down
              // to 0 over 0.6 s.
              target_money = Connection.getInstance().getMoney() + award_board.getValue();
              parent.changeUserMoney(target_money, 1, 0.6f);
              award_board.changeValue(0, 0.6f, false);
            }
          }),
          Actions.delay(1.0f),
          Actions.run(new Runnable() {
            @Override
            public void run () {
              target_money = target_money + award;
              parent.changeUserMoney(target_money, 1, 0.6f);
              man.changeValue(0, 0.6f, false);
            }
          })
      ));
    } else {
      // A loss only moves the board value into money, after 3.3 s (22 x 0.15) plus 1 s, which is
      // 4.3 s.
      man.showLoss();
      man.addAction(Actions.sequence(
          Actions.delay(22 * ANIM_DURATION),
          Actions.delay(1.0f),
          Actions.run(new Runnable() {
            @Override
            public void run () {
              target_money = Connection.getInstance().getMoney() + award_board.getValue();
              parent.changeUserMoney(target_money, 1, 0.6f);
              award_board.changeValue(0, 0.6f, false);
            }
          })
      ));
    }
  }

  /**
   * Plays one sprite sequence, the event, at a time, with a prize label drawn above it. Idle
   * sequences are picked at random. The win sequence (4) holds its last frame, and the loss
   * sequence (3) keeps looping from frame 19.
   */
  public static class ManAnimation extends Group {

    public static final int ANIMS_COUNT = 7;

    /**
     * Sequences that may be chosen at random when the current one ends. Sequences 3 and 4 are
     * reached only through showLoss and showWin.
     */
    public static final int[] USUAL_EVENTS = {0, 1, 2, 5};

    private int event;
    private int index;

    private float time;

    private Array<Array<Sprite>> frames = new Array<Array<Sprite>>(ANIMS_COUNT);

    private TextureLabel prize;

    public ManAnimation(TextureAtlas atlas_ani, TextureAtlas atlas) {
      for (int i = 0; i < ANIMS_COUNT; i++) {
        // Sequence i uses atlas regions named "man_0" followed by i, giving "man_00" to "man_06".
        frames.add(atlas_ani.createSprites("man_0".concat(String.valueOf(i))));
      }

      prize = TextureLabel.newInstance(atlas, "digit");
      prize.setVisible(false);
      prize.setListener(new Numeric.NumericListener() {
        @Override
        public void over () {
          prize.setVisible(false);
        }
      });
      this.addActor(prize);
    }

    public static ManAnimation newInstance(TextureAtlas atlas_ani, TextureAtlas atlas) {
      return new ManAnimation(atlas_ani, atlas);
    }

    @Override
    public void act(float delta) {
      super.act(delta);

      float c;
      time += delta;
      // Advances at most one frame per call but drops whole frame periods from time. For example,
      // time 0.4 gives c = 2, leaves 0.1 and moves index by one.
      if (time >= ANIM_DURATION) {
        c = MathUtils.floor(time / ANIM_DURATION);
        time -= ANIM_DURATION * c;
        index++;
        Array<Sprite> anim = frames.get(event);
        if (index >= anim.size) {
          if (event == 4) {
            index = anim.size - 1;
          } else if (event == 3) {
            // The loss sequence must have more than 19 frames, because draw reads frame 19 after
            // every wrap.
            index = 19;
          } else {
            generateEvent();
          }
        }
      }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
      // The current sprite is drawn first, so the prize label, a child, appears on top.
      frames.get(event).get(index).draw(batch);
      super.draw(batch, parentAlpha);
    }

    public void generateEvent() {
      index = 0;
      // MathUtils.random(3) returns 0 to 3 inclusive, so any of the four usual events can follow.
      event = USUAL_EVENTS[MathUtils.random(USUAL_EVENTS.length - 1)];
    }

    /**
     * Sprites use the actor's own x, y and size. Only setBounds and setX keep them in step; other
     * moves leave the sprites where they were.
     */
    private void updateSprites() {
      float x = getX();
      float y = getY();
      float w = getWidth();
      float h = getHeight();
      for (Array<Sprite> sprites : frames) {
        for (Sprite sprite : sprites) {
          sprite.setBounds(x, y, w, h);
        }
      }
    }

    public void showWin() {
      event = 4;
      index = 0;
    }

    public void showLoss() {
      event = 3;
      index = 0;
    }

    @Override
    protected void sizeChanged() {
      super.sizeChanged();

      float width = getWidth();
      float height = getHeight();
      // The prize is placed relative to the man. With the 420 x 580 layout it sits at 137.76, 319,
      // is 145.32 x 25.52 in size, and each digit is 18.06 x 25.52.
      prize.setBounds(0.328f * width, 0.55f * height, 0.346f * width, 0.044f * height);
      prize.setDigitSize(0.043f * width, 0.044f * height,0f);
    }

    public int getValue() {
      return prize.getValue();
    }

    public void setValue(int value) {
      prize.setValue(value);
      prize.setVisible(true);
    }

    public void changeValue(int value, float time, boolean sound) {
      prize.changeValue(value, time, sound);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
      super.setBounds(x, y, width, height);
      updateSprites();
    }

    @Override
    public void setX(float x) {
      super.setX(x);
      updateSprites();
    }
  }

  /**
   * One rope sprite that follows its actor's bounds so the drop actions move it.
   */
  public static class Rope extends Actor {

    private Sprite rope;

    public Rope(TextureAtlas atlas) {
      this.rope = atlas.createSprite("rope");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      rope.draw(batch);
    }

    public static Rope newInstance (TextureAtlas atlas) {
      Rope instance = new Rope(atlas);
      return instance;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
      super.setBounds(x, y, width, height);
      updateSprite();
    }

    /**
     * Actions.moveBy changes position through moveBy, so this override keeps the sprite in step
     * during the rope drop.
     */
    @Override
    public void moveBy(float x, float y) {
      super.moveBy(x, y);
      updateSprite();
    }

    private void updateSprite() {
      float x = this.getX();
      float y = this.getY();
      float width = this.getWidth();
      float height = this.getHeight();
      rope.setBounds(x, y, width, height);
    }
  }

  public interface IslandSuperListener {
    public void clicked (int index);
  }

}
