package mobi.briderix.slots.screens.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SSlots;
import mobi.briderix.slots.ui.bonus.PickGroup;
import mobi.briderix.slots.ui.tools.PixelLabel;
import obvelix.activities.GameTestBase;

import org.junit.Test;

/**
 * Each generic slot's bonus game, as the player reaches it: three bonus symbols, picks until it is
 * over, the win in the money and back to the slot.
 */
public class BonusTest extends GameTestBase {

    // Three bonus symbols on the top row and no won line.
    static final String[][] BONUS = {{"bonus", "n02", "n03"}, {"bonus", "n05", "n06"}, {"bonus", "n01", "n02"},
            {"n04", "n06", "n07"}, {"n01", "n03", "n05"}};

    private void play(SlotsType slot, Class<? extends SBasic> screen) throws Exception {
        openSlot(slot, SSlots.class);
        server.setNextReels(BONUS);
        click(find(a -> "spin".equals(a.getName())));
        waitForScreen(screen);
        int money = server.getMoney(main.getAndroidId());
        assertEquals(money, Connection.getInstance().getMoney());

        // It ends on the empty item or after the four with an amount.
        int win = 0, won = 0;
        while (true) {
            Actor item = find(a -> a.getParent() instanceof PickGroup && a.isVisible() && a.getListeners().size > 0);
            assertNotNull(item);
            int at = item.getParent().getChildren().indexOf(item, true);
            PixelLabel amount = (PixelLabel) item.getParent().getChildren().get(at + 2);
            click(item);
            assertTrue(waitFor(() -> !item.isVisible(), 10000));
            int value = Integer.parseInt(amount.getText().toString());
            win += value;
            if (value == 0 || ++won == 4) break;
        }
        waitForScreen(SSlots.class);
        assertEquals(money + win, server.getMoney(main.getAndroidId()));
        assertEquals(money + win, Connection.getInstance().getMoney());
    }

    @Test
    public void fairytaleKegs() throws Exception {
        play(SlotsType.FAIRYTALE, SFairytaleBonus.class);
    }

    @Test
    public void gladiatorsChests() throws Exception {
        play(SlotsType.GLADIATORS, SGladiatorsBonus.class);
    }

    @Test
    public void underwaterLifeSeashells() throws Exception {
        play(SlotsType.UNDERWATER_LIFE, SUnderwaterLifeBonus.class);
    }
}
