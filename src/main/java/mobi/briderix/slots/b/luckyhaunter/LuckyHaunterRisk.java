/*
 * Runs the card risk screen for this slot as a Header stage. load builds a LuckyHaunterRiskGroup
 * from managed assets, wires its listener and main button, and shows the first game card from the
 * JSON the loading handler already holds. The action_time flag blocks input while a request or
 * animation is in progress, and game_over marks a finished round. A choice click sends
 * requestRiskGreater, and risk_handler reveals the cards. The button then either starts a new
 * round through requestInitRiskGreater when an award remains, or returns to the slot screen.
 */
package mobi.briderix.slots.b.luckyhaunter;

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

public class LuckyHaunterRisk extends Header {

    /**
     * Parses the server's choice cards and reveals the one at choice_index, marked as a win when
     * the award is positive. On a parse error it clears action_time so the player can pick again.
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

    private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                // Keeps the card so gameCardClosed can show it if the old card is still closing
                // when this response arrives.
                game_card = Connection.getInstance().responseInitGreater(json);
                game_card_closed = true;

                if (game_card_closed) {
                    risk.showGameCard(game_card);
                    // action_time stays true until gameCardOpened reports that the new card is
                    // visible.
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
            // The reveal is finished: input is free again, but game_over sends the next button
            // press into the round-end paths.
            action_time = false;
            game_over = true;
        }

        @Override
        public void choiceCardOpened() {
            risk.showChoiceCards();
            int award = Connection.getInstance().getAward();
            if (award > 0) {
                // The button label depends on the award: repeat after a win, leave after a loss.
                risk.getButton().setTextRepeat();
            }
            else {
                risk.getButton().setTextLeave();
            }
            risk.setAward(award);
        }

        @Override
        public void choiceCardClicked(int index) {
            // Ignores clicks while busy or after the round has ended. action_time is set before
            // the request, so repeated clicks in between are dropped, and choice_index is saved
            // for risk_handler.
            if (action_time || game_over) return;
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

        @Override
        public void gameCardOpened() {
            action_time = false;
            game_over = false;
        }

        @Override
        public void gameCardClosed() {
            // game_card is null while a new-round request is pending, because the button handler
            // clears it. In that case init_handler shows the card itself when the response
            // arrives.
            if(game_card != null) {
                action_time = true;
                risk.showGameCard(game_card);
            }
        }
    };

    private LuckyHaunterRiskGroup risk = null;

    private boolean action_time = false;
    private boolean game_over = false;
    private int choice_index = 0;

    private CardInfo game_card = null;
    private boolean game_card_closed = false;

    public LuckyHaunterRisk(SBasic _parent) {
        super(_parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        // The JSON for the first game card was fetched into the handler passed in, and it is
        // parsed at the end of this method.
        super.load(false);

        // Extract resources (textures, models, sounds)
        Texture background = Connection.getManager().get("LuckyHaunter/LuckyHaunterRiskBg", Texture.class);
        TextureAtlas cards_atlas = Connection.getManager().get("LuckyHaunter/LuckyHaunterTins.pack", TextureAtlas.class);
        TextureAtlas ani_atlas = Connection.getManager().get("LuckyHaunter/LuckyHaunterAni.pack", TextureAtlas.class);
        TextureAtlas atlas = Connection.getManager().get("LuckyHaunter/LuckyHaunterRisk.pack", TextureAtlas.class);

        // Create game objects of this class
        risk = LuckyHaunterRiskGroup.newInstance(background, atlas, cards_atlas, ani_atlas);
        risk.setListener(risk_listener);
        super.addActor(risk);

        super.addActors();

        // Initialize class state
        risk.getButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(risk.getButton().isDisabled()) return;
                if(action_time) return;
                // After a round, a positive award starts another round with the stored award;
                // otherwise the slot screen is loaded again.
                if (game_over) {
                    if (Connection.getInstance().getAward() > 0) {
                        action_time = true;
                        // Both cards close and game_card is cleared before the request, so a stale
                        // card cannot be shown again by gameCardClosed.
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
                        game_card_closed = false;
                    }
                    else {
                        try {
                            LoadingHandler handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.LUCKY_HAUNTER, handler);
                            parent_screen.parent.showLoading(new SLuckyHaunter(), handler);
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                    }
                }
                else {
                    // Before the round ends the button takes any award and leaves. A failed take
                    // is only logged, and the slot screen still loads.
                    if (Connection.getInstance().getAward() > 0) {
                        try {
                            Connection.getInstance().requestTakeAward();
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                    }
                    try {
                        LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.LUCKY_HAUNTER, handler);
                        parent_screen.parent.showLoading(new SLuckyHaunter(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }
        });
        try {
            CardInfo card = Connection.getInstance().responseInitGreater(handler.getJson());
            risk.showGameCard(card);
            risk.setAward(Connection.getInstance().getAward());
            // Blocks choice clicks until gameCardOpened reports that the first card is visible.
            action_time = true;
        } catch (StringCodeException e) {
            Log.log(e);
        }
        super.updateInfo();
    }


    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Update game objects of this class
        risk.resize(width, height);
    }

}
