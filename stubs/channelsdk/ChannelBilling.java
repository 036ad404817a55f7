package channelsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.hammer.net.ResponseCode;
import com.talvavia.hammer.pay.callback.PayCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the channel's billing SDK, which no registry serves. It takes no money and answers
 * unpaid (PAY_CANCEL). Only test code sets paid: then it does what the channel does for a paid
 * order, a POST of order_id and price to the notify url, and then answers success.
 */
public class ChannelBilling {
    private static boolean paid = false;

    public static void pay(Context context, final String orderId, final int price, String goodsName,
                           final String notifyUrl, final PayCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!paid) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(ResponseCode.PAY_CANCEL, "支付取消");
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(("order_id=" + URLEncoder.encode(orderId, "UTF-8") + "&price=" + price).getBytes("UTF-8"));
                    out.close();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }).start();
    }
}
