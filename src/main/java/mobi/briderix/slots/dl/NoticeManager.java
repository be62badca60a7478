/*
 * Queues download notices, at most one pending per SlotsType, and shows them one at a time on the
 * current Header stage. The state is static and shared by all callers. showNext posts work to the
 * render thread, which builds a notice only when none is on screen and a stage is set. When a
 * notice's listener hides it, the notice is removed, the flag is reset, and the next one is shown.
 */
package mobi.briderix.slots.dl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.ui.DownloadNotice;

public class NoticeManager {
	
	/**
	 * Holds only pending types, because a notice is removed from this queue once it is shown.
	 */
	private static final Array<SlotsType> notices = new Array<SlotsType>();
	/**
	 * True when no notice is on screen.
	 */
	private static boolean hidden = true;
	private static Header stage = null;

	public static void addNotice(SlotsType type) {
		// Duplicates are checked only among pending types, so a type that is on screen can be
		// queued again.
		for(int i = 0; i < notices.size; ++i) {
			if(notices.get(i) == type)
				return;
		}
		notices.add(type);
		NoticeManager.showNext();
	}

	/**
	 * May be called off the render thread: the notice is built on it, on the current stage, when
	 * none is showing.
	 */
	public static void showNext() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Checked on the render thread when the runnable runs, so notices queued while one
				// is showing wait until it hides.
				if (!hidden || stage == null || notices.size == 0)
					return;
				TextureAtlas atlas = Connection.getManager().get("atlas/Lobby.pack", TextureAtlas.class);
				final DownloadNotice notice = DownloadNotice.newInstance(stage, atlas, notices.removeIndex(0));
				notice.setBounds(814, 576, 200, 105);
				notice.setListener(new DownloadNotice.NoticeListener() {
					@Override
					public void hide() {
						notice.remove();
						// The flag must be cleared before showNext, otherwise the posted check
						// would return at once.
						NoticeManager.hidden();
						NoticeManager.showNext();
					}
				});
				stage.addActor(notice);
				notice.show();
				hidden = false;
			}
		});
	}

	public static void hidden() {
		NoticeManager.hidden = true;
	}

	public static void setStage(Header stage) {
		if (stage == null)
			NoticeManager.hidden = true;
		NoticeManager.stage = stage;
	}
}
