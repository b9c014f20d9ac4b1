package rewards;

/**
 * What a rewarded video grants once watched to its end. The game decides how much time it is
 * worth, so the reward carries nothing more.
 */
public class Reward {
}
