/*
 * Runs the red-or-black gamble screen shown after a slot win. A colour click sends the guess to
 * the server, and risk_handler passes the returned card to the group, which flips it. The flip's
 * end reaches risk_listener, which reads the award and switches the main button to gamble again or
 * exit. The main button then flips the card back and re-inits the risk game after a win, or
 * returns to the slots otherwise. Two flags, action_time and game_over, gate every click; load
 * must run before resize because it creates the group.
 */
package mobi.briderix.slots.b.gemstones;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;

public class GemstonesRisk extends Header {

    /**
     * Answers the request made by the main button after a win. It clears action_time once the card
     * is face down, and shows the refreshed card history.
     */
    private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(final String json) {
            if (!game_over) action_time = false;
            try {
                final CardInfo[] cards = Connection.getInstance().responseInitRisk(json);
                risk.setLastCards(cards);
            } catch (final StringCodeException e) {
                Log.log(e);
            }
        }
    };
    /**
     * Receives the reply to a colour guess and asks the group to show the card. gameCardOpened
     * follows once the flip ends. If parsing fails, the lock is released and the colour buttons
     * are re-enabled so the player can guess again.
     */
    private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(final String json) {
            try {
                final CardInfo card = Connection.getInstance().responseRisk(json);
                risk.showGameCard(card);
            } catch (final StringCodeException e) {
                Log.log(e);
                action_time = false;
                risk.setColorButtonsDisabled(false);
            }
        }
    };

    private final GemstonesRiskGroup.RiskColorListener risk_listener = new GemstonesRiskGroup.RiskColorListener() {
        @Override
        public void gameCardOpened() {
            // The round is over once the card is face up. The award is read back from the
            // connection after the reply has been parsed. A positive award shows the gamble label;
            // zero or less shows the exit label.
            action_time = false;
            game_over = true;
            final int award = Connection.getInstance().getAward();

            risk.setAward(award);
            if(award > 0){
                risk.setRiskWin();
            } else {
                risk.setRiskLose();
            }


        }

        @Override
        public void gameCardClosed(){
            risk.setColorButtonsDisabled(false);

            action_time = false;
            game_over = false;

            risk.nextRound();
        }
    };

    /**
     * Stays null until load runs, so resize before load would fail.
     */
    private GemstonesRiskGroup risk = null;

    /**
     * True while a guess request or a card flip is in progress; every button ignores clicks while
     * it is set.
     */
    private boolean action_time = false;
    /**
     * True from the moment the guessed card is face up until it flips back; the colour buttons
     * ignore clicks meanwhile, and the main button chooses between continuing and leaving.
     */
    private boolean game_over = false;

    public GemstonesRisk(final SBasic parent) {
        super(parent);
    }

    @Override
    public void load(final LoadingHandler handler)
    {
        super.load(false);

        final Texture background = Connection.getManager().get("Gemstones/GemstonesRiskBg", Texture.class);
        final TextureAtlas cards_atlas = Connection.getManager().get("Gemstones/GemstonesCards.pack", TextureAtlas.class);
        final TextureAtlas atlas = Connection.getManager().get("Gemstones/GemstonesRisk.pack", TextureAtlas.class);
        risk = GemstonesRiskGroup.newInstance(background, cards_atlas, atlas);

        risk.setListener(risk_listener);
        risk.setTextRiskRules();

        // The group is added before the header's own actors, so it sits beneath them in draw
        // order.
        super.addActor(risk);

        super.addActors();

        risk.getRedButton().addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The colours are disabled and the lock is set before the request goes out, so a
                // second tap cannot send a second guess before the reply. A failed send rolls both
                // back.
                if(!action_time && !game_over) {
                    action_time = true;

                    risk.setColorButtonsDisabled(true);

                    try {
                        Connection.getInstance().requestRisk(CardColor.RED, risk_handler);
                    } catch (final StringCodeException e) {
                        Log.log(e);
                        action_time = false;
                        risk.setColorButtonsDisabled(false);
                    }
                }
            }
        });

        risk.getBlackButton().addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if(!action_time && !game_over) {
                    action_time = true;
                    risk.setColorButtonsDisabled(true);

                    try {
                        Connection.getInstance().requestRisk(CardColor.BLACK, risk_handler);
                    } catch (final StringCodeException e) {
                        Log.log(e);
                        action_time = false;
                        risk.setColorButtonsDisabled(false);
                    }
                }
            }
        });

        risk.getButton().addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // A disabled main button or a pending request or flip makes this click a no-op.
                if(risk.getButton().isDisabled() || action_time)
                    return;

                // After a win, the card flips back and a fresh init-risk request refreshes the
                // history. If the reply arrives before the flip ends, game_over is still true, so
                // only gameCardClosed clears the lock. If the flip ends first, the reply clears
                // it.
                if (game_over) {
                    if(Connection.getInstance().getAward() > 0) {
                        action_time = true;

                        risk.closeGameCard();
                        risk.getButton().setTextTake();

                        try {
                            Connection.getInstance().requestInitRisk(init_handler);
                        } catch (final StringCodeException e) {
                            Log.log(e);
                        }
                    } else {
                        // A lost round leaves the risk game and reloads the Gemstones slots
                        // through a loading screen.
                        try {
                            final LoadingHandler handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.GEMSTONES, handler);
                            parent_screen.parent.showLoading(new SGemstones(), handler);
                        } catch (final StringCodeException e) {
                            Log.log(e);
                        }
                    }
                } else {
                    // Before any guess, a positive award is collected first. The slot reload below
                    // still runs even if that request throws.
                    if(Connection.getInstance().getAward() > 0) {
                        try {
                            Connection.getInstance().requestTakeAward();
                        } catch (final StringCodeException e) {
                            Log.log(e);
                        }
                    }

                    try {
                        final LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.GEMSTONES, handler);
                        parent_screen.parent.showLoading(new SGemstones(), handler);
                    } catch (final StringCodeException e) {
                        Log.log(e);
                    }
                }
            }
        });

        // The handler given to load already holds the init-risk reply. Parsing it fills the
        // history strip and the win label and enables the colour guesses; a parse failure is
        // logged and leaves these unset.
        try {
            final CardInfo[] cards = Connection.getInstance().responseInitRisk(handler.getJson());
            risk.setAward(Connection.getInstance().getAward());
            risk.setColorButtonsDisabled(false);

            risk.setLastCards(cards);
        } catch (final StringCodeException e) {
            Log.log(e);
        }

        super.updateInfo();
    }

    @Override
    public void resize(final int width, final int height) {
        super.resize(width, height);
        risk.resize(width, height);
    }
}
