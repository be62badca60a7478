package mobi.briderix.slots.config;

public class SoundList {

    /**
     * One sound per line number: entry i is played when line i + 1 is shown as won.
     */
    public static final String[] LINE_WINS_9X = {
            "sound/line_win_1.ogg", "sound/line_win_2.ogg", "sound/line_win_3.ogg",
            "sound/line_win_4.ogg", "sound/line_win_5.ogg", "sound/line_win_6.ogg",
            "sound/line_win_7.ogg", "sound/line_win_8.ogg", "sound/line_win_9.ogg",
    };
}
