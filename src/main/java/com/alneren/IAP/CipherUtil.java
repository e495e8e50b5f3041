/*
 * Turns the Base64 key into an X.509 RSA public key, feeds the content's UTF-8 bytes to a
 * SHA256WithRSA verifier and checks the Base64-decoded signature against them.
 */
package com.alneren.IAP;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

// 校验华为支付数据签名（SHA256WithRSA）
public class CipherUtil {
    // content: 购买数据; sign: Base64 签名; publicKey: Base64 X.509 RSA 公钥. 任何错误都返回 false
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            // The signer must have signed exactly these UTF-8 bytes, or verification fails.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            // Malformed Base64, a bad key spec, a null argument or a signature error all land
            // here.
            return false;
        }
    }
}
