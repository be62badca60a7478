package mobi.briderix.slots.b.devil;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.ui.RiskGreaterGroup;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;

/**
 * Group for Devil risk game
 */
public class RiskDevilGroup extends Group implements Resizable {

	/** Listener */
	private RiskGreaterGroup.RiskGreaterListener listener = null;
	
	/** Background actor */
	private final DrawableActor background;
	
	/** Cards atlas */
	private final TextureAtlas cards_atlas;
	/** Cards */
	private final Card[] cards;
	/** Arrow picker */
	private final DrawableActor pick, dealer;
	/** TAKE MONEY button */
	private final RiskButton button;
	/** Drinkman animation */
	private final DevilAni.DrinkmanAnim drinkman;
	/** Candle flame animation */
	private final DevilAni.FlameAnim candle;
	/** Message frame */
	private final MessageFrame frame;
	
	/**
	 * Prevent constructor
	 * @param background Background texture
	 * @param atlas Risk atlas
	 * @param cards Cards atlas
	 * @param ani Animation atlas
	 */
	private RiskDevilGroup(Texture background, TextureAtlas atlas, TextureAtlas cards, TextureAtlas ani) {
		//Background actor
		this.background = DrawableActor.newInstance(background);
		// Added first so every later actor draws on top of the background.
		super.addActor(this.background);
		//Cards and picker
		cards_atlas = cards;
		//Cards
		this.cards = new Card[] {
				Card.newInstance(cards_atlas),
				Card.newInstance(cards_atlas),
				Card.newInstance(cards_atlas),
				Card.newInstance(cards_atlas),
				//Game card
				Card.newInstance(cards_atlas)
		};
		// Indices 0 to 3 are the choice cards and 4 is the game card; pick and dealer are added
		// after, so they draw over the cards.
		for (int index = 0; index < this.cards.length; index ++)
			super.addActor(this.cards[index]);
		//Picker
		pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
		super.addActor(pick);
		//Dealer
		dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
		super.addActor(dealer);
		//Click listener
		for (int index = 0; index < 4; index ++)
		this.cards[index].addListener(new IntClickListener(index) {
			// Only choice cards 0 to 3 are clickable; value carries the card's index.
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null)
					listener.choiceCardClicked(value);
			}
		});
		// Only the game card reports flips from the start; choice cards get flip listeners per
		// round in showChoiceCard and showChoiceCards.
		this.cards[4].setCardFlippedListener(game_flipped);
		button = RiskButton.newInstance(atlas);
		super.addActor(button);
		drinkman = DevilAni.DrinkmanAnim.newInstance(ani);
		super.addActor(drinkman);
		candle = DevilAni.FlameAnim.newInstance(ani);
		super.addActor(candle);
		frame = MessageFrame.newInstance();
		// Shows the doubled award, e.g. an award of 50 shows DOUBLE_WIN followed by 100, then
		// cycles to RISK.
		frame.setMessages(new String[] {
				MessageFrame.DOUBLE_WIN + " " + Connection.getInstance().getAward() * 2,
				MessageFrame.RISK
		});
		super.addActor(frame);
	}
	
	/**
	 * Get new instance
	 * @param back Back texture
	 * @param atlas Risk atlas
	 * @param cards Cards atlas
	 * @param ani Animation atlas
	 * @return New instance
	 */
	public static RiskDevilGroup newInstance(Texture back, TextureAtlas atlas, TextureAtlas cards, TextureAtlas ani) {
		RiskDevilGroup instance = new RiskDevilGroup(back, atlas, cards, ani);
		//Bounds
		instance.setBounds(0, 0, 1024, 516);
		// Layout in a 1024 by 516 space: choice cards at x 294, 444, 594 and 744, each 140 wide
		// with 10 px gaps; the game card sits one step left at 144.
		for (int i = 0; i < 4; i ++)
			instance.cards[i].setBounds(294 + 150 * i, 220, 140, 200);
		instance.cards[4].setBounds(144, 220, 140, 200);
		instance.drinkman.setBounds(65, -81, 190, 220);
		instance.button.setBounds(780, 20, 210, 100);
		instance.frame.setBounds(460 ,-10, 230, 60);
		instance.dealer.setBounds(154, 190, 120, 42);
		instance.candle.setBounds(340, 20, 50, 70);
		// Pick's x is card x plus 10, the same offset pickCard uses (304 + 150 * index).
		instance.pick.setBounds(304, 190, 124, 42);
		// Hidden until a card is picked.
		instance.pick.setVisible(false);
		instance.candle.isStarted = true;
		return instance;
	}

	@Override
	public void resize(int width, int height) {
		button.resize(width, height);
		frame.resize(width, height);
	}
	
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		// The background always covers the whole group.
		background.setBounds(0, 0, width, height);
	}
	
	//------------------------------------------------------------------
	
	/**
	 * Get risk Take button
	 * @return Take button
	 */
	public RiskButton getButton() {
		return button;
	}
	
	/**
	 * Set risk listener
	 * @param listener Risk listener
	 */
	public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
		this.listener = listener;
	}
	
	//--------------------------------------------------------------
	
	/** Current chooser index */
	private int choice_index;
	
	/**
	 * Move picker to this index
	 * @param index Card index
	 */
	public void pickCard(int index) {
		// e.g. index 2 puts the pick at 604, over the card at 594.
		pick.setX(304 + index * 150);
		pick.setVisible(true);
		choice_index = index;
	}
	
	/**
	 * Show game card
	 * @param card Game card
	 */
	public void showGameCard(CardInfo card) {
		// The open flip is reported through game_flipped.
		cards[4].setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
		cards[4].open();
	}

	//Listener for opening chooser cards
	private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {
		@Override
		public void flipped() {
			if (listener != null)
				listener.choiceCardsOpened();
		}
	};
	//Listener for opening chosen card
	private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {
		@Override
		public void flipped() {
			if (listener != null)
				listener.choiceCardOpened();
		}
	};
	//Listener for opening game card
	private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {
		@Override
		public void flipped() {
			// One listener serves both directions; the card's state after the flip tells opened
			// from closed.
			if (listener != null)
				if (cards[4].isOpened())
					listener.gameCardOpened();
				else listener.gameCardClosed();
		}
	};
	
	/**
	 * Set cards
	 * @param cards Cards array
	 */
	public void setChoiceCards(CardInfo[] cards) {
		// Null is ignored; entries map to cards by index, so more than four would reach the game
		// card.
		if (cards != null)
		for (int i = 0; i < cards.length; i ++)
			this.cards[i].setCard(cards_atlas, cards[i].getSuit(), cards[i].getRank(),
					cards[i].getColor());
	}
	
	/**
	 * Show chosen card
	 * @param index Chosen card index
	 * @param win Whether win
	 */
	public void showChoiceCard(int index, boolean win) {
		// Listeners are cleared from all choice cards so only the picked card's flip reports
		// choiceCardOpened.
		for (int i = 0; i < 4; i ++)
			cards[i].setCardFlippedListener(null);
		cards[index].setCardFlippedListener(choice_flipped);
		cards[index].open();
		choice_index = index;
		if (win) {
			// The 3 second lock keeps these messages: plain setMessages calls, such as setAward
			// from choiceCardOpened, are ignored until it runs out. WIN fills two 1.5 s slots.
			frame.setMessages(3, new String[] {
					MessageFrame.WIN,
					MessageFrame.WIN,
					MessageFrame.RISK,
					MessageFrame.DOUBLE_WIN + " " + Connection.getInstance().getAward() * 2
			});
		} else {
			frame.setMessages(new String[] {
					MessageFrame.LOSE
			});
		}
	}
	
	/** Show all chooser cards */
	public void showChoiceCards() {
		// The picked card is already open; its listener is removed so it does not call
		// choiceCardOpened again.
		for (int index = 0; index < 4; index ++)
			if (index == choice_index)
				cards[index].setCardFlippedListener(null);
			else cards[index].open();
		// The end of the reveal is reported by the highest-index card being opened: card 3, or
		// card 2 when 3 was picked.
		cards[(choice_index == 3)? 2 : 3].setCardFlippedListener(all_flipped);
	}
	
	/** Close game card */
	public void closeGameCard() {
		cards[4].close();
	}
	
	/** Close chooser cards */
	public void closeChoiceCards() {
		for (int i = 0; i < 4; i ++) {
			cards[i].setCardFlippedListener(null);
			cards[i].close();
		}
		pick.setVisible(false);
	}
	
	/**
	 * Update info on awards
	 * @param award Award
	 */
	public void setAward(int award) {
		// A positive award shows double the award and RISK; zero or less shows LOSE.
		if (award > 0)
			frame.setMessages(new String[] {
					MessageFrame.DOUBLE_WIN + " " + award * 2,
					MessageFrame.RISK
			});
		else {
			frame.setMessages(new String[] {
					MessageFrame.LOSE
			});
		}
	}
	
	/**
	 * Frame that cycles through messages
	 */
	public static class MessageFrame extends Group implements Resizable {
		
		/** Risk message */
		public static final String RISK = Connection.getString("rock_climber_risk");
		/** Double message */
		public static final String DOUBLE_WIN = Connection.getString("rock_climber_double");
		/** Win message */
		public static final String WIN = Connection.getString("rock_climber_win");
		/** Lose message */
		public static final String LOSE = Connection.getString("rock_climber_loss");
		
		/** Strings to show */
		private String[] messages;
		/** Message time */
		private float TIME = 1.5f;
		/** Actor bounds */
		private float[] BOUNDS = new float[4];
		
		/** Message */
		private final PixelLabel message = PixelLabel.newInstance("", "arialbd.ttf", 16,
				new Color(1.0f, 1.0f, 0.0f, 1.0f), 1);
		
		/** Time of message */
		private float mtime = 0;
		/** Current message */
		private int current_message = 0;
		
		/** Time after which current message should be cleaned */
		private float cleartime = -1;
		
		/**
		 * Prevent constructor
		 */
		private MessageFrame() {
			setMessages(new String[] {
					RISK
			});
		}
		
		/**
		 * Get new instance
		 * @return New instance
		 */
		public static MessageFrame newInstance() {
			MessageFrame instance = new MessageFrame();
			return instance;
		}
		
		/**
		 * Set messages to show
		 * @param texts Texts
		 */
		public void setMessages(String... texts) {
			// While a timed set from setMessages(float, ...) is active, this call does nothing.
			if (cleartime > 0)
				return;
			// An empty argument yields one blank message so act always has an entry to show.
			if (texts.length <= 0) {
				messages = new String[1];
				messages[0] = "";
			} else {
				messages = texts;
				// Keeps current_message in range when the new list is shorter.
				if (current_message >= messages.length)
					current_message = 0;
			}
		}
		
		/**
		 * Set messages to show
		 * @param texts Texts
		 * @param clear_time Time to clear
		 */
		public void setMessages(float clear_time, String... texts) {
			// This version always applies and starts or restarts the lock.
			cleartime = clear_time;
			if (texts.length <= 0) {
				messages = new String[1];
				messages[0] = "";
			} else {
				messages = texts;
				if (current_message >= messages.length)
					current_message = 0;
			}
		}
		
		@Override
		public void act(float delta) {
			// Counts down only while non-negative; once below zero the lock stays off until the
			// next timed set.
			if (cleartime >= 0)
				cleartime -= delta;
			mtime += delta;
			// Every TIME seconds the next message shows and the index wraps; with two messages,
			// index 0 at 1.5 s, 1 at 3 s, 0 again at 4.5 s. The label is blank until the first 1.5
			// s pass.
			if (mtime >= TIME) {
				message.setText(messages[current_message++]);
				if (current_message >= messages.length)
					current_message = 0;
				mtime = 0;
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The label is not a child actor, so it is drawn here directly.
			message.draw(batch, parentAlpha);
		}
		
		@Override
		public void resize(int width, int height) {
			message.resize(width, height);
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			BOUNDS[0] = x;
			BOUNDS[1] = y;
			BOUNDS[2] = width;
			BOUNDS[3] = height;
			// The label gets the frame's own coordinates in the parent, since draw renders it in
			// the parent's space rather than inside the frame.
			message.setBounds(x, y, width, height);
			super.setBounds(x, y, width, height);
		}
		
	}
	
	/**
	 * Button for Take Money/Leave operation
	 */
	public static class RiskButton extends SoundButton implements Resizable {
		
		/** Label */
		private final PixelLabel label = PixelLabel.newInstance("", "arialbd.ttf", 20, Color.BLACK,
				1);
		
		/**
		 * Basic constructor
		 * @param style Button style
		 */
		private RiskButton(Button.ButtonStyle style) {
			super(style);
			super.addActor(label);
		}
		
		/**
		 * Get new instance
		 * @param atlas Risk atlas
		 * @return New instance
		 */
		public static RiskButton newInstance(TextureAtlas atlas) {
			Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(atlas.findRegion("take_button_act"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("take_button_inact"));
			style.down = new TextureRegionDrawable(atlas.findRegion("take_button_dn"));
			// Shifts the content down one pixel while pressed.
			style.pressedOffsetY = -1;
			RiskButton instance = new RiskButton(style);
			// Starts with the take money text.
			instance.setTextTake();
			return instance;
		}

		@Override
		public void resize(int width, int height) {
			label.resize(width, height);
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			// The label leaves the bottom tenth free: height 100 gives a label at y 10, 90 high.
			label.setBounds(0, 0.1f * height, width, 0.9f * height);
		}
		
		/** Set repeat text */
		public void setTextRepeat() {
			label.setText(Connection.getString("risk_button_repeat"));
		}
		
		/** Set take money text */
		public void setTextTake() {
			label.setText(Connection.getString("risk_button_take_money"));
		}
		
		/** Set leave text */
		public void setTextLeave() {
			label.setText(Connection.getString("risk_button_leave"));
		}
		
	}

}
