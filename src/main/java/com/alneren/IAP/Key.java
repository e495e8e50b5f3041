package com.alneren.IAP;

// The app's AppGallery IAP public key is not in this project and none is made here, so no purchase
// data verifies against it.
public class Key {
    public static String getPublicKey() {
        return "";
    }
}
