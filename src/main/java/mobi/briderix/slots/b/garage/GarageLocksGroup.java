/*
 * Runs a garage bonus round as a libGDX scene2d group: five rows each hold a left and a right box,
 * a lock sits between them, and an arrow marks the current row. Outside code restores rows with
 * setBox, animates picks with openBox, and picks which sides may open with setOpened, while box
 * clicks go out through SafeOpenedListener. When a box that is not empty finishes opening, the
 * lock at the group's current index plays. When that lock finishes, the listener is told, and then
 * the door opens if setGarageOpened(true) was called; otherwise the arrow moves on to the next
 * row. The shared index field links box callbacks, locks and the arrow, so it must point at a real
 * row, 0 to 4, while boxes animate.
 */
package mobi.briderix.slots.b.garage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.BoxState;
import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.bonus.BasicGameOverWindow;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.utils.utils;

public class GarageLocksGroup extends Group implements Resizable {
	private final DrawableActor background;
	private final DrawableActor pump;
	private final GarageCar car;
	private final GarageDoor door;
	private final GarageBox[] l_boxes;
	private final GarageBox[] r_boxes;
	private final GarageLock[] locks;
	private final GarageArrow arrow;
	private final MGarage.AlkoCat cat;
	private final MGarage.AlkoMan alko;
	private final MGarage.MessageBoard board;
	private final SuperKeyButton button;
	private final GameOverWindow window;
	/**
	 * Receives box clicks and finished locks; may stay null, and each callback checks for that.
	 */
	private SafeOpenedListener listener;
	/**
	 * Read only when a lock finishes: true opens the door instead of moving to the next row.
	 */
	private boolean open_door;
	/**
	 * Picks which side openBox may animate: 0 both, 1 left only, 2 right only; any other value,
	 * such as the initial -1, blocks both.
	 */
	private int opened;
	/**
	 * Current row; -1 means no row, and setIndex(-1) also hides the arrow.
	 */
	private int index;

