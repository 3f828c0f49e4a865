/*
 * Player record that Gson builds from getClient2ByToken answers by field name and that can be
 * posted back as the body of updateClient2. Only det4 has accessors; every other field is read or
 * written by Gson reflection, so renaming a field changes its JSON key.
 */
package elsavia.brain.game.com.puzzlequiz2.model_match;

/** A player as the game server keeps it. */
public class Client2Model {
    private String userCode;
    private String authToken;
    private String text1;
    private int number1;
    private String text2;
    private int number2;
    private String card;
    private int number3;
    private int level;
    private int coins;
    private int chances;
    private int tickets;
    private int goldenTickets;
    private int number4;
    private int number5;
    private String text3;
    private String device;
    private int credit;
    private String text4;
    private String text5;
    private String text6;
    private int number6;
    private String det1;
    private String det2;
    private String det3;
    /**
     * Packed "vip,pig" text that Progress_Dialog splits into Main.vip and Main.pig after each
     * fetch.
     */
    private String det4;
    private int number7;
    private String text7;
    private String text8;

    /**
     * Positional constructor with 29 arguments of mixed types, so two same-typed ints or strings
     * passed in swapped order still compile; the test relies on this exact order.
     */
    public Client2Model(String userCode, String authToken, String text1, int number1, String text2,
                        int number2, String card, int number3, int level, int coins, int chances,
                        int tickets, int goldenTickets, int number4, int number5, String text3,
                        String device, int credit, String text4, String text5, String text6,
                        int number6, String det1, String det2, String det3, String det4, int number7,
                        String text7, String text8) {
        this.userCode = userCode;
        this.authToken = authToken;
        this.text1 = text1;
        this.number1 = number1;
        this.text2 = text2;
        this.number2 = number2;
        this.card = card;
        this.number3 = number3;
        this.level = level;
        this.coins = coins;
        this.chances = chances;
        this.tickets = tickets;
        this.goldenTickets = goldenTickets;
        this.number4 = number4;
        this.number5 = number5;
        this.text3 = text3;
        this.device = device;
        this.credit = credit;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.number6 = number6;
        this.det1 = det1;
        this.det2 = det2;
        this.det3 = det3;
        this.det4 = det4;
        this.number7 = number7;
        this.text7 = text7;
        this.text8 = text8;
    }

    /**
     * Read by Progress_Dialog right after parsing; a null value throws there and counts as an
     * error.
     */
    public String getDet4() {
        return det4;
    }

    /**
     * The test uses this to overwrite det4 with StaticUtils.makeDet4forClients2 before an
     * updateClient2 post.
     */
    public void setDet4(String det4) {
        this.det4 = det4;
    }
}
