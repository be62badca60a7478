/*
 * Runs the pirate keg bonus round on a fixed 1024×516 layout: ten kegs on an ellipse, a canon, two
 * dice, a bottom bar with bet, win and credit digits, and four hidden colour counters. A round
 * starts with blowupKegs, which stores the award and the target keg. blowupNext then blows up kegs
 * one by one, and each keg's blowup-animation callback calls blowupNext again until the target is
 * reached, where openBox credits the win. Keg-open and empty-swing animation ends, and dice
 * clicks, are reported to the listener set with setListener.
 */
package mobi.briderix.slots.b.pirate;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

public class PirateKegsGroup extends Group implements Resizable {

	private final Sound shoot_sound = Connection.getManager().get("sound/pirate_canon_shot.mp3", Sound.class);

	/**
	 * Index into keg_blow_sounds. It cycles 0–5 during a chain of blowups and is reset to 0 when
	 * the chain reaches its target keg.
	 */
	private int keg_sound_index = 0;
	private final Sound[] keg_blow_sounds = new Sound[6];

	private final Sound keg_open_sound;
	private final Sound keg_empty_sound;
	private final Sound score_sound;

	private final DrawableActor background;

	private final PirateAni.PirateKegCanon canon;
	private final PirateAni.PirateKeg[] boxes;

	private final MessageBoard bottom_info_board;
	private final DrawableActor side_info_board;

	private final PirateAni.Dice dice_left;
	private final PirateAni.Dice dice_right;

	private final DrawableActor player_left;
	private final DrawableActor player_right;

	private TextureLabel creditLabel;
	private TextureLabel betLabel;
	private TextureLabel winLabel;

	private TextureLabel greens;
	private TextureLabel blues;
	private TextureLabel reds;
	private TextureLabel whites;

	// current bet!!
	private int totalbet;
	/**
	 * Accumulated win of this round, added to in openBox and added to credit only on the credit
	 * label when an EMPTY_SWING animation ends.
	 */
	private int totalwin;
	private int totalAward;
	private int award;
	/**
	 * Next keg to blow up. It is never reset between chains, so a later chain starts from the keg
	 * where the previous one stopped.
	 */
	private int blowupStart = 0;
	private int blowupFinish = 0;

	// credit
	private int credit;

	// listener
	private PirateKegs.GameListener listener;

	// multiplier derived from the award lines count
	private int awardLinesCount;

