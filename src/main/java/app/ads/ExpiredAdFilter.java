/*
 * A predicate over cached express ads that reports whether an ad is stale compared with a fixed
 * timestamp. When an ad is stale, it also removes the ad's entry from AdLoader.bannerCreateTime
 * and destroys the ad.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.function.Predicate;

public final class ExpiredAdFilter implements Predicate<TTNativeExpressAd> {

    public final long timestamp;

    public ExpiredAdFilter(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean test(TTNativeExpressAd ad) {
        Long time = AdLoader.bannerCreateTime.get(ad);
        // An ad with no recorded time counts as expired. Example: an ad cached at 10_000 with a
        // timestamp of 75_000 gives a diff of 65_000, so it is expired.
        boolean expired = true;
        if (time != null) {
            long diff = timestamp - time.longValue();
            // ads cached for a minute or longer count as expired
            expired = diff >= 60_000L;
        }
        if (expired) {
            AdLoader.bannerCreateTime.remove(ad);
            if (ad != null) {
                try {
                    // Exceptions from destroy are caught, so the predicate still returns true.
                    ad.destroy();
                } catch (Exception ex) {
                }
            }
        }
        return expired;
    }
}
