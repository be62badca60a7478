/*
 * Builds and lays out the gamble table widgets in a fixed 1024 by 516 frame: a background, four
 * choice cards, one dealer card, a pick marker, a round counter, an info board and a button with
 * several captions. Card flips become RiskGreaterListener callbacks through three flip listeners.
 * These are moved onto different cards as a round goes on, so that each kind of event comes from
 * one chosen card. The owner drives the sequence: showGameCard, pickCard, setChoiceCards,
 * showChoiceCard, showChoiceCards, then closeGameCard and closeChoiceCards to start again. The
 * nested classes provide the button, which shows one caption at a time, and a blinking indicator.
 */
package mobi.briderix.slots.b.fairy_land;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;

public class FairyLandRiskGroup extends Group implements Resizable {

	private final DrawableActor background;
	private final TextureAtlas cards_atlas;
	/**
	 * Indexes 0 to 3 are the choice cards and index 4 is the dealer card; the listeners and the
	 * layout rely on this order.
	 */
	private final Card[] cards;
	private final RiskButton button;
	private final DrawableActor pick;
	private final DrawableActor dealer;
	private DrawableActor round;
	private TextureLabel round_label;
	private MessageBoard info_board;
	private TextureLabel double_to_label;
	
	/**
	 * Index of the picked choice card, which showChoiceCards uses to skip that card.
	 */
	private int choice_index;
	
	private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener(){
		@Override
		public void flipped(){
			if (listener!=null){
				listener.choiceCardOpened();
			}
		}
	};
	
	private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener(){
		@Override
		public void flipped(){
			if (listener!=null){
				listener.choiceCardsOpened();
			}
		}
	};
	
	/**
	 * One listener serves both the opening and the closing of the dealer card, telling them apart
	 * by the card's state after the flip.
	 */
	private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener(){
		@Override
		public void flipped(){
			if (listener!=null){
				if (cards[4].isOpened()){
					listener.gameCardOpened();
				} else{
					listener.gameCardClosed();
				}
			}

		}
	};
	
	private RiskGreaterGroup.RiskGreaterListener listener = null;
	
	private FairyLandRiskGroup(Texture background, TextureAtlas atlas, TextureAtlas cards){
		this.background = DrawableActor.newInstance(background);
		super.addActor(this.background);
		
		cards_atlas = cards;
		this.cards = new Card[]{Card.newInstance(cards_atlas),Card.newInstance(cards_atlas),
							  Card.newInstance(cards_atlas),Card.newInstance(cards_atlas),
							  Card.newInstance(cards_atlas)};
		for (int i = 0;i<this.cards.length;i++)
			super.addActor(this.cards[i]);
		// Only the four choice cards report clicks, each passing its own index through
		// IntClickListener.
		for (int i = 0;i<4;i++)
			this.cards[i].addListener(new IntClickListener(i){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (listener != null)
						listener.choiceCardClicked(value);
				}
			});
		this.cards[4].setCardFlippedListener(game_flipped);
		
