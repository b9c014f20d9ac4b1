// Stand-in for the store's in-app billing service. It takes no payment: every product answers
// unpaid, and only a test's own call to setPurchased marks one as paid.
package billing;

import java.util.HashSet;
import java.util.Set;

public abstract class BillingService {

    private static final Set<String> purchased = new HashSet<>();

    public static boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /**
     * Asks to buy productId. No purchase can be completed here, so the answer is whether the
     * product was already owned.
     */
    public static boolean purchase(String productId) {
        return isPurchased(productId);
    }

    /**
     * Tests only.
     */
    public static void setPurchased(String productId, boolean b) {
        if (b) {
            purchased.add(productId);
        } else {
            purchased.remove(productId);
        }
    }
}