	/**
	 * Private because the layout is applied in newInstance, which must be used to get correctly
	 * placed actors.
	 */
	private PirateKegsGroup(Texture background, TextureAtlas atlas, TextureAtlas ani, TextureAtlas risk) {

		keg_blow_sounds[0] = Connection.getManager().get("sound/pirate_keg_blow_01.mp3", Sound.class);
		keg_blow_sounds[1] = Connection.getManager().get("sound/pirate_keg_blow_02.mp3", Sound.class);
		keg_blow_sounds[2] = Connection.getManager().get("sound/pirate_keg_blow_03.mp3", Sound.class);
		keg_blow_sounds[3] = Connection.getManager().get("sound/pirate_keg_blow_04.mp3", Sound.class);
		keg_blow_sounds[4] = Connection.getManager().get("sound/pirate_keg_blow_05.mp3", Sound.class);
		keg_blow_sounds[5] = Connection.getManager().get("sound/pirate_keg_blow_06.mp3", Sound.class);

		keg_open_sound = Connection.getManager().get("sound/pirate_keg_open.mp3", Sound.class);
		keg_empty_sound = Connection.getManager().get("sound/pirate_keg_empty.mp3", Sound.class);
		score_sound = Connection.getManager().get("sound/pirate_score.mp3", Sound.class);

		// background
		this.background = DrawableActor.newInstance(background);
		super.addActor(this.background);

		// get award lines count
		awardLinesCount = Connection.getInstance().getAwardLinesCount();
		// at least 1, otherwise one less than the count
		if (awardLinesCount < 2) {
			awardLinesCount = 1;
		} else {
			awardLinesCount--;
		}
		// and get total bet
		totalbet = Connection.getInstance().getTotalBet();
		credit = Connection.getInstance().getMoney();

		// create animation actors -------
		boxes = new PirateAni.PirateKeg[10];
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = new PirateAni.PirateKeg(ani);
			// Each keg shares this callback. Opening animations end a player action, blowup
			// animations drive the chain in blowupNext, and an empty swing ends the game.
			boxes[i].setAnimationListener(new PirateAni.AnimationListenerAdapter() {
				@Override
				public void animationOver(PirateAni.PirateKeg.KEG_STATE animation) {
					switch (animation) {
					case OPENING_GREEN:
					case OPENING_BLUE:
					case OPENING_RED:
					case OPENING_WHITE:
						if (listener != null) {
							listener.actionsDone();
						}
						break;
					case EMPTY_BLOWUP:
					case CLOSED_BLOWUP:
						blowupNext();
						break;
					case EMPTY_SWING:
						if (listener != null) {
							// The credit label shows credit plus the round's win before the win
							// label is cleared. Both labels are left unchanged if no listener is
							// set.
							creditLabel.setValue(credit + totalwin);
							winLabel.setValue(0);
							listener.gameOver();
						}
						break;
					default:
						break;
					}
				}
			});
			super.addActor(boxes[i]);
		}
		dice_left = new PirateAni.Dice(ani);
		// The constructor argument is reported as the dice index, 0 for the left die and 1 for the
		// right.
		dice_left.addListener(new IntClickListener(0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null)
					listener.diceClicked(value);
			}
		});
		super.addActor(dice_left);
		dice_right = new PirateAni.Dice(ani);
		dice_right.addListener(new IntClickListener(1) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null)
					listener.diceClicked(value);
			}
		});
		super.addActor(dice_right);
		// -------------------------------
		listener = null;
		award = 0;

		// create the canon
		canon = new PirateAni.PirateKegCanon(ani);
		canon.setAnimationListener(new PirateAni.AnimationListenerAdapter() {
			@Override
			public void animationOver() {
			}
		});
		super.addActor(canon);

		// create boards
		bottom_info_board = new MessageBoard(atlas.findRegion(Connection.getTextureLanguage("info")));
		Message m = new Message(1, 1);
		m.add(null);
		bottom_info_board.add(m);
		super.addActor(bottom_info_board);

		// side info board
		side_info_board = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("kegs_info_bg")));
		super.addActor(side_info_board);

		// labels
		creditLabel = TextureLabel.newInstance(risk, "digit_white");
		betLabel = TextureLabel.newInstance(risk, "digit_white");
		winLabel = TextureLabel.newInstance(risk, "digit_white");

		creditLabel.setDigitSize(20f, 28f, 0f);
		betLabel.setDigitSize(20f, 28f, 0f);
		winLabel.setDigitSize(20f, 28f, 0f);
		creditLabel.setValue(credit);
		betLabel.setValue(totalbet);
		winLabel.setValue(totalwin);
		super.addActor(creditLabel);
		super.addActor(betLabel);
		super.addActor(winLabel);

		// side info labels
		greens = TextureLabel.newInstance(risk, "digit_yellow");
		blues = TextureLabel.newInstance(risk, "digit_yellow");
		reds = TextureLabel.newInstance(risk, "digit_yellow");
		whites = TextureLabel.newInstance(risk, "digit_yellow");
		greens.setDigitSize(20f, 28f, 0f);
		blues.setDigitSize(20f, 28f, 0f);
		reds.setDigitSize(20f, 28f, 0f);
		whites.setDigitSize(20f, 28f, 0f);
		super.addActor(greens);
		super.addActor(blues);
		super.addActor(reds);
		super.addActor(whites);
		// Colour counters stay hidden until openBox first counts a keg of that colour.
		greens.setVisible(false);
		blues.setVisible(false);
		reds.setVisible(false);
		whites.setVisible(false);

		// player sides
		player_left = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("player")));
		player_right = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("player")));
		player_left.setVisible(false);
		player_right.setVisible(false);
		super.addActor(player_left);
		super.addActor(player_right);
	}

	public static PirateKegsGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas ani, TextureAtlas risk) {
		PirateKegsGroup instance = new PirateKegsGroup(background, atlas, ani, risk);
		// Goes through the overridden setBounds, so the background is stretched to 1024×516.
		instance.setBounds(0f, 0f, 1024f, 516f);

		// kegs are placed on an ellipse
		float x_offset = 387f;
		float y_offset = 192f;
		float x = 200f;
		float y = 185f;
		float x_p;
		float y_p;
		for (int i = 0; i < instance.boxes.length; i++) {
			// Angle step is 2π/10. Keg 0 sits at x = 387 − 200 = 187, y = 192 on the left. Keg 5
			// sits at x = 587, y ≈ 192 on the right. Keg 2 (72°) sits near x ≈ 325, y ≈ 368.
			// Indices therefore run over the top from left to right.
			x_p = (float) (-x * Math.cos(2 * i * Math.PI / instance.boxes.length));
			y_p = (float) (y * Math.sin(2 * i * Math.PI / instance.boxes.length));
			instance.boxes[i].setBounds(x_offset + x_p, y_offset + y_p, 230f, 180f);
		}
		instance.canon.setBounds(-5f, 30f, 260f, 320f);
		instance.dice_left.setBounds(415f, 227f, 61f, 110f);
		instance.dice_right.setBounds(528f, 227f, 61f, 110f);
		instance.bottom_info_board.setBounds(0f, 0f, 1024f, 60f);
		instance.side_info_board.setBounds(870f, 90f, 105f, 420f);
		instance.betLabel.setBounds(190f, 0f, 150f, 60f);
		instance.winLabel.setBounds(512f, 0f, 150f, 60f);
		instance.creditLabel.setBounds(825f, 0f, 150f, 60f);

		instance.greens.setBounds(822f, 129f, 150f, 60f);
		instance.blues.setBounds(822f, 236f, 150f, 60f);
		instance.reds.setBounds(822f, 344f, 150f, 60f);
		instance.whites.setBounds(822f, 450f, 150f, 60f);

		instance.player_left.setBounds(402f, 213f, 80f, 16f);
		instance.player_right.setBounds(523f, 213f, 80f, 16f);

		return instance;
	}

	/**
	 * Layout uses fixed coordinates, so window size changes are ignored here.
	 */
	@Override
	public void resize(int width, int height) {
		return;
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		// Keeps the background covering the whole group whenever the group's bounds change.
		super.setBounds(x, y, width, height);
		this.background.setBounds(0f, 0f, width, height);
	}

	public void setBoxState(int index, boolean opened, int award, String content) {
		// Shows a keg's state directly: opened kegs jump to their opened look with the given
		// award, and others are closed.
		if (opened) {
			boxes[index].openNow(award);
		} else {
			boxes[index].close();
		}
	}

	public void openBox(int index, int award) {
		// The win uses the stored award field, not the parameter. For example, 4 lines × bet 10 ×
		// award 3 adds 120 and bumps the blue counter. An award outside 1, 3, 10 and 20 still adds
		// to the win but bumps no counter. An already opened keg adds nothing and plays the empty
		// sound.
		if (!boxes[index].isOpened()) {
			totalwin += (awardLinesCount) * (totalbet) * (this.award);
			winLabel.setValue(totalwin);
			switch (this.award) {
			case 1:
				greens.setValue(greens.getValue() + 1);
				if (greens.getValue() > 0) {
					greens.setVisible(true);
				}
				break;
			case 3:
				blues.setValue(blues.getValue() + 1);
				if (blues.getValue() > 0) {
					blues.setVisible(true);
				}
				break;
			case 10:
				reds.setValue(reds.getValue() + 1);
				if (reds.getValue() > 0) {
					reds.setVisible(true);
				}
				break;
			case 20:
				whites.setValue(whites.getValue() + 1);
				if (whites.getValue() > 0) {
					whites.setVisible(true);
				}
				break;
			}
			utils.playSound(keg_open_sound);
			utils.playSound(score_sound);
		} else {
			utils.playSound(keg_empty_sound);
		}
		boxes[index].open(award);
	}

	public void blowupKegs(int finish, int award) {
		utils.playSound(shoot_sound);
		this.award = award;
		this.blowupFinish = finish;
		blowupNext();
	}

	/**
	 * Example: start 8, finish 2 blows kegs 8 and 9, wraps to 0 and 1, then opens keg 2. If start
	 * already equals finish, the keg opens at once. A finish outside 0–9 never matches, and the
	 * chain keeps cycling.
	 */
	public void blowupNext() {
		blowupStart %= boxes.length;
		if (blowupStart == blowupFinish) {
			openBox(blowupFinish, award);
			keg_sound_index = 0;
		} else {
			// Sounds rotate through all six blow effects. The index wraps to 0 after the sixth.
			utils.playSound(keg_blow_sounds[keg_sound_index++]);
			if (keg_sound_index >= keg_blow_sounds.length) {
				keg_sound_index = 0;
			}
			// The post-increment advances to the next keg. The modulo at the top of the next call
			// wraps 10 back to 0.
			boxes[blowupStart++].blowup();
		}
	}

	/**
	 * Hides both player markers while the dice spin. diceStop later shows the marker for the
	 * winning side.
	 */
	public void diceStart() {
		dice_left.spin();
		dice_right.spin();
		player_left.setVisible(false);
		player_right.setVisible(false);
	}

	public void diceStop(int index, int value_left, int value_right) {
		// Index 0 marks the left player and 1 the right. Any other index marks neither, while both
		// dice still show their values.
		if (index == 0) {
			player_left.setVisible(true);
		}
		if (index == 1) {
			player_right.setVisible(true);
		}
		dice_left.setValue(value_left);
		dice_right.setValue(value_right);
	}

	public void showGameOverWindow(boolean value) {
	}

	public void setAward(int award) {
		this.award = award;
	}

	public int getAward(int index) {
		// A negative index returns the current round award, an index of 10 or more returns 0, and
		// anything else returns that keg's own award.
		return (index < 0) ? award : ((index >= boxes.length) ? 0 : boxes[index].getAward());
	}

	public int getTotalAward() {
		return totalAward;
	}

	public int getTotalAward(int index) {
		// Sums keg awards from 0 through index inclusive. A negative index gives 0, and an index
		// of 10 or more goes past the array.
		int total = 0;
		for (int i = 0; i <= index; i++) {
			total += boxes[i].getAward();
		}
		return total;
	}

	public void changeAward(int award, float time) {

	}

	public void setListener(PirateKegs.GameListener listener) {
		this.listener = listener;
	}

	public void shoot() {
		canon.shoot();
	}

	public interface BoxOpenedListener {
		void opened(int index);

		void animationOver(int index);

		void clicked(int index);
	}

}
