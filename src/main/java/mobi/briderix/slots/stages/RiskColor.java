/*
 * Runs the colour-guess risk round and its flow between the server and the risk group. load reads
 * the first risk state from the loading handler, shows the last cards and the award, and enables
 * the colour buttons. A colour click sends the guess, and risk_handler passes the drawn card to
 * the group. When that card is open, gameCardOpened sets game_over and shows a win or a loss from
 * the award. The main button then starts another round or leaves for the slot. For another round
 * it closes the card and requests a new risk state, and gameCardClosed enables the guesses again.
 * Every handler and listener shares the flags action_time and game_over.
 */
package mobi.briderix.slots.stages;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.gemstones.GemstonesRiskGroup;
import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;

/**
 * The red/black risk game of the slots with no risk screen of their own, laid out by the Gemstones
 * risk group: the player guesses the colour of the next card; the previous cards are shown.
 * action_time blocks input while a request or flip is pending; game_over marks a shown card.
 */
public class RiskColor extends Header {

    /**
     * Answers the next-round request. If the closing flip has not finished, game_over is still
     * true, and gameCardClosed clears action_time instead.
     */
    private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            if (!game_over) action_time = false;
            try {
                risk.setLastCards(Connection.getInstance().responseInitRisk(json));
            } catch (StringCodeException e) {
                Log.log(e);
            }
        }
    };

    /**
     * On a failed reply the colour buttons are enabled again, so the player can guess once more.
     */
    private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                risk.showGameCard(Connection.getInstance().responseRisk(json));
            } catch (StringCodeException e) {
                Log.log(e);
                action_time = false;
                risk.setColorButtonsDisabled(false);
            }
        }
    };

    private final GemstonesRiskGroup.RiskColorListener risk_listener = new GemstonesRiskGroup.RiskColorListener() {
        @Override
        public void gameCardOpened() {
            // Once the card is open, game_over makes ColorClick ignore guesses and sends the main
            // button to the next-round or leave branch.
            action_time = false;
            game_over = true;
            int award = Connection.getInstance().getAward();
            risk.setAward(award);
            if (award > 0) {
                risk.setRiskWin();
            } else {
                risk.setRiskLose();
            }
        }

        @Override
        public void gameCardClosed() {
            // Closing the card finishes the next-round step started from the main button, so
            // guesses are allowed again.
            risk.setColorButtonsDisabled(false);
            action_time = false;
            game_over = false;
            risk.nextRound();
        }
    };

    private GemstonesRiskGroup risk = null;
    private boolean action_time = false;
    private boolean game_over = false;

    public RiskColor(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        Texture background = Connection.getManager().get("Risk/RiskColorBg", Texture.class);
        TextureAtlas cards_atlas = Connection.getManager().get("Risk/RiskCards.pack", TextureAtlas.class);
        TextureAtlas atlas = Connection.getManager().get("Risk/RiskColor.pack", TextureAtlas.class);
        risk = GemstonesRiskGroup.newInstance(background, cards_atlas, atlas);
        risk.setListener(risk_listener);
        addActor(risk);
        addActors();

        risk.getRedButton().addListener(new ColorClick(CardColor.RED));
        risk.getBlackButton().addListener(new ColorClick(CardColor.BLACK));

        // After a won card: the next card. Otherwise back to the slot, taking the award first
        // when no card was drawn.
        risk.getButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while the button is disabled or while a request or flip is
                // pending.
                if (risk.getButton().isDisabled() || action_time) {
                    return;
                }
                int award = Connection.getInstance().getAward();
                try {
                    // A shown card with an award means a win, so another round starts. The button
                    // text goes back to take.
                    if (game_over && award > 0) {
                        action_time = true;
                        risk.closeGameCard();
                        risk.getButton().setTextTake();
                        Connection.getInstance().requestInitRisk(init_handler);
                        return;
                    }
                    // No card drawn yet but an award held: the award is taken before leaving. A
                    // shown card with no award is a loss, and the code leaves with nothing.
                    if (!game_over && award > 0) {
                        Connection.getInstance().requestTakeAward();
                    }
                    // Shares the return path of RiskGreater.
                    RiskGreater.backToSlot(parent_screen.parent);
                } catch (StringCodeException e) {
                    Log.log(e);
                    action_time = false;
                }
            }
        });

        try {
            // If this throws, the colour buttons are not enabled here and the award is not set.
            risk.setLastCards(Connection.getInstance().responseInitRisk(handler.getJson()));
            risk.setAward(Connection.getInstance().getAward());
            risk.setColorButtonsDisabled(false);
        } catch (StringCodeException e) {
            Log.log(e);
        }
        updateInfo();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        risk.resize(width, height);
    }

    /**
     * One guess per card: ignored while busy or while a card is shown.
     */
    private class ColorClick extends ClickListener {

        private final CardColor color;

        ColorClick(CardColor color) {
            this.color = color;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // One request per card: a second click before the answer, or while a card is shown,
            // does nothing.
            if (!action_time && !game_over) {
                action_time = true;
                risk.setColorButtonsDisabled(true);
                try {
                    Connection.getInstance().requestRisk(color, risk_handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                    action_time = false;
                    risk.setColorButtonsDisabled(false);
                }
            }
        }
    }
}
