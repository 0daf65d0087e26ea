/*
 * Measures download speed by reading from speedTestUrl on a worker thread. The result is converted
 * to kilobits per second and stored on the activity, then logged and tracked, and
 * onBandwidthChanged is called. The Boolean argument picks a short silent run or a longer run that
 * ends with a toast and a dismissed progress dialog. It is kept in showDialog so the UI half can
 * see which mode ran.
 */
package com.brivira.vod;

import android.net.TrafficStats;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

class SpeedTestTask extends AsyncTask<Boolean, Void, Float> {
    String url;
    boolean showDialog;
    private final VodActivity activity;

    SpeedTestTask(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Float doInBackground(Boolean... params) {
        return this.runSpeedTest(params);
    }

    @Override
    protected void onPostExecute(Float fSpeed_Bps) {
        this.applySpeedResult(fSpeed_Bps);
    }

    protected Float runSpeedTest(Boolean... params) {
        this.showDialog = params[0];

        Float fSpeed_Bps = 0.0F;
        long lBytesRead = 0, lTimeStart = 0;
        InputStream inputStream = null;

        try {
            // A random number from 0 to 9999 is appended as a query string, giving a different URL
            // on repeated tests.
            this.url = this.activity.speedTestUrl + "?" + new Random().nextInt(10000);

            this.activity.logEvent(this.activity.logger.logSpeedTest, "SpeedTest", "Start - " + this.url);

            inputStream = new URL(this.url).openStream();
            byte[] buffer = new byte[1024];
            int skip_loops, max_loops;
            long lTimeEnd, lBytesReadEnd;

            // Each read uses a 1024-byte buffer. The silent run makes 1536 reads and the dialog
            // run 10752, and the first 512 in either case are warm-up that is not timed.
            if (!this.showDialog) {
                skip_loops = 512;
                max_loops = 3 * skip_loops;
            } else {
                skip_loops = 512;
                max_loops = 21 * skip_loops;
            }

            // Timing and byte counting start once skip_loops reads are done
            for (int i = 0, j = 0; i < max_loops; i++) {
                inputStream.read(buffer);

                if (++j == skip_loops) {
                    lTimeStart = System.nanoTime();
                    // Bytes are counted from the device's total received traffic, not from what
                    // read() returned, so any other traffic in the same window is counted too.
                    lBytesRead = TrafficStats.getTotalRxBytes();
                }
            }

            lTimeEnd = System.nanoTime();
            lBytesReadEnd = TrafficStats.getTotalRxBytes();

            long lTimeDelta = lTimeEnd - lTimeStart;
            long lBytesReadDelta = lBytesReadEnd - lBytesRead;

            // Bytes per second is bytes × 1e9 / elapsed nanoseconds, computed in long arithmetic
            // and truncated before conversion to float. For example, 2,000,000 bytes in
            // 500,000,000 ns gives 4,000,000 B/s.
            fSpeed_Bps = (float) (1000000000L * lBytesReadDelta / lTimeDelta);

            this.activity.logEvent(this.activity.logger.logSpeedTest, "SpeedTest", "End - Bytes = " + lBytesReadDelta + " / Time (NanoSecs) = " + lTimeDelta);
        } catch (Exception e) {
            this.activity.logEvent(this.activity.logger.logSpeedTest, "SpeedTest", "Failed - e = " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Any exception leaves the result at 0, which applySpeedResult treats as a failed test.
        return fSpeed_Bps;
    }

    protected void applySpeedResult(Float fSpeed_Bps) {
        if (!this.activity.activityActive) {
            return;
        }

        if (fSpeed_Bps > 0) {
            // Multiplying bytes per second by 8 and dividing by 1024 gives kilobits per second;
            // the shown text divides by 1024 again. For example, 4,000,000 B/s gives 31,250 here,
            // shows about 30.5, and is tracked as 30.
            this.activity.currentBandwidth = fSpeed_Bps * 8 / 1024;
            String strInternetSpeed = " " + this.activity.currentBandwidth / 1024 + " ";

            this.activity.logEvent(this.activity.logger.logSpeedTest, "SpeedTest", "Internet speed is" + strInternetSpeed);
            this.activity.trackEvent("STATS", "SPEED_TEST", ((int) ((this.activity.currentBandwidth / 1024))) + "", 0L);

            if (this.showDialog) {
                this.activity.showToast(this.activity.getString(StringResourceIds.M_InternetSpeed) + strInternetSpeed + this.activity.getString(StringResourceIds.M_InternetSpeed2), false);
                this.activity.progressDialog.dismiss();
            }

            this.activity.onBandwidthChanged();
        } else {
            this.activity.logEvent(this.activity.logger.logSpeedTest, "SpeedTest", "Failed - fSpeed_Bps = 0");
            if (this.showDialog) {
                this.activity.progressDialog.dismiss();
            }
        }
    }
}
