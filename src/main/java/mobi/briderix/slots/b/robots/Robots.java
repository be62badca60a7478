/*
 * Hosts the robot slot game: it creates the MRobots machine and its pay table, supplies the
 * bet-change and line-change sounds, and hands control to the risk screen. After the base load it
 * copies any pending free spins from the connection into the machine, so a reloaded game resumes
 * them. showRiskScreen asks the server to start the "greater" risk round and shows SRobotsRisk
 * through a loading screen tied to the same handler.
 */
package mobi.briderix.slots.b.robots;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.payout.TBasic;

public class Robots extends BasicGame<MRobots> {

    public Robots(SBasic parent) {
        super(parent, SlotsType.ROBOTS);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(handler);

        // Only a positive count is copied. At zero the machine keeps its own counter, which its
        // constructor sets to 0.
        if (Connection.getInstance().getFreeSpins() > 0) {
            machine.setFreeSpins(Connection.getInstance().getFreeSpins());
        }
    }

    @Override
    protected MRobots getMachineInstance() {
        return MRobots.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {
        // The pay table paths come from the machine's config, so machine must already exist when
        // this is called.
        Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
        TextureAtlas pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
        TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);

        return TRobots.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
    }

    @Override
    protected void showRiskScreen()
    {
        try {
            LoadingHandler handler = new LoadingHandler();
            // If sending the request throws, the error is only logged and the loading screen is
            // not shown, so the slot game stays on screen.
            Connection.getInstance().requestInitRiskGreater(handler);
            parent_screen.parent.showLoading(new SRobotsRisk(), handler);
        }
        catch (StringCodeException e) {
            Log.log(e);
        }
    }

    @Override
    protected Sound getChangeBetSound()
    {
        return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
    }

    @Override
    protected Sound getChangeLinesSound()
    {
        return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
    }

    @Override
    protected void betChanged()
    {
        super.betChanged();
    }
}
