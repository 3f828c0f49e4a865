package elsavia.brain.game.com.puzzlequiz2.model_match;

/** The game server's general info: the sign-up rule and a new player's starting amounts. */
public class GeneralInfoModel {
    private int isAutoRegister, coinAtFirst, chanceAtFirst, ticketAtFirst, goldenTicketAtFirst, creditAtFirst;

    public int getIsAutoRegister() {
        return isAutoRegister;
    }

    public int getCoinAtFirst() {
        return coinAtFirst;
    }

    public int getChanceAtFirst() {
        return chanceAtFirst;
    }

    public int getTicketAtFirst() {
        return ticketAtFirst;
    }

    public int getGoldenTicketAtFirst() {
        return goldenTicketAtFirst;
    }

    public int getCreditAtFirst() {
        return creditAtFirst;
    }
}
