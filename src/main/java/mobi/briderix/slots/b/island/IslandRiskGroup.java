/*
 * Builds and drives a coin-guess gamble screen: an award board with bet and win, a main button
 * whose label switches between take, gamble and exit, two coin buttons with pick markers, an
 * animated arm that tosses the coin, a four-slot history strip and a message board. The caller
 * steps it through a round. Enabling the coin buttons starts a blinking highlight in act, showPick
 * marks the chosen side, tossCoin starts the arm, and showGameCoin fixes the landing face and the
 * result text. When the falling coin lands, Arm reports it through arm_handler, which forwards it
 * to the IslandRiskListener.
 */
package mobi.briderix.slots.b.island;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.ui.tools.AnimationActor;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class IslandRiskGroup extends Group implements Resizable {

	/**
	 * Forwards each landing from Arm to whatever listener is set at that moment, so the listener
	 * can be attached after construction; with no listener the event is dropped.
	 */
	private Arm.ArmEventHandler arm_handler = new Arm.ArmEventHandler() {

		@Override
		public void coinDropped() {
			if (listener != null) {
				listener.coinDropped();
			}
		}

	};
	private IslandRiskListener listener = null;

	public static interface IslandRiskListener {

		public abstract void coinDropped();

	}

	public static enum CoinSide {
		EAGLE,
		DIGIT
	}

	private Sound sound_arrow1;
	private Sound sound_arrow2;

	private AwardBoard award_board;
	private RiskButton main_button;
	private CoinButton coin_left;
	private DrawableActor pick_left;
	private CoinButton coin_right;
	private DrawableActor pick_right;
	private Arm arm;
	private HistoryBoard history_board;
	private MessageBoard message_board;

	/**
	 * True while the coin buttons are enabled; act then alternates the two highlights, with time
	 * as the accumulator.
	 */
	private boolean waiting;
	private float time;

	/**
	 * Children are added in this order so later ones draw on top: the pick markers over the coins,
	 * and the arm and boards over everything before them.
	 */
	private IslandRiskGroup(TextureAtlas atlas) {
		sound_arrow1 = Connection.getManager().get("sound/island_arrow1.ogg", Sound.class);
		sound_arrow2 = Connection.getManager().get("sound/island_arrow2.ogg", Sound.class);
		award_board = AwardBoard.newInstance(atlas);
		main_button = RiskButton.newInstance(atlas);
		main_button.setTextTake();
		coin_left = CoinButton.newInstance(CoinSide.EAGLE, atlas);
		pick_left = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
		coin_right = CoinButton.newInstance(CoinSide.DIGIT, atlas);
		pick_right = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
		pick_left.setVisible(false);
		pick_right.setVisible(false);
		arm = Arm.newInstance(atlas);
		arm.setHandler(arm_handler);
		history_board = HistoryBoard.newInstance(atlas);
		message_board = MessageBoard.newInstance(atlas);
		addActor(award_board);
		addActor(main_button);
		addActor(coin_left);
		addActor(pick_left);
		addActor(coin_right);
		addActor(pick_right);
		addActor(arm);
		addActor(history_board);
		addActor(message_board);
		waiting = false;
		time = 0f;
	}

	/**
	 * All bounds are in the group's own 1024x516 space. The left column at x=10 and the right
	 * column at x=839 are both 175 wide, so the right one ends at 1014 and mirrors the 10px left
	 * margin. Each pick marker (height 58 at y=0) sits under its coin, which starts at y=55.
	 */
	public static IslandRiskGroup newInstance(TextureAtlas atlas) {
		IslandRiskGroup instance = new IslandRiskGroup(atlas);
		instance.setBounds(0f, 0f, 1024, 516);
		instance.award_board.setBounds(10, 240, 175, 126);
		instance.main_button.setBounds(839, 240, 175, 126);
		instance.pick_left.setBounds(10, 0, 175, 58);
		instance.coin_left.setBounds(10, 55, 175, 175);
		instance.pick_right.setBounds(839, 0, 175, 58);
		instance.coin_right.setBounds(839, 55, 175, 175);
		instance.arm.setBounds(362, 50, 300, 300);
		instance.history_board.setBounds(10, 386, 230, 118);
		instance.message_board.setBounds(784, 386, 230, 118);
		return instance;
	}

	public void setTextDoubleTo(int value) {
		message_board.setTextDoubleTo(value);
	}

	public void setRiskWin() {
		main_button.setTextRepeat();
	}

	public void setRiskLose() {
		main_button.setTextOver();
	}

	/**
	 * A DIGIT pick lights the left coin and shows the left marker. Any other value, including
	 * null, lights the right coin and shows the right marker. The opposite highlight is cleared so
	 * only one coin stays lit.
	 */
	public void showPick(CoinSide side) {
		if (side == CoinSide.DIGIT) {
			coin_right.setHighlighted(false);
			coin_left.setHighlighted(true);
			pick_left.setVisible(true);
		} else {
			coin_left.setHighlighted(false);
			coin_right.setHighlighted(true);
			pick_right.setVisible(true);
		}
	}

	public void tossCoin() {
		arm.tossCoin();
	}

	public void hidePick() {
		pick_left.setVisible(false);
		coin_left.setHighlighted(false);
		pick_right.setVisible(false);
		coin_right.setHighlighted(false);
	}

	/**
	 * Passing false enables the buttons and starts the blink; passing true stops it and leaves the
	 * highlights as they were. time is reset in both cases so the next blink waits a full 0.5s.
	 */
	public void setCoinButtonsDisabled(boolean disabled) {
		coin_left.setDisabled(disabled);
		coin_right.setDisabled(disabled);
		waiting = !disabled;
		time = 0f;
	}

	public void setAward(int award) {
		award_board.setAward(Connection.getInstance().getTotalBet(), award);
	}

	/**
	 * Call after tossCoin and before the coin lands. tossCoin clears the arm's side, and the
	 * landing reads it. The award comes from Connection, and any award that is not above zero,
	 * including 0, shows the loss text.
	 */
	public void showGameCoin(CoinSide side) {
		arm.setCoinSide(side);
		award_board.setAward(Connection.getInstance().getTotalBet(), Connection.getInstance().getAward());
		if (Connection.getInstance().getAward() > 0) {
			message_board.setTextWin();
		} else {
			message_board.setTextLoss();
		}
	}

	public void showCoinInFinger() {
		arm.showCoinInFinger();
	}

	/**
	 * A null array is ignored, leaving the previous history on screen.
	 */
	public void setLastCoins(CardInfo[] cards) {
		if (cards != null) {
			history_board.setLastCoins(cards);
		}
	}

	public void setListener(IslandRiskListener listener) {
		this.listener = listener;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Every 0.5s the highlight moves to the other coin, each direction with its own sound.
		// Starting with neither coin lit, the first tick lights the left coin and plays
		// sound_arrow2.
		if (waiting) {
			time += delta;
			if (time >= 0.5f) {
				time = 0f;
				if (coin_left.isHighlighted()) {
					coin_left.setHighlighted(false);
					coin_right.setHighlighted(true);
					if (sound_arrow1 != null && Connection.getInstance().isSoundOn()) {
						sound_arrow1.play();
					}
				} else {
					coin_left.setHighlighted(true);
					coin_right.setHighlighted(false);
					if (sound_arrow2 != null && Connection.getInstance().isSoundOn()) {
						sound_arrow2.play();
					}
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void resize(int width, int height) {

	}

	public RiskButton getMainButton() {
		return main_button;
	}

	public CoinButton getCoinLeftButton() {
		return coin_left;
	}

	public CoinButton getCoinRightButton() {
		return coin_right;
	}

	/**
	 * Small card picture: nothing is drawn until setClosed or setCard chooses a region.
	 */
	public static class CardIcon extends Actor {

		private TextureRegion region;

		private CardIcon() {
			region = null;
		}

		public static CardIcon newInstance() {
			return new CardIcon();
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			if (region != null) {
				batch.draw(region, getX(), getY(), getWidth(), getHeight());
			}
		}

		public void setClosed(TextureAtlas atlas) {
			if (atlas != null) {
				region = atlas.findRegion("card_icon_back_blue");
			}
		}

		/**
		 * info must be non-null; only atlas is checked. A joker picks its region by rank name and
		 * every other card by suit name, giving "card_icon_" plus that lowercase name.
		 */
		public void setCard(TextureAtlas atlas, CardInfo info) {
			if (atlas != null) {
				StringBuilder builder = new StringBuilder();
				builder.append("card_icon_");
				if (info.getRank() == CardRank.JOKER) {
					builder.append(info.getRank().toLowerString());
				} else {
					builder.append(info.getSuit().toLowerString());
				}
				region = atlas.findRegion(builder.toString());
			}
		}
	}

	/**
	 * Button with three overlaid label images; the setText methods keep exactly one of them
	 * visible.
	 */
	public static class RiskButton extends SoundButton {

		private DrawableActor take;
		private DrawableActor repeat;
		private DrawableActor exit;

		private RiskButton(Button.ButtonStyle style, TextureAtlas atlas) {
			super(style);
			take = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("main_button_take")));
			repeat = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("main_button_gamble")));
			exit = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("main_button_exit")));
			addActor(take);
			addActor(repeat);
			addActor(exit);
			hideLabels();
		}

		public static RiskButton newInstance(TextureAtlas atlas) {
			Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(atlas.findRegion("main_button_active"));
			style.down = new TextureRegionDrawable(atlas.findRegion("main_button_pressed"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("main_button_inactive"));
			RiskButton instance = new RiskButton(style, atlas);
			return instance;
		}

		private void hideLabels() {
			take.setVisible(false);
			repeat.setVisible(false);
			exit.setVisible(false);
		}

		public void setTextRepeat() {
			hideLabels();
			repeat.setVisible(true);
		}

		public void setTextTake() {
			hideLabels();
			take.setVisible(true);
		}

		public void setTextOver() {
			hideLabels();
			exit.setVisible(true);
		}

		/**
		 * The labels are children of the button, so they get local bounds at 0,0 and fill it
		 * whatever its size.
		 */
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			take.setBounds(0, 0, width, height);
			repeat.setBounds(0, 0, width, height);
			exit.setBounds(0, 0, width, height);
		}

	}

	/**
	 * Coin face button that can show a highlight image under the face.
	 */
	public static class CoinButton extends SoundButton {

		private boolean highlighted;
		private TextureRegion highlight;

		public CoinButton(Button.ButtonStyle style, TextureAtlas atlas) {
			super(style);
			highlighted = false;
			highlight = atlas.findRegion("coin_highlight");
		}

		public static CoinButton newInstance(CoinSide side, TextureAtlas atlas) {
			Button.ButtonStyle style = new Button.ButtonStyle();
			// Only the up state is set, so the face looks the same when pressed.
			style.up = new TextureRegionDrawable(atlas.findRegion(side == CoinSide.EAGLE ? "coin_eagle" : "coin_digit"));
			return new CoinButton(style, atlas);
		}

		public boolean isHighlighted() {
			return highlighted;
		}

		public void setHighlighted(boolean highlighted) {
			this.highlighted = highlighted;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The highlight is drawn before super.draw, so the coin face covers it and only the
			// edges of the glow stay visible.
			if (highlighted) {
				batch.draw(highlight, getX(), getY(), getWidth(), getHeight());
			}
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * Shows the bet above the win, each as centered texture digits over a localized background.
	 */
	private static class AwardBoard extends Group {

		private DrawableActor background;
		private TextureLabel bet;
		private TextureLabel win;

		public AwardBoard(TextureAtlas atlas) {
			background = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("award_board_bg")));
			addActor(background);

			bet = TextureLabel.newInstance(atlas, "award_board_digit");
			// centered
			bet.setAlignment(1);
			addActor(bet);

			win = TextureLabel.newInstance(atlas, "award_board_digit");
			// centered
			win.setAlignment(1);
			addActor(win);
		}

		public static AwardBoard newInstance(TextureAtlas atlas) {
			return new AwardBoard(atlas);
		}

		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			background.setBounds(0, 0, width, height);
			// Proportional layout. For the 175x126 board, bet starts at x≈12.6, y≈73.5, 147.7 wide
			// and 18.9 tall, with digits 15.4 wide. Win uses the same size at y≈12.6.
			bet.setBounds(width * 0.072f, height * 0.583f, width * 0.844f, height * 0.15f);
			bet.setDigitSize(width * 0.088f, height * 0.15f, 0);
			win.setBounds(width * 0.072f, height * 0.1f, width * 0.844f, height * 0.15f);
			win.setDigitSize(width * 0.088f, height * 0.15f, 0);
		}

		public void setAward(int bet, int win) {
			this.bet.setValue(bet);
			this.win.setValue(win);
		}
	}

	/**
	 * Arm sequence: begin pose with a coin on the finger, a wait pose while the coin flies up,
	 * then an end pose while it falls into the hand showing the set side, after which the handler
	 * is called.
	 */
	public static class Arm extends Group {

		/**
		 * Set by the end of the upward flight and consumed on the next act, which starts the fall
		 * as a separate action.
		 */
		private boolean can_drop;

		public interface ArmEventHandler {
			public void coinDropped();
		}

		private ArmEventHandler handler;

		private DrawableActor arm_begin;
		private DrawableActor arm_wait;
		private DrawableActor arm_end;
		private DrawableActor coin_in_finger_digit;
		private AnimationActor coin_in_fly;
		private DrawableActor coin_in_hand_digit;
		private DrawableActor coin_in_hand_eagle;

		/**
		 * Face shown on landing. tossCoin resets it to null and it is cleared again after landing,
		 * so it must be set during each flight.
		 */
		private CoinSide coin_side;

		public Arm(TextureAtlas atlas) {
			arm_begin = DrawableActor.newInstance(atlas.findRegion("arm_begin"));
			arm_wait = DrawableActor.newInstance(atlas.findRegion("arm_wait"));
			arm_end = DrawableActor.newInstance(atlas.findRegion("arm_end"));
			coin_in_finger_digit = DrawableActor.newInstance(atlas.findRegion("coin_digit_in_finger"));
			coin_in_fly = AnimationActor.newInstance(0.125f, atlas.findRegions("coin_in_fly"));
			coin_in_fly.setVisible(false);
			coin_in_hand_digit = DrawableActor.newInstance(atlas.findRegion("coin_digit_in_hand"));
			coin_in_hand_eagle = DrawableActor.newInstance(atlas.findRegion("coin_eagle_in_hand"));
			coin_in_hand_digit.setVisible(false);
			coin_in_hand_eagle.setVisible(false);
			addActor(arm_begin);
			addActor(arm_wait);
			addActor(arm_end);
			addActor(coin_in_finger_digit);
			addActor(coin_in_fly);
			addActor(coin_in_hand_digit);
			addActor(coin_in_hand_eagle);
			// Starts in the begin pose with the finger coin visible and both hand coins hidden.
			showArmBegin();
			coin_side = null;
		}

		/**
		 * Resets the arm for a new toss. coin_in_fly is left as it is, because the landing already
		 * hid it.
		 */
		public void showCoinInFinger() {
			showArmBegin();
			coin_in_finger_digit.setVisible(true);
			coin_in_hand_digit.setVisible(false);
			coin_in_hand_eagle.setVisible(false);
		}

		public static Arm newInstance(TextureAtlas atlas) {
			Arm arm = new Arm(atlas);
			return arm;
		}

		private void hideArms() {
			arm_begin.setVisible(false);
			arm_wait.setVisible(false);
			arm_end.setVisible(false);
		}

		private void showArmBegin() {
			hideArms();
			arm_begin.setVisible(true);
		}

		private void showArmWait() {
			hideArms();
			arm_wait.setVisible(true);
		}

		private void showArmEnd() {
			hideArms();
			arm_end.setVisible(true);
		}

		/**
		 * The flying coin's Y is reset to the finger coin's, since the previous fall left it at
		 * the hand position. It then rises 0.7 of the arm's height (210px for 300) in 0.2s, after
		 * which can_drop lets act start the fall.
		 */
		public void tossCoin() {
			coin_side = null;
			can_drop = false;
			coin_in_finger_digit.setVisible(false);
			coin_in_fly.setVisible(true);
			coin_in_fly.setY(coin_in_finger_digit.getY());
			coin_in_fly.addAction(Actions.sequence(Actions.moveBy(0f, getHeight() * 0.7f, 0.2f, Interpolation.exp5), Actions.run(new Runnable() {
				@Override
				public void run() {
					can_drop = true;
				}
			})));
			showArmWait();
		}

		public void setCoinSide(CoinSide side) {
			coin_side = side;
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (can_drop) {
				can_drop = false;
				showArmEnd();
				// Falls to the digit hand coin's position, which both hand coins share. On arrival
				// it hides, shows the hand coin for coin_side (a null side shows the eagle),
				// clears the side and notifies the handler.
				coin_in_fly.addAction(Actions.sequence(Actions.moveTo(coin_in_hand_digit.getX(), coin_in_hand_digit.getY(), 0.2f, Interpolation.exp5), Actions.run(new Runnable() {

					@Override
					public void run() {
						coin_in_fly.setVisible(false);
						if (coin_side == CoinSide.DIGIT) {
							coin_in_hand_digit.setVisible(true);
						} else {
							coin_in_hand_eagle.setVisible(true);
						}
						coin_side = null;
						if (handler != null) {
							handler.coinDropped();
						}
					}
				})));
			}
		}

		/**
		 * For the 300x300 arm, the finger and flying coins sit at about (113,125) with size 110,
		 * and the hand coins 25px lower at y≈100.
		 */
		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			float width = getWidth();
			float height = getHeight();
			arm_begin.setBounds(0, 0, width, height);
			arm_wait.setBounds(0, 0, width, height);
			arm_end.setBounds(0, 0, width, height);
			coin_in_finger_digit.setBounds(width * 0.377f, height * 0.417f, width * 0.367f, height * 0.367f);
			coin_in_fly.setBounds(width * 0.377f, height * 0.417f, width * 0.367f, height * 0.367f);
			coin_in_hand_digit.setBounds(width * 0.377f, height * 0.333f, width * 0.367f, height * 0.367f);
			coin_in_hand_eagle.setBounds(width * 0.377f, height * 0.333f, width * 0.367f, height * 0.367f);
		}

		public void setHandler(ArmEventHandler handler) {
			this.handler = handler;
		}

	}

	/**
	 * Board showing exactly one message at a time: loss, win, or "double to" with an amount and a
	 * question mark; hideAll runs first in each setter.
	 */
	private static class MessageBoard extends Group {

		private DrawableActor background;
		private DrawableActor label_loss;
		private DrawableActor label_win;
		private DrawableActor label_double_to;
		private TextureLabel label_double_to_value;
		private DrawableActor label_question;

		private MessageBoard(TextureAtlas atlas) {
			background = DrawableActor.newInstance(atlas.findRegion("board_bg"));
			label_loss = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_loss")));
			label_win = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_win")));
			label_double_to = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_double_to")));
			label_double_to_value = TextureLabel.newInstance(atlas, "board_digit");
			// right-aligned
			label_double_to_value.setAlignment(16);
			label_question = DrawableActor.newInstance(atlas.findRegion("board_question"));
			addActor(background);
			addActor(label_loss);
			addActor(label_win);
			addActor(label_double_to);
			addActor(label_double_to_value);
			addActor(label_question);
			hideAll();
		}

		private void hideAll() {
			label_loss.setVisible(false);
			label_win.setVisible(false);
			label_double_to.setVisible(false);
			label_double_to_value.setVisible(false);
			label_question.setVisible(false);
		}

		public void setTextLoss() {
			hideAll();
			label_loss.setVisible(true);
		}

		public void setTextWin() {
			hideAll();
			label_win.setVisible(true);
		}

		public void setTextDoubleTo(int value) {
			hideAll();
			label_double_to.setVisible(true);
			label_double_to_value.setValue(value);
			label_double_to_value.setVisible(true);
			label_question.setVisible(true);
		}

		public static MessageBoard newInstance(TextureAtlas atlas) {
			MessageBoard instance = new MessageBoard(atlas);
			return instance;
		}

		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			float width = getWidth();
			float height = getHeight();
			background.setBounds(0f, 0f, width, height);
			label_loss.setBounds(0f, 0f, width, height);
			label_win.setBounds(0f, 0f, width, height);
			label_double_to.setBounds(width * 0.104f, height * 0.555f, width * 0.785f, height * 0.273f);
			// The value box spans 0.112 to 0.542 of the width and the question mark starts at
			// 0.542, so the right-aligned digits end right where the question mark begins.
			label_double_to_value.setBounds(width * 0.112f, height * 0.258f, width * 0.430f, height * 0.203f);
			label_double_to_value.setDigitSize(width * 0.072f, height * 0.203f, 0f);
			label_question.setBounds(width * 0.542f, height * 0.258f, width * 0.072f, height * 0.203f);
		}

	}

	private static class HistoryBoard extends Group {

		public static final int HISTORY_CARDS_COUNT = 4;

		private DrawableActor background;
		private DrawableActor history;
		private CoinIco[] coins;

		private HistoryBoard(TextureAtlas atlas) {
			background = DrawableActor.newInstance(atlas.findRegion("board_bg"));
			history = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_history")));
			coins = new CoinIco[HISTORY_CARDS_COUNT];
			addActor(background);
			addActor(history);
			for (int i = 0; i < coins.length; i++) {
				coins[i] = CoinIco.newInstance(atlas);
				addActor(coins[i]);
			}
		}

		/**
		 * Fills the slots from the left with the last up to four entries, oldest first; red
		 * becomes EAGLE and every other color becomes DIGIT. With six cards, count=4 and j runs
		 * 2..5. With two cards, j runs 0..3, so slots 0-1 are filled and slots 2-3 get null and
		 * draw nothing. An empty array blanks every slot.
		 */
		public void setLastCoins(CardInfo[] cards) {

			int count = Math.min(cards.length, coins.length);
			for (int i = 0; i < coins.length; i++) {
				int j = cards.length - count + i;
				if (j < cards.length) {
					coins[i].setCoinSide(cards[j].getColor() == CardColor.RED ? CoinSide.EAGLE : CoinSide.DIGIT);
				} else {
					coins[i].setCoinSide(null);
				}
			}

		}

		public static HistoryBoard newInstance(TextureAtlas atlas) {
			HistoryBoard instance = new HistoryBoard(atlas);
			return instance;
		}

		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			float width = getWidth();
			float height = getHeight();
			background.setBounds(0f, 0f, width, height);
			history.setBounds(width * 0.189f, height * 0.648f, width * 0.637f, height * 0.203f);
			for (int i = 0; i < coins.length; i++) {
				// Slots are 0.215 of the width apart, starting at 0.068. For 230 wide that is
				// x≈15.6+49.45*i, so the last slot ends near 213, inside the board.
				coins[i].setBounds(width * 0.068f + width * 0.215f * i, height * 0.180f, width * 0.215f, height * 0.422f);
			}
		}

		public static class CoinIco extends Actor {

			private TextureAtlas atlas;
			private TextureRegion region;

			public CoinIco(TextureAtlas atlas) {
				this.atlas = atlas;
				region = null;
			}

			public static CoinIco newInstance(TextureAtlas atlas) {
				return new CoinIco(atlas);
			}

			@Override
			public void draw(Batch batch, float parentAlpha) {
				if (region != null) {
					batch.draw(region, getX(), getY(), getWidth(), getHeight());
				}
			}

			/**
			 * The region is looked up when the side is set rather than each frame; null clears the
			 * icon.
			 */
			public void setCoinSide(CoinSide side) {
				if (side == CoinSide.DIGIT) {
					region = atlas.findRegion("coin_ico_digit");
				} else if (side == CoinSide.EAGLE) {
					region = atlas.findRegion("coin_ico_eagle");
				} else {
					region = null;
				}
			}

		}

	}

}
