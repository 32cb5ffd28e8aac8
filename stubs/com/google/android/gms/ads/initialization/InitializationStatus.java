/*
 * Stand-in for Google Mobile Ads' initialisation result (play-services-ads is not served by the
 * registries here): the adapters' states by class name.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /**
     * Values are typed Object here. The SDK's map holds AdapterStatus values.
     */
    Map<String, Object> getAdapterStatusMap();
}