	private GarageLocksGroup(Texture background, TextureAtlas atlas, TextureAtlas ani) {
		// -------- BACKGROUND ----------
		this.background = DrawableActor.newInstance(background);
		super.addActor(this.background);

		// -------- PUMP ----------
		this.pump = DrawableActor.newInstance(atlas.findRegion("pump"));
		super.addActor(this.pump);

		// ---------- CAR -----------
		this.car = GarageCar.newInstance(atlas);
		super.addActor(this.car);

		// -------- DOOR ----------
		this.door = GarageDoor.newInstance(atlas);
		super.addActor(this.door);

		// -------- BOXES ----------
		this.l_boxes = new GarageBox[5];
		this.r_boxes = new GarageBox[5];
		for (int i = 0; i < this.l_boxes.length; ++i) {
			this.l_boxes[i] = GarageBox.newInstance(atlas, false);
			this.r_boxes[i] = GarageBox.newInstance(atlas, true);
			// Passes the row number given to IntClickListener back out with true for the left
			// column; the right listener below passes false.
			this.l_boxes[i].addListener(new IntClickListener(i) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (GarageLocksGroup.this.listener != null)
						GarageLocksGroup.this.listener.clicked(this.value, true);
				}
			});
			this.r_boxes[i].addListener(new IntClickListener(i) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (GarageLocksGroup.this.listener != null)
						GarageLocksGroup.this.listener.clicked(this.value, false);
				}
			});
			// Uses the group's current index, not this box's row, so the lock that plays is the
			// one for the row the arrow marks when the animation ends. An empty box starts no
			// lock, so nothing moves on from it here.
			this.r_boxes[i].setAnimationListener(new BoxAnimationListener() {
				@Override
				public void opened(boolean empty) {
					if (!empty) GarageLocksGroup.this.locks[GarageLocksGroup.this.index].open();
				}
			});
			this.l_boxes[i].setAnimationListener(new BoxAnimationListener() {
				@Override
				public void opened(boolean empty) {
					if (!empty) GarageLocksGroup.this.locks[GarageLocksGroup.this.index].open();
				}
			});
			super.addActor(this.l_boxes[i]);
			super.addActor(this.r_boxes[i]);
		}

		// -------- LOCKS ----------
		this.locks = new GarageLock[5];
		for (int i = 0; i < this.locks.length; ++i) {
			this.locks[i] = GarageLock.newInstance(atlas, i);
			// Tells the outside listener first, then either opens the garage or moves on, so a
			// listener that calls setGarageOpened(true) from opened() makes this same lock open
			// the door.
			this.locks[i].setListener(new LockOpenedListener() {
				@Override
				public void opened(int index) {
					if (GarageLocksGroup.this.listener != null) GarageLocksGroup.this.listener.opened(index);
					if (GarageLocksGroup.this.open_door) {
						// Hides every box so that only the door animation is left in view.
						for (int i = 0; i < GarageLocksGroup.this.l_boxes.length; ++i) {
							GarageLocksGroup.this.l_boxes[i].hide();
							GarageLocksGroup.this.r_boxes[i].hide();
						}
						// An index of -1 hides the arrow, because GarageArrow.setIndex makes it
						// visible only for index >= 0.
						GarageLocksGroup.this.arrow.setIndex(-1);
						GarageLocksGroup.this.door.open();
					} else {
						GarageLocksGroup.this.nextBox();
					}
				}
			});
			super.addActor(this.locks[i]);
		}

		// ------------ ARROWS ------------
		this.arrow = GarageArrow.newInstance(atlas);
		super.addActor(this.arrow);

		// ---------- CAT -----------
		this.cat = MGarage.AlkoCat.newInstance(ani);
		super.addActor(this.cat);

		// ---------- ALKO ----------
		this.alko = MGarage.AlkoMan.newInstance(ani);
		super.addActor(this.alko);

		// ---------- BOARD ----------
		this.board = MGarage.MessageBoard.newInstance(ani, true);
		super.addActor(this.board);

		// --------- BUTTON -------------
		this.button = SuperKeyButton.newInstance(atlas);
		super.addActor(this.button);

		// ---------- WINDOW -----------
		this.window = GameOverWindow.newInstance(ani);
		super.addActor(this.window);

		// Start with no listener, no row and no side allowed to open; setIndex or setBox(...,
		// true) has to pick a row before openBox does anything.
		this.listener = null;
		this.open_door = false;
		this.opened = -1;
		this.index = -1;
	}

	/**
	 * The constructor only creates actors and adds them in draw order; this factory lays them out
	 * on a fixed 1024x516 stage. Box rows are 60 units apart from y=160, so row 4 sits at y=400.
	 */
	public static GarageLocksGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas ani) {
		GarageLocksGroup instance = new GarageLocksGroup(background, atlas, ani);
		instance.setBounds(0F, 0F, 1024F, 516F);

		// --------- BOXES -------------
		for (int i = 0; i < instance.l_boxes.length; ++i) {
			instance.l_boxes[i].setBounds(196F, 160F + i * 60F, 170F, 65F);
			instance.r_boxes[i].setBounds(470F, 160F + i * 60F, 170F, 65F);
		}

		// --------- LOCKS -------------
		for (int i = 0; i < instance.locks.length; ++i) {
			// Locks are 54.8 units apart, the same step GarageArrow.setIndex uses: row 2 gives a
			// lock at y=272.6 and an arrow at y=259.6, 13 units lower.
			instance.locks[i].setBounds(405F, 163F + 54.8F * i, 33F, 52F);
		}

		// --------- DOOR --------------
		instance.door.setBounds(-70F, 92F, 930F, 436F);
		instance.pump.setBounds(130F, 140F, 112F, 101F);
		instance.car.setBounds(240F, 130F, 344F, 300F);
		instance.cat.setBounds(840F, 140F, 90F, 90F);
		instance.alko.setBounds(753F, 64F, 270F, 130F);
		instance.board.setBounds(810F, 380F, 200F, 85F);
		instance.button.setBounds(10F, 10F, 144F, 148F);
		instance.window.setBounds(212F, 160F, 600F, 220F);
		// The round starts with the game-over window hidden and the door shut on its first frame.
		instance.window.hide();
		instance.door.close();
		return instance;
	}

	/**
	 * Only the window and the message board react to screen size; every other child keeps its
	 * fixed stage bounds.
	 */
	@Override
	public void resize(int width, int height) {
		this.window.resize(width, height);
		this.board.resize(width, height);
	}

	/**
	 * Stretches the background over the whole group each time the group's bounds change, including
	 * the call in newInstance.
	 */
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		this.background.setBounds(0F,0F,width,height);
	}

	/**
	 * Restores a row without animation: openNow jumps to the last box frame and fires no callback,
	 * so no lock plays. OPENED_FAIL shows a spider web in place of the key, and any state other
	 * than the two opened ones closes the box.
	 */
	public void setBox(int index, BoxState left, BoxState right, boolean current) {
		if (left == BoxState.OPENED_WIN) this.l_boxes[index].openNow(false);
		else if (left == BoxState.OPENED_FAIL) this.l_boxes[index].openNow(true);
		else this.l_boxes[index].close();

		if (right == BoxState.OPENED_WIN) this.r_boxes[index].openNow(false);
		else if (right == BoxState.OPENED_FAIL) this.r_boxes[index].openNow(true);
		else this.r_boxes[index].close();

		if (current) this.setIndex(index);
	}

	/**
	 * Animates a pick only when index is the current row, and each side only if setOpened allows
	 * it. A failed side hides the arrow. The arrow is muted whenever the row matches, even if no
	 * box opened, and nextBox unmutes it.
	 */
	public void openBox(int index, BoxState left, BoxState right, boolean opened) {
		if (this.index == index) {
			// Example: with opened == 2, a left state of OPENED_WIN is skipped here and only the
			// right box can open.
			if (left != BoxState.CLOSED && (this.opened == 1 || this.opened == 0)) {
				this.l_boxes[index].open(left == BoxState.OPENED_FAIL);
				if (left == BoxState.OPENED_FAIL) {
					this.arrow.setIndex(-1);
				}
			}
			if (right != BoxState.CLOSED && (this.opened == 2 || this.opened == 0)) {
				this.r_boxes[index].open(right == BoxState.OPENED_FAIL);
				if (right == BoxState.OPENED_FAIL) {
					this.arrow.setIndex(-1);
				}
			}
			if (opened) this.alko.playYesAction();

			this.arrow.mute(true);
		}
	}

	/**
	 * Called from the lock callback after each finished lock; it does not stop at row 4, so the
	 * caller decides when the round ends, through setGarageOpened.
	 */
	public void nextBox() {
		this.setIndex(this.index + 1);
		this.arrow.mute(false);
	}

	public void setIndex(int index) {
		this.index = index;
		this.arrow.setIndex(this.index);
	}

	/**
	 * The super-key button is shown only while the super key has not been used.
	 */
	public void setSuperKeyUsed(boolean value) {
		this.button.setVisible(!value);
	}

	public void setTotalAward(int award) {
		this.board.showTotalAward(award);
	}

	/**
	 * true shuts the door to its first frame now and arms the flag, so the next finished lock
	 * opens it; false only clears the flag.
	 */
	public void setGarageOpened(boolean all_opened) {
		if (all_opened) this.door.close();
		this.open_door = all_opened;
	}

	public void showGameOverWindow(boolean value) {
		this.window.setVisible(value);
	}

	public void changeTotalAward(int award, float time) {
		this.board.changeAward(award, time);
	}

	/**
	 * Takes 0, 1 or 2 as read by openBox; see the opened field.
	 */
	public void setOpened(int opened) {
		this.opened = opened;
	}

	public void addSuperKeyListener(EventListener listener) {
		this.button.addListener(listener);
	}

	public void setListener(SafeOpenedListener listener) {
		this.listener = listener;
	}

	/**
	 * Button whose up, disabled and down images come from region names resolved through
	 * Connection.getTextureLanguage.
	 */
	private static class SuperKeyButton extends SoundButton {
		private SuperKeyButton(ButtonStyle style) {
			super(style);
		}

		public static SuperKeyButton newInstance(TextureAtlas atlas) {
			Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("super_key_button_active")));
			style.disabled = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("super_key_button_inactive")));
			style.down = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("super_key_button_pressed")));
			SuperKeyButton instance = new SuperKeyButton(style);
			return instance;
		}
	}

	/**
	 * Game-over window with a yellow 48-point font on the "message_big" region.
	 */
	public static class GameOverWindow extends BasicGameOverWindow {
		protected GameOverWindow(TextureAtlas atlas, Label.LabelStyle style) {
			super(atlas, style, "message_big");
		}

		public static GameOverWindow newInstance(TextureAtlas atlas) {
			Label.LabelStyle style = new Label.LabelStyle();
			style.font = FontsFactory.getAsync("Junegull.ttf", 48F);
			style.fontColor = new Color(1F, 1F, 0F, 1F);
			GameOverWindow instance = new GameOverWindow(atlas, style);
			return instance;
		}

		/**
		 * Keeps the label's x and size and lifts it by 3% of its height, for example 6.6 units for
		 * a label 220 high.
		 */
		@Override
		public void setLabelBounds(float x, float y, float width, float height) {
			super.setLabelBounds(0F * width + x, 0.03F * height + y, width, height);
		}
	}

	/**
	 * Door animation with three modes: 0 holds frame 0, 1 plays the frames forward, 2 holds the
	 * last frame.
	 */
	private static class GarageDoor extends Actor {
		private static final float TIME = 0.3F;
		private final TextureRegion[] textures;
		private float time;
		private int frame;
		private int mode;

		private GarageDoor(TextureAtlas atlas) {
			this.textures = Machine.loadTextures(atlas, "door", 3, 0);
			this.time = 0F;
			this.frame = 0;
			this.mode = 0;
		}

		public static GarageDoor newInstance(TextureAtlas atlas) {
			GarageDoor instance = new GarageDoor(atlas);
			return instance;
		}

		/**
		 * Moves at most one frame per act call, so a long delta does not skip frames. With 3
		 * frames, the last frame shows after 0.6 s and mode 2 is set at 0.9 s, when the third step
		 * overflows and is clamped.
		 */
		@Override
		public void act(float delta) {
			if (this.mode == 1) {
				this.time += delta;
				if (this.time >= GarageDoor.TIME) {
					this.time -= GarageDoor.TIME;
					if (++this.frame >= this.textures.length) {
						this.frame = this.textures.length - 1;
						this.mode = 2;
					}
				}
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.draw(this.textures[this.frame], super.getX(), super.getY(), super.getWidth(), super.getHeight());
		}

		public void open() {
			this.frame = 0;
			this.mode = 1;
		}

		public void close() {
			this.frame = 0;
			this.mode = 0;
		}
	}

	/**
	 * Car picture chosen by index from the "car" regions, with three twinkling stars on top.
	 */
	private static class GarageCar extends Group {
		private final int index;
		private final DrawableActor car;
		private final GarageStar[] stars;

		private GarageCar(TextureAtlas atlas, int index) {
			this.index = index;
			this.car = DrawableActor.newInstance(atlas.findRegion("car", index));
			super.addActor(this.car);
			this.stars = new GarageStar[3];
			for (int i = 0; i < this.stars.length; ++i) {
				this.stars[i] = GarageStar.newInstance(atlas);
				super.addActor(this.stars[i]);
			}
		}

		public static GarageCar newInstance(TextureAtlas atlas) {
			// The variant chosen here is kept in index and also selects the star layout in
			// setBounds.
			int index = utils.getRandomInt(2);
			GarageCar instance = new GarageCar(atlas, index);
			// Same 2 s pause for each star, with first starts at 0, 1 and 2 s, so the stars
			// twinkle one after another.
			instance.stars[0].setDelay(2F, 0F);
			instance.stars[1].setDelay(2F, 1F);
			instance.stars[2].setDelay(2F, 2F);
			return instance;
		}

		/**
		 * Star positions and sizes are fractions of the car's size: index 0 uses the first layout,
		 * and any other index uses the second.
		 */
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			this.car.setBounds(0F, 0F, width, height);
			if (this.index == 0) {
				this.stars[0].setBounds(0.2F * width, 0.5F * height, 0.15F * width, 0.15F * height);
				this.stars[1].setBounds(0.64F * width, 0.48F * height, 0.1F * width, 0.1F * height);
				this.stars[2].setBounds(0.53F * width, 0.71F * height, 0.15F * width, 0.15F * height);
			} else {
				this.stars[0].setBounds(0.21F * width, 0.51F * height, 0.15F * width, 0.15F * height);
				this.stars[1].setBounds(0.64F * width, 0.64F * height, 0.1F * width, 0.1F * height);
				this.stars[2].setBounds(0.82F * width, 0.22F * height, 0.15F * width, 0.15F * height);
			}
		}
	}

	/**
	 * Repeats a 5-frame twinkle at 0.15 s per frame, then stays hidden for delay seconds; mode 0
	 * plays and draws, mode 1 waits and draws nothing.
	 */
	private static class GarageStar extends Actor {
		private final float TIME = 0.15F;
		private final TextureRegion[] textures;
		private float delay;
		private float time;
		private int frame;
		private int mode;

		private GarageStar(TextureAtlas atlas) {
			this.textures = Machine.loadTextures(atlas, "star", 5, 0);
			this.delay = 1F;
			this.time = 0F;
			this.frame = 0;
			this.mode = 0;
		}

		public static GarageStar newInstance(TextureAtlas atlas) {
			GarageStar instance = new GarageStar(atlas);
			return instance;
		}

		@Override
		public void act(float delta) {
			this.time += delta;
			if (this.mode == 0) {
				if (this.time >= this.TIME) {
					this.time -= this.TIME;
					// After the last frame, time is reset so the hidden pause is a full delay.
					if (++this.frame >= this.textures.length) {
						this.time = 0F;
						this.frame = 0;
						this.mode = 1;
					}
				}
			} else {
				if (this.time >= this.delay) {
					this.time = 0F;
					this.frame = 0;
					this.mode = 0;
				}
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (this.mode == 0) {
				batch.draw(this.textures[this.frame], super.getX(), super.getY(), super.getWidth(), super.getHeight());
			}
		}

		/**
		 * Starts the star hidden, with time set so the first twinkle comes after first seconds.
		 * Example: delay 2 and first 1 give time 1, which reaches 2 after 1 s. A negative first
		 * gives time 0, so the star waits the full delay; a negative delay becomes 1.
		 */
		public void setDelay(float delay, float first) {
			this.mode = 1;
			if (delay < 0F) delay = 1F;
			this.time = delay - (first < 0F ? delay : first);
			this.delay = delay;
		}
	}

	/**
	 * Box with a key or web inside, its door animation drawn on top, and a key animation that
	 * keeps looping. index 0 is left and 1 is right, and picks the row of BG_BOUNDS and
	 * KEY_BOUNDS.
	 */
	private static class GarageBox extends Actor {
		private BoxAnimationListener listener = null;
		private final float TIME = 0.15F;
		private final float KEY_TIME = 0.15F;
		private final float KEY_DELAY = 2F;
		/**
		 * Fractions of the box size for the inner background. For a left box 170 wide, the
		 * background starts 88.4 units in and is 74.8 wide, so the inner part sits on the side of
		 * the box that faces the lock.
		 */
		private final float[][] BG_BOUNDS = {
				{0.52F, 0.15F, 0.44F, 0.78F},
				{0.04F, 0.15F, 0.44F, 0.78F}
		};
		private final float[][] KEY_BOUNDS = {
				{0.67F, 0.17F, 0.15F, 0.67F},
				{0.2F, 0.17F, 0.15F, 0.67F}
		};
		private final int index;
		private final TextureRegion[] textures;
		private final TextureRegion[] key_textures;
		private final TextureRegion background;
		private final TextureRegion spider_web;
		private boolean empty;
		private float key_time;
		private int key_frame;
		private int key_mode;
		private float time;
		private int frame;
		private int mode;

		private GarageBox(TextureAtlas atlas, boolean right) {
			this.index = (!right) ? 0 : 1;
			this.textures = Machine.loadTextures(atlas, Connection.getTextureLanguage("box_".concat(right ? "right" : "left")), 5, 0);
			this.key_textures = Machine.loadTextures(atlas, "key_inside", 7, 0);
			this.background = atlas.findRegion("box_background");
			this.spider_web = atlas.findRegion("spider_web");
			this.empty = false;
			this.key_time = 0F;
			this.key_frame = 0;
			this.key_mode = 0;
			this.time = 0F;
			this.frame = 0;
			this.mode = 0;
		}

		public static GarageBox newInstance(TextureAtlas atlas, boolean right) {
			GarageBox instance = new GarageBox(atlas, right);
			return instance;
		}

		/**
		 * Mode 0 is closed, 1 is opening and 2 is open. The door plays 5 frames at 0.15 s each.
		 * The overflow that ends it plays the win sound when sound is on and the box holds a key,
		 * then calls the listener once.
		 */
		@Override
		public void act(float delta) {
			if (this.mode == 1) {
				this.time += delta;
				if (this.time >= GarageBox.this.TIME) {
					this.time -= GarageBox.this.TIME;
					if (++this.frame >= this.textures.length) {
						this.frame = this.textures.length - 1;
						this.mode = 2;
						if (!this.empty && Connection.getInstance().isSoundOn()) Connection.getManager().get("sound/garage_key_win.mp3", Sound.class).play();
						if (this.listener != null) this.listener.opened(this.empty);
					}
				}
			}
			// The key keeps looping whether the box is open or not: 7 frames at 0.15 s, then a 2 s
			// pause on frame 0.
			this.key_time += delta;
			if (this.key_mode == 0) {
				if (this.key_time >= this.KEY_TIME) {
					this.key_time -= this.KEY_TIME;
					if (++this.key_frame >= this.key_textures.length) {
						this.key_frame = 0;
						this.key_mode = 1;
					}
				}
			} else {
				if (this.key_time >= KEY_DELAY) {
					this.key_time = 0F;
					this.key_frame = 0;
					this.key_mode = 0;
				}
			}
		}

		/**
		 * Order matters: background first, then web or key, then the door frame on top, so the
		 * inside shows only where the door frames leave it visible.
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x = super.getX();
			float y = super.getY();
			float w = super.getWidth();
			float h = super.getHeight();
			batch.draw(this.background, x + BG_BOUNDS[GarageBox.this.index][0] * w, y + BG_BOUNDS[GarageBox.this.index][1] * h, BG_BOUNDS[GarageBox.this.index][2] * w, BG_BOUNDS[GarageBox.this.index][3] * h);
			if (this.empty) {
				batch.draw(this.spider_web, x + BG_BOUNDS[GarageBox.this.index][0] * w, y + BG_BOUNDS[GarageBox.this.index][1] * h, BG_BOUNDS[GarageBox.this.index][2] * w, BG_BOUNDS[GarageBox.this.index][3] * h);
			} else {
				batch.draw(this.key_textures[this.key_frame], x + KEY_BOUNDS[GarageBox.this.index][0] * w, y + KEY_BOUNDS[GarageBox.this.index][1] * h, KEY_BOUNDS[GarageBox.this.index][2] * w, KEY_BOUNDS[GarageBox.this.index][3] * h);
			}
			batch.draw(this.textures[this.frame], x, y, w, h);
		}

		/**
		 * Plays the door animation and ends with the listener callback; openNow jumps to the end
		 * and fires neither the callback nor the sound.
		 */
		public void open(boolean empty) {
			this.empty = empty;
			this.frame = 0;
			this.mode = 1;
		}

		public void openNow(boolean empty) {
			this.empty = empty;
			this.frame = this.textures.length - 1;
			this.mode = 2;
		}

		/**
		 * Does not reset empty; it is set again by the next open or openNow.
		 */
		public void close() {
			this.frame = 0;
			this.mode = 0;
		}

		/**
		 * Also resets the door, so a box made visible again would start closed.
		 */
		public void hide() {
			super.setVisible(false);
			this.frame = 0;
			this.mode = 0;
		}

		public boolean isEmpty() {
			return this.empty;
		}

		public void setAnimationListener(BoxAnimationListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Lock animation of 13 frames at 0.21 s each. Mode 0 draws the first frame, 1 plays, and 2
	 * means unlocked and draws nothing.
	 */
	private static class GarageLock extends Actor {
		private final float TIME = 0.21F;
		private final TextureRegion[] textures;
		private float time;
		private int index;
		private int frame;
		private int mode;
		private LockOpenedListener listener;

		private GarageLock(TextureAtlas atlas, int index) {
			this.textures = Machine.loadTextures(atlas, "lock", 13, 0);
			this.time = 0F;
			this.index = index;
			this.frame = 0;
			this.mode = 0;
			this.listener = null;
		}

		public static GarageLock newInstance(TextureAtlas atlas, int index) {
			GarageLock instance = new GarageLock(atlas, index);
			return instance;
		}

		@Override
		public void act(float delta) {
			if (this.mode == 1) {
				time += delta;
				// Loops so that a long delta can catch up on several frames; the mode check stops
				// the loop once the lock has finished. With 13 frames the finish comes after 13
				// steps, 2.73 s, and the listener fires just once.
				while (this.mode == 1 && this.time >= GarageLock.this.TIME) {
					this.time -= GarageLock.this.TIME;
					if (++this.frame >= this.textures.length) {
						this.frame = 0;
						this.mode = 2;
						if (this.listener != null) this.listener.opened(this.index);
					}
				}
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (this.mode == 0 || this.mode == 1) {
				float x = super.getX();
				float y = super.getY();
				float w = super.getWidth();
				float h = super.getHeight();
				batch.draw(this.textures[this.frame], x, y, w, h);
			}
		}

		public void open() {
			this.time = 0F;
			this.frame = 0;
			this.mode = 1;
		}

		public void setListener(LockOpenedListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Blinking arrow that marks the current row and plays a sound every second while unmuted.
	 */
	private static class GarageArrow extends Actor {
		/**
		 * Taken from the asset manager when the arrow is built, so the sound must already be
		 * loaded before GarageLocksGroup.newInstance runs.
		 */
		private Sound arrowSound = Connection.getManager().get("sound/garage_arrows_locks.mp3", Sound.class);
		private boolean muted = false;
		/**
		 * Starts at SOUND_TIME, so the sound plays on the first unmuted act.
		 */
		private float soundTime = 1f;
		private final float SOUND_TIME = 1f;
		private final float TIME = 0.5F;
		private final TextureRegion[] textures;
		private float time;
		private int frame;

		private GarageArrow(TextureAtlas atlas) {
			this.textures = Machine.loadTextures(atlas, Connection.getTextureLanguage("lock_arrow"), 2, 0);
			this.time = 0F;
			this.frame = 0;
		}

		public static GarageArrow newInstance(TextureAtlas atlas) {
			GarageArrow instance = new GarageArrow(atlas);
			return instance;
		}

		@Override
		public void act(float delta) {
			this.time += delta;
			if (this.time >= GarageArrow.this.TIME) {
				// Resets to zero rather than subtracting, so the leftover time is dropped and the
				// two frames alternate roughly every 0.5 s.
				this.time = 0F;
				if (++this.frame >= this.textures.length) this.frame = 0;
			}
			this.soundTime += delta;
			if (!muted && this.soundTime >= this.SOUND_TIME) {
				this.soundTime = 0f;
				arrowSound.play();
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (super.isVisible()) {
				float x = super.getX();
				float y = super.getY();
				float w = super.getWidth();
				float h = super.getHeight();
				batch.draw(this.textures[this.frame], x, y, w, h);
			}
		}

		public void mute(boolean muted) {
			this.muted = muted;
		}

		/**
		 * Moves the arrow to the row's height, 54.8 units per row from y=150; any negative index
		 * hides it.
		 */
		public void setIndex(int index) {
			super.setBounds(363F, 150F + 54.8F * index, 110F, 52F);
			super.setVisible(index >= 0);
		}
	}

	/**
	 * opened gets the lock index after its animation ends; clicked gets a row and true for the
	 * left column.
	 */
	public interface SafeOpenedListener {
		public void opened(int index);

		public void clicked(int index, boolean left);
	}

	protected interface LockOpenedListener {
		public void opened(int index);
	}

	private interface BoxAnimationListener {
		public void opened(boolean empty);
	}
}
