package rewards;

/**
 * What a rewarded video grants once watched to its end: the kind of reward and how much of it,
 * as the ad network reports them.
 */
public class Reward {

    public final String type;
    public final int amount;

    public Reward(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
