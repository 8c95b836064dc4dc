package billing;

import android.app.Activity;

import com.talnevex.beautysky.models.Order;

/** Test side only: a billing stand-in that answers paid, installed for one test and then restored. */
public class PaidGateway extends PayFortGateway {
    private static PayFortGateway original;

    public static void install() {
        original = gateway;
        gateway = new PaidGateway();
    }

    public static void restore() {
        gateway = original;
    }

    @Override
    public void requestPayment(Activity activity, Order order, PaymentListener listener) {
        listener.onPaymentSuccess("pay-" + order.getId(), "signature", String.valueOf(order.getId()));
    }
}
