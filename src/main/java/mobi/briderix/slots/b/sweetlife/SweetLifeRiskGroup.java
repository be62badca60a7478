/*
 * Draws and animates the gamble table: four choice cards at indexes 0 to 3, the dealer card at
 * index 4, a three-state button, a round counter, a bear and a bee, and a message board with the
 * doubled award and win or lose notices. The screen calls showGameCard, pickCard, setChoiceCards,
 * showChoiceCard and showChoiceCards in that order, then closeGameCard and closeChoiceCards to
 * restart. Each finished card flip is reported back through the RiskGreaterListener. Which
 * callback fires depends on the flip listener set on each card at that moment, so these methods
 * swap those listeners as the round moves on.
 */
package mobi.briderix.slots.b.sweetlife;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.ui.RiskGreaterGroup;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;
import mobi.briderix.slots.utils.animation.AnimationListenerAdapter;

public class SweetLifeRiskGroup extends Group implements Resizable {
	/**
	 * Button whose label is one of three stacked images; each setText method leaves exactly one of
	 * them visible.
	 */
	public static class RiskButton extends SoundButton implements Resizable {
		private final DrawableActor exit;
		private final DrawableActor take;
		private final DrawableActor gamble;
		
		private RiskButton(Button.ButtonStyle style, TextureAtlas atlas) {
			super(style);
			exit = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("exit")));
			take = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take")));
			gamble = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("gamble")));
			super.addActor(exit);
			super.addActor(take);
			super.addActor(gamble);
		}
		
		/**
		 * The button starts in the take state.
		 */
		public static RiskButton newInstance(TextureAtlas atlas) {
			final Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(atlas.findRegion("take_button_act"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("take_button_inact"));
			style.down = new TextureRegionDrawable(atlas.findRegion("take_button_dn"));
			style.pressedOffsetY = -1;
			
			final RiskButton instance = new RiskButton(style, atlas);
			
			instance.setTextTake();
			return instance;
		}


		@Override
		public void resize(int width, int height) {}
		
		/**
		 * Each label image fills the whole button, so the three images overlap exactly.
		 */
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			exit.setBounds(0f, 0f, width, height);
			take.setBounds(0f, 0f, width, height);
			gamble.setBounds(0f, 0f, width, height);
		}
		
		public void setTextRepeat() {
			exit.setVisible(false);
			take.setVisible(false);
			gamble.setVisible(true);
		}
		
		public void setTextTake() {
			exit.setVisible(false);
			take.setVisible(true);
			gamble.setVisible(false);
		}

		public void setTextLeave() {
			exit.setVisible(true);
			take.setVisible(false);
			gamble.setVisible(false);
		}
	}
	
	/**
	 * Index of the picked choice card, which showChoiceCards skips when revealing the others.
	 */
	private int choice_index;
	/**
	 * Starts at 1 and grows on each win. The label shows the new value only when closeChoiceCards
	 * resets the table.
	 */
	private int current_round = 1;
	
	/**
	 * Set only on the picked card, so the end of its flip reports choiceCardOpened.
	 */
	private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {
		@Override
		public void flipped() {
			if (listener != null) {
				listener.choiceCardOpened();
			}
		}
	};
	/**
	 * Placed by showChoiceCards on one unpicked card to report that the reveal has finished.
	 */
	private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {
		@Override
		public void flipped() {
			if (listener != null) {
				listener.choiceCardsOpened();
			}
		}
	};
	/**
	 * The dealer card's only flip listener. Whether the card is open after the flip tells an
	 * opening from a closing.
	 */
	private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {
		@Override
		public void flipped() {
			if (listener != null) {
				if (cards[4].isOpened()) {
					listener.gameCardOpened();
				} else {
					listener.gameCardClosed();
				}
			}
		}
	};
	
	private RiskGreaterGroup.RiskGreaterListener listener = null;
	private final DrawableActor background;
	private final DrawableActor pick;
	private final DrawableActor dealer;
	private final TextureAtlas cards_atlas;
	private final Card[] cards;
	private final RiskButton button;
	private DrawableActor round;
	private TextureLabel round_label;
	private SweetLifeAni.BearMain bear;
	private SweetLifeAni.Bee bee;
	private MessageBoard info_board;
	private Group double_to;
	private TextureLabel double_to_label;
	private Message you_lose;
	private Message you_win;

	private SweetLifeRiskGroup(Texture background, TextureAtlas atlas, TextureAtlas cards_atlas, TextureAtlas ani) {
		this.background = DrawableActor.newInstance(background);
		super.addActor(this.background);
		pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
		super.addActor(pick);
		dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
		super.addActor(dealer);
		// The cards atlas is kept so setCard can redraw faces on later rounds.
		this.cards_atlas = cards_atlas;
		cards = new Card[] {
				Card.newInstance(cards_atlas),
				Card.newInstance(cards_atlas),
				Card.newInstance(cards_atlas),
				Card.newInstance(cards_atlas),
				Card.newInstance(cards_atlas)
		};
		for (int i = 0; i < cards.length; i++) {
			super.addActor(cards[i]);
		}
		// Only the four choice cards take clicks. IntClickListener carries the index as value, so
		// the screen learns which card was picked.
		for (int i = 0; i < 4; i++) {
			cards[i].addListener(new IntClickListener(i) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (listener != null) {
						listener.choiceCardClicked(value);
					}
				}
			});
		}
		cards[4].setCardFlippedListener(game_flipped);
		button = RiskButton.newInstance(atlas);
		super.addActor(button);
		
		round = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("risk_step")));
		super.addActor(round);
		round_label = TextureLabel.newInstance(atlas, "digit_straight");
		round_label.setDigitSize(20f, 28f, 0);
		round_label.setValue(current_round);
		super.addActor(round_label);
		
		bear = new SweetLifeAni.BearMain(new TextureRegion[][] {
				Machine.loadTextures(ani, "bear_breathing", 5, 0),
				Machine.loadTextures(ani, "bear_scratching", 9, 0),
				Machine.loadTextures(ani, "bear_strawberry", 5, 0)
		});
		// When one animation ends, the bear starts another chosen at random, so it keeps moving.
		bear.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void animationOver(int animation) {
				bear.setRandomAnim();
			}
		});
		super.addActor(bear);
		
		bee = new SweetLifeAni.Bee(new TextureRegion[][] {Machine.loadTextures(ani, "bee", 4, 0)});
		bee.setHorizontalFlipped(true);
		super.addActor(bee);
		
		// Board cycles a play prompt, the double-to amount and the two result notices, each shown
		// for its message time.
		info_board = new MessageBoard(atlas.findRegion("info_bg"));
		final Message play_message = new Message(1, 1);
		play_message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_risk"))));
		play_message.setMessageTime(1f);
		info_board.add(play_message);
		info_board.setBounds(415f, 40f, 170f, 90f);
		
		double_to = new Group();
		final DrawableActor double_to_image = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("double_to")));
		final DrawableActor double_to_icon = DrawableActor.newInstance(atlas.findRegion("question_mark"));
		double_to_label = TextureLabel.newInstance(atlas, "digit_cartoon");
		double_to.addActor(double_to_image);
		double_to.addActor(double_to_icon);
		double_to.addActor(double_to_label);
		final Message double_to_message = new Message(1, 1);
		double_to_message.add(double_to);
		double_to_message.setMessageTime(1f);
		info_board.add(double_to_message);
		// Parts of the double-to message are sized as fractions of the message. For example, the
		// digit width is a tenth of its width, and the label spans from 10% to 60% across.
		double_to_label.setDigitSize(double_to_message.getWidth() * 0.1f, double_to_message.getHeight() * 0.4f, 0f);
		double_to_image.setBounds(double_to_message.getWidth() * 0.1f, double_to_message.getHeight() * 0.6f, double_to_message.getWidth() * 0.8f, double_to_message.getHeight() * 0.3f);
		double_to_icon.setBounds(double_to_message.getWidth() * 0.7f, double_to_message.getHeight() * 0.15f, double_to_message.getWidth() * 0.1f, double_to_message.getHeight() * 0.4f);
		double_to_label.setBounds(double_to_message.getWidth() * 0.1f, double_to_message.getHeight() * 0.2f, double_to_message.getWidth() * 0.5f, double_to_message.getHeight() * 0.3f);
		
		you_lose = new Message(1, 1);
		you_lose.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_lose"))));
		you_lose.setMessageTime(2f);
		info_board.add(you_lose);
		you_win = new Message(1, 1);
		you_win.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_win"))));
		you_win.setMessageTime(2f);
		info_board.add(you_win);
		// Both result notices stay hidden until showChoiceCard reveals one of them.
		you_win.setVisible(false);
		you_lose.setVisible(false);
		super.addActor(info_board);
	}
	
	public static SweetLifeRiskGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas cards_atlas, TextureAtlas ani) {
		final SweetLifeRiskGroup instance = new SweetLifeRiskGroup(background, atlas, cards_atlas, ani);
		// Positions use a 1024 by 516 layout. Choice cards are 175 apart, at x 310, 485, 660 and
		// 835, and the dealer card is at 120.
		instance.setBounds(0f, 0f, 1024f, 516f);
		for (int i = 0; i < 4; i++) {
			instance.cards[i].setBounds(310f + i * 175f, 237f, 115f, 182f);
		}
		instance.cards[4].setBounds(120f, 237f, 115f, 182f);
		instance.button.setBounds(760f, 25f, 250f, 120f);
		instance.dealer.setBounds(122f, 168f, 110f, 40f);
		instance.pick.setBounds(336f, 168f, 110f, 40f);
		instance.pick.setVisible(false);
		
		instance.bear.setBounds(30f, -10f, 250f, 159f);
		instance.bee.setBounds(630f, 40f, 120f, 96f);
		instance.bee.setAmplitude(3f);
		instance.bee.setSpeed(2f);
		instance.round.setBounds(420f, 476f, 110f, 30f);
		instance.round_label.setBounds(540f, 477f, 50f, 30f);
		
		return instance;
	}

	@Override
	public void resize(int width, int height) {
		button.resize(width, height);
	}

	/**
	 * The background is stretched over the whole group whenever it is resized.
	 */
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		background.setBounds(0f, 0f, width, height);
	}
	
	public RiskButton getButton() {
		return button;
	}
	
	public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The marker sits 5 right of the card's left edge, using the card spacing from newInstance.
	 * For index 2: 310 + 2 * 175 + 5 = 665.
	 */
	public void pickCard(int index) {
		pick.setX(310f + index * 175f + 5f);
		pick.setVisible(true);
		choice_index = index;
	}
	
	/**
	 * Opening the card ends in game_flipped, which reports gameCardOpened.
	 */
	public void showGameCard(CardInfo card) {
		cards[4].setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
		cards[4].open();
	}

	/**
	 * Entry i sets card i, starting from index 0; a null array leaves the faces unchanged.
	 */
	public void setChoiceCards(CardInfo[] cards) {
		if (cards != null) {
			for (int i = 0; i < cards.length; i++) {
				this.cards[i].setCard(cards_atlas, cards[i].getSuit(), cards[i].getRank(), cards[i].getColor());
			}
		}
	}
	
	/**
	 * Listeners on all four choice cards are cleared first, so one left from the last round cannot
	 * fire. Only the picked card then reports its flip. A loss locks the board on the lose notice;
	 * a win raises the round count.
	 */
	public void showChoiceCard(int index, boolean win) {
		for (int i = 0; i < 4; i++) {
			cards[i].setCardFlippedListener(null);
		}
		cards[index].setCardFlippedListener(choice_flipped);
		cards[index].open();
		choice_index = index;
		if (win) {
			current_round++;
			you_win.setVisible(true);
		} else {
			you_lose.setVisible(true);
			info_board.setCurrentMessage(you_lose);
			info_board.lock(true);
		}
	}

	/**
	 * Opens the three unpicked cards and puts all_flipped on the highest index among them: card 3,
	 * or card 2 when card 3 was picked. For example, a pick of 1 opens 0, 2 and 3 and watches 3.
	 * The picked card loses its listener, so closing it later reports nothing.
	 */
	public void showChoiceCards() {
		for (int i = 0; i < 4; i++) {
			if (i == choice_index) {
				cards[i].setCardFlippedListener(null);
			} else {
				cards[i].open();
			}
		}
		cards[(choice_index == 3) ? 2 : 3].setCardFlippedListener(all_flipped);
	}

	/**
	 * The closing flip ends in game_flipped, which calls gameCardClosed because the card is no
	 * longer open.
	 */
	public void closeGameCard() {
		cards[4].close();
	}

	/**
	 * Resets the table for the next round: the marker is hidden, the round label updated, both
	 * notices hidden and the board unlocked.
	 */
	public void closeChoiceCards() {
		for (int i = 0; i < 4; i++) {
			// Closing must not report choiceCardsOpened, which would end the next round.
			cards[i].setCardFlippedListener(null);
			cards[i].close();
		}
		pick.setVisible(false);
		round_label.setValue(current_round);
		you_win.setVisible(false);
		you_lose.setVisible(false);
		info_board.lock(false);
	}

	/**
	 * The double-to amount is twice the award; an award of 50 shows 100.
	 */
	public void setAward(int value) {
		double_to_label.setValue(value * 2);
	}
}
