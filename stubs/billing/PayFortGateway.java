// Stand-in for the PayFort payment service (Payments.PayFort), which is not reachable here. It
// never takes a payment: every request answers unpaid. Tests (package billing) may replace it.
package billing;

import android.app.Activity;

import com.talnevex.beautysky.models.Order;

public class PayFortGateway {
    static PayFortGateway gateway = new PayFortGateway();   // package-private: only tests (package billing) replace it
    public static PayFortGateway getInstance() { return gateway; }
    public interface PaymentListener {
        void onPaymentSuccess(String paymentId, String signature, String merchantOrderId);
        void onPaymentFailure(String message);
    }
    /** Stand-in: no payment service here, so it always answers unpaid. */
    public void requestPayment(Activity activity, Order order, PaymentListener listener) { listener.onPaymentFailure("Payment not completed"); }
}
