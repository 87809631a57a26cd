// Stand-in for the ad SDK's impression reporter, which no registry here serves: report() posts to
// the given looper and there logs the record with Log.i under the tag "ImpressionReporter".
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.ads.zzddn;

public class ImpressionReporter {

    public static final String TAG = "ImpressionReporter";

    private final Handler handler;
    private final zzddn record;

    public ImpressionReporter(Context context, Looper looper, zzddn record) {
        this.handler = new Handler(looper);
        this.record = record;
    }

    public void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, String.valueOf(record));
            }
        });
    }
}
