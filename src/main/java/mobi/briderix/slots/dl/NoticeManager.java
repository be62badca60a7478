package mobi.briderix.slots.dl;

import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.stages.Header;

/**
 * Holds pending slot types in static state, each type at most once.
 */
public class NoticeManager {
	
	private static final Array<SlotsType> notices = new Array<SlotsType>();
	private static boolean hidden = true;
	private static Header stage = null;

	public static void addNotice(SlotsType type) {
		// A type already queued is ignored and does not trigger showNext.
		for(int i = 0; i < notices.size; ++i) {
			if(notices.get(i) == type)
				return;
		}
		notices.add(type);
		NoticeManager.showNext();
	}

	public static void showNext() {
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
