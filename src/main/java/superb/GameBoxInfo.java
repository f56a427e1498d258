/*
 * Holds the home cards' game numbers. Plays left, hours and diamonds can be changed in place; the
 * game and roulette ids are set only by the constructor.
 */
package superb;

/**
 * The home cards' game state: plays left on the game card, and the roulette's hours and diamonds.
 */
public class GameBoxInfo {
    private int count;
    /**
     * No setters for either id, so a card's ids cannot change after it is built.
     */
    private long gameId;
    private long rouletteId;
    private int hours;
    private int diamonds;

    public GameBoxInfo(int count, long gameId, long rouletteId, int hours, int diamonds) {
        this.count = count;
        this.gameId = gameId;
        this.rouletteId = rouletteId;
        this.hours = hours;
        this.diamonds = diamonds;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getGameId() {
        return gameId;
    }

    public long getRouletteId() {
        return rouletteId;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }
}
