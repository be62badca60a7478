package mobi.briderix.slots.ui;

/**
 * The "greater" risk game: a dealer card and four choice cards. Each slot's risk group lays it
 * out and reports to its stage through RiskGreaterListener.
 */
public class RiskGreaterGroup {

    public interface RiskGreaterListener {
        void choiceCardClicked(int index);

        void choiceCardOpened();

        void choiceCardsOpened();

        void gameCardOpened();

        void gameCardClosed();
    }
}
