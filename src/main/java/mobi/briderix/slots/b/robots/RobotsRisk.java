/*
 * Runs a "greater card" risk round: the server deals a face-up game card, the player picks one of
 * the closed choice cards, and the server's reply reveals all the cards and the new award. Two
 * flags guard input: action_time blocks clicks while a request or animation is pending, and
 * game_over marks that the choice cards are open and the round has ended. The group's listener
 * callbacks move the round forward, the two async handlers apply server responses, and the single
 * button starts another round, takes the award or returns to the slot game. load expects the JSON
 * of the first deal in the handler it receives.
 */
package mobi.briderix.slots.b.robots;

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

public class RobotsRisk extends Header {

    private RobotsRiskGroup risk = null;

    public RobotsRisk(SBasic parent)
    {
        super(parent);
    }

    /**
     * Parses the pick result into the full set of choice cards, then opens the card at
     * choice_index. The boolean tells the group whether the pick won, judged by the award after
     * the response. On a parse error only action_time is released, so the player can pick again.
     */
    private final AsyncJsonHandler risk_handler = new AsyncJsonHandler()
    {
        @Override
        public void onCompleted(final String json)
        {
            try {
                final CardInfo[] cards = Connection.getInstance().responseRiskGreater(json);

                risk.setChoiceCards(cards);
                risk.showChoiceCard(choice_index, Connection.getInstance().getAward() > 0);

            } catch (StringCodeException e) { Log.log(e); action_time = false; }
        }
    };

    /**
     * True while waiting on the server or on a card animation; clicks on cards and the button are
     * ignored until it is cleared.
     */
    private boolean action_time = false;
    /**
     * Set once all choice cards are revealed. The button then starts a new round if the award is
     * above 0, or otherwise returns to the slots.
     */
    private boolean game_over = false;
    /**
     * Stored when a card is clicked, so the async response knows which card to open.
     */
    private int choice_index = 0;

    private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener()
    {
        @Override
        public void choiceCardsOpened()
        {
            action_time = false;
            game_over = true;
        }

        @Override
        public void choiceCardOpened()
        {
            // Once the picked card is open, the rest are revealed. A positive award labels the
            // button to repeat the gamble; otherwise it offers to leave.
            risk.showChoiceCards();
            final int award = Connection.getInstance().getAward();
            if (award > 0) {
                risk.getButton().setTextRepeat();
            }
            else {
                risk.getButton().setTextLeave();
            }
            risk.setAward(award);
        }

        @Override
        public void choiceCardClicked(int index)
        {
            // Only one pick is accepted per round: clicks are ignored while busy or after the
            // round has ended. The card is marked as picked before the request is sent, and if
            // sending fails, action_time is released so another pick is possible.
            if (!action_time && !game_over)
            {
                action_time = true;
                choice_index = index;

                risk.pickCard(index);

                try {
                    Connection.getInstance().requestRiskGreater(index, risk_handler);
                }
                catch (StringCodeException e) {
                    Log.log(e);
                    action_time = false;
                }
            }
        }

        @Override
        public void gameCardOpened()
        {
            action_time = false;
            game_over = false;
        }

        @Override
        public void gameCardClosed()
        {
            // game_card is null between a new-round request and its response, so closing the old
            // card then shows nothing and leaves action_time unchanged.
            if (game_card != null)
            {
                action_time = true;
                risk.showGameCard(game_card);
            }
        }
    };

    /**
     * Handles a new deal: it stores and shows the game card, stays busy until the group reports
     * gameCardOpened, refreshes the award and clears game_over.
     */
    private final AsyncJsonHandler init_handler = new AsyncJsonHandler()
    {
        @Override
        public void onCompleted(final String json)
        {
            try {
                game_card = Connection.getInstance().responseInitGreater(json);
                game_card_closed = true;

                if (game_card_closed)
                {
                    risk.showGameCard(game_card);
                    action_time = true;
                }
                else
                {
                    action_time = false;
                }

                risk.setAward(Connection.getInstance().getAward());
                game_over = false;
            } catch (StringCodeException e) { Log.log(e); action_time = false; }
        }
    };

    private CardInfo game_card = null;
    private boolean game_card_closed = false;

    @Override
    public void load(LoadingHandler handler)
    {
        super.load(false);

        // All three assets must already be in the asset manager.
        final Texture background = Connection.getManager().get("Robots/RobotsRiskBg", Texture.class);
        final TextureAtlas cards_atlas = Connection.getManager().get("Robots/RobotsCards.pack", TextureAtlas.class);
        final TextureAtlas atlas = Connection.getManager().get("Robots/RobotsRisk.pack", TextureAtlas.class);

        risk = RobotsRiskGroup.newInstance(background, atlas, cards_atlas);
        risk.setListener(risk_listener);

        super.addActor(risk);
        super.addActors();

        risk.getButton().addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Ignored while the button is disabled or busy. After a finished round, a positive
                // award closes all cards and requests a new deal, while no award reloads the
                // slots. Before the round ends, any award is taken and the slots are reloaded.
                if (!risk.getButton().isDisabled() && !action_time)
                {
                    if (game_over)
                    {
                        if (Connection.getInstance().getAward() > 0) {
                            action_time = true;
                            risk.closeGameCard();
                            risk.closeChoiceCards();

                            risk.getButton().setTextTake();

                            // Cleared so that gameCardClosed does not show the old card again
                            // while the new deal is pending.
                            game_card = null;

                            try {
                                Connection.getInstance().requestInitRiskGreater(init_handler);
                            } catch (StringCodeException e) { Log.log(e); action_time = false; }

                            game_card_closed = false;

                        } else {
                            try {
                                LoadingHandler handler = new LoadingHandler();
                                Connection.getInstance().requestInitSlots(SlotsType.ROBOTS, handler);
                                parent_screen.parent.showLoading(new SRobots(), handler);
                            }
                            catch (StringCodeException e) { Log.log(e); }
                        }
                    }
                    else
                    {
                        // A positive award is collected before leaving. If taking it fails, the
                        // error is only logged and the return to the slots still goes ahead.
                        if (Connection.getInstance().getAward() > 0) {
                            try {
                                Connection.getInstance().requestTakeAward();
                            } catch (StringCodeException e) { Log.log(e); }
                        }
                        try {
                            LoadingHandler handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.ROBOTS, handler);
                            parent_screen.parent.showLoading(new SRobots(), handler);
                        }
                        catch (StringCodeException e) { Log.log(e); }
                    }
                }
            }
        });

        try {
            // The first deal comes from the loading handler's JSON. action_time stays set until
            // the card's open animation calls gameCardOpened. On a parse error the card is not
            // shown and action_time stays false.
            CardInfo card = Connection.getInstance().responseInitGreater(handler.getJson());
            risk.showGameCard(card);
            risk.setAward(Connection.getInstance().getAward());
            action_time = true;
        } catch (StringCodeException e) {
            e.printStackTrace();
        }

        super.updateInfo();
    }

    @Override
    public void resize(int width, int height)
    {
        super.resize(width, height);

        // risk is created only in load, so this must not run before load.
        risk.resize(width, height);
    }
}