		button = RiskButton.newInstance(atlas);
		super.addActor(button);
		pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
		super.addActor(pick);
		dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
		super.addActor(dealer);
		round = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("risk_step")));
		super.addActor(round);
		round_label = TextureLabel.newInstance(atlas, "digit_info");
		round_label.setDigitSize(15, 23, 0);
		round_label.setValue(1);
		super.addActor(round_label);
		info_board = new MessageBoard(atlas.findRegion("info_bg"));
		super.addActor(info_board);
		double_to_label = TextureLabel.newInstance(atlas,"digit_info");
		double_to_label.setDigitSize(16, 26, 0);
		// The first board message pairs the doubled award digits with the "double to" caption; the
		// second holds the take-or-risk prompt.
		Message message = new Message(2,1);
		message.add(double_to_label);
		message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("double_to"))));
		message.setVerticalPadding(5);
		info_board.add(message);
		Message message1 = new Message(1,1);
		message1.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take_or_risk"))));
		info_board.add(message1);
	}
	
	public static FairyLandRiskGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas cards){
		FairyLandRiskGroup output = new FairyLandRiskGroup(background,atlas,cards);
		// Fixed layout: choice card i sits at x = 325 + 145*i, so card 0 is at 325 and card 3 at
		// 760, each 115 wide with 30 pixels between them; the dealer card sits to their left at
		// 155.
		output.setBounds(0, 0, 1024, 516);
		for (int i = 0; i< 4; i++)
			output.cards[i].setBounds(325f+145f*i, 240f, 115f, 171f);
		output.cards[4].setBounds(155f,240f,115f,171f);
		output.button.setBounds(670f,25f,250f,95f);
		output.dealer.setBounds(165.5f, 197f, 94f, 47f);
		output.pick.setBounds(336f, 197f, 94f, 47f);
		// The pick marker stays hidden until a card is picked.
		output.pick.setVisible(false);
		output.info_board.setBounds(115f,30f,220f,90f);
		output.round.setBounds(385f,464f,140f,25f);
		output.round_label.setBounds(500f, 466f, 140f, 25f);
		return output;
	}
	
	@Override
	public void resize(int width, int height) {
		this.button.resize(width, height);
	}
	
	@Override
	public void setBounds(float x, float y, float width, float height){
		super.setBounds(x, y, width, height);
		// The background always fills the group.
		this.background.setBounds(0, 0, width, height);
	}
	
	public RiskButton getButton(){
		return button;
	}
	
	public void setListener(RiskGreaterGroup.RiskGreaterListener listener){
		this.listener = listener;
	}
	
	public void pickCard(int index){
		// The marker is placed 10 pixels right of the card's x, so picking card 2 puts it at 625,
		// over the card laid out at 615.
		pick.setX(325f+index*145f+10f);
		pick.setVisible(true);
		choice_index = index;
	}
	
	public void showGameCard(CardInfo card){
		cards[4].setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
		cards[4].open();
	}
	
	public void setChoiceCards(CardInfo[] cards){
		if (cards != null)
			for (int i = 0; i < cards.length; i++)
				this.cards[i].setCard(cards_atlas, cards[i].getSuit(), cards[i].getRank(), cards[i].getColor());
	}
	
	public void showChoiceCard(int index, boolean win){
		// Listeners are cleared on all choice cards first, so only the picked card's flip reports
		// choiceCardOpened.
		for (int i = 0; i < 4; i++)
			cards[i].setCardFlippedListener(null);
		cards[index].setCardFlippedListener(choice_flipped);
		cards[index].open();
		choice_index = index;
		// On a loss the info board is left with no message.
		if (!win){
			info_board.setCurrentMessage(null);
		}
	}
	
	public void showChoiceCards(){
		// The picked card is already open, so only the other three are flipped.
		for (int i = 0; i< 4; i++)
			if (i == choice_index)
				cards[i].setCardFlippedListener(null);
			else
				cards[i].open();
		// The completion callback goes on one of the cards just opened, card 3, or card 2 when 3
		// was the pick, so choiceCardsOpened comes from a single flip.
		cards[choice_index == 3 ? 2 : 3].setCardFlippedListener(all_flipped);
	}
	
	public void closeGameCard(){
		cards[4].close();
	}
	
	public void closeChoiceCards(){
		for (int i = 0;i<4;i++){
			// Closing must not report choiceCardsOpened, which would end the next round.
			cards[i].setCardFlippedListener(null);
			cards[i].close();
		}
		pick.setVisible(false);
		// Each closing of the choice cards starts a new round, so the counter, which begins at 1,
		// goes up by one.
		round_label.setValue(round_label.getValue()+1);
	}
	
	public void setAward(int award){
		// The label shows the doubled award, e.g. an award of 50 shows 100.
		double_to_label.setValue(award*2);
	}
	
	// Alternates between the "double to" offer and the risk prompt until stopped.
	public static class RiskIndicator extends Group {
		
		private float BLINK_TIME = 2f;
		private float[] BOUNDS = new float[4];
		private int message = 0;
		private boolean isStopped = false;
		private float time = 0f;
		private TextureLabel award;
		private TextureRegion risk;
		private TextureRegion double_to;
		private TextureRegion q_mark;
		
		public RiskIndicator(TextureAtlas riskAtlas){
			award = TextureLabel.newInstance(riskAtlas, "digit_yellow");
			award.setValue(100500);
			award.setDigitSize(20, 28, 0);
			risk = riskAtlas.findRegion(Connection.getTextureLanguage("risk"));
			double_to = riskAtlas.findRegion("double");
			q_mark = riskAtlas.findRegion("question_mark");
		}
		
		public void showDoubleTo(int doubleAward){
			award.setValue(doubleAward);
		}
		
		@Override
		public void act(float delta){
			time += delta;
			if (time >= BLINK_TIME){
				time = 0f;
				message++;
				if (message >= 2){
					message = 0;
					if (isStopped)
						message = 2;
				}
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha){
			// Message 0 draws the "double" region over the left 55% of the bounds, the award
			// digits, and a question mark in the last 5%; message 1 draws the risk caption from
			// 20% in over 70% of the width; message 2 draws nothing.
			switch (message){
				case 0:
					batch.draw(double_to, BOUNDS[0], BOUNDS[1], 0.55f*BOUNDS[2], BOUNDS[3]);
					award.draw(batch, parentAlpha);
					batch.draw(q_mark, BOUNDS[0]+BOUNDS[2]*0.95f, BOUNDS[1], 0.05f*BOUNDS[2], BOUNDS[3]);
					break;
				case 1:
					batch.draw(risk, BOUNDS[0]+BOUNDS[2]*0.2f, BOUNDS[1], 0.7f*BOUNDS[2], BOUNDS[3]);
					break;
				default:
					break;
			}
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height){
			super.setBounds(x, y, width, height);
			BOUNDS[0] = x;
			BOUNDS[1] = y;
			BOUNDS[2] = width;
			BOUNDS[3] = height;
			award.setBounds(BOUNDS[0]+BOUNDS[2]*0.25f, BOUNDS[1]+2f, BOUNDS[2], BOUNDS[3]);
		}
		
		public void setMesage(int m){
			// Values are clamped to 0..2, and choosing 2 stops the blinking for good because
			// nothing resets isStopped.
			if (m < 0) m = 0;
			if (m > 2) m = 2;
			if (m == 2) isStopped = true;
			message = m;
		}
	}
	
	public static class RiskButton extends SoundButton implements Resizable{

		/**
		 * The three captions lie over the button's face; each setText method leaves exactly one of
		 * them visible.
		 */
		private RiskButton(Button.ButtonStyle style, TextureAtlas atlas){
			super(style);
			exit = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("exit")));
			take = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take")));
			gamble = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("gamble")));
			super.addActor(exit);
			super.addActor(take);
			super.addActor(gamble);
		}
		
		public static RiskButton newInstance(TextureAtlas atlas){
			// The up, down and disabled faces come from the atlas, the button shifts down by one
			// pixel when pressed, and it starts with the take caption.
			Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(atlas.findRegion("take_button_act"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("take_button_inact"));
			style.down = new TextureRegionDrawable(atlas.findRegion("take_button_dn"));
			style.pressedOffsetY = -1f;
			RiskButton output = new RiskButton(style,atlas);
			output.setTextTake();
			return output;
		}

		@Override
		public void resize(int width, int height){}
		
		@Override
		public void setBounds(float x, float y, float width, float height){
			super.setBounds(x, y, width, height);
			// Each caption fills the whole button.
			exit.setBounds(0, 0, width, height);
			take.setBounds(0, 0, width, height);
			gamble.setBounds(0, 0, width, height);
		}
		
		public void setTextRepeat(){
			exit.setVisible(false);
			take.setVisible(false);
			gamble.setVisible(true);
		}
		
		public void setTextTake(){
			exit.setVisible(false);
			take.setVisible(true);
			gamble.setVisible(false);
		}
		
		public void setTextLeave(){
			exit.setVisible(true);
			take.setVisible(false);
			gamble.setVisible(false);
		}
		
		private final DrawableActor exit;
		private final DrawableActor take;
		private final DrawableActor gamble;
	}
}
