/*
 * Runs the "greater" card gamble. A dealer card is shown, the player picks one of four face-down
 * cards, and the Connection reply supplies every card and the new award. Control alternates
 * between flip and click callbacks from LuckyRabbitRiskGroup (risk_listener) and async replies
 * (init_handler, risk_handler). Two shared flags gate input: action_time blocks clicks while a
 * flip or request is in flight, and game_over marks a finished round. load must run first, because
 * it builds the group every callback uses and parses the first dealer card.
 */
package mobi.briderix.slots.b.luckyrabbit;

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

public class LuckyRabbitRisk extends Header {

    /**
     * Handles the reply to a pick. It fills all four choice faces, then flips only the picked one;
     * a win means the award is still positive after parsing. On an error action_time is cleared,
     * so the player can pick again.
     */
    private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {

        @Override
        public void onCompleted(String json) {
            try {
                CardInfo[] choice_cards = Connection.getInstance().responseRiskGreater(json);
                risk.setChoiceCards(choice_cards);
                risk.showChoiceCard(choice_index, Connection.getInstance().getAward() > 0);
            } catch (StringCodeException e) {
                Log.log(e);
                action_time = false;
            }
        }
    };

    /**
     * Handles the reply to a new-round request from the button. It stores and shows the new dealer
     * card and keeps input blocked until that flip ends. It refreshes the doubled amount and
     * reopens the round.
     */
    private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {

        @Override
        public void onCompleted(String json) {
            try {
                game_card = Connection.getInstance().responseInitGreater(json);
                game_card_closed = true;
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

    /**
     * Each callback advances the round. action_time is set when a flip or request starts and is
     * cleared only when the matching flip finishes.
     */
    private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener() {

        @Override
        public void choiceCardsOpened() {
            // Every choice card is now face up, so the round ends and the button becomes live
            // again.
            action_time = false;
            game_over = true;
        }

        @Override
        public void choiceCardOpened() {
            // The picked card has finished flipping. The other three are revealed, and the button
            // label follows the award: positive offers another gamble, zero offers leaving.
            risk.showChoiceCards();
            int award = Connection.getInstance().getAward();
            if (award > 0)
                risk.getButton().setTextRepeat();
            else
                risk.getButton().setTextLeave();
            risk.setAward(award);
        }

        @Override
        public void choiceCardClicked(int index) {
            // Clicks are ignored while busy or after the round has ended. The pick is marked
            // before the request goes out, and a failed send reopens input.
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
            action_time = false;
            game_over = false;
        }

        @Override
        public void gameCardClosed() {
            // Fires when the dealer card finishes closing. It shows a card only if init_handler
            // has already stored one. Otherwise game_card is still null (the button cleared it),
            // and init_handler shows the card when the reply arrives.
            if (game_card != null) {
                action_time = true;
                risk.showGameCard(game_card);
            }
        }
    };

    private LuckyRabbitRiskGroup risk = null;
    private boolean action_time = false;
    private boolean game_over = false;
    private int choice_index = 0;

    private CardInfo game_card = null;
    private boolean game_card_closed = false;

    public LuckyRabbitRisk(SBasic parent_screen) {
        super(parent_screen);
    }

    @Override
    public void load(LoadingHandler loading_handler) {
        super.load(false);
        Texture background = Connection.getManager().get("LuckyRabbit/LuckyRabbitRiskBg", Texture.class);
        TextureAtlas cards_atlas = Connection.getManager().get("LuckyRabbit/LuckyRabbitCards.pack", TextureAtlas.class);
        TextureAtlas atlas = Connection.getManager().get("LuckyRabbit/LuckyRabbitRisk.pack", TextureAtlas.class);
        risk = LuckyRabbitRiskGroup.newInstance(background, atlas, cards_atlas);
        risk.setListener(risk_listener);
        super.addActor(risk);
        super.addActors();
        risk.getButton().addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled button or a pending flip or request swallows the click.
                if (risk.getButton().isDisabled() || action_time)
                    return;
                // After a finished round with a positive award, all cards are closed and a fresh
                // dealer card is requested, so the player gambles again. With no award the round
                // was lost and the player returns to the slot screen.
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
                        game_card_closed = false;
                    } else {
                        try {
                            LoadingHandler next_loading_handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.LUCKY_RABBIT, next_loading_handler);
                            parent_screen.parent.showLoading(new SLuckyRabbit(), next_loading_handler);
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                    }
                } else {
                    // Before any pick (the dealer card is open and the round is not over), the
                    // button takes a positive award and leaves. The slot request is sent even if
                    // taking the award failed.
                    if (Connection.getInstance().getAward() > 0) {
                        try {
                            Connection.getInstance().requestTakeAward();
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                    }
                    try {
                        LoadingHandler next_loading_handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.LUCKY_RABBIT, next_loading_handler);
                        parent_screen.parent.showLoading(new SLuckyRabbit(), next_loading_handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }

        });
        try {
            // Parses the first dealer card from JSON already held by loading_handler, so load must
            // receive the handler whose request has completed. This local game_card is separate
            // from the field.
            CardInfo game_card = Connection.getInstance().responseInitGreater(loading_handler.getJson());
            risk.showGameCard(game_card);
            risk.setAward(Connection.getInstance().getAward());
            // Input stays blocked until gameCardOpened reports that the dealer flip has finished.
            action_time = true;
        } catch (StringCodeException e) {
            e.printStackTrace();
        }
        super.updateInfo();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        risk.resize(width, height);
    }
}
