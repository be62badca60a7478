/*
 * Runs the Fruit Cocktail risk game, where a face-up game card is shown and the player picks one
 * of the choice cards. A pick is sent to the server, the answer reveals the cards, and the group's
 * callbacks then mark the round over. The button then starts another round while an award remains,
 * returns to the slots once it is gone, or, before any pick, takes the award and returns.
 * action_time and game_over, shared by the handlers, listener and button, keep a pick or press
 * from starting while another step still runs.
 */
package mobi.briderix.slots.b.fruitcocktail;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.ui.RiskGreaterGroup;

public class FruitRisk extends Header {
    /**
     * Handles the answer to a picked card: it sets the revealed cards and opens the picked one,
     * telling the group whether the award is still above 0. On failure action_time is cleared, so
     * another card can be picked.
     */
    private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                CardInfo[] cards = Connection.getInstance().responseRiskGreater(json);
                risk.setChoiceCards(cards);
                risk.showChoiceCard(choice_index, Connection.getInstance().getAward() > 0);
            } catch (StringCodeException e) {
                Log.log(e);
                action_time = false;
            }
        }
    };
    /**
     * Handles a new round's game card, where the answer and the close animation may finish in
     * either order. If gameCardClosed has already fired, the card is shown here; otherwise it is
     * kept in game_card for gameCardClosed to show.
     */
    private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                game_card = Connection.getInstance().responseInitGreater(json);
                if (game_card_closed) {
                    risk.showGameCard(game_card);
                    action_time = true;
                } else {
                    action_time = false;
                }
                risk.setAward(Connection.getInstance().getAward());
                game_over = false;
            } catch (StringCodeException e) {
                Log.log(e);
                action_time = false;
            }
        }
    };
    private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener() {
        @Override
        public void choiceCardsOpened() {
            // All cards are open, so the round is over and the button decides what comes next.
            action_time = false;
            game_over = true;
        }

        @Override
        public void choiceCardOpened() {
            // After the picked card opens, the rest are revealed. The button offers a repeat while
            // an award remains, or leaving once it is 0.
            risk.showChoiceCards();
            int award = Connection.getInstance().getAward();
            if (award > 0) {
                risk.getButton().setTextRepeat();
            } else {
                risk.getButton().setTextLeave();
            }
            risk.setAward(award);
        }

        @Override
        public void choiceCardClicked(int index) {
            // Ignored while a request or animation is running or after the round ends, so only one
            // card can be picked per round.
            if (!action_time && !game_over) {
                action_time = true;
                choice_index = index;
                risk.pickCard(index);
                try {
                    Connection.getInstance().requestRiskGreater(index, risk_handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                    action_time = false;
                }
            }
        }

        @Override
        public void gameCardOpened() {
            // The game card is face up, so the player may now pick.
            action_time = false;
            game_over = false;
            game_card_closed = false;
        }

        @Override
        public void gameCardClosed() {
            game_card_closed = true;
            if (game_card != null) {
                action_time = true;
                risk.showGameCard(game_card);
            }
        }
    };
    private FruitRiskGroup risk = null;
    /**
     * Busy flag: true while waiting for the server or a card animation; it blocks both card picks
     * and the button.
     */
    private boolean action_time = false;
    /**
     * True once all choice cards are open. It switches the button between starting a new round or
     * leaving, and taking the award.
     */
    private boolean game_over = false;
    private int choice_index = 0;
    private CardInfo game_card = null;
    private boolean game_card_closed = false;

    public FruitRisk(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(final LoadingHandler handler) {
        super.load(false);
        Texture background = Connection.getManager().get("FruitCocktail/FruitCocktailRiskBg", Texture.class);
        TextureAtlas cards_atlas = Connection.getManager().get("FruitCocktail/FruitCocktailCards.pack", TextureAtlas.class);
        TextureAtlas ani_atlas = Connection.getManager().get("FruitCocktail/FruitCocktailAni.pack", TextureAtlas.class);
        TextureAtlas atlas = Connection.getManager().get("FruitCocktail/FruitCocktailRisk.pack", TextureAtlas.class);
        risk = FruitRiskGroup.newInstance(background, atlas, cards_atlas, ani_atlas);
        risk.setListener(risk_listener);
        super.addActor(risk);
        super.addActors();
        risk.getButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With the round over and an award left, a new round starts: the cards close, the
                // last round's card is dropped and a new game card is requested. With the round
                // over and no award, the screen returns to the slots. Before any pick, any award
                // is taken and the screen returns to the slots; a failed take is logged and the
                // return still happens.
                if (!risk.getButton().isDisabled() && !action_time) {
                    if (game_over) {
                        if (Connection.getInstance().getAward() > 0) {
                            action_time = true;
                            risk.closeGameCard();
                            risk.closeChoiceCards();
                            risk.getButton().setTextTake();
                            game_card = null;
                            try {
                                Connection.getInstance().requestInitRiskGreater(init_handler);
                            } catch (StringCodeException e) {
                                Log.log(e);
                                action_time = false;
                            }
                        } else {
                            try {
                                final LoadingHandler handler = new LoadingHandler();
                                Connection.getInstance().requestInitSlots(SlotsType.FRUIT_COCKTAIL, handler);
                                parent_screen.parent.showLoading(new SFruitCocktail(), handler);
                            } catch (StringCodeException e) {
                                Log.log(e);
                            }
                        }
                    } else {
                        if (Connection.getInstance().getAward() > 0) {
                            try {
                                Connection.getInstance().requestTakeAward();
                            } catch (StringCodeException e) {
                                Log.log(e);
                            }
                        }
                        try {
                            final LoadingHandler handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.FRUIT_COCKTAIL, handler);
                            parent_screen.parent.showLoading(new SFruitCocktail(), handler);
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                    }
                }
            }
        });
        // The first game card comes from the response that opened this screen. action_time stays
        // true until gameCardOpened clears it.
        try {
            CardInfo card = Connection.getInstance().responseInitGreater(handler.getJson());
            risk.showGameCard(card);
            risk.setAward(Connection.getInstance().getAward());
            action_time = true;
        } catch (StringCodeException e) {
            Log.log(e);
        }
        super.updateInfo();
    }

    @Override
    public void resize(int width, int height) {
        // risk is built in load, so this relies on load having run first.
        super.resize(width, height);
        risk.resize(width, height);
    }
}
