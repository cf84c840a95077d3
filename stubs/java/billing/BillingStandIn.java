package billing;

import android.app.Activity;

/**
 * Stand-in for the payment service (billing is not rebuilt here): no payment can be made, so
 * every order answers unpaid.
 */
public class BillingStandIn {

    public interface PayListener {
        void onPaid(String productCode);

        void onUnpaid(String productCode, String reason);
    }

    public static void pay(Activity activity, String productCode, String amount, PayListener listener) {
        listener.onUnpaid(productCode, "支付服务不可用");
    }
}
