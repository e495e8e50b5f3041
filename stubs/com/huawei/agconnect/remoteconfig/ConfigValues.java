/* Stand-in for AppGallery Connect remote config com.huawei.agconnect.remoteconfig.ConfigValues (not
 * served): a fetched set of values; the stand-in's is empty. */
package com.huawei.agconnect.remoteconfig;

public class ConfigValues {
}
