/*
 * Derives a fixed 32-byte asset key at run time from a stored character table. It does not keep
 * the key text literally in the code.
 */
package app.base;

import kotlinx.coroutines.internal.Symbol;

public final class AssetKeys {
    // assetKey 的字符，使用时每个加 19 还原
    public static final char[] keyChars = {
            'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'
    };

    public static String assetKey = null, spare, assetDigest;
    public static final Symbol undefinedMarker = new Symbol("UNDEFINED");

    /** 从 assetKey 派生 32 字节资源密钥 */
    public static byte[] deriveAssetKey() {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            md.update("tzzy.asset.v1|".getBytes("UTF-8"));
            return md.digest(getAssetKey().getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("assetKey 派生失败", e);
        }
    }

    /**
     * Builds the key once, lazily, from a clone, so the shared keyChars table stays unchanged.
     * Because the method is synchronized, concurrent first calls agree on one cached value.
     */
    public static synchronized String getAssetKey() {
        if (assetKey == null) {
            char[] buffer = keyChars.clone();
            for (int i = 0; i < buffer.length; i++) buffer[i] += 19;
            assetKey = new String(buffer);
            // 清空临时缓冲
            for (int i = 0; i < buffer.length; i++) buffer[i] = 0;
        }
        return assetKey;
    }
}
